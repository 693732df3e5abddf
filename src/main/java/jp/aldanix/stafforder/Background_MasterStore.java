/*
 * Writes a downloaded master-data response into local tables on a worker thread and reports the
 * outcome. run() stores the tables through LoadMasterData. LoadMasterData sets the shared
 * storeFailed flag only when it catches an exception, and run() then tells the listener of success
 * or failure. Register the listener before start() to receive the result.
 */
package jp.aldanix.stafforder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class Background_MasterStore extends Thread {
	
	private static final String APP_TAG = "Background_MasterStore";
	
	private View view;
	private int execMode;
	private String execName;
	private ApiFormat.TextDownloadResponse array;
	
	private Context context;
	private boolean storeFailed;
	
	public Background_MasterStore(Context context, View view, ApiFormat.TextDownloadResponse array){
		this.context=context;

		this.view=view;
		this.execMode=1;	// 1:マスターダウンロード
		this.execName="マスターＤＢ格納";
		this.array=array;
	}
	
	public void setEventListener( NoticeMasterStoreListener listener ){
		this.listener = listener;
	}

	public void removeListener(){
		this.listener = null;
	}
	
	public interface NoticeMasterStoreListener {
		void onMasterStoreStatus(boolean status, String message);
	}
	NoticeMasterStoreListener listener;

	/**
	 * The listener is called on this worker thread, not the UI thread, so a listener that touches
	 * views must pass that work to the main thread itself.
	 */
	public void run(){
		Bf.writeLog( APP_TAG, execName + " Start");

		if( execMode==1 ){
			LoadMasterData();
		}
		
		Bf.writeLog( APP_TAG, execName + " Ended");

		//Mainに終了を通知
		if (listener != null) {
			// Exceptions in LoadMasterData are caught and logged there; storeFailed carries the result.
			if( storeFailed ){
				listener.onMasterStoreStatus( false, "マスターダウンロードに失敗しました" );
			}else{
				listener.onMasterStoreStatus( true, "マスターダウンロードは正常に行われました" );
			}
		}
		
	}

	/**
	 * QueryArray positions are fixed: indexes 0 to 9 go to the ten tables below in this order, and
	 * index 10, if present, goes to languages. Tables are written one by one, so a failure at
	 * index 5 leaves tables 0 to 4 stored and the rest untouched.
	 */
	private void LoadMasterData(){
		try{
			DBTable table=new DBTable();
			
			DBTable.ICodebook codebook=table.new ICodebook();
			codebook.storeTable(array.QueryArray.get(0).Line);

			DBTable.IShopcode shopcode=table.new IShopcode();
			shopcode.storeTable(array.QueryArray.get(1).Line);

			DBTable.IGoods goods=table.new IGoods();
			goods.storeTable(array.QueryArray.get(2).Line);

			DBTable.IGMenu gmenu=table.new IGMenu();
			gmenu.storeTable(array.QueryArray.get(3).Line);

			DBTable.IGListHead glisthead=table.new IGListHead();
			glisthead.storeTable(array.QueryArray.get(4).Line);

			DBTable.IGList glist=table.new IGList();
			glist.storeTable(array.QueryArray.get(5).Line);

			DBTable.ITable ptable=table.new ITable();
			ptable.storeTable(array.QueryArray.get(6).Line);

			DBTable.IGCost gcost=table.new IGCost();
			gcost.storeTable(array.QueryArray.get(7).Line);

			DBTable.ICompany company=table.new ICompany();
			String[] str = array.QueryArray.get( 8 ).Line;
			company.storeTable(array.QueryArray.get(8).Line);

			DBTable.IShop shop=table.new IShop();
			String[] str2 = array.QueryArray.get( 9 ).Line;
			shop.storeTable(array.QueryArray.get(9).Line);

			// A ten-entry response skips languages without error, while a nine-entry one fails at
			// get(9).
			if( ( array.QueryArray.size() ) > 10 ){
				DBTable.ILanguages languages=table.new ILanguages();
				String[] str3 = array.QueryArray.get( 10 ).Line;
				languages.storeTable(array.QueryArray.get(10).Line);
			}

			// Posted to the main looper because the snackbar needs the UI thread; it runs only
			// after every table was stored, and shows only when Global.G_SelfOrder is 0.
			Handler handler = new Handler( Looper.getMainLooper() );
			handler.post(new Runnable() {
				@Override
				public void run() {
					if( Global.G_SelfOrder == 0 ) Bf.snackbar( view,"N", "マスターダウンロード正常完了" );
				}
			});

		}catch(Exception ex){
			// Any failure, including a short QueryArray, ends storing at that table and is
			// reported to the listener as an error.
			storeFailed = true;
			Bf.writeLog( APP_TAG, execName + " Error", ex );
		}
	}

}
