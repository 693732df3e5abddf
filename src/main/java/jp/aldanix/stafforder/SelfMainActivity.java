/*
 * Runs the customer self-order screen for one table. onCreate adds the goods and menu fragments
 * and styles the layout from Global.Self; buttons and goods taps open detail, confirm, popup and
 * order-list fragments in one shared container, and public methods such as saveOrderData and
 * closePopup take results back. A Timer from onResume posts a five-second tick to the main thread,
 * advancing cart, saver and brightness counts that timerReset and cartTimerControl restart.
 * Orders, stock, invoices and calls go to the host through OkHttp with callbacks returned to the
 * UI thread, and a receiver registered in onResume applies pushed order and menu changes.
 */
package jp.aldanix.stafforder;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Looper;
import android.text.Html;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowMetrics;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Implements WakeLockListener, so the WakeLockBroadcastReceiver registered in onResume calls
 * onScreenOn and onScreenOff here. Public methods such as saveOrderData, closeFragment,
 * closePopup, goodsSelect and the closeSelfGoods methods are not called from inside this class, so
 * other code reaches the activity through them. Most shared state is static in Global and
 * Global.Self rather than in these fields, so values set here stay visible to that other code
 * after this activity is gone.
 */
public class SelfMainActivity extends AppCompatActivity implements WakeLockListener {

    private static final String APP_TAG = "SelfMainActivity";

    /**
     * Application object cast to Global. It is assigned in onCreate, onStart and onResume and read
     * by the request methods for getHostIPAddress and the shared okHttpClient. onCreate assigns it
     * before calling Global.Self.loadSetting(_global), which receives it, so moving that
     * assignment below the call would pass null.
     */
    private Global _global = null;
    private Context _context = null;

    /**
     * A new receiver instance is created on each registration in onResume; this field keeps the
     * current one so that onStop or onDestroy can pass the same object to unregisterReceiver.
     */
    private HttpListenerServiceReceiver httpListenerReceiver;
    private IntentFilter httpListenerIntentFilter;
    /**
     * The flag reads inverted: true means no receiver is registered and onResume may register one;
     * false means one is live and onStop or onDestroy must remove it. Starting at true is what
     * lets the first onResume register.
     */
    private boolean httpListener_unregisterReceiver = true;            // onStop()にて、registerReceiverされている場合のみunregisterReceiver()が必要なため

    /**
     * Created and registered on the first onResume only, because onResume checks for null; it is
     * not removed in onStop, only in onDestroy, so screen on and off events keep arriving while
     * the activity is stopped.
     */
    private WakeLockBroadcastReceiver wakeLockBroadcastReceiver;

    /**
     * The timer checks its visibility.
     */
    private TenkeyDialogFragment _tenkeyDialogFragment = new TenkeyDialogFragment();

    /**
     * Secret-tap count used by checkRequestLogoff. It is reset to 0 at the start of each run of
     * taps and the password pad opens when a tap finds it above 4, so the sixth tap of a run opens
     * the pad.
     */
    private int _secretTapped = 0;

    /**
     * Set true by saveOrderData so the next cartDisplay shows the cart status strip. It is cleared
     * by the cart message button, by cartDisplay when the cart total is 0, and by the 8-second
     * runnable in cartDisplay; that runnable returns early when it finds the flag already false.
     */
    private boolean _displayCart = false;

    /**
     * The top menu fragment, set only when onCreate adds it on a fresh start. After the activity
     * is recreated from saved state this field and selfGoodsFragment stay null, so every call
     * guarded by a null check on them does nothing.
     */
    private SelfMenuFragment_Top selfMenuFragmentT = null;
    /**
     * The goods list fragment added in onCreate; it is passed to the detail fragments through
     * setFragment and asked to redraw, resize and update limit counts by many methods below.
     */
    private SelfGoodsFragment selfGoodsFragment = null;
    private SelfGoodsNormalFragment selfGoodsNormalFragment = null;
    /**
     * Each detail fragment field holds the most recently added instance; isWindowVisible and the
     * timer tick use isVisible() on them to decide whether the customer is busy, and closeFragment
     * sets them back to null.
     */
    private SelfGoodsChoiceFragment selfGoodsChoiceFragment = null;
    private SelfGoodsSetFragment selfGoodsSetFragment = null;
    /**
     * Confirm screen, opened by the send button or automatically by the cart timer; closePopup,
     * saveOrderData and the order-send callback close it and set it to null when the cart empties
     * or the send succeeds.
     */
    private SelfConfirmFragment selfConfirmFragment = null;
    /**
     * Order history list, set only when requestInvoice in mode 3 succeeds; the cart timer tick
     * asks it to close when it is still visible at expiry.
     */
    private SelfOrderListFragment selfOrderListFragment = null;

    /**
     * One field serves every popup: call, payment, delete confirmation, messageBox,
     * updateSelfConfirm and displayError all overwrite it. Delayed auto-close runnables and
     * network callbacks read the field when they run, so they act on whichever popup it holds at
     * that moment.
     */
    private SelfPopupFragment selfPopupFragment = null;
    /**
     * Set when the timer starts the saver and set to null by closeSelfScreenSaverFragment; the
     * tick adds a new saver only while this field is null.
     */
    private SelfScreenSaverFragment selfScreenSaverFragment = null;
    /**
     * Neither table-setting field is assigned in this class; requestCloseSelfTableSettingFragment
     * closes them only when they are non-null and visible.
     */
    private SelfTableSettingFragment selfTableSettingFragment = null;
    private SelfTableMapSettingFragment selfTableMapSettingFragment = null;
    /**
     * Language list dialog and the manager it was shown with, both assigned each time
     * displayLanguagePopup opens the list.
     */
    private DialogFragment _dialogFragment = null;

    private FragmentManager _fragmentManager = null;

    // サウンドプール
    private SoundPool soundPool = null;
    /**
     * Sample ids returned by SoundPool.load in onCreate. sound(1) plays soundChaimPayment,
     * sound(2) soundChaimCall and sound(0) soundTouch; all are 0 until onCreate loads them.
     */
    private int soundChaimPayment = 0;
    private int soundChaimCall = 0;
    private int soundTouch = 0;

    // 計算用タイマー
    private java.util.Timer _timer = null;
    /**
     * Starts at 00:00 when onResume schedules the timer and gains five seconds per tick, so after
     * 12 ticks it reads 00:01:00; it is set to null when an older timer is cancelled in onResume.
     */
    private java.time.LocalTime _time = null;
    /**
     * Millisecond time of the first tap of the current secret-tap run in checkRequestLogoff; 0
     * means no run has started, and the window of 2000 ms is measured from this value, not from
     * the latest tap.
     */
    private long startTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A content view is set only for the TOP layout mode; with any other LayoutMode no layout
        // exists, every findViewById below returns null, and the null checks skip the fragment
        // containers.
        if( Global.Self.LayoutMode == SelfArea.MENUPOSITION.TOP ) {
            setContentView(R.layout.activity_self_main_top);
        }
        Bf.writeLog(APP_TAG, "Started");

        // The DB helper is static and created once per process; later activities and recreations
        // reuse the same instance.
        if (Global.dbHelper == null) {
            //DBヘルパーのインスタンス作成
            Bf.writeLog(APP_TAG, "Global.dbHelper==null");
            Global.dbHelper = new DBHelper(getApplicationContext());
        }

