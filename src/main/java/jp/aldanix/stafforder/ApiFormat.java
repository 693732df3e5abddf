/*
 * Defines the tab-separated text messages exchanged as requests and responses. Request classes
 * turn their public fields into one line with toText, joining values with tabs in a fixed column
 * order. Response and push classes fill their fields from received text with toFields, walking the
 * columns with a cursor cx. An absent column takes 0 or the empty string, and each count read from
 * the text is clamped by boundedCount against the columns or lines that remain before an array is
 * sized from it. Some responses first split on CRLF, reading a header from the first line and one
 * table record from each later line. Nested order, reservation and detail records are read by the
 * DBTable types' own toFields(fields, cx), and the cursor they return is where the caller
 * continues.
 */
package jp.aldanix.stafforder;

import java.util.ArrayList;

/**
 * Only a container. Apart from the static OrderEntryRequest, its nested message classes are inner
 * classes, so one is created through an instance, for example new ApiFormat().new
 * ConnectRequest(). Their toText and toFields read no state of that instance besides the static
 * APP_TAG constant.
 */
public class ApiFormat {

	/**
	 * Passed as the first argument to every Bf.writeLog call in this class.
	 */
	final private static String APP_TAG = "ApiFormat";

	/**
	 * Clamps a count taken from received text before it sizes an array. A negative count or a
	 * negative availability gives 0; otherwise the result is the smaller of the two. For example,
	 * count 50 with 3 available gives 3, and count 2 with 3 available gives 2. Callers pass the
	 * columns or lines left after the count itself has been consumed.
	 */
	private static int boundedCount(int count, int available)
	{
		if (count < 0 || available < 0) return 0;
		// The clamp counts columns, not records. A record spanning several columns can still be
		// allowed more entries than the columns can fill, and those later entries then take
		// default values.
		return Math.min(count, available);
	}

	// スタッフオーダーリクエスト
	public class ConnectRequest {
		public String IPAddress = "";
		public int Date = 0;
		public int Time = 0;
		public int App = 0;
		public String AppName = "";
		public String AppVersion = "";
		public String Model = "";
		public String OSVersion = "";
		public String PID = "";
		public int Floor = 0;
		public int Table = 0;
		public int Filler1 = 0;
		public int Filler2 = 0;
		public int Filler3 = 0;
		public int Filler4 = 0;
		public String FillerX1 = "";
		public String FillerX2 = "";
		public String FillerX3 = "";
		public String FillerX4 = "";

		/**
		 * Builds the request as 19 tab-separated columns in field declaration order, with no
		 * leading or trailing tab; ints appear as decimal text. String values are appended as they
		 * are, so a value holding a tab would be read as two columns.
		 */
		public String toText()
		{
			// Starts empty so the first column carries no separator; each later append adds its
			// own leading tab.
			String reqData = "";

			try {
				reqData += IPAddress;
				reqData += "\t" + Date;
				reqData += "\t" + Time;
				reqData += "\t" + App;
				reqData += "\t" + AppName;
				reqData += "\t" + AppVersion;
				reqData += "\t" + Model;
				reqData += "\t" + OSVersion;
				reqData += "\t" + PID;
				reqData += "\t" + Floor;
				reqData += "\t" + Table;
				reqData += "\t" + Filler1;
				reqData += "\t" + Filler2;
				reqData += "\t" + Filler3;
				reqData += "\t" + Filler4;
				reqData += "\t" + FillerX1;
				reqData += "\t" + FillerX2;
				reqData += "\t" + FillerX3;
				reqData += "\t" + FillerX4;


			} catch (Exception ex) {
				// On an exception the partly built text is still returned below, not an empty
				// string.
				Bf.writeLog(APP_TAG, "ConnectRequest.ToText()", ex);
			}

			return reqData;
		}
	}

	// スタッフオーダーレスポンス
	public class ConnectResponse {
		/**
		 * Each field keeps its default here when the response ends before that field's column.
		 */
		public int Status = 0;
		public String Message = "";
		public int Date = 0;
		public int Time = 0;
		public int Company = 0;
		public String CompanyName = "";
		public int Shop = 0;
		public String ShopName = "";
		public int ShopStatus = 0;
		public int MasterDate = 0;
		public int MasterTime = 0;
		public String UserId = "";
		public String CenterIP = "";
		public int TimeKbn = 0;
		public String Param2 = "";
		public String Param3 = "";
		public String Param4 = "";
		public String Param5 = "";
		public String Param6 = "";
		public String Param7 = "";
		public String Param8 = "";
		public int UpdateDate = 0;
		public int UpdateTime = 0;
		public int SettingCount = 0;
		/**
		 * Starts as an empty array rather than null, so code reading Setting before toFields runs
		 * sees zero entries. toFields replaces it with a new array on each call.
		 */
		public SettingInfo[] Setting = new SettingInfo[0];
		public int UserCount = 0;
		/**
		 * Filled after the settings block, so where its columns start depends on how many columns
		 * the settings consumed.
		 */
		public UserInfo[] User = new UserInfo[0];

		/**
		 * One setting occupies three consecutive columns: Key, Value, ValueType.
		 */
		public class SettingInfo
		{
			public String Key = "";
			public String Value = "";
			public String ValueType = "";
		}

		/**
		 * One user occupies six consecutive columns in declaration order; the User and
		 * PasswordDate columns go through Bf.toInt32.
		 */
		public class UserInfo
		{
			public int User = 0;
			public String UserName = "";
			public String UserName2 = "";
			public String Password = "";
			public int PasswordDate = 0;
			public String Color = "";
		}


		/**
		 * Reads a single-line tab-separated response in three parts. First come 23 fixed columns,
		 * then a setting count followed by three columns per setting, then a user count followed
		 * by six columns per user. Everything sits on one line, unlike the CRLF-split responses
		 * further down.
		 */
		public void toFields(String resData)
 		{
			try {
				// Column cursor shared by every read below. Each consumed column advances it by
				// one, so the order of the statements is the column order.
				int cx = 0;

				// String.split drops trailing empty strings, so "1\tOK\t\t" gives two columns and
				// Date onward take defaults. An empty response gives one empty column.
				String[] fields = resData.split("\t");

				// Each read is guarded by cx == fields.length. Once the columns run out, this
				// field and all following ones get 0 or "", and cx stops moving. Numeric columns
				// go through Bf.toInt32.
				Status = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				// Message carries line breaks as the two characters ~f, which are turned back into
				// newlines here; String.replace matches them literally.
				Message = fields.length == cx ? "" : fields[cx++].replace("~f", "\n");
				Date = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				Time = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				Company = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				CompanyName = fields.length == cx ? "" : fields[cx++];
				Shop = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				ShopName = fields.length == cx ? "" : fields[cx++];
				ShopStatus = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				MasterDate = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				MasterTime = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				UserId = fields.length == cx ? "" : fields[cx++];
				CenterIP = fields.length == cx ? "" : fields[cx++];
				TimeKbn = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				Param2 = fields.length == cx ? "" : fields[cx++];
				Param3 = fields.length == cx ? "" : fields[cx++];
				Param4 = fields.length == cx ? "" : fields[cx++];
				Param5 = fields.length == cx ? "" : fields[cx++];
				Param6 = fields.length == cx ? "" : fields[cx++];
				Param7 = fields.length == cx ? "" : fields[cx++];
				Param8 = fields.length == cx ? "" : fields[cx++];
				UpdateDate = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				UpdateTime = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				// Worked case: 23 fixed columns, then count 10, then 6 more columns.
				// boundedCount(10, 6) gives 6 setting slots. The first two settings are filled
				// from the 6 columns, the other four get empty strings, and UserCount then finds
				// no column left and becomes 0.
				SettingCount = fields.length == cx ? 0 : boundedCount(Bf.toInt32(fields[cx++]), fields.length - cx);

				// A fresh array on each call; every one of the SettingCount slots gets an object,
				// even when the columns run out.
				Setting = new SettingInfo[SettingCount];
				for (int sx = 0; sx < SettingCount; sx++) {
					Setting[sx] = new SettingInfo();

					Setting[sx].Key = fields.length == cx ? "" : fields[cx++];
					Setting[sx].Value = fields.length == cx ? "" : fields[cx++];
					Setting[sx].ValueType = fields.length == cx ? "" : fields[cx++];
				}


				// Read at whatever cursor the settings loop left, so a setting count that does not
				// match the columns shifts every user column.
				UserCount = fields.length == cx ? 0 : boundedCount(Bf.toInt32(fields[cx++]), fields.length - cx);
				User = new UserInfo[UserCount];
				for (int ux = 0; ux < UserCount; ux++) {
					User[ux] = new UserInfo();

					User[ux].User = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					User[ux].UserName = fields.length == cx ? "" : fields[cx++];
					User[ux].UserName2 = fields.length == cx ? "" : fields[cx++];
					User[ux].Password = fields.length == cx ? "" : fields[cx++];
					User[ux].PasswordDate = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					User[ux].Color = fields.length == cx ? "" : fields[cx++];

				}

			} catch (Exception ex) {
				// 応答にはパスワードが含まれるため内容はログに出さない
				Bf.writeLog(APP_TAG, "ConnectResponse.ToFields()", ex);
			}
		}

	}


    // --------------------------------------------------------------
    // セルフオーダーログインリクエスト
    // --------------------------------------------------------------
    public class SLoginRequest
    {
        public String IPAddress = "";
        public int User = 0;
        public String Password = "";
        public int Floor = 0;
        public int Table = 0;
        public int Filler1 = 0;
        public int Filler2 = 0;
        public int Filler3 = 0;
        public int Filler4 = 0;
        public String FillerX1 = "";
        public String FillerX2 = "";
        public String FillerX3 = "";
        public String FillerX4 = "";
        public int App = 0;
        public String AppName = "";
        public String AppVersion = "";
        public String Model = "";
        public String OSVersion = "";
        public String PID = "";
        public String SDK = "";

		/**
		 * Joins 20 columns with tabs in declaration order. They run from IPAddress through the
		 * login User and Password, the Floor/Table pair and the eight filler columns, to the app
		 * and device columns ending with SDK. Password is written as the plain field value.
		 */
		public String toText()
		{
			String reqData = "";

			try {
				reqData += IPAddress;
				reqData += "\t" + User;
				reqData += "\t" + Password;
				reqData += "\t" + Floor;
				reqData += "\t" + Table;
				reqData += "\t" + Filler1;
				reqData += "\t" + Filler2;
				reqData += "\t" + Filler3;
				reqData += "\t" + Filler4;
				reqData += "\t" + FillerX1;
				reqData += "\t" + FillerX2;
				reqData += "\t" + FillerX3;
				reqData += "\t" + FillerX4;
				reqData += "\t" + App;
				reqData += "\t" + AppName;
				reqData += "\t" + AppVersion;
				reqData += "\t" + Model;
				reqData += "\t" + OSVersion;
				reqData += "\t" + PID;
				reqData += "\t" + SDK;


			} catch (Exception ex) {
				Bf.writeLog(APP_TAG, "SLoginRequest.ToText()", ex);
			}

			return reqData;
		}

    }

