/*
 * Runs the order-taking screens end to end in Robolectric against a PosServer rule. Each test logs
 * in as MainActivity does, picks table №3 by setting the Global fields the table screen would set,
 * then walks MenuActivity → GoodsActivity → ConfirmActivity. Each next screen is built from the
 * Intent the previous one started. Results are checked on screen through laid-out grid cells and
 * on the server through TextDownload SQL queries over iOrderDetail and LGoods, read with rows and
 * slip. Global holds the shared state (the cart G_Order, the picked head G_IHead and the order
 * mode), so login must come before pickTable, and pickTable before the first screen is built.
 * Stock and limits are set with SShortage posts, and asynchronous answers are awaited with
 * PosServer.idleUntil.
 */
package jp.aldanix.stafforder;

import static jp.aldanix.stafforder.PosServer.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Taking an order (jobs 9 and 23): a table's New or Add → MenuActivity → GoodsActivity →
 * ConfirmActivity against stubs/pos_server.py, and the menu's stock / order-limit modes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")                  // a phone: room for the set's pages
public class OrderTakingTest {
    /**
     * Started and stopped around each test. Its dataDir is where uploaded memos are looked for,
     * and one test calls after() to stop it partway.
     */
    @Rule
    public PosServer server = new PosServer();

    /**
     * Set by addOrder, or looked up after the first send when the slip is opened from New; slip()
     * filters on it.
     */
    private int orderNo;

    // ---------------------------------------------------------------- set-up and helpers
    /** Rows of one query on the server, columns joined by "|". */
    static List<String> rows(String sql) throws Exception {
        ApiFormat.TextDownloadResponse res = new ApiFormat().new TextDownloadResponse();
        // The SQL follows nine empty tab-separated fields in the request; only query 0 of the
        // answer is read.
        res.toFields(post("TextDownload", "\t\t\t\t\t\t\t\t\t" + sql));
        // A non-zero status fails with the server's message.
        assertEquals(res.Message, 0, res.Status);
        List<String> out = new ArrayList<>();
        for (String line : res.QueryArray.get(0).Line) {
            // Empty lines are dropped and tabs become "|", so a row compares as text such as
            // "105|1|10|1".
            if (!line.isEmpty()) out.add(line.replace('\t', '|'));
        }
        return out;
    }

    /** The slip's current lines on the server: OrderNo2|OrderNo3|goods|count|... */
    List<String> slip(String columns) throws Exception {
        // Ordering by OrderNo2 then OrderNo3 fixes the row order. Extra columns are appended after
        // DCount; for example, slip(", SelectData") yields "1|0|103|3|1/1:1,2:1,3:1".
        return rows("Select OrderNo2, OrderNo3, DGoods, DCount" + columns + " From iOrderDetail Where OrderNo="
                + orderNo + " And Recid=0 Order By OrderNo2, OrderNo3");
    }

    static void shortage(int mode, int goods, int status, int limit) throws Exception {
        // Fields in order: empty, mode, 1, goods, status, limit, 0.
        post("SShortage", "\t" + mode + "\t1\t" + goods + "\t" + status + "\t" + limit + "\t0");
    }

    /** What the login does: the master data downloaded by MainActivity, the user and the caches. */
    static void login() {
        Global global = (Global) RuntimeEnvironment.getApplication();
        Global.dbHelper = new DBHelper(global);              // statics outlive the test's app
        // Setting up MainActivity starts the master-data download; the wait ends once DownloadDate
        // in the data store is no longer 0.
        Robolectric.buildActivity(MainActivity.class).setup();
        PosServer.idleUntil("master data", () -> global.getDataStore("DownloadDate", 0) != 0);
        // User and language are set directly, before the background start-up step and the clearing
        // of DBInMemory.
        Global.G_UserId = 1;
        Global.Self.Languages = 0;
        new Background_StartProcessing(global).execute();
        DBInMemory.clear();
    }

    /** A table picked as the table screen does (№3 on floor 1), with an empty cart. */
    static void pickTable(int orderMode, DBTable.IHead head) {
        // A new cart and cleared detail and goods lists, so nothing from an earlier test remains
        // in the statics.
        Global.G_Order = new OrderList();
        Global.G_IDetail.clear();
        Global.G_IGoods.clear();
        Global.G_IHead = head;
        Global.G_Floor = 1;
        Global.G_TableNo = "№3";
        Global.G_TableName = "テーブル3";
        // In these tests, 1 is used for New, 2 for Add and 0 for the table screen's own menu.
        Global.G_OrderMode = orderMode;
    }

    /** New: the new-order screen's slip head, not yet on the server, then the order screen. */
    static MenuActivity newOrder() {
        login();
        // The head has no OrderNo; the slip is opened on the server only by the first send.
        DBTable.IHead head = new DBTable().new IHead();
        head.Company = 1;
        head.Shop = 1;
        head.TimeKbn = Global.G_TimeKbn;
        head.ComingAdultM = 2;
        head.ComingUser = Global.G_UserId;
        pickTable(1, head);
        return menu(0);
    }

