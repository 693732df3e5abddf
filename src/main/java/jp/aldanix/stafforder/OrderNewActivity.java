/*
 * Shows and edits the guest-count header of an order before menu entry, working on a clone of
 * Global.G_IHead held in _iHead. onCreate reads display and required-input settings from the data
 * store. setupLayout then fills the views from those settings and the header, and buttonExecuting
 * wires the buttons, spinners and ten-key dialogs that write back into _iHead. Each edit sets the
 * _input flag and reruns inputCheck, which enables or disables Next and Allocate. Next publishes
 * _iHead to Global and opens MenuActivity directly, while Add, Update and Allocate go through
 * updateData and requestOrderEntry, which post the header to the host and route on the reply.
 */
package jp.aldanix.stafforder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.IOException;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Implements CommonDialog.NoticeDialogListener so the back-confirmation dialog reports the user's
 * choice here, and WakeLockListener so the screen receiver created in onResume can call onScreenOn
 * and onScreenOff on this instance.
 */
public class OrderNewActivity extends AppCompatActivity implements CommonDialog.NoticeDialogListener,WakeLockListener {
    /**
     * Application object cast to Global. It is set in onCreate and again in onStart, and it is
     * used for the data store, the host address and the shared HTTP client.
     */
    private Global              _global = null;
    /**
     * Set to this activity in onCreate before setupLayout runs, because displayStatus, called from
     * setupLayout, loads its drawables through it.
     */
    private Context             _context = null;

    //----------------------------------------------------------------------------------------------
    //変数定義
    //----------------------------------------------------------------------------------------------
    private static final String  APP_TAG    = "OrderNewActivity";                           //アプリ名
    /**
     * Each instance of this activity holds its own. Each guest button replaces it with a new
     * fragment before showing it.
     */
    private TenkeyDialogFragment         _tenkeyDialogFragment = new TenkeyDialogFragment();   //テンキーフラグメント
    /**
     * Working copy of the order header. The initializer gives an empty header that stays in place
     * if cloning Global.G_IHead fails in onCreate. Edits land here and reach Global.G_IHead only
     * when Next or updateData assigns this reference to it.
     */
    private DBTable.IHead _iHead = (new DBTable()).new IHead();		//オーダーヘッダ
    /**
     * Dirty flag read by the back button: true means leaving asks for confirmation first. It is
     * set by any changed header value, by the Back extra, and whenever the cart already holds
     * items.
     */
    private boolean     _input = false;         //入力有無
    /**
     * Time division loaded from the TimeKbn store key. It is copied into the header and
     * Global.G_TimeKbn before leaving, and it also keys the lookup of Global.G_TimeName.
     */
    private int         _timeKbn = 0;               //時間区分
    /**
     * Guest row pattern: 1 keeps only the adult-male row, 2 hides both child rows, 3 hides both
     * female rows, and any other value shows all four rows.
     */
    private int         _inputGuest             = 0;///入力パターン
    /**
     * A value of 1 hides the limit row. The row is also hidden in order mode 11, whatever this
     * holds.
     */
    private int         _limitTimeInput         = 0;///時間指定区分
    /**
     * Limit code preset into the header in order mode 1 when the header's LimitCount is still 0.
     */
    private int         _inputLimit             = 0;///時間指定
    /**
     * For _showWeather, _showTemp, _showAge and _showClient, the value 9 hides the matching row
     * and any other value shows its spinner.
     */
    private int         _showWeather            = 0;///天候表示
    /**
     * For _inputWeather, _inputTemp, _inputAge and _inputClient, the value 1 paints the row's
     * marker label red and makes inputCheck reject a code of 0.
     */
    private int         _inputWeather           = 0;///天候
    private int         _showTemp               = 0;///気温表示
    private int         _inputTemp              = 0;///気温
    private int         _showAge                = 0;///年齢層表示
    private int         _inputAge               = 0;///年齢層
    private int         _showClient             = 0;///客層表示
    private int         _inputClient            = 0;///客層
    /**
     * Optional label overrides for the four guest rows. An empty string keeps the layout text, and
     * whichever text ends up in the label also becomes the ten-key prompt prefix.
     */
    private String      _adultMName="";   //大人男性区分名
    private String      _adultWName="";   //大人女性区分名
    private String      _childMName="";   //小人男性区分名
    private String      _childWName="";   //小人女性区分名

    //アプリケーションが生成される
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of steps matters here. The header clone and the stored settings must be in
        // place before setupLayout reads them, and setupLayout must fill the spinners before
        // buttonExecuting attaches their listeners.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_new);

        Intent  intent      = getIntent();
        // A caller passing Back=1 marks the screen as already edited, so the back button asks
        // before discarding.
        if (intent.getIntExtra("Back", 0) == 1) {
            _input = true;
        }
        _context = this;
        // Kept as an instance field because several handlers below need the data store, the host
        // address and the HTTP client that the Global application object exposes.
        _global = (Global) getApplication();
        try {
            // Works on a copy so that leaving through the back dialog discards the edits without
            // touching the shared header.
            _iHead = Global.G_IHead.clone();
        } catch (CloneNotSupportedException clone) {
            Bf.writeLog(APP_TAG, "CloneNotSupportedException", clone);
        }
        // Recreates the shared database helper from the application context when it is null, so
        // that it exists before setupLayout runs its codebook lookups.
        if (Global.dbHelper == null) {
            Bf.writeLog(APP_TAG, "Global.dbHelper==null");
            Global.dbHelper = new DBHelper(getApplicationContext());
        }
        Bf.writeLog(APP_TAG, "Started.RunMode=" + Global.G_OrderMode);

