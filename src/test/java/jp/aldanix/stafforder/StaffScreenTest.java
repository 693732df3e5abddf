package jp.aldanix.stafforder;

import static jp.aldanix.stafforder.PosServer.post;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Shared ground for the screens the table screen opens (slip, delivery, calls, summary): the stub
 * server runs, and the app is logged in as the login does it (MainActivity downloads the master
 * data into SQLite, then user 1 is set and Background_StartProcessing runs). Slips are made on the
 * server with the app's own OrderEntry request, as another handheld would send it.
 */
public abstract class StaffScreenTest {
    @Rule public PosServer server = new PosServer();
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void logIn() {
        // MainActivity makes the database helper and the self-order area on the process's first
        // start only; Robolectric keeps statics between tests, so each test makes its own.
        Global.dbHelper = new DBHelper(RuntimeEnvironment.getApplication());
        Global.Self = new SelfArea();
        DBInMemory.clear();
        MainActivity main = start(MainActivity.class, null);
        PosServer.idleUntil("master data", () ->
                "鶏の唐揚げ".equals(new DBTable().new IGoods().get(1, 101).GoodsName));
        Global.G_UserId = 1;
        Global.G_UserName = "店長";
        Global.G_LoginDate = Bf.getSystemDate();
        new Background_StartProcessing(main).execute();
        DBInMemory.clear();
    }
    /**
     * An OrderEntry of the given mode for a slip (0 = a new one) on a table of floor 1, one line
     * per goods/count pair, sent by user 2 from another handheld.
     */
    static ApiFormat.OrderEntryRequest entry(int mode, int orderNo, int table, int... goodsCounts) {
        ApiFormat.OrderEntryRequest req = new ApiFormat.OrderEntryRequest();
        req.Mode = mode;
        req.OrderNo = orderNo;
        req.Floor = 1;
        req.TableNo = "№" + table;
        req.User = 2;
        req.AdultM = 2;
        for (int i = 0; i < goodsCounts.length; i += 2) {
            ApiFormat.OrderEntryRequest.OrderRetail retail = req.new OrderRetail();
            retail.Function = 1;
            retail.Goods = goodsCounts[i];
            retail.Count = goodsCounts[i + 1];
            req.Retail.add(retail);
        }
        req.RetailCount = req.Retail.size();
        return req;
    }

    /** Sends the entry; returns the slip's head from the answer. */
    static DBTable.IHead send(ApiFormat.OrderEntryRequest req) throws Exception {
        ApiFormat.OrderEntryResponse response = new ApiFormat().new OrderEntryResponse();
        response.toFields(post("OrderEntry", req.toText()));
        if (response.Status != 0) throw new AssertionError("OrderEntry " + response.Message);
        return response.iHead;
    }

    static DBTable.IHead order(int mode, int orderNo, int table, int... goodsCounts) throws Exception {
        return send(entry(mode, orderNo, table, goodsCounts));
    }

    /** What the table screen sets when a slip's table is picked (TableFragment.selectTable). */
    static void pickTable(DBTable.IHead head) throws Exception {
        Global.G_IHead = head.clone();
        Global.G_Floor = head.Floor;
        Global.G_FloorName = DBInMemory.getFloorName(head.Floor);
        Global.G_TableNo = head.TableNo;
        Global.G_TableName = DBInMemory.getTableName(head.Floor, Integer.parseInt(head.TableNo.substring(1)));
    }

    /** Starts a screen as the table screen does, with the "Mode" extra where it passes one. */
    <T extends Activity> T start(Class<T> screen, Integer mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (mode != null) intent.putExtra("Mode", mode);
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Closes the screens, so that their timers stop before the next test. */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
    }

    /** Taps a row of a grid or list, as a finger on the row would. */
    static void tapRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog dialog(AppCompatActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null || fragment.getDialog() == null) throw new AssertionError("no dialog " + tag);
        return fragment.getDialog();
    }

    /** Presses a button (AlertDialog.BUTTON_POSITIVE, …) of the dialog shown under the tag. */
    static void press(AppCompatActivity activity, String tag, int which) {
        ((AlertDialog) dialog(activity, tag)).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a row of a list dialog (DialogListFragment) shown under the tag. */
    static void pick(AppCompatActivity activity, String tag, int position) {
        tapRow(find(dialog(activity, tag).getWindow().getDecorView(), ListView.class), position);
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Whether any text view under root (a snackbar too) shows the text. */
    static boolean shows(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
