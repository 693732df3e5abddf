package jp.aldanix.stafforder;

import java.util.ArrayList;

public class DBTable implements Cloneable {

    // オーダーヘッド用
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
        public int FOrderDate = 0;
        public int FOrderTime = 0;
        public int FDeliveryDate = 0;
        public int FDeliveryTime = 0;
        public int UDeliveryDate = 0;
        public int UDeliveryTime = 0;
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

        public int SFlg5 = 0;
        public int SFlg6 = 0;
        public int SFlg7 = 0;
        public int SFlg8 = 0;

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
        /**
         * Field-wise copy. Every field is a primitive or an immutable String, so the copy shares
         * no mutable state, but it keeps the same enclosing DBTable.
         */
        public IHead clone() throws CloneNotSupportedException {
            IHead clone = (IHead) super.clone();
            return clone;
        }

        /**
         * Same as passing a start of 0.
         */
        public int toFields(String resData){
            int cx = 0;
            return toFields(resData,cx);
        }

        public int toFields(String resData, int cx){
            // Fields are tab-separated.
            String[] fields = resData.split("\t");
            return toFields(fields,cx);
        }

    }

    // オーダーディテール用(データ)
    public class IDetail implements Cloneable {
        public int SFlg1 = 0;
        public String SelectData = "";

        ArrayList<IDetailSelect> iSelect = new ArrayList<>();

        /**
         * Replaces iSelect with a new list on each call, rather than appending to it.
         */
        public void SplitSelectData(){
            iSelect = SplitSelectData(SelectData);
        }

        /**
         * Parses "code/value:count,value:count,..." into one entry per pair. The code before the
         * slash selects the names from codebook 180. Null or empty input returns an empty list and
         * is logged only when G_LogOutput is 1.
         */
        public ArrayList<IDetailSelect> SplitSelectData(String selectData){
            ArrayList<IDetailSelect> select = new ArrayList<>();
            try{
                if(selectData == null || selectData.equals("")) {
                    if(Global.G_LogOutput==1)Bf.writeLog("DBTable","IDetail.SplitSelectData(selectData=null)");
                    return select;
                }

                String[] wDummy = selectData.split("/");
                String[] wText = wDummy[1].split(",");
                DBTable.ICodebook iCodebook = DBInMemory.getCodebook(180,Bf.toInt32(wDummy[0]));
                String[] wNamex = iCodebook.X1.split("/");

                for (int i=0; i < wText.length; i++){
                    String[] wValue = wText[i].split(":");

                    // Skips empty pairs, such as the one a trailing comma leaves.
                    if(wValue.length < 1 || wValue[0] == null || wValue[0].equals("")) continue;

                    IDetailSelect work = new IDetailSelect();
                    work.Code = Bf.toInt32(wDummy[0]);
                    work.Value = Bf.toInt32(wValue[0]);
                    work.Count = Bf.toInt32(wValue[1]);

                    // Values are 1-based positions in the slash-separated codebook names. Each
                    // name holds comma-separated language variants, picked by LangIndex. Every "B"
                    // is then removed from the chosen name.
                    String[] wName = wNamex[work.Value-1].split(",");
                    work.Name = wName[Global.Self.LangIndex].replace("B","");

                    select.add(work);
                }
            }catch (Exception ex){
                Bf.writeLog("DBTable","IDetail.SplitSelectData(selectData="+selectData+")",ex);
            }

            return select;
        }

        /**
         * Each decimal digit of SFlg1, zero-padded to eight places, is one flag, read left to
         * right. For example, SFlg1 = 1000011 gives "01000011": OPrint, DrinkFirst and EatFirst
         * are 1 and the rest are 0. Only the leading eight digits are read, so a longer value
         * shifts every flag.
         */
        public IDetailPrint SplitPrintArea(){
            IDetailPrint select = new IDetailPrint();
            try{
                String newMark = String.format("%08d",SFlg1);

                select.SPrint = Bf.toInt32(newMark.substring(0,1));
                select.OPrint = Bf.toInt32(newMark.substring(1,2));
                select.Filler1 = Bf.toInt32(newMark.substring(2,3));
                select.Discount = Bf.toInt32(newMark.substring(3,4));
                select.Filler3 = Bf.toInt32(newMark.substring(4,5));
                select.Filler4 = Bf.toInt32(newMark.substring(5,6));
                select.DrinkFirst = Bf.toInt32(newMark.substring(6,7));
                select.EatFirst = Bf.toInt32(newMark.substring(7,8));

            }catch (Exception ex){
                Bf.writeLog("DBTable","IDetail.SplitPrintArea",ex);
            }
            return select;
        }
    }

    public class IDetailPrint implements Cloneable {
        public int SPrint = 0;
        public int OPrint = 0;
        public int Filler1 = 0;
        public int Discount = 0;
        public int Filler3 = 0;
        public int Filler4 = 0;
        public int DrinkFirst = 0;
        public int EatFirst = 0;

        public IDetailPrint clone() throws CloneNotSupportedException {
            IDetailPrint clone = (IDetailPrint) super.clone();
            return clone;
        }
    }

    public static class IDetailSelect implements Cloneable {
        public int Code;
        public int Value;
        public int Count;
        public boolean Display;

        public String Name;
        public String FillerX1;
        public String FillerX2;
        public String FillerX3;

        public IDetailSelect clone() throws CloneNotSupportedException {
            IDetailSelect clone = (IDetailSelect) super.clone();
            return clone;
        }
    }

}
