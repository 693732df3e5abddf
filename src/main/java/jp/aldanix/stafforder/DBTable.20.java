package jp.aldanix.stafforder;

import android.database.sqlite.SQLiteDatabase;

public class DBTable implements Cloneable {
    //*************************
    //*                       *
    //* IGMenu                *
    //*                       *
    //*************************
    public class IGMenu implements Cloneable {
        public String GGroupName;
        public String GGroupLang1;
        public String GGroupLang2;
        public String GGroupLang3;
        public String GGroupLang4;
        public String ImageFile;
        public String SelfData;
        //
        public String[] createTable(){
            // Slot 0 holds the table statement and slot 1 the index statement, so callers must run
            // them in that order.
            String[] sql=new String[2];
            try{
                sql[0]="Create Table IGMenu (";
                sql[0]=sql[0]+  " _id INTEGER PRIMARY KEY AUTOINCREMENT";
                sql[0]=sql[0]+ ",Recid       INTEGER NOT NULL";
                sql[0]=sql[0]+ ",Company     INTEGER NOT NULL";
                sql[0]=sql[0]+ ",Shop        INTEGER NOT NULL";
                sql[0]=sql[0]+ ",TimeKbn      INTEGER NOT NULL";
                sql[0]=sql[0]+ ",GGroup1      INTEGER NOT NULL";
                sql[0]=sql[0]+ ",GGroup2      INTEGER NOT NULL";
                sql[0]=sql[0]+ ",GGroup3      INTEGER NOT NULL";
                sql[0]=sql[0]+ ",Goods        INTEGER NOT NULL";
                sql[0]=sql[0]+ ",GGroupName   TEXT";
                sql[0]=sql[0]+ ",GGroupLang1  TEXT";
                sql[0]=sql[0]+ ",GGroupLang2  TEXT";
                sql[0]=sql[0]+ ",GGroupLang3  TEXT";
                sql[0]=sql[0]+ ",GGroupLang4  TEXT";
                sql[0]=sql[0]+ ",Sort         INTEGER NOT NULL";
                sql[0]=sql[0]+ ",Memo         TEXT";
                sql[0]=sql[0]+ ",Filler1      INTEGER NOT NULL";
                sql[0]=sql[0]+ ",Filler2      INTEGER NOT NULL";
                sql[0]=sql[0]+ ",Filler3      INTEGER NOT NULL";
                sql[0]=sql[0]+ ",Filler4      INTEGER NOT NULL";
                sql[0]=sql[0]+ ",FillerX1     TEXT";
                sql[0]=sql[0]+ ",FillerX2     TEXT";
                sql[0]=sql[0]+ ",FillerX3     TEXT";
                sql[0]=sql[0]+ ",FillerX4     TEXT";
                sql[0]=sql[0]+ ",CreateDate  INTEGER NOT NULL";
                sql[0]=sql[0]+ ",CreateTime  INTEGER NOT NULL";
                sql[0]=sql[0]+ ",CreateUser  INTEGER NOT NULL";
                sql[0]=sql[0]+ ",UpdateDate  INTEGER NOT NULL";
                sql[0]=sql[0]+ ",UpdateTime  INTEGER NOT NULL";
                sql[0]=sql[0]+ ",UpdateUser  INTEGER NOT NULL";
                sql[0]=sql[0]+ ");";
                //
                sql[1]="Create Unique Index IGMenu_Pkey On IGMenu";
                // The unique index allows only one row per Company, Shop, TimeKbn, GGroup1 to
                // GGroup3 and Goods, so a second row with the same key fails to insert.
                sql[1]=sql[1]+ " (Company, Shop, TimeKbn, GGroup1, GGroup2, GGroup3, Goods);";
            }catch (Exception e){
                Bf.writeLog("DBTable", "IGMenu.createTable", e);
            }
            return sql;
        }
        //
        public String[] dropTable(){
            String[] sql=new String[2];
            try{
                // The index is dropped before its table.
                sql[0]="Drop Index IGMenu_Pkey;";
                sql[1]="Drop Table IGMenu;";
            }catch (Exception e){
                Bf.writeLog("DBTable", "IShopcode.dropTable", e);
            }
            return sql;
        }
        //
        public boolean storeTable(String[] line){
            boolean blnFlg=true;
            int intCnt=0;
            SQLiteDatabase db;
            try {
                db =Global.dbHelper.getWritableDatabase();
                Bf.writeLog("DBTable", "IGMenu.storeTable Start."
                        +"Input Line Count=" + line.length);
                //Delete
                try {
                    // The delete is committed in its own transaction, so the old rows are gone
                    // even if the insert step below fails.
                    db.beginTransaction();
                    //
                    db.execSQL("Delete from IGMenu");
                    //
                    db.setTransactionSuccessful();
                    //
                    db.endTransaction();
                    Bf.writeLog("DBTable", "IGMenu.storeTable.IGMenu Delete Complete");
                }catch(Exception e){
                    // Returns at once, so no inserts are tried when the delete fails.
                    return Bf.writeLog("DBTable", "IGMenu.storeTable.IGMenu Delete Error", e);
                }
                //Insert
                try {
                    // All inserts share one transaction, so they are committed together when the
                    // loop ends.
                    db.beginTransaction();
                    //
                    for (int i = 0; i < line.length; i++) {
                        // The same instance is reused for every line.
                        toFields(line[i]);
                        if(insert(db)){
                            intCnt++;
                        }else{
                            // A failed row only clears the flag; the loop goes on and the rows
                            // that did insert are still committed.
                            blnFlg=false;
                        }
                    }
                    //
                    db.setTransactionSuccessful();
                    //
                    db.endTransaction();
                    if(blnFlg){
                        Bf.writeLog("DBTable", "IGMenu.storeTable Complete.Insert Count=" + intCnt);
                    }else{
                        Bf.writeLog("DBTable", "IGMenu.storeTable Error.Insert Count=" + intCnt);
                    }
                }catch(Exception e){
                    blnFlg = Bf.writeLog("DBTable", "IGMenu.storeTable.Insert Error", e);
                }
            }catch(Exception e){
                blnFlg = Bf.writeLog("DBTable", "IGMenu.storeTable", e);
            }
            return blnFlg;
        }
        //
        //言語別グループ名取得
        //
        public String getGGroupName() {
            // GGroupName is returned when LangIndex is not 0 to 3, or when the language field
            // tested for that index is null or empty.
            String strGroup = GGroupName;
            try {
                //日本語
                if (Global.Self.LangIndex == 0) {
                    if (GGroupLang1 == null || GGroupLang1.equals("")) {
                    } else {
                        strGroup = GGroupName;
                    }
                }
                //英語
                if (Global.Self.LangIndex == 1) {
                    if (GGroupLang2 == null || GGroupLang2.equals("")) {
                    } else {
                        strGroup = GGroupLang1;
                    }
                }
                //中国
                if (Global.Self.LangIndex == 2) {
                    if (GGroupLang3 == null || GGroupLang3.equals("")) {
                    } else {
                        strGroup = GGroupLang2;
                    }
                }
                //韓国
                if (Global.Self.LangIndex == 3) {
                    if (GGroupLang4 == null || GGroupLang4.equals("")) {
                    } else {
                        strGroup = GGroupLang3;
                    }
                }
            } catch (Exception e) {
                Bf.writeLog("DBTable", "IGMenu.getGGroupName", e);
            }
            return strGroup;
        }
        public String getImageFile(){
            String strImage ="";
            try{
                //日本語
                if (Global.Self.LangIndex == 0) {
                    // For LangIndex 0 a non-empty ImageFile wins before SelfData is read.
                    if(ImageFile==null || ImageFile.equals("")){
                    }else{
                        return ImageFile;
                    }
                }
                // Per-language images come only from SelfData; without it the common ImageFile is
                // returned, which may be null.
                if(SelfData==null||SelfData.equals("")){
                }else{
                    IGMenuSelfData obj = new IGMenuSelfData();
                    obj.toFields(SelfData);
                    // SelfData is parsed again on every call.
                    return getImageFile(obj);
                }
                return ImageFile;
            }catch (Exception e){
                Bf.writeLog("DBTable","IGMenu.getImageFile",e);
            }
            // Reached only after an exception, so errors give an empty string.
            return strImage;
        }
        public String getImageFile(IGMenuSelfData obj){
            String strImage ="";
            try{
                //日本語
                if (Global.Self.LangIndex == 0) {
                    if(ImageFile==null || ImageFile.equals("")){
                    }else{
                        return ImageFile;
                    }
                }
                //英語
                if(Global.Self.LangIndex==1) {
                    // LangIndex 1, 2 and 3 use ImageL1, ImageL2 and ImageL3.
                    if (obj.ImageL1 == null || obj.ImageL1.equals("")) {
                    } else {
                        strImage = obj.ImageL1;
                    }
                }
                if(Global.Self.LangIndex==2) {
                    if (obj.ImageL2 == null || obj.ImageL2.equals("")) {
                    } else {
                        strImage = obj.ImageL2;
                    }
                }
                if(Global.Self.LangIndex==3) {
                    if (obj.ImageL3 == null || obj.ImageL3.equals("")) {
                    } else {
                        strImage = obj.ImageL3;
                    }
                }
                //未登録なら共通を入れる
                if(strImage.equals("")){
                    strImage=ImageFile;
                }
            }catch (Exception e){
                Bf.writeLog("DBTable","IGMenu.getImageFile",e);
                // On error this returns an empty string, never null.
                return "";
            }
            return strImage;
        }
    }
    //*************************
    //*                       *
    //* iShopcode             *
    //*                       *
    //*************************
    public class IShopcode implements Cloneable{
        public int Recid;
        public int Company;
        public int Shop;
        public String Name;
        public String Name2;
        public String Namex;
        public String Lang1;
        public String Lang2;
        public String Lang3;
        public String Lang4;
        public String X1;
        public String X2;
        public String X3;
        public String X4;
        public String Memo;
        public String Color;
        public boolean GetStatus; //iAsk用Buff==Trueなら有効
        public int N1;  //iAsk用、iGood受注＊取小メニュー
        public int N2;  //iAsk用、iGood受注＊最低注文金額
        public int N3;  //iAsk用、iGood受注＊指定会員の場合は自動修了
        public int N4;  //iAsk用、iGood受注＊注文中の追加
        public int N5;  //iAsk用、iGood受注＊詳細それぞれを注文数量
        public int N6;  //iAsk用、iGood受注＊注文後の読み上げ
        public int N7;  //iAsk用、iGood受注＊注文後自動で番号表示
        public int N8;  //iAsk用、iGood受注＊確認時にキャンセル
        public int N9;  //iAsk用、iGood受注＊番号表示制御
        public int N10; //iAsk用、iGood受注＊フード小メニュー
        public int N11; //iAsk用、iGood受注＊PaypayPayFlg 0=出さない、1=出す、2=出してＡＳＫ
        public int N12; //iAsk用、iGood受注＊OrderID自動設定
        public int N13; //iAsk用、iGood受注＊テーブルＮｏ．入力チェック
        public int N14; //iAsk用、iGood受注＊スピーク待ち
        public int N15; //iAsk用、iGood受注＊受注送信
        public int N16; //iAsk用、iGood受注＊受注送信の結果がエラーのとき
        public int Display;
        public int Key1;
        public int Key2;
        public int CreateDate;
        public int CreateTime;
        public int CreateUser;
        public int UpdateDate;
        public int UpdateTime;
        public int UpdateUser;
        public int InputStop;
        //
        @Override
        public IShopcode clone() throws CloneNotSupportedException {
            IShopcode obj;
            // The copy is shallow, but every field is a primitive or an immutable String, so
            // changing the copy never changes the original.
            obj = (IShopcode) super.clone();
            return obj;
        }
        public int toFields(String record){
            // Passes 0 as skipField.
            return toFields(record, 0);
        }
        public int toFields(String record, int skipField){
            String[] line;
            // The record is packed by Bf.CharPack before the split on tabs, and String.split drops
            // trailing empty fields, so "a\tb\t\t" yields two fields, not four.
            line=Bf.CharPack(record,false).split("\t");
            return toFields(line,skipField);
        }
    }

}
