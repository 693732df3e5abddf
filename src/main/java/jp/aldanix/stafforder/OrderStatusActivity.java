/*
 * Shows one order's header and detail lines on a grid, and lets staff print a statement or guest
 * slip, see a split of the total, subtract quantity from one line or cancel selected lines. Each
 * of these is an HTTP POST to port 1129 on the host that Global.getHostIPAddress() returns.
 * requestInvoice is the hub. It runs from onStart, from the cancel switch, from
 * closeOrderMinusFragment, after every answered print request and after a successful cancel, and
 * it rebuilds Global.G_IHead and Global.G_IDetail before displayHeader and displayOrderList
 * repaint. Row taps toggle OrderStatusInfo.selected, and the selection decides whether the minus
 * and cancel buttons are enabled. CommonDialog and the nested DialogListFragment route
 * confirmations back here by tag or ID, while screen-on and screen-off broadcasts drive
 * onScreenOn's redirect to MainActivity or TableActivity.
 */
package jp.aldanix.stafforder;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The activity is its own grid click listener, screen on/off listener and CommonDialog listener.
 * Dialogs and fragments therefore reach it by casting their host context or activity.
 */
public class OrderStatusActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, WakeLockListener, CommonDialog.NoticeDialogListener {
    private static final String APP_TAG = "OrderStatusActivity";
    /**
     * Created once in onResume and unregistered in onDestroy, so it stays registered for the
     * activity's whole life after the first resume.
     */
    private WakeLockBroadcastReceiver wakeLockBroadcastReceiver;
    private Global _global = null;
    private Context _context = null;
    private OrderStatusAdapter _adapter;
    /**
     * Starts as a clone of Global.G_IHead made in onCreate. After each successful fetch it points
     * at the same object as Global.G_IHead, so cancel, print and row-tap checks read the fetched
     * header.
     */
    private DBTable.IHead _iHead = new DBTable().new IHead();
    /**
     * Taken from the "Mode" extra, defaulting to 1. setupLayout gives modes 1 and 2 the same
     * title, then folds 2 into 1 after relabelling the back button. Mode 9 shows the cancel title
     * and hides the bottom toolbar.
     */
    private int _mode = 0;
    /**
     * When true, the back button asks for confirmation before finishing; setupLayout resets it to
     * false.
     */
    private boolean _input = false;
    /**
     * Kept so that a showing image dialog can be dismissed on a configuration change or on
     * destroy, or replaced when another image is opened.
     */
    private ImageViewDialogFragment _imageViewDialogFragment = null;
    private int _columnCount = 0;

