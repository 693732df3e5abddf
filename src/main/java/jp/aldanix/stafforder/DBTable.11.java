package jp.aldanix.stafforder;

public class DBTable implements Cloneable {

    /**
     * This record holds 29 positional values carried as one comma-separated string. Field order
     * must match in both toFields and fieldsToString, because a value is tied to its field by
     * position, not by name.
     */
    public class IGListHeadSelfData implements Cloneable {
        public String Filler1;
        public int Filler2;
        public int Filler3;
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
        public int Filler26;
        public int Filler27;
        public int Filler28;
        public int Filler29;

        @Override
        public DBTable.IGListHeadSelfData clone() throws CloneNotSupportedException {
            DBTable.IGListHeadSelfData ent = (DBTable.IGListHeadSelfData) super.clone();
            return ent;
        }

        /**
         * Parses from the first field, the same as calling toFields(resData, 0).
         */
        public int toFields(String resData) {
            int cx = 0;
            return toFields(resData, cx);
        }

        /**
         * String.split drops trailing empty strings, so "x,1,,," yields only two fields and the
         * rest take their defaults. A comma inside a string value shifts every later field by one.
         * A null resData throws here, outside the try in the overload below.
         */
        public int toFields(String resData, int cx) {
            String[] fields = resData.split(",");
            return this.toFields(fields, cx);
        }

        /**
         * Reads fields in declaration order starting at cx and returns the index after the last
         * one consumed, so a caller can go on parsing the same array. Fields past the end of the
         * array are reset to "" or 0 rather than left unchanged. An empty string input therefore
         * gives Filler1 "" and every int 0.
         */
        public int toFields(String[] fields, int cx) {
            try {

                if (fields.length <= cx) {
                    Filler1 = "";
                } else {
                    Filler1 = fields[cx++];
                }

                if (fields.length <= cx) {
                    Filler2 = 0;
                } else {
                    Filler2 = Bf.toInt32(fields[cx++]);
                }

                if (fields.length <= cx) {
                    Filler3 = 0;
                } else {
                    Filler3 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler4 = 0;
                } else {
                    Filler4 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler5 = 0;
                } else {
                    Filler5 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler6 = 0;
                } else {
                    Filler6 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler7 = 0;
                } else {
                    Filler7 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler8 = 0;
                } else {
                    Filler8 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler9 = 0;
                } else {
                    Filler9 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler10 = 0;
                } else {
                    Filler10 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler11 = 0;
                } else {
                    Filler11 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler12 = 0;
                } else {
                    Filler12 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler13 = 0;
                } else {
                    Filler13 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler14 = 0;
                } else {
                    Filler14 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler15 = 0;
                } else {
                    Filler15 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler16 = 0;
                } else {
                    Filler16 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler17 = 0;
                } else {
                    Filler17 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler18 = 0;
                } else {
                    Filler18 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler19 = 0;
                } else {
                    Filler19 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler20 = 0;
                } else {
                    Filler20 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler21 = 0;
                } else {
                    Filler21 = Bf.toInt32(fields[cx++]);
                }

                if (fields.length <= cx) {
                    ImageL1 = "";
                } else {
                    ImageL1 = fields[cx++];
                }

                if (fields.length <= cx) {
                    ImageL2 = "";
                } else {
                    ImageL2 = fields[cx++];
                }
                if (fields.length <= cx) {
                    ImageL3 = "";
                } else {
                    ImageL3 = fields[cx++];
                }

                if (fields.length <= cx) {
                    Filler25 = 0;
                } else {
                    Filler25 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler26 = 0;
                } else {
                    Filler26 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler27 = 0;
                } else {
                    Filler27 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler28 = 0;
                } else {
                    Filler28 = Bf.toInt32(fields[cx++]);
                }
                if (fields.length <= cx) {
                    Filler29 = 0;
                } else {
                    Filler29 = Bf.toInt32(fields[cx++]);
                }

            } catch (Exception ex) {
                // On an exception the fields not yet reached keep their previous values. The
                // returned index already points past the field whose conversion failed, because
                // cx++ is evaluated before Bf.toInt32 is called.
                Bf.writeLog("DBTable", "IGListHeadSelfData.ToFields(String[] fields, int cx)", ex);
            }
            return cx;
        }

        /**
         * Writes the fields in the same order toFields reads them, so this output can be parsed
         * back. A null String field is written as the text "null" and reads back as that text, not
         * as null.
         */
        public String fieldsToString() {
            String ret = "";
            try {
                ret = ret + Filler1;
                ret = ret + "," + Filler2;
                ret = ret + "," + Filler3;
                ret = ret + "," + Filler4;
                ret = ret + "," + Filler5;
                ret = ret + "," + Filler6;
                ret = ret + "," + Filler7;
                ret = ret + "," + Filler8;
                ret = ret + "," + Filler9;
                ret = ret + "," + Filler10;
                ret = ret + "," + Filler11;
                ret = ret + "," + Filler12;
                ret = ret + "," + Filler13;
                ret = ret + "," + Filler14;
                ret = ret + "," + Filler15;
                ret = ret + "," + Filler16;
                ret = ret + "," + Filler17;
                ret = ret + "," + Filler18;
                ret = ret + "," + Filler19;
                ret = ret + "," + Filler20;
                ret = ret + "," + Filler21;
                ret = ret + "," + ImageL1;
                ret = ret + "," + ImageL2;
                ret = ret + "," + ImageL3;
                ret = ret + "," + Filler25;
                ret = ret + "," + Filler26;
                ret = ret + "," + Filler27;
                ret = ret + "," + Filler28;
                ret = ret + "," + Filler29;
            } catch (Exception ex) {
                Bf.writeLog("DBTable", "IGListHeadSelfData.fieldsToString()", ex);
            }
            return ret;
        }
    }

    /**
     * This header record is parsed from tab-separated text rather than comma-separated text.
     */
    public class IGListHead implements Cloneable {
        public int Recid;
        public int SeqNo;
        public int DKbn;
        public int DLimitCheck;
        public int DLimitCount;
        public String DefaultGoods;
        public int DPercent;
        public int DPrice;
        public int DLine;
        public int DFree;
        public int DFreeMode;
        public int DFreeDiscount;
        public int DFreePercent;
        public int DFreePrice;
        public int DFreeBase;
        public int DTDate;
        public int DFDate;
        public int LimitCode;
        public int LimitMode;
        public int LimitCount;
        public int NowCount;
        public String SelfData;
        public String ListName;
        public String ListLang1;
        public String ListLang2;
        public String ListLang3;
        public String ImageFile;
        public int Filler1;
        public int Filler2;
        public int Filler3;
        public int Filler4;
        public int Attr;
        public int Company;
        public int Goods;
        public int Discount;
        public int UpdateDate;
        public int UpdateTime;
        public int UpdateUser;
        public int CreateDate;
        public int CreateTime;
        public int CreateUser;

        @Override
        public IGListHead clone() throws CloneNotSupportedException {
            IGListHead ent = (IGListHead) super.clone();
            return ent;
        }

        public int toFields(String resData) {
            int cx = 0;
            return toFields(resData, cx);
        }

        public int toFields(String resData, int cx) {
            // The text goes through Bf.CharPack before it is split on tabs. As with the comma
            // form, split drops trailing empty fields.
            String[] fields = Bf.CharPack(resData, false).split("\t");
            return this.toFields(fields, cx);
        }
    }
}
