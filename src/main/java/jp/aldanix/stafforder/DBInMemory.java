/*
 * Keeps master tables from the local SQLite database in static TreeMaps, each filled the first
 * time one of its getters runs after a clear. A getter sees its map is null, calls the matching
 * loader, then looks up a key built exactly as the loader built it. Misses and exceptions are
 * logged, and the caller gets a new empty record, an empty string or an empty list instead of
 * null. Loaders filter by the Global.Company and Global.Shop values at load time, so clear is what
 * makes the next lookup reload. Floor names are a second view of IShopcode rows whose Key1 is 160.
 */
package jp.aldanix.stafforder;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

//
// マスター機内保存集合
//

public class DBInMemory {
    private static final String APP_TAG = "DBInMemory";

    /**
     * Keyed by the Goods code; null means not loaded yet. Once a load has started, the map stays
     * non-null, even if it is empty or only partly filled.
     */
    private static TreeMap<Integer, DBTable.IGoods> goodsMap = null;
    /**
     * Keyed by Key1 and Key2, each zero-padded to four digits. Key1=3 and Key2=12 give "00030012",
     * so string order follows Key1 and then Key2 for values from 0 to 9999.
     */
    private static TreeMap<String, DBTable.ICodebook> codeMap = null;
    /**
     * Uses the same eight-character key form as codeMap, built from the IShopcode Key1 and Key2.
     */
    private static TreeMap<String, DBTable.IShopcode> shopcodeMap = null;
    /**
     * Holds only the IShopcode rows with Key1=160, keyed by their Key2.
     */
    private static TreeMap<Integer, DBTable.IShopcode> floorMap = null;
    /**
     * Keyed by FloorNo padded to three digits plus TableNo padded to four. Floor 2, table 15 gives
     * "0020015", which sorts tables by floor first.
     */
    private static TreeMap<String, DBTable.ITable> tableMap = null;
    /**
     * Keyed by the Goods code and filled only from rows with TimeKbn=0.
     */
    private static TreeMap<Integer, DBTable.IGCost> iGCostMap = null;

    /**
     * Nulls every map without reloading any of them. Each map is re-read lazily, with the current
     * Company and Shop, the next time one of its getters is called.
     */
    public static void clear() {
        goodsMap = null;
        codeMap = null;
        shopcodeMap = null;
        floorMap = null;
        tableMap = null;
        iGCostMap = null;

        Bf.writeLog(APP_TAG, "list all clear complete");
    }

