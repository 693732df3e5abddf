package jp.aldanix.stafforder;

import java.util.ArrayList;

public class DBTable implements Cloneable {
    /**
     * Inner (non-static) class, so an IDetail can only be created through a DBTable instance.
     */
    public class IDetail implements Cloneable {
        public int Recid = 0;		//レコードID
        public int Company = 0;		//企業
        public int Shop = 0;		//店
        public int OrderNo = 0;		//伝票番号
        public int OrderNo2 = 0;		//世帯番号(全体)
        public int OrderNo3 = 0;		//世帯番号(予約)
        public int DStatus = 0;		//明細状態
        public int DMedia = 0;		//手段(1:店 2:Pockt　3：手動)
        public int DDate = 0;		//明細日付
        public int DTime = 0;		//明細時刻(世帯作成時刻 or	注文時刻)
        public long DDateTime = 0;	//明細日時(SelectDateTime:Windows用)
        public int DUser = 0;		//明細発生ユーザ
        public int DGoods = 0;		//商品レコードID
        public String DGoodsName = "";		//商品名(改名・削除に備えて)
        public String DGoodsName2 = "";		//商品名(短縮)
        public int DCount = 0;		//数量
        public int SelectMode = 0;		//オーダー時品切れになった
        public int TaxRate = 0;		//税率
        public int Floor = 0;		//フロア(テーブルのフロア設定が一括設定された時にも修正される)
        public String TableNo = "";		//テーブルNo

        public int GDate = 0;		//調理日(時限付商品の場合、セットした日付を転送する) リコールor仕切枠昇格で変更される
        public int GGroup = 0;		//段取り順
        public int GAttr = 0;		//0:通常 2:クロノグラフ 4:時限
        public int TimeKbn = 0;		//0:なし 1:時限(パケ登録) 2:時限(レコードID指定)
        public int DFixedPrice = 0;		//決定単価(合計にこれを使う)				***ポケットでセットはここにセット
        public int DPrice = 0;		//原単価
        public int DTotal = 0;		//単価*個数
        public int NCount = 0;		//原個数
        public int NTotal = 0;		//原単価*原個数(プリセット商品のときこれを使う)
        public int TaxKbn = 0;		//税区分(1:内税 2:外税)
        public int SGoods = 0;		//セットの商品レコードID
        public int SGGroup = 0;		//セット段取り順
        public int SKbn = 0;		//セット区分 0:単品 1:組み込み(子) 2:明細印字 3:丸々印字 7:セットマスター(親)
        public int PrintDate = 0;		//印刷日付
        public int PrintTime = 0;		//印刷時刻

        public int CompDate = 0;		//調理完了日付 領収書完了にセットされる場合もあり
        public int CompTime = 0;		//調理完了時刻
        public long CompDateTime = 0;	//調理完了日時
        public int CCompDate = 0;		//キャンセル日付
        public int CCompTime = 0;		//キャンセル時刻
        public int FCompDate = 0;		//提供完了日付
        public int FCompTime = 0;		//提供完了時刻
        public int SeqNo = 0;		//明細のSeqNo
        public int Attr = 0;		//単価区分  0:原価 1:大皿 (+2:ランチ) (+4:ズラシ)
        public int SFlg1 = 0;		//汎用メモリ丸々渡す用
        public int SFlg2 = 0;
        public int SFlg3 = 0;
        public int SFlg4 = 0;
        public String Memo = "";		//コメント
        public String EtcString = "";		//その他の文字列
        public int Filler1 = 0;		//その他の数値1
        public int Filler2 = 0;		//その他の数値2
        public String ImageFile =
                "";	//基準イメージ(#商品id[.dat|.bmp])印刷の「画像」要素に使う　サーバ側で編集して区別してあげる。リッチモードで読み込むファイル
        public String SelectData = "";		//選択情報[[商品id,数量;]*] ID指定　区切りのカンマとセミコロンは000-999なので以降(,;)か全て無視

        public int CreateDate = 0;		//作成日付（レコード）
        public int CreateTime = 0;		//作成時間（レコード）
        public int CreateUser = 0;		//作成ユーザID（レコード）
        public int UpdateDate = 0;		//改定日付（レコード）
        public int UpdateTime = 0;		//改定時間（レコード）
        public int UpdateUser = 0;		//改定ユーザID（レコード）
        public int GoodsStatus = 0;		//商品ステータス（未・調・品・忘・提）(レコード)

        /**
         * Starts as an empty list rather than null, while iPrint starts null and stays so until
         * assigned.
         */
        ArrayList<IDetailSelect> iSelect = new ArrayList<>();
        IDetailPrint iPrint = null;

        @Override
        public IDetail clone() throws CloneNotSupportedException {
            // Shallow copy: the clone shares the same iSelect list and iPrint object as the
            // original, so changes made through one show in the other.
            return (IDetail) super.clone();
        }

        public int toFields(String resData) {
            // Parsing starts at the first field.
            int cx = 0;
            return toFields(resData, cx);
        }

        // タブ区切りの1行を項目に分割して取り込む
        public int toFields(String resData, int cx) {
            // split drops trailing empty fields but keeps inner ones, so "a\t\tb\t\t" gives 3
            // items ("a", "", "b"), not 5; a line ending in blank columns yields a shorter array.
            String[] aItem = resData.split("\t");
            return toFields(aItem, cx);
        }
    }

    public class IDetailPrint implements Cloneable {
        public int SPrint = 0;
        public int OPrint = 0;
        public int Filler1 = 0;
        public int Discount = 0;
        public int Filler3 = 0;
        public int Filler4 = 0;
        public int DrinkFirst = 0;
        public int EatFirst = 0;

        @Override
        public IDetailPrint clone() throws CloneNotSupportedException {
            return (IDetailPrint) super.clone();
        }
    }

    public class IReserve implements Cloneable {

        public class ReserveGoods {
            public int Goods;		//商品コード
            public int Count;		//個数
        }

    }


    /**
     * Static nested class, so it can be created without a DBTable instance, unlike IDetail and
     * IDetailPrint.
     */
    public static class IDetailSelect implements Cloneable {
        public int Code;
        public int Count;
        public String Name;
        public boolean Display;
        public int Value;
        public String FillerX1;
        public String FillerX2;
        public String FillerX3;

        @Override
        public IDetailSelect clone() throws CloneNotSupportedException {
            return (IDetailSelect) super.clone();
        }
    }
}
