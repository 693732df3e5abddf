/*
 * Lets staff move a table order's time limit to a new date and hour and minute, then sends the
 * change to the host over HTTP. The activity edits a clone of Global.G_IHead held in _iHead. Every
 * edit ends in updateCheck, which enables the transfer button only while _iHead's limit date or
 * time differs from the global header. Digit keys build _inputNum, which the hour and minute keys
 * fold into the HHMMSS limit time. The transfer button rejects past dates and times; after that,
 * requestOrderEntry posts the header asynchronously and returns to TableActivity on a zero status.
 * A one-second timer refreshes the shown clock, and a screen-on after a screen-off may send the
 * user back to TableActivity or MainActivity.
 */
package jp.aldanix.stafforder;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.time.LocalTime;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Receives CommonDialog button callbacks for the discard confirmation, and screen on/off callbacks
 * from the WakeLockBroadcastReceiver that it registers itself in onResume.
 */
public class OrderTimeLimitActivity extends AppCompatActivity implements CommonDialog.NoticeDialogListener,WakeLockListener
{
     private final static String APP_TAG = "OrderTimeLimitActivity";
     /**
      * Application object cast to Global; it supplies the host IP address and the shared OkHttp
      * client used by the status icon and the request.
      */
     private Global          _global = null;
     private Context         _context =null;
     private WakeLockBroadcastReceiver wakeLockBroadcastReceiver;
     /**
      * Working header whose limit date and time this screen edits. onCreate replaces this fresh
      * instance with the result of Global.G_IHead.clone(), so this instance is kept only if
      * clone() throws.
      */
     private DBTable.IHead   _iHead = new DBTable().new IHead();
     /**
      * Set by onStart when Global.G_Order has entries, and by updateCheck whenever the edited
      * limit differs from Global.G_IHead. The Back button asks for confirmation only while it is
      * true.
      */
     private boolean         _input = false;        // 入力有を示す
     /**
      * Keypad buffer built digit by digit. inputCheck holds it within 0 to 59, and the hour and
      * minute keys reset it to 0 after they apply it.
      */
     private int             _inputNum = 0;         // 入力値
     private Timer            _timer  = null;
     /**
      * Elapsed time since onCreate, advanced by one second on the timer thread at each tick.
      */
     private LocalTime       _time = null;          // 経過時間
     /**
      * Number of one-second ticks between refreshes of the current-time label, so the clock text
      * changes every 5 seconds.
      */
     private int             _viewInterval = 5;



    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_time_limit);

        _context = this;
        _global = (Global) this.getApplication();

        // Edits go to the clone, so Global.G_IHead keeps the original values that updateCheck
        // compares against. A CloneNotSupportedException is only logged.
        try {_iHead = Global.G_IHead.clone();
        } catch (CloneNotSupportedException ex) {Bf.writeLog(APP_TAG,"CloneNotSupportedException",ex);}
        // Recreates the shared database helper when the static reference is null, and logs that it
        // did so.
        if(Global.dbHelper == null) {Bf.writeLog(APP_TAG,"Global.dbHelper==null");Global.dbHelper = new DBHelper(getApplicationContext());}
        Bf.writeLog(APP_TAG, "Started.RunMode=" + Global.G_OrderMode);

        // WindowInsetsController exists from API 30 (R) onward. The navigation bar is hidden and
        // can be brought back briefly with a swipe.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            this.getWindow().getDecorView().getWindowInsetsController().setSystemBarsBehavior(
                WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            );
            this.getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
        }

        //-- アプリバーの表示
        if (getSupportActionBar()!=null) {
          getSupportActionBar().setDisplayShowTitleEnabled(false);
          getSupportActionBar().setDisplayHomeAsUpEnabled(true);
          getSupportActionBar().setHomeButtonEnabled(true);
          getSupportActionBar().hide();
        }
        // Stores the current orientation in Global; onWindowFocusChanged and
        // onConfigurationChanged keep it up to date afterwards.
        Global.Orientation = getResources().getConfiguration().orientation;

        //-- ダークモードの準備    
        if(Global.G_ThemaChange==0&&Build.VERSION.SDK_INT>=Build.VERSION_CODES.R)
        { 
          if(this.getTheme().getResources().getConfiguration().isNightModeActive())
          {
            Bf.writeLog(APP_TAG,"DarkMode=true");
            Global.DarkMode=true;
          }
          else
          {
            Bf.writeLog(APP_TAG,"DarkMode=false");
            Global.DarkMode=false;              
          }
        }

        //-- レイアウトの設定
        setupLayout();

        //-- ボタンの設定
        buttonExecuting(savedInstanceState);

        //-- タイマーの設定
        final  Handler  handler = new Handler();
        // Tick period in milliseconds.
        int period = 1000;                          // 1秒
        // The Handler created above is bound to the main thread's looper, because onCreate runs
        // there. TimerTask.run executes on the Timer's own thread, so UI work is posted through
        // that handler.
        _timer = new Timer();
        _time = LocalTime.of(0, 0);
        // Starts with no delay and repeats every period. Fixed-rate scheduling catches up on
        // delayed ticks, so _time keeps pace with elapsed seconds.
        _timer.scheduleAtFixedRate(new TimerTask() 
        {
          private int viewTime = 0;
          @Override
          public void run() 
          {
            // period * 10^6 converts milliseconds to nanoseconds: 1000 * 1,000,000 = 1,000,000,000
            // ns, which is one second per tick.
            _time = _time.plusNanos((long)(period* Math.pow(10,6)));
            // viewTime is only touched inside this posted runnable, so it is counted and reset on
            // the main thread. With _viewInterval at 5, the counter goes 1 to 5, calls timerUpdate
            // on the fifth tick and restarts at 0.
            handler.post(new Runnable() { public void run() {
              // 画面の更新
              if (++viewTime == _viewInterval) 
              {
                timerUpdate();
                viewTime = 0;
              }
            }});
          }
        }, 0, period);
    }

