/*
 * Maps rows of the SQLite tables ILanguages, ICompany, IShop, IGCost, ITable, IGList, IGListHead,
 * IGoods, IGMenu, IShopcode and ICodebook to objects with public fields, and parses tab- or
 * comma-separated text into those same objects; IReserve, IDetail and IHead only parse text. Each
 * table class runs the same cycle. toFields fills the instance from a text line or a cursor row,
 * and insert writes the instance through ContentValues. get loads one keyed row into the instance
 * and returns it, and storeTable empties the table and inserts one row per text line. createTable
 * and dropTable only return SQL strings for a caller to run. Database handles come from
 * Global.dbHelper, and the language-aware getters read Global.Self.
 */
package jp.aldanix.stafforder;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Every class nested below except IDetailSelect is a non-static inner class, so it is created
 * through an outer instance (outer.new IGoods(), for example). Code inside one of them that writes
 * new IGoodsSelfData() or new ICodebook() reuses the same outer instance. The outer class holds no
 * row state; only update and execSQL work on the database directly.
 */
public class DBTable implements Cloneable {
    /**
     * Holds the same text as the "DBTable" literal that most methods below pass to Bf.writeLog
     * directly; only execSQL and ILanguages.toFields(String[], int) use the constant.
     */
    private static final String APP_TAG = "DBTable";

    /**
     * Object.clone gives a shallow field-by-field copy; the outer class has only the static tag,
     * so the copy carries no per-instance state.
     */
    public DBTable clone() throws CloneNotSupportedException
    {
        DBTable clone = (DBTable) super.clone();

        return clone;
    }

    /**
     * Runs one UPDATE on a writable handle from Global.dbHelper and closes that handle before
     * returning. Only a result of -1 gives false, so an update that matches no rows (count 0)
     * still returns true. There is no catch block, so an exception from db.update reaches the
     * caller after the finally block has closed the handle.
     */
    public boolean update(String table,ContentValues data, String whereClause, String[] whereArgs)
    {
        boolean bq = false;

        SQLiteDatabase db = Global.dbHelper.getWritableDatabase();

        try
        {
            //SQLを実行
            int result = db.update(table, data, whereClause, whereArgs);

            //結果がエラーの場合
            if (result == -1)
            {
                bq = false;
            }
            else
            {
                // Any count other than -1, including 0, lands here; a whereClause that matches
                // three rows gives 3 and so true.
                bq = true;
            }
        }
        finally
        {
            // Closing in finally releases the handle both after a normal update and when db.update
            // throws.
            db.close();
        }

        return bq;
    }


    /**
     * Executes one raw SQL statement inside its own transaction. Returns true once the transaction
     * has been marked successful and ended. Any exception, including a syntax error in the
     * statement, is caught, and the method returns whatever Bf.writeLog returns.
     */
    public boolean execSQL(String sql)
    {
        boolean bq = false;

        // Unlike update, this method never closes the handle it obtains here.
        SQLiteDatabase db = Global.dbHelper.getWritableDatabase();

        try
        {
            //トランザクション開始
            db.beginTransaction();
            // The inner try/finally makes endTransaction run even if db.execSQL throws;
            // setTransactionSuccessful is then skipped, so endTransaction rolls the statement back
            // and the exception continues to the outer catch.
            try
            {
                //SQLを実行
                db.execSQL(sql);
                //処理完了
                db.setTransactionSuccessful();
            }
            finally
            {
                //トランザクションの終了
                db.endTransaction();
            }

            // Reached only when the statement and the commit did not throw, so true means the
            // statement ran and was committed.
            bq = true;

            // Successful statements are also passed to Bf.writeLog together with their SQL text.
            Bf.writeLog(APP_TAG, "execSQL.Complete.sql=" + sql);
        }
        catch(Exception e)
        {
            // On failure the result of Bf.writeLog becomes the method's return value, so callers
            // see whatever that method reports rather than a fixed false.
            bq = Bf.writeLog(APP_TAG, "execSQL.Error.sql=" + sql, e);
        }

        return bq;
    }


    //多言語マスタクラス
    public class ILanguages implements Cloneable {
        /**
         * One instance holds one ILanguages row. The text parser, the cursor reader, insert and
         * createTable all use this field order, Recid through UpdateUser, 41 fields in all. The
         * table's own key is the autoincrement _id column, and its unique index makes (Company,
         * Key1, Key2) identify one row.
         */
        public int Recid;
        public int Company;
        public int Key1;
        public int Key2;
        public String CName;
        public String CName2;
        public String CNamex;

        public int InputStop;
        public int Display;
        public String Color;
        public String X1;
        public String X2;
        public String X3;
        public String X4;
        public String Lang1;   //文字列1
        public String Lang2;   //文字列2
        public String Lang3;   //文字列3
        public String Lang4;   //文字列4

        public int N1;
        public int N2;
        public int N3;
        public int N4;
        public int N5;
        public int N6;
        public int N7;
        public int N8;
        public int N9;
        public int N10;
        public int N11;
        public int N12;
        public int N13;
        public int N14;
        public int N15;
        public int N16;

        public String Memo;
        public int CreateDate;
        public int CreateTime;
        public int CreateUser;
        public int UpdateDate;
        public int UpdateTime;
        public int UpdateUser;

        /**
         * Shallow copy; every field is a primitive or a String, so the copy shares no mutable
         * state with the original.
         */
        public ILanguages clone() throws CloneNotSupportedException
        {
            ILanguages clone = (ILanguages) super.clone();

            return clone;
        }

        /**
         * Parses from the first field; the return value is the index just past the last field
         * consumed, 41 for a complete line.
         */
        public int toFields(String value)
        {
            int index = 0;

            return toFields(value, index);
        }

        /**
         * The line passes through Bf.CharPack(value, false) before the tab split. String.split
         * drops trailing empty strings, so a line ending in empty fields yields a shorter array,
         * and those trailing fields get the defaults below; for example "1\t2\t\t" splits to
         * ["1","2"].
         */
        public int toFields(String value,int from)
        {
            value = Bf.CharPack(value, false);
            String[] listValue = value.split("\t");

            return toFields(listValue,from);
        }

