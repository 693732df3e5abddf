/*
 * Shows a scrollable floor plan of tables as TableButtonView children of one FrameLayout, keeps
 * their order, reservation and call state in step with a POS host over plain HTTP, and turns taps
 * on tables and action buttons into requests, dialogs or other activities. setupLayout builds the
 * buttons from the in-memory table list and a cached floor image, then requestLogin and the
 * one-second timer started in onResume update the matching buttons from SLogin responses, and
 * pushed data arriving through ListenerDataArraival triggers the same refresh early. A tap goes
 * through tableSelected, which groups the selection and enables buttons from the counts
 * checkInvoice returns, and the action handlers fill shared Global order and table fields before
 * opening the next screen. The chosen floor, the action in progress and the order header being
 * acted on sit in static fields, so they outlive a fragment instance, and dialog choices come back
 * through onDialogSelected, onInvoiceSelect and DialogResult.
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
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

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

/**
 * Expects to be hosted by a TableActivity: several handlers cast getActivity() to TableActivity
 * and pass it numeric request codes through onRequest, and the periodic refresh checks its
 * isActive flag before polling.
 */
public class TableMapFragment extends Fragment {
    private static final String APP_TAG = "TableMapFragment";

    /**
     * Cached in onViewCreated and read again in onResume; the network callbacks use
     * _activity.runOnUiThread and _view.findViewById, so they work on whichever activity and view
     * were cached last.
     */
    private Global _global = null;
    private Context _context = null;
    private View _view = null;
    private Activity _activity = null;

    private int _secretTapped = 5;

    /**
     * Reassigned every time a list dialog is shown, so they hold only the latest dialog and the
     * child fragment manager it was shown with.
     */
    private DialogFragment _dialogFragment = null;
    private FragmentManager _fragmentManager = null;

    /**
     * Read from the data store in onViewCreated with defaults 20 and 10 and passed to every
     * TableButtonView in setupTable; no other code in this class reads them.
     */
    private int _limitTimeW =20;
    private int _limitTimeE =10;
    /**
     * Display switches from the data store: with _displayTable1 at 0 setupLayout skips tables
     * whose Usage is 7, with _displayTable2 at 0 it skips Usage 1, and _displayTableReady above 0
     * makes the standby button visible after each refresh.
     */
    private int _displayTable1 =0;
    private int _displayTable2 =0;
    private int _displayTableReady =0;

    /**
     * Static, so the chosen floor survives a new fragment instance; 0 disables the floor filter in
     * setupLayout and in both login responses, and the name is what the floor button shows.
     */
    private static int _execute_Floor =0;
    private static String _execute_FloorName ="";

    /**
     * Vertical scale from floor-image pixels to the frame's measured height, set by setupLayout
     * and applied in setupTable to each table's height and top margin; it is 1 when no floor image
     * is loaded.
     */
    private double _saverate =0;
    private static int _execute_Table =0;
    private static String _execute_TableName ="";

    /**
     * Which caller last ran checkInvoice: 1 add order, 2 settlement release, 3 function menu, 0
     * plain counting; onInvoiceSelect reads it to know what the order picked in the invoice dialog
     * is for.
     */
    private static int _execute_Function =0;
    /**
     * Order header the next action works on; checkInvoice replaces it with an empty header on each
     * call and sets it when exactly one distinct order is among the selected tables, and
     * onInvoiceSelect sets it from the dialog choice.
     */
    private static DBTable.IHead _execute_iHead = null;

    /**
     * The counters below count one-second timer ticks: a refresh goes out once _sendTime reaches
     * 20 while the shop status is 0 and 90 otherwise, a tap keeps the selection for 10 ticks, and
     * elapsed times are recomputed every 5 idle ticks.
     */
    private Timer _timer = null;
    private static int _sendInterval =20;
    private static int _sendInterval_closing =90;
    private int _sendTime =0;

    private static int _selectInterval_fix =10;
    /**
     * Ticks left before the current selection is cleared; 0 means no countdown is running, and
     * checkInvoice sets 9999 while its invoice dialog is open so the selection is held.
     */
    private int _selectInterval =0;

    private static int _elapsTimeInterval =5;
    private int _elapsTime =0;

    /**
     * Set to false in onResume; while it is true the timer callback returns before doing anything.
     */
    private boolean _isBackground = false;
    private LocalTime _time = null;

    /**
     * Static bookkeeping for requestCallUpdate: the child index of the selected table whose call
     * is being cleared, so the response handler can stop that button blinking, and the TableInfo
     * last visited in its loop.
     */
    static int tableIndex = 0;
    static TableInfo table = new TableInfo();

    /**
     * Set up in onViewCreated: audioManager plays the key-click effect on table taps, and
     * soundPool holds the staff and payment chimes played for call pushes; soundPool is released
     * and set to null in onDestroyView.
     */
    private AudioManager audioManager;
    private SoundPool soundPool = null;
    private int soundChaimStaff = 0;
    private int soundChaimPayment = 0;

    /**
     * Takes no arguments; all state comes from the data store, the static fields and Global once
     * the view exists.
     */
    public static TableMapFragment newInstance() {
        return new TableMapFragment();
    }

