/*
 * Shows the current order's detail lines in a grid inside a popup-style panel of the self-order
 * screen. onViewCreated attaches a SelfOrderListAdapter to the grid, styles the panel, header and
 * footer from the Global.Self.PopupWindow settings through setupLayout, and wires the close
 * button. onResume posts display() to the grid. display() rebuilds the rows from Global.G_IDetail,
 * joins each line with goods data and stock status, applies limit checks and groups child lines
 * under their parent. It then calls displayUpdate(), which adds the pending counts from
 * Global.G_Order. Touches on the base layout and the grid, and item clicks, restart the activity's
 * timer with code 11.
 */
package jp.aldanix.stafforder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

// オーダー明細表示画面
public class SelfOrderListFragment
    extends Fragment
    implements AdapterView.OnItemClickListener, View.OnTouchListener {

    final static private String APP_TAG = "SelfOrderListFragment"; // ログ用アプリケーションタグ

    /**
     * Application object cast in onViewCreated and again on each onResume.
     */
    private Global _global = null;
    private Context _context = null;
    /**
     * Root view kept from onViewCreated; onResume, setupLayout, display and fadeout look up their
     * views through it, so it must be set before any of them run.
     */
    private View _view = null;
    private Activity _activity = null;

    /**
     * Created once per view in onViewCreated; each display() empties and refills it rather than
     * replacing it.
     */
    private SelfOrderListAdapter _adapter = null;
    private SelfGoodsFragment _selfGoodsFragment = null;
    private int _level = 0;
    private ArrayList<SelfMenuInfo> _menu = new ArrayList<SelfMenuInfo>();

    /**
     * Takes no arguments: everything the fragment shows is read from Global statics when the view
     * is created and each time display() runs.
     */
    public static SelfOrderListFragment newInstance() {
        SelfOrderListFragment fragment = new SelfOrderListFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bf.writeLog(APP_TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bf.writeLog(APP_TAG, "onCreateView");

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_self_order_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bf.writeLog(APP_TAG, "onViewCreated");

        // Viewを退避
        _view = view;

        // コンテキストなどを準備
        _activity = getActivity();
        _context = getContext();
        // The cast requires the app's Application class to be Global, and getActivity() is
        // non-null here because the view has just been created for an attached fragment.
        _global = (Global) _activity.getApplication();

        // Orientation and DarkMode are shared statics that this fragment overwrites for the rest
        // of the app.
        Global.Orientation = getResources().getConfiguration().orientation;
        // isNightModeActive exists only from API 30 (R), so on older devices Global.DarkMode keeps
        // whatever value it already had.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (_activity.getTheme().getResources().getConfiguration().isNightModeActive()) {
                Bf.writeLog(APP_TAG, "DarkMode=true");
                Global.DarkMode = true;
            } else {
                Bf.writeLog(APP_TAG, "DarkMode=false");
                Global.DarkMode = false;
            }
        }

        // GridViewにデータをセットする
        GridView gridview = (GridView) view.findViewById(R.id.gridview);
        // Each grid cell is inflated from grid_self_history; the adapter starts empty until
        // display() fills it.
        _adapter = new SelfOrderListAdapter(getContext(), R.layout.grid_self_history, "SelfOrderListFragment");

        // リストが空の場合のText設定
        TextView emptyTextView = view.findViewById(R.id.emptyTextView);
        // The grid switches to emptyTextView whenever the adapter count is zero; display() sets
        // that view's text.
        gridview.setEmptyView(emptyTextView);

        // リストに接続する
        gridview.setAdapter(_adapter);
        // Item clicks only restart the activity timer (see onItemClick); they do not open or
        // change anything.
        gridview.setOnItemClickListener(this);

        // 画面表示準備
        setupLayout(view);

        // ボタンの動作準備
        buttonExecuting(view);
    }

    @Override
    public void onStart() {
        super.onStart();

        Bf.writeLog(APP_TAG, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            Bf.writeLog(APP_TAG, "onResume");

            // コンテキストなどを準備
            _activity = getActivity();
            _context = getContext();
            // Context and application are fetched again on every resume, so references stay tied
            // to the activity the fragment is currently attached to.
            _global = (Global) _activity.getApplication();

            GridView gridImage = (GridView) _view.findViewById(R.id.gridview);
            // Posting defers display() until the grid's message queue runs, after the view is
            // attached and laid out. Each resume therefore rebuilds the list from Global, so order
            // changes made while paused appear.
            gridImage.post(() -> {
                // 表示する
                display();
            });
        } catch (Exception ex)
        {
            Bf.writeLog(APP_TAG,"onResume Error", ex);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Bf.writeLog(APP_TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();

        Bf.writeLog(APP_TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Bf.writeLog(APP_TAG, "onDestroy");
    }

    // ユーザ操作のイベントを受け付ける
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        try {
            Bf.writeLog(APP_TAG, "onTouch." + motionEvent.toString());

            // アクションを取得する
            switch (motionEvent.getAction()) {
                // Only ACTION_DOWN restarts the timer; moves, ups and cancels are ignored, so one
                // gesture resets it once.
                case MotionEvent.ACTION_DOWN:
                    if (_activity != null && _activity instanceof SelfMainActivity) {
                        SelfMainActivity activity = (SelfMainActivity) _activity;
                        activity.timerReset(11);
                    }
                    break;
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onTouch Error", ex);
        }
        // Returning false never consumes the event, so child views and other handlers still
        // receive the touch.
        return false;
    }

    // 表示準備を行う
    private boolean setupLayout(View view) {
        try
        {
            Bf.writeLog(APP_TAG, "setupLayout");

            // ベースレイアウトを定義します
            ConstraintLayout fragment_self_order_list = (ConstraintLayout) _view.findViewById(R.id.fragment_self_order_list);
            // This fragment's onTouch is hooked to the base layout so touches outside the grid
            // also restart the timer.
            fragment_self_order_list.setOnTouchListener(this);

            // Main Layoutの調整を行う
            ConstraintLayout clMain = (ConstraintLayout) _view.findViewById(R.id.clMain);
            // Values 0 and 100 leave the base background unchanged. Only exact multiples of ten
            // from 10 to 90 select one of the layout_block colors, so a value such as 25 also
            // leaves it unchanged.
            if (Global.Self.PopupWindow.NameOpacity != 0.0f && Global.Self.PopupWindow.NameOpacity != 100.0f) {
                if (Global.Self.PopupWindow.NameOpacity == 10.0f) {
                    fragment_self_order_list.setBackgroundColor(getResources().getColor(R.color.layout_block_10, Global.getAppContext().getTheme()));
                }
                if (Global.Self.PopupWindow.NameOpacity == 20.0f) {
                    fragment_self_order_list.setBackgroundColor(getResources().getColor(R.color.layout_block_20, Global.getAppContext().getTheme()));
                }
                if (Global.Self.PopupWindow.NameOpacity == 30.0f) {
                    fragment_self_order_list.setBackgroundColor(getResources().getColor(R.color.layout_block_30, Global.getAppContext().getTheme()));
                }
                if (Global.Self.PopupWindow.NameOpacity == 40.0f) {
                    fragment_self_order_list.setBackgroundColor(getResources().getColor(R.color.layout_block_40, Global.getAppContext().getTheme()));
                }
                if (Global.Self.PopupWindow.NameOpacity == 50.0f) {
                    fragment_self_order_list.setBackgroundColor(getResources().getColor(R.color.layout_block_50, Global.getAppContext().getTheme()));
                }
                if (Global.Self.PopupWindow.NameOpacity == 60.0f) {
                    fragment_self_order_list.setBackgroundColor(getResources().getColor(R.color.layout_block_60, Global.getAppContext().getTheme()));
                }
                if (Global.Self.PopupWindow.NameOpacity == 70.0f) {
                    fragment_self_order_list.setBackgroundColor(getResources().getColor(R.color.layout_block_70, Global.getAppContext().getTheme()));
                }
                if (Global.Self.PopupWindow.NameOpacity == 80.0f) {
                    fragment_self_order_list.setBackgroundColor(getResources().getColor(R.color.layout_block_80, Global.getAppContext().getTheme()));
                }
                if (Global.Self.PopupWindow.NameOpacity == 90.0f) {
                    fragment_self_order_list.setBackgroundColor(getResources().getColor(R.color.layout_block_90, Global.getAppContext().getTheme()));
                }
            }
            // Border 0 draws the main panel with a GradientDrawable: fill from BackColor, or
            // transparent when that is empty, plus a 2-pixel stroke only when BorderColor is set.
            // Any other Border value uses a flat color and zero padding instead.
            if (Global.Self.PopupWindow.Border == 0) {
                GradientDrawable bgShape = new GradientDrawable();
                if (!Global.Self.PopupWindow.BackColor.equals("")) {
                    bgShape.setColor(Bf.getColorToARGB(Global.Self.PopupWindow.BackColor));
                } else {
                    bgShape.setColor(getResources().getColor(R.color.transparent, null));
                }
                if (Global.Self.PopupWindow.BorderColor != null && !Global.Self.PopupWindow.BorderColor.equals("")) {
                    bgShape.setStroke(2, Bf.getColorToARGB(Global.Self.PopupWindow.BorderColor));
                }
                clMain.setBackground(bgShape);
            } else {
                if (Global.Self.PopupWindow.BackColor != null && !Global.Self.PopupWindow.BackColor.equals("")) {
                    clMain.setBackgroundColor(Bf.getColorToARGB(Global.Self.PopupWindow.BackColor));
                } else {
                    // With no popup back color, the panel falls back to the general screen back
                    // color from Setting.
                    clMain.setBackgroundColor(Bf.getColorToARGB(Global.Self.Setting.BackColor));
                }
                clMain.setPadding(0, 0, 0, 0); // ボーダーを極力無くしたい
            }

            // Top/Bottomの背景配色を行う
            ConstraintLayout clTop = (ConstraintLayout) view.findViewById(R.id.clTop);
            // Header and footer share one rule: TitleBackColor when set, otherwise
            // Setting.BackColor, so both bars always match.
            if (Global.Self.PopupWindow.TitleBackColor != null && !Global.Self.PopupWindow.TitleBackColor.equals("")) {
                clTop.setBackgroundColor(Bf.getColorToARGB(Global.Self.PopupWindow.TitleBackColor));
            } else {
                clTop.setBackgroundColor(Bf.getColorToARGB(Global.Self.Setting.BackColor));
            }
            ConstraintLayout clBottom = (ConstraintLayout) view.findViewById(R.id.clBottom);
            if (Global.Self.PopupWindow.TitleBackColor != null && !Global.Self.PopupWindow.TitleBackColor.equals("")) {
                clBottom.setBackgroundColor(Bf.getColorToARGB(Global.Self.PopupWindow.TitleBackColor));
            } else {
                clBottom.setBackgroundColor(Bf.getColorToARGB(Global.Self.Setting.BackColor));
            }

            // 閉じるボタン
            Button buttonClose = (Button) view.findViewById(R.id.buttonClose);
            Global.Self.setButtonAppearance(21, buttonClose, true);
            // Language texts may contain HTML markup, so they are parsed with the legacy mode
            // before being shown.
            buttonClose.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8100), Html.FROM_HTML_MODE_LEGACY));

            // Acknowledgement Soundに変更
            if (Global.Self.Setting.SoundTouch > 0) {
                buttonClose.setSoundEffectsEnabled(false);
            }

            // テーブル番号
            TextView tvTableNox = (TextView) view.findViewById(R.id.tvTableNox);
            // The null checks let layout variants that lack these text views inflate without
            // failing.
            if (tvTableNox != null) {
                tvTableNox.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.TitleForeColor));
                tvTableNox.setTextSize(Global.Self.Setting.ControlFontSize);
            }
            TextView tvTableNo = (TextView) view.findViewById(R.id.tvTableNo);
            if (tvTableNo != null) {
                tvTableNo.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.TitleForeColor));
                tvTableNo.setText(Global.Self.FloorName + " " + Global.Self.TableName);
                tvTableNo.setTextSize(Global.Self.Setting.ControlFontSize);
            }
            // オーダー番号
            TextView tvOrderNox = (TextView) view.findViewById(R.id.tvOrderNox);
            if (tvOrderNox != null) {
                tvOrderNox.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.TitleForeColor));
            }
            TextView tvOrderNo = (TextView) view.findViewById(R.id.tvOrderNo);
            if (tvOrderNo != null) {
                // %06d zero-pads the order number to six digits, for example OrderNo 42 shows as
                // "000042".
                tvOrderNo.setText(String.format("%06d", Global.G_IHead.OrderNo));
                tvOrderNo.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.TitleForeColor));
            }

            // タイトル
            TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            if (tvTitle != null) {
                tvTitle.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8245), Html.FROM_HTML_MODE_LEGACY));
                tvTitle.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.TitleForeColor));
            }
            // 説明
            TextView tvGaidance = (TextView) view.findViewById(R.id.tvGaidance);
            if (tvGaidance != null) {
                String gaidance = Global.Self.Lang.getLanguage(8260);
                // An empty or missing guidance text hides the view with GONE, so it takes no space
                // in the header.
                if (gaidance == null || gaidance.equals("")) {
                    tvGaidance.setVisibility(View.GONE);
                } else {
                    tvGaidance.setText(Html.fromHtml(gaidance, Html.FROM_HTML_MODE_LEGACY));
                    tvGaidance.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.TitleForeColor));
                }
            }

            // 合計金額
            TextView tvTotal = (TextView) view.findViewById(R.id.tvTotal);
            TextView tvTotalx = (TextView) view.findViewById(R.id.tvTotalx);
            TextView tvTotalx2 = (TextView) view.findViewById(R.id.tvTotalx2);
            TextView tvAmari = (TextView) view.findViewById(R.id.tvAmari);
            TextView tvAmarix = (TextView) view.findViewById(R.id.tvAmarix);
            TextView tvWarikanx = (TextView) view.findViewById(R.id.tvWarikanx);
            TextView tvWarikan = (TextView) view.findViewById(R.id.tvWarikan);

            // HistroryPrice 1 hides every amount with INVISIBLE, which keeps their space in the
            // layout. The three total views are used without null checks, and when tvAmari exists
            // the other split-bill views are assumed to exist too.
            if (Global.Self.Common.HistroryPrice == 1) {
                tvTotal.setVisibility(View.INVISIBLE);
                tvTotalx.setVisibility(View.INVISIBLE);
                tvTotalx2.setVisibility(View.INVISIBLE);
                if (tvAmari != null) {
                    tvAmari.setVisibility(View.INVISIBLE);
                    tvAmarix.setVisibility(View.INVISIBLE);
                    tvWarikanx.setVisibility(View.INVISIBLE);
                    tvWarikan.setVisibility(View.INVISIBLE);
                }
            } else {
                if (tvTotal != null) {
                    // Mode 3 shows the amount before tax. For example, Total 1100, UTax 100 and
                    // STax 0 display as 1000; every other mode shows Total unchanged.
                    if (Global.Self.Common.HistroryPrice == 3) {
                        // 税込金額から消費税を引いたものとする
                        tvTotal.setText(Bf.editInt32(1, Global.G_IHead.Total - (Global.G_IHead.UTax + Global.G_IHead.STax)));
                    } else {
                        tvTotal.setText(Bf.editInt32(1, Global.G_IHead.Total));
                    }
                    tvTotal.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.TitleForeColor));
                }
                if (tvTotalx != null) {
                    // Modes 3 and 4 use the label text 8246; all other modes use 8241.
                    if (Global.Self.Common.HistroryPrice == 3 || Global.Self.Common.HistroryPrice == 4) {
                        tvTotalx.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8246), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        tvTotalx.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8241), Html.FROM_HTML_MODE_LEGACY));
                    }
                    tvTotalx.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.TitleForeColor));
                }
                if (tvTotalx2 != null) {
                    // 消費税額の表示
                    if (Global.Self.Common.HistroryPrice == 0 || Global.Self.Common.HistroryPrice == 4) {
                        tvTotalx2.setVisibility(View.INVISIBLE);
                    } else {
                        String tax = Bf.editInt32(1, (Global.G_IHead.UTax + Global.G_IHead.STax));
                        tvTotalx2.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8242).replace("%1", tax), Html.FROM_HTML_MODE_LEGACY));
                        tvTotalx2.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.TitleForeColor));
                    }
                }

                if (tvAmari != null) {
                    int warikan, amari;
                    // Only the adult male and female guest counts are used to split the bill.
                    int guest = Global.G_IHead.ComingAdultM + Global.G_IHead.ComingAdultW;

                    // 割り勘額計算
                    if (guest == 0) {
                        warikan = 0;
                    } else {
                        // Integer division. For example, Total 1000 with 3 guests gives a share of
                        // 333 and a remainder of 1, always based on the full Total whatever the
                        // price mode.
                        warikan = Global.G_IHead.Total / guest;
                    }
                    // 割り勘余り計算
                    if (guest == 0) {
                        amari = 0;
                    } else {
                        amari = Global.G_IHead.Total % guest;
                    }

                    // 割り勘項目準備
                    if (tvWarikanx != null) {
                        tvWarikanx.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8243), Html.FROM_HTML_MODE_LEGACY));
                        tvWarikanx.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.TitleForeColor));
                    }
                    if (tvWarikan != null) {
                        tvWarikan.setText(Bf.editInt32(1, warikan));
                        tvWarikan.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.TitleForeColor));
                    }
                    // 割り勘余り項目準備
                    if (tvAmarix != null) {
                        tvAmarix.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8244), Html.FROM_HTML_MODE_LEGACY));
                        tvAmarix.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.TitleForeColor));
                    }
                    if (tvAmari != null) {
                        tvAmari.setText(Bf.editInt32(1, amari));
                        tvAmari.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.TitleForeColor));
                    }
                }
            }

            // Returns true on success; on failure it returns whatever Bf.writeLog returns.
            // onViewCreated ignores the result either way.
            return true;
        } catch (Exception ex)
        {
            return Bf.writeLog(APP_TAG, "setupLayout Error", ex);
        }
    }

    // 表示する
    public void display()
    {
        try
        {
            Bf.writeLog(APP_TAG, "display");

            // プログレスバーを動かす
            ProgressBar pbar = (ProgressBar) _view.findViewById(R.id.progressbar);
            // Shown for the whole rebuild; the finally block hides it again even when an exception
            // ends the rebuild early.
            pbar.setVisibility(View.VISIBLE);

            // 表示中のリストをクリアする
            if (_adapter.getCount() > 0) {
                _adapter.clear();
                _adapter.notifyDataSetChanged();
            }

            DBTable dbTable = new DBTable();
            int parentIndex = 0;
            // Rows are collected here and added to the adapter only after every detail line has
            // been processed. An exception partway through therefore leaves the grid empty.
            ArrayList<OrderStatusInfo> list = new ArrayList<OrderStatusInfo>();
            // Detail lines are processed in stored order, and the parent/child grouping below
            // depends on that order.
            int line = Global.G_IDetail.size();
            for (int i = 0; i < line; i++) {
                OrderStatusInfo info = new OrderStatusInfo();
                info.iDetail = Global.G_IDetail.get(i);

                // 商品側の情報を取得します
                DBTable.IGoods iGoods = dbTable.new IGoods();
                // Goods data is looked up by the line's company and goods code.
                info.iGoods = iGoods.get(info.iDetail.Company, info.iDetail.DGoods);

                // 商品側の注文条件（セルフ用）
                info.iGoods.iGoodsSelfData = dbTable.new IGoodsSelfData();
                // The self-order settings stored in SelfData are parsed into separate fields for
                // the limit values read below.
                info.iGoods.iGoodsSelfData.toFields(info.iGoods.SelfData);

                // 選択状態があるなら分ける
                if (info.iDetail.SelectData != null && !info.iDetail.SelectData.equals("")) {
                    // The selection string is split only when it is non-empty; otherwise iSelect
                    // is left as the detail line already had it.
                    info.iDetail.iSelect = info.iDetail.SplitSelectData(info.iDetail.SelectData);
                }

                // 在庫状況に影響されるならば情報を引き継ぐ
                for (int j = 0; j < Global.Self.goodsStatus.size(); j++) {
                    SelfArea.GoodsStatus goods = Global.Self.goodsStatus.get(j);
                    if (info.iDetail.DGoods == goods.goods) {
                        info.iGoods.GStatus = goods.gStatus;
                        info.iGoods.LimitCount = goods.limitCount;
                        info.iGoods.NowCount = goods.nowCount;
                        break;
                    }
                }

                // 制限構造を生成する
                OrderList.OrderInfo order = Global.G_Order.new OrderInfo();
                order.Goods = info.iGoods.Goods;
                order.iGoods = info.iGoods;
                order.iGoods.iGoodsSelfData = dbTable.new IGoodsSelfData();
                order.iGoods.iGoodsSelfData.toFields(info.iGoods.SelfData);
                order.ParentGoods = info.iDetail.SGoods;
                order.ParentGGroup = info.iDetail.SGGroup;
                order.ParentLimitMode = info.iGoods.iGoodsSelfData.LimitMode;
                order.ParentLimitCount = info.iGoods.iGoodsSelfData.LimitCount;
                order.ParentLimitMode2 = info.iGoods.iGoodsSelfData.LimitMode2;
                order.ParentLimitCount2 = info.iGoods.iGoodsSelfData.LimitCount2;

                // 注文制限をチェックする
                info.Gaidance = "";
                info.InputStop = false;
                // A messagePoint of 11 without a stop has its message dropped. When input is
                // stopped, the message is shown as guidance unless it is empty or its messagePoint
                // is 1 or 27.
                SelfArea.limitResult limitResult = Global.Self.limitCheck(order, false, 10, -1);
                if (!limitResult.inputStop && limitResult.messagePoint == 11) {
                    limitResult.message = "";
                }
                if (limitResult.inputStop) {
                    info.InputStop = true; // 追加できないようにする
                    if (!limitResult.message.equals("") && limitResult.messagePoint != 1 && limitResult.messagePoint != 27) {
                        info.Gaidance = limitResult.message;
                    }
                }

                // 期限を過ぎていればストップ
                if (order.ParentGGroup == 7) {
                    if (Global.G_IHead.LimitDate <= Bf.getSystemDate() && !(Global.G_IHead.LimitDate == Bf.getSystemDate() && Global.G_IHead.LimitTime >= Bf.getSystemTime())) {
                        if (Global.G_IHead.LimitDate != 0) {
                            info.Gaidance = Global.Self.Lang.getLanguage(8184);
                            info.InputStop = true;
                        }
                    }
                }

                // 制限チェック対象ならオーダー停止
                if (order.iGoods.GGroup != 8 && order.iGoods.DLimitCheck == 1) {
                    info.Gaidance = Global.Self.Lang.getLanguage(8183);
                    info.InputStop = true;
                }
                // 特定の商品グループならオーダー停止
                if (order.iGoods.GGroup == 6 || order.iGoods.GGroup == 7) {
                    info.Gaidance = Global.Self.Lang.getLanguage(8183);
                    info.InputStop = true;
                }

                // OrderNo3 0 marks a parent line. Any other line is attached to the most recent
                // parent as a detail and goods pair; the child's own guidance and stop flag are
                // not kept.
                if (info.iDetail.OrderNo3 == 0) {
                    // 親
                    list.add(info);
                    parentIndex = list.size() - 1;
                } else {
                    // 子
                    OrderStatusInfo parent = list.get(parentIndex);
                    parent.Child.add(info.iDetail);
                    parent.ChildGoods.add(info.iGoods);
                    list.set(parentIndex, parent);
                }
            }

            for (int i = 0; i < list.size(); i++) {
                _adapter.add(list.get(i));
            }

            // 表示内容を更新する
            displayUpdate();

            // リストが空の場合のText設定
            if (_adapter.getCount() == 0) {
                TextView emptyTextView =(TextView) _view.findViewById(R.id.emptyTextView);
                emptyTextView.setText("ご注文品はありません");
            }
        } catch (Exception ex)
        {
            Bf.writeLog(APP_TAG, "display Error", ex);
        } finally
        {
            // プログレスバーを止める
            ProgressBar pbar = (ProgressBar) _view.findViewById(R.id.progressbar);
            pbar.setVisibility(View.INVISIBLE);
        }
    }

    // すでに開かれている画面表示を更新する
    public void displayUpdate() {
        try {
            Bf.writeLog(APP_TAG, "displayUpdate");

            // リスト表示を再構成する
            int line = _adapter.getCount();

            // 一旦カウント値をクリア
            for (int i = 0; i < line; i++) {
                OrderStatusInfo work = _adapter.getItem(i);
                // Only rows with a nonzero count are written back, which skips updates for rows
                // already at zero.
                if (work.AddOrderCount != 0) {
                    work.AddOrderCount = 0;
                    _adapter.update(i, work);
                }
            }

            // 商品ごとの追加オーダーを反映
            line = _adapter.getCount();
            for (int i = 0; i < line; i++) {
                OrderStatusInfo work = _adapter.getItem(i);
                // Every row is compared with every pending entry by goods code, so one row can
                // match several entries.
                for (int j = 0; j < Global.G_Order.getCount(); j++) {
                    OrderList.OrderInfo orderInfo = Global.G_Order.getItem(j);
                    if (work.iGoods.Goods == orderInfo.iGoods.Goods) {
                        work.AddOrderCount += orderInfo.Count;

                        // InputStop is reset and re-decided for each matching order entry, so
                        // the last matching entry decides; a row showing a stop message from
                        // display() stays stopped. Rows with no pending order keep the
                        // InputStop value set by display().
                        work.InputStop = work.Gaidance != null && !work.Gaidance.equals("");

                        // 制限に掛かる場合は注文できないように変更
                        SelfArea.limitResult limitResult = Global.Self.limitCheck(orderInfo, false, 10, -1);
                        if (limitResult.error || limitResult.inputStop) {
                            work.InputStop = true; // 追加できないようにする
                        }

                        // このItemは表示を更新する
                        _adapter.update(i, work);
                    }
                }
            }

            // A single notify after both passes redraws all changed rows at once.
            _adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "displayUpdate Error", ex);
        }
    }

    // 画面の制御を行う
    private void buttonExecuting(View view) {
        try {
            Button buttonClose = (Button) view.findViewById(R.id.buttonClose);
            // The close button works only in a SelfMainActivity. There it plays sound 0, lets the
            // activity close its own state, starts the fade-out and removes this fragment; in any
            // other activity it does nothing.
            buttonClose.setOnClickListener(v -> {

                Bf.writeLog(APP_TAG, "buttonClose press");

                if (_activity != null && _activity instanceof SelfMainActivity) {
                    SelfMainActivity activity = (SelfMainActivity) _activity;
                    activity.sound(0);
                    activity.closeFragment();

                    // アニメーション付きで削除する
                    fadeout();
                    getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                }
            });

            GridView gridImage = (GridView) view.findViewById(R.id.gridview);
            // This listener belongs to the grid only; the base layout uses the fragment's own
            // onTouch. Both return false on every path, so grid scrolling and item clicks keep
            // working.
            gridImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    // アクションを取得する
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (_activity != null && _activity instanceof SelfMainActivity) {
                                SelfMainActivity activity = (SelfMainActivity) _activity;
                                activity.timerReset(11);
                            }
                            break;

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_MOVE:
                        case MotionEvent.ACTION_CANCEL:
                            return false;
                    }
                    return false;
                }
            });

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "buttonExecuting Error", ex);
        }
    }

    // OnItemClickListener
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Bf.writeLog(APP_TAG, "onItemClick(AdapterView<?> parent, View view, int position, long id)");

            // タイマーリセットする
            if (_activity instanceof SelfMainActivity) {
                SelfMainActivity activity = (SelfMainActivity) _activity;
                activity.timerReset(11);
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onItemClick Error", ex);
        }
    }

    // 他からの要求で終了
    public void requesetClose() {
        try {
            Bf.writeLog(APP_TAG, "requesetClose");

            // このFragmentを閉じる
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "requesetClose Error", ex);
        }
    }

    // 画面をフェードアウト消去する
    private void fadeout() {
        try
        {
            // The whole base layout is faded, using the shared fade-out duration from SelfArea.
            ConstraintLayout layout = (ConstraintLayout) _view.findViewById(R.id.fragment_self_order_list);

            // 画面をフェードアウトさせる
            Bf.fadeout(layout, SelfArea.Animation_FadeOutTime);
        }
        catch (Exception ex)
        {
            Bf.writeLog(APP_TAG, "fadeout Error.", ex);
        }
    }
}
