/*
 * Runs KitchenActivity against the order server and checks each of its views of open order lines.
 * These are the elapsed-time lists, the per-slip, per-goods and per-type views and the summary,
 * plus marking lines served, the goods dialog, settings, the call panel and handwritten memo
 * images. setUp sets the Global statics and data-store keys the screen reads, reloads the master
 * data and clears the in-memory tables. A test then posts slips with order(), opens the screen
 * with start(), which also waits for the first load, and reads the adapters behind the visible
 * views. Tests that need later server changes to reach the screen start the push listener after
 * start(). tearDown takes any started activity through pause, stop and destroy.
 */
package jp.aldanix.stafforder;

import static jp.aldanix.stafforder.PosServer.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Kitchen display (job 21) through the real KitchenActivity against stubs/pos_server.py: this
 * kitchen shows print group 1 (厨房); goods 201 ドリンク goes to print group 2 (ドリンク場).
 */
@RunWith(RobolectricTestRunner.class)
public class KitchenActivityTest {
    @Rule public PosServer server = new PosServer();

    private Global app;
    private ActivityController<KitchenActivity> controller;
    private KitchenActivity activity;

    @Before
    public void setUp() throws Exception {
        app = (Global) RuntimeEnvironment.getApplication();
        Global.dbHelper = new DBHelper(app);
        Global.Company = 1;
        Global.Shop = 1;
        Global.G_UsingCall = 0;
        Global.G_HttpListenerStatus = true;     // the activity's own start of the service is not run here
        Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;
        Global.Self = new SelfArea();             // as MainActivity's start leaves it
        Global.G_FloorCount = 2;                  // as the login's start processing counts the sample's floors
        DBInMemory.clear();
        PosServer.loadMaster();
        // Print group 1 and display 0 put every test on the elapsed-time view of the 厨房 group;
        // switching to the slip view is later seen to store 1 under the display key.
        app.setDataStore("KitchenActivity_Extract", 0);
        app.setDataStore("KitchenActivity_PGroup", "1");
        app.setDataStore("KitchenActivity_Display", 0);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) controller.pause().stop().destroy();
    }

    /** A new slip on a table of floor 1 with one line per goods code (count 1); its OrderNo. */
    static int order(int table, int... goods) throws Exception {
        return order("", table, goods);
    }

    /** The same, the first line carrying a handwritten memo image of that name. */
    static int order(String memo, int table, int... goods) throws Exception {
        // The table goes as a text name built from the number; floor, user and the other header
        // values are the same for every slip.
        ApiFormat.OrderEntryRequest o = new ApiFormat.OrderEntryRequest();
        o.Mode = 1;
        o.Floor = 1;
        o.TableNo = "№" + table;
        o.User = 1;
        o.AdultM = 2;
        for (int g : goods) {
            ApiFormat.OrderEntryRequest.OrderRetail r = o.new OrderRetail();
            r.Function = 1;
            r.Goods = g;
            r.Count = 1;
            // Retail is still empty only while the first goods is added, so only the first line
            // gets the memo name.
            r.ImageFileName = o.Retail.isEmpty() ? memo : "";
            o.Retail.add(r);
        }
        // Set to the number of lines just added.
        o.RetailCount = goods.length;
        String[] f = post("OrderEntry", o.toText()).split("\t");
        assertEquals("0", f[0]);
        // A first field of 0 means success; the sixth tab-separated field is read as the new
        // slip's OrderNo.
        return Integer.parseInt(f[5]);
    }

    /** The first column of a query on the server's tables. */
    static String ask(String sql) throws Exception {
        // Query1 is sent in a TextDownload request. The reply is parsed into QueryArray, and only
        // the first tab field of the first line of the first result is returned, for example the
        // DStatus of one row.
        ApiFormat.TextDownloadRequest req = new ApiFormat().new TextDownloadRequest();
        req.Query1 = sql;
        ApiFormat.TextDownloadResponse res = new ApiFormat().new TextDownloadResponse();
        res.toFields(post("TextDownload", req.toText()));
        return res.QueryArray.get(0).Line[0].split("\t")[0];
    }

    private void start() {
        controller = Robolectric.buildActivity(KitchenActivity.class).setup();
        activity = controller.get();
        // Idling past one second lets the delayed request go out. The wait then ends once the
        // progress bar is no longer visible.
        idle(1100);    // onResume asks for the orders one second later
        PosServer.idleUntil("the orders", () -> activity.findViewById(R.id.progressbar).getVisibility() != View.VISIBLE);
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private ListView elapsList() {
        // Scoped to R.id.container so that the gridview found is the one inside the elapsed-time
        // fragment.
        return activity.findViewById(R.id.container).findViewById(R.id.gridview);
    }

    /** Goods names of the lines in the left (newer) elapsed-time list. */
    private List<String> elapsLines() {
        OrderDeliveryAdapter a = (OrderDeliveryAdapter) elapsList().getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) out.add(a.getItem(i).iDetail.DGoodsName);
        return out;
    }

    /** Children of the shown fragment's frame, of the given view class, that hold an order. */
    private <T extends View> List<T> cells(int container, Class<T> type) {
        // Only VISIBLE cells of the asked class count, so the result is the number shown on the
        // current page.
        ViewGroup frame = activity.findViewById(container).findViewById(R.id.frameLayout);
        List<T> out = new ArrayList<>();
        for (int i = 0; i < frame.getChildCount(); i++) {
            View v = frame.getChildAt(i);
            if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) out.add(type.cast(v));
        }
        return out;
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void ordersShowByElapsedTime() throws Exception {
        // Goods 101 belongs to 厨房 and 201 to the drinks group, so with print group 1 only the
        // first line appears.
        order(1, 101, 201);
        start();
        assertEquals(List.of("鶏の唐揚げ"), elapsLines());
        assertEquals("経過時間毎", title());
    }

    @Test
    public void noOrders() throws Exception {
        start();
        assertEquals(List.of(), elapsLines());
        assertEquals("表示する注文商品はありません", text(activity.findViewById(R.id.container), R.id.emptyTextView));
    }

    @Test
    public void pushedOrderShowsAndOtherKitchensDoNot() throws Exception {
        start();
        server.startPushListener();
        // The drink on table 2 belongs to another group, so only the 102 line of table 3 should
        // appear. The extra half second lets a wrongly delivered push arrive before the check.
        order(2, 201);
        order(3, 102);
        PosServer.idleUntil("the pushed order", () -> elapsLines().size() > 0);
        idle(500);
        assertEquals(List.of("枝豆"), elapsLines());
    }

    @Test
    public void pollingAfterOfflineBringsTheOrders() throws Exception {
        start();
        assertEquals(List.of(), elapsLines());
        Global.OnlineStatus = Global.ONLINESTATUS.OFFLINE;   // the last request had failed
        order(1, 101);
        // The counter is private, so it is set through reflection. The wait covers both the poll
        // and the reload it leads to, and the status check shows that a successful poll brings
        // back ONLINE.
        java.lang.reflect.Field f = KitchenActivity.class.getDeclaredField("pollingTime");
        f.setAccessible(true);
        f.setInt(activity, 19);                               // the next tick reaches the 20 s poll
        PosServer.idleUntil("the poll and the reload", () -> elapsLines().size() == 1);
        assertEquals(Global.ONLINESTATUS.ONLINE, Global.OnlineStatus);
    }

    @Test
    public void ordersShowBySlip() throws Exception {
        // Three lines, but 201 is the drinks group's, so the slip cell lists two. The header pads
        // the number to six digits, e.g. OrderNo 42 gives No.000042.
        int first = order(1, 101, 102, 201);
        int second = order(2, 251);
        start();
        activity.findViewById(R.id.buttonInvoice).performClick();
        idle(300);
        assertEquals("伝票毎", title());
        List<KitchenInvoiceView> slips = cells(R.id.containerInvoice, KitchenInvoiceView.class);
        assertEquals(2, slips.size());
        String head = text(slips.get(0), R.id.tvInvoice);
        assertTrue(head, head.startsWith("No." + String.format("%06d", first)) && head.contains("1階/テーブル1"));
        assertEquals(2, slips.get(0).getAdapter().getCount());           // the drink is another kitchen's
        assertTrue(text(slips.get(1), R.id.tvInvoice).startsWith("No." + String.format("%06d", second)));
        assertEquals("バニラアイス", slips.get(1).getAdapter().getItem(0).iDetail.DGoodsName);
        // Switching to the slip view stores 1 under KitchenActivity_Display.
        assertEquals(1, (int) app.getDataStore("KitchenActivity_Display", -1));
    }

    @Test
    public void slipKeepsItsOtherLinesWhenOneIsServed() throws Exception {
        int no = order(1, 101, 102);
        app.setDataStore("KitchenActivity_ScrollMode", true);        // the finger-scroll layout: one cell per slip
        start();
        server.startPushListener();
        activity.findViewById(R.id.buttonInvoice).performClick();
        idle(300);
        KitchenInvoiceView slip = cells(R.id.containerInvoice, KitchenInvoiceView.class).get(0);
        assertEquals(2, slip.getAdapter().getCount());
        // A first field of 0 means the server accepted the change; the push that follows must
        // shrink the slip cell from two lines to one.
        assertEquals("0", post("SDelivery", "\t1\t" + no + "\t2\t0\t7").split("\t")[0]);   // 枝豆 served elsewhere
        PosServer.idleUntil("the served line to leave", 100, () -> slip.getAdapter().getCount() == 1);
        // Reading the cells again shows the slip stays as one cell with its remaining line instead
        // of being dropped whole.
        List<KitchenInvoiceView> slips = cells(R.id.containerInvoice, KitchenInvoiceView.class);
        assertEquals(1, slips.size());
        assertEquals("鶏の唐揚げ", slips.get(0).getAdapter().getItem(0).iDetail.DGoodsName);
    }

    @Test
    public void ordersShowByGoods() throws Exception {
        // Both slips have goods 101, so the goods view shows one 鶏の唐揚げ cell listing two lines and
        // one 枝豆 cell.
        order(1, 101, 102);
        order(2, 101);
        start();
        activity.findViewById(R.id.buttonGoods).performClick();
        idle(300);
        List<KitchenGoodsView> goods = cells(R.id.containerGoods, KitchenGoodsView.class);
        assertEquals(2, goods.size());
        assertEquals("鶏の唐揚げ", text(goods.get(0), R.id.tvGoodsName));
        assertEquals(2, goods.get(0).getAdapter().getCount());
        assertEquals("枝豆", text(goods.get(1), R.id.tvGoodsName));
    }

    @Test
    public void ordersShowByGoodsType() throws Exception {
        order(1, 101, 251);
        start();
        activity.findViewById(R.id.buttonMenu).performClick();     // the view-mode menu, which reloads
        idle(100);
        // The menu is a CommonListDialog tagged KitchenFunction; its item 3 selects the goods-type
        // view, which sets KitchenCommon.Display to 3.
        CommonListDialog menu = (CommonListDialog) activity.getSupportFragmentManager().findFragmentByTag("KitchenFunction");
        ((androidx.appcompat.app.AlertDialog) menu.getDialog()).getListView().performItemClick(null, 3, 0);   // 商品種別毎
        PosServer.idleUntil("the reload", () -> activity.findViewById(R.id.progressbar).getVisibility() != View.VISIBLE);
        assertEquals(3, KitchenCommon.Display);
        List<KitchenGoodsView> types = cells(R.id.containerGAttr, KitchenGoodsView.class);
        assertEquals(1, types.size());                                 // this screen's type grid is 1 × 1
        assertEquals("フード", text(types.get(0), R.id.tvGoodsName));
        // fabForward moves to the next page; with one cell per page, the types of 101 and 251 are
        // shown one after the other.
        activity.findViewById(R.id.containerGAttr).findViewById(R.id.fabForward).performClick();
        types = cells(R.id.containerGAttr, KitchenGoodsView.class);
        assertEquals(1, types.size());
        assertEquals("デザート", text(types.get(0), R.id.tvGoodsName));
    }

    @Test
    public void ordersShowAsSummary() throws Exception {
        // The summary totals each goods across slips: 101 is on two slips and 102 on one, giving
        // counts 2 and 1 in that order.
        order(1, 101, 102);
        order(2, 101);
        start();
        activity.findViewById(R.id.buttonSummary).performClick();
        idle(300);
        List<KitchenSummaryView> types = cells(R.id.containerSummary, KitchenSummaryView.class);
        assertEquals(1, types.size());
        assertEquals("フード", text(types.get(0), R.id.tvGoodsName));
        KitchenSummaryAdapter sum = types.get(0).getAdapter();
        assertEquals("鶏の唐揚げ", sum.getItem(0).dGoodsName);
        assertEquals(2, sum.getItem(0).totalCount);
        assertEquals(1, sum.getItem(1).totalCount);
    }

    @Test
    public void markServedIsRecordedByTheServer() throws Exception {
        int no = order(1, 101, 102);
        start();
        ListView list = elapsList();
        // Row 1 is the slip's second line. Selecting it before pressing the status-7 button marks
        // only that line, so the server holds 7 for goods 102 and still 1 for 101.
        list.performItemClick(null, 1, 0);                   // 枝豆
        activity.findViewById(R.id.buttonStatus7).performClick();
        PosServer.idleUntil("the served mark", () -> ((OrderDeliveryAdapter) list.getAdapter()).getItem(1).iDetail.DStatus == 7);
        assertEquals("7", ask("Select DStatus From iOrderDetail Where OrderNo=" + no + " And DGoods=102"));
        assertEquals("1", ask("Select DStatus From iOrderDetail Where OrderNo=" + no + " And DGoods=101"));
    }

    @Test
    public void lineAlreadyServedIsHiddenUntilStatus7IsShown() throws Exception {
        int no = order(1, 101, 102);
        // The line is marked served before the screen opens, so the first load leaves it out. A
        // long press on the status-7 button brings such lines back and sets KitchenCommon.Status7
        // to 1.
        assertEquals("0", post("SDelivery", "\t1\t" + no + "\t2\t0\t7").split("\t")[0]);
        start();
        assertEquals(List.of("鶏の唐揚げ"), elapsLines());
        activity.findViewById(R.id.buttonStatus7).performLongClick();
        idle(300);
        assertEquals(List.of("鶏の唐揚げ", "枝豆"), elapsLines());
        assertEquals(1, KitchenCommon.Status7);
    }

    /** Long-presses the first elapsed line; its goods dialog, once it lists that many lines. */
    private KitchenGoodsDialogFragment goodsDialogOfFirstLine(int lines) {
        ListView list = elapsList();
        // The listener is called directly with a null view. The dialog loads the goods' lines from
        // the server, hence the wait for the given count.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        idle(100);
        KitchenGoodsDialogFragment dialog = (KitchenGoodsDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        android.widget.GridView grid = dialog.getView().findViewById(R.id.gridview);
        PosServer.idleUntil("the goods lines", () -> grid.getAdapter().getCount() == lines);
        return dialog;
    }

    @Test
    public void goodsDetailDialogListsAndServesThatGoods() throws Exception {
        // Goods 101 is on both slips, so the dialog for the first line lists two lines, the second
        // of which is the later slip's.
        int first = order(1, 101, 102);
        int second = order(2, 101);
        start();
        ListView list = elapsList();
        KitchenGoodsDialogFragment dialog = goodsDialogOfFirstLine(2);
        android.widget.GridView grid = dialog.getView().findViewById(R.id.gridview);
        assertEquals(second, ((OrderDeliveryAdapter) grid.getAdapter()).getItem(1).iDetail.OrderNo);
        grid.performItemClick(null, 1, 0);
        // Status 3 goes only to the later slip's line. The dialog closes on success, and the main
        // list's third row, that same line, shows 3.
        dialog.getView().findViewById(R.id.buttonStatus3).performClick();
        PosServer.idleUntil("the dialog to close", () -> activity.getSupportFragmentManager().findFragmentByTag("dialog") == null);
        assertEquals("3", ask("Select DStatus From iOrderDetail Where OrderNo=" + second));
        assertEquals("1", ask("Select DStatus From iOrderDetail Where OrderNo=" + first + " And DGoods=101"));
        assertEquals(3, ((OrderDeliveryAdapter) list.getAdapter()).getItem(2).iDetail.DStatus);
    }

    @Test
    public void goodsDetailDialogKeepsTheStatusTheServerRefused() throws Exception {
        order(1, 101);
        int second = order(2, 101);
        start();
        KitchenGoodsDialogFragment dialog = goodsDialogOfFirstLine(2);
        android.widget.GridView grid = dialog.getView().findViewById(R.id.gridview);
        ApiFormat.OrderEntryRequest cancel = new ApiFormat.OrderEntryRequest();   // meanwhile the register cancels that line
        cancel.Mode = 9;
        cancel.OrderNo = second;
        cancel.User = 1;
        ApiFormat.OrderEntryRequest.OrderRetail line = cancel.new OrderRetail();
        line.No2 = 1;
        cancel.Retail.add(line);
        cancel.RetailCount = 1;
        assertEquals("0", post("OrderEntry", cancel.toText()).split("\t")[0]);
        // The status change is sent for the line the register has just cancelled. After the
        // refusal the dialog still shows DStatus 1, not the 3 it asked for.
        grid.performItemClick(null, 1, 0);
        dialog.getView().findViewById(R.id.buttonStatus3).performClick();
        PosServer.idleUntil("the refusal", () -> dialog.getView().findViewById(R.id.progressbar).getVisibility() != View.VISIBLE);
        assertEquals(1, ((OrderDeliveryAdapter) grid.getAdapter()).getItem(1).iDetail.DStatus);
    }

    @Test
    public void settingsAreSavedAndUsed() throws Exception {
        order(1, 101, 201);
        start();
        assertEquals(List.of("鶏の唐揚げ"), elapsLines());
        View setting = activity.findViewById(R.id.buttonSetting);          // the top bar's last button is on the screen
        assertTrue(setting.getRight() <= activity.getWindow().getDecorView().getWidth());
        setting.performClick();
        idle(100);
        KitchenSettingDialogFragment dialog = (KitchenSettingDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        // print groups page: also show the drinks counter's group
        android.widget.GridView groups = dialog.getChildFragmentManager().findFragmentByTag("f0").getView().findViewById(R.id.gridview);
        boolean found = false;
        for (int i = 0; i < groups.getChildCount(); i++) {
            android.widget.CheckBox box = groups.getChildAt(i).findViewById(R.id.checkPGroupName);
            if (box.getText().toString().equals("ドリンク場")) { box.performClick(); found = true; }
        }
        assertTrue(found);
        // other settings page: the elapsed time that splits the two lists
        ((com.google.android.material.tabs.TabLayout) dialog.getView().findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Waits until the page fragment exists and is resumed, then idles 600 ms more before its
        // spinner is used.
        PosServer.idleUntil("the second page", () -> dialog.getChildFragmentManager().findFragmentByTag("f1") != null
                && dialog.getChildFragmentManager().findFragmentByTag("f1").isResumed());
        idle(600);
        android.widget.Spinner elaps = dialog.getChildFragmentManager().findFragmentByTag("f1").getView().findViewById(R.id.buttonElaps);
        // Selection 9 must end up as 10 in KitchenActivity_Elaps, and the left list's title then
        // names the same ten-minute split.
        elaps.setSelection(9);                                 // １０分
        idle(100);
        dialog.getView().findViewById(R.id.buttonClose).performClick();
        PosServer.idleUntil("the reload", () -> elapsLines().size() == 2);
        assertEquals("1,2", app.getDataStore("KitchenActivity_PGroup", ""));
        assertEquals(10, (int) app.getDataStore("KitchenActivity_Elaps", 0));
        assertEquals("１０分未満", text(activity.findViewById(R.id.container), R.id.tvTitle));
        assertEquals(List.of("鶏の唐揚げ", "生ビール"), elapsLines());
    }

    @Test
    public void callPanelShowsAndAcknowledgesACall() throws Exception {
        Global.G_UsingCall = 1;
        start();
        View panel = activity.findViewById(R.id.container_call);
        // Hidden while there is no call; it appears only once a pushed call arrives.
        assertEquals(View.GONE, panel.getVisibility());
        server.startPushListener();
        // The push listener is already running, so the call reaches the screen without a reload.
        assertEquals("0", post("SCallUpdate", "\t1\t3\t0\t1\t0\t0").split("\t")[0]);   // table 3 calls staff
        PosServer.idleUntil("the call push", () -> panel.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonCallLarge).getVisibility());
        CallFragment calls = (CallFragment) activity.getSupportFragmentManager().findFragmentByTag("KitchenCallList");
        android.widget.GridView grid = calls.getView().findViewById(R.id.gridview);
        assertEquals("テーブル3", ((CallAdapter) grid.getAdapter()).getItem(0).TableName);
        grid.performItemClick(null, 0, 0);
        idle(100);
        // The confirmation dialog belongs to the CallFragment's child manager, not to the
        // activity's.
        CommonDialog ask = (CommonDialog) calls.getChildFragmentManager().findFragmentByTag("CallDialog");
        ((androidx.appcompat.app.AlertDialog) ask.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        PosServer.idleUntil("the acknowledged call", () -> panel.getVisibility() == View.GONE);
        // The server's call count, read through the same query helper, drops to 0 once the call is
        // acknowledged, and the grid empties.
        assertEquals("0", ask("@CallCount"));
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void handwrittenMemoIsFetchedAndShown() throws Exception {
        // The memo name travels on the slip's first line; the image bytes are then uploaded under
        // that name for the new slip.
        int no = order("memo_1.png", 1, 101);
        String png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4//8/AAX+Av4N70a4AAAAAElFTkSuQmCC";
        assertEquals("0", post("Base64Upload2", "1\t" + no + "\t0\t0\t0\t\t\t\t\tmemo_1.png\t" + png).split("\t")[0]);
        start();
        // The first row shows its memo marker. Tapping it fetches the file and opens
        // ImageViewDialogFragment under the tag dialog.
        View memo = elapsList().getChildAt(0).findViewById(R.id.tvImage);
        assertEquals(View.VISIBLE, memo.getVisibility());
        memo.performClick();
        PosServer.idleUntil("the memo image", () -> activity.getSupportFragmentManager().findFragmentByTag("dialog") instanceof ImageViewDialogFragment);
        // The saved file must be exactly as long as the decoded upload.
        assertEquals(java.util.Base64.getDecoder().decode(png).length, new java.io.File(app.getFilesDir(), "memo_1.png").length());
    }
}
