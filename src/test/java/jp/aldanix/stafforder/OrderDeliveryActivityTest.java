package jp.aldanix.stafforder;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 13: the delivery status of one table's slip; lines marked delivered. */
@RunWith(RobolectricTestRunner.class)
public class OrderDeliveryActivityTest extends StaffScreenTest {

    private static DBTable.IDetail line(GridView grid, int position) {
        return ((OrderDeliveryInfo) grid.getAdapter().getItem(position)).iDetail;
    }

    @Test
    public void marksALineDelivered() throws Exception {
        pickTable(order(1, 0, 2, 101, 3, 201, 2));
        OrderDeliveryActivity screen = start(OrderDeliveryActivity.class, 5);   // Function › Delivery
        GridView grid = screen.findViewById(R.id.gridview);
        PosServer.idleUntil("the lines to serve", () -> grid.getAdapter().getCount() == 2);
        assertEquals(1, line(grid, 1).DStatus);

        tapRow(grid, 1);                                              // the beers
        screen.findViewById(R.id.buttonStatus7).performClick();        // 配膳完了
        // Served lines are hidden while the 配膳完了 filter is off (its default).
        PosServer.idleUntil("the slip without the served beers", () -> grid.getAdapter().getCount() == 1);
        assertEquals("鶏の唐揚げ", line(grid, 0).DGoodsName);

        screen.findViewById(R.id.buttonStatus7).performLongClick();    // filter on: served lines too
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("生ビール", line(grid, 1).DGoodsName);
        assertEquals(7, line(grid, 1).DStatus);
    }
}
