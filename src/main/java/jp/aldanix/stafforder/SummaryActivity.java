/*
 * Fetches a one-day summary over HTTP, shows it in a grid, and keeps the screen, navigation bar
 * and screen-off routing in step with the rest of the app through the static and instance fields
 * of Global. onCreate builds the grid and button handlers, and each onStart calls requestSummary.
 * requestSummary posts the request on OkHttp's background thread and hands the parsed reply to
 * display on the UI thread, or hands a network error to requestFail. displayStatus draws the
 * shop-status and Wi-Fi buttons from Global.ShopStatus and Global.OnlineStatus. A screen on/off
 * receiver registered in onResume is given this activity as its WakeLockListener, and onScreenOn
 * decides after a screen-off whether to stay, go to TableActivity or go to MainActivity.
 */
package jp.aldanix.stafforder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The activity is its own grid click listener, screen on/off listener and CommonDialog listener,
 * so all three kinds of callbacks arrive on these methods.
 */
public class SummaryActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, WakeLockListener, CommonDialog.NoticeDialogListener {
    private static final String APP_TAG = "SummaryActivity";

    private Global _global = null; // Globalを入れるための変数
    private Context _context = null; // Context

    /**
     * Created and registered in onResume only while null, and unregistered in onDestroy; it is
     * never set back to null, so later onResume calls on the same instance do not register it
     * again.
     */
    private WakeLockBroadcastReceiver	wakeLockBroadcastReceiver;
    /**
     * Built in setupLayout during onCreate, so it exists before onStart's first requestSummary
     * reply reaches display, which clears and refills it.
     */
    private SummaryAdjustAdapter _adapter;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_summary);
        // Kept for displayStatus, which loads the Wi-Fi drawables through it.
        _context = SummaryActivity.this;

        // グローバルクラス
        _global = (Global)getApplication();

        // データベース接続
        if (_global.dbHelper == null) {
            // dbHelper lives on the Application object, so it is created here only when no earlier
            // screen has set it, and is then shared.
            Bf.writeLog(APP_TAG,"Global.dbHelper==null");
            _global.dbHelper = new DBHelper(getApplicationContext());
        }

        // On API 30 and above the navigation bar is hidden at creation and comes back only while
        // the user swipes; on lower versions it stays until onResume applies the legacy immersive
        // flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().getDecorView().getWindowInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
        }

        // The action bar is set up and then hidden, so the layout's own tvTitle and buttonBack are
        // what the user sees.
        if(getSupportActionBar() != null) {

            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

            getSupportActionBar().hide();
        }
        // 画面の向き
        Global.Orientation = this.getResources().getConfiguration().orientation;

        // Dark mode is read from the system only when G_ThemaChange is 0 and the API level is at
        // least 30; otherwise Global.DarkMode keeps its earlier value.
        if(Global.G_ThemaChange==0) {
            // SystemのDarkModeを取得
            if (android.os.Build.VERSION.SDK_INT >= 30) {
                if (this.getTheme().getResources().getConfiguration().isNightModeActive()) {
                    // ダークモード切り替え有効時
                    Bf.writeLog(APP_TAG, "DarkMode=true");
                    Global.DarkMode = true;
                } else {
                    // ダークモード切り替え無効時
                    Bf.writeLog(APP_TAG, "DarkMode=false");
                    Global.DarkMode = false;
                }
            }
        }

        // setupLayout creates _adapter here, before onStart sends the first request whose reply
        // display writes into it.
        setupLayout();
        buttonExecuting(savedInstanceState);

    }

    // Activityがユーザに見えるようになったときに呼ばれる（復帰時も）
    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged", "MissingPermission"})
    @Override
    public void onStart() {
        Bf.writeLog(APP_TAG,"onStart()");
        super.onStart();

        // The request is made on every onStart, so returning to this screen from another activity
        // reloads the summary.
        try {
            _global = (Global) getApplication();
            // Recording this screen as top lets onScreenOn act only when the screen turns on while
            // this activity is in front.
            Global.G_TopActivity="SummaryActivity";

            // The keep-screen-on flag added here is cleared in onDestroy under the same
            // G_OrderScreenOn test.
            if(Global.G_OrderScreenOn==1) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            if(Global.ScreenSize == Global.SCREENSIZE.NORMAL) {

                Bf.writeLog(APP_TAG,"画面の向き：縦に固定");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            }

            // 日計を取得
            requestSummary();

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"onStart Error", ex);
        }
    }

    // 画面がユーザとやりとりができるようになった時に呼ばれる
    @Override
    protected void onResume(){
        Bf.writeLog(APP_TAG,"onResume()");
        // One receiver is registered under two filters, screen-on and screen-off, so both events
        // reach the same WakeLockBroadcastReceiver.
        if(wakeLockBroadcastReceiver==null) {
            wakeLockBroadcastReceiver = new WakeLockBroadcastReceiver(this, this);
            registerReceiver(wakeLockBroadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
            registerReceiver(wakeLockBroadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }
        if(Global.G_NavigationBar==1) {
            // Above API 30 the insets controller hides the bar; API 30 and below use the
            // deprecated immersive flags, so API 30 takes the flag path here although onCreate
            // used the controller.
            if (android.os.Build.VERSION.SDK_INT > 30) {
                getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
                getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
        super.onResume();
    }
    // Activityが停止状態から復帰するときに呼ばれる
    public void onRestart(){
        Bf.writeLog(APP_TAG,"onRestart()");
        super.onRestart();
    }
    // 他のActivityがTOPに来て、このActivityが見えなくなった時に呼ばれる
    @Override
    public void onPause(){
        Bf.writeLog(APP_TAG,"onPause()");
        super.onPause();
    }
    // Activityが見えなくなったときに呼ばれる
    public void onStop(){
        Bf.writeLog(APP_TAG,"onStop()");
        super.onStop();
    }
    // Activityが完全に破棄される時
    public void onDestroy(){
        try {
            Bf.writeLog(APP_TAG,"onDestroy");

            // Only unregistered when onResume created it; unregistering a receiver that was never
            // registered throws.
            if(wakeLockBroadcastReceiver!=null) {
                unregisterReceiver(wakeLockBroadcastReceiver);
            }
            if(Global.G_OrderScreenOn==1) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            Bf.writeLog(APP_TAG,"onDestroy Ended");

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"onDestroy Error", ex);
        }

        // Called outside the try, so it runs even when the cleanup above throws.
        super.onDestroy();
    }
    // 表示・非表示状態が変化したときに呼ばれる
    // ディスプレイのサイズ等を取得する
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        try {
            Bf.writeLog(APP_TAG, "onWindowFocusChanged");
            // Width and height go into Global for other screens; they are 0 if the layout has not
            // been measured yet.
            ConstraintLayout Layout =  findViewById(R.id.activity_summary);
            Global.LayoutWidth = Layout.getWidth();
            Global.LayoutHeight = Layout.getHeight();
            Global.Orientation = this.getResources().getConfiguration().orientation;
            Bf.writeLog(APP_TAG, "onWindowFocusChanged.Layout Width=" + Global.LayoutWidth + ".Height=" + Global.LayoutHeight);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onWindowFocusChanged Error", ex);
        }
    }
    // 画面の向きが変わった時
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        try {
            Bf.writeLog(APP_TAG, "onConfigurationChanged");
            // Only the orientation is refreshed here; LayoutWidth and LayoutHeight wait for the
            // next onWindowFocusChanged.
            Global.Orientation = config.orientation;
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onConfigurationChanged Error", ex);
        }
    }
    @Override
    public void onBackPressed() {
        // super is not called, so the system back key does nothing and the screen closes only
        // through buttonBack or a dialog tagged buttonBack.
        Bf.writeLog(APP_TAG,"onBackPressed");
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onScreenOn(long elapsTime) {

        Bf.writeLog(APP_TAG,"onScreenOn.elaps="+elapsTime+".topActivity="+Global.G_TopActivity+".Global.G_ScreenOffLogOffTime="+Global.G_ScreenOffLogOffTime);

        // The flag set by onScreenOff is cleared first, so only the first screen-on after a
        // screen-off acts, and only while this activity is the recorded top.
        if((Global.ScreenOff==true) && (Global.G_TopActivity.equals("SummaryActivity"))) {

            Bf.writeLog(APP_TAG,"onScreenOn.exit");

            Global.ScreenOff = false;

            // Three ranges: up to G_ScreenOffIgnoreTime stays here, above that up to
            // G_ScreenOffLogOffTime takes the middle branch, anything longer goes to MainActivity.
            // With an ignore time of 10 and a log-off time of 60, an elapsed 30 takes the middle
            // branch and 90 the last.
            if(elapsTime<=Global.G_ScreenOffIgnoreTime) {

            } else if(elapsTime<=Global.G_ScreenOffLogOffTime) {
                // TableActivity is chosen only when the login date equals Bf.getSystemDate() and
                // Bf.getSystemTime() is above 90000; it receives the cancel_order text as its
                // Message extra.
                if( (Global.G_LoginDate==Bf.getSystemDate()) && (Bf.getSystemTime()>90000)) {
                    Bf.writeLog(APP_TAG,"onScreenOn.go to TableActivity");
                    Intent intent = new Intent(getApplicationContext(), TableActivity.class);
                    intent.putExtra("Message", getResources().getText(R.string.cancel_order));
                    // CLEAR_TOP removes activities above an existing instance of the target, and
                    // finish() removes this screen in every branch.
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
    @Override
    public void onScreenOff() {
        Bf.writeLog(APP_TAG,"onScreenOff");
        // Read and reset by onScreenOn on the next screen-on event.
        Global.ScreenOff=true;
    }

    /**
     * レイアウトの初期設定
     */
    private void setupLayout() {
        try {
            // タイトル
            TextView textView = findViewById(R.id.tvTitle);

            // GridVIew
            GridView gridview = findViewById(R.id.gridview);

            // Adapter
            _adapter =  new SummaryAdjustAdapter(this, R.layout.grid_summary_adjust,"Summary_Adjust");

            // 空の時のメッセージ
            TextView emptyTextView = findViewById(R.id.emptyTextView);
            // The grid shows emptyTextView whenever the adapter has no rows, which is its state
            // until the first reply arrives.
            gridview.setEmptyView(emptyTextView);

            // アダプタをセットすることで実際の表示とリンクされる
            gridview.setAdapter(_adapter);

            // クリックリスナー
            gridview.setOnItemClickListener(this);

            // Status buttons are drawn from the Global values current at creation; requestFail
            // redraws them after a failed request.
            displayStatus();

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"SetupLayout Error",ex);
        }

    }

    /**
     * 日計の応答を表示する
     */
    @SuppressLint("NotifyDataSetChanged")
    private void display(ApiFormat.SummaryResponse response) {
        try {
            // A null Adjust array throws here; the error is only logged and the grid is left
            // unchanged.
            Bf.writeLog(APP_TAG,"display start.line="+response.Adjust.length);

            TextView tvTitle = findViewById(R.id.tvTitle);
            // The title is stamped with the time from Bf.editSystemTime(11) at the moment the
            // reply is shown.
            tvTitle.setText("クイック日計    ( " + Bf.editSystemTime(11) + "時点 )");

            TextView emptyTextView = findViewById(R.id.emptyTextView);
            // This text appears only if no entry passes the name filter below.
            emptyTextView.setText("日計データはありません");

            // Old rows are dropped so each reply replaces, not extends, the grid.
            if (_adapter.getCount() > 0) {
                // クリアしてAdapterをリロード
                _adapter.clear();
                _adapter.notifyDataSetChanged();
            }

            // 明細追加
            for (int i = 0; i < response.Adjust.length; i++) {
                // Entries with a null or empty AdjustName are skipped; a reply of three entries
                // with one empty name shows two rows.
                if(response.Adjust[i].AdjustName!=null && !response.Adjust[i].AdjustName.isEmpty()) {
                    Bf.writeLog(APP_TAG, "display.Name=" + response.Adjust[i].AdjustName + ".AdjustKbn=" + response.Adjust[i].AdjustKbn);

                    _adapter.add(response.Adjust[i]);

                }

            }
            // A single notify after all adds redraws the grid once.
            _adapter.notifyDataSetChanged();

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"display Error",ex);
        }
    }

    private void displayStatus() {
        try {

            ImageButton buttonOrderStop  = findViewById(R.id.buttonOrderStop);
            ImageButton buttonWifi = findViewById(R.id.button_wifi);

            // Any non-zero ShopStatus shows the order-stop button in place of the Wi-Fi button;
            // INVISIBLE keeps the hidden button's space in the layout.
            if (Global.ShopStatus!=0) {

                buttonOrderStop.setVisibility(View.VISIBLE);
                buttonWifi.setVisibility(View.INVISIBLE);

            } else {

                buttonOrderStop.setVisibility(View.INVISIBLE);
                buttonWifi.setVisibility(View.VISIBLE);

                // Online with a host address containing "192" gives the plain icon, online without
                // it the warning icon, and offline the off icon; the Wi-Fi click handler uses the
                // same test to pick its message.
                if(Global.OnlineStatus == Global.ONLINESTATUS.ONLINE) {

                    buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_24,null));

                    if (!_global.getHostIPAddress().contains("192")) {
                        buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_warning_24,null));
                    }
                } else {
                    buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_off_24,null));
                }
            }

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"displayStatus Error",ex);
        }
    }
    /**
     * ボタンの実行部分
     */
    private void buttonExecuting(Bundle savedInstanceState) {
        try {

            // バックボタン
            Button buttonBack = findViewById(R.id.buttonBack);
            // This is the only way out besides a buttonBack dialog, since onBackPressed is
            // emptied.
            buttonBack.setOnClickListener(v -> {
                // backボタンを押した時の処理を記述
                Bf.writeLog(APP_TAG, "back button press.Activity Close...");
                finish();
            });

            // Wifi
            ImageButton buttonWifi = findViewById(R.id.button_wifi);
            // The snackbar level letter follows the icon cases in displayStatus: I, W, or E.
            buttonWifi.setOnClickListener(v -> {
                if(Global.OnlineStatus == Global.ONLINESTATUS.ONLINE) {
                    if (_global.getHostIPAddress().contains("192")) {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout),"I","ＰＯＳ接続中 (IP=" + _global.getHostIPAddress() +")");
                    } else {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout),"W", "外部ネットワーク接続中 (IP=" + _global.getHostIPAddress() +")");
                    }
                } else {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout),"E", "ＰＯＳ未接続 (IP=" + _global.getHostIPAddress() +")");
                }
            });

            // オーダーストップボタン
            ImageButton buttonOrderStop = findViewById(R.id.buttonOrderStop);
            buttonOrderStop.setOnClickListener(v -> {
                // Only 302 and 304 produce a message; any other value, including non-zero ones
                // that make this button visible, does nothing on click.
                if(Global.ShopStatus==302) {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout), "W","閉店中\n注文送信はできません");
                }
                if(Global.ShopStatus==304) {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout), "W","店舗オーダーストップ中\n注文送信はできません");
                }

            });

            // 同期ボタン
            ImageButton buttonSync = findViewById(R.id.buttonSync);
            buttonSync.setOnClickListener(v -> {
                // Only 302 blocks a manual refresh; any other status, 304 included, sends
                // requestSummary again.
                if(Global.ShopStatus==302) {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout), "W","閉店中\n日計照会はできません");
                } else {
                    requestSummary();
                }
            });

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"buttonExecuting Error", ex);
        }
    }

    /**
     * クリックイベント
     *
     * @see AdapterView.OnItemClickListener#onItemClick(AdapterView, View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {

            // Grid rows have no action; a click is only logged.
            Bf.writeLog(APP_TAG,"onItemClick(AdapterView<?> parent, View view, int position, long id)");

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onItemClick Error", ex);
        }
    }

    /**
     * ダイアログの選択イベント
     */
    public void onDialogSelect(int index, CommonItem item,String tag) {
        try {

            Bf.writeLog(APP_TAG, "onFunctionSelect.index=" + index + ".tag=" + tag);

            // 明細書印刷
            if(tag.equals("DetailPrint")) {

                DBTable.ICodebook ic = (DBTable.ICodebook)item.Tag;

                CommonDialog cd = new CommonDialog();
                cd.ID = "DetailPrint";
                cd.Tag = item;
                cd.Level = "N"; // 警告レベル
                cd.Title="明細書印刷の確認";
                cd.Message ="" + ic.Name + "へ明細書の印刷を行います。\nよろしいですか？";
                cd.PositiveText="明細書印刷";
                cd.NegativeText="操作の取消";
                // The dialog is shown under tag DetailPrint and also has ID DetailPrint;
                // onDialogPositiveClick matches on the ID.
                cd.show(getSupportFragmentManager(), "DetailPrint");

            }

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onFunctionSelect Error.",ex);
        }
    }


    /**
     * ダイアログのポジティブボタンのクリックイベント
     *
     * @see CommonDialog.NoticeDialogListener#onDialogPositiveClick(DialogFragment,Fragment)
     */
    @SuppressLint("ShowToast")
    @Override
    public void onDialogPositiveClick(DialogFragment dialog,Fragment RequestFragment) {

        Bf.writeLog(APP_TAG,"onDialogPositiveClick.tag="+dialog.getTag());

        try {

            // Closing on the buttonBack tag does not return, so the CommonDialog test below still
            // runs.
            if(dialog.getTag().equals("buttonBack")){
                finish();
            }

            // CommonDialog
            if(dialog instanceof CommonDialog) {
                CommonDialog cd=(CommonDialog)dialog;

                // A confirmed DetailPrint dialog reads its item back from cd.Tag and shows the
                // progress bar.
                if(cd.ID.equals("DetailPrint")) {

                    CommonItem ci=(CommonItem)cd.Tag;

                    ProgressBar progressBar = findViewById(R.id.progressbar);
                    progressBar.setVisibility(View.VISIBLE);

                }

            }

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"onDialogPositiveClick Error", ex);
        }
    }

    /**
     * ダイアログのネガティブボタンのクリックイベント
     *
     * @see CommonDialog.NoticeDialogListener#onDialogNegativeClick(DialogFragment,Fragment)
     */
    @Override
    public void onDialogNegativeClick(DialogFragment dialog,Fragment RequestFragment) {
        Bf.writeLog(APP_TAG,"onDialogNegativeClick.tag="+dialog.getTag());

        if(dialog instanceof CommonDialog) {

            CommonDialog cd = (CommonDialog) dialog;

            // Only the ID DetailPrintWithOrderStop acts on a negative click; a DetailPrint
            // dialog's cancel does nothing here.
            if (cd.ID.equals("DetailPrintWithOrderStop")) {

                CommonItem ci = (CommonItem) cd.Tag;

                ProgressBar progressBar = findViewById(R.id.progressbar);
                progressBar.setVisibility(View.VISIBLE);

            }
        }
    }

    @Override
    public void onDialogNeutralClick(DialogFragment dialog,Fragment RequestFragment) {
        // Neutral clicks are only logged.
        Bf.writeLog(APP_TAG,"onDialogNeutralClick.tag="+dialog.getTag());

    }

    /**
     * 日計WebApiをCallする
     */
    private void requestSummary() {
        try {

            Bf.writeLog(APP_TAG, "RequestSummary");

            // Hidden again by the reply handler, by requestFail, or by the client check below.
            ProgressBar progressBar = findViewById(R.id.progressbar);
            progressBar.setVisibility(View.VISIBLE);

            ApiFormat online = new ApiFormat();
            ApiFormat.SummaryRequest req = online.new SummaryRequest();
            // Equal DateFrom and DateTo ask for the single date held in Global.G_GDate.
            req.Function = 1;
            req.TKKbn = 0;
            req.DateFrom = Global.G_GDate;
            req.DateTo = Global.G_GDate;

            String sendText = req.toText();

            // The address is the host IP from Global with a fixed port and the id=Summary query;
            // the body is req.toText() sent as UTF-8 plain text.
            String url = "http://" + _global.getHostIPAddress() + ":1129/X?id=Summary";
            final String request = sendText;

            Bf.writeLog(APP_TAG, "url=" + url + ".request=" + request);

            // クライアントの準備
            if (!_global.okHttpClientInitialize()) {
                Bf.snackbar(findViewById(R.id.coordinatorLayout),"E",getResources().getString(R.string.offline2));
                progressBar.setVisibility(View.INVISIBLE);
                return;
            }

            // The order head, detail, goods and reservation held in Global are reset before
            // sending, so an order in progress is discarded whether or not the request succeeds.
            DBTable DT = new DBTable();
            Global.G_IHead = DT.new IHead();
            Global.G_IDetail.clear();
            Global.G_IGoods.clear();

            // 予約情報を初期化
            Global.G_IReserve = new DBTable().new IReserve();

            RequestBody requestBody = RequestBody.create(request, MediaType.get("text/plain; charset=utf-8"));
            Request req1 = new Request.Builder().url(url).post(requestBody).build();

            // HTTPリクエストを送信
            _global.okHttpClient.newCall(req1).enqueue(new Callback() {

                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    // Only connection-level errors land here; requestFail does its own hop to the
                    // UI thread.
                    requestFail(1,"requestSummary onFailure");
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    // Any HTTP reply, whatever its status code, arrives here; the body is read on
                    // this background thread because string() blocks, and only the text is passed
                    // on.
                    final String res = response.body().string();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Any reply marks the host online before parsing; a non-zero Status
                            // only shows response.Message and leaves the grid as it was.
                            Global.OnlineStatus=Global.ONLINESTATUS.ONLINE;

                            ApiFormat online = new ApiFormat();
                            ApiFormat.SummaryResponse response = online.new SummaryResponse();
                            response.toFields(res);

                            Bf.writeLog(APP_TAG, "requestSummary.response status=" + response.Status + ".message=" + response.Message);

                            if (response.Status == 0) {

                                display(response);

                            } else {

                                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", response.Message);

                            }

                            // Runs for both status branches, so the progress bar is hidden after
                            // every parsed reply.
                            progressBar.setVisibility(View.INVISIBLE);

                        }
                    });
                }
            });

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "requestSummary Error", ex);
        }
    }

    private void requestFail(int mode,String message)
    {
        // Views are touched only inside this Runnable because the caller is OkHttp's failure
        // callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bf.writeLog(APP_TAG, "E", "OnlineReceive.Online Failed.Message=" + message);

                ProgressBar progressBar = findViewById(R.id.progressbar);
                progressBar.setVisibility(View.INVISIBLE);
                // OFFLINE is set before displayStatus so the Wi-Fi icon redraws as off, unless
                // ShopStatus is non-zero and the order-stop button is shown instead.
                Global.OnlineStatus=Global.ONLINESTATUS.OFFLINE;
                displayStatus();

                TextView emptyTextView = findViewById(R.id.emptyTextView);
                // Rows already in the adapter are kept; the offline text shows only when the grid
                // is already empty.
                emptyTextView.setText(R.string.offline);

                GridView gridview =  findViewById(R.id.gridview);
                gridview.setEmptyView(emptyTextView);

                try {

                    Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));

                } catch (Exception ex) {
                    Bf.writeLog(APP_TAG, "requestFail Error", ex);
                }

            }
        });


    }


}
