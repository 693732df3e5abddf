package jp.aldanix.stafforder;

import android.database.sqlite.SQLiteDatabase;

/**
 * The shop classes are inner (non-static) classes, so creating one needs an enclosing DBTable
 * instance.
 */
public class DBTable implements Cloneable {

	//店舗マスタ
	public class IShop implements Cloneable {

		/**
		 * Returns the table statement first and the index statement second. The caller must run
		 * them in array order, because the index needs the table to exist. If building fails,
		 * entries can stay null.
		 */
		public String[] createTable(){
			String[] sql = new String[2];
			try{
				sql[0] = "Create Table IShop (";
				sql[0] += " _id INTEGER PRIMARY KEY AUTOINCREMENT";	//_id
				// No NOT NULL column here has a DEFAULT, so every insert must supply all of them
				// or SQLite rejects the row.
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

				// Company plus Shop must be unique, so a second row with the same pair fails its
				// insert.
				sql[1] = "Create Unique Index IShop_Pkey On IShop";
				sql[1] += " (Company, Shop);";

			} catch (Exception e) {
				Bf.writeLog("DBTable","IShop.createTable", e);
			}
			return sql;
		}

		/**
		 * The index is dropped before the table; run the statements in array order.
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
		 * Replaces the whole IShop table with the given lines, one record per element.
		 */
		public boolean storeTable(String[] line){
			boolean rc = false;
			try{
				rc = true;
				SQLiteDatabase db = Global.dbHelper.getWritableDatabase();	//インスタンス化
				Bf.writeLog("DBTable","IShop.storeTable Start.Input Line Count=" + line.length);
				int cni = 0;
				try {
					// The delete commits on its own before any insert runs. If the inserts later
					// fail, the table stays empty instead of keeping the old rows. An empty array
					// also leaves the table empty and returns true.
					db.beginTransaction();
					db.execSQL("Delete from IShop");
					db.setTransactionSuccessful();
					db.endTransaction();
					Bf.writeLog("DBTable","IShop.storeTable.IShop Delete Complete");
				} catch (Exception e) {
					return Bf.writeLog("DBTable","IShop.storeTable.IShop Delete Error", e);
				}
				try {
					// All inserts share one transaction. A failing row only sets rc to false; the
					// loop goes on, and the rows that did insert are still committed.
					db.beginTransaction();
					for(int ci = 0; ci < line.length; ci++){
						toFields(line[ci]);
						if(!insert(db)){
							rc = false;
						}else{
							// Only successful inserts are counted. For example, 10 lines with 2
							// failures log an insert count of 8.
							cni++;
						}
					}
					db.setTransactionSuccessful();
					db.endTransaction();
					if(rc){
						Bf.writeLog("DBTable","IShop.storeTable Complete.Insert Count=" + cni);
					}else{
						Bf.writeLog("DBTable","IShop.storeTable Error.Insert Count=" + cni);
					}
				} catch (Exception e) {
					rc = Bf.writeLog("DBTable","IShop.storeTable.Insert Error", e);
				}
			} catch (Exception e) {
				rc = Bf.writeLog("DBTable","IShop.storeTable", e);
			}
			return rc;
		}
	}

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
		public int Goods;	//商品番号

		public int TimeKbn;	//時間帯区分
		public int CreateDate;	//登録年月日
		public int CreateTime;	//登録時間
		public int CreateUser;	//登録担当者 00:システム、0-999
		public int UpdateDate;	//変更日
		public int UpdateTime;	//変更時間
		public int UpdateUser;	//変更担当者 00:システム、0-999

		/**
		 * super.clone() copies the fields one by one, so FillerX4 refers to the same String
		 * object, which is immutable.
		 */
		public IGCost clone() throws CloneNotSupportedException{
			IGCost sv = (IGCost)super.clone();
			return sv;
		}

		/**
		 * Starts reading at field position 0.
		 */
		public int toFields(String resData){
			int cx = 0;
			return toFields(resData, cx);
		}

		public int toFields(String resData, int cx){
			resData = Bf.CharPack(resData, false);
			// String.split drops trailing empty strings, so "1\t2\t\t" gives only 2 fields. A row
			// whose last columns are empty yields a shorter array than the column count.
			String[] fields = resData.split("\t");
			return toFields(fields, cx);
		}

	}

}
