/*
 * Supplies the rows of an order-entry goods list as an Android BaseAdapter over an internal list
 * of GoodsInfo. getView inflates or recycles a row and decides what it shows: colours,
 * remaining-stock label, status mark, and which of the plus, minus, select and paint buttons
 * appear. It bases this on the item's fields, the adapter's tag and mode, and shared values in
 * Global. The plus and minus listeners change the item's Count in place. Button presses go to the
 * hosting GoodsActivity or ConfirmActivity, picked by an instanceof check on the context. On the
 * confirm grid, helper methods build guidance text listing chosen options, prices or set-course
 * children.
 */
package jp.aldanix.stafforder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds its items in one mutable list that getView and the click listeners read and write by
 * index. No mutator here calls notifyDataSetChanged, so callers must refresh the view after add,
 * update, remove or clear.
 */
public class GoodsAdapter extends BaseAdapter {
    private static final String APP_TAG = "GoodsAdapter";

    /**
     * The backing list; getAllItem hands out this same instance, so changes made through it show
     * up in the rows on the next redraw.
     */
    private ArrayList<GoodsInfo> Goods = new ArrayList<GoodsInfo>();
    private LayoutInflater inflater;
    private Context context;

    private int layoutId;    //リストの1項目分のレイアウトファイル
    /**
     * Selects the row variant. "grid_confirm" binds the guidance text and applies confirm-only
     * rules. "GoodsSetMainFragment" binds no paint button or extra text. "grid_reservegoods" shows
     * reserved counts. Any other value binds the paint button and extra text.
     */
    private String tag;
    public int LimitCount2 = 0;

    /**
     * Display mode. In 0, the select button calls onGoodsSelect. In 5, every action button is
     * hidden. In 7, 9 and 10, only the select button shows; it calls onOrderLimitSelect, and plus
     * is not disabled when stock runs out. Modes 9 and 10 also show the item image.
     */
    private int _mode = 0;

    /**
     * Gates the long press on the plus button; it stays true unless the five-argument constructor
     * turns it off.
     */
    private boolean _usingTenkey = true;
    @Override
    public int getCount() {
        return this.Goods.size();
    }

    @Override
    public GoodsInfo getItem(int position) {
        // Returns the live object, so changes to its fields affect the row; an index outside the
        // list makes ArrayList throw.
        final GoodsInfo goods = this.Goods.get(position);
        return goods;
    }
    public ArrayList<GoodsInfo> getAllItem()
    {
        return this.Goods;
    }
    @Override
    public long getItemId(int position) {
        // Every position reports 0; the listeners identify rows by the position they pass to the
        // host instead.
        return 0;
    }

    public void clear() {
        // Empties the list in place, so a list obtained earlier from getAllItem is emptied too.
        this.Goods.clear();
    }

    public void add(GoodsInfo goods) {
        this.Goods.add(goods);
    }

    public void update(int i, GoodsInfo goods)
    {
        // Replaces the entry at index i; an index outside 0..size-1 makes ArrayList throw.
        this.Goods.set(i, goods);
    }

    public void remove(int i) {
        // An index at or past the end is ignored, so removing from an empty list does nothing.
        if(i>=this.Goods.size()) return;
        this.Goods.remove(i);
    }
    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param layoutId レイアウトID
     * @param tag   タグ
     * @param mode  モード
     */
    GoodsAdapter(Context context, int layoutId, String tag, int mode) {
        super();
        // The inflater is fetched once here and reused for every new row in getView.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutId = layoutId;
        this.context = context;
        this.tag = tag;
        this._mode = mode;
        Bf.writeLog(APP_TAG, "Constractor.layoutid=" + layoutId + ".tag=" + tag + ".mode=" + mode);
    }
    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param layoutId レイアウトID
     * @param tag   タグ
     * @param mode  モード
     * @param usingTenkey   テンキーを使用するかどうか
     */
    GoodsAdapter(Context context, int layoutId, String tag, int mode, boolean usingTenkey) {
        super();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutId = layoutId;
        this.context = context;
        this.tag = tag;
        this._mode = mode;
        // Only this constructor can turn off the tenkey long press; the other leaves it true.
        this._usingTenkey = usingTenkey;
        Bf.writeLog(APP_TAG, "Constractor.layoutid=" + layoutId + ".tag=" + tag
                + ".mode=" + mode + ".usingTenkey=" + usingTenkey);
    }
    /**
     * 一覧の項目を生成する.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Binding runs in a fixed order, and later steps override earlier ones: reset, background,
        // stock label, status mark, button layout, count labels, status and stock disabling,
        // reserve label, zero-count reset, mode overrides, then fresh listeners.
        ViewHolder holder;

        if (convertView == null) {
            // Inflates without attaching, since the list view adds the returned view itself; the
            // holder stored as the tag lets recycled rows skip the findViewById calls.
            convertView = this.inflater.inflate(this.layoutId, parent, false);

            holder = new ViewHolder();

            holder.cl = (ConstraintLayout) convertView.findViewById(R.id.goods_grid);
            // The layout's own background is kept so each rebind can restore it before applying an
            // item colour or the red error colour.
            holder.clBackground = holder.cl.getBackground();
            holder.tvGoodsName = (TextView) convertView.findViewById(R.id.tvGoodsName);
            holder.buttonMinus = (Button) convertView.findViewById(R.id.buttonMinus);
            holder.buttonPlus = (Button) convertView.findViewById(R.id.buttonPlus);
            holder.buttonSelect = (Button) convertView.findViewById(R.id.buttonSelect);
            holder.tvCount = (TextView) convertView.findViewById(R.id.tvCount);
            holder.tvMark = convertView.findViewById(R.id.tvMark);
            holder.ivImage = convertView.findViewById(R.id.ivImage);
            // Which optional views are looked up depends on the tag, and views not looked up stay
            // null in the holder; some later code checks buttonImage, tvGaidance and tvMark for
            // null before use.
            if(tag.equals("grid_confirm"))
            {
                holder.tvGaidance = convertView.findViewById(R.id.tvGaidance);
                holder.buttonImage = convertView.findViewById(R.id.buttonImage);
            }else if(tag.equals("GoodsSetMainFragment"))
            {
            }  else {
                holder.buttonImage = (Button) convertView.findViewById(R.id.buttonImage);
                holder.tvEtc = (TextView) convertView.findViewById(R.id.tvEtc);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Fetched by position for binding; the plus, minus and select listeners read the list
        // again at click time, while the long-press and paint handlers keep this object.
        final GoodsInfo goods = this.Goods.get(position);

        /*
         *
         *ここから商品情報の更新
         */

