/*
 * Runs the order-confirmation screen. It shows the pending order held in Global.G_Order as a grid,
 * lets staff change quantities, choices, open-price items, set or course items and pen memos, then
 * posts the order and any memo images to the host over HTTP. Each edit is written into
 * Global.G_Order first, and setupLayout then rebuilds the grid adapter from it, so G_Order is the
 * record and the adapter is a display copy. Child fragments and dialogs report back through the
 * listener interfaces this class implements, and _backButton_mode records whether the on-screen
 * back button leaves the screen or closes an open entry fragment. On the send path, checkOrder
 * gates requestOrderEntry, which may chain into one requestImageUpload per memo before returning
 * to TableActivity.
 */
package jp.aldanix.stafforder;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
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
 * The activity is its own listener for every child it opens. GoodsChoiceDialogFragment,
 * GoodsOpenFragment and GoodsSetMainFragment return results through onChoiceSelected,
 * onOpenKeySelected and onSetCourceSelected. WakeLockBroadcastReceiver calls onScreenOn and
 * onScreenOff. CommonDialog button clicks arrive in onDialogPositiveClick and its siblings, which
 * forward confirmations to the fragment that asked for the dialog.
 */
public class ConfirmActivity extends AppCompatActivity
        implements AdapterView.OnItemClickListener, GoodsChoiceDialogFragment.ChoiceSelectedListener,
        GoodsOpenFragment.OpenkeyListener,
        GoodsSetMainFragment.SetCourceSelectedListener,
        WakeLockListener,
        CommonDialog.NoticeDialogListener
{
    private static final String APP_TAG = "ConfirmActivity";

    /**
     * The application object cast to Global; it supplies the host address, the persisted data
     * store values and the shared OkHttp client used by all three request methods.
     */
    private Global _global = null;
    private Context _context = null;

    private GoodsAdapter _adapter = null;

    /**
     * Row index and tag of the item whose quantity keypad is open. onGoodsTenkeyRequest sets both
     * before showing the keypad, and mTenkeyListener reads them back when the keypad returns a
     * value, because the keypad callback itself carries neither.
     */
    private int _tenkey_goodsPosition = 0;
    private String _tenkey_goodsTag = "";

    /**
     * 0 means buttonBack returns to MenuActivity; 1 means an entry fragment is open in the
     * container and buttonBack asks it to close instead. onGoodsSelect sets 1 when it opens the
     * set/course or open-key fragment, and the result callbacks set it back to 0.
     */
    private int _backButton_mode = 0;

    /**
     * Created once in onResume, guarded by the null check there, and unregistered in onDestroy; it
     * delivers screen on and off events to onScreenOn and onScreenOff.
     */
    private WakeLockBroadcastReceiver wakeLockBroadcastReceiver;

    /**
     * Upper limit on ￥-discount items (group 8, Discount 2) per order, read from the data store in
     * onCreate. 0 turns the check off in checkOrder; 998 caps at the total guest count and 999 at
     * the adult count; any other value is the cap itself.
     */
    private int _ticketCount = 0;
    /**
     * Upper limit on %-discount items (group 8, Discount 1); 0 turns the check off, otherwise
     * checkOrder compares the combined history and current count against this value directly.
     */
    private int _ticketCountP = 0;

    /**
     * Countdown of memo images still waiting for a successful upload after the order itself was
     * accepted; when it reaches 0 the screen moves to TableActivity.
     */
    private int _imageUploadRemain = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);

        _context = this;
        _global = (Global)this.getApplication();

        _global = (Global)this.getApplication();
        /* GlobalのDBHelperがnullならば生成 ****/
        if(Global.dbHelper==null){
            // The helper is kept in the static Global.dbHelper, so it is created here only when no
            // earlier screen has already done so; it is built from the application context rather
            // than this activity.
            Bf.writeLog(APP_TAG, "Global.dbHelper==null");
            Global.dbHelper = new DBHelper(getApplicationContext());
        }

        Bf.writeLog(APP_TAG, "Started");

        // WindowInsetsController exists only from API 30, so older devices skip this block and
        // rely on the legacy system UI flags applied in onResume when Global.G_NavigationBar is 1.
        if (Build.VERSION.SDK_INT >= 30) {
            /* スワイプで上からメニューバーを表示 */
            getWindow().getDecorView().getWindowInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            /* ナビゲーションバーの消去 */
            getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
        }


        // The action bar can be absent depending on the theme, hence the null check; when present
        // it is configured and then hidden, so the layout's own buttons provide navigation.
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);       // タイトル非表示
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().hide();
        }

        // The grid shows one GoodsAdapter row per visible order line using the grid_confirm
        // layout; emptyTextView is shown automatically whenever the adapter holds no rows, and
        // clicks go to onItemClick.
        GridView gridview = (GridView) findViewById(R.id.gridview);
        _adapter = new GoodsAdapter(this, R.layout.grid_confirm,"grid_confirm",0);
        TextView emptyTextView = findViewById(R.id.emptyTextView);
        gridview.setEmptyView(emptyTextView);
        gridview.setAdapter(_adapter);
        gridview.setOnItemClickListener(this);

        /*　画面方向変更対応　*/
        Global.Orientation = getResources().getConfiguration().orientation;

        /* ダークモードの判定 */
        if(Global.G_ThemaChange==0) {
            /* Global ダークモード */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Dark mode is read only when Global.G_ThemaChange is 0 and the device is on API R
                // or later; in every other case Global.DarkMode keeps whatever value it already
                // had.
                boolean currentNightMode = getTheme().getResources().getConfiguration().isNightModeActive();
                if (currentNightMode) {
                    Bf.writeLog(APP_TAG, "DarkMode=true");
                    Global.DarkMode = true;
                } else {
                    Bf.writeLog(APP_TAG, "DarkMode=false");
                    Global.DarkMode = false;
                }

            }
        }

        // Both discount caps are read once per activity creation with 0 as the fallback value, so
        // a store without these keys leaves both checks in checkOrder switched off.
        _ticketCount = _global.getDataStore("TicketCount",0);
        _ticketCountP = _global.getDataStore("TicketCountP",0);

        // setupLayout fills the views from the current global order state before buttonExecuting
        // attaches the click handlers, so the send button's enabled state is already correct when
        // its listener is set.
        setupLayout();

        buttonExecuting(savedInstanceState);
    }

    /**
     * Marks this screen as the top activity, optionally keeps the display awake and, on
     * normal-size screens, locks portrait orientation; any exception is logged and the screen
     * continues.
     */
    public void onStart(){
        Bf.writeLog(APP_TAG, "onStart()");
        super.onStart();

        try {
            _global = (Global) this.getApplication();
            // onScreenOn compares Global.G_TopActivity against this exact string, so the two
            // literals must stay identical for the screen-off return logic to act on this screen.
            Global.G_TopActivity = "ConfirmActivity";

            /*　画面スリープ対策　*/
            if (Global.G_OrderScreenOn == 1) {
                // Keeps the display on while this screen is in front when the G_OrderScreenOn
                // setting is 1; onDestroy clears the same flag under the same condition.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            if (Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                /* 画面の向きを縦に固定する */
                Bf.writeLog(APP_TAG, "画面の向き：縦に固定");
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }catch(Exception ex){
            Bf.writeLog(APP_TAG,"onStart Error",ex);
        }
    }

    public void onRestart(){
        Bf.writeLog(APP_TAG,"onRestart()");
        super.onRestart();
    }

    /**
     * The receiver is registered twice with two filters so that one instance receives both
     * ACTION_SCREEN_ON and ACTION_SCREEN_OFF; the null check keeps later resumes from registering
     * it again.
     */
    protected void onResume(){
        Bf.writeLog(APP_TAG,"onResume()");
        if(wakeLockBroadcastReceiver == null) {
            wakeLockBroadcastReceiver = new WakeLockBroadcastReceiver(this, this);
            registerReceiver(wakeLockBroadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
            registerReceiver(wakeLockBroadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }

        // Hiding is reapplied on every resume so the navigation bar is hidden again when the user
        // comes back to this screen. Above API 30 the insets controller is used; on API 30 and
        // below the legacy flags are set instead.
        if(Global.G_NavigationBar == 1){
            /*　ナビゲーションバーを隠す　*/
            if(Build.VERSION.SDK_INT > 30) {
                //swipe systemUI
                getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
                getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
            else {
                // SYSTEM_UI_FLAG_IMMERSIVE keeps the navigation bar hidden while the user touches
                // the screen; it reappears only after a swipe from the edge.
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
                this.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            }
        }

        super.onResume();
    }

    public void onPause(){
        Bf.writeLog(APP_TAG,"onPause()");
        super.onPause();
    }

    public void onStop(){
        Bf.writeLog(APP_TAG,"onStop()");
        super.onStop();
    }

    /**
     * Releases what this screen set up: dismisses the keypad dialog and paint popup if visible and
     * clears their static fields, unregisters the screen receiver, and drops the keep-screen-on
     * flag. Any exception is logged so teardown never stops the destroy.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        try {

            Bf.writeLog(APP_TAG, "onDestroy");

            // _tenkeyDialogFragment and mPopupPaint are static, so they are shared with any other
            // instance of this activity; clearing them here stops a later instance from finding
            // this screen's dialog.
            if (_tenkeyDialogFragment != null) {
                if (_tenkeyDialogFragment.isVisible()) {
                    Bf.writeLog(APP_TAG, "TenkeyDialogFragment dismiss");
                    _tenkeyDialogFragment.dismiss();
                }
                _tenkeyDialogFragment = null;
            }

            if (mPopupPaint != null) {
                if (mPopupPaint.isShowing()) {
                    Bf.writeLog(APP_TAG, "PopupPaint dismiss");
                    mPopupPaint.dismiss();
                }
                mPopupPaint = null;
            }

            // One unregisterReceiver call removes the receiver for both filters registered in
            // onResume.
            if (wakeLockBroadcastReceiver != null) {
                unregisterReceiver(wakeLockBroadcastReceiver);
            }

            if (Global.G_OrderScreenOn == 1) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            Bf.writeLog(APP_TAG, "onDestroy Ended");
        }catch(Exception ex){
            Bf.writeLog(APP_TAG,"onDestroy Error",ex);
        }
    }

    /**
     * Views report a size of 0 until they have been laid out, so the root layout's width and
     * height are captured here instead of in onCreate and published in Global.LayoutWidth and
     * Global.LayoutHeight together with the current orientation.
     */
    public void onWindowFocusChanged (boolean hasFocus){


        super.onWindowFocusChanged(hasFocus);
        try {

            Bf.writeLog(APP_TAG, "onWindowFocusChanged");
            ConstraintLayout layout = findViewById(R.id.activity_confirm);
            Global.LayoutWidth = layout.getWidth();
            Global.LayoutHeight = layout.getHeight();
            Global.Orientation  = getResources().getConfiguration().orientation;
            Bf.writeLog(APP_TAG, "onWindowFocusChanged.Layout Width=" + Global.LayoutWidth + ".Height=" + Global.LayoutHeight);

        }catch(Exception ex){
            Bf.writeLog(APP_TAG,"onWindowFocusChanged Error",ex);
        }
    }

    /**
     * Records the new orientation and closes the choice dialog if it is showing; the dialog is not
     * reopened, so the user has to tap the item again after rotating.
     */
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        try{
            Bf.writeLog(APP_TAG,"onConfigurationChanged");
            Global.Orientation  = newConfig.orientation;

            if(_GoodsChoiceDialogFragment!=null){
                if(_GoodsChoiceDialogFragment.isVisible()){
                    _GoodsChoiceDialogFragment.dismiss();
                }
            }

        }catch(Exception ex){
            Bf.writeLog(APP_TAG,"onConfigurationChanged Error",ex);
        }
    }


    /**
     * super is not called, so the system back key only writes a log line; leaving this screen goes
     * through buttonBack or through navigation started by the code.
     */
    @Override public void onBackPressed(){
        Bf.writeLog(APP_TAG,"onBackPressed");
    }

    /**
     * Decides where to go after the display turns back on. Example: with ignore time 5, log-off
     * time 600 and elapsed 120, the second test passes; if the login date is today and the system
     * time value is above 90000 the user goes to TableActivity with the cancel message, otherwise
     * to MainActivity. Elapsed 700 goes straight to MainActivity, and elapsed 3 stays on this
     * screen.
     */
    public void onScreenOn(long elapsTime) {
        Bf.writeLog(APP_TAG, "onScreenOn.elaps=" + elapsTime + ".topActivity=" + Global.G_TopActivity + ".Global.G_ScreenOffLogOffTime=" + Global.G_ScreenOffLogOffTime);
        // Acts only when onScreenOff set the flag and this screen was on top; the flag is cleared
        // before the time checks, so even a short blank that stays on this screen uses it up.
        if (Global.ScreenOff == true && Global.G_TopActivity.equals("ConfirmActivity")) {
            Bf.writeLog(APP_TAG, "onScreenOn.exit");
            Global.ScreenOff = false;
            // Off periods no longer than G_ScreenOffIgnoreTime are ignored entirely and the
            // pending order remains on screen.
            if(elapsTime>Global.G_ScreenOffIgnoreTime) {
                /* ログオフ時間内かつ当日なら、TableActivityに戻る */
                if (elapsTime <= Global.G_ScreenOffLogOffTime) {

                    if (Global.G_LoginDate == Bf.getSystemDate() && Bf.getSystemTime() > 90000) {
                        Bf.writeLog(APP_TAG, "onScreenOn.go to TableActivity");

                        Intent intent = new Intent(getApplicationContext(), TableActivity.class);
                        // The pending order is abandoned: this activity finishes without sending,
                        // and TableActivity receives the cancel_order text as its Message extra.
                        intent.putExtra("Message", getResources().getText(R.string.cancel_order));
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
                    // Beyond the log-off time the user must sign in again, so the stack is cleared
                    // back to MainActivity rather than TableActivity.
                    Bf.writeLog(APP_TAG, "onScreenOn.go to MainActivity(2)");

                    //再ログインなのでMainActivityに戻す。
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        }
        return;
    }

    /**
     * Sets the flag whichever screen is on top; the top-activity test in onScreenOn decides
     * whether this screen reacts when the display comes back.
     */
    public void onScreenOff() {
        Bf.writeLog(APP_TAG,"onScreenOff.topActivity="+Global.G_TopActivity);
        Global.ScreenOff = true;
    }

    /**
     * Redraws the whole screen from global state in a fixed order: status icons, shop message,
     * order and table label, then the grid rebuilt from Global.G_Order and finally the totals and
     * send button. Every order edit calls this afterwards to refresh the display.
     */
    private void setupLayout(){
        try {
            displayStatus();

            TextView tvMessage = findViewById(R.id.tvMessage);

            // Only statuses 302 and 304 set a message; for any other status tvMessage keeps its
            // existing text.
            if(Global.ShopStatus==302){
                tvMessage.setText("閉店中 ( 注文不可 )");
            }
            else if(Global.ShopStatus==304){
                tvMessage.setText("オーダーストップ中");
            }

            /* 注文番号および番号の表示 */
            TextView tvOrderNo = findViewById(R.id.tvOrderNo);
            // Bf.displayOrderTable formats the order and table number shown in the header.
            tvOrderNo.setText(Bf.displayOrderTable());

            displayOrderList();
            displayBottom();

        }catch(Exception ex){
            Bf.writeLog(APP_TAG,"SetupLayout Error",ex);
        }
    }

    /**
     * Attaches the click handlers for the back, Wi-Fi, order-stop and send buttons once, from
     * onCreate; savedInstanceState is passed through but not read here.
     */
    private void buttonExecuting(Bundle savedInstanceState)
    {
        try
        {
            /* 戻るボタン */
            final Button buttonBack = findViewById(R.id.buttonBack);
            // Mode 0 opens MenuActivity with Mode 0 and clears the activities above it. Mode 1
            // leaves the screen in place and asks the visible entry fragment in the container to
            // close.
            buttonBack.setOnClickListener(v -> {
                if(_backButton_mode==0){
                    Bf.writeLog(APP_TAG,"buttonBack Press.to MenuActivity");
                    Intent intent = new Intent(getApplicationContext(), MenuActivity.class);
                    intent.putExtra("Mode",0);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
                if(_backButton_mode==1){
                    Bf.writeLog(APP_TAG,"buttonBack Press.close screen");

                    /* もし、入力フォームが表示されていれば、中止依頼 */
                    FragmentContainerView onFrame = findViewById(R.id.container);
                    // The container is visible only while a set/course or open-key fragment is
                    // shown; the lookup uses the same tags passed to FragmentTransaction.add in
                    // onGoodsSelect.
                    if(onFrame.getVisibility()==View.VISIBLE) {

                        boolean find = false;
                        if(find==false) {
                            Fragment fragmentOpen = getSupportFragmentManager().findFragmentByTag("GoodsOpenFragment");
                            if (fragmentOpen != null && fragmentOpen instanceof GoodsOpenFragment) {
                                if (fragmentOpen.isVisible()) {
                                    // When G_Goods_CloseMessage is 0 the fragment receives
                                    // DialogResult with result 1 and the CloseCheck tag, the same
                                    // values onDialogPositiveClick passes for a confirmed
                                    // CloseCheck dialog; any other setting calls RequsetClose
                                    // directly.
                                    Bf.writeLog(APP_TAG, "GoodsOpenFragment Request Close...");

                                    //CloseCheckするようにという設定なら確認問い合わせを行う
                                    if(Global.G_Goods_CloseMessage==0) {
                                        ((GoodsOpenFragment) fragmentOpen).DialogResult(1, "", "CloseCheck");
                                    }
                                    else{
                                        ((GoodsOpenFragment) fragmentOpen).RequsetClose();
                                    }
                                    // Setting find stops the GoodsSetMainFragment lookup below, so
                                    // only one fragment is asked to close per tap.
                                    find = true;
                                }
                            }
                        }

                        if(find==false) {
                            Fragment fragmentSet = getSupportFragmentManager().findFragmentByTag("GoodsSetMainFragment");
                            if (fragmentSet != null && fragmentSet instanceof GoodsSetMainFragment) {
                                if (fragmentSet.isVisible()) {
                                    Bf.writeLog(APP_TAG, "GoodsSetMainFragment Request Close...");
                                    //CloseCheckするようにという設定なら確認問い合わせを行う
                                    if(Global.G_Goods_CloseMessage==0) {
                                        ((GoodsSetMainFragment) fragmentSet).DialogResult(1, "", "CloseCheck");
                                    }
                                    else{
                                        ((GoodsSetMainFragment) fragmentSet).RequsetClose();
                                    }
                                }
                            }
                        }

                    }
                }
            });

            /* Wi-Fiステータスボタン */
            {
                ImageButton buttonWifi = findViewById(R.id.button_wifi);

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
            }

            /* 注文ストップボタン */
            {
                ImageButton buttonOrderStop = findViewById(R.id.buttonOrderStop);
                // Explains why sending is blocked; only statuses 302 and 304 show a message, and
                // any other nonzero status that hides the Wi-Fi button gives no feedback here.
                buttonOrderStop.setOnClickListener(v -> {
                    if(Global.ShopStatus==302){
                        Bf.snackbar(findViewById(R.id.coordinatorLayout), "W","閉店中\n注文送信はできません");
                    }
                    if(Global.ShopStatus==304){
                        Bf.snackbar(findViewById(R.id.coordinatorLayout), "W","店舗オーダーストップ中\n注文送信はできません");
                    }
                });
            }

            /* 注文送信ボタン */
            final Button buttonSend = findViewById(R.id.buttonSend);
            // Sending starts only if checkOrder accepts the discount counts; checkOrder shows its
            // own error dialog, so a rejected send just returns.
            buttonSend.setOnClickListener(v -> {
                if(checkOrder()==false){
                    return;
                }

                /* 登録ボタンの２重処理対策 */
                buttonSend.setEnabled(false);

                /* プログレスバーを動かす */
                ProgressBar progressBar = findViewById(R.id.progressbar);
                // The progress bar is hidden again by the response handlers, by requestFail, or by
                // the exception paths of the request methods.
                progressBar.setVisibility(View.VISIBLE);

                /* ６秒後に登録ボタンを有効に戻す */
                new Handler().postDelayed(new Runnable() {
                    // Runs 6000 ms after the tap whether or not the server has answered;
                    // displayBottom, called from the response and failure paths, may change the
                    // enabled state before or after this.
                    public void run() {
                        buttonSend.setEnabled(true);
                    }
                }, 6000);

                Bf.writeLog(APP_TAG,"buttonSend.setOnClickListener");
                // requestOrderEntry returns once the request is queued; the outcome arrives later
                // on the UI thread through its callback.
                requestOrderEntry();

            });

        }catch(Exception ex){
            Bf.writeLog(APP_TAG,"buttonExecuting Error",ex);
        }
    }
    /**
     * Rebuilds the adapter from Global.G_Order. Each line with a nonzero count becomes a new
     * GoodsInfo with its fields copied over, and lines with Function 4 or 5 also carry their
     * nonzero child lines in ChildOrder.
     */
    private void displayOrderList(){
        try{
            Bf.writeLog(APP_TAG,"displayOrderList start");

            /* アダプタのオーダーリストを更新 */
            GridView gridView = findViewById(R.id.gridview);

            // Empties the adapter first, so calling this repeatedly never duplicates rows.
            if(_adapter.getCount()>0){
                _adapter.clear();
                _adapter.notifyDataSetChanged();
            }

            DBTable dbTable = new DBTable();

            int line = Global.G_Order.getCount();
            for(int i=0;i<line;i++){
                OrderList.OrderInfo work = Global.G_Order.getItem(i);

                /* 本数ＯＦＦは表示から省略する */
                if(work.Count==0){
                    // onGoodsSelect can leave a line in G_Order with Count 0; such lines are
                    // hidden here and also skipped when the order is sent.
                    continue;
                }
                Bf.writeLog(APP_TAG,i+".Goods="+work.Goods+".Count="+work.Count+".Name="+work.iGoods.GoodsName);

                GoodsInfo goods = new GoodsInfo();
                try
                {
                    // Parent rows take iGoods.clone(), while child rows below reuse cOrder.iGoods
                    // as is. If the clone fails the error is logged and the row is still added
                    // with whatever iGoods the new GoodsInfo holds.
                    goods.iGoods = work.iGoods.clone();
                } catch (CloneNotSupportedException e) {
                    Bf.writeLog(APP_TAG,"CloneNotSupportedException", e);
                }

                goods.Function = work.Function;
                goods.GoodsName = work.GoodsName;
                goods.Page = work.Page;
                goods.Group = work.Group;
                goods.Count = work.Count;
                goods.Zeinuki = work.Zeinuki;
                goods.Zeikomi = work.Zeikomi;
                goods.TotalZeinuki = work.TotalZeinuki;
                goods.TotalZeikomi = work.TotalZeikomi;
                goods.request1 = work.request1;
                goods.request1Name = work.request1Name;
                goods.request2 = work.request2;
                goods.request2Name = work.request2Name;
                goods.request3 = work.request3;
                goods.request3Name = work.request3Name;
                goods.request4 = work.request4;
                goods.request4Name = work.request4Name;
                goods.request5 = work.request5;
                goods.request5Name = work.request5Name;
                goods.request6 = work.request6;
                goods.request6Name = work.request6Name;
                goods.request7 = work.request7;
                goods.request7Name = work.request7Name;
                goods.request8 = work.request8;
                goods.request8Name = work.request8Name;
                goods.imageFile = work.imageFile;

                // Function 4 and 5 lines hold sub-items in ChildOrder; they are copied into the
                // adapter row's own ChildOrder so the grid cell can draw them, again skipping
                // children with Count 0.
                if (work.Function == 4 || work.Function == 5) {
                    goods.ChildOrder = new ArrayList<>();
                    Bf.writeLog(APP_TAG, i+".ChildOrder.size()=" + work.ChildOrder.size());

                    for (int j = 0; j < work.ChildOrder.size(); j++) {
                        OrderList.OrderInfo cOrder = work.ChildOrder.get(j);
                        /* 本数ＯＦＦは表示から省略する */
                        if (cOrder.Count == 0) {
                            continue;
                        }
                        GoodsInfo cgoods = new GoodsInfo();
                        cgoods.iGoods = cOrder.iGoods;
                        Bf.writeLog(APP_TAG, i+".Count=" + cOrder.Count + ".Name=" + cOrder.iGoods.GoodsName + ".Function=" + cOrder.Function + ".Page=" + cOrder.OrderNo3 + ".Group=" + cOrder.Group);
                        cgoods.Function = cOrder.Function;
                        cgoods.Page = cOrder.Page;
                        cgoods.Group = cOrder.Group;
                        cgoods.GoodsName = cOrder.GoodsName;
                        cgoods.Count = cOrder.Count;
                        cgoods.Zeinuki = cOrder.Zeinuki;
                        cgoods.Zeikomi = cOrder.Zeikomi;
                        cgoods.TotalZeinuki = cOrder.TotalZeinuki;
                        cgoods.TotalZeikomi = cOrder.TotalZeikomi;
                        cgoods.request1 = cOrder.request1;
                        cgoods.request1Name = cOrder.request1Name;
                        cgoods.request2 = cOrder.request2;
                        cgoods.request2Name = cOrder.request2Name;
                        cgoods.request3 = cOrder.request3;
                        cgoods.request3Name = cOrder.request3Name;
                        cgoods.request4 = cOrder.request4;
                        cgoods.request4Name = cOrder.request4Name;
                        cgoods.request5 = cOrder.request5;
                        cgoods.request5Name = cOrder.request5Name;
                        cgoods.request6 = cOrder.request6;
                        cgoods.request6Name = cOrder.request6Name;
                        cgoods.request7 = cOrder.request7;
                        cgoods.request7Name = cOrder.request7Name;
                        cgoods.request8 = cOrder.request8;
                        cgoods.request8Name = cOrder.request8Name;
                        cgoods.imageFile= cOrder.imageFile;

                        goods.ChildOrder.add(cgoods);
                    }
                }
                _adapter.add(goods);
            }
            // One notify after the loop redraws the grid once for the whole rebuild instead of
            // once per row.
            _adapter.notifyDataSetChanged();

            displayBottom();

        }catch(Exception ex){
            Bf.writeLog(APP_TAG,"displayOrderList Error",ex);
        }
    }

    /**
     * Shows either the order-stop button or the Wi-Fi button, never both: any nonzero ShopStatus
     * shows the stop button; status 0 shows the Wi-Fi button with an icon chosen from the online
     * state and host address.
     */
    private void displayStatus(){
        try {

            ImageButton buttonOrderStop = findViewById(R.id.buttonOrderStop);
            ImageButton buttonWifi = findViewById(R.id.button_wifi);

            /* 店舗ステータスがゼロ以外
            　 注文ストップボタンを表示 */
            if(Global.ShopStatus != 0){
                buttonOrderStop.setVisibility(View.VISIBLE);
                buttonWifi.setVisibility(View.INVISIBLE);

            /* 店舗ステータスがゼロ
               ＷｉＦｉステータスを表示する */
            }else{
                buttonOrderStop.setVisibility(View.INVISIBLE);
                buttonWifi.setVisibility(View.VISIBLE);

                if(Global.OnlineStatus==Global.ONLINESTATUS.ONLINE){
                    // When online, the plain Wi-Fi icon is set first and then replaced by the
                    // warning icon if the host address lacks "192", matching the W level used by
                    // the Wi-Fi button's snackbar.
                    buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_24,null));
                    if(!_global.getHostIPAddress().contains("192")){
                        buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_warning_24,null));
                    }
                }
                else{
                    buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_off_24,null));
                }
            }

        }catch(Exception ex){
            Bf.writeLog(APP_TAG,"displayStatus Error",ex);
        }
    }

    /**
     * Shows the line and item totals and decides whether sending is allowed: enabled only when the
     * counts add up to more than 0 and ShopStatus is 0.
     */
    private void displayBottom(){
        try{
            /* 合計数量 */
            int totalCount = 0;
            for(int i=0;i<Global.G_Order.getCount();i++){
                OrderList.OrderInfo work = Global.G_Order.getItem(i);

                totalCount = totalCount + work.Count;
            }

            Button buttonSend = findViewById(R.id.buttonSend);
            TextView tvCount = findViewById(R.id.tvCountC);

            if(totalCount>0){
                String work = "";
                // The first number is the number of lines in G_Order, including lines with Count
                // 0, and the second is the sum of their counts. Example: lines with counts 3, 1
                // and 0 give "3品目 4品".
                work = work + String.valueOf(Global.G_Order.getCount()) + "品目 ";
                work = work + String.valueOf(totalCount) + "品";
                tvCount.setText(work);
                tvCount.setVisibility(View.VISIBLE);

                buttonSend.setEnabled(true);
                buttonSend.setText("注文送信");
            }else{
                tvCount.setVisibility(View.INVISIBLE);

                buttonSend.setEnabled(false);
            }
            // A nonzero shop status disables sending even when items are present; this runs after
            // the count branch so it always has the final say.
            if(Global.ShopStatus != 0){
                buttonSend.setEnabled(false);
            }

        }catch(Exception ex){
            Bf.writeLog(APP_TAG,"DisplayBottom Error",ex);
        }
    }
    /**
     * Checks discount-ticket limits before sending. Discount lines already on the slip
     * (Global.G_IDetail) are added to those in the current list, and the totals are compared with
     * _ticketCount and _ticketCountP. It returns false and shows one dialog listing every breached
     * limit, marking the offending rows with Check_Count.
     */
    private boolean checkOrder(){
        try{

            boolean result = true;
            String resultMessage="";

            /* 来店人数（子供を含む） */
            int guestCount = 0;
            // Example: 1 adult man, 1 adult woman and 1 child gives guestCount 3 and guestAdult 2,
            // the two caps used when _ticketCount is 998 or 999.
            guestCount = guestCount + Global.G_IHead.ComingAdultM;
            guestCount = guestCount + Global.G_IHead.ComingAdultW;
            guestCount = guestCount + Global.G_IHead.ComingChildM;
            guestCount = guestCount + Global.G_IHead.ComingChildW;

            /* 大人の人数 */
            int guestAdult = 0;
            guestAdult = guestAdult + Global.G_IHead.ComingAdultM;
            guestAdult = guestAdult + Global.G_IHead.ComingAdultW;

            // percentCount and totalCount collect history plus current lines for the checks, while
            // hPercentCount and hTotalCount keep the history-only part used in the "already
            // registered" notes.
            int percentCount = 0; /* %割引個数 */
            int totalCount = 0; /* ￥割引個数 */

            int hPercentCount = 0; /* 伝票の％割引 */
            int hTotalCount = 0;  /* 伝票の￥割引 */
            /* 注文履歴から割引数を確認 */
            for(int i=0;i<Global.G_IDetail.size();i++){
                DBTable.IDetail iDetail = Global.G_IDetail.get(i);
                // Only history rows in group 8 can be discounts; all other rows are skipped
                // without a menu lookup.
                if(iDetail.GGroup!=8){
                    continue;
                }
                /* MENU情報から同じ商品の割引を確認する */
                DBTable.IGoods iGoods = new DBTable().new IGoods();
                iGoods.get(Global.Company, iDetail.DGoods);
                if(iGoods.GGroup==8){
                    if(iGoods.Discount==1) {
                        percentCount = percentCount + iDetail.DCount;
                        hPercentCount = hPercentCount + iDetail.DCount;
                    }
                    if(iGoods.Discount==2) {
                        totalCount = totalCount + iDetail.DCount;
                        hTotalCount = hTotalCount + iDetail.DCount;
                    }
                }
            }
            Bf.writeLog(APP_TAG,"History.%割引数="+percentCount+",n円割引数="+totalCount);

            /* 最新の注文リストから個数カウント */
            for(int i=0;i<_adapter.getCount();i++){
                // Every row's error and check flags are cleared before counting, so marks from an
                // earlier failed check or status refresh do not remain on the grid.
                GoodsInfo goodsInfo = _adapter.getItem(i);
                goodsInfo.Error_ZanCount = false;
                goodsInfo.Error_GStatus = false;
                goodsInfo.Check_Count = false;
                if(goodsInfo.iGoods.GGroup==8){
                    if(goodsInfo.iGoods.Discount==1) {
                        percentCount = percentCount + goodsInfo.Count;
                    }
                    if(goodsInfo.iGoods.Discount==2) {
                        totalCount = totalCount + goodsInfo.Count;
                    }
                }
                _adapter.update(i, goodsInfo);
            }
            _adapter.notifyDataSetChanged();
            //金額割引（998なら来店人数、999なら大人の人数まで）
            if(_ticketCount!=0) {
                // Example with _ticketCount 999 and guestAdult 2: one ￥ discount already on the
                // slip plus two in the list gives totalCount 3, which exceeds 2, so the message
                // offers 2 tickets and adds that 1 item is already registered.
                if(_ticketCount==998){
                    if (totalCount > guestCount) {
                        result = false;
                        resultMessage = "金額割引は " + guestCount + " 枚まで入力できます。";
                    }
                }
                else if(_ticketCount==999){
                    if (totalCount > guestAdult) {
                        result = false;
                        resultMessage = "金額割引は " + guestAdult + " 枚まで入力できます。";
                    }
                }
                else {
                    if (totalCount > _ticketCount) {
                        result = false;
                        resultMessage = "金額割引は " + _ticketCount + " 枚まで入力できます。";
                    }
                }
                // On failure every ￥ discount row in the list is marked Check_Count, not only the
                // rows that exceeded the cap, so the grid highlights the whole group.
                if (result == false) {
                    if (hTotalCount > 0) {
                        resultMessage = resultMessage + "\n( 登録済は " + hTotalCount + "品あります )";
                    }
                    /* チェック描画のためにわざわざこの処理へ */
                    for(int i=0;i<_adapter.getCount();i++){
                        GoodsInfo goodsInfo = _adapter.getItem(i);
                        if(goodsInfo.iGoods.GGroup==8 && goodsInfo.iGoods.Discount==2){
                            goodsInfo.Check_Count = true;
                            _adapter.update(i, goodsInfo);
                        }
                    }
                    _adapter.notifyDataSetChanged();
                }
            }
            if(_ticketCountP!=0){
                //percent
                if(percentCount > _ticketCountP){
                    // The % check runs independently of the ￥ check; when both fail, the two
                    // messages are joined by a line break into one dialog.
                    result = false;
                    if(!resultMessage.equals("")){
                        resultMessage = resultMessage + "\n";
                    }
                    resultMessage = resultMessage + "％割引は " + _ticketCountP + " 枚まで入力できます。)";
                    if(hPercentCount>0){
                        resultMessage = resultMessage + "\n( 登録済は " + hPercentCount + "品あります )";
                    }
                    /* チェック描画のためにわざわざこの処理へ */
                    for(int i=0;i<_adapter.getCount();i++){
                        GoodsInfo goodsInfo = _adapter.getItem(i);
                        if(goodsInfo.iGoods.GGroup==8 && goodsInfo.iGoods.Discount==1){
                            goodsInfo.Check_Count = true;
                            _adapter.update(i, goodsInfo);
                        }
                    }
                    _adapter.notifyDataSetChanged();
                }
            }
            if(result==false){
                // The dialog is shown with tag InputError, which onDialogPositiveClick has no
                // branch for, so pressing OK only closes it.
                CommonDialog dialogFragment = new CommonDialog();
                dialogFragment.ID = "PosError";
                dialogFragment.RequestFragment = null;
                dialogFragment.Level = "E";
                dialogFragment.Title = "注文内容を確認して下さい";
                dialogFragment.Message = resultMessage;
                dialogFragment.PositiveText = "OK";
                dialogFragment.show(getSupportFragmentManager(), "InputError");
            }
            return result;

        }catch(Exception ex){
            // The value returned by Bf.writeLog for the exception is passed on as the check
            // result.
            return Bf.writeLog(APP_TAG,"checkOrder Error",ex);
        }
    }

    /**
     * Handles a tap or count change from the grid or from a child fragment. From
     * GoodsSetMainFragment, plain items go back to that fragment. With choice set, it opens the
     * set/course fragment, the open-key fragment or the choice dialog, depending on the item.
     * Otherwise the count is written straight into G_Order and the screen is redrawn.
     */
    public void onGoodsSelect(int position,GoodsInfo goodsInfo,String tag,boolean minus,boolean choice)
    {
        try{
            Bf.writeLog(APP_TAG,"onGoodsSelect.name="+goodsInfo.iGoods.GoodsName+".count="+goodsInfo.Count+".position="+position+".tag="+tag+".Function="+goodsInfo.Function+".Page="+goodsInfo.Page+".Group="+goodsInfo.Group);

            /* セットコース入れ子チェック */
            if(tag.equals("GoodsSetMainFragment")){

                // Inside a set or course, only items that need no extra input are passed straight
                // back to the fragment; set/course items, open-price keys and multi-select items
                // fall through to the choice handling below.
                boolean countInput = true;

                /* セット・コース */
                if(goodsInfo.iGoods.GGroup == 5 || goodsInfo.iGoods.GGroup == 6){
                    countInput = false;
                }
                /* ＯＰＥＮキー */
                if(goodsInfo.iGoods.GGroup != 8 && goodsInfo.iGoods.DPercent == 1){
                    countInput = false;
                }
                /* 同メニュー複数選択 */
                if(goodsInfo.iGoods.SelectMode != 0){
                    countInput = false;
                }
                // The fragment is called only while the container is visible and the tagged
                // fragment is really a GoodsSetMainFragment; either way this path returns without
                // touching G_Order.
                if(countInput==true){
                    FragmentContainerView onFrame = findViewById(R.id.container);
                    if(onFrame.getVisibility()==View.VISIBLE){
                        Fragment fragment =             getSupportFragmentManager().findFragmentByTag("GoodsSetMainFragment");
                        if(fragment instanceof GoodsSetMainFragment) {
                            Bf.writeLog(APP_TAG, "onGoodsSelect.GoodsSetMainFragment frame find ok");
                            ((GoodsSetMainFragment)fragment).goodsSelect(position,tag,goodsInfo);
                        }
                    }
                    return ;
                }
            }

            /* チョイスを使えば条件分岐 */
            if(choice==true){

                /* セット・コース */
                if(goodsInfo.iGoods.GGroup == 5 || goodsInfo.iGoods.GGroup == 6){
                    // Groups 5 and 6 open the set/course entry fragment in the container and
                    // switch buttonBack into close mode.
                    Bf.writeLog(APP_TAG,"onGoodsSelect.Set-Cource selected");

                    /* 登録フォームを表示させる */
                    FragmentContainerView frame = findViewById(R.id.container);
                    // The container tag and the fragment tag are both GoodsSetMainFragment;
                    // buttonBack and onChoiceSelected find the fragment again through that tag.
                    frame.setTag("GoodsSetMainFragment");

                    frame.setVisibility(View.VISIBLE);

                    /* Fragmentを生成 */
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager
                            .beginTransaction();
                    // Adding to the back stack lets the transaction be popped later, leaving the
                    // grid as it was before the fragment opened.
                    fragmentTransaction.addToBackStack(null);
                    int counter = 0;
                    // The counter starts at 0 and is passed both to newInstance and in the
                    // argument bundle, together with the goods code.
                    GoodsSetMainFragment fragment = GoodsSetMainFragment.newInstance(counter,position,"GoodsSetMainFragment", goodsInfo);

                    Bundle args = new Bundle();
                    args.putInt("Counter", counter);
                    args.putInt("Goods", goodsInfo.iGoods.Goods);
                    fragment.setArguments(args);
                    fragmentTransaction.add(R.id.container, fragment, "GoodsSetMainFragment");
                    fragmentTransaction.commit();

                    final Button buttonBack = findViewById(R.id.buttonBack);
                    buttonBack.setText(getString(R.string.buttonBack_close));
                    _backButton_mode = 1;    /* クローズボタンへ */

                    return ;
                }
                /* ＯＰＥＮキーであれば、テンキーの表示に変更する */
                else if(goodsInfo.iGoods.GGroup!=8 && goodsInfo.iGoods.DPercent==1) {

                    // A non-discount item with DPercent 1 is an open-price key, so it gets the
                    // GoodsOpenFragment keypad entry instead of the choice dialog.
                    Bf.writeLog(APP_TAG,"onGoodsSelect.OpenKey selected");

                    /* 登録フォームを表示させる */
                    FragmentContainerView frame = findViewById(R.id.container);
                    frame.setTag("GoodsOpenFragment");

                    frame.setVisibility(View.VISIBLE);

                    /* Fragmentを生成 */
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager
                            .beginTransaction();
                    fragmentTransaction.addToBackStack(null);
                    int counter = 0;
                    GoodsOpenFragment fragment = GoodsOpenFragment.newInstance(counter,position,tag,goodsInfo);

                    Bundle args = new Bundle();
                    args.putInt("Counter",counter);
                    args.putInt("Goods",goodsInfo.iGoods.Goods);
                    fragment.setArguments(args);
                    fragmentTransaction.add(R.id.container, fragment, "GoodsOpenFragment");
                    fragmentTransaction.commit();

                    final Button buttonBack = findViewById(R.id.buttonBack);
                    buttonBack.setText(getString(R.string.buttonBack_close));
                    _backButton_mode = 1;    /* クローズボタンへ */

                    /* OPENキーはここで終了 */
                    return ;
                }else{
                    // Everything else opens GoodsChoiceDialogFragment; the request counts logged
                    // below are written only when G_LogOutput is 1.
                    Bf.writeLog(APP_TAG,"onGoodsSelect.Choice selected.name="+goodsInfo.iGoods.GoodsName+".Page="+goodsInfo.Page+".Group="+goodsInfo.Group);

                    if(Global.G_LogOutput==1) {
                        if (goodsInfo.request1 != 0) {
                            Bf.writeLog(APP_TAG, "子.choice1." + goodsInfo.request1Name + ".count=" + goodsInfo.request1);
                        }
                        if (goodsInfo.request2 != 0) {
                            Bf.writeLog(APP_TAG, "子.choice2." + goodsInfo.request2Name + ".count=" + goodsInfo.request2);
                        }
                        if (goodsInfo.request3 != 0) {
                            Bf.writeLog(APP_TAG, "子.choice3." + goodsInfo.request3Name + ".count=" + goodsInfo.request3);
                        }
                        if (goodsInfo.request4 != 0) {
                            Bf.writeLog(APP_TAG, "子.choice4." + goodsInfo.request4Name + ".count=" + goodsInfo.request4);
                        }
                        if (goodsInfo.request5 != 0) {
                            Bf.writeLog(APP_TAG, "子.choice5." + goodsInfo.request5Name + ".count=" + goodsInfo.request5);
                        }
                        if (goodsInfo.request6 != 0) {
                            Bf.writeLog(APP_TAG, "子.choice6." + goodsInfo.request6Name + ".count=" + goodsInfo.request6);
                        }
                        if (goodsInfo.request7 != 0) {
                            Bf.writeLog(APP_TAG, "子.choice7." + goodsInfo.request7Name + ".count=" + goodsInfo.request7);
                        }
                        if (goodsInfo.request8 != 0) {
                            Bf.writeLog(APP_TAG, "子.choice8." + goodsInfo.request8Name + ".count=" + goodsInfo.request8);
                        }
                    }

                    /* ダイアログフラグメント非表示 */
                    if( _GoodsChoiceDialogFragment != null){
                        // Any earlier choice dialog is dismissed and dropped first, so only one is
                        // ever tracked in _GoodsChoiceDialogFragment.
                        if( _GoodsChoiceDialogFragment.isVisible()){
                            _GoodsChoiceDialogFragment.dismiss();
                        }
                        _GoodsChoiceDialogFragment = null;
                    }
                    // The full goods data reaches the dialog through Global.Link_GoodsInfo as a
                    // clone of the tapped row, while the bundle carries only the goods code, row
                    // position and tag.
                    _GoodsChoiceDialogFragment = new GoodsChoiceDialogFragment();

                    /* 商品情報はGlobal経由で渡す */
                    Global.Link_GoodsInfo = goodsInfo.clone();

                    Bundle bundle = new Bundle();
                    bundle.putInt("goods", goodsInfo.iGoods.Goods);
                    bundle.putInt("position", position);
                    bundle.putString("tag", tag);
                    _GoodsChoiceDialogFragment.setArguments(bundle);

                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    // Any fragment already shown under the tag "dialog" is removed in the same
                    // transaction, because the keypad dialog uses that tag too.
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);

                    _GoodsChoiceDialogFragment.show(ft,"dialog");

                    // The choice dialog does not use the container, so buttonBack stays in menu
                    // mode.
                    _backButton_mode = 0;   /* 戻るボタンへ */

                }
                return ;
            }
            else {
                /* 注文リストの更新 */
                boolean find = false;
                // Lines are matched on the goods code, so only the first G_Order line with that
                // code is changed.
                for (int i = 0; i < Global.G_Order.getCount(); i++) {
                    OrderList.OrderInfo work = Global.G_Order.getItem(i);
                    if (work.iGoods.Goods != goodsInfo.iGoods.Goods) {
                        continue;
                    }

                    // Example: a line at 2 lowered to 0 with minus set is removed; the same change
                    // without minus keeps the line with Count 0, which the grid and the send
                    // request then skip.
                    if(minus) {
                        work.Count = goodsInfo.Count;
                        if(work.Count<=0){
                            Global.G_Order.remove(i);
                        }
                        else{
                            Global.G_Order.update(i, work);
                        }
                    }
                    else{
                        work.Count = goodsInfo.Count;
                        Global.G_Order.update(i, work);
                    }
                    find = true;
                    break;
                }

                // A goods code not yet in the list becomes a new Function 1 line named from
                // GoodsName2.
                if (find == false) {
                    OrderList.OrderInfo order = Global.G_Order.new OrderInfo();
                    order.Function = 1;
                    order.Goods = goodsInfo.iGoods.Goods;
                    order.GoodsName = goodsInfo.iGoods.GoodsName2;
                    order.Count = goodsInfo.Count;
                    order.iGoods = goodsInfo.iGoods;
                    Global.G_Order.add(order);
                }

                //OrderListのアップデートのためにリストを再度セットする
                setupLayout();

                // setupLayout above rebuilt the adapter from G_Order, so the grid now reflects the
                // changed count.
                return ;
            }

        }catch(Exception ex){
            Bf.writeLog(APP_TAG,"onGoodsSelect Error",ex);
        }
    }

    /* テンキーアップデートのためのインスタンス */
    private static TenkeyDialogFragment _tenkeyDialogFragment = new TenkeyDialogFragment();

    /* 商品メニューに戻ってきたとき、直前に選択したメニューを認識する */
    private GoodsChoiceDialogFragment _GoodsChoiceDialogFragment = null;

    //リスナ
    private TenkeyDialogFragment.PopupTenkeyListener mTenkeyListener = new TenkeyDialogFragment.PopupTenkeyListener() {
        // Receives the keypad result for the row stored in _tenkey_goodsPosition. Returning false
        // with message[0] filled rejects the value; returning true accepts it.
        public boolean onTenkeyResultEvent(String tag, int result, int value,String valueX,String[] message) {

            Bf.writeLog(APP_TAG, "onTenkeyResultEvent.result=" + result + ".value=" + value);
            // A result of 9 returns true at once and leaves the row and the order untouched.
            if (result == 9) {
                return true;
            }

            GoodsInfo goodsInfo = _adapter.getItem(_tenkey_goodsPosition);
            // Limited goods check the remaining stock. Example: LimitCount 10, NowCount 7 and
            // value 4 give 10 - 7 - 4 = -1, so the keypad shows that up to 3 items can be entered
            // and the value is rejected.
            if(goodsInfo.iGoods.LimitCount>0){
                /* 商品の残数を超えてオーダーする場合はエラーを返す */
                int zan = goodsInfo.iGoods.LimitCount - goodsInfo.iGoods.NowCount - value;
                if(zan<0){
                    message[0] = "数量は " + String.valueOf(goodsInfo.iGoods.LimitCount - goodsInfo.iGoods.NowCount) + "品迄入力できます";
                    return false;
                }
            }
            // The new count is applied to the adapter row first and then passed to onGoodsSelect
            // with minus and choice false, which writes it into G_Order and redraws; a value of 0
            // therefore keeps the line with Count 0.
            goodsInfo.Count = value;
            _adapter.update(_tenkey_goodsPosition, goodsInfo);
            _adapter.notifyDataSetChanged();

            /* 数値変更イベント発生 */
            onGoodsSelect(_tenkey_goodsPosition,goodsInfo,_tenkey_goodsTag,false,false);

            return true;        //正常処理
        }
    };

    /**
     * Opens the quantity keypad for one row. The row position and tag are saved for
     * mTenkeyListener, and any keypad still open is dismissed before a new one is made with this
     * activity's listener.
     */
    public void onGoodsTenkeyRequest(View convertView,int position,GoodsInfo goodsInfo,String tag,boolean minus,boolean choice)
    {
        try{
            Bf.writeLog(APP_TAG,"onGoodsTenkeyRequest.name="+goodsInfo.iGoods.GoodsName+".count="+goodsInfo.Count+".tag="+tag+".Function="+goodsInfo.Function+".Page="+goodsInfo.Page+".Group="+goodsInfo.Group);

            _tenkey_goodsPosition = position;
            _tenkey_goodsTag = tag;

            if(_tenkeyDialogFragment != null){
                if(_tenkeyDialogFragment.isVisible()){
                    _tenkeyDialogFragment.dismiss();
                }
                _tenkeyDialogFragment = null;
            }

            _tenkeyDialogFragment = new TenkeyDialogFragment();
            _tenkeyDialogFragment.setListener(mTenkeyListener);

            Bundle bundle = new Bundle();
            // The keypad's own tag is COUNT and it starts from 0 rather than the row's current
            // count, so the user always types the full new quantity.
            bundle.putString("tag","COUNT");
            bundle.putString("title","<font=\"#ffffff\">数量を入力してください。</font><br><small>( 数量0で取消となります )</small>");
            bundle.putInt("firstValue",0);
            bundle.putString("firstValuex","");
            bundle.putInt("unit",2);
            bundle.putBoolean("usingOKButton", true);
            // MaxValue is passed only for limited goods and equals the stock still left; unlimited
            // goods get no upper bound from this screen.
            if(goodsInfo.iGoods.LimitCount>0){
                bundle.putInt("MaxValue",goodsInfo.iGoods.LimitCount - goodsInfo.iGoods.NowCount);
            }
            _tenkeyDialogFragment.setArguments(bundle);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Removing any existing "dialog" fragment in the same transaction keeps the keypad and
            // the choice dialog from stacking on top of each other.
            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            _tenkeyDialogFragment.show(ft,"dialog");

        }catch(Exception ex){
            Bf.writeLog(APP_TAG,"onGoodsTenkeyRequest Error",ex);
        }
    }

    /* ペンメモがらみ */
    private static PopupPaint mPopupPaint = new PopupPaint();
    /**
     * Receives the drawn memo. A result of 9 changes nothing; otherwise the image file name is
     * stored on the adapter row and on the first G_Order line with the same goods code.
     */
    private PopupPaint.PopupPaintListener mPopupPaintListener = new PopupPaint.PopupPaintListener() {
        // リスナのメソッド
        public boolean onPaintResultEvent(String tag,int position,int result, String imageFile) {
            Bf.writeLog(APP_TAG, "onPaintResultEvent.result=" + result + ".imageFile=" + imageFile+".tag="+tag);

            if (result == 9) {
                return true;
            }

            GoodsInfo goodsInfo = _adapter.getItem(position);
            goodsInfo.imageFile = imageFile;
            _adapter.update(position, goodsInfo);
            _adapter.notifyDataSetChanged();

            // Both copies are updated because requestOrderEntry sends the file name from G_Order,
            // while the list of images to upload after success is built from the adapter rows.
            for (int i = 0; i < Global.G_Order.getCount(); i++) {
                OrderList.OrderInfo work = Global.G_Order.getItem(i);
                if (work.iGoods.Goods == goodsInfo.iGoods.Goods) {
                    work.imageFile = goodsInfo.imageFile;
                    Global.G_Order.update(i, work);
                    break;
                }
            }

            return true;        //正常処理
        }
    };

    /**
     * Opens a new paint popup over the root layout, preloaded with the row's current image file;
     * the row position travels with the popup and comes back in the listener callback.
     */
    public void onGoodsPaintRequest(View convertView,int position,GoodsInfo goodsInfo,String tag)
    {
        try{
            Bf.writeLog(APP_TAG,"onGoodsPaintRequest.name="+goodsInfo.iGoods.GoodsName+".count="+goodsInfo.Count+".tag="+tag);

            mPopupPaint = new PopupPaint();
            mPopupPaint.setTouchable(true);
            mPopupPaint.setFocusable(true);
            mPopupPaint.setOutsideTouchable(true);

            mPopupPaint.setListener(mPopupPaintListener);

            mPopupPaint.showPopupWindow(findViewById(R.id.activity_confirm),_context,"Paint",position,goodsInfo.imageFile);

        }catch(Exception ex){
            Bf.writeLog(APP_TAG,"onGoodsPaintRequest Error",ex);
        }
    }

    /**
     * Receives the result of the choice dialog, or of a choice made inside a set or course. It
     * forwards set/course choices to GoodsSetMainFragment; other choices replace the matching
     * adapter rows and the G_Order line, then the screen is redrawn with the container hidden and
     * buttonBack back in menu mode.
     */
    public boolean onChoiceSelected(int result, int position,String tag, GoodsInfo goodsInfo) {
        try{
            Bf.writeLog(APP_TAG,"onChoiceSelected.result="+result+".name="+goodsInfo.iGoods.GoodsName+".count="+goodsInfo.Count+".tag="+tag+".Function="+goodsInfo.Function+".position="+position+".function="+goodsInfo.Function);

            if(Global.G_LogOutput==1) {
                if (goodsInfo.request1 != 0) {
                    Bf.writeLog(APP_TAG, "子.choice1." + goodsInfo.request1Name + ".count=" + goodsInfo.request1);
                }
                if (goodsInfo.request2 != 0) {
                    Bf.writeLog(APP_TAG, "子.choice2." + goodsInfo.request2Name + ".count=" + goodsInfo.request2);
                }
                if (goodsInfo.request3 != 0) {
                    Bf.writeLog(APP_TAG, "子.choice3." + goodsInfo.request3Name + ".count=" + goodsInfo.request3);
                }
                if (goodsInfo.request4 != 0) {
                    Bf.writeLog(APP_TAG, "子.choice4." + goodsInfo.request4Name + ".count=" + goodsInfo.request4);
                }
                if (goodsInfo.request5 != 0) {
                    Bf.writeLog(APP_TAG, "子.choice5." + goodsInfo.request5Name + ".count=" + goodsInfo.request5);
                }
                if (goodsInfo.request6 != 0) {
                    Bf.writeLog(APP_TAG, "子.choice6." + goodsInfo.request6Name + ".count=" + goodsInfo.request6);
                }
                if (goodsInfo.request7 != 0) {
                    Bf.writeLog(APP_TAG, "子.choice7." + goodsInfo.request7Name + ".count=" + goodsInfo.request7);
                }
                if (goodsInfo.request8 != 0) {
                    Bf.writeLog(APP_TAG, "子.choice8." + goodsInfo.request8Name + ".count=" + goodsInfo.request8);
                }
            }

            // With result 9, a choice made outside a set or course closes the dialog and resets
            // buttonBack; a set/course choice with result 9 changes nothing here.
            if (result == 9) {
                if(tag.equals("GoodsSetMainFragment")==false) {
                    if (_GoodsChoiceDialogFragment != null) {
                        if (_GoodsChoiceDialogFragment.isVisible()) {
                            _GoodsChoiceDialogFragment.dismiss();
                            _GoodsChoiceDialogFragment = null;
                        }
                    }
                    final Button buttonBack = findViewById(R.id.buttonBack);
                    buttonBack.setText(getString(R.string.buttonBack_menu));
                    _backButton_mode = 0;
                }
                return true;        //正常処理
            }
            else {

                // Choices made inside a set or course belong to that fragment, so they go back to
                // its goodsSelect and never touch G_Order directly.
                if (tag.equals("GoodsSetMainFragment")) {

                    FragmentContainerView onFrame = findViewById(R.id.container);
                    if (onFrame.getVisibility() == View.VISIBLE) {

                        if (Global.G_LogOutput == 1) {
                            Bf.writeLog(APP_TAG, "");
                            Bf.writeLog(APP_TAG, "");
                            Bf.writeLog(APP_TAG, "onChoiceSelected.GoodsSetMainFragment back start");
                            Bf.writeLog(APP_TAG, "");
                            Bf.writeLog(APP_TAG, "");
                        }

                        Fragment fragment =             getSupportFragmentManager().findFragmentByTag("GoodsSetMainFragment");
                        if(fragment!=null && fragment instanceof GoodsSetMainFragment) {
                            Bf.writeLog(APP_TAG, "onChoiceSelected.GoodsSetMainFragment frame find ok");
                            ((GoodsSetMainFragment)fragment).goodsSelect(position,tag,goodsInfo);
                        }

                    }
                    return true;
                }
                /* 選択リスト更新 */
                for (int i = 0; i < _adapter.getCount(); i++) {
                    GoodsInfo work = _adapter.getItem(i);
                    // Every adapter row with the same goods code is replaced by the returned
                    // GoodsInfo object, not only the row at position.
                    if (work.iGoods.Goods == goodsInfo.iGoods.Goods) {
                        _adapter.update(i,goodsInfo);
                    }
                }
                _adapter.notifyDataSetChanged();

                //OrderList Update
                boolean find = false;
                for (int i = 0; i < Global.G_Order.getCount(); i++) {
                    OrderList.OrderInfo work = Global.G_Order.getItem(i);
                    if (work.iGoods.Goods != goodsInfo.iGoods.Goods) {
                        continue;
                    }
                    // A returned count of 0 removes the G_Order line; otherwise the line takes
                    // over the count, Function, name, prices, the eight request counts and their
                    // names, and the image file.
                    if(goodsInfo.Count==0) {
                        Bf.writeLog(APP_TAG, "onChoiceSelected.G_Order delete.Goods=" + work.iGoods.Goods);
                        Global.G_Order.remove(i);
                    }
                    else{
                        Bf.writeLog(APP_TAG, "onChoiceSelected.G_Order update.Goods=" + work.iGoods.Goods);

                        //入れ替え
                        work.Count = goodsInfo.Count;
                        work.Function = goodsInfo.Function;
                        work.GoodsName = goodsInfo.GoodsName;
                        work.Zeinuki = goodsInfo.Zeinuki;
                        work.Zeikomi = goodsInfo.Zeikomi;
                        work.TotalZeinuki = goodsInfo.TotalZeinuki;
                        work.TotalZeikomi = goodsInfo.TotalZeikomi;
                        work.request1 = goodsInfo.request1;
                        work.request1Name = goodsInfo.request1Name;
                        work.request2 = goodsInfo.request2;
                        work.request2Name = goodsInfo.request2Name;
                        work.request3 = goodsInfo.request3;
                        work.request3Name = goodsInfo.request3Name;
                        work.request4 = goodsInfo.request4;
                        work.request4Name = goodsInfo.request4Name;
                        work.request5 = goodsInfo.request5;
                        work.request5Name = goodsInfo.request5Name;
                        work.request6 = goodsInfo.request6;
                        work.request6Name = goodsInfo.request6Name;
                        work.request7 = goodsInfo.request7;
                        work.request7Name = goodsInfo.request7Name;
                        work.request8 = goodsInfo.request8;
                        work.request8Name = goodsInfo.request8Name;
                        work.imageFile = goodsInfo.imageFile;

                        Global.G_Order.update(i,work);


                    }
                    find = true;
                    break;
                }

                if (find == false) {
                    Bf.writeLog(APP_TAG, "onChoiceSelected.G_Order intset.Goods=" + goodsInfo.iGoods.Goods);
                    OrderList.OrderInfo order = Global.G_Order.new OrderInfo();
                    order.Goods = goodsInfo.iGoods.Goods;
                    order.Function = goodsInfo.Function;
                    // New lines are named from the menu's GoodsName2, except Function 3 lines,
                    // which keep the name carried in the returned GoodsInfo.
                    order.GoodsName = goodsInfo.iGoods.GoodsName2;
                    if(goodsInfo.Function == 3){
                        order.GoodsName = goodsInfo.GoodsName;
                    }
                    order.Count = goodsInfo.Count;
                    order.Zeinuki = goodsInfo.Zeinuki;
                    order.Zeikomi = goodsInfo.Zeikomi;
                    order.TotalZeinuki = goodsInfo.TotalZeinuki;
                    order.TotalZeikomi = goodsInfo.TotalZeikomi;
                    order.iGoods = goodsInfo.iGoods;
                    /* リクエスト情報 */
                    order.request1 = goodsInfo.request1;
                    order.request1Name = goodsInfo.request1Name;
                    order.request2 = goodsInfo.request2;
                    order.request2Name = goodsInfo.request2Name;
                    order.request3 = goodsInfo.request3;
                    order.request3Name = goodsInfo.request3Name;
                    order.request4 = goodsInfo.request4;
                    order.request4Name = goodsInfo.request4Name;
                    order.request5 = goodsInfo.request5;
                    order.request5Name = goodsInfo.request5Name;
                    order.request6 = goodsInfo.request6;
                    order.request6Name = goodsInfo.request6Name;
                    order.request7 = goodsInfo.request7;
                    order.request7Name = goodsInfo.request7Name;
                    order.request8 = goodsInfo.request8;
                    order.request8Name = goodsInfo.request8Name;

                    order.imageFile = goodsInfo.imageFile;

                    Global.G_Order.add(order);
                }

                //OrderList表示
                setupLayout();
                // The container is hidden and buttonBack reset even though only the set/course and
                // open-key paths show the container.
                FragmentContainerView frame = findViewById(R.id.container);
                frame.setVisibility(View.INVISIBLE);

                final Button buttonBack = findViewById(R.id.buttonBack);
                buttonBack.setText(getString(R.string.buttonBack_menu));
                _backButton_mode = 0;

                return true;

            }
        }catch(Exception ex){
            Bf.writeLog(APP_TAG,"onChoiceSelected Error",ex);
            return false;
        }
    }

    /**
     * Receives the open-price entry. Result 9 just hides the container and resets buttonBack; any
     * other result updates the adapter row at position and merges the entry into G_Order the same
     * way onChoiceSelected does.
     */
    public boolean onOpenKeySelected(int result, int position, String tag,GoodsInfo goodsInfo) {

        try{
            Bf.writeLog(APP_TAG,"onOpenKeySelected.result="+result+".name="+goodsInfo.iGoods.GoodsName+".count="+goodsInfo.Count+".tag="+tag+".function="+goodsInfo.Function);

            if (result == 9) {
                FragmentContainerView frame = findViewById(R.id.container);
                frame.setVisibility(View.INVISIBLE);

                final Button buttonBack = findViewById(R.id.buttonBack);
                buttonBack.setText(getString(R.string.buttonBack_menu));
                _backButton_mode = 0;
                return true;        //正常処理
            }
            else {
                Bf.writeLog(APP_TAG,"OrderList Update Start.");
                /* 選択リスト更新 */
                _adapter.update(position, goodsInfo);
                _adapter.notifyDataSetChanged();

                boolean find = false;
                for (int i = 0; i < Global.G_Order.getCount(); i++) {
                    OrderList.OrderInfo work = Global.G_Order.getItem(i);
                    if (work.iGoods.Goods != goodsInfo.iGoods.Goods) {
                        continue;
                    }
                    if(goodsInfo.Count==0) {
                        Bf.writeLog(APP_TAG, "onOpenKeySelected.G_Order delete.Goods=" + work.iGoods.Goods);
                        Global.G_Order.remove(i);
                    }
                    else{
                        Bf.writeLog(APP_TAG, "onOpenKeySelected.G_Order update.Goods=" + work.iGoods.Goods);

                        //入れ替え
                        work.Count = goodsInfo.Count;
                        work.Function = goodsInfo.Function;
                        work.GoodsName = goodsInfo.GoodsName;
                        work.Zeinuki = goodsInfo.Zeinuki;
                        work.Zeikomi = goodsInfo.Zeikomi;
                        work.TotalZeinuki = goodsInfo.TotalZeinuki;
                        work.TotalZeikomi = goodsInfo.TotalZeikomi;
                        work.request1 = goodsInfo.request1;
                        work.request1Name = goodsInfo.request1Name;
                        work.request2 = goodsInfo.request2;
                        work.request2Name = goodsInfo.request2Name;
                        work.request3 = goodsInfo.request3;
                        work.request3Name = goodsInfo.request3Name;
                        work.request4 = goodsInfo.request4;
                        work.request4Name = goodsInfo.request4Name;
                        work.request5 = goodsInfo.request5;
                        work.request5Name = goodsInfo.request5Name;
                        work.request6 = goodsInfo.request6;
                        work.request6Name = goodsInfo.request6Name;
                        work.request7 = goodsInfo.request7;
                        work.request7Name = goodsInfo.request7Name;
                        work.request8 = goodsInfo.request8;
                        work.request8Name = goodsInfo.request8Name;
                        work.imageFile = goodsInfo.imageFile;

                        Global.G_Order.update(i,work);

                    }
                    find = true;
                    break;
                }

                if (find == false) {
                    Bf.writeLog(APP_TAG, "onOpenKeySelected.G_Order intset.Goods=" + goodsInfo.iGoods.Goods);
                    OrderList.OrderInfo order = Global.G_Order.new OrderInfo();
                    order.Goods = goodsInfo.iGoods.Goods;
                    order.Function = goodsInfo.Function;
                    // Same naming rule as onChoiceSelected: GoodsName2 from the menu unless the
                    // line is Function 3.
                    order.GoodsName = goodsInfo.iGoods.GoodsName2;
                    if(goodsInfo.Function == 3){
                        order.GoodsName = goodsInfo.GoodsName;
                    }
                    order.Count = goodsInfo.Count;
                    order.Zeinuki = goodsInfo.Zeinuki;
                    order.Zeikomi = goodsInfo.Zeikomi;
                    order.TotalZeinuki = goodsInfo.TotalZeinuki;
                    order.TotalZeikomi = goodsInfo.TotalZeikomi;
                    order.iGoods = goodsInfo.iGoods;
                    order.request1 = goodsInfo.request1;
                    order.request1Name = goodsInfo.request1Name;
                    order.request2 = goodsInfo.request2;
                    order.request2Name = goodsInfo.request2Name;
                    order.request3 = goodsInfo.request3;
                    order.request3Name = goodsInfo.request3Name;
                    order.request4 = goodsInfo.request4;
                    order.request4Name = goodsInfo.request4Name;
                    order.request5 = goodsInfo.request5;
                    order.request5Name = goodsInfo.request5Name;
                    order.request6 = goodsInfo.request6;
                    order.request6Name = goodsInfo.request6Name;
                    order.request7 = goodsInfo.request7;
                    order.request7Name = goodsInfo.request7Name;
                    order.request8 = goodsInfo.request8;
                    order.request8Name = goodsInfo.request8Name;

                    order.imageFile = goodsInfo.imageFile;
                    Global.G_Order.add(order);
                }

                //OrderList再表示
                setupLayout();
                FragmentContainerView frame = findViewById(R.id.container);
                frame.setVisibility(View.INVISIBLE);

                final Button buttonBack = findViewById(R.id.buttonBack);
                buttonBack.setText(getString(R.string.buttonBack_menu));
                _backButton_mode = 0;

                return true;        //正常処理
            }
        }catch(Exception ex){
            Bf.writeLog(APP_TAG,"onOpenKeySelected Error",ex);
            return false;
        }
    }

    /**
     * Receives the outcome of the set/course fragment. Any result redraws from G_Order and closes
     * the container; a result other than 9 first writes the returned GoodsInfo into the adapter
     * row at position.
     */
    public boolean onSetCourceSelected(int result, int position, String tag,GoodsInfo goodsInfo)
    {
        try{
            Bf.writeLog(APP_TAG,"onSetCourceSelected.result="+result+".name="+goodsInfo.iGoods.GoodsName+".count="+goodsInfo.Count+".position="+position+".tag="+tag+".function="+goodsInfo.Function);
            if (result != 9) {
                /* 選択リスト更新 */
                _adapter.update(position, goodsInfo);
                _adapter.notifyDataSetChanged();

                final Button buttonBack = findViewById(R.id.buttonBack);
                buttonBack.setText(getString(R.string.buttonBack_menu));
                _backButton_mode = 0;
            }

            //OrderList再表示
            setupLayout();
            FragmentContainerView frame = findViewById(R.id.container);
            frame.setVisibility(View.INVISIBLE);

            final Button buttonBack = findViewById(R.id.buttonBack);
            buttonBack.setText(getString(R.string.buttonBack_menu));
            _backButton_mode = 0;

            return true;        //正常処理
        }catch(Exception ex){
            Bf.writeLog(APP_TAG,"onSetCourceSelected Error",ex);
            return false;
        }
    }

    /**
     * A tap on a grid row only reads and logs it; quantity, choice and memo changes come through
     * onGoodsSelect, onGoodsTenkeyRequest and onGoodsPaintRequest.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try{
            Bf.writeLog(APP_TAG,"onItemClick(AdapterView<?> parent, View view, int position, long id)");

            _adapter.getItem(position);

        }catch(Exception ex){
            Bf.writeLog(APP_TAG,"onItemClick Error",ex);
        }
    }

    /**
     * Builds an OrderEntryRequest from the slip header in Global.G_IHead and every nonzero G_Order
     * line, expanding Function 4 and 5 lines into parent and child rows, then posts it
     * asynchronously. The reply either starts the memo uploads, returns to TableActivity, or shows
     * the server's error and refreshes goods status.
     */
    private void requestOrderEntry(){
        try{
            Bf.writeLog(APP_TAG,"requestOrderEntry Invoice.No="+Global.G_IHead.OrderNo);

            ApiFormat.OrderEntryRequest req = new ApiFormat.OrderEntryRequest();
            // Mode 2 adds to an existing slip; an OrderNo of 0 means no slip exists yet, so Mode 1
            // is sent instead.
            req.Mode = 2;
            req.OrderNo = Global.G_IHead.OrderNo;
            req.TableNo  = Global.G_TableNo;
            req.Floor = Global.G_Floor;
            req.User = Global.G_UserId;
            //新規伝票
            if(Global.G_IHead.OrderNo==0){
                req.Mode = 1;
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
            // The Minor field of the header travels in the request's Filler1 field.
            req.Filler1 = Global.G_IHead.Minor;

            for(int i=0;i<Global.G_Order.getCount();i++)
            {
                OrderList.OrderInfo work = Global.G_Order.getItem(i);
                Bf.writeLog(APP_TAG, "Goods=" + work.Goods+".Name="+work.iGoods.GoodsName+".Count="+work.Count+".Function="+work.Function);

                /* 本数＝０の商品は登録しない */
                if(work.Count==0){
                    // Lines with Count 0 are not sent, matching what the grid shows.
                    continue;
                }

                ApiFormat.OrderEntryRequest.OrderRetail retail = req.new OrderRetail();

                retail.Function = work.Function;
                retail.Goods = work.Goods;
                retail.GoodsName = work.GoodsName;
                retail.Count = work.Count;
                retail.Zeinuki = work.Zeinuki;
                retail.Zeikomi = work.Zeikomi;
                retail.TotalZeinuki = work.TotalZeinuki;
                retail.TotalZeikomi = work.TotalZeikomi;
                /* 選択求数 */
                retail.Request1Count = work.request1;
                retail.Request2Count = work.request2;
                retail.Request3Count = work.request3;
                retail.Request4Count = work.request4;
                retail.Request5Count = work.request5;
                retail.Request6Count = work.request6;
                retail.Request7Count = work.request7;
                retail.Request8Count = work.request8;
                retail.ImageFileName = work.imageFile;

                /* 親メニュー情報 */
                retail.OyaGoods = work.iGoods.ParentGoods;
                // A top-level row carries the menu's ParentGoods and ParentGGroup, while child
                // rows below carry the parent line's own goods code and group.
                retail.OyaGGroup = work.iGoods.ParentGGroup;

                if(work.Function == 2){
                    Bf.writeLog(APP_TAG, "\n\nリクエスト選択.注文件数unmatch.goods="+work.GoodsName +"work.Count="+work.Count+"\n\n");
                    // For Function 2 the sent count is the sum of the eight request counts, not
                    // work.Count. Example: requests 2, 1 and six zeros send Count 3 whatever
                    // work.Count holds.
                    retail.Count =
                            work.request1
                            + work.request2
                            + work.request3
                            + work.request4
                            + work.request5
                            + work.request6
                            + work.request7
                            + work.request8;
                }
                //No2/No3＝０のＳＥＴ商品データ追加
                if(work.Function==5){
                    // A Function 5 parent row is sent with No2 and No3 at 0 and a count of 1.
                    retail.No2 = 0;
                    retail.No3 = 0;
                    retail.Count = 1;

                }
                req.Retail.add(retail);

                if (work.Function == 4 || work.Function == 5) {
                    // Child numbering: No3 counts up through the children; for Function 5, No2
                    // follows the child's Page and No3 restarts at 1 whenever the page changes.
                    // Example: Function 5 children on pages 1, 1, 2 get (1,1), (1,2), (2,1);
                    // Function 4 children keep No2 at 0 and get No3 1, 2, 3.
                    int No2 = 0;
                    int No3 = 0;
                    for (int j = 0; j < work.ChildOrder.size(); j++) {
                        OrderList.OrderInfo cOrder = work.ChildOrder.get(j);
                        // Zero-count children are skipped and do not use up a No3 number.
                        if (cOrder.Count != 0) {
                            ApiFormat.OrderEntryRequest.OrderRetail cretail = req.new OrderRetail();
                            if (work.Function == 5) {
                                if (No2 != cOrder.Page) {
                                    No2 = cOrder.Page;
                                    No3 = 0;
                                }
                            }
                            No3++;

                            cretail.Function = work.Function;
                            cretail.No2 = No2;
                            cretail.No3 = No3;
                            cretail.Goods = cOrder.Goods;
                            cretail.GoodsName = cOrder.GoodsName;
                            cretail.Count = cOrder.Count;
                            cretail.Zeinuki = cOrder.Zeinuki;
                            cretail.Zeikomi = cOrder.Zeikomi;
                            cretail.TotalZeinuki = cOrder.TotalZeinuki;
                            cretail.TotalZeikomi = cOrder.TotalZeikomi;
                            /* 選択求数 */
                            cretail.Request1Count = cOrder.request1;
                            cretail.Request2Count = cOrder.request2;
                            cretail.Request3Count = cOrder.request3;
                            cretail.Request4Count = cOrder.request4;
                            cretail.Request5Count = cOrder.request5;
                            cretail.Request6Count = cOrder.request6;
                            cretail.Request7Count = cOrder.request7;
                            cretail.Request8Count = cOrder.request8;

                            cretail.OyaGoods = work.iGoods.Goods;
                            cretail.OyaGGroup = work.iGoods.GGroup;

                            cretail.Attr = cOrder.attr;
                            cretail.SeqNo = cOrder.seqNo;
                            cretail.ImageFileName = cOrder.imageFile;

                            req.Retail.add(cretail);
                        }

                    }
                }

            }

            // RetailCount is taken from the finished list, so it covers parent and child rows
            // together.
            req.RetailCount = req.Retail.size();

            Bf.writeLog(APP_TAG,"req.Count="+req.RetailCount+".size="+req.Retail.size());
            for(int i=0;i<req.Retail.size();i++){
                ApiFormat.OrderEntryRequest.OrderRetail retail = req.Retail.get(i);
                Bf.writeLog(APP_TAG,"Send.No2="+retail.No2+".No3="+retail.No3+".Goods="+retail.Goods+".GoodsName="+retail.GoodsName+".Count="+retail.Count);
            }

            String reqText = req.toText();

            // The order goes to the OrderEntry handler on port 1129 of the configured host as a
            // plain-text UTF-8 POST body produced by req.toText.
            String urlFull = "http://" + _global.getHostIPAddress() + ":1129/X?id=OrderEntry";
            Bf.writeLog(APP_TAG, "url=" + urlFull + ".request=" + reqText);

            //クライアントが初期化されてない場合は最初に行う
            if(_global.okHttpClientInitialize() == false){
                // Without a working HTTP client nothing is sent; displayBottom recomputes the send
                // button state, and the snackbar reports that the host is unreachable.
                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E",getResources().getString(R.string.offline2));

                /* 注文登録ボタンの表示を回復する */
                displayBottom();
                return ;
            }

            final Request request =
                    new Request.Builder().url(urlFull).post(RequestBody.create(reqText, MediaType.get("text/plain; charset=utf-8")))
                            .build();
            // enqueue returns immediately; OkHttp calls onFailure or onResponse on a background
            // thread, so each callback hops to the UI thread before touching views.
            _global.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Network failures share requestFail, which marks the app offline and restores
                    // the bottom bar.
                    requestFail("requestOrderEntry onFailure");
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    //ＵＩスレッドに切り替え
                    String res = response.body().string();
                    // The body is read on the background thread because string() blocks on I/O,
                    // and only the resulting text is handed to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any reply at all proves the host is reachable, so the status is set
                            // to online before the reply is checked.
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;

                            /* 登録結果をレスポンスから受け取る
                                 ０なら正常登録、それ以外は異常登録、エラーテキストは"Message" */
                            ApiFormat res_online = new ApiFormat();
                            ApiFormat.OrderEntryResponse response = res_online.new OrderEntryResponse();
                            response.toFields(res);
                            Bf.writeLog(APP_TAG,"requestOrderEntry.response OrderNo="+response.iHead.OrderNo+".Status="+response.Status+".Message="+response.Message);
                            // Status 0 means the order was registered; anything else is an error
                            // whose text comes in Message.
                            if(response.Status==0){

                                List<String> list = new ArrayList<String>();
                                for(int i=0;i<_adapter.getCount();i++){
                                    GoodsInfo goodsInfo = _adapter.getItem(i);
                                    String imageFile = goodsInfo.imageFile;
                                    // Only rows with a non-empty imageFile have a memo to upload.
                                    if(!imageFile.equals("")){
                                        list.add(imageFile);
                                        continue;
                                    }
                                }

                                // Example: two memo rows set _imageUploadRemain to 2 and start two
                                // uploads; the screen moves on only after both report success.
                                // With no memos it moves to TableActivity right away.
                                if(list.size()>0){
                                    //ペンメモのアップロード
                                    _imageUploadRemain = list.size();
                                    for(int i=0;i<list.size();i++){
                                        requestImageUpload(list.get(i),response.iHead.OrderNo);
                                    }
                                }else {

                                    //テーブル選択画面へ戻る
                                    Intent intent = new Intent(getApplicationContext(), TableActivity.class);
                                    intent.putExtra("Message", "注文登録は正常に行われました");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }
                            }else{
                                // The server's message uses "@LF" for line breaks, which is turned
                                // into real newlines for the dialog.
                                CommonDialog dialogFragment = new CommonDialog();
                                dialogFragment.ID = "PosError";
                                dialogFragment.RequestFragment = null;
                                dialogFragment.Level = "E";
                                dialogFragment.Title = "注文登録できませんでした";
                                dialogFragment.Message = response.Message.replace("@LF","\n");
                                dialogFragment.PositiveText = "了解";
                                dialogFragment.show(getSupportFragmentManager(), "ModeChange");

                                // After a rejection the order stays on screen; displayBottom
                                // restores the send button, and requestGoodsStatus fetches current
                                // stock and status so the rows that caused the refusal can be
                                // flagged.
                                displayBottom();

                                /* 商品ステータスを再取得 */
                                requestGoodsStatus();

                            }
                            // Runs on both outcomes so the Wi-Fi icon reflects the online state
                            // set above.
                            displayStatus();

                            /*　プログレスバー非表示　*/
                            ProgressBar progressBar = findViewById(R.id.progressbar);
                            progressBar.setVisibility(View.INVISIBLE);

                        }

                    });
                }
            });
        }catch(Exception ex){
            Bf.writeLog(APP_TAG,"requestOrderEntry Error",ex);
        }
    }

    /**
     * Fetches current status, limit and sold counts for every goods code in the grid with one
     * query, then flags each row whose status is not 1 or whose count exceeds the remaining stock,
     * and copies the values into the matching G_Order lines.
     */
    private void requestGoodsStatus(){
        try{
            Bf.writeLog(APP_TAG,"requestGoodsStatus");

            /* 注文商品のIn句を作成 */
            int line = _adapter.getCount();
            // Builds an IN list from the adapter rows. Example: rows 101 and 205 give "In (101,
            // 205)"; an empty grid returns before any request is made.
            String sql = "";
            boolean find = false;
            for(int i=0;i<line;i++){
                GoodsInfo goods = _adapter.getItem(i);
                if(sql.equals("")){
                    sql = sql + "In (";
                }else{
                    sql = sql + ", ";
                }
                sql = sql + goods.iGoods.Goods;
                find = true;
            }
            if(find==false){
                return ;
            }
            sql = sql + ")";

            ApiFormat res_online = new ApiFormat();
            ApiFormat.TextDownloadRequest req = res_online.new TextDownloadRequest();
            req.IPAddress = Global.G_MyIPAddress;
            // The query selects goods code, status, limit count and current count for this
            // company, in that column order, which the parser below depends on.
            req.Query1 = "Select LGoods.Goods, LGoods.GStatus, LGoods.LimitCount, LGoods.NowCount From LGoods";
            req.Query1 = req.Query1 + " Where LGoods.Company=" + Global.Company;
            req.Query1 = req.Query1 + " And (LGoods.Goods " + sql + ")";

            String reqText = req.toText();

            String urlFull = "http://" + _global.getHostIPAddress() + ":1129/X?id=TextDownload";
            Bf.writeLog(APP_TAG, "url=" + urlFull + ".request=" + reqText);

            //クライアントが初期化されてない場合は最初に行う
            if(_global.okHttpClientInitialize() == false){
                // Unlike requestOrderEntry, this path only reports the missing connection and
                // leaves the bottom bar untouched.
                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E",getResources().getString(R.string.offline2));
                return ;
            }

            final Request request =
                    new Request.Builder().url(urlFull).post(RequestBody.create(reqText, MediaType.get("text/plain; charset=utf-8")))
                            .build();
            _global.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    requestFail("requestGoodsStatus onFailure");
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    //ＵＩスレッドに切り替え
                    String res = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;

                            //プログレスバー非表示
                            ProgressBar progressBar = findViewById(R.id.progressbar);
                            // The progress bar is hidden as soon as any reply arrives, before the
                            // result is parsed.
                            progressBar.setVisibility(View.INVISIBLE);

                            /* クエリ結果のレスポンス */
                            ApiFormat res_online = new ApiFormat();
                            ApiFormat.TextDownloadResponse response = res_online.new TextDownloadResponse();
                            response.toFields(res);
                            Bf.writeLog(APP_TAG,"requestGoodsStatus.response status=" + response.Status + ".message=" + response.Message);
                            if (response.Status == 0) {

                                /* クエリ－配列は一つだけ */
                                int line = response.QueryArray.get(0).Line.length;
                                // Only the first query result is read, and each line is split on
                                // tabs into the four selected columns.
                                for(int i=0;i<line;i++) {
                                    String[] field = response.QueryArray.get(0).Line[i].split("\t");

                                    int goods = Bf.toInt32(field[0]);
                                    int gStatus = Bf.toInt32(field[1]);
                                    int limitCount = Bf.toInt32(field[2]);
                                    int nowCount = Bf.toInt32(field[3]);

                                    /* 注文リストを更新する */
                                    int goodsCount = _adapter.getCount();
                                    for(int j=0;j<goodsCount;j++) {
                                        GoodsInfo goodsInfo = _adapter.getItem(j);
                                        // Every adapter row with the same goods code receives the
                                        // new values, and both error flags are cleared before
                                        // being set again from the fresh data.
                                        if (goods == goodsInfo.iGoods.Goods) {
                                            goodsInfo.iGoods.GStatus = gStatus;
                                            goodsInfo.iGoods.LimitCount = limitCount;
                                            goodsInfo.iGoods.NowCount = nowCount;
                                            //暫定フラグのクリア
                                            goodsInfo.Error_GStatus = false;
                                            goodsInfo.Error_ZanCount = false;

                                            /* GStatusが１以外はＦＬＡＧ */
                                            if(gStatus != 1){
                                                // Any status other than 1 marks the row with
                                                // Error_GStatus.
                                                goodsInfo.Error_GStatus = true;
                                            }

                                            /* 残数チェック＆＆フラグ */
                                            if(limitCount>0){
                                                // Example: LimitCount 5, NowCount 4 and a row count
                                                // of 2 give 5 - 4 - 2 = -1, so Error_ZanCount is
                                                // set; unlimited goods, with LimitCount 0, are never
                                                // flagged.
                                                int zan = limitCount - nowCount - goodsInfo.Count;
                                                if(zan<0){
                                                    goodsInfo.Error_ZanCount = true;
                                                }
                                            }

                                            /* GoodsAdapter上のリスト更新 */
                                            _adapter.update(j, goodsInfo);
                                        }
                                    }

                                    /* オーダーリストも更新 */
                                    int orderCount =  Global.G_Order.getCount();
                                    for (int j = 0; j < orderCount;j++) {
                                        OrderList.OrderInfo work = Global.G_Order.getItem(j);
                                        // G_Order lines get the same status, limit and current
                                        // count on their iGoods.
                                        if (work.Goods == goods) {
                                            work.iGoods.GStatus = gStatus;
                                            work.iGoods.LimitCount = limitCount;
                                            work.iGoods.NowCount = nowCount;
                                            Global.G_Order.update(j, work);
                                        }

                                    }

                                }

                                /* リストbyAdapterを更新 */
                                _adapter.notifyDataSetChanged();

                            }else {
                                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", response.Message);
                            }

                            displayStatus();
                        }
                    });
                }
            });
        }catch(Exception ex){
            /*　プログレスバー非表示　*/
            ProgressBar progressBar = findViewById(R.id.progressbar);
            // If building or sending the query throws, the progress bar is hidden here, since no
            // callback will run to hide it.
            progressBar.setVisibility(View.INVISIBLE);

            Bf.writeLog(APP_TAG,"requestGoodsStatus Error",ex);
        }
    }

    /**
     * Uploads one memo image for the accepted order. The PNG-or-other bitmap file stored under the
     * app's files directory is decoded, recompressed as JPEG, Base64-encoded and posted with the
     * order number as Key1; the shared countdown decides when all uploads are finished.
     */
    private void requestImageUpload(String imageFile,int orderNo){
        try{
            Bf.writeLog(APP_TAG,"requestImageUpload Start.imageFile="+imageFile+".OrderNo="+orderNo);

            ApiFormat res_online = new ApiFormat();
            ApiFormat.Base64UploadRequest req = res_online.new Base64UploadRequest();

            MediaType.parse("multipart/form-data");
            String filePath;

            // imageFile is a name relative to the app's private files directory, and the same name
            // is sent as FileName and in the filename query parameter.
            File file = new File(Global.getAppContext().getFilesDir(), imageFile);
            filePath = file.getAbsolutePath();

            Bitmap bm = BitmapFactory.decodeFile(filePath);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 100 is the highest JPEG quality setting, trading size for detail in the
            // handwritten strokes.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] b = baos.toByteArray();

            req.Mode = 1;
            req.Key1 = orderNo;
            req.FileName = file.getName();
            // Flag 0 is Base64.DEFAULT, which inserts line breaks into the encoded text.
            req.Base64Data = Base64.encodeToString(b,0);

            String reqText = req.toText();

            String urlFull = "http://" + _global.getHostIPAddress() + ":1129/X?id=Base64Upload2&filename="+imageFile;
            Bf.writeLog(APP_TAG, "url=" + urlFull + ".filePath=" + filePath);

            //クライアントが初期化されてない場合は最初に行う
            if(_global.okHttpClientInitialize() == false){
                // On a missing client the upload is not attempted and the countdown is not
                // decremented, so the screen stays here with the order already registered.
                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E",getResources().getString(R.string.offline2));

                /* 注文登録ボタンの表示を回復する */
                displayBottom();
                return ;
            }

            final Request request =
                    new Request.Builder().url(urlFull).post(RequestBody.create(reqText, MediaType.get("text/plain; charset=utf-8")))
                            .build();
            _global.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    requestFail("requestImageUpload onFailure");
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    //ＵＩスレッドに切り替え
                    String res = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            ApiFormat res_online = new ApiFormat();
                            ApiFormat.Base64UploadResponse response = res_online.new Base64UploadResponse();
                            response.toFields(res);
                            Bf.writeLog(APP_TAG,"requestImageUpload.response status=" + response.Status + ".message=" + response.Message);

                            //プログレスバー非表示
                            ProgressBar progressBar = findViewById(R.id.progressbar);
                            progressBar.setVisibility(View.INVISIBLE);

                            // Each successful upload decrements the shared countdown; the last one
                            // to succeed moves to TableActivity, and the others return early.
                            if(response.Status == 0){
                                _imageUploadRemain--;
                                if(_imageUploadRemain > 0){
                                    return;
                                }

                                //テーブル選択画面へ戻る
                                Intent intent = new Intent(getApplicationContext(), TableActivity.class);
                                intent.putExtra("Message", "注文登録は正常に行われました");
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();

                            }else{
                                // A failed upload shows an error and leaves the countdown above 0,
                                // so the screen does not move on by itself.
                                Bf.snackbar(findViewById(R.id.coordinatorLayout),"E", "手書きイメージの送信でエラーが発生しました。");

                                displayStatus();
                            }

                        }
                    });
                }
            });
        }catch(Exception ex){
            // If reading or encoding the image throws, the error is logged and the progress bar
            // hidden; the countdown stays unchanged.
            Bf.writeLog(APP_TAG,"requestImageUpload Error",ex);
            ProgressBar progressBar = findViewById(R.id.progressbar);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /* なんらかの問題でレスポンスがない場合のメッセージ消去 */
    private void requestFail(String message){
        // Shared failure path for all three requests: it runs on the UI thread, hides the progress
        // bar, marks the app offline, refreshes the status icon and send button, and shows the
        // offline snackbar.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bf.writeLog(APP_TAG,"E","OnlineReceive.Online Failed.Message="+message);
                ProgressBar progressBar = findViewById(R.id.progressbar);
                progressBar.setVisibility(View.INVISIBLE);

                Global.OnlineStatus = Global.ONLINESTATUS.OFFLINE;
                displayStatus();

                displayBottom();

                try {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout), "E",getResources().getString(R.string.offline2));
                }
                catch(Exception ex){
                    Bf.writeLog(APP_TAG,"requestFail Error",ex);
                }
            }
        });

    }

    /**
     * Shows a confirmation dialog on behalf of a child fragment. The requesting fragment is stored
     * in RequestFragment and the dialog tag is what onDialogPositiveClick later uses to route the
     * answer back: 11 gives CloseCheck, 121 OpenZero, and both 134 and 135 ModeChange. Unknown IDs
     * show nothing.
     */
    public void onDialogRequest(int requestID, Fragment requestFragment){
        try{
            Bf.writeLog(APP_TAG,"onDialogRequest.function="+requestID);

            if(requestID==11){
                CommonDialog dialogFragment = new CommonDialog();
                dialogFragment.ID = "CloseCheck";
                dialogFragment.RequestFragment = requestFragment;
                dialogFragment.Level = "W";
                dialogFragment.Title = getString(R.string.message_input_close_title);
                dialogFragment.Message = getString(R.string.message_input_close_message);
                dialogFragment.PositiveText = getString(R.string.message_input_close_positive);
                dialogFragment.NegativeText = getString(R.string.message_input_close_negative);

                dialogFragment.show(getSupportFragmentManager(), "CloseCheck");
            }
            if(requestID==121){
                CommonDialog dialogFragment = new CommonDialog();
                dialogFragment.ID = "OpenZero";
                dialogFragment.RequestFragment = requestFragment;
                dialogFragment.Level = "N";
                dialogFragment.Title = "金額未入力(0円)確認";
                dialogFragment.Message = "金額が０円です\nこのまま注文確定しますか？";
                dialogFragment.PositiveText = "注文確定する";
                dialogFragment.NegativeText = "この画面のまま";

                dialogFragment.show(getSupportFragmentManager(), "OpenZero");
            }

            if(requestID==134){
                CommonDialog dialogFragment = new CommonDialog();
                dialogFragment.ID = "ModeChange";
                dialogFragment.RequestFragment = requestFragment;
                dialogFragment.Level = "W";
                dialogFragment.Title = "一括登録へ切り替えの確認";
                dialogFragment.Message = "入力内容はクリアされます\n一括登録モードへ切り替えますか？";
                dialogFragment.PositiveText = "切り替える";
                dialogFragment.NegativeText = "操作を取り消す";

                dialogFragment.show(getSupportFragmentManager(), "ModeChange");

            }
            if(requestID==135){
                CommonDialog dialogFragment = new CommonDialog();
                dialogFragment.ID = "ModeChange";
                dialogFragment.RequestFragment = requestFragment;
                dialogFragment.Level = "W";
                dialogFragment.Title = "個別登録へ切り替えの確認";
                dialogFragment.Message = "入力内容はクリアされます\n個別登録モードへ切り替えますか？";
                dialogFragment.PositiveText = "切り替える";
                dialogFragment.NegativeText = "操作を取り消す";

                dialogFragment.show(getSupportFragmentManager(), "ModeChange");

            }
        }catch(Exception ex){
            Bf.writeLog(APP_TAG,"onDialogRequest Error.",ex);
        }
    }
    /**
     * Variant for request 139, which shows a caller-supplied title and message with MessageFormat
     * 1 and only a positive button, tagged GoodsSetInputError.
     */
    public void onDialogRequest(int requestID, Fragment requestFragment,String title,String message) {
        try {
            Bf.writeLog(APP_TAG,"onDialogRequest(2).function=" + requestID+"/title="+title);

            if (requestID == 139) {
                CommonDialog dialogFragment = new CommonDialog();
                dialogFragment.ID = "GoodsSetInputError";
                dialogFragment.RequestFragment = requestFragment;
                dialogFragment.Level = "N";
                dialogFragment.Title = title;
                dialogFragment.MessageFormat = 1;
                dialogFragment.Message = message;
                dialogFragment.PositiveText = "ＯＫ";
                dialogFragment.NegativeText = "";

                dialogFragment.show(getSupportFragmentManager(), "GoodsSetInputError");
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"onDialogRequest(2) Error.", ex);
        }
    }


    /**
     * Routes a positive answer back to the fragment that asked, choosing the branch by dialog tag
     * and the target by the fragment's runtime type, always with DialogResult result 1 and the
     * text PositiveButton. Tags with no branch here, such as InputError, are only logged.
     */
    @Override
    public void onDialogPositiveClick(DialogFragment dialog,Fragment RequestFragment) {
        Bf.writeLog(APP_TAG,"onDialogPositiveClick.tag="+dialog.getTag());

        try{
            if(dialog.getTag().equals("CloseCheck")){
                Bf.writeLog(APP_TAG,"Close accepted");

                // A CloseCheck confirmation may come from the choice dialog, the open-key fragment
                // or the set/course fragment, so each type is tested in turn.
                if(RequestFragment != null) {
                    if (RequestFragment instanceof GoodsChoiceDialogFragment) {
                        GoodsChoiceDialogFragment goodsChoiceDialogFragment = (GoodsChoiceDialogFragment) RequestFragment;
                        goodsChoiceDialogFragment.DialogResult(1, "PositiveButton", dialog.getTag());
                    }
                    if (RequestFragment instanceof GoodsOpenFragment) {
                        GoodsOpenFragment goodsOpenFragment = (GoodsOpenFragment) RequestFragment;
                        goodsOpenFragment.DialogResult(1, "PositiveButton", dialog.getTag());
                    }
                    if (RequestFragment instanceof GoodsSetMainFragment) {
                        GoodsSetMainFragment goodsSetMainFragment = (GoodsSetMainFragment) RequestFragment;
                        goodsSetMainFragment.DialogResult(1, "PositiveButton", dialog.getTag());
                    }

                }

            }
            if(dialog.getTag().equals("OpenZero")){
                Bf.writeLog(APP_TAG,"OpenKey=zero accepted");
                if(RequestFragment != null && RequestFragment instanceof GoodsOpenFragment){
                    GoodsOpenFragment goodsOpenFragment = (GoodsOpenFragment) RequestFragment;
                    goodsOpenFragment.DialogResult(1, "PositiveButton", dialog.getTag());
                }
            }
            if(dialog.getTag().equals("ModeChange")){
                Bf.writeLog(APP_TAG,"ModeChange accepted");
                if(RequestFragment != null && RequestFragment instanceof GoodsSetMainFragment){
                    GoodsSetMainFragment goodsSetMainFragment = (GoodsSetMainFragment) RequestFragment;
                    goodsSetMainFragment.DialogResult(1, "PositiveButton", dialog.getTag());
                }
            }
            if(dialog.getTag().equals("GoodsSetInputError")){
                Bf.writeLog(APP_TAG,"GoodsSetInputError accepted");
                if(RequestFragment != null && RequestFragment instanceof GoodsSetMainFragment){
                    GoodsSetMainFragment goodsSetMainFragment = (GoodsSetMainFragment) RequestFragment;
                    goodsSetMainFragment.DialogResult(1, "PositiveButton", dialog.getTag());
                }
            }
        }
        catch(Exception ex){
            Bf.writeLog(APP_TAG,"onDialogPositiveClick Error",ex);
        }

    }

    /**
     * Negative answers are only logged and the requesting fragment is not notified, so it stays
     * exactly as it was before the dialog.
     */
    @Override
    public void onDialogNegativeClick(DialogFragment dialog,Fragment RequestFragment) {
        Bf.writeLog(APP_TAG,"onDialogNegativeClick.tag="+dialog.getTag());
    }

    @Override
    public void onDialogNeutralClick(DialogFragment dialog,Fragment RequestFragment) {
        Bf.writeLog(APP_TAG,"onDialogNeutralClick.tag="+dialog.getTag());
    }

}