    /** A slip opened on the server by OrderEntry (Mode 1), with count of each of the goods on it. */
    static DBTable.IHead openSlip(String table, int count, int... goods) throws Exception {
        ApiFormat.OrderEntryRequest req = new ApiFormat.OrderEntryRequest();
        // One retail line per goods code, each with the same count, on a slip for 2 adults at
        // table.
        req.Mode = 1;
        req.Floor = 1;
        req.TableNo = table;
        req.User = 1;
        req.AdultM = 2;
        for (int code : goods) {
            ApiFormat.OrderEntryRequest.OrderRetail line = req.new OrderRetail();
            line.Goods = code;
            line.Count = count;
            req.Retail.add(line);
        }
        // RetailCount is set from the list so the two agree.
        req.RetailCount = req.Retail.size();
        ApiFormat.OrderEntryResponse res = new ApiFormat().new OrderEntryResponse();
        res.toFields(post("OrderEntry", req.toText()));
        assertEquals(res.Message, 0, res.Status);
        // The returned head carries the OrderNo the server gave the new slip.
        return res.iHead;
    }

    /** Add: table №3's open slip (the seat taken, with the given goods on it), then the order screen. */
    MenuActivity addOrder(int... goodsOnSlip) throws Exception {
        login();
        // Each given goods goes on the slip with count 1; for example, addOrder(201) leaves the
        // slip line "1|0|201|1".
        DBTable.IHead head = openSlip("№3", 1, goodsOnSlip);
        orderNo = head.OrderNo;
        pickTable(2, head);
        return menu(0);
    }

    static MenuActivity menu(int mode) {
        // The tests use Mode 0 to order, 5 for shortage, 7 for order limits and 10 for image
        // registration, each checked by the screen's title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class).putExtra("Mode", mode);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
        GridView grid = menu.findViewById(R.id.gridview);
        // The grid fills from the master data, so the wait is for its first cell.
        PosServer.idleUntil("menu", () -> grid.getAdapter().getCount() > 0);
        return menu;
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        return nextScreen(from, type).get();
    }

    /** As next, with the screen's controller, which can recreate it. */
    static <T extends Activity> ActivityController<T> nextScreen(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each start can be taken only
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The started intent, extras included, builds the real next screen.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** A menu group's goods screen, once the server's stock has come in. */
    static GoodsActivity goods(MenuActivity menu, String group) {
        return goodsScreen(menu, group).get();
    }

    /** As goods, with the screen's controller. */
    static ActivityController<GoodsActivity> goodsScreen(MenuActivity menu, String group) {
        GridView grid = menu.findViewById(R.id.gridview);
        int at = position(grid, R.id.tvMenuName, group);
        // The group is found by its shown name and clicked as an item, as a tap on its cell would
        // be.
        grid.performItemClick(cell(grid, at), at, 0);
        ActivityController<GoodsActivity> screen = nextScreen(menu, GoodsActivity.class);
        // The goods screen keeps its progress bar visible until the server's stock answer is in.
        PosServer.idleUntil("stock", () -> screen.get().findViewById(R.id.progressbar).getVisibility() != View.VISIBLE);
        return screen;
    }

    static List<String> texts(GridView grid, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each cell is fetched through cell(), which scrolls to it first, so positions off the
            // screen are read too.
            out.add(((TextView) cell(grid, i).findViewById(id)).getText().toString());
        }
        return out;
    }

    static int position(GridView grid, int id, String text) {
        int at = texts(grid, id).indexOf(text);
        // On a miss the failure message lists every shown text.
        assertTrue(text + " not in " + texts(grid, id), at >= 0);
        return at;
    }

    /** A layout pass over the whole screen, as the next frame would make it. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Three rounds of idle, measure and layout at the decor view's current size let posted
        // work and any further layout requests settle.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getWidth(), root.getHeight());
        }
    }

    /** The laid-out cell of a grid position (scrolled to it). */
    static View cell(GridView grid, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // setSelection scrolls to the position. The measure and layout that follow refresh the
        // children, so getChildAt sees the new ones.
        grid.setSelection(position);
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
        grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
        // Only visible cells are children, so the index is relative to the first visible position;
        // null means the position did not come into view.
        View v = grid.getChildAt(position - grid.getFirstVisiblePosition());
        assertNotNull("cell " + position, v);
        return v;
    }

    static View row(GridView grid, String goodsName) {
        return cell(grid, position(grid, R.id.tvGoodsName, goodsName));
    }