        holder.buttonPlus.setEnabled(true);
        // A recycled row still carries the previous item's enabled states and visibilities, so
        // they are reset before this item's rules apply.
        holder.buttonMinus.setEnabled(true);
        holder.buttonSelect.setEnabled(true);

        holder.tvCount.setVisibility(View.INVISIBLE);

        if(holder.tvMark!=null) holder.tvMark.setVisibility(View.GONE);
        if(holder.tvGaidance!=null) holder.tvGaidance.setVisibility(View.GONE);

        //商品の色をつける
        holder.cl.setBackground(holder.clBackground);
        // Confirm rows keep the layout background; elsewhere the item's colour code is turned into
        // a drawable by Bf.getColor, and the error colour set next overrides it.
        if (!tag.equals("grid_confirm")) {
            // An empty Color string leaves the row's default background.
            if(!goods.iGoods.Color.equals(""))
                holder.cl.setBackground(Bf.getColor(context, goods.iGoods.Color));
        }

        //商品ステータスエラーの場合は背景色を赤
        if(goods.Error_GStatus || goods.Error_ZanCount || goods.Check_Count)
            holder.cl.setBackground(Bf.getColor(context, "R"));


        if (goods.iGoods.LimitCount > 0) { //在庫数が設定されている場合
            // Remaining stock is the limit minus NowCount minus this row's Count; a limit of 10
            // with 3 counted and 2 in the row gives "あと 5品". The label may be rewritten below as
            // 残り when the result is zero or less.
            int zan = goods.iGoods.LimitCount - goods.iGoods.NowCount - goods.Count;
            holder.tvCount.setVisibility(View.VISIBLE);
            holder.tvCount.setText("あと " + zan + "品");
        }

        // On the confirm grid, the guidance text depends on Function. Function 2 lists chosen
        // options, and 3 shows unit and total prices with and without tax. Functions 4 and 5 list
        // options when SelectMode is nonzero, followed by the set-course children.
        if (tag.equals("grid_confirm")) {
            // Hidden first, so Function values without guidance leave it hidden even on a recycled
            // row.
            holder.tvGaidance.setVisibility(View.GONE);
            if(goods.Function == 2 )
                displayChoice(0, holder, goods);
            if(goods.Function == 3)
                displayPrice(holder, goods);

            if (goods.Function == 4 || goods.Function == 5) {
                String option = "";
                if (goods.iGoods.SelectMode != 0) {
                    option = displayChoice(0, holder, goods);
                }
                // The option text, plus a newline, is passed as the prefix, so displaySetCource
                // writes options and children together into the guidance view, replacing what
                // displayChoice set.
                if (goods.ChildOrder.size() > 0) {
                    if (!option.equals("")) option += "\n";
                    displaySetCource(holder, goods, option);
                }
            }
            // GStatus 2 shows 欠品中 and 7 shows 停止中, and every other status hides the mark; the
            // confirm branch and the general branch below apply the same mapping.
            if (goods.iGoods.GStatus == 2) {
                holder.tvMark.setVisibility(View.VISIBLE);
                holder.tvMark.setText("欠品中");
            } else if (goods.iGoods.GStatus == 7) {
                holder.tvMark.setVisibility(View.VISIBLE);
                holder.tvMark.setText("停止中");
            } else {
                holder.tvMark.setVisibility(View.GONE);
            }
        } else if(goods.iGoods.GStatus == 2) {
            holder.tvMark.setVisibility(View.VISIBLE);
            holder.tvMark.setText("欠品中");
        }else if(goods.iGoods.GStatus == 7) {
            holder.tvMark.setVisibility(View.VISIBLE);
            holder.tvMark.setText("停止中");
        } else {
            holder.tvMark.setVisibility(View.GONE);
        }

