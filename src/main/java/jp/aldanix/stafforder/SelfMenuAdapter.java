/*
 * Adapts an ArrayList of SelfMenuInfo rows to a list view. Callers change the list through clear,
 * add, update and remove and read it through getItem, getClone or getAllItem. The mutators do not
 * call notifyDataSetChanged, so the caller triggers the refresh. getView inflates the row layout
 * only when no view is recycled and caches its children in a ViewHolder kept in the view tag. It
 * then binds the row height, selected state, indent level, indicator and the group name and image
 * from the row.
 */
package jp.aldanix.stafforder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;

public class SelfMenuAdapter extends BaseAdapter {

    private static final String APP_TAG = "MenuAdapter";

    class ViewHolder {
        ConstraintLayout clMenu;
        ConstraintLayout clBody;
        TextView tvDummy;
        ImageView ivIndicator;
        ImageView ivIcon;
        TextView tvChildSpace1;
        TextView tvChildSpace2;
        TextView tvName;
    }

    private Context context;
    private LayoutInflater inflater;
    private int layoutId;

    private ArrayList<SelfMenuInfo> menus = new ArrayList<SelfMenuInfo>(); // アイテムのリスト

    SelfMenuAdapter(Context context, int layoutId) {
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutId = layoutId;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            // Inflating with a parent and false applies the parent's layout params without adding
            // the row to it.
            view = inflater.inflate(layoutId, parent, false);
            holder = new ViewHolder();
            holder.clMenu = view.findViewById(R.id.clMenu);
            holder.clBody = view.findViewById(R.id.clBody);
            holder.tvDummy = view.findViewById(R.id.tvDummy);
            holder.ivIndicator = view.findViewById(R.id.ivIndicator);
            holder.ivIcon = view.findViewById(R.id.ivIcon);
            holder.tvChildSpace1 = view.findViewById(R.id.tvChildSpace1);
            holder.tvChildSpace2 = view.findViewById(R.id.tvChildSpace2);
            holder.tvName = view.findViewById(R.id.tvName);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // 表示データ取得
        SelfMenuInfo menu = menus.get(position);
        Global.getAppContext().getResources();

        //背景色や項目の高さに設定があれば反映する
        if(menu.height > 0){
            // tvDummy sets the row height; height is in dp and turned into pixels, and zero or
            // less falls back to 48 dp.
            ViewGroup.LayoutParams llp = holder.tvDummy.getLayoutParams();
            llp.height = Bf.convertDp2Px(menu.height, context);
            holder.tvDummy.setLayoutParams(llp);
        } else {
            ViewGroup.LayoutParams llp = holder.tvDummy.getLayoutParams();
            llp.height = Bf.convertDp2Px(48.0f, context);
            holder.tvDummy.setLayoutParams(llp);
        }
        if(menu.selected==true) {
            // Both branches set the icon and background so a recycled row drops its previous
            // selection look.
            holder.ivIndicator.setImageResource(R.drawable.ic_baseline_opend_white_24);
            holder.clBody.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.button_self_pink, null));
        } else {
            holder.ivIndicator.setImageResource(R.drawable.ic_baseline_closed_white_24);
            holder.clBody.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item_transparent, null));
        }
        // INVISIBLE keeps a spacer's width and GONE removes it, so Level 1 gets no indent, 2 one
        // step and 3 two steps.
        if(menu.Level==1){
            holder.tvChildSpace1.setVisibility(View.GONE);
            holder.tvChildSpace2.setVisibility(View.GONE);
        }
        if(menu.Level > 1) {
            holder.tvChildSpace1.setVisibility(View.INVISIBLE);
            holder.tvChildSpace2.setVisibility(View.GONE);
        }
        if(menu.Level==3) {
            holder.tvChildSpace1.setVisibility(View.INVISIBLE);
            holder.tvChildSpace2.setVisibility(View.INVISIBLE);
        }

        if(menu.nextLevel){
            // The indicator is shown only for rows that open a deeper level.
            holder.ivIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.ivIndicator.setVisibility(View.INVISIBLE);
        }

        // When iGMenu is null the name and icon are cleared, so a recycled row does not keep its
        // earlier values.
        if (menu.iGMenu != null) {
            //Label
            holder.tvName.setText(menu.iGMenu.GGroupName);
            //Image
            Bitmap img;
            String filename = menu.iGMenu.getImageFile();
            img = Bf.imagefileToBitmap(1, filename);
            // The flag read after the call decides success; otherwise NoImageDisplay 0 shows the
            // placeholder, 1 hides it but keeps its space, and 2 removes the icon from layout.
            if(Bf.imagefileToBitmapResult){
                holder.ivIcon.setVisibility(View.VISIBLE);
                holder.ivIcon.setImageBitmap(img);
            } else {
                if(Global.Self.NoImageDisplay==0) {
                    holder.ivIcon.setVisibility(View.VISIBLE);
                    holder.ivIcon.setImageBitmap(Global.Self.NoImage);
                }
                if(Global.Self.NoImageDisplay==1) {
                    holder.ivIcon.setVisibility(View.INVISIBLE);
                    holder.ivIcon.setImageBitmap(Global.Self.NoImage);
                }
                if(Global.Self.NoImageDisplay==2) {
                    holder.ivIcon.setVisibility(View.GONE);
                }
            }
        } else {
            holder.tvName.setText("");
            holder.ivIcon.setImageDrawable(null);
        }

        menus.set(position, menu);  //再取得を行うため、値を更新

        return view;
    }

    @Override
    public int getCount() {
        return menus.size(); // 表示するアイテム数
    }

    @Override
    public SelfMenuInfo getItem(int position) {
        SelfMenuInfo menu = menus.get(position);
        return menu;
    }

    /**
     * Object.clone copies fields only, so the copy shares the DBTable records with the stored row;
     * an invalid position or a clone failure is logged and returns null.
     */
    public SelfMenuInfo getClone(int position) {
        //get menu(clone)
        try {
            SelfMenuInfo menu = menus.get(position);
            return menu.clone();
        } catch(Exception ex){
            Bf.writeLog(APP_TAG, "getClone Error.position=" + position, ex);
            return null;
        }

    }

    /**
     * The live list is returned, so changes made through it skip the adapter's methods.
     */
    public ArrayList<SelfMenuInfo> getAllItem() {
        return menus;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0; // IDを使用しない場合
    }

    //リストの追加・削除・更新系
    public void clear(){
        menus.clear();
    }
    public void add(SelfMenuInfo menu){
        menus.add(menu);
    }
    public void add(int position, SelfMenuInfo menu){
        try {
            // An index below 0 or above size throws, and the list is left unchanged after logging.
            menus.add(position, menu);
        } catch(Exception ex){
            Bf.writeLog(APP_TAG, "add Error.position="+position+"/menus.size="+menus.size(),ex);
        }
    }
    public void update(int position, SelfMenuInfo menu){
        //update menu
        menus.set(position, menu);  //更新の方法が他にないか調査
    }
    public void remove(int position){
        // Positions past the end are ignored; negative positions still reach remove and throw.
        if(position >= menus.size()){
            return;
        }
        menus.remove(position);
    }

}
