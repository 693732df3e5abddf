/*
 * Lets the user pick one table on a floor map. setupLayout reads the saved floor and table from
 * Global.Self and the stored settings, then setupTables draws the floor's background image and one
 * TableButtonView for each ITable row on that floor. About 100 ms after the buttons are placed,
 * requestLogin posts an SLogin request over HTTP, and on the UI thread the reply's table states,
 * orders and reservations are copied into the matching buttons. A one-second Timer, alive only
 * between onResume and onPause, recomputes elapsed and remaining times every fifth tick.
 * tableSelected keeps at most one table selected; Update writes that table into Global.Self and
 * the data store and asks the host activity to close this fragment.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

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
 * The fragment takes no arguments; everything it shows comes from Global, the stored settings and
 * the local database once its view exists.
 */
public class SelfTableMapSettingFragment extends Fragment {
    private static final String APP_TAG = "SelfTableMapSettingFragment";                   // ログに表示するアプリ名
    /**
     * Counted in timer ticks: the timer in onResume fires every 1000 ms, so a value of 5
     * recomputes the map times every 5 seconds.
     */
    private static int _elapsTimeInterval = 5;                       // 経過時間計算の間隔（単位=秒）
    /**
     * These four fields are static, so they belong to the class and keep their values across
     * fragment instances until setupLayout reloads them from Global.Self; _execute_Floor also
     * changes when a floor is picked from the popup.
     */
    private static int _execute_Floor = 0;                          // 画面で選択されたフロア
    private static String _execute_FloorName = "";                  // 画面で選択されたフロア
    private static int _execute_Table = 0;                          // 画面で選択されたテーブル
    private static String _execute_TableName = "";                  // 画面で選択されたテーブル

    private Global _global = null;
    private Context _context = null;
    private View _view = null;
    private Activity _activity = null;
    private AudioManager audioManager;                              // システムサウンド取得用

    // 経過時間計算のタイマー
    private Timer _timer = null;
    /**
     * Ticks since the last recompute; onResume does not reset it, so a count left over before a
     * pause carries into the next run.
     */
    private int _elapsTime = 0;
    /**
     * Starts at 00:00 in onResume and grows by one second per tick; like any LocalTime it wraps
     * back to 00:00 after 24 hours.
     */
    private LocalTime _time = null;

    // 設定値
    private int _limitTimeW = 20;
    /**
     * Like _limitTimeW, overwritten in setupLayout; both limits are handed to every
     * TableButtonView, and the two display flags below decide which table usages setupTables
     * hides.
     */
    private int _limitTimeE = 10;
    private int _displayTable1 = 0;
    private int _displayTable2 = 0;
    private int _displayTableReady = 0;
    private double _saverate = 0;                                   // 背景画像のフレームレイアウトに対する割合

