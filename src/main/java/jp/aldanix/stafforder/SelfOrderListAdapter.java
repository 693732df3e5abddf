/*
 * Shows the guest's ordered items, held as OrderStatusInfo rows, in an Android list and gives each
 * row an add button that orders one more of the same goods. Callers fill the backing list with
 * add, update, remove and clear. getView binds one row at a time, reusing inflated views through a
 * ViewHolder kept in the view's tag. It resets every widget whose state depends on the item, so a
 * recycled row never shows the previous item. The private display helpers build the multi-line
 * guidance text for selections, set-menu contents and prices. A button press is passed to
 * SelfMainActivity.goodsUpdateSelect with this adapter's tag.
 */
package jp.aldanix.stafforder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

public class SelfOrderListAdapter extends BaseAdapter {

    /**
     * Used only to inflate layoutId in getView when the list has no recycled view to reuse.
     */
    private LayoutInflater inflater;
    private int layoutId;
    /**
     * Backing list for every position-based method; getAllItem hands out this same list, so
     * changes made through it change what the adapter shows.
     */
    private ArrayList<OrderStatusInfo> Goods = new ArrayList<OrderStatusInfo>();
    /**
     * Passed unchanged to goodsUpdateSelect so the activity can tell which list a button press
     * came from.
     */
    private String tag;
    /**
     * Kept so the add button's click handler can reach SelfMainActivity; presses do nothing if the
     * context is any other type.
     */
    private Context context;
    private View _view;
    public int LimitCount2 = 0;
    private int _mode = 0;

    private static final String APP_TAG = "SelfOrderListAdapter";

