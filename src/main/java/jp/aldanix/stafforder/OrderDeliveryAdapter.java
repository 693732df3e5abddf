/*
 * Binds a list of OrderDeliveryInfo rows to recycled row views for the delivery and kitchen
 * screens. getView fetches the row's record and caches the child views in a ViewHolder kept as the
 * view tag. It then sets the status label and colours, an HTML header with the order number and
 * guests, and the goods name and count. It also sets elapsed minutes, a new badge, option or price
 * guidance text, and a one-time blink. Mode and the global KitchenCommon sizes decide what is
 * shown and how large, and image taps go to whichever activity owns the context.
 */
package jp.aldanix.stafforder;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;

public class OrderDeliveryAdapter extends BaseAdapter {
    private static final String APP_TAG = "OrderDeliveryAdapter";
    /**
     * Backing rows in display order; getView indexes this list by position, so it must hold a row
     * for every position the list view asks for.
     */
    private ArrayList<OrderDeliveryInfo> Order = new ArrayList<>();
    private Context context;
    /**
     * Display mode from the constructor; 5 leaves every text size as the layout defines it, and
     * 100 adds the order-number header line.
     */
    public int Mode = 0;
    private int layoutId;
    private LayoutInflater inflater;
    /**
     * Holds the most recently started blink animation; each blinking row that binds replaces it.
     */
    private AnimatorSet set;
    /**
     * Passed back unchanged with every image tap request sent to the owning activity.
     */
    private String tag;
    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated;
     * recycled rows get it back from the view tag.
     */
    class ViewHolder {
        ConstraintLayout constraintLayout;
        TextView tvDTime;
        TextView tvDStatus;
        TextView tvDummy;
        TextView tvElaps;
        TextView tvGoodsName;
        TextView tvDCount;
        TextView tvOrderNo;
        TextView tvSinki;
        TextView tvImage;
        TextView tvGaidance;
        View lineParent;
    }
    /**
     * Fetches the layout inflater from the context once, so every new row is inflated from
     * layoutId.
     */
    OrderDeliveryAdapter(Context _context, int layout_id, int mode, int display, String _tag)
    {
        LayoutInflater inflater2 = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater = inflater2;
        layoutId = layout_id;
        context = _context;

        Mode = mode;
        tag = _tag;

    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // 特定の行(position)のデータを得る

        final ViewHolder holder;
        // A null convertView means no recycled row is available, so one is inflated and its holder
        // attached as the tag; otherwise the holder from that earlier inflate is reused.
        if (convertView == null) {
            // 一行分のレイアウト
            convertView = inflater.inflate(layoutId, parent, false);

            // 表示項目の設定
            holder = new ViewHolder();
            holder.constraintLayout = convertView.findViewById(R.id.order_delivery_grid);
            holder.tvDTime = (TextView) convertView.findViewById(R.id.tvDTime);
            holder.tvDStatus = (TextView) convertView.findViewById(R.id.tvDStatus);
            holder.tvDummy = (TextView) convertView.findViewById(R.id.tvDummy);
            holder.tvElaps = (TextView) convertView.findViewById(R.id.tvElaps);
            holder.tvGoodsName = (TextView) convertView.findViewById(R.id.tvGoodsName);
            holder.tvDCount = (TextView) convertView.findViewById(R.id.tvDCount);
            holder.tvOrderNo = (TextView) convertView.findViewById(R.id.tvOrderNo);
            holder.tvSinki = (TextView) convertView.findViewById(R.id.tvSinki);
            holder.tvImage = (TextView) convertView.findViewById(R.id.tvImage);
            holder.tvGaidance = (TextView) convertView.findViewById(R.id.tvGaidance);
            holder.lineParent = convertView.findViewById(R.id.lineParent);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        final OrderDeliveryInfo order = Order.get(position);

        // Guidance is hidden first so a recycled row never keeps text from its previous record;
        // displayChoice or displayPrice shows it again when they produce text.
        holder.tvGaidance.setVisibility(View.GONE);

        String outString = "";
        // Logs the row's order number, goods and format only when global log output is set to 1.
        if(Global.G_LogOutput==1){
            Bf.writeLog(APP_TAG,
                    "OrderNo=" + String.format("%06d", order.iDetail.OrderNo) + "-" + order.iDetail.OrderNo2 + "-" + order.iDetail.OrderNo3 + "."
                            + order.iDetail.DGoodsName + ".Format=" + order.Format + ".display=" + order.display + ".extract=" + order.extract
                            + ".Mode=" + Mode);
        }
        // The null check runs first, so a detail without iSelect skips option text entirely.
        if (order.iDetail.iSelect != null && order.iDetail.iSelect.size() > 0) {
            outString += displayChoice(holder, order);
        }
        // Price text is built after option text and writes to the same guidance view, so when both
        // apply the price lines replace the options on screen.
        if (order.iGoods.GGroup != 8 && order.iGoods.DPercent==1) {
            outString += displayPrice(holder, order);
        }

        // The first background seen for this record is stored; after that, saveColor only acts as
        // a flag that lets an unselected row be reset to the normal drawable.
        if(order.saveColor == null ){
            order.saveColor = holder.constraintLayout.getBackground();
        }

        // Selected rows get the highlight drawable; because views are recycled, the other branch
        // must put the normal drawable back.
        if(order.selected)
        {
            holder.constraintLayout.setBackground(
                    ResourcesCompat.getDrawable(context.getResources(),
                            R.drawable.layout_item_select, null));
        }
        else
        {
            if(order.saveColor != null) {
                holder.constraintLayout.setBackground(
                        ResourcesCompat.getDrawable(context.getResources(),
                                R.drawable.layout_item_orderdelivery_normal, null));
            }
        }
        // Each DStatus value sets its own label, text colour and frame: 0 or 1 waiting to start, 2
        // in progress, 3 waiting to serve, 7 served, 9 order cancelled.
        if(order.iDetail.DStatus==0 || order.iDetail.DStatus==1){
            holder.tvDStatus.setText("仕掛待ち");
            holder.tvDStatus.setTextColor(convertView.getResources().getColor(R.color.gray_500, null));
            holder.tvDStatus.setBackground(
                    ResourcesCompat.getDrawable(context.getResources(),
                            R.drawable.button_transparent_gray_normal, null));
        }
        if(order.iDetail.DStatus==2){
            holder.tvDStatus.setText("仕掛中");
            holder.tvDStatus.setTextColor(convertView.getResources().getColor(R.color.tomato, null));
            holder.tvDStatus.setBackground(
                    ResourcesCompat.getDrawable(context.getResources(),
                            R.drawable.button_transparent_orange_normal, null));
        }
        if(order.iDetail.DStatus==3){
            holder.tvDStatus.setText("配膳待ち");
            holder.tvDStatus.setTextColor(convertView.getResources().getColor(R.color.blue, null));
            holder.tvDStatus.setBackground(
                    ResourcesCompat.getDrawable(context.getResources(),
                            R.drawable.button_transparent_blue_normal, null));
        }
        if(order.iDetail.DStatus==7){
            holder.tvDStatus.setText("配膳完了");
            holder.tvDStatus.setTextColor(convertView.getResources().getColor(R.color.darkgreen, null));
            holder.tvDStatus.setBackground(
                    ResourcesCompat.getDrawable(context.getResources(),
                            R.drawable.button_transparent_green_normal, null));
        }
        if(order.iDetail.DStatus==9){
            holder.tvDStatus.setText("注文取消");
            holder.tvDStatus.setTextColor(convertView.getResources().getColor(R.color.red, null));
            holder.tvDStatus.setBackground(
                    ResourcesCompat.getDrawable(context.getResources(),
                            R.drawable.button_transparent_red_normal, null));
        }
        // These Update checks run after the DStatus ones, so Update 7 (paid) or 8 (slip cancelled)
        // overrides any status label set above.
        if(order.Update==7){
            holder.tvDStatus.setText("会計済");
            holder.tvDStatus.setTextColor(convertView.getResources().getColor(R.color.red, null));
            holder.tvDStatus.setBackground(
                    ResourcesCompat.getDrawable(context.getResources(),
                            R.drawable.button_transparent_red_normal, null));
        }
        if(order.Update==8){
            holder.tvDStatus.setText("伝票取消");
            holder.tvDStatus.setTextColor(convertView.getResources().getColor(R.color.red, null));
            holder.tvDStatus.setBackground(
                    ResourcesCompat.getDrawable(context.getResources(),
                            R.drawable.button_transparent_red_normal, null));
        }

        // outString2 collects HTML for the tvOrderNo line; a non-empty sGoodsName is added only
        // when Format is 2, yellow in dark mode and blue otherwise.
        String outString2 = "";
        if(order.sGoodsName!= null) {
            if (!order.sGoodsName.equals("") && order.Format == 2) {
                if (Global.DarkMode) {
                    outString2 += "<font color=\"yellow\">" + order.sGoodsName + "</font>";
                } else {
                    outString2 += "<font color=\"blue\">" + order.sGoodsName + "</font>";
                }
            }
        }

        // In Mode 100 with KitchenCommon.Display other than 1, rows not in Format 1 get a header
        // of floor or table, order number and guest count, on a new line if a goods name came
        // first.
        if((Mode==100) && KitchenCommon.Display!=1 && order.Format!=1){
            if(!outString2.equals("")){
                outString2 += "<br>";
            }
            // With more than one floor the floor name comes before the table as floor/table; with
            // a single floor a fixed table prefix is used instead.
            if (Global.G_FloorCount > 1) {
                outString2 += order.floorName;
                outString2 += "/";
            }else{
                outString2 += "卓.";
            }
            outString2 += order.tableName;
            outString2 += "   ";
            // Order numbers are zero-padded to six digits and OrderNo3 is added only when
            // non-zero, e.g. 42, 1, 0 gives No.000042-1 and 42, 1, 3 gives No.000042-1-3.
            outString2 += "No." + String.format("%06d", order.iDetail.OrderNo);
            outString2 += "-" + order.iDetail.OrderNo2;
            if (order.iDetail.OrderNo3 != 0) {
                outString2 += "-" + order.iDetail.OrderNo3;
            }
            outString2 += " ";

            // Guest count sums the male and female adult and child fields, e.g. 2+1 adults and 0+1
            // children give 4 guests plus the bold child mark.
            int ComingAdult = order.iHead.ComingAdultM + order.iHead.ComingAdultW;
            int ComingChild = order.iHead.ComingChildM + order.iHead.ComingChildW;
            outString2 += "　　" + Bf.toZenkaku(ComingAdult + ComingChild) + "名";
            if(ComingChild>0) {
                if (Global.DarkMode) {
                    outString2 += "  " + "<b><font color=\"yellow\">子</font></b>";
                } else {
                    outString2 += "  " + "<b><font color=\"blue\">子</font></b>";
                }
            }
        }

        // When KitchenCommon.Display is 1, Mode 100 shows only the order number, with no floor,
        // table or guest data.
        if((Mode==100) && KitchenCommon.Display==1){
            outString2 += "No." + String.format("%06d", order.iDetail.OrderNo);
            outString2 += "-" + order.iDetail.OrderNo2;
            if (order.iDetail.OrderNo3 != 0) {
                outString2 += "-" + order.iDetail.OrderNo3;
            }

        }
        // Format 1 hides time and elapsed with INVISIBLE, so their space stays in the layout, and
        // shows tvDummy; every other format shows both and removes tvDummy.
        if(order.Format==1){
            holder.tvDTime.setVisibility(View.INVISIBLE);
            holder.tvElaps.setVisibility(View.INVISIBLE);
            holder.tvDummy.setVisibility(View.VISIBLE);
        }else{
            holder.tvDTime.setVisibility(View.VISIBLE);
            holder.tvElaps.setVisibility(View.VISIBLE);
            holder.tvDummy.setVisibility(View.GONE);
        }
        holder.tvDTime.setText(Bf.editTime(11, order.iDetail.DTime));
        holder.tvGoodsName.setText(order.iDetail.DGoodsName);
        // Formats 1 and 2 pass the count through Bf.toZenkaku and use the child size for name and
        // count; other formats show the plain count with the goods and count sizes, and Mode 5
        // skips every size change.
        if(order.Format==1 || order.Format==2) {
            holder.tvDCount.setText(String.valueOf(Bf.toZenkaku(order.iDetail.DCount)));
            if (Mode != 5) {
                holder.tvGoodsName.setTextSize(KitchenCommon.KitchenChildSize);
                holder.tvDCount.setTextSize(KitchenCommon.KitchenChildSize);
            }
        }else{
            holder.tvDCount.setText(String.valueOf(order.iDetail.DCount));
            if (Mode != 5) {
                holder.tvGoodsName.setTextSize(KitchenCommon.KitchenGoodsSize);
                holder.tvDCount.setTextSize(KitchenCommon.KitchenCountSize);
            }
        }
        // Elapsed minutes are rendered as HTML, with the minute unit shrunk twice after the
        // number.
        holder.tvElaps.setText(Html.fromHtml(Bf.toZenkaku(order.elaps) + "<small><small>分</small></small>", Html.FROM_HTML_MODE_COMPACT));
        if (Mode != 5) {
            holder.tvElaps.setTextSize(KitchenCommon.KitchenElapsSize);
        }

        // Rows at or under KitchenElapsTime are blue and later ones pink, e.g. with a limit of 10,
        // elaps 10 is blue and 11 is pink.
        if(order.elaps <= KitchenCommon.KitchenElapsTime){
            holder.tvElaps.setBackground(
                    ResourcesCompat.getDrawable(context.getResources(),
                            R.drawable.layout_item_dodgerblue, null));
            holder.tvElaps.setTextColor(convertView.getResources().getColor(R.color.dodgerblue, null));
        }else {
            holder.tvElaps.setBackground(
                    ResourcesCompat.getDrawable(context.getResources(),
                            R.drawable.layout_item_pink, null));
            holder.tvElaps.setTextColor(convertView.getResources().getColor(R.color.deeppink, null));
        }

        // The image tap target is shown only when the detail carries an image file name.
        if(order.iDetail.ImageFile.equals("")){
            holder.tvImage.setVisibility(View.GONE);
        }else{
            holder.tvImage.setVisibility(View.VISIBLE);
        }

        // The new badge is hidden by default and shown when either first flag is 1; EatFirst is
        // checked last, so its blue frame wins when both flags are set.
        holder.tvSinki.setVisibility(View.INVISIBLE);
        if(order.iDetail.iPrint!=null) {
            if (order.iDetail.iPrint.DrinkFirst==1) {
                holder.tvSinki.setText("新規");
                holder.tvSinki.setVisibility(View.VISIBLE);
                holder.tvSinki.setBackground(
                        ResourcesCompat.getDrawable(context.getResources(),
                                R.drawable.layout_rectangle_orange, null));
            }
            if (order.iDetail.iPrint.EatFirst==1) {
                holder.tvSinki.setText("新規");
                holder.tvSinki.setVisibility(View.VISIBLE);
                holder.tvSinki.setBackground(
                        ResourcesCompat.getDrawable(context.getResources(),
                                R.drawable.layout_rectangle_blue, null));
            }
        }

        // The header line is removed when nothing was built, which happens outside Mode 100
        // without a Format 2 goods name, or for Format 1 rows when Display is not 1.
        if(outString2.equals("")) {
            holder.tvOrderNo.setVisibility(View.GONE);
        }else {
            holder.tvOrderNo.setVisibility(View.VISIBLE);
            if (Mode != 5) {
                holder.tvOrderNo.setTextSize(KitchenCommon.KitchenOrderSize);
            }
            holder.tvOrderNo.setText(Html.fromHtml(outString2, Html.FROM_HTML_MODE_COMPACT));
        }

        // Animation
        if(order.Blink)
        {
            // Blink plays once per request: the flag is cleared after start, so later getView
            // calls for the same record, which happen on every scroll or refresh, do not restart
            // it. A failure loading or starting the animator is logged and the row still shows.
            try {
                Bf.writeLog(APP_TAG,"Animation Start." + "NotifyOrder.position=" + position);
                set = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.blink_animation);
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        animation.cancel();

                        Bf.writeLog(APP_TAG,"Animation Ended");
                    }
                });
                set.setTarget(holder.constraintLayout); // アニメーションを適用するViewをsetしてstartすればアニメーションが始まる
                set.start();
                order.Blink = false;
            } catch (Exception ex) {
                Bf.writeLog(APP_TAG,"AnimatorSet Error", ex);
            }
        }
        // The listener captures this row view and the position it was bound for; a recycled row
        // gets a new listener on its next bind, so a tap always matches the current record.
        final View rowView = convertView;
        holder.tvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDeliveryInfo goods = Order.get(position);
                // The request is routed by the context's type; a context of any other type makes
                // the tap do nothing.
                if (context instanceof OrderDeliveryActivity) {
                    ((OrderDeliveryActivity) context).onGoodsPaintRequest(rowView, position, goods, tag);
                }
                if (context instanceof KitchenActivity) {
                    ((KitchenActivity) context).onGoodsPaintRequest(rowView, position, goods, tag);
                }
            }
        });

        return convertView;
    }
    /**
     * Builds one line per selection with a non-zero Count, as name, a times sign and the count
     * padded to six characters, joined by newlines, and skips zero-count entries. The text goes
     * into tvGaidance only when some line was built, and it is also returned. An exception is
     * logged and the text built so far is returned.
     */
    private String displayChoice(ViewHolder holder, OrderDeliveryInfo order) {
        String choiceString = "";
        try {
            DBTable.IDetailSelect work;
            for (int i = 0; i < order.iDetail.iSelect.size(); i++) {
                work = order.iDetail.iSelect.get(i);
                if (work.Count != 0) {
                    if(!choiceString.equals("")){
                        choiceString += "\n";
                    }
                    choiceString += work.Name;
                    choiceString += "   × ";
                    choiceString += String.format("%6s",Bf.toZenkaku(work.Count));
                }
            }
            if(!choiceString.equals("")) {
                holder.tvGaidance.setVisibility(View.VISIBLE);
                holder.tvGaidance.setText(choiceString);
                if (Mode != 5) {
                    holder.tvGaidance.setTextSize(KitchenCommon.KitchenOrderSize);
                }
            }
        }
        catch(Exception ex){
            Bf.writeLog(APP_TAG,"displayChoice Error", ex);
        }
        return choiceString;
    }

    private String displayPrice(ViewHolder holder, OrderDeliveryInfo order) {
        String priceString = "";
        try {
            int tanka;
            tanka = (order.iDetail.DTotal - order.iDetail.Filler2) / order.iDetail.DCount;
            priceString += "税抜 @" + Bf.editInt32(1 ,tanka);
            priceString += "  ";
            priceString += "計 " + Bf.editInt32(1, (order.iDetail.DCount * tanka));
            priceString += "\n";
            tanka = order.iDetail.DTotal / order.iDetail.DCount;
            priceString += "税込 @" + Bf.editInt32(1, tanka);
            priceString += "  ";
            priceString += "計 " + Bf.editInt32(1, order.iDetail.DTotal);
            holder.tvGaidance.setVisibility(View.VISIBLE);
            holder.tvGaidance.setText(priceString);
            if (Mode != 5) {
                holder.tvGaidance.setTextSize(KitchenCommon.KitchenOrderSize);
            }
        }
        catch(Exception ex){
            Bf.writeLog(APP_TAG,"displayPrice Error", ex);
        }
        return priceString;
    }

    // アダプタが持つデータの個数を返す
    @Override
    public int getCount() {
        return Order.size();
    }
    @Override
    public OrderDeliveryInfo getItem(int position) {
        OrderDeliveryInfo order = Order.get(position);
        return order;
    }
    /**
     * Returns the backing list itself, so changes made through it change what the adapter shows.
     */
    public ArrayList<OrderDeliveryInfo> getAllItem() {
        return Order;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    public void clear() {
        Order.clear();
    }
    public void add(OrderDeliveryInfo order) {
        Order.add(order);
    }
    /**
     * Inserts before position and shifts later rows; position may equal the count to append, and
     * update replaces in place.
     */
    public void insert(int position, OrderDeliveryInfo order) {
        Order.add(position, order);
    }
    public void update(int position, OrderDeliveryInfo order) {
        Order.set(position, order);
    }
    public void remove(int position) {
        // Positions at or past the end are ignored rather than throwing.
        if (position >= Order.size())
            return;
        Order.remove(position);
    }

}
