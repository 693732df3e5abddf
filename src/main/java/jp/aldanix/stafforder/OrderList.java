/*
 * Keeps an ordered list of OrderInfo entries with index-based get, add, update and remove.
 * OrderInfo is one ordered item, with its goods, count, prices, eight request slots and child
 * option orders.
 */
package jp.aldanix.stafforder;

import java.util.ArrayList;

public class OrderList implements Cloneable {

    private static final String APP_TAG = "OrderList";

    private ArrayList<OrderInfo> lists = new ArrayList<>();

    // コンストラクタ
    public OrderList(){
    }

    /**
     * Object.clone copies fields shallowly, so the clone shares the same ArrayList, and adding or
     * removing through either one changes both.
     */
    @Override
    public OrderList clone() throws CloneNotSupportedException{
        OrderList c = (OrderList)super.clone();
        return c;
    }

    // 保持するデータの個数を返す
    public int getCount() {
        return lists.size();
    }

    public OrderInfo getItem(int position) {
        OrderInfo order = lists.get(position);
        return order;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<OrderInfo> getAllItem() {
        return lists;
    }

    public void clear() {
        lists.clear();
    }

    public void add(OrderInfo order) {
        lists.add(order);
    }

    public void update(int position, OrderInfo order) {
        lists.set(position, order);
    }

    /**
     * Positions at or past the end are ignored; other positions follow ArrayList.remove.
     */
    public void remove(int position) {
        if (position >= lists.size())
            return;
        lists.remove(position);
    }


    /**
     * A non-static inner class, so each OrderInfo must be created through an OrderList instance.
     * Its clone is shallow as well: the copy shares iGoods and the ChildOrder list with the
     * original.
     */
    public class OrderInfo implements Cloneable {
        // 注文情報
        public int Goods = 0;
        public DBTable.IGoods iGoods;
        public int OrderNo3 = 0;
        public String GoodsName = "";
        public int Function = 0;
        public int Page = 0;    // メニュー画面表示ページ
        public int Group = 0;       // メニューグループ
        public int Count = 0;
        public int Zeinuki = 0;
        public int Zeikomi = 0;
        public int TotalZeinuki = 0;
        public int TotalZeikomi = 0;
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
        public String imageFile = "";     // 商品画像ファイル

        public int attr = 0;  // 分類
        public int seqNo = 0;  // GoodsSeqNo

        // オプション
        public int ParentGoods = 0;
        public int ParentGGroup = 0;
        public int ParentLimitMode = 0;
        public int ParentLimitCount = 0;
        public int ParentLimitMode2 = 0;
        public int ParentLimitCount2 = 0;
        /**
         * Option entries held under this item, each itself an OrderInfo.
         */
        public ArrayList<OrderInfo> ChildOrder = new ArrayList<OrderInfo>();

        @Override
        public OrderInfo clone() throws CloneNotSupportedException{
            OrderInfo c = (OrderInfo)super.clone();
            return c;
        }
    }
}