    /** A tap as the user makes it: only on a shown, enabled view. */
    static void tap(View v) {
        // A disabled or hidden view fails the test here, which performClick alone would not.
        assertTrue("not enabled: " + v, v.isEnabled());
        assertTrue("not shown: " + v, v.getVisibility() == View.VISIBLE);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Digits on a shown TenkeyDialogFragment, then its Enter. */
    static View tenkey(FragmentManager fm, String digits) {
        shadowOf(Looper.getMainLooper()).idle();
        // The keypad is the fragment tagged "dialog" in the given manager: the activity's, or an
        // open fragment's child manager.
        View keys = ((DialogFragment) fm.findFragmentByTag("dialog")).getView();
        int[] ids = {R.id.buttonNum0, R.id.buttonNum1, R.id.buttonNum2, R.id.buttonNum3, R.id.buttonNum4,
                R.id.buttonNum5, R.id.buttonNum6, R.id.buttonNum7, R.id.buttonNum8, R.id.buttonNum9};
        // Each digit indexes the id table; for example, '3' − '0' = 3 selects buttonNum3.
        for (char d : digits.toCharArray()) tap(keys.findViewById(ids[d - '0']));
        return keys;
    }

    static AlertDialog shownDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        // Only the latest dialog is looked at, and it must be a showing AlertDialog.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof AlertDialog && d.isShowing());
        return (AlertDialog) d;
    }

    static String message(AlertDialog dialog) {
        // All text views in the dialog's window are joined one per line, so a check with contains
        // does not depend on which view holds the words.
        return collect(dialog.getWindow().getDecorView());
    }

    static String collect(View v) {
        // A TextView ends the descent; groups are walked depth-first in child order.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(collect(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** The choices of the GoodsChoiceDialogFragment shown over the activity. */
    static GridView choices(AppCompatActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(dialog instanceof GoodsChoiceDialogFragment);
        return dialog.getView().findViewById(R.id.gridview);
    }

    static ConfirmActivity confirm(Activity from) {
        // buttonNext must be enabled, which with an empty cart it is not.
        tap(from.findViewById(R.id.buttonNext));
        return next(from, ConfirmActivity.class);
    }

    /** Sends the cart and waits for the way back to the table screen. */
    static Intent send(ConfirmActivity confirm) {
        tap(confirm.findViewById(R.id.buttonSend));
        // peek leaves the intent in place, so the get below still finds it.
        PosServer.idleUntil("order sent", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent back = shadowOf(confirm).getNextStartedActivity();
        assertEquals(TableActivity.class.getName(), back.getComponent().getClassName());
        // The table screen gets the success text as its Message extra.
        assertEquals("注文登録は正常に行われました", back.getStringExtra("Message"));
        return back;
    }

    // ---------------------------------------------------------------- one test per job

    @Test
    public void menusComeFromTheMasterDataByTimeBandAndLanguage() throws Exception {
        MenuActivity menu = addOrder();
        GridView grid = menu.findViewById(R.id.gridview);

        tap(menu.findViewById(R.id.buttonTimeKbn));
        AlertDialog bands = shownDialog();
        // Two time bands are offered; picking row 1 sets G_TimeKbn to 2.
        assertEquals(2, bands.getListView().getCount());
        bands.getListView().performItemClick(null, 1, 0);            // ディナー
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, Global.G_TimeKbn);
        // Six cells, the last two with empty names.
        assertEquals(Arrays.asList("フード", "ドリンク", "セット・デザート", "おつまみ", "", ""),
                texts(grid, R.id.tvMenuName));

        tap(menu.findViewById(R.id.buttonTimeKbn));
        shownDialog().getListView().performItemClick(null, 0, 0);    // ランチ
        shadowOf(Looper.getMainLooper()).idle();
        // Back on the first band the menu has three groups.
        assertEquals(Arrays.asList("フード", "ドリンク", "セット・デザート"), texts(grid, R.id.tvMenuName));

        GoodsActivity drinks = goods(menu, "ドリンク");
        GridView goods = drinks.findViewById(R.id.gridview);
        assertEquals(Arrays.asList("生ビール", "ウーロン茶", "ハイボール", "オレンジジュース"), texts(goods, R.id.tvGoodsName));
        tap(row(goods, "ウーロン茶").findViewById(R.id.buttonPlus));
        send(confirm(drinks));
        assertEquals(Arrays.asList("1|0|202|1"), slip(""));

        // The language of the image-registration menus (Mode 10) comes from the shop's languages.
        MenuActivity gallery = menu(10);
        tap(gallery.findViewById(R.id.buttonLang));
        AlertDialog languages = shownDialog();
        assertEquals(2, languages.getListView().getCount());
        languages.getListView().performItemClick(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, Global.Self.Languages);
        assertEquals("ギャラリー - English", text(gallery, R.id.tvTitle));
        tap(gallery.findViewById(R.id.buttonLang));
        shownDialog().getListView().performItemClick(null, 0, 0);    // 日本語 again
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, Global.Self.Languages);
        assertEquals("ギャラリー画像登録", text(gallery, R.id.tvTitle));
    }

