/*
 * Holds one child item's list-head row, goods data, list row and adapter; clone copies the field
 * references only and returns null if cloning fails.
 */
package jp.aldanix.stafforder;

/**
 * 子アイテムの情報を格納するクラス
 */
class ChildInfo implements Cloneable{
    DBTable.IGListHead iGListHead;
    GoodsInfo goodsInfo;
    DBTable.IGList iGList;
    GoodsAdapter adapter = null;
    @Override
    public ChildInfo clone(){
        try {
            return (ChildInfo)super.clone();
        }catch (CloneNotSupportedException e){
            e.printStackTrace();
        }
        return null;
    }
}
