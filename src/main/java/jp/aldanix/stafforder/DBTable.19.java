package jp.aldanix.stafforder;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBTable implements Cloneable{
	/**
	 * Structure for IGMenu
	 */
	public class IGMenu implements Cloneable {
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
		@Override
		public IGMenu clone() throws CloneNotSupportedException {
			// Shallow copy. The String fields are shared, which is harmless because strings are
			// immutable.
			return (IGMenu) super.clone();
		}
		/**
		 * Set field data
		 */
		public int toFields(String resData){
			return toFields(resData,0);
		}
		/**
		 * Get field data from Resdata
		 */
		public int toFields(String resData,int cx){
			// String.split drops trailing empty strings, so empty fields at the end of the line
			// fall back to the defaults in toFields(String[], int).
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
				ImageFile = cx<sd.length ? sd[cx++]   : "";
				FillerX3 = cx<sd.length ? sd[cx++]   : "";
				SelfData = cx<sd.length ? sd[cx++]   : "";
				//Log
				CreateDate   = cx<sd.length ? Bf.toInt32(sd[cx++]) : 0;
				CreateTime   = cx<sd.length ? Bf.toInt32(sd[cx++]) : 0;
				CreateUser   = cx<sd.length ? Bf.toInt32(sd[cx++]) : 0;
				UpdateDate   = cx<sd.length ? Bf.toInt32(sd[cx++]) : 0;
				UpdateTime   = cx<sd.length ? Bf.toInt32(sd[cx++]) : 0;
				UpdateUser   = cx<sd.length ? Bf.toInt32(sd[cx++]) : 0;

				// Returns the index after the last field consumed, so the caller can read the next
				// record from the same array. A full record advances cx by 29.
				return cx;
			}catch(Exception ex){
				Bf.writeLog("DBTable","IGMenu.ToFields(String[] fields, int cx)", ex);
				// If parsing throws, the fields before the failure keep their new values. cx
				// already points past the field that failed.
				return cx;
			}
		}
		/**
		 * Get From Cursor
		 */
		public boolean toFields(Cursor cursor){
			int cx = 0;
			try{
				//Key
				// the first column is read but not mapped to a field
				cursor.getInt(cx++);
				// The Recid read here is immediately replaced with 0, so a row loaded from a
				// cursor always has Recid 0. The skipped first column and this one must stay in
				// the table's column order.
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
			return get(Company,Shop,TimeKbn,GGroup1,GGroup2,GGroup3,Goods);
		}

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
					// With no matching row the fields are left unchanged. With several rows, the
					// last row read wins.
					if(cursor.getCount() != 0){
						while (cursor.moveToNext()) {
							toFields(cursor);
						}
					}

				}catch(Exception ex){
					Bf.writeLog("DBTable","IGMenu.get(int company, int shop, int timeKbn, int gGrooup1, int gGrooup2, int gGrooup3).Error",ex);
				}finally{
					if(cursor != null) {
						cursor.close();
					}
				}

				// Returns this even when nothing matched or the query failed, so callers cannot
				// tell those cases apart from the return value.
				return this;
			}catch(Exception ex){
				Bf.writeLog("DBTable","IGMenu.get(int company, int shop, int timeKbn, int gGrooup1, int gGrooup2, int gGrooup3)",ex);
				return this;
			}finally{
				if(db != null) {
					// This method opens its own database and closes it. insert instead uses the
					// caller's db and leaves it open.
					db.close();
				}
			}
		}
		/**
		 * DB テーブル挿入
		 */
		public boolean insert(SQLiteDatabase db) {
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
				// ImageFile is stored in the FillerX2 column and SelfData in FillerX4, matching
				// the positions toFields(Cursor) reads them back from.
				val.put("FillerX2",     ImageFile);
				val.put("FillerX3",     FillerX3);
				val.put("FillerX4",     SelfData);
				val.put("CreateDate",     CreateDate);
				val.put("CreateTime",   CreateTime);
				val.put("CreateUser",   CreateUser);
				val.put("UpdateDate",     UpdateDate);
				val.put("UpdateTime",     UpdateTime);
				val.put("UpdateUser", UpdateUser);

				// SQLiteDatabase.insert reports failure by returning -1 rather than throwing. That
				// result is not checked, so true only means no exception occurred.
				db.insert("IGMenu", null, val);

				return true;
			}catch(Exception ex){
				return Bf.writeLog("DBTable","IGMenu.insert",ex);
			}
		}
	}
}
