package jp.aldanix.stafforder;

/**
 * Container for row types. IHead is a non-static inner class, so it can only be created through a
 * DBTable instance.
 */
public class DBTable implements Cloneable {
	/**
	 * One row of 83 fields. toFields reads them in declaration order. Every int starts at 0 and
	 * every String at "", which are the same values toFields gives to absent fields.
	 */
	public class IHead implements Cloneable {
		public int Recid = 0;
		public int Company = 0;
		public int Shop = 0;
		public int OrderNo = 0;
		public int OStatus = 0;
		public int GDate = 0;
		public int ComingNo = 0;
		public int ComingDate = 0;
		public int ComingTime = 0;
		public int ComingAdultM = 0;
		public int ComingAdultW = 0;
		public int ComingChildM = 0;
		public int ComingChildW = 0;
		public int ComingUser = 0;
		public int ReserveNo = 0;
		public int ReserveDate = 0;
		public int ReserveTime = 0;
		public int CustNo = 0;
		public String CustName = "";
		public int Floor = 0;
		public String TableNo = "";
		public int Weather = 0;
		public int Temp = 0;
		public int Age = 0;
		public int Client = 0;
		public int FOrderDate=0;
		public int FOrderTime=0;
		public int FDeliveryDate=0;
		public int FDeliveryTime=0;
		public int UDeliveryDate=0;
		public int UDeliveryTime=0;
		public int OrderDate = 0;
		public int OrderTime = 0;
		public int TimeKbn = 0;
		public int LimitCount = 0;
		public int LimitDate = 0;
		public int LimitTime = 0;
		public int RegisterNo = 0;
		public int AdjustDate = 0;
		public int AdjustTime = 0;
		public int AdjustKbn = 0;
		public int AdjustKin = 0;
		public int AdjustUser = 0;
		public int NKin = 0;
		public int TaxKbn = 0;
		public int UKin = 0;
		public int UTax = 0;
		public int SKin = 0;
		public int STax = 0;
		public int HKin = 0;
		public int Total = 0;
		public int AcceptKin = 0;
		public int ReceiptKin = 0;
		public int ReceiptDate = 0;
		public int ReceiptTime = 0;
		public int ReceiptUser = 0;
		public int ReceiptCount = 0;
		public int ReceiptCode = 0;
		public int DetailDate = 0;
		public int DetailTime = 0;
		public int DetailUser = 0;
		public int DetailCount = 0;
		public int Oturi = 0;
		public int SFlg1 = 0;
		public int SFlg2 = 0;
		public int Test = 0;
		public int Minor = 0;
		public int SFlg5=0;
		public int SFlg6=0;
		public int SFlg7=0;
		public int SFlg8=0;
		public String Memo = "";
		public String EtcData = "";
		public int Filler1 = 0;
		public int Filler2 = 0;
		public String FillerX1 = "";
		public String PayData = "";
		public int CreateDate = 0;
		public int CreateTime = 0;
		public int CreateUser = 0;
		public int UpdateDate = 0;
		public int UpdateTime = 0;
		public int UpdateUser = 0;
		// Fields missing from the input are reset to 0 or "".
		public int toFields(String[] fields, int cx) {
			// Reads one entry per field from index cx onward and returns the index just past the
			// last entry read. This lets a caller go on parsing a following record in the same
			// array. Example: 83 entries with cx 0 returns 83. With 5 entries and cx 2, Recid,
			// Company and Shop come from entries 2 to 4, the result is 5, and all other fields are
			// reset.
			try {
				// cx only advances when an entry is consumed. Once the array runs out, every later
				// check fails as well, so the rest of the record takes defaults.
				if (fields.length > cx) {
					// The order of these blocks is the column order. Moving, adding or removing
					// one shifts every later field onto the wrong entry.
					Recid = Bf.toInt32(fields[cx++]);
				} else {
					Recid = 0;
				}
				if (fields.length > cx) {
					Company = Bf.toInt32(fields[cx++]);
				} else {
					Company = 0;
				}
				if (fields.length > cx) {
					Shop = Bf.toInt32(fields[cx++]);
				} else {
					Shop = 0;
				}
				if (fields.length > cx) {
					OrderNo = Bf.toInt32(fields[cx++]);
				} else {
					OrderNo = 0;
				}
				if (fields.length > cx) {
					OStatus = Bf.toInt32(fields[cx++]);
				} else {
					OStatus = 0;
				}
				if (fields.length > cx) {
					GDate = Bf.toInt32(fields[cx++]);
				} else {
					GDate = 0;
				}
				if (fields.length > cx) {
					ComingNo = Bf.toInt32(fields[cx++]);
				} else {
					ComingNo = 0;
				}
				if (fields.length > cx) {
					ComingDate = Bf.toInt32(fields[cx++]);
				} else {
					ComingDate = 0;
				}
				if (fields.length > cx) {
					ComingTime = Bf.toInt32(fields[cx++]);
				} else {
					ComingTime = 0;
				}
				if (fields.length > cx) {
					ComingAdultM = Bf.toInt32(fields[cx++]);
				} else {
					ComingAdultM = 0;
				}
				if (fields.length > cx) {
					ComingAdultW = Bf.toInt32(fields[cx++]);
				} else {
					ComingAdultW = 0;
				}
				if (fields.length > cx) {
					ComingChildM = Bf.toInt32(fields[cx++]);
				} else {
					ComingChildM = 0;
				}
				if (fields.length > cx) {
					ComingChildW = Bf.toInt32(fields[cx++]);
				} else {
					ComingChildW = 0;
				}
				if (fields.length > cx) {
					ComingUser = Bf.toInt32(fields[cx++]);
				} else {
					ComingUser = 0;
				}
				if (fields.length > cx) {
					ReserveNo = Bf.toInt32(fields[cx++]);
				} else {
					ReserveNo = 0;
				}
				if (fields.length > cx) {
					ReserveDate = Bf.toInt32(fields[cx++]);
				} else {
					ReserveDate = 0;
				}
				if (fields.length > cx) {
					ReserveTime = Bf.toInt32(fields[cx++]);
				} else {
					ReserveTime = 0;
				}
				if (fields.length > cx) {
					CustNo = Bf.toInt32(fields[cx++]);
				} else {
					CustNo = 0;
				}
				// String fields are stored as given, with no conversion. A null entry is kept as
				// null.
				if (fields.length > cx) {
					CustName = fields[cx++];
				} else {
					CustName = "";
				}
				if (fields.length > cx) {
					Floor = Bf.toInt32(fields[cx++]);
				} else {
					Floor = 0;
				}
				if (fields.length > cx) {
					TableNo = fields[cx++];
				} else {
					TableNo = "";
				}
				if (fields.length > cx) {
					Weather = Bf.toInt32(fields[cx++]);
				} else {
					Weather = 0;
				}
				if (fields.length > cx) {
					Temp = Bf.toInt32(fields[cx++]);
				} else {
					Temp = 0;
				}
				if (fields.length > cx) {
					Age = Bf.toInt32(fields[cx++]);
				} else {
					Age = 0;
				}
				if (fields.length > cx) {
					Client = Bf.toInt32(fields[cx++]);
				} else {
					Client = 0;
				}
				if (fields.length > cx) {
					FOrderDate = Bf.toInt32(fields[cx++]);
				} else {
					FOrderDate = 0;
				}
				if (fields.length > cx) {
					FOrderTime = Bf.toInt32(fields[cx++]);
				} else {
					FOrderTime = 0;
				}
				if (fields.length > cx) {
					FDeliveryDate = Bf.toInt32(fields[cx++]);
				} else {
					FDeliveryDate = 0;
				}
				if (fields.length > cx) {
					FDeliveryTime = Bf.toInt32(fields[cx++]);
				} else {
					FDeliveryTime = 0;
				}
				if (fields.length > cx) {
					UDeliveryDate = Bf.toInt32(fields[cx++]);
				} else {
					UDeliveryDate = 0;
				}
				if (fields.length > cx) {
					UDeliveryTime = Bf.toInt32(fields[cx++]);
				} else {
					UDeliveryTime = 0;
				}
				if (fields.length > cx) {
					OrderDate = Bf.toInt32(fields[cx++]);
				} else {
					OrderDate = 0;
				}
				if (fields.length > cx) {
					OrderTime = Bf.toInt32(fields[cx++]);
				} else {
					OrderTime = 0;
				}
				if (fields.length > cx) {
					TimeKbn = Bf.toInt32(fields[cx++]);
				} else {
					TimeKbn = 0;
				}
				if (fields.length > cx) {
					LimitCount = Bf.toInt32(fields[cx++]);
				} else {
					LimitCount = 0;
				}
				if (fields.length > cx) {
					LimitDate = Bf.toInt32(fields[cx++]);
				} else {
					LimitDate = 0;
				}
				if (fields.length > cx) {
					LimitTime = Bf.toInt32(fields[cx++]);
				} else {
					LimitTime = 0;
				}
				if (fields.length > cx) {
					RegisterNo = Bf.toInt32(fields[cx++]);
				} else {
					RegisterNo = 0;
				}
				if (fields.length > cx) {
					AdjustDate = Bf.toInt32(fields[cx++]);
				} else {
					AdjustDate = 0;
				}
				if (fields.length > cx) {
					AdjustTime = Bf.toInt32(fields[cx++]);
				} else {
					AdjustTime = 0;
				}
				if (fields.length > cx) {
					AdjustKbn = Bf.toInt32(fields[cx++]);
				} else {
					AdjustKbn = 0;
				}
				if (fields.length > cx) {
					AdjustKin = Bf.toInt32(fields[cx++]);
				} else {
					AdjustKin = 0;
				}
				if (fields.length > cx) {
					AdjustUser = Bf.toInt32(fields[cx++]);
				} else {
					AdjustUser = 0;
				}
				if (fields.length > cx) {
					NKin = Bf.toInt32(fields[cx++]);
				} else {
					NKin = 0;
				}
				if (fields.length > cx) {
					TaxKbn = Bf.toInt32(fields[cx++]);
				} else {
					TaxKbn = 0;
				}
				if (fields.length > cx) {
					UKin = Bf.toInt32(fields[cx++]);
				} else {
					UKin = 0;
				}
				if (fields.length > cx) {
					UTax = Bf.toInt32(fields[cx++]);
				} else {
					UTax = 0;
				}
				if (fields.length > cx) {
					SKin = Bf.toInt32(fields[cx++]);
				} else {
					SKin = 0;
				}
				if (fields.length > cx) {
					STax = Bf.toInt32(fields[cx++]);
				} else {
					STax = 0;
				}
				if (fields.length > cx) {
					HKin = Bf.toInt32(fields[cx++]);
				} else {
					HKin = 0;
				}
				if (fields.length > cx) {
					Total = Bf.toInt32(fields[cx++]);
				} else {
					Total = 0;
				}
				if (fields.length > cx) {
					AcceptKin = Bf.toInt32(fields[cx++]);
				} else {
					AcceptKin = 0;
				}
				if (fields.length > cx) {
					ReceiptKin = Bf.toInt32(fields[cx++]);
				} else {
					ReceiptKin = 0;
				}
				if (fields.length > cx) {
					ReceiptDate = Bf.toInt32(fields[cx++]);
				} else {
					ReceiptDate = 0;
				}
				if (fields.length > cx) {
					ReceiptTime = Bf.toInt32(fields[cx++]);
				} else {
					ReceiptTime = 0;
				}
				if (fields.length > cx) {
					ReceiptUser = Bf.toInt32(fields[cx++]);
				} else {
					ReceiptUser = 0;
				}
				if (fields.length > cx) {
					ReceiptCount = Bf.toInt32(fields[cx++]);
				} else {
					ReceiptCount = 0;
				}
				if (fields.length > cx) {
					ReceiptCode = Bf.toInt32(fields[cx++]);
				} else {
					ReceiptCode = 0;
				}
				if (fields.length > cx) {
					DetailDate = Bf.toInt32(fields[cx++]);
				} else {
					DetailDate = 0;
				}
				if (fields.length > cx) {
					DetailTime = Bf.toInt32(fields[cx++]);
				} else {
					DetailTime = 0;
				}
				if (fields.length > cx) {
					DetailUser = Bf.toInt32(fields[cx++]);
				} else {
					DetailUser = 0;
				}
				if (fields.length > cx) {
					DetailCount = Bf.toInt32(fields[cx++]);
				} else {
					DetailCount = 0;
				}
				if (fields.length > cx) {
					Oturi = Bf.toInt32(fields[cx++]);
				} else {
					Oturi = 0;
				}
				if (fields.length > cx) {
					SFlg1 = Bf.toInt32(fields[cx++]);
				} else {
					SFlg1 = 0;
				}
				if (fields.length > cx) {
					SFlg2 = Bf.toInt32(fields[cx++]);
				} else {
					SFlg2 = 0;
				}
				if (fields.length > cx) {
					Test = Bf.toInt32(fields[cx++]);
				} else {
					Test = 0;
				}
				if (fields.length > cx) {
					Minor = Bf.toInt32(fields[cx++]);
				} else {
					Minor = 0;
				}
				if (fields.length > cx) {
					SFlg5 = Bf.toInt32(fields[cx++]);
				} else {
					SFlg5 = 0;
				}
				if (fields.length > cx) {
					SFlg6 = Bf.toInt32(fields[cx++]);
				} else {
					SFlg6 = 0;
				}
				if (fields.length > cx) {
					SFlg7 = Bf.toInt32(fields[cx++]);
				} else {
					SFlg7 = 0;
				}
				if (fields.length > cx) {
					SFlg8 = Bf.toInt32(fields[cx++]);
				} else {
					SFlg8 = 0;
				}
				if (fields.length > cx) {
					Memo = fields[cx++];
				} else {
					Memo = "";
				}
				if (fields.length > cx) {
					EtcData = fields[cx++];
				} else {
					EtcData = "";
				}
				if (fields.length > cx) {
					Filler1 = Bf.toInt32(fields[cx++]);
				} else {
					Filler1 = 0;
				}
				if (fields.length > cx) {
					Filler2 = Bf.toInt32(fields[cx++]);
				} else {
					Filler2 = 0;
				}
				if (fields.length > cx) {
					FillerX1 = fields[cx++];
				} else {
					FillerX1 = "";
				}
				if(fields.length > cx) {
					PayData = fields[cx++];
				} else {
					PayData = "";
				}
				if (fields.length > cx) {
					CreateDate = Bf.toInt32(fields[cx++]);
				} else {
					CreateDate = 0;
				}
				if (fields.length > cx) {
					CreateTime = Bf.toInt32(fields[cx++]);
				} else {
					CreateTime = 0;
				}
				if (fields.length > cx) {
					CreateUser = Bf.toInt32(fields[cx++]);
				} else {
					CreateUser = 0;
				}
				if (fields.length > cx) {
					UpdateDate = Bf.toInt32(fields[cx++]);
				} else {
					UpdateDate = 0;
				}
				if (fields.length > cx) {
					UpdateTime = Bf.toInt32(fields[cx++]);
				} else {
					UpdateTime = 0;
				}
				if (fields.length > cx) {
					UpdateUser = Bf.toInt32(fields[cx++]);
				} else {
					UpdateUser = 0;
				}
			} catch (Exception ex) {
				// Errors are logged and not rethrown. Fields set before the failure keep their new
				// values and later fields keep whatever they held before, so the row can mix old
				// and new data. A null array fails on the first length check, which leaves every
				// field unchanged and returns cx as passed.
				Bf.writeLog("DBTable", "IHead.ToFields(String[] fields, int cx)", ex);
			}
			// If Bf.toInt32 throws, the entry it was given is already counted in cx, because the
			// index is advanced before the call.
			return cx;
		}
	}
}
