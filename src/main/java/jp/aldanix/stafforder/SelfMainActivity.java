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

public class SelfMainActivity extends AppCompatActivity implements WakeLockListener {

    private static final String APP_TAG = "SelfMainActivity";

    private Global _global = null;
    private Context _context = null;

    private HttpListenerServiceReceiver httpListenerReceiver;
    private IntentFilter httpListenerIntentFilter;
    /**
     * This flag is true when nothing is registered. onResume sets it to false after
     * registerReceiver, and onStop sets it back to true after unregisterReceiver.
     */
    private boolean httpListener_unregisterReceiver = true;            // onStop()にて、registerReceiverされている場合のみunregisterReceiver()が必要なため

    private WakeLockBroadcastReceiver wakeLockBroadcastReceiver;

    /**
     * This field is static, so one dialog instance is shared by every instance of this activity,
     * and the timer checks its visibility.
     */
    private static TenkeyDialogFragment _tenkeyDialogFragment = new TenkeyDialogFragment();

    private int _secretTapped = 0;

    private boolean _displayCart = false;

    private SelfMenuFragment_Top selfMenuFragmentT = null;
    private SelfGoodsFragment selfGoodsFragment = null;
    private SelfGoodsNormalFragment selfGoodsNormalFragment = null;
    private SelfGoodsChoiceFragment selfGoodsChoiceFragment = null;
    private SelfGoodsSetFragment selfGoodsSetFragment = null;
    private SelfConfirmFragment selfConfirmFragment = null;
    private SelfOrderListFragment selfOrderListFragment = null;

    private SelfPopupFragment selfPopupFragment = null;
    private SelfScreenSaverFragment selfScreenSaverFragment = null;
    private SelfTableSettingFragment selfTableSettingFragment = null;
    private SelfTableMapSettingFragment selfTableMapSettingFragment = null;
    private DialogFragment _dialogFragment = null;

    private FragmentManager _fragmentManager = null;

    // サウンドプール
    private SoundPool soundPool = null;
    private int soundChaimPayment = 0;
    private int soundChaimCall = 0;
    private int soundTouch = 0;

    // 計算用タイマー
    private java.util.Timer _timer = null;
    private java.time.LocalTime _time = null;
    private long startTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With any other layout mode no content view is set at this point, so the findViewById
        // calls below return null and the null checks skip adding the fragments.
        if( Global.Self.LayoutMode == SelfArea.MENUPOSITION.TOP ) {
            setContentView(R.layout.activity_self_main_top);
        }
        Bf.writeLog(APP_TAG, "Started");

        if (Global.dbHelper == null) {
            //DBヘルパーのインスタンス作成
            Bf.writeLog(APP_TAG, "Global.dbHelper==null");
            Global.dbHelper = new DBHelper(getApplicationContext());
        }

