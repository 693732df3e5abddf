package jp.aldanix.stafforder;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/*
各テーブルのデータをDBに保持するクラス
*/
public class DBTable implements Cloneable {

	/**
	 * Field set of one ICodebook row. Inner (non-static) class, so an instance needs an enclosing
	 * DBTable.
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
		 * Shallow copy from Object.clone: primitives are copied and String fields share the same
		 * immutable instances.
		 */
		@Override public ICodebook clone() throws CloneNotSupportedException {
			ICodebook ret;
			ret = (ICodebook) super.clone();
			return ret;
		}

		/**
		 * Parses from the first field (cx = 0).
		 */
		public int toFields(String resData){
			int cx = 0;
			return toFields(resData,cx);
		}
		public int toFields(String resData,int cx){
			String fields[] = null;
			// Fields are tab-separated; the line passes through Bf.CharPack before the split.
			fields = Bf.CharPack(resData, false).split("\t");
			return toFields(resData,fields,cx);
		}
	}
	/**
	 * One IShopcode row, plus GetStatus, which is not a column and records whether the last get()
	 * found a row.
	 */
	public class IShopcode implements Cloneable{
		public int Company;
		public int Shop;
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
		public boolean GetStatus;

		/**
		 * Reads by position, so the order here must match the column order in createTable. Column
		 * 0 is the autoincrement _id and is skipped.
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
		 * Loads the matching row into this same object and returns it; callers get no new
		 * instance. GetStatus is false when no row matches.
		 */
		public IShopcode get(int prmCompany,int prmShop,int prmKey1,int prmKey2){
			SQLiteDatabase DB = null;
			String sql;
			IShopcode Rec = this;
			// Set before the query so only the "not found" path or an outer exception changes it.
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
						// The unique index on (Company, Shop, Key1, Key2) allows at most one
						// match. If several rows came back, the last one read would win.
						while(cursor.moveToNext()){
							Rec.toFields(cursor);
						}
						cursor.close();
					}else{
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
				// An outer failure stores whatever Bf.writeLog returns as the status.
				Rec.GetStatus = Bf.writeLog("DBTable","IShopcode.get(int company, int shop, int key1, int key2)",e);
			}finally{
				if( DB != null ) DB.close();
			}
			return Rec;
		}//IShopcode.get

		/**
		 * Default overload that adds the "all floors" entry when Key1 is 160.
		 */
		public ArrayList<CommonItem> gets(int prmCompany,int prmShop,int prmKey1){
			return gets(prmCompany,prmShop,prmKey1,true);
		}
		/**
		 * Lists Recid=0 rows for one Key1, each wrapped as a CommonItem keyed by Key2 and labelled
		 * by Name. Returns an empty list on no rows or on error.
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
				sql = sql + " And Recid=0";

				DB = Global.dbHelper.getReadableDatabase();
				Cursor cursor = DB.rawQuery(sql, null);
				try {
					// Only Key1 160 gets the leading "all floors" item, with key 0 and an empty
					// ICodebook.
					if(prmKey1==160){
						if(prmAddSelectAll == true){
							CommonItem cItemAll = new CommonItem(0,"全てのフロア",new ICodebook());
							GetList.add(cItemAll);
						}
					}
					if(cursor.getCount() != 0){
						while(cursor.moveToNext()){
							// Each row is read into this object and then cloned, so every list
							// item keeps its own values. Afterwards this object holds the last row
							// read.
							toFields(cursor);
							try {
								IShopcode Clone = (IShopcode) clone();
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
					Bf.writeLog("DBTable","IShopcode.gets(int company, int shop, int key1).Error",e);
				}finally{
					if( cursor != null ) cursor.close();
				}
			} catch (Exception e) {
				Bf.writeLog("DBTable","IShopcode.gets(int company, int shop, int key1)",e);
			}finally{
				if( DB != null ) DB.close();
			}
			return GetList;
		}//IShopcode.gets

		/**
		 * _id is left out so SQLite assigns it. Every NOT NULL column is an int field and always
		 * has a value.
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

		/**
		 * Returns two statements that must run in order: the table, then its unique index.
		 */
		public String[] createTable(){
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
				// Enforces one row per (Company, Shop, Key1, Key2). An insert that repeats a key
				// is rejected.
				stmt[cx] = "Create Unique Index IShopcode_Pkey On IShopcode";
				stmt[cx] = stmt[cx] +" (Company, Shop, Key1, Key2);";

			} catch (Exception e) {
				Bf.writeLog("DBTable","IShopcode.createTable",e);
			}
			return stmt;
		}//IShopcode.createTable

		/**
		 * Drops the index before the table, the reverse of createTable.
		 */
		public String[] dropTable(){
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
		 * Replaces the whole table with the given lines. Returns false if the delete fails or any
		 * line fails to insert.
		 */
		public boolean storeTable(String[] prmLine){
			try {
				boolean Ok = true;
				int insertCount = 0;
				SQLiteDatabase DB = Global.dbHelper.getWritableDatabase();
				Bf.writeLog("DBTable","IShopcode.storeTable Start.Input Line Count="+prmLine.length);
				try {
					// The delete commits in its own transaction before any insert. If the later
					// inserts fail, the table is left empty rather than restored.
					DB.beginTransaction();
					String sql = "Delete from IShopcode";
					DB.execSQL(sql);
					DB.setTransactionSuccessful();
					DB.endTransaction();
					Bf.writeLog("DBTable","IShopcode.storeTable.IShopcode Delete Complete");
				} catch (Exception e) {
					return Bf.writeLog("DBTable","IShopcode.storeTable.IShopcode Delete Error",e);
				}
				try {
					DB.beginTransaction();
					String rLine;
					// Each line is parsed into this object's fields and inserted as one row, so
					// the object ends up holding the last line's values.
					for (int cx=0;cx<prmLine.length;cx++) {
						rLine = prmLine[cx];
						toFields(rLine);
						if (!insert(DB)) {
							Ok = false;
						} else {
							insertCount++;
						}
					}
					// Marked successful even when some inserts returned false, so the rows that
					// did insert are committed. Ok and insertCount record the outcome.
					DB.setTransactionSuccessful();
					DB.endTransaction();
					if(Ok){
						Bf.writeLog("DBTable","IShopcode.storeTable Complete.Insert Count="+insertCount);
					}else{
						Bf.writeLog("DBTable","IShopcode.storeTable Error.Insert Count="+insertCount);
					}
				} catch (Exception e) {
					Ok = Bf.writeLog("DBTable","IShopcode.storeTable.Insert Error",e);
				}
			
				return Ok;
			} catch (Exception e) {
				return Bf.writeLog("DBTable", "IShopcode.storeTable", e);
			}
		}//IShopcode.storeTable
	} //IShopcode
}
