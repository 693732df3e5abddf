/*
 * Holds an order header together with its floor and table names, a Trans string and an Update
 * value, all set to non-null defaults. clone copies fields shallowly, so a copy shares its iHead
 * object with the original.
 */
package jp.aldanix.stafforder;

class KitchenHeaderInfo implements Cloneable {
    KitchenHeaderInfo() {
        iHead = new DBTable().new IHead();
        floorName = ""; tableName = ""; Update = 0; Trans = "";
    }
    DBTable.IHead iHead;
    String floorName; // フロア名
    String tableName; // テーブル名
    String Trans;
    int Update;

    @Override
    public KitchenHeaderInfo clone() throws CloneNotSupportedException {
        KitchenHeaderInfo copy;
        copy = (KitchenHeaderInfo)super.clone();
        return copy;
    }
}
