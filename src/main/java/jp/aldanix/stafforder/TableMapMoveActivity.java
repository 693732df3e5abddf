/*
 * Shows a floor plan of table buttons so staff can pick destination seats, either to move the
 * current order with an OrderEntry request to the POS or, in order modes 9 and 10, to choose seats
 * for a reservation arrival before opening OrderNewActivity. onResume posts setupLayout, which
 * loads settings and mode-specific texts and calls setupTables; that rebuilds one TableButtonView
 * per ITable row over the floor image and then calls requestLogin, whose response fills each
 * button with live orders and reservations. Touching a button calls tableSelected, which rebuilds
 * the selected floor and table strings that the update button and the response handler share. A
 * one-second timer refreshes elapsed times on every fifth tick while the screen is on, and screen
 * on/off events decide whether to return to the table list or the main screen.
 */
package jp.aldanix.stafforder;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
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

import java.io.File;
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

/*****************************************************
 *　スタッフオーダー　フロア・テーブル図画面処理クラス
 ******************************************************/
public class TableMapMoveActivity extends AppCompatActivity implements
        WakeLockListener,				//画面状態
        CommonDialog.NoticeDialogListener			//ダイアログ用
{
    private final static String APP_TAG = "TableMapMoveActivity";	//　Log用TAG文字列

    private Global _global=null;         //　グローバル変数用
    private Context _context=null;       //　コンテキスト
    /**
     * Initialised to an empty IHead so it is non-null even if cloning in onCreate fails; onCreate
     * replaces it with a clone of Global.G_IHead, the order being moved, whose OrderNo, guest
     * counts and limit fields feed requestOrderEntry and the occupancy check in tableSelected.
     */
    private DBTable.IHead _iHead=new DBTable().new IHead();     //　伝票情報

    /**
     * Defaults only; setupLayout reloads both from the data store with the same defaults 20 and 10
     * and passes them to every TableButtonView.setupLayout.
     */
    private int _limitTimeW   = 20;     //　設定時間(W)
    private int _limitTimeE   = 10;     //　設定時間(Ｅ)
    /**
     * In setupTables a value of 0 in _displayTable1 hides tables whose Usage is 7, and 0 in
     * _displayTable2 hides tables whose Usage is 1; any other value shows them.
     */
    private int _displayTable1 = 0;     //　テーブル停止
    private int _displayTable2 = 0;     //　テーブル休憩
    private int _displayTableReady = 0;     //　テーブル準備

    /**
     * Set true once at least one table is selected, or when requestLogin pre-selects reservation
     * seats; while true the back button asks for confirmation instead of finishing at once.
     * setupLayout resets it to false.
     */
    private boolean _input = false;      //　入力有りフラグ
    /**
     * Floor used both for the ITable query and for the floor-name lookup; tableSelected overwrites
     * it with the floor of the last selected button, or 0 when none is selected.
     */
    private int _selectFloor=0;         //　選択フロア
    private String _selectFloorName="";         //　選択フロア名称
    /**
     * Selection in the form "№3, №5" built by tableSelected, sent as TableNo in requestOrderEntry
     * and copied to Global.G_TableNo in modes 9 and 10, where requestLogin parses it back into
     * numbers.
     */
    private String _selectTable="";     //　選択テーブル
    private String _selectTableName=""; //　選択テーブル名称
    /**
     * Vertical scale applied to table heights and top margins in setupTable; reset to 1 at the
     * start of each setupTables call.
     */
    private double	 _saverate = 0;				//割合

    private Timer _timer = null;                                        //　タイマー
    /**
     * Static, so one value for the class: the number of one-second ticks between elapsed-time
     * refreshes.
     */
    private static int _elapsTimeInterval=5;                            //  タイマー間隔（秒）
    /**
     * Counts ticks only while the screen is on; reset to 0 each time it reaches
     * _elapsTimeInterval.
     */
    private int   _elapsTime=0;                                         //　タイマー内時間(秒）
    private LocalTime _time= null;                                      //　時間ＴＭＰ

    /******************************************
     *　onCreate
     *　引数　Bundle savedInstanceState
     *　戻値　なし
     ******************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before buttonExecuting looks up its buttons by id further down.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_map_move);

        //グローバル変数初期化
        _context=this;
        _global = ((Global) getApplication());		//　グローバル変数

        //伝票情報退避
        try {
            // The order being moved is kept in _iHead because tableSelected later replaces
            // Global.G_IHead with a new object outside modes 9 and 10; on
            // CloneNotSupportedException _iHead stays empty and _selectFloor stays 0.
            _iHead=Global.G_IHead.clone();
            _selectFloor=_iHead.Floor;
        } catch (CloneNotSupportedException e) {
            Bf.writeLog(APP_TAG,"CloneNotSupportedException",e);
        }

        //データベースオブジェクトのインスタンス
        if (Global.dbHelper==null) {
            Bf.writeLog(APP_TAG,"Global.dbHelper==null");
            // The shared helper is created only when it is null, so an existing one is reused
            // across activities.
            Global.dbHelper =new DBHelper(getApplicationContext());
        }
        Bf.writeLog(APP_TAG,"Started.RunMode="+Global.G_OrderMode);

        //		ナビゲーションバー表示制御
        if (Build.VERSION.SDK_INT >= 30) {
            // API 30 and above only: hides the navigation bar and lets a swipe show it
            // temporarily; onResume repeats a similar step when Global.G_NavigationBar is 1.
            getWindow().getDecorView().getWindowInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
        }

        //　アクションバー非表示
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);	//タイトルなし
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);			//戻るボタン
            getSupportActionBar().setHomeButtonEnabled(true);				//アイコンを戻るボタン化
            getSupportActionBar().hide();									//非表示
        }

        //画面の方向を取得
        Global.Orientation=getResources().getConfiguration().orientation;
        //［ナイトモード制御］値の変更がされていなく(=0)、ＯＳがＲ以上の場合は、ＯＳ設定により制御する
        if (Global.G_ThemaChange==0 && Build.VERSION.SDK_INT>=30 ) {
            // Only when the theme has not been changed in the app (G_ThemaChange 0) and on API 30
            // or later does Global.DarkMode follow the system night mode; otherwise it is left
            // unchanged.
            if (getTheme().getResources().getConfiguration().isNightModeActive()) {
                Bf.writeLog(APP_TAG,"DarkMode=true");
                Global.DarkMode = true;
            } else {
                Bf.writeLog(APP_TAG, "DarkMode=false");
                Global.DarkMode = false;
            }
        }
        //　ボタンの実行処理
        buttonExecuting(savedInstanceState);

        //　自動更新タイマーの処理
        if (_timer != null) {
            // Cancels any earlier timer so only one refresh timer runs for this activity.
            _timer.cancel();
            _timer = null;
        }

        // Worked timing: with a period of 1000 ms and _elapsTimeInterval 5, ticks 1 to 4 only
        // count, tick 5 resets the count to 0 and calls ComputeElapsTime, so the shown times
        // refresh about every five seconds while the screen is on.
        final int period = 1000;				//タイマーは１秒
        final Handler handler =new Handler();
        _timer = new Timer();
        _time=LocalTime.of(0,0);
        // scheduleAtFixedRate runs on the Timer's own thread, so each tick posts its work through
        // the Handler created here on the main thread, where views may be touched; the first tick
        // runs with no delay.
        _timer.scheduleAtFixedRate(
                new TimerTask() {
                    @Override
                    public void run() {
                        // Advances _time by period milliseconds expressed in nanoseconds, 1000 ×
                        // 10^6 = 1,000,000,000 ns, one second per tick.
                        _time=_time.plusNanos((long) (period*Math.pow(10,6)));

                        //				　タイマーの指定時間ごとに実行
                        handler.post(new Runnable(){
                            @Override
                            public void run() {
                                //　画面OFF時、実行停止
                                if (Global.ScreenOff) {
                                    // Ticks that arrive while Global.ScreenOff is true are dropped
                                    // rather than counted, so _elapsTime resumes from its previous
                                    // value after the screen turns on.
                                    return;
                                }
                                //　画面OFFでない場合、時間カウントアップ
                                _elapsTime++;
                                if (_elapsTime>=_elapsTimeInterval) {
                                    _elapsTime=0;
                                    ComputeElapsTime();
                                }
                            }
                        });
                    }
                }, 0, period);


    }

    /******************************************
     *　onStart
     *　引数　なし
     *　戻値　なし
     ******************************************/
    @Override
    public void onStart() {
        Bf.writeLog(APP_TAG,"onStart()");
        super.onStart();

        try {
            _global = ((Global) getApplication());		//　グローバル変数
            // Records this activity as the top one; onScreenOn acts only while
            // Global.G_TopActivity still equals APP_TAG.
            Global.G_TopActivity = APP_TAG;				//　カレントアクティビティ保存

            //　画面OFF設定
            if (Global.G_OrderScreenOn==1) {
                // The keep-screen-on flag set here when G_OrderScreenOn is 1 is cleared in
                // onDestroy under the same condition.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            //　画面の向き　スマートフォンの場合、縦に固定する
            if (Global.ScreenSize== Global.SCREENSIZE.NORMAL) {
                Bf.writeLog(APP_TAG,"画面の向き：縦に固定");
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            //　プログレスバーを点滅表示
            ProgressBar progressBar = findViewById(R.id.progressbar);
            // The progress bar stays visible until requestLogin's response handler,
            // requestOrderEntry's handler or requestFail hides it.
            progressBar.setVisibility(View.VISIBLE);
        } catch( Exception ex) {
            // Any exception, such as a missing view, is logged and the rest of onStart is skipped.
            Bf.writeLog(APP_TAG,"onStart Error",ex);
        }
    }

    /******************************************
     *　onRestart
     *　引数　なし
     *　戻値　なし
     ******************************************/
    @Override
    public void onRestart() {
        Bf.writeLog(APP_TAG,"onRestart()");
        super.onRestart();
    }

    /******************************************
     *　onResume
     *　引数　なし
     *　戻値　なし
     ******************************************/
    @Override
    protected void onResume() {
        Bf.writeLog(APP_TAG,"onResume()");

        //　画面のONOFF判定　重複防止した上で画面のON処理を実施
        if (wakeLockBroadcastReceiver==null) {
            // The null check keeps a single receiver, registered for both screen-on and screen-off
            // intents, across repeated resumes; this activity is passed to it as its
            // WakeLockListener and it is unregistered in onDestroy.
            wakeLockBroadcastReceiver = new WakeLockBroadcastReceiver(this,this);
            registerReceiver(wakeLockBroadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
            registerReceiver(wakeLockBroadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }

        //　ナビゲーションバーがで表示場合、非表示にする
        if (Global.G_NavigationBar == 1) {
            // ナビゲーションバーを非表示化
            if (Build.VERSION.SDK_INT > 30) {
                // Strictly above API 30 the insets controller hides the bar; API 30 and below fall
                // back to the immersive and hide-navigation system UI flags.
                getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
                getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            } else {
                View decorView = getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }

        //　0.5秒後に setupLayout()を実行する（遅延実行）
        new Handler().postDelayed(
                new Runnable() {
                    // The layout is rebuilt 500 ms after every resume, so returning to this screen
                    // reloads settings, redraws the tables and queries the POS again; setupTables
                    // reads frameLayout.getHeight(), which is 0 before the view has been laid out.
                    @Override
                    public void run() {
                        //　サブルーチンの呼び出し
                        setupLayout();
                    }
                }, 500);		// 0.5秒後

        super.onResume();
    }

    /******************************************
     *　onPause
     *　引数　なし
     *　戻値　なし
     ******************************************/
    @Override
    public void onPause() {
        Bf.writeLog(APP_TAG,"onPause()");
        super.onPause();
    }

    /******************************************
     *　onStop
     *　引数　なし
     *　戻値　なし
     ******************************************/
    @Override
    public void onStop() {
        Bf.writeLog(APP_TAG,"onStop()");
        super.onStop();
    }

    /******************************************
     *　onDestroy
     *　引数　なし
     *　戻値　なし
     ******************************************/
    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            Bf.writeLog(APP_TAG, "onDestroy");

            //　自動更新タイマーの停止
            if (_timer != null) {
                // Stops the refresh timer so its tasks no longer post work once the activity is
                // destroyed.
                _timer.cancel();
                _timer = null;
            }

            if (wakeLockBroadcastReceiver != null) {
                // Unregisters the receiver that onResume registered once.
                unregisterReceiver(wakeLockBroadcastReceiver);
            }

            //　画面OFF設定解除
            if (Global.G_OrderScreenOn==1) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            Bf.writeLog(APP_TAG,"onDestroy Ended");
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"onDestroy Error",ex);
        }
    }

    /******************************************
     *　onWindowFocusChanged
     *　引数　boolean hasFocus
     *　戻値　なし
     ******************************************/
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        try {
            Bf.writeLog(APP_TAG,"onWindowFocusChanged");

            ConstraintLayout cLayout = (ConstraintLayout) findViewById(R.id.activity_table_map_move);
            // Stores the measured root layout size in globals each time window focus changes;
            // values measured before layout would be 0.
            Global.LayoutWidth = cLayout.getWidth();
            Global.LayoutHeight=cLayout.getHeight();

            //画面の方向を取得
            Global.Orientation=getResources().getConfiguration().orientation;
            Bf.writeLog(APP_TAG,"onWindowFocusChanged.Layout Width="+Global.LayoutWidth
                    +".Height="+Global.LayoutHeight);
        } catch( Exception ex) {
            Bf.writeLog(APP_TAG,"onWindowFocusChanged Error",ex);
        }

    }

    ////////////////////////////////////////////////////////
// 画面の向きを取得
// デバイスの画面が回転すると動く
////////////////////////////////////////////////////////
    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);

        try {
            Bf.writeLog(APP_TAG,"onConfigurationChanged");
            // Only records the new orientation; no layout rebuild happens here.
            Global.Orientation = newConfig.orientation;
        } catch( Exception ex) {
            Bf.writeLog(APP_TAG,"onConfigurationChanged Error",ex);
        }
    }

    /******************************************
     *　onBackPressed
     *　引数　なし
     *　戻値　なし
     ******************************************/
    @Override
    public void onBackPressed() {
        //戻るキーは無効（ログのみ）
        Bf.writeLog(APP_TAG,"onBackPressed");
    }

    /******************************************
     *　画面の[ON]時、イベント処理
     *　引数　なし
     *　戻値　なし
     ******************************************/
    @Override
    public void onScreenOn(long elapsTime) {
        Bf.writeLog(APP_TAG,"onScreenOn.elaps="+elapsTime
                +".topActivity="+Global.G_TopActivity
                +".Global.G_ScreenOffLogOffTime="+Global.G_ScreenOffLogOffTime);
        // Does nothing unless onScreenOff set the flag earlier, so repeated screen-on events are
        // ignored; the flag is cleared only while this activity is on top.
        if (Global.ScreenOff==false) {return;}
        if (Global.G_TopActivity.equals(APP_TAG)) {
            //　フラグリセット
            Bf.writeLog(APP_TAG, "onScreenOn.exit");
            Global.ScreenOff = false;

            //　経過時間が無視時間を超えた場合、スタート画面へ戻る
            if (elapsTime > Global.G_ScreenOffIgnoreTime) {
                // Routing by elapsTime: at or below G_ScreenOffIgnoreTime the screen simply stays;
                // above it and up to G_ScreenOffLogOffTime, with the login date equal to the
                // system date and system time above 90000, it returns to TableActivity with a
                // cancel message; otherwise to MainActivity. With ignore 60 and log-off 600, 30
                // stays, 300 goes to TableActivity and 900 goes to MainActivity.
                if (elapsTime <= Global.G_ScreenOffLogOffTime) {
                    if (Global.G_LoginDate == Bf.getSystemDate()
                            && Bf.getSystemTime() > 90000
                    ) {
                        Bf.writeLog(APP_TAG, "onScreenOn.go to TableActivity");
                        Intent intent = new Intent(getApplicationContext(), TableActivity.class);
                        intent.putExtra("Message", getResources().getText(R.string.cancel_table_move));
                        // FLAG_ACTIVITY_CLEAR_TOP together with finish() removes this screen, so
                        // the pending move is abandoned rather than left on the back stack.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        Bf.writeLog(APP_TAG, "onScreenOn.go to MainActivity");
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Bf.writeLog(APP_TAG, "onScreenOn.go to MainActivity(2)");
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }

        }
    }

    /******************************************
     *　画面の[OFF]時、イベント処理
     *　引数　なし
     *　戻値　なし
     ******************************************/
    @Override
    public void onScreenOff() {
        Bf.writeLog(APP_TAG,"onScreenOff.topActivity="+Global.G_TopActivity);
        // Read by each timer tick, which stops counting while it is true, and by onScreenOn.
        Global.ScreenOff = true;
    }

    /**********************************************************************************************
     *　レイアウト設定処理
     * 引数：なし
     * 戻値：なし
     * 説明：画面パーツの作成、個別処理の実行等
     **********************************************************************************************/
    private void setupLayout() {
        try {
            Bf.writeLog(APP_TAG,"setupLayout");

            //テーブル設定情報取得
            _limitTimeW = _global.getDataStore("LimitTimeW", 20);
            // These settings are read on every setupLayout, with the same defaults as the field
            // initialisers; _displayTable1 and _displayTable2 must be loaded before setupTables
            // filters the tables.
            _limitTimeE = _global.getDataStore("LimitTimeE", 10);
            _displayTable1 = _global.getDataStore("DisplayTable1", 0);
            _displayTable2 = _global.getDataStore("DisplayTable2", 0);
            _displayTableReady = _global.getDataStore("DisplayTableReady", 0);

            //　接続状態表示
            displayStatus();

            //　フロア名表示
            Button buttonFloor = (Button) findViewById(R.id.buttonFloor);
            // The floor name is looked up under shop code kind 160, the same kind the floor popup
            // lists.
            DBTable.IShopcode iShopcode = new DBTable().new IShopcode();
            iShopcode.get(Global.Company,Global.Shop,160,_selectFloor);
            buttonFloor.setText(iShopcode.Name);
            //　更新時、伝票番号／テーブルを表示
            TextView tvOrderNo = (TextView) findViewById(R.id.tvOrderNo);
            tvOrderNo.setText(Bf.displayOrderTable());

            //		アイテムを探す
            Button buttonUpdate = (Button) findViewById(R.id.buttonUpdate);
            Button buttonBack = (Button) findViewById(R.id.buttonBack);
            //　見出し
            TextView tvTitle=(TextView) findViewById(R.id.tvTitle);
            //　行メッセージ
            TextView tvMessage=(TextView) findViewById(R.id.tvMessage);
            //　フロア部分
            TextView tvFloorx=(TextView) findViewById(R.id.tvFloorx);
            //　ＬｉｎｅａｒＬａｙｏｕｔ
            LinearLayout llFloor=(LinearLayout)findViewById(R.id.llFloor);


            // Order modes 9 and 10 use reservation-arrival texts and preload the selection from
            // Global.G_Floor, G_FloorName, G_TableNo and G_TableName; they differ only in the back
            // button label. All other modes show the seat-move texts.
            if (Global.G_OrderMode==9) {
                llFloor.setBackgroundColor(getResources().getColor(R.color.magenta,
                        Global.getAppContext().getTheme()));
                tvTitle.setText("予約来店");
                tvMessage.setText("席を選択して下さい。");
                tvFloorx.setText("フロア");
                buttonUpdate.setText("次へ");
                buttonBack.setText("予約一覧");
                _selectFloor=Global.G_Floor;
                _selectFloorName=Global.G_FloorName;
                _selectTable=Global.G_TableNo;
                _selectTableName=Global.G_TableName;
            }
            else if (Global.G_OrderMode==10) {
                llFloor.setBackgroundColor(getResources().getColor(R.color.magenta,
                        Global.getAppContext().getTheme()));
                tvTitle.setText("予約来店");
                tvMessage.setText("席を選択して下さい。");
                tvFloorx.setText("フロア");
                buttonUpdate.setText("次へ");
                buttonBack.setText("席一覧");
                _selectFloor=Global.G_Floor;
                _selectFloorName=Global.G_FloorName;
                _selectTable=Global.G_TableNo;
                _selectTableName=Global.G_TableName;
            }
            else {
                tvTitle.setText("席移動");
                tvMessage.setText(getString(R.string.tablemove_gaidance));
                tvFloorx.setText("移動先");
                buttonUpdate.setText("保存");
                buttonBack.setText("席一覧");
            }
            // The update button starts disabled and is enabled by tableSelected or by the
            // reservation pre-selection in requestLogin.
            buttonUpdate.setEnabled(false);

            //テーブルの設定
            this.setupTables();

            //　入力フラグ初期化
            _input=false;

		} catch (Exception ex) {
            Bf.writeLog(APP_TAG,"SetupLayout Error",ex);
		}

    }

    /**********************************************************************************************
     *　フロア・テーブルの作成
     * 引数：なし
     * 戻値：なし
     * 説明：フロア・テーブルの作成。サブルーチンでデータのsetアップ
     **********************************************************************************************/
    private void setupTables() {
        // Opened inside the try and closed in finally, which also runs on the early return when no
        // rows are found.
        SQLiteDatabase db = null;
        try {
            //画像イメージの取得
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameLayout);

            //フロアの背景イメージ画像の取得
            DBTable.IShopcode shopcode = new DBTable().new IShopcode();
            // X1 of the floor's shop code is used as the background image file name inside the
            // app's Images directory.
            shopcode = shopcode.get(Global.Company, Global.Shop, 160, _selectFloor);
            String fileName = shopcode.X1;
            File dirFile = new File(Global.getAppContext().getFilesDir(), "Images");
            File imageFile = new File(dirFile, fileName);
            // Reset to 1 first so a floor without an image draws its tables at their stored sizes.
            _saverate = 1;
            if (imageFile.exists()) {
                Bf.writeLog(APP_TAG, "setupTables.floor image path=" + dirFile
                        .getAbsolutePath() + "/" + fileName);

                //画像イメージの大きさを取得しPx変換
                Bf.getImageSize(dirFile.getAbsolutePath() + "/" + fileName);
                int img_width = Bf.getImageSize_width;
                int img_height = Bf.getImageSize_height;
                int img_width_px = Bf.convertDp2Px(Bf.getImageSize_width, _context);
                int img_height_px = Bf.convertDp2Px(Bf.getImageSize_height, _context);
                if (Global.G_LogOutput == 1) {
                    Bf.writeLog(APP_TAG, "image.Width=" + img_width + ".Height=" + img_height);
                    Bf.writeLog(APP_TAG, "image.Px Width=" + img_width_px + ".Height=" + img_height_px);
                    Bf.writeLog(APP_TAG, "image.frameLayout Width=" + frameLayout.getWidth()
                            + ".Height=" + frameLayout.getHeight());
                }

                // The frame's minimum size is set to the image size in px, so the plan area is
                // never smaller than the image.
                frameLayout.setMinimumWidth(img_width_px);
                frameLayout.setMinimumHeight(img_height_px);
                Bitmap bitmap;

                //背景イメージの設定
                bitmap = Bf.imagefileToBitmap(20, fileName);
                // With no bitmap the background stays hidden and _saverate stays 1.
                if (bitmap != null) {
                    ImageView ivBackground = (ImageView) findViewById(R.id.ivBackground);
                    ivBackground.setMinimumWidth(img_width_px);
                    ivBackground.setMinimumHeight(img_height_px);
                    ivBackground.setMaxWidth(img_width_px);
                    ivBackground.setMaxHeight(img_height_px);
                    ivBackground.setVisibility(View.VISIBLE);
                    ivBackground.setImageBitmap(bitmap);
                    // The vertical scale is frame height over image height in px. For example, a
                    // 1200 px frame and an 800 px image give 1.5. Without an image file or a
                    // decodable bitmap _saverate is 1.
                    _saverate = (double) frameLayout.getHeight() / (double) img_height_px;
                    if (Global.G_LogOutput == 1) {
                        Bf.writeLog(APP_TAG, "image.ivBackground.getMaxHeight()=" + ivBackground.getMaxHeight());
                        Bf.writeLog(APP_TAG, "image.rate=" + _saverate);
                    }
                }
            }

            //既存のテーブルボタンを削除
            ViewGroup ViewList = findViewById(R.id.frameLayout);
            // Removes earlier table buttons before adding new ones; iterating from the last child
            // down keeps the remaining indices valid during removeViewAt, and other children such
            // as the background image stay.
            for (int i = ViewList.getChildCount() - 1; i >= 0; i--) {
                View ViewChild = ViewList.getChildAt(i);
                if (ViewChild instanceof TableButtonView) {
                    ViewList.removeViewAt(i);
                }
            }

            //テーブル情報の取得
            DBTable dbTable = new DBTable();
            // A separate DBHelper is created here instead of using Global.dbHelper; its database
            // is closed in finally.
            DBHelper dbHelper =new DBHelper(_context);
            db=dbHelper.getReadableDatabase();
            String sql="";
            // Rows are limited to the current company, shop and _selectFloor and ordered by
            // TableNo, so buttons are added in table-number order.
            sql += "Select * From ITable ";
            sql += " Where Company="+Global.Company;
            sql += " And Shop="+Global.Shop;
            sql += " And FloorNo="+_selectFloor;
            sql += " Order By TableNo";
            Cursor cursor = db.rawQuery(sql,null);
            if (cursor.getCount()!=0) {
                //テーブル情報の作成
                while(cursor.moveToNext()) {
                    DBTable.ITable iTable = dbTable.new ITable();
                    // Filtering per row: Usage 4 and 5 are always skipped, Usage 7 only when
                    // _displayTable1 is 0, and Usage 1 only when _displayTable2 is 0; Usage is
                    // converted with toInt32 because ITable holds it as a string.
                    iTable.toFields(cursor);

                    //指定フロアのテーブルのみ（選択フロアがゼロの場合は全フロア）
                    if (_selectFloor!=0 && iTable.FloorNo!=_selectFloor) {
                        continue;
                    }
                    //　停止テーブルは除く
                    if (Bf.toInt32(iTable.Usage)==4) {
                        continue;
                    }
                    //　待機テーブルは除く
                    if (Bf.toInt32(iTable.Usage)==5) {
                        continue;
                    }
                    //　準備テーブルは除く
                    if (_displayTable1==0 && Bf.toInt32(iTable.Usage)==7) {
                        continue;
                    }
                    //　休憩テーブルは除く
                    if (_displayTable2==0 && Bf.toInt32(iTable.Usage)==1) {
                        continue;
                    }

                    //　テーブルの表示作成
                    TableInfo tableInfo = new TableInfo();
                    // Each button starts with empty order and reservation arrays, so it shows no
                    // occupancy until requestLogin fills them, and ComputeElapsTime skips it until
                    // then.
                    tableInfo.iTable=iTable;
                    tableInfo.iHead=new DBTable.IHead[0];
                    tableInfo.iReserve=new DBTable.IReserve[0];
                    setupTable(tableInfo,frameLayout);
                }
                cursor.close();

                //少し待ってから保存位置までスクロールさせる
                new Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                HorizontalScrollView hScrollLayout = findViewById(R.id.horizontalScrollView);
                                // Restores the horizontal scroll position saved in
                                // Global.G_TableLocation, 100 ms after the buttons have been
                                // added.
                                hScrollLayout.setScrollX(Global.G_TableLocation);
                            }
                        }, 100);		// 0.1秒後

            } else {
                // With no rows no buttons are drawn and requestLogin is not called.
                Bf.writeLog(APP_TAG, "display.iTable notFound.");
                return;
            }

            //サーバーに接続し店舗ステータス、テーブル状況を表示
            requestLogin(0);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "setupTables Error", ex);
        } finally {
            if (db!=null) {db.close();}
        }
    }

    /**********************************************************************************************
     *　テーブル表示情報の作成
     * 引数：なし
     * 戻値：なし
     * 説明：テーブル情報の表示（テーブル数分作成）
     **********************************************************************************************/
    private void setupTable(TableInfo tableInfo,  FrameLayout frameLayout) {
        // Both correction factors are fixed at 1, so only _saverate changes the result.
        double w_rate = 1;					//位置補正割合（上端）
        double h_rate = 1;					//サイズ補正割合（高さ）
        try {
            //テーブル１件ごとの表示処理
            //高さ・幅の計算（拡大イメージ毎に合わせる）
            int height = (int)(Bf.convertDp2Px(tableInfo.iTable.Height,_context) * _saverate * h_rate);
            // Only the vertical axis is scaled: height and top margin are multiplied by _saverate,
            // while width and left margin use the stored values converted by convertDp2Px alone.
            // Example: a converted height of 80 px and top of 200 px with _saverate 1.5 give 120
            // px and 300 px, and a 100 px width stays 100 px.
            int width = Bf.convertDp2Px(tableInfo.iTable.Width, _context);

            //テーブルのボタン生成
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width,height);
            layoutParams.gravity = FrameLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.leftMargin=Bf.convertDp2Px(tableInfo.iTable.X,_context);
            layoutParams.topMargin=(int) (Bf.convertDp2Px(tableInfo.iTable.Y,_context) * _saverate * w_rate);
            TableButtonView tableButtonView = new TableButtonView(_context);
            tableButtonView.setLayoutParams(layoutParams);
            // The button's setupLayout receives this activity, the table info and both limit times
            // before the view is added to the frame.
            tableButtonView.setupLayout(TableMapMoveActivity.this,tableInfo,_limitTimeW,_limitTimeE);
            frameLayout.addView(tableButtonView);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"setupTable Error",ex);
        }
    }


    /**********************************************************************************************
     *　オンライン状態・店舗ステータス表示
     * 引数：なし
     * 戻値：なし
     * 説明：グローバル変数のonLineStatusに従いImageButtonを表示する
     **********************************************************************************************/
    private void displayStatus() {
        try {
            //	 	画面右上の店舗・オンライン切り替え
            ImageButton buttonOrderStop=(ImageButton)findViewById(R.id.buttonOrderStop);
            ImageButton buttonWifi=(ImageButton)findViewById(R.id.button_wifi);
            // A non-zero ShopStatus takes precedence: the order-stop icon replaces the Wi-Fi icon
            // whatever the online state.
            if (Global.ShopStatus != 0) {
                //店舗注文停止の場合
                buttonOrderStop.setVisibility(View.VISIBLE);
                buttonWifi.setVisibility(View.INVISIBLE);			//Wifi非表示
            } else {
                buttonOrderStop.setVisibility(View.INVISIBLE);
                buttonWifi.setVisibility(View.VISIBLE);				//Wifi表示
                if (Global.OnlineStatus == Global.ONLINESTATUS.ONLINE) {
                    buttonWifi.setBackground(ResourcesCompat.getDrawable(
                            _context.getResources(),
                            R.drawable.ic_baseline_wifi_24, null));
                    // When online, a host address that does not contain "192" switches to the
                    // warning icon; the Wi-Fi button's click handler uses the same test to pick
                    // its message.
                    if (_global.getHostIPAddress().contains("192") ==false) {
                        buttonWifi.setBackground(ResourcesCompat.getDrawable(
                                _context.getResources(),
                                R.drawable.ic_baseline_wifi_warning_24, null));
                    }
                } else {
                    buttonWifi.setBackground(ResourcesCompat.getDrawable(
                            _context.getResources(),
                            R.drawable.ic_baseline_wifi_off_24, null));
                }
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"displayStatus Error",ex);
        }
    }

    /**********************************************************************************************
     *　ポップアップメニューの設定処理
     *　引数　int key1：コード種別（160:フロア）
     * 戻値：PopupMenu（未対応の種別の場合、null）
     * 説明：コード種別に対応した選択肢をポップアップメニューに設定する
     **********************************************************************************************/
    private PopupMenu setupPopupMenu(int key1) {
        try {
            // Only key 160 is handled; any other key, or an exception, returns null, and the floor
            // button's listener checks for null before showing.
            if (key1==160) {
                //種別に応じたメニューを作成しポップアップ表示
                ArrayList<CommonItem> arrayFloor;
                DBTable.IShopcode iShopcode =new DBTable().new IShopcode();
                arrayFloor= iShopcode.gets(Global.Company,Global.Shop,160,false);

                PopupMenu popup = new PopupMenu(TableMapMoveActivity.this, findViewById(R.id.buttonFloor));
                for(int i=0 ;i<arrayFloor.size(); i++) {
                    // Each floor's Code is used as both item id and order, so onMenuItemClick
                    // reads the floor number back from getItemId().
                    popup.getMenu().add(1, arrayFloor.get(i).Code, arrayFloor.get(i).Code, arrayFloor.get(i).Name);
                }
                return popup;
            } else {
                Bf.writeLog(APP_TAG,"setupPopupMenu.Key1="+key1+"の処理が組み込まれていません。");
                return null;
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"setupPopupMenu Error",ex);
            return null;
        }
    }



    /**********************************************************************************************
     *　ボタン押下時の処理のイベント処理の実装処理
     * 引数：なし
     * 戻値：なし
     * 説明：呼び出し元のリスナークラス処理の定義を行う（ボタン押下時の処理）
     **********************************************************************************************/
    private void buttonExecuting(Bundle savedInstanceState) {

        try {
            //　戻る
            Button buttonBack=(Button)findViewById(R.id.buttonBack);
            // With a selection pending the back button shows a CommonDialog tagged "buttonBack";
            // onDialogPositiveClick finishes only for that tag and the negative choice keeps the
            // screen. Without input it finishes at once.
            buttonBack.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "back button press.Activity Close...");

                //入力が行われている場合は確認行う
                if (_input) {
                    CommonDialog dialogFragment = new CommonDialog();
                    dialogFragment.ID = "buttonBack";
                    dialogFragment.Level="N";
                    dialogFragment.Title = "操作の終了確認";
                    // Only mode 9 names the reservation list; mode 10 and seat moves use the
                    // table-list wording, matching the button labels set in setupLayout.
                    if (Global.G_OrderMode==9) {
                        dialogFragment.PositiveText = "　予約一覧へ　";
                        dialogFragment.Message = "入力内容を破棄して予約一覧へ戻ります。\nよろしいですか？";
                    } else {
                        dialogFragment.PositiveText = "　席一覧へ　";
                        dialogFragment.Message = "入力内容を破棄して席一覧へ戻ります。\nよろしいですか？";
                    }
                    dialogFragment.NegativeText = "この画面のまま";
                    dialogFragment.show(getSupportFragmentManager(), "buttonBack");
                } else {
                    finish();
                }
            });

            //　接続状態の確認
            ImageButton buttonWifi=(ImageButton)findViewById(R.id.button_wifi);
            buttonWifi.setOnClickListener(v -> {
                // Shows the host address at info, warning or error level depending on the online
                // state and the same "192" test as displayStatus.
                if (Global.OnlineStatus== Global.ONLINESTATUS.ONLINE)
                {
                    if (_global.getHostIPAddress().contains("192") == false) {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout),"W",
                                "外部ネットワーク接続中 (IP="+_global.getHostIPAddress()+")");
                    } else {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout),"I",
                                "ＰＯＳ接続中 (IP="+_global.getHostIPAddress() +")");
                    }
                } else {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout),"E",
                            "ＰＯＳ未接続 (IP="+_global.getHostIPAddress()+")");
                }
            });

            //　店舗ステータスの確認
            ImageButton buttonOrderStop=(ImageButton)findViewById(R.id.buttonOrderStop);
            buttonOrderStop.setOnClickListener(v -> {
                // Only ShopStatus 302 and 304 have messages; other non-zero values show the icon,
                // but tapping it shows nothing.
                if (Global.ShopStatus == 302) {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout),"W",
                            "閉店中\n注文送信はできません");
                }
                if (Global.ShopStatus == 304) {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout),"W",
                            "店舗オーダーストップ中\n注文送信はできません");
                }
            });


            //　フロア選択ボタン押下
            final Button buttonFloor = (Button) findViewById(R.id.buttonFloor);
            buttonFloor.setOnClickListener(v -> {
                PopupMenu popupFloor=setupPopupMenu(160);
                // The listener is attached after show(); picking a floor stores it in both
                // Global.G_Floor and _selectFloor, then setupTables rebuilds the buttons for that
                // floor and queries the POS again.
                if (popupFloor != null) {
                    popupFloor.show();
                    //popupMenuをリスナーをセットしクリックイベントする
                    popupFloor.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
                        @Override
                        public boolean onMenuItemClick(MenuItem item){
                            //ボタンのテキストをメニューに連動させる
                            buttonFloor.setText(item.getTitle().toString());
                            //　選択フロアボタンと同期化
                            Global.G_Floor=_selectFloor=item.getItemId();
                            // Outside modes 9 and 10 a floor change discards the current selection
                            // and disables the update button; in those modes the selection strings
                            // survive the change.
                            if (Global.G_OrderMode!=9 && Global.G_OrderMode!=10) {
                                _selectTable="";
                                _selectTableName="";
                                _input=false;
                                findViewById(R.id.buttonUpdate).setEnabled(false);
                            }
                            setupTables();
                            return false;
                        }
                    });
                }

            });


            //　更新
            final Button buttonUpdate = (Button) findViewById(R.id.buttonUpdate);
            buttonUpdate.setOnClickListener(v -> {
                ProgressBar progressBar = findViewById(R.id.progressbar);
                progressBar.setVisibility(View.VISIBLE);

                //連打防止を行う
                buttonUpdate.setEnabled(false);
                // Disables the button and re-enables it after one second to block repeated taps;
                // the progress bar shown above is hidden by requestOrderEntry's handler or
                // requestFail.
                new Handler().postDelayed(
                        new Runnable() { @Override public void run() { buttonUpdate.setEnabled(true); }
                        }, 1000);		// 1.0秒後

                Bf.writeLog(APP_TAG, "buttonUpdate.setOnClickListener");

                //　席移動の場合は、オンライン処理を実⾏する。
                if (Global.G_OrderMode==9 || Global.G_OrderMode==10) {
                    // Modes 9 and 10 send nothing to the POS here: the selection is handed on
                    // through the Global fields and OrderNewActivity starts without finishing this
                    // screen. Other modes send the move request.
                    Global.G_Floor=_selectFloor;
                    Global.G_FloorName=_selectFloorName;
                    Global.G_TableNo=_selectTable;
                    Global.G_TableName=_selectTableName;
                    Intent intent = new Intent(getApplicationContext(), OrderNewActivity.class);
                    startActivity(intent);
                } else {
                    requestOrderEntry();
                }
            });


        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"buttonExecuting Error",ex);
        }
    }

    private AudioManager audioManager;
    /*******************************************
     *	システム効果音再生
     * 引数：なし
     * 戻値：なし
     *******************************************/
    private void playSystemSound() {
        try {
            // The click sound plays only when audioManager is non-null.
            if (audioManager != null) {
                audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"playSystemSound Error",ex);
        }
    }

    /**************************************************************************************
     * 経過時間の算出（タイマー処理実施）
     * 引数：なし
     * 戻値：なし
     * 概要：伝票のあるテーブルボタンの経過時間、残り時間を算出　更新する
     **************************************************************************************/
    private void ComputeElapsTime() {
        try
        {
            //既存のテーブルボタンを調べる
            ViewGroup ViewList = findViewById(R.id.frameLayout);
            // Only buttons whose info holds at least one order are recalculated, and button.update
            // runs only when the overload reports a change, which limits redraws to tables whose
            // times moved.
            for(int i=0;i<ViewList.getChildCount();i++) {
                View ViewChild = ViewList.getChildAt(i);
                if (ViewChild instanceof TableButtonView) {
                    TableButtonView button =(TableButtonView)ViewChild;
                    TableInfo tableInfo = button.getiTableInfo();
                    if (tableInfo.iHead.length > 0) {
                        //　テーブル経過時間を算出
                        if (ComputeElapsTime(tableInfo)) {
                            button.update(tableInfo);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"ComputeElapsTime Error",ex);
        }
    }

    /**********************************************************************************************
     *　伝票の経過時間を算出する（個別処理）
     * 引数：TableInfo tableInfo:　テーブル情報
     * 戻値：bool 経過時間・残り時間が変わった場合、true
     * 備考：先頭伝票の来店からの経過時間、対応予定時間からの時間を算出しテーブル情報に保持する
     **********************************************************************************************/
    private boolean ComputeElapsTime(TableInfo tableInfo) {
        // Null info, a null order array or no orders all return false, meaning nothing changed;
        // only the first order, iHead[0], is used.
        if (tableInfo==null) {return false;}
        try {
            if (tableInfo.iHead==null) {return false;}
            if (tableInfo.iHead.length ==0) {return false;}

            int hour, min;

            boolean status=false;

            //　来店からの経過時間
            if (tableInfo.iHead[0].ComingDate != 0) {
                // Both times are truncated to whole hundreds with integer division and abs, e.g.
                // 183547 becomes 183500, so the last two digits of each time are ignored; the
                // difference is taken from GetTimeDiff_Elaps right after the GetTimeDiff call.
                hour = Math.abs(tableInfo.iHead[0].ComingTime / 100) * 100;
                min = Math.abs(Bf.getSystemTime() / 100) * 100;
                Bf.GetTimeDiff(tableInfo.iHead[0].ComingDate, hour,
                        Bf.getSystemDate(), min);
                // status turns true only when the stored value differs, so ticks that give the
                // same value cause no redraw.
                if (tableInfo.ElapsTime != Bf.GetTimeDiff_Elaps) {
                    tableInfo.ElapsTime = Bf.GetTimeDiff_Elaps;
                    status=true;
                }
            }

            //　対応予定時間からの経過時間
            if (tableInfo.iHead[0].LimitDate != 0 && tableInfo.iHead[0].LimitTime != 0) {
                // The limit difference is computed only when both LimitDate and LimitTime are
                // non-zero and stored as RemainingTime; otherwise the previous RemainingTime is
                // kept.
                hour = Math.abs(tableInfo.iHead[0].LimitTime / 100) * 100;
                min = Math.abs(Bf.getSystemTime() / 100) * 100;
                Bf.GetTimeDiff(tableInfo.iHead[0].LimitDate, hour, Bf.getSystemDate(), min);
                if (tableInfo.RemainingTime != Bf.GetTimeDiff_Elaps) {
                    tableInfo.RemainingTime = Bf.GetTimeDiff_Elaps;
                    status=true;
                }
            }
            return status;
        } catch (Exception ex) {
            return Bf.writeLog(APP_TAG,"ComputeElapsTime Error",ex);
        }
    }


    /**********************************************************************************************
     *　テーブルが選択された時の処理　Ｔａｂｌｅタッチ時
     * 引数：TableButtonListener 呼び出し
     * 戻値：なし
     * 説明：選択されたテーブルをチェックし、選択中の席を表示する
     **********************************************************************************************/
    public void tableSelected(TableButtonView tableButtonView, TableInfo table) {
        try {

            Bf.writeLog(APP_TAG,"tableSelected.tableNo="+table.iTable.TableNo
                    +".name="+table.iTable.TableName+".selected="+table.selected);
            //　システム音の再生
            playSystemSound();

            //　予約モード以外の場合、伝票情報をクリアする
            if (Global.G_OrderMode!=9 && Global.G_OrderMode!=10) {
                // Outside modes 9 and 10 the global order header and goods list are reset on every
                // touch; _iHead, saved in onCreate, still holds the order being moved.
                DBTable dbTable = new DBTable();
                Global.G_IHead = dbTable.new IHead();
                Global.G_IGoods.clear();
            }

            //　選択状態にするとき、呼び出し元テーブルの伝票番号と比較し
            //　異なる場合は、選択不可とする
            if (table.selected) {
                // A table is accepted only if it has no order or its first order is the one being
                // moved; otherwise the selection is undone before the redraw, so touching another
                // occupied table shows an error and the table stays unselected.
                if (table.iHead.length>0 && table.iHead[0].OrderNo!=_iHead.OrderNo) {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout),"E","選択した席は使用されています。");
                    table.selected=false;
                }
            }

            //　テーブルボタンを更新
            tableButtonView.update(table);

            //　選択テーブルと移動先テーブルを表示・保持
            this._selectFloor=0;
            this._selectFloorName="";
            this._selectTable="";
            this._selectTableName="";

            //　すべてのテーブルボタンを調べる
            ViewGroup ViewList = findViewById(R.id.frameLayout);
            // The selection is rebuilt from scratch from every selected button. Example: tables 3
            // "A3" and 5 "A5" selected in that child order give _selectTable "№3, №5" and
            // _selectTableName "A3,A5"; _selectFloor ends as the floor of the last selected
            // button, or 0 when none is.
            for (int i=0;i<ViewList.getChildCount();i++) {
                View ViewChild = ViewList.getChildAt(i);
                if (ViewChild instanceof TableButtonView) {
                    TableButtonView button =(TableButtonView)ViewChild;
                    TableInfo tableInfo = button.getiTableInfo();
                    if (tableInfo.selected) {
                        //　選択時カンマ表示対応
                        if (!_selectTableName.equals("")) {
                            _selectTable = _selectTable+", ";
                            _selectTableName += ",";
                        }
                        _selectFloor=tableInfo.iTable.FloorNo;
                        _selectTable+="№"+String.valueOf(tableInfo.iTable.TableNo);
                        _selectTableName+=tableInfo.iTable.TableName;
                    }
                }
            }
            //　フロア情報の取得
            DBTable.IShopcode iShopcode = new DBTable().new IShopcode()
                    .get(Global.Company,Global.Shop,160,_selectFloor);
            // The floor name is looked up after the loop, so it belongs to _selectFloor as left by
            // the last selected button.
            _selectFloorName=iShopcode.Name;

            //　メッセージに選択内容を表示する
            TextView tvMessage =(TextView) findViewById(R.id.tvMessage);
            Button buttonUpdate = (Button) findViewById(R.id.buttonUpdate);
            // An empty name list means nothing is selected: _input is cleared, the guidance text
            // returns and the update button is disabled.
            if (_selectTableName.equals("")) {
                _input = false;
                if (Global.G_OrderMode==9 || Global.G_OrderMode==10) {
                    tvMessage.setText("席を選択して下さい。");
                } else {
                    tvMessage.setText(getString(R.string.tablemove_gaidance));
                }
                buttonUpdate.setEnabled(false);
            } else {
                _input = true;
                tvMessage.setText("選択中の席 : " + _selectFloorName
                        + " " + _selectTableName);
                buttonUpdate.setEnabled(true);
            }

            //　予約席の場合、注意メッセージを表示する
            if (table.selected) {
                // A reservation warning dialog appears when the touched table has a reservation,
                // except in modes 9 and 10 when its first reservation number equals the header's
                // ReserveNo; the dialog only warns and the selection is kept.
                if (table.iReserve.length>0) {
                    boolean ok = false;
                    if (Global.G_OrderMode == 9 || Global.G_OrderMode == 10) {
                        if (_iHead.ReserveNo == table.iReserve[0].ReserveNo) {
                            ok = true;	//自分の予約席選択時は、チェックしない
                        }
                    }
                    if (ok == false) {
                        CommonDialog dialogFragment = new CommonDialog();
                        dialogFragment.ID = "reservecheck";
                        dialogFragment.Level = "W";
                        dialogFragment.Title = "予約席の確認";
                        dialogFragment.Message = "予約席を選択しました。\n注意して操作を進めてください。";
                        dialogFragment.PositiveText = "了解";
                        dialogFragment.show(getSupportFragmentManager(), "reservecheck");
                    }
                }
            }

        } catch(Exception ex) {
            Bf.writeLog(APP_TAG,"tableSelected Error",ex);
        }
    }

    /**********************************************************************
     *	ＰＯＳログインのリクエスト送信処理
     * 	引数：int mode（ログ出力用）
     *	戻値：なし
     ***********************************************************************/
    private void requestLogin(int mode) {
        try {
            Bf.writeLog(APP_TAG, "requestLogin Start.mode="+mode);

            //ＰＯＳログイン情報を作る
            ApiFormat online = new ApiFormat();
            ApiFormat.SLoginRequest request = online.new SLoginRequest();
            // Builds a login request with user 0 and an empty password, carrying device and app
            // details; request.toText() produces the plain-text body.
            request.IPAddress = Global.G_MyIPAddress;
            request.User = 0;
            request.Password = "";
            request.App = 32;
            request.AppName = _global.getAppName();
            request.AppVersion = _global.getAppVersion();
            request.Model = android.os.Build.BRAND + " " + android.os.Build.MODEL;
            request.OSVersion = "Android " + android.os.Build.VERSION.RELEASE;
            request.PID = Global.G_ID;
            request.SDK = String.valueOf(Build.VERSION.SDK_INT);
            String requestText = request.toText();

            //ＰＯＳログセット、リクエスト送信
            String urlStr = "http://" + _global.getHostIPAddress() + ":1129/X?id=SLogin";
            Bf.writeLog(APP_TAG, "url=" + urlStr + ".request=" + requestText);
            // If the shared HTTP client cannot be initialised, the progress bar is hidden and an
            // offline message is shown; nothing is sent.
            if (_global.okHttpClientInitialize() == false) {
                ((ProgressBar) findViewById(R.id.progressbar)).setVisibility(View.INVISIBLE);
                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                return;
            }

            Request newRequest = new Request.Builder()
                    .url(urlStr)
                    .post(RequestBody.create(requestText,
                            MediaType.get("text/plain; charset=utf-8")))
                    .build();
            // enqueue runs the call asynchronously; onFailure goes to requestFail with mode 1, and
            // onResponse runs on OkHttp's callback thread and switches to the UI thread for all
            // view changes.
            _global.okHttpClient.newCall(newRequest).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, IOException e) {
                    requestFail(1, e.getMessage());
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // The body string is read here, off the UI thread, and only the parsed result
                    // is used inside runOnUiThread.
                    final String res = response.body().string();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //プログレスバーを非表示
                            ProgressBar progressBar = findViewById(R.id.progressbar);
                            // Any HTTP response, whatever its Status, marks the POS as online
                            // before the body is parsed.
                            progressBar.setVisibility(View.INVISIBLE);

                            //ＰＯＳの接続状態から店舗ステータスを判定する
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;	//ＰＯＳオンラインステータス値設定
                            displayStatus();				//接続状態・店舗ステータス表示

                            //　レスポンスから必要情報を取得する
                            ApiFormat online = new ApiFormat();
                            ApiFormat.SLoginResponse response = online.new SLoginResponse();
                            // toFields parses the plain-text body into Status, Message, TimeKbn
                            // and the Table array used below.
                            response.toFields(res);
                            Bf.writeLog(APP_TAG,"requestLogin.response status=" + response.Status
                                    + ".message=" + response.Message);

                            //　成功時テーブルの状態を更新
                            if (response.Status == 0) {
                                //　プリファレンスに保存
                                _global.setDataStore("TimeKbn", response.TimeKbn);

                                //　テーブル情報を更新する
                                for (int i = 0; i < response.TableCount; i++) {
                                    // Each response table on the selected floor, or every table
                                    // when _selectFloor is 0, is matched against the buttons by
                                    // floor and table number; the nested loop visits every button
                                    // for every response table.
                                    if (_selectFloor==0 || response.Table[i].Floor==_selectFloor) {
                                        //　既存のテーブルボタンを調べる
                                        ViewGroup ViewList = findViewById(R.id.frameLayout);
                                        for (int j = 0; j < ViewList.getChildCount(); j++) {
                                            View ViewChild = ViewList.getChildAt(j);
                                            if (ViewChild instanceof TableButtonView) {
                                                TableButtonView button = (TableButtonView) ViewChild;
                                                TableInfo table = button.getiTableInfo();
                                                if (table.iTable.FloorNo == response.Table[i].Floor
                                                        && table.iTable.TableNo == response.Table[i].Table) {
                                                    //レスポンスのKeyが一致する場合はテーブル情報を保持
                                                    table.FloorNo = response.Table[i].Floor;
                                                    table.TableNo = response.Table[i].Table;
                                                    table.TableName = response.Table[i].TableName;
                                                    table.Smoking = response.Table[i].Smoking;
                                                    table.SeatCount = response.Table[i].SeatCount;
                                                    table.Usage = response.Table[i].Usage;
                                                    table.MultiUse = response.Table[i].MultiUse;
                                                    table.Preparation = response.Table[i].Preparation;
                                                    // The POS values are written both to the TableInfo
                                                    // fields and to its ITable, with Usage stored as a
                                                    // string in ITable, the same form setupTables
                                                    // converts with toInt32.
                                                    table.iTable.FloorNo = response.Table[i].Floor;
                                                    table.iTable.TableNo = response.Table[i].Table;
                                                    table.iTable.TableName = response.Table[i].TableName;
                                                    table.iTable.Smoking = response.Table[i].Smoking;
                                                    table.iTable.SeatCount = response.Table[i].SeatCount;
                                                    table.iTable.Usage = String.valueOf(response.Table[i].Usage);
                                                    table.iTable.MultiUse = response.Table[i].MultiUse;
                                                    table.iTable.Preparation = response.Table[i].Preparation;

                                                    //　注文情報を保持
                                                    if (response.Table[i].Order.length>0) {
                                                        // OrderNo mirrors the first order, or 0 when the
                                                        // table has none; the order and reservation arrays
                                                        // replace the empty ones set in setupTables, and
                                                        // elapsed times are computed before the redraw.
                                                        table.OrderNo = response.Table[i].Order[0].OrderNo;
                                                    } else {
                                                        table.OrderNo = 0;
                                                    }
                                                    table.iHead = response.Table[i].Order;
                                                    table.iReserve = response.Table[i].Reserve;
                                                    ComputeElapsTime(table);

                                                    //　テーブルボタン表示更新
                                                    button.update(table);
                                                }
                                            }
                                        }
                                    }
                                }

                                //　予約モードの場合「席指定済み」の場合、チェック状態にする
                                if (Global.G_OrderMode==9 || Global.G_OrderMode==10) {
                                    // Parses the stored selection back into numbers: "№3, №5"
                                    // loses its spaces and "№" to become "3,5" and splits into 3
                                    // and 5; buttons are matched by TableNo alone.
                                    String[] tablex=Global.G_TableNo.replace(" ","").replace("№","").split(",");
                                    boolean select=false;
                                    ViewGroup ViewList = findViewById(R.id.frameLayout);
                                    for(int i=0;i<ViewList.getChildCount();i++) {
                                        View ViewChild = ViewList.getChildAt(i);
                                        if (ViewChild instanceof TableButtonView) {
                                            TableButtonView button =(TableButtonView)ViewChild;
                                            TableInfo tableInfo = button.getiTableInfo();
                                            for(int j=0;j<tablex.length;j++) {
                                                if (Bf.toInt32(tablex[j])==tableInfo.iTable.TableNo) {
                                                    select = true;
                                                    tableInfo.selected = true;
                                                    button.update(tableInfo);
                                                }
                                            }
                                        }
                                    }
                                    //予約席が選択された場合、ＯＫボタンを選択状態にする
                                    if (select) {
                                        // Any match counts as input, enabling the update button
                                        // and making the back button ask for confirmation.
                                        _input=true;
                                        Button buttonUpdate = (Button) findViewById(R.id.buttonUpdate);
                                        buttonUpdate.setEnabled(true);
                                    }
                                }
                            }
                            else {
                                //エラーメッセージをポップアップに表示
                                Bf.snackbar(findViewById(R.id.coordinatorLayout),"E",response.Message);
                            }

                        }
                    });
                }
            });
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"requestLogin Error",ex);
        }
    }

    /**********************************************************************
     *	ＰＯＳ席移動要求のリクエスト送信処理
     * 	引数：なし
     *	戻値：なし
     ***********************************************************************/
    private void requestOrderEntry() {
        try {
            Bf.writeLog(APP_TAG, "requestOrderEntry.Table="+Global.G_TableNo);

            //ＰＯＳ席移動要求情報を作る
            new ApiFormat();
            ApiFormat.OrderEntryRequest request = new ApiFormat.OrderEntryRequest();
            // Mode 12 request for the order in _iHead: the destination TableNo is the composed "№"
            // string and Floor is _selectFloor from tableSelected; guest counts, reservation,
            // weather and limit values are copied unchanged from the saved header, and Minor goes
            // into Filler1.
            request.Mode=12;
            request.OrderNo=_iHead.OrderNo;
            request.TableNo=_selectTable;
            request.Floor=_selectFloor;
            request.User = Global.G_UserId;
            request.AdultM=_iHead.ComingAdultM;
            request.AdultW=_iHead.ComingAdultW;
            request.ChildM=_iHead.ComingChildM;
            request.ChildW=_iHead.ComingChildW;
            request.ComingUser=_iHead.ComingUser;
            request.ReserveNo=_iHead.ReserveNo;
            request.Weather=_iHead.Weather;
            request.Temp=_iHead.Temp;
            request.Age=_iHead.Age;
            request.Client=_iHead.Client;
            request.LimitCount=_iHead.LimitCount;
            request.LimitDate=_iHead.LimitDate;
            request.LimitTime=_iHead.LimitTime;
            request.Filler1=_iHead.Minor;
            // RetailCount mirrors the size of the request's Retail list so the two agree in the
            // text body.
            request.RetailCount=request.Retail.size();
            String requestText = request.toText();

            //ＰＯＳログセット、リクエスト送信
            String urlStr = "http://" + _global.getHostIPAddress() + ":1129/X?id=OrderEntry";
            Bf.writeLog(APP_TAG, "url=" + urlStr + ".request=" + requestText);
            if (_global.okHttpClientInitialize() == false) {
                ((ProgressBar) findViewById(R.id.progressbar)).setVisibility(View.INVISIBLE);
                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                return;
            }

            Request newRequest = new Request.Builder()
                    .url(urlStr)
                    .post(RequestBody.create(requestText,
                            MediaType.get("text/plain; charset=utf-8")))
                    .build();
            // Same asynchronous pattern as requestLogin, with failure reported to requestFail as
            // mode 2.
            _global.okHttpClient.newCall(newRequest).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, IOException e) {
                    requestFail(2, e.getMessage());
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    final String res = response.body().string();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //オンライン時、グローバル変数にＯＫをセットする
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;			//ＰＯＳオンライン値設定
                            displayStatus();									//接続状態・店舗ステータス表示

                            //　レスポンスから必要情報を取得する
                            ApiFormat online = new ApiFormat();
                            ApiFormat.OrderEntryResponse response = online.new OrderEntryResponse();
                            response.toFields(res);
                            Bf.writeLog(APP_TAG,"requestOrderEntry.response status=" + response.Status
                                    + ".message=" + response.Message);


                            // Status 0 returns to TableActivity with a success message and clears
                            // this screen; any other status shows the POS message and stays, so
                            // another seat can be chosen.
                            if (response.Status == 0) {
                                //　正常に移動された場合、席一覧へ戻る
                                Intent intent = new Intent(getApplicationContext(), TableActivity.class);
                                intent.putExtra("Message", "席移動は正常に行われました");
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }
                            else {
                                //エラーメッセージをポップアップに表示
                                Snackbar.make(findViewById(R.id.progressbar), response.Message,
                                        Snackbar.LENGTH_LONG).show();
                            }
                            //プログレスバーを非表示
                            ProgressBar progressBar = findViewById(R.id.progressbar);
                            // The progress bar is hidden after either outcome.
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            });
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"requestOrderEntry Error",ex);
        }
    }

    /**********************************************************************
     *	ＰＯＳログイン、ＯｒｄｅｒＥｎｔｒｙ失敗時の処理
     * 	引数：mode 1:ログイン送信時、2:席移動要求時
     *	戻値：なし
     ***********************************************************************/
    private void requestFail(int mode,String message) {

        // Called from OkHttp's callback thread, so all view work is posted to the UI thread; it
        // marks the POS offline and refreshes the status icons before the message.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bf.writeLog(APP_TAG,"E","OnlineReceive.Online Failed.Message="
                        +message);
                //プログレスバーを非表示
                ProgressBar progressBar = findViewById(R.id.progressbar);
                progressBar.setVisibility(View.INVISIBLE);

                //　オフライン
                Global.OnlineStatus = Global.ONLINESTATUS.OFFLINE;        		//ＰＯＳオフライン値設定
                displayStatus();									//接続状態・店舗ステータス表示

                // Mode 1 reports the failed table-status query and mode 2 the failed move request;
                // any other mode shows no message.
                try {
                    //取得失敗のお知らせ
                    if (mode==1) {Bf.snackbar(findViewById(R.id.coordinatorLayout),"E","ＰＯＳへテーブル状況の問い合わせができませんでした");}
                    else if (mode==2) {Bf.snackbar(findViewById(R.id.coordinatorLayout),"E","ＰＯＳへ席移動要求ができませんでした");}
                } catch (Exception ex) {
                    Bf.writeLog(APP_TAG,"requestFail Error",ex);
                }
            }
        });

    }

    /*****************************************************
     * 　ダイアログからのPositiveButtonClick応答の実装処理（必須）
     * @param dialog ダイアログオブジェクト
     * @param RequestFragment 自分クラスのＦｒａｇｍｅｎｔオブジェクト
     *****************************************************/
    @Override
    public void onDialogPositiveClick(DialogFragment dialog, Fragment RequestFragment) {
        Bf.writeLog(APP_TAG,"onDialogPositiveClick.tag="+dialog.getTag());
        try {
            //dialog	作成したDialogFragment	＞　DialogFragmentで指定した名称で判定	.ID="buttonBack"
            if (dialog.getTag().equals("buttonBack")) {
                // The tag is the one passed to show(), so only the back-confirmation dialog closes
                // the screen; the reservation warning tagged "reservecheck" does nothing here.
                finish();
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"onDialogPositiveClick Error",ex);
        }

    }

    /*****************************************************
     * 　ダイアログからのNegativeClick応答の実装処理（必須）
     * @param dialog ダイアログオブジェクト
     * @param RequestFragment 自分クラスのＦｒａｇｍｅｎｔオブジェクト
     *****************************************************/
    @Override
    public void onDialogNegativeClick(DialogFragment dialog, Fragment RequestFragment) {
        // Negative answers only log, so choosing to stay keeps the current selection.
        Bf.writeLog(APP_TAG,"onDialogNegativeClick.tag="+dialog.getTag());
    }

    /*****************************************************
     * 　ダイアログからのNeutralClick応答の実装処理（必須）
     * @param dialog ダイアログオブジェクト
     * @param RequestFragment 自分クラスのＦｒａｇｍｅｎｔオブジェクト
     *****************************************************/
    @Override
    public void onDialogNeutralClick(DialogFragment dialog, Fragment RequestFragment) {
        Bf.writeLog(APP_TAG,"onDialogNeutralClick.tag="+dialog.getTag());
    }

    /**
     * Stays null until the first onResume, whose null check prevents registering it twice.
     */
    private WakeLockBroadcastReceiver wakeLockBroadcastReceiver;

}
