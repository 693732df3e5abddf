/*
 * Runs the staff login screen for the POS host. The first creation in a process detects the screen
 * size from the inflated layout, prepares the local database and loads self-order state into
 * static Global fields. Each resume posts a connect request, fills the user grid from the reply,
 * applies the server settings, and may start a master download (plus self-order images) and a
 * daily version check on the center server. A half-second timer waits for the _completeDownload
 * and _completeUpdateInfo flags and then enables the grid, auto-starts self-order or shows a
 * one-time message. Tapping a user opens a ten-key password dialog whose listener checks, resets
 * or creates the password before startTableMenu opens TableActivity. OkHttp callbacks hand their
 * work to the UI thread, and every transport failure goes through requestFail.
 */
package jp.aldanix.stafforder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentTransaction;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Grid taps arrive through onItemClick and CommonDialog button presses through the three onDialog
 * methods. The ten-key password dialog reports through the mTenkeyListener field instead, and the
 * manual list dialog through onMenuSelect.
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, CommonDialog.NoticeDialogListener {
    private static final String APP_TAG = "MainActivity";
    private Global _global = null;
    private Context _context = null;
    /**
     * Static, so it outlives one activity instance. The setup block in onCreate runs once per
     * process, and every later onCreate in the same process only logs the rerun line.
     */
    private static boolean _firstRun = true;
    /**
     * Static, so all instances share one reference. onItemClick and the ten-key listener dismiss
     * and replace it, and onDestroy and the listener set it to null, so every use checks for null
     * first.
     */
    private static TenkeyDialogFragment _tenkeyDialogFragment = new TenkeyDialogFragment();
    /**
     * Holds the manual selection list opened by the help button; onPause dismisses it and drops
     * the reference.
     */
    private DialogFragment _dialogFragment = null;
    /**
     * Polling timer created in onResume. Any earlier timer is cancelled there before the new one
     * starts, and the timer cancels itself once both completion flags are set or after 60 ticks.
     */
    private Timer _timer = null;
    private UserGridAdapter _adapter;
    private UserInfo _user = new UserInfo();
    /**
     * Set by requestDownload and cleared when master storage ends, fails, or the image download
     * finishes. While it is true, grid taps and the self-order icon only show a wait message.
     */
    private boolean _nowDownload = false;
    /**
     * Date and time of the last master download on this device. onStart loads them from the data
     * store, and requestDownload and a GlobalUser change overwrite them in memory. A date of 0
     * means no download yet and forces one.
     */
    private int _downloadDate = 0;
    private int _downloadTime = 0;
    /**
     * Master update date and time reported by the POS in the connect reply; only
     * displayInformation reads them.
     */
    private int _masterDate = 0;
    private int _masterTime = 0;
    /**
     * Clock difference taken from GetTimeDiff_Elaps after each successful connect; startTableMenu
     * warns when it is below -2 or above 2.
     */
    private long _timeUnmatch = 0;
    /**
     * Both flags start false for each instance and are only ever set to true. The onResume timer
     * waits for both before auto-starting self-order or showing the one-time message;
     * _completeDownload alone is enough to enable the grid.
     */
    private boolean _completeUpdateInfo = false;
    private boolean _completeDownload = false;
    /**
     * Set after the self-order images unzip; the timer shows it in preference to an intent message
     * and then empties it.
     */
    private String _linkMessage = "";
    /**
     * Limits the timer's message display to one per activity instance, even when onResume runs
     * again.
     */
    boolean _messageDisplay = false;
    /**
     * Counts taps on the icon. Trace: starting at 0, five taps raise it to 5, and the sixth tap
     * sees 5 > 4 and opens self-order. It is then set to -9999, so another launch needs far more
     * taps unless a failed check resets it to 0.
     */
    private int _secretTapped = 0;

    /**
     * onCreate
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls below, including the screen-size
        // marker lookups.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        _context = this;
        _global = (Global) this.getApplication();

        // Runs only for the first creation in this process. It logs start-up details, detects the
        // screen size, records device and display info, prepares the database and loads self-order
        // state.
        if (_firstRun) {
            Bf.writeLog(APP_TAG,"------- StaffOrder Log Started. --------------------------------------");
            Bf.writeLog(APP_TAG,"SystemDate=" + Bf.getSystemDate());
            Bf.writeLog(APP_TAG,"SystemTime=" + Bf.getSystemTime());
            NetTools netTools = new NetTools();
            netTools.getLocalIpAddress();
            Bf.writeLog(APP_TAG,"My IPAddress=" + Global.G_MyIPAddress);
            _firstRun = false;
            // ScreenSize comes from which marker TextView the inflated layout contains, checked in
            // the order normal, large, xlarge. A layout with none of them falls back to NORMAL.
            // ScreenSize later drives the portrait lock, the self-order rules and the grid column
            // counts.
            TextView tvLayout_Normal = (TextView) findViewById(R.id.tvLayout_Normal);
            if (tvLayout_Normal != null) {
                Global.ScreenSize = Global.SCREENSIZE.NORMAL;
                Bf.writeLog(APP_TAG,"Screen Size=SmartPhone(Normal)");
            } else {
                TextView tvLayout_Large = (TextView) findViewById(R.id.tvLayout_Large);
                if (tvLayout_Large != null) {
                    Global.ScreenSize = Global.SCREENSIZE.LARGE;
                    Bf.writeLog(APP_TAG,"Screen Size=Tablet(Large)");
                } else {
                    TextView tvLayout_XLarge = (TextView) findViewById(R.id.tvLayout_XLarge);
                    if (tvLayout_XLarge != null) {
                        Global.ScreenSize = Global.SCREENSIZE.XLARGE;
                        Bf.writeLog(APP_TAG,"Screen Size=Desktop(XLarge)");
                    } else {
                        Global.ScreenSize = Global.SCREENSIZE.NORMAL; //その他androidウェアは未対応
                        Bf.writeLog(APP_TAG,"Screen Size=UnknownSize");
                    }
                }
            }

            // Device, display, Wi-Fi and storage details are gathered once per process, before the
            // database is opened.
            _global.getAppInfo();
            _global.putSystemInfo();
            _global.getDisplay(getWindowManager());
            netTools.putWifiInfo(MainActivity.this);
            _global.getStorageInfo();
            _global.getCommon();

            //DBHelper生成
            Bf.writeLog(APP_TAG,"DBHelper started");
            // Opening a writable database once and closing it makes SQLiteOpenHelper create or
            // upgrade the schema now rather than at the first query. An exception is only logged,
            // so start-up goes on.
            Global.dbHelper = new DBHelper(getApplicationContext());
            try {
                SQLiteDatabase db = Global.dbHelper.getWritableDatabase();
                db.close();
            } catch (Exception ex) {
                Bf.writeLog(APP_TAG, "DBHelper error", ex);
            }
            Bf.writeLog(APP_TAG,"DBHelper ended");

            //セルフ初期化
            Global.Self = new SelfArea();
            // Global.Self was just replaced. With self-order enabled, the start mode, the usage
            // flag and the style number come from the data store, and the style defaults to 301.
            if (Global.G_SelfOrder == 1) {
                //セルフオーダー使用
                Bf.writeLog(APP_TAG,"セルフオーダー使用");
                Global.Self.Initialize();
                Global.G_SelfStart = _global.getDataStore("SelfStartScreen", 0);
                Global.G_UsingSelfOrder = _global.getDataStore("UsingSelfOrder", 0);
                Global.Self.StyleNo = _global.getDataStore("SelfOrder_Style", 301);
                // The style is looked up in the codebook with key 727 and the style number. A Key2
                // of 0 is treated as not found, and automatic self-order start is then switched
                // off for this run.
                DBTable.ICodebook rec_Style = new DBTable().new ICodebook().get(Global.Company, 727, Global.Self.StyleNo);
                if (rec_Style.Key2 == 0) {
                    Bf.writeLog(APP_TAG,"");
                    Bf.writeLog(APP_TAG,"セルフオーダーのスタイルnot found.StyleNo=" + Global.Self.StyleNo);
                    Bf.writeLog(APP_TAG, "");
                    Global.G_SelfStart = 0;
                }
                if (Global.G_SelfStart == 1) {
                    Bf.writeLog(APP_TAG,"");
                    Bf.writeLog(APP_TAG,"セルフオーダー開始モード");
                    Bf.writeLog(APP_TAG,"");
                }
            } else {
                // With self-order off, auto start and style are forced to 0, so the timer never
                // launches SelfStartActivity.
                Global.G_SelfStart = 0;
                Global.Self.StyleNo = 0;
            }
        } else {
            Bf.writeLog(APP_TAG,_global.getAppTitle() + " Rerun Started");
        }

        //navigationbar hide
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and newer the navigation bar is hidden and returns briefly on a swipe;
            // onResume repeats the hiding when G_NavigationBar is 1.
            getWindow().getDecorView().getWindowInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
        }

        //初期化
        TextView title  = (TextView) findViewById(R.id.tvTitle);
        title.setText(_global.getAppName());
        TextView version  = (TextView) findViewById(R.id.tvVersion);
        version.setText("Ver " + _global.getAppVersion());

        // Stored globally so setGridColumn can choose portrait or landscape counts;
        // onWindowFocusChanged and onConfigurationChanged refresh it.
        Global.Orientation = getResources().getConfiguration().orientation;

        // The system dark-mode setting is copied into Global.DarkMode only when theme change is
        // off and the API level is 30 or newer. Otherwise DarkMode keeps its earlier value, which
        // onStart applies when theme change is on.
        if (Global.G_ThemaChange == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (_context.getTheme().getResources().getConfiguration().isNightModeActive()) {
                    Bf.writeLog(APP_TAG,"DarkMode=true");
                    Global.DarkMode = true;
                } else {
                    Bf.writeLog(APP_TAG,"DarkMode=false");
                    Global.DarkMode = false;
                }
            }
        }

        // The grid starts empty. Its empty view is the TextView that later methods rewrite to show
        // connecting, downloading, closed or error states.
        GridView gridview = (GridView) findViewById(R.id.gridview);
        TextView emptyTextView = findViewById(R.id.emptyTextView);
        _adapter = new UserGridAdapter(this, R.layout.grid_user);
        gridview.setEmptyView(emptyTextView);
        gridview.setAdapter(_adapter);
        gridview.setOnItemClickListener(this);

        //ID生成
        Global.G_ID = _global.getDataStore("ID", "");
        // A device ID is made once and kept in the data store: the system date followed by the
        // system time as strings, with install date and time stored beside it. An existing ID is
        // reused and only logged.
        if (Global.G_ID.equals("")) {
            Global.G_ID = String.valueOf(Bf.getSystemDate()) + String.valueOf(Bf.getSystemTime());
            _global.setDataStore("ID", Global.G_ID);
            _global.setDataStore("InstallDate", Bf.getSystemDate());
            _global.setDataStore("InstallTime", Bf.getSystemTime());
            Bf.writeLog(APP_TAG,"端末id=" + Global.G_ID + ".Created");
        } else {
            Bf.writeLog(APP_TAG,"端末id=" + Global.G_ID);
        }

        //１日の一回だけスレッド起動
        int runDate = _global.getDataStore("RunDate", 0);
        // The daily background thread starts when the stored RunDate is 0 or not today. The date
        // is stored right after the start, so another creation on the same day skips it even if
        // the thread is still running.
        if (runDate == 0 || runDate != Bf.getSystemDate()) {
            Background_Days backGround = new Background_Days(this);
            backGround.start();
            runDate = Bf.getSystemDate();
            _global.setDataStore("RunDate", runDate);
        }

        //ボタンイベント起動
        buttonExecuting(savedInstanceState);
    }

    /**
     * onStart
     */
    @Override
    public void onStart() {
        Bf.writeLog(APP_TAG,"onStart()");
        super.onStart();

        try {
            // Records this screen as the top activity and reloads the stored download stamp on
            // every start.
            _global = (Global) this.getApplication();
            Global.G_TopActivity = APP_TAG;

            _downloadDate = _global.getDataStore("DownloadDate", 0);
            _downloadTime = _global.getDataStore("DownloadTime", 0);
            Bf.writeLog(APP_TAG,"Master Download Date="+ _downloadDate + ".Time=" + _downloadTime);

            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
            progressBar.setVisibility(View.VISIBLE);

            // A stored date of 0 sets Link_MasterDownload, so the next connect reply starts a
            // master download.
            if (_downloadDate == 0) {
                Global.Link_MasterDownload = true;
            }

            //アプリ終了通知受け取るための処理
            String finish = getIntent().getStringExtra("finish");
            // A non-empty "finish" extra in the launching intent closes this activity at once, and
            // the return skips the remaining start work.
            if (!(finish == null) && !finish.equals("")) {
                Bf.writeLog(APP_TAG,"アプリ終了通知を受け取りました");
                //アプリ終了
                finish();
                return;
            }

            //テーマ変更
            if (Global.G_ThemaChange != 0) {
                // When theme change is on, the night mode follows Global.DarkMode. AppCompat may
                // recreate the activity when the mode actually changes.
                if (Global.DarkMode) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                }
            }

            //スクリーンON固定
            if (Global.G_OrderScreenOn == 1) {
                // Keep-screen-on is added here and cleared in onDestroy, both only when
                // G_OrderScreenOn is 1.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            //サイズが「Normal」なら「縦」に固定
            if (Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                // Normal-size screens are locked to portrait, which also keeps setGridColumn on
                // the portrait count there.
                Bf.writeLog(APP_TAG,"画面の向き：縦に固定");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            //HttpListenerService起動
            if (Global.G_HttpListener) {
                // G_HttpListenerStatus makes the service start at most once until onDestroy stops
                // it and clears the flag.
                if (Global.G_HttpListenerStatus == false) {
                    Intent httpListener_service = new Intent(getApplicationContext(), HttpListenerService.class);
                    startService(httpListener_service);
                    Global.G_HttpListenerStatus = true;
                    Bf.writeLog(APP_TAG, "HttpListenerService Started.");
                }
            }

            // Applies the column count for the current orientation and screen size before the
            // users arrive.
            setGridColumn();

            progressBar.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"onStart Error", ex);
        }
    }

    /**
     * onResume
     */
    @Override
    protected void onResume() {
        // All steps share one try block, so an exception skips the rest, including the timer, but
        // super.onResume below still runs.
        try {
            Bf.writeLog(APP_TAG,"onResume()");

            //navigationbar hide
            if (Global.G_NavigationBar == 1) {
                // With G_NavigationBar set, the bar is hidden on each resume: above API 30 through
                // the insets controller, otherwise through the legacy immersive flags.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
                    getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                }else {
                    View decorView = getWindow().getDecorView();
                    int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE;
                    decorView.setSystemUiVisibility(uiOptions);
                }
            }

            // Any receiver left from an earlier resume is unregistered before a new one is made,
            // so one receiver for "UPDATE_ACTION" is active at a time; onStop removes it again.
            if (httpListenerReceiver != null) unregisterReceiver(httpListenerReceiver);
            httpListenerReceiver = new HttpListenerServiceReceiver();

            httpListenerIntentFilter = new IntentFilter();
            httpListenerIntentFilter.addAction("UPDATE_ACTION");
            registerReceiver(httpListenerReceiver, httpListenerIntentFilter);
            Bf.writeLog(APP_TAG,"HttpListenerService.httpListenerReceiver Registered");

            // The grid stays disabled until the timer sees _completeDownload or 15 seconds pass,
            // so no user can be chosen while connect and download are still running.
            GridView gridview = (GridView) findViewById(R.id.gridview);
            gridview.setEnabled(false);

            //Connect要求
            requestConnect(true);

            //0.5秒間隔でTimerを起動。n秒後にボタンを有効にする
            Handler handler = new Handler();
            // The Handler was made on the main thread, so each tick from the Timer thread is
            // posted back to the UI thread where views can be touched. Cancelling the old timer
            // first keeps one polling loop per instance.
            if (_timer != null) _timer.cancel();
            _timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                private int count = 0;
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked on every tick: the grid is enabled as soon as the download
                            // is complete, even while the version check is still running.
                            if (_completeDownload) {
                                GridView gridview = (GridView) findViewById(R.id.gridview);
                                gridview.setEnabled(true);
                            }
                            // With both flags set, the final work runs once and the timer stops.
                            // Auto start clears G_SelfStart first, so coming back to this screen
                            // does not relaunch self-order, and FLAG_ACTIVITY_CLEAR_TOP reuses an
                            // existing SelfStartActivity in the task.
                            if (_completeUpdateInfo && _completeDownload) {
                                if (Global.G_SelfStart == 1) {
                                    Bf.writeLog(APP_TAG, "セルフオーダー機能自動起動.....");
                                    Global.G_SelfStart = 0;
                                    Global.Self.BeforeDarkMode = Global.DarkMode;
                                    Intent intent = new Intent(MainActivity.this, SelfStartActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } else {
                                    if (_messageDisplay == false) {
                                        _messageDisplay = true; //一度のみ起動
                                        //メッセージ表示
                                        if (!_linkMessage.equals("")) {
                                            //ダウンロード完了
                                            Bf.snackbar(findViewById(R.id.coordinatorLayout), "", _linkMessage);
                                            _linkMessage = "";
                                        } else {
                                            //予約メッセージ取得
                                            Intent intent = getIntent();
                                            // A message from the launching intent is shown only
                                            // when no download message is pending. Its three
                                            // extras are then emptied, so a later resume with the
                                            // same intent finds nothing.
                                            String message = intent.getStringExtra("Message");
                                            if (!(message == null) && !message.equals("")) {
                                                Bf.writeLog(APP_TAG, "メッセージ到着.Message=" + message);
                                                Bf.snackbar(findViewById(R.id.coordinatorLayout), "", message);
                                                //重複して表示しないように値をクリア
                                                intent.putExtra("MessageType", "");
                                                intent.putExtra("MessageTitle", "");
                                                intent.putExtra("Message", "");
                                            }
                                        }
                                    }
                                }
                                _timer.cancel(); //タイマー停止
                            }
                            // Each tick is 500 ms. At 30 ticks, about 15 seconds, the grid is
                            // enabled even if the download never completed. At 60 ticks, about 30
                            // seconds, the timer stops without running the final branch.
                            count++;
                            if (count == 30) {
                                Bf.writeLog(APP_TAG,"Timer.elaps time=15ms.gridview enabled=true");
                                GridView gridview = (GridView) findViewById(R.id.gridview);
                                gridview.setEnabled(true);
                            }
                            if (count == 60) {
                                Bf.writeLog(APP_TAG, "Timer.elaps time=30ms/timer stopped");
                                _timer.cancel(); //タイマー停止
                            }
                        }
                    });
                }
            };
            // The first tick runs at once, then one every 500 ms.
            _timer.scheduleAtFixedRate(timerTask, 0, 500);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"onResume Error", ex);
        }
        // Outside the try, so it is reached even when a step above throws.
        super.onResume();
    }

    @Override
    public void onPause() {
        Bf.writeLog(APP_TAG,"onPause()");
        // The manual list is dismissed when the screen is left, and the reference is cleared so it
        // is not dismissed twice.
        if (_dialogFragment != null) {
            _dialogFragment.dismiss();
            _dialogFragment = null;
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        try {
            Bf.writeLog(APP_TAG,"onStop()");
            // Unregistered and nulled here, so onResume finds no receiver to remove when it comes
            // back.
            if (httpListenerReceiver != null) {
                unregisterReceiver(httpListenerReceiver);
                httpListenerReceiver = null;
                Bf.writeLog(APP_TAG,"HttpListenerService.httpListenerReceiver UnRegistered");
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"onStop Error", ex);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            Bf.writeLog(APP_TAG,"onDestroy");
            // The listener service lives as long as this activity. Clearing the flag lets onStart
            // of a new instance start it again.
            if (Global.G_HttpListenerStatus) {
                Intent intent = new Intent(getApplicationContext(), HttpListenerService.class);
                stopService(intent);
                Global.G_HttpListenerStatus = false;
                Bf.writeLog(APP_TAG, "HttpListener Service Stopped.");
            }
            // Only a visible dialog is dismissed; the static reference is cleared either way.
            if (_tenkeyDialogFragment != null) {
                if (_tenkeyDialogFragment.isVisible()) {
                    Bf.writeLog(APP_TAG,"TenkeyDialogFragment dismiss");
                    _tenkeyDialogFragment.dismiss();
                }
                _tenkeyDialogFragment = null;
            }
            if (Global.G_OrderScreenOn == 1) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            Bf.writeLog(APP_TAG,_global.getAppTitle() + " Ended");
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"onDestroy Error", ex);
        }
    }

    /**
     * ボタン系イベントコントロール
     * @param savedInstanceState
     */
    private void buttonExecuting(Bundle savedInstanceState) {
        try {

            //Connect(接続)ボタンが押下された
            Button buttonConnect = (Button) findViewById(R.id.buttonConnect);  //Connect時の処理
            // Retries the connection with the progress bar shown. requestFail and a failed connect
            // reply show this button, and displayInformation hides it.
            buttonConnect.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonConnect press...");
                ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
                progressBar.setVisibility(View.VISIBLE);
                requestConnect(false);
            });

            //アイコンがおされた
            ImageButton buttonIcon = (ImageButton) findViewById(R.id.buttonIcon);  //アイコン押下時の処理
            // The icon is a hidden launcher for the self-order screen. Self-order counts as in use
            // when G_SelfOrder is 1 and either the screen is larger than NORMAL or, on NORMAL,
            // G_UsingSelfOrder is also 1. Otherwise taps do nothing.
            buttonIcon.setOnClickListener(v -> {
                //セルフオーダーの使用判定
                boolean usingSelfOrder = false;
                if (Global.G_SelfOrder == 1) {
                    if (Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                        //スマートフォンの場合はG_UsingSelfOrderを参照する
                        if (Global.G_UsingSelfOrder == 1) {
                            usingSelfOrder = true;
                        }
                    } else {
                        //LARGE以上は常時true
                        usingSelfOrder = true;
                    }
                }

                if (usingSelfOrder == true) {
                    // While master data is being stored, taps only show a wait message and are not
                    // counted.
                    if (_nowDownload == true) {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout), "W", "マスターデータを保存中です。\n少しお待ち下さい");
                        return;
                    }
                    Bf.writeLog(APP_TAG, "buttonIcon press.count=" + _secretTapped);
                    if (_secretTapped > 4) {
                        // Once the launch condition is met, the icon is disabled for 3 seconds so
                        // a fast extra tap cannot start a second launch.
                        buttonIcon.setEnabled(false);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //一定時間後にボタン押してオッケーにする
                                buttonIcon.setEnabled(true);
                            }
                        }, 3000);

                        _secretTapped = -9999;
                        // Each failed check shows an error and resets the counter to 0, so five
                        // more taps are needed to try again.
                        if (Global.Self == null) {
                            Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", "セルフオーダー機能は使用できません (設定)");
                            _secretTapped = 0;
                            return;
                        } else {
                            if (Global.Self.UsingSmartPhone == 0 && Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                                //セルフオーダー開始はスマートフォン以外で表示のこと
                                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", "セルフオーダー機能はスマフォサイズ以上で使用できます");
                                _secretTapped = 0;
                                return;
                            }
                        }
                        // Unlike the connect reply, which uses DBInMemory, this check reads the
                        // style through DBTable's codebook; a Key2 of 0 again means the style is
                        // missing.
                        DBTable.ICodebook rec_Style = new DBTable().new ICodebook().get(Global.Company, 727, Global.Self.StyleNo);
                        if (rec_Style.Key2 == 0) {
                            Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", "スタイル未登録です(" + Global.Self.StyleNo + ")");
                            _secretTapped = 0;
                            return;
                        }

                        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
                        progressBar.setVisibility(View.VISIBLE);
                        Bf.writeLog(APP_TAG, "buttonIcon press.SelfStartActivity Start.....");
                        // The current dark mode is saved in Global.Self before SelfStartActivity
                        // starts.
                        Global.Self.BeforeDarkMode = Global.DarkMode;
                        Intent intent = new Intent(MainActivity.this, SelfStartActivity.class);
                        startActivity(intent);
                    } else {
                        _secretTapped++;
                    }
                }
            });

            //Helpがおされた
            ImageButton buttonHelp = (ImageButton) findViewById(R.id.buttonHelp);  //Help押下時の処理
            buttonHelp.setOnClickListener(v -> {
                // With kitchen or self-order in use, a list of manuals is offered, and the keys
                // given to addItem come back as the title argument of onMenuSelect. Otherwise the
                // order-entry manual opens straight in a browser.
                if (Global.G_UsingKitchen == 1 || Global.G_UsingSelfOrder == 1) {
                    _dialogFragment = new CommonListDialog("N", "マニュアル選択", "ManualSelect");
                    CommonListDialog.addItem("OrderEntry", "オーダーエントリーマニュアル");
                    if (Global.G_UsingSelfOrder == 1) {
                        CommonListDialog.addItem("SelfOrderU", "セルフオーダー運用マニュアル");
                        CommonListDialog.addItem("SelfOrderS", "セルフオーダー設定マニュアル");
                    }
                    if (Global.G_UsingKitchen == 1) {
                        CommonListDialog.addItem("Kitchen", "配膳管理マニュアル");
                    }
                    // Any fragment already shown under the "dialog" tag is removed in the same
                    // transaction, so only one dialog with that tag is on screen. Adding to the
                    // back stack lets Back close it.
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    _dialogFragment.show(ft, "dialog");
                } else {
                    //ブラウザマニュアル起動
                    Bf.writeLog(APP_TAG, "browser start.url=" + Global.Link_Manual_OrderEntry_url);
                    Uri uri = Uri.parse(Global.Link_Manual_OrderEntry_url);
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(i);
                }
            });

            //Wifi button pressed
            ImageButton buttonWifi = (ImageButton) findViewById(R.id.button_wifi);
            // Reports the host connection. Online with a host IP containing "192" anywhere counts
            // as the POS network, any other online host as an external network, and offline as not
            // connected.
            buttonWifi.setOnClickListener(v -> {
                if (Global.OnlineStatus == Global.ONLINESTATUS.ONLINE) {
                    if (_global.getHostIPAddress().contains("192")) {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout), "I", "ＰＯＳ接続中 (IP=" + _global.getHostIPAddress() + ")");
                    } else {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout), "W", "外部ネットワーク接続中 (IP=" + _global.getHostIPAddress() + ")");
                    }
                } else {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", "ＰＯＳ未接続 (IP=" + _global.getHostIPAddress() + ")");
                }
            });

            //OrderStop button pressed
            ImageButton buttonOrderStop = (ImageButton) findViewById(R.id.buttonOrderStop);
            buttonOrderStop.setOnClickListener(v -> {
                // Explains why ordering is stopped: 302 gives the closed message and 304 the store
                // order-stop message. Any other status shows nothing.
                if (Global.ShopStatus == 302) {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout), "W", "閉店中\n注文送信はできません");
                }
                if (Global.ShopStatus == 304) {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout), "W", "店舗オーダーストップ中\n注文送信はできません");
                }
            });

            //Setting button
            ImageButton buttonSetting = (ImageButton) findViewById(R.id.buttonSetting);
            buttonSetting.setOnClickListener(v -> {
                // Disabled for one second so a double tap cannot start SettingActivity twice.
                buttonSetting.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 一定時間後にボタン押してオッケーにする
                        buttonSetting.setEnabled(true);
                    }
                }, 1000);

                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                startActivity(intent);
           });

            //MasterDownload button
            ImageButton buttonDownload = (ImageButton) findViewById(R.id.buttonDownload);
            // Manual master download. The button is disabled for 3 seconds, and
            // requestDownload(true) empties the user grid until the connect that follows the
            // download fills it again.
            buttonDownload.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG,"", "MasterDownload Started.");
                buttonDownload.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 一定時間後にボタン押してオッケーにする
                        buttonDownload.setEnabled(true);
                    }
                }, 3000);

                ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
                progressBar.setVisibility(View.VISIBLE);
                requestDownload(true);
           });
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"buttonExecuting Error", ex);
        }
    }

    /**
     * Chooses the toolbar icons from the global state. A non-zero ShopStatus shows only the
     * order-stop icon; otherwise the Wi-Fi icon shows connected, external or offline. It runs
     * after every connect reply, download reply, version check reply and failure.
     */
    private void displayStatus() {
        try {
            //状態表示
            ImageButton buttonOrderStop = (ImageButton) findViewById(R.id.buttonOrderStop);
            ImageButton buttonWifi = (ImageButton) findViewById(R.id.button_wifi);

            if (Global.ShopStatus != 0) {
                //停止中(閉店中or店舗OS中)
                buttonOrderStop.setVisibility(View.VISIBLE);
                buttonWifi.setVisibility(View.INVISIBLE);
            } else {
                //平常運転
                buttonOrderStop.setVisibility(View.INVISIBLE);
                buttonWifi.setVisibility(View.VISIBLE);
                if (Global.OnlineStatus == Global.ONLINESTATUS.ONLINE) {
                    //接続可
                    buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_24, null));
                    // The connected icon is set first and swapped for the warning icon when the
                    // host IP lacks "192".
                    if (!_global.getHostIPAddress().contains("192")) {
                        //外部接続
                        buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_warning_24, null));
                    }
                } else {
                    //未接続
                    buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_off_24, null));
                }
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"displayStatus Error", ex);
        }
    }

    /**
     * Builds the information text as HTML and parses it with Html.fromHtml, so the "<br>" pieces
     * become line breaks; company and shop lines are added only when non-empty. Hiding the connect
     * button here marks a successful connection or download.
     */
    private void displayInformation() {
        try {
            String sampleHtml = "";
            Resources res = getResources();
            int warning_color = res.getColor(R.color.text_head_accent_color, this.getTheme());
            if (!Global.CompanyName.equals("")) {
                sampleHtml += Global.CompanyName;
                sampleHtml += "<br>";
            }
            if (!Global.ShopName.equals("")) {
                sampleHtml += Global.ShopName;
                sampleHtml += "<br>";
            }
            sampleHtml += "ＰＯＳ側のマスター更新日 : ";
            sampleHtml += Bf.editDate(1, _masterDate);
            sampleHtml += " ";
            sampleHtml += Bf.editTime(1, _masterTime);
            sampleHtml += "<br>";
            sampleHtml += "この端末のマスター取得日 : ";
            sampleHtml += Bf.editDate(1, _downloadDate);
            sampleHtml += " ";
            sampleHtml += Bf.editTime(1, _downloadTime);


            TextView text = (TextView) findViewById(R.id.tvMessage);
            text.setText(Html.fromHtml(sampleHtml, Html.FROM_HTML_MODE_LEGACY));

            //「Connect」ボタンは隠す
            Button buttonConnect = (Button) findViewById(R.id.buttonConnect);
            buttonConnect.setVisibility(View.INVISIBLE);

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"displayInformation Error.", ex);
        }
    }

    /**
     * Connection Request
     */
     private void requestConnect(boolean firstRun) {
        // Sets the empty text before the request, so the user sees that a connection is under way
        // while the grid is empty.
        try {
            GridView gridview = (GridView) findViewById(R.id.gridview);
            TextView emptyTextView = findViewById(R.id.emptyTextView);
            emptyTextView.setText("ＰＯＳと接続中...");
            gridview.setEmptyView(emptyTextView);

            // The request describes this device: its IP, the current date and time, the fixed app
            // code 32, app name and version, brand and model, OS release, device ID, and the SDK
            // level as text in FillerX4.
            ApiFormat.ConnectRequest req = new ApiFormat().new ConnectRequest();
            req.IPAddress = Global.G_MyIPAddress;
            req.Date = Bf.getSystemDate();
            req.Time = Bf.getSystemTime();
            req.App = 32;
            req.AppName = _global.getAppName();
            req.AppVersion = _global.getAppVersion();
            req.Model = Build.BRAND + " " + Build.MODEL;
            req.OSVersion = "Android " + Build.VERSION.RELEASE;
            req.PID = Global.G_ID;
            req.FillerX4 = String.valueOf(Build.VERSION.SDK_INT);
            String reqText = req.toText();
            // Every POS call in this class goes to port 1129 on the host from getHostIPAddress,
            // with the function chosen by the id query parameter.
            String urlFull = "http://" + _global.getHostIPAddress() + ":1129/X?id=SConnect";

            Bf.writeLog(APP_TAG,"url=" + urlFull + ".request=" + reqText);
            boolean rc = _global.okHttpClientInitialize();
            // When the HTTP client cannot be prepared, an offline snackbar is shown and no request
            // is sent.
            if (rc == false) {
                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                return;
            }

            Request request = new Request.Builder()
                    .url(urlFull)
                    .post(RequestBody.create(reqText, MediaType.get("text/plain; charset=utf-8")))
                    .build();
            // enqueue returns at once and the callbacks run on an OkHttp worker thread, which is
            // why the reply is handled inside runOnUiThread. A transport failure goes to
            // requestFail with mode 1.
            _global.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    requestFail(1, "requestConnect onFailure");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read into a string on the worker thread before switching,
                    // because reading it is blocking I/O.
                    final String res = response.body().string();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any reply, even one with an error status, marks the app online.
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;

                            //Update Option Button
                            invalidateOptionsMenu();

                            ApiFormat.ConnectResponse response = new ApiFormat().new ConnectResponse();
                            response.toFields(res);
                            Bf.writeLog(APP_TAG,"requestConnect Receive completed." + "Status=" + response.Status);
                            // Status 0 is success. The grid is emptied before refilling, so a
                            // reconnect does not list users twice, and with zero users the empty
                            // view shows the no-data text.
                            if (response.Status == 0) {
                                //正常に受け取れた
                                if (_adapter.getCount() > 0) {
                                    _adapter.clear();
                                    _adapter.notifyDataSetChanged();
                                }
                                if (response.UserCount == 0) {
                                    TextView emptyTextView = findViewById(R.id.emptyTextView);
                                    emptyTextView.setText(R.string.nodata_user);
                                    GridView gridview = (GridView) findViewById(R.id.gridview);
                                    gridview.setEmptyView(emptyTextView);
                                }

                                //システム区分による処理
                                for (int i = 0; i < response.SettingCount; i++) {
                                    // Each setting is saved to the data store, as an int when
                                    // ValueType is "0" and as a string otherwise, and known keys
                                    // also update Global fields at once. Trace:
                                    // ScreenOffLogOffTime with value "0" sets
                                    // G_ScreenOffLogOffTime to 20, while "15" sets 15.
                                    ApiFormat.ConnectResponse.SettingInfo setting = response.Setting[i];
                                    if (setting.ValueType.equals("0")) {
                                        _global.setDataStore(setting.Key, Bf.toInt32(setting.Value));
                                    } else {
                                        _global.setDataStore(setting.Key, setting.Value);
                                    }
                                    //受け取った設定値の処理
                                    if (setting.Key.equals("OrderStop")) {
                                        Global.DetailOrderStop = Bf.toInt32(setting.Value);
                                    }
                                    if (setting.Key.equals("TableKeep")) {
                                        Global.G_TableKeep = Bf.toInt32(setting.Value);
                                    }
                                    if (setting.Key.equals("SelfOrder")) {
                                        Global.G_SelfOrder = Bf.toInt32(setting.Value);
                                    }
                                    if (setting.Key.equals("WebOrder")) {
                                        Global.G_WebOrder = Bf.toInt32(setting.Value);
                                    }
                                    // A changed GlobalCompany is stored; requestUpdateInfo sends
                                    // it as UserId.
                                    if (setting.Key.equals("GlobalCompany")) {
                                        if (!Global.G_GlobalCompany.equals(setting.Value)) {
                                            Bf.writeLog(APP_TAG,"requestConnect.GlobalCompany Changed.Id=" + Global.G_GlobalCompany + " → " + setting.Value);
                                            Global.G_GlobalCompany = setting.Value;
                                            _global.setDataStore("GlobalCompany", Global.G_GlobalCompany);
                                        } else {
                                            Bf.writeLog(APP_TAG,"requestConnect.GlobalCompany=" + Global.G_GlobalCompany);
                                        }
                                    }
                                    // A changed GlobalUser also forces a full master refresh. The
                                    // flag is set and the in-memory stamp is zeroed, so the
                                    // decision further down always downloads.
                                    if (setting.Key.equals("GlobalUser")) {
                                        if (!Global.G_GlobalUser.equals(setting.Value)) {
                                            Bf.writeLog(APP_TAG,"requestConnect.GlobalUser Changed.Id=" + Global.G_GlobalUser + " → " + setting.Value);
                                            Global.G_GlobalUser = setting.Value;
                                            _global.setDataStore("GlobalUser", Global.G_GlobalUser);
                                            //ローカルマスターも強制リフレッシュさせる
                                            Global.Link_MasterDownload = true;
                                            _downloadDate = 0;
                                            _downloadTime = 0;
                                        } else {
                                            Bf.writeLog(APP_TAG,"requestConnect.GlobalUser=" + Global.G_GlobalUser);
                                        }
                                    }
                                    // For the kitchen and call functions the server value only
                                    // allows the feature, and whether it is used comes from the
                                    // local UsingKitchen or UsingCall setting. A value of 0 turns
                                    // both off. Reserve differs: any non-zero value sets both
                                    // flags to 1.
                                    if (setting.Key.equals("KitchenFunction")) {
                                        if (Bf.toInt32(setting.Value) == 0) {
                                            Global.G_KitchenFunction = 0;
                                            Global.G_UsingKitchen = 0;
                                        } else {
                                            Global.G_KitchenFunction = Bf.toInt32(setting.Value);
                                            Global.G_UsingKitchen = _global.getDataStore("UsingKitchen", 0);
                                        }
                                    }
                                    if (setting.Key.equals("ReserveFunction")) {
                                        if (Bf.toInt32(setting.Value) == 0) {
                                            Global.G_ReserveFunction = 0;
                                            Global.G_UsingReserve = 0;
                                        } else {
                                            Global.G_ReserveFunction = 1;
                                            Global.G_UsingReserve = 1;
                                        }
                                    }
                                    if (setting.Key.equals("CallFunction")) {
                                        if (Bf.toInt32(setting.Value) == 0) {
                                            Global.G_CallFunction = 0;
                                            Global.G_UsingCall = 0;
                                        } else {
                                            Global.G_CallFunction = 1;
                                            Global.G_UsingCall = _global.getDataStore("UsingCall", 0);
                                        }
                                    }
                                    if (setting.Key.equals("SelfPassword")) {
                                        Global.G_SelfPassword = Bf.toInt32(setting.Value);
                                    }
                                    if (setting.Key.equals("ScreenOffLogOffTime")) {
                                        Global.G_ScreenOffLogOffTime = Bf.toInt32(setting.Value);
                                        if (Bf.toInt32(setting.Value) == 0) {
                                            Global.G_ScreenOffLogOffTime = 20;
                                        }
                                    }
                                    if (setting.Key.equals("SetKobetsuIkkatsu")) {
                                        Global.G_SetKobetsuIkkatsu = Bf.toInt32(setting.Value);
                                    }
                                    if (setting.Key.equals("OrderRequestAction")) {
                                        Global.G_OrderRequestAction = Bf.toInt32(setting.Value);
                                    }
                                    if (setting.Key.equals("OrderMinusButton")) {
                                        Global.G_OrderMinusButton = Bf.toInt32(setting.Value);
                                    }
                                    if (setting.Key.equals("HandWritingRequest")) {
                                        Global.G_HandWritingRequest = Bf.toInt32(setting.Value);
                                    }
                                    // Camera2 is read from the store only when the camera is
                                    // enabled; with the camera off, G_UsingCamera2 keeps its
                                    // earlier value.
                                    if (setting.Key.equals("UsingCamera")) {
                                        Global.G_UsingCamera = Bf.toInt32(setting.Value);
                                        if (Global.G_UsingCamera == 1) {
                                            Global.G_UsingCamera2 = _global.getDataStore("UsingCamera2", 0);
                                        }
                                    }
                                    // The server scroll mode becomes a boolean preference for
                                    // KitchenActivity: 0 gives false and anything else gives true.
                                    if (setting.Key.equals("Kitchen_ScrollMode")) {
                                        if (Bf.toInt32(setting.Value) == 0) {
                                            _global.setDataStore("KitchenActivity_ScrollMode", false);
                                        } else {
                                            _global.setDataStore("KitchenActivity_ScrollMode", true);
                                        }
                                    }

                                    //パスワードはログに出さない
                                    String logValue = setting.Key.equals("SelfPassword") ? "****" : setting.Value;
                                    Bf.writeLog(APP_TAG,"key=" + setting.Key + ".value=" + logValue + ".valueType=" + setting.ValueType);
                                }

                                // Each user in the reply becomes a grid entry carrying its
                                // password and expiry date, which onItemClick and the ten-key
                                // listener check locally.
                                for (int i = 0; i < response.UserCount; i++) {
                                    UserInfo user = new UserInfo();
                                    user.User = response.User[i].User;
                                    user.UserName = response.User[i].UserName;
                                    user.UserName2 = response.User[i].UserName2;
                                    user.Password = response.User[i].Password;
                                    user.PasswordDate = response.User[i].PasswordDate;
                                    user.Color = response.User[i].Color;
                                    _adapter.add(user);
                                }
                                _adapter.notifyDataSetChanged();

                                //セルフオーダーの使用
                                if (Global.G_SelfOrder == 0) {
                                    //セルフオーダー使用オフのときは確実にfalse
                                    Global.G_UsingSelfOrder = 0;
                                    // With self-order off, the stored usage flag is also written
                                    // as 0, so a later enable reads it back as unused.
                                    _global.setDataStore("UsingSelfOrder", Global.G_UsingSelfOrder);
                                }
                                // Self-order state is rebuilt here because the settings loop may
                                // have changed G_SelfOrder since onCreate.
                                if (Global.G_SelfOrder == 1) {
                                    //セルフオーダー使用
                                    Bf.writeLog(APP_TAG,"セルフオーダー使用");
                                    Global.Self.Initialize();
                                    Global.G_SelfStart = _global.getDataStore("SelfStartScreen", 0);
                                    Global.G_UsingSelfOrder = _global.getDataStore("UsingSelfOrder", 0);
                                    Global.Self.StyleNo = _global.getDataStore("SelfOrder_Style", 301);
                                    // This lookup uses DBInMemory. A missing style turns off auto
                                    // start and, when self-order is in use and the layout has the
                                    // guidance view, shows the missing style number on it.
                                    DBTable.ICodebook rec_Style = DBInMemory.getCodebook(727, Global.Self.StyleNo);
                                    if (rec_Style.Key2 == 0) {
                                        Bf.writeLog(APP_TAG, "");
                                        Bf.writeLog(APP_TAG, "セルフオーダーのスタイルnot found.StyleNo=" + Global.Self.StyleNo);
                                        Bf.writeLog(APP_TAG, "");
                                        //ガイダンスにスタイル未登録を表示
                                        if (Global.G_SelfOrder == 1 && Global.G_UsingSelfOrder == 1) {
                                            TextView tvGaidanceX = findViewById(R.id.tvGaidanceX);
                                            if (tvGaidanceX != null) {
                                                tvGaidanceX.setText("スタイル未登録(" + String.valueOf(Global.Self.StyleNo) + ")");
                                                tvGaidanceX.setBackgroundColor(getResources().getColor(R.color.hotpink, Global.getAppContext().getTheme()));
                                            }
                                        }
                                        Global.G_SelfStart = 0;
                                    }
                                }

                                // Master stamps and shop details from the POS; displayInformation
                                // shows the stamps.
                                _masterDate = response.MasterDate;
                                _masterTime = response.MasterTime;

                                Global.CompanyName = response.CompanyName;
                                Global.ShopName = response.ShopName;
                                Global.ShopStatus = response.ShopStatus;
                                Global.G_TimeKbn = response.TimeKbn;
                                // Status 301 is stored as 0, so displayStatus shows the normal
                                // icons; 302 and 304 stay and show the order-stop icon.
                                if (Global.ShopStatus == 301) Global.ShopStatus = 0; //自動的にリセット

                                // An empty CenterIP keeps the previous center address for
                                // requestUpdateInfo.
                                if (!response.CenterIP.equals("")) {
                                    Bf.writeLog(APP_TAG,"Center IP-Address=" + response.CenterIP);
                                    Global.G_CenterIP = response.CenterIP;
                                }

                                Bf.writeLog(APP_TAG,"UserId=" + response.UserId);

                                // Runs only when no download is requested yet. A stamp date of 0
                                // forces one; otherwise a download dated on or before the date two
                                // days back triggers another. Trace: with today T, a download on
                                // T-2 triggers, while one on T-1 sets _completeDownload instead.
                                if (Global.Link_MasterDownload == false) {
                                    if (_downloadDate == 0) {
                                        Global.Link_MasterDownload = true;
                                    } else {
                                        //2日前までマスター未更新
                                        int date = Bf.dayAdd(Bf.getSystemDate(), -2);
                                        Bf.writeLog(APP_TAG,"2 days before date=" + date);
                                        if (_downloadDate <= date) {
                                            Bf.writeLog(APP_TAG,"AutoRun MasterDownload");
                                            Global.Link_MasterDownload = true;
                                        } else {
                                            Bf.writeLog(APP_TAG,"Skip.AutoRun MasterDownload_completeDownload=" + _completeDownload);
                                            _completeDownload = true;
                                        }
                                    }
                                }
                                //サーバーのマスター日付等を表示
                                displayInformation();

                                //プログレスバーを隠す
                                ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
                                progressBar.setVisibility(View.INVISIBLE);

                                // While a download runs, _completeDownload stays false until the
                                // storage or image step sets it.
                                if (Global.Link_MasterDownload == true) {
                                    requestDownload(true);
                                } else {
                                    _completeDownload = true; //ダウンロード不要時はtrueにする
                                }

                                // The center is asked once per day. UpdateCheckDate is stored only
                                // when the center replies, so after a failure the next connect on
                                // the same day asks again.
                                int updateCheckDate = _global.getDataStore("UpdateCheckDate", 0);
                                if (updateCheckDate != Bf.getSystemDate()) {
                                    //センターから最新バージョン情報要求
                                    requestUpdateInfo();
                                } else {
                                    _completeUpdateInfo = true;
                                }

                                Bf.snackbar(findViewById(R.id.coordinatorLayout), "N", getResources().getString(R.string.login_request));

                                // _timeUnmatch takes GetTimeDiff_Elaps right after GetTimeDiff is
                                // called with the POS date and time.
                                Bf.GetTimeDiff(response.Date, response.Time);
                                _timeUnmatch = Bf.GetTimeDiff_Elaps;
                                Bf.writeLog(APP_TAG,"POS Date=" + response.Date + "/Time=" + response.Time);
                                Bf.writeLog(APP_TAG,"My  Date=" + Bf.getSystemDate() + "/Time=" + Bf.getSystemTime());
                                Bf.writeLog(APP_TAG,"TimeDiff.elaps=" + _timeUnmatch);

                            } else {
                                // An error status marks the version check done but not the
                                // download, so unless an earlier reply set _completeDownload, the
                                // timer's final branch never runs and only the 15-second tick
                                // enables the grid.
                                _completeUpdateInfo = true;

                                //PROGRESSBARを隠す
                                ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
                                progressBar.setVisibility(View.INVISIBLE);

                                TextView emptyTextView = findViewById(R.id.emptyTextView);
                                emptyTextView.setText("担当者リストの取得ができませんでした" );

                                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", response.Message);

                                //「Connect」ボタンを表示する
                                Button buttonConnect = (Button) findViewById(R.id.buttonConnect);
                                buttonConnect.setVisibility(View.VISIBLE);

                                //再接続の案内を表示
                                TextView tvMessage = (TextView) findViewById(R.id.tvMessage);
                                tvMessage.setText("「再接続」ボタンでPOSと再接続を試みます" );
                            }
                            // Runs after both branches, so the toolbar always reflects the latest
                            // online and shop status.
                            displayStatus();
                        }
                    });
                }
            });
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"requestConnect Error", ex);
        }
    }


    /**
     * Master DownLoad Request
     */
    private void requestDownload(boolean silent) {
        // Link_MasterDownload is cleared first, so the connect reply that follows this download
        // does not start another one. _nowDownload blocks grid taps until storing ends.
        try {
            Global.Link_MasterDownload = false;
            _nowDownload = true;

            //ProgressBar(マスターDLマーク)表示
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
            progressBar.setVisibility(View.VISIBLE);

            //ＧｒｉｄＶｉｅｗにダウンロード中を表示
            if (silent == true) {
                // The grid is emptied and the empty view reports the download; both callers in
                // this class pass true.
                if (_adapter.getCount() > 0) {
                    _adapter.clear();
                    _adapter.notifyDataSetChanged();
                }
                GridView gridview = (GridView) findViewById(R.id.gridview);
                TextView emptyTextView = findViewById(R.id.emptyTextView);
                emptyTextView.setText("マスターダウンロード中...");
                gridview.setEmptyView(emptyTextView);
            }
            // The POS runs these queries and returns the rows. The codebook is limited to Key1
            // below 800 and the two list tables to Goods above 9800, and the language query is
            // added only when self-order is enabled.
            ApiFormat.TextDownloadRequest req = new ApiFormat().new TextDownloadRequest();
            req.IPAddress = Global.G_MyIPAddress;
            req.Query1 = "Select * From LCodebook  Where recid=0 And Key1<800 Order By Key1, Key2;";
            req.Query2 = "Select * From LShopCode  Where recid=0 Order By Key1, Key2;";
            req.Query3 = "Select * From LGoods     Order By Goods;";
            req.Query4 = "Select * From LGMenu";
            req.Query5 = "Select * From LGListHead Where recid=0 And Goods>9800 Order By Company, Goods, Attr;";
            req.Query6 = "Select * From LGList     Where recid=0 And Goods>9800 Order By Company, Goods, Attr, SubGoods;";
            req.Query7 = "Select * From ITable     Where recid=0;";
            req.Query8 = "Select * From IGCost     Where recid=0 And TimeKbn=0 Order By Company, Shop, Goods;";
            req.Query9 = "Select * From LCompany;";
            req.Query10 = "Select * From LShop;";
            if (Global.G_SelfOrder == 1) {
                req.Query11 = "Select * From ILanguages Where recid=0 And Key1>=8000 And Key1<=8999 Order By Company, Key1, Key2;";
            }

            String reqText = req.toText();
            String urlFull = "http://" + _global.getHostIPAddress() + ":1129/X?id=TextDownload";

            Bf.writeLog(APP_TAG,"url=" + urlFull + ".request=" + reqText);
            boolean rc = _global.okHttpClientInitialize();
            // When the client cannot be prepared, _nowDownload is cleared so taps work again.
            // Link_MasterDownload is already false, so the download is not retried automatically.
            if (rc == false) {
                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                _nowDownload = false;
                return;
            }

            Request request = new Request.Builder()
                    .url(urlFull)
                    .post(RequestBody.create(reqText, MediaType.get("text/plain; charset=utf-8")))
                    .build();

            _global.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A transport failure clears _nowDownload, and requestFail with mode 2 shows
                    // the offline state; _completeDownload is left as it was.
                    _nowDownload = false;

                    requestFail(2, "requestDownload onFailure");

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String res = response.body().string();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;

                            //Update Option Button
                            invalidateOptionsMenu();

                            ApiFormat.TextDownloadResponse response = new ApiFormat().new TextDownloadResponse();
                            response.toFields(res);

                            TextView tvMessage = (TextView) findViewById(R.id.tvMessage);
                            tvMessage.setText("マスターデータを格納しています.....");

                            GridView gridview = (GridView) findViewById(R.id.gridview);
                            TextView emptyTextView = findViewById(R.id.emptyTextView);
                            emptyTextView.setText("マスターデータを格納しています.....");
                            gridview.setEmptyView(emptyTextView);

                            // On status 0, every plain file in Images is deleted before storing,
                            // so images from an older master do not remain; subdirectories are
                            // kept. Errors here are logged and storing goes on.
                            if (response.Status == 0) {
                                //正常に受け取れた
                                //Imageディレクトリのファイルデリート
                                File targetDir = new File(Global.getAppContext().getFilesDir(), "Images");
                                try {
                                    if (!targetDir.exists()) {
                                        targetDir.mkdir();
                                        Bf.writeLog(APP_TAG,"Directory maked." + targetDir.getAbsolutePath());
                                    }
                                    for (File file : Objects.requireNonNull(targetDir.listFiles())) {
                                        if (!file.isDirectory()) {
                                            file.delete();
                                        }
                                    }
                                } catch (Exception ed) {
                                    Bf.writeLog(APP_TAG,"Directory File Delete error.filename=" + targetDir.getAbsolutePath(), ed);
                                }

                                // When DBMasterStore stores the data, the stamp is saved and, in
                                // table display mode 1, floor images are fetched. With self-order
                                // enabled, _completeDownload waits for the image step instead.
                                DBMasterStore dbMasterStore = new DBMasterStore(MainActivity.this, findViewById(R.id.coordinatorLayout), response);
                                if (dbMasterStore.loadMasterData()) {
                                    Bf.writeLog(APP_TAG,"dbMasterStore.complead");
                                    _nowDownload = false;
                                    if (Global.G_TableDisplayMode == 1) {
                                        //テーブルレイアウト画像のダウンロード
                                        requestImageFloorMain();
                                    }
                                    if (Global.G_SelfOrder != 1) {
                                        //セルフオーダー以外の場合は_completeDownloadをここでon
                                        _completeDownload = true;
                                    }
                                    _global.setDataStore("DownloadDate", Bf.getSystemDate());
                                    _global.setDataStore("DownloadTime", Bf.getSystemTime());
                                }

                                //格納に失敗しても、この画面では再ダウンロードを繰り返さない
                                _downloadDate = Bf.getSystemDate();
                                _downloadTime = Bf.getSystemTime();

                                Global.Link_MasterDownload = false;
                                displayInformation();

                                //セルフオーダーの使用
                                boolean usingSelfOrder = false;
                                // Same self-order rule as the icon button.
                                if (Global.G_SelfOrder == 1) {
                                    if (Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                                        //スマートフォンの場合はG_UsingSelfOrderを参照する
                                        if (Global.G_UsingSelfOrder == 1) {
                                            usingSelfOrder = true;
                                        }
                                    } else {
                                        //LARGE以上は常時true
                                        usingSelfOrder = true;
                                    }
                                }

                                // Self-order devices fetch the image archive next and return here,
                                // skipping the display calls at the end; the image step's
                                // requestConnect refreshes the screen later. Other devices
                                // reconnect at once to refill the grid. When self-order is enabled
                                // but not in use, completion comes from that connect, whose fresh
                                // stamp skips downloading and sets _completeDownload.
                                if (usingSelfOrder == true) {
                                    //セルフオーダーの場合は、画像データもダウンロードする
                                    requestImageDownload();
                                    return;
                                } else {
                                    //セルフオーダー使用しないときは
                                    _nowDownload = false;
                                    requestConnect(false);
                                }
                            } else {
                                //PROGRESSBARを隠す
                                ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
                                progressBar.setVisibility(View.INVISIBLE);
                                // An error status still sets _completeDownload so the timer can
                                // finish, and the server message is shown.
                                _nowDownload = false;
                                _completeDownload = true;
                                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", response.Message);
                            }

                            Global.Link_MasterDownload = false;
                            displayInformation();
                            displayStatus();
                        }
                    });
                }
            });
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"requestDownload Error", ex);
            _nowDownload = false;
        }
    }

    /**
     * センターから最新バージョン情報を取得
     */
    private void requestUpdateInfo() {
        // Asks the center server, at G_CenterIP rather than the POS host, whether a newer app
        // version exists. requestConnect calls it at most once per day.
        try {
            Bf.writeLog(APP_TAG,"requestUpdateInfo Start");

            ApiFormat.UpdateInfoRequest req = new ApiFormat().new UpdateInfoRequest();
            req.Function = 11;
            req.Version = _global.getAppVersion();
            req.UserId = Global.G_GlobalCompany;
            req.Id = Global.G_ID;
            req.IpAddress = Global.G_MyIPAddress;
            req.Maker = Build.BRAND;
            req.Model = Build.MODEL;
            req.OS = "Android " + Build.VERSION.RELEASE;
            // Example: InchSize 10.1 on a 1920 by 1200 panel gives "10.10inch (Pixel w=1920,
            // h=1200)", since %.2f rounds to two decimals.
            req.DeviceMemo = String.format("%.2f", Global.InchSize) + "inch (" + "Pixel w=" + Global.PixelX + ", h=" + Global.PixelY + ")";
            String reqText = req.toText();
            String urlFull = "http://" + Global.G_CenterIP + ":1129/X?id=UpdateInfo";

            Bf.writeLog(APP_TAG,"url=" + urlFull + ".request=" + reqText);
            boolean rc = _global.okHttpClientInitialize();
            if (rc == false) {
                return;
            }

            Request request = new Request.Builder()
                    .url(urlFull)
                    .post(RequestBody.create(reqText, MediaType.get("text/plain; charset=utf-8")))
                    .build();
            _global.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failed call still marks the check complete, so the timer is not held up by
                    // an unreachable center.
                    Bf.writeLog(APP_TAG,"requestUpdateInfo.onFailure=" + e.getMessage());
                    _completeUpdateInfo = true;
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String res = response.body().string();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ApiFormat.UpdateInfoResponse response = new ApiFormat().new UpdateInfoResponse();
                            response.toFields(res);

                            Bf.writeLog(APP_TAG,"requestUpdateInfo Response complete");
                            Bf.writeLog(APP_TAG,"CenterResponse=" + res);
                            Bf.writeLog(APP_TAG,"Center Version=" + response.Version);
                            Bf.writeLog(APP_TAG,"Center AutoUpdate=" + response.AutoUpdate);
                            Bf.writeLog(APP_TAG,"Center DLPath=" + response.DLPath);
                            Bf.writeLog(APP_TAG,"Center WebUrl=" + response.WebUrl);
                            Bf.writeLog(APP_TAG,"Center ServerIP=" + response.ServerIP);

                            // The check date is stored only when a reply arrives.
                            _global.setDataStore("UpdateCheckDate", Bf.getSystemDate());
                            _global.setDataStore("UpdateCheckTime", Bf.getSystemTime());
                            _completeUpdateInfo = true;

                            Bf.writeLog(APP_TAG,"Server Update Version=" + response.Version + ".url=" + response.DLPath);
                            Bf.writeLog(APP_TAG,"This App version=" + _global.getAppVersion());

                            //最新バージョン判定
                            if (Bf.compareVersion(response.Version, _global.getAppVersion()) > 0) {
                                // Only a positive compareVersion result with AutoUpdate 1 shows
                                // the dialog. The URL and version are kept in Global so
                                // onDialogPositiveClick can open the URL for the "AppUpdate" tag.
                                if (response.AutoUpdate == 1) {
                                    Global.Link_AppUpdate_weburl = response.WebUrl;
                                    Global.Link_AppUpdate_Version = response.Version;
                                    CommonDialog dialogFragment = new CommonDialog();
                                    dialogFragment.ID = "AppUpdate";
                                    dialogFragment.Level = "N";
                                    dialogFragment.Title = "最新バージョンがあります";
                                    dialogFragment.Message = "最新バージョン(" + Global.Link_AppUpdate_Version + ")があります。\n" + "アップデートしますか？";
                                    dialogFragment.PositiveText = "webを開く";
                                    dialogFragment.NegativeText = "今はしない";
                                    dialogFragment.show(getSupportFragmentManager(), "AppUpdate");
                                }
                            }

                            //ツールバーの状態表示を更新
                            displayStatus();
                        }
                    });
                }
            });
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"requestUpdateInfo Error", ex);
        }
    }

   /**
    * Saves a new password for the chosen user on the POS through an update statement, with an
    * expiry 90 days after today from dayAdd. The expiry is written to _user before sending so the
    * success dialog can show it.
    */
   private void requestUserUpdate(int password) {
        try {
            Bf.writeLog(APP_TAG,"requestUserUpdate Start");

            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
            progressBar.setVisibility(View.VISIBLE);

            ApiFormat.SUpdateRequest req = new ApiFormat().new SUpdateRequest();
            _user.PasswordDate = Bf.dayAdd(Bf.getSystemDate(), 90);
            req.ExecUser = _user.User;
            req.Memo = "ユーザーパスワード更新";
            req.Load = 2;
            req.Table = 8;    //LUser
            req.QueryMode = 5;
            req.QueryCount = 1;
            req.Query1 = "Update LUser Set ";
            // The password is an int, so it is written in decimal with no leading zeros; 1234
            // becomes '1234'. Update date and time are sent as 0.
            req.Query1 += " LUser.Password='" + password + "'";
            req.Query1 += ",LUser.PasswordDate=" + _user.PasswordDate;
            req.Query1 += ",LUser.UpdateDate=0";
            req.Query1 += ",LUser.UpdateTime=0";
            req.Query1 += ",LUser.UpdateUser=" + _user.User;
            req.Query1 += " Where UserCode=" + _user.User;
            String reqText = req.toText();
            String urlFull = "http://" + _global.getHostIPAddress() + ":1129/X?id=SUpdate";

            //リクエストにはパスワードが含まれるのでURLのみログに出す
            Bf.writeLog(APP_TAG,"url=" + urlFull);
            boolean rc = _global.okHttpClientInitialize();
            // When the client cannot be prepared, requestFail with mode 11 shows the offline
            // state.
            if (rc == false) {
                requestFail(11, "requestUserUpdate onFailure");
                return;
            }

            Request request = new Request.Builder()
                    .url(urlFull)
                    .post(RequestBody.create(reqText, MediaType.get("text/plain; charset=utf-8")))
                    .build();
            _global.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // On failure, the download and setting buttons are enabled again on the UI
                    // thread before requestFail runs.
                    runOnUiThread(() -> {
                        //Downloadボタン解放
                        ImageButton buttonDownload = (ImageButton) findViewById(R.id.buttonDownload);
                        buttonDownload.setEnabled(true);

                        //Settingボタン解放
                        ImageButton buttonSetting = (ImageButton) findViewById(R.id.buttonSetting);
                        buttonSetting.setEnabled(true);
                    });
                    requestFail(11, "requestUserUpdate onFailure");
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String res = response.body().string();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ApiFormat.SUpdateResponse response = new ApiFormat().new SUpdateResponse();
                            response.toFields(res);

                            // Success shows a dialog tagged "PasswordUpdateComplete"; its positive
                            // button runs startTableMenu, so login goes on only after the user
                            // confirms.
                            if (response.Status == 0) {
                                CommonDialog dialogFragment = new CommonDialog();
                                dialogFragment.ID = "Message";
                                dialogFragment.Level = "N";
                                dialogFragment.Title = "パスワード更新成功";
                                dialogFragment.Message = "パスワードを更新しました。\n有効期限は " + Bf.editDate(11, _user.PasswordDate) + " です。";
                                dialogFragment.PositiveText = "了解";
                                dialogFragment.show(getSupportFragmentManager(), "PasswordUpdateComplete");
                            } else {
                                //PROGRESSBARを隠す
                                ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
                                progressBar.setVisibility(View.INVISIBLE);

                                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", "パスワードの更新でエラーが発生しました");
                            }
                        }
                    });
                }
            });
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"requestUserUpdate Error", ex);
        }
    }

    /**
     * Fetches the self-order image archive from the POS with DLType 121, writes it into Images and
     * unpacks it there, then reconnects so the grid is filled again.
     */
    private void requestImageDownload() {
        try {
            Bf.writeLog(APP_TAG,"requestImageDownload Start");

            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
            progressBar.setVisibility(View.VISIBLE);

            ApiFormat.FileDownloadRequest req = new ApiFormat().new FileDownloadRequest();

            GridView gridview = (GridView) findViewById(R.id.gridview);
            TextView emptyTextView = findViewById(R.id.emptyTextView);
            emptyTextView.setText("セルフ画像をダウンロード中.....");
            gridview.setEmptyView(emptyTextView);

            req.DLType = 121;
            req.DLFileName = "Image_Android.zip";
            req.Key1 = 0;
            String reqText = req.toText();
            String urlFull = "http://" + _global.getHostIPAddress() + ":1129/X?id=FileDownload2";

            Bf.writeLog(APP_TAG,"url=" + urlFull + ".request=" + reqText);
            boolean rc = _global.okHttpClientInitialize();
            if (rc == false) {
                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                _nowDownload = false;
                return;
            }

            Request request = new Request.Builder()
                    .url(urlFull)
                    .post(RequestBody.create(reqText, MediaType.get("text/plain; charset=utf-8")))
                    .build();
            _global.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    _nowDownload = false;

                    requestFail(3, "requestImageDownload onFailure");

                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    InputStream res = response.body().byteStream();
                    OutputStream outputStream = null;
                    // A one-element array lets the Runnable at the end read a result set after it
                    // was created, because captured locals must be effectively final.
                    final boolean[] unzipped = {false};

                    try {
                        int readSize = 0;
                        Bf.writeLog(APP_TAG, "requestImageDownload Receive complete");

                        // Saved under a fixed lowercase name inside Images; the delete in
                        // requestDownload already removed any earlier archive.
                        String fileName = "image_android.zip";
                        File filesDir = Global.getAppContext().getFilesDir();
                        File targetDir = new File(filesDir, "Images");
                        try {
                            if (!targetDir.exists()) {
                                boolean result = targetDir.mkdir();
                                Bf.writeLog(APP_TAG, "Directory maked." + targetDir.getAbsolutePath());
                            }

                            //ストリーム保存
                            File file = new File(targetDir, fileName);
                            outputStream = new FileOutputStream(file);
                            byte[] bytes = new byte[1024];
                            Bf.writeLog(APP_TAG, "Download Complete File Write Start.Path=" + targetDir.getAbsolutePath() + "/" + fileName);
                            // Copies the body in 1024-byte chunks and totals readSize. A total of
                            // 0 shows a message asking for the image file to be made on the POS,
                            // but the empty file still goes on to the unzip step.
                            while (true) {
                                int bytesRead = res.read(bytes);
                                if (bytesRead == -1) {
                                    break;
                                }
                                outputStream.write(bytes, 0, bytesRead);
                                readSize += bytesRead;
                            }
                            if (readSize == 0) {
                                Bf.writeLog(APP_TAG, "File Size=0");
                                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", "セルフオーダー画像ファイルをPOSで作成して下さい");
                            } else {
                                Bf.writeLog(APP_TAG, "Download Complete File Write Ended.Size=" + readSize);
                            }
                            try {
                                // Closed before the same file is opened for reading below, so all
                                // written bytes are flushed.
                                outputStream.close();
                            } catch (IOException e) {
                                Bf.writeLog(APP_TAG, "requestImageDownload error(2)", e);
                            }

                            try {
                                GridView gridview = (GridView) findViewById(R.id.gridview);
                                TextView emptyTextView = findViewById(R.id.emptyTextView);
                                emptyTextView.setText("セルフ画像を解凍中.....");
                                gridview.setEmptyView(emptyTextView);
                            } catch (Exception e) {
                                //表示の更新に失敗しても解凍は続ける
                            }
                            //解凍
                            File zipFile = new File(targetDir, fileName);
                            try {
                                //読み込み（日本語Windowsの場合はMS932が必須）
                                FileInputStream fis = new FileInputStream(zipFile);
                                Charset sjis = Charset.forName("MS932");
                                // Entry names are decoded with MS932 through the ZipInputStream
                                // charset constructor.
                                ZipInputStream zis = new ZipInputStream(fis, sjis);
                                try {
                                    //ZIPエントリを解凍する
                                    ZipEntry zipentry;
                                    byte[] buf = new byte[8 * 1024];

                                    // Each entry is written to a file of the same name under
                                    // Images through an 8 KB buffer. Entries that resolve outside
                                    // Images are skipped, and a failure on one entry is logged and
                                    // the loop goes to the next.
                                    while ((zipentry = zis.getNextEntry()) != null) {
                                        try {
                                            String entryName = zipentry.getName();
                                            //ファイルに書き込む
                                            File uncompressFile = new File(targetDir, entryName);
                                            if (!isInsideDirectory(targetDir, uncompressFile)) {
                                                Bf.writeLog(APP_TAG, "unCompress Skipped.Outside of directory." + "File=" + entryName);
                                                continue;
                                            }
                                            FileOutputStream fos = new FileOutputStream(uncompressFile);
                                            BufferedOutputStream dest = new BufferedOutputStream(fos);
                                            try {
                                                int size;
                                                while ((size = zis.read(buf)) != -1) {
                                                    dest.write(buf, 0, size);
                                                }
                                            } finally {
                                                dest.close();
                                            }
                                        } catch (Exception zex) {
                                            Bf.writeLog(APP_TAG, "unCompress Error." + "File=" + zipentry.getName());
                                        }
                                    }
                                    // Becomes true only when the loop ends without an exception
                                    // from reading the archive, even if some entries failed.
                                    unzipped[0] = true;
                                } finally {
                                    //閉じる
                                    zis.close();
                                }
                            } catch (Exception unzex) {
                                Bf.writeLog(APP_TAG, "unCompress Error(2)");
                            }

                            if (unzipped[0]) {
                                Bf.snackbar(findViewById(R.id.coordinatorLayout), "", "マスターダウンロードは正常に行われました。");
                            } else {
                                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", "セルフオーダー画像の解凍に失敗しました");
                            }
                            // The reconnect is posted to the UI thread so the users emptied by the
                            // download are loaded again.
                            runOnUiThread(() -> requestConnect(false));
                        } catch (IOException e) {
                            Bf.writeLog(APP_TAG, "ImageFile Store Error .", e);
                        }
                    } finally {
                        // Both flags are set in finally, so a failed write or unzip still lets the
                        // timer finish and turns taps back on.
                        _completeDownload = true;
                        _nowDownload = false;

                        if (res != null) {
                            try {
                                res.close();
                            } catch (IOException e) {
                                Bf.writeLog(APP_TAG, "requestImageDownload error(1)", e);
                            }
                        }
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                Bf.writeLog(APP_TAG, "requestImageDownload error(2)", e);
                            }
                        }
                        Bf.writeLog(APP_TAG, "requestImageDownload Ended");
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //PROGRESSBARを隠す
                            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
                            progressBar.setVisibility(View.INVISIBLE);

                            // The success message is queued for the timer only when self-order
                            // will not start on its own and unzipping succeeded.
                            if (Global.G_SelfStart != 1 && unzipped[0]) {
                                //表示次第、消えるメッセージ
                                _linkMessage = "マスターダウンロード正常完了";
                            }
                        }
                    });
                }
            });
        } catch (Exception ex) {
            // An exception before the request is sent clears _nowDownload and hides the progress
            // bar.
            _nowDownload = false;

            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
            progressBar.setVisibility(View.INVISIBLE);

            Bf.writeLog(APP_TAG,"requestImageDownload Error", ex);
        }
    }

    /**
     * Table レイアウト画像サーバーダウンロード
     */
    private void requestImageFloorMain() {
        // Reads the local IShopCode rows with Key1 160 for the current company and requests one
        // floor image per row whose X1 holds a file name. The requests run in parallel, and this
        // method returns before any finishes.
        try {
            Bf.writeLog(APP_TAG,"requestImageFloorMain Start");

            DBTable dbTable = new DBTable();
            DBHelper f_dbHelper = new DBHelper(_context);
            String sql = "Select * From IShopCode ";
            sql += " Where IShopCode.Company=" + Global.Company;
            sql += " And IShopCode.Key1=160";
            sql += " And IShopCode.Recid=0";

            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = f_dbHelper.getReadableDatabase();
                cursor = db.rawQuery(sql, null);
                if (cursor.getCount() != 0) {
                    while (cursor.moveToNext()) {
                        DBTable.IShopcode rec_IShop = dbTable.new IShopcode();
                        rec_IShop.toFields(cursor);
                        if (rec_IShop.X1 == null || rec_IShop.X1.equals("")) {
                            continue;
                        }
                        requestImageFloor(rec_IShop.X1);
                    }
                }
            } finally {
                // Cursor, database and helper are closed in finally, even when a row fails to
                // parse.
                if (cursor != null) cursor.close();
                if (db != null) db.close();
                f_dbHelper.close();
            }
            Bf.writeLog(APP_TAG,"requestImageFloorMain ended");
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"requestImageFloorMain error", ex);
        }

    }

    /**
     * Table レイアウト画像を1ファイルダウンロード
     * @param fileName
     */
    private void requestImageFloor(String fileName) {
        // Downloads one floor image with DLType 170 into Images under the given name; failures go
        // to requestFail with mode 4.
        try {
            Bf.writeLog(APP_TAG,"requestImageFloor Start");

            ApiFormat.FileDownloadRequest req = new ApiFormat().new FileDownloadRequest();
            req.DLType = 170;
            req.DLFileName = fileName;
            String reqText = req.toText();
            String urlFull = "http://" + _global.getHostIPAddress() + ":1129/X?id=FileDownload2";

            Bf.writeLog(APP_TAG,"url=" + urlFull + ".request=" + reqText);
            boolean rc = _global.okHttpClientInitialize();
            if (rc == false) {
                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                return;
            }

            Request request = new Request.Builder()
                    .url(urlFull)
                    .post(RequestBody.create(reqText, MediaType.get("text/plain; charset=utf-8")))
                    .build();
            _global.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    requestFail(4, "requestImageFloor onFailure");
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    InputStream res = response.body().byteStream();
                    FileOutputStream outputStream = null;

                    try {
                        int readSize = 0;
                        File filesDir = Global.getAppContext().getFilesDir();
                        File targetDir = new File(filesDir, "Images");
                        try {
                            if (targetDir.exists() == false) {
                                boolean result = targetDir.mkdir();
                                Bf.writeLog(APP_TAG,"Directory maked." + targetDir.getAbsolutePath());
                            }

                            //ストリーム保存
                            File file = new File(targetDir, fileName);
                            // Names that would resolve outside Images are skipped; the return
                            // inside the try still runs the finally below, closing the response
                            // stream.
                            if (!isInsideDirectory(targetDir, file)) {
                                Bf.writeLog(APP_TAG,"requestImageFloor.file skipped.Outside of directory." + fileName);
                                return;
                            }
                            // The old file is deleted before writing. A failed delete is only
                            // logged, and the FileOutputStream then truncates the file.
                            if (file.exists() == true) {
                                //前に使っていた画像を削除する
                                if(file.delete() == true){
                                    Bf.writeLog(APP_TAG,"requestImageFloor.file delete complete." + file.getAbsolutePath());
                                }else{
                                    Bf.writeLog(APP_TAG,"requestImageFloor.file delete error." + file.getAbsolutePath());
                                }
                            }
                            outputStream = new FileOutputStream(file);
                            byte[] bytes = new byte[1024];
                            Bf.writeLog(APP_TAG,"requestImageFloor Download Complete File Write Start.Path=" + file.getAbsolutePath());
                            while (true) {
                                int bytesRead = res.read(bytes);
                                if (bytesRead == -1) {
                                    break;
                                }
                                outputStream.write(bytes, 0, bytesRead);
                                readSize += bytesRead;
                            }
                            // A size of 0 is only logged, leaving an empty file.
                            if (readSize == 0) {
                                Bf.writeLog(APP_TAG,"File Size=0");
                            }else{
                                Bf.writeLog(APP_TAG,"requestImageFloor Download Complete File Write Ended.Size="+ readSize);
                            }
                        } catch (IOException e) {
                            Bf.writeLog(APP_TAG,"ImageFile Store Error .", e);
                        }
                    } finally {
                        if (res != null) {
                            try {
                                res.close();
                            } catch (IOException e) {
                                Bf.writeLog(APP_TAG,"requestImageFloor error(1)", e);
                            }
                        }
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                Bf.writeLog(APP_TAG,"requestImageFloor error(2)", e);
                            }
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
            progressBar.setVisibility(View.INVISIBLE);

            Bf.writeLog(APP_TAG,"requestImageFloor Error", ex);
        }
    }

    /**
     * ファイルが指定ディレクトリ配下にあるかを判定
     */
    private static boolean isInsideDirectory(File baseDir, File file) throws IOException {
        // Canonical paths resolve ".." and links, and the trailing separator makes the match stop
        // at a directory boundary. Example: with base "/data/Images" the prefix is
        // "/data/Images/", so "/data/Images/a.png" passes while "/data/ImagesOld/a.png" and
        // "/data/Images/../a.png" fail.
        String basePath = baseDir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Connect Fail時の処理
     */
    private void requestFail(final int mode, String message) {
        // Called from worker threads, so all view work is posted to the UI thread. Marks the app
        // offline, empties the grid, and brings back the connect button with the configured host
        // IP.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bf.writeLog(APP_TAG,"E","OnlineReceive.Online Failed.Message=" + message);

                //プログレスバー消去
                ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
                progressBar.setVisibility(View.INVISIBLE);

                //オンラインステータス
                Global.OnlineStatus = Global.ONLINESTATUS.OFFLINE;
                displayStatus();

                //GrideViewクリア
                TextView emptyTextView = findViewById(R.id.emptyTextView);
                emptyTextView.setText("ＰＯＳと接続できません。\r\n右下の「再接続」ボタン押下で再度接続を試みます。");
                GridView gridview = (GridView) findViewById(R.id.gridview);
                gridview.setEmptyView(emptyTextView);
                _adapter.clear();
                _adapter.notifyDataSetChanged();

                //Connectボタン表示を復活する
                try {
                    TextView tvMessage = (TextView) findViewById(R.id.tvMessage);
                    Button buttonConnect = (Button) findViewById(R.id.buttonConnect);
                    buttonConnect.setVisibility(View.VISIBLE);
                    String sampleHtml = "";
                    sampleHtml += "<br>";
                    sampleHtml += "<font color=\"#ff0000\">wifi接続またはIPアドレスの設定を確認してください。</font>";
                    sampleHtml += "<br>";
                    sampleHtml += "設定されているIPアドレス : " + _global.getHostIPAddress();
                    tvMessage.setText(Html.fromHtml(sampleHtml, Html.FROM_HTML_MODE_LEGACY));
                    displayStatus();

                    // Mode 1 is the connect failure, which also marks the version check done
                    // because none was started. Every mode shows the same offline snackbar.
                    if (mode == 1) {
                        _completeUpdateInfo = true;
                        Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                    }
                    if (mode == 2) {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                    }
                    if (mode == 3) {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                    }
                    if (mode == 4) {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                    }
                    if (mode == 11) {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                    }
                } catch (Exception ex) {
                    Bf.writeLog(APP_TAG,"requestFail Error", ex);
                }
            }
        });
    }

    /**
     * Positiveボタン
     */
    @Override
    public void onDialogPositiveClick(DialogFragment dialog, Fragment RequestFragment) {
        // Routes by the tag the dialog was shown with: "PasswordUpdateComplete" continues to the
        // table screen and "AppUpdate" opens the update page in a browser. A null or other tag
        // does nothing.
        Bf.writeLog("MainActivity","onDialogPositiveClick.tag=" + dialog.getTag());
        try {
            String tag = dialog.getTag();
            if (tag == null) return;
            if (tag.equals("PasswordUpdateComplete") == true) {
                //パスワード変更完了
                startTableMenu();
            }
            if (tag.equals("AppUpdate") == true) {
                //最新バージョンweb開く
                Bf.writeLog("MainActivity", "browser start.url=" + Global.Link_AppUpdate_weburl);
                Uri uri = Uri.parse(Global.Link_AppUpdate_weburl);
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(i);
            }
        } catch (Exception ex) {
            Bf.writeLog("MainActivity","onDialogPositiveClick Error", ex);
        }
    }

    /**
     * Negative and neutral presses are only logged; no action follows for any tag.
     */
    @Override
    public void onDialogNegativeClick(DialogFragment dialog, Fragment RequestFragment) {
        Bf.writeLog("MainActivity","onDialogNegativeClick.tag=" + dialog.getTag());
    }

    @Override
    public void onDialogNeutralClick(DialogFragment dialog, Fragment RequestFragment) {
        Bf.writeLog("MainActivity","onDialogNeutralClick.tag=" + dialog.getTag());
    }

    /**
     * 選択
     */
    private TenkeyDialogFragment.PopupTenkeyListener mTenkeyListener = new TenkeyDialogFragment.PopupTenkeyListener() {
        // The tag names the dialog that answered: "userPassword" checks the entered value,
        // "setPassword" and "newPassword" send it to requestUserUpdate, and any other tag goes
        // straight to startTableMenu. Result 9 returns true with no action.
        @Override
        public boolean onTenkeyResultEvent(String tag, int result, int value, String value2, String[] group) {
            //入力値はパスワードなのでログに出さない
            Bf.writeLog(APP_TAG,"onTenkeyResultEvent.result=" + result + ".tag=" + tag);
            if (result == 9) {
                //キャンセル
                return true;
            }

            if (tag.equals("userPassword")) {
                //ユーザーパスワードの検証
                if (value == Bf.toInt32(_user.Password)) {
                    //パスワード有効期限のチェック
                    Bf.writeLog(APP_TAG,"onTenkeyResultEvent.User PasswordDate=" + _user.PasswordDate);
                    // The entered number is compared with the stored password converted by
                    // toInt32. An expiry of 99999999 or 0 never runs out; any other date before
                    // today forces a reset. Trace: a PasswordDate equal to today still passes,
                    // while the day before fails.
                    if (_user.PasswordDate != 99999999 && _user.PasswordDate != 0 && _user.PasswordDate < Bf.getSystemDate()) {
                        //パスワードの有効期限切れ
                        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
                        progressBar.setVisibility(View.VISIBLE);

                        // The current dialog is dismissed, and 500 ms later on the main thread a
                        // new one tagged "setPassword" replaces it, so an expired password must be
                        // changed before login.
                        if (_tenkeyDialogFragment != null) {
                            //すでに_tenkeyDialogFragmentが表示されている場合は削除する
                            if (_tenkeyDialogFragment.isVisible()) {
                                _tenkeyDialogFragment.dismiss();
                            }
                            _tenkeyDialogFragment = null;
                        }
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                _tenkeyDialogFragment = new TenkeyDialogFragment();
                                _tenkeyDialogFragment.setListener(mTenkeyListener);
                                Bundle bundle = new Bundle();
                                bundle.putString("tag", "setPassword");
                                bundle.putString("title", "パスワードを再設定");
                                bundle.putInt("firstValue", 0);
                                bundle.putString("firstValuex", "");
                                bundle.putInt("unit", 12);
                                bundle.putBoolean("usingOKButton", true);       //OKボタン有効
                                bundle.putString("message", "パスワード有効期限が切れています。\r\n新しいパスワードを入力してください。");
                                _tenkeyDialogFragment.setArguments(bundle);
                                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                                if (prev != null) {
                                    ft.remove(prev);
                                }
                                ft.addToBackStack(null);
                                _tenkeyDialogFragment.show(ft, "dialog");

                                ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                        }, 500);
                    } else {
                        //次の画面へ遷移
                        startTableMenu();
                    }
                    return true;
                } else {
                    // A wrong value closes the dialog, shows an error and returns false; the user
                    // taps the name again to retry.
                    if (_tenkeyDialogFragment != null) {
                        if (_tenkeyDialogFragment.isVisible()) {
                            _tenkeyDialogFragment.dismiss();
                        }
                        _tenkeyDialogFragment = null;
                    }
                    Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", "パスワードに誤りがあります");
                    return false;
                }
            }

            if (tag.equals("setPassword")) {
                //パスワードの再設定
                Bf.writeLog(APP_TAG,"onTenkeyResultEvent.setPassword.User=" + _user.User);
                requestUserUpdate(value);
                return true;
            }

            // For "newPassword", a value of 0 is rejected with false and any other value goes to
            // requestUserUpdate.
            if (tag.equals("newPassword")) {
                //新規パスワードの設定
                if (value != 0) {
                    //値がセットされていたらリクエスト
                    Bf.writeLog(APP_TAG,"onTenkeyResultEvent.newPassword.User=" + _user.User);
                    requestUserUpdate(value);
                } else {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", "新規パスワードを入力して下さい");
                    return false;
                }
                return true;
            }

            //正常にパスワードが通ったらメニュー画面に遷移
            startTableMenu();
            return true;
        }
    };

    /**
     * カラム設定
     */
    private void setGridColumn() {
        // A non-zero user setting wins. Otherwise portrait uses 2, 3 or 4 columns and landscape 3,
        // 4 or 5 for NORMAL, LARGE and XLARGE, and any other size uses the NORMAL count.
        try {
            GridView gridview = (GridView) findViewById(R.id.gridview);
            // Orientation 1 is Configuration.ORIENTATION_PORTRAIT; every other value takes the
            // landscape branch.
            if (Global.Orientation == 1) {
                //縦の場合
                if (_global.getUserColumnPortrait() == 0) {
                    if (Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                        gridview.setNumColumns(2);
                    } else if (Global.ScreenSize == Global.SCREENSIZE.LARGE) {
                        gridview.setNumColumns(3);
                    } else if (Global.ScreenSize == Global.SCREENSIZE.XLARGE) {
                        gridview.setNumColumns(4);
                    } else {
                        gridview.setNumColumns(2);
                    }
                } else {
                    gridview.setNumColumns(_global.getUserColumnPortrait());
                }
            } else {
                //横の場合
                if (_global.getUserColumnLandscape() == 0) {
                    if (Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                        gridview.setNumColumns(3);
                    } else if (Global.ScreenSize == Global.SCREENSIZE.LARGE) {
                        gridview.setNumColumns(4);
                    } else if (Global.ScreenSize == Global.SCREENSIZE.XLARGE) {
                        gridview.setNumColumns(5);
                    } else {
                        gridview.setNumColumns(3);
                    }
                } else {
                    gridview.setNumColumns(_global.getUserColumnLandscape());
                }
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "setGridColumn error", ex);
        }
    }

    /**
     * ユーザー選択
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the password pad for the tapped user. _user is replaced here, and later listener
        // calls, requestUserUpdate and startTableMenu all use it.
        try {
            //マスターダウンロード中はタップを無効にする
            if (_nowDownload) {
                Bf.snackbar(findViewById(R.id.coordinatorLayout), "W", "マスターデータを保存中です。\n少しお待ち下さい");
                return;
            }

            Bf.writeLog(APP_TAG,"onItemClick(AdapterView<?> parent, View view, int position, long id)");

            GridView gridview = (GridView) findViewById(R.id.gridview);
            gridview.setEnabled(false);         //タップしたらすぐにグリッドを無効にして多重発動を防ぐ
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 一定時間後にグリッドを有効にする
                    gridview.setEnabled(true);
                }
            }, 1000);

            // The adapter row at the tapped position becomes the current user.
            _user = _adapter.getItem(position);

            if (_tenkeyDialogFragment != null) {
                //すでに_tenkeyDialogFragmentが表示されている場合は削除する
                if (_tenkeyDialogFragment.isVisible()) {
                    _tenkeyDialogFragment.dismiss();
                }
                _tenkeyDialogFragment = null;
            }
            _tenkeyDialogFragment = new TenkeyDialogFragment();
            _tenkeyDialogFragment.setListener(mTenkeyListener);
            Bundle bundle = new Bundle();
            // A user whose password is empty or converts to 0 gets the new-password dialog; any
            // other value gets the password check. Both use the fragment tag "dialog" and differ
            // only in the bundle's tag, title, unit and message.
            if (_user.Password.equals("") == false && Bf.toInt32(_user.Password) != 0) {
                bundle.putString("tag", "userPassword");
                bundle.putString("title", _user.UserName + "さんのパスワードを入力");
                bundle.putInt("firstValue", 0);
                bundle.putString("firstValuex", "");
                bundle.putInt("unit", 11);
                bundle.putBoolean("usingOKButton", true);       //OKボタン有効

            } else {
                bundle.putString("tag", "newPassword");
                bundle.putString("title", "パスワード新規設定");
                bundle.putInt("firstValue", 0);
                bundle.putString("firstValuex", "");
                bundle.putInt("unit", 13);
                bundle.putBoolean("usingOKButton", true);       //OKボタン有効
                bundle.putString("message", "パスワード未設定です。\r\n新しいパスワードを入力してください。");
            }
            _tenkeyDialogFragment.setArguments(bundle);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            _tenkeyDialogFragment.show(ft, "dialog");
        } catch (Exception ex) {
        Bf.writeLog(APP_TAG,"onItemClick Error", ex);
        }
    }

    /**
     * Manualメニュー選択時の処理
     */
    public void onMenuSelect(int index, String title, String tag) {
        // Receives the chosen manual's key in title. The tag "ManualSelect" matches the id given
        // to CommonListDialog by the help button; each known key opens its Global manual URL with
        // ACTION_VIEW, and an unknown key does nothing.
        try {
            Bf.writeLog("MainActivity","onMenuSelect.index=" + index + ".tag=" + tag + ".title=" + title);

            FragmentContainerView container_report = (FragmentContainerView) findViewById(R.id.container_report);
            if (tag.equals("ManualSelect")) {
                if (title.equals("OrderEntry")) {
                    //ブラウザマニュアル起動
                    Bf.writeLog("MainActivity", "browser start.url=" + Global.Link_Manual_OrderEntry_url);
                    Uri uri = Uri.parse(Global.Link_Manual_OrderEntry_url);
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(i);
                }
                if (title.equals("Kitchen")) {
                    //ブラウザマニュアル起動
                    Bf.writeLog("MainActivity", "browser start.url=" + Global.Link_Manual_Kitchen_url);
                    Uri uri = Uri.parse(Global.Link_Manual_Kitchen_url);
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(i);
                }
                if (title.equals("SelfOrderU")) {
                    //ブラウザマニュアル起動
                    Bf.writeLog("MainActivity", "browser start.url=" + Global.Link_Manual_SelfOrder_U_url);
                    Uri uri = Uri.parse(Global.Link_Manual_SelfOrder_U_url);
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(i);
                }
                if (title.equals("SelfOrderS")) {
                    //ブラウザマニュアル起動
                    Bf.writeLog("MainActivity", "browser start.url=" + Global.Link_Manual_SelfOrder_S_url);
                    Uri uri = Uri.parse(Global.Link_Manual_SelfOrder_S_url);
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(i);
                }
            }
        } catch (Exception ex) {
            Bf.writeLog("MainActivity", "onFunctionSelect Error.", ex);
        }
    }

    /**
     * テーブルメニューに遷移する
     */
    private void startTableMenu() {
        // Logs in _user: saves its id, name and login time in Global, resets the table-map and
        // language fields, starts the background start-up thread, then opens TableActivity.
        try {
            Bf.writeLog(APP_TAG,"startTableMenu");

            Global.G_UserId = _user.User;
            Global.G_UserName = _user.UserName;
            Global.G_LoginDate = Bf.getSystemDate();
            Global.G_LoginTime = Bf.getSystemTime();

            //セルフ初期化（テーブルへ）
            Global.Self.Languages = 0;
            Global.G_TableMapFloor = 0;
            Global.G_TableMapImage = null;
            Global.G_TableMap_width = 0;
            Global.G_TableMap_height = 0;
            Global.G_TableMap_width_px = 0;
            Global.G_TableMap_height_px = 0;

            //テーブル初期化等開始の処理
            Background_StartProcessing backGround = new Background_StartProcessing(MainActivity.this);
            backGround.start();

            // The clock warning is checked at most once per day, and the check date is stored even
            // when no warning is needed. Trace: _timeUnmatch of 3 or -3 adds the message, while
            // values from -2 to 2 do not.
            int dateUnmatchCheckDate = _global.getDataStore("DateUnmatchCheckDate", 0);
            //next screen
            Global.G_TableLocation = 0;
            String message = "";
            if (dateUnmatchCheckDate != Bf.getSystemDate()) {
                if (_timeUnmatch < -2) {
                    message = "この端末の時刻とＰＯＳの時刻がずれている可能性があります。\nAndroidの設定画面で日時を確認して下さい。";
                }
                if (_timeUnmatch > 2) {
                    message = "この端末の時刻とＰＯＳの時刻がずれている可能性があります。\nAndroidの設定画面で日時を確認して下さい。";
                }
                _global.setDataStore("DateUnmatchCheckDate", Bf.getSystemDate());
            }

            // DBInMemory is cleared just before the table screen starts.
            DBInMemory.clear();
            Intent intent = new Intent(MainActivity.this, TableActivity.class);
            // The warning travels in the same three extras that this screen reads for its own
            // intent message.
            if (!(message.equals(""))) {
                intent.putExtra("MessageType", "W");
                intent.putExtra("MessageTitle", "システム日時を確認");
                intent.putExtra("Message", message);
            }
            startActivity(intent);
        } catch (Exception ex) {
            Bf.writeLog("MainActivity","startTableMenu Error", ex);
        }
    }

    /**
     * 画面初期表示後のデバイス別画面調整
     * @param hasFocus the new focus status of this window
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Layout width and height are read here because the views are measured once the window has
        // focus; in onCreate they would still be 0. Every focus change also refreshes orientation,
        // theme and columns.
        super.onWindowFocusChanged(hasFocus);
        try {
            Bf.writeLog(APP_TAG, "onWindowFocusChanged");
            ConstraintLayout layout = (ConstraintLayout) findViewById(R.id.activity_main);
            Global.LayoutWidth = layout.getWidth();
            Global.LayoutHeight = layout.getHeight();

            //縦横のチェック
            Global.Orientation = getResources().getConfiguration().orientation;

            if (Global.G_ThemaChange != 0) {
                if (Global.DarkMode) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                }
            }

            setGridColumn();

            Bf.writeLog(APP_TAG,"onWindowFocusChanged.Layout Width=" + Global.LayoutWidth + ".Height=" + Global.LayoutHeight);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"onWindowFocusChanged Error", ex);
        }
    }

    /**
     * 縦横回転
     * @param config
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        // Called only when a configuration change reaches this activity without recreating it; it
        // refreshes the stored orientation and the column count.
        super.onConfigurationChanged(config);
        try {
            Bf.writeLog(APP_TAG,"onConfigurationChanged");

            Global.Orientation = config.orientation;

            setGridColumn();

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"onConfigurationChanged Error", ex);
        }

    }

    /**
     * IntentFilter/BroadcastReceiver
     */
    private IntentFilter httpListenerIntentFilter;
    /**
     * Replaced on each resume and nulled in onStop; onResume and onStop use null to tell whether a
     * receiver is registered.
     */
    public HttpListenerServiceReceiver httpListenerReceiver;
    /**
     * Handles the broadcasts registered in onResume. As an inner class it can reach this
     * activity's views and fields directly.
     */
    public class HttpListenerServiceReceiver extends BroadcastReceiver {

        /**
         * Set only through registerHandler.
         */
        public Handler handler;

        @Override
        /**
         * @param context
         * @param intent The Intent being received.
         */
        public void onReceive(Context context, Intent intent) {
            try {
                // The "uri" extra has every slash removed and is trimmed, so "/StatusPush" becomes
                // "StatusPush". An empty uri or message skips the broadcast, and only StatusPush
                // is acted on.
                Bundle bundle = intent.getExtras();
                String uri = bundle.getString("uri");
                uri = uri.replace("/", "");
                uri = uri.trim();

                if (uri.equals(null) || uri.equals("")) {
                    Bf.writeLog(APP_TAG,"onReceive.Uri=" + uri + ".skipped");
                    return;
                }
                String message = bundle.getString("message");
                Bf.writeLog(APP_TAG,"onReceive.Uri=" + uri + ".Message=" + message);
                if (message.equals("")) {
                    Bf.writeLog(APP_TAG,"onReceive.message=''.skipped");
                    return;
                }
                if (uri.equals("StatusPush")) {
                    Bf.writeLog(APP_TAG, "onReceive.StatusPush started");
                    ApiFormat response = new ApiFormat();
                    ApiFormat.StatusPush req = response.new StatusPush();
                    req.toFields(message);
                    // Status 301 is ignored, 302 marks the shop closed and shows it in the empty
                    // grid view, and any other status is logged.
                    if (req.Status != 301) {
                        if (req.Status == 302) {
                            //閉店通知
                            TextView emptyTextView = findViewById(R.id.emptyTextView);
                            emptyTextView.setText("ただいま閉店中です");
                            GridView gridview = (GridView) findViewById(R.id.gridview);
                            gridview.setEmptyView(emptyTextView);
                            Global.ShopStatus = 302;
                            // With the closing setting at 1, the activity finishes 15 seconds
                            // after the warning appears.
                            if (_global.getClosing() == 1) {
                                Bf.writeLog(APP_TAG,"onReceive.StatusPush 設定により閉店時アプリ終了を行います。");
                                Bf.snackbar(findViewById(R.id.coordinatorLayout), "W", "閉店通知を受信しました。\n設定によりアプリを終了します", 15000);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        MainActivity.this.finish();
                                    }
                                }, 15000);
                            }
                        } else {
                            //その他の通知は、無視
                            Bf.writeLog(APP_TAG,"onReceive.StatusPush.Status=" + req.Status + ".Ignored");
                        }
                    }
                }
            } catch (Exception ex) {
                Bf.writeLog(APP_TAG,"HttpListenerServiceReceiver.onReceive Error.", ex);
            }
        }

        public void registerHandler(Handler locationUpdateHandler) {
            this.handler = locationUpdateHandler;
        }
    }

}
