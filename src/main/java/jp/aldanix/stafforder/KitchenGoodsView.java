/*
 * Shows the order-detail rows for one key as a selectable list, under a header with the key, its
 * name and quantity totals per status. The constructor inflates the layout and connects an
 * OrderDeliveryAdapter to the ListView. setData rebuilds every row, while displayPartial,
 * displayQuick, displayDeleteOrder and displayDeleteInvoice change single rows, and each of them
 * then calls displayName so the header totals follow the rows. Item clicks toggle a row's selected
 * flag, which getSelectedCount, getSelectedData and resetSelect read or clear. Rows draw on shared
 * KitchenCommon state: header lookup, the current Extract value and the List_Delete_Order queue.
 * Because displayName reads _key, setKey must run before setData for the header to show the right
 * key.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import java.util.List;

public class KitchenGoodsView extends ConstraintLayout
        implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    static final private String APP_TAG = "KitchenGoodsView";
    /**
     * Holds every row on screen; all other methods read and change rows through it by position,
     * and each row is an OrderDeliveryInfo built by setData or displayPartial.
     */
    private OrderDeliveryAdapter _adapter;

    private Activity _activity = null;
    private Fragment _fragment = null;
    /**
     * Layout params passed to initialize and handed back by getLayoutParams; _col and _row are
     * stored beside them and only read back through getCol and getRow.
     */
    private RelativeLayout.LayoutParams _params = null;
    private int _col = 0;
    private int _row = 0;
    private Context _context = null;
    /**
     * Root for every findViewById lookup: this view itself after the constructor's inflate, or the
     * view passed to initialize after that call.
     */
    private View _view = null;
    /**
     * Key whose rows are listed; displayName prints it and uses it to look up the heading name.
     */
    private int _key = 0;
    /**
     * Text that setData and displayPartial put into the empty view.
     */
    private String Message_NoData = "表示する注文明細はありません";

    public KitchenGoodsView(Context context) {
        this(context, null);
    }

    public KitchenGoodsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, inflating view_kitchen_goods into this layout and attaching the
     * adapter and both listeners; an exception is only logged.
     */
    public KitchenGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        try {
            if (Global.G_LogOutput == 1) {
                Bf.writeLog(APP_TAG, "KitchenGoodsView.Start");
            }
            // With a non-null root, inflate attaches the layout to this view and returns this
            // view, so _view starts out as the view itself.
            _view = inflate(getContext(), R.layout.view_kitchen_goods, this);
            ListView gridview = (ListView) _view.findViewById(R.id.gridview);
            _adapter = new OrderDeliveryAdapter(getContext(), R.layout.grid_kitchen, 100, 2, "OrderList");

            TextView emptyTextView = (TextView) _view.findViewById(R.id.emptyTextView);
            // setEmptyView makes the list show emptyTextView whenever the adapter holds no rows,
            // which is how Message_NoData becomes visible.
            gridview.setEmptyView(emptyTextView);

            // Assign adapter to ListView
            gridview.setAdapter(_adapter);

            // ListView Item Click Listener
            gridview.setOnItemClickListener(this);

            // ListView Item Long Click Listener
            gridview.setOnItemLongClickListener(this);

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "setData Error", ex);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        System.gc();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setKey(int key) {
        _key = key;
    }

    /**
     * Replaces all rows with one row per element of detail, in list order. Each row takes clones
     * of the order header, looked up by OrderNo, and of the detail, copies the display fields, and
     * fetches goods attributes by DGoods. If any lookup or clone throws, the loop stops: the rows
     * added so far stay in the adapter, but the final notify and displayName are skipped.
     */
    public void setData(Activity activity, List<KitchenDetailInfo> detail) {
        try {
            _activity = activity;
            TextView emptyTextView = (TextView) _view.findViewById(R.id.emptyTextView);

            emptyTextView.setText(Message_NoData);

            // Rows are cleared only when some exist. An empty detail list leaves the adapter
            // empty, so the empty view is shown.
            if (_adapter.getCount() > 0) {
                _adapter.clear();
                _adapter.notifyDataSetChanged();
            }

            int line = detail.size();
            for (int cnt = 0; cnt < line; cnt++) {
                KitchenDetailInfo wDetail = detail.get(cnt);
                if (Global.G_LogOutput == 1) {
                    Bf.writeLog(APP_TAG, "DisplayAll"
                                    + ".OrderNo=" + wDetail.iDetail.OrderNo
                                    + "-" + wDetail.iDetail.OrderNo2
                                    + "-" + wDetail.iDetail.OrderNo3
                                    + ".Goods=" + wDetail.iDetail.DGoods
                                    + "/" + wDetail.iDetail.DGoodsName
                                    + ".Count=" + wDetail.iDetail.DCount
                                    + ".Dstatus=" + wDetail.iDetail.DStatus
                    );
                }

                OrderDeliveryInfo info = new OrderDeliveryInfo();
                KitchenHeaderInfo head = KitchenCommon.getHeader(wDetail.iDetail.OrderNo);
                info.iHead = head.iHead.clone();
                info.iDetail = wDetail.iDetail.clone();
                info.Update = wDetail.Update;
                info.sGoodsName = wDetail.sGoodsName;
                info.floorName = wDetail.floorName;
                info.tableName = wDetail.tableName;
                // extract records the KitchenCommon.Extract value that was in force when the row
                // was built.
                info.extract = KitchenCommon.Extract;
                info.Blink = wDetail.Blink;

                // 商品属性取得
                info.iGoods =
                        DBInMemory.getGoods(info.iDetail.DGoods).clone();

                // GetTimeDiff stores its result in the static Bf.GetTimeDiff_Elaps, so the read
                // has to follow the call directly. Values above 999 are capped: 1500 becomes 999,
                // while 42 stays 42.
                Bf.GetTimeDiff(info.iDetail.DDate, info.iDetail.DTime);
                if (Bf.GetTimeDiff_Elaps > 999) {
                    info.elaps = 999;
                } else {
                    info.elaps = Bf.GetTimeDiff_Elaps;
                }
                info.summary = 0;
                // A row with a nonzero OrderNo3 gets Format 2, or Format 1 if a row with the same
                // OrderNo and OrderNo2 and OrderNo3 0 was already added. Only earlier rows are
                // checked: details (5,1,0) then (5,1,1) give the second row Format 1, while the
                // reverse order leaves it at 2. Rows with OrderNo3 0 are not given a Format here.
                if (info.iDetail.OrderNo3 != 0) {
                    info.Format = 2;
                    for (int work_cnt = 0; work_cnt < _adapter.getCount(); work_cnt++) {
                        OrderDeliveryInfo work = _adapter.getItem(work_cnt);
                        if (work.iDetail.OrderNo == info.iDetail.OrderNo
                                & work.iDetail.OrderNo2 == info.iDetail.OrderNo2
                                & work.iDetail.OrderNo3 == 0) {
                            info.Format = 1;
                            break;
                        }
                    }
                }
                _adapter.add(info);
            }
            // A single notify after the loop redraws the list once for the whole batch.
            _adapter.notifyDataSetChanged();
            displayName();

            if (Global.G_LogOutput == 1) {
                Bf.writeLog(APP_TAG, "setData.goods=" + _key
                                + ".detailCount=" + detail.size()
                                + ".Adapter count=" + _adapter.getCount()
                );
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "setData Error", ex);
        }
    }

    /**
     * Refreshes the header from _key and the current rows. tvGoods shows the key in parentheses,
     * so key 12 gives "( 12 )". tvGoodsName takes the goods name when KitchenCommon.Display is 2
     * and the codebook 112 name when it is 3; any other Display value leaves its text unchanged.
     */
    public void displayName() {
        try {
            TextView tvGoods = (TextView) _view.findViewById(R.id.tvGoods);
            tvGoods.setText("( " + String.valueOf(_key) + " )");

            TextView tvGoodsName = (TextView) _view.findViewById(R.id.tvGoodsName);
            if (KitchenCommon.Display == 2) {
                tvGoodsName.setText(DBInMemory.getGoods(_key).GoodsName);
            }
            if (KitchenCommon.Display == 3) {
                tvGoodsName.setText(DBInMemory.getCodebook(112, _key).Name);
            }

            int findCount1 = 0;
            int findCount2 = 0;
            int findCount3 = 0;
            int findCount7 = 0;
            int findCount9 = 0;
            // Sums DCount per DStatus over all rows. Statuses other than 1, 2, 3, 7 and 9 add to
            // no total and are not shown.
            for (int work_cnt = 0; work_cnt < _adapter.getCount(); work_cnt++) {
                OrderDeliveryInfo work = _adapter.getItem(work_cnt);
                switch (work.iDetail.DStatus) {
                    case 1:
                        findCount1 = findCount1 + work.iDetail.DCount;
                        break;
                    case 2:
                        findCount2 = findCount2 + work.iDetail.DCount;
                        break;
                    case 3:
                        findCount3 = findCount3 + work.iDetail.DCount;
                        break;
                    case 7:
                        findCount7 = findCount7 + work.iDetail.DCount;
                        break;
                    case 9:
                        findCount9 = findCount9 + work.iDetail.DCount;
                        break;
                }
            }
            // Each nonzero total adds one colored HTML fragment, in the fixed order 1, 2, 3, 7, 9,
            // with a space only between fragments. Example: status 1 rows with counts 2 and 1 plus
            // one status 9 row with count 1 give two fragments, with totals 3 and 1. When every
            // total is zero, tvStatus is set to empty text.
            String results = "";
            if (findCount1 != 0) {
                if (!results.equals("")) {
                    results = results + " ";
                }
                results = results
                        + "<font color=\"#222222\"><small><small>仕掛待ち</small></small><b><i>" + Bf.toZenkaku(findCount1) + "</i></b></font>";
            }
            if (findCount2 != 0) {
                if (!results.equals("")) {
                    results = results + " ";
                }
                results = results
                        + "<font color=\"#ff6347\"><small><small>仕掛中</small></small><b><i>" + Bf.toZenkaku(findCount2) + "</i></b></font>";
            }
            if (findCount3 != 0) {
                if (!results.equals("")) {
                    results = results + " ";
                }
                results = results
                        + "<font color=\"#0000ff\"><small><small>配膳待ち</small></small><b><i>" + Bf.toZenkaku(findCount3) + "</i></b></font>";
            }
            if (findCount7 != 0) {
                if (!results.equals("")) {
                    results = results + " ";
                }
                results = results
                        + "<font color=\"#006400\"><small><small>配膳完了</small></small><b><i>" + Bf.toZenkaku(findCount7) + "</i></b></font>";
            }
            if (findCount9 != 0) {
                if (!results.equals("")) {
                    results = results + " ";
                }
                results = results
                        + "<font color=\"#ff0000\"><small><small>注文取消</small></small><b><i>" + Bf.toZenkaku(findCount9) + "</i></b></font>";
            }
            TextView tvStatus = (TextView) _view.findViewById(R.id.tvStatus);
            tvStatus.setText(Html.fromHtml(results, Html.FROM_HTML_MODE_COMPACT));

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "displayName Error", ex);
        }
    }

    // 経過時間表示
    public void displayTimerUpdate() {
        // Recomputes each row's elapsed value with the same 999 cap as setData and writes back
        // only the rows whose value changed. The list is notified once, and only when at least one
        // row changed, so a periodic call with nothing new causes no redraw.
        try {
            if (Global.G_LogOutput == 1) {
                Bf.writeLog(APP_TAG, "displayTimerUpdate start");
            }

            boolean update = false;
            int line = _adapter.getCount();
            for (int cnt = 0; cnt < line; cnt++) {
                OrderDeliveryInfo info = _adapter.getItem(cnt);
                long kepping_elaps = info.elaps;
                Bf.GetTimeDiff(info.iDetail.DDate, info.iDetail.DTime);
                if (Bf.GetTimeDiff_Elaps > 999) {
                    info.elaps = 999;
                } else {
                    info.elaps = Bf.GetTimeDiff_Elaps;
                }
                if (kepping_elaps != info.elaps) {
                    _adapter.update(cnt, info);
                    update = true;
                }
            }
            if (update) {
                _adapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "displayTimerUpdate Error", ex);
        }
    }

    /**
     * Applies one changed detail: every row with the same OrderNo, OrderNo2 and OrderNo3 is
     * updated, and when none matches, a new row is appended. A null detail only logs and returns.
     */
    public void displayPartial(KitchenDetailInfo detail) {
        try {
            if (detail == null) {
                Bf.writeLog(APP_TAG, "displayPartial." +
                        "start.detail=null");
                return;
            }

            Bf.writeLog(APP_TAG, "displayPartial." +
                    "start.orderNo=" + detail.iDetail.OrderNo
                    + "-" + detail.iDetail.OrderNo2
                    + "-" + detail.iDetail.OrderNo3
                    + ".Goods=" + detail.iDetail.DGoodsName
            );

            TextView emptyTextView = (TextView) _view.findViewById(R.id.emptyTextView);

            emptyTextView.setText(Message_NoData);

            boolean findFlag = false;
            // The loop does not stop at the first match, so every row with the same key receives
            // the new detail.
            for (int work_cnt = 0; work_cnt < _adapter.getCount(); work_cnt++) {
                OrderDeliveryInfo work = _adapter.getItem(work_cnt);
                if (work.iDetail.OrderNo == detail.iDetail.OrderNo
                        & work.iDetail.OrderNo2 == detail.iDetail.OrderNo2
                        & work.iDetail.OrderNo3 == detail.iDetail.OrderNo3) {
                    // The matched row takes the given iDetail object itself rather than a clone,
                    // so it shares that object with the caller. The row's header, goods, elapsed
                    // value and Format are kept.
                    work.iDetail = detail.iDetail;
                    // When the detail no longer passes KitchenCommon.checkExtract, the row stays
                    // in the adapter. It is marked Update 9, and a delete entry with count 0,
                    // built from a clone of the new iDetail, is queued on
                    // KitchenCommon.List_Delete_Order.
                    if (!KitchenCommon.checkExtract(detail)) {
                        work.Update = 9;
                        KitchenDeleteOrderInfo deleteInfo = new KitchenDeleteOrderInfo();
                        deleteInfo.iDetail = work.iDetail.clone();
                        deleteInfo.count = 0;
                        KitchenCommon.List_Delete_Order.add(deleteInfo.clone());
                        Bf.writeLog(APP_TAG, "displayPartial." +
                                "delete対象orderNo=" + detail.iDetail.OrderNo
                                + "-" + detail.iDetail.OrderNo2
                                + "-" + detail.iDetail.OrderNo3
                                + ".DStatus=" + detail.iDetail.DStatus
                                + ".Goods=" + detail.iDetail.DGoodsName
                        );
                    }
                    _adapter.update(work_cnt, work);
                    findFlag = true;
                    if (Global.G_LogOutput == 1) {
                        Bf.writeLog(APP_TAG, "displayPartial.update"
                                        + " orderNo=" + work.iDetail.OrderNo
                                        + "-" + work.iDetail.OrderNo2
                                        + "-" + work.iDetail.OrderNo3
                                        + ".Goods=" + work.iDetail.DGoodsName
                        );
                    }
                }
            }

            // A detail that is not yet shown is appended without a checkExtract test. The new row
            // is flagged Update 1 and Blink true and gets clones of its header and detail, the
            // capped elapsed value, and print areas from SplitPrintArea.
            if (!findFlag) {
                OrderDeliveryInfo work = new OrderDeliveryInfo();
                KitchenHeaderInfo head = KitchenCommon.getHeader(detail.iDetail.OrderNo);
                work.iHead = head.iHead.clone();
                work.iDetail = detail.iDetail.clone();
                Bf.GetTimeDiff(work.iDetail.DDate, work.iDetail.DTime);
                if (Bf.GetTimeDiff_Elaps > 999) {
                    work.elaps = 999;
                } else {
                    work.elaps = Bf.GetTimeDiff_Elaps;
                }
                work.iDetail.iPrint = detail.iDetail.SplitPrintArea();
                work.Update = 1;

                // 商品属性取得
                work.iGoods = DBInMemory.getGoods(work.iDetail.DGoods).clone();
                work.extract = KitchenCommon.Extract;
                work.Blink = true;
                work.floorName = detail.floorName;
                work.tableName = detail.tableName;

                // Uses the same Format rule as setData, checked against the rows already in the
                // adapter, so a child row gets Format 1 only when its parent row is already
                // listed.
                if (work.iDetail.OrderNo3 != 0) {
                    work.Format = 2;
                    for (int work_cnt = 0; work_cnt < _adapter.getCount(); work_cnt++) {
                        OrderDeliveryInfo result = _adapter.getItem(work_cnt);
                        if (result.iDetail.OrderNo == work.iDetail.OrderNo
                                & result.iDetail.OrderNo2 == work.iDetail.OrderNo2
                                & result.iDetail.OrderNo3 == 0) {
                            work.Format = 1;
                            break;
                        }
                    }
                }
                _adapter.add(work);
                if (Global.G_LogOutput == 1) {
                    Bf.writeLog(APP_TAG, "displayPartial.add"
                                    + " orderNo=" + work.iDetail.OrderNo
                                    + "-" + work.iDetail.OrderNo2
                                    + "-" + work.iDetail.OrderNo3
                                    + ".Goods=" + work.iDetail.DGoodsName
                    );
                }
            }
            // Always notifies, since by this point a row has either been updated or been added.
            _adapter.notifyDataSetChanged();

            displayName();
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "displayPartial error", ex);
        }
    }

    /**
     * Stores the layout position and context references. Replacing _view redirects later
     * findViewById calls in setData, displayName and displayPartial, so the given view must
     * contain tvGoods, tvGoodsName, tvStatus and emptyTextView. The ListView and adapter wired in
     * the constructor are kept.
     */
    public void initialize(Activity activity, Fragment fragment, Context context, View view, RelativeLayout.LayoutParams params, int col, int row) {
        if (Global.G_LogOutput == 1) {
            Bf.writeLog(APP_TAG, "initialize" +
                    ".width=" + params.width +
                    ".height=" + params.height +
                    ".top=" + params.topMargin +
                    ".left=" + params.leftMargin +
                    ".col=" + col +
                    ".row=" + row
            );
        }
        _params = params;
        _col = col;
        _row = row;
        _activity = activity;
        _fragment = fragment;
        _view = view;
        _context = context;
    }

    // クイック状態変更
    public void displayQuick(ApiFormat.DeliveryRequest req) {
        // Sets DStatus on each row whose three order numbers match an entry of req.DeliveryList
        // and clears that row's selection. Every entry is compared with every row, so if the list
        // names the same key twice, the later entry's status is the one that stays. Rows with no
        // matching entry keep both status and selection.
        try {
            for (int found = 0; found < _adapter.getCount(); found++) {
                OrderDeliveryInfo work = _adapter.getItem(found);
                for (int exists = 0; exists < req.DeliveryList.size(); exists++) {
                    ApiFormat.DeliveryRequest.SDeliveryRetail delivery = req.DeliveryList.get(exists);

                    if (work.iDetail.OrderNo == delivery.OrderNo
                            && work.iDetail.OrderNo2 == delivery.OrderNo2
                            && work.iDetail.OrderNo3 == delivery.OrderNo3) {

                        work.iDetail.DStatus = delivery.DStatus;
                        work.selected = false;
                        _adapter.update(found, work);

                        if (Global.G_LogOutput == 1) {
                            Bf.writeLog(APP_TAG, "displayQuick"
                                    + ".Goods=" + work.iDetail.DGoodsName
                            );
                        }
                    }
                }
            }
            // Notifies even when no row matched; displayName then recomputes the status totals
            // from the new DStatus values.
            _adapter.notifyDataSetChanged();
            displayName();
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "displayQuick error", ex);
        }
    }

    // 当該注文削除
    public int displayDeleteOrder(int orderNo, int brunchNo, int repeatNo) {
        // Removes every row that matches all three order numbers and returns how many rows remain,
        // also after an exception; a result of 0 means the list is now empty.
        int Count = 0;
        try {
            Bf.writeLog(APP_TAG, "displayDeleteOrder" +
                    ".orderNo=" + orderNo
                    + "-" + brunchNo
                    + "-" + repeatNo
            );

            boolean delete = false;
            // Walking from the last index down stops a removal from shifting positions still to be
            // visited; counting upward would skip the row after each removed one.
            for (int work_cnt = _adapter.getCount() - 1; work_cnt >= 0; work_cnt--) {
                OrderDeliveryInfo work = _adapter.getItem(work_cnt);

                if (work.iDetail.OrderNo == orderNo
                        && work.iDetail.OrderNo2 == brunchNo
                        && work.iDetail.OrderNo3 == repeatNo) {
                    Bf.writeLog(APP_TAG, "displayDeleteOrder" +
                            ".orderNo=" + orderNo
                            + "-" + brunchNo
                            + "-" + repeatNo
                            + ".complete"
                    );
                    _adapter.remove(work_cnt);
                    delete = true;
                }
            }
            if (delete) {
                _adapter.notifyDataSetChanged();
            }
            // displayName runs even when nothing was removed, so the header is refreshed on every
            // call.
            displayName();

            Count = _adapter.getCount();
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "displayDeleteOrder error", ex);
            Count = _adapter.getCount();
        }
        return Count;
    }

    // 伝票削除
    public int displayDeleteInvoice(List<KitchenDetailInfo> details) {
        // Marks rows rather than removing them: every row that shares a detail's OrderNo, whatever
        // its OrderNo2 and OrderNo3, takes that detail's Update value. The returned count is
        // therefore the unchanged number of rows.
        int Count = 0;
        try {
            Bf.writeLog(APP_TAG, "displayDeleteInvoice" +
                    ".details count=" + details.size()
            );

            boolean delete = false;
            for (int detail_cnt = 0; detail_cnt < details.size(); detail_cnt++) {
                KitchenDetailInfo detail = details.get(detail_cnt);
                boolean queued = false;
                // Nothing is removed in this loop. When several details share one OrderNo, each
                // pass rewrites the same rows, so the last detail's Update value is the one that
                // remains.
                for (int work_cnt = _adapter.getCount() - 1; work_cnt >= 0; work_cnt--) {
                    OrderDeliveryInfo work = _adapter.getItem(work_cnt);

                    if (work.iDetail.OrderNo == detail.iDetail.OrderNo) {

                        Bf.writeLog(APP_TAG, "displayDeleteInvoice.orderNo=" + work.iDetail.OrderNo
                                        + "-" + work.iDetail.OrderNo2
                                        + "-" + work.iDetail.OrderNo3
                                        + ".Update=" + work.Update
                        );

                        work.Update = detail.Update;
                        _adapter.update(work_cnt, work);

                        // One entry per detail that matches at least one row, built from the
                        // detail's iDetail rather than the row's. Example: 2 details with the same
                        // OrderNo and 3 matching rows queue 2 entries.
                        if (!queued) {
                            KitchenDeleteOrderInfo deleteInfo = new KitchenDeleteOrderInfo();
                            deleteInfo.iDetail = detail.iDetail.clone();
                            deleteInfo.count = 0;
                            KitchenCommon.List_Delete_Order.add(deleteInfo);
                            queued = true;
                        }
                        delete = true;
                    }
                }
            }
            if (delete) {
                _adapter.notifyDataSetChanged();
            }
            displayName();

            Count = _adapter.getCount();
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "displayDeleteInvoice error", ex);
            Count = _adapter.getCount();
        }
        return Count;
    }

    // 選択数量取得
    public int getSelectedCount() {
        // Counts rows whose selected flag is set, one per row whatever its DCount; an exception
        // yields 0 rather than a partial count.
        int count = 0;
        try {
            for (int cnt = 0; cnt < _adapter.getCount(); cnt++) {
                OrderDeliveryInfo work = _adapter.getItem(cnt);
                if (work.selected) {
                    count++;
                }
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "getSelectedCount Error", ex);
            return 0;
        }
        return count;
    }

    // 選択データ取得
    public boolean getSelectedData(List<ApiFormat.DeliveryRequest.SDeliveryRetail> detail) {
        // Appends one entry per selected row to the caller's list, without clearing it first,
        // carrying only the three order numbers. On an exception it returns false, and any entries
        // already appended stay in the list.
        try {
            for (int cnt = 0; cnt < _adapter.getCount(); cnt++) {
                OrderDeliveryInfo work = _adapter.getItem(cnt);
                if (work.selected) {
                    // The request types are non-static inner classes, so each entry needs fresh
                    // ApiFormat and DeliveryRequest outer instances.
                    ApiFormat.DeliveryRequest.SDeliveryRetail delivery = new ApiFormat().new DeliveryRequest().new SDeliveryRetail();
                    delivery.OrderNo = work.iDetail.OrderNo;
                    delivery.OrderNo2 = work.iDetail.OrderNo2;
                    delivery.OrderNo3 = work.iDetail.OrderNo3;
                    detail.add(delivery);
                }
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "getSelectedData Error", ex);
            return false;
        }
        return true;
    }

    public int getKey() {
        int result = 0;
        try {
            result = _key;
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "getKey Error", ex);
        }
        return result;
    }

    /**
     * Overrides View.getLayoutParams to return the params stored by initialize instead of calling
     * super; before initialize it returns null.
     */
    @Override
    public RelativeLayout.LayoutParams getLayoutParams() {
        RelativeLayout.LayoutParams result = null;
        try {
            result = _params;
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "getLayoutParams Error", ex);
        }
        return result;
    }

    public int getCol() {
        return _col;
    }

    public int getRow() {
        return _row;
    }

    // クリアー
    public void resetSelect() {
        // Clears the selected flag on every selected row and notifies the list only if at least
        // one row changed; onItemLongClick calls it after opening the menu.
        try {
            if (Global.G_LogOutput == 1) {
                Bf.writeLog(APP_TAG, "resetSelect");
            }
            boolean save = false;
            for (int cnt = _adapter.getCount() - 1; cnt >= 0; cnt--) {
                OrderDeliveryInfo work = _adapter.getItem(cnt);
                if (work.selected) {
                    work.selected = false;

                    _adapter.update(cnt, work);
                    save = true;
                }
            }
            if (save) {
                _adapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "resetSelect error", ex);
        }
    }

    public OrderDeliveryAdapter getAdapter() {
        return _adapter;
    }

    // リストビュークリック
    private void check(boolean checked, int position, OrderDeliveryInfo order) {
        // Passes the new selection state and position, together with this view's adapter, to
        // KitchenCommon.selectedCheck.
        KitchenCommon.selectedCheck(_adapter, checked, position, order);
    }

    // ボタンクリック
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap flips the row's selected flag and stores the row back. It then lets
        // KitchenCommon.selectedCheck react to the new state, redraws, and finally tells a
        // KitchenActivity host which row was tapped; other hosts see only the toggle.
        try {
            Bf.writeLog(APP_TAG, "onItemClick(AdapterView<?> parent, View view, int position, long id)");

            OrderDeliveryInfo order = _adapter.getItem(position);
            // Capturing item index is selected or not
            if (order.selected) {
                order.selected = false;
            } else {
                order.selected = true;
            }
            _adapter.update(position, order);
            check(order.selected, position, order);
            _adapter.notifyDataSetChanged();

            if (_activity != null && _activity instanceof KitchenActivity) {
                ((KitchenActivity) _activity).Selected(order);
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onItemClick Error", ex);
        }
    }

    // ボタンロングクリック
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Bf.writeLog(APP_TAG, "onItemLongClick(AdapterView<?> parent, View view, int position, long id)");

            // In a KitchenActivity host, a long press opens the row's menu and then clears every
            // selection, returning true to consume the press.
            OrderDeliveryInfo order = _adapter.getItem(position);
            if (_activity != null && _activity instanceof KitchenActivity) {
                ((KitchenActivity) _activity).MenuOpenRequest(order);
                resetSelect();
                return true;
            }
            // Outside a KitchenActivity, returning false leaves the long press unconsumed, so the
            // list may also deliver an item click on release, which toggles the selection.
            return false;
        } catch (Exception ex) {
            // The catch returns whatever Bf.writeLog returns, so that value decides whether the
            // failed long press counts as consumed.
            return Bf.writeLog(APP_TAG, "onItemClick Error", ex);
        }
    }
}
