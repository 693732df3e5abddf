/*
 * Writes a master-data download response into local tables, then empties the DBInMemory cache so
 * that later lookups read the new data. Each QueryArray entry is mapped to a table by its position
 * alone.
 */
package jp.aldanix.stafforder;

import android.content.Context;
import android.view.View;

//
// マスタデータダウンロード
//

public class DBMasterStore {
    private static final String APP_TAG = "DBMasterStore";

    private Context context;
    private View view;
    /**
     * The download whose QueryArray entries are stored by loadMasterData.
     */
    private ApiFormat.TextDownloadResponse response;

    public DBMasterStore(Context context, View view, ApiFormat.TextDownloadResponse response) {
        this.context = context;
        this.view = view;
        this.response = response;
    }

    /**
     * Stores QueryArray entries 0 through 9 in a fixed order: codebook, shopcode, goods, menu,
     * list head, list, table, cost, company and shop. A response with fewer than ten entries
     * throws on get and ends in the catch. On failure, it returns whatever Bf.writeLog returns.
     */
    public boolean loadMasterData() {
        try {
            DBTable dbTable = new DBTable();

            DBTable.ICodebook iCodebook = dbTable.new ICodebook();
            iCodebook.storeTable(response.QueryArray.get(0).Line);

            DBTable.IShopcode iShopcode = dbTable.new IShopcode();
            iShopcode.storeTable(response.QueryArray.get(1).Line);

            DBTable.IGoods iGoods = dbTable.new IGoods();
            iGoods.storeTable(response.QueryArray.get(2).Line);
            DBTable.IGMenu iGMenu = dbTable.new IGMenu();
            iGMenu.storeTable(response.QueryArray.get(3).Line);
            DBTable.IGListHead iGListHead = dbTable.new IGListHead();
            iGListHead.storeTable(response.QueryArray.get(4).Line);
            DBTable.IGList iGList = dbTable.new IGList();
            iGList.storeTable(response.QueryArray.get(5).Line);

            DBTable.ITable iTable = dbTable.new ITable();
            iTable.storeTable(response.QueryArray.get(6).Line);
            DBTable.IGCost iGCost = dbTable.new IGCost();
            iGCost.storeTable(response.QueryArray.get(7).Line);

            DBTable.ICompany iCompany = dbTable.new ICompany();
            iCompany.storeTable(response.QueryArray.get(8).Line);
            DBTable.IShop iShop = dbTable.new IShop();
            iShop.storeTable(response.QueryArray.get(9).Line);
            // Languages（応答に含まれる場合のみ）
            if( response.QueryArray.size() > 10 ){
                DBTable.ILanguages iLanguages = dbTable.new ILanguages();
                iLanguages.storeTable(response.QueryArray.get(10).Line);
            }
            // This runs only after every store succeeds. If any store throws, the old cached maps
            // are kept.
            DBInMemory.clear();     //キャッシュは新しいマスターから読み直す

            return true;
        } catch (Exception ex) {
            return Bf.writeLog(APP_TAG, "loadMasterData error", ex);
        }
    }
}
