package jp.aldanix.stafforder;

public class DBTable implements Cloneable{

    //Codebook
    public class ICodebook implements Cloneable {
    	public int Recid;
    	public int Company;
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


        /**
         * Reads 41 columns from aFields, starting at index cx, and returns the index just past the
         * last column read, so the caller can keep parsing from there. For example, cx=5 with 50
         * fields returns 46.
         */
        public int toFields(String aData, String[] aFields, int cx) {
            try {
                // The assignment order is the column order of the data, so adding, removing or
                // reordering a line shifts every later field.
                if (aFields.length > cx) { this.Recid = Bf.toInt32(aFields[cx++]); } else { this.Recid = 0; }
                if (aFields.length > cx) { this.Company = Bf.toInt32(aFields[cx++]); } else { this.Company = 0; }
                if (aFields.length > cx) { this.Key1 = Bf.toInt32(aFields[cx++]); } else { this.Key1 = 0; }
                if (aFields.length > cx) { this.Key2 = Bf.toInt32(aFields[cx++]); } else { this.Key2 = 0; }
                if (aFields.length > cx) { this.Name = aFields[cx++]; } else { this.Name = ""; }
                if (aFields.length > cx) { this.Name2 = aFields[cx++]; } else { this.Name2 = ""; }
                if (aFields.length > cx) { this.Namex = aFields[cx++]; } else { this.Namex = ""; }
                if (aFields.length > cx) { this.InputStop = Bf.toInt32(aFields[cx++]); } else { this.InputStop = 0; }
                if (aFields.length > cx) { this.Display = Bf.toInt32(aFields[cx++]); } else { this.Display = 0; }
                if (aFields.length > cx) { this.Color = aFields[cx++]; } else { this.Color = ""; }
                if (aFields.length > cx) { this.X1 = aFields[cx++]; } else { this.X1 = ""; }
                if (aFields.length > cx) { this.X2 = aFields[cx++]; } else { this.X2 = ""; }
                if (aFields.length > cx) { this.X3 = aFields[cx++]; } else { this.X3 = ""; }
                if (aFields.length > cx) { this.X4 = aFields[cx++]; } else { this.X4 = ""; }
                if (aFields.length > cx) { this.Lang1 = aFields[cx++]; } else { this.Lang1 = ""; }
                if (aFields.length > cx) { this.Lang2 = aFields[cx++]; } else { this.Lang2 = ""; }
                if (aFields.length > cx) { this.Lang3 = aFields[cx++]; } else { this.Lang3 = ""; }
                if (aFields.length > cx) { this.Lang4 = aFields[cx++]; } else { this.Lang4 = ""; }
                if (aFields.length > cx) { this.N1 = Bf.toInt32(aFields[cx++]); } else { this.N1 = 0; }
                if (aFields.length > cx) { this.N2 = Bf.toInt32(aFields[cx++]); } else { this.N2 = 0; }
                if (aFields.length > cx) { this.N3 = Bf.toInt32(aFields[cx++]); } else { this.N3 = 0; }
                if (aFields.length > cx) { this.N4 = Bf.toInt32(aFields[cx++]); } else { this.N4 = 0; }
                if (aFields.length > cx) { this.N5 = Bf.toInt32(aFields[cx++]); } else { this.N5 = 0; }
                if (aFields.length > cx) { this.N6 = Bf.toInt32(aFields[cx++]); } else { this.N6 = 0; }
                if (aFields.length > cx) { this.N7 = Bf.toInt32(aFields[cx++]); } else { this.N7 = 0; }
                if (aFields.length > cx) { this.N8 = Bf.toInt32(aFields[cx++]); } else { this.N8 = 0; }
                if (aFields.length > cx) { this.N9 = Bf.toInt32(aFields[cx++]); } else { this.N9 = 0; }
                if (aFields.length > cx) { this.N10 = Bf.toInt32(aFields[cx++]); } else { this.N10 = 0; }
                if (aFields.length > cx) { this.N11 = Bf.toInt32(aFields[cx++]); } else { this.N11 = 0; }
                if (aFields.length > cx) { this.N12 = Bf.toInt32(aFields[cx++]); } else { this.N12 = 0; }
                if (aFields.length > cx) { this.N13 = Bf.toInt32(aFields[cx++]); } else { this.N13 = 0; }
                if (aFields.length > cx) { this.N14 = Bf.toInt32(aFields[cx++]); } else { this.N14 = 0; }
                if (aFields.length > cx) { this.N15 = Bf.toInt32(aFields[cx++]); } else { this.N15 = 0; }
                if (aFields.length > cx) { this.N16 = Bf.toInt32(aFields[cx++]); } else { this.N16 = 0; }
                if (aFields.length > cx) { this.Memo = aFields[cx++]; } else { this.Memo = ""; }
                if (aFields.length > cx) { this.CreateDate = Bf.toInt32(aFields[cx++]); } else { this.CreateDate = 0; }
                if (aFields.length > cx) { this.CreateTime = Bf.toInt32(aFields[cx++]); } else { this.CreateTime = 0; }
                if (aFields.length > cx) { this.CreateUser = Bf.toInt32(aFields[cx++]); } else { this.CreateUser = 0; }
                if (aFields.length > cx) { this.UpdateDate = Bf.toInt32(aFields[cx++]); } else { this.UpdateDate = 0; }
                if (aFields.length > cx) { this.UpdateTime = Bf.toInt32(aFields[cx++]); } else { this.UpdateTime = 0; }
                if (aFields.length > cx) { this.UpdateUser = Bf.toInt32(aFields[cx++]); } else { this.UpdateUser = 0; }
            } catch (Exception ex) {
                // If a conversion throws, the error is logged rather than passed on. Fields before
                // the failing column keep their new values, and later fields keep whatever they
                // held before.
                Bf.writeLog("DBTable", "ICodebook.ToFields(String data, String[] fields, int cx), data=" +
                        aData, ex);
            }
            // After an exception, this is the index just past the column that failed, not the end
            // of the record.
            return cx;
        }

    }

}
