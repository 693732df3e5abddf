/*
 * Shows a live grid of customer staff calls and payment calls held by a POS host, and lets staff
 * acknowledge them. onCreate builds the adapter and sound pool, and starts a one-second Timer. Its
 * ticks are posted to the main thread: every 5 ticks the elapsed times are refreshed, and every 20
 * ticks the call list is fetched again. requestCallList posts to the host through OkHttp and
 * rebuilds the adapter when the response's update stamp differs from the stored one. Pushes
 * relayed by HttpListenerServiceReceiver, which is registered in onResume and unregistered in
 * onStop, add, update or remove single entries and play chimes. Tapping an entry opens a
 * CommonDialog whose positive button sends requestCallUpdate; network failures go through
 * requestFail, which marks the app offline and empties the grid.
 */
package jp.aldanix.stafforder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioAttributes;
import android.media.SoundPool;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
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
 * Besides being the screen, the activity is the grid's click and long-click listener, the
 * WakeLockListener that receives screen on and off events, and the CommonDialog listener that
 * receives the acknowledge dialog's button results.
 */
public class CallActivity extends AppCompatActivity
    implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,WakeLockListener,
                CommonDialog.NoticeDialogListener {
    private static final String APP_TAG = "CallActivity";

    private Global _global = null;
    private Context _context = null;

    private CallAdapter _adapter;

    private CallInfo currentCall = null;
    /**
     * A value of 0 lets setGridColumn choose the column count from Global.ScreenSize. Any other
     * value is passed directly to GridView.setNumColumns. Both fields are loaded from the data
     * store in onCreate and again in setupLayout.
     */
    public static int _callColumnPortrait = 0;
    public static int _callColumnLandscape = 0;

    /**
     * The back button returns to KitchenActivity when this equals "KitchenActivity" and to
     * TableActivity in every other case. onStart resets it to "" whenever the intent carries no
     * BackActivity extra.
     */
    private String _backActivity = "";     //呼出画面への遷移元Activityを保持
    /**
     * Floor filter taken from the "CallFloor" setting. 0 keeps calls from every floor; any other
     * value keeps only calls whose Floor equals it. It is applied both when the list is rebuilt
     * and when a CallPush arrives.
     */
    private static int _execute_Floor = 0;
    private static String _execute_FloorName = "";

    //BroadCastReceiver
    private HttpListenerServiceReceiver httpListenerReceiver;
    /**
     * Holds the single action "UPDATE_ACTION". It is rebuilt each time onResume registers a new
     * receiver.
     */
    private IntentFilter httpListenerIntentFilter;
    private WakeLockBroadcastReceiver wakeLockBroadcastReceiver;

    //サウンドプール
    private SoundPool soundPool = null;
    /**
     * Sample IDs returned by SoundPool.load in onCreate. They are passed to play when a CallPush
     * with mode 1 (staff) or mode 11 (payment) arrives.
     */
    private int soundChaimStaff = 0;
    private int soundChaimPayment = 0;

    private Timer timer = null;
    /**
     * Advanced by one second on the Timer thread at every tick, starting from 00:00. LocalTime
     * wraps at midnight, so after 86,400 ticks it reads 00:00 again.
     */
    private LocalTime time = null;
    /**
     * Both intervals are counted in timer ticks of 1000 ms. 20 ticks gives a list poll every 20 s,
     * and 5 ticks gives an elapsed-time refresh every 5 s.
     */
    private final int pollingInterval = 20;
    private final int viewInterval = 5;
    /**
     * The last update stamp returned by the SCallList response. Both parts start at 0, so the
     * first response rebuilds the grid unless the host also reports 0/0. RequsetClose sets the
     * date to 0 to force the next response to rebuild.
     */
    private int _callUpdateDate = 0;
    private int _callUpdateTime = 0;

    //**********************************************************************************************
    //システムイベントメソッド群
    //**********************************************************************************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before any findViewById below, or the lookups would return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);

        Bf.writeLog(APP_TAG,"Started");
        // Global.dbHelper is shared static state. It is created here only when no earlier code has
        // set it, using the application context so that it does not hold on to this activity.
        if (Global.dbHelper==null) {
            Bf.writeLog(APP_TAG, "Global.dbHelper==null");
            Global.dbHelper = new DBHelper(getApplicationContext());
        }

        //ナビゲーションバーを消す
        if (Build.VERSION.SDK_INT >= 30) {
            // On API 30 and later, the navigation bar is hidden and can be brought back briefly by
            // a swipe. Below 30, onResume handles hiding through the older flags when
            // G_NavigationBar is 1.
            getWindow().getDecorView().getWindowInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
        }

        //アクションバーを非表示
        if (getSupportActionBar() != null) {
            // The title and home-as-up settings are applied before hide(), so they take effect
            // only if the bar is shown again.
            Bf.writeLog(APP_TAG,"ActionBar.Hidden");
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true); // アイコンを戻るに設定
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().hide();
        } else {
            Bf.writeLog(APP_TAG,"ActionBar=null");
        }

        //インスタンス取得--------------------------
        _context = this;
        // The cast requires the app's Application class to be Global; a different class would
        // throw ClassCastException here.
        _global = (Global)this.getApplication();

        //初期表示-------------------------------------------------------------------------
        _execute_Floor = _global.getDataStore("CallFloor",0);
        _execute_FloorName = _global.getDataStore("CallFloorName","");
        _callColumnPortrait = _global.getDataStore("CallColumnPortrait",0);
        _callColumnLandscape = _global.getDataStore("CallColumnLandscape",0);

        //-------------------------------------------------------------------------
        // オブジェクト管理配列
        //-------------------------------------------------------------------------
        GridView gridview = (GridView) findViewById(R.id.gridview);
        _adapter = new CallAdapter(CallActivity.this, R.layout.grid_call);

        TextView emptyTextView = (TextView) findViewById(R.id.emptyTextView);
        // The empty view replaces the grid whenever the adapter holds no items. Its text is
        // changed later by the list response, StatusPush and requestFail to show why the grid is
        // empty.
        gridview.setEmptyView(emptyTextView);
        gridview.setAdapter(_adapter);
        gridview.setOnItemClickListener(this);
        gridview.setOnItemLongClickListener(this);

        //-------------------------------------------------------------------------
        // SoundPoolの生成
        //-------------------------------------------------------------------------
        //audioAttributesインスタンス作成
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build();

        //SoundPoolインスタンス作成
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(2)
                .build();

        //再生する音源の設定
        soundChaimStaff = soundPool.load(this,R.raw.pinpon, 1);
        // setMaxStreams(2) above allows at most two chimes to overlap. Loading happens in the
        // background, and the listener below only logs each sample's load status.
        soundChaimPayment = soundPool.load(this,R.raw.payment,1);
        soundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> Bf.writeLog(APP_TAG,"soundPool.sampleId="+sampleId+".status="+status));

        //-------------------------------------------------------------------------
        // ラッチタイマーの設定
        // gridViewTimerUpdate()はCallActivityで5秒毎に行う
        //-------------------------------------------------------------------------
        final int period = 1000;        //更新間隔(ミリ秒)
        // A Handler built with no Looper argument binds to the current thread's Looper, which is
        // the main thread in onCreate. The Timer's own thread must not touch views, so every grid
        // update is posted through this Handler.
        final Handler handler = new Handler();

        timer = new Timer();
        time = LocalTime.of(0,0);
        // The first tick fires at once (delay 0), and the following ticks fire every 1000 ms at a
        // fixed rate until onDestroy cancels the timer.
        timer.scheduleAtFixedRate(new TimerTask() {
            // The counters belong to the TimerTask but are changed only inside the posted
            // Runnable, so they are read and written on the main thread alone.
            int viewTime = 0;
            int pollingTime = 0;
            @Override
            public void run() {

                // period × 10^6 = 1000 × 1,000,000 = 1,000,000,000 ns, which is one second per
                // tick.
                time = time.plusNanos((long)(period*Math.pow(10,6)));
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        //タイマーグリッド更新
                        viewTime++;
                        pollingTime++;
                        // The refresh runs on ticks 5, 10, 15 and so on, and the poll on ticks 20,
                        // 40 and so on. On tick 20 both run, refresh first and then poll.
                        if (viewTime == viewInterval) {
                            timerGridViewUpdate();
                            viewTime = 0;
                        }

                        if (pollingTime == pollingInterval) {
                            requestCallList();
                            pollingTime = 0;
                        }
                    }
                });
            }
        }, 0, period);

        //画面レイアウト---------------------------
        setupLayout();

        //ボタンイベント---------------------------
        buttonExecuting(savedInstanceState);

        //初回読み込み ==> OnStart()実行のタイミングで行います

        Bf.writeLog(APP_TAG,"onCreate completed");
    }

    @Override
    public void onStart() {
        // Runs each time the screen becomes visible again, so the intent extras, the column layout
        // and a fresh list fetch are applied on every return, not just at creation.
        Bf.writeLog(APP_TAG,"onStart()");
        super.onStart();

        try {

            _global = (Global) this.getApplication();
            // onScreenOn compares this value against the literal "CallActivity", so APP_TAG and
            // that literal must stay equal.
            Global.G_TopActivity = APP_TAG;


            //インテントからデータを取得
            Intent intent = getIntent();
            String message = intent.getStringExtra("Message");
            String backActivity = intent.getStringExtra("BackActivity");

            // A non-empty "Message" extra passed by the caller is shown once in a snackbar. A null
            // or empty extra shows nothing.
            if (message != null) {
                if (!message.equals("")) Bf.snackbar(findViewById(R.id.activity_call), "", message);
            }
            if (backActivity != null && !backActivity.equals("")) {
                _backActivity = backActivity;
                Bf.writeLog(APP_TAG,"BackActivity="+_backActivity);
            } else {
                _backActivity = "";
            }

            //画面スリープ停止
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            //GridView列壱設定
            setGridColumn();

            //Http Listener Service 起動
            if (Global.G_HttpListener && Global.G_HttpListenerStatus == false) {
                Intent httpListener_service = new Intent(getApplicationContext(), HttpListenerService.class);
                startService(httpListener_service);
                Global.G_HttpListenerStatus = true;
                Bf.writeLog(APP_TAG,"HttpListenerService Started.");
            }

            // This is the first fetch after onCreate, and it runs again on every restart. The
            // timer's own poll does not happen until 20 s later.
            requestCallList();

        } catch (Exception e) {
            Bf.writeLog(APP_TAG,"onStart error",e);
        }
    }

    @Override
    public void onRestart() {
        Bf.writeLog(APP_TAG,"onRestart()");
        super.onRestart();

    }

    @Override
    protected void onResume() {

        try {
            // The wake-lock receiver is registered here at most once and stays registered until
            // onDestroy. Screen events therefore still reach onScreenOn and onScreenOff while the
            // activity is stopped.
            Bf.writeLog(APP_TAG,"onResume()");
            //画面スリープ(画面消灯)を検出
            if (wakeLockBroadcastReceiver==null) {
                wakeLockBroadcastReceiver = new WakeLockBroadcastReceiver(CallActivity.this, this);
                // The same receiver instance is registered twice, once for each action, so it
                // receives both SCREEN_ON and SCREEN_OFF.
                this.registerReceiver(wakeLockBroadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
                this.registerReceiver(wakeLockBroadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
            }

            //ナビゲーションバーを消す
            if (Global.G_NavigationBar == 1) {
                // The check here is strictly greater than 30, while onCreate uses 30 or greater.
                // On API 30 exactly, this branch takes the older SYSTEM_UI_FLAG path.
                if (Build.VERSION.SDK_INT > 30) {
                    getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
                    getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                } else {
                    View decorView = getWindow().getDecorView();
                    int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                    decorView.setSystemUiVisibility(uiOptions);
                }
            }

            //BroadCastReceiver登録
            if (httpListenerReceiver == null) {
                httpListenerReceiver = new HttpListenerServiceReceiver();
                httpListenerIntentFilter = new IntentFilter();
                httpListenerIntentFilter.addAction("UPDATE_ACTION");
                registerReceiver(httpListenerReceiver, httpListenerIntentFilter, Context.RECEIVER_NOT_EXPORTED);
                Bf.writeLog(APP_TAG,"HttpListenerService.httpListenerReceiver Registered");
            }

        } catch (Exception e) {
            Bf.writeLog(APP_TAG,"onResume error",e);
        }

        // super.onResume is called last, after the receivers are in place.
        super.onResume();
    }

    @Override
    public void onPause() {
        Bf.writeLog(APP_TAG,"onPause()");
        super.onPause();

    }

    @Override
    public void onStop() {

        try {
            Bf.writeLog(APP_TAG,"onStop()");

            //---------------------------------
            // Listener レシーバー登録解除
            //---------------------------------
            if (httpListenerReceiver != null) {
                // Unregistering here and nulling the field pairs with the null check in onResume.
                // Unregistering twice would throw IllegalArgumentException, which the catch would
                // only log.
                this.unregisterReceiver(httpListenerReceiver);
                httpListenerReceiver = null;
                Bf.writeLog(APP_TAG,"HttpListenerService.httpListenerReceiver UnRegistered");
            }


        } catch (Exception e) {
            Bf.writeLog(APP_TAG,"onStop error",e);
        }

        super.onStop();
    }


    @Override
    public void onDestroy() {
        // Cancelling the Timer discards its future ticks. Runnables already posted to the Handler
        // can still run once after this point.
        super.onDestroy();

        try {
            Bf.writeLog(APP_TAG,"onDestroy");

            //画面スリープ停止を解除
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            // This undoes the registration from onResume. The field is not reset afterwards, since
            // the activity is being destroyed.
            if (wakeLockBroadcastReceiver != null) this.unregisterReceiver(wakeLockBroadcastReceiver);

            // Releasing the pool frees the loaded chimes. Nulling the field means any later play
            // call from the receiver would fail inside its try block and only be logged.
            if (soundPool != null) {
                soundPool.release();
                soundPool = null;
            }

            Bf.writeLog(APP_TAG,"onDestroy ended");

        } catch (Exception e) {
            Bf.writeLog(APP_TAG,"onDestroy error",e);
        }

    }

    /**
     * super is not called, so the system back key does nothing on this screen. Leaving it goes
     * through the on-screen back button, the screen-off logout or the closing push.
     */
    @Override
    public void onBackPressed() {
        Bf.writeLog(APP_TAG,"onBackPressed");
    }

    //**********************************************************************************************
    //ユーザーイベントメソッド群
    //**********************************************************************************************
    @Override
    public void onScreenOn(long elapsTime) {
        // Acts only when a screen-off was recorded and this screen is on top. It clears the flag,
        // and when the screen was off longer than G_ScreenOffLogOffTime it returns to MainActivity
        // with CLEAR_TOP. elapsTime and that setting must use the same unit.
        Bf.writeLog(APP_TAG,"onScreenOn.elaps="+elapsTime+".topActivity="+Global.G_TopActivity);
        if (Global.ScreenOff && Global.G_TopActivity.equals("CallActivity")) {
            Bf.writeLog(APP_TAG,"onScreenOn.exit");
            Global.ScreenOff = false;

            //スクリーンオフ時ログアウト
            if (elapsTime > Global.G_ScreenOffLogOffTime) {
                //ログアウトしてメニュー画面へ遷移
                Intent StaffActivity = new Intent(getApplicationContext(), MainActivity.class);
                StaffActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(StaffActivity);
                finish();
            }
        }
    }

    @Override
    public void onScreenOff() {
        Bf.writeLog(APP_TAG,"onScreenOff.topActivity="+Global.G_TopActivity);
        // Sets the shared flag that onScreenOn checks. Any listening screen may set it, and
        // onScreenOn here acts on it only when this screen is on top.
        Global.ScreenOff = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        try {
            // By the time the window has focus the layout has been measured, so the width and
            // height stored in Global are real sizes rather than 0.
            ConstraintLayout activity_call = (ConstraintLayout) findViewById(R.id.activity_call);
            Global.LayoutWidth = activity_call.getWidth();
            Global.LayoutHeight = activity_call.getHeight();
            Global.Orientation = getResources().getConfiguration().orientation;
            setGridColumn();

            Bf.writeLog(APP_TAG,"onWindowFocusChanged.Layout Width="+Global.LayoutWidth+".Height="+Global.LayoutHeight);

        } catch (Exception e) {
            Bf.writeLog(APP_TAG,"onWindowFocusChanged error",e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        try {
            Bf.writeLog(APP_TAG,"onConfigurationChanged");

            // The orientation is taken from the new configuration, and the column count is
            // reapplied for that orientation.
            Global.Orientation = newConfig.orientation;
            setGridColumn();

        } catch (Exception e) {
            Bf.writeLog(APP_TAG,"onConfigurationChanged error",e);
        }
    }

    //---------------------------------------------------------------------------------------------
    // 画面構成
    //---------------------------------------------------------------------------------------------
    private void setupLayout() {

        try {
            // Repeats the reads done in onCreate so that RequsetClose, through this method, picks
            // up values the settings fragment may have changed.
            _execute_Floor = _global.getDataStore("CallFloor",0);
            _execute_FloorName = _global.getDataStore("CallFloorName","");
            _callColumnPortrait = _global.getDataStore("CallColumnPortrait",0);
            _callColumnLandscape = _global.getDataStore("CallColumnLandscape",0);

            displayStatus();
        } catch (Exception e) {
            Bf.writeLog(APP_TAG,"SetupLayout error",e);
        }
    }

    private void displayStatus() {

        try {

            ImageButton buttonOrderStop = findViewById(R.id.buttonOrderStop);
            ImageButton buttonWifi = findViewById(R.id.button_wifi);

            // Any non-zero ShopStatus (302 closed, 304 order stop) shows the order-stop button in
            // place of the Wi-Fi icon. At 0, the Wi-Fi icon shows one of three states: online,
            // online through an address without "192", or offline.
            if (Global.ShopStatus != 0) {
                buttonOrderStop.setVisibility(View.VISIBLE);
                buttonWifi.setVisibility(View.INVISIBLE);
            } else {

                buttonOrderStop.setVisibility(View.INVISIBLE);
                buttonWifi.setVisibility(View.VISIBLE);

                if (Global.OnlineStatus == Global.ONLINESTATUS.ONLINE) {
                    buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(),R.drawable.ic_baseline_wifi_24,null));

                    if (!_global.getHostIPAddress().contains("192")) {
                        buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(),R.drawable.ic_baseline_wifi_warning_24,null));
                    }
                } else {
                    buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(),R.drawable.ic_baseline_wifi_off_24,null));
                }
            }

        } catch (Exception e) {
            Bf.writeLog(APP_TAG,"displayStatus error",e);
        }
    }

    private void handleSettingFragment() {

        try {




            // The menu button stays disabled while the settings overlay is open, which stops a
            // second fragment from being added. RequsetClose stage 9 enables it again.
            final ImageButton buttonMenu = findViewById(R.id.buttonSetting);
            buttonMenu.setEnabled(false);

            final ConstraintLayout clControl = findViewById(R.id.clSetting);
            // bringToFront lifts the settings overlay above the grid in the ConstraintLayout
            // before it is made visible.
            clControl.bringToFront();
            clControl.setVisibility(View.VISIBLE);

            FragmentContainerView fragmentContainerView = findViewById(R.id.container_setting);
            fragmentContainerView.setTag("CallSettingFragment");

            FragmentManager fragmentManager = getSupportFragmentManager();

            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();

            // The slide animations are used only when G_Animation is 1. RequsetClose waits 800 ms
            // before hiding the overlay in the same case.
            if (Global.G_Animation == 1) {
                beginTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }

            beginTransaction.addToBackStack(null);

            Fragment fragment = CallSettingFragment.newInstance();
            // The fragment is added without checking for an existing one. Only the disabled menu
            // button prevents duplicates.
            beginTransaction.add(R.id.container_setting, fragment,"KitchenSettingFragment");

            beginTransaction.commit();

        } catch (Exception e) {
            Bf.writeLog(APP_TAG,"handleSettingFragment error",e);
        }
    }

    //---------------------------------------------------------------------------------------------
    // Button Envets
    //---------------------------------------------------------------------------------------------
    private void buttonExecuting(Bundle savedInstanceState) {

        try {

            // Every listener below is attached once from onCreate. Any exception while finding
            // views stops the remaining listeners from being attached.
            final Button buttonBack = findViewById(R.id.buttonBack);
            buttonBack.setOnClickListener(v -> {

                Bf.writeLog(APP_TAG,"back button press.Activity Close...");

                // CLEAR_TOP brings back an existing instance of the target screen if one is in the
                // back stack. finish() closes this screen in either case.
                if (_backActivity.equals("KitchenActivity")) {
                    //キッチン画面へ遷移
                    Intent KitchenActivity = new Intent(getApplicationContext(), KitchenActivity.class);
                    KitchenActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(KitchenActivity);
                    finish();
                } else {
                    //テーブル画面へ遷移
                    Intent TableActivity = new Intent(getApplicationContext(), TableActivity.class);
                    TableActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(TableActivity);
                    finish();
                }
            });

            final ImageButton buttonWifi = findViewById(R.id.button_wifi);
            buttonWifi.setOnClickListener(v -> {

                // The snackbar level is "W" for an address without "192", "I" for a POS address
                // and "E" when offline. The current host address is shown in each case.
                if (Global.OnlineStatus == Global.ONLINESTATUS.ONLINE) {
                    if (!_global.getHostIPAddress().contains("192")) {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout), "W", "外部ネットワーク接続中 (IP=" + _global.getHostIPAddress()+")");
                    } else {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout), "I", "ＰＯＳ接続中 (IP=" + _global.getHostIPAddress()+")");
                    }
                } else {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", "ＰＯＳ未接続 (IP=" + _global.getHostIPAddress()+")");
                }
            });

            //
            // OrderStopボタン
            //
            final ImageButton buttonOrderStop = findViewById(R.id.buttonOrderStop);
            // Only the two known status codes produce a message. The button is visible only when
            // ShopStatus is non-zero (see displayStatus).
            buttonOrderStop.setOnClickListener(v -> {

                //閉店中
                if (Global.ShopStatus == 302) {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout), "W", "閉店中\n注文送信はできません");
                }

                //注文停止中
                if (Global.ShopStatus == 304) {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout), "W", "店舗オーダーストップ中\n注文送信はできません");
                }
            });

            //
            // SyncButton
            //
            final ImageButton buttonSync = findViewById(R.id.buttonSync);
            buttonSync.setOnClickListener(v -> {

                //Sync button インタラプト防止
                buttonSync.setEnabled(false);

                final ProgressBar progressBarS = findViewById(R.id.progressbar);
                progressBarS.setVisibility(View.VISIBLE);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //Sync button インタラプト解除
                        buttonSync.setEnabled(true);
                    }
                }, 1000);

                Bf.writeLog(APP_TAG,"buttonSync.setOnClickListener");
                requestCallList();
            });


            //
            // Menuボタン
            //
            final ImageButton buttonMenu = findViewById(R.id.buttonSetting);
            buttonMenu.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG,"buttonMenu.setOnClickListener");
                handleSettingFragment();
            });



        } catch (Exception e) {
            Bf.writeLog(APP_TAG,"buttonExecuting error",e);
        }
    }

    /*****************************************************************************
     *
     *    GridView Events
     *
     *****************************************************************************/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The title and text are chosen by CallMode: 1 is a staff call and 11 is a payment call.
        // For any other mode both stay empty. "xxxxxx" is replaced by the order number, so OrderNo
        // 123 gives "(伝票No:123)".
        String message = "";

        try {

            CallInfo call = _adapter.getItem(position);
            // requestCallUpdate uses the item stored here after the dialog's positive button.
            // It is stored here because the dialog callback carries no position.
            currentCall = call;
            String title = "";

            if (call.CallMode==1) {
                title = "店員呼出";
                message = "店員呼出を了解の扱いにします。\n(伝票No:xxxxxx)";
            }
            if (call.CallMode==11) {
                title = "会計呼出";
                message = "会計呼出を了解の扱いにします。\n(伝票No:xxxxxx)";
            }

            message = message.replace("xxxxxx", String.valueOf(call.OrderNo));

            // The dialog's fields are set before show(). The positive button reaches
            // onDialogPositiveClick, which sends the acknowledgement for currentCall.
            CommonDialog dialogFragment = new CommonDialog();
            dialogFragment.ID = "CallUpdate";
            dialogFragment.Level = "N";            //Notice...Warn...Error...
            dialogFragment.Title = title;
            dialogFragment.Message = message;
            dialogFragment.PositiveText = "呼出了解";
            dialogFragment.NegativeText = "操作の取消";
            dialogFragment.show(getSupportFragmentManager(), "CallDialog");

        } catch (Exception e) {
            Bf.writeLog(APP_TAG,"onItemClick error",e);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        try {

            Bf.writeLog(APP_TAG,"onItemLongClick(AdapterView<?> parent, View view, int position, long id)");

            // The order number is passed through the shared Global.G_IHead rather than as an
            // intent extra, so OrderStatusActivity is expected to read it from there. "Mode" 1 is
            // the only extra sent.
            CallInfo call = _adapter.getItem(position);
            Global.G_IHead.OrderNo = call.OrderNo;

            Intent intent = new Intent(CallActivity.this._context, OrderStatusActivity.class);
            intent.putExtra("Mode",1);
            CallActivity.this.startActivity(intent);

        } catch (Exception e) {
            return Bf.writeLog(APP_TAG,"onItemLongClick error",e);
        }

        // Returning true consumes the long press, so onItemClick does not also fire and no
        // acknowledge dialog opens.
        return true;
    }

    //---------------------------------------------------------------------------------------------
    // タイマーグリッド更新
    //---------------------------------------------------------------------------------------------
    private void timerGridViewUpdate() {

        // For every entry, the elapsed time is recomputed from its call date and time to the
        // current system date and time. Only changed entries are written back, and the grid is
        // redrawn at most once per pass.
        try {

            //作業配列--------------------------
            ArrayList<CallInfo> calls = _adapter.getAllItem();
            boolean updated = false;

            //時間の画面表示を更新
            String sysDatex = Bf.editDate(1,Bf.getSystemDate());
            String sysTimex = Bf.editTime(1,Bf.getSystemTime());
            CallInfo call;

            for (int i=0;i<calls.size();i++) {
                call = calls.get(i);

                String startDate = Bf.editDate(1,call.CallDate) + " " + Bf.editTime(1,call.CallTime);
                String finalDate = sysDatex + " " + sysTimex;
                // Bf.GetTimeDiff returns its result through the static field Bf.GetTimeDiff_Elaps,
                // so the field must be read right after the call and before any other GetTimeDiff
                // call.
                Bf.GetTimeDiff(startDate, finalDate);

                long elaps = Bf.GetTimeDiff_Elaps;
                // If no entry's elapsed value changed, updated stays false and no redraw happens,
                // for example when every entry is still in the same unit of elapsed time as 5 s
                // earlier.
                if (call.ElapsTime != elaps) {
                    call.ElapsTime = elaps;
                    _adapter.update(i, call);
                    updated = true;
                }
            }

            //Adpter画面更新
            if (updated) _adapter.notifyDataSetChanged();

        } catch (Exception e) {
            Bf.writeLog(APP_TAG,"TimerGridViewUpdate error",e);
        }
    }

    //---------------------------------------------------------------------------------------------
    // GridView列壱設定
    //---------------------------------------------------------------------------------------------
    private void setGridColumn() {

        try {

            GridView gridview = (GridView) findViewById(R.id.gridview);

            // Global.Orientation holds Configuration.orientation, where 1 is portrait, so every
            // other value takes the landscape branch. With a setting of 0, portrait gives 1, 3 or
            // 4 columns for NORMAL, LARGE or XLARGE and 2 otherwise; landscape gives 2, 3, 4 and
            // 4.
            if (Global.Orientation == 1) {
                if (_callColumnPortrait == 0) {
                    if (Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                        gridview.setNumColumns(1);
                    } else if (Global.ScreenSize == Global.SCREENSIZE.LARGE) {
                        gridview.setNumColumns(3);
                    } else if (Global.ScreenSize == Global.SCREENSIZE.XLARGE) {
                        gridview.setNumColumns(4);
                    } else {
                        gridview.setNumColumns(2);
                    }
                } else {
                    gridview.setNumColumns(_callColumnPortrait);
                }
            } else {
                if (_callColumnLandscape == 0) {
                    if (Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                        gridview.setNumColumns(2);
                    } else if (Global.ScreenSize == Global.SCREENSIZE.LARGE) {
                        gridview.setNumColumns(3);
                    } else if (Global.ScreenSize == Global.SCREENSIZE.XLARGE) {
                        gridview.setNumColumns(4);
                    } else {
                        gridview.setNumColumns(4);
                    }
                } else {
                    gridview.setNumColumns(_callColumnLandscape);
                }
            }

        } catch (Exception e) {
            Bf.writeLog(APP_TAG,"setGridColumn error",e);
        }
    }

    //---------------------------------------------------------------------------------------------
    // Event HttpProcess
    //---------------------------------------------------------------------------------------------
    //呼出リスト
    private void requestCallList() {

        // Sends this device's IP address to SCallList on the host at port 1129. The OkHttp
        // callbacks run on a background thread, so every view change is posted back through
        // runOnUiThread.
        try {

            Bf.writeLog(APP_TAG,"requestCallList");

            ApiFormat apiFormat = new ApiFormat();
            ApiFormat.CallListRequest reqPack = apiFormat.new CallListRequest();

            reqPack.IPAddress = Global.G_MyIPAddress;

            String request = reqPack.toText();
            String url = "http://" + _global.getHostIPAddress() + ":1129/X?id=SCallList";

            Bf.writeLog(APP_TAG,"url=" + url + ".request=" + request);

            // If the client cannot be prepared, the request is dropped and an offline snackbar is
            // shown. requestFail is not called, so the grid keeps its current entries.
            if (!_global.okHttpClientInitialize()) {
                Snackbar.make(findViewById(R.id.progressbar), R.string.offline2, Snackbar.LENGTH_LONG).show();
                return;        //offline
            }

            // リクエスト生成
            final Request requestHttp = new Request.Builder()
                                    .url(url)
                                    .post(RequestBody.create(request, MediaType.get("text/plain; charset=utf-8")))
                                    .build();

            // HTTP通信
            _global.okHttpClient.newCall(requestHttp).enqueue(new Callback() {
                // コールバック（失敗）
                @Override
                public void onFailure(Call call, IOException e) {
                    requestFail(1,"requestCallList onFailure");
                }

                // コールバック（成功）
                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // The body is read in full on the OkHttp thread, before the handoff to the UI
                    // thread, so no network I/O happens on the main thread.
                    final String res = response.body().string();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Bf.writeLog(APP_TAG,"requestCallList onResponse.res=" + res);
                            //UIスレッド
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;

                            //---------------------------------------------------------
                            //Toolbar初期化
                            //---------------------------------------------------------
                            CallActivity.this.invalidateOptionsMenu();

                            //---------------------------------------------------------
                            //テーブル読み込み
                            //---------------------------------------------------------
                            ApiFormat apiFormat = new ApiFormat();
                            ApiFormat.CallListResponse rspPack = apiFormat.new CallListResponse();
                            rspPack.toFields(res);

                            TextView emptyTextView = (TextView) findViewById(R.id.emptyTextView);
                            // 302 sets the closed text and status. 304 sets only the status and
                            // leaves the empty text unchanged. Any other value resets the status
                            // to 0 with the no-calls text.
                            if (rspPack.ShopStatus == 302) {
                                emptyTextView.setText(R.string.nodata_close);
                                Global.ShopStatus = 302;
                            } else if (rspPack.ShopStatus == 304) {
                                Global.ShopStatus = 304;
                            } else {
                                emptyTextView.setText("お客様呼出はありません");
                                Global.ShopStatus = 0;
                            }
                            displayStatus();

                            GridView gridview = (GridView) findViewById(R.id.gridview);
                            gridview.setEmptyView(emptyTextView);

                            //---------------------------------------------------------
                            //伝票更新日時チェック
                            //---------------------------------------------------------
                            if (_callUpdateDate==rspPack.UpdateDate && _callUpdateTime==rspPack.UpdateTime) {
                                Bf.writeLog(APP_TAG,"requestCallList.no update");
                            } else {
                                _callUpdateDate = rspPack.UpdateDate;
                                _callUpdateTime = rspPack.UpdateTime;

                                // The rebuild replaces every entry, including ones added by pushes
                                // since the last poll. The redraw right after clear() shows the
                                // empty state before refilling.
                                if (_adapter.getCount()>0) {
                                    _adapter.clear();
                                    _adapter.notifyDataSetChanged();
                                }

                                CallInfo call;
                                for (int i = 0; i<rspPack.CallCount; i++) {
                                    call = new CallInfo();

                                    //設定より指定階以外を除外する
                                    //0=全フロア表示、1=1Fのみ...
                                    if (_execute_Floor == 0 || _execute_Floor == rspPack.Call[i].Floor) {
                                        call.Floor = rspPack.Call[i].Floor;
                                        // The floor name comes from the in-memory shop-code table
                                        // keyed by the floor number, not from the response. Pushed
                                        // entries take FloorName from the push itself.
                                        DBTable.IShopcode iShopCode = DBInMemory.getShopcode(160,call.Floor);
                                        call.FloorName = iShopCode.Name;

                                        call.Table = rspPack.Call[i].Table;
                                        call.TableName = rspPack.Call[i].TableName;
                                        call.OrderNo = rspPack.Call[i].OrderNo;
                                        call.CallMode = rspPack.Call[i].CallMode;
                                        call.CallDate = rspPack.Call[i].CallDate;
                                        call.CallTime = rspPack.Call[i].CallTime;

                                        // The elapsed time is read from the static
                                        // Bf.GetTimeDiff_Elaps right after the call.
                                        // timerGridViewUpdate recomputes it from the call date and
                                        // time within 5 s.
                                        Bf.GetTimeDiff(call.CallDate, call.CallTime);
                                        call.ElapsTime = Bf.GetTimeDiff_Elaps;

                                        // Entries loaded from the list do not blink. Only entries
                                        // created or updated by a CallPush set BlinkAnimation to
                                        // true.
                                        call.BlinkAnimation = false;

                                        _adapter.add(call);
                                    }
                                }

                                //Adpter画面更新
                                _adapter.notifyDataSetChanged();
                            }

                            // The progress bar is hidden whether or not the grid was rebuilt.
                            ProgressBar pb = (ProgressBar) findViewById(R.id.progressbar);
                            pb.setVisibility(View.INVISIBLE);

                        }
                    });

                }
            });

        } catch (Exception e) {
            Bf.writeLog(APP_TAG,"requestCallList error",e);
        }
    }

    //呼出更新
    private void requestCallUpdate() {

        // Acknowledges the entry stored in currentCall. Mode 1 is sent with Flg 2 and mode 11 with
        // Flg 12; these match the push modes 2 and 12 that remove an entry in the receiver. Any
        // other mode is logged and Flg keeps its default. The current system date and time are
        // sent as the call time.
        try {

            Bf.writeLog(APP_TAG,"requestCallUpdate.Table="+Global.G_TableNo);
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
            progressBar.setVisibility(View.VISIBLE);

            ApiFormat apiFormat = new ApiFormat();
            ApiFormat.CallUpdateRequest reqPack = apiFormat.new CallUpdateRequest();

            CallInfo call = currentCall;

            reqPack.IPAddress = Global.G_MyIPAddress;
            reqPack.FloorNo = call.Floor;
            reqPack.TableNo = call.Table;
            reqPack.OrderNo = call.OrderNo;
            if (call.CallMode==1) {
                reqPack.Flg = 2;
            } else if (call.CallMode==11) {
                reqPack.Flg = 12;
            } else {
                Bf.writeLog(APP_TAG,"W","requestCallUpdate.CallMode Logical Error.CallMode="+call.CallMode);
            }
            reqPack.CallDate = Bf.getSystemDate();
            reqPack.CallTime = Bf.getSystemTime();

            String request = reqPack.toText();
            String url = "http://" + _global.getHostIPAddress() + ":1129/X?id=SCallUpdate";

            Bf.writeLog(APP_TAG,"url=" + url + ".request=" + request);

            // The offline path also hides the progress bar that onDialogPositiveClick and this
            // method showed, because no callback will run to hide it.
            if (!_global.okHttpClientInitialize()) {
                Snackbar.make(findViewById(R.id.progressbar), R.string.offline2, Snackbar.LENGTH_LONG).show();
                progressBar.setVisibility(View.INVISIBLE);
                return;        //offline
            }

            // リクエスト生成
            final Request requestHttp = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(request, MediaType.get("text/plain; charset=utf-8")))
                    .build();

            // HTTP通信
            _global.okHttpClient.newCall(requestHttp).enqueue(new Callback() {
                // コールバック（失敗）
                @Override
                public void onFailure(Call call, IOException e) {
                    requestFail(2,"requestCallUpdate onFailure");
                }

                // コールバック（成功）
                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    final String res = response.body().string();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            //UIスレッド
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;
                            // displayStatus runs here so the Wi-Fi icon changes back to online as
                            // soon as a reply arrives.
                            displayStatus();

                            //---------------------------------------------------------
                            //テーブル読み込み
                            //---------------------------------------------------------
                            ApiFormat apiFormat = new ApiFormat();
                            ApiFormat.CallUpdateResponse rspPack = apiFormat.new CallUpdateResponse();
                            rspPack.toFields(res);
                            Bf.writeLog(APP_TAG,"requestCallUpdate.response status=" + rspPack.Status+".message="+rspPack.Message);

                            //テーブル表示
                            ProgressBar pb = (ProgressBar) findViewById(R.id.progressbar);
                            pb.setVisibility(View.INVISIBLE);

                            // Status 0 triggers a fresh list fetch, and that fetch removes the
                            // acknowledged entry once the host's stamp changes. Any other status
                            // is only logged, and the entry stays on screen.
                            if (rspPack.Status==0) {
                                //呼出リストを再取得
                                requestCallList();
                            }

                        }
                    });
                }
            });

        } catch (Exception e) {
            Bf.writeLog(APP_TAG,"requestCallUpdate error",e);
        }
    }

    //Connect Fail
    private void requestFail(int mode,String message) {

        // Called from OkHttp's background thread, so the work is posted to the UI thread. It sets
        // the shared status to offline, hides the progress bar, refreshes the icons, and shows the
        // offline text by emptying the grid.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Global.OnlineStatus = Global.ONLINESTATUS.OFFLINE;
                Bf.writeLog(APP_TAG,"E","OnlineReceive.Online Failed.Message="+message);

                //Progressbar off
                ProgressBar pb = (ProgressBar) findViewById(R.id.progressbar);
                pb.setVisibility(View.INVISIBLE);

                //ラベル
                displayStatus();

                TextView emptyTextView = (TextView) findViewById(R.id.emptyTextView);
                emptyTextView.setText(R.string.offline);
                GridView gridview = (GridView) findViewById(R.id.gridview);
                gridview.setEmptyView(emptyTextView);

                //テーブルをクリア
                _adapter.clear();
                _adapter.notifyDataSetChanged();

                try {

                    // Mode 1 is a failed list fetch and mode 2 a failed acknowledgement. Any other
                    // mode shows no snackbar.
                    if (mode==1) Snackbar.make(findViewById(R.id.activity_call), "ＰＯＳへ呼出状況の問い合わせができませんでした。", Snackbar.LENGTH_SHORT).show();
                    if (mode==2) Snackbar.make(findViewById(R.id.activity_call), "ＰＯＳへ呼出了解の更新要求ができませんでした。", Snackbar.LENGTH_SHORT).show();


                } catch (Exception e) {
                    Bf.writeLog(APP_TAG,"requestFail error",e);
                }
            }
        });
    }

    //----------------------------------------------------------------------------------------------
    //FragmentRequest
    //----------------------------------------------------------------------------------------------
    //Fragmentからの終了要求
    //stage 1=Fragment削除、9=設定画面を閉じて再表示
    public void RequsetClose(int stage, String tag, Fragment fragment) {

        // Public so the settings fragment can call back into the activity. Stage 1 removes the
        // fragment when the tag is "CallSettingFragment". Stage 9 hides the overlay, re-enables
        // the menu button and reloads the settings and the list.
        Bf.writeLog(APP_TAG,"RequsetClose.Fragment Close...");

        if (stage==1) {
            // Any other tag in stage 1 is ignored, and the fragment stays attached.
            if (tag.equals("CallSettingFragment")) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                beginTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                beginTransaction.remove(fragment);
                beginTransaction.commit();

            }
        }

        //設定画面のみ
        if (stage==9) {

            // With animations off, the overlay is hidden at once. Otherwise hiding waits 800 ms,
            // giving the slide transition time to run before the container disappears.
            if (Global.G_Animation==0) {
                //設定画面を非表示
                final ConstraintLayout clSetting = findViewById(R.id.clSetting);
                clSetting.setVisibility(View.INVISIBLE);

                final ImageButton buttonMenu = findViewById(R.id.buttonSetting);
                buttonMenu.setEnabled(true);

            } else {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final ConstraintLayout clSetting = findViewById(R.id.clSetting);
                        clSetting.setVisibility(View.INVISIBLE);

                        final ImageButton buttonMenu = findViewById(R.id.buttonSetting);
                        buttonMenu.setEnabled(true);
                    }
                }, 800);
            }

            // Settings may have changed the floor filter or column counts, so they are re-read,
            // the columns re-applied and the list fetched again. The stamp is cleared so that the
            // unchanged list is still rebuilt under the new floor filter.
            setupLayout();
            setGridColumn();
            _callUpdateDate = 0;
            requestCallList();

        }
    }


    //**********************************************************************************************
    //AlertDialog
    //**********************************************************************************************
    @Override
    //ダイアログ一つ目のイベントです
    public void onDialogPositiveClick(DialogFragment dialog,Fragment RequestFragment) {
        Bf.writeLog(APP_TAG,"onDialogPositiveClick.tag="+dialog.getTag());
        // The dialog tag and ID are not checked. In this activity the only dialog shown is the
        // acknowledge dialog from onItemClick, so every positive click acknowledges currentCall.
        try {
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
            progressBar.setVisibility(View.VISIBLE);

            requestCallUpdate();

        } catch  (Exception e) {
            Bf.writeLog(APP_TAG,"onDialogPositiveClick error",e);
        }
    }

    @Override
    //ダイアログ2個目のイベントです
    public void onDialogNegativeClick(DialogFragment dialog,Fragment RequestFragment) {
        // Cancelling sends nothing to the host. currentCall keeps the tapped entry until the next
        // tap replaces it.
        Bf.writeLog(APP_TAG,"onDialogNegativeClick.tag="+dialog.getTag());

    }

    @Override
    //ダイアログ3個目のイベントです
    public void onDialogNeutralClick(DialogFragment dialog,Fragment RequestFragment) {
        Bf.writeLog(APP_TAG,"onDialogNeutralClick.tag="+dialog.getTag());
    }

    // ******************************************************************************************
    // ブロードキャストイベント (HttpListner Polling)
    // ******************************************************************************************
    public class HttpListenerServiceReceiver extends BroadcastReceiver {

        public Handler handler;

        @Override
        public void onReceive(Context context, Intent intent) {

            try {

                /* 以下、受信したときの処理 */
                Bundle bundle = intent.getExtras();
                //　サーバーからのPushデータ (uri例: /CallPush)
                String uri = bundle.getString("uri").replace("/","").trim();

                if (uri.equals(null) || uri.equals("")) {
                    Bf.writeLog(APP_TAG,"onReceive.Uri="+uri+".skipped");
                    return;
                }

                String message = bundle.getString("message");
                Bf.writeLog(APP_TAG,"onReceive.Uri="+uri+".Message="+message);

                // Pushes with an empty payload are ignored before any parsing.
                if (message.equals("")) {
                    Bf.writeLog(APP_TAG,"onReceive.message=''.skipped");
                    return;
                }

                //店員呼出Main Method
                if (uri.equals("CallPush")) {

                    Bf.writeLog(APP_TAG,"onReceive.CallPush started");

                    ApiFormat ap = new ApiFormat();
                    ApiFormat.CallPush req = ap.new CallPush();
                    req.toFields(message);

                    //0はすべて表示
                    if (_execute_Floor != 0 && _execute_Floor != req.Floor) {
                        //OutMethod
                        return;
                    }

                    //重複チェック
                    int already = -1;
                    ArrayList<CallInfo> calls = _adapter.getAllItem();

                    // Modes 1 and 11 keep at most one entry per (Floor, Table). For example, a
                    // payment call from a table that already has a staff call overwrites that
                    // entry, switching it to mode 11 with the new order number and time.
                    if (req.CallMode==1 || req.CallMode==11) {

                        // 重複をチェークする
                        for (int i = 0; i < calls.size(); i++) {
                            CallInfo call = calls.get(i);
                            if (call.Floor==req.Floor && call.Table==req.Table) {
                                already = i;
                                break;
                            }
                        }

                        //重複する場合は更新Mode
                        if (already != -1) {
                            CallInfo call = _adapter.getItem(already);
                            call.Floor = req.Floor;
                            call.FloorName = req.FloorName;
                            call.Table = req.Table;
                            call.TableName = req.TableName;
                            call.OrderNo = req.OrderNo;
                            call.CallMode = req.CallMode;
                            call.CallDate = req.CallDate;
                            call.CallTime = req.CallTime;
                            call.BlinkAnimation = true;

                            _adapter.update(already,call);
                        } else {
                            CallInfo call = new CallInfo();
                            call.Floor = req.Floor;
                            call.FloorName = req.FloorName;
                            call.Table = req.Table;
                            call.TableName = req.TableName;
                            call.OrderNo = req.OrderNo;
                            call.CallMode = req.CallMode;
                            call.CallDate = req.CallDate;
                            call.CallTime = req.CallTime;
                            call.BlinkAnimation = true;

                            _adapter.add(call);
                        }
                    }

                    //呼び出し中の同一テーブルを削除する
                    if (req.CallMode==2 || req.CallMode==12) {
                        for (int i=0; i<calls.size(); i++) {
                            CallInfo call = calls.get(i);
                            if (call.Floor == req.Floor && call.Table == req.Table) {
                                _adapter.remove(i);
                                break;
                            }
                        }
                    }

                    //Adpter画面更新
                    _adapter.notifyDataSetChanged();

                    //チャイム---------------------------------------------------
                    if (req.CallMode==1) {
                        soundPool.play(soundChaimStaff,1.0f,1.0f,0,0,1.0f);
                        Bf.writeLog(APP_TAG,"onReceive.(soundChaimStaff) sound play.");
                    } else if (req.CallMode==11) {
                        soundPool.play(soundChaimPayment,1.0f,1.0f,0,0,1.0f);
                        Bf.writeLog(APP_TAG,"onReceive.(soundChaimPayment) sound play.");
                    }
                }

                //店舗状態Method
                if (uri.equals("StatusPush")) {

                    Bf.writeLog(APP_TAG,"onReceive.StatusPush started");

                    ApiFormat ap = new ApiFormat();
                    ApiFormat.StatusPush req = ap.new StatusPush();
                    req.toFields(message);

                    // 301 (open) resets the status to 0. 302 (closed) empties the grid and sets
                    // the status to 302. Every other status, 304 included, is only logged here;
                    // 304 can still arrive through the list response.
                    if (req.Status == 301) {
                        //開店通知
                        TextView emptyTextView = (TextView) findViewById(R.id.emptyTextView);
                        emptyTextView.setText("開店通知を受信しました");
                        GridView gridview = (GridView) findViewById(R.id.gridview);
                        gridview.setEmptyView(emptyTextView);

                        Global.ShopStatus = 0;
                        displayStatus();

                    } else if (req.Status == 302) {

                        //閉店通知
                        _adapter.clear();
                        _adapter.notifyDataSetChanged();

                        TextView emptyTextView = (TextView) findViewById(R.id.emptyTextView);
                        emptyTextView.setText("ただいま閉店中です");
                        GridView gridview = (GridView) findViewById(R.id.gridview);
                        gridview.setEmptyView(emptyTextView);

                        Global.ShopStatus = 302;
                        // When the closing setting is 1, a 15-second snackbar warns the user.
                        // After 15000 ms the app goes to MainActivity with a "finish" extra and
                        // closes this screen.
                        if (_global.getClosing()==1) {
                            Bf.writeLog(APP_TAG,"onReceive.StatusPush 設定により閉店時アプリ終了を行います。");
                            Bf.snackbar(CallActivity.this.findViewById(R.id.activity_call), "W", "閉店通知を受信しました\n設定によりアプリを終了します", 15000);
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //MainActivity画面へ遷移
                                    Intent intentClose = new Intent(getApplicationContext(), MainActivity.class);
                                    intentClose.putExtra("finish","アプリ終了");
                                    intentClose.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intentClose);
                                    finish();
                                }
                            }, 15000);
                        } else {
                            displayStatus();
                        }
                    } else {
                        Bf.writeLog(APP_TAG,"onReceive.StatusPush.Status="+req.Status+".ignored");
                    }
                }

            } catch (Exception ex) {
                Bf.writeLog(APP_TAG,"HttpListenerServiceReceiver.onReceive error.",ex);
            }
        }

        public void registerHandler(Handler locationUpdateHandler) {
            this.handler = locationUpdateHandler;
        }

    }



}
