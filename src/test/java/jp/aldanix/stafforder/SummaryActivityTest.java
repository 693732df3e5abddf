/*
 * Checks the daily summary screen and how its server answer is parsed. Slips are made on the
 * server with StaffScreenTest's order helper, one is settled through PosServer.admin, and the
 * screen's grid of AdjustFormat rows is read once it holds the expected count. One test feeds
 * SummaryResponse.toFields a hand-written answer to show that an entry with an empty name still
 * keeps the entries after it.
 */
package jp.aldanix.stafforder;

import static jp.aldanix.stafforder.PosServer.admin;
import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 22: the quick daily summary. */
@RunWith(RobolectricTestRunner.class)
public class SummaryActivityTest extends StaffScreenTest {
    private GridView grid;

    /**
     * Waits for an exact row count, so extra rows keep it waiting as well.
     */
    private void openSummary(int rows) {
        SummaryActivity screen = start(SummaryActivity.class, null);
        grid = screen.findViewById(R.id.gridview);
        PosServer.idleUntil(rows + " summary rows", () -> grid.getAdapter().getCount() == rows);
    }

    private ApiFormat.SummaryResponse.AdjustFormat row(int position) {
        return (ApiFormat.SummaryResponse.AdjustFormat) grid.getAdapter().getItem(position);
    }

    @Test
    public void sumsTheDaysSlips() throws Exception {
        // Goods/count pairs: goods 101 three times and 201 twice on table 2.
        order(1, 0, 2, 101, 3, 201, 2);                          // still at the table: 3,080
        DBTable.IHead paid = order(1, 0, 3, 102, 2);              // paid: 770
        admin("do=settle&order=" + paid.OrderNo);
        openSummary(3);

        assertEquals("来店中", row(0).AdjustName);
        assertEquals(3080, row(0).TotalK);
        assertEquals("精算済", row(1).AdjustName);
        assertEquals(770, row(1).TotalK);
        // The AdjustKbn 9999 row adds up the rows above it: 2 slips, and 3080 + 770 = 3850.
        assertEquals(9999, row(2).AdjustKbn);
        assertEquals(2, row(2).Count);
        assertEquals(3850, row(2).TotalK);
        assertEquals(3500, row(2).TotalN);
    }

    @Test
    public void anEmptyEntryKeepsTheEntriesAfterIt() {
        ApiFormat.SummaryResponse res = new ApiFormat().new SummaryResponse();
        // Fields are tab-separated and an entry's fields are joined with ~. The first entry's name
        // is empty, yet the parse still yields two entries.
        res.toFields("0\t\t20250401\t120000\t0\t0\t0\t2\t\t0~0~0~0~1~9999~本日合計~2~3850~3500");
        assertEquals(2, res.Adjust.length);
        assertEquals("", res.Adjust[0].AdjustName);
        assertEquals("本日合計", res.Adjust[1].AdjustName);
        assertEquals(3850, res.Adjust[1].TotalK);
    }

    @Test
    public void showsOnlyTheTotalWithNoSlips() {
        // With no slips, one row is still shown.
        openSummary(1);
        assertEquals("本日合計", row(0).AdjustName);
        assertEquals(0, row(0).Count);
        assertEquals(0, row(0).TotalK);
    }
}
