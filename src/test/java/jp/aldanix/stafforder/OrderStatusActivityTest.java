/*
 * Drives the order-status screen in Robolectric against the test server. openSlip creates table
 * 2's slip on the server, picks it as the table screen would and starts the screen; each test then
 * taps buttons, answers the named dialogs and waits with PosServer.idleUntil for the grid, totals
 * or server files to change. Results are read on both sides: on screen through grid lines, total
 * texts and snackbar text, and on the server through spooled print files. The server is also
 * changed from outside, by another order, an admin settle and a Base64Upload2 memo. Assertions
 * that follow a server round trip wait on idleUntil first, because the screen fills in from
 * asynchronous answers.
 */
package jp.aldanix.stafforder;

import static jp.aldanix.stafforder.PosServer.admin;
import static jp.aldanix.stafforder.PosServer.post;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Job 12: a table's slip with its lines, printing, split bill, reduce, cancel, handwriting. */
@RunWith(RobolectricTestRunner.class)
public class OrderStatusActivityTest extends StaffScreenTest {
    /**
     * Set anew before each test by openSlip; opensAHandwrittenRequest points screen and grid at a
     * second slip's screen.
     */
    private DBTable.IHead head;
    private OrderStatusActivity screen;
    private GridView grid;

    /** Table 2 holds a slip of 3 fried chicken (660) and 2 draft beers (550) for 2 guests. */
    @Before
    public void openSlip() throws Exception {
        // The returned head keeps the server's OrderNo, which the invoice-number and settle checks
        // reuse.
        head = order(1, 0, 2, 101, 3, 201, 2);
        pickTable(head);
        screen = start(OrderStatusActivity.class, 1);
        grid = screen.findViewById(R.id.gridview);
        // The lines come from the server, so every test starts only once both lines are in the
        // adapter.
        PosServer.idleUntil("the slip's lines", () -> grid.getAdapter().getCount() == 2);
    }

