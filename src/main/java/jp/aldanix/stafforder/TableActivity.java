/*
 * Hosts the staff table screen, showing either a table list fragment or a table map fragment
 * depending on Global.G_TableDisplayMode. It also acts as a hub for those fragments. They ask it
 * to show confirmation dialogs through onRequest, and the CommonDialog button callbacks send
 * results back to the requesting fragment, chosen by dialog tag. Function-menu picks are either
 * forwarded to the shown fragment or start other activities. Update broadcasts from
 * HttpListenerService are received between onResume and onStop and passed to the visible fragment.
 * Shared state lives in static fields of Global, and screen on/off events can force a return to
 * the login screen.
 */
package jp.aldanix.stafforder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Implements NoticeDialogListener so every CommonDialog shown here reports its button presses back
 * to this activity. Implements WakeLockListener so the screen receiver created in onResume can
 * call onScreenOn and onScreenOff.
 */
public class TableActivity extends AppCompatActivity implements CommonDialog.NoticeDialogListener, WakeLockListener {
    /**
     * Used as the log tag and also stored in Global.G_TopActivity in onStart. onScreenOn compares
     * against it so that only this activity reacts when it was the last one started.
     */
    private static final String APP_TAG = "TableActivity";
    private Global _global = null;
    private Context _context = null;
    /**
     * Assigned only when map mode builds the screen for the first time; the other methods find the
     * map fragment through its tag "TableMapFragment" instead of this field.
     */
    private TableMapFragment _tableMapFragment = null;

    /**
     * True while the window has input focus and false after focus is lost, as set in
     * onWindowFocusChanged.
     */
    public boolean isActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //画面構成
        setContentView(R.layout.activity_table);
        Bf.writeLog(APP_TAG, "Started.");

