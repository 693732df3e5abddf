/*
 * Drives the staff order screen: a GridView of goods built from Global.G_IGoods, where each row's
 * count and options are merged from the shared Global.G_Order list. The selection callbacks write
 * their results back to G_Order, and displayBottom then recounts it. The same screen handles
 * shortage toggling (mode 5), limit-count entry (mode 7) and camera or gallery image registration
 * (modes 9 and 10), chosen by the "Mode" and "Attribute" extras read once in onCreate. After each
 * list build, goods status is fetched from the host with an OkHttp POST, and the reply is applied
 * to the adapter on the UI thread. Set, open-amount and choice editing run in fragments placed in
 * R.id.container or shown as dialogs; they report back through listener callbacks, while
 * _backButton_mode records whether the back button closes that overlay or the whole activity.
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
import android.text.Html;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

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
 * The activity receives grid item clicks, results from the choice dialog, the open-amount fragment
 * and the set/course fragment, screen on/off notices, and CommonDialog button presses. The public
 * methods onGoodsSelect, onGoodsTenkeyRequest, onOrderLimitSelect and onGoodsPaintRequest each
 * take a grid position plus the GoodsInfo of that row, and write changes to both the adapter and
 * G_Order.
 */
public class GoodsActivity extends AppCompatActivity
        implements AdapterView.OnItemClickListener,
        GoodsChoiceDialogFragment.ChoiceSelectedListener,
        GoodsOpenFragment.OpenkeyListener,
        GoodsSetMainFragment.SetCourceSelectedListener,
        WakeLockListener,
        CommonDialog.NoticeDialogListener
{
    private final static String     APP_TAG = "GoodsActivity";
    /**
     * Created on the first onResume and registered for both screen-on and screen-off. The null
     * check stops later resumes from registering it again, and onDestroy unregisters it with a
     * single call, which removes both filters.
     */
    private WakeLockBroadcastReceiver wakeLockBroadcastReceiver;

    /**
     * The application object cast to Global. It supplies the data store, the host address, the
     * shared OkHttp client and the column-count settings used by the grid methods.
     */
    private Global      _global = null;
    private Context     _context = null;
    /**
     * Holds one GoodsInfo per grid cell. The int positions passed to the callbacks index into it,
     * so removing a row (as requestGoodsStatus does for status 7) moves every later row down by
     * one position.
     */
    private GoodsAdapter _adapter = null;
    /**
     * Replaced by a fresh instance each time a number pad is opened. onDestroy dismisses whichever
     * instance is current if it is still visible.
     */
    private TenkeyDialogFragment _tenkeyDialogFragment = new TenkeyDialogFragment();
    /**
     * Rebuilt on every paint request. onDestroy dismisses it if it is still showing.
     */
    private PopupPaint           mPopupPaint = new PopupPaint();
    /**
     * "Attribute" extra. 7 shows the おかわり list with the drink-only switch; 10 uses the
     * reserve-goods adapter key and setGridColumn_reserve; any other value uses the normal goods
     * layout and column rules.
     */
    private int         _attribute = 0;
    /**
     * "Mode" extra. 0 is ordinary ordering with the order-number header and bottom toolbar. Any
     * other value hides the toolbar, and 5, 7, 9 and 10 turn a grid tap into shortage, limit,
     * camera or gallery handling.
     */
    private int         _mode = 0;
    /**
     * Position and tag of the row whose number pad is open. mTenkeyListener receives only the
     * entered value, so it finds the row again through these two fields.
     */
    private int         _tenkey_goodsPosition = 0;
    private String      _tenkey_goodsTag = "";
    /**
     * 0 makes buttonBack finish the activity; 1 makes it ask the visible GoodsOpenFragment or
     * GoodsSetMainFragment in R.id.container to close. Set to 1 when one of those fragments is
     * added, and back to 0 by the result callbacks.
     */
    private int         _backButton_mode = 0;
    /**
     * Kept so that a new choice request, a cancel result or a configuration change can dismiss the
     * dialog that is currently open.
     */
    private GoodsChoiceDialogFragment _GoodsChoiceDialogFragment = null;

    //region onCreate,onStart,onResume,onPause,onStop,onDestroy 処理
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods);

        // クラス初期化処理
        Intent intent = getIntent();
        // Both extras default to 0 when missing, which gives the normal order screen with the
        // standard goods layout.
        _attribute = intent.getIntExtra("Attribute",0);
        _mode = intent.getIntExtra("Mode",0);
        _context = this;
        _global = (Global) this.getApplication();
        // Global.dbHelper is static. When it is null, a new DBHelper is built on the application
        // context rather than on this activity, so the helper does not hold a reference to a
        // finished activity.
        if (Global.dbHelper == null) {
            Bf.writeLog(APP_TAG,"Global.dbHelper==null");
            Global.dbHelper = new DBHelper(getApplicationContext());
        }
        Bf.writeLog(APP_TAG,"Started.attribute="+ _attribute + ".orderMode=" + Global.G_OrderMode);

        // getWindowInsetsController exists only from API 30. The swipe behaviour is set before
        // hide(), so an edge swipe brings the navigation bar back only for a while.
        if (Build.VERSION.SDK_INT >= 30) {
            getWindow().getDecorView().getWindowInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
        }

        // ActionBarを無効化
        if (getSupportActionBar() != null) {
            Bf.writeLog(APP_TAG,"ActionBar.Hidden");
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().hide();
        } else {
            Bf.writeLog(APP_TAG,"ActionBar=null");
        }

        // Layoutの表示設定（GridView)
        GridView gridview = (GridView) findViewById(R.id.gridview);
        // The layout and the string key given to GoodsAdapter depend on attribute and mode.
        // Attribute 10 always uses grid_goods with "grid_reservegoods"; modes 9 and 10 use the
        // image cell layout; everything else uses grid_goods with "grid_goods".
        if (_attribute == 10) {
            _adapter = new GoodsAdapter(this, R.layout.grid_goods, "grid_reservegoods",_mode);
        } else {
            if (_mode==9 || _mode==10) {
                _adapter = new GoodsAdapter(this, R.layout.grid_goods_image, "grid_goods",_mode);
            } else {
                _adapter = new GoodsAdapter(this, R.layout.grid_goods, "grid_goods",_mode);
            }
        }
        TextView emptyTextView = (TextView) findViewById(R.id.emptyTextView);
        // While the adapter has no rows, the GridView hides itself and shows emptyTextView
        // instead. displayGoodsList and requestFail change that view's text to give the reason.
        gridview.setEmptyView(emptyTextView);// データのないときに表示するViewを設定
        gridview.setAdapter(_adapter);
        gridview.setOnItemClickListener(this);

        // Set here because onStart calls setGridColumn before onWindowFocusChanged or
        // onConfigurationChanged have stored an orientation.
        Global.Orientation=getResources().getConfiguration().orientation;
        // Only when G_ThemaChange is 0 does the system night-mode setting decide Global.DarkMode.
        // Below API 30 the check is skipped, and DarkMode keeps whatever value it already had.
        if (Global.G_ThemaChange == 0) {
            if (Build.VERSION.SDK_INT >= 30) {
                if (_context.getTheme().getResources().getConfiguration().isNightModeActive()) {
                    Bf.writeLog(APP_TAG,"DarkMode=true");
                    Global.DarkMode = true;
                } else {
                    Bf.writeLog(APP_TAG,"DarkMode=false");
                    Global.DarkMode = false;
                }
            }
        }

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
        // The spinner stays visible until one of three things happens: a goods-status response or
        // failure hides it, or displayGoodsList finds no rows. If the request is never sent
        // because the HTTP client cannot be initialised, the spinner stays on.
        progressBar.setVisibility(View.VISIBLE);

        // The order matters. setupLayout fills the header views; displayGoodsList fills the
        // adapter and starts the asynchronous status request; displayBottom reads G_Order for the
        // counter; buttonExecuting then attaches listeners. Because of this order, restoring the
        // drink-only switch in setupLayout does not trigger its change listener.
        setupLayout();
        displayGoodsList();// 商品一覧表示
        displayBottom();// 注文点数表示
        buttonExecuting(savedInstanceState);
    }
    @Override
    public void onStart() {
        Bf.writeLog(APP_TAG,"onStart()");
        super.onStart();
        try {
            _global = (Global) this.getApplication();
            // onScreenOn compares this value with "GoodsActivity", so only the activity that last
            // ran onStart reacts when the screen comes back on.
            Global.G_TopActivity = "GoodsActivity";
            // The keep-screen-on flag is added here while G_OrderScreenOn is 1, and cleared in
            // onDestroy under the same test.
            if (Global.G_OrderScreenOn == 1) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//スクリーンセーブ禁止設定

            // Orientation is locked only on NORMAL-size screens: portrait when G_UsingCamera is 0,
            // otherwise unspecified so the system chooses.
            if (Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                if (Global.G_UsingCamera == 0) {
                    Bf.writeLog(APP_TAG,"画面の向き：縦に固定");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    Bf.writeLog(APP_TAG,"画面の向き：自動");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }

            // グリッドビューの設定
            if (_attribute == 10) {
                setGridColumn_reserve();
            } else {
                setGridColumn();
            }

            // 下部ステータス表示
            displayBottom();
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"onStart Error",ex);
        }
    }
    @Override
    public void onRestart() {
        Bf.writeLog(APP_TAG,"onRestart()");

        // 下部ステータス表示
        displayBottom();
        super.onRestart();
    }
    @Override
    protected void onResume() {
        Bf.writeLog(APP_TAG,"onResume()");

        // The same receiver instance is registered twice, with separate screen-on and screen-off
        // filters, and is given this activity as its WakeLockListener.
        if (wakeLockBroadcastReceiver == null) {
            wakeLockBroadcastReceiver = new WakeLockBroadcastReceiver(GoodsActivity.this,this);
            registerReceiver(wakeLockBroadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
            registerReceiver(wakeLockBroadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }

        // With G_NavigationBar set to 1, the navigation bar is hidden again on every resume. Above
        // API 30 the insets controller is used; API 30 and below use the older system-UI flags
        // with immersive mode.
        if (Global.G_NavigationBar == 1) {
            if (Build.VERSION.SDK_INT > 30) {
                getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
                getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            } else {
                View decorView = getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
        // super.onResume runs last, after the receiver and the bar settings are in place.
        super.onResume();
    }
    @Override
    public void onPause() {
        Bf.writeLog(APP_TAG,"onPause()");
        super.onPause();
    }
    @Override
    public void onStop() {
        Bf.writeLog(APP_TAG,"onStop()");
        super.onStop();
    }
    @Override
    public void onDestroy() {
        // All cleanup sits inside the try, so an exception in one step still lets super.onDestroy
        // run. The tenkey dialog and the paint popup are closed first because they are attached to
        // this activity's window.
        try {
            Bf.writeLog(APP_TAG,"onDestroy");
            if (_tenkeyDialogFragment != null) {
                if (_tenkeyDialogFragment.isVisible()) {
                    Bf.writeLog(APP_TAG,"TenkeyDialogFragment dismiss");
                    _tenkeyDialogFragment.dismiss();
                }
            }
            if (mPopupPaint != null) {
                if (mPopupPaint.isShowing()) {
                    Bf.writeLog(APP_TAG,"PopupPaint dismiss");
                    mPopupPaint.dismiss();
                }
            }

            // WakeLockBroadcastReceiver の解除
            if (wakeLockBroadcastReceiver != null) {
                // A single unregister call removes every filter registered for this receiver, so
                // it ends both the screen-on and the screen-off registration.
                unregisterReceiver(wakeLockBroadcastReceiver);
            }

            if (Global.G_OrderScreenOn == 1) {
                // Cleared under the same G_OrderScreenOn test that onStart used when adding the
                // flag.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//スクリーンセーブ禁止設定解除
            }
            Bf.writeLog(APP_TAG,"onDestroy Ended");
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"onDestroy Error", ex);
        }
        super.onDestroy();
    }
    // WindowFocusChanged ( イベント処理後 )
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // By the time focus changes, layout has run, so the root ConstraintLayout has its real
        // width and height. These are stored globally and the grid columns are recomputed. This
        // runs both when focus is gained and when it is lost.
        super.onWindowFocusChanged(hasFocus);
        try {
            ConstraintLayout objCL = (ConstraintLayout) findViewById(R.id.activity_goods);
            Global.LayoutWidth = objCL.getWidth();
            Global.LayoutHeight = objCL.getHeight();
            Global.Orientation=getResources().getConfiguration().orientation;

            // グリッドビューの設定
            if (_attribute == 10) {
                setGridColumn_reserve();
            } else {
                setGridColumn();
            }

            Bf.writeLog(APP_TAG,"onWindowFocusChanged.Layout Width=" + Global.LayoutWidth + ".Height=" + Global.LayoutHeight);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onWindowFocusChanged Error", ex);
        }
    }
    // 画面回転
    @Override
    public void onConfigurationChanged(Configuration config){
        super.onConfigurationChanged(config);
        try {
            Bf.writeLog(APP_TAG,"onConfigurationChanged");
            // The orientation is taken from the new configuration rather than from the resources,
            // so the column rules see the new value.
            Global.Orientation=config.orientation;

            // グリッドビューの設定
            if (_attribute == 10) {
                setGridColumn_reserve();
            } else {
                setGridColumn();
            }

            // 画面回転の場合は強制的にクローズ
            if (_GoodsChoiceDialogFragment != null) {
                if (_GoodsChoiceDialogFragment.isVisible()) {
                    _GoodsChoiceDialogFragment.dismiss();
                }
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onConfigurationChanged Error", ex);
        }
    }
    /**
     * super.onBackPressed is not called, so the system back key only reaches Bf.writeLog. Leaving
     * the screen goes through buttonBack or the breadcrumb buttons.
     */
    @Override
    public void onBackPressed() {
        // Backボタンの処理
        Bf.writeLog(APP_TAG,"onBackPressed");
    }
    //endregion

    //region スクリーンロック制御
    @Override
    public void onScreenOn(long elapsTime) {
        // スクリーンロックから復帰して、当Activityが表示されている場合の処理
        Bf.writeLog(APP_TAG,"onScreenOn.elaps=" + elapsTime + ".topActivity=" + Global.G_TopActivity + ".Global.G_ScreenOffLogOffTime=" + Global.G_ScreenOffLogOffTime);
        // Acts only when onScreenOff set the flag and this activity is still the top one. The flag
        // is cleared first, so a second screen-on event does nothing.
        if (Global.ScreenOff == true && Global.G_TopActivity.equals("GoodsActivity")) {
            Bf.writeLog(APP_TAG,"onScreenOn.exit");
            Global.ScreenOff = false;

            /*
            経過時間に応じて、TableActivity , MainActivity に戻る
             */
            if (elapsTime > Global.G_ScreenOffIgnoreTime) {
                if (elapsTime <= Global.G_ScreenOffLogOffTime)  {
                    if (Global.G_LoginDate == Bf.getSystemDate() && Bf.getSystemTime() > 90000) {
                        // 当日ログイン＆09:00以降の場合はTable 画面へ遷移(注文可能テーブル一覧)
                        Bf.writeLog(APP_TAG,"onScreenOn.go to TableActivity");
                        Intent intent = new Intent(getApplicationContext(), TableActivity.class);
                        // The cancel_order text travels as the "Message" extra. CLEAR_TOP closes
                        // whatever sits above an existing TableActivity in the task, and finish()
                        // removes this screen in all three branches.
                        intent.putExtra("Message", getResources().getText(R.string.cancel_order));
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        // MainActivity へ戻る
                        Bf.writeLog(APP_TAG,"onScreenOn.go to MainActivity");
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // MainActivity へ戻る
                    Bf.writeLog(APP_TAG,"onScreenOn.go to MainActivity(2)");
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }
    @Override
    public void onScreenOff() {
        // スクリーンロックされた場合の処理
        Bf.writeLog(APP_TAG,"onScreenOff.topActivity=" + Global.G_TopActivity);
        // Only sets the flag; onScreenOn does the navigation. A lock and unlock within the ignore
        // time therefore leaves the current order screen in place.
        Global.ScreenOff = true;
    }
    //endregion

    //region Windows setup; setupLayout , displayStatus, buttonExecuting
    private void setupLayout() {
        try {
            // The status icons are set first, so the header shows ShopStatus and OnlineStatus even
            // if a later step throws.
            displayStatus();

            TextView tvMessage = (TextView)findViewById(R.id.tvMessage);
            TextView tvOrderNo = (TextView)findViewById(R.id.tvOrderNo);
            TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
            TextView tvCheck = (TextView)findViewById(R.id.tvCheck);

            // Table番号 or Title設定
            if (Global.ShopStatus == 302) tvMessage.setText("閉店中 ( 注文不可 )");
            if (Global.ShopStatus == 304) tvMessage.setText("オーダーストップ中");

            // Only G_IHead.Minor equal to 2 shows the caution text. INVISIBLE, unlike GONE, keeps
            // the view's space in the layout.
            if (Global.G_IHead.Minor == 2) {
                tvCheck.setVisibility(View.VISIBLE);
                tvCheck.setText("アルコール飲料注意");
            } else {
                tvCheck.setVisibility(View.INVISIBLE);
            }

            // Mode 0 shows tvOrderNo. Other modes swap it for tvTitle and remove the bottom
            // toolbar with GONE, so displayBottom's counter and next button are off screen. Modes
            // that get no title here keep tvTitle's layout text unless a later branch sets one.
            if (_mode == 0) {
                tvOrderNo.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.INVISIBLE);
                tvOrderNo.setText(Bf.displayOrderTable());
            } else {
                tvOrderNo.setVisibility(View.INVISIBLE);
                tvTitle.setVisibility(View.VISIBLE);
                if (_mode == 5) tvTitle.setText("欠品登録/解除");
                if (_mode == 7) tvTitle.setText("制限数設定");
                ConstraintLayout toolbarBottom = (ConstraintLayout)findViewById(R.id.toolbarBottom);
                toolbarBottom.setVisibility(View.GONE);
            }

            // おかわりメニュー
            if (_attribute == 7) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText("おかわり");
                Switch switchDrinkOnly = (Switch)findViewById(R.id.switchDrinkOnly);
                boolean okawari_drinkOnly = _global.getDataStore("okawari_drinkOnly",true);
                switchDrinkOnly.setVisibility(View.VISIBLE);
                switchDrinkOnly.setChecked(okawari_drinkOnly);
            }

            // カメラ撮影選択時
            if (_mode==9) {
                // With LangIndex 0 or no stored title, the plain title is used. Otherwise the
                // stored title is appended in red inside HTML markup and rendered with
                // Html.fromHtml in legacy mode. The title string is inserted into the markup
                // unchanged.
                String title = _global.getDataStore("Camera_Selected_LangTitle","");
                if (Global.Self.LangIndex == 0 || title.equals("")) {
                    tvTitle.setText("カメラ撮影");
                } else {
                    tvTitle.setText(Html.fromHtml("カメラ撮影 - <font color=\"#ff0000\">" + title + "</font>",Html.FROM_HTML_MODE_LEGACY));
                }
            }
            // ギャラリー画像選択時
            if (_mode==10) {
                String title = _global.getDataStore("Camera_Selected_LangTitle","");
                if (Global.Self.LangIndex == 0 || title.equals("")) {
                    tvTitle.setText("ギャラリー画像登録");
                } else {
                    tvTitle.setText(Html.fromHtml("ギャラリー画像登録 - <font color=\"#ff0000\">" + title + "</font>",Html.FROM_HTML_MODE_LEGACY));
                }
            }

            // 予約商品選択
            if (_attribute == 10) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText("予約商品");
            }

            // メニュー表示
            HorizontalScrollView scrollView = (HorizontalScrollView)findViewById(R.id.scrollView);
            // G_MenuDisplayMode 1 removes the breadcrumb bar. Otherwise each crumb button and its
            // separator appear only when the matching Global.Link_Menu_n has a name to show.
            if (Global.G_MenuDisplayMode == 1) {
                scrollView.setVisibility(View.GONE);
            } else {
                TextView      tvMenu1x = (TextView)findViewById(R.id.tvMenu1x);
                Button        buttonMenu2 = (Button)findViewById(R.id.buttonMenu2);
                if (Global.Link_Menu_2 != null && (Global.Link_Menu_2.iGMenu != null || Global.Link_Menu_2.iGoods != null)) {
                    // A Level 11 entry with iGoods names the crumb after the goods; otherwise the
                    // crumb takes the group name.
                    if (Global.Link_Menu_2.Level == 11 && Global.Link_Menu_2.iGoods != null) {
                        tvMenu1x.setVisibility(View.VISIBLE);
                        buttonMenu2.setVisibility(View.VISIBLE);
                        buttonMenu2.setText(Global.Link_Menu_2.iGoods.GoodsName);
                    } else {
                        tvMenu1x.setVisibility(View.VISIBLE);
                        buttonMenu2.setVisibility(View.VISIBLE);
                        buttonMenu2.setText(Global.Link_Menu_2.iGMenu.GGroupName);
                    }
                } else {
                    tvMenu1x.setVisibility(View.INVISIBLE);
                    buttonMenu2.setVisibility(View.INVISIBLE);
                }

                TextView      tvMenu2x = (TextView)findViewById(R.id.tvMenu2x);
                Button        buttonMenu3 = (Button)findViewById(R.id.buttonMenu3);
                if (Global.Link_Menu_3 != null && (Global.Link_Menu_3.iGMenu != null || Global.Link_Menu_3.iGListHead != null)) {
                    // For the third crumb, a list head takes precedence over the group name.
                    if (Global.Link_Menu_3.iGListHead != null) {
                        tvMenu2x.setVisibility(View.VISIBLE);
                        buttonMenu3.setVisibility(View.VISIBLE);
                        buttonMenu3.setText(Global.Link_Menu_3.iGListHead.ListName);
                    } else {
                        tvMenu2x.setVisibility(View.VISIBLE);
                        buttonMenu3.setVisibility(View.VISIBLE);
                        buttonMenu3.setText(Global.Link_Menu_3.iGMenu.GGroupName);
                    }
                } else {
                    tvMenu2x.setVisibility(View.INVISIBLE);
                    buttonMenu3.setVisibility(View.INVISIBLE);
                }

                TextView      tvMenu3x = (TextView)findViewById(R.id.tvMenu3x);
                Button        buttonMenu4 = (Button)findViewById(R.id.buttonMenu4);
                // The fourth crumb only ever shows a group name.
                if (Global.Link_Menu_4 != null && Global.Link_Menu_4.iGMenu != null) {
                    tvMenu3x.setVisibility(View.VISIBLE);
                    buttonMenu4.setVisibility(View.VISIBLE);
                    buttonMenu4.setText(Global.Link_Menu_4.iGMenu.GGroupName);
                } else {
                    tvMenu3x.setVisibility(View.INVISIBLE);
                    buttonMenu4.setVisibility(View.INVISIBLE);
                }
            }

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"SetupLayout Error",ex);
        }
    }
    private void displayStatus() {
        try {
            ImageButton     buttonOrderStop = (ImageButton)findViewById(R.id.buttonOrderStop);
            ImageButton     buttonWifi = (ImageButton)findViewById(R.id.button_wifi);
            // Any non-zero ShopStatus shows the order-stop icon in place of the wifi icon.
            if (Global.ShopStatus != 0) {
                // オーダーストップ、閉店中
                buttonOrderStop.setVisibility(View.VISIBLE);
                buttonWifi.setVisibility(View.INVISIBLE);
            } else {
                // 接続状況(wifi)表示
                buttonOrderStop.setVisibility(View.INVISIBLE);
                buttonWifi.setVisibility(View.VISIBLE);
                // When online, the host address decides the icon. An address containing "192"
                // keeps the plain wifi icon; any other address gets the warning icon. This matches
                // the POS and external-network texts in the wifi button's click handler. When
                // offline, the wifi-off icon is shown.
                if (Global.OnlineStatus == Global.ONLINESTATUS.ONLINE) {
                    buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_24, null));
                    if (_global.getHostIPAddress().contains("192")) {
                    } else {
                        buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_warning_24, null));
                    }
                } else {
                    buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_off_24, null));
                }
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"displayStatus Error",ex);
        }
    }
    private void buttonExecuting(final Bundle savedInstanceState) {
        try {
            Button buttonBack = (Button)findViewById(R.id.buttonBack);
            // The back action is read from _backButton_mode at click time, not when the listener
            // is attached.
            buttonBack.setOnClickListener(view -> {
                if (_backButton_mode == 0) {
                    Bf.writeLog(APP_TAG,"buttonBack Press.to MenuActivity");
                    this.finish();
                }
                // With an overlay open, GoodsOpenFragment is checked first, and
                // GoodsSetMainFragment only if no open fragment is visible. When
                // G_Goods_CloseMessage is 0, DialogResult is called with the "CloseCheck" tag, the
                // same call onDialogPositiveClick makes after a confirmed close. Any other value
                // calls RequsetClose on the fragment.
                if (_backButton_mode == 1) {
                    // 注文入力画面(GoodsOpenFragment,GoodsSetMainFragment)を閉じる場合
                    Bf.writeLog(APP_TAG, "buttonBack Press.close screen");
                    FragmentContainerView onFrame = (FragmentContainerView) findViewById(R.id.container);
                    if (onFrame.getVisibility() == View.VISIBLE) {
                        boolean match = false;
                        Fragment fragmentOpen = getSupportFragmentManager().findFragmentByTag("GoodsOpenFragment");
                        if (fragmentOpen instanceof GoodsOpenFragment && fragmentOpen.isVisible()) {
                            Bf.writeLog(APP_TAG, "GoodsOpenFragment Request Close...");
                            if (Global.G_Goods_CloseMessage == 0) {
                                ((GoodsOpenFragment) fragmentOpen).DialogResult(1, "", "CloseCheck");
                            } else {
                                ((GoodsOpenFragment) fragmentOpen).RequsetClose();
                            }
                            match = true;
                        }
                        if (!match) {
                            Fragment fragmentSet = getSupportFragmentManager().findFragmentByTag("GoodsSetMainFragment");
                            if (fragmentSet instanceof GoodsSetMainFragment && fragmentSet.isVisible()) {
                                Bf.writeLog(APP_TAG, "GoodsSetMainFragment Request Close...");
                                if (Global.G_Goods_CloseMessage == 0) {
                                    ((GoodsSetMainFragment) fragmentSet).DialogResult(1, "", "CloseCheck");
                                } else {
                                    ((GoodsSetMainFragment) fragmentSet).RequsetClose();
                                }
                            }
                        }
                    }

                    GridView gridview = (GridView) findViewById(R.id.gridview);
                    // The grid is enabled again after either close request, whichever fragment
                    // received it.
                    gridview.setEnabled(true);
                }
            });
            ImageButton buttonWifi = (ImageButton)findViewById(R.id.button_wifi);
            buttonWifi.setOnClickListener(view -> {
                // The level and text passed to Bf.snackbar follow the same "192" test that
                // displayStatus uses for its icon, and both include the host address.
                if (Global.OnlineStatus == Global.ONLINESTATUS.ONLINE) {
                    if (_global.getHostIPAddress().contains("192")) {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout), "I", "ＰＯＳ接続中 (IP=" + _global.getHostIPAddress() + ")");
                    } else {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout), "W", "外部ネットワーク接続中 (IP=" + _global.getHostIPAddress() + ")");
                    }
                } else {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", "ＰＯＳ未接続 (IP=" + _global.getHostIPAddress() + ")");
                }
            });
            ImageButton     buttonOrderStop = (ImageButton)findViewById(R.id.buttonOrderStop);
            buttonOrderStop.setOnClickListener(view -> {
                // Only 302 and 304 produce a message, although the button is visible for any
                // non-zero ShopStatus.
                if (Global.ShopStatus == 302) Bf.snackbar(findViewById(R.id.coordinatorLayout), "W", "閉店中\n注文送信はできません");
                if (Global.ShopStatus == 304) Bf.snackbar(findViewById(R.id.coordinatorLayout), "W", "店舗オーダーストップ中\n注文送信はできません");
            });

            Button buttonMenu1 = (Button)findViewById(R.id.buttonMenu1);
            // Each crumb button restarts MenuActivity at its own level with the current mode, then
            // finishes this activity so it is not kept underneath.
            buttonMenu1.setOnClickListener(view -> {
                Bf.writeLog(APP_TAG,"buttonMenu1.setOnClickListener");
                Intent intentMenu = new Intent(GoodsActivity.this, MenuActivity.class);
                intentMenu.putExtra("StartMenu", 1);
                intentMenu.putExtra("Mode", _mode);
                startActivity(intentMenu);
                finish();
            });

            Button buttonMenu2 = (Button)findViewById(R.id.buttonMenu2);
            buttonMenu2.setOnClickListener(view -> {
                Bf.writeLog(APP_TAG,"buttonMenu2.setOnClickListener");
                // Crumb 2 navigates when crumb 3 is visible, meaning a deeper level exists, or
                // when Link_Menu_2 is a Level 11 goods entry. The two tests are separate ifs; when
                // neither holds, the click does nothing beyond Bf.writeLog.
                Button buttonMenu3 = (Button)findViewById(R.id.buttonMenu3);
                if (buttonMenu3.getVisibility() == View.VISIBLE) {
                    Intent intentMenu = new Intent(GoodsActivity.this, MenuActivity.class);
                    intentMenu.putExtra("StartMenu", 2);
                    intentMenu.putExtra("Mode", _mode);
                    startActivity(intentMenu);
                    finish();
                }
                if (Global.Link_Menu_2.Level == 11 && Global.Link_Menu_2.iGoods != null) {
                    Intent intentMenu = new Intent(GoodsActivity.this, MenuActivity.class);
                    intentMenu.putExtra("StartMenu", 2);
                    intentMenu.putExtra("Mode", _mode);
                    startActivity(intentMenu);
                    finish();
                }
            });

            Button buttonMenu3 = (Button)findViewById(R.id.buttonMenu3);
            buttonMenu3.setOnClickListener(view -> {
                Bf.writeLog(APP_TAG,"buttonMenu3.setOnClickListener");
                Button buttonMenu4 = (Button)findViewById(R.id.buttonMenu4);
                // Crumb 3 navigates only when crumb 4 is visible. Crumb 4 is the current level, so
                // its handler only calls Bf.writeLog.
                if (buttonMenu4.getVisibility() == View.VISIBLE) {
                    Intent intentMenu = new Intent(GoodsActivity.this, MenuActivity.class);
                    intentMenu.putExtra("StartMenu", 3);
                    intentMenu.putExtra("Mode", _mode);
                    startActivity(intentMenu);
                    finish();
                }
            });

            Button buttonMenu4 = (Button)findViewById(R.id.buttonMenu4);
            buttonMenu4.setOnClickListener(view -> {
                Bf.writeLog(APP_TAG,"buttonMenu4.setOnClickListener");
            });

            // おかわりのドリンクのみ設定
            Switch sw = (Switch)findViewById(R.id.switchDrinkOnly);
            // Stores the switch state and rebuilds the grid at once. The rebuild also sends a new
            // status request to the host.
            sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Bf.writeLog(APP_TAG,"switchDrinkOnly onCheckedChanged.value" + isChecked);
                    _global.setDataStore("okawari_drinkOnly",isChecked);
                    displayGoodsList();
                }
            });

            // 更新処理(注文画面へ)
            Button buttonUpdate = (Button)findViewById(R.id.buttonNext);
            // ConfirmActivity is started without finish(), so returning lands here again, and
            // onRestart and onStart refresh the counter.
            buttonUpdate.setOnClickListener(view -> {
                Bf.writeLog(APP_TAG,"buttonUpdate.setOnClickListener");
                Intent intent = new Intent(GoodsActivity.this,ConfirmActivity.class);
                startActivity(intent);
            });
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"buttonExecuting Error",ex);
        }
    }
    //endregion

    //region 商品表示; displayGoodsList , displayBottom , requestGoodsStatus, requestShortage , requestFail
    private void displayGoodsList() {
        // Rebuilds the adapter from scratch. Rows come from Global.G_IGoods in list order; then
        // each row picks up the order data from G_Order lines with the same goods number.
        try {
            Bf.writeLog(APP_TAG,"DisplayGoodsList start");
            if (_adapter.getCount() > 0) {
                _adapter.clear();
                _adapter.notifyDataSetChanged();
            }

            // iGoodsをadapterに設定
            Switch    sw = (Switch)findViewById(R.id.switchDrinkOnly);
            int line = Global.G_IGoods.size();
            for (int i=0; i<line; i++) {
                GoodsInfo obj = new GoodsInfo();
                // The row holds the same IGoods object as G_IGoods, not a copy. Status fields
                // written through the row later (as in requestGoodsStatus) therefore also change
                // the shared list entry.
                obj.iGoods = Global.G_IGoods.get(i);
                if (_attribute == 7 && sw.isChecked() == true) {
                    // おかわり時の注文商品選択時
                    if (obj.iGoods.GGroup != 3) {
                    } else {
                        _adapter.add(obj);// iGroup.Group=3 ドリンクのみ表示
                    }
                } else {
                    _adapter.add(obj);
                }
            }
            int oCount = Global.G_Order.getCount();
            int aCount = _adapter.getCount();
            // Each row scans every order line. Counts add up across matching lines, while the
            // other fields come from the last matching line. For example, two lines for goods 101
            // with counts 2 and 1 give the row a count of 3.
            for (int l=0; l< aCount; l++) {
                GoodsInfo goodsInfo = _adapter.getItem(l);
                boolean match = false;

                for (int i=0; i<oCount; i++) {
                    OrderList.OrderInfo work = Global.G_Order.getItem(i);
                    if (goodsInfo.iGoods.Goods == work.Goods) {
                        match = true;
                        goodsInfo.Function = work.Function;
                        goodsInfo.GoodsName = work.GoodsName;
                        goodsInfo.Count += work.Count;
                        goodsInfo.Zeinuki = work.Zeinuki;
                        goodsInfo.Zeikomi = work.Zeikomi;
                        goodsInfo.TotalZeinuki = work.TotalZeinuki;
                        goodsInfo.TotalZeikomi = work.TotalZeikomi;
                        goodsInfo.request1 = work.request1;
                        goodsInfo.request1Name = work.request1Name;
                        goodsInfo.request2 = work.request2;
                        goodsInfo.request2Name = work.request2Name;
                        goodsInfo.request3 = work.request3;
                        goodsInfo.request3Name = work.request3Name;
                        goodsInfo.request4 = work.request4;
                        goodsInfo.request4Name = work.request4Name;
                        goodsInfo.request5 = work.request5;
                        goodsInfo.request5Name = work.request5Name;
                        goodsInfo.request6 = work.request6;
                        goodsInfo.request6Name = work.request6Name;
                        goodsInfo.request7 = work.request7;
                        goodsInfo.request7Name = work.request7Name;
                        goodsInfo.request8 = work.request8;
                        goodsInfo.request8Name = work.request8Name;
                        goodsInfo.imageFile = work.imageFile;
                        // For Function 4 or 5, the child list is rebuilt from the order line's
                        // children, skipping any child with count 0. A later matching line
                        // replaces the list built from an earlier one.
                        if (work.Function == 4 || work.Function == 5) {
                            goodsInfo.ChildOrder = new ArrayList<>();
                            Bf.writeLog(APP_TAG,i + ".ChildOrder.size()="+ work.ChildOrder.size());
                            for (int j=0; j<work.ChildOrder.size(); j++) {
                                OrderList.OrderInfo cOrder = work.ChildOrder.get(j);
                                if (cOrder.Count != 0) {
                                    GoodsInfo cGoodsInfo = new GoodsInfo();
                                    cGoodsInfo.iGoods = cOrder.iGoods;
                                    cGoodsInfo.Function = cOrder.Function;
                                    cGoodsInfo.GoodsName = cOrder.GoodsName;
                                    cGoodsInfo.Count = cOrder.Count;
                                    cGoodsInfo.Zeinuki = cOrder.Zeinuki;
                                    cGoodsInfo.Zeikomi = cOrder.Zeikomi;
                                    cGoodsInfo.TotalZeinuki = cOrder.TotalZeinuki;
                                    cGoodsInfo.TotalZeikomi = cOrder.TotalZeikomi;
                                    cGoodsInfo.request1 = cOrder.request1;
                                    cGoodsInfo.request1Name = cOrder.request1Name;
                                    cGoodsInfo.request2 = cOrder.request2;
                                    cGoodsInfo.request2Name = cOrder.request2Name;
                                    cGoodsInfo.request3 = cOrder.request3;
                                    cGoodsInfo.request3Name = cOrder.request3Name;
                                    cGoodsInfo.request4 = cOrder.request4;
                                    cGoodsInfo.request4Name = cOrder.request4Name;
                                    cGoodsInfo.request5 = cOrder.request5;
                                    cGoodsInfo.request5Name = cOrder.request5Name;
                                    cGoodsInfo.request6 = cOrder.request6;
                                    cGoodsInfo.request6Name = cOrder.request6Name;
                                    cGoodsInfo.request7 = cOrder.request7;
                                    cGoodsInfo.request7Name = cOrder.request7Name;
                                    cGoodsInfo.request8 = cOrder.request8;
                                    cGoodsInfo.request8Name = cOrder.request8Name;
                                    cGoodsInfo.imageFile = cOrder.imageFile;
                                    goodsInfo.ChildOrder.add(cGoodsInfo);
                                }
                            }
                        }
                    }
                }
                // Only rows with at least one matching order line are written back through update.
                if (match == true) {
                    _adapter.update(l,goodsInfo);
                }
            }

            // GridView更新
            if (_adapter.getCount() > 0) {
                _adapter.notifyDataSetChanged();

                requestGoodsStatus();
            } else {
                GridView gridview = (GridView) findViewById(R.id.gridview);
                TextView emptyTextView = (TextView) findViewById(R.id.emptyTextView);
                emptyTextView.setText("表示する商品はありません");
                gridview.setEmptyView(emptyTextView);// データのないときに表示するViewを設定
                ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
                progressBar.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"DisplayGoodsList Error",ex);
        }
    }
    private void displayBottom() {
        try {
            // Returns at once for the maintenance modes, whose bottom toolbar setupLayout has
            // hidden.
            if (_mode == 5 || _mode == 7 || _mode == 9 || _mode == 10) return;
            int totalCount = 0;
            // Sums Count over every order line. For example, lines of 2 and 3 give "2品目 5品": the
            // number of lines, then the item total. With a total of 0, the counter is hidden and
            // the next button disabled.
            for (int i=0; i<Global.G_Order.getCount(); i++) {
                OrderList.OrderInfo work = Global.G_Order.getItem(i);
                totalCount += work.Count;
            }

            Button buttonUpdate = (Button)findViewById(R.id.buttonNext);
            TextView tvCounter = (TextView)findViewById(R.id.tvCounter);
            if (totalCount > 0) {
                String work = "";
                work += String.valueOf(Global.G_Order.getCount()) + "品目 ";
                work += String.valueOf(totalCount) + "品";
                tvCounter.setText(work);
                tvCounter.setVisibility(View.VISIBLE);

                buttonUpdate.setEnabled(true);
            } else {
                tvCounter.setVisibility(View.INVISIBLE);

                buttonUpdate.setEnabled(false);
            }

            // Applied after the count decision, so a closed or stopped shop disables the next
            // button even when items are waiting.
            if (Global.ShopStatus != 0) buttonUpdate.setEnabled(false);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"DisplayBottom Error",ex);
        }
    }
    private void requestGoodsStatus() {
        try {
            Bf.writeLog(APP_TAG,"requestGoodsStatus");
            int line = Global.G_IGoods.size();
            String sql="";
            boolean find = false;
            // Builds an IN list of every goods number in G_IGoods, not only the rows shown. The
            // first number opens with "In (" and each later one is preceded by ", ", so goods 101
            // and 205 give "In (101, 205)". An empty list returns before anything is sent.
            for (int i=0; i<line; i++) {
                DBTable.IGoods iGoods = Global.G_IGoods.get(i);
                if (sql.equals("")) {
                    sql += "In (";
                } else {
                    sql += ", ";
                }
                sql += iGoods.Goods;
                find = true;
            }
            if (find == false) return;
            sql += ")";

            ApiFormat.TextDownloadRequest request = new ApiFormat().new TextDownloadRequest();
            request.IPAddress = Global.G_MyIPAddress;
            // The column order Goods, GStatus, LimitCount, NowCount is the order the response
            // parser reads by index, so the two must change together.
            request.Query1 = "Select LGoods.Goods, LGoods.GStatus, LGoods.LimitCount, LGoods.NowCount From LGoods";
            request.Query1 = request.Query1 + " Where LGoods.Company=" + Global.Company;
            request.Query1 = request.Query1 + " And (LGoods.Goods " + sql + ")";

            String requestText = request.toText();
            // A plain HTTP POST of the request text to the host address on port 1129. The address
            // is read from _global on every call, so a changed host takes effect on the next
            // request.
            String url = "http://" + _global.getHostIPAddress() + ":1129/X?id=TextDownload";
            Bf.writeLog(APP_TAG,"url=" + url + ".request=" + requestText);
            // When the client cannot be initialised, the request is abandoned and the offline2
            // text goes to Bf.snackbar. The spinner is not hidden on this path.
            if (_global.okHttpClientInitialize() == false) {
                Bf.snackbar(findViewById(R.id.coordinatorLayout),"E",getResources().getString(R.string.offline2));
                return;
            }
            RequestBody body = RequestBody.create(requestText, MediaType.get("text/plain; charset=utf-8"));
            Request okHttpRequest = new Request.Builder().url(url).post(body).build();
            // enqueue runs the call on an OkHttp worker thread. onFailure hands over to
            // requestFail, which moves to the UI thread itself. onResponse reads the body on the
            // worker thread, since Android forbids network reads on the main thread, and then
            // posts all view work through runOnUiThread.
            _global.okHttpClient.newCall(okHttpRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException exception) {
                    requestFail(1,"requestGoodsStatus onFailure");
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // HTTP Response取得
                    final String res = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any HTTP response, whatever its status code, marks the app online
                            // before the body is parsed.
                            Global.OnlineStatus= Global.ONLINESTATUS.ONLINE;
                            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
                            progressBar.setVisibility(View.INVISIBLE);

                            ApiFormat.TextDownloadResponse response = new ApiFormat().new TextDownloadResponse();
                            response.toFields(res);

                            Bf.writeLog(APP_TAG,"requestGoodsStatus.response status=" + response.Status + ".message=" + response.Message);
                            if (response.Status == 0) {
                                // Only the first query result is read. Each of its lines is
                                // tab-separated in the SELECT column order.
                                int line = response.QueryArray.get(0).Line.length;

                                for (int i=0; i<line; i++) {
                                    String[] field = response.QueryArray.get(0).Line[i].split("\t");
                                    int goods = Bf.toInt32(field[0]);
                                    int gStatus = Bf.toInt32(field[1]);
                                    int limitCount = Bf.toInt32(field[2]);
                                    int nowCount = Bf.toInt32(field[3]);
                                    int goodsCount = _adapter.getCount();
                                    // Rows are matched by goods number. Status 7 removes the row
                                    // and ends the inner scan, so later rows move down one
                                    // position. Any other status overwrites GStatus, LimitCount
                                    // and NowCount on the shared IGoods object.
                                    for (int j=0; j<goodsCount; j++) {
                                        GoodsInfo goodsInfo = _adapter.getItem(j);
                                        if (goods == goodsInfo.iGoods.Goods) {
                                            if (gStatus == 7) {
                                                // 品切れのため、削除
                                                _adapter.remove(j);
                                                break;
                                            }
                                            goodsInfo.iGoods.GStatus = gStatus;
                                            goodsInfo.iGoods.LimitCount = limitCount;
                                            goodsInfo.iGoods.NowCount = nowCount;
                                            _adapter.update(j,goodsInfo);
                                        }
                                    }
                                }
                                // A non-zero response status leaves the rows untouched and passes
                                // the server message to Bf.snackbar. In both cases the header
                                // icons are refreshed afterwards.
                                _adapter.notifyDataSetChanged();
                            } else {
                                Bf.snackbar(findViewById(R.id.coordinatorLayout),"E",response.Message);
                            }
                            displayStatus();
                        }
                    });
                }
            });
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"requestGoodsStatus Error",ex);
        }
    }
    /**
     * Mode 1 sets GStatus for one goods (shortage on or off), mode 11 changes its limit count and
     * mode 12 releases the limit. A successful reply triggers a new status query so the grid shows
     * the result.
     */
    private void requestShortage(int mode, int gStatus, final GoodsInfo goodsInfo) {
        try {
            if (mode==11 || mode==12) {
                Bf.writeLog(APP_TAG, "requestShortage.mode=" + mode + ".LimitMode=" + goodsInfo.iGoods.LimitMode + ".LimitCount=" + goodsInfo.iGoods.LimitCount);
            } else {
                Bf.writeLog(APP_TAG, "requestShortage.mode=" + mode + ".GStatus=" + gStatus);
            }

            ApiFormat.GoodsShortageRequest request = new ApiFormat().new GoodsShortageRequest();
            request.IPAddress = Global.G_MyIPAddress;
            request.Mode = mode;
            request.User = Global.G_UserId;
            request.Goods = goodsInfo.iGoods.Goods;
            // gStatus is used only for mode 1. Modes 11 and 12 take the status from the goods
            // itself, or reset it.
            if (mode==1) request.GStatus = gStatus;// mode=1 欠品セット
            // request.Mode was assigned above, so after this remap the request still carries 11
            // while the fields below are filled with the mode-12 values.
            if (mode==11 && goodsInfo.iGoods.LimitCount==0) {
                // LimitCount = 0 --> 制限解除
                mode = 12;
            }
            if (mode==11) {
                // mode=11 制限数量変更
                request.GStatus = goodsInfo.iGoods.GStatus;
                // The server receives the limit including what has already been ordered:
                // LimitCount 5 with NowCount 2 sends 7.
                request.LimitCount = goodsInfo.iGoods.LimitCount + goodsInfo.iGoods.NowCount;
            }
            if (mode==12) {
                // mode=12 制限解除
                request.GStatus = 1;
                request.LimitCount = 0;
            }
            String requestText = request.toText();
            String url = "http://" + _global.getHostIPAddress() + ":1129/X?id=SShortage";
            Bf.writeLog(APP_TAG,"url=" + url + ".request=" + requestText);
            if (_global.okHttpClientInitialize() == false) {
                Bf.snackbar(findViewById(R.id.coordinatorLayout),"E",getResources().getString(R.string.offline2));
                return;
            }
            RequestBody body = RequestBody.create(requestText, MediaType.get("text/plain; charset=utf-8"));
            Request okHttpRequest = new Request.Builder().url(url).post(body).build();
            _global.okHttpClient.newCall(okHttpRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException exception) {
                    requestFail(2,"requestShortage onFailure");
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // HTTP Response取得
                    final String res = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Global.OnlineStatus= Global.ONLINESTATUS.ONLINE;
                            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
                            progressBar.setVisibility(View.INVISIBLE);

                            ApiFormat.GoodsShortageResponse response = new ApiFormat().new GoodsShortageResponse();
                            response.toFields(res);

                            Bf.writeLog(APP_TAG,"requestShortage.response status=" + response.Status + ".message=" + response.Message);
                            // On success, a text is passed to Bf.snackbar for modes 5 and 7, and
                            // requestGoodsStatus runs again so the grid shows the new state. An
                            // error passes the server message without querying again.
                            if (response.Status == 0) {
                                if (_mode == 5) Bf.snackbar(findViewById(R.id.coordinatorLayout),"E","「" + goodsInfo.iGoods.GoodsName + "」の欠品状態セットは正常に行われました");
                                if (_mode == 7) Bf.snackbar(findViewById(R.id.coordinatorLayout),"E","「" + goodsInfo.iGoods.GoodsName + "」の制限数セットは正常に行われました");
                                requestGoodsStatus();
                            } else {
                                Bf.snackbar(findViewById(R.id.coordinatorLayout),"E",response.Message);
                            }
                            displayStatus();
                        }
                    });
                }
            });
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"requestShortage Error",ex);
        }
    }
    /**
     * Called from OkHttp failure callbacks on a worker thread, so all view work is posted to the
     * UI thread. Mode 1 means a failed status query and mode 2 a failed shortage request; other
     * values skip the message.
     */
    private void requestFail(int mode, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bf.writeLog(APP_TAG,"E","OnlineReceive.Online Failed.Message=" + message);
                ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
                progressBar.setVisibility(View.INVISIBLE);

                // OnlineStatus is set to OFFLINE before displayStatus runs, so the icon switches
                // to wifi-off.
                Global.OnlineStatus = Global.ONLINESTATUS.OFFLINE;
                displayStatus();

                TextView emptyTextView = (TextView) findViewById(R.id.emptyTextView);
                emptyTextView.setText(R.string.offline);
                GridView gridview = (GridView) findViewById(R.id.gridview);
                gridview.setEmptyView(emptyTextView);// データのないときに表示するViewを設定

                // Clearing the adapter discards every row, including counts merged from G_Order,
                // so the grid shows the offline text. G_Order itself is untouched, and
                // displayGoodsList can rebuild the rows from it.
                _adapter.clear();
                _adapter.notifyDataSetChanged();
                try {
                    if (mode == 1) {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", "ＰＯＳへ欠品状況の問い合わせができませんでした。");
                    }
                    if (mode == 2) {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", "ＰＯＳへ欠品登録/解除要求ができませんでした。");
                    }
                } catch (Exception ex) {
                    Bf.writeLog(APP_TAG,"requestFail Error",ex);
                }
            }
        });
    }
    /**
     * Handles a tap meant for limit entry or image registration. GGroup 7 goods are added as one
     * more unit through onGoodsSelect, and the user is sent back to the top menu. Mode 9 or 10
     * with G_UsingCamera 1 opens the camera or gallery fragment. Any other case, including those
     * modes with the camera setting off, opens the limit-count number pad.
     */
    public void onOrderLimitSelect(View view,int position,GoodsInfo goodsInfo) {
        try {
            Bf.writeLog(APP_TAG,"onOrderLimitSelect.name=" + goodsInfo.iGoods.GoodsName + ".position=" + position);
            if (goodsInfo.iGoods.GGroup==7) {
                // おわかりメニュー時などで、商品GGroup=7 オプションで、選択時は、トップメニューを呼び出す
                Bf.writeLog(APP_TAG, "onItemClick.go to MenuActivity.TopMenu");
                // Count is raised before onGoodsSelect runs, and that method writes the new Count
                // into G_Order as the line's total.
                goodsInfo.Count++;
                onGoodsSelect(position, goodsInfo, "Shortage", false, false);
                Intent intentMenu = new Intent(GoodsActivity.this, MenuActivity.class);
                intentMenu.putExtra("StartMenu", 1);
                intentMenu.putExtra("Mode", _mode);
                startActivity(intentMenu);
                finish();
                return;
            }

            if (_mode==9 && Global.G_UsingCamera==1) {
                Bf.writeLog(APP_TAG,"onOrderLimitSelect.CamerFragment Call");
                // The container tag names the open fragment for the skip log in onGoodsSelect.
                // Making the container visible makes onGoodsSelect ignore grid taps until
                // closeCameraFragment hides it again.
                FragmentContainerView frame = findViewById(R.id.container);
                frame.setTag("Camera");
                frame.setVisibility(View.VISIBLE);

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.addToBackStack(null);

                CameraFragment fragment = CameraFragment.newInstance(0);

                // 商品情報保持
                Global.Link_GoodsInfo = goodsInfo;
                // The row's GoodsInfo is stored in Global.Link_GoodsInfo by reference, not as a
                // clone, so changes made through it reach the adapter row directly.
                fragmentTransaction.add(R.id.container,fragment,"Camera");
                fragmentTransaction.commit();
            } else if (_mode==10 && Global.G_UsingCamera==1) {
                Bf.writeLog(APP_TAG,"onOrderLimitSelect.GalleryFragment Call");
                FragmentContainerView frame = findViewById(R.id.container);
                frame.setTag("Gallery");
                frame.setVisibility(View.VISIBLE);

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.addToBackStack(null);

                GalleryFragment fragment = GalleryFragment.newInstance(0);

                // 商品情報保持
                Global.Link_GoodsInfo = goodsInfo;
                fragmentTransaction.add(R.id.container,fragment,"Gallery");
                fragmentTransaction.commit();
            } else {
                // Tag "OrderLimit" marks this pad. mTenkeyListener applies the result, and its
                // mode 7 branch turns the value into a limit request.
                _tenkey_goodsPosition = position;
                _tenkey_goodsTag = "OrderLimit";
                if (_tenkeyDialogFragment != null) {
                    if (_tenkeyDialogFragment.isVisible()) _tenkeyDialogFragment.dismiss();
                    _tenkeyDialogFragment = null;
                }
                _tenkeyDialogFragment = new TenkeyDialogFragment();
                _tenkeyDialogFragment.setListener(mTenkeyListener);
                Bundle bundle = new Bundle();
                bundle.putString("tag","COUNT");
                bundle.putString("title","<font=\"#ffffff\">制限数量を入力してください。</font><br><small>( 数量０で限定数制限は解除されます )</small>");
                bundle.putInt("firstValue",0);
                bundle.putString("firstValuex","");
                bundle.putInt("unit",2);
                // The pad starts at 0 and accepts at most 999; 0 releases the limit, as the title
                // text says.
                bundle.putInt("MaxValue",999);
                bundle.putBoolean("usingOKButton",true);
                _tenkeyDialogFragment.setArguments(bundle);
                FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
                // Any fragment already shown under the "dialog" tag is removed in the same
                // transaction, so the pad and the choice dialog never stack. addToBackStack makes
                // the transaction poppable when the dialog is dismissed.
                Fragment prev = this.getSupportFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                // Create and show the dialog.
                _tenkeyDialogFragment.show(ft, "dialog");
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"onOrderLimitSelect Error",ex);
        }
    }
    /**
     * The main entry for changing a row's quantity or opening its editor. Steps run in order: the
     * overlay guard, the limit check, a direct hand-off to an open set fragment, and then either
     * an editor (when choice is true) or an absolute update of the matching G_Order line.
     */
    public void onGoodsSelect(int position, final GoodsInfo goodsInfo, String tag, boolean minus, boolean choice) {
        try {
            Bf.writeLog(APP_TAG, "onGoodsSelect.name=" + goodsInfo.iGoods.GoodsName + ".count=" + goodsInfo.Count + ".position=" + position + ".tag=" + tag + ".Function=" + goodsInfo.Function + ".Page=" + goodsInfo.Page + ".Group=" + goodsInfo.Group);
            // Frameが表示されている場合、何もしない(GoodsSetMainFragment以外)
            FragmentContainerView onFrame = (FragmentContainerView)findViewById(R.id.container);
            // While any fragment is in the container, only selections tagged
            // "GoodsSetMainFragment" pass; grid taps underneath are ignored.
            if (onFrame.getVisibility() == View.VISIBLE && tag.equals("GoodsSetMainFragment") == false) {
                Bf.writeLog(APP_TAG,"onGoodsSelect skip.Frame On " + onFrame.getTag().toString());
                return;
            }

            // 制限在庫数量check
            if (goodsInfo.iGoods.LimitCount > 0) {
                // 注文済数量check
                int count = 0;
                // With a limit set, this goods' order lines are summed first. The check applies
                // when nothing is ordered yet, or when the new count exceeds the ordered total.
                // For example, LimitCount 10, NowCount 6 and 4 already ordered give zan 0, so
                // raising the count opens the limit dialog and stops.
                boolean find = false;
                for (int i = 0; i < Global.G_Order.getCount(); i++) {
                    OrderList.OrderInfo work = Global.G_Order.getItem(i);
                    if (work.iGoods.Goods == goodsInfo.iGoods.Goods) {
                        count += work.Count;
                        find = true;
                    }
                }
                if (find == false || (!minus && goodsInfo.Count > count)) {
                    int zan = goodsInfo.iGoods.LimitCount - goodsInfo.iGoods.NowCount - count;
                    if (zan <= 0) {
                        // 制限数量に達しています。
                        final CommonDialog dialogFragment = new CommonDialog();
                        dialogFragment.ID = "limitError";
                        dialogFragment.Level = "E";
                        dialogFragment.Title = "制限数に達しています";
                        dialogFragment.Message = "制限数に達しています。\n注文はできません。";
                        dialogFragment.PositiveText = "了解";
                        // The "limitError" tag has no branch in onDialogPositiveClick, so pressing
                        // the button only reaches Bf.writeLog there.
                        dialogFragment.show(getSupportFragmentManager(), "limitError");

                        return;
                    }
                }
            }

            // Handles selections made inside the set fragment. Plain goods go straight back to the
            // fragment's goodsSelect. GGroup 5 or 6, deposit goods and SelectMode other than 0
            // continue to the editor branches below.
            if (tag.equals("GoodsSetMainFragment") == true) {
                // Fragment表示中
                boolean countInput=true;
                if (goodsInfo.iGoods.GGroup == 5 || goodsInfo.iGoods.GGroup == 6) countInput = false;// 変動品 or セットは常に個別登録
                if (goodsInfo.iGoods.GGroup != 8 && goodsInfo.iGoods.DPercent == 1) countInput=false;// 預り金管理商品は常に個別登録
                if (goodsInfo.iGoods.SelectMode != 0) countInput = false;// SelectMode≠0 の商品は常に個別登録

                if (countInput==true) {
                    // 数量入力登録
                    if (onFrame.getVisibility() == View.VISIBLE) {
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag("GoodsSetMainFragment");
                        if (fragment instanceof GoodsSetMainFragment) {
                            Bf.writeLog(APP_TAG,"onGoodsSelect.GoodsSetMainFragment frame find ok");
                            ((GoodsSetMainFragment) fragment).goodsSelect(position, tag, goodsInfo);
                        }
                    }
                    return;
                }
            }

            // When choice is true, an editor opens instead of G_Order changing here. Set or
            // variable goods get GoodsSetMainFragment, deposit goods get GoodsOpenFragment, and
            // all others get the choice dialog. Each branch returns without touching G_Order.
            if (choice) {
                if (goodsInfo.iGoods.GGroup == 5 || goodsInfo.iGoods.GGroup == 6) {
                    /*******************************************************
                     * セット商品、変動商品の場合、セット商品選択（Fragment切り替え）画面へ
                     *******************************************************/
                    if (_attribute == 10) {
                        // For reserve goods, the row's current count is passed on through
                        // Global.Link_OrderCount before the set fragment starts.
                        Global.Link_OrderCount= goodsInfo.Count;
                    }
                    Bf.writeLog(APP_TAG,"onGoodsSelect.Set-Cource selected._attribute=" + _attribute);
                    FragmentContainerView frame = findViewById(R.id.container);
                    frame.setTag("GoodsSetMainFragment");
                    frame.setVisibility(View.VISIBLE);
                    FragmentManager fragmentManager = getSupportFragmentManager();

                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.addToBackStack(null);
                    int count = 0;
                    // The set fragment is always created with the fixed tag
                    // "GoodsSetMainFragment". The open fragment instead receives the caller's tag.
                    GoodsSetMainFragment fragment = GoodsSetMainFragment.newInstance(count,position,"GoodsSetMainFragment",goodsInfo);
                    Bundle args = new Bundle();
                    args.putInt("Counter", count);
                    args.putInt("Goods", goodsInfo.iGoods.Goods);
                    fragment.setArguments(args);
                    fragmentTransaction.add(R.id.container,fragment,"GoodsSetMainFragment");
                    fragmentTransaction.commit();

                    Button buttonBack = (Button)findViewById(R.id.buttonBack);
                    buttonBack.setText(getString(R.string.buttonBack_close));
                    // Back now closes the fragment rather than the activity. onSetCourceSelected
                    // or onOpenKeySelected sets it back to 0.
                    _backButton_mode = 1;
                } else if (goodsInfo.iGoods.GGroup != 8 && goodsInfo.iGoods.DPercent == 1) {
                    /*******************************************************
                     * 預り金管理商品の場合、金額入力フラグメントを開く
                     *******************************************************/
                    Bf.writeLog(APP_TAG,"onGoodsSelect.OpenKey selected");
                    FragmentContainerView frame = findViewById(R.id.container);
                    frame.setTag("GoodsOpenFragment");
                    frame.setVisibility(View.VISIBLE);
                    FragmentManager fragmentManager = getSupportFragmentManager();

                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.addToBackStack(null);
                    int count = 0;
                    GoodsOpenFragment fragment = GoodsOpenFragment.newInstance(count,position,tag,goodsInfo);
                    Bundle args = new Bundle();
                    args.putInt("Counter", count);
                    args.putInt("Goods", goodsInfo.iGoods.Goods);
                    fragment.setArguments(args);
                    fragmentTransaction.add(R.id.container,fragment,"GoodsOpenFragment");
                    fragmentTransaction.commit();

                    Button buttonBack = (Button)findViewById(R.id.buttonBack);
                    buttonBack.setText(getString(R.string.buttonBack_close));
                    _backButton_mode = 1;
                } else {
                    /*******************************************************
                     * 子商品選択ダイアログ表示
                     *******************************************************/
                    Bf.writeLog(APP_TAG,"onGoodsSelect.Choice selected.name=" + goodsInfo.iGoods.GoodsName + ".Page=" + goodsInfo.Page + ".Group=" + goodsInfo.Group);
                    // With G_LogOutput set to 1, each non-zero request slot is written out with
                    // its name and count before the dialog opens.
                    if (Global.G_LogOutput == 1) {
                        if (goodsInfo.request1 != 0) Bf.writeLog(APP_TAG, "子.choice1." + goodsInfo.request1Name + ".count=" + goodsInfo.request1);
                        if (goodsInfo.request2 != 0) Bf.writeLog(APP_TAG, "子.choice2." + goodsInfo.request2Name + ".count=" + goodsInfo.request2);
                        if (goodsInfo.request3 != 0) Bf.writeLog(APP_TAG, "子.choice3." + goodsInfo.request3Name + ".count=" + goodsInfo.request3);
                        if (goodsInfo.request4 != 0) Bf.writeLog(APP_TAG, "子.choice4." + goodsInfo.request4Name + ".count=" + goodsInfo.request4);
                        if (goodsInfo.request5 != 0) Bf.writeLog(APP_TAG, "子.choice5." + goodsInfo.request5Name + ".count=" + goodsInfo.request5);
                        if (goodsInfo.request6 != 0) Bf.writeLog(APP_TAG, "子.choice6." + goodsInfo.request6Name + ".count=" + goodsInfo.request6);
                        if (goodsInfo.request7 != 0) Bf.writeLog(APP_TAG, "子.choice7." + goodsInfo.request7Name + ".count=" + goodsInfo.request7);
                        if (goodsInfo.request8 != 0) Bf.writeLog(APP_TAG, "子.choice8." + goodsInfo.request8Name + ".count=" + goodsInfo.request8);
                    }

                    // A previous dialog is dismissed and dropped, so only one choice dialog exists
                    // at a time.
                    if (_GoodsChoiceDialogFragment != null) {
                        if (_GoodsChoiceDialogFragment.isVisible()) {
                            _GoodsChoiceDialogFragment.dismiss();
                        }
                        _GoodsChoiceDialogFragment = null;
                    }

                    _GoodsChoiceDialogFragment = new GoodsChoiceDialogFragment();
                    // A clone, unlike the camera path, so edits made through Global.Link_GoodsInfo
                    // leave the adapter row unchanged until onChoiceSelected writes the result
                    // back.
                    Global.Link_GoodsInfo = goodsInfo.clone();
                    Bundle bundle = new Bundle();
                    bundle.putInt("goods",goodsInfo.iGoods.Goods);
                    bundle.putInt("position",position);
                    bundle.putString("tag",tag);
                    _GoodsChoiceDialogFragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
                    Fragment prev = this.getSupportFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        fragmentTransaction.remove(prev);
                    }
                    fragmentTransaction.addToBackStack(null);
                    // Shown under the shared "dialog" tag, the same tag the number pads use, so
                    // opening either one removes the other.
                    _GoodsChoiceDialogFragment.show(fragmentTransaction, "dialog");

                    Button buttonBack = (Button)findViewById(R.id.buttonBack);
                    buttonBack.setText(getString(R.string.buttonBack_close));
                    _backButton_mode = 0;//buttonBackは戻るボタンのままで。
                }
                return;
            }

            /*********************************************************
             注文数量の追加処理（商品選択による加算）
             *********************************************************/
            boolean match = false;
            // goodsInfo.Count is the new total, not a change to add. With minus, a total of 0 or
            // less removes the line; otherwise the line is overwritten. For example, a line of 3
            // with Count 2 becomes 2, and Count 0 with minus removes it. Only the first matching
            // line is changed.
            for (int i=0; i<Global.G_Order.getCount(); i++) {
                OrderList.OrderInfo work = Global.G_Order.getItem(i);
                if (work.iGoods.Goods == goodsInfo.iGoods.Goods) {
                    // 対象商品を発見
                    if (minus) {
                        // 数量をマイナスする場合は、注文情報を更新/削除
                        work.Count = goodsInfo.Count;
                        if (work.Count <= 0) {
                            Global.G_Order.remove(i);
                        } else {
                            Global.G_Order.update(i,work);
                        }
                    } else {
                        // 数量をプラスの場合は、設定数量値に置き換え
                        work.Count = goodsInfo.Count;
                        Global.G_Order.update(i, work);
                    }
                    match = true;
                    break;
                }
            }

            // A new line gets Function 1 and only the goods number, name, count and IGoods. Its
            // request fields keep the OrderInfo defaults.
            if (match == false) {
                // 該当商品なしの場合、'注文情報に以下の商品を新規登録
                OrderList.OrderInfo order = Global.G_Order.new OrderInfo();
                order.Function = 1;
                order.Goods = goodsInfo.iGoods.Goods;
                order.GoodsName = goodsInfo.iGoods.GoodsName2;// 注文時と仕様なのでGoodsName2である点に注意。
                order.Count = goodsInfo.Count;// 注文数量をセット
                // Because of the clone, later status writes to the shared G_IGoods object do not
                // change this order line.
                order.iGoods = goodsInfo.iGoods.clone();// 注文で使用するので、上位クラスの参照はしない(cloneインスタンス)
                Global.G_Order.add(order);
            }

            // The counter and next button are refreshed only on the quantity path; the editor
            // branches above return before reaching here.
            displayBottom();
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onGoodsSelect Error", ex);
        }
    }
    /**
     * Opens the quantity pad for a row. Position and tag are stored for mTenkeyListener. MaxValue
     * is set only for limited goods, as LimitCount minus NowCount, so LimitCount 10 with NowCount
     * 4 caps input at 6.
     */
    public void onGoodsTenkeyRequest(View view,int position,final GoodsInfo goodsInfo,String tag,boolean minus,boolean choice) {
        try {
            Bf.writeLog(APP_TAG,"onGoodsTenkeyRequest.name=" + goodsInfo.iGoods.GoodsName + ".count=" + goodsInfo.Count + ".tag=" + tag + ".Function=" + goodsInfo.Function + ".Page=" + goodsInfo.Page + ".Group=" + goodsInfo.Group);
            // Show the dialog as a popup
            _tenkey_goodsPosition = position;
            _tenkey_goodsTag = tag;
            if (_tenkeyDialogFragment != null) {
                if (_tenkeyDialogFragment.isVisible()) _tenkeyDialogFragment.dismiss();
                _tenkeyDialogFragment = null;
            }
            _tenkeyDialogFragment = new TenkeyDialogFragment();
            _tenkeyDialogFragment.setListener(mTenkeyListener);
            Bundle bundle = new Bundle();
            bundle.putString("tag","COUNT");
            bundle.putString("title","<font=\"#ffffff\">数量を入力してください。</font><br><small>( 数量0で取消となります )</small>");
            bundle.putInt("firstValue",0);
            bundle.putString("firstValuex","");
            bundle.putInt("unit",2);
            bundle.putBoolean("usingOKButton",true);
            if (goodsInfo.iGoods.LimitCount > 0) {
                bundle.putInt("MaxValue",goodsInfo.iGoods.LimitCount - goodsInfo.iGoods.NowCount);
            }
            _tenkeyDialogFragment.setArguments(bundle);
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            Fragment prev = this.getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            // Create and show the dialog.
            _tenkeyDialogFragment.show(ft, "dialog");
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"onGoodsTenkeyRequest Error",ex);
        }
    }
    public void onGoodsPaintRequest(View view,int position,final GoodsInfo goodsInfo,String tag) {
        try {
            Bf.writeLog(APP_TAG, "onGoodsPaintRequest.name=" + goodsInfo.iGoods.GoodsName + ".count=" + goodsInfo.Count + ".tag=" + tag);
            // A new popup is created each time, anchored to the root layout with the tag "Paint",
            // the row position and the row's current image file. The result comes back through
            // mPopupPaintListener with that position.
            mPopupPaint = new PopupPaint();
            mPopupPaint.setTouchable(true);
            mPopupPaint.setFocusable(true);
            mPopupPaint.setOutsideTouchable(true);
            mPopupPaint.setListener(mPopupPaintListener);
            mPopupPaint.showPopupWindow(findViewById(R.id.activity_goods), _context, "Paint", position, goodsInfo.imageFile);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onGoodsPaintRequest Error", ex);
        }
    }
    //endregion

    //region TenkeyDialogフラグメント制御; buttonView , OKButton
    private TenkeyDialogFragment.PopupTenkeyListener mTenkeyListener = new TenkeyDialogFragment.PopupTenkeyListener() {
        // Applies a confirmed number-pad value to the row at _tenkey_goodsPosition. Returning
        // false with returnMessage[0] filled reports a rejected value back to the pad; returning
        // true accepts it.
        @Override
        public boolean onTenkeyResultEvent(String tag,int tenkeyMode,int value,String valueX,String[] returnMessage) {
            // 数量入力確定時
            Bf.writeLog(APP_TAG,"onTenkeyResultEvent.result=" + tenkeyMode + ".value=" + value);
            // tenkeyMode 9 returns true at once, leaving the row, G_Order and the server
            // untouched.
            if (tenkeyMode == 9) {
                return true;
            }

            GoodsInfo goodsInfo = _adapter.getItem(_tenkey_goodsPosition);
            // Count is set on the row object first, and every branch below reads it from there.
            goodsInfo.Count = value;
            // In limit mode the value is a limit, not a quantity. A value above 0 sends mode 11, 0
            // sends mode 12, and the row's Count goes back to 0 afterwards.
            if (_mode == 7) {
                // 制限数設定
                goodsInfo.iGoods.LimitCount = value;
                if (value > 0) {
                    requestShortage(11, goodsInfo.iGoods.GStatus, goodsInfo);
                } else {
                    // LimitCount = 0 --> 制限解除
                    requestShortage(12, goodsInfo.iGoods.GStatus, goodsInfo);
                }
                goodsInfo.Count = 0;
                // 数量管理していないので、画面の表示のみ[0]に変更
                _adapter.update(_tenkey_goodsPosition,goodsInfo);
                _adapter.notifyDataSetChanged();
                return true;
            }

            // A value of 0 deletes every order line for the goods. The loop runs from the end so
            // that a removal does not skip the next line: lines at 1 and 3 are removed 3 first,
            // then 1.
            if (value == 0) {
                // 0選択時は、注文テーブルから削除する。
                for (int i=Global.G_Order.getCount()-1; i>=0; i--) {
                    OrderList.OrderInfo work = Global.G_Order.getItem(i);
                    if (work.iGoods.Goods == goodsInfo.iGoods.Goods) {
                        Global.G_Order.remove(i);
                    }
                }
                _adapter.update(_tenkey_goodsPosition,goodsInfo);
                _adapter.notifyDataSetChanged();
            } else {
                // Checks the entered value against the limit. LimitCount 10, NowCount 4 and value
                // 7 give zan -1 and the message "数量は 6品迄入力できます".
                if (goodsInfo.iGoods.LimitCount > 0) {
                    int zan = goodsInfo.iGoods.LimitCount - goodsInfo.iGoods.NowCount - value;
                    if (zan < 0) {
                        returnMessage[0] = "数量は " + String.valueOf(goodsInfo.iGoods.LimitCount - goodsInfo.iGoods.NowCount) + "品迄入力できます";
                        return false;
                    }
                }

                _adapter.update(_tenkey_goodsPosition,goodsInfo);
                _adapter.notifyDataSetChanged();

                // Called with minus and choice both false, so onGoodsSelect runs its own limit
                // check and then sets the order line to this total, or adds a new line.
                onGoodsSelect(_tenkey_goodsPosition,goodsInfo,_tenkey_goodsTag,false,false);
            }

            return true;
        }
    };
    //endregion

    //region PopupPaint フラグメント制御; buttonView , OKButton
    private PopupPaint.PopupPaintListener mPopupPaintListener = new PopupPaint.PopupPaintListener() {
        // Applies a confirmed drawing. Result 9 returns without change. Otherwise the image file
        // name is set on the row and on the first matching order line, and the back button returns
        // to the goods-menu label with mode 0.
        @Override
        public boolean onPaintResultEvent(String tag,int position,int resultCode,String imageFile) {
            // 画像入力確定時
            Bf.writeLog(APP_TAG,"onPaintResultEvent.result=" + resultCode + ".imageFile=" + imageFile + ".tag=" + tag);
            if (resultCode == 9) {
                return true;
            }

            GoodsInfo goodsInfo = _adapter.getItem(position);
            goodsInfo.imageFile = imageFile;

            _adapter.update(position,goodsInfo);
            _adapter.notifyDataSetChanged();

            // 注文情報に反映
            for (int i=0; i<Global.G_Order.getCount(); i++) {
                OrderList.OrderInfo work = Global.G_Order.getItem(i);
                if (work.iGoods.Goods == goodsInfo.iGoods.Goods) {
                    work.imageFile = goodsInfo.imageFile;
                    Global.G_Order.update(i,work);
                    // Only the first order line for the goods gets the new image file name.
                    break;
                }
            }

            Button buttonBack = (Button)findViewById(R.id.buttonBack);
            buttonBack.setText(getString(R.string.buttonBack_goods_menu));
            _backButton_mode = 0;
            return true;
        }
    };
    //endregion

    //region Fragmentコールバック
    @Override
    public boolean onChoiceSelected(final int resultCode,final int position, final String tag, final GoodsInfo goodsInfo) {
        try {
            Bf.writeLog(APP_TAG, "onChoiceSelected.result=" + resultCode + ".name=" + goodsInfo.iGoods.GoodsName + ".position=" + position + ".count=" + goodsInfo.Count + ".tag=" + tag + ".Function=" + goodsInfo.Function + ".Page=" + goodsInfo.Page + ".Group=" + goodsInfo.Group);
            if (Global.G_LogOutput == 1) {
                if (goodsInfo.request1 != 0) Bf.writeLog(APP_TAG, "子.choice1." + goodsInfo.request1Name + ".count=" + goodsInfo.request1);
                if (goodsInfo.request2 != 0) Bf.writeLog(APP_TAG, "子.choice2." + goodsInfo.request2Name + ".count=" + goodsInfo.request2);
                if (goodsInfo.request3 != 0) Bf.writeLog(APP_TAG, "子.choice3." + goodsInfo.request3Name + ".count=" + goodsInfo.request3);
                if (goodsInfo.request4 != 0) Bf.writeLog(APP_TAG, "子.choice4." + goodsInfo.request4Name + ".count=" + goodsInfo.request4);
                if (goodsInfo.request5 != 0) Bf.writeLog(APP_TAG, "子.choice5." + goodsInfo.request5Name + ".count=" + goodsInfo.request5);
                if (goodsInfo.request6 != 0) Bf.writeLog(APP_TAG, "子.choice6." + goodsInfo.request6Name + ".count=" + goodsInfo.request6);
                if (goodsInfo.request7 != 0) Bf.writeLog(APP_TAG, "子.choice7." + goodsInfo.request7Name + ".count=" + goodsInfo.request7);
                if (goodsInfo.request8 != 0) Bf.writeLog(APP_TAG, "子.choice8." + goodsInfo.request8Name + ".count=" + goodsInfo.request8);
            }

            // On cancel, only a visible dialog is dismissed and the field nulled. For the set
            // fragment's own choices nothing is closed here, and the back button keeps its close
            // behaviour.
            if (resultCode == 9) {
                if (tag.equals("GoodsSetMainFragment") == false) {
                    if (_GoodsChoiceDialogFragment != null) {
                        if (_GoodsChoiceDialogFragment.isVisible()) {
                            _GoodsChoiceDialogFragment.dismiss();
                            _GoodsChoiceDialogFragment = null;
                        }
                    }
                    Button buttonBack = (Button)findViewById(R.id.buttonBack);
                    buttonBack.setText(getString(R.string.buttonBack_goods_menu));
                    _backButton_mode = 0;
                }
                return true;
            }

            /*******************************************************
             セット商品取得指定による選択時の選択処理
             *******************************************************/
            if (tag.equals("GoodsSetMainFragment") == true) {
                // With the set fragment showing, the choice goes back into it through goodsSelect;
                // G_Order and the row are not touched here.
                FragmentContainerView onFrame = (FragmentContainerView) findViewById(R.id.container);
                if (onFrame.getVisibility() == View.VISIBLE) {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag("GoodsSetMainFragment");
                    if (fragment instanceof GoodsSetMainFragment) {
                        Bf.writeLog(APP_TAG,"onChoiceSelected.GoodsSetMainFragment frame find ok");
                        ((GoodsSetMainFragment) fragment).goodsSelect(position, tag, goodsInfo);
                    }
                }
                return true;
            }

            /********************************************************
             * 選択された注文選択子商品情報の更新
             ********************************************************/
            _adapter.update(position,goodsInfo);
            _adapter.notifyDataSetChanged();

            /********************************************************
             * 商品選択の場合は、注文情報に登録
             ********************************************************/
            // [初回選択/変更 --> 注文情報に商品を登録]
            boolean match = false;
            // Merges the result into G_Order. The first line for the goods is removed when the
            // count is 0; otherwise every order field is overwritten from the dialog result. When
            // no line exists, a new one is added.
            for (int i=0; i<Global.G_Order.getCount(); i++) {
                OrderList.OrderInfo work = Global.G_Order.getItem(i);
                if (work.iGoods.Goods == goodsInfo.iGoods.Goods) {
                    // 対象商品を発見
                    if (goodsInfo.Count == 0) {
                        // 選択後、商品数量=0の場合は、G_Orderより削除
                        Bf.writeLog(APP_TAG, "onChoiceSelected.G_Order delete.Goods=" + work.iGoods.Goods);
                        Global.G_Order.remove(i);
                    } else {
                        Bf.writeLog(APP_TAG, "onChoiceSelected.G_Order update.Goods=" + work.iGoods.Goods);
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
                        if (Global.G_LogOutput == 1) Bf.writeLog(APP_TAG, "Goods Match.Goods=" + work.iGoods.Goods + ".Count=" + work.Count + ".request1=" + work.request1 + ".request2=" + work.request2 + ".request3=" + work.request3 + ".request4=" + work.request4 + ".request5=" + work.request5 + ".request6=" + work.request6 + ".request7=" + work.request7 + ".request8=" + work.request8);
                        Global.G_Order.update(i, work);
                    }
                    match = true;
                    break;
                }
            }
            if (match == false) {
                Bf.writeLog(APP_TAG,"onChoiceSelected.G_Order intset.Goods=" + goodsInfo.iGoods.Goods);
                // 該当商品なしの場合、'注文情報に以下の商品を新規登録
                OrderList.OrderInfo order = Global.G_Order.new OrderInfo();
                order.Goods = goodsInfo.iGoods.Goods;
                order.Function = goodsInfo.Function;
                order.GoodsName = goodsInfo.iGoods.GoodsName2;// 注文時と仕様なのでGoodsName2である点に注意。

                // For Function 3, the new line keeps the name from the result instead of
                // GoodsName2.
                if (goodsInfo.Function == 3) {
                    order.GoodsName = goodsInfo.GoodsName;
                }
                order.Count = goodsInfo.Count;
                order.Zeinuki = goodsInfo.Zeinuki;
                order.Zeikomi = goodsInfo.Zeikomi;
                order.TotalZeinuki = goodsInfo.TotalZeinuki;
                order.TotalZeikomi = goodsInfo.TotalZeikomi;
                order.iGoods = goodsInfo.iGoods;// 注文で使用するので、上位クラスの参照でOK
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
            // The counter is recomputed after the merge, so the next button is enabled or disabled
            // by the new G_Order totals.
            displayBottom();// 注文点数表示

            Button buttonBack = (Button) findViewById(R.id.buttonBack);
            buttonBack.setText(getString(R.string.buttonBack_goods_menu));
            _backButton_mode = 0;
            return true;
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"onChoiceSelected Error",ex);
            return false;
        }
    }
    @Override
    public boolean onOpenKeySelected(int resultCode,final int position, final String tag, final GoodsInfo goodsInfo) {
        try {
            Bf.writeLog(APP_TAG,"onOpenKeySelected.result=" + resultCode + ".name=" + goodsInfo.iGoods.GoodsName + ".count=" + goodsInfo.Count + ".tag=" + tag + ".function=" + goodsInfo.Function);

            // Cancel hides the container without touching the row or G_Order.
            if (resultCode == 9) {
                FragmentContainerView frame = findViewById(R.id.container);
                frame.setVisibility(View.INVISIBLE);
                Button buttonBack = (Button) findViewById(R.id.buttonBack);
                buttonBack.setText(getString(R.string.buttonBack_goods_menu));
                _backButton_mode = 0;
                return true;
            }

            /********************************************************
             * 選択された注文選択子商品情報の更新(更新商品リストの作成)
             ********************************************************/
            _adapter.update(position,goodsInfo);
            _adapter.notifyDataSetChanged();

            /********************************************************
             * 商品選択の場合は、注文情報に登録
             ********************************************************/
            // [初回選択/変更 --> 注文情報に商品を登録]
            boolean match = false;
            // The same rules as the choice merge apply: count 0 removes the line, otherwise all
            // fields are copied, and only the first matching line is used.
            for (int i=0; i<Global.G_Order.getCount(); i++) {
                OrderList.OrderInfo work = Global.G_Order.getItem(i);
                if (work.iGoods.Goods == goodsInfo.iGoods.Goods) {
                    // 対象商品を発見
                    if (goodsInfo.Count == 0) {
                        // 選択後、商品数量=0の場合は、G_Orderより削除
                        Bf.writeLog(APP_TAG, "onOpenKeySelected.G_Order delete.Goods=" + work.iGoods.Goods);
                        Global.G_Order.remove(i);
                    } else {
                        Bf.writeLog(APP_TAG, "onOpenKeySelected.G_Order update.Goods=" + work.iGoods.Goods);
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
                        Global.G_Order.update(i, work);
                    }
                    match = true;
                    break;
                }
            }
            if (match == false) {
                Bf.writeLog(APP_TAG,"onOpenKeySelected.G_Order intset.Goods=" + goodsInfo.iGoods.Goods);
                // 該当商品なしの場合、'注文情報に以下の商品を新規登録
                OrderList.OrderInfo order = Global.G_Order.new OrderInfo();
                order.Goods = goodsInfo.iGoods.Goods;
                order.Function = goodsInfo.Function;
                order.GoodsName = goodsInfo.iGoods.GoodsName2;// 注文時と仕様なのでGoodsName2である点に注意。
                if (goodsInfo.Function == 3) {
                    order.GoodsName = goodsInfo.GoodsName;
                }
                order.Count = goodsInfo.Count;
                order.Zeinuki = goodsInfo.Zeinuki;
                order.Zeikomi = goodsInfo.Zeikomi;
                order.TotalZeinuki = goodsInfo.TotalZeinuki;
                order.TotalZeikomi = goodsInfo.TotalZeikomi;
                order.iGoods = goodsInfo.iGoods;// 注文で使用するので、上位クラスの参照でOK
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
            displayBottom();// 注文点数表示

            FragmentContainerView frame = findViewById(R.id.container);
            // Hiding the container lifts the overlay guard at the top of onGoodsSelect.
            frame.setVisibility(View.INVISIBLE);
            Button buttonBack = (Button)findViewById(R.id.buttonBack);
            buttonBack.setText(getString(R.string.buttonBack_goods_menu));
            _backButton_mode = 0;
            return true;
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"onOpenKeySelected Error",ex);
            return false;
        }
    }
    @Override
    public boolean onSetCourceSelected(int resultCode,final int position, final String tag,final GoodsInfo goodsInfo) {
        try {
            Bf.writeLog(APP_TAG,"onSetCourceSelected.result=" + resultCode + ".name=" + goodsInfo.iGoods.GoodsName + ".count=" + goodsInfo.Count + ".position=" + position + ".tag=" + tag + ".function=" + goodsInfo.Function);
            if (resultCode == 9) {
                //キャンセル選択時
                FragmentContainerView frame = findViewById(R.id.container);
                frame.setVisibility(View.INVISIBLE);
                Button buttonBack = (Button)findViewById(R.id.buttonBack);
                buttonBack.setText(getString(R.string.buttonBack_goods_menu));
                _backButton_mode = 0;
                return true;
            }

            _adapter.update(position,goodsInfo);
            _adapter.notifyDataSetChanged();
            displayBottom();// 注文点数表示

            FragmentContainerView frame = findViewById(R.id.container);
            frame.setVisibility(View.INVISIBLE);
            Button buttonBack = (Button)findViewById(R.id.buttonBack);
            buttonBack.setText(getString(R.string.buttonBack_goods_menu));
            _backButton_mode = 0;
            return true;
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"onSetCourceSelected Error",ex);
            return false;
        }
    }
    //endregion

    //region カラム設定
    private void setGridColumn() {
        // Portrait and landscape each use the stored column count when it is non-zero. Zero means
        // a default by screen size, given as portrait or landscape: NORMAL 2 or 4, LARGE 3 or 5,
        // XLARGE 4 or 6, and anything else 2 or 4. For example, a LARGE screen in landscape with
        // no stored setting gets 5.
        try {
            GridView gridview = (GridView)findViewById(R.id.gridview);
            // Global.Orientation holds Configuration orientation values.
            // Configuration.ORIENTATION_PORTRAIT and ActivityInfo.SCREEN_ORIENTATION_PORTRAIT both
            // equal 1, so this test matches portrait. Any other value, including undefined 0,
            // takes the landscape branch.
            if (Global.Orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                if (_global.getGoodsColumnPortrait() == 0) {
                    if (Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                        gridview.setNumColumns(2);
                    } else if (Global.ScreenSize == Global.SCREENSIZE.LARGE) {
                        gridview.setNumColumns(3);
                    } else if (Global.ScreenSize == Global.SCREENSIZE.XLARGE) {
                        gridview.setNumColumns(4);
                    } else {
                        gridview.setNumColumns(2);
                    }
                } else {
                    gridview.setNumColumns(_global.getGoodsColumnPortrait());
                }
            } else {
                if (_global.getGoodsColumnLandscape() == 0) {
                    if (Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                        gridview.setNumColumns(4);
                    } else if (Global.ScreenSize == Global.SCREENSIZE.LARGE) {
                        gridview.setNumColumns(5);
                    } else if (Global.ScreenSize == Global.SCREENSIZE.XLARGE) {
                        gridview.setNumColumns(6);
                    } else {
                        gridview.setNumColumns(4);
                    }
                } else {
                    gridview.setNumColumns(_global.getGoodsColumnLandscape());
                }
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"setGridColumn Error",ex);
        }
    }
    /**
     * The reserve grid uses Global.InchSize instead, given as portrait or landscape: up to 7 gives
     * 1 or 2 columns, up to 10 gives 2 or 4, and larger gives 3 or 5. For example, 8 inches in
     * portrait gives 2. A non-zero stored setting overrides these defaults.
     */
    private void setGridColumn_reserve() {
        try {
            GridView gridview = (GridView)findViewById(R.id.gridview);
            if (Global.Orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                Bf.writeLog(APP_TAG,"I","Orientation:Portrait.Column="+_global.getGoodsReserveColumnPortrait());
                if (_global.getGoodsReserveColumnPortrait() == 0) {
                    if (Global.InchSize <= 7) {
                        gridview.setNumColumns(1);
                    } else if (Global.InchSize <= 10) {
                        gridview.setNumColumns(2);
                    } else {
                        gridview.setNumColumns(3);
                    }
                } else {
                    gridview.setNumColumns(_global.getGoodsReserveColumnPortrait());
                }
            } else {
                Bf.writeLog(APP_TAG,"I","Orientation:Landscape.Column="+_global.getGoodsReserveColumnLandscape());
                if (_global.getGoodsReserveColumnLandscape() == 0) {
                    if (Global.InchSize <= 7) {
                        gridview.setNumColumns(2);
                    } else if (Global.InchSize <= 10) {
                        gridview.setNumColumns(4);
                    } else {
                        gridview.setNumColumns(5);
                    }
                } else {
                    gridview.setNumColumns(_global.getGoodsReserveColumnLandscape());
                }
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"setGridColumn_reserve Error",ex);
        }
    }
    //endregion

    //region GridView,Menuイベント処理
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // GridViewのクリック処理
        try {
            // Plain grid taps are handled only in modes 5, 7, 9 and 10; in every other mode this
            // method returns without doing anything.
            if (_mode==5 || _mode==7  || _mode==9 || _mode==10) {
            } else {
                return;
            }

            GoodsInfo goodsInfo = _adapter.getItem(position);
            Bf.writeLog(APP_TAG,"onItemClick.position=" + position + ".GoodsName=" + goodsInfo.iGoods.GoodsName);
            // GGroup 7 goods take the same route as in onOrderLimitSelect: one more unit through
            // onGoodsSelect, then back to the top menu.
            if (goodsInfo.iGoods.GGroup==7) {
                // おわかりメニュー時などで、商品GGroup=7 オプションで、選択時は、トップメニューを呼び出す
                Bf.writeLog(APP_TAG,"onItemClick.go to MenuActivity.TopMenu");
                goodsInfo.Count++;
                onGoodsSelect(position,goodsInfo,"Shortage",false,false);
                Intent intentMenu = new Intent(GoodsActivity.this, MenuActivity.class);
                intentMenu.putExtra("StartMenu", 1);
                intentMenu.putExtra("Mode", _mode);
                startActivity(intentMenu);
                finish();
                return;
            }

            // Mode 5 toggles shortage: status 1 becomes 2, and any other status becomes 1 (so 2
            // gives 1 and 3 gives 1). The server is asked with mode 1, and the grid refreshes
            // after its reply. Modes 7, 9 and 10 do nothing further on a plain tap.
            if (_mode==5) {
                // 欠品モード選択時
                // goodsInfo.iGoods.GStatus:1->2に変更、2->1に変更
                int gStatus = 0;
                if (goodsInfo.iGoods.GStatus == 1) {
                    gStatus = 2;
                } else {
                    gStatus = 1;
                }
                requestShortage(1, gStatus, goodsInfo);
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"onItemClick Error",ex);
        }
    }

    /**
     * Closes the camera overlay. It hides the container, calls get on each existing G_IGoods
     * object with its company and goods numbers, and then replaces the list entry with a clone.
     * Adapter rows keep the original objects until displayGoodsList rebuilds them.
     */
    public void closeCameraFragment(String message) {
        try {
            Bf.writeLog(APP_TAG,"closeCameraFragment.message=" + message);
            FragmentContainerView frame = findViewById(R.id.container);
            frame.setVisibility(View.INVISIBLE);

            // カメラにより撮影されたアイテム情報を再取得
            for (int i=0; i<Global.G_IGoods.size(); i++) {
                DBTable.IGoods iGoods = Global.G_IGoods.get(i);
                iGoods.get(iGoods.Company,iGoods.Goods);

                Global.G_IGoods.set(i,iGoods.clone());
            }

            if (message.equals("")==false) {
                // new Handler() binds to the calling thread's looper, here the main thread. The
                // non-empty message is passed to Bf.snackbar 300 ms later, after the container is
                // hidden.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout), "N", message, 5000);
                    }
                },300);
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"closeCameraFragment Error",ex);
        }
    }
    /**
     * Closes the gallery overlay. Each row's IGoods gets get called on it in place, the same row
     * objects are re-added to the adapter, and when a message is given the list is rebuilt from
     * G_IGoods 300 ms later, before the message is passed on.
     */
    public void closeGalleryFragment(String message) {
        try {
            Bf.writeLog(APP_TAG,"closeGalleryFragment.message=" + message);
            FragmentContainerView frame = findViewById(R.id.container);
            frame.setVisibility(View.INVISIBLE);

            // 選択された商品の情報をバックアップ
            List<GoodsInfo> save = new ArrayList<GoodsInfo>();

            // GoodsAdapterのIGoods情報を再取得
            for (int i=0; i<_adapter.getCount(); i++) {
                GoodsInfo goodsInfo = _adapter.getItem(i);
                // Rows without an IGoods are skipped for reloading but still kept in the adapter.
                if (goodsInfo.iGoods != null) {
                    goodsInfo.iGoods.get(goodsInfo.iGoods.Company,goodsInfo.iGoods.Goods);
                }
                save.add(goodsInfo);
            }

            // adapterを再設定
            _adapter.clear();
            for (int i=0; i<save.size(); i++) {
                _adapter.add(save.get(i));
            }
            _adapter.notifyDataSetChanged();

            if (message.equals("")==false) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        displayGoodsList();
                        Bf.snackbar(findViewById(R.id.coordinatorLayout), "N", message, 5000);
                    }
                },300);
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"closeGalleryFragment Error",ex);
        }
    }
    //endregion

    //region Dialog操作
    public void onDialogRequest(int function,final Fragment requestFragment) {
        // Dialog起動要求
        try {
            Bf.writeLog(APP_TAG, "onDialogRequest.function=" + function);

            // The function code picks a CommonDialog: 11 is close confirmation, 121 zero-amount
            // confirmation, and 134 and 135 are mode switches that share the "ModeChange" tag. The
            // show tag is the value onDialogPositiveClick switches on. Other codes show nothing.
            if (function == 11) {
                // FragmentClose要求
                final CommonDialog dialogFragment = new CommonDialog();
                dialogFragment.ID = "CloseCheck";
                dialogFragment.RequestFragment = requestFragment;// requestFragmentを登録（Resultで呼び出し元Fragmentインスタンスを格納済みなので。）
                dialogFragment.Level = "W";
                dialogFragment.Title = getString(R.string.message_input_close_title);
                dialogFragment.Message = getString(R.string.message_input_close_message);
                dialogFragment.PositiveText = getString(R.string.message_input_close_positive);
                dialogFragment.NegativeText = getString(R.string.message_input_close_negative);
                dialogFragment.show(getSupportFragmentManager(), "CloseCheck");
            }
            if (function == 121) {
                // 預り金入力0時
                final CommonDialog dialogFragment = new CommonDialog();
                dialogFragment.ID = "OpenZero";
                dialogFragment.RequestFragment = requestFragment;
                dialogFragment.Level = "N";
                dialogFragment.Title = "金額未入力(0円)確認";
                dialogFragment.Message = "金額が０円です\nこのまま注文確定しますか？";
                dialogFragment.PositiveText = "注文確定する";
                dialogFragment.NegativeText = "この画面のまま";
                dialogFragment.show(getSupportFragmentManager(), "OpenZero");
            }
            if (function == 134) {
                // 一括登録画面への切替
                final CommonDialog dialogFragment = new CommonDialog();
                dialogFragment.ID = "ModeChange";
                dialogFragment.RequestFragment = requestFragment;
                dialogFragment.Level = "W";
                dialogFragment.Title = "一括登録へ切り替えの確認";
                dialogFragment.Message = "入力内容はクリアされます\n一括登録モードへ切り替えますか？";
                dialogFragment.PositiveText = "切り替える";
                dialogFragment.NegativeText = "操作を取り消す";
                dialogFragment.show(getSupportFragmentManager(), "ModeChange");
            }
            if (function == 135) {
                // 個別登録画面への切替
                final CommonDialog dialogFragment = new CommonDialog();
                dialogFragment.ID = "ModeChange";
                dialogFragment.RequestFragment = requestFragment;
                dialogFragment.Level = "W";
                dialogFragment.Title = "個別登録へ切り替えの確認";
                dialogFragment.Message = "入力内容はクリアされます\n個別登録モードへ切り替えますか？";
                dialogFragment.PositiveText = "切り替える";
                dialogFragment.NegativeText = "操作を取り消す";
                dialogFragment.show(getSupportFragmentManager(), "ModeChange");
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"onDialogRequest Error.",ex);
        }
    }
    /**
     * A variant carrying a title and an HTML body. Only function 139 is handled; it shows an
     * input-error dialog with MessageFormat 1 and empty negative button text. Other codes do
     * nothing.
     */
    public void onDialogRequest(int function, final Fragment requestFragment,String title,String htmlText) {
        try {
            Bf.writeLog(APP_TAG, "onDialogRequest(2).function=" + function + "/title=" + title);
            if (function==139) {
                final CommonDialog dialogFragment = new CommonDialog();
                dialogFragment.ID = "GoodsSetInputError";
                dialogFragment.RequestFragment = requestFragment;// requestFragmentを登録（Resultで呼び出し元Fragmentインスタンスを格納済みなので。）
                dialogFragment.Level = "N";
                dialogFragment.Title = title;
                dialogFragment.MessageFormat=1;
                dialogFragment.Message = htmlText;
                dialogFragment.PositiveText = "ＯＫ";
                dialogFragment.NegativeText = "";
                dialogFragment.show(getSupportFragmentManager(), "GoodsSetInputError");
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"onDialogRequest(2) Error.",ex);
        }
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog,Fragment RequestFragment) {
        // Routes by the dialog's tag. Each known tag forwards DialogResult(1, "PositiveButton",
        // tag) to the requesting fragment when its type is one that tag accepts. "CloseCheck" goes
        // to the choice, open or set fragment; "OpenZero" only to the open fragment; "ModeChange"
        // and "GoodsSetInputError" only to the set fragment.
        Bf.writeLog(APP_TAG, "onDialogPositiveClick.tag=" + dialog.getTag());
        try {
            if (dialog.getTag().equals("CloseCheck")) {
                // ＯＫ選択時のフラグメントクローズ処理
                Bf.writeLog(APP_TAG, "Close accepted");
                if (RequestFragment != null) {
                    // 連携フラグメントに情報更新（Open/Set/Choice>Goods)
                    if (RequestFragment instanceof GoodsChoiceDialogFragment) {
                        GoodsChoiceDialogFragment temp = (GoodsChoiceDialogFragment) RequestFragment;
                        temp.DialogResult(1,"PositiveButton",dialog.getTag());
                    }
                    if (RequestFragment instanceof GoodsOpenFragment) {
                        GoodsOpenFragment temp = (GoodsOpenFragment) RequestFragment;
                        temp.DialogResult(1,"PositiveButton",dialog.getTag());
                    }
                    if (RequestFragment instanceof GoodsSetMainFragment) {
                        GoodsSetMainFragment temp = (GoodsSetMainFragment) RequestFragment;
                        temp.DialogResult(1,"PositiveButton",dialog.getTag());
                    }
                }
            }
            if (dialog.getTag().equals("OpenZero")) {
                // ＯＫ選択時のフラグメントクローズ処理
                Bf.writeLog(APP_TAG, "OpenKey=zero accepted");
                if (RequestFragment != null) {
                    // 連携フラグメントに情報更新
                    if (RequestFragment instanceof GoodsOpenFragment) {
                        GoodsOpenFragment temp = (GoodsOpenFragment) RequestFragment;
                        temp.DialogResult(1,"PositiveButton",dialog.getTag());
                    }
                }
            }
            if (dialog.getTag().equals("ModeChange")) {
                // ＯＫ選択時のモード切替処理
                Bf.writeLog(APP_TAG, "ModeChange accepted");
                if (RequestFragment != null) {
                    // 連携フラグメントに情報更新（GoodsSetMainFragment)
                    if (RequestFragment instanceof GoodsSetMainFragment) {
                        GoodsSetMainFragment temp = (GoodsSetMainFragment) RequestFragment;
                        temp.DialogResult(1,"PositiveButton",dialog.getTag());
                    }
                }
            }
            if (dialog.getTag().equals("GoodsSetInputError")) {
                // 入力エラー時のＯＫボタンクリック
                Bf.writeLog(APP_TAG, "GoodsSetInputError accepted");
                if (RequestFragment != null) {
                    // 連携フラグメントに情報更新（GoodsSetMainFragment)
                    if (RequestFragment instanceof GoodsSetMainFragment) {
                        GoodsSetMainFragment temp = (GoodsSetMainFragment) RequestFragment;
                        temp.DialogResult(1,"PositiveButton",dialog.getTag());
                    }
                }
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"onDialogPositiveClick Error",ex);
        }
    }
    @Override
    public void onDialogNegativeClick(DialogFragment dialog,Fragment RequestFragment) {
        // The negative and neutral buttons only reach Bf.writeLog, so declining leaves the
        // requesting fragment as it was.
        Bf.writeLog(APP_TAG, "onDialogNegativeClick.tag=" + dialog.getTag());
    }
    @Override
    public void onDialogNeutralClick(DialogFragment dialog, Fragment RequestFragment) {
        Bf.writeLog(APP_TAG, "onDialogNeutralClick.tag=" + dialog.getTag());
    }
    //endregion
}
