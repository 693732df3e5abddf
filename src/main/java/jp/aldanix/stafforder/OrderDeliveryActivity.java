/*
 * Shows the detail lines of one order as a selectable grid and sends new delivery statuses for the
 * selected lines to a host over HTTP. Each onResume calls requestInvoice, which refills the static
 * _parent_Header and _parent_Detail; createStatusList then filters those lines into the adapter
 * using four saved status flags. Taps toggle selection, check() carries the change between parent
 * and child rows, and a one-second timer clears all selections ten ticks after the last tap. A
 * status button's short press posts the selection through requestDelivery and reloads the order,
 * while a long press flips, saves and applies that filter locally.
 */
package jp.aldanix.stafforder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The activity is its own grid item-click listener, its own receiver of the WakeLock screen on/off
 * callbacks and its own handler of the CommonDialog button callbacks, so all three kinds of events
 * arrive at the methods below.
 */
public class OrderDeliveryActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, WakeLockListener, CommonDialog.NoticeDialogListener {
    /**
     * Serves both as the log tag and as the value onStart writes to Global.G_TopActivity;
     * onScreenOn compares against it so that it reacts only while this screen is on top.
     */
    private final static String APP_TAG = "OrderDeliveryActivity";
    private Global _global      =   null;
    private Context _context    =   null;
    /**
     * Replaced in onCreate by a clone of Global.G_IHead, and its OrderNo picks the order that
     * requestInvoice loads. If the clone throws, this blank header stays in place and its OrderNo
     * is what gets requested.
     */
    private DBTable.IHead _iHead = new DBTable().new IHead();
    /**
     * Read from the Intent extra Mode with a default of 1. In mode 1 onItemClick returns at once,
     * so no row can be selected and the status buttons find nothing to send.
     */
    private int _mode           =   0;

    /**
     * True while at least one grid row is selected, which makes the back button ask for
     * confirmation instead of closing. setupLayout sets it false, and so does a successful
     * delivery update.
     */
    private boolean _input      =   false;
    /**
     * Each of _status1, _status2, _status3 and _status7 is 1 when rows whose DStatus equals that
     * number are shown and 0 when checkPGroup hides them. The values persist in the data store
     * under the keys Delivery_Status1, 2, 3 and 7.
     */
    private int     _status1    =   0;      //調理中　表示ステータス
    private int     _status2    =   0;      //調理済み　表示ステータス
    private int     _status3    =   0;      //救護済み　表示ステータス
    private int     _status7    =   0;      //全て　表示ステータス

    /**
     * These two flags steer check(). With the values set here, a tap on a parent row spreads to
     * its children, and the branch that updates a parent from its children is skipped.
     */
    private boolean _parentSelected =   true;
    private boolean _childSelected  =   false;

    /**
     * timer produces a one-second tick; time accumulates elapsed run time from 00:00 on each tick;
     * _selectInterval is the number of ticks left before resetSelect clears the selections.
     */
    private Timer   timer       =   null;
    private LocalTime    time        =   null;
    private int     _selectInterval =   0;
    private int _columnCount = 0;

    /**
     * Static, so the loaded order outlives this activity instance. requestInvoice resets both
     * before each request and refills them when the response arrives.
     */
    public  static  KitchenHeaderInfo _parent_Header    = new KitchenHeaderInfo();
    public  static  ArrayList<OrderDeliveryInfo> _parent_Detail = new ArrayList<OrderDeliveryInfo>();
    private OrderDeliveryAdapter _adapter;
    /**
     * Number of one-second ticks a selection survives after the last tap; onItemClick copies it
     * into _selectInterval whenever any row remains selected.
     */
    private static  int _selectInterval_fix      =   10;

