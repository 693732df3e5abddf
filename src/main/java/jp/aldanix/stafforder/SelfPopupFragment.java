/*
 * Shows one overlay panel chosen by a numeric mode (loading text, a thank-you screen with an
 * image, a dialog, a message popup or an error) and reports taps back to the hosting activity.
 * Mode, messages and tag live in static fields written by newInstance or modeChange, and onResume
 * passes them to display, which makes only the chosen panel visible. onViewCreated must run first,
 * because the other methods read the inflated view it stores in _view. A tap calls closePopup on a
 * SelfMainActivity or SelfStartActivity host, and requesetClose fades the layout before removing
 * the fragment.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

/**
 * Host references are per instance, but the display state below is static, so every instance of
 * this class reads and writes the same mode, messages and tag.
 */
public class SelfPopupFragment extends Fragment {
    private final static String APP_TAG = "SelfPopupFragment";
    /**
     * Current display mode: 1 shows the loading panel, 11 the thank-you panel, 21 to 23 the
     * dialog, 31 to 33 the popup and 99 the error panel. Any other value matches no branch in
     * display and changes no panel.
     */
    private static int _mode = 1;
    private static String _message = "";
    private static String _systemMessage = "";
    /**
     * Opaque value handed back unchanged as the last argument of closePopup, so the host can tell
     * which request a tap answers.
     */
    private static Object _tag = null;
    private Global _global = null;
    private Context _context = null;
    private View _view = null;
    private Activity _activity = null;
    /**
     * Result passed to closePopup: the close buttons and the thank-you tap send NO, and the enter
     * and call buttons send YES. NONE is not sent anywhere in this class.
     */
    public enum USERACTION{NONE, NO, YES,}

