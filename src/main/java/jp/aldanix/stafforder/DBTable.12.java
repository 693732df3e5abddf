package jp.aldanix.stafforder;

public class DBTable implements Cloneable {
	/*
	 * Itemグループマスタのリストヘッダ
	 */
	public class IGListHead implements Cloneable {
		
		public int Recid;	//数値型("0"になる値も飛ばさない）		PK
		public int Company;	//数値型("0"になる値も飛ばさない）
		public int Goods;	//数値型("0"になる値も飛ばさない）
		public int Attr;	//数値型("0"になる値も飛ばさない）
		public String ListName;		//文字列型
		public String ListLang1;	//文字列型
		public String ListLang2;	//文字列型
		public String ListLang3;	//文字列型
		public String SelfData;		//文字列型
		public int SeqNo;					//数値型("0"になる値も飛ばさない）
		
		public int LimitMode;		//数値型("0"になる値も飛ばさない）
		public int LimitCode;		//数値型("0"になる値も飛ばさない）
		public int LimitCount;
		public int NowCount;

		public int Discount;	//数値型("0"になる値も飛ばさない）
		public int DKbn;	//数値型("0"になる値も飛ばさない）
		public int DPercent;	//数値型("0"になる値も飛ばさない）
		public int DPrice;	//数値型("0"になる値も飛ばさない）
		public int DLine;	//数値型("0"になる値も飛ばさない）
		public int DFDate;	//数値型("0"になる値も飛ばさない）
		public int DTDate;	//数値型("0"になる値も飛ばさない）
		public int DLimitCheck;	//数値型("0"になる値も飛ばさない）
		public int DLimitCount;	//数値型("0"になる値も飛ばさない）
		
		public int DFreeBase;	//数値型("0"になる値も飛ばさない）
		public int DFreeMode;	//数値型("0"になる値も飛ばさない）
		public int DFree;	//数値型("0"になる値も飛ばさない）
		public int DFreeDiscount;	//数値型("0"になる値も飛ばさない）
		public int DFreePercent;	//数値型("0"になる値も飛ばさない）
		public int DFreePrice;	//数値型("0"になる値も飛ばさない）
		
		public int Filler1;	//数値型("0"になる値も飛ばさない）
		public int Filler2;	//数値型("0"になる値も飛ばさない）
		public int Filler3;	//数値型("0"になる値も飛ばさない）
		public int Filler4;	//数値型("0"になる値も飛ばさない）

		public String DefaultGoods;//文字列型
		public String ImageFile;//文字列型（グループに対応する画像ファイル名）

		/*作成・更新情報	*/
		public int CreateDate;
		public int CreateTime;
		public int CreateUser;
		public int UpdateDate;
		public int UpdateTime;
		public int UpdateUser;
		
		/*	フィールドの値を設定する
		 * 指定されたindexから順番に設定する
		 * 文字列のフィールドは""（空文字列）になる場合もある
		 * 
		 * @param1:String[] fields：対象となるフィールドデータの文字列配列
		 * @param2:cx：格納に開始するフィールド配列の下付き
		 * @return:次にフィールドを格納すべき配列の下付き
		 */
		public int toFields(String[] fields, int cx) {
			int i = cx;	//フィールド配列の次に格納するindexの意味で使う
			try {
				// Fields are read strictly in declaration order, one array slot each, 41 in all,
				// so adding or moving a column shifts every later field. With cx = 5 and a full
				// array the method returns 46, where the next record can start.
				Recid = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				Company = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				Goods = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				Attr = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				// String slots are stored as given without conversion. Only a slot past the end of
				// the array becomes "".
				ListName = (fields.length > i ? fields[i++] : "");
				ListLang1 = (fields.length > i ? fields[i++] : "");
				ListLang2 = (fields.length > i ? fields[i++] : "");
				ListLang3 = (fields.length > i ? fields[i++] : "");
				SelfData = (fields.length > i ? fields[i++] : "");
				SeqNo = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				
				LimitMode = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				LimitCode = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				// A slot past the end gives 0 or "" and does not advance i. A short array
				// therefore fills its trailing fields with defaults, and the method returns the
				// larger of cx and fields.length.
				LimitCount = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				NowCount = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);

				Discount = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				DKbn = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				DPercent = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				DPrice = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				DLine = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				DFDate = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				DTDate = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				DLimitCheck = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				DLimitCount = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				
				DFreeBase = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				DFreeMode = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				DFree = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				DFreeDiscount = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				DFreePercent = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				DFreePrice = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				
				Filler1 = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				Filler2 = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				Filler3 = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				Filler4 = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);			
				
				DefaultGoods = (fields.length > i ? fields[i++] : ""); //文字列型
				ImageFile = (fields.length > i ? fields[i++] : ""); //文字列型

				/*作成・更新情報	*/
				CreateDate = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				CreateTime = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				CreateUser = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				UpdateDate = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				UpdateTime = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				UpdateUser = (fields.length > i ? Bf.toInt32(fields[i++]) : 0);
				return i;
			} catch (Exception ex) {
				// The index is advanced before Bf.toInt32 runs, so when a conversion throws, the
				// returned index already points past the failing slot. Fields read before it keep
				// their new values, and later fields keep whatever they held before the call. A
				// null array fails at the first length check and returns cx unchanged.
				Bf.writeLog("DBTable", "IGListHead.ToFields(String[] fields, int cx)", ex);
			}
			return i;	//エラー時はそこまで進んだindexを返す
		}
	}
}
