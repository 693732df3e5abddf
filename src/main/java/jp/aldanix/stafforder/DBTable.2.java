package jp.aldanix.stafforder;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

//Tableテーブル定義
public class DBTable implements Cloneable {
	/************************************/
    /*** テーブル：ICompany 外部参照      ***/
	/************************************/ 
	public class ICompany implements Cloneable {
	   	/**
	   	 * ICompany is a non-static inner class, so an instance can only be created through an
	   	 * enclosing DBTable.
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
	   	 * Object.clone makes a shallow copy. The int fields are copied and the String fields share
	   	 * the same immutable strings.
	   	 */
	   	public ICompany clone() throws CloneNotSupportedException{
	   	   	ICompany clone = (ICompany)super.clone();
	   	   	return clone;
	   	}
	   	
	   	/**
	   	 * Uses BeforeRow 0. The overload below splits on tabs with String.split, which drops
	   	 * trailing empty fields: "a\tb\t\t" gives 2 elements, not 4.
	   	 */
	   	public int toFields(String resData){
	   		int BeforeRow = 0;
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

	}

	/************************************/
    /*** テーブル：ILanguages 外部参照   ***/
	/************************************/ 
	public class ILanguages implements Cloneable {
	   	public int    Recid = 0;
	   	public int    Company = 0;    // 会社コード
	   	public int    Key1 = 0;       // 単語分類
	   	public int    Key2 = 0;       // キー
	   	public String CName;      // 単語
	   	public String CName2;
	   	public String CNamex;
	   	public int    InputStop = 0;
	   	
	   	public int    Display = 0;       //表示順
	   	public String Color;
	   	public String X1;
	   	public String X2;
	   	public String X3;
	   	public String X4;
	   	
	   	public String Lang1;
	   	public String Lang2;
	   	public String Lang3;      
	   	public String Lang4;      
	   	public int    N1 = 0;       
	   	public int    N2 = 0;      
	   	public int    N3 = 0;       
	   	public int    N4 = 0;      
	   	
	   	public int    N5 = 0;       
	   	public int    N6 = 0;      
	   	public int    N7 = 0;       
	   	public int    N8 = 0;      
	        
	   	public int    N9 = 0;       
	   	public int    N10 = 0;      
	   	public int    N11 = 0;       
	   	public int    N12 = 0;      
	   	
	   	public int    N13 = 0;       
	   	public int    N14 = 0;      
	   	public int    N15 = 0;       
	   	public int    N16 = 0;      
	   
	   	public String Memo;
	   	public int    CreateDate = 0; // 作成日
	   	public int    CreateTime = 0; // 作成時刻
	   	public int    CreateUser = 0; // 作成者 Users(Recid)
	   	public int    UpdateDate = 0; // 更新日
	   	public int    UpdateTime = 0; // 更新時刻
	   	public int    UpdateUser = 0; // 更新者 Users(Recid)
	   	
	   	/**
	   	 * Returns true when every column was read. On any exception it returns whatever
	   	 * Bf.writeLog returns, and fields read before the failure keep their new values.
	   	 */
	   	public boolean toFields(Cursor cursor){
	   		try{
		   		int i = 0;
		   		// Column 0 is the _id key that createTable puts first. It lands in Recid only to
		   		// move the index along, and the next read replaces it with the real Recid. The
		   		// reads must follow createTable's column order, because get selects with "Select
		   		// *".
		   		Recid = cursor.getInt(i++);
		   		Recid = cursor.getInt(i++);
		   		Company = cursor.getInt(i++);
		   		Key1 = cursor.getInt(i++);
		   		Key2 = cursor.getInt(i++);
		   		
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

	   		String sSQL;
	   		SQLiteDatabase dbi = null;

	   		try{
	   			// The key values are ints, so they are concatenated without quotes.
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
	                if(cursor.getCount()!=0){
	                    // The unique index on (Company, Key1, Key2) allows at most one matching
	                    // row. If several came back, the last would win. If none match, every
	                    // field keeps its previous value.
	                    while (cursor.moveToNext()){
	       	    		    toFields(cursor);
	                    }
	                }
	   	       	}catch(Exception ex){
		        	Bf.writeLog("DBTable","ILanguages.get(int company, int key1, int key2).Error",ex);
	   	       	}finally{
		        	// The cursor is closed in this inner finally, before the database is closed in
		        	// the outer one.
		        	if (cursor!=null) cursor.close();
	   	       	}

	   	   	}catch(Exception ex){
	   		    Bf.writeLog("DBTable","ILanguages.get(int company, int key1, int key2)",ex);
	   	    }finally{
		        if (dbi!=null) dbi.close();
		    }
	   		// This instance is returned whether or not a row was found or an error was logged, so
	   		// the return value alone does not show that the lookup succeeded.
	   		return this;
	   	} 

