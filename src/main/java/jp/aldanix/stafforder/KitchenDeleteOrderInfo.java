/*
 * Holds one order detail queued for deletion together with a count that starts at 1. clone uses
 * super.clone(), which copies fields shallowly, so a copy shares its iDetail object with the
 * original.
 */
package jp.aldanix.stafforder;

class KitchenDeleteOrderInfo implements Cloneable {
    KitchenDeleteOrderInfo() {
        iDetail = new DBTable().new IDetail();
        count = 1;
    }
    DBTable.IDetail iDetail;
    public int count;
    @Override
    public KitchenDeleteOrderInfo clone() throws CloneNotSupportedException {
        KitchenDeleteOrderInfo copy;
        copy = (KitchenDeleteOrderInfo)super.clone();
        return copy;
    }

}
