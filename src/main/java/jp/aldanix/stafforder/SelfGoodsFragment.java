/*
 * Draws a grid of touch buttons for a self-order screen inside one FrameLayout, for goods, menu
 * groups, time menus or the sub-goods of a time item. The host first passes the area size through
 * notifiLayoutSize; each display method then clears the frame, sizes cells from that area and the
 * Global.Self.Setting rows and columns, and places SelfButtonView children. Buttons call back into
 * toSelfMenuFragment and goodsSelect, which forward to SelfMainActivity. Time goods are read from
 * the local IGList table and their stock status is refreshed from a server over OkHttp before
 * drawing, or drawn straight away when the client can't start. Shared state lives in static Global
 * fields.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Fragment whose views and size fields must be set, in onViewCreated and notifiLayoutSize, before
 * any display method runs; every public method wraps its work in try/catch and logs failures
 * through Bf.writeLog.
 */
public class SelfGoodsFragment extends Fragment {

    /**
     * Tag passed as the first argument to every Bf.writeLog call in this class.
     */
    private static final String APP_TAG = "SelfGoodsFragment";

    // Global
    private Global _global = null;
    /**
     * Context, root view and host activity are cached in onViewCreated; _context and _activity are
     * cached again in onResume, and the display and update methods read all three.
     */
    private Context _context = null;
    private View _view = null;
    private Activity _activity = null;

    /**
     * Pixel size of the button area, set only by notifiLayoutSize; until then both stay 0, so
     * every cell size computed from them is 0.
     */
    private int _width = 0;
    private int _height = 0;

    public SelfGoodsFragment() {
    }

