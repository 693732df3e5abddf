/*
 * Checks that slip records parse field by field into the head and detail types, both inside an
 * Rx110 push and inside a TextDownload answer. In the push every column is tab-separated. In the
 * download answer the rows use "^|" between columns and "<LF>" between rows. rec builds each
 * record with a fixed column count, so a column index in head, beer or setChild is that field's
 * position on the wire, and assertBeer and assertChild read the same columns back after either
 * parse. The last test pins down how short, empty and cut records fall back to 0 and "".
 */
package jp.aldanix.stafforder;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Slip parse: an order head (IHead, 83 fields) with IDetail lines (60 fields each), as the server
 * sends them in an Rx110 push and in the invoice TextDownload (Q1 head, Q2 detail rows).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderLineParseTest {

    /** One record of the given column count joined by sep, empty except the given (index, value) pairs. */
    static String rec(String sep, int width, Object... at) {
        // Every column starts as an empty string, so any column not named in at is empty in the
        // record.
        String[] col = new String[width];
        java.util.Arrays.fill(col, "");
        // at is read as (index, value) pairs: each index must be an Integer below width, and each
        // value goes through String.valueOf. For example, rec("\t", 4, 1, 7) fills column 1 with
        // "7" and returns "\t7\t\t".
        for (int i = 0; i < at.length; i += 2) col[(Integer) at[i]] = String.valueOf(at[i + 1]);
        return String.join(sep, col);
    }

    /**
     * 83 columns: 1234 in column 3 is read back as OrderNo. Column 20 holds "№3, №12", whose comma
     * must survive because only sep splits columns. Column 82, the last, holds 5 and is read back
     * as UpdateUser, so a parse that dropped the final column would fail.
     */
    static String head(String sep) {
        return rec(sep, 83, 1, 1, 2, 1, 3, 1234, 4, 1, 9, 2, 19, 1, 20, "№3, №12", 33, 2, 50, 1650,
                66, 2, 67, 101, 82, 5);
    }

    /**
     * 60 columns for goods 101 with count 2 (column 15), prices 550, 500 and 1100 in columns 24 to
     * 26, and choice data "3/1:1,2:1" in column 53. That data's commas and colons must come
     * through untouched. Column 59, the last, is 7.
     */
    static String beer(String sep) {
        return rec(sep, 60, 1, 1, 2, 1, 3, 1234, 4, 1, 5, 0, 6, 2, 12, 101, 13, "生ビール", 15, 2, 16, 3,
                19, "№3", 21, 3, 24, 550, 25, 500, 26, 1100, 29, 1, 44, 1000011, 48, "泡少なめ",
                53, "3/1:1,2:1", 59, 7);
    }

    /**
     * A second line with OrderNo2 2 and OrderNo3 1, status 7, SGoods 9801 in column 30 and an
     * image file name in column 52.
     */
    static String setChild(String sep) {
        return rec(sep, 60, 1, 1, 2, 1, 3, 1234, 4, 2, 5, 1, 6, 7, 12, 102, 13, "枝豆", 15, 1, 30, 9801,
                32, 1, 52, "memo_1234.jpg", 59, 8);
    }

    /**
     * Takes no separator, so the same check serves the tab form and the "^|" form of beer().
     */
    static void assertBeer(DBTable.IDetail d) {
        assertEquals(1234, d.OrderNo);
        assertEquals(1, d.OrderNo2);
        assertEquals(0, d.OrderNo3);
        assertEquals(2, d.DStatus);
        assertEquals(101, d.DGoods);
        assertEquals("生ビール", d.DGoodsName);
        assertEquals(2, d.DCount);
        assertEquals(3, d.SelectMode);
        assertEquals("№3", d.TableNo);
        assertEquals(3, d.GGroup);
        assertEquals(550, d.DFixedPrice);
        assertEquals(500, d.DPrice);
        assertEquals(1100, d.DTotal);
        assertEquals(1, d.TaxKbn);
        assertEquals(1000011, d.SFlg1);
        assertEquals("泡少なめ", d.Memo);
        assertEquals("3/1:1,2:1", d.SelectData);
        assertEquals(7, d.UpdateUser);
    }

    /**
     * Checks only the columns that setChild fills; OrderNo is not checked here.
     */
    static void assertChild(DBTable.IDetail d) {
        assertEquals(2, d.OrderNo2);
        assertEquals(1, d.OrderNo3);
        assertEquals(7, d.DStatus);
        assertEquals(102, d.DGoods);
        assertEquals(1, d.DCount);
        assertEquals(9801, d.SGoods);
        assertEquals(1, d.SKbn);
        assertEquals("memo_1234.jpg", d.ImageFile);
        assertEquals(8, d.UpdateUser);
    }

    @Test
    public void rx110PushCarriesHeadAndDetailLines() {
        // Prefix fields are "Rx110", "", "0", "", then 2 lines. The trailer is 1 (TableUpdate), 0,
        // "AddOrder" (Trans), 1 (QueryCount), "q1" (the one query), 42 (SendNo), 0 and 1 (Update).
        String push = "Rx110\t\t0\t\t2\t" + head("\t") + "\t" + beer("\t") + "\t" + setChild("\t")
                + "\t1\t0\tAddOrder\t1\tq1\t42\t0\t1";
        // Rx110 is an inner class, so it is built on an ApiFormat instance.
        ApiFormat.Rx110 rx = new ApiFormat().new Rx110();
        rx.toFields(push);

        assertEquals("Rx110", rx.Transaction);
        assertEquals(1234, rx.Head.OrderNo);
        assertEquals("№3, №12", rx.Head.TableNo);
        assertEquals(101, rx.Head.SFlg5);
        assertEquals(5, rx.Head.UpdateUser);
        // The length follows the count 2 in the prefix, not the number of lines actually present.
        assertEquals(2, rx.Detail.length);
        assertBeer(rx.Detail[0]);
        assertChild(rx.Detail[1]);
        assertEquals(1, rx.TableUpdate);
        assertEquals("AddOrder", rx.Trans);
        assertEquals(1, rx.QueryCount);
        assertEquals("q1", rx.Query[0]);
        assertEquals(42, rx.SendNo);
        assertEquals(1, rx.Update);
    }

    @Test
    public void invoiceDownloadGivesHeadAndDetailRows() {
        // As the invoice readers do: head = Q1 line 0, each Q2 line one IDetail.
        String answer = "0\t\t2\t" + head("^|") + "\t" + beer("^|") + "<LF>" + setChild("^|");
        ApiFormat.TextDownloadResponse res = new ApiFormat().new TextDownloadResponse();
        res.toFields(answer);

        DBTable dbTable = new DBTable();
        DBTable.IHead head = dbTable.new IHead();
        // Query 0 row 0 is the head and query 1 holds the detail rows; each row is parsed by its
        // own IHead or IDetail made from one DBTable.
        head.toFields(res.QueryArray.get(0).Line[0]);
        assertEquals(1234, head.OrderNo);
        assertEquals(1, head.OStatus);
        assertEquals(2, head.ComingAdultM);
        assertEquals(2, head.TimeKbn);
        assertEquals(1650, head.Total);
        assertEquals(2, head.Minor);

        assertEquals(2, res.QueryArray.get(1).Line.length);
        DBTable.IDetail beer = dbTable.new IDetail();
        beer.toFields(res.QueryArray.get(1).Line[0]);
        assertBeer(beer);
        DBTable.IDetail child = dbTable.new IDetail();
        child.toFields(res.QueryArray.get(1).Line[1]);
        assertChild(child);

        // SFlg1 digits are the print/first-serve marks.
        DBTable.IDetailPrint print = beer.SplitPrintArea();
        assertEquals(1, print.OPrint);
        assertEquals(1, print.DrinkFirst);
        assertEquals(1, print.EatFirst);
        assertEquals(0, print.SPrint);
    }

    @Test
    public void shortOrEmptySlipsFallBackToDefaults() {
        // DetailCount 3 but only one line follows: the missing lines and trailer read as 0 / "".
        ApiFormat.Rx110 rx = new ApiFormat().new Rx110();
        // The count of 3 sizes Detail to 3 even though only one line follows. The two missing
        // entries come out as default-filled objects, not null.
        rx.toFields("Rx110\t\t0\t\t3\t" + head("\t") + "\t" + beer("\t"));
        assertEquals(3, rx.Detail.length);
        assertBeer(rx.Detail[0]);
        assertEquals(0, rx.Detail[1].DGoods);
        assertEquals("", rx.Detail[2].DGoodsName);
        assertEquals("", rx.Trans);
        assertEquals(0, rx.QueryCount);
        assertEquals(0, rx.Update);

        // An empty push: no head, no lines.
        ApiFormat.Rx110 empty = new ApiFormat().new Rx110();
        // Head is still an object whose OrderNo reads 0, and Detail is an empty array, not null.
        empty.toFields("");
        assertEquals(0, empty.Head.OrderNo);
        assertEquals(0, empty.Detail.length);
        assertEquals("", empty.Trans);

        // A detail row cut after DCount: the rest reset, even over earlier values.
        DBTable.IDetail d = new DBTable().new IDetail();
        d.toFields(beer("\t"));
        // The second toFields on the same object carries 16 columns. Those columns overwrite the
        // old values, and every later field goes back to 0 or "". Earlier values such as 550,
        // "3/1:1,2:1" and 7 are not kept.
        d.toFields("0\t1\t1\t1235\t3\t0\t1\t0\t0\t0\t0\t0\t103\tお通し\t\t1");
        assertEquals(1235, d.OrderNo);
        assertEquals(103, d.DGoods);
        assertEquals("お通し", d.DGoodsName);
        assertEquals(1, d.DCount);
        assertEquals(0, d.DFixedPrice);
        assertEquals("", d.SelectData);
        assertEquals(0, d.UpdateUser);

        // Empty detail block of an invoice: one empty line, read as a line without goods.
        ApiFormat.TextDownloadResponse res = new ApiFormat().new TextDownloadResponse();
        // The detail block between the last two tabs is empty. It still yields one row, which
        // IDetail reads as goods 0 and count 0.
        res.toFields("0\t\t2\t" + head("^|") + "\t\tend");
        DBTable.IDetail none = new DBTable().new IDetail();
        none.toFields(res.QueryArray.get(1).Line[0]);
        assertEquals(1, res.QueryArray.get(1).Line.length);
        assertEquals(0, none.DGoods);
        assertEquals(0, none.DCount);
    }
}
