/*
 * Binds a list of KitchenSummaryInfo items to rows that show a goods name, its total count and up
 * to four status sections (1, 2, 3 and 7). A section is hidden when its count is zero. getView
 * reuses rows through a ViewHolder kept in the view tag. For each visible status, displayChoice
 * first writes the selection breakdown, then displayPrice appends the sale-detail lines to the
 * same text. An item whose BlinkAnimation flag is set gets a blink animator on its row and the
 * flag is cleared, so it plays once per flag. Callers change the backing list with add, insert,
 * update, remove and clear, none of which call notifyDataSetChanged, and tapping a row sends that
 * goods number to a KitchenActivity host.
 */
package jp.aldanix.stafforder;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

public class KitchenSummaryAdapter extends BaseAdapter {
    private static final String APP_TAG="KitchenGoodsSummaryAdapter";
    /**
     * Backing list indexed by row position; getAllItem hands out this same list, so changes made
     * through it show on the next redraw.
     */
    private ArrayList<KitchenSummaryInfo> Order = new ArrayList<KitchenSummaryInfo>();
    private LayoutInflater inflater;
    private int layoutId;
    private Context context;
    private AnimatorSet set;
    private View _view;
    public int Mode = 0;
    private String _tag;

    /**
     * The layout passed as layoutId must contain every id that getView looks up, because the
     * cached child views are used without null checks.
     */
    KitchenSummaryAdapter(Context context, int layoutId, int Mode, String Tag) {
        this.inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        this.layoutId = layoutId;
        this.context = context;
        this.Mode=Mode;
        this._tag = Tag;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup viewGroup) {
        // 1. Viewの構築
        View view = convertview;
        ViewHolder viewHolder;
        // A null convertview means a fresh row, so it is inflated and its child views are looked
        // up once; a recycled row gets its holder back from the tag set below.
        if(view == null) {
            view = inflater.inflate(layoutId, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.clFormat = (ConstraintLayout) view.findViewById(R.id.clFormat);
            viewHolder.tvGoodsName = (TextView) view.findViewById(R.id.tvGoodsName);
            viewHolder.tvDCount = (TextView) view.findViewById(R.id.tvDCount);

            viewHolder.clStatus1 = (ConstraintLayout) view.findViewById(R.id.clStatus1);
            viewHolder.tvStatus1 = (TextView) view.findViewById(R.id.tvStatus1);
            viewHolder.tvGaidance1 = (TextView) view.findViewById(R.id.tvGaidance1);

            viewHolder.clStatus2 = (ConstraintLayout) view.findViewById(R.id.clStatus2);
            viewHolder.tvStatus2 = (TextView) view.findViewById(R.id.tvStatus2);
            viewHolder.tvGaidance2 = (TextView) view.findViewById(R.id.tvGaidance2);

            viewHolder.clStatus3 = (ConstraintLayout) view.findViewById(R.id.clStatus3);
            viewHolder.tvStatus3 = (TextView) view.findViewById(R.id.tvStatus3);
            viewHolder.tvGaidance3 = (TextView) view.findViewById(R.id.tvGaidance3);

            viewHolder.clStatus7 = (ConstraintLayout) view.findViewById(R.id.clStatus7);
            viewHolder.tvStatus7 = (TextView) view.findViewById(R.id.tvStatus7);
            viewHolder.tvGaidance7 = (TextView) view.findViewById(R.id.tvGaidance7);

            viewHolder.lineParent = view.findViewById(R.id.lineParent);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // 2. Dataの設定
        KitchenSummaryInfo iOrder = Order.get(position);


        _view = view;
        viewHolder.tvGoodsName.setText(iOrder.dGoodsName);

        // Sizes are read from KitchenCommon on every bind, so a changed size applies to each row
        // the next time it is drawn.
        viewHolder.tvGoodsName.setTextSize(KitchenCommon.KitchenGoodsSize);

        viewHolder.tvDCount.setText(String.valueOf(iOrder.totalCount));
        viewHolder.tvDCount.setTextSize(KitchenCommon.KitchenCountSize);

        //----------------------------------------------------
        //　ステータス１
        //----------------------------------------------------
        if (iOrder.dStatus1Count==0) {
            // GONE also collapses the section's space; both branches set visibility because a
            // recycled row may still carry the previous item's state.
            viewHolder.clStatus1.setVisibility(View.GONE);
        } else {
            viewHolder.clStatus1.setVisibility(View.VISIBLE);
            // Order matters: displayChoice replaces the text and displayPrice appends to it, so
            // swapping the two calls would wipe the detail lines.
            displayChoice(1,iOrder.dStatus1Count,viewHolder.tvGaidance1,iOrder.iSelect1);
            displayPrice(viewHolder.tvGaidance1,iOrder);

        }
        //----------------------------------------------------
        //　ステータス2
        //----------------------------------------------------
        if (iOrder.dStatus2Count==0) {
            viewHolder.clStatus2.setVisibility(View.GONE);
        } else {
            viewHolder.clStatus2.setVisibility(View.VISIBLE);
            displayChoice(2, iOrder.dStatus2Count, viewHolder.tvGaidance2, iOrder.iSelect2);
            displayPrice(viewHolder.tvGaidance2,iOrder);
        }
        //----------------------------------------------------
        //　ステータス3
        //----------------------------------------------------
        if (iOrder.dStatus3Count==0) {
            viewHolder.clStatus3.setVisibility(View.GONE);
        } else {
            viewHolder.clStatus3.setVisibility(View.VISIBLE);
            displayChoice(3, iOrder.dStatus3Count, viewHolder.tvGaidance3, iOrder.iSelect3);
            displayPrice(viewHolder.tvGaidance3,iOrder);
        }
        //----------------------------------------------------
        //　ステータス7
        //----------------------------------------------------
        if (iOrder.dStatus7Count==0) {
            viewHolder.clStatus7.setVisibility(View.GONE);
        } else {
            viewHolder.clStatus7.setVisibility(View.VISIBLE);
            displayChoice(7, iOrder.dStatus7Count, viewHolder.tvGaidance7, iOrder.iSelect7);
            displayPrice(viewHolder.tvGaidance7,iOrder);
        }
        //　変化があったものはアニメーション表示

        if (iOrder.BlinkAnimation==true) {
            // A fresh AnimatorSet is loaded for each blink and the set field keeps only the latest
            // one; if loading or starting throws, the flag is not cleared and the next bind tries
            // again.
            try {
                Bf.writeLog(APP_TAG, "Animation Start." + "NotifyOrder.position=" + position);
                set = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.blink_animation);
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animation.cancel();
                        Bf.writeLog(APP_TAG, "Animation Ended");
                    }
                });
                // The target is the row view, not the item, so the blink shows on whichever item
                // that view displays while it runs.
                set.setTarget(viewHolder.clFormat);
                set.start();
                // Clearing the flag after start keeps later binds of the same item, such as
                // scrolling back to it, from replaying the blink.
                iOrder.BlinkAnimation = false;
            } catch (Exception ex) {
                Bf.writeLog(APP_TAG, "AnimatorSet Error", ex);
            }
        }

        //　商品選択
        viewHolder.clFormat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed when the row is bound, but the item is read at tap time, so
                // the tap acts on whatever item then sits at that index; each bind replaces the
                // previous listener.
                KitchenSummaryInfo h = Order.get(position);
                Bf.writeLog(APP_TAG, "select click");
                // Only a KitchenActivity host receives the goods-detail request, with the goods
                // number as text; for any other activity, or a null one, the tap is only logged.
                if (h.activity instanceof KitchenActivity) {
                    ((KitchenActivity)(h.activity)).onMenuSelect(0, "GoodsDetail", String.valueOf(h.dGoods));
                }

            }});

        // 3. Viewの完成
        return view;
    }
    /**
     * With no selection entries, or when every entry's Count is zero, the plain Count1 is shown;
     * otherwise there is one line per entry with a non-zero Count. On an exception the TextView
     * keeps its previous text.
     */
    private void displayChoice(int Status,int Count1,TextView tvGaidance,ArrayList<DBTable.IDetailSelect> iSelect) {
        try {
            String choice = "";
            if (iSelect.size()==0) {
                tvGaidance.setText(Bf.toZenkaku(Count1));  /* 数値を全角に変換 */
                tvGaidance.setVisibility(View.VISIBLE);
                tvGaidance.setTextSize(KitchenCommon.KitchenChildSize);
                return;
            }
            // Example: entries A (Count 2), B (Count 0) and C (Count 1) give A, two ideographic
            // spaces and Bf.toZenkaku(2), then a newline and the same pattern for C; B is skipped,
            // and newlines go only between lines.
            for (int idecl=0;idecl<iSelect.size();idecl++) {
                if (iSelect.get(idecl).Count!=0) {
                    if (choice.equals("")==false) {
                        choice = choice + "\n";
                    }
                    choice = choice + iSelect.get(idecl).Name;
                    choice = choice + "　　";
                    choice = choice + Bf.toZenkaku(iSelect.get(idecl).Count);
                }
            }
            // An empty string here means every entry had Count 0.
            if (choice.equals("")) {
                tvGaidance.setText(Bf.toZenkaku(Count1));  /* 数値を全角に変換 */
                tvGaidance.setVisibility(View.VISIBLE);
                tvGaidance.setTextSize(KitchenCommon.KitchenChildSize);
            } else {
                tvGaidance.setText(choice);
                tvGaidance.setVisibility(View.VISIBLE);
                tvGaidance.setTextSize(KitchenCommon.KitchenChildSize);
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "displayChoice Error", ex);
        }

    }
    /*====================================================================*/
    /* 個別会計金額を表示                                                   */
    /*  個別会計選択により、個別の会計額の表示を行う                           */
    /*====================================================================*/
    private void displayPrice(TextView tvGaidance,KitchenSummaryInfo item) {
        // Appends one line per sale detail (name, two ideographic spaces, Bf.toZenkaku of DCount)
        // under the text already in tvGaidance. It reads item.iDetail, which is one list for the
        // whole item, so every visible status section of that item gets the same lines.
        try {
            // Goods in group 8 get no detail lines, whatever their DPercent.
            if ((item.iGoods.GGroup == 8)) {
                return;
            }
            /* 個別会計以外は表示されない */
            if (item.iGoods.DPercent != 1) {
                return;
            }
            /* 個別会計一覧を取得し、TextViewに表示する */
            String price = "";
            for (int idecl = 0; idecl < item.iDetail.size(); idecl++) {
                DBTable.IDetail iDetail = item.iDetail.get(idecl);
                if (price.equals("") == false) {
                    price = price + "\n";
                }
                price = price + iDetail.DGoodsName + "　　" + Bf.toZenkaku(iDetail.DCount);
            }
            // With no details, the text written by displayChoice is left as it is.
            if (price.equals("")) {
                return;
            }
            // Reads the text displayChoice has just written in this same bind; the combined text
            // is then passed through Bf.toZenkaku as a whole.
            String gaidance = tvGaidance.getText().toString();
            if (gaidance.equals("") == false) {
                gaidance = gaidance + "\n";
            }
            gaidance = gaidance + price;
            if (gaidance.equals("") == false) {
                tvGaidance.setText(Bf.toZenkaku(gaidance));
                tvGaidance.setVisibility(View.VISIBLE);
                tvGaidance.setTextSize(KitchenCommon.KitchenChildSize);
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "displayPrice Error",ex);
        }
    }
    @Override
    public int getCount() {
        return Order.size();
    }

    @Override
    public KitchenSummaryInfo getItem(int position) {
        KitchenSummaryInfo h = Order.get(position);
        return h;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<KitchenSummaryInfo> getAllItem() {
        return Order;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void clear() {
        Order.clear();
    }

    public void add(KitchenSummaryInfo Order) {
        this.Order.add(Order);
    }

    /**
     * ArrayList rules apply: insert accepts 0 to size and update accepts 0 to size-1; any other
     * position throws IndexOutOfBoundsException.
     */
    public void insert(int position, KitchenSummaryInfo Order) {
        this.Order.add(position, Order);
    }

    public void update(int position, KitchenSummaryInfo Order) {
        this.Order.set(position, Order);
    }

    public void remove(int position) {
        // Positions at or past the end are ignored; a negative position still reaches
        // ArrayList.remove and throws.
        if (position >= Order.size()) {
            return;
        }
        this.Order.remove(position);
    }

    /**
     * Child views looked up once when the row is inflated and reused for every later bind of that
     * row.
     */
    class ViewHolder  {
        ConstraintLayout clFormat;
        TextView tvGoodsName;
        TextView tvDCount;

        ConstraintLayout clStatus1;
        TextView tvStatus1;
        TextView tvGaidance1;

        ConstraintLayout clStatus2;
        TextView tvStatus2;
        TextView tvGaidance2;

        ConstraintLayout clStatus3;
        TextView tvStatus3;
        TextView tvGaidance3;

        ConstraintLayout clStatus7;
        TextView tvStatus7;
        TextView tvGaidance7;

        View lineParent;
    }
}