        //１）初回動作時、フラグメントを作成する
        if (null == savedInstanceState) {
            Bf.writeLog(APP_TAG, "savedInstanceState not null");
            FragmentContainerView fcv = findViewById(R.id.containerLeft);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // The transaction goes on the back stack, but onBackPressed is overridden to do
            // nothing, so the back key never pops this fragment.
            transaction.addToBackStack(null);
            // A mode of 0 builds the list fragment and any other value builds the map fragment.
            // The tags "TableFragment" and "TableMapFragment" must stay identical to the strings
            // used by findFragmentByTag in onResume, onFunctionSelect and the receiver.
            if(Global.G_TableDisplayMode == 0){
                //1-1)卓一覧の初期画面
                Bf.writeLog(APP_TAG, "表示モード:卓一覧");
                TableFragment fragment = TableFragment.newInstance();
                transaction.add(R.id.containerLeft, fragment,"TableFragment");
                transaction.commit();
                FragmentContainerView fcv2 = findViewById(R.id.container);
                // The container's view tag records which fragment it holds, mirroring the fragment
                // tag.
                fcv.setTag("TableFragment");
            }else{
                //1-2)卓図の初期画面
                Bf.writeLog(APP_TAG, "表示モード:卓図");
                _tableMapFragment = TableMapFragment.newInstance();
                transaction.add(R.id.containerLeft, _tableMapFragment,"TableMapFragment");
                transaction.commit();
                fcv.setTag("TableMapFragment");
            }
        }
        //システムUIを非表示
        if(Build.VERSION.SDK_INT >= 30) {
            getWindow().getDecorView().getWindowInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
        }
        //アクションバーの設定
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().hide();
        }
        //画面の向きの取得
        Global.Orientation = getResources().getConfiguration().orientation;

        //ダークモードの設定時の対応
        if(Global.G_ThemaChange == 0){
            if(Build.VERSION.SDK_INT >= 30) {
                if (getTheme().getResources().getConfiguration().isNightModeActive()) {
                    //Androidバージョンが11以上でダークモード設定時の対応
                    Bf.writeLog(APP_TAG, "DarkMode=true");
                    Global.DarkMode = true;
                } else {
                    Bf.writeLog(APP_TAG, "DarkMode=false");
                    Global.DarkMode = false;
                }
            }
        }
    }

    @Override
    public void onStart() {
        Bf.writeLog(APP_TAG, "onStart()");
        super.onStart();
        // Any exception in these steps is logged and the remaining steps are skipped, so a failure
        // while showing the message also skips the orientation lock and the service start.
        try {
            _global = (Global) getApplication();
            // Records this screen as the top activity. onScreenOn relies on it, so another
            // activity that overwrites it stops the logoff check here.
            Global.G_TopActivity = APP_TAG;

            //1)画面をオン状態にする
            if(Global.G_OrderScreenOn == 1) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            //2)パラメータの設定
            Intent intent = getIntent();
            String MessageType = intent.getStringExtra("MessageType");
            String MessageTitle = intent.getStringExtra("MessageTitle");
            String Message = intent.getStringExtra("Message");
            if(Message==null) Message = "";
            if(MessageType==null) MessageType = "";
            if(MessageTitle==null) MessageTitle = "";
            if(!MessageType.equals("")) {
                CommonDialog cd = new CommonDialog();
                cd.ID = "Message";
                if(MessageType.equals("W")) cd.Level = "W";
                if(MessageType.equals("E")) cd.Level = "E";
                cd.Title = MessageTitle;
                cd.Message = Message;
                cd.PositiveText = "了解";
                cd.show(getSupportFragmentManager(),"Message");
            }else{
                if(!Message.equals("")){
                    Bf.snackbar(findViewById(R.id.coordinatorLayout), "", Message);
                }
            }
            // getIntent returns the same Intent object on later onStart calls. Clearing the extras
            // here stops the message from appearing again when the user comes back from another
            // activity through onRestart and onStart.
            intent.putExtra("MessageType","");
            intent.putExtra("MessageTitle","");
            intent.putExtra("Message","");

            //3)画面の向きを修正する
            if(Global.ScreenSize == Global.SCREENSIZE.NORMAL){
                //ScreenSize=NORMALの場合、画面の向きを縦方向に固定する
                Bf.writeLog(APP_TAG, "画面の向き：縦に固定");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            //4)HttpListenerServiceの起動
            if (Global.G_HttpListener && !Global.G_HttpListenerStatus) {
                Intent httpListener_service = new Intent(getApplicationContext(), HttpListenerService.class);
                startService(httpListener_service);
                Global.G_HttpListenerStatus = true;
                Bf.writeLog(APP_TAG, "HttpListenerService Started.");

            }

        } catch (Exception e) {
            Bf.writeLog(APP_TAG, "onStart Error", e);
        }
    }

    @Override
    public void onRestart() {
        Bf.writeLog(APP_TAG, "onRestart()");
        super.onRestart();
    }
    @Override
    protected void onResume() {
        // super.onResume() runs after this block, outside the try, so it is reached even when a
        // step here throws.
        try {
            Bf.writeLog(APP_TAG, "onResume()");

            //0)スクリーン状態のイベント監視の開始
            if(wakeLockBroadcastReceiver == null) {
                //0-1)インテントフラグを定義
                wakeLockBroadcastReceiver = new WakeLockBroadcastReceiver(this,this);
                IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
                registerReceiver(wakeLockBroadcastReceiver, filter);

                //0-2)インテントフラグを定義
                IntentFilter filter2 = new IntentFilter(Intent.ACTION_SCREEN_OFF);
                registerReceiver(wakeLockBroadcastReceiver, filter2);
            }

            //1)ナビゲーションバーのオートハイド：システムナビゲーションの非表示展開を制御する
            if(Global.G_NavigationBar == 1) {
                //システムナビゲーションバーを非表示にする
                if (Build.VERSION.SDK_INT >= 30) {
                    getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
                    getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                } else {
                    View decorView = getWindow().getDecorView();
                    int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION + View.SYSTEM_UI_FLAG_IMMERSIVE;
                    decorView.setSystemUiVisibility(uiOptions);
                }
            }

            //2)HttpListenerServiceReceiverを登録する
            if (httpListenerReceiver != null) unregisterReceiver(httpListenerReceiver);
            TableActivity.HttpListenerServiceReceiver myReceiver = new TableActivity.HttpListenerServiceReceiver();
            IntentFilter filter = new IntentFilter();
            // Only broadcasts with the action "UPDATE_ACTION" reach HttpListenerServiceReceiver.
            filter.addAction("UPDATE_ACTION");
            registerReceiver(myReceiver, filter);
            httpListenerReceiver = myReceiver;
            httpListenerIntentFilter = filter;
            Bf.writeLog(APP_TAG, "onResume().HttpListenerService.httpListenerReceiver Registered");

            //3)表示モードが1：卓図：の際は、高さを調整する
            if(Global.G_TableDisplayMode == 1) {
                FragmentContainerView container = findViewById(R.id.containerLeft);
                Fragment tf = getSupportFragmentManager().findFragmentByTag("TableMapFragment");
                final Handler handler = new Handler();
                handler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                Bf.writeLog(APP_TAG, "onResume().TableMapFragment.image.Width=" + container.getWidth() + ".Height=" + container.getHeight());
                                if (tf != null && tf instanceof TableMapFragment) {
                                    Bf.writeLog(APP_TAG, "onResume().TableMapFragment.setupLayout() started");
                                    ((TableMapFragment) tf).setupLayout();
                                    Bf.writeLog(APP_TAG, "onResume().TableMapFragment.setupLayout() ended");
                                }
                            }
                        },500
                );
            }
        } catch (Exception e) {
            Bf.writeLog(APP_TAG, "onResume Error", e);
        }
        super.onResume();
    }
    @Override
    public void onPause() {
        Bf.writeLog(APP_TAG, "onPause()");
        super.onPause();
    }
    /**
     * Only the update receiver is stopped here; HttpListenerService keeps running. Broadcasts sent
     * while this activity is stopped are not delivered to it, and onResume registers a fresh
     * receiver.
     */
    @Override
    public void onStop() {
        try {
            Bf.writeLog(APP_TAG, "onStop()");
            //1)HttpListenerServiceが動作中の場合は、HttpListenerServiceを停止しない代わりに、HttpListenerServiceReceiverを停止する
            if (httpListenerReceiver != null) {
                //1-1)httpListenerReceiverがあればUnregisterする
                unregisterReceiver(httpListenerReceiver);
                // Setting the field to null lets onResume skip its unregister step, which would
                // otherwise be called on a receiver that is no longer registered.
                httpListenerReceiver = null;
                Bf.writeLog(APP_TAG, "HttpListenerService.httpListenerReceiver UnRegistered");
            }
        } catch (Exception e) {
            Bf.writeLog(APP_TAG, "onStop Error", e);
        }
        super.onStop();
    }
    @Override
    public void onDestroy(){
        // super.onDestroy() runs before the cleanup; any exception in the cleanup is only logged.
        super.onDestroy();
        try {
            Bf.writeLog(APP_TAG, "onDestroy");

            //1)画面のオン状態を解除する
            if(Global.G_OrderScreenOn == 1) {
                // Cleared under the same G_OrderScreenOn == 1 check that onStart used to add the
                // flag.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            //2)スクリーン状態のイベント監視の停止
            if (wakeLockBroadcastReceiver != null) {
                // The screen receiver registered once in onResume is released here, ending
                // onScreenOn and onScreenOff callbacks for this instance.
                unregisterReceiver(wakeLockBroadcastReceiver);
            }

            Bf.writeLog(APP_TAG, "onDestroy Ended");

        } catch (Exception e) {
            Bf.writeLog(APP_TAG, "onDestroy Error", e);
        }
    }
    @Override
    public void  onBackPressed() {
        // super.onBackPressed() is not called, so the back key neither pops fragments nor closes
        // the activity. Leaving this screen goes through logoff (function index 99 or the "logoff"
        // dialog) or by starting another activity.
        Bf.writeLog(APP_TAG, "onBackPressed");
        //ここではBackキーを無効にする
    }
    //スクリーンオンをトラップする
    @Override
    public void onScreenOn(long elaps) {
        // Acts only when a screen-off was recorded and this activity is still the top activity;
        // the flag is then cleared. If elaps is 600 and G_ScreenOffLogOffTime is 300, 600 > 300
        // sends the user to MainActivity. An elaps of exactly 300 keeps this screen.
        Bf.writeLog(APP_TAG, "onScreenOn.elaps=" + elaps + ".topActivity=" + Global.G_TopActivity+".Global.G_ScreenOffLogOffTime="+Global.G_ScreenOffLogOffTime);
        if(Global.ScreenOff == true){
            if(Global.G_TopActivity.equals(APP_TAG)){
                Bf.writeLog(APP_TAG, "onScreenOn.exit");
                Global.ScreenOff = false;
                //スクリーンオフの経過時間が一定時間以上だったらログオフする
                if (elaps > Global.G_ScreenOffLogOffTime) {
                    //ログイン画面へ戻る
                    Bf.writeLog(APP_TAG, "onScreenOn.go to MainActivity");
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
                    // MainActivity in the task, and finish() closes this one as well.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }
    //スクリーンオフをトラップする
    @Override
    public void onScreenOff() {
        Bf.writeLog(APP_TAG, "onScreenOff.topActivity=" + Global.G_TopActivity);
        // Set regardless of which activity is on top; onScreenOn clears it only when this activity
        // is the top one.
        Global.ScreenOff = true;
    }
    //ウィンドウフォーカス変更時にレイアウトのサイズと画面の向きを取得する
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            if (hasFocus) {
                // When focus is gained, the root ConstraintLayout's current size is copied into
                // Global.LayoutWidth and LayoutHeight. The log line prints the values held before
                // this update.
                ConstraintLayout crt = findViewById(R.id.activity_table);
                Bf.writeLog(APP_TAG, "onWindowFocusChanged.hasFocus=" + hasFocus + ".Layout Width=" + Global.LayoutWidth + ".Height=" + Global.LayoutHeight);
                Global.LayoutWidth = crt.getWidth();
                Global.LayoutHeight = crt.getHeight();
                Global.Orientation = getResources().getConfiguration().orientation;
                isActive = true;
            } else {
                Bf.writeLog(APP_TAG, "onWindowFocusChanged.hasFocus=" + hasFocus);
                isActive = false;
            }
        } catch (Exception e) {
            Bf.writeLog(APP_TAG, "onWindowFocusChanged Error", e);
        }
    }
    //構成変更時の動作をインターセプトする
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Android calls this only for configuration changes the activity declares it handles; for
        // other changes the activity is recreated and onCreate reads the orientation again.
        super.onConfigurationChanged(newConfig);
        try {
            Bf.writeLog(APP_TAG, "onConfigurationChanged");
            //画面の向きを更新する
            Global.Orientation = newConfig.orientation;
        } catch (Exception e) {
            Bf.writeLog(APP_TAG, "onConfigurationChanged Error", e);
        }
    }
    //function selectの受け取り
    public void onFunctionSelect(int index, String title, String tag) {
        // A null title or tag throws, and the exception is caught and logged, so nothing happens
        // for that selection.
        try {
            Bf.writeLog(APP_TAG, "onFunctionSelect.index=" + index + ".tag=" + tag + ".title=" + title);
            // FloorSelect, TableSelect and OrderFunction are each forwarded to whichever fragment
            // matches the display mode, and each returns at once. The title and index checks below
            // are never reached for these tags.
            if(tag.equals("FloorSelect")){
                //フロア選択時：卓一覧/卓図いずれかのFragmentに通知
                if(Global.G_TableDisplayMode == 0) {
                    Fragment tf = getSupportFragmentManager().findFragmentByTag("TableFragment");
                    if(tf != null && tf instanceof TableFragment){
                        ((TableFragment) tf).onDialogSelected(index, title, tag);
                    }
                }else{
                    Fragment tf = getSupportFragmentManager().findFragmentByTag("TableMapFragment");
                    if(tf != null && tf instanceof TableMapFragment){
                        ((TableMapFragment) tf).onDialogSelected(index, title, tag);
                    }
                }
                return;
            }
            if(tag.equals("TableSelect")){
                //卓選択時：卓一覧/卓図いずれかのFragmentに通知
                if(Global.G_TableDisplayMode == 0) {
                    Fragment tf = getSupportFragmentManager().findFragmentByTag("TableFragment");
                    if(tf != null && tf instanceof TableFragment){
                        ((TableFragment) tf).onDialogSelected(index, title, tag);
                    }
                }else{
                    Fragment tf = getSupportFragmentManager().findFragmentByTag("TableMapFragment");
                    if(tf != null && tf instanceof TableMapFragment){
                        ((TableMapFragment) tf).onDialogSelected(index, title, tag);
                    }
                }
                return;
            }
            if(tag.equals("OrderFunction")){
                //注文機能選択時：卓一覧/卓図いずれかのFragmentに通知
                if(Global.G_TableDisplayMode == 0) {
                    Fragment tf = getSupportFragmentManager().findFragmentByTag("TableFragment");
                    if(tf != null && tf instanceof TableFragment){
                        ((TableFragment) tf).onDialogSelected(index, title, tag);
                    }
                }else{
                    Fragment tf = getSupportFragmentManager().findFragmentByTag("TableMapFragment");
                    if(tf != null && tf instanceof TableMapFragment){
                        ((TableMapFragment) tf).onDialogSelected(index, title, tag);
                    }
                }
                return;
            }
            //呼出
            if(title.equals("CallList")) {
                Intent intent = new Intent(getApplicationContext(), CallActivity.class);
                startActivity(intent);
            }
            //予約
            if(title.equals("ReserveList")) {
                Intent intent = new Intent(getApplicationContext(), ReserveActivity.class);
                startActivity(intent);
            }
            //厨房モニター
            if(title.equals("Kitchen")) {
                Intent intent = new Intent(getApplicationContext(), KitchenActivity.class);
                startActivity(intent);
            }
            //集計画面
            if(title.equals("Nikkei")) {
                Intent intent = new Intent(getApplicationContext(), SummaryActivity.class);
                startActivity(intent);
            }
            //在庫切れ
            if(title.equals("Shortage")) {
                //Globalのパラメータ設定
                Global.G_OrderMode = 0;
                Global.G_Order = new OrderList();
                Global.G_IHead = (new DBTable()).new IHead();
                Global.G_IDetail.clear();
                Global.G_IGoods.clear();
                Global.G_IReserve = (new DBTable()).new IReserve();
                //メニュー画面の起動
                Intent intent = new Intent(getApplicationContext(), MenuActivity.class);
                intent.putExtra("Mode", 5);
                intent.putExtra("StartMenu", 0);
                startActivity(intent);
            }
            //注数制限
            if(title.equals("OrderLimit")) {
                //Globalのパラメータ設定
                Global.G_OrderMode = 0;
                Global.G_Order = new OrderList();
                Global.G_IHead = (new DBTable()).new IHead();
                Global.G_IDetail.clear();
                Global.G_IGoods.clear();
                Global.G_IReserve = (new DBTable()).new IReserve();
                //メニュー画面の起動
                Intent intent = new Intent(getApplicationContext(), MenuActivity.class);
                intent.putExtra("Mode", 7);
                intent.putExtra("StartMenu", 0);
                startActivity(intent);
            }
            //写真撮影
            if(title.equals("Camera")) {
                //Globalのパラメータ設定
                Global.G_OrderMode = 0;
                Global.G_Order = new OrderList();
                Global.G_IHead = (new DBTable()).new IHead();
                Global.G_IDetail.clear();
                Global.G_IGoods.clear();
                Global.G_IReserve = (new DBTable()).new IReserve();
                //メニュー画面の起動
                Intent intent = new Intent(getApplicationContext(), MenuActivity.class);
                intent.putExtra("Mode", 9);
                intent.putExtra("StartMenu", 0);
                startActivity(intent);
            }
            //写真参照
            if(title.equals("Gallery")) {
                //Globalのパラメータ設定
                Global.G_OrderMode = 0;
                Global.G_Order = new OrderList();
                Global.G_IHead = (new DBTable()).new IHead();
                Global.G_IDetail.clear();
                Global.G_IGoods.clear();
                Global.G_IReserve = (new DBTable()).new IReserve();
                //メニュー画面の起動
                Intent intent = new Intent(getApplicationContext(), MenuActivity.class);
                intent.putExtra("Mode", 10);
                intent.putExtra("StartMenu", 0);
                startActivity(intent);
            }
            //写真アップロード
            if(title.equals("Upload")) {
                //Globalのパラメータ設定
                Global.G_OrderMode = 0;
                Global.G_Order = new OrderList();
                Global.G_IHead = (new DBTable()).new IHead();
                Global.G_IDetail.clear();
                Global.G_IGoods.clear();
                Global.G_IReserve = (new DBTable()).new IReserve();
                //ギャラリーアップロード画面の起動
                Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
                startActivity(intent);
            }
            //ログオフ
            if(index == 99){
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("Message","ログオフしました");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
                startActivity(intent);
                finish();
            }

        } catch (Exception e) {
            Bf.writeLog(APP_TAG, "onFunctionSelect Error.", e);
        }
    }
    //ダイアログリクエストの作成
    public void onRequest(int function,Fragment requestFragment){
        // Each function code builds a CommonDialog whose ID equals the tag passed to show(),
        // because onDialogPositiveClick dispatches on that tag. Codes that match no branch show
        // nothing.
        try {
            Bf.writeLog(APP_TAG, "onDialogRequest.function=" + function);

            //ログオフ確認
            if (function == 9) {
                CommonDialog cd = new CommonDialog();
                cd.ID = "logoff";
                // The requesting fragment travels with the dialog and comes back in the button
                // callbacks, so results can be delivered to the fragment that asked.
                cd.RequestFragment = requestFragment;
                cd.Level = "N";
                cd.Title = "ログオフ確認";
                cd.Message = "最初のログイン画面に戻ります。\nよろしいですか？";
                cd.PositiveText = "ログイン画面へ戻る";
                cd.NegativeText = "この画面のまま";
                cd.show(getSupportFragmentManager(), "logoff");
            }
            //呼出了解：卓一覧
            if (function == 11) {
                CommonDialog cd = new CommonDialog();
                cd.ID = "callok";
                cd.RequestFragment = requestFragment;
                cd.Level = "N";
                cd.Title = "呼出確認";
                cd.Message = "呼出を了解しますか？";
                cd.PositiveText = "呼出を了解";
                cd.NegativeText = "あとで";
                cd.show(getSupportFragmentManager(), "callok");
            }
            //精算中解除：卓一覧
            if (function == 13) {
                CommonDialog cd = new CommonDialog();
                cd.ID = "releasecheck";
                cd.RequestFragment = requestFragment;
                cd.Level = "W";
                cd.Title = "精算中解除の確認";
                cd.Message = "精算中を解除して注文可能状態にします。\nよろしいですか？";
                cd.PositiveText = "精算中解除";
                cd.NegativeText = "操作を取消";
                cd.show(getSupportFragmentManager(), "releasecheck");
            }
            //予約座席選択：卓一覧
            if (function == 15) {
                CommonDialog cd = new CommonDialog();
                cd.ID = "reservecheck";
                cd.RequestFragment = requestFragment;
                cd.Level = "W";
                cd.Title = "予約席の確認";
                cd.Message = "予約席を選択しています。\n別のお客様として新規伝票の操作を行いますか？";
                cd.PositiveText = "新規伝票";
                cd.NegativeText = "操作を取消";
                cd.show(getSupportFragmentManager(), "reservecheck");
            }
            //アルコール提供停止申請：卓一覧
            if (function == 21) {
                CommonDialog cd = new CommonDialog();
                cd.ID = "AlcoholStop";
                cd.RequestFragment = requestFragment;
                cd.Level = "W";
                cd.Title = "アルコール飲料提供禁止の確認";
                cd.Message = "セルフオーダー端末でアルコール飲料の提供禁止を行います。\nよろしいですか？";
                cd.PositiveText = "アルコール飲料提供禁止";
                cd.NegativeText = "操作を取消";
                cd.show(getSupportFragmentManager(), "AlcoholStop");
            }
            //アルコール提供解除申請：卓一覧
            if (function == 22) {
                CommonDialog cd = new CommonDialog();
                cd.ID = "AlcoholStart";
                cd.RequestFragment = requestFragment;
                cd.Level = "W";
                cd.Title = "アルコール飲料提供開始の確認";
                cd.Message = "セルフオーダー端末でアルコール飲料を提供可能にします。\nよろしいですか？";
                cd.PositiveText = "アルコール飲料提供開始";
                cd.NegativeText = "操作を取消";
                cd.show(getSupportFragmentManager(), "AlcoholStart");
            }
            //処理エラー：閉店中
            if (function == 302) {
                CommonDialog cd = new CommonDialog();
                cd.ID = "shopclose";
                cd.Level = "E";
                cd.Title = "閉店中";
                cd.Message = "閉店中です。\n注文送信はできません。";
                cd.PositiveText = "了解";
                cd.show(getSupportFragmentManager(), "shopclose");
            }
            //処理エラー：オーダーストップ
            if (function == 304) {
                CommonDialog cd = new CommonDialog();
                cd.ID = "orderstop";
                cd.RequestFragment = requestFragment;
                cd.Level = "E";
                cd.Title = "オーダーストップ";
                cd.Message = "オーダーストップ中です。\n注文送信はできません。";
                cd.PositiveText = "了解";
                cd.show(getSupportFragmentManager(), "orderstop");
            }

        } catch (Exception e) {
            Bf.writeLog(APP_TAG, "onRequest Error.", e);
        }

    }
    @Override
    public void onDialogPositiveClick(DialogFragment dialog, Fragment RequestFragment) {
        Bf.writeLog(APP_TAG, "onDialogPositiveClick.tag=" + dialog.getTag());
        try {
            // A dialog without a tag is ignored. Tags without a branch below, such as "Message",
            // "shopclose" and "orderstop", also end with no action.
            if(dialog.getTag()==null) return;
            //ログオフ
            if (dialog.getTag().equals("logoff")) {
                Bf.writeLog(APP_TAG, "finish accepted");
                // Compared with the index 99 path, this start of MainActivity sets no CLEAR_TOP
                // flag and no Message extra, then finishes this activity.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
            //呼出了解：Fragmentがあれば結果を返す
            if (dialog.getTag().equals("callok")) {
                Bf.writeLog(APP_TAG, "call ok accepted");
                // The result code is 1 with "PositiveButton" and the dialog tag, so the fragment
                // can tell which confirmation was accepted. A null RequestFragment, or one of
                // another type, gets no result.
                if (RequestFragment != null) {
                    if (RequestFragment instanceof TableFragment) {
                        TableFragment table = (TableFragment) RequestFragment;
                        table.DialogResult(1, "PositiveButton", dialog.getTag());
                    }
                    if (RequestFragment instanceof TableMapFragment) {
                        TableMapFragment table = (TableMapFragment) RequestFragment;
                        table.DialogResult(1, "PositiveButton", dialog.getTag());
                    }
                }
            }
            //精算中解除：Fragmentがあれば結果を返す
            if (dialog.getTag().equals("releasecheck")) {
                Bf.writeLog(APP_TAG, "releasecheck ok accepted");
                if (RequestFragment != null) {
                    if (RequestFragment instanceof TableFragment) {
                        TableFragment table = (TableFragment) RequestFragment;
                        table.DialogResult(1, "PositiveButton", dialog.getTag());
                    }
                    if (RequestFragment instanceof TableMapFragment) {
                        TableMapFragment table = (TableMapFragment) RequestFragment;
                        table.DialogResult(1, "PositiveButton", dialog.getTag());
                    }
                }
            }
            //予約席を新規伝票として設定する
            if (dialog.getTag().equals("reservecheck")) {
                Bf.writeLog(APP_TAG, "reservecheck ok accepted");
                if (RequestFragment != null) {
                    if (RequestFragment instanceof TableFragment) {
                        TableFragment table = (TableFragment) RequestFragment;
                        table.DialogResult(1, "PositiveButton", dialog.getTag());
                    }
                    if (RequestFragment instanceof TableMapFragment) {
                        TableMapFragment table = (TableMapFragment) RequestFragment;
                        table.DialogResult(1, "PositiveButton", dialog.getTag());
                    }
                }
            }
            //アルコール提供禁止する
            if (dialog.getTag().equals("AlcoholStop")) {
                Bf.writeLog(APP_TAG, "AlcoholStop ok accepted");
                if (RequestFragment != null) {
                    if (RequestFragment instanceof TableFragment) {
                        TableFragment table = (TableFragment) RequestFragment;
                        table.DialogResult(1, "PositiveButton", dialog.getTag());
                    }
                    if (RequestFragment instanceof TableMapFragment) {
                        TableMapFragment table = (TableMapFragment) RequestFragment;
                        table.DialogResult(1, "PositiveButton", dialog.getTag());
                    }
                }
            }
            //アルコール提供禁止を解除する
            if (dialog.getTag().equals("AlcoholStart")) {
                Bf.writeLog(APP_TAG, "AlcoholStart ok accepted");
                if (RequestFragment != null) {
                    if (RequestFragment instanceof TableFragment) {
                        TableFragment table = (TableFragment) RequestFragment;
                        table.DialogResult(1, "PositiveButton", dialog.getTag());
                    }
                    if (RequestFragment instanceof TableMapFragment) {
                        TableMapFragment table = (TableMapFragment) RequestFragment;
                        table.DialogResult(1, "PositiveButton", dialog.getTag());
                    }
                }
            }

        } catch (Exception e) {
            Bf.writeLog(APP_TAG, "onDialogPositiveClick Error", e);
        }
    }
    @Override
    public void onDialogNegativeClick(DialogFragment dialog, Fragment RequestFragment) {
        // Every tag is passed on with result code 2 and "NegativeButton", including tags that have
        // no positive branch. A null RequestFragment means only the log entry is written.
        Bf.writeLog(APP_TAG, "onDialogNegativeClick.tag=" + dialog.getTag());
        if (RequestFragment != null) {
            if (RequestFragment instanceof TableFragment) {
                TableFragment table = (TableFragment) RequestFragment;
                table.DialogResult(2, "NegativeButton", dialog.getTag());
            }
            if (RequestFragment instanceof TableMapFragment) {
                TableMapFragment table = (TableMapFragment) RequestFragment;
                table.DialogResult(2, "NegativeButton", dialog.getTag());
            }
        }
    }
    @Override
    public void onDialogNeutralClick(DialogFragment dialog, Fragment RequestFragment) {
        // The neutral button is only logged; no fragment is notified.
        Bf.writeLog(APP_TAG, "onDialogNeutralClick.tag=" + dialog.getTag());
    }

    //HttpListenerServiceからの通知の受信
    private HttpListenerServiceReceiver httpListenerReceiver;
    //インテント監視の設定変数
    private IntentFilter httpListenerIntentFilter;
    /**
     * Created in onResume with this activity as both the Context and the WakeLockListener, and
     * released in onDestroy.
     */
    private WakeLockBroadcastReceiver wakeLockBroadcastReceiver;

    //HttpListenerServiceReceiver Class
    public class HttpListenerServiceReceiver extends BroadcastReceiver {
        public Handler handler;
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The "uri" extra has every slash removed and is trimmed, so "/table/" becomes
                // "table" and "/" becomes "", which is skipped. Missing extras or a missing "uri"
                // throw, and the exception is caught and logged.
                Bundle b = intent.getExtras();
                String Uri = b.getString("uri").replace("/","").trim();
                if(Uri.equals(null) || Uri.equals("")) {
                    Bf.writeLog(APP_TAG, "onReceive.Uri="+Uri+".skipped");
                    return;
                }
                String Message = b.getString("message");
                Bf.writeLog(APP_TAG, "onReceive.Uri=" + Uri + ".Message="+Message);
                // An empty message is skipped. A missing "message" extra throws at this comparison
                // and ends up in the catch block.
                if(Message.equals("")) {
                    Bf.writeLog(APP_TAG, "onReceive.message=''.skipped");
                    return;
                }
                //HttpListenerServiceからのメッセージは卓一覧の更新用とします
                FragmentContainerView fcv = findViewById(R.id.containerLeft);
                // Updates are forwarded only while the left container is visible, to the list
                // fragment in mode 0 and to the map fragment otherwise. instanceof fails on null,
                // so a missing fragment drops the update.
                if(fcv.getVisibility()== View.VISIBLE){
                    if(Global.G_TableDisplayMode==0) {
                        //テーブルフラグメントに通知
                        Fragment tf = getSupportFragmentManager().findFragmentByTag("TableFragment");
                        if (tf instanceof TableFragment) {
                            ((TableFragment) tf).ListenerDataArraival(Uri,Message);
                        }
                    }else{
                        //テーブルマップフラグメントに通知
                        Fragment tmf = getSupportFragmentManager().findFragmentByTag("TableMapFragment");
                        if (tmf instanceof TableMapFragment) {
                            ((TableMapFragment) tmf).ListenerDataArraival(Uri,Message);
                        }
                    }
                }
            } catch (Exception e) {
                Bf.writeLog(APP_TAG, "HttpListenerServiceReceiver.onReceive Error.", e);
            }
        }
        public void registerHandler(Handler locationUpdateHandler) {
            this.handler = locationUpdateHandler;
        }
    }
}