    // --------------------------------------------------------------
    // セルフオーダーログインレスポンス
    // --------------------------------------------------------------
    public class SLoginResponse
    {
        public int Status = 0;
        public String Message = "";
        public int Date = 0;
        public int Time = 0;
        public int ShopStatus = 0;
        public int TimeKbn = 0;
        public int Filler1 = 0;
        public int Filler2 = 0;
        public int Filler3 = 0;
        public int Filler4 = 0;
        public String FillerX1 = "";
        public String FillerX2 = "";
        public String FillerX3 = "";
        public String FillerX4 = "";
        public int MasterDate = 0;
        public int MasterTime = 0;
        /**
         * The number of table lines expected after the header, clamped in toFields to the lines
         * actually present.
         */
        public int TableCount = 0;
        public int UpdateDate = 0;
        public int UpdateTime = 0;
        /**
         * Sized from TableCount in toFields; until then it stays an empty array.
         */
        public TableInfo[] Table = new TableInfo[0];

        /**
         * One table record per CRLF line after the header. Each line holds 19 fixed columns, then
         * an order count with its DBTable.IHead records, then a reservation count with its
         * DBTable.IReserve records.
         */
        public class TableInfo
        {
            public int Floor = 0;
            public int Table = 0;
            public String TableName = "";
            public int Smoking = 0;
            public int SeatCount = 0;
            public int Usage = 0;
            public int MultiUse = 0;
            public int Preparation = 0;
            public int CallMode = 0;
            public int CallDate = 0;
            public int CallTime = 0;
            public int Filler1 = 0;
            public int Filler2 = 0;
            public int Filler3 = 0;
            public int Filler4 = 0;
            public String FillerX1 = "";
            public String FillerX2 = "";
            public String FillerX3 = "";
            public String FillerX4 = "";
            public int OrderCount = 0;
            /**
             * Each IHead consumes a run of columns decided by its own toFields, so the reservation
             * block starts wherever the last order ended.
             */
            public DBTable.IHead[] Order = new DBTable.IHead[0];
            public int ReserveCount = 0;
            public DBTable.IReserve[] Reserve = new DBTable.IReserve[0];
        }

		public void toFields(String resData)
		{
			try {
				// Records are separated by CRLF. A response made only of CRLFs splits to zero
				// lines, which the check below handles; an empty string gives one empty line.
				String[] line = resData.split("\r\n");

				if (line.length > 0) {
					// Cursor for the header line only; each table line gets its own cursor
					// starting at 0.
					int cx = 0;
					String[] fields = line[0].split("\t");
                    
					Status = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					Message = fields.length == cx ? "" : fields[cx++].replace("~f", "\n");
					Date = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					Time = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					ShopStatus = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					TimeKbn = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					Filler1 = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					Filler2 = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					Filler3 = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					Filler4 = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					FillerX1 = fields.length == cx ? "" : fields[cx++];
					FillerX2 = fields.length == cx ? "" : fields[cx++];
					FillerX3 = fields.length == cx ? "" : fields[cx++];
					FillerX4 = fields.length == cx ? "" : fields[cx++];
					MasterDate = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					MasterTime = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					// Clamped to the number of lines after the header. For example, TableCount 5
					// with 3 table lines gives 3, and with no table lines it gives 0.
					TableCount = fields.length == cx ? 0 : boundedCount(Bf.toInt32(fields[cx++]), line.length - 1);
					// UpdateDate and UpdateTime follow TableCount on the header line, even though
					// the table records themselves sit on later lines.
					UpdateDate = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					UpdateTime = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				}

				// Allocated outside the header check, so when line is empty it is sized from
				// whatever value TableCount already holds.
				Table = new TableInfo[TableCount];

				// This one DBTable instance is the enclosing object for every IHead and IReserve
				// created in this call, since those are inner classes of DBTable.
				DBTable db = new DBTable();

				if (line.length > 1) {
					for (int tx = 1; tx < line.length && tx <= Table.length; tx++) {
						int tt = tx - 1;

						String[] fields = line[tx].split("\t");
						int cx = 0;

						Table[tt] = new TableInfo();
						// These <= guards give the same result as the == guards elsewhere while cx
						// grows by one per read.
						Table[tt].Floor = fields.length <= cx ? 0 : Bf.toInt32(fields[cx++]);
						Table[tt].Table = fields.length <= cx ? 0 : Bf.toInt32(fields[cx++]);
						Table[tt].TableName = fields.length <= cx ? "" : fields[cx++];
						Table[tt].Smoking = fields.length <= cx ? 0 : Bf.toInt32(fields[cx++]);
						Table[tt].SeatCount = fields.length <= cx ? 0 : Bf.toInt32(fields[cx++]);
						Table[tt].Usage = fields.length <= cx ? 0 : Bf.toInt32(fields[cx++]);
						Table[tt].MultiUse = fields.length <= cx ? 0 : Bf.toInt32(fields[cx++]);
						Table[tt].Preparation = fields.length <= cx ? 0 : Bf.toInt32(fields[cx++]);
						Table[tt].CallMode = fields.length <= cx ? 0 : Bf.toInt32(fields[cx++]);
						Table[tt].CallDate = fields.length <= cx ? 0 : Bf.toInt32(fields[cx++]);
						Table[tt].CallTime = fields.length <= cx ? 0 : Bf.toInt32(fields[cx++]);
						Table[tt].Filler1 = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
						Table[tt].Filler2 = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
						Table[tt].Filler3 = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
						Table[tt].Filler4 = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
						Table[tt].FillerX1 = fields.length == cx ? "" : fields[cx++];
						Table[tt].FillerX2 = fields.length == cx ? "" : fields[cx++];
						Table[tt].FillerX3 = fields.length == cx ? "" : fields[cx++];
						Table[tt].FillerX4 = fields.length == cx ? "" : fields[cx++];
						// OrderCount is clamped to the columns left on this line, not to the
						// columns the orders need. The orders then read from the same fields
						// array.
						Table[tt].OrderCount = fields.length <= cx ? 0 : boundedCount(Bf.toInt32(fields[cx++]), fields.length - cx);
						Table[tt].Order = new DBTable.IHead[Table[tt].OrderCount];
                        for (int ox = 0; ox < Table[tt].OrderCount; ox++)
                        {
                            Table[tt].Order[ox] = db.new IHead();
                            // IHead.toFields receives the line's columns and the cursor and
                            // returns the cursor after its record. Assigning that back is what
                            // positions the next order or the reservation count.
                            cx = Table[tt].Order[ox].toFields(fields, cx);
                        }
						// Read after all the orders, at the cursor the last IHead returned.
						Table[tt].ReserveCount = fields.length <= cx ? 0 : boundedCount(Bf.toInt32(fields[cx++]), fields.length - cx);
                        Table[tt].Reserve = new DBTable.IReserve[Table[tt].ReserveCount];
                        for (int rx = 0; rx < Table[tt].ReserveCount; rx++)
                        {
                            Table[tt].Reserve[rx] = db.new IReserve();
                            // The same cursor hand-off as for the orders, this time through
                            // DBTable.IReserve.toFields.
                            cx = Table[tt].Reserve[rx].toFields(fields, cx);
                        }

					}
				}

			} catch (Exception ex) {
				// The whole received text goes into the message passed to Bf.writeLog, together
				// with the exception.
				Bf.writeLog(APP_TAG, "SLoginResponse.ToFields(resData=" + resData + ")", ex);
			}
		}
    }

    // --------------------------------------------------------------
    // セルフオーダー問い合わせリクエスト
    // --------------------------------------------------------------
    public class SelfLoginRequest
    {
        public String IPAddress = "";
        public int User = 0;
        public String Password = "";
        public int Floor = 0;
        public int Table = 0;
        public int Filler1 = 0;
        public int Filler2 = 0;
        public int Filler3 = 0;
        public int Filler4 = 0;
        public String FillerX1 = "";
        public String FillerX2 = "";
        public String FillerX3 = "";
        public String FillerX4 = "";

		/**
		 * Writes 13 columns, the same as the first 13 of SLoginRequest, without the app and device
		 * columns.
		 */
		public String toText()
		{
			String reqData = "";

			try {
				reqData += IPAddress;
				reqData += "\t" + User;
				reqData += "\t" + Password;
				reqData += "\t" + Floor;
				reqData += "\t" + Table;
				reqData += "\t" + Filler1;
				reqData += "\t" + Filler2;
				reqData += "\t" + Filler3;
				reqData += "\t" + Filler4;
				reqData += "\t" + FillerX1;
				reqData += "\t" + FillerX2;
				reqData += "\t" + FillerX3;
				reqData += "\t" + FillerX4;


			} catch (Exception ex) {
				Bf.writeLog(APP_TAG, "SelfLoginRequest.ToText()", ex);
			}

			return reqData;
		}

    }

    // --------------------------------------------------------------
    // セルフオーダー問い合わせレスポンス
    // --------------------------------------------------------------
    public class SelfLoginResponse
    {
        public int Status = 0;
        public String Message = "";
        public int Date = 0;
        public int Time = 0;
        public int ShopStatus = 0;
        public int TimeKbn = 0;
        public int Filler1 = 0;
        public int Filler2 = 0;
        public int Filler3 = 0;
        public int Filler4 = 0;
        public String FillerX1 = "";
        public String FillerX2 = "";
        public String FillerX3 = "";
        public String FillerX4 = "";
        public int MasterDate = 0;
        public int MasterTime = 0;
        /**
         * ImageDate and ImageTime occupy the two header columns right after MasterTime;
         * SLoginResponse has no such columns.
         */
        public int ImageDate = 0;
        public int ImageTime = 0;
        public int Count = 0;
        /**
         * Package-private and only ever appended to. toFields adds one Query per query column and
         * never clears the list, so calling toFields twice on one instance keeps the first call's
         * queries as well.
         */
        ArrayList<Query> QueryArray = new ArrayList<Query>();
        public int TableCount = 0;
        public int UpdateDate = 0;
        public int UpdateTime = 0;
        public TableInfo[] Table = new TableInfo[0];

        /**
         * One query column from the header, split into its lines.
         */
        public class Query
        {
            public String[] Line = new String[0];
        }

        /**
         * Same column layout and parsing as SLoginResponse.TableInfo, but declared again as its
         * own type, so the two are not interchangeable.
         */
        public class TableInfo
        {
            public int Floor = 0;
            public int Table = 0;
            public String TableName = "";
            public int Smoking = 0;
            public int SeatCount = 0;
            public int Usage = 0;
            public int MultiUse = 0;
            public int Preparation = 0;
            public int CallMode = 0;
            public int CallDate = 0;
            public int CallTime = 0;
            public int Filler1 = 0;
            public int Filler2 = 0;
            public int Filler3 = 0;
            public int Filler4 = 0;
            public String FillerX1 = "";
            public String FillerX2 = "";
            public String FillerX3 = "";
            public String FillerX4 = "";
            public int OrderCount = 0;
            public DBTable.IHead[] Order = new DBTable.IHead[0];
            public int ReserveCount = 0;
            public DBTable.IReserve[] Reserve = new DBTable.IReserve[0];
        }