    @Test
    public void goodsShowTheServersStock() throws Exception {
        shortage(1, 101, 2, 0);                // 鶏の唐揚げ: out of stock on the server only
        shortage(1, 102, 7, 0);                // 枝豆: stopped
        MenuActivity menu = addOrder();
        GoodsActivity food = goods(menu, "フード");
        GridView grid = food.findViewById(R.id.gridview);

        // The stopped goods is left out of the grid. The out-of-stock one is shown marked, with
        // its plus button disabled.
        assertFalse(texts(grid, R.id.tvGoodsName).contains("枝豆"));
        View chicken = row(grid, "鶏の唐揚げ");
        assertEquals("欠品中", text(chicken, R.id.tvMark));
        assertFalse(chicken.findViewById(R.id.buttonPlus).isEnabled());
        // The limit is 10 with none taken, so 10 are left.
        assertEquals("あと 10品", text(row(grid, "焼き餃子"), R.id.tvCount));

        tap(row(grid, "焼き餃子").findViewById(R.id.buttonPlus));
        // The remaining count drops as soon as the cart takes one, before anything is sent.
        assertEquals("あと 9品", text(row(grid, "焼き餃子"), R.id.tvCount));
        send(confirm(food));
        assertEquals(Arrays.asList("1|0|105|1"), slip(""));
        // After the send the server shows LimitCount 10 and NowCount 1, with GStatus still 1.
        assertEquals(Arrays.asList("105|1|10|1"), rows("Select Goods, GStatus, LimitCount, NowCount From LGoods Where Goods=105"));
    }

    @Test
    public void quantityTenkeyPutsTheCountInTheCart() throws Exception {
        GoodsActivity food = goods(newOrder(), "フード");          // from New: no slip yet
        GridView grid = food.findViewById(R.id.gridview);

        // A long press on plus opens the keypad rather than adding one.
        row(grid, "枝豆").findViewById(R.id.buttonPlus).performLongClick();
        tap(tenkey(food.getSupportFragmentManager(), "3").findViewById(R.id.buttonEnter));
        // The plus button shows the cart count in full-width digits.
        assertEquals("３", ((Button) row(grid, "枝豆").findViewById(R.id.buttonPlus)).getText().toString());
        // The counter reads one goods line and three pieces in all.
        assertEquals("1品目 3品", text(food, R.id.tvCounter));

        send(confirm(food));                                         // the send opens the slip
        // The slip is found as table №3's row with OStatus 1, and its OrderNo text becomes the
        // number.
        orderNo = Bf.toInt32(rows("Select OrderNo From iOrderHead Where TableNo='№3' And OStatus=1").get(0));
        assertEquals(Arrays.asList("1|0|102|3"), slip(""));
    }

    @Test
    public void choicesOfAGoodsGoWithItsLine() throws Exception {
        GoodsActivity food = goods(addOrder(), "フード");
        GridView grid = food.findViewById(R.id.gridview);

        // buttonSelect opens the choice dialog for the goods.
        tap(row(grid, "醤油ラーメン").findViewById(R.id.buttonSelect));
        GridView choices = choices(food);
        assertEquals(Arrays.asList("大盛", "普通", "少なめ"), texts(choices, R.id.tvChoiceName));
        tap(cell(choices, 0).findViewById(R.id.buttonPlus));
        tap(cell(choices, 0).findViewById(R.id.buttonPlus));
        // Two 大盛 and one 普通 make three pieces of one goods.
        tap(cell(choices, 1).findViewById(R.id.buttonPlus));
        assertEquals("1品目 3品", text(food, R.id.tvCounter));

        ConfirmActivity confirm = confirm(food);
        GridView cart = confirm.findViewById(R.id.gridview);
        // The cart row lists each choice with its count in full-width digits.
        assertEquals("大盛   ×      ２\n普通   ×      １", text(cell(cart, 0), R.id.tvGaidance));
        tap(cell(cart, 0).findViewById(R.id.buttonSelect));          // changed in the cart
        choices = choices(confirm);
        // In the cart one 大盛 comes off and one 少なめ goes on, so the total stays 3.
        tap(cell(choices, 0).findViewById(R.id.buttonMinus));
        tap(cell(choices, 2).findViewById(R.id.buttonPlus));
        assertEquals("1品目 3品", text(confirm, R.id.tvCountC));
        send(confirm);
        // The changed choices travel in SelectData on the single line.
        assertEquals(Arrays.asList("1|0|103|3|1/1:1,2:1,3:1"), slip(", SelectData"));
    }

    @Test
    public void setGoodsSendTheirContents() throws Exception {
        GoodsActivity sets = goods(addOrder(), "セット・デザート");
        Fragment main = lunchSet(sets);
        // The set page's groups are an ExpandableListView whose children exist only after a layout
        // pass.
        layout(sets);
        ExpandableListView groups = main.getView().findViewById(R.id.exListView);
        // Enter before a drink is chosen: the page is incomplete
        tap(main.getView().findViewById(R.id.buttonEnter));
        // Enter with no drink chosen is refused with a dialog; its OK only closes it.
        assertTrue(message(shownDialog()).contains("1品選択して下さい"));
        shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        View drinks = null;
        for (int i = 0; i < groups.getChildCount(); i++) {
            GridView g = groups.getChildAt(i).findViewById(R.id.gridview);
            if (g != null) drinks = row(g, "オレンジジュース");
        }
        assertNotNull(drinks);
        tap(drinks.findViewById(R.id.buttonPlus));
        tap(main.getView().findViewById(R.id.buttonEnter));
        assertEquals("1品目 1品", text(sets, R.id.tvCounter));

        send(confirm(sets));
        assertEquals(Arrays.asList("1|0|301|1", "1|1|204|1"), slip(""));
    }

