/*
 * Holds one menu item's state on the order screen: the DBTable.IGoods record, its function, page
 * and group position, order count, unit and total prices with and without tax, up to eight request
 * options with their selection states, an image name, linked child items, and the parent-item and
 * limit settings. Callers read and change all of these public fields directly, and clone()
 * duplicates an item as a shallow copy.
 */
package jp.aldanix.stafforder;

import java.util.ArrayList;

class GoodsInfo implements Cloneable {
    //DBTable instance
    DBTable dbTable = new DBTable();
    /**
     * IGoods is a non-static inner class of DBTable, so it is created through this item's own
     * DBTable instance; each GoodsInfo therefore builds a fresh DBTable and IGoods that callers
     * then fill in.
     */
    DBTable.IGoods iGoods = dbTable.new IGoods();

    //追加情報
    public int Function=0;                                              //ファンクション
    public int Page=0;                                                  //商品ページ
    public int Group=0;                                                 //商品グループ
    public boolean Error_GStatus = false;                               //指定数エラー(リミット数）
    public boolean Error_ZanCount = false;                              //在庫無しエラー
    public boolean Check_Count = false;                                 //真の場合に在庫なしでもカウント表示
    public int Count = 0;                                               //注文数
    public String GoodsName = "";                                       //注文メニュー名
    public int Zeinuki = 0;                                             //単位あたり商品税抜き金額
    public int Zeikomi = 0;                                             //単位あたり商品税込み金額
    public int TotalZeinuki = 0;                                        //商品税抜き合計
    public int TotalZeikomi = 0;                                        //商品税込み合計
    public String request1Name = "";                                    //リクエスト選択項目１
    public int request1 = 0;                                            //リクエスト選択項目１の選択状態
    public String request2Name = "";                                    //リクエスト選択項目２
    public int request2 = 0;                                            //リクエスト選択項目２の選択状態
    public String request3Name = "";                                    //リクエスト選択項目３
    public int request3 = 0;                                            //リクエスト選択項目３の選択状態
    public String request4Name = "";                                    //リクエスト選択項目４
    public int request4 = 0;                                            //リクエスト選択項目４の選択状態
    public String request5Name = "";                                    //リクエスト選択項目５
    public int request5 = 0;                                            //リクエスト選択項目５の選択状態
    public String request6Name = "";                                    //リクエスト選択項目６
    public int request6 = 0;                                            //リクエスト選択項目６の選択状態
    public String request7Name = "";                                    //リクエスト選択項目７
    public int request7 = 0;                                            //リクエスト選択項目７の選択状態
    public String request8Name = "";                                    //リクエスト選択項目８
    public int request8 = 0;                                            //リクエスト選択項目８の選択状態
    public String imageFile="";                                         //画像ファイル名
    /**
     * Starts empty for each new instance, but because clone() is shallow, a cloned item shares
     * this same list with its original, so a child added to one shows up in both.
     */
    public ArrayList<GoodsInfo> ChildOrder = new ArrayList<>();          //連動商品用コレクション
    public int ParentGoods = 0;                                         //連動商品でこれが無い場合には、タッチした場合に親画面に追加する
    public int ParentGGroup = 0;                                        //グループが連動商品でこれが無い場合には、タッチした場合に親グループつけてカウントアップする
    public int ParentLimitMode = 0;                                     //ファンクションメニューの注文上限数（モード）
    public int ParentLimitCount = 0;                                    //ファンクションメニューの注文上限数（モード）
    public int ParentLimitMode2 = 0;                                    //ファンクションメニューの注文上限数（モード）
    public int ParentLimitCount2 = 0;                                   //ファンクションメニューの注文上限数（モード）

    //複製
    @Override
    public GoodsInfo clone() throws CloneNotSupportedException {
        // Object.clone copies each field value as it is: ints, booleans and String references are
        // duplicated, while dbTable, iGoods and ChildOrder still point at the same objects as the
        // original.
        GoodsInfo clone = (GoodsInfo)super.clone();
        return clone;
    }
}
