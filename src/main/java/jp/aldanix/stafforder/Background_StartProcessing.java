/*
 * Loads shop-wide settings from the local SQLite database into Global static fields, then builds
 * the list of set goods that need no option choice. run (meant for a new thread) and execute (on
 * the caller's thread) both do the same two steps in order: setGlobalArea, then summaryGoodsSet.
 * Both steps build their SQL from Global.Company and Global.Shop, so those must be set before
 * either entry point is used. Each step opens its own database handle and closes it in finally.
 * Each also logs errors rather than rethrowing them, so a failure in the first step still lets the
 * second one run.
 */
package jp.aldanix.stafforder;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * クラス定義
 */
public class Background_StartProcessing extends Thread{

    private static final String APP_TAG = "Background_StartProcessing";
    /**
     * Used only to build DBHelper; the screen saver folder comes from Global.getAppContext()
     * instead.
     */
    private Context _context;

    /**
     * コンストラクタ
     */
    public Background_StartProcessing(Context context) {
        this._context = context;
    }

    @Override
    public void run() {
        Bf.writeLog(APP_TAG, "start(run)");

        //Global情報初期化
        setGlobalArea();

        summaryGoodsSet();

        Bf.writeLog(APP_TAG, "ended");
    }

    /**
     * 直接呼び出し
     */
    public void execute() {
        // Runs synchronously, so both steps have finished when execute returns, unlike start(),
        // which returns at once.
        Bf.writeLog(APP_TAG, "start(execute)");

        //Global情報初期化
        setGlobalArea();

        summaryGoodsSet();

        Bf.writeLog(APP_TAG, "ended");
    }