    /**
     * Copies the shared header and makes sure a DB helper exists. It reads the mode, hides the
     * system and action bars, and records orientation and dark mode before building the layout and
     * wiring the buttons. The order itself is not fetched here; onStart does that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_status);

        _context = this;
        _global = (Global) getApplication();
        try {
            // Cloning detaches the local header from the shared one. If cloning fails, the field
            // keeps the empty IHead it was initialised with.
            _iHead = Global.G_IHead.clone();
        } catch (CloneNotSupportedException e) {
            Bf.writeLog(APP_TAG, "CloneNotSupportedException", e);
        }

        // Creates the shared helper with the application context when none exists, so later
        // DBTable lookups such as goods and codebook reads have one.
        if (Global.dbHelper == null) {
            Bf.writeLog(APP_TAG,"Global.dbHelper==null");
            Global.dbHelper = new DBHelper(getApplicationContext());
        }

        Intent intent = getIntent();
        // Without the extra the screen behaves as mode 1.
        _mode = intent.getIntExtra("Mode",1);
        Bf.writeLog(APP_TAG,"Started.RunMode=" + _mode);

        // WindowInsetsController exists from API 30 (R). Below that, only onResume hides the
        // navigation bar, using the older flags, and it does so only when G_NavigationBar is 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().getDecorView().getWindowInsetsController().setSystemBarsBehavior(
                    WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            // The title and home settings only matter if the bar is shown again, because it is
            // hidden right after they are set.
            getSupportActionBar().hide();
        }

        Global.Orientation = getResources().getConfiguration().orientation;

        // Dark mode is detected only when G_ThemaChange is 0 and the API level is at least 30;
        // otherwise Global.DarkMode keeps whatever value it already had.
        // DialogListFragment.onStart reads it to whiten its buttons.
        if (Global.G_ThemaChange == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (getTheme().getResources().getConfiguration().isNightModeActive()) {
                    Bf.writeLog(APP_TAG, "DarkMode=true");
                    Global.DarkMode = true;
                } else {
                    Bf.writeLog(APP_TAG, "DarkMode=false");
                    Global.DarkMode = false;
                }
            }
        }

        // setupLayout creates _adapter and sets the starting enabled and visible states of the
        // buttons before buttonExecuting attaches their listeners.
        setupLayout();

        buttonExecuting(savedInstanceState);

    }

    /**
     * Marks this activity as the top one, which onScreenOn checks. It keeps the screen on when
     * G_OrderScreenOn is 1 and locks portrait on NORMAL-size screens. It then refetches the order,
     * so every return to this screen shows fresh data.
     */
    @Override
    public void onStart(){
        Bf.writeLog(APP_TAG,"onStart()");
        super.onStart();
        try {
            _global = (Global) getApplication();
            Global.G_TopActivity = APP_TAG;
            if (Global.G_OrderScreenOn == 1) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            if (Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                Bf.writeLog(APP_TAG,"画面の向き：縦に固定");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            requestInvoice();

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"onStart Error",ex);
        }
    }
    /**
     * The null check stops repeated resumes from registering the receiver again. The two
     * registerReceiver calls attach the same receiver to both the screen-on and the screen-off
     * action.
     */
    @Override
    protected void onResume(){
        Bf.writeLog(APP_TAG,"onResume()");
        if (wakeLockBroadcastReceiver == null) {
            wakeLockBroadcastReceiver = new WakeLockBroadcastReceiver(this, this);
            registerReceiver(wakeLockBroadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
            registerReceiver(wakeLockBroadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }
        if (Global.G_NavigationBar == 1) {
            // This test is strictly greater than R, while onCreate uses greater-or-equal. On API
            // 30 itself this method therefore takes the legacy-flag branch.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
                getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            } else {
                View decorView = getWindow().getDecorView();
                // IMMERSIVE together with HIDE_NAVIGATION keeps the navigation bar hidden until
                // the user swipes, on versions that take this branch.
                int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
        super.onResume();
    }
    @Override
    public void onRestart(){
        Bf.writeLog(APP_TAG,"onRestart()");
        super.onRestart();
    }
    @Override
    public void onPause(){
        Bf.writeLog(APP_TAG,"onPause()");
        super.onPause();
    }
    @Override
    public void onStop(){
        Bf.writeLog(APP_TAG,"onStop()");
        super.onStop();
    }
    /**
     * Dismisses the image dialog, unregisters the screen receiver and clears keep-screen-on inside
     * the try. super.onDestroy sits outside the try, so it runs even when cleanup throws.
     */
    @Override
    public void onDestroy(){
        try {
            Bf.writeLog(APP_TAG, "onDestroy");

            if (_imageViewDialogFragment != null) {
                if (_imageViewDialogFragment.isVisible()) {
                    _imageViewDialogFragment.dismiss();
                }
            }
            if (wakeLockBroadcastReceiver != null) {
                unregisterReceiver(wakeLockBroadcastReceiver);
            }
            if (Global.G_OrderScreenOn == 1) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            Bf.writeLog(APP_TAG, "onDestroy Ended");
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"onDestroy Error",ex);
        }

        super.onDestroy();
    }

    /**
     * Layout size is only known once the view is laid out, so each focus gain or loss stores the
     * root layout's current width, height and orientation in Global.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            Bf.writeLog(APP_TAG,"onWindowFocusChanged");
            ConstraintLayout layout = (ConstraintLayout)findViewById(R.id.activity_order_status);
            Global.LayoutWidth = layout.getWidth();
            Global.LayoutHeight = layout.getHeight();
            Global.Orientation = getResources().getConfiguration().orientation;
            Bf.writeLog(APP_TAG,"onWindowFocusChanged.Layout Width=" + Global.LayoutWidth + ".Height=" + Global.LayoutHeight);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"onWindowFocusChanged Error",ex);
        }
    }

    /**
     * Records the new orientation and closes any showing image dialog.
     */
    @Override
    public void onConfigurationChanged(Configuration cfg) {
        super.onConfigurationChanged(cfg);
        try {
            Bf.writeLog(APP_TAG,"onConfigurationChanged");
            Global.Orientation = cfg.orientation;
            if (_imageViewDialogFragment != null) {
                if (_imageViewDialogFragment.isVisible()) {
                    _imageViewDialogFragment.dismiss();
                }
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"onConfigurationChanged Error",ex);
        }
    }

    /**
     * super is not called, so the system back key only logs. The screen is left through the back
     * button, the dialogs or onScreenOn.
     */
    @Override
    public void onBackPressed(){
        Bf.writeLog(APP_TAG,"onBackPressed");
    }

    /**
     * Acts only when onScreenOff set Global.ScreenOff and this activity is top; it clears the flag
     * in that case. If the screen-off time is at or below G_ScreenOffIgnoreTime, the user stays
     * here. If it exceeds G_ScreenOffLogOffTime, they go to MainActivity. In between, with
     * G_LoginDate equal to Bf.getSystemDate() and Bf.getSystemTime() above 90000, they land on
     * TableActivity with the cancel_order message; any other date or time sends them to
     * MainActivity.
     */
    @Override
    public void onScreenOn(long elapTime) {
        Bf.writeLog(APP_TAG,"onScreenOn." + "elaps=" + elapTime + ".topActivity=" + Global.G_TopActivity + ".Global.G_ScreenOffLogOffTime=" + Global.G_ScreenOffLogOffTime);
        if (Global.ScreenOff) {
            if (Global.G_TopActivity.equals(APP_TAG)) {
                Bf.writeLog(APP_TAG,"onScreenOn.exit");
                Global.ScreenOff = false;
                if (elapTime > Global.G_ScreenOffIgnoreTime) {
                    if (elapTime > Global.G_ScreenOffLogOffTime) {
                        Bf.writeLog(APP_TAG,"onScreenOn.go to MainActivity(2)");
                        Intent intent2 = new Intent(getApplicationContext(), MainActivity.class);
                        // CLEAR_TOP brings an existing instance of the target forward and removes
                        // the activities above it, and finish() removes this one as well.
                        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent2);
                        finish();
                    } else {
                        if (Global.G_LoginDate == Bf.getSystemDate() && Bf.getSystemTime() > 90000) {
                            Bf.writeLog(APP_TAG, "onScreenOn.go to TableActivity");
                            Intent intent = new Intent(getApplicationContext(), TableActivity.class);
                            intent.putExtra("Message", getResources().getText(R.string.cancel_order));
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            Bf.writeLog(APP_TAG, "onScreenOn.go to MainActivity");
                            Intent intent1 = new Intent(getApplicationContext(), MainActivity.class);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent1);
                            finish();
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the flag that onScreenOn requires; without a preceding screen-off, a screen-on event is
     * ignored.
     */
    @Override
    public void onScreenOff() {
        Bf.writeLog(APP_TAG,"onScreenOff");
        Global.ScreenOff = true;
    }

    /**
     * Titles are chosen before mode 2 is folded into 1, so mode 2 still gets its title. The
     * adapter is built here with the local header and the folded mode. The button states set here
     * are starting values that displayOrderList and onItemClick later change.
     */
    private void setupLayout(){
        try {

            TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
            if (_mode == 1) {
                tvTitle.setText("伝票明細");
            }
            if (_mode == 2) {
                tvTitle.setText("伝票明細");
            }
            if (_mode == 9) {
                tvTitle.setText("注文取消");
            }

            if (_mode == 2) {
                TextView tvButtonBack = (TextView) findViewById(R.id.buttonBack);
                tvButtonBack.setText("閉じる");
                // From here on every check sees mode 1, including the adapter's Mode and the
                // toolbar visibility below.
                _mode = 1;
            }

            GridView gridview = (GridView) findViewById(R.id.gridview);

            _adapter = new OrderStatusAdapter(this, R.layout.grid_orderstatus, "OrderList");
            _adapter.iHead = _iHead;
            _adapter.Mode = _mode;
            TextView emptyTextView = (TextView) findViewById(R.id.emptyTextView);
            // The grid shows emptyTextView whenever the adapter has no rows; the request methods
            // and requestFail reuse that text as a progress or offline notice.
            gridview.setEmptyView(emptyTextView);
            gridview.setAdapter(_adapter);
            gridview.setOnItemClickListener(this);

            displayStatus();

            TextView tvOrderNo = (TextView) findViewById(R.id.tvOrderNo);
            tvOrderNo.setText(Bf.displayOrderTable());

            ConstraintLayout toolbarBottom = (ConstraintLayout) findViewById(R.id.toolbarBottom);
            // Modes 5 and 9 hide the bottom toolbar, mode 1 shows it, and any other mode leaves
            // the layout's own setting.
            if (_mode == 1){
                toolbarBottom.setVisibility(View.VISIBLE);
            }
            if (_mode == 5){
                toolbarBottom.setVisibility(View.INVISIBLE);
            }
            if (_mode == 9){
                toolbarBottom.setVisibility(View.INVISIBLE);
            }

            Button button = (Button) findViewById(R.id.buttonMinus);
            // With header status 3 or 7, minus and cancel start disabled. onItemClick enables them
            // only while OStatus is 1.
            if (_iHead.OStatus == 3 || _iHead.OStatus == 7) {
                Button buttonCancel = (Button) findViewById(R.id.buttonCancel);
                button.setEnabled(false);
                buttonCancel.setEnabled(false);
            }

            // G_OrderMinusButton equal to 1 removes the minus button from the layout entirely
            // rather than just disabling it.
            if (Global.G_OrderMinusButton == 1) {
                button.setVisibility(View.GONE);
            }

            button = (Button) findViewById(R.id.buttonGuestPrint);
            // G_IShop.OPrint equal to 9 removes the guest-print button; any other value shows it.
            if (Global.G_IShop.OPrint == 9) {
                button.setVisibility(View.GONE);
            } else {
                button.setVisibility(View.VISIBLE);
            }
            _input = false;

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"SetupLayout Error",ex);
        }
    }

    /**
     * Fills the header fields from _iHead. For example, OrderNo 42 is shown as "000042" through
     * the %06d pattern. The guest count is the sum of the four Coming fields. With Total 1100,
     * UTax 100 and STax 0, the pre-tax field shows 1000 and the tax line shows 100.
     */
    private void displayHeader() {
        try {
            TextView tv = (TextView) findViewById(R.id.tvInvoice);
            tv.setText(String.format("%06d", _iHead.OrderNo));
            tv = (TextView) findViewById(R.id.tvGuest);
            int OGuest = _iHead.ComingAdultM + _iHead.ComingAdultW + _iHead.ComingChildM + _iHead.ComingChildW;
            tv.setText(Bf.editInt32(3, OGuest));
            tv = (TextView) findViewById(R.id.tvTotal1);
            tv.setText(Bf.editInt32(1, _iHead.Total));
            tv = (TextView) findViewById(R.id.tvTotal2);
            tv.setText(Bf.editInt32(1, _iHead.Total - (_iHead.UTax + _iHead.STax)));
            tv = (TextView) findViewById(R.id.tvTax);
            tv.setText("消費税 " + Bf.editInt32(1,_iHead.UTax + _iHead.STax));

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "displayHeader Error", ex);
        }
    }

    private void displayStatus() {
        try {
            ImageButton buttonStop = (ImageButton) findViewById(R.id.buttonOrderStop);
            ImageButton buttonWifi = (ImageButton) findViewById(R.id.button_wifi);
            if (Global.ShopStatus != 0) {
                buttonStop.setVisibility(View.VISIBLE);
                buttonWifi.setVisibility(View.INVISIBLE);
            } else {
                buttonStop.setVisibility(View.INVISIBLE);
                buttonWifi.setVisibility(View.VISIBLE);
                if (Global.OnlineStatus == Global.ONLINESTATUS.ONLINE) {
                    buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_24,null));
                    if (!_global.getHostIPAddress().contains("192")) {
                        buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_warning_24,null));
                    }
                } else {
                    buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_off_24,null));
                }
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "displayStatus Error", ex);
        }
    }

    /**
     * Attaches every button listener. None of them fetch anything until pressed, except that the
     * cancel switch refetches on any change.
     */
    private void buttonExecuting(Bundle savedInstanceState){
        try {

            Button buttonBack = (Button) findViewById(R.id.buttonBack);
            // With _input set, the confirmation is shown with tag "buttonBack", and
            // onDialogPositiveClick finishes on that tag; otherwise the screen closes at once.
            buttonBack.setOnClickListener((View v) -> {
                Bf.writeLog(APP_TAG,"back button press.Activity Close...");
                if (_input){
                    CommonDialog dialogFragment = new CommonDialog();
                    dialogFragment.ID = "buttonBack";
                    dialogFragment.Level = "N";
                    dialogFragment.Title = "操作の終了確認";
                    dialogFragment.Message = "入力内容を破棄して席一覧へ戻ります。\n" +
                            "よろしいですか？";
                    dialogFragment.PositiveText = "　席一覧へ　";
                    dialogFragment.NegativeText = "この画面のまま";
                    dialogFragment.show(getSupportFragmentManager(), "buttonBack");
                } else {
                    finish();
                }
            });

            ImageButton buttonWifi = (ImageButton) findViewById(R.id.button_wifi);
            // Uses the same online and "192" rules as the icon in displayStatus to pick a warning,
            // info or error snackbar showing the current host address.
            buttonWifi.setOnClickListener((View v) -> {
                if (Global.OnlineStatus == Global.ONLINESTATUS.ONLINE) {
                    if (! _global.getHostIPAddress().contains("192")) {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout), "W", "外部ネットワーク接続中 (IP=" + _global.getHostIPAddress() + ")");
                    } else {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout), "I", "ＰＯＳ接続中 (IP=" + _global.getHostIPAddress() + ")");
                    }
                } else {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", "ＰＯＳ未接続 (IP=" + _global.getHostIPAddress() + ")");
                }
            });

            ImageButton buttonStop = (ImageButton) findViewById(R.id.buttonOrderStop);
            // Only ShopStatus 302 and 304 produce a message. Any other nonzero status shows the
            // icon but does nothing when it is tapped.
            buttonStop.setOnClickListener((View v) -> {
                if (Global.ShopStatus == 302) {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout), "W", "閉店中\n注文送信はできません");
                }
                if (Global.ShopStatus == 304) {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout), "W", "店頭オーダーストップ中\n注文送信はできません");
                }
            });

            Switch sw = (Switch) findViewById(R.id.switchCancel);
            // Both states refetch. requestInvoice reads the switch itself and adds the Recid=0
            // filter only while it is off.
            sw.setOnCheckedChangeListener((CompoundButton compoundButton, boolean b) -> {
                if (b) {
                    requestInvoice();
                } else {
                    requestInvoice();
                }
            });

            Button button = (Button) findViewById(R.id.buttonPrint);
            // Offers the codebook entries that iCodebook.gets returns for Global.Company and 90 as
            // printer choices. A pick arrives in onDialogSelect with tag "DetailPrint".
            button.setOnClickListener((View v) -> {
                Bf.writeLog(APP_TAG,"buttonPrint.setOnClickListener");
                DBTable.ICodebook iCodebook = new DBTable().new ICodebook();

                CommonListviewAdapter adapter = new CommonListviewAdapter(this, R.layout.dialog_listview_item, "DetailPrint");
                adapter.addAll(iCodebook.gets(Global.Company, 90, false));

                DialogListFragment dialog = new DialogListFragment(adapter, "N", "印刷先プリンタの選択", "DetailPrint");
                dialog.Message = "";
                dialog.show(getSupportFragmentManager(), "DetailPrint");
            });

            button = (Button) findViewById(R.id.buttonGuestPrint);
            // Same printer list as the statement print, but tagged "GuestPrint", which later leads
            // to agent function 4.
            button.setOnClickListener((View v) -> {
                Bf.writeLog(APP_TAG,"buttonGuestPrint.setOnClickListener");
                DBTable.ICodebook iCodebook = new DBTable().new ICodebook();

                CommonListviewAdapter adapter = new CommonListviewAdapter(this, R.layout.dialog_listview_item, "GuestPrint");
                adapter.addAll(iCodebook.gets(Global.Company, 90, false));

                DialogListFragment dialog = new DialogListFragment(adapter, "N", "印刷先プリンタの選択", "GuestPrint");
                dialog.Message = "";
                dialog.show(getSupportFragmentManager(), "GuestPrint");
            });

            button = (Button) findViewById(R.id.buttonSplit);
            // Builds one row per guest, where row n shows Total divided by n with integer
            // division. For example, Total 10000 and 3 guests give 10000, 5000 and 3333, and the
            // remainder is dropped. With zero guests the list is empty; displayOrderList disables
            // this button when there are no rows or Total is 0 or less.
            button.setOnClickListener((View v) -> {
                Bf.writeLog(APP_TAG,"buttonSplit.setOnClickListener");
                CommonListviewAdapter adapter = new CommonListviewAdapter(this, R.layout.dialog_listview_item, "Split");
                int OGuest = _iHead.ComingAdultM + _iHead.ComingAdultW + _iHead.ComingChildM + _iHead.ComingChildW;
                for (int ii = 0; ii < OGuest; ii++){
                    CommonItem item = new CommonItem();
                    int avr = _iHead.Total / (ii + 1);
                    item.Code = avr;
                    item.Name = String.valueOf(ii + 1) + "名";
                    adapter.add(item);
                }

                DialogListFragment dialog = new DialogListFragment(adapter, "N", "割勘計算", "Split");
                dialog.Message = "";
                dialog.show(getSupportFragmentManager(), "Split");
            });

            button = (Button) findViewById(R.id.buttonMinus);
            button.setOnClickListener((View v) -> {
                Bf.writeLog(APP_TAG,"buttonMinus.setOnClickListener");
                OrderStatusInfo order = null;
                // Minus is enabled only when exactly one row is selected (see onItemClick), so the
                // loop stops on that row. Without a selected row nothing happens.
                for (int ii = 0; ii < _adapter.getCount(); ii++) {
                    order = _adapter.getItem(ii);
                    if (order.selected) break;
                }
                if (order == null || !order.selected) return;
                ((Button) findViewById(R.id.buttonMinus)).setEnabled(false);

                // Hides the header, toolbar, empty text and grid so that only the fragment
                // container shows; closeOrderMinusFragment makes them visible again.
                ConstraintLayout toolbar = (ConstraintLayout) findViewById(R.id.toolbar);
                ConstraintLayout clHead = (ConstraintLayout) findViewById(R.id.head);
                TextView emptyTextView = (TextView) findViewById(R.id.emptyTextView);
                GridView gridview = (GridView) findViewById(R.id.gridview);
                toolbar.setVisibility(View.INVISIBLE);
                clHead.setVisibility(View.INVISIBLE);
                emptyTextView.setVisibility(View.INVISIBLE);
                gridview.setVisibility(View.INVISIBLE);

                FragmentContainerView container = (FragmentContainerView) findViewById(R.id.container);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.addToBackStack(null);
                container.setTag("OrderMinusFragment");
                container.setVisibility(View.VISIBLE);
                container.bringToFront();

                OrderMinusFragment orderMinusFragment = OrderMinusFragment.newInstance();
                // The fragment receives the shared Global.G_IHead object, not the local copy,
                // together with the single selected row.
                orderMinusFragment.setData(Global.G_IHead, order);
                fragmentTransaction.add(R.id.container, orderMinusFragment, "OrderMinusFragment");
                Bf.writeLog(APP_TAG, "create OrderMinusFragment");

                fragmentTransaction.commit();
            });

            button = (Button) findViewById(R.id.buttonCancel);
            // This dialog is shown with tag "buttonOrderCancel". onDialogPositiveClick matches
            // that tag and starts requestOrderCancel; the ID set here matches none of its ID
            // branches.
            button.setOnClickListener((View v) -> {
                Bf.writeLog(APP_TAG,"buttonCancel.setOnClickListener");
                CommonDialog dialogFragment = new CommonDialog();
                dialogFragment.ID = "buttonBack";
                dialogFragment.Level = "E";
                dialogFragment.Title = "注文取消の確認";
                dialogFragment.Message = "選択された注文の取消を行います。\n" +
                        "よろしいですか？";
                dialogFragment.PositiveText = "　注文取消実行　";
                dialogFragment.NegativeText = "この画面のまま";
                dialogFragment.show(getSupportFragmentManager(), "buttonOrderCancel");
            });

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"buttonExecuting Error",ex);
        }
    }

    /**
     * Hides the fragment container, brings back the views the minus button hid, and refetches so
     * the result of the minus order appears in the list.
     */
    public void closeOrderMinusFragment() {
        try {

            Bf.writeLog(APP_TAG,"closeOrderMinusFragment");
            FragmentContainerView container = (FragmentContainerView) findViewById(R.id.container);
            container.setVisibility(View.INVISIBLE);

            ConstraintLayout toolbar = (ConstraintLayout) findViewById(R.id.toolbar);
            ConstraintLayout clHead = (ConstraintLayout) findViewById(R.id.head);
            TextView emptyTextView = (TextView) findViewById(R.id.emptyTextView);
            GridView gridview = (GridView) findViewById(R.id.gridview);
            toolbar.setVisibility(View.VISIBLE);
            clHead.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.VISIBLE);
            gridview.setVisibility(View.VISIBLE);

            requestInvoice();
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "closeOrderMinusFragment Error",ex);
        }
    }

    /**
     * Rebuilds the grid rows from Global.G_IDetail, looking up each line's goods record in the
     * local DB. When there are rows, print and split are enabled; split is still turned off when
     * the header Total is 0 or less.
     */
    private void displayOrderList() {
        try {
            Bf.writeLog(APP_TAG,"displayOrderList start");
            TextView emptyTextView = (TextView) findViewById(R.id.emptyTextView);
            emptyTextView.setText("注文明細はありません");

            if (_adapter.getCount() > 0) {
                // Clears old rows first, so that a refetch replaces the list instead of appending
                // to it.
                _adapter.clear();
                _adapter.notifyDataSetChanged();
            }

            DBTable dbTable;

            dbTable = new DBTable();
            int Nerikiri = 0;
            int line = Global.G_IDetail.size();
            ArrayList<OrderStatusInfo> list = new ArrayList<OrderStatusInfo>();

            for (int ii = 0; ii < line; ii++) {
                OrderStatusInfo info = new OrderStatusInfo();
                info.iDetail = Global.G_IDetail.get(ii);

                DBTable.IGoods iGoods = dbTable.new IGoods();
                info.iGoods = iGoods.get(info.iDetail.Company, info.iDetail.DGoods);

                // A non-empty SelectData is split into iSelect for the adapter to display.
                if (!info.iDetail.SelectData.equals(null)) {
                    if (!info.iDetail.SelectData.equals("")) {
                        info.iDetail.iSelect = info.iDetail.SplitSelectData(info.iDetail.SelectData);
                    }
                }

                // Sub-lines (OrderNo3 != 0) are attached to the last parent line
                if (info.iDetail.OrderNo3 == 0) {
                    // The query sorts by OrderNo2 and OrderNo3, so a parent line arrives before
                    // its sub-lines. For example, lines with OrderNo3 values 0, 1, 2, 0 become two
                    // rows, and the first row carries two children.
                    list.add(info);
                    Nerikiri = list.size() - 1;
                } else {
                    OrderStatusInfo parent = list.get(Nerikiri);
                    parent.Child.add(info.iDetail);
                    parent.ChildGoods.add(info.iGoods);
                    list.set(Nerikiri, parent);
                }
            }
            for (int ii = 0; ii < list.size(); ii++) {
                _adapter.add(list.get(ii));
            }

            _adapter.notifyDataSetChanged();

            Button button;
            button = (Button)findViewById(R.id.buttonPrint);
            Button buttonSplit = (Button)findViewById(R.id.buttonSplit);
            Button buttonCancel = (Button)findViewById(R.id.buttonCancel);
            if (_adapter.getCount() > 0) {
                button.setEnabled(true);
                buttonSplit.setEnabled(true);
            } else {
                button.setEnabled(false);
                buttonSplit.setEnabled(false);
            }

            if (Global.G_IHead.Total <= 0){
                buttonSplit.setEnabled(false);
            }

            // Cancel starts disabled after every rebuild; onItemClick enables it once a row is
            // selected.
            buttonCancel.setEnabled(false);

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"displayOrderList Error",ex);
        }
    }

    /**
     * Sends a header query and a detail query for Global.G_IHead.OrderNo. For example, Company 1,
     * Shop 2 and OrderNo 42 produce "Select * From iOrderHead Where Company=1 And Shop=2 And
     * OrderNo=42". On success, the reply replaces the shared header and details and repaints the
     * screen.
     */
    private void requestInvoice(){

        try{
            Bf.writeLog(APP_TAG, "Request Invoice.No=" + Global.G_IHead.OrderNo);

            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
            progressBar.setVisibility(View.VISIBLE);

            ApiFormat.TextDownloadRequest req = new ApiFormat().new TextDownloadRequest();


            req.IPAddress =  Global.G_MyIPAddress;
            req.Query1 = "Select * From iOrderHead";
            req.Query1 += " Where Company=" + Global.Company;
            req.Query1 += " And Shop=" + Global.Shop;
            req.Query1 += " And OrderNo=" + Global.G_IHead.OrderNo;

            req.Query2 = "Select * From iOrderDetail";
            req.Query2 += " Where Company=" + Global.Company;
            req.Query2 += " And Shop=" + Global.Shop;
            req.Query2 += " And OrderNo=" + Global.G_IHead.OrderNo;
            Switch sw = (Switch) findViewById(R.id.switchCancel);
            // With the switch off, only lines with Recid 0 are fetched. With it on, all lines are
            // listed, but onItemClick refuses to select any with a nonzero Recid.
            if (!sw.isChecked()) {
                req.Query2 += " And Recid=0";
            }
            req.Query2 += " Order By OrderNo2, OrderNo3";

            String reqText = req.toText();
            String urlFull = "http://" + _global.getHostIPAddress() + ":1129/X?id=TextDownload";
            Bf.writeLog(APP_TAG,"url=" + urlFull + ".request=" + reqText);

            // If the client cannot be initialised, the method returns before the globals are
            // reset, so the previously fetched data stays in place.
            if (!_global.okHttpClientInitialize()) {
                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                progressBar.setVisibility(View.INVISIBLE);
                return;
            }

            DBTable dbTable = new DBTable();
            // The header and detail queries above already read Global.G_IHead.OrderNo, so this
            // reset must stay after them. The order number is kept, so a second fetch sent before
            // this one's answer asks for the same order. On any later failure the other globals
            // stay empty until the next successful fetch.
            int orderNo = Global.G_IHead.OrderNo;
            Global.G_IHead = dbTable.new IHead();
            Global.G_IHead.OrderNo = orderNo;
            Global.G_IDetail.clear();
            Global.G_IGoods.clear();
            Global.G_IReserve = new DBTable().new IReserve();

            Request request = new Request.Builder()
                    .url(urlFull)
                    .post(RequestBody.create(reqText, MediaType.get("text/plain; charset=utf-8")))
                    .build();

            // OkHttp runs these callbacks on a background thread. Every UI and global update is
            // therefore posted through runOnUiThread or requestFail.
            _global.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    requestFail(2, "requestInvoice onFailure");
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // The body is read on the callback thread, because reading it can block on the
                    // network, which Android forbids on the main thread.
                    final String res = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;

                            ApiFormat.TextDownloadResponse resJson = new ApiFormat().new TextDownloadResponse();
                            resJson.toFields(res);
                            Bf.writeLog(APP_TAG, "requestInvoice.response status=" + resJson.Status + ".message=" + resJson.Message);

                            // QueryArray index 0 holds the header reply and index 1 the detail
                            // reply. If no header row comes back, G_IHead remains the empty object
                            // that carries only OrderNo.
                            if (resJson.Status == 0) {
                                if (resJson.QueryArray.get(0).Line.length > 0) {
                                    Global.G_IHead.toFields(resJson.QueryArray.get(0).Line[0]);
                                }
                                DBTable dbTable = new DBTable();
                                Global.G_IDetail.clear();
                                for (int ii = 0; ii < resJson.QueryArray.get(1).Line.length; ii++) {
                                    DBTable.IDetail iDetail = dbTable.new IDetail();
                                    iDetail.toFields(resJson.QueryArray.get(1).Line[ii]);
                                    // Lines with DGoods 0 or DCount 0 are dropped. For example, a
                                    // reply with lines of DCount 2, 0 and 1 leaves two lines in
                                    // G_IDetail.
                                    if (iDetail.DGoods != 0 && iDetail.DCount != 0) {
                                        Global.G_IDetail.add(iDetail);
                                    }
                                }
                                Global.G_TimeKbn = Global.G_IHead.TimeKbn;
                                DBTable.IShopcode iShopcode = new DBTable().new IShopcode();
                                // Looks up the shopcode entry for Company, Shop, 154 and the
                                // order's TimeKbn, and stores its Name in G_TimeName.
                                iShopcode.get(Global.Company,Global.Shop,154,Global.G_TimeKbn);
                                Global.G_TimeName = iShopcode.Name;

                                // From here on _iHead and Global.G_IHead are the same object, so
                                // print, cancel and row-tap checks use the fetched header.
                                _iHead = Global.G_IHead;
                                displayHeader();
                                displayOrderList();
                            } else {
                                // A nonzero status only shows the server's message; the globals
                                // keep the reset values set before the call.
                                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", resJson.Message);
                            }
                            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            });

        }catch(Exception e){
            Bf.writeLog(APP_TAG, "requestInvoice Error",e);
        }
    }

    /**
     * function selects the agent job: 1 is sent for the statement print and 4 for the guest print.
     * OrderStop 1 asks for an order stop after printing. Every answer, good or bad, hides the
     * progress bar, marks the app online and refetches the order.
     */
    private void requestAgent(int function, int OrderStop, String DestPrinter){

        try{
            TextView emptyTextView = (TextView) findViewById(R.id.emptyTextView);
            // This text is visible only while the grid is empty.
            emptyTextView.setText("POSへ印刷を要求しています...");

            ApiFormat.AgentRequest req = new ApiFormat().new AgentRequest();

            req.IPAddress =  Global.G_MyIPAddress;
            req.Function = function;
            req.Mode = 1;
            req.DestPrinter = DestPrinter;
            req.OrderNo = _iHead.OrderNo;
            req.OrderStop = OrderStop;

            String reqText = req.toText();
            String urlFull = "http://" + _global.getHostIPAddress() + ":1129/X?id=SAgency";
            Bf.writeLog(APP_TAG,"url=" + urlFull + ".request=" + reqText);

            if (!_global.okHttpClientInitialize()) {
                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                ((ProgressBar) findViewById(R.id.progressbar)).setVisibility(View.INVISIBLE);
                return;
            }

            Request request = new Request.Builder()
                    .url(urlFull)
                    .post(RequestBody.create(reqText, MediaType.get("text/plain; charset=utf-8")))
                    .build();

            _global.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    requestFail(1, "requestAgent onFailure");
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    final String res = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
                            progressBar.setVisibility(View.INVISIBLE);
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;
                            displayStatus();

                            ApiFormat.AgentResponse resJson = new ApiFormat().new AgentResponse();
                            resJson.toFields(res);
                            Bf.writeLog(APP_TAG, "requestAgent.response status=" + resJson.Status + ".message=" + resJson.Message);

                            if (resJson.Status == 0) {
                                Bf.snackbar(findViewById(R.id.coordinatorLayout), "N", "POSへ明細書印刷を要求しました。");
                            } else {
                                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", resJson.Message);
                            }
                            // Refetches whatever the status, so a print with order stop shows the
                            // header's new status.
                            requestInvoice();
                        }
                    });
                }
            });

        }catch(Exception e){
            Bf.writeLog(APP_TAG, "requestAgent Error",e);
        }
    }

    /**
     * Sends an OrderEntry request in mode 9, with one Retail entry per selected row that carries
     * the row's line numbers, goods and count, and with prices and request counts zeroed. For
     * example, two selected rows give RetailCount 2. Only each row's own detail line is sent;
     * lines held in its Child list are not added.
     */
    private void requestOrderCancel(){

        try{
            Bf.writeLog(APP_TAG, "requestOrderCancel Invoice.No=" + _iHead.OrderNo);

            TextView emptyTextView = (TextView) findViewById(R.id.emptyTextView);
            emptyTextView.setText("POSへ注文取消を要求しています...");

            ApiFormat.OrderEntryRequest req = new ApiFormat.OrderEntryRequest();

            req.Mode = 9;
            req.OrderNo = _iHead.OrderNo;
            req.TableNo = _iHead.TableNo;
            req.Floor = _iHead.Floor;
            req.User = Global.G_UserId;
            for (int ii = 0; ii < _adapter.getCount(); ii++) {
                OrderStatusInfo work = _adapter.getItem(ii);
                if(work.selected) {
                    ApiFormat.OrderEntryRequest.OrderRetail retail = req.new OrderRetail();
                    retail.Function = 0;
                    retail.No2 = work.iDetail.OrderNo2;
                    retail.No3 = work.iDetail.OrderNo3;
                    retail.Goods = work.iDetail.DGoods;
                    retail.GoodsName = work.iDetail.DGoodsName;
                    retail.Count = work.iDetail.DCount;
                    retail.Zeinuki = 0;
                    retail.Zeikomi = 0;
                    retail.TotalZeinuki = 0;
                    retail.TotalZeikomi = 0;
                    retail.Request1Count = 0;
                    retail.Request2Count = 0;
                    retail.Request3Count = 0;
                    retail.Request4Count = 0;
                    retail.Request5Count = 0;
                    retail.Request6Count = 0;
                    retail.Request7Count = 0;
                    retail.Request8Count = 0;
                    req.Retail.add(retail);
                }
            }
            // RetailCount is set after the loop, so it always equals the number of entries
            // actually added.
            req.RetailCount = req.Retail.size();

            String reqText = req.toText();
            String urlFull = "http://" + _global.getHostIPAddress() + ":1129/X?id=OrderEntry";
            Bf.writeLog(APP_TAG,"url=" + urlFull + ".request=" + reqText);

            if (!_global.okHttpClientInitialize()) {
                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                ((ProgressBar) findViewById(R.id.progressbar)).setVisibility(View.INVISIBLE);
                return;
            }

            Request request = new Request.Builder()
                    .url(urlFull)
                    .post(RequestBody.create(reqText, MediaType.get("text/plain; charset=utf-8")))
                    .build();

            _global.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    requestFail(2,"requestOrderCancel onFailure");
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    final String res = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;
                            displayStatus();

                            ApiFormat.OrderEntryResponse resJson = new ApiFormat().new OrderEntryResponse();
                            resJson.toFields(res);
                            Bf.writeLog(APP_TAG, "requestOrderCancel.response status=" + resJson.Status + ".message=" + resJson.Message);

                            // Only a successful cancel triggers a refetch; an error status shows
                            // the message and leaves the list as it was.
                            if (resJson.Status == 0) {
                                requestInvoice();
                                Bf.snackbar(findViewById(R.id.coordinatorLayout), "", "注文取消は正常に行われました");
                            } else {
                                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", resJson.Message);
                            }
                            // Hides the progress bar that onDialogPositiveClick showed before
                            // calling this method.
                            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            });

        }catch(Exception e){
            Bf.writeLog(APP_TAG, "requestOrderCancel Error",e);
        }
    }

    /**
     * Asks the host for the image named in the line's ImageFile, using DLType 111 and the order
     * number as Key1. The bytes are streamed into the app's files directory, and the image is then
     * shown again through onGoodsPaintRequest.
     */
    private void requestImageDownload(View convertView, int position, OrderStatusInfo orderStatusInfo){

        try{
            Bf.writeLog(APP_TAG, "requestImageDownload Start.ImageFile=" + orderStatusInfo.iDetail.ImageFile);

            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
            progressBar.setVisibility(View.VISIBLE);

            ApiFormat.FileDownloadRequest req = new ApiFormat().new FileDownloadRequest();

            req.DLType = 111;
            req.DLFileName = orderStatusInfo.iDetail.ImageFile;
            req.Key1 = orderStatusInfo.iDetail.OrderNo;

            String reqText = req.toText();
            String urlFull = "http://" + _global.getHostIPAddress() + ":1129/X?id=FileDownload2";
            Bf.writeLog(APP_TAG,"url=" + urlFull + ".request=" + reqText);

            if (!_global.okHttpClientInitialize()) {
                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                progressBar.setVisibility(View.INVISIBLE);
                return;
            }
            Request request = new Request.Builder()
                    .url(urlFull)
                    .post(RequestBody.create(reqText, MediaType.get("text/plain; charset=utf-8")))
                    .build();

            _global.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    requestFail(3, "requestImageDownload onFailure");
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    InputStream is = response.body().byteStream();
                    OutputStream os = null;
                    try {
                        // The target is checked before writing, so a name such as "../x" that
                        // resolves outside the files directory is refused; the catch below then
                        // blanks ImageFile.
                        File target = new File(Global.getAppContext().getFilesDir(), orderStatusInfo.iDetail.ImageFile);
                        if (!isInsideFilesDir(target)) {
                            throw new IOException("ImageFile is outside of files directory");
                        }
                        os = new FileOutputStream(target);
                        // Copies the stream in 1 KB chunks, counting the bytes written so that an
                        // empty reply can be detected.
                        byte[] buffer = new byte[1024];
                        int byteCount = 0;
                        int saveSize = 0;
                        Bf.writeLog(APP_TAG, "Download Complete File Write Start.Path=" + Global.getAppContext().getFilesDir() + "/" + orderStatusInfo.iDetail.ImageFile);
                        while ((byteCount = is.read(buffer)) != -1) {
                            os.write(buffer, 0, byteCount);
                            saveSize += byteCount;
                        }
                        // An empty reply blanks ImageFile just like a write error, so the repaint
                        // below ends at the path check instead of downloading again.
                        if (saveSize == 0) {
                            orderStatusInfo.iDetail.ImageFile = "";
                            Bf.writeLog(APP_TAG,"File Size=0");
                        } else {
                            Bf.writeLog(APP_TAG, "Download Complete File Write Ended.Size=" + saveSize);
                        }
                    } catch (IOException ex) {
                        orderStatusInfo.iDetail.ImageFile = "";
                        Bf.writeLog(APP_TAG, "ImageFile Store Error .", ex);
                    } finally {
                        if (is != null) try {
                            is.close();
                        } catch (IOException e) {
                            Bf.writeLog(APP_TAG, "requestImageDownload error(1)", e);
                        }
                        if (os != null) try {
                            os.close();
                        } catch (IOException e) {
                            Bf.writeLog(APP_TAG, "requestImageDownload error(2)", e);
                        }
                    }
                    // Runs after a success or a write error alike. A write error blanks ImageFile,
                    // so the repaint stops at the path check.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
                            progressBar.setVisibility(View.INVISIBLE);
                            onGoodsPaintRequest(convertView, position, orderStatusInfo, "");
                        }
                    });
                }
            });
        }catch(Exception e){
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
            progressBar.setVisibility(View.INVISIBLE);
            Bf.writeLog(APP_TAG, "requestImageDownload Error",e);
        }
    }

    /**
     * getCanonicalPath resolves "." and ".." segments and symbolic links before the comparison.
     * Requiring the separator after the base rejects both the directory itself and siblings: with
     * base "/base/files", "/base/files/a.jpg" passes but "/base/filesX/a.jpg" does not.
     */
    private static boolean isInsideFilesDir(File file) throws IOException {
        String base = Global.getAppContext().getFilesDir().getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.startsWith(base + File.separator);
    }

    /**
     * Called from OkHttp's background thread, so all work is posted to the UI thread. It hides the
     * progress bar, marks the app offline, updates the status icon, puts the offline text in the
     * empty view and shows the offline snackbar.
     */
    private void requestFail(int mode, String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bf.writeLog(APP_TAG,"E","OnlineReceive.Online Failed.Message=" + message);
                ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
                progressBar.setVisibility(View.INVISIBLE);

                Global.OnlineStatus = Global.ONLINESTATUS.OFFLINE;
                displayStatus();
                TextView emptyTextView = (TextView) findViewById(R.id.emptyTextView);
                emptyTextView.setText(R.string.offline);
                GridView gridview = (GridView) findViewById(R.id.gridview);
                gridview.setEmptyView(emptyTextView);
                try {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                } catch (Exception ex) {
                    Bf.writeLog(APP_TAG, "requestFail Error", ex);
                }
            }
        });
    }

    /**
     * Shows a goods image for a row. If the file is missing, it downloads the image, and the
     * download calls back here when done. A zero-length file is deleted and downloaded again. An
     * existing file opens in a new ImageViewDialogFragment, which replaces any dialog already
     * showing.
     */
    public void onGoodsPaintRequest(View convertView, int position, OrderStatusInfo orderStatusInfo, String tag) {
        try {
            Bf.writeLog(APP_TAG, "onGoodsPaintRequest.name=" + orderStatusInfo.iGoods.GoodsName + ".tag=" + tag);

            String filepath = Global.getAppContext().getFilesDir() + "/" + orderStatusInfo.iDetail.ImageFile;
            File fileExists = new File(filepath);

            // This check runs before any existence test or download, so a name that resolves
            // outside the files directory never triggers a request.
            if (!isInsideFilesDir(fileExists)) {
                Bf.writeLog(APP_TAG,"ImageFile is outside of files directory.path=" + filepath);
                return;
            }

            if (!fileExists.exists()) {
                requestImageDownload(convertView, position, orderStatusInfo);
                return;
            }

            if (fileExists.length() == 0) {
                try {
                    fileExists.delete();
                } catch (Exception ex) {
                    Bf.writeLog(APP_TAG,"file delete error.path=" + filepath);
                }
                requestImageDownload(convertView, position, orderStatusInfo);
                return;
            }

            if (_imageViewDialogFragment != null) {
                if (_imageViewDialogFragment.isVisible()) {
                    _imageViewDialogFragment.dismiss();
                }
                _imageViewDialogFragment = null;
            }
            Bundle bundle = new Bundle();
            bundle.putString("imageFileName", orderStatusInfo.iDetail.ImageFile);
            bundle.putString("tag", APP_TAG);
            _imageViewDialogFragment = new ImageViewDialogFragment();
            _imageViewDialogFragment.setArguments(bundle);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Any fragment still tagged "dialog" is removed in the same transaction that shows the
            // new one, so only one image dialog is ever attached.
            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);

            // show(ft, tag) adds the dialog to the transaction and commits it, including the
            // removal and the back-stack entry.
            _imageViewDialogFragment.show(ft, "dialog");
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"onGoodsPaintRequest Error", ex);
        }
    }

    /**
     * Toggles a row's selection, then recounts every selected row to decide which buttons to
     * enable. Rows with DStatus 9, a nonzero Recid, DCount below 1 or OrderNo3 above 100 cannot be
     * toggled.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Bf.writeLog(APP_TAG,"onItemClick(AdapterView<?> parent, View view, int position, long id)");
            OrderStatusInfo order = _adapter.getItem(position);
            if (order.iDetail.DStatus == 9) return;
            if (order.iDetail.Recid != 0) return;
            if (order.iDetail.DCount < 1) return;
            if (order.iDetail.OrderNo3 > 100) return;

            if(order.selected) {
                order.selected = false;
            } else {
                order.selected = true;
            }
            _adapter.update(position, order);
            _adapter.notifyDataSetChanged();

            Button button = (Button)findViewById(R.id.buttonMinus);
            // Both buttons are disabled first, so they end up enabled only if the rules below
            // allow it.
            button.setEnabled(false);

            button = (Button)findViewById(R.id.buttonCancel);
            button.setEnabled(false);

            int trueCount = 0;
            int trueDCount = 0;
            for (int ii = 0; ii < _adapter.getCount(); ii++) {
                OrderStatusInfo work = _adapter.getItem(ii);
                if(work.selected) {
                    trueCount ++;
                    trueDCount += work.iDetail.DCount;
                }
            }

            // Enabling happens only while the header OStatus is 1. With one selected row of DCount
            // 3, both cancel and minus are enabled. With two selected rows of DCount 1 each, only
            // cancel is enabled. With one row of DCount 1, cancel is enabled but minus is not.
            if (_iHead.OStatus == 1){
                if (trueCount > 0) {
                    button = (Button) findViewById(R.id.buttonCancel);
                    button.setEnabled(true);
                }
                if (trueCount == 1 && trueDCount > 1) {
                    button = (Button) findViewById(R.id.buttonMinus);
                    button.setEnabled(true);
                }
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"onItemClick Error",ex);
        }

    }


    /**
     * Shows a ready-filled CommonListviewAdapter as a list under a coloured title. A picked item
     * is passed to the host's onDialogSelect together with this dialog's tag, and the dialog then
     * closes. The host activity must be an OrderStatusActivity.
     */
    public static class DialogListFragment extends DialogFragment {
        private static final String APP_TAG = "DialogListFragment";
        private Context context;
        /**
         * Set in onAttach by casting the host context, so a host that does not implement
         * NoticeDialogListener throws there.
         */
        CommonDialog.NoticeDialogListener listener;
        String _title = "";
        public String Message = "";
        String _level = "N";
        String _tag = "";
        CommonListviewAdapter _adapter = null;

        /**
         * _tag becomes the routing key passed to onDialogSelect; it is separate from the fragment
         * tag used in show().
         */
        public DialogListFragment(CommonListviewAdapter adapter, String Level, String Title, String Tag) {
            _adapter = adapter;
            _level = Level;
            _title = Title;
            _tag = Tag;
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            this.context = context;
            listener = (CommonDialog.NoticeDialogListener) context;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bf.writeLog(APP_TAG, "onCreateDialog.title=" + _title + ".tag=" + _tag);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            TextView titleView = new TextView(getActivity());
            titleView.setText(_title);
            titleView.setHeight(Bf.convertDp2Px(40.0f, getContext()));
            titleView.setTextSize(18.0f);
            titleView.setTextColor(Color.WHITE);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setBackgroundColor(getResources().getColor(R.color.mintgreen, Global.getAppContext().getTheme()));
            // Level "E" gives a hotpink title and "W" a darkorange one; any other level keeps
            // mintgreen.
            if (_level.equals("E") ) {
                titleView.setBackgroundColor(getResources().getColor(R.color.hotpink, Global.getAppContext().getTheme()));
            } else if (_level.equals("W") ) {
                titleView.setBackgroundColor(getResources().getColor(R.color.darkorange, Global.getAppContext().getTheme()));
            } else {
                titleView.setBackgroundColor(getResources().getColor(R.color.mintgreen, Global.getAppContext().getTheme()));
            }
            titleView.setPadding(20, 12, 20, 12);
            titleView.setGravity(Gravity.CENTER);
            builder.setCustomTitle(titleView);

            LayoutInflater inflater=(LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ListView list_view = (ListView) inflater.inflate(R.layout.dialog_listview, null);
            list_view.setAdapter(_adapter);

            builder.setView(list_view);

            // The only button just closes the dialog; a selection happens only by tapping a list
            // row.
            builder.setPositiveButton("閉じる", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Bf.writeLog(APP_TAG, "positiveButton.onLick");
                    DialogListFragment.this.dismiss();
                }
            });

            list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CommonItem select = _adapter.getItem(position);
                    Bf.writeLog(APP_TAG, "listView.onItemClick." + select.Name);
                    // Casts the host activity directly, so this dialog works only inside
                    // OrderStatusActivity.
                    OrderStatusActivity callerActivity = (OrderStatusActivity)getActivity();
                    callerActivity.onDialogSelect(position, select, _tag);
                    DialogListFragment.this.dismiss();
                }
            });

            return builder.create();
        }


        @Override
        public void onStart() {
            super.onStart();

            Bf.writeLog(APP_TAG, "onStart");
            // In dark mode all three dialog buttons get white text.
            if (Global.DarkMode) {
                ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.WHITE);
                ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.WHITE);
                ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.WHITE);
            }
        }

        /**
         * Dismissing in onPause closes the dialog whenever the screen is left or covered, so a
         * selection cannot resume later.
         */
        @Override
        public void onPause() {
            super.onPause();
            dismiss();
        }
    }


    /**
     * Turns a printer pick into a confirmation dialog. The picked CommonItem goes into the
     * dialog's Tag, and its own Tag holds the ICodebook whose X1 is later sent as the printer.
     * Routing after confirmation uses the dialog ID, because both statement variants use the same
     * show tag "DetailPrint".
     */
    public void onDialogSelect(int selectPosition, CommonItem select, String tag) {
        try {
            Bf.writeLog(APP_TAG, "onFunctionSelect.index=" + selectPosition + ".tag=" + tag);
            if (tag.equals("DetailPrint")) {
                DBTable.ICodebook iCodebook = (DBTable.ICodebook) select.Tag;
                CommonDialog dialogFragment = new CommonDialog();
                // An order stop is offered only when DetailOrderStop is nonzero and OStatus is not
                // 3. Positive then sends function 1 with OrderStop 1, negative sends function 1
                // without a stop, and neutral does nothing.
                if (Global.DetailOrderStop != 0 && _iHead.OStatus != 3){
                    dialogFragment.ID = "DetailPrintWithOrderStop";
                    dialogFragment.Tag = select;
                    dialogFragment.Level = "N";
                    dialogFragment.Title = "明細書印刷の確認";
                    dialogFragment.Message = iCodebook.Name + "へ明細書の印刷を行います。\n" +
                            "印刷後にオーダーストップしますか？";
                    dialogFragment.PositiveText = "明細書印刷後オーダーストップ";
                    dialogFragment.NegativeText = "明細書印刷のみ";
                    dialogFragment.NeutralText = "操作の取消";
                    dialogFragment.show(getSupportFragmentManager(), "DetailPrint");
                } else {
                    dialogFragment.ID = "DetailPrint";
                    dialogFragment.Tag = select;
                    dialogFragment.Level = "N";
                    dialogFragment.Title = "明細書印刷の確認";
                    dialogFragment.Message = iCodebook.Name + "へ明細書の印刷を行います。\n" +
                            "よろしいですか？";
                    dialogFragment.PositiveText = "明細書印刷";
                    dialogFragment.NegativeText = "操作の取消";
                    dialogFragment.show(getSupportFragmentManager(), "DetailPrint");
                }
            }
            // Confirming this dialog sends agent function 4 with OrderStop 0.
            if (tag.equals("GuestPrint")) {
                DBTable.ICodebook iCodebook = (DBTable.ICodebook) select.Tag;
                CommonDialog dialogFragment = new CommonDialog();
                dialogFragment.ID = "GuestPrint";
                dialogFragment.Tag = select;
                dialogFragment.Level = "N";
                dialogFragment.Title = "注文票印刷の確認";
                dialogFragment.Message = iCodebook.Name + "へ注文票(全ての注文品)の印刷を行います。\n" +
                        "よろしいですか？";
                dialogFragment.PositiveText = "注文票印刷";
                dialogFragment.NegativeText = "操作の取消";
                dialogFragment.show(getSupportFragmentManager(), "GuestPrint");
            }

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onFunctionSelect Error.", ex);
        }
    }

    /**
     * Request code 115 asks for a minus-order confirmation. The requesting fragment is stored on
     * the dialog, and onDialogPositiveClick hands the answer back to it through DialogResult. Any
     * other code is only logged.
     */
    public void onRequest(int requestCode, Fragment requestFragment) {
        try {
            Bf.writeLog(APP_TAG, "onDialogRequest.function=" + requestCode);
            if (requestCode == 115) {
                CommonDialog dialogFragment = new CommonDialog();
                dialogFragment.ID = "minusupdate";
                dialogFragment.RequestFragment = requestFragment;
                dialogFragment.Level = "E";
                dialogFragment.Title = "マイナス注文実行の確認";
                dialogFragment.Message = "マイナス注文を行います。\n" +
                        "よろしいですか？";
                dialogFragment.PositiveText = "マイナス注文実行";
                dialogFragment.NegativeText = "この画面のまま";
                dialogFragment.show(getSupportFragmentManager(), "minusupdate");
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onRequest Error.", ex);
        }
    }

    /**
     * Tag branches and ID branches are tested one after another, not as else-if, so one dialog can
     * match more than one. Each print or cancel branch shows the progress bar before its request;
     * the response or failure handler hides it again.
     */
    @Override
    public void onDialogPositiveClick(DialogFragment dialog, Fragment RequestFragment) {
        Bf.writeLog(APP_TAG, "onDialogPositiveClick.tag=" + dialog.getTag());
        try {
            // Only the back-confirmation dialog is shown with tag "buttonBack". The cancel dialog
            // carries that value as its ID, not as its tag, so it does not reach this branch.
            if (dialog.getTag().equals("buttonBack")) {
                finish();
            }

            if (dialog.getTag().equals("buttonOrderCancel")) {
                ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
                progressBar.setVisibility(View.VISIBLE);
                requestOrderCancel();
            }

            if (dialog.getTag().equals("minusupdate")) {
                Bf.writeLog(APP_TAG, "minusupdate ok accepted");
                // Only an OrderMinusFragment requester receives the positive result; other
                // requesters, or a missing one, are ignored.
                if (RequestFragment != null) {
                    if (RequestFragment instanceof OrderMinusFragment) {
                        OrderMinusFragment fragment = (OrderMinusFragment) RequestFragment;
                        fragment.DialogResult(1, "PositiveButton", dialog.getTag());
                    }
                }
            }

            if (dialog instanceof CommonDialog) {
                CommonDialog commonDialog = (CommonDialog) dialog;
                if (commonDialog.ID.equals("DetailPrint")) {
                    CommonItem Tag = (CommonItem) commonDialog.Tag;
                    ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
                    progressBar.setVisibility(View.VISIBLE);
                    DBTable.ICodebook iCodebook = (DBTable.ICodebook) Tag.Tag;
                    requestAgent(1, 0, iCodebook.X1);
                }
                if (commonDialog.ID.equals("DetailPrintWithOrderStop")) {
                    CommonItem Tag = (CommonItem) commonDialog.Tag;
                    ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
                    progressBar.setVisibility(View.VISIBLE);
                    DBTable.ICodebook iCodebook = (DBTable.ICodebook) Tag.Tag;
                    requestAgent(1, 1, iCodebook.X1);
                }
                if (commonDialog.ID.equals("GuestPrint")) {
                    CommonItem Tag = (CommonItem) commonDialog.Tag;
                    ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
                    progressBar.setVisibility(View.VISIBLE);
                    DBTable.ICodebook iCodebook = (DBTable.ICodebook) Tag.Tag;
                    requestAgent(4, 0, iCodebook.X1);
                }
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"onDialogPositiveClick Error", ex);
        }
    }

    /**
     * Only the three-choice statement dialog acts on a negative answer: it still prints, but with
     * OrderStop 0. Every other dialog's negative answer does nothing here.
     */
    @Override
    public void onDialogNegativeClick(DialogFragment dialog, Fragment RequestFragment) {
        Bf.writeLog(APP_TAG, "onDialogNegativeClick.tag=" + dialog.getTag());
        if (dialog instanceof CommonDialog) {
            CommonDialog commonDialog = (CommonDialog) dialog;
            if (commonDialog.ID.equals("DetailPrintWithOrderStop")) {
                CommonItem Tag = (CommonItem) commonDialog.Tag;
                ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
                progressBar.setVisibility(View.VISIBLE);
                DBTable.ICodebook iCodebook = (DBTable.ICodebook) Tag.Tag;
                requestAgent(1, 0, iCodebook.X1);
            }
        }
    }

    /**
     * Neutral is the three-choice dialog's "操作の取消" choice, and it only logs, so nothing is
     * printed.
     */
    @Override
    public void onDialogNeutralClick(DialogFragment dialog, Fragment RequestFragment) {
        Bf.writeLog(APP_TAG, "onDialogNeutralClick.tag=" + dialog.getTag());

    }
}
