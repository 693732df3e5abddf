/*
 * Robolectric tests drive the guest self-order screens, SelfStartActivity, SelfMainActivity and
 * their fragments, against the PosServer rule, then check the result by reading the server's
 * tables back. setUp resets the static Global state and reloads master data. A slip is opened
 * either at the register through OrderEntry or by the kiosk itself, and the test then clicks
 * through views and waits on conditions with PosServer.idleUntil. Helpers find visible fragments
 * by tag, shown TextViews by text and table buttons by number by walking the view tree. query,
 * slip and call return server rows as tab-joined strings.
 */
package jp.aldanix.stafforder;

import static jp.aldanix.stafforder.PosServer.post;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The guest self-order tablet (jobs 27-30): SelfStartActivity → SelfMainActivity and the Self*
 * fragments against stubs/pos_server.py, table 1 (テーブル1) on floor 1.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfOrderTest {
    /** The self-order password the sample server hands out (Settings.tsv, SelfPassword). */
    private static final int SELF_PASSWORD = 246;

    /**
     * JUnit runs this rule around each test. One test calls its after() itself to take the server
     * down mid-test, and setServerCommonSetting reaches the server database through its dataDir.
     */
    @Rule
    public PosServer server = new PosServer();

    /**
     * The Robolectric application; the tests read and write its data store and swap its
     * okHttpClient through it.
     */
    private Global global;

    @Before
    public void setUp() throws Exception {
        // The cast holds only when the application class under test is Global; otherwise every
        // test fails here.
        global = (Global) RuntimeEnvironment.getApplication();
        // A fresh DBHelper per test, so no local database handle carries over from the test
        // before.
        Global.dbHelper = new DBHelper(global);
        Global.Company = 1;
        Global.Shop = 1;
        // Self-order is switched on, and the password is set to SELF_PASSWORD so that
        // adminFunctions with that value gets the function popup.
        Global.G_SelfOrder = 1;
        Global.G_UsingSelfOrder = 1;
        Global.G_SelfPassword = SELF_PASSWORD;
        // 0 gives the table list in the table setting; the map tests set it to 1 before they start
        // the kiosk.
        Global.G_TableDisplayMode = 0;
        // Reset to false on every run; only the first test starts the server's push listener.
        Global.G_HttpListenerStatus = false;
        Global.G_IHead = new DBTable().new IHead();
        Global.Self = new SelfArea();
        Global.PixelX = 320;
        Global.PixelY = 470;
        // The in-memory data is cleared before the master is loaded, so the load is not mixed with
        // rows from an earlier test.
        DBInMemory.clear();
        PosServer.loadMaster();
        // Floor 1, table 1 is the table that slip() and call() read on the server as №1.
        global.setDataStore("SelfOrder_Floor", 1);
        global.setDataStore("SelfOrder_TableNo", 1);
    }

    // ---------------------------------------------------------------------------------------
    // Job 27: the kiosk opens a slip
    // ---------------------------------------------------------------------------------------

    /** POS mode: the waiting screen until the register opens a slip (pushed), then the alcohol check. */
    @Test
    public void waitingScreenTurnsToAlcoholCheckWhenThePosOpensTheSlip() throws Exception {
        // setup() takes the activity through create, start and resume before the wait begins.
        SelfStartActivity start = Robolectric.buildActivity(SelfStartActivity.class).setup().get();
        PosServer.idleUntil("the waiting screen", () -> fragment(start, "selfWaitingFragment") != null);

        // The listener is started before the slip opens, so the server's push about the new slip
        // can reach the kiosk.
        server.startPushListener();
        openSlipAtPos(1, 0);
        PosServer.idleUntil("the alcohol check", 100, () -> fragment(start, "selfAlcoholFragment") != null);
        // The alcohol check replaces the waiting screen rather than stacking on it.
        assertNull(fragment(start, "selfWaitingFragment"));

        start.findViewById(R.id.buttonYes).performClick();          // 皆さま20歳以上…？ はい
        Intent main = nextActivity(start);
        assertEquals(SelfMainActivity.class.getName(), main.getComponent().getClassName());
        // openSlipAtPos passed minor 0, and the guest's yes answer turns Minor into 1 on the slip.
        assertEquals("1", slip("Minor"));
    }

    /** Kiosk mode (726/300 sets the hours): guest count and alcohol check open the slip here. */
    @Test
    public void guestCountAndAlcoholCheckOpenTheSlip() throws Exception {
        // Written straight into the server database before the kiosk is built, so the kiosk starts
        // with this setting.
        setServerCommonSetting("0/0/0/3/0/0/0/0/0/180/0/0/15/0,0,0,255/0/0/0/0/0/235959");
        SelfStartActivity start = Robolectric.buildActivity(SelfStartActivity.class).setup().get();
        PosServer.idleUntil("the guest entry", () -> fragment(start, "selfGuestEntryFragment") != null);

        start.findViewById(R.id.buttonYes).performClick();           // ご注文を始める
        PosServer.idleUntil("the guest count", () -> fragment(start, "selfGuestInputFragment") != null);
        // The count starts at 1, so two taps on plus give 1 + 2 = 3 guests.
        start.findViewById(R.id.buttonPlus).performClick();
        start.findViewById(R.id.buttonPlus).performClick();
        assertEquals(3, SelfArea.Link_GuestCount);
        // The number and its suffix sit in two TextViews, so their texts are joined before the
        // comparison.
        assertEquals("3名様", ((TextView) start.findViewById(R.id.tvCount)).getText() + ""
                + ((TextView) start.findViewById(R.id.tvCountx)).getText());
        start.findViewById(R.id.buttonEnter).performClick();         // 入店する
        PosServer.idleUntil("the alcohol check", 100, () -> fragment(start, "selfAlcoholFragment") != null);
        // slip() returns "" when there is no open slip row, which shows that entering does not
        // create the slip yet.
        assertEquals("", slip("OrderNo"));                            // no slip before the answer

        start.findViewById(R.id.buttonYes).performClick();
        Intent main = nextActivity(start);
        assertEquals(SelfMainActivity.class.getName(), main.getComponent().getClassName());
        // The guest count of 3 lands in ComingAdultM, and the slip is made under user 9997.
        assertEquals("3", slip("ComingAdultM"));
        assertEquals("1", slip("Minor"));
        assertEquals("9997", slip("CreateUser"));
    }

    // ---------------------------------------------------------------------------------------
    // Job 28: the admin password, back to staff mode, this tablet's table
    // ---------------------------------------------------------------------------------------

    @Test
    public void adminPasswordOpensTheFunctionsAndLeadsBackToStaffMode() throws Exception {
        SelfStartActivity start = waitingKiosk();
        PopupWindow popup = adminFunctions(start, SELF_PASSWORD);
        // The login button starts MainActivity and finishes the kiosk, so nothing is left running
        // behind it.
        popup.getContentView().findViewById(R.id.buttonLogin).performClick();   // ログイン画面に戻る
        assertEquals(MainActivity.class.getName(), nextActivity(start).getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    /**
     * On the order screen the table button leaves the order screen. Relaunching the kiosk with the
     * intent it produced (ExecMode 2) opens the table setting directly.
     */
    @Test
    public void adminOnTheOrderScreenGoesToTheTableSetting() throws Exception {
        SelfMainActivity main = orderScreen(1);
        adminFunctions(main, SELF_PASSWORD).getContentView().findViewById(R.id.buttonTable).performClick();
        Intent setting = nextActivity(main);
        assertEquals(2, setting.getIntExtra("ExecMode", 0));
        SelfStartActivity start = Robolectric.buildActivity(SelfStartActivity.class, setting).setup().get();
        PosServer.idleUntil("the table list", () -> fragment(start, "SelfTableSettingFragment") != null);
    }

    @Test
    public void wrongAdminPasswordKeepsTheKioskClosed() throws Exception {
        SelfStartActivity start = waitingKiosk();
        // adminFunctions returns null when no popup is showing after the password is entered.
        assertNull(adminFunctions(start, 135));
        PosServer.idleUntil("the refusal", () -> text(start.getWindow().getDecorView(), "パスワードに誤りがあります") != null);
        // The waiting screen stays visible after the refusal message.
        assertNotNull(fragment(start, "selfWaitingFragment"));
    }

    @Test
    public void adminChoosesThisTabletsTableFromTheList() throws Exception {
        SelfStartActivity start = waitingKiosk();
        GridView grid = tableList(start);
        // getChildAt takes an index among laid-out children, which equals the adapter position
        // only while the grid starts at its first item.
        int position = positionOfTable3(grid);
        grid.performItemClick(grid.getChildAt(position), position, position);
        // The update button saves the choice and brings the kiosk back to its waiting screen for
        // the new table.
        start.findViewById(R.id.buttonUpdate).performClick();

        PosServer.idleUntil("the waiting screen of table 3", () -> fragment(start, "selfWaitingFragment") != null);
        assertEquals(3, global.getDataStore("SelfOrder_TableNo", 0));
        // The header names the floor and the table chosen.
        assertEquals("1階 テーブル3", ((TextView) start.findViewById(R.id.tvTableName)).getText().toString());
    }

    @Test
    public void tableListKeepsCountingTheTimeOfASlipWithNoTimeLimit() throws Exception {
        // Table 3 gets a slip with no goods before the kiosk starts, so its row in the list has a
        // running time.
        openSlipAtPos(3, 0);
        GridView grid = tableList(waitingKiosk());
        int at = positionOfTable3(grid);
        // A snapshot of the row's elapsed time; after the clock moves an hour it must have grown
        // by at least 60, so the value counts minutes.
        long loaded = ((TableInfo) grid.getItemAtPosition(at)).ElapsTime;
        PosServer.idleUntilAnHourLater("the hour counted", () -> ((TableInfo) grid.getItemAtPosition(at)).ElapsTime >= loaded + 60);
    }

    /** Admin › テーブル設定 on the kiosk: the table list, once the server's tables are in it. */
    private GridView tableList(SelfStartActivity start) {
        adminFunctions(start, SELF_PASSWORD).getContentView().findViewById(R.id.buttonTable).performClick();
        PosServer.idleUntil("the table list", () -> fragment(start, "SelfTableSettingFragment") != null
                && ((GridView) start.findViewById(R.id.gridview)).getCount() > 0);
        return start.findViewById(R.id.gridview);
    }

    /**
     * Walks the adapter until it meets table 3. Nothing bounds position, so table 3 must be in the
     * list.
     */
    private static int positionOfTable3(GridView grid) {
        int position = 0;
        while (((TableInfo) grid.getItemAtPosition(position)).TableNo != 3) position++;
        return position;
    }

    @Test
    public void adminChoosesThisTabletsTableOnTheMap() throws Exception {
        // Map mode must be set before the kiosk is built for the table setting to show buttons
        // instead of a list.
        Global.G_TableDisplayMode = 1;
        SelfStartActivity start = waitingKiosk();
        PopupWindow functions = adminFunctions(start, SELF_PASSWORD);
        // The table buttons blink without end; frames then run only when the test moves the clock.
        ShadowChoreographer.setPaused(true);
        functions.getContentView().findViewById(R.id.buttonTable).performClick();
        // A one-element array, so the lambda can hand the button it found back to the test.
        TableButtonView[] table = new TableButtonView[1];
        PosServer.idleUntil("the table map with the tables' state", 100,
                () -> (table[0] = tableOnMap(start.findViewById(R.id.container), 2)) != null && table[0].getiTableInfo().TableNo == 2);
        // A single ACTION_DOWN inside the button is enough to select it.
        table[0].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        start.findViewById(R.id.buttonUpdate).performClick();

        PosServer.idleUntil("the waiting screen of table 2", 100, () -> fragment(start, "selfWaitingFragment") != null);
        assertEquals(2, global.getDataStore("SelfOrder_TableNo", 0));
    }

    /** With the server down the map shows the stored tables; the chosen one is still saved. */
    @Test
    public void tableChosenOnTheMapWhileTheServerIsDownIsSaved() throws Exception {
        Global.G_TableDisplayMode = 1;
        SelfStartActivity start = waitingKiosk();
        PopupWindow functions = adminFunctions(start, SELF_PASSWORD);
        ShadowChoreographer.setPaused(true);
        // The server stops after the popup is open but before the table setting loads, so the map
        // has to be built from stored tables.
        server.after();                                                  // the order server goes down
        functions.getContentView().findViewById(R.id.buttonTable).performClick();
        TableButtonView[] table = new TableButtonView[1];
        // Waits for Global to report OFFLINE as well as for the button, so the map is known to be
        // the offline one.
        PosServer.idleUntil("the table map, offline", 100, () -> Global.OnlineStatus == Global.ONLINESTATUS.OFFLINE
                && (table[0] = tableOnMap(start.findViewById(R.id.container), 2)) != null);
        table[0].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        start.findViewById(R.id.buttonUpdate).performClick();

        // No wait follows the update click: the floor and table are asserted straight away, so
        // they are written within the click itself.
        assertEquals(1, global.getDataStore("SelfOrder_Floor", 0));
        assertEquals(2, global.getDataStore("SelfOrder_TableNo", 0));
    }

    // ---------------------------------------------------------------------------------------
    // Job 29: the guest picks normal, choice and set goods, confirms and orders
    // ---------------------------------------------------------------------------------------

    @Test
    public void guestOrdersNormalChoiceAndSetGoods() throws Exception {
        SelfMainActivity main = orderScreen(1);

        pick(main, "フード", "鶏の唐揚げ");
        View normal = shown(main, "SelfGoodsNormalFragment");
        // One plus tap takes the quantity from 1 to 2, which becomes the count of 2 for goods 101.
        normal.findViewById(R.id.buttonPlus).performClick();
        normal.findViewById(R.id.buttonEnter).performClick();

        pick(main, "フード", "醤油ラーメン");
        GridView choices = shown(main, "SelfGoodsChoiceFragment").findViewById(R.id.gridview);
        // The choice rows are laid out asynchronously, and the first row is tapped once it exists.
        PosServer.idleUntil("the choices", 100, () -> choices.getChildCount() > 0);
        choices.getChildAt(0).findViewById(R.id.buttonPlus).performClick();          // 大盛
        shown(main, "SelfGoodsChoiceFragment").findViewById(R.id.buttonEnter).performClick();

        pick(main, "セット・デザート", "お子様セット");
        shown(main, "SelfGoodsSetFragment").findViewById(R.id.buttonEnter).performClick();
        // Waits both for the third line in the cart and for the set screen to close, so the next
        // click does not hit the set screen.
        PosServer.idleUntil("three goods in the cart", 100, () -> Global.G_Order.getCount() == 3
                && fragment(main, "SelfGoodsSetFragment") == null);

        main.findViewById(R.id.buttonSend).performClick();
        shown(main, "SelfConfirmFragment").findViewById(R.id.buttonEnter).performClick();
        // The cart empties once the server has taken the order.
        PosServer.idleUntil("the order on the slip", 100, () -> Global.G_Order.getCount() == 0);
        // Each detail line comes back as goods, count, choice data and total. The totals 1320 +
        // 880 + 880 make the 3080 on the slip.
        assertArrayEquals(new String[] {"101\t2\t\t1320", "103\t1\t1/1:1,2:0,3:0\t880", "302\t1\t\t880"},
                query("Select DGoods, DCount, SelectData, DTotal From iOrderDetail Where TableNo='№1' Order By OrderNo2"));
        assertEquals("3080", slip("Total"));
    }

    /** The history request fails on the network: the slip stays, and the next order goes on it. */
    @Test
    public void orderAfterAFailedHistoryRequestGoesOnTheSameSlip() throws Exception {
        // The slip already carries one 101 from the register.
        SelfMainActivity main = orderScreen(1, 101);                                // 鶏の唐揚げ is on the slip
        OkHttpClient client = global.okHttpClient;
        // Every request through this client fails with IOException before it leaves the device.
        global.okHttpClient = client.newBuilder().addInterceptor(chain -> {
            throw new IOException("the network is down");
        }).build();
        main.findViewById(R.id.tvHistoryText).performClick();
        PosServer.idleUntil("the offline message", 100,
                () -> text(main.findViewById(R.id.coordinatorLayout), main.getString(R.string.offline2)) != null);
        // The working client is put back, so only the history request met the failure.
        global.okHttpClient = client;

        pick(main, "フード", "鶏の唐揚げ");
        shown(main, "SelfGoodsNormalFragment").findViewById(R.id.buttonEnter).performClick();
        PosServer.idleUntil("the cart", 100, () -> Global.G_Order.getCount() == 1);
        main.findViewById(R.id.buttonSend).performClick();
        shown(main, "SelfConfirmFragment").findViewById(R.id.buttonEnter).performClick();
        PosServer.idleUntil("the order sent", 100, () -> Global.G_Order.getCount() == 0);
        // Still one head row for table 1: the failed history request did not lose the slip, and
        // the new order did not open a second one.
        assertEquals(1, query("Select OrderNo From iOrderHead Where TableNo='№1'").length);
        // The register's 101 and the guest's 101 are two detail lines on the same slip.
        assertArrayEquals(new String[] {"101\t1", "101\t1"},
                query("Select DGoods, DCount From iOrderDetail Where TableNo='№1' Order By OrderNo2"));
    }

    /** A set changed from the cart stays one line in the cart. */
    @Test
    public void setChangedFromTheCartStaysOneLine() throws Exception {
        SelfMainActivity main = orderScreen(1);
        pick(main, "セット・デザート", "お子様セット");
        shown(main, "SelfGoodsSetFragment").findViewById(R.id.buttonEnter).performClick();
        PosServer.idleUntil("the set in the cart", 100, () -> Global.G_Order.getCount() == 1
                && fragment(main, "SelfGoodsSetFragment") == null);

        main.findViewById(R.id.buttonSend).performClick();
        GridView cart = shown(main, "SelfConfirmFragment").findViewById(R.id.gridview);
        PosServer.idleUntil("the cart line", 100, () -> cart.getChildCount() > 0);
        // The update button on a cart line reopens the set screen for that line instead of adding
        // a new one.
        cart.getChildAt(0).findViewById(R.id.buttonUpdate).performClick();
        shown(main, "SelfGoodsSetFragment").findViewById(R.id.buttonEnter).performClick();
        PosServer.idleUntil("the set changed", 100, () -> fragment(main, "SelfGoodsSetFragment") == null);
        // After the change the cart still counts one line, not the old and the new set.
        assertEquals(1, Global.G_Order.getCount());
    }

    @Test
    public void englishNamesTheMenusInEnglish() throws Exception {
        SelfMainActivity main = orderScreen(1);
        main.findViewById(R.id.buttonLang).performClick();
        // The language dialog is chosen through TableActivityTest's helper, looked up by its
        // fragment tag.
        TableActivityTest.choose(main.getSupportFragmentManager(), "LanguageSelect", "English");
        PosServer.idleUntil("the menus in English", 100, () -> text(main.findViewById(R.id.containerMenu), "Food") != null);
    }

    @Test
    public void orderWithAnEmptyCartOpensNothing() throws Exception {
        SelfMainActivity main = orderScreen(1);
        main.findViewById(R.id.buttonSend).performClick();
        // There is nothing to wait for, so the clock runs 500 ms before the absence of the confirm
        // screen is asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(fragment(main, "SelfConfirmFragment"));
        // Nothing reached the server either.
        assertEquals(0, query("Select * From iOrderDetail").length);
    }

    @Test
    public void alcoholIsRefusedWhenTheGuestsSaidNo() throws Exception {
        // Minor 2 on the slip is the no answer to the alcohol check.
        SelfMainActivity main = orderScreen(2);                       // the alcohol check was answered いいえ
        pick(main, "ドリンク", "生ビール");
        // The refused goods opens no goods screen; a message is shown in the goods area instead.
        assertNull(fragment(main, "SelfGoodsNormalFragment"));
        assertNotNull(text(main.findViewById(R.id.containerGoods), "お酒のご注文はできません"));
        pick(main, "ドリンク", "ウーロン茶");                          // a soft drink still opens
        assertNotNull(fragment(main, "SelfGoodsNormalFragment"));
    }

    @Test
    public void goodsSoldOutAtThePosCannotBePicked() throws Exception {
        // The sold-out mark is posted before the order screen loads, so the menu is built with it.
        ApiFormat.GoodsShortageRequest req = new ApiFormat().new GoodsShortageRequest();
        req.Mode = 1;
        req.Goods = 102;
        req.GStatus = 2;
        post("SShortage", req.toText());                             // the register marks 枝豆 sold out
        SelfMainActivity main = orderScreen(1);
        pick(main, "フード", "枝豆");
        assertNotNull(text(main.findViewById(R.id.containerGoods), "品切れ"));
        assertNull(fragment(main, "SelfGoodsNormalFragment"));
        assertEquals(0, Global.G_Order.getCount());
    }

    // ---------------------------------------------------------------------------------------
    // Job 30: order history, call staff, the bill, the screen saver
    // ---------------------------------------------------------------------------------------

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void historyCallBillAndScreenSaver() throws Exception {
        // The screen saver image is placed where the downloaded images are kept, so no download is
        // needed.
        File images = new File(global.getFilesDir(), "Images");                // as the image download leaves it
        images.mkdirs();
        Files.copy(new File("stubs/data/images/ScreenSaverAndroid_0311_01.png").toPath(),
                new File(images, "ScreenSaverAndroid_0311_01.png").toPath());
        global.setDataStore("SelfOrder_Style", 311);                              // a phone style, as Settings offers
        // The slip carries one 101, which the history must list.
        SelfMainActivity main = orderScreen(1, 101);                                // 鶏の唐揚げ is on the slip

        main.findViewById(R.id.tvHistoryText).performClick();
        View list = shown(main, "SelfOrderListFragment");
        GridView history = list.findViewById(R.id.gridview);
        PosServer.idleUntil("the ordered line", 100, () -> text(history, "鶏の唐揚げ") != null);
        // The texts under the history come from history setting 3; the 600 yen before tax plus the
        // 60 yen tax make 660, half of the 1320 charged for two 101 in the order test.
        assertNotNull(text(list, "合計(税抜)"));                                     // history setting 3: Total - tax
        assertNotNull(text(list, "600円"));
        assertNotNull(text(list, "(消費税 60円)"));
        assertNotNull(text(list, "お一人様(税込)"));
        shown(main, "SelfOrderListFragment").findViewById(R.id.buttonClose).performClick();

        main.findViewById(R.id.tvCallText).performClick();
        shown(main, "SelfPopupFragment").findViewById(R.id.buttonCall).performClick();
        // Waits until table 1's row appears in the call list, then reads its fifth field.
        PosServer.idleUntil("the staff call", 100, () -> call().startsWith("1\t1\t"));
        assertEquals("1", call().split("\t")[4]);

        // Eight seconds of clock let the popup close on its own before the next button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));   // the popup closes
        main.findViewById(R.id.tvCheckText).performClick();
        shown(main, "SelfPopupFragment").findViewById(R.id.buttonEnter).performClick();
        // The bill request reuses the same call row; the condition first checks that the row has a
        // fifth field before comparing it with "11".
        PosServer.idleUntil("the bill request", 100, () -> call().split("\t").length > 4 && call().split("\t")[4].equals("11"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // With 5 idle seconds the screen saver comes up while shown() waits.
        Global.Self.Setting.SaverStart = 5;                                         // idle seconds
        View saver = shown(main, "SelfScreenSaveFragment");
        // A touch on the image ends the screen saver and returns to the menu.
        saver.findViewById(R.id.image_switcher).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        PosServer.idleUntil("the menu again", 100, () -> fragment(main, "SelfScreenSaveFragment") == null);
    }

    // ---------------------------------------------------------------------------------------
    // helpers
    // ---------------------------------------------------------------------------------------

    /** Staff open a slip for the table at the register (OrderEntry mode 1), one of each goods on it. */
    static void openSlipAtPos(int table, int minor, int... goods) {
        // User 1 with 2 adults opens the slip; Filler1 carries the alcohol answer, which
        // slip("Minor") reads back.
        ApiFormat.OrderEntryRequest req = new ApiFormat.OrderEntryRequest();
        req.Mode = 1;
        req.Floor = 1;
        // Table names on the server take the № prefix, matching TableNo='№1' in the queries.
        req.TableNo = "№" + table;
        req.User = 1;
        req.AdultM = 2;
        req.Filler1 = minor;
        for (int code : goods) {
            ApiFormat.OrderEntryRequest.OrderRetail line = req.new OrderRetail();
            line.Function = 1;
            line.Goods = code;
            line.Count = 1;
            req.Retail.add(line);
        }
        // RetailCount is set by hand and must equal the number of lines added above; with no goods
        // it is 0.
        req.RetailCount = goods.length;
        // A reply starting with "0\t" is taken as success; anything else fails the calling test at
        // once.
        assertTrue(post("OrderEntry", req.toText()).startsWith("0\t"));
    }

    /** One column of the open slip of table 1 on the server ("" when there is none). */
    static String slip(String column) {
        // OStatus=1 limits the row to an open slip; with several rows only the first is returned.
        String[] rows = query("Select " + column + " From iOrderHead Where TableNo='№1' And OStatus=1");
        return rows.length == 0 ? "" : rows[0];
    }

    /** A SELECT against the server (TextDownload); one tab-joined string per row. */
    static String[] query(String sql) {
        ApiFormat.TextDownloadRequest req = new ApiFormat().new TextDownloadRequest();
        req.Query1 = sql;
        ApiFormat.TextDownloadResponse res = new ApiFormat().new TextDownloadResponse();
        res.toFields(post("TextDownload", req.toText()));
        String[] lines = res.QueryArray.get(0).Line;
        // An empty result comes back as a single empty line and is turned into an empty array, so
        // length checks count real rows.
        return lines.length == 1 && lines[0].isEmpty() ? new String[0] : lines;
    }

    /** Sets the shop's common self-order settings (codebook 726/300 X1) on the server. */
    private void setServerCommonSetting(String x1) {
        // try-with-resources closes the database even when the update fails.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(server.dataDir, "pos.db").getPath(),
                null, SQLiteDatabase.OPEN_READWRITE)) {
            db.execSQL("Update LCodebook Set X1=? Where Key1=726 And Key2=300", new Object[] {x1});
        }
    }

    /** The activity the screen started next, once the server's answer has arrived. */
    static Intent nextActivity(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call waits for
        // a newly started screen.
        PosServer.idleUntil("the next screen", 100,
                () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The visible fragment with the tag, or null. */
    static Fragment fragment(FragmentActivity activity, String tag) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment that is added but hidden counts as absent, which is how the tests see one
        // screen replace another.
        return f != null && f.isVisible() ? f : null;
    }

    /** The shown TextView with this text under root, or null. */
    static TextView text(View root, String text) {
        // The text is trimmed before comparing, and views that are not shown are skipped even when
        // their text matches.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            // Depth-first: the first match in child order wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The kiosk's order screen for table 1, whose slip the register opened (Minor: the alcohol answer). */
    private static SelfMainActivity orderScreen(int minor, int... goods) {
        // The slip is opened at the register before the kiosk starts, so the kiosk skips its
        // waiting screen and goes straight on to the order screen.
        openSlipAtPos(1, minor, goods);
        SelfStartActivity start = Robolectric.buildActivity(SelfStartActivity.class).setup().get();
        Intent next = nextActivity(start);
        assertEquals(SelfMainActivity.class.getName(), next.getComponent().getClassName());
        // The order screen is built from the kiosk's own intent, so it gets whatever extras the
        // kiosk passed.
        SelfMainActivity main = Robolectric.buildActivity(SelfMainActivity.class, next).setup().get();
        // The menu name showing in the goods area means the menus have arrived from the server.
        PosServer.idleUntil("the menus", 100, () -> text(main.findViewById(R.id.containerGoods), "フード") != null);
        return main;
    }

    /** Opens the menu on the top bar and taps the goods; the goods' screen opens (or not). */
    private static void pick(SelfMainActivity main, String menu, String goods) {
        text(main.findViewById(R.id.containerMenu), menu).performClick();
        // Waits for the goods to appear after the menu tap, since the goods list loads after the
        // click.
        PosServer.idleUntil(goods, 100, () -> text(main.findViewById(R.id.containerGoods), goods) != null);
        text(main.findViewById(R.id.containerGoods), goods).performClick();
        // 200 ms gives the goods screen or a refusal message time to appear, so callers can assert
        // either one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The view of the fragment with the tag, once it is shown. */
    private static View shown(FragmentActivity activity, String tag) {
        PosServer.idleUntil(tag, 100, () -> fragment(activity, tag) != null);
        // The fragment is looked up again after the wait, which has just proven it visible.
        return fragment(activity, tag).getView();
    }

    /** The server's call of table 1 as its call list has it ("" when there is none). */
    static String call() {
        // "@CallList" goes to TextDownload like a SELECT, and the rows are searched for the one
        // starting "1\t1\t".
        for (String row : query("@CallList")) if (row.startsWith("1\t1\t")) return row;
        return "";
    }

    /** The kiosk started on its waiting screen (no slip at table 1). */
    private static SelfStartActivity waitingKiosk() {
        SelfStartActivity start = Robolectric.buildActivity(SelfStartActivity.class).setup().get();
        PosServer.idleUntil("the waiting screen", () -> fragment(start, "selfWaitingFragment") != null);
        return start;
    }

    /** Six taps on the kiosk icon, the password on the keypad; the function popup, or null. */
    static PopupWindow adminFunctions(FragmentActivity kiosk, int password) {
        // Six taps on the icon open the password pad.
        for (int i = 0; i < 6; i++) kiosk.findViewById(R.id.buttonIcon).performClick();
        PosServer.idleUntil("the password pad", () -> fragment(kiosk, "dialog") != null);
        View pad = fragment(kiosk, "dialog").getView();
        int[] keys = {R.id.buttonNum0, R.id.buttonNum1, R.id.buttonNum2, R.id.buttonNum3, R.id.buttonNum4,
                R.id.buttonNum5, R.id.buttonNum6, R.id.buttonNum7, R.id.buttonNum8, R.id.buttonNum9};
        // Each digit picks its key by digit - '0': 246 taps keys[2], keys[4], keys[6].
        for (char digit : String.valueOf(password).toCharArray()) pad.findViewById(keys[digit - '0']).performClick();
        pad.findViewById(R.id.buttonEnter).performClick();
        // Idles the main looper so the popup, or the refusal, is produced before the latest popup
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // An earlier popup that has since closed is not returned.
        return popup != null && popup.isShowing() ? popup : null;
    }

    /** The table button of the given table on the table map, or null. */
    private static TableButtonView tableOnMap(View root, int table) {
        if (root instanceof TableButtonView) {
            // A TableButtonView for another table ends the search of that branch without looking
            // at its children.
            return ((TableButtonView) root).getiTableInfo().iTable.TableNo == table ? (TableButtonView) root : null;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TableButtonView found = tableOnMap(((ViewGroup) root).getChildAt(i), table);
                if (found != null) return found;
            }
        }
        return null;
    }
}