		/**
		 * Works like SLoginResponse.toFields, except that the header line also carries
		 * ImageDate/ImageTime and a query block placed between ImageTime and TableCount. Table
		 * lines after the header are read the same way.
		 */
		public void toFields(String resData)
		{
			try
			{
				String[] line = resData.split("\r\n");

				if (line.length > 0)
				{
					int cx = 0;
					String[] fields = line[0].split("\t");

					Status = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					Message = fields.length == cx ? "" : fields[cx++].replace("~f", "\n");
					Date = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					Time = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					ShopStatus = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					TimeKbn = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					Filler1 = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					Filler2 = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					Filler3 = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					Filler4 = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					FillerX1 = fields.length == cx ? "" : fields[cx++];
					FillerX2 = fields.length == cx ? "" : fields[cx++];
					FillerX3 = fields.length == cx ? "" : fields[cx++];
					FillerX4 = fields.length == cx ? "" : fields[cx++];
					MasterDate = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					MasterTime = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					ImageDate = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					ImageTime = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);

					// Query count, clamped to the header columns still left; each query takes one
					// column.
					Count = fields.length == cx ? 0 : boundedCount(Bf.toInt32(fields[cx++]), fields.length - cx);
					for (int qx = 0; qx < Count; qx++)
					{
                        // A query column holds several lines joined by the literal marker <LF>.
                        // String.split takes a regex, but none of these characters is special to
                        // it.
                        String[] line2 = (fields.length == cx ? "" : fields[cx++]).split("<LF>");
						Query query = new Query();
					    query.Line = new String[line2.length];
						for (int lx = 0; lx < line2.length; lx++)
						{
						    // Tabs inside a query travel as ^| because a real tab would end the
						    // column; String.replace matches ^| literally. Example: the column
						    // "a^|b<LF>c" gives Line = {"a\tb", "c"}.
						    query.Line[lx] = line2[lx].replace("^|", "\t");
						}
						QueryArray.add(query);
					}

					// Read only after the whole query block, so a query count that does not match
					// the columns shifts TableCount, UpdateDate and UpdateTime.
					TableCount = fields.length == cx ? 0 : boundedCount(Bf.toInt32(fields[cx++]), line.length - 1);
					UpdateDate = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					UpdateTime = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);

				}

                    // Sized outside the header check, as in SLoginResponse, from the clamped
                    // TableCount.
                    Table = new TableInfo[TableCount];

                    DBTable db = new DBTable();

