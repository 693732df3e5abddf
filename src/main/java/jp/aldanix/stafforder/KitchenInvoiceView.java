/*
 * Shows one kitchen order ticket as a header line plus a list of order lines held in an
 * OrderDeliveryAdapter, and keeps that list in step with order events. setData rebuilds the whole
 * list, displayPartial updates or adds a single line, displayQuick copies delivery statuses in,
 * and displayDeleteOrder and displayDeleteInvoice remove lines or mark them and queue them in
 * KitchenCommon.List_Delete_Order. Lines are matched on the triple OrderNo/OrderNo2/OrderNo3. Taps
 * toggle a line's selection and long taps ask the hosting KitchenActivity for a menu. initialize
 * replaces the root view, so later lookups of tvInvoice and emptyTextView go through the view
 * passed to it.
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

/**
 * Registers itself as both click and long-click listener on its own list in the constructor, so
 * all touch handling stays inside this class.
 */
public class KitchenInvoiceView extends ConstraintLayout implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private final static String APP_TAG = "KitchenInvoiceView";

    /**
     * Root used for every findViewById; starts as the view inflated in the constructor and is
     * replaced by initialize.
     */
    private View _view = null;
    /**
     * Single source of the shown lines; every display method edits it in place and then calls
     * notifyDataSetChanged.
     */
    private OrderDeliveryAdapter _adapter = null;

    /**
     * Set by both setData and initialize; click events are forwarded only when it is a
     * KitchenActivity.
     */
    private Activity _activity = null;
    private Fragment _fragment = null;
    private Context _context = null;

    /**
     * Header of the ticket shown; setData keeps the caller's object, displayPartial keeps a clone,
     * and displayName writes floorName and tableName into whichever it holds.
     */
    private KitchenHeaderInfo _head = null;
    /**
     * Opaque value stored by setKey and returned by getKey; nothing else here reads it.
     */
    private int _key = 0;

    /**
     * Placement values recorded by initialize and handed back by getLayoutParams, getCol and
     * getRow.
     */
    private RelativeLayout.LayoutParams _params = null;
    private int _col = 0;
    private int _row = 0;

    /**
     * Rendered through Html.fromHtml because it contains markup; the other three messages are set
     * as plain text.
     */
    private String Message_RedoOrder = "この伝票は復活されました。<br><small><small>注文明細を見るには最新ボタンを押してください。</small></small>";
    /**
     * Chosen by displayDeleteInvoice when oStatus is 7.
     */
    private String Message_Kaikeizumi = "この伝票は会計済です";
    /**
     * Chosen by displayDeleteInvoice when oStatus is 9.
     */
    private String Message_Torikeshi = "この伝票は取消されました";
    private String Message_NoData = "表示する注文商品はありません";

    public KitchenInvoiceView(Context context) {
        this(context, null);
    }
    public KitchenInvoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public KitchenInvoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            // Inflating with this as root attaches the layout's children directly to this view.
            _view = inflate(this.getContext(), R.layout.view_kitchen_invoice, this);
            ListView gridView = _view.findViewById(R.id.gridview);

            _adapter = new OrderDeliveryAdapter(getContext(), R.layout.grid_kitchen, 100, 1, "OrderList");
            TextView emptyTextView = _view.findViewById(R.id.emptyTextView);

            // The empty view shows only while the adapter holds no lines, so the messages set
            // later are visible only on an empty ticket.
            gridView.setEmptyView(emptyTextView);
            gridView.setAdapter(_adapter);
            gridView.setOnItemClickListener(this);
            gridView.setOnItemLongClickListener(this);
        } catch (Exception ex) {
            // A failure here leaves _adapter or the listeners unset, and later calls then fail
            // inside their own try blocks.
            Bf.writeLog(APP_TAG, "setData Error", ex);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only a hint to the runtime to collect garbage; the detach itself is done by the
        // superclass call.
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
     * Replaces every line with the given details under the given header. A null list or header
     * throws, is caught and logged, and the view keeps whatever state it reached.
     */
    public void setData(Activity activity,
                        KitchenHeaderInfo head,
                        List<KitchenDetailInfo> detail
                        ) {
        try {
            // Logging is gated on Global.G_LogOutput being 1 so the per-line loop costs nothing
            // otherwise.
            if (Global.G_LogOutput == 1) {
                for (int i = 0; i < detail.size(); ++i){
                    KitchenDetailInfo work = detail.get(i);
                    Bf.writeLog(APP_TAG, "displayInsert." +
                            "OrderNo=" + work.iDetail.OrderNo + "-" + work.iDetail.OrderNo2 + "-" + work.iDetail.OrderNo3 + "." +
                            "Goods=" + work.iDetail.DGoods + "/" + work.iDetail.DGoodsName + "." +
                            "Count=" + work.iDetail.DCount + "." +
                            "Dstatus=" + work.iDetail.DStatus+ "." +
                            "Blink=" + work.Blink);
                }
            }
            _activity = activity;
            _head = head;

            displayName();

            TextView emptyTextView = _view.findViewById(R.id.emptyTextView);

            // Only the empty-view text depends on Trans; a null Trans throws and aborts the whole
            // rebuild.
            if (head.Trans.equals("RedoOrder")) {
                emptyTextView.setText(Html.fromHtml(Message_RedoOrder, Html.FROM_HTML_MODE_COMPACT));
            } else {
                emptyTextView.setText(Message_NoData);
            }

            // Clearing happens only when there is something to clear, which avoids an extra
            // refresh on a fresh view.
            if (_adapter.getCount() > 0) {
                _adapter.clear();
                _adapter.notifyDataSetChanged();
            }

            int line = detail.size();
            for (int i = 0; i < line; ++i) {
                KitchenDetailInfo wDetail = detail.get(i);
                OrderDeliveryInfo info = new OrderDeliveryInfo();
                if (Global.G_LogOutput == 1) {
                    Bf.writeLog(APP_TAG, "setData.OrderNo=" + wDetail.iDetail.OrderNo + "-" + wDetail.iDetail.OrderNo2 + "-" + wDetail.iDetail.OrderNo3
                            + ".Goods=" + wDetail.iDetail.DGoods + "/" + wDetail.iDetail.DGoodsName
                            + ".Count=" + wDetail.iDetail.DCount
                            + ".Dstatus=" + wDetail.iDetail.DStatus
                    );
                }

                // Header, detail and goods are cloned so later edits to adapter lines don't reach
                // the caller's objects or the in-memory goods table.
                info.iHead = head.iHead.clone();
                info.iDetail = wDetail.iDetail.clone();
                info.Update = wDetail.Update;
                info.sGoodsName = wDetail.sGoodsName;
                info.floorName = wDetail.floorName;
                info.tableName = wDetail.tableName;
                info.Blink = wDetail.Blink;
                info.extract = KitchenCommon.Extract;
                info.iGoods = DBInMemory.getGoods(info.iDetail.DGoods).clone();
                // GetTimeDiff leaves its result in the static Bf.GetTimeDiff_Elaps, so it must run
                // just before that field is read.
                Bf.GetTimeDiff(info.iDetail.DDate, info.iDetail.DTime);
                // Elapsed time is capped, e.g. 1500 becomes 999 while 240 stays 240.
                if (Bf.GetTimeDiff_Elaps > 999) {
                    info.elaps = 999;
                } else {
                    info.elaps = Bf.GetTimeDiff_Elaps;
                }
                info.summary = 0;
                // A line with nonzero OrderNo3 gets Format 1 only if its parent line (same OrderNo
                // and OrderNo2, OrderNo3 0) is already in the adapter, else 2. Because only
                // earlier lines are searched, a parent listed after its child leaves the child at
                // 2. Lines with OrderNo3 0 keep the Format OrderDeliveryInfo starts with.
                if (info.iDetail.OrderNo3 != 0) {
                    info.Format = 2;
                    for (int j = 0; j < _adapter.getCount(); ++j) {
                        OrderDeliveryInfo prev = _adapter.getItem(j);
                        // The non-short-circuit & on booleans evaluates all three comparisons but
                        // gives the same result as &&.
                        if ((prev.iDetail.OrderNo == info.iDetail.OrderNo) &
                                (prev.iDetail.OrderNo2 == info.iDetail.OrderNo2) &
                                (prev.iDetail.OrderNo3 == 0)
                        ) {
                            info.Format = 1;
                            break;
                        }
                    }
                }
                _adapter.add(info);
            }
            // One refresh after all adds instead of one per line.
            _adapter.notifyDataSetChanged();
            if (Global.G_LogOutput == 1) {
                Bf.writeLog(APP_TAG, "setData." +
                        "OrderNo=" + head.iHead.OrderNo + "." +
                        "detailCount=" + detail.size() + "." +
                        "Adapter count=" + _adapter.getCount()
                );
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "setData Error", ex);
        }
    }

    /**
     * Rebuilds the floor and table names in _head and writes the header text to tvInvoice; needs
     * _head set first.
     */
    private void displayName() {
        try {
            //フロアと卓名称の取得
            _head.floorName = "";
            _head.tableName = "";
            // Floor 0 leaves floorName empty.
            if (_head.iHead.Floor != 0) {
                _head.floorName = DBInMemory.getFloorName(_head.iHead.Floor);
            }
            // Strips "№" and spaces before splitting, e.g. "№1, 3" becomes "1,3" and then the
            // entries "1" and "3".
            String[] tablex = _head.iHead.TableNo.replace("№", "").replace(" ", "").split(",");
            for (int j = 0; j < tablex.length; ++j) {
                // Entries that convert to 0 are skipped.
                if (Bf.toInt32(tablex[j]) == 0) {
                    continue;
                }
                String tableName = DBInMemory.getTableName(_head.iHead.Floor, Bf.toInt32(tablex[j]));
                // The comma goes in only once a name is already present, so it separates names
                // without a leading comma.
                if (_head.tableName.equals("") == false) {
                    _head.tableName += ",";
                }
                if (tableName == null){
                    tableName = "";
                }
                // With no stored name the raw number text is used, passed through Bf.toZenkaku.
                if (tableName.equals(""))
                {
                    _head.tableName += Bf.toZenkaku(tablex[j]);
                }
                else
                {
                    _head.tableName += tableName;
                }
            }
            TextView tvInvoice = _view.findViewById(R.id.tvInvoice);

            // Order number zero-padded to six digits, e.g. 42 gives "No.000042".
            String display = "No." + String.format("%06d", _head.iHead.OrderNo);
            display += "  - ";
            // With more than one floor the floor name and a slash precede the tables; otherwise a
            // fixed table prefix is used.
            if (Global.G_FloorCount > 1) {
                display += _head.floorName;
                display += "/";
            } else {
                display += "卓.";
            }
            display += _head.tableName;
            // Guests are the sum of all four adult and child counts, e.g. 2, 1, 1, 0 gives 4; the
            // child marker appears when either child count is above 0.
            int guest = _head.iHead.ComingAdultM + _head.iHead.ComingAdultW + _head.iHead.ComingChildM + _head.iHead.ComingChildW;
            int child = _head.iHead.ComingChildM + _head.iHead.ComingChildW;
            display += "　　" + guest + "名";
            if (child > 0) {
                display += "  <b><font color=\"yellow\">　　子</font></b>";
            }
            tvInvoice.setText(Html.fromHtml(display, Html.FROM_HTML_MODE_COMPACT));
        }
        catch (Exception ex){
            Bf.writeLog(APP_TAG, "displayName Error", ex);
        }
    }
    /**
     * Recomputes elapsed time for every line with the same 999 cap as setData and refreshes the
     * list only if some value changed, so an unchanged ticket is not redrawn.
     */
    public void displayTimerUpdate(){
        try{
            if (Global.G_LogOutput == 1) {
                Bf.writeLog(APP_TAG, "displayTimerUpdate start");
            }
            boolean update = false;
            int line = _adapter.getCount();
            for (int i = 0; i < line; ++ i) {
                OrderDeliveryInfo info = _adapter.getItem(i);
                long oldElaps = info.elaps;
                Bf.GetTimeDiff(info.iDetail.DDate, info.iDetail.DTime);
                if (Bf.GetTimeDiff_Elaps > 999) {
                    info.elaps = 999;
                } else {
                    info.elaps = Bf.GetTimeDiff_Elaps;
                }
                if (oldElaps != info.elaps){
                    _adapter.update(i, info);
                    update = true;
                }
            }
            if (update) {
                _adapter.notifyDataSetChanged();
            }
        }
        catch (Exception ex){
            Bf.writeLog(APP_TAG, "displayTimerUpdate Error", ex);
        }
    }

    /**
     * Applies one detail change, or with a null detail refreshes only the header and message. The
     * header must not be null; the start log is written whatever G_LogOutput is set to.
     */
    public void displayPartial(KitchenHeaderInfo header, KitchenDetailInfo detail) {
        try {
            if (detail == null) {
                Bf.writeLog(APP_TAG, "displayPartial.start." +
                        "orderNo=" + header.iHead.OrderNo
                );
            } else {
                Bf.writeLog(APP_TAG, "displayPartial.start." +
                        "orderNo=" + detail.iDetail.OrderNo + "-" + detail.iDetail.OrderNo2 + "-" + detail.iDetail.OrderNo3 + "." +
                        "Goods=" + detail.iDetail.DGoodsName
                );
            }

            /** メッセージ表示 **/
            TextView emptyTextView = _view.findViewById(R.id.emptyTextView);

            if (header.Trans.equals("RedoOrder")) {
                emptyTextView.setText(Html.fromHtml(Message_RedoOrder, Html.FROM_HTML_MODE_COMPACT));
            } else {
                emptyTextView.setText(Message_NoData);
            }

            // Keeps a clone, so displayName writes names into the copy and not into the caller's
            // header.
            _head = header.clone();
            displayName();

            if (detail == null) {
                return;
            }
            boolean updated = false;
            // The loop does not break, so every line matching the triple is updated.
            for (int i = 0; i < _adapter.getCount(); ++i) {
                OrderDeliveryInfo work = _adapter.getItem(i);
                if ((work.iDetail.OrderNo == detail.iDetail.OrderNo) &
                        (work.iDetail.OrderNo2 == detail.iDetail.OrderNo2) &
                        (work.iDetail.OrderNo3 == detail.iDetail.OrderNo3)
                ) {
                    work.iDetail = detail.iDetail.clone();
                    work.display = 1;
                    // A line that no longer passes KitchenCommon.checkExtract is marked with
                    // Update 9 and queued for deletion with count 0, but stays in the list here.
                    if (KitchenCommon.checkExtract(detail) == false) {
                        work.Update = 9;
                        KitchenDeleteOrderInfo deleteInfo = new KitchenDeleteOrderInfo();
                        deleteInfo.iDetail = work.iDetail.clone();
                        deleteInfo.count = 0;
                        KitchenCommon.List_Delete_Order.add(deleteInfo.clone());
                        Bf.writeLog(APP_TAG, "displayPartial.delete対象orderNo=" + detail.iDetail.OrderNo + "-" + detail.iDetail.OrderNo2 + "-" + detail.iDetail.OrderNo3 + "."
                                + "DStatus=" + detail.iDetail.DStatus + "."
                                + "Goods=" + detail.iDetail.DGoodsName
                        );
                    }
                    _adapter.update(i, work);
                    updated = true;
                    if (Global.G_LogOutput == 1) {
                        Bf.writeLog(APP_TAG, "displayPartial.update "
                                + "orderNo=" + work.iDetail.OrderNo + "-" + work.iDetail.OrderNo2 + "-" + work.iDetail.OrderNo3 + "."
                                + "Goods=" + work.iDetail.DGoodsName);
                    }
                }
            }
            // No matching line means a new one, flagged Blink true and Update 1.
            if (updated == false){
                OrderDeliveryInfo work = new OrderDeliveryInfo();
                // The header comes from KitchenCommon.getHeader; if that lookup fails, the
                // exception is caught and the line is not added.
                work.iHead = KitchenCommon.getHeader(detail.iDetail.OrderNo).iHead.clone();
                work.iDetail = detail.iDetail.clone();
                Bf.GetTimeDiff(work.iDetail.DDate, work.iDetail.DTime);
                if (Bf.GetTimeDiff_Elaps > 999) {
                    work.elaps = 999;
                } else {
                    work.elaps = Bf.GetTimeDiff_Elaps;
                }
                work.Update = 1;
                work.iGoods = DBInMemory.getGoods(work.iDetail.DGoods).clone();
                work.extract = KitchenCommon.Extract;
                work.Blink = true;
                work.floorName = detail.floorName;
                work.tableName = detail.tableName;
                _adapter.add(work);
                // Format is worked out after the add; the new line cannot match itself because its
                // OrderNo3 is nonzero.
                if (work.iDetail.OrderNo3 != 0) {
                    work.Format = 2;
                    for (int j = 0; j < _adapter.getCount(); ++j) {
                        OrderDeliveryInfo prev = _adapter.getItem(j);
                        if ((prev.iDetail.OrderNo == work.iDetail.OrderNo) &
                                (prev.iDetail.OrderNo2 == work.iDetail.OrderNo2) &
                                (prev.iDetail.OrderNo3 == 0)
                        ) {
                            work.Format = 1;
                            break;
                        }
                    }
                }
                if (Global.G_LogOutput == 1) {
                    Bf.writeLog(APP_TAG, "displayPartial.add "
                            + "orderNo=" + work.iDetail.OrderNo + "-" + work.iDetail.OrderNo2 + "-" + work.iDetail.OrderNo3 + "."
                            + "Goods=" + work.iDetail.DGoodsName);
                }
            }
            _adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "displayPartial error", ex);
        }
    }

    /**
     * Records placement and context objects and replaces _view. When logging is on, params must
     * not be null because its fields are read.
     */
    public void initialize(Activity activity, Fragment fragment, Context context, View view, RelativeLayout.LayoutParams params, int col, int row) {
        if (Global.G_LogOutput == 1) {
            Bf.writeLog(APP_TAG, "initialize." +
                    "width=" + params.width + "." +
                    "height=" + params.height + "." +
                    "top=" + params.topMargin + "." +
                    "left=" + params.leftMargin + "." +
                    "col=" + col + "." +
                    "row=" + row);
        }
        _params = params;
        _col = col;
        _row = row;
        _activity = activity;
        _fragment = fragment;
        _view = view;
        _context = context;
    }

    /**
     * For each line, any delivery entry with the same triple copies its DStatus in and clears the
     * line's selection. A null DeliveryList throws and is logged.
     */
    public void displayQuick(ApiFormat.DeliveryRequest req){
        try{
            for (int i = 0; i < _adapter.getCount(); ++i) {
                OrderDeliveryInfo work = _adapter.getItem(i);
                for (int j = 0; j < req.DeliveryList.size(); ++ j) {
                    ApiFormat.DeliveryRequest.SDeliveryRetail delivery = req.DeliveryList.get(j);
                    if ((work.iDetail.OrderNo == delivery.OrderNo) &&
                            (work.iDetail.OrderNo2 == delivery.OrderNo2) &&
                            (work.iDetail.OrderNo3 == delivery.OrderNo3)
                    ) {
                        work.iDetail.DStatus = delivery.DStatus;
                        work.selected = false;
                        _adapter.update(i, work);
                        if (Global.G_LogOutput == 1) {
                            Bf.writeLog(APP_TAG, "displayQuick.Goods=" + work.iDetail.DGoodsName);
                        }
                    }
                }
            }
            _adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "displayQuick error", ex);
        }
    }
    /**
     * Returns how many lines remain, also after an error, e.g. 5 lines with 2 matches gives 3.
     */
    public int displayDeleteOrder(int orderNo, int orderNo2, int orderNo3){
        int result = 0;
        try{
            Bf.writeLog(APP_TAG, "displayDeleteOrder.orderNo=" + orderNo + "-" + orderNo2 + "-" + orderNo3
            );
            // Walking backwards keeps remove(i) from shifting lines not yet visited.
            for (int i = _adapter.getCount() -1; i >= 0 ; i--) {
                OrderDeliveryInfo work = _adapter.getItem(i);
                if ((work.iDetail.OrderNo == orderNo) &
                        (work.iDetail.OrderNo2 == orderNo2) &
                        (work.iDetail.OrderNo3 == orderNo3)) {
                    Bf.writeLog(APP_TAG, "displayDeleteOrder.orderNo=" + orderNo + "-" + orderNo2 + "-" + orderNo3 + ".complete"
                    );
                    _adapter.remove(i);
                }
            }
            _adapter.notifyDataSetChanged();
            result = _adapter.getCount();
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "displayDeleteOrder error", ex);
            result = _adapter.getCount();
        }
        return result;
    }
    /**
     * Sets the closed or cancelled message and marks each line matching a given detail, without
     * removing it. It reads _head for logging, so before a header is set it fails and does
     * nothing.
     */
    public void displayDeleteInvoice(int oStatus, List<KitchenDetailInfo> details){
        try{
            Bf.writeLog(APP_TAG, "displayDeleteInvoice.OrderNo=" + _head.iHead.OrderNo + "." +
                    "detail count=" + details.size());

            TextView emptyTextView = _view.findViewById(R.id.emptyTextView);

            if (oStatus == 7) {
                emptyTextView.setText(Message_Kaikeizumi);
            }else if (oStatus == 9){
                emptyTextView.setText(Message_Torikeshi);
            } else {
                emptyTextView.setText(Message_NoData);
            }
            for (int i = 0; i < details.size(); ++i) {
                KitchenDetailInfo detail = details.get(i);
                for (int k = 0; k < _adapter.getCount(); ++k) {
                    OrderDeliveryInfo work = _adapter.getItem(k);
                    if ((work.iDetail.OrderNo == detail.iDetail.OrderNo) &
                            (work.iDetail.OrderNo2 == detail.iDetail.OrderNo2) &
                            (work.iDetail.OrderNo3 == detail.iDetail.OrderNo3)
                    ) {
                        Bf.writeLog(APP_TAG, "displayDeleteInvoice.orderNo=" + work.iDetail.OrderNo + "-" + work.iDetail.OrderNo2 + "-" + work.iDetail.OrderNo3 +
                                ".Update=" + work.Update);
                        // The line takes the detail's Update value, and a delete record with count
                        // 0 is queued for every match.
                        work.Update = detail.Update;
                        _adapter.update(k, work);
                        KitchenDeleteOrderInfo deleteInfo = new KitchenDeleteOrderInfo();
                        deleteInfo.iDetail = detail.iDetail.clone();
                        deleteInfo.count = 0;
                        KitchenCommon.List_Delete_Order.add(deleteInfo);
                    }
                }
            }
            _adapter.notifyDataSetChanged();
        } catch (Exception ex){
            Bf.writeLog(APP_TAG, "displayDeleteInvoice error", ex);
        }
    }
    /**
     * Counts selected lines; returns 0 on any error.
     */
    public int getSelectedCount(){
        int result = 0;
        try{
            for (int i = 0; i < _adapter.getCount(); ++i) {
                OrderDeliveryInfo item = _adapter.getItem(i);
                if(item.selected){
                    ++ result;
                }
            }
        }
        catch (Exception ex){
            Bf.writeLog(APP_TAG, "getSelectedCount Error", ex);
            result = 0;
        }
        return result;
    }
    /**
     * Appends one entry per selected line to the caller's list without clearing it first. Only the
     * three order numbers are filled. False means an error stopped the loop, and the list may then
     * be partly filled.
     */
    public boolean getSelectedData(List<ApiFormat.DeliveryRequest.SDeliveryRetail> retails){
        boolean result = true;
        try{
            for (int i = 0; i < _adapter.getCount(); ++i) {
                OrderDeliveryInfo item = _adapter.getItem(i);
                if(item.selected){
                    // SDeliveryRetail is built through enclosing instances, as its chained
                    // inner-class construction requires.
                    ApiFormat.DeliveryRequest.SDeliveryRetail retail = new ApiFormat().new DeliveryRequest().new SDeliveryRetail();
                    retail.OrderNo = item.iDetail.OrderNo;
                    retail.OrderNo2 = item.iDetail.OrderNo2;
                    retail.OrderNo3 = item.iDetail.OrderNo3;
                    retails.add(retail);
                }
            }
        }
        catch (Exception ex){
            Bf.writeLog(APP_TAG, "getSelectedData Error", ex);
            result = false;
        }
        return result;
    }
    /**
     * Returns the live _head, not a copy, so changes by the caller show up in this view. OrderNo 0
     * is only logged, and a null _head yields null.
     */
    public KitchenHeaderInfo getHead(){
        KitchenHeaderInfo result = null;
        try{
            if(_head.iHead.OrderNo == 0){
                Bf.writeLog(APP_TAG, "getHead().OrderNo=0 (zero)");
            }
            result = _head;
        }
        catch (Exception ex){
            Bf.writeLog(APP_TAG, "getSelectedData Error", ex);
        }
        return result;
    }
    public int getKey(){
        int result = 0;
        try{
            result = _key;
        }
        catch (Exception ex){
            Bf.writeLog(APP_TAG, "getKey Error", ex);
        }
        return result;
    }
    /**
     * Returns the params recorded by initialize, so it gives null before initialize is called.
     */
    @Override
    public RelativeLayout.LayoutParams getLayoutParams(){
        RelativeLayout.LayoutParams result = null;
        try {
            result = _params;
        }
        catch (Exception ex){
            Bf.writeLog(APP_TAG, "getLayoutParams Error", ex);
        }
        return result;
    }
    public int getCol(){
        return _col;
    }
    public int getRow(){
        return _row;
    }

    /**
     * Clears every selection and refreshes only when at least one line changed.
     */
    public void resetSelect(){
        try {
            if (Global.G_LogOutput == 1) {
                Bf.writeLog(APP_TAG, "resetSelect");
            }
            boolean updated = false;
            for (int i = _adapter.getCount() -1; i >= 0 ; i--) {
                OrderDeliveryInfo work = _adapter.getItem(i);
                if(work.selected) {
                    work.selected = false;
                    _adapter.update(i, work);
                    updated = true;
                }
            }
            if (updated) {
                _adapter.notifyDataSetChanged();
            }
        }
        catch (Exception ex){
            Bf.writeLog(APP_TAG, "resetSelect Error", ex);
        }
    }
    public OrderDeliveryAdapter getAdapter() {
        return _adapter;
    }

    /**
     * Hands the selection change to KitchenCommon.selectedCheck with the new state and position.
     */
    private void check( boolean selected, int position, OrderDeliveryInfo order) {
        KitchenCommon.selectedCheck(_adapter, selected, position, order);
    }

    /**
     * Toggles the tapped line, lets check act on the new state, refreshes, then passes the line to
     * KitchenActivity.Selected. The toggle must come before check, which receives the post-toggle
     * value.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Bf.writeLog(APP_TAG, "onItemClick(AdapterView<?> parent, View view, int position, long id)");
            OrderDeliveryInfo order = _adapter.getItem(position);
            if (order.selected == true) {
                order.selected = false;
            } else {
                order.selected = true;
            }
            _adapter.update(position, order);

            check(order.selected, position, order);
            _adapter.notifyDataSetChanged();

            if (_activity != null) {
                if (_activity instanceof KitchenActivity) {
                    ((KitchenActivity) _activity).Selected(order);
                }
            }
        }
        catch (Exception ex){
            Bf.writeLog(APP_TAG, "onItemClick Error", ex);
        }
    }

    /**
     * Asks KitchenActivity to open a menu for the line, then clears all selections so no tap
     * selection carries into the menu.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Bf.writeLog(APP_TAG, "onItemLongClick(AdapterView<?> parent, View view, int position, long id)");
            OrderDeliveryInfo order = _adapter.getItem(position);
            if (_activity != null) {
                if (_activity instanceof KitchenActivity) {
                    ((KitchenActivity) _activity).MenuOpenRequest(order);
                    resetSelect();
                    return true;
                }
            }
            // Returns false when no menu was opened, so the long click is reported as not consumed.
            return false;
        }
        catch (Exception ex){
            // The value returned by Bf.writeLog becomes the long-click result.
            return Bf.writeLog(APP_TAG, "onItemClick Error", ex);
        }
    }
    
}
