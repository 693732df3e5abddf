package jp.aldanix.stafforder;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBTable implements Cloneable {
	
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
		
		@Override
		public IGList clone() throws CloneNotSupportedException {
			IGList igList = (IGList)super.clone();
			return igList;
		}

		/**
		 * Parses a whole tab-separated line starting from its first field.
		 */
		public int toFields(String cmdParam) {
			int rc = 0;
			return toFields(cmdParam,rc);		
		}
		
		public int toFields(String cmdParam, int cx) {
			// String.split drops trailing empty strings, so empty columns at the end of the line
			// count as missing and get the defaults below.
			String[] element = Bf.CharPack(cmdParam, false).split("\t");
			return toFields(element,cx);		
		}
		
		/**
		 * Fills the fields in column order from fields[cx] onward and returns the index just past
		 * the last field used, so a caller can keep parsing the same array. With cx=0 and 16
		 * fields it returns 16; with only 10 fields it returns 10 and the last six fields get 0.
		 * If a conversion throws, the fields after it keep their previous values.
		 */
		public int toFields(String[] fields, int cx) {
			int rc=cx;
			try {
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
				Bf.writeLog("DBTable", "IGList.ToFields(String[] fields, int cx)",e);				
			}
			return rc;
		}
		
		/**
		 * Reads columns by position, so this order must match the column order in createTable,
		 * with _id first.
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
				// The result on failure is whatever Bf.writeLog returns.
				return Bf.writeLog("DBTable", "IGList.ToFields(Cursor cursor)",e);				
			}
		}
		
		
		/**
		 * Every matching row is loaded into this object, so the last row read wins. When nothing
		 * matches, the fields keep their previous values. Always returns this object.
		 */
		public IGList get(int company, int goods, int attr, int subGoods ) {
			SQLiteDatabase db = null;
			String sql;
			try {
		        sql = "Select * From IGListHead ";
		        sql += " Where Company="+company;
		        sql += " And Goods="+goods;
		        sql += " And Attr="+attr;
		        sql += " And SubGoods="+subGoods;
		        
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
		    	// db.insert reports a failed row by returning -1 rather than throwing, so only an
		    	// exception makes this method return false.
		    	db.insert("IGList", null, cv);
	    	}
	    	catch(Exception e) {
	    		return Bf.writeLog("DBTable", "IGList.insert", e);
	    	}
	    	return true;
	    }
	    
		/**
		 * The two statements must run in order, because the index needs the table. The unique
		 * index allows only one row per Company, Goods, Attr and SubGoods.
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
		
		public String[] dropTable() {
			String[] sql = new String[2];
			try {
				// The index is dropped before its table.
				sql[0] = "Drop Index IGList_Pkey;";
				sql[1] = "Drop Table IGList;";
			}
			catch(Exception e) {
				Bf.writeLog("DBTable", "IGList.dropTable", e);
			}
			return sql;
		}
		
		public boolean storeTable(String[] line) {
			try {
				SQLiteDatabase db = Global.dbHelper.getWritableDatabase(); 
				Bf.writeLog("DBTable", "IGList.storeTable Start.Input Line Count="+line.length);
				// The delete is committed in its own transaction, so a failure while loading
				// leaves the table emptied.
				try {
					// IGListの削除
					db.beginTransaction();
					db.execSQL("Delete from IGList");
					db.setTransactionSuccessful();
			        db.endTransaction();
			        Bf.writeLog("DBTable", "IGList.storeTable.IGListHead Delete Complete");
				}
				catch(Exception e2) {
					return Bf.writeLog("DBTable", "IGList.storeTable.IGListHead Delete Error", e2);
				}

				// IGListの追加
				boolean rc = true;
				int cnt = 0;
				try {
					db.beginTransaction();
					for(int i=0;i<line.length;i++) {
				        // Each line overwrites every field of this object before the insert.
				        toFields(line[i]);
				        if(!insert(db)) {
				        	rc = false;
				        }
				        else {
				        	cnt++;
				        }
				    }
					// Commits the rows that did insert even when rc is false, and cnt counts only
					// those rows.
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
					rc = Bf.writeLog("DBTable", "IGList.storeTable.Insert Error", e);
				}
				return rc;
			}
			catch(Exception e) {
				return Bf.writeLog("DBTable", "IGList.storeTable", e);
			}
		}
	}
}
