/*
 * Binds TableInfo objects to table tiles for an AdapterView, inflating the given layout when no
 * view is recycled and caching its children in a ViewHolder. getView first hides every optional
 * label. It then builds the order and time lines from the table's order heads, or from seat data
 * and the first reservation when there are none, and picks a status label from remaining or
 * elapsed minutes. The tile background follows a fixed priority ending with call and selection
 * overrides, and a call also starts a blink animation. getView writes iHead, saveColor and
 * BlinkAnimation back into each TableInfo, so those objects carry state between binds.
 */
package jp.aldanix.stafforder;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;

public class TableAdapter extends BaseAdapter {

    private static final String APP_TAG = "TableAdapter";

    private LayoutInflater inflater;
    private int layoutId;

    /**
     * Rows are these TableInfo objects themselves; getView changes them in place, and getAllItem
     * returns this same list.
     */
    private ArrayList<TableInfo> tables = new ArrayList<TableInfo>();

    private Context context;
    private AnimatorSet set;
    /**
     * Thresholds compared with RemainingTime + 1 in getView: at or below _limitTimeW gives the
     * orange あと label, at or below _limitTimeE the pink 残 label.
     */
    private int _limitTimeW = 0;
    private int _limitTimeE = 0;

    private String tag = "";

    /**
     * Caches the tile's child views once per inflated view, plus tvDrink's original background so
     * getView can restore it after coloring it orange or pink.
     */
    class ViewHolder {

        ConstraintLayout constraintLayout;
        TextView textTableName;
        // table status
        TextView textElaps;
        TextView tvDrink;
        Drawable drinkBackground;
        TextView tvFood;
        TextView tvFair;
        ConstraintLayout clAlcoholStop;
        // order
        TextView textOrderNo;

        // table time
        TextView textTime;
        TextView textReserve;

        // delivery
        TextView textDelivery;
        TextView textDeliveryx;

        // call notice
        TextView tvMark;
    }