        //選択メニュー　設定によりセットをメニュー+選択の表示にする
        if (goods.iGoods.GGroup == 5 || goods.iGoods.GGroup == 6 || goods.iGoods.SelectMode != 0) {
            // The item keeps the plus and minus pair only when its goods code is listed in
            // Global.GoodsSetList; otherwise it gets a single 選択 button. The scan stops at the
            // first match.
            boolean flg = false;
            for (int i = 0; i < Global.GoodsSetList.size(); i++) {
                if (goods.iGoods.Goods == Global.GoodsSetList.get(i)) {
                    flg = true;
                    break;
                }
            }
            if (flg) {
                holder.buttonMinus.setVisibility(View.VISIBLE);
                holder.buttonMinus.setText("ー");
                holder.buttonMinus.setEnabled(false);

                holder.buttonPlus.setVisibility(View.VISIBLE);
                holder.buttonPlus.setText("＋");

                //選択の表示
                holder.buttonSelect.setVisibility(View.INVISIBLE);
            } else {
                holder.buttonMinus.setVisibility(View.INVISIBLE);

                //+選択がない時
                holder.buttonPlus.setVisibility(View.INVISIBLE);

                //選択の表示
                holder.buttonSelect.setVisibility(View.VISIBLE);
                holder.buttonSelect.setText("選択");
                holder.buttonSelect.setTextColor(context.getResources().getColorStateList(R.color.button_body_color, null));

            }
            //選択メニューとオプションの場合OPの表示に
        } else if (goods.iGoods.GGroup != 8 && goods.iGoods.DPercent == 1) {
            holder.buttonMinus.setVisibility(View.INVISIBLE);

            //+選択がない時
            holder.buttonPlus.setVisibility(View.INVISIBLE);

            holder.buttonSelect.setVisibility(View.VISIBLE);
            holder.buttonSelect.setText("オープン");
            holder.buttonSelect.setTextColor(context.getResources().getColorStateList(R.color.button_body_color, null));
        } else {
            // Plain items show plus and minus, with minus disabled until the count check below
            // finds a positive Count.
            holder.buttonMinus.setVisibility(View.VISIBLE);
            holder.buttonMinus.setText("ー");
            holder.buttonMinus.setEnabled(false);

            //+選択がない時
            holder.buttonPlus.setVisibility(View.VISIBLE);
            holder.buttonPlus.setText("＋");

            //選択の表示
            holder.buttonSelect.setVisibility(View.INVISIBLE);
        }

        holder.tvGoodsName.setText(goods.iGoods.GoodsName);
        // On the confirm grid, an item with DPercent 1 outside group 8 shows the order's own
        // GoodsName in place of the catalog name when that name is not empty.
        if(tag.equals("grid_confirm")) {
            if (goods.iGoods.GGroup == 8 || goods.iGoods.DPercent != 1) {
            } else {
                if (!goods.GoodsName.equals("")) {
                    holder.tvGoodsName.setText(goods.GoodsName);
                }
            }
        }

