/*
 * Runs the settings screen: setupLayout builds a SettingTabAdapter whose page count follows
 * tabName, attaches it to a ViewPager2, and labels the TabLayout from the same array. Lifecycle
 * callbacks copy orientation, layout size, dark mode and the top-activity tag into static Global
 * fields that other screens read. The OK button calls save, which asks each page fragment to save
 * itself, stops at the first failure, then calls setCommon and, on full success, returns to
 * MainActivity. Every confirmation goes through CommonDialog shown under a string tag, and
 * onDialogPositiveClick picks its action by that same tag, so the tag given to show and the checks
 * there must match.
 */
package jp.aldanix.stafforder;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Implements CommonDialog.NoticeDialogListener so the dialogs built here can report positive,
 * negative and neutral clicks back to this activity.
 */
public class SettingActivity extends AppCompatActivity implements CommonDialog.NoticeDialogListener {	//Tablayoutを使った、設定タブで表示

    private final static String APP_TAG = "SettingActivity";
    /**
     * Set from getApplication in onCreate and again in onStart; displayStatus, the Wi-Fi button
     * and save use it for getHostIPAddress and setCommon.
     */
    private Global _global = null;              //グローバル変数用インスタンス

    private Context _context = null;            //このActivityのContext

    /**
     * Static, so it is shared by every instance; setupLayout replaces it, and its length is both
     * the adapter's page count and the range of positions the tab labeller reads.
     */
    private static String[] tabName = {"基本設定","オーダー関連","セルフオーダー"};   //タブに表示する設定カテゴリ

    /**
     * Created in setupLayout; save reads its fragments, so if setupLayout failed, save throws here
     * and the error is only logged.
     */
    SettingTabAdapter _adapter = null;           //タブ表示のAdapter

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Only logged; no state is restored from the bundle in this class.
        if (savedInstanceState!=null) {
            Bf.writeLog(APP_TAG, "savedInstanceState not null");
        }

        _context = this;

        _global = (Global) this.getApplication();
        Bf.writeLog(APP_TAG, "Started");

