package jp.aldanix.stafforder;

/**
 * Holder for row types built from tab-separated text.
 */
public class DBTable implements Cloneable{
    /**
     * One record of shop data, filled column by column from tab-separated text. This is a
     * non-static inner class, so an instance needs an enclosing DBTable.
     */
    public class IShop implements Cloneable {
    public int Recid;
    public int Company;
    public int Shop;
    public String ShopName;
    public int ShopGroup;
    public int InputStop;
    public int Actual;
    public int Area;
    public int Attr;
    public String Zip;
    public String Address1;
    public String Address2;
    public String TelD;
    public String TelC;
    public String Fax;
    public int CLimitCode;
    public String BankName1;
    public String BankSitenName1;
    public String BankYokin1;
    public String BankKouza1;
    public String BankMeigi1;
    public String BankName2;
    public String BankSitenName2;
    public String BankYokin2;
    public String BankKouza2;
    public String BankMeigi2;
    public int LastInvoiceNo;
    public int LastSNo1;
    public int LastSNo2;
    public int LastSNo3;
    public int LastSNo4;
    public int Flg1;
    public int Flg2;
    public int SPrint;
    public int Flg4;
    public int Flg5;
    public int OPrint;
    public int Flg7;
    public int Flg8;
    public int Flg9;
    public int TestMode;
    public int Flg11;
    public int Flg12;
    public int Flg13;
    public int Flg14;
    public int Flg15;
    public int Flg16;
    public int SFormat;
    public int DFormat;
    public int OFormat;
    public int KReset;
    public int SStatus;
    public int DPrint2;
    public int Preparation;
    public int Flg24;
    public int Flg25;
    public int ShopCategoly;
    public int Charge;
    public int ChargeRate;
    public int Flg29;
    public int Flg30;
    public int Flg31;
    public int SelfOrderStop;
    public int Lang1;
    public int Lang2;
    public int Lang3;
    public int Lang4;
    public int OpenDate;
    public int OpenTime;
    public int CloseDate;
    public int CloseTime;
    public String Comment1;
    public String Comment2;
    public String Comment3;
    public String Comment4;
    public String Comment5;
    public String Comment6;
    public String Memo;
    public String Color;
    public int Filler1;
    public int Filler2;
    public int StartDate;
    public int StartTime;
    public String ChargeName;
    public String FillerX2;
    public String FillerX3;
    public String BackupDateTime;
    public int CreateDate;
    public int CreateTime;
    public int CreateUser;
    public int UpdateDate;
    public int UpdateTime;
    public int UpdateUser;
        
        /**
         * Object.clone gives a shallow copy: int fields are copied by value, and String fields
         * share the same immutable String objects.
         */
        @Override public IShop clone() throws CloneNotSupportedException {
            IShop obj = null;
            obj = (IShop)super.clone();
            return obj;
        }
        
