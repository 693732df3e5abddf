/*
 * Holds the data for one row of the call grid, filled from a full call-list response or from one
 * pushed call event.
 */
package jp.aldanix.stafforder;

// 呼出情報クラス
class CallInfo {
    public int Floor = 0;
    public String FloorName = "";
    public int Table = 0;
    public String TableName = "";
    public int OrderNo = 0;
    public int CallMode = 0;
    public int CallDate = 0;
    public int CallTime = 0;
    public long ElapsTime = 0;
    public boolean BlinkAnimation = false;
}
