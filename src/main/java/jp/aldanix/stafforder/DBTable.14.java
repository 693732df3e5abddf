package jp.aldanix.stafforder;

public class DBTable implements Cloneable {

	/**
	 * One save item maps to each of the 60 fields, and toFields reads every field exactly once.
	 */
	public class IGoodsSelfData implements Cloneable
	{
		public int Expand;
		public int PcTenkey;
		public int FreeButton;
		public int ButtonReverse;
		public int ButtonSize;
		public int DisplayPrice;
		public int DisplayZero;
		public int Filler1;
		public int Filler2;
		public int DisplayName;
		public String PageId;
		public String PageIdLang1;
		public String PageIdLang2;
		public String PageIdLang3;
		public int FreeStop;
		public int AlcoholStop;
		public int FreeFunction;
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
		public int LockTime;
		public int MinCount;
		public int OrderTimeFrom;
		public int OrderTimeTo;
		public int LimitMode;
		public int LimitCount;
		public int LimitMode2;
		public int LimitCount2;
		public int Filler27;
		public int K1Update; //K1更新
		public int EntryNo;
		public String ImageL1;
		public String ImageL2;
		public String ImageL3;
		public int Filler30;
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

		// セーブデータ(String配列)から各項目を読み込む
		// 足りない項目は 0 または "" とする
		// 【引数】 セーブデータ(String配列)
		// 【引数】 セーブデータの開始位置
		// 【戻り値】 セーブデータの終了位置(例外時はそこまで読んだ位置)
		public int toFields(String[] Fields, int cx)
		{
			try{
				// If Fields is null this throws, the catch logs it, and cx comes back unchanged.
				int lens = Fields.length;

				// This read order is the save format, not the declaration order, so reordering
				// lines breaks existing data. Missing trailing items default to 0 or "", so
				// shorter data still loads, provided new items are only appended.
				this.DisplayPrice = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.DisplayZero = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler1 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler2 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);

				this.DisplayName = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				// String items are stored as given, with no conversion.
				this.PageId = (lens <= cx) ? "" : Fields[cx++];
				this.AlcoholStop = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);

				this.PriceZ1 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler5 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler6 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.PriceZ2 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler7 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler8 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.PriceZ3 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler9 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler10 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.PriceZ4 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler11 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler12 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.PriceZ5 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler13 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler14 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.PriceZ6 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.LockTime = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.MinCount = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.OrderTimeFrom = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.OrderTimeTo = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.LimitMode = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.LimitCount = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.FreeButton = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.ButtonReverse = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.ButtonSize = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				// Expand and PcTenkey are declared first but saved here, after ButtonSize.
				this.Expand = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.PcTenkey = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.PageIdLang1 = (lens <= cx) ? "" : Fields[cx++];
				this.PageIdLang2 = (lens <= cx) ? "" : Fields[cx++];
				this.PageIdLang3 = (lens <= cx) ? "" : Fields[cx++];

				this.LimitMode2 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.LimitCount2 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.FreeFunction = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.FreeStop = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);

				this.ImageL1 = (lens <= cx) ? "" : Fields[cx++];
				this.ImageL2 = (lens <= cx) ? "" : Fields[cx++];
				this.ImageL3 = (lens <= cx) ? "" : Fields[cx++];
				this.Filler27 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.EntryNo = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.K1Update = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);

				this.Filler30 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.StaffSetExpand = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.StaffSetInput = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler33 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler34 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler35 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler36 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler37 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler38 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler39 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler40 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler41 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
				this.Filler42 = (lens <= cx) ? 0 : Bf.toInt32(Fields[cx++]);
			}catch(Exception e){
				// Fields after the failing item keep their earlier values and are not reset. cx
				// has already stepped past the failing item, because the index increments before
				// the conversion runs.
				Bf.writeLog("DBTable","IGoodsSelfData.ToFields(String[] fields, int cx)",e);
			}
			// This is the next unread position. A full read returns cx + 60. If the array runs out
			// early, it returns Fields.length. For example, with cx = 0 and 5 items, DisplayPrice
			// through PageId are set, everything else is 0 or "", and the result is 5.
			return cx;
		}

	}

}