        //Android11以上はナビゲーションバーを表示しない
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On Android 11 and later the navigation bar is hidden, and a swipe shows it only for
            // a short time.
            getWindow().getDecorView().getWindowInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
        }

        //-----------------------------------------  //AppBar（ツールバー表示）
        if (getSupportActionBar() != null) {
            // アプリタイトル非表示設定
            getSupportActionBar().setDisplayShowTitleEnabled(false);   //アプリタイトル非表示

            // 戻る ボタン表示設定
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

            // AppBar非表示
            getSupportActionBar().hide();
        }

        // Refreshed again in onWindowFocusChanged and onConfigurationChanged, so
        // Global.Orientation tracks the latest value.
        Global.Orientation =  this.getResources().getConfiguration().orientation;  //画面の向きの取得

        //-----------------------------------------------------------  ダークモード判定
        if (Global.G_ThemaChange==0) { //テーマ自動変更のみで実行
            // Dark mode is read only when G_ThemaChange is 0 and the API level is 30 or higher; in
            // every other case Global.DarkMode keeps its earlier value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if(getTheme().getResources().getConfiguration().isNightModeActive()){
                    Bf.writeLog(APP_TAG, "DarkMode=true");
                    Global.DarkMode=true;
                } else{
                    Bf.writeLog(APP_TAG, "DarkMode=false");
                    Global.DarkMode=false;
                }
            }
        }
        //-----------------------------------------------------------

        setupLayout();                     //画面レイアウト制御

        // Runs after setupLayout so the OK button's save finds _adapter already set.
        buttonExecuting(savedInstanceState);                   //ボタンにイベントを設定する

    }

    //*********************************************
    // onStart（画面遷移時）処理
    // onCreate等を経て画面表示準備OK状態
    //*********************************************
    @Override
    public void onStart() {
        Bf.writeLog(APP_TAG, "onStart()");
        super.onStart();
        try {
            _global = (Global) this.getApplication();
            // Each time this screen starts it records its own tag as the top activity, overwriting
            // whatever screen set it before.
            Global.G_TopActivity = APP_TAG;     //一番上位のアクティビティを設定

            // Only NORMAL screen size locks portrait; larger sizes keep whatever orientation was
            // already requested.
            if (Global.ScreenSize==Global.SCREENSIZE.NORMAL) {    //画面サイズが小さいときは縦に固定

                Bf.writeLog(APP_TAG,"画面の向き：縦に固定");
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception ex){
            Bf.writeLog(APP_TAG, "onStart Error",ex);
        }

    }

    @Override
    public void onRestart() {
        Bf.writeLog(APP_TAG, "onRestart()");
        super.onRestart();
    }

    //*********************************************
    // onResume処理
    //*********************************************
    @Override
    protected void onResume() {
        Bf.writeLog(APP_TAG, "onResume()");


        // Hides the navigation bar again on every resume, but only when G_NavigationBar is 1.
        if (Global.G_NavigationBar ==1) {

            // The test is strictly greater than R, so Android 11 itself takes the legacy flag
            // branch below, while newer versions use the insets controller.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
                getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            } else {
                View decorView = getWindow().getDecorView();
                // IMMERSIVE keeps the bar hidden after user interaction until the user swipes it
                // back in.
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE;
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
            Bf.writeLog(APP_TAG,"onDestroy");

        } catch (Exception ex){
            Bf.writeLog(APP_TAG, "onDestroy Error",ex);
        }
    }

//********************************************************
//レイアウト生成時の処理

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        try {
            Bf.writeLog(APP_TAG,"onWindowFocusChanged");
            // Measured here rather than in onCreate because a view reports width and height 0
            // until layout has run.
            ConstraintLayout mGridLayout = (ConstraintLayout) findViewById(R.id.activity_setting);
            Global.LayoutWidth = mGridLayout.getWidth();
            Global.LayoutHeight = mGridLayout.getHeight();
            Global.Orientation = this.getResources().getConfiguration().orientation;  //画面の向きの取得

            Bf.writeLog(APP_TAG,"onWindowFocusChanged.Layout Width="+ Global.LayoutWidth+ ".Height="+ Global.LayoutHeight);

        } catch (Exception ex){
            Bf.writeLog(APP_TAG, "onWindowFocusChanged Error",ex);
        }
    }

