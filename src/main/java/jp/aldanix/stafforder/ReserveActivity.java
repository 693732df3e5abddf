/*
 * Shows the current day's reservations, fetched from a host on the local network, lets staff
 * filter them and pick one, and hands the picked reservation to a table-move screen through shared
 * static fields in Global. onCreate reads three saved filter flags, builds the grid and status
 * icons, then wires the listeners. onResume, the sync button and each filter toggle call
 * requestReserve, which posts a query over OkHttp and, back on the UI thread, refills the adapter
 * with the rows that pass the filters. onItemClick keeps at most one row selected and enables the
 * move button, whose handler copies that row into Global through selectReserveTable. Screen on and
 * off events, from a receiver registered in onResume, can send the user to another screen once the
 * screen has been off long enough.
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
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ReserveActivity extends AppCompatActivity implements CommonDialog.NoticeDialogListener  , AdapterView.OnItemClickListener, WakeLockListener {
    private static final String APP_TAG = "ReserveActivity";

    /**
     * Application object cast to Global; it is used for the data store, the host IP address and
     * the shared OkHttpClient.
     */
    private Global _global = null;
    /**
     * Kept so displayStatus can load drawables through this activity's resources.
     */
    private Context _context = null;
    /**
     * Holds the rows shown in the grid. It is created in setupLayout and read by onItemClick,
     * selectReserveTable and the response handler in requestReserve.
     */
    private ReserveAdapter _adapter;

    /**
     * Filter flags, each 1 when its toggle is on and 0 when off. They are loaded from the data
     * store in onCreate, rewritten by the toggle listeners, and tested in requestReserve when the
     * list is refilled.
     */
    private int _rWait = 0;
    private int _rComing = 0;
    private int _rCancel = 0;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_reserve );

        _context = this;

        //    共通項目の初期化
        _global = (Global) getApplication();
        // Creates the shared database helper when it is not yet set, so later DBTable lookups such
        // as the floor name in selectReserveTable have one.
        if ( Global.dbHelper == null ) {
            Bf.writeLog( APP_TAG, "Global.dbHelper==null" );

            Global.dbHelper = new DBHelper( getApplicationContext() );
        }

        Bf.writeLog( APP_TAG, "Started" );
        //    Buildバージョンをみてナビゲーションバーの処理を変更する。ナビゲーションバーの表示位置が変更された Android 11　以上
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ) {
            // On API R and above the navigation bar is hidden but can be swiped back for a moment.
            getWindow().getDecorView().getWindowInsetsController().setSystemBarsBehavior( WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            getWindow().getDecorView().getWindowInsetsController().hide( WindowInsets.Type.navigationBars());
        }

        if ( getSupportActionBar() != null ) {
            getSupportActionBar().setDisplayShowTitleEnabled( false ); //    タイトル非表示
            getSupportActionBar().setDisplayHomeAsUpEnabled( true ); //    バックキーの制御
            getSupportActionBar().setHomeButtonEnabled( true ); //    ホームボタンの有効化
            getSupportActionBar().hide();
        }

        //    画面の向きを取得
        Global.Orientation = getResources().getConfiguration().orientation;
        // Dark mode is read from the configuration only when G_ThemaChange is 0 and the API is R
        // or newer. In every other case Global.DarkMode keeps whatever value it already has.
        if (Global.G_ThemaChange == 0 ) {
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

        // Defaults apply when nothing is stored yet: the wait filter starts on, and the coming and
        // cancel filters start off.
        _rWait = _global.getDataStore( "ReserveDisplay_Wait", 1 );
        _rComing = _global.getDataStore( "ReserveDisplay_Coming", 0 );
        _rCancel = _global.getDataStore( "ReserveDisplay_Cancel", 0 );

        // setupLayout must run before buttonExecuting. It sets the toggles' checked states while
        // no change listeners are attached yet, so restoring the saved state neither writes the
        // data store again nor starts extra requests.
        setupLayout();

        buttonExecuting( savedInstanceState );
    }

    @Override
    public void onStart() {
        Bf.writeLog( APP_TAG,"onStart()" );

        super.onStart();

        try {
            _global = (Global)getApplication();

            // Marks this screen as the top activity. onScreenOn acts only while this value is
            // "ReserveActivity".
            Global.G_TopActivity = "ReserveActivity";
            if ( Global.G_OrderScreenOn == 1 ) {
                //  画面をOFFさせない
                getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
            }

            //    画面の向きを設定
            if (Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                Bf.writeLog( APP_TAG,"画面の向き：縦に固定" );

                // Only NORMAL screen sizes are locked to portrait. Other sizes keep the
                // orientation the system chooses.
                setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );    //  縦固定
            }
        } catch ( Exception ex ) {
            Bf.writeLog( APP_TAG,"onStart Error",ex );
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Bf.writeLog( APP_TAG,"onResume()" );

        // The receiver is created and registered only once per instance, because the field stays
        // set after the first onResume. onDestroy unregisters it.
        if ( wakeLockBroadcastReceiver == null ) {
            wakeLockBroadcastReceiver = new WakeLockBroadcastReceiver( this,this );
            registerReceiver( wakeLockBroadcastReceiver,new IntentFilter( Intent.ACTION_SCREEN_ON ) );
            registerReceiver( wakeLockBroadcastReceiver,new IntentFilter( Intent.ACTION_SCREEN_OFF ) );
        }

        if ( Global.G_NavigationBar == 1 ) {
            //    ナビゲーションバーの非表示
            if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.R ) {
                getWindow().getDecorView().getWindowInsetsController().hide( WindowInsets.Type.navigationBars());
                getWindow().getInsetsController().setSystemBarsBehavior( WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            } else {
                View decorView = getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
                decorView.setSystemUiVisibility( uiOptions );
            }
        }

        //    ProgressBarを表示
        ProgressBar progressbar = findViewById( R.id.progressbar );
        // The spinner is hidden again by the response handler or by requestFail, or by
        // requestReserve itself when the HTTP client cannot be prepared.
        progressbar.setVisibility( View.VISIBLE );

        // The list is reloaded every time the activity resumes, so returning from another screen
        // shows fresh data.
        requestReserve( 0 );
    }

    @Override
    public void onRestart() {
        Bf.writeLog( APP_TAG,"onRestart()" );

        super.onRestart();
    }

    @Override
    public void onPause() {
        Bf.writeLog( APP_TAG,"onPause()" );

        super.onPause();
    }

    @Override
    public void onStop() {
        Bf.writeLog( APP_TAG,"onStop()" );

        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            Bf.writeLog( APP_TAG,"onDestroy" );

            if ( wakeLockBroadcastReceiver != null ) {
                unregisterReceiver( wakeLockBroadcastReceiver );
            }

            if ( Global.G_OrderScreenOn == 1 ) { //   注文・お会計画面中の画面をOFFさせない処理
                getWindow().clearFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
            }

            Bf.writeLog( APP_TAG,"onDestroy Ended" );
        } catch ( Exception ex ) {
            Bf.writeLog( APP_TAG,"onDestroy Error",ex );
        }
    }

    @Override
    public void onWindowFocusChanged( boolean hasFocus ) {
        super.onWindowFocusChanged( hasFocus );

        try {
            Bf.writeLog( APP_TAG,"onWindowFocusChanged" );

            ConstraintLayout layout = findViewById( R.id.activity_reserve );
            // Width and height are non-zero only after layout, which is why they are read when
            // focus changes rather than in onCreate.
            Global.LayoutWidth = layout.getWidth();
            Global.LayoutHeight = layout.getHeight();
            Global.Orientation = getResources().getConfiguration().orientation;

            Bf.writeLog( APP_TAG,"onWindowFocusChanged.Layout Width=" + Global.LayoutWidth + ".Height=" + Global.LayoutHeight );
        } catch ( Exception ex ) {
            Bf.writeLog( APP_TAG,"onWindowFocusChanged Error",ex );
        }
    }

    public void onConfigurationChanged( Configuration config ) {
        super.onConfigurationChanged( config );

        try {
            Bf.writeLog( APP_TAG,"onConfigurationChanged" );

            Global.Orientation = config.orientation;
        } catch ( Exception ex ) {
            Bf.writeLog( APP_TAG,"onConfigurationChanged Error",ex );
        }
    }

    /**
     * The hardware back key is swallowed. Leaving this screen goes through buttonBack, which opens
     * TableActivity.
     */
    @Override
    public void onBackPressed() {
        Bf.writeLog( APP_TAG,"onBackPressed" );

        //  処理しない
    }

    //    スクリーンON
    public void onScreenOn( long elapsTime ) {
        Bf.writeLog( APP_TAG,"onScreenOn.elaps=" + elapsTime + ".topActivity=" + Global.G_TopActivity + ".Global.G_ScreenOffLogOffTime=" + Global.G_ScreenOffLogOffTime );
        // Acts only if onScreenOff set the flag earlier and this activity is still on top.
        // Otherwise the event is ignored.
        if ( Global.ScreenOff && Global.G_TopActivity.equals( "ReserveActivity" ) ) {
            //   ロジックの実行の前に必ずフラグをfalseに
            Bf.writeLog( APP_TAG,"onScreenOn.exit" );
            // The flag is cleared before branching, so a second screen-on event cannot run the
            // navigation twice.
            Global.ScreenOff = false;
            // An off period no longer than G_ScreenOffIgnoreTime does nothing. For example, with
            // an ignore time of 10 and a logoff time of 300, an elapsed 5 stays here, 120 takes
            // the inner branch, and 400 goes straight to MainActivity.
            if ( elapsTime > Global.G_ScreenOffIgnoreTime ) {
                if ( elapsTime <= Global.G_ScreenOffLogOffTime ) {
                    // Going back to TableActivity with a cancel message needs two things: the
                    // login date must equal today's system date, and Bf.getSystemTime must return
                    // more than 90000. Failing either sends the user to MainActivity.
                    if ( Global.G_LoginDate == Bf.getSystemDate() && Bf.getSystemTime() > 90000 ) {
                        Bf.writeLog( APP_TAG,"onScreenOn.go to TableActivity" );

                        Intent intent = new Intent( getApplicationContext(),TableActivity.class );

                        intent.putExtra( "Message",getResources().getText( R.string.cancel_order ) );
                        // CLEAR_TOP removes any activities above an existing TableActivity
                        // instance, and finish closes this screen.
                        intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                        startActivity( intent );
                        finish();    //  終了
                    } else {
                        Bf.writeLog( APP_TAG,"onScreenOn.go to MainActivity" );

                        Intent intent = new Intent( getApplicationContext(),MainActivity.class );

                        intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                        startActivity( intent );
                        finish();    //  終了
                    }
                } else {
                    Bf.writeLog( APP_TAG,"onScreenOn.go to MainActivity(2)" );

                    Intent intent = new Intent( getApplicationContext(),MainActivity.class );

                    intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                    startActivity( intent );
                    finish();    //  終了
                }
            }
        }
    }

    //    スクリーンOFF
    public void onScreenOff() {
        Bf.writeLog( APP_TAG,"onScreenOff" );

        // Only records that the screen went off. onScreenOn decides what to do with that when the
        // screen comes back.
        Global.ScreenOff = true;
    }


    //    画面入力項目の設定
    private void setupLayout() {
        try {
            //    ステータス表示
            displayStatus();

            //    ■予約リスト
            GridView gridview = findViewById( R.id.gridview );
            // The adapter starts empty and is filled by requestReserve. The grid shows
            // emptyTextView whenever the adapter has no rows.
            _adapter = new ReserveAdapter( this,R.layout.grid_reserve, "ReserveList" );
            TextView emptyTextView = findViewById( R.id.emptyTextView );
            gridview.setEmptyView( emptyTextView );
            gridview.setAdapter( _adapter );
            gridview.setOnItemClickListener( this );

            ToggleButton buttonRWait = findViewById( R.id.buttonRWait );
            // Every toggle is first reset and then checked only if its flag is exactly 1, so any
            // other stored value shows as off.
            buttonRWait.setChecked( false );
            ToggleButton buttonRComing = findViewById( R.id.buttonRComing );
            buttonRComing.setChecked( false );
            ToggleButton buttonRCancel = findViewById( R.id.buttonRCancel );
            buttonRCancel.setChecked( false );
            if ( _rWait == 1 ) {
                buttonRWait.setChecked( true );
            }
            if ( _rComing == 1 ) {
                buttonRComing.setChecked( true );
            }
            if ( _rCancel == 1 ) {
                buttonRCancel.setChecked( true );
            }
        } catch ( Exception ex ) {
            Bf.writeLog( APP_TAG,"SetupLayout Error",ex );
        }
    }


    //    ステータス表示
    private void displayStatus() {
        try {
            ImageButton buttonOrderStop = findViewById( R.id.buttonOrderStop );
            ImageButton buttonWifi = findViewById( R.id.button_wifi );
            // Any non-zero ShopStatus shows the order-stop icon in place of the Wi-Fi icon. Only a
            // status of 0 shows the connection state.
            if ( Global.ShopStatus != 0 ) {
                buttonOrderStop.setVisibility( View.VISIBLE );
                buttonWifi.setVisibility( View.INVISIBLE );
            } else {
                buttonOrderStop.setVisibility( View.INVISIBLE );
                buttonWifi.setVisibility( View.VISIBLE );
                if ( Global.OnlineStatus == Global.ONLINESTATUS.ONLINE ) {
                    buttonWifi.setBackground( ResourcesCompat.getDrawable( _context.getResources(),R.drawable.ic_baseline_wifi_24,null ) );
                    // The warning icon replaces the normal Wi-Fi icon that was set on the line
                    // above.
                    if ( !_global.getHostIPAddress().contains( "192" ) ) {  //  IPアドレスに”192”を含まない＝ルータに接続していない
                        buttonWifi.setBackground( ResourcesCompat.getDrawable( _context.getResources(),R.drawable.ic_baseline_wifi_warning_24,null ) );
                    }
                } else {    //  OFFLINE
                    buttonWifi.setBackground( ResourcesCompat.getDrawable( _context.getResources(),R.drawable.ic_baseline_wifi_off_24,null ) );
                }
            }
        } catch ( Exception ex ) {
            Bf.writeLog( APP_TAG,"displayStatus Error",ex );
        }
    }

    //    ボタン処理などの入力系処理
    private void buttonExecuting( Bundle savedInstanceState ) {
        try {
            //    Backボタン：テーブル画面へ戻る
            Button buttonBack = findViewById( R.id.buttonBack );
            buttonBack.setOnClickListener( view -> {
                Bf.writeLog( APP_TAG,"back button press.Activity Close..." );

                /*  テーブル画面へ   */
                Intent intent = new Intent( getApplicationContext(),TableActivity.class );
                intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                startActivity( intent );
                finish();    //  終了
            } );

            // ＜ボタン＞同期処理：クリック
            ImageButton buttonSync = findViewById( R.id.buttonSync );
            buttonSync.setOnClickListener( view -> {
                // Disables the sync button for 1000 ms to stop rapid repeat taps. The Handler is
                // created on the UI thread, so the re-enable also runs there.
                buttonSync.setEnabled( false );
                ProgressBar progressBarS = findViewById( R.id.progressbar );
                progressBarS.setVisibility( View.VISIBLE );
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buttonSync.setEnabled( true );
                    }
                }, 1000);

                Bf.writeLog( APP_TAG, "buttonSync.setOnClickListener" );

                requestReserve( 0 );
            } );

            //    通信状況表示
            ImageButton buttonWifi = findViewById( R.id.button_wifi );
            buttonWifi.setOnClickListener( v -> {
                if ( Global.OnlineStatus == Global.ONLINESTATUS.ONLINE ) {
                    if ( !_global.getHostIPAddress().contains( "192" ) ) {  //  IPアドレスに”192”を含まない＝ルータに接続していない
                        Bf.snackbar( findViewById( R.id.coordinatorLayout ),"W","外部ネットワーク接続中 (IP=" + _global.getHostIPAddress() + ")" );
                    } else {
                        Bf.snackbar( findViewById( R.id.coordinatorLayout ),"I","ＰＯＳ接続中 (IP=" + _global.getHostIPAddress() + ")" );
                    }
                } else {
                    Bf.snackbar( findViewById( R.id.coordinatorLayout ),"E","ＰＯＳ未接続 (IP=" + _global.getHostIPAddress() + ")" );
                }
            } );

            //    要注意表示
            ImageButton buttonOrderStop = findViewById( R.id.buttonOrderStop );
            buttonOrderStop.setOnClickListener( v -> {
                // Only ShopStatus 302 and 304 show a message. Any other non-zero status shows this
                // icon, but tapping it does nothing.
                if ( Global.ShopStatus == 302 ) {
                    Bf.snackbar( findViewById( R.id.coordinatorLayout ),"W","閉店中\n注文送信はできません" );
                }
                if ( Global.ShopStatus == 304 ) {
                    Bf.snackbar( findViewById( R.id.coordinatorLayout ),"W","店舗オーダーストップ中\n注文送信はできません" );
                }
            } );

            //    ■データ抽出設定
            ToggleButton buttonRWait = findViewById( R.id.buttonRWait );
            // Each toggle saves its flag right away and reloads the list. The filter is applied
            // while the server response is processed, not on the rows already shown.
            buttonRWait.setOnCheckedChangeListener( (buttonView,isChecked) -> {
                if ( isChecked ) {
                    _rWait = 1;
                } else {
                    _rWait = 0;
                }
                _global.setDataStore( "ReserveDisplay_Wait",_rWait );
                requestReserve( 0 );
            } );
            ToggleButton buttonRComing = findViewById( R.id.buttonRComing );
            buttonRComing.setOnCheckedChangeListener( (buttonView,isChecked) -> {
                if ( isChecked ) {
                    _rComing = 1;
                } else {
                    _rComing = 0;
                }
                _global.setDataStore( "ReserveDisplay_Coming",_rComing );
                requestReserve( 0 );
            } );
            ToggleButton buttonRCancel = findViewById( R.id.buttonRCancel );
            buttonRCancel.setOnCheckedChangeListener( (buttonView,isChecked) -> {
                if ( isChecked ) {
                    _rCancel = 1;
                } else {
                    _rCancel = 0;
                }
                _global.setDataStore( "ReserveDisplay_Cancel",_rCancel );
                requestReserve( 0 );
            } );


            //    ■ボタン＜テーブルに移動＞
            Button buttonUpdate = findViewById( R.id.buttonUpdate );
            buttonUpdate.setOnClickListener( view -> {

                // The Link_FirstRun flag is set here, and shared globals are filled before the
                // next screen starts, because that screen reads the selection from Global.
                Global.G_OrderMode = 9;                    //  9:予約からのテーブル移動
                Global.Link_FirstRun = true;

                //    選択中の予約を共通項目に設定
                selectReserveTable();

                // G_TableDisplayMode 0 opens the list-style move screen, and any other value opens
                // the map-style one. This activity is not finished, so it stays in the back stack.
                if ( Global.G_TableDisplayMode == 0 ) { //  フロア/テーブル切替
                    //  テーブル移動画面へ
                    Intent intent = new Intent( getApplicationContext(),TableMoveActivity.class );
                    startActivity( intent );
                } else {
                    //  テーブル移動(間取り)画面へ
                    Intent intent = new Intent( getApplicationContext(),TableMapMoveActivity.class );
                    startActivity( intent );
                }
            } );
        } catch ( Exception ex ) {
            Bf.writeLog( APP_TAG,"buttonExecuting Error",ex );
        }
    }

    //    選択中の予約を共通項目に設定
    private void selectReserveTable() {
        try {
            //  OrderHead作成
            DBTable.IHead iHead = new DBTable().new IHead();
            Global.G_IHead = iHead;
            Global.G_IDetail.clear();
            Global.G_IGoods.clear();
            Global.G_IReserve = new DBTable().new IReserve();
            Global.G_Order = new OrderList();

            Global.G_FloorName = "";
            Global.G_TableNo = "";
            Global.G_TableName = "";

            //    選択している予約データを取得
            int pos = -1;
            ArrayList<ReserveInfo> reserve = _adapter.getAllItem();
            // When several rows are selected, the last one wins. onItemClick keeps at most one
            // selected, so in practice this finds that one row or none.
            for ( int i = 0; i < reserve.size(); i++ ) {
                if ( reserve.get( i ).selected ) {
                    pos = i;
                }
            }
            if ( pos == -1 ) {
                return;
            }

            ReserveInfo reserveInfo = _adapter.getItem( pos );

            //  iHeadを作成
            Global.G_IReserve = reserveInfo.iReserve;
            Global.G_IHead.ReserveNo = reserveInfo.iReserve.ReserveNo;
            Global.G_IHead.CustNo = reserveInfo.iReserve.CustNo;
            Global.G_IHead.CustName = reserveInfo.iReserve.CustName;

            //  入店人数であって予約人数ではない！
            Global.G_IHead.ComingAdultM = reserveInfo.iReserve.RAdultM;
            Global.G_IHead.ComingAdultW = reserveInfo.iReserve.RAdultW;
            Global.G_IHead.ComingChildM = reserveInfo.iReserve.RChildM;
            Global.G_IHead.ComingChildW = reserveInfo.iReserve.RChildW;
            Global.G_IHead.LimitCount = reserveInfo.iReserve.LimitCode;
            Global.G_IHead.LimitDate = reserveInfo.iReserve.LimitDate;
            Global.G_IHead.LimitTime = reserveInfo.iReserve.LimitTime;
            Global.G_IHead.Floor = reserveInfo.iReserve.Floor;
            Global.G_Floor = reserveInfo.iReserve.Floor;

            //  フロア名称を取得
            DBTable.IShopcode iShopcode2 = new DBTable().new IShopcode();
            // The floor name comes from the shop-code table using code 160 and the reservation's
            // floor. When nothing is found, G_FloorName takes whatever Name holds after the
            // lookup.
            iShopcode2.get( Global.Company,Global.Shop,160,Global.G_Floor );
            Global.G_FloorName = iShopcode2.Name;

            //  テーブル番号・名称を作成
            String[] split = reserveInfo.iReserve.TableNo.replace( " ","" ).split( "," );
            for ( int i = 0; i < split.length; i++ ) {
                // A separator is added before every entry after the first, to both strings at
                // once. If no table in Link_Tables matches, G_TableName still gets the separator
                // but no name.
                if ( !Global.G_TableNo.equals( "" ) ) {
                    Global.G_TableNo = Global.G_TableNo + ", ";
                    Global.G_TableName = Global.G_TableName + ", ";
                }
                Global.G_TableNo = Global.G_TableNo + split[i].trim();

                //  テーブル名称を取得
                for ( int j = 0; j < Global.Link_Tables.size(); j++ ) {
                    // Only the first matching entry is used. The match is on the integer that
                    // Bf.toInt32 gives for the stripped entry.
                    if ( Global.Link_Tables.get( j ).TableNo == Bf.toInt32( split[i].replace( "№","" ).trim() ) ) {
                        Global.G_TableName = Global.G_TableName + Global.Link_Tables.get( j ).TableName;
                        break;
                    }
                }
            }
        } catch ( Exception ex ) {
            Bf.writeLog( APP_TAG,"selectReserveTable Error",ex );
        }
    }

    //    onItemClick（GridView用）
    @Override
    public void onItemClick( AdapterView<?> parent,View view,int position,long id ) {
        try {
            Bf.writeLog( APP_TAG,"onItemClick(AdapterView<?> parent, View view, int position, long id)" );

            ReserveInfo reserve = _adapter.getItem( position );

            //   選択状態を切り替える
            boolean b = false;
            if ( reserve.selected ) {
                b = true;
            }

            // Tapping a selected row deselects it. Tapping any other row first clears every
            // selection, so at most one row is ever selected.
            if ( b ) {
                reserve.selected = false;
            } else {
                //    その他の選択済みをはずす
                for ( int i = 0; i < _adapter.getCount(); i++ ) {
                    ReserveInfo reserve2 = _adapter.getItem( i );
                    if ( reserve2.selected ) {
                        reserve2.selected = false;
                        _adapter.update( i,reserve2 );
                    }
                }

                reserve.selected = true;
            }
            // The update call writes the changed row back, and notifyDataSetChanged redraws the
            // grid so the selection highlight follows the change.
            _adapter.update( position,reserve );
            _adapter.notifyDataSetChanged();

            //   <選択時の処理>
            if ( reserve.iReserve.Recid != 0 || reserve.iReserve.OrderNo != 0 ) {
                findViewById( R.id.buttonUpdate ).setEnabled( false );
                return;
            }

            //   選択があればテーブル移動ボタンを有効にする
            Button buttonUpdate = findViewById( R.id.buttonUpdate );
            buttonUpdate.setEnabled( false );

            // Because only one row can be selected, the button ends up enabled exactly when the
            // tapped row became selected. For example, selecting row 2 with Recid 0 and OrderNo 0
            // enables it, and tapping row 2 again disables it.
            for ( int i = 0; i < _adapter.getCount(); i++ ) {
                ReserveInfo reserve2 = _adapter.getItem( i );
                if ( reserve2.selected ) {
                    buttonUpdate.setEnabled( true );
                }
            }
        } catch ( Exception ex ) {
            Bf.writeLog( APP_TAG,"onItemClick Error",ex );
        }
    }

    //    通信系
    private void requestReserve( int mode ) {
        try {
            Bf.writeLog( APP_TAG, "requestReserve.Mode=" + mode );
            //    API実行
            ApiFormat online = new ApiFormat();
            ApiFormat.TextDownloadRequest req = online.new TextDownloadRequest();

            // The SQL text is built by concatenation and limited to today's reservations for this
            // company and shop, oldest time first. The server runs it and returns the rows as text
            // lines.
            req.Query1 = "Select * From iReserve";
            req.Query1 = (req.Query1) + " Where Company=" + Global.Company;
            req.Query1 = (req.Query1) + " And Shop=" + Global.Shop;
            req.Query1 = (req.Query1) + " And ReserveDate=" + Bf.getSystemDate();
            req.Query1 = (req.Query1) + " Order By ReserveDate, ReserveTime";

            String reqText = req.toText();

            // The host IP address is read at call time, so a changed address takes effect on the
            // next request.
            String urlFull = "http://" + _global.getHostIPAddress() + ":1129/X?id=TextDownload";
            Bf.writeLog( APP_TAG,"url=" + urlFull + ".request=" + reqText );

            //    HTTPチェック
            if ( !_global.okHttpClientInitialize() ) {
                //    切断、接続ができなかった場合
                Bf.snackbar( findViewById( R.id.coordinatorLayout ),"E",getResources().getString( R.string.offline2 ) );
                findViewById( R.id.progressbar ).setVisibility( View.INVISIBLE );
                return;
            }

            Request request = new okhttp3.Request.Builder()
                    .url( urlFull )
                    .post( RequestBody.create( reqText,MediaType.get( "text/plain; charset=utf-8" ) ) )
                    .build();
            // enqueue runs the call on an OkHttp worker thread. Both callbacks therefore move
            // their UI work onto the main thread.
            _global.okHttpClient.newCall( request ).enqueue( new Callback() {
                @Override
                public void onFailure( Call call,IOException e ) {
                    requestFail( "requestReserve onFailure" );
                }

                @Override
                public void onResponse( Call call,Response response ) throws IOException {
                    // The body is read on the worker thread, before moving to the UI thread, so no
                    // network read happens on the main thread.
                    String res = response.body().string();

                    runOnUiThread( new Runnable() {
                        public void run() {
                            // Any response, even one with a non-zero Status, marks the app online.
                            // Only onFailure marks it offline.
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;
                            ApiFormat online = new ApiFormat();
                            ApiFormat.TextDownloadResponse response = online.new TextDownloadResponse();
                            response.toFields( res );
                            Bf.writeLog( APP_TAG,"requestReserve.response status=" + response.Status + ".message=" + response.Message );
                            if ( response.Status == 0 ) {
                                // Old rows are cleared only when the Status is 0. On an error
                                // status the previous list stays on screen.
                                if ( _adapter.getCount() > 0 ) {
                                    _adapter.clear();
                                    _adapter.notifyDataSetChanged();
                                }

                                //    表示条件に合う予約をadapterに追加
                                DBTable table = new DBTable();
                                for ( int i = 0; i < response.QueryArray.get( 0 ).Line.length; i++ ) {
                                    DBTable.IReserve iReserve = table.new IReserve();
                                    iReserve.toFields( response.QueryArray.get( 0 ).Line[i] );

                                    // A row needs a non-zero ReserveNo. With the wait toggle off,
                                    // rows whose ComingDate is 0 are dropped. With the coming
                                    // toggle off, rows with a non-zero ComingDate are dropped.
                                    // With the cancel toggle off, rows with a non-zero Recid are
                                    // dropped. With the defaults (1, 0, 0), only rows with
                                    // ComingDate 0 and Recid 0 appear, and with both wait and
                                    // coming off, no row can pass.
                                    if ( iReserve.ReserveNo != 0 && (_rWait != 0 || iReserve.ComingDate != 0) && (_rComing != 0 || iReserve.ComingDate == 0) && (_rCancel != 0 || iReserve.Recid == 0) ) {
                                        ReserveInfo reserve = new ReserveInfo();
                                        reserve.iReserve = iReserve;    //  取得したデータを参照
                                        _adapter.add( reserve );    //    adapterに追加
                                    }
                                }

                                // The empty view's text is set only when no row passed. When rows
                                // exist, the grid is redrawn to show them.
                                if ( _adapter.getCount() == 0 ) {
                                    TextView emptyTextView = findViewById( R.id.emptyTextView );
                                    emptyTextView.setText( "対象の予約はありません" );
                                } else {
                                    _adapter.notifyDataSetChanged();
                                }
                            } else {
                                //    エラーメッセージ表示
                                Bf.snackbar( findViewById( R.id.coordinatorLayout ),"E",response.Message );
                            }
                            // Refilled rows are new objects with nothing selected, so the move
                            // button is disabled after every reload, whatever the outcome.
                            Button buttonUpdate = findViewById( R.id.buttonUpdate );
                            buttonUpdate.setEnabled( false );

                            //    ProgressBar非表示
                            ProgressBar progressbar = findViewById( R.id.progressbar );
                            progressbar.setVisibility( View.INVISIBLE );
                        }
                    } );
                }
            } );
        } catch ( Exception ex ) {
            Bf.writeLog( APP_TAG,"requestReserve Error",ex );
        }
    }

    //    requestFail
    private void requestFail( String message ) {
        // Called from the OkHttp failure callback on a worker thread, so all view work is posted
        // to the UI thread.
        runOnUiThread( new Runnable() {
            public void run() {
                Bf.writeLog( APP_TAG,"E","requestFail.Online Failed.Message=" + message );
                //    ProgressBar非表示
                ProgressBar progressbar = findViewById( R.id.progressbar );
                progressbar.setVisibility( View.INVISIBLE );

                // Sets offline status before calling displayStatus, so the Wi-Fi icon switches to
                // the offline drawable, unless a non-zero ShopStatus hides it.
                Global.OnlineStatus = Global.ONLINESTATUS.OFFLINE;
                //    ステータス表示
                displayStatus();

                try {
                    Bf.snackbar( findViewById( R.id.coordinatorLayout ),"E",getResources().getString( R.string.offline2 ) );
                } catch ( Exception ex ) {
                    Bf.writeLog( APP_TAG,"requestFail Error",ex );
                }
            }
        } );
    }

    //   ダイアログ処理
    public void onDialogPositiveClick( DialogFragment dialog,Fragment RequestFragment ) {
        // The three dialog callbacks only log the dialog tag and take no other action.
        Bf.writeLog( APP_TAG,"onDialogPositiveClick.tag=" + dialog.getTag() );
    }

    public void onDialogNegativeClick( DialogFragment dialog,Fragment RequestFragment ) {
        Bf.writeLog( APP_TAG,"onDialogNegativeClick.tag=" + dialog.getTag() );
    }
    public void onDialogNeutralClick( DialogFragment dialog,Fragment RequestFragment ) {
        Bf.writeLog( APP_TAG,"onDialogNeutralClick.tag=" + dialog.getTag() );
    }
    /**
     * Created lazily in onResume with this activity passed in as both arguments, and registered
     * for both screen-on and screen-off broadcasts.
     */
    private WakeLockBroadcastReceiver wakeLockBroadcastReceiver;
}
