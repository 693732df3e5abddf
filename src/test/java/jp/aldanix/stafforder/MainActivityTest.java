/*
 * Robolectric tests drive the launcher activity against the PosServer rule and check the visible
 * texts, the "Common" preferences, SQLite row counts and Global statics. setUp points the DB
 * helper at this test's files and clears DBInMemory. start() then builds the activity and polls
 * until goods rows and user-grid items exist. login taps a grid cell and presses the Tenkey keys
 * through type(), which needs the Tenkey fragment tagged "dialog" to be showing. Tests that change
 * settings write them and call app.getCommon() before start(), and tests that change Global
 * statics reset them because statics outlive a test.
 */
package jp.aldanix.stafforder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The launcher screen against the stub order server: start, master download, login, help, pushes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")          // a phone
public class MainActivityTest {
    /**
     * The stub order server: server.after() takes it down during a test, and server.dataDir holds
     * the server.log read by the update-check test.
     */
    @Rule public PosServer server = new PosServer();

    /**
     * The running application cast to Global, shared by the helpers for preferences, resources and
     * the files directory.
     */
    private final Global app = (Global) RuntimeEnvironment.getApplication();
    /**
     * Set by start() or by a test that builds the activity itself; screen(), login() and type()
     * read it, so they must run after it is set.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        // Robolectric keeps statics between tests: the DB helper must point at this test's files.
        Global.dbHelper = new DBHelper(app);
        // Drops whatever DBInMemory still holds from an earlier test, so reads reflect this test's
        // downloads.
        DBInMemory.clear();
    }

    private SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; tests put settings here before start() and read back dates the
        // app stores, such as DownloadDate, UpdateCheckDate and RunDate.
        return app.getSharedPreferences("Common", 0);
    }

    private static long rows(String table) {
        // The table name goes straight into the count query, so callers pass only fixed master
        // table names.
        return DatabaseUtils.queryNumEntries(Global.dbHelper.getReadableDatabase(), table);
    }

    /** The screen's texts after the next frame has laid it out. */
    private String screen() {
        // Moves the main looper's clock 50 ms and runs the tasks due, so posted layout and
        // messages appear before the texts are collected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return AppLauncher.visibleTexts(activity.getWindow().getDecorView());
    }

    /** Starts the launcher screen and waits for the master data and the user grid. */
    private void start() {
        // setup() takes the activity through create, start, resume and visible, which begins the
        // connection and download.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridview);
        // Goods rows show the master data was stored, and a non-empty grid shows the users
        // arrived; the poll needs both, since either can finish first.
        PosServer.idleUntil("master data and users", () -> rows("IGoods") > 0 && grid.getCount() > 0);
    }

    /** Taps a user in the grid and types a number on the Tenkey, then Enter. */
    private void login(int position, String digits) {
        GridView grid = activity.findViewById(R.id.gridview);
        // A click with a null view at the position and id 0; the idle that follows lets the Tenkey
        // fragment be added before type() looks it up.
        grid.performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
        type(digits);
    }

    private void type(String digits) {
        // If no fragment with tag "dialog" is showing, tenkey is null and the first key press
        // throws.
        DialogFragment tenkey = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        for (char c : digits.toCharArray()) {
            // For '1' this resolves "buttonNum1"; a character without such a button gives id 0, no
            // view, and a NullPointerException.
            int id = app.getResources().getIdentifier("buttonNum" + c, "id", app.getPackageName());
            tenkey.requireView().findViewById(id).performClick();
        }
        tenkey.requireView().findViewById(R.id.buttonEnter).performClick();
        // Runs the password check the Enter key posted, so callers can assert right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startConnectsAndFillsTheUserGrid() {
        start();
        String screen = screen();
        // Each name must be followed by a line break, so a name that only occurs inside a longer
        // text does not count.
        for (String user : new String[] {"店長", "佐藤", "鈴木", "高橋"}) {
            assertTrue(screen, screen.contains(user + "\n"));
        }
        assertTrue(screen, screen.contains("サンプル食堂 本店"));
        assertEquals(Global.ONLINESTATUS.ONLINE, Global.OnlineStatus);
        assertEquals("sample-company", prefs().getString("GlobalCompany", ""));   // a setting from SConnect
    }

