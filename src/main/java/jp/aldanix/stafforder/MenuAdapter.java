/*
 * Binds MenuInfo items to button views. Level decides the label and image source: goods for level
 * 11, list heads for 12 and menu groups for any other level. The background comes from a priority
 * chain (selected, cell space, control button, then a level colour) and may be overridden by a
 * custom colour read from the menu's SelfData, which is parsed lazily. A status mark and an
 * optional image are added last. getView writes the parsed SelfData and the first background back
 * into the MenuInfo, so binding changes the items themselves.
 */
package jp.aldanix.stafforder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {
    private static final String APP_TAG="MenuAdapter";
    private ArrayList<MenuInfo> menus = new ArrayList<MenuInfo>();
    private LayoutInflater inflater;
    private int layoutId;
    private Context context;

    MenuAdapter(Context context, int layoutId) {
        this.inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        this.layoutId = layoutId;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup viewGroup) {
        // 1. Viewの構築
        View view = convertview;
        ViewHolder viewHolder;
        if(view == null) {
            view = inflater.inflate(layoutId, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.constraintLayout = view.findViewById(R.id.clMenu);
            viewHolder.tvMenuName = view.findViewById(R.id.tvMenuName);
            viewHolder.tvMark = view.findViewById(R.id.tvMark);
            viewHolder.ivImage = view.findViewById(R.id.ivImage);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // 2. Dataの設定
        MenuInfo menu = menus.get(position);
        // SelfData is parsed at most once per item, since the result is cached in iGMenuSelfData;
        // a later change to SelfData is not seen unless iGMenuSelfData is set back to null.
        if ((menu.iGMenu != null) && (menu.iGMenuSelfData==null) && (menu.iGMenu.SelfData!=null)) {
            if (menu.iGMenu.SelfData.equals("") == false) {
                DBTable dbTable = new DBTable();
                menu.iGMenuSelfData = dbTable.new IGMenuSelfData();
                menu.iGMenuSelfData.toFields(menu.iGMenu.SelfData);
            }
        }
        // A missing record gives an empty label rather than leaving the recycled row's old text.
        switch (menu.Level)  {
            case 11:
                if (menu.iGoods != null) {
                    viewHolder.tvMenuName.setText(menu.iGoods.GoodsName);
                } else {
                    viewHolder.tvMenuName.setText("");
                }
                break;
            case 12:
                if (menu.iGListHead != null) {
                    viewHolder.tvMenuName.setText(menu.iGListHead.ListName);
                } else {
                    viewHolder.tvMenuName.setText("");
                }
                break;
            default:
                if (menu.iGMenu != null) {
                    viewHolder.tvMenuName.setText(menu.iGMenu.GGroupName);
                } else {
                    viewHolder.tvMenuName.setText("");
                }
                break;
        }
        // Every bind first resets the background to layout_item, so a recycled row never keeps the
        // previous item's colour; saveColor is taken from this default on the item's first bind
        // only.
        viewHolder.constraintLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(),R.drawable.layout_item,null));
        if (menu.saveColor==null) {
            menu.saveColor = viewHolder.constraintLayout.getBackground();
        }
        // The text colour is reset here for every position.
        viewHolder.tvMenuName.setTextColor(context.getResources().getColor(R.color.text_color,null));

        // First match wins, and levels not listed keep layout_item. A selected control button is
        // cyan with the normal text colour, because white text is set only in the control-button
        // branch.
        if (menu.selected) {
            viewHolder.constraintLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(),R.drawable.layout_item_cyan,null));
        } else if (menu.CellSpace) {
            viewHolder.constraintLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(),R.drawable.layout_item_transparent,null));
        } else if (menu.ControlButton) {
            viewHolder.constraintLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(),R.drawable.layout_item_topmenu,null));
            viewHolder.tvMenuName.setTextColor(context.getResources().getColor(R.color.white,null));
        } else if (menu.Level == 1) {
            viewHolder.constraintLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(),R.drawable.layout_item_green,null));
        } else if (menu.Level == 2) {
            viewHolder.constraintLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item_orange, null));
        } else if (menu.Level == 3) {
            viewHolder.constraintLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item_magenta, null));
        } else if (menu.Level == 11) {
            viewHolder.constraintLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item_pink, null));
        } else if (menu.Level == 12) {
            viewHolder.constraintLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item_yellow, null));
        }
            /*-------------------------------*/
        /*　　　　状態表示                */
        /*-------------------------------*/
        viewHolder.tvMark.setVisibility(View.INVISIBLE);
        // The mark is hidden above because rows are recycled. GStatus 2 shows out-of-stock and 7
        // shows stopped; a menu with Recid 7 is checked afterwards and shows stopped whatever the
        // goods status.
        if (menu.iGoods != null) {
            if (menu.iGoods.GStatus == 2) {
                viewHolder.tvMark.setVisibility(View.VISIBLE);
                viewHolder.tvMark.setText("欠品中");
            } else if (menu.iGoods.GStatus == 7) {
                viewHolder.tvMark.setVisibility(View.VISIBLE);
                viewHolder.tvMark.setText("停止中");
            }
        }
        if (menu.iGMenu!=null) {
            if (menu.iGMenu.Recid == 7) {
                viewHolder.tvMark.setVisibility(View.VISIBLE);
                viewHolder.tvMark.setText("停止中");
            }
        }
        // Applied last, so a custom ButtonColor overrides every background chosen above. The value
        // "0" is rewritten to "" in the stored data, so from the next bind on this branch is
        // skipped for that item.
        if ((menu.iGMenu != null) && (menu.iGMenuSelfData != null)) {
            if (!(menu.iGMenuSelfData.ButtonColor.equals(""))) {
                /* 背景色は０の時は何も表示しない */
                if (menu.iGMenuSelfData.ButtonColor.equals("0")) {
                    menu.iGMenuSelfData.ButtonColor = "";
                }
                viewHolder.constraintLayout.setBackground(Bf.getColor(context,menu.iGMenuSelfData.ButtonColor));
            }
        }

        // Cleared on every bind so a recycled row does not show the previous item's picture; the
        // null check allows layouts without ivImage.
        if (viewHolder.ivImage!=null) {
            viewHolder.ivImage.setImageDrawable(null);
        }
        if (menu.DisplayImage) {
            if (viewHolder.ivImage!=null) {
                // Follows the same Level rule as the label; the first argument to
                // Bf.imagefileToBitmap is 11, 3 or 1 depending on which record supplies the file
                // name.
                switch (menu.Level) {
                    case 11:
                        if (menu.iGoods != null) {
                            String iName = menu.iGoods.getImageFile();
                            viewHolder.ivImage.setVisibility(View.VISIBLE);
                            viewHolder.ivImage.setImageBitmap(Bf.imagefileToBitmap(11, iName));
                        }
                        break;
                    case 12:
                        if (menu.iGListHead != null) {
                            String iName = menu.iGListHead.getImageFile();
                            viewHolder.ivImage.setVisibility(View.VISIBLE);
                            viewHolder.ivImage.setImageBitmap(Bf.imagefileToBitmap(3, iName));
                        }
                        break;
                    default:
                        if (menu.iGMenu != null) {
                            String iName = menu.iGMenu.getImageFile();
                            viewHolder.ivImage.setVisibility(View.VISIBLE);
                            viewHolder.ivImage.setImageBitmap(Bf.imagefileToBitmap(1, iName));
                        }
                        break;
                }
            }
        }

        // menu is the object already at this position, so this stores the same reference again;
        // the parsed SelfData and saveColor were already written into it above.
        menus.set(position,menu);
        // 3. Viewの完成
        return view;
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public MenuInfo getItem(int position) {
        MenuInfo m = menus.get(position);
        return m;
    }
    /**
     * Returns a shallow copy (see MenuInfo.clone), or logs and returns null when position is out
     * of range.
     */
    public MenuInfo getClone(int position) {
        try {
            MenuInfo m = menus.get(position);
            MenuInfo n = m.clone();
            return n;
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"getClone Error."+"position="+position,ex);
            return null;
        }
    }

    /**
     * The live list, not a copy.
     */
    public ArrayList<MenuInfo> getAllItem() {
        return menus;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void clear() {
        menus.clear();
    }

    public void add(MenuInfo menu) {
        this.menus.add(menu);
    }

    public void update(int position, MenuInfo menu) {
        this.menus.set(position, menu);
    }

    /**
     * Positions at or past the end are ignored; a negative one still throws.
     */
    public void remove(int position) {
        if (position >= menus.size()) {
            return;
        }
        this.menus.remove(position);
    }

    class ViewHolder  {
        ConstraintLayout constraintLayout;
        TextView tvMenuName;
        TextView tvMark;
        ImageView ivImage;
    }
}
