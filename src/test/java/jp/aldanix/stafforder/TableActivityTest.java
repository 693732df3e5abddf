package jp.aldanix.stafforder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The table screens from a login: the list (TableFragment) and the map (TableMapFragment), New,
 * reservations, the Function and Standby menus, against stubs/pos_server.py. Slips, locks and
 * checkouts made at the register or on another handheld come from 127.0.0.2.
 */
@RunWith(RobolectricTestRunner.class)
public class TableActivityTest {
    /**
     * The rule runs the server for each test; server() opens the pos.db under its dataDir, and one
     * test starts its push listener.
     */
    @Rule
    public PosServer server = new PosServer();

    /**
     * Set by login and replaced in shortageMenuAfterAnOrderListsTheShopsMenu; backToTables replays
     * its lifecycle.
     */
    private ActivityController<TableActivity> tables;

    // ----- the way in: a login, as MainActivity does it -----

    /** Starts the app, lets it download the master data, logs in as 店長 and opens the tables. */
    private TableActivity login() {
        Global.dbHelper = new DBHelper(RuntimeEnvironment.getApplication());   // the start screen makes it on the process's first run only
        // setup runs create, start and resume, so the master download starts here.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        GridView users = main.get().findViewById(R.id.gridview);
        // An enabled grid with at least one user means the download has finished and a user can be
        // tapped.
        PosServer.idleUntil("master download", () -> users.isEnabled() && users.getAdapter().getCount() > 0);
        // Taps the first user, which opens the ten-key that takes 1234.
        shadowOf(users).performItemClick(0);
        tenkey(main.get(), "1234");
        Intent next = started(main.get());
        // The start screen is paused and stopped, as leaving it would do, but not destroyed.
        main.pause().stop();
        if (Global.G_TableDisplayMode == 1) {
            ShadowChoreographer.setPaused(true);   // every table button blinks without end
        }
        tables = Robolectric.buildActivity(TableActivity.class, next).setup();
        TableActivity activity = tables.get();
        if (Global.G_TableDisplayMode == 1) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));   // the map is laid out later
            // The map is ready only when buttons exist and the first one has its slip array; a
            // null iHead means its state has not arrived yet.
            PosServer.idleUntil("table map", () -> buttons(activity).size() > 0
                    && buttons(activity).get(0).getiTableInfo().iHead != null);
        } else {
            GridView grid = activity.findViewById(R.id.gridview);
            // A nonempty adapter means the server's tables have been listed.
            PosServer.idleUntil("table list", () -> grid.getAdapter().getCount() > 0);
        }
        return activity;
    }

    /** The table screen is left for another one and comes back (onResume asks SLogin again). */
    private void backToTables(String what, java.util.function.BooleanSupplier condition) {
        // The full path back to the front: pause, stop, restart, start and resume, so onResume
        // runs again.
        tables.pause().stop().restart().start().resume();
        PosServer.idleUntil(what, condition);
    }

    // ----- the user's hands -----

    static void idle() {
        // Every helper below runs pending work through this one call.
        PosServer.idle();
    }

    /** Types digits on the open ten-key dialog and presses its Enter key. */
    static void tenkey(FragmentActivity activity, String digits) {
        // Idles first so a ten-key just asked for is attached; the fragment under "dialog" must be
        // that ten-key.
        idle();
        View v = activity.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        // Indexed by digit value; a non-digit in digits falls outside 0..9 and throws.
        int[] keys = {R.id.buttonNum0, R.id.buttonNum1, R.id.buttonNum2, R.id.buttonNum3, R.id.buttonNum4,
                R.id.buttonNum5, R.id.buttonNum6, R.id.buttonNum7, R.id.buttonNum8, R.id.buttonNum9};
        for (char c : digits.toCharArray()) {
            v.findViewById(keys[c - '0']).performClick();
        }
        v.findViewById(R.id.buttonEnter).performClick();
        idle();
    }

    /** Picks the entry with this label in the list dialog shown under the tag. */
    static void choose(FragmentManager fm, String tag, String label) {
        idle();
        // The tagged fragment's dialog must be an AlertDialog built with a list; otherwise the
        // cast or the list access fails.
        ListView list = ((AlertDialog) ((DialogFragment) fm.findFragmentByTag(tag)).getDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared through String.valueOf, so the label must equal each item's
            // string form exactly.
            if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                shadowOf(list).performItemClick(i);
                idle();
                return;
            }
        }
        // Reached only when no item matched.
        throw new AssertionError(label + " is not offered");
    }

    /** Presses the positive button of the confirmation shown under the tag. */
    static void confirm(FragmentActivity activity, String tag) {
        idle();
        // The tagged fragment's dialog must be an AlertDialog; the click's posted work is idled
        // after it.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps a table of the list (a grid of TableInfo, on TableActivity and TableMoveActivity). */
    static void tap(Activity activity, int tableNo) {
        GridView grid = activity.findViewById(R.id.gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Matches TableInfo.TableNo, not the grid position. For example, in the full list 1,
            // 2, 3, 4, 11, 12, 13, table 11 sits at position 4.
            if (((TableInfo) grid.getAdapter().getItem(i)).TableNo == tableNo) {
                shadowOf(grid).performItemClick(i);
                idle();
                return;
            }
        }
        throw new AssertionError("table " + tableNo + " is not shown");
    }

    /** Touches a table of the map (TableMapFragment and TableMapMoveActivity). */
    static void touch(Activity activity, int tableNo) {
        for (TableButtonView button : buttons(activity)) {
            if (button.getiTableInfo().iTable.TableNo == tableNo) {
                // A single ACTION_DOWN at (1, 1) in the button's own coordinates is sent, with no
                // ACTION_UP after it.
                button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
                idle();
                return;
            }
        }
        throw new AssertionError("table " + tableNo + " is not on the map");
    }

    /**
     * Collects only the direct TableButtonView children of frameLayout, in child order. Tests rely
     * on that order, for example index 1 being table 2 of floor 1.
     */
    static List<TableButtonView> buttons(Activity activity) {
        List<TableButtonView> out = new ArrayList<>();
        ViewGroup frame = activity.findViewById(R.id.frameLayout);
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof TableButtonView) {
                out.add((TableButtonView) frame.getChildAt(i));
            }
        }
        return out;
    }

    /**
     * Table numbers in grid order, so comparing with List.of also checks the order.
     */
    static List<Integer> shownTables(Activity activity) {
        List<Integer> out = new ArrayList<>();
        GridView grid = activity.findViewById(R.id.gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            out.add(((TableInfo) grid.getAdapter().getItem(i)).TableNo);
        }
        return out;
    }

    /**
     * Returns null when the table is outside the current filter, for example table 11 while only
     * 1階 is shown.
     */
    static TableInfo shown(Activity activity, int tableNo) {
        GridView grid = activity.findViewById(R.id.gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((TableInfo) grid.getAdapter().getItem(i)).TableNo == tableNo) {
                return (TableInfo) grid.getAdapter().getItem(i);
            }
        }
        return null;
    }

    /** Whether a text (a snackbar's, say) is on the screen. */
    static boolean onScreen(Activity activity, String text) {
        idle();
        // Searches the activity window's decor view, where snackbars show; dialogs have their own
        // windows and are not searched.
        return contains(activity.getWindow().getDecorView(), text);
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The activity the given one starts next, once the server's answer has arrived. */
    static Intent started(Activity activity) {
        // peek keeps the intent queued while waiting; get then removes it, so a second call waits
        // for a new start.
        PosServer.idleUntil("the next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    // ----- the server's side -----

    /** One value from the server's own database. */
    private String server(String sql) {
        // Opens pos.db read-only, and try-with-resources closes both cursor and database. The
        // result is the first column of the first row, or null when there is no row.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(server.dataDir, "pos.db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY); Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** A request of another device (127.0.0.2) to the server; returns the answer's body. */
    static String other(String api, String body) throws Exception {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        try (Socket socket = new Socket()) {
            socket.bind(new InetSocketAddress("127.0.0.2", 0));
            socket.connect(new InetSocketAddress("127.0.0.1", 1129));
            OutputStream out = socket.getOutputStream();
            // Content-Length is the UTF-8 byte count, not the character count, since the body can
            // hold 「№」.
            out.write(("POST /X?id=" + api + " HTTP/1.1\r\nHost: 127.0.0.1\r\nContent-Length: " + data.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.write(data);
            // With Connection: close, readAllBytes ends when the server closes. The body starts
            // after the first blank line, and the +4 skips the \r\n\r\n.
            String answer = new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            return answer.substring(answer.indexOf("\r\n\r\n") + 4);
        }
    }

    /** A slip opened on another device for the table; returns its OrderNo. */
    static int openSlip(int floor, int table, int adults) throws Exception {
        ApiFormat.OrderEntryRequest req = new ApiFormat.OrderEntryRequest();
        req.Mode = 1;
        req.Floor = floor;
        req.TableNo = "№" + table;
        req.User = 2;
        req.AdultM = adults;
        // Mode 1 with no goods lines. The answer's tab-separated field at index 5 is taken as the
        // new OrderNo.
        return Integer.parseInt(other("OrderEntry", req.toText()).split("\t")[5]);
    }

    // ----- job 7: the table list, its filters, Sync, refreshes and logoff -----

    @Test
    public void tableListShowsTheServersTablesFiltersSyncsAndLogsOff() throws Exception {
        // Opened before login, so the first table list already carries this slip.
        int slip = openSlip(1, 2, 2);
        TableActivity activity = login();

        // Both floors' tables in number order; table 12 carries a reservation.
        assertEquals(List.of(1, 2, 3, 4, 11, 12, 13), shownTables(activity));
        assertEquals(slip, shown(activity, 2).OrderNo);
        assertEquals("山田", shown(activity, 12).iReserve[0].CustName);
        assertTrue(((TextView) activity.findViewById(R.id.tvTime)).getText().toString().endsWith("時点"));

        // Floor filter: 2階 only
        FragmentManager fm = activity.getSupportFragmentManager().findFragmentByTag("TableFragment")
                .getChildFragmentManager();
        // The floor list is shown in TableFragment's child manager, hence fm.
        activity.findViewById(R.id.buttonFloor).performClick();
        choose(fm, "FloorSelect", "2階");
        // Choosing 2階 leaves only that floor's three tables.
        PosServer.idleUntil("floor 2", () -> shownTables(activity).equals(List.of(11, 12, 13)));
        assertEquals("2階", ((Button) activity.findViewById(R.id.buttonFloor)).getText().toString());

        // Status filter on the first floor: tables with a slip only (its list shows under the
        // floor list's tag)
        activity.findViewById(R.id.buttonFloor).performClick();
        choose(fm, "FloorSelect", "1階");
        activity.findViewById(R.id.buttonTable).performClick();
        choose(fm, "FloorSelect", "入席卓");
        PosServer.idleUntil("occupied tables", () -> shownTables(activity).equals(List.of(2)));

        // Sync shows what another device did meanwhile
        activity.findViewById(R.id.buttonTable).performClick();
        // The status filter on 1階; with a slip on table 2, tables 1, 3 and 4 are free.
        choose(fm, "FloorSelect", "空席卓");
        PosServer.idleUntil("free tables", () -> shownTables(activity).equals(List.of(1, 3, 4)));
        // Table 3 is taken from the other device while the screen stays unchanged.
        openSlip(1, 3, 4);
        activity.findViewById(R.id.buttonSync).performClick();
        // Only Sync brings that slip in, leaving tables 1 and 4 free.
        PosServer.idleUntil("sync", () -> shownTables(activity).equals(List.of(1, 4)));

        // Logoff: confirmed, back to MainActivity
        activity.findViewById(R.id.buttonBack).performClick();
        // Logoff needs the confirmation before MainActivity starts and the table screen finishes.
        confirm(activity, "logoff");
        assertEquals(MainActivity.class.getName(), started(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theTimerAndThePushesRefreshTheList() throws Exception {
        TableActivity activity = login();
        tables.windowFocusChanged(true);          // the timer refreshes only the screen in front
        TableFragment fragment = (TableFragment) activity.getSupportFragmentManager().findFragmentByTag("TableFragment");

        // No listener runs yet: the slip opened elsewhere shows with the timer's SLogin
        int first = openSlip(1, 3, 2);
        ReflectionHelpers.setField(fragment, "_sendTime", 19);   // the 20th second comes next
        // One tick later the timer's refresh shows the slip on table 3.
        PosServer.idleUntil("timer refresh", () -> shown(activity, 3).OrderNo == first);

        // With the push listener, the server's Rx110 brings the next one at once
        server.startPushListener();
        int second = openSlip(2, 13, 5);
        PosServer.idleUntil("push refresh", () -> shown(activity, 13).OrderNo == second);
        // openSlip's adults count, 5, arrives in the pushed slip's head.
        assertEquals(5, shown(activity, 13).iHead[0].ComingAdultM);
    }

    @Test
    public void aPushWhoseSenderAwaitsTheAnswerIsAnsweredAndPassedOn() throws Exception {
        server.startPushListener();
        try (Socket pos = new Socket()) {
            // Connects to the push listener at port 7788; the 2 s connect timeout and 5 s read
            // timeout keep a silent listener from hanging the test.
            pos.connect(new InetSocketAddress("127.0.0.1", 7788), 2000);
            pos.setSoTimeout(5000);
            // A one-byte POST to /Mx230 whose body is "1".
            pos.getOutputStream().write("POST /Mx230 HTTP/1.1\r\nContent-Length: 1\r\n\r\n1".getBytes(StandardCharsets.UTF_8));
            // Reads exactly 15 bytes, the length of the status line "HTTP/1.1 200 OK", so the test
            // does not wait for the rest of the answer.
            assertEquals("HTTP/1.1 200 OK", new String(pos.getInputStream().readNBytes(15), StandardCharsets.UTF_8));
        }
        // The body "1" must then reach the app as a broadcast's "message" extra.
        PosServer.idleUntil("the push passed on", () -> shadowOf(RuntimeEnvironment.getApplication())
                .getBroadcastIntents().stream().anyMatch(i -> "1".equals(i.getStringExtra("message"))));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void tableMapShowsTheFloorAndMovesASlipWithTheMapPicker() throws Exception {
        int slip = openSlip(1, 2, 2);
        // With TableDisplayMode 1 stored before login, login() opens the map instead of the list.
        RuntimeEnvironment.getApplication().getSharedPreferences("Common", 0).edit()
                .putInt("TableDisplayMode", 1).commit();
        TableActivity activity = login();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("TableMapFragment") instanceof TableMapFragment);

        // the first floor's tables; the slip on table 2
        List<Integer> onMap = new ArrayList<>();
        for (TableButtonView button : buttons(activity)) {
            onMap.add(button.getiTableInfo().iTable.TableNo);
        }
        // The map shows the first floor's four tables in child order.
        assertEquals(List.of(1, 2, 3, 4), onMap);
        ImageView floor = activity.findViewById(R.id.ivBackground);   // they stand on the floor picture
        // The drawable bounds are mapped through the image matrix and then moved by the image
        // view's position, giving the picture's rectangle in its parent's coordinates.
        RectF picture = new RectF(floor.getDrawable().getBounds());
        floor.getImageMatrix().mapRect(picture);
        picture.offset(floor.getLeft(), floor.getTop());
        for (TableButtonView button : buttons(activity)) {
            // The four-value contains requires each button to lie wholly inside the picture.
            assertTrue(picture.contains(button.getLeft(), button.getTop(), button.getRight(), button.getBottom()));
        }
        // Index 1 is table 2, whose slip array fills in after the buttons exist.
        PosServer.idleUntil("slip on the map", () -> buttons(activity).get(1).getiTableInfo().iHead.length == 1);
        assertEquals(slip, buttons(activity).get(1).getiTableInfo().iHead[0].OrderNo);

        // Function › 席移動 opens the map picker; table 1 takes the slip
        touch(activity, 2);
        activity.findViewById(R.id.buttonFunction).performClick();
        choose(activity.getSupportFragmentManager().findFragmentByTag("TableMapFragment").getChildFragmentManager(),
                "OrderFunction", "席移動");
        TableMapMoveActivity picker = Robolectric.buildActivity(TableMapMoveActivity.class, started(activity)).setup().get();
        // The picker lays out its map later, as the table screen does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        PosServer.idleUntil("map picker", () -> buttons(picker).size() == 4
                && buttons(picker).get(1).getiTableInfo().iHead.length == 1);
        // Touching free table 1 picks it as the target.
        touch(picker, 1);
        picker.findViewById(R.id.buttonUpdate).performClick();
        assertEquals(TableActivity.class.getName(), started(picker).getComponent().getClassName());
        // The server's head now names table №1.
        assertEquals("№1", server("Select TableNo From iOrderHead Where OrderNo=" + slip));

        // Floor 2 on the map
        tables.pause().stop().restart().start().resume();
        activity.findViewById(R.id.buttonFloor).performClick();
        choose(activity.getSupportFragmentManager().findFragmentByTag("TableMapFragment").getChildFragmentManager(),
                "FloorSelect", "2階");
        // Floor 2's map has three buttons, the first being table 11.
        PosServer.idleUntil("floor 2 on the map", () -> buttons(activity).size() == 3
                && buttons(activity).get(0).getiTableInfo().iTable.TableNo == 11);
    }

    // ----- job 8: New on a free table -----

    @Test
    public void newOnAFreeTableLocksItAndOpensTheMenuWithTheGuests() {
        TableActivity activity = login();
        tap(activity, 1);
        activity.findViewById(R.id.buttonNew).performClick();
        Intent next = started(activity);
        // The lock is taken on the server under the app's address before the entry screen opens.
        assertEquals("1", server("Select Count(*) From Locks Where TableNo=1 And Peer='127.0.0.1'"));

        OrderNewActivity entry = Robolectric.buildActivity(OrderNewActivity.class, next).setup().get();
        assertEquals("新規伝票", ((TextView) entry.findViewById(R.id.tvTitle)).getText().toString());
        // Each count button opens the ten-key, which takes that count.
        entry.findViewById(R.id.buttonAdultM).performClick();
        tenkey(entry, "3");
        entry.findViewById(R.id.buttonChildW).performClick();
        tenkey(entry, "1");
        ((Spinner) entry.findViewById(R.id.buttonWeather)).setSelection(2);   // 雨
        ((Spinner) entry.findViewById(R.id.buttonClient)).setSelection(1);    // 一般
        ((Spinner) entry.findViewById(R.id.buttonLimit)).setSelection(1);     // 90分
        // Lets the spinners' selection callbacks run before Next reads them.
        idle();
        entry.findViewById(R.id.buttonNext).performClick();

        // The menu start is expected at once, without waiting for the server.
        Intent menu = shadowOf(entry).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals(0, menu.getIntExtra("Mode", -1));
        assertEquals(1, Global.G_OrderMode);
        assertEquals("№1", Global.G_TableNo);
        // The globals carry the new slip to the menu. Weather position 2 gives 2, client position
        // 1 gives 1, and limit position 1 gives 90 minutes.
        assertEquals(3, Global.G_IHead.ComingAdultM);
        assertEquals(1, Global.G_IHead.ComingChildW);
        assertEquals(2, Global.G_IHead.Weather);
        assertEquals(1, Global.G_IHead.Client);
        assertEquals(90, Global.G_IHead.LimitCount);
        assertEquals(Global.G_TimeKbn, Global.G_IHead.TimeKbn);
    }

    @Test
    public void aDefaultTimeLimitShowsItsEndTime() {
        // A stored InputLimit of 90 preselects 90分 and fills the end time when the entry screen
        // opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("Common", 0).edit()
                .putInt("InputLimit", 90).commit();
        TableActivity activity = login();
        tap(activity, 1);
        activity.findViewById(R.id.buttonNew).performClick();
        OrderNewActivity entry = Robolectric.buildActivity(OrderNewActivity.class, started(activity)).setup().get();
        idle();
        assertEquals("90分", ((CommonItem) ((Spinner) entry.findViewById(R.id.buttonLimit)).getSelectedItem()).Name);
        assertTrue(((TextView) entry.findViewById(R.id.tvLimitTime)).getText().length() > 0);
    }

    @Test
    public void seatAllocationSendsTheNewSlipAndTheListFreesTheLock() {
        TableActivity activity = login();
        Global.G_TableKeep = 1;                   // the server's TableKeep setting: 席確保 is offered
        tap(activity, 4);
        activity.findViewById(R.id.buttonNew).performClick();
        OrderNewActivity entry = Robolectric.buildActivity(OrderNewActivity.class, started(activity)).setup().get();
        entry.findViewById(R.id.buttonAdultW).performClick();
        tenkey(entry, "2");
        ((Spinner) entry.findViewById(R.id.buttonTemp)).setSelection(1);
        idle();
        entry.findViewById(R.id.buttonAllocate).performClick();
        assertEquals(TableActivity.class.getName(), started(entry).getComponent().getClassName());

        // Concatenated with | into one value for a single compare: table №4, ComingAdultW 2, Temp
        // 1, OStatus 1.
        assertEquals("№4|2|1|1", server("Select TableNo||'|'||ComingAdultW||'|'||Temp||'|'||OStatus From iOrderHead"));
        // Once the list is back, the slip shows on table 4 and the Locks table is empty.
        backToTables("the slip on the list, the lock released", () -> shown(activity, 4).iHead.length == 1
                && "0".equals(server("Select Count(*) From Locks")));
    }

    @Test
    public void aTableLockedOnAnotherDeviceIsNotOpened() throws Exception {
        ApiFormat.TableLockRequest lock = new ApiFormat().new TableLockRequest();
        lock.Mode = 1;
        lock.Table = "№3";
        other("TableLock", lock.toText());
        TableActivity activity = login();

        tap(activity, 3);
        activity.findViewById(R.id.buttonNew).performClick();
        // New is refused with a message on screen.
        PosServer.idleUntil("refusal", () -> onScreen(activity, "他の端末で操作中です"));
        // Nothing started, and the lock still belongs to the other device.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("127.0.0.2", server("Select Peer From Locks Where TableNo=3"));
    }

    @Test
    public void noGuestsNoSlip() {
        TableActivity activity = login();
        Global.G_TableKeep = 1;
        tap(activity, 1);
        activity.findViewById(R.id.buttonNew).performClick();
        OrderNewActivity entry = Robolectric.buildActivity(OrderNewActivity.class, started(activity)).setup().get();

        // With no guests, Next starts disabled and the message asks for a count.
        assertFalse(entry.findViewById(R.id.buttonNext).isEnabled());
        assertEquals("人数は入力必須です", ((TextView) entry.findViewById(R.id.tvMessage)).getText().toString());
        entry.findViewById(R.id.buttonAdultM).performClick();
        tenkey(entry, "2");
        assertTrue(entry.findViewById(R.id.buttonNext).isEnabled());
        entry.findViewById(R.id.buttonAdultM).performClick();
        // Setting the count back to 0 disables both ways forward again.
        tenkey(entry, "0");
        assertFalse(entry.findViewById(R.id.buttonNext).isEnabled());
        assertFalse(entry.findViewById(R.id.buttonAllocate).isEnabled());
        assertEquals("人数は入力必須です", ((TextView) entry.findViewById(R.id.tvMessage)).getText().toString());
        // No head reached the server.
        assertEquals("0", server("Select Count(*) From iOrderHead"));
    }

    // ----- jobs 10 and 11: reservations -----

    @Test
    public void aReservedTableIsSeatedFromTheList() {
        TableActivity activity = login();
        Global.G_TableKeep = 1;
        tap(activity, 12);
        Button add = activity.findViewById(R.id.buttonAdd);
        // On reserved table 12 this button offers the reservation arrival.
        assertEquals("予約来店", add.getText().toString());
        add.performClick();

        TableMoveActivity picker = Robolectric.buildActivity(TableMoveActivity.class, started(activity)).setup().get();
        // The picker preselects the reserved table, which enables Update.
        PosServer.idleUntil("the reserved table chosen", () -> picker.findViewById(R.id.buttonUpdate).isEnabled());
        assertTrue(shown(picker, 12).selected);
        picker.findViewById(R.id.buttonUpdate).performClick();

        // Update starts the entry screen without a server wait, so the intent is taken directly.
        OrderNewActivity entry = Robolectric.buildActivity(OrderNewActivity.class, shadowOf(picker).getNextStartedActivity())
                .setup().get();
        assertEquals("予約来店", ((TextView) entry.findViewById(R.id.tvTitle)).getText().toString());
        // The reservation's customer name is copied into the entry screen.
        assertEquals("山田", ((TextView) entry.findViewById(R.id.editCustName)).getText().toString());
        entry.findViewById(R.id.buttonAllocate).performClick();
        // Only waits for the start after Allocate; the intent itself is not used.
        started(entry);

        // Slip and reservation point at each other through ReserveNo 1 and OrderNo.
        String order = server("Select OrderNo From iOrderHead Where ReserveNo=1");
        // The head holds table №12, the reservation's counts and its name, joined with | for one
        // compare.
        assertEquals("№12|2|2|山田", server("Select TableNo||'|'||ComingAdultM||'|'||ComingAdultW||'|'||CustName "
                + "From iOrderHead Where OrderNo=" + order));
        assertEquals(order, server("Select OrderNo From iReserve Where ReserveNo=1"));
    }

    @Test
    public void theReservationListLeadsToATableAndTheGuestScreen() {
        TableActivity activity = login();
        activity.findViewById(R.id.buttonSetting).performClick();
        // 表示切替 is a list dialog in TableFragment's child manager.
        choose(activity.getSupportFragmentManager().findFragmentByTag("TableFragment").getChildFragmentManager(),
                "表示切替", "予約リスト");
        ReserveActivity list = Robolectric.buildActivity(ReserveActivity.class, started(activity)).setup().get();
        GridView grid = list.findViewById(R.id.gridview);
        // The list holds the one reservation.
        PosServer.idleUntil("reservations", () -> grid.getAdapter().getCount() == 1);
        assertEquals("山田", ((ReserveInfo) grid.getAdapter().getItem(0)).iReserve.CustName);

        shadowOf(grid).performItemClick(0);
        list.findViewById(R.id.buttonUpdate).performClick();
        // Update on the reservation list sets order mode 9 before the picker opens.
        assertEquals(9, Global.G_OrderMode);
        TableMoveActivity picker = Robolectric.buildActivity(TableMoveActivity.class, started(list)).setup().get();
        PosServer.idleUntil("the reserved table chosen", () -> picker.findViewById(R.id.buttonUpdate).isEnabled());
        // The picker offers only the reservation's floor, tables 11 to 13.
        assertEquals(List.of(11, 12, 13), shownTables(picker));
        picker.findViewById(R.id.buttonUpdate).performClick();

        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(OrderNewActivity.class.getName(), next.getComponent().getClassName());
        // The globals name the reserved table and floor and carry ReserveNo into the new head.
        assertEquals("№12", Global.G_TableNo);
        assertEquals(2, Global.G_Floor);
        assertEquals(1, Global.G_IHead.ReserveNo);
        OrderNewActivity entry = Robolectric.buildActivity(OrderNewActivity.class, next).setup().get();
        assertEquals("予約来店", ((TextView) entry.findViewById(R.id.tvTitle)).getText().toString());
        // The reservation's count is prefilled, so Next is enabled at once.
        assertEquals("2名", ((Button) entry.findViewById(R.id.buttonAdultW)).getText().toString());
        assertTrue(entry.findViewById(R.id.buttonNext).isEnabled());
    }

    // ----- jobs 14-16 and 18-19: the Function menu -----

    private void function(TableActivity activity, int table, String label) {
        // Selects the table first; the Function menu works on the selected one.
        tap(activity, table);
        activity.findViewById(R.id.buttonFunction).performClick();
        choose(activity.getSupportFragmentManager().findFragmentByTag("TableFragment").getChildFragmentManager(),
                "OrderFunction", label);
    }

    /** Function › 席移動 on table 2: the picker, once it lists the four tables of floor 1. */
    private TableMoveActivity movePicker(TableActivity activity) {
        function(activity, 2, "席移動");
        TableMoveActivity picker = Robolectric.buildActivity(TableMoveActivity.class, started(activity)).setup().get();
        // Ready when all four floor-1 tables are listed.
        PosServer.idleUntil("tables to move to", () -> shownTables(picker).size() == 4);
        return picker;
    }

    @Test
    public void guestCountIsChanged() throws Exception {
        int slip = openSlip(1, 2, 2);
        TableActivity activity = login();
        function(activity, 2, "人数変更");
        OrderNewActivity entry = Robolectric.buildActivity(OrderNewActivity.class, started(activity)).setup().get();
        assertEquals("人数変更", ((TextView) entry.findViewById(R.id.tvTitle)).getText().toString());
        // 2名 comes from openSlip's adults.
        assertEquals("2名", ((Button) entry.findViewById(R.id.buttonAdultM)).getText().toString());

        entry.findViewById(R.id.buttonAdultW).performClick();
        // Only AdultW changes; AdultM stays 2, as the server check below shows.
        tenkey(entry, "3");
        entry.findViewById(R.id.buttonUpdate).performClick();
        assertEquals(TableActivity.class.getName(), started(entry).getComponent().getClassName());
        assertEquals("2|3", server("Select ComingAdultM||'|'||ComingAdultW From iOrderHead Where OrderNo=" + slip));
    }

    @Test
    public void aSlipMovesToAFreeTable() throws Exception {
        int slip = openSlip(1, 2, 2);
        TableActivity activity = login();
        TableMoveActivity picker = movePicker(activity);
        // Opening the move picker sets order mode 12.
        assertEquals(12, Global.G_OrderMode);

        tap(picker, 4);
        picker.findViewById(R.id.buttonUpdate).performClick();
        assertEquals(TableActivity.class.getName(), started(picker).getComponent().getClassName());
        // Floor and table joined with | for one compare.
        assertEquals("1|№4", server("Select Floor||'|'||TableNo From iOrderHead Where OrderNo=" + slip));
        backToTables("the slip on its new table", () -> shown(activity, 4).OrderNo == slip);
        // Table 2 is left with no slip.
        assertEquals(0, shown(activity, 2).iHead.length);
    }

    @Test
    public void aSlipIsNotMovedOntoAnOccupiedTable() throws Exception {
        int slip = openSlip(1, 2, 2);
        openSlip(1, 3, 4);
        TableActivity activity = login();
        TableMoveActivity picker = movePicker(activity);

        tap(picker, 3);
        // Tapping occupied table 3 shows the refusal, leaves it unselected and keeps Update
        // disabled.
        assertTrue(onScreen(picker, "選択した席は使用されています。"));
        assertFalse(shown(picker, 3).selected);
        assertFalse(picker.findViewById(R.id.buttonUpdate).isEnabled());
        // The slip stays on №2.
        assertEquals("№2", server("Select TableNo From iOrderHead Where OrderNo=" + slip));
    }

    @Test
    public void anotherFloorDropsTheTablePickedBefore() throws Exception {
        openSlip(1, 2, 2);
        TableActivity activity = login();
        TableMoveActivity picker = movePicker(activity);

        tap(picker, 4);
        picker.findViewById(R.id.buttonFloor).performClick();
        PopupMenu floors = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the item whose id is 2.
        shadowOf(floors).getOnMenuItemClickListener().onMenuItemClick(floors.getMenu().findItem(2));
        PosServer.idleUntil("the second floor's tables", () -> shownTables(picker).equals(List.of(11, 12, 13)));
        // Changing floor drops table 4, so Update is disabled again.
        assertFalse(picker.findViewById(R.id.buttonUpdate).isEnabled());
    }

    @Test
    public void movePickerKeepsCountingTheTimeOfASlipWithNoTimeLimit() throws Exception {
        openSlip(1, 2, 2);
        TableMoveActivity picker = movePicker(login());
        long loaded = shown(picker, 2).ElapsTime;

        // ElapsTime has to grow by 60 or more over the hour, while the picker stays open.
        PosServer.idleUntilAnHourLater("the hour counted", () -> shown(picker, 2).ElapsTime >= loaded + 60);
    }

    @Test
    public void timeLimitIsChanged() throws Exception {
        int slip = openSlip(1, 2, 2);
        TableActivity activity = login();
        function(activity, 2, "制限時間変更");
        OrderTimeLimitActivity limit = Robolectric.buildActivity(OrderTimeLimitActivity.class, started(activity))
                .setup().get();
        limit.findViewById(R.id.buttonPlus).performClick();     // the same time tomorrow
        limit.findViewById(R.id.buttonUpdate).performClick();
        assertEquals(TableActivity.class.getName(), started(limit).getComponent().getClassName());
        // Compared as text with Bf.dayAdd's date one day after today.
        assertEquals(String.valueOf(Bf.dayAdd(Bf.getSystemDate(), 1)),
                server("Select LimitDate From iOrderHead Where OrderNo=" + slip));
    }

    @Test
    public void alcoholIsStoppedAndAllowedAgain() throws Exception {
        int slip = openSlip(1, 2, 2);
        TableActivity activity = login();
        function(activity, 2, "アルコールドリンク提供禁止にする");
        confirm(activity, "AlcoholStop");
        // Both the server's Minor and the list's copy must reach 2 before the menu is used again.
        PosServer.idleUntil("alcohol stopped", () -> "2".equals(server("Select Minor From iOrderHead Where OrderNo=" + slip))
                && shown(activity, 2).iHead[0].Minor == 2);

        function(activity, 2, "アルコールドリンク提供可能にする");
        confirm(activity, "AlcoholStart");
        // Allowing again sets the server's Minor back to 1.
        PosServer.idleUntil("alcohol allowed", () -> "1".equals(server("Select Minor From iOrderHead Where OrderNo=" + slip)));
    }

    @Test
    public void aTableIsSwitchedToSelfOrder() throws Exception {
        // The slip is on floor 2, table 13.
        openSlip(2, 13, 2);
        TableActivity activity = login();
        Global.G_UsingSelfOrder = 1;              // this handheld may serve as a self-order tablet
        function(activity, 13, "セルフオーダーモードへ動作変更");
        assertEquals(SelfStartActivity.class.getName(), started(activity).getComponent().getClassName());
        // The application object is cast to Global to read its data store.
        Global global = (Global) activity.getApplication();
        // Switching stores the table's floor and number for the self-order screen.
        assertEquals(2, global.getDataStore("SelfOrder_Floor", 0));
        assertEquals(13, global.getDataStore("SelfOrder_TableNo", 0));
    }

    // ----- job 23: the shortage settings, opened after an order in the same run -----

    @Test
    public void shortageMenuAfterAnOrderListsTheShopsMenu() {
        TableActivity activity = login();
        tap(activity, 1);
        activity.findViewById(R.id.buttonNew).performClick();
        OrderNewActivity entry = Robolectric.buildActivity(OrderNewActivity.class, started(activity)).setup().get();
        entry.findViewById(R.id.buttonAdultM).performClick();
        tenkey(entry, "2");
        entry.findViewById(R.id.buttonNext).performClick();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, started(entry)).setup().get();
        PosServer.idleUntil("menu", () -> ((GridView) menu.findViewById(R.id.gridview)).getAdapter().getCount() > 0);
        // The time category button opens a list; the existing comment names the entry picked.
        OrderTakingTest.tap(menu.findViewById(R.id.buttonTimeKbn));
        OrderTakingTest.shownDialog().getListView().performItemClick(null, 1, 0);    // ディナー
        GoodsActivity food = OrderTakingTest.goods(menu, "フード");
        OrderTakingTest.tap(OrderTakingTest.row(food.findViewById(R.id.gridview), "枝豆").findViewById(R.id.buttonPlus));
        // Sending the order returns an intent back to the table screen, which replaces the old
        // TableActivity.
        Intent back = OrderTakingTest.send(OrderTakingTest.confirm(food));
        tables.pause().stop();
        tables = Robolectric.buildActivity(TableActivity.class, back).setup();
        TableActivity again = tables.get();
        // The list shows table 1 with the new slip.
        PosServer.idleUntil("the new slip", () -> shown(again, 1) != null && shown(again, 1).iHead.length == 1);

        again.findViewById(R.id.buttonSetting).performClick();
        choose(again.getSupportFragmentManager().findFragmentByTag("TableFragment").getChildFragmentManager(),
                "表示切替", "欠品設定");
        Intent next = started(again);
        // 欠品設定 opens the menu screen with Mode 5.
        assertEquals(5, next.getIntExtra("Mode", -1));
        GridView grid = Robolectric.buildActivity(MenuActivity.class, next).setup().get().findViewById(R.id.gridview);
        PosServer.idleUntil("the shortage menu", () -> grid.getAdapter().getCount() > 0);
        // The first three menu names, in order.
        assertEquals(List.of("フード", "ドリンク", "セット・デザート"),
                OrderTakingTest.texts(grid, R.id.tvMenuName).subList(0, 3));
    }

    // ----- job 17: Standby -----

    @Test
    public void standbyReadiesACleanedTableAndReleasesACheckout() throws Exception {
        int settled = openSlip(2, 11, 2);
        try (Socket register = new Socket("127.0.0.1", 1129)) {   // settled at the register: table 11 to be cleaned
            // A raw GET to /admin settles the slip. Reading to the end waits until the server has
            // answered.
            register.getOutputStream().write(("GET /admin?do=settle&order=" + settled + " HTTP/1.1\r\n\r\n")
                    .getBytes(StandardCharsets.US_ASCII));
            register.getInputStream().readAllBytes();
        }
        int slip = openSlip(1, 2, 2);
        ApiFormat.AgentRequest print = new ApiFormat().new AgentRequest();
        print.Function = 4;
        print.OrderNo = slip;
        print.OrderStop = 1;                      // the guest slip is printed: checkout begins
        other("SAgency", print.toText());
        TableActivity activity = login();

        tap(activity, 11);
        Button standby = activity.findViewById(R.id.buttonStandby);
        assertEquals(View.VISIBLE, standby.getVisibility());     // the sample's DisplayTableReady
        assertEquals("準備完了", standby.getText().toString());
        standby.performClick();
        // Both the server's Preparation and the list's copy must become 0.
        PosServer.idleUntil("table ready", () -> "0".equals(server("Select Preparation From ITable Where TableNo=11"))
                && shown(activity, 11).Preparation == 0);

        tap(activity, 2);
        // The same button's text follows the selected table: on table 2 it offers to release the
        // checkout.
        assertEquals("精算解除", standby.getText().toString());
        standby.performClick();
        confirm(activity, "releasecheck");
        // Released once OStatus is 1 on the server and in the list.
        PosServer.idleUntil("checkout released", () -> "1".equals(server("Select OStatus From iOrderHead Where OrderNo=" + slip))
                && shown(activity, 2).iHead[0].OStatus == 1);
    }

}
