/*
 * Runs on its own thread to tidy the top level of the app's internal files folder. run logs its
 * start, removes stale log files, then removes every file whose name contains ".jpg", then logs
 * its end. Each pass lists the folder itself and catches its own errors, so a failure in the log
 * pass still lets the image pass run.
 */
package jp.aldanix.stafforder;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;

/**
 * start() runs the cleanup on a new thread; calling run() directly does it on the caller's thread
 * instead.
 */
class Background_Days extends Thread {
    //日にち経過時処理。

    private static final String APP_TAG = "Background_Days";

    /**
     * Used only to reach getFilesDir(); subfolders of that folder are not scanned.
     */
    private Context context;

    /**
     * コンストラクタ
     */
    public Background_Days(Context context) {
        this.context = context;
    }

    /**
     * start
     */
    @Override
    public void run() {

        Bf.writeLog(APP_TAG, "Background_Days Start");

        //ログファイル削除

        ClearLogfile();

        ClearImagefile();

        Bf.writeLog(APP_TAG, "Background_Days Ended");
    }

    /**
     * ログファイル削除
     */
    private void ClearLogfile() {
        try {
            Bf.writeLog(APP_TAG, "ClearLogfile Start");
            // listFiles returns null when the path is not a readable directory, which the check
            // below guards against.
            File dir = new File(context.getFilesDir().getAbsolutePath());//アプリのフォルダを取得
            File[] files;

            files = dir.listFiles();
            if (files != null) {//nullチェック
                for(int i = 0; i < files.length; i++)
                {
                    // Matching is by substring, so any name with "_log_" anywhere in it counts as
                    // a log file.
                    if (files[i].getName().contains("_log_" ) == false) {
                        //ログファイルではない時スキップ
                        Bf.writeLog(APP_TAG, "Skip  .file=" + files[i].getName());
                        continue;
                    }

                    Path p;
                    p = Paths.get(files[i].getPath());

                    try {
                        FileTime ft = Files.getLastModifiedTime(p);

                        Instant i2 = ft.toInstant();
                        // The modified time is turned into a local calendar day and packed as an
                        // eight-digit number: a four-digit year, then a two-digit month and day.
                        // This makes a later day always a larger integer.
                        LocalDateTime t2 = LocalDateTime.ofInstant(i2, ZoneId.systemDefault());
                        String sYear = String.format("%04d", t2.getYear());
                        String sMonth = String.format("%02d", t2.getMonth().getValue());
                        String sDay   = String.format("%02d", t2.getDayOfMonth());
                        String sCreationTime = sYear + sMonth;
                        sCreationTime += sDay;
                        int intCreationTime = Bf.toInt32(sCreationTime);

                        // A file is deleted only when its packed day is strictly below
                        // Bf.getSystemDate(); an equal or larger value keeps it. An IOException on
                        // one file is logged and the loop moves on to the next file.
                        if (intCreationTime < Bf.getSystemDate())  {
                            Files.delete(p);
                            Bf.writeLog(APP_TAG, "Delete.file=" + files[i].getName() + ".CreateDate=" + sCreationTime);
                        } else {
                            Bf.writeLog(APP_TAG, "Save  .file=" + files[i].getName() + ".CreateDate=" + sCreationTime);
                        }
                    } catch(IOException e) {
                        Bf.writeLog(APP_TAG, "ClearLogfile.FileHandling Error", e);
                    }
                }
            }
            Bf.writeLog(APP_TAG, "ClearLogfile Ended");
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "ClearLogfile Error", ex);

        }

    }

    /**
     * 画像ファイル削除
     */
    private void ClearImagefile() {
        try {

            Bf.writeLog(APP_TAG, "ClearImagefile Start");
            File dir = new File(context.getFilesDir().getAbsolutePath());//アプリのフォルダを取得
            File[] files;

            files = dir.listFiles();
            if (files != null) {//nullチェック
                for(int i = 0; i < files.length; i++)
                {
                    // There is no age check here: every name containing ".jpg", in any position,
                    // is deleted on each run.
                    if (files[i].getName().contains(".jpg") == false) {
                        //画像ファイルではない時スキップ
                        Bf.writeLog(APP_TAG, "Skip  .file=" + files[i].getName());
                        continue;
                    }

                    Path p;
                    p = Paths.get(files[i].getPath());

                    try {
                            Files.delete(p);
                            Bf.writeLog(APP_TAG, "ClearImagefile.Delete.file=" + files[i].getName());
                    } catch(IOException e) {
                        Bf.writeLog(APP_TAG, "ClearImagefile.FileHandling Error", e);
                    }
                }
            }
            Bf.writeLog(APP_TAG, "ClearImagefile Ended");
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "ClearImagefile Error", ex);

        }

    }


}