//********************************************************
//画面が回転したときの処理

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            Bf.writeLog(APP_TAG,"onConfigurationChanged");

            // Takes the orientation from the new configuration, which is the value after the
            // rotation.
            Global.Orientation = newConfig.orientation;  //画面の向きの取得

        } catch (Exception ex){
            Bf.writeLog(APP_TAG, "onConfigurationChanged Error",ex);
        }

    }

    //*********************************************************
    // バックキーは無効（ログのみ）
    @Override
    public void onBackPressed() {

        // super is not called, so Back does nothing but log; the screen closes only through the
        // back-button dialog or a successful save.
        Bf.writeLog(APP_TAG, "onBackPressed");
    }



    //******************************************************
    //このアクティビティ単独のレイアウト制御
    //******************************************************

    private void setupLayout() {
        try {
            Bf.writeLog(APP_TAG, "setupLayout");

            // For example, G_SelfOrder 1 gives three tabs; any other value gives two, and the
            // self-order page is not offered.
            if (Global.G_SelfOrder==1) {
                    tabName = new String[]{"基本設定","オーダー関連","セルフオーダー"};
            } else {
                    tabName = new String[]{"基本設定","オーダー関連"};
            }

            // Passing tabName.length keeps the page count equal to the label count, so positions 0
            // to length-1 always have a label.
            _adapter = new SettingTabAdapter(this,tabName.length);              //設定セグメントの内容

            ViewPager2 pager = (ViewPager2)findViewById(R.id.pager);
            pager.setAdapter(_adapter);                             //内容をViewPagerに設定

            TabLayout tabs =  findViewById(R.id.tab_layout);

            // The mediator calls this lambda for each page position to set its tab text, indexing
            // tabName directly.
            new TabLayoutMediator(tabs, pager,
                    (tab, position) -> tab.setText(tabName[position])
            ).attach();

            // Status icons are drawn once during setup; nothing in this class redraws them later.
            displayStatus();

        } catch (Exception ex){
            Bf.writeLog(APP_TAG, "SetupLayout Error",ex);
        }

    }


    //*********************************************
    //ステータス表示
    //*********************************************
    private void displayStatus () {

        try {
            Bf.writeLog(APP_TAG, "displayStatus");

            ImageButton buttonOrderStop = (ImageButton) findViewById(R.id.buttonOrderStop);
            ImageButton buttonWifi = (ImageButton) findViewById(R.id.button_wifi);

            // Any nonzero ShopStatus shows the order-stop icon in place of the Wi-Fi icon; only
            // status 0 shows the connection state.
            if (Global.ShopStatus != 0) {     // 店舗ステータスが営業中以外のとき
                buttonOrderStop.setVisibility(View.VISIBLE);
                buttonWifi.setVisibility(View.INVISIBLE);
            } else {
                buttonOrderStop.setVisibility(View.INVISIBLE);
                buttonWifi.setVisibility(View.VISIBLE);

                if (Global.OnlineStatus == Global.ONLINESTATUS.ONLINE) {     //オンラインの時
                    buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_24, null));
                    if (!_global.getHostIPAddress().contains("192")) {
                        buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_warning_24, null));
                    }
                } else {
                    buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_off_24, null));
                }
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"displayStatus Error", ex);
        }
    }

    
    //*********************************************
    //ボタン押下時の処理
    //*********************************************

    private void buttonExecuting(Bundle savedInstanceState) {

        try {

            //*********************************************
            //戻るボタン押下時の処理
            Button buttonBack = (Button)findViewById(R.id.buttonBack);
            // Back does not close at once; it shows a warning dialog tagged "buttonBack", and only
            // its positive button finishes the activity without saving.
            buttonBack.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "back button press.Activity Close...");
                DialogFragment dialogFragment = new CommonDialog();   //共通ダイアログのインスタンス生成
                ((CommonDialog) dialogFragment).ID = "buttonBack";
                ((CommonDialog) dialogFragment).Level = "W";
                ((CommonDialog) dialogFragment).Title = "終了確認　(保存されません)";
                ((CommonDialog) dialogFragment).Message = "設定を保存せずに終了します。\nよろしいですか？";
                ((CommonDialog) dialogFragment).PositiveText = "　閉じる　";
                ((CommonDialog) dialogFragment).NegativeText = "この画面のまま";
                // This tag is what onDialogPositiveClick compares against, so it must stay
                // "buttonBack".
                dialogFragment.show(getSupportFragmentManager(), "buttonBack");
            });

            //*********************************************
            //Wi-Fi状態ボタン押下時の処理（ステータス表示のみ）

            ImageButton buttonWifi = (ImageButton)findViewById(R.id.button_wifi);
            buttonWifi.setOnClickListener(v -> {
                if (Global.OnlineStatus==Global.ONLINESTATUS.ONLINE) {     //オンラインの時
                    if (!_global.getHostIPAddress().contains("192")) {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout),"W","外部ネットワーク接続中 (IP="+ _global.getHostIPAddress()+")");
                    } else {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout),"I","ＰＯＳ接続中 (IP="+ _global.getHostIPAddress()+")");
                    }
                } else {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout),"E","ＰＯＳ未接続 (IP="+ _global.getHostIPAddress()+")");
                }
            });

            //*********************************************
            //注文停止ボタン押下時の処理（ステータス表示のみ）
            ImageButton buttonOrderStop = (ImageButton)findViewById(R.id.buttonOrderStop);
            buttonOrderStop.setOnClickListener(v -> {
                // Only statuses 302 and 304 produce a message; any other nonzero status shows the
                // icon, but tapping it does nothing.
                if (Global.ShopStatus == 302) {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout),"W","閉店中");
                }
                if (Global.ShopStatus == 304) {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout),"W","店舗オーダーストップ中");
                }
            });

            //*********************************************
            //ＯＫボタン押下時の処理
            Button buttonUpdate = (Button)findViewById(R.id.buttonEnter);
            buttonUpdate.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonUpdate.setOnClickListener");
                // Saving and leaving happen only through save; this listener adds nothing else.
                save();

            });


        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"buttonExecuting Error", ex);
        }
    }

    //*********************************************************
    //設定の更新
    //*********************************************************

    private void save () {

        try {
            Fragment _f;

            // Walks every page index the adapter reports, so a two-tab setup never checks for a
            // self-order fragment.
            int fragmentCount = _adapter.getItemCount();
            boolean FragmentUpdate = true; //FragmentインスタンスのSave()結果

            //_adapterからFragmentを取得する
            for (int i=0; i < fragmentCount; i++) {

                // A null result is skipped, so that page's save is never called and does not count
                // as a failure.
                _f = _adapter.getFragment(i);

                if (_f != null) { // Fragmentインスタンスが存在する場合の処理

                    //*********************************************
                    //---共通設定ページの更新処理

                    if (_f instanceof SettingCommonFragment) {  //共通設定ページの場合
                        // On the first failing save the flag is cleared, an error snackbar names
                        // the page, and the loop breaks; pages saved earlier stay saved, and later
                        // pages are not saved at all.
                        if (!((SettingCommonFragment) _f).save()) {   // Saveに失敗した場合
                            FragmentUpdate = false;
                            Bf.snackbar(findViewById(R.id.coordinatorLayout), "E",
                                    "設定の保存ができませんでした\r\n" + "( 共通ページ )");
                            break;
                        }
                    }

                    //*********************************************
                    //---オーダー関連設定ページの更新処理

                    if (_f instanceof SettingOrderFragment) {  //オーダー関連設定ページの場合
                        if (!((SettingOrderFragment) _f).save()) {   // Saveに失敗した場合
                            FragmentUpdate = false;
                            Bf.snackbar(findViewById(R.id.coordinatorLayout), "E",
                                    "設定の保存ができませんでした\r\n" + "( オーダーエントリーページ )");
                            break;
                        }
                    }

                    //*********************************************
                    //---セルフオーダー関連設定ページの更新処理

                    if (_f instanceof SettingSelfFragment) {  //セルフオーダー関連設定ページの場合

                        if (!((SettingSelfFragment) _f).save()) {   // Saveに失敗した場合
                            FragmentUpdate = false;
                            Bf.snackbar(findViewById(R.id.coordinatorLayout), "E",
                                    "設定の保存ができませんでした\r\n" + "( セルフオーダーページ )");
                            break;
                        }
                    }
                } //_Fragmentが取得できている場合
            }

            // Runs after the loop whether or not a page failed, so shared settings are applied
            // even after a partial save.
            _global.setCommon();

            //*********************************************
            //メインアクティビティに遷移して終了
            if (FragmentUpdate) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("Message", "設定を保存しました");
                // CLEAR_TOP makes an existing MainActivity in the task come forward and removes
                // the activities above it, so this screen does not stay on the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG,"save Error", ex);
        }
    }

    //*******************************************************
    //ダイアログ表示要求の受け取り
    //*******************************************************
    public void onDialogRequest(String tag, Fragment RequestFragment){
        // Builds a CommonDialog for a known tag and shows it under that tag; an unknown tag shows
        // nothing, and a null tag throws inside the try and is only logged.
        try {
            Bf.writeLog(APP_TAG, "onDialogRequest.tag=" + tag);

            if (tag.equals("ConnectOK")) {
                DialogFragment dialogFragment = new CommonDialog();   //共通ダイアログのインスタンス生成
                ((CommonDialog) dialogFragment).ID = tag;
                ((CommonDialog) dialogFragment).Level = "N";
                ((CommonDialog) dialogFragment).Title = "POS接続成功";
                ((CommonDialog) dialogFragment).Message = "POS接続テストは成功しました。\nこの設定を保存して前の画面に戻りますか？";
                ((CommonDialog) dialogFragment).PositiveText = "保存して前の画面へ";
                ((CommonDialog) dialogFragment).NegativeText = "この画面のまま";
                dialogFragment.show(getSupportFragmentManager(), tag);
            }

            // Error dialog with no NegativeText, so only the acknowledge button is set; no
            // positive action is handled for this tag.
            if (tag.equals("ConnectNG")) {
                DialogFragment dialogFragment = new CommonDialog();   //共通ダイアログのインスタンス生成
                ((CommonDialog) dialogFragment).ID = tag;
                ((CommonDialog) dialogFragment).Level = "E";
                ((CommonDialog) dialogFragment).Title = "接続テスト失敗";
                ((CommonDialog) dialogFragment).Message = "POSと接続できませんでした。\nPOSが稼働している事、または接続先IPを確認して下さい。";
                ((CommonDialog) dialogFragment).PositiveText = "了解";
                dialogFragment.show(getSupportFragmentManager(), tag);
            }

            if (tag.equals("AppUpdate")) {

                // RequestFragment is stored in the dialog so the positive click can hand the
                // answer back to the fragment that asked.
                DialogFragment dialogFragment = new CommonDialog();   //共通ダイアログのインスタンス生成
                ((CommonDialog) dialogFragment).ID = tag;
                ((CommonDialog) dialogFragment).Level = "N";
                ((CommonDialog) dialogFragment).Title = "最新バージョンがあります";
                ((CommonDialog) dialogFragment).Message = "最新バージョン(" + Global.Link_AppUpdate_Version + ")があります。\nアップデートしますか？";
                ((CommonDialog) dialogFragment).PositiveText = "webを開く";
                ((CommonDialog) dialogFragment).NegativeText = "今はしない";
                ((CommonDialog) dialogFragment).RequestFragment = RequestFragment;     //RequestFragmentを設定
                dialogFragment.show(getSupportFragmentManager(), tag);


            }

            if (tag.equals("AppUpdateNo")) {

                DialogFragment dialogFragment = new CommonDialog();   //共通ダイアログのインスタンス生成
                ((CommonDialog) dialogFragment).ID = tag;
                ((CommonDialog) dialogFragment).Level = "N";
                ((CommonDialog) dialogFragment).Title = "現在のバージョンは最新です";
                ((CommonDialog) dialogFragment).Message = "このアプリのバージョンは最新です。";

                ((CommonDialog) dialogFragment).PositiveText = "閉じる";
                ((CommonDialog) dialogFragment).RequestFragment = RequestFragment;     //RequestFragmentを設定
                dialogFragment.show(getSupportFragmentManager(), tag);
            }

            if (tag.equals("LogUpload")) {

                // No Level is set for this dialog, unlike the others, so CommonDialog uses
                // whatever default it has.
                DialogFragment dialogFragment = new CommonDialog();   //共通ダイアログのインスタンス生成
                ((CommonDialog) dialogFragment).ID = "LogUpload";
                ((CommonDialog) dialogFragment).Title = "ログの送信";
                ((CommonDialog) dialogFragment).Message = "このアプリの実行ログをPOSへアップロードします。\nよろしいですか？";
                ((CommonDialog) dialogFragment).PositiveText = "アップロード開始";
                ((CommonDialog) dialogFragment).NegativeText = "この操作を取消";
                ((CommonDialog) dialogFragment).RequestFragment = RequestFragment;     //RequestFragmentを設定
                dialogFragment.show(getSupportFragmentManager(), "LogUpload");            //リクエスト時の呼び出し元のTagを表示タグとする
            }

            if (tag.equals("UploadOK")) {

                DialogFragment dialogFragment = new CommonDialog();   //共通ダイアログのインスタンス生成
                ((CommonDialog) dialogFragment).ID = tag;
                ((CommonDialog) dialogFragment).Level = "N";
                ((CommonDialog) dialogFragment).Title = "アップロード成功";
                ((CommonDialog) dialogFragment).Message = "ログの送信は正常に行われました。";
                ((CommonDialog) dialogFragment).PositiveText = "了解";
                // UploadOK and UploadNG have no positive-click handling here, so confirming them
                // triggers nothing further.
                dialogFragment.show(getSupportFragmentManager(), tag);            //リクエスト時の呼び出し元のTagを表示タグとする
            }

            if (tag.equals("UploadNG")){

                DialogFragment dialogFragment = new CommonDialog();   //共通ダイアログのインスタンス生成
                ((CommonDialog) dialogFragment).ID = tag;
                ((CommonDialog) dialogFragment).Level = "E";
                ((CommonDialog) dialogFragment).Title = "アップロード失敗";
                ((CommonDialog) dialogFragment).Message = "ログの送信でエラーが発生しました。";
                ((CommonDialog) dialogFragment).PositiveText = "了解";
                dialogFragment.show(getSupportFragmentManager(), tag);            //リクエスト時の呼び出し元のTagを表示タグとする
            }



        } catch (Exception ex ) {
            Bf.writeLog( APP_TAG, "onDialogRequest Error.",ex);
        }
    }


    @Override
    public void onDialogPositiveClick(DialogFragment dialog, Fragment RequestFragment) {
        // The fragment tag read here is the one passed to show, which is how each branch below
        // tells the dialogs apart.
        Bf.writeLog(APP_TAG, "onDialogPositiveClick.tag=" + dialog.getTag());
        try {
            if (dialog.getTag().equals("buttonBack")) {
                // Closes without calling save, matching the dialog's "not saved" warning.
                finish();
            }
            if (dialog.getTag().equals("ConnectOK")) {   //接続テスト成功の場合、保存して終了
                // The same path as the OK button: a successful save leaves for MainActivity, and a
                // failed one stays here with a snackbar.
                save();
            }
            //-----------------------------------------------------　ログ送信の要求を呼び出し元Fragmentへ返す
            if (dialog.getTag().equals("LogUpload")) {
                // The answer is passed back only when a requesting fragment was given and it is a
                // SettingCommonFragment; otherwise the click is dropped.
                if (RequestFragment!=null) {
                    if (RequestFragment instanceof SettingCommonFragment) {
                        Bf.writeLog(APP_TAG, "onDialogPositiveClick.LogUpload Request");
                        SettingCommonFragment mSettingCommonFragment = (SettingCommonFragment) RequestFragment;
                        mSettingCommonFragment.DialogResponse("LogUpload");
                    }
                }
            }
            //-----------------------------------------------------　最新バージョンのアップデートへ誘導
            if (dialog.getTag().equals("AppUpdate")) {
                // Same rule as LogUpload: only a SettingCommonFragment receives the "AppUpdate"
                // response, and it acts on it.
                if (RequestFragment!=null) {
                    if (RequestFragment instanceof SettingCommonFragment) {
                        Bf.writeLog(APP_TAG, "onDialogPositiveClick.AppUpdate Request");
                        SettingCommonFragment mSettingCommonFragment = (SettingCommonFragment) RequestFragment;
                        mSettingCommonFragment.DialogResponse("AppUpdate");
                    }
                }
            }
        } catch (Exception ex) {
            // Catches anything thrown, including a null tag or a failing fragment response, so a
            // dialog click never crashes the screen.
            Bf.writeLog(APP_TAG,"onDialogPositiveClick Error", ex);
        }
    }

    /**
     * Negative clicks only log, so cancelling any dialog leaves the screen and the settings
     * unchanged.
     */
    @Override
    public void onDialogNegativeClick(DialogFragment dialog, Fragment RequestFragment) {
        //特に何もしない（ログのみ）
        Bf.writeLog(APP_TAG, "onDialogNegativeClick.tag=" + dialog.getTag());
    }

    /**
     * Neutral clicks are also only logged.
     */
    @Override
    public void onDialogNeutralClick(DialogFragment dialog, Fragment RequestFragment) {
        //特に何もしない（ログのみ）
        Bf.writeLog(APP_TAG, "onDialogNeutralClick.tag=" + dialog.getTag());
    }
}