/*-------------------------------------------------------------------------------------------*/
/* onStart() : アプリケーションの開始												 */
/*-------------------------------------------------------------------------------------------*/
  @Override
  public void onStart()                                 // アプリケーションの開始
  {
    Bf.writeLog(APP_TAG,"onStart()");
    super.onStart();
    try
    {
      _global =  (Global)this.getApplication();
      // onScreenOn acts only while this name is the recorded top activity.
      Global.G_TopActivity = "OrderTimeLimitActivity";
      // Keeps the display awake while this setting is 1; onDestroy clears the flag under the same
      // condition.
      if(Global.G_OrderScreenOn == 1)
          getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

      //-- 画面の向きの指定が必要な場合の処理
      if (Global.ScreenSize==Global.SCREENSIZE.NORMAL)
      {
        Bf.writeLog(APP_TAG, "画面の向き：縦に固定");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }
      // This runs after the updateCheck called during onCreate, so a non-empty Global.G_Order
      // forces _input to true on every start. The next updateCheck after an edit overwrites it
      // again.
      if(Global.G_Order.getCount()>0)
        _input = true;
    }
    catch (Exception ex){Bf.writeLog(APP_TAG, "onStart Error", ex);}
  }

  //-----------------------------------------------------------------------------
  // onResume() : アプリケーションの再開
  //-----------------------------------------------------------------------------
  @Override
  protected void onResume()
  {
    Bf.writeLog(APP_TAG, "onResume()");
    // The null check makes registration happen once per instance. The same receiver is registered
    // for both SCREEN_ON and SCREEN_OFF, and onDestroy unregisters it.
    if(wakeLockBroadcastReceiver == null)
    {
      // Screen ON/OFFの検知
      wakeLockBroadcastReceiver = new WakeLockBroadcastReceiver(this, this);
      this.registerReceiver(wakeLockBroadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
      this.registerReceiver(wakeLockBroadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }
    // When Global.G_NavigationBar is 1, hiding is re-applied on every resume. On API 31 and above
    // (SDK_INT > 30) the insets controller is used; older versions use the immersive-sticky
    // visibility flags.
    if(Global.G_NavigationBar==1)
    {
      if(Build.VERSION.SDK_INT>30)
      {
        getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
        getWindow().getInsetsController().setSystemBarsBehavior(
            WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
      }
      else
      {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
              | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
      }           
    }
    super.onResume();
  }

  //-----------------------------------------------------------------------------
	// onRestart() :アプリケーションの再開
	//-----------------------------------------------------------------------------
  @Override
  public void onRestart()
  {
    Bf.writeLog(APP_TAG,"onRestart()");
    super.onRestart();
  }
  //-------------------------------------------------------------------------------------------
	// onPause() : アプリケーションの中断
	//-------------------------------------------------------------------------------------------
  @Override
  public void onPause() 
  {
    Bf.writeLog(APP_TAG,"onPause()");
    super.onPause();
  }
  //-----------------------------------------------------------------
	// onStop() : アプリケーションの停止
	//-----------------------------------------------------------------
  @Override
  public void onStop()
  {
    Bf.writeLog(APP_TAG,"onStop()");
    super.onStop();
  }
  //----------------------------------------------------------------------------
	// onDestroy() : アプリケーションの終了
	//----------------------------------------------------------------------------
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    try
    {
      Bf.writeLog(APP_TAG,"onDestroy");
      // Cancelling the timer stops further ticks from posting clock refreshes to the handler once
      // the activity is gone.
      if(_timer!=null){_timer.cancel();_timer=null;}
      // Undoes the registration made in onResume.
      if(wakeLockBroadcastReceiver != null) {this.unregisterReceiver(wakeLockBroadcastReceiver);}
      if(Global.G_OrderScreenOn==1) 
          getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);          // 画面の常時ONを解除
      Bf.writeLog(APP_TAG,"onDestroy Ended");
    }
    catch (Exception ex){Bf.writeLog(APP_TAG, "onDestroy Error", ex);}
  }

  //-----------------------------------------------------------------
	// onWindowFocusChanged()
	//-----------------------------------------------------------------
  @Override
	public void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);
    try
    {
      Bf.writeLog(APP_TAG,"onWindowFocusChanged");
      // Layout size is read here rather than in onCreate because views have no measured size until
      // the first layout pass, and that pass has run by the time the window gains focus.
      ConstraintLayout myLayout = (ConstraintLayout) findViewById(R.id.activity_order_time_limit);
      Global.LayoutWidth = myLayout.getWidth();
      Global.LayoutHeight = myLayout.getHeight();
      Global.Orientation = getResources().getConfiguration().orientation;
      Bf.writeLog(APP_TAG,"onWindowFocusChanged.Layout Width="+Global.LayoutWidth+".Height="+Global.LayoutHeight);
    }
    catch (Exception ex){Bf.writeLog(APP_TAG, "onWindowFocusChanged Error", ex);}
  }

  //-----------------------------------------------------------------
  // onConfigurationChanged()
  //-----------------------------------------------------------------
  @Override
	public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    try
    {
      Bf.writeLog(APP_TAG,"onConfigurationChanged");
      // Keeps Global.Orientation in step with the new configuration.
      Global.Orientation = newConfig.orientation;
    }
    catch (Exception ex){Bf.writeLog(APP_TAG, "onConfigurationChanged Error", ex);}
  }

  //-------------------------------------------------------------------------------------------
	// onBackPressed():バックボタンを無効にする
	//-------------------------------------------------------------------------------------------
  @Override
	public void onBackPressed()
  {
      // super.onBackPressed is not called, so the system back key does nothing here. Leaving goes
      // through the Back button, which can ask before discarding edits.
      Bf.writeLog(APP_TAG,"onBackPressed");
  }

  /*********************************************************************************************/
  /* WakeLockListener Override Methods                                                         */
  /*********************************************************************************************/
  @Override
  public void onScreenOn(long elapsTime)     // スクリーンON時の画面遷移
  {
    Bf.writeLog(APP_TAG,"onScreenOn.elaps="+elapsTime+".topActivity="+Global.G_TopActivity+".Global.G_ScreenOffLogOffTime="+Global.G_ScreenOffLogOffTime);
    // Acts only when a screen-off was recorded while this activity was on top. Clearing
    // Global.ScreenOff first means one off/on pair is handled once. An elapsTime at or below
    // G_ScreenOffIgnoreTime leaves the screen as it is.
    if(Global.ScreenOff  && Global.G_TopActivity.equals("OrderTimeLimitActivity"))
    {
      Bf.writeLog(APP_TAG,"onScreenOn.exit");
      Global.ScreenOff = false;
      if(elapsTime>Global.G_ScreenOffIgnoreTime)
      {
        // Worked case with an ignore time of 10 and a log-off time of 300. Elapsed 5 stays here.
        // Elapsed 120 goes to TableActivity when the login date is today and the system time is
        // past 90000, and otherwise to MainActivity. Elapsed 400 goes to MainActivity whatever the
        // date.
        if(elapsTime<=Global.G_ScreenOffLogOffTime)
        {
          // Bf.getSystemTime uses the same HHMMSS integer form as the limit time built by the hour
          // and minute keys, so 90000 compares as 09:00:00.
          if(Global.G_LoginDate==Bf.getSystemDate() && Bf.getSystemTime()>90000)
          {
            Bf.writeLog(APP_TAG,"onScreenOn.go to TableActivity");
            Intent intent = new Intent(getApplicationContext(), TableActivity.class);
            // TableActivity receives the cancel_order string resource as its Message extra.
            intent.putExtra("Message", getResources().getText(R.string.cancel_order));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);            // 後続のアクティビティが存在すればすべて捨てる
            startActivity(intent);
            // finish closes this screen, so the unsent edits in _iHead are dropped.
            finish();
          }
          else
          {
            Bf.writeLog(APP_TAG,"onScreenOn.go to MainActivity");
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);            // 後続のアクティビティが存在すればすべて捨てる
            startActivity(intent);
            finish();
          }
        }
        else
        {
          Bf.writeLog(APP_TAG,"onScreenOn.go to MainActivity(2)");
          Intent intent = new Intent(getApplicationContext(), MainActivity.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);            // 後続のアクティビティが存在すればすべて捨てる
          startActivity(intent);
          finish();
        }
      }
    }
  }
  @Override
  public void onScreenOff()
  {
    Bf.writeLog(APP_TAG,"onScreenOff");
    // Only records the event; onScreenOn decides what to do when the screen comes back.
    Global.ScreenOff = true;
  }
  /**********************************************************************************************/
  /*  SetupLayout                                                    */
  /**********************************************************************************************/
  private void setupLayout()
  {
    // Fills the screen from _iHead. The start labels show the limit as received, with placeholders
    // when it is 0. The editable labels use today's date and the current time in place of a 0
    // limit.
    try 
    {
      //-- ステータス表示
      displayStatus();
      //-- テーブルNOの表示
      TextView tvOrderNo = findViewById(R.id.tvOrderNo);
      tvOrderNo.setText(Bf.displayOrderTable());

      //-- 「開始時制限日」の表示
      TextView tvStartLimitDate = findViewById(R.id.tvStartLimitDate);
      if (_iHead.LimitDate==0)
        tvStartLimitDate.setText("未設定");
      else
        tvStartLimitDate.setText(Bf.editDate(11, _iHead.LimitDate));
      //-- 「開始制限時」の表示
      TextView tvStartLimitTime = findViewById(R.id.tvMessagePosition);
      if (_iHead.LimitTime==0)
        tvStartLimitTime.setText("--時--分");
      else
        tvStartLimitTime.setText(Bf.editTime(12, _iHead.LimitTime));

      //-- 「制限日」の表示
      TextView tvimitDate = findViewById(R.id.tvLimitDate);
      // Defaulting happens after the start labels are drawn, so those labels still show the unset
      // placeholder. Example: if Global.G_IHead.LimitDate is 0, _iHead.LimitDate becomes today and
      // no longer matches the global value, so updateCheck below enables the transfer button at
      // once.
      if (_iHead.LimitDate==0) _iHead.LimitDate = Bf.getSystemDate();
      tvimitDate.setText(Bf.editDate(11, _iHead.LimitDate));

      //-- 「制限時」の表示
      TextView tvLimitTimeHH = findViewById(R.id.tvLimitTimeHH);
      TextView tvLimitTimeMM = findViewById(R.id.tvLimitTimeMM);
      // A 0 limit time becomes the current time, so the hour and minute labels start from now.
      if (_iHead.LimitTime==0) _iHead.LimitTime = Bf.getSystemTime();
      tvLimitTimeHH.setText(Bf.getTime_hour(_iHead.LimitTime) + "時");
      tvLimitTimeMM.setText(Bf.getTime_minute(_iHead.LimitTime) + "分");

      //-- 「現在時刻」の表示
      TextView tvSystemTime = findViewById(R.id.tvSystemTime);
      // The timer refreshes this same label through timerUpdate.
      tvSystemTime.setText("現在時刻 : " + Bf.editSystemTime(12));

      //-- 「－」の制限(本日より小さい数値は指定できないようにする)
      Button buttonMinus = findViewById(R.id.buttonMinus);
      // Minus starts disabled. The plus key enables it once the limit date is later than today.
      buttonMinus.setEnabled(false);

      Button buttonHour = findViewById(R.id.buttonHour);
      Button buttonMinute = findViewById(R.id.buttonMinute);
      // The hour and minute keys stay disabled until a digit or Clear calls inputCheck, so neither
      // can be applied before any keypad input.
      buttonHour.setEnabled(false);
      buttonMinute.setEnabled(false);
      // Resets the keypad and input state before updateCheck recomputes _input from the header
      // comparison.
      _inputNum = 0;
      _input = false;
      updateCheck();
    }
    catch (Exception ex){Bf.writeLog(APP_TAG, "SetupLayout Error",ex);}
  }

  /**********************************************************************************************/
  /* timerUpdate()                                                                              */
  /**********************************************************************************************/
  private void timerUpdate()
  {
    // Runs on the main thread through the handler post in onCreate's timer, once every
    // _viewInterval ticks.
    try
    {
      //-- 「現在時刻」の表示
      TextView tvSystemTime = findViewById(R.id.tvSystemTime);
      tvSystemTime.setText("現在時刻 : " + Bf.editSystemTime(12));
    }
    catch (Exception ex){Bf.writeLog(APP_TAG, "timerUpdate Error",ex);}
  }
  /**********************************************************************************************/
  /* displayStatus()                                                                            */
  /**********************************************************************************************/
  private void displayStatus()
  {
    try
    {
      //-- ステータス表示
      ImageButton buttonOrderStop = findViewById(R.id.buttonOrderStop);
      ImageButton buttonWifi =findViewById(R.id.button_wifi);
      // A nonzero Global.ShopStatus shows only the order-stop icon. Otherwise the Wi-Fi icon shows
      // the online, warning or offline state.
      if(Global.ShopStatus!=0) 
      {
        buttonOrderStop.setVisibility(View.VISIBLE);
        buttonWifi.setVisibility(View.INVISIBLE);
      }
      else
      {
        buttonOrderStop.setVisibility(View.INVISIBLE);
        buttonWifi.setVisibility(View.VISIBLE);
        if(Global.OnlineStatus==Global.ONLINESTATUS.ONLINE)
        {
          buttonWifi.setBackground( ResourcesCompat.getDrawable(_context.getResources(),R.drawable.ic_baseline_wifi_24,null));
          // The warning icon replaces the online one when the host IP address text does not
          // contain "192".
          if (_global.getHostIPAddress().contains("192")==false)
            buttonWifi.setBackground( ResourcesCompat.getDrawable(_context.getResources(),R.drawable.ic_baseline_wifi_warning_24,null));
        }
        else        buttonWifi.setBackground( ResourcesCompat.getDrawable(_context.getResources(),R.drawable.ic_baseline_wifi_off_24,null));
      }
    }
    catch (Exception ex) {Bf.writeLog("OrderTimeLimitActivity","displayStatus Error",ex);}
  }

  /********************************************************************************************/
  /* buttonExecuting()                                                                        */
  /********************************************************************************************/
  private void buttonExecuting(Bundle savedInstanceState)
  {
    // Registers click listeners for every button. The keypad, hour, minute and date keys all end
    // in inputCheck or updateCheck, which keep the message, the count label and the transfer
    // button consistent.
    try
    {
      //-- [Back]ボタンの制御
      Button buttonBack = findViewById(R.id.buttonBack);
      buttonBack.setOnClickListener(v -> 
      {
        Bf.writeLog(APP_TAG,"back button press.Activity Close...");
        // The dialog is shown with tag "buttonBack", which onDialogPositiveClick matches in order
        // to finish the activity.
        if(_input) 
        {
          CommonDialog dialogFragment = new CommonDialog();
          dialogFragment.ID = "buttonBack";
          dialogFragment.Level = "N";
          dialogFragment.Title = "操作の終了確認";
          dialogFragment.Message = "入力内容を破棄して席一覧へ戻ります。\nよろしいですか？";
          dialogFragment.PositiveText = "　席一覧へ　";
          dialogFragment.NegativeText = "この画面のまま";
          dialogFragment.show(getSupportFragmentManager(), "buttonBack");
        }
        else finish();
      });
      //-- [WIFI]ボタンの制御
      ImageButton buttonWifi = findViewById(R.id.button_wifi);
      buttonWifi.setOnClickListener(v -> 
      {
        if(Global.OnlineStatus==Global.ONLINESTATUS.ONLINE)
        {
          if (_global.getHostIPAddress().contains("192")==false)
            Bf.snackbar(findViewById(R.id.coordinatorLayout),"W","外部ネットワーク接続中 (IP="+_global.getHostIPAddress()+")");
          else
            Bf.snackbar(findViewById(R.id.coordinatorLayout),"I", "ＰＯＳ接続中 (IP="+_global.getHostIPAddress()+")");
        }
        else
          Bf.snackbar(findViewById(R.id.coordinatorLayout),"E", "ＰＯＳ未接続 (IP="+_global.getHostIPAddress()+")");
      });
      //-- [注文送信停止]
      ImageButton buttonOrderStop = findViewById(R.id.buttonOrderStop);
      buttonOrderStop.setOnClickListener(v -> 
      {
        // Only status 302 (shop closed) and status 304 (shop order stop) produce a message. Any
        // other nonzero status shows the icon, but tapping it does nothing.
        if(Global.ShopStatus==302)
          Bf.snackbar(findViewById(R.id.coordinatorLayout),"W","閉店中\n注文送信はできません");
        if(Global.ShopStatus==304)
          Bf.snackbar(findViewById(R.id.coordinatorLayout),"W","店舗オーダーストップ中\n注文送信はできません");
      });
      //-- [＋]ボタンの処理
      Button buttonPlus = findViewById(R.id.buttonPlus);
      buttonPlus.setOnClickListener(v -> 
      {
        Bf.writeLog(APP_TAG,"buttonPlus.setOnClickListener");
        // Moves the limit one day forward with Bf.dayAdd. Minus is enabled only when the new date
        // is later than today, so pressing minus can bring the date back to today but not before
        // it.
        _iHead.LimitDate = Bf.dayAdd(_iHead.LimitDate, 1);
        TextView tvimitDate = findViewById(R.id.tvLimitDate);
        tvimitDate.setText(Bf.editDate(11, _iHead.LimitDate));
        //-- 「－」の処理
        Button buttonMinus_1 = findViewById(R.id.buttonMinus);
        if (_iHead.LimitDate <= Bf.getSystemDate())
          buttonMinus_1.setEnabled(false);
        else
          buttonMinus_1.setEnabled(true);
        updateCheck();
      });
      //-- [－]ボタンの処理
      Button buttonMinus = findViewById(R.id.buttonMinus);
      buttonMinus.setOnClickListener(v -> 
      {
        Bf.writeLog(APP_TAG,"buttonMinus.setOnClickListener");
        // Example: starting two days ahead, one minus gives tomorrow and leaves minus enabled; a
        // second minus gives today and disables it.
        _iHead.LimitDate = Bf.dayAdd(_iHead.LimitDate, -1);
        TextView tvimitDate = findViewById(R.id.tvLimitDate);
        tvimitDate.setText(Bf.editDate(11, _iHead.LimitDate));
        //-- 「－」の処理
        if (_iHead.LimitDate <= Bf.getSystemDate())
          buttonMinus.setEnabled(false);
        else
          buttonMinus.setEnabled(true);
        updateCheck();
      });
      //-- [クリア]ボタンの処理
      Button buttonClear = findViewById(R.id.buttonClear);
      // Clear empties the buffer; inputCheck also enables the hour and minute keys.
      buttonClear.setOnClickListener(v -> 
      {
        _inputNum = 0;
        inputCheck();
        Bf.writeLog(APP_TAG,"buttonClear.setOnClickListener/inputNum="+_inputNum);
      });
      //-- [０]ボタンの処理
      Button buttonNum0 = findViewById(R.id.buttonNum0);
      buttonNum0.setOnClickListener(v -> 
      {
        // Digits are appended as text and reparsed. With _inputNum at 5, pressing 0 gives "50" and
        // then 50. Another digit produces a three-digit value above 59, which inputCheck rejects
        // and resets to 0.
        _inputNum = Bf.toInt32(String.valueOf(_inputNum)+"0");
        inputCheck();
        Bf.writeLog(APP_TAG,"buttonNum0.setOnClickListener/inputNum="+_inputNum);
      });
      //-- [１]ボタンの処理
      Button buttonNum1 = findViewById(R.id.buttonNum1);
      buttonNum1.setOnClickListener(v -> 
      {
        _inputNum =Bf.toInt32(String.valueOf(_inputNum)+"1");
        inputCheck();
        Bf.writeLog(APP_TAG,"buttonNum1.setOnClickListener/inputNum="+_inputNum);
      });
      //-- [２]ボタンの処理
      Button buttonNum2 = findViewById(R.id.buttonNum2);
      buttonNum2.setOnClickListener(v -> 
      {
        _inputNum =Bf.toInt32(String.valueOf(_inputNum)+"2");
        inputCheck();
        Bf.writeLog(APP_TAG,"buttonNum2.setOnClickListener/inputNum="+_inputNum);
      });
      //-- [３]ボタンの処理
      Button buttonNum3 = findViewById(R.id.buttonNum3);
      buttonNum3.setOnClickListener(v -> 
      {
        _inputNum =Bf.toInt32(String.valueOf(_inputNum)+"3");
        inputCheck();
        Bf.writeLog(APP_TAG,"buttonNum3.setOnClickListener/inputNum="+_inputNum);
      });
      //-- [４]ボタンの処理
      Button buttonNum4 = findViewById(R.id.buttonNum4);
      buttonNum4.setOnClickListener(v -> 
      {
        _inputNum =Bf.toInt32(String.valueOf(_inputNum)+"4");
        inputCheck();
        Bf.writeLog(APP_TAG,"buttonNum4.setOnClickListener/inputNum="+_inputNum);
      });
      //-- [５]ボタンの処理
      Button buttonNum5 = findViewById(R.id.buttonNum5);
      buttonNum5.setOnClickListener(v -> 
      {
        _inputNum =Bf.toInt32(String.valueOf(_inputNum)+"5");
        inputCheck();
        Bf.writeLog(APP_TAG,"buttonNum5.setOnClickListener/inputNum="+_inputNum);
      });
      //-- [６]ボタンの処理
      Button buttonNum6 = findViewById(R.id.buttonNum6);
      buttonNum6.setOnClickListener(v -> 
      {
        _inputNum =Bf.toInt32(String.valueOf(_inputNum)+"6");
        inputCheck();
        Bf.writeLog(APP_TAG,"buttonNum6.setOnClickListener/inputNum="+_inputNum);
      });
      //-- [７]ボタンの処理
      Button buttonNum7 = findViewById(R.id.buttonNum7);
      buttonNum7.setOnClickListener(v -> 
      {
        _inputNum =Bf.toInt32(String.valueOf(_inputNum)+"7");
        inputCheck();
        Bf.writeLog(APP_TAG,"buttonNum7.setOnClickListener/inputNum="+_inputNum);
      });
      //-- [８]ボタンの処理
      Button buttonNum8 = findViewById(R.id.buttonNum8);
      buttonNum8.setOnClickListener(v -> 
      {
        _inputNum =Bf.toInt32(String.valueOf(_inputNum)+"8");
        inputCheck();
        Bf.writeLog(APP_TAG,"buttonNum8.setOnClickListener/inputNum="+_inputNum);
      });
      //-- [９]ボタンの処理
      Button buttonNum9 = findViewById(R.id.buttonNum9);
      buttonNum9.setOnClickListener(v -> 
      {
        _inputNum =Bf.toInt32(String.valueOf(_inputNum)+"9");
        inputCheck();
        Bf.writeLog(APP_TAG,"buttonNum9.setOnClickListener/inputNum="+_inputNum);
      });
      //-- [時]ボタンの処理
      Button buttonHour = findViewById(R.id.buttonHour);
      buttonHour.setOnClickListener(v -> 
      {
        Bf.writeLog(APP_TAG,"buttonHour.setOnClickListener/inputNum="+_inputNum);
        // inputCheck already caps the buffer at 59, so this check catches 24 to 59. The error
        // leaves _inputNum unchanged, so the minute key can still use it.
        if(_inputNum>23)
        {
          Resources     res = Global.getAppContext().getResources();
          TextView tvMessage = findViewById(R.id.tvMessage);
          tvMessage.setText("「時」は0～23まで指定できます");
          tvMessage.setBackgroundColor(res.getColor(R.color.deeppink, Global.getAppContext().getTheme()));
          tvMessage.setTextColor(res.getColor(R.color.white, Global.getAppContext().getTheme()));
          return;
        }
        // Rebuilds LimitTime as zero-padded HHMMSS text and keeps the current minute and second.
        // With LimitTime 143059 and input 9, the string is "093059".
        int hour  = _inputNum;
        int minute= Bf.getTime_minute(_iHead.LimitTime);
        int second= Bf.getTime_second(_iHead.LimitTime);
        _iHead.LimitTime = Bf.toInt32(String.format("%02d",hour)+String.format("%02d",minute)+String.format("%02d",second));
        TextView tvLimitTimeHH = findViewById(R.id.tvLimitTimeHH);
        tvLimitTimeHH.setText(Bf.getTime_hour(_iHead.LimitTime)+"時");
        // The buffer is cleared; updateCheck then redraws the count label empty and re-evaluates
        // the transfer button.
        _inputNum=0;
        
        updateCheck();
      });      
      //-- [分]ボタンの処理
      Button buttonMinute = findViewById(R.id.buttonMinute);
      buttonMinute.setOnClickListener(v -> 
      {
        Bf.writeLog(APP_TAG,"buttonMinute.setOnClickListener/inputNum="+_inputNum);
        // Rejects values above 59 and leaves LimitTime unchanged.
        if(_inputNum>59)
        {
          Resources     res = Global.getAppContext().getResources();
          TextView tvMessage = findViewById(R.id.tvMessage);
          tvMessage.setText("「分」は0～59まで指定できます");
          tvMessage.setBackgroundColor(res.getColor(R.color.deeppink, Global.getAppContext().getTheme()));
          tvMessage.setTextColor(res.getColor(R.color.white, Global.getAppContext().getTheme()));
          return;
        }
        int hour  = Bf.getTime_hour(_iHead.LimitTime);
        int minute= _inputNum;
        // Seconds are fixed at 59, so hour 14 with minute 30 gives "143059", the last second of
        // that minute. At 14:30:20 the transfer check therefore does not treat the limit as past.
        int second= 59;
        _iHead.LimitTime = Bf.toInt32(String.format("%02d",hour)+String.format("%02d",minute)+String.format("%02d",second));
        TextView tvLimitTimeMM = findViewById(R.id.tvLimitTimeMM);
          tvLimitTimeMM.setText(Bf.getTime_minute(_iHead.LimitTime)+"分");
        _inputNum=0;
        
        updateCheck();
      });      
      //-- [転送]ボタンの処理
      Button buttonUpdate = findViewById(R.id.buttonUpdate);
      buttonUpdate.setOnClickListener(v -> 
      {
        // Disabled first, so a second tap cannot start another request. After either rejection
        // below, it stays disabled until the next edit runs updateCheck.
        buttonUpdate.setEnabled(false);
        Resources     res = Global.getAppContext().getResources();
        if (_iHead.LimitDate < Bf.getSystemDate()) //-- 制限日が過去日の場合は処理しない
        {
          TextView tvMessage = findViewById(R.id.tvMessage);
          tvMessage.setText("日付が過去日になっています");
          tvMessage.setBackgroundColor(res.getColor(R.color.deeppink, Global.getAppContext().getTheme()));
          tvMessage.setTextColor(res.getColor(R.color.white, Global.getAppContext().getTheme()));
          return;
        }
        if (_iHead.LimitDate == Bf.getSystemDate() && _iHead.LimitTime < Bf.getSystemTime()) //-- 開始日時が現在時間より前の場合は処理しない
        {
          TextView tvMessage = findViewById(R.id.tvMessage);
          tvMessage.setText("時間が過去の時間になっています");
          tvMessage.setBackgroundColor(res.getColor(R.color.deeppink, Global.getAppContext().getTheme()));
          tvMessage.setTextColor(res.getColor(R.color.white, Global.getAppContext().getTheme()));
          return;
        }
        // Once both checks pass, the button is re-enabled one second later, whether or not the
        // request has completed.
        new Handler().postDelayed(new Runnable() 
        {
          @Override
          public void run() 
          {
            buttonUpdate.setEnabled(true);
          }
        }, 1000);

        Bf.writeLog(APP_TAG, "buttonUpdate.setOnClickListener");
        // The progress bar is hidden again by the response handler or by requestFail.
        ProgressBar progressBar = findViewById(R.id.progressbar);
        progressBar.setVisibility(View.VISIBLE);
        requestOrderEntry();
      });
    }
    catch (Exception ex) {Bf.writeLog(APP_TAG, "buttonExecuting Error", ex);}
  }
  /**********************************************************************************************/
  /* inputCheck()                      　                                                       */
  /**********************************************************************************************/
  private boolean inputCheck()
  {
    // Refreshes the keypad display after each digit or Clear. It clears any previous message,
    // enables the hour and minute keys, resets the message colours, and rejects values above 59 by
    // resetting the buffer. It returns true for an accepted value; on an exception it returns
    // whatever Bf.writeLog returns.
    try
    {
      TextView tvMessage = findViewById(R.id.tvMessage);
      tvMessage.setText("");
      Button buttonHour = findViewById(R.id.buttonHour);
      Button buttonMinute = findViewById(R.id.buttonMinute);
      buttonHour.setEnabled(true);
      buttonMinute.setEnabled(true);
      TextView tvCount = findViewById(R.id.tvCount);
      if(_inputNum==0) tvCount.setText("");
      else             tvCount.setText(String.valueOf(_inputNum));
      Resources     res = Global.getAppContext().getResources();
      tvMessage.setBackgroundColor(res.getColor(R.color.transparent, Global.getAppContext().getTheme()));
      tvMessage.setTextColor(res.getColor(R.color.yellow, Global.getAppContext().getTheme()));
      
      // Example: pressing 5, 8 and then 2 gives 582, which shows the range message and clears both
      // the buffer and the count label.
      if(_inputNum>59)
      {
        tvMessage.setText("数値は0～59まで指定できます");
        tvMessage.setBackgroundColor(res.getColor(R.color.deeppink, Global.getAppContext().getTheme()));
        tvMessage.setTextColor(res.getColor(R.color.white, Global.getAppContext().getTheme()));
        _inputNum = 0; 
        tvCount.setText("");
        return false;
      } 
      return true;
    }
    catch (Exception ex) {return Bf.writeLog(APP_TAG, "inputCheck Error", ex);}
  }
  /**********************************************************************************************/
  /* updateCheck()                           　                                                 */
  /**********************************************************************************************/
  private void updateCheck()
  {
    // Enables the transfer button and sets _input only when the edited limit differs from
    // Global.G_IHead in date or time. Restoring both original values disables the button again and
    // clears _input.
    try
    {
      //-- [転送]ボタンの表示制御
      Button buttonUpdate = findViewById(R.id.buttonUpdate);
      buttonUpdate.setEnabled(false);

      TextView tvMessage = findViewById(R.id.tvMessage);
      tvMessage.setText("");
      TextView tvCount = findViewById(R.id.tvCount);
      if(_inputNum==0) tvCount.setText("");
      else             tvCount.setText(String.valueOf(_inputNum));

      Bf.writeLog(APP_TAG,"updateCheck._iHead.LimitDate="+_iHead.LimitDate);
      Bf.writeLog(APP_TAG,"updateCheck._iHead.LimitDate="+_iHead.LimitTime);
      Bf.writeLog(APP_TAG,"updateCheck.Global.G_IHead.LimitDate="+Global.G_IHead.LimitDate);
      Bf.writeLog(APP_TAG,"updateCheck.Global.G_IHead.LimitTime="+Global.G_IHead.LimitTime);
      
      if(_iHead.LimitDate==Global.G_IHead.LimitDate&&_iHead.LimitTime==Global.G_IHead.LimitTime)
      {
        Bf.writeLog(APP_TAG,"updateCheck.buttonUpdate=false");
        _input = false;
        return;
      } 
      _input = true;
      buttonUpdate.setEnabled(true);
      Bf.writeLog(APP_TAG,"updateCheck.buttonUpdate=true");
    }
    catch (Exception ex) {Bf.writeLog(APP_TAG, "updateCheck Error", ex);}
  }
  /**********************************************************************************************/
  /* requestOrderEntry()                   　                                                   */
  /**********************************************************************************************/
  private void requestOrderEntry()
  {
    // Copies the header fields of _iHead into an OrderEntryRequest with Mode 13, serialises it
    // with toText, and posts it as UTF-8 plain text to the host on port 1129.
    try 
    {
      Bf.writeLog(APP_TAG, "requestOrderEntry.Table="+Global.G_TableNo);
      ApiFormat      online = new ApiFormat();
      ApiFormat.OrderEntryRequest req = new ApiFormat.OrderEntryRequest();
      req.Mode = 13;
      req.OrderNo = _iHead.OrderNo;
      req.TableNo = _iHead.TableNo;
      req.Floor = _iHead.Floor;
      req.User = Global.G_UserId;
      req.AdultM = _iHead.ComingAdultM;
      req.AdultW = _iHead.ComingAdultW;
      req.ChildM = _iHead.ComingChildM;
      req.ChildW = _iHead.ComingChildW;
      req.ComingUser = _iHead.ComingUser;
      req.ReserveNo = _iHead.ReserveNo;
      req.Weather = _iHead.Weather;
      req.Temp = _iHead.Temp;
      req.Age = _iHead.Age;
      req.Client = _iHead.Client;
      req.LimitCount = _iHead.LimitCount;
      req.LimitDate = _iHead.LimitDate;
      req.LimitTime = _iHead.LimitTime;
      req.Filler1 = _iHead.Minor;
      // RetailCount mirrors the size of the request's own Retail list, which this method does not
      // fill.
      req.RetailCount     = req.Retail.size();

      String request = req.toText();
      String urlFull = "http://"+_global.getHostIPAddress()+":1129/X?id=OrderEntry";
      Bf.writeLog(APP_TAG, "url="+urlFull+".request="+request);
      // If the shared OkHttp client cannot be prepared, an offline snackbar is shown and nothing
      // is sent.
      if (_global.okHttpClientInitialize()==false)
      {
        Bf.snackbar(findViewById(R.id.coordinatorLayout),"E", getResources().getString(R.string.offline2));
        return;
      }
      RequestBody body    = RequestBody.create(request, MediaType.get("text/plain; charset=utf-8"));
      Request     httpReq = new Request.Builder().url(urlFull).post(body).build();
      // enqueue runs the call on OkHttp's worker threads. Both callbacks arrive off the main
      // thread, so UI work is moved back with runOnUiThread.
      _global.okHttpClient.newCall(httpReq).enqueue(new Callback()
      {
        @Override
        public void onFailure(Call call, IOException e) {requestFail("requestOrderEntry onFailure");}
        @Override
        public void onResponse(Call call, Response response) throws IOException
        {
          // The body is read on the callback thread because string() performs blocking I/O; only
          // the resulting text is passed to the UI runnable.
          final String res = response.body().string();
          runOnUiThread(new Runnable() {@Override public void run()  
          {
            // Any response, whatever its status, marks the host online.
            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;
            displayStatus();
            ApiFormat online = new ApiFormat();
            ApiFormat.OrderEntryResponse response = online.new OrderEntryResponse();
            response.toFields(res);
            Bf.writeLog(APP_TAG,"requestOrderEntry.response status="+response.Status+".message="+response.Message);
            // Status 0 returns to TableActivity with a success message and clears the activities
            // above it. Any other status shows the server's message and keeps this screen open, so
            // the user can send again.
            if(response.Status==0)
            {
              Intent intent = new Intent(getApplicationContext(), TableActivity.class);
              intent.putExtra("Message", "制限時間の変更は正常に行われました");
              intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);            // 後続のアクティビティが存在すれば全て捨てる
              startActivity(intent);
              finish();
            }
            else
            {
              Bf.snackbar(findViewById(R.id.coordinatorLayout),"E",response.Message);
            }
            // Hidden on both outcomes; on success this runs after finish has been requested.
            ProgressBar progressBar = findViewById(R.id.progressbar);
            progressBar.setVisibility(View.INVISIBLE);
          }});// runOnUiThread
        }
      });
    }
    catch (Exception ex) {Bf.writeLog(APP_TAG, "requestOrderEntry Error",ex);}
  }
  /**
   * Called from onFailure on an OkHttp thread. It switches to the UI thread to hide the progress
   * bar, mark the host offline, redraw the status icon and show the offline message.
   */
  private void requestFail(String message)
  {
    runOnUiThread(new Runnable() {@Override public void run() {
      Bf.writeLog(APP_TAG,"E","requestFail.Online Failed.Message="+message);
      ProgressBar progressBar = findViewById(R.id.progressbar);
      progressBar.setVisibility(View.INVISIBLE);
      Global.OnlineStatus = Global.ONLINESTATUS.OFFLINE;
      displayStatus();
      try {Bf.snackbar(findViewById(R.id.coordinatorLayout),"E", getResources().getString(R.string.offline2));} 
      catch (Exception ex){Bf.writeLog(APP_TAG, "requestFail Error", ex);}
    }});
  }

  /*------------------------------------------------------------------------------*/
  /* onDialogPositiveClick()                                                      */
  /*------------------------------------------------------------------------------*/
  @Override
  public void onDialogPositiveClick(DialogFragment dialog, Fragment RequestFragment) 
  {
    Bf.writeLog(APP_TAG,"onDialogPositiveClick.tag="+dialog.getTag());
    try
    {
      // Only the "buttonBack" dialog is acted on: confirming it closes the screen without sending
      // the edits.
      if(dialog.getTag().equals("buttonBack"))
      {
        finish();
        return;
      }
    }
    catch (Exception ex){Bf.writeLog(APP_TAG,"onDialogPositiveClick Error",ex);}
  }
  /*------------------------------------------------------------------------------*/
  /* onDialogNegativeClick()                                                      */
  /*------------------------------------------------------------------------------*/
  @Override 
  public void onDialogNegativeClick(DialogFragment dialog, Fragment RequestFragment) 
  {
    // Choosing to stay only logs the click; the edits remain in _iHead.
    Bf.writeLog(APP_TAG,  "onDialogNegativeClick.tag=" + dialog.getTag());
  }
  /*------------------------------------------------------------------------------*/
  /* onDialogNeutralClick()                                                       */
  /*------------------------------------------------------------------------------*/
  @Override
  public void onDialogNeutralClick(DialogFragment dialog, Fragment RequestFragment) 
  {
    Bf.writeLog(APP_TAG,  "onDialogNeutralClick.tag=" + dialog.getTag());
  }
}
