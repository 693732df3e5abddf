/*
 * Opens the app's SQLite database under a fixed file name and schema version and lets
 * SQLiteOpenHelper decide whether to create it or upgrade it. onCreate builds eleven tables by
 * running, in order, the SQL statement arrays that each DBTable inner class returns from
 * createTable. onUpgrade drops the same eleven tables, each with its own error handling, sets
 * Global.Link_MasterDownload, and then calls onCreate to rebuild the schema. No rows are carried
 * across an upgrade.
 */
package jp.aldanix.stafforder;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper{
	private static final String APP_TAG = "DBHelper";
	/**
	 * Changing the name opens a different file, which starts empty and goes through onCreate; the
	 * old file stays on disk.
	 */
	static final String DBNAME = "smooth.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on devices with an older file, which
	 * drops and recreates every table and discards the stored rows.
	 */
	static final int VERSION = 9;

	public DBHelper(Context context){
		// With a null CursorFactory the default cursors are used; the file is not opened until
		// getReadableDatabase or getWritableDatabase is first called.
		super(context, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try{
			Bf.writeLog(APP_TAG, "onCreate Start");

			// DBTable is created only so its inner classes can be built with dbHandle.new.
			DBTable dbHandle = new DBTable();

			//ICodebook テーブル
			String[] sqlICodebook = dbHandle.new ICodebook().createTable();
			for (int i = 0; i < sqlICodebook.length; i++) {
				// The SQL text is logged only when Global.G_LogOutput is 1.
				if(Global.G_LogOutput == 1) Bf.writeLog(APP_TAG, sqlICodebook[i]);
				// execSQL runs a single statement per call, so each table's SQL comes as an array
				// and is executed element by element.
				db.execSQL(sqlICodebook[i]);
			}
			// These progress lines show in the log how far creation got before any failure.
			Bf.writeLog(APP_TAG, "onCreate.ICodebook Create Table Complete");

			//IShopcode テーブル
			String[] sqlIShopcode = dbHandle.new IShopcode().createTable();
			for (int i = 0; i < sqlIShopcode.length; i++) {
				if(Global.G_LogOutput == 1) Bf.writeLog(APP_TAG, sqlIShopcode[i]);
				db.execSQL(sqlIShopcode[i]);
			}
			Bf.writeLog(APP_TAG, "onCreate.IShopcode Create Table Complete");

			//IGMenu テーブル
			String[] sqlIGMenu = dbHandle.new IGMenu().createTable();
			for (int i = 0; i < sqlIGMenu.length; i++) {
				if(Global.G_LogOutput == 1) Bf.writeLog(APP_TAG, sqlIGMenu[i]);
				db.execSQL(sqlIGMenu[i]);
			}
			Bf.writeLog(APP_TAG, "onCreate.IGMenu Create Table Complete");

			//IGoods テーブル
			String[] sqlIGoods = dbHandle.new IGoods().createTable();
			for (int i = 0; i < sqlIGoods.length; i++) {
				if(Global.G_LogOutput == 1) Bf.writeLog(APP_TAG, sqlIGoods[i]);
				db.execSQL(sqlIGoods[i]);
			}
			Bf.writeLog(APP_TAG, "onCreate.IGoods Create Table Complete");

			//IGListHead テーブル
			String[] sqlIGListHead = dbHandle.new IGListHead().createTable();
			for (int i = 0; i < sqlIGListHead.length; i++) {
				if(Global.G_LogOutput == 1) Bf.writeLog(APP_TAG, sqlIGListHead[i]);
				db.execSQL(sqlIGListHead[i]);
			}
			Bf.writeLog(APP_TAG, "onCreate.IGListHead Create Table Complete");

			//IGList テーブル
			String[] sqlIGList = dbHandle.new IGList().createTable();
			for (int i = 0; i < sqlIGList.length; i++) {
				if(Global.G_LogOutput == 1) Bf.writeLog(APP_TAG, sqlIGList[i]);
				db.execSQL(sqlIGList[i]);
			}
			Bf.writeLog(APP_TAG, "onCreate.IGList Create Table Complete");

			//ITable テーブル
			String[] sqlITable = dbHandle.new ITable().createTable();
			for (int i = 0; i < sqlITable.length; i++){
				if(Global.G_LogOutput == 1) Bf.writeLog(APP_TAG, sqlITable[i]);
				db.execSQL(sqlITable[i]);
			}
			Bf.writeLog(APP_TAG, "onCreate.ITable Create Table Complete");

			//IGCost テーブル
			String[] sqlICost = dbHandle.new IGCost().createTable();
			for (int i = 0; i < sqlICost.length; i++){
				if(Global.G_LogOutput == 1) Bf.writeLog(APP_TAG, sqlICost[i]);
				db.execSQL(sqlICost[i]);
			}
			Bf.writeLog(APP_TAG, "onCreate.IGCost Create Table Complete");

			//ICompany テーブル
			String[] sqlICompany = dbHandle.new ICompany().createTable();
			for (int i = 0; i < sqlICompany.length; i++){
				if(Global.G_LogOutput == 1) Bf.writeLog(APP_TAG, sqlICompany[i]);
				db.execSQL(sqlICompany[i]);
			}
			Bf.writeLog(APP_TAG, "onCreate.ICompany Create Table Complete");

			//IShop テーブル
			String[] sqlIShop = dbHandle.new IShop().createTable();
			for (int i = 0; i < sqlIShop.length; i++){
				if(Global.G_LogOutput == 1) Bf.writeLog(APP_TAG, sqlIShop[i]);
				db.execSQL(sqlIShop[i]);
			}
			Bf.writeLog(APP_TAG, "onCreate.IShop Create Table Complete");

			//ILanguages テーブル
			String[] sqlILanguages = dbHandle.new ILanguages().createTable();
			for (int i = 0; i < sqlILanguages.length; i++){
				if(Global.G_LogOutput == 1) Bf.writeLog(APP_TAG, sqlILanguages[i]);
				db.execSQL(sqlILanguages[i]);
			}
			Bf.writeLog(APP_TAG, "onCreate.ILanguages Create Table Complete");

			Bf.writeLog(APP_TAG, "onCreate Complete");
		} catch(Exception ex){
			// The exception is logged and rethrown, so the helper does not record the new version
			// while tables are missing.
			Bf.writeLog(APP_TAG, "onCreate(SQLiteDatabase db)", ex);
			throw new RuntimeException(ex);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//テーブル削除はTryCatchで1つ1つチェック

		try{
			DBTable dbHandle = new DBTable();

			//ICodebook テーブル
			try{
				String[] sqlICodebook = dbHandle.new ICodebook().dropTable();
				for (int i = 0; i < sqlICodebook.length; i++) {
					db.execSQL(sqlICodebook[i]);
				}
			} catch (Exception e) {
				Bf.writeLog(APP_TAG, "onUpgrade.ICodebook delete error", e);
			}

			//IShopcode テーブル
			try{
				String[] sqlIShopcode = dbHandle.new IShopcode().dropTable();
				for (int i = 0; i < sqlIShopcode.length; i++) {
					db.execSQL(sqlIShopcode[i]);
				}
			} catch (Exception e) {
				Bf.writeLog(APP_TAG, "onUpgrade.IShopcode delete error", e);
			}

			//ITable テーブル
			try{
				String[] sqlITable = dbHandle.new ITable().dropTable();
				for (int i = 0; i < sqlITable.length; i++) {
					db.execSQL(sqlITable[i]);
				}
			} catch (Exception e) {
				Bf.writeLog(APP_TAG, "onUpgrade.ITable delete error", e);
			}

			//IGoods テーブル
			try{
				String[] sqlIGoods = dbHandle.new IGoods().dropTable();
				for (int i = 0; i < sqlIGoods.length; i++) {
					db.execSQL(sqlIGoods[i]);
				}
			} catch (Exception e) {
				Bf.writeLog(APP_TAG, "onUpgrade.IGoods delete error", e);
			}

			//IGMenu テーブル
			try{
				String[] sqlIGMenu = dbHandle.new IGMenu().dropTable();
				for (int i = 0; i < sqlIGMenu.length; i++) {
					db.execSQL(sqlIGMenu[i]);
				}
			} catch (Exception e) {
				Bf.writeLog(APP_TAG, "onUpgrade.IGMenu delete error", e);
			}

			//IGListHead テーブル
			try{
				String[] sqlIGListHead = dbHandle.new IGListHead().dropTable();
				for (int i = 0; i < sqlIGListHead.length; i++) {
					db.execSQL(sqlIGListHead[i]);
				}
			} catch (Exception e) {
				Bf.writeLog(APP_TAG, "onUpgrade.IGListHead delete error", e);
			}

			//IGList テーブル
			try{
				String[] sqlIGList = dbHandle.new IGList().dropTable();
				for (int i = 0; i < sqlIGList.length; i++) {
					db.execSQL(sqlIGList[i]);
				}
			} catch (Exception e) {
				Bf.writeLog(APP_TAG, "onUpgrade.IGList delete error", e);
			}

			//IGCost テーブル
			try{
				String[] sqlIGCost = dbHandle.new IGCost().dropTable();
				for (int i = 0; i < sqlIGCost.length; i++) {
					db.execSQL(sqlIGCost[i]);
				}
			} catch (Exception e) {
				// The drop statements for IGCost are handled the same way as the other tables.
				Bf.writeLog(APP_TAG, "onUpgrade.IGList delete error", e);
			}

			//ICompany テーブル
			try{
				String[] sqlICompany = dbHandle.new ICompany().dropTable();
				for (int i = 0; i < sqlICompany.length; i++) {
					db.execSQL(sqlICompany[i]);
				}
			} catch (Exception e) {
				Bf.writeLog(APP_TAG, "onUpgrade.ICompany delete error", e);
			}

			//IShop テーブル
			try{
				String[] sqlIShop = dbHandle.new IShop().dropTable();
				for (int i = 0; i < sqlIShop.length; i++) {
					db.execSQL(sqlIShop[i]);
				}
			} catch (Exception e) {
				Bf.writeLog(APP_TAG, "onUpgrade.IShop delete error", e);
			}

			//ILanguages テーブル
			try{
				String[] sqlILanguages = dbHandle.new ILanguages().dropTable();
				for (int i = 0; i < sqlILanguages.length; i++) {
					db.execSQL(sqlILanguages[i]);
				}
			} catch (Exception e) {
				Bf.writeLog(APP_TAG, "onUpgrade.ILanguages delete error", e);
			}

			//マスタダウンロードのフラグオン
			Global.Link_MasterDownload = true;
			// Recreates every table from scratch. Failures inside are logged by onCreate and
			// rethrown here.
			onCreate(db);
		} catch(Exception ex){
			// Rethrowing fails the open call, so SQLiteOpenHelper rolls back its transaction,
			// including the drops already made, does not record the new version, and tries the
			// upgrade again on the next open.
			Bf.writeLog(APP_TAG, "onUpgrade(SQLiteDatabase db)", ex);
			throw new RuntimeException(ex);
		}
	}
}
