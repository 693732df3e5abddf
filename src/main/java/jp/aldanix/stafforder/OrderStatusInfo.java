/*
 * Holds one order row for the status list: a detail record and its goods record, set-menu
 * children, and row state such as the selection flag and a background that the adapter caches on
 * first bind.
 */
package jp.aldanix.stafforder;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

class OrderStatusInfo {
    DBTable dbTable=new DBTable();
    DBTable.IDetail iDetail=dbTable.new IDetail();
    DBTable.IGoods iGoods=dbTable.new IGoods();

    ArrayList<DBTable.IDetail> Child=new ArrayList<DBTable.IDetail>();   //セットメニュー時
    ArrayList<DBTable.IGoods> ChildGoods=new ArrayList<DBTable.IGoods>();   //セットメニュー時

    boolean selected=false;
    Drawable saveColor = null;

    public int Function=0;
    public int Page=0;
    public int Group=0;
    public int AddOrderCount=0;      //加算個数
    public Boolean InputStop=false;     //不可Flag
    public String Gaidance="";

    public ArrayList<OrderStatusInfo> ChildOrder=new ArrayList<OrderStatusInfo>();   //【注意】自分自身を呼び出し
}
