package jp.aldanix.stafforder;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the row classes for the local tables. Both are non-static inner classes, so each instance
 * needs an enclosing DBTable.
 */
public class DBTable implements Cloneable {

    /**
     * Field values for one reservation, filled from tab-separated text by toFields.
     */
    public class IReserve implements Cloneable {

        public int Recid;
        public int Company;
        public int Shop;
        public int ReserveDate;
        public int ReserveTime;
        public int TimeKbn;
        public int ComingDate;
        public int ComingTime;
        public int LimitDate;
        public int LimitTime;
        public int LimitCode;
        public int ReserveNo;
        public int OrderNo;
        public int CustNo;
        public String CustName;
        public String TableNo;
        public int Floor;
        public int Smoking;
        public int RAdultM;
        public int RAdultW;
        public int RChildM;
        public int RChildW;
        public int Filler1;
        public int Filler2;
        public String FillerX1;
        public String FillerX2;
        /**
         * This list is created once per instance and is not replaced by clone(), so a clone and
         * its source share the same list object.
         */
        public List<ReserveGoods> GoodsList = new ArrayList<ReserveGoods>();
        public String Memo;
        public int RUser;
        public int CreateDate;
        public int CreateTime;
        public int CreateUser;
        public int UpdateDate;
        public int UpdateTime;
        public int UpdateUser;

        /**
         * This is a non-static inner class, so it can only be created through an existing IReserve
         * instance.
         */
        public class ReserveGoods {

            public int Goods;
            public int Count;
        }

        /**
         * This is a shallow copy. Primitive and String fields are copied by value, but GoodsList
         * stays shared with the original.
         */
        @Override
        public IReserve clone() throws CloneNotSupportedException {
            IReserve temp = (IReserve) super.clone();

            return temp;

        }

        /**
         * Parses the tab-separated text starting with the first field (index 0).
         */
        public int toFields(String resData) {
            int cx = 0;

            return toFields(resData, cx);

        }

        /**
         * String.split drops trailing empty fields, so a line ending in tabs yields fewer elements
         * than columns. cx is the index of the first field to read.
         */
        public int toFields(String resData, int cx) {

            String[] fields = resData.split("\t");

            return toFields(fields, cx);

        }
    }  // of IReserve
    public class ICodebook implements Cloneable {

        //-- All Common Field
        public int Recid;
        public int Company;
        public int Key1;
        public int Key2;
        public String Name;
        public String Name2;
        public String Namex;
        public int InputStop;
        public int Display;
        public String Color;
        public String X1, X2, X3, X4;
        public String Lang1, Lang2, Lang3, Lang4;
        public int N1, N2, N3, N4, N5, N6, N7, N8, N9, N10,
                N11, N12, N13, N14, N15, N16;
        public String Memo;
        //-- System Field
        public int CreateDate;
        public int CreateTime;
        public int CreateUser;
        public int UpdateDate;
        public int UpdateTime;
        public int UpdateUser;

        /**
         * Reads the current cursor row by column position, not by name. The order must stay
         * exactly as createTable defines it, because "Select *" returns columns in that order.
         * Position 0 is the automatic _id, which is read and discarded, so Recid is at position 1
         * and UpdateUser at 41.
         */
        public boolean toFields(Cursor cursor) {
            int cx = 0;

            try {
                //-- All Common Field
                cursor.getInt(cx++);  //-- 0 : _id
                Recid = cursor.getInt(cx++);  // (1)
                Company = cursor.getInt(cx++);  //(2)
                Key1 = cursor.getInt(cx++);  //(3)
                Key2 = cursor.getInt(cx++);  //(4)
                Name = cursor.getString(cx++);  //(5)
                Name2 = cursor.getString(cx++);  //(6)
                Namex = cursor.getString(cx++);  //(7)
                InputStop = cursor.getInt(cx++);  //(8)
                Display = cursor.getInt(cx++);  //(9)
                Color = cursor.getString(cx++);  //(10)
                X1 = cursor.getString(cx++);  //(11)
                X2 = cursor.getString(cx++);  //(12)
                X3 = cursor.getString(cx++);  //(13)
                X4 = cursor.getString(cx++);  //(14)
                Lang1 = cursor.getString(cx++);  //(15)
                Lang2 = cursor.getString(cx++);  //(16)
                Lang3 = cursor.getString(cx++);  //(17)
                Lang4 = cursor.getString(cx++);  //(18)
                N1 = cursor.getInt(cx++);  //(19)
                N2 = cursor.getInt(cx++);  //(20)
                N3 = cursor.getInt(cx++);  //(21)
                N4 = cursor.getInt(cx++);  //(22)
                N5 = cursor.getInt(cx++);  //(23)
                N6 = cursor.getInt(cx++);  //(24)
                N7 = cursor.getInt(cx++);  //(25)
                N8 = cursor.getInt(cx++);  //(26)
                N9 = cursor.getInt(cx++);  //(27)
                N10 = cursor.getInt(cx++);  //(28)
                N11 = cursor.getInt(cx++);  //(29)
                N12 = cursor.getInt(cx++);  //(30)
                N13 = cursor.getInt(cx++);  //(31)
                N14 = cursor.getInt(cx++);  //(32)
                N15 = cursor.getInt(cx++);  //(33)
                N16 = cursor.getInt(cx++);  //(34)
                Memo = cursor.getString(cx++);  //(35)
                //-- System Field
                CreateDate = cursor.getInt(cx++);  //(36)
                CreateTime = cursor.getInt(cx++);  //(37)
                CreateUser = cursor.getInt(cx++);  //(38)
                UpdateDate = cursor.getInt(cx++);  //(39)
                UpdateTime = cursor.getInt(cx++);  //(40)
                UpdateUser = cursor.getInt(cx++);  //(41)

                return true;

            } catch (Exception e) {
                return Bf.writeLog("DBTable", "ICodebook.ToFields(Cursor cursor)", e);
            }
        }

