/*
 * Shows a grid of pending staff calls and checkout calls per table and keeps it in step with a POS
 * host. requestCallList POSTs to the host's SCallList endpoint and rebuilds the list on the UI
 * thread, unless the returned update date/time pair equals the one last stored.
 * requestCallList_partial applies one pushed call event in place. Tapping a row opens a
 * confirmation dialog, and its positive button arrives at DialogResult, which sends SCallUpdate
 * for the saved row and refetches the list on status 0. Network failures go through requestFail,
 * which marks the app offline and empties the list.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

//
//   呼出一覧表示Fragment
//
public class CallFragment extends Fragment implements AdapterView.OnItemClickListener {
    private final static String APP_TAG = "CallFragment";
    /**
     * Static, so every instance shares the floor filter; 0 means all floors. Both request methods
     * set it, and the refresh after an acknowledgement reuses it.
     */
    private static int _execute_Floor = 0;
    private Global _global = null;
    private Context _context = null;
    private View _view = null;

    private CallAdapter _adapter = null;

    /**
     * Row chosen in onItemClick and read by requestCallUpdate; it stays null until a row has been
     * tapped.
     */
    private CallInfo currentCallInfo = null;
    private DialogFragment _dialogFragment = null;
    private FragmentManager _fragmentManager = null;

    private Activity _activity = null;
    /**
     * Together with _callUpdateTime, this holds the version stamp of the list last applied,
     * written by both a push and a full fetch. If a push stored date 7 and time 930 and the next
     * SCallList response carries the same pair, the grid is not rebuilt.
     */
    private int _callUpdateDate = 0;
    private int _callUpdateTime = 0;
    /**
     * Read from the "TextView" argument; it stays false when no arguments are supplied, and only
     * then does setupLayout leave the indicator untouched.
     */
    private boolean _displayText = false;

    /**
     * Sets no arguments, so the indicator stays as the layout defines it unless a caller adds a
     * Bundle with a true "TextView" entry.
     */
    public static CallFragment newInstance() {
        CallFragment fragment = new CallFragment();
        return fragment;
    }

    // =============================================================================================
    // Android OS LifeCycle イベント処理
    // =============================================================================================
    //
    // onCreate
    //
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bf.writeLog(APP_TAG,"onCreate");
    }

    //
    // onCreateView
    //
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container
            , Bundle savedInstanceState) {
        Bf.writeLog(APP_TAG,"onCreateView");

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_call, container, false);
    }

    //
    // onViewCreated
    //
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        _view = view;
        _activity = getActivity();
        _context = getContext();
        // The cast requires the application class to be Global; later code uses it for the host
        // address and the shared HTTP client.
        _global = (Global) _activity.getApplication();

        Bf.writeLog(APP_TAG,"onViewCreated");

        // 表示向き取得
        Global.Orientation = getResources().getConfiguration().orientation;

        // isNightModeActive needs API 30; on older versions Global.DarkMode keeps whatever value
        // it already had.
        if (Build.VERSION.SDK_INT >= 30) {
            if (_activity.getTheme().getResources().getConfiguration().isNightModeActive()) {
                Bf.writeLog(APP_TAG,"DarkMode=true");
                Global.DarkMode = true;
            }
            else {
                Bf.writeLog(APP_TAG,"DarkMode=false");
                Global.DarkMode = false;
            }
        }

        // Argument 取得
        Bundle argument = getArguments();
        if (argument != null) {
            // getBoolean yields false when the key is absent.
            _displayText = argument.getBoolean("TextView");
        }

        // GridView 設定
        GridView gridview = (GridView) view.findViewById(R.id.gridview);
        // The adapter is the only store of call rows; every method below reads and changes the
        // list through it and must call notifyDataSetChanged afterwards.
        _adapter = new CallAdapter(getContext(), R.layout.grid_call_small);

        TextView emptyTextView = (TextView)view.findViewById(R.id.emptyTextView);
        // The empty view appears whenever the adapter has no rows; requestCallList and requestFail
        // rewrite its text to say why the grid is empty.
        gridview.setEmptyView(emptyTextView);
        gridview.setAdapter(_adapter);
        gridview.setOnItemClickListener (this);

        // 画面項目表示制御
        setupLayout();
    }

    //
    // onStart
    //
    @Override
    public void onStart() {
        super.onStart();

        Bf.writeLog(APP_TAG,"onStart");
    }

    //
    // onResume
    //
    @Override
    public void onResume() {
        super.onResume();

        Bf.writeLog(APP_TAG,"onResume");

        // Re-reads the activity, context and Global so that later network callbacks post to the
        // activity the fragment holds at resume time.
        _activity = getActivity();
        _context = getContext();
        _global = (Global) _activity.getApplication();
    }

    //
    // onPause
    //
    @Override
    public void onPause() {
        super.onPause();

        if (_dialogFragment != null) {
            _dialogFragment.dismiss();
            _dialogFragment = null;
        }

        Bf.writeLog(APP_TAG,"onPause");
    }

    //
    // onStop
    //
    @Override
    public void onStop() {
        super.onStop();

        Bf.writeLog(APP_TAG,"onStop");
    }

    //
    // onDestroy
    //
    @Override
    public void onDestroy() {
        super.onDestroy();

        Bf.writeLog(APP_TAG,"onDestroy");
    }

    // =============================================================================================
    // 画面項目表示制御処理
    // =============================================================================================

    //
    // 画面項目表示制御処理
    //
    private void setupLayout() {
        try {
            // When _displayText is false, the indicator keeps the visibility set in the layout.
            if (_displayText) {
                TextView tvIndicator = (TextView) _view.findViewById(R.id.tvIndicator);
                if (tvIndicator != null) {
                    if (_displayText) {
                        tvIndicator.setVisibility(View.VISIBLE);
                    }
                    else {
                        tvIndicator.setVisibility(View.GONE);
                    }
                }
            }
        }
        catch (Exception ex) {
            // Errors are only logged, so a failure here does not abort onViewCreated.
            Bf.writeLog(APP_TAG,"SetupLayout Error",ex);
        }
    }

    //
    // クリア処理
    //
    public void clear() {
        // Skips the clear and redraw when the grid is already empty.
        if (_adapter.getCount() > 0) {
            _adapter.clear();
            _adapter.notifyDataSetChanged();
        }
    }

    // =============================================================================================
    // 一覧の選択処理
    // =============================================================================================

    //
    // 一覧選択処理
    //
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String message = "";
        try {
            CallInfo callInfo = _adapter.getItem(position);
            // The clicked row itself is kept for requestCallUpdate, so a push that moves rows
            // while the dialog is open does not change which call is acknowledged.
            currentCallInfo = callInfo;

            String title = "";
            // CallMode 1 is a staff call and 11 is a checkout call; any other mode leaves the
            // title and message empty. For example, mode 11 with OrderNo 4521 gives the checkout
            // text with 4521 in place of the placeholder.
            if (callInfo.CallMode == 1) {
                title = "店員呼出";
                message = "店員呼出を了解の扱いにします。\n(伝票No:xxxxxx)";
            }
            if (callInfo.CallMode == 11) {
                title = "会計呼出";
                message = "会計呼出を了解の扱いにします。\n(伝票No:xxxxxx)";
            }
            message = message.replace("xxxxxx", String.valueOf(callInfo.OrderNo));

            // The child manager ties the dialog to this fragment rather than to the activity.
            _fragmentManager = getChildFragmentManager();
            CommonDialog mDialog = new CommonDialog();
            mDialog.ID = "CallUpdate";
            mDialog.Level = "N";
            mDialog.Title = title;
            mDialog.Message = message;
            mDialog.PositiveText = "呼出了解";
            mDialog.NegativeText = "操作の取消";
            // The dialog gets this fragment so that it can report the pressed button through
            // DialogResult.
            mDialog.RequestFragment = this;
            mDialog.show(_fragmentManager,"CallDialog");
        }
        catch (Exception ex) {
            Bf.writeLog(APP_TAG,"onItemClick Error",ex);
        }

    }

    // =============================================================================================
    // 一部更新の呼出一覧取得
    // =============================================================================================

    //
    // 一部更新の呼出一覧取得
    //
    public void requestCallList_partial(int floor,ApiFormat.CallPush request) {
        try {
            Bf.writeLog(APP_TAG,"requestCallList_partial" + ".CallMode=" + request.CallMode);

            // Stores the floor and the push's stamp first, so that a later full fetch returning
            // the same stamp leaves the list alone.
            _execute_Floor = floor;
            _callUpdateDate = request.UpdateDate;
            _callUpdateTime = request.UpdateTime;

            // Modes 1 and 11 add or refresh a row; any other mode counts as an acknowledgement and
            // removes that table's rows.
            if (request.CallMode == 1 || request.CallMode == 11) {
                // 店員呼出、会計呼出
                boolean findKey = false;
                // Rows are matched by table number only, and only the first match is changed. For
                // example, table 12 moving from a staff call to a checkout call updates its
                // existing row instead of adding another.
                for (int j = 0; j < _adapter.getCount(); j++) {
                    CallInfo callInfo = _adapter.getItem(j);
                    if (callInfo.Table == request.Table) {
                        callInfo.CallMode = request.CallMode;
                        callInfo.CallDate = request.CallDate;
                        callInfo.CallTime = request.CallTime;
                        // GetTimeDiff leaves its result in the static Bf.GetTimeDiff_Elaps, so the
                        // read on the next line has to follow this call directly.
                        Bf.GetTimeDiff(callInfo.CallDate,callInfo.CallTime);
                        callInfo.ElapsTime = Bf.GetTimeDiff_Elaps;
                        // Pushed rows blink; rows built by a full fetch are set not to blink.
                        callInfo.BlinkAnimation = true;
                        _adapter.update(j,callInfo);
                        findKey = true;
                        break;
                    }
                }
                // An unknown table is appended at the end. Unlike requestCallList, no
                // _execute_Floor filter is applied here.
                if (!findKey) {
                    DBTable dbTable = new DBTable();
                    CallInfo callInfo = new CallInfo();

                    callInfo.Floor = request.Floor;
                    DBTable.IShopcode shopcode = dbTable.new IShopcode();
                    // The floor name comes from the shop-code lookup, keyed by company, shop, 160
                    // and the floor number.
                    shopcode = shopcode.get(Global.Company,Global.Shop,160,callInfo.Floor);
                    callInfo.FloorName = shopcode.Name;
                    callInfo.Table = request.Table;
                    callInfo.TableName = request.TableName;
                    callInfo.OrderNo = request.OrderNo;
                    callInfo.CallMode = request.CallMode;
                    callInfo.CallDate = request.CallDate;
                    callInfo.CallTime = request.CallTime;
                    Bf.GetTimeDiff(callInfo.CallDate,callInfo.CallTime);
                    callInfo.ElapsTime = Bf.GetTimeDiff_Elaps;
                    callInfo.BlinkAnimation = true;

                    _adapter.add(callInfo);
                }
            }
            else {
                // 呼出了解の場合は、一覧から削除する
                for (int j = _adapter.getCount() - 1; j >= 0; j--) {
                    CallInfo callInfo = _adapter.getItem(j);
                    if (callInfo.Table == request.Table) {
                        _adapter.remove(j);
                    }
                }
            }
            // One redraw covers whichever branch ran.
            _adapter.notifyDataSetChanged();

            // Logs the whole list after the change.
            for (int i = 0; i < _adapter.getCount(); i++) {
                CallInfo callInfo = _adapter.getItem(i);
                Bf.writeLog(APP_TAG,"requestCallList_partial" + ".呼出リスト"
                        + ".OrderNo=" + callInfo.OrderNo + ".CallMode=" + callInfo.CallMode
                        + ".Table=" + callInfo.Table);
            }
        }
        catch (Exception ex) {
            Bf.writeLog(APP_TAG,"requestCallList_partial Error",ex);
        }
        finally {
            // Runs even after an exception, so the spinner is always hidden; it needs _view from
            // onViewCreated.
            ProgressBar sw = (ProgressBar) _view.findViewById(R.id.progressbar);
            sw.setVisibility(View.INVISIBLE);
        }
    }

    // =========================================================================================
    // 呼出一覧取得Event
    // =========================================================================================
    //
    // 全体呼出一覧取得
    //
    public void requestCallList(int floor) {
        try {
            Bf.writeLog(APP_TAG,"requestCallList");

            // Floor 0 keeps every call; any other value keeps only that floor's calls when the
            // response is applied.
            _execute_Floor = floor;

            ApiFormat JSON = new ApiFormat();
            ApiFormat.CallListRequest request = JSON.new CallListRequest();
            request.IPAddress = Global.G_MyIPAddress;

            String jsonRequest = request.toText();
            // Host address from Global, with port 1129 and the SCallList id as a query parameter.
            String urlString = "http://" + _global.getHostIPAddress() + ":1129/X?id=SCallList";
            Bf.writeLog(APP_TAG, "url=" + urlString + ".request=" + jsonRequest);

            // If the client cannot be set up, an offline snackbar is shown and no request is sent,
            // so the list and the progress bar stay as they were.
            if (!_global.okHttpClientInitialize()) {
                View ov = _view.findViewById(R.id.progressbar);
                Snackbar snackbar = Snackbar.make(ov, R.string.offline2, Snackbar.LENGTH_LONG);
                snackbar.show();
                return;
            }

            Request httpRequest = new Request.Builder()
                    .url(urlString)
                    .post(RequestBody.create(jsonRequest, MediaType.get("text/plain; charset=utf-8")))
                    .build();
            // enqueue returns at once, and OkHttp runs the callbacks on a background thread, so
            // all view work is posted with runOnUiThread.
            _global.okHttpClient.newCall(httpRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    requestFail(1,"requestCallList onFailure");
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read on the background thread before posting; string() consumes
                    // it, so it can be read only once.
                    final String res = response.body().string();
                    // Ui Thread での呼び出し
                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Bf.writeLog(APP_TAG,"requestCallList onResponse" + ".res=" + res);

                            //  Online 状態の表示
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;

                            ApiFormat JSON = new ApiFormat();
                            ApiFormat.CallListResponse result = JSON.new CallListResponse();
                            result.toFields(res);

                            TextView emptyTextView = (TextView)_view.findViewById(R.id.emptyTextView);
                            // 302 sets the closed-shop empty text, 304 only records the status and
                            // keeps the current text, and any other value resets the status to 0
                            // with the no-calls text.
                            if (result.ShopStatus == 302) {
                                emptyTextView.setText(R.string.nodata_close);
                                Global.ShopStatus = 302;
                            }
                            else if (result.ShopStatus == 304) {
                                Global.ShopStatus = 304;
                            }
                            else {
                                emptyTextView.setText("呼出はありません");
                                Global.ShopStatus = 0;
                            }
                            GridView gridview = (GridView) _view.findViewById(R.id.gridview);
                            // Set again so the grid's empty view shows the text chosen above.
                            gridview.setEmptyView(emptyTextView);

                            // Matching stamps mean this list was already applied, either by an
                            // earlier fetch or by a push that stored the same pair.
                            if ((_callUpdateDate == result.UpdateDate)
                                    && (_callUpdateTime == result.UpdateTime)) {
                                // 最新のデータを取得済で更新の必要なし
                                Bf.writeLog(APP_TAG, "requestCallList.No Update");
                            }
                            else {
                                // 更新情報を記録
                                _callUpdateDate = result.UpdateDate;
                                _callUpdateTime = result.UpdateTime;
                                // 呼出リスト更新
                                if (_adapter.getCount() > 0) {
                                    _adapter.clear();
                                    _adapter.notifyDataSetChanged();
                                }
                                DBTable dbTable = new DBTable();
                                // Loops up to CallCount, taking entries from the Call array by
                                // index.
                                for (int i = 0; i < result.CallCount; i++) {
                                    CallInfo callInfo = new CallInfo();
                                    // For example, with _execute_Floor 2 and calls on floors 1, 2
                                    // and 2, two rows are added; with 0, all three are added.
                                    if (_execute_Floor == 0 || _execute_Floor == result.Call[i].Floor) {
                                        callInfo.Floor = result.Call[i].Floor;
                                        DBTable.IShopcode shopcode = dbTable.new IShopcode();
                                        callInfo.FloorName = shopcode.get(Global.Company,Global.Shop,160,callInfo.Floor).Name;

                                        callInfo.Table = result.Call[i].Table;
                                        callInfo.TableName = result.Call[i].TableName;
                                        callInfo.OrderNo = result.Call[i].OrderNo;
                                        callInfo.CallMode = result.Call[i].CallMode;
                                        callInfo.CallDate = result.Call[i].CallDate;
                                        callInfo.CallTime = result.Call[i].CallTime;
                                        Bf.GetTimeDiff(callInfo.CallDate, callInfo.CallTime);
                                        callInfo.ElapsTime = Bf.GetTimeDiff_Elaps;
                                        // Rows from a full fetch never blink, even if the same
                                        // table was blinking from an earlier push.
                                        callInfo.BlinkAnimation = false;
                                        _adapter.add(callInfo);
                                    }
                                }
                                _adapter.notifyDataSetChanged();
                            }

                            // Hidden in both branches, whether or not the list changed.
                            ProgressBar sw = (ProgressBar)_view.findViewById(R.id.progressbar);
                            sw.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            });
        }
        catch (Exception ex) {
            // Only failures before enqueue land here; errors inside the callbacks are not caught
            // by this block.
            Bf.writeLog(APP_TAG,"requestCallList Error",ex);
        }
    }

    // =========================================================================================
    // 呼出了解(Req)
    // =========================================================================================
    //
    // 呼出了解要求
    //
    private void requestCallUpdate() {
        try {
            Bf.writeLog(APP_TAG,"requestCallUpdate.Table=" + Global.G_TableNo);

            // Also made visible in DialogResult before this call. It is hidden on response, on
            // failure, or when the client cannot be set up.
            ProgressBar sw = (ProgressBar) _view.findViewById(R.id.progressbar);
            sw.setVisibility(View.VISIBLE);

            ApiFormat JSON = new ApiFormat();
            ApiFormat.CallUpdateRequest request = JSON.new CallUpdateRequest();

            // Uses the row saved when it was clicked.
            CallInfo callInfo = currentCallInfo;

            request.IPAddress = Global.G_MyIPAddress;
            request.FloorNo = callInfo.Floor;
            request.TableNo = callInfo.Table;
            request.OrderNo = callInfo.OrderNo;
            // Staff call (1) maps to Flg 2 and checkout (11) maps to Flg 12; any other mode is
            // logged as a warning and sent with Flg as CallUpdateRequest initialises it.
            if (callInfo.CallMode == 1) {
                request.Flg = 2;
            }
            else if (callInfo.CallMode == 11) {
                request.Flg = 12;
            }
            else {
                Bf.writeLog(APP_TAG,"W", "requestCallUpdate.CallMode Logical Error.CallMode=" + callInfo.CallMode);
            }
            // The acknowledgement time comes from the device clock.
            request.CallDate = Bf.getSystemDate();
            request.CallTime = Bf.getSystemTime();

            String jsonRequest = request.toText();
            String urlString = "http://" + _global.getHostIPAddress() + ":1129/X?id=SCallUpdate";
            Bf.writeLog(APP_TAG,"url=" + urlString + ".request=" + jsonRequest);

            // No callback will run on this path, so the spinner is hidden here before returning.
            if (!_global.okHttpClientInitialize()) {
                View ov = _view.findViewById(R.id.progressbar);
                Snackbar snackbar = Snackbar.make(ov, R.string.offline2, Snackbar.LENGTH_LONG);
                snackbar.show();
                sw.setVisibility(View.INVISIBLE);
                return;
            }

            Request httpRequest = new Request.Builder()
                    .url(urlString)
                    .post(RequestBody.create(jsonRequest, MediaType.get("text/plain; charset=utf-8")))
                    .build();
            _global.okHttpClient.newCall(httpRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Mode 2 selects the acknowledgement-failure message in requestFail.
                    requestFail(2,"requestCallUpdate onFailure");
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String res = response.body().string();
                    // Ui Thread での呼び出し
                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            //  Online 状態の表示
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;

                            ApiFormat JSON = new ApiFormat();
                            ApiFormat.CallUpdateResponse result = JSON.new CallUpdateResponse();
                            result.toFields(res);

                            Bf.writeLog(APP_TAG,"requestCallUpdate.response status=" + result.Status + ".message=" + result.Message);

                            ProgressBar sw = (ProgressBar)_view.findViewById(R.id.progressbar);
                            // The spinner is hidden before the status is checked, so it is cleared
                            // even for a non-zero status.
                            sw.setVisibility(View.INVISIBLE);

                            // A non-zero status is only logged and the list stays unchanged.
                            // Status 0 triggers a full refetch with the same floor filter, which
                            // replaces the list if the stamp changed.
                            if (result.Status == 0) { // 0:正常
                                // 呼出要求を出して一覧更新
                                requestCallList(_execute_Floor);
                            }
                        }
                    });
                }
            });
        }
        catch (Exception ex) {
            Bf.writeLog(APP_TAG,"requestCallUpdate Error",ex);
        }
    }

    //
    // Online Request Fail 共通処理
    //
    private void requestFail(int mode,String message) {
        // Called from OkHttp's background thread, so all UI work is posted to the UI thread.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bf.writeLog(APP_TAG, "E", "OnlineReceive.Online Failed.Message=" + message);

                ProgressBar sw = (ProgressBar) _view.findViewById(R.id.progressbar);
                sw.setVisibility(View.INVISIBLE);

                // Online 状態の表示
                Global.OnlineStatus = Global.ONLINESTATUS.OFFLINE;

                TextView emptyTextView = (TextView)_view.findViewById(R.id.emptyTextView);
                emptyTextView.setText(R.string.offline);
                GridView gridview = (GridView) _view.findViewById(R.id.gridview);
                gridview.setEmptyView(emptyTextView);

                // Clearing the list makes the empty view with the offline text appear, so no stale
                // calls stay on screen.
                _adapter.clear();
                _adapter.notifyDataSetChanged();

                try {
                    // Mode 1 reports that the call-status query to the POS failed, and mode 2 that
                    // the acknowledgement update failed; other modes show no snackbar.
                    if (mode == 1) {
                        Snackbar mySnackbar = Snackbar.make(_view.findViewById(R.id.activity_call), "ＰＯＳへ呼出状況の問い合わせができませんでした。", Snackbar.LENGTH_SHORT);
                        mySnackbar.show();
                    }
                    if (mode == 2) {
                        Snackbar mySnackbar = Snackbar.make(_view.findViewById(R.id.activity_call), "ＰＯＳへ呼出了解の更新要求ができませんでした。", Snackbar.LENGTH_SHORT);
                        mySnackbar.show();
                    }
                } catch (Exception ex) {
                    Bf.writeLog(APP_TAG, "requestFail Error", ex);
                }
            }
        });
    }

    // =============================================================================================
    // ダイヤログコントロール 外部インターフェース
    // =============================================================================================
    //
    // DialogResult
    //
    public void DialogResult(int pushButton, String pushButtonName, String Tag) {
        try {
            Bf.writeLog(APP_TAG, "DialogResult.pushButton=" + pushButton + ".tag=" + Tag);

            // Only button 1 (the positive "呼出了解" button) acts; other buttons, such as the cancel
            // button, are only logged, and Tag is used only in the log.
            switch (pushButton) {
                case 1:
                    // 呼出了解要求
                    ProgressBar sw = (ProgressBar) _view.findViewById(R.id.progressbar);
                    // The spinner is shown before requestCallUpdate, which shows it again and
                    // hides it on every outcome it reaches.
                    sw.setVisibility(View.VISIBLE);

                    requestCallUpdate();
                    break;
            }
        }
        catch (Exception ex) {
            Bf.writeLog(APP_TAG,"DialogResult Error",ex);
        }
    }
}