                if (line.length > 1)
                {
                    // Table line tx fills Table[tx - 1]; because TableCount is clamped, every
                    // allocated slot is filled.
                    for (int tx = 1; tx < line.length && tx <= Table.length; tx++)
                    {
                        Table[tx - 1] = new TableInfo();

                        String[] fields = line[tx].split("\t");
                        int cx = 0;
                        Table[tx - 1].Floor = fields.length <= cx ? 0 : Bf.toInt32(fields[cx++]);
                        Table[tx - 1].Table = fields.length <= cx ? 0 : Bf.toInt32(fields[cx++]);
                        Table[tx - 1].TableName = fields.length <= cx ? "" : fields[cx++];
                        Table[tx - 1].Smoking = fields.length <= cx ? 0 : Bf.toInt32(fields[cx++]);
                        Table[tx - 1].SeatCount = fields.length <= cx ? 0 : Bf.toInt32(fields[cx++]);
                        Table[tx - 1].Usage = fields.length <= cx ? 0 : Bf.toInt32(fields[cx++]);
                        Table[tx - 1].MultiUse = fields.length <= cx ? 0 : Bf.toInt32(fields[cx++]);
                        Table[tx - 1].Preparation = fields.length <= cx ? 0 : Bf.toInt32(fields[cx++]);
                        Table[tx - 1].CallMode = fields.length <= cx ? 0 : Bf.toInt32(fields[cx++]);
                        Table[tx - 1].CallDate = fields.length <= cx ? 0 : Bf.toInt32(fields[cx++]);
                        Table[tx - 1].CallTime = fields.length <= cx ? 0 : Bf.toInt32(fields[cx++]);
                        Table[tx - 1].Filler1 = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
                        Table[tx - 1].Filler2 = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
                        Table[tx - 1].Filler3 = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
                        Table[tx - 1].Filler4 = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
                        Table[tx - 1].FillerX1 = fields.length == cx ? "" : fields[cx++];
                        Table[tx - 1].FillerX2 = fields.length == cx ? "" : fields[cx++];
                        Table[tx - 1].FillerX3 = fields.length == cx ? "" : fields[cx++];
                        Table[tx - 1].FillerX4 = fields.length == cx ? "" : fields[cx++];
                        // The order and reservation counts are each clamped to the columns left on
                        // this table line before their arrays are sized.
                        Table[tx - 1].OrderCount = fields.length <= cx ? 0 : boundedCount(Bf.toInt32(fields[cx++]), fields.length - cx);
                        Table[tx - 1].Order = new DBTable.IHead[Table[tx - 1].OrderCount];
                        for (int ox = 0; ox < Table[tx - 1].OrderCount; ox++)
                        {
                            Table[tx - 1].Order[ox] = db.new IHead();
                            // Cursor hand-off: the returned value is where the next IHead, or the
                            // reservation count, is read.
                            cx = Table[tx - 1].Order[ox].toFields(fields, cx);
                        }
                        Table[tx - 1].ReserveCount = fields.length <= cx ? 0 : boundedCount(Bf.toInt32(fields[cx++]), fields.length - cx);
                        Table[tx - 1].Reserve = new DBTable.IReserve[Table[tx - 1].ReserveCount];
                        for (int rx = 0; rx < Table[tx - 1].ReserveCount; rx++)
                        {
                            Table[tx - 1].Reserve[rx] = db.new IReserve();
                            cx = Table[tx - 1].Reserve[rx].toFields(fields, cx);
                        }
                    }
                }

			}
			catch (Exception ex)
			{
				Bf.writeLog(APP_TAG, "SelfLoginResponse.ToFields(resData=" + resData + ")", ex);
			}
		}
    }

	// テキストダウンロードリクエスト
	public class TextDownloadRequest {
		public String IPAddress = "";
		public int Filler1 = 0;
		public int Filler2 = 0;
		public int Filler3 = 0;
		public int Filler4 = 0;
		public String FillerX1 = "";
		public String FillerX2 = "";
		public String FillerX3 = "";
		public String FillerX4 = "";
		/**
		 * Query1 to Query12 are sent as columns 10 to 21, after the IP address and the eight
		 * filler columns.
		 */
		public String Query1 = "";
		public String Query2 = "";
		public String Query3 = "";
		public String Query4 = "";
		public String Query5 = "";
		public String Query6 = "";
		public String Query7 = "";
		public String Query8 = "";
		public String Query9 = "";
		public String Query10 = "";
		public String Query11 = "";
		public String Query12 = "";

		/**
		 * Joins 21 columns. An unused query is still written as an empty column, so the positions
		 * of later queries never shift.
		 */
		public String toText()
		{
			String reqData = "";

			try {
				reqData += IPAddress;
				reqData += "\t" + Filler1;
				reqData += "\t" + Filler2;
				reqData += "\t" + Filler3;
				reqData += "\t" + Filler4;
				reqData += "\t" + FillerX1;
				reqData += "\t" + FillerX2;
				reqData += "\t" + FillerX3;
				reqData += "\t" + FillerX4;
				reqData += "\t" + Query1;
				reqData += "\t" + Query2;
				reqData += "\t" + Query3;
				reqData += "\t" + Query4;
				reqData += "\t" + Query5;
				reqData += "\t" + Query6;
				reqData += "\t" + Query7;
				reqData += "\t" + Query8;
				reqData += "\t" + Query9;
				reqData += "\t" + Query10;
				reqData += "\t" + Query11;
				reqData += "\t" + Query12;

			} catch (Exception ex) {
				Bf.writeLog(APP_TAG, "TextDownloadRequest.ToText()", ex);
			}

			return reqData;
		}
	}

	// テキストダウンロードレスポンス
	public class TextDownloadResponse {
		public int Status = 0;
		public String Message = "";
		/**
		 * The clamped number of query columns; QueryArray holds one Query for each column read.
		 */
		public int Count = 0;
		/**
		 * Package-private; toFields only adds to it, so reusing one instance accumulates queries.
		 */
		ArrayList<Query> QueryArray = new ArrayList<Query>();

		public class Query
		{
			public String[] Line = new String[0];
		}

		/**
		 * Single-line response: Status, Message, a query count, then one column per query. Each
		 * query column is split into lines at <LF>, with ^| restored to tabs.
		 */
		public void toFields(String resData)
		{
			try {

				int cx = 0;
				String[] fields = resData.split("\t");

				Status = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				Message = fields.length == cx ? "" : fields[cx++].replace("~f", "\n");
				// Example: the columns 0, OK, 5, q1, q2 give boundedCount(5, 2) = 2 queries.
				Count = fields.length == cx ? 0 : boundedCount(Bf.toInt32(fields[cx++]), fields.length - cx);
				for (int qx = 0; qx < Count; qx++) {
					// One column holding several lines, split at the literal <LF> marker.
					String[] line = (fields.length == cx ? "" : fields[cx++]).split("<LF>");
					Query query = new Query();
					query.Line = new String[line.length];
					for (int lx = 0; lx < line.length; lx++) {
					    // Restores tabs that were carried as ^|; the replacement is literal, not a
					    // regex.
					    query.Line[lx] = line[lx].replace("^|", "\t");
					}
					QueryArray.add(query);
				}

			} catch (Exception ex) {
				Bf.writeLog(APP_TAG, "TextDownloadResponse.ToFields(resData=" + resData + ")", ex);
			}
		}
	}

	// テキストアップロードレスポンス
	public class TextUploadResponse {
		public int Status = 0;
		public String Message = "";

		/**
		 * Reads Status and Message from a single tab-separated line. Unlike most responses here,
		 * Message keeps any ~f markers as they are.
		 */
		public void toFields(String resData)
		{
			int cx = 0;

			try {

				String[] fields = resData.split("\t");

				Status = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				Message = fields.length == cx ? "" : fields[cx++];

			} catch (Exception ex) {
				Bf.writeLog(APP_TAG, "UploadResponse.ToFields(resData=" + resData + ")", ex);
			}
		}

	}

	// バイナリアップロードリクエスト
	public class Base64UploadRequest {

			public int Mode;     // 0:POS / 1:ﾍｯﾄﾞｵﾌｨｽﾀｯﾌ
			/**
			 * These fields have no initializers. An unset int is sent as 0, and an unset String as
			 * the text null, because string concatenation writes a null reference that way.
			 */
			public int Key1;
			public int Key2;
			public int Key3;
			public int Key4;
			public String FillerX1;
			public String FillerX2;
			public String FillerX3;
			public String FillerX4;
            public String FileName;
			public String Base64Data;

			/**
			 * Builds 11 columns beginning with Mode rather than an IP address. The Base64 payload
			 * is the last column, so its length moves no other column.
			 */
			public String toText()
			{
				String reqData = "";

				try {
					reqData += Mode;
					reqData += "\t" + Key1;
					reqData += "\t" + Key2;
					reqData += "\t" + Key3;
					reqData += "\t" + Key4;
					reqData += "\t" + FillerX1;
					reqData += "\t" + FillerX2;
					reqData += "\t" + FillerX3;
					reqData += "\t" + FillerX4;
					reqData += "\t" + FileName;
					reqData += "\t" + Base64Data;


				} catch (Exception ex) {
					Bf.writeLog(APP_TAG, "Base64UploadRequest.ToText()", ex);
				}

				return reqData;
			}

	}

	// バイナリアップロードレスポンス
	public class Base64UploadResponse {
		public int Status = 0;
		public String Message = "";

		/**
		 * Reads only the first CRLF line, and only Status and Message from it; any further lines
		 * are ignored.
		 */
		public void toFields(String resData)
		{
			try {

				String[] line = resData.split("\r\n");

				if (line.length > 0)
				{
					int cx = 0;
					String[] fields = line[0].split("\t");

					Status = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					Message = fields.length == cx ? "" : fields[cx++].replace("~f", "\n");

				}

			} catch (Exception ex) {
				Bf.writeLog(APP_TAG, "Base64UploadResponse.ToFields(resData=" + resData + ")", ex);
			}
		}

	}

    // ---------------------------------------
    // ステータス通知
    // ---------------------------------------
    public class StatusPush
    {
        public int Status = 0;
        public String Message = "";
        public int OrderNo = 0;
        public String Tables = "";
		/**
		 * Reads a pushed status from one tab-separated line: Status, Message, OrderNo, then
		 * Tables. Message here keeps ~f markers as sent.
		 */
		public void toFields(String resData)
		{
			try {
				int cx = 0;

				String[] fields = resData.split("\t");

				Status = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				Message = fields.length == cx ? "" : fields[cx++];
				OrderNo = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				// Tables is kept as the received text; nothing here splits it into table numbers.
				Tables = fields.length == cx ? "" : fields[cx++];

			} catch (Exception ex) {
				Bf.writeLog(APP_TAG, "StatusPush.ToFields(resData=" + resData + ")", ex);
			}
		}
	}

    // --------------------------------------
    // 呼び出しリクエスト
    // --------------------------------------
	public class CallUpdateRequest {
		public String IPAddress = "";
		public int FloorNo = 0;
		public int TableNo = 0;
		public int OrderNo = 0;
		public int Flg = 0;             // 0:設定のみ / 1:ｽﾀｯﾌを呼ぶ / 2:手伝いを呼ぶ / 3:取り置き / ｸﾘｱのみ
		public int CallDate = 0;
		public int CallTime = 0;
		public int Filler1 = 0;
		public int Filler2 = 0;
		public int Filler3 = 0;
		public int Filler4 = 0;
		public String FillerX1 = "";
		public String FillerX2 = "";
		public String FillerX3 = "";
		public String FillerX4 = "";

		/**
		 * Writes 15 columns in declaration order; Flg carries the call action using the codes
		 * listed on its declaration.
		 */
		public String toText()
		{
			String reqData = "";

			try {
				reqData += IPAddress;
				reqData += "\t" + FloorNo;
				reqData += "\t" + TableNo;
				reqData += "\t" + OrderNo;
				reqData += "\t" + Flg;
				reqData += "\t" + CallDate;
				reqData += "\t" + CallTime;
				reqData += "\t" + Filler1;
				reqData += "\t" + Filler2;
				reqData += "\t" + Filler3;
				reqData += "\t" + Filler4;
				reqData += "\t" + FillerX1;
				reqData += "\t" + FillerX2;
				reqData += "\t" + FillerX3;
				reqData += "\t" + FillerX4;

			} catch (Exception ex) {
				Bf.writeLog(APP_TAG, "CallUpdateRequest.ToText()", ex);
			}

			return reqData;
		}

	}

    // --------------------------------------
    // 呼び出しレスポンス
    // --------------------------------------
    public class CallUpdateResponse
    {
        public int Status = 0;
        public String Message = "";
        public int UpdateDate = 0;
        public int UpdateTime = 0;
        /**
         * Reads a single line of four columns; UpdateDate and UpdateTime default to 0 when the
         * response stops after Message.
         */
        public void toFields(String resData)
		{
			int cx = 0;

			try {

				String[] fields = resData.split("\t");

				Status = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				Message = fields.length == cx ? "" : fields[cx++];
				UpdateDate = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				UpdateTime = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);

			} catch (Exception ex) {
				Bf.writeLog(APP_TAG, "CallUpdateResponse.ToFields(resData=" + resData + ")", ex);
			}
		}
    }

	// -----------------------------------
	// 呼び出しプッシュ
	// -----------------------------------
	public class CallPush
	{
	    public int Floor = 0;
		public String FloorName = "";
		public int Table = 0;
		public String TableName = "";
		public int OrderNo = 0;
		public int CallMode = 0;      // 0:呼出ﾓｰﾄﾞ有効時追加 / 1:蓄積ﾓｰﾄﾞ有効時追加 / 2:処理済
		public int CallDate = 0;
		public int CallTime = 0;
        public int CallCount = 0;     // 蓄積ﾓｰﾄﾞ時の呼び出し状況 / 1:1回目 / 2:2回目 / 3:3回目 / 0:処理済
		public int UpdateDate = 0;
		public int UpdateTime = 0;
		/**
		 * Fills a call notification from one line of 11 columns in declaration order. FloorName
		 * and TableName are kept as text; the other columns go through Bf.toInt32.
		 */
		public void toFields(String resData)
		{
			try {
				int cx = 0;

				String[] fields = resData.split("\t");

			    Floor = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				FloorName = fields.length == cx ? "" : fields[cx++];
			    Table = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				TableName = fields.length == cx ? "" : fields[cx++];
				OrderNo = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				CallMode = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				CallDate = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				CallTime = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				CallCount = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				UpdateDate = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				UpdateTime = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);

			} catch (Exception ex) {
				Bf.writeLog(APP_TAG, "CallPush.ToFields(resData=" + resData + ")", ex);
			}
		}

	}

	// ----------------------------------------------------
	// 呼び出しリスト取得リクエスト
	// ----------------------------------------------------
	public class CallListRequest
	{
		public String IPAddress = "";
		public int Filler1 = 0;
		public int Filler2 = 0;
		public int Filler3 = 0;
		public int Filler4 = 0;
		public String FillerX1 = "";
		public String FillerX2 = "";
		public String FillerX3 = "";
		public String FillerX4 = "";

		/**
		 * Sends only the IP address and the eight filler columns, 9 columns in all.
		 */
		public String toText()
		{
			String reqData = "";

			try
			{
				reqData += IPAddress;
				reqData += "\t" + Filler1;
				reqData += "\t" + Filler2;
				reqData += "\t" + Filler3;
				reqData += "\t" + Filler4;
				reqData += "\t" + FillerX1;
				reqData += "\t" + FillerX2;
				reqData += "\t" + FillerX3;
				reqData += "\t" + FillerX4;
				
			}
			catch (Exception ex)
			{
				Bf.writeLog(APP_TAG, "CallListRequest.ToText()", ex);
			}

			return reqData;
		}
	}

    // ----------------------------------------------------
    // 呼び出しリスト取得レスポンス
    // ----------------------------------------------------
    public class CallListResponse
    {
        public int Status = 0;
        public String Message = "";
        public int Date = 0;
        public int Time = 0;
        public int ShopStatus = 0;
        public String Param1 = "";
        public String Param2 = "";
        public String Param3 = "";
        public String Param4 = "";
        public String Param5 = "";
        public String Param6 = "";
        public String Param7 = "";
        public String Param8 = "";
        public int UpdateDate = 0;
        public int UpdateTime = 0;
        public int CallCount = 0;
        /**
         * Sized from the clamped CallCount in toFields.
         */
        public CallInfo[] Call = new CallInfo[0];

        /**
         * One call entry is seven consecutive columns, on the same line as the header.
         */
        public class CallInfo
        {
            public int Floor = 0;
            public int Table = 0;
            public String TableName = "";
            public int OrderNo = 0;
            public int CallMode = 0;
            public int CallDate = 0;
            public int CallTime = 0;
        }

		/**
		 * Reads 15 header columns, a call count, then seven columns per call, all from one
		 * tab-separated line.
		 */
		public void toFields(String resData)
		{
			try {

				int cx = 0;
				String[] fields = resData.split("\t");

				Status = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				Message = fields.length == cx ? "" : fields[cx++];
				Date = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				Time = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				ShopStatus = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				Param1 = fields.length == cx ? "" : fields[cx++];
				Param2 = fields.length == cx ? "" : fields[cx++];
				Param3 = fields.length == cx ? "" : fields[cx++];
				Param4 = fields.length == cx ? "" : fields[cx++];
				Param5 = fields.length == cx ? "" : fields[cx++];
				Param6 = fields.length == cx ? "" : fields[cx++];
				Param7 = fields.length == cx ? "" : fields[cx++];
				Param8 = fields.length == cx ? "" : fields[cx++];
				UpdateDate = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				UpdateTime = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				// Clamped to the remaining columns, not the remaining calls. With 8 columns left,
				// a count of 3 yields 3 entries: the first is read fully, the second takes the
				// last column for Floor and defaults the rest, and the third is all defaults.
				CallCount = fields.length == cx ? 0 : boundedCount(Bf.toInt32(fields[cx++]), fields.length - cx);

				Call = new CallInfo[CallCount];
				// cx2 indexes the calls because cx is already the column cursor.
				for (int cx2 = 0; cx2 < CallCount; cx2++)
				{
					Call[cx2] = new CallInfo();
					Call[cx2].Floor = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					Call[cx2].Table = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					Call[cx2].TableName = fields.length == cx ? "" : fields[cx++];
					Call[cx2].OrderNo = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					Call[cx2].CallMode = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					Call[cx2].CallDate = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					Call[cx2].CallTime = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				}

			} catch (Exception ex) {
				Bf.writeLog(APP_TAG, "CallListResponse.ToFields(resData=" + resData + ")", ex);
			}
		}
	}

	// --------------------------------------
	// テーブルロックリクエスト
	// --------------------------------------
	public class TableLockRequest
	{
	    public String IPAddress = "";
	    public int Mode = 0;      // 1:ﾛｯｸ / 2:解除 / 3:移動
	    public int FloorNo = 0;
	    /**
	     * Table and OldTable are strings and are sent exactly as given.
	     */
	    public String Table = "";
	    public String OldTable = "";

		/**
		 * Five columns: IPAddress, Mode, FloorNo, Table, OldTable. OldTable is written in every
		 * mode.
		 */
		public String toText()
		{
			String reqData = "";

			try
			{
				reqData += IPAddress;
				reqData += "\t" + Mode;
				reqData += "\t" + FloorNo;
				reqData += "\t" + Table;
				reqData += "\t" + OldTable;
			}
			catch (Exception ex)
			{
				Bf.writeLog(APP_TAG, "TableLockRequest.ToText()", ex);
			}

			return reqData;
		}

	}

	// --------------------------------------
	// テーブルロックレスポンス
	// --------------------------------------
	public class TableLockResponse
	{
	    public int Status = 0;
	    public String Message = "";
		/**
		 * Takes Status and Message from the first CRLF line, with ~f restored to newlines in
		 * Message.
		 */
		public void toFields(String resData)
		{
			try
			{
				String[] line = resData.split("\r\n");

				if (line.length > 0)
				{
					int cx = 0;
					String[] fields = line[0].split("\t");

					Status = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					Message = fields.length == cx ? "" : fields[cx++].replace("~f", "\n");
				}
			}
			catch (Exception ex)
			{
				Bf.writeLog(APP_TAG, "TableLockResponse.ToFields(resData=" + resData + ")", ex);
			}
		}
	}

    // ------------------------------------------
    // テーブル処理リクエスト
    // ------------------------------------------
    public class TableHandleRequest
    {
        public String IPAddress = "";
        public int Mode = 0;      // 1:移動 / 2:合流
        public int FloorNo = 0;
        /**
         * Written exactly as set and independent of TableList.size(). toText writes this value and
         * then one column for each list entry, whatever this value is.
         */
        public int TableCount = 0;
        /**
         * Package-private list; each entry contributes one TableNo column, in list order.
         */
        ArrayList<TableHandleRetail> TableList = new ArrayList<TableHandleRetail>();
        /**
         * An inner class of an inner class, so an entry is created through a request instance:
         * request.new TableHandleRetail().
         */
        public class TableHandleRetail {
            public int TableNo;
        }

		/**
		 * Writes IPAddress, Mode, FloorNo and TableCount, then the TableNo of each list entry. For
		 * example, two tables 3 and 7 give four leading columns followed by 3 and 7.
		 */
		public String toText()
		{
			String reqData = "";

			try {
				reqData += IPAddress;
				reqData += "\t" + Mode;
				reqData += "\t" + FloorNo;
				reqData += "\t" + TableCount;
				for (int ix = 0; ix < TableList.size(); ix++) {
					// A null list entry throws on the next line; the catch then returns the text
					// built up to the previous entry.
					TableHandleRetail retail = TableList.get(ix);

					reqData += "\t" + retail.TableNo;
				}

			} catch (Exception ex) {
				Bf.writeLog(APP_TAG, "TableHandleRequest.ToText()", ex);
			}

			return reqData;
		}

    }

    // ------------------------------------------
    // テーブル処理レスポンス
    // ------------------------------------------
    public class TableHandleResponse
    {
        public int Status = 0;
        public String Message = "";
		/**
		 * Reads Status and Message from the first CRLF line; lines after the first are ignored.
		 */
		public void toFields(String resData)
		{
			try
			{
				String[] line = resData.split("\r\n");

				if (line.length > 0)
				{
					int cx = 0;
					String[] fields = line[0].split("\t");

					Status = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					Message = fields.length == cx ? "" : fields[cx++].replace("~f", "\n");
				}
			}
			catch (Exception ex)
			{
				Bf.writeLog(APP_TAG, "TableHandleResponse.ToFields(resData=" + resData + ")", ex);
			}
		}

    }

    // --------------------------------------
    // 配膳リクエスト
    // --------------------------------------
    public class DeliveryRequest
    {
        public String IPAddress = "";
        /**
         * Written as set; toText does not compare it with DeliveryList.size().
         */
        public int DeliveryCount = 0;
        /**
         * Package-private; each entry adds four columns.
         */
        ArrayList<SDeliveryRetail> DeliveryList = new ArrayList<SDeliveryRetail>();
        /**
         * Created through a request instance, request.new SDeliveryRetail(); its int fields start
         * at 0.
         */
        public class SDeliveryRetail
        {
            public int OrderNo;
            public int OrderNo2;
            public int OrderNo3;
            public int DStatus;
        }

		/**
		 * Writes IPAddress and DeliveryCount, then OrderNo, OrderNo2, OrderNo3 and DStatus for
		 * each list entry, so n entries give 2 + 4n columns.
		 */
		public String toText()
		{
			String reqData = "";

			try
			{
				reqData += IPAddress;
				reqData += "\t" + DeliveryCount;
				for (int ix = 0; ix < DeliveryList.size(); ix++)
				{
					SDeliveryRetail retail = DeliveryList.get(ix);

					reqData += "\t" + retail.OrderNo;
					reqData += "\t" + retail.OrderNo2;
					reqData += "\t" + retail.OrderNo3;
					reqData += "\t" + retail.DStatus;
				}

			}
			catch (Exception ex)
			{
				Bf.writeLog(APP_TAG, "DeliveryRequest.ToText()", ex);
			}

			return reqData;
		}

    }

    // --------------------------------------
    // 配膳レスポンス
    // --------------------------------------
    public class DeliveryResponse
    {
        public int Status = 0;
        public String Message = "";
		/**
		 * Reads only Status and Message, from the first CRLF line.
		 */
		public void toFields(String resData)
		{
			try
			{
				String[] line = resData.split("\r\n");

				if (line.length > 0)
				{
					int cx = 0;
					String[] fields = line[0].split("\t");

					Status = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					Message = fields.length == cx ? "" : fields[cx++].replace("~f", "\n");
				}
			}
			catch (Exception ex)
			{
				Bf.writeLog(APP_TAG, "DeliveryResponse.ToFields(resData=" + resData + ")", ex);
			}
		}

    }

    // --------------------------------------
    // 最新状況問い合わせ要求
    // --------------------------------------
    public class UpdateInfoRequest {
        public int Function = 0;               // 0:Mac登録 / 1:最新状況問い合わせ / 5:クリーンアップ
        public String UserId = "";
        public String Id = "";
        public String IpAddress = "";
        public String Version = "";
        public String Maker = "";
        public String Model = "";
        public String OS = "";
        public String DeviceMemo = "";
        public String FillerX1 = "";          // 可変ID
        public String FillerX2 = "";
        public String FillerX3 = "";
        public String FillerX4 = "";
        public String FillerX5 = "";
        public String FillerX6 = "";
        public String FillerX7 = "";
        public String FillerX8 = "";

		/**
		 * Writes 17 columns starting with Function rather than an IP address; IpAddress is the
		 * fourth column.
		 */
		public String toText()
		{
			String reqData = "";

			try {
				reqData += Function;
				reqData += "\t" + UserId;
				reqData += "\t" + Id;
				reqData += "\t" + IpAddress;
				reqData += "\t" + Version;
				reqData += "\t" + Maker;
				reqData += "\t" + Model;
				reqData += "\t" + OS;
				reqData += "\t" + DeviceMemo;
				reqData += "\t" + FillerX1;
				reqData += "\t" + FillerX2;
				reqData += "\t" + FillerX3;
				reqData += "\t" + FillerX4;
				reqData += "\t" + FillerX5;
				reqData += "\t" + FillerX6;
				reqData += "\t" + FillerX7;
				reqData += "\t" + FillerX8;

			} catch (Exception ex) {
				Bf.writeLog(APP_TAG, "UpdateInfoRequest.ToText()", ex);
			}

			return reqData;
		}

    }

    // --------------------------------------
    // 最新状況問い合わせ応答
    // --------------------------------------
    public class UpdateInfoResponse {
        public int Status = 0;
        public String Message = "";
        public String Version = "";
        public int ReleaseDate = 0;
        public String ReleaseMemo = "";
        public String ReleaseUrl = "";
        public String WebUrl = "";
        public String DLPath = "";
        public String DLFileName = "";
        public String FillerX1 = "";            // 確認用web通知URL
        public String FillerX2 = "";            // 可変ID
        /**
         * ServerIP takes the column between FillerX2 and FillerX4.
         */
        public String ServerIP = "";
        public String FillerX4 = "";
        public String FillerX5 = "";
        public String FillerX6 = "";
        public String FillerX7 = "";
        public String FillerX8 = "";
        public int AutoUpdate = 0;               // 0:自動ｱｯﾌﾟﾃﾞｰﾄ許可しない / 1:自動アップデート許可する

		/**
		 * Reads 18 columns from the first CRLF line. Every text column, URLs and ServerIP
		 * included, has ~f turned into a newline, and AutoUpdate is the last column.
		 */
		public void toFields(String resData) {
			try {
				String[] line = resData.split("\r\n");

				if (line.length > 0) {
					int cx = 0;
					String[] fields = line[0].split("\t");

					Status = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					Message = fields.length == cx ? "" : fields[cx++].replace("~f", "\n");
					Version= fields.length == cx ? "" : fields[cx++].replace("~f", "\n");
					ReleaseDate = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					ReleaseMemo = fields.length == cx ? "" : fields[cx++].replace("~f", "\n");
					ReleaseUrl = fields.length == cx ? "" : fields[cx++].replace("~f", "\n");
					WebUrl = fields.length == cx ? "" : fields[cx++].replace("~f", "\n");
					DLPath = fields.length == cx ? "" : fields[cx++].replace("~f", "\n");
					DLFileName = fields.length == cx ? "" : fields[cx++].replace("~f", "\n");
					FillerX1 = fields.length == cx ? "" : fields[cx++].replace("~f", "\n");
					FillerX2 = fields.length == cx ? "" : fields[cx++].replace("~f", "\n");
					ServerIP = fields.length == cx ? "" : fields[cx++].replace("~f", "\n");
					FillerX4 = fields.length == cx ? "" : fields[cx++].replace("~f", "\n");
					FillerX5 = fields.length == cx ? "" : fields[cx++].replace("~f", "\n");
					FillerX6 = fields.length == cx ? "" : fields[cx++].replace("~f", "\n");
					FillerX7 = fields.length == cx ? "" : fields[cx++].replace("~f", "\n");
					FillerX8 = fields.length == cx ? "" : fields[cx++].replace("~f", "\n");
					AutoUpdate = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);

				}

			} catch (Exception ex) {
				Bf.writeLog(APP_TAG, "UpdateInfoResponse.ToFields(resData=" + resData + ")", ex);
			}
		}

    }

    // --------------------------------------
    // タブレットアップデートリクエスト
    // --------------------------------------
    public class SUpdateRequest {
        public int ExecUser = 0;
        public String Memo = "";
        public int Load = 0;                   // 1:POS設定フォルダのSTAFFORS3.INIを読込する / 2:旧バージョンからのアップグレードファイルとして読み込む / それ以外:読込しない
        public int Table = 0;                  // 0:テーブル一覧を読み込まない / 1:テーブル一覧を読み込む
        public String Key = "";
        public int QueryMode = 0;
        /**
         * Written as set; toText does not count how many of the Query fields are non-empty.
         */
        public int QueryCount = 0;
        public String Query1 = "";
        public String Query2 = "";
        public String Query3 = "";
        public String Query4 = "";
        public String Query5 = "";
        public String Query6 = "";
        public String Query7 = "";
        public String Query8 = "";
        public String FillerX1 = "";
        public String FillerX2 = "";
        public String FillerX3 = "";
        public String FillerX4 = "";
        public String FillerX5 = "";
        public String FillerX6 = "";
        public String FillerX7 = "";
        public String FillerX8 = "";

		/**
		 * Writes 23 columns starting with ExecUser. QueryMode and QueryCount come before the eight
		 * fixed query columns, which are always sent, empty or not.
		 */
		public String toText()
		{
			String reqData = "";

			try
			{
				reqData += ExecUser;
				reqData += "\t" + Memo;
				reqData += "\t" + Load;
				reqData += "\t" + Table;
				reqData += "\t" + Key;
				reqData += "\t" + QueryMode;
				reqData += "\t" + QueryCount;
				reqData += "\t" + Query1;
				reqData += "\t" + Query2;
				reqData += "\t" + Query3;
				reqData += "\t" + Query4;
				reqData += "\t" + Query5;
				reqData += "\t" + Query6;
				reqData += "\t" + Query7;
				reqData += "\t" + Query8;
				reqData += "\t" + FillerX1;
				reqData += "\t" + FillerX2;
				reqData += "\t" + FillerX3;
				reqData += "\t" + FillerX4;
				reqData += "\t" + FillerX5;
				reqData += "\t" + FillerX6;
				reqData += "\t" + FillerX7;
				reqData += "\t" + FillerX8;

			}
			catch (Exception ex)
			{
				Bf.writeLog(APP_TAG, "UpdateRequest.ToText()", ex);
			}

			return reqData;
		}

    }

    // --------------------------------------
    // タブレットアップデートレスポンス
    // --------------------------------------
    public class SUpdateResponse {
        public int Status = 0;
        public String Message = "";
		public void toFields(String resData)
		{
			try
			{
				String[] line = resData.split("\r\n");

				if (line.length > 0)
				{
					int cx = 0;
					String[] fields = line[0].split("\t");

					Status = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					Message = fields.length == cx ? "" : fields[cx++].replace("~f", "\n");
				}
			}
			catch (Exception ex)
			{
				Bf.writeLog(APP_TAG, "UpdateResponse.ToFields(resData=" + resData + ")", ex);
			}
		}


    }

    // --------------------------------------
    // 品切れリクエスト
    // --------------------------------------
    public class GoodsShortageRequest
    {
        public String IPAddress = "";
        public int Mode = 0;
        public int User = 0;
        public int Goods = 0;
        public int GStatus = 0;
        public int LimitCount = 0;
        public int LimitMode = 0;
        public int Filler1 = 0;
        public int Filler2 = 0;
        public int Filler3 = 0;
        public int Filler4 = 0;

		/**
		 * Eleven columns in declaration order, all numeric after the leading IPAddress.
		 */
		public String toText()
		{
			String reqData = "";

			try
			{
				reqData += IPAddress;
				reqData += "\t" + Mode;
				reqData += "\t" + User;
				reqData += "\t" + Goods;
				reqData += "\t" + GStatus;
				reqData += "\t" + LimitCount;
				reqData += "\t" + LimitMode;
				reqData += "\t" + Filler1;
				reqData += "\t" + Filler2;
				reqData += "\t" + Filler3;
				reqData += "\t" + Filler4;

			}
			catch (Exception ex)
			{
				Bf.writeLog(APP_TAG, "GoodsShortageRequest.ToText()", ex);
			}

			return reqData;
		}

    }

    // --------------------------------------
    // 品切れレスポンス
    // --------------------------------------
    public class GoodsShortageResponse
    {
        public int Status = 0;
        public String Message = "";
		/**
		 * Reads Status, then Message with ~f restored, from the first CRLF line; this response has
		 * no other fields.
		 */
		public void toFields(String resData)
		{
			try
			{
				String[] line = resData.split("\r\n");

				if (line.length > 0)
				{
					int cx = 0;
					String[] fields = line[0].split("\t");

					Status = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					Message = fields.length == cx ? "" : fields[cx++].replace("~f", "\n");
				}
			}
			catch (Exception ex)
			{
				Bf.writeLog(APP_TAG, "GoodsShortageResponse.ToFields(resData=" + resData + ")", ex);
			}
		}

    }

    // --------------------------------------
    // エージェントリクエスト
    // --------------------------------------
    public class AgentRequest
    {
        public String IPAddress = "";
        public int Function = 0;
        public int Mode = 0;
        public String DestAddress = "";
        public String DestPrinter = "";
        public String InputData = "";
        public int OrderNo = 0;
        public int OrderNo2 = 0;
        public int OrderNo3 = 0;
        public int OrderStop = 0;
        public int Filler1 = 0;
        public int Filler2 = 0;
        public int Filler3 = 0;
        public int Filler4 = 0;
        public String FillerX1 = "";
        public String FillerX2 = "";
        public String FillerX3 = "";
        public String FillerX4 = "";

		/**
		 * Writes 18 columns in declaration order. InputData and the two destination fields are
		 * free text and are appended unchanged.
		 */
		public String toText()
		{
			String reqData = "";

			try
			{
				reqData += IPAddress;
				reqData += "\t" + Function;
				reqData += "\t" + Mode;
				reqData += "\t" + DestAddress;
				reqData += "\t" + DestPrinter;
				reqData += "\t" + InputData;
				reqData += "\t" + OrderNo;
				reqData += "\t" + OrderNo2;
				reqData += "\t" + OrderNo3;
				reqData += "\t" + OrderStop;
				reqData += "\t" + Filler1;
				reqData += "\t" + Filler2;
				reqData += "\t" + Filler3;
				reqData += "\t" + Filler4;
				reqData += "\t" + FillerX1;
				reqData += "\t" + FillerX2;
				reqData += "\t" + FillerX3;
				reqData += "\t" + FillerX4;

			}
			catch (Exception ex)
			{
				Bf.writeLog(APP_TAG, "AgentRequest.ToText()", ex);
			}

			return reqData;
		}

    }

    // --------------------------------------
    // エージェントユーザーレスポンス
    // --------------------------------------
    public class AgentResponse
    {
        public int Status = 0;
        public String Message = "";
		/**
		 * Reads only Status and Message, from the first CRLF line.
		 */
		public void toFields(String resData)
		{
			try
			{
				String[] line = resData.split("\r\n");

				if (line.length > 0)
				{
					int cx = 0;
					String[] fields = line[0].split("\t");

					Status = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					Message = fields.length == cx ? "" : fields[cx++].replace("~f", "\n");
				}
			}
			catch (Exception ex)
			{
				Bf.writeLog(APP_TAG, "AgentResponse.ToFields(resData=" + resData + ")", ex);
			}
		}

    }

    

    // --------------------------------------
    // 金額計算リクエスト
    // --------------------------------------
    public class PriceComputeRequest
    {
        public String IPAddress = "";
        public int Mode = 0;            // 0:税抜指定 / 1:税込指定
        public int TaxKbn = 0;         
        public int Amount = 0;

		/**
		 * Four columns: IPAddress, Mode, TaxKbn, Amount; Amount is an int, so it is sent as
		 * whole-number text.
		 */
		public String toText()
		{
			String reqData = "";

			try
			{
				reqData += IPAddress;
				reqData += "\t" + Mode;
				reqData += "\t" + TaxKbn;
				reqData += "\t" + Amount;
			}
			catch (Exception ex)
			{
				Bf.writeLog(APP_TAG, "PriceComputeRequest.ToText()", ex);
			}

			return reqData;
		}

    }

    // --------------------------------------
    // 金額計算レスポンス
    // --------------------------------------
    public class PriceComputeResponse
    {
        public int Status = 0;
        public String Message = "";
        public int Mode = 0;
        public int Amount = 0;
		/**
		 * After Status and Message it reads Mode and Amount from the first CRLF line, the same two
		 * values the request sends.
		 */
		public void toFields(String resData)
		{
			try
			{
				String[] line = resData.split("\r\n");

				if (line.length > 0)
				{
					int cx = 0;
					String[] fields = line[0].split("\t");

					Status = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					Message = fields.length == cx ? "" : fields[cx++].replace("~f", "\n");
					Mode = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
					Amount = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				}
			}
			catch (Exception ex)
			{
				Bf.writeLog(APP_TAG, "PriceComputeResponse.ToFields(resData=" + resData + ")", ex);
			}
		}

    }

    // --------------------------------------
    // オーダーエントリリクエスト
    // --------------------------------------
    public static class OrderEntryRequest
    {
        /**
         * This class is static, so it needs no ApiFormat instance. OrderRetail inside it is an
         * inner class, however, and is created through a request: request.new OrderRetail().
         */
        public String IPAddress = "";
        public int Mode = 0;                            // 0:注文登録ﾓｰﾄﾞ / 1:仮注文ﾓｰﾄﾞ
        public int Filler = 0;
        public int OrderNo = 0;
        public int Floor = 0;
        public String TableNo = "";
        public int User = 0;
        public int AdultM = 0;
        public int AdultW = 0;
        public int ChildM = 0;
        public int ChildW = 0;
        public int ComingUser = 0;
        public int ReserveNo = 0;
        public int CustNo = 0;
        public String CustName = "";
        public int Weather = 0;
        public int Temp = 0;
        public int Age = 0;
        public int Client = 0;
        public int LimitCount = 0;
        public int LimitDate = 0;
        public int LimitTime = 0;
        public int Filler1 = 0;
        public int Filler2 = 0;
        public int Filler3 = 0;
        public int Lang = 0;
        /**
         * Written as set in toText; it is not recomputed from Retail.size().
         */
        public int RetailCount = 0;
        /**
         * Package-private list; each entry becomes 27 columns after RetailCount.
         */
        ArrayList<OrderRetail> Retail = new ArrayList<OrderRetail>();
        public class OrderRetail implements Cloneable
        {
                public int Function = 0;
                public int No2 = 0;
                public int No3 = 0;
                public int Goods = 0;
                public String GoodsName = "";
                public int Count = 0;
                public int Zeinuki = 0;
                public int Zeikomi = 0;
                public int TotalZeinuki = 0;
                public int TotalZeikomi = 0;
                public int Request1Count = 0;
                public int Request2Count = 0;
                public int Request3Count = 0;
                public int Request4Count = 0;
                public int Request5Count = 0;
                public int Request6Count = 0;
                public int Request7Count = 0;
                public int Request8Count = 0;
                public int OyaGoods = 0;
                public int OyaGGroup = 0;
                public int SeqNo = 0;
                public int Attr = 0;
                public int Filler1 = 0;
                public int Filler2 = 0;
                public int Filler3 = 0;
                public int Filler4 = 0;
                public String ImageFileName = "";

                /**
                 * Makes a field-by-field copy through Object.clone, which is allowed because the
                 * class implements Cloneable. All fields are ints and Strings, so the copy can be
                 * changed without affecting the source, and it keeps the same enclosing
                 * OrderEntryRequest.
                 */
                @Override
                public OrderRetail clone() throws CloneNotSupportedException
                {			    
                    OrderRetail retail = (OrderRetail) super.clone();
                    return retail;
                }
            }

        /**
         * Builds 27 leading columns, IPAddress through RetailCount, then 27 columns per Retail
         * entry. An order with two entries therefore gives 27 + 54 = 81 columns.
         */
        public String toText()
        {
        	String reqData = "";

        	try
        	{
				reqData += IPAddress;
				reqData += "\t" + Mode;
				reqData += "\t" + Filler;
				reqData += "\t" + OrderNo;
				reqData += "\t" + Floor;
				// TableNo is a String here, unlike the int table numbers of the other requests.
				reqData += "\t" + TableNo;
				reqData += "\t" + User;
				reqData += "\t" + AdultM;
				reqData += "\t" + AdultW;
				reqData += "\t" + ChildM;
				reqData += "\t" + ChildW;
				reqData += "\t" + ComingUser;
				reqData += "\t" + ReserveNo;
				reqData += "\t" + CustNo;
				reqData += "\t" + CustName;
				reqData += "\t" + Weather;
				reqData += "\t" + Temp;
				reqData += "\t" + Age;
				reqData += "\t" + Client;
				reqData += "\t" + LimitCount;
				reqData += "\t" + LimitDate;
				reqData += "\t" + LimitTime;
				reqData += "\t" + Filler1;
				reqData += "\t" + Filler2;
				reqData += "\t" + Filler3;
				reqData += "\t" + Lang;
				reqData += "\t" + RetailCount;
                for (int rx = 0; rx < Retail.size(); rx++)
                {
                    OrderRetail retail = Retail.get(rx);

                    reqData += "\t" + retail.Function;
                    reqData += "\t" + retail.No2;
                    reqData += "\t" + retail.No3;
                    reqData += "\t" + retail.Goods;
                    reqData += "\t" + retail.GoodsName;
                    reqData += "\t" + retail.Count;
                    reqData += "\t" + retail.Zeinuki;
                    reqData += "\t" + retail.Zeikomi;
                    reqData += "\t" + retail.TotalZeinuki;
                    reqData += "\t" + retail.TotalZeikomi;
                    reqData += "\t" + retail.Request1Count;
                    reqData += "\t" + retail.Request2Count;
                    reqData += "\t" + retail.Request3Count;
                    reqData += "\t" + retail.Request4Count;
                    reqData += "\t" + retail.Request5Count;
                    reqData += "\t" + retail.Request6Count;
                    reqData += "\t" + retail.Request7Count;
                    reqData += "\t" + retail.Request8Count;
                    reqData += "\t" + retail.OyaGoods;
                    reqData += "\t" + retail.OyaGGroup;
                    reqData += "\t" + retail.SeqNo;
                    reqData += "\t" + retail.Attr;
                    reqData += "\t" + retail.Filler1;
                    reqData += "\t" + retail.Filler2;
                    reqData += "\t" + retail.Filler3;
                    reqData += "\t" + retail.Filler4;
                    reqData += "\t" + retail.ImageFileName;
                }
        	}
        	catch (Exception ex)
        	{
        		Bf.writeLog(APP_TAG, "OrderEntryRequest.ToText()", ex);
        	}

        	return reqData;
        }

    }

    // --------------------------------------
    // オーダーエントリレスポンス
    // --------------------------------------
    public class OrderEntryResponse
    {
        public int Status = 0;
        public String Message = "";
        /**
         * Created with the response object and used as the enclosing instance of iHead.
         */
        public DBTable dbTable = new DBTable();
        /**
         * A single IHead that toFields fills in place rather than replacing it on each call.
         */
        public DBTable.IHead iHead = dbTable.new IHead();

        /**
         * Reads Status and Message from the first CRLF line. It then hands the same column array
         * and cursor to iHead.toFields for the order header that follows on that line.
         */
        public void toFields(String resData)
        {
            try
            {
                String[] line = resData.split("\r\n");

                if (line.length > 0)
                {
                    int cx = 0;
                    String[] fields = line[0].split("\t");

                    Status = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
                    Message = fields.length == cx ? "" : fields[cx++].replace("~f", "\n");

                    // The cursor this returns is not used, since nothing is read after the header.
                    iHead.toFields(fields, cx);
                }

            }
            catch (Exception ex)
            {
                Bf.writeLog(APP_TAG, "OrderEntryResponse.ToFields(resData=" + resData + ")", ex);
            }
        }

    }

    // --------------------------------------
    // Rx110レスポンス
    // --------------------------------------
    public class Rx110
    {
        public String Transaction = "";
        public String ResultType = "";
        public int ResultCode = 0;
        public String ResultMessage = "";
        public int DetailCount = 0;
        /**
         * A fresh DBTable is created here only to own this IHead, which toFields fills in place.
         */
        public DBTable.IHead Head = new DBTable().new IHead();
        /**
         * Replaced in toFields by an array of DetailCount entries.
         */
        public DBTable.IDetail[] Detail = new DBTable.IDetail[0];
        public int TableUpdate = 0;
        public int ReserveUpdate = 0;
        /**
         * Trans and Query have no initializers and stay null until toFields reaches their columns,
         * so an exception earlier in parsing leaves them null.
         */
        public String Trans;
        public int QueryCount = 0;
        public String[] Query;
        public int SendNo = 0;
        public int Request = 0;
        public int Update = 0;
        /**
         * Reads one tab-separated line in strict sequence: the result columns and DetailCount, the
         * order header, DetailCount detail records, the update flags, Trans, a query count with
         * one column per query, and three closing ints. Each nested record hands back the cursor
         * for the next read.
         */
        public void toFields(String resData)
		{
			try
			{
				int cx = 0;

				String[] fields = resData.split("\t");

				Transaction = fields.length == cx ? "" : fields[cx++];
				ResultType = fields.length == cx ? "" : fields[cx++];
				ResultCode = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				ResultMessage = fields.length == cx ? "" : fields[cx++];
				// DetailCount comes before the header but is clamped here, against every column
				// still left, including the columns the header will consume.
				DetailCount = fields.length == cx ? 0 : boundedCount(Bf.toInt32(fields[cx++]), fields.length - cx);

				// The header columns follow DetailCount directly; the returned cursor marks where
				// the first detail begins.
				cx = Head.toFields(fields, cx);


				// Passes the order number and detail count to Bf.writeLog only when
				// Global.G_LogOutput is 1.
				if (Global.G_LogOutput == 1) Bf.writeLog(APP_TAG, "OrderNo=" + Head.OrderNo + ".DetailCOunt=" + DetailCount);

				// Enclosing instance for the IDetail objects, which are inner classes of DBTable.
				DBTable dbt = new DBTable();
				Detail = new DBTable.IDetail[DetailCount];
				for (int dx = 0; dx < DetailCount; dx++) {
					Detail[dx] = dbt.new IDetail();

					// Each detail reads its own columns and returns the advanced cursor. If a
					// detail consumes a different number of columns than were written for it,
					// every later field shifts.
					cx = Detail[dx].toFields(fields, cx);

					if (Global.G_LogOutput == 1) Bf.writeLog(APP_TAG, dx + "/OrderNo=" + Detail[dx].OrderNo + "-" + Detail[dx].OrderNo2 + "-" + Detail[dx].OrderNo3);

				}

				TableUpdate = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				ReserveUpdate = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);

				Trans = fields.length == cx ? "" : fields[cx++];

				// Clamped against the columns after the count; each query takes exactly one column
				// and is stored without the ^| or <LF> handling used by the download responses.
				QueryCount = fields.length == cx ? 0 : boundedCount(Bf.toInt32(fields[cx++]), fields.length - cx);
				Query = new String[QueryCount];
				for (int qx = 0; qx < QueryCount; qx++) {
					Query[qx] = fields.length == cx ? "" : fields[cx++];
				}

				// SendNo, Request and Update come after the last query column, so a QueryCount
				// that does not match the columns shifts them.
				SendNo = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				Request = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				Update = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);

				if (Global.G_LogOutput == 1)
					Bf.writeLog(APP_TAG, "Trans=" + Trans + "/Update=" + Update + "/Request=" + Request);
			}
			catch (Exception ex)
			{
				Bf.writeLog(APP_TAG, "Rx110.ToFields(resData=" + resData + ")", ex);
			}
		}
    }

    // --------------------------------------
    // Mx161レスポンス
    // --------------------------------------
    public class Mx161
    {
        public String Transaction = "";
        public String ResultType = "";
        public int ResultCode = 0;
        public String ResultMessage = "";
        public int Company;
        public int Shop;
        /**
         * The number of detail records, clamped in toFields.
         */
        public int Count;
        /**
         * The element type is the package-private inner class detail below.
         */
        public detail[] Detail = new detail[0];
        /**
         * Reads seven leading columns, then Count detail records of 17 columns each, all from one
         * tab-separated line. The cursor is passed through each detail's toFields.
         */
        public void toFields(String resData)
		{
			try
			{
				int cx = 0;

				String[] fields = resData.split("\t");

				Transaction = fields.length == cx ? "" : fields[cx++];
				ResultType = fields.length == cx ? "" : fields[cx++];
				ResultCode = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				ResultMessage = fields.length == cx ? "" : fields[cx++];
				Company = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				Shop = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				// Example: a count of 2 with 34 columns left yields two full details. With only 20
				// columns left it still yields 2, and the second detail reads 3 columns and
				// defaults the rest.
				Count = fields.length == cx ? 0 : boundedCount(Bf.toInt32(fields[cx++]), fields.length - cx);

				Detail = new detail[Count];
				for (int dx = 0; dx < Count; dx++)
				{
					Detail[dx] = new detail();
					cx = Detail[dx].toFields(fields, cx);

					// Passes each detail's Name and Status to Bf.writeLog only when
					// Global.G_LogOutput is 1.
					if (Global.G_LogOutput == 1) Bf.writeLog(APP_TAG, dx + "/Name=" + Detail[dx].Name + ".Status=" + Detail[dx].Status);

				}
			}
			catch (Exception ex)
			{
				Bf.writeLog(APP_TAG, "Mx161.ToFields(resData=" + resData + ")", ex);
			}

		}
        /**
         * Package-private. Its fields have no initializers, but toFields assigns every one of
         * them, using 0 or "" once the columns run out.
         */
        class detail
        {
            public int Goods;
            public int GGroup1;
            public int GGroup2;
            public int GGroup3;
            public String Name;
            public int LimitCount;
            public int NowCount;
            public int LimitMode;
            public String Filler1;
            public String Filler2;
            public String Filler3;
            public String Filler4;
            public int Status;
            public int Mode;
            public int TimeKbn;
            public int OrderTimeFrom;
            public int OrderTimeTo;
            /**
             * Reads 17 columns in a column order that differs from the declaration order. Status,
             * Mode and TimeKbn come first, then the three group columns, Goods, the order time
             * range, Name, the limit columns and four text fillers. Returns the cursor after the
             * last column read.
             */
            public int toFields(String[] fields, int cx)
            {
                try
                {
                    Status = fields.length <= cx ? 0 : Bf.toInt32(fields[cx++]);
                    Mode = fields.length <= cx ? 0 : Bf.toInt32(fields[cx++]);
                    TimeKbn = fields.length <= cx ? 0 : Bf.toInt32(fields[cx++]);
                    GGroup1 = fields.length <= cx ? 0 : Bf.toInt32(fields[cx++]);
                    GGroup2 = fields.length <= cx ? 0 : Bf.toInt32(fields[cx++]);
                    GGroup3 = fields.length <= cx ? 0 : Bf.toInt32(fields[cx++]);
                    Goods = fields.length <= cx ? 0 : Bf.toInt32(fields[cx++]);
                    OrderTimeFrom = fields.length <= cx ? 0 : Bf.toInt32(fields[cx++]);
                    OrderTimeTo = fields.length <= cx ? 0 : Bf.toInt32(fields[cx++]);
                    Name = fields.length <= cx ? "" : fields[cx++];
                    LimitCount = fields.length <= cx ? 0 : Bf.toInt32(fields[cx++]);
                    NowCount = fields.length <= cx ? 0 : Bf.toInt32(fields[cx++]);
                    LimitMode = fields.length <= cx ? 0 : Bf.toInt32(fields[cx++]);
                    Filler1 = fields.length <= cx ? "" : fields[cx++];
                    Filler2 = fields.length <= cx ? "" : fields[cx++];
                    Filler3 = fields.length <= cx ? "" : fields[cx++];
                    Filler4 = fields.length <= cx ? "" : fields[cx++];

                }
                catch (Exception ex)
                {
                    Bf.writeLog(APP_TAG, "detail(String[] fields, int cx)", ex);
                }

                // Also reached after an exception, returning the cursor as far as reading got, so
                // the caller continues from there.
                return cx;
            }
        }

    }

    // --------------------------------------
    // ファイルダウンロードリクエスト
    // --------------------------------------
    public class FileDownloadRequest
    {
        public int DLType = 0;
        public String DLFileName = "";
        public int Key1 = 0;
        public int Key2 = 0;
        public int Key3 = 0;
        public int Key4 = 0;
        public String FillerX1 = "";
        public String FillerX2 = "";
        public String FillerX3 = "";
        public String FillerX4 = "";

		/**
		 * Ten columns, starting with DLType and DLFileName, then four int keys and four text
		 * fillers.
		 */
		public String toText() {
			String reqData = "";

			try {
				reqData += DLType;
				reqData += "\t" + DLFileName;
				reqData += "\t" + Key1;
				reqData += "\t" + Key2;
				reqData += "\t" + Key3;
				reqData += "\t" + Key4;
				reqData += "\t" + FillerX1;
				reqData += "\t" + FillerX2;
				reqData += "\t" + FillerX3;
				reqData += "\t" + FillerX4;

			} catch (Exception ex) {
				Bf.writeLog(APP_TAG, "FileDownloadRequest.ToText()", ex);
			}

			return reqData;
		}

	}

    // --------------------------------------
    // 集計リクエスト
    // --------------------------------------
    public class SummaryRequest
    {
        /**
         * No initializer, so an unset Function is sent as 0.
         */
        public int Function;
        public int TKKbn = 0;
        public int DateFrom = 0;
        public int DateTo = 0;
        public int Option1 = 0;
        public int Option2 = 0;
        public String Option3 = "";
        public String Option4 = "";
        public int Filler1 = 0;
        public int Filler2 = 0;
        public int Filler3 = 0;
        public int Filler4 = 0;

		/**
		 * Twelve columns in declaration order, starting with Function rather than an IP address.
		 */
		public String toText()
		{
			String reqData = "";

			try
			{
				reqData += Function;
				reqData += "\t" + TKKbn;
				reqData += "\t" + DateFrom;
				reqData += "\t" + DateTo;
				reqData += "\t" + Option1;
				reqData += "\t" + Option2;
				reqData += "\t" + Option3;
				reqData += "\t" + Option4;
				reqData += "\t" + Filler1;
				reqData += "\t" + Filler2;
				reqData += "\t" + Filler3;
				reqData += "\t" + Filler4;
			}
			catch (Exception ex)
			{
				Bf.writeLog(APP_TAG, "SummaryRequest.ToText()", ex);
			}

			return reqData;
		}
    }

    // --------------------------------------
    // 集計レスポンス
    // --------------------------------------
    public class SummaryResponse
    {
        /**
         * The raw text of each summary entry, one column each; it stays null until toFields runs.
         */
        public String[] Result;
        public int Status = 0;
        public String Message = "";
        public int Date = 0;
        public int Time = 0;
        public int Format = 0;
        public int Key1 = 0;
        public int Key2 = 0;
        public int Count = 0;
        /**
         * The parsed form of Result, index for index.
         */
        public AdjustFormat[] Adjust = new AdjustFormat[0];

        /**
         * The declaration order differs from the order toFields reads, which takes Type first
         * after four skipped items. The money totals are long.
         */
        public class AdjustFormat
        {
            public int AdjustKbn;
            public String AdjustName;
            public int Count;
            public int Filler3;
            public int Filler4;
            public int Filler5;
            public int Filler6;
            public int Filler7;
            public int Filler8;
            public long HKin;
            public int PayCount;
            public long Tax;
            public long TaxLow;
            public long TotalK;
            public long TotalLowN;
            public long TotalN;
            public int Type;
        }

		/**
		 * Reads seven header columns and a count, copies that many columns into Result, then
		 * splits each Result entry on ~ into an AdjustFormat.
		 */
		public void toFields(String resData)
		{
			try
			{
				String[] fields = resData.split("\t");
				int cx = 0;

				Status = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				Message = fields.length == cx ? "" : fields[cx++].replace("~f", "\n");
				Date = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				Time = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				Format = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				Key1 = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				Key2 = fields.length == cx ? 0 : Bf.toInt32(fields[cx++]);
				// Clamped to the columns after the count, with each entry taking one column.
				Count = fields.length == cx ? 0 : boundedCount(Bf.toInt32(fields[cx++]), fields.length - cx);

				Result = new String[Count];
				// Because Count never exceeds the columns left, the cx check never ends this loop
				// before Count entries have been read.
				for (int rx = 0; rx < Count && cx != fields.length; rx++)
				{
					String dummy = fields[cx++];
					if (!dummy.equals("")) {
						Result[rx] = dummy;
					} else {
						Result[rx] = "";
					}
				}

				// One AdjustFormat per Result entry, with the same length and index.
				Adjust = new AdjustFormat[Result.length];
				for (int ax = 0; ax < Result.length; ax++)
				{
					// A null entry still gets an AdjustFormat holding default values (AdjustName
					// null), so Adjust has an object in every slot.
					if (Result[ax] == null) {
						Adjust[ax] = new AdjustFormat();
						continue;
					}

					// Items inside an entry are separated by ~. Trailing empty items are dropped
					// by split, so a short entry leaves its last fields at 0.
					String[] items = Result[ax].split("~");
					int cz = 0;
					// 先頭の4項目は使用しない
					String skip1 = items.length == cz ? "" : items[cz++];
					String skip2 = items.length == cz ? "" : items[cz++];
					String skip3 = items.length == cz ? "" : items[cz++];
					String skip4 = items.length == cz ? "" : items[cz++];

					// The items from the fifth onward fill the record in this order: Type,
					// AdjustKbn, AdjustName, Count, six long amounts, PayCount, and Filler3 to
					// Filler8. Example: "a~b~c~d~2~5~X~3" gives Type 2, AdjustKbn 5, AdjustName X,
					// Count 3 and zeros for the rest.
					Adjust[ax] = new AdjustFormat();
					Adjust[ax].Type = items.length == cz ? 0 : Bf.toInt32(items[cz++]);
					Adjust[ax].AdjustKbn = items.length == cz ? 0 : Bf.toInt32(items[cz++]);
					Adjust[ax].AdjustName = items.length == cz ? "" : items[cz++];
					Adjust[ax].Count = items.length == cz ? 0 : Bf.toInt32(items[cz++]);
					// The amount items go through Bf.toInt64 into long fields; an absent item
					// gives 0L.
					Adjust[ax].TotalK = items.length == cz ? 0L : Bf.toInt64(items[cz++]);
					Adjust[ax].TotalN = items.length == cz ? 0L : Bf.toInt64(items[cz++]);
					Adjust[ax].Tax = items.length == cz ? 0L : Bf.toInt64(items[cz++]);
					Adjust[ax].TotalLowN = items.length == cz ? 0L : Bf.toInt64(items[cz++]);
					Adjust[ax].TaxLow = items.length == cz ? 0L : Bf.toInt64(items[cz++]);
					Adjust[ax].HKin = items.length == cz ? 0L : Bf.toInt64(items[cz++]);
					Adjust[ax].PayCount = items.length == cz ? 0 : Bf.toInt32(items[cz++]);
					Adjust[ax].Filler3 = items.length == cz ? 0 : Bf.toInt32(items[cz++]);
					Adjust[ax].Filler4 = items.length == cz ? 0 : Bf.toInt32(items[cz++]);
					Adjust[ax].Filler5 = items.length == cz ? 0 : Bf.toInt32(items[cz++]);
					Adjust[ax].Filler6 = items.length == cz ? 0 : Bf.toInt32(items[cz++]);
					Adjust[ax].Filler7 = items.length == cz ? 0 : Bf.toInt32(items[cz++]);
					Adjust[ax].Filler8 = items.length == cz ? 0 : Bf.toInt32(items[cz++]);
				}
			}
			catch (Exception ex)
			{
				Bf.writeLog(APP_TAG, "SummaryResponse.ToFields(resData=" + resData + ")", ex);
			}
		}
    }

}
