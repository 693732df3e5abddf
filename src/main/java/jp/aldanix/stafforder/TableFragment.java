/*
 * Shows the shop's tables as a grid loaded from a server over HTTP, lets staff select tables and
 * start order actions, and reacts to pushed call, status and order notices. onResume loads
 * everything and starts a one-second Timer whose ticks run on the UI thread to poll again, count
 * down selections and recompute elapsed times; onPause stops it. Selection lives on the adapter's
 * rows, and checkInvoice and selectTable turn it into button states and Global fields that later
 * screens read. Request helpers post text bodies, handle replies on the UI thread and send
 * failures to requestFail, which empties the grid. Dialog callbacks resume the pending action held
 * in static _execute_ fields.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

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
 * The fragment is itself the click and long-click listener, so onItemClick and onItemLongClick
 * receive taps on the GridView wired in onViewCreated. Several paths cast getActivity() to
 * TableActivity and pass it numbered requests through onRequest. The invoice dialog calls back
 * into onInvoiceSelect, so the fragment expects to be hosted by that activity.
 */
public class TableFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    //固定値
    final private static String APP_TAG="TableFragment";   //ログ用クラス名
    /**
     * Number of idle one-second ticks between elapsed-time recalculations. With 5, the timer calls
     * ComputeElapsTime on every fifth tick in which no selection countdown is running.
     */
    private static final int _elapsTimeInterval=5;          //経過時間計算
    /**
     * Seconds a fresh selection lives before the timer clears it. onItemClick loads 10 into
     * _selectInterval and the tick handler counts it down. On the tick where it reaches 0,
     * resetTableSelected deselects every row and disables the action buttons.
     */
    private static final int _selectInterval_fix=10;        //チェックを外すまでの秒

    //グローバル変数
    private Global _global=null;                            //共通クラス
    /**
     * Holds one TableInfo per visible table. The selected flag, call state and elapsed times all
     * live on those rows, so every button and dialog decision is derived by scanning this adapter.
     */
    private TableAdapter _adapter;                          //テーブルグリッド用アダプター
    private Context _context=null;                          //コンテキスト
    private View _view=null;                                //ビュー
    private Activity _activity=null;                        //アクティビティ
    private int _secretTapped=5;
    private int _columnCount=0;                             //グリッドコラム数
    /**
     * Last dialog this fragment opened through the child fragment manager. onPause dismisses and
     * forgets it, so no action menu survives a trip to the background.
     */
    private DialogFragment _dialogFragment=null;            //ダイアログ用フラグメント
    private FragmentManager _fragmentManager=null;          //フラグメントマネージャー
    /**
     * Loaded from the stored "LimitTimeE" value (fallback 10) in onViewCreated. It is passed,
     * together with the local _limitTimeW, to the TableAdapter constructor.
     */
    private int _limitTimeE = 10;
    /**
     * When 0, requestLogin leaves tables whose Usage is 7 out of the grid; any other value shows
     * them.
     */
    private int _displayTable1 = 0;                         //満席満卓表示
    /**
     * When 0, requestLogin leaves tables whose Usage is 1 out of the grid; any other value shows
     * them.
     */
    private int _displayTable2 = 0;                         //フリー席表示
    /**
     * A value greater than 0 makes the standby button visible after each refresh. The button still
     * starts disabled until a selection enables it.
     */
    private int _displayTableReady = 0;                     //準備完了ボタン表示

    //標準変数
    private static final int _sendInterval=20; //20秒ごとにゲット
    /**
     * Poll period in ticks used while Global.ShopStatus is non-zero. At one tick per second, the
     * in-place refresh then runs every 90 seconds instead of every 20.
     */
    private static final int _sendInterval_closing = 90; //90秒ごとにゲット
    private Timer _timer = null;
    /**
     * Ticks since the last poll. It is zeroed by requestLogin, by every timed poll and by push
     * notifications that trigger a refresh, so a pushed update also moves the next timed poll a
     * full interval away.
     */
    private int _sendTime =0;                               //送信タイム
    /**
     * Selection countdown in ticks, where 0 means no countdown. checkInvoice sets it to 9999 while
     * the invoice picker is open; at one tick per second that holds the selection for about 2
     * hours 46 minutes instead of 10 seconds.
     */
    private int _selectInterval=0;                          //選択アイテムリリースインターバル
    /**
     * Counts idle ticks toward _elapsTimeInterval. It advances only on ticks where _selectInterval
     * is 0.
     */
    private int _elapsTime=0;                               //経過時間計算
    /**
     * Set true in onPause and false in onResume. The tick runnable checks it first, because
     * runnables already posted to the Handler can still run after the Timer is cancelled.
     */
    private boolean _isBackground=false;                    //バックグラウンド
    private LocalTime _time=null;

    /**
     * Static, so the floor filter survives a recreated fragment within the same process. 0 means
     * all floors; a non-zero value makes requestLogin keep only tables whose Floor equals it.
     */
    private static int _execute_Floor=0;                    //拡張表示：フロア
    private static String _execute_FloorName = "";          //拡張表示：フロア名
    /**
     * Display filter chosen in the table-condition dialog: 0 shows all tables, 1 keeps only tables
     * that have orders, and 2 keeps only tables without orders. The name beside it is the button
     * caption.
     */
    private static int _execute_Table=0;                    //拡張表示：空席、入席
    private static String _execute_TableName = "";          //拡張表示：空席、入席
    /**
     * Records which action started the last checkInvoice: 0 for a plain selection check, 1 for add
     * order, 2 for release, 3 for the function menu. onInvoiceSelect branches on it after the user
     * picks an invoice.
     */
    private static int _execute_Function=0;                 //実行した処理
    /**
     * Invoice the pending action applies to. checkInvoice replaces it with an empty IHead on every
     * call and sets it when exactly one distinct invoice is found. With several invoices,
     * onInvoiceSelect sets it from the user's pick.
     */
    private static DBTable.IHead _execute_iHead=null;       //対象にした伝票

    //サウンド
    private SoundPool soundPool=null;
    /**
     * Sample ids returned by SoundPool.load in onViewCreated. ListenerDataArraival plays the staff
     * chime for call mode 1 and the payment chime for call mode 11.
     */
    private int soundChaimStaff=0;
    private int soundChaimPayment=0;

    /**
     * Factory with no arguments. Setup happens in the lifecycle callbacks, and state comes from
     * stored settings rather than fragment arguments.
     */
    static TableFragment newInstance() {
        TableFragment fragmentTable = new TableFragment();
        return fragmentTable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Inflates without attaching (false), because the fragment manager adds the returned view to
     * the container itself.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_table, container, false);
    }

    /**
     * Runs once per created view. It caches the activity, context and application object, restores
     * stored filters, builds the adapter and grid, checks the saved floor, prepares sounds and
     * wires the buttons. Data loading and the polling timer start later, in onResume.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bf.writeLog(APP_TAG, "onViewCreated");
        _view=view;
        _activity=getActivity();
        _context=getContext();
        // The cast requires the application class to be Global. Later access to settings, the HTTP
        // client and the host address goes through this reference.
        _global=(Global)_activity.getApplication();
        // A missing database helper is created here with the application context, so it is not
        // tied to the activity's lifetime.
        if(_global.dbHelper==null)
        {
            Bf.writeLog(APP_TAG, "Global.dbHelper==null");
            _global.dbHelper=new DBHelper(_activity.getApplicationContext());
        }

        // 選択の保持
        _execute_Floor = _global.getDataStore("Floor", 0);
        // Saved selections are read back with the same keys that onDialogSelected writes through
        // setDataStore. The second argument is the fallback used before anything is saved, naming
        // all floors and all tables.
        _execute_FloorName=_global.getDataStore("FloorName", "全てのフロア");
        _execute_Table= _global.getDataStore("Table", 0);
        _execute_TableName=_global.getDataStore("TableName", "全ての卓");

        //制限時間
        int _limitTimeW=_global.getDataStore("LimitTimeW", 20);
        // _limitTimeW stays local because it is only handed to the adapter, while _limitTimeE is
        // kept in a field.
        _limitTimeE=_global.getDataStore("LimitTimeE", 10);

        // 満卓の表示
        _displayTable1 = _global.getDataStore("DisplayTable1", 0);
        // 空卓の表示
        _displayTable2 = _global.getDataStore("DisplayTable2", 0);
        // 準備完了
        _displayTableReady = _global.getDataStore("DisplayTableReady", 0);

        GridView gridview = (GridView) view.findViewById(R.id.gridview);
        // The adapter receives both time limits here, so changed stored limits reach it only when
        // the view is created again.
        _adapter =new TableAdapter(getContext(), R.layout.grid_table, "TableFragment", _limitTimeW, _limitTimeE);
        TextView emptyTextView=(TextView)view.findViewById(R.id.emptyTextView);
        // The empty view appears whenever the adapter holds no rows. requestLogin, requestFail and
        // the push handler change its text to say why the grid is empty: no data, offline, opened
        // or closed.
        gridview.setEmptyView(emptyTextView);
        gridview.setAdapter(_adapter);
        gridview.setOnItemClickListener(this);
        gridview.setOnItemLongClickListener(this);

        // Cached for setGridColumn, which picks the column count from it. onConfigurationChanged
        // and the focus listener refresh it later.
        Global.Orientation=getResources().getConfiguration().orientation;

        // テーマが変更されていない場合はダークモードの状態を取得する
        if(Global.G_ThemaChange==0) {
            // android11以上の場合のみ処理する
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // The dark-mode flag is copied from the system night mode only when
                // Global.G_ThemaChange is 0 and only on API 30 or newer. Otherwise Global.DarkMode
                // keeps its earlier value.
                if (_activity.getTheme().getResources().getConfiguration().isNightModeActive()) {
                    Bf.writeLog(APP_TAG, "DarkMode=true");
                    Global.DarkMode = true;
                } else {
                    Bf.writeLog(APP_TAG, "DarkMode=false");
                    Global.DarkMode = false;
                }
            }
        }

        // Checks the saved floor against the list fetched with code 160, the same list the floor
        // picker shows. A missing code falls back to the first entry: saved floor 3 with list {1,
        // 2} becomes floor 1 with its name. With an empty list the saved value stays, and the
        // replacement is not written back to storage.
        if (_execute_Floor != 0) {
            int count=0;
            ArrayList<CommonItem> list = DBInMemory.getShopcodesCommonItem(160);
            for (int i=0; i < list.size(); i++) {
                if (list.get(i).Code == _execute_Floor) {
                    count =1;
                    break;
                }
            }
            if (count==0) {
                if (list.size() > 0) {
                    _execute_Floor = list.get(0).Code;
                    _execute_FloorName = list.get(0).Name;
                    Bf.writeLog(APP_TAG, "Floor init value=" + _execute_Floor + " : "
                            + _execute_FloorName+".unmatch");
                }
            }
        }

        Button buttonFloor=(Button) view.findViewById(R.id.buttonFloor);
        buttonFloor.setText(_execute_FloorName);

        Button buttonTable=(Button) view.findViewById(R.id.buttonTable);
        buttonTable.setText(_execute_TableName);

        // Runs on every window focus change, not only the first. It refreshes orientation, hides
        // the floor button when Global.G_FloorCount is 1 or less, and recalculates columns. Hiding
        // also resets the in-memory floor filter to 0 (all floors) without saving it, so later
        // full reloads show every floor.
        getView().getViewTreeObserver().addOnWindowFocusChangeListener(
                new ViewTreeObserver.OnWindowFocusChangeListener() {
                    @Override
                    public void onWindowFocusChanged(boolean b) {
                        try {
                            Global.Orientation = getResources().getConfiguration().orientation;

                            Button buttonFloor=(Button) _view.findViewById(R.id.buttonFloor);
                            if (Global.G_FloorCount<=1)
                            {
                                buttonFloor.setVisibility(View.GONE);
                                _execute_Floor=0;
                                _execute_FloorName="";
                            }
                            else
                            {
                                buttonFloor.setVisibility(View.VISIBLE);
                            }

                            setGridColumn();
                            Bf.writeLog(APP_TAG, "onWindowFocusChanged.Layout Width=" + _global.LayoutWidth+".Height="+_global.LayoutHeight);
                        }catch (Exception e){
                            Bf.writeLog(APP_TAG, "onWindowFocusChanged error", e);
                        }
                    }
                });

        // Playback attributes for the chimes: game usage with speech content type.
        AudioAttributes audioAttributes=new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build();

        // Releases a pool left by an earlier view of this fragment before building a new one, so
        // only one pool holds native resources at a time. onDestroy releases the last one.
        if(soundPool!=null) soundPool.release();
        // Two streams let a staff-call chime and a payment chime sound at the same time.
        soundPool=new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(2)
                .build();
        // Loading is asynchronous. The ids are usable at once, but a sample played before its load
        // completes does not sound. The completion listener below only reports the id and status.
        soundChaimStaff=soundPool.load(getContext(), R.raw.pinpon,1);
        soundChaimPayment=soundPool.load(getContext(), R.raw.payment,1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                Bf.writeLog(APP_TAG, "soundPool.setOnLoadComplete.sampleId=" + sampleId+".status="+status);
            }
        });
        //レイアウト微調整
        setupLayout();
        //各イベント
        buttonExecuting(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        Bf.writeLog(APP_TAG, "onStart");
    }

    /**
     * Each return to the foreground clears the background flag and both counters and refreshes the
     * cached activity, context, view and application references. It then shows the progress bar,
     * issues a full load with mode 0 so the shop status is always applied, and replaces the timer.
     */
    @Override
    public void onResume() {
        super.onResume();
        Bf.writeLog(APP_TAG, "onResume");
        //バックグラウンドフラグを初期化
        _isBackground=false;
        //タイマタイムクリア
        _selectInterval=0;
        _sendTime =0;
        _activity=getActivity();
        _context=getContext();
        _view=getView();
        _global=(Global)_activity.getApplication();

        //プログレス回転
        ProgressBar progressBar=(ProgressBar) _view.findViewById(R.id.progressbar);
        progressBar.setVisibility(View.VISIBLE);

        //目的：オーダー通信と経過時間経過
        requestLogin(0);
        // Cancels any timer still alive, so only one one-second loop drives polling.
        if(_timer!=null) {
            _timer.cancel();
            _timer=null;
        }
        //タイマー処理
        final Handler handler = new Handler();
        // The Handler created just above belongs to the main thread because onResume runs there.
        // The Timer thread only advances _time and posts work, so view and adapter access stays on
        // the UI thread.
        _timer = new Timer();
        _time= LocalTime.of(0,0);
        int period=1000;
        // Starts immediately (delay 0) and repeats every 1000 ms at a fixed rate; each run posts
        // one tick.
        _timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // period is 1000 ms, and 1000 × 10^6 = 10^9 nanoseconds, so _time moves forward
                // one second per tick from 00:00.
                _time=_time.plusNanos((long) (period*Math.pow(10,6)));  //ミリ秒をナノ秒に変換
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // While paused or while the screen is marked off, the tick does nothing.
                        // Polling, the selection countdown and elapsed-time counting all stop
                        // meanwhile.
                        if (_isBackground==true) return;
                        if (Global.ScreenOff==true) return;

                        _sendTime ++;
                        // An empty grid is retried with a full requestLogin(1) every 20 ticks,
                        // because the in-place refresh can only update rows that already exist.
                        // This is also what refills the grid after requestFail or a closing push
                        // cleared it.
                        if(_adapter.getCount()==0)
                        {
                            if (_sendTime>=_sendInterval) {
                                //データがなければ再度ログインしてみる
                                requestLogin(1);
                                _sendTime = 0;
                            }
                        }else {
                            // 通常営業
                            if (Global.ShopStatus==0) {
                                if (_sendTime >= _sendInterval) {
                                    if(_activity instanceof TableActivity){
                                        TableActivity tableActivity=(TableActivity) _activity;        // テーブルアクティビティー取得
                                        if(tableActivity.isActive==true)
                                        {
                                            requestLogin_timer();
                                            _sendTime = 0;
                                        }
                                    }
                                }
                            }else {
                                //閉店時
                                if (_sendTime >= _sendInterval_closing) {
                                    if(_activity instanceof TableActivity){
                                        TableActivity tableActivity=(TableActivity) _activity;        // テーブルアクティビティー取得
                                        if(tableActivity.isActive==true)
                                        {
                                            requestLogin_timer();
                                            _sendTime = 0;
                                        }
                                    }
                                }
                            }
                        }
                        // A running selection countdown pauses elapsed-time counting. Example: a
                        // tap sets 10, and ten ticks later resetTableSelected runs. From the next
                        // tick _elapsTime counts again, and every fifth idle tick recomputes the
                        // times.
                        if (_selectInterval!=0){
                            //テーブルが選択されているので、選択状態自動解除
                            _selectInterval--;
                            if(_selectInterval<=0){
                                _selectInterval=0;
                                resetTableSelected();
                            }
                        }else
                        {
                            //非選択状態のとき経過時間をカウント
                            _elapsTime++;
                            _secretTapped=0;
                            // Example: after 5 idle ticks _elapsTime reaches 5; it is zeroed and
                            // ComputeElapsTime walks all rows.
                            if(_elapsTime>=_elapsTimeInterval){
                                _elapsTime=0;
                                ComputeElapsTime();
                            }
                        }
                    }
                });
            }
        }, 0, period);

        // A setting value of 1 hides the navigation bar again on each resume, since it can
        // reappear while the app is away.
        if(_global.G_NavigationBar==1)
            SilentNavigate(_activity);


    }

    // ナビゲーションバーを隠す
    private static void SilentNavigate(Activity activity){
        // On API 30 and newer, the insets controller hides the navigation bars and lets a swipe
        // show them briefly. Older versions use the immersive and hide-navigation system UI flags.
        // The method is static so the invoice dialog can call it with its own activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
            activity.getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        } else {
            View decorView = activity.getWindow().getDecorView(); // hide navigation bar
            int uiOptions = (View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The flag is set before the timer is cancelled, so ticks already posted to the Handler
        // return without work.
        _isBackground=true;
        if(_timer!=null) {
            _timer.cancel();
            _timer=null;
        }
        //表示中のダイアログがあれば解放
        if(_dialogFragment!=null)
        {
            // Dismissing here means a menu built for the current selection does not reappear after
            // resume, when the grid is reloaded from scratch.
            _dialogFragment.dismiss();
            _dialogFragment= null;
        }
        Bf.writeLog(APP_TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Bf.writeLog(APP_TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bf.writeLog(APP_TAG, "onDestroy");
        // Frees the native sound resources; onViewCreated builds a fresh pool if the fragment gets
        // a new view.
        if(soundPool!=null) {
            soundPool.release();
            soundPool=null;
        }
    }

    /**
     * Refreshes elapsed and remaining times for every row that has invoices and writes changed
     * rows back to the adapter. notifyDataSetChanged is called once, and only when at least one
     * row changed, so unchanged ticks redraw nothing. An exception ends the whole pass.
     */
    private void ComputeElapsTime(){
        boolean timeChange=false;
        try {
            //経過時間計算
            int row = _adapter.getCount();
            for (int i = 0; i < row; i++) {
                TableInfo work = _adapter.getItem(i);
                if (work.iHead.length>0) {
                    if (ComputeElapsTime(work)){
                        _adapter.update(i, work);
                        timeChange=true;
                    }
                }
            }
            if (timeChange) _adapter.notifyDataSetChanged();
        }catch (Exception e){
            Bf.writeLog(APP_TAG, "ComputeElapsTime Error", e);
        }
    }
    /**
     * Uses only the first invoice, and only when its OStatus is 1; other tables keep their stored
     * times. Returns true when ElapsTime or RemainingTime changed, so the caller knows to redraw.
     * Both refresh paths also call it to fill new or updated rows.
     */
    private boolean ComputeElapsTime(TableInfo table){
        if(table==null)return false;
        try {
            if (table.iHead==null) return false;
            if (table.iHead.length==0) return false;
            if (table.iHead[0].OStatus!=1) return false;
            boolean result=false;
            if (table.iHead[0].ComingDate != 0) {
                //分での表示にあわせたいので、秒節捨て表示とする
                int _tc0=Math.abs(table.iHead[0].ComingTime/100)*100;
                int _tc1=Math.abs(Bf.getSystemTime()/100)*100;
                Bf.GetTimeDiff(table.iHead[0].ComingDate, _tc0,
                        Bf.getSystemDate(), _tc1);
                if (table.ElapsTime!=Bf.GetTimeDiff_Elaps){
                    table.ElapsTime=Bf.GetTimeDiff_Elaps;
                    result=true;
                }
            }
            // Remaining time is computed only when both the limit date and the limit time are
            // non-zero. The limit is passed as the first date and time pair, and the values from
            // Bf.getSystemDate and Bf.getSystemTime as the second.
            if (table.iHead[0].LimitDate!= 0 && table.iHead[0].LimitTime!= 0) {
                int _tc0=Math.abs(table.iHead[0].LimitTime/100)*100;
                int _tc1=Math.abs(Bf.getSystemTime()/100)*100;
                Bf.GetTimeDiff(table.iHead[0].LimitDate, _tc0,
                        Bf.getSystemDate(), _tc1);
                if (table.RemainingTime!=Bf.GetTimeDiff_Elaps){
                    table.RemainingTime=Bf.GetTimeDiff_Elaps;
                    result=true;
                }
            }
            return result;
        }catch(Exception e){
            return Bf.writeLog(APP_TAG, "ComputeElapsTime Error", e);
        }
    }

    /**
     * Clears the selected flag on every row, redraws and disables the four action buttons. It also
     * puts the standby button back to tag "Preparation" with its ready caption, so its next press
     * takes the preparation path. Called when the countdown ends, after table-handle and release
     * replies, and when a dialog is cancelled.
     */
    private void resetTableSelected()
    {
        try {
            Bf.writeLog(APP_TAG, "resetTableSelected");
            //選択をデリート
            for (int i = 0; i < _adapter.getCount(); i++) {
                TableInfo item = _adapter.getItem(i);
                if (item.selected) {
                    item.selected = false;
                    _adapter.update(i, item);
                }
            }
            _adapter.notifyDataSetChanged();
            Button buttonFunction=(Button) _view.findViewById(R.id.buttonFunction);
            Button buttonStandby=(Button) _view.findViewById(R.id.buttonStandby);
            Button buttonNew=(Button) _view.findViewById(R.id.buttonNew);
            Button buttonAdd=(Button) _view.findViewById(R.id.buttonAdd);
            buttonFunction.setEnabled(false);
            buttonStandby.setEnabled(false);
            buttonStandby.setTag("Preparation");
            buttonStandby.setText("準備完了");
            buttonNew.setEnabled(false);
            buttonAdd.setEnabled(false);
        }catch (Exception e){
            Bf.writeLog(APP_TAG, "resetTableSelected Error", e);
        }
    }

    /**
     * The settings button is shown when at least one of the call, reserve or kitchen features is
     * enabled. INVISIBLE keeps its space in the layout, so the other controls do not shift.
     */
    private void setupLayout()
    {
        try {
            ImageButton buttonMenu = (ImageButton) _view.findViewById(R.id.buttonSetting);
            if (_global.G_UsingCall == 1 ||
                    _global.G_UsingReserve == 1 ||
                    _global.G_UsingKitchen == 1) {
                buttonMenu.setVisibility(View.VISIBLE);
            } else {
                buttonMenu.setVisibility(View.INVISIBLE);
            }
        }catch (Exception e){
            Bf.writeLog(APP_TAG, "SetupLayout Error", e);
        }
    }
    /**
     * A non-zero shop status swaps the Wi-Fi icon for the order-stop icon and, for 302 or 304,
     * replaces the time text. With status 0, the Wi-Fi icon shows online, online with a warning
     * when the host address lacks "192", or offline.
     */
    private void displayStatus()
    {
        try {
            //状態表示
            ImageButton buttonOrderStop = (ImageButton) _view.findViewById(R.id.buttonOrderStop);
            ImageButton buttonWifi = (ImageButton) _view.findViewById(R.id.button_wifi);
            if (Global.ShopStatus != 0) {
                //非通常の場合
                buttonOrderStop.setVisibility(View.VISIBLE);
                buttonWifi.setVisibility(View.INVISIBLE);
                TextView tvTime = (TextView) _view.findViewById(R.id.tvTime);
                if (Global.ShopStatus == 302) {
                    tvTime.setText("閉店中");
                }
                if (Global.ShopStatus==304){
                    tvTime.setText("オーダーストップ中");
                }
            } else {
                //通常の場合
                buttonOrderStop.setVisibility(View.INVISIBLE);
                buttonWifi.setVisibility(View.VISIBLE);
                //接続しているアクセスポイントどうかで色を変える
                if (Global.OnlineStatus == Global.ONLINESTATUS.ONLINE) {
                    buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_24, null));
                    if (_global.getHostIPAddress().contains("192")==false) {
                        buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_warning_24, null));
                    }
                } else {
                    buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_off_24, null));
                }
            }
        }catch (Exception e) {
            Bf.writeLog(APP_TAG, "displayStatus Error", e);
        }

    }

    /**
     * Opens one of two pickers. Key 160 lists floors with their codes as item keys; key 1 lists
     * the display filters 0, 1 and 2. onDialogSelected handles the tags FloorSelect and
     * TableSelect by reading the title as that numeric key.
     */
    private void setupPopupMenu(View view, int key1)
    {

        try {
            if (key1 == 160) {
                //フロアの切り替え
                _fragmentManager = getChildFragmentManager();
                _dialogFragment = new CommonListDialog("N", "フロアの選択", "FloorSelect");
                ArrayList<CommonItem> arrayFloor = DBInMemory.getShopcodesCommonItem(160);
                for (int i = 0; i < arrayFloor.size(); i++) {
                    CommonListDialog.addItem(String.valueOf(arrayFloor.get(i).Code), arrayFloor.get(i).Name);
                }

                _dialogFragment.show(_fragmentManager, "FloorSelect");
            }

            if (key1 == 1) {
                //どのよに表示するか
                //全て、入席、空席
                _fragmentManager = getChildFragmentManager();
                _dialogFragment = new CommonListDialog("N", "テーブル表示条件", "TableSelect");
                CommonListDialog.addItem("0", "全ての卓");
                CommonListDialog.addItem("1", "入席卓");
                CommonListDialog.addItem("2", "空席卓");

                _dialogFragment.show(_fragmentManager, "FloorSelect");

            }
            Bf.writeLog(APP_TAG, "setupPopupMenu.Key1=" + key1 + "の処理が組み込まれていません。");
        }catch (Exception e) {
            Bf.writeLog(APP_TAG, "setupPopupMenu Error", e);
        }
    }


    /**
     * Registers every button's click handler once per created view. Most handlers first save the
     * grid's first visible position in Global.G_TableLocation, which requestLogin uses to scroll
     * back after rebuilding the grid.
     */
    private void buttonExecuting(View view)
    {
        try {
            //リターンボタン
            Button buttonBack = (Button) view.findViewById(R.id.buttonBack);
            // Passes request 9 to TableActivity; the null check skips it when the fragment is no
            // longer attached.
            buttonBack.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Bf.writeLog(APP_TAG, "buttonBack.setOnClickListener");
                    GridView gridview = (GridView) _view.findViewById(R.id.gridview);
                    Global.G_TableLocation = gridview.getFirstVisiblePosition();
                    TableActivity tableActivity = (TableActivity) getActivity();
                    if (tableActivity != null) {
                        tableActivity.onRequest(9, TableFragment.this);
                    }
                }
            });

            //アクセスポイント
            ImageButton buttonWifi = (ImageButton) view.findViewById(R.id.button_wifi);
            // Passes the connection state to Bf.snackbar, with the host address in each message.
            // The level is "E" when offline, "W" when online but the host address lacks "192", and
            // "I" otherwise.
            buttonWifi.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (_global.OnlineStatus== Global.ONLINESTATUS.ONLINE) {
                        if (_global.getHostIPAddress().contains("192")==false) {
                            Bf.snackbar(view.findViewById(R.id.coordinatorLayout), "W",
                                    "外部ネットワーク接続中 (IP=" + _global.getHostIPAddress() + ")");
                        }else
                        {
                            Bf.snackbar(view.findViewById(R.id.coordinatorLayout), "I",
                                    "ＰＯＳ接続中 (IP=" + _global.getHostIPAddress() + ")");
                        }
                    } else {
                        Bf.snackbar(view.findViewById(R.id.coordinatorLayout), "E",
                                "ＰＯＳ未接続 (IP=" + _global.getHostIPAddress() + ")");
                    }
                }
            });

            //休止中ボタン
            ImageButton buttonOrderStop = (ImageButton) view.findViewById(R.id.buttonOrderStop);
            // This icon is visible only while the shop status is non-zero (see displayStatus). For
            // status 302 or 304 it passes Bf.snackbar a message that orders cannot be sent.
            buttonOrderStop.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    GridView gridview = (GridView) _view.findViewById(R.id.gridview);
                    Global.G_TableLocation = gridview.getFirstVisiblePosition();
                    if (Global.ShopStatus == 302) {
                        Bf.snackbar(view.findViewById(R.id.coordinatorLayout), "W",
                                "閉店中\n注文送信はできません");
                    }
                    if (Global.ShopStatus == 304) {
                        Bf.snackbar(view.findViewById(R.id.coordinatorLayout), "W",
                                "店舗オーダーストップ中\n注文送信はできません");
                    }
                }
            });

            //最新にするボタン
            ImageButton buttonSync = (ImageButton) view.findViewById(R.id.buttonSync);
            // The button is disabled for 1000 ms to absorb double taps. A full reload with mode 1
            // then runs, which also drops all selections.
            buttonSync.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    GridView gridview = (GridView) _view.findViewById(R.id.gridview);
                    Global.G_TableLocation = gridview.getFirstVisiblePosition();
                    buttonSync.setEnabled(false);
                    // progressbar
                    ProgressBar progressBarS = (ProgressBar) view.findViewById(R.id.progressbar);
                    progressBarS.setVisibility(View.VISIBLE);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            buttonSync.setEnabled(true);
                        }
                    }, 1000);
                    Bf.writeLog(APP_TAG, "buttonSync.setOnClickListener");
                    requestLogin(1);

                }
            });

            //呼び出しボタン
            ImageButton buttonCall = (ImageButton) _view.findViewById(R.id.buttonCall);
            // Uses the same 1000 ms debounce as sync, then opens CallActivity.
            buttonCall.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    GridView gridview = (GridView) _view.findViewById(R.id.gridview);
                    Global.G_TableLocation = gridview.getFirstVisiblePosition();
                    buttonCall.setEnabled(false);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            buttonCall.setEnabled(true);
                        }
                    }, 1000);
                    Bf.writeLog(APP_TAG, "buttonCall.setOnClickListener");
                    Intent intent = new Intent(getContext(), CallActivity.class);
                    startActivity(intent);
                }

            });

            //機能ボタン
            Button buttonFunction = (Button) view.findViewById(R.id.buttonFunction);
            // checkInvoice(3) counts invoices over all selected tables. Exactly one open invoice
            // (OStatus 1) gives the full menu; exactly one settled invoice (OStatus 3) gives only
            // detail and delivery. When several distinct invoices are found, checkInvoice opens
            // the picker instead and onInvoiceSelect builds the menu.
            buttonFunction.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Bf.writeLog(APP_TAG, "buttonFunction.setOnClickListener");
                    GridView gridview = (GridView) _view.findViewById(R.id.gridview);
                    Global.G_TableLocation = gridview.getFirstVisiblePosition();

                    CheckInvoiceList check = checkInvoice(3);
                    if (check.oStatus1Count==1) {
                        _fragmentManager = getChildFragmentManager();
                        _dialogFragment = new CommonListDialog("N", "機能の選択", "OrderFunction");
                        if(_global.G_SelfOrder==1 && _global.G_UsingSelfOrder==1)
                            CommonListDialog.addItem("TableOrder","セルフオーダーモードへ動作変更");
                        CommonListDialog.addItem("OrderList", "伝票明細");
                        // The alcohol entries appear only when the self-order flag and Filler3 are
                        // both 1. A Minor value other than 0 or 1 offers the start entry;
                        // otherwise the stop entry is offered.
                        if(_global.G_SelfOrder==1 && _global.G_ICompany.Filler3==1) {
                            if(_execute_iHead.Minor!=0 && _execute_iHead.Minor!=1) {
                                CommonListDialog.addItem("AlcoholStart", "アルコールドリンク提供可能にする");
                            } else{
                                CommonListDialog.addItem("AlcoholStop", "アルコールドリンク提供禁止にする");}
                        }

                        CommonListDialog.addItem("Delivery", "配膳状況");
                        CommonListDialog.addItem("GustUpdate", "人数変更");
                        CommonListDialog.addItem("TableMove", "席移動");
                        CommonListDialog.addItem("LimitTime", "制限時間変更");
                        _dialogFragment.show(_fragmentManager, "OrderFunction");
                    }
                    if (check.oStatus3Count==1) {
                        _fragmentManager = getChildFragmentManager();
                        _dialogFragment = new CommonListDialog("N", "機能の選択", "OrderFunction");
                        CommonListDialog.addItem("OrderList", "伝票明細");
                        CommonListDialog.addItem("Delivery", "配膳状況");
                        _dialogFragment.show(_fragmentManager, "OrderFunction");
                    }

                }
            });

            //準備完了ボタン
            Button buttonStandby = (Button) view.findViewById(R.id.buttonStandby);
            // Disables itself at once against repeated presses; a later onItemClick enables it
            // again. The tag chooses the action: "Preparation" reports all selected tables, and
            // "Release" passes request 13 to TableActivity when no open invoice and exactly one
            // settled invoice are selected.
            buttonStandby.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    buttonStandby.setEnabled(false);
                    Bf.writeLog(APP_TAG, "buttonStandby press..." + buttonStandby.getTag());
                    GridView gridview = (GridView) _view.findViewById(R.id.gridview);
                    Global.G_TableLocation = gridview.getFirstVisiblePosition();

                    // The preparation path shows the progress bar and sends every selected table
                    // through requestTableHandle, whose reply clears the selection.
                    if (buttonStandby.getTag().equals("Preparation")) {
                        //準備完了
                        // progressbar
                        ProgressBar progressBarS = (ProgressBar) view.findViewById(R.id.progressbar);
                        progressBarS.setVisibility(View.VISIBLE);

                        requestTableHandle();
                    }
                    if (buttonStandby.getTag().equals("Release")) {
                        CheckInvoiceList check = checkInvoice(2);
                        if (check.oStatus1Count==0 && check.oStatus3Count==1) {
                            TableActivity tableActivity = (TableActivity) getActivity();
                            tableActivity.onRequest(13, TableFragment.this);
                        }
                    }
                }
            });

            //新規伝票ボタン
            Button  buttonNew= (Button) view.findViewById(R.id.buttonNew);
            // Starts a new order: resets the order globals and builds the table strings from all
            // selected rows with selectTable(1). If any selected table holds a reservation without
            // an invoice, request 15 goes to TableActivity. Otherwise a table lock is requested,
            // and its success opens OrderNewActivity.
            buttonNew.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    GridView gridview = (GridView) _view.findViewById(R.id.gridview);
                    Global.G_TableLocation = gridview.getFirstVisiblePosition();
                    Global.G_Order= new OrderList();
                    Global.G_Order.clear();
                    Global.G_IDetail.clear();
                    Global.G_IGoods.clear();
                    Global.G_IReserve=new DBTable().new IReserve();

                    selectTable(1);
                    Bf.writeLog(APP_TAG, "新規伝票ボタン.Select Floor=" + Global.G_FloorName+"/TableNo="+ Global.G_TableNo+"/TableName="+Global.G_TableName);

                    // 選択した卓に予約があれば確認する
                    CheckInvoiceList check=checkInvoice(0);
                    if (check.reserveCount>0){
                        TableActivity tableActivity=(TableActivity) getActivity();
                        tableActivity.onRequest(15, TableFragment.this);
                    }else {
                        requestTableLock(1);
                    }
                }
            });

            //追加注文ボタン
            Button buttonAdd=(Button) view.findViewById(R.id.buttonAdd);
            // The tag set by onItemClick decides the action. A null tag, as before any selection,
            // does nothing.
            buttonAdd.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    GridView gridview = (GridView) _view.findViewById(R.id.gridview);
                    Global.G_TableLocation = gridview.getFirstVisiblePosition();

                    Object tag=buttonAdd.getTag();
                    if(tag!=null){
                        if( tag.equals("Order"))
                        {
                            //追加注文ボタン
                            CheckInvoiceList check=checkInvoice(1);
                            // Proceeds only with exactly one open invoice among the selection;
                            // checkInvoice has already put that table's first invoice in
                            // Global.G_IHead. With several invoices, the picker opened by
                            // checkInvoice continues in onInvoiceSelect with function 1.
                            if (check.oStatus1Count==1)
                            {
                                Global.G_Order= new OrderList();
                                selectTable(9);
                                Bf.writeLog(APP_TAG, "追加注文ボタン.Select Floor=" + Global.G_FloorName+"/TableNo="+ Global.G_TableNo+"/TableName="+Global.G_TableName);
                                Global.G_OrderMode=2;

                                Intent intent = new Intent(getContext(), MenuActivity.class);

                                intent.putExtra("Mode", 0);
                                startActivity(intent);
                            }
                        }

                        // Reservation arrival: selectReserveTable copies the reservation into
                        // Global.G_IReserve and Global.G_IHead, and order mode 10 is set. The list
                        // or map move screen opens depending on Global.G_TableDisplayMode, and the
                        // button then reverts to add-order.
                        if( tag.equals("Reserve"))
                        {
                            //予約来店
                            Global.G_Order= new OrderList();
                            Global.G_IDetail.clear();
                            Global.G_IGoods.clear();
                            Global.G_IReserve=new DBTable().new IReserve();

                            selectReserveTable();
                            Bf.writeLog(APP_TAG, "予約来店ボタン.Select Floor=" + Global.G_FloorName+"/TableNo="+ Global.G_TableNo+"/TableName="+Global.G_TableName);
                            Global.G_OrderMode=10;

                            Global.Link_FirstRun=true;
                            if (Global.G_TableDisplayMode==0) {
                                Intent intent = new Intent(getContext(), TableMoveActivity.class);
                                startActivity(intent);
                            } else {
                                // マップ表示
                                Intent intent = new Intent(getContext(), TableMapMoveActivity.class);
                                startActivity(intent);

                            }
                            buttonAdd.setText("追加注文");
                            buttonAdd.setTag("Order");
                        }
                    }
                }
            });

            //表示切替ボタン
            ImageButton buttonMenu = (ImageButton) view.findViewById(R.id.buttonSetting);
            // Passes the current rows to Global.Link_Tables, then builds the feature menu from the
            // enabled flags. The camera entries need both camera flags, while the shortage and
            // order-limit entries always appear. onDialogSelected returns early for this menu's
            // tag "GrandFunction".
            buttonMenu.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Bf.writeLog(APP_TAG, "buttonMenu.setOnClickListener");
                    GridView gridview = (GridView) _view.findViewById(R.id.gridview);
                    Global.G_TableLocation = gridview.getFirstVisiblePosition();
                    //現在のデータを引き渡す
                    Global.Link_Tables = _adapter.getAllItem();

                    _fragmentManager = getChildFragmentManager();
                    _dialogFragment = new CommonListDialog("N", "表示切替", "GrandFunction");
                    if (_global.G_UsingCall == 1) CommonListDialog.addItem("CallList", "呼出リスト");
                    if (_global.G_UsingReserve == 1) CommonListDialog.addItem("ReserveList", "予約リスト");
                    if (_global.G_UsingKitchen == 1) CommonListDialog.addItem("Kitchen", "配膳管理");
                    // 日計ボタン
                    if(_global.G_UsingNikkei == 1) CommonListDialog.addItem("Nikkei", "クイック日計");
                    // カメラ呼び出し
                    if (_global.G_UsingCamera == 1)
                        if (_global.G_UsingCamera2 == 1) {
                            CommonListDialog.addItem("Camera", "カメラ撮影で画像登録");
                            CommonListDialog.addItem("Gallery", "ギャラリーから画像登録");
                            CommonListDialog.addItem("Upload", "ギャラリー画像をPOSへ保存");
                        }
                    CommonListDialog.addItem("Shortage", "欠品設定");
                    CommonListDialog.addItem("OrderLimit", "制限数設定");

                    _dialogFragment.show(_fragmentManager, "表示切替");
                }
            });

            //フロア選択ボタン
            Button buttonFloor=(Button) view.findViewById(R.id.buttonFloor);
            // Both selector buttons save the scroll position and open their picker through
            // setupPopupMenu; the choice comes back through onDialogSelected.
            buttonFloor.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    GridView gridview = (GridView) _view.findViewById(R.id.gridview);
                    Global.G_TableLocation = gridview.getFirstVisiblePosition();
                    setupPopupMenu(view, 160);
                }
            });

            //テーブル選択ボタン
            Button buttonTable=(Button) view.findViewById(R.id.buttonTable);
            buttonTable.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    GridView gridview = (GridView) _view.findViewById(R.id.gridview);
                    Global.G_TableLocation = gridview.getFirstVisiblePosition();
                    setupPopupMenu(view, 1);
                }
            });
        }catch (Exception e) {
            Bf.writeLog(APP_TAG, "buttonExecuting Error", e);
        }

    }

    /**
     * Counts derived from the selected rows. oStatus1Count and oStatus3Count count invoices with a
     * non-zero OrderNo and OStatus 1 or 3. freeCount counts tables with no invoice, no reservation
     * and no preparation mark; readyCount counts tables with a preparation mark; reserveCount
     * counts tables with a reservation but no invoice.
     */
    class CheckInvoiceList
    {
        int oStatus1Count=0;
        int oStatus3Count=0;
        int freeCount=0;
        int readyCount=0;
        int reserveCount=0;
    }
    /**
     * Scans the selected rows, fills the counts and gathers distinct invoice numbers into a list
     * adapter. One distinct invoice becomes _execute_iHead directly; several open the invoice
     * picker for functions 1, 2 and 3. The counts are returned either way, so callers test them
     * while a dialog may already be showing.
     */
    private CheckInvoiceList checkInvoice(int selectFunction)
    {
        CheckInvoiceList check=new CheckInvoiceList();
        int selectCount=-1;
        try {
            _execute_Function=selectFunction;
            _execute_iHead=new DBTable().new IHead();
            //ダイアログを表示して、ユーザーに選択させる
            CommonListviewAdapter adapterList = new CommonListviewAdapter(getContext(), R.layout.dialog_listview_item, "InvoiceSelect");

            for (int i = 0; i < _adapter.getCount(); i++) {
                TableInfo item = _adapter.getItem(i);
                if (item.selected==true) {
                    //選択項目のステータス
                    if (item.Preparation != 0) check.readyCount++;
                    if (item.iHead.length == 0 && item.iReserve.length==0 && item.Preparation == 0) check.freeCount++;
                    if (item.iHead.length == 0 && item.iReserve.length!=0) check.reserveCount++;
                    for (int j = 0; j < item.iHead.length; j++) {
                        //各伝票のステータス
                        if (item.iHead[j].OrderNo != 0) {

                            // The status counts grow before the duplicate check. Two selected
                            // tables sharing invoice 55 with OStatus 1 give oStatus1Count 2 but
                            // only one list entry, so callers testing for exactly 1 skip their
                            // action.
                            if (item.iHead[j].OStatus==1) check.oStatus1Count++;

                            if (item.iHead[j].OStatus==3) check.oStatus3Count++;

                            int count=adapterList.getCount();
                            boolean match=false;
                            for (int k=0;k<count;k++) {
                                CommonItem work = adapterList.getItem(k);
                                if (work.Code == item.iHead[j].OrderNo) {
                                    match = true;
                                    break;
                                }
                            }
                            if (match==false)
                            {
                                CommonItem commonItem=new CommonItem();
                                commonItem.Code=item.iHead[j].OrderNo;
                                commonItem.Name="";
                                commonItem.Tag=item.iHead[j];
                                adapterList.add(commonItem);
                                // Whenever a new invoice number is added, Global.G_IHead is set to
                                // that table's first invoice. After the loop it therefore holds
                                // the first invoice of the last table that contributed a new
                                // number.
                                if(item.iHead.length>0) Global.G_IHead=item.iHead[0];
                            }
                        }
                    }
                }
            }
            if (adapterList.getCount() != 0) {
                if (adapterList.getCount() == 1) {
                    //選択が1件の場合はそのまま処理する
                    CommonItem work = adapterList.getItem(0);
                    _execute_iHead=(DBTable.IHead) work.Tag;
                    selectCount = 1;
                } else {
                    if (selectFunction == 1 || selectFunction == 2 || selectFunction == 3) {
                        // 9999 ticks keep the selection alive while the user picks, because
                        // onInvoiceSelect later rebuilds table strings from the selected rows.
                        _selectInterval=9999;
                        DialogInvoiceListFragment dialogFragment = new DialogInvoiceListFragment(this,
                                adapterList, "N", "対象の伝票を選択してください", "InvoiceSelect");
                        dialogFragment.Message = "";
                        dialogFragment.show(getActivity().getSupportFragmentManager(), "InvoiceSelect");
                    }
                    selectCount = adapterList.getCount();
                }
            }
        } catch (Exception e) {
            Bf.writeLog(APP_TAG, "displayFunction Error", e);
            selectCount = 0;
        } finally {
            Bf.writeLog(APP_TAG, "checkInvoice(selectFunction="+selectFunction+").count=" + selectCount);
        }
        return check;
    }

    /**
     * Rebuilds the floor, table-number and table-name strings in Global from the selected rows, in
     * grid order, joined with ", ". Example: selected tables 3 "A1" and 5 "B2" give "№3, №5" and
     * "A1, B2". The floor name comes from the first counted table and Global.G_Floor from the
     * last. Mode 9 skips tables without invoices.
     */
    private void selectTable(int mode) {
        try {
            ArrayList<TableInfo> tables = _adapter.getAllItem();
            Global.G_FloorName = "";
            Global.G_TableNo = "";
            Global.G_TableName = "";
            for (int i = 0; i < tables.size(); i++) {
                if (tables.get(i).selected) {
                    //伝票のないテーブルは除く
                    if(mode==9 && tables.get(i).iHead.length==0) continue;
                    //フロア名を収得
                    if (Global.G_FloorName.equals("")) {
                        Global.G_FloorName =DBInMemory.getFloorName(tables.get(i).FloorNo);
                    }
                    if (Global.G_TableNo.equals("") == false) {
                        Global.G_TableNo += ", ";
                        Global.G_TableName += ", ";
                    }
                    Global.G_Floor = tables.get(i).FloorNo;
                    Global.G_TableNo += "№" + tables.get(i).TableNo;
                    Global.G_TableName += tables.get(i).TableName;
                }
            }
        } catch (Exception e) {
            Bf.writeLog(APP_TAG, "selectTable Error", e);
        }
    }
    /**
     * Takes the last selected row that has a reservation and copies its first reservation into
     * Global.G_IReserve and into the guest-count, limit and floor fields of Global.G_IHead. The
     * table strings come from the reservation's own table list rather than from the selection.
     */
    private void selectReserveTable()
    {
        try {
            ArrayList<TableInfo> tables = _adapter.getAllItem();

            Global.G_FloorName = "";
            Global.G_TableNo = "";
            Global.G_TableName = "";
            // Stays -1 when no selected row has a reservation; the globals then stay cleared and
            // nothing else changes.
            int ready = -1;
            for (int i = 0; i < tables.size(); i++) {
                if (tables.get(i).selected && tables.get(i).iReserve.length != 0) {
                    ready = i;
                }
            }
            if (ready == -1) return;
            TableInfo table = _adapter.getItem(ready);
            Global.G_IReserve = table.iReserve[0];
            Global.G_IHead.ReserveNo = table.iReserve[0].ReserveNo;
            Global.G_IHead.CustNo = table.iReserve[0].CustNo;
            Global.G_IHead.CustName = table.iReserve[0].CustName;

            Global.G_IHead.ComingAdultM = table.iReserve[0].RAdultM;
            Global.G_IHead.ComingAdultW = table.iReserve[0].RAdultW;
            Global.G_IHead.ComingChildM = table.iReserve[0].RChildM;
            Global.G_IHead.ComingChildW = table.iReserve[0].RChildW;
            Global.G_IHead.LimitCount = table.iReserve[0].LimitCode;
            Global.G_IHead.LimitDate = table.iReserve[0].LimitDate;
            Global.G_IHead.LimitTime = table.iReserve[0].LimitTime;
            Global.G_IHead.Floor = table.iReserve[0].Floor;

            Global.G_Floor = table.iReserve[0].Floor;
            Global.G_FloorName = DBInMemory.getShopcode(160, Global.G_Floor).Name;

            // Spaces and "№" are stripped before splitting on commas: "№3, №5" becomes ["3", "5"]
            // and is rebuilt as "№3, №5". Each name is found by matching the number against grid
            // rows, so a number not shown in the grid adds no name.
            String[] array = table.iReserve[0].TableNo.replace(" ", "").replace("№", "").split(",");
            for (int i = 0; i < array.length; i++) {
                if (Global.G_TableNo.equals("") == false) {
                    Global.G_TableNo += ", ";
                    Global.G_TableName += ", ";
                }
                Global.G_TableNo += "№" + array[i].trim();
                for (int j = 0; j < tables.size(); j++) {
                    if (tables.get(j).TableNo == Bf.toInt32(array[i].trim())) {
                        Global.G_TableName += tables.get(j).TableName;
                        break;
                    }
                }
            }
        }catch (Exception e){
            Bf.writeLog(APP_TAG, "selectReserveTable Error", e);
        }
    }

    /**
     * A non-zero stored column count for the current orientation wins. At 0, screen size decides:
     * portrait gives 2, 3 or 4 for normal, large and extra-large, and landscape gives 3, 4 or 5.
     * Other sizes fall back to 2 or 3.
     */
    private void setGridColumn()
    {
        try {
            GridView gridview = (GridView) _view.findViewById(R.id.gridview);

            if (Global.Orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (_global.getTableColumnPortrait() == 0) {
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
                    gridview.setNumColumns(_global.getTableColumnPortrait());
                }
            } else {
                if (_global.getTableColumnLandscape() == 0) {
                    if (Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                        gridview.setNumColumns(3);
                    } else if (Global.ScreenSize == Global.SCREENSIZE.LARGE) {
                        gridview.setNumColumns(4);
                    } else if (Global.ScreenSize == Global.SCREENSIZE.XLARGE) {
                        gridview.setNumColumns(5);
                    } else {
                        gridview.setNumColumns(3);
                    }
                } else {
                    gridview.setNumColumns(_global.getTableColumnLandscape());
                }
            }
        }catch (Exception e) {
            Bf.writeLog(APP_TAG, "setGridColumn Error", e);
        }

    }

    //画面回転時の処理 ----------------------------------------------------
    @Override
    public void onConfigurationChanged(Configuration config) {
        // Handles rotation when the activity is not recreated: stores the new orientation and
        // recalculates the columns.
        super.onConfigurationChanged(config);
        try {
            Bf.writeLog(APP_TAG, "onConfigurationChanged");
            Global.Orientation = config.orientation;
            setGridColumn();
        }catch (Exception e) {
            Bf.writeLog(APP_TAG, "onConfigurationChanged Error", e);
        }
    }

    //リスト選択時の処理----------------------------------------------------
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Toggles the tapped row. Selecting restarts the 10-tick countdown; deselecting leaves a
        // running countdown in place. Other selections are then pruned, the action buttons are
        // derived from scratch, and a pending call on the tapped table is handed to TableActivity.
        try {
            Bf.writeLog(APP_TAG, "onItemClick.position=" + position+".id="+id);
            TableInfo table = _adapter.getItem(position);
            GridView gridview = (GridView) _view.findViewById(R.id.gridview);
            Global.G_TableLocation = gridview.getFirstVisiblePosition();
            if(table.selected){
                //すでに選択されているのでアイテム選択をクリアー

                table.selected = false;
            }else{
                table.selected = true;
                _selectInterval = _selectInterval_fix;
                Bf.writeLog(APP_TAG, "onItemClick._selectInterval=" + _selectInterval);
            }

            //同じエリアの選択解除
            boolean releaseTable=false;
            // Pruning runs unless the tapped table has both invoices and reservations and no
            // preparation mark. Example: tapping an occupied table with no reservation deselects
            // every other row, since none of the keep rules below match it.
            if(table.iHead.length==0 && table.iReserve.length>0) releaseTable=true;
            if(table.iHead.length>0 && table.iReserve.length==0) releaseTable=true;
            if(table.Preparation!=0) releaseTable=true;
            if(table.iHead.length==0 && table.iReserve.length==0) releaseTable=true;
            if(releaseTable==true) {
                for (int i = 0; i < _adapter.getCount(); i++) {
                    if (i != position) {
                        TableInfo item = _adapter.getItem(i);
                        if (item.selected) {
                            //選択しているアイテムを対象に比較
                            boolean select=false;
                            //準備完了項目同士の場合は選択状態を維持する
                            if (table.Preparation!=0 && item.Preparation!=0) select=true;
                            //準備完了項目と空きテーブルの場合は選択状態を維持する
                            if (table.Preparation!=0 &&
                                    item.iHead.length==0 && item.iReserve.length==0) select=true;
                            //同じ予約の項目
                            if (table.iReserve.length!=0
                                    && item.iReserve.length!=0 &&
                                    table.iReserve[0].ReserveNo==item.iReserve[0].ReserveNo) select=true;
                            //空きテーブルと準備完了項目の場合は選択状態を維持する
                            if (table.iHead.length==0 && table.iReserve.length==0
                                    && item.Preparation!=0) select=true;
                            //空きテーブル選択中は伝票のないテーブルの選択を維持
                            if (table.iHead.length==0 && table.iReserve.length==0
                                    && item.iHead.length==0) select=true;
                            //選択解除の場合
                            if (select==false){
                                // Rows matching no keep rule are deselected and written back; this
                                // loop never touches the tapped row itself.
                                item.selected = false;
                                _adapter.update(i, item);
                            }
                        }
                    }
                }
            }

            // The four buttons and the order globals are reset first, so the enabled states below
            // depend only on the current selection.
            Button buttonFunction=(Button) _view.findViewById(R.id.buttonFunction);
            Button buttonStandby=(Button) _view.findViewById(R.id.buttonStandby);
            Button buttonNew=(Button) _view.findViewById(R.id.buttonNew);
            Button buttonAdd=(Button) _view.findViewById(R.id.buttonAdd);
            buttonFunction.setEnabled(false);
            buttonStandby.setEnabled(false);
            buttonNew.setEnabled(false);
            buttonAdd.setEnabled(false);
            Global.G_IHead=new DBTable().new IHead();
            Global.G_IDetail.clear();
            Global.G_IGoods.clear();
            Global.G_IReserve=new DBTable().new IReserve();

            // Function 0 never opens the invoice picker; it only counts.
            CheckInvoiceList check = checkInvoice(0);
            boolean newOrder=true;
            boolean freeTable=false;
            // New order is enabled only when none of the selected tables has an invoice and at
            // least one table is selected. Deselecting the last row leaves both flags false.
            for (int i = 0; i < _adapter.getCount(); i++) {
                TableInfo item = _adapter.getItem(i);
                if (item.selected) {
                    if (item.iHead.length >0)  newOrder=false;
                    if (item.iHead.length==0) freeTable=true;
                }
            }
            if (newOrder==true && freeTable==true) buttonNew.setEnabled(true);

            // Any open invoice enables the add button in its order form and enables the function
            // button.
            if(check.oStatus1Count>0){
                buttonAdd.setEnabled(true);
                buttonAdd.setText("追加注文");
                buttonAdd.setTag("Order");
                if (check.oStatus1Count==0) {
                    buttonFunction.setEnabled(false);
                } else
                    buttonFunction.setEnabled(true);
            }
            // A settled invoice turns the standby button into the release action. A preparation
            // mark, checked next, switches it back to the ready action, so the later check wins.
            if(check.oStatus3Count>0){
                buttonStandby.setEnabled(true);
                buttonStandby.setText("精算解除");
                buttonStandby.setTag("Release");
                buttonFunction.setEnabled(true);
                buttonFunction.setTag(true);
            }
            if(check.readyCount>0){
                buttonStandby.setEnabled(true);
                buttonStandby.setTag("Preparation");
                buttonStandby.setText("準備完了");
            }

            // Decided from the tapped row only: no invoice but a reservation turns the add button
            // into reservation arrival.
            if(table.iReserve.length>0 && table.iHead.length==0 ) {
                buttonAdd.setText("予約来店");
                buttonAdd.setEnabled(true);
                buttonAdd.setTag("Reserve");
            }
            // 変更を保存
            _adapter.update(position, table);
            _adapter.notifyDataSetChanged();

            // A non-zero NotifyCall on the tapped table passes request 11 to TableActivity.
            if (table.NotifyCall != 0) {
                TableActivity tableActivity=(TableActivity) getActivity();
                tableActivity.onRequest(11, TableFragment.this);
            }

        }catch (Exception e) {
            Bf.writeLog(APP_TAG, "onItemClick Error", e);
        }

    }

    //リスト長押し時の処理----------------------------------------------------
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        // A long press always selects (no toggle), redraws and runs checkInvoice(3). With exactly
        // one open or exactly one settled invoice, it opens the order status screen for a clone of
        // the tapped table's first invoice. Returning true consumes the event, so the normal click
        // is not delivered.
        try {
            Bf.writeLog(APP_TAG, "onItemLongClick(AdapterView<?> parent, View view, int position, long id)");
            GridView gridview = (GridView) _view.findViewById(R.id.gridview);
            Global.G_TableLocation = gridview.getFirstVisiblePosition();
            TableInfo table = _adapter.getItem(position);
            table.selected = true;
            // 変更を保存
            _adapter.update(position, table);
            //すべての行を独自に描画しているので描画を更新させ背景色を変える
            _adapter.notifyDataSetChanged();

            CheckInvoiceList check=checkInvoice(3);
            if ((check.oStatus1Count==1) || (check.oStatus3Count==1)) {
                selectTable(9);

                Global.G_OrderMode=0;
                Global.G_IHead=table.iHead[0].clone();
                Intent intent = new Intent(_context, OrderStatusActivity.class);
                intent.putExtra("Mode", 1);
                startActivity(intent);
            }
        }catch (Exception e) {
            return Bf.writeLog(APP_TAG, "onItemClick Error", e);
        }
        return true;
    }

    /**
     * Full reload. Mode 0, used by onResume, forces the returned shop status to be applied; other
     * modes apply it only when it changed. The reply rebuilds the adapter from new TableInfo rows,
     * so every selection is lost.
     */
    private void requestLogin(int mode)
    {
        try {
            Bf.writeLog(APP_TAG, "requestLogin Start.mode=" + mode);
            // Zeroing here makes the timer wait a full interval after any full reload, whatever
            // triggered it.
            _sendTime =0;

            ApiFormat.SLoginRequest req=new ApiFormat().new SLoginRequest();
            setGridColumn();
            req.IPAddress=Global.G_MyIPAddress;
            req.User=Global.G_UserId;
            // The request carries device and app identity with an empty password.
            req.Password="";
            req.App = 32;
            req.AppName = _global.getAppName();
            req.AppVersion = _global.getAppVersion();
            req.Model = Build.BRAND+" "+Build.MODEL;
            req.OSVersion = "Android "+Build.VERSION.RELEASE;
            req.PID = Global.G_ID;
            req.SDK = String.valueOf(Build.VERSION.SDK_INT);
            String request=req.toText();
            String url="http://"+_global.getHostIPAddress()+":1129/X?id=SLogin";
            Bf.writeLog(APP_TAG, "url=" + url+".request="+request);

            // When the shared HTTP client cannot be prepared, the offline message goes to
            // Bf.snackbar and no request is sent.
            if(!_global.okHttpClientInitialize()) {
                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E",  getResources().getString(R.string.offline2));
                return;
            }

            Request okhttpRequest = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(request, MediaType.get("text/plain; charset=utf-8")))
                    .build();
            // OkHttp runs these callbacks on its own thread, so the body is read there and all
            // view work is posted to the UI thread.
            _global.okHttpClient.newCall(okhttpRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    requestFail(1,"requestLogin onFailure");
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // string() reads the whole body, which can be consumed only once; that is why
                    // it is copied into res before switching threads.
                    String res = response.body().string();
                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressBar progressBar=(ProgressBar) _view.findViewById(R.id.progressbar);
                            progressBar.setVisibility(View.INVISIBLE);
                            // Any HTTP reply marks the app online, even one whose Status field
                            // reports an error.
                            Global.OnlineStatus=Global.ONLINESTATUS.ONLINE;
                            displayStatus();

                            ApiFormat.SLoginResponse response = new ApiFormat().new SLoginResponse();
                            response.toFields(res);
                            Bf.writeLog(APP_TAG, "requestLogin_timer.response status=" + response.Status + ".message=" + response.Message+".TimeKbn="+response.TimeKbn);
                            if(response.Status==0) {
                                // テーブルが0件の場合
                                if(response.TableCount==0) {
                                    TextView emptyTextView = (TextView) _view.findViewById(R.id.emptyTextView);
                                    emptyTextView.setText(R.string.nodata_table);
                                    GridView gridview = (GridView) _view.findViewById(R.id.gridview);
                                    gridview.setEmptyView(emptyTextView);
                                }
                                // A time category of 0 is replaced by 1. The name is looked up
                                // only when the value differs from the global, but the value is
                                // stored on every successful reply.
                                if (response.TimeKbn==0){
                                    Bf.writeLog(APP_TAG, "requestLogin.TimeKbn=0 -> 1");
                                    response.TimeKbn=1;
                                }
                                if(Global.G_TimeKbn!=response.TimeKbn) {
                                    Global.G_TimeKbn = response.TimeKbn;
                                    Global.G_TimeName = DBInMemory.getCodebook(154, response.TimeKbn).Name;
                                }
                                _global.setDataStore("TimeKbn", response.TimeKbn);

                                GridView gridview = (GridView) _view.findViewById(R.id.gridview);
                                //注文状態を取得
                                if (_adapter.getCount() > 0) {
                                    // 毎回クリアしてテーブルを追加していく
                                    _adapter.clear();
                                    _adapter.notifyDataSetChanged();
                                }
                                int callCount=0;

                                // Each table passes a chain of filters: the floor filter (0 means
                                // any), Usage 4 and 5 always dropped, Usage 7 needing
                                // _displayTable1, Usage 1 needing _displayTable2, then the order
                                // filter. Example: filter 1 on floor 2 skips a floor-2 table with
                                // no orders.
                                for (int i = 0; i < response.TableCount; i++) {
                                    // フロア指定
                                    if ((_execute_Floor==0 || response.Table[i].Floor == _execute_Floor)){
                                        if(response.Table[i].Usage != 4 &&
                                            response.Table[i].Usage != 5){
                                            // 利用状態と設定で表示対象を絞る
                                            boolean visible=false;
                                            if(response.Table[i].Usage == 7) {
                                                if(_displayTable1!=0) visible=true;
                                            } else if(response.Table[i].Usage == 1) {
                                                if(_displayTable2!=0) visible=true;
                                            } else
                                                visible=true;
                                            if(visible) {

                                                if (_execute_Table==1){    // 入席卓のみ
                                                    if(response.Table[i].Order.length==0) continue;
                                                } else if (_execute_Table==2){    // 空席卓のみ
                                                    if(response.Table[i].Order.length>0 ) continue;
                                                }

                                                // iTable is fetched from DBInMemory and then
                                                // overwritten with the response values; its Usage is
                                                // stored as text.
                                                TableInfo table = new TableInfo();
                                                table.iTable=DBInMemory.getTable(response.Table[i].Floor, response.Table[i].Table);
                                                table.FloorNo = response.Table[i].Floor;
                                                table.TableNo = response.Table[i].Table;
                                                table.TableName = response.Table[i].TableName;
                                                table.Smoking = response.Table[i].Smoking;
                                                table.SeatCount = response.Table[i].SeatCount;
                                                table.Usage = response.Table[i].Usage;
                                                table.MultiUse=response.Table[i].MultiUse;
                                                table.Preparation = response.Table[i].Preparation;
                                                // 画面表示用のテーブルデータ
                                                table.iTable.FloorNo = response.Table[i].Floor;
                                                table.iTable.TableNo = response.Table[i].Table;
                                                table.iTable.TableName = response.Table[i].TableName;
                                                table.iTable.Smoking = response.Table[i].Smoking;
                                                table.iTable.SeatCount = response.Table[i].SeatCount;
                                                table.iTable.Usage = String.valueOf(response.Table[i].Usage);
                                                table.iTable.MultiUse=response.Table[i].MultiUse;
                                                table.iTable.Preparation = response.Table[i].Preparation;

                                                // OrderNo mirrors the first order's number, or 0
                                                // when there is none.
                                                if (response.Table[i].Order.length > 0) {
                                                    table.OrderNo = response.Table[i].Order[0].OrderNo;
                                                } else {
                                                    table.OrderNo = 0;
                                                }
                                                table.iHead=response.Table[i].Order;
                                                table.iReserve=response.Table[i].Reserve;
                                                //ElapsTime
                                                ComputeElapsTime(table);

                                                // Any non-zero call mode counts, including 2 and 12,
                                                // which clear a call. The call button can therefore
                                                // appear with no blinking table.
                                                if(response.Table[i].CallMode!=0) callCount++;
                                                // Blinking is reset, then set again for modes 1
                                                // (marked Call) and 11 (marked Payment), which also
                                                // record the call date and time. Modes 2 and 12
                                                // clear them, and other modes leave the new row's
                                                // defaults.
                                                table.BlinkAnimation=false;
                                                //Call
                                                if (response.Table[i].CallMode ==1) {
                                                    table.NotifyCall=1;
                                                    table.CallDate=response.Table[i].CallDate;
                                                    table.CallTime=response.Table[i].CallTime;
                                                    table.BlinkAnimation=true;
                                                }
                                                if (response.Table[i].CallMode == 2) {
                                                    table.NotifyCall=0;
                                                    table.CallDate=0;
                                                    table.CallTime=0;
                                                }
                                                //Payment
                                                if (response.Table[i].CallMode == 11) {
                                                    table.NotifyCall=11;
                                                    table.CallDate=response.Table[i].CallDate;
                                                    table.CallTime=response.Table[i].CallTime;
                                                    table.BlinkAnimation=true;
                                                }
                                                if (response.Table[i].CallMode == 12) {
                                                    table.NotifyCall=0;
                                                    table.CallDate=0;
                                                    table.CallTime=0;
                                                }

                                                //リストに追加
                                                _adapter.add(table);
                                            }
                                        }
                                    }
                                }

                                // One notify after all rows are added.
                                _adapter.notifyDataSetChanged();
                                // 呼び出しがあれば呼出ボタンを表示
                                ImageButton buttonCall=(ImageButton)_view.findViewById(R.id.buttonCall);
                                if (callCount>0) {
                                    buttonCall.setVisibility(View.VISIBLE);
                                } else {
                                    buttonCall.setVisibility(View.INVISIBLE);
                                }
                                // 設定により準備完了ボタンを表示する
                                Button buttonStandby=(Button) _view.findViewById(R.id.buttonStandby);
                                // The standby button starts disabled in both branches; only
                                // onItemClick enables it.
                                if (_displayTableReady>0) {
                                    buttonStandby.setVisibility(View.VISIBLE);
                                    buttonStandby.setEnabled(false);
                                } else {
                                    buttonStandby.setVisibility(View.INVISIBLE);
                                    buttonStandby.setEnabled(false);
                                }

                                //一件も取れていなければ
                                if (_adapter.getCount() == 0) {
                                    TextView emptyTextView = (TextView) _view.findViewById(R.id.emptyTextView);
                                    //テーブルがありません
                                    emptyTextView.setText("表示対象のテーブルはありません");
                                    gridview.setEmptyView(emptyTextView);
                                } else {
                                    // A saved position beyond the row count goes back to 0: saved
                                    // 30 with 12 rows scrolls to the top. A position equal to the
                                    // count is kept.
                                    if(_adapter.getCount()<Global.G_TableLocation) Global.G_TableLocation=0;
                                    // 以前表示していた位置にスクロール
                                    gridview.setSelection(Global.G_TableLocation);
                                }

                                // Selections are gone after the rebuild, so the
                                // selection-dependent buttons are disabled.
                                Button buttonNew=(Button) _view.findViewById(R.id.buttonNew);
                                buttonNew.setEnabled(false);
                                Button buttonAdd=(Button) _view.findViewById(R.id.buttonAdd);
                                buttonAdd.setEnabled(false);

                                //時間表示更新
                                TextView tvTime=(TextView)_view.findViewById(R.id.tvTime);
                                tvTime.setText(Bf.editSystemTime(2)+"時点");
                                // Status 302 or 304 is also passed to TableActivity as a request
                                // with that number.
                                if (Global.ShopStatus != response.ShopStatus ||  mode==0) { //mode==0 のときは常に状態を反映する
                                    Global.ShopStatus = response.ShopStatus;
                                    if (response.ShopStatus==302){
                                        TableActivity tableActivity=(TableActivity) getActivity();
                                        tableActivity.onRequest(302,null);
                                    }
                                    if (response.ShopStatus==304){
                                        TableActivity tableActivity=(TableActivity) getActivity();
                                        tableActivity.onRequest(304,null);
                                    }
                                }


                                // While Global.G_Lock is true, each full reload sends a mode 2
                                // lock request. On success that path keeps the lock recorded and
                                // opens no screen.
                                if (Global.G_Lock==true) requestTableLock(2);


                            } else
                            {
                                //失敗
                                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout),"E",response.Message);
                            }

                            displayStatus();
                        }
                    });
                }
            });
        }catch (Exception e) {
            Bf.writeLog(APP_TAG, "requestLogin Error", e);
        }
    }

    //タイマーからの定期更新
    private void requestLogin_timer()
    {
        // In-place refresh used by the timer, push notifications and action replies. Only rows
        // already in the grid are updated, matched by floor and table number: new tables are not
        // added and rows missing from the response stay. No filters are applied, and selections
        // survive because rows are updated in place. Unlike requestLogin, the request sets no
        // IPAddress.
        try {
            Bf.writeLog(APP_TAG, "requestLogin_timer Start");
            ApiFormat.SLoginRequest req=new ApiFormat().new SLoginRequest();
            req.User=Global.G_UserId;
            req.Password="";
            req.App = 32;
            req.AppName = _global.getAppName();
            req.AppVersion = _global.getAppVersion();
            req.Model = Build.BRAND+" "+Build.MODEL;
            req.OSVersion = "Android "+Build.VERSION.RELEASE;
            req.PID = Global.G_ID;
            req.SDK = String.valueOf(Build.VERSION.SDK_INT);
            String request=req.toText();
            String url="http://"+_global.getHostIPAddress()+":1129/X?id=SLogin";
            Bf.writeLog(APP_TAG, "url=" + url+".request="+request);

            if(!_global.okHttpClientInitialize()) {
                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E",  getResources().getString(R.string.offline2));
                return;
            }

            Request okhttpRequest = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(request, MediaType.get("text/plain; charset=utf-8")))
                    .build();
            _global.okHttpClient.newCall(okhttpRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    requestFail(1,"requestLogin_timer onFailure");
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String res = response.body().string();
                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressBar progressBar=(ProgressBar) _view.findViewById(R.id.progressbar);
                            progressBar.setVisibility(View.INVISIBLE);
                            Global.OnlineStatus=Global.ONLINESTATUS.ONLINE;

                            ApiFormat.SLoginResponse response = new ApiFormat().new SLoginResponse();
                            response.toFields(res);
                            Bf.writeLog(APP_TAG, "requestLogin_timer.response status=" + response.Status + ".message=" + response.Message+".TimeKbn="+response.TimeKbn);
                            if(response.Status==0) {
                                if (response.TimeKbn==0){
                                    Bf.writeLog(APP_TAG, "requestLogin.TimeKbn=0 -> 1");
                                    response.TimeKbn=1;
                                }
                                if(Global.G_TimeKbn!=response.TimeKbn) {
                                    Global.G_TimeKbn = response.TimeKbn;
                                    Global.G_TimeName = DBInMemory.getShopcode(154, response.TimeKbn).Name;
                                }

                                int callCount=0;

                                for (int i = 0; i < response.TableCount; i++) {
                                    // Every response table is compared against every row: 40
                                    // tables and 40 rows make 1600 comparisons per poll.
                                    for (int j = 0; j < _adapter.getCount(); j++) {
                                        TableInfo table = _adapter.getItem(j);
                                        if (response.Table[i].Floor == table.FloorNo && response.Table[i].Table==table.TableNo) {
                                            table.iTable=DBInMemory.getTable(response.Table[i].Floor, response.Table[i].Table);
                                            table.FloorNo = response.Table[i].Floor;
                                            table.TableNo = response.Table[i].Table;
                                            table.TableName = response.Table[i].TableName;
                                            table.Smoking = response.Table[i].Smoking;
                                            table.SeatCount = response.Table[i].SeatCount;
                                            table.Usage = response.Table[i].Usage;
                                            table.MultiUse = response.Table[i].MultiUse;
                                            table.Preparation = response.Table[i].Preparation;
                                            // 画面表示用のテーブルデータ
                                            table.iTable.FloorNo = response.Table[i].Floor;
                                            table.iTable.TableNo = response.Table[i].Table;
                                            table.iTable.TableName = response.Table[i].TableName;
                                            table.iTable.Smoking = response.Table[i].Smoking;
                                            table.iTable.SeatCount = response.Table[i].SeatCount;
                                            table.iTable.Usage = String.valueOf(response.Table[i].Usage);
                                            table.iTable.MultiUse=response.Table[i].MultiUse;
                                            table.iTable.Preparation = response.Table[i].Preparation;
                                            if (response.Table[i].Order.length > 0) {
                                                table.OrderNo = response.Table[i].Order[0].OrderNo;
                                            } else {
                                                table.OrderNo = 0;
                                            }
                                            table.iHead=response.Table[i].Order;
                                            table.iReserve=response.Table[i].Reserve;
                                            //ElapsTime
                                            ComputeElapsTime(table);

                                            if(response.Table[i].CallMode!=0) callCount++;

                                            table.BlinkAnimation=false;
                                            // NotifyCall is cleared before the mode checks, so any
                                            // mode other than 1 or 11 leaves it at 0. Call date
                                            // and time change only for modes 1, 2, 11 and 12.
                                            table.NotifyCall=0;
                                            //Call
                                            if (response.Table[i].CallMode == 1) {
                                                table.NotifyCall=1;
                                                table.CallDate=response.Table[i].CallDate;
                                                table.CallTime=response.Table[i].CallTime;
                                                table.BlinkAnimation=true;
                                            }
                                            if (response.Table[i].CallMode == 2) {
                                                table.NotifyCall=0;
                                                table.CallDate=0;
                                                table.CallTime=0;
                                            }
                                            //Payment
                                            if (response.Table[i].CallMode == 11) {
                                                table.NotifyCall=11;
                                                table.CallDate=response.Table[i].CallDate;
                                                table.CallTime=response.Table[i].CallTime;
                                                table.BlinkAnimation=true;
                                            }
                                            if (response.Table[i].CallMode == 12) {
                                                table.NotifyCall=0;
                                                table.CallDate=0;
                                                table.CallTime=0;
                                            }

                                            //変更を更新
                                            _adapter.update(j, table);
                                        }
                                    }
                                }
                                _adapter.notifyDataSetChanged();
                                ImageButton buttonCall=(ImageButton)_view.findViewById(R.id.buttonCall);
                                if (callCount>0) {
                                    buttonCall.setVisibility(View.VISIBLE);
                                } else {
                                    buttonCall.setVisibility(View.INVISIBLE);
                                }
                                // 設定により準備完了ボタンを表示する
                                Button buttonStandby=(Button) _view.findViewById(R.id.buttonStandby);
                                // Only visibility changes here, so an enabled standby button stays
                                // enabled across refreshes.
                                if (_displayTableReady>0) {
                                    buttonStandby.setVisibility(View.VISIBLE);
                                } else {
                                    buttonStandby.setVisibility(View.INVISIBLE);
                                }

                                //一件も取れていなければ
                                if (_adapter.getCount() == 0) {
                                    TextView emptyTextView = (TextView) _view.findViewById(R.id.emptyTextView);
                                    //テーブルがありません
                                    emptyTextView.setText("表示対象のテーブルはありません");
                                    GridView gridview = (GridView) _view.findViewById(R.id.gridview);
                                    gridview.setEmptyView(emptyTextView);
                                }

                                //時間表示更新
                                TextView tvTime=(TextView)_view.findViewById(R.id.tvTime);
                                tvTime.setText(Bf.editSystemTime(2)+"時点");

                                // A status change here updates only the time text; unlike
                                // requestLogin, nothing is passed to TableActivity.
                                if (Global.ShopStatus != response.ShopStatus ) {
                                    Global.ShopStatus = response.ShopStatus;
                                    if (response.ShopStatus == 302) tvTime.setText("閉店中");
                                    if (response.ShopStatus == 304) tvTime.setText("オーダーストップ中");
                                }

                            } else
                            {
                                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout),"E",
                                        response.Message);
                            }
                            // Runs after failed statuses too, so the icons match the online flag
                            // set above.
                            displayStatus();
                        }
                    });
                }
            });
        }catch (Exception e) {
            Bf.writeLog(APP_TAG, "requestLogin_timer Error", e);
        }
    }

    /**
     * Downloads one invoice by number through two query strings: the head and, unless mode is 1,
     * its detail lines ordered by OrderNo2 and OrderNo3. On success it loads them into Global and
     * opens the screen for function 11 (guest count), 12 (table move) or 13 (time limit).
     */
    private void requestInvoice(int invoice, int function, int mode)
    {
        try {
            Bf.writeLog(APP_TAG, "requestInvoice.InvoiceNo=" + invoice);
            ApiFormat request= new ApiFormat();
            ApiFormat.TextDownloadRequest req=request.new TextDownloadRequest();
            req.IPAddress=Global.G_MyIPAddress;
            req.Query1="Select * From iOrderHead";
            req.Query1+=" Where Company="+Global.Company;
            req.Query1+=" And Shop="+Global.Shop;
            req.Query1+=" And OrderNo="+invoice;
            if(mode!=1) {
                req.Query2 = "Select * From iOrderDetail";
                req.Query2 += " Where Company=" + Global.Company;
                req.Query2 += " And Shop=" + Global.Shop;
                req.Query2 += " And OrderNo=" + invoice;
                req.Query2 += " And Recid=0";
                req.Query2 += " Order By OrderNo2, OrderNo3";
            }

            String requestText=req.toText();
            String url="http://"+_global.getHostIPAddress()+":1129/X?id=TextDownload";
            Bf.writeLog(APP_TAG, "url=" + url+".request="+requestText);

            if(!_global.okHttpClientInitialize()) {
                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E",  getResources().getString(R.string.offline2));
                return;
            }

            // The order globals are cleared before sending, so they stay empty until the reply
            // arrives, or after a failure.
            Global.G_IHead=new DBTable().new IHead();
            Global.G_IDetail.clear();
            Global.G_IGoods.clear();
            Global.G_IReserve=new DBTable().new IReserve();

            Request okhttpRequest = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(requestText, MediaType.get("text/plain; charset=utf-8")))
                    .build();
            _global.okHttpClient.newCall(okhttpRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    requestFail(2,"requestInvoice onFailure");
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String res = response.body().string();
                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Global.OnlineStatus=Global.ONLINESTATUS.ONLINE;
                            ApiFormat request= new ApiFormat();
                            ApiFormat.TextDownloadResponse response = request.new TextDownloadResponse();
                            response.toFields(res);
                            Bf.writeLog(APP_TAG, "requestInvoice.response status=" + response.Status + ".message=" + response.Message);
                            // Requires status 0, at least one result set and a non-empty first
                            // line. Reading details also assumes a second result set, which only a
                            // mode other than 1 requests.
                            if (response.Status == 0 && !response.QueryArray.isEmpty() && !response.QueryArray.get(0).Line[0].equals("")) {
                                Global.G_IHead.toFields(response.QueryArray.get(0).Line[0]);
                                //明細を取得
                                if(mode!=1) {
                                    for (int i = 0; i < response.QueryArray.get(1).Line.length; i++) {
                                        DBTable.IDetail iDetail = new DBTable().new IDetail();
                                        iDetail.toFields(response.QueryArray.get(1).Line[i]);
                                        // Detail lines with a zero goods code or a zero count are
                                        // dropped.
                                        if (iDetail.DGoods != 0 && iDetail.DCount != 0) Global.G_IDetail.add(iDetail);
                                    }
                                }
                                // The invoice's own time category replaces the global one.
                                Global.G_TimeKbn=Global.G_IHead.TimeKbn;
                                Global.G_TimeName = DBInMemory.getShopcode(154, Global.G_TimeKbn).Name;
                                //次の処理にもっていく
                                if (function == 11) {
                                    // Function 11 opens OrderNewActivity in order mode 11 with the
                                    // head loaded above.
                                    Global.G_OrderMode=11;
                                    Intent intent = new Intent(getContext(), OrderNewActivity.class);
                                    startActivity(intent);
                                }
                                if (function==12){
                                    Global.G_OrderMode=12;
                                    if (Global.G_TableDisplayMode==0) {
                                        Intent intent = new Intent(getContext(), TableMoveActivity.class);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(getContext(), TableMapMoveActivity.class);
                                        startActivity(intent);
                                    }
                                }
                                if (function==13){
                                    Global.G_OrderMode=13;
                                    Intent intent = new Intent(getContext(), OrderTimeLimitActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E",
                                        response.Message);
                            }
                            displayStatus();
                            // progressbar
                            ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            });
        }catch (Exception e) {
            Bf.writeLog(APP_TAG, "requestInvoice Error", e);
        }
    }

    /**
     * Sends every selected table number with Mode 2 and the current floor filter as FloorNo (0
     * when all floors are shown). The reply clears the selection whether or not it succeeded. On
     * success the in-place refresh follows, and its reply hides the progress bar.
     */
    private void requestTableHandle()
    {
        try {
            Bf.writeLog(APP_TAG, "requestTableHandle.Table=" + Global.G_TableNo);

            ApiFormat request= new ApiFormat();
            ApiFormat.TableHandleRequest req=request.new TableHandleRequest();
            for (int i = 0; i < _adapter.getCount(); i++) {
                TableInfo item = _adapter.getItem(i);
                if (item.selected) {
                    ApiFormat.TableHandleRequest.TableHandleRetail retail = new ApiFormat().new TableHandleRequest().new TableHandleRetail();
                    retail.TableNo = item.TableNo;
                    req.TableList.add(retail);
                }
            }
            req.IPAddress=Global.G_MyIPAddress;
            req.Mode=2;
            req.FloorNo=_execute_Floor;
            // TableCount is taken from the list after it is filled.
            req.TableCount=req.TableList.size();

            String requestText=req.toText();
            String url="http://"+_global.getHostIPAddress()+":1129/X?id=STableHandle";
            Bf.writeLog(APP_TAG, "url=" + url+".request="+requestText);

            if(!_global.okHttpClientInitialize()) {
                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E",  getResources().getString(R.string.offline2));
                return;
            }

            Request okhttpRequest = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(requestText, MediaType.get("text/plain; charset=utf-8")))
                    .build();
            _global.okHttpClient.newCall(okhttpRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    requestFail(3,"requestTableHandle onFailure");
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String res = response.body().string();
                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Global.OnlineStatus=Global.ONLINESTATUS.ONLINE;
                            displayStatus();
                            ApiFormat request= new ApiFormat();
                            ApiFormat.TableHandleResponse response = request.new TableHandleResponse();
                            response.toFields(res);
                            Bf.writeLog(APP_TAG, "requestTableHandle.response status=" + response.Status + ".message=" + response.Message);
                            resetTableSelected();
                            if (response.Status == 0) {
                                //成功、テーブル表示更新
                                requestLogin_timer();
                            } else {
                                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E",
                                        response.Message);
                                ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
                                progressBar.setVisibility(View.INVISIBLE);
                              }
                        }
                    });
                }
            });
  
        }catch (Exception e) {
            Bf.writeLog(APP_TAG, "requestTableHandle Error", e);
        }
    }

    //注文伝票の保留解除もここで行う
    private void requestOrderRelease(int mode)
    {
        // Sends an order-entry request for Global.G_IHead.OrderNo, so callers set G_IHead first.
        // Mode 15 goes out unchanged, while 31 and 32 both go out as Mode 31: Filler1 is 2 for 31
        // (AlcoholStop) and 1 for 32 (AlcoholStart). Success refreshes in place and resets the
        // standby button to its ready action.
        try {
            int OrderNo=Global.G_IHead.OrderNo;
            Bf.writeLog(APP_TAG, "requestOrderRelease Invoice.No=" + OrderNo+".mode="+mode);

            ProgressBar progressBar=(ProgressBar) _view.findViewById(R.id.progressbar);
            progressBar.setVisibility(View.VISIBLE);

            ApiFormat request= new ApiFormat();
            ApiFormat.OrderEntryRequest req=new ApiFormat.OrderEntryRequest();
            req.Mode=mode;
            req.OrderNo=Global.G_IHead.OrderNo;
            if (mode==31){
                req.Mode=31;
                req.Filler1=2;
            }
            if (mode==32) {
                req.Mode=31;
                req.Filler1=1;
            }
            // No retail lines are added here, so RetailCount is the size of whatever list the
            // request starts with.
            req.RetailCount=req.Retail.size();
            String requestText=req.toText();
            String url="http://"+_global.getHostIPAddress()+":1129/X?id=OrderEntry";
            Bf.writeLog(APP_TAG, "url=" + url+".request="+requestText);

            if(!_global.okHttpClientInitialize()) {
                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E",  getResources().getString(R.string.offline2));
                progressBar.setVisibility(View.INVISIBLE);
                return;
            }

            Request okhttpRequest = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(requestText, MediaType.get("text/plain; charset=utf-8")))
                    .build();
            _global.okHttpClient.newCall(okhttpRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    requestFail(4,"requestOrderRelease onFailure");
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String res = response.body().string();
                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Global.OnlineStatus=Global.ONLINESTATUS.ONLINE;
                            displayStatus();
                            ApiFormat request= new ApiFormat();
                            ApiFormat.OrderEntryResponse response = request.new OrderEntryResponse();
                            response.toFields(res);
                            Bf.writeLog(APP_TAG, "requestOrderRelease.response status=" + response.Status + ".message=" + response.Message);
                            resetTableSelected();
                            if (response.Status == 0) {
                                //成功、テーブル表示更新
                                requestLogin_timer();
                                Button buttonStandby=(Button) _view.findViewById(R.id.buttonStandby);
                                buttonStandby.setTag("Preparation");
                                buttonStandby.setText("準備完了");
                            } else {
                                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E",
                                        response.Message);

                                ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
                                progressBar.setVisibility(View.INVISIBLE);

                            }

                          }
                    });
                }
            });

        }catch (Exception e) {
            Bf.writeLog(APP_TAG, "requestOrderRelease Error", e);

            ProgressBar progressBar=(ProgressBar) _view.findViewById(R.id.progressbar);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Mode 1 comes from the new-order button and opens OrderNewActivity on success; mode 2 comes
     * from requestLogin while a lock is held. The table string sent is the one selectTable or
     * selectReserveTable built.
     */
    private void requestTableLock(int mode) {
        try {
            Bf.writeLog(APP_TAG, "requestTableLock.Mode="+mode+".Table=" + Global.G_TableNo);
            //テーブルが選択されているのでテーブルロック要求
            ProgressBar progressBar=(ProgressBar) _view.findViewById(R.id.progressbar);
            progressBar.setVisibility(View.VISIBLE);
            ApiFormat request= new ApiFormat();
            ApiFormat.TableLockRequest req=request.new TableLockRequest();
            req.Mode=mode;
            req.Table=Global.G_TableNo;
            String requestText=req.toText();
            String url="http://"+_global.getHostIPAddress()+":1129/X?id=TableLock";
            Bf.writeLog(APP_TAG, "url=" + url+".request="+requestText);

            if(!_global.okHttpClientInitialize()) {
                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E",  getResources().getString(R.string.offline2));
                progressBar.setVisibility(View.INVISIBLE);
                return;
            }

            Request okhttpRequest = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(requestText, MediaType.get("text/plain; charset=utf-8")))
                    .build();
            _global.okHttpClient.newCall(okhttpRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    requestFail(5,"requestTableLock onFailure");
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String res = response.body().string();
                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Global.OnlineStatus=Global.ONLINESTATUS.ONLINE;
                            displayStatus();

                            ApiFormat request= new ApiFormat();
                            ApiFormat.TableLockResponse response = request.new TableLockResponse();
                            response.toFields(res);
                            Bf.writeLog(APP_TAG, "requestTableLock.response status=" + response.Status + ".message=" + response.Message);
                            if (response.Status == 0) {
                                //成功、ロック状態を保持
                                Global.G_Lock = true;
                                // On success the lock and the locked table string are recorded,
                                // whatever the mode.
                                Global.G_LockTable = Global.G_TableNo;
                                if (mode==1) {
                                    Global.G_OrderMode=1;
                                    Intent intent = new Intent(getContext(), OrderNewActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E",
                                        response.Message);
                            }
                            ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            });
        }catch (Exception e) {
            Bf.writeLog(APP_TAG, "requestTableLock Error", e);

            ProgressBar progressBar=(ProgressBar) _view.findViewById(R.id.progressbar);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

   /**
    * Fills one request from the selected rows. A staff call (NotifyCall 1) sends flag 2 and a
    * payment call (11) sends flag 12, the same values the refresh treats as cleared; other rows
    * are skipped. Because the fields are overwritten, the last matching row is what is sent.
    * Success triggers a full reload.
    */
   private void requestCallUpdate()
   {
       try {
           Bf.writeLog(APP_TAG, "requestCallUpdate.Table=" + Global.G_TableNo);
           ApiFormat request = new ApiFormat();
           ApiFormat.CallUpdateRequest req = request.new CallUpdateRequest();

           ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
           progressBar.setVisibility(View.VISIBLE);
           for (int i = 0; i < _adapter.getCount(); i++) {
               TableInfo item = _adapter.getItem(i);
               if (item.selected) {
                   req.IPAddress = Global.G_MyIPAddress;
                   req.FloorNo = item.FloorNo;
                   req.TableNo = item.TableNo;
                   req.OrderNo =  item.OrderNo;
                   if (item.NotifyCall == 1) {
                       req.Flg = 2;
                   } else if (item.NotifyCall == 11) {
                       req.Flg = 12;
                   } else continue;
                   // The clear time comes from Bf.getSystemDate and Bf.getSystemTime at send time,
                   // not from the call.
                   req.CallDate = Bf.getSystemDate();
                   req.CallTime = Bf.getSystemTime();
               }
           }
           String requestText = req.toText();
           String url = "http://" + _global.getHostIPAddress() + ":1129/X?id=SCallUpdate";
           Bf.writeLog(APP_TAG, "url=" + url + ".request=" + requestText);

           if (!_global.okHttpClientInitialize()) {
               Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
               progressBar.setVisibility(View.INVISIBLE);
               return;
           }

           Request okhttpRequest = new Request.Builder()
                   .url(url)
                   .post(RequestBody.create(requestText, MediaType.get("text/plain; charset=utf-8")))
                   .build();
           _global.okHttpClient.newCall(okhttpRequest).enqueue(new Callback() {
               @Override
               public void onFailure(Call call, IOException e) {
                   requestFail(6, "requestCallUpdate onFailure");
               }

               @Override
               public void onResponse(Call call, Response response) throws IOException {
                   String res = response.body().string();
                   _activity.runOnUiThread(new Runnable() {
                       @Override
                       public void run() {
                           Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;
                           displayStatus();

                           ApiFormat request = new ApiFormat();
                           ApiFormat.CallUpdateResponse response = request.new CallUpdateResponse();
                           response.toFields(res);
                           Bf.writeLog(APP_TAG, "requestCallUpdate.response status=" + response.Status + ".message=" + response.Message);
                           if (response.Status == 0) {
                               //成功、テーブル表示更新
                               requestLogin(1);
                           } else {
                               ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
                               progressBar.setVisibility(View.INVISIBLE);

                           }
                       }
                   });
               }
           });
       }catch (Exception e) {
           Bf.writeLog(APP_TAG, "requestCallUpdate Error", e);

           ProgressBar progressBar=(ProgressBar) _view.findViewById(R.id.progressbar);
           progressBar.setVisibility(View.INVISIBLE);

       }
   }


    /**
     * Called from OkHttp's thread, so the work is posted to the UI thread. It marks the app
     * offline, empties the grid with the offline text and passes the message for the caller's mode
     * 1 to 6 to Bf.snackbar. The empty grid then makes the timer retry a full reload every 20
     * ticks.
     */
    private void requestFail(int mode, String message)
    {
        //オフラインのときの動き
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bf.writeLog(APP_TAG, "E", "OnlineReceive.Online Failed.Message="+message);
                ProgressBar progressBar=(ProgressBar) _view.findViewById(R.id.progressbar);
                progressBar.setVisibility(View.INVISIBLE);
                Global.OnlineStatus=Global.ONLINESTATUS.OFFLINE;
                displayStatus();
                TextView emptyTextView=(TextView)_view.findViewById(R.id.emptyTextView);
                emptyTextView.setText(R.string.offline);
                GridView gridview = (GridView) _view.findViewById(R.id.gridview);
                gridview.setEmptyView(emptyTextView);
                // Clearing the adapter also drops every selection.
                _adapter.clear();
                _adapter.notifyDataSetChanged();
                try {
                    //呼び出し元によって表示
                    if (mode==1){
                        Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E",
                                "ＰＯＳへテーブル状況の問い合わせができませんでした");
                    }
                    if (mode==2){
                        Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E",
                               "ＰＯＳへ伝票問い合わせできませんでした");
                    }
                    if (mode==3){
                        Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E",
                                "ＰＯＳへテーブル準備完了通知ができませんでした");
                    }
                    if (mode==4){
                        Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E",
                                "ＰＯＳへ精算中解除要求ができませんでした");
                    }
                    if (mode==5){
                        Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E",
                                "ＰＯＳへテーブルロック・ロック解除要求ができませんでした");
                    }
                    if (mode==6){
                        Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E",
                                "ＰＯＳへ呼び出し解除要求ができませんでした");
                    }
                }catch (Exception e) {
                    Bf.writeLog(APP_TAG, "requestFail Error", e);
                }
            }
        });

    }

    /**
     * Called by DialogInvoiceListFragment with the chosen entry, whose Tag holds the invoice. It
     * continues the action recorded in _execute_Function: 3 builds the function menu, 1 opens the
     * menu screen for an added order, and 2 sends the release request with mode 15.
     */
    public void onInvoiceSelect(int index, CommonItem item, String tag)
    {

        Bf.writeLog(APP_TAG, "onInvoiceSelect.index="+index+".tag="+tag+".code="+item.Code);
        try {
            //選択した伝票で処理する
            _execute_iHead=(DBTable.IHead) item.Tag;
            if (_execute_Function==3) {
                Bf.writeLog(APP_TAG, "機能選択ボタン->複数伝票選択.Select Floor=" + Global.G_FloorName+"/TableNo="+ Global.G_TableNo+"/TableName="+Global.G_TableName);
                _fragmentManager = getChildFragmentManager();
                _dialogFragment = new CommonListDialog("N", "機能の選択", "OrderFunction");
                // A settled invoice (OStatus 3) gets only detail and delivery; any other gets the
                // same full list the function button builds.
                if (_execute_iHead.OStatus == 3) {
                    CommonListDialog.addItem("OrderList", "伝票明細");
                    CommonListDialog.addItem("Delivery", "配膳状況");
                } else {
                    if(_global.G_SelfOrder==1 && _global.G_UsingSelfOrder==1)
                        CommonListDialog.addItem("TableOrder","セルフオーダーモードへ動作変更");
                    CommonListDialog.addItem("OrderList", "伝票明細");
                    if(_global.G_SelfOrder==1 && _global.G_ICompany.Filler3==1) {
                        if(_execute_iHead.Minor!=0 && _execute_iHead.Minor!=1) {
                            CommonListDialog.addItem("AlcoholStart", "アルコールドリンク提供可能にする");
                        } else{
                            CommonListDialog.addItem("AlcoholStop", "アルコールドリンク提供禁止にする");}
                    }
                    CommonListDialog.addItem("Delivery", "配膳状況");
                    CommonListDialog.addItem("GustUpdate", "人数変更");
                    CommonListDialog.addItem("TableMove", "席移動");
                    CommonListDialog.addItem("LimitTime", "制限時間変更");
                }
                _dialogFragment.show(_fragmentManager, "OrderFunction");
            }

            // Add order takes the picked invoice as Global.G_IHead, rebuilds the table strings for
            // tables with invoices and opens MenuActivity in order mode 2.
            if (_execute_Function ==1) {

                Global.G_Order = new OrderList();
                Global.G_IHead= _execute_iHead;

                selectTable(9);
                Bf.writeLog(APP_TAG, "追加注文ボタン->複数伝票選択.Select Floor=" + Global.G_FloorName + "/TableNo=" + Global.G_TableNo + "/TableName=" + Global.G_TableName);
                Global.G_OrderMode=2;

                Intent intent = new Intent(getContext(), MenuActivity.class);

                intent.putExtra("Mode", 0);
                startActivity(intent);
            }
            if (_execute_Function ==2) {
                Global.G_Order = new OrderList();
                Global.G_IHead= _execute_iHead;
                requestOrderRelease(15);
            }
        }catch(Exception e){
            Bf.writeLog(APP_TAG, "onInvoiceSelect Error", e);
        }
    }


    /**
     * Receives a choice from the list dialogs. Floor and filter choices are saved and trigger a
     * full reload. Action titles continue with Global.G_IHead set from _execute_iHead and the
     * table strings rebuilt for tables with invoices.
     */
    public void onDialogSelected(int index, String title, String tag)
    {
        Bf.writeLog(APP_TAG, "onDialogSelected.index="+index+".tag="+tag+".title="+title);
        try {
            ProgressBar progressBar=(ProgressBar) _view.findViewById(R.id.progressbar);
            progressBar.setVisibility(View.VISIBLE);
            if(tag.equals("GrandFunction")){
                return;
            }
            if(tag.equals("FloorSelect")) {
                // The title is parsed as the floor code that setupPopupMenu used as the item key.
                _execute_Floor = Bf.toInt32(title);
                _execute_FloorName = DBInMemory.getFloorName(_execute_Floor);
                Button buttonFloor=(Button) _view.findViewById(R.id.buttonFloor);
                buttonFloor.setText(_execute_FloorName);
                // 選択の保持
                _global.setDataStore("Floor", _execute_Floor);
                _global.setDataStore("FloorName", _execute_FloorName);
                Global.G_Floor = _execute_Floor;
                requestLogin(1);
            }
            if (tag.equals("TableSelect")) {
                _execute_Table = Bf.toInt32(title);
                // Maps the key to its caption; an unexpected key shows "？？？" while _execute_Table
                // keeps the parsed value.
                switch(title){
                    case "0":    _execute_TableName = "全ての卓"; break;
                    case "1": _execute_TableName = "入席卓"; break;
                    case "2": _execute_TableName = "空席卓"; break;
                    default: _execute_TableName = "？？？";break;
                }
                Button buttonTable=(Button) _view.findViewById(R.id.buttonTable);
                buttonTable.setText(_execute_TableName);
                // 選択の保持
                _global.setDataStore("Table", _execute_Table);
                _global.setDataStore("TableName", _execute_TableName);
                requestLogin(1);requestLogin(1);
            }

            // Floor and filter choices also reach these lines, but their titles match none of the
            // action names below.
            Global.G_IHead= _execute_iHead;
            Global.G_Order = new OrderList();
            selectTable(9);

            // Global.G_SelfStart is reset to 0. The first selected row's floor and table are then
            // saved under the SelfOrder keys before SelfStartActivity starts.
            if(title.equals("TableOrder")){
                Global.G_SelfStart=0;
                ArrayList<TableInfo> tables = _adapter.getAllItem();
                for(int i = 0; i<tables.size();i++){
                    if(tables.get(i).selected==true) {
                        //セルフオーダー起動のために選択中のテーブルを保存する
                        _global.setDataStore("SelfOrder_Floor", tables.get(i).FloorNo);
                        _global.setDataStore("SelfOrder_TableNo", tables.get(i).TableNo);

                        Intent intent = new Intent(getContext(), SelfStartActivity.class);
                        startActivity(intent);
                        break;
                    }
                }

            }
            // Both alcohol entries hide the progress bar and pass request 21 or 22 to
            // TableActivity. DialogResult handles tags with the same names by sending the order
            // update.
            if (title.equals("AlcoholStop")) {
                progressBar.setVisibility(View.INVISIBLE);
                TableActivity tableActivity=(TableActivity) getActivity();
                tableActivity.onRequest(21, this);
            }
            if (title.equals("AlcoholStart")) {
                progressBar.setVisibility(View.INVISIBLE);

                TableActivity tableActivity=(TableActivity) getActivity();
                tableActivity.onRequest(22, this);
            }
            if (title.equals("OrderList")) {
                Global.G_OrderMode=0;
                Intent intent = new Intent(getContext(), OrderStatusActivity.class);

                intent.putExtra("Mode", 1);
                startActivity(intent);
            }
            if (title.equals("Delivery")) {
                Global.G_OrderMode=0;
                Intent intent = new Intent(getContext(), OrderDeliveryActivity.class);

                intent.putExtra("Mode", 5);
                startActivity(intent);
            }
            // Guest count, table move and time limit each copy the floor and table from the
            // invoice and download only its head (mode 1). requestInvoice opens the matching
            // screen once the head arrives.
            if (title.equals("GustUpdate")) {
                Global.G_Floor = Global.G_IHead.Floor;
                Global.G_TableNo = Global.G_IHead.TableNo;
                requestInvoice(Global.G_IHead.OrderNo, 11, 1);
            }
            if (title.equals("TableMove")) {
                Global.G_Floor = Global.G_IHead.Floor;
                Global.G_TableNo = Global.G_IHead.TableNo;
                requestInvoice(Global.G_IHead.OrderNo, 12, 1);
            }
            if (title.equals("LimitTime")) {
                Global.G_Floor = Global.G_IHead.Floor;
                Global.G_TableNo = Global.G_IHead.TableNo;
                requestInvoice(Global.G_IHead.OrderNo, 13, 1);
            }
        }catch(Exception e){
            Bf.writeLog(APP_TAG, "onDialogSelected Error", e);

            ProgressBar progressBar=(ProgressBar) _view.findViewById(R.id.progressbar);
            progressBar.setVisibility(View.INVISIBLE);

        }
    }

    //サーバープッシュ対応
    public void ListenerDataArraival(String uri, String notifyData)
    {
        // Entry point for pushed data, keyed by uri. Call pushes update a single row and may
        // chime, and status pushes mark the shop open or closed. Order-related pushes zero
        // _sendTime and run the in-place refresh.
        try {
            if(Global.G_LogOutput==1) Bf.writeLog(APP_TAG, "ListenerDataArraival.Uri=" + uri+".Data="+notifyData);

            if(uri.equals("CallPush")) {
                ApiFormat request= new ApiFormat();
                ApiFormat.CallPush res=request.new CallPush();
                res.toFields(notifyData);
                ImageButton buttonCall = (ImageButton) _view.findViewById(R.id.buttonCall);
                // The call button follows the count carried in the push, not the rows in the grid.
                if(res.CallCount>0) {
                    buttonCall.setVisibility(View.VISIBLE);
                }
                else{
                    buttonCall.setVisibility(View.INVISIBLE);
                }
                for (int j = 0; j < _adapter.getCount(); j++) {
                    TableInfo table = _adapter.getItem(j);
                    // Only the matching row changes, using the same mode mapping as the refresh.
                    if(res.Floor==table.FloorNo && res.Table==table.TableNo) {
                        //Call
                        if (res.CallMode == 1) {
                            table.NotifyCall=1;
                            table.CallDate=res.CallDate;
                            table.CallTime=res.CallTime;
                            table.BlinkAnimation=true;
                        }
                        if(res.CallMode == 2) {
                            table.NotifyCall=0;
                            table.CallDate=0;
                            table.CallTime=0;
                        }
                        //Payment
                        if (res.CallMode == 11) {
                            table.NotifyCall=11;
                            table.CallDate=res.CallDate;
                            table.CallTime=res.CallTime;
                            table.BlinkAnimation=true;
                        }
                        if (res.CallMode == 12) {
                            table.NotifyCall=0;
                            table.CallDate=0;
                            table.CallTime=0;
                        }

                        _adapter.update(j, table);

                        // The sound plays when either the call feature or the table-call sound
                        // setting is on: mode 1 uses the staff chime and mode 11 the payment
                        // chime.
                        if (_global.G_UsingCall==1 || Global.G_TableCallSound == 1) {
                            if (res.CallMode == 1) {
                                // Left and right volume 1, priority 0, no loop (0) and normal rate
                                // 1.
                                soundPool.play(soundChaimStaff, 1F, 1F, 0, 0, 1F);
                                Bf.writeLog(APP_TAG, "onReceive.(soundChaimStaff) sound play.");
                            } else if (res.CallMode == 11) {
                                soundPool.play(soundChaimPayment, 1F, 1F, 0, 0, 1F);
                                Bf.writeLog(APP_TAG, "onReceive.(soundChaimPayment) sound play.");
                            }
                        }
                    }
                }
                _adapter.notifyDataSetChanged();
            }

            // 開店、閉店通知
            if(uri.equals("StatusPush")){
                ApiFormat request= new ApiFormat();
                ApiFormat.StatusPush req=request.new StatusPush();
                req.toFields(notifyData);
                Bf.writeLog(APP_TAG, "onReceive.StatusPush.Status=" + req.Status);

                // 開店
                if (req.Status==301){
                    // Opening changes only the empty text and the status. The timer fills the
                    // grid, retrying a full reload within 20 ticks while the grid is empty.
                    Bf.writeLog(APP_TAG, "onReceive.開店通知受信");

                    // 開店処理
                    TextView emptyTextView=(TextView)_view.findViewById(R.id.emptyTextView);
                    emptyTextView.setText("開店通知を受信しました");
                    GridView gridview = (GridView) _view.findViewById(R.id.gridview);
                    gridview.setEmptyView(emptyTextView);

                    Global.ShopStatus = 0;
                    displayStatus();


                } else

                // 閉店
                if (req.Status==302){

                    // Closing empties the grid at once. With the grid empty, the timer's
                    // full-reload retry every 20 ticks runs ahead of the 90-tick closing interval.
                    Bf.writeLog(APP_TAG, "onReceive.閉店通知受信");

                    // 閉店処理
                    _adapter.clear();
                    _adapter.notifyDataSetChanged();
                    TextView emptyTextView=(TextView)_view.findViewById(R.id.emptyTextView);
                    emptyTextView.setText("ただいま閉店中です");
                    GridView gridview = (GridView) _view.findViewById(R.id.gridview);
                    gridview.setEmptyView(emptyTextView);

                    Global.ShopStatus = 302;
                    displayStatus();

                    // 閉店時に自動でアプリ終了
                    if (_global.getClosing()==1) {
                        // With the closing setting at 1, a message is passed to Bf.snackbar with
                        // 15000. After the same 15000 ms, MainActivity is started with a "finish"
                        // extra, and CLEAR_TOP removes the activities above an existing
                        // MainActivity.
                        Bf.writeLog(APP_TAG, "onReceive.StatusPush 設定により閉店時アプリ終了を行います。");
                        Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "W",
                                "閉店通知を受信しました\n設定によりアプリを終了します",15000);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(_activity.getApplicationContext(), MainActivity.class);
                                intent.putExtra("finish", "アプリ終了");
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        },15000);
                    }
                } else

                // 無視
                {
                    // Any other status value is ignored.
                    Bf.writeLog(APP_TAG, "onReceive.StatusPush.Status=" + req.Status+".Ignored");
                }


            }

            // モバイルオーダーRx110
            if(uri.equals("Rx110")){
                ApiFormat request= new ApiFormat();
                ApiFormat.Rx110 req=request.new Rx110();
                req.toFields(notifyData);
                Bf.writeLog(APP_TAG, "onReceive.Rx110.Trans=" + req.Trans);

                // These transaction names refresh unconditionally.
                if (req.Trans.equals("NewOrder") ||
                        req.Trans.equals("CompleteOrder") ||
                        req.Trans.equals("AllCancel") ||
                        req.Trans.equals("CancelOrder") ||
                        req.Trans.equals("TableChange") ||
                        req.Trans.equals("AddOrder/TableChange")
                )
                {
                    _sendTime = 0;
                    requestLogin_timer();
                }
                if (req.Trans.equals("AddOrder")) {
                    // AddOrder refreshes only for the listed update codes, or for code 1 when the
                    // head's SFlg5 is non-zero. Other codes wait for the next timed poll.
                    if(req.Update== 7 || req.Update== 12 || req.Update== 71 || req.Update== 79 || req.Update== 87 ||req.Update== 88){
                        _sendTime = 0;
                        requestLogin_timer();
                    }
                    if(req.Update== 1){
                        if (req.Head.SFlg5!=0) {
                            _sendTime = 0;
                            requestLogin_timer();
                        }
                    }
                }
            }

            // モバイルオーダーMx230
            if(uri.equals("Mx230")){
                // Mx230 and Rx210 pushes refresh unconditionally.
                _sendTime =0;
                requestLogin_timer();
            }

            if(uri.equals("Rx210")){
                _sendTime =0;
                requestLogin_timer();
            }
        }catch(Exception e){
            Bf.writeLog(APP_TAG, "ListenerDataArraival Error", e);
        }

    }

    /**
     * Result of confirmation dialogs; button 2 (cancel) clears the selection. Otherwise the tag
     * picks the action. "callok" clears the selected calls. The alcohol tags and "releasecheck"
     * rebuild the table strings and send order updates 31, 32 or 15 for Global.G_IHead.
     * "reservecheck" opens OrderNewActivity in order mode 1.
     */
    public void DialogResult(int pushButton, String pushButtonName, String tag)
    {
        try {
            Bf.writeLog(APP_TAG, "DialogResult.pushButton=" + pushButton+".tag="+tag);
            //2がキャンセル
            if (pushButton == 2) {
                resetTableSelected();
                return;
            }

            if (tag.equals("callok")) {
                requestCallUpdate();
            }
            if (tag.equals("AlcoholStop")) {
                Global.G_Order = new OrderList();
                selectTable(9);
                ProgressBar progressBarS=(ProgressBar) _view.findViewById(R.id.progressbar);
                progressBarS.setVisibility(View.VISIBLE);
                requestOrderRelease(31);
            }
            if (tag.equals("AlcoholStart")) {
                Global.G_Order = new OrderList();
                selectTable(9);
                ProgressBar progressBarS=(ProgressBar) _view.findViewById(R.id.progressbar);
                progressBarS.setVisibility(View.VISIBLE);
                requestOrderRelease(32);
            }
            if (tag.equals("releasecheck")) {
                Global.G_Order = new OrderList();
                selectTable(9);
                ProgressBar progressBarS=(ProgressBar) _view.findViewById(R.id.progressbar);
                progressBarS.setVisibility(View.VISIBLE);
                requestOrderRelease(15);
            }
            if (tag.equals("reservecheck")) {
                //予約伝票が選択されているので来店処理
                Global.G_OrderMode=1;
                // This path opens the new-order screen directly, without the table lock that the
                // new-order button requests.
                Intent intent = new Intent(getContext(), OrderNewActivity.class);
                startActivity(intent);

            }
        }catch (Exception e){
            Bf.writeLog(APP_TAG, "DialogResult Error", e);
        }
    }



    /**
     * Dialog listing the invoices checkInvoice collected when a selection spans several. Tapping
     * one calls onInvoiceSelect on the owning fragment with the dialog tag and dismisses; the
     * close button only dismisses.
     */
    public static class DialogInvoiceListFragment extends DialogFragment
    {
        private static final String APP_TAG="DialogListFragment";
        private Context context;
        CommonDialog.NoticeDialogListener listener;
        String _title= "";
        public String Message="";
        String _level = "N";
        String _tag = "";
        CommonListviewAdapter _adapter=null;
        TableFragment _tableFragment=null;

        public DialogInvoiceListFragment(TableFragment tableFragment, CommonListviewAdapter adapter, String level, String title, String tag)
        {
            _tableFragment=tableFragment;
            _adapter = adapter;
            _level = level;
            _title = title;
            _tag = tag;
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            this.context = context;
            // The context is cast to CommonDialog.NoticeDialogListener, so the host activity has
            // to implement it; otherwise attaching throws ClassCastException.
            listener = (CommonDialog.NoticeDialogListener) context;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bf.writeLog(APP_TAG, "onCreateDialog");
            // AlertDialog.Builder クラスを使う
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            // タイトル表示
            TextView titleView=new TextView(getActivity());
            titleView.setText(_title);
            titleView.setHeight(Bf.convertDp2Px(40,getContext()));
            titleView.setTextSize(16);
            titleView.setTextColor(Color.WHITE);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setBackgroundColor(getResources().getColor(R.color.mintgreen, Global.getAppContext().getTheme()));
            // The title color follows the level: "E" is hotpink, "W" is darkorange, anything else
            // is mintgreen. The text is white and bold, and the title is 40 dp high.
            if (_level.equals("E")){
                titleView.setBackgroundColor(getResources().getColor(R.color.hotpink, Global.getAppContext().getTheme()));
            } else
            if(_level.equals("W")){
                titleView.setBackgroundColor(getResources().getColor(R.color.darkorange, Global.getAppContext().getTheme()));
            } else {
                titleView.setBackgroundColor(getResources().getColor(R.color.mintgreen, Global.getAppContext().getTheme()));
            }
            titleView.setPadding(20,8,20,8);
            titleView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            builder.setCustomTitle(titleView);

            ListView list_view;
            // The list shows the adapter built by checkInvoice, whose items carry the invoices in
            // their Tag.
            list_view = (ListView)((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_listview, null);
            list_view.setAdapter(_adapter);

            // attach listview to popup window
            builder.setView(list_view);

            // ナビゲーションバーを隠す
            if(Global.G_NavigationBar==1)
                SilentNavigate(getActivity());

            // 閉じるボタン
            builder.setPositiveButton("閉じる", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dismiss();
                }
            });
            list_view.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    CommonItem select = _adapter.getItem(position);
                    // Hands the tapped entry and the dialog tag back to the fragment before
                    // closing.
                    _tableFragment.onInvoiceSelect(position, select, _tag);
                    dismiss();
                }
            });

            // AlertDialog オブジェクトを作成
            return builder.create();
        }

        @Override
        public void onPause() {
            super.onPause();
            // Dismisses whenever paused, so the picker does not survive a trip to the background.
            dismiss();
        }
    }

}
