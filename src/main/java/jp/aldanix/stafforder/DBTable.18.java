package jp.aldanix.stafforder;

public class DBTable implements Cloneable {

	public class IGoods implements Cloneable {
		public int Price1;									// 価格
		public int Price2;									// 価格
		public int Price3;									// 価格
		public int Price4;									// 価格
		public int Price5;									// 価格
		public int Price6;									// 価格
		public String SelfData;
		
		public IGoodsSelfData iGoodsSelfData = null;
		
		/**
		 * timeKbn 1 to 6 selects Price1 to Price6. Any other value is logged and falls back to
		 * Price1. The method returns 0 only if an exception is caught.
		 */
		public int getPrice(int timeKbn) {
			int price = 0;
			try {
				switch (timeKbn) {
				case 1:price = this.Price1;break;
				case 2:price = this.Price2;break;
				case 3:price = this.Price3;break;
				case 4:price = this.Price4;break;
				case 5:price = this.Price5;break;
				case 6:price = this.Price6;break;
				default:
					Bf.writeLog("DBTable", "IGoods.getPrice(timeKbn="+timeKbn+") --> Price1 set");
					price = this.Price1;break;
				}
			} catch (Exception e) {
				Bf.writeLog("DBTable", "IGoods.getPrice(timeKbn="+timeKbn+")",e);
			}
			return price;
		}
		
		/**
		 * Same slot rule as getPrice, but it reads the parsed SelfData.
		 */
		public int getPriceN(int timeKbn) {
			int price = 0;
			try {
				// SelfData is parsed only once and the result is cached. After a change to
				// SelfData, iGoodsSelfData must be set back to null before the new values are
				// seen.
				if(iGoodsSelfData == null) {
					iGoodsSelfData = new IGoodsSelfData();
					iGoodsSelfData.toFields(this.SelfData);
				}
				switch (timeKbn) {
				case 1:price = iGoodsSelfData.PriceZ1;break;
				case 2:price = iGoodsSelfData.PriceZ2;break;
				case 3:price = iGoodsSelfData.PriceZ3;break;
				case 4:price = iGoodsSelfData.PriceZ4;break;
				case 5:price = iGoodsSelfData.PriceZ5;break;
				case 6:price = iGoodsSelfData.PriceZ6;break;
				default:
					Bf.writeLog("DBTable", "IGoods.getPriceN(timeKbn="+timeKbn+") --> PriceZ1 set");
					price = iGoodsSelfData.PriceZ1;break;
				}
			} catch (Exception e) {
				Bf.writeLog("DBTable", "IGoods.getPriceN(timeKbn="+timeKbn+")",e);
			}
			return price;
		}
		
		public String getPriceDisplay(int timeKbn) {
			//表示設定に応じて単価を表示
			String display = "";
			try {
				if(iGoodsSelfData == null) {
					iGoodsSelfData = new IGoodsSelfData();
					iGoodsSelfData.toFields(this.SelfData);
				}
				// The first argument is shown under the tax-included label and the second under
				// the tax-excluding label.
				int zeikomi = getPrice(timeKbn);
				int zeinuki = getPriceN(timeKbn);
				display = getPriceDisplay(zeikomi, zeinuki);
			}catch(Exception ex) {
				Bf.writeLog("DBTable", "IGoods.getPriceDisplay(timeKbn="+timeKbn+")",ex);
			}
			return display;
		}		

		/**
		 * Language codes 0 and 1 give Japanese labels, 5 English, 21 Korean and 22 Chinese. Any
		 * other language code, or a DisplayPrice outside 0 to 3, returns "". Only the Japanese
		 * labels show both prices for modes 2 and 3.
		 */
		public String getPriceDisplay(int zeikomiPrice,int zeinukiPrice) {
			//表示設定に応じて単価を表示
			String display = "";
			try {
				if(iGoodsSelfData == null) {
					iGoodsSelfData = new IGoodsSelfData();
					iGoodsSelfData.toFields(this.SelfData);
				}
				String priceK = Bf.editInt32(1, zeikomiPrice);
				String priceN = Bf.editInt32(1, zeinukiPrice);

				if(Global.Self.Languages == 0 || Global.Self.Languages == 1) {
					if(iGoodsSelfData.DisplayPrice == 0)display = "税込単価 "+priceK;
					if(iGoodsSelfData.DisplayPrice == 1)display = "税抜単価 "+priceN;
					if(iGoodsSelfData.DisplayPrice == 2)display = "税抜単価 "+priceN+"  (税込 "+priceK+")";
					if(iGoodsSelfData.DisplayPrice == 3)display = "税込単価 "+priceK+"  (税抜 "+priceN+")";				
				}
				if(Global.Self.Languages == 5) {
					if(iGoodsSelfData.DisplayPrice == 0)display = "Unit price "+priceK+" / tax including";
					if(iGoodsSelfData.DisplayPrice == 1)display = "Unit price "+priceN+" / tax excluding";
					if(iGoodsSelfData.DisplayPrice == 2)display = "Unit price "+priceN+" / tax excluding";
					if(iGoodsSelfData.DisplayPrice == 3)display = "Unit price "+priceK+" / tax including";				
				}
				if(Global.Self.Languages == 21) {
					if(iGoodsSelfData.DisplayPrice == 0)display = "단가"+priceK+"  (부가세 포함)";
					if(iGoodsSelfData.DisplayPrice == 1)display = "단가"+priceN+"  (세금 별도)";
					if(iGoodsSelfData.DisplayPrice == 2)display = "단가"+priceN+"  (세금 별도)";
					if(iGoodsSelfData.DisplayPrice == 3)display = "단가"+priceK+"  (부가세 포함)";								
				}
				if(Global.Self.Languages == 22) {
					if(iGoodsSelfData.DisplayPrice == 0)display = "单价 "+priceK+"  (含税)";
					if(iGoodsSelfData.DisplayPrice == 1)display = "单价 "+priceN+"  (不含税)";
					if(iGoodsSelfData.DisplayPrice == 2)display = "单价 "+priceN+"  (不含税)";
					if(iGoodsSelfData.DisplayPrice == 3)display = "单价 "+priceK+"  (含税)";								
				}
				
			}catch(Exception ex) {
				Bf.writeLog("DBTable", "IGoods.getPriceDisplay(zeikomi="+zeikomiPrice+",zeinuki="+zeinukiPrice+")",ex);
			}
			return display;
		}
	}
	