    /**
     * コンストラクタ
     */
    SelfOrderListAdapter(Context aContext, int aLayoutId, String aTag) {
        this.inflater = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        context = aContext;
        layoutId = aLayoutId;
        tag = aTag;
        Bf.writeLog(APP_TAG, "Constractor.layoutid=" + aLayoutId + ".tag=" + aTag);
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row rather than on every
     * bind; any of them may be null if the layout lacks that id.
     */
    class ViewHolder {
        ConstraintLayout clMain;
        TextView tvGoodsName;
        TextView tvPrice;
        TextView tvCount;
        Button buttonUpdate;
        TextView tvGaidance;
        TextView tvAddOrder;
        ImageView ivImage;
        TextView tvMark;
        TextView tvDTime;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder attached; otherwise the stored holder is reused.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
            holder = new ViewHolder();
            holder.clMain = convertView.findViewById(R.id.clMain);
            holder.tvGoodsName = convertView.findViewById(R.id.tvGoodsName);
            holder.tvPrice = convertView.findViewById(R.id.tvPrice);
            holder.tvCount = convertView.findViewById(R.id.tvCount);
            holder.buttonUpdate = convertView.findViewById(R.id.buttonUpdate);
            holder.tvGaidance = convertView.findViewById(R.id.tvGaidance);
            holder.tvAddOrder = convertView.findViewById(R.id.tvAddOrder);
            holder.ivImage = convertView.findViewById(R.id.ivImage);
            holder.tvMark = convertView.findViewById(R.id.tvMark);
            holder.tvDTime = convertView.findViewById(R.id.tvDTime);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OrderStatusInfo goods = Goods.get(position);

        _view = convertView;

        // Price and guidance start hidden on every bind, and later steps show them only when there
        // is text, so a reused row drops the last item's values.
        holder.tvPrice.setVisibility(View.INVISIBLE);
        if (holder.tvGaidance != null) holder.tvGaidance.setVisibility(View.GONE);
        if (Global.Self.Setting.SoundTouch>0) holder.buttonUpdate.setSoundEffectsEnabled(false);

        holder.tvGaidance.setVisibility(View.GONE);
        // Fills the guidance with the item's nonzero selections; it stays hidden when there are
        // none.
        if (goods.iDetail.iSelect.size() > 0) {
            displayChoice(0,holder, goods);
        }

        // セットメニュー
        if (goods.iGoods.GGroup == 5 || goods.iGoods.GGroup == 6) {
            String choiceName = "";

            // The selection text is fetched again here so the set-menu lines can be appended after
            // it; with no children the guidance is left as displayChoice set it.
            if (goods.iGoods.SelectMode != 0) {
                choiceName = this.displayChoice(0,holder, goods);
            }

            if (goods.Child.size() > 0) {
                displaySetCource(holder, goods, choiceName);
            }
        }



        /**
         * 商品画像の表示
         */
        String imageFileName = goods.iGoods.getImageFile();
        Bitmap userImage = Bf.imagefileToBitmap(11, imageFileName);
        // Cleared first so a recycled row shows no stale picture while the new one is applied.
        holder.ivImage.setImageBitmap(null);
        // Bf.imagefileToBitmapResult is read after the call as the success flag. The post delays
        // sizing until layout, when getHeight returns a real height. NoImageDisplay picks the
        // fallback: 0 shows the NoImage placeholder, 1 loads it but keeps the view invisible so
        // its space stays, and 2 removes the view from the layout.
        if (Bf.imagefileToBitmapResult) {
            holder.ivImage.post(() -> {
                Global.Self.Setting.setImageRatio(holder.ivImage, Global.Self.Setting.ImageRatio, holder.ivImage.getHeight());
                holder.ivImage.setImageBitmap(userImage);
                holder.ivImage.setVisibility(View.VISIBLE);
            });
        } else {
            if (Global.Self.NoImageDisplay == 0) {
                holder.ivImage.post(() -> {
                    Global.Self.Setting.setImageRatio(holder.ivImage, Global.Self.Setting.ImageRatio, holder.ivImage.getHeight());
                    holder.ivImage.setImageBitmap(Global.Self.NoImage);
                    holder.ivImage.setVisibility(View.VISIBLE);
                });
            }
            if (Global.Self.NoImageDisplay == 1) {
                holder.ivImage.setVisibility(View.INVISIBLE);
                holder.ivImage.post(() -> {
                    holder.ivImage.setImageBitmap(Global.Self.NoImage);
                    Global.Self.Setting.setImageRatio(holder.ivImage, Global.Self.Setting.ImageRatio, holder.ivImage.getHeight());
                });
            }
            if (Global.Self.NoImageDisplay == 2) {
                holder.ivImage.setVisibility(View.GONE);
            }
        }


        holder.tvGoodsName.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.FixedForeColor));
        holder.tvGoodsName.setText(goods.iGoods.getGoodsName());
        // Discount rows (DPercent 1, any group but 8) show the detail's own name when it has one,
        // not the goods master name.
        if (goods.iGoods.GGroup != 8 && goods.iGoods.DPercent == 1 && !goods.iDetail.DGoodsName.equals("")) {
            holder.tvGoodsName.setText(goods.iDetail.DGoodsName);
        }