    /**
     * Only logs whether the fragment is being recreated; nothing is read back from the bundle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState==null){
            Bf.writeLog(APP_TAG,"onCreate.savedInstanceState=null");
        }else{
            Bf.writeLog(APP_TAG,"onCreate.savedInstanceState!=null");
        }
    }

    /**
     * Inflates without attaching, because the fragment manager adds the returned view itself; all
     * lookups and wiring wait for onViewCreated.
     */
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bf.writeLog(APP_TAG, "onCreateView");
        return inflater.inflate(R.layout.fragment_table_map, container, false);
    }

    /**
     * Caches the context objects, restores the saved display settings and floor, prepares the
     * sounds and wires the buttons; it does not create table buttons, which is the job of
     * setupLayout.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bf.writeLog(APP_TAG,"onViewCreated");

        _view = view;
        _activity = getActivity();
        _context = getContext();
        _global = (Global) _activity.getApplication();

        // Creates the shared DBHelper from the application context only when Global does not hold
        // one yet.
        if (Global.dbHelper == null){
            Bf.writeLog(APP_TAG,"Global.dbHelper==null");
            Global.dbHelper = new DBHelper(_activity.getApplicationContext());
        }

        // Saved values with their defaults; the static floor and table fields are overwritten
        // here, so a new view starts from the persisted choice rather than from what the previous
        // instance left in memory.
        _execute_Floor =_global.getDataStore("Floor",0);
        _execute_FloorName =_global.getDataStore("FloorName","全てのフロア");
        _execute_Table =_global.getDataStore("Table",0);
        _execute_TableName =_global.getDataStore("TableName","全ての卓");
        _limitTimeW =_global.getDataStore("LimitTimeW",20);
        _limitTimeE =_global.getDataStore("LimitTimeE",10);
        _displayTable1 =_global.getDataStore("DisplayTable1",0);
        _displayTable2 =_global.getDataStore("DisplayTable2",0);
        _displayTableReady =_global.getDataStore("DisplayTableReady",0);

        // Remembered so onConfigurationChanged can ignore configuration changes that keep the same
        // orientation.
        Global.Orientation =getResources().getConfiguration().orientation;

        // isNightModeActive needs API 30; on older versions Global.DarkMode keeps whatever value
        // it already had.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if ((_activity.getTheme().getResources().getConfiguration().isNightModeActive())){
                Bf.writeLog(APP_TAG,"DarkMode=true");
                Global.DarkMode =true;
            }else {
                Bf.writeLog(APP_TAG,"DarkMode=false");
                Global.DarkMode =false;
            }
        }

        Button buttonFloor = view.findViewById(R.id.buttonFloor);

        // The same floor list feeds the floor-selection dialog in buttonExecuting, so the saved
        // floor is checked against what that dialog can offer.
        ArrayList<CommonItem> list = DBInMemory.getShopcodesCommonItem(160);

        //読込平面図
        if (_execute_Floor !=0){
            // A saved floor that is no longer listed falls back to the first entry: saved 3 with
            // codes {1, 2} becomes 1; with an empty list the saved code and name are kept
            // unchanged.
            boolean match = false;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).Code == _execute_Floor) {
                    match = true;
                    break;
                }
            }
            if (!match){
                if (list.size()>0){
                    _execute_Floor =list.get(0).Code;
                    _execute_FloorName =list.get(0).Name;
                    Bf.writeLog(APP_TAG, "Floor init value="+_execute_Floor+" : "+_execute_FloorName+".unmatch");
                }
            }
        }else{
            // A saved 0 is replaced by the first listed floor whenever the list is non-empty, so
            // the unfiltered view is only reached at startup when no floors are listed.
            if (list.size()>0){
                _execute_Floor =list.get(0).Code;
                _execute_FloorName =list.get(0).Name;
                Bf.writeLog(APP_TAG, "Floor init value="+_execute_Floor+" : "+_execute_FloorName);
            }
        }
        buttonFloor.setText(_execute_FloorName);

        // setMaxStreams(2) lets the staff chime and the payment chime sound at the same time when
        // pushes arrive close together.
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build();
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(2)
                .build();
        // load returns the sample IDs that ListenerDataArraival passes to play; loading is
        // asynchronous, and the completion listener below only logs the sample and status.
        soundChaimStaff = soundPool.load(getContext(), R.raw.pinpon,1);
        soundChaimPayment = soundPool.load(getContext(), R.raw.payment,1);

        soundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> {
            Bf.writeLog(APP_TAG, "soundPool.setOnLoadComplete" + ".sampleId="+sampleId+".status="+status);
        });

        this.audioManager = (AudioManager)_activity.getSystemService(Context.AUDIO_SERVICE);

        //ボタン処理
        buttonExecuting(view);

    }

    @Override
    public void onStart(){
        super.onStart();
        Bf.writeLog(APP_TAG, "onStart");
    }

    /**
     * Restarts the one-second timer that drives polling, the selection timeout and the
     * elapsed-time redraw, then re-hides the navigation bar; the counters start from zero, so the
     * first periodic refresh comes 20 ticks after resuming.
     */
    @Override
    public void onResume() {
        super.onResume();
        Bf.writeLog(APP_TAG, "onResume");

        _isBackground = false;
        _selectInterval =0;
        _sendTime =0;

        // Re-read on every resume, since the timer ticks and the network callbacks all work
        // through these cached references.
        _activity = getActivity();
        _context = getContext();
        _view = getView();

        _global = (Global) _activity.getApplication();

        //既存タイマーの停止
        if (_timer != null) {
            // Cancelling the previous timer first keeps a single tick source; a second timer would
            // advance _sendTime and the selection countdown twice per second.
            _timer.cancel();
            _timer = null;
        }

        //Timerクラスをインスタンス化
        final Handler handler = new Handler();
        // The Handler above is created on the thread running onResume, the main thread, so all
        // view work of each tick is posted through it; the Timer's own thread only advances _time
        // and posts.
        _timer = new Timer();

        //----------タイマーセット----------
        final int period = 1000;//1秒間隔
        // Restarts the tick clock at midnight on each resume; it grows by one second per tick.
        _time = LocalTime.of(0, 0);
        _timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // period times 10^6 nanoseconds: 1000 × 1,000,000 = 1,000,000,000 ns, exactly one
                // second per tick.
                _time = _time.plusNanos((long) (period * Math.pow(10, 6)));
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Skipped ticks return before _sendTime is incremented, so neither
                        // polling, the selection countdown nor the elapsed-time recompute advances
                        // while the screen is off or the fragment is flagged as background.
                        if (_isBackground){
                            return;
                        }

                        //画面消灯中
                        if (Global.ScreenOff){
                            return;
                        }

                        _sendTime++;

                        //Viewのレイアウト查找
                        ViewGroup ViewList = _view.findViewById(R.id.frameLayout);

                        //表示卓数が0の場合、初回アクセス
                        if (ViewList.getChildCount()==0){
                            // With no children yet the map is retried with a full requestLogin(1)
                            // every 20 ticks; requestLogin also zeroes _sendTime when it starts.
                            if (_sendTime >= _sendInterval){
                                //通信
                                requestLogin(1);
                                _sendTime =0;
                            }
                        }else{
                            // Shop status 0 polls every _sendInterval ticks (20); any other
                            // status, such as 302 or 304, polls every _sendInterval_closing ticks
                            // (90).
                            if (Global.ShopStatus==0){
                                //定期的に生存通知
                                if (_sendTime >= _sendInterval) {
                                    //アクティブ表示に変更
                                   if (_activity instanceof TableActivity){
                                       TableActivity tableActivity = (TableActivity) _activity;
                                       // Polls only while the activity reports isActive; otherwise
                                       // _sendTime keeps rising past the limit, so the refresh
                                       // fires on the first tick after the activity becomes active
                                       // again.
                                       if (tableActivity.isActive){
                                           requestLogin_timer();
                                           _sendTime =0;
                                       }
                                   }
                                }
                            }else{
                                //定期的に生存通知
                                if (_sendTime >= _sendInterval_closing) {
                                    //アクティブ表示に変更
                                    if (_activity instanceof TableActivity){
                                        TableActivity tableActivity = (TableActivity) _activity;
                                        if (tableActivity.isActive){
                                            requestLogin_timer();
                                            _sendTime =0;
                                        }
                                    }
                                }
                            }

                        }

                        //卓クリック直後
                        if (_selectInterval !=0){
                            // Counting down after a tap: with the value 10 the timer clears all
                            // selections on the tenth tick after the tap, and the elapsed-time
                            // counter does not advance while the countdown runs.
                            _selectInterval --;
                            //卓の選択リセット
                            if (_selectInterval <=0){
                                _selectInterval =0;
                                resetTableSelected();
                            }
                        }else{
                            //経過時間の加算、表示
                            _elapsTime++;
                            _secretTapped=0;

                            //一定時間に一回経過時間計算
                            if (_elapsTime >= _elapsTimeInterval){
                                // Every fifth idle tick recomputes elapsed and remaining times for
                                // all table buttons; only buttons whose values changed are
                                // redrawn.
                                _elapsTime = 0;
                                ComputeElapsTime();
                            }
                        }
                    }});
            }
        },0,period);

        // When Global.G_NavigationBar is 1 the navigation bar is hidden again, through the insets
        // controller on API 30 and above and the legacy immersive flags below that; a swipe shows
        // it for a moment.
        if ( Global.G_NavigationBar ==1){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                _activity.getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
                _activity.getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }else{
                View decorView = _activity.getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }

    }

    /**
     * Stops the timer so nothing polls or counts down while paused, and stores the horizontal
     * scroll offset in Global.G_TableLocation, which setupLayout scrolls back to; any exception is
     * only logged.
     */
    @Override
    public void onPause() {
        try {
            super.onPause();
            Bf.writeLog(APP_TAG,"onPause");

            //タイマーの停止
            if (_timer != null) {
                _timer.cancel();
                _timer = null;
            }

            HorizontalScrollView scrollView = _view.findViewById(R.id.horizontalScrollView);
            scrollView.getScrollX();

            Global.G_TableLocation =scrollView.getScrollX();

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onPause Error",ex);
        }
    }

    @Override
    public void onStop(){
        super.onStop();
        Bf.writeLog(APP_TAG, "onStop");
    }

    @Override
    public void onDestroyView() {
        // The pool is released together with the view; onViewCreated builds a new one and reloads
        // both chimes for the next view.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bf.writeLog(APP_TAG,"onDestroy");

    }

    /**
     * Acts only when the orientation really changed: it drops the cached floor image and its
     * sizes, then runs setupLayout 300 ms later on the main thread rather than inline; setupLayout
     * derives its vertical scale from frameLayout.getHeight().
     */
    @Override
    public void onConfigurationChanged(Configuration config) {

        super.onConfigurationChanged(config);

        try {
            //前回と画面の向きが同じ場合、処理中断
            if (Global.Orientation ==config.orientation){
                return;
            }

            Bf.writeLog(APP_TAG, "onConfigurationChanged");

            Global.Orientation=config.orientation;
            // Setting the cached floor to 0 and the image to null forces the reload branch in
            // setupLayout even though the floor itself is unchanged.
            Global.G_TableMapFloor = 0;
            Global.G_TableMapImage = null;
            Global.G_TableMap_width = 0;
            Global.G_TableMap_height = 0;
            Global.G_TableMap_width_px = 0;
            Global.G_TableMap_height_px = 0;

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setupLayout();
            }
        }, 300);

        } catch (Exception ex) {

            Bf.writeLog(APP_TAG, "onConfigurationChanged Error", ex);

        }
    }

    /**
     * Plays the standard key-click effect for table taps; it does nothing when no AudioManager was
     * obtained, and failures are only logged.
     */
    private void playSystemSound() {
        try {
            if (this.audioManager != null) {
                this.audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
            }
        } catch (Exception ex){
            Bf.writeLog(APP_TAG, "playSystemSound Error", ex);
        }
    }

    /**
     * Walks every TableButtonView and redraws a button only when ComputeElapsTime(TableInfo)
     * reports a change; tables without order headers are skipped, so empty tables never get
     * recomputed here.
     */
    private void ComputeElapsTime(){
        try{
            ViewGroup ViewList = _view.findViewById(R.id.frameLayout);

            int iv = ViewList.getChildCount();
            for (int i = 0; i < iv; i++)
            {
                View ViewChild = ViewList.getChildAt(i);
                if (ViewChild instanceof TableButtonView){
                    TableButtonView button = (TableButtonView) ViewChild;

                    TableInfo tableInfo = button.getiTableInfo();

                    if (tableInfo.iHead.length > 0){
                        if (ComputeElapsTime(tableInfo)) {
                            //描画
                            button.update(tableInfo);
                        }
                    }
                }
            }

        }catch (Exception ex){
            Bf.writeLog(APP_TAG, "ComputeElapsTime Error", ex);
        }
    }

    /**
     * Recomputes ElapsTime from the first order header's coming date and time to now, and
     * RemainingTime from its limit date and time to now, each through Bf.GetTimeDiff followed by a
     * read of Bf.GetTimeDiff_Elaps; returns true when either stored value changed and false for
     * null or empty input.
     */
    private boolean ComputeElapsTime(TableInfo tableInfo){
        //引数チェック
        if (tableInfo == null) return false;
        //引数チェック
        if (tableInfo.iHead == null) return false;
        if (tableInfo.iHead.length == 0) return false;

        try{
            boolean result =false;

            if (tableInfo.iHead[0].ComingDate != 0) {
                // Integer division by 100 and multiplying back drops the last two decimal digits
                // of both times, e.g. 143527 becomes 143500, and Math.abs makes the truncated
                // value non-negative: -1234 becomes 1200.
                int fromTime = Math.abs(tableInfo.iHead[0].ComingTime / 100) * 100;
                int toTime = Math.abs(Bf.getSystemTime() / 100) * 100;
                Bf.GetTimeDiff(tableInfo.iHead[0].ComingDate, fromTime, Bf.getSystemDate(), toTime);

                if (tableInfo.ElapsTime != Bf.GetTimeDiff_Elaps) {
                    tableInfo.ElapsTime = Bf.GetTimeDiff_Elaps;
                    result =true;
                }
            }
            //指定時間経過
            if ((tableInfo.iHead[0].LimitDate != 0)&&(tableInfo.iHead[0].LimitTime != 0)) {
                // The limit is used only when both its date and its time are non-zero; here the
                // limit is the start point and the result goes into RemainingTime.
                int fromTime = Math.abs(tableInfo.iHead[0].LimitTime / 100) * 100;
                int toTime = Math.abs(Bf.getSystemTime() / 100) * 100;
                Bf.GetTimeDiff(tableInfo.iHead[0].LimitDate, fromTime, Bf.getSystemDate(), toTime);

                if (tableInfo.RemainingTime != Bf.GetTimeDiff_Elaps) {
                    tableInfo.RemainingTime = Bf.GetTimeDiff_Elaps;
                    result =true;
                }
            }
            return result;

        }catch (Exception ex){
            // On an exception the method returns whatever Bf.writeLog returns.
            return Bf.writeLog(APP_TAG, "ComputeElapsTime Error", ex);
        }

    }

    /**
     * Collects the TableInfo of every TableButtonView in child order, ignoring other children;
     * null comes back if anything throws, and the callers iterate the result directly.
     */
    private ArrayList<TableInfo> getAllItem(){

        try {
            //卓割当
            ArrayList<TableInfo> tables = new ArrayList<>();
            //Viewのレイアウト查找
            ViewGroup ViewList = _view.findViewById(R.id.frameLayout);
            int iv = ViewList.getChildCount();
            for (int i = 0; i < iv; i++) {
                View ViewChild = ViewList.getChildAt(i);

                if (ViewChild instanceof TableButtonView){
                    TableButtonView button = (TableButtonView) ViewChild;
                    tables.add(button.getiTableInfo());
                }
            }

            //終了
            return tables;

        }catch (Exception ex){
            Bf.writeLog(APP_TAG, "ComputeElapsTime Error", ex);
        }
        return null;

    }

    /**
     * Unselects every selected table and redraws those buttons, then disables the four action
     * buttons and restores the standby button's Preparation tag and caption, the state
     * tableSelected starts from.
     */
    private void resetTableSelected(){
        try{
            Bf.writeLog(APP_TAG,"resetTableSelected");
            //Viewのレイアウト查找
            ViewGroup ViewList = _view.findViewById(R.id.frameLayout);

            int iv = ViewList.getChildCount();
            for (int i = 0; i < iv; i++)
            {
                View ViewChild = ViewList.getChildAt(i);
                if (ViewChild instanceof TableButtonView){
                    TableButtonView button = (TableButtonView) ViewChild;
                    TableInfo tableInfo = button.getiTableInfo();
                    // Only selected tables are redrawn, so unchanged buttons are not updated.
                    if (tableInfo.selected){
                        tableInfo.selected =false;
                        //描画
                        button.update(tableInfo);

                        Bf.writeLog(APP_TAG,"resetTableSelected.reset.i="+i+".TableNo="+ button.getiTableInfo().iTable.TableNo);
                    }
                }
            }

            Button buttonFunction = (Button) _view.findViewById(R.id.buttonFunction);
            Button buttonStandby = (Button) _view.findViewById(R.id.buttonStandby);
            Button buttonNew = (Button) _view.findViewById(R.id.buttonNew);
            Button buttonAdd = (Button) _view.findViewById(R.id.buttonAdd);

            buttonFunction.setEnabled(false);
            buttonStandby.setEnabled(false);
            buttonStandby.setTag("Preparation");
            buttonStandby.setText("準備完了");
            buttonNew.setEnabled(false);
            buttonAdd.setEnabled(false);

        }catch (Exception ex){
            Bf.writeLog(APP_TAG, "resetTableSelected Error", ex);
        }

    }

    /**
     * Rebuilds the table buttons for the current floor: loads or reuses the floor image, derives
     * the vertical scale, removes old buttons, adds one per visible table, restores the scroll
     * offset after 100 ms and then calls requestLogin(0), whose mode 0 also forces the shop-status
     * handling in the response.
     */
    public void setupLayout(){
        try {
            Bf.writeLog(APP_TAG, "setupLayout");

            // The progress bar stays visible until the login response or requestFail hides it.
            ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
            progressBar.setVisibility(View.VISIBLE);

            FrameLayout frameLayout = (FrameLayout) _view.findViewById(R.id.frameLayout);
            ImageView ivBackground = (ImageView) _view.findViewById(R.id.ivBackground);

            //未取得の場合、背景画像取得
            if ((Global.G_TableMapFloor != _execute_Floor) || (Global.G_TableMapImage == null)) {
                // Reached only when the cached image belongs to another floor or nothing is
                // cached; the bitmap and sizes live in Global, so returning to the same floor
                // reuses them.
                Global.G_TableMapFloor = _execute_Floor;
                DBTable.IShopcode iShopcode = DBInMemory.getShopcode(160, _execute_Floor);

                //平面図画像取得
                String fileName = iShopcode.X1;

                // X1 of the floor's shopcode row is used as the image file name, looked up in the
                // Images folder under the app's files directory.
                String sPathBase = Global.getAppContext().getFilesDir().toString();
                File targetDir = new File(sPathBase, "Images");
                File fileExists = new File(targetDir, fileName);

                // A missing file leaves the image null, so the else branch below sets the scale to
                // 1 and the next call tries to load it again.
                if (fileExists.exists()) {
                    Bf.writeLog(APP_TAG, "setupLayout.floor image path="+targetDir.getAbsolutePath()+"/"+fileName);

                    Bf.getImageSize(targetDir.getAbsolutePath()+"/"+fileName);
                    Global.G_TableMap_width = Bf.getImageSize_width;
                    Global.G_TableMap_height = Bf.getImageSize_height;
                    // Sizes from Bf.getImageSize are kept both as measured and after
                    // Bf.convertDp2Px; the converted pair sizes the background view and the frame
                    // below.
                    Global.G_TableMap_width_px = Bf.convertDp2Px(Bf.getImageSize_width, _context);
                    Global.G_TableMap_height_px =Bf.convertDp2Px(Bf.getImageSize_height, _context);
                    if (Global.G_LogOutput ==1) {
                        Bf.writeLog(APP_TAG, "setupLayout.image.Width=" + Global.G_TableMap_width + ".Height=" + Global.G_TableMap_height);
                        Bf.writeLog(APP_TAG, "setupLayout.image.Px Width=" + Global.G_TableMap_width_px + ".Height=" + Global.G_TableMap_height_px);
                        Bf.writeLog(APP_TAG, "setupLayout.image.frameLayout Width=" + frameLayout.getWidth() + ".Height=" + frameLayout.getHeight());
                    }
                    Global.G_TableMapImage = Bf.imagefileToBitmap(20, fileName);
                }
            }

            if (Global.G_TableMapImage!=null){

                // Minimum and maximum are set to the same converted values, pinning the background
                // to the image size.
                ivBackground.setMinimumWidth(Global.G_TableMap_width_px);
                ivBackground.setMinimumHeight(Global.G_TableMap_height_px);
                ivBackground.setMaxWidth(Global.G_TableMap_width_px);
                ivBackground.setMaxHeight(Global.G_TableMap_height_px);

                ivBackground.setVisibility(View.VISIBLE);
                ivBackground.setImageBitmap(Global.G_TableMapImage);

                frameLayout.setMinimumWidth(Global.G_TableMap_width_px);
                frameLayout.setMinimumHeight(Global.G_TableMap_height_px);

                // Example: a frame measured 800 px high with an image converted to 1000 px gives
                // 0.8, and setupTable scales each table's height and top by it while widths and
                // left margins stay unscaled; a frame not yet measured reports height 0 and gives
                // 0.
                _saverate = (double)frameLayout.getHeight()/(double)Global.G_TableMap_height_px;

                if (Global.G_LogOutput ==1) {
                    Bf.writeLog(APP_TAG, "setupLayout.image.ivBackground.getMaxHeight()=" + ivBackground.getMaxHeight());
                    Bf.writeLog(APP_TAG, "setupLayout.image.rate="+_saverate);
                }

            }else{
                _saverate = 1;
            }

            //既存卓の削除
            ViewGroup viewList = frameLayout;
            // Removing from the last index down keeps the remaining indices valid; only
            // TableButtonView children are removed, any other child stays.
            for (int i = viewList.getChildCount() - 1; i >= 0; i--) {
                View ViewChild = viewList.getChildAt(i);
                if (ViewChild instanceof TableButtonView) {
                    viewList.removeViewAt(i);
                }
            }

            //卓割当
            ArrayList<DBTable.ITable> list = DBInMemory.getTables(_execute_Floor);
            // Tables come from the in-memory store for the current floor; the check below
            // additionally keeps only rows whose FloorNo matches, unless the floor is 0.
            for (int i = 0; i < list.size(); i++) {

                // Usage is stored as text and converted with Bf.toInt32: codes 4 and 5 are never
                // shown, 7 only while _displayTable1 is set, and 1 only while _displayTable2 is
                // set.
                DBTable.ITable iTable =list.get(i);

                //指定フロアデータのみ追加
                if ((_execute_Floor ==0)||(iTable.FloorNo == _execute_Floor)){

                    //非表示
                    if (Bf.toInt32(iTable.Usage)==4){
                        continue;
                    }
                    //非表示
                    if (Bf.toInt32(iTable.Usage)==5){
                        continue;
                    }

                    //表示設定1が無効の場合、用途7を除外
                    if ((_displayTable1 ==0)&&(Bf.toInt32(iTable.Usage)==7)){
                        continue;
                    }
                    //表示設定2が無効の場合、用途1を除外
                    if ((_displayTable2 ==0)&&(Bf.toInt32(iTable.Usage)==1)){
                        continue;
                    }

                    // Each button starts with a cloned table row and empty order and reservation
                    // arrays, so all the length checks in the selection logic work before the
                    // first server response fills them.
                    TableInfo tableInfo = new TableInfo();
                    tableInfo.iTable = iTable.clone();
                    tableInfo.iHead = new DBTable. IHead[0];
                    tableInfo.iReserve = new DBTable. IReserve[0];

                    //卓レイアウト作成
                    setupTable(tableInfo,frameLayout, i);

                }
            }

        // コードで処理
        Handler han = new Handler();
        // Restoring the scroll offset is posted 100 ms later instead of done inline, right after
        // the buttons were added; the offset was saved in onPause and by the action buttons.
        han.postDelayed(new Runnable() {
            @Override
            public void run() {

                //スクロール初期値セット
                HorizontalScrollView scrollView = (HorizontalScrollView)_view.findViewById(R.id.horizontalScrollView);

                scrollView.setScrollX(Global.G_TableLocation);
            }
        }, 100);

            //ログイン受信
            requestLogin(0);

            ImageButton buttonMenu = (ImageButton) _view.findViewById(R.id.buttonSetting);

            // The settings menu appears only when call, reservation or kitchen use is switched on;
            // the other items in that menu do not affect its visibility.
            if (Global.G_UsingCall ==1 ||
                    Global.G_UsingReserve ==1 ||
                    Global.G_UsingKitchen ==1){
                buttonMenu.setVisibility(View.VISIBLE);
            }else{
                buttonMenu.setVisibility(View.INVISIBLE);
            }

        }catch (Exception ex){
            Bf.writeLog(APP_TAG, "SetupLayout error", ex);
        }
    }

    /**
     * Places one TableButtonView by absolute margins in the frame: width and left come from the
     * table's dp values, while height and top are also multiplied by _saverate, e.g. 100 px from
     * Bf.convertDp2Px at a rate of 0.8 gives an 80 px high button.
     */
    private void setupTable(TableInfo tableInfo, FrameLayout frameLayout, int index){

        try {
            //高さ
            int height = (int) ((Bf.convertDp2Px((float) tableInfo.iTable.Height, _context) * _saverate) * 1);
            //幅
            int width = Bf.convertDp2Px((float) tableInfo.iTable.Width, _context);
            //卓レイアウトセット
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.gravity = -2;
            //左位置
            params.leftMargin = Bf.convertDp2Px((float) tableInfo.iTable.X, _context);
            //上位置
            params.topMargin = (int) (Bf.convertDp2Px((float) tableInfo.iTable.Y, _context) * _saverate * 1);

            TableButtonView view = new TableButtonView(_context);
            view.setLayoutParams(params);

            //レイアウト構築・表示
            view.setupLayout(this, tableInfo, _limitTimeW, _limitTimeE);

            frameLayout.addView(view);
        }catch (Exception ex){
            Bf.writeLog(APP_TAG, "setupTable Error", ex);
        }
    }

    /**
     * Shows shop and connection state in the header: a non-zero shop status swaps the Wi-Fi icon
     * for the order-stop icon and, for 302 and 304, replaces the time label text; with status 0
     * the Wi-Fi icon shows online, online with a warning, or offline.
     */
    private void displayStatus(){
        try {
            //閉店状態
            ImageButton buttonOrderStop = (ImageButton) _view.findViewById(R.id.buttonOrderStop);
            //通信状態
            ImageButton buttonWifi = (ImageButton) _view.findViewById(R.id.button_wifi);

            // Statuses other than 302 and 304 still show the order-stop icon but keep the current
            // time label text.
            if (Global.ShopStatus != 0) {
                buttonOrderStop.setVisibility(View.VISIBLE);
                buttonWifi.setVisibility(View.INVISIBLE);

                TextView tvTime = _view.findViewById(R.id.tvTime);

                if (Global.ShopStatus == 302) {
                    tvTime.setText("閉店中");
                }
                if (Global.ShopStatus == 304) {
                    tvTime.setText("オーダーストップ中");
                }
            } else {
                buttonOrderStop.setVisibility(View.INVISIBLE);
                buttonWifi.setVisibility(View.VISIBLE);
                if (Global.OnlineStatus == Global.ONLINESTATUS.ONLINE) {
                    buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_24, null));
                    // A host address string that does not contain "192" turns the online icon into
                    // the warning variant; the Wi-Fi button handler uses the same test to choose
                    // the snackbar level.
                    if (!_global.getHostIPAddress().contains("192")) {
                        buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_warning_24, null));
                    }
                } else {
                    buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_off_24, null));
                }
            }

        }catch (Exception ex){
            Bf.writeLog(APP_TAG, "displayStatus Error", ex);
        }
    }

    /**
     * Wires every header and action button once per view. Most handlers first store the current
     * horizontal scroll offset in Global.G_TableLocation, so setupLayout can scroll back to it
     * after another screen or a reload.
     */
    private void buttonExecuting(View view){

        try {

            //戻るボタン
            Button buttonBack = (Button) view.findViewById(R.id.buttonBack);
            // Passes request code 9 and this fragment to the host TableActivity, which decides
            // what the back button does.
            buttonBack.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG,"buttonBack.setOnClickListener");
                TableActivity tableActivity = (TableActivity) getActivity();

                //フラグメントの切替シーケンス
                if (tableActivity != null) {
                    tableActivity.onRequest(9,this);
                }
            });

            ImageButton buttonWifi = view.findViewById(R.id.button_wifi);
            // Only reports the connection state as a snackbar with level I, W or E and the host
            // address; it sends nothing.
            buttonWifi.setOnClickListener(v -> {

                //Onlineの場合、正常
                if (Global.OnlineStatus == Global.ONLINESTATUS.ONLINE){
                    //接続先が192を含まない場合はワーニング
                    if (!_global.getHostIPAddress().contains("192")){
                        Bf.snackbar(view.findViewById(R.id.coordinatorLayout),"W","外部ネットワーク接続中 (IP="+_global.getHostIPAddress()+")");
                    }else{
                        Bf.snackbar(view.findViewById(R.id.coordinatorLayout), "I", "ＰＯＳ接続中 (IP=" + _global.getHostIPAddress() + ")");
                    }
                }else{
                    Bf.snackbar(view.findViewById(R.id.coordinatorLayout), "E", "ＰＯＳ未接続 (IP=" + _global.getHostIPAddress() + ")");
                }

            });

            ImageButton buttonOrderStop = (ImageButton) view.findViewById(R.id.buttonOrderStop);
            // Explains the current stop state; for any status other than 302 and 304 the tap does
            // nothing.
            buttonOrderStop.setOnClickListener(v -> {
                if (Global.ShopStatus==302){
                    //エラーメッセージ
                    Bf.snackbar(view.findViewById(R.id.coordinatorLayout),"W","閉店中\n注文送信はできません");
                }
                if (Global.ShopStatus==304){
                    //エラーメッセージ
                    Bf.snackbar(view.findViewById(R.id.coordinatorLayout),"W","店舗オーダーストップ中\n注文送信はできません");
                }

            });

            //再読込ボタン
            ImageButton buttonSync = (ImageButton) view.findViewById(R.id.buttonSync);
            // Manual full refresh: the button is disabled for one second so repeated taps in that
            // second do nothing, the progress bar stays until the response or requestFail hides
            // it, and requestLogin(1) restarts the poll counter.
            buttonSync.setOnClickListener(v -> {
                HorizontalScrollView scrollView = (HorizontalScrollView)view.findViewById(R.id.horizontalScrollView);
                scrollView.getScrollX();

                Global.G_TableLocation =scrollView.getScrollX();

                //ボタン使用不可設定
                buttonSync.setEnabled(false);
                ProgressBar progressBarS = view.findViewById(R.id.progressbar);
                progressBarS.setVisibility(View.VISIBLE);

                // コードで処理
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buttonSync.setEnabled(true);
                    }
                }, 1000);

                Bf.writeLog(APP_TAG,"buttonSync.setOnClickListener");

                //通信
                requestLogin(1);
            });

            //呼出ボタン
            ImageButton buttonCall = (ImageButton) _view.findViewById(R.id.buttonCall);
            // Opens CallActivity; during the one-second disable a second tap does nothing.
            buttonCall.setOnClickListener(v -> {
                HorizontalScrollView scrollView = (HorizontalScrollView)view.findViewById(R.id.horizontalScrollView);
                scrollView.getScrollX();

                Global.G_TableLocation =scrollView.getScrollX();

                //ボタン使用不可設定
                buttonCall.setEnabled(false);
                // コードで処理
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buttonCall.setEnabled(true);
                    }
                }, 1000);
                Bf.writeLog(APP_TAG,"buttonCall.setOnClickListener");

                //呼出画面へ遷移
                Intent intent = new Intent(getContext(), CallActivity.class);
                startActivity(intent);

            });

            //機能ボタン
            Button buttonFunction = (Button) view.findViewById(R.id.buttonFunction);
            // checkInvoice(3) counts the headers on the selected tables and, with several distinct
            // orders, also shows the invoice dialog itself, after which onInvoiceSelect builds the
            // menu; the menus here depend on exactly one OStatus 1 header or exactly one OStatus 3
            // header.
            buttonFunction.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG,"buttonFunction.setOnClickListener");

                HorizontalScrollView scrollView = (HorizontalScrollView)view.findViewById(R.id.horizontalScrollView);
                scrollView.getScrollX();

                Global.G_TableLocation =scrollView.getScrollX();

                CheckInvoiceList check = checkInvoice(3);

                //選択卓が注文中の場合、機能選択を表示
                if (check.oStatus1Count==1){

                    _fragmentManager = getChildFragmentManager();
                    // Items are added through the static CommonListDialog.addItem after the dialog
                    // is constructed and before show; the first argument of each is the code
                    // onDialogSelected later compares with its title argument.
                    _dialogFragment = new CommonListDialog("N","機能の選択","OrderFunction");
                    if (Global.G_SelfOrder ==1 && Global.G_UsingSelfOrder ==1){
                        CommonListDialog.addItem("TableOrder","セルフオーダーモードへ動作変更");
                    }
                    CommonListDialog.addItem("OrderList","伝票明細");

                    //アルコールリンクが使用されていればメニュー表示
                    if(Global.G_SelfOrder ==1 && Global.G_ICompany.Filler3 ==1){
                        // A Minor of 0 or 1 offers the stop item and any other value the start
                        // item; _execute_iHead here is the header checkInvoice picked when exactly
                        // one distinct order was found.
                        if (_execute_iHead.Minor!=0 && _execute_iHead.Minor!=1){
                            CommonListDialog.addItem("AlcoholStart","アルコールドリンク提供可能にする");
                        }else{
                            CommonListDialog.addItem("AlcoholStop","アルコールドリンク提供禁止にする");
                        }
                    }
                    CommonListDialog.addItem("Delivery","配膳状況");
                    CommonListDialog.addItem("GustUpdate","人数変更");
                    CommonListDialog.addItem("TableMove","席移動");
                    CommonListDialog.addItem("LimitTime","制限時間変更");
                    _dialogFragment.show(_fragmentManager, "OrderFunction");
                }

                //精算中
                if (check.oStatus3Count==1){

                    // An order in settlement gets a reduced menu with only the detail and delivery
                    // views.
                    _fragmentManager = getChildFragmentManager();
                    _dialogFragment = new CommonListDialog("N","機能の選択","OrderFunction");
                    CommonListDialog.addItem("OrderList","伝票明細");
                    CommonListDialog.addItem("Delivery","配膳状況");
                    _dialogFragment.show(_fragmentManager, "OrderFunction");

                }
            });

            //準備完了
            //精算解除
            Button buttonStandby = (Button) view.findViewById(R.id.buttonStandby);
            // The standby button has two roles chosen by its tag: Preparation reports the selected
            // tables as ready, Release cancels settlement. It is disabled at once, and only
            // tableSelected enables it again.
            buttonStandby.setOnClickListener(v -> {

                buttonStandby.setEnabled(false);

                Bf.writeLog(APP_TAG,"buttonStandby press..."+buttonStandby.getTag());

                HorizontalScrollView scrollView = (HorizontalScrollView)view.findViewById(R.id.horizontalScrollView);
                scrollView.getScrollX();

                Global.G_TableLocation =scrollView.getScrollX();

                // The progress bar shown here is hidden by requestTableHandle's follow-up refresh
                // or its error branch.
                if (buttonStandby.getTag().equals("Preparation")){
                    ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
                    progressBar.setVisibility(View.VISIBLE);
                    //準備完了
                    requestTableHandle();
                }
                if (buttonStandby.getTag().equals("Release")){
                    // With exactly one settlement header and no in-progress one, request code 13
                    // goes to the host; with several distinct orders checkInvoice(2) opens the
                    // invoice dialog and onInvoiceSelect releases the chosen order with
                    // requestOrderRelease(15).
                    CheckInvoiceList check = checkInvoice(2);

                    //選択卓が精算中の場合、精算解除
                    if (check.oStatus1Count==0 && check.oStatus3Count==1){
                        TableActivity tableActivity = (TableActivity) getActivity();

                        tableActivity.onRequest(13,this);
                    }
                }

            });

            //新規注文
            Button buttonNew = (Button) view.findViewById(R.id.buttonNew);
            // Starts a new order: clears the shared order globals, records the selected tables
            // through selectTable(1), then either hands off to the host with code 15 when a
            // selected table has only a reservation, or locks the tables with requestTableLock(1),
            // whose success opens OrderNewActivity.
            buttonNew.setOnClickListener(v -> {

                HorizontalScrollView scrollView = (HorizontalScrollView)view.findViewById(R.id.horizontalScrollView);
                scrollView.getScrollX();

                Global.G_TableLocation =scrollView.getScrollX();
                Global.G_Order = new OrderList();
                Global.G_Order.clear();
                Global.G_IDetail.clear();
                Global.G_IGoods.clear();
                Global.G_IReserve = new DBTable().new IReserve();

                // Mode 1 lists every selected table, including tables without orders, since a new
                // order is for free tables.
                selectTable(1);

                Bf.writeLog(APP_TAG,"新規伝票ボタン.Select Floor="+Global.G_FloorName+"/TableNo="+Global.G_TableNo+"/TableName="+Global.G_TableName);

                //来店予約紐づけ可否チェック
                CheckInvoiceList check = checkInvoice(0);
                // reserveCount counts selected tables with a reservation and no order header.
                if (check.reserveCount > 0) {
                    TableActivity tableActivity = (TableActivity) getActivity();

                    tableActivity.onRequest(15,this);
                }else{
                    requestTableLock(1);
                }

            });

            //追加注文
            Button buttonAdd = (Button) view.findViewById(R.id.buttonAdd);
            // The tag set by tableSelected decides the action: Order adds to an existing order,
            // Reserve checks in a reservation; while the tag is still null, before any table tap,
            // the button does nothing.
            buttonAdd.setOnClickListener(v -> {

                HorizontalScrollView scrollView = (HorizontalScrollView)view.findViewById(R.id.horizontalScrollView);
                scrollView.getScrollX();

                Global.G_TableLocation =scrollView.getScrollX();

                // The tag can be Order and Reserve in turn, but a Reserve tap relabels it to Order
                // at the end, so the two blocks never both run for one tap.
                if (buttonAdd.getTag()!=null){

                    if (buttonAdd.getTag().equals("Order")){
                        // With exactly one in-progress header, checkInvoice has already put a
                        // selected table's first header into Global.G_IHead; selectTable(9) then
                        // lists only tables that have orders, and order mode 2 opens the menu for
                        // adding items.
                        CheckInvoiceList check = checkInvoice(1);
                        //選択卓が注文中の場合、追加注文画面に遷移
                        if (check.oStatus1Count==1){
                            Global.G_Order = new OrderList();

                            selectTable(9);

                            Bf.writeLog(APP_TAG,"追加注文ボタン.Select Floor="+Global.G_FloorName+"/TableNo="+Global.G_TableNo+"/TableName="+Global.G_TableName);

                            Global.G_OrderMode =2;
                            Intent intent = new Intent(getContext(), MenuActivity.class);
                            intent.putExtra("Mode",0);
                            startActivity(intent);
                        }
                    }
                    // Reservation check-in: selectReserveTable copies the reservation into the
                    // shared header, order mode 10 with Link_FirstRun set opens
                    // TableMapMoveActivity, and the button is relabelled for adding orders.
                    if (buttonAdd.getTag().equals("Reserve")){
                        Global.G_Order = new OrderList();
                        Global.G_IDetail.clear();
                        Global.G_IGoods.clear();
                        Global.G_IReserve = new DBTable().new IReserve();

                        selectReserveTable();
                        Bf.writeLog(APP_TAG,"予約来店ボタン.Select Floor="+Global.G_FloorName+"/TableNo="+Global.G_TableNo+"/TableName="+Global.G_TableName);

                        //受信オーダーなし
                        Global.G_OrderMode =10;
                        Global.Link_FirstRun =true;

                        Intent intent = new Intent(getContext(), TableMapMoveActivity.class);
                        startActivity(intent);

                        buttonAdd.setText("追加注文");
                        buttonAdd.setTag("Order");
                    }
                }

            });

            //設定ボタン
            ImageButton buttonMenu = (ImageButton) view.findViewById(R.id.buttonSetting);
            // Keeps the displayed tables in Global.Link_Tables before showing the view-switch
            // list; its items depend on the Using flags, and onDialogSelected in this class
            // returns at once for the GrandFunction tag.
            buttonMenu.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG,"buttonMenu.setOnClickListener");

                HorizontalScrollView scrollView = (HorizontalScrollView)view.findViewById(R.id.horizontalScrollView);
                scrollView.getScrollX();

                Global.G_TableLocation =scrollView.getScrollX();

                //表示中の卓一覧を保持
                Global.Link_Tables = getAllItem();

                //表示切替ダイアログ
                _fragmentManager = getChildFragmentManager();
                _dialogFragment = new CommonListDialog("N","表示切替","GrandFunction");

                if (Global.G_UsingCall ==1){
                    CommonListDialog.addItem("CallList","呼出リスト");
                }
                if (Global.G_UsingReserve ==1){
                    CommonListDialog.addItem("ReserveList","予約リスト");
                }
                if (Global.G_UsingKitchen ==1){
                    CommonListDialog.addItem("Kitchen","配膳管理");
                }
                if (Global.G_UsingNikkei ==1){
                    CommonListDialog.addItem("Nikkei","クイック日計");
                }
                //カメラ使用時のみ表示
                if (Global.G_UsingCamera ==1&&Global.G_UsingCamera2 ==1){
                    CommonListDialog.addItem("Camera", "カメラ撮影で画像登録");
                    CommonListDialog.addItem("Gallery", "ギャラリーから画像登録");
                    CommonListDialog.addItem("Upload", "ギャラリー画像をPOSへ保存");
                }
                CommonListDialog.addItem("Shortage","欠品設定");
                CommonListDialog.addItem("OrderLimit","制限数設定");
                _dialogFragment.show(_fragmentManager, "表示切替");

            });

            //フロア切替ボタン
            Button buttonFloor = (Button) view.findViewById(R.id.buttonFloor);
            // Lists every floor from the in-memory store; the current floor filter does not limit
            // the choice.
            buttonFloor.setOnClickListener(v -> {

                HorizontalScrollView scrollView = (HorizontalScrollView)view.findViewById(R.id.horizontalScrollView);
                scrollView.getScrollX();

                Global.G_TableLocation =scrollView.getScrollX();

                //フロア選択ダイアログ
                _fragmentManager = getChildFragmentManager();
                _dialogFragment = new CommonListDialog("N","フロアの選択","FloorSelect");

                //フロアリスト取得
                ArrayList<CommonItem> arrayFloor = DBInMemory.getShopcodesCommonItem(160);
                // Each floor code goes in as text and comes back as the title in onDialogSelected,
                // which parses it with Bf.toInt32.
                for (int i =0;i<arrayFloor.size();i++){
                    CommonListDialog.addItem(String.valueOf(arrayFloor.get(i).Code),arrayFloor.get(i).Name);
                }

                _dialogFragment.show(_fragmentManager, "FloorSelect");

            });

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "buttonExecuting Error", ex);
        }
    }

    /**
     * Fills Global.G_FloorName, G_TableNo, G_TableName and G_Floor from the selected tables in
     * child order. Example: selected tables 3 "A" and 5 "B" give "№3, №5" and "A, B"; the floor
     * name comes from the first table and G_Floor from the last.
     */
    private void selectTable(int mode){
        try{
            ArrayList<TableInfo> tables = getAllItem();

            Global.G_FloorName="";
            Global.G_TableNo="";
            Global.G_TableName="";
            for (int i = 0; i < tables.size(); i++) {
                if (tables.get(i).selected){

                    // Mode 9 skips selected tables without order headers, so an empty table
                    // selected beside an ordered one is left out of the names.
                    if (mode == 9){
                        if (tables.get(i).iHead.length == 0){
                            continue;
                        }
                    }
                    if (Global.G_FloorName.equals("")){
                        Global.G_FloorName = DBInMemory.getFloorName(tables.get(i).iTable.FloorNo);
                    }

                    if (!Global.G_TableNo.equals("")){
                        Global.G_TableNo += ", ";
                        Global.G_TableName += ", ";
                    }

                    Global.G_Floor = tables.get(i).iTable.FloorNo;
                    Global.G_TableNo += "№"+String.valueOf(tables.get(i).iTable.TableNo);
                    Global.G_TableName += tables.get(i).iTable.TableName;
                }
            }

        }catch (Exception ex){
            Bf.writeLog(APP_TAG, "selectTable Error", ex);
        }
    }

    /**
     * Uses the last selected table that has a reservation and copies its first reservation into
     * Global.G_IReserve and the shared header; when no selected table has one, it returns after
     * only clearing the three name fields.
     */
    private void selectReserveTable(){
        try{
            ArrayList<TableInfo> tables = getAllItem();

            Global.G_FloorName="";
            Global.G_TableNo="";
            Global.G_TableName="";

            TableInfo tableInfo =null;
            for (int i = 0; i < tables.size(); i++) {
                if (tables.get(i).selected){
                    if (tables.get(i).iReserve.length ==0){
                        continue;
                    }
                    // Later matches overwrite earlier ones, so the table latest in child order
                    // wins.
                    tableInfo = tables.get(i);
                }
            }
            // Without a match G_IReserve and G_IHead keep whatever the caller left in them.
            if (tableInfo == null){
                return;
            }
            Global.G_IReserve =tableInfo.iReserve[0];
            Global.G_IHead.ReserveNo= tableInfo.iReserve[0].ReserveNo;
            Global.G_IHead.CustNo=tableInfo.iReserve[0].CustNo;
            Global.G_IHead.CustName=tableInfo.iReserve[0].CustName;
            Global.G_IHead.ComingAdultM=tableInfo.iReserve[0].RAdultM;
            Global.G_IHead.ComingAdultW=tableInfo.iReserve[0].RAdultW;
            Global.G_IHead.ComingChildM=tableInfo.iReserve[0].RChildM;
            Global.G_IHead.ComingChildW=tableInfo.iReserve[0].RChildW;
            Global.G_IHead.LimitCount=tableInfo.iReserve[0].LimitCode;
            Global.G_IHead.LimitDate=tableInfo.iReserve[0].LimitDate;
            Global.G_IHead.LimitTime=tableInfo.iReserve[0].LimitTime;
            Global.G_IHead.Floor=tableInfo.iReserve[0].Floor;

            Global.G_Floor = tableInfo.iReserve[0].Floor;
            Global.G_FloorName = DBInMemory.getFloorName(Global.G_Floor);

            //卓情報取得
            String TableNo = tableInfo.iReserve[0].TableNo.replace(" ","");
            // The reservation's table list is normalised before splitting: "№3, №5" loses its
            // spaces and № marks to become "3,5", then is rebuilt as "№3, №5"; a number not shown
            // on screen still gets its separator but adds no name.
            TableNo = TableNo.replace("№","");
            String[] strTableNo = TableNo.split(",");

            //一括
            for (int i=0;i<strTableNo.length;i++) {
                if (!Global.G_TableNo.equals("")){
                    Global.G_TableNo += ", ";
                    Global.G_TableName += ", ";
                }
                Global.G_TableNo += "№"+strTableNo[i].trim();

                for (int j=0;j<tables.size();j++){
                    if (tables.get(j).iTable.TableNo == Bf.toInt32(strTableNo[i].trim())){
                        Global.G_TableName += tables.get(j).iTable.TableName;
                        break;
                    }
                }
            }
        }catch (Exception ex){
            Bf.writeLog(APP_TAG, "selectReserveTable Error", ex);
        }
    }

    //卓をクリックしたあとの処理
    public void tableSelected(TableButtonView tableButtonView,TableInfo table){
        // Called with the tapped table's new selected state: it decides which other selections
        // survive, recomputes which action buttons apply, redraws the tapped button and hands a
        // pending call to the host.
        try {
            Bf.writeLog(APP_TAG, "tableSelected." + "tableNo=" + table.iTable.TableNo + ".name=" + table.iTable.TableName + ".selected=" + table.selected);

            //クリック音
            playSystemSound();

            //クリック即時にセット
            if (table.selected){
                // Selecting a table restarts the 10-tick countdown after which the timer clears
                // all selections; unselecting leaves a running countdown as it is.
                _selectInterval =_selectInterval_fix;
            }

            //他卓の選択解除要否
            boolean releaseTable =false;

            //予約のみ、またはオーダのみの卓
            if((table.iHead.length==0)&&(table.iReserve.length>0)){
                // Other selections are reconsidered unless the tapped table has both orders and
                // reservations and is not marked ready; that is the one combination none of these
                // four tests covers.
                releaseTable =true;
            }
            if((table.iHead.length>0)&&(table.iReserve.length==0)){
                releaseTable =true;
            }
            if (table.Preparation!=0){
                releaseTable =true;
            }
            //オーダ・予約なし
            if (table.iHead.length == 0 &&
                    table.iReserve.length == 0) {
                releaseTable =true;
            }

            //選択解除
            if (releaseTable){
                //Viewのレイアウト查找
                ViewGroup ViewList = _view.findViewById(R.id.frameLayout);

                int iv = ViewList.getChildCount();
                for (int i = 0; i < iv; i++)
                {
                    View ViewChild = ViewList.getChildAt(i);

                    if (ViewChild instanceof TableButtonView){
                        TableButtonView button = (TableButtonView) ViewChild;
                        TableInfo tableInfo = button.getiTableInfo();
                        //選択中の卓を対象に
                        if (button.getiTableInfo().iTable.TableNo != table.iTable.TableNo){
                            if (tableInfo.selected){

                                // A previously selected table keeps its selection when it forms a
                                // group with the tapped one: both ready, tapped ready and the
                                // other empty, same reservation number, tapped empty and the other
                                // ready, or tapped empty and the other without orders.
                                boolean select =false;

                                //複数選択可
                                //準備完了で、自分以外が準備完了の場合、選択保持
                                if (table.Preparation !=0 &&
                                    tableInfo.Preparation!=0){
                                    select =true;
                                }
                                //複数選択可
                                //準備完了&空卓
                                if (table.Preparation !=0 &&
                                    tableInfo.iHead.length == 0 &&
                                    tableInfo.iReserve.length == 0){
                                    select =true;
                                }
                                //同一予約
                                if (table.iReserve.length > 0) {
                                    if (tableInfo.iReserve.length > 0) {
                                        // Only the first reservation of each table is compared, so
                                        // tables sharing that ReserveNo stay selected together.
                                        if (table.iReserve[0].ReserveNo == tableInfo.iReserve[0].ReserveNo) {
                                            select =true;
                                        }
                                    }
                                }

                                //準備完了
                                //複数選択可
                                //空卓、自分以外が準備完了の場合、選択保持
                                if (table.iHead.length == 0 &&
                                    table.iReserve.length == 0 &&
                                        tableInfo.Preparation!=0){
                                    select =true;
                                }

                                //複数選択可
                                //空卓、自分以外が空卓の場合、選択保持
                                if (table.iHead.length == 0 &&
                                        table.iReserve.length == 0 &&
                                            tableInfo.iHead.length == 0){
                                    select =true;
                                }

                                // Tables that match none of the grouping rules are unselected and
                                // redrawn at once.
                                if (!select){
                                    tableInfo.selected =false;
                                    //描画
                                    button.update(tableInfo);
                                }
                            }
                        }
                    }
                }
            }

            Button buttonFunction = (Button) _view.findViewById(R.id.buttonFunction);
            Button buttonStandby = (Button) _view.findViewById(R.id.buttonStandby);
            Button buttonNew = (Button) _view.findViewById(R.id.buttonNew);
            Button buttonAdd = (Button) _view.findViewById(R.id.buttonAdd);

            // All four action buttons start disabled and are enabled below from the counts, so a
            // button stays off unless some rule enables it.
            buttonFunction.setEnabled(false);
            buttonStandby.setEnabled(false);
            buttonNew.setEnabled(false);
            buttonAdd.setEnabled(false);

            //選択卓取得、請求実行確認
            Global.G_IHead =  new DBTable().new IHead();
            // The shared header and lists are cleared first; checkInvoice(0) then refills
            // Global.G_IHead and _execute_iHead when the selection contains orders.
            Global.G_IDetail.clear();
            Global.G_IGoods.clear();
            Global.G_IReserve = new DBTable().new IReserve();

            CheckInvoiceList check =checkInvoice(0);

            // New order is offered only when no selected table has an order header and at least
            // one has none: two empty tables enable it, and adding a table with an order disables
            // it.
            boolean newOrder =true;
            boolean freeTable =false;
            //フリー卓（新規伝票）
            //Viewのレイアウト查找
            ViewGroup ViewList = _view.findViewById(R.id.frameLayout);
            int iv = ViewList.getChildCount();
            for (int i = 0; i < iv; i++)
            {
                View ViewChild = ViewList.getChildAt(i);

                if (ViewChild instanceof TableButtonView){
                    TableButtonView button = (TableButtonView) ViewChild;
                    TableInfo tableInfo = button.getiTableInfo();
                    if (tableInfo.selected){
                        ///選択済
                        if (tableInfo.iHead.length>0){
                            newOrder =false;
                        }else{
                            freeTable =true;
                        }
                    }
                }
            }
            if (newOrder){
                if (freeTable){
                    buttonNew.setEnabled(true);
                }
            }

            //注文中
            if (check.oStatus1Count>0){
                // Any in-progress header enables adding orders and the function menu and sets the
                // Order tag that the add button handler reads.
                buttonAdd.setEnabled(true);
                buttonAdd.setText("追加注文");
                buttonAdd.setTag("Order");
                if (check.oStatus1Count==0){
                    buttonFunction.setEnabled(false);
                }else{
                    buttonFunction.setEnabled(true);
                }
            }

            //精算中
            if (check.oStatus3Count > 0){
                // A settlement header enables release; the readiness block below runs later and
                // sets the tag and caption back to Preparation whenever a selected table is ready.
                buttonStandby.setEnabled(true);
                buttonStandby.setText("精算解除");
                buttonStandby.setTag("Release");
                buttonFunction.setEnabled(true);
            }

            //準備完了（条件判定）
            if (check.readyCount>0){
                buttonStandby.setEnabled(true);
                buttonStandby.setTag("Preparation");
                buttonStandby.setText("準備完了");
            }

            // A tapped table with a reservation but no order turns the add button into reservation
            // check-in, replacing the Order tag set above.
            if (table.iReserve.length>0) {
                if (table.iHead.length==0) {
                    //予約来店
                    buttonAdd.setText("予約来店");
                    buttonAdd.setEnabled(true);
                    buttonAdd.setTag("Reserve");
                }
            }

            //描画
            tableButtonView.update(table);

            //呼び出しありの場合、呼び出し解除ダイヤログ表示
            if (table.NotifyCall != 0){

                //親のアクティビティを取得
                TableActivity mainActivity = (TableActivity) getActivity();

                // A pending call, NotifyCall 1 or 11 from a refresh or push, is passed to the host
                // as request code 11.
                mainActivity.onRequest(11,this);
            }

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "tableSelected Error", ex);
        }
    }

    //卓長押し後の処理
    public void tableLongClick(TableButtonView tableButtonView,TableInfo table){
        // Long press opens the order status screen when the selection holds exactly one
        // in-progress or exactly one settlement header, using the pressed table's first header;
        // checkInvoice(3) also opens the invoice dialog when several distinct orders are selected,
        // and afterwards the selection is cleared.
        try {
            Bf.writeLog(APP_TAG, "tableLongClick." + "tableNo=" + table.iTable.TableNo + ".name=" + table.iTable.TableName + ".selected=" + table.selected);

            // Function 3 means that a choice in the invoice dialog leads to the function menu in
            // onInvoiceSelect.
            CheckInvoiceList check =checkInvoice(3);

            //選択卓が注文中の場合、オーダ状況画面に遷移
            if (check.oStatus1Count==1 || check.oStatus3Count==1){
                selectTable(9);

                HorizontalScrollView scrollView = (HorizontalScrollView)_view.findViewById(R.id.horizontalScrollView);
                scrollView.getScrollX();

                Global.G_TableLocation =scrollView.getScrollX();
                Global.G_OrderMode =0;
                Global.G_IHead =table.iHead[0];
                Bf.writeLog(APP_TAG,"tableLongClick.orderNo="+Global.G_IHead.OrderNo);

                Intent intent = new Intent(_context, OrderStatusActivity.class);
                intent.putExtra("Mode", 1);
                startActivity(intent);

            }

            resetTableSelected();

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "tableLongClick Error", ex);
        }
    }

    /**
     * Counts gathered over the selected tables by checkInvoice: headers with OStatus 1 and 3 (per
     * header, not per distinct order), tables free for a new order, tables marked ready, and
     * tables that have a reservation but no order.
     */
    class CheckInvoiceList{
        int oStatus1Count=0;
        int oStatus3Count=0;
        int freeCount=0;
        int readyCount=0;
        int reserveCount=0;
    }

    /**
     * Classifies each selected table and collects its distinct order numbers into a list adapter.
     * One distinct order becomes _execute_iHead; several open the invoice dialog when
     * selectFunction is 1, 2 or 3, with the choice returning through onInvoiceSelect. The counts
     * are returned even when an exception cuts the scan short.
     */
    private CheckInvoiceList checkInvoice(int selectFunction){
         /*
            オーダーステータス等をチェックし、
            該当伝票が複数の場合は伝票選択の一覧を表示する
         */

        CheckInvoiceList checkInvoiceList =new CheckInvoiceList();
        int selectCount=-1;

        try {
            DBTable dbTable = new DBTable();
            // Recorded before scanning so onInvoiceSelect knows which action a later dialog choice
            // belongs to; _execute_iHead starts from an empty header on every call.
            _execute_Function = selectFunction;
            _execute_iHead = dbTable.new IHead();

            CommonListviewAdapter adapterList = new CommonListviewAdapter(getContext(), R.layout.dialog_listview_item, "InvoiceSelect");

            //Viewのレイアウト查找
            ViewGroup ViewList = _view.findViewById(R.id.frameLayout);

            int iv = ViewList.getChildCount();
            for (int i = 0; i < iv; i++)
            {
                View ViewChild = ViewList.getChildAt(i);

                if (ViewChild instanceof TableButtonView) {
                    TableButtonView button = (TableButtonView) ViewChild;
                    TableInfo tableInfo = button.getiTableInfo();

                    if (tableInfo.selected){

                        //準備完了数カウント
                        if (tableInfo.iTable.Preparation !=0) {
                            // Readiness is counted from the table row's Preparation, independently
                            // of the classification that follows.
                            checkInvoiceList.readyCount++;
                        }

                        if (tableInfo.iHead.length == 0 &&
                            tableInfo.iReserve.length == 0 &&
                            tableInfo.iTable.Preparation == 0){
                            //オーダ・予約がなく準備完了が入っていない場合、新規伝票の対象にする
                            checkInvoiceList.freeCount++;
                        }
                        else
                        //卓に予約がある場合
                        if (tableInfo.iHead.length == 0 &&
                            tableInfo.iReserve.length > 0){
                            //オーダがなく予約がある場合、予約の来店受付にする
                            checkInvoiceList.reserveCount++;
                        }else {

                            // Tables with orders, with orders and a reservation, or ready without
                            // orders reach here; headers with OrderNo 0 are ignored. Example:
                            // tables 3 and 5 both listing order 120 in OStatus 1 give
                            // oStatus1Count 2 but one adapter item, so no dialog opens.
                            for (int j = 0; j < tableInfo.iHead.length; j++) {

                                if (tableInfo.iHead[j].OrderNo != 0) {

                                    if (tableInfo.iHead[j].OStatus == 1) {
                                        checkInvoiceList.oStatus1Count++;
                                    }
                                    if (tableInfo.iHead[j].OStatus == 3) {
                                        checkInvoiceList.oStatus3Count++;
                                    }

                                    int listCount = adapterList.getCount();

                                    boolean match = false;
                                    // A linear search keeps one adapter item per order number
                                    // across all selected tables; item.Tag keeps the header for
                                    // onInvoiceSelect.
                                    for (int k = 0; k < listCount; k++) {
                                        CommonItem work = adapterList.getItem(k);
                                        if (work.Code == tableInfo.iHead[j].OrderNo) {
                                            match = true;
                                            break;
                                        }
                                    }
                                    if (!match) {
                                        CommonItem item = new CommonItem();
                                        item.Code = tableInfo.iHead[j].OrderNo;
                                        item.Name = "";
                                        item.Tag = tableInfo.iHead[j];

                                        adapterList.add(item);

                                        //先頭アイテムのデータ返信(来店予約紐づけ）
                                        if (tableInfo.iHead.length > 0) {
                                            // Each newly listed order leaves its table's first
                                            // header in Global.G_IHead, so after the scan it holds
                                            // the first header of the table that added the last
                                            // new order number.
                                            Global.G_IHead =tableInfo.iHead[0];
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            //複数件
            if (adapterList.getCount()!=0){

                // A single distinct order needs no choice and becomes the header the next action
                // uses directly.
                if (adapterList.getCount()==1){
                    _execute_iHead = (DBTable.IHead) adapterList.getItem(0).Tag;
                    selectCount=1;
                }else {

                    //伝票選択ダイアログを表示
                    if (selectFunction == 1 ||
                            selectFunction == 2 ||
                            selectFunction == 3) {

                        // 9999 ticks, about 2 h 46 min, holds the selection while the dialog is
                        // open instead of the 10-tick timeout clearing it.
                        _selectInterval = 9999;

                        DialogInvoiceListFragment dialogInvoiceListFragment = new DialogInvoiceListFragment(this, adapterList, "N", "対象の伝票を選択してください", "InvoiceSelect");
                        dialogInvoiceListFragment.Message = "";
                        dialogInvoiceListFragment.show(getActivity().getSupportFragmentManager(), "InvoiceSelect");
                    }
                    selectCount = adapterList.getCount();
                }
            }

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "displayFunction Error", ex);
            selectCount = 0;
        }finally {
            Bf.writeLog(APP_TAG, "checkInvoice(selectFunction="+selectFunction+").count="+selectCount);
            return checkInvoiceList;
        }
    }

    /**
     * Posts an SLogin request and, on the main thread, applies the returned table states to
     * matching buttons, sets the header buttons, time label and shop status, and re-asserts the
     * table lock with requestTableLock(2) while Global.G_Lock is set. Mode 0 comes from
     * setupLayout and forces shop-status handling; mode 1 comes from the timer's empty-map case
     * and the sync button.
     */
    private void requestLogin(int mode){
        try {
            Bf.writeLog(APP_TAG, "requestLogin Start.mode="+mode);

            //初期化
            _sendTime =0;

            //ログインパラメータ設定
            ApiFormat apiFormat = new ApiFormat();
            ApiFormat.SLoginRequest logRequest = apiFormat.new SLoginRequest();
            logRequest.IPAddress = Global.G_MyIPAddress;
            logRequest.User = Global.G_UserId;
            logRequest.Password="";
            logRequest.App =32;
            logRequest.AppName=_global.getAppName();
            logRequest.AppVersion=_global.getAppVersion();
            logRequest.Model= Build.BRAND+" "+Build.MODEL;
            logRequest.OSVersion= "Android " + Build.VERSION.RELEASE;
            logRequest.PID=Global.G_ID;
            logRequest.SDK=String.valueOf(Build.VERSION.SDK_INT);
            String request = logRequest.toText();

            // Every request in this class posts plain text to the stored host address on the same
            // port and path; only the id query parameter differs.
            String urlBase = "http://" + _global.getHostIPAddress() + ":1129/X";
            String url = urlBase + "?id=SLogin";

            Bf.writeLog(APP_TAG, "url=" + url+".request="+request);

            //通信初期化（タイムアウトなど）
            if (_global.okHttpClientInitialize()==false){

                // When the HTTP client cannot be prepared, an offline snackbar replaces the
                // request and no state is changed.
                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout),"E",getResources().getString(R.string.offline2));
                return;
            }

            Request.Builder builder = new Request.Builder();
            Request okreq = builder.url(url)
                    .post(RequestBody.create(request, MediaType.get("text/plain; charset=utf-8")))
                    .build();

            // enqueue returns at once; both callbacks run on an OkHttp worker thread, so failures
            // go through requestFail and successes through runOnUiThread before any view is
            // touched.
            _global.okHttpClient.newCall(okreq).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    requestFail(1,"requestLogin onFailure");
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read on the worker thread, since reading it blocks on the
                    // network, and only the resulting string is passed to the UI thread.
                    final String res = response.body().string();
                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
                            progressBar.setVisibility(View.INVISIBLE);

                            // Any response, even one carrying an error status, counts as online.
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;
                            displayStatus();

                            ApiFormat apiFormat = new ApiFormat();
                            ApiFormat.SLoginResponse loginResponse = apiFormat.new SLoginResponse();

                            loginResponse.toFields(res);
                            Bf.writeLog(APP_TAG, "requestLogin_timer.response status=" + loginResponse.Status + ".message=" + loginResponse.Message+".TimeKbn="+loginResponse.TimeKbn);


                            if (loginResponse.Status ==0){

                                // A TimeKbn of 0 is treated as 1 before it is compared, looked up
                                // through DBInMemory.getShopcode(154, ...) and stored.
                                if (loginResponse.TimeKbn ==0){
                                    Bf.writeLog(APP_TAG, "requestLogin.TimeKbn=0 -> 1");
                                    loginResponse.TimeKbn =1;
                                }

                                if (Global.G_TimeKbn != loginResponse.TimeKbn){
                                    Global.G_TimeKbn = loginResponse.TimeKbn;
                                    Global.G_TimeName = DBInMemory.getShopcode(154,Global.G_TimeKbn).Name;
                                }

                                _global.setDataStore("TimeKbn", loginResponse.TimeKbn);

                                int callCount =0;

                                //Viewのレイアウト查找
                                ViewGroup ViewList = _view.findViewById(R.id.frameLayout);
                                // The child count is read once; the nested loops compare each
                                // returned table with each button and match on floor and table
                                // number.
                                int iv = ViewList.getChildCount();

                                for (int i = 0; i < loginResponse.TableCount; i++) {

                                    //指定フロアデータのみ追加
                                    if ((_execute_Floor ==0)||(loginResponse.Table[i].Floor == _execute_Floor)) {

                                        for (int j = 0; j < iv; j++) {
                                            View ViewChild = ViewList.getChildAt(j);

                                            if (ViewChild instanceof TableButtonView) {
                                                TableButtonView button = (TableButtonView) ViewChild;

                                                TableInfo table = button.getiTableInfo();

                                                //目的の卓番号を抽出
                                                if (table.iTable.FloorNo == loginResponse.Table[i].Floor &&
                                                        table.iTable.TableNo == loginResponse.Table[i].Table) {

                                                    //オーダー情報
                                                    table.FloorNo = loginResponse.Table[i].Floor;
                                                    table.TableNo = loginResponse.Table[i].Table;
                                                    table.TableName = loginResponse.Table[i].TableName;
                                                    table.Smoking = loginResponse.Table[i].Smoking;
                                                    table.SeatCount = loginResponse.Table[i].SeatCount;
                                                    table.Usage = loginResponse.Table[i].Usage;
                                                    table.MultiUse = loginResponse.Table[i].MultiUse;
                                                    table.Preparation = loginResponse.Table[i].Preparation;

                                                    // Both copies matter: checkInvoice reads Preparation
                                                    // from the table row while tableSelected reads it
                                                    // from TableInfo; Usage is kept as text in the row,
                                                    // as setupLayout expects.
                                                    table.iTable.FloorNo = loginResponse.Table[i].Floor;
                                                    table.iTable.TableNo = loginResponse.Table[i].Table;
                                                    table.iTable.TableName = loginResponse.Table[i].TableName;
                                                    table.iTable.Smoking = loginResponse.Table[i].Smoking;
                                                    table.iTable.SeatCount = loginResponse.Table[i].SeatCount;
                                                    table.iTable.Usage = String.valueOf(loginResponse.Table[i].Usage);
                                                    table.iTable.MultiUse = loginResponse.Table[i].MultiUse;
                                                    table.iTable.Preparation = loginResponse.Table[i].Preparation;

                                                    //配列に格納
                                                    if (loginResponse.Table[i].Order.length>0){
                                                        // OrderNo mirrors the first returned order and is 0
                                                        // without orders; requestCallUpdate sends this
                                                        // value.
                                                        table.OrderNo =loginResponse.Table[i].Order[0].OrderNo;
                                                    }else{
                                                        table.OrderNo =0;
                                                    }

                                                    // The arrays are replaced by the response's own
                                                    // arrays, and all the length checks in the selection
                                                    // logic read them from now on.
                                                    table.iHead = loginResponse.Table[i].Order;
                                                    table.iReserve = loginResponse.Table[i].Reserve;

                                                    //経過時間の再計算
                                                    ComputeElapsTime(table);

                                                    //呼び出し
                                                    if (loginResponse.Table[i].CallMode != 0){
                                                        // Any non-zero CallMode counts towards showing the
                                                        // call button, not only the calling modes 1 and 11.
                                                        callCount++;
                                                    }

                                                    //点滅アニメーション開始判定
                                                    table.BlinkAnimation =false;
                                                    //呼出中
                                                    if (loginResponse.Table[i].CallMode == 1){
                                                        // Modes 1 and 11 mark a pending call with its date
                                                        // and time and start blinking, 2 and 12 clear it;
                                                        // unlike requestLogin_timer, NotifyCall is not
                                                        // cleared first, so any other mode keeps the
                                                        // previous value.
                                                        table.NotifyCall = 1;
                                                        table.CallDate = loginResponse.Table[i].CallDate;
                                                        table.CallTime = loginResponse.Table[i].CallTime;
                                                        table.BlinkAnimation =true;
                                                    }
                                                    //呼出完了
                                                    if (loginResponse.Table[i].CallMode == 2){
                                                        table.NotifyCall = 0;
                                                        table.CallDate = 0;
                                                        table.CallTime = 0;
                                                    }
                                                    //呼出中
                                                    if (loginResponse.Table[i].CallMode == 11){
                                                        table.NotifyCall = 11;
                                                        table.CallDate = loginResponse.Table[i].CallDate;
                                                        table.CallTime = loginResponse.Table[i].CallTime;
                                                        table.BlinkAnimation =true;
                                                    }
                                                    //呼出完了
                                                    if (loginResponse.Table[i].CallMode == 12){
                                                        table.NotifyCall = 0;
                                                        table.CallDate = 0;
                                                        table.CallTime = 0;
                                                    }

                                                    //再表示
                                                    button.update(table);

                                                }
                                            }
                                        }
                                    }

                                }

                                ImageButton buttonCall = (ImageButton) _view.findViewById(R.id.buttonCall);
                                // The call button is shown while at least one matched table
                                // reports a non-zero CallMode.
                                if (callCount >0){
                                    buttonCall.setVisibility(View.VISIBLE);
                                }else{
                                    buttonCall.setVisibility(View.INVISIBLE);
                                }
                                //準備完了
                                Button buttonStandby = (Button) _view.findViewById(R.id.buttonStandby);
                                // With the ready display on, the standby button is shown but
                                // disabled until tableSelected enables it for a suitable
                                // selection.
                                if (_displayTableReady>0){
                                    buttonStandby.setVisibility(View.VISIBLE);
                                    buttonStandby.setEnabled(false);
                                }else{
                                    buttonStandby.setVisibility(View.INVISIBLE);
                                    buttonStandby.setEnabled(false);
                                }

                                //未選択時制御（新規伝票、追加注文、機能）
                                CheckInvoiceList check = checkInvoice(0);

                                Button buttonNew = (Button) _view.findViewById(R.id.buttonNew);
                                Button buttonAdd = (Button) _view.findViewById(R.id.buttonAdd);
                                Button buttonFunction = (Button) _view.findViewById(R.id.buttonFunction);

                                // Selections survive a refresh, so the buttons are derived again
                                // from checkInvoice(0), which also resets _execute_iHead and may
                                // overwrite Global.G_IHead: New needs free tables and no
                                // in-progress or settlement header, Add and Function need at least
                                // one such header.
                                if (check.oStatus1Count ==0 &&
                                        check.oStatus3Count ==0 &&
                                            check.freeCount !=0){
                                        buttonNew.setEnabled(true);
                                }else{
                                    buttonNew.setEnabled(false);
                                }
                                if (check.oStatus1Count >0 || check.oStatus3Count>0){
                                    buttonAdd.setEnabled(true);
                                    buttonFunction.setEnabled(true);
                                }else{
                                    buttonAdd.setEnabled(false);
                                    buttonFunction.setEnabled(false);
                                }

                                TextView tvTime = _view.findViewById(R.id.tvTime);
                                // The label shows the refresh time with a suffix; displayStatus at
                                // the end overwrites it for status 302 or 304.
                                tvTime.setText(Bf.editSystemTime(2) + "時点");

                                //店舗状態が変わった場合、または初回取得時
                                if (Global.ShopStatus != loginResponse.ShopStatus || mode==0){

                                    // A changed status, or any status in mode 0, is stored, and
                                    // 302 or 304 is passed to the host with no fragment attached.
                                    Global.ShopStatus = loginResponse.ShopStatus;

                                    if (loginResponse.ShopStatus == 302){

                                        TableActivity tableActivity = (TableActivity) getActivity();

                                        tableActivity.onRequest(302, null);
                                    }

                                    if (loginResponse.ShopStatus == 304){

                                        TableActivity tableActivity = (TableActivity) getActivity();

                                        tableActivity.onRequest(304, null);
                                    }

                                }

                                //卓ロック復旧チェック（２台同時操作の場合に備え）
                                if (Global.G_Lock){

                                    //既にロック済み
                                    requestTableLock(2);

                                }

                            }else{
                                //エラーメッセージ
                                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout),"E",loginResponse.Message);
                            }

                            // Runs for success and error statuses alike, after ShopStatus may have
                            // changed.
                            displayStatus();

                        }
                    });
                }
            });

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "requestLogin Error", ex);
        }
    }

    /**
     * Periodic and push-triggered variant of requestLogin: the request omits the IP address and
     * logs only when G_LogOutput is 1; on success it updates buttons and the call indicator but
     * leaves the New, Add, Function and standby enabled states alone, does not store TimeKbn, and
     * writes a closed or order-stop status to the time label instead of calling onRequest.
     */
    private void requestLogin_timer(){
        try {

            if (Global.G_LogOutput==1) {
                Bf.writeLog(APP_TAG, "requestLogin_timer Start");
            }

            //ログインパラメータ設定
            ApiFormat apiFormat = new ApiFormat();
            ApiFormat.SLoginRequest logRequest = apiFormat.new SLoginRequest();
            logRequest.User = Global.G_UserId;
            logRequest.Password="";
            logRequest.App =32;
            logRequest.AppName=_global.getAppName();
            logRequest.AppVersion=_global.getAppVersion();
            logRequest.Model= Build.BRAND+" "+Build.MODEL;
            logRequest.OSVersion= "Android " + Build.VERSION.RELEASE;
            logRequest.PID=Global.G_ID;
            logRequest.SDK=String.valueOf(Build.VERSION.SDK_INT);
            String request = logRequest.toText();

            String urlBase = "http://" + _global.getHostIPAddress() + ":1129/X";
            String url = urlBase + "?id=SLogin";

            if (Global.G_LogOutput==1) {
                Bf.writeLog(APP_TAG, "url=" + url+".request="+request);
            }

            //通信初期化（タイムアウトなど）
            if (_global.okHttpClientInitialize()==false){

                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout),"E",getResources().getString(R.string.offline2));
                return;
            }

            Request.Builder builder = new Request.Builder();
            Request okreq = builder.url(url)
                    .post(RequestBody.create(request, MediaType.get("text/plain; charset=utf-8")))
                    .build();

            _global.okHttpClient.newCall(okreq).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    requestFail(1,"requestLogin_timer onFailure");
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String res = response.body().string();
                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Also hides the progress bar that requestTableHandle,
                            // requestOrderRelease and requestCallUpdate leave visible when they
                            // chain into this refresh.
                            ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
                            progressBar.setVisibility(View.INVISIBLE);

                            Global.OnlineStatus=Global.ONLINESTATUS.ONLINE;

                            ApiFormat apiFormat = new ApiFormat();
                            ApiFormat.SLoginResponse loginResponse = apiFormat.new SLoginResponse();

                            loginResponse.toFields(res);
                            if (Global.G_LogOutput==1) {
                                Bf.writeLog(APP_TAG, "requestLogin_timer.response status=" + loginResponse.Status + ".message=" + loginResponse.Message+".TimeKbn="+loginResponse.TimeKbn);
                            }

                            if (loginResponse.Status ==0){

                                if (loginResponse.TimeKbn ==0){
                                    Bf.writeLog(APP_TAG, "requestLogin.TimeKbn=0 -> 1");
                                    loginResponse.TimeKbn =1;
                                }

                                if (Global.G_TimeKbn != loginResponse.TimeKbn){
                                    Global.G_TimeKbn = loginResponse.TimeKbn;
                                    Global.G_TimeName = DBInMemory.getShopcode(154,Global.G_TimeKbn).Name;
                                }

                                int callCount =0;

                                for (int i = 0; i < loginResponse.TableCount; i++) {

                                    //Viewのレイアウト查找
                                    ViewGroup ViewList = _view.findViewById(R.id.frameLayout);
                                    // The frame is looked up again for each returned table;
                                    // matching uses the same floor and table number test as
                                    // requestLogin.
                                    int iv = ViewList.getChildCount();

                                    for (int j = 0; j < iv; j++)
                                    {
                                        View ViewChild = ViewList.getChildAt(j);

                                        if (ViewChild instanceof TableButtonView){
                                            TableButtonView button = (TableButtonView) ViewChild;

                                            TableInfo table = button.getiTableInfo();

                                            //目的の卓番号を抽出
                                            if (loginResponse.Table[i].Floor ==table.iTable.FloorNo &&
                                                    loginResponse.Table[i].Table ==table.iTable.TableNo ) {

                                                //オーダー情報
                                                table.FloorNo = loginResponse.Table[i].Floor;
                                                table.TableNo = loginResponse.Table[i].Table;
                                                table.TableName = loginResponse.Table[i].TableName;
                                                table.Smoking = loginResponse.Table[i].Smoking;
                                                table.SeatCount = loginResponse.Table[i].SeatCount;
                                                table.Usage = loginResponse.Table[i].Usage;
                                                table.MultiUse = loginResponse.Table[i].MultiUse;
                                                table.Preparation = loginResponse.Table[i].Preparation;

                                                table.iTable.FloorNo = loginResponse.Table[i].Floor;
                                                table.iTable.TableNo = loginResponse.Table[i].Table;
                                                table.iTable.TableName = loginResponse.Table[i].TableName;
                                                table.iTable.Smoking = loginResponse.Table[i].Smoking;
                                                table.iTable.SeatCount = loginResponse.Table[i].SeatCount;
                                                table.iTable.Usage = String.valueOf(loginResponse.Table[i].Usage);
                                                table.iTable.MultiUse = loginResponse.Table[i].MultiUse;
                                                table.iTable.Preparation = loginResponse.Table[i].Preparation;

                                                //配列に格納
                                                if (loginResponse.Table[i].Order.length>0){
                                                    table.OrderNo =loginResponse.Table[i].Order[0].OrderNo;
                                                }else{
                                                    table.OrderNo =0;
                                                }

                                                table.iHead = loginResponse.Table[i].Order;
                                                table.iReserve = loginResponse.Table[i].Reserve;

                                                //経過時間の再計算
                                                ComputeElapsTime(table);

                                                //呼び出し
                                                if (loginResponse.Table[i].CallMode !=0){
                                                    callCount++;
                                                }

                                                //点滅アニメーション開始判定
                                                table.BlinkAnimation =false;
                                                // NotifyCall is cleared before applying the mode, so
                                                // any CallMode other than 1 and 11 leaves no pending
                                                // call; CallDate and CallTime are cleared only by
                                                // modes 2 and 12.
                                                table.NotifyCall = 0;

                                                //呼出中
                                                if (loginResponse.Table[i].CallMode ==1){
                                                    table.NotifyCall = 1;
                                                    table.CallDate = loginResponse.Table[i].CallDate;
                                                    table.CallTime = loginResponse.Table[i].CallTime;
                                                    table.BlinkAnimation =true;
                                                }
                                                //呼出完了
                                                if (loginResponse.Table[i].CallMode ==2){
                                                    table.NotifyCall = 0;
                                                    table.CallDate = 0;
                                                    table.CallTime = 0;
                                                }

                                                //呼出中
                                                if (loginResponse.Table[i].CallMode == 11){
                                                    table.NotifyCall = 11;
                                                    table.CallDate = loginResponse.Table[i].CallDate;
                                                    table.CallTime = loginResponse.Table[i].CallTime;
                                                    table.BlinkAnimation =true;
                                                }
                                                //呼出完了
                                                if (loginResponse.Table[i].CallMode == 12){
                                                    table.NotifyCall = 0;
                                                    table.CallDate = 0;
                                                    table.CallTime = 0;
                                                }

                                                //再表示
                                                button.update(table);

                                            }
                                        }
                                    }

                                }

                                ImageButton buttonCall = (ImageButton) _view.findViewById(R.id.buttonCall);
                                if (callCount >0){
                                    buttonCall.setVisibility(View.VISIBLE);
                                }else{
                                    buttonCall.setVisibility(View.INVISIBLE);
                                }
                                //準備完了
                                Button buttonStandby = (Button) _view.findViewById(R.id.buttonStandby);
                                // Only visibility changes here; the enabled state stays as
                                // tableSelected or resetTableSelected left it.
                                if (_displayTableReady>0){
                                    buttonStandby.setVisibility(View.VISIBLE);
                                }else{
                                    buttonStandby.setVisibility(View.INVISIBLE);
                                }

                                TextView tvTime = _view.findViewById(R.id.tvTime);
                                tvTime.setText(Bf.editSystemTime(2) + "時点");

                                //店舗状態が変わった場合、表示切替
                                if (Global.ShopStatus != loginResponse.ShopStatus){
                                    // Only a change is acted on: the status is stored and the
                                    // label text switched, and displayStatus below swaps the
                                    // header icons to match.
                                    Global.ShopStatus =loginResponse.ShopStatus;

                                    if (loginResponse.ShopStatus ==302){
                                        tvTime.setText("閉店中");
                                    }

                                    if (loginResponse.ShopStatus ==304){
                                        tvTime.setText("オーダーストップ中");
                                    }
                                }

                            }else{
                                //エラーメッセージ
                                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout),"E",loginResponse.Message);
                            }

                            displayStatus();
                        }
                    });
                }
            });

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "requestLogin_timer Error", ex);
        }
    }

    /**
     * Fetches one order's header, plus its detail rows unless mode is 1, through TextDownload
     * queries, then opens the screen for function 11, 12 or 13; every caller in this class passes
     * mode 1, so only the header is requested.
     */
    private void requestInvoice(int invoice,int function,int mode) {

        try {

            Bf.writeLog(APP_TAG, "requestInvoice.InvoiceNo="+invoice);

            //SQL文作成
            ApiFormat apiFormat = new ApiFormat();
            ApiFormat.TextDownloadRequest request = apiFormat.new TextDownloadRequest();

            request.IPAddress = Global.G_MyIPAddress;

            //伝票ヘッダ
            request.Query1 = "Select * From iOrderHead";
            // Query1 selects the header by company, shop and order number; the numbers are placed
            // directly into the query text.
            request.Query1 += " Where Company=" + Global.Company;
            request.Query1 += " And Shop=" + Global.Shop;
            request.Query1 += " And OrderNo=" + invoice;

            //mode=1の場合は明細不要
            if (mode !=1){
                // Query2 takes only rows with Recid 0 for the same order, sorted by OrderNo2 and
                // then OrderNo3.
                request.Query2 = "Select * From iOrderDetail";
                request.Query2 += " Where Company=" + Global.Company;
                request.Query2 += " And Shop=" + Global.Shop;
                request.Query2 += " And OrderNo=" + invoice;
                request.Query2 += " And Recid=0";
                request.Query2 += " Order By OrderNo2, OrderNo3";
            }
            String vRequest = request.toText();

            String urlBase = "http://" + _global.getHostIPAddress() + ":1129/X";
            String url = urlBase + "?id=TextDownload";

            Bf.writeLog(APP_TAG, "url=" + url + ".request=" + vRequest);

            //通信初期化（タイムアウトなど）
            if (_global.okHttpClientInitialize() == false) {

                //エラーメッセージ
                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                return;
            }

            // The shared header, detail and goods lists and reservation are cleared only after the
            // client is ready, so a failed client setup leaves the earlier shared order data in
            // place.
            DBTable dbTable = new DBTable();
            Global.G_IHead = dbTable.new IHead();
            Global.G_IDetail.clear();
            Global.G_IGoods.clear();
            Global.G_IReserve = new DBTable().new IReserve();

            //通信
            Request.Builder builder = new Request.Builder();
            Request okreq = builder.url(url)
                    .post(RequestBody.create(vRequest, MediaType.get("text/plain; charset=utf-8")))
                    .build();

            //通信する(非同期・・・executeだと同期。同期の場合、AsynTask内でないとエラー)
            _global.okHttpClient.newCall(okreq).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e)  {
                    requestFail(2,"requestInvoice onFailure");
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String res =response.body().string();
                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;

                            ApiFormat apiFormat = new ApiFormat();
                            ApiFormat.TextDownloadResponse response1 = apiFormat.new TextDownloadResponse();
                            response1.toFields(res);

                            Bf.writeLog(APP_TAG, "requestInvoice.response status=" + response1.Status + ".message=" + response1.Message);

                            // Success needs status 0, at least one result set and a non-empty
                            // first line in it; otherwise the server's message is shown and no
                            // screen opens.
                            if (response1.Status == 0 && !response1.QueryArray.isEmpty() && !response1.QueryArray.get(0).Line[0].equals("")) {

                                Global.G_IHead.toFields(response1.QueryArray.get(0).Line[0]);

                                //mode=1の場合は明細不要
                                if (mode !=1){
                                    // Detail lines without goods or with zero quantity are
                                    // dropped; this reads the second result set, which exists only
                                    // when Query2 was sent.
                                    for (int i=0; i < response1.QueryArray.get(1).Line.length; i++){
                                        DBTable.IDetail iDetail =  new DBTable().new IDetail();
                                
                                        iDetail.toFields(response1.QueryArray.get(1).Line[i]);
                                        //商品なし・数量0の明細を除外
                                        if (iDetail.DGoods != 0 && iDetail.DCount != 0) {
                                            Global.G_IDetail.add(iDetail);
                                        }
                                    }
                                }

                                // The order's own TimeKbn replaces the global one, and its name is
                                // looked up the same way as in the login response.
                                Global.G_TimeKbn = Global.G_IHead.TimeKbn;
                                Global.G_TimeName = DBInMemory.getShopcode(154,Global.G_TimeKbn).Name;

                                // Functions 11, 12 and 13 (guest count, table move, time limit)
                                // each set the order mode of the same number and open their
                                // screen.
                                if(function == 11){
                                    Global.G_OrderMode = 11;

                                    //人数変更画面へ遷移
                                    Intent intent = new Intent(getContext(), OrderNewActivity.class);
                                    startActivity(intent);

                                }
                                if(function == 12){
                                    Global.G_OrderMode = 12;

                                    //席移動画面へ遷移
                                    Intent intent = new Intent(getContext(), TableMapMoveActivity.class);
                                    startActivity(intent);

                                }
                                if(function == 13){
                                    Global.G_OrderMode = 13;

                                    //制限時間変更画面へ遷移
                                    Intent intent = new Intent(getContext(), OrderTimeLimitActivity.class);
                                    startActivity(intent);

                                }

                            } else {
                                //エラーメッセージ
                                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout),"E",response1.Message);
                            }

                            // The progress bar shown by onDialogSelected is hidden here whether or
                            // not the order was found.
                            displayStatus();
                            ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
                            progressBar.setVisibility(View.INVISIBLE);

                         }
                    });
                }
            });

        }catch (Exception ex){
            Bf.writeLog(APP_TAG, "requestInvoice Error", ex);
        }

    }

    /**
     * Reports every selected table as ready in one STableHandle request for the current floor;
     * afterwards the selection is cleared, and a successful call chains into requestLogin_timer,
     * which hides the progress bar.
     */
    private void requestTableHandle(){
        try {

            Bf.writeLog(APP_TAG, "requestTableHandle.Table="+Global.G_TableNo);

            ApiFormat apiFormat = new ApiFormat();
            ApiFormat.TableHandleRequest tableHandleRequest = apiFormat.new TableHandleRequest();

            //Viewのレイアウト查找
            ViewGroup ViewList = _view.findViewById(R.id.frameLayout);

            int iv = ViewList.getChildCount();
            for (int i = 0; i < iv; i++)
            {
                View ViewChild = ViewList.getChildAt(i);

                if (ViewChild instanceof TableButtonView){
                    TableButtonView button = (TableButtonView) ViewChild;

                    TableInfo table = button.getiTableInfo();

                    if (table.selected){
                        // Each selected table becomes one list entry; TableCount is set from the
                        // list size just before serialising.
                        ApiFormat.TableHandleRequest.TableHandleRetail tableHandleRetail =  new ApiFormat().new TableHandleRequest().new TableHandleRetail();
                        tableHandleRetail.TableNo = table.iTable.TableNo;
                        tableHandleRequest.TableList.add(tableHandleRetail);
                    }
                }
            }

            tableHandleRequest.IPAddress = Global.G_MyIPAddress;
            // Mode 2 is the only mode this class sends, and FloorNo is the current filter, which
            // is 0 when all floors are shown.
            tableHandleRequest.Mode = 2;
            tableHandleRequest.FloorNo =_execute_Floor;
            tableHandleRequest.TableCount=tableHandleRequest.TableList.size();
            String request = tableHandleRequest.toText();

            String urlBase = "http://" + _global.getHostIPAddress() + ":1129/X";
            String url = urlBase + "?id=STableHandle";

            Bf.writeLog(APP_TAG, "url=" + url+".request="+request);

            //通信初期化（タイムアウトなど）
            if (_global.okHttpClientInitialize()==false){

                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout),"E",getResources().getString(R.string.offline2));
                return;
            }

            Request.Builder builder = new Request.Builder();
            Request okreq = builder.url(url)
                    .post(RequestBody.create(request, MediaType.get("text/plain; charset=utf-8")))
                    .build();

            //通信する(非同期・・・executeだと同期。同期の場合、AsynTask内でないとエラー)
            _global.okHttpClient.newCall(okreq).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    requestFail(3,"requestTableHandle onFailure");

                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String res = response.body().string();
                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;
                            displayStatus();

                            ApiFormat apiFormat = new ApiFormat();
                            ApiFormat.TableHandleResponse response = apiFormat.new TableHandleResponse();
                            response.toFields(res);

                            Bf.writeLog(APP_TAG, "requestTableHandle.response status=" + response.Status + ".message=" + response.Message);

                            // The selection is cleared before the status check, so a failed
                            // request also drops it.
                            resetTableSelected();

                            if (response.Status ==0){

                                requestLogin_timer();

                            }else{
                                //エラーメッセージ
                                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout),"E",response.Message);
                                ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }
            });

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "requestTableHandle Error", ex);
        }
    }

    /**
     * Sends an OrderEntry request for Global.G_IHead.OrderNo. Mode 15 (settlement release) is sent
     * unchanged, while 31 and 32 both go out as Mode 31 with Filler1 set to 2 or 1, which the code
     * marks as alcohol not allowed or allowed.
     */
    private void requestOrderRelease(int mode){
        try {

            Bf.writeLog(APP_TAG, "requestOrderRelease Invoice.No="+Global.G_IHead.OrderNo);

            ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
            progressBar.setVisibility(View.VISIBLE);

            ApiFormat.OrderEntryRequest entryRequest = new ApiFormat.OrderEntryRequest();
            entryRequest.Mode =mode;
            entryRequest.OrderNo =Global.G_IHead.OrderNo;

            if (mode ==31){
                //モード
                entryRequest.Mode =31;
                //オペレーション（２＝アルコール使用不可、１＝アルコール使用可能）
                entryRequest.Filler1 = 2;
            }
            if (mode ==32){
                //モード
                entryRequest.Mode =31;
                //オペレーション（２＝アルコール使用不可、１＝アルコール使用可能）
                entryRequest.Filler1 = 1;
            }

            // RetailCount is taken from the Retail list's size; this method adds no entries to it.
            entryRequest.RetailCount =entryRequest.Retail.size();
            String request = entryRequest.toText();

            String urlBase = "http://" + _global.getHostIPAddress() + ":1129/X";
            String url = urlBase + "?id=OrderEntry";

            Bf.writeLog(APP_TAG, "url=" + url+".request="+request);

            //通信初期化（タイムアウトなど）
            if (_global.okHttpClientInitialize()==false){

                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout),"E",getResources().getString(R.string.offline2));
                progressBar.setVisibility(View.INVISIBLE);
                return;
            }

            Request.Builder builder = new Request.Builder();
            Request okreq = builder.url(url)
                    .post(RequestBody.create(request, MediaType.get("text/plain; charset=utf-8")))
                    .build();

            //通信する(非同期・・・executeだと同期。同期の場合、AsynTask内でないとエラー)
            _global.okHttpClient.newCall(okreq).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    requestFail(4,"requestOrderRelease onFailure");

                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    final String res = response.body().string();
                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;
                            displayStatus();

                            ApiFormat apiFormat = new ApiFormat();
                            ApiFormat.OrderEntryResponse entryResponse = apiFormat.new OrderEntryResponse();
                            entryResponse.toFields(res);

                            Bf.writeLog(APP_TAG, "requestOrderRelease.response status=" + entryResponse.Status + ".message=" + entryResponse.Message);

                            //選択項目クリア
                            resetTableSelected();

                            // On success the tables are refreshed and the standby button returns
                            // to its Preparation role; on failure only the message and the
                            // progress bar are handled.
                            if (entryResponse.Status ==0){

                                //卓状況を最新化
                                requestLogin_timer();

                                Button buttonStandby = (Button) _view.findViewById(R.id.buttonStandby);
                                buttonStandby.setTag("Preparation");
                                buttonStandby.setText("準備完了");

                            }else{
                                //エラーメッセージ
                                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout),"E",entryResponse.Message);
                                ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }
            });

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "requestOrderRelease Error", ex);
            ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Asks the host to lock the tables named in Global.G_TableNo, such as "№3, №5"; on status 0
     * the lock is recorded, and mode 1 then opens OrderNewActivity while mode 2, sent after each
     * full refresh, only re-asserts it.
     */
    private void requestTableLock(int mode){
        try {

            Bf.writeLog(APP_TAG, "requestTableLock.Mode="+mode+".Table="+Global.G_TableNo);

            ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
            progressBar.setVisibility(View.VISIBLE);

            ApiFormat apiFormat = new ApiFormat();

            ApiFormat.TableLockRequest lockRequest = apiFormat.new TableLockRequest();
            lockRequest.Mode = mode;
            // The table list goes as the display string built by selectTable, not as separate
            // numbers.
            lockRequest.Table = Global.G_TableNo;
            String vRequest = lockRequest.toText();

            String urlBase = "http://" + _global.getHostIPAddress() + ":1129/X";
            String url = urlBase + "?id=TableLock";

            Bf.writeLog(APP_TAG, "url=" + url+".request="+vRequest);

            //通信初期化（タイムアウトなど）
            if (_global.okHttpClientInitialize()==false){

                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout),"E",getResources().getString(R.string.offline2));
                progressBar.setVisibility(View.INVISIBLE);
                return;
            }

            //通信
            Request.Builder builder = new Request.Builder();
            Request okreq = builder.url(url)
                    .post(RequestBody.create(vRequest, MediaType.get("text/plain; charset=utf-8")))
                    .build();

            //通信する(非同期・・・executeだと同期。同期の場合、AsynTask内でないとエラー)
            _global.okHttpClient.newCall(okreq).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e)  {
                    requestFail(5,"requestTableLock onFailure");
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String res =response.body().string();
                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;
                            displayStatus();

                            ApiFormat apiFormat = new ApiFormat();
                            ApiFormat.TableLockResponse tableLockResponse = apiFormat.new TableLockResponse();

                            tableLockResponse.toFields(res);

                            Bf.writeLog(APP_TAG, "requestTableLock.response status=" + tableLockResponse.Status + ".message=" + tableLockResponse.Message);

                            if (tableLockResponse.Status == 0) {

                                //ロック情報
                                Global.G_Lock=true;
                                // The lock is recorded for any mode that succeeds, and from then
                                // on each requestLogin response sends mode 2 again.
                                Global.G_LockTable=Global.G_TableNo;

                                //注文受付
                                if (mode==1){

                                    Global.G_OrderMode =1;

                                    //新規伝票画面へ遷移
                                    Intent intent = new Intent(getContext(), OrderNewActivity.class);
                                    startActivity(intent);

                                }

                            } else {
                                //エラーメッセージ
                                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout),"E",tableLockResponse.Message);
                            }
                            ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            });

        }catch (Exception ex){
            Bf.writeLog(APP_TAG, "requestTableLock Error", ex);
            ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Clears a pending call on a selected table: NotifyCall 1 is answered with flag 2 and 11 with
     * flag 12, and other selected tables are skipped. The request fields are overwritten for each
     * selected table, and the child index of the last one with a call is kept in tableIndex for
     * the response.
     */
    private void requestCallUpdate() {
        try {

            Bf.writeLog(APP_TAG, "requestCallUpdate.Table="+Global.G_TableNo);

            ApiFormat apiFormat = new ApiFormat();
            ApiFormat.CallUpdateRequest callUpdateRequest = apiFormat.new CallUpdateRequest();
            ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
            progressBar.setVisibility(View.VISIBLE);

            //Viewのレイアウト查找
            ViewGroup ViewList = _view.findViewById(R.id.frameLayout);

            int iv = ViewList.getChildCount();
            for (int i = 0; i < iv; i++)
            {
                View ViewChild = ViewList.getChildAt(i);

                if (ViewChild instanceof TableButtonView) {
                    TableButtonView button = (TableButtonView) ViewChild;

                    table = button.getiTableInfo();

                    if (table.selected){
                        callUpdateRequest.IPAddress = Global.G_MyIPAddress;
                        callUpdateRequest.FloorNo = table.iTable.FloorNo;
                        callUpdateRequest.TableNo = table.iTable.TableNo;

                        callUpdateRequest.OrderNo =table.OrderNo;

                        // Only tables with a pending call reach the date, time and index
                        // assignments below.
                        if (table.NotifyCall == 1){
                            callUpdateRequest.Flg = 2;
                        }else{
                            if (table.NotifyCall == 11){
                                callUpdateRequest.Flg = 12;
                            }else{
                                continue;
                            }
                        }
                        callUpdateRequest.CallDate =Bf.getSystemDate();
                        callUpdateRequest.CallTime =Bf.getSystemTime();

                        tableIndex =i;

                    }
                }
            }

            String request = callUpdateRequest.toText();

            String urlBase = "http://" + _global.getHostIPAddress() + ":1129/X";
            String url = urlBase + "?id=SCallUpdate";

            Bf.writeLog(APP_TAG, "url=" + url + ".request=" + request);

            //通信初期化（タイムアウトなど）
            if (_global.okHttpClientInitialize() == false) {

                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                progressBar.setVisibility(View.INVISIBLE);
                return;
            }

            Request.Builder builder = new Request.Builder();
            Request okreq = builder.url(url)
                    .post(RequestBody.create(request, MediaType.get("text/plain; charset=utf-8")))
                    .build();

            //通信する(非同期・・・executeだと同期。同期の場合、AsynTask内でないとエラー)
            _global.okHttpClient.newCall(okreq).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    requestFail(6,"requestCallUpdate onFailure");

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String res = response.body().string();
                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;
                            displayStatus();

                            ApiFormat apiFormat = new ApiFormat();
                            ApiFormat.CallUpdateResponse callUpdateResponse = apiFormat.new CallUpdateResponse();
                            callUpdateResponse.toFields(res);

                            Bf.writeLog(APP_TAG, "requestCallUpdate.response status=" + callUpdateResponse.Status + ".message=" + callUpdateResponse.Message);

                            if (callUpdateResponse.Status == 0) {
                                //Viewのレイアウト查找
                                ViewGroup ViewList = _view.findViewById(R.id.frameLayout);

                                // The button at tableIndex stops blinking right away, before the
                                // refresh below brings the new call state from the host.
                                View ViewChild = ViewList.getChildAt(tableIndex);

                                TableButtonView button = (TableButtonView) ViewChild;
                                button.endBlink();

                                resetTableSelected();

                                //卓状況を最新化
                                requestLogin_timer();

                            }else{
                                ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }
            });

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "requestCallUpdate Error", ex);
            ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
            progressBar.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Runs on the UI thread for any request's onFailure: it hides the progress bar, marks the
     * state offline, redraws the header and shows a message chosen by mode, one per request kind
     * from 1 to 6.
     */
    private void requestFail(int mode,String message){

        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bf.writeLog(APP_TAG, "E", "OnlineReceive.Online Failed.Message=" + message);

                ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
                progressBar.setVisibility(View.INVISIBLE);

                //オフラインとする
                Global.OnlineStatus = Global.ONLINESTATUS.OFFLINE;
                displayStatus();

                try {
                    //エラーメッセージ
                    if (mode == 1) {
                        Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", "ＰＯＳへテーブル状況の問い合わせができませんでした");
                    } else if (mode == 2) {
                        Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", "ＰＯＳへ伝票問い合わせできませんでした");
                    } else if (mode == 3) {
                        Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", "ＰＯＳへテーブル準備完了通知ができませんでした");
                    } else if (mode == 4) {
                        Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", "ＰＯＳへ精算中解除要求ができませんでした");
                    } else if (mode == 5) {
                        Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", "ＰＯＳへテーブルロック・ロック解除要求ができませんでした");
                    } else if (mode == 6) {
                        Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", "ＰＯＳへ呼び出し解除要求ができませんでした");
                    }

                } catch (Exception ex) {
                    Bf.writeLog(APP_TAG, "requestFail Error", ex);
                }
            }
        });
    }

    //非同期リスナ
    public void ListenerDataArraival(String uri,String notifyData) {
        // Handles pushed data by URI: CallPush updates one table's call state and may chime,
        // StatusPush changes the shop status and can end the app at closing, and Rx110, Mx230 and
        // Rx210 restart the poll counter and refresh through requestLogin_timer; other URIs are
        // ignored.
        try{

            if (Global.G_LogOutput ==1) {
                Bf.writeLog(APP_TAG, "ListenerDataArraival.Uri=" + uri + ".Data=" + notifyData);
            }
            if (uri.equals("CallPush")){
                ApiFormat apiFormat = new ApiFormat();
                ApiFormat.CallPush callPush = apiFormat.new CallPush();
                callPush.toFields(notifyData);

                ImageButton buttonCall = (ImageButton) _view.findViewById(R.id.buttonCall);

                // The call button follows the pushed CallCount, independent of any table's own
                // call state.
                if (callPush.CallCount >0){
                    buttonCall.setVisibility(View.VISIBLE);
                }else{
                    buttonCall.setVisibility(View.INVISIBLE);
                }

                //Viewのレイアウト查找
                ViewGroup ViewList = _view.findViewById(R.id.frameLayout);

                int iv = ViewList.getChildCount();

                for (int i = 0; i < iv; i++)
                {
                    View ViewChild = ViewList.getChildAt(i);

                    if (ViewChild instanceof TableButtonView){
                        TableButtonView button = (TableButtonView) ViewChild;
                        TableInfo table = button.getiTableInfo();

                        //目的の卓番号を抽出
                        if (callPush.Floor ==table.iTable.FloorNo &&
                                callPush.Table == table.iTable.TableNo) {

                            // Same call-mode handling as requestLogin; NotifyCall is not cleared
                            // for other modes.
                            if (callPush.CallMode == 1) {
                                table.NotifyCall = 1;
                                table.CallDate = callPush.CallDate;
                                table.CallTime = callPush.CallTime;
                                table.BlinkAnimation = true;
                            }
                            if (callPush.CallMode == 2) {
                                table.NotifyCall = 0;
                                table.CallDate = 0;
                                table.CallTime = 0;
                            }
                            if (callPush.CallMode == 11) {
                                table.NotifyCall = 11;
                                table.CallDate = callPush.CallDate;
                                table.CallTime = callPush.CallTime;
                                table.BlinkAnimation = true;
                            }
                            if (callPush.CallMode == 12) {
                                table.NotifyCall = 0;
                                table.CallDate = 0;
                                table.CallTime = 0;
                            }

                            //再表示
                            button.update(table);

                            //呼出音設定が有効の場合
                            if (Global.G_UsingCall ==1||Global.G_TableCallSound ==1) {
                                //音有りの呼出
                                if (callPush.CallMode == 1) {
                                    // Chimes play when call use or the table-call sound setting is
                                    // on: the staff chime for mode 1 and the payment chime for
                                    // mode 11, at full volume on both channels, without looping
                                    // and at normal rate.
                                    soundPool.play(soundChaimStaff, 1, 1, 0, 0, 1);
                                    Bf.writeLog(APP_TAG, "onReceive.(soundChaimStaff) sound play.");
                                }
                                //会計情報
                                if (callPush.CallMode == 11) {
                                    soundPool.play(soundChaimPayment, 1, 1, 0, 0, 1);
                                    Bf.writeLog(APP_TAG, "onReceive.(soundChaimPayment) sound play.");
                                }
                            }

                        }
                    }
                }
            }

            if (uri.equals("StatusPush")){
                ApiFormat apiFormat = new ApiFormat();
                ApiFormat.StatusPush statusPush = apiFormat.new StatusPush();
                statusPush.toFields(notifyData);
                Bf.writeLog(APP_TAG,"onReceive.StatusPush.Status="+statusPush.Status);

                // 301 sets the status back to 0 and 302 sets 302; every other status, including
                // 304, is only logged.
                if (statusPush.Status ==301){
                    Bf.writeLog(APP_TAG,"onReceive.開店通知受信");
                    Global.ShopStatus = 0;
                    displayStatus();
                }else if(statusPush.Status ==302){
                    Bf.writeLog(APP_TAG,"onReceive.閉店通知受信");
                    Global.ShopStatus =302;
                    displayStatus();

                    // With the closing setting at 1, a 15-second snackbar warns first, and after
                    // the same 15 seconds MainActivity is started with CLEAR_TOP and a finish
                    // extra.
                    if (_global.getClosing()==1){

                        Bf.writeLog(APP_TAG, "onReceive.StatusPush 設定により閉店時アプリ終了を行います。");
                        final String finishMessage3 = "閉店通知を受信しました\n設定によりアプリを終了します";
                        Bf.snackbar(_view.findViewById(R.id.coordinatorLayout),"W",finishMessage3,15000);

                        // コードで処理
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                //メイン画面へ戻りアプリ終了
                                Intent intent = new Intent(_activity.getApplicationContext(), MainActivity.class);
                                intent.putExtra("finish", "アプリ終了");
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        }, 15000);
                    }
                }else{
                    Bf.writeLog(APP_TAG,"onReceive.StatusPush.Status="+statusPush.Status+".Ignored");
                }
            }

            if (uri.equals("Rx110")){
                ApiFormat apiFormat = new ApiFormat();
                ApiFormat.Rx110 rx110 = apiFormat.new Rx110();
                rx110.toFields(notifyData);
                Bf.writeLog(APP_TAG,"onReceive.Rx110.Trans="+rx110.Trans);

                // These transaction kinds always trigger a refresh; AddOrder does so only for the
                // listed Update values, or for Update 1 when the header's SFlg5 is non-zero.
                if (rx110.Trans.equals("NewOrder")||
                        rx110.Trans.equals("CompleteOrder")||
                        rx110.Trans.equals("AllCancel")||
                        rx110.Trans.equals("CancelOrder")||
                        rx110.Trans.equals("TableChange")||
                        rx110.Trans.equals("AddOrder/TableChange")){

                    // _sendTime is zeroed so the timer's next periodic refresh comes a full
                    // interval after this one.
                    _sendTime =0;
                    requestLogin_timer();
                }

                // AddOrder with any other Update value is ignored here.
                if (rx110.Trans.equals("AddOrder")){
                    if (rx110.Update ==7||
                            rx110.Update ==12||
                            rx110.Update ==71||
                            rx110.Update ==79||
                            rx110.Update ==87||
                            rx110.Update ==88){

                        _sendTime =0;
                        requestLogin_timer();
                    }
                    //セルフオーダー
                    if (rx110.Update ==1&&rx110.Head.SFlg5!=0) {
                        _sendTime =0;
                        requestLogin_timer();
                    }
                }
            }

            // Mx230 and Rx210 carry no fields that are read; their arrival alone triggers the
            // refresh.
            if (uri.equals("Mx230")){

                //卓状況を再取得
                _sendTime =0;
                requestLogin_timer();
            }

            if (uri.equals("Rx210")){
                //卓状況を再取得
                _sendTime =0;
                requestLogin_timer();
            }

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "ListenerDataArraival Error",ex);
        }
    }

    /**
     * Result of a confirmation dialog: button 2 only clears the selection; otherwise the tag picks
     * the request to send.
     */
    public void DialogResult(int pushButton, String pushButtonName,String tag) {
        try{

            Bf.writeLog(APP_TAG, "DialogResult.pushButton=" + pushButton+".tag="+tag);

            //選択中アイテムのリセット
            if (pushButton ==2) {
                // Returning here skips every tag below, so a cancelled confirmation sends nothing.
                resetTableSelected();
                return;
            }

            // callok clears the call of the selected table through requestCallUpdate.
            if (tag.equals("callok")) {
                requestCallUpdate();
            }

            // The alcohol and release tags rebuild the table fields with selectTable(9) and show
            // the progress bar before requestOrderRelease, which sends Global.G_IHead as set
            // earlier by checkInvoice or a dialog choice.
            if (tag.equals("AlcoholStop")) {
                Global.G_Order = new OrderList();
                selectTable(9);

                ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
                progressBar.setVisibility(View.VISIBLE);

                requestOrderRelease(31);
            }
            if (tag.equals("AlcoholStart")) {
                Global.G_Order = new OrderList();
                selectTable(9);

                ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
                progressBar.setVisibility(View.VISIBLE);

                requestOrderRelease(32);
            }

            if (tag.equals("releasecheck")) {
                Global.G_Order = new OrderList();
                selectTable(9);

                ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
                progressBar.setVisibility(View.VISIBLE);

                requestOrderRelease(15);
            }

            // reservecheck opens the new-order screen directly with order mode 1.
            if (tag.equals("reservecheck")) {
                Global.G_OrderMode =1;
                Intent intent = new Intent(getContext(), OrderNewActivity.class);
                startActivity(intent);
            }

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "DialogResult Error", ex);
        }
    }

    /**
     * List dialog for choosing one of several orders found by checkInvoice; the chosen item goes
     * back to the fragment through onInvoiceSelect together with the dialog's tag.
     */
    public static class DialogInvoiceListFragment extends DialogFragment {
        private static final String APP_TAG = "DialogListFragment";

        //呼び出し先アクティビティからメッセージを受け付けるリスナ。
        CommonDialog.NoticeDialogListener listener;
        //表示文字列
        String _title = "";
        public String Message ="";
        //重要レベル
        String _level ="N";
        //アダプタータグ
        String _tag ="";

        //呼び出し元フラグメント
        TableMapFragment _tableMapFragment =null;
        //対象のアダプター
        CommonListviewAdapter _adapter =null;

        //カスタムコンストラクタ
        public DialogInvoiceListFragment(TableMapFragment tableMapFragment, CommonListviewAdapter adapter, String level, String title, String tag) {
            //呼び出し元フラグメント
            _tableMapFragment =tableMapFragment;
            //対象のアダプター
            _adapter = adapter;
            //重要レベル(I,E,W)
            _level = level;
            //タイトル
            _title=title;
            //アダプタータグ
            _tag=tag;
        }

        private Context context;

        /**
         * The host context must implement CommonDialog.NoticeDialogListener; otherwise the cast
         * throws as soon as the dialog attaches.
         */
        @Override
        public void onAttach(Context context) {
            super.onAttach(context);

            this.context = context;

            listener = (CommonDialog.NoticeDialogListener) context;

        }

        /**
         * Builds an AlertDialog with a coloured 40 dp title (E pink, W orange, anything else mint
         * green), the adapter filled by checkInvoice as its list, and a single close button.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            Bf.writeLog(APP_TAG, "onCreateDialog");

            //ダイアログの定義
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            //タイトル表示
            TextView titleView = new TextView(getActivity());
            titleView.setText(_title);

            //高さ
            titleView.setHeight(Bf.convertDp2Px( 40.0f,getContext()));

            //サイズ
            titleView.setTextSize(16.0f);
            //フォントカラー
            titleView.setTextColor(Color.WHITE);
            //太字
            titleView.setTypeface(Typeface.DEFAULT_BOLD);

            titleView.setBackgroundColor(getResources().getColor(R.color.mintgreen, Global.getAppContext().getTheme()));
            if (_level.equals("E")) {
                titleView.setBackgroundColor(getResources().getColor(R.color.hotpink, Global.getAppContext().getTheme()));
            } else if (_level.equals("W")) {
                titleView.setBackgroundColor(getResources().getColor(R.color.darkorange, Global.getAppContext().getTheme()));
            } else {
                titleView.setBackgroundColor(getResources().getColor(R.color.mintgreen, Global.getAppContext().getTheme()));
            }

            //内部余白
            titleView.setPadding(20, 8, 20, 8);
            //文字位置
            titleView.setGravity(Gravity.CENTER);

            // カスタムタイトルを設定する
            builder.setCustomTitle(titleView);

            //ダイアログレイアウト
            // レイアウトファイルからビューを作成します。
            ListView list_view = (ListView) ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_listview, null);
            // ビューをセットします。
            list_view.setAdapter(_adapter);
            builder.setView(list_view);

            // Re-hides the activity's navigation bar in the same way as onResume when the setting
            // is 1.
            if (Global.G_NavigationBar ==1){

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    getActivity().getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
                    getActivity().getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                }else{
                    View decorView = getActivity().getWindow().getDecorView();
                    int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                    decorView.setSystemUiVisibility(uiOptions);
                }
            }

            //ボタン設定
            builder.setPositiveButton("閉じる",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismiss();
                }
            });

            // リスナー
            list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //選択した伝票を呼び出し元へ返す

                    CommonItem select = DialogInvoiceListFragment.this._adapter.getItem(position);
                    // Hands the tapped item and its position to the fragment before dismissing;
                    // item.Tag carries the order header onInvoiceSelect uses.
                    _tableMapFragment.onInvoiceSelect(position,select, DialogInvoiceListFragment.this._tag);

                    dismiss();
                }
            });

            return builder.create();
        }

        /**
         * The dialog does not survive a pause; a pending choice is simply dropped.
         */
        @Override
        public void onPause() {
            super.onPause();
            //一時停止時にダイアログを閉じる
            dismiss();
        }

    }

    /**
     * Continues the action recorded in _execute_Function with the order chosen in the invoice
     * dialog: 3 builds the function menu for that order, 1 opens the add-order menu, 2 releases
     * its settlement.
     */
    public void onInvoiceSelect(int index, CommonItem item, String tag) {

        Bf.writeLog(APP_TAG, "onInvoiceSelect.index=" + index+".tag="+tag+".code="+item.Code);

        try{

            // The header kept in the item's Tag by checkInvoice becomes the one later actions use.
            _execute_iHead = (DBTable.IHead)item.Tag;

            if (_execute_Function == 3){
                Bf.writeLog(APP_TAG,"機能選択ボタン->複数伝票選択.Select Floor="+Global.G_FloorName+"/TableNo="+Global.G_TableNo+"/TableName="+Global.G_TableName);

                _fragmentManager = getChildFragmentManager();
                _dialogFragment = new CommonListDialog("N", "機能の選択", "OrderFunction");

                //精算中
                if (_execute_iHead.OStatus ==3){
                    // An order in settlement (OStatus 3) gets only detail and delivery; otherwise
                    // the same full menu as the function button, decided by this order's own
                    // Minor.
                    CommonListDialog.addItem("OrderList", "伝票明細");
                    CommonListDialog.addItem("Delivery", "配膳状況");
                }else{

                    if (Global.G_SelfOrder ==1 && Global.G_UsingSelfOrder ==1){
                        CommonListDialog.addItem("TableOrder","セルフオーダーモードへ動作変更");
                    }
                    CommonListDialog.addItem("OrderList", "伝票明細");

                    //アルコールリンクが使用されていればメニュー表示
                    if(Global.G_SelfOrder ==1 && Global.G_ICompany.Filler3 ==1){
                        if (_execute_iHead.Minor!=0 && _execute_iHead.Minor!=1){
                            CommonListDialog.addItem("AlcoholStart","アルコールドリンク提供可能にする");
                        }else{
                            CommonListDialog.addItem("AlcoholStop","アルコールドリンク提供禁止にする");
                        }
                    }
                    CommonListDialog.addItem("Delivery", "配膳状況");
                    CommonListDialog.addItem("GustUpdate", "人数変更");
                    CommonListDialog.addItem("TableMove", "席移動");
                    CommonListDialog.addItem("LimitTime", "制限時間変更");
                }
                _dialogFragment.show(_fragmentManager, "OrderFunction");

            }

            // The chosen header becomes the shared header before the table fields are rebuilt for
            // the add-order screen.
            if (_execute_Function == 1) {
                Global.G_Order = new OrderList();
                Global.G_IHead =_execute_iHead;

                selectTable(9);

                Bf.writeLog(APP_TAG,"追加注文ボタン->複数伝票選択.Select Floor="+Global.G_FloorName+"/TableNo="+Global.G_TableNo+"/TableName="+Global.G_TableName);

                Global.G_OrderMode =2;
                Intent intent = new Intent(getContext(), MenuActivity.class);
                intent.putExtra("Mode", 0);
                startActivity(intent);
            }

            // Release sends mode 15 for the chosen order; its response handler clears the
            // selection and refreshes.
            if (_execute_Function == 2) {
                Global.G_Order = new OrderList();
                Global.G_IHead =_execute_iHead;

                requestOrderRelease(15);
            }

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onInvoiceSelect Error",ex);
        }

    }

    /**
     * Receives the code of the item chosen in a CommonListDialog as title, plus the dialog's tag.
     * It shows the progress bar first; the floor list reloads the layout, and the other codes,
     * after the shared header and table fields are rebuilt, open a screen, ask the host with a
     * request code or fetch the order through requestInvoice.
     */
    public void onDialogSelected(int index, String title,String tag){

        Bf.writeLog(APP_TAG, "onDialogSelected.index=" + index+".tag="+tag+".title="+title);

        try{

            ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
            progressBar.setVisibility(View.VISIBLE);

            //ボタン処理
            if (tag.equals("GrandFunction")){
                // Nothing for the view-switch list is handled in this method.
                return;
            }

            //一覧選択
            if (tag.equals("FloorSelect")) {
                // The title is the floor code as text; the choice is persisted, becomes the global
                // floor, and the layout is rebuilt for it.
                _execute_Floor =Bf.toInt32(title);
                _execute_FloorName =DBInMemory.getFloorName(_execute_Floor);

                Button buttonFloor = (Button) _view.findViewById(R.id.buttonFloor);
                buttonFloor.setText(_execute_FloorName);

                //初期値格納
                _global.setDataStore("Floor", _execute_Floor);
                _global.setDataStore("FloorName", _execute_FloorName);

                //設定値格納
                Global.G_Floor =_execute_Floor;

                //レイアウト更新
                setupLayout();

            }

            // Execution continues after a floor change; a numeric title matches none of the codes
            // checked below, so that path only rebuilds the shared header and table fields.
            Global.G_IHead =_execute_iHead;

            Global.G_Order = new OrderList();

            //選択卓取得、請求実行確認
            ArrayList<TableInfo> tables = getAllItem();

            // Same rebuild as selectTable without a mode filter: the first table's floor name, the
            // last table's floor number, numbers and names joined with ", ".
            Global.G_FloorName = "";
            Global.G_TableNo = "";
            Global.G_TableName = "";
            for (int i = 0; i < tables.size(); i++) {
                if (tables.get(i).selected) {

                    if (Global.G_FloorName.equals("")) {
                        Global.G_FloorName = DBInMemory.getFloorName(tables.get(i).iTable.FloorNo);
                    }

                    if (!Global.G_TableNo.equals("")) {
                        Global.G_TableNo += ", ";
                        Global.G_TableName += ", ";
                    }

                    Global.G_Floor = tables.get(i).iTable.FloorNo;
                    Global.G_TableNo += "№" + String.valueOf(tables.get(i).iTable.TableNo);
                    Global.G_TableName += tables.get(i).iTable.TableName;
                }
            }

            Bf.writeLog(APP_TAG, "onDialogSelected.Select Floor=" + Global.G_FloorName + "/TableNo=" + Global.G_TableNo + "/TableName=" + Global.G_TableName);

            if (title.equals("TableOrder")){

                // Only the first selected table is saved as the self-order table before
                // SelfStartActivity opens.
                Global.G_SelfStart=0;

                for (int i=0;i<tables.size();i++){
                    if (!tables.get(i).selected){
                        continue;
                    }
                    _global.setDataStore("SelfOrder_Floor",tables.get(i).iTable.FloorNo);
                    _global.setDataStore("SelfOrder_TableNo",tables.get(i).iTable.TableNo);

                    //セルフオーダー開始画面へ遷移
                    Intent intent = new Intent(getContext(), SelfStartActivity.class);
                    startActivity(intent);

                    break;
                }

            }

            // The alcohol items hide the progress bar and pass request code 21 or 22 to the host
            // instead of sending anything themselves.
            if (title.equals("AlcoholStop")){
                progressBar.setVisibility(View.INVISIBLE);
                ((TableActivity) getActivity()).onRequest(21,this);
            }
            if (title.equals("AlcoholStart")){
                progressBar.setVisibility(View.INVISIBLE);
                ((TableActivity) getActivity()).onRequest(22,this);
            }

            // Order detail opens OrderStatusActivity in mode 1 and delivery opens
            // OrderDeliveryActivity in mode 5, both with order mode 0.
            if (title.equals("OrderList")) {
                Global.G_OrderMode =0;
                Intent intent = new Intent(getContext(), OrderStatusActivity.class);
                intent.putExtra("Mode", 1);
                startActivity(intent);
            }

            if (title.equals("Delivery")) {
                Global.G_OrderMode =0;
                Intent intent = new Intent(getContext(), OrderDeliveryActivity.class);
                intent.putExtra("Mode", 5);
                startActivity(intent);
            }

            // Guest count, table move and time limit take floor and table from the chosen header,
            // then fetch that header with mode 1, without detail rows; requestInvoice opens the
            // screen for function 11, 12 or 13 once the header arrives.
            if (title.equals("GustUpdate")) {
                Global.G_Floor =Global.G_IHead.Floor;
                Global.G_TableNo =Global.G_IHead.TableNo;
                requestInvoice(Global.G_IHead.OrderNo,11,1);
            }

            if (title.equals("TableMove")) {
                Global.G_Floor =Global.G_IHead.Floor;
                Global.G_TableNo =Global.G_IHead.TableNo;
                requestInvoice(Global.G_IHead.OrderNo,12,1);
            }

            if (title.equals("LimitTime")) {
                Global.G_Floor =Global.G_IHead.Floor;
                Global.G_TableNo =Global.G_IHead.TableNo;
                requestInvoice(Global.G_IHead.OrderNo,13,1);
            }

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onDialogSelected Error", ex);
            ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
            progressBar.setVisibility(View.INVISIBLE);
        }

    }


}
