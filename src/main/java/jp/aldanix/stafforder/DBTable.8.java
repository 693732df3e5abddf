package jp.aldanix.stafforder;

import android.database.sqlite.SQLiteDatabase;

public class DBTable implements Cloneable {

	/**
	 * A non-static inner class, so creating one needs an enclosing DBTable instance.
	 */
	public class IGCost implements Cloneable {
		public String[] createTable() {
			String[] ret = new String[2];
			try {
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
				// Rows with the same Company, Shop, Goods and TimeKbn violate this unique index,
				// so a duplicate in the input fails its insert.
				ret[1] = "Create Unique Index IGCost_Pkey On IGCost";
				ret[1] += " (Company, Shop, Goods, TimeKbn);";
			} catch (Exception e) {
				Bf.writeLog("DBTable", "IGCost.createTable", e);
			}
			return ret;
		}

		public String[] dropTable() {
			String[] ret = new String[2];
			try {
				// The index is dropped before its table.
				ret[0] = "Drop Index IGCost_Pkey;";
				ret[1] = "Drop Table IGCost;";
			} catch (Exception e) {
				Bf.writeLog("DBTable", "IGCost.dropTable", e);
			}
			return ret;
		}

		public boolean storeTable(String[] line) {
			boolean ret = true;
			try {
				int i, count;
				SQLiteDatabase db = Global.dbHelper.getWritableDatabase();
				Bf.writeLog("DBTable", "IGCost.storeTable Start.Input Line Count=" + line.length);
				/* IGCostテーブル削除  -----------------------------*/
				try {
					count=0;
					db.beginTransaction();
					// The delete is committed in its own transaction before any insert, so the
					// table stays emptied if the insert step later throws.
					db.execSQL("Delete from IGCost");
					db.setTransactionSuccessful();
					db.endTransaction();
					Bf.writeLog("DBTable", "IGCost.storeTable.IGCost Delete Complete");
				} catch (Exception e) {
					// Returns whatever Bf.writeLog returns rather than a fixed false.
					ret = Bf.writeLog("DBTable", "IGCost.storeTable.IGCost Delete Error", e);
					return ret;
				}
				/* IGCostテーブルINSERT  ------------------------------*/
				try {
					count=0;
					db.beginTransaction();
					for (i = 0; i < line.length; i++) {
						toFields(line[i]);
						// A failed row does not stop the loop or roll back; the other rows are
						// still committed and only the result becomes false.
						if (insert(db) == false) {
							ret = false;
						} else {
							count++;
						}
					}
					db.setTransactionSuccessful();
					db.endTransaction();
					if (ret == true) {
						Bf.writeLog("DBTable", "IGCost.storeTable Complete.Insert Count=" + count);
					} else {
						Bf.writeLog("DBTable", "IGCost.storeTable Error.Insert Count=" + count);
					}
				} catch (Exception e) {
					ret = Bf.writeLog("DBTable", "IGCost.storeTable.Insert Error", e);
					return ret;
				}
			} catch (Exception e) {
				ret = Bf.writeLog("DBTable", "IGCost.storeTable", e);
			}
			return ret;
		}
	}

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

		@Override
		public ITable clone() throws CloneNotSupportedException {
			// A shallow copy is enough here because every field is a primitive or an immutable
			// String.
			ITable ret = (ITable) super.clone();
			return ret;
		}

		public int toFields(String resData) {
			int cx = 0;
			return toFields(resData, cx);
		}

		public int toFields(String resData, int cx) {
			// The record is tab-separated. String.split drops trailing empty strings, so empty
			// trailing columns count as missing and take the defaults below.
			String[] fields = Bf.CharPack(resData, false).split("\t");
			return toFields(fields, cx);
		}

		// Fields missing at the end of the record get 0 or an empty string.
		public int toFields(String fields[], int cx) {
			// If a conversion throws, the fields before it keep their new values and the rest keep
			// their old ones.
			try {
				Recid = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				Company = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				Shop = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				FloorNo = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
				// TableNo is read before Area, unlike the field declarations; the read order must
				// follow the column order of the incoming record.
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
				UpdateUser = (fields.length <= cx) ? 0 : Bf.toInt32(fields[cx++]);
			} catch (Exception e) {
				Bf.writeLog("DBTable", "ITable.ToFields(String[] fields, int cx)", e);
			}
			// Returns the index after the last field read, so a caller can keep parsing the same
			// array. Example: 34 fields from cx=0 returns 34; with only 10 fields it returns 10.
			return cx;
		}

	}
}