    //タブ区切り文字列 => Field へ展開する。
        public int toFields(String resData){
            // Reading starts at the first column.
            int cx = 0;
            return toFields(resData, cx);
        }
        /**
         * Parses one record from the given text, starting at column cx. Returns the column index
         * following the last one consumed.
         */
        public int toFields(String resData, int cx){

            // String.split drops trailing empty strings, so a record ending in empty columns
            // yields a shorter array. Those columns then fall into the length checks below and get
            // 0 or "".
            String[]    aries = Bf.CharPack(resData, false).split("\t");

            cx = toFields(aries, cx);

            return cx;
        }
    	//項目が不足する場合は 0 / "" を設定する。
    	public int toFields(String[] resData, int cx){
            try{
                // Assignment order must match the column order of the tab-separated record
                // exactly. Each read advances cx by one, so inserting, removing or reordering a
                // line shifts every later field onto the wrong column.
                Recid     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Company     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Shop     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                ShopName     = (resData.length <= cx) ? "" : resData[cx++];

                ShopGroup     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                InputStop     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Actual     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Area     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Attr     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Zip     = (resData.length <= cx) ? "" : resData[cx++];

                Address1     = (resData.length <= cx) ? "" : resData[cx++];

                Address2     = (resData.length <= cx) ? "" : resData[cx++];

                TelD     = (resData.length <= cx) ? "" : resData[cx++];

                TelC     = (resData.length <= cx) ? "" : resData[cx++];

                Fax     = (resData.length <= cx) ? "" : resData[cx++];

                CLimitCode     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                BankName1     = (resData.length <= cx) ? "" : resData[cx++];

                BankSitenName1     = (resData.length <= cx) ? "" : resData[cx++];

                BankYokin1     = (resData.length <= cx) ? "" : resData[cx++];

                BankKouza1     = (resData.length <= cx) ? "" : resData[cx++];

                BankMeigi1     = (resData.length <= cx) ? "" : resData[cx++];

                BankName2     = (resData.length <= cx) ? "" : resData[cx++];

                BankSitenName2     = (resData.length <= cx) ? "" : resData[cx++];

                BankYokin2     = (resData.length <= cx) ? "" : resData[cx++];

                BankKouza2     = (resData.length <= cx) ? "" : resData[cx++];

                BankMeigi2     = (resData.length <= cx) ? "" : resData[cx++];

                LastInvoiceNo     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                LastSNo1     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                LastSNo2     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                LastSNo3     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                LastSNo4     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Flg1     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Flg2     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                SPrint     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Flg4     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Flg5     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                OPrint     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Flg7     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Flg8     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Flg9     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                TestMode     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Flg11     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Flg12     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Flg13     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Flg14     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Flg15     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Flg16     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                SFormat     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                DFormat     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                OFormat     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                KReset     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                SStatus     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                DPrint2     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Preparation     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Flg24     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Flg25     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                ShopCategoly     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Charge     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                ChargeRate     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Flg29     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Flg30     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Flg31     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                SelfOrderStop     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Lang1     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Lang2     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Lang3     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Lang4     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                OpenDate     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                OpenTime     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                CloseDate     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                CloseTime     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Comment1     = (resData.length <= cx) ? "" : resData[cx++];

                Comment2     = (resData.length <= cx) ? "" : resData[cx++];

                Comment3     = (resData.length <= cx) ? "" : resData[cx++];

                Comment4     = (resData.length <= cx) ? "" : resData[cx++];

                Comment5     = (resData.length <= cx) ? "" : resData[cx++];

                Comment6     = (resData.length <= cx) ? "" : resData[cx++];

                Memo     = (resData.length <= cx) ? "" : resData[cx++];

                Color     = (resData.length <= cx) ? "" : resData[cx++];

                Filler1     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                Filler2     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                StartDate     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                StartTime     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                ChargeName     = (resData.length <= cx) ? "" : resData[cx++];

                FillerX2     = (resData.length <= cx) ? "" : resData[cx++];

                FillerX3     = (resData.length <= cx) ? "" : resData[cx++];

                BackupDateTime     = (resData.length <= cx) ? "" : resData[cx++];

                CreateDate     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                CreateTime     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                CreateUser     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                UpdateDate     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                UpdateTime     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);

                UpdateUser     = (resData.length <= cx) ? 0 : Bf.toInt32(resData[cx++]);
            }catch (Exception e) {
                // cx++ runs before Bf.toInt32 is called, so if a conversion throws, cx already
                // points one past the failing column. Fields after it keep whatever values they
                // held before this call rather than being reset.
                Bf.writeLog("DBTable", "IShop.ToFields(String[] fields, int cx)", e);
            }

            // The result is the start index plus the number of columns consumed, never more than
            // resData.length. For example, cx = 0 with a 3-element array fills Recid, Company and
            // Shop, defaults the rest, and returns 3. A caller can continue reading further
            // columns from the same array at this index.
            return cx;
        }
    
    
    }
}