        // The condition is constant, so this block runs on every bind.
        if (true)
        {
            //個数の更新
            for (int i = 0; i < Goods.size(); i++) {
                GoodsInfo work = Goods.get(i);
                // The match is by reference, so the entry found is this row's own object. When its
                // Count is positive, the plus and select labels show the count in full-width red
                // digits and minus is enabled. The field copies and the set call write that same
                // object back to position.
                if (work == goods) {
                    if (work.Count > 0) {
                        holder.buttonPlus.setText(Bf.toNumericToZenkaku(work.Count));
                        holder.buttonPlus.setTextColor(Color.RED);
                        holder.buttonSelect.setText(Bf.toNumericToZenkaku(work.Count));
                        holder.buttonSelect.setTextColor(Color.RED);
                        holder.buttonMinus.setEnabled(true);

                        goods.Count = work.Count;
                        goods.request1 = work.request1;
                        goods.request1Name = work.request1Name;
                        goods.request2 = work.request2;
                        goods.request2Name = work.request2Name;
                        goods.request3 = work.request3;
                        goods.request3Name = work.request3Name;
                        goods.request4 = work.request4;
                        goods.request4Name = work.request4Name;
                        goods.request5 = work.request5;
                        goods.request5Name = work.request5Name;
                        goods.request6 = work.request6;
                        goods.request6Name = work.request6Name;
                        goods.request7 = work.request7;
                        goods.request7Name = work.request7Name;
                        goods.request8 = work.request8;
                        goods.request8Name = work.request8Name;

                        Goods.set(position, goods);
                        break;
                    }
                }
            }

            //欠品中は選択ボタンが押せないように
            if(goods.iGoods.GStatus == 2 && !tag.equals("grid_confirm")
                    && !Global.G_TopActivity.equals("ConfirmActivity") && !goods.Error_GStatus) {
                // This disabling is skipped on the confirm grid, while ConfirmActivity is on top,
                // or when Error_GStatus is set, so those rows keep their buttons enabled.
                holder.buttonPlus.setEnabled(false);
                holder.buttonMinus.setEnabled(false);
                holder.buttonSelect.setEnabled(false);
            }
            //停止中は選択ボタンが押せないように
            if(goods.iGoods.GStatus == 7 && !tag.equals("grid_confirm")
                    && !Global.G_TopActivity.equals("ConfirmActivity") && !goods.Error_GStatus) {
                holder.buttonPlus.setEnabled(false);
                holder.buttonMinus.setEnabled(false);
                holder.buttonSelect.setEnabled(false);
            }

            if (goods.iGoods.LimitCount > 0) {
                int zan = goods.iGoods.LimitCount - goods.iGoods.NowCount - goods.Count;
                // When stock is used up, the label switches to 残り with the actual value, which can
                // be negative: a limit of 5 with 4 counted and 2 in the row gives "残り -1品".
                if(zan <= 0) {
                    holder.tvCount.setVisibility(View.VISIBLE);
                    holder.tvCount.setText("残り " + zan + "品");
                    //	 プラスボタン　「+」は無効にする（モード7,9,10以外）
                    if (!tag.equals("grid_confirm") && !Global.G_TopActivity.equals("ConfirmActivity")
                            && !Global.G_TopActivity.equals("GoodsSetMainFragment")) {
                        // Outside modes 7, 9 and 10, plus is disabled so the count can only go
                        // down; zan is already zero or less here, so minus is always enabled. This
                        // block is skipped while ConfirmActivity or GoodsSetMainFragment is the
                        // top screen.
                        if (_mode != 7 && _mode != 9 && _mode != 10) {
                            holder.buttonPlus.setEnabled(false);
                            //	マイナスボタン　「ー」は　有効にする
                            if (zan <= 0) {
                                holder.buttonMinus.setEnabled(true);
                            } else {
                                holder.buttonMinus.setEnabled(false);
                            }
                        }
                    }
                    // On the confirm grid the same rule applies whatever the top activity is.
                    if (tag.equals("grid_confirm")) {
                        if (_mode != 7 && _mode != 9 && _mode != 10) {
                            holder.buttonPlus.setEnabled(false);
                            //	マイナスボタン　「ー」は　有効にする
                            if (zan <= 0) {
                                holder.buttonMinus.setEnabled(true);
                            } else {
                                holder.buttonMinus.setEnabled(false);
                            }
                        }
                    }
                }else {
                    holder.tvCount.setVisibility(View.VISIBLE);
                    holder.tvCount.setText("あと " + zan + "品");
                }
            }



        }

        Resources resources = Global.getAppContext().getResources();
        // Paint-button state depends on Count and any saved image file, so it is recomputed on
        // every bind and again after each button press.
        setButtonImage(context, holder, goods);

        // The reserve grid shows the count from the first reservation entry with this goods code
        // and a nonzero count; tvEtc stays hidden when none matches.
        if (tag.equals("grid_reservegoods")) {
            holder.tvEtc.setVisibility(View.INVISIBLE);
            for (int i = 0; i < Global.G_IReserve.GoodsList.size(); i++) {
                if (Global.G_IReserve.GoodsList.get(i).Goods == goods.iGoods.Goods && Global.G_IReserve.GoodsList.get(i).Count != 0) {
                    holder.tvEtc.setVisibility(View.VISIBLE);
                    holder.tvEtc.setText("予約 " + Global.G_IReserve.GoodsList.get(i).Count + "品");
                    break;
                }
            }
        }
        //マイナスボタンをリセット
        if (goods.Count == 0) {
            holder.buttonPlus.setText("＋");
            holder.buttonMinus.setEnabled(false);
            holder.buttonPlus.setTextColor(context.getResources().getColorStateList(R.color.button_body_color, null));
            holder.buttonMinus.setTextColor(context.getResources().getColorStateList(R.color.button_body_color, null));
        }

        //数量変更のみの場合はボタンを非表示にする
        if(_mode == 5) {    //数量変更の場合,ペイントボタンを非表示、イメージボタンを非表示
            holder.buttonImage.setVisibility(View.INVISIBLE);
            holder.buttonPlus.setVisibility(View.INVISIBLE);
            holder.buttonMinus.setVisibility(View.INVISIBLE);
            holder.buttonSelect.setVisibility(View.INVISIBLE);
        }
        if(_mode == 7 || _mode == 9 || _mode==10) {  //商品をタッチしたら 詳細＋注文の場合
            holder.buttonImage.setVisibility(View.INVISIBLE);
            holder.buttonPlus.setVisibility(View.INVISIBLE);    //+ボタンを消す
            holder.buttonMinus.setVisibility(View.INVISIBLE);   //-ボタンを消す
            // The select label is forced to 選択 here, replacing any count written above, and these
            // mode overrides win over every earlier visibility rule.
            holder.buttonSelect.setText("選択");
            holder.buttonSelect.setVisibility(View.VISIBLE);    //選択ボタン
        }
        // Only modes 9 and 10 load the item image, through Bf.imagefileToBitmap with the file name
        // taken from iGoods.
        if((_mode == 9 || _mode==10) &&
                holder.ivImage!=null && goods.iGoods!=null) { //商品選択＋編集のモードの場合
            String imgFile = goods.iGoods.getImageFile();
            holder.ivImage.setVisibility(View.VISIBLE);
            holder.ivImage.setImageBitmap(
                    Bf.imagefileToBitmap(11,imgFile));
        }