    /**
     * Global情報初期化
     */
    private void setGlobalArea () {

        SQLiteDatabase db = null;
        try {
            Bf.writeLog(APP_TAG, "setGlobalArea Start");

            DBTable tbl = new DBTable();

            DBHelper dbHelper = new DBHelper(_context);
            db = dbHelper.getReadableDatabase();

            String sql = "";
            sql = "Select * From IShopcode ";
            sql += " Where Company=" + Global.Company;
            sql += " And Shop=" + Global.Shop;
            // Rows with Key1 154 are counted into G_TimeKbnCount and rows with Key1 160 into
            // G_FloorCount. Only rows with Recid=0 count, and the contents of those rows are never
            // read.
            sql += " And Key1=154";
            sql += " And Recid=0";

            Cursor c1 = db.rawQuery(sql, null);
            Global.G_TimeKbnCount = c1.getCount();
            c1.close();

            db = dbHelper.getReadableDatabase();
            sql = "Select * From IShopcode ";
            sql += " Where Company=" + Global.Company;
            sql += " And Shop=" + Global.Shop;
            sql += " And Key1=160";
            sql += " And Recid=0";

            Cursor c3 = db.rawQuery(sql, null);
            Global.G_FloorCount = c3.getCount();
            c3.close();

            DBTable.ICompany clsICompany = tbl.new ICompany();
            // If get returns null, the clone call throws and the catch ends setGlobalArea. The
            // shop record and the screen saver setup are then left unchanged.
            Global.G_ICompany = clsICompany.get(Global.Company).clone();

            //店舗情報
            DBTable.IShop clsIShop = tbl.new IShop();
            Global.G_IShop = clsIShop.get(Global.Company, Global.Shop).clone();

            Bf.writeLog(APP_TAG, "setGlobalArea 時間帯Count=" + Global.G_TimeKbnCount + ".フロア数=" + Global.G_FloorCount);

            //スクリーンセーバー用イメージファイル設定
            if (Global.G_SelfOrder == 1) {
                boolean IfScreenSave = false;
                if (Global.G_SelfOrder == 1) {
                    if (Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                        if (Global.G_UsingSelfOrder == 1) {
                            IfScreenSave = true;
                        }
                    } else {
                        IfScreenSave = true;
                    }
                }

                if (IfScreenSave) {
                    // The lists and the index are replaced on each call, so repeated runs do not
                    // add to earlier entries.
                    Global.Self.SaverImageFile = new ArrayList<String>();
                    Global.Self.SaverIndex = -1;
                    Global.Self.SaverBitmap = new ArrayList<Bitmap>();

                    File dir = new File(Global.getAppContext().getFilesDir(), "Images");
                    // A missing folder is only logged here. listFiles then returns null, and the
                    // else branch below logs it again.
                    if (!dir.exists()) {
                        Bf.writeLog(APP_TAG, "ScreenSaver Directory not found." + dir.getAbsolutePath());
                    }

                    File[] files;
                    files = dir.listFiles();

                    if (!(files == null || files.length <= 0)) {

                        Arrays.sort(files);
                        String imgMode = String.format("%04d", Global.Self.StyleNo);

                        for(int i = 0; i < files.length; i++)
                        {
                            //タイプ判定
                            String tmpFilename = files[i].getName();
                            if (tmpFilename.contains("ScreenSaverAndroid_") == false) {
                                continue;
                            }

                            //タイプ判定
                            String tmpImgMode = tmpFilename.substring(19,23);
                            if (tmpImgMode.equals(imgMode) == false) {
                                continue;
                            }

                            //ロゴは除外
                            if (files[i].getName().contains("_M~") || files[i].getName().contains("_S~")) {
                                continue;
                            }

                            Global.Self.SaverImageFile.add(files[i].getName());
                            Bf.writeLog(APP_TAG, "ScreenSaver get   Imagefile=" + files[i].getName());
                        }
                        for (int i = 0; i < Global.Self.SaverImageFile.size(); i++) {
                            // Every selected file is decoded and scaled now, and the results are
                            // kept in SaverBitmap. Its indices line up with SaverImageFile.
                            Bitmap sourceBitmap = Bf.imagefileToBitmap(71, Global.Self.SaverImageFile.get(i));

                            final int multiWidth = 120;
                            // Each image is stretched to the screen width and to the screen height
                            // plus 120 pixels, whatever its own aspect ratio.
                            Bitmap afterResizeBitmap = Bitmap.createScaledBitmap( sourceBitmap, Global.PixelX, Global.PixelY + multiWidth, true);

                            Global.Self.SaverBitmap.add(afterResizeBitmap);
                            Bf.writeLog(APP_TAG, "ScreenSaver store Imagefile=" + Global.Self.SaverImageFile.get(i));
                        }
                    } else {
                        Bf.writeLog(APP_TAG, "ScreenSaver Imagefile not found." + dir.getAbsolutePath());
                    }

                    // Drink-stop goods are collected only inside the screen saver branch, so
                    // DrinkStopList is not filled here when that branch is skipped, even if
                    // Filler3 is 1. Matches are appended to the existing list, which this method
                    // does not clear.
                    if (Global.G_ICompany.Filler3 == 1) { //20歳未満・運転手時アルコールドリンク提供禁止商品取得
                        Bf.writeLog(APP_TAG, "２０歳未満・運転手時アルコールドリンク提供禁止商品取得 start");
                        String sql1 = "Select Goods, SelfData From IGoods ";
                        sql1 += " Where Company=" + Global.Company;
                        sql1 += " And Recid=0";

                        Cursor c2 = db.rawQuery(sql1, null);
                        while (c2.moveToNext()) {
                            int goods = c2.getInt(0);
                            String selfData = c2.getString(1);

                            DBTable.IGoodsSelfData clsIGoodsSelfData = tbl.new IGoodsSelfData();
                            // Each row's SelfData text is parsed by toFields. An AlcoholStop value
                            // of 1 adds that goods number to the list.
                            clsIGoodsSelfData.toFields(selfData);
                            if (clsIGoodsSelfData.AlcoholStop == 1) {
                                Global.Self.DrinkStopList.add(goods);
                            }

                        }
                        c2.close();

                        Bf.writeLog(APP_TAG, "２０歳未満・運転手時アルコールドリンク提供禁止商品取得 ended.count=" + Global.Self.DrinkStopList.size());
                    }
                }

                Bf.writeLog(APP_TAG, "setGlobalArea ended");
            }

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "setGlobalArea error", ex);
        } finally {
            if (db != null) db.close();
        }

    }

    /**
     * セット商品情報を取得
     */
    private void summaryGoodsSet () {
        SQLiteDatabase db = null;
        try {
            Bf.writeLog(APP_TAG, "summaryGoodsSet Start");

            // The list is replaced before any query runs, so an error or an empty result leaves
            // GoodsSetList empty rather than holding old entries.
            Global.GoodsSetList = new ArrayList<>();
            DBTable tbl = new DBTable();

            DBHelper dbHelper = new DBHelper(_context);
            db = dbHelper.getReadableDatabase();

            String sql = "";
            sql += "Select Goods, CFlg2 From IGoods ";
            sql += " Where Company=" + Global.Company;
            sql += " And (GGroup=5 or GGroup=6)";
            // Goods in GGroup 5 or 6 are the candidates. Ordering by Goods keeps GoodsSetList in
            // ascending order.
            sql += " Order By Goods";

            Cursor c = db.rawQuery(sql, null);
            if (c.getCount() == 0) {
                Bf.writeLog(APP_TAG, "summaryGoodsSet Record Count=0.skip");
                c.close();
                return;
            }

            while (c.moveToNext()) {
                int goods = c.getInt(0);
                // The second column, CFlg2, is used below as the Goods key for the IGListHead
                // lookup.
                int qty1 = c.getInt(1);

                //商品存在確認
                sql = "Select * From IGListHead ";
                sql += " Where Company=" + Global.Company;
                sql += " And Goods=" + qty1;
                sql += " And Recid=0";
                sql += " Order by Attr";
                Cursor c2 = db.rawQuery(sql, null);
                // A candidate with more than one header row is skipped, so the inner loop sees at
                // most one row. A candidate with no header row adds nothing.
                if (c2.getCount() > 1) {
                    c2.close();
                    continue;
                }

                while (c2.moveToNext()) {
                    DBTable.IGListHead clsIGListHead = tbl.new IGListHead();
                    clsIGListHead.toFields(c2);

                    //対象グループ：セット
                    if (clsIGListHead.Attr != 1) {
                        break;
                    }

                    sql = "Select IGList.SubGoods, IGList.Company, IGList.Goods, IGLIst.Attr, IGoods.SelectMode From IGList, IGoods ";
                    sql += " Where IGList.Company=" + Global.Company;
                    sql += " And IGList.Goods=" + clsIGListHead.Goods;
                    sql += " And IGList.Attr=" + clsIGListHead.Attr;
                    sql += " And IGList.Recid=0";
                    // The join keeps only detail rows whose SubGoods exists in IGoods. Column 4 is
                    // that sub-item's SelectMode.
                    sql += " And IGList.SubGoods=IGoods.Goods";
                    sql += " Order by IGList.Attr, IGList.SubGoods";
                    Cursor c3 = db.rawQuery(sql, null);

                    //セット明細存在確認
                    if (c3.getCount() == 0) {
                        c3.close();
                        continue;
                    }

                    //オプションの有無を判定。オプションがある場合はチェック不要
                    boolean blnSpecial = false;
                    // A single detail with a nonzero SelectMode marks the set as having a choice.
                    // Only sets where every detail has SelectMode 0 are added. For example, modes
                    // 0, 0, 2 exclude the set, while 0, 0, 0 add it.
                    while (c3.moveToNext()) {
                        int intSelectMode = c3.getInt(4);    //メニュー指定区分

                        if (intSelectMode != 0) {
                            blnSpecial = true;
                            break;
                        }
                    }
                    c3.close();

                    if(blnSpecial == false) {
                        if (Global.G_LogOutput == 1) {
                            Bf.writeLog(APP_TAG, "summaryGoodsSet Goods=" + goods);
                        }
                        Global.GoodsSetList.add(goods);
                    }
                }
                c2.close();
            }
            c.close();

            Bf.writeLog(APP_TAG, "summaryGoodsSet ended");

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "summaryGoodsSet error", ex);

        } finally {
            if (db != null) db.close();
        }

    }

}
