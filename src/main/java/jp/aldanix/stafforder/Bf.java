/*
 * Static helper methods for numeric parsing and formatting, full-width text conversion, yyyymmdd
 * and hhmmss integer dates and times, elapsed-time splitting, color and drawable lookup by
 * one-letter code, image loading and down-sampling, snackbars and fade animations. Dates and times
 * travel as plain ints and are zero-padded to text whenever their parts are sliced or formatted.
 * Most methods catch their own exceptions and pass them to writeLog, which appends to a per-day
 * file in the app's files directory and echoes to logcat. They then return a fallback such as 0,
 * "" or a placeholder image. Some results come back through public static fields (elapsed-time
 * parts, image size, image load flag) that hold only the latest call's values, so callers read
 * them right after the call.
 */
package jp.aldanix.stafforder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.CheckBox;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

// 汎用クラス
public class Bf {

    /**
     * Logcat tag and log-file tag for every entry this class writes about its own failures.
     */
    private static final String APP_TAG = "Bf";

    /**
     * Joined with the yyyymmdd value from getSystemDate and ".txt" to name the log file, so each
     * calendar day gets its own file.
     */
    public static final String LogFilePrefix = "Staff_log_";        // ログファイル名の接頭辞

    //=====================================================================================
    //
    //  共通ライブラリ
    //
    //=====================================================================================
    public static String FilesDir = "";                                     // ファイルフォルダー
    /**
     * Rewritten by every writeLog call to the current day's file name before the file is opened,
     * so it holds the name used most recently.
     */
    public static String LogfileName = "";
    /**
     * Set by GetTimeDiff(String, String) to days × 1440 + hours × 60 + minutes, with seconds
     * dropped; a gap of 1 day 1 hour 1 minute 1 second gives 1501.
     */
    public static long GetTimeDiff_Elaps = 0;                               // 差分時間（開始日時、終了日時）単純に分に直したもの
    /**
     * Raw millisecond difference, end minus start, which is negative when the end comes before the
     * start.
     */
    public static long GetTimeDiff_Time = 0;                                // 差分時間（開始日時、終了日時）
    public static long GetTimeDiff_Days = 0;                                // 差分日時（開始日時、終了日時）:Days
    public static int GetTimeDiff_Hours = 0;                                // 差分日時（開始日時、終了日時）：Hours
    public static int GetTimeDiff_Mins = 0;                                 // 差分日時（開始日時、終了日時）：Mins
    public static int GetTimeDiff_Seconds = 0;                              // 差分日時（開始日時、終了日時）：Seconds

    /**
     * Set by imagefileToBitmap: true when a real image file was read, and false when the
     * placeholder was returned or reading failed; read it right after the call.
     */
    public static boolean imagefileToBitmapResult = true;

    /**
     * Pixel dimensions filled in by getImageSize from the file header only; they keep their
     * previous values when getImageSize fails.
     */
    public static int getImageSize_width = 0;
    public static int getImageSize_height = 0;

    // 伝票番号表示
    public static String displayOrderTable() {
        // Builds two lines from the shared order state: the floor and table name, then either the
        // new-slip label when OrderNo is 0 or the six-digit slip number with the head count. For
        // OrderNo 42 with adults 2 + 1 and children 1 + 0, the second line is "No.000042  4名/子".
        // Any exception is logged, and whatever text was built so far is returned.
        String display = "";
        try {
            int guest;           // 人数
            int child;           // 子の数
            display = display + Global.G_FloorName;
            display = display + " ";
            display = display + "卓." + Global.G_TableName;
            display = display + "\n";
            if (Global.G_IHead.OrderNo == 0) {
                display = display + "新規伝票";                       // 1:新規
            } else {
                display = display + "No." + String.format("%06d", Global.G_IHead.OrderNo);      //  伝票番号
                // The guest total sums all four adult and child counts. Children are counted
                // separately only to decide whether the "/子" marker is added, which needs at least
                // one child.
                guest = Global.G_IHead.ComingAdultM + Global.G_IHead.ComingAdultW + Global.G_IHead.ComingChildM + Global.G_IHead.ComingChildW;      // 人数
                child = Global.G_IHead.ComingChildM + Global.G_IHead.ComingChildW;       // 子供人数
                display = display + "  " + String.valueOf(guest) + "名";                            //  人数
                if (child > 0) {
                    display = display + "/子";                   //  子供の有無
                }
            }
        } catch (Exception ex) {
            writeLog(APP_TAG, "DispOrderTable()", ex);
        }
        return display;
    }

    // カンマ区切りの卓番号を分割する
    public static int[] TableSplit(String tables) {
        // Starts as an empty array, so a null input, which throws on replace, still returns a
        // non-null result through the finally block.
        int[] result = {};
        try {
            String[] tablex;
            // Removes the number sign so that entries like "№3" parse. The pieces are split on
            // commas and each is converted by toInt32, which trims spaces and yields 0 for
            // non-numeric text. "№1,№3, 5" gives {1, 3, 5}, while an empty string gives a single 0
            // because splitting it returns one empty piece.
            tables = tables.replace("№", "");
            tablex = tables.split(",");
            result = new int[tablex.length];        // 連番
            for (int i = 0; i < tablex.length; i++) {
                result[i] = toInt32(tablex[i]);        // 卓番号＝数字
            }
        } catch (Exception ex) {
            writeLog(APP_TAG, "TableSplit(String tables=" + tables + ")", ex);
        } finally {
            return result;
        }
    }

    // "'"対策
    // pack = true ; 変換する
    // pack = false; 元に戻す
    public static String CharPack(String stringData, boolean pack) {
        // Null input returns an empty string. Otherwise the replacements run in sequence, and the
        // original text is returned if any of them throws.
        if (stringData == null || stringData == "") {
            return "";
        }
        String workText = stringData;
        try {
            // Packing replaces line feeds, tabs and both apostrophe forms with tilde escapes, so
            // no apostrophe or tab or line feed remains in the packed text. The curly apostrophe
            // becomes "~cc" and the straight one becomes "~c".
            if (pack == true) {
                workText = workText.replace("\n", "~f");
                workText = workText.replace("\t", "~t");
                workText = workText.replace("’", "~cc");
                workText = workText.replace("'", "~c");
            } else {
                // Unpacking must decode "~cc" before "~c"; in the other order "~cc" would become a
                // curly apostrophe followed by a stray "c". Both escapes come back as the curly
                // form, and spellings that use full-width c letters are accepted too.
                workText = workText.replace("~f", "\n");
                workText = workText.replace("~t", "\t");
                workText = workText.replace("~cc", "’");
                workText = workText.replace("~cc", "’");
                workText = workText.replace("~ｃｃ", "’");
                workText = workText.replace("~ｃ", "’");
                workText = workText.replace("~c", "’");
                // Named @…@ tokens are also decoded here, into line breaks, tabs, angle brackets
                // and the full-width ampersand and quote characters. Only unpacking handles these
                // tokens, because packing never produces them.
                workText = workText.replace("@#x0A@", "\r\n");
                workText = workText.replace("@#x08@", "\t");
                workText = workText.replace("@#x0D@", "\n");
                workText = workText.replace("@lt@", "<");
                workText = workText.replace("@gt@", ">");
                workText = workText.replace("@amp@", "＆");
                workText = workText.replace("@quot@", "”");
                workText = workText.replace("@apos@", "'");
                workText = workText.replace("@apos@", "’");
            }
            return workText;
        } catch (Exception ex) {
            writeLog(APP_TAG, "CharPack", ex);
            return stringData;
        }
    }

