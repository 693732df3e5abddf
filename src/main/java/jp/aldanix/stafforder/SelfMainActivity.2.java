package jp.aldanix.stafforder;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

public class SelfMainActivity extends AppCompatActivity implements
        WakeLockListener {

    /*
    Field
     */
    //Broadcast Receive HttpListenerServiceのパケット到着インテントフィルタ
    private HttpListenerServiceReceiver httpListenerReceiver;
    /**
     * True means no HttpListener receiver is registered, so onDestroy has nothing to unregister.
     * Registering must set it to false.
     */
    private boolean httpListener_unregisterReceiver = true;
    private WakeLockBroadcastReceiver wakeLockBroadcastReceiver;

    private SelfMenuFragment_Top selfMenuFragmentT = null;
    private SelfGoodsFragment selfGoodsFragment = null;

    //テンキーダイアログ
    private static TenkeyDialogFragment _tenkeyDialogFragment = new TenkeyDialogFragment();

    //機能ポップアップ
    private static Popup_Self_Function mPopupSelfFunction = new Popup_Self_Function();

    /*
     画面表示
     */
    @Override
    public void onDestroy() {
        // Cleanup runs after super.onDestroy inside one try, so a failing step skips the rest
        // without leaving this method.
        super.onDestroy();
        try {
            Bf.writeLog("SelfMainActivity", "onDestroy");
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (!httpListener_unregisterReceiver) {
                // The flag is set to true before unregistering, so a failing unregister is never
                // retried and a second onDestroy cannot unregister twice. Unregistering a receiver
                // that is not registered throws IllegalArgumentException.
                httpListener_unregisterReceiver = true;
                unregisterReceiver(httpListenerReceiver); //ブロードキャスト受信インテントフィルタを解除する
                Bf.writeLog("SelfMainActivity", "HttpListenerService.httpListenerReceiver UnRegistered");
            }
            // The reference is not cleared after unregistering.
            if (wakeLockBroadcastReceiver != null) {
                unregisterReceiver(wakeLockBroadcastReceiver);
            }

            //テンキーダイアログ
            if (_tenkeyDialogFragment != null) {
                // Dismissed only while visible. The dialog and popup are static and shared by
                // every instance of this activity.
                if (_tenkeyDialogFragment.isVisible()) {
                    Bf.writeLog("SelfMainActivity", "TenkeyDialogFragment dismiss");
                    _tenkeyDialogFragment.dismiss();
                }
            }
            //機能ポップアップ
            if (mPopupSelfFunction != null) {
                if (mPopupSelfFunction.isShowing()) {
                    Bf.writeLog("SelfMainActivity", "PopupSelfFunction dismiss");
                    mPopupSelfFunction.dismiss();
                }
            }
            Bf.writeLog("SelfMainActivity", "onDestroy Ended");
        } catch (Exception er) {
            Bf.writeLog("SelfMainActivity", "onDestroy error", er);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Touch events are frequent, so they are logged only when G_LogOutput is 1.
            if (Global.G_LogOutput == 1) {
                Bf.writeLog("SelfMainActivity", "onTouchEvent." + event.toString());
            }
            // Only the first finger down counts; moves, ups and other pointers fall through and
            // return false.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    timerReset(0);
                    displayScrollGaidance(false);
                    float x = event.getX();
                    float y = event.getY();
                    // Raw pixel coordinates, not dp, so the top-left 240 x 240 area covers a
                    // different physical size on each screen density.
                    if(x<240 && y < 240){
                        checkRequestLogoff();
                    }
                    break;
            }
        } catch (Exception er) {
            // Returns whatever writeLog returns for the error.
            return Bf.writeLog("SelfMainActivity", "onTouchEvent error", er);
        }
        // Returns false, so the touch is not reported as consumed.
        return false;
    }

    //タイマーリセット（ブライトリセット・ナビゲーションの隠蔽をする）
    public void timerReset(int caller) {
        try {
            Bf.writeLog("SelfMainActivity", "timerReset.caller=" + caller);
            // Zeroing restarts the cart and saver interval counts on every user action.
            Global.Self.CartInterval = 0;
            Global.Self.SaverInterval = 0;
            // Brightness goes back to maximum only when the slider timer is nonzero and either
            // BrightnessOrder or BrightnessSaver is 0.
            if (Global.Self.Setting.BrightnessStart != 0 && //画面輝度スライダータイマー時間が0秒以外、かつ、
                    ((Global.Self.Setting.BrightnessOrder == 0 || Global.Self.Setting.BrightnessSaver == 0))) {
                Bf.writeLog("SelfMainActivity", "brightnessReset");
                brightnessReset();
            }
            // A touch (caller 0) already hides the guidance in onTouchEvent before calling here,
            // so only other callers need it hidden here.
            if (caller != 0) {
                displayScrollGaidance(false);
            }
            if (Global.G_NavigationBar == 1) {
                // API 30 and up use WindowInsetsController, and a swipe only shows the bars for a
                // while. Older versions use the immersive flags, which a swipe clears, so every
                // reset hides the bar again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
                    getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                } else {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
            }
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "timerReset error", ex);

        }
    }

    //ブライトを最大に設定する
    public void brightnessReset() {
        try {
            Bf.writeLog("SelfMainActivity", "brightnessReset");
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Changes only this window's brightness, not the system setting.
            params.screenBrightness = Global.Self.Brightness_max;
            getWindow().setAttributes(params);
            Global.Self.BrightnessInterval = 0;
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "resetBrightness Error", ex);
        }
    }

    /*
    プログレスバーを表示する(display:true .. 表示 false .. 非表示)
     */
    public void displayProgress(boolean display) {
        try {
            Bf.writeLog("SelfMainActivity", "displayProgress.display=" + display);
            // The no-argument Handler binds to the calling thread's Looper, so this must be called
            // on a thread that has one, normally the main thread. The 5 ms delay turns the
            // visibility change into a later message, so calls apply in the order they were
            // posted. The try here covers only the posting; the body runs later, outside it.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
                    if (display == true) {
                        progressBar.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }
            }, 5);
        } catch (Exception er) {
            Bf.writeLog("SelfMainActivity", "progressDisplay Error", er);
        }
    }

    //BackKeyが押された場合
    @Override
    public void onBackPressed() {
        Bf.writeLog("SelfMainActivity", "onBackPressed");
        //スーパークラスを呼ばないのでバックキーは無効になる
    }


    @Override
    public void onScreenOn(long elapsTime) {
        Bf.writeLog("SelfMainActivity", "onScreenOn." + "elaps=" + elapsTime + ".topActivity=" + Global.G_TopActivity); //ex...elaps=0 .topActivity=SelfMainActivity
        if (Global.ScreenOff == true && Global.G_TopActivity.equals("SelfMainActivity")) { //画面OFF明けで、かつトップアクティビティがこの画面の場合
            Bf.writeLog("SelfMainActivity", "onScreenOn.exit");
            // Cleared at once, so later onScreenOn calls do nothing until onScreenOff sets the
            // flag again.
            Global.ScreenOff = false; //画面はON状態
            // The logoff only happens when the elapsed time is strictly greater; an equal value
            // keeps the screen. Dark mode is restored first, then CLEAR_TOP returns to
            // MainActivity and this activity finishes.
            if (elapsTime > Global.G_ScreenOffLogOffTime) {
                Global.DarkMode = Global.Self.BeforeDarkMode;
                Intent main = new Intent(getApplicationContext(), MainActivity.class);
                main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(main);
                finish();
            }
        }
    }


    @Override
    public void onScreenOff() {
        Bf.writeLog("SelfMainActivity", "onScreenOff.topActivity=" + Global.G_TopActivity);
        // Set whatever activity is on top; onScreenOn checks the top activity.
        Global.ScreenOff = true; //画面OFF
    }


    /**
     * By the time focus arrives the views have been laid out, so getWidth and getHeight are no
     * longer 0 as they are during onCreate.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        final ConstraintLayout constraintLayout;
        constraintLayout = null;
        try {
            ConstraintLayout conLayout = constraintLayout;
            // Only the TOP layout is looked up; in other modes the Global layout sizes keep their
            // previous values.
            if (Global.Self.LayoutMode == SelfArea.MENUPOSITION.TOP) {
                conLayout = (ConstraintLayout) findViewById(R.id.activity_self_main_top);
            }
            if (conLayout != null) {
                Global.LayoutWidth = conLayout.getWidth();
                Global.LayoutHeight = conLayout.getHeight();
                Global.Orientation = getResources().getConfiguration().orientation;
            }
            //商品ウインドウの商品サイズを再計算させる
            if(selfGoodsFragment != null ) {
                FragmentContainerView containerGoods = findViewById(R.id.containerGoods);
                int width = containerGoods.getWidth();
                int height = containerGoods.getHeight();
                // The goods fragment gets the container's pixel size and recalculates the item
                // size from it.
                selfGoodsFragment.notifiLayoutSize(width, height);
            }
            Bf.writeLog("SelfMainActivity", "onWindowFocusChanged.Layout Width=" + Global.LayoutWidth + ".Height=" + Global.LayoutHeight);
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "onWindowFocusChanged Error", ex);
        }
    }

    //何もしない
    private void hideSystemUI() {
    }


    /*
     * 画面の回転に伴う処理はここに記述する
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            Bf.writeLog("SelfMainActivity", "onConfigurationChanged");
            //Orientation（Portrait･Landscape等方向）のみGlobalに設定する。
            Global.Orientation = newConfig.orientation;
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "onConfigurationChanged Error", ex);
        }
    }


    /*
    画面のフィールド設定をする
    */
    private void setupLayout() {
        try {
            //画面のサイズを取得する
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Both branches read the full window size in pixels, including system bar areas.
                // The marquee gets half the width, e.g. 1920 gives 960.
                WindowMetrics wm = getWindowManager().getCurrentWindowMetrics();
                Global.Self.ScreenWidth = wm.getBounds().width();
                Global.Self.ScreenHeight = wm.getBounds().height();
                Global.Self.MarqueeWidth = wm.getBounds().width() / 2;
            } else {
                Point point = new Point();
                getWindowManager().getDefaultDisplay().getRealSize(point);
                Global.Self.ScreenWidth = point.x;
                Global.Self.ScreenHeight = point.y;
                Global.Self.MarqueeWidth = point.x / 2;
            }
            Bf.writeLog("SelfMainActivity", "setupLayout.screenHeight=" + Global.Self.ScreenHeight + ".width=" + Global.Self.ScreenWidth);

            // Stays null unless LayoutMode is TOP.
            ConstraintLayout conLayout = null;
            if (Global.Self.LayoutMode == SelfArea.MENUPOSITION.TOP) {
                conLayout = (ConstraintLayout) findViewById(R.id.activity_self_main_top);
            }
            Button buttonLang = (Button) findViewById(R.id.buttonLang);
            TextView tvLangText = (TextView) findViewById(R.id.tvLangText);
            Button buttonCall = (Button) findViewById(R.id.buttonCall);
            TextView tvCallText = (TextView) findViewById(R.id.tvCallText);
            Button buttonCheck = (Button) findViewById(R.id.buttonCheck); //会計
            TextView tvCheckText = (TextView) findViewById(R.id.tvCheckText);
            Button buttonHistory = (Button) findViewById(R.id.buttonHistory);
            TextView tvHistoryText = (TextView) findViewById(R.id.tvHistoryText);
            Button buttonSend = (Button) findViewById(R.id.buttonSend);

            // The status bar colour is changed only when StatusBarChange is 0. StatusBarColor is
            // used if set, otherwise BackColor.
            if (Global.Self.Setting.BackColor != null && Global.Self.Setting.BackColor != "" && Global.Self.Setting.StatusBarChange == 0) { //BackColor有り,StatusBarを変更した場合
                if (Global.Self.Setting.StatusBarColor != null && Global.Self.Setting.StatusBarColor != "") { //ステータスバー色有り
                    getWindow().setStatusBarColor(Bf.getColorToARGB(Global.Self.Setting.StatusBarColor));
                } else {
                    getWindow().setStatusBarColor(Bf.getColorToARGB(Global.Self.Setting.BackColor));
                }
            }

            //Body部の空間を設定する
            ConstraintLayout clBody = (ConstraintLayout) findViewById(R.id.clBody);
            ViewGroup.LayoutParams params = clBody.getLayoutParams();
            // The cast holds because clBody sits in a ConstraintLayout, whose LayoutParams extend
            // MarginLayoutParams. The margins are pixels. setLayoutParams is what triggers the new
            // layout.
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
            mlp.setMargins(Global.Self.Setting.LeftSpace, Global.Self.Setting.TopSpace, Global.Self.Setting.RightSpace, Global.Self.Setting.BottomSpace);
            clBody.setLayoutParams(mlp);


            //背景コントロール
            if (Global.Self.Setting.BackColorMode == 0) { //背景色モード
                conLayout.setBackgroundColor(Bf.getColorToARGB(Global.Self.Setting.BackColor));
            } else { //画像モード
                // In image mode with no image file set, the background is left untouched. A file
                // that cannot be decoded falls back to BackColor.
                if (Global.Self.Setting.BackImage != null && !Global.Self.Setting.BackImage.equals("")) {
                    Bitmap userImage;
                    userImage = Bf.imagefileToBitmap(20, Global.Self.Setting.BackImage); //背景画像
                    if (userImage != null) {
                        ImageView ivBackground = (ImageView) findViewById(R.id.ivBackground);
                        ivBackground.setVisibility(View.VISIBLE);
                        ivBackground.setImageBitmap(userImage);
                    } else {
                        conLayout.setBackgroundColor(Bf.getColorToARGB(Global.Self.Setting.BackColor));
                    }
                }
            }

            ////////////    下部コントロール設定       //////////////////
            //言語ボタン
            if (Global.Self.Common.LangButton == 1) {//ボタン非表示
                buttonLang.setVisibility(View.GONE); //buttonを消す
                if (Global.ScreenSize == Global.SCREENSIZE.NORMAL) { //標準以外の場合は背景がないので、tvTextを消さない
                    tvLangText.setVisibility(View.GONE);
                }
            } else { //言語ボタン設定
                buttonLang.setVisibility(View.VISIBLE);
                if (Global.ScreenSize != Global.SCREENSIZE.NORMAL) { //多言語ボタンのテクスチャを設定する
                    Global.Self.setButtonAppearance(12, buttonLang, true);
                } else {
                    buttonLang.setBackgroundTintList(ColorStateList.valueOf(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor)));
                    tvLangText.setTextColor(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor));
                }
            }
            //呼出ボタン
            if (Global.Self.Common.CallButton == 1) {//ボタン非表示
                buttonCall.setVisibility(View.GONE); //buttonを消す
                if (Global.ScreenSize != Global.SCREENSIZE.NORMAL) { //標準以外の場合は背景が存在し、テキストは背景に含まれているのでテキストを消す
                    tvCallText.setVisibility(View.GONE);
                }
            } else { //呼出ボタン設定
                if (Global.ScreenSize != Global.SCREENSIZE.NORMAL) { //呼出ボタンのテクスチャを設定する
                    Global.Self.setButtonAppearance(11, buttonCall, true);
                } else {
                    buttonCall.setBackgroundTintList(ColorStateList.valueOf(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor)));
                    tvCallText.setTextColor(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor));
                }
            }
            //会計ボタン
            if (Global.Self.Common.PaymentButton == 1) {//ボタン非表示
                buttonCheck.setVisibility(View.GONE); //buttonを消す
                if (Global.ScreenSize != Global.SCREENSIZE.NORMAL) { //標準以外の場合は背景が存在し、テキストは背景に含まれているのでテキストを消す
                    tvCheckText.setVisibility(View.GONE);
                }
            } else { //会計ボタン設定
                if (Global.ScreenSize != Global.SCREENSIZE.NORMAL) { //会計ボタンのテクスチャを設定する
                    Global.Self.setButtonAppearance(11, buttonCheck, true);
                } else {
                    buttonCheck.setBackgroundTintList(ColorStateList.valueOf(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor)));
                    tvCheckText.setTextColor(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor));
                }
            }
            //履歴ボタン
            if (Global.Self.Common.HidstoryDisplay == 1) {//ボタン非表示
                buttonHistory.setVisibility(View.GONE); //buttonを消す
                if (Global.ScreenSize != Global.SCREENSIZE.NORMAL) { //標準以外の場合は背景が存在し、テキストは背景に含まれているのでテキストを消す
                    tvHistoryText.setVisibility(View.GONE);
                }
            } else { //履歴ボタン
                if (Global.ScreenSize != Global.SCREENSIZE.NORMAL) { //履歴ボタンのテクスチャを設定する
                    Global.Self.setButtonAppearance(11, buttonHistory, true);
                } else {
                    buttonHistory.setBackgroundTintList(ColorStateList.valueOf(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor)));
                    tvHistoryText.setTextColor(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor));
                }
            }
            //注文送信ボタン
            Global.Self.setButtonAppearance(32, buttonSend, false);

            //画像が読み込めない場合の画像
            Bf.writeLog("SelfMainActivity", "NoImage ImageFile=" + Global.Self.Setting.ImageNoImage);
            Global.Self.NoImage = Bf.imagefileToBitmap(0, Global.Self.Setting.ImageNoImage);
            // The result flag is read straight after the call that sets it, so keep nothing
            // between the two. NoImageDisplay 0 picks the built-in no-image picture and 1 or 2 a
            // transparent one. Any other value keeps what imagefileToBitmap returned.
            if (Bf.imagefileToBitmapResult == false) {
                if (Global.Self.NoImageDisplay == 0) {
                    //画像が読み込めない場合の画像
                    Resources resources = Global.getAppContext().getResources();
                    Global.Self.NoImage = BitmapFactory.decodeResource(resources, R.drawable.image_noimage);
                }
                if (Global.Self.NoImageDisplay == 1 || Global.Self.NoImageDisplay == 2) {
                    //透明背景の画像
                    Resources resources = Global.getAppContext().getResources();
                    Global.Self.NoImage = BitmapFactory.decodeResource(resources, R.drawable.image_transparent);
                }
            }

            //右上看板画像
            ImageButton imageButton = (ImageButton) findViewById(R.id.buttonIcon);
            Bf.writeLog("SelfMainActivity", "Logo ImageFile=" + Global.G_IShop.FillerX2);
            if (imageButton != null) {
                // The background is removed even when no logo loads. The button is only made
                // visible once a bitmap is decoded.
                imageButton.setBackground(null); //backgroundを消す
                if (Global.G_IShop.FillerX2 != null && !Global.G_IShop.FillerX2.equals("")) {
                    Bitmap userImage;
                    userImage = Bf.imagefileToBitmap(81, Global.G_IShop.FillerX2);
                    if (userImage != null) {
                        imageButton.setVisibility(View.VISIBLE);
                        imageButton.setImageBitmap(userImage);
                    }
                }
            }

            //テーブル番号等表示コントロール
            TextView tv = null;
            tv = (TextView) findViewById(R.id.tvTablex);
            if (tv != null) {
                tv.setTextColor(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor));
                if (Global.ScreenSize != Global.SCREENSIZE.NORMAL) {
                    tv.setTextSize(Global.Self.Setting.ControlFontSize);
                }
            }
            tv = (TextView) findViewById(R.id.tvTableName);
            if (tv != null) {
                tv.setTextColor(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor));
                tv.setText(Global.Self.FloorName + " " + Global.Self.TableName);
                if (Global.ScreenSize != Global.SCREENSIZE.NORMAL) {
                    tv.setTextSize(Global.Self.Setting.ControlFontSize);
                }
            }
            tv = (TextView) findViewById(R.id.tvOrderNox);
            if (tv != null) {
                tv.setTextColor(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor));
                if (Global.ScreenSize != Global.SCREENSIZE.NORMAL) {
                    tv.setTextSize(Global.Self.Setting.ControlFontSize);
                }
            }
            tv = (TextView) findViewById(R.id.tvOrderNo);
            if (tv != null) {
                tv.setTextColor(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor));
                // Zero-padded to six digits: 123 shows as 000123. Longer numbers print in full,
                // and -12 shows as -00012.
                tv.setText(String.format("%06d", Global.G_IHead.OrderNo));
                if (Global.ScreenSize != Global.SCREENSIZE.NORMAL) {
                    tv.setTextSize(Global.Self.Setting.ControlFontSize);
                }
            }

            //スクロールガイダンス
            SelfMarqueeView svMr = (SelfMarqueeView) findViewById(R.id.tvMessage);
            if (svMr != null) {
                // The old marquee is cleared before restyling. It starts only after colour, speed,
                // size, repeat limit and guidance text are set.
                svMr.clearMarquee();
                svMr.setBackgroundColor(Color.TRANSPARENT);
                svMr.setTextColor(Bf.getColorToARGB(Global.Self.Setting.GaidanceColor));
                svMr.setTextMoveSpeed(Global.Self.Setting.GaidanceSpeed);
                svMr.setTextSize(Global.Self.Setting.GaidanceFontSize);
                svMr.setRepeatLimit(1000);
                setGaidance();
                svMr.startMarquee();
                //スクロールガイダンス位置設定
                LinearLayout llGaidance = (LinearLayout) findViewById(R.id.llGaidance);
                if (llGaidance != null) {
                    Global.Self.setButtonAppearance(82, llGaidance, true);
                }
            }
            //音無効設定
            soundOff();
            //言語設定
            setupLanguage();
        } catch (Exception er) {
            Bf.writeLog("SelfMainActivity", "SetupLayout Error", er);
        }
    }

    /*
     言語設定を行う
     */
    private void setupLanguage() {
        try {
            Bf.writeLog("SelfMainActivity", "setupLanguage");
            if (Global.ScreenSize != Global.SCREENSIZE.NORMAL) {
                Button button = (Button) findViewById(R.id.buttonLang);
                // Language strings may hold HTML markup and are parsed, not shown raw. On
                // non-NORMAL screens the label is the button text; on NORMAL it is the separate
                // TextView.
                button.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8111), Html.FROM_HTML_MODE_LEGACY)); //11:Language
            } else {
                TextView tv = (TextView) findViewById(R.id.tvLangText);
                tv.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8111), Html.FROM_HTML_MODE_LEGACY)); //11:Language
            }

            if (Global.ScreenSize != Global.SCREENSIZE.NORMAL) {//ボットムボタン全部の言語表記
                Button button = (Button) findViewById(R.id.buttonCheck);
                button.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8103), Html.FROM_HTML_MODE_LEGACY)); //03:Check Order
            } else {
                TextView tv = (TextView) findViewById(R.id.tvCheckText); //03:Check Order
                tv.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8103), Html.FROM_HTML_MODE_LEGACY)); //03:Check Order
            }
            if (Global.ScreenSize != Global.SCREENSIZE.NORMAL) {//ボットムボタン全部の言語表記
                Button button = (Button) findViewById(R.id.buttonHistory);
                button.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8104), Html.FROM_HTML_MODE_LEGACY)); //04:Order History
            } else {
                TextView tv = (TextView) findViewById(R.id.tvHistoryText);
                tv.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8104), Html.FROM_HTML_MODE_LEGACY)); //04:Order History
            }
            Button button = (Button) findViewById(R.id.buttonSend);//ボットムボタン全部の言語表記
            if (Global.ScreenSize != Global.SCREENSIZE.NORMAL) {
                // The send button holds its own label on both screen sizes, but each size uses a
                // different language key.
                button.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8105), Html.FROM_HTML_MODE_LEGACY)); //05:Send Order
            } else {
                button.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8205), Html.FROM_HTML_MODE_LEGACY));
            }
            if (Global.ScreenSize != Global.SCREENSIZE.NORMAL) {//ボットムボタン全部の言語表記
                Button buttonC = (Button) findViewById(R.id.buttonCall);
                buttonC.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8110), Html.FROM_HTML_MODE_LEGACY));//10:Call Order
            } else {
                TextView tv = (TextView) findViewById(R.id.tvCallText);
                tv.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8110), Html.FROM_HTML_MODE_LEGACY)); //10:Call Order
            }
            // The cart button may be absent from the layout, hence the null check.
            button = (Button) findViewById(R.id.buttonCartMessage);//カートボタン
            if (button != null) {
                button.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8193), Html.FROM_HTML_MODE_LEGACY));
            }
            //スクロールボタン
            TextView tv = (TextView) findViewById(R.id.tvScroll);
            if(tv != null) {
                if (Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                    tv.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8188), Html.FROM_HTML_MODE_LEGACY));//8188:Scroll
                } else {
                    tv.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8189), Html.FROM_HTML_MODE_LEGACY));//8189:touch to scroll
                }
            }
            //カートの言語設定も実行する
            cartDisplay();
            setGaidance();
            //商品一覧フラグメントの言語設定を行う
            if(selfMenuFragmentT != null && selfMenuFragmentT.isVisible()) {
                selfMenuFragmentT.display(true, selfGoodsFragment);
            }
        } catch (Exception er) {
            Bf.writeLog("SelfMainActivity", "setupLanguage Error", er);
        }
    }
}