    /**
     * Sets up state in a fixed order: header clone, database helper, run mode, window and theme
     * flags, stored filters and the tick timer all exist before setupLayout reads the filter flags
     * and buttonExecuting wires the buttons. The order data itself is loaded later, in onResume,
     * not here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_delivery);
        _context = this;

        _global = ((Global)getApplication());
        try {
            _iHead = Global.G_IHead.clone();             //要約データヘッダー
        } catch (CloneNotSupportedException ce) {
            Bf.writeLog(APP_TAG,"CloneNotSupportedException",ce);
        }

        // Creates the shared DBHelper on the application context when none exists yet, and logs
        // that case so it can be traced.
        if (Global.dbHelper==null) {
            Bf.writeLog(APP_TAG, "Global.dbHelper==null");
            Global.dbHelper = new DBHelper(getApplicationContext());
        }

        _mode = getIntent().getIntExtra("Mode",1);
        Bf.writeLog(APP_TAG,"Started.RunMode="+_mode);

        //全画面のまま下部のバーを隠す
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and later the navigation bar is hidden here unconditionally and returns
            // only transiently on a swipe; onResume hides it again only when G_NavigationBar is 1.
            getWindow().getDecorView().getWindowInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
        }

        // The action bar is configured and then hidden, so the layout's own buttonBack is the
        // visible way back from this screen.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false); //アプリ名を非表示
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().hide();
        }
        Global.Orientation =this.getResources().getConfiguration().orientation;

        //ダークモード初期設定
        if (Global.G_ThemaChange==0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Global.DarkMode follows the system night-mode setting only when G_ThemaChange is 0
            // and the device runs API 30 or later; in every other case the existing value is left
            // as it is.
            if (getTheme().getResources().getConfiguration().isNightModeActive()) {
                Bf.writeLog("OrderDeliveryActivity", "DarkMode=true");
                Global.DarkMode = true;
            } else {
                Bf.writeLog("OrderDeliveryActivity", "DarkMode=false");
                Global.DarkMode = false;
            }
        }

        //フィルター初期化 ステータス
        _status1 = _global.getDataStore("Delivery_Status1",1);
        // The filter flags are restored from the data store with a default of 1 for statuses 1, 2
        // and 3 and 0 for status 7. A first run therefore shows every line except those with
        // DStatus 7 (and 9, which is always hidden).
        _status2 = _global.getDataStore("Delivery_Status2",1);
        _status3 = _global.getDataStore("Delivery_Status3",1);
        _status7 = _global.getDataStore("Delivery_Status7",0);

        //カウントダウンタイマー
        final int period = 1000; //ms
        // The Handler is created on the main thread, so the Runnable it receives runs on the UI
        // thread while TimerTask.run executes on the Timer's own thread. As a result resetSelect
        // touches the adapter only from the UI thread.
        final Handler handler = new Handler();
        timer = new Timer();
        time = LocalTime.of(0, 0);
        // Starts with no delay and repeats every period milliseconds at a fixed rate; onDestroy
        // cancels it.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // 1000 ms times 10^6 gives 1,000,000,000 ns, so time advances by exactly one
                // second per tick.
                time = time.plusNanos((long)(period*Math.pow(10.0,6.0))); // ミリ秒をナノ秒へ変換
                handler.post(new Runnable() {
                    @Override
                    public void run() { //1秒毎に呼ばれる。
                        // Countdown of the selection lifetime. After a tap sets _selectInterval to
                        // 10, ticks take it to 9, 8 and so on, and the tenth tick reaches 0 and
                        // calls resetSelect. While the value is 0 the tick does nothing.
                        if (_selectInterval != 0) {
                            _selectInterval = _selectInterval - 1;
                            if (_selectInterval<=0) {
                                _selectInterval=0;
                                resetSelect();
                            }
                        }
                    }
                });
            }
        }, 0, period);

        // setupLayout must run first because it creates _adapter, which the button listeners,
        // createStatusList and the tick's resetSelect all use.
        setupLayout();
        buttonExecuting(savedInstanceState);
    }


    /** ========================================================================================================================================================================================
     *  The activity is about to become visible.
     * */
    @Override
    public void onStart() {
        // Marks this screen as the top activity for onScreenOn and, when G_OrderScreenOn is 1,
        // keeps the display on. onDestroy clears the same window flag under the same condition.
        Bf.writeLog(APP_TAG,"onStart()");
        super.onStart();
        try {
            _global = ((Global) getApplication());
            Global.G_TopActivity = APP_TAG;
            if (Global.G_OrderScreenOn==1) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"onStart Error",ex);
        }
    }

    /** ========================================================================================================================================================================================
     * Called after {@link #onStop} when the current activity is being
     *  re-displayed to the user (the user has navigated back to it).  It will
     *  be followed by {@link #onStart} and then {@link #onResume}.
     * */
    @Override
    public void onRestart() {
        // Only logs; the order is refetched in onResume, which follows onStart.
        Bf.writeLog(APP_TAG,"onRestart()");
        super.onRestart();
    }

    /** ========================================================================================================================================================================================
     * Called after {@link #onCreate} or {@link #onPause} for your activity to start interacting with the user.
     *  This is a good place to begin animations, open exclusive-access devices (such as the camera), etc.
     * */
    @Override
    protected void onResume() {
        // Runs on every return to the screen: it registers the screen on/off receiver once, hides
        // the navigation bar again when G_NavigationBar is 1, and then reloads the order so the
        // grid is rebuilt from fresh data each time.
        Bf.writeLog(APP_TAG,"onResume()");
        super.onResume();
        // The null check stops repeated onResume calls from registering the receiver a second
        // time; the receiver is unregistered only in onDestroy.
        if (wakeLockBroadcastReceiver==null) {
            wakeLockBroadcastReceiver = new WakeLockBroadcastReceiver(this,this);
            registerReceiver(wakeLockBroadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
            registerReceiver(wakeLockBroadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }

        //NavigationBarの非表示
        if (Global.G_NavigationBar==1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
                getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            } else {
                // Below API 30 the older system UI flags hide the navigation bar in immersive mode
                // instead of using WindowInsetsController.
                View decor = this.getWindow().getDecorView();
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
        }
        // Reloads the order named by _iHead.OrderNo. This empties _parent_Detail straight away and
        // rebuilds the grid when the response comes back.
        requestInvoice(_iHead.OrderNo,5);
     }

     /** ==========================================================================================================================================================================================
     * Called when the system is about to start resuming another activity.  This
     * method is called before an activity may be killed so that this thread can be stored
     * Any save operations should be carried out in {@link #onStop}
     * Any memory-intensive steps should be taken only in {@link #onStop}.
     * And the next activity will not be resumed until it returns.
     * */
    @Override
    public void onPause() {
        Bf.writeLog(APP_TAG,"onPause()");
        super.onPause();
    }

    /** ========================================================================================================================================================================================
     *  Called when you are no longer visible to the user.  You will next receive
     *  either {@link #onRestart}, {@link #onDestroy}, or nothing, depending on later user activity.
     */
    @Override
    public void onStop() {
        Bf.writeLog(APP_TAG,"onStop()");
        super.onStop();
    }

    /** ========================================================================================================================================================================================
     * Perform any final cleanup before an activity is destroyed.
     * This can happen either because the activity is finishing (someone called {@link #finish} on it),
     * or because the system is temporarily destroying this instance of the activity to save space.
     * */
    @Override
    public void onDestroy() {
        // Releases what onCreate, onStart and onResume set up: the timer, any image popup still
        // showing, the screen receiver and the keep-screen-on flag. All steps share one try, so an
        // exception skips the steps after it and is only logged.
        super.onDestroy();
        try {
            Bf.writeLog(APP_TAG, "onDestroy");

            if (timer != null) {
                timer.cancel();
            }

            //データ片付け
            if (mPopupPaint !=null) {
                if (mPopupPaint.isShowing()) {
                    Bf.writeLog(APP_TAG, "PopupPaint dismiss");
                    mPopupPaint.dismiss();
                }
            }

            if (wakeLockBroadcastReceiver != null) {
                unregisterReceiver(wakeLockBroadcastReceiver);
            }

            if (Global.G_OrderScreenOn==1) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            Bf.writeLog(APP_TAG, "onDestroy Ended");
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"onDestroy Error",ex);
        }
    }

    /** ************************************************************************************************************************************************************************************
     * onCreate()、onWindowFocusChanged()
     * 向きの切替時の場合、onConfigurationChanged()の後に、onRestart()は呼ばれずにonWindowFocusChanged()が呼ばれる。
     *
     * When Window.setAttributes() changes configuration parameters we won't receive a configuration change with those new params so the layout won't be updated with the new configuration parameters.
     * FILL_PARENT,MATCH_PARENTはonWindowFocusChanged()で取得必要
     * WRAP_CONTENT は ShowAsDropDown のみonWindowFocusChanged()で取得必要。その他はonCreate()で取得できる
     *
     * ************************************************************************************************************************************************************************************/
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Layout width and height are only known once layout has happened, so they are read when
        // focus changes and stored in Global together with the current orientation.
        super.onWindowFocusChanged(hasFocus);
        try {
            Bf.writeLog(APP_TAG, "onWindowFocusChanged");
            ConstraintLayout layout = findViewById(R.id.activity_order_delivery);
            Global.LayoutWidth = layout.getWidth();
            Global.LayoutHeight = layout.getHeight();
            Global.Orientation = this.getResources().getConfiguration().orientation;
            Bf.writeLog(APP_TAG,"onWindowFocusChanged.Layout Width="+Global.LayoutWidth+".Height="+Global.LayoutHeight);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"onWindowFocusChanged Error",ex);
        }
    }

    /** ========================================================================================================================================================================================
     * AUtoRotateの切替時に呼ばれる。
     * @param config ,onCreate()は呼ばれない
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration config) {
        // Only Global.Orientation is updated here; no view is re-laid out and nothing is reloaded.
        super.onConfigurationChanged(config);
        try {
            Bf.writeLog(APP_TAG, "onConfigurationChanged");
            Global.Orientation = config.orientation;
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"onConfigurationChanged Error",ex);
        }
    }

    /** ========================================================================================================================================================================================
     * ON BACK BUTTON PRESSED
     * back button処理をoverride
     * super.onBackPressed() 終了しない
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // Because super is not called, the system back key does nothing but log. The screen closes
        // only through buttonBack or through the positive answer of its confirmation dialog.
        Bf.writeLog(APP_TAG, "onBackPressed");
    }

    //--------------------------------------------------------------------------------------------------------------------------------------------------------------
    //画面OFFの場合は、画面がONされた時にWakeLockより呼ばれる。
    //--------------------------------------------------------------------------------------------------------------------------------------------------------------
    private WakeLockBroadcastReceiver wakeLockBroadcastReceiver;
    /**
     * Acts only when onScreenOff has set Global.ScreenOff and this screen is on top; the flag is
     * cleared first, so one screen-off produces at most one reaction. An elapsed time not above
     * G_ScreenOffIgnoreTime keeps the screen as it is. Each jump uses FLAG_ACTIVITY_CLEAR_TOP and
     * finishes this activity.
     */
    @SuppressLint("ObsoleteSdkInt")
    @Override
    public void onScreenOn(long elapsTime) {
        Bf.writeLog(APP_TAG,"onScreenOn.elaps="+elapsTime+".topActivity="+Global.G_TopActivity+".Global.G_ScreenOffLogOffTime="+Global.G_ScreenOffLogOffTime);
        if (Global.ScreenOff && Global.G_TopActivity.equals(APP_TAG)) {
            Bf.writeLog(APP_TAG,"onScreenOn.exit");
            Global.ScreenOff = false;
            if (elapsTime>Global.G_ScreenOffIgnoreTime) {
                if (elapsTime <= Global.G_ScreenOffLogOffTime) {
                    // Within G_ScreenOffLogOffTime, a login dated today with a system time above
                    // 90000 goes to TableActivity with the cancel_order message, and anything else
                    // goes to MainActivity. For example, with an ignore time of 5 and a logoff
                    // time of 60, an elapsed 30 under those conditions opens TableActivity, while
                    // an elapsed 120 takes the outer else branch to MainActivity.
                    if (Global.G_LoginDate == Bf.getSystemDate() && Bf.getSystemTime() > 90000) {
                        Bf.writeLog(APP_TAG,"onScreenOn.go to TableActivity");
                        Intent intent = new Intent(getApplicationContext(), TableActivity.class);
                        intent.putExtra("Message", getResources().getText(R.string.cancel_order));
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        Bf.writeLog(APP_TAG,"onScreenOn.go to MainActivity");
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Bf.writeLog(APP_TAG,"onScreenOn.go to MainActivity(2)");
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }

            }
        }
    }

    /** ========================================================================================================================================================================================
     * 画面OFFされた時にWakeLockより呼ばれる。
     * グローバルフラグをON
     */
    @Override
    public void onScreenOff() {
        // Only sets the shared flag; the decision about where to go is made in onScreenOn when the
        // display comes back.
        Bf.writeLog(APP_TAG,"onScreenOff");
        Global.ScreenOff = true;
    }

    /**
     * Creates the grid adapter, which starts empty, so the empty view shows the fetching text
     * until createStatusList replaces it with the no-lines text. The toggle buttons' checked state
     * and the colour bars then mirror the filter flags restored in onCreate.
     */
    private void setupLayout() {
        try {
           GridView gridview = findViewById(R.id.gridview);
           _adapter = new OrderDeliveryAdapter(this, R.layout.grid_kitchen, 5,-1,"OrderList");
           TextView emptyTextView = findViewById(R.id.emptyTextView);
           emptyTextView.setText("配膳状況を取得中...");
           gridview.setEmptyView(emptyTextView);
           gridview.setAdapter(_adapter);
           gridview.setOnItemClickListener(this);

            //ステータス表示
            displayStatus();
            //注文票NO
            TextView tvOrderNo = findViewById(R.id.tvOrderNo);
            tvOrderNo.setText(Bf.displayOrderTable()); //伝票No　テーブル
            //色付けバーに関するステータス表示
            ToggleButton buttonStatus1 = findViewById(R.id.buttonStatus1);
            // Every button is first unchecked and then checked only when its flag is exactly 1.
            buttonStatus1.setChecked(false);
            ToggleButton buttonStatus2 = findViewById(R.id.buttonStatus2);
            buttonStatus2.setChecked(false);
            ToggleButton buttonStatus3 = findViewById(R.id.buttonStatus3);
            buttonStatus3.setChecked(false);
            ToggleButton buttonStatus7 = findViewById(R.id.buttonStatus7);
            buttonStatus7.setChecked(false);
            if (_status1==1) { buttonStatus1.setChecked(true); }
            if (_status2==1) { buttonStatus2.setChecked(true); }
            if (_status3==1) { buttonStatus3.setChecked(true); }
            if (_status7==1) { buttonStatus7.setChecked(true); }
            displayLineBar(1);
            displayLineBar(2);
            displayLineBar(3);
            displayLineBar(7);
            _input = false;

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"SetupLayout Error",ex);
        }
    }

    /**
     * A non-zero ShopStatus shows the order-stop icon in place of the connection icon. Otherwise
     * the connection icon is wifi when online, the warning variant when online but the host
     * address lacks the text 192, and wifi-off when not online. The request callbacks call this
     * again to follow Global.OnlineStatus.
     */
    private void displayStatus() {
        try {
            ImageButton buttonOrderStop = findViewById(R.id.buttonOrderStop);
            ImageButton buttonWifi = findViewById(R.id.button_wifi);
            if (Global.ShopStatus!=0) {
                buttonOrderStop.setVisibility(View.VISIBLE);
                buttonWifi.setVisibility(View.INVISIBLE);
            } else {
                buttonOrderStop.setVisibility(View.INVISIBLE);
                buttonWifi.setVisibility(View.VISIBLE);
                if (Global.OnlineStatus== Global.ONLINESTATUS.ONLINE) {
                    buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_24, null));
                    if (!_global.getHostIPAddress().contains("192")) {
                        buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_warning_24, null));
                    }
                } else {
                    buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_off_24, null));
                }
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"displayStatus Error",ex);
        }
    }

    /**
     * Wires the back, connection, order-stop and four status buttons. Each status button does two
     * things: a short press sends the selected rows with that status number through
     * requestDelivery, and a long press flips the matching filter flag, saves it, recolours its
     * bar and rebuilds the grid from the already loaded _parent_Detail without any network call.
     */
    private void buttonExecuting(Bundle savedInstanceState) {
        try {
            Button buttonBack = findViewById(R.id.buttonBack);
            buttonBack.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "back button press.Activity Close...");
                // When rows are selected, a CommonDialog tagged buttonBack asks first. Its
                // positive answer arrives in onDialogPositiveClick, which finishes the activity;
                // its negative answer keeps the screen.
                if (_input) {
                    CommonDialog dialogFragment = new CommonDialog();
                    dialogFragment.ID = "buttonBack";
                    dialogFragment.Level = "N";
                    dialogFragment.Title = "操作の終了確認";
                    dialogFragment.Message = "入力内容を破棄して席一覧へ戻ります。\nよろしいですか？";
                    dialogFragment.PositiveText = "　席一覧へ　";
                    dialogFragment.NegativeText = "この画面のまま";
                    dialogFragment.show(getSupportFragmentManager(), "buttonBack");
                } else {
                    finish();
                }
            });
            ImageButton buttonWifi = findViewById(R.id.button_wifi);
            buttonWifi.setOnClickListener(v -> {
                // The snackbar level follows the same rule as the icon in displayStatus: a warning
                // when online and the host address lacks 192, information when online and it
                // contains 192, and an error when offline.
                if (Global.OnlineStatus== Global.ONLINESTATUS.ONLINE) {
                    if (!_global.getHostIPAddress().contains("192")) {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout), "W", "外部ネットワーク接続中 (IP=" + _global.getHostIPAddress() + ")");
                    } else {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout), "I", "ＰＯＳ接続中 (IP=" + _global.getHostIPAddress() + ")");
                    }
                } else {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", "ＰＯＳ未接続 (IP=" + _global.getHostIPAddress() + ")");
                }
            });
            ImageButton buttonOrderStop = findViewById(R.id.buttonOrderStop);
            buttonOrderStop.setOnClickListener(v -> {
                // Only ShopStatus values 302 and 304 produce a message; for any other value the
                // tap is silent.
                if (Global.ShopStatus==302) {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout), "W", "閉店中\n注文送信はできません");
                }
                if (Global.ShopStatus==304) {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout), "W", "店舗オーダーストップ中\n注文送信はできません");
                }
            });

            //----------------------------------------------------------------------------------------------------------------------------------------------------------
            //調理中
            //----------------------------------------------------------------------------------------------------------------------------------------------------------
            ToggleButton buttonStatus1 = findViewById(R.id.buttonStatus1);
            buttonStatus1.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonStatus1 button press...");
                // Sends DStatus 1 for every selected row. requestDelivery returns without a
                // request when no row is selected.
                requestDelivery(1);
            });
            buttonStatus1.setOnLongClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonStatus1 button long press...");
                // A long press turns 0 into 1 and any other value into 0, then persists it under
                // Delivery_Status1. Returning true consumes the press, so no click, and therefore
                // no delivery request, follows it.
                if (_status1==0) {
                    _status1 = 1;
                } else {
                    _status1 = 0;
                }
                _global.setDataStore("Delivery_Status1",_status1);
                displayStatusLine(1);
                createStatusList();
                return true;
            });

            //----------------------------------------------------------------------------------------------------------------------------------------------------------
            //調理済み
            //----------------------------------------------------------------------------------------------------------------------------------------------------------
            ToggleButton buttonStatus2 = findViewById(R.id.buttonStatus2);
            buttonStatus2.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "Delivery_Status2 button press...");
                // Status 2, and below it statuses 3 and 7, repeat the same pattern and differ only
                // in the flag, the data store key and the status number sent.
                requestDelivery(2);
            });
            buttonStatus2.setOnLongClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonStatus2 button long press...");
                if (_status2==0) {
                    _status2 = 1;
                } else {
                    _status2 = 0;
                }
                _global.setDataStore("Delivery_Status2",_status2);
                displayStatusLine(2);
                createStatusList();
                return true;
            });

            //----------------------------------------------------------------------------------------------------------------------------------------------------------
            //救済済み
            //----------------------------------------------------------------------------------------------------------------------------------------------------------
            ToggleButton buttonStatus3 = findViewById(R.id.buttonStatus3);
            buttonStatus3.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonStatus3 button press...");
                requestDelivery(3);
            });
            buttonStatus3.setOnLongClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonStatus3 button long press...");
                if (_status3==0) {
                    _status3 = 1;
                } else {
                    _status3 = 0;
                }
                _global.setDataStore("Delivery_Status3",_status3);
                displayStatusLine(3);
                createStatusList();
                return true;
            });

            //----------------------------------------------------------------------------------------------------------------------------------------------------------
            //全て
            //----------------------------------------------------------------------------------------------------------------------------------------------------------
            ToggleButton buttonStatus7 = findViewById(R.id.buttonStatus7);
            buttonStatus7.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonStatus7 button press...");
                requestDelivery(7);
            });
            buttonStatus7.setOnLongClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonStatus7 button long press...");
                if (_status7==0) {
                    _status7 = 1;
                } else {
                    _status7 = 0;
                }
                _global.setDataStore("Delivery_Status7",_status7);
                displayStatusLine(7);
                createStatusList();
                return true;
            });

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"buttonExecuting Error",ex);
        }
    }


    /** *****************************************************************************************************************************************************************
     *  _parent_Detail の明細をグリッドのリストへセットする
     **
     * ****************************************************************************************************************************************************************/
    private void createStatusList() {
        // Rebuilds the grid from _parent_Detail. The adapter is emptied, then each line that
        // passes checkPGroup receives its goods record, its split select data, its capped waiting
        // time and its side-goods name, and the surviving lines are added in their original list
        // order, which is the order the query returned.
        try {
            Bf.writeLog(APP_TAG,"createStatusList start");
            //Empty List の場合の表示
            TextView emptyTextView = findViewById(R.id.emptyTextView);
            // Set before filling, so that if every line is filtered out the empty view says there
            // are no lines instead of still showing the fetching text.
            emptyTextView.setText("伝票明細はありません");

            //既存リストの削除
            if (_adapter.getCount()>0) {
                _adapter.clear();
                _adapter.notifyDataSetChanged();
            }

            int line;
            OrderDeliveryInfo detailInfo;

            //Grid リスト作成
            ArrayList<OrderDeliveryInfo> tmp = new ArrayList<OrderDeliveryInfo>();
            line = _parent_Detail.size();
            for (int i = 0; i < line; i++) {
                detailInfo = _parent_Detail.get(i);
                if (checkPGroup(detailInfo)) {
                    //商品名セット
                    detailInfo.iGoods = DBInMemory.getGoods(detailInfo.iDetail.DGoods).clone();
                    if (!detailInfo.iDetail.SelectData.equals(null) && (!detailInfo.iDetail.SelectData.equals(""))) {
                        detailInfo.iDetail.SplitSelectData();
                    }
                    //お待たせ時間設定
                    Bf.GetTimeDiff(detailInfo.iDetail.DDate,detailInfo.iDetail.DTime);
                    if (Bf.GetTimeDiff_Elaps>999) {
                        detailInfo.elaps=999;
                    } else {
                        detailInfo.elaps=Bf.GetTimeDiff_Elaps;
                    }
                    //商品名セット
                    displayName(detailInfo);
                    //画面表示
                    tmp.add(detailInfo);
                }
            }

            //リストへ追加
            for (int i=0; i<tmp.size(); i++) {
                _adapter.add(tmp.get(i));
            }
            //Grid再描画
            _adapter.notifyDataSetChanged();

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"createStatusList Error",ex);
        }
    }

    /**
     * Only lines with a non-zero SGoods get an sGoodsName from the in-memory goods names; every
     * other line keeps the sGoodsName it already had.
     */
    private void displayName(OrderDeliveryInfo detail) { //商品名セット
        try {
            if (detail.iDetail.SGoods!=0) {
                detail.sGoodsName=DBInMemory.getGoodsName(detail.iDetail.SGoods);
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"displayName Error",ex);
        }
    }

    /** **************************************************************************************************
     *
     * 以下の条件はGridに表示しない
     * (1)キャンセル品
     * (2)調理中フィルターがOFFの調理中
     * (3)調理済みフィルターがOFFの調理済み
     * (4)救済済みフィルターがOFFの救済済み
     * (5)全てフィルターがOFFの明細(DStatus=7)
     */
    private boolean checkPGroup(OrderDeliveryInfo detail) {
        // Returns false for DStatus 9 and for status 1, 2, 3 or 7 when the matching flag is 0; any
        // other status passes. For example, with _status2 at 0 and _status3 at 1, a DStatus 2 line
        // is dropped and a DStatus 3 line is kept. As a side effect, a line with select data has
        // it split, and every resulting IDetailSelect is marked Display=true. An exception counts
        // as hidden.
        try {
            if (detail.iDetail.DStatus==9) return false;
            if (_status1==0 && detail.iDetail.DStatus==1) return false;
            if (_status2==0 && detail.iDetail.DStatus==2) return false;
            if (_status3==0 && detail.iDetail.DStatus==3) return false;
            if (_status7==0 && detail.iDetail.DStatus==7) return false;
            //選択データは全て表示
            if (detail.iDetail.SelectData.equals(null) || detail.iDetail.SelectData.equals("")) return true;
            detail.iDetail.SplitSelectData();
            for (int i=0; i< detail.iDetail.iSelect.size(); i++) {
                DBTable.IDetailSelect work = detail.iDetail.iSelect.get(i);
                work.Display=true;
                detail.iDetail.iSelect.set(i,work);
            }

            return true;
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"checkPGroup Error",ex);
            return false;
        }
    }

    /**
     * Colours the bar for one status: line_off when its flag is 0, line_on for any other value. A
     * status other than 1, 2, 3 or 7 changes nothing.
     */
    private void displayLineBar(int status) {
        try {
            if (status == 1) {
                View lineStatus1 = findViewById(R.id.lineStatus1);
                if (_status1 == 0) {
                    lineStatus1.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_off, null));
                } else {
                    lineStatus1.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_on, null));
                }
            }
            if (status == 2) {
                View lineStatus2 = findViewById(R.id.lineStatus2);
                if (_status2 == 0) {
                    lineStatus2.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_off, null));
                } else {
                    lineStatus2.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_on, null));
                }
            }
            if (status == 3) {
                View lineStatus3 = findViewById(R.id.lineStatus3);
                if (_status3 == 0) {
                    lineStatus3.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_off, null));
                } else {
                    lineStatus3.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_on, null));
                }
            }
            if (status == 7) {
                View lineStatus7 = findViewById(R.id.lineStatus7);
                if (_status7 == 0) {
                    lineStatus7.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_off, null));
                } else {
                    lineStatus7.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_on, null));
                }
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"displayStatus Error",ex);
        }
    }

    /**
     * Applies the same bar colouring as displayLineBar; the long-press handlers call this method
     * right after flipping a flag.
     */
    private void displayStatusLine(int status) {
        try {
            if (status==1) {
                View lineStatus1 = findViewById(R.id.lineStatus1);
                if (_status1 == 0) {
                    lineStatus1.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_off, null));
                } else {
                    lineStatus1.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_on, null));
                }
            }
            if (status==2) {
                View lineStatus2 = findViewById(R.id.lineStatus2);
                if (_status2 == 0) {
                    lineStatus2.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_off, null));
                } else {
                    lineStatus2.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_on, null));
                }
            }
            if (status==3) {
                View lineStatus3 = findViewById(R.id.lineStatus3);
                if (_status3 == 0) {
                    lineStatus3.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_off, null));
                } else {
                    lineStatus3.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_on, null));
                }
            }
            if (status==7) {
                View lineStatus7 = findViewById(R.id.lineStatus7);
                if (_status7 == 0) {
                    lineStatus7.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_off, null));
                } else {
                    lineStatus7.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_on, null));
                }
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"displayStatus Error",ex);
        }
    }

  /** ********************************************************************************************
   * リスト上の選択行をクリア
   */
  public void resetSelect() {
        // Called by the tick when the countdown reaches zero. It deselects every selected row,
        // writes each one back through update, and refreshes the grid once at the end.
        try {
            Bf.writeLog(APP_TAG,"resetSelect");
            OrderDeliveryInfo work;
            for (int j=_adapter.getCount()-1; j>=0; j--) {
                work = _adapter.getItem(j);
                if (work.selected) {
                    work.selected = false;
                    _adapter.update(j, work);
                }
            }
            _adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"resetSelect Error",ex);
        }
  }


    // ********************************************************************************************
    // Grid内のボタン
    // ********************************************************************************************
    // ********************************************************************************************
    // アイテムをクリックされた場合
    // ********************************************************************************************
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles the tapped row, lets check() spread the change to related rows, then counts the
        // selected rows to set the clear countdown and _input. For example, selecting a parent
        // with two children gives a count of 3 and a countdown of 10. Tapping the parent again
        // deselects all three, giving a count of 0 and a stopped countdown.
        try {
            Bf.writeLog(APP_TAG,"onItemClick(AdapterView<?> parent, View view, int position, long id)");
            // Mode 1 disables selection entirely; the tap is logged and ignored.
            if (_mode==1) {
                return;
            }

            OrderDeliveryInfo order = _adapter.getItem(position);
            if (order.selected) {
                order.selected = false;
            } else {
                order.selected = true;
            }
            _adapter.update(position, order);
            check(order.selected, position, order);
            _adapter.notifyDataSetChanged();

            int selectCount = 0;
            for (int i = 0; i < _adapter.getCount(); i++) {
                OrderDeliveryInfo work = _adapter.getItem(i);
                if (work.selected) {
                    selectCount++;
                }
            }

            //色替えのクリア用ディレィ処理
            if (selectCount==0) {
                _selectInterval = 0;
            } else {
                _selectInterval = _selectInterval_fix; //10秒
            }

            if (selectCount > 0) {
                _input=true;
            } else {
                _input=false;
            }

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"onItemClick Error",ex);
        }
    }

    /**
     * 子選択状態変更
     */
    private void check(boolean selected, int position,OrderDeliveryInfo order) {
        // A parent row has OrderNo3 0 and shares OrderNo2 with its children. With _parentSelected
        // true, a parent tap copies its new state to the rows directly after it for as long as
        // they share its OrderNo2, stopping at the first row that does not. Children must
        // therefore sit just after their parent in adapter order, which the Order By in
        // requestInvoice provides.
        try {
            //--------------------------------------------------------------------------------------------------------------------------
            //条件：親出力は親選択のみのプロパティではない
            //親選択時は子が必ずあるため子に状態を変更
            //--------------------------------------------------------------------------------------------------------------------------
            if (_parentSelected && order.iDetail.OrderNo3==0) {
                Bf.writeLog(APP_TAG, "親選択状態の時、子を全て選択状態");
                OrderDeliveryInfo work;
                for (int i = position + 1; i < _adapter.getCount(); i++) {
                    work = _adapter.getItem(i);
                    if (order.iDetail.OrderNo2==work.iDetail.OrderNo2) {
                        if (work.iDetail.OrderNo3 != 0) {
                            work.selected = selected;
                            _adapter.update(i, work);
                        }
                    } else {
                        break; //OrderNo2違いを検出した場合
                    }
                }
                return;
            }

            //--------------------------------------------------------------------------------------------------------------------------
            //条件：親出力を含む
            // 子の親選択を外した場合は、なにもしない
            //--------------------------------------------------------------------------------------------------------------------------
            if (!selected && order.iDetail.OrderNo3==0) {
                Bf.writeLog(APP_TAG,"親未選択状態の時、何もしない");
                return;
            }

            //--------------------------------------------------------------------------------------------------------------------------
            //条件：子出力は、子選択のみのプロパティ
            //その他の子が全て有効の場合は、親を有効にする
            //--------------------------------------------------------------------------------------------------------------------------
            if (_childSelected) {
                //--------------------------------------------------------------------------------------------------------------------------
                //条件：子を選択した場合は、同じ親の子を全て確認
                //--------------------------------------------------------------------------------------------------------------------------
                if (selected && order.iDetail.OrderNo3 != 0) {
                    Bf.writeLog(APP_TAG, "子選択状態の時、その他の子が全て選択状態の時は親を選択状態");
                    OrderDeliveryInfo work;
                    boolean allSeleced = true;
                    int parentPosition=0;
                    // Unlike the parent branch, this scan covers the whole adapter, so here
                    // children do not have to sit right after their parent.
                    for (int i = 0; i < _adapter.getCount(); i++) {
                        work = _adapter.getItem(i);
                        if (work.iDetail.OrderNo2==order.iDetail.OrderNo2) {
                            if (work.iDetail.OrderNo3==0) {
                                parentPosition=i;
                            } else {
                                if (!work.selected) allSeleced = false;
                            }
                        }
                    }
                    if (allSeleced) {
                        work = _adapter.getItem(parentPosition);
                        work.selected = true;
                        _adapter.update(parentPosition, work);
                    }
                    return;
                }
                //--------------------------------------------------------------------------------------------------------------------------
                //条件：子の選択状態を外した場合、親の選択状態を解除
                //--------------------------------------------------------------------------------------------------------------------------
                if (!selected && order.iDetail.OrderNo3 != 0) {
                    Bf.writeLog(APP_TAG, "子未選択状態の時、親を未選択状態");
                    // A value of -1 means no parent row was found, and then no row is changed.
                    int parentPosition=-1;
                    OrderDeliveryInfo work;
                    for (int i = 0; i < _adapter.getCount(); i++) {
                        work = _adapter.getItem(i);
                        if (work.iDetail.OrderNo2==order.iDetail.OrderNo2) {
                            if (work.iDetail.OrderNo3==0) {
                                parentPosition=i;
                                break;
                            }
                        }
                    }
                    //親未選択処理
                    if (parentPosition!=-1) {
                        work = _adapter.getItem(parentPosition);
                        work.selected = false;
                        _adapter.update(parentPosition, work);
                    }
                    return;
                }
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"check Error",ex);
        }
    }



    /*-----------------------------------------------------------------------------------------------------------------------------------------------------------------------
    注文情報の復元をリクエストする
    返信電文を、_parent_Header と _parent_Detail へパースする。
    -----------------------------------------------------------------------------------------------------------------------------------------------------------------------*/
    private void requestInvoice(int invoice,int function) {
        // Loads the header and the detail lines of the order invoice from the host with one
        // TextDownload POST that carries two SQL queries, then rebuilds the grid. The progress bar
        // shows from the start and is hidden when the client is offline, on failure through
        // requestFail, and after either outcome of the response.
        try {
            Bf.writeLog(APP_TAG,"Request Invoice."+"No="+Global.G_IHead.OrderNo);
            ProgressBar progressbar = findViewById(R.id.progressbar);
            progressbar.setVisibility(View.VISIBLE);

            ApiFormat online = new ApiFormat();
            ApiFormat.TextDownloadRequest req = online.new TextDownloadRequest();

            //ヘッダーレコードの復元
            req.Query1 = "Select * From iOrderHead";
            req.Query1 = req.Query1 + " Where Company="+Global.Company;
            req.Query1 = req.Query1 + " And Shop="+Global.Shop;
            req.Query1 = req.Query1 + " And OrderNo="+invoice;

            //明細レコードの復元
            req.Query2 = "Select * From iOrderDetail";
            req.Query2 = req.Query2 +" Where iOrderDetail.Company="+Global.Company;
            req.Query2 = req.Query2 +" And iOrderDetail.Shop="+Global.Shop;
            req.Query2 = req.Query2 +" And iOrderDetail.Recid=0"; //現時点でのデータのみ表示
            req.Query2 = req.Query2 +" And iOrderDetail.DStatus In (1, 2, 3, 7)";
            req.Query2 = req.Query2 +" And iOrderDetail.GGroup<>8";
            req.Query2 = req.Query2 +" And iOrderDetail.OrderNo="+invoice;
            req.Query2 = req.Query2 + " Order By iOrderDetail.DDate, iOrderDetail.DTime, iOrderDetail.OrderNo, iOrderDetail.OrderNo2, iOrderDetail.OrderNo3";

            String reqText = req.toText();
            // The host address comes from Global; port 1129 and the id query parameter select the
            // service that is called.
            String urlFull = "http://"+_global.getHostIPAddress()+":1129" + "/X?id=TextDownload";
            Bf.writeLog(APP_TAG,"url="+urlFull+".request="+reqText);

            // When the OkHttp client cannot be set up, an offline snackbar appears and no request
            // is made. The stored order stays intact because the lists are reset only after this
            // check.
            if (! _global.okHttpClientInitialize()) {
                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E",getResources().getString(R.string.offline2));
                progressbar.setVisibility(View.INVISIBLE);
                return;
            }

            // The lists are reset before sending, so until the response arrives a long-press
            // rebuild finds no lines and shows the empty view.
            _parent_Header = new KitchenHeaderInfo();
            _parent_Detail.clear(); //要約明細リストをクリア
            Request request = new Request.Builder()
                    .url(urlFull)
                    .post(RequestBody.create(reqText, MediaType.get("text/plain; charset=utf-8")))
                    .build();

            // enqueue runs the call on OkHttp's own threads, so both callbacks hand their work to
            // the UI thread before touching views or the shared lists.
            _global.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    requestFail("requestInvoice onFailure");
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull final Response response) throws IOException {
                    // The body is read into a String on the network thread; only parsing and UI
                    // work run inside runOnUiThread.
                    final String res = response.body().string();
                    runOnUiThread(new Runnable() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void run() {
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;
                            ApiFormat online = new ApiFormat();
                            ApiFormat.TextDownloadResponse response = online.new TextDownloadResponse();

                            response.toFields(res);
                            Bf.writeLog(APP_TAG, "requestInvoice.response status=" + response.Status + ".message=" + response.Message);

                            // A Status of 0 means success. Any other status shows the host's
                            // message and leaves the lists as they were cleared before the
                            // request.
                            if (response.Status == 0) {
                                //ヘッダー取得
                                _parent_Header.iHead.toFields(response.QueryArray.get(0).Line[0]);
                                //明細取得
                                DBTable dbTable = new DBTable();
                                for (int i = 0; i < response.QueryArray.get(1).Line.length; i++) {
                                    DBTable.IDetail iDetail = dbTable.new IDetail();
                                    iDetail.toFields(response.QueryArray.get(1).Line[i]);
                                    // Lines whose DGoods is 0, whose DCount is 0 or whose GGroup
                                    // is 7 are dropped; every line that is kept gets Update set to
                                    // 1.
                                    if (iDetail.DGoods != 0 && iDetail.DCount!=0 && iDetail.GGroup!=7) {
                                        OrderDeliveryInfo detailInfo = new OrderDeliveryInfo();
                                        detailInfo.iDetail = iDetail;
                                        detailInfo.Update = 1;  //ステータス　更新・追加とも=1
                                        _parent_Detail.add(detailInfo);
                                    }
                                }
                                //時間帯名称の復元
                                Global.G_TimeKbn = Global.G_IHead.TimeKbn;
                                // The time division is taken from Global.G_IHead, and its name
                                // comes from the IShopcode entry with code 154 for this company,
                                // shop and division.
                                DBTable.IShopcode iShopcode = new DBTable().new IShopcode();
                                iShopcode.get(Global.Company, Global.Shop, 154, Global.G_TimeKbn);
                                Global.G_TimeName = iShopcode.Name;
                                //伝票ステータス単位でList作成
                                createStatusList();
                            } else {
                                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", response.Message);
                            }
                            ((ProgressBar) findViewById(R.id.progressbar)).setVisibility(View.INVISIBLE);

                        }
                    });
                }
            });

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"requestConnect Error",ex);
        }
    }

    /*-----------------------------------------------------------------------------------------------------------------------------------------------------------------------
    注文ステータスの更新
    -----------------------------------------------------------------------------------------------------------------------------------------------------------------------*/
    private void requestDelivery(int dStatus) {
        // Sends one SDelivery POST listing OrderNo, OrderNo2 and OrderNo3 of every selected row
        // with the new status dStatus. With no selected rows it returns early, before the progress
        // bar appears. On success the order is reloaded, which rebuilds the rows from fresh data
        // and hides the progress bar when that reload ends; on an error status the host's message
        // is shown.
        try {
            Bf.writeLog(APP_TAG, "requestDelivery." + "Table=" + Global.G_TableNo);
            ApiFormat online            = new ApiFormat();
            ApiFormat.DeliveryRequest req  = online.new DeliveryRequest();

            for (int i = 0; i<_adapter.getCount(); i++) {
                OrderDeliveryInfo work = _adapter.getItem(i);
                if (work.selected) {
                    // Each entry is built from fresh ApiFormat and DeliveryRequest instances
                    // because SDeliveryRetail is an inner class that needs an enclosing instance;
                    // only the entry's own fields are added to req.
                    ApiFormat.DeliveryRequest.SDeliveryRetail retail = new ApiFormat().new DeliveryRequest().new SDeliveryRetail();
                    retail.OrderNo = work.iDetail.OrderNo;
                    retail.OrderNo2 = work.iDetail.OrderNo2;
                    retail.OrderNo3 = work.iDetail.OrderNo3;
                    retail.DStatus = dStatus;
                    req.DeliveryList.add(retail);
                }
            }

            if (req.DeliveryList.size() == 0) {
                return;
            }

            ProgressBar progressbar = findViewById(R.id.progressbar);
            progressbar.setVisibility(View.VISIBLE);

            // DeliveryCount is taken from the list size, so it matches the number of entries sent.
            req.IPAddress       = Global.G_MyIPAddress;
            req.DeliveryCount   = req.DeliveryList.size();
            String reqText = req.toText();
            String urlFull = "http://"+_global.getHostIPAddress()+":1129" + "/X?id=SDelivery";
            Bf.writeLog(APP_TAG,"url="+urlFull+".request="+reqText);

            if (! _global.okHttpClientInitialize()) {
                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E",getResources().getString(R.string.offline2));
                progressbar.setVisibility(View.INVISIBLE);
                return;
            }

            Request request = new Request.Builder()
                    .url(urlFull)
                    .post(RequestBody.create(reqText, MediaType.get("text/plain; charset=utf-8")))
                    .build();

            _global.okHttpClient.newCall(request).enqueue(new Callback() {
                 @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    requestFail("requestDelivery onFailure");
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull final Response response) throws IOException {
                    final String res = response.body().string();
                    runOnUiThread(new Runnable() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void run() {
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;
                            // displayStatus redraws the connection icon now that the host has
                            // answered.
                            displayStatus();

                            ApiFormat online      = new ApiFormat();
                            ApiFormat.DeliveryResponse response  = online.new DeliveryResponse();
                            response.toFields(res);
                            Bf.writeLog(APP_TAG, "requestDelivery.response status=" + response.Status + ".message=" + response.Message);
                            if (response.Status == 0) {
                                // Clearing _input before the reload lets the back button close the
                                // screen without the confirmation dialog.
                                _input = false;
                                requestInvoice(_iHead.OrderNo,5);
                            } else {
                                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", response.Message);
                                ((ProgressBar) findViewById(R.id.progressbar)).setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }
            });
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"requestDelivery Error",ex);
            ((ProgressBar)findViewById(R.id.progressbar)).setVisibility(View.INVISIBLE);
        }
    }


    /** ********************************************************************************************************************************************************
     * 画像ダウンロード
     *
     * ***********************************************************************************************************************************************************/
    private void requestImageDownload(View convertView, int position,OrderDeliveryInfo orderDeliveryInfo) {
        // Fetches the line's ImageFile through FileDownload2 and streams the body into the app's
        // files directory under that name, 1024 bytes at a time. The name is checked with
        // isInsideFilesDir before any file is opened, and a read or write error deletes the partly
        // written file. When the copy ends without an IOException, onGoodsPaintRequest is called
        // again on the UI thread to show the image.
        try {
            Bf.writeLog(APP_TAG,"requestImageDownload Start.ImageFile="+orderDeliveryInfo.iDetail.ImageFile);
            ProgressBar progressbar = findViewById(R.id.progressbar);
            progressbar.setVisibility(View.VISIBLE);

            ApiFormat online = new ApiFormat();
            ApiFormat.FileDownloadRequest req = online.new FileDownloadRequest();
            req.DLType = 111;
            req.DLFileName = orderDeliveryInfo.iDetail.ImageFile;
            req.Key1 = orderDeliveryInfo.iDetail.OrderNo;


            //**********************************************************************************************************
            // サーバー送信処理
            // **********************************************************************************************************
            String reqText = req.toText();
            String urlFull = "http://"+_global.getHostIPAddress()+":1129" + "/X?id=FileDownload2";
            Bf.writeLog(APP_TAG,"url="+urlFull+".request="+reqText);

            if (! _global.okHttpClientInitialize()) {
                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E",getResources().getString(R.string.offline2));
                progressbar.setVisibility(View.INVISIBLE);
                return;
            }

            Request request = new Request.Builder()
                    .url(urlFull)
                    .post(RequestBody.create(reqText, MediaType.get("text/plain; charset=utf-8")))
                    .build();

            _global.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    requestFail("requestImageDownload onFailure");
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull final Response response) throws IOException {

                    // The byte stream is read on the OkHttp thread, so the file write also happens
                    // off the UI thread.
                    final InputStream res = response.body().byteStream();
                    OutputStream outputStream = null;
                    boolean completed = false;

                    try {
                        // A name that resolves outside the files directory raises an IOException
                        // before FileOutputStream creates anything.
                        if (!isInsideFilesDir(orderDeliveryInfo.iDetail.ImageFile)) {
                            throw new IOException("Invalid image file name=" + orderDeliveryInfo.iDetail.ImageFile);
                        }
                        outputStream = new FileOutputStream(new File(Global.getAppContext().getFilesDir(),  orderDeliveryInfo.iDetail.ImageFile));
                        byte[] buff = new byte[1024];
                        int readSize = 0;
                        int len = 0;
                        Bf.writeLog(APP_TAG,"Download Complete File Write Start.Path="+Global.getAppContext().getFilesDir()+"/"+ orderDeliveryInfo.iDetail.ImageFile);
                        // Copies until read returns -1; readSize totals the bytes so an empty body
                        // can be detected afterwards.
                        while ((len = res.read(buff))!=-1) {
                            outputStream.write(buff, 0, len);
                            readSize += len;
                        }
                        // An empty body leaves a zero-length file and clears ImageFile on the
                        // line, but completed is still set, so the paint request runs again.
                        if (readSize==0) {
                            orderDeliveryInfo.iDetail.ImageFile = "";
                            Bf.writeLog(APP_TAG,"File Size=0");
                        } else {
                            Bf.writeLog(APP_TAG,"Download Complete File Write Ended.Size="+readSize);
                        }
                        completed = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // outputStream is non-null only once the file has been opened, so a
                        // rejected name never leads to a delete.
                        if (outputStream != null) {
                            new File(Global.getAppContext().getFilesDir(),  orderDeliveryInfo.iDetail.ImageFile).delete();
                        }
                    } finally {
                        // Both streams are closed in finally whether or not the copy succeeded,
                        // and a failure to close either one is only logged.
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
                    }

                    // completed is copied into a final local so that the Runnable can read it.
                    final boolean paint = completed;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            ((ProgressBar)findViewById(R.id.progressbar)).setVisibility(View.INVISIBLE);
                            if (paint) {
                                onGoodsPaintRequest( convertView,  position, orderDeliveryInfo, "");
                            }
                        }
                    });
                }
            });

        } catch (Exception ex) {
            ((ProgressBar)findViewById(R.id.progressbar)).setVisibility(View.INVISIBLE);
            Bf.writeLog(APP_TAG, "requestImageDownload Error", ex);
        }
    }

    /**
     * Resolves the name against the canonical files directory and accepts it only if the result is
     * that directory or lies below it. Adding the separator keeps a sibling such as files2 from
     * passing the prefix test. With base /data/x/files, a.png gives /data/x/files/a.png and
     * passes, while ../files2/a.png gives /data/x/files2/a.png and fails. getCanonicalFile may
     * throw IOException.
     */
    private static boolean isInsideFilesDir(String fileName) throws IOException {
        File base = Global.getAppContext().getFilesDir().getCanonicalFile();
        File target = new File(base, fileName).getCanonicalFile();
        return target.equals(base) || target.getPath().startsWith(base.getPath() + File.separator);
    }

    /**
     * OkHttp failure callbacks run off the UI thread, so all reporting is posted with
     * runOnUiThread: the progress bar is hidden, Global is marked offline, the connection icon is
     * redrawn and the offline message is shown.
     */
    private void requestFail(String message) {
        runOnUiThread(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                Bf.writeLog(APP_TAG, "E", "requestFail.Online Failed.Message="+message);
                ((ProgressBar)findViewById(R.id.progressbar)).setVisibility(View.INVISIBLE);
                Global.OnlineStatus = Global.ONLINESTATUS.OFFLINE;
                displayStatus();
                try {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                } catch (Exception ex) {
                    Bf.writeLog(APP_TAG,"requestFail Error",ex);
                }
            }
        });
    }

    /** ******************************************************************************************************************
     *  商品の画像表示とペイントを開始する。
     */
    public void onGoodsPaintRequest(View convertView, int position,OrderDeliveryInfo orderDeliveryInfo, String tag){
        // Shows the line's image in a PopupPaint in DisplayOnly mode, anchored to convertView. A
        // missing local file is fetched first through requestImageDownload, which calls this
        // method again once the file is written. A name that resolves outside the files directory
        // ends the request with only a log entry.
        try {
            Bf.writeLog(APP_TAG,"onGoodsPaintRequest.name="+orderDeliveryInfo.iGoods.GoodsName+".tag="+tag);

            if (!isInsideFilesDir(orderDeliveryInfo.iDetail.ImageFile)) {
                Bf.writeLog(APP_TAG,"onGoodsPaintRequest invalid image file name="+orderDeliveryInfo.iDetail.ImageFile);
                return;
            }

            //画像ファイルの存在チェック
            String filepath = Global.getAppContext().getFilesDir()+"/"+orderDeliveryInfo.iDetail.ImageFile;
            File fileExists = new File(filepath);
            if (!fileExists.exists()) {
                requestImageDownload(convertView,position, orderDeliveryInfo);
                return;
            }

            //0 バイトのファイルを削除
            if (fileExists.length()==0) {
                // A zero-length file counts as missing. A failure to delete it is only logged, and
                // the download that follows opens the file anew with FileOutputStream.
                try {
                    fileExists.delete();
                } catch (Exception e) {
                    Bf.writeLog(APP_TAG,"file delete error.path="+filepath);
                }
                requestImageDownload(convertView,position, orderDeliveryInfo);
                return;
            }

            //画像ファイルの表示
            mPopupPaint = new PopupPaint();
            // Every call creates a new popup and stores it in mPopupPaint, so onDestroy can
            // dismiss only the most recent one.
            mPopupPaint.setTouchable(true);
            mPopupPaint.setFocusable(true);
            mPopupPaint.setOutsideTouchable(true);
            mPopupPaint.setListener(mPopupPaintListener);
            mPopupPaint.showPopupWindow(convertView, _context,"DisplayOnly", position,orderDeliveryInfo.iDetail.ImageFile);

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"onGoodsPaintRequest Error",ex);
        }
    }

    //************************************************************************************************************
    //ペイントのクローズをリッスンする
    //************************************************************************************************************
    private PopupPaint mPopupPaint = new PopupPaint();
    /**
     * Result listener for the image popup; it logs the tag, position, result code and file name
     * and returns true.
     */
    private PopupPaint.PopupPaintListener mPopupPaintListener = new PopupPaint.PopupPaintListener() {
        @Override
        public boolean onPaintResultEvent(String tag, int position, int resultCode, String imageFile) {
            Bf.writeLog(APP_TAG,"onPaintResultEvent.result="+resultCode+".imageFile="+imageFile+".tag="+tag);
            return true;
        }
    };

    /** *******************************************************************************************************************************************************
     * (CommonDialog)ダイアログのOKボタンが選択された場合
     ** *******************************************************************************************************************************************************/
    @Override
    public void onDialogPositiveClick(DialogFragment dialog, Fragment RequestFragment) {
        // Only the dialog tagged buttonBack, which the back button shows while rows are selected,
        // leads to finish(); every other tag is ignored.
        Bf.writeLog(APP_TAG, "onDialogPositiveClick.tag="+dialog.getTag());

        // User TouchDetail YES button
        try {
            if (dialog.getTag().equals("buttonBack")) {
                finish();
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"onDialogPositiveClick Error",ex);
        }
    }

    /** *******************************************************************************************************************************************************
     * (CommonDialog)ダイアログのNOボタンが選択された場合
     ** *******************************************************************************************************************************************************/
    @Override
    public void onDialogNegativeClick(DialogFragment dialog, Fragment RequestFragment) {
        // Declining keeps the screen and its current selection unchanged; only the tag is logged.
        Bf.writeLog(APP_TAG, "onDialogNegativeClick.tag="+dialog.getTag());

        // User TouchDetail NO button
        if (dialog instanceof CommonDialog) {
            CommonDialog dlg = (CommonDialog) dialog;
        }
    }

    /**
     * Neutral answers are only logged.
     */
    @Override
    public void onDialogNeutralClick(DialogFragment dialog, Fragment RequestFragment) {
        Bf.writeLog(APP_TAG, "onDialogNeutralClick.tag="+dialog.getTag());
    }


}
