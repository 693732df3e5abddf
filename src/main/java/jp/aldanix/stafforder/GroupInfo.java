/*
 * Holds one selection group's list-header record together with its computed limit, the current
 * selected count, and the resulting error flag and message, which GoodsSetAdapter recalculates
 * each time it renders the group.
 */
package jp.aldanix.stafforder;

class GroupInfo implements Cloneable {

    //DB
    DBTable.IGListHead iGListHead;

    public int LimitCount = 0;                                        //注文上限数（モード）
    public int InputCount = 0;                                       //注文数（モード）
    public boolean InputError = false;                               //数量エラー
    public String  ErrorItem = "";                                    //エラーテキスト

    //複製
    @Override
    public GroupInfo clone()  {
        Object clone = null;
        try {
            clone = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return (GroupInfo) clone;
    }

}