    public SelfPopupFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments go into the shared static fields rather than onto the new instance, so a second
     * call before the first fragment resumes replaces what the first will show. For example,
     * newInstance(99, "a", "b", t) followed by newInstance(1, "c", "", u) leaves both fragments in
     * mode 1, reporting tag u.
     */
    public static SelfPopupFragment newInstance(int mode, String message, String systemMessage, Object tag) {
        SelfPopupFragment fragment = new SelfPopupFragment();
        _mode = mode;
        _message = message;
        _systemMessage = systemMessage;
        _tag = tag;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bf.writeLog(APP_TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bf.writeLog(APP_TAG, "onCreateView");
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_self_popup, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bf.writeLog(APP_TAG, "onViewCreated");
        // This assignment must come before setupLayout and buttonExecuting run below, since both
        // look up children through _view and not through their view parameter.
        _view = view;
        _activity = getActivity();
        _context = getContext();
        // The cast requires the application object to be a Global; the same lookup is repeated in
        // onResume.
        _global = (Global)_activity.getApplication();
        // Publishes the current orientation into Global's static field on each view creation, so a
        // rotation that recreates the view updates it.
        Global.Orientation = getResources().getConfiguration().orientation;
        // isNightModeActive exists only from API 30. On older devices Global.DarkMode keeps
        // whatever value it already had.
        if (Build.VERSION.SDK_INT >= 30) {
            if (_activity.getTheme().getResources().getConfiguration().isNightModeActive() == true) {
                Bf.writeLog(APP_TAG, "DarkMode=true");
                Global.DarkMode = true;
            } else {
                Bf.writeLog(APP_TAG, "DarkMode=false");
                Global.DarkMode = false;
            }
        }

        //画面の初期化
        setupLayout(view);
        // ボタンイベント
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
        // Host references are fetched again on every resume. Afterwards the stored mode and
        // messages are replayed through display, so values written by modeChange while the
        // fragment was hidden appear when it comes back.
        _activity = getActivity();
        _context = getContext();
        _global = (Global)_activity.getApplication();
        // When Global.G_NavigationBar is 1, the navigation bar is hidden again on each resume. API
        // 30 and later use the insets controller, where a swipe shows the bars temporarily; older
        // versions use the system UI visibility flags with immersive mode.
        if (Global.G_NavigationBar == 1) {
            if (Build.VERSION.SDK_INT >= 30) {
                _activity.getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
                _activity.getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            } else {
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE;
                _activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            }
        }
        //表示する文字列の出力
        display(_mode, _message, _systemMessage);
    }

    @Override
    public void onPause() {
        // Pause, stop and destroy only log the callback; no state is saved or cleared in them.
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

    /**
     * 画面イニシャライズ
     * @return true: 正常
     * @return false: 異常
     */
    private boolean setupLayout(View view){
        // Returns true after any colour change, or the value from Bf.writeLog when an exception is
        // caught.
        try{
            Bf.writeLog(APP_TAG, "setupLayout");
            //透過率が0または100の場合は、色を変えない。
            if((Global.Self.PopupWindow.NameOpacity != 0) && (Global.Self.PopupWindow.NameOpacity != 100)) {
                ConstraintLayout  fragment_self_popup = (ConstraintLayout)_view.findViewById(R.id.fragment_self_popup);
                //選択した透過率毎に色を変える。
                if(Global.Self.PopupWindow.NameOpacity == 10) {
                    fragment_self_popup.setBackgroundColor(getResources().getColor(R.color.layout_block_10, Global.getAppContext().getTheme()));
                }

                if(Global.Self.PopupWindow.NameOpacity == 20) {
                    fragment_self_popup.setBackgroundColor(getResources().getColor(R.color.layout_block_20, Global.getAppContext().getTheme()));
                }

                if(Global.Self.PopupWindow.NameOpacity == 30) {
                    fragment_self_popup.setBackgroundColor(getResources().getColor(R.color.layout_block_30, Global.getAppContext().getTheme()));
                }

                if(Global.Self.PopupWindow.NameOpacity == 40) {
                    fragment_self_popup.setBackgroundColor(getResources().getColor(R.color.layout_block_40, Global.getAppContext().getTheme()));
                }

                if(Global.Self.PopupWindow.NameOpacity == 50) {
                    fragment_self_popup.setBackgroundColor(getResources().getColor(R.color.layout_block_50, Global.getAppContext().getTheme()));
                }

                if(Global.Self.PopupWindow.NameOpacity == 60) {
                    fragment_self_popup.setBackgroundColor(getResources().getColor(R.color.layout_block_60, Global.getAppContext().getTheme()));
                }

                if(Global.Self.PopupWindow.NameOpacity == 70) {
                    fragment_self_popup.setBackgroundColor(getResources().getColor(R.color.layout_block_70, Global.getAppContext().getTheme()));
                }

                if(Global.Self.PopupWindow.NameOpacity == 80) {
                    fragment_self_popup.setBackgroundColor(getResources().getColor(R.color.layout_block_80, Global.getAppContext().getTheme()));
                }

                if(Global.Self.PopupWindow.NameOpacity == 90) {
                    fragment_self_popup.setBackgroundColor(getResources().getColor(R.color.layout_block_90, Global.getAppContext().getTheme()));
                }
            }
            return true;

        }catch(Exception ex){
            return Bf.writeLog(APP_TAG, "setupLayout Error", ex);
        }
    }

    /**
     * 呼出先メソッドから動作モードの変更命令があった場合に使用。
     * 画面表示は行わない。
     * @param mode
     * @param message
     * @param message2
     */
    public void modeChange(int mode, String message, String message2){
        try{
            // Only stores the values in the shared static fields. Nothing is redrawn until display
            // runs, for example from onResume.
            Bf.writeLog(APP_TAG, "modeChange.mode=" + mode + ".message=" + message + ".message2=" + message2);
            _mode = mode;
            _message = message;
            _systemMessage = message2;
        }catch(Exception ex){
            Bf.writeLog(APP_TAG, "modeChange Error", ex);
        }
    }

    /**
     * 表示モードに応じた処理。
     * @param mode
     * @param message
     * @param message2
     */
    public void display(int mode, String message, String message2){
        try{
            // While the fragment is not visible the arguments are only stored, and the next
            // onResume shows them instead of touching the panels now.
            if(isVisible() == false) {
                modeChange(mode, message, message2);
                return;
            }
            Bf.writeLog(APP_TAG, "display.mode=" + mode + ".message=" + message + ".message2=" + message2);
            // The five panels are looked up on every call. Each mode branch below sets its own
            // panel to VISIBLE and the others to INVISIBLE, which hides them but keeps their space
            // in the layout.
            ConstraintLayout clExecuting = _view.findViewById(R.id.clExecuting);
            ConstraintLayout clThanks = _view.findViewById(R.id.clThanks);
            ConstraintLayout clDialog = _view.findViewById(R.id.clDialog);
            ConstraintLayout clPopup = _view.findViewById(R.id.clPopup);
            ConstraintLayout clError = _view.findViewById(R.id.clError);
            //ローディング表示。他のレイアウトを隠す。
            if(mode == 1) {
                // Loading text is parsed as legacy HTML, so markup in message is rendered rather
                // than shown literally.
                TextView tvExecuting = (TextView)_view.findViewById(R.id.tvExecuting);
                tvExecuting.setText(Html.fromHtml(message,Html.FROM_HTML_MODE_LEGACY));
                clExecuting.setVisibility(View.VISIBLE);
                clThanks.setVisibility(View.INVISIBLE);
                clDialog.setVisibility(View.INVISIBLE);
                clPopup.setVisibility(View.INVISIBLE);
                clError.setVisibility(View.INVISIBLE);
            }
            //ありがとう表示。他のレイアウトを隠す。
            if(mode == 11) {
                clExecuting.setVisibility(View.INVISIBLE);
                clThanks.setVisibility(View.VISIBLE);
                // Thank-you text comes from language entry 8180, not from message. The image view
                // is only touched when Setting.ImageThanks is non-empty; otherwise it keeps the
                // visibility it has in the layout.
                String langMessage = Global.Self.Lang.getLanguage(8180);
                TextView tvThanks = (TextView)_view.findViewById(R.id.tvThanks);
                tvThanks.setText(Html.fromHtml(langMessage, Html.FROM_HTML_MODE_LEGACY));
                // When Setting.SoundTouch is above zero, the view's own click sound is turned off;
                // the tap handlers ask the host to play sound(0) instead.
                if (Global.Self.Setting.SoundTouch > 0) tvThanks.setSoundEffectsEnabled(false);
                if (Global.Self.Setting.ImageThanks != null && Global.Self.Setting.ImageThanks.equals("") == false) {
                    //背景画像を取得
                    Bitmap userImage = Bf.imagefileToBitmap(20, Global.Self.Setting.ImageThanks);
                    //背景画像のビットマップが空でない場合、表示する。
                    if (userImage != null) {
                        ImageView ivImage = (ImageView)_view.findViewById(R.id.ivImage);
                        ivImage.setVisibility(View.VISIBLE);
                        ivImage.setImageBitmap(userImage);
                    } else {
                        //取得できなかった場合は、デフォルト画像
                        userImage = BitmapFactory.decodeResource(Global.getAppContext().getResources(), R.drawable.image_noimage);
                        ImageView ivImage = (ImageView)_view.findViewById(R.id.ivImage);
                        ivImage.setVisibility(View.VISIBLE);
                        ivImage.setImageBitmap(userImage);
                    }
                }
                clDialog.setVisibility(View.INVISIBLE);
                clPopup.setVisibility(View.INVISIBLE);
                clError.setVisibility(View.INVISIBLE);
            }
            //ダイアログ表示。他のレイアウトを隠す。
            //使い方により、ボタンを削除することもできる。
            //確認idの場合は、警告色の赤になる。
            if(mode == 21) {
                // Mode 21 shows both close (text 8122) and enter (text 8108) and removes the call
                // button. It also gives the dialog the red-stroke background; modes 22 and 23
                // never set the background, so it stays red-stroked once mode 21 has been shown.
                TextView tvDelete = (TextView)_view.findViewById(R.id.tvDialogMessage);
                tvDelete.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
                Button buttonClose = (Button)_view.findViewById(R.id.buttonClose);
                buttonClose.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8122), Html.FROM_HTML_MODE_LEGACY));
                Global.Self.setButtonAppearance(21, buttonClose, true);
                if (Global.Self.Setting.SoundTouch > 0) buttonClose.setSoundEffectsEnabled(false);
                Button buttonEnter = (Button)_view.findViewById(R.id.buttonEnter);
                buttonEnter.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8108), Html.FROM_HTML_MODE_LEGACY));
                Global.Self.setButtonAppearance(43, buttonEnter, true);
                if (Global.Self.Setting.SoundTouch > 0) buttonEnter.setSoundEffectsEnabled(false);
                buttonEnter.setVisibility(View.VISIBLE);
                Button buttonCall = (Button)_view.findViewById(R.id.buttonCall);
                buttonCall.setVisibility(View.GONE);
                clExecuting.setVisibility(View.INVISIBLE);
                clThanks.setVisibility(View.INVISIBLE);
                clDialog.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_solid_white_stroke_red, null));
                clDialog.setVisibility(View.VISIBLE);
                clPopup.setVisibility(View.INVISIBLE);
                clError.setVisibility(View.INVISIBLE);
            }

            //ダイアログ表示。他のレイアウトを隠す。
            //使い方により、ボタンを削除することもできる。
            //確認idの場合は、呼び出しボタンが表示される。
            if(mode == 22) {
                // Dialog with the call button in place of the enter button. GONE, unlike
                // INVISIBLE, removes the hidden button from the layout so the remaining buttons
                // can take its space.
                TextView tvCall = (TextView)_view.findViewById(R.id.tvDialogMessage);
                tvCall.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
                Button buttonClose = (Button)_view.findViewById(R.id.buttonClose);
                buttonClose.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8101), Html.FROM_HTML_MODE_LEGACY));
                Global.Self.setButtonAppearance(21, buttonClose, true);
                if (Global.Self.Setting.SoundTouch > 0) buttonClose.setSoundEffectsEnabled(false);
                Button buttonEnter = (Button)_view.findViewById(R.id.buttonEnter);
                Button buttonCall = (Button)_view.findViewById(R.id.buttonCall);
                buttonEnter.setVisibility(View.GONE);
                buttonCall.setVisibility(View.VISIBLE);
                buttonCall.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8110), Html.FROM_HTML_MODE_LEGACY));
                Global.Self.setButtonAppearance(27, buttonCall, true);
                clExecuting.setVisibility(View.INVISIBLE);
                clThanks.setVisibility(View.INVISIBLE);
                clDialog.setVisibility(View.VISIBLE);
                clPopup.setVisibility(View.INVISIBLE);
                clError.setVisibility(View.INVISIBLE);
            }

            //ダイアログ表示。他のレイアウトを隠す。
            //使い方により、ボタンを削除することもできる。
            if(mode == 23) {
                // Same dialog with the enter button shown, using text 8103 and appearance 28, and
                // the call button removed.
                TextView tvCall = (TextView)_view.findViewById(R.id.tvDialogMessage);
                tvCall.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
                Button buttonCall = (Button)_view.findViewById(R.id.buttonCall);
                buttonCall.setVisibility(View.GONE);
                Button buttonClose = (Button)_view.findViewById(R.id.buttonClose);
                buttonClose.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8101), Html.FROM_HTML_MODE_LEGACY));
                Global.Self.setButtonAppearance(21, buttonClose, true);
                if (Global.Self.Setting.SoundTouch > 0) buttonClose.setSoundEffectsEnabled(false);
                Button buttonEnter = (Button)_view.findViewById(R.id.buttonEnter);
                buttonEnter.setVisibility(View.VISIBLE);
                buttonEnter.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8103), Html.FROM_HTML_MODE_LEGACY));
                Global.Self.setButtonAppearance(28, buttonEnter, true);
                if (Global.Self.Setting.SoundTouch > 0) buttonEnter.setSoundEffectsEnabled(false);
                clExecuting.setVisibility(View.INVISIBLE);
                clThanks.setVisibility(View.INVISIBLE);
                clDialog.setVisibility(View.VISIBLE);
                clPopup.setVisibility(View.INVISIBLE);
                clError.setVisibility(View.INVISIBLE);
            }

            //ポップアップ。他のレイアウトを隠す。
            if(mode == 31
                    || mode == 32
                    || mode == 33) {
                // Modes 31, 32 and 33 are drawn the same way. With a null or empty message, the
                // popup keeps the text it showed before.
                if(message != null && message.equals("") == false) {
                    TextView tvPopup = (TextView)_view.findViewById(R.id.tvPopup);
                    tvPopup.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
                }
                Button buttonPopupClose = (Button)_view.findViewById(R.id.buttonPopupClose);
                buttonPopupClose.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8101), Html.FROM_HTML_MODE_LEGACY));
                Global.Self.setButtonAppearance(21, buttonPopupClose, true);
                if (Global.Self.Setting.SoundTouch > 0) buttonPopupClose.setSoundEffectsEnabled(false);
                clExecuting.setVisibility(View.INVISIBLE);
                clThanks.setVisibility(View.INVISIBLE);
                clDialog.setVisibility(View.INVISIBLE);
                clPopup.setVisibility(View.VISIBLE);
                clError.setVisibility(View.INVISIBLE);
            }
            //エラー表示。他のレイアウトを隠す。
            if(mode == 99) {
                // Error text is set as plain text, not HTML, and is skipped when message is null
                // or empty. message2 is always written to the system-detail view.
                if(message != null && message.equals("") == false) {
                    TextView tvError = (TextView)_view.findViewById(R.id.tvError);
                    tvError.setText(message);
                }
                TextView tvErrorSystem = (TextView)_view.findViewById(R.id.tvErrorSYstem);
                tvErrorSystem.setText(message2);
                clExecuting.setVisibility(View.INVISIBLE);
                clDialog.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_solid_white_stroke_red, null));
                clThanks.setVisibility(View.INVISIBLE);
                clDialog.setVisibility(View.INVISIBLE);
                clPopup.setVisibility(View.INVISIBLE);
                clError.setVisibility(View.VISIBLE);
                // The error close button gets only its appearance and sound setting here; its
                // caption is not set in this class.
                Button buttonErrorClose = (Button)_view.findViewById(R.id.buttonErrorClose);
                Global.Self.setButtonAppearance(21, buttonErrorClose, true);
                if (Global.Self.Setting.SoundTouch > 0) buttonErrorClose.setSoundEffectsEnabled(false);
            }

        }catch(Exception  ex){
            Bf.writeLog(APP_TAG, "display Error", ex);
        }
    }
    /**
     * ボタンイベント
     * @param 　view
     */
    private void buttonExecuting(View view){
        // Listeners are attached once, from onViewCreated. They read _mode and _tag at tap time,
        // so a later modeChange changes what they report.
        try {
            //エラーを閉じる。
            Button buttonErrorClose = (Button)_view.findViewById(R.id.buttonErrorClose);
            // Each handler disables the tapped view for 1000 ms through a Handler on the main
            // thread, so a second tap within that second is ignored. It then asks the host to play
            // sound(0) and calls closePopup.
            buttonErrorClose.setOnClickListener((View.OnClickListener) v -> {
                Bf.writeLog(APP_TAG, "buttonErrorClose press");
                Button btn = (Button)v;
                btn.setEnabled(false);
                Handler hdrBtn = new Handler();
                hdrBtn.postDelayed(new Runnable() {
                    public void run() {
                        btn.setEnabled(true);
                    }
                }, 1000);
                // Hosts other than SelfMainActivity and SelfStartActivity get no callback, and
                // nothing in this handler closes the popup.
                if(_activity != null && _activity instanceof SelfMainActivity) {
                    ((SelfMainActivity)_activity).sound(0);
                    ((SelfMainActivity)_activity).closePopup(_mode, USERACTION.NO, _tag);
                }
                if(_activity != null && _activity instanceof SelfStartActivity) {
                    ((SelfStartActivity)_activity).sound(0);
                    ((SelfStartActivity)_activity).closePopup(_mode, USERACTION.NO, _tag);
                }
            });
            //ありがとう表示を閉じる。（タップ）
            TextView tvThanks_taparea = (TextView)_view.findViewById(R.id.tvThanks_taparea);
            // The thank-you tap area reports only to a SelfMainActivity host. Under
            // SelfStartActivity, a tap just disables the area for a second.
            tvThanks_taparea.setOnClickListener((View.OnClickListener) v -> {
                Bf.writeLog(APP_TAG, "tvThanks_taparea press");
                TextView tv = (TextView)v;
                tv.setEnabled(false);
                Handler hdrBtn = new Handler();
                hdrBtn.postDelayed(new Runnable() {
                    public void run() {
                        tv.setEnabled(true);
                    }
                }, 1000);
                if(_activity != null && _activity instanceof SelfMainActivity) {
                    ((SelfMainActivity)_activity).sound(0);
                    ((SelfMainActivity)_activity).closePopup(_mode, USERACTION.NO, _tag);
                }
            });
            //閉じる
            Button buttonClose = (Button)_view.findViewById(R.id.buttonClose);
            buttonClose.setOnClickListener((View.OnClickListener) v -> {
                Bf.writeLog(APP_TAG, "buttonClose press");
                Button btn = (Button)v;
                btn.setEnabled(false);
                Handler hdrBtn = new Handler();
                hdrBtn.postDelayed(new Runnable() {
                    public void run() {
                        btn.setEnabled(true);
                    }
                }, 1000);
                if(_activity != null && _activity instanceof SelfMainActivity) {
                    ((SelfMainActivity)_activity).sound(0);
                    ((SelfMainActivity)_activity).closePopup(_mode, USERACTION.NO, _tag);
                }
                if(_activity != null && _activity instanceof SelfStartActivity) {
                    ((SelfStartActivity)_activity).sound(0);
                    ((SelfStartActivity)_activity).closePopup(_mode, USERACTION.NO, _tag);
                }
            });
            //ポップアップ表示を閉じる。
            Button buttonPopupClose = (Button)_view.findViewById(R.id.buttonPopupClose);
            buttonPopupClose.setOnClickListener((View.OnClickListener) v -> {
                Bf.writeLog(APP_TAG, "buttonPopupClose press");
                Button btn = (Button)v;
                btn.setEnabled(false);
                Handler hdrBtn = new Handler();
                hdrBtn.postDelayed(new Runnable() {
                    public void run() {
                        btn.setEnabled(true);
                    }
                }, 1000);
                if(_activity != null && _activity instanceof SelfMainActivity) {
                    ((SelfMainActivity)_activity).sound(0);
                    ((SelfMainActivity)_activity).closePopup(_mode, USERACTION.NO, _tag);
                }
                if(_activity != null && _activity instanceof SelfStartActivity) {
                    ((SelfStartActivity)_activity).sound(0);
                    ((SelfStartActivity)_activity).closePopup(_mode, USERACTION.NO, _tag);
                }
            });
            //確定
            Button buttonEnter = (Button)_view.findViewById(R.id.buttonEnter);
            // Enter and call both report USERACTION.YES. The host tells them apart only by the
            // mode: display shows enter in modes 21 and 23 and call in mode 22.
            buttonEnter.setOnClickListener((View.OnClickListener) v -> {
                Bf.writeLog(APP_TAG, "buttonEnter press");
                Button btn = (Button)v;
                btn.setEnabled(false);
                Handler hdrBtn = new Handler();
                hdrBtn.postDelayed(new Runnable() {
                    public void run() {
                        btn.setEnabled(true);
                    }
                }, 1000);
                if(_activity != null && _activity instanceof SelfMainActivity) {
                    ((SelfMainActivity)_activity).sound(0);
                    ((SelfMainActivity)_activity).closePopup(_mode, USERACTION.YES, _tag);
                }
                if(_activity != null && _activity instanceof SelfStartActivity) {
                    ((SelfStartActivity)_activity).sound(0);
                    ((SelfStartActivity)_activity).closePopup(_mode, USERACTION.YES, _tag);
                }
            });
            //呼出し
            Button buttonCall = (Button)_view.findViewById(R.id.buttonCall);
            buttonCall.setOnClickListener((View.OnClickListener) v -> {
                Bf.writeLog(APP_TAG, "buttonCall press");
                Button btn = (Button)v;
                btn.setEnabled(false);
                Handler hdrBtn = new Handler();
                hdrBtn.postDelayed(new Runnable() {
                    public void run() {
                        btn.setEnabled(true);
                    }
                }, 1000);
                if(_activity != null && _activity instanceof SelfMainActivity) {
                    ((SelfMainActivity)_activity).sound(0);
                    ((SelfMainActivity)_activity).closePopup(_mode, USERACTION.YES, _tag);
                }
                if(_activity != null && _activity instanceof SelfStartActivity) {
                    ((SelfStartActivity)_activity).sound(0);
                    ((SelfStartActivity)_activity).closePopup(_mode, USERACTION.YES, _tag);
                }
            });
        }catch(Exception ex){
            // A failed lookup or cast stops the listeners after it from being attached; the
            // failure is only logged.
            Bf.writeLog(APP_TAG, "buttonExecuting Error", ex);
        }
    }

    /**
     * 本画面を呼出元から閉じる場合に使用
     */
    public void requesetClose(){
        try{
            Bf.writeLog(APP_TAG, "requesetClose");
            // The fade starts at once, and removal waits the same SelfArea.Animation_FadeOutTime,
            // so the fragment leaves only after the animation has run.
            fadeout();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        // A failure inside the delayed removal is logged here rather than thrown
                        // out of the posted runnable.
                        getActivity().getSupportFragmentManager().beginTransaction().remove(SelfPopupFragment.this).commit();
                    } catch (Exception ex) {
                        Bf.writeLog(APP_TAG, "requesetClose Error", ex);
                    }
                }
            }, SelfArea.Animation_FadeOutTime);
        }catch(Exception ex){
            Bf.writeLog(APP_TAG, "requesetClose Error", ex);
        }
    }

    /***
     * フェードアウト
     */
    private void fadeout() {
        try {
            //画面のフェードアウトアニメーション、SelfArea.Animation_FadeOutTime
            ConstraintLayout identity_fragment_self_popup = (ConstraintLayout)_view.findViewById(R.id.fragment_self_popup);
            Bf.fadeout(identity_fragment_self_popup, SelfArea.Animation_FadeOutTime);
        }catch(Exception ex){
            Bf.writeLog(APP_TAG, "fadeout Error.", ex);
        }
    }
}