        // On API 30 and later, the navigation bar is hidden and comes back only briefly after a
        // swipe from the edge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().getDecorView().getWindowInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
        }

        // The title is turned off and the action bar is hidden. The layout supplies its own title
        // text and its own back button instead.
        if (getSupportActionBar() != null) {
            //タイトルを非表示
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            //ImageButtonをActionBarに表示する
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            //アクションバーを非表示
            getSupportActionBar().hide();
        }
        // Global.Orientation is kept current here, in onWindowFocusChanged and in
        // onConfigurationChanged.
        Global.Orientation = getResources().getConfiguration().orientation;

        // Dark mode is read from the system only when the theme switch value is 0 and the API
        // level is 30 or later. Otherwise Global.DarkMode keeps whatever value it already had.
        if (Global.G_ThemaChange == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (this.getTheme().getResources().getConfiguration().isNightModeActive()) {
                    Bf.writeLog(APP_TAG, "DarkMode=true");
                    Global.DarkMode = true;
                } else {
                    Bf.writeLog(APP_TAG, "DarkMode=false");
                    Global.DarkMode = false;
                }
            }
        }

        // Each setting falls back to 0, or to an empty string for the four names, when the store
        // has no value. With all zeros, all guest rows and all four dropdown rows show, and none
        // of the dropdowns is required.
        _timeKbn = _global.getDataStore("TimeKbn", 0);
        _inputGuest = _global.getDataStore("InputGuest", 0);
        _limitTimeInput = _global.getDataStore("LimitTimeInput", 0);
        _inputLimit = _global.getDataStore("InputLimit", 0);
        _showWeather = _global.getDataStore("ShowWeather", 0);
        _inputWeather = _global.getDataStore("InputWeather", 0);
        _showTemp = _global.getDataStore("ShowTemp", 0);
        _inputTemp = _global.getDataStore("InputTemp", 0);
        _showAge = _global.getDataStore("ShowAge", 0);
        _inputAge = _global.getDataStore("InputAge", 0);
        _showClient = _global.getDataStore("ShowClient", 0);
        _inputClient = _global.getDataStore("InputClient", 0);
        _adultMName=_global.getDataStore("AdultMName","");
        _adultWName=_global.getDataStore("AdultWName","");
        _childMName=_global.getDataStore("ChildMName","");
        _childWName=_global.getDataStore("ChildWName","");

        // Runs layout first so the views hold their starting values before any listener is
        // attached.
        setupLayout();
        buttonExecuting(savedInstanceState);
    }
    //アプリケーションが表示される
    @Override
    public void onStart() {
        // Marks this activity as the top one. onScreenOn compares against this value before it
        // acts.
        Bf.writeLog(APP_TAG, "onStart()");
        super.onStart();
        try {
            _global = (Global) getApplication(); //グローバルの取得
            Global.G_TopActivity = APP_TAG;                      //現在起動中のアクティビティ名
            // Keep-screen-on is added here and cleared in onDestroy, in both places only when
            // G_OrderScreenOn is 1.
            if (Global.G_OrderScreenOn == 1) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            // Normal-size screens are locked to portrait.
            if (Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                Bf.writeLog(APP_TAG, "画面の向き：縦に固定");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            }
            // Items already in the cart count as unsaved input for the back button, so leaving
            // asks first.
            if(Global.G_Order.getCount()>0){
                _input = true;
            }
        } catch (Exception ex) {
            // Any failure in the start-up steps is logged and otherwise ignored.
            Bf.writeLog(APP_TAG, "onStart Error", ex);
        }
    }
    //アプリケーションが再表示される
    @Override
    public void onRestart() {
        Bf.writeLog(APP_TAG, "onRestart()");
        super.onRestart();
    }
    //アプリケーションが表示される
    @Override
    protected void onResume() {
        Bf.writeLog(APP_TAG, "onResume()");
        // The receiver is created and registered once per instance, for both screen-on and
        // screen-off, and it is unregistered in onDestroy.
        if (wakeLockBroadcastReceiver == null) {
            wakeLockBroadcastReceiver = new WakeLockBroadcastReceiver(this, this);
            registerReceiver(wakeLockBroadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
            registerReceiver(wakeLockBroadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }
        // With G_NavigationBar set to 1, the navigation bar is hidden again on every resume. Above
        // API 30 this uses the insets controller; otherwise it uses the immersive and
        // hide-navigation UI flags.
        if(Global.G_NavigationBar==1) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
                getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            } else {
                View decorView = getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
        super.onResume();
    }
    //アプリケーションが中断される
    @Override
    public void onPause() {
        Bf.writeLog(APP_TAG, "onPause()");
        super.onPause();
    }
    //アプリケーションが非表示になる
    @Override
    public void onStop() {
        Bf.writeLog(APP_TAG, "onStop()");
        super.onStop();
    }
    //アプリケーションが終了する
    @Override
    public void onDestroy() {
        // super.onDestroy runs first. Any exception in the cleanup below is logged, and the
        // remaining cleanup steps are skipped.
        super.onDestroy();
        try {
            Bf.writeLog(APP_TAG, "onDestroy");
            // Unregisters the receiver that onResume registered for this instance.
            if (wakeLockBroadcastReceiver != null) {
                unregisterReceiver(wakeLockBroadcastReceiver);
            }
            // A visible ten-key dialog is dismissed so it does not outlive the activity. The
            // fragment itself is held only by this instance.
            if(_tenkeyDialogFragment!=null) {
                if (_tenkeyDialogFragment.isVisible()) {
                    Bf.writeLog(APP_TAG, "TenkeyDialogFragment dismiss");
                    _tenkeyDialogFragment.dismiss();
                }
            }
            // Matches the flag added in onStart under the same G_OrderScreenOn condition.
            if (Global.G_OrderScreenOn == 1) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            Bf.writeLog(APP_TAG, "onDestroy Ended");
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onDestroy Error", ex);
        }
    }
    //アプリケーションの表示サイズが変更された
    @Override
    public void onWindowFocusChanged(boolean hasfocus) {
        super.onWindowFocusChanged(hasfocus);
        try {
            Bf.writeLog(APP_TAG, "onWindowFocusChanged");
            // Publishes the root layout's current size to Global on each focus change, together
            // with the orientation.
            ConstraintLayout layout = findViewById(R.id.activity_order_new);
            Global.LayoutWidth = layout.getWidth();
            Global.LayoutHeight = layout.getHeight();
            Global.Orientation=getResources().getConfiguration().orientation;
            Bf.writeLog(APP_TAG, "onWindowFocusChanged.Layout Width=" + Global.LayoutWidth + ".Height=" + Global.LayoutHeight);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onWindowFocusChanged Error", ex);
        }
    }
    //アプリケーションが回転された
    @Override
    public void onConfigurationChanged(Configuration config){
        super.onConfigurationChanged(config);
        try {
            Bf.writeLog(APP_TAG, "onConfigurationChanged");
            // Only the orientation is recorded here; the views are not rebuilt.
            Global.Orientation=config.orientation;
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onConfigurationChanged Error", ex);
        }
    }
    //------------------------------------------------------------------------------------------
    //バックボタンの処理
    //------------------------------------------------------------------------------------------
    @Override
    public void onBackPressed() {
        // The hardware back key is ignored. Leaving goes through the on-screen back button and its
        // confirmation dialog.
        Bf.writeLog(APP_TAG, "onBackPressed");          //呼び出し履歴の残す
        //何もしない
    }
    //------------------------------------------------------------------------------------------
    //画面OFFリスナー
    //------------------------------------------------------------------------------------------
    private WakeLockBroadcastReceiver  wakeLockBroadcastReceiver = null;
    @Override
    public void onScreenOn(final long elapsTime) {
        Bf.writeLog(APP_TAG, "onScreenOn.elaps=" + elapsTime + ".topActivity=" + Global.G_TopActivity +
                ".Global.G_ScreenOffLogOffTime=" + Global.G_ScreenOffLogOffTime);
        // Acts only after onScreenOff has set the shared flag and only while this activity is the
        // top one. The flag is cleared so that one wake is handled only once.
        if (Global.ScreenOff == true && Global.G_TopActivity.equals(APP_TAG)) {
            Bf.writeLog(APP_TAG, "onScreenOn.exit");
            Global.ScreenOff = false;
            // An elapsed time at or below G_ScreenOffIgnoreTime leaves the screen as it is. Above
            // it and up to G_ScreenOffLogOffTime, the user goes to the table list if the login
            // date is today and the system time is past 90000, and to the main screen otherwise.
            // Beyond the logoff time, the user always goes to the main screen. For example, with
            // limits of 10 and 600, a value of 5 stays here, 300 goes to the tables or main
            // screen, and 900 goes to main.
            if (elapsTime > Global.G_ScreenOffIgnoreTime) {
                if (elapsTime <= Global.G_ScreenOffLogOffTime) {
                    if (Global.G_LoginDate == Bf.getSystemDate() &&
                            Bf.getSystemTime() > 90000) {
                        Bf.writeLog(APP_TAG, "onScreenOn.go to TableActivity");
                        Intent mainIntent = new Intent(getApplicationContext(), TableActivity.class);
                        mainIntent.putExtra("Message", getResources().getText(R.string.cancel_order));
                        // CLEAR_TOP brings an existing TableActivity forward and drops the
                        // activities above it. finish then closes this screen, so its unsaved
                        // header copy is abandoned.
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mainIntent);
                        finish();
                    } else {
                        Bf.writeLog(APP_TAG, "onScreenOn.go to MainActivity");
                        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mainIntent);
                        finish();
                    }
                } else {
                    Bf.writeLog(APP_TAG, "onScreenOn.go to MainActivity(2)");
                    Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mainIntent);
                    finish();
                }
            }
        }
    }
    @Override
    public void onScreenOff() {
        Bf.writeLog(APP_TAG, "onScreenOff");
        // Only records the state; onScreenOn decides what to do on the next wake.
        Global.ScreenOff = true;
    }
    //------------------------------------------------------------------------------------------
    //レイアウト設定
    //------------------------------------------------------------------------------------------
    private void setupLayout(){
        //レイアウト設定
        try {
        //初期画面値を設定する
            //---------------------------------------------------------------------------
            //見出しの入替え
            //---------------------------------------------------------------------------
            TextView TvTitle = findViewById(R.id.tvTitle);
            // Fills the screen from _iHead and the stored settings. Any exception is logged, and
            // the views after the failing step keep their layout defaults. Modes 1, 9 or 10, and
            // 11 each set their own title, while other modes keep the title from the layout.
            if (Global.G_OrderMode == 1) {
                TvTitle.setText("新規伝票");
            }
            if (Global.G_OrderMode == 9 || Global.G_OrderMode == 10) {
                TvTitle.setText("予約来店");
            }
            if (Global.G_OrderMode == 11) {
                TvTitle.setText("人数変更");
            }
            //---------------------------------------------------------------------------
            //ステータスの表示
            //---------------------------------------------------------------------------
            displayStatus();
            //---------------------------------------------------------------------------
            //伝票番号・テーブルの表示
            //---------------------------------------------------------------------------
            TextView tvOrderNo=findViewById(R.id.tvOrderNo);
            // The order number and table text comes from Bf.displayOrderTable.
            tvOrderNo.setText(Bf.displayOrderTable());
            //---------------------------------------------------------------------------
            //名前編集ボタンの表示制限
            //---------------------------------------------------------------------------
            LinearLayout llCustName=findViewById(R.id.llCustName);
            // The customer name row shows for modes 1, 9, 10 and 11. These are the same modes in
            // which the click handlers read the name back into the header.
            if(Global.G_OrderMode==1||Global.G_OrderMode==9||Global.G_OrderMode==10||Global.G_OrderMode==11) {
                llCustName.setVisibility(View.VISIBLE);
                EditText editCustName=findViewById(R.id.editCustName);
                editCustName.setText(_iHead.CustName);
            } else {
                llCustName.setVisibility(View.GONE);
            }
            //---------------------------------------------------------------------------
            //人数ボタンの表示と名称の表示
            //---------------------------------------------------------------------------
            Button buttonAdultM = findViewById(R.id.buttonAdultM);
            // Counts are formatted with Bf.editInt32 and width argument 3, the same call the
            // ten-key listener uses when a count changes.
            buttonAdultM.setText(Bf.editInt32(3, _iHead.ComingAdultM));
            Button buttonAdultW=findViewById(R.id.buttonAdultW);
            buttonAdultW.setText(Bf.editInt32(3,_iHead.ComingAdultW));
            Button buttonChildM=findViewById(R.id.buttonChildM);
            buttonChildM.setText(Bf.editInt32(3,_iHead.ComingChildM));
            Button buttonChildW=findViewById(R.id.buttonChildW);
            buttonChildW.setText(Bf.editInt32(3,_iHead.ComingChildW));
            // Row labels are replaced only when a name is stored for that row.
            if(!_adultMName.equals("")){
                TextView tvAdultM=findViewById(R.id.tvAdultM);
                tvAdultM.setText(_adultMName);
            }
            if(!_adultWName.equals("")){
                TextView tvAdultW=findViewById(R.id.tvAdultW);
                tvAdultW.setText(_adultWName);
            }
            if(!_childMName.equals("")){
                TextView tvChildM=findViewById(R.id.tvChildM);
                tvChildM.setText(_childMName);
            }
            if(!_childWName.equals("")){
                TextView tvChildW=findViewById(R.id.tvChildW);
                tvChildW.setText(_childWName);
            }
            // Hidden rows keep their header values, and inputCheck still sums all four counts.
            if(_inputGuest==1){
                //大人男性のみ
                LinearLayout llAdultW=findViewById(R.id.llAdultW);
                llAdultW.setVisibility(View.GONE);
                LinearLayout llChildM=findViewById(R.id.llChildM);
                llChildM.setVisibility(View.GONE);
                LinearLayout llChildW=findViewById(R.id.llChildW);
                llChildW.setVisibility(View.GONE);
            }
            if(_inputGuest==2){
                // 大人のみ
                LinearLayout llChildM=findViewById(R.id.llChildM);
                llChildM.setVisibility(View.GONE);
                LinearLayout llChildW=findViewById(R.id.llChildW);
                llChildW.setVisibility(View.GONE);
            }
            if(_inputGuest==3){
                // 男性のみ
                LinearLayout llAdultW=findViewById(R.id.llAdultW);
                llAdultW.setVisibility(View.GONE);
                LinearLayout llChildW=findViewById(R.id.llChildW);
                llChildW.setVisibility(View.GONE);
            }
            //---------------------------------------------------------------------------
            //保有クラスの生成
            //---------------------------------------------------------------------------
            DBTable.ICodebook   iCodebook = (new DBTable()).new ICodebook();
            // Marker label colors are resolved against the application context's theme.
            Resources   res=Global.getAppContext().getResources();
            //---------------------------------------------------------------------------
            //時間ドロップダウンの表示
            //---------------------------------------------------------------------------
            if (_limitTimeInput==1||Global.G_OrderMode==11) {
                //利用時間の入力の必要はない
                LinearLayout llLimit=findViewById(R.id.llLimit);
                llLimit.setVisibility(View.GONE);
            } else {
                //利用時間の入力の必要がある
                Spinner spLimit = findViewById(R.id.buttonLimit);            //時間ボタンの表示
                CommonSpinnerAdapter adapterLimit = new CommonSpinnerAdapter(this);
                adapterLimit.setDropDownViewResource(R.layout.custom_spinner_dropdown);
                // The limit list is loaded with false as the third argument, while the four
                // dropdowns below pass true.
                adapterLimit.addAll(iCodebook.gets(Global.Company, 182, false));
                adapterLimit.notifyDataSetChanged();
                spLimit.setAdapter(adapterLimit);
                int selectedPos = 0;
                // A new order (mode 1) that has no limit yet takes the stored default.
                if (Global.G_OrderMode == 1) {
                    if (_iHead.LimitCount == 0) {
                        _iHead.LimitCount = _inputLimit;
                    }
                }
                // Finds the list position whose Code equals LimitCount and selects it, falling
                // back to position 0 when no item matches. The limit date and time are then
                // derived from Bf.addMinute(LimitCount) and shown. A LimitCount of 0 clears the
                // label instead.
                if(_iHead.LimitCount!=0) {
                    for (int cnt = 0; cnt < adapterLimit.getCount(); cnt++) {
                        CommonItem dataItem = adapterLimit.getItem(cnt);
                        if (dataItem.Code == _iHead.LimitCount) {
                            selectedPos = cnt;
                            break;
                        }
                    }
                    spLimit.setSelection(selectedPos);
                    // The date and time taken from the calendar are written back into the header,
                    // so they are recomputed each time this screen is built.
                    Calendar  calendar=Bf.addMinute(_iHead.LimitCount);
                    _iHead.LimitDate=Bf.getDate(calendar);
                    _iHead.LimitTime=Bf.getTime(calendar);
                    String LimitTime;
                    TextView tvLimitTime = findViewById(R.id.tvLimitTime);
                    LimitTime = Bf.editDate(12, _iHead.LimitDate) + " " + Bf.editTime(12, _iHead.LimitTime);
                    tvLimitTime.setText(LimitTime);
                } else {
                    TextView tvLimitTime = findViewById(R.id.tvLimitTime);
                    tvLimitTime.setText("");
                }
            }
            //---------------------------------------------------------------------------
            //年齢層ドロップダウンの表示
            //---------------------------------------------------------------------------
            if(_showAge!=9){
                //年齢層も表示する
                Spinner spAge=findViewById(R.id.buttonAge);            //年齢層ボタンの表示
                CommonSpinnerAdapter adapterAge=new CommonSpinnerAdapter(this);
                adapterAge.setDropDownViewResource(R.layout.custom_spinner_dropdown);
                adapterAge.addAll(iCodebook.gets(Global.Company,172,true));
                adapterAge.notifyDataSetChanged();
                spAge.setAdapter(adapterAge);
                int selectedPos=0;
                for(int cnt=0;cnt<adapterAge.getCount();cnt++){
                    CommonItem   dataItem=adapterAge.getItem(cnt);
                    if(dataItem.Code==_iHead.Age){
                        selectedPos=cnt;
                        break;
                    }
                }
                spAge.setSelection(selectedPos);
                // A required field is shown by painting its marker label red. The check itself is
                // done in inputCheck.
                if(_inputAge==1) {
                    //入力必須の場合
                    TextView tvAgeX=findViewById(R.id.tvAgeX);
                    tvAgeX.setTextColor(res.getColor(R.color.red, Global.getAppContext().getTheme()));
                }
                //---------------------------------------------------------------------------
            } else {
                LinearLayout llAge=findViewById(R.id.llAge);
                llAge.setVisibility(View.GONE);
            }
            //---------------------------------------------------------------------------
            //顧客層ドロップダウンの表示
            //---------------------------------------------------------------------------
            if(_showClient!=9){
                //客層も表示する
                Spinner spClient=findViewById(R.id.buttonClient);            //客層ボタンの表示
                CommonSpinnerAdapter adapterClient=new CommonSpinnerAdapter(this);
                adapterClient.setDropDownViewResource(R.layout.custom_spinner_dropdown);
                adapterClient.addAll(iCodebook.gets(Global.Company,173,true));
                adapterClient.notifyDataSetChanged();
                spClient.setAdapter(adapterClient);
                int selectedPos=0;
                for(int cnt=0;cnt<adapterClient.getCount();cnt++){
                    CommonItem   dataItem=adapterClient.getItem(cnt);
                    if(dataItem.Code==_iHead.Client){
                        selectedPos=cnt;
                        break;
                    }
                }
                spClient.setSelection(selectedPos);
                // Client is marked required the same way, and inputCheck then refuses a Client of
                // 0.
                if(_inputClient==1) {
                    //入力必須の場合
                    TextView tvClientX = findViewById(R.id.tvClientX);
                    tvClientX.setTextColor(res.getColor(R.color.red, Global.getAppContext().getTheme()));
                }
                //---------------------------------------------------------------------------
            } else {
                LinearLayout llClient=findViewById(R.id.llClient);
                llClient.setVisibility(View.GONE);
            }
            //---------------------------------------------------------------------------
            //天候ドロップダウンの表示
            //---------------------------------------------------------------------------
            if(_showWeather!=9){
                //天候も表示する
                Spinner spWeather=findViewById(R.id.buttonWeather);            //天候ボタンの表示
                CommonSpinnerAdapter adapterWeather=new CommonSpinnerAdapter(this);
                adapterWeather.setDropDownViewResource(R.layout.custom_spinner_dropdown);
                adapterWeather.addAll(iCodebook.gets(Global.Company,170,true));
                adapterWeather.notifyDataSetChanged();
                spWeather.setAdapter(adapterWeather);
                int selectedPos=0;
                for(int cnt=0;cnt<adapterWeather.getCount();cnt++){
                    CommonItem   dataItem=adapterWeather.getItem(cnt);
                    if(dataItem.Code==_iHead.Weather){
                        selectedPos=cnt;
                        break;
                    }
                }
                spWeather.setSelection(selectedPos);
                if(_inputWeather==1) {
                    //入力必須の場合
                    TextView tvWeatherX=findViewById(R.id.tvWeatherX);
                    tvWeatherX.setTextColor(res.getColor(R.color.red, Global.getAppContext().getTheme()));
                }
                //---------------------------------------------------------------------------
            } else {
                LinearLayout llWeather=findViewById(R.id.llWeather);
                llWeather.setVisibility(View.GONE);
            }
            //---------------------------------------------------------------------------
            //気温ドロップダウンの表示
            //---------------------------------------------------------------------------
            if(_showTemp!=9){
                //気温も表示する
                Spinner spTemp=findViewById(R.id.buttonTemp);            //気温ボタンの表示
                CommonSpinnerAdapter adapterTemp=new CommonSpinnerAdapter(this);
                adapterTemp.setDropDownViewResource(R.layout.custom_spinner_dropdown);
                adapterTemp.addAll(iCodebook.gets(Global.Company,171,true));
                adapterTemp.notifyDataSetChanged();
                spTemp.setAdapter(adapterTemp);
                int selectedPos=0;
                for(int cnt=0;cnt<adapterTemp.getCount();cnt++){
                    CommonItem   dataItem=adapterTemp.getItem(cnt);
                    if(dataItem.Code==_iHead.Temp){
                        selectedPos=cnt;
                        break;
                    }
                }
                spTemp.setSelection(selectedPos);
                if(_inputTemp==1) {
                    //入力必須の場合
                    TextView tvTempX=findViewById(R.id.tvTempX);
                    tvTempX.setTextColor(res.getColor(R.color.red, Global.getAppContext().getTheme()));
                }
                //---------------------------------------------------------------------------
            } else {
                LinearLayout llTemp=findViewById(R.id.llTemp);
                llTemp.setVisibility(View.GONE);
            }
            //---------------------------------------
            //ボタンの制御
            //---------------------------------------
            Button buttonAllocate=findViewById(R.id.buttonAllocate);
            Button buttonNext=findViewById(R.id.buttonNext);
            Button buttonAdd=findViewById(R.id.buttonAdd);
            // Next and Allocate get their enabled state here. Both are updated later by the
            // selection and ten-key listeners.
            boolean enableButton=inputCheck();
            // With the header's starting values, for example all counts at 0, both buttons start
            // disabled and tvMessage shows the guest-count message.
            buttonNext.setEnabled(enableButton);
            buttonAllocate.setEnabled(enableButton);
            // Mode 11 hides Next and Allocate and shows Add and Update, so a count change always
            // goes through updateData instead of opening the menu directly.
            if (Global.G_OrderMode==11){
                buttonNext.setVisibility(View.INVISIBLE);
                buttonAdd.setVisibility(View.VISIBLE);
                buttonAllocate.setVisibility(View.INVISIBLE);
                Button buttonUpdate=findViewById(R.id.buttonUpdate);
                buttonUpdate.setVisibility(View.VISIBLE);
            } else {
                // Outside mode 11, a non-empty cart marks the screen as edited, as onStart also
                // does.
                if (Global.G_Order.getCount() > 0) {
                    _input = true;
                }
            }
            // Allocate is hidden whenever G_TableKeep is 0, although the listeners still update
            // its enabled state.
            if(Global.G_TableKeep==0){
                buttonAllocate.setVisibility(View.INVISIBLE);
            }
            // Modes 9 and 10 relabel the back button to match the destination that the back dialog
            // names.
            if(Global.G_OrderMode==9||Global.G_OrderMode==10){
                //予約来店の場合は席選択へ戻るへ名称変更
                Button buttonBack = findViewById(R.id.buttonBack);
                buttonBack.setText("席選択");
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "SetupLayout Error", ex);
        }
    }
    //------------------------------------------------------------------------------------------
    //ステータスの表示
    //------------------------------------------------------------------------------------------
    private void displayStatus(){
        // Chooses between the order-stop icon and the connection icon. A non-zero ShopStatus shows
        // only the order-stop button. Otherwise the Wi-Fi icon shows online, a warning when online
        // and the host address lacks the substring 192, or offline.
        try {
            ///ステータスのチェック
            ImageButton buttonOrderStop = findViewById(R.id.buttonOrderStop);
            ImageButton buttonWifi = findViewById(R.id.button_wifi);
            if (Global.ShopStatus != 0) {
                ///閉店中・オーダーストップ中：オーダーストップボタンを表示し、接続状態ボタンを隠す
                buttonOrderStop.setVisibility(View.VISIBLE);
                buttonWifi.setVisibility(View.INVISIBLE);
            } else {
                buttonOrderStop.setVisibility(View.INVISIBLE);
                buttonWifi.setVisibility(View.VISIBLE);
                if (Global.OnlineStatus == Global.ONLINESTATUS.ONLINE) {
                    buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_24, null));
                    // The warning drawable replaces the online drawable just set, so an online
                    // host that fails the 192 test ends up with the warning icon.
                    if (!_global.getHostIPAddress().contains("192")) {
                        ///自分のネットワークでない時ワーニングを表示する
                        buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_warning_24, null));
                    }
                } else {
                    buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_off_24, null));
                }
            }
        } catch (Exception ex){
            Bf.writeLog(APP_TAG,"displayStatus Error",ex);
        }
    }
    //------------------------------------------------------------------------------------------
    //ボタン制御
    //------------------------------------------------------------------------------------------
    private void buttonExecuting(Bundle savedInstanceState) {
        // Attaches every click and selection handler. If an exception occurs, it is logged, and
        // the handlers after the failing one are not attached.
        try {
            //------------------------------------------------------------------------------------------
            //戻るボタン
            //------------------------------------------------------------------------------------------
            Button buttonBack = findViewById(R.id.buttonBack);
            // With _input set, a neutral-level dialog warns that the input will be discarded.
            // Otherwise, a non-empty cart gets a warning-level dialog, and with neither condition
            // the activity simply finishes. Both dialogs use the tag buttonBack, which
            // onDialogPositiveClick matches in order to finish.
            buttonBack.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "back button press.Activity Close...");
                if(_input==true){
                    CommonDialog Dialog = new CommonDialog();
                    Dialog.ID = "buttonBack";
                    Dialog.Level = "N";
                    Dialog.Title = "操作の終了確認";
                    // Modes 9 and 10 name the seat selection as the destination; every other mode
                    // names the table list.
                    if (Global.G_OrderMode == 9 || Global.G_OrderMode == 10) {
                        //予約来店の場合は席選択へ戻る
                        Dialog.Message = "入力内容を破棄して席選択へ戻ります。\nよろしいですか？";
                        Dialog.PositiveText = "　席選択へ　";
                    } else {
                        Dialog.Message = "入力内容を破棄して席一覧へ戻ります。\nよろしいですか？";
                        Dialog.PositiveText = "　席一覧へ　";
                    }
                    Dialog.NegativeText = "この画面のまま";
                    Dialog.show(getSupportFragmentManager(), "buttonBack");
                    return;
                } else {
                    if (Global.G_Order.getCount() > 0) {
                        CommonDialog Dialog = new CommonDialog();
                        Dialog.ID = "buttonBack";
                        Dialog.Level = "W";
                        Dialog.Title = "操作の終了確認";
                        if (Global.G_OrderMode == 9 || Global.G_OrderMode == 10) {
                            //予約来店の場合は席選択へ戻る
                            Dialog.Message = "注文商品がカートに入っています。\n席選択へ戻りますがよろしいですか？";
                            Dialog.PositiveText = "　席選択へ　";
                        } else {
                            Dialog.Message = "注文商品がカートに入っています。\n席一覧へ戻りますがよろしいですか？";
                            Dialog.PositiveText = "　席一覧へ　";
                        }
                        Dialog.NegativeText = "この画面のまま";
                        Dialog.show(getSupportFragmentManager(), "buttonBack");
                        return;
                    } else {
                        finish();
                    }
                }
            });
            ImageButton buttonWifi = findViewById(R.id.button_wifi);
            // Shows the connection state and the host address in a snackbar. The same 192 test
            // used in displayStatus chooses between the warning and the info level.
            buttonWifi.setOnClickListener(v -> {
                if (Global.OnlineStatus == Global.ONLINESTATUS.ONLINE) {
                    if (!_global.getHostIPAddress().contains("192")) {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout), "W", "外部ネットワーク接続中 (IP=" + _global.getHostIPAddress() + ")");
                    } else {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout), "I", "ＰＯＳ接続中 (IP=" + _global.getHostIPAddress() + ")");
                    }
                } else {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", "ＰＯＳ未接続 (IP=" + _global.getHostIPAddress() + ")");
                }
            });
            ImageButton buttonOrderStop =  findViewById(R.id.buttonOrderStop);
            // Status 302 and status 304 each show their own warning. Any other non-zero status
            // shows nothing, and with status 0 this button is hidden anyway.
            buttonOrderStop.setOnClickListener(v -> {
                if (Global.ShopStatus == 302) {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout), "W", "閉店中\n注文送信はできません");
                }
                if (Global.ShopStatus == 304) {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout), "W", "店舗オーダーストップ中\n注文送信はできません");
                }
            });
            //------------------------------------------------------------------------------------------
            //人数選択ボタン
            //------------------------------------------------------------------------------------------
            Button buttonAdultM = findViewById(R.id.buttonAdultM);
            // Each guest button dismisses any visible ten-key dialog and shows a new one tagged
            // with its row name. The shared listener uses that tag to decide which count to
            // update.
            buttonAdultM.setOnClickListener( v-> {
                Bf.writeLog(APP_TAG, "buttonAdultM button press."); //呼び出し履歴の残す
                TextView tvAdultM=findViewById(R.id.tvAdultM);
                if (_tenkeyDialogFragment != null) {
                    if (_tenkeyDialogFragment.isVisible()) {
                        _tenkeyDialogFragment.dismiss();
                    }
                    _tenkeyDialogFragment = null;
                }
                _tenkeyDialogFragment = new TenkeyDialogFragment();
                _tenkeyDialogFragment.setListener(mTenkeyListener);
                Bundle bundle = new Bundle();
                bundle.putString("tag", "AdultM");
                // The prompt uses the row label's current text, so a stored name override appears
                // in it.
                bundle.putString("title", tvAdultM.getText()+"を入力して下さい");
                // The dialog is given 0 as its first value, not the current count, along with unit
                // 3, MaxValue 999 and an OK button.
                bundle.putInt("firstValue", 0);
                bundle.putString("firstValuex", "");
                bundle.putInt("unit", 3);
                bundle.putInt("MaxValue", 999);
                bundle.putBoolean("usingOKButton", true);
                _tenkeyDialogFragment.setArguments(bundle);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // A leftover fragment tagged dialog is removed in the same transaction that adds
                // the new dialog to the back stack and shows it.
                Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                // Create and show the dialog.
                _tenkeyDialogFragment.show(ft, "dialog");
            });
            Button buttonAdultW = findViewById(R.id.buttonAdultW);
            // Same as the adult-male button, but tagged AdultW and titled from tvAdultW.
            buttonAdultW.setOnClickListener( v-> {
                Bf.writeLog(APP_TAG, "buttonAdultW button press."); //呼び出し履歴の残す
                TextView tvAdultW=findViewById(R.id.tvAdultW);
                if (_tenkeyDialogFragment != null) {
                    if (_tenkeyDialogFragment.isVisible()) {
                        _tenkeyDialogFragment.dismiss();
                    }
                    _tenkeyDialogFragment = null;
                }
                _tenkeyDialogFragment = new TenkeyDialogFragment();
                _tenkeyDialogFragment.setListener(mTenkeyListener);
                Bundle bundle = new Bundle();
                bundle.putString("tag", "AdultW");
                bundle.putString("title", tvAdultW.getText()+"を入力して下さい");
                bundle.putInt("firstValue", 0);
                bundle.putString("firstValuex", "");
                bundle.putInt("unit", 3);
                bundle.putInt("MaxValue", 999);
                bundle.putBoolean("usingOKButton", true);
                _tenkeyDialogFragment.setArguments(bundle);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                // Create and show the dialog.
                _tenkeyDialogFragment.show(ft, "dialog");
            });
            Button buttonChildM = findViewById(R.id.buttonChildM);
            // Same as the adult-male button, but tagged ChildM and titled from tvChildM.
            buttonChildM.setOnClickListener( v-> {
                Bf.writeLog(APP_TAG, "buttonChildM button press."); //呼び出し履歴の残す
                TextView tvChildM=findViewById(R.id.tvChildM);
                if (_tenkeyDialogFragment != null) {
                    if (_tenkeyDialogFragment.isVisible()) {
                        _tenkeyDialogFragment.dismiss();
                    }
                    _tenkeyDialogFragment = null;
                }
                _tenkeyDialogFragment = new TenkeyDialogFragment();
                _tenkeyDialogFragment.setListener(mTenkeyListener);
                Bundle bundle = new Bundle();
                bundle.putString("tag", "ChildM");
                bundle.putString("title", tvChildM.getText()+"を入力して下さい");
                bundle.putInt("firstValue", 0);
                bundle.putString("firstValuex", "");
                bundle.putInt("unit", 3);
                bundle.putInt("MaxValue", 999);
                bundle.putBoolean("usingOKButton", true);
                _tenkeyDialogFragment.setArguments(bundle);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                // Create and show the dialog.
                _tenkeyDialogFragment.show(ft, "dialog");
            });
            Button buttonChildW = findViewById(R.id.buttonChildW);
            // Same as the adult-male button, but tagged ChildW and titled from tvChildW.
            buttonChildW.setOnClickListener( v-> {
                Bf.writeLog(APP_TAG, "buttonChildW button press."); //呼び出し履歴の残す
                TextView tvChildW=findViewById(R.id.tvChildW);
                if (_tenkeyDialogFragment != null) {
                    if (_tenkeyDialogFragment.isVisible()) {
                        _tenkeyDialogFragment.dismiss();
                    }
                    _tenkeyDialogFragment = null;
                }
                _tenkeyDialogFragment = new TenkeyDialogFragment();
                _tenkeyDialogFragment.setListener(mTenkeyListener);
                Bundle bundle = new Bundle();
                bundle.putString("tag", "ChildW");
                bundle.putString("title", tvChildW.getText()+"を入力して下さい");
                bundle.putInt("firstValue", 0);
                bundle.putString("firstValuex", "");
                bundle.putInt("unit", 3);
                bundle.putInt("MaxValue", 999);
                bundle.putBoolean("usingOKButton", true);
                _tenkeyDialogFragment.setArguments(bundle);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                // Create and show the dialog.
                _tenkeyDialogFragment.show(ft, "dialog");
            });
            //------------------------------------------------------------------------------------------
            //時間指定選択ボタン
            //------------------------------------------------------------------------------------------
            Spinner spLimit=findViewById(R.id.buttonLimit);            //時間ボタンの表示
            spLimit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    // The selected item is read back from the spinner, and its Code is the limit
                    // value compared with the header.
                    Spinner spLimit=(Spinner) adapterView;
                    CommonItem  commonItem=(CommonItem)spLimit.getSelectedItem();
                    // When the selected code equals the current LimitCount, nothing changes. The
                    // limit label is cleared only when no limit is set.
                    if(_iHead.LimitCount!=commonItem.Code){
                        _input=true;
                        _iHead.LimitCount=commonItem.Code;
                        // A changed limit recomputes the date and time at the moment of selection,
                        // so picking the same code again later does not refresh the displayed
                        // time.
                        Calendar calendar=Bf.addMinute(commonItem.Code);
                        _iHead.LimitDate=Bf.getDate(calendar);
                        _iHead.LimitTime=Bf.getTime(calendar);
                        String  LimitTime;
                        TextView tvLimitTime=findViewById(R.id.tvLimitTime);
                        LimitTime=Bf.editDate(12,_iHead.LimitDate)+" "+ Bf.editTime(12,_iHead.LimitTime);
                        tvLimitTime.setText(LimitTime);
                    } else if(_iHead.LimitCount==0){
                        TextView tvLimitTime=findViewById(R.id.tvLimitTime);
                        tvLimitTime.setText("");
                    }
                    // Every selection, whether it changed anything or not, re-evaluates inputCheck
                    // and updates both Next and Allocate.
                    boolean enableButton=inputCheck();
                    Button buttonAllocate=findViewById(R.id.buttonAllocate);
                    buttonAllocate.setEnabled(enableButton);
                    Button buttonNext=findViewById(R.id.buttonNext);
                    buttonNext.setEnabled(enableButton);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            //------------------------------------------------------------------------------------------
            //年齢選択ボタン
            //------------------------------------------------------------------------------------------
            Spinner spAge=findViewById(R.id.buttonAge);            //年齢層ボタンの表示
            spAge.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    Spinner spAge=(Spinner) adapterView;
                    CommonItem  commonItem=(CommonItem)spAge.getSelectedItem();
                    // Comparing before assigning means that a callback reporting the code already
                    // in the header leaves _input unchanged.
                    if(_iHead.Age!=commonItem.Code){
                        _input=true;
                        _iHead.Age=commonItem.Code;
                    }
                    boolean enableButton=inputCheck();
                    Button buttonAllocate=findViewById(R.id.buttonAllocate);
                    buttonAllocate.setEnabled(enableButton);
                    Button buttonNext=findViewById(R.id.buttonNext);
                    buttonNext.setEnabled(enableButton);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            //------------------------------------------------------------------------------------------
            //客層選択ボタン
            //------------------------------------------------------------------------------------------
            Spinner spClient=findViewById(R.id.buttonClient);            //客層ボタンの表示
            spClient.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    Spinner spClient=(Spinner) adapterView;
                    CommonItem  commonItem=(CommonItem)spClient.getSelectedItem();
                    // Same compare-then-assign as age, for the client code.
                    if(_iHead.Client!=commonItem.Code){
                        _input=true;
                        _iHead.Client=commonItem.Code;
                    }
                    boolean enableButton=inputCheck();
                    Button buttonAllocate=findViewById(R.id.buttonAllocate);
                    buttonAllocate.setEnabled(enableButton);
                    Button buttonNext=findViewById(R.id.buttonNext);
                    buttonNext.setEnabled(enableButton);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            //------------------------------------------------------------------------------------------
            //天候選択ボタン
            //------------------------------------------------------------------------------------------
            Spinner spWeather=findViewById(R.id.buttonWeather);            //天候ボタンの表示
            spWeather.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    Spinner spWeather=(Spinner) adapterView;
                    CommonItem  commonItem=(CommonItem)spWeather.getSelectedItem();
                    // Same compare-then-assign as age, for the weather code.
                    if(_iHead.Weather!=commonItem.Code){
                        _input=true;
                        _iHead.Weather=commonItem.Code;
                    }
                    boolean enableButton=inputCheck();
                    Button buttonAllocate=findViewById(R.id.buttonAllocate);
                    buttonAllocate.setEnabled(enableButton);
                    Button buttonNext=findViewById(R.id.buttonNext);
                    buttonNext.setEnabled(enableButton);
                 }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            //------------------------------------------------------------------------------------------
            //気温選択ボタン
            //------------------------------------------------------------------------------------------
            Spinner spTemp=findViewById(R.id.buttonTemp);            //気温ボタンの表示
            spTemp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    Spinner spTemp=(Spinner)adapterView;
                    CommonItem  commonItem=(CommonItem)spTemp.getSelectedItem();
                    // Same compare-then-assign as age, for the temperature code.
                    if(_iHead.Temp!=commonItem.Code){
                        _input=true;
                        _iHead.Temp=commonItem.Code;
                    }
                    boolean enableButton=inputCheck();
                    Button buttonAllocate=findViewById(R.id.buttonAllocate);
                    buttonAllocate.setEnabled(enableButton);
                    Button buttonNext=findViewById(R.id.buttonNext);
                    buttonNext.setEnabled(enableButton);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            //------------------------------------------------------------------------------------------
            //追加入力ボタン
            //------------------------------------------------------------------------------------------
            Button buttonAdd=findViewById(R.id.buttonAdd);
            buttonAdd.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG,"buttonAdd.setOnClickListener");
                // Disables itself for 1000 ms to absorb repeated taps; the handler posts the
                // re-enable on the main thread.
                buttonAdd.setEnabled(false);
                Handler handler=new Handler();
                handler.postDelayed(new Runnable(){
                    public void run(){
                        buttonAdd.setEnabled(true);
                    }
                },1000);
                Bf.writeLog(APP_TAG,"buttonUpdate.setOnClickListener");
                // Mode 1 makes a successful save switch to order mode 2 and open the menu instead
                // of the table list.
                updateData(1);          ///MODE=1の場合は更新後メニューへ進む
            });
            //------------------------------------------------------------------------------------------
            //次へボタン
            //------------------------------------------------------------------------------------------
            Button buttonNext=findViewById(R.id.buttonNext);
            // Next does not contact the host. It finalizes the header, publishes it as
            // Global.G_IHead, opens MenuActivity with Mode 0 and finishes this screen.
            buttonNext.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG,"buttonNext.setOnClickListener");
                _iHead.ComingUser=Global.G_UserId;
                _iHead.TimeKbn=_timeKbn;
                // The name is copied only in the modes where the name row is visible.
                if(Global.G_OrderMode==1||Global.G_OrderMode==9||Global.G_OrderMode==10||Global.G_OrderMode==11) {
                    EditText editCustName = findViewById(R.id.editCustName);
                    _iHead.CustName = editCustName.getText().toString();
                }
                //時間区分名を生成する
                Global.G_TimeKbn=_timeKbn;
                ///時間区分名を取得
                DBTable.IShopcode iShopcode=(new DBTable()).new IShopcode();
                iShopcode.get(Global.Company,Global.Shop,154,Global.G_TimeKbn);
                Global.G_TimeName=iShopcode.Name;
                // Global.G_IHead now refers to the same object as _iHead, so any later change
                // through either reference is shared.
                Global.G_IHead=_iHead;
                Global.G_IHead.Company=Global.Company;
                Global.G_IHead.Shop=Global.Shop;
                Global.G_IHead.TimeKbn=_timeKbn;
                Global.G_IHead.ComingUser=Global.G_UserId;
                //オーダーメニューのコール
                Intent intentMenu = new Intent(this,MenuActivity.class);
                intentMenu.putExtra("Mode",0);
                startActivity(intentMenu);
                finish();
            });
            //------------------------------------------------------------------------------------------
            //人数変更ボタン
            //------------------------------------------------------------------------------------------
            Button buttonUpdate=findViewById(R.id.buttonUpdate);
            // Disables itself for 1000 ms, copies the user, time division and name into the
            // header, then saves through updateData with mode 0, which returns to the table list
            // on success.
            buttonUpdate.setOnClickListener(v -> {
                buttonUpdate.setEnabled(false);
                _iHead.ComingUser=Global.G_UserId;
                _iHead.TimeKbn=_timeKbn;
                if(Global.G_OrderMode==1||Global.G_OrderMode==9||Global.G_OrderMode==10||Global.G_OrderMode==11) {
                    EditText editCustName = findViewById(R.id.editCustName);
                    _iHead.CustName = editCustName.getText().toString();
                }
                Handler handler=new Handler();
                handler.postDelayed(new Runnable(){
                    public void run(){
                        buttonUpdate.setEnabled(true);
                    }
                },1000);
                Bf.writeLog(APP_TAG,"buttonUpdate.setOnClickListener");
                updateData(0);
            });
            //------------------------------------------------------------------------------------------
            //席確保ボタン
            //------------------------------------------------------------------------------------------
            Button buttonAllocate=findViewById(R.id.buttonAllocate);
            // Uses the same save path as Update, with mode 0. A successful reply opens the table
            // list with the seat-allocated message in modes 1, 9 and 10.
            buttonAllocate.setOnClickListener(v -> {
                buttonAllocate.setEnabled(false);
                _iHead.ComingUser=Global.G_UserId;
                _iHead.TimeKbn=_timeKbn;
                if(Global.G_OrderMode==1||Global.G_OrderMode==9||Global.G_OrderMode==10||Global.G_OrderMode==11) {
                    EditText editCustName = findViewById(R.id.editCustName);
                    _iHead.CustName = editCustName.getText().toString();
                }
                Handler handler=new Handler();
                handler.postDelayed(new Runnable(){
                    public void run(){
                        buttonAllocate.setEnabled(true);
                    }
                },1000);
                Bf.writeLog(APP_TAG,"buttonAllocate.setOnClickListener");
                updateData(0);
            });
        } catch (Exception ex){
            Bf.writeLog(APP_TAG,"buttonExecuting Error",ex);
        }
    }
    //------------------------------------------------------------------------------------------
    //伝票更新
    //------------------------------------------------------------------------------------------
    private void updateData(int mode){
        // Prepares shared state for a save. It clears G_IDetail and G_IGoods, copies the user,
        // time division and customer name into _iHead, looks up G_TimeName, points Global.G_IHead
        // at _iHead, then shows the progress bar and starts requestOrderEntry. mode is passed
        // through unchanged.
        try {
            Bf.writeLog(APP_TAG, "updateData");
            DBTable dbTable = new DBTable();
            // The fresh header assigned here is replaced by _iHead a few steps later, so
            // requestOrderEntry reads the edited values.
            Global.G_IHead = dbTable.new IHead();
            Global.G_IDetail.clear();
            Global.G_IGoods.clear();
            _iHead.ComingUser=Global.G_UserId;
            _iHead.TimeKbn=_timeKbn;
            if(Global.G_OrderMode==1||Global.G_OrderMode==9||Global.G_OrderMode==10||Global.G_OrderMode==11) {
                EditText editCustName = findViewById(R.id.editCustName);
                _iHead.CustName = editCustName.getText().toString();
            }
            Global.G_TimeKbn = _timeKbn;
            ///時間区分名を取得
            DBTable.IShopcode iShopcode = (new DBTable()).new IShopcode();
            iShopcode.get(Global.Company, Global.Shop, 154, Global.G_TimeKbn);
            Global.G_TimeName = iShopcode.Name;
            Global.G_IHead = _iHead;
            Global.G_IHead.Company = Global.Company;
            Global.G_IHead.Shop = Global.Shop;
            Global.G_IHead.TimeKbn = _timeKbn;
            Global.G_IHead.ComingUser = Global.G_UserId;
            Global.G_IDetail.clear();
            {///プログレスバーのＯＮ
                // The progress bar is hidden again by the reply handler, by requestFail, or when
                // the HTTP client cannot be initialized.
                ProgressBar progressBar = findViewById(R.id.progressbar);
                progressBar.setVisibility(ProgressBar.VISIBLE);
            }
            requestOrderEntry(mode);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "updateData Error", ex);
        }
    }
    //------------------------------------------------------------------------------------------
    //入力チェック
    //------------------------------------------------------------------------------------------
    private boolean inputCheck(){
        // Returns true when the header can be saved, and leaves the reason for the first failure
        // in tvMessage. Checks run in a fixed order: total guests first, then age, client, weather
        // and temperature when each is required, so only the first missing item is reported. For
        // example, counts of 2, 0, 0 and 0 with age required and Age 0 return false with the age
        // message.
        try {
            TextView tvMessage = findViewById(R.id.tvMessage);
            tvMessage.setText("");
            int guestCount = 0;
            guestCount += _iHead.ComingAdultM;
            guestCount += _iHead.ComingAdultW;
            guestCount += _iHead.ComingChildM;
            guestCount += _iHead.ComingChildW;
            // Counts from hidden guest rows are still included in this total.
            if (guestCount == 0) {
                tvMessage.setText("人数は入力必須です");
                return false;
            }
            if (_inputAge == 1) {
                if (_iHead.Age == 0) {
                    tvMessage.setText("年齢層は入力必須です");
                    return false;
                }
            }
            if (_inputClient == 1) {
                if (_iHead.Client == 0) {
                    tvMessage.setText("客層は入力必須です");
                    return false;
                }
            }
            if (_inputWeather == 1) {
                if (_iHead.Weather == 0) {
                    tvMessage.setText("天候は入力必須です");
                    return false;
                }
            }
            if (_inputTemp == 1) {
                if (_iHead.Temp == 0) {
                    tvMessage.setText("気温は入力必須です");
                    return false;
                }
            }
            return true;
        } catch (Exception ex) {
            // On an exception, the check returns whatever Bf.writeLog returns.
            return Bf.writeLog(APP_TAG, "inputCheck Error", ex);
        }
    }
    //------------------------------------------------------------------------------------------
    //リクエスト パラメータの作成
    //------------------------------------------------------------------------------------------
    private void requestOrderEntry(final int mode){
        // Builds an OrderEntry request from Global.G_IHead, not from _iHead, and posts it to the
        // host asynchronously. updateData must therefore run first, and the reply is handled on
        // the UI thread.
        try {
            Bf.writeLog(APP_TAG,"requestOrderEntry.Table="+Global.G_TableNo+".mode="+mode);
            new ApiFormat();
            ApiFormat.OrderEntryRequest req = new ApiFormat.OrderEntryRequest();
            // The request mode is 2 by default, 1 when the header has no order number yet, and 11
            // whenever the order mode is 11, since that check runs last. For example, OrderNo 0 in
            // order mode 11 sends 11.
            req.Mode=2;
            req.OrderNo=Global.G_IHead.OrderNo;
            req.TableNo=Global.G_TableNo;
            req.Floor=Global.G_Floor;
            req.User=Global.G_UserId;
            if (Global.G_IHead.OrderNo==0) {
                req.Mode=1;
            }
            if(Global.G_OrderMode==11) {
                req.Mode=11;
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
            // Filler1 carries the header's Minor value.
            req.Filler1 = Global.G_IHead.Minor;
            // RetailCount is the size of the request's Retail list; nothing is added to that list
            // here.
            req.RetailCount = req.Retail.size();
            String reqText   = req.toText();
            // Plain HTTP to the stored host address on port 1129, with the entry point named in
            // the id query parameter.
            String urlFull  ="http://"+ _global.getHostIPAddress() + ":1129/X?id=OrderEntry";
            Bf.writeLog(APP_TAG,"url="+urlFull+".request="+reqText);
            // When the shared client cannot be initialized, no request is sent: an offline
            // snackbar shows and the progress bar is hidden.
            if(!_global.okHttpClientInitialize()){
                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                findViewById(R.id.progressbar).setVisibility(ProgressBar.INVISIBLE);
                return ;
            }
            // The body is the request's text form, sent as UTF-8 plain text.
            RequestBody body = RequestBody.create(reqText, MediaType.get("text/plain; charset=utf-8"));
            Request request = new Request.Builder().url(urlFull).post(body).build();
            // enqueue runs the call off the main thread, and both callbacks run on an OkHttp
            // thread, so all view work is posted through runOnUiThread.
            _global.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure goes to requestFail, which marks the connection offline.
                    requestFail("requestOrderEntry onFailure");
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException{
                    // The body is read on the callback thread before the switch to the UI thread.
                    final String res = response.body().string();
                    runOnUiThread(new Runnable(){
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void run(){
                            //正常な値が返ってきているかを確認する
                            Global.OnlineStatus=Global.ONLINESTATUS.ONLINE;
                            displayStatus();
                            ApiFormat   apiFormat=new ApiFormat();
                            ApiFormat.OrderEntryResponse response= apiFormat.new OrderEntryResponse();
                            response.toFields(res);
                            Bf.writeLog(APP_TAG,"requestOrderEntry.response status="+response.Status+".message="+response.Message);
                            // Status 0 means success. Any other status shows the server message in
                            // an error snackbar and keeps this screen open for another try.
                            if (response.Status == 0) {
                                //正常に保存完了
                                {
                                    String    message="";
                                    // The success message depends on the order mode; for modes
                                    // outside 1, 9, 10 and 11 it stays empty.
                                    if(Global.G_OrderMode==1||Global.G_OrderMode==9||Global.G_OrderMode==10) {
                                        message = "席確保は正常に行われました";
                                    }
                                    if(Global.G_OrderMode==11) {
                                        message="入力した内容は正常に保存されました";
                                    }
                                    // Mode 1 (from Add) switches the order mode to 2 and opens the
                                    // menu. Mode 0 returns to the table list with CLEAR_TOP and
                                    // the message.
                                    if (mode ==1) {
                                        Global.G_OrderMode=2;
                                        //オーダーメニューのコール
                                        Intent intentMenu = new Intent(getApplicationContext(), MenuActivity.class);
                                        intentMenu.putExtra("Mode", 0);
                                        startActivity(intentMenu);
                                        finish();
                                        // The return skips the progress bar step below while the
                                        // activity is finishing.
                                        return;
                                    } else {
                                        Intent tableActivity = new Intent(getApplicationContext(), TableActivity.class);
                                        tableActivity.putExtra("Message", message);
                                        tableActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(tableActivity);
                                        finish();
                                    }
                                }
                            } else {
                                // The failure path falls through to hide the progress bar, and the
                                // header keeps its edits for a retry.
                                Bf.snackbar(findViewById(R.id.coordinatorLayout),"E",response.Message);
                            }
                            {
                                ProgressBar progressBar = findViewById(R.id.progressbar);
                                progressBar.setVisibility(ProgressBar.INVISIBLE);
                            }
                        }
                    });
                }
            });
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"requestOrderEntry Error",ex);
        }
    }
    //------------------------------------------------------------------------------------------
    // Fail return
    // request failed for code, message
    //------------------------------------------------------------------------------------------
    private void requestFail(final String message){
        // Posts to the UI thread because it is called from the OkHttp failure callback. It hides
        // the progress bar, marks Global offline, refreshes the status icons and shows the offline
        // snackbar; the message argument is only logged.
        runOnUiThread(new Runnable(){
            @Override
            public void run(){
                Bf.writeLog(APP_TAG,"E","OnlineReceive.Online Failed.Message="+message);
               {
                    ProgressBar progressBar = findViewById(R.id.progressbar);
                    progressBar.setVisibility(ProgressBar.INVISIBLE);
                }
                Global.OnlineStatus=Global.ONLINESTATUS.OFFLINE;
                displayStatus();
                try {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                } catch (Exception ex){
                    Bf.writeLog(APP_TAG,"requestFail Error",ex);
                }
            }
        });
    }
    //------------------------------------------------------------------------------------------
    //ダイアログ メソッド
    //------------------------------------------------------------------------------------------
    @Override
    public void onDialogPositiveClick(DialogFragment dialog,Fragment RequestFragment){
        // Only the buttonBack dialog is handled. Its positive button closes this screen and
        // discards the unsaved header copy.
        Bf.writeLog(APP_TAG,"onDialogPositiveClick.tag="+dialog.getTag());
        try {
            if(dialog.getTag().equals("buttonBack")){
                finish();
                return;
            }
        } catch (Exception ex){
            Bf.writeLog(APP_TAG,"onDialogPositiveClick Error",ex);
        }
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog,Fragment RequestFragment){
        // Choosing to stay only logs, and both the screen and _input remain as they were.
        Bf.writeLog(APP_TAG,"onDialogNegativeClick.tag="+dialog.getTag());
    }

    @Override
    public void onDialogNeutralClick(DialogFragment dialog,Fragment RequestFragment){
        Bf.writeLog(APP_TAG,"onDialogNeutralClick.tag="+dialog.getTag());
    }
    //------------------------------------------------------------------------------------------
    //テンキーダイアログのコントロール
    //------------------------------------------------------------------------------------------
    private TenkeyDialogFragment.PopupTenkeyListener mTenkeyListener=new TenkeyDialogFragment.PopupTenkeyListener() {
        // Shared by all four ten-key dialogs. A result of 9 returns true with nothing changed.
        // Otherwise the tag picks the count, and a changed value updates the header, sets _input
        // and refreshes the button text. For example, tag ChildW with value 2 over a stored 0 sets
        // ComingChildW to 2 and shows it on buttonChildW.
        @Override
        public boolean onTenkeyResultEvent(String tag, int result, int value, String valueX, String[] message) {
            Bf.writeLog(APP_TAG,"onTenkeyResultEvent.result="+result+".value="+value);
            if(result==9){
                return true;
            }
            // The four tags are distinct, so at most one of these blocks runs for a given result.
            if(tag.equals("AdultM")) {   //大人男性の入力
                if(_iHead.ComingAdultM!=value) {
                    _iHead.ComingAdultM = value;
                    _input=true;
                    TextView    targetView = findViewById(R.id.buttonAdultM);
                    targetView.setText(Bf.editInt32(3, _iHead.ComingAdultM));
                }
            }
            if(tag.equals("AdultW")) {   //大人女性の入力
                if(_iHead.ComingAdultW!=value) {
                    _iHead.ComingAdultW = value;
                    _input=true;
                    TextView    targetView = findViewById(R.id.buttonAdultW);
                    targetView.setText(Bf.editInt32(3, _iHead.ComingAdultW));
                }
            }
            if(tag.equals("ChildM")) {   //小人男性の入力
                if(_iHead.ComingChildM!=value) {
                    _iHead.ComingChildM = value;
                    _input=true;
                    TextView    targetView = findViewById(R.id.buttonChildM);
                    targetView.setText(Bf.editInt32(3, _iHead.ComingChildM));
                }
            }
            if(tag.equals("ChildW")) {   //小人女性の入力
                if(_iHead.ComingChildW!=value) {
                    _iHead.ComingChildW = value;
                    _input=true;
                    TextView    targetView = findViewById(R.id.buttonChildW);
                    targetView.setText(Bf.editInt32(3, _iHead.ComingChildW));
                }
            }
            // Button states are re-evaluated after every result other than 9, even when no count
            // changed, and the listener returns true on every path.
            boolean enableButton=inputCheck();
            Button buttonAllocate=findViewById(R.id.buttonAllocate);
            buttonAllocate.setEnabled(enableButton);
            Button buttonNext=findViewById(R.id.buttonNext);
            buttonNext.setEnabled(enableButton);
            return true;
        }
    };
}
