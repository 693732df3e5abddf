/*
 * Shows the shop's tables in a grid, loaded from the POS host over HTTP, and lets staff pick
 * seats. In order modes other than 9 and 10 it moves the current order: Save posts an OrderEntry
 * request and then returns to TableActivity. In modes 9 and 10, the reservation-arrival flows,
 * "Next" copies the chosen seats into Global and opens OrderNewActivity. Each onStart shows the
 * progress bar and calls requestLogin, which posts SLogin, filters the returned tables into
 * TableAdapter and computes each tile's minutes. A one-second Timer refreshes those minutes every
 * five ticks while the screen is on. Tile taps rebuild the _select* fields and _input, which gate
 * the update button and the back-confirmation dialog; screen on/off callbacks decide whether to
 * leave for MainActivity or TableActivity.
 */
package jp.aldanix.stafforder;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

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
 * Implements grid-tile clicks (onItemClick), screen on/off callbacks from
 * WakeLockBroadcastReceiver (WakeLockListener) and the button callbacks of CommonDialog
 * (NoticeDialogListener).
 */
public class TableMoveActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, WakeLockListener, CommonDialog.NoticeDialogListener {
    private final static String APP_TAG = "TableMoveActivity";
    /**
     * Application object, cast to Global; it supplies the data store, the host address and the
     * shared OkHttp client. It is assigned again in onStart.
     */
    private Global _global = null;
    private Context _context = null;
    private TableAdapter _adapter;              //テーブルアダプター
    /**
     * Replaced in onCreate by a clone of Global.G_IHead. Its OrderNo is the order being moved:
     * tiles holding that same order may be selected, and requestOrderEntry sends its header
     * fields.
     */
    private DBTable.IHead _iHead = new DBTable().new IHead();
    /**
     * Both limits are only defaults. setupLayout reloads them from the data store, with the same
     * fallbacks, before passing them to the TableAdapter constructor.
     */
    private int _limitTimeW = 20;               //過剰注文時間.分
    private int _limitTimeE = 10;               //ペンディング注文時間.分
    /**
     * When a flag is 0, requestLogin hides tables with Usage 7 (_displayTable1) or Usage 1
     * (_displayTable2).
     */
    private int _displayTable1 = 0;
    private int _displayTable2 = 0;
    private int _displayTableReady = 0;         //予約テーブル表示
    /**
     * True while at least one tile is selected, or a saved selection was restored in modes 9/10.
     * When true, the back button asks for confirmation instead of finishing.
     */
    private boolean _input = false;
    /**
     * Serves two roles: the floor filter used by requestLogin (0 lists every floor) and, after a
     * tap, the floor of the last selected tile, which is sent as Floor in OrderEntry.
     */
    private int _selectFloor = 0;
    private String _selectFloorName = "";
    /**
     * Holds the joined table numbers, e.g. "№3, №5"; _selectTableName holds the joined names, and
     * an empty name string means nothing is selected.
     */
    private String _selectTable = "";
    private String _selectTableName = "";