	   	//***********************************************************//
	   	//インサート
	   	//***********************************************************//
	   	public boolean insert(SQLiteDatabase dbWrite){
	   		// SQLiteDatabase.insert reports a rejected row, such as a duplicate (Company, Key1,
	   		// Key2), by returning -1 rather than throwing. Only exceptions raised here produce a
	   		// result other than true.
	   		try{
	   			ContentValues values = new ContentValues();
	   		    // _id is not put, so the AUTOINCREMENT primary key assigns it.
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
	   		    return Bf.writeLog("DBTable","ILanguages.insert",ex);
	   	    }

	   		return true;
	   	}

	   	//***********************************************************//
	   	//テーブルの作成
	   	//***********************************************************//
	   	public String[] createTable(){
	   		// Element 0 creates the table and element 1 creates its unique index. They are meant
	   		// to run in that order. If an exception is logged, the elements not yet built stay
	   		// null.
	   		String[] sSQL = new String[2];
	   		try{
	   			sSQL[0]="Create Table ILanguages (";
	   			sSQL[0]=sSQL[0] +" _id INTEGER PRIMARY KEY AUTOINCREMENT";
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
	 
	   			// This index makes the (Company, Key1, Key2) lookup in get match at most one row,
	   			// and it rejects a second insert with the same key.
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

	   		String[] sSQL = new String[2];
	   		try{
	   			// The index is dropped before the table. Dropping the table first would also
	   			// remove its index, and this Drop Index would then fail.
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
		    try{
		        boolean bDataOk = true; //成功なら true
		        int iInsData = 0;

			    /********************************************************/
			    /* 毎回OpenDatabaseすることを避けるための                     */
		        /* SQLiteDatabase型の WriteableDatabase                 */
			    /********************************************************/
		        SQLiteDatabase mDB;
		        // One writable handle serves both the delete and all the inserts.
		        mDB = Global.dbHelper.getWritableDatabase();

				// A null sLine throws here and is handled by the outer catch.
				Bf.writeLog("DBTable","ILanguages.storeTable Start.Input Line Count="+sLine.length);
		        
				try{
					//DELETE
			        mDB.beginTransaction();
	    		    // The delete is committed in its own transaction before any insert. If the
	    		    // insert phase fails later, the table is left empty rather than restored.
	    		    mDB.execSQL("Delete from ILanguages");
				  
					mDB.setTransactionSuccessful();
			        mDB.endTransaction();
				    Bf.writeLog("DBTable","ILanguages.storeTable.ILanguages Delete Complete");	        
				}catch(Exception ex){
				    return Bf.writeLog("DBTable","ILanguages.storeTable.ILanguages Delete Error",ex);
				}

			    	/********************************************************/
			    	/* トランザクション開始                                   */
			    	/********************************************************/
					try{
					    mDB.beginTransaction();

					    // All rows go into one transaction. A row whose insert returns false only
					    // clears bDataOk; it does not stop the loop or undo the rows already
					    // inserted.
					    for(int i=0;i< sLine.length;i++){
  					        toFields(sLine[i]);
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
					    // The commit happens even when some rows failed, so a partial load is
					    // kept. Example: 10 lines with 2 failures keep 8 rows, log "Error.Insert
					    // Count=8" and return false.
					    mDB.endTransaction();

					    if(bDataOk){
						    Bf.writeLog("DBTable","ILanguages.storeTable Complete.Insert Count="+iInsData);
					    }else{
						    Bf.writeLog("DBTable","ILanguages.storeTable Error.Insert Count="+iInsData);
					    };
					}catch (Exception ex){
					    bDataOk = Bf.writeLog("DBTable","ILanguages.storeTable.Insert Error",ex);
					}

					return bDataOk;
			   
			}catch(Exception ex){
			    return Bf.writeLog("DBTable","ILanguages.storeTable",ex);
			}
		}
	}
}
