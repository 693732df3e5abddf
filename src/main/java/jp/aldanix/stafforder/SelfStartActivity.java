/*
 * Runs the start and waiting screen for self ordering at one table, identified by
 * Global.Self.Floor and Global.Self.TableNo. onResume picks a mode from the ExecMode intent extra:
 * table setup, master download, the settings password dialog, or a normal login. requestLogin
 * posts to the host, loads style and language settings through loadSetting, and then either
 * fetches the table's open order (requestInvoice, then screenChange(2)) or shows the waiting or
 * guest entry fragment. screenChange is the single switch between screens: it swaps fragments in
 * the container and, for screen 3, hands over to SelfMainActivity. HttpListenerServiceReceiver
 * reacts to pushed order and shop-status messages by refetching the order or clearing the screen.
 * Almost all state is shared through static fields on Global, and OkHttp callbacks move their UI
 * work back to the main thread.
 */
package jp.aldanix.stafforder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Implements WakeLockListener so that the WakeLockBroadcastReceiver registered in onResume can
 * report screen-on and screen-off events through onScreenOn and onScreenOff.
 */
public class SelfStartActivity extends AppCompatActivity implements WakeLockListener {
    private final static String APP_TAG = "SelfStartActivity";
    /**
     * Re-read from getApplication() in onStart and onResume. It is null only until onCreate
     * assigns it.
     */
    private Global                      _global = null;
    private Context                     _context = null;

    /**
     * Created on the first onResume only and registered for both ACTION_SCREEN_ON and
     * ACTION_SCREEN_OFF. It is unregistered only in onDestroy, so it stays registered across stop
     * and restart.
     */
    private WakeLockBroadcastReceiver wakeLockBroadcastReceiver;

    /**
     * A new instance is created and registered on every onResume. The old instance is unregistered
     * first when httpListener_unregisterReceiver says it is still registered.
     */
    private HttpListenerServiceReceiver httpListenerReceiver;
    private IntentFilter httpListenerIntentFilter;
    /**
     * True means httpListenerReceiver is not currently registered. onResume sets it to false after
     * registering, and onStop and onDestroy set it back to true after unregistering. Keep it in
     * step with the real registration, because unregisterReceiver throws IllegalArgumentException
     * for a receiver that is not registered.
     */
    private boolean httpListener_unregisterReceiver = true;
    /**
     * Counts the hidden taps (top-left corner or logo) inside the current two-second window.
     * checkRequestLogoff opens the settings password dialog once the count passes 4.
     */
    private int _secretTapped = 0;
    /**
     * Stays 0 until the first hidden tap. After that it holds the System.currentTimeMillis() value
     * at which the current tap window began.
     */
    private long startTime;
    /**
     * 0 means a normal login, 2 table setting, 3 master download and 4 the settings dialog.
     * onStart reads it from the intent, and onResume forces it to 2 when the floor or table is
     * unset.
     */
    private int _execMode = 0;

    /**
     * Each of these fragment references is non-null while its fragment is added. screenChange and
     * the close methods call requestClose only on visible fragments and then null the reference.
     */
    private SelfWaitingFragment     selfWaitingFragment = null;
    private SelfAlcoholFragment     selfAlcoholFragment = null;
    private SelfGuestEntryFragment  selfGuestEntryFragment = null;
    private SelfGuestInputFragment  selfGuestInputFragment = null;
    private SelfPopupFragment       selfPopupFragment = null;
    private SelfTableSettingFragment selfTableSettingFragment = null;
    private SelfTableMapSettingFragment selfTableMapSettingFragment = null;
    private DialogFragment _dialogFragment = null;
    private FragmentManager _fragmentManager = null;
    /**
     * Replaced by a new instance on every settingOpen call. The instance created here serves only
     * the isVisible checks made before the dialog has ever been opened.
     */
    private TenkeyDialogFragment _tenkeyDialogFragment = new TenkeyDialogFragment();
    /**
     * Replaced with a new popup after the correct password is entered. onDestroy dismisses it if
     * it is still showing.
     */
    private Popup_Self_Function mPopupSelfFunction = new Popup_Self_Function();

    /**
     * Created in onCreate and released and nulled in onDestroy. After that, sound() fails inside
     * its own try block.
     */
    private SoundPool soundPool = null;
    /**
     * These three hold the sample IDs returned by soundPool.load. sound() plays them by mode: 0
     * touch, 1 payment chime, 2 call chime.
     */
    private int soundChaimPayment = 0;
    private int soundChaimCall = 0;
    private int soundTouch = 0;
    /**
     * One fixed-rate timer per resume. Each onResume cancels the previous timer, and onStop
     * cancels it and sets it to null, so ticks never run while the activity is stopped.
     */
    private Timer _timer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before buttonExecuting and the later findViewById calls.
        // Otherwise those lookups return null.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_self_start);
        Bf.writeLog(APP_TAG, "Started");
        // Creates the shared database helper when none exists yet, so that the DBTable reads made
        // during setup and login have a helper to use.
        if (Global.dbHelper == null) {
            Bf.writeLog(APP_TAG, "Global.dbHelper==null");
            Global.dbHelper = new DBHelper(getApplicationContext());
        }

