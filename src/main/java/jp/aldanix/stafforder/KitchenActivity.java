package jp.aldanix.stafforder;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class KitchenActivity extends AppCompatActivity implements WakeLockListener, CommonDialog.NoticeDialogListener {
    /**
     * アプリタグ
     */
    private static final String APP_TAG = "KitchenActivity";
    /**
     * グローバル変数のインスタンス
     */
    private Global _global = null;
    /**
     * コンテキスト
     */
    private Context _context = null;

    /**
     * ブロードキャストレシーバ：画面ON/OFFのタイミング
     */
    private jp.aldanix.stafforder.WakeLockBroadcastReceiver wakeLockBroadcastReceiver;

    /**
     * ブロードキャストレシーバ：HttpListener
     */
    private HttpListenerServiceReceiver httpListenerReceiver;
    /**
     * ブロードキャストレシーバのインテントフィルタ
     */
    private IntentFilter httpListenerIntentFilter = null;

    /**
     * ダイアログフラグメント
     */
    private DialogFragment _dialogFragment = null;
    /**
     * フラグメントマネージャー
     */
    private FragmentManager _fragmentManager = null;

    /**
     * 経過時間のフラグメント（左側）
     */
    private KitchenElapsFragment kitchenElapsFragmentL = null;
    /**
     * 経過時間のフラグメント（右側）
     */
    private KitchenElapsFragment kitchenElapsFragmentR = null;
    /**
     * 伝票別のフラグメント
     */
    private KitchenInvoiceFragment kitchenInvoiceFragment = null;
    /**
     * 商品別集計のフラグメント
     */
    private KitchenGoodsFragment kitchenGoodsFragment = null;
    /**
     * 商品グループ別集計のフラグメント
     */
    private KitchenGoodsFragment kitchenGAttrFragment = null;
    /**
     * 会計キッチンのフラグメント
     */
    private KitchenSummaryFragment kitchenSummaryFragment = null;

    /**
     * ダイアログフラグメント
     */
    private KitchenGoodsDialogFragment kitchenGoodsDialogFragment = null;
    /**
     * ダイアログフラグメント
     */
    private KitchenSettingDialogFragment kitchenSettingDialogFragment = null;
    /**
     * ダイアログフラグメント（画像表示用）
     */
    private ImageViewDialogFragment _imageViewDialogFragment = null;

    //■効果音関連
    /**
     * サウンドプール
     */
    private SoundPool soundPool = null;
    /**
     * チャイム・スタッフ用
     */
    private int soundChaimStaff = 0;
    /**
     * チャイム・支払い用
     */
    private int soundChaimPayment = 0;

    /**
     * 音量を取得・設定するオーディオマネージャ
     */
    private AudioManager audioManager;


    /**
     * タイマー
     */
    private Timer timer = null;
    /**
     * ローカル時刻
     */
    private LocalTime time = null;
    /**
     * オーダー取得インターバル
     */
    private final int pollingInterval = 20;   // 20秒ごとに取得する
    /**
     * オーダー取得経過時間
     */
    private int pollingTime = 0;
    /**
     * 画面更新インターバル
     */
    private final int viewInterval = 10;   // 10秒ごとに表示を更新する
    /**
     * 画面更新経過時間
     */
    private int viewTime = 0;
    /**
     * 選択解除用のインターバル
     */
    private static int _selectInterval_fix = 10;    // 10秒で選択行を解除
    /**
     * 選択解除までの残り時間
     */
    private int _selectInterval = 0;

    /**
     * 効果音を鳴らす明細のリスト
     */
    private ArrayList<KitchenDetailInfo> _soundList = new ArrayList<>();

    /**
     * 長押しした注文情報（商品・個数）
     */
    private OrderDeliveryInfo longTappedOrder = null;


    /**
     * ActivityCreate
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kitchen);

        Bf.writeLog(APP_TAG, "Started");

        // Created here when absent, so the rest of this activity always finds a helper.
        if (Global.dbHelper == null) {
            Bf.writeLog(APP_TAG, "Global.dbHelper==null");
            Global.dbHelper = new DBHelper(getApplicationContext());
        }
        //キオスク表示
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            getWindow()
                    .getDecorView()
                    .getWindowInsetsController()
                    .setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            getWindow()
                    .getDecorView()
                    .getWindowInsetsController()
                    .hide(WindowInsets.Type.navigationBars());
        }
        //アクションバーを非表示にする
        if (getSupportActionBar() != null) {
            Bf.writeLog(APP_TAG, "ActionBar.Hidden");
            getSupportActionBar().setDisplayShowTitleEnabled(false);    // Title Text
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);      // Back Button
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().hide();                                    // ActionBarを非表示
        } else {
            Bf.writeLog(APP_TAG, "ActionBar=null");
        }

        // 画面の向き
        if (Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
            // 画面の向きは指定しない
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            // Locks the screen to whatever orientation it has at start-up, so turning the device
            // later does not rotate the layout.
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        _context = this;

        // グローバル
        // アプリケーションオブジェクトのインスタンスを取得する
        _global = (Global) getApplication();
        // 設定情報を読み込み
        KitchenCommon.loadSettings(_global);

        // レイアウト判定
        FragmentContainerView frameRight = findViewById(R.id.containerRight);
        // Only the two-column layout contains containerRight. The static mode is set to 1 here and
        // not reset to 0 in this class.
        if (frameRight != null) {
            // 右側のFragmentが存在＝左右2列のレイアウト
            KitchenCommon.KitchenIsLayoutMode = 1;
        }

        // get the FragmentManager
        FragmentManager fragmentManager = getSupportFragmentManager();
        // open a transaction
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // add transactions
        fragmentTransaction.addToBackStack(null);
        // 厨房経過時間(左側Fragment)の追加
        FragmentContainerView fragmentContainerView = (FragmentContainerView) findViewById(R.id.container);
        // The container tag matches the fragment tag given to add() below.
        fragmentContainerView.setTag("KitchenElapsFragment1");
        fragmentContainerView.setVisibility(View.VISIBLE);
        kitchenElapsFragmentL = KitchenElapsFragment.newInstance();
        Bundle argsE = new Bundle();
        // Location tells the fragment which column it is: 1 for left, 2 for right.
        argsE.putInt("Location", 1);
        kitchenElapsFragmentL.setArguments(argsE);
        fragmentTransaction.add(R.id.container, kitchenElapsFragmentL, "KitchenElapsFragment1");
        Bf.writeLog(APP_TAG, "create KitchenElapsFragment(L)");

        // Without the right container kitchenElapsFragmentR stays null, and the timer's null
        // checks skip it.
        if (frameRight != null) {
            // 右側Fragmentの追加
            frameRight.setTag("KitchenElapsFragment2");
            frameRight.setVisibility(View.VISIBLE);
            kitchenElapsFragmentR = KitchenElapsFragment.newInstance();
            Bundle argsE2 = new Bundle();
            argsE2.putInt("Location", 2);
            kitchenElapsFragmentR.setArguments(argsE2);
            fragmentTransaction.add(R.id.containerRight, kitchenElapsFragmentR, "KitchenElapsFragment2");
            Bf.writeLog(APP_TAG, "create KitchenElapsFragment(R)");
        }

        // 伝票別Fragmentの追加
        fragmentContainerView = (FragmentContainerView) findViewById(R.id.containerInvoice);
        fragmentContainerView.setTag("KitchenInvoiceFragment");
        kitchenInvoiceFragment = KitchenInvoiceFragment.newInstance();
        fragmentTransaction.add(R.id.containerInvoice, kitchenInvoiceFragment, "KitchenInvoiceFragment");
        Bf.writeLog(APP_TAG, "create KitchenInvoiceFragment");

        // 商品別集計のFragmentの追加
        fragmentContainerView = (FragmentContainerView) findViewById(R.id.containerGoods);
        fragmentContainerView.setTag("KitchenGoodsFragment");
        kitchenGoodsFragment = KitchenGoodsFragment.newInstance();
        fragmentTransaction.add(R.id.containerGoods, kitchenGoodsFragment, "KitchenGoodsFragment");
        Bf.writeLog(APP_TAG, "create KitchenGoodsFragment");

        // 商品グループ別集計のFragmentの追加
        fragmentContainerView = (FragmentContainerView) findViewById(R.id.containerGAttr);
        fragmentContainerView.setTag("KitchenGAttrFragment");
        // Same fragment class as the goods view. Only the tag and container tell the two apart.
        kitchenGAttrFragment = KitchenGoodsFragment.newInstance();
        fragmentTransaction.add(R.id.containerGAttr, kitchenGAttrFragment, "KitchenGAttrFragment");
        Bf.writeLog(APP_TAG, "create KitchenGAttrFragment");

        // 会計キッチンのFragmentの追加
        fragmentContainerView = (FragmentContainerView) findViewById(R.id.containerSummary);
        fragmentContainerView.setTag("KitchenSummaryFragment");
        kitchenSummaryFragment = KitchenSummaryFragment.newInstance();
        fragmentTransaction.add(R.id.containerSummary, kitchenSummaryFragment, "KitchenSummaryFragment");
        Bf.writeLog(APP_TAG, "create KitchenSummaryFragment");

        // 要望一覧のFragmentの追加
        if (Global.G_UsingCall == 1) {
            fragmentContainerView = (FragmentContainerView) findViewById(R.id.container_call);
            if (fragmentContainerView != null) {
                fragmentContainerView.setTag("KitchenCallList");
                fragmentContainerView.setVisibility(View.GONE);
                CallFragment callFragment = CallFragment.newInstance();
                Bundle argsP = new Bundle();
                argsP.putBoolean("TextView", true);
                callFragment.setArguments(argsP);
                fragmentTransaction.add(R.id.container_call, callFragment, "KitchenCallList");
                Bf.writeLog(APP_TAG, "create KitchenCallList");
            }
        }

        // commit() only schedules the transaction. The fragments are attached later on the main
        // thread, so code right after this must not rely on their views existing.
        fragmentTransaction.commit();

        // SoundPoolのインスタンス化
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build();
        // At most two sounds play at the same time. Starting a third stops one already playing.
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(2)
                .build();
        // 音源のロード
        soundChaimStaff = soundPool.load(this, R.raw.pinpon, 1);
        soundChaimPayment = soundPool.load(this, R.raw.payment, 1);
        soundPool.setOnLoadCompleteListener((soundPool, sampleId, status) ->
                Bf.writeLog(APP_TAG, "soundPool.sampleId=" + sampleId + ".status=" + status));

        // 音量マネージャ
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

        // タイマー処理
        Handler handler = new Handler();
        timer = new Timer();
        // Counts running time from 00:00, not the wall clock.
        time = LocalTime.of(00, 00);
        int period = 1000;
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // タイマーによるディレイ処理(ミリ秒)
                time = time.plusNanos((long) (period * Math.pow(10, 6)));

                // TimerTask runs on the Timer's own thread, so all counter and fragment work is
                // posted to the main-thread handler. Views are then only touched on the UI thread.
                handler.post(() -> {
                    viewTime++;
                    pollingTime++;

                    // The whole tick body holds KitchenLock. The unlock in finally keeps an
                    // exception in one tick from leaving the lock held for every later tick.
                    KitchenCommon.KitchenLock.lock();
                    try {
                        // 表示時間が経過したらリロード
                        if (viewTime >= viewInterval) {
                            if (Global.G_LogOutput == 1)
                                Bf.writeLog(APP_TAG, "timer.Interval");

                            // 経過時間表示＝10秒ごとに表示なのでキューは使わない
                            if (KitchenCommon.Display == 0) {       // 経過時間
                                if (kitchenElapsFragmentL != null)
                                    kitchenElapsFragmentL.displayTimerUpdate();
                                if (kitchenElapsFragmentR != null)
                                    kitchenElapsFragmentR.displayTimerUpdate();
                            }
                            if (KitchenCommon.Display == 1) {       // 伝票別
                                if (kitchenInvoiceFragment != null)
                                    kitchenInvoiceFragment.displayTimerUpdate();
                            }
                            if (KitchenCommon.Display == 2) {       // 商品別(集計)
                                if (kitchenGoodsFragment != null)
                                    kitchenGoodsFragment.displayTimerUpdate();
                            }
                            if (KitchenCommon.Display == 3) {       // 商品グループ別(集計)
                                if (kitchenGAttrFragment != null)
                                    kitchenGAttrFragment.displayTimerUpdate();
                            }
                            if (KitchenCommon.Display == 7) {       // 合計キッチン
                                if (kitchenSummaryFragment != null)
                                    kitchenSummaryFragment.displayTimerUpdate();
                            }

                            viewTime = 0;
                        }

                        // 取得時間が経過したらリロード
                        if (pollingTime == pollingInterval) {

                            requestPolling();

                            pollingTime = 0;
                        }

                        // 一定時間経過で選択行を解除する
                        if (_selectInterval != 0) {
                            _selectInterval--;
                            if (_selectInterval <= 0) {
                                _selectInterval = 0;

                                if (KitchenCommon.Display == 0) {       // 経過時間
                                    if (kitchenElapsFragmentL != null)
                                        kitchenElapsFragmentL.resetSelect();
                                    if (kitchenElapsFragmentR != null)
                                        kitchenElapsFragmentR.resetSelect();
                                }
                                if (KitchenCommon.Display == 1) {       // 伝票別
                                    if (kitchenInvoiceFragment != null)
                                        kitchenInvoiceFragment.resetSelect();
                                }
                                if (KitchenCommon.Display == 2) {       // 商品別(集計)
                                    if (kitchenGoodsFragment != null)
                                        kitchenGoodsFragment.resetSelect();
                                }
                                if (KitchenCommon.Display == 3) {       // 商品グループ別(集計)
                                    if (kitchenGAttrFragment != null)
                                        kitchenGAttrFragment.resetSelect();
                                }
                                if (KitchenCommon.Display == 7) {       // 合計キッチン
                                    if (kitchenSummaryFragment != null)
                                        kitchenSummaryFragment.resetSelect();
                                }
                            }
                        }

                        // 明細削除タスクがあれば処理する
                        if (KitchenCommon.List_Delete_Order.size() > 0) {
                            // Walks backwards so that remove(i) only shifts entries already
                            // visited and no queued delete is skipped.
                            for (int i = KitchenCommon.List_Delete_Order.size() - 1; i >= 0; i--) {
                                KitchenDeleteOrderInfo work = KitchenCommon.List_Delete_Order.get(i);

                                // タイマー処理対象の件数をカウントアップ
                                work.count = work.count + 1;
                                // Each tick adds 1, so an entry whose count starts at 0 is handled
                                // on its 6th tick, about 6 seconds after it was queued.
                                if (work.count > 5) {
                                    if (Global.G_LogOutput == 1)
                                        Bf.writeLog(APP_TAG, "timer.明細削除"
                                                + ".orderNo=" + work.iDetail.OrderNo
                                                + "-" + work.iDetail.OrderNo2
                                                + "-" + work.iDetail.OrderNo3
                                                + ".DStatus=" + work.iDetail.DStatus
                                                + ".Goods=" + work.iDetail.DGoodsName
                                        );

                                    // 伝票が存在したら伝票すべての明細を削除＝正常なキューは存在しない想定
                                    if (KitchenCommon.Display == 0) {       // 経過時間
                                        if (kitchenElapsFragmentL != null)
                                            kitchenElapsFragmentL.displayDeleteOrder(
                                                    work.iDetail.OrderNo, work.iDetail.OrderNo2, work.iDetail.OrderNo3);
                                        if (kitchenElapsFragmentR != null)
                                            kitchenElapsFragmentR.displayDeleteOrder(
                                                    work.iDetail.OrderNo, work.iDetail.OrderNo2, work.iDetail.OrderNo3);
                                    }
                                    if (KitchenCommon.Display == 1) {       // 伝票別
                                        if (kitchenInvoiceFragment != null)
                                            kitchenInvoiceFragment.displayDeleteOrder(work.iDetail.OrderNo, work.iDetail.OrderNo2, work.iDetail.OrderNo3);
                                    }
                                    if (KitchenCommon.Display == 2) {       // 商品別(集計)
                                        if (kitchenGoodsFragment != null)
                                            kitchenGoodsFragment.displayDeleteOrder(work.iDetail.OrderNo, work.iDetail.OrderNo2, work.iDetail.OrderNo3);
                                    }
                                    if (KitchenCommon.Display == 3) {       // 商品グループ別(集計)
                                        if (kitchenGAttrFragment != null)
                                            kitchenGAttrFragment.displayDeleteOrder(work.iDetail.OrderNo, work.iDetail.OrderNo2, work.iDetail.OrderNo3);
                                    }
                                    if (KitchenCommon.Display == 7) {       // 合計キッチン
                                        if (kitchenSummaryFragment != null)
                                            kitchenSummaryFragment.displayDeleteOrder(work.iDetail.OrderNo, work.iDetail.OrderNo2, work.iDetail.OrderNo3);
                                    }

                                    // キューを削除
                                    KitchenCommon.List_Delete_Order.remove(i);
                                } else {
                                    // Writes the counted entry back into the same slot.
                                    KitchenCommon.List_Delete_Order.set(i, work);
                                }
                            }

                        }

                        // 画面削除タスクがあれば処理する
                        if (KitchenCommon.List_Delete_View.size() > 0) {
                            Log.d(APP_TAG, "KitchenCommon.List_Delete_View.size()=" + KitchenCommon.List_Delete_View.size());
                            // Same backward walk and 6-tick delay as the order-delete queue above.
                            for (int i = KitchenCommon.List_Delete_View.size() - 1; i >= 0; i--) {
                                KitchenDeleteViewInfo work = KitchenCommon.List_Delete_View.get(i);

                                // タイマー処理対象の件数をカウントアップ
                                work.count = work.count + 1;
                                if (work.count > 5) {
                                    // 経過時間表示ではキューの削除のみ＝画面は表示用スレッドで削除しているため
                                    if (KitchenCommon.Display == 1) {       // 伝票別
                                        if (kitchenInvoiceFragment != null)
                                            kitchenInvoiceFragment.displayDeleteView(work);
                                    }
                                    if (KitchenCommon.Display == 2) {       // 商品別(集計)
                                        if (kitchenGoodsFragment != null)
                                            kitchenGoodsFragment.displayDeleteView(work);
                                    }
                                    if (KitchenCommon.Display == 3) {       // 商品グループ別(集計)
                                        if (kitchenGAttrFragment != null)
                                            kitchenGAttrFragment.displayDeleteView(work);
                                    }
                                    if (KitchenCommon.Display == 7) {       // 合計キッチン
                                        if (kitchenSummaryFragment != null)
                                            kitchenSummaryFragment.displayDeleteView(work);
                                    }
                                    // キューを削除
                                    KitchenCommon.List_Delete_View.remove(i);
                                } else {
                                    KitchenCommon.List_Delete_View.set(i, work);
                                }
                            }

                        }
                    } catch (Exception ex) {
                        // Any exception is logged so the timer keeps ticking.
                        Bf.writeLog(APP_TAG, "timer.error.", ex);
                    } finally {
                        KitchenCommon.KitchenLock.unlock();
                    }
                });
            }
        }, 0, period);

        setupLayout();

        buttonExecuting(savedInstanceState);

        Bf.writeLog(APP_TAG, "onCreate Completed");
    }

    /**
     * Activity画面描画開始時に呼び出される処理です。
     */
    @Override
    public void onStart() {
        Bf.writeLog(APP_TAG, "onStart()");
        super.onStart();

        try {
            _global = (Global) getApplication();
            // Records this screen as the top activity in the shared global state.
            Global.G_TopActivity = APP_TAG;

            // 前の画面からのメッセージ
            String message = getIntent().getStringExtra("Message");
            // getIntent() returns the same launching intent on every start, so the message is
            // shown again each time the activity comes back to the front.
            if (message != null && !message.equals("")) {
                Bf.snackbar(findViewById(R.id.llBody), "", message);
            }

            // 画面をオフにさせない
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // 画面の向き(縦)
            if (Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                Bf.writeLog(APP_TAG, "画面の向き：縦に固定");
                // For NORMAL screens this overrides the UNSPECIFIED orientation set in onCreate
                // and fixes portrait on every start.
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            // HttpListenerService
            if (Global.G_HttpListener) {
                // The global flag means the service is started once per process, however many
                // times this activity starts.
                if (!Global.G_HttpListenerStatus) {
                    Intent httpListener_service = new Intent(getApplicationContext(), HttpListenerService.class);
                    startService(httpListener_service);

                    Global.G_HttpListenerStatus = true;

                    Bf.writeLog(APP_TAG, "HttpListenerService Started.");
                }
            }

        } catch (Exception ex) {
            //エラーメッセージ表示
            Bf.writeLog(APP_TAG, "onStart Error", ex);
        }
    }

    /**
     * Activityが再描画された時に呼び出されます。
     */
    @Override
    public void onRestart() {
        Bf.writeLog(APP_TAG, "onRestart()");
        super.onRestart();
    }


    /**
     * Activity再開の処理です。
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            Bf.writeLog(APP_TAG, "onResume()");
            // Cancels any deselect countdown left over from before the pause.
            _selectInterval = 0;

            // アプリケーションオブジェクトのインスタンスを取得する
            _global = (Global) getApplication();

            // Registered once for the life of the activity. The same receiver gets two
            // registrations, one each for screen on and screen off.
            if (wakeLockBroadcastReceiver == null) {
                // 画面ON
                wakeLockBroadcastReceiver = new WakeLockBroadcastReceiver(this, this);
                IntentFilter intentOn = new IntentFilter(Intent.ACTION_SCREEN_ON);
                registerReceiver(wakeLockBroadcastReceiver, intentOn);
                // 画面OFF
                IntentFilter intentoff = new IntentFilter(Intent.ACTION_SCREEN_OFF);
                registerReceiver(wakeLockBroadcastReceiver, intentoff);
            }

            // ナビゲーションバーを非表示
            if (Global.G_NavigationBar == 1) {
                //キオスク表示
                if (android.os.Build.VERSION.SDK_INT > 30) {
                    getWindow()
                            .getDecorView()
                            .getWindowInsetsController()
                            .hide(WindowInsets.Type.navigationBars());
                    // スワイプしたときだけ一時的に表示する
                    getWindow()
                            .getInsetsController()
                            .setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                } else {
                    View decorView = getWindow().getDecorView();
                    int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE;
                    decorView.setSystemUiVisibility(uiOptions);
                }
            }

            // HttpListenerServiceからの通知を受け取るレシーバ
            httpListenerReceiver = new HttpListenerServiceReceiver();

            // IntentFilter　（フィルタリングのルールを決める）
            httpListenerIntentFilter = new IntentFilter();
            // The action string must equal the one the service broadcasts, or no update reaches
            // this receiver.
            httpListenerIntentFilter.addAction("UPDATE_ACTION");

            registerReceiver(httpListenerReceiver, httpListenerIntentFilter);

            Bf.writeLog(APP_TAG, "HttpListenerService.httpListenerReceiver Registered");


            ProgressBar progressBar = findViewById(R.id.progressbar);
            progressBar.setVisibility(View.VISIBLE);
            // The progress bar is shown first, then requestStatus(0) runs one second later on the
            // main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestStatus(0);
                }
            }, 1000);

        } catch (Exception ex) {
            //エラーメッセージ表示
            Bf.writeLog(APP_TAG, "onResume Error", ex);
        }

    }


    /**
     * ActivityPause
     */
    @Override
    public void onPause() {
        Bf.writeLog(APP_TAG, "onPause()");
        super.onPause();
    }

    /**
     * ActivityStop
     */
    @Override
    public void onStop() {
        try {
            Bf.writeLog(APP_TAG, "onStop()");

            super.onStop();

        } catch (Exception ex) {
            //エラーメッセージ表示
            Bf.writeLog(APP_TAG, "onStop Error", ex);
        }

    }

    /**
     * ActivityDestroy
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

        try {
            Bf.writeLog(APP_TAG, "onDestroy");

            // Dismissed only when it is showing.
            if (_imageViewDialogFragment != null)
                if (_imageViewDialogFragment.isVisible())
                    _imageViewDialogFragment.dismiss();

            // Undoes the keep-screen-on flag added in onStart.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            if (timer != null) {
                // Stops further ticks. Runnables already posted to the handler are not removed and
                // may still run once.
                timer.cancel();
                timer = null;
            }

            // Unregistered only when the global service flag is set; the receiver itself was
            // registered in onResume.
            if (Global.G_HttpListenerStatus) {
                //  httpListenerReceiver 解除
                unregisterReceiver(httpListenerReceiver);

                Bf.writeLog(APP_TAG, "HttpListenerService.httpListenerReceiver UnRegistered");
            }

            // One unregister call removes both the screen-on and the screen-off registrations of
            // this receiver.
            if (wakeLockBroadcastReceiver != null) {
                unregisterReceiver(wakeLockBroadcastReceiver);
            }
            Bf.writeLog(APP_TAG, "onDestroy Ended");

        } catch (Exception ex) {
            //エラーメッセージ表示
            Bf.writeLog(APP_TAG, "onDestroy Error", ex);
        }
    }

}
