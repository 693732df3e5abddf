/*
 * Runs the staff menu screen: a grid of menu categories, time goods and option lists that the user
 * drills into until a goods list is handed to GoodsActivity through Global.G_IGoods. onCreate
 * either downloads the open invoice from the POS host first or builds the top level at once, and
 * both paths end in createTopMenu, which then asks the host for category stops and goods status
 * and merges them into the grid cells. saveMenu snapshots each level into the static
 * Global.Link_Menu fields so restoreMenu can rebuild it from the breadcrumb buttons. In modes 9
 * and 10 a long click opens a camera or gallery fragment over the grid.
 */
package jp.aldanix.stafforder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
 * One object receives the grid click and long-click events, the screen on/off events through
 * WakeLockListener, and the CommonDialog button results. Per-screen state lives in the fields
 * below, while state shared with other screens is read from and written to static Global fields.
 */
public class MenuActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, WakeLockListener, CommonDialog.NoticeDialogListener {
    private static final String APP_TAG = "MenuActivity";
    private Global _global = null;
    private Context _context = null;
    /**
     * Screen mode from the "Mode" extra or the saved state. 0 is ordering, and 5, 7, 9 and 10 are
     * the shortage, limit-count, camera and gallery screens titled in setupLayout. Those four
     * share behaviour: the time goods switch, no cart count, and looser menu filters.
     */
    private int _mode = 0;
    /**
     * Category depth now shown. createTopMenu sets 1, onItemClick raises it to 2, 3 or 4 before
     * loading children, and saveMenu reads it to choose which Link_Menus slot receives the
     * snapshot.
     */
    private int _level = 0;
    /**
     * Whether the cart held a time good (GGroup 7) at the last onRestart check. It starts false
     * and is compared against the cart on each restart to decide whether the top menu must be
     * rebuilt.
     */
    private boolean _timeGoods = false;
    /**
     * Per-goods status from the last successful requestGoodsStatus answer, replaced as a whole
     * each time. createOkawari reads it to drop items whose parent time good has a status other
     * than 1.
     */
    private List<missingGoods> _missingGoods = new ArrayList<>();
    private WakeLockBroadcastReceiver wakeLockBroadcastReceiver;
    private MenuInfo _saveMenu2 = null;
    private MenuInfo _saveMenu3 = null;
    /**
     * Holds the language list dialog and the manager it is shown with. The user's choice comes
     * back through onMenuSelect, not through these fields.
     */
    private DialogFragment _dialogFragment = null;
    private FragmentManager _fragmentManager = null;
    /**
     * Grid column count last set by setGridColumn. It is 0 until then, and createSpaceCell adds no
     * padding while it is 0 or less.
     */
    private int _columnCount = 0;
    /**
     * Single list behind the grid; every menu level, spacer cell and status merge goes through it.
     */
    private MenuAdapter _adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        Bf.writeLog(APP_TAG, "Started.RunMode=" + Global.G_OrderMode);
        // A restored instance takes the mode from onSaveInstanceState and skips the time-division
        // copy below, so that copy runs only on a fresh start.
        if (savedInstanceState != null) {
            Bf.writeLog(APP_TAG, "savedInstanceState not null");
            _mode = savedInstanceState.getInt("Mode");
        } else {
            Intent intent = getIntent();
            _mode = intent.getIntExtra("Mode", 0);
            // In the four maintenance modes the invoice head takes the currently selected time
            // division. buttonExecuting later copies G_IHead.TimeKbn back into G_TimeKbn, so
            // without this step the head's own value would replace the user's selection.
            if (_mode == 5 || _mode == 7 || _mode == 9 || _mode == 10) {
                Global.G_IHead.TimeKbn = Global.G_TimeKbn;
            }
        }
        _context = this;
        _global = (Global) getApplication();

        // Recreates the shared static helper when it is empty, before any code on this screen
        // reads the database.
        if (Global.dbHelper == null) {
            Bf.writeLog(APP_TAG, "Global.dbHelper==null");
            Global.dbHelper = new DBHelper(getApplicationContext());
        }

        // On API 30 and above the navigation bar is hidden and reappears only briefly on a swipe.
        // onResume repeats the hiding when G_NavigationBar is 1.
        if (Build.VERSION.SDK_INT >= 30) {
            getWindow().getDecorView().getWindowInsetsController().setSystemBarsBehavior(
                    (WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE));
            getWindow().getDecorView().getWindowInsetsController().hide(
                    WindowInsets.Type.navigationBars());
        }