        // On API 30 and above, content is drawn behind the system bars and the navigation bar is
        // hidden. A swipe shows the bars only temporarily.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 画面最大化対応
            getWindow().setDecorFitsSystemWindows(false);
            getWindow().getDecorView().getWindowInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());

            if (Global.ScreenSize != Global.SCREENSIZE.NORMAL) {
                getWindow().setDecorFitsSystemWindows(false);
            }
        }

        // The action bar is fully hidden, so the layout's own toolbar view is the only top bar.
        if (getSupportActionBar() != null) {
            Bf.writeLog(APP_TAG, "ActionBar.Hidden");
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // Enable the Up button
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            // Set the icon to nothing
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().hide();
        }else{
            Bf.writeLog(APP_TAG, "ActionBar=null");
        }
        if (savedInstanceState == null) {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.addToBackStack(null);
        }
        _context = this;
        _global = (Global) getApplication();

        // NORMAL screen size (phone) is locked to portrait. Every other size is locked to
        // landscape. onStart repeats the portrait lock for NORMAL.
        if(Global.ScreenSize == Global.SCREENSIZE.NORMAL){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // 301 is the default when no "SelfOrder_Style" value is stored. loadSetting uses StyleNo
        // as the base Key2 for the style codebook rows, for example rows 301 to 309 when it is
        // 301.
        Global.Self.StyleNo = _global.getDataStore("SelfOrder_Style", 301);
        Global.Self.loadSetting(_global);

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build();

        // At most three samples can play at once. Loading is asynchronous and the completion
        // listener only logs, so a sound() call made before loading finishes may produce no sound.
        soundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(3).build();
        soundTouch = soundPool.load(this, R.raw.touch2, 1);
        soundChaimPayment = soundPool.load(this, R.raw.payment, 1);
        soundChaimCall = soundPool.load(this, R.raw.pinpon, 1);
        soundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> {
            Bf.writeLog(APP_TAG, "soundPool.setOnLoadComplete.sampleId=" + sampleId + ".status=" + status);
        });

        Background_StartProcessing backGround = new Background_StartProcessing(SelfStartActivity.this);
        backGround.execute();

        // Click listeners are wired once here. The views keep them for the life of the activity,
        // while setupLayout later changes only their appearance and visibility.
        buttonExecuting(savedInstanceState);
        Bf.writeLog(APP_TAG, "onCreate Completed");
    }

    @Override
    public void onStart() {
        // onStart runs before onResume. It therefore consumes the ExecMode extra that onResume
        // then branches on.
        Bf.writeLog(APP_TAG, "onStart()");
        super.onStart();
        try {
            _global = (Global) getApplication();
            // onScreenOn acts only while this value names this activity. Setting it on every start
            // marks this screen as the one in front.
            Global.G_TopActivity = this.getClass().getSimpleName();
            // Each start begins with an empty order list.
            Global.G_Order = new OrderList();
            Intent intent = getIntent();
            // The Message extra is shown once and then replaced with "" so that a later start with
            // the same intent shows nothing. ExecMode below is reset to 0 the same way, so after
            // one use of, say, mode 3 (download), the next onStart falls back to the normal login
            // path.
            String message = intent.getStringExtra("Message");
            if (message != null && !message.equals("")) {
                Bf.snackbar(findViewById(R.id.coordinatorLayout), "", message);
            }
            intent.putExtra("Message", "");
            // 注文実行区分
            _execMode = intent.getIntExtra("ExecMode", 0);
            //  再利用防止の為移行後に０をセット
            intent.putExtra("ExecMode", 0);

            // NightMode 1 forces light mode and 2 forces dark mode. Any other value leaves the
            // current night mode unchanged.
            if (Global.Self.NightMode == 1) {
                Global.DarkMode = false;
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
            if (Global.Self.NightMode == 2) {
                Global.DarkMode = true;
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            }

            // ●	画面スクリーンロックを不可とする
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // The keep-screen-on flag just above is cleared again only in onDestroy.
            if (Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                Bf.writeLog(APP_TAG, "画面の向き：縦に固定");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            /*  HttpListenerService起動　*/
            if (Global.G_HttpListener == true && Global.G_HttpListenerStatus == false) {
                // The service is started only while G_HttpListener is enabled and
                // G_HttpListenerStatus is still false. Setting the status to true stops later
                // starts from launching it again.
                Intent httpListener_service = new Intent(this.getApplicationContext(), HttpListenerService.class);
                startService(httpListener_service);
                Global.G_HttpListenerStatus = true;
                Bf.writeLog(APP_TAG, "HttpListenerService Started.");
            }
            // Settings are loaded again on every start, after the intent extras have been
            // consumed, so that the branches in onResume see the current table and style values.
            Global.Self.loadSetting(_global);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onStart Error", ex);
        }
    }

    @Override
    public void onRestart() {
        Bf.writeLog(APP_TAG, "onRestart()");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // Every step runs inside one try block, so a failure in one step skips the steps after it,
        // including the timer setup.
        super.onResume();
        try {
            Bf.writeLog(APP_TAG, "onResume()");
            _global = (Global) getApplication();

            /*  画面オフモニタリング開始　*/
            if (wakeLockBroadcastReceiver == null) {
                // The same receiver object is registered twice, once per screen action. A single
                // unregisterReceiver in onDestroy removes both registrations.
                wakeLockBroadcastReceiver = new WakeLockBroadcastReceiver(this, this);
                this.registerReceiver(wakeLockBroadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
                this.registerReceiver(wakeLockBroadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
            }

            if (Global.G_NavigationBar == 1) {
                //ナビゲーションバーを非表示にする(Android 11対応）
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Only when G_NavigationBar is 1. API 30 and above use the insets controller,
                    // and older versions use the deprecated hide-navigation and immersive flags.
                    // hiddenNavigationBar repeats this so the bar can be hidden again after user
                    // interaction.
                    getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
                    getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                } else {
                    View decorView = getWindow().getDecorView();
                    int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
                    decorView.setSystemUiVisibility(uiOptions);
                }
            }

            /* HttpListenerServiceから送られてくるのを受け取るためのReceieverインスタンス生成   */
            if (!httpListener_unregisterReceiver && httpListenerReceiver != null) {
                // Unregistering the previous instance first keeps exactly one registered receiver,
                // even if onResume runs twice without an onStop in between.
                unregisterReceiver(httpListenerReceiver);
            }
            httpListenerReceiver = new HttpListenerServiceReceiver();
            /* キーはUPDATE_ACTIONにする  */
            httpListenerIntentFilter = new IntentFilter();
            // Only broadcasts with the "UPDATE_ACTION" action reach
            // HttpListenerServiceReceiver.onReceive.
            httpListenerIntentFilter.addAction("UPDATE_ACTION");
            registerReceiver(httpListenerReceiver, httpListenerIntentFilter);
            httpListener_unregisterReceiver = false;
            Bf.writeLog(APP_TAG, "HttpListenerService.httpListenerReceiver Registered");

            final FragmentContainerView container = findViewById(R.id.container);

            // StyleNo is re-read here because loadSetting uses it as the base key once login
            // succeeds.
            Global.Self.StyleNo = _global.getDataStore("SelfOrder_Style", 301);
            // A missing floor or table overrides whatever ExecMode was passed. The table must be
            // chosen first, because login and order lookups key on it.
            if(Global.Self.Floor == 0 || Global.Self.TableNo == 0) {
                Bf.writeLog(APP_TAG, "フロアorテーブルNo.未設定");
                _execMode = 2;
            }
            // Mode 2 applies the configured body margins and then opens the table setting screen
            // (90). Closing that screen goes through requestCloseSelfTableSettingFragment, which
            // logs in.
            if (_execMode == 2) {
                final ConstraintLayout clBody = findViewById(R.id.clBody);
                ViewGroup.LayoutParams lpBody = clBody.getLayoutParams();
                ViewGroup.MarginLayoutParams mlpBody = (ViewGroup.MarginLayoutParams) lpBody;
                mlpBody.setMargins(Global.Self.Setting.LeftSpace, Global.Self.Setting.TopSpace, Global.Self.Setting.RightSpace, Global.Self.Setting.BottomSpace);
                clBody.setLayoutParams(mlpBody);
                clBody.bringToFront();
                screenChange(90);
            } else if(_execMode == 3) {
                // Mode 3 hides the call guidance until the download chain finishes. The chain is
                // requestDownload, then requestImageDownload, which shows the guidance again and
                // calls requestLogin(1).
                TextView tvCallGaidance = findViewById(R.id.tvCallGaidance);
                tvCallGaidance.setVisibility(TextView.INVISIBLE);
                requestDownload();
            } else if(_execMode == 4) {
                // Mode 4 applies the same margins as mode 2 but opens the settings password dialog
                // instead of a fragment.
                final ConstraintLayout clBody = findViewById(R.id.clBody);
                ViewGroup.LayoutParams lpBody = clBody.getLayoutParams();
                ViewGroup.MarginLayoutParams mlpBody = (ViewGroup.MarginLayoutParams) lpBody;
                mlpBody.setMargins(Global.Self.Setting.LeftSpace, Global.Self.Setting.TopSpace, Global.Self.Setting.RightSpace, Global.Self.Setting.BottomSpace);
                clBody.setLayoutParams(mlpBody);
                clBody.bringToFront();
                settingOpen();
            }else{
                Bf.writeLog(APP_TAG, "onResume -> requestLogin call");
                // Default path: mode 0, or any value not handled above.
                requestLogin(0);
            }

            // The Handler is created on the main thread, so the runnables the timer thread posts
            // to it run there and can safely change window attributes and read fragment state.
            final Handler handler = new Handler();
            // A tick every 5000 ms adds 5 seconds to BrightnessInterval. The first tick runs
            // immediately because the initial delay is 0.
            final int period = 5000;
            // Cancelling the old timer stops repeated resumes from stacking several timers that
            // would each advance the interval.
            if (_timer != null) {
                _timer.cancel();
            }
            _timer = new Timer();
            _timer.scheduleAtFixedRate(
              new TimerTask() {
                  @Override
                  public void run() {
                      handler.post(new Runnable() {
                          public void run() {
                              // Dimming runs only when BrightnessStart is non-zero and
                              // BrightnessStandby is 0, the same condition brightnessReset checks.
                              // For example, with BrightnessStart 30 the interval reads 5, 10 …
                              // 30, so dimming is attempted on the sixth tick. The interval then
                              // returns to 0 whether or not a popup blocks the dimming, so the
                              // next attempt comes 30 seconds later.
                              if (Global.Self.Setting.BrightnessStart != 0 && Global.Self.Setting.BrightnessStandby == 0) {
                                  Global.Self.BrightnessInterval += (period / 1000);
                                  if (Global.Self.BrightnessInterval >= Global.Self.Setting.BrightnessStart) {
                                      Global.Self.BrightnessInterval = 0;

                                      //　ポップアップ等が表示されている場合は輝度を下げない
                                      boolean visible = false;
                                      // When several of these fragments are visible, the last one
                                      // matched supplies the name that is logged.
                                      String visibleFragment = "";
                                      if(selfPopupFragment != null && selfPopupFragment.isVisible()){
                                          visible = true;
                                          visibleFragment = "selfPopupFragment";
                                      }
                                      if(selfAlcoholFragment != null && selfAlcoholFragment.isVisible()){
                                          visible = true;
                                          visibleFragment = "selfAlcoholFragment";
                                      }
                                      if(selfGuestInputFragment != null && selfGuestInputFragment.isVisible()){
                                          visible = true;
                                          visibleFragment = "selfGuestInputFragment";
                                      }
                                      if(_tenkeyDialogFragment != null && _tenkeyDialogFragment.isVisible()){
                                          visible = true;
                                          visibleFragment = "_tenkeyDialogFragment";
                                      }
                                      if(visible){
                                          Bf.writeLog(APP_TAG, "Brightness.visible Fragment=" + visibleFragment);
                                      }
                                      if(!visible) {
                                          Bf.writeLog(APP_TAG, "Brightness Off");
                                          // 明るさを設定
                                          WindowManager.LayoutParams lp = getWindow().getAttributes();
                                          // BrightnessSet is a percentage, converted to the 0–1
                                          // scale of screenBrightness; 40 becomes 0.4f. Attributes
                                          // are written only when the value differs, so ticks
                                          // after the first dimming change nothing until
                                          // brightnessReset raises the brightness again.
                                          float p = (float) Global.Self.Setting.BrightnessSet / 100;
                                          if (p != lp.screenBrightness) {
                                              Bf.writeLog(APP_TAG, "set screenBrightness=" + p);
                                              lp.screenBrightness = p;
                                              getWindow().setAttributes(lp);
                                              Bf.writeLog(APP_TAG, "set screenBrightness=" + Global.Self.Setting.BrightnessSet + "%");
                                          }
                                      }
                                  }
                              }
                          }
                      });
                  }
              }, 0, period);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onResume Error", ex);
        }
    }

    @Override
    public void onPause() {
        Bf.writeLog(APP_TAG, "onPause()");
        super.onPause();
    }

    @Override
    public void onStop() {
        // Unregisters the listener receiver only when the flag says it is registered. Setting the
        // flag to true makes onDestroy and the next onResume skip a second unregister.
        try {
            Bf.writeLog(APP_TAG, "onStop()");
            if (httpListener_unregisterReceiver == true) {
            } else {
                if(httpListenerReceiver != null) {
                    this.unregisterReceiver(httpListenerReceiver);
                    httpListener_unregisterReceiver = true;
                }
                Bf.writeLog(APP_TAG, "HttpListenerService.httpListenerReceiver UnRegistered");
            }
            // Stopping the timer here means no brightness ticks run in the background. onResume
            // creates a new one.
            if(_timer != null){
                _timer.cancel();
                _timer = null;
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onStop Error", ex);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Cleanup runs after super.onDestroy. Each step is inside the try block, so an exception
        // stops the steps that follow it.
        super.onDestroy();
        try {
            Bf.writeLog(APP_TAG, "onDestroy");

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Same guard as in onStop. When onStop has already run, the flag is true and nothing
            // is unregistered again.
            if (httpListener_unregisterReceiver == true) {
            } else {
                httpListener_unregisterReceiver = true;
                this.unregisterReceiver(httpListenerReceiver);
                Bf.writeLog(APP_TAG, "HttpListenerService.httpListenerReceiver UnRegistered");
            }

            /*  画面オフモニタリング終了　*/
            if (wakeLockBroadcastReceiver != null) {
                // One call removes both the screen-on and screen-off registrations made in
                // onResume.
                this.unregisterReceiver(wakeLockBroadcastReceiver);
            }

            // Dismisses the tenkey dialog and the settings popup if they are still showing, so
            // their windows are not left attached to the finishing activity.
            if(_tenkeyDialogFragment != null && _tenkeyDialogFragment.isVisible()) {
                Bf.writeLog(APP_TAG, "TenkeyDialogFragment dismiss");
                _tenkeyDialogFragment.dismiss();
            }
            if(mPopupSelfFunction != null && mPopupSelfFunction.isShowing()) {
                Bf.writeLog(APP_TAG, "PopupSelfFunction dismiss");
                mPopupSelfFunction.dismiss();
            }
            if (soundPool != null) {
                soundPool.release();
                soundPool = null;
            }

            Bf.writeLog(APP_TAG, "onDestroy Ended");
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onDestroy Error", ex);
        }
    }

    /**
     * Activity.onTouchEvent receives only touches that no view consumed. Taps on buttons therefore
     * do not reach this method.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false so the event is not consumed. It returns true only when an exception was
        // caught.
        boolean result = false;
        try {
            if (Global.G_LogOutput == 1) {
                Bf.writeLog(APP_TAG, "onTouchEvent." + event.toString());
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // タップした場所のx,y座標を取得(小数点付き)
                    float x = event.getX();
                    float y = event.getY();
                    // 左上のタップは設定画面起動の判定
                    if (x < 240 && y < 240) {
                        // A press within the 240×240 pixel top-left corner (for example x=100,
                        // y=50) counts as a hidden tap toward opening settings. A press anywhere
                        // else restores brightness.
                        checkRequestLogoff();
                    } else {
                        brightnessReset();
                    }
                    break;
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onTouchEvent Error", ex);
            result = true;
        }
        return result;
    }

    /**
     * Restores full brightness and restarts the idle counter, but only under the same condition
     * the onResume timer uses to dim. Otherwise it does nothing. Every user interaction path calls
     * it, which keeps the timer from dimming an active screen.
     */
    public void brightnessReset() {
        try {
            if (Global.Self.Setting.BrightnessStart != 0 && Global.Self.Setting.BrightnessStandby == 0) {
                Bf.writeLog(APP_TAG, "resetBrightness");
                // 明るさを設定
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Brightness_max is applied directly as screenBrightness. Zeroing
                // BrightnessInterval makes the next dim happen a full BrightnessStart period after
                // this touch.
                lp.screenBrightness = Global.Self.Brightness_max;
                getWindow().setAttributes(lp);
                Global.Self.BrightnessInterval = 0;
                hiddenNavigationBar();
            }

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "resetBrightness Error", ex);
        }
    }

    // ナビゲーションバー非表示処理
    private void hiddenNavigationBar() {
        // Repeats the navigation bar hiding from onResume, because a swipe or dialog can bring the
        // bar back. Calls from brightnessReset, screenChange and closePopup hide it again.
        try {
            if (Global.G_NavigationBar == 1) {
                //ナビゲーションバーを非表示にする(Android 11対応）
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
                    getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                } else {
                    View decorView = getWindow().getDecorView();
                    int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
                    decorView.setSystemUiVisibility(uiOptions);
                }
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "hiddenNavigationBar Error", ex);
        }
    }

    // Backキー押下時には、落とさないですむようにする。
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the Back key only logs and the activity stays
        // open.
        Bf.writeLog(APP_TAG, "onBackPressed");
    }

    @Override
    public void onScreenOn(long elapsTime) {
        // Acts only when a screen-off was recorded and this activity is the one in front. When the
        // screen was off for longer than G_ScreenOffLogOffTime, the pre-self-order dark mode is
        // restored and MainActivity is started with CLEAR_TOP while this activity finishes. A
        // shorter off period only clears the flag.
        Bf.writeLog(APP_TAG, "onScreenOn.elaps=" + elapsTime + ".topActivity=" + Global.G_TopActivity);
        if(Global.ScreenOff == true && Global.G_TopActivity.equals("SelfStartActivity")) {
            Bf.writeLog(APP_TAG, "onScreenOn.exit");
            Global.ScreenOff = false;
            if (elapsTime > Global.G_ScreenOffLogOffTime) {
                Global.DarkMode = Global.Self.BeforeDarkMode;
                Intent intent = new Intent(this.getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onScreenOff() {
        // Only records the event. onScreenOn decides what to do once the screen comes back on.
        Bf.writeLog(APP_TAG, "onScreenOff.topActivity=" + Global.G_TopActivity);
        Global.ScreenOff = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Layout width and height are zero until the first layout pass. Reading them on each focus
        // change, after the window is laid out, gives real values to the rest of the app through
        // Global.
        super.onWindowFocusChanged(hasFocus);
        try {
            final ConstraintLayout layout = findViewById(R.id.activity_self_start);
            Global.LayoutWidth = layout.getWidth();
            Global.LayoutHeight = layout.getHeight();
            Global.Orientation = getResources().getConfiguration().orientation;
            Bf.writeLog(APP_TAG, "onWindowFocusChanged.Layout Width=" + Global.LayoutWidth + ".Height=" + Global.LayoutHeight);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onWindowFocusChanged Error", ex);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // Called only for configuration changes the activity handles itself. In that case only the
        // stored orientation is updated and the layout is not rebuilt.
        super.onConfigurationChanged(config);
        try {
            Bf.writeLog(APP_TAG, "onConfigurationChanged");
            Global.Orientation = config.orientation;
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onConfigurationChanged Error", ex);
        }
    }

    /**
     * Builds the screen from the settings loaded at login. It sets screen size, shop record,
     * status bar, background, body margins, logo, label colours, and language and call button
     * visibility, then calls soundOff and setupLanguage. requestLogin calls it right after
     * loadSetting, so the Setting values are already filled in.
     */
    private void setupLayout() {
        try {
            Bf.writeLog(APP_TAG, "setupLayout");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // API 30 and above read the window bounds, and older versions read the real
                // display size. MarqueeWidth is half the width; a 1920-pixel-wide screen gives
                // 960.
                WindowMetrics wm = getWindowManager().getCurrentWindowMetrics();
                Global.Self.ScreenWidth = wm.getBounds().width();
                Global.Self.ScreenHeight = wm.getBounds().height();
                Global.Self.MarqueeWidth = wm.getBounds().width()/2;
            } else {
                Point point = new Point();
                getWindowManager().getDefaultDisplay().getRealSize(point);
                Global.Self.ScreenWidth = point.x;
                Global.Self.ScreenHeight = point.y;
                Global.Self.MarqueeWidth = point.x / 2;
            }

            // A zero table number means settings have not been loaded yet, so they are loaded
            // again before the values below are used.
            if(Global.Self.TableNo == 0) {
                Global.Self.loadSetting(_global);
            }
            // The shop record is re-read from the local database here and again before the logo.
            // The logo and language list read their fields from it.
            Global.G_IShop = new DBTable().new IShop().get(Global.Company, Global.Shop);

            // Each layout setup returns to the first language. A new login therefore starts in
            // language index 0, which is the first entry of the language popup.
            Global.Self.Languages = 0;
            Global.Self.LangIndex = 0;

            // The status bar is recoloured only when BackColor is set and StatusBarChange is 0. A
            // non-empty StatusBarColor takes priority over BackColor.
            if (Global.Self.Setting.BackColor != null && !Global.Self.Setting.BackColor.equals("") && Global.Self.Setting.StatusBarChange == 0) {
                if (Global.Self.Setting.StatusBarColor != null && !Global.Self.Setting.StatusBarColor.equals("")){
                    getWindow().setStatusBarColor(Bf.getColorToARGB(Global.Self.Setting.StatusBarColor));
                }else {
                    getWindow().setStatusBarColor(Bf.getColorToARGB(Global.Self.Setting.BackColor));
                }
            }

            final ConstraintLayout activity = findViewById(R.id.activity_self_start);
            // BackColorMode 0 uses the plain colour. Any other mode uses BackImage when it names a
            // file that loads. When it does not load, the plain colour is used. An empty BackImage
            // leaves the background unchanged.
            if(Global.Self.Setting.BackColorMode == 0) {
                activity.setBackgroundColor(Bf.getColorToARGB(Global.Self.Setting.BackColor));
            }else{
                if(Global.Self.Setting.BackImage != null && !Global.Self.Setting.BackImage.equals("")) {
                    Bitmap userImage = Bf.imagefileToBitmap(20, Global.Self.Setting.BackImage);
                    if (userImage != null) {
                        ImageView ivBackground = findViewById(R.id.ivBackground);
                        ivBackground.setVisibility(ImageView.VISIBLE);
                        ivBackground.setImageBitmap(userImage);
                    } else {
                        activity.setBackgroundColor(Bf.getColorToARGB(Global.Self.Setting.BackColor));
                    }
                }
            }

            final ConstraintLayout clBody = findViewById(R.id.clBody);
            ViewGroup.LayoutParams lpBody = clBody.getLayoutParams();
            ViewGroup.MarginLayoutParams mlpBody = (ViewGroup.MarginLayoutParams) lpBody;
            mlpBody.setMargins(Global.Self.Setting.LeftSpace, Global.Self.Setting.TopSpace, Global.Self.Setting.RightSpace, Global.Self.Setting.BottomSpace);
            clBody.setLayoutParams(mlpBody);
            clBody.bringToFront();


            Global.G_IShop = new DBTable().new IShop().get(Global.Company, Global.Shop);

            // The logo button's background is cleared and the shop image is shown only when
            // FillerX2 names a file that loads. Otherwise the button keeps the visibility set in
            // the layout.
            ImageButton buttonIcon = findViewById(R.id.buttonIcon);
            Bf.writeLog(APP_TAG, "Logo ImageFile=" + Global.G_IShop.FillerX2);
            if (buttonIcon != null) {
                buttonIcon.setBackground(null);
                if (Global.G_IShop.FillerX2 != null && !Global.G_IShop.FillerX2.equals("")) {
                    Bitmap userImage = Bf.imagefileToBitmap(81, Global.G_IShop.FillerX2);
                    if (userImage != null) {
                        buttonIcon.setVisibility(ImageButton.VISIBLE);
                        buttonIcon.setImageBitmap(userImage);
                    }
                }
            }

            TextView tvVersion = findViewById(R.id.tvVersion);
            tvVersion.setText("Ver " + _global.getAppVersion());
            tvVersion.setTextColor(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor));

            // The table labels may be absent from a given layout, hence the null checks. The
            // labels after them are assumed present, and a missing one ends this method in the
            // catch block.
            TextView tvTablex = findViewById(R.id.tvTablex);
            if (tvTablex != null) {
                tvTablex.setTextColor(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor));
            }
            // Shows the floor name and table name separated by a space.
            // requestCloseSelfTableSettingFragment refreshes the same label after the table
            // changes.
            TextView tvTable = findViewById(R.id.tvTableName);
            if(tvTable != null) {
                tvTable.setTextColor(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor));
                tvTable.setText(Global.Self.FloorName + " " + Global.Self.TableName );
            }
            TextView tvCallGaidance = findViewById(R.id.tvCallGaidance);
            tvCallGaidance.setTextColor(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor));

            TextView tvWellcome = findViewById(R.id.tvWellcome);
            tvWellcome.setTextColor(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor));

            TextView tvWait = findViewById(R.id.tvWait);
            tvWait.setTextColor(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor));

            Button buttonLang = findViewById(R.id.buttonLang);
            TextView tvLangText = findViewById(R.id.tvLangText);

            // LangButton 1 hides the language button, and also its separate text label on NORMAL
            // screens. On other sizes the button is styled as a unit with its own text, so the
            // label is not touched.
            if (Global.Self.Common.LangButton == 1) {
                buttonLang.setVisibility(Button.GONE);
                if(Global.ScreenSize == Global.SCREENSIZE.NORMAL) tvLangText.setVisibility(TextView.GONE);
            } else {
                if(Global.ScreenSize != Global.SCREENSIZE.NORMAL) {
                    // ユニットボタン構成のため、テキストの設定は不要
                    Global.Self.setButtonAppearance(12, buttonLang, true);
                } else{
                    buttonLang.setBackgroundTintList(ColorStateList.valueOf(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor)));
                    tvLangText.setTextColor(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor));
                }
            }

            Button buttonCall = findViewById(R.id.buttonCall);
            TextView tvCallText = findViewById(R.id.tvCallText);

            // CallButton 1 hides the call button and its guidance text. Any other value shows
            // both. On NORMAL screens the separate text label is made visible as well.
            if (Global.Self.Common.CallButton == 1) {
                buttonCall.setVisibility(Button.GONE);
                tvCallGaidance.setVisibility(TextView.INVISIBLE);
                if(Global.ScreenSize == Global.SCREENSIZE.NORMAL) tvCallText.setVisibility(TextView.GONE);
            } else {
                buttonCall.setVisibility(Button.VISIBLE);
                tvCallGaidance.setVisibility(TextView.VISIBLE);
                if(Global.ScreenSize != Global.SCREENSIZE.NORMAL) {
                    // ユニットボタン構成のため、テキストの設定は不要
                    Global.Self.setButtonAppearance(11, buttonCall, true);
                } else {
                    buttonCall.setBackgroundTintList(ColorStateList.valueOf(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor)));
                    tvCallText.setVisibility(TextView.VISIBLE);
                }
            }

            // soundOff runs before setupLanguage, so the system click sounds are already off when
            // the buttons are redrawn.
            soundOff();
            setupLanguage();

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "SetupLayout Error", ex);
        }
    }

    /**
     * Fills the language-dependent texts from Global.Self.Lang by numeric key through
     * Html.fromHtml, so entries may contain markup. It then asks whichever guest entry, guest
     * input or alcohol fragment is visible to redraw too. onMenuSelect calls it after a language
     * change.
     */
    private void setupLanguage() {
        try {
            Bf.writeLog(APP_TAG, "setupLanguage");
            // On non-NORMAL screens the text goes on the buttons themselves, and
            // setButtonAppearance is applied again after setText. On NORMAL screens it goes on the
            // separate label under each button.
            if(Global.ScreenSize != Global.SCREENSIZE.NORMAL) {
                Button buttonLang = findViewById(R.id.buttonLang);
                buttonLang.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8111), Html.FROM_HTML_MODE_LEGACY));
                Global.Self.setButtonAppearance(11, buttonLang, true);
            }else{
                TextView tvLangText = findViewById(R.id.tvLangText);
                tvLangText.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8111), Html.FROM_HTML_MODE_LEGACY));
            }
            //設定された言語で表示する
            if(Global.ScreenSize != Global.SCREENSIZE.NORMAL){
                Button buttonCall = findViewById(R.id.buttonCall);
                buttonCall.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8110), Html.FROM_HTML_MODE_LEGACY));
                Global.Self.setButtonAppearance(11, buttonCall, true);
            }else{
                TextView tvCallText = findViewById(R.id.tvCallText);
                tvCallText.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8110), Html.FROM_HTML_MODE_LEGACY));
            }
            TextView tvCallGaidance = findViewById(R.id.tvCallGaidance);
            tvCallGaidance.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8201), Html.FROM_HTML_MODE_LEGACY));
            TextView tvWellcome = findViewById(R.id.tvWellcome);
            tvWellcome.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8211), Html.FROM_HTML_MODE_LEGACY));
            TextView tvWait = findViewById(R.id.tvWait);
            tvWait.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8212), Html.FROM_HTML_MODE_LEGACY));

            // Only visible fragments are refreshed. A fragment created later picks up the current
            // language on its own setup.
            if(selfGuestEntryFragment != null) {
                if(selfGuestEntryFragment.isVisible()){
                    selfGuestEntryFragment.setupLanguage();
                }
            }
            if(selfGuestInputFragment != null) {
                if(selfGuestInputFragment.isVisible()){
                    selfGuestInputFragment.setupLanguage();
                }
            }
            if(selfAlcoholFragment != null) {
                if(selfAlcoholFragment.isVisible()){
                    selfAlcoholFragment.setupLanguage();
                }
            }

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "setupLanguage Error", ex);
        }
    }

    /**
     * Wires the click listeners once, from onCreate. The logo shares the hidden-tap counter with
     * the top-left corner of onTouchEvent. The language and call buttons, and their optional text
     * labels, each restore brightness, play the touch sound and then open their popup.
     */
    private void buttonExecuting(Bundle savedInstanceState) {
        try {
            final ImageButton buttonIcon = findViewById(R.id.buttonIcon);
            // The logo tap goes straight to checkRequestLogoff. Unlike the corner tap, it never
            // calls brightnessReset directly, although checkRequestLogoff resets brightness when
            // it starts a new window.
            buttonIcon.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonIcon press.count=" + _secretTapped);
                checkRequestLogoff();
            });
            final Button buttonLang = findViewById(R.id.buttonLang);
            buttonLang.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonLang press");
                brightnessReset();
                sound(0);
                displayLanguagePopup();
            });
            TextView tvLangText = findViewById(R.id.tvLangText);
            if (tvLangText != null) {
                tvLangText.setOnClickListener(v -> {
                    Bf.writeLog(APP_TAG, "tvLangText press");
                    brightnessReset();
                    sound(0);
                    displayLanguagePopup();
                });
            }
            final Button buttonCall = findViewById(R.id.buttonCall);
            buttonCall.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonCall press");
                brightnessReset();
                sound(0);
                // Mode 22 opens the staff-call confirmation. A YES answer comes back through
                // closePopup, which sends the call.
                displayPopup(22);
            });
            TextView tvCallText = findViewById(R.id.tvCallText);
            if (tvCallText != null) {
                tvCallText.setOnClickListener(v -> {
                    Bf.writeLog(APP_TAG, "tvCallText press");
                    brightnessReset();
                    sound(0);
                    displayPopup(22);
                });
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "buttonExecuting Error", ex);
        }
    }

    // Button touche Sound Off
    public void soundOff() {
        // Any SoundTouch above 0 disables the system click sound on these views. sound(0) plays
        // the app's own touch sample only when SoundTouch is exactly 1.
        if(Global.Self.Setting.SoundTouch > 0) {
            Bf.writeLog(APP_TAG, "soundOff.System Touch Sound Off");
            Button buttonLang = findViewById(R.id.buttonLang);
            Button buttonCall = findViewById(R.id.buttonCall);
            buttonLang.setSoundEffectsEnabled(false);
            buttonCall.setSoundEffectsEnabled(false);

            TextView tvCallText = findViewById(R.id.tvCallText);
            if (tvCallText != null) {
                tvCallText.setSoundEffectsEnabled(false);
            }
            TextView tvLangText = findViewById(R.id.tvLangText);
            if (tvLangText != null) {
                tvLangText.setSoundEffectsEnabled(false);
            }
        }
    }

    // ログオフチェックメソッド
    private void checkRequestLogoff() {
        // Hidden-tap gesture. Trace: the very first tap sets startTime and resets the count, then
        // the else branch makes it 1. Taps 2 to 5 raise it to 5, and the sixth tap sees 5 > 4 and
        // opens settings. The window is not moved by taps inside it, so all six taps must land
        // within 2000 ms of the first.
        try {
            boolean first = false;
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
                first = true;
            }
            long endTime = System.currentTimeMillis();
            // A tap more than two seconds after the window start begins a new window. That tap
            // itself counts as the first, and the screen brightness is restored.
            if (endTime - startTime > 2000 || first == true) {
                startTime = endTime;
                _secretTapped = 0;
                brightnessReset();
            }
            if (_secretTapped > 4) {
                _secretTapped = 0;
                // With no self settings object, or with UsingSmartPhone 0 on a NORMAL (phone)
                // screen, a message is shown and the counter stays reset, so the gesture must be
                // repeated from the start.
                if(Global.Self == null){
                    Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", "セルフオーダー機能は使用できません (設定)");
                    return;
                }else if(Global.Self.UsingSmartPhone == 0 ){
                    if(Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", "セルフオーダー機能はスマフォサイズ以上で使用できます");
                        return;
                    }
                }
                // セルフ用設定起動
                settingOpen();
            } else {
                _secretTapped += 1;
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "checkRequestLogoff Error", ex);
        }
    }

    /**
     * Opens the numeric keypad dialog that asks for the self-order password. The result arrives in
     * mTenkeyListener.onTenkeyResultEvent. It is also called directly for ExecMode 4.
     */
    public void settingOpen() {
        try {
            Bf.writeLog(APP_TAG, "settingOpen");

            //再作成の場合、古いフラグメントは閉じる
            if (_tenkeyDialogFragment != null) {
                // Any previous keypad dialog is dismissed and dropped first, so only one instance
                // and one listener are active at a time.
                if (_tenkeyDialogFragment.isVisible()) {
                    _tenkeyDialogFragment.dismiss();
                }
                _tenkeyDialogFragment = null;
            }
            // フラグメント表示
            _tenkeyDialogFragment = new TenkeyDialogFragment();
            _tenkeyDialogFragment.setListener(mTenkeyListener);

            // These are the arguments the keypad dialog reads, including its tag "SelfPassword",
            // the title markup, and which buttons to show.
            Bundle bundle = new Bundle();
            // 表示タグ
            bundle.putString("tag", "SelfPassword");
            bundle.putString("title", "<font=\"#ffffff\">セルフオーダーパスワードを入力して下さい</font>");
            bundle.putInt("titleFontSize", 12);
            // タイトル文字サイズ
            bundle.putInt("firstValue", 0);
            // 表示初期値
            bundle.putString("firstValuex", "");
            // 初期値から編集を始める場合指定
            bundle.putInt("unit", 11);
            // 単位表示文字
            bundle.putInt("MaxValue", 999);
            // 最大値
            bundle.putBoolean("usingOKButton", true);
            // OKボタンを使用する
            bundle.putBoolean("usingCancelButton", true);
            // キャンセルボタンを使用する
            bundle.putBoolean("cancelButton", true);
            // クローズボタン
            bundle.putString("cancelButton_title", "閉じる");
            // クローズボタンテキスト
            _tenkeyDialogFragment.setArguments(bundle);

            // Any fragment already tagged "dialog" is removed in the same transaction before this
            // one is shown, so two keypad dialogs never stack.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) ft.remove(prev);
            ft.addToBackStack(null);
            _tenkeyDialogFragment.show(ft, "dialog");

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "settingOpen Error", ex);
        }
    }

    // テンキーダイアログイベント時Call back
    private TenkeyDialogFragment.PopupTenkeyListener mTenkeyListener = new TenkeyDialogFragment.PopupTenkeyListener() {
        @Override
        public boolean onTenkeyResultEvent(String tag, int resultCode, int value, String valueX, String[] message) {
            // Result code 9 does nothing. Any other result compares the entered integer with
            // G_SelfPassword. A match opens the self function popup anchored on the background
            // image view, and a mismatch shows an error. The listener always returns true.
            Bf.writeLog(APP_TAG, "onTenkeyResultEvent.result=" + resultCode + ".value=" + value);

            if(resultCode == 9) {

            } else {
                if(value == Global.G_SelfPassword) {
                    final ImageView ivBackground = findViewById(R.id.ivBackground);
                    mPopupSelfFunction = new Popup_Self_Function();
                    mPopupSelfFunction.setListener(mPopupSelfFunctionListener);
                    mPopupSelfFunction.showPopupWindow(SelfStartActivity.this, ivBackground, getApplicationContext(), true);
                } else {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", "パスワードに誤りがあります");
                }
            }

            return true;
        }
    };

    // Popup_self_functionイベント時Call back
    private Popup_Self_Function.PopupSelfFunctionListener mPopupSelfFunctionListener = new Popup_Self_Function.PopupSelfFunctionListener() {
        @Override
        public boolean onPopupSelfFunctionEvent(int function) {

            Bf.writeLog(APP_TAG, "onPopupSelfFunctionEvent.function=" + function);
            brightnessReset();
            // Function 9 does nothing. Function 1 restores the saved dark mode and returns to
            // MainActivity, without CLEAR_TOP unlike onScreenOn. Function 2 opens the table
            // setting screen. Function 3 starts the master download chain. Any other value does
            // nothing.
            if(function == 9) {

            }else{
                if(function == 1) {
                    Global.DarkMode = Global.Self.BeforeDarkMode;
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                if(function == 2) {
                    screenChange(90);
                }
                if(function == 3) {
                    requestDownload();
                }
            }
            return true;
        }
    };

    // 言語選択ポップアップ
    private void displayLanguagePopup() {
        // Builds the language choice list: "0" for Japanese always comes first, followed by each
        // of the shop's four language codes that is non-zero, named from the codebook. With
        // Lang1=2 and Lang3=5 the items are "0", "2" and "5". The selection comes back through
        // onMenuSelect with the tag "LanguageSelect".
        try {
            DBTable dbTable = new DBTable();
            DBTable.IShop iShop = dbTable.new IShop().get(Global.Company, Global.Shop);
            DBTable.ICodebook iCodebook = dbTable.new ICodebook();

            _fragmentManager = getSupportFragmentManager();
            _dialogFragment = new CommonListDialog("N", "言語選択 / language choice", "LanguageSelect");

            // 日本語
            CommonListDialog.addItem("0", "日本語");
            if(iShop.Lang1 != 0) {
                DBTable.ICodebook iCodebook_lang1 = iCodebook.get(Global.Company, 190, iShop.Lang1);
                CommonListDialog.addItem(String.valueOf(iShop.Lang1), iCodebook_lang1.Name);
            }
            if(iShop.Lang2 != 0) {
                DBTable.ICodebook iCodebook_lang2 = iCodebook.get(Global.Company, 190, iShop.Lang2);
                CommonListDialog.addItem(String.valueOf(iShop.Lang2), iCodebook_lang2.Name);
            }
            if(iShop.Lang3 != 0) {
                DBTable.ICodebook iCodebook_lang3 = iCodebook.get(Global.Company, 190, iShop.Lang3);
                CommonListDialog.addItem(String.valueOf(iShop.Lang3), iCodebook_lang3.Name);
            }
            if(iShop.Lang4 != 0) {
                DBTable.ICodebook iCodebook_lang4 = iCodebook.get(Global.Company, 190, iShop.Lang4);
                CommonListDialog.addItem(String.valueOf(iShop.Lang4), iCodebook_lang4.Name);
            }
            _dialogFragment.show(_fragmentManager, "LanguageSelect");
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "displayLanguagePopup Error", ex);
        }
    }

    /**
     * Called by the list dialog. For the "LanguageSelect" tag, the title is converted to a
     * language number and stored with the selected index, and setupLanguage redraws the texts.
     * Other tags are ignored.
     */
    public void onMenuSelect(int index, String title, String tag) {
        try{
            Bf.writeLog(APP_TAG,"onMenuSelect.index=" + index + ".tag=" + tag + ".title=" + title);
            if(tag.equals("LanguageSelect")){
                int lang = Bf.toInt32(title);
                Global.Self.Languages = lang;
                Global.Self.LangIndex = index;
                setupLanguage();
            }
        } catch (Exception ex) {
                Bf.writeLog(APP_TAG, "onMenuSelect Error.", ex);
        }
    }

    /**
     * Central screen switch. 1 is the waiting screen, 2 the alcohol check (or straight on to 3), 3
     * hands over to SelfMainActivity, 11 guest entry, 12 guest input and 90 table setting. Visible
     * fragments are closed first. Each later block is guarded by a non-null container.
     */
    public void screenChange(int screen) {
        try {
            Bf.writeLog(APP_TAG, "screenChange.screen=" + screen);
            brightnessReset();
            hiddenNavigationBar();
            final FragmentContainerView container = findViewById(R.id.container);

            // Only visible fragments are closed and nulled. A fragment that exists but is not
            // visible keeps its reference and is not closed.
            if(selfWaitingFragment != null){
                if(selfWaitingFragment.isVisible()){
                    selfWaitingFragment.requestClose();
                    selfWaitingFragment = null;
                }
            }
            if(selfAlcoholFragment != null){
                if(selfAlcoholFragment.isVisible()){
                    selfAlcoholFragment.requestClose();
                    selfAlcoholFragment = null;
                }
            }
            if(selfAlcoholFragment != null){
                if(selfAlcoholFragment.isVisible()){
                    selfAlcoholFragment.requestClose();
                    selfAlcoholFragment = null;
                }
            }
            if(selfGuestEntryFragment != null){
                if(selfGuestEntryFragment.isVisible()){
                    selfGuestEntryFragment.requestClose();
                    selfGuestEntryFragment = null;
                }
            }
            if(selfGuestInputFragment != null){
                if(selfGuestInputFragment.isVisible()){
                    selfGuestInputFragment.requestClose();
                    selfGuestInputFragment = null;
                }
            }
            if(selfTableSettingFragment != null){
                if(selfTableSettingFragment.isVisible()){
                    selfTableSettingFragment.requestClose();
                    selfTableSettingFragment = null;
                }
            }
            if(selfTableMapSettingFragment != null){
                if(selfTableMapSettingFragment.isVisible()){
                    selfTableMapSettingFragment.requestClose();
                    selfTableMapSettingFragment = null;
                }
            }
            final TextView tvWait = findViewById(R.id.tvWait);
            final TextView tvWellcome = findViewById(R.id.tvWellcome);
            final ConstraintLayout toolbar = findViewById(R.id.toolbar);

            // The toolbar hidden by screen 90 becomes visible again for every other screen. Screen
            // 90 hides it again below.
            if(toolbar.getVisibility() == ConstraintLayout.INVISIBLE){
                toolbar.setVisibility(ConstraintLayout.VISIBLE);
            }
            // For the customer screens (1, 2, 11 and 12), the language and call buttons are shown
            // or hidden again from the common settings, mirroring setupLayout.
            if(screen == 1 || screen == 2 || screen == 11 || screen == 12) {
                final Button buttonLang = findViewById(R.id.buttonLang);
                final TextView tvLangText = findViewById(R.id.tvLangText);

                if (Global.Self.Common.LangButton == 1) {
                    buttonLang.setVisibility(Button.GONE);
                    if(Global.ScreenSize == Global.SCREENSIZE.NORMAL) tvLangText.setVisibility(TextView.GONE);
                } else {
                    buttonLang.setVisibility(Button.VISIBLE);
                    if(Global.ScreenSize != Global.SCREENSIZE.NORMAL) {
                        // ユニットボタン構成のため、テキストの設定は不要
                        Global.Self.setButtonAppearance(12, buttonLang, true);
                    } else {
                        tvLangText.setVisibility(TextView.VISIBLE);
                        buttonLang.setBackgroundTintList(ColorStateList.valueOf(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor)));
                        tvLangText.setTextColor(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor));
                    }
                }
                final Button buttonCall = findViewById(R.id.buttonCall);
                final TextView tvCallText = findViewById(R.id.tvCallText);
                final TextView tvCallGaidance = findViewById(R.id.tvCallGaidance);

                if (Global.Self.Common.CallButton == 1) {
                    buttonCall.setVisibility(Button.GONE);
                    if(Global.ScreenSize == Global.SCREENSIZE.NORMAL) tvCallText.setVisibility(TextView.GONE);
                    tvCallGaidance.setVisibility(TextView.INVISIBLE);
                } else {
                    buttonCall.setVisibility(Button.VISIBLE);
                    tvCallGaidance.setVisibility(TextView.VISIBLE);
                    if(Global.ScreenSize != Global.SCREENSIZE.NORMAL) {
                        // ユニットボタン構成のため、テキストの設定は不要
                        Global.Self.setButtonAppearance(11, buttonCall, true);
                    } else {
                        buttonCall.setBackgroundTintList(ColorStateList.valueOf(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor)));
                        tvCallText.setTextColor(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor));
                    }
                }


            }
            // The waiting image is shown only when ImageWaiting names a file that loads. When the
            // name is set but the file does not load, the plain background colour is used. An
            // empty name leaves the current background as it is.
            if (screen == 1 && container != null) {

                tvWellcome.setVisibility(TextView.VISIBLE);
                tvWait.setVisibility(TextView.VISIBLE);
                brightnessReset();
                // 背景色or背景画像を取得し設定する。
                final ConstraintLayout activity = findViewById(R.id.activity_self_start);

                if(Global.Self.Setting.ImageWaiting != null && !Global.Self.Setting.ImageWaiting.equals("")) {
                    Bitmap userImage = Bf.imagefileToBitmap(20, Global.Self.Setting.ImageWaiting);
                    if (userImage != null) {
                        ImageView ivBackground = findViewById(R.id.ivBackground);
                        ivBackground.setVisibility(ImageView.VISIBLE);
                        ivBackground.setImageBitmap(userImage);
                    } else {
                        activity.setBackgroundColor(Bf.getColorToARGB(Global.Self.Setting.BackColor));
                    }
                }

                // The fragment is added with the back stack, and requestClose on the fragment
                // removes it again.
                container.setTag("SelfWaitingFragment");
                selfWaitingFragment = SelfWaitingFragment.newInstance();
                final FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.add(R.id.container, selfWaitingFragment, "selfWaitingFragment");
                fragmentTransaction.commit();
                Bf.writeLog(APP_TAG, "create selfWaitingFragment");
            }
            if (screen == 2 && container != null) {
                Bf.writeLog(APP_TAG, "アルコール確認画面表示判定.iHead.Minor=" + Global.G_IHead.Minor + ".ICompany.Filler3=" + Global.G_ICompany.Filler3);
                // The alcohol check appears only when the order's Minor is 0 and the company's
                // Filler3 is 1. Otherwise screen becomes 3, and because the screen 3 test follows
                // these sequential if statements, the same call goes straight on to
                // SelfMainActivity.
                if(Global.G_IHead.Minor == 0 && Global.G_ICompany.Filler3 == 1) {
                    tvWellcome.setVisibility(TextView.INVISIBLE);
                    tvWait.setVisibility(TextView.INVISIBLE);

                    // 背景色or背景画像を取得し設定する。
                    final ConstraintLayout activity = findViewById(R.id.activity_self_start);

                    if(Global.Self.Setting.ImageAlcohol != null && !Global.Self.Setting.ImageAlcohol.equals("")) {
                        Bitmap userImage = Bf.imagefileToBitmap(20, Global.Self.Setting.ImageAlcohol);
                        if (userImage != null) {
                            ImageView ivBackground = findViewById(R.id.ivBackground);
                            ivBackground.setVisibility(ImageView.VISIBLE);
                            ivBackground.setImageBitmap(userImage);
                        } else {
                            ImageView ivBackground = findViewById(R.id.ivBackground);
                            ivBackground.setVisibility(ImageView.INVISIBLE);
                            activity.setBackgroundColor(Bf.getColorToARGB(Global.Self.Setting.BackColor));
                        }
                    } else {
                        ImageView ivBackground = findViewById(R.id.ivBackground);
                        ivBackground.setVisibility(ImageView.INVISIBLE);
                        activity.setBackgroundColor(Bf.getColorToARGB(Global.Self.Setting.BackColor));
                    }

                    // The alcohol fragment is added 300 ms later. selfAlcoholFragment stays null
                    // until then, so brightness checks and setupLanguage skip it during that gap.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable(){
                        @Override
                        public void run(){
                            container.setTag("selfAlcoholFragment");
                            selfAlcoholFragment = SelfAlcoholFragment.newInstance();
                            final FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.add(R.id.container, selfAlcoholFragment, "selfAlcoholFragment");
                            fragmentTransaction.commit();
                            Bf.writeLog(APP_TAG, "create selfAlcoholFragment");
                        }
                    }, 300);
                }else{
                    screen = 3;
                }
            }

            // overridePendingTransition must follow startActivity directly to apply the slide
            // animation. finish() then removes this start screen from the task.
            if (screen == 3 && container != null) {
                final Intent intent = new Intent(this, SelfMainActivity.class);
                startActivity(intent);

                overridePendingTransition(R.anim.left_enter_anim, R.anim.left_exit_anim);
                Bf.writeLog(APP_TAG, "create selfMainActivity");

                finish();
            }
            if (screen == 11 && container != null) {
                tvWellcome.setVisibility(TextView.INVISIBLE);
                tvWait.setVisibility(TextView.INVISIBLE);

                // 背景色or背景画像を取得し設定する。
                final ConstraintLayout activity = findViewById(R.id.activity_self_start);

                if(Global.Self.Setting.ImageEntryStart != null && !Global.Self.Setting.ImageEntryStart.equals("")) {
                    Bitmap userImage = Bf.imagefileToBitmap(20, Global.Self.Setting.ImageEntryStart);
                    if (userImage != null) {
                        ImageView ivBackground = findViewById(R.id.ivBackground);
                        ivBackground.setVisibility(ImageView.VISIBLE);
                        ivBackground.setImageBitmap(userImage);
                    } else {
                        activity.setBackgroundColor(Bf.getColorToARGB(Global.Self.Setting.BackColor));
                    }
                }

                container.setTag("selfGuestEntryFragment");
                selfGuestEntryFragment = SelfGuestEntryFragment.newInstance();
                final FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.add(R.id.container, selfGuestEntryFragment, "selfGuestEntryFragment");
                fragmentTransaction.commit();
                Bf.writeLog(APP_TAG, "create selfGuestEntryFragment");
            }
            if (screen == 12 && container != null) {
                tvWellcome.setVisibility(TextView.INVISIBLE);
                tvWait.setVisibility(TextView.INVISIBLE);

                // 背景色or背景画像を取得し設定する。
                final ConstraintLayout activity = findViewById(R.id.activity_self_start);

                if(Global.Self.Setting.ImageEntryInput != null && !Global.Self.Setting.ImageEntryInput.equals("")) {
                    Bitmap userImage = Bf.imagefileToBitmap(20, Global.Self.Setting.ImageEntryInput);
                    if (userImage != null) {
                        ImageView ivBackground = findViewById(R.id.ivBackground);
                        ivBackground.setVisibility(ImageView.VISIBLE);
                        ivBackground.setImageBitmap(userImage);
                    } else {
                        activity.setBackgroundColor(Bf.getColorToARGB(Global.Self.Setting.BackColor));
                    }
                }

                container.setTag("selfGuestInputFragment");
                selfGuestInputFragment = SelfGuestInputFragment.newInstance();
                final FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.add(R.id.container, selfGuestInputFragment, "selfGuestInputFragment");
                fragmentTransaction.commit();
                Bf.writeLog(APP_TAG, "create selfGuestInputFragment");
            }
            // Screen 90 hides the toolbar and the welcome texts. G_TableDisplayMode 0 uses the
            // list-style table setting fragment, and any other value uses the map fragment.
            if(screen == 90 && container != null) {
                toolbar.setVisibility(ConstraintLayout.INVISIBLE);
                tvWellcome.setVisibility(TextView.INVISIBLE);
                tvWait.setVisibility(TextView.INVISIBLE);
                if(Global.G_TableDisplayMode == 0) {
                    container.setTag("SelfTableSettingFragment");
                    selfTableSettingFragment = SelfTableSettingFragment.newInstance();
                    final FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.add(R.id.container, selfTableSettingFragment, "SelfTableSettingFragment");
                    fragmentTransaction.commit();
                    Bf.writeLog(APP_TAG, "create SelfTableSettingFragment");
                }else{
                    container.setTag("SelfTableMapSettingFragment");
                    selfTableMapSettingFragment = SelfTableMapSettingFragment.newInstance();
                    final FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.add(R.id.container, selfTableMapSettingFragment, "SelfTableMapSettingFragment");
                    fragmentTransaction.commit();

                    // SelfTableMapSettingFragmentの初期化は画面View作成の0.5秒後に設定
                    new Handler().postDelayed(new Runnable() {
                        // Runs 500 ms after the commit, when the container has been laid out, so
                        // the map fragment can read a real size. The null check covers the
                        // fragment being closed during the delay.
                        public void run() {
                            Bf.writeLog(APP_TAG, "TableMapFragment.image.Width=" + container.getWidth() + ".Height=" + container.getHeight());
                            if(selfTableMapSettingFragment != null && selfTableMapSettingFragment instanceof SelfTableMapSettingFragment) {
                                selfTableMapSettingFragment.setupLayout();
                            }
                        }
                    }, 500);
                    Bf.writeLog(APP_TAG, "create SelfTableMapSettingFragment");
                }
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "screenChange Error", ex);
        }

    }

    /**
     * Closes whichever table setting fragment is visible, refreshes the table label with the
     * possibly new floor and table, and logs in again for that table. The result parameter is only
     * logged.
     */
    public void requestCloseSelfTableSettingFragment(int result) {
        try{
            Bf.writeLog(APP_TAG, "requestCloseSelfTableSettingFragment.result=" + result);
            if (selfTableSettingFragment != null) {
                if(selfTableSettingFragment.isVisible()) {
                    selfTableSettingFragment.requestClose();
                    selfTableSettingFragment = null;
                    Bf.writeLog(APP_TAG, "requestCloseSelfTableSettingFragment -> requestLogin call");
                }
            }
            if (selfTableMapSettingFragment != null) {
                if(selfTableMapSettingFragment.isVisible()) {
                    selfTableMapSettingFragment.requestClose();
                    selfTableMapSettingFragment = null;
                    Bf.writeLog(APP_TAG, "requestCloseSelfTableMapSettingFragment -> requestLogin call");
                }
            }
            TextView tvTablex = findViewById(R.id.tvTablex);
            if (tvTablex != null) {
                tvTablex.setTextColor(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor));
            }
            TextView tvTable = findViewById(R.id.tvTableName);
            if(tvTable != null) {
                tvTable.setTextColor(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor));
                tvTable.setText(Global.Self.FloorName + " " + Global.Self.TableName );
            }
            requestLogin(0);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "requestCloseSelfTableSettingFragment Error", ex);
        }
    }

    // HttpConnection
    private void requestLogin(int mode) {
        // Posts a SelfLogin request for this floor and table. The mode value is only logged. A
        // network failure goes to requestFail(1). A response with Status 0 loads settings and
        // layout, then chooses between fetching the open order and showing the waiting or guest
        // entry screen.
        try {
            Bf.writeLog(APP_TAG, "requestLogin Start.mode=" + mode + ".Floor=" + Global.Self.Floor + ".TableNo=" + Global.Self.TableNo);
            final ApiFormat online = new ApiFormat();
            ApiFormat.SelfLoginRequest req = online.new SelfLoginRequest();

            // The password is sent empty. The server is identified by host address and port 1129.
            req.IPAddress = Global.G_MyIPAddress;
            req.User = Global.G_UserId;
            req.Password = "";
            req.Floor = Global.Self.Floor;
            req.Table = Global.Self.TableNo;

            String reqText = req.toText();
            String urlFull = "http://" + _global.getHostIPAddress() + ":1129/X?id=SelfLogin";
            Bf.writeLog(APP_TAG, "url=" + urlFull + ".request=" + reqText);

            // okHttpClientクライアント初期化
            if (_global.okHttpClientInitialize() == false) {
                // When the HTTP client cannot be initialised, the offline message is shown and no
                // request is sent.
                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                return;
            }

            final Request request = new Request.Builder()
              .url(urlFull)
              .post(RequestBody.create(reqText, MediaType.get("text/plain; charset=utf-8")))
              .build();

            _global.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    requestFail(1, "requestLogin onFailure");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read on the OkHttp worker thread. Parsing and every view change
                    // are then moved to the main thread with runOnUiThread.
                    final String res = response.body().string();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final ProgressBar progressBar = findViewById(R.id.progressbar);
                            progressBar.setVisibility(ProgressBar.INVISIBLE);
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;
                            final ApiFormat online = new ApiFormat();
                            ApiFormat.SelfLoginResponse response = online.new SelfLoginResponse();
                            response.toFields(res);
                            Bf.writeLog(APP_TAG, "requestLogin.response status=" + response.Status + ".message=" + response.Message + ".TimeKbn=" + response.TimeKbn);

                            // レスポンス処理
                            if (response.Status == 0) {

                                // 妥当性チェック
                                if(response.TableCount == 0) {
                                    // A successful response with no tables stops here silently.
                                    // The progress bar has already been hidden, and no screen
                                    // change happens.
                                    Bf.writeLog(APP_TAG, "requestLogin.TableCount=0...exit");
                                    return;
                                }

                                // 時間区分取得
                                if(response.TimeKbn == 0) {
                                    // TimeKbn 0 is treated as 1. The time name is looked up only
                                    // when the value differs from the current one, and the value
                                    // is stored either way for later launches.
                                    Bf.writeLog(APP_TAG, "requestLogin.TimeKbn=0 -> 1");
                                    response.TimeKbn = 1;
                                }
                                if(Global.G_TimeKbn != response.TimeKbn) {
                                    final DBTable.IShopcode iShopcode = new DBTable().new IShopcode().get(Global.Company, Global.Shop, 154, response.TimeKbn);
                                    Global.G_TimeKbn = response.TimeKbn;
                                    Global.G_TimeName = iShopcode.Name;
                                }
                                _global.setDataStore("TimeKbn", response.TimeKbn);

                                // Local内部データの更新
                                loadSetting(response);

                                // loadSetting must run before setupLayout, because the layout
                                // reads the style values it fills in.
                                setupLayout();

                                // テーブル紐づけの情報が取れるか
                                boolean find = false;
                                // Only the entry matching this floor and table counts. Its first
                                // order becomes G_IHead and Action is set to 0 before
                                // requestInvoice fetches the details. With no orders, the time
                                // window decides the screen.
                                for (int iTable = 0; iTable < response.TableCount; iTable++) {
                                    if (response.Table[iTable].Floor == Global.Self.Floor && response.Table[iTable].Table == Global.Self.TableNo) {
                                        if(response.Table[iTable].Order.length > 0) {
                                            Global.G_IHead = response.Table[iTable].Order[0];
                                            Global.Self.Action = 0;
                                            Bf.writeLog(APP_TAG, "requestLogin -> requestInvoice call");
                                            requestInvoice(Global.G_IHead.OrderNo);
                                        } else {
                                            // Both bounds are inclusive. With start 100 and end
                                            // 200, a current value of 200 still selects guest
                                            // entry (11) when Action is 1. Otherwise the waiting
                                            // screen (1) is shown.
                                            if(Global.Self.Action == 1 && Global.Self.Common.ActionStartTime <= Bf.getSystemTime() &&  Bf.getSystemTime() <= Global.Self.Common.ActionEndTime) {
                                                screenChange(11);
                                            } else {
                                                screenChange(1);
                                            }
                                        }
                                        find = true;
                                        break;
                                    }
                                }
                                // With no matching table in the response, the screen is chosen by
                                // the same time-window rule as a table without orders.
                                if (find == false) {
                                    if(Global.Self.Action == 1 && Global.Self.Common.ActionStartTime <= Bf.getSystemTime() &&  Bf.getSystemTime() <= Global.Self.Common.ActionEndTime) {
                                        screenChange(11);
                                    } else {
                                        screenChange(1);
                                    }
                                }
                            } else {
                                // A non-zero status shows the server's message and leaves the
                                // current screen unchanged.
                                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", response.Message);
                            }
                        }
                    });
                }
            });
        } catch  (Exception ex) {
            Bf.writeLog(APP_TAG, "requestLogin Error", ex);
        }
    }

    /**
     * Reads the login response. QueryArray entry 0 holds codebook rows for the common settings and
     * style settings, and entry 1 holds the language texts. Global.Self.Lang.Languagelist is
     * rebuilt each time.
     */
    private void loadSetting(ApiFormat.SelfLoginResponse response) {
        try {
            Bf.writeLog(APP_TAG, "loadSetting Start.StyleNo=" + Global.Self.StyleNo);
            // The style rows are found by offset from StyleNo. With 301: row 301 holds the
            // settings and background, 302 the menu and goods buttons and popup, 303 function
            // buttons 1, 2, 7 and 0, 304 buttons 11 and 12, 305 buttons 21, 27 and 28, 306 buttons
            // 31 to 34, 307 buttons 41 to 43, 308 button 51 and 309 buttons 81 and 82.
            int baseNo = Global.Self.StyleNo;
            // アプリ共通設定  Table
            for (int iLine = 0; iLine < response.QueryArray.get(0).Line.length; iLine++) {
                final DBTable.ICodebook iCodebook = new DBTable().new ICodebook();
                iCodebook.toFields(response.QueryArray.get(0).Line[iLine]);
                // The common row sets Action to 1 only when its time window is non-zero and the
                // current time lies inside it. Both bounds at 0, or a time outside the window,
                // give Action 0.
                if (iCodebook.Key1 == 726 && iCodebook.Key2 == 300) {
                    Global.Self.Common.getParameter(0, iCodebook.X1, iCodebook.X2);
                    if (Global.Self.Common.ActionStartTime == 0 && Global.Self.Common.ActionEndTime == 0) {
                        Global.Self.Action = 0;
                        Bf.writeLog(APP_TAG, "POS伝票起票モード");
                    } else {
                        Global.Self.Action = 1;
                        if (Global.Self.Common.ActionStartTime <= Bf.getSystemTime() && Bf.getSystemTime() <= Global.Self.Common.ActionEndTime) {
                            Bf.writeLog(APP_TAG, "端末伝票起票モード.時間帯=" + Global.Self.Common.ActionStartTime + "～" + Global.Self.Common.ActionEndTime);
                        } else {
                            Global.Self.Action = 0;
                            Bf.writeLog(APP_TAG, "POS伝票起票モード(時間外)");
                        }
                    }
                }

                //　スタイルＮｏ取得
                if(iCodebook.Key1 == 727 && iCodebook.Key2 == baseNo) {
                    // Besides reading the settings, this row applies the background at once with
                    // the same colour or image rule as setupLayout, so the colour changes before
                    // the rest of the layout is rebuilt.
                    Global.Self.Setting.getParameter(0, iCodebook.X1, iCodebook.X2);
                    Global.Self.StyleFormat = iCodebook.N1;
                    final ConstraintLayout activity_self_start = findViewById(R.id.activity_self_start);
                    if (Global.Self.Setting.BackColorMode == 0) {
                        activity_self_start.setBackgroundColor(Bf.getColorToARGB(Global.Self.Setting.BackColor));
                    } else {
                        if(Global.Self.Setting.BackImage != null && !Global.Self.Setting.BackImage.equals("")) {
                            Bitmap userImage = Bf.imagefileToBitmap(20, Global.Self.Setting.BackImage);
                            if(userImage != null) {
                                ImageView ivBackground = findViewById(R.id.ivBackground);
                                ivBackground.setVisibility(ImageView.VISIBLE);
                                ivBackground.setImageBitmap(userImage);
                            } else {
                                activity_self_start.setBackgroundColor(Bf.getColorToARGB(Global.Self.Setting.BackColor));
                            }
                        }
                    }
                    Bf.writeLog(APP_TAG, "セーバー開始時間=" + Global.Self.Setting.SaverStart + "ms");
                    Bf.writeLog(APP_TAG, "セーバー切替時間=" + Global.Self.Setting.SaverChange + "%");
                    Bf.writeLog(APP_TAG, "輝度調整開始時間=" + Global.Self.Setting.BrightnessStart + "ms");
                    Bf.writeLog(APP_TAG, "照度=" + Global.Self.Setting.BrightnessSet + "%");
                    Bf.writeLog(APP_TAG, "輝度調整- 待受画面=" + Global.Self.Setting.BrightnessStandby);
                    Bf.writeLog(APP_TAG, "輝度調整- 注文画面=" + Global.Self.Setting.BrightnessOrder);
                    Bf.writeLog(APP_TAG, "輝度調整- セーバー=" + Global.Self.Setting.BrightnessSaver);
                }
                if(iCodebook.Key1 == 727 && iCodebook.Key2 == baseNo + 1) {
                    Global.Self.Button_Menu.getParameter(1, iCodebook.X1);
                    Global.Self.Button_Goods.getParameter(2, iCodebook.X2);
                    Global.Self.PopupWindow.getParameter(3, iCodebook.X3);
                }
                if(iCodebook.Key1 == 727 && iCodebook.Key2 == baseNo + 2) {
                    Global.Self.FunctionButton_1.getParameter(1, iCodebook.X1);
                    Global.Self.FunctionButton_2.getParameter(2, iCodebook.X2);
                    Global.Self.FunctionButton_7.getParameter(7, iCodebook.X3);
                    Global.Self.FunctionButton_0.getParameter(0, iCodebook.X4);
                }
                if(iCodebook.Key1 == 727 && iCodebook.Key2 == baseNo + 3) {
                    Global.Self.FunctionButton_11.getParameter(11, iCodebook.X1);
                    Global.Self.FunctionButton_12.getParameter(12, iCodebook.X2);
                }
                if(iCodebook.Key1 == 727 && iCodebook.Key2 == baseNo + 4) {
                    Global.Self.FunctionButton_21.getParameter(21, iCodebook.X1);
                    Global.Self.FunctionButton_27.getParameter(27, iCodebook.X2);
                    Global.Self.FunctionButton_28.getParameter(28, iCodebook.X3);
                }
                if(iCodebook.Key1 == 727 && iCodebook.Key2 == baseNo + 5) {
                    Global.Self.FunctionButton_31.getParameter(31, iCodebook.X1);
                    Global.Self.FunctionButton_32.getParameter(32, iCodebook.X2);
                    Global.Self.FunctionButton_33.getParameter(33, iCodebook.X3);
                    Global.Self.FunctionButton_34.getParameter(34, iCodebook.X4);
                }
                if(iCodebook.Key1 == 727 && iCodebook.Key2 == baseNo + 6) {
                    Global.Self.FunctionButton_41.getParameter(41, iCodebook.X1);
                    Global.Self.FunctionButton_42.getParameter(42, iCodebook.X2);
                    Global.Self.FunctionButton_43.getParameter(43, iCodebook.X3);
                }
                if(iCodebook.Key1 == 727 && iCodebook.Key2 == baseNo + 7) {
                    Global.Self.FunctionButton_51.getParameter(51, iCodebook.X1);
                }
                if(iCodebook.Key1 == 727 && iCodebook.Key2 == baseNo + 8) {
                    Global.Self.FunctionButton_81.getParameter(81, iCodebook.X1);
                    Global.Self.FunctionButton_82.getParameter(82, iCodebook.X2);
                }
            }
            // 多言語テキスト  List
            int langCount = 0;
            // Cleared first, so texts from an earlier login do not remain.
            Global.Self.Lang.Languagelist.clear();
            // Lines are grouped by Key1, the text number, into one entry each. Key2 is the
            // language code: code 1 goes to slot 0, and codes equal to the shop's Lang1 to Lang4
            // go to slots 1 to 4. A code matching none of these is dropped, and unfilled slots
            // stay null.
            for (int iLine = 0; iLine < response.QueryArray.get(1).Line.length; iLine++) {
                DBTable dbTable = new DBTable();
                final DBTable.ILanguages iLanguages = dbTable.new ILanguages();
                iLanguages.toFields(response.QueryArray.get(1).Line[iLine]);

                // 既存の言語の情報へ追加
                int findIndex = -1;
                // A linear search finds an existing entry with the same Key1. For example, a line
                // for text 8110 in code 1 followed by one in Lang2's code fills slots 0 and 2 of a
                // single entry.
                for(int j = 0; j < Global.Self.Lang.Languagelist.size(); j++){
                    if(Global.Self.Lang.Languagelist.get(j).key1 == iLanguages.Key1){
                        findIndex = j;
                        break;
                    }
                }

                if(findIndex != -1){
                    SelfArea.Languages.language lang = Global.Self.Lang.Languagelist.get(findIndex);
                    if(1 == iLanguages.Key2) lang.multilingual[0] = iLanguages.CName;
                    if(Global.G_IShop.Lang1 == iLanguages.Key2) lang.multilingual[1] = iLanguages.CName;
                    if(Global.G_IShop.Lang2 == iLanguages.Key2) lang.multilingual[2] = iLanguages.CName;
                    if(Global.G_IShop.Lang3 == iLanguages.Key2) lang.multilingual[3] = iLanguages.CName;
                    if(Global.G_IShop.Lang4 == iLanguages.Key2) lang.multilingual[4] = iLanguages.CName;
                    Global.Self.Lang.Languagelist.set(findIndex, lang);
                } else {
                    // Only new Key1 values create entries, so langCount counts distinct texts
                    // rather than lines.
                    SelfArea.Languages.language lang = new SelfArea.Languages().new language();
                    lang.key1 = iLanguages.Key1;
                    lang.multilingual = new String[5];
                    if(1 == iLanguages.Key2) lang.multilingual[0] = iLanguages.CName;
                    if(Global.G_IShop.Lang1 == iLanguages.Key2) lang.multilingual[1] = iLanguages.CName;
                    if(Global.G_IShop.Lang2 == iLanguages.Key2) lang.multilingual[2] = iLanguages.CName;
                    if(Global.G_IShop.Lang3 == iLanguages.Key2) lang.multilingual[3] = iLanguages.CName;
                    if(Global.G_IShop.Lang4 == iLanguages.Key2) lang.multilingual[4] = iLanguages.CName;
                    Global.Self.Lang.Languagelist.add(lang);
                    langCount++;
                }
            }
            Bf.writeLog(APP_TAG, "ILanguage StoreCount=" + langCount);

            Bf.writeLog(APP_TAG, "loadSetting Ended");
        }  catch (Exception ex) {
            Bf.writeLog(APP_TAG, "loadSetting Error", ex);
        }
    }


    /**
     * Shows the popup fragment over everything else in the container. Mode 1 is the "processing"
     * message and mode 22 the staff-call question. The user's answer returns through closePopup
     * with the same mode.
     */
    public void displayPopup(int mode) {
        try {
            Bf.writeLog(APP_TAG, "displayPopup.mode=" + mode);
            final FragmentContainerView container = findViewById(R.id.container);
            // Without the container nothing is shown and the popup reference is unchanged.
            if(container == null) return;

            container.setTag("SelfPopupFragment");
            container.setVisibility(FragmentContainerView.VISIBLE);
            container.bringToFront();
            FragmentTransaction fragmentTransaction;
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.addToBackStack(null);
            if (mode == 1) {
                selfPopupFragment = SelfPopupFragment.newInstance(1, "ただいま処理中.....", "", null);
            }
            if (mode == 22) {
                selfPopupFragment = SelfPopupFragment.newInstance(22, "店員を呼び出しますか？", "", null);
            }
            fragmentTransaction.add(R.id.container, selfPopupFragment, "SelfPopupFragment");
            fragmentTransaction.commit();
            Bf.writeLog(APP_TAG, "create SelfPopupFragment");
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "displayPopup Error", ex);
        }
    }

    /**
     * Called back from the popup. It does nothing unless a popup is visible. For mode 22 with YES,
     * the popup switches to its processing display and requestCall(1) sends the call; requestCall
     * later shows the result and closes the popup. Any other answer, or any other mode, closes the
     * popup.
     */
    public void closePopup(int mode, SelfPopupFragment.USERACTION action, Object tag) {
        try {
            Bf.writeLog(APP_TAG, "closePopup.mode=" + mode);

            // These early returns leave the navigation bar as it is. Only the non-22 path hides it
            // again.
            if(selfPopupFragment == null) return;
            if(!selfPopupFragment.isVisible()) return;

            if (mode == 22) {
                if(action == SelfPopupFragment.USERACTION.YES) {
                    selfPopupFragment.display(1, "", "");
                    requestCall(1);
                }else {
                    selfPopupFragment.requesetClose();
                    selfPopupFragment = null;
                }
                return;
            }
            if(selfPopupFragment != null) {
                selfPopupFragment.requesetClose();
                selfPopupFragment = null;
            }
            hiddenNavigationBar();
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "closePopup Error", ex);
        }
    }

    // HttpConnection
    private void requestInvoice(int invoice) {
        // Fetches one order with four SQL queries whose numbers are concatenated from integer
        // fields. A Status 0 reply replaces all order state in Global and moves to the alcohol
        // check or the order screen. Network failure goes to requestFail(1).
        try {
            Bf.writeLog(APP_TAG, "requestInvoice.InvoiceNo=" + invoice);
            final ApiFormat online = new ApiFormat();
            ApiFormat.TextDownloadRequest req = online.new TextDownloadRequest();

            req.IPAddress = Global.G_MyIPAddress;
            // Query 1 returns the order head, and query 2 returns the order's detail lines with
            // Recid 0 in OrderNo2/OrderNo3 order.
            req.Query1 = "Select * From iOrderHead";
            req.Query1 += " Where Company=" + Global.Company;
            req.Query1 += " And Shop=" + Global.Shop;
            req.Query1 += " And OrderNo=" + invoice;

            req.Query2 = "Select * From iOrderDetail";
            req.Query2 += " Where Company=" + Global.Company;
            req.Query2 += " And Shop=" + Global.Shop;
            req.Query2 += " And OrderNo=" + invoice;
            req.Query2 += " And Recid=0";
            req.Query2 += " Order By OrderNo2, OrderNo3";

            // 商品の在庫状況を取得
            req.Query3 = "SELECT IOrderDetail.DGoods, Sum(IOrderDetail.DCount), Max(LGoods.GStatus), Max(LGoods.LimitCount), Max(LGoods.NowCount) ";
            // Query 3 returns one tab-separated row per ordered goods: the goods number, its
            // summed count, and the maximum status, limit and current count from the goods table.
            // The per-goods loop in the response handler depends on that column order.
            req.Query3 += " FROM IOrderDetail, LGoods ";
            req.Query3 += " WHERE ((IOrderDetail.COMPANY=" + Global.Company + ")";
            req.Query3 += " AND (IOrderDetail.SHOP=" + Global.Shop + ")";
            req.Query3 += " AND (IOrderDetail.ORDERNO=" + invoice + ")";
            req.Query3 += " AND (IOrderDetail.RECID=0))";
            req.Query3 += " AND IOrderDetail.DGoods = LGoods.Goods";
            req.Query3 += " GROUP BY IOrderDetail.DGoods";
            req.Query3 += " ORDER BY IOrderDetail.DGoods";

            // 使用不可メニューを取得
            req.Query4 = "Select * From LGMenu";
            // Query 4 returns the menu rows whose Recid is not 0. They are stored in G_IGMenu.
            req.Query4 += " Where LGMenu.Company=" + Global.Company;
            req.Query4 += " And LGMenu.Shop=" + Global.Shop;
            req.Query4 += " And LGMenu.Recid<>0";

            String reqText = req.toText();
            String urlFull = "http://" + _global.getHostIPAddress() + ":1129/X?id=TextDownload";
            Bf.writeLog(APP_TAG, "url=" + urlFull + ".request=" + reqText);

            // okHttpClientクライアント初期化
            if (_global.okHttpClientInitialize() == false) {
                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                return;
            }

            // The request is sent as plain UTF-8 text, and the server answers with one line array
            // per query.
            final Request request = new Request.Builder()
              .url(urlFull)
              .post(RequestBody.create(reqText, MediaType.get("text/plain; charset=utf-8")))
              .build();

            _global.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    requestFail(1, "requestInvoice onFailure");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String res = response.body().string();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;
                            final ApiFormat online = new ApiFormat();
                            ApiFormat.TextDownloadResponse response = online.new TextDownloadResponse();
                            response.toFields(res);
                            Bf.writeLog(APP_TAG, "requestInvoice.response status=" + response.Status + ".message=" + response.Message);
                            if (response.Status == 0) {
                                DBTable dbTable = new DBTable();
                                // All order state is reset before parsing, so nothing from a
                                // previous order remains when the response has fewer rows.
                                Global.G_IHead = dbTable.new IHead();
                                Global.G_IDetail.clear();
                                Global.G_IGoods.clear();
                                Global.G_IGMenu.clear();
                                Global.G_IReserve=new  DBTable().new IReserve();
                                Global.Self.FreeGoodsList.clear();
                                Global.Self.GoodsTimeLimit = false;

                                // The head is taken from the first line of query 1.
                                Global.G_IHead.toFields(response.QueryArray.get(0).Line[0]);

                                for (int iLogLine = 0; iLogLine < response.QueryArray.get(1).Line.length; iLogLine++) {
                                    DBTable.IDetail iDetail = dbTable.new IDetail();
                                    iDetail.toFields(response.QueryArray.get(1).Line[iLogLine]);
                                    // ゼロクリアされているもの、数量がゼロは無視
                                    if (iDetail.DGoods != 0 && iDetail.DCount != 0) {
                                        // Lines with goods 0 or count 0 are skipped. A kept line
                                        // in goods group 7 sets GoodsTimeLimit.
                                        if(iDetail.GGroup == 7) Global.Self.GoodsTimeLimit = true;
                                        Global.G_IDetail.add(iDetail);
                                    }
                                }
                                Bf.writeLog(APP_TAG, "requestInvoice.DetailCount=" + Global.G_IDetail.size() + ".LastOrderDate=" + Global.Self.LastOrderDate + ".LastOrderTime=" + Global.Self.LastOrderTime);
                                Global.Self.goodsStatus.clear();
                                // Blank lines are skipped. For a line "1203\t2\t1\t10\t4", the
                                // goods is 1203, the status 1, the limit 10 and the current count
                                // 4. Field 1, the summed count, is not stored.
                                for (int iLine = 0; iLine < response.QueryArray.get(2).Line.length; iLine++) {
                                    if(response.QueryArray.get(2).Line[iLine] == null || response.QueryArray.get(2).Line[iLine].trim().equals("")) {
                                        continue;
                                    }
                                    String field[] = response.QueryArray.get(2).Line[iLine].split("\t");
                                    SelfArea.GoodsStatus goods = Global.Self.new GoodsStatus();
                                    goods.goods = Bf.toInt32(field[0]);
                                    goods.gStatus = Bf.toInt32(field[2]);
                                    goods.limitCount = Bf.toInt32(field[3]);
                                    goods.nowCount = Bf.toInt32(field[4]);
                                    Global.Self.goodsStatus.add(goods);
                                    // The goods status is also written into every detail line of
                                    // the same goods, so duplicate lines all carry it.
                                    for(int i = 0; i < Global.G_IDetail.size(); i++){
                                        if(Global.G_IDetail.get(i).DGoods == goods.goods){
                                            DBTable.IDetail iDetail = Global.G_IDetail.get(i);
                                            iDetail.GoodsStatus = goods.gStatus;
                                            Global.G_IDetail.set(i, iDetail);
                                        }
                                    }
                                }

                                // 利用不可商品メニューの取得
                                int line = response.QueryArray.get(3).Line.length;
                                for (int iLine = 0; iLine < line; iLine++) {
                                    DBTable.IGMenu iGMenu = dbTable.new IGMenu();
                                    iGMenu.toFields(response.QueryArray.get(3).Line[iLine]);
                                    Global.G_IGMenu.add(iGMenu);
                                    Bf.writeLog(APP_TAG, "無効商品メニュー.TimeKbn=" + iGMenu.TimeKbn + ".GGroup1=" + iGMenu.GGroup1 + ".GGroup2=" + iGMenu.GGroup2 + ".GGroup3=" + iGMenu.GGroup3 + ".Name=" + iGMenu.GGroupName);
                                }

                                // 時間区分取得
                                Global.G_TimeKbn = Global.G_IHead.TimeKbn;
                                // The time class now comes from the order head, replacing the one
                                // set at login, and its name is looked up in shop codes.
                                final DBTable.IShopcode iShopcode = new DBTable().new IShopcode().get(Global.Company, Global.Shop, 154, Global.G_TimeKbn);
                                Global.G_TimeName = iShopcode.Name;
                                if(Global.G_ICompany.Filler4 == 1) {
                                    Global.Self.loadFreeStop();
                                }
                                // Plays the payment chime, then opens screen 2. That screen shows
                                // the alcohol check or continues to the order screen.
                                sound(1);
                                screenChange(2);
                            } else {
                                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", response.Message);
                            }
                            // The progress bar is hidden in both the success and error branches.
                            final ProgressBar progressBar = findViewById(R.id.progressbar);
                            progressBar.setVisibility(ProgressBar.INVISIBLE);
                        }
                    });
                }
            });
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "requestInvoice Error", ex);
        }
    }

    // HttpConnection
    public void requestNewInvoice(int people){
        // Same as requesting a new order with alcohol set to 0.
        requestNewInvoiceWithAlcohol( people,0);

    }

    /**
     * Asks the server to open a new order for this table with the given guest count and alcohol
     * value. On success the returned head becomes G_IHead, and the screen moves to the alcohol
     * check or the order screen.
     */
    public void requestNewInvoiceWithAlcohol(int people, int alcohol) {
        try {
            Bf.writeLog(APP_TAG, "requestNewInvoice.people=" + people + ".Alcohol=" + alcohol);

            final ProgressBar progressBar = findViewById(R.id.progressbar);
            progressBar.setVisibility(ProgressBar.VISIBLE);

            new ApiFormat();
            ApiFormat.OrderEntryRequest req = new ApiFormat.OrderEntryRequest();

            req.OrderNo = 0;
            // The table is sent as text with a "№" prefix, so table 12 becomes "№12". The order
            // number 0 and mode 1 are fixed, and people goes into AdultM.
            req.TableNo = "№" + String.valueOf(Global.Self.TableNo);
            req.Floor = Global.Self.Floor;
            req.User = 9997;
            req.Mode = 1;
            req.AdultM = people;
            req.Filler1 = alcohol;
            req.RetailCount = 0;

            String reqText = req.toText();
            String urlFull = "http://" + _global.getHostIPAddress() + ":1129/X?id=OrderEntry";
            Bf.writeLog(APP_TAG, "url=" + urlFull + ".request=" + reqText);

            // okHttpClientクライアント初期化
            if (_global.okHttpClientInitialize() == false) {
                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                return;
            }

            // Local order state is cleared before the request is sent, so after a failure no
            // previous order remains in Global.
            DBTable dbTable = new DBTable();
            Global.G_IHead = dbTable.new IHead();
            Global.G_IDetail.clear();
            Global.G_IGoods.clear();
            Global.G_IReserve=new  DBTable().new IReserve();

            final Request request = new Request.Builder()
              .url(urlFull)
              .post(RequestBody.create(reqText, MediaType.get("text/plain; charset=utf-8")))
              .build();

            _global.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    requestFail(1, "requestNewInvoice onFailure");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String res = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;
                            final ApiFormat online = new ApiFormat();
                            ApiFormat.OrderEntryResponse response = online.new OrderEntryResponse();
                            response.toFields(res);
                            Bf.writeLog(APP_TAG, "requestNewInvoice.response status=" + response.Status + ".message=" + response.Message);
                            // Success plays the payment chime before switching screens.
                            if (response.Status == 0) {
                                // Response戻り値
                                sound(1);
                                Global.G_IHead = response.iHead;
                                Global.G_TimeKbn = Global.G_IHead.TimeKbn;
                                final DBTable.IShopcode iShopcode = new DBTable().new IShopcode();
                                iShopcode.get(Global.Company, Global.Shop, 154, Global.G_TimeKbn);
                                Global.G_TimeName = iShopcode.Name;

                                final ProgressBar progressBar = findViewById(R.id.progressbar);
                                progressBar.setVisibility(ProgressBar.INVISIBLE);

                                // With Action 0 and company Filler3 1, screen 2 applies its own
                                // Minor check. Otherwise the order screen opens directly.
                                if(Global.Self.Action == 0 && Global.G_ICompany.Filler3 == 1) {
                                    screenChange(2);
                                } else {
                                    screenChange(3);
                                }
                            } else {
                                final ProgressBar progressBar = findViewById(R.id.progressbar);
                                progressBar.setVisibility(ProgressBar.INVISIBLE);
                                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", response.Message);
                            }
                        }
                    });
                }
            });
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "requestNewInvoice Error", ex);
        }
    }

    /**
     * Sends a staff call for the current order number and table. Mode 1 sends flag 1 and mode 11
     * sends flag 11. Any other mode only logs a warning and sends the request's default flag. The
     * result is shown inside selfPopupFragment.
     */
    private void requestCall(final int mode) {
        try {
            Bf.writeLog(APP_TAG, "requestCall.mode=" + mode);

            final ApiFormat online = new ApiFormat();
            ApiFormat.CallUpdateRequest req = online.new CallUpdateRequest();
            req.IPAddress = Global.G_MyIPAddress;
            req.FloorNo = Global.Self.Floor;
            req.TableNo = Global.Self.TableNo;
            req.OrderNo = Global.G_IHead.OrderNo;
            // 1.呼出、11.会計呼出
            if (mode == 1) {
                req.Flg = 1;
            } else if (mode == 11) {
                req.Flg = 11;
            } else {
                Bf.writeLog(APP_TAG, "W", "requestCall.CallMode Logical Error." + "mode=" + mode);
            }
            // The call carries the device's current date and time.
            req.CallDate = Bf.getSystemDate();
            req.CallTime = Bf.getSystemTime();

            String reqText = req.toText();
            String urlFull = "http://" + _global.getHostIPAddress() + ":1129/X?id=SCallUpdate";
            Bf.writeLog(APP_TAG, "url=" + urlFull + ".request=" + reqText);

            // okHttpClientクライアント初期化
            if (_global.okHttpClientInitialize() == false) {
                // This path uses selfPopupFragment directly. That holds when coming from
                // closePopup, which calls here only while the popup is visible.
                selfPopupFragment.display(99, "", "HttpClient Initialize Error");
                return;
            }

            Request request = new Request.Builder()
              .url(urlFull)
              .post(RequestBody.create(reqText, MediaType.get("text/plain; charset=utf-8")))
              .build();

            _global.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure marks the app offline and shows an error in the popup, if
                    // it still exists.
                    Global.OnlineStatus = Global.ONLINESTATUS.OFFLINE;
                    runOnUiThread(() -> {
                        if (selfPopupFragment != null) {
                            selfPopupFragment.display(99, "サーバーとの通信でエラーが発生しました", "OrderEntry HttpConnection onFailure");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String res = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;
                            final ApiFormat online = new ApiFormat();
                            ApiFormat.CallUpdateResponse response = online.new CallUpdateResponse();
                            response.toFields(res);
                            Bf.writeLog(APP_TAG, "requestCall.response status=" + response.Status + ".message=" + response.Message);
                            if (response.Status == 0) {
                                new Handler().postDelayed((new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                }), 7000);
                                // Success shows the matching confirmation for mode 1 or 11, plays
                                // the call chime, and closes the popup 7 seconds later.
                                if (selfPopupFragment != null) {
                                    if (mode == 1) {
                                        selfPopupFragment.display(32, "店員呼出を行いました。少々お待ちください。","I made a staff call. please wait a little bit.");
                                    }
                                    if (mode == 11) {
                                        selfPopupFragment.display(33, "お会計呼出を行いました。少々お待ちください。","I made a staff call. please wait a little bit.");
                                    }
                                    sound(2);
                                    // 7秒後に画面をクローズ
                                    new Handler().postDelayed(new Runnable(){
                                        @Override
                                        public void run(){
                                            // The reference is cleared even when the popup is no
                                            // longer visible, so a later closePopup finds nothing
                                            // to act on.
                                            if (selfPopupFragment != null && selfPopupFragment.isVisible()) {
                                                selfPopupFragment.requesetClose();
                                            }
                                            selfPopupFragment = null;
                                        }
                                    }, 7000);
                                }
                            } else {
                                // A non-zero server status shows the error display with that
                                // status in the popup.
                                if (selfPopupFragment != null) {
                                    selfPopupFragment.display(99, "サーバーでエラーが発生しました。", "Server Error.Status=" + response.Status);
                                }
                            }
                        }
                    });
                }
            });
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "requestCall Error", ex);
        }
    }

    // HttpConnection
    private void requestDownload() {
        try {
            // Master download, the first step of the chain. The progress bar shows until
            // requestImageDownload finishes or a failure hides it. Network failure goes to
            // requestFail(11).
            final ProgressBar progressBar = findViewById(R.id.progressbar);
            progressBar.setVisibility(ProgressBar.VISIBLE);
            Global.Link_MasterDownload = false;

            final ApiFormat online = new ApiFormat();
            ApiFormat.TextDownloadRequest req = online.new TextDownloadRequest();
            req.IPAddress = Global.G_MyIPAddress;
            // Eleven queries fetch the master tables. They return code books below 800, shop
            // codes, goods, menus, goods lists above 9000, tables, costs for time class 0,
            // company, shop, and language texts 8000 to 8999.
            req.Query1 = "Select * From LCodebook  Where recid=0 And Key1<800 Order By Key1, Key2;";
            req.Query2 = "Select * From LShopCode  Where recid=0 Order By Key1, Key2;";
            req.Query3 = "Select * From LGoods     Order By Goods;";
            req.Query4 = "Select * From LGMenu";
            req.Query5 = "Select * From LGListHead Where recid=0 And Goods>9000 Order By Company, Goods, Attr;";
            req.Query6 = "Select * From LGList     Where recid=0 And Goods>9000 Order By Company, Goods, Attr, SubGoods;";
            req.Query7 = "Select * From ITable     Where recid=0;";
            req.Query8 = "Select * From IGCost     Where recid=0 And TimeKbn=0 Order By Company, Shop, Goods;";
            // 拡張領域追加
            req.Query9 = "Select * From LCompany;";
            req.Query10 = "Select * From LShop;";
            req.Query11 = "Select * From ILanguages Where recid=0 And Key1>=8000 And Key1<=8999 Order By Company, Key1, Key2;";

            String reqText = req.toText();
            String urlFull = "http://" + _global.getHostIPAddress() + ":1129/X?id=TextDownload";
            Bf.writeLog(APP_TAG, "url=" + urlFull + ".request=" + reqText);

            // okHttpClientクライアント初期化
            if (_global.okHttpClientInitialize() == false) {
                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                return;
            }

            Request request = new Request.Builder()
              .url(urlFull)
              .post(RequestBody.create(reqText, MediaType.get("text/plain; charset=utf-8")))
              .build();

            _global.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    requestFail(11, "requestDownload onFailure");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String res = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;
                            // Rebuilds the options menu now that the online status has changed.
                            invalidateOptionsMenu();
                            final ApiFormat online = new ApiFormat();
                            ApiFormat.TextDownloadResponse response = online.new TextDownloadResponse();
                            response.toFields(res);
                            if (response.Status == 0) {
                                // イメージフォルダーファイル削除
                                File targetDir = new File(Global.getAppContext().getFilesDir(), "Images");
                                // Every plain file in the Images folder is deleted before the new
                                // data is stored. Subfolders are kept. A null listing throws
                                // inside this inner try and is only logged.
                                try {
                                    if (targetDir.exists() == false) {
                                        targetDir.mkdir();
                                        Bf.writeLog(APP_TAG, "Directory maked." + targetDir.getAbsolutePath());
                                    }
                                    for(File file : Objects.requireNonNull(targetDir.listFiles())) {
                                        if(!file.isDirectory()) {
                                            file.delete();
                                        }
                                    }
                                } catch (Exception ed) {
                                    Bf.writeLog(APP_TAG, "Directory File Delete error.filename=" + targetDir.getAbsolutePath(), ed);
                                }

                                // マスターダウンロードメソッド
                                DBMasterStore dbMasterStore = new DBMasterStore(SelfStartActivity.this, findViewById(R.id.coordinatorLayout), response);
                                // The database store is built from the whole response. Only when
                                // loading succeeds are the download date and time saved, and, in
                                // map display mode, the floor images requested.
                                if (dbMasterStore.loadMasterData()) {
                                    Bf.writeLog(APP_TAG, "dbMasterStore.complead");
                                    if(Global.G_TableDisplayMode == 1) {
                                        // フロア情報画像ファイルダウンロード
                                        requestImageFloorMain();
                                    }
                                    _global.setDataStore("DownloadDate", Bf.getSystemDate());
                                    _global.setDataStore("DownloadTime", Bf.getSystemTime());
                                }
                                Global.Link_MasterDownload = false;

                                // The image archive is requested whether or not the master load
                                // succeeded.
                                requestImageDownload();
                            } else {
                                // A server error hides the progress bar and shows the server's
                                // message, and the image step is skipped.
                                final ProgressBar progressBar = findViewById(R.id.progressbar);
                                progressBar.setVisibility(ProgressBar.INVISIBLE);
                                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", response.Message);
                            }
                            Global.Link_MasterDownload = false;
                        }
                    });
                }
            });
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "requestDownload Error", ex);
        }
    }

    // Server接続　イメージファイルダウンロード
    private void requestImageDownload() {
        // Downloads the image archive, replaces the old copy, and unpacks every entry into the
        // Images folder. It then restarts the background start processing, shows the call guidance
        // again, and calls requestLogin(1). Any failure goes to requestFail(12).
        try {
            Bf.writeLog(APP_TAG, "requestImageDownload Start");
            final ApiFormat online = new ApiFormat();
            ApiFormat.FileDownloadRequest req = online.new FileDownloadRequest();
            // File type 121 names the archive "image_android.zip", and the same name is used for
            // the local copy.
            req.DLType = 121;
            req.DLFileName = "image_android.zip";
            req.Key1 = 0;

            String reqText = req.toText();
            String urlFull = "http://" + _global.getHostIPAddress() + ":1129/X?id=FileDownload2";
            Bf.writeLog(APP_TAG, "url=" + urlFull + ".request=" + reqText);

            // okHttpClientクライアント初期化
            if (!_global.okHttpClientInitialize()) {
                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                return;
            }

            final Request request = new Request.Builder()
              .url(urlFull)
              .post(RequestBody.create(reqText, MediaType.get("text/plain; charset=utf-8")))
              .build();

            _global.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    requestFail(12, "requestImageDownload onFailure");
                }

                @Override
                public void onResponse(final Call call, final Response response) throws IOException {
                    // The stream handling below runs on the OkHttp worker thread. Only the
                    // Runnable blocks touch views.
                    InputStream res = null;
                    OutputStream outputStream = null;

                    try {
                        res = response.body().byteStream();
                        String fileName = "image_android.zip";
                        int readSize = 0;
                        File filesDir = Global.getAppContext().getFilesDir();
                        File targetDir = new File(filesDir, "Images");
                        if (!targetDir.exists()) {
                            targetDir.mkdir();
                            Bf.writeLog(APP_TAG, "Directory maked." + targetDir.getAbsolutePath());
                        }
                        // ディレクトリ内の旧zipファイル削除
                        try {
                            // Only the previous archive is deleted here. The files extracted
                            // earlier were already removed by requestDownload.
                            for(File file : Objects.requireNonNull(targetDir.listFiles())) {
                                if(!file.isDirectory() && file.getName().equals(fileName)) {
                                    file.delete();
                                }
                            }
                        } catch (Exception ed) {
                            Bf.writeLog(APP_TAG, "Directory File Delete error.filename=" + targetDir.getAbsolutePath(), ed);
                        }
                        File file = new File(targetDir, fileName);
                        outputStream =  new FileOutputStream(file);
                        // The body is copied in 1 KB chunks. readSize counts the bytes so that an
                        // empty archive can be reported.
                        byte[] bytes = new byte[1024];
                        Bf.writeLog(APP_TAG, "Download Complete File Write Start.Path="  + targetDir.getAbsolutePath() + "/" + fileName);
                        int read;
                        while ((read = res.read(bytes)) != -1) {
                            outputStream.write(bytes, 0, read);
                            readSize += read;
                        }
                        if(readSize == 0) {
                            Bf.writeLog(APP_TAG, "File Size=0");
                            Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", "セルフオーダー画像ファイルをPOSで作成して下さい");
                        }else {
                            Bf.writeLog(APP_TAG, "Download Complete File Write Ended.Size=" + readSize);
                        }
                        // サーバーから受け取った、zipファイルを保存
                        try {
                            // The archive must be closed before it is reopened for reading. The
                            // finally block closes it again, which has no effect on an already
                            // closed FileOutputStream.
                            outputStream.close();
                        } catch (IOException ex) {
                            Bf.writeLog(APP_TAG, "requestImageDownload error(2)", ex);
                        }
                        // zipファイルの解凍
                        try {
                            InputStream fis = new FileInputStream(new File(targetDir, fileName));
                            // Entry names are decoded with this charset, so names that are not
                            // UTF-8 still come out correctly.
                            Charset charset =  Charset.forName("MS932");
                            ZipInputStream zis = new ZipInputStream(fis, charset);
                            // zipファイルの中にあるエントリーの数だけループ
                            ZipEntry zipEntry = null;
                            byte[] buf = new byte[8192];
                            while((zipEntry = zis.getNextEntry()) != null) {
                                try {
                                    // The target path is compared after canonicalisation, with the
                                    // separator appended. An entry such as "../x" that resolves
                                    // outside Images is refused, and so is a sibling folder such
                                    // as "Images2" that shares the prefix.
                                    String entryName = zipEntry.getName();
                                    // ファイル出力パス
                                    File unCompressFile = new File(targetDir, entryName);
                                    // 展開先ディレクトリ外を指すエントリーは拒否
                                    if (!unCompressFile.getCanonicalPath().startsWith(targetDir.getCanonicalPath() + File.separator)) {
                                        throw new IOException("Invalid zip entry");
                                    }
                                    // 解凍
                                    FileOutputStream fos = new FileOutputStream(unCompressFile);
                                    // An 8 KB buffer is shared by all entries. Each entry is read
                                    // until the stream reports the end of that entry.
                                    BufferedOutputStream bostr = new BufferedOutputStream(fos);
                                    int len = 0;

                                    while((len = zis.read(buf)) != -1) {
                                        bostr.write(buf, 0, len);
                                    }
                                    // ストリーム閉じる
                                    bostr.close();
                                    if(Global.G_LogOutput == 1) {
                                        Bf.writeLog(APP_TAG, "unCompress Ok.File=" + unCompressFile);
                                    }
                                } catch (Exception ex2){
                                    // A failed entry, including a refused path, is only logged,
                                    // and extraction continues with the next entry.
                                    Bf.writeLog(APP_TAG, "unCompress Error.File=" + zipEntry.getName());
                                }
                            }
                            zis.close();
                            // Views may only be changed on the main thread, so restarting the
                            // start processing and showing the guidance are posted there.
                            runOnUiThread(() -> {
                                Background_StartProcessing backGround = new Background_StartProcessing(SelfStartActivity.this);
                                backGround.execute();
                                TextView tvCallGaidance = findViewById(R.id.tvCallGaidance);
                                tvCallGaidance.setVisibility(TextView.VISIBLE);
                            });
                            Bf.writeLog(APP_TAG, "requestImageDownload -> requestLogin call");
                            // Login runs from this worker thread. It only builds and enqueues an
                            // HTTP request.
                            requestLogin(1);

                        } catch (IOException e) {
                            // An error while opening or reading the archive reports the image
                            // failure and returns. The finally block still closes both streams.
                            Bf.writeLog(APP_TAG, "ImageFile Store Error .", e);
                            requestFail(12, "requestImageDownload store error");
                            return;
                        }
                    } catch (IOException e) {
                        Bf.writeLog(APP_TAG, "ImageFile Store Error .", e);
                        requestFail(12, "requestImageDownload store error");
                        return;
                    } finally {
                        if (res != null) {
                            try {
                                res.close();
                            } catch (IOException ex) {
                                Bf.writeLog(APP_TAG, "requestImageDownload error(1)", ex);
                            }
                        }
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException ex) {
                                Bf.writeLog(APP_TAG, "requestImageDownload error(2)", ex);
                            }
                        }
                    }
                    // This message is reached only when no IOException left the block above,
                    // because each catch returns first.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final ProgressBar progressBar = findViewById(R.id.progressbar);
                            progressBar.setVisibility(ProgressBar.INVISIBLE);
                            Bf.snackbar(findViewById(R.id.coordinatorLayout), "N", "マスターダウンロード正常完了");
                        }
                    });
                }
            });
        } catch (Exception ex) {
            // An exception while building or sending the request also hides the progress bar.
            final ProgressBar progressBar = findViewById(R.id.progressbar);
            progressBar.setVisibility(ProgressBar.INVISIBLE);
            Bf.writeLog(APP_TAG, "requestImageDownload Error", ex);
        }
    }

    // Server接続　フロア画像ファイルダウンロード
    private void requestImageFloorMain() {
        // Reads the local shop codes with Key1 160 for this company and requests one floor image
        // for each row whose X1 holds a file name. It runs on the main thread.
        try {
            Bf.writeLog(APP_TAG, "requestImageFloorMain Start");
            DBTable dbTable = new DBTable();
            DBHelper helper = new DBHelper(_context);
            String sql = "Select * From IShopCode ";
            sql += " Where IShopCode.Company=" + Global.Company;
            sql += " And IShopCode.Key1=160";
            sql += " And IShopCode.Recid=0";
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    DBTable.IShopcode iShopcode = dbTable.new IShopcode();
                    iShopcode.toFields(cursor);
                    if(iShopcode.X1 != null && !iShopcode.X1.equals("")) {
                        requestImageFloor(iShopcode.X1);
                    }
                }
            }
            cursor.close();
        }catch (Exception ex) {
            Bf.writeLog(APP_TAG, "requestImageFloorMain Error", ex);
        }
    }

    /**
     * Downloads one floor image (file type 170) into the Images folder under its own name. Write
     * errors are only logged and no success message is shown. Network failure goes to
     * requestFail(4).
     */
    private void requestImageFloor(final String fileName) {
        try {
            Bf.writeLog(APP_TAG, "requestImageFloor Start");
            final ApiFormat online = new ApiFormat();
            ApiFormat.FileDownloadRequest req = online.new FileDownloadRequest();
            req.DLType = 170;
            req.DLFileName = fileName;

            String reqText = req.toText();
            String urlFull = "http://" + _global.getHostIPAddress() + ":1129/X?id=FileDownload2";
            Bf.writeLog(APP_TAG, "url=" + urlFull + ".request=" + reqText);

            // okHttpClientクライアント初期化
            if (_global.okHttpClientInitialize() == false) {
                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                return;
            }

            final Request request = new Request.Builder()
              .url(urlFull)
              .post(RequestBody.create(reqText, MediaType.get("text/plain; charset=utf-8")))
              .build();

            _global.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    requestFail(4, "requestImageFloor onFailure");
                }

                @Override
                public void onResponse(final Call call, final Response response) throws IOException {

                    InputStream res = null;
                    FileOutputStream outputStream = null;

                    try {
                        res = response.body().byteStream();
                        // ディレクトリの作成
                        int readSize = 0;
                        File filesDir = Global.getAppContext().getFilesDir();
                        File targetDir = new File(filesDir, "Images");
                        if (!targetDir.exists()) {
                            targetDir.mkdir();
                            Bf.writeLog(APP_TAG, "Directory maked." + targetDir.getAbsolutePath());
                        }

                        // The name is refused when its canonical path leaves the Images folder, so
                        // "floor1.png" is written inside it and "../x.png" is rejected.
                        File file = new File(targetDir, fileName);
                        // 画像フォルダー外を指すファイル名は拒否
                        if (!file.getCanonicalPath().startsWith(targetDir.getCanonicalPath() + File.separator)) {
                            throw new IOException("Invalid file name");
                        }
                        // 既にファイルがある場合は削除
                        if (file.exists()) {
                            // An existing file is deleted before writing. The result is only
                            // logged, and FileOutputStream truncates the file anyway.
                            if (file.delete()) {
                                Bf.writeLog(APP_TAG, "requestImageFloor.file delete complete." + file.getAbsolutePath());
                            } else {
                                Bf.writeLog(APP_TAG, "requestImageFloor.file delete error." + file.getAbsolutePath());
                            }
                        }

                        outputStream =  new FileOutputStream(file);
                        byte[] bytes = new byte[1024];
                        Bf.writeLog(APP_TAG, "requestImageFloor Download Complete File Write Start.Path="  + file.getAbsolutePath());
                        int read;
                        while ((read = res.read(bytes)) != -1) {
                            outputStream.write(bytes, 0, read);
                            readSize += read;
                        }
                        if(readSize == 0) {
                            Bf.writeLog(APP_TAG, "File Size=0");
                        }else {
                            Bf.writeLog(APP_TAG, "requestImageFloor Download Complete File Write Ended.Size=" + readSize);
                        }

                    } catch (IOException e) {
                        Bf.writeLog(APP_TAG, "ImageFile Store Error .", e);
                    } finally {
                        if (res != null) {
                            try {
                                res.close();
                            } catch (IOException ex) {
                                Bf.writeLog(APP_TAG, "requestImageFloor error(1)", ex);
                            }
                        }
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException ex) {
                                Bf.writeLog(APP_TAG, "requestImageFloor error(2)", ex);
                            }
                        }
                    }
                }
            });
        } catch (Exception ex) {
            final ProgressBar progressBar = findViewById(R.id.progressbar);
            progressBar.setVisibility(ProgressBar.INVISIBLE);
            Bf.writeLog(APP_TAG, "requestImageFloor Error", ex);
        }
    }

    ////////////////////   共通　system methods ////////////////////////
    private void requestFail(int mode, String message) {
        // Always runs on the main thread, because it is called from OkHttp worker threads. It
        // hides the progress bar, marks the app offline, and shows a message chosen by mode: 1
        // order inquiry, 4 offline, 11 master download, 12 image download. Any other mode only
        // logs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bf.writeLog(APP_TAG, "E", "OnlineReceive.Online Failed." + "Message=" + message);
                final ProgressBar progressBar = findViewById(R.id.progressbar);
                progressBar.setVisibility(ProgressBar.INVISIBLE);
                Global.OnlineStatus = Global.ONLINESTATUS.OFFLINE;
                try {
                    if (mode == 1) {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", "ＰＯＳへ伝票問い合わせできませんでした");
                    }
                    if (mode == 4) {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                    }
                    if (mode == 11) {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", "マスターダウンロードができませんでした");
                    }
                    if (mode == 12) {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", "画像ファイルダウンロードができませんでした");
                    }
                } catch (Exception ex) {
                    Bf.writeLog(APP_TAG, "requestFail Error", ex);
                }
            }
        });
    }

    /**
     * Mode 0 plays the touch sample only when SoundTouch is 1. Mode 1 plays the payment chime and
     * mode 2 the call chime, each at full volume, priority 0, no loop and normal rate. Other modes
     * play nothing.
     */
    public void sound(int mode) {
        try {
            if (mode == 0 && Global.Self.Setting.SoundTouch == 1) {
                soundPool.play(soundTouch, 1.0f, 1.0f, 0, 0, 1);
                Bf.writeLog(APP_TAG, "sound.(soundTouch) sound play.");
            }
            if (mode == 1) {
                soundPool.play(soundChaimPayment, 1.0f, 1.0f, 0, 0, 1);
                Bf.writeLog(APP_TAG, "sound.(soundChaimPayment) sound play.");
            }
            if (mode == 2) {
                soundPool.play(soundChaimCall, 1.0f, 1.0f, 0, 0, 1);
                Bf.writeLog(APP_TAG, "sound.(soundChaimCall) sound play.");
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "sound Error", ex);
        }
    }

    ///////////////////////////////////////////////////////////////////
    /// WebServer（サーバーに向け）通信　レシーバ    start
    ///////////////////////////////////////////////////////////////////
    public class HttpListenerServiceReceiver extends BroadcastReceiver {
        /**
         * Set only through registerHandler. onReceive does not read it.
         */
        public Handler handler;

        /**
         * Receives the "UPDATE_ACTION" broadcasts from HttpListenerService on the main thread, so
         * it can change screens directly. The extras "uri" and "message" select the handling.
         * Rx110 carries order notifications and StatusPush carries shop status.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle bundle = intent.getExtras();
                // Slashes are removed from the URI, so "/Rx110" becomes "Rx110".
                String uri = bundle.getString("uri").replace("/", "").trim();
                if (uri.equals(null) || uri.equals("")) {
                    Bf.writeLog(APP_TAG, "onReceive.Uri=" + uri + ".skipped");
                    return;
                }
                String message = bundle.getString("message");
                Bf.writeLog(APP_TAG, "onReceive.Uri=" + uri + ".Message=" + message);

                // An empty message is ignored before any parsing.
                if (message.equals("")) {
                    Bf.writeLog(APP_TAG, "onReceive.message=''.skipped");
                    return;
                }

                //  伝票通知Message処理
                if (uri.equals("Rx110")) {
                    ApiFormat online = new ApiFormat();
                    ApiFormat.Rx110 req = online.new Rx110();
                    req.toFields(message);

                    // NewOrder applies to this device only when the floor matches and this table
                    // is one of the non-zero numbers TableSplit returns for the head's TableNo. A
                    // copy of the head is then stored, the alcohol close flag is cleared, and the
                    // full order is fetched.
                    Bf.writeLog(APP_TAG, "onReceive.Rx110.Trans=" + req.Trans + ".OrderNo=" + req.Head.OrderNo + ".Table=" + req.Head.TableNo + ".OStatus=" + req.Head.OStatus);
                    // 新規伝票の場合は伝票を取得する
                    if (req.Trans.equals("NewOrder")) {
                        // 対象フロア以外はスキップ
                        if (Global.Self.Floor != req.Head.Floor) {
                            return;
                        }
                        // TableNoのスプリット処理
                        int[] table = Bf.TableSplit(req.Head.TableNo);
                        // 対象テーブル以外はスキップ
                        boolean find = false;
                        for (int j = 0; j < table.length; j++) {
                            if (table[j] != 0) {
                                if (table[j] == Global.Self.TableNo) {
                                    find = true;
                                    break;
                                }
                            }
                        }
                        if (find == false) {
                            return;
                        }
                        Global.G_IHead = req.Head.clone();
                        Global.Self.AlcoholCloseButton = false;
                        Bf.writeLog(APP_TAG, "onReceive.requestInvoice call");
                        requestInvoice(Global.G_IHead.OrderNo);
                        return;
                    }
                    // A completed or fully cancelled order for this floor and table clears the
                    // head and returns to the waiting screen.
                    if (req.Trans.equals("CompleteOrder") || req.Trans.equals("AllCancel")) {
                        // 対象フロア以外はスキップ
                        if (Global.Self.Floor != req.Head.Floor) {
                            return;
                        }
                        // TableNoのスプリット処理
                        int[] table = Bf.TableSplit(req.Head.TableNo);
                        // 対象テーブル以外はスキップ
                        boolean find = false;
                        for (int j = 0; j < table.length; j++) {
                            if (table[j] != 0) {
                                if (table[j] == Global.Self.TableNo) {
                                    find = true;
                                    break;
                                }
                            }
                        }
                        if (find == false) {
                            return;
                        }
                        Global.G_IHead = new DBTable().new IHead();
                        screenChange(1);
                        return;
                    }
                    // テーブル変更は伝票を取得し直すが、移動された場合は画面クリアのみ
                    if (req.Trans.equals("TableChange") || req.Trans.equals("AddOrder/TableChange")) {
                        // TableNoのスプリット処理
                        int[] table = Bf.TableSplit(req.Head.TableNo);
                        // 対象テーブル以外はスキップ
                        boolean find = false;
                        // A table change is checked without the floor test. Only OStatus 1 or 3 is
                        // acted on. If this table is no longer listed and the order is the one
                        // shown here, the order has moved away and the screen is cleared. If this
                        // table is listed, the order has arrived here and is fetched.
                        for (int j = 0; j < table.length; j++) {
                            if (table[j] != 0) {
                                if (table[j] == Global.Self.TableNo) {
                                    find = true;
                                    break;
                                }
                            }
                        }
                        if (req.Head.OStatus == 1 || req.Head.OStatus == 3) {
                            if (find == false) {
                                // 対象伝票が当テーブルなら取消
                                if (req.Head.OrderNo == Global.G_IHead.OrderNo) {
                                    Bf.writeLog(APP_TAG, "伝票は移動されました");
                                    Global.G_IHead = new DBTable().new IHead();
                                    screenChange(1);
                                }
                            } else {
                                Bf.writeLog(APP_TAG, "伝票が入ってきました");
                                Global.G_IHead = req.Head.clone();
                                Bf.writeLog(APP_TAG, "onReceive.2.requestInvoice call");
                                requestInvoice(Global.G_IHead.OrderNo);
                            }
                        }
                        return;
                    }
                    // Other Rx110 transaction types are only logged.
                    Bf.writeLog(APP_TAG, "onReceive.Rx110.Skip.Trans=" + req.Trans + ".OrderNo=" + req.Head.OrderNo + ".Table=" + req.Head.TableNo);
                }

                // StatusPush
                if (uri.equals("StatusPush")) {
                    Bf.writeLog(APP_TAG, "onReceive.StatusPush started");
                    final ApiFormat online = new ApiFormat();
                    ApiFormat.StatusPush req = online.new StatusPush();
                    req.toFields(message);
                    // Status 301 changes nothing. Status 302 records that the shop has closed, and
                    // when the closing setting is 1 it warns and, after 15 seconds, returns to
                    // MainActivity with a "finish" extra and CLEAR_TOP before finishing this
                    // screen. Other statuses are only logged.
                    if (req.Status == 301) {
                    } else if(req.Status == 302) {
                        Global.ShopStatus = 302;
                        if(_global.getClosing() == 1) {
                            Bf.writeLog(APP_TAG, "onReceive.StatusPush 設定により閉店時アプリ終了を行います。");
                            Bf.snackbar(findViewById(R.id.coordinatorLayout), "W", "閉店通知を受信しました。\n設定によりアプリを終了します", 15000);
                            Handler hdlr = new Handler();
                            hdlr.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intentClose = new Intent(getApplicationContext(), MainActivity.class);
                                    intentClose.putExtra("finish", "アプリ終了");
                                    intentClose.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intentClose);
                                    finish();
                                }
                            }, 15000);
                        }
                    } else {
                        Bf.writeLog(APP_TAG, "onReceive.StatusPush.Status=" + req.Status + ".Ignored");
                    }
                }
            } catch (Exception ex) {
                Bf.writeLog(APP_TAG, "HttpListenerServiceReceiver.onReceive Error.", ex);
            }
        }

        /**
         * Stores the given handler in the public field. Nothing else in this class uses it.
         */
        public void registerHandler(Handler locationUpdateHandler) {
            this.handler = locationUpdateHandler;
        }
    }
}
