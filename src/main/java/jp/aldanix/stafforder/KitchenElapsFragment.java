/*
 * Shows kitchen order lines in a ListView backed by OrderDeliveryAdapter, filling it from the
 * shared KitchenCommon detail lists and splitting them by elapsed time against
 * KitchenCommon.KitchenElapsTime. Location 0 shows every line, 1 only lines at or under the
 * threshold, and 2 only lines above it. displayAll rebuilds the list sorted by order date, time
 * and number, while displayPartial merges changed details into the existing rows.
 * displayTimerUpdate refreshes elapsed times and moves lines between the two sides, and the delete
 * and quick methods patch rows in place. Elapsed values come from Bf.GetTimeDiff, which leaves its
 * result in the static Bf.GetTimeDiff_Elaps, so each call is read before the next one. Taps toggle
 * selection and long presses hand the row to the hosting KitchenActivity.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The fragment is its own click and long-click listener; onViewCreated registers this instance on
 * the ListView, so both handlers below receive positions into _adapter.
 */
public class KitchenElapsFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private static final String APP_TAG = "KitchenElapsFragment";
    private jp.aldanix.stafforder.Global _global = null;
    private Context _context = null;
    /**
     * Kept from onViewCreated; setupLayout and every display method look up child views through
     * it, so none of them may run before the view exists.
     */
    private View _view = null;
    /**
     * Created once in onViewCreated and then only cleared, filled and patched; every display,
     * selection and click method works on this one instance.
     */
    private OrderDeliveryAdapter _adapter = null;
    private Activity _activity = null;
    /**
     * 0 means unfiltered, 1 the side at or under KitchenElapsTime, 2 the side above it; displayAll
     * and displayPartial treat any other value like 0.
     */
    private int _location = 0;

    public KitchenElapsFragment() {
    }

    /**
     * Creates the fragment with no arguments bundle, while onViewCreated reads "Location" from
     * getArguments(), so the caller must attach a bundle before the view is created.
     */
    public static KitchenElapsFragment newInstance() {
        KitchenElapsFragment fragment = new KitchenElapsFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bf.writeLog(APP_TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bf.writeLog(APP_TAG, "onCreateView");
        return inflater.inflate(R.layout.fragment_kitchen_elaps, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These cached references are read again in onResume; the cast requires the app's
        // Application object to be a Global.
        _view = view; //引数のviewを覚えておく
        _activity = getActivity();
        _context = getContext();
        _global = (jp.aldanix.stafforder.Global)_activity.getApplication();
        Bf.writeLog(APP_TAG, "onViewCreated");

        //オリエンテーションはGlobalに保存する
        Global.Orientation = getResources().getConfiguration().orientation;

        //ダークモードはGlobalに保存する
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            //バージョン確認
            if (_activity.getTheme().getResources().getConfiguration().isNightModeActive()) {
                // Only reached on API 30 and later; on older releases Global.DarkMode keeps
                // whatever value it already had.
                Bf.writeLog(APP_TAG, "DarkMode=true");
                Global.DarkMode = true;
            } else {
                Bf.writeLog(APP_TAG, "DarkMode=false");
                Global.DarkMode = false;
            }
        }

        //GridView作成
        ListView gridview = (ListView)view.findViewById(R.id.gridview);
        // The adapter starts empty and is bound to the grid_kitchen row layout; rows arrive only
        // through the display methods below.
        _adapter = new OrderDeliveryAdapter(getContext(), R.layout.grid_kitchen, 100, 0, "OrderList");

        //emptyViewの設定
        TextView emptyTextView = (TextView) view.findViewById(R.id.emptyTextView);
        // While the adapter has no rows the ListView shows emptyTextView instead; the display
        // methods reset its text before they change rows.
        gridview.setEmptyView(emptyTextView);

        //Viewの設定
        gridview.setAdapter(_adapter);

        //イベントリスナー設定
        gridview.setOnItemClickListener(this);
        // After the listeners, _location is read from the arguments (default 0) and only then is
        // setupLayout called, because the title depends on it.
        gridview.setOnItemLongClickListener(this);

        //表示リスト
        _location = getArguments().getInt("Location", 0);

        //画面レイアウト設定
        setupLayout();
    }

    @Override
    public void onStart() {
        super.onStart();
        Bf.writeLog(APP_TAG, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Bf.writeLog(APP_TAG, "onResume");
        // Re-reads activity, context and Global on every resume, so the click handlers use the
        // activity the fragment is currently attached to.
        _activity = getActivity();
        _context = getContext();
        _global = (Global)_activity.getApplication();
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

    public void setupLayout(int location) {

        // Only stores the value; the title is not redrawn until the no-argument setupLayout runs.
        _location = location;
    }

    public void setupLayout() {
        try {
            //表示リスト場合の表題
            TextView tvTitle = (TextView)_view.findViewById(R.id.tvTitle);
            if (tvTitle != null) {
                // The unfiltered list has no title band.
                if (_location == 0) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    // For the split sides the title is changed only in layout modes 1 and 2; in
                    // any other mode its visibility and text stay as the layout defines them.
                    if (KitchenCommon.KitchenIsLayoutMode == 1 ||
                        KitchenCommon.KitchenIsLayoutMode == 2) {
                        tvTitle.setVisibility(View.VISIBLE);
                        //文言設定
                        String caption = Bf.toZenkaku(KitchenCommon.KitchenElapsTime) + "分";
                        // Location 1 gets a blue band; any other non-zero location gets a deeppink
                        // one.
                        if (_location == 1) {
                            tvTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.blue, null));
                            caption = caption + "未満";
                        } else {
                            tvTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.deeppink, null));
                            caption = caption + "以上";
                        }
                        tvTitle.setText(caption);
                    }
                }
            }
        } catch (Exception ex) {
            // Errors are only logged, so a failed lookup leaves the title as it was.
            Bf.writeLog(APP_TAG,"SetupLayout Error", ex);
        }

    }

    /*******************************************************************
     * 注文明細表示
     *******************************************************************/
    public void displayAll(int location) {
        /*********************
         * 注文明細の表示
         * 表示位置に応じて経過時間で振り分け、注文日時順に表示する
         * */

        //定数
        final int CONST_MAXIMUM_ELAPS = 999;

        try {
            if (_location == 1) {
                //左
                Bf.writeLog(APP_TAG, "displayAll(L).start.Curr_Header=" +
                        KitchenCommon.Curr_Header.size() + ".Curr_Detail=" +
                        KitchenCommon.Curr_Detail.size());
            } else {
                //右
                Bf.writeLog(APP_TAG, "displayAll(R).start.Curr_Header=" +
                        KitchenCommon.Curr_Header.size() + ".Curr_Detail=" +
                        KitchenCommon.Curr_Detail.size());

            }

            // The argument overwrites _location, so it decides the side filter for this rebuild
            // and for every later partial or timer update.
            _location = location;
            //現在位置を保存
            ListView gridview = (ListView) _view.findViewById(R.id.gridview);
            // The first visible row index is taken before clearing so the scroll position can be
            // put back after the rebuild.
            int s = gridview.getFirstVisiblePosition();

            //emptyViewの設定
            TextView emptyTextView = (TextView) _view.findViewById(R.id.emptyTextView);
            emptyTextView.setText("表示する注文商品はありません");

            //表示データクリア
            if (_adapter.getCount() > 0) {
                // Every row is dropped; the list is then rebuilt from scratch out of
                // KitchenCommon.Curr_Detail.
                _adapter.clear();
                _adapter.notifyDataSetChanged();
            }

            //注文待ち時間順に
            //TreeMapを使用して中間Arrayとする。そうするとkeyのSortができるので。
            TreeMap<String, OrderDeliveryInfo> work = new TreeMap<String, OrderDeliveryInfo>();
            String keyValue;

            // Each current detail gets its elapsed time, passes the side filter or not, and if it
            // passes is turned into a new OrderDeliveryInfo stored under a sort key.
            int line = KitchenCommon.Curr_Detail.size();
            for (int i = 0; i < line; i++) {
                KitchenDetailInfo detail = KitchenCommon.Curr_Detail.get(i);
                if (Global.G_LogOutput == 1) {
                    Bf.writeLog(APP_TAG, "displayAll.OrderNo=" + detail.iDetail.OrderNo + "-" +
                            detail.iDetail.OrderNo2 + "-" + detail.iDetail.OrderNo3 + ".Goods=" +
                            detail.iDetail.DGoods + "/" +  detail.iDetail.DGoodsName + ".Count=" +
                            detail.iDetail.DCount + ".Dstatus=" + detail.iDetail.DStatus + ".Blink=" +
                            detail.Blink);
                }

                //経過時間
                Bf.GetTimeDiff(detail.iDetail.DDate, detail.iDetail.DTime);
                // The value comes from the static Bf.GetTimeDiff_Elaps filled by the call just
                // above, so that call must come first and nothing may call GetTimeDiff in between.
                long l_elaps;
                if (Bf.GetTimeDiff_Elaps > CONST_MAXIMUM_ELAPS) {
                    l_elaps = CONST_MAXIMUM_ELAPS;
                } else {
                    l_elaps = Bf.GetTimeDiff_Elaps;
                }

                //LR処理時の経過時間範囲
                //* 左　0～KitchenElapsTime
                //* 右　KitchenElapsTime以上
                boolean execute = false;
                // do-while(false) serves as a breakable block: location 0 takes every line, 1
                // takes elapsed <= KitchenElapsTime, 2 takes elapsed > KitchenElapsTime. With a
                // threshold of 15, a line at exactly 15 goes left and one at 16 goes right.
                do {
                    if (_location == 0) {
                        execute = true;
                        break;
                    } else if (_location == 1) {
                        //左→経過時間の少ない
                        if (l_elaps <= KitchenCommon.KitchenElapsTime) {
                            execute = true;
                            break;
                        }
                    } else if (_location == 2) {
                        //右→経過時間の大きい
                        if (l_elaps > KitchenCommon.KitchenElapsTime) {
                            execute = true;
                            break;
                        }
                    } else {
                        execute = true;
                    }
                }while(false);

                if (execute) {
                    //追加処理
                    OrderDeliveryInfo info = new OrderDeliveryInfo();
                    // The row holds clone() results of the detail, its goods record and its order
                    // header rather than the source objects; getGoods and getHeader must both find
                    // an entry or the exception ends the rebuild.
                    info.iDetail = detail.iDetail.clone();
                    info.elaps = l_elaps;
                    info.Update = detail.Update;
                    info.sGoodsName = detail.sGoodsName;
                    info.floorName = detail.floorName;
                    info.tableName = detail.tableName;
                    info.Blink = detail.Blink;
                    //表示時の内部テーブル使用フラグ
                    info.extract = KitchenCommon.Extract;
                    //商品情報
                    info.iGoods = DBInMemory.getGoods(info.iDetail.DGoods).clone();
                    //Header info
                    info.iHead = KitchenCommon.getHeader(info.iDetail.OrderNo).iHead.clone();

                    //ソートキー作成（日付・時刻・注文番号）
                    keyValue = "";
                    // The key joins DDate padded to 8 digits, DTime to 6, OrderNo to 6, OrderNo2
                    // to 3 and OrderNo3 to 3; e.g. DTime 93000 becomes 093000 and order 42-1-0
                    // becomes 000042001000, so the TreeMap's string order equals date, time, then
                    // order order while each value fits its width.
                    keyValue = keyValue + String.format("%08d", detail.iDetail.DDate);
                    keyValue = keyValue + String.format("%06d", detail.iDetail.DTime);
                    keyValue = keyValue + String.format("%06d", detail.iDetail.OrderNo);
                    keyValue = keyValue + String.format("%03d", detail.iDetail.OrderNo2);
                    keyValue = keyValue + String.format("%03d", detail.iDetail.OrderNo3);
                    // Two details with the same date, time and order triple produce one key, and
                    // the later one replaces the earlier in the map.
                    work.put(keyValue, info);
                }

            }

            // Rows are added in key order, so a parent line that sorts earlier is already in the
            // adapter when its child is checked.
            for (OrderDeliveryInfo info : work.values()) {
                //枝番のある注文の場合に同じ券番の親注文を検索する。
                // 注文の同じ枝番がなければ、そのままにして、
                // 注文の同じ枝番あれば、親注文をそろえる
                if (info.iDetail.OrderNo3 != 0) {
                    // A child line (OrderNo3 not 0) defaults to Format 2 and switches to Format 1
                    // only if a row with the same OrderNo, the same OrderNo2 and OrderNo3 0 is
                    // already present; a parent that sorts after the child is not there yet, so
                    // that child keeps Format 2.
                    info.Format = 2;
                    for (int i = 0; i < _adapter.getCount(); i++) {
                        OrderDeliveryInfo base = _adapter.getItem(i);
                        if (base.iDetail.OrderNo == info.iDetail.OrderNo) {
                            if ((base.iDetail.OrderNo2 == info.iDetail.OrderNo2) &
                                    (base.iDetail.OrderNo3 == 0)) {
                                //レイアウトを親をそろえる
                                info.Format = 1;
                                break;
                            }
                        }
                    }
                }

                //表示リスト設定
                _adapter.add(info);
            }

            //データの変更を反映。
            _adapter.notifyDataSetChanged();

            //現在位置の修復
            int w;
            // If fewer rows remain than the old first visible index, the list scrolls to the top;
            // e.g. an old index of 12 gives 0 with 5 rows and stays 12 with 20 rows.
            if (_adapter.getCount() < s) {w = 0;} else {w = s;}
            gridview.setSelection(w);

            //Blinkトラップ
            line = KitchenCommon.Curr_Detail.size();
            // After the rows are built, the Blink flag is cleared on every Curr_Detail entry, so a
            // blink copied above appears only in this rebuild and the next rebuild shows the same
            // line without it.
            for (int i = 0; i < line; i++) {
                KitchenDetailInfo work2 = KitchenCommon.Curr_Detail.get(i);
                if (work2.Blink) {
                    work2.Blink = false;
                    KitchenCommon.Curr_Detail.set(i, work2);
                }
            }
            Bf.writeLog(APP_TAG, "displayAll ended");
        } catch (Exception ex) {
            // An exception ends the rebuild after logging and leaves whatever rows were added so
            // far, without notifying the adapter.
            Bf.writeLog(APP_TAG, "displayAll error", ex);
        }
    }
    public void displayPartial() {
        /*********************
         * 注文明細の表示のみ
         * 表示リストのみ対象（注文番号が一致するかどうか）
         *********************/

        //定数
        final int CONST_MAXIMUM_ELAPS = 999;

        // Merges Curr_Detail into the existing rows without clearing them: matching rows are
        // refreshed and unknown lines are added if they pass the filters.
        try {
            String RL;
            // Any location other than 1 is logged as (R), including 0.
            if (_location == 1) {RL = "(L)";} else {RL = "(R)";}
            //Logging
            Bf.writeLog(APP_TAG, "displayPartial" + RL + ".start.detail count=" + KitchenCommon.Curr_Detail.size() + ".location=" + _location);

            int line = KitchenCommon.Curr_Detail.size();
            for (int i = 0; i < line; i++) {

                KitchenDetailInfo detail = KitchenCommon.Curr_Detail.get(i);
                if (Global.G_LogOutput == 1) {
                    Bf.writeLog(APP_TAG, "displayPartial" + RL + ".処理開始.orderNo=" + detail.iDetail.OrderNo + "-" + detail.iDetail.OrderNo2 + "-" + detail.iDetail.OrderNo3 + ".DStatus=" + detail.iDetail.DStatus + ".Goods=" + detail.iDetail.DGoodsName);
                }

                boolean flagFound = false;
                // Rows match on the whole OrderNo, OrderNo2 and OrderNo3 triple, and every
                // matching row is refreshed, not only the first.
                for (int j = 0; j < _adapter.getCount(); j++) {
                    OrderDeliveryInfo work = _adapter.getItem(j);
                    if ((work.iDetail.OrderNo == detail.iDetail.OrderNo) &
                            (work.iDetail.OrderNo2 == detail.iDetail.OrderNo2) &
                            (work.iDetail.OrderNo3 == detail.iDetail.OrderNo3)) {
                        //注文情報を更新する
                        work.iDetail = detail.iDetail.clone();
                        // When checkExtract rejects the detail, the row is kept but marked Update
                        // 9, which the click handlers ignore, and a clone with count 0 is queued
                        // in KitchenCommon.List_Delete_Order for later removal.
                        if (!KitchenCommon.checkExtract(detail)) {
                            //delete対象
                            work.Update = 9;
                            //削除対象Listに格納する
                            KitchenDeleteOrderInfo d_info = new KitchenDeleteOrderInfo();
                            d_info.iDetail = work.iDetail.clone();
                            d_info.count = 0;
                            KitchenCommon.List_Delete_Order.add(d_info.clone());
                            Bf.writeLog(APP_TAG, "displayPartial" + RL + ".delete対象orderNo=" + detail.iDetail.OrderNo + "-" + detail.iDetail.OrderNo2 + "-" + detail.iDetail.OrderNo3 + ".DStatus=" + detail.iDetail.DStatus + ".Goods=" + detail.iDetail.DGoodsName);
                        }

                        //updateで注文情報の更新
                        _adapter.update(j, work);
                        flagFound = true;
                        if (Global.G_LogOutput == 1) {
                            Bf.writeLog(APP_TAG, "displayPartial" + RL + ".update orderNo=" + work.iDetail.OrderNo + "-" + work.iDetail.OrderNo2 + "-" + work.iDetail.OrderNo3 + ".Goods=" + work.iDetail.DGoodsName);
                        }
                    }
                }
                // A detail with no row is added only if checkDetail accepts it and its elapsed
                // time fits this side.
                if (!flagFound) {
                    /*******************************************************************
                     * 見つからない場合→表示条件を確認して追加処理をする
                     **********************************************************************/

                    //注文明細の表示する
                    boolean addInfo = false;
                    do {
                        if (!KitchenCommon.checkDetail(detail)) {
                            if (Global.G_LogOutput == 1) {
                                Bf.writeLog(APP_TAG, "displayPartial" + RL + ".add skip.orderNo=" + detail.iDetail.OrderNo + "-" + detail.iDetail.OrderNo2 + "-" + detail.iDetail.OrderNo3 + ".Goods=" + detail.iDetail.DGoodsName);
                            }
                            break;
                        } else {
                            if (Global.G_LogOutput == 1) {
                                Bf.writeLog(APP_TAG, "displayPartial" + RL + ".add start.orderNo=" + detail.iDetail.OrderNo + "-" + detail.iDetail.OrderNo2 + "-" + detail.iDetail.OrderNo3 + ".Goods=" + detail.iDetail.DGoodsName);
                            }
                            //経過時間
                            OrderDeliveryInfo work = new OrderDeliveryInfo();
                            // getHeader must return a header for this order number, because its
                            // iHead is cloned without a null check.
                            work.iHead = KitchenCommon.getHeader(detail.iDetail.OrderNo).iHead.clone();
                            work.iDetail = detail.iDetail.clone();
                            Bf.GetTimeDiff(work.iDetail.DDate, work.iDetail.DTime);
                            if (Bf.GetTimeDiff_Elaps > CONST_MAXIMUM_ELAPS) {
                                work.elaps = CONST_MAXIMUM_ELAPS;
                            } else {
                                work.elaps = Bf.GetTimeDiff_Elaps;
                            }

                           // addInfo starts true and only the side checks below clear it; the
                           // inner do-while(false) is again a breakable block, with location 0 and
                           // unknown locations keeping it true.
                           addInfo = true;
                           do {
                               //LR処理時の経過時間範囲
                               //* 左　0～KitchenElapsTime
                               //* 右　KitchenElapsTime以上
                               if (_location == 0) {
                                   //条件クリアするので、無条件登録
                               } else if (_location == 1) {
                                   //左→経過時間の少ない
                                   if (work.elaps > KitchenCommon.KitchenElapsTime) {
                                       //対象外
                                       if (Global.G_LogOutput == 1) {
                                           Bf.writeLog(APP_TAG, "displayPartial" + RL + ".elapsTime skip(1).orderNo=" + work.iDetail.OrderNo + "-" + work.iDetail.OrderNo2 + "-" + work.iDetail.OrderNo3 + ".OrderElapsTime=" + work.elaps + ".DDate=" + work.iDetail.DDate + ".DTime=" + work.iDetail.DTime + ".KitchenCommon.KitchenElapsTime=" + KitchenCommon.KitchenElapsTime + ".Goods=" + work.iDetail.DGoodsName);
                                       }
                                       addInfo = false;
                                       break;
                                   } else {
                                       //条件クリアするので、無条件登録
                                       if (Global.G_LogOutput == 1) {
                                           Bf.writeLog(APP_TAG, "displayPartial" + RL + ".elapsTime Ok(1).orderNo=" + work.iDetail.OrderNo + "-" + work.iDetail.OrderNo2 + "-" + work.iDetail.OrderNo3 + ".OrderElapsTime=" + work.elaps + ".DDate=" + work.iDetail.DDate + ".DTime=" + work.iDetail.DTime + ".KitchenCommon.KitchenElapsTime=" + KitchenCommon.KitchenElapsTime + ".Goods=" + work.iDetail.DGoodsName);
                                       }
                                   }
                               }
                               // A left-side line that passed falls through to this test, which is
                               // false while _location is 1, so only the right side is checked
                               // here.
                               if (_location == 2) {
                                   //右→経過時間の大きい
                                   if (work.elaps <= KitchenCommon.KitchenElapsTime) {
                                       //対象外
                                       if (Global.G_LogOutput == 1) {
                                           Bf.writeLog(APP_TAG, "displayPartial" + RL + ".elapsTime skip(2).orderNo=" + work.iDetail.OrderNo + "-" + work.iDetail.OrderNo2 + "-" + work.iDetail.OrderNo3 + ".OrderElapsTime=" + work.elaps + ".DDate=" + work.iDetail.DDate + ".DTime=" + work.iDetail.DTime + ".KitchenCommon.KitchenElapsTime=" + KitchenCommon.KitchenElapsTime + ".Goods=" + work.iDetail.DGoodsName);
                                       }
                                       addInfo = false;
                                       break;
                                   } else {
                                       //条件クリアするので、無条件登録
                                       if (Global.G_LogOutput == 1) {
                                           Bf.writeLog(APP_TAG, "displayPartial" + RL + ".elapsTime Ok(2).orderNo=" + work.iDetail.OrderNo + "-" + work.iDetail.OrderNo2 + "-" + work.iDetail.OrderNo3 + ".OrderElapsTime=" + work.elaps + ".DDate=" + work.iDetail.DDate + ".DTime=" + work.iDetail.DTime + ".KitchenCommon.KitchenElapsTime=" + KitchenCommon.KitchenElapsTime + ".Goods=" + work.iDetail.DGoodsName);
                                       }
                                   }
                               }
                            } while (false);

                            if (addInfo) {
                                // New lines get their print areas from SplitPrintArea, Update 1
                                // and Blink true, while displayAll copies Update and Blink from
                                // the detail.
                                work.iDetail.iPrint = detail.iDetail.SplitPrintArea();
                                work.Update = 1;
                                work.iGoods = DBInMemory.getGoods(work.iDetail.DGoods).clone();
                                //table,floor対応のため
                                work.Blink = true;
                                work.floorName = detail.floorName;
                                work.tableName = detail.tableName;
                                //表示時の内部テーブル使用フラグ
                                work.extract = KitchenCommon.Extract;

                                /*********************
                                 * 注文番号の枝番ありの場合に親を表示する（ListViewの処理）
                                 *********************/
                                if (work.iDetail.OrderNo3 != 0) {
                                    // Same parent rule as in displayAll, checked against the rows
                                    // in display order, so a parent added earlier in this same
                                    // pass also counts.
                                    work.Format = 2;
                                    for (int k = 0; k < _adapter.getCount(); k++) {
                                        OrderDeliveryInfo base = _adapter.getItem(k);
                                        if (base.iDetail.OrderNo == work.iDetail.OrderNo) {
                                            if ((base.iDetail.OrderNo2 == work.iDetail.OrderNo2) &
                                                    (base.iDetail.OrderNo3 == 0)) {
                                                //レイアウトを親をそろえる
                                                work.Format = 1;
                                                break;
                                            }
                                        }
                                    }
                                }

                                //表示リストに追加
                                _adapter.add(work);
                                if (Global.G_LogOutput == 1) {
                                    Bf.writeLog(APP_TAG, "displayPartial" + RL + ".add ended.orderNo=" + work.iDetail.OrderNo + "-" + work.iDetail.OrderNo2 + "-" + work.iDetail.OrderNo3 + ".Goods=" + work.iDetail.DGoodsName);
                                }
                            }
                        }
                    } while (false);
                }
            }
            //ここで、データの更新を反映しておく。
            _adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            // An exception stops the merge after logging; rows already changed stay changed but
            // are not redrawn until the next notify.
            Bf.writeLog(APP_TAG, "displayPartial error", ex);
        }
    }

    public void displayDeleteOrder(int orderNo, int orderNo2, int orderNo3) {
        try {
            Bf.writeLog(APP_TAG, "displayDeleteOrder.orderNo=" + orderNo + "-" + orderNo2 + "-" + orderNo3);

            //emptyViewの設定
            TextView emptyTextView = (TextView) _view.findViewById(R.id.emptyTextView);
            // The empty-list text is set again so a list emptied by the removals below shows the
            // message.
            emptyTextView.setText("表示する注文商品はありません");


            int line = _adapter.getCount();
            // Removes every row with the given triple; walking from the end keeps the indexes of
            // rows not yet visited valid after each remove.
            for (int j = line - 1; j >= 0; j--) {
                OrderDeliveryInfo work = _adapter.getItem(j);
                //Found?
                if ((work.iDetail.OrderNo == orderNo) &
                    (work.iDetail.OrderNo2 == orderNo2) &
                    (work.iDetail.OrderNo3 == orderNo3)) {
                    Bf.writeLog(APP_TAG, "displayDeleteOrder.orderNo=" + work.iDetail.OrderNo + "-" + work.iDetail.OrderNo2 + "-" + work.iDetail.OrderNo3 + ".complete");
                    _adapter.remove(j);
                }
            }
            //ここで、データの更新を反映しておく。
            _adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "displayDeleteOrder error", ex);
        }
    }

    public void displayDeleteInvoice(int orderNo) {
        try {
            Bf.writeLog(APP_TAG, "displayDeleteInvoice.orderNo=" + orderNo);

            //emptyViewの設定
            TextView emptyTextView = (TextView) _view.findViewById(R.id.emptyTextView);
            emptyTextView.setText("表示する注文商品はありません");

            // For each Curr_Detail entry that has a row on screen, the row takes the detail's
            // Update value and a clone of the detail is queued in List_Delete_Order with count 0;
            // rows are updated here, not removed.
            int line = KitchenCommon.Curr_Detail.size();
            for (int i = 0; i < line; i++) {
                KitchenDetailInfo detail = KitchenCommon.Curr_Detail.get(i);
                int line2 = _adapter.getCount();
                for (int k = 0; k < line2; k++) {
                    OrderDeliveryInfo work = _adapter.getItem(k);
                    //Found?
                    if ((work.iDetail.OrderNo == detail.iDetail.OrderNo) &
                        (work.iDetail.OrderNo2 == detail.iDetail.OrderNo2) &
                        (work.iDetail.OrderNo3 == detail.iDetail.OrderNo3)) {
                        Bf.writeLog(APP_TAG, "displayDeleteInvoice.orderNo=" + work.iDetail.OrderNo + "-" + work.iDetail.OrderNo2 + "-" + work.iDetail.OrderNo3 + ".Update=" + work.Update);
                        work.Update = detail.Update;

                        //region 削除の場合
                        /*作成Action
                        1.ListViewに反映
                        2.削除対象Listに格納する
                        */
                        _adapter.update(k, work);
                        KitchenDeleteOrderInfo d_info = new KitchenDeleteOrderInfo();
                        d_info.iDetail = detail.iDetail.clone();
                        d_info.count = 0;
                        KitchenCommon.List_Delete_Order.add(d_info);

                        //endregion
                    }
                }
            }
            //ここで、データの更新を反映しておく。
            _adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "displayDeleteInvoice error", ex);
        }
    }

    public void displayQuick(ApiFormat.DeliveryRequest req) {
        try {
            //Startup
            int line = _adapter.getCount();
            // Each row whose triple appears in req.DeliveryList takes that entry's DStatus and
            // loses its selection; other rows, and entries with no row, are left as they are.
            for (int i = 0; i < line; i++) {
                OrderDeliveryInfo info = _adapter.getItem(i);
                //Update
                int line2 = req.DeliveryList.size();
                for (int j = 0; j < line2; j++) {
                    ApiFormat.DeliveryRequest.SDeliveryRetail retail = req.DeliveryList.get(j);
                    if ((info.iDetail.OrderNo == retail.OrderNo) &
                            (info.iDetail.OrderNo2 == retail.OrderNo2) &
                            (info.iDetail.OrderNo3 == retail.OrderNo3)) {
                        //１．DStatus
                        info.iDetail.DStatus = retail.DStatus;
                        //２．チェックの解除
                        info.selected = false;

                        _adapter.update(i, info);
                        if (Global.G_LogOutput == 1) {
                            Bf.writeLog(APP_TAG, "displayQuick.Goods=" + info.iDetail.DGoodsName);
                        }
                    }
                }
            }
            _adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "displayQuick error", ex);
        }
    }

    /*--------------------------------------
        タイマーによる表示経過時間更新
    * ---------------------------------------
    * 対象：
    * 1.表示リスト
    * 2.経過時間による表示リストの入れ替え
    * */
    public void displayTimerUpdate() {
        /*********************
         * 経過時間の更新のみ
         *********************/
        final int CONST_MAXIMUM_ELAPS = 999;

        // Runs on each timer tick: elapsed times are refreshed first, then rows move between sides
        // according to the new values.
        try {
            String RL;
            if (_location == 1) {
                RL = "(L)";
            } else {
                RL = "(R)";
            }

            if (Global.G_LogOutput == 1) {
                Bf.writeLog(APP_TAG, "displayTimerUpdate" + RL + " start");
            }

            //変更があった場合のみ画面に反映する
            boolean update = false;

            int line;

            //１．表示リストの表示経過時間を更新する
            line = _adapter.getCount();
            // Recomputes elapsed time for every row and marks a redraw only when a value actually
            // changed, e.g. from 14 to 15.
            for (int i = 0; i < line; i++) {
                OrderDeliveryInfo info = _adapter.getItem(i);
                long oldElaps = info.elaps;
                Bf.GetTimeDiff(info.iDetail.DDate, info.iDetail.DTime);
                if (Bf.GetTimeDiff_Elaps > CONST_MAXIMUM_ELAPS) {
                    info.elaps = CONST_MAXIMUM_ELAPS;
                } else {
                    info.elaps = Bf.GetTimeDiff_Elaps;
                }
                if (oldElaps != info.elaps) {
                    _adapter.update(i, info);
                    update = true;
                }
            }

            //２．経過時間による入れ替え
            //左→経過時間を超えた場合に削除
            //右→経過時間を超えた明細を追加
            if (_location == 1) {
                // The left side drops rows that have grown past the threshold; iterating from the
                // end keeps the remaining indexes valid while removing.
                line = _adapter.getCount();
                //配列を後ろからたどる→Index整合性維持
                for (int i = line - 1; i >= 0; i--) {
                    OrderDeliveryInfo info = _adapter.getItem(i);
                    if (info.elaps > KitchenCommon.KitchenElapsTime) {
                        if (Global.G_LogOutput == 1) {
                            Bf.writeLog(APP_TAG, "displayTimerUpdate" + RL + ".delete.orderNo=" + info.iDetail.OrderNo + "-" + info.iDetail.OrderNo2 + "-" + info.iDetail.OrderNo + ".Goods=" +  info.iDetail.DGoodsName);
                        }
                        _adapter.remove(i);
                        update = true;
                    }
                }
            }

            //AllDetailのリストから経過時間超過分を追加
            if (_location == 2) {

                // The right side scans KitchenCommon.All_Detail rather than Curr_Detail, so lines
                // that aged past the threshold appear here without any new detail arriving.
                line = KitchenCommon.All_Detail.size();
                for (int i = 0; i < line; i++) {
                    KitchenDetailInfo work = KitchenCommon.All_Detail.get(i);
                    // Entries with OrderNo 0 are skipped, as are those checkExtract rejects.
                    if (work.iDetail.OrderNo != 0) {
                        if (!KitchenCommon.checkExtract(work)) {
                            if (Global.G_LogOutput == 1) {
                                Bf.writeLog(APP_TAG, "displayTimerUpdate" + RL + ".skip.checkDetail=false.orderNo=" + work.iDetail.OrderNo + "-" + work.iDetail.OrderNo2 + "-" + work.iDetail.OrderNo + ".Goods=" + work.iDetail.DGoodsName);
                            }
                        } else {
                            // Lines marked Update 7, 8 or 9 are not added back to the right side.
                            if ((work.Update == 7) | (work.Update == 8) | (work.Update == 9)) {
                                if (Global.G_LogOutput == 1) {
                                    Bf.writeLog(APP_TAG, "displayTimerUpdate" + RL + ".skip.update=" + work.Update + ".orderNo=" + work.iDetail.OrderNo + "-" + work.iDetail.OrderNo2 + "-" + work.iDetail.OrderNo + ".Goods=" + work.iDetail.DGoodsName);
                                }
                            } else {
                                Bf.GetTimeDiff(work.iDetail.DDate, work.iDetail.DTime);
                                // The raw elapsed value, before the 999 cap, is compared with the
                                // threshold.
                                if (Bf.GetTimeDiff_Elaps > KitchenCommon.KitchenElapsTime) {
                                    //Item追加すべきかどうか→Listにいないかどうか調べる
                                    if (!KitchenCommon.getAdapterItem(_adapter, work.iDetail.OrderNo, work.iDetail.OrderNo2, work.iDetail.OrderNo3)) {
                                        //未登録→待ち時間超過系→表示リスト追加
                                        //表示オブジェクト作成
                                        OrderDeliveryInfo info = new OrderDeliveryInfo();
                                        info.iHead = KitchenCommon.getHeader(work.iDetail.OrderNo).iHead.clone();
                                        info.iDetail = work.iDetail.clone();
                                        info.Update = work.Update;
                                        info.sGoodsName = work.sGoodsName;
                                        info.floorName = work.floorName;
                                        info.tableName = work.tableName;
                                        info.Blink = true;
                                        //表示時の内部テーブル使用フラグ
                                        info.extract = KitchenCommon.Extract;
                                        //商品情報
                                        info.iGoods = DBInMemory.getGoods(info.iDetail.DGoods).clone();

                                        //経過時間
                                        Bf.GetTimeDiff(info.iDetail.DDate, info.iDetail.DTime);
                                        // Elapsed is computed again for the stored value and
                                        // capped at 999 like everywhere else.
                                        if (Bf.GetTimeDiff_Elaps > CONST_MAXIMUM_ELAPS) {
                                            info.elaps = CONST_MAXIMUM_ELAPS;
                                        } else {
                                            info.elaps = Bf.GetTimeDiff_Elaps;
                                        }
                                        //表示リスト設定
                                        _adapter.add(info);
                                        if (Global.G_LogOutput == 1) {
                                            Bf.writeLog(APP_TAG, "displayTimerUpdate" + RL + ".add.orderNo=" + info.iDetail.OrderNo + "-" + info.iDetail.OrderNo2 + "-" + info.iDetail.OrderNo + ".Goods=" + info.iDetail.DGoodsName);
                                        }

                                        /*********************
                                         * 注文番号の枝番ありの場合に親を表示する（ListViewの処理）
                                         *********************/
                                        if (info.iDetail.OrderNo3 != 0) {
                                            // Format is decided after the row has been added; the
                                            // search passes over the row itself but cannot match
                                            // it, because its OrderNo3 is not 0.
                                            info.Format = 2;
                                            int line2 = _adapter.getCount();
                                            for (int j = 0; j < line2; j++) {
                                                OrderDeliveryInfo base = _adapter.getItem(j);
                                                if (base.iDetail.OrderNo == info.iDetail.OrderNo) {
                                                    if ((base.iDetail.OrderNo2 == info.iDetail.OrderNo2) &
                                                            (base.iDetail.OrderNo3 == 0)) {
                                                        //レイアウトを親をそろえる
                                                        info.Format = 1;
                                                        break;
                                                    }
                                                }
                                            }
                                        }

                                        update = true;
                                    }
                                }
                            }
                        }

                    }
                }
            }

            // The adapter is notified only if some elapsed value changed or a row was removed or
            // added, so idle ticks cause no redraw.
            if (update) {
                _adapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "displayTimerUpdate error", ex);
        }
    }

    public void resetSelect() {
            /*----------------------------------------
            チェック解除
        ---------------------------------------- */
        try {
            Bf.writeLog(APP_TAG, "resetSelect");
            //startup
            for (int i = _adapter.getCount() - 1; i >= 0; i--) {
                OrderDeliveryInfo info = _adapter.getItem(i);
                if (info.selected) {
                    //Selected=True
                    info.selected = false;
                    _adapter.update(i, info);
                }
            }
            _adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "resetSelect Error",ex);
        }
    }

    public OrderDeliveryAdapter getAdapter() {
        try {
            // Returns the same adapter the list displays, so callers change what is on screen
            // directly.
            return _adapter;
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "getAdapter error", ex);
        }
        return null;
    }

    public List<ApiFormat.DeliveryRequest.SDeliveryRetail> getSelectedData() {
        try {
            List<ApiFormat.DeliveryRequest.SDeliveryRetail> list = new ArrayList<ApiFormat.DeliveryRequest.SDeliveryRetail>();
            //選択されたデータを取得する。
            for (int i = 0; i < _adapter.getCount(); i++) {
                OrderDeliveryInfo info = _adapter.getItem(i);
                if (info.selected) {
                    // SDeliveryRetail is an inner class of DeliveryRequest, which is itself inner
                    // to ApiFormat, so the outer instances are created only to construct it.
                    ApiFormat.DeliveryRequest.SDeliveryRetail retail = new ApiFormat().new DeliveryRequest().new SDeliveryRetail();
                    retail.OrderNo = info.iDetail.OrderNo;
                    retail.OrderNo2 = info.iDetail.OrderNo2;
                    retail.OrderNo3 = info.iDetail.OrderNo3;
                    list.add(retail);
                }
            }
            return list;
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "getSelectedData error", ex);
        }
        return null;
    }

    /**
     * Passes the new state, position and row to KitchenCommon.selectedCheck so related rows can
     * follow the tapped row's selection.
     */
    private void check(boolean selected, int position, OrderDeliveryInfo order) {
        /* ---------------------------------------*
         * マルチ場合　一緒に選択
         * ---------------------------------------*/
        KitchenCommon.selectedCheck(_adapter, selected, position, order);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view,
                            int position, long id) {
        try {

            //既端品はアトリビュートしない
            OrderDeliveryInfo order = _adapter.getItem(position);
            // Rows marked Update 7, 8 or 9 ignore taps, so their selection never changes and the
            // activity is not notified.
            if ((order.Update == 7) | (order.Update == 8) | (order.Update == 9)) {
                return;
            }

            Bf.writeLog(APP_TAG, "onItemClick(AdapterView<?> parent, View view, int position=" + position + ", long id)");
            if (order.selected) {
                order.selected = false;
            } else {
                order.selected = true;
            }

            // The tapped row is written back first, then selectedCheck adjusts related rows, and a
            // single notify redraws all of them before the activity is told.
            _adapter.update(position, order);
            //関連する明細の選択を連動
            check(order.selected, position, order);
            _adapter.notifyDataSetChanged();

            // The activity is notified only when it is a KitchenActivity; under any other host the
            // tap only toggles the selection.
            if(_activity != null && (_activity instanceof KitchenActivity)){
                //Fragment→親Activity コール
                ((KitchenActivity) _activity).Selected(order);
            }

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onItemClick error", ex);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view,
                                   int position, long id) {
        try {

            //既端品はアトリビュートしない
            OrderDeliveryInfo order = _adapter.getItem(position);
            // Rows marked Update 7, 8 or 9 return false here, so the long press is not consumed
            // and no menu is requested.
            if ((order.Update == 7) | (order.Update == 8) | (order.Update == 9)) {
                return false;
            }

            Bf.writeLog(APP_TAG, "onItemLongClick(AdapterView<?> parent, View view, int position=" + position + ", long id)");

            // The row goes to KitchenActivity.MenuOpenRequest and the press is reported as
            // consumed.
            if(_activity != null && (_activity instanceof KitchenActivity)){
                //Fragment→親Activity コール
                ((KitchenActivity) _activity).MenuOpenRequest(order);
                return true;
            }
            // Returning false when no menu was opened leaves the long press reported as not consumed.
            return false;
        } catch (Exception ex) {
            // On an exception the boolean returned by Bf.writeLog becomes the consumed flag.
            return Bf.writeLog(APP_TAG, "onItemClick error", ex);
        }
    }
}
