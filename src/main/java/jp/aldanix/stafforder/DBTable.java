package jp.aldanix.stafforder;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public class DBTable implements Cloneable {
    private static final String APP_TAG = "DBTable";

    /**
     * Object.clone makes a shallow copy. DBTable declares no instance fields, so nothing else is
     * copied.
     */
    public DBTable clone() throws CloneNotSupportedException
    {
        DBTable clone = (DBTable) super.clone();

        return clone;
    }

    public boolean update(String table,ContentValues data, String whereClause, String[] whereArgs)
    {
        boolean bq = false;

        SQLiteDatabase db = Global.dbHelper.getWritableDatabase();

        try
        {
            //SQLを実行
            int result = db.update(table, data, whereClause, whereArgs);

            //結果がエラーの場合
            if (result == -1)
            {
                bq = false;
            }
            else
            {
                bq = true;
            }
        }
        finally
        {
            // Each call opens the database and closes it here, whatever the outcome.
            db.close();
        }

        return bq;
    }


    public boolean execSQL(String sql)
    {
        boolean bq = false;

        SQLiteDatabase db = Global.dbHelper.getWritableDatabase();

        try
        {
            //トランザクション開始
            db.beginTransaction();
            try
            {
                //SQLを実行
                db.execSQL(sql);
                //処理完了
                db.setTransactionSuccessful();
            }
            finally
            {
                //トランザクションの終了
                db.endTransaction();
            }

            // This runs only after endTransaction has returned without throwing.
            bq = true;

            Bf.writeLog(APP_TAG, "execSQL.Complete.sql=" + sql);
        }
        catch(Exception e)
        {
            // On any failure the result is whatever Bf.writeLog returns, not a fixed false.
            bq = Bf.writeLog(APP_TAG, "execSQL.Error.sql=" + sql, e);
        }

        return bq;
    }


    //多言語マスタクラス
    public class ILanguages implements Cloneable {
        public int Recid;
        public int Company;
        public int Key1;
        public int Key2;
        public String CName;
        public String CName2;
        public String CNamex;

        public int InputStop;
        public int Display;
        public String Color;
        public String X1;
        public String X2;
        public String X3;
        public String X4;
        public String Lang1;   //文字列1
        public String Lang2;   //文字列2
        public String Lang3;   //文字列3
        public String Lang4;   //文字列4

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
         * This is a shallow copy. The String fields are immutable, so the copy can be reassigned
         * without touching the original. Being an inner class, the copy keeps the same enclosing
         * DBTable.
         */
        public ILanguages clone() throws CloneNotSupportedException
        {
            ILanguages clone = (ILanguages) super.clone();

            return clone;
        }

        public int toFields(String value)
        {
            // Parsing always starts at the first column here.
            int index = 0;

            return toFields(value, index);
        }

        public int toFields(String value,int from)
        {
            value = Bf.CharPack(value, false);
            // String.split drops trailing empty strings, so trailing empty columns count as
            // missing and get the defaults below.
            String[] listValue = value.split("\t");

            return toFields(listValue,from);
        }

        // 数値項目は変換前に位置を進めるので、変換に失敗しても返す位置はその項目の次になる
        public int toFields(String[] listValue,int from)
        {
            int index = from;

            try
            {
                // A column beyond the end of the array gives 0 for numbers and "" for strings. For
                // example, a 10-cell array from 0 fills the first ten fields, defaults the other
                // 31 and returns 10.
                if(listValue.length <= index)
                {Recid = 0;} else
                {
                    Recid = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {Company = 0;} else
                {
                    Company = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {Key1 = 0;} else
                {
                    Key1 = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {Key2 = 0;} else
                {
                    Key2 = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {CName = "";} else
                {
                    // String columns are stored as given, so an empty cell stays an empty string,
                    // the same as a missing one.
                    CName = listValue[index];
                    index++;
                }

                if(listValue.length <= index)
                {CName2 = "";} else
                {
                    CName2 = listValue[index];
                    index++;
                }

                if(listValue.length <= index)
                {CNamex = "";} else
                {
                    CNamex = listValue[index];
                    index++;
                }

                if(listValue.length <= index)
                {InputStop = 0;} else
                {
                    InputStop = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {Display = 0;} else
                {
                    Display = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {Color = "";} else
                {
                    Color = listValue[index];
                    index++;
                }

                if(listValue.length <= index)
                {X1 = "";} else
                {
                    X1 = listValue[index];
                    index++;
                }

                if(listValue.length <= index)
                {X2 = "";} else
                {
                    X2 = listValue[index];
                    index++;
                }

                if(listValue.length <= index)
                {X3 = "";} else
                {
                    X3 = listValue[index];
                    index++;
                }

                if(listValue.length <= index)
                {X4 = "";} else
                {
                    X4 = listValue[index];
                    index++;
                }

                if(listValue.length <= index)
                {Lang1 = "";} else
                {
                    Lang1 = listValue[index];
                    index++;
                }

                if(listValue.length <= index)
                {Lang2 = "";} else
                {
                    Lang2 = listValue[index];
                    index++;
                }

                if(listValue.length <= index)
                {Lang3 = "";} else
                {
                    Lang3 = listValue[index];
                    index++;
                }

                if(listValue.length <= index)
                {Lang4 = "";} else
                {
                    Lang4 = listValue[index];
                    index++;
                }

                if(listValue.length <= index)
                {N1 = 0;} else
                {
                    N1 = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {N2 = 0;} else
                {
                    N2 = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {N3 = 0;} else
                {
                    N3 = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {N4 = 0;} else
                {
                    N4 = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {N5 = 0;} else
                {
                    N5 = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {N6 = 0;} else
                {
                    N6 = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {N7 = 0;} else
                {
                    N7 = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {N8 = 0;} else
                {
                    N8 = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {N9 = 0;} else
                {
                    N9 = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {N10 = 0;} else
                {
                    N10 = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {N11 = 0;} else
                {
                    N11 = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {N12 = 0;} else
                {
                    N12 = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {N13 = 0;} else
                {
                    N13 = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {N14 = 0;} else
                {
                    N14 = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {N15 = 0;} else
                {
                    N15 = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {N16 = 0;} else
                {
                    N16 = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {Memo = "";} else
                {
                    Memo = listValue[index];
                    index++;
                }

                if(listValue.length <= index)
                {CreateDate = 0;} else
                {
                    CreateDate = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {CreateTime = 0;} else
                {
                    CreateTime = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {CreateUser = 0;} else
                {
                    CreateUser = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {UpdateDate = 0;} else
                {
                    UpdateDate = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {UpdateTime = 0;} else
                {
                    UpdateTime = Bf.toInt32(listValue[index++]);
                }

                if(listValue.length <= index)
                {UpdateUser = 0;} else
                {
                    UpdateUser = Bf.toInt32(listValue[index++]);
                }

                return index;
            }
            catch(Exception e)
            {
                Bf.writeLog(APP_TAG, "ILanguages.ToFields(String[] fields, int cx)",e);
                return index;
            }

        }
    }

}
