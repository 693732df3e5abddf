package jp.aldanix.stafforder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Master download path as MainActivity.requestDownload's callback runs it: a TextDownload answer in
 * the server's wire form → ApiFormat.TextDownloadResponse → DBMasterStore.loadMasterData →
 * DBTable.storeTable into SQLite via DBHelper → read back through DBInMemory and the tables' get.
 */
@RunWith(RobolectricTestRunner.class)
public class MasterDataTest {

    @Before
    public void setUp() {
        Global.dbHelper = new DBHelper(RuntimeEnvironment.getApplication());
        Global.Company = 1;
        Global.Shop = 1;
        DBInMemory.clear();
    }

    /** One wire row of the given column count: "^|"-joined, empty except the given (index, value) pairs. */
    static String row(int width, Object... at) {
        String[] col = new String[width];
        java.util.Arrays.fill(col, "");
        for (int i = 0; i < at.length; i += 2) col[(Integer) at[i]] = String.valueOf(at[i + 1]);
        return String.join("^|", col);
    }

    /** A TextDownload answer: Status 0, no message, Count, one tab field per query block. */
    static String answer(String... blocks) {
        return "0\t\t" + blocks.length + "\t" + String.join("\t", blocks);
    }

    static final String CODEBOOK = row(41, 0, 0, 1, 1, 2, 180, 3, 1, 4, "辛さ", 10, "普通,Mild/大辛,Hot", 40, 7)
            + "<LF>" + row(41, 0, 0, 1, 1, 2, 180, 3, 2, 4, "量");
    static final String SHOPCODE = row(42, 0, 0, 1, 1, 2, 1, 3, 160, 4, 1, 5, "1階", 11, "floor1.png");
    static final String GOODS = row(60, 0, 0, 1, 1, 2, 101, 3, "生ビール~f中", 13, 1, 14, 3, 25, 550, 31, 1, 59, 9)
            + "<LF>" + row(60, 0, 0, 1, 1, 2, 102, 3, "枝豆", 25, 300);
    static final String GMENU = row(29, 0, 0, 1, 1, 2, 1, 3, 1, 4, 10, 7, 101, 8, "ドリンク");
    static final String GLISTHEAD = row(41, 0, 0, 1, 1, 2, 9801, 3, 1, 4, "飲み放題");
    static final String GLIST = row(16, 0, 0, 1, 1, 2, 9801, 3, 1, 4, 101);
    static final String TABLE = row(34, 0, 0, 1, 1, 2, 1, 3, 1, 4, 5, 5, 2, 6, "A5", 13, 4);
    static final String GCOST = row(30, 0, 0, 1, 1, 2, 1, 3, 101, 4, 0, 5, "120.5", 12, 3, 21, "7.5", 29, 4);
    static final String COMPANY = row(69, 0, 0, 1, 1, 2, "本社~f東京", 10, "100-0001", 31, "etc@example.jp",
            45, "memo", 49, 1, 50, 2, 62, 20250401, 68, 8);
    static final String SHOP = row(93, 0, 0, 1, 1, 2, 1, 3, "駅前店", 92, 6);
    static final String LANGUAGES = row(41, 0, 0, 1, 1, 2, 8001, 3, 1, 4, "Beer");

    @Test
    public void masterDownloadIsStoredAndReadBack() {
        ApiFormat.TextDownloadResponse response = new ApiFormat().new TextDownloadResponse();
        response.toFields(answer(CODEBOOK, SHOPCODE, GOODS, GMENU, GLISTHEAD, GLIST, TABLE, GCOST,
                COMPANY, SHOP, LANGUAGES));
        assertEquals(0, response.Status);
        assertEquals(11, response.QueryArray.size());

        assertTrue(new DBMasterStore(RuntimeEnvironment.getApplication(), null, response).loadMasterData());

        DBTable.IGoods beer = DBInMemory.getGoods(101);
        assertEquals("生ビール\n中", beer.GoodsName);   // master rows are unpacked (~f → LF)
        assertEquals(550, beer.Price1);
        assertEquals(1, beer.GStatus);
        assertEquals(3, beer.GGroup);
        assertEquals(1, beer.TaxKbn);
        assertEquals(9, beer.UpdateUser);
        assertEquals("枝豆", DBInMemory.getGoodsName(102));

        DBTable.ICodebook spice = DBInMemory.getCodebook(180, 1);
        assertEquals("辛さ", spice.Name);
        assertEquals("普通,Mild/大辛,Hot", spice.X1);
        assertEquals(7, spice.UpdateUser);
        assertEquals(2, DBInMemory.getCodebooks(180).size());

        assertEquals("1階", DBInMemory.getFloorName(1));
        assertEquals("floor1.png", DBInMemory.getShopcode(160, 1).X1);
        assertEquals("A5", DBInMemory.getTableName(1, 5));
        assertEquals(4, DBInMemory.getTable(1, 5).SeatCount);

        DBTable.IGCost cost = DBInMemory.getIGCost(101);
        assertEquals(120.5, cost.Cost, 0.0);
        assertEquals(3, cost.PGroup);
        assertEquals(7.5, cost.Cost7, 0.0);   // Cost7 comes after PGroup8 on the wire
        assertEquals(4, cost.UpdateUser);

        DBTable dbTable = new DBTable();
        DBTable.ICompany company = dbTable.new ICompany().get(1);
        assertEquals("本社\n東京", company.CompanyName);
        assertEquals("100-0001", company.Zip);
        assertEquals("etc@example.jp", company.EMailEtc);
        assertEquals("memo", company.Memo);
        assertEquals(1, company.Filler3);
        assertEquals(2, company.Filler4);
        assertEquals(20250401, company.NDate);
        assertEquals(8, company.UpdateUser);

        DBTable.IShop shop = dbTable.new IShop().get(1, 1);
        assertEquals("駅前店", shop.ShopName);
        assertEquals(6, shop.UpdateUser);

        assertEquals("ドリンク", dbTable.new IGMenu().get(1, 1, 1, 10, 0, 0, 101).GGroupName);
        assertEquals("飲み放題", dbTable.new IGListHead().get(1, 9801, 1).ListName);
        assertEquals(101, dbTable.new IGList().get(1, 9801, 1, 101).SubGoods);
        assertEquals("Beer", dbTable.new ILanguages().get(1, 8001, 1).CName);
    }