        // Final copies let the anonymous listeners below reach this holder and row. Listeners are
        // replaced on every bind, so a recycled view acts on its current position.
        final ViewHolder capturedHolder = holder;
        final View rowView = convertView;

        holder.buttonPlus.setOnClickListener(new View.OnClickListener() {

            /**
             * 商品データ増加処理
             */
            @Override
            public void onClick(View arg0) {
                // Reads the entry at position at click time, not the one bound earlier, and
                // changes its Count in place.
                GoodsInfo goods = Goods.get(position);

                goods.Count += 1;

                capturedHolder.buttonPlus.setText(Bf.toNumericToZenkaku(goods.Count));
                capturedHolder.buttonPlus.setTextColor(Color.RED);
                //マイナスボタンの有効化
                capturedHolder.buttonMinus.setEnabled(true);

                Goods.set(position, goods);

                setButtonImage(context, capturedHolder, goods);

                // The stock label is refreshed at once: with a limit of 3 and nothing counted, the
                // third press reaches zan 0, which disables plus and shows "残り 0品".
                if (goods.iGoods.LimitCount > 0) {
                    int zan = goods.iGoods.LimitCount - goods.iGoods.NowCount - goods.Count;
                    if(zan<=0) {
                        capturedHolder.buttonPlus.setEnabled(false);
                        capturedHolder.tvCount.setVisibility(View.VISIBLE);
                        capturedHolder.tvCount.setText("残り " + zan + "品");
                    }else{
                        capturedHolder.buttonPlus.setEnabled(true);
                        capturedHolder.tvCount.setVisibility(View.VISIBLE);
                        capturedHolder.tvCount.setText("あと " + zan + "品");
                    }
                }

                if(goods.iGoods.GGroup == 8 ) {
                    // For group 8 items with Discount 1 or 2, plus is disabled once Count reaches
                    // DLimitCount, for example on the third press when DLimitCount is 3.
                    if(goods.iGoods.Discount ==1 || goods.iGoods.Discount ==2 ) { //割引個数設定の場合
                        if(goods.iGoods.DLimitCount <= goods.Count) { //　割引個数に達した場合
                            capturedHolder.buttonPlus.setEnabled(false);
                        }
                    }
                }
                //-----Activity側に処理を移譲する-------
                if (context instanceof GoodsActivity) {
                    ((GoodsActivity) context).onGoodsSelect(position, goods,tag,false, false);
                }
                // Either host gets the same call, chosen by the context's type, and a context of
                // any other type gets no callback. The plus press passes false for both trailing
                // flags; minus sets the first to true and select the second.
                if (context instanceof ConfirmActivity) {
                    ((ConfirmActivity) context).onGoodsSelect(position,goods,tag,false, false);
                }
            }

        });

        // plusボタンのロングクリック
        holder.buttonPlus.setOnLongClickListener(new View.OnLongClickListener() {
            // Returns true in every branch, consuming the long press so the plus click handler
            // does not also run. Unlike that handler, this one uses the item captured when the row
            // was bound.
            @Override
            public boolean onLongClick(View arg0) {
                //-----Activity側に処理を移譲する-------
                if(!_usingTenkey) return true;   //コンストラクタのパラメーターがfalseの場合は処理しない

                if(goods.iGoods.GGroup == 8) {  //グループがオープンの場合はテンキー入力しない
                    return true;
                }

                if (context instanceof GoodsActivity) {
                    ((GoodsActivity) context).onGoodsTenkeyRequest(
                            rowView,position, goods,tag,false, false);
                }
                if (context instanceof ConfirmActivity) {
                    ((ConfirmActivity) context).onGoodsTenkeyRequest(
                            rowView,position, goods,tag,false, false);
                }
                return true;
            }
        });
        holder.buttonMinus.setOnClickListener(new View.OnClickListener() {

            /**
             * 商品データ減少処理
             */
            @Override
            public void onClick(View arg0) {
                //-----Activity側に処理を移譲する-------
                GoodsInfo goods = Goods.get(position);

                // Count is decremented with no lower bound, so this relies on minus being disabled
                // whenever Count is 0, as getView and the reset below arrange; for example, 1
                // becomes 0 and the labels return to ＋.
                goods.Count -= 1;

                capturedHolder.buttonPlus.setText(Bf.toNumericToZenkaku(goods.Count));
                capturedHolder.buttonPlus.setTextColor(Color.RED);
                //プラスボタンの有効化
                capturedHolder.buttonPlus.setEnabled(true);

                if (goods.Count == 0) {
                    //マイナスボタンのリセット
                    capturedHolder.buttonPlus.setText("＋");
                    capturedHolder.buttonMinus.setEnabled(false);
                    capturedHolder.buttonPlus.setTextColor(context.getResources().getColorStateList(R.color.button_body_color, null));
                    capturedHolder.buttonMinus.setTextColor(context.getResources().getColorStateList(R.color.button_body_color, null));
                }

                setButtonImage(context, capturedHolder, goods);
                // Stored after the paint-button update; the entry is the same object read at the
                // top, so the list already holds the new Count.
                Goods.set(position, goods);

                if (goods.iGoods.LimitCount > 0) {
                    int zan = goods.iGoods.LimitCount - goods.iGoods.NowCount - goods.Count;
                    // While GoodsSetMainFragment is on top, plus stays enabled even with no stock
                    // left.
                    if(zan<=0){
                        //メインからのグループ表示の場合はプラスボタンを消さない
                        if(!Global.G_TopActivity.equals("GoodsSetMainFragment"))
                            capturedHolder.buttonPlus.setEnabled(false);
                        capturedHolder.tvCount.setVisibility(View.VISIBLE);
                        capturedHolder.tvCount.setText("残り " + zan + "品");
                    }else{
                        capturedHolder.buttonPlus.setEnabled(true);
                        capturedHolder.tvCount.setVisibility(View.VISIBLE);
                        capturedHolder.tvCount.setText("あと " + zan + "品");
                    }
                }

                if (context instanceof GoodsActivity) {
                    ((GoodsActivity) context).onGoodsSelect(position,
                            goods, tag,true, false);
                }
                if (context instanceof ConfirmActivity) {
                    ((ConfirmActivity) context).onGoodsSelect(position,
                            goods, tag,true, false);
                }
            }
        });

