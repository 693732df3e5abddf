package jp.aldanix.stafforder;

public class DBTable implements Cloneable {

	/**
	 * Non-static inner class, so creating one needs an enclosing DBTable instance, as in table.new
	 * IShopcode().
	 */
	public class IShopcode implements Cloneable {
		
		public int Recid;
		public int Company;
		public int Shop;
		public int Key1;
		public int Key2;
		public String Name;
		public String Name2;
		public String Namex;
		public int InputStop;
		public int Display;
		public String Color;
		public String X1;
		public String X2;
		public String X3;
		public String X4;
		public String Lang1;
		public String Lang2;
		public String Lang3;
		public String Lang4;
		public int N1;
		public int N2;
		public int N3;
		public int N4;
		public int N5;
		public int N6;
		public int N7;
		public int N8;
		public int N9;
		public int N10;
		public int N11;
		public int N12;
		public int N13;
		public int N14;
		public int N15;
		public int N16;
		public String Memo;
		public int CreateDate;
		public int CreateTime;
		public int CreateUser;
		public int UpdateDate;
		public int UpdateTime;
		public int UpdateUser;
		
		// Reads the fields in order starting at fields[cx]; missing entries become 0 or "". Returns the next index.
		public int toFields(String[] fields, int cx){
			// A null array or a failing conversion is caught and logged, not thrown. Fields after
			// the failure are not assigned and keep their previous values.
			try {
				// The order of these assignments is the column order of the input. Inserting,
				// removing or moving one shifts every later field onto the wrong value.
				if (fields.length > cx) Recid = Bf.toInt32(fields[cx++]); else Recid = 0;
				if (fields.length > cx) Company = Bf.toInt32(fields[cx++]); else Company = 0;
				if (fields.length > cx) Shop = Bf.toInt32(fields[cx++]); else Shop = 0;
				if (fields.length > cx) Key1 = Bf.toInt32(fields[cx++]); else Key1 = 0;
				if (fields.length > cx) Key2 = Bf.toInt32(fields[cx++]); else Key2 = 0;
				if (fields.length > cx) Name = fields[cx++]; else Name = "";
				if (fields.length > cx) Name2 = fields[cx++]; else Name2 = "";
				if (fields.length > cx) Namex = fields[cx++]; else Namex = "";
				if (fields.length > cx) InputStop = Bf.toInt32(fields[cx++]); else InputStop = 0;
				if (fields.length > cx) Display = Bf.toInt32(fields[cx++]); else Display = 0;
				if (fields.length > cx) Color = fields[cx++]; else Color = "";
				if (fields.length > cx) X1 = fields[cx++]; else X1 = "";
				if (fields.length > cx) X2 = fields[cx++]; else X2 = "";
				if (fields.length > cx) X3 = fields[cx++]; else X3 = "";
				if (fields.length > cx) X4 = fields[cx++]; else X4 = "";
				if (fields.length > cx) Lang1 = fields[cx++]; else Lang1 = "";
				if (fields.length > cx) Lang2 = fields[cx++]; else Lang2 = "";
				if (fields.length > cx) Lang3 = fields[cx++]; else Lang3 = "";
				if (fields.length > cx) Lang4 = fields[cx++]; else Lang4 = "";
				if (fields.length > cx) N1 = Bf.toInt32(fields[cx++]); else N1 = 0;
				if (fields.length > cx) N2 = Bf.toInt32(fields[cx++]); else N2 = 0;
				if (fields.length > cx) N3 = Bf.toInt32(fields[cx++]); else N3 = 0;
				if (fields.length > cx) N4 = Bf.toInt32(fields[cx++]); else N4 = 0;
				if (fields.length > cx) N5 = Bf.toInt32(fields[cx++]); else N5 = 0;
				if (fields.length > cx) N6 = Bf.toInt32(fields[cx++]); else N6 = 0;
				if (fields.length > cx) N7 = Bf.toInt32(fields[cx++]); else N7 = 0;
				if (fields.length > cx) N8 = Bf.toInt32(fields[cx++]); else N8 = 0;
				if (fields.length > cx) N9 = Bf.toInt32(fields[cx++]); else N9 = 0;
				if (fields.length > cx) N10 = Bf.toInt32(fields[cx++]); else N10 = 0;
				if (fields.length > cx) N11 = Bf.toInt32(fields[cx++]); else N11 = 0;
				if (fields.length > cx) N12 = Bf.toInt32(fields[cx++]); else N12 = 0;
				if (fields.length > cx) N13 = Bf.toInt32(fields[cx++]); else N13 = 0;
				if (fields.length > cx) N14 = Bf.toInt32(fields[cx++]); else N14 = 0;
				if (fields.length > cx) N15 = Bf.toInt32(fields[cx++]); else N15 = 0;
				if (fields.length > cx) N16 = Bf.toInt32(fields[cx++]); else N16 = 0;
				if (fields.length > cx) Memo = fields[cx++]; else Memo = "";
				if (fields.length > cx) CreateDate = Bf.toInt32(fields[cx++]); else CreateDate = 0;
				if (fields.length > cx) CreateTime = Bf.toInt32(fields[cx++]); else CreateTime = 0;
				if (fields.length > cx) CreateUser = Bf.toInt32(fields[cx++]); else CreateUser = 0;
				if (fields.length > cx) UpdateDate = Bf.toInt32(fields[cx++]); else UpdateDate = 0;
				if (fields.length > cx) UpdateTime = Bf.toInt32(fields[cx++]); else UpdateTime = 0;
				if (fields.length > cx) UpdateUser = Bf.toInt32(fields[cx++]); else UpdateUser = 0;
			}catch(Exception e){
				// When a conversion throws, cx has already moved past the failing entry, because
				// fields[cx++] is evaluated before Bf.toInt32 runs.
				Bf.writeLog("DBTable", "IShopcode.ToFields(String[] fields, int cx)", e);
			}
			// With all 42 entries present from cx = 0 this returns 42, so a caller can read the
			// next record from there. With only 10 entries it returns 10.
			return cx;
		}
	}

}