    /**
     * Reads the detail through the adapter's OrderStatusInfo, so the row does not have to be laid
     * out.
     */
    private DBTable.IDetail line(int position) {
        return ((OrderStatusInfo) grid.getAdapter().getItem(position)).iDetail;
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** What the server printed on the printer, or null. */
    private String spooled(String printer) {
        // Print jobs land in the server's spool folder as files whose names start with the printer
        // name and "_". listFiles gives null if the folder does not exist, which is read as
        // nothing printed; only the first match is read.
        File[] files = new File(server.dataDir, "spool").listFiles((dir, name) -> name.startsWith(printer + "_"));
        try {
            return files == null || files.length == 0 ? null
                    : new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Rethrown unchecked so callers need not declare IOException.
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void showsTheSlipWithItsLines() {
        // The invoice number is the order number zero-padded to six digits; for example, 1234
        // shows as "001234".
        assertEquals(String.format("%06d", head.OrderNo), text(R.id.tvInvoice));
        assertEquals("鶏の唐揚げ", line(0).DGoodsName);
        assertEquals(3, line(0).DCount);
        assertEquals("生ビール", line(1).DGoodsName);
        // 3 × 660 + 2 × 550 = 1980 + 1100 = 3080, shown with a thousands comma and 円.
        assertEquals("3,080円", text(R.id.tvTotal1));
        assertTrue(text(R.id.tvOrderNo).contains("テーブル2"));
    }

    @Test
    public void printsStatementWithOrderStopAndGuestSlip() throws Exception {
        screen.findViewById(R.id.buttonPrint).performClick();
        pick(screen, "DetailPrint", 1);                       // codebook 90: レジプリンタ
        press(screen, "DetailPrint", AlertDialog.BUTTON_POSITIVE);   // print, then order stop
        // The wait is on the global head's status reaching 3, which follows the statement print;
        // the spool file is read after that.
        PosServer.idleUntil("the statement", () -> Global.G_IHead.OStatus == 3);
        String statement = spooled("REGISTER1");
        assertTrue(statement.startsWith("明細書"));
        assertTrue(statement.contains("鶏の唐揚げ x3  1980"));
        assertTrue(shows(screen.findViewById(R.id.coordinatorLayout), "明細書印刷を要求しました"));
        tapRow(grid, 0);                                       // a slip in checkout takes no cancel
        assertFalse(screen.findViewById(R.id.buttonCancel).isEnabled());

        screen.findViewById(R.id.buttonGuestPrint).performClick();
        pick(screen, "GuestPrint", 0);                        // 厨房プリンタ
        press(screen, "GuestPrint", AlertDialog.BUTTON_POSITIVE);
        // The guest slip changes no status, so the wait is on its spool file appearing.
        PosServer.idleUntil("the guest slip", () -> spooled("KITCHEN1") != null);
        assertTrue(spooled("KITCHEN1").startsWith("お客様伝票"));
    }

    @Test
    public void splitsTheBillByGuests() {
        screen.findViewById(R.id.buttonSplit).performClick();
        // The list is found by type in the Split dialog's decor view; with 2 guests it offers two
        // shares.
        ListView shares = find(dialog(screen, "Split").getWindow().getDecorView(), ListView.class);
        assertEquals(2, shares.getAdapter().getCount());
        CommonItem two = (CommonItem) shares.getAdapter().getItem(1);
        assertEquals("2名", two.Name);
        // Row 1's Code is the share for 2 guests: 3080 / 2 = 1540.
        assertEquals(1540, two.Code);
    }

    /** Selects the chicken line (3) and opens the minus screen for it. */
    private View openMinus() {
        // Selecting a row is what enables buttonMinus, which is asserted before the click.
        tapRow(grid, 0);
        Button minus = screen.findViewById(R.id.buttonMinus);
        assertTrue(minus.isEnabled());
        minus.performClick();
        // Fragment transactions run on the main looper, so it is idled before findFragmentByTag
        // can see the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getSupportFragmentManager().findFragmentByTag("OrderMinusFragment").requireView();
    }

    @Test
    public void reducesALine() {
        View fragment = openMinus();
        // One press takes the chicken from 3 to 2. The update is sent only after the minusupdate
        // confirmation is answered.
        fragment.findViewById(R.id.buttonMinus).performClick();
        fragment.findViewById(R.id.buttonUpdate).performClick();
        press(screen, "minusupdate", AlertDialog.BUTTON_POSITIVE);

        // Both lines stay and the total drops by one chicken: 3080 − 660 = 2420.
        PosServer.idleUntil("the reduced line", () -> grid.getAdapter().getCount() == 2 && line(0).DCount == 2);
        assertEquals("2,420円", text(R.id.tvTotal1));
        assertEquals(View.VISIBLE, grid.getVisibility());
    }

    @Test
    public void reducingBelowZeroCancelsTheLine() throws Exception {
        View fragment = openMinus();
        fragment.findViewById(R.id.buttonMinus).performClick();
        // The screen still believes the line holds 3, so the request carries −2 against a line the
        // server already holds at 1.
        fragment.findViewById(R.id.buttonMinus).performClick();   // keep 1 of 3: send -2
        order(2, head.OrderNo, 2, 101, -2);                         // meanwhile another handheld took 2 off
        fragment.findViewById(R.id.buttonUpdate).performClick();
        press(screen, "minusupdate", AlertDialog.BUTTON_POSITIVE);

        // The line held 1: it is cancelled, never left at -1.
        PosServer.idleUntil("the slip without the line", () -> grid.getAdapter().getCount() == 1);
        // Only the beer is left: 2 × 550 = 1100.
        assertEquals("生ビール", line(0).DGoodsName);
        assertEquals("1,100円", text(R.id.tvTotal1));
    }

    @Test
    public void minusDoesNothingOnceAReloadDroppedTheSelection() {
        // The reload below brings new OrderStatusInfo items whose selected flag is false, though
        // the button was enabled by this tap.
        tapRow(grid, 0);
        assertTrue(screen.findViewById(R.id.buttonMinus).isEnabled());
        ((Switch) screen.findViewById(R.id.switchCancel)).setChecked(true);   // reloads the slip
        PosServer.idleUntil("the reloaded lines", () -> grid.getAdapter().getCount() == 2
                && !((OrderStatusInfo) grid.getAdapter().getItem(0)).selected);

        // With no selected line after the reload, the click must not add the minus fragment.
        screen.findViewById(R.id.buttonMinus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("OrderMinusFragment"));
    }

    @Test
    public void twoQuickReloadsShowEachLineOnce() {
        Switch cancelled = screen.findViewById(R.id.switchCancel);
        // Two reloads started back to back; a count of 2 afterwards shows the second answer did
        // not add to the first.
        cancelled.setChecked(true);
        cancelled.setChecked(false);
        Global global = (Global) screen.getApplication();
        // Waits until OkHttp has no call running, then idles the main looper so both answers'
        // callbacks have run before counting.
        PosServer.idleUntil("both answers", () -> global.okHttpClient.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void cancelsASelectedLine() {
        // Row 1 is the beer; selecting it enables cancel.
        tapRow(grid, 1);
        Button cancel = screen.findViewById(R.id.buttonCancel);
        assertTrue(cancel.isEnabled());
        cancel.performClick();
        press(screen, "buttonOrderCancel", AlertDialog.BUTTON_POSITIVE);

        PosServer.idleUntil("the slip without the beer", () -> grid.getAdapter().getCount() == 1);
        // With the beer cancelled, only the chicken counts: 3 × 660 = 1980.
        assertEquals("1,980円", text(R.id.tvTotal1));
        ((Switch) screen.findViewById(R.id.switchCancel)).setChecked(true);   // show cancelled lines too
        PosServer.idleUntil("the cancelled line", () -> grid.getAdapter().getCount() == 2);
        // The cancelled line returns at position 1 with DStatus 9 once cancelled lines are shown.
        assertEquals(9, line(1).DStatus);
    }

    @Test
    public void cancelIsRefusedForAClosedSlip() throws Exception {
        tapRow(grid, 0);
        // The slip is settled on the server after the row was selected, so the screen still offers
        // cancel and the refusal comes from the server's answer.
        admin("do=settle&order=" + head.OrderNo);              // the register closes the slip
        screen.findViewById(R.id.buttonCancel).performClick();
        press(screen, "buttonOrderCancel", AlertDialog.BUTTON_POSITIVE);

        PosServer.idleUntil("the refusal", () ->
                shows(screen.findViewById(R.id.coordinatorLayout), "精算済み"));
        // Nothing changed on screen: both lines remain and the chicken still counts 3.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(3, line(0).DCount);
    }

    @Test
    public void opensAHandwrittenRequest() throws Exception {
        byte[] png = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);
        ApiFormat.OrderEntryRequest req = entry(1, 0, 3, 202, 1);
        // The line's image name and the upload's FileName are the same, memo_t3.png, which is how
        // the screen later finds the file.
        req.Retail.get(0).ImageFileName = "memo_t3.png";
        DBTable.IHead memoSlip = send(req);
        ApiFormat.Base64UploadRequest upload = new ApiFormat().new Base64UploadRequest();
        upload.Mode = 1;                                        // as ConfirmActivity sends the memo
        upload.Key1 = memoSlip.OrderNo;
        // The four filler fields are given empty strings before toText builds the request.
        upload.FillerX1 = upload.FillerX2 = upload.FillerX3 = upload.FillerX4 = "";
        upload.FileName = "memo_t3.png";
        upload.Base64Data = Base64.encodeToString(png, 0);
        post("Base64Upload2", upload.toText());
        // A second screen replaces the one from openSlip, and screen and grid now refer to the
        // memo slip.
        pickTable(memoSlip);
        screen = start(OrderStatusActivity.class, 1);
        grid = screen.findViewById(R.id.gridview);
        PosServer.idleUntil("the memo line", () -> grid.getAdapter().getCount() == 1);

        // getView builds row 0 straight from the adapter, so the image button can be checked
        // without a layout pass.
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals(View.VISIBLE, row.findViewById(R.id.buttonImage).getVisibility());
        row.findViewById(R.id.buttonImage).performClick();
        PosServer.idleUntil("the image dialog", () ->
                screen.getSupportFragmentManager().findFragmentByTag("dialog") instanceof ImageViewDialogFragment);
        // The screen stores the memo in its files directory under the same name, and its bytes
        // equal the uploaded ones.
        assertArrayEquals(png, Files.readAllBytes(new File(screen.getFilesDir(), "memo_t3.png").toPath()));
        ImageViewDialogFragment image = (ImageViewDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog");
        // A drawable on ivImage shows the dialog loaded the downloaded file.
        assertNotNull(((ImageView) image.requireView().findViewById(R.id.ivImage)).getDrawable());
    }
}