        //selectボタンのクリック処理
        holder.buttonSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                //-----Activity側に処理を移譲する-------
                capturedHolder.buttonSelect.setEnabled(false);
                // The button is disabled for 500 ms and re-enabled by a Handler on this thread's
                // looper, so a quick double tap reaches the host only once.
                final Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        capturedHolder.buttonSelect.setEnabled(true);
                    }
                }, 500);       //0.5秒後処理を実行

                // The set call stores the same object back, leaving the list unchanged.
                final GoodsInfo goods = Goods.get(position);
                Goods.set(position, goods);

                if(goods.iGoods.LimitCount>0){
                    int zan = goods.iGoods.LimitCount - goods.iGoods.NowCount - goods.Count;
                    // Unlike the plus and minus paths, used-up stock shows a fixed "残り 0品" here
                    // rather than the actual, possibly negative, value.
                    if (zan <= 0 ) {
                        capturedHolder.tvCount.setVisibility(View.VISIBLE);
                        capturedHolder.tvCount.setText("残り 0品");
                    }else{
                        capturedHolder.tvCount.setVisibility(View.VISIBLE);
                        capturedHolder.tvCount.setText("あと "+ zan + "品");
                    }
                }
                setButtonImage(context, capturedHolder,goods);
                // Only mode 0 forwards the press as onGoodsSelect. Modes 7, 9 and 10 call
                // onOrderLimitSelect on a GoodsActivity host, and other modes only refresh the
                // label and paint button.
                if(_mode==0) {
                    if (context instanceof GoodsActivity) {
                        Bf.writeLog(APP_TAG, "buttonSelect Press.GoodsActivity.onGoodsSelect call");
                        // With G_LogOutput set to 1, each nonzero choice slot is logged with its
                        // name and count before the host is called.
                        if(Global.G_LogOutput==1) {
                            if (goods.request1 != 0)
                                Bf.writeLog(APP_TAG, "子.choice1." + goods.request1Name + ".count=" + goods.request1);
                            if (goods.request2 != 0)
                                Bf.writeLog(APP_TAG, "子.choice2." + goods.request2Name + ".count=" + goods.request2);
                            if (goods.request3 != 0)
                                Bf.writeLog(APP_TAG, "子.choice3." + goods.request3Name + ".count=" + goods.request3);
                            if (goods.request4 != 0)
                                Bf.writeLog(APP_TAG, "子.choice4." + goods.request4Name + ".count=" + goods.request4);
                            if (goods.request5 != 0)
                                Bf.writeLog(APP_TAG, "子.choice5." + goods.request5Name + ".count=" + goods.request5);
                            if (goods.request6 != 0)
                                Bf.writeLog(APP_TAG, "子.choice6." + goods.request6Name + ".count=" + goods.request6);
                            if (goods.request7 != 0)
                                Bf.writeLog(APP_TAG, "子.choice7." + goods.request7Name + ".count=" + goods.request7);
                            if (goods.request8 != 0)
                                Bf.writeLog(APP_TAG, "子.choice8." + goods.request8Name + ".count=" + goods.request8);
                        }


                        ((GoodsActivity) context).onGoodsSelect(position,
                                goods, tag, false,  true);
                    }
                    if (context instanceof ConfirmActivity) {

                        Bf.writeLog(APP_TAG, "buttonSelect Press.ConfirmActivity.onGoodsSelect call");
                        ((ConfirmActivity) context).onGoodsSelect(position,
                                goods, tag, false, true);
                    }
                }
                if(_mode == 7 || _mode == 9 ||
                        _mode == 10) {
                    if (context instanceof GoodsActivity) {
                        Bf.writeLog(APP_TAG, "buttonSelect Press.GoodsActivity.onOrderLimitSelect call");
                        ((GoodsActivity) context).onOrderLimitSelect(
                                rowView, position, goods);
                    }
                }
            }
        });

        // Only rows that bound a paint button get this listener, and it passes the item captured
        // at bind time.
        if(holder.buttonImage!=null) {
            //paintボタンのクリック処理
            holder.buttonImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    //-----Activity側に処理を移譲する-------
                    if (context instanceof GoodsActivity) {
                        ((GoodsActivity) context).onGoodsPaintRequest(
                                rowView, position, goods, tag);
                    }
                    if (context instanceof ConfirmActivity) {
                        ((ConfirmActivity) context).onGoodsPaintRequest(
                                rowView, position, goods, tag);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Caches one row's views. The paint button, guidance text and extra text are null for tags
     * that don't bind them.
     */
    class ViewHolder {
        boolean GoodsColor = false;
        ConstraintLayout cl;
        Drawable clBackground;
        TextView tvGoodsName;  //商品名
        Button buttonMinus;
        Button buttonPlus;
        TextView tvCount;      //残り数
        TextView tvEtc;        //予約数
        Button buttonImage;
        Button buttonSelect;
        TextView tvGaidance;
        TextView tvMark;
        ImageView ivImage;
    }
    /**
     * Does nothing when the row has no paint button, and hides the button when
     * Global.G_HandWritingRequest is 0. Otherwise the button is enabled only when Count is
     * positive. With a saved imageFile, a counted item gets the magenta background and white text;
     * without one, the default background is kept and the text colour follows DarkMode. Exceptions
     * are logged, not thrown.
     */
    private void setButtonImage(Context context,
                                ViewHolder holder, GoodsInfo goods)
    {
        try{
            if(holder.buttonImage!=null) {
                //ペイント不要の場合はボタンを消す
                if (Global.G_HandWritingRequest == 0) {
                    holder.buttonImage.setVisibility(View.INVISIBLE);
                } else {
                    Resources resources = Global.getAppContext().getResources();
                    holder.buttonImage.setVisibility(View.VISIBLE);
                    if (goods.imageFile != null && !goods.imageFile.equals("")) {

                        if (goods.Count == 0) {
                            holder.buttonImage.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.button_body_state, null));
                            holder.buttonImage.setEnabled(false);
                            if (Global.DarkMode)
                                holder.buttonImage.setTextColor(resources.getColor(R.color.lightgray, null));
                            else
                                holder.buttonImage.setTextColor(resources.getColor(R.color.lightgray, null));
                        } else {
                            holder.buttonImage.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_rectangle_magenta, null));
                            holder.buttonImage.setTextColor(resources.getColor(R.color.white, null));
                            holder.buttonImage.setEnabled(true);
                        }
                    } else {

                        if (goods.Count == 0) {
                            holder.buttonImage.setEnabled(false);
                            if (Global.DarkMode)
                                holder.buttonImage.setTextColor(resources.getColor(R.color.lightgray, null));
                            else
                                holder.buttonImage.setTextColor(resources.getColor(R.color.lightgray, null));
                        } else {
                            holder.buttonImage.setEnabled(true);
                            if (Global.DarkMode)
                                holder.buttonImage.setTextColor(resources.getColor(R.color.white, null));
                            else
                                holder.buttonImage.setTextColor(resources.getColor(R.color.text_color, null));
                        }
                        holder.buttonImage.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.button_body_state, null));
                    }
                }
            }
        }catch (Exception ex)
        {
            Bf.writeLog(APP_TAG,"setButtonImage Error",ex);
        }
    }
    /**
     * 選択品の名前と個数を案内欄に表示する
     * @param nest  呼び出し元の階層
     * @param holder 表示先
     * @param goods 商品
     * @return 表示した文字列
     */
    private String displayChoice(int nest, final ViewHolder holder,
                                 final GoodsInfo goods)
    {
        // Collects the eight choice slots in order, keeping only positive counts. Each slot
        // becomes one line: name, "   × ", and the full-width count left-padded with spaces to six
        // characters, so slots 1 and 3 with counts give two lines. The guidance view is shown only
        // when a line exists. The text is returned so the caller can prefix set-course lines; an
        // empty string means no choices.
        String option = "";
        try {
            List<Integer> count = new ArrayList<Integer>();
            List<String> name = new ArrayList<String>();
            if (goods.request1 > 0) {
                count.add(goods.request1);
                name.add(goods.request1Name);
            }
            if (goods.request2 > 0) {
                count.add(goods.request2);
                name.add(goods.request2Name);
            }
            if (goods.request3 > 0) {
                count.add(goods.request3);
                name.add(goods.request3Name);
            }
            if (goods.request4 > 0) {
                count.add(goods.request4);
                name.add(goods.request4Name);
            }
            if (goods.request5 > 0) {
                count.add(goods.request5);
                name.add(goods.request5Name);
            }
            if (goods.request6 > 0) {
                count.add(goods.request6);
                name.add(goods.request6Name);
            }
            if (goods.request7 > 0) {
                count.add(goods.request7);
                name.add(goods.request7Name);
            }
            if (goods.request8 > 0) {
                count.add(goods.request8);
                name.add(goods.request8Name);
            }
            for(int i=0;i<count.size();i++){
                if(!option.equals("")) option += "\n";
                option += name.get(i);
                option += "   × ";
                option += String.format("%6s",Bf.toNumericToZenkaku(count.get(i)));

            }

            if (!option.equals("")) {
                holder.tvGaidance.setVisibility(View.VISIBLE);
                holder.tvGaidance.setText(option);
            }
        } catch(Exception ex){
            Bf.writeLog(APP_TAG, "displayChoice Error",ex);
        }finally{
        }
        return option;
    }
    private void displayPrice(final ViewHolder holder,
                              final GoodsInfo goods)
    {
        try{
            // Builds two lines: the tax-excluded unit price and total, then the tax-included ones,
            // each formatted by Bf.editInt32. Needs tvGaidance, which only the confirm grid binds;
            // failures are logged.
            String option = "";
            option += "税抜 @" + Bf.editInt32(1, goods.Zeinuki);
            option += "  ";
            option += "税抜計 " + Bf.editInt32(1, goods.TotalZeinuki);
            option += "\n";
            option += "税込 @" + Bf.editInt32(1, goods.Zeikomi);
            option  += "  ";
            option += "税込計 " + Bf.editInt32(1, goods.TotalZeikomi);

            holder.tvGaidance.setVisibility(View.VISIBLE);
            holder.tvGaidance.setText(option);
        } catch(Exception ex){
            Bf.writeLog(APP_TAG, "displayPrice Error",ex);
        }finally{
        }
        return;
    }
    private void displaySetCource(final ViewHolder holder,
                                  final GoodsInfo goods)
    {
        // Delegates with an empty prefix, so only the children are listed.
        String childName = "";
        displaySetCource(holder, goods, childName);
    }

    private void displaySetCource(final ViewHolder holder,
                                  final GoodsInfo goods, String childName)
    {
        try{
            // Each child with a nonzero Count adds lines after the prefix. A child whose goods
            // code is 0 shows 選択品はありません; any other shows its name and padded count. When any of
            // the child's choice slots is nonzero, a parenthesised line of name × count pairs
            // joined by " , " follows.
            int size = goods.ChildOrder.size();
            for (int i = 0; i < size; i++) {

                GoodsInfo child = goods.ChildOrder.get(i);
                if (child.Count == 0) continue;

                if(!childName.equals("")) childName += "\n";

                if (child.iGoods.Goods == 0) {           //選択品は有りません
                    childName  += "選択品はありません";
                }else{  //選択品がある場合
                    childName += child.iGoods.GoodsName;
                    childName += "   × ";
                    childName += String.format("%6s",Bf.toNumericToZenkaku(child.Count));

                    String childChoice = "";
                    if (child.request1 != 0) {
                        if(!childChoice.equals("")) childChoice += " , ";
                        childChoice += child.request1Name + " × " + Bf.toNumericToZenkaku(child.request1);
                    }
                    if (child.request2 != 0) {
                        if(!childChoice.equals("")) childChoice += " , ";
                        childChoice += child.request2Name + " × " + Bf.toNumericToZenkaku(child.request2);
                    }
                    if (child.request3 != 0) {
                        if(!childChoice.equals("")) childChoice += " , ";
                        childChoice += child.request3Name + " × " + Bf.toNumericToZenkaku(child.request3);
                    }
                    if (child.request4 != 0) {
                        if(!childChoice.equals("")) childChoice += " , ";
                        childChoice += child.request4Name + " × " + Bf.toNumericToZenkaku(child.request4);
                    }
                    if (child.request5 != 0) {
                        if(!childChoice.equals("")) childChoice += " , ";
                        childChoice += child.request5Name + " × " + Bf.toNumericToZenkaku(child.request5);
                    }
                    if (child.request6 != 0) {
                        if(!childChoice.equals("")) childChoice += " , ";
                        childChoice += child.request6Name + " × " + Bf.toNumericToZenkaku(child.request6);
                    }
                    if (child.request7 != 0) {
                        if(!childChoice.equals("")) childChoice += " , ";
                        childChoice += child.request7Name + " × " + Bf.toNumericToZenkaku(child.request7);
                    }
                    if (child.request8 != 0) {
                        if(!childChoice.equals("")) childChoice += " , ";
                        childChoice += child.request8Name + " × " + Bf.toNumericToZenkaku(child.request8);
                    }
                    if(!childChoice.equals("")) {
                        childName += "\n(" + childChoice + ")        ";
                    }
                }
            }
            // The view is updated only when something was produced, so an empty result leaves any
            // earlier guidance text in place.
            if(!childName.equals("")) {
                holder.tvGaidance.setVisibility(View.VISIBLE);
                holder.tvGaidance.setText(childName);
            }

        } catch(Exception ex){
            Bf.writeLog(APP_TAG, "displaySetCource Error",ex);
        }finally{
        }
    }

}
