package jp.aldanix.stafforder;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the record types as inner classes. IReserve is not static, so each instance is created
 * through a DBTable instance.
 */
public class DBTable implements Cloneable
{
    // *******************************************************************************************
    // 予約情報
    /** 予約情報テーブル */
    public class IReserve implements Cloneable
    {
        /** 対象レコード */
        public int Recid;
        /** 会社コード */
        public int Company;
        /** 店舗コード */
        public int Shop;
        /** 予約番号 */
        public int ReserveNo;
        /** 予約日付 */
        public int ReserveDate;
        /** 予約時間 */
        public int ReserveTime;
        /** 時刻区分 */
        public int TimeKbn;
        /** 客コード */
        public int CustNo;
        /** 客名称 */
        public String CustName;
        /** 予約大人男 */
        public int RAdultM;
        /** 予約大人女 */
        public int RAdultW;
        /** 予約子供男 */
        public int RChildM;
        /** 予約子供女 */
        public int RChildW;
        /** 予約担当者コード */
        public int RUser;
        /** オーダーNO */
        public int OrderNo;
        /** 着席日付 */
        public int ComingDate;
        /** 着席時刻 */
        public int ComingTime;
        /** 喫煙区分 */
        public int Smoking;
        /** フロア別CD */
        public int Floor;
        /** テーブルNO */
        public String TableNo;
        /** 予約注文 */
        public List<ReserveGoods> GoodsList = new ArrayList<ReserveGoods>();
        /** 時間制限種別 */
        public int LimitCode;
        /** 時間制限開始日 */
        public int LimitDate;
        /** 時間制限開始時間 */
        public int LimitTime;
        /** 予約メモ */
        public String Memo;
        /** フィルタ１ */
        public int Filler1;
        /** フィルタ２ */
        public int Filler2;
        /** フィルタ拡張１ */
        public String FillerX1;
        /** フィルタ拡張２ */
        public String FillerX2;
        /** 登録日付 */
        public int CreateDate;
        /** 登録時刻 */
        public int CreateTime;
        /** 登録者 */
        public int CreateUser;
        /** 更新日付 */
        public int UpdateDate;
        /** 更新時刻 */
        public int UpdateTime;
        /** 更新者 */
        public int UpdateUser;

        /**
         /* 予約注文
         */
        public class ReserveGoods
        {
            /** 商品CD */
            public int Goods;
            /** 数量 */
            public int Count;
        }