    /**
     * Takes no arguments and sets nothing, so it is the same as calling the constructor.
     */
    public static SelfGoodsFragment newInstance() {
        SelfGoodsFragment fragment = new SelfGoodsFragment();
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
        Bf.writeLog(APP_TAG, "onCreateView");
        return inflater.inflate(R.layout.fragment_self_goods, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bf.writeLog(APP_TAG, "onViewCreated");

        _view = view;
        _activity = getActivity();
        _context = getContext();
        // The application object is cast to Global, so this fragment only runs in an app whose
        // Application class is Global.
        _global = (Global) _activity.getApplication();

        // Stores the current orientation in a static Global field shared with the rest of the app.
        Global.Orientation = getResources().getConfiguration().orientation;

        // isNightModeActive exists only from API 30, so on older devices Global.DarkMode keeps
        // whatever value it already had.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (_activity.getTheme().getResources().getConfiguration().isNightModeActive()) {
                Bf.writeLog(APP_TAG, "DarkMode=true");
                Global.DarkMode = true;
            } else {
                Bf.writeLog(APP_TAG, "DarkMode=false");
                Global.DarkMode = false;
            }
        }
        // Runs after the cached fields are set, because setupLayout reads _view, _context and
        // _activity.
        setupLayout(view);
    }

    // アクティビティ開始
    @Override
    public void onStart() {
        super.onStart();

        Bf.writeLog(APP_TAG, "onStart");

    }

    // アクセス可能状態
    @Override
    public void onResume() {
        super.onResume();

        Bf.writeLog(APP_TAG, "onResume");

        // The host references are read again on every resume, so later callbacks use the activity
        // the fragment is attached to now.
        _activity = getActivity();
        _context = getContext();
        _global = (Global) _activity.getApplication();

        // ナビゲーションバー
        if (Global.G_NavigationBar == 1) {
            // Reached only when Global.G_NavigationBar is 1; on API 30 and later the navigation
            // bar is hidden through the insets controller, and a swipe brings it back for a short
            // time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                _activity.getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
                _activity.getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            } else {
                // On older APIs the same effect uses the immersive and hide-navigation flags on
                // the decor view.
                int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        ;
                _activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            }
        }
    }

    // アクティビティ休止
    public void onPause() {
        super.onPause();

        Bf.writeLog(APP_TAG, "onPause");

    }

    // アクティビティ停止
    public void onStop() {
        super.onStop();

        Bf.writeLog(APP_TAG, "onStop");
    }

    // アクティビティ破棄
    public void onDestroy() {
        super.onDestroy();

        Bf.writeLog(APP_TAG, "onDestroy");
    }
    /******************************************************************************
     * 機　能：
     * 　　　　setupLayout
     * 引　数：
     * 　　　　view         IN   フラグメントのビュー
     * 戻り値：
     * 　　　　なし
     ******************************************************************************/
    private void setupLayout(View view) {
        // Any failure while looking up views or adding listeners is logged, and the fragment
        // carries on with the listeners that were already attached.
        try {
            ConstraintLayout mainLayout = _view.findViewById(R.id.fragment_self_goods);
            mainLayout.setBackground((ResourcesCompat.getDrawable(_context.getResources(), R.color.transparent, null)));
            // A NORMAL screen uses a vertical ScrollView with id scrollView, and other sizes a
            // HorizontalScrollView with the same id; the cast must match the screen size Global
            // has stored, or findViewById throws ClassCastException, which lands in the catch
            // below.
            if (Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                ScrollView scrollView = view.findViewById(R.id.scrollView);
                // The listener is added to the ViewTreeObserver, so it fires on any scroll change
                // in the view tree, and each change calls the host's timerReset with 0.
                scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        int scrollY = scrollView.getScrollY();
                        int scrollX = scrollView.getScrollX();
                        if( _activity instanceof SelfMainActivity) {
                            ((SelfMainActivity) _activity).timerReset(0);
                        }
                    }
                });
            } else {
                HorizontalScrollView scrollView = view.findViewById(R.id.scrollView);
                scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        int scrollY = scrollView.getScrollY();
                        int scrollX = scrollView.getScrollX();
                        if( _activity instanceof SelfMainActivity) {
                            ((SelfMainActivity) _activity).timerReset(0);
                        }
                    }
                });
            }
            FrameLayout frame  = _view.findViewById(R.id.frameLayout);
            // Fires only for touches that reach the frame itself, not ones a child button
            // consumes; it calls timerReset with 2 and returns false, so the frame's normal touch
            // handling still runs.
            frame.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if( _activity instanceof SelfMainActivity) {
                        ((SelfMainActivity) _activity).timerReset(2);
                    }
                    return false;
                }
            });
            // Returning true on ACTION_DOWN makes the root view take the whole gesture when no
            // child consumes it, so such touches don't pass through to views below the fragment;
            // the other actions return false.
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    Bf.writeLog(APP_TAG, "onTouchEvent");
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            return true;
                        case MotionEvent.ACTION_MOVE:
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            return false;
                    }
                    return false;
                }
            });
        } catch(Exception ex) {
            Bf.writeLog(APP_TAG, "SetupLayout Error", ex);
        }
    }
    /**
     * Must be called before any display method, because every cell size is _width or _height
     * divided by a row or column count.
     */
    public void notifiLayoutSize(int width, int height) {
        try{
            Bf.writeLog(APP_TAG, "NotifiLayoutSize.width=" + width + ".height=" + height );
            _width = width;
            _height = height;

        }catch(Exception ex){
            Bf.writeLog(APP_TAG, "NotifiLayoutSize Error", ex);
        }
    }
    /******************************************************************************
     * 機　能：
     * 　　　　displayGoodsList
     * 引　数：
     *          なし
     * 戻り値：
     * 　　　　boolean      true:次のリストあり
     ******************************************************************************/
    public boolean displayGoodsList(){
        // A zero row or column setting throws ArithmeticException here; the catch returns whatever
        // Bf.writeLog returns instead of true or false.
        try{
            FrameLayout frame  = _view.findViewById(R.id.frameLayout);
            // Cell width and height are the area split evenly, e.g. a 1200 by 600 area with 4
            // columns and 3 rows gives 300 by 200 cells.
            int bWidth = _width / Global.Self.Setting.LGoodsColumn;
            int bHeight = _height / Global.Self.Setting.LGoodsRow;
            int lColumn = Global.Self.Setting.LGoodsColumn;
            int lRow = Global.Self.Setting.LGoodsRow;
            int col = 0;
            int row = 0;

            // On a NORMAL screen each cell is 36 pixels taller than its share, so the list grows
            // past the visible height and the ScrollView can scroll.
            if(Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                bHeight = bHeight + 36; // ForScrollView
            }
            Bf.writeLog(APP_TAG, "DisplayGoodsList.Count=" + Global.G_IGoods.size()
                    + ".Row=" + Global.Self.Setting.LGoodsRow + ".Column=" + Global.Self.Setting.LGoodsColumn
                    + ".ButtonWidth=" + bWidth + ".ButtonHeight=" + bHeight);


            // The frame is cleared first, so each call replaces the grid rather than adding to it.
            frame.removeAllViews();

            // Stockを表示
            for(DBTable.IGoods iGoods:Global.G_IGoods){
                // Items are hidden in this order: status 7 when SuspendDisplay is 1, any status
                // other than 0 or 1 when KeppinDisplay is 1, then a start date (TFDate) after
                // today or an end date (TTDate) before today, where 0 means no date; each hidden
                // item is only logged.
                if( Global.Self.Common.SuspendDisplay == 1 && iGoods.GStatus == 7 ){
                    Bf.writeLog(APP_TAG, "停止商品非表示." + iGoods.GoodsName );
                } else if( Global.Self.Common.KeppinDisplay == 1 && iGoods.GStatus != 0 && iGoods.GStatus != 1 ){
                    Bf.writeLog(APP_TAG, "欠品商品非表示." + iGoods.GoodsName );
                } else if( iGoods.TFDate != 0 && iGoods.TFDate > Bf.getSystemDate() ) {
                    // 販売可能期間外の商品非表示
                    Bf.writeLog(APP_TAG, "有効期間外(TFDate)." + iGoods.GoodsName + ".TFDate=" + iGoods.TFDate);
                } else if( iGoods.TTDate != 0 && iGoods.TTDate < Bf.getSystemDate() ) {
                    // 販売可能期間外の商品非表示
                    Bf.writeLog(APP_TAG, "有効期間外(TTDate)." + iGoods.GoodsName + ".TTDate=" + iGoods.TTDate);
                } else {
                    // Each shown item is cloned, so its button holds its own copy, and its
                    // SelfData is parsed into iGoodsSelfData; the limit settings copied into the
                    // Parent fields come from the item itself.
                    SelfMenuInfo workInfo = new SelfMenuInfo();
                    workInfo.Level = 0; // 商品
                    workInfo.iGoods = iGoods.clone();
                    DBTable dbTable = new DBTable();
                    workInfo.iGoods.iGoodsSelfData = dbTable.new IGoodsSelfData();
                    workInfo.iGoods.iGoodsSelfData.toFields( workInfo.iGoods.SelfData );
                    workInfo.ParentGoods     = iGoods.ParentGoods;
                    workInfo.ParentGGroup    = iGoods.ParentGGroup;
                    workInfo.ParentLimitMode    = workInfo.iGoods.iGoodsSelfData.LimitMode;	// 制限注文モード
                    workInfo.ParentLimitCount   = workInfo.iGoods.iGoodsSelfData.LimitCount;	// 限定数
                    workInfo.ParentLimitMode2    = workInfo.iGoods.iGoodsSelfData.LimitMode2;	// 制限注文モード
                    workInfo.ParentLimitCount2   = workInfo.iGoods.iGoodsSelfData.LimitCount2;	// 限定数

                    // ボタン表示
                    Global.Self.Link_SelfButtonView_Appearance = Global.Self.Button_Goods;
                    FrameLayout.LayoutParams tempLLParam = new FrameLayout.LayoutParams(bWidth, bHeight);
                    tempLLParam.gravity = -1;

                    // (col+1)*bWidth - bWidth is col*bWidth, e.g. col 2 with 300-pixel cells puts
                    // the left edge at 600.
                    tempLLParam.leftMargin = (col+1) * bWidth - bWidth;
                    tempLLParam.topMargin = (row+1) * bHeight - bHeight;
                    // Except on a NORMAL screen the button is 4 pixels smaller than its cell in
                    // each direction, which leaves a gap between neighbours; initialize below
                    // still gets the full cell size.
                    if(Global.ScreenSize != Global.SCREENSIZE.NORMAL) {
                        tempLLParam.width = bWidth-4;
                        tempLLParam.height = bHeight-4;
                    }
                    SelfButtonView button = new SelfButtonView(_context);
                    button.setLayoutParams(tempLLParam);
                    button.initialize(_activity, this, _context, button, bWidth, bHeight);
                    button.setGoods(workInfo, Global.G_TimeKbn);
                    frame.addView(button);
                    // ボタン定義・追加

                    row++;
                    // Only on a non-NORMAL screen do buttons fill a column top to bottom and then
                    // wrap, e.g. with 3 rows the fourth button goes to col 1, row 0; on a NORMAL
                    // screen col stays 0 and every button stacks into one tall column.
                    if(Global.ScreenSize != Global.SCREENSIZE.NORMAL) {
                        if( row >= Global.Self.Setting.LGoodsRow){
                            col++;
                            row = 0;
                        }
                    }
                }
            }
            // After a rebuild the vertical ScrollView is moved back to the top.
            if(Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                ScrollView sc = _view.findViewById(R.id.scrollView);
                sc.fullScroll(ScrollView.FOCUS_UP);
            }
            // 次のリストがあるか否か
            if(frame.getChildCount() > lRow*lColumn){
                if( _activity != null && _activity instanceof SelfMainActivity){
                    ((SelfMainActivity)_activity).displayScrollGaidance(true);
                }
                return true;
            }
            return false;
        }catch(Exception ex){
            return Bf.writeLog(APP_TAG, "DisplayGoodsList Error", ex);
        }
    }
    /******************************************************************************
     * 機　能：
     * 　　　　updateLimitCount
     * 引　数：
     *　　　　なし
     * 戻り値：
     * 　　　　なし
     ******************************************************************************/
    public void updateLimitCount(){
        try{
            Bf.writeLog(APP_TAG, "updateLimitCount");
            ViewGroup ViewList = (ViewGroup)_view.findViewById(R.id.frameLayout);
            for( int i=0 ; i<ViewList.getChildCount() ; i++ ){
                View ViewChild = ViewList.getChildAt(i);
                if( ViewChild instanceof SelfButtonView){
                    SelfButtonView button = (SelfButtonView)ViewChild;
                    if( !button.updateLimitCount() ){
                        button.setEnabled(false);
                    }
                }
            }
        }catch(Exception ex){
            Bf.writeLog(APP_TAG, "updateLimitCount Error", ex);
        }
    }
    /******************************************************************************
     * 機　能：
     * 　　　　displayMenuList
     * 引　数：
     *         ArrayList<SelfMenuInfo> Menu
     * 戻り値：
     * 　　　　boolean      true:次のリストあり
     ******************************************************************************/
    public boolean displayMenuList(ArrayList<SelfMenuInfo> Menu) {
        // The progress bar is looked up before the try so that the finally block can hide it on
        // every path, including both returns and an exception.
        ProgressBar progressBar = _view.findViewById(R.id.progressbar);
        try {

            progressBar.setVisibility(View.VISIBLE);

            FrameLayout frame = _view.findViewById(R.id.frameLayout);
            boolean Top = false;

            int bWidth;
            int bHeight;
            int lColumn;
            int lRow;
            int col = 0;
            int row = 0;

            // 先頭メニューからトップメニュー判断
            SelfMenuInfo menuInfo = Menu.get(0);
            // Only the first entry decides the grid: a null iGMenu, or one with GGroup2 and
            // GGroup3 both 0, uses the top-menu setting, and anything else uses the category
            // setting; an empty list throws IndexOutOfBoundsException here, which the catch logs.
            if (menuInfo.iGMenu == null ) {
                Top = true;
            } else if( menuInfo.iGMenu.GGroup2 == 0 &&   menuInfo.iGMenu.GGroup3 == 0 ){
                Top = true;
            }
            if (Top ) {
                bWidth = _width / Global.Self.Setting.LTopColumn;
                bHeight = _height / Global.Self.Setting.LTopRow;
                lColumn = Global.Self.Setting.LTopColumn;
                lRow = Global.Self.Setting.LTopRow;
            } else {
                bWidth = _width / Global.Self.Setting.LCatColumn;
                bHeight = _height / Global.Self.Setting.LCatRow;
                lColumn = Global.Self.Setting.LCatColumn;
                lRow = Global.Self.Setting.LCatRow;
            }
            Bf.writeLog(APP_TAG, "DisplayMenuList.Count=" + Menu.size() + ".Row=" + lRow + ".Column=" + lColumn + ".ButtonWidth=" + bWidth + ".ButtonHeight=" + bHeight);

            frame.removeAllViews();
            for (int i = 0; i < Menu.size(); i++) {
                SelfMenuInfo workInfo = Menu.get(i);
                // Level 11 entries are logged by goods name and all others by group name, so
                // entries at other levels must carry a non-null iGMenu or the log line throws.
                if( workInfo.Level == 11 ){
                    Bf.writeLog(APP_TAG, "DisplayMenuList.Level=" + workInfo.Level + ".Name=" + workInfo.iGoods.GoodsName);
                } else {
                    Bf.writeLog(APP_TAG, "DisplayMenuList.Level=" + workInfo.Level + ".Name=" + workInfo.iGMenu.GGroupName);
                }

                // ボタン表示
                Global.Self.Link_SelfButtonView_Appearance = Global.Self.Button_Menu;
                FrameLayout.LayoutParams tempLLParam = new FrameLayout.LayoutParams(bWidth, bHeight);
                tempLLParam.gravity = -1;

                tempLLParam.leftMargin = (col+1) * bWidth - bWidth;
                tempLLParam.topMargin = (row+1) * bHeight - bHeight;
                // Here the reduced width and height, not the full cell size, are also passed to
                // initialize.
                tempLLParam.width = bWidth-4;
                tempLLParam.height = bHeight-4;
                SelfButtonView button = new SelfButtonView(_context);
                button.setLayoutParams(tempLLParam);
                button.initialize(_activity, this, _context, button, tempLLParam.width, tempLLParam.height);
                button.setMenu(workInfo);
                frame.addView(button);
                // ボタン定義・追加

                row++;
                // Wrapping uses lRow, which is the top-menu or category row count picked above.
                if(Global.ScreenSize != Global.SCREENSIZE.NORMAL) {
                    if( row >= lRow){
                        col++;
                        row = 0;
                    }
                }
            }
            // 次のリストがあるか否か
            if (frame.getChildCount() > lColumn * lRow) {
                if( _activity != null && _activity instanceof SelfMainActivity ) {
                    SelfMainActivity selfMainActivity= (SelfMainActivity)_activity;
                    selfMainActivity.displayScrollGaidance(true);
                }
                return true;
            }
            if( _activity != null && _activity instanceof SelfMainActivity ) {
                SelfMainActivity selfMainActivity = (SelfMainActivity) _activity;
                selfMainActivity.displayScrollGaidance(false);
            }
        } catch (Exception ex) {
            return Bf.writeLog(APP_TAG, "DisplayMenuList Error", ex);
        } finally {
            progressBar.setVisibility(View.INVISIBLE);
        }
        return false;
    }
    /**
     * Works like displayMenuList with the LConfig grid and setTimeConfig buttons, but also hides
     * the host's progress display on both outcomes.
     */
    public boolean displayTimeMenu(ArrayList<SelfMenuInfo> Menu) {
        try {
            FrameLayout frame  = _view.findViewById(R.id.frameLayout);
            int bWidth = _width / Global.Self.Setting.LConfigColumn;
            int bHeight = _height / Global.Self.Setting.LConfigRow;
            int lColumn = Global.Self.Setting.LConfigColumn;
            int lRow = Global.Self.Setting.LConfigRow;
            int col = 0;
            int row = 0;

            // An empty Menu just leaves the frame empty and turns guidance off.
            Bf.writeLog(APP_TAG, "displayTimeMenu.Count=" + Menu.size() + ".Row=" + lRow + ".Column=" + lColumn + ".ButtonWidth=" + bWidth + ".ButtonHeight=" + bHeight);

            frame.removeAllViews();
            for( int i=0; i<Menu.size(); i++) {
                SelfMenuInfo workInfo = Menu.get(i);
                // ボタン表示
                Global.Self.Link_SelfButtonView_Appearance = Global.Self.Button_Menu;
                FrameLayout.LayoutParams tempLLParam = new FrameLayout.LayoutParams(bWidth, bHeight);
                tempLLParam.gravity = -1;

                tempLLParam.leftMargin = (col+1) * bWidth - bWidth;
                tempLLParam.topMargin = (row+1) * bHeight - bHeight;
                tempLLParam.width = bWidth-4;
                tempLLParam.height = bHeight-4;
                SelfButtonView button = new SelfButtonView(_context);
                button.setLayoutParams(tempLLParam);
                button.initialize(_activity, this, _context, button, bWidth, bHeight);
                button.setTimeConfig(workInfo);
                frame.addView(button);
                // ボタン定義・追加

                row++;
                if(Global.ScreenSize != Global.SCREENSIZE.NORMAL) {
                    if( row >= Global.Self.Setting.LConfigRow){
                        col++;
                        row = 0;
                    }
                }
            }
            // 次のリストがあるか否か
            if (frame.getChildCount() > lColumn * lRow) {
                if( _activity != null && _activity instanceof SelfMainActivity ) {
                    SelfMainActivity selfMainActivity= (SelfMainActivity)_activity;
                    selfMainActivity.displayScrollGaidance(true);
                    selfMainActivity.displayProgress(false);
                }
                return true;
            }
            if( _activity != null && _activity instanceof SelfMainActivity ) {
                SelfMainActivity selfMainActivity = (SelfMainActivity) _activity;
                selfMainActivity.displayScrollGaidance(false);
                selfMainActivity.displayProgress(false);
            }
        }catch(Exception ex){
            return Bf.writeLog(APP_TAG, "displayTimeMenu Error", ex);
        }
        return false;
    }
    /******************************************************************************
     * 機　能：
     *         displayTimeGoods
     * 引　数：
     *         timeInfo     IN   タイムボタンのメニュー情報
     * 戻り値：
     *　　　　 boolean      false:商品リストなし・次のリストなし、true:次のリストあり
     ******************************************************************************/
    public boolean displayTimeGoods(SelfMenuInfo timeInfo) {
        // The database and cursor are declared outside the try so the finally block can close
        // whatever was opened on every return path.
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            FrameLayout frame  = _view.findViewById(R.id.frameLayout);
            int bWidth = _width / Global.Self.Setting.LGoodsRow;
            int bHeight = _height / Global.Self.Setting.LGoodsRow;
            int lColumn = Global.Self.Setting.LGoodsColumn;
            int lRow = Global.Self.Setting.LGoodsRow;
            int col = 0;
            int row = 0;

            Bf.writeLog(APP_TAG, "displayTimeGoods.GoodsName=" + timeInfo.iGoods.GoodsName2 + ".Row=" + Global.Self.Setting.LGoodsRow+ ".Column=" + Global.Self.Setting.LGoodsColumn + ".ButtonWidth=" + bWidth + ".ButtonHeight=" + bHeight + ".Level=" + timeInfo.Level);

            // The frame is cleared before the query runs, so a time item with no rows leaves an
            // empty grid and returns false.
            frame.removeAllViews();

            // 商品リストをDBより取り出す
            ArrayList<SelfMenuInfo> Menu = new ArrayList<SelfMenuInfo>();
            DBTable dbTable = new DBTable();
            DBHelper dbHelper = new DBHelper( _context );
            db = dbHelper.getReadableDatabase();

            String sql = "";
            // Rows of IGList for this company, goods and attribute with Recid 0, in SeqNo then
            // SubGoods order, which is the order the buttons appear in.
            sql += "Select * From IGList ";
            sql += " Where Company=" + Global.Company;
            sql += " And Goods=" + String.valueOf(timeInfo.iGListHead.Goods);
            sql += " And Attr=" + timeInfo.iGListHead.Attr;
            sql += " And Recid=0";
            sql += " Order by SeqNo, SubGoods";

            cursor = db.rawQuery(sql, null);
            Bf.writeLog(APP_TAG, "displayTimeGoods.IGList get count=" + cursor.getCount() + ".SQL=" + sql );
            // Returning here happens before Global.G_IGoods is cleared, so the previous list stays
            // in place.
            if( cursor.getCount() == 0 ) return false;

            // The time item's own SelfData is parsed first because its limit settings are copied
            // into every child entry below.
            timeInfo.iGoods.iGoodsSelfData = dbTable.new IGoodsSelfData();
            timeInfo.iGoods.iGoodsSelfData.toFields( timeInfo.iGoods.SelfData );

            // 削除
            Global.G_IGoods.clear();
            while(cursor.moveToNext()) {
                DBTable.IGList iGList = dbTable.new IGList();
                iGList.toFields(cursor);
                // Each row has its own try, so a sub-goods whose lookup or clone fails is logged
                // and skipped while the rest still load.
                try {
                    DBTable.IGoods iGoods = dbTable.new IGoods();
                    // The IGoods record is looked up by company and the row's SubGoods code; the
                    // parent goods, group and limit settings all come from timeInfo, not from the
                    // child.
                    iGoods = iGoods.get( iGList.Company, iGList.SubGoods);
                    iGoods.ParentGoods = timeInfo.iGoods.Goods;
                    iGoods.ParentGGroup = timeInfo.iGoods.GGroup;
                    SelfMenuInfo menuwork = new SelfMenuInfo();
                    menuwork.iGMenu = null;
                    menuwork.iGoods = iGoods.clone();
                    menuwork.iGListHead = timeInfo.iGListHead.clone();
                    // メニューのレベルを設定する。
                    menuwork.Level = 0;
                    menuwork.nextLevel = false;
                    menuwork.ParentGoods     = timeInfo.iGoods.Goods;
                    menuwork.ParentGGroup    = timeInfo.iGoods.GGroup;
                    menuwork.ParentLimitMode    = timeInfo.iGoods.iGoodsSelfData.LimitMode;	// 制限注文モード
                    menuwork.ParentLimitCount   = timeInfo.iGoods.iGoodsSelfData.LimitCount;	// 限定数
                    menuwork.ParentLimitMode2    = timeInfo.iGoods.iGoodsSelfData.LimitMode2;	// 制限注文モード
                    menuwork.ParentLimitCount2   = timeInfo.iGoods.iGoodsSelfData.LimitCount2;	// 限定数

                    Menu.add(menuwork);
                    Bf.writeLog(APP_TAG, "displayTimeGoods.ParentGoods=" + iGoods.ParentGoods + ".ParentGGroup=" + iGoods.ParentGGroup );

                    // 全商品情報を保存
                    Global.G_IGoods.add(iGoods.clone());
                }catch(Exception ex){
                    Bf.writeLog(APP_TAG, "displayTimeGoods Error.(2)", ex);
                }
            }
            // The cursor is closed here and the finally checks isClosed, so it is never closed
            // twice.
            cursor.close();

            // 商品情報取得
            requestGoodsStatus(Menu);

            // 次のリストがあるか否か
            if( frame.getChildCount() > lColumn*lRow ){
                if( _activity != null && _activity instanceof SelfMainActivity ) {
                    SelfMainActivity selfMainActivity = (SelfMainActivity) _activity;
                    selfMainActivity.displayScrollGaidance(true);
                }
                return true;
            }
            if( _activity != null && _activity instanceof SelfMainActivity ) {
                SelfMainActivity selfMainActivity = (SelfMainActivity) _activity;
                selfMainActivity.displayScrollGaidance(false);
            }
        }catch(Exception ex){
            return Bf.writeLog(APP_TAG, "displayTimeGoods Error", ex);
        }
        finally{
            if( cursor != null && !cursor.isClosed() ) cursor.close();
            if( db != null ) db.close();
        }
        return false;
    }
    /******************************************************************************
     * 機　能：
     *         displayTimeGoods2
     * 引　数
     *  　   　ArrayList<SelfMenuInfo> Menu
     * 戻り値：
     *　　　　 boolean      true:次のリストあり
     ******************************************************************************/
    private boolean displayTimeGoods2(ArrayList<SelfMenuInfo> Menu ) {
        try {
            Bf.writeLog(APP_TAG, "displayTimeGoods2");
            int col = 0;
            int row = 0;
            FrameLayout frame  = _view.findViewById(R.id.frameLayout);
            int bWidth = _width / Global.Self.Setting.LGoodsColumn;
            int bHeight = _height / Global.Self.Setting.LGoodsRow;
            int lColumn = Global.Self.Setting.LGoodsColumn;
            int lRow = Global.Self.Setting.LGoodsRow;
            for( int i=0; i<Menu.size(); i++) {
                SelfMenuInfo workInfo = Menu.get(i);
                // 欠品非表示の設定があれば狭ませる
                if( Global.Self.Common.KeppinDisplay == 1 && workInfo.iGoods.GStatus != 0 && workInfo.iGoods.GStatus != 1 ){
                    Bf.writeLog(APP_TAG, "欠品非表示." + workInfo.iGoods.GoodsName);
                } else {
                    // ボタン表示
                    Global.Self.Link_SelfButtonView_Appearance = Global.Self.Button_Goods;
                    FrameLayout.LayoutParams tempLLParam = new FrameLayout.LayoutParams(bWidth, bHeight);
                    tempLLParam.gravity = -1;

                    tempLLParam.leftMargin = (col+1) * bWidth - bWidth;
                    tempLLParam.topMargin = (row+1) * bHeight - bHeight;
                    tempLLParam.width = bWidth-4;
                    tempLLParam.height = bHeight-4;
                    SelfButtonView button = new SelfButtonView(_context);
                    button.setLayoutParams(tempLLParam);
                    button.initialize(_activity, this, _context, button, bWidth, bHeight);
                    button.setGoods(workInfo, Global.G_TimeKbn);
                    frame.addView(button);
                    // ボタン定義・追加

                    row++;
                    if(Global.ScreenSize != Global.SCREENSIZE.NORMAL) {
                        if( row >= Global.Self.Setting.LGoodsRow){
                            col++;
                            row = 0;
                        }
                    }
                }
            }
            // 次のリストがあるか否か
            if( frame.getChildCount() > lColumn*lRow ){
                if( _activity != null && _activity instanceof SelfMainActivity ) {
                    SelfMainActivity selfMainActivity = (SelfMainActivity) _activity;
                    selfMainActivity.displayScrollGaidance(true);
                    selfMainActivity.displayProgress(false);
                }
                return true;
            }
            if( _activity != null && _activity instanceof SelfMainActivity ) {
                SelfMainActivity selfMainActivity = (SelfMainActivity) _activity;
                selfMainActivity.displayScrollGaidance(false);
                selfMainActivity.displayProgress(false);
            }
        } catch(Exception ex){
            return Bf.writeLog(APP_TAG, "displayTimeGoods2 Error", ex);
        }
        return false;
    }
    /******************************************************************************
     * 機　能：
     *         toSelfMenuFragment
     * 引　数：
     * 　　　　menuInfo     IN   メニュー情報
     * 戻り値：
     *　　　　 なし
     ******************************************************************************/
    public void toSelfMenuFragment(SelfMenuInfo menuInfo ) {
        // Level 12 entries first rebuild this grid with their sub-goods; entries at every level
        // are then forwarded to the host activity.
        try{
            Bf.writeLog(APP_TAG, "toSelfMenuFragment.Level=" + menuInfo.Level);

            if(menuInfo.Level == 12 ){
                displayTimeGoods(menuInfo);
            }

            if( _activity != null && _activity instanceof SelfMainActivity) {
                SelfMainActivity selfMainActivity = (SelfMainActivity)_activity;
                selfMainActivity.toSelfMenuFragment(menuInfo);
            }
        }catch(Exception ex){
            Bf.writeLog(APP_TAG, "toSelfMenuFragment Error", ex);
        }
    }
    /******************************************************************************
     * 機　能：
     *         goodsSelect
     * 引　数：
     * 　　　　menuInfo     IN   メニュー情報
     * 戻り値：
     *　　　　 なし
     ******************************************************************************/
    public void goodsSelect(SelfMenuInfo menuInfo ) {
        try{
            Bf.writeLog(APP_TAG, "goodsSelect.Goods=" + menuInfo.iGoods.GoodsName);
            // Leaves early when no activity is cached, so a button press before onViewCreated does
            // nothing.
            if( _activity == null ) return;
            if( _activity instanceof SelfMainActivity){
                SelfMainActivity selfMainActivity = (SelfMainActivity)_activity;
                selfMainActivity.goodsSelect(menuInfo);
            }
        }catch(Exception ex){
            Bf.writeLog(APP_TAG, "goodsSelect Error", ex);
        }
    }
    /******************************************************************************
     * 機　能：
     *        updateGoodsStatus
     * 引　数：
     *         Goods        IN   商品コード
     *        GStatus　　　 IN   商品ステータス
     * 戻り値：
     * 　　　　なし
     ******************************************************************************/
    public void updateGoodsStatus( int Goods, int GStatus ) {
        // Only buttons holding goods with this code are touched, and entries with a null iGoods
        // are skipped; a false result from the button disables it, and nothing here enables a
        // button again.
        try{
            Bf.writeLog(APP_TAG, "updateGoodsStatus.Goods=" + Goods + ".GStatus=" + GStatus );
            ViewGroup ViewList = (ViewGroup)_view.findViewById(R.id.frameLayout);
            for( int i=0 ; i<ViewList.getChildCount() ; i++ ){
                View ViewChild = ViewList.getChildAt(i);
                if( ViewChild instanceof SelfButtonView){
                    SelfButtonView button = (SelfButtonView)ViewChild;
                    SelfMenuInfo info = button.getSelfMenuInfo();
                    if( info.iGoods != null && info.iGoods.Goods == Goods ){
                        if( !button.updateGoodsStatus(Goods, GStatus) ){
                            button.setEnabled(false);
                        }
                    }
                }
            }
        }catch(Exception ex){
            Bf.writeLog(APP_TAG, "updateGoodsStatus Error", ex);
        }
    }
    /******************************************************************************
     * 機　能：
     *         requestGoodsStatus
     * 引　数：
     * 　　　　menu         IN   商品のメニュー情報リスト
     * 戻り値：
     *　　　　 なし
     ******************************************************************************/
    private void requestGoodsStatus(ArrayList<SelfMenuInfo> menu) {
        // Asks the server for the current status, limit count and ordered count of every goods in
        // menu, applies the answers to those entries, and then draws them; every path, including a
        // failed request, ends in displayTimeGoods2.
        try {
            Bf.writeLog(APP_TAG, "requestGoodsStatus");
            int line = menu.size();
            if ( line == 0) {
                Bf.writeLog(APP_TAG, "requestGoodsStatus.skip.(Global.G_IGoods.size()=0");
                return;
            }
            String sql = "";
            boolean GoodsExists = false;
            // Builds an IN list from the goods codes in list order, e.g. codes 101 and 205 give
            // "In (101, 205)"; a repeated code appears twice.
            for (int i = 0; i < line; i++) {
                SelfMenuInfo work =  menu.get(i);
                if (sql.equals("")) {
                    sql += "In (";
                } else {
                    sql += ", ";
                }
                sql += work.iGoods.Goods;
                GoodsExists = true;
            }
            if(!GoodsExists) {
                Bf.writeLog(APP_TAG, "requestGoodsStatus.skip.(Goods Umnatch");
                return;
            }
            sql += ")";

            ApiFormat online = new ApiFormat();
            ApiFormat.TextDownloadRequest req = online.new TextDownloadRequest();
            req.IPAddress = Global.G_MyIPAddress;
            // The query text is sent to the server inside a TextDownloadRequest and is not run
            // locally; the company is read from Global.Company.
            req.Query1 = "Select LGoods.Goods, LGoods.GStatus, LGoods.LimitCount, LGoods.NowCount From LGoods";
            req.Query1 += " Where LGoods.Company=" + Global.Company;
            req.Query1 += " And (LGoods.Goods " + sql + ")";

            String request = req.toText();
            // The host address comes from Global, and the request goes over plain HTTP on a fixed
            // port.
            String url = "http://" + _global.getHostIPAddress() + ":1129/X?id=TextDownload";
            Bf.writeLog(APP_TAG, "url=" + url + ".request=" + request );

            // When the shared client can't be prepared, an offline snackbar is shown and the
            // buttons are drawn straight away with the statuses already held from the local
            // database.
            if( !_global.okHttpClientInitialize()) {
                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                displayTimeGoods2( menu );
                return;
            }
            final Request uiRequest = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(request, MediaType.get("text/plain; charset=utf-8")))
                    .build();

            // enqueue returns at once and the callbacks run on an OkHttp worker thread, so every
            // view change below is posted to the UI thread through runOnUiThread.
            _global.okHttpClient.newCall(uiRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    // requestFail posts its own work to the UI thread, so the offline mark and
                    // snackbar are queued before the redraw posted after it.
                    requestFail("requestGoodsStatus onFailure");
                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            displayTimeGoods2( menu );
                        }
                    });
                }
                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // The response body is read on the worker thread, and only the string is
                    // handed to the UI thread.
                    final String res = response.body().string();
                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;

                            ApiFormat online = new ApiFormat();
                            ApiFormat.TextDownloadResponse response = online.new TextDownloadResponse();
                            response.toFields( res );

                            Bf.writeLog(APP_TAG, "requestGoodsStatus.response status=" + response.Status + ".message=" + response.Message);
                            // Only status 0 applies values from the first result set; any other
                            // status redraws with the local values, and the returned message is
                            // only logged.
                            if (response.Status == 0) {
                                // 取得したステータスを反映させる
                                int line = response.QueryArray.get(0).Line.length;
                                for( int i=0; i< line; i++){
                                    // Each line holds tab-separated goods code, status, limit
                                    // count and current count, e.g. "101\t1\t10\t3" sets goods 101
                                    // to status 1 with limit 10 and count 3.
                                    String[] field = response.QueryArray.get(0).Line[i].split("\t");
                                    int     Goods        = Bf.toInt32(field[0]);
                                    int     GStatus      = Bf.toInt32(field[1]);
                                    int     LimitCount   = Bf.toInt32(field[2]);
                                    int     NowCount     = Bf.toInt32(field[3]);
                                    // Every entry with a matching code is updated, so duplicate
                                    // goods all get the same values; codes the server doesn't
                                    // return keep their local values.
                                    for( int j=0; j< menu.size(); j++){
                                        SelfMenuInfo work = menu.get(j);
                                        if( Goods == work.iGoods.Goods ){
                                            work.iGoods.GStatus = GStatus;
                                            work.iGoods.LimitCount = LimitCount;
                                            work.iGoods.NowCount = NowCount;
                                            menu.set(j,work);
                                        }
                                    }
                                }
                                displayTimeGoods2( menu );
                            } else {
                                displayTimeGoods2( menu );
                            }
                        }
                    });
                }
            });
        } catch(Exception ex){
            Bf.writeLog(APP_TAG, "requestGoodsStatus Error", ex);
        }
    }
    /******************************************************************************
     * 機　能：
     *         requestFail
     * 引　数：
     *         message     IN　メッセージ
     * 戻り値：
     * 　　　　なし
     ******************************************************************************/
    private void requestFail(final String message){
        // May be called from a worker thread, so the log, the OFFLINE status change and the
        // snackbar all run on the UI thread.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bf.writeLog(APP_TAG, "E", "OnlineReceive.Online Failed.Message=" + message );
                Global.OnlineStatus = Global.ONLINESTATUS.OFFLINE;
                // The snackbar needs the fragment's view and resources, so it has its own try; a
                // failure there is logged and leaves the OFFLINE status in place.
                try {
                    Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                } catch(Exception ex) {
                    Bf.writeLog(APP_TAG, "requestFail Error", ex);
                }
            }
        });
    }


}
