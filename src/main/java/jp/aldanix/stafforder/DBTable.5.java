package jp.aldanix.stafforder;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Row classes here are non-static inner classes, so an IShop can only be created through a DBTable
 * instance, as in new DBTable().new IShop().
 */
public class DBTable implements Cloneable {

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
	public class IShop implements Cloneable{
		/**
		 * Fields follow table column order. toFields reads them by position and insert writes them
		 * by column name. Until a row is loaded, ints hold 0 and Strings hold null.
		 */
		public int Recid ;
		public int Company ;			//-- 会社
		public int Shop ;				//-- ショップ
		public String ShopName ;		//-- ショップ名称
		public int ShopGroup ;			//-- ショップグループ
	    public int InputStop ;			//-- 入力停止区分
	    public int Actual ;				//-- 実店舗フラグ
	    public int Area ;				//-- 地域グループ
	    public int Attr ;				//-- 属性グループ
	    public String Zip ;				//-- 郵便番号
	    public String Address1 ;		//-- 住所1
	    public String Address2 ;		//-- 住所2
	    public String TelD ;			//-- DIN
	    public String TelC ;			//-- CUST.I
	    public String Fax ;				//-- FAX
	    public int CLimitCode ;			//-- 与信コード
	    public String BankName1 ;		//-- 金融機関名1
	    public String BankSitenName1 ;	//-- 支店名1
	    public String BankYokin1 ;		//-- 預金種類1
	    public String BankKouza1 ;		//-- 口座番号1
	    public String BankMeigi1 ;		//-- 口座名義1
	    public String BankName2 ;		//-- 金融機関名2
	    public String BankSitenName2 ;	//-- 支店名2
	    public String BankYokin2 ;		//-- 預金種類2
	    public String BankKouza2 ;		//-- 口座番号2
	    public String BankMeigi2 ;		//-- 口座名義2
	    public int LastInvoiceNo ;		//-- 最終請求書No.
	    public int LastSNo1 ;			//-- 最終伝票No.
	    public int LastSNo2 ;			//-- 最終伝票No.
	    public int LastSNo3 ;			//-- 最終伝票No.
	    public int LastSNo4 ;			//-- 最終伝票No.
	    public int Flg1 ;				//-- 裏伝作成フラグ
	    public int Flg2 ;				//-- 伝票印刷フラグ
	    public int SPrint ;				//-- 伝票印刷枚数
	    public int Flg4 ;				//-- 資金支払伝票作成フラグ
	    public int Flg5 ;				//-- 支払伝票印刷フラグ
	    public int OPrint ;				//-- 支払伝票印刷枚数
	    public int Flg7 ;				//-- このデータが親であるフラグ
	    public int Flg8 ;				//-- 日報印刷
	    public int Flg9 ;				//-- 売上ﾃﾞｰﾀ元への転送
	    public int TestMode ;			//-- メモ
	    public int Flg11 ;				//-- メモ
	    public int Flg12 ;				//-- メモ
	    public int Flg13 ;				//-- メモ
	    public int Flg14 ;				//-- メモ
	    public int Flg15 ;				//-- メモ
	    public int Flg16 ;				//-- メモ
	    public int SFormat ;			//-- 伝票フォームNo.
	    public int DFormat ;			//-- 日報フォームNo.
	    public int OFormat ;			//-- 支払伝票フォームNo.
	    public int KReset ;				//-- 現金リセット
	    public int SStatus ;			//-- ステータス管理
	    public int DPrint2 ;			//-- 日報印刷枚数
	    public int Preparation ;		//-- 売上スタッフへの引き渡し金額
	    public int Flg24 ;				//-- メモ
	    public int Flg25 ;				//-- メモ
	    public int ShopCategoly ;		//-- ショップカテゴリ
	    public int Charge ;				//-- システム使用料
	    public int ChargeRate ;			//-- システム使用料%
	    public int Flg29 ;				//-- メモ
	    public int Flg30 ;				//-- メモ
	    public int Flg31 ;				//-- メモ
	    public int SelfOrderStop ;		//-- セルフオーダー入力停止
	    public int Lang1 ;				//-- 言語スタッフ１
	    public int Lang2 ;				//-- 言語スタッフ２
	    public int Lang3 ;				//-- 言語スタッフ３
	    public int Lang4 ;				//-- 言語スタッフ４
	    public int OpenDate ;			//-- 営業開始日
	    public int OpenTime ;			//-- 営業開始時刻
	    public int CloseDate ;			//-- 営業終了日
	    public int CloseTime ;			//-- 営業終了時刻
	    public String Comment1 ;		//-- コメント1
	    public String Comment2 ;		//-- コメント2
	    public String Comment3 ;		//-- コメント3
	    public String Comment4 ;		//-- コメント4
	    public String Comment5 ;		//-- コメント5
	    public String Comment6 ;		//-- コメント6
	    public String Memo ;			//-- メモ
	    public String Color ;			//-- 色コード
	    public int Filler1 ;			//-- Filler1
	    public int Filler2 ;			//-- Filler2
	    public int StartDate ;			//-- 導入日
	    public int StartTime ;			//-- 導入時刻
	    public String ChargeName ;		//-- システム使用料の内訳
	    public String FillerX2 ;		//-- FillerX2
	    public String FillerX3 ;		//-- FillerX3
	    public String BackupDateTime ;	//-- BackupDateTime
	    public int CreateDate ;
	    public int CreateTime ;
	    public int CreateUser ;
	    public int UpdateDate ;
	    public int UpdateTime ;
	    public int UpdateUser ;