        // setDecorFitsSystemWindows and getWindowInsetsController exist only from API 30, which is
        // Android 11.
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
            Bf.writeLog(APP_TAG,"ActionBar.Hidden");
            getSupportActionBar().setDisplayShowTitleEnabled(false);	        //ヘッダーの非表示
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);	            //アイコン非表示
            getSupportActionBar().setHomeButtonEnabled(false);					//ホームボタン非表示
            getSupportActionBar().hide();
        }
        else {
            Bf.writeLog(APP_TAG,"ActionBar=null");
        }

        // Fragments are added only on a fresh start. On recreation the FragmentManager restores
        // them, so adding them again would duplicate them, and the fragment fields stay null in
        // that case.
        if (savedInstanceState == null) {
            //Fragmentのインスタンス
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.addToBackStack(null);

            // 商品表示エリア
            FragmentContainerView containerGoods = (FragmentContainerView) findViewById(R.id.containerGoods);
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

            fragmentTransaction.commit();
        }

        _context = this;
        _global = (Global) this.getApplication();

        // 画面の向き設定
        if( Global.ScreenSize == Global.SCREENSIZE.NORMAL ) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // 設定ロード
        if( Global.Self.TableNo == 0 ) {
            Global.Self.loadSetting(_global);
        }

        // サウンド設定
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build();

        // soundPool is assigned inside this expression, so it must come first: the next two load
        // calls use it. Each load returns the sample ID that is later played.
        soundTouch = (soundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(3)
                .build())
                .load(this, R.raw.touch2, 1);
        soundChaimPayment = soundPool.load(this, R.raw.payment, 1);
        soundChaimCall = soundPool.load(this, R.raw.pinpon, 1);
        // The listener only logs the result. It is attached after the load calls have been issued.
        soundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> {
            Bf.writeLog(APP_TAG, "soundPool.setOnLoadComplete.sampleId=" + sampleId + ".status=" + status);
        });

        // レイアウト設定
        setupLayout();

        buttonExecuting(savedInstanceState);
        Bf.writeLog(APP_TAG, "onCreate Completed");
    }

    @Override
    public void onStart() {
        Bf.writeLog(APP_TAG, "onStart()");
        super.onStart();
        try {
            _global = (Global) this.getApplication();
            Global.G_TopActivity = "SelfMainActivity";

            // 注文完了アラートメッセージ処理
            String message = getIntent().getStringExtra("Message");
            // The extra is not removed here, so the same message is shown again on each later
            // onStart with the same intent.
            if (message != null && !message.equals("")) {
                Bf.snackbar(findViewById(R.id.coordinatorLayout), "", message);
            }

            // 画面常時点灯
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // 画面の向き：縦に固定
            if( Global.ScreenSize == Global.SCREENSIZE.NORMAL ) {
                Bf.writeLog(APP_TAG,"画面の向き：縦に固定");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            //HttpListenerService処理
            if (Global.G_HttpListener) {
                // G_HttpListenerStatus is global, so the service is started at most once across
                // activities and restarts. It is set to true right after startService, without
                // waiting for the service to run.
                if( Global.G_HttpListenerStatus == false ) {
                    Intent intent = new Intent(getApplicationContext(), HttpListenerService.class);
                    startService(intent);
                    Global.G_HttpListenerStatus = true;
                    Bf.writeLog(APP_TAG, "HttpListenerService Started.");
                }
            }

        }catch(Exception ex){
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
                wakeLockBroadcastReceiver = new WakeLockBroadcastReceiver(this, this);
                registerReceiver(wakeLockBroadcastReceiver, new IntentFilter("android.intent.action.SCREEN_ON"));
                registerReceiver(wakeLockBroadcastReceiver, new IntentFilter("android.intent.action.SCREEN_OFF"));
            }

            // ナビゲーションバー非表示
            if( Global.G_NavigationBar == 1 ){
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
            httpListenerReceiver = new HttpListenerServiceReceiver();
            httpListenerIntentFilter = new IntentFilter();
            httpListenerIntentFilter.addAction("UPDATE_ACTION");

            registerReceiver(httpListenerReceiver, httpListenerIntentFilter);
            // Setting this to false tells onStop that unregisterReceiver must be called.
            httpListener_unregisterReceiver = false;                // UnRegisterReceiver()が必要の有無を設定
            Bf.writeLog(APP_TAG, "HttpListenerService.httpListenerReceiver Registered");

            // 商品表示
            if( selfMenuFragmentT != null )selfMenuFragmentT.display(true, this.selfGoodsFragment);

            // 時間依存商品、チェックタイマーセット
            //リスト更新コーディネート処理（先にハンドラのセット）
            if (_timer != null) {
                _timer.cancel();
                _time = null;
            }
            // The Handler is created on the main thread in onResume, so the posted Runnable runs
            // on the UI thread. The TimerTask itself runs on the Timer's own thread, which is why
            // all fragment and view work is posted rather than done in run().
            final Handler handler = new Handler();

            //タイマーでのカウントダウン処理
            _timer = new java.util.Timer();
            _time = java.time.LocalTime.of(00, 00);
            int period = 5000;
            // Each tick adds period/1000 = 5 to the cart, saver and brightness counters, so those
            // counters and their limits are in seconds and advance in 5-second steps. For example,
            // a CartInterval of 60 is reached on the 12th tick. The first tick runs at once
            // because the delay is 0.
            _timer.scheduleAtFixedRate(new java.util.TimerTask() {
                @Override
                public void run() {
                    // 5000 * 10^6 = 5,000,000,000 ns, so _time moves forward 5 seconds per tick.
                    // It is updated on the Timer thread, and as a LocalTime it wraps back to 00:00
                    // after 24 hours.
                    _time = _time.plusNanos((long) (period * Math.pow(10, 6)));
                    handler.post(new Runnable() {
                        public void run() {
                            // カートアクセスをチェック
                            if (Global.Self.CartTimerEnabled) {
                                Global.Self.CartInterval += period / 1000;
                                // On expiry the cart timer is switched off and its counter
                                // cleared. The branches below switch it back on when the check has
                                // to run again at the next expiry.
                                if (Global.Self.CartInterval >= Global.Self.Common.CartInterval) {
                                    Bf.writeLog(APP_TAG, "cart-Timer Arraival.enabled=false");
                                    Global.Self.CartTimerEnabled = false;
                                    Global.Self.CartInterval = 0;

                                    if( Global.G_Order.getCount() > 0 ) {
                                        boolean cartExec=true;
                                        try {
                                            // 各フラグメントがアクティブな場合は終了しない
                                            if (selfOrderListFragment != null && selfOrderListFragment.isVisible())
                                                cartExec = false;

                                            if (selfGoodsNormalFragment != null && selfGoodsNormalFragment.isVisible())
                                                cartExec = false;

                                            if (selfGoodsChoiceFragment != null && selfGoodsChoiceFragment.isVisible())
                                                cartExec = false;

                                            if (selfGoodsSetFragment != null && selfGoodsSetFragment.isVisible())
                                                cartExec = false;

                                            // While the confirm screen is already open, nothing
                                            // new is opened, but the chime plays and the timer is
                                            // rearmed. The result is a reminder sound every
                                            // CartInterval seconds.
                                            if (selfConfirmFragment != null && selfConfirmFragment.isVisible()) {
                                                cartExec = false;
                                                // 注文確認表示中はサウンドを鳴らす
                                                sound(1);
                                                // もう一度タイマーセット
                                                Global.Self.CartTimerEnabled = true;
                                            }

                                            // cartExec is already false here, so the order list is
                                            // only closed on this expiry. The confirm screen can
                                            // only open on a later expiry.
                                            if (selfOrderListFragment != null && selfOrderListFragment.isVisible()) {
                                                // 注文リスト終了
                                                selfOrderListFragment.requesetClose();
                                                // もう一度タイマーセット
                                                Global.Self.CartTimerEnabled = true;
                                            }

                                            if (_tenkeyDialogFragment != null && _tenkeyDialogFragment.isVisible()) {
                                                // 10キーダイアログ終了
                                                _tenkeyDialogFragment.dismiss();
                                                // もう一度タイマーセット
                                                Global.Self.CartTimerEnabled = true;
                                            }

                                            // mPopupSelfFunction is only set to null by the
                                            // result-9 branch, so in every other case this dismiss
                                            // runs on each expiry.
                                            if (mPopupSelfFunction != null) {
                                                // ポップアップウィンドウ終了
                                                mPopupSelfFunction.dismiss();
                                                // もう一度タイマーセット
                                                Global.Self.CartTimerEnabled = true;
                                            }

                                            // The order of steps is chime, cart disable, timer
                                            // reset, then the confirm fragment is added on top of
                                            // R.id.container. The cart timer is rearmed only if
                                            // that container exists.
                                            if (cartExec) {
                                                sound(1);

                                                cartDisable();

                                                timerReset(0);
                                                FragmentManager fragmentManager = getSupportFragmentManager();
                                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                                fragmentTransaction.addToBackStack(null);

                                                // 注文確認＆入力
                                                FragmentContainerView container = (FragmentContainerView) findViewById(R.id.container);
                                                if (container != null) {
                                                    container.setTag("SelfConfirmFragment");
                                                    container.setVisibility(View.VISIBLE);
                                                    container.bringToFront();
                                                    selfConfirmFragment = SelfConfirmFragment.newInstance();
                                                    fragmentTransaction.add(R.id.container, selfConfirmFragment, "SelfConfirmFragment");
                                                    Bf.writeLog(APP_TAG, "create SelfConfirmFragment");

                                                    fragmentTransaction.commit();

                                                    // もう一度タイマーセット
                                                    Global.Self.CartTimerEnabled = true;
                                                }
                                            }

                                        } catch (Exception ex) {
                                            Bf.writeLog(APP_TAG, "cart-Timer selfConfirmFragment create error", ex);
                                        }
                                    }
                                }
                            }

                            // カートタイマーがイネーブルの場合は下記処理を無効とする
                            if( !Global.Self.CartTimerEnabled ){
                                // ウィンドウ表示中は休止時間のクリア
                                if( isWindowVisible(false) ){
                                    Global.Self.SaverInterval = 0;
                                }

                                // 休止有効の場合、休止タイマー進行
                                if( Global.Self.SaverEnabled ) {
                                    Global.Self.SaverInterval += period/1000;
                                    // 休止画面まで進んでいる場合
                                    if ( (selfScreenSaverFragment == null || !selfScreenSaverFragment.isVisible())
                                            && Global.Self.SaverInterval >= Global.Self.Setting.SaverStart
                                            && Global.Self.SaverImageFile.size() > 0){

                                        // スクリーンセーバー表示
                                        Bf.writeLog(APP_TAG,"screensaver-Timer.Saver Start");

                                        Global.Self.SaverInterval = 0;

                                        timerReset(0);

                                        // スクロール案内
                                        displayScrollGaidance(false);

                                        // メッセージ
                                        SelfMarqueeView tvMessage = (SelfMarqueeView) findViewById(R.id.tvMessage);
                                        if( tvMessage != null)tvMessage.clearMarquee();


                                        // A fragment is added only while the field is null.
                                        // Otherwise this branch only resets the counters, the
                                        // scroll guidance and the marquee.
                                        if( selfScreenSaverFragment == null ) {

                                            Global.SaverStatus = true;

                                            FragmentContainerView container = (FragmentContainerView) findViewById(R.id.container);
                                            FragmentManager fragmentManager = getSupportFragmentManager();
                                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                            fragmentTransaction.setCustomAnimations(
                                                    R.anim.left_enter_anim,     //SlideインAnimation
                                                    R.anim.left_exit_anim);     //SlideアウトAnimation
                                            fragmentTransaction.addToBackStack(null);

                                            // R.id.container is used here without a null check, so
                                            // the layout must contain it.
                                            container.setTag("SelfScreenSaveFragment");
                                            container.setVisibility(View.VISIBLE);
                                            container.bringToFront();
                                            selfScreenSaverFragment = SelfScreenSaverFragment.newInstance();
                                            fragmentTransaction.add(R.id.container, selfScreenSaverFragment, "SelfScreenSaveFragment");
                                            Bf.writeLog(APP_TAG, "create SelfScreenSaveFragment");

                                            fragmentTransaction.commit();
                                        }
                                    }
                                }

                                // 輝度オフモード＆ページャ部にタッチされていない場合
                                if( Global.Self.Setting.BrightnessStart !=0 && Global.Self.Setting.BrightnessOrder == 0) {
                                    // 輝度ダウンまでの経過時間
                                    Global.Self.BrightnessInterval += period/1000;
                                    if( Global.Self.BrightnessInterval >= Global.Self.Setting.BrightnessStart ){

                                        Global.Self.BrightnessInterval = 0;
                                        // ウィンドウ表示中でない場合のみ輝度を下げる
                                        boolean bResult = isWindowVisible(false);
                                        if( !bResult ){
                                            Bf.writeLog(APP_TAG,"Brightness Off");
                                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                                            // BrightnessSet is a percentage, for example 30 gives
                                            // 0.3f, within the 0..1 range of screenBrightness.
                                            // Attributes are written only when the value changes,
                                            // not on every tick.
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
                                        // The result is read from Bf.GetTimeDiff_Elaps after the
                                        // call and negated. A value below 0 removes time goods,
                                        // and a value up to ZanTime shows the remaining time.
                                        Bf.GetTimeDiff_Elaps *= -1;

                                        // マイナスになるタイミングで時間オーダーから削除
                                        if (Bf.GetTimeDiff_Elaps < 0) {
                                            if(selfMenuFragmentT != null && selfMenuFragmentT.isVisible())selfMenuFragmentT.removeTimeGoods(0);
                                        }

                                        // 残り時間表示
                                        if (Bf.GetTimeDiff_Elaps <= Global.Self.Common.ZanTime) {
                                            if(selfMenuFragmentT != null && selfMenuFragmentT.isVisible())selfMenuFragmentT.displayZanTime(Bf.GetTimeDiff_Elaps);
                                        }
                                    } else {
                                        // Once the limit has passed, time goods are removed again
                                        // on every tick while the menu is visible.
                                        if(selfMenuFragmentT != null && selfMenuFragmentT.isVisible())selfMenuFragmentT.removeTimeGoods(0);
                                    }
                                }
                            }
                        }
                    });
                }
            }, 0, period);

            Bf.writeLog(APP_TAG,"cart-Timer Started." + Global.Self.Common.CartInterval +"/ms");

        }catch(Exception ex){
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
        // The unregister and timer cancel happen before super.onStop, and super.onStop runs even
        // if they throw, because the catch only logs.
        try {
            Bf.writeLog(APP_TAG, "onStop()");

            // ブロードキャスト停止
            if( httpListener_unregisterReceiver == false ){     // UnRegisterReceiver()を呼ぶ必要があるかチェック
                if (httpListenerReceiver != null) {
                    this.unregisterReceiver(httpListenerReceiver);
                    httpListener_unregisterReceiver = true;
                }
                Bf.writeLog(APP_TAG, "HttpListenerService.httpListenerReceiver UnRegistered");
            }

            if (_timer != null) {
                _timer.cancel();
                // The field is nulled so that onResume creates a fresh timer.
                _timer = null;
                Bf.writeLog(APP_TAG, "Timer Stop");
            }

        }catch(Exception ex){
            Bf.writeLog(APP_TAG, "onStop error",ex);
        }
        super.onStop();
    }

    // ポップアップウィンドウ(システム機能)
    private static Popup_Self_Function mPopupSelfFunction = new Popup_Self_Function();

    // テンキー(パスワード入力)ダイアログからの戻り
    private TenkeyDialogFragment.PopupTenkeyListener mTenkeyListener = new TenkeyDialogFragment.PopupTenkeyListener() {
        @Override
        public boolean onTenkeyResultEvent(String tag, int resultCode, int value, String valueX, String[] message) {
            Bf.writeLog(APP_TAG, "onTenkeyResultEvent.result=" + resultCode + ".value=" + value);

            // キャンセル
            if (resultCode == 9) {
                return true;
            }

            // パスワードチェック
            if (value != Global.G_SelfPassword) {
                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", "パスワードに誤りがあります");
                return true;
            }

            // システム機能ポップアップ表示
            ImageButton buttonIcon = (ImageButton) findViewById(R.id.buttonIcon);
            // A new popup replaces the static field each time. The listener is attached before the
            // popup is shown.
            mPopupSelfFunction = new Popup_Self_Function();
            mPopupSelfFunction.setListener(mPopupSelfFunctionListener);
            mPopupSelfFunction.showPopupWindow(SelfMainActivity.this, buttonIcon, getApplicationContext(), true);
            return true;
        }
    };

    private Popup_Self_Function.PopupSelfFunctionListener mPopupSelfFunctionListener = (result) -> {
        Bf.writeLog(APP_TAG, "onPopupSelfFunctionEvent.function=" + result);

        timerReset(0);

        // Setting the field to null here is what stops the cart timer from dismissing the popup
        // later.
        if (result == 9) {
            mPopupSelfFunction.dismiss();
            mPopupSelfFunction = null;
            return true;
        }

        // The cart timer is disabled before any navigation. Results other than 1 to 3 only reset
        // the timer and do nothing else.
        cartTimerDisable();

        // パーソナルメイン
        if(result == 1){
            Global.DarkMode = Global.Self.BeforeDarkMode;
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // With CLEAR_TOP and finish, this activity is not kept under MainActivity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

        // ホールメイン
        if (result == 2) {
            // Unlike results 1 and 3, this does not call finish, so this activity stays on the
            // back stack.
            Intent intent = new Intent(getApplicationContext(), SelfStartActivity.class);
            intent.putExtra("ExecMode", 2);
            startActivity(intent);
        }

        // 設定
        if(result == 3){
            Intent intent = new Intent(getApplicationContext(), SelfStartActivity.class);
            intent.putExtra("ExecMode", 3);
            startActivity(intent);
            finish();
        }

        return true;
    };

    private int timeGoodsCount = 0;


}