        // 数値項目は変換前に位置を進めるので、変換に失敗しても返す位置はその項目の次になる
        public int toFields(String[] listValue,int from)
        {
            // index walks through listValue; each of the 41 fields either consumes one entry or,
            // once the array is exhausted, takes 0 or "".
            int index = from;

            try
            {
                // Worked case: listValue ["7","1","20"] with from 0 sets Recid 7, Company 1 and
                // Key1 20, leaving index at 3. Every later check then fails, so Key2 and all
                // numeric fields get 0, all text fields get "", and the method returns 3.
                if(listValue.length <= index)
                {Recid = 0;} else
                {
                    Recid = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {Company = 0;} else
                {
                    Company = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {Key1 = 0;} else
                {
                    Key1 = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {Key2 = 0;} else
                {
                    Key2 = Bf.toInt32(listValue[index++]);
                }

                // Text fields are copied exactly as split, with no trimming; an empty field
                // between two tabs gives "", the same as a missing field.
                if(listValue.length <= index)
                {CName = "";} else
                {
                    CName = listValue[index];
                    index++;
                }

                if(listValue.length <= index)
                {CName2 = "";} else
                {
                    CName2 = listValue[index];
                    index++;
                }

                if(listValue.length <= index)
                {CNamex = "";} else
                {
                    CNamex = listValue[index];
                    index++;
                }

                if(listValue.length <= index)
                {InputStop = 0;} else
                {
                    InputStop = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {Display = 0;} else
                {
                    Display = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {Color = "";} else
                {
                    Color = listValue[index];
                    index++;
                }

                if(listValue.length <= index)
                {X1 = "";} else
                {
                    X1 = listValue[index];
                    index++;
                }

                if(listValue.length <= index)
                {X2 = "";} else
                {
                    X2 = listValue[index];
                    index++;
                }

                if(listValue.length <= index)
                {X3 = "";} else
                {
                    X3 = listValue[index];
                    index++;
                }

                if(listValue.length <= index)
                {X4 = "";} else
                {
                    X4 = listValue[index];
                    index++;
                }

                if(listValue.length <= index)
                {Lang1 = "";} else
                {
                    Lang1 = listValue[index];
                    index++;
                }

                if(listValue.length <= index)
                {Lang2 = "";} else
                {
                    Lang2 = listValue[index];
                    index++;
                }

                if(listValue.length <= index)
                {Lang3 = "";} else
                {
                    Lang3 = listValue[index];
                    index++;
                }

                if(listValue.length <= index)
                {Lang4 = "";} else
                {
                    Lang4 = listValue[index];
                    index++;
                }

                // N1 to N16 are read in numeric order; a full line from index 0 puts N1 at index
                // 18 and N16 at index 33.
                if(listValue.length <= index)
                {N1 = 0;} else
                {
                    N1 = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {N2 = 0;} else
                {
                    N2 = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {N3 = 0;} else
                {
                    N3 = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {N4 = 0;} else
                {
                    N4 = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {N5 = 0;} else
                {
                    N5 = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {N6 = 0;} else
                {
                    N6 = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {N7 = 0;} else
                {
                    N7 = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {N8 = 0;} else
                {
                    N8 = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {N9 = 0;} else
                {
                    N9 = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {N10 = 0;} else
                {
                    N10 = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {N11 = 0;} else
                {
                    N11 = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {N12 = 0;} else
                {
                    N12 = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {N13 = 0;} else
                {
                    N13 = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {N14 = 0;} else
                {
                    N14 = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {N15 = 0;} else
                {
                    N15 = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {N16 = 0;} else
                {
                    N16 = Bf.toInt32(listValue[index++]);
                }

                // Memo sits at index 34 of a full line, between N16 and the six audit numbers.
                if(listValue.length <= index)
                {Memo = "";} else
                {
                    Memo = listValue[index];
                    index++;
                }

                // The create and update date, time and user values close every record and are read
                // like any other int.
                if(listValue.length <= index)
                {CreateDate = 0;} else
                {
                    CreateDate = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {CreateTime = 0;} else
                {
                    CreateTime = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {CreateUser = 0;} else
                {
                    CreateUser = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {UpdateDate = 0;} else
                {
                    UpdateDate = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {UpdateTime = 0;} else
                {
                    UpdateTime = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {UpdateUser = 0;} else
                {
                    UpdateUser = Bf.toInt32(listValue[index++]);
                }

                // For a complete record read from position from, this returns from + 41, so the
                // index can be passed on to parse whatever follows in the same array.
                return index;
            }
            catch(Exception e)
            {
                // On an exception, the fields assigned before the failure keep their new values
                // and the later ones keep whatever they held before the call; nothing is reset.
                Bf.writeLog(APP_TAG, "ILanguages.ToFields(String[] fields, int cx)",e);
                return index;
            }

        }

	   	/**
	   	 * Reads the current cursor row by column position, so the cursor must come from Select *
	   	 * against a table built by createTable, whose first column is _id. Returns true after all
	   	 * 42 columns are read. If a column is missing or unreadable, the exception is caught and
	   	 * the Bf.writeLog result is returned, with earlier fields already overwritten.
	   	 */
	   	public boolean toFields(Cursor cursor){
	   		try{
		   		// i counts columns from 0; each getter uses i and then advances it.
		   		int i = 0;
		   		// Column 0 is _id, so this first read stores _id into Recid and the next line
		   		// overwrites it with the Recid column; the net result is the same as skipping _id.
		   		Recid = cursor.getInt(i++);
		   		Recid = cursor.getInt(i++);
		   		Company = cursor.getInt(i++);
		   		Key1 = cursor.getInt(i++);
		   		Key2 = cursor.getInt(i++);
		   		
		   		// The TEXT columns have no NOT NULL constraint, so a stored NULL can come back as
		   		// null here, whereas the text parser never leaves a string null.
		   		CName = cursor.getString(i++);
		   		CName2 = cursor.getString(i++);
		   		CNamex = cursor.getString(i++);
		   		InputStop = cursor.getInt(i++);
		   		Display = cursor.getInt(i++);
		   		
		   		Color = cursor.getString(i++);
		   		X1 = cursor.getString(i++);
		   		X2 = cursor.getString(i++);
		   		X3 = cursor.getString(i++);
		   		X4 = cursor.getString(i++);
		   		
		   		Lang1 = cursor.getString(i++);
		   		Lang2 = cursor.getString(i++);
		   		Lang3 = cursor.getString(i++);
		   		Lang4 = cursor.getString(i++);
		   		// The N columns are declared INTEGER NOT NULL, so no row can hold NULL in them.
		   		N1 = cursor.getInt(i++);
		   		N2 = cursor.getInt(i++);
		   		N3 = cursor.getInt(i++);
		   		N4 = cursor.getInt(i++);
		   		N5 = cursor.getInt(i++);
		   		N6 = cursor.getInt(i++);
		   		N7 = cursor.getInt(i++);
		   		N8 = cursor.getInt(i++);
		   		N9 = cursor.getInt(i++);
		   		N10 = cursor.getInt(i++);
		   		N11 = cursor.getInt(i++);
		   		N12 = cursor.getInt(i++);
		   		N13 = cursor.getInt(i++);
		   		N14 = cursor.getInt(i++);
		   		N15 = cursor.getInt(i++);
		   		N16 = cursor.getInt(i++);
		   		Memo = cursor.getString(i++);
		   		
		   		CreateDate = cursor.getInt(i++); // 作成日
		   		CreateTime = cursor.getInt(i++); // 作成時刻
		   		CreateUser = cursor.getInt(i++); // 作成者 Users(Recid)
		   		UpdateDate = cursor.getInt(i++); // 更新日
		   		UpdateTime = cursor.getInt(i++); // 更新時刻
		   		UpdateUser = cursor.getInt(i++); // 更新者 Users(Recid)
	   		}catch (Exception ex){
	   			return Bf.writeLog("DBTable","ILanguages.ToFields(Cursor cursor)",ex);
	   		}
	   		return true;
	   	}

	   	//***********************************************************//
	   	//インスタンスの取得
	   	//***********************************************************//
	   	public ILanguages get(int company, int key1, int key2 ){

	   		// Loads the row whose (Company, Key1, Key2) match into this instance and returns this.
	   		// Every matching row is copied in turn, and the unique index allows at most one. When
	   		// none matches, the fields keep what they held before: a fresh instance comes back
	   		// with zeros and null strings, and the return value alone cannot tell "not found".
	   		String sSQL;
	   		SQLiteDatabase dbi = null;

	   		try{
	   			// The int arguments are concatenated straight into the SQL text; only ints reach
	   			// this string.
	   			sSQL="Select * From ILanguages ";
	   			sSQL = sSQL +" Where Company="+company;
	   			sSQL = sSQL +"   And Key1="+key1;
	   			sSQL = sSQL +"   And Key2="+key2;

	   		    /********************************************************/
	   			/* 必ず database open から始める                           */
	   			/********************************************************/
	       		dbi = Global.dbHelper.getReadableDatabase();
	       		//クエリ
	   			Cursor cursor = dbi.rawQuery(sSQL,null);
	   			try{
	                // For an empty result the count check skips the loop; moveToNext would also
	                // return false at once.
	                if(cursor.getCount()!=0){
	                    while (cursor.moveToNext()){
	       	    		    // The boolean from toFields(Cursor) is not checked, so a failed column
	       	    		    // read still ends with this returned and partly updated.
	       	    		    toFields(cursor);
	                    }
	                }
	   	       	}catch(Exception ex){
		        	// Errors while reading rows are caught here so the finally below still closes
		        	// the cursor; the outer catch covers failures opening the database or running
		        	// the query.
		        	Bf.writeLog("DBTable","ILanguages.get(int company, int key1, int key2).Error",ex);
	   	       	}finally{
		        	// The cursor is closed before the database handle, which the outer finally
		        	// closes.
		        	if (cursor!=null) cursor.close();
	   	       	}

	   	   	}catch(Exception ex){
	   		    Bf.writeLog("DBTable","ILanguages.get(int company, int key1, int key2)",ex);
	   	    }finally{
		        // The finally runs on every path, so the readable handle is closed even after a
		        // caught error.
		        if (dbi!=null) dbi.close();
		    }
	   		return this;
	   	} 

	   	//***********************************************************//
	   	//インサート
	   	//***********************************************************//
	   	public boolean insert(SQLiteDatabase dbWrite){
	   		// Writes the current field values as one new row through the caller's open handle. The
	   		// caller owns the handle and any transaction, and nothing is closed here. _id is left
	   		// out so SQLite assigns it.
	   		try{
	   			// ContentValues is keyed by column name, so the order of these puts does not
	   			// matter, unlike the cursor reader; only the names must equal the createTable
	   			// columns.
	   			ContentValues values = new ContentValues();
	   		    values.put("Recid",Recid);	  
	   		    values.put("Company",Company);	
	   		    values.put("Key1",Key1);	     		        		    
	   		    values.put("Key2",Key2);
	   		    values.put("CName",CName);	    
		   		values.put("CName2",CName2);
		   		values.put("CNamex",CNamex);
		   		values.put("InputStop",InputStop);
		   		values.put("Display",Display);
		   		
		   		values.put("Color",Color);
		   		values.put("X1",X1);
		   		values.put("X2",X2);
		   		values.put("X3",X3);
		   		values.put("X4",X4);
		   		
		   		values.put("Lang1",Lang1);
		   		values.put("Lang2",Lang2);
		   		values.put("Lang3",Lang3);
		   		values.put("Lang4",Lang4);
		   		values.put("N1",N1);
		   		values.put("N2",N2);
		   		values.put("N3",N3);
		   		values.put("N4",N4);
		   		values.put("N5",N5);
		   		values.put("N6",N6);
		   		values.put("N7",N7);
		   		values.put("N8",N8);
		   		values.put("N9",N9);
		   		values.put("N10",N10);
		   		values.put("N11",N11);
		   		values.put("N12",N12);
		   		values.put("N13",N13);
		   		values.put("N14",N14);
		   		values.put("N15",N15);
		   		values.put("N16",N16);
		   		values.put("Memo",Memo);
		   		
		   		values.put("CreateDate",CreateDate); // 作成日
		   		values.put("CreateTime",CreateTime); // 作成時刻
		   		values.put("CreateUser",CreateUser); // 作成者 Users(Recid)
		   		values.put("UpdateDate",UpdateDate); // 更新日
		   		values.put("UpdateTime",UpdateTime); // 更新時刻
		   		values.put("UpdateUser",UpdateUser); // 更新者 Users(Recid)
		   		//インサートの実施
		   		dbWrite.insert("ILanguages", null, values);
	   		}catch(Exception ex){
	   		    // Any exception while building the values or inserting ends here, and the
	   		    // Bf.writeLog result is returned.
	   		    return Bf.writeLog("DBTable","ILanguages.insert",ex);
	   	    }

	   		// true means only that no exception was raised. SQLiteDatabase.insert signals a
	   		// refused row, such as one that repeats an existing (Company, Key1, Key2), by
	   		// returning -1 rather than throwing, and that value is not read.
	   		return true;
	   	}

	   	//***********************************************************//
	   	//テーブルの作成
	   	//***********************************************************//
	   	public String[] createTable(){
	   		// Returns two statements for a caller to run in order: [0] creates the table and [1]
	   		// creates its unique index, which needs the table to exist. Nothing is executed here.
	   		String[] sSQL = new String[2];
	   		try{
	   			sSQL[0]="Create Table ILanguages (";
	   			// _id is column 0, which is why every cursor reader in these classes reads or
	   			// skips one column before Recid.
	   			sSQL[0]=sSQL[0] +" _id INTEGER PRIMARY KEY AUTOINCREMENT";
	   			// The integer columns are NOT NULL; Java int fields cannot be null, so inserts
	   			// from this class always supply a value for them.
	   			sSQL[0]=sSQL[0] +",Recid       INTEGER NOT NULL";
	   			sSQL[0]=sSQL[0] +",Company     INTEGER NOT NULL";
	   			sSQL[0]=sSQL[0] +",Key1        INTEGER NOT NULL";
	   			sSQL[0]=sSQL[0] +",Key2        INTEGER NOT NULL";

	   			sSQL[0]=sSQL[0] +",CName       TEXT";
	   			sSQL[0]=sSQL[0] +",CName2      TEXT";
	   			sSQL[0]=sSQL[0] +",CNamex      TEXT";
	   			sSQL[0]=sSQL[0] +",InputStop   INTEGER NOT NULL";
	   			sSQL[0]=sSQL[0] +",Display     INTEGER NOT NULL";

	   			sSQL[0]=sSQL[0] +",Color       TEXT";
	   			sSQL[0]=sSQL[0] +",X1          TEXT";
	   			sSQL[0]=sSQL[0] +",X2          TEXT";
	   			sSQL[0]=sSQL[0] +",X3          TEXT";
	   			sSQL[0]=sSQL[0] +",X4          TEXT";

	   			sSQL[0]=sSQL[0] +",Lang1       TEXT";
	   			sSQL[0]=sSQL[0] +",Lang2       TEXT";
	   			sSQL[0]=sSQL[0] +",Lang3       TEXT";
	   			sSQL[0]=sSQL[0] +",Lang4       TEXT";
	   			sSQL[0]=sSQL[0] +",N1          INTEGER NOT NULL";
	   			
	   			sSQL[0]=sSQL[0] +",N2          INTEGER NOT NULL";
	   			sSQL[0]=sSQL[0] +",N3          INTEGER NOT NULL";
	   			sSQL[0]=sSQL[0] +",N4          INTEGER NOT NULL";
	   			sSQL[0]=sSQL[0] +",N5          INTEGER NOT NULL";
	   			sSQL[0]=sSQL[0] +",N6          INTEGER NOT NULL";
	   			
	   			sSQL[0]=sSQL[0] +",N7          INTEGER NOT NULL";
	   			sSQL[0]=sSQL[0] +",N8          INTEGER NOT NULL";
	   			sSQL[0]=sSQL[0] +",N9          INTEGER NOT NULL";
	   			sSQL[0]=sSQL[0] +",N10         INTEGER NOT NULL";
	   			sSQL[0]=sSQL[0] +",N11         INTEGER NOT NULL";
	   			
	   			sSQL[0]=sSQL[0] +",N12         INTEGER NOT NULL";
	   			sSQL[0]=sSQL[0] +",N13         INTEGER NOT NULL";
	   			sSQL[0]=sSQL[0] +",N14         INTEGER NOT NULL";
	   			sSQL[0]=sSQL[0] +",N15         INTEGER NOT NULL";
	   			sSQL[0]=sSQL[0] +",N16         INTEGER NOT NULL";     

	   			sSQL[0]=sSQL[0] +",Memo        TEXT";
		   		
	   			sSQL[0]=sSQL[0] +",CreateDate  INTEGER NOT NULL";
	   			sSQL[0]=sSQL[0] +",CreateTime  INTEGER NOT NULL";
	   			sSQL[0]=sSQL[0] +",CreateUser  INTEGER NOT NULL";
	   			sSQL[0]=sSQL[0] +",UpdateDate  INTEGER NOT NULL";
	   			sSQL[0]=sSQL[0] +",UpdateTime  INTEGER NOT NULL";
	   			sSQL[0]=sSQL[0] +",UpdateUser  INTEGER NOT NULL";
	   			
	   			sSQL[0]=sSQL[0] +");"; 
	 
	   			// The unique index on (Company, Key1, Key2) is what limits get to one row and what
	   			// refuses a second row with the same three keys.
	   			sSQL[1]="Create Unique Index ILanguages_Pkey On ILanguages";
	   			sSQL[1]=sSQL[1] +" (Company, Key1, Key2);";
	   		}catch(Exception ex){
	   			Bf.writeLog("DBTable","ILanguages.createTable",ex);
	   	    }
	   		return sSQL;
	   	}

	   	//***********************************************************//
	   	//テーブルのドロップ
	   	//***********************************************************//
	   	public String[] dropTable(){

	   		// Returns the DROP statements in dependency order: [0] drops the index and [1] the
	   		// table. Neither uses IF EXISTS, so running them on a database that lacks either
	   		// object makes that statement fail.
	   		String[] sSQL = new String[2];
	   		try{
	   			sSQL[0]="Drop Index ILanguages_Pkey;"; 
	   			sSQL[1]="Drop Table ILanguages;"; 
	   	    }catch(Exception ex){
	   	    	Bf.writeLog("DBTable","ILanguages.dropTable",ex);
	   	    }
	   	    return sSQL;		
	    } 

	    //***********************************************************//
	    //テーブルの一括登録
	    //***********************************************************//
	    public boolean storeTable(String sLine[]) {
		    // Replaces the whole ILanguages table with the given lines. One committed transaction
		    // deletes every row; a second transaction parses each line into this instance with
		    // toFields(String) and inserts it. Returns true only when the delete succeeded and
		    // every insert returned true, and afterwards this instance holds the last line's
		    // values.
		    try{
		        // Stays true until an insert reports false; the remaining lines are still
		        // processed after a failure.
		        boolean bDataOk = true; //成功なら true
		        // Counts the inserts that returned true, for the completion message.
		        int iInsData = 0;

			    /********************************************************/
			    /* 毎回OpenDatabaseすることを避けるための                     */
		        /* SQLiteDatabase型の WriteableDatabase                 */
			    /********************************************************/
		        SQLiteDatabase mDB;
		        // This method never closes the writable handle.
		        mDB = Global.dbHelper.getWritableDatabase();

				// sLine.length is read here, so a null array throws before anything is deleted,
				// and the outer catch returns the Bf.writeLog result.
				Bf.writeLog("DBTable","ILanguages.storeTable Start.Input Line Count="+sLine.length);
		        
				try{
					//DELETE
			        mDB.beginTransaction();
	    		    try{
	    		    // The delete runs in its own transaction and is committed before any insert
	    		    // starts. Once the insert phase begins the old rows are gone, and a failure
	    		    // after this point cannot bring them back.
	    		    mDB.execSQL("Delete from ILanguages");
				  
					mDB.setTransactionSuccessful();
			        }finally{
			        mDB.endTransaction();
			        }
				    Bf.writeLog("DBTable","ILanguages.storeTable.ILanguages Delete Complete");	        
				}catch(Exception ex){
				    // If the delete fails, endTransaction rolls it back, the old rows stay, and
				    // the method returns without inserting anything.
				    return Bf.writeLog("DBTable","ILanguages.storeTable.ILanguages Delete Error",ex);
				}

			    	/********************************************************/
			    	/* トランザクション開始                                   */
			    	/********************************************************/
					try{
					    // All inserts share one transaction, so the new rows are committed
					    // together.
					    mDB.beginTransaction();

					    for(int i=0;i< sLine.length;i++){
  					        // Each line overwrites every field of this instance. The returned
  					        // index is not used, and a line with too few fields still inserts,
  					        // with 0 and "" for the missing ones.
  					        toFields(sLine[i]);
					        // A failed insert is recorded but does not stop the loop or the
					        // transaction; rows that did insert are still committed below.
					        if(insert(mDB)==false){
					    	    bDataOk = false;
					        }else{
					    	    iInsData = iInsData + 1;
					        }
					    }

			    	/********************************************************/
					/* ここまで来れば、commitする                             */
			    	/********************************************************/
					    mDB.setTransactionSuccessful();
					    // The transaction was marked successful just above, so ending it commits
					    // every row inserted in the loop.
					    mDB.endTransaction();

					    // Example: three lines where the second insert returns false leave
					    // iInsData at 2 and pass the Error message to Bf.writeLog. The method
					    // returns false, yet the two inserted rows are committed.
					    if(bDataOk){
						    Bf.writeLog("DBTable","ILanguages.storeTable Complete.Insert Count="+iInsData);
					    }else{
						    Bf.writeLog("DBTable","ILanguages.storeTable Error.Insert Count="+iInsData);
					    };
					}catch (Exception ex){
					    // An exception during inserting is caught here, and its Bf.writeLog result
					    // replaces bDataOk.
					    bDataOk = Bf.writeLog("DBTable","ILanguages.storeTable.Insert Error",ex);
					}

					return bDataOk;
			   
			}catch(Exception ex){
			    return Bf.writeLog("DBTable","ILanguages.storeTable",ex);
			}
		}
    }

	/************************************/
    /*** テーブル：ICompany 外部参照      ***/
	/************************************/ 
	public class ICompany implements Cloneable {
	   	/**
	   	 * Fields with initializers start at 0, but the String fields stay null until toFields or
	   	 * get sets them. The unique index is on Company alone, so get(company) finds at most one
	   	 * row.
	   	 */
	   	public int    Recid = 0;
	   	public int    Company = 0;    // 会社コード
	   	public String CompanyName;     // 会社名
	   	public String Zip;             // 郵便番号
	   	public String Address1;        // 住所1
	   	public String Address2;        // 住所2
	   	public String TelC;            // 電話番号
	   	public String TelD;            // 電話番号（ダイアルイン）
	   	public String Fax;             // FAX番号
	   	public String EMailEtc;       // EMail アドレス その他
	   	public String EMailContact;   // EMail アドレス お問い合わせ
	   	public String EMailSupport;   // EMail アドレス サポート
	   	public String URLHomePage;    // URL
	   	public String Message1;       // バナー文字列1
	   	public String Message2;       // バナー文字列2
	   	public String Message3;       // バナー文字列3
	   	public String Message4;       // バナー文字列4

	   	public String DYaku;          // 代表者役職名
	   	public String DName;          // 代表者名
	   	/**
	   	 * User sits between GGroup and KGroup in the text, cursor and table order, not beside
	   	 * DName as declared here.
	   	 */
	   	public int    User = 0;       // 代表ユーザ Users(Recid)
	   
	   	public String Comment1;       // コメント１
	   	public String Comment2;       // コメント２
	   	public String Comment3;       // コメント３
	   	public String Comment4;       // コメント４
	   	public String Comment5;       // コメント５
	   	public String Comment6;       // コメント６
	   	public String Memo;
	   	public int    InputStop = 0;  // 入力しない
	   	public int    Flg1 = 0;
	   	public int    Flg2 = 0;
	   	public int    Flg3 = 0;
	   	public int    Flg4 = 0;
	   	
	   	public int    Flg5 = 0;
	   	public int    Flg6 = 0;
	   	public int    Flg7 = 0;
	   	public int    Flg8 = 0;
	   
	   	public int    Filler1 = 0;
	   	public int    Filler2 = 0;
	   	public int    Filler3 = 0;
	   	public int    Filler4 = 0;
	   	public String FillerX1;
	   	public String FillerX2;
	   	public String FillerX3;
	   	public String FillerX4;
	   	
	   	public String Color;
	   	public int    GCode = 0;      // グループ会社コード
	   	public int    KGroup = 0;     // 関係するグループ：顧客
	   	public int    GGroup = 0;     //              商品
	   	//ともに、GroupCode(RECID)
	   	
	   	public int    TDate = 0;      // 末運日      System
	   	public int    TMonth = 0;     // 末運年月    System
	   	public int    NDate = 0;      // 次回処理日
	   	public int    LastCustNo = 0; // 最終得意先No(Recid)
	   	public int    LastSNo1 = 0;   // 最終売上伝票No
	   	public int    LastSNo2 = 0;   // 最終仕入伝票No
	   	public int    LastSNo3 = 0;   // 最終棚卸         No
	   	public int    LastSNo4 = 0;   // 最終商品         No
	   	
	   	public int    MDate = 0;      // 月末請求日
	   	public int    AShop = 0;      // 親店区分
	   	public int    HShop = 0;      // 本店区分
	   	public int    ZMonth = 0;     // 前回締め
	   	public int    ZDate = 0;      // 前回締め日
	   	
	   	public int    KDate = 0;      // 契約日
	   	public int    YDate = 0;      // 解約日
	   	public int    CreateDate = 0; // 作成日
	   	public int    CreateTime = 0; // 作成時刻
	   	public int    CreateUser = 0; // 作成者 Users(Recid)
	   	public int    UpdateDate = 0; // 更新日
	   	public int    UpdateTime = 0; // 更新時刻
	   	public int    UpdateUser = 0; // 更新者 Users(Recid)
	   	
	   	/**
	   	 * Shallow copy; all fields are primitives or Strings, so the clone can change without
	   	 * affecting this row.
	   	 */
	   	public ICompany clone() throws CloneNotSupportedException{
	   	   	ICompany clone = (ICompany)super.clone();
	   	   	return clone;
	   	}
	   	
	   	/**
	   	 * Same as toFields(resData, 0).
	   	 */
	   	public int toFields(String resData){
	   		int BeforeRow = 0;
	   		// BeforeRow is passed through as the start index into the split array.
	   		return toFields(resData,BeforeRow);
	   	};
	   	
	    /********************************************************/
		/* resDataのいろんなフォーマットに対応できるtoFields        */
		/********************************************************/
	   	public int toFields(String resData, int BeforeRow){
			//解凍
			resData = Bf.CharPack(resData,false);
			//分解
			String[] args = resData.split("\t");
			//各フィールドに転送
	    	return toFields(args,BeforeRow);		
	   	}

		//項目が不足する場合は 0 / "" を設定する。列の順は toFields(Cursor)・insert・createTable と同じ。
		public int toFields(String[] fields, int cx)
		{
			// Each field follows one rule: if the array has run out (length <= cx) the field gets
			// 0 or "", otherwise it takes fields[cx] and cx advances. Once one field is missing,
			// every later one is missing too, so defaults only ever fill the tail of the record.
			try
			{
				// Worked case: fields ["5","12","Main"] from cx 0 set Recid 5, Company 12 and
				// CompanyName "Main". InputStop and everything after it take 0 or "", and the
				// method returns 3.
				Recid        = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				Company      = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				CompanyName  = (fields.length <= cx) ? "" : fields[cx++];
				// InputStop, HShop, AShop, GCode, GGroup, User and KGroup come right after
				// CompanyName, which follows the table columns rather than the declaration order.
				InputStop    = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				HShop        = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				AShop        = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				GCode        = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				GGroup       = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				User         = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				KGroup       = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				Zip          = (fields.length <= cx) ? "" : fields[cx++];
				Address1     = (fields.length <= cx) ? "" : fields[cx++];
				Address2     = (fields.length <= cx) ? "" : fields[cx++];
				// TelD comes before TelC in the text even though TelC is declared first; keep this
				// order in step with createTable and the cursor reader when adding fields.
				TelD         = (fields.length <= cx) ? "" : fields[cx++];
				TelC         = (fields.length <= cx) ? "" : fields[cx++];
				Fax          = (fields.length <= cx) ? "" : fields[cx++];
				DYaku        = (fields.length <= cx) ? "" : fields[cx++];
				DName        = (fields.length <= cx) ? "" : fields[cx++];
				Comment1     = (fields.length <= cx) ? "" : fields[cx++];
				Comment2     = (fields.length <= cx) ? "" : fields[cx++];
				Comment3     = (fields.length <= cx) ? "" : fields[cx++];
				Comment4     = (fields.length <= cx) ? "" : fields[cx++];
				Comment5     = (fields.length <= cx) ? "" : fields[cx++];
				Comment6     = (fields.length <= cx) ? "" : fields[cx++];
				Message1     = (fields.length <= cx) ? "" : fields[cx++];
				Message2     = (fields.length <= cx) ? "" : fields[cx++];
				Message3     = (fields.length <= cx) ? "" : fields[cx++];
				Message4     = (fields.length <= cx) ? "" : fields[cx++];
				URLHomePage  = (fields.length <= cx) ? "" : fields[cx++];
				EMailSupport = (fields.length <= cx) ? "" : fields[cx++];
				EMailContact = (fields.length <= cx) ? "" : fields[cx++];
				EMailEtc     = (fields.length <= cx) ? "" : fields[cx++];
				// A complete record from index 0 puts LastCustNo at index 32, right after the
				// three e-mail fields.
				LastCustNo   = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				LastSNo1     = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				LastSNo2     = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				LastSNo3     = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				LastSNo4     = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				Flg1         = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				Flg2         = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				Flg3         = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				Flg4         = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				Flg5         = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				Flg6         = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				Flg7         = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				Flg8         = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				Memo         = (fields.length <= cx) ? "" : fields[cx++];
				Color        = (fields.length <= cx) ? "" : fields[cx++];
				Filler1      = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				Filler2      = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				Filler3      = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				Filler4      = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				FillerX1     = (fields.length <= cx) ? "" : fields[cx++];
				FillerX2     = (fields.length <= cx) ? "" : fields[cx++];
				FillerX3     = (fields.length <= cx) ? "" : fields[cx++];
				FillerX4     = (fields.length <= cx) ? "" : fields[cx++];
				KDate        = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				MDate        = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				YDate        = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				ZDate        = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				ZMonth       = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				TDate        = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				TMonth       = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				NDate        = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				CreateDate   = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				CreateTime   = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				CreateUser   = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				UpdateDate   = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				UpdateTime   = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				// A complete record from index 0 ends here with cx at 69.
				UpdateUser   = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
			}
			catch (Exception ex)
			{
				// The cx++ inside each argument runs before Bf.toInt32 is called, so if a
				// conversion throws, cx is already past the failing field, and the fields after it
				// keep their previous values.
				Bf.writeLog("DBTable", "ICompany.ToFields(String[] fields, int cx)", ex);
			}
			// Returns the index of the next unread entry, whether parsing finished or stopped
			// early.
			return cx;
		}

		/**
		 * Reads one cursor row by position; the order after _id must match createTable. bSt stays
		 * true unless an exception occurs, in which case the Bf.writeLog result is returned and
		 * the fields read so far keep their new values.
		 */
		public boolean toFields(Cursor cursor)
		{
			int iFld = 0;
			boolean bSt = true;
			try
			{
				iFld = 0;
				// Reads and discards column 0 (_id) so that iFld points at Recid.
				cursor.getInt(iFld);							iFld++;	//_id自動連番
				Recid			= cursor.getInt(iFld);			iFld++;
				Company			= cursor.getInt(iFld);			iFld++;
				CompanyName		= cursor.getString(iFld);		iFld++;
				InputStop		= cursor.getInt(iFld);			iFld++;
				HShop			= cursor.getInt(iFld);			iFld++;
				AShop			= cursor.getInt(iFld);			iFld++;
				GCode			= cursor.getInt(iFld);			iFld++;
				GGroup			= cursor.getInt(iFld);			iFld++;
				User			= cursor.getInt(iFld);			iFld++;
				KGroup			= cursor.getInt(iFld);			iFld++;
				Zip				= cursor.getString(iFld);		iFld++;
				Address1		= cursor.getString(iFld);		iFld++;
				Address2		= cursor.getString(iFld);		iFld++;
				TelD			= cursor.getString(iFld);		iFld++;
				TelC			= cursor.getString(iFld);		iFld++;
				Fax				= cursor.getString(iFld);		iFld++;
				DYaku			= cursor.getString(iFld);		iFld++;
				DName			= cursor.getString(iFld);		iFld++;
				Comment1		= cursor.getString(iFld);		iFld++;
				Comment2		= cursor.getString(iFld);		iFld++;
				Comment3		= cursor.getString(iFld);		iFld++;
				Comment4		= cursor.getString(iFld);		iFld++;
				Comment5		= cursor.getString(iFld);		iFld++;
				Comment6		= cursor.getString(iFld);		iFld++;
				Message1		= cursor.getString(iFld);		iFld++;
				Message2		= cursor.getString(iFld);		iFld++;
				Message3		= cursor.getString(iFld);		iFld++;
				Message4		= cursor.getString(iFld);		iFld++;
				URLHomePage		= cursor.getString(iFld);		iFld++;
				EMailSupport	= cursor.getString(iFld);		iFld++;
				EMailContact	= cursor.getString(iFld);		iFld++;
				EMailEtc		= cursor.getString(iFld);		iFld++;
				LastCustNo		= cursor.getInt(iFld);			iFld++;
				LastSNo1		= cursor.getInt(iFld);			iFld++;
				LastSNo2		= cursor.getInt(iFld);			iFld++;
				LastSNo3		= cursor.getInt(iFld);			iFld++;
				LastSNo4		= cursor.getInt(iFld);			iFld++;
				Flg1			= cursor.getInt(iFld);			iFld++;
				Flg2			= cursor.getInt(iFld);			iFld++;
				Flg3			= cursor.getInt(iFld);			iFld++;
				Flg4			= cursor.getInt(iFld);			iFld++;
				Flg5			= cursor.getInt(iFld);			iFld++;
				Flg6			= cursor.getInt(iFld);			iFld++;
				Flg7			= cursor.getInt(iFld);			iFld++;
				Flg8			= cursor.getInt(iFld);			iFld++;
				Memo			= cursor.getString(iFld);		iFld++;
				Color			= cursor.getString(iFld);		iFld++;
				Filler1			= cursor.getInt(iFld);			iFld++;
				Filler2			= cursor.getInt(iFld);			iFld++;
				Filler3			= cursor.getInt(iFld);			iFld++;
				Filler4			= cursor.getInt(iFld);			iFld++;
				FillerX1		= cursor.getString(iFld);		iFld++;
				FillerX2		= cursor.getString(iFld);		iFld++;
				FillerX3		= cursor.getString(iFld);		iFld++;
				FillerX4		= cursor.getString(iFld);		iFld++;
				KDate			= cursor.getInt(iFld);			iFld++;
				MDate			= cursor.getInt(iFld);			iFld++;
				YDate			= cursor.getInt(iFld);			iFld++;
				ZDate			= cursor.getInt(iFld);			iFld++;
				ZMonth			= cursor.getInt(iFld);			iFld++;
				TDate			= cursor.getInt(iFld);			iFld++;
				TMonth			= cursor.getInt(iFld);			iFld++;
				NDate			= cursor.getInt(iFld);			iFld++;
				CreateDate		= cursor.getInt(iFld);			iFld++;
				CreateTime		= cursor.getInt(iFld);			iFld++;
				CreateUser		= cursor.getInt(iFld);			iFld++;
				UpdateDate		= cursor.getInt(iFld);			iFld++;
				UpdateTime		= cursor.getInt(iFld);			iFld++;
				// UpdateUser is column 69, the last of 70 columns counting _id.
				UpdateUser		= cursor.getInt(iFld);			iFld++;
			}
			catch (Exception ex)
			{
				bSt = Bf.writeLog("DBTable", "ICompany.ToFields(Cursor cursor)", ex);
			}
			return bSt;
		}
		/**
		 * Loads the ICompany row for one company code into this instance and returns this. Company
		 * alone is the unique key, so at most one row matches. If none does, the fields keep their
		 * earlier values and the return value looks the same.
		 */
		public ICompany get(int company)
		{
			// c_ProcName keeps the inner and outer messages passed to Bf.writeLog consistent.
			final String		c_ProcName	= "ICompany.get(int company)";
			SQLiteDatabase	db			= null;
			try
			{
				String sql = "Select * From ICompany ";
				// company is an int, concatenated directly into the WHERE clause.
				sql += " Where Company="+company;

				// A readable handle is requested for each call and released in the outer finally.
				db = Global.dbHelper.getReadableDatabase();
				final Cursor	cursor	= db.rawQuery(sql, null);
				try
				{
					if (cursor.getCount() != 0)
					{
						while (cursor.moveToNext())
						{
							// The boolean result of toFields is not checked; a partly read row
							// still ends with this returned.
							toFields(cursor);
						}
					}
				}
				catch (Exception ex)
				{
					// Failures while reading rows end here so the cursor is still closed; the
					// outer catch takes failures opening the database or running the query.
					Bf.writeLog("DBTable", c_ProcName + ".Error", ex);
				}
				finally
				{
					// The cursor is closed inside the outer try, before the outer finally closes
					// the database handle.
					if (cursor != null)	cursor.close();
				}
			}
			catch (Exception ex)
			{
				Bf.writeLog("DBTable", c_ProcName, ex);
			}
			finally
			{
				if (db != null) db.close();
			}

			return this;
		}

		/**
		 * Adds this instance as one ICompany row through the caller's handle. bSt starts true, and
		 * only an exception changes it, to the Bf.writeLog result. The value returned by
		 * db.insert, which is -1 when the unique Company index refuses a duplicate, is not read.
		 */
		public boolean insert(SQLiteDatabase db)
		{
			boolean bSt = true;
			try
			{
				ContentValues obj = new ContentValues();

				// ContentValues matches columns by name, so these puts can be in any order; only
				// the names must equal the createTable columns.
				obj.put("Recid",			Recid			);
				obj.put("Company",			Company			);
				obj.put("CompanyName",		CompanyName		);
				obj.put("InputStop",		InputStop		);
				obj.put("HShop",			HShop			);
				obj.put("AShop",			AShop			);
				obj.put("GCode",			GCode			);
				obj.put("GGroup",			GGroup			);
				obj.put("User",				User			);
				obj.put("KGroup",			KGroup			);
				obj.put("Zip",				Zip				);
				obj.put("Address1",			Address1		);
				obj.put("Address2",			Address2		);
				obj.put("TelD",				TelD			);
				obj.put("TelC",				TelC			);
				obj.put("Fax",				Fax				);
				obj.put("DYaku",			DYaku			);
				obj.put("DName",			DName			);
				obj.put("Comment1",			Comment1		);
				obj.put("Comment2",			Comment2		);
				obj.put("Comment3",			Comment3		);
				obj.put("Comment4",			Comment4		);
				obj.put("Comment5",			Comment5		);
				obj.put("Comment6",			Comment6		);
				obj.put("Message1",			Message1		);
				obj.put("Message2",			Message2		);
				obj.put("Message3",			Message3		);
				obj.put("Message4",			Message4		);
				obj.put("URLHomePage",		URLHomePage		);
				obj.put("EMailSupport",		EMailSupport	);
				obj.put("EMailContact",		EMailContact	);
				obj.put("EMailEtc",			EMailEtc		);
				obj.put("LastCustNo",		LastCustNo		);
				obj.put("LastSNo1",			LastSNo1		);
				obj.put("LastSNo2",			LastSNo2		);
				obj.put("LastSNo3",			LastSNo3		);
				obj.put("LastSNo4",			LastSNo4		);
				obj.put("Flg1",				Flg1			);
				obj.put("Flg2",				Flg2			);
				obj.put("Flg3",				Flg3			);
				obj.put("Flg4",				Flg4			);
				obj.put("Flg5",				Flg5			);
				obj.put("Flg6",				Flg6			);
				obj.put("Flg7",				Flg7			);
				obj.put("Flg8",				Flg8			);
				obj.put("Memo",				Memo			);
				obj.put("Color",			Color			);
				obj.put("Filler1",			Filler1			);
				obj.put("Filler2",			Filler2			);
				obj.put("Filler3",			Filler3			);
				obj.put("Filler4",			Filler4			);
				obj.put("FillerX1",			FillerX1		);
				obj.put("FillerX2",			FillerX2		);
				obj.put("FillerX3",			FillerX3		);
				obj.put("FillerX4",			FillerX4		);
				obj.put("KDate",			KDate			);
				obj.put("MDate",			MDate			);
				obj.put("YDate",			YDate			);
				obj.put("ZDate",			ZDate			);
				obj.put("ZMonth",			ZMonth			);
				obj.put("TDate",			TDate			);
				obj.put("TMonth",			TMonth			);
				obj.put("NDate",			NDate			);
				obj.put("CreateDate",		CreateDate		);
				obj.put("CreateTime",		CreateTime		);
				obj.put("CreateUser",		CreateUser		);
				obj.put("UpdateDate",		UpdateDate		);
				obj.put("UpdateTime",		UpdateTime		);
				obj.put("UpdateUser",		UpdateUser		);

				// A null String field goes in as SQL NULL, which the TEXT columns accept.
				db.insert("ICompany", null, obj);
			}
			catch (Exception ex)
			{
				bSt = Bf.writeLog("DBTable", "ICompany.insert", ex);
			}
			return bSt;
		}
		// テーブルを作成
		public String[] createTable()
		{
			// Returns [0] CREATE TABLE ICompany, with _id first and the 69 data columns in text
			// order, and [1] the unique index on Company. Run [0] before [1].
			String[] cmd = new String[2];

			try
			{
				cmd[0]  = "Create Table ICompany ("														;
				cmd[0] += " _id INTEGER PRIMARY KEY AUTOINCREMENT"											;
				cmd[0] += ",Recid       INTEGER NOT NULL"													;
				cmd[0] += ",Company     INTEGER NOT NULL"													;
				cmd[0] += ",CompanyName TEXT"																;
				cmd[0] += ",InputStop   INTEGER NOT NULL"													;
				cmd[0] += ",HShop       INTEGER NOT NULL"													;
				cmd[0] += ",AShop       INTEGER NOT NULL"													;
				cmd[0] += ",GCode       INTEGER NOT NULL"													;
				cmd[0] += ",GGroup      INTEGER NOT NULL"													;
				cmd[0] += ",User        INTEGER NOT NULL"													;
				cmd[0] += ",KGroup      INTEGER NOT NULL"													;
				cmd[0] += ",Zip         TEXT"															;
				cmd[0] += ",Address1    TEXT"															;
				cmd[0] += ",Address2    TEXT"															;
				cmd[0] += ",TelD        TEXT"															;
				cmd[0] += ",TelC        TEXT"															;
				cmd[0] += ",Fax         TEXT"															;
				cmd[0] += ",DYaku       TEXT"															;
				cmd[0] += ",DName       TEXT"															;
				cmd[0] += ",Comment1    TEXT"															;
				cmd[0] += ",Comment2    TEXT"															;
				cmd[0] += ",Comment3    TEXT"															;
				cmd[0] += ",Comment4    TEXT"															;
				cmd[0] += ",Comment5    TEXT"															;
				cmd[0] += ",Comment6    TEXT"															;
				cmd[0] += ",Message1    TEXT"															;
				cmd[0] += ",Message2    TEXT"															;
				cmd[0] += ",Message3    TEXT"															;
				cmd[0] += ",Message4    TEXT"															;
				cmd[0] += ",URLHomePage TEXT"															;
				cmd[0] += ",EMailSupport    TEXT"														;
				cmd[0] += ",EMailContact    TEXT"														;
				cmd[0] += ",EMailEtc        TEXT"														;
				cmd[0] += ",LastCustNo  INTEGER NOT NULL"												;
				cmd[0] += ",LastSNo1    INTEGER NOT NULL"												;
				cmd[0] += ",LastSNo2    INTEGER NOT NULL"												;
				cmd[0] += ",LastSNo3    INTEGER NOT NULL"												;
				cmd[0] += ",LastSNo4    INTEGER NOT NULL"												;
				cmd[0] += ",Flg1        INTEGER NOT NULL"												;
				cmd[0] += ",Flg2        INTEGER NOT NULL"												;
				cmd[0] += ",Flg3        INTEGER NOT NULL"												;
				cmd[0] += ",Flg4        INTEGER NOT NULL"												;
				cmd[0] += ",Flg5        INTEGER NOT NULL"												;
				cmd[0] += ",Flg6        INTEGER NOT NULL"												;
				cmd[0] += ",Flg7        INTEGER NOT NULL"												;
				cmd[0] += ",Flg8        INTEGER NOT NULL"												;
				cmd[0] += ",Memo        TEXT"															;
				cmd[0] += ",Color       TEXT"															;
				cmd[0] += ",Filler1     INTEGER NOT NULL"												;
				cmd[0] += ",Filler2     INTEGER NOT NULL"												;
				cmd[0] += ",Filler3     INTEGER NOT NULL"												;
				cmd[0] += ",Filler4     INTEGER NOT NULL"											;
				cmd[0] += ",FillerX1    TEXT"															;
				cmd[0] += ",FillerX2    TEXT"															;
				cmd[0] += ",FillerX3    TEXT"															;
				cmd[0] += ",FillerX4    TEXT"														;
				cmd[0] += ",KDate       INTEGER NOT NULL"												;
				cmd[0] += ",MDate       INTEGER NOT NULL"												;
				cmd[0] += ",YDate       INTEGER NOT NULL"											;
				cmd[0] += ",ZDate       INTEGER NOT NULL"											;
				cmd[0] += ",ZMonth      INTEGER NOT NULL"											;
				cmd[0] += ",TDate       INTEGER NOT NULL"											;
				cmd[0] += ",TMonth      INTEGER NOT NULL"											;
				cmd[0] += ",NDate       INTEGER NOT NULL"											;
				cmd[0] += ",CreateDate  INTEGER NOT NULL"												;
				cmd[0] += ",CreateTime  INTEGER NOT NULL"												;
				cmd[0] += ",CreateUser  INTEGER NOT NULL"												;
				cmd[0] += ",UpdateDate  INTEGER NOT NULL"												;
				cmd[0] += ",UpdateTime  INTEGER NOT NULL"												;
				cmd[0] += ",UpdateUser  INTEGER NOT NULL"												;
				cmd[0] += ");"																			;
				// The index covers Company only, so the table holds at most one row per company
				// code.
				cmd[1]  = "Create Unique Index ICompany_Pkey On ICompany"								;
				cmd[1] += " (Company);"																	;
			}
			catch (Exception ex)
			{
				Bf.writeLog("DBTable", "ICompany.createTable", ex);
			}

			return cmd;
		}

		//テーブルを削除
		public String[] dropTable()
		{
			// Returns [0] DROP INDEX and [1] DROP TABLE; in that order the index is removed before
			// the table it belongs to.
			String[] cmd = new String[2];

			try
			{
				cmd[0] = "Drop Index ICompany_Pkey;";
				cmd[1] = "Drop Table ICompany;";
			}
			catch (Exception ex)
			{
				Bf.writeLog("DBTable", "ICompany.dropTable", ex);
			}

			return cmd;
		}

		//全件削除後に受信データを一括登録
		public  boolean  storeTable(String[] line)
		{
			// Replaces all ICompany rows with the given lines and returns true only if the delete
			// succeeded and every insert returned true. bSt starts true, so an empty array deletes
			// everything and returns true with a count of 0.
			boolean bSt = true;
			try
			{
				// The writable handle from Global.dbHelper is left open after this method.
				SQLiteDatabase db =  Global.dbHelper.getWritableDatabase();
				// A null line array throws here, before the delete, and the outer catch returns
				// the Bf.writeLog result.
				Bf.writeLog("DBTable", "ICompany.storeTable Start.Input Line Count=" + line.length);
				int nIns = 0;
				try
				{
					db.beginTransaction();
					try {
						// The delete commits on its own before any new row is inserted, so an
						// exception during the insert phase leaves the table without the old rows.
						db.execSQL("Delete from ICompany");
						db.setTransactionSuccessful();
					} finally {
						db.endTransaction();
					}
					Bf.writeLog("DBTable", "ICompany.storeTable.ICompany Delete Complete");
				} catch (Exception ex)
				{
					// If the delete fails it is rolled back and the method returns at once; the
					// old rows remain and nothing is inserted.
					return Bf.writeLog("DBTable", "ICompany.storeTable.ICompany Delete Error", ex);
				}
				try
				{
					// One transaction covers every insert, so the rows are committed together
					// after the loop.
					db.beginTransaction();
					for (int i = 0; i < line.length; i++)
					{
						// The whole instance is overwritten from each line; afterwards it holds
						// the last line's values.
						toFields(line[i]);
						if (insert(db) == false)
						{
							bSt = false;
							// continue skips the success count for a failed insert, but the loop
							// goes on with the next line.
							continue;
						}
						nIns++;
					}
					// Marking success and ending the transaction commits every row that inserted,
					// even when bSt is already false.
					db.setTransactionSuccessful();
					db.endTransaction();
					// Example: five lines with all inserts true pass "Complete.Insert Count=5" to
					// Bf.writeLog; one false insert gives the Error message with 4.
					if (bSt == true)
						Bf.writeLog("DBTable", "ICompany.storeTable Complete.Insert Count=" + nIns);
					else
						Bf.writeLog("DBTable", "ICompany.storeTable Error.Insert Count=" + nIns);
				} catch (Exception ex)
				{
					// An exception while inserting replaces bSt with the Bf.writeLog result.
					bSt = Bf.writeLog("DBTable", "ICompany.storeTable.Insert Error", ex);
				}
			}
			catch (Exception ex)
			{
				// Outer failures, such as a null array, end here with the Bf.writeLog result.
				bSt = Bf.writeLog("DBTable", "ICompany.storeTable", ex);
			}

			return bSt;
		}
	}

	/***
	 * ショップ
		CREATE TABLE IShop
		(
             Recid INTEGER ,
             Company INTEGER ,			-- 会社
             Shop INTEGER ,				-- ショップ
             ShopName TEXT ,			-- ショップ名称
             ShopGroup INTEGER ,		-- ショップグループ
             InputStop INTEGER ,		-- 入力停止区分
             Actual INTEGER ,			-- 実店舗フラグ
             Area INTEGER ,				-- 地域グループ
             Attr INTEGER ,				-- 属性グループ
             Zip TEXT ,					-- 郵便番号
             Address1 TEXT ,			-- 住所1
             Address2 TEXT ,			-- 住所2
             TelD TEXT ,				-- DIN
             TelC TEXT ,				-- CUST.I
             Fax TEXT ,					-- FAX
             CLimitCode INTEGER ,		-- 与信コード
             BankName1 TEXT ,			-- 金融機関名1
             BankSitenName1 TEXT ,		-- 支店名1
             BankYokin1 TEXT ,			-- 預金種類1
             BankKouza1 TEXT ,			-- 口座番号1
             BankMeigi1 TEXT ,			-- 口座名義1
             BankName2 TEXT ,			-- 金融機関名2
             BankSitenName2 TEXT ,		-- 支店名2
             BankYokin2 TEXT ,			-- 預金種類2
             BankKouza2 TEXT ,			-- 口座番号2
             BankMeigi2 TEXT ,			-- 口座名義2
             LastInvoiceNo INTEGER ,	-- 最終請求書No.
             LastSNo1 INTEGER ,			-- 最終伝票No
             LastSNo2 INTEGER ,			-- 最終伝票No
             LastSNo3 INTEGER ,			-- 最終伝票No
             LastSNo4 INTEGER ,			-- 最終伝票No
             Flg1 INTEGER ,				-- 裏伝作成フラグ
             Flg2 INTEGER ,				-- 伝票印刷フラグ
             SPrint INTEGER ,			-- 伝票印刷枚数
             Flg4 INTEGER ,				-- 資金支払伝票作成フラグ
             Flg5 INTEGER ,				-- 支払伝票印刷フラグ
             OPrint INTEGER ,			-- 支払伝票印刷枚数
             Flg7 INTEGER ,				-- このデータが親であるフラグ
             Flg8 INTEGER ,				-- 日報印刷
             Flg9 INTEGER ,				-- 売上ﾃﾞｰﾀ元への転送
             TestMode INTEGER ,			-- メモ
             Flg11 INTEGER ,			-- メモ
             Flg12 INTEGER ,			-- メモ
             Flg13 INTEGER ,			-- メモ
             Flg14 INTEGER ,			-- メモ
             Flg15 INTEGER ,			-- メモ
             Flg16 INTEGER ,			-- メモ
             SFormat INTEGER ,			-- 伝票フォームNo
             DFormat INTEGER ,			-- 日報フォームNo
             OFormat INTEGER ,			-- 支払伝票フォームNo
             KReset INTEGER ,			-- 現金リセット
             SStatus INTEGER ,			-- ステータス管理
             DPrint2 INTEGER ,			-- 日報印刷枚数
             Preparation INTEGER ,		-- 売上スタッフへの引き渡し金額
             Flg24 INTEGER ,			-- メモ
             Flg25 INTEGER ,			-- メモ
             ShopCategoly INTEGER ,		-- ショップカテゴリ
             Charge INTEGER ,			-- システム使用料
             ChargeRate INTEGER ,		-- システム使用料%
             Flg29 INTEGER ,			-- メモ
             Flg30 INTEGER ,			-- メモ
             Flg31 INTEGER ,			-- メモ
             SelfOrderStop INTEGER ,	-- セルフオーダー入力停止
             Lang1 INTEGER ,			-- 言語スタッフ１
             Lang2 INTEGER ,			-- 言語スタッフ２
             Lang3 INTEGER ,			-- 言語スタッフ３
             Lang4 INTEGER ,			-- 言語スタッフ４
             OpenDate INTEGER ,			-- 営業開始日
             OpenTime INTEGER ,			-- 営業開始時刻
             CloseDate INTEGER ,		-- 営業終了日
             CloseTime INTEGER ,		-- 営業終了時刻
             Comment1 TEXT ,			-- コメント1
             Comment2 TEXT ,			-- コメント2
             Comment3 TEXT ,			-- コメント3
             Comment4 TEXT ,			-- コメント4
             Comment5 TEXT ,			-- コメント5
             Comment6 TEXT ,			-- コメント6
             Memo TEXT ,				-- メモ
             Color TEXT ,				-- 色コード
             Filler1 INTEGER ,			-- Filler1
             Filler2 INTEGER ,			-- Filler2
             StartDate INTEGER ,		-- 導入日
             StartTime INTEGER ,		-- 導入時刻
             ChargeName TEXT ,			-- システム使用料の内訳
             FillerX2 TEXT ,			-- FillerX2
             FillerX3 TEXT ,			-- FillerX3
             BackupDateTime TEXT ,
             CreateDate INTEGER ,
             CreateTime INTEGER ,
             CreateUser INTEGER ,
             UpdateDate INTEGER ,
             UpdateTime INTEGER ,
             UpdateUser INTEGER
		)
	 */

    public class IShop implements Cloneable {
    /**
     * Fields follow the column list in the block comment above. The text parser, cursor reader,
     * insert and createTable all use this same order, Recid through UpdateUser, 93 fields in all.
     */
    public int Recid;
    public int Company;
    public int Shop;
    public String ShopName;
    public int ShopGroup;
    public int InputStop;
    public int Actual;
    public int Area;
    public int Attr;
    public String Zip;
    public String Address1;
    public String Address2;
    public String TelD;
    public String TelC;
    public String Fax;
    public int CLimitCode;
    public String BankName1;
    public String BankSitenName1;
    public String BankYokin1;
    public String BankKouza1;
    public String BankMeigi1;
    public String BankName2;
    public String BankSitenName2;
    public String BankYokin2;
    public String BankKouza2;
    public String BankMeigi2;
    public int LastInvoiceNo;
    public int LastSNo1;
    public int LastSNo2;
    public int LastSNo3;
    public int LastSNo4;
    public int Flg1;
    public int Flg2;
    public int SPrint;
    public int Flg4;
    public int Flg5;
    public int OPrint;
    public int Flg7;
    public int Flg8;
    public int Flg9;
    public int TestMode;
    public int Flg11;
    public int Flg12;
    public int Flg13;
    public int Flg14;
    public int Flg15;
    public int Flg16;
    public int SFormat;
    public int DFormat;
    public int OFormat;
    public int KReset;
    public int SStatus;
    public int DPrint2;
    public int Preparation;
    public int Flg24;
    public int Flg25;
    public int ShopCategoly;
    public int Charge;
    public int ChargeRate;
    public int Flg29;
    public int Flg30;
    public int Flg31;
    public int SelfOrderStop;
    public int Lang1;
    public int Lang2;
    public int Lang3;
    public int Lang4;
    public int OpenDate;
    public int OpenTime;
    public int CloseDate;
    public int CloseTime;
    public String Comment1;
    public String Comment2;
    public String Comment3;
    public String Comment4;
    public String Comment5;
    public String Comment6;
    public String Memo;
    public String Color;
    public int Filler1;
    public int Filler2;
    public int StartDate;
    public int StartTime;
    public String ChargeName;
    public String FillerX2;
    public String FillerX3;
    public String BackupDateTime;
    public int CreateDate;
    public int CreateTime;
    public int CreateUser;
    public int UpdateDate;
    public int UpdateTime;
    public int UpdateUser;
        
        /**
         * Shallow copy of primitives and Strings, so the clone shares no mutable state.
         */
        @Override public IShop clone() throws CloneNotSupportedException {
            IShop obj = null;
            obj = (IShop)super.clone();
            return obj;
        }
        
    //タブ区切り文字列 => Field へ展開する。
        public int toFields(String resData){
            int cx = 0;
            // Parsing starts at index 0 of the split line.
            return toFields(resData, cx);
        }
        public int toFields(String resData, int cx){

            // Bf.CharPack(resData, false) runs before the tab split, as in the other table
            // classes; split drops trailing empty fields, and those fields then get defaults.
            String[]    aries = Bf.CharPack(resData, false).split("\t");

            // The index returned by the array overload is passed back unchanged as the next unread
            // position.
            cx = toFields(aries, cx);

            return cx;
        }
    	//項目が不足する場合は 0 / "" を設定する。
    	public int toFields(String[] resData, int cx){
            // Every field follows one rule: a missing entry gives 0 or "", and a present one is
            // taken and advances cx. A complete line from index 0 returns 93.
            try{
                Recid     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Company     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Shop     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                // ShopName is the first text value, at index 3.
                ShopName     = (resData.length <= cx) ? "" : resData[cx++];

                ShopGroup     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                InputStop     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Actual     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Area     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Attr     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Zip     = (resData.length <= cx) ? "" : resData[cx++];

                Address1     = (resData.length <= cx) ? "" : resData[cx++];

                Address2     = (resData.length <= cx) ? "" : resData[cx++];

                TelD     = (resData.length <= cx) ? "" : resData[cx++];

                TelC     = (resData.length <= cx) ? "" : resData[cx++];

                Fax     = (resData.length <= cx) ? "" : resData[cx++];

                // CLimitCode is the first int after the six address and phone text fields, at
                // index 15 of a full line.
                CLimitCode     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                // Two groups of five bank text fields follow, at indices 16 to 20 and 21 to 25.
                BankName1     = (resData.length <= cx) ? "" : resData[cx++];

                BankSitenName1     = (resData.length <= cx) ? "" : resData[cx++];

                BankYokin1     = (resData.length <= cx) ? "" : resData[cx++];

                BankKouza1     = (resData.length <= cx) ? "" : resData[cx++];

                BankMeigi1     = (resData.length <= cx) ? "" : resData[cx++];

                BankName2     = (resData.length <= cx) ? "" : resData[cx++];

                BankSitenName2     = (resData.length <= cx) ? "" : resData[cx++];

                BankYokin2     = (resData.length <= cx) ? "" : resData[cx++];

                BankKouza2     = (resData.length <= cx) ? "" : resData[cx++];

                BankMeigi2     = (resData.length <= cx) ? "" : resData[cx++];

                LastInvoiceNo     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                LastSNo1     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                LastSNo2     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                LastSNo3     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                LastSNo4     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Flg1     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Flg2     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                SPrint     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Flg4     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Flg5     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                OPrint     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Flg7     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Flg8     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Flg9     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                // TestMode takes the slot between Flg9 and Flg11, and SPrint and OPrint likewise
                // sit between numbered Flg fields; the text and column order keep those positions.
                TestMode     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Flg11     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Flg12     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Flg13     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Flg14     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Flg15     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Flg16     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                SFormat     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                DFormat     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                OFormat     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                KReset     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                SStatus     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                DPrint2     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Preparation     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Flg24     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Flg25     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                ShopCategoly     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Charge     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                ChargeRate     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Flg29     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Flg30     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Flg31     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                SelfOrderStop     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Lang1     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Lang2     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Lang3     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Lang4     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                OpenDate     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                OpenTime     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                CloseDate     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                CloseTime     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Comment1     = (resData.length <= cx) ? "" : resData[cx++];

                Comment2     = (resData.length <= cx) ? "" : resData[cx++];

                Comment3     = (resData.length <= cx) ? "" : resData[cx++];

                Comment4     = (resData.length <= cx) ? "" : resData[cx++];

                Comment5     = (resData.length <= cx) ? "" : resData[cx++];

                Comment6     = (resData.length <= cx) ? "" : resData[cx++];

                Memo     = (resData.length <= cx) ? "" : resData[cx++];

                Color     = (resData.length <= cx) ? "" : resData[cx++];

                Filler1     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Filler2     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                StartDate     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                StartTime     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                ChargeName     = (resData.length <= cx) ? "" : resData[cx++];

                FillerX2     = (resData.length <= cx) ? "" : resData[cx++];

                FillerX3     = (resData.length <= cx) ? "" : resData[cx++];

                // BackupDateTime is text, unlike the int date and time fields around it.
                BackupDateTime     = (resData.length <= cx) ? "" : resData[cx++];

                CreateDate     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                CreateTime     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                CreateUser     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                UpdateDate     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                UpdateTime     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                UpdateUser     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);
            }catch (Exception e) {
                // A conversion error stops the parse; earlier fields keep their new values, later
                // ones keep their old values, and cx shows where it stopped.
                Bf.writeLog("DBTable", "IShop.ToFields(String[] fields, int cx)", e);
            }

            return cx;
        }

	    // カーソルから読込む
		public boolean toFields(Cursor cursor){
			// Reads by fixed column numbers rather than a running counter: 0 is _id, 1 is Recid
			// and 93 is UpdateUser. Adding or moving a column in createTable means renumbering
			// every later index here.
			try{
				// 先頭列は読み飛ばす
				cursor.getInt(0);
				// Recid is column 1 because column 0 holds _id, which is read and discarded.
				Recid = cursor.getInt(1);
				Company = cursor.getInt(2);
				Shop = cursor.getInt(3);
				ShopName = cursor.getString(4);
				ShopGroup = cursor.getInt(5);
			    InputStop = cursor.getInt(6);
			    Actual = cursor.getInt(7);
			    Area = cursor.getInt(8);
			    Attr = cursor.getInt(9);
			    Zip = cursor.getString(10);
			    Address1 = cursor.getString(11);
			    Address2 = cursor.getString(12);
			    TelD = cursor.getString(13);
			    TelC = cursor.getString(14);
			    Fax = cursor.getString(15);
			    CLimitCode = cursor.getInt(16);
			    BankName1 = cursor.getString(17);
			    BankSitenName1 = cursor.getString(18);
			    BankYokin1 = cursor.getString(19);
			    BankKouza1 = cursor.getString(20);
			    BankMeigi1 = cursor.getString(21);
			    BankName2 = cursor.getString(22);
			    BankSitenName2 = cursor.getString(23);
			    BankYokin2 = cursor.getString(24);
			    BankKouza2 = cursor.getString(25);
			    BankMeigi2 = cursor.getString(26);
			    LastInvoiceNo = cursor.getInt(27);
			    LastSNo1 = cursor.getInt(28);
			    LastSNo2 = cursor.getInt(29);
			    LastSNo3 = cursor.getInt(30);
			    LastSNo4 = cursor.getInt(31);
			    Flg1 = cursor.getInt(32);
			    Flg2 = cursor.getInt(33);
			    SPrint = cursor.getInt(34);
			    Flg4 = cursor.getInt(35);
			    Flg5 = cursor.getInt(36);
			    OPrint = cursor.getInt(37);
			    Flg7 = cursor.getInt(38);
			    Flg8 = cursor.getInt(39);
			    Flg9 = cursor.getInt(40);
			    TestMode = cursor.getInt(41);
			    Flg11 = cursor.getInt(42);
			    Flg12 = cursor.getInt(43);
			    Flg13 = cursor.getInt(44);
			    Flg14 = cursor.getInt(45);
			    Flg15 = cursor.getInt(46);
			    Flg16 = cursor.getInt(47);
			    SFormat = cursor.getInt(48);
			    DFormat = cursor.getInt(49);
			    OFormat = cursor.getInt(50);
			    KReset = cursor.getInt(51);
			    SStatus = cursor.getInt(52);
			    DPrint2 = cursor.getInt(53);
			    Preparation = cursor.getInt(54);
			    Flg24 = cursor.getInt(55);
			    Flg25 = cursor.getInt(56);
			    ShopCategoly = cursor.getInt(57);
			    Charge = cursor.getInt(58);
			    ChargeRate = cursor.getInt(59);
			    Flg29 = cursor.getInt(60);
			    Flg30 = cursor.getInt(61);
			    Flg31 = cursor.getInt(62);
			    SelfOrderStop = cursor.getInt(63);
			    Lang1 = cursor.getInt(64);
			    Lang2 = cursor.getInt(65);
			    Lang3 = cursor.getInt(66);
			    Lang4 = cursor.getInt(67);
			    OpenDate = cursor.getInt(68);
			    OpenTime = cursor.getInt(69);
			    CloseDate = cursor.getInt(70);
			    CloseTime = cursor.getInt(71);
			    Comment1 = cursor.getString(72);
			    Comment2 = cursor.getString(73);
			    Comment3 = cursor.getString(74);
			    Comment4 = cursor.getString(75);
			    Comment5 = cursor.getString(76);
			    Comment6 = cursor.getString(77);
			    Memo = cursor.getString(78);
			    Color = cursor.getString(79);
			    Filler1 = cursor.getInt(80);
			    Filler2 = cursor.getInt(81);
			    StartDate = cursor.getInt(82);
			    StartTime = cursor.getInt(83);
			    ChargeName = cursor.getString(84);
			    FillerX2 = cursor.getString(85);
			    FillerX3 = cursor.getString(86);
			    BackupDateTime = cursor.getString(87);
			    CreateDate = cursor.getInt(88);
			    CreateTime = cursor.getInt(89);
			    CreateUser = cursor.getInt(90);
			    UpdateDate = cursor.getInt(91);
			    UpdateTime = cursor.getInt(92);
			    UpdateUser = cursor.getInt(93);
			} catch (Exception ex) {
				// An exception, such as one from a column index past the end of the row, is
				// caught, and the Bf.writeLog result is returned; fields read before it keep their
				// new values.
				return Bf.writeLog("DBTable", "IShop.ToFields(Cursor cursor)", ex);
			}
			return true;
		}

		// データを読込む
		public IShop get(int company , int shop){
			// Loads the shop row keyed by (Company, Shop), the unique index columns, into this
			// instance and returns this. With no matching row the fields are left as they were.
			SQLiteDatabase db = null;
			try {
				String sql = "Select * From IShop " ;
				sql += " Where Company=" + company ;
				sql += " And Shop=" + shop ;

				db = Global.dbHelper.getReadableDatabase();
				Cursor cursor = db.rawQuery(sql , null);
				try {
					if( cursor.getCount()!=0 ){
						while(cursor.moveToNext()){
							// Every matching row is copied in turn, so the last one wins; the
							// unique index limits that to one row.
							toFields(cursor);
						}
					}
				} catch (Exception ex) {
					Bf.writeLog("DBTable", "IShop.get(int company, int shop).Error", ex);
				} finally {
					// The cursor is closed here, and the database in the outer finally.
					if( cursor != null ) cursor.close();
				}
			} catch (Exception ex) {
				// Failures opening the database or running the query end here; the returned
				// instance holds whatever fields were set before.
				Bf.writeLog("DBTable", "IShop.get(int company, int shop)", ex);
			} finally {
				if( db != null ) db.close();
			}
			return this ;
		}

		/**
		 * Inserts the current fields as a new IShop row through the caller's handle and
		 * transaction. Returns true unless an exception is raised; the id from db.insert is not
		 * read.
		 */
		public boolean insert(SQLiteDatabase db){
			try{
				// 書き込むデータの準備
				ContentValues values = new ContentValues();
				values.put("Recid",Recid ) ;
				values.put("Company",Company ) ;
				values.put("Shop",Shop ) ;
				values.put("ShopName",ShopName ) ;
				values.put("ShopGroup",ShopGroup ) ;
				values.put("InputStop",InputStop ) ;
				values.put("Actual",Actual ) ;
				values.put("Area",Area ) ;
				values.put("Attr",Attr ) ;
				values.put("Zip",Zip ) ;
				values.put("Address1",Address1 ) ;
				values.put("Address2",Address2 ) ;
				values.put("TelD",TelD ) ;
				values.put("TelC",TelC ) ;
				values.put("Fax",Fax ) ;
				values.put("CLimitCode",CLimitCode ) ;
				values.put("BankName1",BankName1 ) ;
				values.put("BankSitenName1",BankSitenName1 ) ;
				values.put("BankYokin1",BankYokin1 ) ;
				values.put("BankKouza1",BankKouza1 ) ;
				values.put("BankMeigi1",BankMeigi1 ) ;
				values.put("BankName2",BankName2 ) ;
				values.put("BankSitenName2",BankSitenName2 ) ;
				values.put("BankYokin2",BankYokin2 ) ;
				values.put("BankKouza2",BankKouza2 ) ;
				values.put("BankMeigi2",BankMeigi2 ) ;
				values.put("LastInvoiceNo",LastInvoiceNo ) ;
				values.put("LastSNo1",LastSNo1 ) ;
				values.put("LastSNo2",LastSNo2 ) ;
				values.put("LastSNo3",LastSNo3 ) ;
				values.put("LastSNo4",LastSNo4 ) ;
				values.put("Flg1",Flg1 ) ;
				values.put("Flg2",Flg2 ) ;
				values.put("SPrint",SPrint ) ;
				values.put("Flg4",Flg4 ) ;
				values.put("Flg5",Flg5 ) ;
				values.put("OPrint",OPrint ) ;
				values.put("Flg7",Flg7 ) ;
				values.put("Flg8",Flg8 ) ;
				values.put("Flg9",Flg9 ) ;
				values.put("TestMode",TestMode ) ;
				values.put("Flg11",Flg11 ) ;
				values.put("Flg12",Flg12 ) ;
				values.put("Flg13",Flg13 ) ;
				values.put("Flg14",Flg14 ) ;
				values.put("Flg15",Flg15 ) ;
				values.put("Flg16",Flg16 ) ;
				values.put("SFormat",SFormat ) ;
				values.put("DFormat",DFormat ) ;
				values.put("OFormat",OFormat ) ;
				values.put("KReset",KReset ) ;
				values.put("SStatus",SStatus ) ;
				values.put("DPrint2",DPrint2 ) ;
				values.put("Preparation",Preparation ) ;
				values.put("Flg24",Flg24 ) ;
				values.put("Flg25",Flg25 ) ;
				values.put("ShopCategoly",ShopCategoly ) ;
				values.put("Charge",Charge ) ;
				values.put("ChargeRate",ChargeRate ) ;
				values.put("Flg29",Flg29 ) ;
				values.put("Flg30",Flg30 ) ;
				values.put("Flg31",Flg31 ) ;
				values.put("SelfOrderStop",SelfOrderStop ) ;
				values.put("Lang1",Lang1 ) ;
				values.put("Lang2",Lang2 ) ;
				values.put("Lang3",Lang3 ) ;
				values.put("Lang4",Lang4 ) ;
				values.put("OpenDate",OpenDate ) ;
				values.put("OpenTime",OpenTime ) ;
				values.put("CloseDate",CloseDate ) ;
				values.put("CloseTime",CloseTime ) ;
				values.put("Comment1",Comment1 ) ;
				values.put("Comment2",Comment2 ) ;
				values.put("Comment3",Comment3 ) ;
				values.put("Comment4",Comment4 ) ;
				values.put("Comment5",Comment5 ) ;
				values.put("Comment6",Comment6 ) ;
				values.put("Memo",Memo ) ;
				values.put("Color",Color ) ;
				values.put("Filler1",Filler1 ) ;
				values.put("Filler2",Filler2 ) ;
				values.put("StartDate",StartDate ) ;
				values.put("StartTime",StartTime ) ;
				values.put("ChargeName",ChargeName ) ;
				values.put("FillerX2",FillerX2 ) ;
				values.put("FillerX3",FillerX3 ) ;
				values.put("BackupDateTime",BackupDateTime ) ;
				values.put("CreateDate",CreateDate ) ;
				values.put("CreateTime",CreateTime ) ;
				values.put("CreateUser",CreateUser ) ;
				values.put("UpdateDate",UpdateDate ) ;
				values.put("UpdateTime",UpdateTime ) ;
				values.put("UpdateUser",UpdateUser ) ;

				// データの書き込み
				db.insert("IShop", null, values);
			} catch (Exception ex) {
				return Bf.writeLog("DBTable", "IShop.insert", ex);
			}
			return true;
		}

		public String[] createTable(){
			// [0] creates IShop with _id plus 93 columns, and [1] creates the unique index on
			// (Company, Shop). Execute [0] first.
			String[] sql = new String[2];
			try{
				sql[0] = "Create Table IShop (";
				// _id is column 0 here, the column that toFields(Cursor) skips.
				sql[0] += " _id INTEGER PRIMARY KEY AUTOINCREMENT";	//_id
				sql[0] += ",Recid       INTEGER NOT NULL";
				sql[0] += ",Company     INTEGER NOT NULL";	//企業番号
				sql[0] += ",Shop        INTEGER NOT NULL";	//店番
				sql[0] += ",ShopName    TEXT";	//店舗名
				sql[0] += ",ShopGroup   INTEGER NOT NULL";	//部門グループ指定
				sql[0] += ",InputStop   INTEGER NOT NULL";	//入力停止指定
				sql[0] += ",Actual      INTEGER NOT NULL";	//1:在籍 2:休止 3:未使用
				sql[0] += ",Area        INTEGER NOT NULL";	//地区区分
				sql[0] += ",Attr        INTEGER NOT NULL";	//区分
				sql[0] += ",Zip         TEXT";	//郵便番号
				sql[0] += ",Address1    TEXT";	//所在地
				sql[0] += ",Address2    TEXT";	//建物名
				sql[0] += ",TelD        TEXT";	//電話番号
				sql[0] += ",TelC        TEXT";	//その他番号
				sql[0] += ",Fax         TEXT";	//FAX番号
				sql[0] += ",CLimitCode  INTEGER NOT NULL";	//売掛残高上限　0以外：設定値　1：無制限　2：指定あり
				sql[0] += ",BankName1   TEXT";	//銀行名1
				sql[0] += ",BankSitenName1  TEXT";	//支店名1
				sql[0] += ",BankYokin1  TEXT";	//預金種類1
				sql[0] += ",BankKouza1  TEXT";	//口座番号1
				sql[0] += ",BankMeigi1  TEXT";	//口座名義1
				sql[0] += ",BankName2   TEXT";	//銀行名2
				sql[0] += ",BankSitenName2  TEXT";	//支店名2
				sql[0] += ",BankYokin2  TEXT";	//預金種類2
				sql[0] += ",BankKouza2  TEXT";	//口座番号2
				sql[0] += ",BankMeigi2  TEXT";	//口座名義2
				sql[0] += ",LastInvoiceNo   INTEGER NOT NULL";	//前回請求書No
				sql[0] += ",LastSNo1    INTEGER NOT NULL";	//前回伝票番号1
				sql[0] += ",LastSNo2    INTEGER NOT NULL";	//前回伝票番号2
				sql[0] += ",LastSNo3    INTEGER NOT NULL";	//前回伝票番号3
				sql[0] += ",LastSNo4    INTEGER NOT NULL";	//前回伝票番号4
				sql[0] += ",Flg1        INTEGER NOT NULL";
				sql[0] += ",Flg2        INTEGER NOT NULL";
				sql[0] += ",SPrint      INTEGER NOT NULL";
				sql[0] += ",Flg4        INTEGER NOT NULL";
				sql[0] += ",Flg5        INTEGER NOT NULL";
				sql[0] += ",OPrint      INTEGER NOT NULL";
				sql[0] += ",Flg7        INTEGER NOT NULL";
				sql[0] += ",Flg8        INTEGER NOT NULL";
				sql[0] += ",Flg9        INTEGER NOT NULL";
				sql[0] += ",TestMode    INTEGER NOT NULL";	//0:通常モードtrue：Test Mode
				sql[0] += ",Flg11       INTEGER NOT NULL";
				sql[0] += ",Flg12       INTEGER NOT NULL";
				sql[0] += ",Flg13       INTEGER NOT NULL";
				sql[0] += ",Flg14       INTEGER NOT NULL";
				sql[0] += ",Flg15       INTEGER NOT NULL";
				sql[0] += ",Flg16       INTEGER NOT NULL";
				sql[0] += ",SFormat     INTEGER NOT NULL";	//伝票書式
				sql[0] += ",DFormat     INTEGER NOT NULL";	//送り状書式
				sql[0] += ",OFormat     INTEGER NOT NULL";	//印紙印刷
				sql[0] += ",KReset      INTEGER NOT NULL";	//1:日締切リセット
				sql[0] += ",SStatus     INTEGER NOT NULL";	//売掛決済区分 0:通常 1:先進
				sql[0] += ",DPrint2     INTEGER NOT NULL";
				sql[0] += ",Preparation INTEGER NOT NULL";	//0:自動 1:準備中
				sql[0] += ",Flg24       INTEGER NOT NULL";
				sql[0] += ",Flg25       INTEGER NOT NULL";
				sql[0] += ",ShopCategoly    INTEGER NOT NULL";	//店舗カテゴリ 1:一般、5:デリ
				sql[0] += ",Charge      INTEGER NOT NULL";	//諸経費なし
				sql[0] += ",ChargeRate  INTEGER NOT NULL";	//0:指定なし 1-100%(例8%ならば8)
				sql[0] += ",Flg29       INTEGER NOT NULL";
				sql[0] += ",Flg30       INTEGER NOT NULL";
				sql[0] += ",Flg31       INTEGER NOT NULL";
				sql[0] += ",SelfOrderStop   INTEGER NOT NULL";	//セルフ注文禁止設定(0 通常 1禁止）
				sql[0] += ",Lang1       INTEGER NOT NULL";	//1:中文
				sql[0] += ",Lang2       INTEGER NOT NULL";	//1:English
				sql[0] += ",Lang3       INTEGER NOT NULL";	//1:日本語
				sql[0] += ",Lang4       INTEGER NOT NULL";	//1:韓国語（未対応）
				sql[0] += ",OpenDate    INTEGER NOT NULL";	//開店日
				sql[0] += ",OpenTime    INTEGER NOT NULL";	//開店時間
				sql[0] += ",CloseDate   INTEGER NOT NULL";	//閉店日
				sql[0] += ",CloseTime   INTEGER NOT NULL";	//閉店時間
				sql[0] += ",Comment1    TEXT";	//コメント1
				sql[0] += ",Comment2    TEXT";	//コメント2
				sql[0] += ",Comment3    TEXT";	//コメント3
				sql[0] += ",Comment4    TEXT";	//コメント4
				sql[0] += ",Comment5    TEXT";	//コメント5
				sql[0] += ",Comment6    TEXT";	//コメント6
				sql[0] += ",Memo        TEXT";	//メイコメント
				sql[0] += ",Color       TEXT";	//登録時の色
				sql[0] += ",Filler1     INTEGER NOT NULL";
				sql[0] += ",Filler2     INTEGER NOT NULL";
				sql[0] += ",StartDate   INTEGER NOT NULL";	//開始日
				sql[0] += ",StartTime   INTEGER NOT NULL";	//開始時間
				sql[0] += ",ChargeName  TEXT";	//諸経費名
				sql[0] += ",FillerX2    TEXT";
				sql[0] += ",FillerX3    TEXT";
				sql[0] += ",BackupDateTime    TEXT";	//前回BackupDateTime
				sql[0] += ",CreateDate  INTEGER NOT NULL";	//登録年月日
				sql[0] += ",CreateTime  INTEGER NOT NULL";	//登録時間
				sql[0] += ",CreateUser  INTEGER NOT NULL";	//登録担当者 00:システム、0-999
				sql[0] += ",UpdateDate  INTEGER NOT NULL";	//変更日
				sql[0] += ",UpdateTime  INTEGER NOT NULL";	//変更時間
				sql[0] += ",UpdateUser  INTEGER NOT NULL";	//変更担当者 00:システム、0-999
				sql[0] += ");";

				// (Company, Shop) is the key that get queries; a second row with the same pair is
				// refused.
				sql[1] = "Create Unique Index IShop_Pkey On IShop";
				sql[1] += " (Company, Shop);";

			} catch (Exception e) {
				Bf.writeLog("DBTable","IShop.createTable", e);
			}
			return sql;
		}

		/**
		 * [0] drops IShop_Pkey and [1] drops IShop, index first and then table.
		 */
		public String[] dropTable(){
			String[] sql = new String[2];
			try{
				sql[0] = "Drop Index IShop_Pkey;";
				sql[1] = "Drop Table IShop;";
			} catch (Exception e) {
				Bf.writeLog("DBTable","IShop.dropTable", e);
			}
			return sql;
		}

		/**
		 * Replaces the whole IShop table from the given lines. rc starts false and is set true on
		 * entry to the try; after that, only a failed insert or a caught exception changes it.
		 */
		public boolean storeTable(String[] line){
			boolean rc = false;
			try{
				rc = true;
				// The handle is not closed by this method.
				SQLiteDatabase db = Global.dbHelper.getWritableDatabase();	//インスタンス化
				Bf.writeLog("DBTable","IShop.storeTable Start.Input Line Count=" + line.length);
				int cni = 0;
				try {
					db.beginTransaction();
					try {
						// Committed on its own before inserts begin, so the old rows are gone once
						// the insert phase starts.
						db.execSQL("Delete from IShop");
						db.setTransactionSuccessful();
					} finally {
						db.endTransaction();
					}
					Bf.writeLog("DBTable","IShop.storeTable.IShop Delete Complete");
				} catch (Exception e) {
					// A failed delete is rolled back, and the method returns without inserting.
					return Bf.writeLog("DBTable","IShop.storeTable.IShop Delete Error", e);
				}
				try {
					// One transaction covers all inserts, so they are committed together below.
					db.beginTransaction();
					for(int ci = 0; ci < line.length; ci++){
						// Overwrites every field of this instance; after the loop the instance
						// holds the last line.
						toFields(line[ci]);
						// A false from insert is recorded, and the loop continues with the
						// remaining lines.
						if(!insert(db)){
							rc = false;
						}else{
							cni++;
						}
					}
					// Commits the rows that inserted, even if rc is already false.
					db.setTransactionSuccessful();
					db.endTransaction();
					// Example: 10 lines with one failed insert pass "Error.Insert Count=9" to
					// Bf.writeLog and return false.
					if(rc){
						Bf.writeLog("DBTable","IShop.storeTable Complete.Insert Count=" + cni);
					}else{
						Bf.writeLog("DBTable","IShop.storeTable Error.Insert Count=" + cni);
					}
				} catch (Exception e) {
					// An exception in the insert phase gives rc the Bf.writeLog result.
					rc = Bf.writeLog("DBTable","IShop.storeTable.Insert Error", e);
				}
			} catch (Exception e) {
				rc = Bf.writeLog("DBTable","IShop.storeTable", e);
			}
			return rc;
		}
    }

	/**
	 * Holds one IGCost row, keyed by (Company, Shop, Goods, TimeKbn). The Cost fields are doubles
	 * stored in REAL columns; the rest are ints apart from the text field FillerX4.
	 */
	public class IGCost implements Cloneable {
		public int Recid;	//Recordid
		public int Company;	//企業番号
		public int Shop;	//店番
		public double Cost;	//原価
		public double Cost1;	//原価1
		public double Cost2;	//原価2
		public double Cost3;	//原価3
		public double Cost4;	//原価4
		public double Cost5;	//原価5
		public double Cost6;	//原価6
		public double Cost7;	//原価7
		public double Cost8;	//原価8
		public int PGroup;	//商品区分 1：調理 2：商品
		public int PGroup1;	//商品区分1
		public int PGroup2;	//商品区分2
		public int PGroup3;	//商品区分3
		public int PGroup4;	//商品区分4
		public int PGroup5;	//商品区分5
		public int PGroup6;	//商品区分6
		public int PGroup7;	//商品区分7
		public int PGroup8;	//商品区分8
		public String FillerX4;
		/**
		 * Goods and TimeKbn are declared after the PGroup fields, but they come right after Shop
		 * in the text, in the cursor order and in the table.
		 */
		public int Goods;	//商品番号

		public int TimeKbn;	//時間帯区分
		public int CreateDate;	//登録年月日
		public int CreateTime;	//登録時間
		public int CreateUser;	//登録担当者 00:システム、0-999
		public int UpdateDate;	//変更日
		public int UpdateTime;	//変更時間
		public int UpdateUser;	//変更担当者 00:システム、0-999

		/**
		 * Shallow copy; all fields are primitives or Strings.
		 */
		public IGCost clone() throws CloneNotSupportedException{
			IGCost sv = (IGCost)super.clone();
			return sv;
		}

		public int toFields(String resData){
			int cx = 0;
			// Parses from index 0.
			return toFields(resData, cx);
		}

		public int toFields(String resData, int cx){
			// The line goes through Bf.CharPack before the tab split, as in the other table
			// classes.
			resData = Bf.CharPack(resData, false);
			String[] fields = resData.split("\t");
			return toFields(fields, cx);
		}

		/**
		 * c is a local copy of cx. It advances as fields are consumed and is returned as the next
		 * unread index; a complete record from index 0 returns 30.
		 */
		public int toFields(String[] fields, int cx){
			int c =cx;
			try {
				// The test is written as length > c, the mirror of the length <= cx form used
				// elsewhere; the rule is the same: read and advance when an entry exists,
				// otherwise default.
				Recid =(fields.length >c) ?Bf.toInt32(fields[c++]) :0;
				Company =(fields.length >c) ?Bf.toInt32(fields[c++]) :0;
				Shop =(fields.length >c) ?Bf.toInt32(fields[c++]) :0;
				Goods =(fields.length >c) ?Bf.toInt32(fields[c++]) :0;
				TimeKbn =(fields.length >c) ?Bf.toInt32(fields[c++]) :0;
				// The 0 default is widened to 0.0 for the double fields.
				Cost =(fields.length >c) ?Bf.toDouble(fields[c++]) :0;
				Cost1 =(fields.length >c) ?Bf.toDouble(fields[c++]) :0;
				Cost2 =(fields.length >c) ?Bf.toDouble(fields[c++]) :0;
				Cost3 =(fields.length >c) ?Bf.toDouble(fields[c++]) :0;
				Cost4 =(fields.length >c) ?Bf.toDouble(fields[c++]) :0;
				Cost5 =(fields.length >c) ?Bf.toDouble(fields[c++]) :0;
				Cost6 =(fields.length >c) ?Bf.toDouble(fields[c++]) :0;
				// PGroup through PGroup8 come right after Cost6 in the text, at indices 12 to 20
				// of a full line.
				PGroup =(fields.length >c) ?Bf.toInt32(fields[c++]) :0;
				PGroup1 =(fields.length >c) ?Bf.toInt32(fields[c++]) :0;
				PGroup2 =(fields.length >c) ?Bf.toInt32(fields[c++]) :0;
				PGroup3 =(fields.length >c) ?Bf.toInt32(fields[c++]) :0;
				PGroup4 =(fields.length >c) ?Bf.toInt32(fields[c++]) :0;
				PGroup5 =(fields.length >c) ?Bf.toInt32(fields[c++]) :0;
				PGroup6 =(fields.length >c) ?Bf.toInt32(fields[c++]) :0;
				PGroup7 =(fields.length >c) ?Bf.toInt32(fields[c++]) :0;
				PGroup8 =(fields.length >c) ?Bf.toInt32(fields[c++]) :0;
				// In the text, Cost7 and Cost8 come after PGroup8, at indices 21 and 22; the table
				// and cursor order put them right after Cost6. insert matches columns by name, so
				// stored rows are the same either way, but anything that reads this text by
				// position must follow this order.
				Cost7 =(fields.length >c) ?Bf.toDouble(fields[c++]) :0;
				Cost8 =(fields.length >c) ?Bf.toDouble(fields[c++]) :0;
				// FillerX4 is the only text value, at index 23, just before the audit fields.
				FillerX4 =(fields.length >c) ?fields[c++] :"";
				CreateDate =(fields.length >c) ?Bf.toInt32(fields[c++]) :0;
				CreateTime =(fields.length >c) ?Bf.toInt32(fields[c++]) :0;
				CreateUser =(fields.length >c) ?Bf.toInt32(fields[c++]) :0;
				UpdateDate =(fields.length >c) ?Bf.toInt32(fields[c++]) :0;
				UpdateTime =(fields.length >c) ?Bf.toInt32(fields[c++]) :0;
				UpdateUser =(fields.length >c) ?Bf.toInt32(fields[c++]) :0;
			} catch(Exception ex){
				Bf.writeLog("DBTable", "ITable.ToFields(String[] fields, int cx)", ex);
			}
			// The returned index points past the last field consumed, even when an exception
			// stopped the parse.
			return c;
		}

		/**
		 * Reads a row in table column order: _id, the five key ints, the nine Cost doubles, the
		 * nine PGroup ints, FillerX4, then the audit fields. Returns true, or the Bf.writeLog
		 * result if a read fails.
		 */
		public boolean toFields(Cursor cursor){
			int c =0;
			try {
				// 先頭列は読み飛ばす
				cursor.getInt(c++);
				Recid =cursor.getInt(c++);
				Company =cursor.getInt(c++);
				Shop =cursor.getInt(c++);
				Goods =cursor.getInt(c++);
				TimeKbn =cursor.getInt(c++);
				// getDouble reads the REAL columns without rounding to an int.
				Cost =cursor.getDouble(c++);
				Cost1 =cursor.getDouble(c++);
				Cost2 =cursor.getDouble(c++);
				Cost3 =cursor.getDouble(c++);
				Cost4 =cursor.getDouble(c++);
				Cost5 =cursor.getDouble(c++);
				Cost6 =cursor.getDouble(c++);
				// Column 13 here is Cost7, directly after Cost6, as in createTable.
				Cost7 =cursor.getDouble(c++);
				Cost8 =cursor.getDouble(c++);
				PGroup =cursor.getInt(c++);
				PGroup1 =cursor.getInt(c++);
				PGroup2 =cursor.getInt(c++);
				PGroup3 =cursor.getInt(c++);
				PGroup4 =cursor.getInt(c++);
				PGroup5 =cursor.getInt(c++);
				PGroup6 =cursor.getInt(c++);
				PGroup7 =cursor.getInt(c++);
				PGroup8 =cursor.getInt(c++);
				FillerX4 =cursor.getString(c++);
				CreateDate =cursor.getInt(c++);
				CreateTime =cursor.getInt(c++);
				CreateUser =cursor.getInt(c++);
				UpdateDate =cursor.getInt(c++);
				UpdateTime =cursor.getInt(c++);
				UpdateUser =cursor.getInt(c++);
			} catch(Exception ex){
				return Bf.writeLog("DBTable", "ITable.ToFields(Cursor cursor)", ex);
			}
			return true;
		}

		/**
		 * Loads the row matching all four key columns of the unique index into this instance and
		 * returns this; with no match the fields stay unchanged.
		 */
		public IGCost get(int company, int shop, int goodsId, int timeKbn) {
			// A StringBuilder assembles the query; the int parameters are appended directly.
			StringBuilder sql =new StringBuilder();
			SQLiteDatabase db =null;
			try {
				sql.append("Select * From IGCost ");
				sql.append(" Where Company="); sql.append(company);
				sql.append(" And Shop="); sql.append(shop);
				sql.append(" And Goods="); sql.append(goodsId);
				sql.append(" And TimeKbn="); sql.append(timeKbn);
				
				db =Global.dbHelper.getReadableDatabase();
				Cursor cursor =db.rawQuery(sql.toString(), null);
				try {
					if(cursor.getCount() != 0) {
						// Each matching row overwrites the fields; the unique index allows at most
						// one.
						while(cursor.moveToNext() != false){
							toFields(cursor);
						}
					}
				}catch(Exception ex){
					Bf.writeLog("DBTable", "IGCost.get(int company, int shop, int goods, int timeKbn).Error", ex);
				}finally{
					// The cursor is closed here and the database in the outer finally, so both are
					// released on every path.
					if(cursor != null) {
						cursor.close();
					}
				}
			}catch(Exception ex){
				// Failures opening the database or running the query end here with this returned
				// as it stands.
				Bf.writeLog("DBTable", "IGCost.get(int company, int shop, int goods, int timeKbn)", ex);
			}finally{
				if(db != null){
					db.close();
				}
			}
			return this;
		}

		/**
		 * Writes the current fields as one IGCost row through the caller's handle; returns true
		 * unless an exception occurs.
		 */
		public boolean insert(SQLiteDatabase db) {
			try {
				// 登録実行
				ContentValues values =new ContentValues();
				values.put("Recid", Recid);
				values.put("Company", Company);
				values.put("Shop", Shop);
				values.put("Goods", Goods);
				values.put("TimeKbn", TimeKbn);
				// The double fields are put as Double values into the REAL columns.
				values.put("Cost", Cost);
				values.put("Cost1", Cost1);
				values.put("Cost2", Cost2);
				values.put("Cost3", Cost3);
				values.put("Cost4", Cost4);
				values.put("Cost5", Cost5);
				values.put("Cost6", Cost6);
				values.put("Cost7", Cost7);
				values.put("Cost8", Cost8);
				values.put("PGroup", PGroup);
				values.put("PGroup1", PGroup1);
				values.put("PGroup2", PGroup2);
				values.put("PGroup3", PGroup3);
				values.put("PGroup4", PGroup4);
				values.put("PGroup5", PGroup5);
				values.put("PGroup6", PGroup6);
				values.put("PGroup7", PGroup7);
				values.put("PGroup8", PGroup8);
				values.put("FillerX4", FillerX4);
				values.put("CreateDate", CreateDate);
				values.put("CreateTime", CreateTime);
				values.put("CreateUser", CreateUser);
				values.put("UpdateDate", UpdateDate);
				values.put("UpdateTime", UpdateTime);
				values.put("UpdateUser", UpdateUser);
				db.insert("IGCost", null, values);
			} catch (Exception ex) {
				return Bf.writeLog("DBTable", "IGCost.insert", ex);
			}
			return true;
		}

		public String[] createTable() {
			String[] ret = new String[2];
			try {
				// [0] builds the table with _id first and the columns in cursor order, with Cost7
				// and Cost8 right after Cost6; [1] is the unique index on the four key columns.
				ret[0] = "Create Table IGCost (";
				ret[0] += " _id INTEGER PRIMARY KEY AUTOINCREMENT";
				ret[0] += ",Recid       INTEGER NOT NULL";
				ret[0] += ",Company     INTEGER NOT NULL";
				ret[0] += ",Shop        INTEGER NOT NULL";
				ret[0] += ",Goods       INTEGER NOT NULL";
				ret[0] += ",TimeKbn     INTEGER NOT NULL";
				ret[0] += ",Cost        REAL    NOT NULL";
				ret[0] += ",Cost1       REAL    NOT NULL";
				ret[0] += ",Cost2       REAL    NOT NULL";
				ret[0] += ",Cost3       REAL    NOT NULL";
				ret[0] += ",Cost4       REAL    NOT NULL";
				ret[0] += ",Cost5       REAL    NOT NULL";
				ret[0] += ",Cost6       REAL    NOT NULL";
				ret[0] += ",Cost7       REAL    NOT NULL";
				ret[0] += ",Cost8       REAL    NOT NULL";
				ret[0] += ",PGroup      INTEGER NOT NULL";
				ret[0] += ",PGroup1     INTEGER NOT NULL";
				ret[0] += ",PGroup2     INTEGER NOT NULL";
				ret[0] += ",PGroup3     INTEGER NOT NULL";
				ret[0] += ",PGroup4     INTEGER NOT NULL";
				ret[0] += ",PGroup5     INTEGER NOT NULL";
				ret[0] += ",PGroup6     INTEGER NOT NULL";
				ret[0] += ",PGroup7     INTEGER NOT NULL";
				ret[0] += ",PGroup8     INTEGER NOT NULL";
				ret[0] += ",FillerX4    TEXT";
				ret[0] += ",CreateDate  INTEGER NOT NULL";
				ret[0] += ",CreateTime  INTEGER NOT NULL";
				ret[0] += ",CreateUser  INTEGER NOT NULL";
				ret[0] += ",UpdateDate  INTEGER NOT NULL";
				ret[0] += ",UpdateTime  INTEGER NOT NULL";
				ret[0] += ",UpdateUser  INTEGER NOT NULL";
				ret[0] += ");";
				// (Company, Shop, Goods, TimeKbn) must be unique, and get queries exactly these
				// four.
				ret[1] = "Create Unique Index IGCost_Pkey On IGCost";
				ret[1] += " (Company, Shop, Goods, TimeKbn);";
			} catch (Exception e) {
				Bf.writeLog("DBTable", "IGCost.createTable", e);
			}
			return ret;
		}

		/**
		 * The index is dropped before the table.
		 */
		public String[] dropTable() {
			String[] ret = new String[2];
			try {
				ret[0] = "Drop Index IGCost_Pkey;";
				ret[1] = "Drop Table IGCost;";
			} catch (Exception e) {
				Bf.writeLog("DBTable", "IGCost.dropTable", e);
			}
			return ret;
		}

		/**
		 * Replaces the whole IGCost table from the given lines. ret starts true, so an empty array
		 * deletes every row and returns true with a count of 0.
		 */
		public boolean storeTable(String[] line) {
			boolean ret = true;
			try {
				// i and count are declared once and reused by both phases.
				int i, count;
				SQLiteDatabase db = Global.dbHelper.getWritableDatabase();
				Bf.writeLog("DBTable", "IGCost.storeTable Start.Input Line Count=" + line.length);
				/* IGCostテーブル削除  -----------------------------*/
				try {
					// count is zeroed here and again before the inserts; only the second reset
					// affects the reported number.
					count=0;
					db.beginTransaction();
					try {
						// The delete commits on its own before inserts begin.
						db.execSQL("Delete from IGCost");
						db.setTransactionSuccessful();
					} finally {
						db.endTransaction();
					}
					Bf.writeLog("DBTable", "IGCost.storeTable.IGCost Delete Complete");
				} catch (Exception e) {
					// A failed delete rolls back, keeps the old rows and returns without
					// inserting.
					ret = Bf.writeLog("DBTable", "IGCost.storeTable.IGCost Delete Error", e);
					return ret;
				}
				/* IGCostテーブルINSERT  ------------------------------*/
				try {
					count=0;
					// All inserts run in one transaction, committed after the loop.
					db.beginTransaction();
					for (i = 0; i < line.length; i++) {
						// Each line overwrites this instance; the parsed index is not used.
						toFields(line[i]);
						if (insert(db) == false) {
							ret = false;
						} else {
							count++;
						}
					}
					// Commits whatever rows inserted, even after a false from insert.
					db.setTransactionSuccessful();
					db.endTransaction();
					if (ret == true) {
						Bf.writeLog("DBTable", "IGCost.storeTable Complete.Insert Count=" + count);
					} else {
						Bf.writeLog("DBTable", "IGCost.storeTable Error.Insert Count=" + count);
					}
				} catch (Exception e) {
					// An exception while inserting returns the Bf.writeLog result at once.
					ret = Bf.writeLog("DBTable", "IGCost.storeTable.Insert Error", e);
					return ret;
				}
			} catch (Exception e) {
				ret = Bf.writeLog("DBTable", "IGCost.storeTable", e);
			}
			return ret;
		}
	}

	/**
	 * Holds one ITable row keyed by (Company, Shop, FloorNo, TableNo). The text, cursor and table
	 * order put TableNo before Area, unlike the declaration order below.
	 */
	public class ITable implements Cloneable {
		public int Recid;
		public int Company;
		public int Shop;
		public int FloorNo;
		public int Area;
		public int TableNo;
		public String TableName;
		public String Caption;
		public String CaptionForeColor;
		public String CaptionBackColor;
		public int Smoking;
		public int Status;
		public String SeatUsing;
		public int SeatCount;
		public int SeatLocation;
		public int SeatX;
		public int SeatY;
		public int X;
		public int Y;
		public int Height;
		public int Width;
		public String ImagePath;
		public String Memo;
		public String Color;
		public int MultiUse;
		public int Preparation;
		public String Usage;
		public String FillerX2;
		public int CreateDate;
		public int CreateTime;
		public int CreateUser;
		public int UpdateDate;
		public int UpdateTime;
		public int UpdateUser;

		/**
		 * Shallow copy of primitives and Strings.
		 */
		@Override
		public ITable clone() throws CloneNotSupportedException {
			ITable ret = (ITable) super.clone();
			return ret;
		}

		public int toFields(String resData) {
			int cx = 0;
			// Parses from index 0.
			return toFields(resData, cx);
		}

		public int toFields(String resData, int cx) {
			// Bf.CharPack and then a tab split; trailing empty fields vanish and take defaults.
			String[] fields = Bf.CharPack(resData, false).split("\t");
			return toFields(fields, cx);
		}

		// Fields missing at the end of the record get 0 or an empty string.
		public int toFields(String fields[], int cx) {
			try {
				// Worked case: a line holding only Recid, Company, Shop and FloorNo leaves cx at
				// 4, so TableNo, Area and every later int become 0 and every later string "".
				Recid = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				Company = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				Shop = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				FloorNo = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				TableNo = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				Area = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				TableName = (fields.length <= cx) ? "" : fields[cx++];
				Caption = (fields.length <= cx) ? "" : fields[cx++];
				CaptionForeColor = (fields.length <= cx) ? "" : fields[cx++];
				CaptionBackColor = (fields.length <= cx) ? "" : fields[cx++];
				Smoking = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				Status = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				SeatUsing = (fields.length <= cx) ? "" : fields[cx++];
				SeatCount = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				SeatLocation = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				SeatX = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				SeatY = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				// X, Y, Height and Width are plain ints taken in that order after SeatX and SeatY.
				X = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				Y = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				Height = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				Width = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				ImagePath = (fields.length <= cx) ? "" : fields[cx++];
				Memo = (fields.length <= cx) ? "" : fields[cx++];
				Color = (fields.length <= cx) ? "" : fields[cx++];
				MultiUse = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				Preparation = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				Usage = (fields.length <= cx) ? "" : fields[cx++];
				FillerX2 = (fields.length <= cx) ? "" : fields[cx++];
				CreateDate = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				CreateTime = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				CreateUser = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				UpdateDate = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				UpdateTime = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				// A full record from index 0 ends with cx at 34.
				UpdateUser = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
			} catch (Exception e) {
				// On failure the fields parsed so far keep their new values and later ones keep
				// their old values; cx shows where it stopped.
				Bf.writeLog("DBTable", "ITable.ToFields(String[] fields, int cx)", e);
			}
			return cx;
		}

        /**
         * Reads one row by position in createTable order. result starts true and is replaced by
         * the Bf.writeLog result if any read throws.
         */
        public boolean toFields(Cursor cursor){
            int			 pos = 0;
            boolean result = true;
            try{
                // Column 0 is _id and is discarded.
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
         * Loads the row matching all four unique-index columns into this instance and returns
         * this. With no match the method returns early and the fields stay unchanged.
         */
        public ITable get(int company, int shop, int floorNo, int tableNo){
            // sql starts as "", so the outer error message holds whatever query text had been
            // built when a failure occurred.
            String sql = "";
            SQLiteDatabase db = null;
            // cursor is declared outside the inner try so the inner finally can close it.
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
                    // Returning from inside the try still runs the inner finally, which closes the
                    // cursor, and the outer finally, which closes the database, so both are closed
                    // on this early exit too.
                    if(cursor.getCount() == 0) return this;
                    while(cursor.moveToNext()) {
                        this.toFields(cursor);
                    }
                }
                catch (Exception e) {
                    // A failure while reading rows ends here, leaving the fields partly updated.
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
                if(db != null) db.close();
            }
            return this;
        }

        /**
         * Inserts the fields as one ITable row on the caller's handle; result becomes the
         * Bf.writeLog value only if an exception occurs.
         */
        public boolean insert(SQLiteDatabase db){
            boolean result = true;
            try{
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
         * [0] is the CREATE TABLE with _id first, and [1] the unique index on (Company, Shop,
         * FloorNo, TableNo); run them in that order.
         */
        public String[] createTable(){
            String[] sql = new String[2];
            try{
                sql[0] = "Create Table ITable (";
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

                sql[1] = "Create Unique Index ITable_Pkey On ITable";
                sql[1] += " (Company, Shop, FloorNo, TableNo)" + ";";
            }
            catch (Exception e) {
                Bf.writeLog("DBTable","ITable.createTable",e);
            }
            return sql;
        }
        /**
         * [0] drops the index, [1] the table.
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
         * Replaces every ITable row with the given lines. result starts true, cntLine counts the
         * inserts that returned true, and the writable handle is left open.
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
                    // The delete is committed separately, before inserts start.
                    db.beginTransaction();
                    try {
                        db.execSQL("Delete from ITable");
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                    Bf.writeLog("DBTable", "ITable.storeTable.ITable Delete Complete");
                }
                catch (Exception e) {
                    // On a failed delete the table keeps its old rows and nothing is inserted.
                    return Bf.writeLog("DBTable", "ITable.storeTable.ITable Delete Error", e);
                }

                try{
                    //設定
                    db.beginTransaction();

                    // Each line is parsed into this instance and inserted; a false is recorded and
                    // the loop continues.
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
                    // Commits the inserted rows together, including when result is already false.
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
                    // An exception in the insert phase makes result the Bf.writeLog value.
                    result = Bf.writeLog("DBTable", "ITable.storeTable.Insert Error", e);
                }
            }
            catch (Exception e) {
                result = Bf.writeLog("DBTable", "ITable.storeTable", e);
            }
            return result;
        }
	}

	/**
	 * Holds one IGList row keyed by (Company, Goods, Attr, SubGoods); the declaration, text,
	 * cursor and table all use the same 16-field order.
	 */
	public class IGList implements Cloneable {
		public int Recid;
		public int Company;
		public int Goods;
		public int Attr;
		public int SubGoods;
		public int SeqNo;
		public int Filler1;
		public int Filler2;
		public String FillerX1;
		public String FillerX2;
		public int CreateDate;
		public int CreateTime;
		public int CreateUser;
		public int UpdateDate;
		public int UpdateTime;
		public int UpdateUser;
		
		/**
		 * Shallow copy; the clone shares no mutable state.
		 */
		@Override
		public IGList clone() throws CloneNotSupportedException {
			IGList igList = (IGList)super.clone();
			return igList;
		}

		public int toFields(String cmdParam) {
			// rc is the start index, 0.
			int rc = 0;
			return toFields(cmdParam,rc);		
		}
		
		public int toFields(String cmdParam, int cx) {
			// Bf.CharPack and then a tab split; trailing empty fields fall away and get defaults.
			String[] element = Bf.CharPack(cmdParam, false).split("\t");
			return toFields(element,cx);		
		}
		
		public int toFields(String[] fields, int cx) {
			// rc is the running index, returned as the next unread position; it is 16 after a
			// complete record from 0.
			int rc=cx;
			try {
				// The ternary reads and advances only when an entry remains; otherwise the field
				// gets 0 or "".
				Recid = (fields.length>rc?
						Bf.toInt32(fields[rc++]) :0);
				Company = (fields.length>rc?
						Bf.toInt32(fields[rc++]) :0);
				Goods = (fields.length>rc?
						Bf.toInt32(fields[rc++]) :0);
				Attr = (fields.length>rc?
						Bf.toInt32(fields[rc++]) :0);
				SubGoods = (fields.length>rc?
						Bf.toInt32(fields[rc++]) :0);
				SeqNo = (fields.length>rc?
						Bf.toInt32(fields[rc++]) :0);
				Filler1 = (fields.length>rc?
						Bf.toInt32(fields[rc++]) :0);
				Filler2 = (fields.length>rc?
						Bf.toInt32(fields[rc++]) :0);
				// FillerX1 and FillerX2 are the only text values, at indices 8 and 9.
				FillerX1 = (fields.length>rc?
						fields[rc++] :"");
				FillerX2 = (fields.length>rc?
						fields[rc++] :"");
				CreateDate = (fields.length>rc?
						Bf.toInt32(fields[rc++]) :0);
				CreateTime = (fields.length>rc?
						Bf.toInt32(fields[rc++]) :0);
				CreateUser = (fields.length>rc?
						Bf.toInt32(fields[rc++]) :0);
				UpdateDate = (fields.length>rc?
						Bf.toInt32(fields[rc++]) :0);
				UpdateTime = (fields.length>rc?
						Bf.toInt32(fields[rc++]) :0);
				UpdateUser = (fields.length>rc?
						Bf.toInt32(fields[rc++]) :0);
						
			}
			catch(Exception e) {
				// Fields before a failing conversion keep their new values, and rc still reports
				// progress.
				Bf.writeLog("DBTable", "IGList.ToFields(String[] fields, int cx)",e);				
			}
			return rc;
		}
		
		/**
		 * Reads one row by position after _id. Returns true from inside the try once all 17
		 * columns are read, or the Bf.writeLog result if one throws.
		 */
		public boolean toFields(Cursor cursor) {
			int cx = 0;
			try {
				// skip the _id column
				cursor.getInt(cx++);
				Recid = cursor.getInt(cx++);
				Company = cursor.getInt(cx++);
				Goods = cursor.getInt(cx++);
				Attr = cursor.getInt(cx++);
				SubGoods = cursor.getInt(cx++);
				SeqNo = cursor.getInt(cx++);
				Filler1 = cursor.getInt(cx++);
				Filler2 = cursor.getInt(cx++);
				FillerX1 = cursor.getString(cx++);
				FillerX2 = cursor.getString(cx++);
				CreateDate = cursor.getInt(cx++);
				CreateTime = cursor.getInt(cx++);
				CreateUser = cursor.getInt(cx++);
				UpdateDate = cursor.getInt(cx++);
				UpdateTime = cursor.getInt(cx++);
				UpdateUser = cursor.getInt(cx++);
				return true;
			}
			catch(Exception e) {
				return Bf.writeLog("DBTable", "IGList.ToFields(Cursor cursor)",e);				
			}
		}
		
		
		/**
		 * Loads the row matching the four unique-index columns into this instance and returns
		 * this; unchanged fields are the only sign that no row matched.
		 */
		public IGList get(int company, int goods, int attr, int subGoods ) {
			SQLiteDatabase db = null;
			String sql;
			try {
		        sql = "Select * From IGList ";
		        sql += " Where Company="+company;
		        sql += " And Goods="+goods;
		        sql += " And Attr="+attr;
		        sql += " And SubGoods="+subGoods;
		        
		        // A readable handle is requested for each call and closed in the outer finally.
		        db = Global.dbHelper.getReadableDatabase(); 
                Cursor cursor = db.rawQuery(sql, null);
                try {
                	if(cursor.getCount()!=0) {
                		while(cursor.moveToNext()) {
                			toFields(cursor);
                		}
                	}
                }
                catch(Exception e) {
                	// Failures while reading rows end here, and the finally still closes the
                	// cursor.
                	Bf.writeLog("DBTable", "IGList.get(int company, int goods, int attr, int subGoods).Error",e);				
                }
				finally {
	        		if(cursor != null) {
	        			cursor.close();
		        	}
	        	}
			}
			catch(Exception e) {
				Bf.writeLog("DBTable", "IGList.get(int company, int goods, int attr, int subGoods)",e);				
			}
			finally {
        		if(db != null) {
        			db.close();
	        	}
        	}
        	return this;
		}
		
		/**
		 * Inserts this row through the caller's handle; returns true unless an exception occurs.
		 */
		public boolean insert(SQLiteDatabase db) {
	    	try {
	    		ContentValues cv = new ContentValues();
		    	cv.put("Recid", this.Recid);
		    	cv.put("Company", this.Company);
		    	cv.put("Goods", this.Goods);
		    	cv.put("Attr", this.Attr);
		    	cv.put("SubGoods", this.SubGoods);
		    	cv.put("SeqNo", this.SeqNo);
		    	cv.put("Filler1", this.Filler1);
		    	cv.put("Filler2", this.Filler2);
		    	cv.put("FillerX1", this.FillerX1);
		    	cv.put("FillerX2", this.FillerX2);
		    	cv.put("CreateDate", this.CreateDate);
		    	cv.put("CreateTime", this.CreateTime);
		    	cv.put("CreateUser", this.CreateUser);
		    	cv.put("UpdateDate", this.UpdateDate);
		    	cv.put("UpdateTime", this.UpdateTime);
		    	cv.put("UpdateUser", this.UpdateUser);
		    	db.insert("IGList", null, cv);
	    	}
	    	catch(Exception e) {
	    		return Bf.writeLog("DBTable", "IGList.insert", e);
	    	}
	    	return true;
	    }
	    
		/**
		 * [0] creates the table with _id plus 16 columns, and [1] the unique index on (Company,
		 * Goods, Attr, SubGoods).
		 */
		public String[] createTable() {
			String[] sql = new String[2];
			try {
				sql[0] = "Create Table IGList (";
				sql[0] += " _id INTEGER PRIMARY KEY AUTOINCREMENT";
				sql[0] += ",Recid       INTEGER NOT NULL";
				sql[0] += ",Company     INTEGER NOT NULL";
				sql[0] += ",Goods       INTEGER NOT NULL";
				sql[0] += ",Attr        INTEGER NOT NULL";
				sql[0] += ",SubGoods    INTEGER NOT NULL";
				sql[0] += ",SeqNo       INTEGER NOT NULL";
				sql[0] += ",Filler1     INTEGER NOT NULL";
				sql[0] += ",Filler2     INTEGER NOT NULL";
				sql[0] += ",FillerX1    TEXT";
				sql[0] += ",FillerX2    TEXT";
				sql[0] += ",CreateDate  INTEGER NOT NULL";
				sql[0] += ",CreateTime  INTEGER NOT NULL";
				sql[0] += ",CreateUser  INTEGER NOT NULL";
				sql[0] += ",UpdateDate  INTEGER NOT NULL";
				sql[0] += ",UpdateTime  INTEGER NOT NULL";
				sql[0] += ",UpdateUser  INTEGER NOT NULL";
				sql[0] += ");";
				sql[1] = "Create Unique Index IGList_Pkey On IGList";
				sql[1] += " (Company, Goods, Attr, SubGoods);";
			}
			catch(Exception e) {
				Bf.writeLog("DBTable", "IGList.createTable", e);
			}
			return sql;
		}
		
		/**
		 * The index is dropped before the table.
		 */
		public String[] dropTable() {
			String[] sql = new String[2];
			try {
				sql[0] = "Drop Index IGList_Pkey;";
				sql[1] = "Drop Table IGList;";
			}
			catch(Exception e) {
				Bf.writeLog("DBTable", "IGList.dropTable", e);
			}
			return sql;
		}
		
		/**
		 * Replaces the IGList table with the given lines. The outer try returns the Bf.writeLog
		 * result if anything outside the two phases throws, such as reading the length of a null
		 * array.
		 */
		public boolean storeTable(String[] line) {
			try {
				SQLiteDatabase db = Global.dbHelper.getWritableDatabase(); 
				Bf.writeLog("DBTable", "IGList.storeTable Start.Input Line Count="+line.length);
				try {
					// IGListの削除
					db.beginTransaction();
					try {
						// Committed on its own before any insert.
						db.execSQL("Delete from IGList");
						db.setTransactionSuccessful();
					} finally {
						db.endTransaction();
					}
			        Bf.writeLog("DBTable", "IGList.storeTable.IGListHead Delete Complete");
				}
				catch(Exception e2) {
					// A failed delete leaves the old rows and returns early.
					return Bf.writeLog("DBTable", "IGList.storeTable.IGListHead Delete Error", e2);
				}

				// IGListの追加
				boolean rc = true;
				// cnt counts the inserts that returned true.
				int cnt = 0;
				try {
					// All inserts share one transaction, committed after the loop.
					db.beginTransaction();
					for(int i=0;i<line.length;i++) {
				        // Each line overwrites this instance's fields before insert copies them.
				        toFields(line[i]);
				        if(!insert(db)) {
				        	rc = false;
				        }
				        else {
				        	cnt++;
				        }
				    }
					// Commits the inserted rows even if rc is already false.
					db.setTransactionSuccessful();
			        db.endTransaction();
			        if(rc) {
						Bf.writeLog("DBTable", "IGList.storeTable Complete.Insert Count="+cnt);
			        }
			        else {
						Bf.writeLog("DBTable", "IGList.storeTable Error.Insert Count="+cnt);
			        }
				}
				catch(Exception e) {
					// An exception here replaces rc with the Bf.writeLog result.
					rc = Bf.writeLog("DBTable", "IGList.storeTable.Insert Error", e);
				}
				return rc;
			}
			catch(Exception e) {
				return Bf.writeLog("DBTable", "IGList.storeTable", e);
			}
		}
	}

    /**
     * Parses and rebuilds the comma-separated text kept in IGListHead.SelfData: 29 positional
     * values, where Filler1 and ImageL1 to ImageL3 are text and the rest are ints.
     * IGListHead.getImageFile reads ImageL1 to ImageL3 from it.
     */
    public class IGListHeadSelfData implements Cloneable {
        public String Filler1;
        public int Filler2;
        public int Filler3;
        public int Filler4;
        public int Filler5;
        public int Filler6;
        public int Filler7;
        public int Filler8;
        public int Filler9;
        public int Filler10;
        public int Filler11;
        public int Filler12;
        public int Filler13;
        public int Filler14;
        public int Filler15;
        public int Filler16;
        public int Filler17;
        public int Filler18;
        public int Filler19;
        public int Filler20;
        public int Filler21;
        public String ImageL1;
        public String ImageL2;
        public String ImageL3;
        public int Filler25;
        public int Filler26;
        public int Filler27;
        public int Filler28;
        public int Filler29;

        /**
         * Shallow copy; fields are primitives and Strings.
         */
        @Override
        public DBTable.IGListHeadSelfData clone() throws CloneNotSupportedException {
            DBTable.IGListHeadSelfData ent = (DBTable.IGListHeadSelfData) super.clone();
            return ent;
        }

        /**
         * Parses from index 0.
         */
        public int toFields(String resData) {
            int cx = 0;
            return toFields(resData, cx);
        }

        /**
         * Splits on commas only, with no Bf.CharPack step and no try, so a null resData throws
         * straight to the caller. Trailing empty values are dropped by split and filled with
         * defaults.
         */
        public int toFields(String resData, int cx) {
            String[] fields = resData.split(",");
            return this.toFields(fields, cx);
        }

        /**
         * Each value is read if present and defaulted otherwise; the return is the next unread
         * index, 29 for a complete string.
         */
        public int toFields(String[] fields, int cx) {
            try {

                if (fields.length <= cx) {
                    // Filler1 is the only leading text value; an empty first item gives "".
                    Filler1 = "";
                } else {
                    Filler1 = fields[cx++];
                }

                if (fields.length <= cx) {
                    Filler2 = 0;
                } else {
                    Filler2 = Bf.toInt32(fields[cx++]);
                }

                if (fields.length <= cx) {
                    Filler3 = 0;
                } else {
                    Filler3 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler4 = 0;
                } else {
                    Filler4 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler5 = 0;
                } else {
                    Filler5 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler6 = 0;
                } else {
                    Filler6 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler7 = 0;
                } else {
                    Filler7 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler8 = 0;
                } else {
                    Filler8 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler9 = 0;
                } else {
                    Filler9 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler10 = 0;
                } else {
                    Filler10 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler11 = 0;
                } else {
                    Filler11 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler12 = 0;
                } else {
                    Filler12 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler13 = 0;
                } else {
                    Filler13 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler14 = 0;
                } else {
                    Filler14 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler15 = 0;
                } else {
                    Filler15 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler16 = 0;
                } else {
                    Filler16 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler17 = 0;
                } else {
                    Filler17 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler18 = 0;
                } else {
                    Filler18 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler19 = 0;
                } else {
                    Filler19 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler20 = 0;
                } else {
                    Filler20 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler21 = 0;
                } else {
                    Filler21 = Bf.toInt32(fields[cx++]);
                }

                // ImageL1, ImageL2 and ImageL3 are at indices 21, 22 and 23 of a complete string.
                if (fields.length <= cx) {
                    ImageL1 = "";
                } else {
                    ImageL1 = fields[cx++];
                }

                if (fields.length <= cx) {
                    ImageL2 = "";
                } else {
                    ImageL2 = fields[cx++];
                }
                if (fields.length <= cx) {
                    ImageL3 = "";
                } else {
                    ImageL3 = fields[cx++];
                }

                if (fields.length <= cx) {
                    Filler25 = 0;
                } else {
                    Filler25 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler26 = 0;
                } else {
                    Filler26 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler27 = 0;
                } else {
                    Filler27 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler28 = 0;
                } else {
                    Filler28 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler29 = 0;
                } else {
                    Filler29 = Bf.toInt32(fields[cx++]);
                }

            } catch (Exception ex) {
                // A conversion failure stops the parse; earlier values keep their new data, and
                // the returned index shows where it stopped.
                Bf.writeLog("DBTable", "IGListHeadSelfData.ToFields(String[] fields, int cx)", ex);
            }
            return cx;
        }

        /**
         * Joins the 29 values with commas in the order toFields reads them, so
         * toFields(fieldsToString()) restores the same values as long as no text value contains a
         * comma. A null text field is written as the letters "null" by string concatenation and
         * would come back as that text.
         */
        public String fieldsToString() {
            String ret = "";
            try {
                ret = ret + Filler1;
                ret = ret + "," + Filler2;
                ret = ret + "," + Filler3;
                ret = ret + "," + Filler4;
                ret = ret + "," + Filler5;
                ret = ret + "," + Filler6;
                ret = ret + "," + Filler7;
                ret = ret + "," + Filler8;
                ret = ret + "," + Filler9;
                ret = ret + "," + Filler10;
                ret = ret + "," + Filler11;
                ret = ret + "," + Filler12;
                ret = ret + "," + Filler13;
                ret = ret + "," + Filler14;
                ret = ret + "," + Filler15;
                ret = ret + "," + Filler16;
                ret = ret + "," + Filler17;
                ret = ret + "," + Filler18;
                ret = ret + "," + Filler19;
                ret = ret + "," + Filler20;
                ret = ret + "," + Filler21;
                ret = ret + "," + ImageL1;
                ret = ret + "," + ImageL2;
                ret = ret + "," + ImageL3;
                ret = ret + "," + Filler25;
                ret = ret + "," + Filler26;
                ret = ret + "," + Filler27;
                ret = ret + "," + Filler28;
                ret = ret + "," + Filler29;
            } catch (Exception ex) {
                Bf.writeLog("DBTable", "IGListHeadSelfData.fieldsToString()", ex);
            }
            return ret;
        }
    }

    /**
     * Holds one IGListHead row keyed by (Company, Goods, Attr). SelfData is stored in the
     * ListLang4 column and ImageFile in the FillerX2 column: insert writes them there and
     * toFields(Cursor) reads them back from those positions, and the table has no column named
     * SelfData or ImageFile.
     */
    public class IGListHead implements Cloneable {
        public int Recid;
        public int SeqNo;
        public int DKbn;
        public int DLimitCheck;
        public int DLimitCount;
        public String DefaultGoods;
        public int DPercent;
        public int DPrice;
        public int DLine;
        public int DFree;
        public int DFreeMode;
        public int DFreeDiscount;
        public int DFreePercent;
        public int DFreePrice;
        public int DFreeBase;
        public int DTDate;
        public int DFDate;
        public int LimitCode;
        public int LimitMode;
        public int LimitCount;
        public int NowCount;
        public String SelfData;
        public String ListName;
        public String ListLang1;
        public String ListLang2;
        public String ListLang3;
        public String ImageFile;
        public int Filler1;
        public int Filler2;
        public int Filler3;
        public int Filler4;
        public int Attr;
        public int Company;
        public int Goods;
        public int Discount;
        public int UpdateDate;
        public int UpdateTime;
        public int UpdateUser;
        public int CreateDate;
        public int CreateTime;
        public int CreateUser;

        /**
         * Shallow copy.
         */
        @Override
        public IGListHead clone() throws CloneNotSupportedException {
            IGListHead ent = (IGListHead) super.clone();
            return ent;
        }

        public int toFields(String resData) {
            int cx = 0;
            return toFields(resData, cx);
        }

        public int toFields(String resData, int cx) {
            // Bf.CharPack and then a tab split; trailing empty fields get defaults.
            String[] fields = Bf.CharPack(resData, false).split("\t");
            return this.toFields(fields, cx);
        }

		/*	フィールドの値を設定する
		 * 指定されたindexから順番に設定する
		 * 文字列のフィールドは""（空文字列）になる場合もある
		 * 
		 * @param1:String[] fields：対象となるフィールドデータの文字列配列
		 * @param2:cx：格納に開始するフィールド配列の下付き
		 * @return:次にフィールドを格納すべき配列の下付き
		 */
		public int toFields(String[] fields, int cx) {
			int i = cx;	//フィールド配列の次に格納するindexの意味で使う
			try {
				// The text starts Recid, Company, Goods, Attr, then the four names and SelfData at
				// index 8; a full record from 0 has 41 fields and returns 41.
				Recid = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				Company = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				Goods = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				Attr = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				ListName = (fields.length > i ? fields[i++] : "");
				ListLang1 = (fields.length > i ? fields[i++] : "");
				ListLang2 = (fields.length > i ? fields[i++] : "");
				ListLang3 = (fields.length > i ? fields[i++] : "");
				// SelfData keeps the raw comma-separated text; it is parsed only when getImageFile
				// needs it.
				SelfData = (fields.length > i ? fields[i++] : "");
				SeqNo = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				
				// LimitMode comes before LimitCode here even though LimitCode is declared first.
				LimitMode = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				LimitCode = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				LimitCount = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				NowCount = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);

				Discount = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				DKbn = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				DPercent = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				DPrice = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				DLine = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				DFDate = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				DTDate = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				DLimitCheck = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				DLimitCount = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				
				DFreeBase = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				DFreeMode = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				DFree = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				DFreeDiscount = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				DFreePercent = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				DFreePrice = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				
				Filler1 = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				Filler2 = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				Filler3 = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				Filler4 = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);			
				
				// DefaultGoods and ImageFile are at indices 33 and 34.
				DefaultGoods = (fields.length > i ? fields[i++] : ""); //文字列型
				ImageFile = (fields.length > i ? fields[i++] : ""); //文字列型

				/*作成・更新情報	*/
				CreateDate = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				CreateTime = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				CreateUser = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				UpdateDate = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				UpdateTime = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				UpdateUser = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				// Normal completion returns here; the later return is reached only after a caught
				// exception.
				return i;
			} catch (Exception ex) {
				Bf.writeLog("DBTable", "IGListHead.ToFields(String[] fields, int cx)", ex);
			}
			return i;	//エラー時はそこまで進んだindexを返す
		}

    /**
     * Reads one row by column position. Column 9 is ListLang4, read into SelfData, and column 35
     * is FillerX2, read into ImageFile. Returns true, or the Bf.writeLog result.
     */
    public boolean toFields(Cursor cursor){
      int cx = 0;
      try{
        cursor.getInt(cx++); //オートインクリ
        Recid = cursor.getInt(cx++);
        Company = cursor.getInt(cx++);
        Goods = cursor.getInt(cx++);
        Attr = cursor.getInt(cx++);
        ListName = cursor.getString(cx++);
        ListLang1 = cursor.getString(cx++);
        ListLang2 = cursor.getString(cx++);
        ListLang3 = cursor.getString(cx++);
        SelfData = cursor.getString(cx++);
        SeqNo = cursor.getInt(cx++);
        LimitMode = cursor.getInt(cx++);
        LimitCode = cursor.getInt(cx++);
        LimitCount = cursor.getInt(cx++);
        NowCount = cursor.getInt(cx++);
        Discount = cursor.getInt(cx++);
        DKbn = cursor.getInt(cx++);
        DPercent = cursor.getInt(cx++);
        DPrice = cursor.getInt(cx++);
        DLine = cursor.getInt(cx++);
        DFDate = cursor.getInt(cx++);
        DTDate = cursor.getInt(cx++);
        DLimitCheck = cursor.getInt(cx++);
        DLimitCount = cursor.getInt(cx++);
        DFreeBase = cursor.getInt(cx++);
        DFreeMode = cursor.getInt(cx++);
        DFree = cursor.getInt(cx++);
        DFreeDiscount = cursor.getInt(cx++);
        DFreePercent = cursor.getInt(cx++);
        DFreePrice = cursor.getInt(cx++);
        Filler1 = cursor.getInt(cx++);
        Filler2 = cursor.getInt(cx++);
        Filler3 = cursor.getInt(cx++);
        Filler4 = cursor.getInt(cx++);
        DefaultGoods = cursor.getString(cx++);
        ImageFile = cursor.getString(cx++);
        CreateDate = cursor.getInt(cx++);
        CreateTime = cursor.getInt(cx++);
        CreateUser = cursor.getInt(cx++);
        UpdateDate = cursor.getInt(cx++);
        UpdateTime = cursor.getInt(cx++);
        UpdateUser = cursor.getInt(cx++);
      } catch(Exception e) {
        return Bf.writeLog("DBTable", "IGListHead.ToFields(Cursor cursor)",e);
      }
      return true;
    }
    // 単一レコード取得
    public IGListHead get(int comp, int goods, int attr) {
      // Loads the row matching (Company, Goods, Attr) into this instance and returns this; with no
      // match the fields stay as they were.
      SQLiteDatabase db = null;
      try {
        String sql = "Select * From IGListHead ";
        sql = sql + " Where Company=" + comp;
        sql = sql + " And Goods=" + goods;
        sql = sql + " And Attr=" + attr;
        db = Global.dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        try {
          if (cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
              // Every matching row overwrites the fields; the unique index allows one.
              this.toFields(cursor);
            }
          }
        } catch(Exception e) {
          // Failures while reading rows end here, and the cursor is still closed in the finally.
          Bf.writeLog("DBTable", "IGListHead.get(int company, int goods, int attr).Error", e);
        } finally {
          if (cursor != null) {
            cursor.close();
          }
        }
      } catch (Exception e) {
        Bf.writeLog("DBTable", "IGListHead.get(int company, int goods, int attr)", e);
      } finally {
        if (db !=null) {
          db.close();
        }
      }
      return this;
    }
    //レコード登録
    public boolean insert(SQLiteDatabase db) {
      // Writes the fields as one row through the caller's handle, storing SelfData under ListLang4
      // and ImageFile under FillerX2; returns true unless an exception occurs.
      try {
        ContentValues values = new ContentValues();
        values.put("Recid", Recid);
        values.put("Company", Company);
        values.put("Goods", Goods);
        values.put("Attr", Attr);
        values.put("ListName", ListName);
        values.put("ListLang1", ListLang1);
        values.put("ListLang2", ListLang2);
        values.put("ListLang3", ListLang3);
        // SelfData goes into the ListLang4 column, and toFields(Cursor) reads that column back
        // into SelfData.
        values.put("ListLang4", SelfData);
        values.put("SeqNo", SeqNo);
        values.put("LimitMode", LimitMode);
        values.put("LimitCode", LimitCode);
        values.put("LimitCount", LimitCount);
        values.put("NowCount", NowCount);
        values.put("Discount", Discount);
        values.put("DKbn", DKbn);
        values.put("DPercent", DPercent);
        values.put("DPrice", DPrice);
        values.put("DLine", DLine);
        values.put("DFDate", DFDate);
        values.put("DTDate", DTDate);
        values.put("DLimitCheck", DLimitCheck);
        values.put("DLimitCount", DLimitCount);
        values.put("DFreeBase", DFreeBase);
        values.put("DFreeMode", DFreeMode);
        values.put("DFree", DFree);
        values.put("DFreeDiscount", DFreeDiscount);
        values.put("DFreePercent", DFreePercent);
        values.put("DFreePrice", DFreePrice);
        values.put("Filler1", Filler1);
        values.put("Filler2", Filler2);
        values.put("Filler3", Filler3);
        values.put("Filler4", Filler4);
        values.put("DefaultGoods", DefaultGoods);
        // ImageFile goes into the FillerX2 column.
        values.put("FillerX2", ImageFile);
        values.put("CreateDate", CreateDate);
        values.put("CreateTime", CreateTime);
        values.put("CreateUser", CreateUser);
        values.put("UpdateDate", UpdateDate);
        values.put("UpdateTime", UpdateTime);
        values.put("UpdateUser", UpdateUser);
        db.insert("IGListHead", null, values);
      } catch(Exception e) {
        return Bf.writeLog("DBTable", "IGListHead.insert",e);
      }
      return true;
    }
    //テーブル作成SQL
    public String[] createTable(){
      // [0] creates IGListHead with _id plus 41 columns, including the ListLang4 and FillerX2
      // columns that carry SelfData and ImageFile; [1] creates the unique index on (Company,
      // Goods, Attr).
      String[] sqls = new String[2];
      try{
        sqls[0] = "Create Table IGListHead (";
        sqls[0] = sqls[0] + " _id INTEGER PRIMARY KEY AUTOINCREMENT";
        sqls[0] = sqls[0] + ",Recid       INTEGER NOT NULL";
        sqls[0] = sqls[0] + ",Company     INTEGER NOT NULL";
        sqls[0] = sqls[0] + ",Goods       INTEGER NOT NULL";
        sqls[0] = sqls[0] + ",Attr        INTEGER NOT NULL";
        sqls[0] = sqls[0] + ",ListName    TEXT";
        sqls[0] = sqls[0] + ",ListLang1   TEXT";
        sqls[0] = sqls[0] + ",ListLang2   TEXT";
        sqls[0] = sqls[0] + ",ListLang3   TEXT";
        sqls[0] = sqls[0] + ",ListLang4   TEXT";
        sqls[0] = sqls[0] + ",SeqNo       INTEGER NOT NULL";
        sqls[0] = sqls[0] + ",LimitMode   INTEGER NOT NULL";
        sqls[0] = sqls[0] + ",LimitCode   INTEGER NOT NULL";
        sqls[0] = sqls[0] + ",LimitCount  INTEGER NOT NULL";
        sqls[0] = sqls[0] + ",NowCount    INTEGER NOT NULL";
        sqls[0] = sqls[0] + ",Discount    INTEGER NOT NULL";
        sqls[0] = sqls[0] + ",DKbn        INTEGER NOT NULL";
        sqls[0] = sqls[0] + ",DPercent    INTEGER NOT NULL";
        sqls[0] = sqls[0] + ",DPrice      INTEGER NOT NULL";
        sqls[0] = sqls[0] + ",DLine       INTEGER NOT NULL";
        sqls[0] = sqls[0] + ",DFDate      INTEGER NOT NULL";
        sqls[0] = sqls[0] + ",DTDate      INTEGER NOT NULL";
        sqls[0] = sqls[0] + ",DLimitCheck INTEGER NOT NULL";
        sqls[0] = sqls[0] + ",DLimitCount INTEGER NOT NULL";
        sqls[0] = sqls[0] + ",DFreeBase   INTEGER NOT NULL";
        sqls[0] = sqls[0] + ",DFreeMode   INTEGER NOT NULL";
        sqls[0] = sqls[0] + ",DFree       INTEGER NOT NULL";
        sqls[0] = sqls[0] + ",DFreeDiscount  INTEGER NOT NULL";
        sqls[0] = sqls[0] + ",DFreePercent  INTEGER NOT NULL";
        sqls[0] = sqls[0] + ",DFreePrice  INTEGER NOT NULL";
        sqls[0] = sqls[0] + ",Filler1     INTEGER NOT NULL";
        sqls[0] = sqls[0] + ",Filler2     INTEGER NOT NULL";
        sqls[0] = sqls[0] + ",Filler3     INTEGER NOT NULL";
        sqls[0] = sqls[0] + ",Filler4     INTEGER NOT NULL";
        sqls[0] = sqls[0] + ",DefaultGoods TEXT";
        sqls[0] = sqls[0] + ",FillerX2    TEXT";
        sqls[0] = sqls[0] + ",CreateDate  INTEGER NOT NULL";
        sqls[0] = sqls[0] + ",CreateTime  INTEGER NOT NULL";
        sqls[0] = sqls[0] + ",CreateUser  INTEGER NOT NULL";
        sqls[0] = sqls[0] + ",UpdateDate  INTEGER NOT NULL";
        sqls[0] = sqls[0] + ",UpdateTime  INTEGER NOT NULL";
        sqls[0] = sqls[0] + ",UpdateUser  INTEGER NOT NULL";
        sqls[0] = sqls[0] + ");";
        sqls[1] = "Create Unique Index IGListHead_Pkey On IGListHead";
        sqls[1] = sqls[1] + " (Company, Goods, Attr);";
      } catch (Exception e) {
        Bf.writeLog("DBTable", "IGListHead.createTable", e);
      }
      return sqls;
    }

    //テーブル削除用SQL
    public String[] dropTable(){
      // The index is dropped before the table.
      String[] sqls = new String[2];
      try{
        sqls[0] = "Drop Index IGListHead_Pkey;";
        sqls[1] = "Drop Table IGListHead;";
      } catch (Exception e) {
        Bf.writeLog("DBTable", "IGListHead.dropTable", e);
      }
      return sqls;
    }

    //テーブル保存
    public boolean storeTable(String[] line){
      // Replaces all IGListHead rows. ret starts true, and only a false insert or a caught
      // exception changes it; the handle is not closed.
      try{
        boolean ret = true;
        SQLiteDatabase db;
        int cnt = 0;
        // cx is only the loop counter here, not a field index.
        int cx=0;
        db = Global.dbHelper.getWritableDatabase();
        Bf.writeLog("DBTable", "IGListHead.storeTable Start.Input Line Count=" + line.length);
        try {
          db.beginTransaction();
          try {
            // The delete is committed before the inserts start.
            db.execSQL("Delete from IGListHead");
            db.setTransactionSuccessful();
          } finally {
            db.endTransaction();
          }
          Bf.writeLog("DBTable", "IGListHead.storeTable.IGListHead Delete Complete");
        } catch(Exception e) {
          // On a failed delete the old rows stay and nothing is inserted.
          return Bf.writeLog("DBTable", "IGListHead.storeTable.IGListHead Delete Error", e);
        }

        try{
          // All inserts share one transaction.
          db.beginTransaction();
          for(cx=0;cx < line.length;cx++){
            toFields(line[cx]);
            if(insert(db) == false){
              ret = false;
            }else{
              cnt++;
            }
          }
          // Commits the rows that inserted, even after a failure.
          db.setTransactionSuccessful();
          db.endTransaction();
          if(ret){
            Bf.writeLog("DBTable", "IGListHead.storeTable Complete.Insert Count=" + cnt);
          }else{
            Bf.writeLog("DBTable", "IGListHead.storeTable Error.Insert Count=" + cnt);
          }
        } catch (Exception e) {
          // An exception in the insert phase sets ret to the Bf.writeLog result.
          ret = Bf.writeLog("DBTable", "IGListHead.storeTable.Insert Error", e);
        }
        return ret;
      } catch (Exception e) {
        return Bf.writeLog("DBTable", "IGListHead.storeTable",e);
      }
    }
    /**
     * Returns the list name for Global.Self.LangIndex. 1, 2 and 3 pick ListLang1, ListLang2 and
     * ListLang3 when that text is non-empty; index 0, any other index and any empty or null
     * translation return ListName. Example: LangIndex 2 with ListLang2 "" returns ListName.
     */
    public String getListName() {
      String rtn = ListName;
      try {
        if (Global.Self.LangIndex == 1) {
          if (ListLang1 != null && !ListLang1.equals("")) {
            rtn = ListLang1;
          }
        }
        if (Global.Self.LangIndex == 2) {
          if (ListLang2 != null && !ListLang2.equals("")) {
            rtn = ListLang2;
          }
        }
        if (Global.Self.LangIndex == 3) {
          if (ListLang3 != null && !ListLang3.equals("")) {
            rtn = ListLang3;
          }
        }
      } catch (Exception e) {
        Bf.writeLog("DBTable","IGListHead.getListName",e);
      }
      return rtn;
    }

    //商品画像ファイル名
    public String getImageFile(){
      // rtn stays "" and is returned only when an exception is caught.
      String rtn  = "";
      try {
        //日本語が設定されている場合は日本語を優先する
        if(Global.Self.LangIndex == 0){
          // For LangIndex 0 a non-empty ImageFile is returned at once.
          if(ImageFile != null){
            if(!ImageFile.equals("")) {
              return ImageFile;
            }
          }
        }
        // Otherwise a non-empty SelfData is parsed into a fresh IGListHeadSelfData so that the
        // per-language ImageL values can be used.
        if(SelfData != null) {
          if (!SelfData.equals("")) {
            IGListHeadSelfData igs = new IGListHeadSelfData();
            igs.toFields(SelfData);
            // The overload repeats the LangIndex 0 check and falls back to ImageFile when the
            // language slot is empty.
            return getImageFile(igs);
          }
        }
        // With no SelfData the plain ImageFile is returned, which may be null or "".
        return ImageFile;
      } catch (Exception e) {
        Bf.writeLog("DBTable", "IGMenu.getImageFile", e);
      }
      return rtn;
    }

    //商品画像ファイル名
    public String getImageFile(IGListHeadSelfData selfData){
      // Chooses the image file for Global.Self.LangIndex from the parsed self data. Index 0
      // returns a non-empty ImageFile at once, and 1 to 3 take ImageL1 to ImageL3 when non-empty;
      // anything left empty falls back to ImageFile. Example: LangIndex 2 with ImageL2 "b.png"
      // returns "b.png", and with ImageL2 "" it returns ImageFile. A null selfData throws for
      // indices 1 to 3, and the method then returns "".
      String rtn  = "";
      try {
        //日本語が設定されている場合は日本語を優先する
        if(Global.Self.LangIndex == 0){
          if(ImageFile != null){
            if(!ImageFile.equals("")) {
              return ImageFile;
            }
          }
        }
        if(Global.Self.LangIndex == 1){
          if(selfData.ImageL1 != null) {
            if (!selfData.ImageL1.equals("")) {
              rtn = selfData.ImageL1;
            }
          }
        }
        if(Global.Self.LangIndex == 2){
          if(selfData.ImageL2 != null) {
            if (!selfData.ImageL2.equals("")) {
              rtn = selfData.ImageL2;
            }
          }
        }
        if(Global.Self.LangIndex == 3){
          if(selfData.ImageL3 != null) {
            if (!selfData.ImageL3.equals("")) {
              rtn = selfData.ImageL3;
            }
          }
        }
        // Also reached for LangIndex 0 with an empty ImageFile, so that case returns ImageFile as
        // it is.
        if(rtn.equals("")){
          rtn = ImageFile;
        }
        return rtn;
      } catch (Exception e) {
        Bf.writeLog("DBTable", "IGMenu.getImageFile", e);
      }
      // Reached only after a caught exception, returning whatever rtn held then.
      return rtn;
    }
    }

  ///////////////////////////////////////////////////////////////////////////////////////
  //商品セットのセルフデータ //SelfData１列に入ってくるデータ達
  public class IGoodsSelfData implements Cloneable{
    /**
     * Holds the comma-separated values kept in IGoods.SelfData. The declaration order here is not
     * the text order; toFields(String[], int) and fieldsToString set the real positions, 60 values
     * at indices 0 to 59.
     */
    public int AlcoholStop;     //アルコール停止
    public int MinCount;     //ローリミット
    public int LockTime;     //ロックタイム
    public int Filler1;     //フィラー
    public int Filler2;     //フィラー
    public int Filler5;     //フィラー
    public int Filler6;     //フィラー
    public int K1Update;
    public int FreeStop;     //★商品フリーボタンの期間を設定
    public int FreeButton;     //★商品フリーボタンを表示する。
    public int FreeFunction;     //★商品フリーボタンでの動作
    public int PriceZ6;     //価格Z6
    public int PriceZ5;     //価格Z5
    public int PriceZ4;     //価格Z4
    public int PriceZ3;     //価格Z3
    public int PriceZ2;     //価格Z2
    public int PriceZ1;     //価格Z1
    public int LimitMode;     //リミットモード
    public int LimitCount;     //リミットカウント
    public int DisplayPrice; //表示価格
    public int DisplayZero; //0円時の表示
    public int ButtonReverse; //ボタン反転
    public int DisplayName;     //表示名
    public int ButtonSize;     //ボタンサイズ
    public int LimitMode2;     //複数スタッフ用リミットモード
    public int LimitCount2;     //複数スタッフ用リミットカウント
    public String ImageL1;     //画像ファイル名（言語毎）
    public String ImageL2;     //画像ファイル名（言語毎）
    public String ImageL3;     //画像ファイル名（言語毎）
    public String PageId;     //ページＩＤ
    public String PageIdLang1;     //ページＩＤ（言語毎）
    public String PageIdLang2;     //ページＩＤ（言語毎）
    public String PageIdLang3;     //ページＩＤ（言語毎）
    public int OrderTimeFrom; //キッチン注文開始時間
    public int OrderTimeTo; //キッチン注文終了時間
    public int EntryNo;     //★エントリー番号
    public int StaffSetInput;     //★スタッフのセット商品入力許可
    public int StaffSetExpand;     //★スタッフのセット商品解凍許可
    public int Filler7;     //フィラー
    public int Filler8;     //フィラー
    public int Filler9;     //フィラー
    public int Filler10;     //フィラー
    public int Filler11;     //フィラー
    public int Filler12;     //フィラー
    public int Filler13;     //フィラー
    public int Filler14;     //フィラー
    public int PcTenkey;     //PC用新テンキー表示
    public int Expand;     //拡幅表示同時注文数
    public int Filler27;     //フィラー
    public int Filler30;     //フィラー
    public int Filler33;     //フィラー
    public int Filler34;     //フィラー
    public int Filler35;     //フィラー
    public int Filler36;     //フィラー
    public int Filler37;     //フィラー
    public int Filler38;     //フィラー
    public int Filler39;     //フィラー
    public int Filler40;     //フィラー
    public int Filler41;     //フィラー
    public int Filler42;     //フィラー

    /**
     * Shallow copy.
     */
    @Override
    public IGoodsSelfData clone() throws CloneNotSupportedException {
      IGoodsSelfData myClone =(DBTable.IGoodsSelfData)super.clone();
      return myClone;
    }

    /**
     * Parses from index 0.
     */
    public int toFields(String resData){
      int cx = 0;
      return toFields(resData, cx);
    }

    /**
     * Unlike the other self-data parsers, the split happens inside a try. A null resData is caught
     * and passed to Bf.writeLog with the start index, and 0 is returned with every field left as
     * it was.
     */
    public int toFields(String resData,int cx){
      int ret = 0;
      try {
        String[] array = resData.split(",");
        ret = toFields(array, cx);
      }catch (Exception e){
        Bf.writeLog("DBTable", "IGoodsSelfData.ToFields(String resData=" + resData + ", int cx=" + cx + ")",e);
      }
      return ret;
    }

		// セーブデータ(String配列)から各項目を読み込む
		// 足りない項目は 0 または "" とする
		// 【引数】 セーブデータ(String配列)
		// 【引数】 セーブデータの開始位置
		// 【戻り値】 セーブデータの終了位置(例外時はそこまで読んだ位置)
		public int toFields(String[] Fields, int cx)
		{
			try{
				// lens is the array length, read once and used for every bounds test.
				int lens = Fields.length;

				// Worked case: "1,0" gives DisplayPrice 1 and DisplayZero 0; every later value
				// takes 0 or "", and 2 is returned.
				this.DisplayPrice = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.DisplayZero = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler1 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler2 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);

				this.DisplayName = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.PageId = (lens <= cx) ? "" : Fields[cx++];
				this.AlcoholStop = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);

				// Each PriceZn is followed by two fillers, so PriceZ1 to PriceZ6 sit at indices 7,
				// 10, 13, 16, 19 and 22.
				this.PriceZ1 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler5 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler6 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.PriceZ2 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler7 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler8 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.PriceZ3 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler9 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler10 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.PriceZ4 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler11 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler12 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.PriceZ5 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler13 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler14 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.PriceZ6 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				// LockTime follows PriceZ6, at index 23.
				this.LockTime = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.MinCount = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.OrderTimeFrom = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.OrderTimeTo = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.LimitMode = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.LimitCount = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.FreeButton = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.ButtonReverse = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.ButtonSize = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Expand = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.PcTenkey = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				// PageIdLang1 to PageIdLang3 are text values at indices 34 to 36.
				this.PageIdLang1 = (lens <= cx) ? "" : Fields[cx++];
				this.PageIdLang2 = (lens <= cx) ? "" : Fields[cx++];
				this.PageIdLang3 = (lens <= cx) ? "" : Fields[cx++];

				this.LimitMode2 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.LimitCount2 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.FreeFunction = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.FreeStop = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);

				// ImageL1 to ImageL3 are at indices 41 to 43; IGoods.getImageFile picks one of
				// them by language.
				this.ImageL1 = (lens <= cx) ? "" : Fields[cx++];
				this.ImageL2 = (lens <= cx) ? "" : Fields[cx++];
				this.ImageL3 = (lens <= cx) ? "" : Fields[cx++];
				this.Filler27 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.EntryNo = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.K1Update = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);

				this.Filler30 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				// StaffSetExpand comes before StaffSetInput in the text, the reverse of the
				// declaration order.
				this.StaffSetExpand = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.StaffSetInput = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler33 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler34 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler35 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler36 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler37 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler38 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler39 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler40 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler41 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler42 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
			}catch(Exception e){
				Bf.writeLog("DBTable","IGoodsSelfData.ToFields(String[] fields, int cx)",e);
			}
			// Returns 60 after a complete string read from 0, or the position reached when a
			// conversion threw.
			return cx;
		}

		/**
		 * Builds the comma-separated text in the order toFields reads it, so each value written
		 * here parses back into the same field. A text value containing a comma would split into
		 * two values and shift everything after it, and a null text value is written as "null".
		 */
		public String fieldsToString() {
			//項目をカンマで連結して結果を戻す
			String res = "";
			try {
				//--商品データ--
				res = ""+DisplayPrice;
				// DisplayPrice starts the string without a leading comma; every later value is
				// prefixed with one.
				res += ","+DisplayZero;
				res += ","+Filler1;
				res += ","+Filler2;
				res += ","+DisplayName;
				// PageId is the first text value, at index 5.
				res += ","+PageId;
				res += ","+AlcoholStop;
				//価格帯1-6
				res += ","+PriceZ1;
				res += ","+Filler5;	
				res += ","+Filler6;
				res += ","+PriceZ2;
				res += ","+Filler7;
				res += ","+Filler8;
				res += ","+PriceZ3;
				res += ","+Filler9;
				res += ","+Filler10;
				res += ","+PriceZ4;
				res += ","+Filler11;
				res += ","+Filler12;
				res += ","+PriceZ5;
				res += ","+Filler13;
				res += ","+Filler14;
				res += ","+PriceZ6;
				//--その他--
				res += ","+LockTime;
				res += ","+MinCount;			//最少数
				res += ","+OrderTimeFrom;		//注文可能時間(開始)
				res += ","+OrderTimeTo;			//注文可能時間(終了)
				res += ","+LimitMode; 			//制限モード
				res += ","+LimitCount; 			//制限数
				res += ","+FreeButton;			//変動フリーボタン
				res += ","+ButtonReverse;		//ボタン色反転
				res += ","+ButtonSize;			//ボタンサイズ
				res += ","+Expand; 				//拡張(パラメータ拡張用)
				res += ","+PcTenkey;			//PC数量入力モード
				res += ","+PageIdLang1;
				res += ","+PageIdLang2;
				res += ","+PageIdLang3;
				res += ","+LimitMode2; 			//追加制限モード
				res += ","+LimitCount2; 		//追加制限数
				res += ","+FreeFunction; 		//フリー桁機能
				res += ","+FreeStop; 			//変動フリー桁連動表示
				res += ","+ImageL1;
				res += ","+ImageL2;
				res += ","+ImageL3;
				res += ","+Filler27;
				res += ","+EntryNo; 			//入力番号
				res += ","+K1Update; 			//Kitchen1への強制更新
				res += ","+Filler30;
				//店内商品登録用の制御ビット
				res += ","+StaffSetExpand;		//拡張(パラメータ拡張用)
				res += ","+StaffSetInput;		//店内商品入力許可
				res += ","+Filler33;
				res += ","+Filler34;
				res += ","+Filler35;
				res += ","+Filler36;
				res += ","+Filler37;
				res += ","+Filler38;
				res += ","+Filler39;
				res += ","+Filler40;
				res += ","+Filler41;
				res += ","+Filler42;
			} catch (Exception ex) {
				Bf.writeLog("DBTable","IGoodsSelfData.fieldsToString()", ex);
			}
			return res;
		}
  }

	//***************************************************************
	// --型定義宣言--
	//***************************************************************
	//---商品情報定義---
	public class IGoods implements Cloneable{
		//--項目----------------------
		public int Recid;
		/**
		 * Holds one IGoods row keyed by (Company, Goods). The order that matters is the text order
		 * in toFields(String, String[], int), which matches toFields(Cursor) and createTable; the
		 * declaration order here differs from it.
		 */
		public int GGroup;
		public int Goods;
		public int Company;
		public String GoodsName;
		public String GoodsName2;
		public String Color;
		public int Tani;
		public int Price1;
		public int Price2;
		public int Price3;
		public int Price4;
		public int Price5;
		public int Price6;
		public String Memo;
		public String OnePoint;
		public int Stock;
		public int DLine;
		public int TFDate;
		public int TTDate;
		public int Print;
		public String Image;
		public int KCal;
		public int GStatus;
		public String SelfData;
		public int CreateDate;
		public int UpdateDate;
		public int CreateTime;
		public int ReadTime;
		public int UpdateTime;
		public int CreateUser;
		public int UpdateUser;
		public int SelectMode;
		public int GAttr;
		public String GoodsNamex;
		public int TaxKbn;
		public String GoodsLang1;
		public String GoodsLang2;
		public String GoodsLang3;
		public String GoodsLang4;
		public String FillerX2;
		
		public int Shop;
		public int DKbn;
		public int DLimitCount;
		public int DLimitCheck;
		public int DPrice;
		public int DPercent;
		public int DHUnit;
		public int DHMoney;
		public int Discount;
		public int LimitCount;
		public int NowCount;
		public int LimitMode;
		public int LimitTime;
		public int StockCount;
		public int CFlg1;
		public int CFlg2;
		public int CFlg3;
		public int CFlg4;
		public int InputStop;
		
		//--追加データ--
		public IGoodsSelfData iGoodsSelfData = null;
		/**
		 * ParentGoods, ParentGGroup and ReserveCount are not read by toFields, written by insert
		 * or defined in createTable; like iGoodsSelfData they exist only in memory.
		 */
		public int ParentGoods = 0;
		public int ParentGGroup = 0;
		public int ReserveCount = 0;
		
		/**
		 * Shallow copy: the clone shares the same iGoodsSelfData object as the original, so a
		 * price field changed through one is seen by the other.
		 */
		@Override
		public IGoods clone() throws CloneNotSupportedException {
			IGoods obj = (IGoods)super.clone();
			return obj;
		}
		
		/**
		 * Parses from index 0.
		 */
		public int toFields(String resData) {
			int cx = 0;
			return toFields(resData, cx);
		}
		public int toFields(String resData, int cx) {
			// 圧縮を解いた文字列をタブで分割し、元の文字列と共に渡す
			String[] fields = Bf.CharPack(resData, false).split("\t");
			// The unsplit resData is passed along only so that a parse failure can include it in
			// the message given to Bf.writeLog.
			return toFields(resData, fields, cx);
		}

		public int toFields(String data, String[] fields, int cx) {
			try {
				// Each field is read if present, otherwise given 0 or "", with cx advancing per
				// field; a full record from 0 returns 60.
				if (fields.length > cx) Recid = Bf.toInt32(fields[cx++]);
				else Recid = 0;
				if (fields.length > cx) Company = Bf.toInt32(fields[cx++]);
				else Company = 0;
				if (fields.length > cx) Goods = Bf.toInt32(fields[cx++]);
				else Goods = 0;
				if (fields.length > cx) GoodsName = fields[cx++];
				else GoodsName = "";
				if (fields.length > cx) GoodsName2 = fields[cx++];
				else GoodsName2 = "";
				if (fields.length > cx) GoodsNamex = fields[cx++];
				else GoodsNamex = "";
				if (fields.length > cx) GoodsLang1 = fields[cx++];
				else GoodsLang1 = "";
				if (fields.length > cx) GoodsLang2 = fields[cx++];
				else GoodsLang2 = "";
				if (fields.length > cx) GoodsLang3 = fields[cx++];
				else GoodsLang3 = "";
				if (fields.length > cx) GoodsLang4 = fields[cx++];
				else GoodsLang4 = "";
				// Shop comes after the four GoodsLang values, at index 10.
				if (fields.length > cx) Shop = Bf.toInt32(fields[cx++]);
				else Shop = 0;
				if (fields.length > cx) OnePoint = fields[cx++];
				else OnePoint = "";
				if (fields.length > cx) InputStop = Bf.toInt32(fields[cx++]);
				else InputStop = 0;
				if (fields.length > cx) GStatus = Bf.toInt32(fields[cx++]);
				else GStatus = 0;
				if (fields.length > cx) GGroup = Bf.toInt32(fields[cx++]);
				else GGroup = 0;
				if (fields.length > cx) GAttr = Bf.toInt32(fields[cx++]);
				else GAttr = 0;
				if (fields.length > cx) Tani = Bf.toInt32(fields[cx++]);
				else Tani = 0;
				if (fields.length > cx) Print = Bf.toInt32(fields[cx++]);
				else Print = 0;
				if (fields.length > cx) TFDate = Bf.toInt32(fields[cx++]);
				else TFDate = 0;
				if (fields.length > cx) TTDate = Bf.toInt32(fields[cx++]);
				else TTDate = 0;
				if (fields.length > cx) LimitCount = Bf.toInt32(fields[cx++]);
				else LimitCount = 0;
				if (fields.length > cx) LimitMode = Bf.toInt32(fields[cx++]);
				else LimitMode = 0;
				if (fields.length > cx) SelectMode = Bf.toInt32(fields[cx++]);
				else SelectMode = 0;
				if (fields.length > cx) NowCount = Bf.toInt32(fields[cx++]);
				else NowCount = 0;
				if (fields.length > cx) LimitTime = Bf.toInt32(fields[cx++]);
				else LimitTime = 0;
				// Price1 to Price6 sit at indices 25 to 30 of a full record; getPrice selects one
				// of them by its argument.
				if (fields.length > cx) Price1 = Bf.toInt32(fields[cx++]);
				else Price1 = 0;
				if (fields.length > cx) Price2 = Bf.toInt32(fields[cx++]);
				else Price2 = 0;
				if (fields.length > cx) Price3 = Bf.toInt32(fields[cx++]);
				else Price3 = 0;
				if (fields.length > cx) Price4 = Bf.toInt32(fields[cx++]);
				else Price4 = 0;
				if (fields.length > cx) Price5 = Bf.toInt32(fields[cx++]);
				else Price5 = 0;
				if (fields.length > cx) Price6 = Bf.toInt32(fields[cx++]);
				else Price6 = 0;
				if (fields.length > cx) TaxKbn = Bf.toInt32(fields[cx++]);
				else TaxKbn = 0;
				if (fields.length > cx) KCal = Bf.toInt32(fields[cx++]);
				else KCal = 0;
				if (fields.length > cx) ReadTime = Bf.toInt32(fields[cx++]);
				else ReadTime = 0;
				if (fields.length > cx) Discount = Bf.toInt32(fields[cx++]);
				else Discount = 0;
				if (fields.length > cx) DKbn = Bf.toInt32(fields[cx++]);
				else DKbn = 0;
				if (fields.length > cx) DPercent = Bf.toInt32(fields[cx++]);
				else DPercent = 0;
				if (fields.length > cx) DPrice = Bf.toInt32(fields[cx++]);
				else DPrice = 0;
				if (fields.length > cx) DLine = Bf.toInt32(fields[cx++]);
				else DLine = 0;
				if (fields.length > cx) DLimitCheck = Bf.toInt32(fields[cx++]);
				else DLimitCheck = 0;
				if (fields.length > cx) DLimitCount = Bf.toInt32(fields[cx++]);
				else DLimitCount = 0;
				if (fields.length > cx) CFlg1 = Bf.toInt32(fields[cx++]);
				else CFlg1 = 0;
				if (fields.length > cx) CFlg2 = Bf.toInt32(fields[cx++]);
				else CFlg2 = 0;
				if (fields.length > cx) CFlg3 = Bf.toInt32(fields[cx++]);
				else CFlg3 = 0;
				if (fields.length > cx) CFlg4 = Bf.toInt32(fields[cx++]);
				else CFlg4 = 0;
				if (fields.length > cx) Image = fields[cx++];
				else Image = "";
				if (fields.length > cx) Memo = fields[cx++];
				else Memo = "";
				if (fields.length > cx) Color = fields[cx++];
				else Color = "";
				if (fields.length > cx) DHUnit = Bf.toInt32(fields[cx++]);
				else DHUnit = 0;
				if (fields.length > cx) DHMoney = Bf.toInt32(fields[cx++]);
				else DHMoney = 0;
				if (fields.length > cx) Stock = Bf.toInt32(fields[cx++]);
				else Stock = 0;
				if (fields.length > cx) StockCount = Bf.toInt32(fields[cx++]);
				else StockCount = 0;
				// SelfData is kept as raw text. The cached iGoodsSelfData is not cleared here, so
				// after another line is parsed, getPriceN and getPriceDisplay still use the object
				// built from the earlier SelfData until iGoodsSelfData is set back to null.
				if (fields.length > cx) SelfData = fields[cx++];
				else SelfData = "";
				if (fields.length > cx) FillerX2 = fields[cx++];
				else FillerX2 = "";
				if (fields.length > cx) CreateDate = Bf.toInt32(fields[cx++]);
				else CreateDate = 0;
				if (fields.length > cx) CreateTime = Bf.toInt32(fields[cx++]);
				else CreateTime = 0;
				if (fields.length > cx) CreateUser = Bf.toInt32(fields[cx++]);
				else CreateUser = 0;
				if (fields.length > cx) UpdateDate = Bf.toInt32(fields[cx++]);
				else UpdateDate = 0;
				if (fields.length > cx) UpdateTime = Bf.toInt32(fields[cx++]);
				else UpdateTime = 0;
				if (fields.length > cx) UpdateUser = Bf.toInt32(fields[cx++]);
				else UpdateUser = 0;
			} catch (Exception e) {
				// The raw line goes to Bf.writeLog with the exception; fields after the failure
				// keep their previous values.
				Bf.writeLog("DBTable", "IGoods.ToFields(String data, String[] fields, int cx).data=" + data, e);
			}
			return cx;
		}

		/**
		 * Reads one row by position in createTable order, skipping _id. Returns true, or the
		 * Bf.writeLog result on failure.
		 */
		public boolean toFields(Cursor cursor) {
			int i=0;
			try {
				i=0;
				// _id
				cursor.getInt(i);
				// i advances after each read, so it always points at the next column; UpdateUser
				// is column 60.
				i=i+1; 
				Recid = cursor.getInt(i);
				i=i+1; 
				Company = cursor.getInt(i);
				i=i+1; 
				Goods = cursor.getInt(i);
				i=i+1; 
				GoodsName = cursor.getString(i);
				i=i+1; 
				GoodsName2 = cursor.getString(i);
				i=i+1; 
				GoodsNamex = cursor.getString(i);
				i=i+1; 
				GoodsLang1 = cursor.getString(i);
				i=i+1; 
				GoodsLang2 = cursor.getString(i);
				i=i+1; 
				GoodsLang3 = cursor.getString(i);
				i=i+1; 
				GoodsLang4 = cursor.getString(i);
				i=i+1; 
				Shop = cursor.getInt(i);
				i=i+1; 
				OnePoint = cursor.getString(i);
				i=i+1; 
				InputStop = cursor.getInt(i);
				i=i+1; 
				GStatus = cursor.getInt(i);
				GStatus=1;
				i=i+1; 
				GGroup = cursor.getInt(i);
				i=i+1; 
				GAttr = cursor.getInt(i);
				i=i+1; 
				Tani = cursor.getInt(i);
				i=i+1; 
				Print = cursor.getInt(i);
				i=i+1; 
				TFDate = cursor.getInt(i);
				i=i+1; 
				TTDate = cursor.getInt(i);
				i=i+1; 
				LimitCount = cursor.getInt(i);
				i=i+1; 
				LimitMode = cursor.getInt(i);
				i=i+1; 
				SelectMode = cursor.getInt(i);
				i=i+1; 
				NowCount = cursor.getInt(i);
				i=i+1; 
				LimitTime = cursor.getInt(i);
				i=i+1; 
				Price1 = cursor.getInt(i);
				i=i+1; 
				Price2 = cursor.getInt(i);
				i=i+1; 
				Price3 = cursor.getInt(i);
				i=i+1; 
				Price4 = cursor.getInt(i);
				i=i+1; 
				Price5 = cursor.getInt(i);
				i=i+1; 
				Price6 = cursor.getInt(i);
				i=i+1; 
				TaxKbn = cursor.getInt(i);
				i=i+1; 
				KCal = cursor.getInt(i);
				i=i+1; 
				ReadTime = cursor.getInt(i);
				i=i+1; 
				Discount = cursor.getInt(i);
				i=i+1; 
				DKbn = cursor.getInt(i);
				i=i+1; 
				DPercent = cursor.getInt(i);
				i=i+1; 
				DPrice = cursor.getInt(i);
				i=i+1; 
				DLine = cursor.getInt(i);
				i=i+1; 
				DLimitCheck = cursor.getInt(i);
				i=i+1; 
				DLimitCount = cursor.getInt(i);
				i=i+1; 
				CFlg1 = cursor.getInt(i);
				i=i+1; 
				CFlg2 = cursor.getInt(i);
				i=i+1; 
				CFlg3 = cursor.getInt(i);
				i=i+1; 
				CFlg4 = cursor.getInt(i);
				i=i+1; 
				Image = cursor.getString(i);
				i=i+1; 
				Memo = cursor.getString(i);
				i=i+1; 
				Color = cursor.getString(i);
				i=i+1; 
				DHUnit = cursor.getInt(i);
				i=i+1; 
				DHMoney = cursor.getInt(i);
				i=i+1; 
				Stock = cursor.getInt(i);
				i=i+1; 
				StockCount = cursor.getInt(i);
				i=i+1; 
				// SelfData is read as stored text and is not parsed here.
				SelfData = cursor.getString(i);
				i=i+1; 
				FillerX2 = cursor.getString(i);
				i=i+1; 
				CreateDate = cursor.getInt(i);
				i=i+1; 
				CreateTime = cursor.getInt(i);
				i=i+1; 
				CreateUser = cursor.getInt(i);
				i=i+1;
				UpdateDate = cursor.getInt(i);
				i=i+1; 
				UpdateTime = cursor.getInt(i);
				i=i+1; 
				UpdateUser = cursor.getInt(i);
			} catch (Exception ex) {
				return Bf.writeLog("DBTable", "IGoods.ToFields(Cursor cursor)", ex);
			}
			return true;
		}

			/**
			 * Loads the goods row for (Company, Goods), the unique index pair, into this instance
			 * and returns this. With no match the fields stay as they were, including any earlier
			 * iGoodsSelfData cache.
			 */
			public IGoods get(int inCompany, int inGoods) {
			String sql;
			SQLiteDatabase db=null;
			try {
				sql = "Select * From IGoods ";
				sql = sql + " Where Company=" + inCompany;
				sql = sql + " And Goods=" + inGoods;
				db = Global.dbHelper.getReadableDatabase(); 
				Cursor cursor = db.rawQuery(sql, null);
				try {
			    	if (cursor.getCount() != 0) {
			    		while (cursor.moveToNext()) {
			    			toFields(cursor);
			    		}
			    	}
				} catch (Exception ex) {
					// Failures while reading rows end here, and the cursor is still closed in the
					// finally.
					Bf.writeLog("DBTable", "IGoods.get(int company, int goods).Error", ex);
				} finally {
					if (cursor != null) cursor.close();
				}
			} catch (Exception ex) {
				Bf.writeLog("DBTable", "IGoods.get(int company, int goods)", ex);
			} finally {
				if (db != null) db.close();
			}
			return this;
		}

		/**
		 * Inserts the stored fields through the caller's handle; iGoodsSelfData and the Parent and
		 * Reserve fields are not written. Returns true unless an exception is raised.
		 */
		public boolean insert(SQLiteDatabase db) {
			try {
				ContentValues values = new ContentValues();
				values.put("Recid", Recid);
				values.put("Company", Company);
				values.put("Goods", Goods);
				values.put("GoodsName", GoodsName);
				values.put("GoodsName2", GoodsName2);
				values.put("GoodsNamex", GoodsNamex);
				values.put("GoodsLang1", GoodsLang1);
				values.put("GoodsLang2", GoodsLang2);
				values.put("GoodsLang3", GoodsLang3);
				values.put("GoodsLang4", GoodsLang4);
				values.put("Shop", Shop);
				values.put("OnePoint", OnePoint);
				values.put("InputStop", InputStop);
				values.put("GStatus", GStatus);
				values.put("GGroup", GGroup);
				values.put("GAttr", GAttr);
				values.put("Tani", Tani);
				values.put("Print", Print);
				values.put("TFDate", TFDate);
				values.put("TTDate", TTDate);
				values.put("LimitCount", LimitCount);
				values.put("LimitMode", LimitMode);
				values.put("SelectMode", SelectMode);
				values.put("NowCount", NowCount);
				values.put("LimitTime", LimitTime);
				values.put("Price1", Price1);
				values.put("Price2", Price2);
				values.put("Price3", Price3);
				values.put("Price4", Price4);
				values.put("Price5", Price5);
				values.put("Price6", Price6);
				values.put("TaxKbn", TaxKbn);
				values.put("KCal", KCal);
				values.put("ReadTime", ReadTime);
				values.put("Discount", Discount);
				values.put("DKbn", DKbn);
				values.put("DPercent", DPercent);
				values.put("DPrice", DPrice);
				values.put("DLine", DLine);
				values.put("DLimitCheck", DLimitCheck);
				values.put("DLimitCount", DLimitCount);
				values.put("CFlg1", CFlg1);
				values.put("CFlg2", CFlg2);
				values.put("CFlg3", CFlg3);
				values.put("CFlg4", CFlg4);
				values.put("Image", Image);
				values.put("Memo", Memo);
				values.put("Color", Color);
				values.put("DHUnit", DHUnit);
				values.put("DHMoney", DHMoney);
				values.put("Stock", Stock);
				values.put("StockCount", StockCount);
				// SelfData is stored as the text held in the field; changes made to iGoodsSelfData
				// reach the table only if SelfData is rebuilt from it, for example with
				// fieldsToString.
				values.put("SelfData", SelfData);
				values.put("FillerX2", FillerX2);
				values.put("CreateDate", CreateDate);
				values.put("CreateTime", CreateTime);
				values.put("CreateUser", CreateUser);
				values.put("UpdateDate", UpdateDate);
				values.put("UpdateTime", UpdateTime);
				values.put("UpdateUser", UpdateUser);
				db.insert("IGoods", null, values);
			} catch (Exception ex) {
				return Bf.writeLog("DBTable", "IGoods.insert", ex);
			}
			return true;
		}

		/**
		 * [0] creates IGoods with _id plus 60 columns, and [1] the unique index on (Company,
		 * Goods).
		 */
		public String[] createTable() {
			String[] sql = new String[2];
			try {
				sql[0] = "Create Table IGoods (";
				sql[0] = sql[0] + " _id INTEGER PRIMARY KEY AUTOINCREMENT"; 
				sql[0] = sql[0] + ",Recid       INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",Company     INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",Goods       INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",GoodsName   TEXT"; 
				sql[0] = sql[0] + ",GoodsName2  TEXT"; 
				sql[0] = sql[0] + ",GoodsNamex  TEXT"; 
				sql[0] = sql[0] + ",GoodsLang1  TEXT"; 
				sql[0] = sql[0] + ",GoodsLang2  TEXT"; 
				sql[0] = sql[0] + ",GoodsLang3  TEXT"; 
				sql[0] = sql[0] + ",GoodsLang4  TEXT"; 
				sql[0] = sql[0] + ",Shop        INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",OnePoint    TEXT"; 
				sql[0] = sql[0] + ",InputStop   INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",GStatus     INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",GGroup      INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",GAttr       INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",Tani        INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",Print       INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",TFDate      INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",TTDate      INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",LimitCount  INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",LimitMode   INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",SelectMode  INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",NowCount    INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",LimitTime   INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",Price1      INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",Price2      INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",Price3      INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",Price4      INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",Price5      INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",Price6      INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",TaxKbn      INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",KCal        INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",ReadTime    INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",Discount    INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",DKbn        INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",DPercent    INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",DPrice      INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",DLine       INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",DLimitCheck INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",DLimitCount INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",CFlg1       INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",CFlg2       INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",CFlg3       INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",CFlg4       INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",Image       TEXT"; 
				sql[0] = sql[0] + ",Memo        TEXT"; 
				sql[0] = sql[0] + ",Color       TEXT"; 
				sql[0] = sql[0] + ",DHUnit      INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",DHMoney     INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",Stock       INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",StockCount  INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",SelfData    TEXT"; 
				sql[0] = sql[0] + ",FillerX2    TEXT"; 
				sql[0] = sql[0] + ",CreateDate  INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",CreateTime  INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",CreateUser  INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",UpdateDate  INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",UpdateTime  INTEGER NOT NULL"; 
				sql[0] = sql[0] + ",UpdateUser  INTEGER NOT NULL"; 
				sql[0] = sql[0] + ");";

				sql[1] = "Create Unique Index IGoods_Pkey On IGoods";
				sql[1] = sql[1] + " (Company, Goods);";
			} catch (Exception ex) {
				Bf.writeLog("DBTable", "IGoods.createTable", ex);
			}
			return sql;
		}

		/**
		 * 現在言語の商品名を返す
		 */
		public String getGoodsName() {
			// Returns the goods name for Global.Self.LangIndex. Indices 1, 2 and 3 use GoodsLang1
			// to GoodsLang3 when non-empty. Index 0 prefers GoodsLang4, then GoodsLang1, then
			// GoodsName; any other index returns GoodsName.
			String ret = GoodsName;
			try {
				if (Global.Self.LangIndex==0) {
					// Example for index 0: GoodsLang4 "" and GoodsLang1 "A" return "A", and with
					// both empty the result is GoodsName. A null GoodsLang4 throws here, the catch
					// runs, and ret, still GoodsName, is returned.
					if (!GoodsLang4.equals("")) {
						ret = GoodsLang4;
					} else {
						ret = GoodsLang1;
					}
					if (ret==null || ret.equals("")) {
						ret = GoodsName;
					}
				}
				if (Global.Self.LangIndex==1) {
					if (GoodsLang1 != null && !GoodsLang1.equals("")) {
						ret = GoodsLang1;
					}
				}
				if (Global.Self.LangIndex==2) {
					if (GoodsLang2 != null && !GoodsLang2.equals("")) {
						ret = GoodsLang2;
					}
				}
				if (Global.Self.LangIndex==3) {
					if (GoodsLang3 != null && !GoodsLang3.equals("")) {
						ret = GoodsLang3;
					}
				}
			} catch (Exception ex) {
				Bf.writeLog("DBTable", "IGoods.getGoodsName", ex);
			}
			return ret;
		}

		/**
		 * 現在言語の画像ファイル名を返す
		 */
		public String getImageFile() {
			// Picks the image file. For LangIndex 0 a non-empty Image wins. Otherwise a non-empty
			// SelfData is parsed into a new IGoodsSelfData, not the cached iGoodsSelfData, and the
			// overload picks the language slot; failing both, Image is returned.
			try {
				//日本語の場合
				if (Global.Self.LangIndex==0) {
					if (Image!=null && !Image.equals("")) {
						return Image;
					}
				}
				
				//SelfDataのImageを設定
				if(SelfData!=null && !SelfData.equals("")) {
					IGoodsSelfData selfData = new IGoodsSelfData();
					selfData.toFields(SelfData);
					return getImageFile(selfData);
				}
				
				return Image;
			} catch (Exception ex) {
				Bf.writeLog("DBTable", "IGoods.getImageFile", ex);
			}
			// Reached only after a caught exception.
			return "";
		}
		
		/**
		 * 現在言語の画像ファイル名を返す
		 * @param selfData - SELFDATを指定
		 */
		public String getImageFile(IGoodsSelfData selfData) {
			// For LangIndex 1 to 3 picks ImageL1 to ImageL3 when non-empty, otherwise falls back
			// to Image. Example: LangIndex 1 with ImageL1 "x.jpg" returns "x.jpg"; LangIndex 0
			// with an empty Image skips every branch and returns Image. Any exception, such as a
			// null selfData for indices 1 to 3, returns "".
			String ret = "";
			try {
				
				//日本語の場合
				if (Global.Self.LangIndex==0) {
					if (Image!=null && !Image.equals("")) {
						return Image;
					}
				}

				//１番目の言語の場合
				if (Global.Self.LangIndex==1) {
					if (selfData.ImageL1!=null && !selfData.ImageL1.equals("")) {
						ret = selfData.ImageL1;
					}
				}
				//２番目の言語の場合
				if (Global.Self.LangIndex==2) {
					if (selfData.ImageL2!=null && !selfData.ImageL2.equals("")) {
						ret = selfData.ImageL2;
					}
				}
				//３番目の言語の場合
				if (Global.Self.LangIndex==3) {
					if (selfData.ImageL3!=null && !selfData.ImageL3.equals("")) {
						ret = selfData.ImageL3;
					}
				}
				
				//指定言語でイメージ無しの場合時日本語をセット
				if(ret.equals("")) ret = Image;
			} catch (Exception ex) {
				Bf.writeLog("DBTable", "IGoods.getImageFile", ex);
				return "";
			}
			return ret;
		}
		
		/**
		 * テーブル削除SQL
		 */
		public String[] dropTable() {
			// The index is dropped before the table.
			String[] sql = new String[2];
			try {
				sql[0] = "Drop Index IGoods_Pkey;";
				sql[1] = "Drop Table IGoods;";
			} catch (Exception ex) {
				Bf.writeLog("DBTable", "IGoods.dropTable", ex);
			}
			return sql;
		}

		/**
		 * 格納時のラッパー
		 * @param inLine
		 * @return 成功時True 失敗時False
		 */
		public boolean storeTable(String[] inLine) {
			// Replaces the IGoods table with a committed delete, then one transaction that parses
			// and inserts each line. Returns true only if every insert returned true and no
			// exception occurred.
			SQLiteDatabase db;
			boolean bOK = true;
			int iRet = 0;
			try {
				db = Global.dbHelper.getWritableDatabase();
				// A null inLine throws here, before the delete, and the outer catch returns the
				// Bf.writeLog result.
				Bf.writeLog("DBTable", "IGoods.storeTable Start.Input Line Count="+inLine.length);
				//テーブル削除処理
				try {
					db.beginTransaction();
					try {
						// The delete commits before any insert begins.
						db.execSQL("Delete from IGoods");
						// データコミット処理
						db.setTransactionSuccessful();
					} finally {
						db.endTransaction();
					}
					Bf.writeLog("DBTable", "IGoods.storeTable.IGoods Delete Complete");
				} catch (Exception ex) {
					// If the delete fails, the old rows remain and the method returns at once.
					return Bf.writeLog("DBTable", "IGoods.storeTable.IGoods Delete Error", ex);
				}
				//インサート処理
				try {
					// All inserts share one transaction.
					db.beginTransaction();
					for(int i=0;i<inLine.length;i++) {
						// Each line overwrites this instance; iGoodsSelfData is not reset between
						// lines.
						toFields(inLine[i]);
						if(!insert(db)) {
							bOK=false;
						} else {
							iRet++;
						}
					}
					// データコミット処理
					db.setTransactionSuccessful();
					// Commits the rows that inserted, even after a false.
					db.endTransaction();
					if (bOK) {
						Bf.writeLog("DBTable", "IGoods.storeTable Complete.Insert Count="+iRet);
					} else {
						Bf.writeLog("DBTable", "IGoods.storeTable Error.Insert Count="+iRet);
					}
				} catch (Exception ex) {
					// An exception during inserting replaces bOK with the Bf.writeLog result.
					bOK = Bf.writeLog("DBTable", "IGoods.storeTable.Insert Error", ex);
				}
			} catch (Exception ex) {
				return Bf.writeLog("DBTable", "IGoods.storeTable", ex);
			}
			return bOK;
		}

		/**
		 * Maps timeKbn 1 to 6 onto Price1 to Price6. Any other value, such as 0 or 7, is passed to
		 * Bf.writeLog and falls back to Price1. Example: timeKbn 3 returns Price3.
		 */
		public int getPrice(int timeKbn) {
			int price = 0;
			try {
				switch (timeKbn) {
				case 1:price = this.Price1;break;
				case 2:price = this.Price2;break;
				case 3:price = this.Price3;break;
				case 4:price = this.Price4;break;
				case 5:price = this.Price5;break;
				case 6:price = this.Price6;break;
				default:
					Bf.writeLog("DBTable", "IGoods.getPrice(timeKbn="+timeKbn+") --> Price1 set");
					price = this.Price1;break;
				}
			} catch (Exception e) {
				Bf.writeLog("DBTable", "IGoods.getPrice(timeKbn="+timeKbn+")",e);
			}
			return price;
		}
		
		/**
		 * Same mapping as getPrice but onto PriceZ1 to PriceZ6 from the parsed SelfData;
		 * out-of-range values fall back to PriceZ1. SelfData is parsed once and the result is
		 * cached in iGoodsSelfData.
		 */
		public int getPriceN(int timeKbn) {
			int price = 0;
			try {
				if(iGoodsSelfData == null) {
					iGoodsSelfData = new IGoodsSelfData();
					// With SelfData null the failure is caught inside IGoodsSelfData.toFields,
					// leaving a fresh object whose prices are all 0, so every timeKbn then returns
					// 0.
					iGoodsSelfData.toFields(this.SelfData);
				}
				switch (timeKbn) {
				case 1:price = iGoodsSelfData.PriceZ1;break;
				case 2:price = iGoodsSelfData.PriceZ2;break;
				case 3:price = iGoodsSelfData.PriceZ3;break;
				case 4:price = iGoodsSelfData.PriceZ4;break;
				case 5:price = iGoodsSelfData.PriceZ5;break;
				case 6:price = iGoodsSelfData.PriceZ6;break;
				default:
					Bf.writeLog("DBTable", "IGoods.getPriceN(timeKbn="+timeKbn+") --> PriceZ1 set");
					price = iGoodsSelfData.PriceZ1;break;
				}
			} catch (Exception e) {
				Bf.writeLog("DBTable", "IGoods.getPriceN(timeKbn="+timeKbn+")",e);
			}
			return price;
		}
		
		/**
		 * Builds the price label for timeKbn from the Price column value (getPrice) and the
		 * SelfData value (getPriceN), formatted by the two-argument overload.
		 */
		public String getPriceDisplay(int timeKbn) {
			//表示設定に応じて単価を表示
			String display = "";
			try {
				if(iGoodsSelfData == null) {
					iGoodsSelfData = new IGoodsSelfData();
					iGoodsSelfData.toFields(this.SelfData);
				}
				// getPrice supplies the amount shown beside the tax-included labels, and getPriceN
				// the amount beside the tax-excluded labels.
				int zeikomi = getPrice(timeKbn);
				int zeinuki = getPriceN(timeKbn);
				display = getPriceDisplay(zeikomi, zeinuki);
			}catch(Exception ex) {
				Bf.writeLog("DBTable", "IGoods.getPriceDisplay(timeKbn="+timeKbn+")",ex);
			}
			return display;
		}		

		/**
		 * Formats a price label from two amounts. The text is chosen by Global.Self.Languages (0
		 * or 1, 5, 21 or 22) and the layout by the self-data DisplayPrice value 0 to 3. Any other
		 * Languages or DisplayPrice value leaves the result "". Both amounts first pass through
		 * Bf.editInt32(1, ...).
		 */
		public String getPriceDisplay(int zeikomiPrice,int zeinukiPrice) {
			//表示設定に応じて単価を表示
			String display = "";
			try {
				if(iGoodsSelfData == null) {
					iGoodsSelfData = new IGoodsSelfData();
					iGoodsSelfData.toFields(this.SelfData);
				}
				String priceK = Bf.editInt32(1, zeikomiPrice);
				String priceN = Bf.editInt32(1, zeinukiPrice);

				// For Languages 0 or 1, DisplayPrice 0 shows the tax-included price and 1 the
				// tax-excluded one. 2 shows the excluded price with the included one in brackets,
				// and 3 the reverse.
				if(Global.Self.Languages == 0 || Global.Self.Languages == 1) {
					if(iGoodsSelfData.DisplayPrice == 0)display = "税込単価 "+priceK;
					if(iGoodsSelfData.DisplayPrice == 1)display = "税抜単価 "+priceN;
					if(iGoodsSelfData.DisplayPrice == 2)display = "税抜単価 "+priceN+"  (税込 "+priceK+")";
					if(iGoodsSelfData.DisplayPrice == 3)display = "税込単価 "+priceK+"  (税抜 "+priceN+")";				
				}
				// For 5, 21 and 22 the bracketed layouts 2 and 3 show only one price: 2 the
				// excluded amount and 3 the included one.
				if(Global.Self.Languages == 5) {
					if(iGoodsSelfData.DisplayPrice == 0)display = "Unit price "+priceK+" / tax including";
					if(iGoodsSelfData.DisplayPrice == 1)display = "Unit price "+priceN+" / tax excluding";
					if(iGoodsSelfData.DisplayPrice == 2)display = "Unit price "+priceN+" / tax excluding";
					if(iGoodsSelfData.DisplayPrice == 3)display = "Unit price "+priceK+" / tax including";				
				}
				if(Global.Self.Languages == 21) {
					if(iGoodsSelfData.DisplayPrice == 0)display = "단가"+priceK+"  (부가세 포함)";
					if(iGoodsSelfData.DisplayPrice == 1)display = "단가"+priceN+"  (세금 별도)";
					if(iGoodsSelfData.DisplayPrice == 2)display = "단가"+priceN+"  (세금 별도)";
					if(iGoodsSelfData.DisplayPrice == 3)display = "단가"+priceK+"  (부가세 포함)";								
				}
				if(Global.Self.Languages == 22) {
					if(iGoodsSelfData.DisplayPrice == 0)display = "单价 "+priceK+"  (含税)";
					if(iGoodsSelfData.DisplayPrice == 1)display = "单价 "+priceN+"  (不含税)";
					if(iGoodsSelfData.DisplayPrice == 2)display = "单价 "+priceN+"  (不含税)";
					if(iGoodsSelfData.DisplayPrice == 3)display = "单价 "+priceK+"  (含税)";								
				}
				
			}catch(Exception ex) {
				Bf.writeLog("DBTable", "IGoods.getPriceDisplay(zeikomi="+zeikomiPrice+",zeinuki="+zeinukiPrice+")",ex);
			}
			return display;
		}
	}

	/**
	 * Parses and rebuilds the comma-separated text kept in IGMenu.SelfData: 29 values, text at
	 * position 0 (ButtonColor) and 21 to 23 (ImageL1 to ImageL3), ints elsewhere.
	 */
	public class IGMenuSelfData implements Cloneable {
		public String ButtonColor;
		public int ButtonReverse;
		public int ButtonSize;
		public int Filler4;
		public int Filler5;
		public int Filler6;
		public int Filler7;
		public int Filler8;
		public int Filler9;
		public int Filler10;
		public int Filler11;
		public int Filler12;
		public int Filler13;
		public int Filler14;
		public int Filler15;
		public int Filler16;
		public int Filler17;
		public int Filler18;
		public int Filler19;
		public int Filler20;
		public int Filler21;
		public String ImageL1;
		public String ImageL2;
		public String ImageL3;
		public int Filler25;
		public int OrderTimeFrom;
		public int OrderTimeTo;
		public int Filler28;
		public int Filler29;
		
		/**
		 * Shallow copy.
		 */
		@Override
		public IGMenuSelfData clone() throws CloneNotSupportedException {
			IGMenuSelfData cc = null;
			cc = (IGMenuSelfData)super.clone();
			return cc;
		}
		
		public int toFields(String resData) {
			// Parses from index 0.
			int cx=0;
			return toFields(resData,cx);
		}
		
		public int toFields(String resData,int cx) {
			// Commas only, with no Bf.CharPack and no try, so a null string throws to the caller;
			// IGMenu.getImageFile checks for null and "" before calling.
			String[] fields = resData.split(",");
			return toFields(fields,cx);
		}
		
		/**
		 * Each value is read while cx is inside the array and defaulted after that; returns the
		 * next index, 29 after a complete string.
		 */
		public int toFields(String[] fields,int cx) {
			
			// The exception is held in ex and reported after the try, so cx is returned either
			// way.
			Exception ex = null;
			try {
				ButtonColor = cx < fields.length ? fields[cx++] : "";
				ButtonReverse = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				ButtonSize = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				Filler4 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				Filler5 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				Filler6 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				Filler7 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				Filler8 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				Filler9 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				Filler10 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				Filler11 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				Filler12 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				Filler13 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				Filler14 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				Filler15 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				Filler16 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				Filler17 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				Filler18 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				Filler19 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				Filler20 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				Filler21 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				ImageL1 = cx < fields.length ? fields[cx++] : "";
				ImageL2 = cx < fields.length ? fields[cx++] : "";
				ImageL3 = cx < fields.length ? fields[cx++] : "";
				Filler25 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				// OrderTimeFrom and OrderTimeTo are at indices 25 and 26.
				OrderTimeFrom = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				OrderTimeTo = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				Filler28 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				Filler29 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
			} catch (Exception e) {
				ex = e;
			}
			if (ex != null) {Bf.writeLog("DBTable", "IGMenuSelfData.ToFields(String[] fields, int cx)", ex);}
			return cx;
		}

		/**
		 * Writes the 29 values comma-joined in toFields order, so the output parses back into the
		 * same fields unless a text value contains a comma; null text becomes "null".
		 */
		public String fieldsToString() {
			
			String result = "";
			try {
				result += ButtonColor;
				result += ","+String.valueOf(ButtonReverse);
				result += ","+String.valueOf(ButtonSize);
				result += ","+String.valueOf(Filler4);
				result += ","+String.valueOf(Filler5);
				result += ","+String.valueOf(Filler6);
				result += ","+String.valueOf(Filler7);
				result += ","+String.valueOf(Filler8);
				result += ","+String.valueOf(Filler9);
				result += ","+String.valueOf(Filler10);
				result += ","+String.valueOf(Filler11);
				result += ","+String.valueOf(Filler12);
				result += ","+String.valueOf(Filler13);
				result += ","+String.valueOf(Filler14);
				result += ","+String.valueOf(Filler15);
				result += ","+String.valueOf(Filler16);
				result += ","+String.valueOf(Filler17);
				result += ","+String.valueOf(Filler18);
				result += ","+String.valueOf(Filler19);
				result += ","+String.valueOf(Filler20);
				result += ","+String.valueOf(Filler21);
				result += ","+ImageL1;
				result += ","+ImageL2;
				result += ","+ImageL3;
				result += ","+String.valueOf(Filler25);
				result += ","+String.valueOf(OrderTimeFrom);
				result += ","+String.valueOf(OrderTimeTo);
				result += ","+String.valueOf(Filler28);
				result += ","+String.valueOf(Filler29);
			}catch(Exception ex) {
				Bf.writeLog("DBTable", "IGMenuSelfData.fieldsToString()",ex);
			}
			return result;
		}
	}

	/**
	 * Structure for IGMenu
	 */
	public class IGMenu implements Cloneable {
		/**
		 * Holds one IGMenu row keyed by (Company, Shop, TimeKbn, GGroup1, GGroup2, GGroup3,
		 * Goods). ImageFile is stored in the FillerX2 column and SelfData in the FillerX4 column;
		 * FillerX1 and FillerX3 keep their own names.
		 */
		public int     Recid;
		public int     Company;
		public int     Shop;
		public int     TimeKbn;
		public int     GGroup1;
		public int     GGroup2;
		public int     GGroup3;
		public int     Goods;
		public String  GGroupName;
		public String  GGroupLang1;
		public String  GGroupLang2;
		public String  GGroupLang3;
		public String  GGroupLang4;
		public int     Sort;
		public String  Memo;
		public int     Filler1;
		public int     Filler2;
		public int     Filler3;
		public int     Filler4;
		public String  FillerX1;
		public String  ImageFile;
		public String  FillerX3;
		public String  SelfData;
		public int     CreateDate;
		public int     CreateTime;
		public int     CreateUser;
		public int     UpdateDate;
		public int     UpdateTime;
		public int     UpdateUser;
		/**
		 * Shallow copy.
		 */
		@Override
		public IGMenu clone() throws CloneNotSupportedException {
			return (IGMenu) super.clone();
		}
		/**
		 * Set field data
		 */
		public int toFields(String resData){
			// Parses from index 0.
			return toFields(resData,0);
		}
		/**
		 * Get field data from Resdata
		 */
		public int toFields(String resData,int cx){
			// Bf.CharPack and then a tab split.
			String [] sd = Bf.CharPack(resData, false).split("\t");

			return toFields(sd,cx);
		}
		/**
		 * Get field data from String array
		 */
		public int toFields(String[] sd,int cx){
			try{
				//Key
				Recid    = cx<sd.length ? Bf.toInt32(sd[cx++]) : 0;
				// Each field is read while cx is inside the array and defaulted otherwise; a
				// complete record from 0 returns 29.
				Company  = cx<sd.length ? Bf.toInt32(sd[cx++]) : 0;
				Shop     = cx<sd.length ? Bf.toInt32(sd[cx++]) : 0;
				TimeKbn  = cx<sd.length ? Bf.toInt32(sd[cx++]) : 0;
				GGroup1  = cx<sd.length ? Bf.toInt32(sd[cx++]) : 0;
				GGroup2  = cx<sd.length ? Bf.toInt32(sd[cx++]) : 0;
				GGroup3  = cx<sd.length ? Bf.toInt32(sd[cx++]) : 0;
				Goods    = cx<sd.length ? Bf.toInt32(sd[cx++]) : 0;
				//Data
				GGroupName  = cx<sd.length ? sd[cx++]   : "";
				GGroupLang1  = cx<sd.length ? sd[cx++]   : "";
				GGroupLang2  = cx<sd.length ? sd[cx++]   : "";
				GGroupLang3  = cx<sd.length ? sd[cx++]   : "";
				GGroupLang4  = cx<sd.length ? sd[cx++]   : "";
				Sort     = cx<sd.length ? Bf.toInt32(sd[cx++]) : 0;
				//Memo
				Memo     = cx<sd.length ? sd[cx++]   : "";
				//Status
				Filler1  = cx<sd.length ? Bf.toInt32(sd[cx++]) : 0;
				Filler2  = cx<sd.length ? Bf.toInt32(sd[cx++]) : 0;
				Filler3  = cx<sd.length ? Bf.toInt32(sd[cx++]) : 0;
				Filler4  = cx<sd.length ? Bf.toInt32(sd[cx++]) : 0;
				FillerX1 = cx<sd.length ? sd[cx++]   : "";
				// ImageFile is at index 20 in the text, the slot the table names FillerX2.
				ImageFile = cx<sd.length ? sd[cx++]   : "";
				FillerX3 = cx<sd.length ? sd[cx++]   : "";
				// SelfData at index 22 holds the comma-separated text read by IGMenuSelfData.
				SelfData = cx<sd.length ? sd[cx++]   : "";
				//Log
				CreateDate   = cx<sd.length ? Bf.toInt32(sd[cx++]) : 0;
				CreateTime   = cx<sd.length ? Bf.toInt32(sd[cx++]) : 0;
				CreateUser   = cx<sd.length ? Bf.toInt32(sd[cx++]) : 0;
				UpdateDate   = cx<sd.length ? Bf.toInt32(sd[cx++]) : 0;
				UpdateTime   = cx<sd.length ? Bf.toInt32(sd[cx++]) : 0;
				UpdateUser   = cx<sd.length ? Bf.toInt32(sd[cx++]) : 0;

				// The normal path returns here; the catch returns the same cx, so callers see how
				// far parsing got.
				return cx;
			}catch(Exception ex){
				Bf.writeLog("DBTable","IGMenu.ToFields(String[] fields, int cx)", ex);
				return cx;
			}
		}
		/**
		 * Get From Cursor
		 */
		public boolean toFields(Cursor cursor){
			// Reads one row by position; the FillerX2 and FillerX4 columns are read into ImageFile
			// and SelfData. Returns true, or the Bf.writeLog result if a read throws.
			int cx = 0;
			try{
				//Key
				// the first column is read but not mapped to a field
				cursor.getInt(cx++);
				Recid    = cursor.getInt(cx++);
				Recid  = 0;
				Company  = cursor.getInt(cx++);
				Shop     = cursor.getInt(cx++);
				TimeKbn  = cursor.getInt(cx++);
				GGroup1  = cursor.getInt(cx++);
				GGroup2  = cursor.getInt(cx++);
				GGroup3  = cursor.getInt(cx++);
				Goods    = cursor.getInt(cx++);
				//Data
				GGroupName  = cursor.getString(cx++);
				GGroupLang1  = cursor.getString(cx++);
				GGroupLang2  = cursor.getString(cx++);
				GGroupLang3  = cursor.getString(cx++);
				GGroupLang4  = cursor.getString(cx++);
				Sort     = cursor.getInt(cx++);
				//Memo
				Memo     = cursor.getString(cx++);
				//Status
				Filler1  = cursor.getInt(cx++);
				Filler2  = cursor.getInt(cx++);
				Filler3  = cursor.getInt(cx++);
				Filler4  = cursor.getInt(cx++);
				FillerX1  = cursor.getString(cx++);
				ImageFile = cursor.getString(cx++);
				FillerX3  = cursor.getString(cx++);
				SelfData  = cursor.getString(cx++);
				//Log
				CreateDate   = cursor.getInt(cx++);
				CreateTime   = cursor.getInt(cx++);
				CreateUser   = cursor.getInt(cx++);
				UpdateDate   = cursor.getInt(cx++);
				UpdateTime   = cursor.getInt(cx++);
				// The last read does not advance cx, since no column follows.
				UpdateUser   = cursor.getInt(cx);

				return true;
			}catch(Exception ex){
				return Bf.writeLog("DBTable","IGMenu.ToFields(Cursor cursor)", ex);
			}
		}

		/**
		 * Select using the current key fields
		 */
		public IGMenu get() {
			// Re-reads the row for the key values this instance already holds, for example after
			// they were set by hand or from text.
			return get(Company,Shop,TimeKbn,GGroup1,GGroup2,GGroup3,Goods);
		}

		/**
		 * Builds a WHERE clause over all seven unique-index columns, loads any match into this
		 * instance and returns this. With no match the fields, keys included, stay as they were.
		 */
		public IGMenu get(int company, int shop, int timeKbn, int gGrooup1, int gGrooup2, int gGrooup3, int goods) {
			SQLiteDatabase db = null;
			try{
				String sql = "Select * From IGMenu ";
				sql += " Where Company=" + company;
				sql += " And Shop=" + shop;
				sql += " And TimeKbn=" + timeKbn;
				sql += " And GGroup1=" + gGrooup1;
				sql += " And GGroup2=" + gGrooup2;
				sql += " And GGroup3=" + gGrooup3;
				sql += " And Goods=" + goods;

				db = Global.dbHelper.getReadableDatabase();
				Cursor cursor = db.rawQuery(sql, null);
				try {
					if(cursor.getCount() != 0){
						while (cursor.moveToNext()) {
							toFields(cursor);
						}
					}

				}catch(Exception ex){
					// Failures while reading rows end here, and the cursor is still closed in the
					// finally.
					Bf.writeLog("DBTable","IGMenu.get(int company, int shop, int timeKbn, int gGrooup1, int gGrooup2, int gGrooup3).Error",ex);
				}finally{
					if(cursor != null) {
						cursor.close();
					}
				}

				// Returning from the try still runs the finally that closes the database.
				return this;
			}catch(Exception ex){
				Bf.writeLog("DBTable","IGMenu.get(int company, int shop, int timeKbn, int gGrooup1, int gGrooup2, int gGrooup3)",ex);
				return this;
			}finally{
				if(db != null) {
					db.close();
				}
			}
		}
		/**
		 * DB テーブル挿入
		 */
		public boolean insert(SQLiteDatabase db) {
			// Inserts through the caller's handle, writing ImageFile as FillerX2 and SelfData as
			// FillerX4. Returns true unless an exception occurs, in which case the Bf.writeLog
			// result is returned.
			try{
				ContentValues val = new ContentValues();
				val.put("Recid",     Recid);
				val.put("Company",   Company);
				val.put("Shop",      Shop);
				val.put("TimeKbn",   TimeKbn);
				val.put("GGroup1",    GGroup1);
				val.put("GGroup2",    GGroup2);
				val.put("GGroup3",   GGroup3);
				val.put("Goods",  Goods);
				val.put("GGroupName",     GGroupName);
				val.put("GGroupLang1",     GGroupLang1);
				val.put("GGroupLang2",     GGroupLang2);
				val.put("GGroupLang3",     GGroupLang3);
				val.put("GGroupLang4",   GGroupLang4);
				val.put("Sort",   Sort);
				val.put("Memo",     Memo);
				val.put("Filler1",     Filler1);
				val.put("Filler2",     Filler2);
				val.put("Filler3",   Filler3);
				val.put("Filler4",  Filler4);
				val.put("FillerX1",     FillerX1);
				val.put("FillerX2",     ImageFile);
				val.put("FillerX3",     FillerX3);
				val.put("FillerX4",     SelfData);
				val.put("CreateDate",     CreateDate);
				val.put("CreateTime",   CreateTime);
				val.put("CreateUser",   CreateUser);
				val.put("UpdateDate",     UpdateDate);
				val.put("UpdateTime",     UpdateTime);
				val.put("UpdateUser", UpdateUser);

				db.insert("IGMenu", null, val);

				return true;
			}catch(Exception ex){
				return Bf.writeLog("DBTable","IGMenu.insert",ex);
			}
		}

        //
        public String[] createTable(){
            // [0] creates IGMenu with _id plus 29 columns, and [1] the seven-column unique index.
            String[] sql=new String[2];
            try{
                sql[0]="Create Table IGMenu (";
                sql[0]=sql[0]+  " _id INTEGER PRIMARY KEY AUTOINCREMENT";
                sql[0]=sql[0]+ ",Recid       INTEGER NOT NULL";
                sql[0]=sql[0]+ ",Company     INTEGER NOT NULL";
                sql[0]=sql[0]+ ",Shop        INTEGER NOT NULL";
                sql[0]=sql[0]+ ",TimeKbn      INTEGER NOT NULL";
                sql[0]=sql[0]+ ",GGroup1      INTEGER NOT NULL";
                sql[0]=sql[0]+ ",GGroup2      INTEGER NOT NULL";
                sql[0]=sql[0]+ ",GGroup3      INTEGER NOT NULL";
                sql[0]=sql[0]+ ",Goods        INTEGER NOT NULL";
                sql[0]=sql[0]+ ",GGroupName   TEXT";
                sql[0]=sql[0]+ ",GGroupLang1  TEXT";
                sql[0]=sql[0]+ ",GGroupLang2  TEXT";
                sql[0]=sql[0]+ ",GGroupLang3  TEXT";
                sql[0]=sql[0]+ ",GGroupLang4  TEXT";
                sql[0]=sql[0]+ ",Sort         INTEGER NOT NULL";
                sql[0]=sql[0]+ ",Memo         TEXT";
                sql[0]=sql[0]+ ",Filler1      INTEGER NOT NULL";
                sql[0]=sql[0]+ ",Filler2      INTEGER NOT NULL";
                sql[0]=sql[0]+ ",Filler3      INTEGER NOT NULL";
                sql[0]=sql[0]+ ",Filler4      INTEGER NOT NULL";
                sql[0]=sql[0]+ ",FillerX1     TEXT";
                sql[0]=sql[0]+ ",FillerX2     TEXT";
                sql[0]=sql[0]+ ",FillerX3     TEXT";
                sql[0]=sql[0]+ ",FillerX4     TEXT";
                sql[0]=sql[0]+ ",CreateDate  INTEGER NOT NULL";
                sql[0]=sql[0]+ ",CreateTime  INTEGER NOT NULL";
                sql[0]=sql[0]+ ",CreateUser  INTEGER NOT NULL";
                sql[0]=sql[0]+ ",UpdateDate  INTEGER NOT NULL";
                sql[0]=sql[0]+ ",UpdateTime  INTEGER NOT NULL";
                sql[0]=sql[0]+ ",UpdateUser  INTEGER NOT NULL";
                sql[0]=sql[0]+ ");";
                //
                sql[1]="Create Unique Index IGMenu_Pkey On IGMenu";
                sql[1]=sql[1]+ " (Company, Shop, TimeKbn, GGroup1, GGroup2, GGroup3, Goods);";
            }catch (Exception e){
                Bf.writeLog("DBTable", "IGMenu.createTable", e);
            }
            return sql;
        }
        //
        public String[] dropTable(){
            // The index is dropped before the table.
            String[] sql=new String[2];
            try{
                sql[0]="Drop Index IGMenu_Pkey;";
                sql[1]="Drop Table IGMenu;";
            }catch (Exception e){
                Bf.writeLog("DBTable", "IShopcode.dropTable", e);
            }
            return sql;
        }
        //
        public boolean storeTable(String[] line){
            // Replaces the IGMenu table. blnFlg starts true and is cleared by any false insert,
            // and intCnt counts successful inserts. The writable handle stays open.
            boolean blnFlg=true;
            int intCnt=0;
            SQLiteDatabase db;
            try {
                db =Global.dbHelper.getWritableDatabase();
                Bf.writeLog("DBTable", "IGMenu.storeTable Start."
                        +"Input Line Count=" + line.length);
                //Delete
                try {
                    // The delete commits in its own transaction before any insert.
                    db.beginTransaction();
                    try {
                        //
                        db.execSQL("Delete from IGMenu");
                        //
                        db.setTransactionSuccessful();
                        //
                    } finally {
                        db.endTransaction();
                    }
                    Bf.writeLog("DBTable", "IGMenu.storeTable.IGMenu Delete Complete");
                }catch(Exception e){
                    // A failed delete returns at once, keeping the old rows.
                    return Bf.writeLog("DBTable", "IGMenu.storeTable.IGMenu Delete Error", e);
                }
                //Insert
                try {
                    // One transaction covers all inserts.
                    db.beginTransaction();
                    //
                    for (int i = 0; i < line.length; i++) {
                        // Each line overwrites the whole instance before insert copies it.
                        toFields(line[i]);
                        if(insert(db)){
                            intCnt++;
                        }else{
                            blnFlg=false;
                        }
                    }
                    //
                    db.setTransactionSuccessful();
                    //
                    db.endTransaction();
                    if(blnFlg){
                        Bf.writeLog("DBTable", "IGMenu.storeTable Complete.Insert Count=" + intCnt);
                    }else{
                        Bf.writeLog("DBTable", "IGMenu.storeTable Error.Insert Count=" + intCnt);
                    }
                }catch(Exception e){
                    // An exception during the insert phase sets blnFlg to the Bf.writeLog result.
                    blnFlg = Bf.writeLog("DBTable", "IGMenu.storeTable.Insert Error", e);
                }
            }catch(Exception e){
                blnFlg = Bf.writeLog("DBTable", "IGMenu.storeTable", e);
            }
            return blnFlg;
        }
        //
        //言語別グループ名取得
        //
        public String getGGroupName() {
            // Returns the group name for Global.Self.LangIndex. Indices 1, 2 and 3 use GGroupLang1
            // to GGroupLang3 when non-empty; 0 and every other index return GGroupName.
            // GGroupLang4 is never consulted.
            String strGroup = GGroupName;
            try {
                //日本語
                if (Global.Self.LangIndex == 0) {
                    // For index 0 both outcomes give GGroupName: strGroup already holds it, and
                    // the else branch assigns it again.
                    if (GGroupLang1 == null || GGroupLang1.equals("")) {
                    } else {
                        strGroup = GGroupName;
                    }
                }
                //英語
                if (Global.Self.LangIndex == 1) {
                    if (GGroupLang1 == null || GGroupLang1.equals("")) {
                    } else {
                        strGroup = GGroupLang1;
                    }
                }
                //中国
                if (Global.Self.LangIndex == 2) {
                    if (GGroupLang2 == null || GGroupLang2.equals("")) {
                    } else {
                        strGroup = GGroupLang2;
                    }
                }
                //韓国
                if (Global.Self.LangIndex == 3) {
                    if (GGroupLang3 == null || GGroupLang3.equals("")) {
                    } else {
                        strGroup = GGroupLang3;
                    }
                }
            } catch (Exception e) {
                Bf.writeLog("DBTable", "IGMenu.getGGroupName", e);
            }
            return strGroup;
        }
        /**
         * For LangIndex 0 a non-empty ImageFile is returned. Otherwise a non-empty SelfData is
         * parsed into IGMenuSelfData and the overload picks the language slot; failing both,
         * ImageFile, possibly null or "", is returned.
         */
        public String getImageFile(){
            String strImage ="";
            try{
                //日本語
                if (Global.Self.LangIndex == 0) {
                    if(ImageFile==null || ImageFile.equals("")){
                    }else{
                        return ImageFile;
                    }
                }
                if(SelfData==null||SelfData.equals("")){
                }else{
                    IGMenuSelfData obj = new IGMenuSelfData();
                    obj.toFields(SelfData);
                    return getImageFile(obj);
                }
                return ImageFile;
            }catch (Exception e){
                Bf.writeLog("DBTable","IGMenu.getImageFile",e);
            }
            // Reached only after a caught exception.
            return strImage;
        }
        /**
         * For LangIndex 1 to 3 picks ImageL1 to ImageL3 when non-empty, otherwise ImageFile.
         * Example: LangIndex 3 with ImageL3 "" returns ImageFile. Any exception returns "".
         */
        public String getImageFile(IGMenuSelfData obj){
            String strImage ="";
            try{
                //日本語
                if (Global.Self.LangIndex == 0) {
                    if(ImageFile==null || ImageFile.equals("")){
                    }else{
                        return ImageFile;
                    }
                }
                //英語
                if(Global.Self.LangIndex==1) {
                    if (obj.ImageL1 == null || obj.ImageL1.equals("")) {
                    } else {
                        strImage = obj.ImageL1;
                    }
                }
                if(Global.Self.LangIndex==2) {
                    if (obj.ImageL2 == null || obj.ImageL2.equals("")) {
                    } else {
                        strImage = obj.ImageL2;
                    }
                }
                if(Global.Self.LangIndex==3) {
                    if (obj.ImageL3 == null || obj.ImageL3.equals("")) {
                    } else {
                        strImage = obj.ImageL3;
                    }
                }
                //未登録なら共通を入れる
                if(strImage.equals("")){
                    strImage=ImageFile;
                }
            }catch (Exception e){
                Bf.writeLog("DBTable","IGMenu.getImageFile",e);
                return "";
            }
            return strImage;
        }
	}

    //*************************
    //*                       *
    //* iShopcode             *
    //*                       *
    //*************************
    public class IShopcode implements Cloneable{
        /**
         * Holds one IShopcode row keyed by (Company, Shop, Key1, Key2). Key1 and Key2 come right
         * after Shop in the text, cursor and table order, although they are declared near the end.
         * GetStatus is not a column; only get sets it.
         */
        public int Recid;
        public int Company;
        public int Shop;
        public String Name;
        public String Name2;
        public String Namex;
        public String Lang1;
        public String Lang2;
        public String Lang3;
        public String Lang4;
        public String X1;
        public String X2;
        public String X3;
        public String X4;
        public String Memo;
        public String Color;
        public boolean GetStatus; //iAsk用Buff==Trueなら有効
        public int N1;  //iAsk用、iGood受注＊取小メニュー
        public int N2;  //iAsk用、iGood受注＊最低注文金額
        public int N3;  //iAsk用、iGood受注＊指定会員の場合は自動修了
        public int N4;  //iAsk用、iGood受注＊注文中の追加
        public int N5;  //iAsk用、iGood受注＊詳細それぞれを注文数量
        public int N6;  //iAsk用、iGood受注＊注文後の読み上げ
        public int N7;  //iAsk用、iGood受注＊注文後自動で番号表示
        public int N8;  //iAsk用、iGood受注＊確認時にキャンセル
        public int N9;  //iAsk用、iGood受注＊番号表示制御
        public int N10; //iAsk用、iGood受注＊フード小メニュー
        public int N11; //iAsk用、iGood受注＊PaypayPayFlg 0=出さない、1=出す、2=出してＡＳＫ
        public int N12; //iAsk用、iGood受注＊OrderID自動設定
        public int N13; //iAsk用、iGood受注＊テーブルＮｏ．入力チェック
        public int N14; //iAsk用、iGood受注＊スピーク待ち
        public int N15; //iAsk用、iGood受注＊受注送信
        public int N16; //iAsk用、iGood受注＊受注送信の結果がエラーのとき
        public int Display;
        public int Key1;
        public int Key2;
        public int CreateDate;
        public int CreateTime;
        public int CreateUser;
        public int UpdateDate;
        public int UpdateTime;
        public int UpdateUser;
        public int InputStop;
        //
        @Override
        public IShopcode clone() throws CloneNotSupportedException {
            // Shallow copy; gets relies on it to snapshot each row.
            IShopcode obj;
            obj = (IShopcode) super.clone();
            return obj;
        }
        public int toFields(String record){
            // Parses from index 0.
            return toFields(record, 0);
        }
        /**
         * skipField is the start index into the split line.
         */
        public int toFields(String record, int skipField){
            String[] line;
            // Bf.CharPack and then a tab split; trailing empty fields become defaults.
            line=Bf.CharPack(record,false).split("\t");
            return toFields(line,skipField);
        }

		// Reads the fields in order starting at fields[cx]; missing entries become 0 or "". Returns the next index.
		public int toFields(String[] fields, int cx){
			try {
				// A complete record from index 0 has 42 fields and returns 42.
				if (fields.length > cx) Recid = Bf.toInt32(fields[cx++]); else Recid = 0;
				if (fields.length > cx) Company = Bf.toInt32(fields[cx++]); else Company = 0;
				if (fields.length > cx) Shop = Bf.toInt32(fields[cx++]); else Shop = 0;
				if (fields.length > cx) Key1 = Bf.toInt32(fields[cx++]); else Key1 = 0;
				if (fields.length > cx) Key2 = Bf.toInt32(fields[cx++]); else Key2 = 0;
				if (fields.length > cx) Name = fields[cx++]; else Name = "";
				if (fields.length > cx) Name2 = fields[cx++]; else Name2 = "";
				if (fields.length > cx) Namex = fields[cx++]; else Namex = "";
				if (fields.length > cx) InputStop = Bf.toInt32(fields[cx++]); else InputStop = 0;
				if (fields.length > cx) Display = Bf.toInt32(fields[cx++]); else Display = 0;
				if (fields.length > cx) Color = fields[cx++]; else Color = "";
				if (fields.length > cx) X1 = fields[cx++]; else X1 = "";
				if (fields.length > cx) X2 = fields[cx++]; else X2 = "";
				if (fields.length > cx) X3 = fields[cx++]; else X3 = "";
				if (fields.length > cx) X4 = fields[cx++]; else X4 = "";
				if (fields.length > cx) Lang1 = fields[cx++]; else Lang1 = "";
				if (fields.length > cx) Lang2 = fields[cx++]; else Lang2 = "";
				if (fields.length > cx) Lang3 = fields[cx++]; else Lang3 = "";
				if (fields.length > cx) Lang4 = fields[cx++]; else Lang4 = "";
				if (fields.length > cx) N1 = Bf.toInt32(fields[cx++]); else N1 = 0;
				if (fields.length > cx) N2 = Bf.toInt32(fields[cx++]); else N2 = 0;
				if (fields.length > cx) N3 = Bf.toInt32(fields[cx++]); else N3 = 0;
				if (fields.length > cx) N4 = Bf.toInt32(fields[cx++]); else N4 = 0;
				if (fields.length > cx) N5 = Bf.toInt32(fields[cx++]); else N5 = 0;
				if (fields.length > cx) N6 = Bf.toInt32(fields[cx++]); else N6 = 0;
				if (fields.length > cx) N7 = Bf.toInt32(fields[cx++]); else N7 = 0;
				if (fields.length > cx) N8 = Bf.toInt32(fields[cx++]); else N8 = 0;
				if (fields.length > cx) N9 = Bf.toInt32(fields[cx++]); else N9 = 0;
				if (fields.length > cx) N10 = Bf.toInt32(fields[cx++]); else N10 = 0;
				if (fields.length > cx) N11 = Bf.toInt32(fields[cx++]); else N11 = 0;
				if (fields.length > cx) N12 = Bf.toInt32(fields[cx++]); else N12 = 0;
				if (fields.length > cx) N13 = Bf.toInt32(fields[cx++]); else N13 = 0;
				if (fields.length > cx) N14 = Bf.toInt32(fields[cx++]); else N14 = 0;
				if (fields.length > cx) N15 = Bf.toInt32(fields[cx++]); else N15 = 0;
				if (fields.length > cx) N16 = Bf.toInt32(fields[cx++]); else N16 = 0;
				if (fields.length > cx) Memo = fields[cx++]; else Memo = "";
				if (fields.length > cx) CreateDate = Bf.toInt32(fields[cx++]); else CreateDate = 0;
				if (fields.length > cx) CreateTime = Bf.toInt32(fields[cx++]); else CreateTime = 0;
				if (fields.length > cx) CreateUser = Bf.toInt32(fields[cx++]); else CreateUser = 0;
				if (fields.length > cx) UpdateDate = Bf.toInt32(fields[cx++]); else UpdateDate = 0;
				if (fields.length > cx) UpdateTime = Bf.toInt32(fields[cx++]); else UpdateTime = 0;
				if (fields.length > cx) UpdateUser = Bf.toInt32(fields[cx++]); else UpdateUser = 0;
			}catch(Exception e){
				// Fields before a failure keep their new values, and cx shows where parsing
				// stopped.
				Bf.writeLog("DBTable", "IShopcode.ToFields(String[] fields, int cx)", e);
			}
			return cx;
		}

		/**
		 * Reads one row by position after skipping _id; returns true, or the Bf.writeLog result.
		 */
		public boolean toFields(Cursor cursor){
			int cx=0;
			try {
				cursor.getInt(cx++); // Skip _id
				Recid = cursor.getInt(cx++);
				Company = cursor.getInt(cx++);
				Shop = cursor.getInt(cx++);
				Key1 = cursor.getInt(cx++);
				Key2 = cursor.getInt(cx++);
				Name = cursor.getString(cx++);
				Name2 = cursor.getString(cx++);
				Namex = cursor.getString(cx++);
				InputStop = cursor.getInt(cx++);
				Display = cursor.getInt(cx++);
				Color = cursor.getString(cx++);
				X1 = cursor.getString(cx++);
				X2 = cursor.getString(cx++);
				X3 = cursor.getString(cx++);
				X4 = cursor.getString(cx++);
				Lang1 = cursor.getString(cx++);
				Lang2 = cursor.getString(cx++);
				Lang3 = cursor.getString(cx++);
				Lang4 = cursor.getString(cx++);
				N1 = cursor.getInt(cx++);
				N2 = cursor.getInt(cx++);
				N3 = cursor.getInt(cx++);
				N4 = cursor.getInt(cx++);
				N5 = cursor.getInt(cx++);
				N6 = cursor.getInt(cx++);
				N7 = cursor.getInt(cx++);
				N8 = cursor.getInt(cx++);
				N9 = cursor.getInt(cx++);
				N10 = cursor.getInt(cx++);
				N11 = cursor.getInt(cx++);
				N12 = cursor.getInt(cx++);
				N13 = cursor.getInt(cx++);
				N14 = cursor.getInt(cx++);
				N15 = cursor.getInt(cx++);
				N16 = cursor.getInt(cx++);
				Memo = cursor.getString(cx++);
				CreateDate = cursor.getInt(cx++);
				CreateTime = cursor.getInt(cx++);
				CreateUser = cursor.getInt(cx++);
				UpdateDate = cursor.getInt(cx++);
				UpdateTime = cursor.getInt(cx++);
				UpdateUser = cursor.getInt(cx++);
			} catch (Exception e) {
				return Bf.writeLog("DBTable","IShopcode.ToFields(Cursor cursor)",e);
			}
			return true;
		}//ToFields

		/**
		 * Loads the row for the four unique-index columns into this instance and returns it, with
		 * GetStatus giving the outcome. GetStatus is true when a row was found, false when none
		 * matched, and the Bf.writeLog result when opening or querying failed. An exception while
		 * reading rows leaves it true.
		 */
		public IShopcode get(int prmCompany,int prmShop,int prmKey1,int prmKey2){
			SQLiteDatabase DB = null;
			String sql;
			IShopcode Rec = this;
			// GetStatus is set true before the query, so a found row needs no further change.
			Rec.GetStatus = true;
			try {
				sql = "Select * From IShopcode ";
				sql = sql + " Where Company="+prmCompany;
				sql = sql + " And Shop="+prmShop;
				sql = sql + " And Key1="+prmKey1;
				sql = sql + " And Key2="+prmKey2;
				
				DB = Global.dbHelper.getReadableDatabase();
				Cursor cursor = DB.rawQuery(sql, null);
				try {
					if(cursor.getCount() != 0){
						while(cursor.moveToNext()){
							Rec.toFields(cursor);
						}
						// The cursor is closed on both branches here and again in the finally.
						cursor.close();
					}else{
						// The fields are untouched in this case; only GetStatus shows that nothing
						// was found.
						cursor.close();
						// ここに値を見つけられなかったときの処理を追加
						Rec.GetStatus = false;
					}
				} catch (Exception e) {
					Bf.writeLog("DBTable","IShopcode.get(int company, int shop, int key1, int key2).Error",e);
				}finally{
					if( cursor != null ) cursor.close();
				}
			} catch (Exception e) {
				Rec.GetStatus = Bf.writeLog("DBTable","IShopcode.get(int company, int shop, int key1, int key2)",e);
			}finally{
				if( DB != null ) DB.close();
			}
			return Rec;
		}//IShopcode.get

		/**
		 * Same as the four-argument version with prmAddSelectAll true.
		 */
		public ArrayList<CommonItem> gets(int prmCompany,int prmShop,int prmKey1){
			return gets(prmCompany,prmShop,prmKey1,true);
		}
		/**
		 * Returns one CommonItem per row with Recid 0 for (Company, Shop, Key1), each built from a
		 * clone so that every item keeps its own values. When prmKey1 is 160 and prmAddSelectAll
		 * is true, an extra first item with 0 and an empty ICodebook is added even if no rows
		 * follow. After the call this instance holds the last row read.
		 */
		public ArrayList<CommonItem> gets(int prmCompany,int prmShop,int prmKey1,boolean prmAddSelectAll ){
			SQLiteDatabase DB = null;
			String sql;
			ArrayList<CommonItem> GetList = new ArrayList<CommonItem>();
			try {
				sql = "Select * From IShopcode ";
				sql = sql + " Where Company="+prmCompany;
				sql = sql + " And Shop="+prmShop;
				sql = sql + " And Key1="+prmKey1;
				// Only rows whose Recid is 0 are listed.
				sql = sql + " And Recid=0";

				DB = Global.dbHelper.getReadableDatabase();
				Cursor cursor = DB.rawQuery(sql, null);
				try {
					if(prmKey1==160){
						if(prmAddSelectAll == true){
							// The extra item carries an ICodebook, not an IShopcode, as its third
							// argument, so code reading that argument from this list must allow
							// for both types.
							CommonItem cItemAll = new CommonItem(0,"全てのフロア",new ICodebook());
							GetList.add(cItemAll);
						}
					}
					if(cursor.getCount() != 0){
						while(cursor.moveToNext()){
							toFields(cursor);
							try {
								// The clone snapshots the row just read before the next toFields
								// overwrites this instance; without it every item would refer to
								// the same object.
								IShopcode Clone = clone();
								// Key2 becomes the item's first argument and Name the second.
								CommonItem cItemRec = new CommonItem(Clone.Key2, Clone.Name,Clone);
								GetList.add(cItemRec);
							} catch (CloneNotSupportedException e) {
								Bf.writeLog("DBTable","CloneNotSupportedException",e);
							}
						}
						cursor.close();
					}else{
						cursor.close();
					}
				} catch (Exception e) {
					// A failure while building the list keeps the items added so far.
					Bf.writeLog("DBTable","IShopcode.gets(int company, int shop, int key1).Error",e);
				}finally{
					if( cursor != null ) cursor.close();
				}
			} catch (Exception e) {
				Bf.writeLog("DBTable","IShopcode.gets(int company, int shop, int key1)",e);
			}finally{
				if( DB != null ) DB.close();
			}
			// An empty list, or one holding just the extra item, comes back when nothing matches
			// or the query fails.
			return GetList;
		}//IShopcode.gets

		/**
		 * Inserts the 42 stored fields; GetStatus is not written. Returns true unless an exception
		 * occurs.
		 */
		public boolean insert(SQLiteDatabase DB){
			try {
				ContentValues values = new ContentValues();
				values.put("Recid", Recid);
				values.put("Company", Company);
				values.put("Shop", Shop);
				values.put("Key1", Key1);
				values.put("Key2", Key2);
				values.put("Name", Name);
				values.put("Name2", Name2);
				values.put("Namex", Namex);
				values.put("InputStop", InputStop);
				values.put("Display", Display);
				values.put("Color", Color);
				values.put("X1", X1);
				values.put("X2", X2);
				values.put("X3", X3);
				values.put("X4", X4);
				values.put("Lang1", Lang1);
				values.put("Lang2", Lang2);
				values.put("Lang3", Lang3);
				values.put("Lang4", Lang4);
				values.put("N1", N1);
				values.put("N2", N2);
				values.put("N3", N3);
				values.put("N4", N4);
				values.put("N5", N5);
				values.put("N6", N6);
				values.put("N7", N7);
				values.put("N8", N8);
				values.put("N9", N9);
				values.put("N10", N10);
				values.put("N11", N11);
				values.put("N12", N12);
				values.put("N13", N13);
				values.put("N14", N14);
				values.put("N15", N15);
				values.put("N16", N16);
				values.put("Memo", Memo);
				values.put("CreateDate", CreateDate);
				values.put("CreateTime", CreateTime);
				values.put("CreateUser", CreateUser);
				values.put("UpdateDate", UpdateDate);
				values.put("UpdateTime", UpdateTime);
				values.put("UpdateUser", UpdateUser);
				DB.insert("IShopcode", null, values);
			} catch (Exception e) {
				return Bf.writeLog("DBTable","IShopcode.insert",e);
			}
			return true;
		}//IShopcode.insert

		public String[] createTable(){
			// stmt[0] gets the CREATE TABLE text and, after cx advances, stmt[1] gets the unique
			// index on (Company, Shop, Key1, Key2).
			String[] stmt = new String[2];
			try {
				int cx=0;
				stmt[cx] = "Create Table IShopcode (";
				stmt[cx] = stmt[cx] + " _id INTEGER PRIMARY KEY AUTOINCREMENT";
				stmt[cx] = stmt[cx] + ",Recid       INTEGER NOT NULL";
				stmt[cx] = stmt[cx] + ",Company     INTEGER NOT NULL";
				stmt[cx] = stmt[cx] + ",Shop        INTEGER NOT NULL";
				stmt[cx] = stmt[cx] + ",Key1        INTEGER NOT NULL";
				stmt[cx] = stmt[cx] + ",Key2        INTEGER NOT NULL";
				stmt[cx] = stmt[cx] + ",Name        TEXT";
				stmt[cx] = stmt[cx] + ",Name2       TEXT";
				stmt[cx] = stmt[cx] + ",Namex       TEXT";
				stmt[cx] = stmt[cx] + ",InputStop   INTEGER NOT NULL";
				stmt[cx] = stmt[cx] + ",Display     INTEGER NOT NULL";
				stmt[cx] = stmt[cx] + ",Color       TEXT";
				stmt[cx] = stmt[cx] + ",X1          TEXT";
				stmt[cx] = stmt[cx] + ",X2          TEXT";
				stmt[cx] = stmt[cx] + ",X3          TEXT";
				stmt[cx] = stmt[cx] + ",X4          TEXT";
				stmt[cx] = stmt[cx] + ",Lang1       TEXT";
				stmt[cx] = stmt[cx] + ",Lang2       TEXT";
				stmt[cx] = stmt[cx] + ",Lang3       TEXT";
				stmt[cx] = stmt[cx] + ",Lang4       TEXT";
				stmt[cx] = stmt[cx] + ",N1          INTEGER NOT NULL";
				stmt[cx] = stmt[cx] + ",N2          INTEGER NOT NULL";
				stmt[cx] = stmt[cx] + ",N3          INTEGER NOT NULL";
				stmt[cx] = stmt[cx] + ",N4          INTEGER NOT NULL";
				stmt[cx] = stmt[cx] + ",N5          INTEGER NOT NULL";
				stmt[cx] = stmt[cx] + ",N6          INTEGER NOT NULL";
				stmt[cx] = stmt[cx] + ",N7          INTEGER NOT NULL";
				stmt[cx] = stmt[cx] + ",N8          INTEGER NOT NULL";
				stmt[cx] = stmt[cx] + ",N9          INTEGER NOT NULL";
				stmt[cx] = stmt[cx] + ",N10         INTEGER NOT NULL";
				stmt[cx] = stmt[cx] + ",N11         INTEGER NOT NULL";
				stmt[cx] = stmt[cx] + ",N12         INTEGER NOT NULL";
				stmt[cx] = stmt[cx] + ",N13         INTEGER NOT NULL";
				stmt[cx] = stmt[cx] + ",N14         INTEGER NOT NULL";
				stmt[cx] = stmt[cx] + ",N15         INTEGER NOT NULL";
				stmt[cx] = stmt[cx] + ",N16         INTEGER NOT NULL";
				stmt[cx] = stmt[cx] + ",Memo        TEXT";
				stmt[cx] = stmt[cx] + ",CreateDate  INTEGER NOT NULL";
				stmt[cx] = stmt[cx] + ",CreateTime  INTEGER NOT NULL";
				stmt[cx] = stmt[cx] + ",CreateUser  INTEGER NOT NULL";
				stmt[cx] = stmt[cx] + ",UpdateDate  INTEGER NOT NULL";
				stmt[cx] = stmt[cx] + ",UpdateTime  INTEGER NOT NULL";
				stmt[cx] = stmt[cx] + ",UpdateUser  INTEGER NOT NULL";
				stmt[cx] = stmt[cx] + ");";

				cx++;
				stmt[cx] = "Create Unique Index IShopcode_Pkey On IShopcode";
				stmt[cx] = stmt[cx] +" (Company, Shop, Key1, Key2);";

			} catch (Exception e) {
				Bf.writeLog("DBTable","IShopcode.createTable",e);
			}
			return stmt;
		}//IShopcode.createTable

		public String[] dropTable(){
			// stmt[0] drops the index and stmt[1] the table.
			String[] stmt = new String[2];
			try {
				int cx=0;
				stmt[cx] = "Drop Index IShopcode_Pkey;";
				cx++;
				stmt[cx] = "Drop Table IShopcode;";
			} catch (Exception e) {
				Bf.writeLog("DBTable","IShopcode.dropTable",e);
			}
			return stmt;
		}//IShopcode.dropTable

		/**
		 * Replaces every IShopcode row: a committed delete, then one insert transaction. Ok starts
		 * true and any false insert clears it; the handle stays open.
		 */
		public boolean storeTable(String[] prmLine){
			try {
				boolean Ok = true;
				int insertCount = 0;
				SQLiteDatabase DB = Global.dbHelper.getWritableDatabase();
				Bf.writeLog("DBTable","IShopcode.storeTable Start.Input Line Count="+prmLine.length);
				try {
					DB.beginTransaction();
					try {
						String sql = "Delete from IShopcode";
						// Committed before inserts begin.
						DB.execSQL(sql);
						DB.setTransactionSuccessful();
					} finally {
						DB.endTransaction();
					}
					Bf.writeLog("DBTable","IShopcode.storeTable.IShopcode Delete Complete");
				} catch (Exception e) {
					// A failed delete keeps the old rows and returns.
					return Bf.writeLog("DBTable","IShopcode.storeTable.IShopcode Delete Error",e);
				}
				try {
					DB.beginTransaction();
					String rLine;
					for (int cx=0;cx<prmLine.length;cx++) {
						rLine = prmLine[cx];
						// Each line overwrites this instance before insert.
						toFields(rLine);
						if (!insert(DB)) {
							Ok = false;
						} else {
							insertCount++;
						}
					}
					// Commits the rows that did insert, even after a failure.
					DB.setTransactionSuccessful();
					DB.endTransaction();
					if(Ok){
						Bf.writeLog("DBTable","IShopcode.storeTable Complete.Insert Count="+insertCount);
					}else{
						Bf.writeLog("DBTable","IShopcode.storeTable Error.Insert Count="+insertCount);
					}
				} catch (Exception e) {
					// An exception in the insert phase sets Ok to the Bf.writeLog result.
					Ok = Bf.writeLog("DBTable","IShopcode.storeTable.Insert Error",e);
				}
			
				return Ok;
			} catch (Exception e) {
				return Bf.writeLog("DBTable", "IShopcode.storeTable", e);
			}
		}//IShopcode.storeTable
    }

	/**
	 * Holds one ICodebook row keyed by (Company, Key1, Key2). Company is declared before Recid,
	 * but the text, cursor and table order put Recid first; the numbered comments in
	 * toFields(Cursor) and createTable give each column's position.
	 */
	public class ICodebook implements Cloneable{
		public int Company;
		public int Recid;
		public int Key1;
		public int Key2;
		public String Name;
		public String Name2;
		public String Namex;
		public int InputStop;
		public int Display;
		public String Color;
		public String X1;
		public String X2;
		public String X3;
		public String X4;
		public String Lang1;
		public String Lang2;
		public String Lang3;
		public String Lang4;
		public int N1;
		public int N2;
		public int N3;
		public int N4;
		public int N5;
		public int N6;
		public int N7;
		public int N8;
		public int N9;
		public int N10;
		public int N11;
		public int N12;
		public int N13;
		public int N14;
		public int N15;
		public int N16;
		public String Memo;
		public int CreateDate;
		public int CreateTime;
		public int CreateUser;
		public int UpdateDate;
		public int UpdateTime;
		public int UpdateUser;

		/**
		 * Shallow copy; gets uses it to snapshot each listed row.
		 */
		@Override public ICodebook clone() throws CloneNotSupportedException {
			ICodebook ret;
			ret = (ICodebook) super.clone();
			return ret;
		}

		public int toFields(String resData){
			// Parses from index 0.
			int cx = 0;
			return toFields(resData,cx);
		}
		public int toFields(String resData,int cx){
			String fields[] = null;
			fields = Bf.CharPack(resData, false).split("\t");
			// The unsplit line is passed along only for the exception message.
			return toFields(resData,fields,cx);
		}

        public int toFields(String aData, String[] aFields, int cx) {
            try {
                // A complete record from 0 has 41 fields and returns 41; missing trailing fields
                // get 0 or "".
                if (aFields.length > cx) { this.Recid = Bf.toInt32(aFields[cx++]); } else { this.Recid = 0; }
                if (aFields.length > cx) { this.Company = Bf.toInt32(aFields[cx++]); } else { this.Company = 0; }
                if (aFields.length > cx) { this.Key1 = Bf.toInt32(aFields[cx++]); } else { this.Key1 = 0; }
                if (aFields.length > cx) { this.Key2 = Bf.toInt32(aFields[cx++]); } else { this.Key2 = 0; }
                if (aFields.length > cx) { this.Name = aFields[cx++]; } else { this.Name = ""; }
                if (aFields.length > cx) { this.Name2 = aFields[cx++]; } else { this.Name2 = ""; }
                if (aFields.length > cx) { this.Namex = aFields[cx++]; } else { this.Namex = ""; }
                if (aFields.length > cx) { this.InputStop = Bf.toInt32(aFields[cx++]); } else { this.InputStop = 0; }
                if (aFields.length > cx) { this.Display = Bf.toInt32(aFields[cx++]); } else { this.Display = 0; }
                if (aFields.length > cx) { this.Color = aFields[cx++]; } else { this.Color = ""; }
                if (aFields.length > cx) { this.X1 = aFields[cx++]; } else { this.X1 = ""; }
                if (aFields.length > cx) { this.X2 = aFields[cx++]; } else { this.X2 = ""; }
                if (aFields.length > cx) { this.X3 = aFields[cx++]; } else { this.X3 = ""; }
                if (aFields.length > cx) { this.X4 = aFields[cx++]; } else { this.X4 = ""; }
                if (aFields.length > cx) { this.Lang1 = aFields[cx++]; } else { this.Lang1 = ""; }
                if (aFields.length > cx) { this.Lang2 = aFields[cx++]; } else { this.Lang2 = ""; }
                if (aFields.length > cx) { this.Lang3 = aFields[cx++]; } else { this.Lang3 = ""; }
                if (aFields.length > cx) { this.Lang4 = aFields[cx++]; } else { this.Lang4 = ""; }
                if (aFields.length > cx) { this.N1 = Bf.toInt32(aFields[cx++]); } else { this.N1 = 0; }
                if (aFields.length > cx) { this.N2 = Bf.toInt32(aFields[cx++]); } else { this.N2 = 0; }
                if (aFields.length > cx) { this.N3 = Bf.toInt32(aFields[cx++]); } else { this.N3 = 0; }
                if (aFields.length > cx) { this.N4 = Bf.toInt32(aFields[cx++]); } else { this.N4 = 0; }
                if (aFields.length > cx) { this.N5 = Bf.toInt32(aFields[cx++]); } else { this.N5 = 0; }
                if (aFields.length > cx) { this.N6 = Bf.toInt32(aFields[cx++]); } else { this.N6 = 0; }
                if (aFields.length > cx) { this.N7 = Bf.toInt32(aFields[cx++]); } else { this.N7 = 0; }
                if (aFields.length > cx) { this.N8 = Bf.toInt32(aFields[cx++]); } else { this.N8 = 0; }
                if (aFields.length > cx) { this.N9 = Bf.toInt32(aFields[cx++]); } else { this.N9 = 0; }
                if (aFields.length > cx) { this.N10 = Bf.toInt32(aFields[cx++]); } else { this.N10 = 0; }
                if (aFields.length > cx) { this.N11 = Bf.toInt32(aFields[cx++]); } else { this.N11 = 0; }
                if (aFields.length > cx) { this.N12 = Bf.toInt32(aFields[cx++]); } else { this.N12 = 0; }
                if (aFields.length > cx) { this.N13 = Bf.toInt32(aFields[cx++]); } else { this.N13 = 0; }
                if (aFields.length > cx) { this.N14 = Bf.toInt32(aFields[cx++]); } else { this.N14 = 0; }
                if (aFields.length > cx) { this.N15 = Bf.toInt32(aFields[cx++]); } else { this.N15 = 0; }
                if (aFields.length > cx) { this.N16 = Bf.toInt32(aFields[cx++]); } else { this.N16 = 0; }
                if (aFields.length > cx) { this.Memo = aFields[cx++]; } else { this.Memo = ""; }
                if (aFields.length > cx) { this.CreateDate = Bf.toInt32(aFields[cx++]); } else { this.CreateDate = 0; }
                if (aFields.length > cx) { this.CreateTime = Bf.toInt32(aFields[cx++]); } else { this.CreateTime = 0; }
                if (aFields.length > cx) { this.CreateUser = Bf.toInt32(aFields[cx++]); } else { this.CreateUser = 0; }
                if (aFields.length > cx) { this.UpdateDate = Bf.toInt32(aFields[cx++]); } else { this.UpdateDate = 0; }
                if (aFields.length > cx) { this.UpdateTime = Bf.toInt32(aFields[cx++]); } else { this.UpdateTime = 0; }
                if (aFields.length > cx) { this.UpdateUser = Bf.toInt32(aFields[cx++]); } else { this.UpdateUser = 0; }
            } catch (Exception ex) {
                // The raw line goes to Bf.writeLog with the exception; later fields keep their old
                // values.
                Bf.writeLog("DBTable", "ICodebook.ToFields(String data, String[] fields, int cx), data=" +
                        aData, ex);
            }
            return cx;
        }

        /**
         * Reads one row by position; the trailing numbers give each column index. Returns true
         * from inside the try, or the Bf.writeLog result.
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
         * Replaces all ICodebook rows. insertValue starts true and a false insert clears it; the
         * handle stays open.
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
                    try {
                        // The delete commits on its own before inserting.
                        db.execSQL("Delete from ICodebook");
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                    Bf.writeLog("DBTable", "ICodebook.storeTable.ICodebook Delete Complete");

                } catch (Exception e) {
                    // A failed delete keeps the old rows and returns at once.
                    return Bf.writeLog("DBTable", "ICodebook.storeTable.ICodebook Delete Error", e);
                }

                //-- Insert Now
                try {
                    // One transaction covers all inserts.
                    db.beginTransaction();
                    for (int cx = 0; cx < line.length; cx++) {
                        // Each line overwrites this instance.
                        this.toFields(line[cx]);
                        if (!this.insert(db)) {
                            insertValue = false;
                        } else {
                            insertCount++;
                        }
                    }
                    // Commits the inserted rows even when some failed.
                    db.setTransactionSuccessful();
                    db.endTransaction();

                    if (insertValue) {
                        Bf.writeLog("DBTable", "ICodebook.storeTable Complete.Insert Count=" + insertCount);
                    } else {
                        Bf.writeLog("DBTable", "ICodebook.storeTable Error.Insert Count=" + insertCount);
                    }

                } catch (Exception e) {
                    // An exception here sets insertValue to the Bf.writeLog result.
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
            // The fields stay unchanged when no row matches; there is no found flag like
            // IShopcode.GetStatus.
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
                            // The unique index allows one matching row; if several arrived, the
                            // last would win.
                            this.toFields(cursor);
                        }
                    }

                } catch (Exception e) {
                    // Failures while reading rows end here, and the cursor is still closed in the
                    // finally.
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

            // Lists rows with Recid 0 for (Company, Key1) as CommonItems built from Key2, Name and
            // a clone of the row. The placeholder item is added only when at least one row exists,
            // so an empty result gives an empty list.
            SQLiteDatabase db = null;
            ArrayList<CommonItem> list = new ArrayList<CommonItem>();

            try {
                String selectClause = "Select * From ICodebook ";
                selectClause += " Where Company=" + company;
                selectClause += " And Key1=" + key1;
                // Only rows whose Recid is 0 are included.
                selectClause += " And Recid=0";

                db = Global.dbHelper.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectClause, null);
                try {
                    //-- Take and Set Value
                    if (cursor.getCount() != 0) {

                        //-- Add "Not Select"
                        if (noDisplay) {
                            // The placeholder uses 0 and a fresh ICodebook, whose ints are 0 and
                            // strings null.
                            CommonItem line = new CommonItem(0, "--- 未選択 ---", new ICodebook());
                            list.add(line);
                        }

                        //-- Take Data
                        while (cursor.moveToNext()) {
                            // This instance is overwritten for each row and ends holding the last
                            // one.
                            this.toFields(cursor);

                            try {
                                // The clone snapshots the row before the next iteration overwrites
                                // this instance.
                                ICodebook ourBody = this.clone();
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

            // The list may be empty when nothing matches or an exception occurs.
            return list;

        }  // of gets()

        /**
         * このテーブルにレコードを追加します。
         *
         * @param db データベースヘルパーから取得したＳＱＬｉｔｅＤａｔａｂａｓｅ（の書き込み可能データベース）オブジェクト
         * @return 成功時はｔｒｕｅ
         */
        public boolean insert(SQLiteDatabase db) {

            // Inserts the 41 stored fields through the caller's handle. Returns true from inside
            // the try, or the Bf.writeLog result.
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

                db.insert("ICodebook", null, cv);

                return true;

            } catch (Exception e) {

                return Bf.writeLog("DBTable", "ICodebook.insert", e);

            }
        }

        public String[] createTable() {
            // [0] is the CREATE TABLE with numbered columns matching the cursor reader, and [1]
            // the unique index on (Company, Key1, Key2).
            String[] sql = new String[2];
            int cx = 0;

            try {

                //-- main table
                cx = 0;
                sql[cx] = "Create Table ICodebook (";
                sql[cx] += " _id INTEGER PRIMARY KEY AUTOINCREMENT";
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
                sql[cx] = "Create Unique Index ICodebook_Pkey On ICodebook";
                sql[cx] += " (Company, Key1, Key2);";

            } catch (Exception e) {
                Bf.writeLog("DBTable", "ICodebook.createTable", e);
            }

            return sql;

        }  // of CreateTable()

        public String[] dropTable() {
            // [0] drops the index, [1] the table.
            String[] sql = new String[2];

            try {

                sql[0] = "Drop Index ICodebook_Pkey;";
                sql[1] = "Drop Table ICodebook;";

            } catch (Exception e) {
                Bf.writeLog("DBTable", "ICodebook.dropTable", e);
            }

            return sql;

        }  // of dropTable()
	}

    /**
     * Holds one IReserve record parsed from tab-separated text; the class has no database methods.
     * The 16 Goods and Count pairs in the middle of the record are collected into GoodsList.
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
         * GoodsList starts empty and toFields only appends to it. It is never cleared, so parsing
         * a second line into the same instance keeps the first line's pairs as well.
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
         * Inner class of IReserve, so each ReserveGoods belongs to an IReserve instance; toFields
         * creates one per pair.
         */
        public class ReserveGoods {

            public int Goods;
            public int Count;
        }

        @Override
        public IReserve clone() throws CloneNotSupportedException {
            // Shallow copy: the clone and the original share the same GoodsList object, so adding
            // to one list changes both.
            IReserve temp = (IReserve) super.clone();

            return temp;

        }

        public int toFields(String resData) {
            int cx = 0;

            // Parses from index 0.
            return toFields(resData, cx);

        }

        public int toFields(String resData, int cx) {

            // Plain tab split with no Bf.CharPack step, unlike the table classes; trailing empty
            // fields are dropped and defaulted.
            String[] fields = resData.split("\t");

            return toFields(fields, cx);

        }

        /**
         /* フィールド群から既存のレコード構造体を構成します
         */
        public int toFields(String[] fields, int cx)
        {
            // A complete record from index 0 holds 66 fields: 23 header fields, 16 pairs (32
            // fields) and 11 trailing fields, and the method then returns 66.
            try {
                // len holds each parsed int before it is stored in its field; str does the same
                // for text.
                int len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                Recid = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                Company = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                Shop = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                // ReserveNo is read fourth, straight after Shop, though it is declared later.
                ReserveNo = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                ReserveDate = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                ReserveTime = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                TimeKbn = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                CustNo = len;
                String str;
                if (fields.length <= cx) str = ""; else str = fields[cx++];
                CustName = str;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                RAdultM = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                RAdultW = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                RChildM = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                RChildW = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                RUser = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                OrderNo = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                ComingDate = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                ComingTime = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                Smoking = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                Floor = len;
                if (fields.length <= cx) str = ""; else str = fields[cx++];
                TableNo = str;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                LimitCode = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                LimitDate = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                LimitTime = len;
                // 注文リストを読み込み
                ReserveGoods rg = new ReserveGoods();
                // Each pair is read as Goods and then Count, starting at index 23 of a full
                // record.
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Goods = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Count = len;
                // 注文が登録されている場合のみリストに加える
                if (rg.Goods != 0) {
                    // A pair with Goods 0 still consumes its two slots, so later positions never
                    // shift; only the list skips it. Example: pairs (101,2), (0,0), (205,1) add
                    // two entries.
                    GoodsList.add(rg);
                }
                // A new object per pair keeps each list entry separate.
                rg = new ReserveGoods();
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Goods = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Count = len;
                // 注文が登録されている場合のみリストに加える
                if (rg.Goods != 0) {
                    GoodsList.add(rg);
                }
                rg = new ReserveGoods();
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Goods = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Count = len;
                // 注文が登録されている場合のみリストに加える
                if (rg.Goods != 0) {
                    GoodsList.add(rg);
                }
                rg = new ReserveGoods();
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Goods = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Count = len;
                // 注文が登録されている場合のみリストに加える
                if (rg.Goods != 0) {
                    GoodsList.add(rg);
                }
                rg = new ReserveGoods();
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Goods = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Count = len;
                // 注文が登録されている場合のみリストに加える
                if (rg.Goods != 0) {
                    GoodsList.add(rg);
                }
                rg = new ReserveGoods();
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Goods = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Count = len;
                // 注文が登録されている場合のみリストに加える
                if (rg.Goods != 0) {
                    GoodsList.add(rg);
                }
                rg = new ReserveGoods();
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Goods = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Count = len;
                // 注文が登録されている場合のみリストに加える
                if (rg.Goods != 0) {
                    GoodsList.add(rg);
                }
                rg = new ReserveGoods();
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Goods = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Count = len;
                // 注文が登録されている場合のみリストに加える
                if (rg.Goods != 0) {
                    GoodsList.add(rg);
                }
                rg = new ReserveGoods();
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Goods = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Count = len;
                // 注文が登録されている場合のみリストに加える
                if (rg.Goods != 0) {
                    GoodsList.add(rg);
                }
                rg = new ReserveGoods();
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Goods = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Count = len;
                // 注文が登録されている場合のみリストに加える
                if (rg.Goods != 0) {
                    GoodsList.add(rg);
                }
                rg = new ReserveGoods();
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Goods = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Count = len;
                // 注文が登録されている場合のみリストに加える
                if (rg.Goods != 0) {
                    GoodsList.add(rg);
                }
                rg = new ReserveGoods();
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Goods = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Count = len;
                // 注文が登録されている場合のみリストに加える
                if (rg.Goods != 0) {
                    GoodsList.add(rg);
                }
                rg = new ReserveGoods();
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Goods = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Count = len;
                // 注文が登録されている場合のみリストに加える
                if (rg.Goods != 0) {
                    GoodsList.add(rg);
                }
                rg = new ReserveGoods();
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Goods = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Count = len;
                // 注文が登録されている場合のみリストに加える
                if (rg.Goods != 0) {
                    GoodsList.add(rg);
                }
                rg = new ReserveGoods();
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Goods = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Count = len;
                // 注文が登録されている場合のみリストに加える
                if (rg.Goods != 0) {
                    GoodsList.add(rg);
                }
                rg = new ReserveGoods();
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Goods = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Count = len;
                // 注文が登録されている場合のみリストに加える
                if (rg.Goods != 0) {
                    GoodsList.add(rg);
                }
                // Memo follows the last pair, at index 55.
                if (fields.length <= cx) str = ""; else str = fields[cx++];
                Memo = str;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                Filler1 = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                Filler2 = len;
                if (fields.length <= cx) str = ""; else str = fields[cx++];
                FillerX1 = str;
                if (fields.length <= cx) str = ""; else str = fields[cx++];
                FillerX2 = str;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                CreateDate = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                CreateTime = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                CreateUser = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                UpdateDate = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                UpdateTime = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                UpdateUser = len;
            }catch (Exception err) {
                // A failure stops the parse; pairs already added stay in GoodsList.
                Bf.writeLog("DBTable", "IReserve.ToFields(String[] fields, int cx)", err);
            }

            // Returns the next unread index, 66 after a complete record from 0.
            return cx;
        }
    }  // of IReserve

    public class IDetail implements Cloneable {
        /**
         * Every field has an initializer, so a new IDetail holds 0 and "" rather than null. The
         * record is parsed from tab-separated text, and the class has no database methods;
         * SplitSelectData and SplitPrintArea decode SelectData and SFlg1.
         */
        public int Recid = 0;		//レコードID
        public int Company = 0;		//企業
        public int Shop = 0;		//店
        public int OrderNo = 0;		//伝票番号
        public int OrderNo2 = 0;		//世帯番号(全体)
        public int OrderNo3 = 0;		//世帯番号(予約)
        public int DStatus = 0;		//明細状態
        public int DMedia = 0;		//手段(1:店 2:Pockt　3：手動)
        public int DDate = 0;		//明細日付
        public int DTime = 0;		//明細時刻(世帯作成時刻 or	注文時刻)
        /**
         * DDateTime and CompDateTime are long and are parsed with Bf.toInt64; the other numbers
         * use Bf.toInt32.
         */
        public long DDateTime = 0;	//明細日時(SelectDateTime:Windows用)
        public int DUser = 0;		//明細発生ユーザ
        public int DGoods = 0;		//商品レコードID
        public String DGoodsName = "";		//商品名(改名・削除に備えて)
        public String DGoodsName2 = "";		//商品名(短縮)
        public int DCount = 0;		//数量
        public int SelectMode = 0;		//オーダー時品切れになった
        public int TaxRate = 0;		//税率
        public int Floor = 0;		//フロア(テーブルのフロア設定が一括設定された時にも修正される)
        public String TableNo = "";		//テーブルNo

        public int GDate = 0;		//調理日(時限付商品の場合、セットした日付を転送する) リコールor仕切枠昇格で変更される
        public int GGroup = 0;		//段取り順
        public int GAttr = 0;		//0:通常 2:クロノグラフ 4:時限
        public int TimeKbn = 0;		//0:なし 1:時限(パケ登録) 2:時限(レコードID指定)
        public int DFixedPrice = 0;		//決定単価(合計にこれを使う)				***ポケットでセットはここにセット
        public int DPrice = 0;		//原単価
        public int DTotal = 0;		//単価*個数
        public int NCount = 0;		//原個数
        public int NTotal = 0;		//原単価*原個数(プリセット商品のときこれを使う)
        public int TaxKbn = 0;		//税区分(1:内税 2:外税)
        public int SGoods = 0;		//セットの商品レコードID
        public int SGGroup = 0;		//セット段取り順
        public int SKbn = 0;		//セット区分 0:単品 1:組み込み(子) 2:明細印字 3:丸々印字 7:セットマスター(親)
        public int PrintDate = 0;		//印刷日付
        public int PrintTime = 0;		//印刷時刻

        public int CompDate = 0;		//調理完了日付 領収書完了にセットされる場合もあり
        public int CompTime = 0;		//調理完了時刻
        public long CompDateTime = 0;	//調理完了日時
        public int CCompDate = 0;		//キャンセル日付
        public int CCompTime = 0;		//キャンセル時刻
        public int FCompDate = 0;		//提供完了日付
        public int FCompTime = 0;		//提供完了時刻
        public int SeqNo = 0;		//明細のSeqNo
        public int Attr = 0;		//単価区分  0:原価 1:大皿 (+2:ランチ) (+4:ズラシ)
        public int SFlg1 = 0;		//汎用メモリ丸々渡す用
        public int SFlg2 = 0;
        public int SFlg3 = 0;
        public int SFlg4 = 0;
        public String Memo = "";		//コメント
        public String EtcString = "";		//その他の文字列
        public int Filler1 = 0;		//その他の数値1
        public int Filler2 = 0;		//その他の数値2
        public String ImageFile =
                "";	//基準イメージ(#商品id[.dat|.bmp])印刷の「画像」要素に使う　サーバ側で編集して区別してあげる。リッチモードで読み込むファイル
        public String SelectData = "";		//選択情報[[商品id,数量;]*] ID指定　区切りのカンマとセミコロンは000-999なので以降(,;)か全て無視

        public int CreateDate = 0;		//作成日付（レコード）
        public int CreateTime = 0;		//作成時間（レコード）
        public int CreateUser = 0;		//作成ユーザID（レコード）
        public int UpdateDate = 0;		//改定日付（レコード）
        public int UpdateTime = 0;		//改定時間（レコード）
        public int UpdateUser = 0;		//改定ユーザID（レコード）
        public int GoodsStatus = 0;		//商品ステータス（未・調・品・忘・提）(レコード)

        /**
         * iSelect is package-private and is replaced by SplitSelectData(); it starts as an empty
         * list.
         */
        ArrayList<IDetailSelect> iSelect = new ArrayList<>();
        /**
         * No method shown assigns iPrint; SplitPrintArea returns a new object instead of storing
         * it.
         */
        IDetailPrint iPrint = null;

        /**
         * Shallow copy: the clone shares the iSelect list with the original.
         */
        @Override
        public IDetail clone() throws CloneNotSupportedException {
            return (IDetail) super.clone();
        }

        /**
         * Parses from index 0.
         */
        public int toFields(String resData) {
            int cx = 0;
            return toFields(resData, cx);
        }

        // タブ区切りの1行を項目に分割して取り込む
        public int toFields(String resData, int cx) {
            // Plain tab split with no Bf.CharPack step.
            String[] aItem = resData.split("\t");
            return toFields(aItem, cx);
        }

        // Fields missing from the input are reset to 0 or "". The order is the declaration order;
        // GoodsStatus is not part of the row.
        public int toFields(String[] fields, int cx) {
            try {
                // A complete record from 0 has 60 fields and returns 60.
                if (fields.length > cx) {
                    Recid = Bf.toInt32(fields[cx++]);
                } else {
                    Recid = 0;
                }
                if (fields.length > cx) {
                    Company = Bf.toInt32(fields[cx++]);
                } else {
                    Company = 0;
                }
                if (fields.length > cx) {
                    Shop = Bf.toInt32(fields[cx++]);
                } else {
                    Shop = 0;
                }
                if (fields.length > cx) {
                    OrderNo = Bf.toInt32(fields[cx++]);
                } else {
                    OrderNo = 0;
                }
                if (fields.length > cx) {
                    OrderNo2 = Bf.toInt32(fields[cx++]);
                } else {
                    OrderNo2 = 0;
                }
                if (fields.length > cx) {
                    OrderNo3 = Bf.toInt32(fields[cx++]);
                } else {
                    OrderNo3 = 0;
                }
                if (fields.length > cx) {
                    DStatus = Bf.toInt32(fields[cx++]);
                } else {
                    DStatus = 0;
                }
                if (fields.length > cx) {
                    DMedia = Bf.toInt32(fields[cx++]);
                } else {
                    DMedia = 0;
                }
                if (fields.length > cx) {
                    DDate = Bf.toInt32(fields[cx++]);
                } else {
                    DDate = 0;
                }
                if (fields.length > cx) {
                    DTime = Bf.toInt32(fields[cx++]);
                } else {
                    DTime = 0;
                }
                if (fields.length > cx) {
                    DDateTime = Bf.toInt64(fields[cx++]);
                } else {
                    DDateTime = 0;
                }
                if (fields.length > cx) {
                    DUser = Bf.toInt32(fields[cx++]);
                } else {
                    DUser = 0;
                }
                if (fields.length > cx) {
                    DGoods = Bf.toInt32(fields[cx++]);
                } else {
                    DGoods = 0;
                }
                if (fields.length > cx) {
                    DGoodsName = fields[cx++];
                } else {
                    DGoodsName = "";
                }
                if (fields.length > cx) {
                    DGoodsName2 = fields[cx++];
                } else {
                    DGoodsName2 = "";
                }
                if (fields.length > cx) {
                    DCount = Bf.toInt32(fields[cx++]);
                } else {
                    DCount = 0;
                }
                if (fields.length > cx) {
                    SelectMode = Bf.toInt32(fields[cx++]);
                } else {
                    SelectMode = 0;
                }
                if (fields.length > cx) {
                    TaxRate = Bf.toInt32(fields[cx++]);
                } else {
                    TaxRate = 0;
                }
                if (fields.length > cx) {
                    Floor = Bf.toInt32(fields[cx++]);
                } else {
                    Floor = 0;
                }
                if (fields.length > cx) {
                    TableNo = fields[cx++];
                } else {
                    TableNo = "";
                }
                if (fields.length > cx) {
                    GDate = Bf.toInt32(fields[cx++]);
                } else {
                    GDate = 0;
                }
                if (fields.length > cx) {
                    GGroup = Bf.toInt32(fields[cx++]);
                } else {
                    GGroup = 0;
                }
                if (fields.length > cx) {
                    GAttr = Bf.toInt32(fields[cx++]);
                } else {
                    GAttr = 0;
                }
                if (fields.length > cx) {
                    TimeKbn = Bf.toInt32(fields[cx++]);
                } else {
                    TimeKbn = 0;
                }
                if (fields.length > cx) {
                    DFixedPrice = Bf.toInt32(fields[cx++]);
                } else {
                    DFixedPrice = 0;
                }
                if (fields.length > cx) {
                    DPrice = Bf.toInt32(fields[cx++]);
                } else {
                    DPrice = 0;
                }
                if (fields.length > cx) {
                    DTotal = Bf.toInt32(fields[cx++]);
                } else {
                    DTotal = 0;
                }
                if (fields.length > cx) {
                    NCount = Bf.toInt32(fields[cx++]);
                } else {
                    NCount = 0;
                }
                if (fields.length > cx) {
                    NTotal = Bf.toInt32(fields[cx++]);
                } else {
                    NTotal = 0;
                }
                if (fields.length > cx) {
                    TaxKbn = Bf.toInt32(fields[cx++]);
                } else {
                    TaxKbn = 0;
                }
                if (fields.length > cx) {
                    SGoods = Bf.toInt32(fields[cx++]);
                } else {
                    SGoods = 0;
                }
                if (fields.length > cx) {
                    SGGroup = Bf.toInt32(fields[cx++]);
                } else {
                    SGGroup = 0;
                }
                if (fields.length > cx) {
                    SKbn = Bf.toInt32(fields[cx++]);
                } else {
                    SKbn = 0;
                }
                if (fields.length > cx) {
                    PrintDate = Bf.toInt32(fields[cx++]);
                } else {
                    PrintDate = 0;
                }
                if (fields.length > cx) {
                    PrintTime = Bf.toInt32(fields[cx++]);
                } else {
                    PrintTime = 0;
                }
                if (fields.length > cx) {
                    CompDate = Bf.toInt32(fields[cx++]);
                } else {
                    CompDate = 0;
                }
                if (fields.length > cx) {
                    CompTime = Bf.toInt32(fields[cx++]);
                } else {
                    CompTime = 0;
                }
                if (fields.length > cx) {
                    CompDateTime = Bf.toInt64(fields[cx++]);
                } else {
                    CompDateTime = 0;
                }
                if (fields.length > cx) {
                    CCompDate = Bf.toInt32(fields[cx++]);
                } else {
                    CCompDate = 0;
                }
                if (fields.length > cx) {
                    CCompTime = Bf.toInt32(fields[cx++]);
                } else {
                    CCompTime = 0;
                }
                if (fields.length > cx) {
                    FCompDate = Bf.toInt32(fields[cx++]);
                } else {
                    FCompDate = 0;
                }
                if (fields.length > cx) {
                    FCompTime = Bf.toInt32(fields[cx++]);
                } else {
                    FCompTime = 0;
                }
                if (fields.length > cx) {
                    SeqNo = Bf.toInt32(fields[cx++]);
                } else {
                    SeqNo = 0;
                }
                if (fields.length > cx) {
                    Attr = Bf.toInt32(fields[cx++]);
                } else {
                    Attr = 0;
                }
                if (fields.length > cx) {
                    SFlg1 = Bf.toInt32(fields[cx++]);
                } else {
                    SFlg1 = 0;
                }
                if (fields.length > cx) {
                    SFlg2 = Bf.toInt32(fields[cx++]);
                } else {
                    SFlg2 = 0;
                }
                if (fields.length > cx) {
                    SFlg3 = Bf.toInt32(fields[cx++]);
                } else {
                    SFlg3 = 0;
                }
                if (fields.length > cx) {
                    SFlg4 = Bf.toInt32(fields[cx++]);
                } else {
                    SFlg4 = 0;
                }
                if (fields.length > cx) {
                    Memo = fields[cx++];
                } else {
                    Memo = "";
                }
                if (fields.length > cx) {
                    EtcString = fields[cx++];
                } else {
                    EtcString = "";
                }
                if (fields.length > cx) {
                    Filler1 = Bf.toInt32(fields[cx++]);
                } else {
                    Filler1 = 0;
                }
                if (fields.length > cx) {
                    Filler2 = Bf.toInt32(fields[cx++]);
                } else {
                    Filler2 = 0;
                }
                if (fields.length > cx) {
                    ImageFile = fields[cx++];
                } else {
                    ImageFile = "";
                }
                // SelectData is kept as raw text; SplitSelectData decodes it.
                if (fields.length > cx) {
                    SelectData = fields[cx++];
                } else {
                    SelectData = "";
                }
                if (fields.length > cx) {
                    CreateDate = Bf.toInt32(fields[cx++]);
                } else {
                    CreateDate = 0;
                }
                if (fields.length > cx) {
                    CreateTime = Bf.toInt32(fields[cx++]);
                } else {
                    CreateTime = 0;
                }
                if (fields.length > cx) {
                    CreateUser = Bf.toInt32(fields[cx++]);
                } else {
                    CreateUser = 0;
                }
                if (fields.length > cx) {
                    UpdateDate = Bf.toInt32(fields[cx++]);
                } else {
                    UpdateDate = 0;
                }
                if (fields.length > cx) {
                    UpdateTime = Bf.toInt32(fields[cx++]);
                } else {
                    UpdateTime = 0;
                }
                if (fields.length > cx) {
                    UpdateUser = Bf.toInt32(fields[cx++]);
                } else {
                    UpdateUser = 0;
                }
            } catch (Exception ex) {
                Bf.writeLog("DBTable", "IDetail.ToFields(String[] fields, int cx)", ex);
            }
            // Returns the next unread index.
            return cx;
        }

        /**
         * Rebuilds iSelect from the current SelectData, replacing the previous list.
         */
        public void SplitSelectData(){
            iSelect = SplitSelectData(SelectData);
        }

        /**
         * Decodes text of the form "code/value:count,value:count,..." into IDetailSelect entries.
         * The code is passed to DBInMemory.getCodebook(180, code), and the returned ICodebook's X1
         * holds "/"-separated name groups, one per value, each a ","-separated list indexed by
         * Global.Self.LangIndex. Null or empty input returns an empty list, and any exception ends
         * the loop and returns the entries built so far.
         */
        public ArrayList<IDetailSelect> SplitSelectData(String selectData){
            ArrayList<IDetailSelect> select = new ArrayList<>();
            try{
                if(selectData == null || selectData.equals("")) {
                    // The note goes to Bf.writeLog only when Global.G_LogOutput is 1.
                    if(Global.G_LogOutput==1)Bf.writeLog("DBTable","IDetail.SplitSelectData(selectData=null)");
                    return select;
                }

                // Example: "3/1:2,2:1" splits into the code "3" and the list "1:2,2:1". Input
                // without "/" has no wDummy[1]; that throws, and an empty list is returned.
                String[] wDummy = selectData.split("/");
                String[] wText = wDummy[1].split(",");
                DBTable.ICodebook iCodebook = DBInMemory.getCodebook(180,Bf.toInt32(wDummy[0]));
                // Each "/" segment of X1 belongs to one value: value 1 reads segment 0 and value 2
                // segment 1.
                String[] wNamex = iCodebook.X1.split("/");

                for (int i=0; i < wText.length; i++){
                    String[] wValue = wText[i].split(":");

                    // Empty items, such as the one between the commas in "1:2,,2:1", are skipped.
                    if(wValue.length < 1 || wValue[0] == null || wValue[0].equals("")) continue;

                    IDetailSelect work = new IDetailSelect();
                    work.Code = Bf.toInt32(wDummy[0]);
                    work.Value = Bf.toInt32(wValue[0]);
                    // An item without ":count" has no wValue[1]; the exception ends decoding, and
                    // the earlier entries are kept.
                    work.Count = Bf.toInt32(wValue[1]);

                    // Values start at 1; a value of 0 would index segment -1 and end decoding
                    // through the catch.
                    String[] wName = wNamex[work.Value-1].split(",");
                    // The name list is indexed by LangIndex, and every capital B is removed from
                    // the chosen name.
                    work.Name = wName[Global.Self.LangIndex].replace("B","");

                    select.add(work);
                }
            }catch (Exception ex){
                Bf.writeLog("DBTable","IDetail.SplitSelectData(selectData="+selectData+")",ex);
            }

            return select;
        }

        /**
         * Splits SFlg1 into eight single-digit settings by formatting it as an eight-digit,
         * zero-padded number and reading one digit per field from left to right. Example: SFlg1
         * 10000011 gives SPrint 1, OPrint 0 and the next four 0, then DrinkFirst 1 and EatFirst 1.
         * SFlg1 5 becomes "00000005", so only EatFirst is 5.
         */
        public IDetailPrint SplitPrintArea(){
            IDetailPrint select = new IDetailPrint();
            try{
                // The format pads but never shortens, so for a value with more than eight digits
                // only the first eight are read; 123456789 sets EatFirst to 8 and ignores the 9.
                String newMark = String.format("%08d",SFlg1);

                select.SPrint = Bf.toInt32(newMark.substring(0,1));
                select.OPrint = Bf.toInt32(newMark.substring(1,2));
                select.Filler1 = Bf.toInt32(newMark.substring(2,3));
                select.Discount = Bf.toInt32(newMark.substring(3,4));
                select.Filler3 = Bf.toInt32(newMark.substring(4,5));
                select.Filler4 = Bf.toInt32(newMark.substring(5,6));
                select.DrinkFirst = Bf.toInt32(newMark.substring(6,7));
                select.EatFirst = Bf.toInt32(newMark.substring(7,8));

            }catch (Exception ex){
                // On failure, the fields set so far keep their digits and the rest stay 0.
                Bf.writeLog("DBTable","IDetail.SplitPrintArea",ex);
            }
            return select;
        }
    }

    public class IDetailPrint implements Cloneable {
        /**
         * Holds the eight digits decoded by IDetail.SplitPrintArea, from SPrint at the left to
         * EatFirst at the right.
         */
        public int SPrint = 0;
        public int OPrint = 0;
        public int Filler1 = 0;
        public int Discount = 0;
        public int Filler3 = 0;
        public int Filler4 = 0;
        public int DrinkFirst = 0;
        public int EatFirst = 0;

        /**
         * Shallow copy of eight ints.
         */
        @Override
        public IDetailPrint clone() throws CloneNotSupportedException {
            return (IDetailPrint) super.clone();
        }
    }

    /**
     * Static nested class, so it can be created without a DBTable instance. SplitSelectData fills
     * Code, Value, Count and Name; Display and the FillerX fields keep their defaults.
     */
    public static class IDetailSelect implements Cloneable {
        public int Code;
        public int Count;
        public String Name;
        public boolean Display;
        public int Value;
        public String FillerX1;
        public String FillerX2;
        public String FillerX3;

        @Override
        public IDetailSelect clone() throws CloneNotSupportedException {
            return (IDetailSelect) super.clone();
        }
    }

    // オーダーヘッド用
    public class IHead implements Cloneable {
        /**
         * Parsed from tab-separated text with no Bf.CharPack step, and the class has no database
         * methods; every field starts at 0 or "".
         */
        public int Recid = 0;
        public int Company = 0;
        public int Shop = 0;
        public int OrderNo = 0;
        public int OStatus = 0;
        public int GDate = 0;
        public int ComingNo = 0;
        public int ComingDate = 0;
        public int ComingTime = 0;
        public int ComingAdultM = 0;
        public int ComingAdultW = 0;
        public int ComingChildM = 0;
        public int ComingChildW = 0;
        public int ComingUser = 0;
        public int ReserveNo = 0;
        public int ReserveDate = 0;
        public int ReserveTime = 0;
        public int CustNo = 0;
        public String CustName = "";
        public int Floor = 0;
        public String TableNo = "";
        public int Weather = 0;
        public int Temp = 0;
        public int Age = 0;
        public int Client = 0;
        public int FOrderDate = 0;
        public int FOrderTime = 0;
        public int FDeliveryDate = 0;
        public int FDeliveryTime = 0;
        public int UDeliveryDate = 0;
        public int UDeliveryTime = 0;
        public int OrderDate = 0;
        public int OrderTime = 0;
        public int TimeKbn = 0;
        public int LimitCount = 0;
        public int LimitDate = 0;
        public int LimitTime = 0;
        public int RegisterNo = 0;
        public int AdjustDate = 0;
        public int AdjustTime = 0;
        public int AdjustKbn = 0;
        public int AdjustKin = 0;
        public int AdjustUser = 0;
        public int NKin = 0;
        public int TaxKbn = 0;
        public int UKin = 0;
        public int UTax = 0;
        public int SKin = 0;
        public int STax = 0;
        public int HKin = 0;
        public int Total = 0;
        public int AcceptKin = 0;
        public int ReceiptKin = 0;
        public int ReceiptDate = 0;
        public int ReceiptTime = 0;
        public int ReceiptUser = 0;
        public int ReceiptCount = 0;
        public int ReceiptCode = 0;
        public int DetailDate = 0;
        public int DetailTime = 0;
        public int DetailUser = 0;
        public int DetailCount = 0;
        public int Oturi = 0;
        public int SFlg1 = 0;
        public int SFlg2 = 0;
        public int Test = 0;
        public int Minor = 0;

        public int SFlg5 = 0;
        public int SFlg6 = 0;
        public int SFlg7 = 0;
        public int SFlg8 = 0;

        public String Memo = "";
        public String EtcData = "";

        public int Filler1 = 0;
        public int Filler2 = 0;
        public String FillerX1 = "";

        public String PayData = "";
        public int CreateDate = 0;
        public int CreateTime = 0;
        public int CreateUser = 0;
        public int UpdateDate = 0;
        public int UpdateTime = 0;
        public int UpdateUser = 0;
        /**
         * Shallow copy; all fields are primitives or Strings.
         */
        public IHead clone() throws CloneNotSupportedException {
            IHead clone = (IHead) super.clone();
            return clone;
        }

        /**
         * Parses from index 0.
         */
        public int toFields(String resData){
            int cx = 0;
            return toFields(resData,cx);
        }

        public int toFields(String resData, int cx){
            // Plain tab split; trailing empty fields are dropped and take defaults.
            String[] fields = resData.split("\t");
            return toFields(fields,cx);
        }

		// Fields missing from the input are reset to 0 or "".
		public int toFields(String[] fields, int cx) {
			try {
				// Fields are read in declaration order; a complete record from index 0 has 83
				// fields and returns 83.
				if (fields.length > cx) {
					Recid = Bf.toInt32(fields[cx++]);
				} else {
					Recid = 0;
				}
				if (fields.length > cx) {
					Company = Bf.toInt32(fields[cx++]);
				} else {
					Company = 0;
				}
				if (fields.length > cx) {
					Shop = Bf.toInt32(fields[cx++]);
				} else {
					Shop = 0;
				}
				if (fields.length > cx) {
					OrderNo = Bf.toInt32(fields[cx++]);
				} else {
					OrderNo = 0;
				}
				if (fields.length > cx) {
					OStatus = Bf.toInt32(fields[cx++]);
				} else {
					OStatus = 0;
				}
				if (fields.length > cx) {
					GDate = Bf.toInt32(fields[cx++]);
				} else {
					GDate = 0;
				}
				if (fields.length > cx) {
					ComingNo = Bf.toInt32(fields[cx++]);
				} else {
					ComingNo = 0;
				}
				if (fields.length > cx) {
					ComingDate = Bf.toInt32(fields[cx++]);
				} else {
					ComingDate = 0;
				}
				if (fields.length > cx) {
					ComingTime = Bf.toInt32(fields[cx++]);
				} else {
					ComingTime = 0;
				}
				if (fields.length > cx) {
					ComingAdultM = Bf.toInt32(fields[cx++]);
				} else {
					ComingAdultM = 0;
				}
				if (fields.length > cx) {
					ComingAdultW = Bf.toInt32(fields[cx++]);
				} else {
					ComingAdultW = 0;
				}
				if (fields.length > cx) {
					ComingChildM = Bf.toInt32(fields[cx++]);
				} else {
					ComingChildM = 0;
				}
				if (fields.length > cx) {
					ComingChildW = Bf.toInt32(fields[cx++]);
				} else {
					ComingChildW = 0;
				}
				if (fields.length > cx) {
					ComingUser = Bf.toInt32(fields[cx++]);
				} else {
					ComingUser = 0;
				}
				if (fields.length > cx) {
					ReserveNo = Bf.toInt32(fields[cx++]);
				} else {
					ReserveNo = 0;
				}
				if (fields.length > cx) {
					ReserveDate = Bf.toInt32(fields[cx++]);
				} else {
					ReserveDate = 0;
				}
				if (fields.length > cx) {
					ReserveTime = Bf.toInt32(fields[cx++]);
				} else {
					ReserveTime = 0;
				}
				if (fields.length > cx) {
					CustNo = Bf.toInt32(fields[cx++]);
				} else {
					CustNo = 0;
				}
				if (fields.length > cx) {
					// CustName and TableNo are the only text fields before Memo; every other field
					// up to there is an int.
					CustName = fields[cx++];
				} else {
					CustName = "";
				}
				if (fields.length > cx) {
					Floor = Bf.toInt32(fields[cx++]);
				} else {
					Floor = 0;
				}
				if (fields.length > cx) {
					TableNo = fields[cx++];
				} else {
					TableNo = "";
				}
				if (fields.length > cx) {
					Weather = Bf.toInt32(fields[cx++]);
				} else {
					Weather = 0;
				}
				if (fields.length > cx) {
					Temp = Bf.toInt32(fields[cx++]);
				} else {
					Temp = 0;
				}
				if (fields.length > cx) {
					Age = Bf.toInt32(fields[cx++]);
				} else {
					Age = 0;
				}
				if (fields.length > cx) {
					Client = Bf.toInt32(fields[cx++]);
				} else {
					Client = 0;
				}
				if (fields.length > cx) {
					FOrderDate = Bf.toInt32(fields[cx++]);
				} else {
					FOrderDate = 0;
				}
				if (fields.length > cx) {
					FOrderTime = Bf.toInt32(fields[cx++]);
				} else {
					FOrderTime = 0;
				}
				if (fields.length > cx) {
					FDeliveryDate = Bf.toInt32(fields[cx++]);
				} else {
					FDeliveryDate = 0;
				}
				if (fields.length > cx) {
					FDeliveryTime = Bf.toInt32(fields[cx++]);
				} else {
					FDeliveryTime = 0;
				}
				if (fields.length > cx) {
					UDeliveryDate = Bf.toInt32(fields[cx++]);
				} else {
					UDeliveryDate = 0;
				}
				if (fields.length > cx) {
					UDeliveryTime = Bf.toInt32(fields[cx++]);
				} else {
					UDeliveryTime = 0;
				}
				if (fields.length > cx) {
					OrderDate = Bf.toInt32(fields[cx++]);
				} else {
					OrderDate = 0;
				}
				if (fields.length > cx) {
					OrderTime = Bf.toInt32(fields[cx++]);
				} else {
					OrderTime = 0;
				}
				if (fields.length > cx) {
					TimeKbn = Bf.toInt32(fields[cx++]);
				} else {
					TimeKbn = 0;
				}
				if (fields.length > cx) {
					LimitCount = Bf.toInt32(fields[cx++]);
				} else {
					LimitCount = 0;
				}
				if (fields.length > cx) {
					LimitDate = Bf.toInt32(fields[cx++]);
				} else {
					LimitDate = 0;
				}
				if (fields.length > cx) {
					LimitTime = Bf.toInt32(fields[cx++]);
				} else {
					LimitTime = 0;
				}
				if (fields.length > cx) {
					RegisterNo = Bf.toInt32(fields[cx++]);
				} else {
					RegisterNo = 0;
				}
				if (fields.length > cx) {
					AdjustDate = Bf.toInt32(fields[cx++]);
				} else {
					AdjustDate = 0;
				}
				if (fields.length > cx) {
					AdjustTime = Bf.toInt32(fields[cx++]);
				} else {
					AdjustTime = 0;
				}
				if (fields.length > cx) {
					AdjustKbn = Bf.toInt32(fields[cx++]);
				} else {
					AdjustKbn = 0;
				}
				if (fields.length > cx) {
					AdjustKin = Bf.toInt32(fields[cx++]);
				} else {
					AdjustKin = 0;
				}
				if (fields.length > cx) {
					AdjustUser = Bf.toInt32(fields[cx++]);
				} else {
					AdjustUser = 0;
				}
				if (fields.length > cx) {
					NKin = Bf.toInt32(fields[cx++]);
				} else {
					NKin = 0;
				}
				if (fields.length > cx) {
					TaxKbn = Bf.toInt32(fields[cx++]);
				} else {
					TaxKbn = 0;
				}
				if (fields.length > cx) {
					UKin = Bf.toInt32(fields[cx++]);
				} else {
					UKin = 0;
				}
				if (fields.length > cx) {
					UTax = Bf.toInt32(fields[cx++]);
				} else {
					UTax = 0;
				}
				if (fields.length > cx) {
					SKin = Bf.toInt32(fields[cx++]);
				} else {
					SKin = 0;
				}
				if (fields.length > cx) {
					STax = Bf.toInt32(fields[cx++]);
				} else {
					STax = 0;
				}
				if (fields.length > cx) {
					HKin = Bf.toInt32(fields[cx++]);
				} else {
					HKin = 0;
				}
				if (fields.length > cx) {
					Total = Bf.toInt32(fields[cx++]);
				} else {
					Total = 0;
				}
				if (fields.length > cx) {
					AcceptKin = Bf.toInt32(fields[cx++]);
				} else {
					AcceptKin = 0;
				}
				if (fields.length > cx) {
					ReceiptKin = Bf.toInt32(fields[cx++]);
				} else {
					ReceiptKin = 0;
				}
				if (fields.length > cx) {
					ReceiptDate = Bf.toInt32(fields[cx++]);
				} else {
					ReceiptDate = 0;
				}
				if (fields.length > cx) {
					ReceiptTime = Bf.toInt32(fields[cx++]);
				} else {
					ReceiptTime = 0;
				}
				if (fields.length > cx) {
					ReceiptUser = Bf.toInt32(fields[cx++]);
				} else {
					ReceiptUser = 0;
				}
				if (fields.length > cx) {
					ReceiptCount = Bf.toInt32(fields[cx++]);
				} else {
					ReceiptCount = 0;
				}
				if (fields.length > cx) {
					ReceiptCode = Bf.toInt32(fields[cx++]);
				} else {
					ReceiptCode = 0;
				}
				if (fields.length > cx) {
					DetailDate = Bf.toInt32(fields[cx++]);
				} else {
					DetailDate = 0;
				}
				if (fields.length > cx) {
					DetailTime = Bf.toInt32(fields[cx++]);
				} else {
					DetailTime = 0;
				}
				if (fields.length > cx) {
					DetailUser = Bf.toInt32(fields[cx++]);
				} else {
					DetailUser = 0;
				}
				if (fields.length > cx) {
					DetailCount = Bf.toInt32(fields[cx++]);
				} else {
					DetailCount = 0;
				}
				if (fields.length > cx) {
					Oturi = Bf.toInt32(fields[cx++]);
				} else {
					Oturi = 0;
				}
				if (fields.length > cx) {
					SFlg1 = Bf.toInt32(fields[cx++]);
				} else {
					SFlg1 = 0;
				}
				if (fields.length > cx) {
					SFlg2 = Bf.toInt32(fields[cx++]);
				} else {
					SFlg2 = 0;
				}
				// Test and Minor take the slots between SFlg2 and SFlg5.
				if (fields.length > cx) {
					Test = Bf.toInt32(fields[cx++]);
				} else {
					Test = 0;
				}
				if (fields.length > cx) {
					Minor = Bf.toInt32(fields[cx++]);
				} else {
					Minor = 0;
				}
				if (fields.length > cx) {
					SFlg5 = Bf.toInt32(fields[cx++]);
				} else {
					SFlg5 = 0;
				}
				if (fields.length > cx) {
					SFlg6 = Bf.toInt32(fields[cx++]);
				} else {
					SFlg6 = 0;
				}
				if (fields.length > cx) {
					SFlg7 = Bf.toInt32(fields[cx++]);
				} else {
					SFlg7 = 0;
				}
				if (fields.length > cx) {
					SFlg8 = Bf.toInt32(fields[cx++]);
				} else {
					SFlg8 = 0;
				}
				if (fields.length > cx) {
					Memo = fields[cx++];
				} else {
					Memo = "";
				}
				if (fields.length > cx) {
					EtcData = fields[cx++];
				} else {
					EtcData = "";
				}
				if (fields.length > cx) {
					Filler1 = Bf.toInt32(fields[cx++]);
				} else {
					Filler1 = 0;
				}
				if (fields.length > cx) {
					Filler2 = Bf.toInt32(fields[cx++]);
				} else {
					Filler2 = 0;
				}
				if (fields.length > cx) {
					FillerX1 = fields[cx++];
				} else {
					FillerX1 = "";
				}
				// PayData sits between FillerX1 and the audit fields, at index 76 of a complete
				// record.
				if(fields.length > cx) {
					PayData = fields[cx++];
				} else {
					PayData = "";
				}
				if (fields.length > cx) {
					CreateDate = Bf.toInt32(fields[cx++]);
				} else {
					CreateDate = 0;
				}
				if (fields.length > cx) {
					CreateTime = Bf.toInt32(fields[cx++]);
				} else {
					CreateTime = 0;
				}
				if (fields.length > cx) {
					CreateUser = Bf.toInt32(fields[cx++]);
				} else {
					CreateUser = 0;
				}
				if (fields.length > cx) {
					UpdateDate = Bf.toInt32(fields[cx++]);
				} else {
					UpdateDate = 0;
				}
				if (fields.length > cx) {
					UpdateTime = Bf.toInt32(fields[cx++]);
				} else {
					UpdateTime = 0;
				}
				if (fields.length > cx) {
					UpdateUser = Bf.toInt32(fields[cx++]);
				} else {
					UpdateUser = 0;
				}
			} catch (Exception ex) {
				// A failure stops the parse; earlier fields keep their new values and later fields
				// keep their old ones.
				Bf.writeLog("DBTable", "IHead.ToFields(String[] fields, int cx)", ex);
			}
			// Returns the next unread index.
			return cx;
		}
    }

}