	public class IGMenuSelfData implements Cloneable {
		public String ButtonColor;
		public int ButtonReverse;
		public int ButtonSize;
		public int Filler4;
		public int Filler5;
		public int Filler6;
		public int Filler7;
		public int Filler8;
		public int Filler9;
		public int Filler10;
		public int Filler11;
		public int Filler12;
		public int Filler13;
		public int Filler14;
		public int Filler15;
		public int Filler16;
		public int Filler17;
		public int Filler18;
		public int Filler19;
		public int Filler20;
		public int Filler21;
		public String ImageL1;
		public String ImageL2;
		public String ImageL3;
		public int Filler25;
		public int OrderTimeFrom;
		public int OrderTimeTo;
		public int Filler28;
		public int Filler29;
		
		@Override
		public IGMenuSelfData clone() throws CloneNotSupportedException {
			IGMenuSelfData cc = null;
			cc = (IGMenuSelfData)super.clone();
			return cc;
		}
		
		public int toFields(String resData) {
			int cx=0;
			return toFields(resData,cx);
		}
		
		public int toFields(String resData,int cx) {
			// resData must not be null, because this overload catches nothing. String.split drops
			// trailing empty strings, so empty trailing slots fall back to their defaults.
			String[] fields = resData.split(",");
			return toFields(fields,cx);
		}
		
		/**
		 * Reads 29 comma-separated values by position, starting at fields[cx]. Filler names carry
		 * their 1-based slot, so ImageL1 is slot 22 and OrderTimeFrom slot 26. Values past the end
		 * of the array become "" or 0. Returns the index after the last value read: 29 from cx=0
		 * on a full record, or 10 on a 10-value record.
		 */
		public int toFields(String[] fields,int cx) {
			
			Exception ex = null;
			try {
				ButtonColor = cx < fields.length ? fields[cx++] : "";
				ButtonReverse = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				ButtonSize = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				Filler4 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				Filler5 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				Filler6 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				Filler7 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				Filler8 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				Filler9 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				Filler10 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				Filler11 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				Filler12 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				Filler13 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				Filler14 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				Filler15 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				Filler16 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				Filler17 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				Filler18 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				Filler19 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				Filler20 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				Filler21 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				ImageL1 = cx < fields.length ? fields[cx++] : "";
				ImageL2 = cx < fields.length ? fields[cx++] : "";
				ImageL3 = cx < fields.length ? fields[cx++] : "";
				Filler25 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				OrderTimeFrom = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				OrderTimeTo = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				Filler28 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
				Filler29 = cx < fields.length ? Bf.toInt32(fields[cx++]) : 0;
			} catch (Exception e) {
				// Fields read before the failure keep their new values and later ones keep their
				// old ones. cx was already advanced past the failing value, so the returned index
				// counts it.
				ex = e;
			}
			if (ex != null) {Bf.writeLog("DBTable", "IGMenuSelfData.ToFields(String[] fields, int cx)", ex);}
			return cx;
		}

		/**
		 * Writes the same 29 slots in the same order that toFields reads them, so the two must
		 * change together. A null String field is written as "null". A comma inside ButtonColor or
		 * an ImageL value would shift every later slot.
		 */
		public String fieldsToString() {
			
			String result = "";
			try {
				result += ButtonColor;
				result += ","+String.valueOf(ButtonReverse);
				result += ","+String.valueOf(ButtonSize);
				result += ","+String.valueOf(Filler4);
				result += ","+String.valueOf(Filler5);
				result += ","+String.valueOf(Filler6);
				result += ","+String.valueOf(Filler7);
				result += ","+String.valueOf(Filler8);
				result += ","+String.valueOf(Filler9);
				result += ","+String.valueOf(Filler10);
				result += ","+String.valueOf(Filler11);
				result += ","+String.valueOf(Filler12);
				result += ","+String.valueOf(Filler13);
				result += ","+String.valueOf(Filler14);
				result += ","+String.valueOf(Filler15);
				result += ","+String.valueOf(Filler16);
				result += ","+String.valueOf(Filler17);
				result += ","+String.valueOf(Filler18);
				result += ","+String.valueOf(Filler19);
				result += ","+String.valueOf(Filler20);
				result += ","+String.valueOf(Filler21);
				result += ","+ImageL1;
				result += ","+ImageL2;
				result += ","+ImageL3;
				result += ","+String.valueOf(Filler25);
				result += ","+String.valueOf(OrderTimeFrom);
				result += ","+String.valueOf(OrderTimeTo);
				result += ","+String.valueOf(Filler28);
				result += ","+String.valueOf(Filler29);
			}catch(Exception ex) {
				Bf.writeLog("DBTable", "IGMenuSelfData.fieldsToString()",ex);
			}
			return result;
		}
	}

}