    /**
     * Never returns null. An unknown code or a failure gives a freshly built empty IGoods, so
     * callers cannot tell a miss from a real record by null checks.
     */
    public static DBTable.IGoods getGoods(int goods) {
        try {
            if (goodsMap == null) loadGoods();

            DBTable.IGoods iGoods = goodsMap.get(goods);
            if (iGoods == null) {
                Bf.writeLog(APP_TAG, "getGoods.get error.invalid.goods=" + goods);
                return new DBTable().new IGoods();
            }

            return iGoods;
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "getGoods error", ex);

            return new DBTable().new IGoods();
        }
    }

    /**
     * Works like getGoods but gives only the name, or "" on a miss or exception.
     */
    public static String getGoodsName(int goods) {
        try {
            if (goodsMap == null) loadGoods();

            DBTable.IGoods iGoods = goodsMap.get(goods);
            if (iGoods == null) {
                Bf.writeLog(APP_TAG, "getGoodsName.get error.invalid.goods=" + goods);
                return "";
            }

            return iGoods.GoodsName;
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "getGoodsName error", ex);

            return "";
        }
    }

    /**
     * The map is assigned before the query runs. If the query throws, the empty or partial map
     * stays cached and is not retried until clear.
     */
    private static void loadGoods() {
        SQLiteDatabase db = null;
        try {
            goodsMap = new TreeMap<>();
            DBTable dbTable = new DBTable();

            String sql = "Select * From IGoods ";
            // Company is joined into the SQL text, and only Recid=0 rows are kept.
            sql += (" Where Company=" + Global.Company);
            sql += (" And Recid=" + 0);
            sql += " Order By Goods";

            int getCount = 0;
            db = Global.dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    DBTable.IGoods iGoods = dbTable.new IGoods();
                    iGoods.toFields(cursor);

                    // When two rows share a Goods code, the row read later replaces the earlier
                    // one.
                    goodsMap.put(iGoods.Goods, iGoods);
                    getCount++;
                }
            }
            cursor.close();

            Bf.writeLog(APP_TAG, "loadGoods.store complete.count=" + getCount);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "loadGoods error", ex);
        } finally {
            // The database is closed even when reading fails.
            if (db != null) {
                db.close();
            }
        }
    }

    public static DBTable.ICodebook getCodebook(int key1, int key2) {
        try {
            if (codeMap == null) loadCodebook();

            // Must match the key form in loadCodebook. For example, key1=3 and key2=12 look up
            // "00030012".
            String key = String.format("%04d", key1) + String.format("%04d", key2);
            DBTable.ICodebook iCodebook = codeMap.get(key);

            if (iCodebook == null) {
                Bf.writeLog(APP_TAG, "getCodebook.get error.invalid.key1=" + key1 + ".key2=" + key2);
                return new DBTable().new ICodebook();
            }

            return iCodebook;
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "getCodebook error", ex);

            return new DBTable().new ICodebook();
        }
    }

    /**
     * Walks the map in key order and collects the entries whose Key1 equals key1. It returns an
     * empty list, never null, when nothing matches or loading fails.
     */
    public static ArrayList<DBTable.ICodebook> getCodebooks(int key1) {
        ArrayList<DBTable.ICodebook> iCodebooks = new ArrayList<>();
        try {
            if (codeMap == null) loadCodebook();

            String key = "";
            key += String.format("%04d", key1);
            key += String.format("%04d", key1);

            DBTable.ICodebook work;
            for (Map.Entry<String, DBTable.ICodebook> row : codeMap.entrySet()) {
                work = row.getValue();
                // Stopping early is valid only because the zero-padded keys sort by Key1 first.
                // With key1=5, the walk ends at the first "0006..." entry.
                if (work.Key1 > key1) break;
                if (work.Key1 != key1) continue; // not match

                iCodebooks.add(work);
            }

            if (iCodebooks.size() == 0) {
                Bf.writeLog(APP_TAG, "getCodebooks.get error.invalid.key1=" + key1);
            }

            return iCodebooks;
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "getCodebooks error", ex);

            return iCodebooks;
        }
    }

    /**
     * Keeps only Recid=0 rows for the company. The ORDER BY matters little, since the TreeMap
     * sorts by key anyway.
     */
    private static void loadCodebook() {
        SQLiteDatabase db = null;
        try {
            codeMap = new TreeMap<>();
            DBTable dbTable = new DBTable();

            String sql = "Select * From ICodebook ";
            sql += (" Where Company=" + Global.Company);
            sql += (" And Recid=" + 0);
            sql += " Order By Key1, Key2";

            int getCount = 0;
            db = Global.dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    DBTable.ICodebook iCodebook = dbTable.new ICodebook();
                    iCodebook.toFields(cursor);

                    // Rows with the same Key1 and Key2 collapse to one entry, and the last row
                    // read wins.
                    String key = String.format("%04d", iCodebook.Key1) + String.format("%04d", iCodebook.Key2);
                    codeMap.put(key, iCodebook);
                    getCount++;
                }
            }
            cursor.close();

            Bf.writeLog(APP_TAG, "loadCodebook.store complete.count=" + getCount);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "loadCodebook error", ex);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Looks up one IShopcode entry for the current shop and returns an empty IShopcode on a miss
     * or exception.
     */
    public static DBTable.IShopcode getShopcode(int key1, int key2) {
        try {
            if (shopcodeMap == null) loadShopcode();

            String key = String.format("%04d", key1) + String.format("%04d", key2);
            DBTable.IShopcode iShopcode = shopcodeMap.get(key);

            if (iShopcode == null) {
                Bf.writeLog(APP_TAG, "getShopcode.get error.invalid.key1=" + key1 + ".key2=" + key2);
                return new DBTable().new IShopcode();
            }

            return iShopcode;
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "getShopcode error", ex);

            return new DBTable().new IShopcode();
        }
    }

    /**
     * Returns the IShopcode entries for one Key1 in Key2 order, using the same early break as
     * getCodebooks.
     */
    public static ArrayList<DBTable.IShopcode> getShopcodes(int key1) {
        ArrayList<DBTable.IShopcode> iShopcodes = new ArrayList<>();
        try {
            if (shopcodeMap == null) loadShopcode();

            String key = "";
            key += String.format("%04d", key1);
            key += String.format("%04d", key1);

            DBTable.IShopcode work;
            for (Map.Entry<String, DBTable.IShopcode> row : shopcodeMap.entrySet()) {
                work = row.getValue();
                // Depends on the key sort order, as in getCodebooks: any later entry has a Key1 no
                // smaller than this one.
                if (work.Key1 > key1) break;
                if (work.Key1 != key1) continue; // not match

                iShopcodes.add(work);
            }

            if (iShopcodes.size() == 0) {
                Bf.writeLog(APP_TAG, "getShopcodes.get error.invalid.key1=" + key1);
                return iShopcodes;
            }

            return iShopcodes;
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "getShopcodes error", ex);

            return iShopcodes;
        }
    }

    /**
     * Gives the same selection as getShopcodes, but wraps each row as a CommonItem carrying Key2,
     * Name and the row itself.
     */
    public static ArrayList<CommonItem> getShopcodesCommonItem(int key1) {
        ArrayList<CommonItem> commonItems = new ArrayList<>();
        try {
            if (shopcodeMap == null) loadShopcode();

            String key = "";
            key += String.format("%04d", key1);
            key += String.format("%04d", key1);

            DBTable.IShopcode work;
            for (Map.Entry<String, DBTable.IShopcode> row : shopcodeMap.entrySet()) {
                work = row.getValue();
                if (work.Key1 > key1) break;
                if (work.Key1 != key1) continue; // not match

                CommonItem commonItem = new CommonItem(work.Key2, work.Name, work);
                commonItems.add(commonItem);
            }

            if (commonItems.size() == 0) {
                Bf.writeLog(APP_TAG, "getShopcodesCommonItem.get error.invalid.key1=" + key1);
                return commonItems;
            }

            return commonItems;
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "getShopcodesCommonItem error", ex);

            return commonItems;
        }
    }

    /**
     * Unlike loadCodebook, this filters by Global.Shop as well as Company.
     */
    private static void loadShopcode() {
        SQLiteDatabase db = null;
        try {
            shopcodeMap = new TreeMap<>();
            DBTable dbTable = new DBTable();

            String sql = "Select * From IShopcode ";
            sql += (" Where Company=" + Global.Company);
            sql += (" And Shop=" + Global.Shop);
            sql += (" And Recid=" + 0);
            sql += " Order By Key1, Key2";

            int getCount = 0;
            db = Global.dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    DBTable.IShopcode iShopcode = dbTable.new IShopcode();
                    iShopcode.toFields(cursor);

                    String key = String.format("%04d", iShopcode.Key1) + String.format("%04d", iShopcode.Key2);
                    shopcodeMap.put(key, iShopcode);
                    getCount++;
                }
            }
            cursor.close();

            Bf.writeLog(APP_TAG, "loadShopcode.store complete.count=" + getCount);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "loadShopcode error", ex);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Reads floorMap, not shopcodeMap, so only Key1=160 entries can match. A floor with no such
     * row gives "".
     */
    public static String getFloorName(int floor) {
        try {
            if (floorMap == null) loadFloor();

            DBTable.IShopcode iShopcode = floorMap.get(floor);
            if (iShopcode == null) {
                Bf.writeLog(APP_TAG, "getFloorName.get error.invalid.floor=" + floor);
                return "";
            }

            return iShopcode.Name;
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "getFloorName error", ex);

            return "";
        }
    }

    //
    // フロアマップはShopcodeのKey1=160レコードで管理
    //
    private static void loadFloor() {
        // Queries IShopcode a second time instead of reading shopcodeMap, so the two maps load
        // independently of each other.
        SQLiteDatabase db = null;
        try {
            floorMap = new TreeMap<>();
            DBTable dbTable = new DBTable();

            String sql = "";
            sql += "Select * From IShopCode ";
            sql += (" Where Company=" + Global.Company);
            sql += (" And Shop=" + Global.Shop);
            sql += (" And Key1=" + 160);
            sql += (" And Recid=" + 0);
            sql += " Order By Key2";

            int getCount = 0;
            db = Global.dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    DBTable.IShopcode iShopcode = dbTable.new IShopcode();
                    iShopcode.toFields(cursor);

                    // Key2 becomes the floor number. Later rows with the same Key2 overwrite
                    // earlier ones.
                    floorMap.put(iShopcode.Key2, iShopcode);
                    getCount++;
                }
            }
            cursor.close();

            Bf.writeLog(APP_TAG, "loadFloor.store complete.count=" + getCount);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "loadFloor error", ex);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    // 指定フロアのテーブル一覧を返却する。
    public static ArrayList<DBTable.ITable> getTables(int floor) {
        // Collects the tables of one floor in TableNo order and returns an empty list when the
        // floor has none.
        ArrayList<DBTable.ITable> tables = new ArrayList<>();
        try {
            if (tableMap == null) loadTable();

            DBTable.ITable work;
            for (Map.Entry<String, DBTable.ITable> row : tableMap.entrySet()) {
                work = row.getValue();
                // Works because tableMap keys start with the padded FloorNo, so every table on a
                // higher floor comes after those on this floor.
                if (work.FloorNo > floor) break;
                if (work.FloorNo != floor) continue; // not match

                tables.add(work);
            }

            if (tables.size() == 0) {
                Bf.writeLog(APP_TAG, "getTables.get error.invalid.floor=" + floor);
                return tables;
            }

            return tables;
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "getTables error", ex);

            return tables;
        }
    }

    /**
     * Returns a new empty ITable when no table matches the floor and table number or when loading
     * fails.
     */
    public static DBTable.ITable getTable(int floor, int table) {
        try {
            if (tableMap == null) loadTable();

            // Must match the key form in loadTable. Floor 2, table 15 looks up "0020015".
            String key = String.format("%03d", floor) + String.format("%04d", table);
            DBTable.ITable iTable = tableMap.get(key);

            if (iTable == null) {
                Bf.writeLog(APP_TAG, "getTable.get error.invalid.floor=" + floor + ".table=" + table);
                return new DBTable().new ITable();
            }

            return iTable;
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "getTable error", ex);

            return new DBTable().new ITable();
        }
    }

    /**
     * Uses the same lookup as getTable but returns only TableName, or "" on a miss.
     */
    public static String getTableName(int floor, int table) {
        try {
            if (tableMap == null) loadTable();

            String key = String.format("%03d", floor) + String.format("%04d", table);
            DBTable.ITable iTable = tableMap.get(key);

            if (iTable == null) {
                Bf.writeLog(APP_TAG, "getTableName.get error.invalid.floor=" + floor + ".table=" + table);
                return "";
            }

            return iTable.TableName;
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "getTableName error", ex);

            return "";
        }
    }

    /**
     * Unlike the other loaders, this query has no Recid filter, so every ITable row of the company
     * and shop is kept.
     */
    private static void loadTable() {
        SQLiteDatabase db = null;
        try {
            tableMap = new TreeMap<>();
            DBTable dbTable = new DBTable();

            String sql = "Select * From ITable ";
            sql += (" Where Company=" + Global.Company);
            sql += (" And Shop=" + Global.Shop);
            sql += " Order By FloorNo, TableNo";

            int getCount = 0;
            db = Global.dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    DBTable.ITable iTable = dbTable.new ITable();
                    iTable.toFields(cursor);

                    // Duplicate FloorNo and TableNo pairs collapse to the last row read.
                    String key = String.format("%03d", iTable.FloorNo) + String.format("%04d", iTable.TableNo);
                    tableMap.put(key, iTable);
                    getCount++;
                }
            }
            cursor.close();

            Bf.writeLog(APP_TAG, "loadTable.store complete.count=" + getCount);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "loadTable error", ex);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Looks up the cost row for a goods code and returns a new empty IGCost on a miss or
     * exception.
     */
    public static DBTable.IGCost getIGCost(int goods) {
        try {
            if (iGCostMap == null) loadIGCost();

            DBTable.IGCost iGCost = iGCostMap.get(goods);

            if (iGCost == null) {
                Bf.writeLog(APP_TAG, "getIGCost.get error.invalid.goods=" + goods);
                return new DBTable().new IGCost();
            }

            return iGCost;
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "getIGCost error", ex);

            return new DBTable().new IGCost();
        }
    }

    /**
     * Loads only TimeKbn=0 rows for the current company and shop.
     */
    private static void loadIGCost() {
        SQLiteDatabase db = null;
        try {
            iGCostMap = new TreeMap<>();
            DBTable dbTable = new DBTable();

            String sql = "Select * From IGCost ";
            sql += (" Where Company=" + Global.Company);
            sql += (" And Shop=" + Global.Shop);
            sql += (" And TimeKbn=" + 0);
            sql += " Order By Goods";

            int getCount = 0;
            db = Global.dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    DBTable.IGCost iGCost = dbTable.new IGCost();
                    iGCost.toFields(cursor);

                    // When several rows share a Goods code, the last one read stays.
                    iGCostMap.put(iGCost.Goods, iGCost);
                    getCount++;
                }
            }
            cursor.close();

            Bf.writeLog(APP_TAG, "loadIGCost.store complete.count=" + getCount);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "loadIGCost error", ex);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
