/*
 * Pairs an integer key with a count that starts at 1. clone copies both int fields, so a copy is
 * fully independent of the original.
 */
package jp.aldanix.stafforder;

class KitchenDeleteViewInfo implements Cloneable {
    KitchenDeleteViewInfo() {
        key = 0; count = 1;
    }
    public int key;
    public int count;

    @Override
    public KitchenDeleteViewInfo clone() throws CloneNotSupportedException {
        KitchenDeleteViewInfo copy;
        copy = (KitchenDeleteViewInfo)super.clone();
        return copy;
    }

}
