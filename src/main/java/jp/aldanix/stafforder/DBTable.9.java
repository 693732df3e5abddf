package jp.aldanix.stafforder;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBTable implements Cloneable
{
    public class ITable implements Cloneable{
        public int     Recid;
        public int     Company;
        public int     Shop;
        public int     FloorNo;
        public int     TableNo;
        public int     Area;
        public String  TableName;
        public String  Caption;
        public String  CaptionForeColor;
        public String  CaptionBackColor;
        public int     Smoking;
        public int     Status;
        public String  SeatUsing;
        public int     SeatCount;
        public int     SeatLocation;
        public int     SeatX;
        public int     SeatY;
        public int     X;
        public int     Y;
        public int     Height;
        public int     Width;
        public String  ImagePath;
        public String  Memo;
        public String  Color;
        public int     MultiUse;
        public int     Preparation;
        public String  Usage;
        public String  FillerX2;
        public int     CreateDate;
        public int     CreateTime;
        public int     CreateUser;
        public int     UpdateDate;
        public int     UpdateTime;
        public int     UpdateUser;

        /**
         * Reads one row in the column order that createTable defines, so a column added, removed
         * or moved there has to move here at the same position. Values are read by position, not
         * by name.
         */
        public boolean toFields(Cursor cursor){
            int			 pos = 0;
            boolean result = true;
            try{
                // Column 0 is the autoincrement _id, which has no field; reading it only moves pos
                // past it, so that Recid comes from column 1.
                cursor.getInt(pos++);	//  Id
                Recid         = cursor.getInt(pos++);
                Company       = cursor.getInt(pos++);
                Shop          = cursor.getInt(pos++);
                FloorNo       = cursor.getInt(pos++);
                TableNo       = cursor.getInt(pos++);
                Area          = cursor.getInt(pos++);
                TableName     = cursor.getString(pos++);
                Caption       = cursor.getString(pos++);
                CaptionForeColor       = cursor.getString(pos++);
                CaptionBackColor       = cursor.getString(pos++);
                Smoking       = cursor.getInt(pos++);
                Status        = cursor.getInt(pos++);
                SeatUsing     = cursor.getString(pos++);
                SeatCount     = cursor.getInt(pos++);
                SeatLocation  = cursor.getInt(pos++);
                SeatX         = cursor.getInt(pos++);
                SeatY         = cursor.getInt(pos++);
                X             = cursor.getInt(pos++);
                Y             = cursor.getInt(pos++);
                Height        = cursor.getInt(pos++);
                Width         = cursor.getInt(pos++);
                ImagePath     = cursor.getString(pos++);
                Memo          = cursor.getString(pos++);
                Color         = cursor.getString(pos++);
                MultiUse      = cursor.getInt(pos++);
                Preparation   = cursor.getInt(pos++);
                Usage         = cursor.getString(pos++);
                FillerX2      = cursor.getString(pos++);
                CreateDate    = cursor.getInt(pos++);
                CreateTime    = cursor.getInt(pos++);
                CreateUser    = cursor.getInt(pos++);
                UpdateDate    = cursor.getInt(pos++);
                UpdateTime    = cursor.getInt(pos++);
                UpdateUser    = cursor.getInt(pos++);
            }
            catch (Exception e) {
                result = Bf.writeLog("DBTable","ITable.ToFields(Cursor cursor)",e);
            }
            return result;
        }
        /**
         * Loads the row with this Company/Shop/FloorNo/TableNo into this object and returns it.
         * When no row matches, the fields keep whatever they held before, so a caller cannot tell
         * a miss from a stale hit by the return value.
         */
        public ITable get(int company, int shop, int floorNo, int tableNo){
            String sql = "";
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try{
                sql = "Select * From ITable ";
                sql += " Where Company=" + company;
                sql += " And Shop=" + shop;
                sql += " And FloorNo=" + floorNo;
                sql += " And TableNo=" + tableNo;

                db = Global.dbHelper.getReadableDatabase();
                cursor = db.rawQuery(sql, null);
                try{
                    // No matching row: leave the fields untouched.
                    if(cursor.getCount() == 0) return this;
                    // The unique index ITable_Pkey on these four keys allows at most one row, so
                    // this loop sets the fields once at most.
                    while(cursor.moveToNext()) {
                        this.toFields(cursor);
                    }
                }
                catch (Exception e) {
                    Bf.writeLog("DBTable","ITable.get(int company, int shop, int floorNo, int tableNo).Error",e);
                }
                finally {
                    if (cursor != null) cursor.close();
                }
            }
            catch(Exception e){
                Bf.writeLog("DBTable","ITable.get(int company, int shop, int floorNo, int tableNo).sql=" + sql,e);
            }
            finally {
                // The database is opened and closed on every call, so the cursor has to be closed
                // before this point.
                if(db != null) db.close();
            }
            return this;
        }

        /**
         * The caller owns db and its transaction; this method never opens or closes it.
         */
        public boolean insert(SQLiteDatabase db){
            boolean result = true;
            try{
                // _id is left out so that SQLite assigns it.
                ContentValues insertValues = new ContentValues();

                insertValues.put("Recid",Recid);
                insertValues.put("Company",Company);
                insertValues.put("Shop",Shop);
                insertValues.put("FloorNo",FloorNo);
                insertValues.put("TableNo",TableNo);
                insertValues.put("Area",Area);
                insertValues.put("TableName",TableName);
                insertValues.put("Caption",Caption);
                insertValues.put("CaptionForeColor",CaptionForeColor);
                insertValues.put("CaptionBackColor",CaptionBackColor);
                insertValues.put("Smoking",Smoking);
                insertValues.put("Status",Status);
                insertValues.put("SeatUsing",SeatUsing);
                insertValues.put("SeatCount",SeatCount);
                insertValues.put("SeatLocation",SeatLocation);
                insertValues.put("SeatX",SeatX);
                insertValues.put("SeatY",SeatY);
                insertValues.put("X",X);
                insertValues.put("Y",Y);
                insertValues.put("Height",Height);
                insertValues.put("Width",Width);
                insertValues.put("ImagePath",ImagePath);
                insertValues.put("Memo",Memo);
                insertValues.put("Color",Color);
                insertValues.put("MultiUse",MultiUse);
                insertValues.put("Preparation",Preparation);
                insertValues.put("Usage",Usage);
                insertValues.put("FillerX2",FillerX2);
                insertValues.put("CreateDate",CreateDate);
                insertValues.put("CreateTime",CreateTime);
                insertValues.put("CreateUser",CreateUser);
                insertValues.put("UpdateDate",UpdateDate);
                insertValues.put("UpdateTime",UpdateTime);
                insertValues.put("UpdateUser",UpdateUser);

                db.insert("ITable", null, insertValues);
            }
            catch(Exception e){
                result = Bf.writeLog("DBTable","ITable.insert",e);
            }
            return result;
        }

        /**
         * Returns two statements to run in order. The index in [1] names ITable, so it needs the
         * table from [0] to exist first.
         */
        public String[] createTable(){
            String[] sql = new String[2];
            try{
                sql[0] = "Create Table ITable (";
                // Columns must stay in the order that toFields(Cursor) reads them.
                sql[0] += " _id INTEGER PRIMARY KEY AUTOINCREMENT";
                sql[0] += ",Recid       INTEGER NOT NULL";
                sql[0] += ",Company     INTEGER NOT NULL";
                sql[0] += ",Shop        INTEGER NOT NULL";
                sql[0] += ",FloorNo     INTEGER NOT NULL";
                sql[0] += ",TableNo     INTEGER NOT NULL";
                sql[0] += ",Area        INTEGER NOT NULL";
                sql[0] += ",TableName   TEXT";
                sql[0] += ",Caption     TEXT";
                sql[0] += ",CaptionForeColor    TEXT";
                sql[0] += ",CaptionBackColor    TEXT";
                sql[0] += ",Smoking     INTEGER NOT NULL";
                sql[0] += ",Status      INTEGER NOT NULL";
                sql[0] += ",SeatUsing   TEXT";
                sql[0] += ",SeatCount   INTEGER NOT NULL";
                sql[0] += ",SeatLocation INTEGER NOT NULL";
                sql[0] += ",SeatX       INTEGER NOT NULL";
                sql[0] += ",SeatY       INTEGER NOT NULL";
                sql[0] += ",X           INTEGER NOT NULL";
                sql[0] += ",Y           INTEGER NOT NULL";
                sql[0] += ",Height      INTEGER NOT NULL";
                sql[0] += ",Width       INTEGER NOT NULL";
                sql[0] += ",ImagePath   TEXT";
                sql[0] += ",Memo        TEXT";
                sql[0] += ",Color       TEXT";
                sql[0] += ",MultiUse    INTEGER NOT NULL";
                sql[0] += ",Preparation INTEGER NOT NULL";
                sql[0] += ",Usage       TEXT";
                sql[0] += ",FillerX2    TEXT";
                sql[0] += ",CreateDate  INTEGER NOT NULL";
                sql[0] += ",CreateTime  INTEGER NOT NULL";
                sql[0] += ",CreateUser  INTEGER NOT NULL";
                sql[0] += ",UpdateDate  INTEGER NOT NULL";
                sql[0] += ",UpdateTime  INTEGER NOT NULL";
                sql[0] += ",UpdateUser  INTEGER NOT NULL";
                sql[0] += ");";

                // One row per Company, Shop, FloorNo and TableNo. A second insert with the same
                // four keys is rejected, and get depends on this.
                sql[1] = "Create Unique Index ITable_Pkey On ITable";
                sql[1] += " (Company, Shop, FloorNo, TableNo)" + ";";
            }
            catch (Exception e) {
                Bf.writeLog("DBTable","ITable.createTable",e);
            }
            return sql;
        }
        /**
         * Returns two statements to run in order: the index first, then the table it belongs to.
         */
        public String[] dropTable(){
            String[] sql = new String[2];
            try{
                sql[0] = "Drop Index ITable_Pkey" + ";";

                sql[1] = "Drop Table ITable" + ";";
            }
            catch (Exception e) {
                Bf.writeLog("DBTable","ITable.dropTable",e);
            }
            return sql;
        }

        /**
         * Replaces the whole table with the given lines. One record is built from each line in
         * this object, so afterwards the fields hold the values of the last line.
         */
        public boolean storeTable(String[] line) {
            boolean result = true;
            int cntLine = 0;
            SQLiteDatabase db = null;
            try{
                db = Global.dbHelper.getWritableDatabase();
                Bf.writeLog("DBTable","ITable.storeTable Start.Input Line Count=" + line.length);
                //テーブル削除
                try{
                    // The delete is committed in its own transaction before any insert. If the
                    // inserts that follow fail, the table stays empty instead of keeping the old
                    // rows.
                    db.beginTransaction();
                    db.execSQL("Delete from ITable");
                    db.setTransactionSuccessful();
                    db.endTransaction();
                    Bf.writeLog("DBTable", "ITable.storeTable.ITable Delete Complete");
                }
                catch (Exception e) {
                    // Stops here, so no lines are inserted on top of rows that were not deleted.
                    return Bf.writeLog("DBTable", "ITable.storeTable.ITable Delete Error", e);
                }

                try{
                    //設定
                    db.beginTransaction();

                    // All inserts share one transaction. An empty array commits an empty table.
                    for(int i = 0; i < line.length; i++){
                        //レコードセット
                        this.toFields(line[i]);
                        //レコードの追加
                        if(!this.insert(db)){
                            //エラー
                            result = false;
                        }
                        else{
                            //成功件数
                            cntLine++;
                        }
                    }
                    // Commits even when some inserts returned false. The rows that did succeed are
                    // kept, and cntLine counts them.
                    db.setTransactionSuccessful();
                    db.endTransaction();
                    if(result){
                        Bf.writeLog("DBTable","ITable.storeTable Complete.Insert Count=" + cntLine);
                    }
                    else{
                        Bf.writeLog("DBTable","ITable.storeTable Error.Insert Count=" + cntLine);
                    }
                }
                catch (Exception e) {
                    result = Bf.writeLog("DBTable", "ITable.storeTable.Insert Error", e);
                }
            }
            catch (Exception e) {
                result = Bf.writeLog("DBTable", "ITable.storeTable", e);
            }
            return result;
        }

    }


}
