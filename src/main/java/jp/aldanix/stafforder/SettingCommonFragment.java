/*
 * Settings screen for the connection, theme and feature switches shared by the whole app.
 * setupLayout fills the widgets from static Global fields and the data store, buttonExecuting
 * wires the buttons, and save() copies the widget state back into Global, persists it and applies
 * the chosen night mode. The network actions are posting a polling request to the host, asking the
 * center for update info or the host IP, and uploading the log file. Each is queued on the shared
 * OkHttp client in Global, and its result is handled on the UI thread, which hides the progress
 * bar and then shows a snackbar or asks the hosting SettingActivity for a dialog through
 * onDialogRequest. An address typed into the ten-key dialog or found by the center only changes
 * tvIPAddress until save() persists it.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SettingCommonFragment extends Fragment {
    /**
     * Log tag passed to every Bf.writeLog call in this class.
     */
    private static final String APP_TAG = "SettingCommonFragment";

    /**
     * The four cached references below are set in onViewCreated and re-read in onResume; the
     * OkHttp callbacks use _activity and _view, so a request must not be started before
     * onViewCreated has run.
     */
    private Global _global = null;
    private Context _context = null;
    private View _view = null;
    private Activity _activity = null;
    /**
     * Created up front so that the null check in onDestroy has an object; each press of the manual
     * IP button replaces it with a fresh instance.
     */
    private TenkeyDialogFragment _tenkeyDialogFragment = new TenkeyDialogFragment();

    public static SettingCommonFragment newInstance() {
        return new SettingCommonFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment framework adds the
        // returned view itself.
        return inflater.inflate(R.layout.fragment_setting_common, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bf.writeLog(APP_TAG, "onViewCreated");

        // _view has to be stored before setupLayout and buttonExecuting run, since both look up
        // every widget through it.
        _view = view;
        _activity = getActivity();
        _context = getContext();
        _global = (Global) _activity.getApplication();

        Global.Orientation = getResources().getConfiguration().orientation;

        //ダークテーマ検出
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            boolean nightModeFlags =
                    _activity.getTheme().getResources().getConfiguration().isNightModeActive();
            if (nightModeFlags == true) {
                Bf.writeLog(APP_TAG, "DarkMode=true");
                Global.DarkMode = true;
            } else {
                Bf.writeLog(APP_TAG, "DarkMode=false");
                Global.DarkMode = false;
            }
        }

        // Widgets are filled from the saved state first; only then are the click listeners
        // attached.
        setupLayout();
        buttonExecuting(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        Bf.writeLog(APP_TAG, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Bf.writeLog(APP_TAG, "onResume");

        // The references are taken again on resume so that later callbacks use the activity and
        // application the fragment is currently attached to.
        _activity = getActivity();
        _context = getContext();
        _global = (Global) _activity.getApplication();
    }

    @Override
    public void onPause() {
        super.onPause();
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

        //TenkeyDialogFragmentが有効だと、終了
        try {
            // A ten-key dialog still showing is dismissed here, and any exception from that is
            // logged instead of being thrown out of onDestroy.
            if (_tenkeyDialogFragment != null && _tenkeyDialogFragment.isVisible()) {
                Bf.writeLog(APP_TAG, "TenkeyDialogFragment dismiss");
                _tenkeyDialogFragment.dismiss();
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onDestroy Error", ex);
        }

    }

    /**
     * 画面表示時のレイアウトイベント
     */
    private void setupLayout() {
        // Any exception is caught once for the whole method, so the widgets after the failing step
        // keep their layout defaults.
        try {

            TextView tvIPAddress = _view.findViewById(R.id.tvIPAddress);
            // tvIPAddress holds the host address being edited; save() compares its text with the
            // stored address to detect a change.
            tvIPAddress.setText(_global.getHostIPAddress());

            //自分のIPアドレスを見せる
            NetTools nt = new NetTools();
            String ipaddress = nt.getLocalIpAddress();
            String strIP = "・この端末のIPアドレス : xxx.xxx.xxx.xxx";
            if (ipaddress != null) {    //IPv4アドレスが無い（未接続）ときは xxx のまま
                strIP = strIP.replace("xxx.xxx.xxx.xxx", ipaddress);
            }

            //Wi-Fiの名前を見せる
            String ssid = nt.getSSID(getContext());
            String strMySSID = "・現在の使用SSID : " + ssid;

            TextView tvMyipaddress = _view.findViewById(R.id.tvMyIpAddress);
            tvMyipaddress.setText(strIP);
            TextView tvMyssid = _view.findViewById(R.id.tvMySSID);
            tvMyssid.setText(strMySSID);

            //アプリ色変更
            Spinner spThema = _view.findViewById(R.id.buttonThema);
            CommonSpinnerAdapter spThemaAdapter = new CommonSpinnerAdapter(getContext());
            spThemaAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown);
            // The codes 0, 1 and 2 are the G_ThemaChange values that save() maps to system, light
            // and dark mode.
            spThemaAdapter.add(new CommonItem(0,"(既定)システムに準拠"));
            spThemaAdapter.add(new CommonItem(1,"常にライトモード(明)"));
            spThemaAdapter.add(new CommonItem(2,"常にナイトモード(暗)"));
            spThemaAdapter.notifyDataSetChanged();
            spThema.setAdapter(spThemaAdapter);
            // Selects the entry whose Code equals Global.G_ThemaChange, for example position 2
            // when it is 2; an unmatched value leaves position 0, the system default.
            int pos = 0;
            for (int i = 0; i < spThemaAdapter.getCount(); i++) {
                CommonItem item = spThemaAdapter.getItem(i);
                if (item.Code == Global.G_ThemaChange) {
                    pos = i;
                    break;
                }
            }
            spThema.setSelection(pos);

            //閉店モード
            Switch svClose = _view.findViewById(R.id.switchClose);

            // Only the value 1 turns the switch on; any other value leaves it off.
            if (Global.G_Closing == 1) {
                svClose.setChecked(true);
            } else {
                svClose.setChecked(false);
            }


            //呼び出し機能のみ表示
            Switch svCall = _view.findViewById(R.id.switchCall);
            // The switch state is read from the data store with default 0, not from
            // Global.G_UsingCall, while save() writes both.
            int usingCall = _global.getDataStore("UsingCall", 0);

            // When the call function is off the switch is hidden; save() still reads its checked
            // state whether or not it is visible.
            if (Global.G_CallFunction == 1) {
                svCall.setVisibility(View.VISIBLE);
                if (usingCall == 1) {
                    svCall.setChecked(true);
                } else {
                    svCall.setChecked(false);
                }
            } else {
                svCall.setVisibility(View.GONE);
            }

            //厨房プリンター
            Switch svKitchen = _view.findViewById(R.id.switchKitchen);

            // Same pattern as the call switch: the stored value, default 0, sets the state, and
            // G_KitchenFunction decides visibility.
            int usingKitchen = _global.getDataStore("UsingKitchen", 0);

            if (Global.G_KitchenFunction == 1) {
                svKitchen.setVisibility(View.VISIBLE);
                if (usingKitchen == 1) {
                    svKitchen.setChecked(true);
                } else {
                    svKitchen.setChecked(false);
                }
            } else {
                svKitchen.setVisibility(View.GONE);
            }

            //ログ出力
            Switch svLog = _view.findViewById(R.id.switchLogfile);
            // Reflects Global.G_LogOutput, where only 1 means on.
            if (Global.G_LogOutput == 1) {
                svLog.setChecked(true);
            } else {
                svLog.setChecked(false);
            }

            //AndroidOSのバージョン名
            String StrAndroid = "?";
            if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT <= 27) {
                StrAndroid = "O"; //26,27(O)
            }
            if (Build.VERSION.SDK_INT == 28) {
                StrAndroid = "P"; //28(P)
            }
            if (Build.VERSION.SDK_INT == 29) {
                StrAndroid = "Q"; //29(Q)
            }
            if (Build.VERSION.SDK_INT == 30) {
                StrAndroid = "R"; //30(R)
            }
            if (Build.VERSION.SDK_INT == 31) {
                StrAndroid = "S"; //31(S) Android12
            }
            if (Build.VERSION.SDK_INT == 32) {
                StrAndroid = "S?T?"; //32 Android12L
            }
            if (Build.VERSION.SDK_INT == 33) {
                StrAndroid = "T"; //33(T)(Tiramisu)
            }
            if (Build.VERSION.SDK_INT == 34) {
                StrAndroid = "U"; //34(U)(Upside Down Cake)
            }
            if (Build.VERSION.SDK_INT == 35) {
                StrAndroid = "V"; //35(V)(Vanilla Ice Cream) Android 15
            }

            TextView tvSystem = _view.findViewById(R.id.tvSystem);
            String StrSystem = "";
            StrSystem += "バージョン : android " + Build.VERSION.RELEASE;
            // StrAndroid is only ever assigned non-empty values, so the code letter in brackets is
            // appended here.
            if (!StrAndroid.equals("")) {
                StrSystem += " (" + StrAndroid + ")";
            }
            StrSystem += "  SDK : " + Build.VERSION.SDK_INT;
            StrSystem += "\nデバイス　 : " + Build.BRAND + " " + Build.DEVICE;
            // String.format with "%.2f" rounds to two decimals, for example 6.1234 becomes "6.12".
            StrSystem += "\nスクリーン : " + String.format("%.2f", Global.InchSize) + " inch";
            StrSystem += "\n        (Pixel Width=" + Global.PixelX + ", Height=" + Global.PixelY + ")";
            StrSystem += "\nサイズ判定 : ";

            // A ScreenSize other than these three values leaves the size label empty after the
            // colon.
            if (Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                StrSystem += "スマートフォン";
            }
            if (Global.ScreenSize == Global.SCREENSIZE.LARGE) {
                StrSystem += "タブレット";
            }
            if (Global.ScreenSize == Global.SCREENSIZE.XLARGE) {
                StrSystem += "デスクトップ";
            }
            tvSystem.setText(StrSystem);

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "SetupLayout Error", ex);
        }
    }

    /**
     * ボタンタップイベント定義
     */
    private void buttonExecuting(View view) {
        // Each listener only logs and starts one action; the long-running work happens in the
        // request methods and their callbacks.
        try {
            //IPアドレス手動
            view.findViewById(R.id.buttonIPManual).setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonIPManual Press");
                // The previous dialog is dismissed and dropped so that each press builds a new
                // instance carrying the current listener and arguments.
                if (_tenkeyDialogFragment != null) {
                    if (_tenkeyDialogFragment.isVisible()) {
                        _tenkeyDialogFragment.dismiss();
                    }
                    _tenkeyDialogFragment = null;
                }

                _tenkeyDialogFragment = new TenkeyDialogFragment();
                _tenkeyDialogFragment.setListener(mTenkeyListener);

                Bundle args = new Bundle();
                // The tag "IP" is what mTenkeyListener checks to treat the returned text as an
                // address; the other values are dialog arguments passed through as they are.
                args.putString("tag", "IP");
                args.putString("title", "接続先IPを入力してください");
                args.putInt("firstValue", 0);
                args.putString("firstValuex", "");
                args.putInt("unit", 7);
                args.putBoolean("usingOKButton", true);
                _tenkeyDialogFragment.setArguments(args);
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                // Any fragment already tagged "dialog" is removed in the same transaction before
                // the new one is shown under that tag, so two such dialogs are not stacked.
                Fragment prev = getChildFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                _tenkeyDialogFragment.show(ft, "dialog");

            });
            //IPアドレス自動
            view.findViewById(R.id.buttonIPAuto).setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonIPAuto Press");
                // Mode 2 asks the center for the host IP and, on success, puts it into
                // tvIPAddress.
                requestUpdateInfo(2);
            });
            //接続テスト
            view.findViewById(R.id.buttonTest).setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonTest Press");
                // Tests the address currently shown in tvIPAddress, so an address that has not
                // been saved yet can be tried.
                requestPolling();
            });
            //ログ送信
            view.findViewById(R.id.buttonLogSend).setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonLogSend Press");

                //ログ送信確認ダイアログ
                SettingActivity activity = (SettingActivity) getActivity();
                if (activity != null) {
                    activity.onDialogRequest("LogUpload", this);
                }

            });
            //アプリアップデート
            view.findViewById(R.id.buttonAppUpdate).setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonAppUpdate Press");
                // Mode 1 compares the center's version with this app's version and requests the
                // matching dialog.
                requestUpdateInfo(1);
            });

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "buttonExecuting Error", ex);
        }
    }


    /**
     * IPv4アドレスチェック
     */
    public static boolean isIPv4(String str) {
        return Pattern.matches("((\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5])([.](?!$)|$)){4}", str);
    }

    /**
     * onDialogRequest 実行後のイベント
     */
    public void DialogResponse(String string) {
        // Only the tags "LogUpload" and "AppUpdate" lead to an action; any other tag is just
        // logged.
        try {
            Bf.writeLog(APP_TAG, "DialogResponse.tag=" + string);

            //ログアップロード
            if (string.equals("LogUpload")) {
                requestLogUpload();
            }

            //アプリアップデート
            if (string.equals("AppUpdate")) {
                Bf.writeLog(APP_TAG, "browser start.url=" + Global.Link_AppUpdate_weburl);

                //ダウンロードページ表示
                Uri uri = Uri.parse(Global.Link_AppUpdate_weburl);
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(i);

            }

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "DialogResponse Error", ex);
        }

    }

    /**
     * フロントAPIポーリング
     */
    private boolean requestPolling() {
        // Returns true as soon as the call is queued, because the outcome arrives later in the
        // callback; false means client setup failed or an exception happened before queuing.
        try {
            Bf.writeLog(APP_TAG, "requestPolling Start");
            ProgressBar pb = _view.findViewById(R.id.progressbar);
            ApiFormat apiFormat = new ApiFormat();

            pb.setVisibility(View.VISIBLE);

            //リクエスト内容
            ApiFormat.ConnectRequest conReq = apiFormat.new ConnectRequest();
            conReq.IPAddress = Global.G_MyIPAddress;
            conReq.Date = Bf.getSystemDate();
            conReq.Time = Bf.getSystemTime();
            conReq.App = 32;
            conReq.AppName = _global.getAppName();
            conReq.AppVersion = _global.getAppVersion();
            conReq.Model = Build.BRAND + " " + Build.MODEL;
            conReq.OSVersion = "Android " + android.os.Build.VERSION.RELEASE;
            conReq.PID = Global.G_ID;
            // The SDK level travels in the FillerX4 field of the connect request.
            conReq.FillerX4 = String.valueOf(Build.VERSION.SDK_INT);
            String request = conReq.toText();

            //URL設定
            TextView tvIPAddress = _view.findViewById(R.id.tvIPAddress);

            String url = "http://" + tvIPAddress.getText().toString() + ":1129/X?id=Polling";
            Bf.writeLog(APP_TAG, "url=" + url + ".request=" + request);

            //Okhttp接続準備
            if(!_global.okHttpClientInitialize()){
                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout),"E",getResources().getString(R.string.offline2));
                pb.setVisibility(View.INVISIBLE);
                return false;
            }

            //リクエスト
            MediaType MEDIA_TYPE_TEXT = MediaType.get("text/plain; charset=utf-8");
            Request okRequest = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(request, MEDIA_TYPE_TEXT))
                    .build();

            // OkHttp runs these callbacks on its own thread, so all view work is posted to the UI
            // thread through _activity.
            _global.okHttpClient.newCall(okRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    requestFail(1, "requestPolling onFailure");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read on the network thread before posting, because string()
                    // performs blocking I/O.
                    final String res = response.body().string();

                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            //ポーリング レスポンス
                            ProgressBar pb = _view.findViewById(R.id.progressbar);
                            pb.setVisibility(View.INVISIBLE);

                            ApiFormat apiFormat = new ApiFormat();

                            ApiFormat.ConnectResponse conresp = apiFormat.new ConnectResponse();
                            // A Status of 0 requests the "ConnectOK" dialog and any other value
                            // "ConnectNG"; a network failure also ends in "ConnectNG" through
                            // requestFail mode 1.
                            conresp.toFields(res);

                            // getActivity can return null once the fragment is detached, so each
                            // dialog request is guarded.
                            SettingActivity sactivity = (SettingActivity) getActivity();

                            if (conresp.Status == 0) {

                                if (sactivity != null) {
                                    sactivity.onDialogRequest("ConnectOK", SettingCommonFragment.this);
                                }

                            } else {

                                if (sactivity != null) {
                                    sactivity.onDialogRequest("ConnectNG", SettingCommonFragment.this);
                                }
                            }
                        }
                    });
                }
            });
            return true;
        } catch (Exception ex) {

            ProgressBar pb = _view.findViewById(R.id.progressbar);
            pb.setVisibility(View.INVISIBLE);
            Bf.writeLog(APP_TAG, "requestPolling error", ex);
            return false;
        }
    }

    /**
     * ユーザー向けアプリ情報更新(センター連絡)
     */
    private void requestUpdateInfo(int mode) {
        // Both modes send the same request to the center; the mode only decides how the response
        // is used.
        try {
            Bf.writeLog(APP_TAG, "requestUpdateInfo Start");
            ProgressBar pb = _view.findViewById(R.id.progressbar);
            pb.setVisibility(View.VISIBLE);

            ApiFormat apiFormat = new ApiFormat();

            //リクエスト内容
            ApiFormat.UpdateInfoRequest conReq = apiFormat.new UpdateInfoRequest();
            conReq.Function = 11;
            conReq.Version = _global.getAppVersion();
            conReq.UserId = Global.G_GlobalCompany;
            conReq.Id = Global.G_ID;
            NetTools nt = new NetTools();
            conReq.IpAddress = nt.getLocalIpAddress();
            conReq.Maker = Build.BRAND;
            conReq.Model = Build.MODEL;
            conReq.OS = "Android " + android.os.Build.VERSION.RELEASE;
            // Example: InchSize 6.1234 with 1080 by 2400 pixels gives "6.12inch (Pixel w=1080,
            // h=2400)".
            conReq.DeviceMemo = String.format("%.2f", Global.InchSize) + "inch (Pixel w=" + Global.PixelX + ", h=" + Global.PixelY + ")";

            String request = conReq.toText();

            // Goes to the center address in Global.G_CenterIP, not to the host address in
            // tvIPAddress.
            String url = "http://" + Global.G_CenterIP + ":1129/X?id=UpdateInfo";
            Bf.writeLog(APP_TAG, "url=" + url + ".request=" + request);

            //Okhttp接続準備
            if(!_global.okHttpClientInitialize()){
                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout),"E",getResources().getString(R.string.offline2));
                pb.setVisibility(View.INVISIBLE);
                return;
            }

            //リクエスト
            MediaType MEDIA_TYPE_TEXT = MediaType.get("text/plain; charset=utf-8");
            Request okRequest = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(request, MEDIA_TYPE_TEXT))
                    .build();

            _global.okHttpClient.newCall(okRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Mode 3 shows the update-check error snackbar for failures in either mode.
                    requestFail(3, "requestUpdateInfo onFailure");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String res = response.body().string();

                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            //アプリ情報更新 レスポンス
                            ProgressBar pb = _view.findViewById(R.id.progressbar);
                            pb.setVisibility(View.INVISIBLE);

                            ApiFormat apiFormat = new ApiFormat();
                            ApiFormat.UpdateInfoResponse conresp = apiFormat.new UpdateInfoResponse();
                            conresp.toFields(res);
                            Bf.writeLog(APP_TAG, "CenterResponse=" + res);

                            Bf.writeLog(APP_TAG, "Center Version=" + conresp.Version);
                            Bf.writeLog(APP_TAG, "Server IP=" + conresp.ServerIP);

                            //更新チェック日時保存
                            _global.setDataStore("UpdateCheckDate", Bf.getSystemDate());
                            _global.setDataStore("UpdateCheckTime", Bf.getSystemTime());

                            //アプリアップデート有無
                            if (mode == 1) {
                                Bf.writeLog(APP_TAG, "Server Update Version=" + conresp.Version + ".url=" + conresp.DLPath);
                                Bf.writeLog(APP_TAG, "This App version=" + _global.getAppVersion());

                                SettingActivity sactivity = (SettingActivity) getActivity();
                                // Only a positive result of comparing the center's version with
                                // this app's version stores the web URL and version and requests
                                // "AppUpdate"; zero or a negative result requests "AppUpdateNo".
                                if (Bf.compareVersion(conresp.Version, _global.getAppVersion()) > 0) {
                                    Global.Link_AppUpdate_weburl = conresp.WebUrl;
                                    Global.Link_AppUpdate_Version = conresp.Version;

                                    if (sactivity != null) {
                                        sactivity.onDialogRequest("AppUpdate", SettingCommonFragment.this);
                                    }
                                } else {
                                    if (sactivity != null) {
                                        sactivity.onDialogRequest("AppUpdateNo", SettingCommonFragment.this);
                                    }
                                }
                            }

                            //POSのIPアドレス照会
                            if (mode == 2) {
                                // An empty ServerIP means the center did not know the host; a
                                // found address is only shown and is persisted when save() runs.
                                if (!conresp.ServerIP.equals("")) {
                                    TextView tvIPAddress = _view.findViewById(R.id.tvIPAddress);
                                    tvIPAddress.setText(conresp.ServerIP);

                                    Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "I", "POSが見つかりました。\r\nIPアドレス : " + conresp.ServerIP);
                                } else {
                                    Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "W", "POSのIPアドレスが取得できませんでした。\r\n手動でIPアドレスを入力してください。");

                                }
                            }
                        }
                    });
                }
            });
        } catch (Exception ex) {
            // Hides the progress bar again, because no callback will run when setup fails before
            // queuing.
            ProgressBar pb = _view.findViewById(R.id.progressbar);
            pb.setVisibility(View.INVISIBLE);
            Bf.writeLog(APP_TAG, "requestUpdateInfo Error", ex);
        }
    }

    /**
     * ログ送信
     */
    private void requestLogUpload() {
        try {
            Bf.writeLog(APP_TAG, "RequestLogUpload Start");
            ProgressBar pb = _view.findViewById(R.id.progressbar);
            pb.setVisibility(View.VISIBLE);

            MediaType media = MediaType.parse("multipart/form-data");
            // The log file in the app's files directory is read whole into memory by
            // Files.readAllBytes when the request body is built.
            File file = new File(Global.getAppContext().getFilesDir(), Bf.LogfileName);

            //ファイル名の先頭にIPアドレスを付与
            NetTools nettool = new NetTools();
            String myip = nettool.getLocalIpAddress();
            String FileName = file.getName();
            String PosFileName = myip + "_" + file.getName();

            // The current time in milliseconds serves as the multipart boundary string.
            String boundary = String.valueOf(System.currentTimeMillis());

            //Okhttp接続準備
            if(!_global.okHttpClientInitialize()){
                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout),"E",getResources().getString(R.string.offline2));
                pb.setVisibility(View.INVISIBLE);
                return;
            }

            //URL
            String url = "http://" + _global.getHostIPAddress() + ":1129/X?id=TextUpload&filename=" + PosFileName;
            Bf.writeLog(APP_TAG, "url=" + url);

            //アップロード
            RequestBody requestBody = new MultipartBody.Builder(boundary)
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", FileName,
                            RequestBody.create(Files.readAllBytes(file.toPath()), media))
                    .build();

            Request request = new Request.Builder().url(url)
                    .post(requestBody).build();

            _global.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    //エラー
                    requestFail(2, "requestLogUpload onFailure");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Bf.writeLog(APP_TAG, "requestLogUpload Onresponse");
                    final String res = response.body().string();

                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ApiFormat.TextUploadResponse textUploadResponse = new ApiFormat().new TextUploadResponse();
                            textUploadResponse.toFields(res);

                            ProgressBar pb = _view.findViewById(R.id.progressbar);
                            pb.setVisibility(View.INVISIBLE);

                            SettingActivity sactivity = (SettingActivity) getActivity();
                            // Status 0 requests "UploadOK" and shows success messages; any other
                            // value requests "UploadNG" with an error snackbar.
                            if (textUploadResponse.Status == 0) {
                                //OK
                                if (sactivity != null) {
                                    sactivity.onDialogRequest("UploadOK", SettingCommonFragment.this);
                                }
                                Snackbar.make(_view, "ログの送信は正常に行われました。", Snackbar.LENGTH_LONG).show();
                                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "N", "ログの送信は正常に行われました。");

                            } else {
                                //ダメ
                                if (sactivity != null) {
                                    sactivity.onDialogRequest("UploadNG", SettingCommonFragment.this);
                                }

                                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", "ログの送信でエラーが発生しました。");

                            }
                        }
                    });
                }
            });
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "RequestLogUpload Error", ex);
            ProgressBar pb = _view.findViewById(R.id.progressbar);
            pb.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * エラー時スレッド
     */
    private void requestFail(int mode, String strDescription) {
        // Called from OkHttp's thread, so the work is posted to the UI thread; every failure marks
        // Global.OnlineStatus as OFFLINE before the mode-specific message.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bf.writeLog(APP_TAG, "E", "OnlineReceive.Online Failed.Message=" + strDescription);
                ProgressBar pb = _view.findViewById(R.id.progressbar);
                pb.setVisibility(View.INVISIBLE);
                Global.OnlineStatus = Global.ONLINESTATUS.OFFLINE;

                try {
                    //ポーリング 接続エラー
                    if (mode == 1) {
                        SettingActivity sactivity = (SettingActivity) getActivity();

                        if (sactivity != null) {
                            sactivity.onDialogRequest("ConnectNG", SettingCommonFragment.this);
                        }
                    }
                    //ログ送信
                    if (mode == 2) {
                        Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", "ＰＯＳへアップロードできませんでした。");
                    }
                    //アプリアップデート確認エラー
                    if (mode == 3) {
                        Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", "センターへアプリアップデート照会ができませんでした");
                    }
                } catch (Exception ex) {
                    Bf.writeLog(APP_TAG, "requestFail Error", ex);
                }
            }
        });

    }

    /**
     * 設定保存
     */
    public boolean save() {
        // Returns true after all values are stored; on an exception it returns whatever
        // Bf.writeLog returns for the error.
        try {
            Bf.writeLog(APP_TAG, "save Start");

            //データーベース保存
            TextView tvIPAddress = _view.findViewById(R.id.tvIPAddress);

            //IPアドレス変わったら情報更新要求
            String oldIP = _global.getHostIPAddress();
            // A changed host address sets Link_MasterDownload and resets the stored DownloadDate
            // and DownloadTime to 0.
            if (!oldIP.equals(tvIPAddress.getText().toString())) {
                Bf.writeLog(APP_TAG, "\nIP-Address Change " + oldIP + " -> " + tvIPAddress.getText().toString() + "\n");
                Global.Link_MasterDownload = true;
                _global.setDataStore("DownloadDate", 0);
                _global.setDataStore("DownloadTime", 0);
            }
            // The new address is stored only after the comparison, because the comparison needs
            // the old value.
            _global.setHostIPAddress(tvIPAddress.getText().toString());
            _global.setDataStore("IPAddress", _global.getHostIPAddress());

            Spinner sp = _view.findViewById(R.id.buttonThema);
            // The selected entry's Code, 0, 1 or 2, becomes the new theme setting.
            CommonItem item = (CommonItem) sp.getSelectedItem();
            Global.G_ThemaChange = item.Code;

            _global.setDataStore("ThemaChange", Global.G_ThemaChange);

            //ライト/ダークモード自動の場合
            if (Global.G_ThemaChange == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                boolean nightModeFlags = _context.getTheme().getResources().getConfiguration().isNightModeActive();
                if (nightModeFlags == true) {
                    Bf.writeLog(APP_TAG, "DarkMode=true");
                    Global.DarkMode = true;
                } else {
                    Bf.writeLog(APP_TAG, "DarkMode=false");
                    Global.DarkMode = false;
                }
            }

            //ライトモードの場合
            if (Global.G_ThemaChange == 1) {
                Global.DarkMode = false;
            }

            //ダークモードの場合
            if (Global.G_ThemaChange == 2) {
                Global.DarkMode = true;
            }

            _global.setDataStore("DarkMode", Global.DarkMode);

            // Code 0 hands the choice to the system; codes 1 and 2 force night mode off or on
            // through AppCompatDelegate, which applies to the whole app.
            if (Global.G_ThemaChange != 0) {
                //アプリテーマチェンジ
                if (Global.DarkMode == true) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                }
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            }


            // Each switch is turned into 1 for checked and 0 for unchecked in the matching Global
            // field.
            Switch svCall = _view.findViewById(R.id.switchCall);
            if (svCall.isChecked()) {
                Global.G_UsingCall = 1;
            } else {
                Global.G_UsingCall = 0;
            }

            Switch svKitchen = _view.findViewById(R.id.switchKitchen);
            if (svKitchen.isChecked()) {
                Global.G_UsingKitchen = 1;
            } else {
                Global.G_UsingKitchen = 0;
            }

            Switch svClose = _view.findViewById(R.id.switchClose);
            if (svClose.isChecked()) {
                Global.G_Closing = 1;
            } else {
                Global.G_Closing = 0;
            }

            Switch svLog = _view.findViewById(R.id.switchLogfile);
            if (svLog.isChecked()) {
                Global.G_LogOutput = 1;
            } else {
                Global.G_LogOutput = 0;
            }

            // The feature flags are written after all Global fields have been updated.
            _global.setDataStore("UsingCall", Global.G_UsingCall);
            _global.setDataStore("UsingKitchen", Global.G_UsingKitchen);
            _global.setDataStore("UsingSelfOrder", Global.G_UsingSelfOrder);
            _global.setDataStore("Closing", Global.G_Closing);

            Bf.writeLog(APP_TAG, "save Complete.MasterDownload Request=" + Global.Link_MasterDownload);

            return true;

        } catch (Exception ex) {
            return Bf.writeLog(APP_TAG, "save Error", ex);
        }
    }


    /**
     * テンキー入力結果イベント
     */
    private TenkeyDialogFragment.PopupTenkeyListener mTenkeyListener = new TenkeyDialogFragment.PopupTenkeyListener() {
        @Override
        public boolean onTenkeyResultEvent(String tag, int result, int value, String valuex, String[] keys) {
            Bf.writeLog(APP_TAG, "onTenkeyResultEvent." + "result=" + result + ".value=" + value + ".tag=" + tag);

            //キャンセル時はこのまま帰る
            if (result == 9) {
                return true;
            }
            //テンキーダイアログ OKボタン
            if (tag.equals("IP")) {
                // Empty or malformed input shows an error snackbar and returns false; valid input
                // is only put into tvIPAddress and waits for save().
                if(valuex.equals("")){
                    Bf.snackbar(_view.findViewById(R.id.coordinatorLayout),"E","ＩＰアドレスを入力して下さい");
                    return false;
                }

                //IPアドレスフォーマットチェック
                if(!isIPv4(valuex)){
                    Bf.snackbar(_view.findViewById(R.id.coordinatorLayout),"E","入力したＩＰアドレスに誤りがあります");
                    return false;
                }

                TextView tvIPAddress = _view.findViewById(R.id.tvIPAddress);
                tvIPAddress.setText(valuex);

            }
            // Tags other than "IP" return true without any change.
            return true;
        }
    };
}
