package jp.aldanix.stafforder;

public class DBTable implements Cloneable {
	
	/**
	 * Non-static inner class, so each IGoods needs an enclosing DBTable instance to be created.
	 */
	public class IGoods implements Cloneable {
		public int Recid,
		Company,
		Goods;
		public String GoodsName,
		GoodsName2,
		GoodsNamex,
		GoodsLang1,
		GoodsLang2,
		GoodsLang3,
		GoodsLang4;
		public int Shop;
		public String OnePoint;
		public int InputStop,
		GStatus,
		GGroup,
		GAttr,
		Tani,
		Print,
		TFDate,
		TTDate,
		LimitCount,
		LimitMode,
		SelectMode,
		NowCount,
		LimitTime,
		Price1,
		Price2,
		Price3,
		Price4,
		Price5,
		Price6,
		TaxKbn,
		KCal,
		ReadTime,
		Discount,
		DKbn,
		DPercent,
		DPrice,
		DLine,
		DLimitCheck,
		DLimitCount,
		CFlg1,
		CFlg2,
		CFlg3,
		CFlg4;
		public String Image,
		Memo,
		Color;
		public int DHUnit,
		DHMoney,
		Stock,
		StockCount;
		public String SelfData,
		FillerX2;
		public int CreateDate,
		CreateTime,
		CreateUser,
		UpdateDate,
		UpdateTime,
		UpdateUser;
		/**
		 * Fills every field from fields, starting at index cx, in declaration order, and returns
		 * the index just past the last column consumed. One full record is 60 columns, so with two
		 * records in one array, cx=0 returns 60 and cx=60 returns 120. The data argument is used
		 * only in the log message.
		 */
		public int toFields(String data, String[] fields, int cx) {
			try {
				// Columns are positional: adding, removing or reordering a field here shifts every
				// later field. If the array ends early, the rest are set to 0 or "" and cx stops
				// advancing. For example, 10 columns from cx=0 fill Recid through GoodsLang4 and
				// return 10.
				if (fields.length > cx) Recid = Bf.toInt32(fields[cx++]);
				else Recid = 0;
				if (fields.length > cx) Company = Bf.toInt32(fields[cx++]);
				else Company = 0;
				if (fields.length > cx) Goods = Bf.toInt32(fields[cx++]);
				else Goods = 0;
				if (fields.length > cx) GoodsName = fields[cx++];
				else GoodsName = "";
				if (fields.length > cx) GoodsName2 = fields[cx++];
				else GoodsName2 = "";
				if (fields.length > cx) GoodsNamex = fields[cx++];
				else GoodsNamex = "";
				if (fields.length > cx) GoodsLang1 = fields[cx++];
				else GoodsLang1 = "";
				if (fields.length > cx) GoodsLang2 = fields[cx++];
				else GoodsLang2 = "";
				if (fields.length > cx) GoodsLang3 = fields[cx++];
				else GoodsLang3 = "";
				if (fields.length > cx) GoodsLang4 = fields[cx++];
				else GoodsLang4 = "";
				if (fields.length > cx) Shop = Bf.toInt32(fields[cx++]);
				else Shop = 0;
				if (fields.length > cx) OnePoint = fields[cx++];
				else OnePoint = "";
				if (fields.length > cx) InputStop = Bf.toInt32(fields[cx++]);
				else InputStop = 0;
				if (fields.length > cx) GStatus = Bf.toInt32(fields[cx++]);
				else GStatus = 0;
				if (fields.length > cx) GGroup = Bf.toInt32(fields[cx++]);
				else GGroup = 0;
				if (fields.length > cx) GAttr = Bf.toInt32(fields[cx++]);
				else GAttr = 0;
				if (fields.length > cx) Tani = Bf.toInt32(fields[cx++]);
				else Tani = 0;
				if (fields.length > cx) Print = Bf.toInt32(fields[cx++]);
				else Print = 0;
				if (fields.length > cx) TFDate = Bf.toInt32(fields[cx++]);
				else TFDate = 0;
				if (fields.length > cx) TTDate = Bf.toInt32(fields[cx++]);
				else TTDate = 0;
				if (fields.length > cx) LimitCount = Bf.toInt32(fields[cx++]);
				else LimitCount = 0;
				if (fields.length > cx) LimitMode = Bf.toInt32(fields[cx++]);
				else LimitMode = 0;
				if (fields.length > cx) SelectMode = Bf.toInt32(fields[cx++]);
				else SelectMode = 0;
				if (fields.length > cx) NowCount = Bf.toInt32(fields[cx++]);
				else NowCount = 0;
				if (fields.length > cx) LimitTime = Bf.toInt32(fields[cx++]);
				else LimitTime = 0;
				if (fields.length > cx) Price1 = Bf.toInt32(fields[cx++]);
				else Price1 = 0;
				if (fields.length > cx) Price2 = Bf.toInt32(fields[cx++]);
				else Price2 = 0;
				if (fields.length > cx) Price3 = Bf.toInt32(fields[cx++]);
				else Price3 = 0;
				if (fields.length > cx) Price4 = Bf.toInt32(fields[cx++]);
				else Price4 = 0;
				if (fields.length > cx) Price5 = Bf.toInt32(fields[cx++]);
				else Price5 = 0;
				if (fields.length > cx) Price6 = Bf.toInt32(fields[cx++]);
				else Price6 = 0;
				if (fields.length > cx) TaxKbn = Bf.toInt32(fields[cx++]);
				else TaxKbn = 0;
				if (fields.length > cx) KCal = Bf.toInt32(fields[cx++]);
				else KCal = 0;
				if (fields.length > cx) ReadTime = Bf.toInt32(fields[cx++]);
				else ReadTime = 0;
				if (fields.length > cx) Discount = Bf.toInt32(fields[cx++]);
				else Discount = 0;
				if (fields.length > cx) DKbn = Bf.toInt32(fields[cx++]);
				else DKbn = 0;
				if (fields.length > cx) DPercent = Bf.toInt32(fields[cx++]);
				else DPercent = 0;
				if (fields.length > cx) DPrice = Bf.toInt32(fields[cx++]);
				else DPrice = 0;
				if (fields.length > cx) DLine = Bf.toInt32(fields[cx++]);
				else DLine = 0;
				if (fields.length > cx) DLimitCheck = Bf.toInt32(fields[cx++]);
				else DLimitCheck = 0;
				if (fields.length > cx) DLimitCount = Bf.toInt32(fields[cx++]);
				else DLimitCount = 0;
				if (fields.length > cx) CFlg1 = Bf.toInt32(fields[cx++]);
				else CFlg1 = 0;
				if (fields.length > cx) CFlg2 = Bf.toInt32(fields[cx++]);
				else CFlg2 = 0;
				if (fields.length > cx) CFlg3 = Bf.toInt32(fields[cx++]);
				else CFlg3 = 0;
				if (fields.length > cx) CFlg4 = Bf.toInt32(fields[cx++]);
				else CFlg4 = 0;
				if (fields.length > cx) Image = fields[cx++];
				else Image = "";
				if (fields.length > cx) Memo = fields[cx++];
				else Memo = "";
				if (fields.length > cx) Color = fields[cx++];
				else Color = "";
				if (fields.length > cx) DHUnit = Bf.toInt32(fields[cx++]);
				else DHUnit = 0;
				if (fields.length > cx) DHMoney = Bf.toInt32(fields[cx++]);
				else DHMoney = 0;
				if (fields.length > cx) Stock = Bf.toInt32(fields[cx++]);
				else Stock = 0;
				if (fields.length > cx) StockCount = Bf.toInt32(fields[cx++]);
				else StockCount = 0;
				if (fields.length > cx) SelfData = fields[cx++];
				else SelfData = "";
				if (fields.length > cx) FillerX2 = fields[cx++];
				else FillerX2 = "";
				if (fields.length > cx) CreateDate = Bf.toInt32(fields[cx++]);
				else CreateDate = 0;
				if (fields.length > cx) CreateTime = Bf.toInt32(fields[cx++]);
				else CreateTime = 0;
				if (fields.length > cx) CreateUser = Bf.toInt32(fields[cx++]);
				else CreateUser = 0;
				if (fields.length > cx) UpdateDate = Bf.toInt32(fields[cx++]);
				else UpdateDate = 0;
				if (fields.length > cx) UpdateTime = Bf.toInt32(fields[cx++]);
				else UpdateTime = 0;
				if (fields.length > cx) UpdateUser = Bf.toInt32(fields[cx++]);
				else UpdateUser = 0;
			} catch (Exception e) {
				// On any exception the remaining fields are not reset. They keep whatever they
				// held before the call.
				Bf.writeLog("DBTable", "IGoods.ToFields(String data, String[] fields, int cx).data=" + data, e);
			}
			// After an exception this is the position reached so far, not the end of the record. A
			// caller that continues from it starts partway into this record.
			return cx;
		}
	}
}