    @Test
    @Config(qualifiers = "+night")                // the device's, or the app's 常にナイトモード
    public void nightModeDrawsLightNamesOnADarkScreen() {
        start();
        TypedArray window = activity.obtainStyledAttributes(new int[] {android.R.attr.colorBackground});
        // The white fallback would fail this check, so the theme must define a dark background.
        assertTrue("a dark window", Color.luminance(window.getColor(0, Color.WHITE)) < 0.2f);
        window.recycle();
        GridView grid = activity.findViewById(R.id.gridview);
        // A null convertView makes the adapter build a fresh cell with the night colours.
        TextView user = grid.getAdapter().getView(0, null, grid).findViewById(R.id.textUser);
        assertTrue("a light name", Color.luminance(user.getCurrentTextColor()) > 0.5f);
        Global.DarkMode = false;                   // a static: the next tests start in day mode
    }

    @Test
    public void masterDownloadStoresTablesAndImagesAutomaticallyAndByTheButton() {
        // Settings: floor map display and self-order on this phone, so both image kinds come along
        prefs().edit().putInt("TableDisplayMode", 1).putInt("UsingSelfOrder", 1).commit();
        app.getCommon();
        start();
        for (String table : new String[] {"ICodebook", "IShopcode", "IGoods", "IGMenu", "IGListHead",
                "IGList", "ITable", "IGCost", "ICompany", "IShop", "ILanguages"}) {
            assertTrue(table, rows(table) > 0);
        }
        File images = new File(app.getFilesDir(), "Images");
        PosServer.idleUntil("floor map", () -> new File(images, "floor1.png").length() > 0);
        assertTrue(new File(images, "ScreenSaverAndroid_0301_01.png").length() > 0);
        assertEquals(Bf.getSystemDate(), prefs().getInt("DownloadDate", 0));

        // Emptying IGoods makes the wait below prove that the button downloaded again.
        Global.dbHelper.getWritableDatabase().delete("IGoods", null, null);
        activity.findViewById(R.id.buttonDownload).performClick();
        GridView grid = activity.findViewById(R.id.gridview);
        PosServer.idleUntil("download by the button", () -> rows("IGoods") > 0 && grid.getCount() > 0);
    }

    @Test
    public void dailyUpdateCheckAsksTheCenter() throws Exception {
        start();
        PosServer.idleUntil("UpdateInfo", () -> prefs().getInt("UpdateCheckDate", 0) == Bf.getSystemDate());
        assertEquals("127.0.0.1", Global.G_CenterIP);       // the center named by SConnect
        String log = new String(Files.readAllBytes(new File(server.dataDir, "server.log").toPath()));
        assertTrue(log, log.contains(" UpdateInfo -> 0"));
    }

