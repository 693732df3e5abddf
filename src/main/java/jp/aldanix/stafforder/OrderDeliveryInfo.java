/*
 * Holds one delivery-list row: head, detail and goods records made from its own DBTable, plus
 * display state (selection, saved background, blink, format, elapsed minutes) that the adapter
 * reads and writes.
 */
package jp.aldanix.stafforder;

import android.graphics.drawable.Drawable;

class OrderDeliveryInfo {

    // TableDefinition
    DBTable dbTable = new DBTable();

    // DB
    DBTable.IHead iHead = dbTable.new IHead();
    DBTable.IDetail iDetail = dbTable.new IDetail();
    DBTable.IGoods iGoods = dbTable.new IGoods();

    // Common
    String floorName = "";
    String tableName = "";
    String sGoodsName = "";

    boolean selected = false;
    int summary = 0;
    Drawable saveColor = null;

    int Update = 0;
    boolean Blink = false;

    int Format = 0;
    int extract = -1;
    int display = -1;
    long elaps = 0;

}