        // The action bar is configured and then hidden, so the screen's own buttons do all the
        // navigation.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().hide();
        }

        GridView gridview = findViewById(R.id.gridview);

        // Modes 9 and 10 use a separate image cell layout, matching the DisplayImage flag set on
        // their cells. The layout is fixed for the life of the adapter.
        if (_mode == 9 || _mode == 10) {
            _adapter = new MenuAdapter(this, R.layout.grid_menu_image);
        } else {
            _adapter = new MenuAdapter(this, R.layout.grid_menu);
        }
        TextView emptyTextView = findViewById(R.id.emptyTextView);
        // The empty view shows whenever the adapter has no items. createTopMenu writes its "no
        // menu" text when the top-level query returns nothing.
        gridview.setEmptyView(emptyTextView);
        gridview.setAdapter(_adapter);
        gridview.setOnItemClickListener(this);
        gridview.setOnItemLongClickListener(this);

        // Stored before setGridColumn runs, because that method chooses portrait or landscape
        // column counts from this value.
        Global.Orientation = getResources().getConfiguration().orientation;

        // Dark mode is read from the system only when G_ThemaChange is 0 and the API level is 30
        // or above. Otherwise Global.DarkMode keeps the value it already held.
        if (Global.G_ThemaChange == 0) {
            if (Build.VERSION.SDK_INT >= 30) {
                int nightMode = getTheme().getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK;
                if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
                    Bf.writeLog(APP_TAG, "DarkMode=true");
                    Global.DarkMode = true;
                } else {
                    Bf.writeLog(APP_TAG, "DarkMode=false");
                    Global.DarkMode = false;
                }
            }
        }

        // setupLayout must run before buttonExecuting. It sets the time goods switch from the data
        // store while no listener is attached yet, so that setChecked does not fire createTopMenu
        // early.
        setupLayout();

        // buttonExecuting also copies G_IHead.TimeKbn into G_TimeKbn, which the top-level query
        // reads. For that reason it has to run before either branch below.
        buttonExecuting(savedInstanceState);

        // A nonzero order number means an invoice is open. The progress bar stays up while
        // requestInvoice downloads it, and its callback or requestFail builds the top menu, so
        // createTopMenu is not called directly in that case.
        if (Global.G_IHead.OrderNo != 0) {
            ProgressBar progressBar = findViewById(R.id.progressbar);
            progressBar.setVisibility(View.VISIBLE);
            requestInvoice();
        } else {
            createTopMenu();
        }
    }

    @Override
    public void onStart() {
        Bf.writeLog(APP_TAG, "onStart()");
        super.onStart();

        try {
            _global = (Global) getApplication();
            // onScreenOn checks G_TopActivity before acting, so it is set on every start,
            // including returns from GoodsActivity or ConfirmActivity.
            Global.G_TopActivity = "MenuActivity";

            if (Global.G_OrderScreenOn == 1) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            // NORMAL-size screens are locked to portrait. Other sizes can rotate, and
            // onConfigurationChanged then recomputes the column count.
            if (Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                Bf.writeLog(APP_TAG, "画面の向き：縦に固定");
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            // Refreshes the item count and the Next button each time the screen becomes visible,
            // because the cart may have changed on another screen.
            displayBottom();
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onStart Error", ex);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Bf.writeLog(APP_TAG, "onRestart()");

        boolean timeGoods = false;
        // Scans the whole cart for any time good (GGroup 7). The loop does not stop at the first
        // hit, but only true or false is kept.
        for (int i = 0; i < Global.G_Order.getCount(); i++) {
            OrderList.OrderInfo work = Global.G_Order.getItem(i);
            if (work.iGoods.GGroup == 7) {
                timeGoods = true;
            }
        }

        // The top level lists cart time goods at level 11, so it is rebuilt only when their
        // presence flips between the last check and now. Example: _timeGoods false and a time good
        // added in GoodsActivity gives a rebuild and sets _timeGoods true. No change in either
        // direction only refreshes statuses.
        if (timeGoods && !_timeGoods) {
            createTopMenu();
            _timeGoods = true;
        } else if (!timeGoods && _timeGoods) {
            createTopMenu();
            _timeGoods = false;
        } else {
            // With an empty list requestGoodsStatus sends only the category query. This refresh
            // therefore updates category stops but not goods status.
            ArrayList<Integer> inqGoods = new ArrayList<>();
            requestGoodsStatus(inqGoods);
        }
        // Redraws the cart count after the menu decision, since the cart may have changed while
        // this screen was stopped.
        displayBottom();
        Bf.writeLog(APP_TAG, "onRestart() Ended");
    }

    @Override
    protected void onResume() {
        Bf.writeLog(APP_TAG, "onResume()");

        // Registered once per instance and unregistered in onDestroy. The null check keeps
        // repeated resumes from registering it again.
        if (wakeLockBroadcastReceiver == null) {
            wakeLockBroadcastReceiver = new WakeLockBroadcastReceiver(this, this);
            registerReceiver(wakeLockBroadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
            registerReceiver(wakeLockBroadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }

        // Below API 31 the older system UI flags give the same immersive, hidden navigation bar.
        // The flags are reapplied on every resume.
        if (Global.G_NavigationBar == 1) {
            if (Build.VERSION.SDK_INT > 30) {
                getWindow().getDecorView().getWindowInsetsController().hide(
                        WindowInsets.Type.navigationBars());
                getWindow().getInsetsController().setSystemBarsBehavior(
                        (WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE));
            } else {
                View decorView = getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        Bf.writeLog(APP_TAG, "onPause()");
        super.onPause();
    }

    @Override
    public void onStop() {
        Bf.writeLog(APP_TAG, "onStop()");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            Bf.writeLog(APP_TAG, "onDestroy");

            // Clears the keep-screen-on flag that onStart added under the same setting.
            if (Global.G_OrderScreenOn == 1) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            if (wakeLockBroadcastReceiver != null) {
                unregisterReceiver(wakeLockBroadcastReceiver);
            }
            Bf.writeLog(APP_TAG, "Ended");
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onDestroy Error", ex);
        }
    }

    /**
     * super is not called, so the system back key only logs here. Leaving the screen goes through
     * buttonBack and its checks.
     */
    @Override
    public void onBackPressed() {
        Bf.writeLog(APP_TAG, "onBackPressed");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bf.writeLog(APP_TAG, "onSaveInstanceState");
        // Only the mode survives recreation. The grid itself is rebuilt from Global state in
        // onCreate.
        outState.putInt("Mode", _mode);
    }

    @Override
    public void onScreenOn(long elapsTime) {
        Bf.writeLog(APP_TAG, "onScreenOn.elaps=" + elapsTime + ".topActivity=" + Global.G_TopActivity + ".Global.G_ScreenOffLogOffTime=" + Global.G_ScreenOffLogOffTime);
        // Acts only when onScreenOff set the shared flag and this screen was recorded as the top
        // activity.
        if (Global.ScreenOff && Global.G_TopActivity.equals("MenuActivity")) {
            Bf.writeLog(APP_TAG, "onScreenOn.exit");
            // Cleared before any navigation, so one off/on pair causes at most one exit.
            Global.ScreenOff = false; // 次のイベント発生に備えて、-----必ず戻すこと！------------
            // Elapsed time up to G_ScreenOffIgnoreTime is ignored and the screen stays. Above it
            // and up to G_ScreenOffLogOffTime, the user goes to the table screen when the login
            // date is today and the system time is above 90000, and to MainActivity otherwise.
            // Above the logoff time it is always MainActivity. Example with ignore 10 and logoff
            // 300: 5 stays, 120 goes to the table or main screen, 400 goes to MainActivity.
            if (elapsTime > Global.G_ScreenOffIgnoreTime) {
                if (elapsTime <= Global.G_ScreenOffLogOffTime) {
                    // しきい値以下なら、いつもの自動ログオフ処理
                    // ※その後、テーブル番号入力へ戻る
                    if (Global.G_LoginDate == Bf.getSystemDate() && Bf.getSystemTime() > 90000) {
                        Bf.writeLog(APP_TAG, "onScreenOn.go to TableActivity");
                        // CLEAR_TOP together with finish drops this screen. The Message extra
                        // carries the cancel_order string resource.
                        Intent intent = new Intent(getApplicationContext(), TableActivity.class);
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
                    // しきい値超えたなら、ログアウトする
                    Bf.writeLog(APP_TAG, "onScreenOn.go to MainActivity(2)");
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
        Bf.writeLog(APP_TAG, "onScreenOff.topActivity=" + Global.G_TopActivity);
        // Only raises the shared flag. The elapsed time arrives later in onScreenOn from the
        // receiver.
        Global.ScreenOff = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        try {
            Bf.writeLog(APP_TAG, "onWindowFocusChanged");

            // Sizes are read here rather than in onCreate because the layout has been measured by
            // the time the window gains focus. They are stored in Global for use elsewhere.
            ConstraintLayout layout = findViewById(R.id.activity_menu);
            Global.LayoutWidth = layout.getWidth();
            Global.LayoutHeight = layout.getHeight();
            Global.Orientation = getResources().getConfiguration().orientation;

            // Recomputes the column count, since the orientation may have changed while the window
            // lacked focus.
            setGridColumn();

            Bf.writeLog(APP_TAG, "onWindowFocusChanged.Layout Width=" +
                    Global.LayoutWidth + ".Height=" + Global.LayoutHeight);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onWindowFocusChanged Error", ex);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        try {
            Bf.writeLog(APP_TAG, "onConfigurationChanged");
            // Uses the new configuration's orientation directly, then recomputes the column count
            // from it.
            Global.Orientation = config.orientation;

            setGridColumn();
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onConfigurationChanged Error", ex);
        }
    }

    // ---------------------------------------
    // レイアウト設定
    // ---------------------------------------
    private void setupLayout() {
        try {
            Bf.writeLog(APP_TAG, "setupLayout");

            Button buttonBack = findViewById(R.id.buttonBack);
            // Order modes 1, 9 and 10 label the back button "previous screen", matching
            // buttonBack's route to OrderNewActivity in those modes.
            if (Global.G_OrderMode == 1 || Global.G_OrderMode == 9 || Global.G_OrderMode == 10) {
                buttonBack.setText("前画面");
            }

            // -----------------------------------
            // Title
            // -----------------------------------
            TextView tvTitle = findViewById(R.id.tvTitle);
            // Mode 0 hides the title. Each maintenance mode shows its own title, which the
            // language block below may replace for modes 9 and 10.
            if (_mode == 0) {
                tvTitle.setVisibility(View.INVISIBLE);
            } else if (_mode == 5) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText("欠品登録/解除");
            } else if (_mode == 7) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText("制限数設定");
            } else if (_mode == 9) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText("カメラ撮影");
            } else if (_mode == 10) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText("ギャラリー画像登録");
            }

            // The maintenance modes have no cart, so Next is removed. In its place they show the
            // switch that adds time goods to the top level, set to its stored state.
            if (_mode == 5 || _mode == 7 || _mode == 9 || _mode == 10) {
                // 次へボタンを消して時間商品表示スイッチを表示
                Button buttonNext = findViewById(R.id.buttonNext);
                buttonNext.setVisibility(View.GONE);

                Switch switchTimeGoods = findViewById(R.id.switchTimeGoods);
                switchTimeGoods.setVisibility(View.VISIBLE);
                switchTimeGoods.setChecked(_global.getDataStore("Menu_DisplayTimeGoods", false));
            }

            // -----------------------------------
            // 店舗状態・接続状態
            // -----------------------------------
            displayStatus();

            // -----------------------------------
            // メッセージ・伝票番号
            // -----------------------------------
            TextView tvMessage = findViewById(R.id.tvMessage);
            TextView tvOrderNo = findViewById(R.id.tvOrderNo);
            TextView tvCheck = findViewById(R.id.tvCheck);

            // The shop status message and the table/order line show only when ordering (mode 0).
            // ShopStatus 302 gets the closed text and 304 the order-stop text, and any other value
            // leaves the layout's text unchanged.
            if (_mode == 0) {
                if (Global.ShopStatus == 302) {
                    tvMessage.setText("閉店中 ( 注文不可 )");
                } else if (Global.ShopStatus == 304) {
                    tvMessage.setText("オーダーストップ中");
                }

                tvOrderNo.setText(Bf.displayOrderTable());
            } else {
                tvMessage.setVisibility(View.INVISIBLE);
                tvOrderNo.setVisibility(View.INVISIBLE);
            }

            // Minor 2 on the invoice head shows the alcohol caution; any other value hides it.
            if (Global.G_IHead.Minor == 2) {
                tvCheck.setVisibility(View.VISIBLE);
                tvCheck.setText("アルコール飲料注意");
            } else {
                tvCheck.setVisibility(View.INVISIBLE);
            }

            ImageButton buttonTimeKbn = findViewById(R.id.buttonTimeKbn);
            // The time division button appears only when more than one division exists.
            if (Global.G_TimeKbnCount > 1) {
                buttonTimeKbn.setVisibility(View.VISIBLE);
            } else {
                buttonTimeKbn.setVisibility(View.GONE);
            }

            Button buttonOkawari = findViewById(R.id.buttonOkawari);
            // In mode 0 this button has two roles. For order modes 9 and 10 it opens reserved
            // goods when the reservation lists any, showing a hint while Link_FirstRun is set.
            // Otherwise it is the refill button, visible only when the invoice has detail lines.
            // Outside mode 0 it is always hidden.
            if (_mode == 0) {
                if (Global.G_OrderMode == 9 || Global.G_OrderMode == 10) {
                    if (Global.G_IReserve.GoodsList.size() > 0) {
                        buttonOkawari.setVisibility(View.VISIBLE);
                        buttonOkawari.setText("予約商品");
                        if (Global.Link_FirstRun) {
                            Bf.snackbar(findViewById(R.id.coordinatorCenter), "W", "予約時の注文品の登録は\n右上の「予約商品」を押して下さい", 8000);
                        }
                        // Cleared after the check, so the hint shows at most once until something
                        // sets Link_FirstRun again.
                        Global.Link_FirstRun = false;
                    } else {
                        buttonOkawari.setVisibility(View.GONE);
                    }
                } else {
                    if (Global.G_IDetail.size() <= 0) {
                        buttonOkawari.setVisibility(View.GONE);
                    } else {
                        buttonOkawari.setVisibility(View.VISIBLE);
                        buttonOkawari.setText("おかわり");
                    }
                }
            } else {
                buttonOkawari.setVisibility(View.GONE);
            }

            ImageButton buttonLang = findViewById(R.id.buttonLang);
            if (buttonLang != null) {
                // Modes 9 and 10 restore the last chosen language from the data store into
                // Global.Self.Languages and LangIndex. The same keys are written by onMenuSelect.
                if (_mode == 9 || _mode == 10) {
                    buttonLang.setVisibility(View.VISIBLE);
                    int lang = _global.getDataStore("Camera_Selected_Languages", 0);
                    int index = _global.getDataStore("Camera_Selected_LangIndex", 0);
                    String title = _global.getDataStore("Camera_Selected_LangTitle", "");
                    Global.Self.Languages = lang;
                    Global.Self.LangIndex = index;

                    if (_mode == 9) {
                        // The language name is shown in red only when the stored index is nonzero
                        // and the stored title is not empty. Otherwise the plain mode title is
                        // used.
                        if (index != 0 && !title.equals("")) {
                            tvTitle.setText(Html.fromHtml("カメラ撮影 - <font color=\"#ff0000\">" + title + "</font>", Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            tvTitle.setText("カメラ撮影");
                        }
                    }

                    if (_mode == 10) {
                        if (index != 0 && !title.equals("")) {
                            tvTitle.setText(Html.fromHtml("ギャラリー - <font color=\"#ff0000\">" + title + "</font>", Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            tvTitle.setText("ギャラリー画像登録");
                        }
                    }
                } else {
                    buttonLang.setVisibility(View.GONE);
                }
            }

            // Long-press hints for the camera and gallery modes, shown for eight seconds.
            if (_mode == 9) {
                Bf.snackbar(findViewById(R.id.coordinatorLayout), "N",
                        "長押しでメニューカテゴリの撮影ができます", 8000);
            }

            if (_mode == 10) {
                Bf.snackbar(findViewById(R.id.coordinatorLayout), "N",
                        "長押しでギャラリーからメニューカテゴリの取得ができます", 8000);
            }

            // Starts the breadcrumb at level 1.
            displayNavigation(1);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "SetupLayout Error", ex);
        }
    }

    /**
     * Shows one of two status icons: the order-stop icon whenever ShopStatus is nonzero, otherwise
     * the wifi icon in one of three states. Online with a host address containing "192" gets the
     * normal icon, online with any other address the warning icon, and offline the off icon. The
     * wifi click handler applies the same test for its message.
     */
    private void displayStatus() {
        try {
            ImageButton buttonOrderStop = findViewById(R.id.buttonOrderStop);
            ImageButton buttonWifi = findViewById(R.id.button_wifi);

            if (Global.ShopStatus != 0) {
                buttonOrderStop.setVisibility(View.VISIBLE);
                buttonWifi.setVisibility(View.INVISIBLE);
            } else {
                buttonOrderStop.setVisibility(View.INVISIBLE);
                buttonWifi.setVisibility(View.VISIBLE);

                if (Global.OnlineStatus == Global.ONLINESTATUS.ONLINE) {
                    buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_24, null));
                    if (!_global.getHostIPAddress().contains("192")) {
                        buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_warning_24, null));
                    }
                } else {
                    buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_off_24, null));
                }
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "displayStatus Error", ex);
        }
    }

    // メニュー階層状態を表示する
    private void displayNavigation(int level) {
        // Level 1 resets the breadcrumb to its first button. Levels 2 to 4 only reveal more
        // buttons and never hide deeper ones. Level 2 labels its button from Link_Menu_2,
        // preferring the category name and then the goods name, while levels 3 and 4 keep the text
        // saveMenu last set.
        try {
            HorizontalScrollView scrollView = findViewById(R.id.scrollView);
            // Display mode 1 keeps every level in one grid (see onItemClick), so the breadcrumb
            // bar is removed instead of drawn.
            if (Global.G_MenuDisplayMode == 1) {
                scrollView.setVisibility(View.GONE);
                return;
            }

            TextView tvMenu1x = findViewById(R.id.tvMenu1x);
            TextView tvMenu2x = findViewById(R.id.tvMenu2x);
            TextView tvMenu3x = findViewById(R.id.tvMenu3x);
            Button buttonMenu1 = findViewById(R.id.buttonMenu1);
            Button buttonMenu2 = findViewById(R.id.buttonMenu2);
            Button buttonMenu3 = findViewById(R.id.buttonMenu3);
            Button buttonMenu4 = findViewById(R.id.buttonMenu4);

            if (level == 1) {
                tvMenu1x.setVisibility(View.INVISIBLE);
                buttonMenu1.setVisibility(View.VISIBLE);
                buttonMenu2.setVisibility(View.INVISIBLE);
                buttonMenu3.setVisibility(View.INVISIBLE);
                tvMenu2x.setVisibility(View.INVISIBLE);
                tvMenu3x.setVisibility(View.INVISIBLE);
                buttonMenu4.setVisibility(View.INVISIBLE);
            }
            if (level == 2) {
                if (Global.Link_Menu_2.iGMenu != null) {
                    tvMenu1x.setVisibility(View.VISIBLE);
                    buttonMenu2.setText(Global.Link_Menu_2.iGMenu.GGroupName);
                    buttonMenu2.setVisibility(View.VISIBLE);
                } else if (Global.Link_Menu_2.iGoods != null) {
                    tvMenu1x.setVisibility(View.VISIBLE);
                    buttonMenu2.setText(Global.Link_Menu_2.iGoods.GoodsName);
                    buttonMenu2.setVisibility(View.VISIBLE);
                }
            }
            if (level == 3) {
                tvMenu2x.setVisibility(View.VISIBLE);
                buttonMenu3.setVisibility(View.VISIBLE);
            }
            if (level == 4) {
                tvMenu3x.setVisibility(View.VISIBLE);
                buttonMenu4.setVisibility(View.VISIBLE);
            }

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "displayNavigation Error", ex);
        }
    }

    // -------------------------------------------------
    // ボタンイベント設定
    // -------------------------------------------------
    private void buttonExecuting(Bundle savedInstanceState) {
        // Wires every button once per onCreate. The handlers read Global and _mode when clicked,
        // so later changes to those values take effect.
        try {
            Button buttonBack = findViewById(R.id.buttonBack);
            buttonBack.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "back button press.Activity Close...");
                // While a camera or gallery fragment is showing, back asks it to close instead of
                // leaving. closeCameraFragment and closeGalleryFragment restore the toolbar and
                // this button's label.
                Fragment fragmentCamera = getSupportFragmentManager().findFragmentByTag("Camera");
                if (fragmentCamera instanceof CameraFragment) {
                    if (fragmentCamera.isVisible()) {
                        ((CameraFragment) fragmentCamera).RequsetClose();
                        return;
                    }
                }

                Fragment fragmentGallery = getSupportFragmentManager().findFragmentByTag("Gallery");
                if (fragmentGallery instanceof GalleryFragment) {
                    if (fragmentGallery.isVisible()) {
                        ((GalleryFragment) fragmentGallery).RequsetClose();
                        return;
                    }
                }

                // Order modes 1, 9 and 10 return to OrderNewActivity with Back=1, and other modes
                // go to the table list. In mode 0 with cart items, a CommonDialog tagged
                // "buttonBack" asks first, and its positive answer is handled in
                // onDialogPositiveClick.
                if (Global.G_OrderMode == 1 || Global.G_OrderMode == 9 || Global.G_OrderMode == 10) {
                    Intent intent = new Intent(getApplicationContext(), OrderNewActivity.class);
                    intent.putExtra("Back", 1); // 「戻った」指示
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    if (_mode == 0) {
                        if (Global.G_Order.getCount() > 0) {
                            CommonDialog dialogFragment = new CommonDialog();
                            dialogFragment.ID = "buttonBack";
                            dialogFragment.Level = "W";
                            dialogFragment.Title = "操作の終了確認";
                            dialogFragment.Message = "注文商品がカートに入っています。\n席一覧へ戻りますがよろしいですか？";
                            dialogFragment.PositiveText = "　席一覧へ　";
                            dialogFragment.NegativeText = "この画面のまま";
                            dialogFragment.show(getSupportFragmentManager(), "buttonBack");
                        } else {
                            Intent intent = new Intent(getApplicationContext(), TableActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }

                    } else {
                        Intent intent = new Intent(getApplicationContext(), TableActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }
            });

            ImageButton buttonWifi = findViewById(R.id.button_wifi);
            buttonWifi.setOnClickListener(v -> {
                // Reports the same address test as displayStatus, with the host address appended
                // to the message.
                if (Global.OnlineStatus == Global.ONLINESTATUS.ONLINE) {
                    if (!_global.getHostIPAddress().contains("192")) {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout), "W", "外部ネットワーク接続中 (IP=" + _global.getHostIPAddress() + ")");
                    } else {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout), "I", "ＰＯＳ接続中" + " (IP=" + _global.getHostIPAddress() + ")");
                    }
                } else {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", "ＰＯＳ未接続" + " (IP=" + _global.getHostIPAddress() + ")");
                }
            });

            ImageButton buttonOrderStop = findViewById(R.id.buttonOrderStop);
            buttonOrderStop.setOnClickListener(v -> {
                // Both checks run, but ShopStatus holds one value so at most one message appears.
                // Other nonzero statuses show the icon but give no message here.
                if (Global.ShopStatus == 302) {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout), "W", "閉店中\n注文送信はできません");
                }
                if (Global.ShopStatus == 304) {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout), "W", "店舗オーダーストップ中\n注文送信はできません");
                }
            });

            Button buttonMenu1 = findViewById(R.id.buttonMenu1);
            // Breadcrumb level 1 rebuilds from the database. Levels 2 to 4 restore saved snapshots
            // without a query.
            buttonMenu1.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonMenu1.setOnClickListener");
                createTopMenu();
            });

            Button buttonMenu2 = findViewById(R.id.buttonMenu2);
            buttonMenu2.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonMenu2.setOnClickListener");
                restoreMenu(2);
            });

            Button buttonMenu3 = findViewById(R.id.buttonMenu3);
            buttonMenu3.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonMenu3.setOnClickListener");
                restoreMenu(3);
            });

            Button buttonMenu4 = findViewById(R.id.buttonMenu4);
            buttonMenu4.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonMenu4.setOnClickListener");
                restoreMenu(4);
            });

            Button buttonOkawari = findViewById(R.id.buttonOkawari);
            // In order modes 9 and 10 this is the reserved goods button set up in setupLayout;
            // otherwise it is the refill button.
            buttonOkawari.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "okawari button press");
                if (Global.G_OrderMode == 9 || Global.G_OrderMode == 10) {
                    createReserve();
                } else {
                    createOkawari();
                }
            });

            ImageButton buttonLang = findViewById(R.id.buttonLang);
            buttonLang.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonLang press");
                displayLanguagePopup();
            });

            ImageButton buttonTimeKbn = findViewById(R.id.buttonTimeKbn);
            // Syncs the selected time division from the invoice head before any menu query, and
            // looks up its name with the same shop code lookup that ExecuteTimeKbnSelect uses.
            Global.G_TimeKbn = Global.G_IHead.TimeKbn;
            Global.G_TimeName = DBInMemory.getShopcode(154, Global.G_IHead.TimeKbn).Name;
            buttonTimeKbn.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonTimeKbn.setOnClickListener");
                ExecuteTimeKbnSelect();
            });

            Switch switchTimeGoods = findViewById(R.id.switchTimeGoods);
            switchTimeGoods.setOnCheckedChangeListener((buttonView, isChecked) -> {
                Bf.writeLog(APP_TAG, "switchTimeGoods.setOnCheckedChangeListener");
                // Stores the switch state before rebuilding, so setupLayout restores it the next
                // time these modes start.
                _global.setDataStore("Menu_DisplayTimeGoods", switchTimeGoods.isChecked());
                createTopMenu();
            });

            Button buttonUpdate = findViewById(R.id.buttonNext);
            // Opens ConfirmActivity without finishing this screen. On return, onRestart and
            // onStart refresh the grid and the counts.
            buttonUpdate.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonUpdate.setOnClickListener");
                Intent intent = new Intent(this, ConfirmActivity.class);
                startActivity(intent);
            });
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "buttonExecuting Error", ex);
        }
    }

    private void displayLanguagePopup() {
        // Builds the list with Japanese under key "0" first. Each of the shop's four language
        // slots that is nonzero follows, named from codebook 190 and keyed by its code, and zero
        // slots are skipped. The choice returns through onMenuSelect with tag "LanguageSelect".
        try {
            _fragmentManager = getSupportFragmentManager();
            _dialogFragment = new CommonListDialog("N", "言語選択 / language choice", "LanguageSelect");
            CommonListDialog.addItem("0", "日本語");
            if (Global.G_IShop.Lang1 != 0) {
                DBTable.ICodebook iCodebook_lang1 = DBInMemory.getCodebook(190, Global.G_IShop.Lang1);
                CommonListDialog.addItem(String.valueOf(Global.G_IShop.Lang1), iCodebook_lang1.Name);
            }
            if (Global.G_IShop.Lang2 != 0) {
                DBTable.ICodebook iCodebook_lang2 = DBInMemory.getCodebook(190, Global.G_IShop.Lang2);
                CommonListDialog.addItem(String.valueOf(Global.G_IShop.Lang2), iCodebook_lang2.Name);
            }
            if (Global.G_IShop.Lang3 != 0) {
                DBTable.ICodebook iCodebook_lang3 = DBInMemory.getCodebook(190, Global.G_IShop.Lang3);
                CommonListDialog.addItem(String.valueOf(Global.G_IShop.Lang3), iCodebook_lang3.Name);
            }
            if (Global.G_IShop.Lang4 != 0) {
                DBTable.ICodebook iCodebook_lang4 = DBInMemory.getCodebook(190, Global.G_IShop.Lang4);
                CommonListDialog.addItem(String.valueOf(Global.G_IShop.Lang4), iCodebook_lang4.Name);
            }

            _dialogFragment.show(_fragmentManager, "LanguageSelect");
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "settingOpen Error", ex);
        }
    }

    private boolean createTopMenu() {
        // Returns true when the top level was built or restored, false when the top query is
        // empty; in the error case it returns whatever Bf.writeLog gives. dbUsed makes the finally
        // block close only a database that was actually opened.
        boolean dbUsed = false;
        SQLiteDatabase db = null;
        try {
            Bf.writeLog(APP_TAG, "createTopMenu.TimeKbn=" + Global.G_IHead.TimeKbn);
            // Columns are set first so the spacer cells added below pad to the current width.
            setGridColumn();

            if (_adapter.getCount() > 0) {
                _adapter.clear();
                _adapter.notifyDataSetChanged();
            }

            // A StartMenu extra above 1 asks to come back at a saved level. The extra is reset to
            // 0 so later rebuilds build normally, and the snapshot is restored with no query.
            // Example: StartMenu 3 calls restoreMenu(3) and returns true before any database is
            // opened.
            if (Global.G_MenuDisplayMode == 0) {
                Intent intent = getIntent();
                int startMenu = intent.getIntExtra("StartMenu", 0);
                if (startMenu > 1) {
                    intent.putExtra("StartMenu", 0);
                    restoreMenu(startMenu);
                    return true;
                }
            }

            String sql;
            ArrayList<Integer> inqGoods = new ArrayList<>();
            int line;
            DBTable dbTable = new DBTable();
            DBHelper helper = new DBHelper(_context);
            // Maintenance modes take time goods from the local goods table only when the switch is
            // on, matching company, Recid 0, GGroup 7 and GStatus 1. Ordering mode takes them from
            // the invoice and the cart instead.
            if (_mode == 5 || _mode == 7 || _mode == 9 || _mode == 10) {
                // スイッチONなら、商品DBから時間商品をメニュートップへ追加します
                Switch switchTimeGoods = findViewById(R.id.switchTimeGoods);
                if (switchTimeGoods.isChecked()) {
                    sql = "Select * From IGoods ";
                    sql = sql + " Where IGoods.Company=" + Global.Company;
                    sql = sql + " And IGoods.Recid=0";
                    sql = sql + " And IGoods.GGroup=7";
                    sql = sql + " And IGoods.GStatus=1";
                    sql = sql + " Order By IGoods.Goods";
                    db = helper.getReadableDatabase();
                    dbUsed = true;
                    Cursor cursor = db.rawQuery(sql, null);
                    if (cursor.getCount() != 0) {
                        while (cursor.moveToNext()) {
                            DBTable.IGoods iGoods = dbTable.new IGoods();
                            iGoods.toFields(cursor);
                            MenuInfo menu = new MenuInfo();
                            menu.iGoods = iGoods;
                            menu.Level = 11;
                            if (_mode == 9 || _mode == 10) {
                                menu.DisplayImage = true;
                            }
                            _adapter.add(menu);

                            inqGoods.add(iGoods.Goods);
                        }
                    }

                    cursor.close();
                }
            } else {
                // Invoice time goods are offered only while the invoice limit has not passed: a
                // limit date after today, the same day with the limit time not yet past, or a
                // limit date of 0. Example: LimitDate today with LimitTime earlier than now fails
                // all three, so no time goods appear.
                if (Global.G_IHead.LimitDate > Bf.getSystemDate() ||
                        (Global.G_IHead.LimitDate == Bf.getSystemDate() && Global.G_IHead.LimitTime >= Bf.getSystemTime()) ||
                        Global.G_IHead.LimitDate == 0) {

                    // 伝票に時間商品の登録があったら、時間商品をメニュートップへ追加します
                    boolean timeGoods = false;
                    DBTable.IDetail iDetail;
                    // Each undeleted invoice line (Recid 0) whose goods is a time good adds a
                    // level-11 cell. Repeated lines for the same goods add repeated cells.
                    for (int j = 0; j < Global.G_IDetail.size(); j++) {
                        iDetail = Global.G_IDetail.get(j);
                        if (iDetail.Recid == 0) {
                            if (iDetail.GGroup == 7) {
                                timeGoods = true;
                                DBTable.IGoods iGoods = DBInMemory.getGoods(iDetail.DGoods);
                                MenuInfo menu = new MenuInfo();
                                menu.iGoods = iGoods;
                                menu.Level = 11;
                                if (_mode == 9 || _mode == 10) {
                                    menu.DisplayImage = true;
                                }
                                _adapter.add(menu);
                                inqGoods.add(iGoods.Goods);
                            }
                        }
                    }

                    // カートの時間商品で、まだ表示していないものを追加
                    line = Global.G_Order.getCount();
                    // Cart time goods with a nonzero count are added only if no level-11 cell has
                    // the same goods code yet. A good that is both on the invoice and in the cart
                    // therefore shows once.
                    for (int i = 0; i < line; i++) {
                        OrderList.OrderInfo work = Global.G_Order.getItem(i);
                        if (work.Count == 0) {
                            continue;
                        } else if (work.iGoods.GGroup != 7) {
                            continue;
                        }

                        boolean find = false;
                        for (int j = 0; j < _adapter.getCount(); j++) {
                            if (_adapter.getItem(j).Level == 11) {
                                if (_adapter.getItem(j).iGoods.Goods == work.iGoods.Goods) {
                                    find = true;
                                    break;
                                }
                            }
                        }

                        if (!find) {
                            timeGoods = true;
                            MenuInfo menu = new MenuInfo();
                            menu.iGoods = work.iGoods;
                            menu.Level = 11;
                            if (_mode == 9 || _mode == 10) {
                                menu.DisplayImage = true;
                            }
                            _adapter.add(menu);
                            inqGoods.add(work.iGoods.Goods);
                        }
                    }

                    // When any time good was added, the row is padded with level-11 spacers so the
                    // top categories start on a new row.
                    if (timeGoods) {
                        _adapter.notifyDataSetChanged();
                        createSpaceCell(11);
                    }
                }

            }

            // トップレベル
            db = helper.getReadableDatabase();
            // Top-level rows have GGroup1 set, the deeper groups and Goods zero, and the selected
            // time division. The Filler2=0 filter is added only when ordering, so maintenance
            // modes also list rows that ordering excludes.
            dbUsed = true;
            sql = "Select * From IGMenu ";
            sql = sql + " Where Company=" + Global.Company;
            sql = sql + " And Shop=" + Global.Shop;
            sql = sql + " And TimeKbn=" + Global.G_TimeKbn;
            sql = sql + " And GGroup1<>0";
            sql = sql + " And GGroup2=0";
            sql = sql + " And GGroup3=0";
            sql = sql + " And Goods=0";
            sql = sql + " And Recid=0";
            if (_mode != 5 && _mode != 7 && _mode != 9 && _mode != 10) {
                sql = sql + " And Filler2=0";
            }
            sql = sql + " Order By Sort, Goods";

            Cursor cursor = db.rawQuery(sql, null);
            // With no top-level rows the empty text is set and false is returned; any time goods
            // cells already added stay in the grid.
            if (cursor.getCount() == 0) {
                TextView emptyTextView = findViewById(R.id.emptyTextView);
                emptyTextView.setText("商品メニューがありません");
                cursor.close();
                return false;
            }
            // Top categories are level 1. onItemClick compares later levels against this value
            // when walking down.
            _level = 1;

            while (cursor.moveToNext()) {
                DBTable.IGMenu iGMenu = dbTable.new IGMenu();
                iGMenu.toFields(cursor);

                MenuInfo menu = new MenuInfo();
                menu.iGMenu = iGMenu;
                menu.Level = _level;
                if (_mode == 9 || _mode == 10) {
                    menu.DisplayImage = true;
                }

                _adapter.add(menu);

            }
            cursor.close();

            _adapter.notifyDataSetChanged();
            createSpaceCell(_level);

            displayNavigation(1);

            // The collected time goods codes go to the host so their status can be merged into
            // these cells. The answer arrives asynchronously, after this method has returned.
            requestGoodsStatus(inqGoods);

        } catch (Exception ex) {
            return Bf.writeLog(APP_TAG, "createTopMenu Error.top menu", ex);
        } finally {
            // The StartMenu path returns before any database is opened, so dbUsed is still false
            // there.
            if (dbUsed) {
                db.close();
            }
        }

        return true;
    }

    private void createControlMenu() {
        try {
            Bf.writeLog(APP_TAG, "createControlMenu._level=" + _level + ".TimeKbn=" + Global.G_IHead.TimeKbn);

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "createControlMenu Error.", ex);
        }
    }

    private void createSpaceCell(int level) {
        // Pads the last row with blank cells of the given level. Example: 7 cells and 3 columns
        // leave remainder 1, so 3 - 1 = 2 spacers make 9. With 9 cells the remainder is 0, Count
        // equals the column count, and nothing is added.
        try {
            if (_columnCount <= 0)
                return;

            int Count = _adapter.getCount() % _columnCount;
            Count = _columnCount - Count;
            if (Count == 0)
                return;

            if (Count == _columnCount)
                return;

            Bf.writeLog(APP_TAG, "createSpaceCell.Level=" + level + ".Count=" + Count);
            for (int k = 0; k < Count; k++) {
                MenuInfo menu = new MenuInfo();
                menu.Level = level;
                menu.CellSpace = true;
                _adapter.add(menu);
            }

            _adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "createSpaceCell Error.top menu", ex);
        }
    }

    private void createReserve() {
        // Fills G_IGoods from the reservation's goods list, skipping entries with goods 0 and
        // copying each count into ReserveCount. It then clears the level snapshots and opens
        // GoodsActivity with Attribute 10.
        try {
            Bf.writeLog(APP_TAG, "createReserve");

            Global.G_IGoods.clear();
            for (int i = 0; i < Global.G_IReserve.GoodsList.size(); i++) {
                if (Global.G_IReserve.GoodsList.get(i).Goods != 0) {
                    DBTable.IGoods iGoods = DBInMemory.getGoods(Global.G_IReserve.GoodsList.get(i).Goods);
                    iGoods.ReserveCount = Global.G_IReserve.GoodsList.get(i).Count;
                    Global.G_IGoods.add(iGoods);
                }
            }

            // 選択情報リセット
            Global.Link_Menu = new MenuInfo();
            Global.Link_Menu_2 = new MenuInfo();
            Global.Link_Menus_2 = new ArrayList<>();
            Global.Link_Menu_3 = new MenuInfo();
            Global.Link_Menus_3 = new ArrayList<>();
            Global.Link_Menu_4 = new MenuInfo();
            Global.Link_Menus_4 = new ArrayList<>();

            Intent intent = new Intent(this, GoodsActivity.class);
            intent.putExtra("Title", "予約商品");
            intent.putExtra("Free", false);
            intent.putExtra("Attribute", 10); // 「予約商品」を示す時、10を使う
            intent.putExtra("Mode", _mode);
            startActivity(intent);

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "createReserve Error", ex);
        }
    }

    private void createOkawari() {
        try {
            Bf.writeLog(APP_TAG, "createOkawari");

            boolean find;
            DBTable.IDetail iDetail;

            // Keeps one detail per goods code from undeleted lines with OrderNo3 0, keeping the
            // first such line for each code. Example: lines A, B, A with OrderNo3 0 and C with a
            // nonzero OrderNo3 give A and B.
            ArrayList<DBTable.IDetail> details = new ArrayList<>();
            for (int i = 0; i < Global.G_IDetail.size(); i++) {
                iDetail = Global.G_IDetail.get(i);
                if (iDetail.Recid == 0) {
                    if (iDetail.OrderNo3 == 0) {
                        find = false;
                        for (int j = 0; j < details.size(); j++) {
                            if (iDetail.DGoods == details.get(j).DGoods) {
                                find = true;
                                break;
                            }
                        }
                        if (!find) {
                            details.add(iDetail);
                        }
                    }
                }
            }

            Global.G_IGoods.clear();
            for (int i = 0; i < details.size(); i++) {
                iDetail = details.get(i);
                // Each goods is cloned before its parent fields are set from the detail's SGoods
                // and SGGroup.
                DBTable.IGoods iGoods = DBInMemory.getGoods(iDetail.DGoods).clone();
                iGoods.ParentGoods = iDetail.SGoods;
                iGoods.ParentGGroup = iDetail.SGGroup;

                // Time goods themselves are never offered as refills.
                if (iGoods.GGroup == 7) {
                    continue;
                }
                // Items attached to a time good are kept only while the invoice limit holds and
                // the parent is not listed in _missingGoods with a status other than 1. Example: a
                // parent in _missingGoods with GStatus 2 drops the item, and a parent absent from
                // the list keeps it. An expired limit drops it regardless.
                if (iDetail.SGoods != 0) {
                    DBTable.IGoods pGoods = DBInMemory.getGoods(iDetail.SGoods);
                    if (pGoods.GGroup == 7) {
                        if (Global.G_IHead.LimitDate > Bf.getSystemDate() ||
                                (Global.G_IHead.LimitDate == Bf.getSystemDate() && Global.G_IHead.LimitTime >= Bf.getSystemTime()) ||
                                Global.G_IHead.LimitDate == 0) {

                            find = false;
                            for (int j = 0; j < _missingGoods.size(); j++) {
                                if (pGoods.Goods == _missingGoods.get(j).Goods) {
                                    if (_missingGoods.get(j).GStatus != 1) {
                                        find = true;
                                        break;
                                    }
                                }
                            }

                            if (find) {
                                continue;
                            }
                        } else {
                            // 期限切れの時間商品に付く商品は除外
                            continue;
                        }
                    }
                }

                Global.G_IGoods.add(iGoods);
            }

            // 選択情報リセット
            Global.Link_Menu = new MenuInfo();
            // Resetting the Link fields empties the breadcrumb snapshots, so nothing from the
            // previous drill-down is restored after this list.
            Global.Link_Menu_2 = new MenuInfo();
            Global.Link_Menus_2 = new ArrayList<>();
            Global.Link_Menu_3 = new MenuInfo();
            Global.Link_Menus_3 = new ArrayList<>();
            Global.Link_Menu_4 = new MenuInfo();
            Global.Link_Menus_4 = new ArrayList<>();

            // Opens the goods list titled "refill", passing Attribute 7 and the current mode.
            Intent intent = new Intent(this, GoodsActivity.class);
            intent.putExtra("Title", "おかわり");
            intent.putExtra("Free", false);
            intent.putExtra("Attribute", 7);
            intent.putExtra("Mode", _mode);
            startActivity(intent);

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "createOkawari Error", ex);
        }
    }

    private void saveMenu(MenuInfo menu) {
        // Called after onItemClick has already put the clicked item's children into the grid. Each
        // snapshot therefore holds the new level's cells together with the item that led there.
        // Level 11 and 12 clicks store into slots 2 and 3, while category clicks use _level,
        // already raised to the new depth. Deeper single-menu slots are cleared, so the breadcrumb
        // stops at the saved depth.
        try {
            Bf.writeLog(APP_TAG, "saveMenu.menu.Level=" + menu.Level + "._level=" + _level);

            if (menu.Level == 11) {
                Global.Link_Menu = menu.clone();

                Global.Link_Menu_2 = menu.clone();
                Global.Link_Menus_2 = new ArrayList<>();
                for (int i = 0; i < _adapter.getCount(); i++) {
                    Global.Link_Menus_2.add(_adapter.getClone(i));
                    if (Global.Link_Menus_2.get(i).iGListHead != null) {
                        Bf.writeLog(APP_TAG, "Menus2.Name=" + Global.Link_Menus_2.get(i).iGListHead.ListName);
                    }
                }
                Global.Link_Menu_3 = new MenuInfo();
                Global.Link_Menu_4 = new MenuInfo();

            } else if (menu.Level == 12) {
                Global.Link_Menu = menu.clone();

                Global.Link_Menu_3 = menu.clone();
                Global.Link_Menus_3 = new ArrayList<>();
                for (int i = 0; i < _adapter.getCount(); i++) {
                    Global.Link_Menus_3.add(_adapter.getClone(i));
                    if (Global.Link_Menus_3.get(i).iGListHead != null) {
                        Bf.writeLog(APP_TAG, "Menus3.Name=" + Global.Link_Menus_3.get(i).iGListHead.ListName);
                    }
                }
                Global.Link_Menu_4 = new MenuInfo();

            } else {

                // _level 2 means a level-1 category was clicked and 3 a level-2 one. 4 means a
                // level-3 click, which opened GoodsActivity and left the grid unchanged, so slot 4
                // holds the level-3 cells.
                if (_level == 2) {
                    Global.Link_Menu = menu.clone();

                    Global.Link_Menu_2 = menu.clone();
                    Global.Link_Menus_2 = new ArrayList<>();
                    for (int i = 0; i < _adapter.getCount(); i++) {
                        Global.Link_Menus_2.add(_adapter.getClone(i));
                        if (Global.Link_Menus_2.get(i).iGMenu != null) {
                            Bf.writeLog(APP_TAG, "Menus2.Name=" + Global.Link_Menus_2.get(i).iGMenu.GGroupName);
                        }
                    }
                    Global.Link_Menu_3 = new MenuInfo();
                    Global.Link_Menu_4 = new MenuInfo();
                }
                if (_level == 3) {
                    Global.Link_Menu = menu.clone();

                    Global.Link_Menu_3 = menu.clone();
                    Global.Link_Menus_3 = new ArrayList<>();
                    for (int i = 0; i < _adapter.getCount(); i++) {
                        Global.Link_Menus_3.add(_adapter.getClone(i));
                        if (Global.Link_Menus_3.get(i).iGMenu != null) {
                            Bf.writeLog(APP_TAG, "Menus3.Name=" + Global.Link_Menus_3.get(i).iGMenu.GGroupName);
                        }
                    }
                    Global.Link_Menu_4 = new MenuInfo();
                }
                if (_level == 4) {
                    Global.Link_Menu = menu.clone();

                    Global.Link_Menu_4 = menu.clone();
                    Global.Link_Menus_4 = new ArrayList<>();
                    for (int i = 0; i < _adapter.getCount(); i++) {
                        Global.Link_Menus_4.add(_adapter.getClone(i));
                        if (Global.Link_Menus_4.get(i).iGMenu != null) {
                            Bf.writeLog(APP_TAG, "Menus4.Name=" + Global.Link_Menus_4.get(i).iGMenu.GGroupName);
                        }
                    }
                }

                if (Global.Link_Menu_2 != null) {
                    if (Global.Link_Menu_2.iGMenu != null) {
                        Bf.writeLog(APP_TAG, "Link_Menu_2=" + Global.Link_Menu_2.iGMenu.GGroupName);
                    }
                }

                if (Global.Link_Menu_3 != null) {
                    if (Global.Link_Menu_3.iGMenu != null) {
                        Bf.writeLog(APP_TAG, "Link_Menu_3=" + Global.Link_Menu_3.iGMenu.GGroupName);
                    }
                }

                if (Global.Link_Menu_4 != null) {
                    if (Global.Link_Menu_4.iGMenu != null) {
                        Bf.writeLog(APP_TAG, "Link_Menu_4=" + Global.Link_Menu_4.iGMenu.GGroupName);
                    }
                }
            }

            // The breadcrumb below is redrawn from the Link fields. In display mode 1 the bar is
            // hidden instead, and nothing else is drawn.
            HorizontalScrollView scrollView = findViewById(R.id.scrollView);
            if (Global.G_MenuDisplayMode == 1) {
                scrollView.setVisibility(View.GONE);
                return;
            }

            TextView tvMenu1x = findViewById(R.id.tvMenu1x);
            Button buttonMenu2 = findViewById(R.id.buttonMenu2);
            // Slot 2 shows the goods name when it holds a time good and the category name
            // otherwise. An empty slot hides the button and its separator.
            if (Global.Link_Menu_2 == null || (Global.Link_Menu_2.iGMenu == null && Global.Link_Menu_2.iGoods == null)) {
                tvMenu1x.setVisibility(View.INVISIBLE);
                buttonMenu2.setVisibility(View.INVISIBLE);
            } else {
                if (Global.Link_Menu_2.iGoods != null) {
                    tvMenu1x.setVisibility(View.VISIBLE);
                    buttonMenu2.setText(Global.Link_Menu_2.iGoods.GoodsName);
                    buttonMenu2.setVisibility(View.VISIBLE);
                } else {
                    tvMenu1x.setVisibility(View.VISIBLE);
                    buttonMenu2.setVisibility(View.VISIBLE);
                    buttonMenu2.setText(Global.Link_Menu_2.iGMenu.GGroupName);
                }
            }

            TextView tvMenu2x = findViewById(R.id.tvMenu2x);
            Button buttonMenu3 = findViewById(R.id.buttonMenu3);
            // Slot 3 prefers an option list name and falls back to a category name.
            if (Global.Link_Menu_3 == null || (Global.Link_Menu_3.iGMenu == null && Global.Link_Menu_3.iGListHead == null)) {
                tvMenu2x.setVisibility(View.INVISIBLE);
                buttonMenu3.setVisibility(View.INVISIBLE);
            } else {
                if (Global.Link_Menu_3.iGListHead != null) {
                    tvMenu2x.setVisibility(View.VISIBLE);
                    buttonMenu3.setText(Global.Link_Menu_3.iGListHead.ListName);
                    buttonMenu3.setVisibility(View.VISIBLE);
                } else {
                    tvMenu2x.setVisibility(View.VISIBLE);
                    buttonMenu3.setText(Global.Link_Menu_3.iGMenu.GGroupName);
                    buttonMenu3.setVisibility(View.VISIBLE);
                }
            }

            TextView tvMenu3x = findViewById(R.id.tvMenu3x);
            Button buttonMenu4 = findViewById(R.id.buttonMenu4);
            // Slot 4 only ever shows a category name.
            if (Global.Link_Menu_4 == null || Global.Link_Menu_4.iGMenu == null) {
                tvMenu3x.setVisibility(View.INVISIBLE);
                buttonMenu4.setVisibility(View.INVISIBLE);
            } else {
                tvMenu3x.setVisibility(View.VISIBLE);
                buttonMenu4.setVisibility(View.VISIBLE);
                buttonMenu4.setText(Global.Link_Menu_4.iGMenu.GGroupName);

            }

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "saveMenu Error", ex);
        }
    }

    private void restoreMenu(int startMenu) {
        try {
            Bf.writeLog(APP_TAG, "restoreMenu.startMenu=" + startMenu);

            // Level 1 rebuilds from the database. Levels 2 to 4 refill the grid from the matching
            // Link_Menus snapshot with no database or host call, so cell statuses are those saved
            // with the snapshot. Any other number leaves the grid empty.
            if (startMenu == 1) {
                createTopMenu();
                return;
            }

            _adapter.clear();
            _adapter.notifyDataSetChanged();

            if (startMenu == 2) {
                for (int i = 0; i < Global.Link_Menus_2.size(); i++) {
                    _adapter.add(Global.Link_Menus_2.get(i));
                }
            }
            if (startMenu == 3) {
                for (int i = 0; i < Global.Link_Menus_3.size(); i++) {
                    _adapter.add(Global.Link_Menus_3.get(i));
                }
            }
            if (startMenu == 4) {
                for (int i = 0; i < Global.Link_Menus_4.size(); i++) {
                    _adapter.add(Global.Link_Menus_4.get(i));
                }
            }
            _adapter.notifyDataSetChanged();

            displayNavigation(startMenu);

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "restoreMenu Error", ex);
        }
    }

    // ---------------------------------------
    // Bottom表示
    // ---------------------------------------
    private void displayBottom() {
        try {
            if (_mode == 5 || _mode == 7 || _mode == 9 || _mode == 10) {
                // Maintenance modes have no cart, so the count and the Next button are left as
                // setupLayout set them.
                return; // 欠品解除画面、制限数画面、カメラ画像登録画面では、件数表示を行わない
            }

            int Count = 0;

            // Count sums item quantities, while the first number shown is the number of cart
            // lines. Example: lines with counts 2 and 3 show "2品目 5品". A zero total hides the
            // label and disables Next.
            for (int i = 0; i < Global.G_Order.getCount(); i++) {
                OrderList.OrderInfo work = Global.G_Order.getItem(i);
                Count = Count + work.Count;
            }

            Button buttonUpdate = findViewById(R.id.buttonNext);
            TextView tvCount = findViewById(R.id.tvCount);
            if (Count > 0) {
                String text = "";
                text = text + String.valueOf(Global.G_Order.getCount()) + "品目 ";
                text = text + String.valueOf(Count) + "品";
                tvCount.setText(text);
                tvCount.setVisibility(View.VISIBLE);

                buttonUpdate.setEnabled(true);
            } else {
                tvCount.setVisibility(View.INVISIBLE);
                buttonUpdate.setEnabled(false);
            }
            // A nonzero ShopStatus disables Next even when the cart has items, matching the
            // order-stop messages that say orders cannot be sent.
            if (Global.ShopStatus != 0) {
                buttonUpdate.setEnabled(false);
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "DisplayBottom Error", ex);
        }
    }

    // -----------------------------------------------
    // 時間区分選択処理
    // -----------------------------------------------
    public void ExecuteTimeKbnSelect() {
        // Lists the shop's time divisions (shop code 154 entries) in an AlertDialog with a custom
        // title. Picking one changes only G_TimeKbn and G_TimeName, not the invoice head, and
        // rebuilds the top level for that division.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(_context);
            CommonSpinnerAdapter adapterTime = new CommonSpinnerAdapter(_context);
            adapterTime.addAll(DBInMemory.getShopcodesCommonItem(154));
            String[] timeList = new String[adapterTime.getCount()];
            for (int i = 0; i < adapterTime.getCount(); i++) {
                timeList[i] = adapterTime.getItem(i).Name;
            }

            TextView tv = new TextView(this);
            tv.setText("時間帯メニュー切替");
            tv.setHeight(Bf.convertDp2Px(40, this));
            tv.setTextSize(18);
            tv.setTextColor(Color.WHITE);
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            tv.setBackgroundColor(getResources().getColor(R.color.mintgreen, Global.getAppContext().getTheme()));
            tv.setPadding(20, 12, 20, 12);
            tv.setGravity(Gravity.CENTER);
            builder.setCustomTitle(tv);

            builder.setItems(timeList, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which indexes timeList, which was built from the adapter in the same order,
                    // so the adapter item at that index is the chosen division.
                    Global.G_TimeKbn = adapterTime.getItem(which).Code;
                    Global.G_TimeName = DBInMemory.getShopcode(154, Global.G_TimeKbn).Name;
                    createTopMenu();
                    Bf.snackbar(findViewById(R.id.coordinatorLayout), "N", Global.G_TimeName + "に変更しました");
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onFunctionSelect Error.", ex);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        boolean dbUsed = false;
        SQLiteDatabase db = null;

        try {
            // position indexes the adapter, which includes spacer cells. Those cells carry no data
            // and are stopped by the first guard below.
            MenuInfo menu = _adapter.getItem(position);
            Bf.writeLog(APP_TAG, "gridView.onItemClick.position=" + position + ".menu.Level=" + menu.Level);

            if (menu.Level == 1) {
                _saveMenu2 = menu;
            }

            // Guards: spacer or empty cells, goods in status 2 or 7, and categories whose Recid
            // was set nonzero from the host's stop list all do nothing.
            if (menu.iGMenu == null && menu.iGoods == null && menu.iGListHead == null) {
                return;
            } else if (menu.iGoods != null && (menu.iGoods.GStatus == 2 || menu.iGoods.GStatus == 7)) {
                return;
            } else if (menu.iGMenu != null && menu.iGMenu.Recid != 0) {
                return;
            }

            DBTable dbTable = new DBTable();
            DBHelper helper = new DBHelper(_context);
            db = helper.getReadableDatabase();
            dbUsed = true;

            String sql = "";
            boolean find;
            // Level decides the action: 100 rebuilds the top, 11 expands a time good into its
            // option lists, and 12 opens an option list's goods. Every other level walks the
            // category tree.
            switch (menu.Level) {

                case 100: // 内部制御用のメニュー
                    createTopMenu();
                    break;

                // Option heads for the time good are found through its CFlg2 goods code, excluding
                // Attr 1, in SeqNo order.
                case 11:
                    sql = sql + "Select * From IGListHead ";
                    sql = sql + " Where Company=" + Global.Company;
                    sql = sql + " And Goods=" + menu.iGoods.CFlg2;
                    sql = sql + " And Recid=0";
                    sql = sql + " And Attr<>1";
                    sql = sql + " Order by SeqNo, Attr";
                    Cursor cursor = db.rawQuery(sql, null);
                    Bf.writeLog(APP_TAG, "menu.Level=11.IGListHead get count=" + cursor.getCount() + ".SQL=" + sql);
                    // With no option heads the goods list is prepared straight from the clicked
                    // cell's category and goods.
                    if (cursor.getCount() == 0) {
                        cursor.close();
                        toGoodsSelect(menu.iGMenu, menu.iGoods);
                        break;
                    }

                    find = false;
                    // Removes cells deeper than the clicked level before new ones are added. In
                    // display mode 0 the grid is cleared on the first row anyway.
                    deleteGridCell(menu);

                    while (cursor.moveToNext()) {
                        DBTable.IGListHead iGListHead = dbTable.new IGListHead();
                        iGListHead.toFields(cursor);

                        // Display mode 0 replaces the grid with the new level, clearing only on
                        // the first row so that every row still appends. Display mode 1 keeps
                        // earlier levels and appends below them.
                        if (Global.G_MenuDisplayMode == 0 && !find) {
                            find = true; // 初回だけ

                            if (_adapter.getCount() > 0) {
                                _adapter.clear();
                                _adapter.notifyDataSetChanged();
                            }
                            createControlMenu();
                        }
                        MenuInfo add = new MenuInfo();
                        add.iGListHead = iGListHead.clone();
                        add.Level = 12;
                        if (_mode == 9 || _mode == 10) {
                            add.DisplayImage = true;
                        }
                        // Each option cell keeps a clone of the time good; case 12 uses it to set
                        // the parent of the listed goods.
                        if (menu.iGoods != null) {
                            add.iGoods = menu.iGoods.clone();
                        }
                        _adapter.add(add);
                    }
                    cursor.close();
                    _adapter.notifyDataSetChanged();
                    GridView gridview = findViewById(R.id.gridview);
                    // Scrolls to the last cell so newly appended rows are visible in display mode
                    // 1.
                    gridview.smoothScrollToPositionFromTop(_adapter.getCount() - 1, 0);
                    break;

                case 12:
                    deleteGridCell(menu);

                    // Goods in the option list come from IGList rows matching the head's company,
                    // goods and attribute. Each goods gets the time good as parent before
                    // GoodsActivity opens with the list name as title.
                    sql = sql + "Select SubGoods From IGList ";
                    sql = sql + " Where Company=" + menu.iGListHead.Company;
                    sql = sql + " And Goods=" + menu.iGListHead.Goods;
                    sql = sql + " And Attr=" + menu.iGListHead.Attr;
                    sql = sql + " And Recid=0";
                    sql = sql + " Order by SeqNo, SubGoods";
                    cursor = db.rawQuery(sql, null);
                    Bf.writeLog(APP_TAG, "menu.Level=12.IGList get count=" + cursor.getCount() + ".SQL=" + sql);

                    Global.G_IGoods.clear();
                    while (cursor.moveToNext()) {
                        int goods = cursor.getInt(0);
                        DBTable.IGoods iGoods = DBInMemory.getGoods(goods);
                        if (menu.iGoods != null) {
                            iGoods.ParentGoods = menu.iGoods.Goods;
                            iGoods.ParentGGroup = menu.iGoods.GGroup;
                        }
                        Global.G_IGoods.add(iGoods);
                    }
                    cursor.close();

                    Intent intent = new Intent(_context, GoodsActivity.class);
                    intent.putExtra("Title", menu.iGListHead.ListName);
                    intent.putExtra("Free", false);
                    intent.putExtra("Mode", _mode);
                    startActivity(intent);
                    break;

                default:
                    // カテゴリメニュー
                    sql = sql + "Select * From IGMenu ";
                    sql = sql + " Where Company=" + Global.Company;
                    sql = sql + " And Shop=" + Global.Shop;

                    sql = sql + " And TimeKbn=" + Global.G_TimeKbn;
                    // Level 1 selects rows of the same GGroup1 with GGroup2 set and GGroup3 zero.
                    // Level 2 selects rows of the same GGroup1 and GGroup2 with GGroup3 set. A
                    // level-3 click goes straight to goods: _level becomes 4 for saveMenu, and the
                    // break leaves the switch.
                    if (menu.Level == 1) {
                        sql = sql + " And GGroup1=" + menu.iGMenu.GGroup1;
                        sql = sql + " And GGroup2<>0";
                        sql = sql + " And GGroup3=0";
                        _level = 2;
                    } else if (menu.Level == 2) {
                        sql = sql + " And GGroup1=" + menu.iGMenu.GGroup1;
                        sql = sql + " And GGroup2=" + menu.iGMenu.GGroup2;
                        sql = sql + " And GGroup3<>0";
                        _level = 3;
                    } else if (menu.Level == 3) {
                        _level = 4;
                        toGoodsSelect(menu.iGMenu, menu.iGoods);

                        intent = new Intent(this, GoodsActivity.class);
                        intent.putExtra("Title", menu.iGMenu.GGroupName);
                        intent.putExtra("Free", false);
                        intent.putExtra("Mode", _mode);
                        startActivity(intent);
                        break;
                    }
                    // Unlike the top level, rows with a nonzero Filler2 are excluded here in every
                    // mode.
                    sql = sql + " And Goods=0";
                    sql = sql + " And Recid=0";
                    sql = sql + " And Filler2=0";
                    sql = sql + " Order By Sort, Goods";
                    cursor = db.rawQuery(sql, null);
                    Bf.writeLog(APP_TAG, "menu.Level=" + menu.Level + ".IGMenu get count=" + cursor.getCount() + ".SQL=" + sql);

                    // A category with no subcategories opens its own goods list instead. Example:
                    // clicking a level-1 row that has no GGroup2 rows shows its goods directly.
                    if (cursor.getCount() == 0) {
                        cursor.close();
                        toGoodsSelect(menu.iGMenu, menu.iGoods);

                        intent = new Intent(this, GoodsActivity.class);
                        intent.putExtra("Title", menu.iGMenu.GGroupName);
                        intent.putExtra("Free", false);
                        intent.putExtra("Mode", _mode);
                        startActivity(intent);
                        break;
                    }

                    find = false;
                    deleteGridCell(menu);

                    while (cursor.moveToNext()) {
                        if (Global.G_MenuDisplayMode == 0 && !find) {
                            find = true; // 初回だけ

                            if (_adapter.getCount() > 0) {
                                _adapter.clear();
                                _adapter.notifyDataSetChanged();
                            }
                            createControlMenu();
                        }

                        DBTable.IGMenu iGMenu = dbTable.new IGMenu();
                        iGMenu.toFields(cursor);

                        MenuInfo add = new MenuInfo();
                        add.iGMenu = iGMenu;
                        add.Level = _level;
                        if (_mode == 9 || _mode == 10) {
                            add.DisplayImage = true;
                        }

                        // New cells take the Recid of a matching entry in the host's stop list,
                        // because requestGoodsStatus only updated the cells that existed when its
                        // answer came.
                        for (int k = 0; k < Global.MissingMenuList.size(); k++) {
                            DBTable.IGMenu mMenu = Global.MissingMenuList.get(k);
                            if (add.iGMenu.Company == mMenu.Company && add.iGMenu.Shop == mMenu.Shop && add.iGMenu.TimeKbn == mMenu.TimeKbn) {
                                if (add.iGMenu.GGroup1 == mMenu.GGroup1 && add.iGMenu.GGroup2 == mMenu.GGroup2 && add.iGMenu.GGroup3 == mMenu.GGroup3) {
                                    add.iGMenu.Recid = mMenu.Recid;
                                }
                            }
                        }
                        _adapter.add(add);
                    }
                    cursor.close();

                    _adapter.notifyDataSetChanged();
                    // Pads the last row with spacers at the new level, after the real cells have
                    // been added.
                    createSpaceCell(_level);

                    gridview = findViewById(R.id.gridview);
                    gridview.smoothScrollToPositionFromTop(_adapter.getCount() - 1, 0);
                    break;
            }

            // Snapshots are kept only in display mode 0, where the breadcrumb is shown.
            if (Global.G_MenuDisplayMode == 0) {
                saveMenu(menu);
            }

            // Display mode 1 clears every cell's highlight, then flips the clicked cell's flag and
            // writes it back at its position.
            if (Global.G_MenuDisplayMode == 1) {
                // 選択色反映
                for (int i = 0; i < _adapter.getCount(); i++) {
                    MenuInfo work = _adapter.getItem(i);
                    if (work.selected) {
                        work.selected = false;
                    }
                    _adapter.update(i, work);
                }

                if (menu.selected) {
                    menu.selected = false;
                } else {
                    menu.selected = true;
                }
                _adapter.update(position, menu);

            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onItemClick Error", ex);
        } finally {
            // Closes the database opened for the switch. The early returns above happen before it
            // is opened, so dbUsed is still false there.
            if (dbUsed) {
                db.close();
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            MenuInfo menu = _adapter.getItem(position);
            Bf.writeLog(APP_TAG, "gridView.onItemLongClick.position=" + position + ".menu.Level=" + menu.Level);

            // Returning false for other modes, or when G_UsingCamera is not 1, leaves the long
            // press unconsumed.
            if (_mode != 9 && _mode != 10) {
                return false;
            }

            // カメラが使えない端末の場合はなにもしない
            if (Global.G_UsingCamera != 1) {
                return false;
            }

            if (_mode == 9) {
                // カメラ画像登録
                Bf.writeLog(APP_TAG, "gridView.onItemLongClick.CamerFragment Call");

                // Hides the bottom toolbar and shows the container over the grid. The fragment
                // goes on the back stack under the tag "Camera" so buttonBack can find it.
                ConstraintLayout toolbarBottom = findViewById(R.id.toolbarBottom);
                toolbarBottom.setVisibility(View.INVISIBLE);

                FragmentContainerView frame = findViewById(R.id.container);
                frame.setTag("Camera");
                frame.setVisibility(View.VISIBLE);

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.addToBackStack(null);

                // Global.Link_Menu carries the long-pressed cell. The argument is 5 for time goods
                // cells (level 11), 7 for option cells (level 12) and 3 for all other cells.
                Global.Link_Menu = menu;
                CameraFragment fragment = null;

                if (menu.Level == 11) {
                    // 時間商品
                    fragment = CameraFragment.newInstance(5);
                } else if (menu.Level == 12) {
                    // 옵션
                    fragment = CameraFragment.newInstance(7);
                } else {
                    fragment = CameraFragment.newInstance(3);
                }

                if (fragment != null) {
                    fragmentTransaction.add(R.id.container, fragment, "Camera");
                    fragmentTransaction.commit();
                }

                // The back button closes the fragment while it shows; closeCameraFragment sets the
                // label back.
                Button buttonBack = findViewById(R.id.buttonBack);
                buttonBack.setText("閉じる");

                return true;

            } else if (_mode == 10) {
                // ギャラリー画像登録
                Bf.writeLog(APP_TAG, "gridView.onItemLongClick.GalleryFragment Call");

                // Same setup as the camera branch, with the tag "Gallery". closeGalleryFragment
                // undoes it and reloads the cell data.
                ConstraintLayout toolbarBottom = findViewById(R.id.toolbarBottom);
                toolbarBottom.setVisibility(View.INVISIBLE);

                FragmentContainerView frame = findViewById(R.id.container);
                frame.setTag("Gallery");
                frame.setVisibility(View.VISIBLE);

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.addToBackStack(null);

                Global.Link_Menu = menu;
                GalleryFragment fragment = null;

                if (menu.Level == 11) {
                    // 時間商品
                    fragment = GalleryFragment.newInstance(5);
                } else if (menu.Level == 12) {
                    // 옵션
                    fragment = GalleryFragment.newInstance(7);
                } else {
                    fragment = GalleryFragment.newInstance(3);
                }

                if (fragment != null) {
                    fragmentTransaction.add(R.id.container, fragment, "Gallery");
                    fragmentTransaction.commit();
                }

                Button buttonBack = findViewById(R.id.buttonBack);
                buttonBack.setText("閉じる");

                return true;
            }

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onItemLongClick Error", ex);
        }

        return false;
    }

    // 末尾から、レベル１か11のセルまでの、指定メニューと異なるレベルのグリッドを削除します
    private void deleteGridCell(MenuInfo menu) {
        // Walks back from the last cell and stops at the first level 1 or 11 cell. Cells after it
        // whose level differs from the clicked one are removed, and same-level cells stay.
        // Example: [L1, L1, L2 a, L2 b, L3 p] with a level-2 click removes p and keeps a and b.
        // Removing while going backwards keeps the lower indices valid.
        try {
            ArrayList<MenuInfo> menus = _adapter.getAllItem();
            for (int i = menus.size() - 1; i >= 0; i--) {
                MenuInfo work = menus.get(i);
                if (work.Level == 1 || work.Level == 11) {
                    break; // １と11は消さない
                }
                if (work.Level != menu.Level) {
                    _adapter.remove(i);
                }
            }
            _adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "deleteGridCell Error", ex);
        }
    }

    private void toGoodsSelect(DBTable.IGMenu igMenu, DBTable.IGoods parentGoods) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        // Fills G_IGoods with the goods rows (Goods nonzero) under the exact group path of igMenu,
        // ordered by Sort. When a parent goods is given, its code and group are written to each
        // goods. The cursor and database are closed in finally, even when the query fails.
        try {
            Bf.writeLog(APP_TAG, "toGoodsSelect start");
            Global.G_IGoods.clear();
            new DBTable();
            DBHelper helper = new DBHelper(_context);
            db = helper.getReadableDatabase();
            String sql = "";
            sql = sql + "select Goods From IGMenu ";
            sql = sql + " Where Company=" + igMenu.Company;
            sql = sql + " And Shop=" + igMenu.Shop;
            sql = sql + " And TimeKbn=" + igMenu.TimeKbn;
            sql = sql + " And GGroup1=" + igMenu.GGroup1;
            sql = sql + " And GGroup2=" + igMenu.GGroup2;
            sql = sql + " And GGroup3=" + igMenu.GGroup3;
            sql = sql + " And Goods<>0";
            sql = sql + " And Recid=0";
            sql = sql + " And Filler2=0";
            sql = sql + " Order by Sort, Goods";
            cursor = db.rawQuery(sql, null);
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    int targetGoods = cursor.getInt(0);
                    DBTable.IGoods iGoods = DBInMemory.getGoods(targetGoods);
                    if (parentGoods != null) {
                        iGoods.ParentGoods = parentGoods.Goods;
                        iGoods.ParentGGroup = parentGoods.GGroup;
                    }
                    Global.G_IGoods.add(iGoods);
                }
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "toGoodsSelect Error", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    private void requestInvoice() {
        // Downloads the open invoice's head and its undeleted detail lines from the POS host in
        // one TextDownload request. The refill button stays hidden until the answer decides. If
        // the HTTP client cannot be set up, an offline message shows and the top menu is built
        // from local data.
        try {
            Bf.writeLog(APP_TAG, "Request Invoice.No=" + Global.G_IHead.OrderNo);

            Button buttonOkawari = findViewById(R.id.buttonOkawari);
            buttonOkawari.setVisibility(View.INVISIBLE);

            ApiFormat apiFormat = new ApiFormat();
            ApiFormat.TextDownloadRequest req = apiFormat.new TextDownloadRequest();
            req.IPAddress = Global.G_MyIPAddress;

            req.Query1 = "Select * From iOrderHead";
            req.Query1 = req.Query1 + " Where Company=" + Global.Company;
            req.Query1 = req.Query1 + " And Shop=" + Global.Shop;
            req.Query1 = req.Query1 + " And OrderNo=" + Global.G_IHead.OrderNo;

            req.Query2 = "Select * From iOrderDetail";
            req.Query2 = req.Query2 + " Where Company=" + Global.Company;
            req.Query2 = req.Query2 + " And Shop=" + Global.Shop;
            req.Query2 = req.Query2 + " And OrderNo=" + Global.G_IHead.OrderNo;
            req.Query2 = req.Query2 + " And Recid=0";
            req.Query2 = req.Query2 + " Order By OrderNo2, OrderNo3";

            String reqText = req.toText();
            String urlFull = "http://" + _global.getHostIPAddress() + ":1129/X?id=TextDownload";
            Bf.writeLog(APP_TAG, "url=" + urlFull + ".request=" + reqText);

            if (!_global.okHttpClientInitialize()) {
                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                ProgressBar progressBar = findViewById(R.id.progressbar);
                progressBar.setVisibility(View.INVISIBLE);
                createTopMenu();
                return;
            }

            // The call is enqueued, so the network work runs off the UI thread and both callbacks
            // arrive on an OkHttp thread.
            Request request = new Request.Builder()
                    .url(urlFull)
                    .post(RequestBody.create(reqText, MediaType.get("text/plain; charset=utf-8")))
                    .build();
            _global.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    requestFail(1, "requestInvoice onFailure");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read on the callback thread, and every Global and view update is
                    // posted to the UI thread.
                    String res = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;

                            // 伝票メモリを消去します
                            Global.G_IHead = (new DBTable()).new IHead();
                            Global.G_IDetail.clear();
                            Global.G_IGoods.clear();

                            ApiFormat.TextDownloadResponse apiResponse = apiFormat.new TextDownloadResponse();
                            apiResponse.toFields(res);

                            Bf.writeLog(APP_TAG, "requestInvoice.response status=" + apiResponse.Status + ".message=" + apiResponse.Message);
                            if (apiResponse.Status == 0) {
                                // Query 1 gives the head in its first line and query 2 the detail
                                // lines. Lines with goods 0 or count 0 are not kept.
                                Global.G_IHead.toFields(apiResponse.QueryArray.get(0).Line[0]);
                                DBTable dbTable = new DBTable();
                                DBTable.IDetail iDetail;
                                for (int i = 0; i < apiResponse.QueryArray.get(1).Line.length; i++) {
                                    iDetail = dbTable.new IDetail();
                                    iDetail.toFields(apiResponse.QueryArray.get(1).Line[i]);
                                    if (iDetail.DGoods != 0 && iDetail.DCount != 0) {
                                        Global.G_IDetail.add(iDetail);
                                    }
                                }
                                // 取得した伝票の時間区分を選択時間区分と入れ替える
                                Global.G_TimeKbn = Global.G_IHead.TimeKbn;
                                // The selected time division follows the downloaded invoice, so
                                // the rebuilt top menu shows that division.
                                Global.G_TimeName = DBInMemory.getShopcode(154, Global.G_TimeKbn).Name;

                                // 明細の有無で、おかわりボタンを制御
                                Button buttonOkawari = findViewById(R.id.buttonOkawari);
                                if (Global.G_IDetail.size() > 0) {
                                    buttonOkawari.setVisibility(View.VISIBLE);
                                } else {
                                    buttonOkawari.setVisibility(View.GONE);
                                }
                            } else {
                                // A nonzero status shows the host's message; the top menu is still
                                // built below.
                                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", apiResponse.Message);
                            }

                            // Built after either status; the top menu build then also requests the
                            // goods status.
                            createTopMenu();
                            displayStatus();

                            ProgressBar progressBar = findViewById(R.id.progressbar);
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            });
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "requestConnect Error", ex);
        }
    }

    private void requestGoodsStatus(ArrayList<Integer> inqGoods) {
        try {
            Bf.writeLog(APP_TAG, "requestGoodsStatus");

            // Builds an IN list from the codes. Example: [101, 205] gives "In (101, 205)". An
            // empty list leaves just ")", which goes unused because find stays false and Query2 is
            // never set.
            String sql = "";
            boolean find = false;
            for (int i = 0; i < inqGoods.size(); i++) {
                if (sql.equals("")) {
                    sql = sql + "In (";
                } else {
                    sql = sql + ", ";
                }
                sql = sql + String.valueOf(inqGoods.get(i));
                find = true;
            }
            sql = sql + ")";

            ApiFormat apiFormat = new ApiFormat();
            ApiFormat.TextDownloadRequest req = apiFormat.new TextDownloadRequest();
            req.IPAddress = Global.G_MyIPAddress;

            // Query 1 always fetches every category row for the shop from LGMenu. Their Recid is
            // copied onto matching cells below.
            req.Query1 = "Select * From LGMenu";
            req.Query1 = req.Query1 + " Where LGMenu.Company=" + Global.Company;
            req.Query1 = req.Query1 + " And LGMenu.Shop=" + Global.Shop;
            // 商品ではないメニュー行のみ取得
            req.Query1 = req.Query1 + " And LGMenu.Goods=0";

            if (find) {
                req.Query2 = "Select LGoods.Goods, LGoods.GStatus, LGoods.LimitCount, LGoods.NowCount From LGoods";
                req.Query2 = req.Query2 + " Where LGoods.Company=" + Global.Company;
                req.Query2 = req.Query2 + " And (LGoods.Goods " + sql + ")";
            }

            String reqText = req.toText();
            String urlFull = "http://" + _global.getHostIPAddress() + ":1129/X?id=TextDownload";
            Bf.writeLog(APP_TAG, "url=" + urlFull + ".request=" + reqText);

            // Without a client only a message shows, and the grid cells keep their last status.
            if (!_global.okHttpClientInitialize()) {
                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                return;
            }

            Request request = new Request.Builder()
                    .url(urlFull)
                    .post(RequestBody.create(reqText, MediaType.get("text/plain; charset=utf-8")))
                    .build();
            _global.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    requestFail(2, "requestGoodsStatus onFailure");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String res = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;

                            ApiFormat.TextDownloadResponse apiResponse = apiFormat.new TextDownloadResponse();
                            apiResponse.toFields(res);

                            Bf.writeLog(APP_TAG, "requestGoodsStatus.response status=" + apiResponse.Status + ".message=" + apiResponse.Message);
                            if (apiResponse.Status == 0) {
                                // goodsCount is taken before the merge; the loops only update
                                // cells, so it stays valid. Both the stop list and _missingGoods
                                // are replaced, not appended to.
                                int goodsCount = _adapter.getCount();
                                Global.MissingMenuList.clear();
                                _missingGoods.clear();
                                int line = apiResponse.QueryArray.get(0).Line.length;
                                DBTable.IGMenu iGMenu;

                                for (int i = 0; i < line; i++) {
                                    iGMenu = (new DBTable()).new IGMenu();
                                    iGMenu.toFields(apiResponse.QueryArray.get(0).Line[i]);

                                    Global.MissingMenuList.add(iGMenu);
                                }

                                // A cell matches a stop row when company, shop, time division and
                                // all three group codes are equal. The row's Recid then becomes
                                // the cell's, which onItemClick checks to block the category.
                                for (int i = 0; i < Global.MissingMenuList.size(); i++) {
                                    DBTable.IGMenu mMenu = Global.MissingMenuList.get(i);
                                    for (int j = 0; j < goodsCount; j++) {
                                        MenuInfo menu = _adapter.getItem(j);
                                        if (menu.iGMenu != null) {
                                            if (menu.iGMenu.Company == mMenu.Company && menu.iGMenu.Shop == mMenu.Shop && menu.iGMenu.TimeKbn == mMenu.TimeKbn) {
                                                if (menu.iGMenu.GGroup1 == mMenu.GGroup1 && menu.iGMenu.GGroup2 == mMenu.GGroup2 && menu.iGMenu.GGroup3 == mMenu.GGroup3) {
                                                    menu.iGMenu.Recid = mMenu.Recid;
                                                    _adapter.update(j, menu);
                                                }
                                            }
                                        }
                                    }
                                }

                                // Query 2 is present only when goods codes were sent. Each
                                // tab-separated line gives goods, GStatus, LimitCount and
                                // NowCount; these are stored in _missingGoods and copied onto
                                // cells with the same goods code.
                                if (apiResponse.QueryArray.size() > 1) {
                                    line = apiResponse.QueryArray.get(1).Line.length;
                                    for (int i = 0; i < line; i++) {
                                        String[] field = apiResponse.QueryArray.get(1).Line[i].split("\t");
                                        int goods = Bf.toInt32(field[0]);
                                        int GStatus = Bf.toInt32(field[1]);
                                        int LimitCount = Bf.toInt32(field[2]);
                                        int NowCount = Bf.toInt32(field[3]);

                                        missingGoods mGoods = new missingGoods();
                                        mGoods.Goods = goods;
                                        mGoods.GStatus = GStatus;
                                        mGoods.LimitCount = LimitCount;
                                        mGoods.NowCount = NowCount;
                                        _missingGoods.add(mGoods);

                                        for (int j = 0; j < goodsCount; j++) {
                                            MenuInfo menu = _adapter.getItem(j);
                                            if (menu.iGoods != null) {
                                                if (goods == menu.iGoods.Goods) {
                                                    menu.iGoods.GStatus = GStatus;
                                                    menu.iGoods.LimitCount = LimitCount;
                                                    menu.iGoods.NowCount = NowCount;
                                                    _adapter.update(j, menu);
                                                }
                                            }
                                        }
                                    }

                                }
                                _adapter.notifyDataSetChanged();
                            } else {
                                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", apiResponse.Message);
                            }

                            // Redraws the status icon, since a successful answer set the host
                            // online.
                            displayStatus();
                        }
                    });
                }
            });
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "requestGoodsStatus Error", ex);
        }
    }

    private void requestFail(int mode, String message) {
        // Runs its work on the UI thread because it is called from OkHttp callbacks. Mode 1
        // (invoice download) still builds the top menu so the screen is not left empty, while mode
        // 2 (goods status) leaves the grid as it is. Both mark the host offline and redraw the
        // status icon.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bf.writeLog(APP_TAG, "E", "OnlineReceive.Online Failed.Message=" + message);
                ProgressBar progressBar = findViewById(R.id.progressbar);
                progressBar.setVisibility(View.INVISIBLE);
                if (mode == 1) {
                    createTopMenu();
                }

                Global.OnlineStatus = Global.ONLINESTATUS.OFFLINE;
                displayStatus();

                try {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                } catch (Exception ex) {
                    Bf.writeLog(APP_TAG, "requestFail Error", ex);
                }
            }
        });
    }

    public void closeCameraFragment(String message) {
        // Undoes the long-press setup: hides the container, brings back the toolbar and the time
        // goods switch, and relabels back. A nonempty message shows 300 ms later through a Handler
        // on the current thread.
        try {
            Bf.writeLog(APP_TAG, "closeCameraFragment.message=" + message);

            FragmentContainerView frame = findViewById(R.id.container);
            frame.setVisibility(View.INVISIBLE);

            ConstraintLayout toolbarBottom = findViewById(R.id.toolbarBottom);
            toolbarBottom.setVisibility(View.VISIBLE);

            Switch switchTimeGoods = findViewById(R.id.switchTimeGoods);
            switchTimeGoods.setVisibility(View.VISIBLE);

            Button buttonBack = findViewById(R.id.buttonBack);
            buttonBack.setText("席一覧");

            if (!message.equals("")) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout), "N", message, 5000);
                    }
                }, 300);
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "closeCameraFragment Error", ex);
        }
    }

    public void closeGalleryFragment(String message) {
        try {
            Bf.writeLog(APP_TAG, "closeGalleryFragment.message=" + message);

            FragmentContainerView frame = findViewById(R.id.container);
            frame.setVisibility(View.INVISIBLE);

            ConstraintLayout toolbarBottom = findViewById(R.id.toolbarBottom);
            toolbarBottom.setVisibility(View.VISIBLE);

            Switch switchTimeGoods = findViewById(R.id.switchTimeGoods);
            switchTimeGoods.setVisibility(View.VISIBLE);

            Button buttonBack = findViewById(R.id.buttonBack);
            buttonBack.setText("席一覧");

            // Reloads each cell's category, goods and option head record by its keys, plus the
            // category's SelfData where present, so the cells hold the current stored records. The
            // adapter is then refilled with the same cells in the same order.
            ArrayList<MenuInfo> save = new ArrayList<>();
            for (int i = 0; i < _adapter.getCount(); i++) {
                MenuInfo work = _adapter.getItem(i);
                if (work.iGMenu != null) {
                    work.iGMenu.get(work.iGMenu.Company, work.iGMenu.Shop, work.iGMenu.TimeKbn,
                            work.iGMenu.GGroup1, work.iGMenu.GGroup2, work.iGMenu.GGroup3, work.iGMenu.Goods);
                    if (work.iGMenuSelfData != null) {
                        work.iGMenuSelfData.toFields(work.iGMenu.SelfData);
                    }
                }
                if (work.iGoods != null) {
                    work.iGoods.get(work.iGoods.Company, work.iGoods.Goods);
                }
                if (work.iGListHead != null) {
                    work.iGListHead.get(work.iGListHead.Company, work.iGListHead.Goods, work.iGListHead.Attr);
                }
                save.add(work);
            }

            // 現在のグリッド内容を保存したものに、入れ替え
            _adapter.clear();
            for (int i = 0; i < save.size(); i++) {
                _adapter.add(save.get(i));
            }
            _adapter.notifyDataSetChanged();

            if (!message.equals("")) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout), "N", message, 5000);
                    }
                }, 300);
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "closeGalleryFragment Error", ex);
        }
    }

    private void setGridColumn() {
        try {
            GridView gridview = findViewById(R.id.gridview);
            // A stored portrait or landscape column count is used when nonzero; otherwise screen
            // size chooses it. Portrait gives 3, 4 or 5 for NORMAL, LARGE and XLARGE, and
            // landscape gives 6, 7 or 8. Any other size falls back to 3 or 6.
            if (Global.Orientation == Configuration.ORIENTATION_PORTRAIT) {

                if (_global.getMenuColumnPortrait() == 0) {
                    if (Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                        _columnCount = 3;
                    } else if (Global.ScreenSize == Global.SCREENSIZE.LARGE) {
                        _columnCount = 4;
                    } else if (Global.ScreenSize == Global.SCREENSIZE.XLARGE) {
                        _columnCount = 5;
                    } else {
                        _columnCount = 3;
                    }
                } else {
                    _columnCount = _global.getMenuColumnPortrait();
                }

            } else {

                if (_global.getMenuColumnLandscape() == 0) {
                    if (Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                        _columnCount = 6;
                    } else if (Global.ScreenSize == Global.SCREENSIZE.LARGE) {
                        _columnCount = 7;
                    } else if (Global.ScreenSize == Global.SCREENSIZE.XLARGE) {
                        _columnCount = 8;
                    } else {
                        _columnCount = 6;
                    }
                } else {
                    _columnCount = _global.getMenuColumnLandscape();
                }
            }
            gridview.setNumColumns(_columnCount);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "setGridColumn Error", ex);
        }
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog, Fragment RequestFragment) {
        Bf.writeLog(APP_TAG, "onDialogPositiveClick.tag=" + dialog.getTag());

        try {
            String tag = dialog.getTag();
            // Only the "buttonBack" confirmation acts: it leaves for the table list with the
            // cancel_order message and finishes this screen.
            if (tag == null) {
                return;
            } else if (tag.equals("buttonBack")) {
                Intent intent = new Intent(this, TableActivity.class);
                intent.putExtra("Message", getResources().getText(R.string.cancel_order));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onDialogPositiveClick Error", ex);
        }
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog, Fragment RequestFragment) {
        Bf.writeLog(APP_TAG, "onDialogNegativeClick.tag=" + dialog.getTag());
    }

    @Override
    public void onDialogNeutralClick(DialogFragment dialog, Fragment RequestFragment) {
        Bf.writeLog(APP_TAG, "onDialogNeutralClick.tag=" + dialog.getTag());
    }

    public void onMenuSelect(int index, String key, String tag, String title) {
        try {
            Bf.writeLog(APP_TAG, "onMenuSelect.index=" + index + ".tag=" + tag + ".key=" + key + ".title=" + title);

            // key is the language code from displayLanguagePopup ("0" for Japanese) and index is
            // the list position. Both, with the title, are stored for setupLayout to restore; then
            // the title is updated and the top menu rebuilt.
            if (tag.equals("LanguageSelect")) {
                int lang = Bf.toInt32(key);
                Global.Self.Languages = lang;
                Global.Self.LangIndex = index;
                _global.setDataStore("Camera_Selected_Languages", Global.Self.Languages);
                _global.setDataStore("Camera_Selected_LangIndex", Global.Self.LangIndex);
                _global.setDataStore("Camera_Selected_LangTitle", title);

                TextView tvTitle = findViewById(R.id.tvTitle);
                if (_mode == 9) {
                    if (Global.Self.LangIndex != 0) {
                        // Follows the same rule as setupLayout: a nonzero index with a nonempty
                        // title shows the language name in red.
                        if (title.equals("")) {
                            tvTitle.setText("カメラ撮影");
                        } else {
                            tvTitle.setText(Html.fromHtml("カメラ撮影 - <font color=\"#ff0000\">" + title + "</font>", Html.FROM_HTML_MODE_LEGACY));
                        }
                    } else {
                        tvTitle.setText("カメラ撮影");
                    }
                }

                if (_mode == 10) {
                    if (Global.Self.LangIndex != 0) {
                        if (title.equals("")) {
                            tvTitle.setText("ギャラリー画像登録");
                        } else {
                            tvTitle.setText(Html.fromHtml("ギャラリー - <font color=\"#ff0000\">" + title + "</font>", Html.FROM_HTML_MODE_LEGACY));
                        }
                    } else {
                        tvTitle.setText("ギャラリー画像登録");
                    }
                }

                createTopMenu();
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onMenuSelect Error.", ex);
        }
    }

    /**
     * Host status for one goods code, filled from the four LGoods columns in query order.
     * createOkawari compares its GStatus against 1.
     */
    private class missingGoods {
        int GStatus;              // 商品状態
        int Goods;                // 商品コード
        int LimitCount;           // 制限数
        int NowCount;             // 現在数
    }
}