        /**
         * Replaces the whole ICodebook table with the given lines. The delete is committed in its
         * own transaction before any insert starts. An empty array therefore leaves the table
         * empty and returns true.
         */
        public boolean storeTable(String[] line) {
            try {
                boolean insertValue = true;
                int insertCount = 0;
                SQLiteDatabase db = Global.dbHelper.getWritableDatabase();

                Bf.writeLog("DBTable", "ICodebook.storeTable Start.Input Line Count=" + line.length);

                //-- Delete First
                try {
                    db.beginTransaction();
                    db.execSQL("Delete from ICodebook");
                    db.setTransactionSuccessful();
                    db.endTransaction();
                    Bf.writeLog("DBTable", "ICodebook.storeTable.ICodebook Delete Complete");

                } catch (Exception e) {
                    return Bf.writeLog("DBTable", "ICodebook.storeTable.ICodebook Delete Error", e);
                }

                //-- Insert Now
                try {
                    db.beginTransaction();
                    // This same object is reused as the buffer for every line. After the loop it
                    // holds the values of the last line parsed.
                    for (int cx = 0; cx < line.length; cx++) {
                        this.toFields(line[cx]);
                        // A failed line does not stop the loop. Later lines are still inserted,
                        // and the result becomes false while insertCount counts only the
                        // successes.
                        if (!this.insert(db)) {
                            insertValue = false;
                        } else {
                            insertCount++;
                        }
                    }
                    db.setTransactionSuccessful();
                    db.endTransaction();

                    if (insertValue) {
                        Bf.writeLog("DBTable", "ICodebook.storeTable Complete.Insert Count=" + insertCount);
                    } else {
                        Bf.writeLog("DBTable", "ICodebook.storeTable Error.Insert Count=" + insertCount);
                    }

                } catch (Exception e) {
                    insertValue = Bf.writeLog("DBTable", "ICodebook.storeTable.Insert Error", e);
                }

                return insertValue;

            } catch (Exception e) {
                return Bf.writeLog("DBTable", "ICodebook.storeTable", e);
            }

        }  // of storeTable()

        /**
         * キーを指定してこのテーブルのデータを１件だけ読み込み、読み込んだデータを自分自身にセットし、自分自身を返却します。<br>
         *
         * @param company 企業区分
         * @param key1 主キー１
         * @param key2 主キー２
         * @return 自分自身
         */
        public ICodebook get(int company, int key1, int key2) {
            SQLiteDatabase db = null;

            try {
                String selectClause = "Select * From ICodebook ";
                selectClause += " Where Company=" + company;
                selectClause += " And Key1=" + key1;
                selectClause += " And Key2=" + key2;

                db = Global.dbHelper.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectClause, null);
                try {

                    //-- Take and Set Value
                    if (cursor.getCount() != 0) {
                        while (cursor.moveToNext()) {
                            this.toFields(cursor);
                        }
                    }

                } catch (Exception e) {
                    Bf.writeLog("DBTable", "ICodebook.get(int company, int key1, int key2).Error", e);

                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

            } catch (Exception e) {
                Bf.writeLog("DBTable", "ICodebook.get(int company, int key1, int key2)", e);
            }

            finally {
                if (db != null) {
                    db.close();
                }
            }

            return this;

        }  // of get()

