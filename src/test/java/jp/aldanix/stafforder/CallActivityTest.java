/*
 * Drives the call screen against the order server. Each test posts guest calls through the same
 * SCallUpdate request a tablet would send, then opens CallActivity. It waits until the grid holds
 * the expected number of CallInfo rows, then checks names, modes and what a tap, a long press or
 * the settings do. The screen and its grid are set by openCalls, so it must run before
 * call(position). Tests that need calls to arrive after the screen is open start the server's push
 * listener first.
 */
package jp.aldanix.stafforder;

import static jp.aldanix.stafforder.PosServer.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 20: the call list, acknowledging a call, floor and column settings, a pushed call. */
@RunWith(RobolectricTestRunner.class)
public class CallActivityTest extends StaffScreenTest {
    /**
     * Null until openCalls runs; call() and every grid check depend on it.
     */
    private CallActivity screen;
    private GridView grid;

    /** A guest's call from a table, as the self-order tablet sends it (1 = staff, 11 = bill). */
    private static void guestCalls(int floor, int table, int orderNo, int flg) throws Exception {
        // CallUpdateRequest is an inner class of ApiFormat, hence the outer instance. Tests that
        // need no slip pass 0 as orderNo.
        ApiFormat.CallUpdateRequest req = new ApiFormat().new CallUpdateRequest();
        req.FloorNo = floor;
        req.TableNo = table;
        req.OrderNo = orderNo;
        req.Flg = flg;
        post("SCallUpdate", req.toText());
    }

    private void openCalls(int count) {
        screen = start(CallActivity.class, null);
        grid = screen.findViewById(R.id.gridview);
        // The empty-text check is part of the wait because a count of 0 alone would already hold
        // before any answer has been shown.
        PosServer.idleUntil(count + " calls", () -> grid.getAdapter().getCount() == count
                && ((TextView) screen.findViewById(R.id.emptyTextView)).getText().length() > 0);
    }

    private CallInfo call(int position) {
        return (CallInfo) grid.getAdapter().getItem(position);
    }

    @Test
    public void acknowledgesACall() throws Exception {
        // The slip's OrderNo goes with the call so that the long press below can open exactly that
        // slip.
        DBTable.IHead slip = order(1, 0, 2, 101, 1);
        guestCalls(1, 2, slip.OrderNo, 1);
        openCalls(1);
        assertEquals("1階", call(0).FloorName);
        assertEquals("テーブル2", call(0).TableName);
        assertEquals(1, call(0).CallMode);

        // A long press opens the caller's slip.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0);
        // The long press starts OrderStatusActivity and leaves the caller's slip in
        // Global.G_IHead, which is compared with the slip posted above.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderStatusActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(slip.OrderNo, Global.G_IHead.OrderNo);

        // A short tap only asks in the CallDialog; the positive button acknowledges, after which
        // the grid must empty and the empty message appear.
        tapRow(grid, 0);
        assertTrue(shows(dialog(screen, "CallDialog").getWindow().getDecorView(), "店員呼出を了解の扱いにします"));
        press(screen, "CallDialog", AlertDialog.BUTTON_POSITIVE);
        PosServer.idleUntil("the call gone", () -> grid.getAdapter().getCount() == 0);
        assertEquals("お客様呼出はありません", ((TextView) screen.findViewById(R.id.emptyTextView)).getText().toString());
    }

    @Test
    public void acknowledgesTheTappedCallWhenAnotherGoesMeanwhile() throws Exception {
        guestCalls(1, 2, 0, 1);
        guestCalls(1, 3, 0, 1);
        guestCalls(2, 11, 0, 11);
        openCalls(3);
        server.startPushListener();
        // Both are kept before anything changes because the rows shift once a call goes away.
        CallInfo first = call(0), last = call(2);

        tapRow(grid, 1);
        // Worked case: the rows are [first, tapped, last]; after the push removes first they are
        // [tapped, last]. Acknowledging by position 1 would remove last, so finding last alone
        // afterwards shows the tapped call itself was acknowledged.
        guestCalls(first.Floor, first.Table, 0, 2);   // meanwhile another handheld acknowledges the first
        PosServer.idleUntil("two calls", () -> grid.getAdapter().getCount() == 2);
        press(screen, "CallDialog", AlertDialog.BUTTON_POSITIVE);

        PosServer.idleUntil("one call left", () -> grid.getAdapter().getCount() == 1);
        assertEquals(last.TableName, call(0).TableName);
    }

    @Test
    public void showsNoCalls() {
        openCalls(0);
        assertEquals("お客様呼出はありません", ((TextView) screen.findViewById(R.id.emptyTextView)).getText().toString());
    }

    @Test
    public void settingsChooseTheFloorAndColumns() throws Exception {
        guestCalls(1, 2, 0, 1);
        guestCalls(2, 11, 0, 11);
        openCalls(2);

        // The settings come up as a fragment tagged KitchenSettingFragment, so the looper is idled
        // before looking it up.
        screen.findViewById(R.id.buttonSetting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View setting = screen.getSupportFragmentManager().findFragmentByTag("KitchenSettingFragment").requireView();
        Spinner floor = setting.findViewById(R.id.buttonFloor);
        // Position 0 is the all-floors entry, so position 2 is floor 2. Closing reloads with that
        // filter, keeps only 座敷11 and stores 2 under CallFloor.
        assertEquals("全てのフロア", ((CommonItem) floor.getItemAtPosition(0)).Name);
        floor.setSelection(2);                                               // 2階
        ((Spinner) setting.findViewById(R.id.buttonCallPortrait)).setSelection(3);   // ３列
        setting.findViewById(R.id.buttonClose).performClick();

        PosServer.idleUntil("the calls of floor 2", () -> grid.getAdapter().getCount() == 1);
        assertEquals("座敷11", call(0).TableName);
        assertEquals(3, grid.getNumColumns());
        assertEquals(2, ((Global) screen.getApplication()).getDataStore("CallFloor", 0));
    }

    @Test
    public void aPushedCallShowsUp() throws Exception {
        openCalls(0);
        // Started only after the screen's first load, so the call posted next can reach the grid
        // only by push.
        server.startPushListener();
        guestCalls(2, 11, 0, 11);                    // the guests at 座敷11 ask for the bill
        PosServer.idleUntil("the pushed call", () -> grid.getAdapter().getCount() == 1);
        assertEquals("座敷11", call(0).TableName);
        assertEquals("2階", call(0).FloorName);
        assertEquals(11, call(0).CallMode);
    }
}