        // From Android 11 (API 30) the window is laid out behind the system bars and the
        // navigation bar is hidden; BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE lets a swipe bring it
        // back briefly before it hides again.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {//Android11からの対応
            getWindow().setDecorFitsSystemWindows(false);
            getWindow().getDecorView().getWindowInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
            if (Global.ScreenSize != Global.SCREENSIZE.NORMAL) {
                getWindow().setDecorFitsSystemWindows(false);
            }
        }

        // Hide the action bar.
        if (getSupportActionBar() != null) {
            // When the theme provides an action bar, its title, home icon and home button are
            // turned off and the bar is hidden; without one, only Bf.writeLog is called.
            Bf.writeLog(APP_TAG,"ActionBar.Hidden");
            getSupportActionBar().setDisplayShowTitleEnabled(false);	        //ヘッダーの非表示
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);	            //アイコン非表示
            getSupportActionBar().setHomeButtonEnabled(false);					//ホームボタン非表示
            getSupportActionBar().hide();
        }
        else {
            Bf.writeLog(APP_TAG,"ActionBar=null");
        }

        // Fragments are added only on a fresh start. After recreation the FragmentManager restores
        // the earlier fragments itself, but the selfGoodsFragment and selfMenuFragmentT fields are
        // not reassigned here.
        if (savedInstanceState == null) {
            //Fragmentのインスタンス
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The initial transaction is pushed on the back stack; onBackPressed does not call
            // super, so the back key cannot pop it.
            fragmentTransaction.addToBackStack(null);

            // 商品表示エリア
            FragmentContainerView containerGoods = (FragmentContainerView) findViewById(R.id.containerGoods);
            // Each container is optional in the layout. The view tag is set to the same string
            // used as the fragment tag in add().
            if (containerGoods != null) {
                containerGoods.setTag("SelfGoodsFragment");
                containerGoods.setVisibility(View.VISIBLE);
                selfGoodsFragment = SelfGoodsFragment.newInstance();
                fragmentTransaction.add(R.id.containerGoods, selfGoodsFragment,"SelfGoodsFragment");
                Bf.writeLog(APP_TAG,"create SelfGoodsFragment");
            }

            // メニューエリア
            if( Global.Self.LayoutMode == SelfArea.MENUPOSITION.TOP ) {
                    FragmentContainerView containerMenuT = (FragmentContainerView) findViewById(R.id.containerMenu);
                    if (containerMenuT != null) {
                        containerMenuT.setTag("SelfMenuFragment_Top");
                        containerMenuT.setVisibility(View.VISIBLE);
                        selfMenuFragmentT = SelfMenuFragment_Top.newInstance();
                        fragmentTransaction.add(R.id.containerMenu, selfMenuFragmentT,"SelfMenuFragment_Top");
                        Bf.writeLog(APP_TAG, "create SelfMenuFragment_Top");
                    }
            }

            // One commit adds the goods and menu fragments together, so both appear in the same
            // pass of the FragmentManager.
            fragmentTransaction.commit();
        }

        _context = this;
        // Must come before loadSetting below, which receives this reference.
        _global = (Global) this.getApplication();

        // 画面の向き設定
        if( Global.ScreenSize == Global.SCREENSIZE.NORMAL ) {
            // NORMAL screens get no fixed orientation here and onStart then locks them to
            // portrait; other sizes are locked to landscape immediately.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // 設定ロード
        if( Global.Self.TableNo == 0 ) {
            // Settings load only while Global.Self.TableNo is still 0, so a nonzero table number
            // already held in the static area skips the load on later creations.
            Global.Self.loadSetting(_global);
        }

        // サウンド設定
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build();

        // The pool is built and assigned inside the expression, and its first load returns
        // soundTouch; the payment and call samples are loaded into the same pool. The pool plays
        // at most three streams at once with game-usage speech attributes. Loading runs
        // asynchronously, and the completion listener only passes the sample id and status to
        // Bf.writeLog.
        soundTouch = (soundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(3)
                .build())
                .load(this, R.raw.touch2, 1);
        soundChaimPayment = soundPool.load(this, R.raw.payment, 1);
        soundChaimCall = soundPool.load(this, R.raw.pinpon, 1);
        soundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> {
            Bf.writeLog(APP_TAG, "soundPool.setOnLoadComplete.sampleId=" + sampleId + ".status=" + status);
        });

        // レイアウト設定
        setupLayout();

        // Click listeners are attached after setupLayout has sized, colored and labeled the views.
        buttonExecuting(savedInstanceState);
        Bf.writeLog(APP_TAG, "onCreate Completed");
    }

    @Override
    public void onStart() {
        Bf.writeLog(APP_TAG, "onStart()");
        super.onStart();
        try {
            _global = (Global) this.getApplication();
            // onScreenOn compares G_TopActivity with this exact string, so its screen-off logout
            // applies only while this activity was the last one started.
            Global.G_TopActivity = "SelfMainActivity";

            // 注文完了アラートメッセージ処理
            String message = getIntent().getStringExtra("Message");
            // getIntent() still returns the launching intent, so a non-empty Message extra is
            // shown again on every onStart; a null or empty extra shows nothing.
            if (message != null && !message.equals("")) {
                Bf.snackbar(findViewById(R.id.coordinatorLayout), "", message);
            }

            // 画面常時点灯
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // 画面の向き：縦に固定
            if( Global.ScreenSize == Global.SCREENSIZE.NORMAL ) {
                Bf.writeLog(APP_TAG,"画面の向き：縦に固定");
                // This replaces the UNSPECIFIED orientation that onCreate set for NORMAL screens,
                // so NORMAL screens end up locked to portrait.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            //HttpListenerService処理
            if (Global.G_HttpListener) {
                // The service is started at most once per process: G_HttpListenerStatus stays true
                // afterwards, so later onStart calls, including those of a recreated activity,
                // skip the start.
                if( Global.G_HttpListenerStatus == false ) {
                    Intent intent = new Intent(getApplicationContext(), HttpListenerService.class);
                    startService(intent);
                    Global.G_HttpListenerStatus = true;
                    Bf.writeLog(APP_TAG, "HttpListenerService Started.");
                }
            }

        }catch(Exception ex){
            // Any exception ends onStart early, so steps after the failing one, such as the
            // keep-screen-on flag or the service start, are skipped.
            Bf.writeLog(APP_TAG, "onStart error",ex);
        }
    }

    @Override
    public void onRestart(){
        Bf.writeLog(APP_TAG, "onRestart()");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            Bf.writeLog(APP_TAG, "onResume()");

            _global = (Global) this.getApplication();

            // スリープ復帰を検知するためのBroadcastReceiver
            if(wakeLockBroadcastReceiver == null) {
                // One receiver object is registered with two separate filters, one for screen on
                // and one for screen off; these system broadcasts reach only receivers registered
                // at runtime, and the single unregisterReceiver call in onDestroy removes both
                // filters.
                wakeLockBroadcastReceiver = new WakeLockBroadcastReceiver(this, this);
                registerReceiver(wakeLockBroadcastReceiver, new IntentFilter("android.intent.action.SCREEN_ON"));
                registerReceiver(wakeLockBroadcastReceiver, new IntentFilter("android.intent.action.SCREEN_OFF"));
            }

            // ナビゲーションバー非表示
            if( Global.G_NavigationBar == 1 ){
                // The navigation bar is hidden again on each resume when G_NavigationBar is 1;
                // Android 11 and later use the insets controller, and older versions pass a raw
                // flag value to setSystemUiVisibility.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {//Android11からの対応
                    getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
                    getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                }
                else {
                    getWindow().getDecorView().setSystemUiVisibility(2050);
                }
            }

            // HttpListenerServiceからのブロードキャスト受信設定
            // ※onResume()でregisterReceiver()する場合は、必ずonStop()で
            // 　unregisterReceiver()を呼ぶこと。
            if (httpListener_unregisterReceiver) {
                // Registration happens only while the flag says nothing is registered; onStop
                // resets the flag, so every resume after a stop registers a new receiver instance.
                httpListenerReceiver = new HttpListenerServiceReceiver();
                httpListenerIntentFilter = new IntentFilter();
                // Only broadcasts with action UPDATE_ACTION reach
                // HttpListenerServiceReceiver.onReceive.
                httpListenerIntentFilter.addAction("UPDATE_ACTION");

                // Registered without a handler, so onReceive runs on the main thread and may touch
                // views and fragments directly.
                registerReceiver(httpListenerReceiver, httpListenerIntentFilter);
                httpListener_unregisterReceiver = false;                // UnRegisterReceiver()が必要の有無を設定
                Bf.writeLog(APP_TAG, "HttpListenerService.httpListenerReceiver Registered");
            }

            // 商品表示
            if( selfMenuFragmentT != null )selfMenuFragmentT.display(true, this.selfGoodsFragment);

            // 時間依存商品、チェックタイマーセット
            //リスト更新コーディネート処理（先にハンドラのセット）
            if (_timer != null) {
                // A timer left from an earlier resume is cancelled first, so two timers never tick
                // together; onStop normally cancels it already.
                _timer.cancel();
                _time = null;
            }
            // Created on the main thread inside onResume, so its posts run on the main thread; the
            // tick work touches views and fragments and is therefore posted here rather than run
            // on the Timer thread.
            final Handler handler = new Handler();

            //タイマーでのカウントダウン処理
            _timer = new java.util.Timer();
            _time = java.time.LocalTime.of(00, 00);
            // Tick period in milliseconds. Every count below adds period/1000, which is 5, so the
            // counts are seconds advancing in steps of 5.
            int period = 5000;
            // With delay 0 the first tick runs at once and then every 5000 ms; with
            // scheduleAtFixedRate, ticks that fall behind run in quick succession to catch up.
            _timer.scheduleAtFixedRate(new java.util.TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread: 5000 × 10^6 = 5,000,000,000 ns, so each tick adds
                    // exactly five seconds to _time.
                    _time = _time.plusNanos((long) (period * Math.pow(10, 6)));
                    // Everything else in the tick runs on the main thread through this handler.
                    handler.post(new Runnable() {
                        public void run() {
                            // カートアクセスをチェック
                            if (Global.Self.CartTimerEnabled) {
                                // The cart count only advances while the cart timer is armed;
                                // cartTimerControl arms it when the cart has lines and
                                // cartTimerDisable disarms it.
                                Global.Self.CartInterval += period / 1000;
                                // Example: with Common.CartInterval 60 and the count starting from
                                // 0, expiry happens on the 12th tick (12 × 5 = 60). Any
                                // timerReset, cartTimerControl or cartTimerDisable call in between
                                // puts the count back to 0.
                                if (Global.Self.CartInterval >= Global.Self.Common.CartInterval) {
                                    Bf.writeLog(APP_TAG, "cart-Timer Arraival.enabled=false");
                                    // The timer is disarmed and the count cleared before the
                                    // checks below; branches that keep the customer on a screen
                                    // set it back to true so the wait starts again from 0.
                                    Global.Self.CartTimerEnabled = false;
                                    Global.Self.CartInterval = 0;

                                    // With an empty cart nothing else happens and the timer stays
                                    // disarmed until cartTimerControl re-arms it.
                                    if( Global.G_Order.getCount() > 0 ) {
                                        // cartExec stays true only when no order-list, detail or
                                        // confirm fragment is visible; only then is the confirm
                                        // screen opened automatically.
                                        boolean cartExec=true;
                                        try {
                                            // 各フラグメントがアクティブな場合は終了しない
                                            if (selfOrderListFragment != null && selfOrderListFragment.isVisible())
                                                cartExec = false;

                                            // Open detail screens block the automatic confirm but
                                            // do not re-arm the wait; the timer stays off until
                                            // the detail close calls cartTimerControl.
                                            if (selfGoodsNormalFragment != null && selfGoodsNormalFragment.isVisible())
                                                cartExec = false;

                                            if (selfGoodsChoiceFragment != null && selfGoodsChoiceFragment.isVisible())
                                                cartExec = false;

                                            if (selfGoodsSetFragment != null && selfGoodsSetFragment.isVisible())
                                                cartExec = false;

                                            // While the confirm screen is already showing, each
                                            // expiry plays the payment chime and re-arms instead
                                            // of opening a second confirm.
                                            if (selfConfirmFragment != null && selfConfirmFragment.isVisible()) {
                                                cartExec = false;
                                                // 注文確認表示中はサウンドを鳴らす
                                                sound(1);
                                                // もう一度タイマーセット
                                                Global.Self.CartTimerEnabled = true;
                                            }

                                            // A visible order list is asked to close and the wait
                                            // re-arms; cartExec is already false from the first
                                            // check, so confirm is not opened in the same tick.
                                            if (selfOrderListFragment != null && selfOrderListFragment.isVisible()) {
                                                // 注文リスト終了
                                                selfOrderListFragment.requesetClose();
                                                // もう一度タイマーセット
                                                Global.Self.CartTimerEnabled = true;
                                            }

                                            // A visible password pad is dismissed at expiry;
                                            // cartExec is not changed by this branch.
                                            if (_tenkeyDialogFragment != null && _tenkeyDialogFragment.isVisible()) {
                                                // 10キーダイアログ終了
                                                _tenkeyDialogFragment.dismiss();
                                                // もう一度タイマーセット
                                                Global.Self.CartTimerEnabled = true;
                                            }

                                            // The field starts as a new instance and becomes null
                                            // only after the popup's cancel result 9, so this
                                            // branch runs whenever it is non-null, calling dismiss
                                            // and re-arming the wait without blocking cartExec.
                                            if (mPopupSelfFunction != null) {
                                                // ポップアップウィンドウ終了
                                                mPopupSelfFunction.dismiss();
                                                // もう一度タイマーセット
                                                Global.Self.CartTimerEnabled = true;
                                            }

                                            // Reached only with items in the cart and no blocking
                                            // screen visible: the chime plays, the cart strip
                                            // hides, counts reset and the confirm screen opens in
                                            // the shared container.
                                            if (cartExec) {
                                                sound(1);

                                                // The cart strip and count are hidden before the
                                                // confirm screen covers them.
                                                cartDisable();

                                                // timerReset zeroes the cart and saver counts and
                                                // restores brightness before the confirm screen
                                                // appears.
                                                timerReset(0);
                                                FragmentManager fragmentManager = getSupportFragmentManager();
                                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                                fragmentTransaction.addToBackStack(null);

                                                // 注文確認＆入力
                                                FragmentContainerView container = (FragmentContainerView) findViewById(R.id.container);
                                                // Without the shared container nothing opens, and
                                                // the timer stays disarmed from the step above.
                                                if (container != null) {
                                                    container.setTag("SelfConfirmFragment");
                                                    container.setVisibility(View.VISIBLE);
                                                    container.bringToFront();
                                                    // bringToFront raises the shared container above the
                                                    // goods and menu containers, so the confirm screen
                                                    // covers them.
                                                    selfConfirmFragment = SelfConfirmFragment.newInstance();
                                                    fragmentTransaction.add(R.id.container, selfConfirmFragment, "SelfConfirmFragment");
                                                    Bf.writeLog(APP_TAG, "create SelfConfirmFragment");

                                                    // After the commit the wait is re-armed, so an idle
                                                    // customer hears the chime again one interval later
                                                    // from the branch that finds confirm visible.
                                                    fragmentTransaction.commit();

                                                    // もう一度タイマーセット
                                                    Global.Self.CartTimerEnabled = true;
                                                }
                                            }

                                        } catch (Exception ex) {
                                            // An exception in any of the checks above is passed to
                                            // Bf.writeLog, and the disarmed timer state set
                                            // earlier remains.
                                            Bf.writeLog(APP_TAG, "cart-Timer selfConfirmFragment create error", ex);
                                        }
                                    }
                                }
                            }

                            // カートタイマーがイネーブルの場合は下記処理を無効とする
                            if( !Global.Self.CartTimerEnabled ){
                                // ウィンドウ表示中は休止時間のクリア
                                if( isWindowVisible(false) ){
                                    // The saver, dimming and time-limit checks run only when the
                                    // cart timer is disarmed at this point, including right after
                                    // an expiry that did not re-arm it. An open window zeroes the
                                    // saver count, and the +5 below still runs, so the count sits
                                    // at 5 while a window stays open.
                                    Global.Self.SaverInterval = 0;
                                }

                                // 休止有効の場合、休止タイマー進行
                                if( Global.Self.SaverEnabled ) {
                                    // Example: with SaverStart 120 and no window open, the saver
                                    // starts on the 24th tick (24 × 5 = 120). It also requires no
                                    // visible saver and at least one saver image; with no images
                                    // the count keeps growing and nothing starts.
                                    Global.Self.SaverInterval += period/1000;
                                    // 休止画面まで進んでいる場合
                                    if ( (selfScreenSaverFragment == null || !selfScreenSaverFragment.isVisible())
                                            && Global.Self.SaverInterval >= Global.Self.Setting.SaverStart
                                            && Global.Self.SaverImageFile.size() > 0){

                                        // スクリーンセーバー表示
                                        Bf.writeLog(APP_TAG,"screensaver-Timer.Saver Start");

                                        // The saver count restarts at 0 as the saver starts.
                                        Global.Self.SaverInterval = 0;

                                        // timerReset also restores full brightness before the
                                        // saver slides in.
                                        timerReset(0);

                                        // スクロール案内
                                        displayScrollGaidance(false);

                                        // メッセージ
                                        SelfMarqueeView tvMessage = (SelfMarqueeView) findViewById(R.id.tvMessage);
                                        // The marquee is cleared while the saver covers it;
                                        // closeSelfScreenSaverFragment clears it again and
                                        // restarts it.
                                        if( tvMessage != null)tvMessage.clearMarquee();


                                        // A saver is added only while the field is null; a field
                                        // that still holds a saver that is no longer visible stops
                                        // new ones until closeSelfScreenSaverFragment sets it to
                                        // null.
                                        if( selfScreenSaverFragment == null ) {

                                            // Marks the saver as shown in the static Global area
                                            // before the fragment is added.
                                            Global.SaverStatus = true;

                                            // Uses the shared container that the detail, confirm
                                            // and popup fragments also use.
                                            FragmentContainerView container = (FragmentContainerView) findViewById(R.id.container);
                                            FragmentManager fragmentManager = getSupportFragmentManager();
                                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                            // The first animation applies to the entering saver
                                            // and the second to any fragment leaving in this same
                                            // transaction.
                                            fragmentTransaction.setCustomAnimations(
                                                    R.anim.left_enter_anim,     //SlideインAnimation
                                                    R.anim.left_exit_anim);     //SlideアウトAnimation
                                            fragmentTransaction.addToBackStack(null);

                                            // Tag and visibility follow the same pattern as the
                                            // other overlays, and bringToFront places the saver
                                            // above the goods and menu areas.
                                            container.setTag("SelfScreenSaveFragment");
                                            container.setVisibility(View.VISIBLE);
                                            container.bringToFront();
                                            selfScreenSaverFragment = SelfScreenSaverFragment.newInstance();
                                            fragmentTransaction.add(R.id.container, selfScreenSaverFragment, "SelfScreenSaveFragment");
                                            Bf.writeLog(APP_TAG, "create SelfScreenSaveFragment");

                                            // The committed transaction is also on the back stack,
                                            // which onBackPressed never pops.
                                            fragmentTransaction.commit();
                                        }
                                    }
                                }

                                // 輝度オフモード＆ページャ部にタッチされていない場合
                                if( Global.Self.Setting.BrightnessStart !=0 && Global.Self.Setting.BrightnessOrder == 0) {
                                    // 輝度ダウンまでの経過時間
                                    Global.Self.BrightnessInterval += period/1000;
                                    // Dimming runs only when BrightnessStart is nonzero and
                                    // BrightnessOrder is 0. Example: BrightnessStart 60 reaches
                                    // the check on the 12th tick; the count then restarts at 0
                                    // whether or not an open window blocked the dimming.
                                    if( Global.Self.BrightnessInterval >= Global.Self.Setting.BrightnessStart ){

                                        // Clearing the count first means a blocked dimming is
                                        // retried only after another full BrightnessStart period.
                                        Global.Self.BrightnessInterval = 0;
                                        // ウィンドウ表示中でない場合のみ輝度を下げる
                                        boolean bResult = isWindowVisible(false);
                                        // Only with no overlay open is the screen dimmed; the
                                        // saver is not counted as an open window here because
                                        // isWindowVisible gets false.
                                        if( !bResult ){
                                            Bf.writeLog(APP_TAG,"Brightness Off");
                                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                                            // BrightnessSet is a percentage, so 30 gives 0.30f;
                                            // setAttributes is called only when that differs from
                                            // the current value.
                                            float f = (float)Global.Self.Setting.BrightnessSet/100;
                                            if( f != lp.screenBrightness ){
                                                lp.screenBrightness = f;
                                                getWindow().setAttributes(lp);
                                            }
                                        }
                                    }
                                }

                                // 商品データ、時間によって表示・非表示の設定
                                if (Global.Self.GoodsTimeLimit && Global.Self.Common.ZanTime != 0 && Global.G_IHead.LimitDate != 0) {

                                    // 指定時間までに残り時間が有るか
                                    if (Global.G_IHead.LimitDate > Bf.getSystemDate() || (Global.G_IHead.LimitDate == Bf.getSystemDate() && Global.G_IHead.LimitTime >= Bf.getSystemTime())) {

                                        // 有ると判断された場合
                                        Bf.GetTimeDiff(Global.G_IHead.LimitDate, Global.G_IHead.LimitTime);
                                        // Reached only when GoodsTimeLimit, a nonzero ZanTime and
                                        // a nonzero LimitDate are all set, and the limit date and
                                        // time are not yet behind the Bf date and time. After
                                        // calling Bf.GetTimeDiff, the code negates the static
                                        // Bf.GetTimeDiff_Elaps in place and reads it back.
                                        Bf.GetTimeDiff_Elaps *= -1;

                                        // マイナスになるタイミングで時間オーダーから削除
                                        if (Bf.GetTimeDiff_Elaps < 0) {
                                            // A negative value removes every time-limited item
                                            // from the visible menu (argument 0).
                                            if(selfMenuFragmentT != null && selfMenuFragmentT.isVisible())selfMenuFragmentT.removeTimeGoods(0);
                                        }

                                        // 残り時間表示
                                        if (Bf.GetTimeDiff_Elaps <= Global.Self.Common.ZanTime) {
                                            // Any value at or below ZanTime, negatives included,
                                            // is shown as the remaining time while the menu is
                                            // visible.
                                            if(selfMenuFragmentT != null && selfMenuFragmentT.isVisible())selfMenuFragmentT.displayZanTime(Bf.GetTimeDiff_Elaps);
                                        }
                                    } else {
                                        // Once the limit date and time are behind, time goods are
                                        // removed on every tick while the menu is visible.
                                        if(selfMenuFragmentT != null && selfMenuFragmentT.isVisible())selfMenuFragmentT.removeTimeGoods(0);
                                    }
                                }
                            }
                        }
                    });
                }
            }, 0, period);

            // Written after scheduling succeeds, with the configured cart interval setting.
            Bf.writeLog(APP_TAG,"cart-Timer Started." + Global.Self.Common.CartInterval +"/ms");

        }catch(Exception ex){
            // An exception anywhere in onResume skips later steps, which can leave the receiver
            // unregistered or the timer unscheduled.
            Bf.writeLog(APP_TAG, "onResume error",ex);
        }
    }

    @Override
    public void onPause(){
        Bf.writeLog(APP_TAG, "onPause()");
        super.onPause();
    }

    @Override
    public void onStop(){
        try {
            // Releases what onResume set up, in the reverse of its registration order.
            Bf.writeLog(APP_TAG, "onStop()");

            // ブロードキャスト停止
            if( httpListener_unregisterReceiver == false ){     // UnRegisterReceiver()を呼ぶ必要があるかチェック
                // The flag, not the reference, decides whether a registration is live; setting it
                // back to true lets the next onResume register a fresh receiver.
                if (httpListenerReceiver != null) {
                    this.unregisterReceiver(httpListenerReceiver);
                    httpListener_unregisterReceiver = true;
                }
                Bf.writeLog(APP_TAG, "HttpListenerService.httpListenerReceiver UnRegistered");
            }

            // Cancelling and dropping the timer stops all counting while the activity is hidden;
            // onResume creates a new one. Runnables already posted to the main handler still run.
            if (_timer != null) {
                _timer.cancel();
                _timer = null;
                Bf.writeLog(APP_TAG, "Timer Stop");
            }

        }catch(Exception ex){
            Bf.writeLog(APP_TAG, "onStop error",ex);
        }
        // super.onStop runs last, after the receiver and timer steps, and also when those steps
        // throw.
        super.onStop();
    }

    // ポップアップウィンドウ(システム機能)
    private Popup_Self_Function mPopupSelfFunction = new Popup_Self_Function();

    // テンキー(パスワード入力)ダイアログからの戻り
    private TenkeyDialogFragment.PopupTenkeyListener mTenkeyListener = new TenkeyDialogFragment.PopupTenkeyListener() {
        // Result of the password pad. resultCode 9 closes without any action; any other code
        // compares the entered int value with Global.G_SelfPassword, and a match opens the
        // system-function popup next to the logo button. Every path returns true.
        @Override
        public boolean onTenkeyResultEvent(String tag, int resultCode, int value, String valueX, String[] message) {
            Bf.writeLog(APP_TAG, "onTenkeyResultEvent.result=" + resultCode + ".value=" + value);

            // キャンセル
            if (resultCode == 9) {
                return true;
            }

            // パスワードチェック
            if (value != Global.G_SelfPassword) {
                // A wrong value only passes an error message to Bf.snackbar; no popup opens.
                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", "パスワードに誤りがあります");
                return true;
            }

            // システム機能ポップアップ表示
            ImageButton buttonIcon = (ImageButton) findViewById(R.id.buttonIcon);
            // A new popup replaces the field each time. The listener is attached before the
            // popup is shown.
            mPopupSelfFunction = new Popup_Self_Function();
            // The listener is attached before showPopupWindow, so the first choice already reaches
            // mPopupSelfFunctionListener.
            mPopupSelfFunction.setListener(mPopupSelfFunctionListener);
            mPopupSelfFunction.showPopupWindow(SelfMainActivity.this, buttonIcon, getApplicationContext(), true);
            return true;
        }
    };

    /**
     * Handles the system-function popup's choice. Every result first calls timerReset; 9 dismisses
     * the popup and drops the reference; 1 returns to MainActivity; 2 opens SelfStartActivity with
     * ExecMode 2 and keeps this activity; 3 opens it with ExecMode 3 and finishes this one. Other
     * values only disarm the cart timer. The lambda always returns true.
     */
    private Popup_Self_Function.PopupSelfFunctionListener mPopupSelfFunctionListener = (result) -> {
        Bf.writeLog(APP_TAG, "onPopupSelfFunctionEvent.function=" + result);

        timerReset(0);

        // Setting the field to null also stops the timer tick from calling dismiss on it again;
        // the next correct password creates a new popup.
        if (result == 9) {
            mPopupSelfFunction.dismiss();
            mPopupSelfFunction = null;
            return true;
        }

        // Disarming the cart timer before navigating means the tick cannot open the confirm screen
        // while the next screen starts.
        cartTimerDisable();

        // パーソナルメイン
        if(result == 1){
            // Restores Global.DarkMode from Global.Self.BeforeDarkMode; FLAG_ACTIVITY_CLEAR_TOP
            // drops activities above an existing MainActivity, and finish closes this one.
            Global.DarkMode = Global.Self.BeforeDarkMode;
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

        // ホールメイン
        if (result == 2) {
            // ExecMode 2 leaves this activity on the back stack under SelfStartActivity, so
            // returning from it shows this screen again.
            Intent intent = new Intent(getApplicationContext(), SelfStartActivity.class);
            intent.putExtra("ExecMode", 2);
            startActivity(intent);
        }

        // 設定
        if(result == 3){
            // ExecMode 3 finishes this activity, so coming back from SelfStartActivity creates a
            // new one and onCreate runs again.
            Intent intent = new Intent(getApplicationContext(), SelfStartActivity.class);
            intent.putExtra("ExecMode", 3);
            startActivity(intent);
            finish();
        }

        return true;
    };

    /**
     * Sum of the DGoods codes of detail rows with Recid 0 and GGroup 7, taken in requestInvoice
     * before the request and compared in mode 2 with the same sum over the fresh details. Example:
     * rows for goods 101 and 205 give 306; if the new details hold only 101, the sum 101 differs
     * and the menu redraws.
     */
    private int timeGoodsCount = 0;

    /*
     画面表示
     */
    @Override
    public void onDestroy() {
        // super.onDestroy runs first here, unlike onStop; the cleanup below still uses the window
        // and unregisters receivers afterwards.
        super.onDestroy();
        try {
            Bf.writeLog("SelfMainActivity", "onDestroy");
            // The keep-screen-on flag was added in onStart; clearing it lets the display turn off
            // again.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Unregisters only if onStop did not already; the flag is set to true before the call,
            // so a throwing unregister is not repeated on a later path.
            if (!httpListener_unregisterReceiver) {
                httpListener_unregisterReceiver = true;
                unregisterReceiver(httpListenerReceiver); //ブロードキャスト受信インテントフィルタを解除する
                Bf.writeLog("SelfMainActivity", "HttpListenerService.httpListenerReceiver UnRegistered");
            }
            // The wake receiver has been registered since the first onResume, so this is its only
            // removal.
            if (wakeLockBroadcastReceiver != null) {
                unregisterReceiver(wakeLockBroadcastReceiver);
            }

            //テンキーダイアログ
            if (_tenkeyDialogFragment != null) {
                // Dismissed only while visible.
                if (_tenkeyDialogFragment.isVisible()) {
                    // The pad is dismissed only while visible; a pad that was never shown is left
                    // as is.
                    Bf.writeLog("SelfMainActivity", "TenkeyDialogFragment dismiss");
                    _tenkeyDialogFragment.dismiss();
                }
            }
            //機能ポップアップ
            if (mPopupSelfFunction != null) {
                // The popup is dismissed only while showing, since the field usually holds an
                // instance even when nothing is on screen.
                if (mPopupSelfFunction.isShowing()) {
                    Bf.writeLog("SelfMainActivity", "PopupSelfFunction dismiss");
                    mPopupSelfFunction.dismiss();
                }
            }
            // Releasing frees the loaded samples; after the field is set to null, a later sound()
            // call throws inside its own try and goes to Bf.writeLog.
            if (soundPool != null) {
                soundPool.release();
                soundPool = null;
            }
            Bf.writeLog("SelfMainActivity", "onDestroy Ended");
        } catch (Exception er) {
            Bf.writeLog("SelfMainActivity", "onDestroy error", er);
        }
    }


    /**
     * Receives touches that no view consumed. A press restarts the idle counts and hides the
     * scroll guidance, and a press within 240 by 240 pixels of the top-left corner also counts as
     * a secret tap. The method returns false; on an exception it returns the boolean that
     * Bf.writeLog returns.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // With G_LogOutput 1 every touch event string is also passed to Bf.writeLog.
            if (Global.G_LogOutput == 1) {
                Bf.writeLog("SelfMainActivity", "onTouchEvent." + event.toString());
            }
            // Only ACTION_DOWN is handled, so a drag or release does not reset the counts a second
            // time.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    timerReset(0);
                    displayScrollGaidance(false);
                    float x = event.getX();
                    float y = event.getY();
                    // getX and getY are pixels in view coordinates, so the corner area is a fixed
                    // pixel square whose physical size depends on screen density.
                    if(x<240 && y < 240){
                        checkRequestLogoff();
                    }
                    break;
            }
        } catch (Exception er) {
            return Bf.writeLog("SelfMainActivity", "onTouchEvent error", er);
        }
        return false;
    }

    //タイマーリセット（ブライトリセット・ナビゲーションの隠蔽をする）
    public void timerReset(int caller) {
        // Central idle reset used by almost every action. It zeroes the cart and saver counts,
        // restores brightness when dimming is configured, hides the scroll guidance when caller is
        // nonzero, and hides the navigation bar again when G_NavigationBar is 1. The cart timer's
        // armed state is not changed.
        try {
            Bf.writeLog("SelfMainActivity", "timerReset.caller=" + caller);
            // Zeroing both counts restarts the cart wait and the saver wait from the current tick.
            Global.Self.CartInterval = 0;
            Global.Self.SaverInterval = 0;
            // Brightness is restored only when BrightnessStart is nonzero and either
            // BrightnessOrder or BrightnessSaver is 0; brightnessReset also zeroes the dimming
            // count.
            if (Global.Self.Setting.BrightnessStart != 0 && //画面輝度スライダータイマー時間が0秒以外、かつ、
                    ((Global.Self.Setting.BrightnessOrder == 0 || Global.Self.Setting.BrightnessSaver == 0))) {
                Bf.writeLog("SelfMainActivity", "brightnessReset");
                brightnessReset();
            }
            // Every call site in this class passes 0, which skips this step; those callers hide
            // the guidance themselves beforehand.
            if (caller != 0) {
                displayScrollGaidance(false);
            }
            // Android 11 and later use the insets controller; older versions combine
            // SYSTEM_UI_FLAG_IMMERSIVE with SYSTEM_UI_FLAG_HIDE_NAVIGATION.
            if (Global.G_NavigationBar == 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
                    getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                } else {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
            }
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "timerReset error", ex);

        }
    }

    //ブライトを最大に設定する
    public void brightnessReset() {
        // Undoes the timer's dimming: the window brightness becomes Global.Self.Brightness_max and
        // the dimming count restarts at 0, so the next dim comes one full BrightnessStart period
        // later.
        try {
            Bf.writeLog("SelfMainActivity", "brightnessReset");
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.screenBrightness = Global.Self.Brightness_max;
            getWindow().setAttributes(params);
            Global.Self.BrightnessInterval = 0;
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "resetBrightness Error", ex);
        }
    }

    /*
    プログレスバーを表示する(display:true .. 表示 false .. 非表示)
     */
    public void displayProgress(boolean display) {
        // Shows or hides the progress bar 5 ms later through a Handler bound to the caller's
        // looper, so it must be called on a thread with a looper; every call in this class comes
        // from the main thread or from runOnUiThread.
        try {
            Bf.writeLog("SelfMainActivity", "displayProgress.display=" + display);
            // The runnable looks the bar up when it runs and uses the display value captured at
            // the call, so of two quick calls the later one decides the final state.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
                    if (display == true) {
                        progressBar.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }
            }, 5);
        } catch (Exception er) {
            Bf.writeLog("SelfMainActivity", "progressDisplay Error", er);
        }
    }

    //BackKeyが押された場合
    @Override
    public void onBackPressed() {
        // The screen can still be left through the password-protected system popup, through
        // requestClose from the HTTP receiver, or through onScreenOn after a long screen-off.
        Bf.writeLog("SelfMainActivity", "onBackPressed");
        //スーパークラスを呼ばないのでバックキーは無効になる
    }


    @Override
    public void onScreenOn(long elapsTime) {
        // Called by the wake receiver with the time the screen was off. Only after onScreenOff
        // recorded an off state and while G_TopActivity names this activity is the time compared
        // with G_ScreenOffLogOffTime; a larger value returns to MainActivity. Example: a limit of
        // 600 with an elapsed value of 900 leaves, while 300 stays.
        Bf.writeLog("SelfMainActivity", "onScreenOn." + "elaps=" + elapsTime + ".topActivity=" + Global.G_TopActivity); //ex...elaps=0 .topActivity=SelfMainActivity
        if (Global.ScreenOff == true && Global.G_TopActivity.equals("SelfMainActivity")) { //画面OFF明けで、かつトップアクティビティがこの画面の場合
            Bf.writeLog("SelfMainActivity", "onScreenOn.exit");
            // ScreenOff is cleared before the comparison, so one wake acts at most once even if
            // the receiver reports screen-on twice.
            Global.ScreenOff = false; //画面はON状態
            // On leaving, the dark-mode setting saved in Global.Self.BeforeDarkMode is restored,
            // as in the system popup's choice 1.
            if (elapsTime > Global.G_ScreenOffLogOffTime) {
                Global.DarkMode = Global.Self.BeforeDarkMode;
                Intent main = new Intent(getApplicationContext(), MainActivity.class);
                main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(main);
                finish();
            }
        }
    }


    @Override
    public void onScreenOff() {
        // Records the off state that onScreenOn checks; without it a later screen-on is ignored.
        Bf.writeLog("SelfMainActivity", "onScreenOff.topActivity=" + Global.G_TopActivity);
        Global.ScreenOff = true; //画面OFF
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs when focus changes, by which time the layout has been measured. It records the root
        // layout size and orientation in Global and gives the goods container's current size to
        // the goods fragment so item sizes are recomputed.
        super.onWindowFocusChanged(hasFocus);
        final ConstraintLayout constraintLayout;
        constraintLayout = null;
        try {
            // Starts from null and finds the root only in TOP mode, so in any other mode
            // Global.LayoutWidth and LayoutHeight keep their earlier values.
            ConstraintLayout conLayout = constraintLayout;
            if (Global.Self.LayoutMode == SelfArea.MENUPOSITION.TOP) {
                conLayout = (ConstraintLayout) findViewById(R.id.activity_self_main_top);
            }
            if (conLayout != null) {
                Global.LayoutWidth = conLayout.getWidth();
                Global.LayoutHeight = conLayout.getHeight();
                Global.Orientation = getResources().getConfiguration().orientation;
            }
            //商品ウインドウの商品サイズを再計算させる
            if(selfGoodsFragment != null ) {
                // The goods container is read on every focus change, so a returning dialog or
                // popup also triggers the size notification.
                FragmentContainerView containerGoods = findViewById(R.id.containerGoods);
                int width = containerGoods.getWidth();
                int height = containerGoods.getHeight();
                selfGoodsFragment.notifiLayoutSize(width, height);
            }
            Bf.writeLog("SelfMainActivity", "onWindowFocusChanged.Layout Width=" + Global.LayoutWidth + ".Height=" + Global.LayoutHeight);
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "onWindowFocusChanged Error", ex);
        }
    }

    //何もしない
    private void hideSystemUI() {
    }


    /*
     * 画面の回転に伴う処理はここに記述する
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Called instead of a restart only for configuration changes this activity declares it
        // handles; it keeps Global.Orientation in step with the new configuration.
        super.onConfigurationChanged(newConfig);
        try {
            Bf.writeLog("SelfMainActivity", "onConfigurationChanged");
            //Orientation（Portrait･Landscape等方向）のみGlobalに設定する。
            Global.Orientation = newConfig.orientation;
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "onConfigurationChanged Error", ex);
        }
    }


    /*
    画面のフィールド設定をする
    */
    private void setupLayout() {
        // Applies the saved self-order settings to the layout: screen size into Global.Self,
        // status bar and background, body margins, bottom-button visibility and style, the
        // no-image placeholder, the logo, table and order labels, and the scrolling guidance, then
        // sound and language. An exception stops the remaining steps, so later views keep their
        // layout defaults.
        try {
            //画面のサイズを取得する
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Android 11 and later use the current window bounds; older versions use the
                // display's real size. MarqueeWidth is half the width, so 1920 gives 960.
                WindowMetrics wm = getWindowManager().getCurrentWindowMetrics();
                Global.Self.ScreenWidth = wm.getBounds().width();
                Global.Self.ScreenHeight = wm.getBounds().height();
                Global.Self.MarqueeWidth = wm.getBounds().width() / 2;
            } else {
                Point point = new Point();
                getWindowManager().getDefaultDisplay().getRealSize(point);
                Global.Self.ScreenWidth = point.x;
                Global.Self.ScreenHeight = point.y;
                Global.Self.MarqueeWidth = point.x / 2;
            }
            Bf.writeLog("SelfMainActivity", "setupLayout.screenHeight=" + Global.Self.ScreenHeight + ".width=" + Global.Self.ScreenWidth);

            // The root layout exists only in TOP mode; the background steps below use it.
            ConstraintLayout conLayout = null;
            if (Global.Self.LayoutMode == SelfArea.MENUPOSITION.TOP) {
                conLayout = (ConstraintLayout) findViewById(R.id.activity_self_main_top);
            }
            Button buttonLang = (Button) findViewById(R.id.buttonLang);
            TextView tvLangText = (TextView) findViewById(R.id.tvLangText);
            Button buttonCall = (Button) findViewById(R.id.buttonCall);
            TextView tvCallText = (TextView) findViewById(R.id.tvCallText);
            Button buttonCheck = (Button) findViewById(R.id.buttonCheck); //会計
            TextView tvCheckText = (TextView) findViewById(R.id.tvCheckText);
            Button buttonHistory = (Button) findViewById(R.id.buttonHistory);
            TextView tvHistoryText = (TextView) findViewById(R.id.tvHistoryText);
            Button buttonSend = (Button) findViewById(R.id.buttonSend);

            // The status bar is recolored only when BackColor is set and StatusBarChange is 0; a
            // non-empty StatusBarColor wins, otherwise BackColor is used.
            if (Global.Self.Setting.BackColor != null && !Global.Self.Setting.BackColor.equals("") && Global.Self.Setting.StatusBarChange == 0) { //BackColor有り,StatusBarを変更した場合
                if (Global.Self.Setting.StatusBarColor != null && !Global.Self.Setting.StatusBarColor.equals("")) { //ステータスバー色有り
                    getWindow().setStatusBarColor(Bf.getColorToARGB(Global.Self.Setting.StatusBarColor));
                } else {
                    getWindow().setStatusBarColor(Bf.getColorToARGB(Global.Self.Setting.BackColor));
                }
            }

            //Body部の空間を設定する
            ConstraintLayout clBody = (ConstraintLayout) findViewById(R.id.clBody);
            // Body margins in pixels come from four settings; for example LeftSpace 10 and
            // TopSpace 20 inset the body 10 from the left and 20 from the top.
            ViewGroup.LayoutParams params = clBody.getLayoutParams();
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
            mlp.setMargins(Global.Self.Setting.LeftSpace, Global.Self.Setting.TopSpace, Global.Self.Setting.RightSpace, Global.Self.Setting.BottomSpace);
            clBody.setLayoutParams(mlp);


            //背景コントロール
            if (Global.Self.Setting.BackColorMode == 0) { //背景色モード
                // BackColorMode 0 paints BackColor on the root; any other mode goes to the image
                // branch.
                conLayout.setBackgroundColor(Bf.getColorToARGB(Global.Self.Setting.BackColor));
            } else { //画像モード
                // With an empty BackImage name neither the image nor the fallback color is
                // applied, so the root keeps its layout background.
                if (Global.Self.Setting.BackImage != null && !Global.Self.Setting.BackImage.equals("")) {
                    Bitmap userImage;
                    userImage = Bf.imagefileToBitmap(20, Global.Self.Setting.BackImage); //背景画像
                    if (userImage != null) {
                        ImageView ivBackground = (ImageView) findViewById(R.id.ivBackground);
                        ivBackground.setVisibility(View.VISIBLE);
                        ivBackground.setImageBitmap(userImage);
                    } else {
                        // An image name that yields no bitmap falls back to BackColor, as in color
                        // mode.
                        conLayout.setBackgroundColor(Bf.getColorToARGB(Global.Self.Setting.BackColor));
                    }
                }
            }

            ////////////    下部コントロール設定       //////////////////
            //言語ボタン
            if (Global.Self.Common.LangButton == 1) {//ボタン非表示
                // Each bottom button follows one pattern: a setting of 1 hides it, otherwise it is
                // shown and styled. Non-NORMAL screens style the button with setButtonAppearance
                // and put the caption on it, while NORMAL screens tint the button with
                // ControlTextColor and color a separate caption TextView.
                buttonLang.setVisibility(View.GONE); //buttonを消す
                // For the language button the caption is hidden only on NORMAL screens, whereas
                // the call, check and history captions below are hidden only on non-NORMAL
                // screens.
                if (Global.ScreenSize == Global.SCREENSIZE.NORMAL) { //標準以外の場合は背景がないので、tvTextを消さない
                    tvLangText.setVisibility(View.GONE);
                }
            } else { //言語ボタン設定
                // The language button is the only one set VISIBLE explicitly; the others keep
                // their layout visibility when shown.
                buttonLang.setVisibility(View.VISIBLE);
                if (Global.ScreenSize != Global.SCREENSIZE.NORMAL) { //多言語ボタンのテクスチャを設定する
                    Global.Self.setButtonAppearance(12, buttonLang, true);
                } else {
                    buttonLang.setBackgroundTintList(ColorStateList.valueOf(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor)));
                    tvLangText.setTextColor(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor));
                }
            }
            //呼出ボタン
            if (Global.Self.Common.CallButton == 1) {//ボタン非表示
                buttonCall.setVisibility(View.GONE); //buttonを消す
                // On non-NORMAL screens the caption is hidden together with the button.
                if (Global.ScreenSize != Global.SCREENSIZE.NORMAL) { //標準以外の場合は背景が存在し、テキストは背景に含まれているのでテキストを消す
                    tvCallText.setVisibility(View.GONE);
                }
            } else { //呼出ボタン設定
                // The call, check and history buttons all use appearance code 11, while the
                // language button uses 12, the send button 32 and the guidance strip 82.
                if (Global.ScreenSize != Global.SCREENSIZE.NORMAL) { //呼出ボタンのテクスチャを設定する
                    Global.Self.setButtonAppearance(11, buttonCall, true);
                } else {
                    buttonCall.setBackgroundTintList(ColorStateList.valueOf(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor)));
                    tvCallText.setTextColor(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor));
                }
            }
            //会計ボタン
            if (Global.Self.Common.PaymentButton == 1) {//ボタン非表示
                buttonCheck.setVisibility(View.GONE); //buttonを消す
                if (Global.ScreenSize != Global.SCREENSIZE.NORMAL) { //標準以外の場合は背景が存在し、テキストは背景に含まれているのでテキストを消す
                    tvCheckText.setVisibility(View.GONE);
                }
            } else { //会計ボタン設定
                if (Global.ScreenSize != Global.SCREENSIZE.NORMAL) { //会計ボタンのテクスチャを設定する
                    Global.Self.setButtonAppearance(11, buttonCheck, true);
                } else {
                    buttonCheck.setBackgroundTintList(ColorStateList.valueOf(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor)));
                    tvCheckText.setTextColor(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor));
                }
            }
            //履歴ボタン
            if (Global.Self.Common.HidstoryDisplay == 1) {//ボタン非表示
                buttonHistory.setVisibility(View.GONE); //buttonを消す
                if (Global.ScreenSize != Global.SCREENSIZE.NORMAL) { //標準以外の場合は背景が存在し、テキストは背景に含まれているのでテキストを消す
                    tvHistoryText.setVisibility(View.GONE);
                }
            } else { //履歴ボタン
                if (Global.ScreenSize != Global.SCREENSIZE.NORMAL) { //履歴ボタンのテクスチャを設定する
                    Global.Self.setButtonAppearance(11, buttonHistory, true);
                } else {
                    buttonHistory.setBackgroundTintList(ColorStateList.valueOf(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor)));
                    tvHistoryText.setTextColor(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor));
                }
            }
            //注文送信ボタン
            Global.Self.setButtonAppearance(32, buttonSend, false);

            //画像が読み込めない場合の画像
            Bf.writeLog("SelfMainActivity", "NoImage ImageFile=" + Global.Self.Setting.ImageNoImage);
            // Placeholder bitmap for goods without images. The configured file is tried first;
            // when Bf.imagefileToBitmapResult is false afterwards, NoImageDisplay 0 uses the
            // bundled no-image drawable, 1 or 2 a transparent drawable, and any other value keeps
            // whatever the call returned.
            Global.Self.NoImage = Bf.imagefileToBitmap(0, Global.Self.Setting.ImageNoImage);
            // The result flag is read right after the call; another image load in between would
            // change what this check sees.
            if (Bf.imagefileToBitmapResult == false) {
                if (Global.Self.NoImageDisplay == 0) {
                    //画像が読み込めない場合の画像
                    Resources resources = Global.getAppContext().getResources();
                    Global.Self.NoImage = BitmapFactory.decodeResource(resources, R.drawable.image_noimage);
                }
                if (Global.Self.NoImageDisplay == 1 || Global.Self.NoImageDisplay == 2) {
                    //透明背景の画像
                    Resources resources = Global.getAppContext().getResources();
                    Global.Self.NoImage = BitmapFactory.decodeResource(resources, R.drawable.image_transparent);
                }
            }

            //右上看板画像
            ImageButton imageButton = (ImageButton) findViewById(R.id.buttonIcon);
            Bf.writeLog("SelfMainActivity", "Logo ImageFile=" + Global.G_IShop.FillerX2);
            // The logo button's background is always cleared; the FillerX2 image is shown only
            // when the name is non-empty and yields a bitmap, and otherwise the button keeps its
            // layout visibility.
            if (imageButton != null) {
                imageButton.setBackground(null); //backgroundを消す
                if (Global.G_IShop.FillerX2 != null && !Global.G_IShop.FillerX2.equals("")) {
                    Bitmap userImage;
                    userImage = Bf.imagefileToBitmap(81, Global.G_IShop.FillerX2);
                    if (userImage != null) {
                        imageButton.setVisibility(View.VISIBLE);
                        imageButton.setImageBitmap(userImage);
                    }
                }
            }

            //テーブル番号等表示コントロール
            TextView tv = null;
            // Each label takes ControlTextColor, and only non-NORMAL screens also take
            // ControlFontSize; missing labels are skipped.
            tv = (TextView) findViewById(R.id.tvTablex);
            if (tv != null) {
                tv.setTextColor(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor));
                if (Global.ScreenSize != Global.SCREENSIZE.NORMAL) {
                    tv.setTextSize(Global.Self.Setting.ControlFontSize);
                }
            }
            tv = (TextView) findViewById(R.id.tvTableName);
            if (tv != null) {
                tv.setTextColor(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor));
                // Floor and table names are joined with one space, e.g. floor 1F and table A3 show
                // 1F A3.
                tv.setText(Global.Self.FloorName + " " + Global.Self.TableName);
                if (Global.ScreenSize != Global.SCREENSIZE.NORMAL) {
                    tv.setTextSize(Global.Self.Setting.ControlFontSize);
                }
            }
            tv = (TextView) findViewById(R.id.tvOrderNox);
            if (tv != null) {
                tv.setTextColor(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor));
                if (Global.ScreenSize != Global.SCREENSIZE.NORMAL) {
                    tv.setTextSize(Global.Self.Setting.ControlFontSize);
                }
            }
            tv = (TextView) findViewById(R.id.tvOrderNo);
            if (tv != null) {
                tv.setTextColor(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor));
                // The order number is zero-padded to six digits, so 1234 shows as 001234 and a new
                // order with number 0 shows 000000.
                tv.setText(String.format("%06d", Global.G_IHead.OrderNo));
                if (Global.ScreenSize != Global.SCREENSIZE.NORMAL) {
                    tv.setTextSize(Global.Self.Setting.ControlFontSize);
                }
            }

            //スクロールガイダンス
            SelfMarqueeView svMr = (SelfMarqueeView) findViewById(R.id.tvMessage);
            // The marquee is restyled, given its text by setGaidance and started; the repeat limit
            // of 1000 is passed to the view as is.
            if (svMr != null) {
                svMr.clearMarquee();
                svMr.setBackgroundColor(Color.TRANSPARENT);
                svMr.setTextColor(Bf.getColorToARGB(Global.Self.Setting.GaidanceColor));
                svMr.setTextMoveSpeed(Global.Self.Setting.GaidanceSpeed);
                svMr.setTextSize(Global.Self.Setting.GaidanceFontSize);
                // setGaidance runs after the colors and speed are set, so the restart it performs
                // uses them.
                svMr.setRepeatLimit(1000);
                // setGaidance is called again at the end of setupLanguage below, which replaces
                // this text in the current language.
                setGaidance();
                svMr.startMarquee();
                //スクロールガイダンス位置設定
                LinearLayout llGaidance = (LinearLayout) findViewById(R.id.llGaidance);
                if (llGaidance != null) {
                    Global.Self.setButtonAppearance(82, llGaidance, true);
                }
            }
            //音無効設定
            soundOff();
            //言語設定
            setupLanguage();
        } catch (Exception er) {
            // An exception here skips soundOff and setupLanguage, so captions keep their layout
            // text.
            Bf.writeLog("SelfMainActivity", "SetupLayout Error", er);
        }
    }

    /*
     言語設定を行う
     */
    private void setupLanguage() {
        // Fills every caption from Global.Self.Lang by message number and renders it as HTML.
        // Non-NORMAL screens put the captions on the buttons themselves and NORMAL screens on the
        // separate TextViews. It then refreshes the cart count, the guidance and, when visible,
        // the menu, so they follow the language chosen through onMenuSelect.
        try {
            Bf.writeLog("SelfMainActivity", "setupLanguage");
            // The language caption follows the same button-or-TextView split as the other captions
            // below.
            if (Global.ScreenSize != Global.SCREENSIZE.NORMAL) {
                Button button = (Button) findViewById(R.id.buttonLang);
                button.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8111), Html.FROM_HTML_MODE_LEGACY)); //11:Language
            } else {
                TextView tv = (TextView) findViewById(R.id.tvLangText);
                tv.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8111), Html.FROM_HTML_MODE_LEGACY)); //11:Language
            }

            if (Global.ScreenSize != Global.SCREENSIZE.NORMAL) {//ボットムボタン全部の言語表記
                Button button = (Button) findViewById(R.id.buttonCheck);
                button.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8103), Html.FROM_HTML_MODE_LEGACY)); //03:Check Order
            } else {
                TextView tv = (TextView) findViewById(R.id.tvCheckText); //03:Check Order
                tv.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8103), Html.FROM_HTML_MODE_LEGACY)); //03:Check Order
            }
            if (Global.ScreenSize != Global.SCREENSIZE.NORMAL) {//ボットムボタン全部の言語表記
                Button button = (Button) findViewById(R.id.buttonHistory);
                button.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8104), Html.FROM_HTML_MODE_LEGACY)); //04:Order History
            } else {
                TextView tv = (TextView) findViewById(R.id.tvHistoryText);
                tv.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8104), Html.FROM_HTML_MODE_LEGACY)); //04:Order History
            }
            // The send button always carries its own caption: message 8105 on non-NORMAL screens
            // and 8205 on NORMAL ones.
            Button button = (Button) findViewById(R.id.buttonSend);//ボットムボタン全部の言語表記
            if (Global.ScreenSize != Global.SCREENSIZE.NORMAL) {
                button.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8105), Html.FROM_HTML_MODE_LEGACY)); //05:Send Order
            } else {
                button.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8205), Html.FROM_HTML_MODE_LEGACY));
            }
            if (Global.ScreenSize != Global.SCREENSIZE.NORMAL) {//ボットムボタン全部の言語表記
                Button buttonC = (Button) findViewById(R.id.buttonCall);
                buttonC.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8110), Html.FROM_HTML_MODE_LEGACY));//10:Call Order
            } else {
                TextView tv = (TextView) findViewById(R.id.tvCallText);
                tv.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8110), Html.FROM_HTML_MODE_LEGACY)); //10:Call Order
            }
            // The cart message button is optional in the layout and gets message 8193 only when
            // present.
            button = (Button) findViewById(R.id.buttonCartMessage);//カートボタン
            if (button != null) {
                button.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8193), Html.FROM_HTML_MODE_LEGACY));
            }
            //スクロールボタン
            TextView tv = (TextView) findViewById(R.id.tvScroll);
            // The scroll strip text uses 8188 on NORMAL screens and 8189 otherwise.
            if(tv != null) {
                if (Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                    tv.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8188), Html.FROM_HTML_MODE_LEGACY));//8188:Scroll
                } else {
                    tv.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8189), Html.FROM_HTML_MODE_LEGACY));//8189:touch to scroll
                }
            }
            //カートの言語設定も実行する
            cartDisplay();
            // setGaidance picks the guidance text again in the language just set.
            setGaidance();
            //商品一覧フラグメントの言語設定を行う
            if(selfMenuFragmentT != null && selfMenuFragmentT.isVisible()) {
                // Redrawing the visible menu with the goods fragment refreshes menu and goods
                // names in the new language.
                selfMenuFragmentT.display(true, selfGoodsFragment);
            }
        } catch (Exception er) {
            Bf.writeLog("SelfMainActivity", "setupLanguage Error", er);
        }
    }

    /********************************************************************
     * ガイダンス表示を行う。
     ********************************************************************/
    private void setGaidance() {
        // Picks the guidance message: OStatus 3 shows 8002, otherwise a non-empty cart shows 8003
        // and an empty cart 8001; the first two use GaidanceColor2 and the last GaidanceColor.
        // Nothing changes while the saver is visible or when the marquee view is missing.
        try {
            if (selfScreenSaverFragment != null && selfScreenSaverFragment.isVisible())
                return;
            SelfMarqueeView tvMessage = findViewById(R.id.tvMessage);
            if (tvMessage == null)
                return;
            // OStatus 3 takes priority over the cart contents, so even a full cart shows 8002 in
            // that state.
            if (Global.G_IHead.OStatus == 3) {
                tvMessage.restart(Global.Self.Lang.getLanguage(8002), Bf.getColorToARGB(Global.Self.Setting.GaidanceColor2));
            } else {
                if (Global.G_Order.getCount() > 0) {
                    tvMessage.restart(Global.Self.Lang.getLanguage(8003), Bf.getColorToARGB(Global.Self.Setting.GaidanceColor2));
                } else {
                    tvMessage.restart(Global.Self.Lang.getLanguage(8001), Bf.getColorToARGB(Global.Self.Setting.GaidanceColor));
                }
            }
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "setGaidance Error", ex);
        }
    }

    /********************************************************************
     * 注文データを初期化する
     ********************************************************************/
    public void initialize() {
        // Empties the cart and refreshes the guidance, which afterwards shows 8001 unless OStatus
        // is 3. It runs after a successful send or call and after the listed failure statuses of
        // an order send.
        try {
            Bf.writeLog("SelfMainActivity", "initialize");
            // Clearing happens before setGaidance, so the guidance already sees an empty cart.
            Global.G_Order.clear();
            setGaidance();
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "SetupLayout Error", ex);
        }
    }

    /********************************************************************
     * ボタンイベント設定
     ********************************************************************/
    private void buttonExecuting(Bundle savedInstanceState) {
        try {

            // Logo clicks go to checkRequestLogoff like top-left touches, so both count toward the
            // same secret-tap run.
            ImageButton buttonIcon = findViewById(R.id.buttonIcon);
            buttonIcon.setOnClickListener(v -> {
                Bf.writeLog("SelfMainActivity", "buttonIcon press.count=" + _secretTapped);
                checkRequestLogoff();
            });

            Button buttonLang = findViewById(R.id.buttonLang);
            buttonLang.setOnClickListener(v -> {
                Bf.writeLog("SelfMainActivity", "buttonLang press");
                handleTheLanguage();
            });

            // Buttons with a separate caption TextView get the same handler on both views, so
            // tapping either the button or its caption has the same effect.
            TextView tvLangText = findViewById(R.id.tvLangText);
            if (tvLangText != null) {
                tvLangText.setOnClickListener(v -> {
                    Bf.writeLog("SelfMainActivity", "tvLangText press");
                    handleTheLanguage();
                });
            }

            // The cart message button closes the cart strip: touch sound, hide guidance and strip,
            // clear _displayCart and restart the idle counts.
            Button buttonCartMessage = findViewById(R.id.buttonCartMessage);
            if (buttonCartMessage != null) {
                buttonCartMessage.setOnClickListener(v -> {
                    Bf.writeLog("SelfMainActivity", "buttonCartMessage press");
                    sound(0);
                    displayScrollGaidance(false);
                    cartDisable();
                    // Clearing the flag makes any pending 8-second runnable in cartDisplay return
                    // without touching the views.
                    _displayCart = false;
                    timerReset(0);
                });
            }

            Button buttonCall = findViewById(R.id.buttonCall);
            buttonCall.setOnClickListener(v -> {
                Bf.writeLog("SelfMainActivity", "buttonCall press");
                handleTheCall();
            });

            TextView tvCallText = findViewById(R.id.tvCallText);
            if (tvCallText != null) {
                tvCallText.setOnClickListener(v -> {
                    Bf.writeLog("SelfMainActivity", "tvCallText press");
                    handleTheCall();
                });
            }


            Button buttonCheck = findViewById(R.id.buttonCheck);
            buttonCheck.setOnClickListener(v -> {
                Bf.writeLog("SelfMainActivity", "buttonCheck press");
                handleTheCheck();
            });

            TextView tvCheckText = findViewById(R.id.tvCheckText);
            if (tvCheckText != null) {
                tvCheckText.setOnClickListener(v -> {
                    Bf.writeLog("SelfMainActivity", "tvCheckText press");
                    handleTheCheck();
                });
            }

            Button buttonHistory = findViewById(R.id.buttonHistory);
            buttonHistory.setOnClickListener(v -> {
                Bf.writeLog("SelfMainActivity", "buttonHistory press");
                // The button is disabled for 1000 ms so a quick second tap does not send a second
                // history request; handleTheHistory then disables and re-enables it the same way.
                buttonHistory.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buttonHistory.setEnabled(true);
                    }
                }, 1000);
                handleTheHistory();
            });

            TextView tvHistoryText = findViewById(R.id.tvHistoryText);
            if (tvHistoryText != null) {
                tvHistoryText.setOnClickListener(v -> {
                    Bf.writeLog("SelfMainActivity", "tvHistoryText press");
                    // The caption disables only itself; handleTheHistory disables the button as
                    // well, so for one second neither starts another request.
                    tvHistoryText.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvHistoryText.setEnabled(true);
                        }
                    }, 1000);
                    handleTheHistory();
                });
            }

            Button buttonSend = findViewById(R.id.buttonSend);
            // Send opens the confirm screen only when the cart holds lines; the order itself is
            // built in requestOrderEntry, reached through updateSelfConfirm.
            buttonSend.setOnClickListener(v -> {
                Bf.writeLog("SelfMainActivity", "buttonSend press");
                displayScrollGaidance(false);
                timerReset(0);

                // Disabled for one second whether or not the cart has lines, so a double tap
                // cannot add two confirm screens.
                buttonSend.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buttonSend.setEnabled(true);
                    }
                }, 1000);

                // With an empty cart a tap only hides the guidance, resets the counts and disables
                // the button briefly.
                if (Global.G_Order.getCount() > 0) {
                    sound(0);
                    // Disarming the cart timer stops the tick from chiming or opening a second
                    // confirm while this one is shown.
                    cartTimerDisable();
                    cartDisable();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.addToBackStack(null);
                    FragmentContainerView container = findViewById(R.id.container);
                    if (container != null) {
                        container.setTag("SelfConfirmFragment");
                        container.setVisibility(View.VISIBLE);
                        container.bringToFront();
                        selfConfirmFragment = SelfConfirmFragment.newInstance();
                        fragmentTransaction.add(R.id.container, selfConfirmFragment, "SelfConfirmFragment");
                        Bf.writeLog("SelfMainActivity", "create SelfConfirmFragment");
                        fragmentTransaction.commit();
                    }
                }
            });

        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "buttonExecuting Error", ex);
        }
    }

    /********************************************************************
     * ログオフ処理を判断する。
     ********************************************************************/
    private void checkRequestLogoff() {
        // Counts secret taps and opens the password pad on the sixth tap within 2000 ms of the
        // first. Trace: the first tap sets startTime, resets the count to 0 and then raises it to
        // 1; taps two to five raise it to 5; the sixth finds 5 > 4 and opens the pad. A tap later
        // than 2000 ms after startTime begins a new run at 1.
        try {
            boolean first = false;
            // startTime 0 marks the very first tap since creation, which always starts a run.
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
                first = true;
            }
            long endTime = System.currentTimeMillis();
            // The window is measured from startTime, which only moves when a new run starts, not
            // on every tap.
            if ((endTime - startTime) > 2000 || first) {
                startTime = endTime;
                _secretTapped = 0;

                // Each new run also disarms the cart timer, resets the counts, restores brightness
                // and hides guidance and navigation.
                cartTimerDisable();
                timerReset(0);
                brightnessReset();

                displayScrollGaidance(false);

                if (Global.G_NavigationBar == 1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
                        getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                    } else {
                        View decorView = getWindow().getDecorView();
                        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_IMMERSIVE;
                        decorView.setSystemUiVisibility(uiOptions);
                    }
                }
            }

            // The check comes before the increment, so the count must already be 5 when the
            // opening tap arrives.
            if (_secretTapped > 4) {
                _secretTapped = 0;

                // Without Global.Self an error message goes to Bf.snackbar and no pad opens.
                if (Global.Self == null) {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", "セルフオーダー機能は使用できません (設定)");
                    return;
                }

                // With UsingSmartPhone 0, NORMAL-size screens get an error instead of the pad.
                if (Global.Self.UsingSmartPhone == 0) {
                    if (Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", "セルフオーダー機能はスマフォサイズ以上で使用できます");
                        return;
                    }
                }

                // A pad that is still visible is dismissed, and a new one with the current
                // listener replaces it.
                if (_tenkeyDialogFragment != null) {
                    if (_tenkeyDialogFragment.isVisible())
                        _tenkeyDialogFragment.dismiss();
                    _tenkeyDialogFragment = null;
                }
                // A fresh pad is built every time and given mTenkeyListener before it is shown.
                _tenkeyDialogFragment = new TenkeyDialogFragment();
                _tenkeyDialogFragment.setListener(mTenkeyListener);
                // The pad is configured only through its arguments: tag SelfPassword, an HTML
                // title, initial value 0, unit 11, maximum 999, and OK and cancel buttons with the
                // cancel label 閉じる.
                Bundle bundle = new Bundle();
                bundle.putString("tag", "SelfPassword");
                bundle.putString("title", "<font=\"#ffffff\">セルフオーダーパスワードを入力</font>");
                bundle.putInt("firstValue", 0);  // 初期値
                bundle.putString("firstValuex", "");
                bundle.putInt("unit", 11);
                bundle.putInt("MaxValue", 999); // int
                bundle.putBoolean("usingOKButton", true);  // OKボタン
                bundle.putBoolean("usingCancelButton", true);  // Cancelボタン
                bundle.putBoolean("cancelButton", true); // キャンセルorクリア
                bundle.putString("cancelButton_title", "閉じる");
                _tenkeyDialogFragment.setArguments(bundle);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // A fragment already tagged dialog is removed in the same transaction before the
                // new pad is shown with that tag, so a second pad does not stack on the first.
                Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                // show(ft, tag) commits the transaction itself and adds it to the back stack.
                _tenkeyDialogFragment.show(ft, "dialog");
                return;
            } else {
                // Taps that do not open the pad only raise the count.
                _secretTapped++;
            }
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "checkRequestLogoff Error", ex);
        }
    }

    /********************************************************************
     * お呼び出し
     ********************************************************************/
    private void handleTheCall() {
        // Staff call: debounces the button for a second, plays the touch sound, disarms the cart
        // timer and shows popup mode 22 with message 8190. The answer arrives in closePopup(22,
        // ...), which sends requestCall(1) on YES. After 30 s a popup still visible is closed, and
        // cartTimerControl re-arms the timer when the cart has lines.
        try {
            Button buttonCall = findViewById(R.id.buttonCall);
            displayScrollGaidance(false);
            timerReset(0);

            // Disabled for 1000 ms so a double tap does not open two call popups.
            buttonCall.setEnabled(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    buttonCall.setEnabled(true);
                }
            }, 1000);

            sound(0);
            // The cart timer stays disarmed while the popup is up; closePopup and the auto-close
            // re-arm it.
            cartTimerDisable();
            timerReset(0);

            // Without the shared container no popup opens and the cart timer stays disarmed.
            FragmentContainerView container = findViewById(R.id.container);
            if (container != null) {
                container.setTag("SelfPopupFragment");
                container.setVisibility(View.VISIBLE);
                container.bringToFront();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.addToBackStack(null);
                String message = Global.Self.Lang.getLanguage(8190);
                // Popup mode 22 ties this popup to the staff-call branch of closePopup.
                selfPopupFragment = SelfPopupFragment.newInstance(22, message, "", null);
                fragmentTransaction.add(R.id.container, selfPopupFragment, "SelfPopupFragment");
                Bf.writeLog("SelfMainActivity", "create SelfPopupFragment");
                fragmentTransaction.commit();

                // --- auto close ---
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The auto-close reads the shared field 30 s later, so it closes whichever
                        // popup the field holds then, if visible.
                        if (selfPopupFragment != null && selfPopupFragment.isVisible()) {
                            Bf.writeLog("SelfMainActivity", "closed SelfPopupFragment");
                            selfPopupFragment.requesetClose();
                            selfPopupFragment = null;
                        }
                        // cartTimerControl runs even when the popup was already closed, arming the
                        // timer only with lines in the cart.
                        cartTimerControl();
                    }
                }, 1000 * 30);
            }
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "handleTheCall Error", ex);
        }
    }

    /********************************************************************
     * お会計
     ********************************************************************/
    private void handleTheCheck() {
        try {
            Button buttonCheck = findViewById(R.id.buttonCheck);
            displayScrollGaidance(false);
            timerReset(0);

            buttonCheck.setEnabled(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    buttonCheck.setEnabled(true);
                }
            }, 1000);

            sound(0);
            cartTimerDisable();
            timerReset(0);

            // With lines still in the cart, the payment call is refused: messageBox shows message
            // 8192 with popup mode 31, and no call is sent.
            if (Global.G_Order.getCount() > 0) {
                // --- 注文あり ---
                String message = Global.Self.Lang.getLanguage(8192);
                // The string PaymentCall becomes the popup's value; messageBox closes the popup
                // after 7 s.
                messageBox(31, message, "", "PaymentCall");
            } else {
                // --- 注文なし ---
                FragmentContainerView container = findViewById(R.id.container);
                if (container != null) {
                    container.setTag("SelfPopupFragment");
                    container.setVisibility(View.VISIBLE);
                    container.bringToFront();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.addToBackStack(null);
                    String message = Global.Self.Lang.getLanguage(8191);
                    // With an empty cart, popup mode 23 asks for confirmation, and closePopup(23)
                    // sends requestCall(11) on YES.
                    selfPopupFragment = SelfPopupFragment.newInstance(23, message, "", null);
                    fragmentTransaction.add(R.id.container, selfPopupFragment, "SelfPopupFragment");
                    Bf.writeLog("SelfMainActivity", "create SelfPopupFragment");
                    fragmentTransaction.commit();

                    // --- auto close ---
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (selfPopupFragment != null && selfPopupFragment.isVisible()) {
                                Bf.writeLog("SelfMainActivity", "closed SelfPopupFragment");
                                selfPopupFragment.requesetClose();
                                selfPopupFragment = null;
                            }
                            // As in handleTheCall, the 30-second auto-close ends by re-arming or
                            // disarming the cart timer from the cart state.
                            cartTimerControl();
                        }
                    }, 1000 * 30);
                }
            }

        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "handleTheCheck Error", ex);
        }
    }

    /********************************************************************
     * 履歴
     ********************************************************************/
    private void handleTheHistory() {
        try {
            Button buttonHistory = findViewById(R.id.buttonHistory);
            displayScrollGaidance(false);
            timerReset(0);

            buttonHistory.setEnabled(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    buttonHistory.setEnabled(true);
                }
            }, 1000);

            sound(0);
            cartTimerDisable();
            timerReset(0);

            // Mode 3 shows the progress bar, skips the limit-count update and, on success, opens
            // SelfOrderListFragment for the current order number.
            requestInvoice(3, Global.G_IHead.OrderNo);
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "handleTheHistroty Error", ex);
        }
    }

    /********************************************************************
     * 言語切り替え
     ********************************************************************/
    private void handleTheLanguage() {
        try {
            Button buttonLang = findViewById(R.id.buttonLang);
            displayScrollGaidance(false);
            timerReset(0);
            buttonLang.setEnabled(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    buttonLang.setEnabled(true);
                }
            }, 1000);
            sound(0);
            timerReset(0);

            // Unlike the call, check and history handlers, this one leaves the cart timer armed
            // while the language list is open.
            displayLanguagePopup();
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "handleTheLanguage Error", ex);
        }
    }

    /********************************************************************
     *  言語選択画面を開く
     ********************************************************************/
    private void displayLanguagePopup() {
        // Builds a list dialog with Japanese as item 0 plus up to four shop languages Lang1 to
        // Lang4, skipping any set to 0. Each extra item uses the language code as its key and the
        // name from codebook 190 as its label; onMenuSelect handles the LanguageSelect tag.
        try {
            displayScrollGaidance(false);

            // The shop row is read from the local DB on every open, so language settings saved
            // there apply without restarting the activity.
            DBTable db = new DBTable();
            DBTable.IShop ishop = db.new IShop().get(Global.Company, Global.Shop);
            DBTable.ICodebook icodebook = db.new ICodebook();

            _fragmentManager = getSupportFragmentManager();
            // A new dialog is built on every open and kept in _dialogFragment with the manager in
            // _fragmentManager.
            _dialogFragment = new CommonListDialog("N", "言語選択 / language choice", "LanguageSelect");
            CommonListDialog.addItem("0", "日本語");
            // A language code of 0 means no language in that slot, so that slot adds no item.
            if (ishop.Lang1 != 0) {
                DBTable.ICodebook icodebook_lang1 = icodebook.get(Global.Company, 190, ishop.Lang1);
                CommonListDialog.addItem(String.valueOf(ishop.Lang1), icodebook_lang1.Name);
            }
            if (ishop.Lang2 != 0) {
                DBTable.ICodebook icodebook_lang1 = icodebook.get(Global.Company, 190, ishop.Lang2);
                CommonListDialog.addItem(String.valueOf(ishop.Lang2), icodebook_lang1.Name);
            }
            if (ishop.Lang3 != 0) {
                DBTable.ICodebook icodebook_lang1 = icodebook.get(Global.Company, 190, ishop.Lang3);
                CommonListDialog.addItem(String.valueOf(ishop.Lang3), icodebook_lang1.Name);
            }
            if (ishop.Lang4 != 0) {
                DBTable.ICodebook icodebook_lang1 = icodebook.get(Global.Company, 190, ishop.Lang4);
                CommonListDialog.addItem(String.valueOf(ishop.Lang4), icodebook_lang1.Name);
            }
            // Shown with tag LanguageSelect, the same tag onMenuSelect checks.
            _dialogFragment.show(_fragmentManager, "LanguageSelect");
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "settingOpen Error", ex);
        }
    }

    /********************************************************************
     * ダイアログで選択した機能
     ********************************************************************/
    public void onMenuSelect(int index, String title, String tag) {
        try {
            Bf.writeLog("SelfMainActivity", "onMenuSelect.index=" + index + ".tag=" + tag + ".title=" + title);
            // Other tags are ignored; only the language list is handled here.
            if (tag.equals("LanguageSelect")) {
                // The title is converted with Bf.toInt32 and stored as the language code together
                // with the list index, after which setupLanguage re-labels the screen.
                int lang = Bf.toInt32(title);
                Global.Self.Languages = lang;
                Global.Self.LangIndex = index;
                setupLanguage();
            }
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "onFunctionSelect Error.", ex);
        }
    }

    /********************************************************************
     * 商品リストを表示する。
     ********************************************************************/
    public void DisplayGoodsList() {
        try {
            Bf.writeLog("SelfMainActivity", "DisplayGoodsList");
            if (selfGoodsFragment == null)
                return;
            // Requests stock first; requestGoodsStatus in mode 0 draws the goods list when it
            // finishes, or at once when no goods are loaded.
            requestGoodsStatus(0, null);
            timerReset(0);
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "DisplayGoodsList Error", ex);
        }
    }

    /********************************************************************
     * メニューリストを表示する。
     ********************************************************************/
    public void DisplayMenuList(ArrayList<SelfMenuInfo> menu, int menu1Count, int menu2Count, int menu3Count) {
        try {
            Bf.writeLog("SelfMainActivity", "DisplayMenuList.Level1Count=" + menu1Count + ".Level2Count=" + menu2Count + ".Level3Count=" + menu3Count);
            if (selfGoodsFragment == null)
                return;
            // Waits 500 ms so the goods container has its laid-out size, passes that size to the
            // goods fragment and then the menu list. The three level counts are only passed to
            // Bf.writeLog.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int goodsWidth = 0;
                    int goodsHeight = 0;
                    // --- グループサイズ取得 ---
                    FragmentContainerView containerGoods = findViewById(R.id.containerGoods);
                    goodsWidth = containerGoods.getWidth();
                    goodsHeight = containerGoods.getHeight();
                    selfGoodsFragment.notifiLayoutSize(goodsWidth, goodsHeight);
                    Bf.writeLog("SelfMainActivity", "DisplayMenuList -> SelfGoodsFragment");
                    selfGoodsFragment.displayMenuList(menu);
                    timerReset(0);
                }
            }, 500);
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "DisplayMenuList Error", ex);
        }
    }

    /********************************************************************
     * タイムメニューを表示する。
     ********************************************************************/
    public void DisplayTimeList(ArrayList<SelfMenuInfo> menu) {
        try {
            Bf.writeLog("SelfMainActivity", "DisplayTimeList");
            if (selfGoodsFragment == null)
                return;
            // With goods loaded, stock is refreshed first and requestGoodsStatus in mode 1 draws
            // the time menu afterwards; with none, the time menu is drawn after the same 500 ms
            // wait.
            if (Global.G_IGoods.size() > 0) {
                requestGoodsStatus(1, menu);
            } else {
                // The delayed draw passes the container size before the menu, the same order as
                // DisplayMenuList.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int goodsWidth = 0;
                        int goodsHeight = 0;
                        // --- グループサイズ取得 ---
                        FragmentContainerView containerGoods = findViewById(R.id.containerGoods);
                        goodsWidth = containerGoods.getWidth();
                        goodsHeight = containerGoods.getHeight();
                        selfGoodsFragment.notifiLayoutSize(goodsWidth, goodsHeight);
                        Bf.writeLog("SelfMainActivity", "DisplayMenuList -> SelfGoodsFragment");
                        selfGoodsFragment.displayTimeMenu(menu);
                        timerReset(0);
                    }
                }, 500);
            }
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "DisplayTimeList Error", ex);
        }
    }

    /********************************************************************
     * スクロールガイダンスの表示非表示を行う。
     ********************************************************************/
    public void displayScrollGaidance(boolean display) {
        try {
            Bf.writeLog("SelfMainActivity", "displayScrollGaidance.display=" + display);
            ConstraintLayout clScroll = findViewById(R.id.clScroll);
            if (clScroll != null) {
                // Showing is suppressed while a popup is visible; in that case a visible strip
                // fades out instead of appearing.
                if (display) {
                    // The popup check keeps the strip from showing over a popup when a goods
                    // redraw requests it.
                    if (selfPopupFragment != null && selfPopupFragment.isVisible()) {
                        if (clScroll.getVisibility() == View.VISIBLE) {
                            AlphaAnimation alphaFadeout = new AlphaAnimation(1.0f, 0.0f);
                            alphaFadeout.setDuration(1000);
                            // setFillAfter(false) with the immediate INVISIBLE keeps the strip
                            // hidden after the one-second fade ends.
                            alphaFadeout.setFillAfter(false);
                            clScroll.startAnimation(alphaFadeout);
                            clScroll.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        clScroll.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Many handlers call this with false, so the fade runs only when the strip is
                    // currently visible.
                    if (clScroll.getVisibility() == View.VISIBLE) {
                        AlphaAnimation alphaFadeout = new AlphaAnimation(1.0f, 0.0f);
                        alphaFadeout.setDuration(1000);
                        alphaFadeout.setFillAfter(false);
                        clScroll.startAnimation(alphaFadeout);
                        clScroll.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "displayScrollGaidance Error", ex);
        }
    }

    //注文状況表示
    private void cartDisplay() {
        // Updates the cart indicators from Global.G_Order. It sums the item counts, enables or
        // disables the send button, and sets the count text. With _displayCart true, NORMAL
        // screens fade the count in, while other screens show the status strip and hide it 8
        // seconds later; with it false the strip is hidden and the count shows only when no
        // window, saver included, is open.
        try {
            Bf.writeLog("SelfMainActivity", "cartDisplay" +
                    "._display=" + _displayCart + ".OrderCount=" + Global.G_Order.getCount());

            LinearLayout llCartStatus = (LinearLayout)findViewById(R.id.llCartStatus);
            TextView tvCartCount = (TextView)findViewById(R.id.tvCartCount);
            Button buttonSend = (Button)findViewById(R.id.buttonSend);

            // Counts are summed, not lines: two lines of 2 and 3 give 5.
            int totalCount = 0;
            for (int i = 0; i < Global.G_Order.getCount(); i++) {
                OrderList.OrderInfo work = Global.G_Order.getItem(i);
                totalCount += work.Count;
            }

            // An empty cart clears _displayCart, hides the count and strip, and makes the send
            // button inactive.
            if (totalCount == 0) {
                //カートに何もなければ、非表示
                _displayCart = false;
                tvCartCount.setVisibility(View.INVISIBLE);
                if (llCartStatus != null) {
                    llCartStatus.setVisibility(View.INVISIBLE);
                }
                //注文ボタンは非活性化
                Global.Self.setButtonAppearance(32, buttonSend, false);

            } else {
                //個数表記
                String totalString = "";
                // The suffix depends on Global.Self.Languages; code 5 uses Item for exactly 1 and
                // Items otherwise, so 1 gives 1 Item and 3 gives 3 Items, and unknown codes use
                // the default suffix.
                switch (Global.Self.Languages) {
                    default:
                        totalString += String.valueOf(totalCount) + " 品";
                        break;
                    case 21:
                        totalString += String.valueOf(totalCount) + " 품";
                        break;
                    case 22:
                        totalString += String.valueOf(totalCount) + " 件";
                        break;
                    case 23:
                        totalString += String.valueOf(totalCount) + " 件";
                        break;
                    // Codes 22 and 23 share the same suffix.
                    case 5:
                        if (totalCount == 1) {
                            totalString += String.valueOf(totalCount) + " Item";
                        } else {
                            totalString += String.valueOf(totalCount) + " Items";
                        }
                        break;
                }
                tvCartCount.setText(totalString);

                //注文ボタン 活性化
                Global.Self.setButtonAppearance(32, buttonSend, true);

                //商品を追加して8秒間表示する。
                if (_displayCart) {
                    // The strip shows only when the layout has one; the count text is required.
                    if (llCartStatus != null) {
                        llCartStatus.setVisibility(View.VISIBLE);
                    }
                    // On NORMAL screens the count fades in over 2 s only if it was hidden, and no
                    // 8-second hide is scheduled.
                    if (Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                        //注文ボタンの商品数をフェードインで表示する。
                        if (tvCartCount.getVisibility() == View.INVISIBLE) {
                            tvCartCount.setVisibility(View.VISIBLE);
                            AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
                            alpha.setDuration(2000);
                            alpha.setFillAfter(false);
                            tvCartCount.startAnimation(alpha);
                        }
                    } else {
                        // On other screens the count is hidden while the strip shows and comes
                        // back after the strip hides.
                        tvCartCount.setVisibility(View.INVISIBLE);

                        //8秒たったら表示内容をoffにする
                        Bf.writeLog("SelfMainActivity", "cartDisplay.postDelayed start" +
                                ".display=" + _displayCart + ".OrderCount=" + Global.G_Order.getCount());
                        // Bound to the main looper, so the hide runs on the UI thread whoever
                        // called cartDisplay.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //8秒の間にカートクリアされていたら処理中断
                                if (!_displayCart) {
                                    return;
                                }

                                Bf.writeLog("SelfMainActivity", "cartDisplay.postDelayed" +
                                        ".display=" + _displayCart + ".OrderCount=" + Global.G_Order.getCount());

                                // The strip is looked up again when the runnable runs, 8 s after
                                // the call.
                                LinearLayout llCartStatus = (LinearLayout) findViewById(R.id.llCartStatus);
                                if (llCartStatus != null) {
                                    llCartStatus.setVisibility(View.INVISIBLE);
                                }

                                // The strip is made invisible first and then given a 2 s fade-out
                                // animation.
                                if (llCartStatus != null) {
                                    //非表示にする
                                    //AlphaAnimationの設定
                                    AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
                                    alpha.setDuration(2000);
                                    alpha.setFillAfter(false);

                                    //アニメーションの開始
                                    llCartStatus.startAnimation(alpha);
                                }
                                // After the strip hides, non-NORMAL screens fade the count back in
                                // unless a window, saver included, is open.
                                if (!isWindowVisible(true) && Global.ScreenSize != Global.SCREENSIZE.NORMAL) {
                                    tvCartCount.setVisibility(View.VISIBLE);
                                    AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
                                    alpha.setDuration(2000);
                                    alpha.setFillAfter(false);
                                    tvCartCount.startAnimation(alpha);
                                }
                                // The flag is cleared last, so only the first of several pending
                                // runnables acts on the views.
                                _displayCart = false;
                            }
                        }, 8000);
                    }
                } else {
                    // Without a fresh addition the strip stays hidden and the count follows
                    // isWindowVisible(true).
                    if (llCartStatus != null) {
                        llCartStatus.setVisibility(View.INVISIBLE);
                    }

                    //画面が表示中なら商品数は隠す
                    boolean gamen = isWindowVisible(true);
                    // isWindowVisible(true) also counts the saver, so the count hides under it.
                    if (gamen) {
                        tvCartCount.setVisibility(View.INVISIBLE);
                    } else {
                        //画面がなければ、表示する
                        tvCartCount.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "cartDisplay Error", ex);
        }
    }

    /** カート状態を非活性にする。<br/>
     * */
    private void cartDisable() {
        // Hides the cart strip and count without touching the cart contents or _displayCart;
        // called before overlays open over the goods area.
        try {
            Bf.writeLog("SelfMainActivity", "cartDisable");

            LinearLayout llCartStatus = (LinearLayout)findViewById(R.id.llCartStatus);
            if (llCartStatus != null) {
                llCartStatus.setVisibility(View.INVISIBLE);
            }
            TextView tvCartCount = (TextView)findViewById(R.id.tvCartCount);
            if (tvCartCount != null) {
                tvCartCount.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "cartDisable Error", ex);
        }
    }

    /** 商品一覧に戻る。<br/>
     * */
    public void toSelfMenuFragment(SelfMenuInfo menu) {
        try {
            Bf.writeLog("SelfMainActivity", "toSelfMenuFragment");
            //プログレスバーを表示する
            displayProgress(true);

            // Only TOP layout has a menu fragment to return to; a null fragment stops here with
            // the progress bar still shown.
            if (Global.Self.LayoutMode == SelfArea.MENUPOSITION.TOP) {
                if (selfMenuFragmentT == null) {
                    Bf.writeLog("SelfMainActivity", "toSelfMenuFragment.selfMenuFragment_Top null");
                    return;
                }
                //メニュー画面に戻る
                selfMenuFragmentT.fromSelfGoodsFragment(menu);

                Bf.writeLog("SelfMainActivity", "toSelfMenuFragment.to selfMenuFragment_Top");
            }
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "toSelfMenuFragment Error", ex);
        }
    }
    /** 端末のオーダーシステム画面へ戻る。<br/>
     * */
    public void requestClose() {
        try {
            Bf.writeLog("SelfMainActivity", "requestClose");

            // Returns to SelfStartActivity with CLEAR_TOP and finishes this activity; the HTTP
            // receiver calls this when the order is completed, cancelled or moved away.
            Intent intent3 = new Intent(this, SelfStartActivity.class);
            //履歴を残さないようにする
            intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent3);
            this.finish();
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "requestClose Error", ex);
        }
    }

    /** テーブル設定画面を閉じる。<br/>
     * */
    public void requestCloseSelfTableSettingFragment(int result) {
        try {
            Bf.writeLog("SelfMainActivity", "requestCloseSelfTableSettingFragment" +
                    ".result=" + result);
            //テーブル設定画面を閉じる
            if (selfTableSettingFragment != null && selfTableSettingFragment.isVisible()) {
                // Each setting fragment is closed only when visible and the reference is then
                // dropped; the two are handled independently, so both can close in one call.
                selfTableSettingFragment.requestClose();
                selfTableSettingFragment = null;
                Bf.writeLog("SelfMainActivity", "requestCloseSelfTableSettingFragment -> requestLogin call");
            }
            if (selfTableMapSettingFragment != null && selfTableMapSettingFragment.isVisible()) {
                selfTableMapSettingFragment.requestClose();
                selfTableMapSettingFragment = null;
                Bf.writeLog("SelfMainActivity", "requestCloseSelfTableMapSettingFragment -> requestLogin call");
            }

            // The table labels are repainted afterwards with the current floor and table names,
            // which the setting screens may have changed.
            TextView tvTablex = (TextView)findViewById(R.id.tvTablex);
            if (tvTablex != null) {
                tvTablex.setTextColor(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor));
            }
            TextView tvTable = (TextView)findViewById(R.id.tvTableName);
            if (tvTable != null) {
                tvTable.setTextColor(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor));
                tvTable.setText(Global.Self.FloorName + " " + Global.Self.TableName);
            }
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "requestCloseSelfTableSettingFragment Error", ex);
        }
    }

    /** 商品詳細設定画面を開く。<br/>
     * */
    public void goodsSelect(SelfMenuInfo menu) {
        try {
            Bf.writeLog("SelfMainActivity", "goodsSelect" +
                    ".Goods=" + menu.iGoods.GoodsName);

            // The shared container is looked up first; without it no detail screen opens.
            FragmentContainerView container = (FragmentContainerView)findViewById(R.id.container);

            //受注状態でなければメッセージを表示して中断
            if (Global.G_IHead.OStatus != 1) {
                // With OStatus other than 1, message 8213 appears in popup mode 31 and nothing
                // opens.
                messageBox(31, Global.Self.Lang.getLanguage(8213), "", 0);
                return;
            }
            //商品をタップすると、オプションを入力する画面が表示される。
            if ((menu.iGoods.GGroup == 5 || menu.iGoods.GGroup == 6) && container != null) {
                //セットはセットグループ
                cartDisable();

                // Set goods (GGroup 5 or 6) take priority over SelectMode and open
                // SelfGoodsSetFragment.
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.addToBackStack(null);
                container.setTag("SelfGoodsSetFragment");
                container.setVisibility(View.VISIBLE);
                container.bringToFront();

                // A fresh selection passes position -1 and page 0, whereas goodsUpdateSelect
                // passes the cart position when editing from the confirm screen.
                selfGoodsSetFragment = SelfGoodsSetFragment.newInstance(menu, -1, 0, false);
                // The goods fragment reference lets the detail screen refer back to the goods
                // list.
                selfGoodsSetFragment.setFragment(selfGoodsFragment);
                fragmentTransaction.add(R.id.container, selfGoodsSetFragment, "SelfGoodsSetFragment");
                Bf.writeLog("SelfMainActivity", "create SelfGoodsSetFragment");
                fragmentTransaction.commit();

                //カートボタンを非活性化（タイマー処理）
                cartTimerDisable();
            } else if (menu.iGoods.SelectMode == 0 && container != null) {
                // SelectMode 0 opens the normal detail screen; any other SelectMode opens the
                // choice screen.
                cartDisable();

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.addToBackStack(null);
                container.setTag("SelfGoodsNormalFragment");
                container.setVisibility(View.VISIBLE);
                container.bringToFront();

                // Each branch ends like the set branch: add to the container, commit, then disarm
                // the cart timer.
                selfGoodsNormalFragment = SelfGoodsNormalFragment.newInstance(menu, -1);
                selfGoodsNormalFragment.setFragment(selfGoodsFragment);
                fragmentTransaction.add(R.id.container, selfGoodsNormalFragment, "SelfGoodsNormalFragment");
                Bf.writeLog("SelfMainActivity", "create SelfGoodsNormalFragment");
                fragmentTransaction.commit();

                //カートボタンを非活性化（タイマー処理）
                cartTimerDisable();
            } else if (menu.iGoods.SelectMode != 0 && container != null) {
                cartDisable();

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.addToBackStack(null);
                container.setTag("SelfGoodsChoiceFragment");
                container.setVisibility(View.VISIBLE);
                container.bringToFront();

                // Reached for any nonzero SelectMode when the container exists.
                selfGoodsChoiceFragment = SelfGoodsChoiceFragment.newInstance(menu, -1);
                selfGoodsChoiceFragment.setFragment(selfGoodsFragment);
                fragmentTransaction.add(R.id.container, selfGoodsChoiceFragment, "SelfGoodsChoiceFragment");
                Bf.writeLog("SelfMainActivity", "create SelfGoodsChoiceFragment");
                fragmentTransaction.commit();

                //カートボタンを非活性化（タイマー処理）
                cartTimerDisable();
            }

        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "goodsSelect Error", ex);
        }
    }

    /**
     * Reopens a detail screen to edit a goods line, choosing the screen by the same GGroup and
     * SelectMode rules as goodsSelect. The tag names the caller: from SelfConfirmFragment the
     * line's own parent fields are copied and its position passed; from SelfOrderListFragment
     * parent limits come from the goods' self data or from a matching main goods row, and -1 is
     * passed. Any other non-null tag returns.
     */
    public void goodsUpdateSelect(int position, GoodsInfo goods, String tag, boolean minus, boolean setmButton) {
        FragmentManager fragmentManager;
        FragmentTransaction fragmentTransaction;
        SelfMenuInfo menuInfo;
        FragmentContainerView mainContainer;

        try {
            Bf.writeLog("SelfMainActivity", "goodsUpdateSelect.name=" + goods.iGoods.GoodsName + ".count=" + goods.Count + ".position=" + position + ".tag=" + tag + ".Function=" + goods.Function + ".Page=" + goods.Page + ".Group=" + goods.Group);
            // The container is required by each branch; without it nothing opens and the method
            // returns.
            mainContainer = (FragmentContainerView) this.findViewById(R.id.container);

            // Same order-status rule as goodsSelect: OStatus other than 1 shows message 8213
            // instead.
            if (Global.G_IHead.OStatus != 1) {
                messageBox(31, Global.Self.Lang.getLanguage(8213), "", 0);
                return;
            }

            // Set goods (GGroup 5 or 6) are checked before SelectMode.
            if (goods.iGoods.GGroup == 5 || goods.iGoods.GGroup == 6) {
                if (mainContainer != null) {
                    cartDisable();

                    fragmentManager = getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.addToBackStack(null);

                    mainContainer.setTag("SelfGoodsSetFragment");
                    mainContainer.setVisibility(View.VISIBLE);
                    mainContainer.bringToFront();

                    // The tag decides how the SelfMenuInfo is built; the transaction is already
                    // begun and the container raised at this point.
                    if (tag != null) {
                        if (tag.equals("SelfConfirmFragment")) {
                            // Edits from the confirm screen reuse the cart line's iGoods object
                            // and its stored parent fields and limits.
                            menuInfo = new SelfMenuInfo();
                            menuInfo.iGoods = goods.iGoods;
                            menuInfo.ParentGoods = goods.ParentGoods;
                            menuInfo.ParentGGroup = goods.ParentGGroup;
                            menuInfo.ParentLimitMode = goods.ParentLimitMode;
                            menuInfo.ParentLimitCount = goods.ParentLimitCount;
                            menuInfo.ParentLimitMode2 = goods.ParentLimitMode2;
                            menuInfo.ParentLimitCount2 = goods.ParentLimitCount2;

                            // The cart position and page are passed with the last argument true,
                            // while the order-list path passes -1, 0 and false.
                            selfGoodsSetFragment = SelfGoodsSetFragment.newInstance(menuInfo, position, goods.Page, true);

                        } else if (tag.equals("SelfOrderListFragment")) {
                            // Edits from the order list start from the goods' own data as parent.
                            menuInfo = new SelfMenuInfo();
                            DBTable dbTable = new DBTable();
                            // The fragment receives a clone of iGoods, while SelfData is parsed
                            // into iGoodsSelfData on the original object to read its limit fields.
                            menuInfo.iGoods = goods.iGoods.clone();
                            goods.iGoods.iGoodsSelfData = dbTable.new IGoodsSelfData();
                            goods.iGoods.iGoodsSelfData.toFields(goods.iGoods.SelfData);

                            // The goods itself is the default parent, with its own limit modes and
                            // counts.
                            menuInfo.ParentGoods = goods.iGoods.Goods;
                            menuInfo.ParentGGroup = goods.iGoods.GGroup;
                            menuInfo.ParentLimitMode = goods.iGoods.iGoodsSelfData.LimitMode;
                            menuInfo.ParentLimitCount = goods.iGoods.iGoodsSelfData.LimitCount;
                            menuInfo.ParentLimitMode2 = goods.iGoods.iGoodsSelfData.LimitMode2;
                            menuInfo.ParentLimitCount2 = goods.iGoods.iGoodsSelfData.LimitCount2;

                            //メインの取得
                            for (int k = 0; k < Global.G_IDetail.size(); k++) {
                                // A detail row whose DGoods is this goods and whose SGoods is
                                // nonzero names a main goods; that row is loaded from the local DB
                                // and its limits replace the defaults. The first such row wins.
                                DBTable.IDetail detail = Global.G_IDetail.get(k);
                                if (detail.DGoods == goods.iGoods.Goods) {
                                    // Rows with SGoods 0 are skipped and the search continues.
                                    if (detail.SGoods != 0) {
                                        DBTable.IGoods mGoods = dbTable.new IGoods();
                                        mGoods = mGoods.get(detail.Company, detail.SGoods);
                                        mGoods.iGoodsSelfData = dbTable.new IGoodsSelfData();
                                        mGoods.iGoodsSelfData.toFields(mGoods.SelfData);

                                        menuInfo.ParentGoods = mGoods.Goods;
                                        menuInfo.ParentGGroup = mGoods.GGroup;
                                        menuInfo.ParentLimitMode = mGoods.iGoodsSelfData.LimitMode;
                                        menuInfo.ParentLimitCount = mGoods.iGoodsSelfData.LimitCount;
                                        menuInfo.ParentLimitMode2 = mGoods.iGoodsSelfData.LimitMode2;
                                        menuInfo.ParentLimitCount2 = mGoods.iGoodsSelfData.LimitCount2;
                                        break;
                                    }
                                }
                            }
                            // Order-list edits always pass -1 and page 0, like a fresh selection.
                            selfGoodsSetFragment = SelfGoodsSetFragment.newInstance(menuInfo, -1, 0, false);
                        } else {
                            // An unknown tag returns after the transaction was begun but before it
                            // is committed, so nothing is added.
                            Bf.writeLog("SelfMainActivity", "goodsUpdateSelect.Tag missmatch.=" + tag);
                            return;
                        }
                    }

                    // The goods fragment is handed over before the add, as in goodsSelect.
                    selfGoodsSetFragment.setFragment(this.selfGoodsFragment);
                    fragmentTransaction.add(R.id.container, selfGoodsSetFragment, "SelfGoodsSetFragment");
                    Bf.writeLog("SelfMainActivity", "create SelfGoodsSetFragment");

                    fragmentTransaction.commit();

                    // Disarming after the commit keeps the tick from opening confirm over the
                    // detail screen.
                    this.cartTimerDisable();
                    return;
                }

            } else if (goods.iGoods.SelectMode == 0) {
                // Normal detail branch with the same tag handling as the set branch.
                if (mainContainer != null) {
                    cartDisable();

                    fragmentManager = getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.addToBackStack(null);
                    mainContainer.setTag("SelfGoodsNormalFragment");
                    mainContainer.setVisibility(View.VISIBLE);
                    mainContainer.bringToFront();

                    if (tag != null) {
                        if (tag.equals("SelfConfirmFragment")) {
                            menuInfo = new SelfMenuInfo();
                            menuInfo.iGoods = goods.iGoods;
                            menuInfo.ParentGoods = goods.ParentGoods;
                            menuInfo.ParentGGroup = goods.ParentGGroup;
                            menuInfo.ParentLimitMode = goods.ParentLimitMode;
                            menuInfo.ParentLimitCount = goods.ParentLimitCount;
                            menuInfo.ParentLimitMode2 = goods.ParentLimitMode2;
                            menuInfo.ParentLimitCount2 = goods.ParentLimitCount2;

                            // The confirm path passes the cart position so the screen edits that
                            // line.
                            selfGoodsNormalFragment = SelfGoodsNormalFragment.newInstance(menuInfo, position);
                        } else if (tag.equals("SelfOrderListFragment")) {
                            menuInfo = new SelfMenuInfo();
                            DBTable dbTable = new DBTable();
                            menuInfo.iGoods = goods.iGoods.clone();
                            goods.iGoods.iGoodsSelfData = dbTable.new IGoodsSelfData();
                            goods.iGoods.iGoodsSelfData.toFields(goods.iGoods.SelfData);

                            menuInfo.ParentGoods = goods.iGoods.Goods;
                            menuInfo.ParentGGroup = goods.iGoods.GGroup;
                            menuInfo.ParentLimitMode = goods.iGoods.iGoodsSelfData.LimitMode;
                            menuInfo.ParentLimitCount = goods.iGoods.iGoodsSelfData.LimitCount;
                            menuInfo.ParentLimitMode2 = goods.iGoods.iGoodsSelfData.LimitMode2;
                            menuInfo.ParentLimitCount2 = goods.iGoods.iGoodsSelfData.LimitCount2;

                            //メインの取得
                            for (int k = 0; k < Global.G_IDetail.size(); k++) {
                                DBTable.IDetail detail = Global.G_IDetail.get(k);
                                if (detail.DGoods == goods.iGoods.Goods) {
                                    if (detail.SGoods != 0) {
                                        DBTable.IGoods mGoods = dbTable.new IGoods();
                                        mGoods = mGoods.get(detail.Company, detail.SGoods);
                                        mGoods.iGoodsSelfData = dbTable.new IGoodsSelfData();
                                        mGoods.iGoodsSelfData.toFields(mGoods.SelfData);
                                        menuInfo.ParentGoods = mGoods.Goods;
                                        menuInfo.ParentGGroup = mGoods.GGroup;
                                        menuInfo.ParentLimitMode = mGoods.iGoodsSelfData.LimitMode;
                                        menuInfo.ParentLimitCount = mGoods.iGoodsSelfData.LimitCount;
                                        menuInfo.ParentLimitMode2 = mGoods.iGoodsSelfData.LimitMode2;
                                        menuInfo.ParentLimitCount2 = mGoods.iGoodsSelfData.LimitCount2;
                                        break;
                                    }
                                }
                            }
                            // The order-list path passes -1.
                            selfGoodsNormalFragment = SelfGoodsNormalFragment.newInstance(menuInfo, -1);
                        } else {
                            Bf.writeLog("SelfMainActivity", "goodsUpdateSelect.Tag missmatch.=" + tag);
                            return;
                        }
                    }

                    selfGoodsNormalFragment.setFragment(this.selfGoodsFragment);
                    fragmentTransaction.add(R.id.container, selfGoodsNormalFragment, "SelfGoodsNormalFragment");
                    Bf.writeLog("SelfMainActivity", "create SelfGoodsNormalFragment");

                    fragmentTransaction.commit();

                    this.cartTimerDisable();
                    return;
                }

            } else if (goods.iGoods.SelectMode != 0) {
                // Choice detail branch, taken for any nonzero SelectMode, with the same tag
                // handling.
                if (mainContainer != null) {
                    cartDisable();

                    fragmentManager = getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.addToBackStack(null);
                    mainContainer.setTag("SelfGoodsChoiceFragment");
                    mainContainer.setVisibility(View.VISIBLE);
                    mainContainer.bringToFront();

                    if (tag != null) {
                        if (tag.equals("SelfConfirmFragment")) {
                            menuInfo = new SelfMenuInfo();
                            menuInfo.iGoods = goods.iGoods;
                            menuInfo.ParentGoods = goods.ParentGoods;
                            menuInfo.ParentGGroup = goods.ParentGGroup;
                            menuInfo.ParentLimitMode = goods.ParentLimitMode;
                            menuInfo.ParentLimitCount = goods.ParentLimitCount;
                            menuInfo.ParentLimitMode2 = goods.ParentLimitMode2;
                            menuInfo.ParentLimitCount2 = goods.ParentLimitCount2;

                            // The confirm path passes the cart position, as in the normal branch.
                            selfGoodsChoiceFragment = SelfGoodsChoiceFragment.newInstance(menuInfo, position);

                        } else if (tag.equals("SelfOrderListFragment")) {
                            menuInfo = new SelfMenuInfo();
                            DBTable dbTable = new DBTable();
                            menuInfo.iGoods = goods.iGoods.clone();
                            goods.iGoods.iGoodsSelfData = dbTable.new IGoodsSelfData();
                            goods.iGoods.iGoodsSelfData.toFields(goods.iGoods.SelfData);

                            menuInfo.ParentGoods = goods.iGoods.Goods;
                            menuInfo.ParentGGroup = goods.iGoods.GGroup;
                            menuInfo.ParentLimitMode = goods.iGoods.iGoodsSelfData.LimitMode;
                            menuInfo.ParentLimitCount = goods.iGoods.iGoodsSelfData.LimitCount;
                            menuInfo.ParentLimitMode2 = goods.iGoods.iGoodsSelfData.LimitMode2;
                            menuInfo.ParentLimitCount2 = goods.iGoods.iGoodsSelfData.LimitCount2;

                            //メインの取得
                            for (int k = 0; k < Global.G_IDetail.size(); k++) {
                                DBTable.IDetail detail = Global.G_IDetail.get(k);
                                if (detail.DGoods == goods.iGoods.Goods) {
                                    if (detail.SGoods != 0) {
                                        DBTable.IGoods mGoods = dbTable.new IGoods();
                                        mGoods = mGoods.get(detail.Company, detail.SGoods);
                                        mGoods.iGoodsSelfData = dbTable.new IGoodsSelfData();
                                        mGoods.iGoodsSelfData.toFields(mGoods.SelfData);
                                        menuInfo.ParentGoods = mGoods.Goods;
                                        menuInfo.ParentGGroup = mGoods.GGroup;
                                        menuInfo.ParentLimitMode = mGoods.iGoodsSelfData.LimitMode;
                                        menuInfo.ParentLimitCount = mGoods.iGoodsSelfData.LimitCount;
                                        menuInfo.ParentLimitMode2 = mGoods.iGoodsSelfData.LimitMode2;
                                        menuInfo.ParentLimitCount2 = mGoods.iGoodsSelfData.LimitCount2;
                                        break;
                                    }
                                }
                            }
                            // The order-list path passes -1, as in the other branches.
                            selfGoodsChoiceFragment = SelfGoodsChoiceFragment.newInstance(menuInfo, -1);
                        } else {
                            Bf.writeLog("SelfMainActivity", "goodsUpdateSelect.Tag missmatch.=" + tag);
                            return;
                        }
                    }

                    selfGoodsChoiceFragment.setFragment(this.selfGoodsFragment);
                    fragmentTransaction.add(R.id.container, selfGoodsChoiceFragment, "SelfGoodsChoiceFragment");
                    Bf.writeLog("SelfMainActivity", "create SelfGoodsChoiceFragment");

                    fragmentTransaction.commit();

                    this.cartTimerDisable();
                    return;
                }


            }
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "goodsUpdateSelect Error", ex);
        }
    }

    public void goodsDeleteSelect(int position, GoodsInfo goods, String tag,
                                  boolean minus, boolean setmButton) {
        try {
            Bf.writeLog("SelfMainActivity", "goodsDeleteSelect.name=" + goods.iGoods.GoodsName + ".count=" + goods.Count + ".position=" + position + ".tag=" + tag + ".Function=" + goods.Function + ".Page=" + goods.Page + ".Group=" + goods.Group);

            // Asks to confirm a deletion: the cart strip hides and popup mode 21 opens, whose YES
            // answer in closePopup removes the line.
            cartDisable();

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.addToBackStack(null);

            // Message 8195 has %1 replaced by the goods name from getGoodsName.
            String msg = Global.Self.Lang.getLanguage(8195).replace("%1", goods.iGoods.getGoodsName());

            // The position is boxed as the popup value; closePopup(21) unboxes it to know which
            // line to remove.
            selfPopupFragment = SelfPopupFragment.newInstance(21, msg, "", Integer.valueOf(position));
            fragmentTransaction.add(R.id.container, selfPopupFragment, "SelfPopupFragment");
            Bf.writeLog("SelfMainActivity", "create SelfPopupFragment");

            fragmentTransaction.commit();

            // The cart timer stays disarmed until closePopup calls cartTimerControl.
            this.cartTimerDisable();
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "goodsDeleteSelect Error", ex);
        }
    }

    /**
     * Arms the cart timer when the cart has at least one line and disarms it when empty; either
     * way the cart, saver and brightness counts restart from 0. Called as fragments and popups
     * close, so the idle waits start over after every interaction.
     */
    public void cartTimerControl() {
        try {
            if (Global.G_Order.getCount() <= 0) {
                Bf.writeLog("SelfMainActivity", "cart-timer enabled=false.timer=" + Global.Self.Common.CartInterval + "/ms (no order)");
                Global.Self.CartTimerEnabled = false;
                Global.Self.CartInterval = 0;

            } else {
                Bf.writeLog("SelfMainActivity", "cart-timer enabled=true.timer=" + Global.Self.Common.CartInterval + "/ms");
                Global.Self.CartTimerEnabled = true;
                Global.Self.CartInterval = 0;

            }
            Global.Self.SaverInterval = 0;
            Global.Self.BrightnessInterval = 0;

        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "cartTimerControl Error", ex);
        }
    }

    /**
     * Disarms the cart timer and zeroes the cart, saver and brightness counts; used as a screen
     * opens that the automatic confirm must not interrupt. Saver and dimming still run on later
     * ticks, since they only need the timer disarmed.
     */
    public void cartTimerDisable() {
        try {
            Bf.writeLog("SelfMainActivity", "cart-timer enabled=false.timer=" + Global.Self.Common.CartInterval + "/ms");
            Global.Self.CartTimerEnabled = false;
            Global.Self.CartInterval = 0;

            Global.Self.SaverInterval = 0;
            Global.Self.BrightnessInterval = 0;

        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "cartTimerDisable Error", ex);
        }
    }

    /**
     * Returns true when any confirm, order-list, detail, popup or password fragment is visible;
     * with screen true the saver counts too. All fields are checked even after a hit, so the name
     * passed to Bf.writeLog is the last visible one. An exception leaves whatever ret had reached.
     */
    private boolean isWindowVisible(boolean screen) {
        boolean ret = false;
        String fragment = "";
        try {
            if (selfConfirmFragment != null) {
                if (selfConfirmFragment.isVisible()) {
                    fragment = "selfConfirmFragment";
                    ret = true;
                }
            }
            if (selfOrderListFragment != null) {
                if (selfOrderListFragment.isVisible()) {
                    fragment = "selfOrderListFragment";
                    ret = true;
                }
            }
            if (selfGoodsNormalFragment != null) {
                if (selfGoodsNormalFragment.isVisible()) {
                    fragment = "selfGoodsNormalFragment";
                    ret = true;
                }
            }
            if (selfGoodsChoiceFragment != null) {
                if (selfGoodsChoiceFragment.isVisible()) {
                    fragment = "selfGoodsChoiceFragment";
                    ret = true;
                }
            }
            if (selfGoodsSetFragment != null) {
                if (selfGoodsSetFragment.isVisible()) {
                    fragment = "selfGoodsSetFragment";
                    ret = true;
                }
            }
            if (selfPopupFragment != null) {
                if (selfPopupFragment.isVisible()) {
                    fragment = "selfPopupFragment";
                    ret = true;
                }
            }
            if (_tenkeyDialogFragment != null) {
                if (_tenkeyDialogFragment.isVisible()) {
                    fragment = "_tenkeyDialogFragment";
                    ret = true;
                }
            }

            // The saver counts only when asked, so the timer's saver and dimming checks pass false
            // and ignore it.
            if (screen) {
                if (selfScreenSaverFragment != null) {
                    if (selfScreenSaverFragment.isVisible()) {
                        fragment = "selfScreenSaverFragment";
                        ret = true;
                    }
                }
            }

            // Only a positive result reaches Bf.writeLog.
            if (ret) {
                Bf.writeLog("SelfMainActivity", "isWindowVisible=true.visible Fragment=" + fragment);
            }
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "isWindowVisible Error", ex);
        }
        return ret;
    }

    /**
     * Called when a normal detail screen closes: refreshes the goods limit counts, re-arms the
     * cart timer now and redraws the cart 2 s later. The position and goods are only passed to
     * Bf.writeLog.
     */
    public void closeSelfGoodsNormal(int position, DBTable.IGoods goods) {
        try {
            Bf.writeLog("SelfMainActivity", "closeSelfGoodsNormal.Position=" + position + ".Goods=" + goods.GoodsName);
            if (selfGoodsFragment != null) {
                selfGoodsFragment.updateLimitCount();
            }

            //カート表示
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cartDisplay();
                }
            }, 2000);

            // cartTimerControl runs immediately, before the delayed cart redraw.
            cartTimerControl();

        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "closeSelfGoodsNormal Error", ex);
        }

    }

    /**
     * Same steps as closeSelfGoodsNormal for the choice screen.
     */
    public void closeSelfGoodsChoice(int position, DBTable.IGoods goods) {
        try {
            Bf.writeLog("SelfMainActivity", "closeSelfGoodsChoice.Position=" + position + ".Goods=" + goods.GoodsName);
            if (selfGoodsFragment != null) {
                selfGoodsFragment.updateLimitCount();
            }

            //カート表示
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cartDisplay();
                }
            }, 2000);

            cartTimerControl();
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "closeSelfGoodsChoice Error", ex);
        }

    }

    /**
     * Same steps as closeSelfGoodsNormal for the set screen.
     */
    public void closeSelfGoodsSet(int position, DBTable.IGoods goods) {
        try {
            Bf.writeLog("SelfMainActivity", "closeSelfGoodsSet.Position=" + position + ".Goods=" + goods.GoodsName);
            if (selfGoodsFragment != null) {
                selfGoodsFragment.updateLimitCount();
            }

            //カート表示
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cartDisplay();
                }
            }, 2000);

            cartTimerControl();
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "closeSelfGoodsSet Error", ex);
        }

    }


    /**
     * Called when the saver closes: drops the reference so the timer may start a new saver,
     * restarts the guidance marquee the timer cleared, and resets the counts and brightness.
     */
    public void closeSelfScreenSaverFragment() {
        try {
            Bf.writeLog("SelfMainActivity", "closeSelfScreenSaverFragment");
            // Without this the timer never adds another saver, because it adds one only while the
            // field is null.
            if (selfScreenSaverFragment != null) {
                selfScreenSaverFragment = null;
            }
            Global.Self.SaverInterval = 0;

            // The marquee is cleared and started again, restarting its scroll.
            SelfMarqueeView marqueeView = (SelfMarqueeView) this.findViewById(R.id.tvMessage);
            if (marqueeView != null) {
                marqueeView.clearMarquee();
                marqueeView.startMarquee();
            }

            // The cart timer is re-armed when lines remain, then timerReset restores brightness.
            this.cartTimerControl();
            this.timerReset(0);

        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "closeSelfScreemSaverFragment Error", ex);
        }
    }

    /**
     * Closes every overlay through fragmentClear, drops the fragment references, re-arms the cart
     * timer and resets counts; the cart indicators redraw 2 s later.
     */
    public void closeFragment() {
        try {
            Bf.writeLog("SelfMainActivity", "closeFragment");

            //画面全消去
            this.fragmentClear();

            //カート表示
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cartDisplay();
                }
            }, 2000);

            // References are dropped after the removal is committed, so later isVisible checks see
            // null instead of removed fragments; the order list and saver references are kept.
            selfConfirmFragment = null;
            selfGoodsNormalFragment = null;
            selfGoodsChoiceFragment = null;
            selfGoodsSetFragment = null;
            selfPopupFragment = null;

            this.cartTimerControl();
            this.timerReset(0);

            Bf.writeLog("SelfMainActivity", "closeSelfConfirm.Fragment Close ended");

        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "closeSelfConfirm Error", ex);
        }
    }

    //全Fragment Close
    private void fragmentClear() {
        // Removes every visible fragment except the goods and menu fragments in one transaction,
        // which is not added to the back stack. Popup fragments are first asked to close
        // themselves through requesetClose.
        try {
            Bf.writeLog("SelfMainActivity", "fragmentClear.Fragment Close start");

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // getFragments returns the fragments currently added to this manager, including
            // dialogs shown through it.
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null) {
                // Iterates from the most recently added fragment down to the first.
                for (int i = fragments.size() - 1; i >= 0; i--) {
                    Fragment fragment = fragments.get(i);
                    if (fragment != null) {
                        // The goods and menu fragments are always kept, so the base screen
                        // survives.
                        if (fragment instanceof SelfGoodsFragment) continue;
                        if (fragment instanceof SelfMenuFragment_Top) continue;
                        // A popup gets requesetClose even when it is not visible.
                        if (fragment instanceof SelfPopupFragment) {
                            SelfPopupFragment pFragment = (SelfPopupFragment) fragment;
                            pFragment.requesetClose();
                        }

                        // Only visible fragments are removed; hidden ones stay in the manager.
                        if (fragment.isVisible()) {
                            Bf.writeLog("SelfMainActivity", "Fragment remove.name=" + fragment.getClass().getName());

                            fragmentTransaction.remove(fragment);
                        }
                    }
                }
            }
            // The commit runs even when nothing was removed.
            fragmentTransaction.commit();
            Bf.writeLog("SelfMainActivity", "fragmentClear.Fragment Close ended");

        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "fragment Close Error", ex);
        }
    }

    //messageBox表示終了
    //注）動的にFragment実装を行っているのでFragmentのcloseはdetach無し
    public void closePopup(int requestCode, SelfPopupFragment.USERACTION _userAction, Object value) {
        // Handles a popup answer by requestCode. 21 removes the cart line in value on YES; 22 and
        // 23 send a staff or payment call on YES and keep the popup open for the result, closing
        // it otherwise; 99 clears all overlays and redraws the cart. cartTimerControl runs at
        // entry and again in finally, including after the early returns.
        try {
            Bf.writeLog("SelfMainActivity", "closePopup.mode=" + requestCode);
            // Re-arms the timer before any branch runs, so the idle wait restarts even if a branch
            // throws.
            cartTimerControl();
            // Code 21 is the deletion confirmation opened by goodsDeleteSelect.
            if (requestCode == 21) {
                if (_userAction == SelfPopupFragment.USERACTION.YES) {
                    // value holds the Integer that goodsDeleteSelect boxed.
                    int position = (int) value;
                    Global.G_Order.remove(position);
                    if (selfConfirmFragment != null) {
                        // When the cart becomes empty the confirm screen is closed (if the popup
                        // is visible) and dropped; otherwise it redraws with the remaining lines.
                        if (Global.G_Order.getCount() == 0) {
                            // The confirm screen is asked to close only while the popup is
                            // visible; the reference is dropped either way.
                            if (this.selfPopupFragment.isVisible()) {
                                selfConfirmFragment.requesetClose();
                            }
                            selfConfirmFragment = null;
                            cartDisplay();
                        } else {
                            selfConfirmFragment.display();
                        }
                    }
                    if (selfGoodsFragment != null) {
                        selfGoodsFragment.updateLimitCount();
                    }
                    // An emptied cart also resets the guidance to message 8001.
                    if (Global.G_Order.getCount() == 0) {
                        SelfMarqueeView tvMessage = findViewById(R.id.tvMessage);
                        if (tvMessage != null) {
                            tvMessage.restart(Global.Self.Lang.getLanguage(8001), Bf.getColorToARGB(Global.Self.Setting.GaidanceColor));
                        }
                    }
                }
            }
            // Code 22 is the staff call from handleTheCall.
            if (requestCode == 22) {
                if (_userAction == SelfPopupFragment.USERACTION.YES) {
                    //呼び出し処理
                    if (this.selfPopupFragment != null) {
                        if (this.selfPopupFragment.isVisible()) {
                            // The popup stays open and is redrawn with mode 1 while requestCall
                            // runs; the call's response shows its outcome in this same popup.
                            this.selfPopupFragment.display(1, "", "");
                        }
                    }
                    // Mode 1 sends call flag 1; the return skips the popup close below.
                    requestCall(1);
                    return;
                } else {
                    // A NO or other answer closes the popup and drops the reference.
                    if (this.selfPopupFragment != null) {
                        if (this.selfPopupFragment.isVisible()) {
                            this.selfPopupFragment.requesetClose();
                        }
                        this.selfPopupFragment = null;
                    }
                    return;
                }
            }
            // Code 23 is the payment call from handleTheCheck with an empty cart.
            if (requestCode == 23) {
                if (_userAction == SelfPopupFragment.USERACTION.YES) {
                    //呼び出し処理
                    if (this.selfPopupFragment != null) {
                        if (this.selfPopupFragment.isVisible()) {
                            this.selfPopupFragment.display(1, "", "");
                        }
                    }
                    // Mode 11 sends call flag 11.
                    requestCall(11);
                    return;
                } else {
                    if (this.selfPopupFragment != null) {
                        if (this.selfPopupFragment.isVisible()) {
                            this.selfPopupFragment.requesetClose();
                        }
                        this.selfPopupFragment = null;
                    }
                }
            }

            // Code 21, code 99 and any other code reach here and close the popup.
            if (this.selfPopupFragment != null) {
                if (this.selfPopupFragment.isVisible()) {
                    this.selfPopupFragment.requesetClose();
                }
                this.selfPopupFragment = null;
            }

            // Code 99 also clears every overlay and redraws the cart.
            if (requestCode == 99) {
                fragmentClear();
                // メニューに戻す
                cartDisplay();
            }

            Bf.writeLog("SelfMainActivity", "closePopup.Fragment Close ended");

        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "closePopup Error", ex);
        } finally {
            // Runs on every exit, so the cart timer matches the cart after any answer.
            cartTimerControl();

        }
    }

    //メッセージボックス
    public void messageBox(int sound, String message, String statusMessage, Object value) {
        // Shows a popup with the given mode, message, status text and value after the touch sound,
        // and closes it after 7 s if it is still visible, then re-arms the cart timer. The first
        // parameter is the popup mode passed to newInstance, not a sound mode.
        try {

            FragmentContainerView container = (FragmentContainerView) findViewById(R.id.container);
            if (container != null) {
                //音を鳴らす
                sound(0);

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.addToBackStack(null);

                // The container is tagged SelfGoodsNormalFragment here; the tag does not change
                // which fragment is added.
                container.setTag("SelfGoodsNormalFragment");
                container.setVisibility(View.VISIBLE);
                container.bringToFront();


                // The new popup replaces whatever the shared field held.
                selfPopupFragment = SelfPopupFragment.newInstance(sound, message, statusMessage, value);

                fragmentTransaction.add(R.id.container, selfPopupFragment, "SelfPopupFragment");
                Bf.writeLog("SelfMainActivity", "create SelfPopupFragment");

                fragmentTransaction.commit();

                //Handler により 一定時間後にcloseする
                Handler handler = new Handler();
                // The 7-second close reads the shared field, so it acts on whichever popup is
                // current then, and cartTimerControl runs only when it closes one.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //Popup Fragment が表示 されていた場合 close する
                        if (selfPopupFragment != null) {
                            if (selfPopupFragment.isVisible()) {
                                Bf.writeLog("SelfMainActivity", "messageBox.closed SelfPopupFragment");
                                selfPopupFragment.requesetClose();
                                selfPopupFragment = null;
                                cartTimerControl();
                            }
                        }
                    }
                }, 7000);

            }
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "messageBox Error", ex);
        }
    }



    // サイレントモード対応
    public void soundOff( ) {
        // When SoundTouch is above 0, system click sounds are turned off on the five bottom
        // buttons and their captions; sound(0) plays the app's touch sample only when SoundTouch
        // is exactly 1.
        if ( Global.Self.Setting.SoundTouch > 0 ) {
            Bf.writeLog("SelfMainActivity", "soundOff.System Touch Sound Off");
            Button btLang = findViewById(R.id.buttonLang);
            Button btCall = findViewById(R.id.buttonCall);
            Button btCheck = findViewById(R.id.buttonCheck);
            Button btHistory = findViewById(R.id.buttonHistory);
            Button btSend = findViewById(R.id.buttonSend);
            btLang.setSoundEffectsEnabled(false);
            btCall.setSoundEffectsEnabled(false);
            btCheck.setSoundEffectsEnabled(false);
            btHistory.setSoundEffectsEnabled(false);
            btSend.setSoundEffectsEnabled(false);
            TextView textView;
            textView = findViewById(R.id.tvCallText);
            if ( textView != null ) textView.setSoundEffectsEnabled(false);
            textView = findViewById(R.id.tvCheckText);
            if ( textView != null ) textView.setSoundEffectsEnabled(false);
            textView = findViewById(R.id.tvHistoryText);
            if ( textView != null ) textView.setSoundEffectsEnabled(false);
            textView = findViewById(R.id.tvLangText);
            if ( textView != null ) textView.setSoundEffectsEnabled(false);
        }
    }


    public void updateSelfConfirm() {
        try {
            Bf.writeLog("SelfMainActivity", "updateSelfConfirm");

            FragmentContainerView container = (FragmentContainerView) findViewById(R.id.container);
            if (container != null) {
                // Starts sending the cart: a popup with mode 1 and message 8181 opens, then
                // requestOrderEntry sends the order and its callback updates this same popup with
                // the result.
                container.setTag("SelfPopupFragment");
                container.setVisibility(View.VISIBLE);
                container.bringToFront();

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.addToBackStack(null);

                String message = Global.Self.Lang.getLanguage(8181);
                // The popup must exist before requestOrderEntry runs, because the send and failure
                // paths call display on selfPopupFragment.
                selfPopupFragment = SelfPopupFragment.newInstance(1, message, "", null);

                fragmentTransaction.add(R.id.container, selfPopupFragment, "SelfPopupFragment");
                Bf.writeLog("SelfMainActivity", "create SelfPopupFragment");

                fragmentTransaction.commit();

                // The request is sent right after the commit, without waiting for the popup to
                // appear.
                requestOrderEntry();

            }

        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "updateSelfConfirm Error", ex);
        }
    }

    //注文データの保存
    public void saveOrderData(int position, OrderList.OrderInfo _order, String update, boolean delete) {
        try {

            Bf.writeLog("SelfMainActivity", "saveOrderData.position=" + position + ".name=" + _order.iGoods.GoodsName + ".count=" + _order.Count + ".tag=" + update + ".Function=" + _order.Function + ".delete=" + delete);

            // Adds or replaces a cart line, or deletes one, then refreshes limit counts, any
            // visible confirm or order list, the cart display and guidance, and re-arms the cart
            // timer.
            if ( delete == false ) {
                boolean newFlag = true;
                //今回追加されたオーダー商品が、既に登録されている商品と重複しているかの確認処理
                for (int i = 0; i < Global.G_Order.getCount(); i++) {
                    OrderList.OrderInfo updateItem = Global.G_Order.getItem(i);
                    if ( _order.Function == 5 ) {
                        //お任せセットの場合はPage商品番号部で比較
                        if ( updateItem.iGoods.Goods == _order.iGoods.Goods && updateItem.Page == _order.Page ) {
                            Global.G_Order.update(i, _order);
                            newFlag = false;
                            break;
                        }
                    } else {
                        // Only the first matching line is replaced, then the search stops.
                        if ( updateItem.iGoods.Goods == _order.iGoods.Goods ) {
                            Global.G_Order.update(i, _order);
                            newFlag = false;
                            break;
                        }
                    }
                }
                // With no match the order is appended at the end of the cart.
                if ( newFlag ) {
                    //注文商品リストに追加する
                    Global.G_Order.add(_order);
                }
            } else {
                // Deletion is by position; when the cart becomes empty and the position is not
                // negative, a visible confirm screen closes.
                Global.G_Order.remove(position);
                if (Global.G_Order.getCount() == 0) {
                    // スライドを消す
                    if( this.selfConfirmFragment != null && this.selfConfirmFragment.isVisible() && position >= 0 ) {
                        this.selfConfirmFragment.requesetClose();
                        this.selfConfirmFragment = null;
                    }
                }
            }

            //制限商品数の再表示
            if ( selfGoodsFragment != null )
                selfGoodsFragment.updateLimitCount();

            // fdisp records whether a visible list was redrawn; if one was, cartDisplay is
            // skipped, though _displayCart is still set for the next call.
            boolean fdisp = false;
            //self ConfirmListFragmentの再表示
            if ( this.selfConfirmFragment != null ) {
                Bf.writeLog("SelfMainActivity", "selfConfirmFragment 再表示");
                if ( this.selfConfirmFragment.isVisible() ) {
                    selfConfirmFragment.display();
                    fdisp = true;
                }
            }

            // OrderListFragmentの再表示
            if ( selfOrderListFragment != null ) {
                Bf.writeLog("SelfMainActivity", "selfOrderListFragment 再表示");
                if ( selfOrderListFragment.isVisible() ) {
                    selfOrderListFragment.displayUpdate();
                    fdisp = true;
                }
            }

            // オーダーの受付
            // Cartの状態表示・更新
            _displayCart = true;
            // cartDisplay runs only when neither list was redrawn, showing the strip because
            // _displayCart was just set.
            if ( fdisp == false ) {
                this.cartDisplay();
            }

            // 選んでください文言
            setGaidance();
            cartTimerControl();

        } catch ( Exception ex ) {
            Bf.writeLog("SelfMainActivity", "saveOrderData Error", ex);
        }
    }

    //注文送信
    private void requestOrderEntry() {
        try {
            Bf.writeLog("SelfMainActivity", "requestOrderEntry Invoice.No=" + Global.G_IHead.OrderNo);

            new ApiFormat();
            ApiFormat.OrderEntryRequest req = new ApiFormat.OrderEntryRequest();
            // Mode 2 sends to the existing order; an OrderNo of 0 switches to mode 1, a new order.
            req.Mode = 2; //2:送信
            req.OrderNo = Global.G_IHead.OrderNo;
            // The table number is sent as text after a numero sign, so table 12 becomes №12.
            req.TableNo = "№" + String.valueOf(Global.Self.TableNo);
            req.Floor = Global.Self.Floor;
            req.User = 9997;
            req.Filler1 = Global.G_IHead.Minor;

            // 送信前の処理
            if ( Global.G_IHead.OrderNo == 0 ) {
                // A new order also sends the guest counts and customer fields copied below from
                // the head.
                req.Mode = 1;  // 1:新規
            }

            req.AdultM = Global.G_IHead.ComingAdultM;
            req.AdultW = Global.G_IHead.ComingAdultW;
            req.ChildM = Global.G_IHead.ComingChildM;
            req.ChildW = Global.G_IHead.ComingChildW;
            req.ComingUser = Global.G_IHead.ComingUser;
            req.ReserveNo = Global.G_IHead.ReserveNo;
            req.CustNo = Global.G_IHead.CustNo;
            req.CustName = Global.G_IHead.CustName;
            req.Weather = Global.G_IHead.Weather;
            req.Temp = Global.G_IHead.Temp;

            req.Age = Global.G_IHead.Age;
            req.Client = Global.G_IHead.Client;
            req.LimitCount = Global.G_IHead.LimitCount;

            req.Filler1 = Global.G_IHead.Minor;


            // Each cart line gets a fresh OrderRetail inside the loop; this first instance is
            // replaced there.
            ApiFormat.OrderEntryRequest.OrderRetail retail = req.new OrderRetail();

            // request生成
            for (int i = 0; i < Global.G_Order.getCount(); i++) {
                OrderList.OrderInfo work = Global.G_Order.getItem(i);
                Bf.writeLog("SelfMainActivity", "Goods=" + work.Goods + ".Name=" + work.iGoods.GoodsName + ".Count=" + work.Count + ".Function=" + work.Function);

                // Lines with Count 0 are left out of the request.
                if ( work.Count == 0 ) continue;

                retail = req.new OrderRetail();
                retail.Function = work.Function;
                retail.Goods = work.Goods;
                retail.GoodsName = work.GoodsName;
                retail.Count = work.Count;
                retail.Zeinuki = work.Zeinuki;
                retail.Zeikomi = work.Zeikomi;
                retail.TotalZeinuki = work.TotalZeinuki;
                retail.TotalZeikomi = work.TotalZeikomi;
                retail.Request1Count = work.request1;
                retail.Request2Count = work.request2;
                retail.Request3Count = work.request3;
                retail.Request4Count = work.request4;
                retail.Request5Count = work.request5;
                retail.Request6Count = work.request6;
                retail.Request7Count = work.request7;
                retail.Request8Count = work.request8;
                retail.ImageFileName = work.imageFile;
                retail.OyaGoods = work.ParentGoods;
                retail.OyaGGroup = work.ParentGGroup;

                // A parent equal to the line's own goods is cleared to 0, so a line is not sent as
                // its own parent.
                if ( retail.OyaGoods != 0 ) {
                    if ( retail.OyaGoods == work.Goods ) {
                        retail.OyaGoods = 0;
                        retail.OyaGGroup = 0;
                    }
                }

                // リクエスト選択の場合、注文件数はリクエスト件数の合計
                if ( work.Function == 2 ) {
                    Bf.writeLog("SelfMainActivity", "\n\nリクエスト選択.注文件数unmatch.goods=" + work.GoodsName + "work.Count=" + work.Count + "\n\n");
                    // Function 2 sends the sum of the eight request counts as its count, so
                    // request counts 2, 1 and 0 on the rest give 3.
                    retail.Count = work.request1 + work.request2 + work.request3 + work.request4 + work.request5 + work.request6 + work.request7 + work.request8;
                }
                // Function 5 lines are sent with No2 and No3 at 0 and a count of 1, whatever the
                // cart count.
                if ( work.Function == 5 ) {
                    retail.No2 = 0;
                    retail.No3 = 0;
                    retail.Count = 1;
                    retail.clone();
                }
                // The parent row is added before its children, so children follow it in Retail.
                req.Retail.add(retail);

                //CustomSet,AutoSetの場合
                if ( work.Function == 4 || work.Function == 5) {
                    //ChildOrder を展開
                    int no2 = 0;
                    int no3 = 0;
                    for ( int j = 0; j < work.ChildOrder.size(); j++ ) {
                        OrderList.OrderInfo cOrder = work.ChildOrder.get(j);
                        if ( cOrder.Count == 0 ) continue;
                        ApiFormat.OrderEntryRequest.OrderRetail cretail = req.new OrderRetail();
                        // Children get No2 0 and No3 numbered 1, 2 and so on, skipping zero-count
                        // children; their parent is the line's goods and group. Example: children
                        // A (1), B (0), C (2) are sent as No3 1 and 2.
                        no3 += 1;
                        cretail.Function = work.Function;
                        cretail.No2 = no2;
                        cretail.No3 = no3;
                        cretail.Goods = cOrder.Goods;
                        cretail.GoodsName = cOrder.GoodsName;
                        cretail.Count = cOrder.Count;
                        cretail.Zeinuki = cOrder.Zeinuki;
                        cretail.Zeikomi = cOrder.Zeikomi;
                        cretail.TotalZeinuki = cOrder.TotalZeinuki;
                        cretail.TotalZeikomi = cOrder.TotalZeikomi;
                        cretail.Request1Count = cOrder.request1;
                        cretail.Request2Count = cOrder.request2;
                        cretail.Request3Count = cOrder.request3;
                        cretail.Request4Count = cOrder.request4;
                        cretail.Request5Count = cOrder.request5;
                        cretail.Request6Count = cOrder.request6;
                        cretail.Request7Count = cOrder.request7;
                        cretail.Request8Count = cOrder.request8;
                        // Children always point to the line's own goods as parent, not to the
                        // line's stored parent.
                        cretail.OyaGoods = work.iGoods.Goods;
                        cretail.OyaGGroup = work.iGoods.GGroup;
                        cretail.Attr = cOrder.attr;
                        cretail.SeqNo = cOrder.seqNo;
                        cretail.ImageFileName = cOrder.imageFile;
                        req.Retail.add(cretail);

                    }
                }
            }

            // RetailCount includes the expanded children, so one set with two children gives 3.
            req.RetailCount = req.Retail.size();
            Bf.writeLog("SelfMainActivity", "req.Count=" + req.RetailCount + ".size=" + req.Retail.size());

            // With G_LogOutput 1 every row built is passed to Bf.writeLog before sending.
            if ( Global.G_LogOutput == 1 ){
                for ( int i = 0; i < req.Retail.size(); i++ ) {
                    ApiFormat.OrderEntryRequest.OrderRetail r = req.Retail.get(i);
                    Bf.writeLog("SelfMainActivity", "requestOrderEntry.Send.No2=" + r.No2 + ".No3=" + r.No3 + ".Goods=" + r.Goods + ".GoodsName=" + r.GoodsName + ".Count=" + r.Count + ".OyaGoods=" + r.OyaGoods + ".OyaGGroup=" + r.OyaGGroup);
                }
            }

            // request送信
            String request = req.toText();
            // The host comes from getHostIPAddress and the body is the request's text form, posted
            // as UTF-8 plain text.
            String url = "http://" + _global.getHostIPAddress() + ":1129/X?id=OrderEntry";

            Bf.writeLog("SelfMainActivity", "url=" + url + ".request=" + request);

            //OkHttpClient初期化
            if ( _global.okHttpClientInitialize() == false ) {
                // If the shared client cannot be prepared, the error is shown in the popup opened
                // by updateSelfConfirm and nothing is sent.
                selfPopupFragment.display(99, "", "HttpClient Initialize Error");
                return;
            }
            //リクエストビルド
            Request _request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(request, MediaType.get("text/plain; charset=utf-8")))
                    .build();

            //キューに入れて、非同期で実行、callbackで結果を処理
            _global.okHttpClient.newCall(_request).enqueue(new Callback() {
                //Fail時
                @Override
                public void onFailure(Call call, IOException e) {
                    // Runs on an OkHttp thread; requestFail moves the popup error and offline
                    // message to the UI thread with mode 99.
                    Global.OnlineStatus = Global.ONLINESTATUS.OFFLINE;
                    requestFail(99, "サーバーとの通信でエラーが発生しました", "OrderEntry HttpConnection onFailure");
                }

                //返答があった場合、結果を処理する
                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // The body is read on the OkHttp thread; parsing and all UI work are posted to
                    // the main thread.
                    final String res = response.body().string();


                    // メインスレッドを呼んで実行
                    runOnUiThread(new Runnable() {

                        public void run() {

                            // Any response counts as online, whatever its status.
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;
                            ApiFormat _api = new ApiFormat();
                            ApiFormat.OrderEntryResponse re = _api.new OrderEntryResponse();
                            re.toFields(res);
                            Bf.writeLog("SelfMainActivity", "requestOrderEntry.response OrderNo=" + re.iHead.OrderNo + ".Status=" + re.Status + ".Message=" + re.Message);

                            // Status 0 means the order was accepted: chime, empty cart, record
                            // last order time, show the result, then refresh invoice and stock.
                            if (re.Status == 0) {
                                sound(1); //送信成功

                                // initialize empties the cart before cartDisplay redraws, so the
                                // indicators show an empty cart.
                                initialize();  // 初期化処理

                                // Any sent row whose parent group is 7 stores Bf.getSystemDate and
                                // Bf.getSystemTime as the last order date and time.
                                for(int i=0; i < req.Retail.size(); i++ ) {
                                    ApiFormat.OrderEntryRequest.OrderRetail retail = req.Retail.get(i);
                                    if ( retail.OyaGGroup == 7 ) {
                                        Global.Self.LastOrderDate = Bf.getSystemDate();     // 最終オーダー時間
                                        Global.Self.LastOrderTime = Bf.getSystemTime();
                                    }
                                }

                                // Cart更新
                                cartDisplay();

                                //メッセージ送信成功のmessageBox
                                if (selfPopupFragment != null) {
                                    // display(11, ...) turns the sending popup into the result; 4
                                    // s later it and the confirm screen close if still visible.
                                    selfPopupFragment.display(11, "", "");
                                }

                                //Handler により 一定時間後にcloseする
                                Handler handler = new Handler();
                                // The 4-second close checks both fields when it runs and drops
                                // each reference it closes.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        //Popup Fragment が表示 されていた場合 close する
                                        if (selfPopupFragment != null) {
                                            if (selfPopupFragment.isVisible()) {
                                                Bf.writeLog("SelfMainActivity", "closed SelfPopupFragment");
                                                selfPopupFragment.requesetClose();
                                                selfPopupFragment = null;
                                            }
                                        }

                                        // Confirm も表示されていたら close
                                        if (selfConfirmFragment != null) {
                                            if (selfConfirmFragment.isVisible()) {
                                                Bf.writeLog("SelfMainActivity", "closed SelfConfirmFragment");
                                                selfConfirmFragment.requesetClose();
                                                selfConfirmFragment = null;
                                            }
                                        }
                                    }
                                }, 4000);

                                // オーダーを受けたのでテーブルのステータス問い合わせて表示変更
                                requestInvoice(4, Global.G_IHead.OrderNo);

                                // 商品ステータス(在庫数)の問い合わせ
                                requestGoodsStatus(0, null);
                            } else {
                                // A nonzero status shows its message and status in the popup when
                                // one is held.
                                if ( selfPopupFragment != null ) {
                                    selfPopupFragment.display(99, re.Message, "( Status=" + re.Status + " )");
                                    // For statuses 1, 2, 3, 9, 98, 99 and 999 the cart is also
                                    // cleared and invoice and stock refreshed; other nonzero
                                    // statuses keep the cart lines.
                                    if(re.Status ==1 || re.Status ==2 || re.Status ==3 || re.Status ==9 || re.Status ==99 || re.Status ==98 || re.Status ==999)
                                    {
                                        initialize();  // 初期化処理
                                        requestInvoice(4, Global.G_IHead.OrderNo);  // テーブルのステータス
                                        requestGoodsStatus(0, null);
                                    }
                                }
                                // The cart indicators redraw after any failure.
                                cartDisplay();
                            }


                            // Re-arms or disarms the cart timer from the cart state after either
                            // outcome.
                            cartTimerControl();

                            return;
                        }

                    });
                }
            });

        } catch ( Exception ex ) {
            Bf.writeLog("SelfMainActivity", "requestOrderEntry Error", ex);
        }

    }

    /**
     * Refreshes the stock fields of the loaded goods from LGoods, then draws the goods list for
     * function 0 or the time menu for function 1, and shows the scroll strip when the draw call
     * returns true and no popup is visible. With no goods loaded it draws at once without a
     * request.
     */
    private void requestGoodsStatus(int function, ArrayList<SelfMenuInfo> menu)
    {
        try
        {
            Bf.writeLog("SelfMainActivity", "requestGoodsStatus");
            // The goods count decides whether a request is needed at all.
            int line = Global.G_IGoods.size();
            if ( line == 0 )
            {
                //
                // 商品が無ければ問い合わせずに表示
                //
                Bf.writeLog("SelfMainActivity", "requestGoodsStatus.skip.(Global.G_IGoods.size()=0");
                // scrollDisplay is whatever the fragment's draw call returns and is passed on to
                // displayScrollGaidance.
                boolean scrollDisplay;
                if ( function == 0 )
                {
                    scrollDisplay = selfGoodsFragment.displayGoodsList();
                }
                else
                {
                    scrollDisplay = selfGoodsFragment.displayTimeMenu(menu);
                }
                // The strip is not touched while a popup is visible.
                if ( selfPopupFragment == null || selfPopupFragment.isVisible() == false )
                {
                    displayScrollGaidance(scrollDisplay);
                }
                displayProgress(false);
                return;
            }
            // The bar shows only when a request will be sent, and every exit below hides it again.
            displayProgress(true);

            //
            // 商品コードの In 句を作成
            //
            String sql = "";
            boolean find = false;
            // Builds the IN list from the goods codes: goods 101, 205 and 307 give In (101, 205,
            // 307) once the closing parenthesis is added.
            for ( int i = 0 ; i < line ; i++ )
            {
                DBTable.IGoods iGoods = Global.G_IGoods.get(i);
                if ( sql.equals("") )
                {
                    sql += "In (";
                }
                else
                {
                    sql += ", ";
                }
                sql += iGoods.Goods;
                find = true;
            }
            // find is set on the first loop pass, and the loop runs because line is above 0 here.
            if ( find == false )
            {
                Bf.writeLog("SelfMainActivity", "requestGoodsStatus.skip.(Goods Umnatch");
                return;
            }
            // The closing parenthesis completes the list for the WHERE clause.
            String sql1 = sql + ")";

            ApiFormat req = new ApiFormat();
            ApiFormat.TextDownloadRequest req2 = req.new TextDownloadRequest();
            req2.IPAddress = Global.G_MyIPAddress;
            // Query1 returns goods code, status, limit and current count, and the response parser
            // reads these as tab-separated fields 0 to 3.
            req2.Query1 = "Select LGoods.Goods, LGoods.GStatus, LGoods.LimitCount, LGoods.NowCount From LGoods";
            req2.Query1 += " Where LGoods.Company=" + Global.Company;
            req2.Query1 += " And (LGoods.Goods " + sql1 + ")";

            String qs = req2.toText();
            String url = "http://" + _global.getHostIPAddress() + ":1129/X?id=TextDownload";
            Bf.writeLog("SelfMainActivity", "url=" + url + ".request=" + qs);
            // Without a usable client, the offline string goes to Bf.snackbar, the bar hides, and
            // nothing is drawn.
            if ( _global.okHttpClientInitialize() == false )
            {
                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                displayProgress(false);
                return;
            }

            Request request = new Request.Builder().url(url).post(RequestBody.create(qs, MediaType.get("text/plain; charset=utf-8"))).build();
            // The call is asynchronous; the method returns before any drawing, and the callback
            // does the draw on the UI thread.
            _global.okHttpClient.newCall(request).enqueue(new Callback()
            {
                @Override
                public void onFailure(Call call, IOException e)
                {
                    // Failure mode 1 shows only the offline message; the goods list is not drawn.
                    requestFail(1, "requestGoodsStatus onFailure", "");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException
                {
                    // The body is read on the OkHttp thread before switching to the UI thread.
                    final String res = response.body().string();

                    SelfMainActivity.this.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Any response counts as online, whatever its status.
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;
                            ApiFormat.TextDownloadResponse responseBase = (new ApiFormat()).new TextDownloadResponse();
                            responseBase.toFields(res);
                            Bf.writeLog("SelfMainActivity", "requestGoodsStatus.response status=" + responseBase.Status + ".message=" + responseBase.Message);
                            // Status 0 copies the returned stock values into G_IGoods; any other
                            // status passes the server message to Bf.snackbar.
                            if ( responseBase.Status == 0 )
                            {
                                //
                                // 商品状況を商品マスタに反映
                                //
                                int rcount = responseBase.QueryArray.get(0).Line.length;
                                // Each returned row updates every loaded goods entry with the same
                                // code; codes not loaded are ignored.
                                for ( int i = 0 ; i < rcount ; i++ )
                                {
                                    String[] field = responseBase.QueryArray.get(0).Line[i].split("\t");
                                    int goods = Bf.toInt32(field[0]);
                                    int gStatus = Bf.toInt32(field[1]);
                                    int limitCount = Bf.toInt32(field[2]);
                                    int nowCount = Bf.toInt32(field[3]);
                                    // The inner loop does not stop at the first match, so
                                    // duplicate entries for one code all get the values.
                                    for ( int ii = 0 ; ii < Global.G_IGoods.size() ; ii++ )
                                    {
                                        DBTable.IGoods iGoods = Global.G_IGoods.get(ii);
                                        if ( goods == iGoods.Goods )
                                        {
                                            iGoods.GStatus = gStatus;
                                            iGoods.LimitCount = limitCount;
                                            iGoods.NowCount = nowCount;
                                            Global.G_IGoods.set(ii, iGoods);
                                        }
                                    }
                                }
                            }
                            else
                            {
                                // On a nonzero status the stock fields keep their earlier values.
                                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", responseBase.Message);
                            }
                            // Drawing happens after either status, with the current container size
                            // passed first.
                            FragmentContainerView containerGoods = findViewById(R.id.containerGoods);
                            int goodsWidth = containerGoods.getWidth();
                            int goodsHeight = containerGoods.getHeight();
                            selfGoodsFragment.notifiLayoutSize(goodsWidth, goodsHeight);
                            boolean scrollDisplay;
                            if ( function == 0 )
                            {
                                scrollDisplay = selfGoodsFragment.displayGoodsList();
                            }
                            else
                            {
                                scrollDisplay = selfGoodsFragment.displayTimeMenu(menu);
                            }
                            // Same popup rule as the no-goods path.
                            if ( selfPopupFragment == null || selfPopupFragment.isVisible() == false )
                            {
                                displayScrollGaidance(scrollDisplay);
                            }
                            // The idle counts restart after the draw, so the saver and dimming
                            // waits start from this redraw.
                            timerReset(0);
                            displayProgress(false);
                        }
                    });
                }
            });
        }
        catch (Exception e2)
        {
            // An exception before sending hides the bar and passes the error to Bf.writeLog;
            // nothing is drawn.
            displayProgress(false);
            Bf.writeLog("SelfMainActivity", "requestGoodsStatus Error", e2);
        }
    }

    /**
     * Downloads an order's head, details, goods status and menu rows in one TextDownload request,
     * then rebuilds G_IHead, G_IDetail, G_IGMenu, goodsStatus and GoodsTimeLimit. Callers use mode
     * 1 after a new or moved order, 2 to check time-limited goods, 3 for the history screen and 4
     * for a quiet refresh.
     */
    private void requestInvoice(int mode, int invoice)
    {
        try
        {
            Bf.writeLog("SelfMainActivity", "requestInvoice.InvoiceNo=" + invoice + ".mode=" + mode);
            // Modes 2 and 4 run without the progress bar; modes 1 and 3 show it.
            if (mode != 4 && mode != 2 )
            {
                displayProgress(true);
            }

            String qs = "";
            ApiFormat req = new ApiFormat();
            ApiFormat.TextDownloadRequest req2 = req.new TextDownloadRequest();
            req2.IPAddress = Global.G_MyIPAddress;

            //
            // 伝票ヘッダ取得
            //
            {
                // The four queries go in one request; the response's QueryArray entries 0 to 3
                // hold their results in the same order.
                req2.Query1 = "Select * From iOrderHead";
                req2.Query1 += " Where Company=" + Global.Company;
                req2.Query1 += " And Shop=" + Global.Shop;
                req2.Query1 += " And OrderNo=" + invoice;

                //
                // 伝票明細取得
                //
                req2.Query2 = "Select * From iOrderDetail";
                req2.Query2 += " Where Company=" + Global.Company;
                req2.Query2 += " And Shop=" + Global.Shop;
                req2.Query2 += " And OrderNo=" + invoice;
                // Mode 2 fetches only GGroup 7 details; other modes fetch rows with Recid 0. Both
                // are ordered by OrderNo2, then OrderNo3.
                if ( mode == 2 )
                {
                    //
                    // グループ7のみ
                    //
                    req2.Query2 += " And GGroup=7";
                }
                else
                {
                    // レコードＩＤ＝０のみ
                    req2.Query2 += " And Recid=0";
                }
                req2.Query2 += " Order By OrderNo2, OrderNo3";

                //
                // 商品状況取得
                //
                req2.Query3 = "SELECT IOrderDetail.DGoods, Sum(IOrderDetail.DCount), Max(LGoods.GStatus), Max(LGoods.LimitCount), Max(LGoods.NowCount) ";
                req2.Query3 += " FROM IOrderDetail, LGoods ";
                req2.Query3 += " WHERE ((IOrderDetail.COMPANY=" + Global.Company + ")";
                req2.Query3 += " AND (IOrderDetail.SHOP=" + Global.Shop + ")";
                req2.Query3 += " AND (IOrderDetail.ORDERNO=" + invoice + ")";
                req2.Query3 += " AND (IOrderDetail.RECID=0))";
                req2.Query3 += " AND IOrderDetail.DGoods = LGoods.Goods";
                req2.Query3 += " GROUP BY IOrderDetail.DGoods";
                req2.Query3 += " ORDER BY IOrderDetail.DGoods";

                //
                // 無効商品メニューを取得
                //
                req2.Query4 = "Select * From LGMenu";
                req2.Query4 += " Where LGMenu.Company=" + Global.Company;
                req2.Query4 += " And LGMenu.Shop=" + Global.Shop;
                req2.Query4 += " And LGMenu.Recid<>0";
            }

            qs = req2.toText();
            String url = "http://" + _global.getHostIPAddress() + ":1129/X?id=TextDownload";
            Bf.writeLog("SelfMainActivity", "url=" + url + ".request=" + qs);
            // Without a usable client the bar hides, the offline string goes to Bf.snackbar, and
            // nothing is sent.
            if ( _global.okHttpClientInitialize() == false )
            {
                displayProgress(false);
                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                return;
            }
            //
            // 現在の時間制限品を集計
            //
            timeGoodsCount = 0;
            for ( int i = 0 ; i < Global.G_IDetail.size() ; i++ )
            {
                DBTable.IDetail d1 = Global.G_IDetail.get(i);
                if (d1.Recid == 0 && d1.GGroup == 7)
                {
                    timeGoodsCount += d1.DGoods;
                }
            }

            Request request = new Request.Builder().url(url).post(RequestBody.create(qs, MediaType.get("text/plain; charset=utf-8"))).build();
            _global.okHttpClient.newCall(request).enqueue(new Callback()
            {
                @Override
                public void onFailure(Call call, IOException e)
                {
                    // Failure mode 2 shows only the offline message and keeps the existing head
                    // and details.
                    requestFail(2, "requestInvoice onFailure", "");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException
                {
                    final String res = response.body().string();

                    SelfMainActivity.this.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Any response counts as online, whatever its status.
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;
                            ApiFormat.TextDownloadResponse responseBase = (new ApiFormat()).new TextDownloadResponse();
                            responseBase.toFields(res);
                            Bf.writeLog("SelfMainActivity", "requestInvoice.response status=" + responseBase.Status + ".message=" + responseBase.Message);
                            if (responseBase.Status == 0)
                            {
                                //
                                // 伝票ヘッダ
                                //
                                Global.G_IHead = new DBTable().new IHead();
                                Global.G_IDetail.clear();
                                Global.G_IGMenu.clear();
                                Global.G_IReserve = new DBTable().new IReserve();
                                Global.Self.GoodsTimeLimit = false;
                                // The head comes from the first line of the first query.
                                Global.G_IHead.toFields(responseBase.QueryArray.get(0).Line[0]);
                                //
                                // 伝票詳細
                                //
                                DBTable dbt = new DBTable();
                                for ( int i = 0 ; i < responseBase.QueryArray.get(1).Line.length ; i++ )
                                {
                                    DBTable.IDetail d2 = dbt.new IDetail();
                                    d2.toFields(responseBase.QueryArray.get(1).Line[i]);
                                    // Details with no goods code or zero count are dropped; any
                                    // kept GGroup 7 row sets GoodsTimeLimit.
                                    if ( d2.DGoods == 0 || d2.DCount == 0 ) continue;
                                    if (d2.GGroup == 7)
                                    {
                                        Global.Self.GoodsTimeLimit = true;
                                    }
                                    Global.G_IDetail.add(d2);
                                }
                                Bf.writeLog("SelfMainActivity", "requestInvoice.DetailCount=" + Global.G_IDetail.size() + ".LastOrderDate=" + Global.Self.LastOrderDate + ".LastOrderTime=" + Global.Self.LastOrderTime);
                                //
                                // 商品状況
                                //
                                Global.Self.goodsStatus.clear();
                                for ( int i = 0 ; i < responseBase.QueryArray.get(2).Line.length ; i++ )
                                {
                                    String[] goods2 = responseBase.QueryArray.get(2).Line[i].split("\t");
                                    // Rows need at least five fields; shorter rows are skipped.
                                    if ( goods2.length > 4 )
                                    {
                                        SelfArea.GoodsStatus gst = Global.Self.new GoodsStatus();
                                        gst.goods = Bf.toInt32(goods2[0]);
                                        // Field 1, the summed count, is skipped; fields 2 to 4
                                        // give status, limit and current count.
                                        gst.gStatus = Bf.toInt32(goods2[2]);
                                        gst.limitCount = Bf.toInt32(goods2[3]);
                                        gst.nowCount = Bf.toInt32(goods2[4]);
                                        Global.Self.goodsStatus.add(gst);
                                        //
                                        // 伝票状況に反映
                                        //
                                        for ( int ii = 0 ; ii < Global.G_IDetail.size() ; ii++ )
                                        {
                                            // Every detail with this goods code gets the status
                                            // from the row.
                                            if ( Global.G_IDetail.get(ii).DGoods == gst.goods )
                                            {
                                                DBTable.IDetail t2 = Global.G_IDetail.get(ii);
                                                t2.GoodsStatus = gst.gStatus;
                                                Global.G_IDetail.set(ii, t2);
                                            }
                                        }
                                    }
                                }
                                //
                                // 無効商品メニュー
                                //
                                int rcount = responseBase.QueryArray.get(3).Line.length;
                                for ( int i = 0 ; i < rcount ; i++ )
                                {
                                    DBTable.IGMenu d3 = dbt.new IGMenu();
                                    String rdata = responseBase.QueryArray.get(3).Line[i];
                                    // Empty or null lines are skipped before parsing.
                                    if (rdata == null || rdata.isEmpty()) continue;
                                    d3.toFields(rdata);
                                    Global.G_IGMenu.add(d3);
                                    Bf.writeLog("SelfMainActivity", "requestInvoice.無効商品メニュー." + d3.GGroupName );
                                }

                                //
                                // 時間帯区分
                                //
                                Global.G_TimeKbn = Global.G_IHead.TimeKbn;  // 伝票ヘッダから時間帯区分をセット
                                // The head's TimeKbn selects the time-band name from shop code
                                // table 154 in the local DB.
                                DBTable.IShopcode s6 = new DBTable().new IShopcode().get(Global.Company, Global.Shop, 154, Global.G_TimeKbn);
                                Global.G_TimeName = s6.Name;

                                // When Global.G_ICompany.Filler4 is 1, loadFreeStop runs after the
                                // head and details are in place.
                                if ( Global.G_ICompany.Filler4 == 1 )
                                {
                                    //
                                    // 売り切れ登録商品をロード
                                    //
                                    Global.Self.loadFreeStop();
                                }
                                // Mode 2 checks whether the time-limited goods changed while the
                                // limit is still ahead.
                                if (mode == 2)
                                {
                                    //
                                    // 制限時間内であれば時間制限品の増減を確認
                                    //
                                    int newTimeGoodsCount = 0;
                                    int newTimeGoodsCount2 = 0;
                                    // The same date and time test as in the timer tick; past the
                                    // limit nothing is redrawn here.
                                    if ( Global.G_IHead.LimitDate > Bf.getSystemDate() || (Global.G_IHead.LimitDate == Bf.getSystemDate() && Global.G_IHead.LimitTime >= Bf.getSystemTime()) )
                                    {
                                        for (int i = 0 ; i < Global.G_IDetail.size(); i++)
                                        {
                                            DBTable.IDetail d1 = Global.G_IDetail.get(i);
                                            if (d1.Recid == 0 && d1.GGroup == 7)
                                            {
                                                newTimeGoodsCount += d1.DGoods;
                                                newTimeGoodsCount2++;
                                            }
                                        }
                                        // A changed sum redraws the visible menu. Equal sums still
                                        // redraw when the menu's time-goods count differs from the
                                        // number of group-7 rows; for example a sum of 306 from
                                        // two rows while the menu holds one time item.
                                        if (timeGoodsCount != newTimeGoodsCount)
                                        {
                                            Bf.writeLog("SelfMainActivity", "requestInvoice.時間制限品増減あり.timeGoodsCount=" + timeGoodsCount + ".newTimeGoodsCount=" + newTimeGoodsCount);
                                            if (selfMenuFragmentT != null && selfMenuFragmentT.isVisible() == true)
                                            {
                                                selfMenuFragmentT.display(true, selfGoodsFragment);
                                            }
                                        }
                                        else
                                        {
                                            // With an equal sum and the menu hidden, nothing is
                                            // redrawn.
                                            if (selfMenuFragmentT != null && selfMenuFragmentT.isVisible() == true)
                                            {
                                                ArrayList<SelfMenuInfo> timeGoods = selfMenuFragmentT.getTimeGoods();
                                                Bf.writeLog("SelfMainActivity", "requestInvoice.時間制限品チェック.timeGoods.size()=" + timeGoods.size() + ".newTimeGoodsCount2=" + newTimeGoodsCount2 );
                                                // newTimeGoodsCount2 counts group-7 rows, while the
                                                // sum compared above adds their codes.
                                                if (timeGoods.size() != newTimeGoodsCount2)
                                                {
                                                    selfMenuFragmentT.display(true, selfGoodsFragment);
                                                }
                                            }
                                            else
                                            {
                                                Bf.writeLog("SelfMainActivity", "requestInvoice.時間制限品増減なし");
                                            }
                                        }
                                    }
                                }
                                //
                                // 商品の制限数表示を更新する
                                //
                                if ( mode != 3 )
                                {
                                    // Limit counts update only when the goods fragment is visible,
                                    // and mode 3 skips this step.
                                    if ( selfGoodsFragment != null && selfGoodsFragment.isVisible() == true )
                                    {
                                        selfGoodsFragment.updateLimitCount();
                                    }
                                }
                                //
                                // 伝票リスト画面の表示
                                //
                                if (mode == 3)
                                {
                                    // Mode 3 hides the cart strip and opens the order list in the
                                    // shared container on the back stack.
                                    cartDisable();
                                    FragmentManager fragmentManager = getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.addToBackStack(null);

                                    //
                                    // 注文リスト表示
                                    //
                                    FragmentContainerView container = findViewById(R.id.container);
                                    if ( container != null )
                                    {
                                        container.setTag("SelfOrderListFragment");
                                        container.setVisibility(View.VISIBLE);
                                        container.bringToFront();
                                        selfOrderListFragment = SelfOrderListFragment.newInstance();
                                        fragmentTransaction.add(R.id.container, selfOrderListFragment, "SelfOrderListFragment");
                                        Bf.writeLog("SelfMainActivity", "create SelfOrderListFragment");

                                        fragmentTransaction.commit();
                                        // The cart timer is re-armed or disarmed from the cart
                                        // after the list opens.
                                        cartTimerControl();
                                    }
                                }
                                // The guidance is refreshed from the new head status and cart.
                                setGaidance();
                            }
                            else
                            {
                                // A nonzero status passes the server message to Bf.snackbar and
                                // keeps the existing data.
                                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", responseBase.Message);
                            }
                            // The bar is hidden directly after every response, success or not.
                            ProgressBar progressbar = findViewById(R.id.progressbar);
                            progressbar.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            });
        }
        catch (Exception e2)
        {
            // An exception before sending hides the bar and passes the error to Bf.writeLog.
            displayProgress(false);
            Bf.writeLog("SelfMainActivity", "requestInvoice Error", e2);
        }
    }

    /**
     * Sends a call to the staff: mode 1 sets Flg 1 and mode 11 sets Flg 11; any other mode leaves
     * Flg unset and passes a warning to Bf.writeLog. On status 0 the popup shows the result with
     * mode 32 or 33, the call chime plays, the popup closes after 7 s, and the cart is cleared and
     * the invoice refreshed.
     */
    private void requestCall(int mode)
    {
        try
        {
            Bf.writeLog(this.getClass().getSimpleName(), "requestCall.mode=" + mode);
            ApiFormat online = new ApiFormat();
            ApiFormat.CallUpdateRequest req = online.new CallUpdateRequest();
            req.IPAddress =  Global.G_MyIPAddress;
            req.FloorNo   =  Global.Self.Floor;
            req.TableNo   =  Global.Self.TableNo;
            req.OrderNo   =  Global.G_IHead.OrderNo;
            // The mode passed in becomes the call flag.
            if (mode == 1) req.Flg = 1; //呼出
            else if (mode == 11) req.Flg = 11; //お会計
            else Bf.writeLog(this.getClass().getSimpleName(),"W","requestCall.CallMode Logical Error.mode=" + mode);
            // The request carries the Bf date and time of the call.
            req.CallDate = Bf.getSystemDate();
            req.CallTime = Bf.getSystemTime();
            String reqText = req.toText();
            // Posted as plain text to the host from getHostIPAddress.
            String urlFull = "http://" + _global.getHostIPAddress() + ":1129/X?id=SCallUpdate";
            Bf.writeLog(this.getClass().getSimpleName(), "url=" + urlFull + ".request=" + reqText);
            if (!_global.okHttpClientInitialize())
            {
                // Without a usable client the popup shows the error and no call is sent.
                selfPopupFragment.display(99, "", "HttpClient Initialize Error");
                return;
            }
            Request request = new Request.Builder().url(urlFull)
                    .post(RequestBody.create(reqText, MediaType.get("text/plain; charset=utf-8")))
                    .build();
            _global.okHttpClient.newCall(request).enqueue(new Callback()
            {
                @Override
                public void onFailure(Call call, IOException e)
                {
                    // Failure sets offline and shows the error in the popup on the UI thread, when
                    // one is held.
                    Global.OnlineStatus = Global.ONLINESTATUS.OFFLINE;
                    runOnUiThread(() -> {
                        if (selfPopupFragment != null)
                            selfPopupFragment.display(99, "サーバーとの通信でエラーが発生しました", "OrderEntry HttpConnection onFailure");
                    });
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException
                {
                    // The body is read on the OkHttp thread, then handled on the UI thread.
                    String res = response.body().string();
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;
                            ApiFormat online = new ApiFormat();
                            ApiFormat.CallUpdateResponse response = online.new CallUpdateResponse();
                            response.toFields(res);
                            Bf.writeLog("SelfMainActivity",
                                    "requestCall.response status=" + response.Status + ".message=" + response.Message);
                            // Status 0 means the call was accepted.
                            if (response.Status == 0)
                            {
                                new Handler().postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                    }
                                }, 7000);
                                // Mode 1 uses popup mode 32 and mode 11 uses 33, each with a fixed
                                // Japanese and English message.
                                if (selfPopupFragment != null)
                                {
                                    String s;
                                    if (mode == 1) {
                                        s = "店員呼出を行いました。少々お待ちください。";
                                        selfPopupFragment.display(32, s, "I made a staff call. please wait a little bit.");
                                    }
                                    if (mode == 11) {
                                        s = "お会計呼出を行いました。少々お待ちください。";
                                        selfPopupFragment.display(33, s, "I made a staff call. please wait a little bit.");
                                    }
                                    // The call chime plays only when a popup is held.
                                    sound(2); //呼出サウンド
                                    new Handler().postDelayed(new Runnable()
                                    //7秒後に自動的にフラグメントをクローズ
                                    {
                                        @Override
                                        public void run()
                                        {
                                            if (selfPopupFragment != null && selfPopupFragment.isVisible())
                                                selfPopupFragment.requesetClose();
                                            selfPopupFragment = null;
                                        }
                                    }, 7000);
                                }
                                // After an accepted call the cart is emptied and the invoice
                                // refreshed quietly in mode 4.
                                initialize();
                                // Mode 4 does not show the progress bar.
                                requestInvoice(4, Global.G_IHead.OrderNo);
                            } else {
                                // A nonzero status shows the server error and status in the popup
                                // and keeps the cart.
                                if (selfPopupFragment != null)
                                    selfPopupFragment.display(99,"サーバーでエラーが発生しました。",
                                            "Server Error.Status=" + response.Status);
                            }
                        }
                    });
                }
            });
        } catch (Exception ex) {
            Bf.writeLog(this.getClass().getSimpleName(),"requestCall Error", ex);
        }
    }

    /**
     * Runs failure handling on the UI thread: marks offline, hides the bar, shows the popup error
     * for mode 99, and always passes the offline string to Bf.snackbar. Modes 1 and 2 therefore
     * produce only the snackbar call.
     */
    private void requestFail(int mode, String message, String systemMessage)
    {
        this.runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                Bf.writeLog("SelfMainActivity", "E",
                        "OnlineReceive.Online Failed.Message=" + message);
                Global.OnlineStatus = Global.ONLINESTATUS.OFFLINE; //オンライン失敗
                displayProgress(false);
                try
                {
                    // Mode 99 needs a held popup; an exception from a missing popup is caught
                    // here, and the snackbar call after it is then skipped.
                    if (mode == 99) selfPopupFragment.display(99, message, systemMessage);
                    Bf.snackbar(findViewById(R.id.coordinatorLayout), "E",
                            getResources().getString(R.string.offline2));
                } catch (Exception ex) {
                    Bf.writeLog("SelfMainActivity","requestFail Error",ex);
                }
            }
        });
    }

    /**
     * Clears every overlay and the cart indicators, then shows a mode 99 popup with the message
     * and system message in the shared container.
     */
    private void displayError(String message, String systemMessage)
    //重大なエラーダイアログ表示
    {
        try
        {
            FragmentContainerView container = findViewById(R.id.container);
            if (container != null) {
                // fragmentClear runs before the popup is added, so the error popup is the only
                // overlay left.
                fragmentClear();
                cartDisable();
                if (container != null) {
                    container.setTag("SelfPopupFragment");
                    container.setVisibility(View.VISIBLE);
                    container.bringToFront();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.add(R.id.container, selfPopupFragment = SelfPopupFragment.newInstance(
                            99, message, systemMessage, null),
                            "SelfPopupFragment");
                    Bf.writeLog(this.getClass().getSimpleName(), "create SelfPopupFragment");
                    fragmentTransaction.commit();
                }
            }
        } catch (Exception ex) {
            Bf.writeLog(this.getClass().getSimpleName(),"displayError Error",ex);
        }
    }

    /**
     * Walks the manager's fragments, passing each visible one's name and tag to Bf.writeLog, and
     * returns count after passing it to Bf.writeLog as well.
     */
    public int getVisibleFragment()
    {
        int count = 0;
        try
        {
            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null)
                for (Fragment fragment : fragments)
                {
                    // The if has no braces, so it covers only the Bf.writeLog call and not the
                    // count++ line below it.
                    if (fragment != null && fragment.isVisible())
                        Bf.writeLog(this.getClass().getSimpleName(), "getVisibleFragment name=" + fragment.toString() +
                            ".tag=" + fragment.getTag() + ".visible=" + fragment.isVisible());
                    count++;
                }
            Bf.writeLog(this.getClass().getSimpleName(), "getVisibleFragment count=" + count);
        } catch (Exception ex) {
            Bf.writeLog(this.getClass().getSimpleName(),"getVisibleFragment Error",ex);
        }
        return count;
    }
    /**
     * Plays one loaded sample: mode 0 the touch sound only when SoundTouch is 1, with priority 5
     * and rate argument 3; mode 1 the payment chime and mode 2 the call chime at priority 0 and
     * rate 1. No mode loops, and other modes play nothing.
     */
    public void sound(int mode)
    {
        try
        {
            Bf.writeLog(this.getClass().getSimpleName(),"sound.mode=" + mode);
            if (mode == 0){
                if (Global.Self.Setting.SoundTouch == 1){
                    // SoundTouch values other than 1 play no touch sound here, though soundOff
                    // also silences system clicks for any value above 0.
                    soundPool.play(soundTouch,1.0f,1.0f, 5, 0, 3);
                    Bf.writeLog(this.getClass().getSimpleName(),"sound.(soundTouch) sound play.");
                }
            }
            if (mode == 1){
                // The chimes play regardless of SoundTouch.
                soundPool.play(soundChaimPayment,1.0f,1.0f, 0, 0, 1);
                Bf.writeLog(this.getClass().getSimpleName(),"sound.(soundChaimPayment) sound play.");
            }
            if (mode == 2){
                soundPool.play(soundChaimCall,1.0f,1.0f, 0, 0, 1);
                Bf.writeLog(this.getClass().getSimpleName(),"sound.(soundChaimCall) sound play.");
            }
        } catch (Exception ex) {
            Bf.writeLog(this.getClass().getSimpleName(),"sound Error",ex);
        }
    }
    /**
     * Applies updates pushed by the listener service: uri Rx110 carries order events, Mx161 menu
     * and goods changes, and other uris are passed to Bf.writeLog and ignored. It runs on the main
     * thread, so it may touch views directly.
     */
    public class HttpListenerServiceReceiver extends BroadcastReceiver
    {
        /**
         * Stored by registerHandler; onReceive does not read it.
         */
        public Handler handler;
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                // The uri and message extras come from the broadcast's Bundle.
                Bundle bundle = intent.getExtras();
                // Slashes are removed and spaces trimmed, so /Rx110 becomes Rx110.
                String uri = bundle.getString("uri").replace("/","").trim();
                // An empty uri stops processing here.
                if (uri.equals(null) || uri.equals("")) {
                    Bf.writeLog("SelfMainActivity",
                            "onReceive.Uri=" + uri + ".skipped");
                    return;
                }
                String message = bundle.getString("message");
                Bf.writeLog("SelfMainActivity",
                        "onReceive.Uri=" + uri + ".Message=" + message);
                // An empty message stops processing after a Bf.writeLog call.
                if (message.equals("")) {
                    Bf.writeLog("SelfMainActivity","onReceive.message=''.skipped");
                    return;
                }
                // Rx110 carries one order event with its head and details; the cases below are
                // checked in order and each returns.
                if (uri.equals("Rx110"))
                {
                    ApiFormat online = new ApiFormat();
                    ApiFormat.Rx110 req = online.new Rx110();
                    req.toFields(message);
                    Bf.writeLog("SelfMainActivity",
                        "onReceive.Rx110.Trans=" + req.Trans +
                            ".Update=" + req.Update +
                            ".OrderNo=" + req.Head.OrderNo +
                            ".Table=" + req.Head.TableNo +
                            ".OStatus=" + req.Head.OStatus);
                    // Update 71 replaces the head, closes a visible saver and shows message 8002;
                    // it is checked before Trans and returns.
                    if (req.Update == 71)
                    {
                            //スクリーンセーバー --> メニュー表示
                            Global.G_IHead = req.Head.clone();
                            // The saver is asked to close only when visible.
                            if (selfScreenSaverFragment != null && selfScreenSaverFragment.isVisible())
                                selfScreenSaverFragment.requestClose(); //スクリーンセーバー解除
                            SelfMarqueeView tvMessage = findViewById(R.id.tvMessage);
                            if (tvMessage != null) {
                                tvMessage.restart(Global.Self.Lang.getLanguage(8002),
                                        Bf.getColorToARGB(Global.Self.Setting.GaidanceColor2));
                            }
                            return;
                    }
                    // NewOrder applies only to this floor. The guidance resets to 8001 unless the
                    // saver shows, and when this table appears in the table numbers from
                    // Bf.TableSplit, the head is taken and the invoice fetched in mode 1. Example:
                    // entries 3, 5 and 0 match table 5, and zero entries are skipped.
                    if (req.Trans.equals("NewOrder"))
                    {
                        //新規注文指示
                        //指示対象フロアチェック
                        if (Global.Self.Floor != req.Head.Floor) return; //フロア非対象なら終了
                        // The guidance reset happens for any order on this floor, before the table
                        // check.
                        if (selfScreenSaverFragment == null || selfScreenSaverFragment.isVisible() == false) {
                            SelfMarqueeView tvMessage = findViewById(R.id.tvMessage);
                            if (tvMessage != null) {
                                tvMessage.restart(Global.Self.Lang.getLanguage(8001),
                                        Bf.getColorToARGB(Global.Self.Setting.GaidanceColor));
                            }
                        }
                        // The head's TableNo string is split into table numbers by Bf.TableSplit.
                        int[] table = Bf.TableSplit(req.Head.TableNo);
                        boolean find = false;
                        for (int j = 0; j < table.length; j++) {
                            if (table[j] != 0) {
                                if (table[j] == Global.Self.TableNo){
                                    find = true;
                                    break;
                                }
                            }
                        }
                        // Only a matching table takes the new head; others leave the current order
                        // untouched.
                        if (find) {
                            //該当テーブル
                            Global.G_IHead = req.Head.clone();
                            requestInvoice(1, Global.G_IHead.OrderNo);
                        }
                        return;
                    }
                    // CompleteOrder and AllCancel: a matching order number closes this screen on
                    // any floor; otherwise an order on this floor whose table list includes this
                    // table closes it.
                    if (req.Trans.equals("CompleteOrder") ||
                            req.Trans.equals("AllCancel"))
                    {
                        //完了指示、全取消指示
                        if (Global.G_IHead.OrderNo == req.Head.OrderNo) {
                            //該当伝票番号
                            Global.G_IHead = new DBTable().new IHead();
                            requestClose();
                            return;
                        }
                        //指示対象フロアチェック
                        if (Global.Self.Floor != req.Head.Floor) return; //フロア非対象なら終了
                        //該当テーブル・フロアチェック
                        int[] table = Bf.TableSplit(req.Head.TableNo);
                        boolean find = false;
                        for (int j = 0; j < table.length; j++) {
                            if (table[j] != 0) {
                                if (table[j] == Global.Self.TableNo) {
                                    find = true;
                                    break;
                                }
                            }
                        }
                        // A table match closes with an empty head even when the order number
                        // differs.
                        if (find)
                        {
                            Global.G_IHead = new DBTable().new IHead();
                            requestClose();
                        }
                        return;
                    }
                    // AddOrder and CancelOrder act only on the current order: the head is replaced
                    // and, when a detail has GGroup 7 or GoodsTimeLimit is already true, the
                    // invoice is fetched in mode 2.
                    if (req.Trans.equals("AddOrder") ||
                            req.Trans.equals("CancelOrder"))
                    {
                        //追加指示、一部取消指示
                        //該当伝票番号チェック
                        if (req.Head.OrderNo != Global.G_IHead.OrderNo) return; //伝票番号一致しない場合：終了
                        //スクリーンセーバー --> ご注文をお待ちしています表示
                        if (selfScreenSaverFragment == null || selfScreenSaverFragment.isVisible() == false ) {
                            SelfMarqueeView tvMessage = findViewById(R.id.tvMessage);
                            if (tvMessage != null) {
                                tvMessage.restart(Global.Self.Lang.getLanguage(8001),
                                        Bf.getColorToARGB(Global.Self.Setting.GaidanceColor));
                            }
                        }
                        // The head is replaced after the guidance reset above.
                        Global.G_IHead = req.Head.clone();
                        // The loop only sets the flag; a detail list without group 7 leaves an
                        // earlier true value in place.
                        for (int i=0;i < req.Detail.length;i++){
                            if (req.Detail[i].GGroup == 7) { //時間制限品
                                Global.Self.GoodsTimeLimit = true;
                                break;
                            }
                        }
                        // Mode 2 then checks whether the time goods on the menu need a redraw.
                        if (Global.Self.GoodsTimeLimit) {
                            Bf.writeLog("SelfMainActivity", "onReceive.時間制限品あり");
                            requestInvoice(2, Global.G_IHead.OrderNo);
                        }
                        return;
                    }
                    // TableChange and AddOrder/TableChange act only when the new head's OStatus is
                    // 1 or 3: this order no longer listed at this table closes the screen; this
                    // table listed takes the head and fetches the invoice in mode 1. Other
                    // statuses only reset the guidance.
                    if (req.Trans.equals("TableChange") ||
                            req.Trans.equals("AddOrder/TableChange"))
                    {
                        //伝票位置変更指示（移動・合流）
                        //スクリーンセーバー --> ご注文をお待ちしています表示
                        if (selfScreenSaverFragment == null || selfScreenSaverFragment.isVisible() == false ) {
                            SelfMarqueeView tvMessage = findViewById(R.id.tvMessage);
                            if (tvMessage != null) {
                                tvMessage.restart(Global.Self.Lang.getLanguage(8001),
                                        Bf.getColorToARGB(Global.Self.Setting.GaidanceColor));
                            }
                        }
                        //該当テーブル・フロアチェック
                        int[] table = Bf.TableSplit(req.Head.TableNo);
                        boolean find = false;
                        for (int j = 0; j < table.length; j++) {
                            if (table[j] != 0) {
                                if (table[j] == Global.Self.TableNo) {
                                    find = true;
                                    break;
                                }
                            }
                        }
                        // OStatus values other than 1 and 3 skip both the close and the fetch.
                        if (req.Head.OStatus == 1 || req.Head.OStatus == 3) {
                            // Without a table match, only the current order is closed; other
                            // orders return.
                            if (!find)
                            {
                                //後処理：クローズ
                                if (req.Head.OrderNo != Global.G_IHead.OrderNo) return; //伝票番号一致しない場合：終了
                                Bf.writeLog("SelfMainActivity", "伝票は移動されました");
                                Global.G_IHead = new DBTable().new IHead();
                                requestClose();
                            } else {
                                // A table match takes the incoming order even when it replaces the
                                // one shown.
                                Bf.writeLog("SelfMainActivity", "伝票が入ってきました");
                                Global.G_IHead = req.Head.clone();
                                requestInvoice(1, Global.G_IHead.OrderNo);
                            }
                        }
                        return;
                    }
                    // Rx110 with any other Trans value is passed to Bf.writeLog and ignored.
                    Bf.writeLog("SelfMainActivity",
                            "onReceive.Rx110.Skip.Trans=" + req.Trans +
                                    ".OrderNo=" + req.Head.OrderNo +
                                    ".Table=" + req.Head.TableNo);
                    return;
                }
                // Mx161 carries a list of menu and goods changes; Mode 2 entries edit menu rows
                // and Mode 1 entries change goods status.
                if (uri.equals("Mx161"))
                {
                    //メニュー・商品マスター更新通知受信
                    ApiFormat online = new ApiFormat();
                    ApiFormat.Mx161 req = online.new Mx161();
                    req.toFields(message);
                    DBTable dbTable = new DBTable();
                    // With G_LogOutput 1 each entry is passed to Bf.writeLog before processing.
                    if (Global.G_LogOutput == 1) {
                        Bf.writeLog("SelfMainActivity", "Mx161.DetailCount=" + req.Count);
                        for (int i = 0; i < req.Detail.length; i++) {
                            Bf.writeLog("SelfMainActivity",
                                    "Mx161.Name=" + req.Detail[i].Name +
                                            ".Status=" + req.Detail[i].Status +
                                            ".Goods=" + req.Detail[i].Goods +
                                            ".TimeKbn=" + req.Detail[i].TimeKbn +
                                            ".GGroup1=" + req.Detail[i].GGroup1 +
                                            ".GGroup2=" + req.Detail[i].GGroup2 +
                                            ".GGroup3=" + req.Detail[i].GGroup3 +
                                            ".Time=" + req.Detail[i].OrderTimeFrom + "\uff5e" + req.Detail[i].OrderTimeTo);
                        }
                    }
                    // find is reused for both passes and set false before each.
                    boolean find;
                    boolean menuUpdate = false;
                    // Mode 2 entries toggle menu rows: a match with Status 0 removes it, a match
                    // with nonzero Status is kept, and no match with nonzero Status loads the row
                    // from the local DB and adds it with Recid set to the Status.
                    for (int i=0;i<req.Detail.length;i++)
                    {
                        // Mode 1 entries are handled in the second pass below.
                        if (req.Detail[i].Mode == 2)
                        {
                            find = false;
                            // Scanning from the end lets remove(j) run without skipping the next
                            // entry.
                            for (int j=Global.G_IGMenu.size()-1;j>=0;j--)
                            {
                                DBTable.IGMenu wGMenu = Global.G_IGMenu.get(j);
                                if (req.Detail[i].TimeKbn == wGMenu.TimeKbn &&
                                        req.Detail[i].GGroup1 == wGMenu.GGroup1 &&
                                        req.Detail[i].GGroup2 == wGMenu.GGroup2 &&
                                        req.Detail[i].GGroup3 == wGMenu.GGroup3)
                                {
                                    find = true;
                                    // Status 0 removes every matching row; the scan continues in
                                    // case more match.
                                    if (req.Detail[i].Status == 0)
                                    {
                                        Global.G_IGMenu.remove(j);
                                        Bf.writeLog("SelfMainActivity",
                                                "Mx161.Menu del." + req.Detail[i].Name);
                                        menuUpdate = true;
                                    } else
                                    {
                                        // A nonzero Status stops at the first match and leaves the
                                        // rows as they are.
                                        break;
                                    }
                                }
                            }
                            // A new row is loaded only when nothing matched and the status is
                            // nonzero.
                            if (find == false)
                                if (req.Detail[i].Status != 0) { //無効なし
                                    //登録
                                    DBTable.IGMenu iGMenu = dbTable.new IGMenu().get(
                                            req.Company, req.Shop,
                                            req.Detail[i].TimeKbn,
                                            req.Detail[i].GGroup1,
                                            req.Detail[i].GGroup2,
                                            req.Detail[i].GGroup3, 0);
                                    // Recid takes the incoming status, matching the Recid<>0 rows
                                    // that requestInvoice loads.
                                    iGMenu.Recid = req.Detail[i].Status;
                                    Global.G_IGMenu.add(iGMenu);
                                    Bf.writeLog("SelfMainActivity",
                                        "Mx161.Menu add." + req.Detail[i].Name);
                                    menuUpdate = true;
                                }
                        }
                    }
                    // The visible menu redraws only when a menu row was added or removed.
                    if (menuUpdate) {
                        //表示に反映
                        if (selfMenuFragmentT != null && selfMenuFragmentT.isVisible()) {
                            Bf.writeLog("SelfMainActivity", "Mx161.Menu refresh(selfMenuFragmentT)");
                            selfMenuFragmentT.display(true, selfGoodsFragment);
                        }
                    } else {
                        Bf.writeLog("SelfMainActivity", "Mx161.メニューの状態変更なし.skip");
                    }
                    // find now tracks whether any time-limited goods status changed.
                    find = false;
                    int addCount = 0;
                    int delCount = 0;
                    for (int i=0;i<req.Detail.length;i++)
                    {
                        // Mode 1 entries consider only time-limited details (GGroup 7).
                        if (req.Detail[i].Mode == 1) {
                            for (int j=0;j<Global.G_IDetail.size();j++) {
                                DBTable.IDetail iDetail = Global.G_IDetail.get(j);
                                // The goods fragment is told of every Mode 1 entry while visible,
                                // even when no detail matches.
                                if (req.Detail[i].Goods == iDetail.DGoods && iDetail.GGroup == 7) { //時間制限品のみ
                                    // Status 1 on a detail whose status is neither 0 nor 1 counts
                                    // as an addition.
                                    if (req.Detail[i].Status == 1 && iDetail.GoodsStatus != 0 && iDetail.GoodsStatus != 1) { //時間限定品で受注可能状態に変更 or 受注再開
                                        //時間制限品で時間帯外になった商品の状態が変更された
                                        Bf.writeLog("SelfMainActivity",
                                                "Mx161.Goods add." + req.Detail[i].Name);
                                        find = true;
                                        addCount++;
                                    } else {
                                        // A status other than 1 on a detail currently at 1 counts
                                        // as a deletion; other combinations continue without
                                        // changing the detail.
                                        if (req.Detail[i].Status != 1 && iDetail.GoodsStatus != 0 && iDetail.GoodsStatus == 1) { //受注可能の商品が受注停止に変更された
                                            Bf.writeLog("SelfMainActivity",
                                                    "Mx161.Goods del." + req.Detail[i].Name);
                                            find = true;
                                            delCount++;
                                        } else continue;
                                    }
                                    //ステータスを再設定する
                                    iDetail.GoodsStatus = req.Detail[i].Status;
                                    // Only counted changes store the new status in the detail.
                                    Global.G_IDetail.set(j,iDetail);
                                }
                            }
                            //画面に表示中なら表示内容を更新する
                            if (selfGoodsFragment != null && selfGoodsFragment.isVisible())
                                selfGoodsFragment.updateGoodsStatus(req.Detail[i].Goods,req.Detail[i].Status);
                        }
                    }
                    // When anything changed, every detail whose goods code appears in the message
                    // takes its status, entries with a nonzero code and a status other than 1
                    // leave the menu, and any addition fetches the invoice in mode 2.
                    if (find) {
                        Bf.writeLog("SelfMainActivity",
                                "Mx161.add=" + addCount + ".delete=" + delCount);
                        //ステータスを更新する
                        for (int i=0;i<req.Detail.length;i++)
                            for (int j = 0; j < Global.G_IDetail.size(); j++)
                                if (req.Detail[i].Goods == Global.G_IDetail.get(j).DGoods) {
                                    DBTable.IDetail iDetail = Global.G_IDetail.get(j);
                                    iDetail.GoodsStatus = req.Detail[i].Status;
                                    Global.G_IDetail.set(j, iDetail);
                                }
                        // Deletions call removeTimeGoods with each such goods code while the menu
                        // is visible.
                        if (delCount > 0) {
                            for (int i=0;i<req.Detail.length;i++)
                            {
                                // Entries with goods code 0, such as menu-only entries, are
                                // skipped.
                                if (req.Detail[i].Goods != 0 && req.Detail[i].Status != 1) {
                                    if (selfMenuFragmentT != null && selfMenuFragmentT.isVisible()) {
                                        selfMenuFragmentT.removeTimeGoods(req.Detail[i].Goods);
                                    }
                                }
                            }
                        }
                        // An addition triggers mode 2, which redraws the menu when the time goods
                        // differ.
                        if (addCount > 0)
                            //時間制限品あり、取得要求
                            requestInvoice(2, Global.G_IHead.OrderNo);
                    } else {
                        Bf.writeLog("SelfMainActivity", "Mx161.商品の状態変更なし.skip");
                    }
                } else {
                    Bf.writeLog("SelfMainActivity",
                        "onReceive.uri=" + uri + ".skipped");
                }
            } catch (Exception ex) { Bf.writeLog("SelfMainActivity",
                    "HttpListenerServiceReceiver.onReceive Error.",ex);
            }
        }
        /**
         * Stores the given Handler in the public handler field.
         */
        public void registerHandler(Handler locationUpdateHandler) {
            handler = locationUpdateHandler;
        }
    }

}
