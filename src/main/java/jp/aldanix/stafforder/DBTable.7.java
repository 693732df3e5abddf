package jp.aldanix.stafforder;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBTable implements Cloneable 
{
	// DBから返却されるModel
	
	//***********************************************************************************************
	//
	// IGCost テーブルクラス
	//

	public class IGCost implements Cloneable {

		public int Recid;
		public int Company;
		public int Shop;
		public int Goods;
		public int TimeKbn;
		public double Cost;
		public double Cost1;
		public double Cost2;
		public double Cost3;
		public double Cost4;
		public double Cost5;
		public double Cost6;
		public double Cost7;
		public double Cost8;
		public int PGroup;
		public int PGroup1;
		public int PGroup2;
		public int PGroup3;
		public int PGroup4;
		public int PGroup5;
		public int PGroup6;
		public int PGroup7;
		public int PGroup8;
		public String FillerX4;
		public int CreateDate;
		public int CreateTime;
		public int CreateUser;
		public int UpdateDate;
		public int UpdateTime;
		public int UpdateUser;

		/**
		 * Reads fields from position cx onward and returns the next unread position, so a caller
		 * can keep parsing the same record. Here Cost7 and Cost8 come after PGroup8, unlike the
		 * table column order; keep this order in step with the text format, not the table. Missing
		 * trailing fields become 0 or "".
		 */
		public int toFields(String[] fields, int cx){
			int c =cx;
			try {
				// The index advances before each conversion, so if a conversion throws, the
				// returned position is already past the bad field, and later fields keep their old
				// values.
				Recid =(fields.length >c) ?Bf.toInt32(fields[c++]) :0;
				Company =(fields.length >c) ?Bf.toInt32(fields[c++]) :0;
				Shop =(fields.length >c) ?Bf.toInt32(fields[c++]) :0;
				Goods =(fields.length >c) ?Bf.toInt32(fields[c++]) :0;
				TimeKbn =(fields.length >c) ?Bf.toInt32(fields[c++]) :0;
				Cost =(fields.length >c) ?Bf.toDouble(fields[c++]) :0;
				Cost1 =(fields.length >c) ?Bf.toDouble(fields[c++]) :0;
				Cost2 =(fields.length >c) ?Bf.toDouble(fields[c++]) :0;
				Cost3 =(fields.length >c) ?Bf.toDouble(fields[c++]) :0;
				Cost4 =(fields.length >c) ?Bf.toDouble(fields[c++]) :0;
				Cost5 =(fields.length >c) ?Bf.toDouble(fields[c++]) :0;
				Cost6 =(fields.length >c) ?Bf.toDouble(fields[c++]) :0;
				PGroup =(fields.length >c) ?Bf.toInt32(fields[c++]) :0;
				PGroup1 =(fields.length >c) ?Bf.toInt32(fields[c++]) :0;
				PGroup2 =(fields.length >c) ?Bf.toInt32(fields[c++]) :0;
				PGroup3 =(fields.length >c) ?Bf.toInt32(fields[c++]) :0;
				PGroup4 =(fields.length >c) ?Bf.toInt32(fields[c++]) :0;
				PGroup5 =(fields.length >c) ?Bf.toInt32(fields[c++]) :0;
				PGroup6 =(fields.length >c) ?Bf.toInt32(fields[c++]) :0;
				PGroup7 =(fields.length >c) ?Bf.toInt32(fields[c++]) :0;
				PGroup8 =(fields.length >c) ?Bf.toInt32(fields[c++]) :0;
				Cost7 =(fields.length >c) ?Bf.toDouble(fields[c++]) :0;
				Cost8 =(fields.length >c) ?Bf.toDouble(fields[c++]) :0;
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
			return c;
		}

		/**
		 * Column positions must match the table's column order exactly, since values are read by
		 * index from "Select *".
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
				Cost =cursor.getDouble(c++);
				Cost1 =cursor.getDouble(c++);
				Cost2 =cursor.getDouble(c++);
				Cost3 =cursor.getDouble(c++);
				Cost4 =cursor.getDouble(c++);
				Cost5 =cursor.getDouble(c++);
				Cost6 =cursor.getDouble(c++);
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
		 * Fills this object in place and returns it; when no row matches, the fields keep their
		 * previous values.
		 */
		public IGCost get(int company, int shop, int goodsId, int timeKbn) {
			StringBuilder sql =new StringBuilder();
			SQLiteDatabase db =null;
			try {
				sql.append("Select * From IGCost ");
				// Only int values are appended, so no quoting is needed in the built SQL.
				sql.append(" Where Company="); sql.append(company);
				sql.append(" And Shop="); sql.append(shop);
				sql.append(" And Goods="); sql.append(goodsId);
				sql.append(" And TimeKbn="); sql.append(timeKbn);
				
				db =Global.dbHelper.getReadableDatabase();
				Cursor cursor =db.rawQuery(sql.toString(), null);
				try {
					if(cursor.getCount() != 0) {
						// If several rows match, each overwrites the last, so the final row wins.
						while(cursor.moveToNext() != false){
							toFields(cursor);
						}
					}
				}catch(Exception ex){
					Bf.writeLog("DBTable", "IGCost.get(int company, int shop, int goods, int timeKbn).Error", ex);
				}finally{
					if(cursor != null) {
						cursor.close();
					}
				}
			}catch(Exception ex){
				Bf.writeLog("DBTable", "IGCost.get(int company, int shop, int goods, int timeKbn)", ex);
			}finally{
				if(db != null){
					// get opens and closes its own database, unlike insert, which uses the
					// caller's.
					db.close();
				}
			}
			return this;
		}

		/**
		 * The caller owns db and must close it. The row id from db.insert is not checked, so true
		 * only means no exception was thrown.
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
	}


}