        if (holder.tvPrice != null) {
            // Discount rows show the per-unit price worked out from the detail totals. Other rows
            // use the goods' display price for the current time band and hide the field when that
            // text is empty.
            if (goods.iGoods.GGroup != 8 && goods.iGoods.DPercent == 1) {
                String price = displayPrice(goods);
                holder.tvPrice.setVisibility(View.VISIBLE);
                holder.tvPrice.setText(price);
            } else {
                holder.tvPrice.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.FixedForeColor));
                String ss = goods.iGoods.getPriceDisplay(Global.G_IHead.TimeKbn);
                if (ss.equals(""))
                    holder.tvPrice.setVisibility(View.INVISIBLE);
                else {
                    holder.tvPrice.setText(ss);
                    holder.tvPrice.setVisibility(View.VISIBLE);
                }
            }
        }

        //数量の表示
        holder.tvCount.setText(Bf.editInt32(2, goods.iDetail.DCount));
        holder.tvCount.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.FixedForeColor));

        // A zero count hides the badge. Otherwise bringToFront makes it draw over sibling views
        // that overlap it.
        if (goods.AddOrderCount == 0) {
            holder.tvAddOrder.setVisibility(View.INVISIBLE);
        } else {
            holder.tvAddOrder.setText(String.valueOf(goods.AddOrderCount));
            holder.tvAddOrder.setVisibility(View.VISIBLE);

            holder.tvAddOrder.bringToFront();
        }

        //注文ボタン
        holder.buttonUpdate.setVisibility(View.VISIBLE);
        if (goods.InputStop) holder.buttonUpdate.setVisibility((View.INVISIBLE)); //入力完了
        if (goods.iGoods.GGroup != 8 && goods.iGoods.DLimitCheck == 1) {
            holder.buttonUpdate.setVisibility(View.INVISIBLE);  //完売
        }
        if (goods.iGoods.GGroup == 6 || goods.iGoods.GGroup == 7) {
            holder.buttonUpdate.setVisibility(View.INVISIBLE);
        }
        if (goods.iDetail.OrderNo3 > 100 || goods.iDetail.DCount <= 0) {
            holder.buttonUpdate.setVisibility(View.INVISIBLE);
        }
        if (goods.iGoods.GGroup != 8 && goods.iGoods.DPercent == 1) { //割引もボタン非表示
            holder.buttonUpdate.setVisibility(View.INVISIBLE);
        }
        if (holder.buttonUpdate.getVisibility() == View.VISIBLE) {
            holder.buttonUpdate.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8113), Html.FROM_HTML_MODE_LEGACY)); //追加
            Global.Self.setButtonAppearance(41, holder.buttonUpdate, true);
        }


        if (holder.tvMark != null) {
            // Both null and empty text hide the mark.
            if (goods.Gaidance == null || goods.Gaidance.equals("")) {
                holder.tvMark.setVisibility(View.INVISIBLE);
            } else {
                holder.tvMark.setVisibility(View.VISIBLE);
                holder.tvMark.setText(goods.Gaidance);
            }
        }

        if (holder.tvDTime != null) {
            holder.tvDTime.setVisibility(View.VISIBLE);
            holder.tvDTime.setText(Bf.editTime(11, goods.iDetail.DTime));
        }

        //追加ボタンの処理
        holder.buttonUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Bf.writeLog(APP_TAG, "buttonUpdate press");
                // The item is read again at click time, so the press acts on whatever sits at this
                // position when clicked, not when bound.
                OrderStatusInfo goods = Goods.get(position);

                // Builds a one-off request holding the same goods, with its Count incremented
                // once.
                GoodsInfo work = new GoodsInfo();
                work.iGoods = goods.iGoods;
                work.Count++;
                if (context instanceof SelfMainActivity) {
                    ((SelfMainActivity) context).sound(0);
                    ((SelfMainActivity) context).goodsUpdateSelect(-1, work, tag, false, false);
                }
            }

        });

        return convertView;
    }

    /**
     * 明細選択リストを表示
     */
    private String displayChoice(int nameCount, ViewHolder holder, OrderStatusInfo goods) {

        String result = "";

        try {
            for (int c = 0; c < goods.iDetail.iSelect.size(); c++) {
                DBTable.IDetailSelect work = goods.iDetail.iSelect.get(c);
                if (work.Count != 0) {
                    if (!result.equals("")) result += "\n";
                    result += work.Name;
                    result += "   × ";
                    result += Bf.toNumericToZenkaku(work.Count);
                }
            }

            if (result.equals("")) {
            } else {
                holder.tvGaidance.setVisibility(View.VISIBLE);
                holder.tvGaidance.setText(result);

                holder.tvGaidance.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.FixedForeColor));
            }

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "displayChoice Error", ex);
        }

        return result;

    }

    /**
     * 価格計算の内訳をサブ表示を行う
     */
    private void displayPrice(ViewHolder holder, OrderStatusInfo goods) {

        try {
            String result = "";
            int tanka = goods.iDetail.DTotal - goods.iDetail.Filler2;
            tanka /= goods.iDetail.DCount;
            result += "税抜@ " + Bf.editInt32(1, tanka);
            result += "  ";
            result += "税抜計 " + Bf.editInt32(1, goods.iDetail.DCount * tanka);
            result += "\n";
            result += "税込@" + Bf.editInt32(1, goods.iDetail.DTotal / goods.iDetail.DCount);
            result += "  ";
            result += "税込計 " + Bf.editInt32(1, goods.iDetail.DTotal);

            holder.tvGaidance.setVisibility(View.VISIBLE);
            holder.tvGaidance.setText(result);

            holder.tvGaidance.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.FixedForeColor));

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "displayPrice Error", ex);
        }

    }

    /**
     * セットメニューの内容（明細）を表示
     */
    private void displaySetCource(ViewHolder holder, OrderStatusInfo goods, String choiceName) {
        try {
            int childCount = goods.Child.size();
            for (int i = 0; i != childCount; i++) {
                DBTable.IDetail c = goods.Child.get(i);
                DBTable.IGoods g = goods.ChildGoods.get(i);
                if (c.DCount != 0 && !((c.Attr == 1) && (c.SelectData == null || c.SelectData.equals("")))) {
                    if (!choiceName.equals("")) choiceName += "\n";
                    choiceName += g.getGoodsName();
                    choiceName += "   × ";
                    choiceName += Bf.toNumericToZenkaku(c.DCount);

                    if (c.SelectData == null || c.SelectData.equals("")) {
                    } else {
                        ArrayList<DBTable.IDetailSelect> s = c.SplitSelectData(c.SelectData);
                        String d = "";
                        for (int j = 0; j < s.size(); j++) {
                            DBTable.IDetailSelect se = s.get(j);
                            if (se.Count != 0) {
                                d += se.Name;
                                d += " × ";
                                d += Bf.toNumericToZenkaku(se.Count);
                            }
                        }
                        if (!d.equals("")) choiceName += "\n(" + d + ")     ";
                    }
                }
            }

            if (choiceName.equals("")) {

            } else {
                holder.tvGaidance.setVisibility(View.VISIBLE);
                holder.tvGaidance.setText(choiceName);
                holder.tvGaidance.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.FixedForeColor));
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "displaySetCource Error", ex);
        }

    }

    /**
     * Returns the tax-included and tax-excluded unit prices as text, with integer division
     * truncating. Example: DTotal 1100, Filler2 100, DCount 2 gives 550 and 500. A DCount of 0
     * throws, which is logged, and "" is returned.
     */
    private String displayPrice(OrderStatusInfo goods) {

        String ret = "";

        try {
            int zeikomi = goods.iDetail.DTotal / goods.iDetail.DCount;
            int zeinuki = (goods.iDetail.DTotal - goods.iDetail.Filler2) / goods.iDetail.DCount;

            ret = goods.iGoods.getPriceDisplay(zeikomi, zeinuki);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "displayPrice", ex);
        }

        return ret;
    }

    @Override
    public int getCount() {
        return Goods.size();
    }

    @Override
    public OrderStatusInfo getItem(int position) {
        OrderStatusInfo g = Goods.get(position);
        return g;
    }

    public ArrayList<OrderStatusInfo> getAllItem() {
        return Goods;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * None of these mutators notify the list, so the ListView redraws only after the adapter is
     * told its data changed.
     */
    public void clear() {
        Goods.clear();
    }

    public void add(OrderStatusInfo goods) {
        Goods.add(goods);
    }

    public void update(int position, OrderStatusInfo goods) {
        Goods.set(position, goods);
    }

    public void remove(int position) {
        // A position past the end is ignored, but a negative one still throws from
        // ArrayList.remove.
        if (position >= Goods.size()) return;
        Goods.remove(position);
    }
}