        /**
         * データベースから主キーの一部を指定して自分と同型のレコードデータ（のリスト）を読み込みます。<br>
         *
         * @param company 企業区分
         * @param key1 主キー１
         * @param noDisplay 一番先頭項目に「--- 未選択 ---」を表示する場合はｔｒｕｅ
         * @return 自身と同型のデータリスト
         */
        public ArrayList<CommonItem> gets(int company, int key1, boolean noDisplay) {

            SQLiteDatabase db = null;
            ArrayList<CommonItem> list = new ArrayList<CommonItem>();

            try {
                String selectClause = "Select * From ICodebook ";
                selectClause += " Where Company=" + company;
                selectClause += " And Key1=" + key1;
                selectClause += " And Recid=0";

                db = Global.dbHelper.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectClause, null);
                try {
                    //-- Take and Set Value
                    if (cursor.getCount() != 0) {

                        //-- Add "Not Select"
                        if (noDisplay) {
                            // The placeholder uses key 0 and a fresh ICodebook with default field
                            // values.
                            CommonItem line = new CommonItem(0, "--- 未選択 ---", new ICodebook());
                            list.add(line);
                        }

                        //-- Take Data
                        while (cursor.moveToNext()) {
                            this.toFields(cursor);

                            try {
                                // A copy is needed because the next loop pass overwrites this
                                // object's fields. Without it, every item would point to the same
                                // object and show the last row. When the loop ends, this object
                                // holds the last row's values.
                                ICodebook ourBody = (ICodebook) this.clone();
                                CommonItem item = new CommonItem(Key2, Name, ourBody);
                                list.add(item);

                            } catch (CloneNotSupportedException e) {
                                Bf.writeLog("DBTable", "CloneNotSupportedException", e);
                            }


                        }  // of While

                    }

                } catch (Exception e) {
                    Bf.writeLog("DBTable", "IShopcode.gets(int company, int shop, int key1).Error", e);

                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

            } catch (Exception e) {
                Bf.writeLog("DBTable", "IShopcode.gets(int company, int shop, int key1)", e);
            }

            finally {
                if (db != null) {
                    db.close();
                }
            }

            return list;

        }  // of gets()

        /**
         * このテーブルにレコードを追加します。
         *
         * @param db データベースヘルパーから取得したＳＱＬｉｔｅＤａｔａｂａｓｅ（の書き込み可能データベース）オブジェクト
         * @return 成功時はｔｒｕｅ
         */
        public boolean insert(SQLiteDatabase db) {

            try {

                ContentValues cv = new ContentValues();

                //-- "_id" is Automatic
                cv.put("Recid", Recid);
                cv.put("Company", Company);
                cv.put("Key1", Key1);
                cv.put("Key2", Key2);
                cv.put("Name", Name);
                cv.put("Name2", Name2);
                cv.put("Namex", Namex);
                cv.put("InputStop", InputStop);
                cv.put("Display", Display);
                cv.put("Color", Color);
                cv.put("X1", X1);
                cv.put("X2", X2);
                cv.put("X3", X3);
                cv.put("X4", X4);
                cv.put("Lang1", Lang1);
                cv.put("Lang2", Lang2);
                cv.put("Lang3", Lang3);
                cv.put("Lang4", Lang4);
                cv.put("N1", N1);
                cv.put("N2", N2);
                cv.put("N3", N3);
                cv.put("N4", N4);
                cv.put("N5", N5);
                cv.put("N6", N6);
                cv.put("N7", N7);
                cv.put("N8", N8);
                cv.put("N9", N9);
                cv.put("N10", N10);
                cv.put("N11", N11);
                cv.put("N12", N12);
                cv.put("N13", N13);
                cv.put("N14", N14);
                cv.put("N15", N15);
                cv.put("N16", N16);
                cv.put("Memo", Memo);
                cv.put("CreateDate", CreateDate);
                cv.put("CreateTime", CreateTime);
                cv.put("CreateUser", CreateUser);
                cv.put("UpdateDate", UpdateDate);
                cv.put("UpdateTime", UpdateTime);
                cv.put("UpdateUser", UpdateUser);

                // SQLiteDatabase.insert reports a rejected row, such as a duplicate (Company,
                // Key1, Key2), by returning -1 instead of throwing. That return value does not
                // affect the result here.
                db.insert("ICodebook", null, cv);

                return true;

            } catch (Exception e) {

                return Bf.writeLog("DBTable", "ICodebook.insert", e);

            }
        }

