/*
 * Runs the kitchen order board. It fetches open order headers and detail rows from the host
 * returned by Global.getHostIPAddress, caches them in KitchenCommon.All_Header and All_Detail,
 * filters them into Curr_Header and Curr_Detail, and passes those to the fragment that matches
 * KitchenCommon.Display: elapsed time, invoice, goods, goods attribute or summary. A one-second
 * timer posted to the UI thread drives periodic redraws, a poll every twenty ticks, clearing of
 * selected rows and the delayed delete queues. HttpListenerServiceReceiver merges pushed Rx110
 * order messages into the caches, updates the call counter and reacts to shop status pushes. The
 * timer tick, the status response and the receiver change the KitchenCommon lists only while
 * holding KitchenCommon.KitchenLock. Selected rows go back to the host as status changes through
 * requestDelivery, and the visible fragments are patched at once through displayQuick.
 */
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
import android.content.BroadcastReceiver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Implements WakeLockListener, so screen events arrive at onScreenOn and onScreenOff, and
 * CommonDialog.NoticeDialogListener for dialog button callbacks. The fields hold the display
 * fragments created in onCreate; kitchenElapsFragmentR stays null on single-column layouts. Only
 * the timer tick advances the counters viewTime, pollingTime and _selectInterval, and user actions
 * and pushes reset them. _soundList collects the rows added during one broadcast and decides
 * whether to chime. longTappedOrder carries the row chosen in MenuOpenRequest into onMenuSelect.
 */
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
        // The layout resource picked for the device decides which containers exist; the code below
        // tests containerRight and container_call for null and adapts to what it finds.
        setContentView(R.layout.activity_kitchen);

        Bf.writeLog(APP_TAG, "Started");

        // Creates the shared database helper when the activity starts while Global.dbHelper is
        // still null, so code that uses it later in this activity finds an instance.
        if (Global.dbHelper == null) {
            Bf.writeLog(APP_TAG, "Global.dbHelper==null");
            Global.dbHelper = new DBHelper(getApplicationContext());
        }
        //キオスク表示
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            // From API level 30 the navigation bar is hidden and comes back only briefly after a
            // swipe. onResume applies the same hiding again, but there it depends on
            // Global.G_NavigationBar.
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
            // On screens other than NORMAL, the orientation the device has right now is locked, so
            // the board does not rotate after it opens. If the device reports neither landscape
            // nor portrait, no orientation is requested.
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        // _context is used later for resource lookups when the mode buttons and the Wi-Fi icon
        // change their backgrounds.
        _context = this;

        // グローバル
        // アプリケーションオブジェクトのインスタンスを取得する
        _global = (Global) getApplication();
        // 設定情報を読み込み
        KitchenCommon.loadSettings(_global);

        // レイアウト判定
        FragmentContainerView frameRight = findViewById(R.id.containerRight);
        // The column count comes from the layout. Only a layout that contains containerRight gets
        // the second elapsed-time fragment and sets KitchenCommon.KitchenIsLayoutMode to 1.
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
        // Every fragment is added with a tag. setupLayout and the receiver later find the
        // elapsed-time and call-list fragments by those tags through findFragmentByTag.
        fragmentContainerView.setTag("KitchenElapsFragment1");
        fragmentContainerView.setVisibility(View.VISIBLE);
        kitchenElapsFragmentL = KitchenElapsFragment.newInstance();
        Bundle argsE = new Bundle();
        // Location 1 marks the left instance and the right one gets 2 below. displayAll separately
        // passes 0, 1 or 2 to setupLayout and displayAll, depending on whether the right column
        // exists.
        argsE.putInt("Location", 1);
        kitchenElapsFragmentL.setArguments(argsE);
        fragmentTransaction.add(R.id.container, kitchenElapsFragmentL, "KitchenElapsFragment1");
        Bf.writeLog(APP_TAG, "create KitchenElapsFragment(L)");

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
        // The goods-attribute view reuses the KitchenGoodsFragment class. It is a separate
        // instance with its own container and tag, and every dispatch picks it when Display is 3.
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
            // The call list is created only when the call feature is on and the layout has
            // container_call. It starts collapsed, and handleCallFragment expands it when the host
            // reports pending calls.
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

        // One commit attaches all fragments together. The fields above already hold the instances,
        // so the timer, the display methods and the receiver call them directly without looking
        // them up.
        fragmentTransaction.commit();

        // SoundPoolのインスタンス化
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build();
        // At most two sounds play at once. The two chimes loaded below are played by the receiver
        // for new kitchen rows, staff calls and payment calls.
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(2)
                .build();
        // 音源のロード
        soundChaimStaff = soundPool.load(this, R.raw.pinpon, 1);
        soundChaimPayment = soundPool.load(this, R.raw.payment, 1);
        // Loading runs in the background; the listener only logs each sample id with its load
        // status.
        soundPool.setOnLoadCompleteListener((soundPool, sampleId, status) ->
                Bf.writeLog(APP_TAG, "soundPool.sampleId=" + sampleId + ".status=" + status));

        // 音量マネージャ
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

        // タイマー処理
        Handler handler = new Handler();
        // java.util.Timer runs its task on its own background thread. The task only posts work to
        // handler, which was created here on the UI thread, so the counters, the fragments and the
        // KitchenCommon lists are touched on the UI thread.
        timer = new Timer();
        // time starts at 00:00 and moves forward one second per tick on the timer thread.
        // LocalTime wraps past midnight, so after 24 hours it returns to 00:00.
        time = LocalTime.of(00, 00);
        // Tick length in milliseconds. viewInterval, pollingInterval and _selectInterval_fix all
        // count these ticks, so with 1000 ms they give 10 s, 20 s and 10 s.
        int period = 1000;
        timer.scheduleAtFixedRate(new TimerTask() {
            // period × 10^6 turns the 1000 ms tick into 1,000,000,000 nanoseconds, so each run
            // advances time by exactly one second.
            @Override
            public void run() {
                // タイマーによるディレイ処理(ミリ秒)
                time = time.plusNanos((long) (period * Math.pow(10, 6)));

                // Each tick first advances both counters. The rest of the work runs inside
                // KitchenLock, so it cannot interleave with the parsing in requestStatus or with
                // the receiver's list updates.
                handler.post(() -> {
                    viewTime++;
                    pollingTime++;

                    // The finally block releases the lock, so when a step below throws, the error
                    // is logged and the next tick can still take the lock.
                    KitchenCommon.KitchenLock.lock();
                    try {
                        // 表示時間が経過したらリロード
                        if (viewTime >= viewInterval) {
                            // Runs once viewTime reaches 10. Only the fragment for the current
                            // Display is refreshed. A Display outside 0, 1, 2, 3 and 7 refreshes
                            // nothing but still resets the counter to 0.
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

                            // The test is an exact match, so the poll fires on the tick where
                            // pollingTime reaches 20. buttonSync, requestDelivery and Rx110 pushes
                            // set pollingTime back to 0, which pushes the next poll a full 20
                            // ticks away.
                            requestPolling();

                            pollingTime = 0;
                        }

                        // 一定時間経過で選択行を解除する
                        if (_selectInterval != 0) {
                            // Selected sets _selectInterval to 10 when any row is selected. It
                            // counts down one per tick, and at 0 the current view's selection is
                            // cleared. Example: a tap at tick t gives 10, the value reaches 0 at
                            // tick t+10 and resetSelect runs then; another tap in between restarts
                            // at 10.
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
                            // Deferred order deletions. Each queued entry is counted up once per
                            // tick and applied on the tick where its count passes 5. Iterating
                            // from the end lets remove(i) drop an entry without shifting indexes
                            // still to be visited. Example: an entry that starts at 0 reads 1 to 5
                            // over five ticks and is applied on the sixth.
                            for (int i = KitchenCommon.List_Delete_Order.size() - 1; i >= 0; i--) {
                                KitchenDeleteOrderInfo work = KitchenCommon.List_Delete_Order.get(i);

                                // タイマー処理対象の件数をカウントアップ
                                work.count = work.count + 1;
                                // Entries not yet due are written back with set(i, work). When an
                                // Rx040 push brings the same detail back with DStatus below 7, the
                                // receiver removes the entry from this queue, so that row never
                                // reaches displayDeleteOrder.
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
                                    KitchenCommon.List_Delete_Order.set(i, work);
                                }
                            }

                        }

                        // 画面削除タスクがあれば処理する
                        if (KitchenCommon.List_Delete_View.size() > 0) {
                            Log.d(APP_TAG, "KitchenCommon.List_Delete_View.size()=" + KitchenCommon.List_Delete_View.size());
                            // Same countdown and backward removal as the order queue above. The
                            // whole KitchenDeleteViewInfo entry is handed to the fragment, not
                            // just the three order numbers.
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
                        // Any exception in a tick is logged and swallowed, so the timer keeps
                        // running. The steps of that tick after the failing one are skipped.
                        Bf.writeLog(APP_TAG, "timer.error.", ex);
                    } finally {
                        KitchenCommon.KitchenLock.unlock();
                    }
                });
            }
        }, 0, period);

        // setupLayout may open the settings dialog and return early when no extraction target is
        // configured. The button listeners below are wired in either case.
        setupLayout();

        buttonExecuting(savedInstanceState);

        Bf.writeLog(APP_TAG, "onCreate Completed");
    }

    /**
     * Activity画面描画開始時に呼び出される処理です。
     */
    @Override
    public void onStart() {
        // Marks this activity as the top one; HttpListenerServiceReceiver checks this before it
        // handles any broadcast. Then it shows any Message extra from the previous screen, keeps
        // the screen on, and starts HttpListenerService when needed.
        Bf.writeLog(APP_TAG, "onStart()");
        super.onStart();

        try {
            _global = (Global) getApplication();
            Global.G_TopActivity = APP_TAG;

            // 前の画面からのメッセージ
            String message = getIntent().getStringExtra("Message");
            // A null or empty Message extra shows nothing.
            if (message != null && !message.equals("")) {
                Bf.snackbar(findViewById(R.id.llBody), "", message);
            }

            // 画面をオフにさせない
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // 画面の向き(縦)
            if (Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                // This runs after onCreate, so on NORMAL screens the unspecified orientation
                // requested there is replaced by portrait from the first start on.
                Bf.writeLog(APP_TAG, "画面の向き：縦に固定");
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            // HttpListenerService
            if (Global.G_HttpListener) {
                // The service is started only while Global.G_HttpListenerStatus is false. The flag
                // is set right after startService, so later starts skip it as long as the flag
                // stays true.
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
            // Resuming stops any pending selection countdown, so the timer will not call
            // resetSelect for a selection made before the pause.
            _selectInterval = 0;

            // アプリケーションオブジェクトのインスタンスを取得する
            _global = (Global) getApplication();

            // The wake-lock receiver is created and registered only once per activity instance,
            // for both the screen-on and screen-off actions. It is built with this activity, whose
            // onScreenOn and onScreenOff handle the events.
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
                    // Used when the API level is above 30 and Global.G_NavigationBar is 1. Older
                    // levels fall back to the View flags that hide the navigation bar in immersive
                    // mode.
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
            if (httpListenerReceiver != null) unregisterReceiver(httpListenerReceiver);
            // Any receiver from an earlier resume was unregistered just above before this one is
            // created, so only one HttpListenerServiceReceiver is registered at a time. onDestroy
            // unregisters the last one.
            httpListenerReceiver = new HttpListenerServiceReceiver();

            // IntentFilter　（フィルタリングのルールを決める）
            httpListenerIntentFilter = new IntentFilter();
            // Only broadcasts with the action UPDATE_ACTION reach onReceive. Their uri and message
            // extras then decide how each one is handled.
            httpListenerIntentFilter.addAction("UPDATE_ACTION");

            registerReceiver(httpListenerReceiver, httpListenerIntentFilter);

            Bf.writeLog(APP_TAG, "HttpListenerService.httpListenerReceiver Registered");


            // A full reload is scheduled 1 s after every resume, with the progress bar shown
            // meanwhile. The requestStatus response handler or requestFail hides it again.
            ProgressBar progressBar = findViewById(R.id.progressbar);
            progressBar.setVisibility(View.VISIBLE);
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

        // Cleanup closes an open image dialog, clears keep-screen-on, stops the timer and
        // unregisters both receivers. If a step throws, the exception is logged and the remaining
        // steps are skipped.
        super.onDestroy();

        try {
            Bf.writeLog(APP_TAG, "onDestroy");

            if (_imageViewDialogFragment != null)
                if (_imageViewDialogFragment.isVisible())
                    _imageViewDialogFragment.dismiss();

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            if (timer != null) {
                // cancel stops future runs. A tick already posted to the handler can still run
                // once after this.
                timer.cancel();
                timer = null;
            }

            // The receiver was registered in onResume, also when the HTTP listener is off.
            if (httpListenerReceiver != null) {
                //  httpListenerReceiver 解除
                unregisterReceiver(httpListenerReceiver);

                Bf.writeLog(APP_TAG, "HttpListenerService.httpListenerReceiver UnRegistered");
            }

            // The wake-lock receiver registered once in onResume is unregistered only here.
            if (wakeLockBroadcastReceiver != null) {
                unregisterReceiver(wakeLockBroadcastReceiver);
            }
            Bf.writeLog(APP_TAG, "onDestroy Ended");

        } catch (Exception ex) {
            //エラーメッセージ表示
            Bf.writeLog(APP_TAG, "onDestroy Error", ex);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key only logs. The on-screen back button,
        // which opens TableActivity, is the way to leave this screen.
        Bf.writeLog("KitchenActivity", "onBackPressed");
    }

    @Override
    public void onScreenOn(long elapsTime) {
        Bf.writeLog("KitchenActivity", "onScreenOn.elaps=" + elapsTime + ".topActivity=" + Global.G_TopActivity);

        Bf.writeLog("KitchenActivity", "onScreenOn.exit");
        // Cleared before the elapsed-time checks, so the flag shows the screen as on even when the
        // activity stays open.
        Global.ScreenOff = false;
        // Screen-off periods up to Global.G_ScreenOffIgnoreTime leave the board open. Up to
        // G_ScreenOffLogOffTime the user goes to MainActivity when G_LoginDate differs from
        // Bf.getSystemDate() or Bf.getSystemTime() is at most 90000; otherwise the user goes to
        // TableActivity with the cancel_kitchen message. Longer periods always go to MainActivity.
        // Each branch clears the activities above the target and finishes this one.
        if(elapsTime > Global.G_ScreenOffIgnoreTime) {
            if(elapsTime <= Global.G_ScreenOffLogOffTime) {
                if (Global.G_LoginDate != Bf.getSystemDate() || Bf.getSystemTime() <= 90000)
                {
                    Bf.writeLog("KitchenActivity", "onScreenOn.go to MainActivity");

                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
                else
                {
                    Bf.writeLog("KitchenActivity", "onScreenOn.go to TableActivity(2)");

                    Intent intent = new Intent(getApplicationContext(), TableActivity.class);
                    intent.putExtra("Message", getResources().getText(R.string.cancel_kitchen));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
            else
            {
                Bf.writeLog("KitchenActivity", "onScreenOn.go to MainActivity(2)");

                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onScreenOff() {
        Bf.writeLog("KitchenActivity", "onScreenOff.topActivity=" + Global.G_TopActivity);

        // Only records that the screen went off. The elapsed time arrives later as the argument of
        // onScreenOn.
        Global.ScreenOff = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        try {
            // On every focus change the root layout's size, by then measured, is stored in Global
            // together with the current orientation.
            ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(R.id.activity_kitchen);
            Global.LayoutWidth = constraintLayout.getWidth();
            Global.LayoutHeight = constraintLayout.getHeight();
            Global.Orientation = getResources().getConfiguration().orientation;

            Bf.writeLog("KitchenActivity", "onWindowFocusChanged.Layout " +
                    "focus=" + hasFocus +
                    ".width=" + Global.LayoutWidth +
                    ".height=" + Global.LayoutHeight);
        } catch (Exception ex) {
            Bf.writeLog("KitchenActivity", "onWindowFocusChanged Error", ex);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        try {
            Bf.writeLog("KitchenActivity", "onConfigurationChanged");

            //画像表示ダイアログを閉じる
            if(_imageViewDialogFragment != null) {
                if(_imageViewDialogFragment.isVisible()) {
                    _imageViewDialogFragment.dismiss();
                }
            }

            // Only the orientation is stored here; Global.LayoutWidth and LayoutHeight are
            // refreshed by onWindowFocusChanged. Any open image dialog is closed first.
            Global.Orientation = newConfig.orientation;
        } catch (Exception ex) {
            Bf.writeLog("KitchenActivity", "onConfigurationChanged Error", ex);
        }
    }

    //画面描画
    private void setupLayout() {

        // Reloads the settings, then either opens the settings dialog and stops, or paints the
        // status lines, shows the container for the current Display, warns about missing
        // print-group or goods-type settings, colours the mode buttons and sets the title.
        try {
            /*
             * 設定型読み込み
             */
            KitchenCommon.loadSettings(_global);

            //表示設定
            if(KitchenCommon.Extract == -1) {
                // With Extract -1 the settings dialog opens at once. Extract 0 needs a stored
                // KitchenActivity_PGroup value and 1 needs a stored KitchenActivity_GAttr value;
                // an empty value also opens the dialog. In those cases the rest of the layout is
                // skipped; RequsetClose with stage 7 runs setupLayout again.
                handleSettingFragment();
                return;
            }
            if(KitchenCommon.Extract == 0) {	//印刷グループ
                String PGroup = (_global.getDataStore("KitchenActivity_PGroup", ""));
                if(PGroup.equals("")) {
                    handleSettingFragment();
                    return;
                }
            }
            if(KitchenCommon.Extract == 1) {	//商品種別
                String Category = (_global.getDataStore("KitchenActivity_GAttr", ""));
                if(Category.equals("")) {
                    handleSettingFragment();
                    return;
                }
            }

            /*
             * 画面設定
             */

            displayLine(1);
            // displayLine paints the five status indicators from the flags KitchenCommon.Status1,
            // Status2, Status3, Status7 and Status9.
            displayLine(2);
            displayLine(3);
            displayLine(7);
            displayLine(9);

            //経過時間表示1
            Fragment fragmentL = getSupportFragmentManager().findFragmentByTag("KitchenElapsFragment1");
            // The elapsed-time fragments are found by the tags given in onCreate. The instanceof
            // check also covers a missing fragment, because findFragmentByTag then returns null.
            if (fragmentL instanceof KitchenElapsFragment) {
                ((KitchenElapsFragment) fragmentL).setupLayout();
            }
            //経過時間表示2
            Fragment fragmentR = getSupportFragmentManager().findFragmentByTag("KitchenElapsFragment2");
            if (fragmentR instanceof KitchenElapsFragment) {
                ((KitchenElapsFragment) fragmentR).setupLayout();
            }

            //経過時間毎
            if(KitchenCommon.Display == 0) {
                // Each Display value 0, 1, 2, 3 or 7 makes exactly one group of containers visible
                // and hides the rest. Any other value leaves the visibility unchanged.
                FragmentContainerView fragmentContainerViewL = (FragmentContainerView) findViewById(R.id.container);
                if (fragmentContainerViewL != null) {
                    fragmentContainerViewL.setVisibility(View.VISIBLE);
                }

                FragmentContainerView fragmentContainerViewR = (FragmentContainerView) findViewById(R.id.containerRight);
                if (fragmentContainerViewR != null) {
                    fragmentContainerViewR.setVisibility(View.VISIBLE);
                }

                FragmentContainerView fragmentContainerViewI = (FragmentContainerView) findViewById(R.id.containerInvoice);
                if (fragmentContainerViewI != null) {
                    fragmentContainerViewI.setVisibility(View.GONE);
                }
                FragmentContainerView fragmentContainerViewG = (FragmentContainerView) findViewById(R.id.containerGoods);
                if (fragmentContainerViewG != null) {
                    fragmentContainerViewG.setVisibility(View.GONE);
                }
                FragmentContainerView fragmentContainerViewA = (FragmentContainerView) findViewById(R.id.containerGAttr);
                if (fragmentContainerViewA != null) {
                    fragmentContainerViewA.setVisibility(View.GONE);
                }
                FragmentContainerView fragmentContainerViewS = (FragmentContainerView) findViewById(R.id.containerSummary);
                if (fragmentContainerViewS != null) {
                    fragmentContainerViewS.setVisibility(View.GONE);
                }
            }

            //伝票毎
            if(KitchenCommon.Display == 1) {
                FragmentContainerView fragmentContainerViewL = (FragmentContainerView) findViewById(R.id.container);
                if (fragmentContainerViewL != null) {
                    fragmentContainerViewL.setVisibility(View.GONE);
                }
                FragmentContainerView fragmentContainerViewR = (FragmentContainerView) findViewById(R.id.containerRight);
                if (fragmentContainerViewR != null) {
                    fragmentContainerViewR.setVisibility(View.GONE);
                }
                FragmentContainerView fragmentContainerViewI = (FragmentContainerView) findViewById(R.id.containerInvoice);
                if(fragmentContainerViewI != null) {
                    fragmentContainerViewI.setVisibility(View.VISIBLE);
                    // The size is read right after the visibility change. A container that has not
                    // been laid out yet, as on the first call from onCreate, reports 0 here, and
                    // notifiLayoutSize receives the values as read.
                    int width = fragmentContainerViewI.getWidth();
                    int height = fragmentContainerViewI.getHeight();

                    if(kitchenInvoiceFragment != null) {
                        kitchenInvoiceFragment.notifiLayoutSize(width, height);
                    }
                }
                FragmentContainerView fragmentContainerViewG = (FragmentContainerView) findViewById(R.id.containerGoods);
                if(fragmentContainerViewG != null) {
                    fragmentContainerViewG.setVisibility(View.GONE);
                }
                FragmentContainerView fragmentContainerViewA = (FragmentContainerView) findViewById(R.id.containerGAttr);
                if(fragmentContainerViewA != null) {
                    fragmentContainerViewA.setVisibility(View.GONE);
                }
                FragmentContainerView fragmentContainerViewS = (FragmentContainerView) findViewById(R.id.containerSummary);
                if(fragmentContainerViewS != null) {
                    fragmentContainerViewS.setVisibility(View.GONE);
                }
            }

            //商品毎
            if(KitchenCommon.Display == 2) {
                FragmentContainerView fragmentContainerViewL = (FragmentContainerView) findViewById(R.id.container);
                if (fragmentContainerViewL != null) {
                    fragmentContainerViewL.setVisibility(View.GONE);
                }
                FragmentContainerView fragmentContainerViewR = (FragmentContainerView) findViewById(R.id.containerRight);
                if (fragmentContainerViewR != null) {
                    fragmentContainerViewR.setVisibility(View.GONE);
                }
                FragmentContainerView fragmentContainerViewI = (FragmentContainerView) findViewById(R.id.containerInvoice);
                if(fragmentContainerViewI != null) {
                    fragmentContainerViewI.setVisibility(View.GONE);
                }
                FragmentContainerView fragmentContainerViewG = (FragmentContainerView) findViewById(R.id.containerGoods);
                if(fragmentContainerViewG != null) {
                    fragmentContainerViewG.setVisibility(View.VISIBLE);
                    int width = fragmentContainerViewG.getWidth();
                    int height = fragmentContainerViewG.getHeight();

                    if(kitchenGoodsFragment != null) {
                        kitchenGoodsFragment.notifiLayoutSize(width, height);
                    }
                }
                FragmentContainerView fragmentContainerViewA = (FragmentContainerView) findViewById(R.id.containerGAttr);
                if(fragmentContainerViewA != null) {
                    fragmentContainerViewA.setVisibility(View.GONE);
                }
                FragmentContainerView fragmentContainerViewS = (FragmentContainerView) findViewById(R.id.containerSummary);
                if(fragmentContainerViewS != null) {
                    fragmentContainerViewS.setVisibility(View.GONE);
                }
            }

            //商品毎(商品種別フィルター)
            if(KitchenCommon.Display == 3) {
                FragmentContainerView fragmentContainerViewL = (FragmentContainerView) findViewById(R.id.container);
                if (fragmentContainerViewL != null) {
                    fragmentContainerViewL.setVisibility(View.GONE);
                }
                FragmentContainerView fragmentContainerViewR = (FragmentContainerView) findViewById(R.id.containerRight);
                if (fragmentContainerViewR != null) {
                    fragmentContainerViewR.setVisibility(View.GONE);
                }
                FragmentContainerView fragmentContainerViewI = (FragmentContainerView) findViewById(R.id.containerInvoice);
                if(fragmentContainerViewI != null) {
                    fragmentContainerViewI.setVisibility(View.GONE);
                }
                FragmentContainerView fragmentContainerViewG = (FragmentContainerView) findViewById(R.id.containerGoods);
                if(fragmentContainerViewG != null) {
                    fragmentContainerViewG.setVisibility(View.GONE);
                }
                FragmentContainerView fragmentContainerViewA = (FragmentContainerView) findViewById(R.id.containerGAttr);
                if(fragmentContainerViewA != null) {
                    fragmentContainerViewA.setVisibility(View.VISIBLE);
                    int width = fragmentContainerViewA.getWidth();
                    int height = fragmentContainerViewA.getHeight();

                    if(kitchenGAttrFragment != null) {
                        kitchenGAttrFragment.notifiLayoutSize(width, height);
                    }
                }
                FragmentContainerView fragmentContainerViewS = (FragmentContainerView) findViewById(R.id.containerSummary);
                if(fragmentContainerViewS != null) {
                    fragmentContainerViewS.setVisibility(View.GONE);
                }
            }

            //商品毎(商品種別&集計)
            if(KitchenCommon.Display == 7) {
                FragmentContainerView fragmentContainerViewL = (FragmentContainerView) findViewById(R.id.container);
                if (fragmentContainerViewL != null) {
                    fragmentContainerViewL.setVisibility(View.GONE);
                }
                FragmentContainerView fragmentContainerViewR = (FragmentContainerView) findViewById(R.id.containerRight);
                if (fragmentContainerViewR != null) {
                    fragmentContainerViewR.setVisibility(View.GONE);
                }
                FragmentContainerView fragmentContainerViewI = (FragmentContainerView) findViewById(R.id.containerInvoice);
                if(fragmentContainerViewI != null) {
                    fragmentContainerViewI.setVisibility(View.GONE);
                }
                FragmentContainerView fragmentContainerViewG = (FragmentContainerView) findViewById(R.id.containerGoods);
                if(fragmentContainerViewG != null) {
                    fragmentContainerViewG.setVisibility(View.GONE);
                }
                FragmentContainerView fragmentContainerViewA = (FragmentContainerView) findViewById(R.id.containerGAttr);
                if(fragmentContainerViewA != null) {
                    fragmentContainerViewA.setVisibility(View.GONE);
                }
                FragmentContainerView fragmentContainerViewS = (FragmentContainerView) findViewById(R.id.containerSummary);
                if(fragmentContainerViewS != null) {
                    fragmentContainerViewS.setVisibility(View.VISIBLE);
                    int width = fragmentContainerViewS.getWidth();
                    int height = fragmentContainerViewS.getHeight();

                    if(kitchenSummaryFragment != null) {
                        kitchenSummaryFragment.notifiLayoutSize(width, height);
                    }
                }
            }

            // 印刷グループ未指定の場合
            if(KitchenCommon.Extract == 0 && (KitchenCommon.PGroup.length == 0 || (KitchenCommon.PGroup.length == 1 && KitchenCommon.PGroup[0] == 9999))) {
                // The print-group warning appears when extraction is by print group and
                // KitchenCommon.PGroup is empty or holds only the single value 9999. The
                // goods-type warning below appears when extraction is by goods type and
                // KitchenCommon.GAttr is empty.
                CommonDialog dialogFragment = new CommonDialog();
                dialogFragment.ID="Message";
                dialogFragment.Level="W";
                dialogFragment.Title="印刷グループ未設定";	//タイトル
                dialogFragment.Message="表示対象の印刷グループが未設定です。\r\n上部の設定アイコンをタップして印刷グループの設定を行ってください。";		//メッセージ
                dialogFragment.PositiveText="了解";

                dialogFragment.show(getSupportFragmentManager(), "Message");			//ダイアログ表示
            }

            // 商品種別未指定の場合
            if(KitchenCommon.Extract == 1 && (KitchenCommon.GAttr.length == 0)) {
                CommonDialog dialogFragment = new CommonDialog();
                dialogFragment.ID="Message";
                dialogFragment.Level="W";
                dialogFragment.Title="商品種別未設定";	//タイトル
                dialogFragment.Message="表示対象の商品種別が未設定です。\r\n上部の設定アイコンをタップして商品種別の設定を行ってください。";		//メッセージ
                dialogFragment.PositiveText="了解";

                dialogFragment.show(getSupportFragmentManager(), "Message");			//ダイアログ表示
            }

            //ボタン着色処理
            Button buttonElaps = (Button) findViewById(R.id.buttonElaps);
            Button buttonInvoice = (Button) findViewById(R.id.buttonInvoice);
            Button buttonGoods = (Button) findViewById(R.id.buttonGoods);
            Button buttonGAttrD = (Button) findViewById(R.id.buttonGAttrD);
            Button buttonSummary = (Button) findViewById(R.id.buttonSummary);
            // The active mode's button gets layout_item_topmenu and the others get
            // layout_item_white. The block runs only when the layout has the elapsed-time and
            // invoice buttons.
            if(buttonElaps != null && buttonInvoice != null) {
                if(KitchenCommon.Display == 0) {
                    buttonElaps.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_topmenu, null));
                    buttonInvoice.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
                    buttonGoods.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
                    buttonGAttrD.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
                    buttonSummary.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
                }
                if(KitchenCommon.Display == 1) {
                    buttonElaps.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
                    buttonInvoice.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_topmenu, null));
                    buttonGoods.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
                    buttonGAttrD.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
                    buttonSummary.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
                }
                if(KitchenCommon.Display == 2) {
                    buttonElaps.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
                    buttonInvoice.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
                    buttonGoods.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_topmenu, null));
                    buttonGAttrD.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
                    buttonSummary.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
                }
                if(KitchenCommon.Display == 3) {	//商品種別毎
                    buttonElaps.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
                    buttonInvoice.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
                    buttonGoods.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
                    buttonGAttrD.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_topmenu, null));
                    buttonSummary.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
                }
                if(KitchenCommon.Display == 7) {	//商品種別毎（集計）
                    buttonElaps.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
                    buttonInvoice.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
                    buttonGoods.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
                    buttonGAttrD.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
                    buttonSummary.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_topmenu, null));
                }
            }

            // Sets the same title strings that the mode buttons set. onMenuSelect uses different
            // wording for the same modes.
            TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
            if(tvTitle != null) {
                if(KitchenCommon.Display == 0) {
                    tvTitle.setText("経過時間毎");
                }
                if(KitchenCommon.Display == 1) {
                    tvTitle.setText("伝票毎");
                }
                if(KitchenCommon.Display == 2) {
                    tvTitle.setText("商品毎");
                }
                if(KitchenCommon.Display == 3) {
                    tvTitle.setText("商品種別毎");
                }
                if(KitchenCommon.Display == 7) {
                    tvTitle.setText("商品種別毎(集計)");
                }
            }
        } catch (Exception ex) {
            Bf.writeLog("KitchenActivity", "SetupLayout Error", ex);
        }
    }

    private void displayStatus() {
        try {

            ImageButton buttonOrderStop = findViewById(R.id.buttonOrderStop);
            ImageButton buttonWifi = findViewById(R.id.button_wifi);
            // A nonzero Global.ShopStatus shows the order-stop icon in place of the Wi-Fi icon.
            // Otherwise the Wi-Fi icon shows the off drawable when offline and the on drawable
            // when online, switching to the warning drawable when the host address text does not
            // contain "192".
            if (Global.ShopStatus != 0){
                buttonOrderStop.setVisibility(View.VISIBLE);
                buttonWifi.setVisibility(View.INVISIBLE);
            }else {
                buttonOrderStop.setVisibility(View.INVISIBLE);
                buttonWifi.setVisibility(View.VISIBLE);

                if (Global.OnlineStatus == Global.ONLINESTATUS.ONLINE) {
                    buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_24, null));
                    //192が付いてない場合はオンラインでも警告
                    String wifiAddr = _global.getHostIPAddress();
                    if (wifiAddr.contains("192") == false) {
                        buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_warning_24, null));
                    }
                } else {
                    buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_off_24, null));
                }
            }
        }catch (Exception err){
            Bf.writeLog("KitchenActivity","displayStatus Error", err);
        }
    }
    private void displayCall(int count) {
        try {
            Button buttonCallLarge = findViewById(R.id.buttonCallLarge);
            ImageButton buttonWifi = findViewById(R.id.button_wifi);
            ImageButton buttonOrderStop = findViewById(R.id.buttonOrderStop);
            // With pending calls the large call button appears and both status icons are hidden.
            // displayStatus runs first, so hiding the icons afterwards overrides whatever it made
            // visible. With no calls the Wi-Fi icon comes back, and the order-stop icon keeps its
            // current visibility.
            if (count > 0) {
                if (buttonCallLarge != null) {
                    buttonCallLarge.setVisibility(View.VISIBLE);
                }
                displayStatus();
                buttonWifi.setVisibility(View.INVISIBLE);
                buttonOrderStop.setVisibility(View.INVISIBLE);

            } else {
                if (buttonCallLarge != null) {
                    buttonCallLarge.setVisibility(View.GONE);
                }
                buttonWifi.setVisibility(View.VISIBLE);
            }
        }catch(Exception err){
            Bf.writeLog("KitchenActivity","displayStatus Error", err);
        }
    }
    //各種ライン表示
    private void displayLine(int no)
    {
        try{
            // Each number 1, 2, 3, 7 or 9 maps to one indicator view and its KitchenCommon.StatusN
            // flag: 0 paints line_off, any other value line_on. Any other number changes nothing.
            if(no == 1) {
                View line1 = findViewById(R.id.lineStatus1);
                if (KitchenCommon.Status1 == 0) {
                    line1.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_off, null));
                } else {
                    line1.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_on, null));
                }
            }
            if(no == 2) {
                View line2 = findViewById(R.id.lineStatus2);
                if (KitchenCommon.Status2 == 0) {
                    line2.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_off, null));
                } else {
                    line2.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_on, null));
                }
            }
            if(no == 3) {
                View line3 = findViewById(R.id.lineStatus3);
                if (KitchenCommon.Status3 == 0) {
                    line3.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_off, null));
                } else {
                    line3.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_on, null));
                }
            }
            if(no == 7) {
                View line7 = findViewById(R.id.lineStatus7);
                if (KitchenCommon.Status7 == 0) {
                    line7.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_off, null));
                } else {
                    line7.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_on, null));
                }
            }
            if(no == 9) {
                View line9 = findViewById(R.id.lineStatus9);
                if (KitchenCommon.Status9 == 0) {
                    line9.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_off, null));
                } else {
                    line9.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_on, null));
                }
            }

        }catch(Exception err){
            Bf.writeLog("KitchenActivity","displayStatus Error", err);
        }
    }
    /**
     * 設定ダイアログの表示
     */
    private void handleSettingFragment(){
        try{
            Bf.writeLog("KitchenActivity", "handleSettingFragment");
            FragmentTransaction fragmentTransaction2 = this.getSupportFragmentManager().beginTransaction();
            fragmentTransaction2.addToBackStack(null);

            // A previous settings dialog is dismissed if visible and always dropped, so each call
            // builds a fresh instance.
            if(kitchenSettingDialogFragment != null){
                if(kitchenSettingDialogFragment.isVisible()){
                    kitchenSettingDialogFragment.dismiss();
                }
                kitchenSettingDialogFragment = null;
            }
                //設定画面移動
                kitchenSettingDialogFragment = new KitchenSettingDialogFragment();
                kitchenSettingDialogFragment.setCancelable(true);

                // 「dialog」というTagで、すでにフラグメントが登録されていたら削除
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // The goods dialog from onMenuSelect and the image dialog from onGoodsPaintRequest
                // use the same tag, dialog. Removing prev in the transaction that shows the
                // settings dialog therefore closes whichever of them is open.
                Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);

                kitchenSettingDialogFragment.show(ft, "dialog");
        }catch (Exception err){
            Bf.writeLog("KitchenActivity", "handleSettingFragment error", err);
        }
    }
    /**
     * 呼び出しフラグメント切り替え
     */
    private void handleCallFragment(boolean oc){
        try{
            // Nothing changes when the call feature is off, or on LARGE screens while
            // Global.Orientation is portrait; there container_call keeps the visibility it already
            // has.
            if(Global.G_UsingCall != 1){
                //未使用の場合は何もしない
                return;
            }
            //縦画面でLargeサイズは切り替えない
            if(Global.ScreenSize == Global.SCREENSIZE.LARGE){
                if(Global.Orientation == Configuration.ORIENTATION_PORTRAIT){
                    return;
                }
            }
            Bf.writeLog("KitchenActivity", "handleCallFragment.openOrClose=" + oc);

            FragmentContainerView frameC = findViewById(R.id.container_call);
            if(frameC != null){
                // true shows container_call; false sets it to GONE, so it takes no space in the
                // layout.
                if(oc == true){
                    frameC.setVisibility(View.VISIBLE);
                }else{
                    frameC.setVisibility(View.GONE);
                }
            }
        }catch(Exception err){
            Bf.writeLog("KitchenActivity", "handleCallFragment error", err);
        }

    }
    /**
     * 色々な画面から呼ばれるメニュー表示
     * @param detail 長押しされた注文
     */
    public void MenuOpenRequest(OrderDeliveryInfo detail){
        try {
            Bf.writeLog("KitchenActivity","MenuOpenRequest");
            // The sound plays before the menu opens. groupId 1 makes onMenuSelect read the goods
            // id from longTappedOrder, so the field is set before the call and the param "0" is
            // not used.
            playSystemSound();
            longTappedOrder = detail;

            onMenuSelect(1,"GoodsDetail", "0");

        }catch (Exception err){
            Bf.writeLog("KitchenActivity","MenuOpenRequest error",err);
        }
    }
    /**
     * 選択カウント
     * @param detail 選択された注文
     */
    public void Selected(OrderDeliveryInfo detail){
        try {

            Bf.writeLog("KitchenActivity","Selected.OrderNo=" + detail.iDetail.OrderNo + "-" + detail.iDetail.OrderNo2 + "-" + detail.iDetail.OrderNo3);
            // Counts selected rows only in the fragments of the current Display. The elapsed-time
            // view walks both column adapters; the other views ask getSelectedCount. Example: two
            // rows selected on the left and one on the right give 3.
            int selectCount = 0;
            //****************************************************
            //ElapsMain
            //****************************************************
            if(KitchenCommon.Display == 0) {
                if (this.kitchenElapsFragmentL != null) {
                    //選択カウント
                    OrderDeliveryAdapter adapter = this.kitchenElapsFragmentL.getAdapter();
                    for (int p = 0; p < adapter.getCount(); p++) {
                        OrderDeliveryInfo item = adapter.getItem(p);
                        if (item.selected) {
                            selectCount++;
                        }
                    }
                }
                if (this.kitchenElapsFragmentR != null) {
                    OrderDeliveryAdapter adapter = this.kitchenElapsFragmentR.getAdapter();
                    for (int p = 0; p < adapter.getCount(); p++) {
                        OrderDeliveryInfo item = adapter.getItem(p);
                        if (item.selected) {
                            selectCount++;
                        }
                    }
                }
            }
            if(KitchenCommon.Display == 1) {
                if (this.kitchenInvoiceFragment != null) {
                    //選択カウント
                   selectCount += this.kitchenInvoiceFragment.getSelectedCount();
                }
            }
            if(KitchenCommon.Display == 2) {
                if (this.kitchenGoodsFragment != null) {
                    //選択カウント
                    selectCount += this.kitchenGoodsFragment.getSelectedCount();
                }
            }
            if(KitchenCommon.Display == 3) {
                if (this.kitchenGAttrFragment != null) {
                    //選択カウント
                    selectCount += this.kitchenGAttrFragment.getSelectedCount();
                }
            }
            if(KitchenCommon.Display == 7) {
                if (this.kitchenSummaryFragment != null) {
                    //選択カウント
                    selectCount += this.kitchenSummaryFragment.getSelectedCount();
                }
            }

            //選択なしなら通常処理へ戻す
            if(selectCount == 0){
                // With no selection the countdown stops. Otherwise it restarts at
                // _selectInterval_fix, 10 ticks, after which the timer clears the selection.
                _selectInterval = 0;
            }else{
                _selectInterval = _selectInterval_fix;
            }
            Bf.writeLog("KitchenActivity","Selected.Count=" + selectCount);
        }catch (Exception err){
            Bf.writeLog("KitchenActivity","Selected Error",err);
        }
    }

    private void buttonExecuting(Bundle savedInstanceState){
        try {
            //バックボタン : Table Activity に戻る
            Button buttonBack = (Button) findViewById(R.id.buttonBack);
            // Returns to TableActivity, clearing the activities above it, and finishes this one;
            // the hardware back key does nothing, as onBackPressed shows.
            buttonBack.setOnClickListener(v -> {
                Bf.writeLog("KitchenActivity", "back button press.Activity Close...");
                Intent intent = new Intent(getApplicationContext(), TableActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            });
            //オンライン・オフラインボタン
            ImageButton buttonWifi = findViewById(R.id.button_wifi);
            buttonWifi.setOnClickListener(v -> {
                // Only reports the state: a warning when online with an address lacking "192",
                // information when the address contains it, and an error when offline. Each
                // message includes the address.
                if (Global.OnlineStatus==Global.ONLINESTATUS.ONLINE) {
                    if (_global.getHostIPAddress().contains("192")==false)
                        Bf.snackbar(findViewById(R.id.llBody), "W", "外部ネットワーク接続中 (IP=" + _global.getHostIPAddress() + ")");
                    else
                        Bf.snackbar(findViewById(R.id.llBody), "I", "ＰＯＳ接続中 (IP=" + _global.getHostIPAddress() + ")");
                } else {
                    Bf.snackbar(findViewById(R.id.llBody), "E", "ＰＯＳ未接続 (IP=" + _global.getHostIPAddress() + ")");
                }
            });
            //停止中表示用
            ImageButton buttonOrderStop = findViewById(R.id.buttonOrderStop);
            buttonOrderStop.setOnClickListener(v -> {
                // Gives fixed messages for ShopStatus 302 and 304. Any other nonzero status still
                // shows the icon, but tapping it shows nothing.
                if (Global.ShopStatus == 302) Bf.snackbar(findViewById(R.id.llBody), "W", "閉店中\n注文送信はできません");
                if (Global.ShopStatus == 304) Bf.snackbar(findViewById(R.id.llBody), "W", "店舗オーダーストップ中\n注文送信はできません");
            });
//局所ボタンを有効化する
            Button buttonElaps = (Button) findViewById(R.id.buttonElaps);
            Button buttonInvoice = (Button) findViewById(R.id.buttonInvoice);
            Button buttonGoods = (Button) findViewById(R.id.buttonGoods);
            final Button buttonGAttrD = (Button)findViewById(R.id.buttonGAttrD);
            Button buttonSummary = (Button)findViewById(R.id.buttonSummary);
            if(buttonElaps != null){
                // Returns early when elapsed time is already the mode. Otherwise stores Display 0
                // in KitchenCommon and in the data store under KitchenActivity_Display, highlights
                // this button, switches containers and title, and redraws from the cached lists
                // after 200 ms. No request is sent, so rows keep the ORDER BY that requestStatus
                // used for the mode in force when they were fetched.
                buttonElaps.setOnClickListener(v-> {
                    if(KitchenCommon.Display==0) return;
                    // Disabled here and enabled again after displayAll. displayAll itself also
                    // disables all five mode buttons while it runs and enables them in its finally
                    // block.
                    buttonElaps.setEnabled(false);
                    Bf.writeLog("KitchenActivity", "buttonElaps.setOnClickListener");
                    KitchenCommon.Display = 0;
                    _global.setDataStore("KitchenActivity_Display", KitchenCommon.Display); // Display Type 保存
                    buttonElaps.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_topmenu, null)); // 操作子
                    if (buttonInvoice != null) buttonInvoice.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null)); //伝票毎ボタン
                    if (buttonGoods != null) buttonGoods.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null)); //商品毎ボタン
                    if (buttonGAttrD != null) buttonGAttrD.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null)); //商品種別毎ボタン
                    if (buttonSummary != null) buttonSummary.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null)); //商品種別毎(集計)ボタン

                    FragmentContainerView fragmentContainerViewL = (FragmentContainerView) findViewById(R.id.container);                              // 経過時間毎表示域(左側)
                    if (fragmentContainerViewL != null)
                        fragmentContainerViewL.setVisibility(View.VISIBLE);     // 経過時間毎表示域Visibility
                    FragmentContainerView fragmentContainerViewR = (FragmentContainerView) findViewById(R.id.containerRight);                         // 経過時間毎表示域(右側)
                    if (fragmentContainerViewR != null)
                        fragmentContainerViewR.setVisibility(View.VISIBLE);     // 経過時間毎表示域Visibility
                    FragmentContainerView fragmentContainerViewI = (FragmentContainerView) findViewById(R.id.containerInvoice);                                  // 伝票毎表示域
                    if (fragmentContainerViewI != null)
                        fragmentContainerViewI.setVisibility(View.GONE);         // 伝票毎表示域Visibility
                    FragmentContainerView fragmentContainerViewG = (FragmentContainerView) findViewById(R.id.containerGoods);                                  // 商品毎表示域
                    if (fragmentContainerViewG != null)
                        fragmentContainerViewG.setVisibility(View.GONE);        // 商品毎表示域Visibility
                    FragmentContainerView fragmentContainerViewA = (FragmentContainerView) findViewById(R.id.containerGAttr);                                  // 商品種別毎表示域
                    if (fragmentContainerViewA != null)
                        fragmentContainerViewA.setVisibility(View.GONE);     // 商品種別毎表示域Visibility
                    FragmentContainerView fragmentContainerViewS = (FragmentContainerView) findViewById(R.id.containerSummary);                                    // 商品種別毎表示域(集計)
                    if (fragmentContainerViewS != null)
                        fragmentContainerViewS.setVisibility(View.GONE);             // 商品種別毎表示域Visibility(集計)
                    TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
                    if (tvTitle != null) tvTitle.setText("経過時間毎");
                    ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);                                                    // プログレスバー
                    progressBar.setVisibility(View.VISIBLE);
                    // The 200 ms delay lets a layout pass run after the visibility changes, so
                    // displayAll reads measured sizes for the container that just became visible.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            displayAll();
                            buttonElaps.setEnabled(true);
                        }
                    }, 200);
                });
            }
            if(buttonInvoice != null) {
                // Same sequence as the elapsed-time button, for Display 1 and the invoice
                // container.
                buttonInvoice.setOnClickListener(v-> {
                    if(KitchenCommon.Display==1) return;
                    buttonInvoice.setEnabled(false);
                    Bf.writeLog("KitchenActivity", "buttonInvoice.setOnClickListener");
                    KitchenCommon.Display = 1;
                    _global.setDataStore("KitchenActivity_Display", KitchenCommon.Display); // Display Type 保存
                    if (buttonElaps != null) buttonElaps.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null)); //経過時間ボタン
                    buttonInvoice.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_topmenu, null)); // 操作子
                    if (buttonGoods != null) buttonGoods.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null)); //商品毎ボタン
                    if (buttonGAttrD != null) buttonGAttrD.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null)); //商品種別毎ボタン
                    if (buttonSummary != null) buttonSummary.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null)); //商品種別毎(集計)ボタン

                    FragmentContainerView fragmentContainerViewL = (FragmentContainerView) findViewById(R.id.container);                              // 経過時間毎表示域(左側)
                    if (fragmentContainerViewL != null)
                        fragmentContainerViewL.setVisibility(View.GONE);     // 経過時間毎表示域Visibility
                    FragmentContainerView fragmentContainerViewR = (FragmentContainerView) findViewById(R.id.containerRight);                         // 経過時間毎表示域(右側)
                    if (fragmentContainerViewR != null)
                        fragmentContainerViewR.setVisibility(View.GONE);     // 経過時間毎表示域Visibility
                    FragmentContainerView fragmentContainerViewI = (FragmentContainerView) findViewById(R.id.containerInvoice);                                  // 伝票毎表示域
                    if (fragmentContainerViewI != null)
                        fragmentContainerViewI.setVisibility(View.VISIBLE);      // 伝票毎表示域Visibility
                    FragmentContainerView fragmentContainerViewG = (FragmentContainerView) findViewById(R.id.containerGoods);                                  // 商品毎表示域
                    if (fragmentContainerViewG != null)
                        fragmentContainerViewG.setVisibility(View.GONE);        // 商品毎表示域Visibility
                    FragmentContainerView fragmentContainerViewA = (FragmentContainerView) findViewById(R.id.containerGAttr);                                  // 商品種別毎表示域
                    if (fragmentContainerViewA != null)
                        fragmentContainerViewA.setVisibility(View.GONE);     // 商品種別毎表示域Visibility
                    FragmentContainerView fragmentContainerViewS = (FragmentContainerView) findViewById(R.id.containerSummary);                                    // 商品種別毎表示域(集計)
                    if (fragmentContainerViewS != null)
                        fragmentContainerViewS.setVisibility(View.GONE);             // 商品種別毎表示域Visibility(集計)
                    TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
                    if (tvTitle != null) tvTitle.setText("伝票毎");
                    ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);                                                    // プログレスバー
                    progressBar.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            displayAll();
                            buttonInvoice.setEnabled(true);
                        }
                    }, 200);
                });
            }
            if(buttonGoods != null){
                // Same sequence for Display 2 and the goods container.
                buttonGoods.setOnClickListener(v-> {
                    if(KitchenCommon.Display==2) return;
                    Bf.writeLog("KitchenActivity", "buttonGoods.setOnClickListener");
                    KitchenCommon.Display = 2;
                    _global.setDataStore("KitchenActivity_Display", KitchenCommon.Display); // Display Type 保存
                    if(buttonElaps != null) buttonElaps.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null)); //経過時間ボタン
                    if(buttonInvoice != null) buttonInvoice.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null)); //伝票毎ボタン
                    buttonGoods.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_topmenu, null)); // 操作子
                    if(buttonGAttrD != null) buttonGAttrD.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null)); //商品種別毎ボタン
                    if (buttonSummary != null) buttonSummary.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null)); //商品種別毎(集計)ボタン

                    FragmentContainerView fragmentContainerViewL = (FragmentContainerView) findViewById(R.id.container);                              // 経過時間毎表示域(左側)
                    if (fragmentContainerViewL != null)
                        fragmentContainerViewL.setVisibility(View.GONE);     // 経過時間毎表示域Visibility
                    FragmentContainerView fragmentContainerViewR = (FragmentContainerView) findViewById(R.id.containerRight);                         // 経過時間毎表示域(右側)
                    if (fragmentContainerViewR != null)
                        fragmentContainerViewR.setVisibility(View.GONE);     // 経過時間毎表示域Visibility
                    FragmentContainerView fragmentContainerViewI = (FragmentContainerView) findViewById(R.id.containerInvoice);                                  // 伝票毎表示域
                    if (fragmentContainerViewI != null)
                        fragmentContainerViewI.setVisibility(View.GONE);         // 伝票毎表示域Visibility
                    FragmentContainerView fragmentContainerViewG = (FragmentContainerView) findViewById(R.id.containerGoods);                                  // 商品毎表示域
                    if (fragmentContainerViewG != null)
                        fragmentContainerViewG.setVisibility(View.VISIBLE);        // 商品毎表示域Visibility
                    FragmentContainerView fragmentContainerViewA = (FragmentContainerView) findViewById(R.id.containerGAttr);                                  // 商品種別毎表示域
                    if (fragmentContainerViewA != null)
                        fragmentContainerViewA.setVisibility(View.GONE);     // 商品種別毎表示域Visibility
                    FragmentContainerView fragmentContainerViewS = (FragmentContainerView) findViewById(R.id.containerSummary);                                    // 商品種別毎表示域(集計)
                    if (fragmentContainerViewS != null)
                        fragmentContainerViewS.setVisibility(View.GONE);             // 商品種別毎表示域Visibility(集計)
                    TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
                    if (tvTitle != null) tvTitle.setText("商品毎");
                    ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);                                                    // プログレスバー
                    progressBar.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            displayAll();
                            buttonGoods.setEnabled(true);
                        }
                    }, 200);
                });
            }
            if(buttonGAttrD != null) {
                // Same sequence for Display 3 and the goods-attribute container.
                buttonGAttrD.setOnClickListener(v-> {
                    if(KitchenCommon.Display==3) return;
                    buttonGAttrD.setEnabled(false);
                    Bf.writeLog("KitchenActivity", "buttonGAttrD.setOnClickListener");
                    KitchenCommon.Display = 3;
                    _global.setDataStore("KitchenActivity_Display", KitchenCommon.Display); // Display Type 保存
                    if(buttonElaps != null) buttonElaps.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null)); //経過時間ボタン
                    if(buttonInvoice != null) buttonInvoice.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null)); //伝票毎ボタン
                    if(buttonGoods != null) buttonGoods.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null)); //商品毎ボタン
                    buttonGAttrD.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_topmenu, null)); // 操作子
                    if (buttonSummary != null) buttonSummary.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null)); //商品種別毎(集計)ボタン

                    FragmentContainerView fragmentContainerViewL = (FragmentContainerView) findViewById(R.id.container);                              // 経過時間毎表示域(左側)
                    if (fragmentContainerViewL != null)
                        fragmentContainerViewL.setVisibility(View.GONE);     // 経過時間毎表示域Visibility
                    FragmentContainerView fragmentContainerViewR = (FragmentContainerView) findViewById(R.id.containerRight);                         // 経過時間毎表示域(右側)
                    if (fragmentContainerViewR != null)
                        fragmentContainerViewR.setVisibility(View.GONE);     // 経過時間毎表示域Visibility
                    FragmentContainerView fragmentContainerViewI = (FragmentContainerView) findViewById(R.id.containerInvoice);                                  // 伝票毎表示域
                    if (fragmentContainerViewI != null)
                        fragmentContainerViewI.setVisibility(View.GONE);         // 伝票毎表示域Visibility
                    FragmentContainerView fragmentContainerViewG = (FragmentContainerView) findViewById(R.id.containerGoods);                                  // 商品毎表示域
                    if (fragmentContainerViewG != null)
                        fragmentContainerViewG.setVisibility(View.GONE);        // 商品毎表示域Visibility
                    FragmentContainerView fragmentContainerViewA = (FragmentContainerView) findViewById(R.id.containerGAttr);                                  // 商品種別毎表示域
                    if (fragmentContainerViewA != null)
                        fragmentContainerViewA.setVisibility(View.VISIBLE);     // 商品種別毎表示域Visibility
                    FragmentContainerView fragmentContainerViewS = (FragmentContainerView) findViewById(R.id.containerSummary);                                    // 商品種別毎表示域(集計)
                    if (fragmentContainerViewS != null)
                        fragmentContainerViewS.setVisibility(View.GONE);             // 商品種別毎表示域Visibility(集計)
                    TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
                    if (tvTitle != null) tvTitle.setText("商品種別毎");
                    ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);                                                    // プログレスバー
                    progressBar.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            displayAll();
                            buttonGAttrD.setEnabled(true);
                        }
                    }, 200);
                });
            }
            if(buttonSummary != null) {
                // Same sequence for Display 7 and the summary container.
                buttonSummary.setOnClickListener(v-> {
                    if(KitchenCommon.Display==7) return;
                    Bf.writeLog("KitchenActivity", "buttonSummary.setOnClickListener");
                    KitchenCommon.Display = 7;
                    _global.setDataStore("KitchenActivity_Display", KitchenCommon.Display); // Display Type 保存
                    if(buttonElaps != null) buttonElaps.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null)); //経過時間ボタン
                    if(buttonInvoice != null) buttonInvoice.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null)); //伝票毎ボタン
                    if(buttonGoods != null) buttonGoods.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null)); //商品毎ボタン
                    if(buttonGAttrD != null) buttonGAttrD.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null)); //商品種別毎ボタン
                    buttonSummary.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_topmenu, null)); // 操作子

                    FragmentContainerView fragmentContainerViewL = (FragmentContainerView) findViewById(R.id.container);                              // 経過時間毎表示域(左側)
                    if (fragmentContainerViewL != null)
                        fragmentContainerViewL.setVisibility(View.GONE);     // 経過時間毎表示域Visibility
                    FragmentContainerView fragmentContainerViewR = (FragmentContainerView) findViewById(R.id.containerRight);                         // 経過時間毎表示域(右側)
                    if (fragmentContainerViewR != null)
                        fragmentContainerViewR.setVisibility(View.GONE);     // 経過時間毎表示域Visibility
                    FragmentContainerView fragmentContainerViewI = (FragmentContainerView) findViewById(R.id.containerInvoice);                                  // 伝票毎表示域
                    if (fragmentContainerViewI != null)
                        fragmentContainerViewI.setVisibility(View.GONE);         // 伝票毎表示域Visibility
                    FragmentContainerView fragmentContainerViewG = (FragmentContainerView) findViewById(R.id.containerGoods);                                  // 商品毎表示域
                    if (fragmentContainerViewG != null)
                        fragmentContainerViewG.setVisibility(View.GONE);        // 商品毎表示域Visibility
                    FragmentContainerView fragmentContainerViewA = (FragmentContainerView) findViewById(R.id.containerGAttr);                                  // 商品種別毎表示域
                    if (fragmentContainerViewA != null)
                        fragmentContainerViewA.setVisibility(View.GONE);     // 商品種別毎表示域Visibility
                    FragmentContainerView fragmentContainerViewS = (FragmentContainerView) findViewById(R.id.containerSummary);                                    // 商品種別毎表示域(集計)
                    if (fragmentContainerViewS != null)
                        fragmentContainerViewS.setVisibility(View.VISIBLE);             // 商品種別毎表示域Visibility(集計)
                    TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
                    if (tvTitle != null) tvTitle.setText("商品種別毎(集計)");
                    ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);                                                          // プログレスバー
                    progressBar.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            displayAll();
                            buttonSummary.setEnabled(true);
                        }
                    }, 200);
                });
            }
            //店員呼出ボタン
            final Button buttonCallLarge = (Button)findViewById(R.id.buttonCallLarge);
            if(buttonCallLarge != null) {
                // The button is disabled for 1 s so that a double tap does not start CallActivity
                // twice. KitchenActivity is passed as the BackActivity extra.
                buttonCallLarge.setOnClickListener(v-> {
                    buttonCallLarge.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            buttonCallLarge.setEnabled(true);
                        }
                    }, 1000);
                    Bf.writeLog("KitchenActivity", "buttonCallLarge.setOnClickListener");
                    Intent intent = new Intent(this, CallActivity.class);
                    intent.putExtra("BackActivity","KitchenActivity");
                    startActivity(intent);
                });
            }
            //ステータス同期ボタン
            ImageButton buttonSync = findViewById(R.id.buttonSync);
            // A manual sync resets pollingTime, which postpones the automatic poll by a full 20
            // ticks, and reloads everything with requestStatus. The button stays disabled for 1 s.
            buttonSync.setOnClickListener(v-> {
                buttonSync.setEnabled(false);
                pollingTime = 0;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buttonSync.setEnabled(true);
                    }
                }, 1000);
                Bf.writeLog("KitchenActivity", "buttonSync.setOnClickListener");
                requestStatus(0);
            });
            //機能選択ボタン
            ImageButton buttonMenu = (ImageButton) findViewById(R.id.buttonMenu);
            // Opens the function list with five mode entries under the tag KitchenFunction and
            // keeps it in _dialogFragment. longTappedOrder is reset to an empty OrderDeliveryInfo
            // before the list opens.
            buttonMenu.setOnClickListener(v -> {
                Bf.writeLog("KitchenActivity", "buttonMenu.setOnClickListener");
                longTappedOrder = new OrderDeliveryInfo();
                _fragmentManager = getSupportFragmentManager();
                _dialogFragment = new CommonListDialog("N",
                        "機能の選択",
                        "KitchenFunction");
                // setupItem entries
                CommonListDialog.addItem("ElapsTime", "経過時間毎");
                CommonListDialog.addItem("Invoice", "伝票毎");
                CommonListDialog.addItem("Goods", "商品毎");
                CommonListDialog.addItem("GAttr", "商品種別毎");
                CommonListDialog.addItem("Summary", "商品種別毎(集計)");

                _dialogFragment.show(_fragmentManager, "KitchenFunction");
            });
            //設定ボタン
            ImageButton buttonSetting = (ImageButton) findViewById(R.id.buttonSetting);
            buttonSetting.setOnClickListener(v-> {
                Bf.writeLog("KitchenActivity", "buttonSetting.setOnClickListener");
                handleSettingFragment();
            });
            //ステータス１ボタン
            ToggleButton buttonStatus1 = (ToggleButton) findViewById(R.id.buttonStatus1);
            // A short press sends the selected rows with DStatus 1 through requestDelivery. A long
            // press instead toggles the KitchenCommon.Status1 flag between 0 and 1, stores it
            // under KitchenActivity_Status1, and 250 ms later repaints indicator 1 and rebuilds
            // the view with displayAll. After a long press the button is disabled for 2 s.
            buttonStatus1.setOnClickListener(v-> {
                Bf.writeLog("KitchenActivity", "buttonStatus1 button press...");
                requestDelivery(1);
            });
            buttonStatus1.setOnLongClickListener(v-> {
                Bf.writeLog("KitchenActivity", "buttonStatus1 button long press...");
                playSystemSound();
                buttonStatus1.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buttonStatus1.setEnabled(true);
                    }
                }, 2000);
                if(KitchenCommon.Status1 == 0) KitchenCommon.Status1=1;
                else KitchenCommon.Status1 = 0;
                _global.setDataStore("KitchenActivity_Status1", KitchenCommon.Status1); // Status1 保存
                ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);                                                          // プログレスバー
                progressBar.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        displayLine(1);
                        displayAll();
                    }
                }, 250);
                // Returning true consumes the long press, so the short-press listener does not
                // fire as well.
                return true;
            });
            //ステータス２ボタン
            ToggleButton buttonStatus2 = (ToggleButton) findViewById(R.id.buttonStatus2);
            // Same pair of actions for status 2, using the flag Status2 and the key
            // KitchenActivity_Status2.
            buttonStatus2.setOnClickListener(v-> {
                Bf.writeLog("KitchenActivity", "buttonStatus2 button press...");
                requestDelivery(2);
            });
            buttonStatus2.setOnLongClickListener(v-> {
                Bf.writeLog("KitchenActivity", "buttonStatus2 button long press...");
                playSystemSound();
                buttonStatus2.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buttonStatus2.setEnabled(true);
                    }
                }, 2000);
                if(KitchenCommon.Status2 == 0) KitchenCommon.Status2=1;
                else KitchenCommon.Status2 = 0;
                _global.setDataStore("KitchenActivity_Status2", KitchenCommon.Status2); // Status2 保存
                ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);                                                          // プログレスバー
                progressBar.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        displayLine(2);
                        displayAll();
                    }
                }, 250);
                return true;
            });
            //ステータス３ボタン
            ToggleButton buttonStatus3 = (ToggleButton) findViewById(R.id.buttonStatus3);
            // Same pair of actions for status 3 and the flag Status3.
            buttonStatus3.setOnClickListener(v-> {
                Bf.writeLog("KitchenActivity", "buttonStatus3 button press...");
                requestDelivery(3);
            });
            buttonStatus3.setOnLongClickListener(v-> {
                Bf.writeLog("KitchenActivity", "buttonStatus3 button long press...");
                playSystemSound();
                buttonStatus3.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buttonStatus3.setEnabled(true);
                    }
                }, 2000);
                if(KitchenCommon.Status3 == 0) KitchenCommon.Status3=1;
                else KitchenCommon.Status3 = 0;
                _global.setDataStore("KitchenActivity_Status3", KitchenCommon.Status3); // Status3 保存
                ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);                                                          // プログレスバー
                progressBar.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        displayLine(3);
                        displayAll();
                    }
                }, 250);
                return true;
            });
            //ステータス７ボタン
            ToggleButton buttonStatus7 = (ToggleButton) findViewById(R.id.buttonStatus7);
            // Same pair of actions for status 7 and the flag Status7.
            buttonStatus7.setOnClickListener(v-> {
                Bf.writeLog("KitchenActivity", "buttonStatus7 button press...");
                requestDelivery(7);
            });
            buttonStatus7.setOnLongClickListener(v-> {
                Bf.writeLog("KitchenActivity", "buttonStatus7 button long press...");
                playSystemSound();
                buttonStatus7.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buttonStatus7.setEnabled(true);
                    }
                }, 2000);
                if (KitchenCommon.Status7 == 0) KitchenCommon.Status7 = 1;
                else KitchenCommon.Status7 = 0;
                _global.setDataStore("KitchenActivity_Status7", KitchenCommon.Status7); // Status7 保存
                ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);                                                          // プログレスバー
                progressBar.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        displayLine(7);
                        displayAll();
                    }
                }, 250);
                return true;
            });
            //ステータス９ボタン
            ToggleButton buttonStatus9 = (ToggleButton) findViewById(R.id.buttonStatus9);
            // Status 9 is never sent: a short press only shows a message. The long press still
            // toggles Status9 and redraws, with a 1 s lock in place of 2 s.
            buttonStatus9.setOnClickListener(v-> {
                Bf.writeLog("KitchenActivity", "buttonStatus9 button press...");
                Bf.snackbar(buttonStatus9, "", "注文取消は操作できません。");

            });
            buttonStatus9.setOnLongClickListener(v-> {
                Bf.writeLog("KitchenActivity", "buttonStatus9 button long press...");
                playSystemSound();
                buttonStatus9.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buttonStatus9.setEnabled(true);
                    }
                }, 1000);
                if (KitchenCommon.Status9 == 0) KitchenCommon.Status9 = 1;
                else KitchenCommon.Status9 = 0;
                _global.setDataStore("KitchenActivity_Status9", KitchenCommon.Status9); // Status9 保存
                ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);                                                          // プログレスバー
                progressBar.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        displayLine(9);
                        displayAll();
                    }
                }, 250);
                return true;
            });
        } catch(Exception e){
            Bf.writeLog("KitchenActivity", "buttonExecuting Error", e);
        }
    }

    /**
     * Switches to elapsed time synchronously. It makes the same state and visibility changes as
     * the buttonElaps listener, but sets the title 経過時間順 and calls displayAll at once rather than
     * after 200 ms.
     */
    void onButtonElapsClick(Button buttonElaps, Button buttonInvoice, Button buttonGoods, Button buttonGAttrD, Button buttonSummary, View v) {
        // 経過時間順に切り替え
        if (KitchenCommon.Display == 0) {
            return;
        }
        Bf.writeLog("KitchenActivity","buttonElaps.setOnClickListener");
        KitchenCommon.Display = 0;
        _global.setDataStore("KitchenActivity_Display", KitchenCommon.Display);

        buttonElaps.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_topmenu, null));
        if (buttonInvoice != null) buttonInvoice.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
        if (buttonGoods != null) buttonGoods.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
        if (buttonGAttrD != null) buttonGAttrD.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
        if (buttonSummary != null) buttonSummary.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));

        FragmentContainerView fragmentContainerViewL = findViewById(R.id.container);
        if (fragmentContainerViewL != null) fragmentContainerViewL.setVisibility(View.VISIBLE);
        FragmentContainerView fragmentContainerViewR = findViewById(R.id.containerRight);
        if (fragmentContainerViewR != null) fragmentContainerViewR.setVisibility(View.VISIBLE);
        FragmentContainerView fragmentContainerViewI = findViewById(R.id.containerInvoice);
        if (fragmentContainerViewI != null) fragmentContainerViewI.setVisibility(View.GONE);
        FragmentContainerView fragmentContainerViewG = findViewById(R.id.containerGoods);
        if (fragmentContainerViewG != null) fragmentContainerViewG.setVisibility(View.GONE);
        FragmentContainerView fragmentContainerViewA = findViewById(R.id.containerGAttr);
        if (fragmentContainerViewA != null) fragmentContainerViewA.setVisibility(View.GONE);
        FragmentContainerView fragmentContainerViewS = findViewById(R.id.containerSummary);
        if (fragmentContainerViewS != null) fragmentContainerViewS.setVisibility(View.GONE);

        TextView tvTitle = findViewById(R.id.tvTitle);
        if (tvTitle != null) tvTitle.setText("経過時間順");

        ProgressBar progressBar = findViewById(R.id.progressbar);
        progressBar.setVisibility(View.VISIBLE);
        displayAll();
        buttonElaps.setEnabled(true);
    }

    private boolean displayAll() {
        boolean result = false;
        Button buttonElaps = findViewById(R.id.buttonElaps);
        Button buttonInvoice = findViewById(R.id.buttonInvoice);
        Button buttonGoods = findViewById(R.id.buttonGoods);
        Button buttonGAttrD = findViewById(R.id.buttonGAttrD);
        Button buttonSummary = findViewById(R.id.buttonSummary);

        try {
            Bf.writeLog("KitchenActivity","displayAll.All_Header=" + KitchenCommon.All_Header.size() + ".All_Detail=" + KitchenCommon.All_Detail.size());

            ProgressBar progressBar = findViewById(R.id.progressbar);
            progressBar.setVisibility(View.VISIBLE);
            // All five mode buttons stay disabled while the lists are rebuilt and the fragment
            // repaints. The finally block enables them again and hides the progress bar, also
            // after an exception.
            if (buttonElaps != null) buttonElaps.setEnabled(false);
            if (buttonInvoice != null) buttonInvoice.setEnabled(false);
            if (buttonGoods != null) buttonGoods.setEnabled(false);
            if (buttonGAttrD != null) buttonGAttrD.setEnabled(false);
            if (buttonSummary != null) buttonSummary.setEnabled(false);

            // Curr_Header gets a clone of every cached header, with no filter. Curr_Detail gets a
            // clone of each detail row that KitchenCommon.checkExtract accepts, after its print
            // areas are split and its display names filled in. SplitSelectData, SplitPrintArea and
            // displayName act on the cached All_Detail entry before it is cloned, so the cache
            // keeps their results too.
            KitchenCommon.Curr_Header.clear();
            KitchenCommon.Curr_Detail.clear();
            for (int i=0; i<KitchenCommon.All_Header.size(); i++) {
                // ヘッダー
                KitchenCommon.Curr_Header.add(KitchenCommon.All_Header.get(i).clone());
            }
            for (int i=0; i<KitchenCommon.All_Detail.size(); i++) {
                // 明細
                KitchenDetailInfo iDetail = KitchenCommon.All_Detail.get(i);
                if (iDetail.iDetail.SelectData != null && iDetail.iDetail.SelectData.equals("") == false) {
                    iDetail.iDetail.SplitSelectData();
                }
                boolean work = KitchenCommon.checkExtract(iDetail);
                if (work == true) {
                    iDetail.iDetail.iPrint = iDetail.iDetail.SplitPrintArea();
                    // 表示名設定
                    displayName(iDetail);

                    KitchenCommon.Curr_Detail.add(iDetail.clone());
                    result = true;
                }
            }
            Bf.writeLog("KitchenActivity","displayAll.Curr_Header=" + KitchenCommon.Curr_Header.size() + ".Curr_Detail=" + KitchenCommon.Curr_Detail.size());

            if (Global.G_LogOutput == 1) {
                for (int i=0; i<KitchenCommon.Curr_Detail.size(); i++) {
                    KitchenDetailInfo iWork = KitchenCommon.Curr_Detail.get(i);
                    Bf.writeLog("KitchenActivity","displayAll.Curr_Detail.OrderNo=" + iWork.iDetail.OrderNo + "-" + iWork.iDetail.OrderNo2 + "-" + iWork.iDetail.OrderNo3 + ".DGoods=" + iWork.iDetail.DGoods + "/" + iWork.iDetail.DGoodsName + ".DCount=" + iWork.iDetail.DCount + ".Dstatus=" + iWork.iDetail.DStatus);
                }
            }

            // Display 0 passes mode 0 for a single column, or 1 and 2 for the left and right
            // columns when containerRight exists. setupLayout runs before each displayAll.
            if (KitchenCommon.Display == 0) {
                // 経過時間順
                if (kitchenElapsFragmentL != null) {
                    if (kitchenElapsFragmentR == null) {
                        // シングルパネル
                        kitchenElapsFragmentL.setupLayout(0);
                        kitchenElapsFragmentL.displayAll(0);
                    } else {
                        kitchenElapsFragmentL.setupLayout(1);
                        kitchenElapsFragmentL.displayAll(1);
                    }
                }
                if (kitchenElapsFragmentR != null) {
                    kitchenElapsFragmentR.setupLayout(2);
                    kitchenElapsFragmentR.displayAll(2);
                }
            }
            if (KitchenCommon.Display == 1) {
                // 伝票順
                if (kitchenInvoiceFragment != null) {
                    FragmentContainerView containerView = findViewById(R.id.containerInvoice);
                    if (containerView != null) {
                        // The other views repaint only when their container is visible, after the
                        // container's current size is passed through notifiLayoutSize.
                        if (containerView.getVisibility() == View.VISIBLE) {
                            int sw = containerView.getWidth();
                            int sh = containerView.getHeight();
                            kitchenInvoiceFragment.notifiLayoutSize(sw, sh);

                            kitchenInvoiceFragment.displayAll();
                        }
                    }
                }
            }
            if (KitchenCommon.Display == 2) {
                // 商品順
                if (kitchenGoodsFragment != null) {
                    FragmentContainerView containerView = findViewById(R.id.containerGoods);
                    if (containerView != null) {
                        if (containerView.getVisibility() == View.VISIBLE) {
                            int sw = containerView.getWidth();
                            int sh = containerView.getHeight();
                            kitchenGoodsFragment.notifiLayoutSize(sw, sh);

                            kitchenGoodsFragment.displayAll();
                        }
                    }
                }
            }
            if (KitchenCommon.Display == 3) {
                // 商品属性
                if (kitchenGAttrFragment != null) {
                    FragmentContainerView containerView = findViewById(R.id.containerGAttr);
                    if (containerView != null) {
                        if (containerView.getVisibility() == View.VISIBLE) {
                            int sw = containerView.getWidth();
                            int sh = containerView.getHeight();
                            kitchenGAttrFragment.notifiLayoutSize(sw, sh);

                            kitchenGAttrFragment.displayAll();
                        }
                    }
                }
            }
            if (KitchenCommon.Display == 7) {
                // 集計
                if (kitchenSummaryFragment != null) {
                    FragmentContainerView containerView = findViewById(R.id.containerSummary);
                    if (containerView != null) {
                        if (containerView.getVisibility() == View.VISIBLE) {
                            int sw = containerView.getWidth();
                            int sh = containerView.getHeight();
                            kitchenSummaryFragment.notifiLayoutSize(sw, sh);

                            kitchenSummaryFragment.displayAll();
                        }
                    }
                }
            }
        } catch(Exception e) {
            // On an exception the method returns whatever Bf.writeLog returns. Normal completion
            // always returns true, whatever result holds; result is only logged.
            return Bf.writeLog("KitchenActivity","displayAll error",e);
        } finally {
            Bf.writeLog("KitchenActivity","displayAll.result=" + result);
            if (buttonElaps != null) buttonElaps.setEnabled(true);
            if (buttonInvoice != null) buttonInvoice.setEnabled(true);
            if (buttonGoods != null) buttonGoods.setEnabled(true);
            if (buttonGAttrD != null) buttonGAttrD.setEnabled(true);
            if (buttonSummary != null) buttonSummary.setEnabled(true);

            ProgressBar progressBar = findViewById(R.id.progressbar);
            progressBar.setVisibility(View.INVISIBLE);
        }
        return true;
    }
    private boolean displayPartial(int pOrderNo) {
        // 部分的な画面再表示
        boolean result = false;

        try {
            Bf.writeLog("KitchenActivity","displayPartial.Extract=" + KitchenCommon.Extract + ".Display=" + KitchenCommon.Display + ".All_Header=" + KitchenCommon.All_Header.size() + ".All_Detail=" + KitchenCommon.All_Detail.size() + ".OrderNo=" + pOrderNo);

            ProgressBar progressBar = findViewById(R.id.progressbar);
            progressBar.setVisibility(View.VISIBLE);

            // Curr_Detail is rebuilt from cached rows with a nonzero Update. Rows marked 7, 8 or 9
            // always qualify; other rows only when checkExtract accepts them. The key is OrderNo,
            // OrderNo2 and OrderNo3, so a later row with the same key replaces the earlier clone.
            // Example: cached rows 10-1-1 marked 2 and 10-1-1 marked 9 leave one clone, the one
            // marked 9.
            KitchenCommon.Curr_Header.clear();
            KitchenCommon.Curr_Detail.clear();

            for (int i=0; i<KitchenCommon.All_Detail.size(); i++) {
                KitchenDetailInfo iWork = KitchenCommon.All_Detail.get(i);
                if (iWork.Update != 0) {
                    if (iWork.Update == 7 || iWork.Update == 8 || iWork.Update == 9 || KitchenCommon.checkExtract(iWork)) {
                        boolean exist = false;
                        for (int j=0; j<KitchenCommon.Curr_Detail.size(); j++) {
                            KitchenDetailInfo iWork2 = KitchenCommon.Curr_Detail.get(j);
                            if (iWork.iDetail.OrderNo == iWork2.iDetail.OrderNo && iWork.iDetail.OrderNo2 == iWork2.iDetail.OrderNo2 && iWork.iDetail.OrderNo3 == iWork2.iDetail.OrderNo3) {
                                iWork2 = iWork.clone();
                                KitchenCommon.Curr_Detail.set(j, iWork2);
                                exist = true;
                                break;
                            }
                        }
                        if (exist == false) {
                            KitchenCommon.Curr_Detail.add(iWork.clone());
                        }
                    }
                }
            }

            // Each distinct OrderNo among the selected rows adds one header, taken from
            // KitchenCommon.getHeader.
            for (int i=0; i<KitchenCommon.Curr_Detail.size(); i++) {
                KitchenDetailInfo iWork = KitchenCommon.Curr_Detail.get(i);

                boolean exist = false;
                for (int j=0; j<KitchenCommon.Curr_Header.size(); j++) {
                    KitchenHeaderInfo iWork2 = KitchenCommon.Curr_Header.get(j);
                    if (iWork.iDetail.OrderNo == iWork2.iHead.OrderNo) {
                        exist = true;
                        break;
                    }
                }
                if (exist == false) {
                    KitchenCommon.Curr_Header.add(KitchenCommon.getHeader(iWork.iDetail.OrderNo));
                }
            }
            // For the goods and goods-attribute views, every cached header of pOrderNo and every
            // extracted detail of that order are appended as well, without the key check above.
            // result becomes true when at least one such detail is added.
            if (KitchenCommon.Display == 2 || KitchenCommon.Display == 3 ) {
                // 指定オーダーの注文を再表示の対象として追加
                for (int i=0; i<KitchenCommon.All_Header.size(); i++) {
                    if (KitchenCommon.All_Header.get(i).iHead.OrderNo == pOrderNo) {
                        KitchenCommon.Curr_Header.add(KitchenCommon.All_Header.get(i).clone());
                    }
                }
                for (int i=0; i<KitchenCommon.All_Detail.size(); i++) {
                    if (KitchenCommon.All_Detail.get(i).iDetail.OrderNo == pOrderNo) {
                        KitchenDetailInfo iDetail = KitchenCommon.All_Detail.get(i);
                        if (iDetail.iDetail.SelectData != null && iDetail.iDetail.SelectData.equals("") == false) {
                            iDetail.iDetail.SplitSelectData();
                        }
                        boolean work = KitchenCommon.checkExtract(iDetail);
                        if (work == true) {
                            iDetail.iDetail.iPrint = iDetail.iDetail.SplitPrintArea();
                            KitchenCommon.Curr_Detail.add(iDetail.clone());
                            result = true;
                        }
                    }
                }
            }

            Bf.writeLog("KitchenActivity","displayPartial.Curr_Header=" + KitchenCommon.Curr_Header.size() + ".Curr_Detail=" + KitchenCommon.Curr_Detail.size());

            // For Display 0 an empty Curr_Detail ends the method with false before any fragment is
            // called, and the finally block still hides the progress bar. Otherwise Display 0 sets
            // result to true, while the other views keep the value set above.
            if (KitchenCommon.Display == 0) {
                // 経過時間順
                if (KitchenCommon.Curr_Detail.size() == 0) {
                    // 更新対象が無い
                    return false;
                }
                if (kitchenElapsFragmentL != null) {
                    if (kitchenElapsFragmentR == null) {
                        // シングルパネル
                        kitchenElapsFragmentL.displayPartial();
                    } else {
                        kitchenElapsFragmentL.displayPartial();
                    }
                }
                if (kitchenElapsFragmentR != null) {
                    kitchenElapsFragmentR.displayPartial();
                }
                result = true;
            }
            if (KitchenCommon.Display == 1) {
                // 伝票順
                if (kitchenInvoiceFragment != null) {
                    kitchenInvoiceFragment.displayPartial();
                }
            }
            if (KitchenCommon.Display == 2) {
                // 商品順
                if (kitchenGoodsFragment != null) {
                    kitchenGoodsFragment.displayPartial();
                }
            }
            if (KitchenCommon.Display == 3) {
                // 商品属性
                if (kitchenGAttrFragment != null) {
                    kitchenGAttrFragment.displayPartial();
                }
            }
            if (KitchenCommon.Display == 7) {
                // 集計
                if (kitchenSummaryFragment != null) {
                    kitchenSummaryFragment.displayPartial();
                }
            }
        } catch(Exception e) {
            return Bf.writeLog("KitchenActivity","displayPartial error",e);
        } finally {
            Bf.writeLog("KitchenActivity","displayPartial.result=" + result);
            ProgressBar progressBar = findViewById(R.id.progressbar);
            progressBar.setVisibility(View.INVISIBLE);
        }
        return result;
    }
    private void displayName(KitchenDetailInfo iDetail) {
        try {
            // SGoods 0 leaves sGoodsName unchanged. floorName and tableName are reset on every
            // call, so repeated calls do not add to earlier names.
            if (iDetail.iDetail.SGoods != 0) {
                // サブ商品名
                iDetail.sGoodsName = DBInMemory.getGoodsName(iDetail.iDetail.SGoods);
            }
            iDetail.floorName = "";
            iDetail.tableName = "";
            if (iDetail.iDetail.Floor != 0) {
                iDetail.floorName = DBInMemory.getFloorName(iDetail.iDetail.Floor);
            }
            // TableNo loses its № signs and spaces and is split on commas. Each entry for which
            // Bf.toInt32 gives a nonzero number is looked up with the row's Floor, and the names
            // are joined with commas; when no name comes back, Bf.toZenkaku of the raw entry is
            // used. Example: "№3, 5" gives entries 3 and 5; a name A for table 3 and none for 5
            // gives A, a comma, then Bf.toZenkaku("5").
            String tablex[] = iDetail.iDetail.TableNo.replace("№","").replace(" ","").split(",");
            for (int j=0; j<tablex.length; j++) {
                if (Bf.toInt32(tablex[j]) != 0) {
                    String tableName = DBInMemory.getTableName(iDetail.iDetail.Floor,Bf.toInt32(tablex[j]));
                    if (iDetail.tableName.equals("") == false) iDetail.tableName += ",";
                    if (tableName == null) tableName = "";
                    if (tableName.equals("")) iDetail.tableName += Bf.toZenkaku(tablex[j]);
                    else iDetail.tableName += tableName;
                }
            }
        } catch(Exception e) {
            Bf.writeLog("KitchenActivity","displayName error",e);
        }
    }
    private void displayName(KitchenHeaderInfo iHeader) {
        try {
            // Same naming rules as the detail overload, applied to the header's Floor and TableNo.
            // setAllList calls it for each merged header.
            iHeader.floorName = "";
            iHeader.tableName = "";
            if (iHeader.iHead.Floor != 0) {
                iHeader.floorName = DBInMemory.getFloorName(iHeader.iHead.Floor);
            }
            String tablex[] = iHeader.iHead.TableNo.replace("№","").replace(" ","").split(",");
            for (int j=0; j<tablex.length; j++) {
                if (Bf.toInt32(tablex[j]) != 0) {
                    String tableName = DBInMemory.getTableName(iHeader.iHead.Floor,Bf.toInt32(tablex[j]));
                    if (iHeader.tableName.equals("") == false) iHeader.tableName += ",";
                    if (tableName == null) tableName = "";
                    if (tableName.equals("")) iHeader.tableName += Bf.toZenkaku(tablex[j]);
                    else iHeader.tableName += tableName;
                }
            }
        } catch(Exception e) {
            Bf.writeLog("KitchenActivity","displayName error",e);
        }
    }

	private void requestStatus(final int Mode) {
		try {
			// Reloads everything. It sends two queries, plus the call queries when the call
			// feature is on. On success it rebuilds All_Header and All_Detail, repaints through
			// displayAll and updates the call counter.
			Bf.writeLog("KitchenActivity","RequestStatus.Mode=" + Mode + ".Display=" + KitchenCommon.Display);
			final ProgressBar barLoading = (ProgressBar) findViewById(R.id.progressbar);
			barLoading.setVisibility(View.VISIBLE);

			// リクエストデータを作成
			ApiFormat.TextDownloadRequest req = new ApiFormat().new TextDownloadRequest();
			// Query1 takes the shop's headers whose OStatus is 1 or 3, ordered by OrderNo. Query2
			// takes their detail rows with DStatus 1, 2, 3, 7 or 9, excluding GGroup 8. The ORDER
			// BY that follows depends on the current Display, so each view receives rows already
			// sorted for it; any other Display gets no ORDER BY.
			req.Query1 = "Select * From iOrderHead";
			req.Query1 += " Where Company=" + Global.Company;
			req.Query1 += " And Shop=" + Global.Shop;
			req.Query1 += " And OStatus In (1, 3)";
			req.Query1 += " Order By OrderNo";

			req.Query2 = "Select iOrderDetail.*, iOrderHead.OrderNo, iOrderHead.OStatus From iOrderDetail, iOrderHead";
			req.Query2 += " Where iOrderDetail.Company=" + Global.Company;
			req.Query2 += " And iOrderDetail.Shop=" + Global.Shop;
			req.Query2 += " And iOrderDetail.DStatus In (1, 2, 3, 7, 9)";
			req.Query2 += " And iOrderDetail.GGroup<>8";
			req.Query2 += " And iOrderDetail.OrderNo=iOrderHead.OrderNo And iOrderHead.OStatus In (1, 3)";
			// 並びは表示モード毎に指定
			if (KitchenCommon.Display == 0)
				req.Query2 += " Order By iOrderDetail.DDate, iOrderDetail.DTime, iOrderDetail.OrderNo, iOrderDetail.OrderNo2, iOrderDetail.OrderNo3";
			if (KitchenCommon.Display == 1)
				req.Query2 += " Order By iOrderDetail.OrderNo, iOrderDetail.OrderNo2, iOrderDetail.OrderNo3";
			if (KitchenCommon.Display == 2)
				req.Query2 += " Order By iOrderDetail.DGoods, iOrderDetail.DDate, iOrderDetail.DTime, iOrderDetail.OrderNo, iOrderDetail.OrderNo2, iOrderDetail.OrderNo3";
			if (KitchenCommon.Display == 3)
				req.Query2 += " Order By iOrderDetail.GAttr, iOrderDetail.DDate, iOrderDetail.DTime, iOrderDetail.OrderNo, iOrderDetail.OrderNo2, iOrderDetail.OrderNo3";
			if (KitchenCommon.Display == 7)
				req.Query2 += " Order By iOrderDetail.GAttr, iOrderDetail.DDate, iOrderDetail.DTime, iOrderDetail.OrderNo, iOrderDetail.OrderNo2, iOrderDetail.OrderNo3";

			// These entries are sent as given. The response handler reads the call count from
			// QueryArray index 3.
			if (Global.G_UsingCall == 1) {
				req.Query3 = "@CallCount";	// 呼び出し件数
				req.Query4 = "@CallList";	// 呼び出し詳細
			}
			String request = req.toText();

			String url_full = "http://" + _global.getHostIPAddress() + ":1129/X?id=TextDownload";
			Bf.writeLog("KitchenActivity", "url=" + url_full + ".request=" + request);

			// 通信未設定時の考慮
			if (_global.okHttpClientInitialize() == false) {
				// Without an initialized HTTP client the reload stops here and the cached lists
				// stay untouched.
				Bf.snackbar(findViewById(R.id.llBody), "E", getResources().getString(R.string.offline2));
				barLoading.setVisibility(View.INVISIBLE);
				return;
			}

			// ヘッダ・明細、再描画の準備
			KitchenCommon.All_Header.clear();
			// The caches and both delete queues are emptied before the request is sent. Until a
			// response is handled the timer finds nothing queued, and a failed or rejected request
			// leaves the lists empty until the next successful reload.
			KitchenCommon.All_Detail.clear();
			KitchenCommon.List_Delete_Order.clear();
			KitchenCommon.List_Delete_View.clear();

			final Request httpreq = new Request.Builder()
					.url(url_full)
					.post(RequestBody.create(request, MediaType.get("text/plain; charset=utf-8")))
					.build();


			// enqueue runs the call on an OkHttp worker thread. The body is read there, and all
			// list changes and UI work move to the UI thread through runOnUiThread.
			_global.okHttpClient.newCall(httpreq).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					requestFail(1, "requestStatus onFailure");
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					final String res = response.body().string();

					// UIスレッドで表示
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Any response, even one with a nonzero Status, marks the host as
							// online.
							Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;
							ApiFormat.TextDownloadResponse response = new ApiFormat().new TextDownloadResponse();
							response.toFields(res);

							Bf.writeLog("KitchenActivity", "requestStatus.response status=" + response.Status + ".message=" + response.Message);
							// webの応答に応じて処理
							if (response.Status == 0) {
								// Parsing into the caches and the following displayAll run under
								// KitchenLock, so a timer tick cannot work on the delete queues
								// halfway through.
								KitchenCommon.KitchenLock.lock();
								try {
									DBTable dbTable = new DBTable();		// クラスのインスタンスを生成

									for (int i=0; i<response.QueryArray.get(0).Line.length; i++) {
										DBTable.IHead head = dbTable.new IHead();
										head.toFields(response.QueryArray.get(0).Line[i]);
										// Header lines with OrderNo 0 are skipped. Detail lines
										// are kept only with nonzero OrderNo, DGoods and DCount
										// and a GGroup other than 7. Each kept row gets its print
										// areas and select data split and Update set to 1.
										if (head.OrderNo != 0) {
											KitchenHeaderInfo Header = new KitchenHeaderInfo();
											Header.iHead = head;
											KitchenCommon.All_Header.add(Header);
										}
									}

									for (int i=0; i<response.QueryArray.get(1).Line.length; i++) {
										DBTable.IDetail detail = dbTable.new IDetail();
										detail.toFields(response.QueryArray.get(1).Line[i]);
										if (detail.OrderNo!=0 && detail.DGoods!=0 && detail.DCount!=0) {
											if (detail.GGroup != 7) {
												KitchenDetailInfo Detail = new KitchenDetailInfo();
												Detail.iDetail = detail;
												Detail.iDetail.iPrint = Detail.iDetail.SplitPrintArea();

												if (Detail.iDetail.SelectData!=null && !(Detail.iDetail.SelectData).equals("")) {
													Detail.iDetail.iSelect =  Detail.iDetail.SplitSelectData(Detail.iDetail.SelectData);
												}

												Detail.Update = 1;		// 画面左右関係なしにまず追加しておく
												KitchenCommon.All_Detail.add(Detail);
											}
										}
									}
									displayAll();

									if (Global.G_UsingCall == 1) {
										// 呼び出し件数を更新する
										int CallCount = 0;
										// Counts call lines whose first tab-separated field is a
										// nonzero floor and, when KitchenCommon.Floor is set,
										// equals that floor. Example: lines for floors 2, 0 and 3
										// count 1 when Floor is 2, and 2 when Floor is 0.
										for (int i=0; i<response.QueryArray.get(3).Line.length; i++) {
											String[] field = response.QueryArray.get(3).Line[i].split("\t");
											int CallFloor = Bf.toInt32(field[0]);

											if (CallFloor != 0) {
												// 表示するフロアに一致する場合のみカウント加算
												if (KitchenCommon.Floor == 0)
													CallCount++;
												else if (CallFloor == KitchenCommon.Floor)
													CallCount++;
											}
										}
										// A positive count opens the call list and asks it to
										// reload for the configured floor; zero closes it.
										displayCall(CallCount);
										// 件数に応じて呼び出しフラグメントを開閉する
										if (CallCount > 0) {
											handleCallFragment(true);
											// フラグメントに通知
											Fragment fragment = getSupportFragmentManager().findFragmentByTag("KitchenCallList");
											if (fragment instanceof CallFragment){
												((CallFragment) fragment).requestCallList(KitchenCommon.Floor);
											}
										} else {
											handleCallFragment(false);
										}
									}
								} catch (Exception e) {
									Bf.writeLog("KitchenActivity", "requestStatus.receive error.", e);
								} finally {
									KitchenCommon.KitchenLock.unlock();
								}
							} else {
								// A nonzero Status leaves the caches empty and passes the host's
								// message to Bf.snackbar.
								Bf.snackbar(findViewById(R.id.llBody), "E", response.Message);
							}
							// The status icons are refreshed and the progress bar hidden for both
							// outcomes.
							displayStatus();

							final ProgressBar barLoading = (ProgressBar) findViewById(R.id.progressbar);
							barLoading.setVisibility(View.INVISIBLE);
						}
					});
				}
			});
		} catch (Exception E) {
			Bf.writeLog("KitchenActivity", "requestStatus error",E);

			final ProgressBar barLoading = (ProgressBar) findViewById(R.id.progressbar);
			barLoading.setVisibility(View.INVISIBLE);
		}
	}


	private void requestDelivery(final int DStatus) {
		try {
			Bf.writeLog("KitchenActivity","requestDelivery.Table=" + Global.G_TableNo);
			// Collects the selected rows of the current view, stamps each with the target DStatus
			// and sends them. For Display 0 both columns are merged; for the other views the
			// single fragment's list replaces cart.
			List<ApiFormat.DeliveryRequest.SDeliveryRetail> cart = new ArrayList<ApiFormat.DeliveryRequest.SDeliveryRetail>();

			// 表示されているフラグメントそれぞれから選択データを取得する
			if (KitchenCommon.Display == 0) {
				if (kitchenElapsFragmentL != null) {
					List<ApiFormat.DeliveryRequest.SDeliveryRetail> cartL = kitchenElapsFragmentL.getSelectedData();
					cart.addAll(cartL);
				}
				if (kitchenElapsFragmentR != null) {
					List<ApiFormat.DeliveryRequest.SDeliveryRetail> cartR = kitchenElapsFragmentR.getSelectedData();
					cart.addAll(cartR);
				}
			}

			if (KitchenCommon.Display == 1)
				if (kitchenInvoiceFragment != null)
					cart = kitchenInvoiceFragment.getSelectedData();
			if (KitchenCommon.Display == 2)
				if (kitchenGoodsFragment != null)
					cart = kitchenGoodsFragment.getSelectedData();
			if (KitchenCommon.Display == 3)
				if (kitchenGAttrFragment != null)
					cart = kitchenGAttrFragment.getSelectedData();
			if (KitchenCommon.Display == 7)
				if (kitchenSummaryFragment != null)
					cart = kitchenSummaryFragment.getSelectedData();

			// リクエストデータを作成
			ApiFormat.DeliveryRequest req = new ApiFormat().new DeliveryRequest();
			for (int i=0; i<cart.size(); i++) {
				ApiFormat.DeliveryRequest.SDeliveryRetail delivery = cart.get(i);
				// DStatus is written into the objects returned by getSelectedData before they are
				// added to the request.
				delivery.DStatus = DStatus;		// 送信するステータスを設定
				req.DeliveryList.add(delivery);
			}
			if (req.DeliveryList.size() == 0) {
				// With no selected rows nothing is sent and the progress bar is never shown.
				return;
			}

			// プログレスバー回しておく
			final ProgressBar barLoading = (ProgressBar) findViewById(R.id.progressbar);
			barLoading.setVisibility(View.VISIBLE);

			// DeliveryCount is the number of rows sent. Example: three selected rows sent with
			// status 2 give three entries with DStatus 2 and DeliveryCount 3.
			req.IPAddress = Global.G_MyIPAddress;		// 自分自身のIPアドレスを送信する
			req.DeliveryCount = req.DeliveryList.size();	// 件数を指定する
			String request = req.toText();
			String url_full = "http://" + _global.getHostIPAddress() + ":1129/X?id=SDelivery";
			Bf.writeLog("KitchenActivity", "url=" + url_full + ".request=" + request);

			// 通信未設定時の考慮
			if (_global.okHttpClientInitialize() == false) {
				Bf.snackbar(findViewById(R.id.llBody), "E", getResources().getString(R.string.offline2));
				return;
			}

			// タイマーをリセット
			viewTime = 0;
			// Both counters are reset before sending and again on success, so neither the periodic
			// redraw nor the poll runs right after a status change.
			pollingTime = 0;

			final Request httpreq = new Request.Builder()
					.url(url_full)
					.post(RequestBody.create(request, MediaType.get("text/plain; charset=utf-8")))
					.build();

			_global.okHttpClient.newCall(httpreq).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					//接続に失敗したら呼ばれる
					//エラーを通知
					requestFail(2, "requestDelivery onFailure");
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					final String res = response.body().string();

					// UIスレッドで表示
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;
							ApiFormat.DeliveryResponse response = new ApiFormat().new DeliveryResponse();
							response.toFields(res);

							Bf.writeLog("KitchenActivity", "requestDelivery.response status=" + response.Status + ".message=" + response.Message);
							// webの応答に応じて処理
							if (response.Status == 0) {
								// On success each visible fragment applies the sent request at
								// once through displayQuick, with no reload. On a nonzero Status
								// only the message is shown.
								KitchenActivity.this.viewTime = 0;
								KitchenActivity.this.pollingTime = 0;

								// 表示中のフラグメントに送信内容を即時反映する
								if (KitchenCommon.Display == 0) {
									if (kitchenElapsFragmentL != null)
										kitchenElapsFragmentL.displayQuick(req);
									if (kitchenElapsFragmentR != null)
										kitchenElapsFragmentR.displayQuick(req);
								}
								if (KitchenCommon.Display == 1)
									if (kitchenInvoiceFragment != null)
										kitchenInvoiceFragment.displayQuick(req);
								if (KitchenCommon.Display == 2)
									if (kitchenGoodsFragment != null)
										kitchenGoodsFragment.displayQuick(req);
								if (KitchenCommon.Display == 3)
									if (kitchenGAttrFragment != null)
										kitchenGAttrFragment.displayQuick(req);
								if (KitchenCommon.Display == 7)
									if (kitchenSummaryFragment != null)
										kitchenSummaryFragment.displayQuick(req);


							} else {
								Bf.snackbar(findViewById(R.id.llBody), "E", response.Message);
							}
							final ProgressBar barLoading = (ProgressBar) findViewById(R.id.progressbar);
							barLoading.setVisibility(View.INVISIBLE);

							// 表示を再描画する
							KitchenActivity.this.displayStatus();
						}
					});
				}
			});
		} catch (Exception E) {
			Bf.writeLog("KitchenActivity", "requestDelivery Error",E);

			final ProgressBar barLoading = (ProgressBar) findViewById(R.id.progressbar);
			barLoading.setVisibility(View.INVISIBLE);
		}
	}



	private void requestImageDownload(final View convertView, final int position, final OrderDeliveryInfo orderDeliveryInfo) {
		try {
			// Downloads the image named by ImageFile for one row into the app's files directory.
			// It then calls onGoodsPaintRequest again, which finds the file and shows it.
			Bf.writeLog("KitchenActivity","requestImageDownload Start.ImageFile=" + orderDeliveryInfo.iDetail.ImageFile);

			// プログレスバー回しておく
			final ProgressBar barLoading = (ProgressBar) findViewById(R.id.progressbar);
			barLoading.setVisibility(View.VISIBLE);

			// リクエストデータを作成
			ApiFormat.FileDownloadRequest req = new ApiFormat().new FileDownloadRequest();
			// DLType, the file name and the order number make up the FileDownload2 request. DLType
			// 111 is sent as given.
			req.DLType = 111;
			req.DLFileName = orderDeliveryInfo.iDetail.ImageFile;		// イメージファイル名を指定
			req.Key1 = orderDeliveryInfo.iDetail.OrderNo;		// オーダーNo
			String request = req.toText();

			String url_full = "http://" + _global.getHostIPAddress() + ":1129/X?id=FileDownload2";
			Bf.writeLog("KitchenActivity", "url=" + url_full + ".request=" + request);

			// 通信未設定時の考慮
			if (_global.okHttpClientInitialize() == false) {
				Bf.snackbar(findViewById(R.id.llBody), "E", getResources().getString(R.string.offline2));
				return;
			}

			final Request httpreq = new Request.Builder()
					.url(url_full)
					.post(RequestBody.create(request, MediaType.get("text/plain; charset=utf-8")))
					.build();

			_global.okHttpClient.newCall(httpreq).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					//接続に失敗したら呼ばれる
					//エラーを通知
					requestFail(3, "requestImageDownload onFailure");
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					// The body stream is copied on the OkHttp worker thread; only the final
					// repaint is posted to the UI thread.
					final InputStream is = response.body().byteStream();	// インプットストリーム

					int DownSize = 0, File_Size = 0;
					OutputStream os = null;								// アウトプットストリーム
					try {
						File baseDir = Global.getAppContext().getFilesDir();
						File outFile = new File(baseDir, orderDeliveryInfo.iDetail.ImageFile);
						// The target must resolve to a path inside the files directory; otherwise
						// ImageFile is cleared and nothing is written. The IOException thrown here
						// is caught below, so the UI callback still runs.
						if (!isInsideDirectory(baseDir, outFile)) {
							orderDeliveryInfo.iDetail.ImageFile = "";		// 保存先が不正な場合はイメージなしに設定し直す
							throw new IOException("Invalid image file name");
						}
						os = new FileOutputStream(outFile);
						byte[] buffer = new byte[1024];						// 1KBずつ読み込み
						Bf.writeLog("KitchenActivity","Download Complete File Write Start.Path=" + Global.getAppContext().getFilesDir() + "/" + orderDeliveryInfo.iDetail.ImageFile);
						// Copies the stream in 1 KB chunks until read returns -1. File_Size adds
						// up the bytes written.
						while ((DownSize = is.read(buffer)) != -1) {		// 終了は -1
							os.write(buffer, 0, DownSize);
							File_Size += DownSize;
						}
						// An empty download clears ImageFile, so the row is treated as having no
						// image.
						if (File_Size == 0) {
							orderDeliveryInfo.iDetail.ImageFile = "";		// イメージありなのに失敗の場合はイメージなしに設定し直す
							Bf.writeLog("KitchenActivity","File Size=0");
						} else {
							Bf.writeLog("KitchenActivity","Download Complete File Write Ended.Size=" + File_Size);
						}
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						// The two streams are closed separately, so a failure closing one still
						// lets the other close.
						if (is != null) {
							try {
								is.close();
							} catch (IOException e) {
								Bf.writeLog("KitchenActivity","requestImageDownload error(1)", e);
							}
						}
						if (os != null) {
							try {
								os.close();
							} catch (IOException e) {
								Bf.writeLog("KitchenActivity","requestImageDownload error(2)", e);
							}
						}
					}

					// UIスレッドで表示
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							final ProgressBar barLoading = (ProgressBar) findViewById(R.id.progressbar);
							barLoading.setVisibility(View.INVISIBLE);

							// ダウンロードした商品画像で再描画する
							onGoodsPaintRequest(convertView, position, orderDeliveryInfo, "");
						}
					});
				}
			});
		} catch (Exception E) {
			final ProgressBar barLoading = (ProgressBar) findViewById(R.id.progressbar);
			barLoading.setVisibility(View.INVISIBLE);
			Bf.writeLog("KitchenActivity","requestImageDownload Error",E);
		}
	}

	private static boolean isInsideDirectory(File baseDir, File file) throws IOException {
		// Both paths are made canonical, which resolves .. and symbolic links. The file must then
		// start with the base path plus a separator. Example: base /base with name a.png gives
		// /base/a.png, true; ../a.png gives /a.png, false; /base2/a.png is also false because of
		// the separator.
		String base = baseDir.getCanonicalPath();
		String path = file.getCanonicalPath();
		return path.startsWith(base + File.separator);
	}

    private boolean requestPolling(){
        try {
            if ((Global.G_LogOutput == 1)) {
                Bf.writeLog("KitchenActivity", "requestPolling Start");
            }
            // Sends a keep-alive with the device address, date and time, app name and version,
            // model and OS release. App 32 and the SDK level in FillerX4 are sent as given. The
            // timer calls this every 20 ticks.
            ApiFormat.ConnectRequest req = new ApiFormat().new ConnectRequest();
            req.IPAddress = Global.G_MyIPAddress;
            req.Date = Bf.getSystemDate();
            req.Time = Bf.getSystemTime();
            req.App = 32;
            req.AppName = _global.getAppName();
            req.AppVersion = _global.getAppVersion();
            req.Model = android.os.Build.BRAND + " " + android.os.Build.MODEL;
            req.OSVersion = "Android " + Build.VERSION.RELEASE;
            req.PID = Global.G_ID;
            req.FillerX4 = String.valueOf(Build.VERSION.SDK_INT);
            String reqText = req.toText();
            String urlFull = "http://" + _global.getHostIPAddress() + ":1129/X?id=Polling";
            if ((Global.G_LogOutput == 1)) {
                Bf.writeLog("KitchenActivity", "url=" + urlFull + ".request=" + reqText);
            }
            // The online state before the call is kept. After requestFail has set OFFLINE, the
            // first successful poll sees the saved OFFLINE and starts a full reload with
            // requestStatus.
            final Global.ONLINESTATUS saveStatus = Global.OnlineStatus;
            if (!_global.okHttpClientInitialize()){
                Bf.snackbar(findViewById(R.id.llBody), "E", getResources().getString(R.string.offline2));
                return false;
            }
            Request request = new Request.Builder()
                    .url(urlFull)
                    .post(RequestBody.create(
                            reqText,
                            MediaType.get("text/plain; charset=utf-8")))
                    .build();
            _global.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    requestFail(5, "requestPolling onFailure");
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    final String res = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;
                            displayStatus();
                            if ((saveStatus == Global.ONLINESTATUS.OFFLINE) && (Global.OnlineStatus == Global.ONLINESTATUS.ONLINE)){
                                requestStatus(0);
                            }
                            // The response's Status is checked only after the online state and
                            // reload handling; a nonzero Status just shows its message.
                            ApiFormat.ConnectResponse response = new ApiFormat().new ConnectResponse();
                            response.toFields(res);
                            if (response.Status != 0){
                                Bf.snackbar(findViewById(R.id.llBody), "E", response.Message);
                            }
                        }
                    });
                }
            });
            return true;
        }catch (Exception e){
            Bf.writeLog("KitchenActivity", "requestPolling error" , e );
            return false;
        }
    }

    private void requestFail(int mode, String Message) {
        // Called from OkHttp worker threads by every request method. The UI work moves to the UI
        // thread: the progress bar is hidden and the state set to OFFLINE. mode selects the
        // message: 1 status reload, 2 delivery, 3 image, 4 call list, 5 polling.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bf.writeLog("KitchenActivity", "E", "OnlineReceive.Online Failed.Message=" + Message);
                ((ProgressBar)findViewById(R.id.progressbar)).setVisibility(View.INVISIBLE);
                // Setting OFFLINE here is what makes the next successful poll start a full reload.
                Global.OnlineStatus = Global.ONLINESTATUS.OFFLINE;
                displayStatus();
                try {
                    if (mode == 1) {
                        Bf.snackbar(findViewById(R.id.llBody), "E", "仕掛状況照会ができませんでした。");
                    }
                    if (mode == 2) {
                        Bf.snackbar(findViewById(R.id.llBody), "E", "仕掛状況更新ができませんでした。");
                    }
                    if (mode == 3) {
                        Bf.snackbar(findViewById(R.id.llBody), "E", "手書イメージの照会ができませんでした。");
                    }
                    if (mode == 4) {
                        Bf.snackbar(findViewById(R.id.llBody), "E", "呼出一覧の照会ができませんでした。");
                    }
                    if (mode == 5){
                        Bf.snackbar(findViewById(R.id.llBody), "E", "ＰＯＳと接続できません");
                    }
                }catch (Exception e){
                    Bf.writeLog("KitchenActivity", "requestFail Error", e );
                }
            }
        });
    }


    public void RequsetClose(int stage, String tag, Fragment _fragment) {
        Bf.writeLog("KitchenActivity", "RequsetClose.Fragment Close...stage=" + stage + ".tag=" + tag );
        // Stage 1 with the tag KitchenSettingFragment removes the given fragment with a slide
        // animation. Stage 8 leaves for TableActivity with a closing message; stage 7 runs
        // setupLayout again and reloads with requestStatus. Other stages are only logged.
        if (stage == 1){
            if (tag.equals("KitchenSettingFragment")) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                fragmentTransaction.remove(_fragment);
                fragmentTransaction.commit();
            }
        }
        if (stage == 8) {
            Intent intent = new Intent(getApplicationContext(), TableActivity.class);
            intent.putExtra("Message",  "配膳管理は設定変更により終了しました。再度実行して下さい。");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        if ((stage == 7)) {
            setupLayout();
            requestStatus(0);
        }
    }



    public void onMenuSelect(int groupId, String title, String param) {
        try {
            Bf.writeLog("KitchenActivity", "onMenuSelect.index=" + groupId + ".tag=" + param + ".title=" + title);

            // Each mode title stores Display, shows the matching container and title, and then
            // reloads from the host with requestStatus, so the ORDER BY follows the new Display.
            // The mode buttons, by contrast, only redraw from the cache.
            if (title.equals("Invoice")) {
                KitchenCommon.Display = 1;
                _global.setDataStore("KitchenActivity_Display", KitchenCommon.Display);
                FragmentContainerView FragmentContainerViewL = findViewById(R.id.container);
                if (FragmentContainerViewL != null) FragmentContainerViewL.setVisibility(View.GONE);
                FragmentContainerView FragmentContainerViewR = findViewById(R.id.containerRight);
                if (FragmentContainerViewR != null) FragmentContainerViewR.setVisibility(View.GONE);
                FragmentContainerView FragmentContainerViewInvoice = findViewById(R.id.containerInvoice);
                if (FragmentContainerViewInvoice != null) FragmentContainerViewInvoice.setVisibility(View.VISIBLE);
                FragmentContainerView FragmentContainerViewGoods = findViewById(R.id.containerGoods);
                if (FragmentContainerViewGoods != null)
                    FragmentContainerViewGoods.setVisibility(View.GONE);
                FragmentContainerView FragmentContainerViewA = findViewById(R.id.containerGAttr);
                if (FragmentContainerViewA != null)
                    FragmentContainerViewA.setVisibility(View.GONE);
                FragmentContainerView FragmentContainerViewGAttr = findViewById(R.id.containerSummary);
                if (FragmentContainerViewGAttr != null)
                    FragmentContainerViewGAttr.setVisibility(View.GONE);
                TextView tvTitle = findViewById(R.id.tvTitle);
                if (tvTitle != null) tvTitle.setText("伝票毎注文明細");
                requestStatus(0);
            }
            if (title.equals("ElapsTime")) {
                KitchenCommon.Display = 0;
                _global.setDataStore("KitchenActivity_Display", KitchenCommon.Display);
                FragmentContainerView FragmentContainerViewL = findViewById(R.id.container);
                if (FragmentContainerViewL != null) FragmentContainerViewL.setVisibility(View.VISIBLE);
                FragmentContainerView FragmentContainerViewR = findViewById(R.id.containerRight);
                if (FragmentContainerViewR != null)
                    FragmentContainerViewR.setVisibility(View.VISIBLE);
                FragmentContainerView FragmentContainerViewInvoice = findViewById(R.id.containerInvoice);
                if (FragmentContainerViewInvoice != null)
                    FragmentContainerViewInvoice.setVisibility(View.GONE);
                FragmentContainerView FragmentContainerViewG = findViewById(R.id.containerGoods);
                if (FragmentContainerViewG != null) FragmentContainerViewG.setVisibility(View.GONE);
                FragmentContainerView FragmentContainerViewGAttr = findViewById(R.id.containerGAttr);
                if (FragmentContainerViewGAttr != null)
                    FragmentContainerViewGAttr.setVisibility(View.GONE);
                FragmentContainerView FragmentContainerViewSummary = findViewById(R.id.containerSummary);
                if (FragmentContainerViewSummary != null)
                    FragmentContainerViewSummary.setVisibility(View.GONE);
                TextView tvTitle = findViewById(R.id.tvTitle);
                if (tvTitle != null) tvTitle.setText("経過時間順");
                requestStatus(0);
            }
            if (title.equals("Goods")) {
                KitchenCommon.Display = 2;
                _global.setDataStore("KitchenActivity_Display", KitchenCommon.Display);
                FragmentContainerView FragmentContainerViewL = findViewById(R.id.container);
                if (FragmentContainerViewL != null) FragmentContainerViewL.setVisibility(View.GONE);
                FragmentContainerView FragmentContainerViewR = findViewById(R.id.containerRight);
                if (FragmentContainerViewR != null)
                    FragmentContainerViewR.setVisibility(View.GONE);
                FragmentContainerView FragmentContainerViewInvoice = findViewById(R.id.containerInvoice);
                if (FragmentContainerViewInvoice != null)
                    FragmentContainerViewInvoice.setVisibility(View.GONE);
                FragmentContainerView FragmentContainerViewGoods = findViewById(R.id.containerGoods);
                if (FragmentContainerViewGoods != null)
                    FragmentContainerViewGoods.setVisibility(View.VISIBLE);
                FragmentContainerView FragmentContainerViewGAttr = findViewById(R.id.containerGAttr);
                if (FragmentContainerViewGAttr != null)
                    FragmentContainerViewGAttr.setVisibility(View.GONE);
                FragmentContainerView FragmentContainerViewGAttrC = findViewById(R.id.containerSummary);
                if (FragmentContainerViewGAttrC != null)
                    FragmentContainerViewGAttrC.setVisibility(View.GONE);
                TextView tvTitle = findViewById(R.id.tvTitle);
                if (tvTitle != null) tvTitle.setText("商品毎注文明細");
                requestStatus(0);
            }
            if (title.equals("GAttr")) {
                KitchenCommon.Display = 3;
                _global.setDataStore("KitchenActivity_Display", KitchenCommon.Display);
                FragmentContainerView FragmentContainerViewL = findViewById(R.id.container);
                if (FragmentContainerViewL != null) FragmentContainerViewL.setVisibility(View.GONE);
                FragmentContainerView FragmentContainerViewR = findViewById(R.id.containerRight);
                if (FragmentContainerViewR != null)
                    FragmentContainerViewR.setVisibility(View.GONE);
                FragmentContainerView FragmentContainerViewInvoice = findViewById(R.id.containerInvoice);
                if (FragmentContainerViewInvoice != null)
                    FragmentContainerViewInvoice.setVisibility(View.GONE);
                FragmentContainerView FragmentContainerViewGoods = findViewById(R.id.containerGoods);
                if (FragmentContainerViewGoods != null)
                    FragmentContainerViewGoods.setVisibility(View.GONE);
                FragmentContainerView FragmentContainerViewGAttr = findViewById(R.id.containerGAttr);
                if (FragmentContainerViewGAttr != null)
                    FragmentContainerViewGAttr.setVisibility(View.VISIBLE);
                FragmentContainerView FragmentContainerViewGAttrC = findViewById(R.id.containerSummary);
                if (FragmentContainerViewGAttrC != null)
                    FragmentContainerViewGAttrC.setVisibility(View.GONE);
                TextView tvTitle = findViewById(R.id.tvTitle);
                if (tvTitle != null) tvTitle.setText("商品種別毎(集計)");
                requestStatus(0);
            }
            if (title.equals("Summary")) {
                KitchenCommon.Display = 7;
                _global.setDataStore("KitchenActivity_Display", KitchenCommon.Display);
                FragmentContainerView FragmentContainerViewL = findViewById(R.id.container);
                if (FragmentContainerViewL != null) FragmentContainerViewL.setVisibility(View.GONE);
                FragmentContainerView FragmentContainerViewR = findViewById(R.id.containerRight);
                if (FragmentContainerViewR != null)
                    FragmentContainerViewR.setVisibility(View.GONE);
                FragmentContainerView FragmentContainerViewInvoice = findViewById(R.id.containerInvoice);
                if (FragmentContainerViewInvoice != null)
                    FragmentContainerViewInvoice.setVisibility(View.GONE);
                FragmentContainerView FragmentContainerViewGoods = findViewById(R.id.containerGoods);
                if (FragmentContainerViewGoods != null)
                    FragmentContainerViewGoods.setVisibility(View.GONE);
                FragmentContainerView FragmentContainerViewGAttr = findViewById(R.id.containerGAttr);
                if (FragmentContainerViewGAttr != null)
                    FragmentContainerViewGAttr.setVisibility(View.GONE);
                FragmentContainerView FragmentContainerViewGAttrC = findViewById(R.id.containerSummary);
                if (FragmentContainerViewGAttrC != null)
                    FragmentContainerViewGAttrC.setVisibility(View.VISIBLE);
                TextView tvTitle = findViewById(R.id.tvTitle);
                if (tvTitle != null) tvTitle.setText("商品種別毎注文明細");
                requestStatus(0);
            }

            //long click (GoodsDetail)
            if (title.equals("GoodsDetail")){
                // Replaces any goods dialog with a new one under the tag dialog. groupId 0 takes
                // the goods id from param through Bf.toInt32; any other groupId reads
                // longTappedOrder.iDetail.DGoods.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack(null);
                if (kitchenGoodsDialogFragment != null) {
                    if (kitchenGoodsDialogFragment.isVisible()) {
                        kitchenGoodsDialogFragment.dismiss();
                    }
                    kitchenGoodsDialogFragment = null;
                }

                Bundle args = new Bundle();
                if (groupId == 0){
                    args.putInt("Goods", Bf.toInt32(param));
                }else {
                    args.putInt("Goods", longTappedOrder.iDetail.DGoods);
                }
                kitchenGoodsDialogFragment = new KitchenGoodsDialogFragment();
                kitchenGoodsDialogFragment.setArguments(args);
                kitchenGoodsDialogFragment.setCancelable(true);

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                kitchenGoodsDialogFragment.show(ft, "dialog");
            }
            // Every call, whatever the title, clears the current view's selection 2 s later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetSelect();
                }
            }, 2000);
        }catch (Exception e){
            Bf.writeLog("KitchenActivity", "onMenuSelect error." , e );
        }
    }

    public void resetSelect(){
        try {
            Bf.writeLog("KitchenActivity", "resetSelect" );
            // Clears the selection only in the fragments of the current Display; fragments of
            // other modes keep theirs.
            if (KitchenCommon.Display == 0) {
                if (kitchenElapsFragmentL != null) {
                    kitchenElapsFragmentL.resetSelect();
                }
                if (kitchenElapsFragmentR != null) {
                    kitchenElapsFragmentR.resetSelect();
                }
            }
            if (KitchenCommon.Display == 1) {
                if (kitchenInvoiceFragment != null) {
                    kitchenInvoiceFragment.resetSelect();
                }
            }
            if (KitchenCommon.Display == 2) {
                if (kitchenGoodsFragment != null) {
                    kitchenGoodsFragment.resetSelect();
                }
            }
            if (KitchenCommon.Display == 3) {
                if (kitchenGAttrFragment != null) {
                    kitchenGAttrFragment.resetSelect();
                }
            }
            if (KitchenCommon.Display == 7) {
                if (kitchenSummaryFragment != null) {
                    kitchenSummaryFragment.resetSelect();
                }
            }
        }catch (Exception e){
            Bf.writeLog("KitchenActivity", "resetSelect error" , e );
        }
    }

    public void closeKitchenReportFragment(ApiFormat.DeliveryRequest req){
        try {
            // Hides the report container and clears the selection first. A null request stops
            // there; otherwise the visible fragments apply it through displayQuick, as after a
            // successful requestDelivery.
            FragmentContainerView kitchenReportView = findViewById(R.id.container_report);
            kitchenReportView.setVisibility(View.INVISIBLE);
            resetSelect();

            if (req == null){ return;}

            Bf.writeLog("KitchenActivity", "closeKitchenReportFragment");
            if (KitchenCommon.Display == 0) {
                if (kitchenElapsFragmentL != null) {
                    kitchenElapsFragmentL.displayQuick(req);
                }
                if (kitchenElapsFragmentR != null) {
                    kitchenElapsFragmentR.displayQuick(req);
                }
            }
            if (KitchenCommon.Display == 1) {
                if (kitchenInvoiceFragment != null) {
                    kitchenInvoiceFragment.displayQuick(req);
                }
            }
            if (KitchenCommon.Display == 2) {
                if (kitchenGoodsFragment != null) {
                    kitchenGoodsFragment.displayQuick(req);
                }
            }
            if (KitchenCommon.Display == 3) {
                if (kitchenGAttrFragment != null) {
                    kitchenGAttrFragment.displayQuick(req);
                }
            }
            if (KitchenCommon.Display == 7) {
                if (kitchenSummaryFragment != null) {
                    kitchenSummaryFragment.displayQuick(req);
                }
            }
        }catch (Exception e){
            Bf.writeLog("KitchenActivity", "closeKitchenReportFragment error", e );
        }
    }

    public void onGoodsPaintRequest(View convertView, int position, OrderDeliveryInfo orderDeliveryInfo, String tag) {
        try{
            Bf.writeLog("KitchenActivity", "onGoodsPaintRequest.name=" + orderDeliveryInfo.iGoods.GoodsName + ".tag=" + tag);

            // A missing file starts a download that calls back here when done. A zero-length file
            // is deleted and downloaded again. Only a non-empty file opens the image dialog.
            String filepath = Global.getAppContext().getFilesDir() + "/" + orderDeliveryInfo.iDetail.ImageFile;
            File file = new File(filepath);
            if (!file.exists()){
                //ファイルが無い場合
                requestImageDownload(convertView, position, orderDeliveryInfo);
            }
            else
            {
                //ファイルがある場合('0byteの場合はダウンロードから再実行)
                if (file.length() == 0) {
                    try{
                        //ファイルを削除
                        file.delete();
                    }
                    catch (Exception ex) {
                        Bf.writeLog("KitchenActivity", "file delete error.path="  + filepath);
                    }
                    requestImageDownload(convertView, position, orderDeliveryInfo);
                }
                else
                {
                    //イメージダイアログ
                    if (_imageViewDialogFragment != null) {
                        if (_imageViewDialogFragment.isVisible()){
                            _imageViewDialogFragment.dismiss();
                        }
                        _imageViewDialogFragment = null;
                    }
                    // Bundleにファイル名を設定
                    Bundle args = new Bundle();
                    args.putString("imageFileName", orderDeliveryInfo.iDetail.ImageFile);
                    //コンポーネント名を渡す(ダイアログから呼び出し元を識別する)
                    args.putString("tag", "OrderStatusActivity");
                    _imageViewDialogFragment = new ImageViewDialogFragment();
                    _imageViewDialogFragment.setArguments(args);
                    _imageViewDialogFragment.setCancelable(true);

                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    // A fragment already registered under the tag dialog, such as the goods or
                    // settings dialog, is removed in the same transaction, so only one of them
                    // stays open.
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        //ダイアログが表示されている場合は表示を消す(2度表示防止)
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    _imageViewDialogFragment.show(ft, "dialog");

                }
            }
        }
        catch (Exception ex)
        {
            Bf.writeLog("KitchenActivity", "onGoodsPaintRequest Error", ex);
        }
    }

    //CommonDialogListener
    @Override
    public void onDialogPositiveClick(DialogFragment dialog, Fragment RequestFragment) {
        Bf.writeLog("KitchenActivity", "onDialogPositiveClick.tag=" + dialog.getTag());
        try {
            // Only a dialog tagged CallDialog is forwarded, and only to a requesting CallFragment,
            // as result 1 with PositiveButton. The other tags are just logged.
            if (dialog.getTag().equals("CallDialog")) {
                Bf.writeLog("KitchenActivity", "Call accepted");
                //RequestFragmentから結果送信
                if (RequestFragment != null) {
                    if (RequestFragment instanceof CallFragment) {
                        CallFragment callFragment = (CallFragment ) RequestFragment;
                        callFragment.DialogResult(1, "PositiveButton", dialog.getTag());
                    }
                }
            }
        }
        catch (Exception ex)
        {
            Bf.writeLog("KitchenActivity", "onDialogPositiveClick Error", ex);
        }
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog, Fragment RequestFragment) {
        Bf.writeLog("KitchenActivity", "onDialogNegativeClick.tag=" + dialog.getTag());
    }

    @Override
    public void onDialogNeutralClick(DialogFragment dialog, Fragment RequestFragment) {
        Bf.writeLog("KitchenActivity", "onDialogNeutralClick.tag=" + dialog.getTag());
   }

    private void playSystemSound(){
        try {
            // Plays sound effect 0 through AudioManager when a long press or a menu request is
            // accepted; with no manager nothing plays.
            if (audioManager != null){
                audioManager.playSoundEffect(0);
             }
        }
        catch (Exception ex)
        {
            Bf.writeLog("KitchenActivity", "playSystemSound Error", ex);
        }
    }

    private void setAllList(ApiFormat.Rx110 req) {
        boolean rc = false;
        try {
            //検索しながらオーダー・商品リストに検索結果、該当しない場合はオーダーを追加
            rc = false;
            //Header一覧
            KitchenHeaderInfo headerInfo;
            for (int i=0;i<KitchenCommon.All_Header.size();i++)
            {
                headerInfo = KitchenCommon.All_Header.get(i);
                if (headerInfo.iHead.OrderNo == req.Head.OrderNo){
                    //更新元はヘッダーにセット
                    headerInfo.iHead = req.Head.clone();
                    headerInfo.Trans = req.Trans;
                    if ((headerInfo.iHead.OStatus == 7) || (headerInfo.iHead.OStatus == 9)){
                        //キャンセルはクリアのためステータスリセット
                        headerInfo.Update=9;
                    }
                    else
                    {
                        headerInfo.Update=2;
                    }
                    displayName(headerInfo);
                    //ArrayListの更新
                    KitchenCommon.All_Header.set(i, headerInfo);
                    //戻り値用フラグ設定
                    rc = true;
                    break;
                }
            }
            //該当なしの場合
            if (rc == false) {
                //オーダーを追加
                headerInfo = new KitchenHeaderInfo();
                //更新元はヘッダーにセット
                headerInfo.iHead = req.Head.clone();
                headerInfo.Trans = req.Trans;
                if ((headerInfo.iHead.OStatus == 7) || (headerInfo.iHead.OStatus == 9)){
                    //キャンセルはクリアのためステータスリセット
                    headerInfo.Update=9;
                }
                else
                {
                    headerInfo.Update=2;
                }
                displayName(headerInfo);
                //ArrayListの更新
                KitchenCommon.All_Header.add(headerInfo);
            }

            //商品一覧
            KitchenDetailInfo detail;
            for (int i=0;i<req.Detail.length;i++)
            {
                // Detail entries with OrderNo 0 are ignored. The others are matched against the
                // cache on OrderNo, OrderNo2 and OrderNo3.
                if (req.Detail[i].OrderNo != 0) {
                    if (Global.G_LogOutput == 1) {
                        Bf.writeLog("KitchenActivity", "setAllList.req orderNo=" + req.Detail[i].OrderNo + "-" + req.Detail[i].OrderNo2 + "-" + req.Detail[i].OrderNo3 + ".DStatus=" + req.Detail[i].DStatus + ".Goods=" + req.Detail[i].DGoods + ".GoodsName=" + req.Detail[i].DGoodsName);
                    }

                    rc = false;
                    for (int j = 0; j < KitchenCommon.All_Detail.size(); j++) {
                        detail = KitchenCommon.All_Detail.get(j);
                        //独自の一意キーで判断する
                        if ((detail.iDetail.OrderNo == req.Detail[i].OrderNo) && (detail.iDetail.OrderNo2 == req.Detail[i].OrderNo2)
                                && (detail.iDetail.OrderNo3 == req.Detail[i].OrderNo3)) {
                            //更新元は商品詳細にセット
                            detail.iDetail = req.Detail[i].clone();
                            //印刷区分分割
                            detail.iDetail.iPrint = detail.iDetail.SplitPrintArea();
                            //選択追加区分分割
                            if ((detail.iDetail.SelectData != null) && (!detail.iDetail.SelectData.equals(""))) {
                                detail.iDetail.iSelect = detail.iDetail.SplitSelectData(detail.iDetail.SelectData);
                            }

                            displayName(detail);

                            //キャンセル以外の場合は更新
                            if (KitchenCommon.checkExtract(detail) == true) {
                                // A matched row is overwritten with the pushed values. Update 2
                                // keeps it in the view while checkExtract still accepts it; Update
                                // 9 marks it for removal.
                                detail.Update=2;
                            }
                            else
                            {
                                detail.Update=9;
                            }
                            //ArrayListの更新
                            KitchenCommon.All_Detail.set(j, detail);
                            //フラグをセット
                            rc = true;
                            break;
                        }
                    }
                    //該当なしの場合
                    if (rc == false) {
                        //商品に無い場合は追加
                        detail = new KitchenDetailInfo();
                        //更新元は商品詳細にセット
                        detail.iDetail = req.Detail[i].clone();
                        //印刷区分分割
                        detail.iDetail.iPrint = detail.iDetail.SplitPrintArea();
                        //選択追加区分分割
                        if ((detail.iDetail.SelectData != null) && (!detail.iDetail.SelectData.equals(""))) {
                            detail.iDetail.iSelect = detail.iDetail.SplitSelectData(detail.iDetail.SelectData);
                        }
                        //追加の場合は画面更新フラグを設定
                        detail.Update=1;
                        // New rows get Update 1 and Blink true. onReceive resets Blink on every
                        // cached row after its display calls have run.
                        detail.Blink = true;
                        //表示名設定
                        displayName(detail);
                        //配列に追加
                        KitchenCommon.All_Detail.add(detail);
                        //キッチンOKの場合はサウンドフラグ設定
                        if (KitchenCommon.checkExtract(detail)) {
                            // Only new rows that pass checkExtract go into _soundList. onReceive
                            // checks them again before it plays the chime.
                            _soundList.add(detail);
                        }
                    }
                }
            }
            Bf.writeLog("KitchenActivity", "setAllList.All_Header=" + KitchenCommon.All_Header.size() + ".All_Detail=" + KitchenCommon.All_Detail.size());
        }
        catch (Exception ex)
        {
            Bf.writeLog("KitchenActivity", "setAllList error", ex);
        }
    }

    private void setCurrList(ApiFormat.Rx110 req) {
        try {
            //オーダー一覧
            KitchenHeaderInfo headerInfo;
            // Adds to the current lists only what this push touched: the header if checkHeader
            // accepts it, and for each pushed detail the first cached row with the same three-part
            // key that checkDetail accepts. It reads the caches, so it runs after setAllList has
            // merged the push.
            for (int i=0;i<KitchenCommon.All_Header.size();i++)
            {
                headerInfo = KitchenCommon.All_Header.get(i);
                if (headerInfo.iHead.OrderNo == req.Head.OrderNo){
                    if (KitchenCommon.checkHeader(headerInfo)){
                        //clone
                        KitchenCommon.Curr_Header.add(headerInfo.clone());
                    }
                    break;
                }
            }
            //商品一覧
            KitchenDetailInfo detail;
            for (int i=0;i<req.Detail.length;i++)
            {
                for (int j=0;j<KitchenCommon.All_Detail.size();j++)
                {
                    detail = KitchenCommon.All_Detail.get(j);
                    if ((detail.iDetail.OrderNo == req.Detail[i].OrderNo) && (detail.iDetail.OrderNo2 == req.Detail[i].OrderNo2)
                    && (detail.iDetail.OrderNo3 == req.Detail[i].OrderNo3)) {
                        if (KitchenCommon.checkDetail(detail)){
                            //clone
                            KitchenCommon.Curr_Detail.add(detail.clone());
                            // The break sits inside the acceptance check, so after a rejected
                            // match the search goes on through later cached rows.
                            break;
                        }
                    }
                }
            }
            if (Global.G_LogOutput == 1) {
                Bf.writeLog("KitchenActivity", "setCurrList.All_Header=" + KitchenCommon.All_Header.size() + ".All_Detail=" + KitchenCommon.All_Detail.size());
            }
        }
        catch (Exception ex)
        {
            Bf.writeLog("KitchenActivity", "setCurrList error", ex);
        }
    }

    private boolean deleteAllList(ApiFormat.Rx110 req) {
        boolean rc = false;
        rc = false;
        try {
            int i;
            KitchenHeaderInfo headerInfo;
            // Removes the order's header and detail rows from the caches, iterating backwards so
            // that remove(i) skips nothing. For CompleteOrder the removed objects go into the
            // current lists with Update 7, for AllCancel with Update 8; these are the same
            // objects, not clones.
            for (i = KitchenCommon.All_Header.size() - 1; i >= 0; i--) {
                headerInfo = KitchenCommon.All_Header.get(i);
                if (headerInfo.iHead.OrderNo == req.Head.OrderNo) {
                    if (req.Trans.equals("CompleteOrder") == true)
                    {
                        //会計完了
                        headerInfo.Update=7;
                        KitchenCommon.Curr_Header.add(headerInfo);
                    }
                    if (req.Trans.equals("AllCancel") == true)
                    {
                        //キャンセル
                        headerInfo.Update=8;
                        KitchenCommon.Curr_Header.add(headerInfo);
                    }

                    //オーダー削除
                    KitchenCommon.All_Header.remove(i);
                }
            }

            //キッチンの一覧から同じオーダーの商品を削除する
            KitchenDetailInfo detail;
            //削除する場合は後ろからやらないとずれて消し忘れる
            for (i = KitchenCommon.All_Detail.size() - 1; i >= 0; i--) {
                detail = KitchenCommon.All_Detail.get(i);
                if (detail.iDetail.OrderNo == req.Head.OrderNo) {
                    if (req.Trans.equals("CompleteOrder") == true)
                    {
                        //会計完了
                        detail.Update=7;
                        KitchenCommon.Curr_Detail.add(detail);
                    }
                    if (req.Trans.equals("AllCancel") == true)
                    {
                        //キャンセル
                        detail.Update=8;
                        KitchenCommon.Curr_Detail.add(detail);
                    }

                    //商品削除
                    KitchenCommon.All_Detail.remove(i);
                }
            }
        }
        catch (Exception ex)
        {
            // rc stays false on success; only the exception path returns the value of Bf.writeLog.
            rc = Bf.writeLog("KitchenActivity", "deleteAllList error", ex);
        }
        return rc;
    }

  /**
   * BroadcastReceiver
   */
  public class HttpListenerServiceReceiver extends BroadcastReceiver{
    public Handler handler;

    /**
     * Runs on the UI thread for UPDATE_ACTION broadcasts, and only while Global.G_TopActivity, set
     * in onStart, equals KitchenActivity; otherwise the broadcast is dropped. The uri extra
     * chooses Rx110 order pushes, CallPush call notices or StatusPush shop status. All the work
     * runs under KitchenLock, which the finally block also releases after the early returns.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
      if (!Global.G_TopActivity.equals("KitchenActivity")){
        Bf.writeLog("KitchenActivity","onReceive.not active.skip");
        return;
      }
      KitchenCommon.KitchenLock.lock();
      try {
        Bundle extras = intent.getExtras();
        // Every / is removed and the result trimmed, so /Rx110 and Rx110/ both match Rx110.
        String uri = extras.getString("uri").replace("/", "").trim();
        if (uri != null && !uri.equals("")) {
          String message = extras.getString("message");

          Bf.writeLog("KitchenActivity", "onReceive.Uri=" + uri + ".Message=" + message);

          //レスポンス解析
          if (message.equals("")) {
            // An empty message ends the handling without displayStatus; the lock is still released
            // in finally.
            Bf.writeLog("KitchenActivity","onReceive.message=''.skipped");
            return;
          }

          if (uri.equals("Rx110")) {
            //受注取得
            viewTime = 0;
            // Any order push resets both counters, which postpones the next redraw tick and the
            // next poll.
            pollingTime = 0;
            final ApiFormat online = new ApiFormat();
            ApiFormat.Rx110 req = online.new Rx110();
            req.toFields(message);

            Bf.writeLog("KitchenActivity", "onReceive.Rx110.Trans=" + req.Trans);
            if (Global.G_LogOutput==1) {
              for (int i = 0; i < req.Detail.length; i++) {
                Bf.writeLog("KitchenActivity", "onReceive.Rx110.OrderNo=" + req.Detail[i].OrderNo + "-" + req.Detail[i].OrderNo2 + "-" + req.Detail[i].OrderNo3 + ".Dtatus=" + req.Detail[i].DStatus);
              }
            }

            // The current lists are emptied and KitchenCommon.resetFlag runs, so each handler
            // below fills Curr_Header and Curr_Detail with this push's rows only.
            KitchenCommon.Curr_Header.clear();
            KitchenCommon.Curr_Detail.clear();
            KitchenCommon.resetFlag();

            _soundList.clear();
            // Rx040 carries a whole order. It is merged, pending deletions of rows that came back
            // with DStatus below 7 are cancelled, and the order is repainted. This test stands
            // apart from the chain below, so an Rx040 push with Update 88 also takes the insert
            // path.
            if (req.Trans.equals("Rx040")){  //全件
              setAllList(req);

              //未完了の明細は削除リストから外す
              if (KitchenCommon.List_Delete_Order.size()> 0) {
                for (int i = 0; i < req.Detail.length; i++) {
                  if (req.Detail[i].DStatus < 7) {
                    // Runs backwards so that remove(j) keeps the remaining indexes valid. A queued
                    // row that matches on all three order numbers is dropped, so the timer will
                    // not delete it on screen.
                    for (int j = KitchenCommon.List_Delete_Order.size() - 1; j >= 0; j--) {
                      KitchenDeleteOrderInfo delete = KitchenCommon.List_Delete_Order.get(j);
                      if (delete.iDetail.OrderNo == req.Detail[i].OrderNo && delete.iDetail.OrderNo2 == req.Detail[i].OrderNo2 && delete.iDetail.OrderNo3 == req.Detail[i].OrderNo3) {
                        KitchenCommon.List_Delete_Order.remove(j);
                      }
                    }
                  }
                }
              }

              displayPartial(req.Head.OrderNo); //伝票部分更新
            }

            // Update 88 is treated like a new order, and Trans becomes RedoOrder for the logs.
            // setCurrList copies the merged rows into the current lists. The elapsed-time columns
            // then repaint partially, the invoice view inserts each current header with all
            // current details, and the other views insert one current detail at a time.
            if (req.Update == 88 || req.Trans.equals("NewOrder")) {
              if (req.Update == 88 ) {
                //Undoで復活したものは、ここに来るようにする
                req.Trans = "RedoOrder";
              }
              setAllList(req);
              setCurrList(req);

              //表示順
              if (KitchenCommon.Display == 0 ) {
                if (kitchenElapsFragmentL != null) {
                  Bf.writeLog("KitchenActivity", "onReceive." + req.Trans + ".KitchenElapsFragment.displayPartial.(L) call.");
                  kitchenElapsFragmentL.displayPartial(); //更新
                }
                if (kitchenElapsFragmentR != null) {
                  Bf.writeLog("KitchenActivity", "onReceive." + req.Trans + ".KitchenElapsFragment.displayPartial.(R) call.");
                  kitchenElapsFragmentR.displayPartial(); //更新
                }
              }

              //配列順
              if (KitchenCommon.Display == 1 ) {
                if (kitchenInvoiceFragment != null) {
                  for (int i = 0; i < KitchenCommon.Curr_Header.size(); i++) {
                    Bf.writeLog("KitchenActivity", "onReceive." + req.Trans + ".KitchenInvoiceFragment.DisplayInsert call.OrderNo=" + KitchenCommon.Curr_Header.get(i).iHead.OrderNo);
                    kitchenInvoiceFragment.displayInsert(KitchenCommon.Curr_Header.get(i),KitchenCommon.Curr_Detail);
                  }
                }
              }

              //商品順
              if (KitchenCommon.Display == 2 ) {
                if (kitchenGoodsFragment != null) {
                  for (int i = 0; i < KitchenCommon.Curr_Detail.size(); i++) {
                    Bf.writeLog("KitchenActivity", "onReceive." + req.Trans + ".KitchenGoodsFragment.DisplayInsert call.OrderNo=" + KitchenCommon.Curr_Detail.get(i).iDetail.OrderNo);
                    kitchenGoodsFragment.displayInsert(KitchenCommon.Curr_Detail.get(i));
                  }
                }
              }

              //属性別
              if (KitchenCommon.Display == 3 ) {
                if (kitchenGAttrFragment != null) {
                  for (int i = 0; i < KitchenCommon.Curr_Detail.size(); i++) {
                    Bf.writeLog("KitchenActivity", "onReceive." + req.Trans + ".kitchenGAttrFragment.DisplayInsert call.OrderNo=" + KitchenCommon.Curr_Detail.get(i).iDetail.OrderNo);
                    kitchenGAttrFragment.displayInsert(KitchenCommon.Curr_Detail.get(i));
                  }
                }
              }

              //集計順
              if (KitchenCommon.Display == 7 ) {
                if (kitchenSummaryFragment != null) {
                  for (int i = 0; i < KitchenCommon.Curr_Detail.size(); i++) {
                    Bf.writeLog("KitchenActivity", "onReceive." + req.Trans + ".kitchenSummaryFragment.DisplayInsert call.OrderNo=" + KitchenCommon.Curr_Detail.get(i).iDetail.OrderNo);
                    kitchenSummaryFragment.displayInsert(KitchenCommon.Curr_Detail.get(i));
                  }
                }
              }

            } else if (req.Trans.equals("AddOrder") || req.Trans.equals("TableChange") || req.Trans.equals("AddOrder/TableChange")) { //全件と同じ動き
              // Added orders, table changes and single cancellations are merged and repainted
              // through displayPartial for that order, like Rx040 but leaving the delete queue
              // alone.
              setAllList(req);
              displayPartial(req.Head.OrderNo); //伝票部分更新

            } else if (req.Trans.equals("CancelOrder")) { //全件と同じ動き
              setAllList(req);
              displayPartial(req.Head.OrderNo); //伝票部分更新

            } else if (req.Trans.equals("CompleteOrder") || req.Trans.equals("AllCancel")) { //伝票削除
              // A CompleteOrder or AllCancel whose header Memo contains 合算精算 triggers a full
              // reload and returns at once, skipping the chime, the Blink reset and displayStatus.
              if (req.Head.Memo.contains("合算精算")) {
                Bf.writeLog("KitchenActivity", "onReceive." + req.Trans + ".合算精算");
                requestStatus(0);
                return;
              }

              //全件から削除
              deleteAllList(req);

              //表示順
              if (KitchenCommon.Display == 0 ) {
                // After the rows have left the caches, each visible fragment drops the whole
                // order. The invoice view also receives the header's OStatus.
                if (kitchenElapsFragmentL != null) {
                  Bf.writeLog("KitchenActivity", "onReceive." + req.Trans + ".KitchenElapsFragment.DisplayDelete.(L) call");
                  kitchenElapsFragmentL.displayDeleteInvoice(req.Head.OrderNo);
                }
                if (kitchenElapsFragmentR != null) {
                  Bf.writeLog("KitchenActivity", "onReceive." + req.Trans + ".KitchenElapsFragment.DisplayDelete.(R) call");
                  kitchenElapsFragmentR.displayDeleteInvoice(req.Head.OrderNo);
                }
              }

              //配列順
              if (KitchenCommon.Display == 1 ) {
                if (kitchenInvoiceFragment != null) {
                  Bf.writeLog("KitchenActivity", "onReceive." + req.Trans + ".KitchenInvoiceFragment.DisplayDeleteInvoice call");
                  kitchenInvoiceFragment.displayDeleteInvoice(req.Head.OrderNo, req.Head.OStatus);
                }
              }

              //商品順
              if (KitchenCommon.Display == 2 ) {
                if (kitchenGoodsFragment != null) {
                  Bf.writeLog("KitchenActivity", "onReceive." + req.Trans + ".KitchenGoodsFragment.DisplayDeleteInvoice call");
                  kitchenGoodsFragment.displayDeleteInvoice(req.Head.OrderNo);
                }
              }

              //属性別
              if (KitchenCommon.Display == 3 ) {
                if (kitchenGAttrFragment != null) {
                  Bf.writeLog("KitchenActivity", "onReceive." + req.Trans + ".kitchenGAttrFragment.DisplayDeleteInvoice call");
                  kitchenGAttrFragment.displayDeleteInvoice(req.Head.OrderNo);
                }
              }

              //集計順
              if (KitchenCommon.Display == 7 ) {
                if (kitchenSummaryFragment != null) {
                  Bf.writeLog("KitchenActivity", "onReceive." + req.Trans + ".kitchenSummaryFragment.DisplayDeleteInvoice call");
                  kitchenSummaryFragment.displayDeleteInvoice(req.Head.OrderNo);
                }
              }
            }

            //抽出対象の明細があればチャイムを鳴らす
            if (_soundList.size() > 0) {
              // The staff chime plays at most once per push, when at least one newly added row
              // still passes checkExtract, however many rows qualify.
              boolean sound = false;
              for (int i = 0; i < _soundList.size(); i++) {
                KitchenDetailInfo detail = _soundList.get(i);
                boolean check = KitchenCommon.checkExtract(detail);
                if (check) {
                  sound = true;
                }
              }
              if (sound) {
                soundPool.play(soundChaimStaff, 1f, 1f, 0, 0, 1);
                Bf.writeLog("KitchenActivity", "Rx110.(soundChaimStaff) sound play.");
              }
            }

            //点滅解除
            for (int i = 0; i < KitchenCommon.All_Detail.size(); i++) {
              // Blink is cleared on every cached row after the display calls above. Rows added by
              // this push therefore carried true only while those calls ran.
              KitchenDetailInfo detail = KitchenCommon.All_Detail.get(i);
              detail.Blink = false;
              KitchenCommon.All_Detail.set(i, detail);
            }
          }

          if (Global.G_UsingCall == 1 && uri.equals("CallPush")) {
            //呼び出し通知

            Bf.writeLog("KitchenActivity", "onReceive.CallPush started");

            final ApiFormat online = new ApiFormat();
            ApiFormat.CallPush req = online.new CallPush();
            req.toFields(message);

            // When KitchenCommon.Floor is set, pushes for other floors are ignored entirely; Floor
            // 0 accepts every floor.
            if (KitchenCommon.Floor != 0 && KitchenCommon.Floor != req.Floor){
              return;
            }

            //画面表示のための通知
            displayCall(req.CallCount);
            Bf.writeLog("KitchenActivity", "onReceive.CallPush.CallCount=" + req.CallCount);

            Fragment fragmentC = getSupportFragmentManager().findFragmentByTag("KitchenCallList");

            // A positive count opens the list and hands the push over for a partial refresh; zero
            // clears the list and closes it.
            if (req.CallCount > 0) {
              handleCallFragment(true);
              if (fragmentC instanceof CallFragment) {
                ((CallFragment) fragmentC).requestCallList_partial(KitchenCommon.Floor, req);
              }
            } else {
              if (fragmentC instanceof CallFragment) {
                ((CallFragment) fragmentC).clear();
              }
              handleCallFragment(false);
            }

            //音声
            if (req.CallMode == 1) {
              // CallMode 1 plays the staff chime and 11 the payment chime; any other mode is
              // silent.
              soundPool.play(soundChaimStaff, 1f, 1f, 0, 0, 1);
              Bf.writeLog("KitchenActivity", "onReceive.(soundChaimStaff) sound play.");
            } else if (req.CallMode == 11) {
              soundPool.play(soundChaimPayment, 1f, 1f, 0, 0, 1);
              Bf.writeLog("KitchenActivity", "onReceive.(soundChaimPayment) sound play.");
            }
          }

          if (uri.equals("StatusPush")) {
            //ステータス変更

            Bf.writeLog("KitchenActivity", "onReceive.StatusPush started");

            final ApiFormat online = new ApiFormat();
            ApiFormat.StatusPush req = online.new StatusPush();
            req.toFields(message);

            // Status 301 sets ShopStatus to 0. Status 302 stores 302, which displayStatus shows as
            // the order-stop icon. When getClosing() returns 1, the app also returns to
            // MainActivity with a finish extra after 15 × 1000 ms, the same time the message stays
            // shown. Other statuses are only logged.
            if (req.Status == 301) {
              //開店
              Global.ShopStatus = 0;
            } else if (req.Status == 302) {
              //閉店
              //メッセージを表示して、一定後に強制的にアプリを終了、トップに戻る
              Global.ShopStatus = 302;
              if (_global.getClosing()==1) {
                Bf.writeLog("KitchenActivity", "onReceive.StatusPush 設定により閉店時アプリ終了を行います。");
                Bf.snackbar(findViewById(R.id.llBody), "W", "閉店通知を受信しました\n設定によりアプリを終了します", 15 * 1000);
                //メインへ
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                  public void run() {
                    Intent intentClose = new Intent(getApplicationContext(), MainActivity.class);
                    intentClose.putExtra("finish","アプリ終了");
                    //アプリ終了処理
                    intentClose.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intentClose);
                    finish();
                  }
                }, 15 * 1000);
              }
            } else {
              Bf.writeLog("KitchenActivity", "onReceive.StatusPush.Status=" + req.Status + ".Ignored");
            }
          }

          // Runs for every non-empty message that did not return early, after whichever branch
          // above handled it.
          displayStatus();
        } else {
          // Also reached when the uri is empty after the slashes are removed.
          Bf.writeLog("KitchenActivity", "onReceive.Uri=" + uri + ".skipped");
        }
      } catch (Exception e) {
        Bf.writeLog("KitchenActivity", "HttpListenerServiceReceiver.onReceive Error.", e);
      } finally {
        KitchenCommon.KitchenLock.unlock();
      }
    }

    public void registerHandler(Handler locationUpdateHandler) {
      this.handler = locationUpdateHandler;
    }
  }

}
