/*
 * Drives the settings screen end to end under Robolectric. Each test stores a server IP address in
 * the "Common" preferences, starts MainActivity, and waits for it to either get ready or show its
 * connect failure. It then clicks the Setting button and builds SettingActivity from the intent
 * that click recorded. Tabs are selected through the TabLayout, their fragments are looked up in
 * the activity's fragment manager, and dialogs are found by tag once they appear. Saving goes
 * through the settings' OK button, whose intent builds a fresh MainActivity, so a test can check
 * both the stored preferences and how the restarted app behaves.
 */
package jp.aldanix.stafforder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Job 6: MainActivity's Setting button → SettingActivity (3 tabs, SelfOrder is on in the sample
 * settings), against stubs/pos_server.py.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * The rule runs the POS server the app talks to for each test; logUpload reads the uploaded
     * file back from its dataDir.
     */
    @Rule public PosServer server = new PosServer();

    /**
     * Kept so saveAndRestart can pause, stop and destroy the first MainActivity before building
     * the one the settings start.
     */
    private ActivityController<MainActivity> main;
    /**
     * Set by openSettings; every helper below reads its views or its fragment manager, so
     * openSettings must run before them.
     */
    private SettingActivity setting;

    /**
     * Runs before each test. The reflective lookups need these exact private field names, so
     * renaming _firstRun, or a change in AppCompatDelegate's field, makes setup throw
     * NoSuchFieldException.
     */
    @Before
    public void freshStart() throws Exception {
        // a fresh process: MainActivity's first-run set-up runs again, and no center is known
        // until SConnect names one
        Field firstRun = MainActivity.class.getDeclaredField("_firstRun");
        // setAccessible lets the reflective write pass Java's access checks.
        firstRun.setAccessible(true);
        // The target is null because the field is static.
        firstRun.set(null, true);
        Global.G_CenterIP = "";
        // nor any activity of an earlier test that a change of the night mode would recreate
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
    }

    /**
     * The preferences file that tests write before starting an activity and read after saving.
     */
    private static SharedPreferences common() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Common", Context.MODE_PRIVATE);
    }

    /** Starts the app with the given server IP setting and opens Settings with its Setting button. */
    private void openSettings(String ip) {
        // commit rather than apply, so the write has finished before MainActivity reads the
        // address during setup.
        common().edit().putString("IPAddress", ip).commit();
        // setup runs create, start and resume, so the connection attempt is already under way when
        // this returns.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        if (ip.equals("127.0.0.1")) {
            awaitReady(main.get());
        } else {
            TextView empty = main.get().findViewById(R.id.emptyTextView);
            PosServer.idleUntil("failed connect", () -> empty.getText().toString().startsWith("ＰＯＳと接続できません"));
        }
        // With Robolectric the click only records the start intent; the next two lines take it and
        // check its target.
        main.get().findViewById(R.id.buttonSetting).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the recorded intent hands its extras to SettingActivity, as a real start
        // would.
        setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // Runs work posted during setup, so the tab layout and first page exist before tests use
        // them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the users are listed, the master download is done and the center answered. */
    private static void awaitReady(MainActivity activity) {
        // The grid is both the ready signal and what the tests count users from.
        GridView grid = activity.findViewById(R.id.gridview);
        // getInt defaults to 0, so a missing UpdateCheckDate counts as not ready yet; all three
        // conditions must hold at the same time.
        PosServer.idleUntil("app ready", () -> grid.getCount() > 0 && grid.isEnabled()
                && common().getInt("UpdateCheckDate", 0) != 0);
    }

    /** Presses the settings' OK: saves and restarts MainActivity from the intent it started. */
    private MainActivity saveAndRestart() {
        // OK must record a MainActivity start carrying the saved message, or the asserts below
        // fail before anything is restarted.
        setting.findViewById(R.id.buttonEnter).performClick();
        Intent intent = shadowOf(setting).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("設定を保存しました", intent.getStringExtra("Message"));
        assertTrue(setting.isFinishing());
        main.pause().stop().destroy();   // FLAG_ACTIVITY_CLEAR_TOP replaces the old one
        // The restarted activity gets the settings' intent itself, Message extra included.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Selecting a tab does not build the page at once. The wait needs both the fragment and its
     * view, because callers call getView() right away and would get null otherwise.
     */
    private <T extends Fragment> T page(int position, Class<T> type) {
        ((TabLayout) setting.findViewById(R.id.tab_layout)).getTabAt(position).select();
        PosServer.idleUntil("page " + position, () -> find(type) != null && find(type).getView() != null);
        return find(type);
    }

    /**
     * Returns the first fragment of that class in the activity's own manager, or null; child
     * fragments of a page are not searched.
     */
    private <T extends Fragment> T find(Class<T> type) {
        for (Fragment f : setting.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /**
     * Polls for the tag, then looks it up again; the cast throws if the tagged fragment is not a
     * DialogFragment.
     */
    private DialogFragment awaitDialog(String tag) {
        PosServer.idleUntil("dialog " + tag,
                () -> setting.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) setting.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * which is a DialogInterface button constant. The dialog must be an androidx AlertDialog or
     * the cast throws, and the idle lets the click's posted work finish.
     */
    private static void press(DialogFragment dialog, int which) {
        ((AlertDialog) dialog.getDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the snackbar shown under root, or "". */
    private static String snackbar(View root) {
        // The material library's id for a snackbar's message view; it is found only while the
        // snackbar is attached under root.
        View text = root.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? "" : ((TextView) text).getText().toString();
    }

    /** Opens the Tenkey dialog with the IP button; returns its view. */
    private static View openTenkey(SettingCommonFragment common) {
        // The keypad opens as a child fragment of the common page under the tag "dialog", which is
        // where the lookup below searches.
        common.getView().findViewById(R.id.buttonIPManual).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return common.getChildFragmentManager().findFragmentByTag("dialog").getView();
    }

    /** Types text on the Tenkey ("." is its 00 key in IP mode) and presses its OK. */
    private static void enter(View keys, String text) {
        for (char c : text.toCharArray()) {
            keys.findViewById(c == '.' ? R.id.buttonNum00 : DIGITS[c - '0']).performClick();
        }
        keys.findViewById(R.id.buttonEnter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Indexed by digit value, so position n must hold the id of key n.
     */
    private static final int[] DIGITS = {R.id.buttonNum0, R.id.buttonNum1, R.id.buttonNum2,
            R.id.buttonNum3, R.id.buttonNum4, R.id.buttonNum5, R.id.buttonNum6, R.id.buttonNum7,
            R.id.buttonNum8, R.id.buttonNum9};

    @Test
    public void ipTypedOnTheTenkeyIsSavedAndTheNextConnectGoesThere() {
        openSettings("127.0.0.2");   // nothing listens there
        // Page 0 is the common tab; its IP label starts out showing the stored address.
        SettingCommonFragment common = page(0, SettingCommonFragment.class);
        TextView ip = common.getView().findViewById(R.id.tvIPAddress);
        assertEquals("127.0.0.2", ip.getText().toString());

        View keys = openTenkey(common);
        enter(keys, "127.0.0");   // no IPv4 address: refused, the keypad stays open
        assertEquals("入力したＩＰアドレスに誤りがあります", snackbar(common.getView()));
        assertEquals("127.0.0.2", ip.getText().toString());
        enter(keys, "127.0.0.1");
        // A valid address closes the keypad, so its tag is gone from the child manager.
        assertNull(common.getChildFragmentManager().findFragmentByTag("dialog"));
        assertEquals("127.0.0.1", ip.getText().toString());

        // The restarted app must reach the server at the address saved from the keypad, not the
        // unreachable one it started with.
        MainActivity restarted = saveAndRestart();
        assertEquals("127.0.0.1", common().getString("IPAddress", ""));
        awaitReady(restarted);
        GridView users = restarted.findViewById(R.id.gridview);
        // Four users, the first 店長, is what the server lists once connected, proving the new
        // address was used.
        assertEquals(4, users.getCount());
        assertEquals("店長", ((UserInfo) users.getItemAtPosition(0)).UserName);
    }

    @Test
    public void ipFromTheCenter() {
        openSettings("127.0.0.1");
        assertEquals("127.0.0.1", Global.G_CenterIP);   // handed out by SConnect
        SettingCommonFragment common = page(0, SettingCommonFragment.class);
        common.getView().findViewById(R.id.buttonIPAuto).performClick();
        // The snackbar text is polled until it starts with the found message, then compared in
        // full, including its CRLF and the address.
        PosServer.idleUntil("center's answer", () -> snackbar(common.getView()).startsWith("POSが見つかりました"));
        assertEquals("POSが見つかりました。\r\nIPアドレス : 127.0.0.1", snackbar(common.getView()));
        assertEquals("127.0.0.1", ((TextView) common.getView().findViewById(R.id.tvIPAddress)).getText().toString());
    }

    @Test
    public void connectionTestSucceeds() {
        openSettings("127.0.0.1");
        // The test button tries the address loaded in openSettings; its outcome appears as a
        // dialog tagged ConnectOK or ConnectNG.
        page(0, SettingCommonFragment.class).getView().findViewById(R.id.buttonTest).performClick();
        DialogFragment ok = awaitDialog("ConnectOK");
        // Title is read from CommonDialog's field, so the tagged fragment must be a CommonDialog.
        assertEquals("POS接続成功", ((CommonDialog) ok).Title);
        press(ok, DialogInterface.BUTTON_POSITIVE);   // 保存して前の画面へ
        // The positive button leaves the screen with a MainActivity start, as OK does.
        assertEquals(MainActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void connectionTestFails() {
        openSettings("127.0.0.2");
        page(0, SettingCommonFragment.class).getView().findViewById(R.id.buttonTest).performClick();
        CommonDialog ng = (CommonDialog) awaitDialog("ConnectNG");
        assertEquals("接続テスト失敗", ng.Title);
        assertTrue(ng.Message.startsWith("POSと接続できませんでした。"));
        press(ng, DialogInterface.BUTTON_POSITIVE);   // 了解: the screen stays
        assertFalse(setting.isFinishing());
    }

    @Test
    public void logUpload() throws Exception {
        openSettings("127.0.0.1");
        page(0, SettingCommonFragment.class).getView().findViewById(R.id.buttonLogSend).performClick();
        // the app's other threads go on writing the log while it is sent
        AtomicBoolean sent = new AtomicBoolean();
        Thread writer = new Thread(() -> {
            while (!sent.get()) Bf.writeLog("Test", "a line written meanwhile");
        });
        writer.start();
        press(awaitDialog("LogUpload"), DialogInterface.BUTTON_POSITIVE);   // アップロード開始
        // finally stops and joins the writer even when the wait or the assert throws, so no thread
        // goes on writing the log into the next test.
        try {
            assertEquals("アップロード成功", ((CommonDialog) awaitDialog("UploadOK")).Title);
        } finally {
            sent.set(true);
            writer.join();
        }

        // The server keeps uploads under its dataDir; exactly one file must have arrived.
        File[] logs = new File(server.dataDir, "uploads/logs").listFiles();
        assertEquals(1, logs.length);
        // The stored name ends with an underscore followed by the app's log file name.
        assertTrue(logs[0].getName().endsWith("_" + Bf.LogfileName));
        // Read as UTF-8; the upload's own start line must be in the content the server received.
        assertTrue(new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8)
                .contains("SettingCommonFragment.RequestLogUpload Start"));
    }

    @Test
    public void followTheSystemThemeAfterAForcedOne() {
        common().edit().putInt("ThemaChange", 2).putBoolean("DarkMode", true).commit();   // saved as always dark
        // Matches the process-wide night mode to the stored forced-dark setting, so the change
        // below starts from that state.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        openSettings("127.0.0.1");
        Spinner theme = page(0, SettingCommonFragment.class).getView().findViewById(R.id.buttonThema);
        // Code 2 selected shows the spinner was loaded from the stored ThemaChange.
        assertEquals(2, ((CommonItem) theme.getSelectedItem()).Code);
        theme.setSelection(0);                                   // (既定)システムに準拠

        // Only OK is pressed, with no restart, so the saved value and the default night mode are
        // checked right after saving.
        setting.findViewById(R.id.buttonEnter).performClick();
        assertEquals(0, common().getInt("ThemaChange", -1));
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void orderScreenOptions() {
        openSettings("127.0.0.1");
        // Page 1 is the order tab.
        View order = page(1, SettingOrderFragment.class).getView();
        ((Switch) order.findViewById(R.id.switchTableDisplay)).setChecked(true);   // floor map
        ((Switch) order.findViewById(R.id.switchCall)).setChecked(true);           // call sound
        ((Switch) order.findViewById(R.id.switchScreenOn)).setChecked(true);
        // Turning screen-on on changes its label at once, before anything is saved.
        assertEquals("スリープしない", ((TextView) order.findViewById(R.id.tvScreenOnx)).getText().toString());
        ((Spinner) order.findViewById(R.id.buttonLoginPortrait)).setSelection(3);   // ３列
        ((Spinner) order.findViewById(R.id.buttonMenuPortrait)).setSelection(4);    // ４列

        MainActivity restarted = saveAndRestart();
        // Each switch is saved as 1 when on. Spinner position 3 is saved as 3 and position 4 as 4.
        assertEquals(1, common().getInt("TableDisplayMode", 0));
        assertEquals(1, common().getInt("TableCallSound", 0));
        assertEquals(1, common().getInt("TableOrderScreenOn", 0));
        assertEquals(3, common().getInt("UserColumnPortrait", 0));
        assertEquals(4, common().getInt("MenuColumnPortrait", 0));
        // the restarted start screen keeps the screen on and lays the users out in 3 columns
        assertTrue((restarted.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        awaitReady(restarted);
        // UserColumnPortrait 3 gives the user grid three columns.
        assertEquals(3, ((GridView) restarted.findViewById(R.id.gridview)).getNumColumns());
    }

    @Test
    public void selfOrderOptions() {
        openSettings("127.0.0.1");
        // Page 2 is the self-order tab.
        View self = page(2, SettingSelfFragment.class).getView();
        Spinner style = self.findViewById(R.id.buttonStyle);
        // the phone styles of codebook 727
        assertEquals(2, style.getCount());
        assertEquals("スマホ標準", ((CommonItem) style.getItemAtPosition(0)).Name);
        style.setSelection(1);
        ((Switch) self.findViewById(R.id.switchSelfOrder)).setChecked(true);
        ((Switch) self.findViewById(R.id.switchStart)).setChecked(true);

        MainActivity restarted = saveAndRestart();
        // Position 1 of the style spinner is saved as 321, the item's code rather than its
        // position.
        assertEquals(321, common().getInt("SelfOrder_Style", 0));
        assertEquals(1, common().getInt("UsingSelfOrder", 0));
        assertEquals(1, common().getInt("SelfStartScreen", 0));
        // the restarted app opens the self-order start screen in that style by itself
        PosServer.idleUntil("self-order start", () -> {
            // peek leaves the intent queued, so polling it does not use it up.
            Intent next = shadowOf(restarted).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(SelfStartActivity.class.getName());
        });
        // The self-order area carries the same style code the settings saved.
        assertEquals(321, Global.Self.StyleNo);
    }
}