        /**
         /* フィールド群から既存のレコード構造体を構成します
         */
        public int toFields(String[] fields, int cx)
        {
            // Reads one reservation record from fields, starting at index cx, in a fixed order: 23
            // header fields, 16 goods slots of two fields each, then 11 trailing fields, 66 in
            // all. The order must match the layout the fields were written in, because nothing is
            // looked up by name. Any field past the end of the array becomes 0, or "" for a
            // string, and cx stops advancing. For example, with cx = 0 and a 10-entry array,
            // fields 11 onward are set to defaults and 10 is returned.
            try {
                int len;
                // Because fields[cx++] is evaluated before the conversion, cx has already moved
                // past a field whether or not the conversion succeeds.
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                Recid = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                Company = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                Shop = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                ReserveNo = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                ReserveDate = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                ReserveTime = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                TimeKbn = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                CustNo = len;
                // String fields are taken as they are, with no conversion. A missing one becomes
                // "", never null.
                String str;
                if (fields.length <= cx) str = ""; else str = fields[cx++];
                CustName = str;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                RAdultM = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                RAdultW = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                RChildM = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                RChildW = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                RUser = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                OrderNo = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                ComingDate = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                ComingTime = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                Smoking = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                Floor = len;
                if (fields.length <= cx) str = ""; else str = fields[cx++];
                TableNo = str;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                LimitCode = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                LimitDate = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                LimitTime = len;
                // 注文リストを読み込み
                ReserveGoods rg = new ReserveGoods();
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Goods = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Count = len;
                // 注文が登録されている場合のみリストに加える
                if (rg.Goods != 0) {
                    GoodsList.add(rg);
                }
                rg = new ReserveGoods();
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Goods = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Count = len;
                // 注文が登録されている場合のみリストに加える
                if (rg.Goods != 0) {
                    GoodsList.add(rg);
                }
                rg = new ReserveGoods();
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Goods = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Count = len;
                // 注文が登録されている場合のみリストに加える
                if (rg.Goods != 0) {
                    GoodsList.add(rg);
                }
                rg = new ReserveGoods();
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Goods = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Count = len;
                // 注文が登録されている場合のみリストに加える
                if (rg.Goods != 0) {
                    GoodsList.add(rg);
                }
                rg = new ReserveGoods();
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Goods = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Count = len;
                // 注文が登録されている場合のみリストに加える
                if (rg.Goods != 0) {
                    GoodsList.add(rg);
                }
                rg = new ReserveGoods();
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Goods = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Count = len;
                // 注文が登録されている場合のみリストに加える
                if (rg.Goods != 0) {
                    GoodsList.add(rg);
                }
                rg = new ReserveGoods();
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Goods = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Count = len;
                // 注文が登録されている場合のみリストに加える
                if (rg.Goods != 0) {
                    GoodsList.add(rg);
                }
                rg = new ReserveGoods();
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Goods = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Count = len;
                // 注文が登録されている場合のみリストに加える
                if (rg.Goods != 0) {
                    GoodsList.add(rg);
                }
                rg = new ReserveGoods();
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Goods = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Count = len;
                // 注文が登録されている場合のみリストに加える
                if (rg.Goods != 0) {
                    GoodsList.add(rg);
                }
                rg = new ReserveGoods();
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Goods = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Count = len;
                // 注文が登録されている場合のみリストに加える
                if (rg.Goods != 0) {
                    GoodsList.add(rg);
                }
                rg = new ReserveGoods();
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Goods = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Count = len;
                // 注文が登録されている場合のみリストに加える
                if (rg.Goods != 0) {
                    GoodsList.add(rg);
                }
                rg = new ReserveGoods();
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Goods = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Count = len;
                // 注文が登録されている場合のみリストに加える
                if (rg.Goods != 0) {
                    GoodsList.add(rg);
                }
                rg = new ReserveGoods();
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Goods = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Count = len;
                // 注文が登録されている場合のみリストに加える
                if (rg.Goods != 0) {
                    GoodsList.add(rg);
                }
                rg = new ReserveGoods();
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Goods = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Count = len;
                // 注文が登録されている場合のみリストに加える
                if (rg.Goods != 0) {
                    GoodsList.add(rg);
                }
                rg = new ReserveGoods();
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Goods = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Count = len;
                // 注文が登録されている場合のみリストに加える
                if (rg.Goods != 0) {
                    GoodsList.add(rg);
                }
                rg = new ReserveGoods();
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Goods = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                rg.Count = len;
                // 注文が登録されている場合のみリストに加える
                if (rg.Goods != 0) {
                    GoodsList.add(rg);
                }
                // The trailing fields follow the goods slots directly. Adding or removing a goods
                // slot shifts every one of them.
                if (fields.length <= cx) str = ""; else str = fields[cx++];
                Memo = str;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                Filler1 = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                Filler2 = len;
                if (fields.length <= cx) str = ""; else str = fields[cx++];
                FillerX1 = str;
                if (fields.length <= cx) str = ""; else str = fields[cx++];
                FillerX2 = str;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                CreateDate = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                CreateTime = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                CreateUser = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                UpdateDate = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                UpdateTime = len;
                if (fields.length <= cx) len = 0;else len = Bf.toInt32(fields[cx++]);
                UpdateUser = len;
            }catch (Exception err) {
                // If any step throws, for example because fields is null, the error is logged and
                // is not rethrown. Fields read before that point keep their new values, and later
                // fields keep whatever they held before. GoodsList may hold only some of the
                // slots.
                Bf.writeLog("DBTable", "IReserve.ToFields(String[] fields, int cx)", err);
            }

            // Returns the index just after the last field consumed, so a caller can go on parsing
            // the same array. With a full record this is the starting cx plus 66.
            return cx;
        }
    }
}
