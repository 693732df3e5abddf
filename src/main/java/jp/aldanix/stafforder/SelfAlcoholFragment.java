/*
 * Shows the self-order screen that asks whether alcohol may be served, with yes and no buttons and
 * an optional back button, all labelled from Global.Self.Lang. Yes sends 1 and No sends 2. For a
 * new invoice (Action 1 and no order number yet), the choice goes to the host SelfStartActivity,
 * which creates the invoice with it. Otherwise requestAlcoholUpdate posts the choice to the server
 * through OkHttp, and on status 0 the activity changes screen. Network callbacks arrive off the UI
 * thread and return to it through runOnUiThread. The view, activity, context and Global references
 * are cached in fields set in onViewCreated and refreshed in onResume, and every handler depends
 * on them.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SelfAlcoholFragment extends Fragment {
    private static final String APP_TAG = "SelfAlcoholFragment";
    /**
     * Application object cast to Global; it supplies the host address and the shared OkHttp
     * client.
     */
    private Global _global = null;
    private Context _context = null;
    /**
     * Root view from onViewCreated; every findViewById in this class goes through it, so it must
     * be set before setupLayout and before any click.
     */
    private View _view = null;
    private Activity _activity = null;
    private int _width = 0;
    private int _height = 0;

    /**
     * constructor
     */
    public SelfAlcoholFragment() { }

    /**
     * @return A new instance of fragment SelfAlcoholFragment.
     */
    public static SelfAlcoholFragment newInstance() {
        // No arguments bundle is attached, so all state comes from static Global fields.
        SelfAlcoholFragment fragment = new SelfAlcoholFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bf.writeLog(APP_TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        Bf.writeLog(APP_TAG, "onCreateView");
        return inflater.inflate(R.layout.fragment_self_alcohol, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            Bf.writeLog(APP_TAG, "onViewCreated");
            _view = view;
            _activity = getActivity();
            _context = getContext();
            // If the application is not a Global, the cast throws and the catch below logs it,
            // which also skips layout setup and button wiring.
            _global = (Global) _activity.getApplication();

            Global.Orientation = getResources().getConfiguration().orientation;

            // isNightModeActive needs API 30, so on older devices Global.DarkMode keeps whatever
            // value it already had.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                boolean nightModeFlags = _activity.getTheme().getResources().getConfiguration().isNightModeActive();
                if (nightModeFlags) {
                    Bf.writeLog(APP_TAG, "DarkMode=true");
                    Global.DarkMode = true;
                } else {
                    Bf.writeLog(APP_TAG, "DarkMode=false");
                    Global.DarkMode = false;
                }
            }

            // レイアウト作成
            setupLayout(view);

            // ボタン制御
            buttonExecuting(view);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onViewCreated Error", ex);
        }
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
        // References are re-read on every resume, so the async callbacks and click handlers use
        // the current activity.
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
    }

    // レイアウト作成
    private void setupLayout(View view) {
        try {
            Bf.writeLog(APP_TAG, "setupLayout");

            Bf.writeLog(APP_TAG, "SetupLayout.closeButton=" + Global.Self.AlcoholCloseButton);

            Button buttonBack = (Button) _view.findViewById(R.id.buttonBack);

            // ボタンの表示調整
            Global.Self.setButtonAppearance(21, buttonBack, true);

            // INVISIBLE hides the back button but keeps its space in the layout.
            if(!Global.Self.AlcoholCloseButton) {
                buttonBack.setVisibility(View.INVISIBLE);
            } else {
                buttonBack.setVisibility(View.VISIBLE);
            }
            // ボタン音なし処理
            if(Global.Self.Setting.SoundTouch > 0) {
                // Any positive SoundTouch turns off the system click sound for this button.
                buttonBack.setSoundEffectsEnabled(false);
            }

            // 言語設定
            setupLanguage();

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "SetupLayout Error", ex);
        }
    }

    // 言語設定
    public void setupLanguage() {
        try {
            Bf.writeLog(APP_TAG, "setupLanguage");

            Button button = (Button) _view.findViewById(R.id.buttonBack);
            // Language strings go through Html.fromHtml, so they may carry markup;
            // FROM_HTML_MODE_LEGACY needs API 24.
            button.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8100), Html.FROM_HTML_MODE_LEGACY));

            TextView tview = (TextView) _view.findViewById(R.id.tvAlcohol);
            tview.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8022), Html.FROM_HTML_MODE_LEGACY));
            tview.setTextColor(Bf.getColorToARGB(Global.Self.Setting.NormalTextColor));
            tview = (TextView) _view.findViewById(R.id.tvAlcohol2);
            tview.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8023), Html.FROM_HTML_MODE_LEGACY));
            tview.setTextColor(Bf.getColorToARGB(Global.Self.Setting.NormalTextColor));
            tview = (TextView) _view.findViewById(R.id.tvSelect);
            tview.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8024), Html.FROM_HTML_MODE_LEGACY));
            tview.setTextColor(Bf.getColorToARGB(Global.Self.Setting.NormalTextColor));
            button = (Button) _view.findViewById(R.id.buttonNo);
            button.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8020), Html.FROM_HTML_MODE_LEGACY));
            // Same SoundTouch rule as the back button, applied to No and Yes.
            if(Global.Self.Setting.SoundTouch > 0) {
                button.setSoundEffectsEnabled(false);
            }
            button = (Button) _view.findViewById(R.id.buttonYes);
            button.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8021), Html.FROM_HTML_MODE_LEGACY));
            if(Global.Self.Setting.SoundTouch > 0) {
                button.setSoundEffectsEnabled(false);
            }

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "setupLanguage Error", ex);
        }
    }

    // ボタン制御
    private void buttonExecuting(View view) {
        try {
            // 戻るボタン処理
            Button button = (Button) _view.findViewById(R.id.buttonBack);
            // Clicks act only when the host is a SelfStartActivity; otherwise they are just
            // logged.
            button.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonBack press");

                if(_activity instanceof SelfStartActivity) {
                    SelfStartActivity parent = (SelfStartActivity) _activity;
                    parent.sound(0);
                    parent.screenChange(12);

                }
            });

            // いいえボタン処理
            Button buttonNo = (Button) _view.findViewById(R.id.buttonNo);
            // No disables itself for 1000 ms to absorb a double tap. The no-argument Handler posts
            // to the looper of the thread running the click, which is the main thread.
            buttonNo.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonNo press");

                // 2度押し対応
                buttonNo.setEnabled(false);
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run(){
                        buttonNo.setEnabled(true);
                    }
                }, 1 * 1000);

                // 新規伝票の場合は伝票作成時にアルコール提供可否を送る
                if(Global.Self.Action == 1 && Global.G_IHead.OrderNo == 0) {
                    // Unlike the back button, this casts the host without an instanceof check, and
                    // the surrounding try covers only listener registration, not the click.
                    SelfStartActivity parent = (SelfStartActivity) _activity;
                    parent.sound(0);
                    // Passes the guest count and choice 2, so the server learns the choice when
                    // the new invoice is created.
                    parent.requestNewInvoiceWithAlcohol(Global.Self.Link_GuestCount, 2);
                } else {
                    requestAlcoholUpdate(2);
                }
            });

            // はいボタン処理
            Button buttonYes = (Button) _view.findViewById(R.id.buttonYes);
            // Same flow as No, but sends choice 1.
            buttonYes.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonYes press");

                // 2度押し対応
                buttonYes.setEnabled(false);
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run(){
                        buttonYes.setEnabled(true);
                    }
                }, 1 * 1000);

                // 新規伝票の場合は伝票作成時にアルコール提供可否を送る
                if(Global.Self.Action == 1 && Global.G_IHead.OrderNo == 0) {
                    SelfStartActivity parent = (SelfStartActivity) _activity;
                    parent.sound(0);
                    parent.requestNewInvoiceWithAlcohol(Global.Self.Link_GuestCount, 1);
                } else {
                    requestAlcoholUpdate(1);
                }

            });


        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "buttonExecuting Error", ex);
        }
    }


    /* データ処理 ------------------------------------------------------------------------------*/

    // フラグメント終了要求
    public void requestClose() {
        try {
            Bf.writeLog(APP_TAG, "requesetClose");
            // Removes this fragment through the host's support fragment manager; if the fragment
            // is detached, getActivity returns null and the resulting exception is logged.
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "requestClose Error", ex);
        }
    }

    //アルコール提供可否要求
    private void requestAlcoholUpdate(int mode) {
        try {
            Bf.writeLog(APP_TAG, "requestAlcoholUpdate Invoice.No=" + Global.G_IHead.OrderNo + ".mode=" + String.valueOf(mode));
            // The progress bar stays visible until a response or failure arrives; every error path
            // hides it again.
            ProgressBar progress = _view.findViewById(R.id.progressbar);
            progress.setVisibility(View.VISIBLE);

            // The choice is written into the global invoice header before sending, so it stays set
            // even if the request fails.
            Global.G_IHead.Minor = mode;

            new ApiFormat();
            ApiFormat.OrderEntryRequest req = new ApiFormat.OrderEntryRequest();
            req.Mode = 31;
            req.OrderNo = Global.G_IHead.OrderNo;
            // Filler1 carries the yes/no value (1 or 2) for the existing order number.
            req.Filler1 = mode;
            req.RetailCount = 0;
            String strJson = req.toText();
            // Plain HTTP to the configured host address on a fixed port.
            String url = "http://" + _global.getHostIPAddress() + ":1129/X?id=OrderEntry";

            Bf.writeLog(APP_TAG, "url=" + url + ".request=" + strJson);

            // If the shared client cannot be set up, no request is sent; the offline message is
            // shown and the progress bar is hidden.
            if(!_global.okHttpClientInitialize()) {
                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                progress.setVisibility(View.INVISIBLE);
                return;
            }

            //RequestBody＝送信データの登録
            Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(strJson, MediaType.get("text/plain; charset=utf-8")))
                    .build();

            // enqueue returns at once, and both callbacks run on an OkHttp worker thread, not on
            // the UI thread.
            _global.okHttpClient.newCall(request)
                    // enqueue：コールバック処理
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(@NonNull final Call call, @NonNull IOException e) {
                            // Connection-level failures are reported through requestFail with mode
                            // 1.
                            requestFail(1, "requestAlcoholUpdate onFailure");
                        }

                        @Override
                        public void onResponse(@NonNull final Call call, @NonNull final Response response) throws IOException {
                            final String res;
                            try {
                                // Reading the body can also fail after headers arrive, and that
                                // case goes to requestFail too.
                                res = response.body().string();
                            } catch (IOException e) {
                                requestFail(1, "requestAlcoholUpdate onResponse");
                                return;
                            }

                            // Parsing and all view changes happen on the UI thread.
                            _activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Any readable response marks the app online, even when Status
                                    // is nonzero.
                                    Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;
                                    ApiFormat apiFormat = new ApiFormat();
                                    ApiFormat.OrderEntryResponse rsp = apiFormat.new OrderEntryResponse();
                                    rsp.toFields(res);
                                    Bf.writeLog(APP_TAG, "requestOrderRelease.response status=" + String.valueOf(rsp.Status) + ".message=" + rsp.Message);

                                    // Only Status 0 counts as success and moves the host to its
                                    // next screen; any other status shows the server's message and
                                    // hides the progress bar so the guest can choose again.
                                    if (rsp.Status == 0) {
                                        if(_activity instanceof SelfStartActivity) {
                                            SelfStartActivity parent = (SelfStartActivity) _activity;
                                            parent.sound(0);
                                            parent.screenChange(3);
                                        }
                                    } else {
                                        Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", rsp.Message);
                                        ProgressBar progress = _view.findViewById(R.id.progressbar);
                                        progress.setVisibility(View.INVISIBLE);
                                    }
                                }
                            });
                        }
                    });
        } catch (Exception ex) {
            // Exceptions thrown while building or sending the request land here, and the progress
            // bar is hidden so the screen is not left busy.
            Bf.writeLog(APP_TAG, "requestAlcoholUpdate Error", ex);
            ProgressBar progress = _view.findViewById(R.id.progressbar);
            progress.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Every mode hides the progress bar and sets the global status to OFFLINE; only mode 1 also
     * shows the alcohol-notification error message.
     */
    private void requestFail(int mode, final String message) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bf.writeLog(APP_TAG, "E", "OnlineReceive.Online Failed.Message=" + message);
                ProgressBar progress = _view.findViewById(R.id.progressbar);
                progress.setVisibility(View.INVISIBLE);

                Global.OnlineStatus = Global.ONLINESTATUS.OFFLINE;
                try {
                    if(mode == 1) {
                        Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", "ＰＯＳへアルコール提供可否の通知ができませんでした");
                    }
                } catch (Exception ex) {
                    Bf.writeLog(APP_TAG, "requestFail Error", ex);
                }
            }
        });
    }

    //フラグメントフェードアクション
    private void fadeout() {
        // Fades the main layout out over Global.Self.Animation_FadeOutTime; errors are logged and
        // ignored.
        try {
            ConstraintLayout cl = (ConstraintLayout) _view.findViewById(R.id.clMain);
            Bf.fadeout(cl, Global.Self.Animation_FadeOutTime);

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "fadeout Error.", ex);
        }
    }
}