    // コンストラクタ
    TableAdapter(Context c, int id, String t, int limitTimeW, int limitTimeE) {

        super();

        this.inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutId = id;
        this.context = c;
        this.tag = t;

        _limitTimeW = limitTimeW;
        _limitTimeE = limitTimeE;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        long work;

        // 画面のインスタンス生成
        if (convertView == null) {
            // convertViewは使いまわしされているので注意
            convertView = inflater.inflate(this.layoutId, parent, false);
            holder = new ViewHolder();

            holder.constraintLayout  = convertView.findViewById(R.id.activity_table);
            holder.textTableName = convertView.findViewById(R.id.textTable);

            // table status
            holder.clAlcoholStop = convertView.findViewById(R.id.clAlcoholStop);
            holder.tvDrink = convertView.findViewById(R.id.tvDrink);
            holder.drinkBackground = holder.tvDrink.getBackground();
            holder.tvFood = convertView.findViewById(R.id.tvFood);
            holder.tvFair = convertView.findViewById(R.id.tvFair);
            holder.textElaps = convertView.findViewById(R.id.tvStatus);

            // order
            holder.textOrderNo = convertView.findViewById(R.id.textOrderNo);

            // table time
            holder.textTime = convertView.findViewById(R.id.textTime);
            holder.textReserve = convertView.findViewById(R.id.tvCustName);

            // delivery
            holder.textDelivery = convertView.findViewById(R.id.textDelivery);
            holder.textDeliveryx = convertView.findViewById(R.id.textDeliveryx);

            // call notice
            holder.tvMark = convertView.findViewById(R.id.tvMark);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final TableInfo table = tables.get(position);

        holder.textTableName.setText(table.iTable.TableName);

        // 画面のクリア
        holder.textElaps.setVisibility(View.GONE);
        // Each optional part is hidden first because convertView may carry the previous table's
        // labels; each branch below turns on only what applies to this table, and tvDrink gets its
        // original background back.
        holder.tvDrink.setVisibility(View.GONE);
        holder.tvDrink.setBackground(holder.drinkBackground);
        holder.tvFood.setVisibility(View.GONE);
        holder.tvFair.setVisibility(View.GONE);
        holder.clAlcoholStop.setVisibility(View.GONE);
        holder.textReserve.setVisibility(View.GONE);
        holder.textDelivery.setVisibility(View.GONE);
        holder.textDeliveryx.setVisibility(View.GONE);

        if ( table.iHead == null ) {
            // A null iHead is replaced in the TableInfo itself with an empty array, so every later
            // length check, and the next bind, see zero heads instead of failing.
            table.iHead = new DBTable.IHead[0];
        }

        String textOrderNo = "";
        String textTime = "";

        // The head count picks the layout: more than one head shows only the slip count, e.g.
        // three heads give "3伝票"; one head shows order number, guests and times; none falls to the
        // seat-count branch.
        if (table.iHead.length > 1) {
            // 相席
            textOrderNo = textOrderNo + table.iHead.length + "伝票";

        } else if (table.iHead.length == 1) {

            // 入店情報
            int Customer = table.iHead[0].ComingAdultM + table.iHead[0].ComingAdultW + table.iHead[0].ComingChildM + table.iHead[0].ComingChildW;

            // ご来店
            textOrderNo = textOrderNo + "No" + table.OrderNo;
            // Guests are the sum of the four Coming counts, e.g. 2 + 1 + 1 + 0 gives "4名"; the
            // number shown comes from table.OrderNo, while the delivery check below uses
            // iHead[0].OrderNo.
            textOrderNo = textOrderNo + "  " + Customer + "名";

            // 小人・幼児
            if (table.iHead[0].ComingChildM > 0 || table.iHead[0].ComingChildW > 0) {
                textOrderNo = textOrderNo + "  子";
            }

            // 入店時間
            textTime = textTime + Bf.editTime(11, table.iHead[0].ComingTime);

            // 退店時間
            textTime = textTime + "～";
            if ( table.iHead[0].LimitTime > 0 ) {
                textTime = "～" + Bf.editTime(11, table.iHead[0].LimitTime);
            }

            // SFlg5 is formatted as at least three zero-padded digits and each digit position
            // feeds one label: e.g. 101 gives "101", so the last digit "1" is Drink, the middle
            // "0" is Food and the first "1" is Fair; with four or more digits only the first three
            // characters are read.
            String dff = String.format("%03d", table.iHead[0].SFlg5);
            int Drink = Bf.toInt32(dff.substring(2, 2 + 1)); //br[2]
            int Food = Bf.toInt32(dff.substring(1, 1 + 1)); //br[1]
            int Fair = Bf.toInt32(dff.substring(0, 0 + 1)); //br[0]

            // Each label is shown when its digit's Bf.toInt32 value is nonzero; the reset above
            // keeps it hidden otherwise.
            if (Drink != 0) {
                // ドリンク受注あり
                holder.tvDrink.setVisibility(View.VISIBLE);
            }
            if (Food != 0) {
                // フード受注あり
                holder.tvFood.setVisibility(View.VISIBLE);
            }
            if (Fair != 0) {
                // フェア受注あり
                holder.tvFair.setVisibility(View.VISIBLE);
            }

            // 配膳情報
            if (Global.G_TableDelivery == 1) {
                // Delivery timing is checked only when the global G_TableDelivery switch is 1 and
                // the head has both a nonzero order number and a nonzero UDeliveryDate.
                if (table.iHead[0].OrderNo != 0 && table.iHead[0].UDeliveryDate != 0) {

                    // 到着までの経過時間を配膳時間とする（秒は切り捨て）
                    int todaytime1, todaytime2;
                    // Dividing by 100 and multiplying back drops the last two digits, e.g. 123456
                    // becomes 123400 and 98 becomes 0; Math.abs turns a negative quotient
                    // positive.
                    todaytime1 = Math.abs(table.iHead[0].UDeliveryTime / 100) * 100;
                    todaytime2 = Math.abs(Bf.getSystemTime() / 100) * 100;

                    Bf.GetTimeDiff(table.iHead[0].UDeliveryDate, todaytime1, Bf.getSystemDate(), todaytime2);

                    // The value compared is the static Bf.GetTimeDiff_Elaps, read right after the
                    // GetTimeDiff call rather than taken from a return value; the label with 分
                    // appears only when it exceeds G_TableDeliveryTime.
                    if (Bf.GetTimeDiff_Elaps > Global.G_TableDeliveryTime) {
                        holder.textDelivery.setVisibility(View.VISIBLE);
                        holder.textDeliveryx.setVisibility(View.VISIBLE);
                        holder.textDelivery.setText(Bf.GetTimeDiff_Elaps + "分");
                    }
                }
            }

            // Minor equal to 2 shows the alcohol-stop panel; any other value leaves it hidden by
            // the reset.
            if (table.iHead[0].Minor == 2) {
                // アルコールストップONをハイライト表示にする
                holder.clAlcoholStop.setVisibility(View.VISIBLE);
            }

            // The countdown labels need both LimitDate and LimitTime set; otherwise the else
            // branch shows minutes since arrival from ElapsTime with no background and the theme
            // text_color.
            if (table.iHead[0].LimitDate != 0 && table.iHead[0].LimitTime != 0 ) {

                // 経過時間
                if (table.RemainingTime != 0) {
                    // 残時間が存在
                    if (table.RemainingTime < 0) {
                        // A negative RemainingTime counts minutes still left; work adds one before
                        // comparing with the limits, and the label flips the sign back, e.g.
                        // RemainingTime -10 gives work -9 and the text 10分.
                        work = table.RemainingTime + 1; //one minute more
                        // With _limitTimeW -5 and _limitTimeE -20, work -9 passes only this check
                        // and the tile shows orange あと10分; when both pass, the second block runs
                        // last and its pink 残 label and drink color win.
                        if (work <= _limitTimeW) {
                            holder.textElaps.setVisibility(View.VISIBLE);
                            holder.textElaps.setText("あと" + (table.RemainingTime * -1) + "分");
                            holder.textElaps.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_rectangle_orange, null));
                            holder.textElaps.setTextColor(context.getResources().getColor(R.color.white, Global.getAppContext().getTheme()));
                            holder.tvDrink.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_rectangle_orange, null));
                        }
                        if (work <= _limitTimeE) {
                            holder.textElaps.setVisibility(View.VISIBLE);
                            holder.textElaps.setText("残" + (table.RemainingTime * -1) + "分");
                            holder.textElaps.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_rectangle_pink, null));
                            holder.textElaps.setTextColor(context.getResources().getColor(R.color.white, Global.getAppContext().getTheme()));
                            holder.tvDrink.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_rectangle_pink, null));
                        }
                    }
                    // A positive RemainingTime is shown in pink as minutes over the limit, e.g. 7
                    // gives "7分超過".
                    if (table.RemainingTime > 0) {
                        // 残時間がないため経過時間から、超過時間を表示
                        work = table.RemainingTime;
                        holder.textElaps.setVisibility(View.VISIBLE);
                        holder.textElaps.setText(work + "分超過");
                        holder.textElaps.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_rectangle_pink, null));
                        holder.textElaps.setTextColor(context.getResources().getColor(R.color.white, Global.getAppContext().getTheme()));
                        holder.tvDrink.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_rectangle_pink, null));
                    }
                }
                // Exactly zero is checked outside the nonzero block and shows 残 0分 in pink.
                if ( table.RemainingTime == 0 ) {
                    holder.textElaps.setVisibility(View.VISIBLE);
                    holder.textElaps.setText("残 0分");
                    holder.textElaps.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_rectangle_pink, null));
                    holder.textElaps.setTextColor(context.getResources().getColor(R.color.white, Global.getAppContext().getTheme()));
                    holder.tvDrink.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_rectangle_pink, null));
                }

            } else {
                // 経過時間を表示する
                holder.textElaps.setVisibility(View.VISIBLE);
                holder.textElaps.setText("来店 " + table.ElapsTime + "分");
                holder.textElaps.setBackground(null);
                holder.textElaps.setTextColor(context.getResources().getColor(R.color.text_color, Global.getAppContext().getTheme()));
            }

        } else {
            // 伝票なし
            textOrderNo = textOrderNo + String.valueOf(table.SeatCount) + "名席";
            // With no heads the order line shows the seat count, e.g. 4 seats with Smoking 1 give
            // "4名席 禁煙".
            if (table.Smoking == 1) {
                textOrderNo = textOrderNo + " 禁煙";
            }
            // Preparation 1 shows a green 準備中 label; the tile background turns green further down
            // only if the table also has no reservation.
            if ( table.Preparation ==1 ) {
                // 準備中を表示
                holder.textElaps.setVisibility(View.VISIBLE);
                holder.textElaps.setText("準備中");
                holder.textElaps.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_rectangle_green, null));
                holder.textElaps.setTextColor(context.getResources().getColor(R.color.white, Global.getAppContext().getTheme()));
            }
        }

        // 予約＋来店
        if (table.iReserve.length > 0) {
            holder.textReserve.setVisibility(View.VISIBLE);
            if ( table.iHead.length == 0 ) {

                int Customer = table.iReserve[0].RAdultM + table.iReserve[0].RAdultW + table.iReserve[0].RChildM + table.iReserve[0].RChildW;

                // 予約のみ
                String textReserve = Bf.editTime(11, table.iReserve[0].ReserveTime);
                textReserve = textReserve + "～";
                textReserve = textReserve + "  " + Customer + "名";
                // 名前
                textReserve = textReserve + "  ";
                // This assignment replaces the seat-count text built above, so the 名席 and 禁煙 parts
                // do not appear for a reserved table without heads.
                textOrderNo = textReserve + table.iReserve[0].CustName + " " + "様";
            }
        }

        // The base layout_item drawable is set first so that a TableInfo whose saveColor is still
        // null captures it just below; later steps may replace it.
        holder.constraintLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item, null));

        holder.textOrderNo.setText(textOrderNo);

        //時間
        holder.textTime.setText(textTime);

        // Drawableを設定します。
        if ( table.saveColor == null ) {
            table.saveColor = holder.constraintLayout.getBackground();
        }

        // Background priority: several heads give magenta and replace the status label with 相席中,
        // OStatus 3 gives pink with 精算中, any other single head orange; then reservation-only blue,
        // preparing green, and last the saved drawable.
        if (table.iHead.length > 0) {

            if (table.iHead.length > 1) {
                holder.constraintLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item_magenta, null));
                // "相席"を表示
                holder.textElaps.setVisibility(View.VISIBLE);
                holder.textElaps.setText("相席中");
                holder.textElaps.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_rectangle_magenta, null));
                holder.textElaps.setTextColor(context.getResources().getColor(R.color.white, Global.getAppContext().getTheme()));
            } else if (table.iHead[0].OStatus == 3) {
                //精算中
                holder.constraintLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item_pink, null));
                // "精算中"を表示
                holder.textElaps.setVisibility(View.VISIBLE);
                holder.textElaps.setText("精算中");
                holder.textElaps.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_rectangle_pink, null));
                holder.textElaps.setTextColor(context.getResources().getColor(R.color.white, Global.getAppContext().getTheme()));

            } else {
                // オレンジで塗る
                holder.constraintLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item_orange, null));
            }

        } else if (table.iReserve.length > 0) {

            // 予約のみのテーブル
            holder.constraintLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item_blue, null));

        } else if ( table.Preparation ==1 ) {

            // 準備中のテーブル
            holder.constraintLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item_green, null));

        } else if ( table.saveColor != null ) {

            holder.constraintLayout.setBackground(table.saveColor);
        }


        //店員呼出が有る場合はレイアウトを変更します
        if (table.NotifyCall == 1) {

            // Call values 1 and 11 differ only in the mark text; both set the call background,
            // request a blink and store this drawable in saveColor, which the saved-drawable
            // branch above reuses on later binds of a table with no heads, reservation or
            // preparation.
            holder.constraintLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item_call, null));
            holder.tvMark.setVisibility(View.VISIBLE);
            holder.tvMark.setText("店員呼出");
            table.BlinkAnimation = true;
            table.saveColor = holder.constraintLayout.getBackground();

        } else if (table.NotifyCall == 11) {

            holder.constraintLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item_call, null));
            holder.tvMark.setVisibility(View.VISIBLE);
            holder.tvMark.setText("会計呼出");
            table.BlinkAnimation = true;
            table.saveColor = holder.constraintLayout.getBackground();

        } else {
            // Any other NotifyCall value clears the blink request and hides the mark, the only
            // place tvMark is hidden.
            table.BlinkAnimation = false;
            holder.tvMark.setVisibility(View.GONE);
        }

        if (table.selected) {
            // Selection is applied last among the backgrounds, so a selected tile shows
            // layout_item_select even during a call.
            holder.constraintLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item_select, null));
        }

        if (table.BlinkAnimation) {
            // 点滅アニメーションの設定読み込み
            try {
                Bf.writeLog(APP_TAG, "Animation Start.NotifyCall=" + table.NotifyCall);
                // A new AnimatorSet is loaded from R.animator.blink_animation on each bind that
                // requests a blink and is aimed at the tile's layout; the flag is cleared right
                // after start, while NotifyCall 1 or 11 sets it again on every bind.
                set = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.blink_animation);
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animation.cancel();
                        Bf.writeLog(APP_TAG, "Animation Ended");
                    }
                });
                set.setTarget(holder.constraintLayout);
                set.start();
                table.BlinkAnimation = false;

            } catch (Exception e) {
                // A failure to load or start the animation is caught so the row is still returned.
                Bf.writeLog(APP_TAG, "AnimatorSet Error", e);
            }
        }

        // The list already holds this same instance, so this stores back the object whose iHead,
        // saveColor and BlinkAnimation may have changed above.
        tables.set(position, table);

        return convertView;
    }

    // データ件数を返すメソッド
    @Override
    public int getCount() {
        return tables.size();
    }

    // 指定位置の項目データを返すメソッド
    @Override
    public TableInfo getItem(int position) {
        final TableInfo table = tables.get(position);
        return table;
    }

    // 配列を返すメソッド
    public ArrayList<TableInfo> getAllItem() {
        return tables;
    }

    // 指定位置の項目データIDを返すメソッド
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * None of these edits call notifyDataSetChanged, so the caller must notify the adapter after
     * changing the list.
     */
    public void clear() {
        tables.clear();
    }

    public void add(TableInfo table) {
        tables.add(table);
    }

    public void update(int position, TableInfo table) {
        tables.set(position, table);
    }

    public void remove(int position) {
        // Positions at or past the end are ignored rather than throwing.
        if (position >= tables.size()) {
            return;
        }
        tables.remove(position);
    }

}