    @Test
    public void loginWithThePasswordStartsTheTableScreen() {
        start();
        // Nulled so the wait below can only succeed once this login has rebuilt the list.
        Global.GoodsSetList = null;
        login(0, "1234");                                  // 店長
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TableActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, Global.G_UserId);
        // the per-login cache build (Background_StartProcessing): shop, company, set goods (the
        // sample's one set has two groups, so the simple-set list stays empty)
        PosServer.idleUntil("login cache", () -> Global.GoodsSetList != null);
        assertTrue(Global.GoodsSetList.isEmpty());
        assertEquals("サンプル食堂 本店", Global.G_IShop.ShopName);
    }

    @Test
    public void wrongPasswordIsRefused() {
        start();
        // With the id reset to 0, an unchanged value shows the login was refused.
        Global.G_UserId = 0;
        login(0, "9999");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, Global.G_UserId);
        String screen = screen();
        assertTrue(screen, screen.contains("パスワードに誤りがあります"));
    }

    @Test
    public void expiredPasswordIsRenewedOnTheServerBeforeLogin() {
        start();
        login(2, "5678");                                  // 鈴木, password expired 2024-01-01
        // Gives the renewal Tenkey time to appear; type() finds it under the same "dialog" tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        type("2580");                                      // the new password
        PosServer.idleUntil("SUpdate", () -> activity.getSupportFragmentManager()
                .findFragmentByTag("PasswordUpdateComplete") != null);
        DialogFragment done = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PasswordUpdateComplete");
        ((AlertDialog) done.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TableActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the server keeps the new password: a reconnect hands it out with a new expiry date
        activity.findViewById(R.id.buttonConnect).performClick();
        GridView grid = activity.findViewById(R.id.gridview);
        // The grid's third item is 鈴木; the poll waits for the reconnect to deliver the renewed
        // password.
        PosServer.idleUntil("reconnect", () -> grid.getCount() > 0 && "2580".equals(((UserInfo) grid.getItemAtPosition(2)).Password));
        // The expiry is today plus 90 days, computed with Bf.dayAdd the same way the app does.
        assertEquals(Bf.dayAdd(Bf.getSystemDate(), 90), ((UserInfo) grid.getItemAtPosition(2)).PasswordDate);
    }

    @Test
    public void passwordRenewalWithTheServerDownShowsTheOfflineMessage() {
        start();
        login(2, "5678");                                  // 鈴木, password expired 2024-01-01
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The server stops after the expiry prompt but before the new password is sent, so only
        // the renewal request fails.
        server.after();                                    // the order server goes down
        type("2580");
        TextView empty = activity.findViewById(R.id.emptyTextView);
        View progress = activity.findViewById(R.id.progressbar);
        // Both the hidden progress bar and the message are required, so the poll does not pass
        // while the request is still running.
        PosServer.idleUntil("offline", () -> progress.getVisibility() != View.VISIBLE
                && empty.getText().toString().startsWith("ＰＯＳと接続できません"));
    }

    @Test
    public void helpListsTheManualsAndOpensOne() {
        // With the kitchen display on, the help list offers two manuals; position 1 is the kitchen
        // one.
        prefs().edit().putInt("UsingKitchen", 1).commit();  // kitchen display in use on this device
        app.getCommon();
        start();
        activity.findViewById(R.id.buttonHelp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog list = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        assertEquals(2, list.getListView().getCount());
        list.getListView().performItemClick(null, 1, 1);  // 配膳管理マニュアル
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The browser intent must carry exactly the kitchen manual link held in Global.
        assertEquals(Uri.parse(Global.Link_Manual_Kitchen_url), browser.getData());
    }

    @Test
    public void pushToThePortReachesTheScreen() throws Exception {
        start();
        server.startPushListener();
        PosServer.admin("do=close");                        // the register closes the shop
        TextView empty = activity.findViewById(R.id.emptyTextView);
        // The push sets ShopStatus to 302, and the screen then shows the closed text.
        PosServer.idleUntil("StatusPush", () -> Global.ShopStatus == 302);
        assertEquals("ただいま閉店中です", empty.getText().toString());
        // the app's setting "close with the shop" (on by default) ends the app 15 s later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screenOffLongerThanTheLimitLogsOff() {
        start();
        login(0, "1234");
        ActivityController<TableActivity> table =
                Robolectric.buildActivity(TableActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        GridView tables = table.get().findViewById(R.id.gridview);
        PosServer.idleUntil("tables", () -> tables.getCount() > 0);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // the screen went off a day ago (the limit from SConnect is 20 minutes)
        prefs().edit().putInt("ScreenOff Date", Bf.dayAdd(prefs().getInt("ScreenOff Date", 0), -1)).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();

        Intent back = shadowOf(table.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(table.get().isFinishing());
        // Takes the extra activity down so it does not outlive the test.
        table.pause().stop().destroy();
    }

    @Test
    public void dailyCleanUpDeletesOldLogsAndImages() throws Exception {
        File dir = app.getFilesDir();
        File oldLog = new File(dir, "Staff_log_20240101.txt");
        File photo = new File(dir, "photo.jpg");
        Files.write(oldLog.toPath(), new byte[] {1});
        Files.write(photo.toPath(), new byte[] {1});
        // Three days back is 3 × 86,400,000 = 259,200,000 ms; the photo keeps a current time yet
        // is expected to be deleted too.
        assertTrue(oldLog.setLastModified(System.currentTimeMillis() - 3 * 86400000L));
        start();
        PosServer.idleUntil("clean-up", () -> !oldLog.exists() && !photo.exists());
        assertTrue(new File(dir, "Staff_log_" + Bf.getSystemDate() + ".txt").exists());
        // RunDate set to today records that the daily clean-up ran.
        assertEquals(Bf.getSystemDate(), prefs().getInt("RunDate", 0));
    }

    @Test
    public void serverNotAnsweringShowsTheOfflineMessage() {
        server.after();                                    // the order server is down
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView empty = activity.findViewById(R.id.emptyTextView);
        // the clock moves 50 ms a round, so that the snackbar (and one it replaces) animates
        PosServer.idleUntil("offline", 50, () -> Global.OnlineStatus == Global.ONLINESTATUS.OFFLINE
                && empty.getText().toString().startsWith("ＰＯＳと接続できません")
                && screen().contains(app.getString(R.string.offline2)));
        // Besides the offline text, the screen must also offer the 再接続 (reconnect) action.
        assertTrue(screen(), screen().contains("再接続"));
    }
}
