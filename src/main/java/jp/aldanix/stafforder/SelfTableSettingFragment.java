/*
 * Shows the shop's tables in a grid so this device can be assigned a floor and table, fetching
 * live table status from a host over HTTP. onViewCreated builds the grid and wires the buttons;
 * each onResume posts a login request whose response, filtered by the selected floor, fills the
 * TableAdapter, and starts a one-second timer that recomputes elapsed and remaining times for rows
 * with orders on every fifth tick. Picking a floor in the popup sends the request again, and
 * tapping a tile moves the selection. The update button writes the chosen table into Global.Self
 * and the data store, then asks the hosting activity to close this fragment. State is shared
 * through fields such as _adapter, _selectFloor and _view, and through static Global fields.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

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
 * Registered as the grid's item click listener in setupLayout, so onItemClick receives tile taps.
 */
public class SelfTableSettingFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Application object cast to Global in onViewCreated; it supplies the data store, the HTTP
     * client, the host address and the column settings.
     */
    private Global _global = null;
    private Context _context = null;
    /**
     * Root view saved in onViewCreated. Every later findViewById goes through it, including those
     * inside the HTTP and timer callbacks, so those paths assume onViewCreated has already run.
     */
    private View _view = null;
    private Activity _activity = null;

    /**
     * Created in onResume and cancelled in onPause, so at most one timer ticks while the fragment
     * is resumed.
     */
    private Timer _timer = null;
    /**
     * Number of one-second ticks between recomputations; it is static, so it is shared by all
     * instances.
     */
    private static int _elapsTimeInterval = 5;
    /**
     * Counts ticks on the UI thread. It is not reset in onResume, so a count left from before a
     * pause carries over to the next start.
     */
    private int _elapsTime = 0;
    private LocalTime _time = null;
    /**
     * Limit values handed to TableAdapter; setupLayout replaces these initializers with the data
     * store values read under LimitTimeW and LimitTimeE.
     */
    private int _limitTimeW = 20;
    private int _limitTimeE = 10;

    /**
     * Holds the TableInfo rows for the grid. It is created in setupLayout and refilled on each
     * response, and onItemClick and the update button read and write the selected flags of its
     * rows.
     */
    private TableAdapter _adapter;

    //選択されたテーブル
    private int _selectFloor = 0;  //選択された階層
    private String _selectFloorName = "";  //選択された階層の名前
    /**
     * Compared with the TableNo of incoming rows to preselect a tile. It is loaded from
     * Global.Self and is not changed by tile taps.
     */
    private int _selectTable = 0;  //選択されたテーブル番号
    private String _selectTableName = "";  //選択されたテーブル番号の文字表現

    private static final String APP_TAG = "SelfTableSettingFragment";

    public SelfTableSettingFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments and puts nothing in the fragment's arguments bundle; all starting state
     * comes from Global when the view is created.
     */
    public static SelfTableSettingFragment newInstance() {
        SelfTableSettingFragment fragment = new SelfTableSettingFragment();
        return fragment;
    }

    /**
     * onCreate, onStart, onStop and onDestroy only log; the timer is managed in onResume and
     * onPause.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bf.writeLog(APP_TAG,"onCreate");
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bf.writeLog(APP_TAG,"onCreateView");
        return inflater.inflate(R.layout.fragment_self_table_setting, container, false);
    }

    /**
     * Sets up shared screen state before the first onResume uses it: setGridColumn later reads
     * Global.Orientation, and the request callbacks need _view and _adapter.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any exception is only logged, so a failure part way through leaves the later steps, such
        // as wiring the buttons, undone.
        try {
            Bf.writeLog(APP_TAG, "onViewCreated");

            _view = view;

            //アクティビティと、コンテキストを取得
            _activity = getActivity();
            _context = getContext();

            //オブジェクトを取得
            _global = (Global) _activity.getApplication();

            //画面の向きを取得
            Global.Orientation = getResources().getConfiguration().orientation;

            //画面がダークモードか通常モードか取得
            if (Build.VERSION.SDK_INT >= 30) {
                // isNightModeActive exists from API 30 onward, so on older devices Global.DarkMode
                // keeps whatever value it already had.
                if (_activity.getTheme().getResources().getConfiguration().isNightModeActive()) {
                    Bf.writeLog(APP_TAG, "DarkMode=true");
                    Global.DarkMode = true;
                } else {
                    Bf.writeLog(APP_TAG, "DarkMode=false");
                    Global.DarkMode = false;
                }
            }

            //画面のレイアウトを構築
            setupLayout(view);
            //ボタンを使用可能にする
            buttonExecuting(view);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onViewCreated Error", ex);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Bf.writeLog(APP_TAG,"onStart");
    }

    /**
     * Each resume refreshes the table list and restarts the elapsed-time timer that onPause
     * stopped.
     */
    @Override
    public void onResume() {
        super.onResume();
        Bf.writeLog(APP_TAG,"onResume");
        try {
            //アクティビティと、コンテキストを取得（viewCreated以降）
            _activity = getActivity();
            _context = getContext();

            //処理バーを表示
            ProgressBar pb = _view.findViewById(R.id.progressbar);
            // The progress bar is hidden again in the response callback, in requestFail, or when
            // the client cannot be initialized.
            // Mode 0 skips the success snackbar that mode 1 shows.
            pb.setVisibility(View.VISIBLE);

            //テーブル状態要求を送信
            requestLogin(0);

            //経過時間をカウントするタイマーをスタート
            if (_timer != null) {
                // Cancelling first keeps two timers from ticking if onResume runs again without
                // onPause having cleared the field.
                _timer.cancel();  //既にあったら停止して新しく開始
                _timer = null;
            }
            //タイマーからUIスレッドへ処理を渡すためのハンドラ
            Handler h = new Handler();

            //タイマーを新しく作ってスタート
            _timer = new Timer();

            //タイマーの時刻を初期化
            _time = LocalTime.of(0, 0);  //0秒からスタート

            // Each tick is 1000 ms; with _elapsTimeInterval at 5, the rows are recomputed every 5
            // seconds.
            int period = 1000; //1秒ごとのタイマー。elapsTimeIntervalを変更すれば経過時間は変更する
            // A delay of 0 makes the first tick fire at once. The task runs on the Timer's own
            // thread, so it only advances _time and hands the rest to the handler.
            _timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // 1000 × 10^6 nanoseconds is one second, so _time advances by one period on
                    // every tick.
                    _time = _time.plusNanos((long) (period * Math.pow(10, 6)));
                    // The Handler was created on the main thread in onResume, so this Runnable
                    // runs on the UI thread, where the adapter may be touched.
                    h.post(new Runnable() {
                        public void run() {
                            _elapsTime += 1;
                            // Example: ticks raise the count 1, 2, 3, 4, 5; at 5 it drops back to
                            // 0 and ComputeElapsTime runs, so recomputation happens on every fifth
                            // tick.
                            if (_elapsTime >= _elapsTimeInterval) {
                                _elapsTime = 0;  //_elapsTimeIntervalごとに経過時間を集計する
                                ComputeElapsTime();
                            }
                        }  //public void run()
                    });
                }  //public void run()
            }, 0, period);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onStart Error", ex);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Bf.writeLog(APP_TAG,"onPause");
        //経過時間のタイマーを停止する（onResumeで再開）
        if (_timer != null) {
            // Stops the ticks while the fragment is not in the foreground; onResume creates a
            // fresh timer.
            _timer.cancel();
            _timer = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Bf.writeLog(APP_TAG,"onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bf.writeLog(APP_TAG,"onDestroy");
    }

    /**
     * Builds the grid and sets up the floor and update buttons from Global.Self and the local
     * database. No network call is made here; the rows arrive later from requestLogin.
     */
    private void setupLayout(View view) {
        try {
            Bf.writeLog(APP_TAG, "setupLayout");

            //前回の階層を得る
            _selectFloor = Global.Self.Floor;
            // Starts from the floor and table last saved into Global.Self, which the update button
            // writes.
            _selectTable = Global.Self.TableNo;

            //経過時間を集計する基準となる制限時間Wをローカルメモリから取得
            _limitTimeW = _global.getDataStore("LimitTimeW", 20);
            // These calls pass 20 and 10 along with the keys, the same values as the field
            // initializers.
            _limitTimeE = _global.getDataStore("LimitTimeE", 10);

            //アダプタの作成
            GridView gridview = (GridView) view.findViewById(R.id.gridview);

            // The ints are passed by value, so the limits must be read before this line; reading
            // them after construction would leave the adapter with the old values.
            _adapter = new TableAdapter(getContext(), R.layout.grid_table, "TableMoveActivity", _limitTimeW, _limitTimeE);

            //グリッドをセットアップ
            TextView emptyText = (TextView)view.findViewById((R.id.emptyTextView));
            // The GridView shows this view whenever the adapter has no rows; the response and
            // failure paths later change its text.
            gridview.setEmptyView(emptyText);
            gridview.setAdapter(_adapter);
            gridview.setOnItemClickListener(this);

            // With no saved floor, the first entry of the key-160 list becomes the floor. If that
            // list is empty, _selectFloor stays 0, which later lets every table in the response
            // through the floor filter.
            if (_selectFloor == 0) {
                ArrayList<CommonItem> iArray = new DBTable().new IShopcode().gets(Global.Company, Global.Shop, 160, false);
                if (iArray.size() > 0) {
                    _selectFloor = iArray.get(0).Code;
                }
            }
            Button btnFloor = (Button)_view.findViewById(R.id.buttonFloor);
            DBTable.IShopcode iShopcode = new DBTable().new IShopcode();
            // Loads the record for _selectFloor into this object and shows its Name on the floor
            // button. The update button later copies this button text into Global.Self.FloorName.
            iShopcode.get(Global.Company, Global.Shop, 160, _selectFloor);
            btnFloor.setText(iShopcode.Name);

            Button btnUpdate = (Button)_view.findViewById(R.id.buttonUpdate);
            // Stays disabled until a tile is selected, either by a tap in onItemClick or by the
            // order-mode match in the response handler. Preselecting _selectTable alone does not
            // enable it.
            btnUpdate.setEnabled(false);  //テーブル選択されるまで無効化

            TextView tvMessage = (TextView)view.findViewById((R.id.tvMessage));
            // INVISIBLE, rather than GONE, keeps the message's space in the layout on NORMAL
            // screens.
            if (Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                tvMessage.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "SetupLayout Error", ex);
        }
    }

    /**
     * Attaches click handlers to the floor, back and update buttons. The handlers read _adapter
     * and _activity when clicked, not when wired.
     */
    private void buttonExecuting(View view) {
        try {

            //階指定ボタン押下
            Button buttonF = (Button)_view.findViewById(R.id.buttonFloor);
            // A new PopupMenu is built from the database on every press, so the list always
            // reflects the current database contents.
            buttonF.setOnClickListener(v -> {
                //階情報のポップアップを作る
                PopupMenu popF = setupPopupMenu(160);
                if (popF != null) {
                    // The listener is set after show(); this still works because menu clicks are
                    // handled later on the same UI thread.
                    popF.show();

                    //ポップアップをクリックしたときのコールバック
                    popF.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            //選択された階をボタンに表示する
                            buttonF.setText(item.getTitle().toString());
                            // setupPopupMenu set each item id to the floor Code, so the id is the
                            // floor number used to filter the next response.
                            _selectFloor = item.getItemId();

                            //選択された階からテーブル一覧を取得し表に表示する
                            requestLogin(1);

                            return false;
                        }
                    });
                }
            });

            //戻るボタンを押下
            Button buttonB = (Button)_view.findViewById(R.id.buttonBack);
            // Only a SelfStartActivity host is asked to close, with code 9; in any other host the
            // back button does nothing.
            buttonB.setOnClickListener(v -> {
                if (_activity instanceof SelfStartActivity) {
                    SelfStartActivity selfStartActivity = (SelfStartActivity)_activity;
                    selfStartActivity.requestCloseSelfTableSettingFragment(9);
                }
            });

            //変更ボタンを押下
            Button buttonU = (Button)_view.findViewById(R.id.buttonUpdate);
            buttonU.setOnClickListener(v -> {
                if (_activity instanceof SelfStartActivity || _activity instanceof SelfMainActivity) {
                    // Takes the first selected row in adapter order and stops. If no row is
                    // selected, Global.Self is unchanged, but the close request below is still
                    // sent.
                    int row = _adapter.getCount();
                    for (int i = 0; i < row; i++) {
                        TableInfo tempTable = _adapter.getItem(i);
                        if (tempTable.selected) {
                            Global.Self.Floor = tempTable.FloorNo;
                            // The floor name comes from the button text, which is either the popup
                            // item title or the name loaded in setupLayout.
                            Global.Self.FloorName = buttonF.getText().toString();
                            Global.Self.TableNo = tempTable.TableNo;
                            Global.Self.TableName = tempTable.TableName;
                            // Only the floor and table numbers are written to the data store; the
                            // names are kept in Global.Self alone.
                            _global.setDataStore("SelfOrder_Floor", Global.Self.Floor);
                            _global.setDataStore("SelfOrder_TableNo", Global.Self.TableNo);
                            break;
                        }
                    }

                    //この画面を閉じるよう要求する
                    if (_activity instanceof SelfStartActivity) {
                        SelfStartActivity selfStartActivity = (SelfStartActivity) _activity;
                        selfStartActivity.requestCloseSelfTableSettingFragment(1);
                    }

                    //この画面を閉じるよう要求する
                    if (_activity instanceof SelfMainActivity) {
                        SelfMainActivity selfMainActivity = (SelfMainActivity) _activity;
                        selfMainActivity.requestCloseSelfTableSettingFragment(1);
                    }
                }
            });
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "buttonExecuting Error", ex);
        }
    }

    /**
     * Builds a menu only for key 160; any other key is logged and null is returned, and the caller
     * skips show() when it gets null.
     */
    private PopupMenu setupPopupMenu(int key1) {
        PopupMenu popup = null;
        try {
            if (key1 == 160) {
                DBTable.IShopcode iShopcode = new DBTable().new IShopcode();
                ArrayList<CommonItem> iList = iShopcode.gets(Global.Company, Global.Shop, 160, false);

                popup = new PopupMenu(_context, _view.findViewById(R.id.buttonFloor));
                // Each floor becomes an item in group 1 whose id and order are both its Code. The
                // menu is therefore sorted by Code, and onMenuItemClick reads the floor from the
                // id.
                for (int i = 0; i < iList.size(); i++) {
                    //階の番号でメニューを作る
                    popup.getMenu().add(1, iList.get(i).Code, iList.get(i).Code, iList.get(i).Name);
                }
            }
            else {
                Bf.writeLog(APP_TAG,"setupPopupMenu.Key1=" + key1 + "の処理が組み込まれていません。");
            }
        } catch (Exception ex) {
            // A failure while building returns null, discarding any partly built menu.
            Bf.writeLog(APP_TAG, "setupPopupMenu Error", ex);
            popup = null;
        }
        return popup;
    }

    /**
     * Keeps a single selection: every selected row is cleared, then the tapped position is marked
     * and the update button is enabled.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Bf.writeLog(APP_TAG, "onItemClick(AdapterView<?> parent, View view, int position, long id)");

            // found only avoids a redundant notifyDataSetChanged when nothing was selected before.
            boolean found = false;
            int row = _adapter.getCount();
            for (int i = 0; i < row; i++) {
                TableInfo tempTable = _adapter.getItem(i);
                if (tempTable.selected) {
                    tempTable.selected = false;
                    _adapter.update(i, tempTable);
                    found = true;
                }
            }
            if (found)
                _adapter.notifyDataSetChanged();

            TableInfo selectedTable = _adapter.getItem(position);
            selectedTable.selected = true;
            _adapter.update(position, selectedTable);
            _adapter.notifyDataSetChanged();

            Button btn = (Button)_view.findViewById(R.id.buttonUpdate);
            btn.setEnabled(true);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onItemClick Error", ex);
        }
    }

    /** 画面を閉じる */
    public void requestClose() {
        // Starts the fade and removes the fragment in the same call, without waiting for the
        // animation to end. Exceptions, such as a fragment with no activity, are only logged.
        try {
            Bf.writeLog(APP_TAG, "requesetClose");
            //フェードアウトする
            fadeout();

            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "requestClose Error", ex);
        }
    }

    /** ログイン要求を出し、テーブル状態を取得する */
    private void requestLogin(int mode) {
        // Sets the grid column count, builds a login request and posts it asynchronously; the grid
        // is rebuilt from the response on the UI thread. mode is read only to decide the success
        // snackbar.
        try {
            Bf.writeLog(APP_TAG, "requestLogin Start.mode=" + mode);
            ApiFormat api = new ApiFormat();
            ApiFormat.SLoginRequest req = api.new SLoginRequest();

            //グリッド列数をセット
            setGridColumn();

            //リクエストを作成
            req.IPAddress = Global.G_MyIPAddress;
            req.User = 0;
            req.Password = "";
            // Floor and Table are sent as 0; the floor filter is applied on the device when the
            // response rows are read.
            req.Floor = 0;
            req.Table = 0;
            req.App = 37;
            req.AppName = _global.getAppName();
            req.AppVersion = _global.getAppVersion();
            req.Model = Build.BRAND + " " + Build.MODEL;
            req.OSVersion = "Android " + Build.VERSION.RELEASE;
            req.PID = Global.G_ID;
            req.SDK = String.valueOf(Build.VERSION.SDK_INT);

            //リクエストをテキスト化
            String request = req.toText();
            // Plain HTTP on port 1129 to the host address from Global; the id query parameter
            // picks the endpoint.
            String url = "http://" + _global.getHostIPAddress() + ":1129/X?id=SLogin";
            Bf.writeLog(APP_TAG, "url=" + url + ".request=" + request);

            //オンラインクライアントを使用可能にする
            if (!_global.okHttpClientInitialize()) {
                // Without a usable client, no request is made; the snackbar and the hidden
                // progress bar end this call.
                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                ((ProgressBar) _view.findViewById(R.id.progressbar)).setVisibility(View.INVISIBLE);
                return;
            }

            Request rq = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(request, MediaType.get("text/plain; charset=utf-8")))
                    .build();
            // enqueue returns at once. OkHttp runs the callbacks on a background thread, so all UI
            // changes go through runOnUiThread.
            _global.okHttpClient.newCall(rq).enqueue(
                    new Callback() {
                        // Failures always use mode 1, whose snackbar text refers to the table
                        // status query.
                        @Override
                        public void onFailure(Call call, IOException e) {
                            //サーバから受信できなかった場合の処理を行う
                            requestFail(1, e.getMessage());
                        }

                        // body().string() reads the whole body and can be called only once; it
                        // runs here, off the UI thread, before switching threads.
                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            //リクエストの成功
                            String result = response.body().string();

                            _activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //処理バーを非表示にする
                                    ProgressBar pb = _view.findViewById(R.id.progressbar);
                                    pb.setVisibility(View.INVISIBLE);

                                    //オンラインフラグを立てる
                                    Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;

                                    //受信データを解釈する
                                    ApiFormat api = new ApiFormat();
                                    // Inside this Runnable, this local name shadows the OkHttp
                                    // response parameter.
                                    ApiFormat.SLoginResponse response = api.new SLoginResponse();
                                    response.toFields(result);
                                    Bf.writeLog(APP_TAG, "requestLogin.response status=" + response.Status + ".TableCount=" + response.TableCount + ".message=" + response.Message);

                                    //レスポンスのステータスがエラーだったならば中止する
                                    if (response.Status == 0) {
                                        //テーブルがない場合は空表示のメッセージをセットする
                                        if (response.TableCount == 0) {
                                            // When TableCount is 0, no rows are added, so the
                                            // empty check below then replaces this text with its
                                            // literal message.
                                            TextView emptyText = (TextView)_view.findViewById((R.id.emptyTextView));
                                            emptyText.setText(R.string.nodata_table);
                                            GridView gridview = (GridView)_view.findViewById(R.id.gridview);
                                            gridview.setEmptyView(emptyText);
                                        }

                                        //一旦テーブルをクリアする
                                        if (_adapter.getCount() > 0) {
                                            // Old rows are dropped before new ones are added, so
                                            // earlier tap selections are lost and only the rules
                                            // below reselect rows.
                                            _adapter.clear();
                                            _adapter.notifyDataSetChanged();
                                        }

                                        //レスポンスの情報からアダプタを更新する
                                        for (int i = 0; i < response.TableCount; i++) {
                                            // Example: with _selectFloor 2, rows on floors 1 and 3
                                            // are skipped; with 0, every row is kept.
                                            if (_selectFloor == 0 || (response.Table[i].Floor == _selectFloor)) {
                                                //表に表示するように情報を保持する
                                                TableInfo tableInfo = new TableInfo();
                                                // The local ITable record for this floor and table
                                                // is loaded, then its fields are overwritten with
                                                // the response values, so the response wins wherever
                                                // both have data. Usage is converted to a String for
                                                // this record.
                                                tableInfo.iTable = new DBTable().new ITable().get(Global.Company, Global.Shop, response.Table[i].Floor, response.Table[i].Table);
                                                tableInfo.FloorNo = response.Table[i].Floor;
                                                tableInfo.TableNo = response.Table[i].Table;
                                                tableInfo.TableName = response.Table[i].TableName;
                                                tableInfo.Smoking = response.Table[i].Smoking;
                                                tableInfo.SeatCount = response.Table[i].SeatCount;
                                                tableInfo.Usage = response.Table[i].Usage;
                                                tableInfo.MultiUse = response.Table[i].MultiUse;
                                                tableInfo.Preparation = response.Table[i].Preparation;
                                                tableInfo.iTable.FloorNo = response.Table[i].Floor;
                                                tableInfo.iTable.TableNo = response.Table[i].Table;
                                                tableInfo.iTable.TableName = response.Table[i].TableName;
                                                tableInfo.iTable.Smoking = response.Table[i].Smoking;
                                                tableInfo.iTable.SeatCount = response.Table[i].SeatCount;
                                                tableInfo.iTable.Usage = String.valueOf(response.Table[i].Usage);
                                                tableInfo.iTable.MultiUse = response.Table[i].MultiUse;
                                                tableInfo.iTable.Preparation = response.Table[i].Preparation;
                                                // OrderNo is taken from the first order only; a
                                                // table with no orders gets 0.
                                                if (response.Table[i].Order.length > 0) {
                                                    tableInfo.OrderNo = response.Table[i].Order[0].OrderNo;
                                                }
                                                else {
                                                    tableInfo.OrderNo = 0;
                                                }
                                                // iHead keeps all the orders, but ComputeElapsTime
                                                // reads only element 0.
                                                tableInfo.iHead = response.Table[i].Order;
                                                tableInfo.iReserve = response.Table[i].Reserve;

                                                // Matches on TableNo only, so with _selectFloor 0,
                                                // tables with the same number on several floors are
                                                // all marked.
                                                if (tableInfo.TableNo == _selectTable)
                                                    tableInfo.selected = true;

                                                //経過時間を計算する
                                                ComputeElapsTime(tableInfo);

                                                //ArrayListに追加する
                                                _adapter.add(tableInfo);
                                            }
                                        }
                                        // Times were computed for each row before it was added, so
                                        // the grid shows them at once instead of waiting for the
                                        // first five-second recompute.
                                        _adapter.notifyDataSetChanged();

                                        // Checked after filtering, so a response whose tables are
                                        // all on other floors still shows the empty message.
                                        if (_adapter.getCount() == 0) {
                                            TextView emptyText = (TextView) _view.findViewById((R.id.emptyTextView));
                                            emptyText.setText("表示対象のテーブルはありません");
                                            GridView gridview = (GridView) _view.findViewById(R.id.gridview);
                                            gridview.setEmptyView(emptyText);
                                        } else {
                                            //成功メッセージを出す
                                            if (mode == 1) {
                                                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", "テーブル状態を最新にしました");
                                            }
                                        }

                                        //オーダーモードが9か10の場合は、テーブルの番号を引き継ぐ
                                        if (Global.G_OrderMode == 9 || Global.G_OrderMode == 10) {
                                            //現在選択しているテーブルがあれば選択状態にする
                                            String[] wTable = Global.G_TableNo.replace(" ", "").replace("№", "").split(",");
                                            // In order modes 9 and 10, G_TableNo holds a comma
                                            // list. Example: "№ 3, 5" becomes "3,5" once spaces
                                            // and № are removed and splits into "3" and "5"; every
                                            // row whose TableNo equals either value is marked, so
                                            // several rows can be selected at once.
                                            boolean found = false;
                                            int row = _adapter.getCount();
                                            for (int i = 0; i < row; i++) {
                                                TableInfo tempTable = _adapter.getItem(i);
                                                for (int j = 0; j < wTable.length; j++) {
                                                    // Entries that Bf.toInt32 turns into 0 are skipped.
                                                    if (Bf.toInt32(wTable[j]) != 0) {
                                                        if (Bf.toInt32(wTable[j]) == tempTable.TableNo) {
                                                            found = true;
                                                            tempTable.selected = true;
                                                            _adapter.update(i, tempTable);
                                                        }
                                                    }
                                                }
                                            }
                                            _adapter.notifyDataSetChanged();
                                            //選択したテーブルがあったなら、選択ボタンを有効にする
                                            if (found) {
                                                // Unlike the _selectTable match above, a match here
                                                // enables the update button.
                                                Button btn = (Button)_view.findViewById(R.id.buttonUpdate);
                                                btn.setEnabled(true);
                                            }
                                        }
                                    } else {
                                        // A nonzero Status shows the server's message and leaves
                                        // the grid as it was.
                                        Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", response.Message);
                                    }
                                }  //run()
                            });  //ui thread
                        }  //onResponse
                    }  //Callback
            );  //enqueue
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "requestLogin Error", ex);
        }
    }

    /** 送信失敗時の処理 */
    private void requestFail(int mode, String message) {
        // Runs on the UI thread because it is called from OkHttp's background callback. It marks
        // the app offline and empties the grid, so no stale rows remain selectable.
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                Bf.writeLog(APP_TAG, "E", "OnlineReceive.Online Failed.Message="+ message);

                //処理バーを非表示にする
                ProgressBar pb = _view.findViewById(R.id.progressbar);
                pb.setVisibility(View.INVISIBLE);

                //オンライン状態を変更する
                Global.OnlineStatus = Global.ONLINESTATUS.OFFLINE;

                TextView emptyText = (TextView)_view.findViewById((R.id.emptyTextView));
                emptyText.setText(R.string.offline);
                GridView gridview = (GridView)_view.findViewById(R.id.gridview);
                gridview.setEmptyView(emptyText);

                //テーブルをクリアする
                _adapter.clear();
                _adapter.notifyDataSetChanged();

                try {
                    // Only modes 1 and 2 have a snackbar; any other mode just shows the offline
                    // empty text.
                    if (mode == 1) {
                        Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", "ＰＯＳへテーブル状況の問い合わせができませんでした");
                    }
                    else if (mode ==2) {
                        Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", "ＰＯＳへ席移動要求ができませんでした");
                    }
                }
                catch (Exception ex) {
                    Bf.writeLog(APP_TAG, "requestFail Error", ex);
                }
            }
        });
    }

    //_elapsTimeIntervalごとに経過時間を集計する
    private void ComputeElapsTime() {
        // Set when any row changes, so the grid is redrawn at most once per pass, and not at all
        // if no time changed.
        boolean GridUpdate = false;  //表の経過時間に変化があった場合だけイベントを出す
        try {
            int row = _adapter.getCount();
            for (int i = 0; i < row; i++) {
                TableInfo tableInfo = _adapter.getItem(i);
                // Rows whose first order has a ComingDate or a LimitDate are recomputed here.
                if (tableInfo.iHead.length > 0) {
                    // Skipping rows with neither date avoids the per-row call, which would return
                    // false for them anyway.
                    if (tableInfo.iHead[0].ComingDate != 0 || tableInfo.iHead[0].LimitDate != 0) {
                        if(ComputeElapsTime(tableInfo)) {
                            _adapter.update(i, tableInfo);
                            GridUpdate = true;
                        }
                    }
                }
            }
            if (GridUpdate) {
                _adapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "ComputeElapsTime Error", ex);
        }
    }

    /**
     * Recomputes ElapsTime from the first order's arrival and RemainingTime from its limit, each
     * against the current system date and time. Returns true only if either stored value changed;
     * null input and a null or empty iHead return false.
     */
    private boolean ComputeElapsTime(TableInfo tableInfo) {
        //経過時間と残り時間を計算し、変化があればtrueを返す
        if (tableInfo == null) {
            return false;
        }
        try {
            if (tableInfo.iHead == null) {
                return false;
            }
            if (tableInfo.iHead.length == 0) {
                return false;
            }
            boolean result = false;

            //到着時刻があれば、経過時間を計算し表示する
            if (tableInfo.iHead[0].ComingDate != 0) {
                // Dividing by 100 and multiplying back zeroes the last two digits; example: 123456
                // becomes 123400. Both ends are cut the same way before the difference is taken.
                int from_time = Math.abs(tableInfo.iHead[0].ComingTime / 100) * 100;  //Integer
                int to_time = Math.abs(Bf.getSystemTime() / 100) * 100;  //Integer
                // GetTimeDiff leaves its result in the static Bf.GetTimeDiff_Elaps, so that value
                // must be read right after each call, before the next call overwrites it.
                Bf.GetTimeDiff(tableInfo.iHead[0].ComingDate, from_time, Bf.getSystemDate(), to_time);
                if (tableInfo.ElapsTime != Bf.GetTimeDiff_Elaps) {
                    tableInfo.ElapsTime = Bf.GetTimeDiff_Elaps;
                    result = true;  //経過時間が変化したのでtrue
                }
            }

            //制限時間があれば、残り時間を計算し表示する
            if ((tableInfo.iHead[0].LimitDate != 0) && (tableInfo.iHead[0].LimitTime != 0)) {
                // Remaining time is computed only when both LimitDate and LimitTime are nonzero; a
                // row with a date but no time keeps its old RemainingTime.
                int from_time = Math.abs(tableInfo.iHead[0].LimitTime / 100) * 100;
                int to_time = Math.abs(Bf.getSystemTime() / 100) * 100;
                Bf.GetTimeDiff(tableInfo.iHead[0].LimitDate, from_time, Bf.getSystemDate(), to_time);
                if (tableInfo.RemainingTime != Bf.GetTimeDiff_Elaps) {
                    tableInfo.RemainingTime = Bf.GetTimeDiff_Elaps;
                    result = true;  //経過時間が変化したのでtrue
                }
            }
            return result;
        } catch (Exception ex) {
            // On an exception, the result is whatever Bf.writeLog returns.
            return Bf.writeLog(APP_TAG, "ComputeElapsTime Error",ex);
        }
    }

    /** グリッド列数を設定する */
    private void setGridColumn() {
        // The column count comes from the package setting for the current orientation when that
        // setting is nonzero, otherwise from Global.ScreenSize. Example: landscape, setting 0 and
        // a LARGE screen give 4 columns; an unrecognized size falls back to 2 in portrait or 3 in
        // landscape.
        try {
            GridView gridview = (GridView) _view.findViewById(R.id.gridview);
            // Any orientation other than portrait, including an undefined one, uses the landscape
            // rules.
            if (Global.Orientation == Configuration.ORIENTATION_PORTRAIT) {
                //パッケージの設定値があればその列数を設定する
                if (_global.getTableColumnPortrait() == 0) {
                    //パッケージの設定値がない場合は画面サイズ別に自動設定する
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
                //横向き表示の場合
                if (_global.getTableColumnLandscape() == 0) {
                    //パッケージの設定値がない場合は画面サイズ別に自動設定する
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
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "setGridColumn Error", ex);
        }
    }

    /* アニメーション関連 */
    private void fadeout() {
        // Fades the fragment's root ConstraintLayout over Global.Self.Animation_FadeOutTime; a
        // failure is only logged.
        try {
            ConstraintLayout cl = (ConstraintLayout)_view.findViewById(R.id.fragment_self_table_setting);
            Bf.fadeout(cl, Global.Self.Animation_FadeOutTime);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "fadeout Error.", ex);
        }
    }
}
