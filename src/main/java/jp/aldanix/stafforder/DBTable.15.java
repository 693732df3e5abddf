package jp.aldanix.stafforder;

/**
 * IGoods and IGoodsSelfData are inner (non-static) classes, so each instance needs an enclosing
 * DBTable and is created as table.new IGoods().
 */
public class DBTable implements Cloneable {
	//***************************************************************
	// --型定義宣言--
	//***************************************************************
	//---商品情報定義---
	public class IGoods implements Cloneable{
		//--項目----------------------
		public int Recid;
		public int GGroup;
		public int Goods;
		public int Company;
		public String GoodsName;
		public String GoodsName2;
		public String Color;
		public int Tani;
		public int Price1;
		public int Price2;
		public int Price3;
		public int Price4;
		public int Price5;
		public int Price6;
		public String Memo;
		public String OnePoint;
		public int Stock;
		public int DLine;
		public int TFDate;
		public int TTDate;
		public int Print;
		public String Image;
		public int KCal;
		public int GStatus;
		public String SelfData;
		public int CreateDate;
		public int UpdateDate;
		public int CreateTime;
		public int ReadTime;
		public int UpdateTime;
		public int CreateUser;
		public int UpdateUser;
		public int SelectMode;
		public int GAttr;
		public String GoodsNamex;
		public int TaxKbn;
		public String GoodsLang1;
		public String GoodsLang2;
		public String GoodsLang3;
		public String GoodsLang4;
		public String FillerX2;
		
		public int Shop;
		public int DKbn;
		public int DLimitCount;
		public int DLimitCheck;
		public int DPrice;
		public int DPercent;
		public int DHUnit;
		public int DHMoney;
		public int Discount;
		public int LimitCount;
		public int NowCount;
		public int LimitMode;
		public int LimitTime;
		public int StockCount;
		public int CFlg1;
		public int CFlg2;
		public int CFlg3;
		public int CFlg4;
		public int InputStop;
		
		//--追加データ--
		public IGoodsSelfData iGoodsSelfData = null;
		public int ParentGoods = 0;
		public int ParentGGroup = 0;
		public int ReserveCount = 0;
		
		@Override
		public IGoods clone() throws CloneNotSupportedException {
			IGoods obj = (IGoods)super.clone();
			return obj;
		}
		
		/**
		 * Parsing starts at position 0.
		 */
		public int toFields(String resData) {
			int cx = 0;
			return toFields(resData, cx);
		}
		public int toFields(String resData, int cx) {
			// 圧縮を解いた文字列をタブで分割し、元の文字列と共に渡す
			String[] fields = Bf.CharPack(resData, false).split("\t");
			return toFields(resData, fields, cx);
		}
	}
	
	//---商品独自データ定義---
	public class IGoodsSelfData implements Cloneable{
		//--商品データ----------------------
		public int DisplayPrice;
		public int DisplayZero;
		public int Filler1;
		public int Filler2;
		public int DisplayName;
		public String PageId;
		public int AlcoholStop;
		public int PriceZ1;
		public int Filler5;
		public int Filler6;
		public int PriceZ2;
		public int Filler7;
		public int Filler8;
		public int PriceZ3;
		public int Filler9;
		public int Filler10;
		public int PriceZ4;
		public int Filler11;
		public int Filler12;
		public int PriceZ5;
		public int Filler13;
		public int Filler14;
		public int PriceZ6;
		//--その他---
		public int LockTime;
		public int MinCount;
		public int OrderTimeFrom;
		public int OrderTimeTo;
		public int LimitMode;
		public int LimitCount;
		public int FreeButton;
		public int ButtonReverse;
		public int ButtonSize;
		public int Expand;
		public int PcTenkey;
		public String PageIdLang1;
		public String PageIdLang2;
		public String PageIdLang3;
		public int LimitMode2; //追加制限モード
		public int LimitCount2; //追加制限数
		public int FreeFunction; //フリー桁機能
		public int FreeStop; //フリー桁連動表示無効
		public String ImageL1;
		public String ImageL2;
		public String ImageL3;
		public int Filler27;
		public int EntryNo; //入力番号
		public int K1Update; //Kitchen1への強制更新
		public int Filler30;
		//--その他---
		public int StaffSetExpand;
		public int StaffSetInput;
		public int Filler33;
		public int Filler34;
		public int Filler35;
		public int Filler36;
		public int Filler37;
		public int Filler38;
		public int Filler39;
		public int Filler40;
		public int Filler41;
		public int Filler42;
		
		/**
		 * The write order here is the record layout, so adding, removing or moving a line shifts
		 * every field after it. There are 60 values joined by 59 commas. String fields are written
		 * as they are, so a null becomes "null" and a comma inside one splits it into extra
		 * fields.
		 */
		public String fieldsToString() {
			//項目をカンマで連結して結果を戻す
			String res = "";
			try {
				//--商品データ--
				res = ""+DisplayPrice;
				res += ","+DisplayZero;
				res += ","+Filler1;
				res += ","+Filler2;
				res += ","+DisplayName;
				res += ","+PageId;
				res += ","+AlcoholStop;
				//価格帯1-6
				res += ","+PriceZ1;
				res += ","+Filler5;	
				res += ","+Filler6;
				res += ","+PriceZ2;
				res += ","+Filler7;
				res += ","+Filler8;
				res += ","+PriceZ3;
				res += ","+Filler9;
				res += ","+Filler10;
				res += ","+PriceZ4;
				res += ","+Filler11;
				res += ","+Filler12;
				res += ","+PriceZ5;
				res += ","+Filler13;
				res += ","+Filler14;
				res += ","+PriceZ6;
				//--その他--
				res += ","+LockTime;
				res += ","+MinCount;			//最少数
				res += ","+OrderTimeFrom;		//注文可能時間(開始)
				res += ","+OrderTimeTo;			//注文可能時間(終了)
				res += ","+LimitMode; 			//制限モード
				res += ","+LimitCount; 			//制限数
				res += ","+FreeButton;			//変動フリーボタン
				res += ","+ButtonReverse;		//ボタン色反転
				res += ","+ButtonSize;			//ボタンサイズ
				res += ","+Expand; 				//拡張(パラメータ拡張用)
				res += ","+PcTenkey;			//PC数量入力モード
				res += ","+PageIdLang1;
				res += ","+PageIdLang2;
				res += ","+PageIdLang3;
				res += ","+LimitMode2; 			//追加制限モード
				res += ","+LimitCount2; 		//追加制限数
				res += ","+FreeFunction; 		//フリー桁機能
				res += ","+FreeStop; 			//変動フリー桁連動表示
				res += ","+ImageL1;
				res += ","+ImageL2;
				res += ","+ImageL3;
				res += ","+Filler27;
				res += ","+EntryNo; 			//入力番号
				res += ","+K1Update; 			//Kitchen1への強制更新
				res += ","+Filler30;
				//店内商品登録用の制御ビット
				res += ","+StaffSetExpand;		//拡張(パラメータ拡張用)
				res += ","+StaffSetInput;		//店内商品入力許可
				res += ","+Filler33;
				res += ","+Filler34;
				res += ","+Filler35;
				res += ","+Filler36;
				res += ","+Filler37;
				res += ","+Filler38;
				res += ","+Filler39;
				res += ","+Filler40;
				res += ","+Filler41;
				res += ","+Filler42;
			} catch (Exception ex) {
				// If an exception is thrown, only the text built before it is returned, and that
				// text may be empty.
				Bf.writeLog("DBTable","IGoodsSelfData.fieldsToString()", ex);
			}
			return res;
		}
	}

}