        /**
         * Returns the statements to run in order: element 0 creates the table and element 1
         * creates its unique index. The array size must match the number of statements built.
         */
        public String[] createTable() {
            String[] sql = new String[2];
            int cx = 0;

            try {

                //-- main table
                cx = 0;
                sql[cx] = "Create Table ICodebook (";
                sql[cx] += " _id INTEGER PRIMARY KEY AUTOINCREMENT";
                // Column order is part of the contract with toFields(Cursor). Adding or moving a
                // column here shifts every later position that it reads.
                sql[cx] += ",Recid       INTEGER NOT NULL";  //-- (1)
                sql[cx] += ",Company     INTEGER NOT NULL";  //-- (2)
                sql[cx] += ",Key1        INTEGER NOT NULL";  //-- (3)
                sql[cx] += ",Key2        INTEGER NOT NULL";  //-- (4)
                sql[cx] += ",Name        TEXT";  //-- (5)
                sql[cx] += ",Name2       TEXT";  //-- (6)
                sql[cx] += ",Namex       TEXT";  //-- (7)
                sql[cx] += ",InputStop   INTEGER NOT NULL";  //-- (8)
                sql[cx] += ",Display     INTEGER NOT NULL";  //-- (9)
                sql[cx] += ",Color       TEXT";  //-- (10)
                sql[cx] += ",X1          TEXT";  //-- (11)
                sql[cx] += ",X2          TEXT";  //-- (12)
                sql[cx] += ",X3          TEXT";  //-- (13)
                sql[cx] += ",X4          TEXT";  //-- (14)
                sql[cx] += ",Lang1       TEXT";  //-- (15)
                sql[cx] += ",Lang2       TEXT";  //-- (16)
                sql[cx] += ",Lang3       TEXT";  //-- (17)
                sql[cx] += ",Lang4       TEXT";  //-- (18)
                sql[cx] += ",N1          INTEGER NOT NULL";  //-- (19)
                sql[cx] += ",N2          INTEGER NOT NULL";  //-- (20)
                sql[cx] += ",N3          INTEGER NOT NULL";  //-- (21)
                sql[cx] += ",N4          INTEGER NOT NULL";  //-- (22)
                sql[cx] += ",N5          INTEGER NOT NULL";  //-- (23)
                sql[cx] += ",N6          INTEGER NOT NULL";  //-- (24)
                sql[cx] += ",N7          INTEGER NOT NULL";  //-- (25)
                sql[cx] += ",N8          INTEGER NOT NULL";  //-- (26)
                sql[cx] += ",N9          INTEGER NOT NULL";  //-- (27)
                sql[cx] += ",N10         INTEGER NOT NULL";  //-- (28)
                sql[cx] += ",N11         INTEGER NOT NULL";  //-- (29)
                sql[cx] += ",N12         INTEGER NOT NULL";  //-- (30)
                sql[cx] += ",N13         INTEGER NOT NULL";  //-- (31)
                sql[cx] += ",N14         INTEGER NOT NULL";  //-- (32)
                sql[cx] += ",N15         INTEGER NOT NULL";  //-- (33)
                sql[cx] += ",N16         INTEGER NOT NULL";  //-- (34)
                sql[cx] += ",Memo        TEXT";  //-- (35)
                sql[cx] += ",CreateDate  INTEGER NOT NULL";  //-- (36)
                sql[cx] += ",CreateTime  INTEGER NOT NULL";  //-- (37)
                sql[cx] += ",CreateUser  INTEGER NOT NULL";  //-- (38)
                sql[cx] += ",UpdateDate  INTEGER NOT NULL";  //-- (39)
                sql[cx] += ",UpdateTime  INTEGER NOT NULL";  //-- (40)
                sql[cx] += ",UpdateUser  INTEGER NOT NULL";  //-- (41)
                sql[cx] += ");";

                //-- index
                cx++;
                // Enforces one row per (Company, Key1, Key2). get() relies on this to expect at
                // most one match.
                sql[cx] = "Create Unique Index ICodebook_Pkey On ICodebook";
                sql[cx] += " (Company, Key1, Key2);";

            } catch (Exception e) {
                Bf.writeLog("DBTable", "ICodebook.createTable", e);
            }

            return sql;

        }  // of CreateTable()

        /**
         * Returns the statements to run in order: the index is dropped first, then the table.
         */
        public String[] dropTable() {
            String[] sql = new String[2];

            try {

                sql[0] = "Drop Index ICodebook_Pkey;";
                sql[1] = "Drop Table ICodebook;";

            } catch (Exception e) {
                Bf.writeLog("DBTable", "ICodebook.dropTable", e);
            }

            return sql;

        }  // of dropTable()
    }  // of ICodebook

}