    // 全角0～9
    public static String toZenkaku(int value) {
        // Formats the number in plain decimal and then applies the string version, so a minus sign
        // stays half-width: -12 becomes "-１２".
        String result = String.valueOf(value);
        result = toZenkaku(result);
        return result;
    }

    // 全角0～9
    public static String toZenkaku(long value) {
        // Takes the same path as the int overload, for long values.
        String result = String.valueOf(value);
        result = toZenkaku(result);
        return result;
    }

    // 半角英数字を全角に変換する
    public static String toZenkaku(String value) {
        // Replaces each half-width digit and ASCII letter with its full-width form, one character
        // per call. The replacements are full-width, so no later pass touches them. Punctuation,
        // spaces and other characters are left as they are. A null value throws on the first
        // replace, is logged, and is returned unchanged.
        String result = value;
        try {
            result = result.replace("0", "０");
            result = result.replace("1", "１");
            result = result.replace("2", "２");
            result = result.replace("3", "３");
            result = result.replace("4", "４");
            result = result.replace("5", "５");
            result = result.replace("6", "６");
            result = result.replace("7", "７");
            result = result.replace("8", "８");
            result = result.replace("9", "９");
            result = result.replace("A", "Ａ");
            result = result.replace("B", "Ｂ");
            result = result.replace("C", "Ｃ");
            result = result.replace("D", "Ｄ");
            result = result.replace("E", "Ｅ");
            result = result.replace("F", "Ｆ");
            result = result.replace("G", "Ｇ");
            result = result.replace("H", "Ｈ");
            result = result.replace("I", "Ｉ");
            result = result.replace("J", "Ｊ");
            result = result.replace("K", "Ｋ");
            result = result.replace("L", "Ｌ");
            result = result.replace("M", "Ｍ");
            result = result.replace("N", "Ｎ");
            result = result.replace("O", "Ｏ");
            result = result.replace("P", "Ｐ");
            result = result.replace("Q", "Ｑ");
            result = result.replace("R", "Ｒ");
            result = result.replace("S", "Ｓ");
            result = result.replace("T", "Ｔ");
            result = result.replace("U", "Ｕ");
            result = result.replace("V", "Ｖ");
            result = result.replace("W", "Ｗ");
            result = result.replace("X", "Ｘ");
            result = result.replace("Y", "Ｙ");
            result = result.replace("Z", "Ｚ");
            result = result.replace("a", "ａ");
            result = result.replace("b", "ｂ");
            result = result.replace("c", "ｃ");
            result = result.replace("d", "ｄ");
            result = result.replace("e", "ｅ");
            result = result.replace("f", "ｆ");
            result = result.replace("g", "ｇ");
            result = result.replace("h", "ｈ");
            result = result.replace("i", "ｉ");
            result = result.replace("j", "ｊ");
            result = result.replace("k", "ｋ");
            result = result.replace("l", "ｌ");
            result = result.replace("m", "ｍ");
            result = result.replace("n", "ｎ");
            result = result.replace("o", "ｏ");
            result = result.replace("p", "ｐ");
            result = result.replace("q", "ｑ");
            result = result.replace("r", "ｒ");
            result = result.replace("s", "ｓ");
            result = result.replace("t", "ｔ");
            result = result.replace("u", "ｕ");
            result = result.replace("v", "ｖ");
            result = result.replace("w", "ｗ");
            result = result.replace("x", "ｘ");
            result = result.replace("y", "ｙ");
            result = result.replace("z", "ｚ");
            return result;
        } catch (Exception ex) {
            writeLog(APP_TAG, "toZenkaku(value=" + value + ")", ex);
        }
        return value;
    }


    // 数値<=>文字列の変換
    // int
    public static int toInt32(String value) {
        // An empty string returns 0 without logging. Null input (which throws on equals),
        // blank-only text (empty after trim), non-numeric text and values beyond the int range are
        // all logged and give 0. " 42 " gives 42.
        try {
            if (value.equals(null) == false && value.equals("") == false) {
                return Integer.parseInt(value.trim());
            }
        } catch (Exception ex) {
            writeLog(APP_TAG, "ToInt32(value=" + value + ")", ex);
        }
        return 0;
    }

    // long
    public static long toInt64(String value) {
        // Follows the same rules as toInt32 over the long range: an empty string gives 0 silently,
        // while null or unparsable input is logged and gives 0.
        try {
            if (value.equals(null) == false && value.equals("") == false) {
                return Long.parseLong(value.trim());
            }
        } catch (Exception ex) {
            writeLog(APP_TAG, "toInt64(value=" + value + ")", ex);
        }
        return 0;
    }

    // double
    public static Double toDouble(String value) {
        // Follows the same rules again for doubles. The return type is a boxed Double, and the
        // fallback is 0.0.
        try {
            if (value.equals(null) == false && value.equals("") == false) {
                return Double.parseDouble(value.trim());
            }
        } catch (Exception ex) {
            writeLog(APP_TAG, "toDouble(value=" + value + ")", ex);
        }
        return 0.0;
    }

    // 編集, Edit Int32
    public static String editInt32(int mode, int value) {
        // Starts empty, so a failure inside the switch returns "" through the finally block.
        String sFormat = "";
        try {
            String num;
            // Digit grouping follows the device's default locale; where the locale groups with
            // commas, 12345 becomes "12,345". Every mode below builds on this string.
            NumberFormat commaFormat = NumberFormat.getNumberInstance();       // 桁区切り付き書式
            num = commaFormat.format(value);                                                // カンマ付き文字列に変換
            // Modes 0 to 4 append a unit word, and modes 1 to 3 switch that word by
            // Global.Self.Languages (5, 21, 22, 23) when Self is set. Modes 10 to 14 use fixed
            // units with the digits made full-width by toNumericToZenkaku, so "12,345" becomes
            // "１２,３４５円" in mode 11 and the comma stays half-width. Unknown modes return the
            // grouped number alone.
            switch (mode) {
                case 0:
                    sFormat = num;
                    break;
                case 1:
                    sFormat = num + "円";
                    // 多言語切替
                    if (Global.Self != null) {
                        if (Global.Self.Languages == 5) {
                            sFormat = num + " yen";
                            break;
                        }
                        if (Global.Self.Languages == 21) {
                            sFormat = num + "엔";
                            break;
                        }
                        if (Global.Self.Languages == 22) {
                            sFormat = num + "日元";
                            break;
                        }
                        if (Global.Self.Languages == 23) {
                            sFormat = num + "日元";
                            break;
                        }
                    }
                    break;
                case 2:
                    sFormat = num + "品";
                    // 多言語切替
                    if (Global.Self != null) {
                        if (Global.Self.Languages == 5) {
                            // Language 5 picks the singular word for values of 1 and below, so 0
                            // and 1 both give "item" and 2 gives "items".
                            if (value <= 1) {
                                sFormat = num + " item";
                            } else {
                                sFormat = num + " items";
                                break;
                            }
                            break;
                        }
                        if (Global.Self.Languages == 21) {
                            sFormat = num + "품";
                            break;
                        }
                        if (Global.Self.Languages == 22) {
                            sFormat = num + "件";
                            break;
                        }
                        if (Global.Self.Languages == 23) {
                            sFormat = num + "件";
                            break;
                        }
                    }
                    break;
                case 3:
                    // Unlike modes 1 and 2, this case has no early breaks, so every language test
                    // runs. The tests are mutually exclusive, so at most one of them replaces the
                    // default unit.
                    sFormat = num + "名";
                    // 多言語切替
                    if (Global.Self != null) {
                        if (Global.Self.Languages == 5) {
                            sFormat = num + "people";
                        }
                        if (Global.Self.Languages == 21) {
                            sFormat = num + "명";
                        }
                        if (Global.Self.Languages == 22) {
                            sFormat = num + "人";
                        }
                        if (Global.Self.Languages == 23) {
                            sFormat = num + "人";
                        }
                    }
                    break;
                case 4:
                    sFormat = num + "人";
                    break;
                case 10:
                    sFormat = toNumericToZenkaku(num) + "件";
                    break;
                case 11:
                    sFormat = toNumericToZenkaku(num) + "円";
                    break;
                case 12:
                    sFormat = toNumericToZenkaku(num) + "品";
                    break;
                case 13:
                    sFormat = toNumericToZenkaku(num) + "名";
                    break;
                case 14:
                    sFormat = toNumericToZenkaku(num) + "人";
                    break;
                default:
                    sFormat = num;
                    break;
            }
        } catch (Exception ex) {
            writeLog(APP_TAG, "editInt32(" + mode + ", " + value + ")", ex);
        } finally {
            return sFormat;
        }
    }

