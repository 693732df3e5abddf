package jp.aldanix.stafforder;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

//Table Class
public class DBTable implements Cloneable {
	
	//IGoods
	// 商品
	public class IGoods implements Cloneable {
		public int Recid;
		public int Company;
		public int Goods;
		public String GoodsName;
		public String GoodsName2;
		public String GoodsNamex;
		public String GoodsLang1;
		public String GoodsLang2;
		public String GoodsLang3;
		public String GoodsLang4;
		public int Shop;
		public String OnePoint;
		public int InputStop;
		public int GStatus;
		public int GGroup;
		public int GAttr;
		public int Tani;
		public int Print;
		public int TFDate;
		public int TTDate;
		public int LimitCount;
		public int LimitMode;
		public int SelectMode;
		public int NowCount;
		public int LimitTime;
		public int Price1;
		public int Price2;
		public int Price3;
		public int Price4;
		public int Price5;
		public int Price6;
		public int TaxKbn;
		public int KCal;
		public int ReadTime;
		public int Discount;
		public int DKbn;
		public int DPercent;
		public int DPrice;
		public int DLine;
		public int DLimitCheck;
		public int DLimitCount;
		public int CFlg1;
		public int CFlg2;
		public int CFlg3;
		public int CFlg4;
		public String Image;
		public String Memo;
		public String Color;
		public int DHUnit;
		public int DHMoney;
		public int Stock;
		public int StockCount;
		public String SelfData;
		public String FillerX2;
		public int CreateDate;
		public int CreateTime;
		public int CreateUser;
		public int UpdateDate;
		public int UpdateTime;
		public int UpdateUser;
		
		
		/**
		 * Reads columns by position, so the order here must match the column order declared in
		 * createTable; index 0 is _id, read only to keep the positions aligned.
		 */
		public boolean toFields(Cursor cursor) {
			int i=0;
			try {
				i=0;
				// _id
				cursor.getInt(i);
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
				// Whatever GStatus the row holds, the field is set to 1 after reading.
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
				// Any read error stops the copy part way, so fields before the failing column hold
				// the new row and the rest keep their old values.
				return Bf.writeLog("DBTable", "IGoods.ToFields(Cursor cursor)", ex);
			}
			return true;
		}

			/**
			 * Fills this object from the row matching (Company, Goods) and returns this. The
			 * unique index allows at most one match; with none, the fields keep their previous
			 * values. Opens and closes its own database connection.
			 */
			public IGoods get(int inCompany, int inGoods) {
			String sql;
			SQLiteDatabase db=null;
			try {
				sql = "Select * From IGoods ";
				// Both keys are int, so concatenating them into the SQL cannot break the quoting.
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
		 * _id is left out so SQLite assigns it through AUTOINCREMENT. Only an exception makes this
		 * return anything but true; SQLiteDatabase.insert reports a rejected row, such as a
		 * duplicate (Company, Goods), by returning -1.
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
				values.put("SelfData", SelfData);
				values.put("FillerX2", FillerX2);
				values.put("CreateDate", CreateDate);
				values.put("CreateTime", CreateTime);
				values.put("CreateUser", CreateUser);
				values.put("UpdateDate", UpdateDate);
				values.put("UpdateTime", UpdateTime);
				values.put("UpdateUser", UpdateUser);
				// Does not open or close db; the caller owns the connection and any transaction
				// around it.
				db.insert("IGoods", null, values);
			} catch (Exception ex) {
				return Bf.writeLog("DBTable", "IGoods.insert", ex);
			}
			return true;
		}

		public String[] createTable() {
			// sql[0] creates the table and sql[1] its unique index; callers must run them in that
			// order.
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

				// Must run after sql[0], since the index needs the table; it enforces one row per
				// (Company, Goods).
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
			// GoodsName is the default for every language index and the result when the chosen
			// language text is empty.
			String ret = GoodsName;
			try {
				// For index 0, GoodsLang4 takes precedence over GoodsLang1, and GoodsName is used
				// when neither has text.
				if (Global.Self.LangIndex==0) {
					if (!GoodsLang4.equals("")) {
						ret = GoodsLang4;
					} else {
						ret = GoodsLang1;
					}
					if (ret==null || ret.equals("")) {
						ret = GoodsName;
					}
				}
				// For indexes 1 to 3, the matching GoodsLang field is used only when it is
				// non-null and non-empty.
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
			try {
				//日本語の場合
				if (Global.Self.LangIndex==0) {
					// For index 0, a non-empty Image is returned without looking at SelfData.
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
				
				// With no SelfData this is Image as stored, which may be null or empty.
				return Image;
			} catch (Exception ex) {
				Bf.writeLog("DBTable", "IGoods.getImageFile", ex);
			}
			// Reached only after an exception; callers get an empty name.
			return "";
		}
		
		/**
		 * 現在言語の画像ファイル名を返す
		 * @param selfData - SELFDATを指定
		 */
		public String getImageFile(IGoodsSelfData selfData) {
			// Stays empty unless the current language has its own image, which triggers the
			// fallback to Image below.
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
				// A missing selfData raises an exception here for indexes 1 to 3, so this branch
				// returns an empty name.
				return "";
			}
			return ret;
		}
		
		/**
		 * テーブル削除SQL
		 */
		public String[] dropTable() {
			String[] sql = new String[2];
			try {
				// The index is dropped before the table it belongs to.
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
			SQLiteDatabase db;
			// bOK turns false when any single insert reports failure, but the other rows are still
			// committed.
			boolean bOK = true;
			int iRet = 0;
			try {
				db = Global.dbHelper.getWritableDatabase();
				// inLine must not be null; a null array throws here and the outer catch returns
				// the log result before anything is deleted.
				Bf.writeLog("DBTable", "IGoods.storeTable Start.Input Line Count="+inLine.length);
				//テーブル削除処理
				try {
					// The delete runs in its own transaction and is committed before any insert
					// starts, so if the inserts fail the table stays empty rather than reverting
					// to the previous rows.
					db.beginTransaction();
					db.execSQL("Delete from IGoods");
					// データコミット処理
					db.setTransactionSuccessful();
					db.endTransaction();
					Bf.writeLog("DBTable", "IGoods.storeTable.IGoods Delete Complete");
				} catch (Exception ex) {
					return Bf.writeLog("DBTable", "IGoods.storeTable.IGoods Delete Error", ex);
				}
				//インサート処理
				try {
					db.beginTransaction();
					// Each line is parsed into this same object before it is inserted, so after
					// the loop the fields hold the last line.
					for(int i=0;i<inLine.length;i++) {
						toFields(inLine[i]);
						if(!insert(db)) {
							bOK=false;
						} else {
							iRet++;
						}
					}
					// データコミット処理
					db.setTransactionSuccessful();
					db.endTransaction();
					if (bOK) {
						Bf.writeLog("DBTable", "IGoods.storeTable Complete.Insert Count="+iRet);
					} else {
						Bf.writeLog("DBTable", "IGoods.storeTable Error.Insert Count="+iRet);
					}
				} catch (Exception ex) {
					// bOK takes the return value of Bf.writeLog, so the result here follows what
					// that call returns.
					bOK = Bf.writeLog("DBTable", "IGoods.storeTable.Insert Error", ex);
				}
			} catch (Exception ex) {
				return Bf.writeLog("DBTable", "IGoods.storeTable", ex);
			}
			return bOK;
		}
	
	}
}