    /** ランチセット tapped on the goods screen: its set page, once the set's contents have come in. */
    static Fragment lunchSet(GoodsActivity sets) {
        tap(row(sets.findViewById(R.id.gridview), "ランチセット").findViewById(R.id.buttonSelect));
        Fragment main = sets.getSupportFragmentManager().findFragmentByTag("GoodsSetMainFragment");
        // The set page shows its progress bar until its contents arrive.
        PosServer.idleUntil("set contents", () -> main.getView().findViewById(R.id.progressbar).getVisibility() != View.VISIBLE);
        return main;
    }

    /** A goods' row in the first group of a set page that holds it. */
    static View setRow(Fragment main, String goodsName) {
        ExpandableListView groups = main.getView().findViewById(R.id.exListView);
        assertNotNull("no set page", groups);
        for (int i = 0; i < groups.getChildCount(); i++) {
            GridView g = groups.getChildAt(i).findViewById(R.id.gridview);
            // Only grids that hold the name are tried, and the first such group is used.
            if (g != null && texts(g, R.id.tvGoodsName).contains(goodsName)) return row(g, goodsName);
        }
        throw new AssertionError(goodsName + " not on the set page");
    }

    @Test
    public void setSwitchedToBulkStillTakesTheOrder() throws Exception {
        GoodsActivity sets = goods(addOrder(), "セット・デザート");
        Fragment main = lunchSet(sets);
        tap(main.getView().findViewById(R.id.buttonMode));
        AlertDialog ask = shownDialog();
        // buttonMode asks before switching to bulk entry; after yes the button reads 一括登録.
        assertTrue(message(ask).contains("一括登録モードへ切り替えますか"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        layout(sets);
        assertEquals("一括登録", text(main.getView(), R.id.buttonMode));

        tap(setRow(main, "オレンジジュース").findViewById(R.id.buttonPlus));
        tap(main.getView().findViewById(R.id.buttonEnter));
        assertEquals("1品目 1品", text(sets, R.id.tvCounter));

        send(confirm(sets));
        // Bulk entry sends the same two lines as the normal page.
        assertEquals(Arrays.asList("1|0|301|1", "1|1|204|1"), slip(""));
    }

    @Test
    public void setIsTakenAfterTheScreenWasRecreatedWithItsPageOpen() throws Exception {
        ActivityController<GoodsActivity> screen = goodsScreen(addOrder(), "セット・デザート");
        tap(row(screen.get().findViewById(R.id.gridview), "ランチセット").findViewById(R.id.buttonSelect));
        // Waits until the set page's list exists, so the recreate happens with the page open.
        PosServer.idleUntil("set contents", () -> screen.get().findViewById(R.id.exListView) != null);

        GoodsActivity turned = screen.recreate().get();       // as the system does when the phone turns
        PosServer.idleUntil("stock again", () -> turned.findViewById(R.id.progressbar).getVisibility() != View.VISIBLE);
        // The set is opened again on the new instance, and plus and Enter must work there.
        Fragment main = lunchSet(turned);
        layout(turned);
        tap(setRow(main, "オレンジジュース").findViewById(R.id.buttonPlus));
        tap(main.getView().findViewById(R.id.buttonEnter));
        assertEquals("1品目 1品", text(turned, R.id.tvCounter));
    }

    @Test
    public void openPriceGoodsTakeTheTypedPriceAndName() throws Exception {
        GoodsActivity food = goods(addOrder(), "フード");
        GridView grid = food.findViewById(R.id.gridview);

        tap(row(grid, "おまかせ料理").findViewById(R.id.buttonSelect));
        Fragment open = food.getSupportFragmentManager().findFragmentByTag("GoodsOpenFragment");
        View form = open.getView();
        ((TextView) form.findViewById(R.id.editGoodsName)).setText("おまかせ刺身");
        // buttonZeinuki opens the keypad, in the open fragment's child manager, for the price
        // before tax.
        tap(form.findViewById(R.id.buttonZeinuki));
        tap(tenkey(open.getChildFragmentManager(), "1000").findViewById(R.id.buttonEnter));
        // Once computed, 1000 typed shows 1,100円 with tax.
        PosServer.idleUntil("price with tax", () -> text(form, R.id.tvZeikomi).equals("1,100円"));
        tap(form.findViewById(R.id.buttonPlus));
        // A second piece at 1100 makes 2200.
        assertEquals("2,200円", text(form, R.id.tvTotalZeikomi));
        tap(form.findViewById(R.id.buttonEnter));
        assertEquals("1品目 2品", text(food, R.id.tvCounter));

        send(confirm(food));
        // The typed name replaces the master's, DFixedPrice is the price with tax, 1100, and
        // DTotal is 2 × 1100 = 2200.
        assertEquals(Arrays.asList("1|0|401|2|おまかせ刺身|1100|2200"), slip(", DGoodsName, DFixedPrice, DTotal"));
    }

    @Test
    public void openPriceCountTypedAsZeroGoesNoLower() throws Exception {
        GoodsActivity food = goods(addOrder(), "フード");
        tap(row(food.findViewById(R.id.gridview), "おまかせ料理").findViewById(R.id.buttonSelect));
        Fragment open = food.getSupportFragmentManager().findFragmentByTag("GoodsOpenFragment");
        View form = open.getView();
        // A long press on plus opens the keypad for the count.
        form.findViewById(R.id.buttonPlus).performLongClick();
        tap(tenkey(open.getChildFragmentManager(), "0").findViewById(R.id.buttonEnter));
        // A typed 0 stays 0 and minus is disabled, so the count cannot go below zero.
        assertEquals("0品", text(form, R.id.tvCount));
        assertFalse(form.findViewById(R.id.buttonMinus).isEnabled());
    }

    @Test
    public void handwrittenRequestIsSentAsAnImage() throws Exception {
        GoodsActivity food = goods(addOrder(), "フード");
        GridView grid = food.findViewById(R.id.gridview);
        tap(row(grid, "鶏の唐揚げ").findViewById(R.id.buttonPlus));
        tap(row(grid, "鶏の唐揚げ").findViewById(R.id.buttonImage));

        // The handwriting popup is the latest PopupWindow the application has shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View canvas = popup.getContentView().findViewById(R.id.canvas);
        long t = SystemClock.uptimeMillis();
        // One stroke from (10,10) to (80,60), as down, move and up events with the same time.
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 80, 60, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 80, 60, 0));
        tap(popup.getContentView().findViewById(R.id.buttonEnter));
        String image = Global.G_Order.getItem(0).imageFile;
        assertTrue(image, image.endsWith(".jpg"));

        send(confirm(food));
        assertEquals(Arrays.asList("1|0|101|1|" + image), slip(", ImageFile"));
        // The server stores the memo under uploads/memo, then the order number, then the file
        // name; the file must not be empty.
        File uploaded = new File(server.dataDir, "uploads/memo/" + orderNo + "/" + image);
        assertTrue(uploaded.length() > 0);
    }