    //経過時間更新
    private static int _elapsTimeInterval = 5;   //5秒毎に表示を更新
    /**
     * Created in onCreate and cancelled in onDestroy; its task runs on the Timer's own background
     * thread.
     */
    private Timer _timer = null;
    /**
     * Counts screen-on ticks since the last refresh and goes back to 0 each time it reaches
     * _elapsTimeInterval.
     */
    private int _elapsTime = 0;
    /**
     * Created and registered once in onResume, and unregistered in onDestroy only if it exists.
     */
    private WakeLockBroadcastReceiver wakeLockBroadcastReceiver;
    /**
     * Starts at 00:00 and is advanced one second per timer tick on the timer thread.
     */
    private LocalTime _time = null;
    private int _columnCount = 0;
    /**
     * onCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_move);
        _context = this;

        _global = (Global) this.getApplication();

        //Globalから写しを保存
        try {
            // Works on a clone, so the later reassignment of Global.G_IHead in onItemClick leaves
            // this copy and its OrderNo intact.
            _iHead = Global.G_IHead.clone();
            // The grid first filters to the floor of the order being moved.
            _selectFloor = _iHead.Floor;
        }catch (CloneNotSupportedException ex){
            // If cloning fails, _iHead stays the blank default and _selectFloor stays 0, so every
            // floor is listed.
            Bf.writeLog(APP_TAG,"CloneNotSupportedException",ex);
        }

        //ＤＢヘルパーが無い場合は作成
        if (Global.dbHelper == null) {
            Bf.writeLog(APP_TAG, "Global.dbHelper==null");
            Global.dbHelper = new DBHelper(getApplicationContext());
        }
        Bf.writeLog(APP_TAG,"Started.RunMode=" + Global.G_OrderMode);

        // On API 30 and above, the navigation bar is hidden and a swipe shows it only briefly;
        // onResume applies its own rule based on Global.G_NavigationBar.
        if(Build.VERSION.SDK_INT >= 30) {
            getWindow().getDecorView().getWindowInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
        }

        //アクションバーのアイコンを作る
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            // The action bar is configured but hidden; navigation uses the layout's buttonBack
            // instead.
            getSupportActionBar().hide();
        }

        //画面情報を取得
        Global.Orientation = this.getResources().getConfiguration().orientation;

        //ダークモード
        if (Global.G_ThemaChange == 0 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            if (getTheme().getResources().getConfiguration().isNightModeActive()) {
                Bf.writeLog(APP_TAG, "DarkMode=true");
                Global.DarkMode = true;
            } else {
                Bf.writeLog(APP_TAG, "DarkMode=false");
                Global.DarkMode = false;
            }
        }

        //レイアウト設定
        setupLayout();

        //ボタン動作
        buttonExecuting(savedInstanceState);

        //既存タイマーの停止
        if (_timer != null) {
            _timer.cancel();
            _timer = null;
        }

        //タイマー処理
        final Handler handler = new Handler();
        final int period = 1000;    //１秒毎処理

        _timer = new Timer();
        _time = LocalTime.of(0,0);

        // The first run is immediate (delay 0), then one run every 1000 ms at a fixed rate.
        _timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                //経過時間
                _time = _time.plusNanos((long) (period * Math.pow(10,6)));

                // Moves to the UI thread because ComputeElapsTime changes adapter items and
                // notifies the GridView.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        //スクリーンがオンの時のみ処理
                        if (Global.ScreenOff) return;

                        //経過時間の更新
                        _elapsTime += 1;
                        // With an interval of 5, the counter runs 1,2,3,4,5; at 5 it resets and
                        // the tiles are recomputed, about every five seconds of screen-on time.
                        if (_elapsTime >= _elapsTimeInterval) {
                            _elapsTime = 0;
                            //　更新間隔の経過時間
                            ComputeElapsTime();
                        }
                    }
                });
            }
        }, 0, period);
    }

    /**開始処理*/
    @Override
    public void onStart() {
        Bf.writeLog(APP_TAG,"onStart()");
        super.onStart();
        try {
            _global = (Global) this.getApplication();
            //表示するアクティビティの記録
            Global.G_TopActivity = "TableMoveActivity";
            // The keep-screen-on flag is added here and cleared in onDestroy under the same
            // G_OrderScreenOn == 1 condition.
            if (Global.G_OrderScreenOn == 1) {
                //画面スリープ抑止
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            //通常サイズの画面は縦に固定
            if (Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                Bf.writeLog(APP_TAG, "画面の向き：縦に固定");
                // Only NORMAL-size screens are locked to portrait; larger screens may rotate, and
                // setGridColumn then picks landscape counts.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            //テーブル情報取得
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
            // The progress bar is hidden again by requestLogin's offline branch, its response
            // handler, or requestFail.
            progressBar.setVisibility(View.VISIBLE);
            // Mode 0 reloads the table list on every start, including when returning from
            // OrderNewActivity, without the "latest state" snackbar.
            requestLogin(0);
        }catch (Exception ex){
            Bf.writeLog(APP_TAG, "onStart Error", ex);
        }
    }

    /**リスタート処理*/
    @Override
    public void onRestart(){
        Bf.writeLog(APP_TAG,"onRestart()");
        super.onRestart();
    }

    /**再開処理*/
    @Override
    protected void onResume() {
        Bf.writeLog(APP_TAG,"onResume()");
        //SCREEN ON/OFFの受信登録
        if (wakeLockBroadcastReceiver == null){
            wakeLockBroadcastReceiver = new WakeLockBroadcastReceiver(this, this);
            registerReceiver(wakeLockBroadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
            registerReceiver(wakeLockBroadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }

        if(Global.G_NavigationBar == 1){
            // Above API 30 the insets controller hides the bar. At 30 and below, the legacy
            // system-UI flags are used.
            if(Build.VERSION.SDK_INT >30) {
                //NavigationBarのHIDE
                getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
                getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }else {
                //NavigationBarのHIDE
                View decorView = getWindow().getDecorView();
                // HIDE_NAVIGATION combined with IMMERSIVE keeps the bar hidden until the user
                // swipes from the edge.
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
        super.onResume();
    }

    /**一時停止処理*/
    @Override
    public void onPause() {
        Bf.writeLog(APP_TAG,"onPause()");
        super.onPause();
    }

    /**停止処理*/
    @Override
    public void onStop() {
        Bf.writeLog(APP_TAG, "onStop()");
        super.onStop();
    } // onStop()メソッド終了

    /**
     * onDestroy
     * アクティビティの破棄
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            Bf.writeLog(APP_TAG,"onDestroy");
            //経過時間タイマーの停止
            if (_timer != null) {
                // Cancelling the timer stops ticks from posting work to a destroyed activity.
                _timer.cancel();
                _timer = null;
            }
            // The receiver is only non-null if onResume registered it, so the unregister call
            // pairs with that registration.
            if (wakeLockBroadcastReceiver != null)unregisterReceiver(wakeLockBroadcastReceiver);
            if (Global.G_OrderScreenOn == 1) {
                // Undoes the keep-screen-on flag added in onStart.
                getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            Bf.writeLog(APP_TAG,"onDestroy Ended");
        }catch (Exception ex){
            Bf.writeLog(APP_TAG, "onDestroy Error", ex);
        }
    }

    /**画面フォーカス処理*/
    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        try {
            Bf.writeLog(APP_TAG, "onWindowFocusChanged");
            //ビュー(ConstraintLayout)のサイズを取得する
            ConstraintLayout layout = findViewById(R.id.activity_table_move);
            Global.LayoutWidth = layout.getWidth();        //レイアウトの幅
            Global.LayoutHeight = layout.getHeight();    //レイアウトの高さ
            //画面情報を取得
            Global.Orientation = this.getResources().getConfiguration().orientation;
            Bf.writeLog(APP_TAG, "onWindowFocusChanged.Layout Width=" + Global.LayoutWidth + ".Height=" + Global.LayoutHeight);
        }catch (Exception ex){
            Bf.writeLog(APP_TAG,"onWindowFocusChanged Error",ex);
        }
    }

    /**画面回転処理*/
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        try {
            Bf.writeLog(APP_TAG, "onConfigurationChanged");
            // Runs only for changes the activity handles itself. It keeps Global.Orientation
            // current for the next setGridColumn call in requestLogin.
            Global.Orientation = config.orientation;
        }catch (Exception ex){
            Bf.writeLog(APP_TAG, "onConfigurationChanged Error",ex);
        }
    }

    /**バックキー処理*/
    @Override
    public void onBackPressed(){
        // super is not called, so the system back key never closes this screen; leaving goes
        // through buttonBack, its dialog, or the screen-on logic.
        Bf.writeLog(APP_TAG,"onBackPressed");
    }

    @Override
    public void onScreenOn(long elapsTime) {
        Bf.writeLog(APP_TAG,"onScreenOn.elaps=" + elapsTime + ".topActivity=" + Global.G_TopActivity + ".Global.G_ScreenOffLogOffTime=" + Global.G_ScreenOffLogOffTime);
        // Acts only after onScreenOff set the flag, and only when this activity is the recorded
        // top activity.
        if (!Global.ScreenOff) return;
        if (!Global.G_TopActivity.equals("TableMoveActivity"))return;

        Bf.writeLog(APP_TAG,"onScreenOn.exit");
        // The flag is cleared before any early return, so the timer resumes counting even when the
        // screen stays as it was.
        Global.ScreenOff = false;

        //スクリーンオフ時間が無視時間以下の場合は無処理
        if (elapsTime <= Global.G_ScreenOffIgnoreTime) return;

        //スクリーンオフ時間が自動ログオフ時間を超えた場合
        if (elapsTime > Global.G_ScreenOffLogOffTime){
            Bf.writeLog(APP_TAG, "onScreenOn.go to MainActivity(2)");
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }

        //ログイン日とシステム日付が異なる場合等、Mainへ遷移
        if (Global.G_LoginDate != Bf.getSystemDate() || Bf.getSystemTime() <= 90000){
            Bf.writeLog(APP_TAG, "onScreenOn.go to MainActivity");
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }

        //TableActivityに遷移
        Bf.writeLog(APP_TAG, "onScreenOn.go to TableActivity");
        // Otherwise the move is abandoned: TableActivity is reopened with the cancel_table_move
        // message, and the selection made here is discarded.
        Intent intent = new Intent(getApplicationContext(), TableActivity.class);
        intent.putExtra("Message",getResources().getText(R.string.cancel_table_move));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onScreenOff() {
        Bf.writeLog(APP_TAG,"onScreenOff.topActivity=" + Global.G_TopActivity);
        // This flag stops timer counting and is what onScreenOn checks before doing anything.
        Global.ScreenOff = true;
    }

    /**
     * setupLayout
     * レイアウト設定
     */
    private void setupLayout(){
        try{
            Bf.writeLog(APP_TAG,"setupLayout");
            //各種設定値読み込み
            _limitTimeW = _global.getDataStore("LimitTimeW",20);
            _limitTimeE = _global.getDataStore("LimitTimeE",10);
            _displayTable1 = _global.getDataStore("DisplayTable1",0);
            _displayTable2 = _global.getDataStore("DisplayTable2",0);
            _displayTableReady = _global.getDataStore("DisplayTableReady",0);

            //テーブルアダプターの作成
            GridView gridview = findViewById(R.id.gridview);
            // The adapter receives the two limit minutes; the empty view appears whenever the
            // adapter holds no tiles.
            _adapter = new TableAdapter(this, R.layout.grid_table, APP_TAG, _limitTimeW, _limitTimeE);
            TextView emptyTextView = findViewById(R.id.emptyTextView);
            gridview.setEmptyView(emptyTextView);
            gridview.setAdapter(_adapter);
            gridview.setOnItemClickListener(this);

            // Shows the status icons from the Global values already known, before the first server
            // response updates them.
            displayStatus();
            //フロア選択ボタンの設定
            Button buttonFloor = findViewById(R.id.buttonFloor);
            DBTable.IShopcode iShopcode = new DBTable().new IShopcode();
            // Labels the floor button with the name of shop-code group 160 for the current floor,
            // the same group setupPopupMenu lists.
            iShopcode.get(Global.Company, Global.Shop, 160, _selectFloor);
            buttonFloor.setText(iShopcode.Name);
            TextView tvOrderNo = findViewById(R.id.tvOrderNo);
            tvOrderNo.setText(Bf.displayOrderTable());
            Button buttonUpdate = findViewById(R.id.buttonUpdate);
            Button buttonBack = findViewById(R.id.buttonBack);
            TextView tvTitle = findViewById(R.id.tvTitle);
            TextView tvMessage = findViewById(R.id.tvMessage);
            TextView tvFloorx = findViewById(R.id.tvFloorx);
            LinearLayout llFloor = findViewById(R.id.llFloor);
            // Modes 9 and 10 differ only in the back button's label. Both restore the floor and
            // tables saved in Global, so a return from OrderNewActivity keeps the earlier choice.
            if (Global.G_OrderMode == 9 ){
                //予約来店（戻り先：予約一覧）
                llFloor.setBackgroundColor(getResources().getColor(R.color.magenta,Global.getAppContext().getTheme()));
                tvTitle.setText("予約来店");
                tvMessage.setText("席を選択して下さい。");
                tvFloorx.setText("フロア");
                buttonUpdate.setText("次へ");
                buttonBack.setText("予約一覧");
                _selectFloor = Global.G_Floor;
                _selectFloorName = Global.G_FloorName;
                _selectTable = Global.G_TableNo;
                _selectTableName = Global.G_TableName;
            }else if (Global.G_OrderMode == 10 ){
                //予約来店（戻り先：席一覧）
                llFloor.setBackgroundColor(getResources().getColor(R.color.magenta,Global.getAppContext().getTheme()));
                tvTitle.setText("予約来店");
                tvMessage.setText("席を選択して下さい。");
                tvFloorx.setText("フロア");
                buttonUpdate.setText("次へ");
                buttonBack.setText("席一覧");
                _selectFloor = Global.G_Floor;
                _selectFloorName = Global.G_FloorName;
                _selectTable = Global.G_TableNo;
                _selectTableName = Global.G_TableName;
            }else{
                tvTitle.setText("席移動");
                tvMessage.setText(getString(R.string.tablemove_gaidance));
                tvFloorx.setText("移動先");
                buttonUpdate.setText("保存");
                buttonBack.setText("席一覧");
            }
            // The update button stays disabled until onItemClick, or requestLogin's restored
            // selection, finds at least one selected tile.
            buttonUpdate.setEnabled(false);
            _input = false;
        }catch (Exception ex){
            Bf.writeLog(APP_TAG,"SetupLayout Error",ex);
        }
    }

    /**
     * displayStatus
     * ステータスバーの設定更新
     */
    private void displayStatus(){
        try {
            ImageButton buttonOrderStop = findViewById(R.id.buttonOrderStop);
            ImageButton buttonWifi = findViewById(R.id.button_wifi);

            // A non-zero ShopStatus replaces the Wi-Fi icon with the order-stop icon. With status
            // 0, the Wi-Fi icon shows online, online-with-warning or offline.
            if (Global.ShopStatus != 0) {
                buttonOrderStop.setVisibility(View.VISIBLE);
                buttonWifi.setVisibility(View.INVISIBLE);
            } else {
                buttonOrderStop.setVisibility(View.INVISIBLE);
                buttonWifi.setVisibility(View.VISIBLE);
                if (Global.OnlineStatus == Global.ONLINESTATUS.ONLINE) {
                    buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_24, null));
                    // When the host address lacks "192", the online icon is swapped for the
                    // warning icon; the buttonWifi click uses the same test to pick its message.
                    if (!_global.getHostIPAddress().contains("192")) {
                        buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_warning_24, null));
                    }
                } else {
                    buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_off_24, null));
                }
            }
        }catch (Exception ex){
            Bf.writeLog(APP_TAG, "displayStatus Error",ex);
        }
    }
    /**
     * setupPopupMenu
     * ポップアップメニュー作成
     * @param key1: 160=フロア
     * @return PopupMenu
     */
    private PopupMenu setupPopupMenu(int key1){
        PopupMenu popup = null;
        DBTable.IShopcode iShopcode;
        try {
            //フロア選択
            if (key1 == 160){
                iShopcode = new DBTable().new IShopcode();
                ArrayList<CommonItem> arrayFloor;
                arrayFloor = iShopcode.gets(Global.Company, Global.Shop, 160, false);
                //ポップアップメニュー設定
                popup = new PopupMenu(this, findViewById(R.id.buttonFloor));
                for (int i = 0;i < arrayFloor.size();i++){
                    // Each shop code's Code is used as both item id and sort order; the click
                    // listener reads the id back as the new floor number.
                    popup.getMenu().add(1,arrayFloor.get(i).Code,arrayFloor.get(i).Code,arrayFloor.get(i).Name);
                }
            }else{
                Bf.writeLog(APP_TAG,"setupPopupMenu.Key1=" + key1 + "の処理が組み込まれていません。");
            }
        }catch (Exception ex){
            Bf.writeLog(APP_TAG,"setupPopupMenu Error",ex);
            // Any exception returns null rather than a half-filled menu.
            popup = null;
        }
        return popup;
    }

    /**
     * buttonExecution
     * ボタン設定
     */
    private void buttonExecuting(Bundle savedInstanceState) {
        try{
            //戻るボタン
            Button buttonBack = (Button) findViewById(R.id.buttonBack);
            // With a selection pending, a CommonDialog asks before leaving; its positive button
            // finishes via onDialogPositiveClick. With nothing selected, the screen closes at
            // once.
            buttonBack.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "back button press.Activity Close...");
                if (_input) {
                    CommonDialog dialogFragment = new CommonDialog();
                    dialogFragment.ID = "buttonBack";
                    dialogFragment.Level = "N";
                    dialogFragment.Title = "操作の終了確認";
                    // Only mode 9 mentions the reservation list; mode 10 and the table move both
                    // mention the seat list, matching the labels set in setupLayout.
                    if (Global.G_OrderMode == 9 ) {
                        dialogFragment.PositiveText = "　予約一覧へ　";
                        dialogFragment.Message = "入力内容を破棄して予約一覧へ戻ります。\nよろしいですか？";
                    }else{
                        dialogFragment.PositiveText = "　席一覧へ　";
                        dialogFragment.Message = "入力内容を破棄して席一覧へ戻ります。\nよろしいですか？";
                    }
                    dialogFragment.NegativeText = "この画面のまま";
                    // The tag "buttonBack" is the value onDialogPositiveClick compares to decide
                    // whether to finish.
                    dialogFragment.show(getSupportFragmentManager(), "buttonBack");
                } else {
                    finish();//アクティビティを終了させる
                }
            });

            //WiFi
            ImageButton buttonWifi = (ImageButton) findViewById(R.id.button_wifi);
            // Repeats displayStatus's online test as a message: connected to the POS, connected
            // over an outside network, or not connected, each with the host address.
            buttonWifi.setOnClickListener(v -> {
                if (Global.OnlineStatus == Global.ONLINESTATUS.ONLINE) {
                    if (_global.getHostIPAddress().contains("192")) {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout),"I","ＰＯＳ接続中 (IP=" + _global.getHostIPAddress() + ")");
                    } else {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout),"W","外部ネットワーク接続中 (IP=" + _global.getHostIPAddress() + ")");
                    }
                } else {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout),"E","ＰＯＳ未接続 (IP=" + _global.getHostIPAddress() + ")");
                }
            });

            ImageButton buttonOrderStop = (ImageButton) findViewById(R.id.buttonOrderStop);
            // Only ShopStatus 302 and 304 produce a message; any other non-zero status shows the
            // icon, and a tap on it does nothing.
            buttonOrderStop.setOnClickListener(v -> {
                if (Global.ShopStatus == 302){
                    Bf.snackbar(findViewById(R.id.coordinatorLayout),"W","閉店中\n注文送信はできません");
                }
                if (Global.ShopStatus == 304){
                    Bf.snackbar(findViewById(R.id.coordinatorLayout),"W","店舗オーダーストップ中\n注文送信はできません");
                }
            });

            //フロアの選択
            Button buttonFloor = (Button) findViewById(R.id.buttonFloor);
            // The menu is rebuilt from the shop codes on every tap, so it always lists the current
            // floors.
            buttonFloor.setOnClickListener(v -> {
                PopupMenu popupFloor = setupPopupMenu(160);
                if (popupFloor != null){
                    popupFloor.show();
                    popupFloor.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            buttonFloor.setText(item.getTitle().toString());
                            // The chosen floor goes to Global.G_Floor and to _selectFloor, which
                            // is the filter requestLogin applies to the next list.
                            Global.G_Floor = TableMoveActivity.this._selectFloor = item.getItemId();
                            // In table-move mode a floor change drops the selection and disables
                            // Save. Modes 9/10 keep it, and requestLogin reselects tiles listed in
                            // Global.G_TableNo.
                            if (Global.G_OrderMode != 9 && Global.G_OrderMode != 10) {
                                _selectTable = "";
                                _selectTableName = "";
                                _input = false;
                                findViewById(R.id.buttonUpdate).setEnabled(false);
                            }
                            //フロア変更
                            requestLogin(1);
                            return false;
                        }
                    });
                }
            });

            //更新ボタン
            Button buttonUpdate = findViewById(R.id.buttonUpdate);
            buttonUpdate.setOnClickListener(v -> {
                 //プログレスバー
                ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
                progressBar.setVisibility(View.VISIBLE);
                // Disables the button for one second to absorb double taps, then re-enables it
                // whatever the request's outcome.
                buttonUpdate.setEnabled(false);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable(){
                    @Override
                    public void run(){
                        buttonUpdate.setEnabled(true);
                    }
                },1000);
                Bf.writeLog(APP_TAG,"buttonUpdate.setOnClickListener");
                // Modes 9/10 make no server call. They publish the selection to Global and open
                // OrderNewActivity, which leaves this activity below it.
                if (Global.G_OrderMode == 9 || Global.G_OrderMode == 10){
                    //選択した席をグローバルに設定
                    Global.G_Floor = _selectFloor;
                    Global.G_FloorName = _selectFloorName;
                    Global.G_TableNo = _selectTable;
                    Global.G_TableName = _selectTableName;
                    //OrderNewActivityを開く
                    Intent intent = new Intent(getApplicationContext(), OrderNewActivity.class);
                    startActivity(intent);
                }else{
                    // The table move posts OrderEntry; on success the response handler leaves for
                    // TableActivity.
                    requestOrderEntry();
                }
            });
        }catch (Exception ex){
            Bf.writeLog(APP_TAG,"buttonExecuting Error",ex);
        }
    }

    /**
     * ComputeElapsTime
     * テーブルの経過時間、残り時間計算
     */
    private void ComputeElapsTime() {
        boolean timeChange = false;
        try{
            // Recomputes every tile's minutes in place; tiles whose order has neither a ComingDate
            // nor a LimitDate are skipped.
            int row = _adapter.getCount();
            for (int i=0;i<row;i++) {
                TableInfo tableInfo = _adapter.getItem(i);
                // Tiles with an order that has an arrival date or a limit date are refreshed on
                // the timer. The grid is redrawn only when at least one minute value actually
                // changed.
                if (tableInfo.iHead.length > 0 && (tableInfo.iHead[0].ComingDate != 0 || tableInfo.iHead[0].LimitDate != 0)) {
                        if (ComputeElapsTime(tableInfo)) {
                            _adapter.update(i, tableInfo);
                            timeChange = true;
                        }
                }
            }
            //テーブルの表示更新
            if (timeChange) _adapter.notifyDataSetChanged();
        }catch (Exception ex){
            Bf.writeLog(APP_TAG,"ComputeElapsTime Error",ex);
        }
    }
    /**
     * Updates ElapsTime and RemainingTime on the given tile and returns true only if either value
     * changed. Both the timer loop and requestLogin call it.
     */
    private boolean ComputeElapsTime(TableInfo tableInfo) {
        int fromTime;
        int toTime;
        // A null tile, or one without order headers, has nothing to time and reports no change.
        if (tableInfo == null)return false;
        try {
            if (tableInfo.iHead == null)return false;
            if (tableInfo.iHead.length == 0)return false;

            boolean result = false;
            if (tableInfo.iHead[0].ComingDate != 0) {
                //経過時間計算
                fromTime = Math.abs(tableInfo.iHead[0].ComingTime / 100) * 100; //秒を切り捨て
                toTime = Math.abs(Bf.getSystemTime() / 100) * 100; //秒を切り捨て
                // The result comes back through the static Bf.GetTimeDiff_Elaps, so it is read
                // right after each call, before the next GetTimeDiff.
                Bf.GetTimeDiff(tableInfo.iHead[0].ComingDate, fromTime, Bf.getSystemDate(), toTime);
                if (tableInfo.ElapsTime != Bf.GetTimeDiff_Elaps) {
                    tableInfo.ElapsTime = Bf.GetTimeDiff_Elaps;
                    result = true;
                }
            }

            // Remaining time needs both LimitDate and LimitTime to be non-zero, while elapsed time
            // needs only ComingDate; the limit moment is passed as the "from" side.
            if (tableInfo.iHead[0].LimitDate != 0 && tableInfo.iHead[0].LimitTime != 0) {
                //残り時間差分計算
                fromTime = Math.abs(tableInfo.iHead[0].LimitTime / 100) * 100; //秒を切り捨て
                toTime = Math.abs(Bf.getSystemTime() / 100) * 100;  //秒を切り捨て
                Bf.GetTimeDiff(tableInfo.iHead[0].LimitDate, fromTime, Bf.getSystemDate(), toTime);
                if (tableInfo.RemainingTime != Bf.GetTimeDiff_Elaps) {
                    tableInfo.RemainingTime = Bf.GetTimeDiff_Elaps;
                    result = true;
                }
            }
            return result;
        }catch (Exception ex){
            return Bf.writeLog(APP_TAG,"ComputeElapsTime Error",ex);
        }
    }
    /**
     * onItemClick
     * アイテムを選択したときの処理
     * @param parent: The AdapterView where the click happened.
     * @param view:   The view within the AdapterView that was clicked (this
     *                will be a view provided by the adapter)
     * @param position: The position of the view in the adapter.
     * @param id: The row id of the item that was clicked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Bf.writeLog(APP_TAG, "onItemClick(AdapterView<?> parent, View view, int position, long id)");

            boolean result;
            // Each tap toggles the tile, so a second tap deselects it. Several tiles may be
            // selected at once.
            TableInfo table = _adapter.getItem(position);
            //選択状態を反転
            if (table.selected) {
                table.selected = false;
            } else {
                table.selected = true;
            }
            //席移動の場合は注文情報をクリア
            if (Global.G_OrderMode != 9 && Global.G_OrderMode != 10){
                DBTable dbTable = new DBTable();
                Global.G_IHead = dbTable.new IHead();
                Global.G_IGoods.clear();
            }

            //使用中の席のチェック
            if (table.selected) {
                // A tile whose first order is a different order is refused: a snackbar shows and
                // the tile is deselected. Tiles with no order, or holding this same order, stay
                // selected.
                if (table.iHead.length > 0) {
                    if (table.iHead[0].OrderNo != _iHead.OrderNo) {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", "選択した席は使用されています。");
                        table.selected = false;
                    }
                }
            }
            //選択状態保存更新
            _adapter.update(position, table);
            //選択更新
            _adapter.notifyDataSetChanged();

            //選択中のフロア・テーブルを確認
            _selectFloor = 0;
            _selectFloorName = "";
            _selectTable = "";
            _selectTableName = "";
            for (int i = 0; i < _adapter.getCount(); i++) {
                TableInfo tableInfo = _adapter.getItem(i);
                if (tableInfo.selected) {
                    if (!(_selectTableName.equals(""))) {
                        _selectTable += ", ";
                        _selectTableName += ",";
                    }
                    _selectFloor = tableInfo.FloorNo;
                    _selectTable += "№" + String.valueOf(tableInfo.TableNo);
                    _selectTableName += tableInfo.TableName;
                }
            }
            //フロア名
            DBTable.IShopcode iShopcode = new DBTable().new IShopcode().get(Global.Company, Global.Shop, 160, _selectFloor);
            _selectFloorName = iShopcode.Name;

            TextView tvMessage = findViewById(R.id.tvMessage);
            Button buttonUpdate = findViewById(R.id.buttonUpdate);
            // An empty name string means no tile is selected, which disables the update button and
            // clears _input.
            if (_selectTableName.equals("")) {
                _input = false;
                if (Global.G_OrderMode != 9 && Global.G_OrderMode != 10){
                    tvMessage.setText(getString(R.string.tablemove_gaidance));
                }else {
                    tvMessage.setText("席を選択して下さい。");
                }
                buttonUpdate.setEnabled(false);
            } else {
                _input = true;
                tvMessage.setText("選択中の席 : " + _selectFloorName + " " + _selectTableName);
                buttonUpdate.setEnabled(true);
            }
            //予約席の確認
            if (table.selected){
                if (table.iReserve.length > 0){
                    result = false;
                    if (Global.G_OrderMode == 9 || Global.G_OrderMode == 10){
                        if (_iHead.ReserveNo == table.iReserve[0].ReserveNo){
                            result = true;
                        }
                    }
                    if (!result) {
                        CommonDialog dialogFragment = new CommonDialog();
                        dialogFragment.ID = "reservecheck";
                        dialogFragment.Level = "W";
                        dialogFragment.Title = "予約席の確認";
                        dialogFragment.Message = "予約席を選択しました。\n注意して操作を進めてください。";
                        dialogFragment.PositiveText = "了解";
                        dialogFragment.show(getSupportFragmentManager(), dialogFragment.ID);
                    }
                }
            }
        }catch (Exception ex){
            Bf.writeLog(APP_TAG,"onItemClick Error",ex);
        }
    }

    /**
     * requestLogin
     * Http SLoginを使用（Online動作の場合
     * @param mode: (0=通常 1=フロア選択）
     */
    private void requestLogin(int mode){
        try {
            Bf.writeLog(APP_TAG,"requestLogin Start.mode=" + mode);

            //注文データーを作成
            ApiFormat online = new ApiFormat();
            ApiFormat.SLoginRequest req = online.new SLoginRequest();
            // Column counts are set on every request, so an orientation change takes effect at the
            // next reload.
            setGridColumn();    //グリッドのカラム設定

            // These fields identify this device and app to the host. User is fixed at 0 and
            // Password left empty.
            req.IPAddress = Global.G_MyIPAddress;
            req.User = 0;                           //ユーザーＩＤ
            req.Password = "";                      //ユーザーPW
            req.App = 32;                           //アプリ種
            req.AppName = _global.getAppName();     //アプリ名称+バージョン情報
            req.AppVersion = _global.getAppVersion();
            req.Model = Build.BRAND + " " + Build.MODEL;
            req.OSVersion = "Android " + Build.VERSION.RELEASE;
            req.PID = Global.G_ID;
            req.SDK = String.valueOf(Build.VERSION.SDK_INT);
            String reqText = req.toText();          //リクエストテキスト生成

            // A plain HTTP POST to port 1129 on the configured host, with the endpoint chosen by
            // id=SLogin.
            String urlFull = "http://" + _global.getHostIPAddress() + ":1129/X?id=SLogin";
            Bf.writeLog(APP_TAG,"url=" + urlFull + ".request=" + reqText);

            //初期化
            if (!_global.okHttpClientInitialize()){
                ((ProgressBar) findViewById(R.id.progressbar)).setVisibility(View.INVISIBLE);
                Bf.snackbar(findViewById(R.id.coordinatorLayout),"E",getResources().getString(R.string.offline2));
                return;
            }
            //リクエスト作成
            Request request = new Request.Builder()
                    .url(urlFull)
                    .post(RequestBody.create(reqText, MediaType.get("text/plain; charset=utf-8")))
                    .build();

            //リクエスト送信
            _global.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    // A transport failure goes to requestFail mode 1, which empties the grid and
                    // marks the app offline.
                    requestFail(1,e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException{
                    // The body is read on the worker thread; only the parsed text is passed to the
                    // UI thread.
                    final String res = response.body().string();
                    //メインスレッドで受け取ったデータを表示
                    runOnUiThread(new Runnable(){
                        @Override
                        public void run(){
                            //プログレスバー＞非表示
                            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
                            progressBar.setVisibility(View.INVISIBLE);
                            // Any HTTP reply sets the status to ONLINE; success or error is then
                            // decided by Status in the body.
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;
                            displayStatus();
                            ApiFormat online = new ApiFormat();
                            ApiFormat.SLoginResponse response;
                            response = online.new SLoginResponse();
                            response.toFields(res);
                            Bf.writeLog(APP_TAG,"requestLogin.response status=" + response.Status + ".message=" + response.Message);

                            if (response.Status == 0){
                                if (response.TableCount == 0){
                                    TextView emptyTextView = findViewById(R.id.emptyTextView);
                                    emptyTextView.setText(R.string.nodata_table);
                                    GridView gridview = findViewById(R.id.gridview);
                                    gridview.setEmptyView(emptyTextView);
                                }
                                // The old tiles are cleared before refilling, so each reload
                                // replaces the list instead of appending to it.
                                if (_adapter.getCount() > 0) {
                                    _adapter.clear();
                                    _adapter.notifyDataSetChanged();
                                }
                                //テーブル情報設定
                                TableInfo table;
                                // A table is skipped if a floor filter is set and the table is
                                // elsewhere (filter 2, table on floor 3). It is also skipped if
                                // Usage is 4 or 5, or Usage is 7 or 1 while the matching display
                                // flag is 0.
                                for (int i=0;i<response.TableCount;i++) {
                                    //フロア選択'0'は未選択全リスト
                                    if ((_selectFloor != 0 && response.Table[i].Floor != _selectFloor)
                                            || response.Table[i].Usage == 4 || response.Table[i].Usage == 5
                                            || (_displayTable1 == 0 && response.Table[i].Usage == 7)
                                            || (_displayTable2 == 0 && response.Table[i].Usage == 1) ) {
                                        //なにもしない。表示しないテーブル含むレコード
                                    }else{
                                        table = new TableInfo();
                                        table.iTable = new DBTable().new ITable();
                                        // The locally stored ITable record is loaded first, then
                                        // overwritten with the server's values; iTable keeps Usage
                                        // as a String.
                                        table.iTable = table.iTable.get(Global.Company, Global.Shop, response.Table[i].Floor, response.Table[i].Table);
                                        //基本情報保存
                                        table.FloorNo = response.Table[i].Floor;
                                        table.TableNo = response.Table[i].Table;
                                        table.TableName = response.Table[i].TableName;
                                        table.Smoking = response.Table[i].Smoking;
                                        table.SeatCount = response.Table[i].SeatCount;
                                        table.Usage = response.Table[i].Usage;
                                        table.MultiUse = response.Table[i].MultiUse;
                                        table.Preparation = response.Table[i].Preparation;
                                        //ITable側にも設定
                                        table.iTable.FloorNo = response.Table[i].Floor;
                                        table.iTable.TableNo = response.Table[i].Table;
                                        table.iTable.TableName = response.Table[i].TableName;
                                        table.iTable.Smoking = response.Table[i].Smoking;
                                        table.iTable.SeatCount = response.Table[i].SeatCount;
                                        table.iTable.Usage = String.valueOf(response.Table[i].Usage);
                                        table.iTable.MultiUse = response.Table[i].MultiUse;
                                        table.iTable.Preparation = response.Table[i].Preparation;
                                        //注文情報
                                        if (response.Table[i].Order.length > 0){
                                             table.OrderNo = response.Table[i].Order[0].OrderNo;
                                        }else{
                                            table.OrderNo = 0;
                                        }
                                        table.iHead = response.Table[i].Order;
                                        table.iReserve = response.Table[i].Reserve;
                                        //経過時間等
                                        ComputeElapsTime(table);
                                        _adapter.add(table);
                                    }
                                }
                                //テーブルの表示更新
                                _adapter.notifyDataSetChanged();
                                // If the filters leave no tiles, the empty view's text explains
                                // that; otherwise only a floor-change reload (mode 1) shows a
                                // snackbar.
                                if (_adapter.getCount() == 0) {
                                    TextView emptyTextView = findViewById(R.id.emptyTextView);
                                    emptyTextView.setText("表示対象のテーブルはありません");
                                    GridView gridview = findViewById(R.id.gridview);
                                    gridview.setEmptyView(emptyTextView);
                                }else {
                                    if (mode == 1)
                                        Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", "テーブル状態を最新にしました");
                                }
                                // Modes 9/10 reselect the saved tables. "№3, №5" becomes "3,5" and
                                // then ["3","5"]; tokens that convert to 0 are ignored, and
                                // matching uses TableNo only, on every listed tile.
                                if (Global.G_OrderMode == 9 || Global.G_OrderMode == 10){
                                //選択済みのテーブルを選択状態にする
                                    String[] tablex = Global.G_TableNo.replace(" ","").replace("№","").split(",");
                                    boolean select = false;
                                    int row = _adapter.getCount();
                                    for (int i = 0; i < row; i++) {
                                        TableInfo tableInfo = _adapter.getItem(i);
                                        for(int j=0;j<tablex.length;j++) {
                                            if (Bf.toInt32(tablex[j]) != 0) {
                                                if (Bf.toInt32(tablex[j]) == tableInfo.TableNo) {
                                                    select = true;
                                                    tableInfo.selected = true;
                                                    _adapter.update(i, tableInfo);
                                                }
                                            }
                                        }
                                    }
                                    _adapter.notifyDataSetChanged();
                                    // _input and the update button are switched on only when some
                                    // tile matched; the _select* fields keep the values
                                    // setupLayout copied from Global.
                                    if (select){
                                        _input = true;
                                        Button buttonUpdate = findViewById(R.id.buttonUpdate);
                                        buttonUpdate.setEnabled(true);
                                    }
                                }
                            }else{
                                // A non-zero Status only shows the server message; this branch
                                // leaves the current tiles in place.
                                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", response.Message);
                            }
                        }
                    });
                }
            });
        }catch (Exception ex) {
            Bf.writeLog(APP_TAG, "requestLogin Error",ex);
        }
    }

    /**
     * requestOrderEntry
     * 　Http OrderEntryを使用（Online動作の場合
     * 保存
     */
    private void requestOrderEntry() {
        try {
            Bf.writeLog(APP_TAG, "requestOrderEntry.Table=" + Global.G_TableNo);
            //注文データーを作成
            ApiFormat online = new ApiFormat();
            // Builds the move request from the cached order header: OrderNo names the order,
            // TableNo is the joined "№…" string, and Floor is the last selected tile's floor.
            ApiFormat.OrderEntryRequest req = new ApiFormat.OrderEntryRequest();

            // Mode is fixed at 12 for this request.
            req.Mode = 12;
            req.OrderNo = _iHead.OrderNo;
            req.TableNo = _selectTable;
            req.Floor = _selectFloor;
            req.User = Global.G_UserId;
            // Guest counts, reservation and limit fields are copied unchanged from _iHead, so the
            // order keeps its header data at the new tables.
            req.AdultM = _iHead.ComingAdultM;
            req.AdultW = _iHead.ComingAdultW;
            req.ChildM = _iHead.ComingChildM;
            req.ChildW = _iHead.ComingChildW;
            req.ComingUser = _iHead.ComingUser;
            req.ReserveNo = _iHead.ReserveNo;
            req.Weather = _iHead.Weather;
            req.Temp = _iHead.Temp;
            req.Age = _iHead.Age;
            req.Client = _iHead.Client;
            req.LimitCount = _iHead.LimitCount;
            req.LimitDate = _iHead.LimitDate;
            req.LimitTime = _iHead.LimitTime;
            // The order's Minor value travels in Filler1.
            req.Filler1 = _iHead.Minor;
            //商品情報
            req.RetailCount = req.Retail.size();
            String reqText = req.toText();          //リクエストテキスト生成

            String urlFull = "http://" + _global.getHostIPAddress() + ":1129/X?id=OrderEntry";
            Bf.writeLog(APP_TAG, "url=" + urlFull + ".request=" + reqText);

            //初期化
            if (!_global.okHttpClientInitialize()){
                ((ProgressBar) findViewById(R.id.progressbar)).setVisibility(View.INVISIBLE);
                Bf.snackbar(findViewById(R.id.coordinatorLayout),"E",getResources().getString(R.string.offline2));
                return;
            }
            //リクエスト作成
            Request request = new Request.Builder()
                    .url(urlFull)
                    .post(RequestBody.create(reqText, MediaType.get("text/plain; charset=utf-8")))
                    .build();

            //リクエスト送信
            _global.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    // A transport failure goes to requestFail mode 2, which shows the "move
                    // request failed" snackbar.
                    requestFail(2,e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException{
                    final String res = response.body().string();
                    //メインスレッドで受け取ったデータを表示
                    runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;
                            displayStatus();
                            ApiFormat online = new ApiFormat();
                            ApiFormat.OrderEntryResponse response;
                            response = online.new OrderEntryResponse();
                            response.toFields(res);
                            Bf.writeLog(APP_TAG, "requestOrderEntry.response status=" + response.Status + ".message=" + response.Message);
                            // On Status 0 the user returns to TableActivity with a success
                            // message, using CLEAR_TOP, and this screen finishes.
                            if (response.Status == 0) {
                                //TableActivityに遷移
                                Intent intent = new Intent(getApplicationContext(), TableActivity.class);
                                intent.putExtra("Message","席移動は正常に行われました");
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            } else {
                                // On error the server message is shown and the user stays here
                                // with the selection unchanged.
                                Snackbar.make(findViewById(R.id.progressbar), response.Message, Snackbar.LENGTH_LONG).show();
                            }
                            //プログレスバー＞非表示
                            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
                            // The progress bar is hidden in both branches; on success the screen
                            // is finishing anyway.
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            });
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "requestOrderEntry Error",ex);
        }

    }

    /**
     * Shared failure handler for both requests; mode 1 (SLogin) or 2 (OrderEntry) only picks the
     * snackbar text, and the work runs on the UI thread.
     */
    private void requestFail(int mode,String message){
        //メインスレッドで
        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                Bf.writeLog(APP_TAG,"E","OnlineReceive.Online Failed.Message=" + message);
                //プログレスバー＞非表示
                ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
                progressBar.setVisibility(View.INVISIBLE);
                //テーブル情報取得失敗
                Global.OnlineStatus = Global.ONLINESTATUS.OFFLINE;
                displayStatus();
                TextView emptyTextView = findViewById(R.id.emptyTextView);
                emptyTextView.setText(R.string.offline);
                GridView gridview = findViewById(R.id.gridview);
                gridview.setEmptyView(emptyTextView);
                //テーブル情報削除
                _adapter.clear();
                _adapter.notifyDataSetChanged();
                try{
                    if (mode == 1) {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout),"E","ＰＯＳへテーブル状況の問い合わせができませんでした");
                    } else if (mode == 2) {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout),"E","ＰＯＳへ席移動要求ができませんでした");
                    }
                }catch (Exception ex){
                    Bf.writeLog(APP_TAG, "requestFail Error", ex);
                }
            }
        });
    }
    /**
     * setGridColumn
     * 繰り返すGRIDの最大列数設定
     *　指定が0以外の場合、指定値とする
     */
    private void setGridColumn(){
        try {
            GridView gridview = findViewById(R.id.gridview);
            // Settings of 0 fall back to sizes. Portrait uses 2, 3 or 4 columns for NORMAL, LARGE
            // or XLARGE screens, and 2 otherwise.
            if(Global.Orientation == Configuration.ORIENTATION_PORTRAIT) {
                //縦画面
                if(_global.getTableColumnPortrait() == 0) {
                    if(Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                        gridview.setNumColumns(2);
                    }else if(Global.ScreenSize == Global.SCREENSIZE.LARGE) {
                        gridview.setNumColumns(3);
                    }else if(Global.ScreenSize == Global.SCREENSIZE.XLARGE) {
                        gridview.setNumColumns(4);
                    }else {
                        gridview.setNumColumns(2);
                    }
                }else{
                    gridview.setNumColumns(_global.getTableColumnPortrait());
                }
            }else{
                //横画面 画面の大きさによって3、4、5となる
                if(_global.getTableColumnLandscape() == 0) {
                    if(Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                        gridview.setNumColumns(3);
                    }else if(Global.ScreenSize == Global.SCREENSIZE.LARGE) {
                        gridview.setNumColumns(4);
                    }else if(Global.ScreenSize == Global.SCREENSIZE.XLARGE) {
                        gridview.setNumColumns(5);
                    }else {
                        gridview.setNumColumns(3);
                    }
                }else{
                    gridview.setNumColumns(_global.getTableColumnLandscape());
                }
            }
        }catch (Exception ex){
            Bf.writeLog(APP_TAG, "setGridColumn Error",ex);
        }
    }

    /**
     * onDialogPositiveClick
     * ダイアログPositive処理
     * @param dialog: ダイアログ
     * @param RequestFragment: リクエスト元フラグメント
     */
    @Override
    public void onDialogPositiveClick(DialogFragment dialog, Fragment RequestFragment) {
        Bf.writeLog(APP_TAG,"onDialogPositiveClick.tag=" + dialog.getTag());
        try {
            // Only the "buttonBack" confirmation acts; the "reservecheck" dialog's positive button
            // just gets logged above.
            if (dialog.getTag().equals("buttonBack")) {
                //このアクティビティを閉じる
                finish();
            }
        }catch (Exception ex){
            Bf.writeLog(APP_TAG,"onDialogPositiveClick Error",ex);
        }
    }
    /**
     * onDialogNegativeClick
     * ダイアログNegativeボタン処理
     * @param dialog: ダイアログ
     * @param RequestFragment: リクエスト元フラグメント
     */
    @Override
    public void onDialogNegativeClick(DialogFragment dialog, Fragment RequestFragment) {
        // Choosing to stay on the screen needs no action, so the selection and _input are kept.
        Bf.writeLog(APP_TAG,"onDialogNegativeClick.tag=" + dialog.getTag());
    }
    /**
     * onDialogNeutralClick
     * ダイアログNeutralボタン処理
     * @param dialog: ダイアログ
     * @param RequestFragment: リクエスト元フラグメント
     */
    @Override
    public void onDialogNeutralClick(DialogFragment dialog, Fragment RequestFragment) {
        Bf.writeLog(APP_TAG,"onDialogNeutralClick.tag=" + dialog.getTag());
    }
}
