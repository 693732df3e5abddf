package jp.aldanix.stafforder;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Holds row classes for tables. Each row class maps its fields to columns, reads them from a
 * cursor, and builds its create and drop SQL.
 */
public class DBTable implements Cloneable{
  //セットのヘッダー
  public class IGListHead implements Cloneable{
    public int Recid;        // レコードＩＤ
    public int Company;      // 法人
    public int Goods;        // 商品
    public int Attr;
    public String ListName;        // 種別名称１
    public String ListLang1;
    public String ListLang2;
    public String ListLang3;
    public String SelfData;
    public int SeqNo;        //シーケンス
    public int LimitMode;    //期間モード
    public int LimitCode;    //部門コード
    public int LimitCount;   //限界回数
    public int NowCount;     //現在のカウンター
    public int Discount;
    public int DKbn;
    public int DPercent;
    public int DPrice;
    public int DLine;
    public int DFDate;
    public int DTDate;
    public int DLimitCheck;
    public int DLimitCount;
    public int DFreeBase;    // メイン商品のフリー扱い
    public int DFreeMode;    // セット分フリー扱い
    public int DFree;       // フリー扱い
    public int DFreeDiscount; // フリー商品の割引
    public int DFreePercent;  // フリー商品の割引率
    public int DFreePrice;    // フリー商品の割引価格
    public int Filler1;
    public int Filler2;
    public int Filler3;
    public int Filler4;
    public String DefaultGoods;
    public String ImageFile;
    public int CreateDate;   //作成日
    public int CreateTime;   //作成時刻
    public int CreateUser;   //作成者
    public int UpdateDate;
    public int UpdateTime;
    public int UpdateUser;
    public boolean toFields(Cursor cursor){
      int cx = 0;
      try{
        // Column 0 is the _id autoincrement key and is skipped. Every later index depends on
        // "Select *" returning columns in createTable order, so adding or moving a column in one
        // place without the other shifts every field.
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
        // On a read failure, the result is whatever Bf.writeLog returns. Fields read before the
        // failing column keep their new values.
        return Bf.writeLog("DBTable", "IGListHead.ToFields(Cursor cursor)",e);
      }
      return true;
    }
    // 単一レコード取得
    public IGListHead get(int comp, int goods, int attr) {
      SQLiteDatabase db = null;
      try {
        String sql = "Select * From IGListHead ";
        // The values are ints, so no quoting is needed when concatenating them into the SQL.
        sql = sql + " Where Company=" + comp;
        sql = sql + " And Goods=" + goods;
        sql = sql + " And Attr=" + attr;
        db = Global.dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        try {
          // The unique index allows at most one matching row. If several rows ever matched, the
          // last one read would win. With no match, the fields keep their previous values and this
          // object is still returned.
          if (cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
              this.toFields(cursor);
            }
          }
        } catch(Exception e) {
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
          // The database is closed after each read, so the cursor must be fully consumed before
          // this point.
          db.close();
        }
      }
      return this;
    }
    //レコード登録
    public boolean insert(SQLiteDatabase db) {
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
        // SelfData is stored in the ListLang4 column, and toFields reads it back from that
        // column's position. A rename here must match createTable.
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
        // ImageFile is stored in the FillerX2 column, which sits between DefaultGoods and
        // CreateDate in both createTable and toFields.
        values.put("FillerX2", ImageFile);
        values.put("CreateDate", CreateDate);
        values.put("CreateTime", CreateTime);
        values.put("CreateUser", CreateUser);
        values.put("UpdateDate", UpdateDate);
        values.put("UpdateTime", UpdateTime);
        values.put("UpdateUser", UpdateUser);
        // The row id returned by db.insert is not inspected. False comes only from an exception
        // thrown while building the values or inserting.
        db.insert("IGListHead", null, values);
      } catch(Exception e) {
        return Bf.writeLog("DBTable", "IGListHead.insert",e);
      }
      return true;
    }
    //テーブル作成SQL
    public String[] createTable(){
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
        // Company, Goods and Attr must be unique together. This is the key that get() queries by.
        sqls[1] = "Create Unique Index IGListHead_Pkey On IGListHead";
        sqls[1] = sqls[1] + " (Company, Goods, Attr);";
      } catch (Exception e) {
        Bf.writeLog("DBTable", "IGListHead.createTable", e);
      }
      return sqls;
    }

    //テーブル削除用SQL
    public String[] dropTable(){
      String[] sqls = new String[2];
      try{
        // The index is dropped first, then the table, matching the two statements from
        // createTable.
        sqls[0] = "Drop Index IGListHead_Pkey;";
        sqls[1] = "Drop Table IGListHead;";
      } catch (Exception e) {
        Bf.writeLog("DBTable", "IGListHead.dropTable", e);
      }
      return sqls;
    }

    //テーブル保存
    public boolean storeTable(String[] line){
      try{
        boolean ret = true;
        SQLiteDatabase db;
        int cnt = 0;
        int cx=0;
        // The same database handle is used for both the delete and the insert transactions, and
        // every insert goes through it.
        db = Global.dbHelper.getWritableDatabase();
        // line must not be null. An empty array still clears the table and reports success with an
        // insert count of 0.
        Bf.writeLog("DBTable", "IGListHead.storeTable Start.Input Line Count=" + line.length);
        try {
          db.beginTransaction();
          // The delete is committed in its own transaction before any insert starts. If the insert
          // phase fails, the table stays empty rather than keeping the old rows.
          db.execSQL("Delete from IGListHead");
          db.setTransactionSuccessful();
          db.endTransaction();
          Bf.writeLog("DBTable", "IGListHead.storeTable.IGListHead Delete Complete");
        } catch(Exception e) {
          return Bf.writeLog("DBTable", "IGListHead.storeTable.IGListHead Delete Error", e);
        }

        try{
          db.beginTransaction();
          for(cx=0;cx < line.length;cx++){
            // Each line is parsed into this same object, overwriting its fields, and then inserted
            // from them. The object ends up holding the last line's values.
            toFields(line[cx]);
            if(insert(db) == false){
              ret = false;
            }else{
              cnt++;
            }
          }
          // This is marked successful even when some insert returned false, so every row that did
          // insert is committed. The result is then false, and cnt holds the number inserted.
          db.setTransactionSuccessful();
          db.endTransaction();
          if(ret){
            Bf.writeLog("DBTable", "IGListHead.storeTable Complete.Insert Count=" + cnt);
          }else{
            Bf.writeLog("DBTable", "IGListHead.storeTable Error.Insert Count=" + cnt);
          }
        } catch (Exception e) {
          ret = Bf.writeLog("DBTable", "IGListHead.storeTable.Insert Error", e);
        }
        return ret;
      } catch (Exception e) {
        return Bf.writeLog("DBTable", "IGListHead.storeTable",e);
      }
    }
    /**
     * LangIndex 1 to 3 selects ListLang1 to ListLang3 when it is non-null and non-empty. Any other
     * index, or an empty translation, falls back to ListName.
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
        if(SelfData != null) {
          if (!SelfData.equals("")) {
            IGListHeadSelfData igs = new IGListHeadSelfData();
            igs.toFields(SelfData);
            return getImageFile(igs);
          }
        }
        return ImageFile;
      } catch (Exception e) {
        // On any exception the result is an empty string, not null.
        Bf.writeLog("DBTable", "IGMenu.getImageFile", e);
      }
      return rtn;
    }

    //商品画像ファイル名
    public String getImageFile(IGListHeadSelfData selfData){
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
        if(rtn.equals("")){
          rtn = ImageFile;
        }
        return rtn;
      } catch (Exception e) {
        Bf.writeLog("DBTable", "IGMenu.getImageFile", e);
      }
      return rtn;
    }
  }

  ///////////////////////////////////////////////////////////////////////////////////////
  //商品セットのセルフデータ //SelfData１列に入ってくるデータ達
  public class IGoodsSelfData implements Cloneable{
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

    @Override
    public IGoodsSelfData clone() throws CloneNotSupportedException {
      IGoodsSelfData myClone =(DBTable.IGoodsSelfData)super.clone();
      return myClone;
    }

    /**
     * Parsing starts at the first comma-separated item.
     */
    public int toFields(String resData){
      int cx = 0;
      return toFields(resData, cx);
    }

    public int toFields(String resData,int cx){
      int ret = 0;
      try {
        // String.split drops trailing empty items, so a value ending in commas yields a shorter
        // array. A null resData throws here, is logged, and gives 0.
        String[] array = resData.split(",");
        // The result is whatever the array overload returns, or 0 when an exception occurs.
        ret = toFields(array, cx);
      }catch (Exception e){
        Bf.writeLog("DBTable", "IGoodsSelfData.ToFields(String resData=" + resData + ", int cx=" + cx + ")",e);
      }
      return ret;
    }

  }
}