    /** Draws a stroke on the shown handwriting popup and saves it; returns the cart line's image. */
    static String drawAndSave(int x1, int y1, int x2, int y2) {
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View canvas = popup.findViewById(R.id.canvas);
        // The canvas is drawn once onto a bitmap of its own size before the stroke is made.
        canvas.draw(new Canvas(Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888)));
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x2, y2, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x2, y2, 0));
        tap(popup.findViewById(R.id.buttonEnter));
        return Global.G_Order.getItem(0).imageFile;
    }

    /**
     * Native graphics mode makes the saved file hold real drawn pixels, which the colour checks
     * read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void handwrittenRequestOpenedAgainKeepsTheNewStrokes() throws Exception {
        GoodsActivity food = goods(addOrder(), "フード");
        GridView grid = food.findViewById(R.id.gridview);
        tap(row(grid, "鶏の唐揚げ").findViewById(R.id.buttonPlus));
        tap(row(grid, "鶏の唐揚げ").findViewById(R.id.buttonImage));
        drawAndSave(20, 20, 120, 20);
        tap(row(grid, "鶏の唐揚げ").findViewById(R.id.buttonImage));   // opened again: more is written
        String image = drawAndSave(20, 80, 120, 80);

        // The file is read from the goods screen's files directory under the cart's image name.
        Bitmap saved = BitmapFactory.decodeFile(new File(food.getFilesDir(), image).getPath());
        // A red value below 128 in the middle of each stroke (x 70 on y 20 and on y 80) shows both
        // strokes are in the saved image.
        assertTrue(Color.red(saved.getPixel(70, 20)) < 128);
        assertTrue(Color.red(saved.getPixel(70, 80)) < 128);
    }

    @Test
    public void twoHandwrittenRequestsReturnToTheTablesOnce() throws Exception {
        GoodsActivity food = goods(addOrder(), "フード");
        GridView grid = food.findViewById(R.id.gridview);
        // Two lines, each with its own memo, so two uploads follow the send.
        for (String name : Arrays.asList("鶏の唐揚げ", "枝豆")) {
            tap(row(grid, name).findViewById(R.id.buttonPlus));
            tap(row(grid, name).findViewById(R.id.buttonImage));
            drawAndSave(10, 10, 60, 10);
        }

        ConfirmActivity confirm = confirm(food);
        send(confirm);
        File memos = new File(server.dataDir, "uploads/memo/" + orderNo);
        Global global = (Global) RuntimeEnvironment.getApplication();
        // Waits for both memo files on the server and for OkHttp to have no call running.
        PosServer.idleUntil("both memos answered", () -> memos.list() != null && memos.list().length == 2
                && global.okHttpClient.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // send() already took the one return to the table screen; no second start may follow once
        // both uploads have answered.
        assertEquals(null, shadowOf(confirm).getNextStartedActivity());
    }

    @Test
    public void slipIsKeptAndTheMenuShownWhenTheServerCannotBeReached() throws Exception {
        login();
        DBTable.IHead head = openSlip("№3", 1, 201);
        pickTable(2, head);
        server.after();                                               // the server is gone meanwhile

        MenuActivity menu = menu(0);                                  // the top menus come all the same
        // The progress bar ends hidden even though the server call failed.
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.progressbar).getVisibility());
        // The picked head is still the opened slip, with its order number and 2 adults.
        assertEquals(head.OrderNo, Global.G_IHead.OrderNo);
        assertEquals(2, Global.G_IHead.ComingAdultM);
    }

    @Test
    public void cartIsChangedAndSentAndTheTableScreenFollows() throws Exception {
        MenuActivity menu = addOrder(201);                            // a beer on the slip already
        // おかわり is shown here, on a slip that already holds the beer.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.buttonOkawari).getVisibility());
        layout(menu);                                                 // whole on the phone's width
        View okawari = menu.findViewById(R.id.buttonOkawari);
        Rect shown = new Rect();
        // The visible rectangle is the button's full width, so it is not cut off at 360dp.
        assertTrue(okawari.getGlobalVisibleRect(shown) && shown.width() == okawari.getWidth());
        // The slip's existing line is loaded into G_IDetail when the menu opens.
        assertEquals(201, Global.G_IDetail.get(0).DGoods);
        tap(menu.findViewById(R.id.buttonOkawari));                   // おかわり: the slip's drinks
        // The おかわり goods screen lists only the beer from the slip.
        assertEquals(Arrays.asList("生ビール"), texts(next(menu, GoodsActivity.class).findViewById(R.id.gridview), R.id.tvGoodsName));
        GoodsActivity food = goods(menu, "フード");
        GridView grid = food.findViewById(R.id.gridview);
        tap(row(grid, "鶏の唐揚げ").findViewById(R.id.buttonPlus));
        tap(row(grid, "枝豆").findViewById(R.id.buttonPlus));

        ConfirmActivity confirm = confirm(food);
        GridView cart = confirm.findViewById(R.id.gridview);
        assertEquals(Arrays.asList("鶏の唐揚げ", "枝豆"), texts(cart, R.id.tvGoodsName));
        tap(row(cart, "枝豆").findViewById(R.id.buttonPlus));
        // 枝豆 goes to 2 and 鶏の唐揚げ to 0, which removes its row from the cart.
        tap(row(cart, "鶏の唐揚げ").findViewById(R.id.buttonMinus));
        assertEquals(Arrays.asList("枝豆"), texts(cart, R.id.tvGoodsName));
        assertEquals("1品目 2品", text(confirm, R.id.tvCountC));

        Intent back = send(confirm);
        // FLAG_ACTIVITY_CLEAR_TOP on the intent back takes the order screens above the table
        // screen off the stack.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(Arrays.asList("1|0|201|1", "2|0|102|2"), slip(""));
    }

    @Test
    public void shortageAndOrderLimitModesSetTheServersStock() throws Exception {
        login();
        pickTable(0, new DBTable().new IHead());                     // as the table screen's menu does

        GoodsActivity shortage = goods(menu(5), "フード");
        assertEquals("欠品登録/解除", text(shortage, R.id.tvTitle));
        GridView grid = shortage.findViewById(R.id.gridview);
        int at = position(grid, R.id.tvGoodsName, "鶏の唐揚げ");
        // In shortage mode an item click changes the goods' stock on the server rather than adding
        // to a cart.
        grid.performItemClick(cell(grid, at), at, 0);
        PosServer.idleUntil("out of stock", () -> text(row(grid, "鶏の唐揚げ"), R.id.tvMark).equals("欠品中"));
        // The server now holds GStatus 2 for the goods marked out of stock.
        assertEquals(Arrays.asList("2"), rows("Select GStatus From LGoods Where Goods=101"));
        at = position(grid, R.id.tvGoodsName, "焼き魚定食");
        grid.performItemClick(cell(grid, at), at, 0);                 // out of stock in the master: released
        PosServer.idleUntil("released", () -> row(grid, "焼き魚定食").findViewById(R.id.tvMark).getVisibility() != View.VISIBLE);
        // Releasing sets GStatus back to 1.
        assertEquals(Arrays.asList("1"), rows("Select GStatus From LGoods Where Goods=104"));

        GoodsActivity limit = goods(menu(7), "フード");
        assertEquals("制限数設定", text(limit, R.id.tvTitle));
        GridView grid7 = limit.findViewById(R.id.gridview);
        tap(row(grid7, "枝豆").findViewById(R.id.buttonSelect));
        // Typing 5 sets LimitCount 5, and the cell reads あと 5品.
        tap(tenkey(limit.getSupportFragmentManager(), "5").findViewById(R.id.buttonEnter));
        PosServer.idleUntil("limit", () -> text(row(grid7, "枝豆"), R.id.tvCount).equals("あと 5品"));
        assertEquals(Arrays.asList("5"), rows("Select LimitCount From LGoods Where Goods=102"));
        tap(row(grid7, "焼き餃子").findViewById(R.id.buttonSelect));
        // A limit of 0 releases it: LimitCount 0, GStatus 1 and the count hidden.
        tap(tenkey(limit.getSupportFragmentManager(), "0").findViewById(R.id.buttonEnter));
        PosServer.idleUntil("limit released", () -> row(grid7, "焼き餃子").findViewById(R.id.tvCount).getVisibility() != View.VISIBLE);
        assertEquals(Arrays.asList("0|1"), rows("Select LimitCount, GStatus From LGoods Where Goods=105"));
    }

    // ---------------------------------------------------------------- branches

    @Test
    public void goodsOutOfStockSinceTheyWereChosenAreRefused() throws Exception {
        GoodsActivity food = goods(addOrder(), "フード");
        tap(row(food.findViewById(R.id.gridview), "鶏の唐揚げ").findViewById(R.id.buttonPlus));
        ConfirmActivity confirm = confirm(food);
        shortage(1, 101, 2, 0);                // meanwhile the kitchen runs out

        // Send is pressed directly, since send() would wait for a table screen that never comes.
        tap(confirm.findViewById(R.id.buttonSend));
        PosServer.idleUntil("refusal", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog refusal = shownDialog();
        assertTrue(message(refusal), message(refusal).contains("鶏の唐揚げ は欠品中です"));
        GridView cart = confirm.findViewById(R.id.gridview);
        // After the refusal the cart row is marked 欠品中 from the server's stock.
        PosServer.idleUntil("stock", () -> text(cell(cart, 0), R.id.tvMark).equals("欠品中"));
        assertEquals(null, shadowOf(confirm).getNextStartedActivity());
        // Nothing reached the slip.
        assertEquals(0, slip("").size());
    }

    @Test
    public void orderLimitReachedStopsTheCount() throws Exception {
        openSlip("№1", 9, 105);                // another table took 9 of the 10 gyoza

        GoodsActivity food = goods(addOrder(), "フード");
        GridView grid = food.findViewById(R.id.gridview);
        // 9 of the limit of 10 are taken elsewhere, so one is left.
        assertEquals("あと 1品", text(row(grid, "焼き餃子"), R.id.tvCount));
        row(grid, "焼き餃子").findViewById(R.id.buttonPlus).performLongClick();
        View keys = tenkey(food.getSupportFragmentManager(), "2");
        // 2 is more than the one left, so Enter is disabled; Back closes the keypad without
        // change.
        assertFalse(keys.findViewById(R.id.buttonEnter).isEnabled());
        keys.findViewById(R.id.buttonBack).performClick();

        tap(row(grid, "焼き餃子").findViewById(R.id.buttonPlus));
        // Taking the last one changes the text to 残り 0品 and disables plus.
        assertEquals("残り 0品", text(row(grid, "焼き餃子"), R.id.tvCount));
        assertFalse(row(grid, "焼き餃子").findViewById(R.id.buttonPlus).isEnabled());
        send(confirm(food));
        assertEquals(Arrays.asList("1|0|105|1"), slip(""));
        // After this send the server shows LimitCount 10 and NowCount 10.
        assertEquals(Arrays.asList("10|10"), rows("Select LimitCount, NowCount From LGoods Where Goods=105"));
    }

    @Test
    public void emptyCartCannotBeSent() throws Exception {
        MenuActivity menu = addOrder();
        // With an empty cart neither the menu nor the goods screen can move on.
        assertFalse(menu.findViewById(R.id.buttonNext).isEnabled());
        GoodsActivity food = goods(menu, "フード");
        assertFalse(food.findViewById(R.id.buttonNext).isEnabled());
        tap(row(food.findViewById(R.id.gridview), "枝豆").findViewById(R.id.buttonPlus));

        ConfirmActivity confirm = confirm(food);
        tap(row(confirm.findViewById(R.id.gridview), "枝豆").findViewById(R.id.buttonMinus));
        // Taking the only piece off in the cart empties it, so send is disabled and the counter
        // hidden.
        assertEquals(0, Global.G_Order.getCount());
        assertFalse(confirm.findViewById(R.id.buttonSend).isEnabled());
        assertEquals(View.INVISIBLE, confirm.findViewById(R.id.tvCountC).getVisibility());
    }

    @Test
    public void openPriceLeftEmptyAsksFirst() throws Exception {
        GoodsActivity food = goods(addOrder(), "フード");
        tap(row(food.findViewById(R.id.gridview), "おまかせ料理").findViewById(R.id.buttonSelect));
        View form = food.getSupportFragmentManager().findFragmentByTag("GoodsOpenFragment").getView();
        tap(form.findViewById(R.id.buttonEnter));                   // no name yet (none in the master)
        // Without a name Enter adds nothing.
        assertEquals(0, Global.G_Order.getCount());
        ((TextView) form.findViewById(R.id.editGoodsName)).setText("季節の一品");
        tap(form.findViewById(R.id.buttonEnter));                   // no price

        AlertDialog ask = shownDialog();
        // A zero price is not refused outright: the dialog asks, and only yes adds the line.
        assertTrue(message(ask).contains("金額が０円です"));
        assertEquals(0, Global.G_Order.getCount());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Global.G_Order.getCount());

        send(confirm(food));
        // The line is sent with DFixedPrice 0.
        assertEquals(Arrays.asList("1|0|401|1|0"), slip(", DFixedPrice"));
    }
}