    @Test
    public void shortRowsAndEmptyBlocksStoreDefaults() {
        ApiFormat.TextDownloadResponse response = new ApiFormat().new TextDownloadResponse();
        // A goods row cut after its name; an empty table block (one empty row).
        response.toFields(answer(CODEBOOK, SHOPCODE, "0^|1^|103^|お通し", GMENU, GLISTHEAD, GLIST, "",
                GCOST, COMPANY, SHOP));

        assertTrue(new DBMasterStore(RuntimeEnvironment.getApplication(), null, response).loadMasterData());

        DBTable.IGoods goods = DBInMemory.getGoods(103);
        assertEquals("お通し", goods.GoodsName);
        assertEquals(0, goods.Price1);
        assertEquals("", DBInMemory.getGoodsName(101));
        // The empty row is stored with Company 0, so no table of company 1 is seen.
        assertEquals(0, DBInMemory.getTables(0).size());
        assertEquals("", DBInMemory.getTableName(1, 5));
    }

    @Test
    public void emptyOrShortAnswerKeepsWhatWasStoredBefore() {
        ApiFormat.TextDownloadResponse full = new ApiFormat().new TextDownloadResponse();
        full.toFields(answer(CODEBOOK, SHOPCODE, GOODS, GMENU, GLISTHEAD, GLIST, TABLE, GCOST, COMPANY, SHOP));
        assertTrue(new DBMasterStore(RuntimeEnvironment.getApplication(), null, full).loadMasterData());

        // Empty answer: no query blocks; the store fails at the first block and touches nothing.
        ApiFormat.TextDownloadResponse empty = new ApiFormat().new TextDownloadResponse();
        empty.toFields("");
        assertEquals(0, empty.Status);
        assertEquals(0, empty.QueryArray.size());
        assertFalse(new DBMasterStore(RuntimeEnvironment.getApplication(), null, empty).loadMasterData());
        assertEquals(550, DBInMemory.getGoods(101).Price1);

        // Count says 10, but the last block is empty and split("\t") drops it: nine blocks arrive,
        // blocks 0-8 are replaced, the shop table (9) keeps its old row.
        ApiFormat.TextDownloadResponse shortAnswer = new ApiFormat().new TextDownloadResponse();
        shortAnswer.toFields(answer(CODEBOOK, SHOPCODE, row(60, 0, 0, 1, 1, 2, 104, 3, "唐揚げ"), GMENU,
                GLISTHEAD, GLIST, TABLE, GCOST, row(69, 1, 1, 2, "新社名"), ""));
        assertEquals(9, shortAnswer.QueryArray.size());
        assertFalse(new DBMasterStore(RuntimeEnvironment.getApplication(), null, shortAnswer).loadMasterData());
        DBInMemory.clear();
        assertEquals("唐揚げ", DBInMemory.getGoodsName(104));
        assertEquals("", DBInMemory.getGoodsName(101));
        DBTable dbTable = new DBTable();
        assertEquals("新社名", dbTable.new ICompany().get(1).CompanyName);
        assertEquals("駅前店", dbTable.new IShop().get(1, 1).ShopName);

        // A non-zero status carries only the message (~f → LF); the caller does not store then.
        ApiFormat.TextDownloadResponse error = new ApiFormat().new TextDownloadResponse();
        error.toFields("9\tマスタ取得~f失敗");
        assertEquals(9, error.Status);
        assertEquals("マスタ取得\n失敗", error.Message);
        assertEquals(0, error.QueryArray.size());
    }
}