    // システム日取得
    // yyyymmdd
    public static int getSystemDate() {
        // Builds the local date as eight digits (year, month, day) and parses them to an int, so
        // later dates compare as greater numbers. Calendar months start at 0, hence the +1.
        try {
            Calendar cal = Calendar.getInstance();
            int yyyy = cal.get(java.util.Calendar.YEAR);
            int mm = cal.get(java.util.Calendar.MONTH) + 1;         // 月のみ+1
            int dd = cal.get(java.util.Calendar.DAY_OF_MONTH);
            String dateText = String.format("%04d", yyyy) + String.format("%02d", mm) + String.format("%02d", dd);
            return toInt32(dateText);
        } catch (Exception ex) {
            writeLog(APP_TAG, "getSystemDate()", ex);
            return 0;
        }
    }

    // 日付け加算
    public static int dayAdd(int date, int addDays) {
        // When G_LogOutput is 1, the input, the padded text and the result are each logged, which
        // traces every step of the conversion.
        if (Global.G_LogOutput == 1) {
            writeLog(APP_TAG, "dayAdd." + "date=" + date + ".addDays=" + addDays);
        }
        int resultDate = date;
        // Padding to eight digits lets SimpleDateFormat read the yyyyMMdd pattern. If parsing
        // fails, the original date is returned unchanged after logging.
        String workDate = String.format("%08d", date);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            Date dt = sdf.parse(workDate);

            if (Global.G_LogOutput == 1) {
                writeLog(APP_TAG, "dayAdd." + "date=" + workDate + ".addDays=" + addDays);
            }

            Calendar cal = Calendar.getInstance();
            cal.setTime(dt);
            // Calendar.add rolls over month and year boundaries, so adding 1 to the last day of a
            // month gives the first day of the next month. A negative addDays moves backwards.
            cal.add(Calendar.DATE, addDays);
            resultDate = toInt32(sdf.format(cal.getTime()));

            if (Global.G_LogOutput == 1) {
                writeLog(APP_TAG, "dayAdd." + "date=" + resultDate + ".addDays=" + addDays);
            }

        } catch (Exception ex) {
            writeLog(APP_TAG, "dayAdd." + "date=" + date + ".days=" + addDays, ex);
        }
        return resultDate;
    }

    // 日付の取り出し
    // Year
    public static int getDate_year(int date) {
        // Pads to eight digits and then slices characters 0 to 4. Because of the padding, a short
        // value such as 101 reads as year 0 instead of failing on substring.
        int year = toInt32(String.format("%08d", date).substring(0, 4));
        return year;
    }

    // 日付の取り出し
    // Month
    public static int getDate_month(int date) {
        // Reads characters 4 and 5 of the padded yyyymmdd text; getDate_day below reads characters
        // 6 and 7 in the same way.
        int month = toInt32(String.format("%08d", date).substring(4, 6));
        return month;
    }

    // 日付の取り出し
    // Day
    public static int getDate_day(int date) {
        int day = toInt32(String.format("%08d", date).substring(6, 8));
        return day;
    }

    // 時刻の取り出し
    // Hour
    public static int getTime_hour(int time) {
        // Times are hhmmss ints, so leading zeros disappear; padding to six digits restores them.
        // 93005 becomes "093005", which gives hour 9, minute 30 from getTime_minute and second 5
        // from getTime_second.
        int day = toInt32(String.format("%06d", time).substring(0, 2));
        return day;
    }

    // 時刻の取り出し
    // Minute
    public static int getTime_minute(int time) {
        int day = toInt32(String.format("%06d", time).substring(2, 4));
        return day;
    }

    // 時刻の取り出し
    // Second
    public static int getTime_second(int time) {
        int day = toInt32(String.format("%06d", time).substring(4, 6));
        return day;
    }

    // calendar => yyyymmdd
    public static int getDate(Calendar calendar) {
        // The month is shifted from Calendar's 0-based value, and the yyyymmdd int is built from
        // the year, month and day fields.
        int year = calendar.get(java.util.Calendar.YEAR);
        int month = calendar.get(java.util.Calendar.MONTH) + 1;         // 月のみ+1
        int day = calendar.get(java.util.Calendar.DAY_OF_MONTH);
        int hour = calendar.get(java.util.Calendar.HOUR_OF_DAY);
        int minute = calendar.get(java.util.Calendar.MINUTE);
        int second = calendar.get(java.util.Calendar.SECOND);
        String dateText = String.format("%04d", year) + String.format("%02d", month) + String.format("%02d", day);
        return toInt32(dateText);
    }

    // calendar => hhmmss
    public static int getTime(Calendar calendar) {
        // Uses the 24-hour field so that afternoon times stay distinct: 3:05:07 in the afternoon
        // gives 150507.
        int hour = calendar.get(java.util.Calendar.HOUR_OF_DAY);
        int minute = calendar.get(java.util.Calendar.MINUTE);
        int second = calendar.get(java.util.Calendar.SECOND);
        String timeText = String.format("%02d", hour) + String.format("%02d", minute) + String.format("%02d", second);
        return toInt32(timeText);
    }

    // システム時取得
    // hhmmss
    public static int getSystemTime() {
        // Uses the same hhmmss construction as getTime, applied to the current moment, and returns
        // 0 on failure.
        try {
            Calendar cal = Calendar.getInstance();
            int hh = cal.get(java.util.Calendar.HOUR_OF_DAY);
            // HOUR => 時間(12時間表記) ＨＯＵＲ＿ＯＦ＿ＤＡＹ => 時間(24時間表記)
            int mm = cal.get(java.util.Calendar.MINUTE);
            int ss = cal.get(java.util.Calendar.SECOND);
            String timeText = String.format("%02d", hh) + String.format("%02d", mm) + String.format("%02d", ss);
            return toInt32(timeText);
        } catch (Exception ex) {
            writeLog(APP_TAG, "getSystemTime()", ex);
            return 0;
        }
    }

    // 日付編集
    public static String editDate(int mode, int date) {
        // Mode 1 gives yyyy/MM/dd, 11 the kanji year-month-day form, 2 gives MM/dd and 12 the
        // kanji month-day form; any other mode returns an empty string. The value is padded to
        // eight digits first, so the substring positions are fixed.
        try {
            String result = "";
            String workDate = String.format("%08d", date);
            if (mode == 1) {
                result = workDate.substring(0, 4) + "/" + workDate.substring(4, 6) + "/" + workDate.substring(6, 8);
            }
            if (mode == 11) {
                result = workDate.substring(0, 4) + "年" + workDate.substring(4, 6) + "月" + workDate.substring(6, 8) + "日";
            }
            if (mode == 2) {
                result = workDate.substring(4, 6) + "/" + workDate.substring(6, 8);
            }
            if (mode == 12) {
                result = workDate.substring(4, 6) + "月" + workDate.substring(6, 8) + "日";
            }
            return result;
        } catch (Exception ex) {
            writeLog(APP_TAG, "editDate(int mode=" + mode + ", int date=" + date + ")", ex);
        }
        return "";
    }

    // システム日付編集
    public static String editSystemDate(int mode) {
        try {
            String result = "";
            // Uses the same modes as editDate, applied to today's date, plus mode 99 for the raw
            // eight-digit text.
            String workDate = String.format("%08d", getSystemDate());
            if (mode == 1) {
                result = workDate.substring(0, 4) + "/" + workDate.substring(4, 6) + "/" + workDate.substring(6, 8);
            }
            if (mode == 11) {
                result = workDate.substring(0, 4) + "年" + workDate.substring(4, 6) + "月" + workDate.substring(6, 8) + "日";
            }
            if (mode == 2) {
                result = workDate.substring(4, 6) + "/" + workDate.substring(6, 8);
            }
            if (mode == 12) {
                result = workDate.substring(4, 6) + "月" + workDate.substring(6, 8) + "日";
            }
            if (mode == 99) {
                result = workDate;                                // yyyymmdd
            }
            return result;
        } catch (Exception ex) {
            writeLog(APP_TAG, "editSystemDate(int mode=" + mode + ")", ex);
        }
        return "";
    }

    // 時刻編集
    public static String editTime(int mode, int time) {
        try {
            String result = "";
            // Mode 1 gives HH:mm:ss, 11 gives HH:mm, and 19 gives HH:mm with the seconds forced to
            // :00. Modes 2 and 12 are the kanji forms with and without seconds, and other modes
            // return an empty string. 93005 in mode 1 gives "09:30:05".
            String workTime = String.format("%06d", time);
            if (mode == 1) {
                result = workTime.substring(0, 2) + ":" + workTime.substring(2, 4) + ":" + workTime.substring(4, 6);
            }
            if (mode == 11) {
                result = workTime.substring(0, 2) + ":" + workTime.substring(2, 4);
            }
            if (mode == 19) {
                result = workTime.substring(0, 2) + ":" + workTime.substring(2, 4) + ":00";
            }
            if (mode == 2) {
                result = workTime.substring(0, 2) + "時" + workTime.substring(2, 4) + "分" + workTime.substring(4, 6) + "秒";
            }
            if (mode == 12) {
                result = workTime.substring(0, 2) + "時" + workTime.substring(2, 4) + "分";
            }
            return result;
        } catch (Exception ex) {
            writeLog(APP_TAG, "editTime(int mode=" + mode + ", int time=" + time + ")", ex);
        }
        return "";
    }


    // システム時刻編集
    public static String editSystemTime(int mode) {
        try {
            String result = "";
            Calendar cal = Calendar.getInstance();
            // 時刻
            int hh = cal.get(java.util.Calendar.HOUR_OF_DAY);
            // HOUR => 時間(12時間表記) ＨＯＵＲ＿ＯＦ＿ＤＡＹ => 時間(24時間表記)
            int mm = cal.get(java.util.Calendar.MINUTE);
            int ss = cal.get(java.util.Calendar.SECOND);
            int ms = cal.get(java.util.Calendar.MILLISECOND);
            // The working string has nine characters, hhmmss plus three millisecond digits, so
            // mode 0 can show milliseconds; writeLog uses mode 0 for its timestamps. Mode 99
            // returns the nine digits raw.
            String workTime = String.format("%02d", hh) + String.format("%02d", mm) + String.format("%02d", ss) + String.format("%03d", ms);
            if (mode == 0) {
                result = workTime.substring(0, 2) + ":" + workTime.substring(2, 4) + ":" + workTime.substring(4, 6) + "." + workTime.substring(6, 9);
            }
            if (mode == 1) {
                result = workTime.substring(0, 2) + ":" + workTime.substring(2, 4) + ":" + workTime.substring(4, 6);
            }
            if (mode == 11) {
                result = workTime.substring(0, 2) + ":" + workTime.substring(2, 4);
            }
            if (mode == 2) {
                result = workTime.substring(0, 2) + "時" + workTime.substring(2, 4) + "分" + workTime.substring(4, 6) + "秒";
            }
            if (mode == 12) {
                result = workTime.substring(0, 2) + "時" + workTime.substring(2, 4) + "分";
            }
            if (mode == 99) {
                result = workTime;
            }
            return result;
        } catch (Exception ex) {
            writeLog(APP_TAG, "editSystemTime(int mode=" + mode + ")", ex);
        }
        return "";
    }

    // 時間差取得
    public static String GetTimeDiff(int startDate, int startTime) {
        // Turns the start into "yyyy/MM/dd HH:mm:ss" and measures up to the current date and time,
        // keeping the seconds on both sides.
        String startDatex = editDate(1, startDate) + " " + editTime(1, startTime);
        String sysDatex = editDate(1, getSystemDate());
        String sysTimex = editTime(1, getSystemTime());
        String finalDatex = (sysDatex + " " + sysTimex);
        String result = GetTimeDiff(startDatex, finalDatex);
        return result;
    }

    // 時間差取得
    public static String GetTimeDiff(int startDate, int startTime, int endDate, int endTime) {
        // Both ends are formatted with editTime mode 19, which drops their seconds, so the
        // difference comes out in whole minutes.
        String startDatex = editDate(1, startDate) + " " + editTime(19, startTime);
        String finalDatex = (editDate(1, endDate) + " " + editTime(19, endTime));
        String result = GetTimeDiff(startDatex, finalDatex);
        return result;
    }

    // 時間差算出
    public static String GetTimeDiff(String startDateStr, String endDateStr) {
        try {
            // 開始日時から終了日時の間の経過時間を計算する
            long timeDiff = getEpochTime(endDateStr) - getEpochTime(startDateStr);
            // Every result field is reset before the split, so after a failed split only
            // GetTimeDiff_Time holds a value. For an unparsable string getEpochTime returns 0, and
            // the subtraction still runs.
            GetTimeDiff_Elaps = 0L;
            GetTimeDiff_Time = timeDiff;     // 差分時間（開始日時、終了日時）
            GetTimeDiff_Days = 0L;           // 差分日時（開始日時、終了日時）:Days
            GetTimeDiff_Hours = 0;           // 差分日時（開始日時、終了日時）：Hours
            GetTimeDiff_Mins = 0;            // 差分日時（開始日時、終了日時）：Mins
            GetTimeDiff_Seconds = 0;         // 差分日時（開始日時、終了日時）：Seconds
            // Returns the parts as "days hours minutes seconds" separated by single spaces, and
            // computeTimeDiff also stores them in the static fields.
            String result = computeTimeDiff(timeDiff);
            return result;
        } catch (Exception ex) {
            writeLog(APP_TAG, "GetTimeDiff(startDateStr=" + startDateStr + ",endDateStr=" + endDateStr + ")", ex);
        }
        return "";
    }

    /**
     * Splits a millisecond difference by successive division and remainder. 90,061,000 ms gives 1
     * day with 3,661,000 left, then 1 hour with 61,000 left, then 1 minute and 1 second: the
     * result is "1 1 1 1" with 1501 elapsed minutes. Java division truncates toward zero, so a
     * negative difference gives parts that are all negative or zero. Milliseconds below a whole
     * second are discarded.
     */
    private static String computeTimeDiff(long timeDiff) {
        // 各時間単位の定数値
        int ONE_MIN_MILL_SEC_TIME = 60 * 1000;
        int ONE_HOUR_MILL_SEC_TIME = 60 * ONE_MIN_MILL_SEC_TIME;
        // 24 × 3,600,000 is evaluated in int arithmetic (86,400,000, which is within range) and
        // then widened to long.
        long ONE_DAY_MILL_SEC_TIME = 24 * ONE_HOUR_MILL_SEC_TIME;

        try {
            // 時間計算
            long days = timeDiff / ONE_DAY_MILL_SEC_TIME;
            // The remainder after whole days is smaller than one day, so the cast to int cannot
            // overflow.
            int restExceptDays = (int) (timeDiff % ONE_DAY_MILL_SEC_TIME);
            int hours = restExceptDays / ONE_HOUR_MILL_SEC_TIME;
            int restExceptHours = restExceptDays % ONE_HOUR_MILL_SEC_TIME;
            int mins = restExceptHours / ONE_MIN_MILL_SEC_TIME;
            int restExceptMins = restExceptHours % ONE_MIN_MILL_SEC_TIME;
            int seconds = restExceptMins / 1000;
            GetTimeDiff_Days = days;
            GetTimeDiff_Hours = hours;
            GetTimeDiff_Mins = mins;
            GetTimeDiff_Seconds = seconds;
            GetTimeDiff_Elaps = (days * 24 * 60) + (hours * 60 + mins);       // 分毎のトータル
            String result = days + " " + hours + " " + mins + " " + seconds;
            return result;
        } catch (Exception ex) {
            writeLog(APP_TAG, "computeTimeDiff(timeDiff=" + timeDiff + ")", ex);
        }
        return "";
    }

    /**
     * Tries four patterns from most to least precise and returns the first one that parses. The
     * order matters because SimpleDateFormat.parse need not consume the whole string: trying
     * "yyyy/MM/dd" first would accept a full timestamp and drop its time. When every pattern
     * fails, the IllegalArgumentException is caught below and logged, and 0 is returned. Both ends
     * of a difference are parsed in the default time zone.
     */
    private static long getEpochTime(String dateStr) {
        long epochTime = 0;
        try {
            List<SimpleDateFormat> formatters = new ArrayList<SimpleDateFormat>();
            formatters.add(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"));
            formatters.add(new SimpleDateFormat("yyyy/MM/dd HH:mm"));
            formatters.add(new SimpleDateFormat("yyyy/MM/dd HH"));
            formatters.add(new SimpleDateFormat("yyyy/MM/dd"));

            int counter = 0;
            for (SimpleDateFormat formatter : formatters) {
                try {
                    epochTime = formatter.parse(dateStr).getTime();
                    return epochTime;
                } catch (ParseException ex) {
                    counter++;
                    // 書式エラーの場合、次の書式を利用する
                    if (counter >= formatters.size()) {
                        // すべてエラーになった場合、エラーにする
                        throw new IllegalArgumentException("Failed to format the input date", ex);
                    }
                }
            }
        } catch (Exception ex) {
            writeLog(APP_TAG, "getEpochTime(dateStr=" + dateStr + ")", ex);
        }
        return epochTime;
    }

    // Dp をPxに変換
    public static int convertDp2Px(float dp, Context context){
        // Multiplies by the display density and truncates: 16 dp at density 2.0 gives 32 px, and
        // 10.3 dp at 1.5 gives 15.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int)(dp * metrics.density);
    }

    // Sp-Pxの変換
    public static float convertSp2Px(float sp, Context context) {
        // 1sp = Xpx
        float spValue = sp;
        // scaledDensity includes the user's font scale, so the result grows with the system
        // text-size setting; 14 sp at 2.5 gives 35.0.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return spValue * fontScale;
    }

    // Sp-Pxの変換
    public static int convertSp2Px(int sp, Context context) {
        int spValue = sp; // sp単位で指定したいテキストサイズ
        // Does the same conversion but truncates to int: 15 sp at 2.5 gives 37.
        int actualFontSize = (int)(spValue * context.getResources().getDisplayMetrics().scaledDensity);    // scaledDensityを掛けてピクセルの単位に変換
        return actualFontSize;
    }

    // px値からdp値に変換
    public static int convertPx2Dp(int px, Context context){
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Divides by density and truncates, so 33 px at density 2.0 gives 16 dp, and a px to dp to
        // px round trip need not return the starting value.
        return (int)(px / metrics.density);
    }

    // 文字列に含まれている半角数字のみ全角に変換する
    public static String toNumericToZenkaku(String s) {
        // Edits a copy one char at a time, shifting only ASCII digits by 0xFEE0 onto the
        // full-width digit block: '0' (U+0030) becomes '０' (U+FF10). Commas, signs and letters
        // stay half-width. A null s throws in the StringBuilder constructor, which is outside the
        // try.
        StringBuilder sb = new StringBuilder(s);
        char c;
        try {
            for(int i=0; i < s.length();i++) {
                c = s.charAt(i);
                if(c >= 0x30 && c <=0x39) {          // 半角数字の場合
                    sb.setCharAt(i, (char)(c + 0xFEE0));  // 全角に変換
                }
            }
        } catch (Exception ex) {
            writeLog(APP_TAG, "toNumericToZenkaku(s=" + s +")", ex);
        }
        return sb.toString();
    }

    // 文字列に含まれている半角数字のみ全角に変換する
    public static String toNumericToZenkaku(int sx) {
        // The int overload applies the same shift, and a negative number keeps its half-width
        // minus sign.
        String s = String.valueOf(sx);
        StringBuilder sb = new StringBuilder(s);
        char c;
        try {
            for(int i=0; i < s.length();i++) {
                c = s.charAt(i);
                if(c >= 0x30 && c <=0x39) {          // 半角数字の場合
                    sb.setCharAt(i, (char)(c + 0xFEE0));  // 全角に変換
                }
            }
        } catch (Exception ex) {
            writeLog(APP_TAG, "toNumericToZenkaku(s=" + s +")", ex);
        }
        return sb.toString();
    }

    // スペース追加
    public static String SpaceAddZ(String text, int length) {
        // Pads with full-width ideographic spaces up to length chars, so "AB" with length 5 gets
        // three U+3000 spaces. Text that is already that long or longer is returned unchanged. A
        // null text throws on length(), is logged, and null is returned.
        String result=text;
        try {
            int spaceCount=length - text.length();
            if (spaceCount > 0) {
                for (int i=0; i < spaceCount;i++) {
                    result=result + "　";
                }
            }
        } catch (Exception ex) {
            writeLog(APP_TAG, "SpaceAdd(text=" + text + ",length=" + length +")", ex);
        }
        return result;
    }

    //----[ 日付系の処理 ]----

    // 年を加算した日付を取得
    public static Calendar addYear(int addYear){
        // Each add helper shifts the current moment by one field through calendarAdd, using a
        // fresh Calendar and leaving the other fields at zero; addDate(-1) gives this time
        // yesterday.
        return calendarAdd(null, addYear, 0, 0, 0, 0, 0, 0);
    }

    // 月を加算した日付を取得
    public static Calendar addMonth(int addMonth){
        return calendarAdd(null, 0, addMonth, 0, 0, 0, 0, 0);
    }

    // 日付を加算した日付を取得
    public static Calendar addDate(int addDate){
        return calendarAdd(null, 0, 0, addDate, 0, 0, 0, 0);
    }

    // 時を加算した日付を取得
    public static Calendar addHour(int addHour){
        return calendarAdd(null, 0, 0, 0, addHour, 0, 0, 0);
    }

    // 分を加算した日付を取得
    public static Calendar addMinute(int addMinute){
        return calendarAdd(null, 0, 0, 0, 0, addMinute, 0, 0);
    }

    // 秒を加算した日付を取得
    public static Calendar addSecond(int addSecond){
        return calendarAdd(null, 0, 0, 0, 0, 0, addSecond, 0);
    }

    // 引数で指定された加算日を元にCalendar(日付)格納された時間をを変更する
    public static Calendar calendarAdd(Calendar cal, int addYera, int addMonth, int addDate, int addHour, int addMinute, int addSecond, int addMillisecond){

        // Calendar(日付)クラスの操作インスタンスの指定
        if (cal == null) cal = Calendar.getInstance();

        // Calendar(日付)の指定
        cal.add(Calendar.YEAR, addYera);                    // 年の加算日を追加
        // Fields are added largest first, and each add clamps to valid values. Adding one month to
        // the 31st therefore lands on the target month's last day before any days are added, so
        // adding days first could give a different result. A Calendar that is passed in is changed
        // in place, and the same object is returned.
        cal.add(Calendar.MONTH, addMonth);                  // 月の加算日を追加
        cal.add(Calendar.DATE, addDate);                    // 日付の加算日を追加
        cal.add(Calendar.HOUR_OF_DAY, addHour);             // 時の加算日を追加
        cal.add(Calendar.MINUTE, addMinute);                // 分の加算日を追加
        cal.add(Calendar.SECOND, addSecond);                // 秒の加算日を追加
        cal.add(Calendar.MILLISECOND, addMillisecond);      // ミリ秒の加算日を追加

        //指定したCalendar(日付)を返す
        return cal;
    }


    //=====================================================================================
    //
    //  ログファイル保存
    //
    //=====================================================================================
    // ログを出力する
    public static void writeLog(String tag, String s) {
        // Logs at info level by passing a single space as the level, which the three-argument
        // writeLog maps to "I".
        writeLog(tag, " ", s);
    }

    // ログを出力する
    public static void writeLog(String tag, String attr, String s) {
        try {
            // The file name is recomputed on every call, so entries written after midnight go to
            // the next day's file. The file is opened in append mode and closed after a single
            // line.
            LogfileName = LogFilePrefix + String.valueOf(getSystemDate()) + ".txt";
            // ログをファイルへ保存する
            File file = new File(Global.getAppContext().getFilesDir(), LogfileName);
            FileWriter fileWriter = new FileWriter(file, true);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);

            // ログレベルをAndroid側に合わせる
            if (attr.equals("i") || (attr.equals("I"))  || (attr.equals(" "))) {
                attr = "I";
            } else if (attr.equals("e") || (attr.equals("E"))) {
                attr = "E";
            } else if (attr.equals("w") || (attr.equals("W"))) {
                attr = "W";
            }
            // 書き込み
            String str = String.valueOf("");
            // Each line is laid out as level letter, space, "yyyy/MM/dd HH:mm:ss.SSS", tab, tag,
            // dot, message and newline. Lower-case i, e and w, and a single space, are normalised
            // to upper case. Any other level text is written as given and is not echoed to logcat,
            // because only I, E and W reach Log below.
            str = str + attr;
            str = str + " ";
            str = str + editSystemDate(1) + " " + editSystemTime(0);
            str = str + "\t";
            str = str + tag;
            str = str + ".";
            str = str + s;
            str = str + "\n";
            bufferedWriter.append(str);
            bufferedWriter.close();

            if (attr.equals("I")) Log.i(tag, s);
            if (attr.equals("E")) Log.e(tag, s);
            if (attr.equals("W")) Log.w(tag, s);
        } catch (IOException e) {
            // Exceptions raised while logging go only to logcat and are not rethrown to the
            // caller.
            Log.e(APP_TAG, "writeLog IOException", e);
        } catch (Exception e) {
            Log.e(APP_TAG, "writeLog Exception", e);
        }
    }


    // エラー文書き込み
    public static boolean writeLog(String tag, String s, Exception ex) {
        // Sends the exception to logcat first, then appends a block to the day's file. The block
        // holds a line marked "!" with timestamp, tag and message, three section headers, and one
        // stack frame per line. It ends with ex.getMessage(), which a Writer appends as "null"
        // when the exception has no message.
        StackTraceElement[] stacks;
        String item;
        try {
            // ログをファイルへ保存する
            Log.e(tag, s, ex);
            LogfileName = LogFilePrefix + String.valueOf(getSystemDate()) + ".txt";
            File file = new File(Global.getAppContext().getFilesDir(), LogfileName);
            FileWriter fileWriter = new FileWriter(file, true);
            BufferedWriter bufferedWriter = new BufferedWriter( fileWriter );

            String attr = "";
            attr = attr + "!";
            attr = attr + " ";
            attr = attr + editSystemDate(1) + " " + editSystemTime(0);
            attr = attr + "\t";
            attr = attr + tag;
            attr = attr + ".";
            attr = attr + s;
            attr = attr + "\n";
            // 詳細
            attr = attr + "---------------- ex.toString() ----------------------------------------";
            attr = attr + "\n";
            item = ex.toString();
            attr = attr + "\n";
            attr = attr + "---------------- ex.getMessage() --------------------------------------";
            attr = attr + "\n";
            item = ex.getMessage();
            attr = attr + "\n";
            attr = attr + "---------------- ex.getStackTrace() -----------------------------------";
            attr = attr + "\n";
            stacks = ex.getStackTrace();
            for (StackTraceElement element : stacks) {
                attr = attr + element;
                attr = attr + "\n";
            }
            bufferedWriter.append( attr );
            // Exceptionメッセージ記憶
            item = ex.getMessage();
            bufferedWriter.append(item);
            // クローズ
            bufferedWriter.close();
        } catch (IOException e) {
            Log.e(APP_TAG, "writeLog IOException", e);
        } catch (Exception e) {
            Log.e(APP_TAG, "writeLog Exception", e);
        }
        // Always returns false, so callers such as getImageSize can return this call directly as
        // their failure result.
        return false;
    }

    // 色変換
    public static int getColor(String hostColor) {
        // Maps a one-letter code, case-insensitively, to a color resource resolved against the app
        // theme; an empty or unknown code gets the standard text color. "K" is black here, while
        // the drawable overload maps "K" to its gray background.
        Resources res = Global.getAppContext().getResources();
        String hostColorX = hostColor.toUpperCase();     // 大文字
        if (hostColorX.equals("")) return res.getColor(R.color.text_color, Global.getAppContext().getTheme());                  // 標準色
        if (hostColorX.equals("W")) return res.getColor(R.color.white, Global.getAppContext().getTheme());                      // White
        if (hostColorX.equals("K")) return res.getColor(R.color.black, Global.getAppContext().getTheme());                      // Black
        if (hostColorX.equals("B")) return  res.getColor(R.color.blue, Global.getAppContext().getTheme());                      // Blue
        if (hostColorX.equals("V")) return  res.getColor(R.color.violet, Global.getAppContext().getTheme());                       // Violet
        if (hostColorX.equals("M")) return  res.getColor(R.color.magenta, Global.getAppContext().getTheme());                      // Magenta
        if (hostColorX.equals("N")) return  res.getColor(R.color.navy, Global.getAppContext().getTheme());                      // Navy
        if (hostColorX.equals("A")) return  res.getColor(R.color.dodgerblue, Global.getAppContext().getTheme());                      // Dodgerblue
        if (hostColorX.equals("L")) return  res.getColor(R.color.lime, Global.getAppContext().getTheme());                      // Lime
        if (hostColorX.equals("G")) return  res.getColor(R.color.darkgreen, Global.getAppContext().getTheme());                      // Green
        if (hostColorX.equals("O")) return  res.getColor(R.color.coral, Global.getAppContext().getTheme());                       // Coral
        if (hostColorX.equals("S")) return  res.getColor(R.color.brown, Global.getAppContext().getTheme());                       // Brown
        if (hostColorX.equals("R")) return  res.getColor(R.color.red, Global.getAppContext().getTheme());                      // Red
        if (hostColorX.equals("C")) return  res.getColor(R.color.cyan, Global.getAppContext().getTheme());                      // cyan
        if (hostColorX.equals("I")) return  res.getColor(R.color.indigo, Global.getAppContext().getTheme());                // インディゴ
        if (hostColorX.equals("T")) return  res.getColor(R.color.tomato, Global.getAppContext().getTheme());                // tomato
        return res.getColor(R.color.text_color, Global.getAppContext().getTheme());                                                     // 標準色
    }

    // 色変換
    public static Drawable getColor(Context context,String hostColor) {
        try {
            // Unlike the int overload, this trims the code first, so " r " selects red. Each
            // letter picks a background drawable, and an empty or unknown code gets the default
            // item drawable. Null is returned only after an exception has been logged, for example
            // for a null code.
            String hostColorX = hostColor.toUpperCase().trim();      // 大文字
            if (hostColorX.equals("")) return ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item, null);                     // 標準色
            // WHITE
            if (hostColorX.equals("W")) return ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item_white, null);
            // GRAY
            if (hostColorX.equals("K")) return ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item_gray, null);
            // BLUE
            if (hostColorX.equals("B")) return ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item_blue, null);
            // VIOLET
            if (hostColorX.equals("V")) return ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item_violet, null);
            // MAGENTA
            if (hostColorX.equals("M")) return ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item_magenta, null);
            // NAVY
            if (hostColorX.equals("N")) return ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item_navy, null);
            // DODGERBLUE
            if (hostColorX.equals("A")) return ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item_dodgerblue, null);
            // LIME
            if (hostColorX.equals("L")) return ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item_lime, null);
            // GREEN
            if (hostColorX.equals("G")) return ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item_green, null);
            // ORANGE
            if (hostColorX.equals("O")) return ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item_orange, null);
            // saddlebrown
            if (hostColorX.equals("S")) return ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item_saddlebrown, null);
            // RED
            if (hostColorX.equals("R")) return ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item_red, null);
            // CYAN
            if (hostColorX.equals("C")) return ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item_cyan, null);
            // INDIGO
            if (hostColorX.equals("I")) return ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item_indigo, null);
            // tomato
            if (hostColorX.equals("T")) return ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item_tomato, null);
            return ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item, null);
        } catch (Exception ex) {
            writeLog(APP_TAG, "getColor error", ex);
        }
        return null;
    }

    // 色変換 ("R,G,B,A" => ARGB)
    public static int getColorToARGB(String hostColor) {
        try {
            // Null or empty input gives opaque white.
            if (hostColor == null || hostColor.equals("") == true) {
                return Color.parseColor("#ffffff");                              // 標準色
            }
            // The input order is R,G,B,A, but Color.parseColor expects #AARRGGBB, so the fourth
            // field moves to the front. Each part is turned into hex and padded to two digits:
            // "255,0,128,64" gives "#40ff0080". Fewer than four fields, or a part outside 0–255
            // (which yields too many hex digits), throws and falls back to white. A non-numeric
            // part becomes 0 through toInt32.
            String[] colorx = hostColor.trim().split(",");
            String a = Integer.toHexString(toInt32(colorx[3]));
            String r = Integer.toHexString(toInt32(colorx[0]));
            String g = Integer.toHexString(toInt32(colorx[1]));
            String b = Integer.toHexString(toInt32(colorx[2]));
            if (a.length() == 1) {
                a = "0" + a;
            }
            if (r.length() == 1) {
                r = "0" + r;
            }
            if (g.length() == 1) {
                g = "0" + g;
            }
            if (b.length() == 1) {
                b = "0" + b;
            }
            String hex = "#" + a + r + g + b;
            return Color.parseColor(hex);
        } catch (Exception ex) {
            writeLog(APP_TAG, "getColor error", ex);
            return Color.parseColor("#FFFFFF");                              // 標準色
        }
    }

    /**
     * バージョン文字列を数値の区切りごとに比較
     */
    public static int compareVersion(String v1, String v2) {
        // Compares dot-separated segments from left to right and pads the shorter version with
        // "0", so "1.0" equals "1" and "1.10" is greater than "1.9". A pair of segments that is
        // not fully numeric is compared as strings, so "1.a" is less than "1.b". Only the sign of
        // the result carries meaning, because the string comparison can return values beyond -1
        // and 1.
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            String x = i < a.length ? a[i].trim() : "0";
            String y = i < b.length ? b[i].trim() : "0";
            int c;
            try {
                c = Integer.compare(Integer.parseInt(x), Integer.parseInt(y));
            } catch (NumberFormatException e) {
                c = x.compareTo(y);
            }
            if (c != 0) return c;
        }
        return 0;
    }

    // Unchecks the other boxes when the clicked box is checked, so the latest choice wins.
    public static void keepOnlyChecked(CheckBox clicked, CheckBox... others) {
        // Nothing changes when the click unchecked the box. If clicked also appears in others, it
        // is unchecked along with them.
        if (!clicked.isChecked()) return;
        for (CheckBox cb : others) cb.setChecked(false);
    }


    // *****************************************************************************
    //
    //  Snackbar
    //
    // *****************************************************************************
    // mark=="W"=>Warning
    //       "E"=>Error
    //       "I"=>通知
    public static void snackbar(View view, String mark, String message) {
        if (view == null) return;
        // Display time in milliseconds: 2500 by default, 4000 for warnings and notices, and 7000
        // for errors.
        int length_time = 2500;
        if (mark.equals("W") || (mark.equals("I"))) {
            length_time = 4000;
        }
        if (mark.equals("E")) {
            length_time = 7000;
        }
        snackbar(view, mark, message, length_time);
    }

    // mark=="W"=>Warning
    //       "E"=>Error
    //       "I"=>通知
    public static void snackbar(View view, String mark, String message, int time) {
        if (view == null) return;
        try {
            // Snackbar treats a positive duration as a custom length in milliseconds. The close
            // action only writes a log line, and Snackbar dismisses itself when its action is
            // tapped.
            Snackbar snackbar = Snackbar.make(view, message, time);
            snackbar.setAction("閉じる", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    writeLog(APP_TAG, "Snackbar button press...");
                }
            });
            if (mark.equals("W")) {
                snackbar.getView().setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(Global.getAppContext(), R.color.darkorange)));    // 背景色
                snackbar.setTextColor(Global.getAppContext().getResources().getColorStateList(R.color.white, null));
                snackbar.setActionTextColor(Global.getAppContext().getResources().getColorStateList(R.color.white, null));
            } else if (mark.equals("E")) {
                snackbar.getView().setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(Global.getAppContext(), R.color.hotpink)));    // 背景色
                snackbar.setTextColor(Global.getAppContext().getResources().getColorStateList(R.color.white, null));
                snackbar.setActionTextColor(Global.getAppContext().getResources().getColorStateList(R.color.white, null));
            } else if (mark.equals("I")) {
                snackbar.getView().setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(Global.getAppContext(), R.color.silver)));    // 背景色
                snackbar.setTextColor(Global.getAppContext().getResources().getColorStateList(R.color.gray_700, null));
                snackbar.setActionTextColor(Global.getAppContext().getResources().getColorStateList(R.color.gray_700, null));
            } else {
                snackbar.getView().setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(Global.getAppContext(), R.color.dodgerblue)));    // 背景色
                snackbar.setTextColor(Global.getAppContext().getResources().getColorStateList(R.color.white, null));
                snackbar.setActionTextColor(Global.getAppContext().getResources().getColorStateList(R.color.white, null));
            }
            snackbar.show();
        } catch (Exception ex) {
            writeLog(APP_TAG,  "snackbar error", ex);
        }
    }


    // ファイルからBitmap取得
    public static Bitmap imagefileToBitmap(int mode, String imageFileName) {
        try {
            // The flag is reset on every call and cleared on each placeholder return and on a read
            // error, so callers must read it before the next call.
            imagefileToBitmapResult = true;
            File targetDir;
            Bitmap userImage;
            // ファイル名が指定されていなければ無地を返す
            if (imageFileName == null) {
                Resources r = Global.getAppContext().getResources();
                userImage = BitmapFactory.decodeResource(r, R.drawable.image_noimage);
                imagefileToBitmapResult = false;
                return userImage;
            }
            if ( imageFileName.equals("")) {
                Resources r = Global.getAppContext().getResources();
                userImage = BitmapFactory.decodeResource(r, R.drawable.image_noimage);
                imagefileToBitmapResult = false;
                return userImage;
            }
            // ローカルのImagesディレクトリを取得する
            targetDir = new File(Global.getAppContext().getFilesDir(), "Images");
            // Images are kept in an Images folder under the app's files directory; when that
            // folder is missing, the placeholder is returned.
            if (targetDir.exists() == false) {
                // Imagesディレクトリが存在しない場合は無地を返す
                writeLog(APP_TAG, "Image directory not found." + targetDir.getAbsolutePath());
                Resources r = Global.getAppContext().getResources();
                userImage = BitmapFactory.decodeResource(r, R.drawable.image_noimage);
                imagefileToBitmapResult = false;
                return userImage;
            }
            // モードに応じた接頭辞を付けてファイル名を作製する
            String fileName = imageFileName;
            // Modes 1, 3, 11 and 81 add a fixed prefix to the file name, while 20, 71, 99 and
            // every other mode use the name as given.
            if (mode == 1) fileName = "LGMenu_M~" + imageFileName;
            if (mode == 3) fileName = "LGListHead_M~" + imageFileName;
            if (mode == 11) fileName = "LGoods_M~" + imageFileName;
            if (mode == 20) fileName = imageFileName;
            if (mode == 71) fileName = imageFileName;
            if (mode == 81) fileName = "LShop_" + imageFileName;
            if (mode == 99) fileName = imageFileName;
            // ファイルパスを作製する
            String filepath = targetDir.getAbsolutePath() + "/" + fileName;
            // ファイルを読み込む
            File file = new File(filepath);
            // A file that opens but cannot be decoded returns whatever decodeStream gives, with
            // the flag still true. An exception while reading returns null, not the placeholder.
            if (file.exists()) {
                FileInputStream in;
                try {
                    in = new FileInputStream(file);
                    userImage = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    writeLog(APP_TAG, "Image file get Error." + targetDir.getAbsolutePath(), e);
                    imagefileToBitmapResult = false;
                    return null;
                }
                return userImage;
            } else {
                writeLog(APP_TAG, "Image file not found." + filepath);
            }
            // 無地を返す
            Resources r = Global.getAppContext().getResources();
            userImage = BitmapFactory.decodeResource(r, R.drawable.image_noimage);
            imagefileToBitmapResult = false;
            return userImage;
        } catch (Exception ex) {
            writeLog(APP_TAG,  "imagefileToBitmap error", ex);
        }
        return null;
    }

    // リサイズ用：画像サイズの取得
    public static boolean getImageSize(String path) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // inJustDecodeBounds makes BitmapFactory read only the header, filling outWidth and
            // outHeight without allocating pixels, and the sizes are stored in the static fields.
            // A failure returns false through writeLog.
            opts.inJustDecodeBounds = true;

            InputStream preIStream = new FileInputStream(path);
            BitmapFactory.decodeStream(preIStream,null,opts);
            preIStream.close();
            getImageSize_width = opts.outWidth;
            getImageSize_height = opts.outHeight;
            return true;
        } catch (Exception ex) {
            return writeLog(APP_TAG, "getImageSize error", ex);
        }
    }

    // リサイズ用：画像をリサイズ
    public static Bitmap createBitmap(String path, int width, int height){
        try {
            /* まず画像のサイズを取得する */
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path,option);

            // If the image is smaller than the request on either axis, it is decoded at full size
            // with no sampling.
            if(option.outWidth < width || option.outHeight < height){
                /* 取得された画像のサイズより大きいサイズが指定された場合、リサイズは行わない */
                return BitmapFactory.decodeFile(path);
            }

            float scaleWidth = (float)width / option.outWidth;		// 横方向の縮小率
            float scaleHeight = (float)height / option.outHeight;	// 縦方向の縮小率

            int newSize;	// 指定されたサイズ
            int oldSize;	// 画像のサイズ
            // Sampling is keyed on the axis that needs less shrinking, so after sampling both
            // sides stay roughly at least as large as requested.
            if(scaleWidth > scaleHeight){
                newSize = width;
                oldSize = option.outWidth;
            }
            else{
                newSize = height;
                oldSize = option.outHeight;
            }

            int sampleSize = 1;

            int tmpSize = oldSize;
            // Doubles the sample size until the chosen side would fit within the request, then
            // steps back one power of two so that side stays larger than the request. For a
            // 4000×3000 image asked at 1000×1000, the height is chosen, the loop reaches 4 (750
            // px), and 2 is used, which decodes 2000×1500. An exact fit is also stepped back, so a
            // 2000 side asked at 1000 decodes at full size.
            while(tmpSize > newSize){
                sampleSize *= 2;
                tmpSize = oldSize / sampleSize;
            }
            if(sampleSize != 1)	sampleSize /=2;	// 2 の乗数のため、1つ前の sampleSize を使う

            option.inJustDecodeBounds = false;
            option.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(path,option);			// まずは sampleSize で割る
            return bitmap;
        } catch (Exception ex) {
            writeLog(APP_TAG,  "createBitmap error", ex);
            return null;
        }
    }

    // フェードアウト
    public static void fadeout(View view, int durationMill) {
        try {
            // Skipped entirely when Global.Self is not set or its Setting.Fadeout is 1; fadein
            // below has no such check.
            if (Global.Self == null) return;
            if (Global.Self.Setting.Fadeout == 1) return;
            AlphaAnimation alphaFadeout = new AlphaAnimation(1.0f, 0f);
            alphaFadeout.setDuration(durationMill);
            // setFillAfter keeps the final alpha after the animation ends, so the view stays
            // transparent on screen while its visibility property is unchanged.
            alphaFadeout.setFillAfter(true);
            view.startAnimation(alphaFadeout);
        } catch (Exception ex) {
            writeLog(APP_TAG, "fadeout error.", ex);
        }
    }

    // フェードイン
    public static void fadein(View view, int durationMill) {
        try {
            AlphaAnimation alphaFadeIn = new AlphaAnimation(0f, 1.0f);
            alphaFadeIn.setDuration(durationMill);
            // Keeps the view fully opaque after the animation, which overrides a transparent state
            // left by an earlier fadeout.
            alphaFadeIn.setFillAfter(true);
            view.startAnimation(alphaFadeIn);
        } catch (Exception ex) {
            writeLog(APP_TAG, "fadein error.", ex);
        }
    }

}