	    // カーソルから読込む
		public boolean toFields(Cursor cursor){
			// Columns are read by index, not by name, so the result set must carry one column
			// ahead of Recid. Recid is index 1 and UpdateUser is index 93, which makes 94 columns
			// in all. A column added anywhere but at the end of the table shifts every later index
			// and silently misfills the fields.
			try{
				// 先頭列は読み飛ばす
				cursor.getInt(0);
				// Index 0 is read only to be dropped. If the cursor is not on a row, that read
				// throws, and control reaches the catch before any field has changed.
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
				// A failure part way through leaves the earlier fields holding the new row and the
				// later fields holding the previous values. The result is whatever Bf.writeLog
				// returns.
				return Bf.writeLog("DBTable", "IShop.ToFields(Cursor cursor)", ex);
			}
			// true means every column from 0 to 93 was read without an exception.
			return true;
		}

		// データを読込む
		public IShop get(int company , int shop){
			// Loads the matching row into this object and returns this. It never throws, because
			// errors in the query or in reading are logged and the object is returned as it
			// stands.
			SQLiteDatabase db = null;
			try {
				String sql = "Select * From IShop " ;
				// company and shop are ints, so only digits enter the query. For example, company
				// 1 and shop 3 give "Select * From IShop  Where Company=1 And Shop=3".
				sql += " Where Company=" + company ;
				sql += " And Shop=" + shop ;

				// This handle is opened here and closed in the outer finally, which runs after the
				// inner finally has closed the cursor.
				db = Global.dbHelper.getReadableDatabase();
				Cursor cursor = db.rawQuery(sql , null);
				try {
					if( cursor.getCount()!=0 ){
						// Each matching row overwrites the fields, so with several matches the
						// last row wins. With no match the fields keep their previous values and
						// the same object comes back, so the return value alone cannot tell a miss
						// from a hit.
						while(cursor.moveToNext()){
							// A failure inside toFields is logged there and does not stop the
							// loop.
							toFields(cursor);
						}
					}
				} catch (Exception ex) {
					Bf.writeLog("DBTable", "IShop.get(int company, int shop).Error", ex);
				} finally {
					if( cursor != null ) cursor.close();
				}
			} catch (Exception ex) {
				Bf.writeLog("DBTable", "IShop.get(int company, int shop)", ex);
			} finally {
				if( db != null ) db.close();
			}
			return this ;
		}

		/**
		 * Writes all 93 fields as one new row through the caller's db, which is left open. The
		 * caller owns that handle and any transaction around it. Because values is never empty,
		 * passing null as the null-column argument is enough for the insert to be built.
		 */
		public boolean insert(SQLiteDatabase db){
			try{
				// 書き込むデータの準備
				ContentValues values = new ContentValues();
				// Recid is written from the field as it stands, so the caller must set it first;
				// nothing here assigns one.
				values.put("Recid",Recid ) ;
				values.put("Company",Company ) ;
				values.put("Shop",Shop ) ;
				// A null String is stored as SQL NULL.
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
			// true means no exception was thrown. db.insert reports a row it could not write by
			// returning -1 rather than throwing, and that value is not part of this result.
			return true;
		}
	}
}
