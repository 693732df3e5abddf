/*
 * Holds one table's data for TableAdapter: seat, preparation and call fields, order heads,
 * reservations and minute counts, plus saveColor and BlinkAnimation, which getView writes back.
 */
package jp.aldanix.stafforder;

import android.graphics.drawable.Drawable;

class TableInfo {

    public int FloorNo = 0;          /* フロア№ */
    public int TableNo = 0;          /* テーブル№ */
    public String TableName = "";    /* テーブル名 */
    public int OrderNo = 0;           /* オーダーNO */

    public int Smoking = 0; //1 is NOT OK
    public int SeatCount = 0;
    public int Usage = 0;
    public int MultiUse = 0;
    public int Preparation = 0; //  0:none 1:preparing

    public int NotifyCall = 0; //  0:None 1:Staff call 11:Bill call
    public int CallDate = 0;
    public int CallTime = 0;

    public DBTable.IHead[] iHead; //Order
    public DBTable.IReserve[] iReserve; //Reserve
    boolean selected = false;
    Drawable saveColor = null;
    public DBTable.ITable iTable = null;
    public boolean BlinkAnimation = false;

    public long ElapsTime = 0;
    /**
     * TableAdapter reads a negative value as minutes left, a positive one as minutes over, and
     * zero as the limit reached.
     */
    public long RemainingTime = 0;
}
