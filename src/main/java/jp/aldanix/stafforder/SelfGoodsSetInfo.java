/*
 * Carries a goods set's function code, count and eight request name and value pairs as public
 * fields, and copies itself with a shallow clone.
 */
package jp.aldanix.stafforder;

class SelfGoodsSetInfo implements Cloneable {
    // set Goods Information
    DBTable dbTable = new DBTable();
    /**
     * IGoods is an inner class of DBTable, so it is built through dbTable, which the preceding
     * initializer must already have set.
     */
    DBTable.IGoods iGoods = dbTable.new IGoods();
    public int Function = 0;
    public int Count = 0;
    public String request1Name = "";
    public int request1 = 0;
    public String request2Name = "";
    public int request2 = 0;
    public String request3Name = "";
    public int request3 = 0;
    public String request4Name = "";
    public int request4 = 0;
    public String request5Name = "";
    public int request5 = 0;
    public String request6Name = "";
    public int request6 = 0;
    public String request7Name = "";
    public int request7 = 0;
    public String request8Name = "";
    public int request8 = 0;

    @Override
    public SelfGoodsSetInfo clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so the clone shares dbTable and iGoods with the
        // original.
        SelfGoodsSetInfo selfGoodsSetInfoClone = (SelfGoodsSetInfo) super.clone();
        return selfGoodsSetInfoClone;
    }
}
