/*
 * Holds one grid row of the kitchen display settings: a print-group or product-type record plus
 * its checked state.
 */
package jp.aldanix.stafforder;

import android.graphics.drawable.Drawable;

/**
 * キッチン表示設定のグリッドアダプタ用表示情報
 */
class KitchenSettingDisplayInfo {
    DBTable dbTable;
    DBTable.IShopcode iShopcode;
    DBTable.ICodebook iCodebook;
    boolean selected;
    Drawable saveColor;

    KitchenSettingDisplayInfo() {
        // Both records are created here, so the one the current mode leaves unused is never null.
        dbTable = new DBTable();
        iShopcode = dbTable.new IShopcode();
        iCodebook = dbTable.new ICodebook();
        this.selected = false;
        this.saveColor = null;
    }
}
