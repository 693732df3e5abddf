/*
 * Holds one order detail line together with the floor, table and goods names shown next to it, an
 * Update value and a Blink flag, all set to non-null defaults. clone copies fields shallowly, so a
 * copy shares its iDetail object with the original.
 */
package jp.aldanix.stafforder;

class KitchenDetailInfo implements Cloneable {
    KitchenDetailInfo() {
        iDetail = new DBTable().new IDetail();
        floorName = ""; tableName = ""; sGoodsName = ""; Update = 0; Blink = false;
    }
    DBTable.IDetail iDetail;    // 伝票明細
    public String floorName; // フロア名
    public String tableName; // テーブル名
    public String sGoodsName; // 商品名
    public int Update;
    public boolean Blink;

    @Override
    public KitchenDetailInfo clone() throws CloneNotSupportedException {
        KitchenDetailInfo copy;
        copy = (KitchenDetailInfo)super.clone();
        return copy;
    }
}