    /**
     * No arguments Bundle is attached, because all state is read from Global when the view is
     * built.
     */
    public static SelfTableMapSettingFragment newInstance() {
        SelfTableMapSettingFragment fragment = new SelfTableMapSettingFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bf.writeLog(APP_TAG, "onCreate");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bf.writeLog(APP_TAG, "onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_self_table_map_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            Bf.writeLog(APP_TAG, "onViewCreated");
            // These references are kept for the listeners, timer callbacks and network callbacks
            // that run later; onResume refreshes the activity and context.
            _view = view;
            _activity = getActivity();
            _context = getContext();
            // The cast assumes the application object is a Global; if it is not, the exception is
            // caught below, only logged, and the buttons are never wired.
            _global = (Global)_activity.getApplication();

            // 前回のバックグランドで強制終了されていたら再オープンする
            if (Global.dbHelper == null) {
                Bf.writeLog(APP_TAG, "Global.dbHelper==null");
                Global.dbHelper = new DBHelper(_activity.getApplicationContext());
            }

            // 向き情報をGlobalに保存
            Global.Orientation = getResources().getConfiguration().orientation;

            // ダークモードをGlobalに保存
            if (Build.VERSION.SDK_INT >= 30) {
                // isNightModeActive exists only from API level 30, so on older devices
                // Global.DarkMode keeps whatever value it already had.
                if (_activity.getTheme().getResources().getConfiguration().isNightModeActive()) {
                    Bf.writeLog(APP_TAG, "DarkMode=true");
                    Global.DarkMode = true;
                } else {
                    Bf.writeLog(APP_TAG, "DarkMode=false");
                    Global.DarkMode = false;
                }
            }

            // Kept for playSystemSound, which checks it for null before playing the click.
            audioManager = (AudioManager)_activity.getSystemService(Context.AUDIO_SERVICE);

            // Only wires the button listeners; the map itself is drawn later, when setupLayout is
            // called.
            buttonExecuting(view);
        }
        catch (Exception ex) {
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

        try {
            _activity = getActivity();
            _context = getContext();

            // The progress bar stays visible until requestLogin hides it, either when a reply
            // arrives, on a network failure, or when the HTTP client cannot be set up.
            ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
            progressBar.setVisibility(View.VISIBLE);

            // Cancelling any old timer first means a repeated onResume never leaves two timers
            // ticking.
            if (_timer != null) {
                _timer.cancel();
                _timer = null;
            }
            // The Handler is created here on the main thread, so it posts to the main looper; the
            // Timer runs on its own thread, and posting through the Handler keeps all view work on
            // the UI thread.
            final Handler handler = new Handler();
            final int period = 1000;
            _timer = new Timer();
            _time = LocalTime.of(0,0);
            _timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // period × 10^6 = 1000 × 1,000,000 = 1,000,000,000 ns, which is exactly one
                    // second per tick.
                    _time = _time.plusNanos((long)(period * Math.pow(10.0, 6.0)));          // 指定した数値(ミリ秒)を加算
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            _elapsTime += 1;
                            // With an interval of 5 the counter runs 1, 2, 3, 4, 5; on the fifth
                            // tick it resets to 0 and every table with orders is recomputed.
                            if (_elapsTime >= _elapsTimeInterval) {
                                _elapsTime = 0;

                                ComputeElapsTime();
                            }
                        }
                    });
                }
            }, 0,period);
        }
        catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onStart Error", ex);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Bf.writeLog(APP_TAG, "onPause");
        // Stopping the timer here means no recomputes are posted while the fragment is in the
        // background; onResume creates a fresh one.
        if (_timer != null) {
            _timer.cancel();
            _timer = null;
        }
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

     /*---------------------
     SetupLayout 画面を出力する
      ---------------------*/
    public void setupLayout() {
        // Must run after onViewCreated, because it uses _view and _global; any error is caught and
        // only logged, which can leave the map partly drawn.
        try {
            Bf.writeLog(APP_TAG, "setupLayout");

            // Copies the saved selection from Global.Self into the static fields; requestLogin
            // later compares _execute_Table with each synced table to mark the saved one as
            // selected.
            _execute_Floor = Global.Self.Floor;
            _execute_Table = Global.Self.TableNo;
            _execute_Floor = Global.Self.Floor;
            _execute_FloorName = Global.Self.FloorName;
            _execute_Table = Global.Self.TableNo;
            _execute_TableName = Global.Self.TableName;
            _limitTimeW = _global.getDataStore("LimitTimeW", 20);      // 警告となる経過時間（分）
            _limitTimeE = _global.getDataStore("LimitTimeE", 10);      // エラーとなる残り時間（分）
            _displayTable1 = _global.getDataStore("DisplayTable1", 0); // 支払済フロアのテーブルも表示する
            _displayTable2 = _global.getDataStore("DisplayTable2", 0); // 注文があるテーブルのみ表示

            _displayTableReady = _global.getDataStore("DisplayTableReady", 0);

            // フロアが選択されていない場合は最初のフロアを表示
            if (_execute_Floor == 0) {
                // The first entry of the same list the floor popup uses (key 160) becomes the
                // shown floor; if that list is empty, _execute_Floor stays 0.
                ArrayList<CommonItem> arrayFloor = new DBTable().new IShopcode().gets(Global.Company, Global.Shop, 160, false);
                if (arrayFloor.size() > 0) {
                    _execute_Floor = arrayFloor.get(0).Code;
                }
            }
            // Runs before the floor button text is set, so the map is drawn for the floor chosen
            // just above.
            setupTables();

            Button buttonFloor = (Button)_view.findViewById(R.id.buttonFloor);
            DBTable.IShopcode iShopcode = new DBTable().new IShopcode();
            iShopcode.get(Global.Company, Global.Shop, 160, _execute_Floor);
            buttonFloor.setText(iShopcode.Name);

            Button buttonUpdate = (Button) _view.findViewById(R.id.buttonUpdate);
            // Update stays disabled until tableSelected enables it for a selected table.
            buttonUpdate.setEnabled(false);

            TextView tvMessage = (TextView) _view.findViewById(R.id.tvMessage);
            // On a NORMAL screen size the message text is hidden; on other sizes it is left as
            // laid out.
            if (Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                tvMessage.setVisibility(View.INVISIBLE);
            }
        }
        catch (Exception ex) {
            Bf.writeLog(APP_TAG, "SetupLayout Error", ex);
        }
    }

    /*---------------------
    SetupTables: 画面にテーブルを設置
    ---------------------*/
    private void setupTables() {
        // テーブルの配置
        SQLiteDatabase db = null;
        Cursor cursor = null;
        // Called from setupLayout and from the floor popup; each call removes and rebuilds all
        // table buttons for _execute_Floor.
        try {
            Bf.writeLog(APP_TAG, "setupTables.floor=" + _execute_Floor);

            FrameLayout frameLayout = (FrameLayout) _view.findViewById(R.id.frameLayout);

            // フロアの背景イメージの取得
            DBTable.IShopcode iShopcode = new DBTable().new IShopcode();
            // X1 of the floor's shop-code record names the background image file inside the app's
            // Images folder.
            iShopcode = iShopcode.get(Global.Company, Global.Shop, 160, _execute_Floor);
            String fileName = iShopcode.X1;
            File appDir = new File(Global.getAppContext().getFilesDir(), "Images");
            File imageFile = new File(appDir, fileName);
            // Reset to 1 before the image check, so that without a usable background image the
            // table heights and top positions are not scaled.
            _saverate = 1;

            // イメージが登録されていたら画面に出力する
            if (imageFile.exists()) {
                // Everything inside this block is skipped when no file of that name exists,
                // leaving the frame without a background image.
                Bf.writeLog(APP_TAG, "setupTables.floor image path=" + appDir.getAbsolutePath() + "/" + fileName);

                // BitMapを設定
                Bf.getImageSize(appDir.getAbsolutePath() + "/" + fileName);
                // The width and height are static fields read right after getImageSize is called
                // with this path, so the call must come first.
                int bitmap_width = Bf.getImageSize_width;
                int bitmap_height = Bf.getImageSize_height;
                int bitmap_width_px = Bf.convertDp2Px(Bf.getImageSize_width, _context);
                int bitmap_height_px = Bf.convertDp2Px(Bf.getImageSize_height, _context);


                if (Global.G_LogOutput == 1) {
                    Bf.writeLog(APP_TAG, "image.Width=" + bitmap_width + ".Height=" + bitmap_height);
                    Bf.writeLog(APP_TAG, "image.Px Width=" + bitmap_width_px + ".Height=" + bitmap_height_px);
                    Bf.writeLog(APP_TAG, "image.frameLayout Width=" + frameLayout.getWidth() + ".Height=" + frameLayout.getHeight());
                }
                // A minimum size lets the frame be at least as large as the converted image size
                // even when its parent is smaller.
                frameLayout.setMinimumWidth(bitmap_width_px);
                frameLayout.setMinimumHeight(bitmap_height_px);

                Bitmap bitmap = Bf.imagefileToBitmap(20, fileName);
                // When no bitmap is returned, the background view is not shown and _saverate stays
                // 1.
                if (bitmap != null) {
                    ImageView ivBackground = (ImageView)_view.findViewById(R.id.ivBackground);
                    ivBackground.setMinimumWidth(bitmap_width_px);
                    ivBackground.setMinimumHeight(bitmap_height_px);
                    ivBackground.setMaxWidth(bitmap_width_px);
                    ivBackground.setMaxHeight(bitmap_height_px);
                    ivBackground.setVisibility(View.VISIBLE);     // 画像を表示する
                    ivBackground.setImageBitmap(bitmap);

                    // This is the scale from bitmap pixels to the frame's real height. For
                    // example, a frame 900 px high with a bitmap 1200 px high gives 0.75. Without
                    // a background bitmap it is 1.
                    _saverate = (double) frameLayout.getHeight() / bitmap_height_px;

                    if (Global.G_LogOutput == 1) {
                        Bf.writeLog(APP_TAG, "image.ivBackground.getMaxHeight()=" + ivBackground.getMaxHeight());
                        Bf.writeLog(APP_TAG, "image.rate=" + _saverate);
                    }
                }
            }

            // 配置済のテーブルを削除
            ViewGroup ViewList = _view.findViewById(R.id.frameLayout);
            // Walking from the last child to the first keeps the remaining indexes valid while
            // removing; the background ImageView and any other child that is not a table button
            // stays.
            for (int i = ViewList.getChildCount() - 1; i >= 0; i--) {
                View ViewChild = ViewList.getChildAt(i);
                if (ViewChild instanceof TableButtonView == true) {
                    ViewList.removeViewAt(i);
                }
            }

            // テーブル設定からテーブルの表示情報を取得する
            DBTable dbTable = new DBTable();
            // A new helper is opened for this read; the finally block closes the cursor and the
            // database on every exit, including the early return after the loop.
            DBHelper dbHelper = new DBHelper(_context);
            db = dbHelper.getReadableDatabase();

            // The company, shop and floor values are concatenated straight into the SQL text, and
            // rows are ordered by TableNo so buttons are added in table-number order.
            String sql = "";
            sql = sql + "Select * From ITable ";
            sql = sql + " Where Company=" + Global.Company;
            sql = sql + " And Shop=" + Global.Shop;
            sql = sql + " And FloorNo=" + _execute_Floor;
            sql = sql + " Order By TableNo";

            cursor = db.rawQuery(sql, null);
            // With no rows the method only logs and ends, so requestLogin is not scheduled and the
            // scroll position is not restored.
            if (cursor.getCount() != 0) {
                while(cursor.moveToNext()) {
                    DBTable.ITable iTable = dbTable.new ITable();
                    // The checks below drop rows by Usage, which is text converted with toInt32: 4
                    // and 5 are always hidden, 7 only while DisplayTable1 is 0, and 1 only while
                    // DisplayTable2 is 0. For example, with both settings 0, a table with Usage 7
                    // gets no button but one with Usage 2 does.
                    iTable.toFields(cursor);

                    // 選択されたフロアのみを表示する
                    if (_execute_Floor != 0 && iTable.FloorNo != _execute_Floor) {
                        continue;
                    }

                    // 状態が非表示ときはスキップ
                    if (Bf.toInt32(iTable.Usage) == 4) {
                        continue;
                    }
                    // 支払済のテーブル表示しない
                    if (Bf.toInt32(iTable.Usage) == 5) {
                        continue;
                    }
                    // 支払済のテーブル表示する
                    if (_displayTable1 == 0 && Bf.toInt32(iTable.Usage) == 7) {
                        continue;
                    }
                    // 注文のないテーブル表示しない
                    if (_displayTable2 == 0 && Bf.toInt32(iTable.Usage) == 1) {
                        continue;
                    }

                    // Each button owns its TableInfo; the order and reservation arrays start empty
                    // and are replaced when the SLogin reply arrives, so ComputeElapsTime skips
                    // these tables until then.
                    TableInfo tableInfo = new TableInfo();      // テーブル情報
                    tableInfo.iTable = iTable;                  // 店舗のテーブル情報
                    tableInfo.iHead = new DBTable.IHead[0];       // 予約はバックグランドでの通信時に同期するので、テーブル上で表示しない
                    tableInfo.iReserve = new DBTable.IReserve[0];   // 予約はバックグランドでの通信時に同期するので、テーブル上で表示しない

                    setupTable(tableInfo, frameLayout);
                }
                // The finally block closes it as well, so every path leaves the cursor closed.
                cursor.close();

                // ScrollViewのスクロール位置の復元
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The scroll offset and the server request run 100 ms later on the main
                        // thread, after this method has returned and the database has been closed;
                        // G_TableLocation supplies the horizontal offset.
                        HorizontalScrollView hs = (HorizontalScrollView) _view.findViewById(R.id.horizontalScrollView);
                        hs.setScrollX(Global.G_TableLocation);
                        // Mode 0 is only written to the log inside requestLogin.
                        requestLogin(0);
                    }
                }, 100);

                // Returning here skips the not-found log; the finally block still runs.
                return;
            }
            Bf.writeLog(APP_TAG, "display.iTable notFound.");
        }
        catch (Exception ex) {
            Bf.writeLog(APP_TAG, "setupTables Error", ex);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
                db = null;
            }
        }
    }

    /**
     * setupTable: テーブルをレイアウトに配置する
     * @param tableInfo 店舗のテーブル情報
     * @param frameLayout 背景イメージのフレームレイアウト
     */
    private void setupTable(TableInfo tableInfo, FrameLayout frameLayout) {
        try {
            // Both rates stay 1, so only _saverate scales the button, and only its height and top
            // margin; width and left margin use the converted values as they are. For example, if
            // convertDp2Px returns 120 for Height and _saverate is 0.75, the button is 90 px high,
            // and a Y converting to 400 gives a top margin of 300.
            double widthRate = 1;
            double heightRate = 1;
            int width = 0;
            int height = 0;

            // テーブルボタンのサイズ
            height = (int) ((double) Bf.convertDp2Px(tableInfo.iTable.Height, _context) * _saverate * heightRate);
            width = Bf.convertDp2Px(tableInfo.iTable.Width, _context);

            // テーブルボタン本体
            FrameLayout.LayoutParams frameparams = new FrameLayout.LayoutParams(width, height);
            frameparams.gravity = -2;
            frameparams.leftMargin = Bf.convertDp2Px(tableInfo.iTable.X, _context);
            frameparams.topMargin  = (int) ((double) Bf.convertDp2Px(tableInfo.iTable.Y, _context) * _saverate * widthRate);

            // テーブルボタンを新規に作成する
            TableButtonView button = new TableButtonView(_context);
            button.setLayoutParams(frameparams);
            // The button receives this fragment, its own TableInfo and the warning and error
            // limits loaded in setupLayout.
            button.setupLayout(this, tableInfo, _limitTimeW, _limitTimeE);

            // テーブルボタンをフレームレイアウトに追加する
            frameLayout.addView(button);
        }
        catch (Exception ex) {
            Bf.writeLog(APP_TAG, "setupTable Error", ex);
        }
    }

    //---------------------
    // ボタンの処理を記述
    //---------------------
    private void buttonExecuting(View layoutView) {
        try {

            // ボタン　フロア
            Button buttonFloor = (Button)_view.findViewById(R.id.buttonFloor);
            // The popup is rebuilt from the current floor list on every tap; when setupPopupMenu
            // returns null nothing is shown.
            buttonFloor.setOnClickListener(v -> {
                PopupMenu popup = setupPopupMenu(160);
                if (popup != null) {
                    popup.show();
                    //クリックリスナーの設定
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            buttonFloor.setText(item.getTitle().toString());
                            // Menu item ids are the floor codes set in setupPopupMenu, so the id
                            // becomes the new floor; setupTables then clears and redraws the map,
                            // which also schedules a fresh requestLogin when the floor has tables.
                            _execute_Floor = item.getItemId();

                            setupTables();

                            // Returning false tells PopupMenu this listener did not consume the
                            // click.
                            return false;
                        }
                    });
                }
            });

            // ボタン　戻る
            Button buttonBack = (Button)_view.findViewById(R.id.buttonBack);
            buttonBack.setOnClickListener(v -> {
                // Back acts only inside SelfStartActivity, passing 9; in any other host activity
                // the tap does nothing.
                if (_activity instanceof SelfStartActivity == true) {
                    SelfStartActivity a = (SelfStartActivity) _activity;
                    a.requestCloseSelfTableSettingFragment(9);
                }
            });

            // ボタン　更新
            Button buttonUpdate = (Button)_view.findViewById(R.id.buttonUpdate);
            buttonUpdate.setOnClickListener(v -> {
                // Update acts only inside SelfStartActivity or SelfMainActivity.
                if (_activity instanceof SelfStartActivity || _activity instanceof SelfMainActivity) {
                    // 選択されたテーブルを探す
                    ViewGroup ViewList = _view.findViewById(R.id.frameLayout);
                    // The loop stops at the first selected button it finds, in child order.
                    for (int j = 0; j < ViewList.getChildCount(); j++) {
                        View ViewChild = ViewList.getChildAt(j);
                        if (ViewChild instanceof TableButtonView) {
                            TableButtonView button = (TableButtonView) ViewChild;
                            TableInfo tableInfo = button.getiTableInfo();
                            if (tableInfo.selected == true) {
                                // FloorNo, TableNo and TableName are read from iTable, which
                                // setupTables fills. The floor name comes
                                // from the Floor button text, which setupLayout and the popup menu
                                // set.
                                Global.Self.Floor = tableInfo.iTable.FloorNo;
                                Global.Self.FloorName = buttonFloor.getText().toString();
                                Global.Self.TableNo = tableInfo.iTable.TableNo;
                                Global.Self.TableName = tableInfo.iTable.TableName;

                                // DataStoreに保存する
                                _global.setDataStore("SelfOrder_Floor", Global.Self.Floor);
                                // Only the floor and table numbers are stored; the names are kept
                                // only in Global.Self.
                                _global.setDataStore("SelfOrder_TableNo", Global.Self.TableNo);
                                break;
                            }
                        }
                    }

                    // This runs whether or not a selected table was found; with none, Global.Self
                    // keeps its earlier values and the activity still receives 1.
                    if (_activity instanceof SelfStartActivity) {
                        SelfStartActivity a = (SelfStartActivity) _activity;
                        a.requestCloseSelfTableSettingFragment(1);
                    }
                    if (_activity instanceof SelfMainActivity) {
                        SelfMainActivity a = (SelfMainActivity) _activity;
                        a.requestCloseSelfTableSettingFragment(1);
                    }
                }
            });
        }
        catch (Exception ex) {
            Bf.writeLog(APP_TAG, "buttonExecuting Error", ex);
        }
    }

    //---------------------
    // 地図上のテーブルの選択状態をリセットする
    //---------------------
    private void resetTableSelected() {
        // Clears the selected flag on every table button, redraws only those whose flag changed,
        // and disables Update because nothing is selected afterwards.
        try {
            Bf.writeLog(APP_TAG, "resetTableSelected");

            ViewGroup ViewList = _view.findViewById(R.id.frameLayout);
            for (int i=0; i<ViewList.getChildCount(); i++) {
                View ViewChild = ViewList.getChildAt(i);
                if (ViewChild instanceof TableButtonView) {
                    TableButtonView button = (TableButtonView) ViewChild;
                    TableInfo tableInfo = button.getiTableInfo();
                    if (tableInfo.selected == true) {
                        tableInfo.selected = false;
                        button.update(tableInfo);
                        Bf.writeLog(APP_TAG, "resetTableSelected.reset.i=" + i + ".TableNo=" + button.getiTableInfo().iTable.TableNo);
                    }
                }
            }
            Button buttonUpdate = (Button) _view.findViewById(R.id.buttonUpdate);
            buttonUpdate.setEnabled(false);
        }
        catch (Exception ex) {
            Bf.writeLog(APP_TAG, "resetTableSelected Error", ex);
        }
    }

    //---------------------
    // テーブルボタンが選択された時のイベント
    // ・テーブルの選択状態を変更する（もし、選択済みのときは選択を取り消す）
    //---------------------
    public void tableSelected(TableButtonView tableButtonView, TableInfo tableInfo) {
        try {
            Bf.writeLog(APP_TAG,"tableSelected.tableNo=" + tableInfo.iTable.TableNo + ".name=" + tableInfo.iTable.TableName + ".selected=" + tableInfo.selected);

            playSystemSound();                  // ボタンを押したときのシステムサウンドを鳴らす

            // The incoming flag must be saved first, because resetTableSelected also clears it on
            // this same TableInfo; restoring it afterwards leaves this table as the only possible
            // selection. If it arrives true, this table ends up the sole selected one and Update
            // is enabled; if it arrives false, no table is selected and Update stays disabled.
            boolean selected = tableInfo.selected;
            resetTableSelected();
            tableInfo.selected = selected;

            // Redrawn after the reset, so the tapped button shows the restored flag rather than
            // the cleared one.
            tableButtonView.update(tableInfo);

            Button buttonUpdate = (Button) _view.findViewById(R.id.buttonUpdate);
            buttonUpdate.setEnabled(tableInfo.selected);
        }
        catch (Exception ex) {
            Bf.writeLog(APP_TAG, "tableSelected Error", ex);
        }
    }

    // ポップアップメニューの作成
    private PopupMenu setupPopupMenu(int key1) {
        try {
            // Only key 160 is handled; any other key is logged and null is returned.
            if (key1 == 160) {
                ArrayList<CommonItem> arrayFloor = new DBTable().new IShopcode().gets(Global.Company, Global.Shop, 160, false);

                PopupMenu popup = new PopupMenu(_context, _view.findViewById(R.id.buttonFloor));
                for (int i = 0; i < arrayFloor.size(); i++) {
                    // Each floor's Code is both the item id, read back in the floor button
                    // listener, and the item order, so items appear in ascending code order.
                    popup.getMenu().add(Menu.FIRST, arrayFloor.get(i).Code, arrayFloor.get(i).Code, arrayFloor.get(i).Name);
                }

                return popup;
            }

            Bf.writeLog(APP_TAG,"setupPopupMenu.Key1=" + key1 + "の処理が組み込まれていません。");
        }
        catch (Exception ex) {
            Bf.writeLog(APP_TAG, "setupPopupMenu Error", ex);
        }

        // 該当がないときはnullを返す
        return null;
    }

    // このフラグメンを閉じる
    public void requestClose() {
        try {
            Bf.writeLog(APP_TAG, "requesetClose");

            // The fade starts first; commit() is asynchronous, so the fragment manager performs
            // the removal later on the main thread.
            fadeout();

            // このフラグメントを閉じる
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        }
        catch (Exception ex) {
            Bf.writeLog(APP_TAG, "requestClose Error", ex);
        }
    }

    /*----------------------------------
    RequestLogin: オフラインからオンラインにするために、ログインを試みる
    ----------------------------------*/
    private void requestLogin(int mode) {
        // Only buttons already on the map can change: reply rows for tables without a button are
        // ignored.
        try {
            Bf.writeLog(APP_TAG, "requestLogin Start.mode=" + mode);

            // 接続先と応答形式を指定
            ApiFormat api = new ApiFormat();
            ApiFormat.SLoginRequest req = api.new SLoginRequest();
            // The request carries the device address, app identity and build details; user, floor
            // and table are sent as zero.
            req.IPAddress = Global.G_MyIPAddress;         // IPAddress
            req.User = 0;                                   // User
            req.Password= "";                               // Password
            req.Floor = 0;
            req.Table = 0;
            req.App = 37;
            req.AppName = _global.getAppName();
            req.AppVersion = _global.getAppVersion();
            req.Model = Build.BRAND + " " + Build.MODEL;
            req.OSVersion = "Android " + Build.VERSION.RELEASE;
            req.PID = Global.G_ID;
            req.SDK = String.valueOf(Build.VERSION.SDK_INT);

            String ipaddress = _global.getHostIPAddress();
            String reqText = req.toText();
            // The host comes from getHostIPAddress; the request goes over plain HTTP as text.
            String url = "http://" + ipaddress + ":1129/X?id=SLogin";
            Bf.writeLog(APP_TAG, "url=" + url + ".request=" + reqText);

            // HTTPクライアントが初期化できないときは、オフラインとする
            if (_global.okHttpClientInitialize() == false) {
                // On this path no request is sent and Global.OnlineStatus is left unchanged,
                // unlike a network failure, which requestFail turns into OFFLINE.
                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                ((ProgressBar) _view.findViewById(R.id.progressbar)).setVisibility(View.INVISIBLE);
                return;
            }

            // テキスト形式でSLoginを送信する
            Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(reqText, MediaType.get("text/plain; charset=utf-8")))
                    .build();

            // 別スレッドを起動して処理を行うので、メインスレッドはそのまま継続する
            _global.okHttpClient.newCall(request).enqueue(new Callback() {
                // enqueue returns at once; OkHttp calls onFailure or onResponse on one of its own
                // threads, not the UI thread. onFailure fires only when the host cannot be reached
                // or the call fails; an HTTP error status still arrives in onResponse.
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    // ネットワーク接続エラー
                    requestFail(1, e.getMessage());
                }
                // The body is read here on the network thread and can be read only once; the
                // resulting string is handed to the UI runnable.
                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    // 接続成功
                    final String res = response.body().string();

                    // すぐにUIスレッドに切り替えて処理を行う
                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // プログレスバーを閉じる
                            ProgressBar progresBar = (ProgressBar) _view.findViewById(R.id.progressbar);
                            progresBar.setVisibility(View.INVISIBLE);

                            // ステータスをオンラインにする
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;

                            // 受信データの内容から状態を更新
                            ApiFormat api = new ApiFormat();
                            // The status was already set to online above, so any reply, whatever
                            // its Status, marks the app online.
                            ApiFormat.SLoginResponse response = api.new SLoginResponse();
                            response.toFields(res);
                            Bf.writeLog(APP_TAG,"requestLogin.response" + " status=" + response.Status + ".TableCount=" + response.TableCount + ".message=" + response.Message);

                            // Status 0 is success; any other status only shows the server message
                            // and leaves the map unchanged. When a floor is chosen, reply rows for
                            // other floors are skipped before the search through the buttons.
                            if (response.Status == 0) {
                                // 成功：受信したテーブル状態を地図に書き込む
                                for (int i = 0; i < response.TableCount; i++) {
                                    // 選択されたフロアのみ表示する
                                    if (_execute_Floor != 0 && response.Table[i].Floor != _execute_Floor) {
                                        continue;
                                    }

                                    // フロアとテーブル番号が一致するボタンを更新する
                                    ViewGroup ViewList = _view.findViewById(R.id.frameLayout);
                                    for (int j = 0; j < ViewList.getChildCount(); j++) {
                                        View ViewChild = ViewList.getChildAt(j);
                                        if (ViewChild instanceof TableButtonView) {
                                            TableButtonView button = (TableButtonView) ViewChild;
                                            TableInfo tableInfo = button.getiTableInfo();

                                            // A button matches on both floor and table number, so
                                            // equal table numbers on different floors are kept
                                            // apart.
                                            if (tableInfo.iTable.FloorNo == response.Table[i].Floor && tableInfo.iTable.TableNo == response.Table[i].Table) {
                                                tableInfo.FloorNo = response.Table[i].Floor;
                                                tableInfo.TableNo = response.Table[i].Table;
                                                tableInfo.TableName = response.Table[i].TableName;
                                                tableInfo.Smoking = response.Table[i].Smoking;
                                                tableInfo.SeatCount = response.Table[i].SeatCount;
                                                tableInfo.Usage = response.Table[i].Usage;
                                                tableInfo.MultiUse = response.Table[i].MultiUse;
                                                tableInfo.Preparation = response.Table[i].Preparation;

                                                // テーブル情報が更新されているので、店舗のテーブル情報も同期する
                                                tableInfo.iTable.FloorNo = response.Table[i].Floor;
                                                tableInfo.iTable.TableNo = response.Table[i].Table;
                                                tableInfo.iTable.TableName = response.Table[i].TableName;
                                                tableInfo.iTable.Smoking = response.Table[i].Smoking;
                                                tableInfo.iTable.SeatCount = response.Table[i].SeatCount;
                                                // iTable.Usage is text, so the numeric usage from
                                                // the reply is stored as its decimal string, the
                                                // form the toInt32 checks in setupTables read.
                                                tableInfo.iTable.Usage = String.valueOf(response.Table[i].Usage);
                                                tableInfo.iTable.MultiUse = response.Table[i].MultiUse;
                                                tableInfo.iTable.Preparation = response.Table[i].Preparation;

                                                // Response.Orderが無いときはOrderNo = 0 にする
                                                if (response.Table[i].Order.length > 0) {
                                                    // Only the first order's number is kept, and
                                                    // ComputeElapsTime also works from that first order.
                                                    tableInfo.OrderNo = response.Table[i].Order[0].OrderNo;
                                                }
                                                else {
                                                    tableInfo.OrderNo = 0;
                                                }

                                                // 更新したオーダ&予約情報を反映する
                                                tableInfo.iHead = response.Table[i].Order;
                                                tableInfo.iReserve = response.Table[i].Reserve;

                                                // 現在の選択テーブルの同期を取る（画面を開いて最初の同期時）
                                                if (tableInfo.TableNo == _execute_Table) {
                                                    // Only TableNo is compared here; with the floor
                                                    // already checked above, this marks the table saved
                                                    // in Global.Self when its floor is shown.
                                                    tableInfo.selected = true;
                                                }

                                                // 情報が更新されたためテーブルの再計算を行う
                                                ComputeElapsTime(tableInfo);
                                                // The times were recomputed on the line above, so
                                                // this redraw already shows them instead of waiting
                                                // for the next five-second tick.
                                                button.update(tableInfo);
                                            }
                                        }
                                    }
                                }
                            }
                            else {
                                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", response.Message);
                            }
                        }
                    });
                }
            });
        }
        catch (Exception ex) {
            Bf.writeLog(APP_TAG, "requestLogin Error", ex);
        }
    }

    /**
     * requestFail: 接続失敗時の処理
     * @param mode モード（1=PosLogin、2=PosSeatMove）
     * @param message エラーメッセージ
     */
    private void requestFail(int mode, final String message) {
        // The work is always passed to the UI thread, because onFailure runs on an OkHttp thread.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bf.writeLog(APP_TAG, "E", "OnlineReceive.Online Failed.Message=" + message);

                ProgressBar progresBar = (ProgressBar) _view.findViewById(R.id.progressbar);
                progresBar.setVisibility(View.INVISIBLE);

                // Unlike the HTTP-client setup failure in requestLogin, a network failure marks
                // the app offline.
                Global.OnlineStatus = Global.ONLINESTATUS.OFFLINE;

                try {
                    // １：PosLogin
                    // ２：PosSeatMove
                    if (mode == 1) {
                        // requestLogin passes mode 1; any mode other than 1 or 2 shows no message,
                        // only the log line and the hidden progress bar.
                        Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", "ＰＯＳへテーブル状況の問い合わせができませんでした");
                    } else if (mode == 2) {
                        Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", "ＰＯＳへ席移動要求ができませんでした");
                    }
                } catch (Exception ex) {
                    Bf.writeLog(APP_TAG, "requestFail Error", ex);
                }
            }
        });
    }
    /*----------------------------------
    ComputeElapsTime 経過時間と残り時間の計算
    経過時間がＷとなるときはテーブルを注意色に変更
    残り時間が-Ｅとなるときはテーブルを停止色に変更
    ----------------------------------*/
    private void ComputeElapsTime() {
        // Runs on the main thread from the timer every fifth tick; tables without orders are
        // skipped, and a button is redrawn only when one of its times changed.
        try {
            // 配置済のテーブルを順に処理する
            ViewGroup ViewList = _view.findViewById(R.id.frameLayout);
            for (int i=0; i<ViewList.getChildCount(); i++) {
                View ViewChild = ViewList.getChildAt(i);
                if (ViewChild instanceof TableButtonView == true) {
                    TableButtonView button = (TableButtonView) ViewChild;
                    TableInfo tableInfo = button.getiTableInfo();
                    if (tableInfo.iHead.length > 0) {
                        if (ComputeElapsTime(tableInfo) == true) {
                            button.update(tableInfo);
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            Bf.writeLog(APP_TAG, "ComputeElapsTime Error", ex);
        }
    }

    /**
     * Recalculates ElapsTime and RemainingTime from the first order only and returns true when
     * either value changed, so callers can skip redraws; a null TableInfo or a null or empty iHead
     * returns false.
     */
    private boolean ComputeElapsTime(TableInfo tableInfo) {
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

            // 経過時間を計算して、経過時間が変更された場合は再表示を行う
            if (tableInfo.iHead[0].ComingDate != 0) {
                // Times are cut to whole hundreds, dropping the last two digits: a ComingTime of
                // 123456 becomes 123456 / 100 = 1234, then × 100 = 123400. The current time is cut
                // the same way, so both ends match in precision.
                int StartTime = Math.abs(tableInfo.iHead[0].ComingTime / 100) * 100;
                int nowTime = Math.abs(Bf.getSystemTime() / 100) * 100;
                // The difference is not returned but read from the static field GetTimeDiff_Elaps
                // right after the call; the remaining-time block below reuses the same field for
                // its own call.
                Bf.GetTimeDiff(tableInfo.iHead[0].ComingDate, StartTime, Bf.getSystemDate(), nowTime);
                if (tableInfo.ElapsTime != Bf.GetTimeDiff_Elaps) {
                    tableInfo.ElapsTime = Bf.GetTimeDiff_Elaps;
                    result = true;
                }
            }
            // 残り時間を計算し、残り時間が変更された場合は再表示を行う
            if (tableInfo.iHead[0].LimitDate != 0 && tableInfo.iHead[0].LimitTime != 0) {
                // Runs only when both the limit date and time are nonzero; the limit is passed as
                // the start and the current time as the end, in the same order as for the elapsed
                // time.
                int StartTime = Math.abs(tableInfo.iHead[0].LimitTime / 100) * 100;
                int nowTime = Math.abs(Bf.getSystemTime() / 100) * 100;
                Bf.GetTimeDiff(tableInfo.iHead[0].LimitDate, StartTime, Bf.getSystemDate(), nowTime);
                if (tableInfo.RemainingTime != Bf.GetTimeDiff_Elaps) {
                    tableInfo.RemainingTime = Bf.GetTimeDiff_Elaps;
                    result = true;
                }
            }

            return result;
        }
        catch (Exception ex) {
            // On an exception, whatever writeLog returns becomes the change flag.
            return Bf.writeLog(APP_TAG,"ComputeElapsTime Error", ex);
        }
    }

    /**
     * ボタンを押したときのシステムサウンドを鳴らす
     */
    private void playSystemSound() {
        // audioManager is null until onViewCreated sets it, and the check below skips the click in
        // that case.
        try {
            // クリック音を鳴らす
            if (audioManager != null) {
                audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
            }
        }
        catch (Exception ex) {
            Bf.writeLog(APP_TAG, "playSystemSound Error", ex);
        }
    }

    //---------------------
    // 画面を閉じる時のfadeout
    //---------------------
    private void fadeout() {
        try {
            // Fades this fragment's root layout over Global.Self.Animation_FadeOutTime; failures
            // are only logged, so requestClose still removes the fragment.
            ConstraintLayout cl = (ConstraintLayout) _view.findViewById(R.id.fragment_self_table_map_setting);
            Bf.fadeout(cl, Global.Self.Animation_FadeOutTime);
        }
        catch (Exception ex) {
            Bf.writeLog(APP_TAG, "fadeout Error.", ex);
        }
    }


}
