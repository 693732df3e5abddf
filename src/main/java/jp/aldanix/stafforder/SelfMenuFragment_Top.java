/*
 * Draws a self-order menu as up to three rows of horizontally scrolling buttons, reading
 * categories from the IGMenu table and time-limited goods from the current slip and pending order.
 * display rebuilds row 1. Each click goes through buttonClick and menuSelected, which clear the
 * selection in the affected rows, highlight the tapped button and then load child categories with
 * create2ndMenu, open the goods list with toGoodsSelect or load list heads with
 * createTimeConfigList. Each button carries its SelfMenuInfo as its tag, while _menu, _menu2 and
 * _menu3 mirror rows 1 to 3. Parallel lists go to SelfMainActivity, and SelfGoodsFragment calls
 * back through fromSelfGoodsFragment.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

//セルフオーダー メニュー（上段の1～3行のメニューボタン）


public class SelfMenuFragment_Top extends Fragment
										implements View.OnTouchListener {
    /**
     * Tag passed as the first argument of the Bf.writeLog calls in this class.
     */
    private final static String APP_TAG = "SelfMenuFragment_Top";

    /**
     * Application object cast to Global; it is reassigned in both onViewCreated and onResume.
     */
    private Global _global = null;
    private Context _context = null;

    /**
     * Root view saved in onViewCreated; every row lookup goes through it, so display and the other
     * row methods need onViewCreated to have run first.
     */
    private View _view = null;
    /**
     * Host activity; most calls into it are guarded by an instanceof SelfMainActivity check before
     * timer, sound, progress or list methods are used.
     */
    private Activity _activity = null;
    /**
     * Only display assigns this, and only when its argument is non-null, so later
     * display(true,null) calls keep the fragment passed earlier.
     */
    private SelfGoodsFragment _selfGoodsFragment = null;	//SelfGoodsFragmentはOptional。UIに存在すればこのオブジェクトがセットされる

    public SelfMenuFragment_Top() {
        // Required empty public constructor
    }

    /**
     * Mirror of row 1: optional remaining-time entry (Level -1), time-limited goods (Level 11),
     * the top button (Level 0), then level-1 categories. display replaces it with a new list on
     * each rebuild.
     */
    private ArrayList<SelfMenuInfo> _menu = new ArrayList<>();
    /**
     * Mirror of row 2, holding level-2 categories or, after a time-limited goods tap, Level 12
     * list heads; its size decides whether scrollView2 is shown.
     */
    private ArrayList<SelfMenuInfo> _menu2 = new ArrayList<>();
    /**
     * Mirror of row 3 (level-3 categories); its size and Setting.Menu3Lines decide whether
     * scrollView3 is shown, and a non-empty row 3 lets a selected level-2 button be tapped again.
     */
    private ArrayList<SelfMenuInfo> _menu3 = new ArrayList<>();


    /**
     * Takes no arguments because all state comes from Global statics and later display calls.
     */
    public static SelfMenuFragment_Top newInstance() {
        SelfMenuFragment_Top fragment = new SelfMenuFragment_Top();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
        Bf.writeLog(APP_TAG,"onCreate");
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
        Bf.writeLog(APP_TAG,"onCreateView");
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_self_menu,
				container, false);
	}

    /**
     * Saves the view, activity and context, records orientation and dark mode in Global statics,
     * then registers the row-1 scroll listener.
     */
    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view,savedInstanceState);

        Bf.writeLog(APP_TAG,"onViewCreated");
        _view=view;
        _activity=getActivity();
        _context=getContext();
        _global = (Global) _activity.getApplication();

        //画面方向
        Global.Orientation = getResources().getConfiguration().orientation;

	    //ダーク判定
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if ((_activity.getTheme().getResources().getConfiguration()
                    .isNightModeActive()) == true) {
                Bf.writeLog(APP_TAG, "DarkMode=true");
                Global.DarkMode = true;
            } else {
                Bf.writeLog(APP_TAG, "DarkMode=false");
                Global.DarkMode = false;
            }
        }

        //イベント設定
        buttonExecuting(view);
	    return;

    }

    /**
     * onStart, onPause, onStop and onDestroy only log the lifecycle step after calling the
     * superclass.
     */
    @Override
    public void onStart() {
        super.onStart();
        Bf.writeLog(APP_TAG,"onStart");
        return;
    }

    /**
     * Refreshes the cached activity and context, then hides the navigation bar when
     * Global.G_NavigationBar is 1; any other value leaves the system bars alone.
     */
    @Override
    public void onResume() {
        super.onResume();
        Bf.writeLog(APP_TAG,"onResume");

        _activity=getActivity();
        _context=getContext();
        _global = (Global) _activity.getApplication();
        if(Global.G_NavigationBar ==1){
            // API 30 and later use WindowInsetsController, with bars shown temporarily by a swipe;
            // older versions fall back to the immersive hide-navigation flags on the decor view.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R) {
                _activity.getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
                _activity.getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }else{
                View decorView = _activity.getWindow().getDecorView();
                int uiOptions =  View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
        return;
    }

    @Override
    public void onPause() {
        super.onPause();
        Bf.writeLog(APP_TAG,"onPause");
        return;
    }

    @Override
    public void onStop() {
        super.onStop();
        Bf.writeLog(APP_TAG,"onStop");
        return;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Bf.writeLog(APP_TAG,"onDestroy");
        return;
    }

    /**
     * On ACTION_DOWN resets the host activity's inactivity timer with argument 7. It returns false
     * so the touch still reaches the view's own handling; exceptions are logged and swallowed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        try{
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: //0
                    if(_activity instanceof SelfMainActivity){
                        SelfMainActivity selfMainActivity = (SelfMainActivity)_activity;
                        selfMainActivity.timerReset(7);
                    }
                    break;
            }
        }catch(Exception ex){
            Bf.writeLog(APP_TAG,"onTouch Error",ex);
        }
        return false;
    }


    /**
     * Rebuilds row 1 from scratch: clears all three rows, adds time-limited buttons through
     * createTimeButton, adds the top button, then queries level-1 categories and draws them.
     * changeMenu true also sends the entries to SelfMainActivity.DisplayMenuList. Returns false
     * when the query finds no categories; then row 1 stays empty, because createViewAll is never
     * reached.
     */
    public boolean display(boolean changeMenu,SelfGoodsFragment selfGoodsFragment){
        boolean res=false;
        boolean exist=false;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try{
            Bf.writeLog(APP_TAG,"display.TimeKbn=" + Global.G_IHead.TimeKbn);

            if(selfGoodsFragment!=null) {
                _selfGoodsFragment = selfGoodsFragment;
            }
            DBTable dbTable = new DBTable();
            DBHelper helper = new DBHelper(_context);

            ArrayList<SelfMenuInfo> menu;
            menu=new ArrayList<>();

            // Fresh lists must exist before createTimeButton runs, since it appends to _menu; that
            // is why time entries end up ahead of the top button in row 1.
            _menu =new ArrayList<>();
            _menu2 =new ArrayList<>();
            _menu3 =new ArrayList<>();

            //画面クリア
            LinearLayout llLevel1 = _view.findViewById(R.id.llLevel1);
            llLevel1.removeAllViews();			//削除
            LinearLayout llLevel2 = _view.findViewById(R.id.llLevel2);
            llLevel2.removeAllViews();			//削除
            LinearLayout llLevel3 = _view.findViewById(R.id.llLevel3);
            llLevel3.removeAllViews();			//削除
            HorizontalScrollView scrollView2 = _view.findViewById(R.id.scrollView2);
            scrollView2.setVisibility(View.GONE);
            HorizontalScrollView scrollView3 = _view.findViewById(R.id.scrollView3);
            scrollView3.setVisibility(View.GONE);
            llLevel2.setVisibility(View.GONE);
            llLevel3.setVisibility(View.GONE);

            // List entries built here are always tagged with level 1.
            int level = 1;

            //時間制限の商品を表示する
            createTimeButton(menu);

            //TopMenu
            SelfMenuInfo topmenu = new SelfMenuInfo();
            topmenu.iGMenu = dbTable.new IGMenu();
            topmenu.iGMenu.GGroupName = Global.Self.Lang.getLanguage(8230);
            topmenu.Level = 0;
            topmenu.nextLevel = true;
            topmenu.selected = true;
            _menu.add(topmenu);

            // Selects level-1 category rows for the current company, shop and time zone: GGroup1
            // set, GGroup2 and GGroup3 zero, Goods, Recid and Filler1 zero, ordered by Sort then
            // Goods. The numbers are concatenated straight into the SQL text.
            db = helper.getReadableDatabase();
            String sql = "";
            sql += "Select * From IGMenu ";
            sql += " Where Company=" + Global.Company ;
            sql += " And Shop=" + Global.Shop   ;
            sql += " And TimeKbn=" + Global.G_TimeKbn ;
            sql += " And GGroup1<>0" ;
            sql += " And GGroup2=0" ;
            sql += " And GGroup3=0" ;
            sql += " And Goods=0" ;
            sql += " And Recid=0" ;
            sql += " And Filler1=0" ;
            sql += " Order By Sort, Goods" ;	//ソート順→商品
            cursor = db.rawQuery(sql, null);

            // The finally block still closes the cursor and database on this early return.
            if (cursor.getCount() == 0){
                TextView emptyTextView = _view.findViewById(R.id.emptyTextView);
                emptyTextView.setText("商品メニューがありません");				//noLanguage
                return false;
            }
            while (cursor.moveToNext()) {
                DBTable.IGMenu wDBIGMenu = dbTable.new IGMenu();
                wDBIGMenu.toFields(cursor);

                //G_IGMenuにあるメニューは除外
                exist = false;
                for (DBTable.IGMenu _IGMenu : Global.G_IGMenu) {
                    if (wDBIGMenu.TimeKbn   ==_IGMenu.TimeKbn
                                && wDBIGMenu.GGroup1==_IGMenu.GGroup1
                            && wDBIGMenu.GGroup2==_IGMenu.GGroup2
                            && wDBIGMenu.GGroup3==_IGMenu.GGroup3
                    ) {
                        exist = true;
                        break;
                    }
                }
                if (exist == true) {
                    continue;
                }

                //LEVEL1
                SelfMenuInfo menu1 = new SelfMenuInfo();
                menu1.iGMenu = wDBIGMenu.clone();
                menu1.Level = 1;
                menu1.nextLevel = true;
                menu1.selected = false;
                _menu.add(menu1);

                //一覧へ
                SelfMenuInfo menuwork = new SelfMenuInfo();
                menuwork.iGMenu = wDBIGMenu.clone();
                menuwork.iGoods = null;	//初期化
                menuwork.Level = level;
                menuwork.nextLevel = false;
                menu.add(menuwork);

            }
            cursor.close();

            // Draws every row-1 entry, including the remaining-time and time-limited goods entries
            // added by createTimeButton.
            createViewAll(level,_menu);	//LEVEL1

            //GroupListに表示リストを渡す
            if(changeMenu==true) {
                if (_activity instanceof SelfMainActivity) {
                    SelfMainActivity selfMainActivity = (SelfMainActivity) _activity;
                    selfMainActivity.DisplayMenuList(menu, _menu.size(), _menu2.size(), _menu3.size());	//メイン画面
                }
            }
            res = true;
        }catch(Exception ex ){
            // On an exception the result is whatever Bf.writeLog returns.
            res = Bf.writeLog(APP_TAG,"createTopMenu Error.top menu", ex);
        }finally{
            if(cursor!=null){
                cursor.close();
            }
            if(db!=null){
                db.close();
            }
        }
        return res;
    }

    /**
     * Finds the children of parent from its group numbers. (g1,0,0) loads level-2 rows with
     * GGroup1=g1, any non-zero GGroup2 and GGroup3 zero. (g1,g2,0) loads level-3 rows under g1 and
     * g2. A parent with GGroup3 set goes straight to the goods list. parentlevel 2 sends results
     * to row 3, any other value to row 2. With no children the lower rows are cleared and the
     * goods list opens.
     */
    private boolean create2ndMenu(int parentlevel,SelfMenuInfo parent){	//ツリー　LEVEL1->LEVEL2,LEVEL2->LEVEL3,LEVEL3->商品選択
        boolean res=false;
        boolean exist = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try{
            Bf.writeLog(APP_TAG,"create2ndMenu.GroupName=" + parent.iGMenu.GGroupName + ".parentLevel=" + parentlevel + ".Level=" + parent.Level +
                    ".TimeKbn=" + parent.iGMenu.TimeKbn + ".GGroup1=" + parent.iGMenu.GGroup1 + ".GGroup2=" + parent.iGMenu.GGroup2 + ".GGroup3=" + parent.iGMenu.GGroup3);

            int level=0;
            ArrayList<SelfMenuInfo> menu;
            menu=new ArrayList<>();

            DBTable dbTable = new DBTable();
            DBHelper helper = new DBHelper(_context);
            db = helper.getReadableDatabase();
            String sql="";

            sql+="Select * From IGMenu ";
            sql+=" Where Company=" + Global.Company;
            sql+=" And Shop=" + Global.Shop;
            sql+=" And TimeKbn=" + Global.G_TimeKbn ;

            // Parent's GGroup2 is 0 here, so "GGroup2<>0" matches every second-level group under
            // the same GGroup1.
            if(parent.iGMenu.GGroup2==0 && parent.iGMenu.GGroup3==0){	//LEVEL2
                Bf.writeLog(APP_TAG,"Level=2.Name=" + parent.iGMenu.GGroupName  );
                level=2;
                sql+=" And GGroup1=" + parent.iGMenu.GGroup1 ;
                sql+=" And GGroup2<>" + parent.iGMenu.GGroup2 ;
                sql+=" And GGroup3=0";
            }else if(parent.iGMenu.GGroup2!=0 && parent.iGMenu.GGroup3==0){ //LEVEL3
                Bf.writeLog(APP_TAG,"Level=3.Name=" + parent.iGMenu.GGroupName  );
                level=3;
                sql+=" And GGroup1=" + parent.iGMenu.GGroup1 ;
                sql+=" And GGroup2=" + parent.iGMenu.GGroup2 ;
                sql+=" And GGroup3<>0";
            }else if(parent.iGMenu.GGroup3==0){ //LEVEL4
                Bf.writeLog(APP_TAG,"Level=4.Name=" + parent.iGMenu.GGroupName  );
                sql+=" And GGroup1=" + parent.iGMenu.GGroup1 ;
                sql+=" And GGroup2=" + parent.iGMenu.GGroup2 ;
                sql+=" And GGroup3<>0";
                return true;
            }else{	//これ以上メニューが無い場合
                Bf.writeLog(APP_TAG,"menu.これ以上商品メニューが無いので商品選択へ移行");
                //直ちに商品選択へ移行
                toGoodsSelect(parent);
                return true;
            }
            sql+=" And Goods=0" ;		//商品ではない項目を取得
            sql+=" And Recid=0";
            sql+=" And Filler1=0";
            sql+=" Order By Sort, Goods";
            cursor = db.rawQuery( sql, null);
            Bf.writeLog(APP_TAG,"create2ndMenu.IGMenu get count=" + cursor.getCount() + ".sql=" + sql);
            // Example: tapping a level-1 category with no level-2 rows empties _menu2 and _menu3
            // and their layouts, opens the goods list, then hides both empty scroll rows. A
            // level-2 parent clears only row 3, leaving row 2 on screen.
            if(cursor.getCount()==0){		//商品メニューの次葉がない
                Bf.writeLog(APP_TAG,"create2ndMenu.これ以上商品メニュー無し");

                //LEVEL2がない場合
                if(parent.Level==1) {
                    _menu3 = new ArrayList<>();
                    LinearLayout llLevel3 = _view.findViewById(R.id.llLevel3);
                    llLevel3.removeAllViews();
                    _menu2 = new ArrayList<>();		//空のオブジェクトを生成
                    LinearLayout llLevel2 = _view.findViewById(R.id.llLevel2);
                    llLevel2.removeAllViews();			//削除
                }
                //LEVEL3がない場合
                if(parent.Level==2) {
                    _menu3 = new ArrayList<>();		//空のオブジェクトを生成
                    LinearLayout llLevel3 = _view.findViewById(R.id.llLevel3);
                    llLevel3.removeAllViews();			//削除
                }
                //直ちに商品選択へ移行
                toGoodsSelect(parent);
                //空の行はGONEにする
                if(_menu2.size()==0){
                    LinearLayout llLevel2 = _view.findViewById(R.id.llLevel2);
                    llLevel2.setVisibility(View.GONE);
                    HorizontalScrollView scrollView2 = _view.findViewById(R.id.scrollView2);
                    scrollView2.setVisibility(View.GONE);
                }
                if(_menu3.size()==0){
                    LinearLayout llLevel3 = _view.findViewById(R.id.llLevel3);
                    llLevel3.setVisibility(View.GONE);
                    HorizontalScrollView scrollView3 = _view.findViewById(R.id.scrollView3);
                    scrollView3.setVisibility(View.GONE);
                }
                return true;
            }
            //サブメニューをセットする
            if(parentlevel!=2) {
                _menu2 = new ArrayList<>();		//空のオブジェクトを生成
                _menu3 = new ArrayList<>();		//空のオブジェクトを生成
            }
            if(parentlevel==2) {
                _menu3 = new ArrayList<>();		//空のオブジェクトを生成
            }

            // Uses the same G_IGMenu exclusion as display. Each remaining row goes to the row list
            // chosen by parentlevel and, as a separate clone, to the list for the main screen.
            while (cursor.moveToNext()) {
                DBTable.IGMenu wDBIGMenu = dbTable.new IGMenu();
                wDBIGMenu.toFields(cursor);

                //G_IGMenuにあるメニューは除外
                exist = false;
                for (DBTable.IGMenu _IGMenu : Global.G_IGMenu) {
                    if (wDBIGMenu.TimeKbn   ==_IGMenu.TimeKbn
                            && wDBIGMenu.GGroup1==_IGMenu.GGroup1
                            && wDBIGMenu.GGroup2==_IGMenu.GGroup2
                            && wDBIGMenu.GGroup3==_IGMenu.GGroup3
                    ) {
                        exist = true;
                        break;
                    }
                }
                if (exist == true) {
                    continue;
                }

                Bf.writeLog(APP_TAG,"create2ndMenu.IGMenu get.name=" + wDBIGMenu.GGroupName + ".Level=" + level);

                if(parentlevel!=2) {
                    SelfMenuInfo menu1 = new SelfMenuInfo();
                    menu1.iGMenu = wDBIGMenu.clone();
                    menu1.iGoods = null;
                    menu1.Level = level;
                    menu1.nextLevel = false;
                    _menu2.add(menu1);
                }

                if(parentlevel==2) {
                    SelfMenuInfo menu1 = new SelfMenuInfo();
                    menu1.iGMenu = wDBIGMenu.clone();
                    menu1.iGoods = null;
                    menu1.Level = level;
                    menu1.nextLevel = false;
                    _menu3.add(menu1);
                }

                //一覧へ
                {
                    SelfMenuInfo menuwork = new SelfMenuInfo();
                    menuwork.iGMenu = wDBIGMenu.clone();
                    menuwork.iGoods = null;
                    menuwork.Level = level;
                    menuwork.nextLevel = false;
                    menu.add(menuwork);
                }
            }
            cursor.close();

            // Only the target row is redrawn; createViewAll(2, ...) also hides the level-3 layout,
            // so stale row-3 buttons disappear with it.
            if(parentlevel!=2) {
                createViewAll(2,_menu2);
            }
            if(parentlevel==2) {
                createViewAll(3,_menu3);
            }

            //GroupListに表示リストを渡す
            if(_activity instanceof SelfMainActivity) {

                SelfMainActivity selfMainActivity = (SelfMainActivity) _activity;
                selfMainActivity.DisplayMenuList(menu, _menu.size(), _menu2.size(), _menu3.size());	//メイン画面
            }

            //自動押下
            ViewGroup ViewLists= _view.findViewById(R.id.llLevel2); // リニアレイアウトを指定する
            for (int i = 0; i < ViewLists.getChildCount(); i++) {
                final View ViewChilds = ViewLists.getChildAt(i);
                if (ViewChilds instanceof Button) {
                    Button button = (Button) ViewChilds;
                    SelfMenuInfo work = (SelfMenuInfo) button.getTag();

                    if(parent.iGMenu==null || work.iGMenu == null){
                        continue;
                    }

                    if(parent.Level==11 && parent.iGoods.GoodsName.equals(work.iGoods.GoodsName)==true ){
                        work.selected=true;
                        button.setTag(work);
                        Global.Self.setButtonAppearance(2, button, true);
                    }

                    if(parent.Level==12 && parent.iGListHead.ListName.equals(work.iGListHead.ListName)==true ){
                        button.setTag(work);
                        Global.Self.setButtonAppearance(2, button, true);
                    }

                }
            }


            res = true;
        }catch(Exception ex ){
            res = Bf.writeLog(APP_TAG,"create2ndMenu Error.top menu", ex);
        }finally{
            if(cursor!=null){
                cursor.close();
            }
            if(db!=null){
                db.close();
            }
        }
        return res;
    }


    //時間制限の商品のボタン情報を先頭に追加
    private boolean createTimeButton(ArrayList<SelfMenuInfo> menu){
        boolean res=false;
        SQLiteDatabase db = null;
        try{
            //時間超過の場合は除外
            if(	(Global.G_IHead.LimitDate<= Bf.getSystemDate()) &&
                    (Global.G_IHead.LimitDate!= Bf.getSystemDate() || Global.G_IHead.LimitTime< Bf.getSystemTime()) &&
                    Global.G_IHead.LimitDate!=0){	//無制限ではない
                return false;
            }
            //作成
            if(Global.G_IHead.LimitDate>0){
                //制限時間ありの場合は残り時間表示
                {
                    SelfMenuInfo menu1 = new SelfMenuInfo();
                    menu1.iGMenu = null;
                    menu1.iGoods = null;
                    menu1.Level = -1;
                    menu1.nextLevel = false;
                    _menu.add(menu1);
                }
            }

            DBTable dbTable = new DBTable();
            // Goods codes taken from the slip, kept so that pending order lines for the same goods
            // are not added a second time.
            ArrayList<Integer> inqGoods = new ArrayList<>();	//伝票内商品
            for (int i = 0; i < Global.G_IDetail.size(); i++) {
                DBTable.IDetail wIDetail = Global.G_IDetail.get(i);
                // Keeps only live slip lines (Recid 0) in group 7, and below only those with
                // GoodsStatus 0 or 1.
                if(wIDetail.Recid!=0 || wIDetail.GGroup!=7 ){ //時間限定商品以外を外す
                    continue;
                }

                if( !(wIDetail.GoodsStatus==0 || wIDetail.GoodsStatus==1 ) ){
                    continue;
                }

                //すでに追加済みか
                boolean isExist = false;
                for (int i2 = 0; i2 < _menu.size(); i2++) {
                    SelfMenuInfo wmenuList = _menu.get(i2);
                    if(wmenuList.iGoods==null){
                        continue;
                    }

                    if (wmenuList.iGoods.Goods == wIDetail.DGoods) {
                        isExist = true;
                        break;
                    }
                }
                if (isExist == true) {
                    continue;
                }

                DBTable.IGoods bflGoods = dbTable.new IGoods();
                // Reads the goods master row for the slip line's company and goods code.
                bflGoods=bflGoods.get(wIDetail.Company, wIDetail.DGoods);	//商品読込

                SelfMenuInfo menu1 = new SelfMenuInfo();
                menu1.iGMenu = null;
                menu1.iGoods = bflGoods.clone();
                menu1.Level = 11;
                menu1.nextLevel = false;
                _menu.add(menu1);

                inqGoods.add(bflGoods.Goods);

                //一覧へ
                {
                    SelfMenuInfo menuwork = new SelfMenuInfo();
                    menuwork.iGMenu = null;
                    menuwork.iGoods = bflGoods.clone();
                    menuwork.Level = 11;
                    menuwork.nextLevel = false;
                    menu.add(menuwork);
                }
            }

            //注文中の時間限定商品も追加
            int line=Global.G_Order.getCount();
            for(int i=0;i<line;i++){
                OrderList.OrderInfo wOrder = Global.G_Order.getItem(i);
                if(wOrder.Count==0){	//カウント０は除外
                    continue;
                }
                if(wOrder.iGoods.GGroup!=7){ //時間限定商品以外を外す
                    continue;
                }
                boolean isExist=false;
                for(int i2=0; i2<inqGoods.size(); i2++){
                    int Goods=inqGoods.get(i2);
                    if(Goods== wOrder.iGoods.Goods){
                        isExist=true;
                        break;
                    }
                }
                //追加済みの場合は次へ
                if(isExist==true){
                    continue;
                }

                SelfMenuInfo menuwork2 = new SelfMenuInfo();
                menuwork2.iGMenu = null;
                menuwork2.iGoods = wOrder.iGoods.clone();
                menuwork2.Level = 11;
                menuwork2.nextLevel = false;
                inqGoods.add(wOrder.iGoods.Goods);
                _menu.add(menuwork2);

                //一覧へ
                {
                    SelfMenuInfo menuwork = new SelfMenuInfo();
                    menuwork.iGMenu = null;
                    menuwork.iGoods = wOrder.iGoods.clone();
                    menuwork.Level = 11;
                    menuwork.nextLevel = false;
                    menu.add(menuwork);
                }
            }

            res = true;
        }catch(Exception ex ){
            res = Bf.writeLog(APP_TAG,"createTimeButton Error.top menu", ex);
        }finally{
            if(db!=null){
                db.close();
            }
        }
        return res;
    }

    /**
     * Handles a tap on a time-limited goods: empties row 2, reads IGListHead rows for the goods
     * code in the goods' CFlg2 (Recid 0, Attr not 1, ordered by SeqNo then Attr), and shows each
     * as a Level 12 button in row 2. The same entries go to SelfMainActivity.DisplayTimeList. With
     * no rows it returns false and row 2 is left empty.
     */
    private boolean createTimeConfigList(SelfMenuInfo parent){
        boolean res=false;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try{
            Bf.writeLog(APP_TAG,"createTimeConfigList.parent=" + parent.iGoods.GoodsName);

            int level=12;
            ArrayList<SelfMenuInfo> menu;
            menu=new ArrayList<>();

            //LEVEL2は一旦クリア
            _menu2 = new ArrayList<>();		//空のオブジェクトを生成
            LinearLayout llLevel2 = _view.findViewById(R.id.llLevel2);
            llLevel2.removeAllViews();			//削除

            DBTable dbTable = new DBTable();
            DBHelper helper = new DBHelper(_context);
            db = helper.getReadableDatabase();
            String sql="";

            sql+="Select * From IGListHead ";
            sql+=" Where Company=" + Global.Company;
            sql+=" And Goods=" + parent.iGoods.CFlg2 ;
            sql+=" And Recid=0";
            sql+=" And Attr<>1";
            sql+=" Order by SeqNo, Attr";
            cursor = db.rawQuery( sql, null);
            Bf.writeLog(APP_TAG,"createTimeConfigList.IGListHead get count=" + cursor.getCount() + ".SQL=" + sql);

            if(cursor.getCount()==0){
                return false;
            }

            while (cursor.moveToNext()) {
                DBTable.IGListHead wDBIGListHead = dbTable.new IGListHead();
                wDBIGListHead.toFields(cursor);

                // A failure on one row is logged and the loop moves on, so the other list heads
                // are still shown.
                try {
                    //LIST
                    SelfMenuInfo menu1 = new SelfMenuInfo();
                    menu1.iGMenu = null;
                    menu1.iGoods=parent.iGoods.clone();
                    menu1.iGListHead = wDBIGListHead.clone();
                    menu1.Level = level;
                    menu1.nextLevel = false;
                    _menu2.add(menu1);

                    SelfMenuInfo menuwork = new SelfMenuInfo();
                    menuwork.iGMenu = null;
                    menuwork.iGoods=parent.iGoods.clone();
                    menuwork.iGListHead = wDBIGListHead.clone();
                    menuwork.Level = level;
                    menuwork.nextLevel = false;
                    menu.add(menuwork);

                }catch(Exception ex ){
                    Bf.writeLog(APP_TAG,"createTimeConfigList Error.(2)", ex);
                }

            }
            cursor.close();

            createViewAll(2,_menu2);

            //時間制限のリストを渡す
            if(_activity instanceof SelfMainActivity) {
                SelfMainActivity selfMainActivity = (SelfMainActivity) _activity;
                selfMainActivity.DisplayTimeList(menu);	//メイン画面
            }

            res=true;

        }catch(Exception ex ){
            res = Bf.writeLog(APP_TAG,"createTimeConfigList Error.top menu", ex);
        }finally{
            if(cursor!=null){
                cursor.close();
            }
            if(db!=null){
                db.close();
            }
        }
        return res;
    }

    //LinearLayoutにボタンたちを描く
    private void createViewAll(int line,ArrayList<SelfMenuInfo> menu){
        try{
            Bf.writeLog(APP_TAG,"createViewAll.line=" + line);
            LinearLayout llLevel = null;
            HorizontalScrollView horizontalScrollView = null;
            LinearLayout llLevel2 = _view.findViewById(R.id.llLevel2);
            LinearLayout llLevel3 = _view.findViewById(R.id.llLevel3);
            llLevel3.setVisibility(View.GONE);

            if(line == 1){
                llLevel = _view.findViewById(R.id.llLevel1);
                horizontalScrollView = _view.findViewById(R.id.scrollView1);
            }
            if(line == 2){
                llLevel = _view.findViewById(R.id.llLevel2);
                horizontalScrollView = _view.findViewById(R.id.scrollView2);
                llLevel.setVisibility(View.VISIBLE);
            }
            if(line == 3){
                llLevel = _view.findViewById(R.id.llLevel3);
                horizontalScrollView = _view.findViewById(R.id.scrollView3);

                llLevel2.setVisibility(View.VISIBLE);
                llLevel.setVisibility(View.VISIBLE);
            }

            if(llLevel==null){
                Bf.writeLog(APP_TAG,"line value error (1～3).line=" + line);
                return;
            }
            Bf.writeLog(APP_TAG,"visibility=" + llLevel.getVisibility());

            llLevel.removeAllViews();			//削除

            //ボタン生成
            for (SelfMenuInfo work : menu) {
                if(work.Level==-1){
                    //残り時間の表示
                    Bf.GetTimeDiff(Global.G_IHead.LimitDate, Global.G_IHead.LimitTime);
                    Bf.GetTimeDiff_Elaps*=-1;
                    Bf.writeLog(APP_TAG,"createViewAll.create time display view.elaps=" + Bf.GetTimeDiff_Elaps +
                            ".SettingTime=" + Global.Self.Common.ZanTime);
                    Button button = createZanTimeButton(Bf.GetTimeDiff_Elaps);
                    // Example: ZanTime 15 with 30 minutes left hides the button; 10 minutes left,
                    // or any negative value, shows it.
                    if(Bf.GetTimeDiff_Elaps > Global.Self.Common.ZanTime){	//0の場合もありうる
                        button.setVisibility(View.GONE);
                    }else{
                        button.setVisibility(View.VISIBLE);
                    }
                    continue;
                }

                createView(work,llLevel);
            }
            // Each redraw scrolls the row back to its left end.
            if(horizontalScrollView!=null) {
                horizontalScrollView.scrollTo(0, 0);    //LEFT　	// （Ｘ、Ｙ）
            }

            //空の水平スクロールは消す
            HorizontalScrollView scrollView2 = _view.findViewById(R.id.scrollView2);
            if(_menu2.size()==0){
                scrollView2.setVisibility(View.GONE);
            }else{
                scrollView2.setVisibility(View.VISIBLE);
            }
            HorizontalScrollView scrollView3 = _view.findViewById(R.id.scrollView3);
            // A Menu3Lines of 0 keeps row 3 hidden even when _menu3 has entries.
            if(Global.Self.Setting.Menu3Lines==0){    //未設定
                scrollView3.setVisibility(View.GONE);
            }else{
                if(_menu3.size()==0){
                    scrollView3.setVisibility(View.GONE);
                }else{
                    scrollView3.setVisibility(View.VISIBLE);
                }
            }

        }catch(Exception ex) {
            Bf.writeLog(APP_TAG,"createViewAll Error.top menu", ex);
        }
    }

    /**
     * Builds the remaining-time button with a Level -1 tag and the pink arrow image, scaled to
     * 80x80 pixels, as its background. It is added directly to row 1 and returned so the caller
     * can set its visibility; null is returned after a logged failure.
     */
    private Button createZanTimeButton(long elapsTime){
        try {
            Bf.writeLog(APP_TAG,"createZanTimeButton.create time display view");

            Button button = new Button(_context);
            SelfMenuInfo timemenu=new SelfMenuInfo();
            timemenu.iGMenu=null;
            timemenu.iGoods=null;
            timemenu.Level=-1;
            timemenu.nextLevel=false;	//次段のメニューがない
            button.setTag(timemenu);
            // The value is written into the text as it is: below zero it follows the over-time
            // label, otherwise the minutes-left label.
            if(elapsTime<0){
                button.setText(Html.fromHtml("超過 " + elapsTime + "分",Html.FROM_HTML_MODE_LEGACY));
            }else {
                button.setText(Html.fromHtml("あと " + elapsTime + "分",Html.FROM_HTML_MODE_LEGACY));
            }
            button.setAllCaps(false);
            button.setGravity(Gravity.CENTER);
            Global.Self.setButtonAppearance(7, button,true);
            // ピンク色ボタン設定
            Drawable drawable = getResources().getDrawable(R.drawable.image_arrow_pink,null);
            // The drawable is cast to BitmapDrawable so its bitmap can be rescaled.
            Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();	//変更するためにビットマップ化
            drawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap,80,80, true));	//変更したBitmapをセット
            button.setBackground(drawable);

            //解像度を判断
            float scale = getResources().getDisplayMetrics().density;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(2, 0, 2, 0);
            button.setLayoutParams(layoutParams);
            // On screens other than NORMAL the button gets a fixed width of 160dp.
            if(Global.ScreenSize!= Global.SCREENSIZE.NORMAL){
                button.setWidth(Bf.convertDp2Px(160f,_context));
            }
            int paddingSize=8;
            // dp to pixels with rounding: 8dp at density 2.0 gives (int)(16 + 0.5) = 16 pixels.
            int paddingSize2 = (int) (paddingSize * scale + 0.5f);
            button.setPadding(paddingSize2,0,paddingSize2,0);

            LinearLayout llButtoLevel1 = _view.findViewById(R.id.llLevel1);
            llButtoLevel1.addView(button);

            return button;
        }catch(Exception ex) {
            Bf.writeLog(APP_TAG,"createZanTime Error.",ex);
        }
        return null;
    }

    /**
     * Returns the tags of row-1 buttons with Level 11, in their on-screen order, and an empty list
     * when there are none. Returns null after a logged exception, for example when _view is not
     * yet set.
     */
    public ArrayList<SelfMenuInfo> getTimeGoods(){
        ArrayList<SelfMenuInfo> timeGoods=new ArrayList<>();
        try {
            ViewGroup ViewList = _view.findViewById(R.id.llLevel1); // リニアレイアウトを指定する
            for (int i = 0; i < ViewList.getChildCount(); i++) {
                final View ViewChild = ViewList.getChildAt(i);
                if (ViewChild instanceof Button) {
                    Button button = (Button) ViewChild;
                    SelfMenuInfo work = (SelfMenuInfo) button.getTag();

                    if(work.Level!=11){
                        continue;
                    }
                    timeGoods.add(work);

                }
            }
            Bf.writeLog(APP_TAG,"getTimeGoods.表示中の時間制限品数=" + timeGoods.size());
            return timeGoods;
        }catch(Exception ex) {
            Bf.writeLog(APP_TAG,"getTimeGoods Error.",ex);
        }
        return null;
    }

    //ボタン1個の作成
    //createViewAllの下位
    private void createView(SelfMenuInfo menu,LinearLayout llLevel){

        try {
            if(menu.iGMenu!=null) {
                Bf.writeLog(APP_TAG, "createView.Level=" + menu.Level + ".Name=" + menu.iGMenu.GGroupName);
            }
            if(menu.iGoods!=null) {
                Bf.writeLog(APP_TAG, "createView.Level=" + menu.Level + ".Name=" + menu.iGoods.GoodsName);
            }
            if(menu.iGListHead!=null){
                Bf.writeLog(APP_TAG, "createView.Level=" + menu.Level + ".Name=" + menu.iGListHead.ListName);
            }

            Button button = new Button(_context);
            button.setTag(menu);
            button.setAllCaps(false);
            button.setSoundEffectsEnabled(false);
            if(Global.Self.Setting.SoundTouch>0){
                button.setSoundEffectsEnabled(false);
            }
            if(menu.Level==11){
                button.setText(" " + menu.iGoods.getGoodsName() + " ");			//noLanguage
            }else if(menu.Level==12){
                button.setText(" " + menu.iGListHead.getListName() + " ");			//noLanguage
            }else{
                button.setText(" " + menu.iGMenu.getGGroupName() + " ");			//noLanguage
            }

            if(menu.selected ==true){
                if(menu.Level == 0){
                    Global.Self.setButtonAppearance(0, button,true);
                }else{
                    Global.Self.setButtonAppearance(2, button,true);
                }
            }else{
                if(menu.Level == 0){
                    Global.Self.setButtonAppearance(0, button,true);
                }else if(menu.Level == 11 || menu.Level == 12){
                    Global.Self.setButtonAppearance(7, button,true);
                }else{
                    Global.Self.setButtonAppearance(1, button,true);
                }
            }

            //解像度を判断
            float scale = getResources().getDisplayMetrics().density;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(2, 0, 2, 0);
            button.setLayoutParams(layoutParams);
            int paddingSize=16;
            if(Global.ScreenSize== Global.SCREENSIZE.NORMAL){
                paddingSize=4;
            }
            // Same dp-to-pixel rounding as the remaining-time button, e.g. 16dp at density 1.5
            // gives 24 pixels.
            int paddingSize2 = (int) (paddingSize * scale + 0.5f);
            button.setPadding(paddingSize2,0,paddingSize2,0);

            //リニアレイアウトに追加
            llLevel.addView(button);

            //コールバック
            buttonClick(button);

            button.setVisibility(View.VISIBLE);
            //時間制限の商品
            if(menu.Level==11){
                //残り時間の通知ありの場合
                if(Global.Self.Common.ZanTime!=0){
                    //時間が超過していない場合のみ
                    if(Global.G_IHead.LimitDate> Bf.getSystemDate() ||
                            (Global.G_IHead.LimitDate== Bf.getSystemDate() && Global.G_IHead.LimitTime>= Bf.getSystemTime()) ||
                            Global.G_IHead.LimitDate==0){	//無制限
                        //残り時間の表示
                        Bf.GetTimeDiff(Global.G_IHead.LimitDate, Global.G_IHead.LimitTime);
                        Bf.GetTimeDiff_Elaps*=-1;
                        if (Bf.GetTimeDiff_Elaps <= Global.Self.Common.ZanTime) {	//0の場合もありうる
                            displayZanTime(Bf.GetTimeDiff_Elaps);
                        }
                    }
                }
            }

        }catch(Exception ex) {
            Bf.writeLog(APP_TAG,"createView Error.",ex);
        }
    }

    /**
     * Each click plays sound 0, runs menuSelected, and applies the selected style to the button
     * only when menuSelected returns true.
     */
    private void buttonClick(Button button) {
        try {
            //コールバック
            button.setOnClickListener((v) -> {
                Bf.writeLog(APP_TAG, "buttonClick.press.Name=" + button.getText() );
                //sound
                if(_activity instanceof SelfMainActivity) {
                    SelfMainActivity selfMainActivity = (SelfMainActivity) _activity;
                    selfMainActivity.sound(0);
                }

                //動作部分
                if(menuSelected(button)==false){
                    return;
                }

                //選択状態にする
                Global.Self.setButtonAppearance(2, button,true);

            });
        }catch(Exception ex) {
            Bf.writeLog(APP_TAG,"buttonClick Error.",ex);
        }
    }

    /**
     * Only row 1's scroll view is watched; any scroll on it resets the host activity's inactivity
     * timer with argument 7.
     */
    private void buttonExecuting(View view) {
        try {
            HorizontalScrollView scrollView1 = view.findViewById(R.id.scrollView1);

            // 監視対象にリスナー登録
            scrollView1.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // Toastなどで文字列を表示すると、表示に伴い再描画して本メソッドが走ってしまい、無限ループするので注意
                    int ScrollY = scrollView1.getScrollY();
                    int ScrollX = scrollView1.getScrollX();

                    //タイマーリセット
                    if(_activity instanceof SelfMainActivity){
                        SelfMainActivity selfMainActivity = (SelfMainActivity)_activity;
                        selfMainActivity.timerReset(7);
                    }
                }
            });
        }catch(Exception ex){
            Bf.writeLog(APP_TAG,"buttonExecuting Error",ex);
        }
    }


    /**
     * Ignores taps on an already selected button, except a Level 2 button while row 3 has entries.
     * Otherwise it shows progress, clears selections in the affected rows, marks this button
     * selected and dispatches by Level. 0 rebuilds via display; 1 and 2 load children; 3 opens
     * goods; 11 loads list heads; 12 hands off to the goods fragment. Returns false when skipped
     * or on error.
     */
    private boolean menuSelected(Button button){
        try {

            SelfMenuInfo nextmenu=(SelfMenuInfo)button.getTag();
            Bf.writeLog(APP_TAG,"menuSelected.button=" + button.getText() + ".level=" + nextmenu.Level);

            if(_activity instanceof SelfMainActivity) {
                SelfMainActivity selfMainActivity = (SelfMainActivity) _activity;
                selfMainActivity.timerReset(7);
            }
            // Example: a selected level-2 button with four row-3 entries passes this check and
            // reloads row 3; with row 3 empty the tap is skipped.
            if(nextmenu.selected==true && !(nextmenu.Level==2 && _menu3.size()>0) ){
                SelfMainActivity selfMainActivity = (SelfMainActivity) _activity;
                Bf.writeLog(APP_TAG,"menuSelected.skip...already selected");
                return false;
            }

            if(_activity instanceof SelfMainActivity) {
                SelfMainActivity selfMainActivity = (SelfMainActivity) _activity;
                selfMainActivity.displayProgress(true);
            }

            // Level 0 clears all three rows; 1 and 11 clear row 1; 2 and 12 clear row 2; 3 clears
            // row 3.
            if(nextmenu.Level==0){
                selectRelease(0);
            }
            if(nextmenu.Level==1   || nextmenu.Level==11){
                selectRelease(1);
            }
            if(nextmenu.Level==2   || nextmenu.Level==12){
                selectRelease(2);
            }
            if(nextmenu.Level==3 ){
                selectRelease(3);
            }
            nextmenu.selected=true;
            button.setTag(nextmenu);
            Global.Self.setButtonAppearance(2, button,true);

            // Returns false when the top entry has all three group numbers set; otherwise the
            // whole menu is rebuilt and the main list refreshed.
            if(nextmenu.Level==0){
                if(nextmenu.iGMenu.GGroup1!=0 &&
                        nextmenu.iGMenu.GGroup2!=0 &&
                        nextmenu.iGMenu.GGroup3!=0)
                {
                    return false;
                }
                //すべて表示に戻る
                display(true,null);
            }
            if(nextmenu.Level==11){
                Bf.writeLog(APP_TAG,"menuSelected.11." + nextmenu.iGoods.GoodsName + ".Level=" + nextmenu.Level + ".nextLevel=" +nextmenu.nextLevel);
            }else if(nextmenu.Level==12){
                Bf.writeLog(APP_TAG,"menuSelected.12." + nextmenu.iGListHead.ListName + ".Level=" + nextmenu.Level + ".nextLevel=" +nextmenu.nextLevel);
            }else{
                Bf.writeLog(APP_TAG,"menuSelected." + nextmenu.Level +"." + nextmenu.iGMenu.GGroupName + ".Level=" + nextmenu.Level + ".nextLevel=" +nextmenu.nextLevel);
            }

            if(nextmenu.Level==1){
                create2ndMenu(nextmenu.Level,nextmenu);
            }
            if(nextmenu.Level==2){
                create2ndMenu(nextmenu.Level,nextmenu);
            }
            if(nextmenu.Level==3){
                toGoodsSelect(nextmenu);
            }
            if(nextmenu.Level==11){
                createTimeConfigList(nextmenu);
            }

            // Level 12 is passed on only when a goods fragment was supplied to display and is
            // visible at that moment.
            if(nextmenu.Level==12){
                //表示
                if(_selfGoodsFragment!=null && _selfGoodsFragment.isVisible()==true) {
                    _selfGoodsFragment.displayTimeGoods(nextmenu);
                }
            }

            // The timer is reset again after the work, since loading rows and lists can take a
            // noticeable time.
            if(_activity instanceof SelfMainActivity) {
                SelfMainActivity selfMainActivity = (SelfMainActivity) _activity;
                selfMainActivity.timerReset(7);
            }

            return true;
        }catch(Exception ex) {
            return Bf.writeLog(APP_TAG,"menuSelected Error.",ex);
        }
    }

    /**
     * parentLevel 0 clears all three rows and 1, 2 or 3 clear only that row; other values change
     * nothing. Only buttons whose tag is selected are unselected and restyled, with the same style
     * mapping as createView.
     */
    private void selectRelease(int parentLevel) {

        try {
            Bf.writeLog(APP_TAG,"releaseSelect.parentLevel=" + parentLevel);

            if(parentLevel==0 || parentLevel==1  ) {
                //同じラインの対象を解除
                ViewGroup ViewList = _view.findViewById(R.id.llLevel1); // リニアレイアウトを指定する
                for (int i = 0; i < ViewList.getChildCount(); i++) {
                    final View ViewChild = ViewList.getChildAt(i);
                    if (ViewChild instanceof Button) {
                        Button button = (Button) ViewChild;
                        SelfMenuInfo work = (SelfMenuInfo) button.getTag();

                        if(work.selected ==true){
                            work.selected =false;
                        }else{
                            continue;
                        }
                        if(work.Level == 0){
                            Global.Self.setButtonAppearance(0, button,true);
                        }else if(work.Level == 11 || work.Level == 12){
                            Global.Self.setButtonAppearance(7, button,true);
                        }else{
                            Global.Self.setButtonAppearance(1, button,true);
                        }

                        button.setTag(work);
                    }
                }
            }

            if(parentLevel==0 || parentLevel==2  ) {
                //同じラインの対象を解除
                ViewGroup ViewList = _view.findViewById(R.id.llLevel2); // リニアレイアウトを指定する
                for (int i = 0; i < ViewList.getChildCount(); i++) {
                    final View ViewChild = ViewList.getChildAt(i);
                    if (ViewChild instanceof Button) {
                        Button button = (Button) ViewChild;
                        SelfMenuInfo work = (SelfMenuInfo) button.getTag();

                        if(work.selected ==true){
                            work.selected =false;
                        }else{
                            continue;
                        }
                        if(work.Level == 0){
                            Global.Self.setButtonAppearance(0, button,true);
                        }else if(work.Level == 11 || work.Level == 12){
                            Global.Self.setButtonAppearance(7, button,true);
                        }else{
                            Global.Self.setButtonAppearance(1, button,true);
                        }

                        button.setTag(work);
                    }
                }
            }
            if(parentLevel==0 || parentLevel==3  ){
                //同じラインの対象を解除
                ViewGroup ViewList = _view.findViewById(R.id.llLevel3); // リニアレイアウトを指定する
                for (int i = 0; i < ViewList.getChildCount(); i++) {
                    final View ViewChild = ViewList.getChildAt(i);
                    if (ViewChild instanceof Button) {
                        Button button = (Button) ViewChild;
                        SelfMenuInfo work = (SelfMenuInfo) button.getTag();

                        if(work.selected ==true){
                            work.selected =false;
                        }else{
                            continue;
                        }
                        if(work.Level == 0){
                            Global.Self.setButtonAppearance(0, button,true);
                        }else if(work.Level == 11 || work.Level == 12){
                            Global.Self.setButtonAppearance(7, button,true);
                        }else{
                            Global.Self.setButtonAppearance(1, button,true);
                        }
                        button.setTag(work);
                    }
                }
            }
        }catch(Exception ex) {
            Bf.writeLog(APP_TAG,"releaseSelect Error.",ex);
        }

        return;
    }

    /**
     * Marks as selected, in every row, each button whose iGMenu has the same TimeKbn and three
     * group numbers as selectedMenu. Other buttons are left alone, and nothing changes when
     * selectedMenu has no iGMenu.
     */
    private void selectMenu(SelfMenuInfo selectedMenu) {
        //選択の解除はselectRelease()で行う
        try{

            if(selectedMenu.iGMenu!=null) {
                Bf.writeLog(APP_TAG, "selectMenu.Level=" + selectedMenu.Level + ".Name=" + selectedMenu.iGMenu.GGroupName);
                ViewGroup ViewList = _view.findViewById(R.id.llLevel1); // リニアレイアウトを指定する
            }
            if(selectedMenu.iGoods!=null) {
                Bf.writeLog(APP_TAG,"selectMenu.Level=" + selectedMenu.Level + ".Name=" + selectedMenu.iGoods.GoodsName);
                ViewGroup ViewList = _view.findViewById(R.id.llLevel2); // リニアレイアウトを指定する
            }
            if(selectedMenu.iGListHead!=null) {
                Bf.writeLog(APP_TAG, "selectMenu.Level=" + selectedMenu.Level + ".Name=" + selectedMenu.iGListHead.ListName);
                ViewGroup ViewList = _view.findViewById(R.id.llLevel3); // リニアレイアウトを指定する
            }

            ViewGroup ViewList1 = _view.findViewById(R.id.llLevel1); // リニアレイアウトを指定する
            for (int i = 0; i < ViewList1.getChildCount(); i++) {
                final View ViewChild = ViewList1.getChildAt(i);
                if (ViewChild instanceof Button) {
                    Button button = (Button) ViewChild;
                    SelfMenuInfo work = (SelfMenuInfo) button.getTag();

                    if(work.iGMenu == null) {
                        continue;
                    }
                    if(selectedMenu.iGMenu == null) {
                        continue;
                    }

                    //同じメニューなら選択状態にする
                    if(selectedMenu.iGMenu.TimeKbn   ==work.iGMenu.TimeKbn   &&
                            selectedMenu.iGMenu.GGroup1 ==work.iGMenu.GGroup1 &&
                            selectedMenu.iGMenu.GGroup2 ==work.iGMenu.GGroup2 &&
                            selectedMenu.iGMenu.GGroup3 ==work.iGMenu.GGroup3
                    ){
                        work.selected=true;
                        Global.Self.setButtonAppearance(2, button,true);
                        button.setTag(work);
                    }
                }
            }
            ViewGroup ViewList2 = _view.findViewById(R.id.llLevel2); // リニアレイアウトを指定する
            for (int i = 0; i < ViewList2.getChildCount(); i++) {
                final View ViewChild = ViewList2.getChildAt(i);
                if (ViewChild instanceof Button) {
                    Button button = (Button) ViewChild;
                    SelfMenuInfo work = (SelfMenuInfo) button.getTag();

                    if(work.iGMenu == null) {
                        continue;
                    }
                    if(selectedMenu.iGMenu == null) {
                        continue;
                    }

                    //同じメニューなら選択状態にする
                    if(selectedMenu.iGMenu.TimeKbn   ==work.iGMenu.TimeKbn   &&
                            selectedMenu.iGMenu.GGroup1 ==work.iGMenu.GGroup1 &&
                            selectedMenu.iGMenu.GGroup2 ==work.iGMenu.GGroup2 &&
                            selectedMenu.iGMenu.GGroup3 ==work.iGMenu.GGroup3
                    ){
                        work.selected=true;
                        Global.Self.setButtonAppearance(2, button,true);
                        button.setTag(work);
                    }
                }
            }

            ViewGroup ViewList3 = _view.findViewById(R.id.llLevel3); // リニアレイアウトを指定する
            for (int i = 0; i < ViewList3.getChildCount(); i++) {
                final View ViewChild = ViewList3.getChildAt(i);
                if (ViewChild instanceof Button) {
                    Button button = (Button) ViewChild;
                    SelfMenuInfo work = (SelfMenuInfo) button.getTag();

                    if(work.iGMenu == null) {
                        continue;
                    }
                    if(selectedMenu.iGMenu == null) {
                        continue;
                    }

                    //同じメニューなら選択状態にする
                    if(selectedMenu.iGMenu.TimeKbn   ==work.iGMenu.TimeKbn   &&
                            selectedMenu.iGMenu.GGroup1 ==work.iGMenu.GGroup1 &&
                            selectedMenu.iGMenu.GGroup2 ==work.iGMenu.GGroup2 &&
                            selectedMenu.iGMenu.GGroup3 ==work.iGMenu.GGroup3
                    ){
                        work.selected=true;
                        Global.Self.setButtonAppearance(2, button,true);
                        button.setTag(work);
                    }
                }
            }


        }catch(Exception ex) {
            Bf.writeLog(APP_TAG,"selectMenu Error.",ex);
        }
    }

    /**
     * Marks as selected the Level 12 buttons in rows 1 and 2 whose goods code and list Attr both
     * match selectedMenu; nothing is unselected.
     */
    private void selectTimeGoodsMenu(SelfMenuInfo selectedMenu) {
        try{
            Bf.writeLog(APP_TAG, "selectTimeGoodsMenu");

            ViewGroup ViewList1 = _view.findViewById(R.id.llLevel1); // リニアレイアウトを指定する
            for (int i = 0; i < ViewList1.getChildCount(); i++) {
                final View ViewChild = ViewList1.getChildAt(i);
                if (ViewChild instanceof Button) {
                    Button button = (Button) ViewChild;
                    SelfMenuInfo work = (SelfMenuInfo) button.getTag();

                    if(work.Level!=12) {
                        continue;
                    }

                    if(selectedMenu.iGoods .Goods    ==work.iGoods.Goods    &&
                            selectedMenu.iGListHead.Attr   ==work.iGListHead.Attr
                    ){
                        work.selected=true;
                        Global.Self.setButtonAppearance(2, button,true);
                        button.setTag(work);
                    }

                }
            }
            ViewGroup ViewList2 = _view.findViewById(R.id.llLevel2); // リニアレイアウトを指定する
            for (int i = 0; i < ViewList2.getChildCount(); i++) {
                final View ViewChild = ViewList2.getChildAt(i);
                if (ViewChild instanceof Button) {
                    Button button = (Button) ViewChild;
                    SelfMenuInfo work = (SelfMenuInfo) button.getTag();

                    if(work.Level!=12) {
                        continue;
                    }

                    if(selectedMenu.iGoods .Goods    ==work.iGoods.Goods    &&
                            selectedMenu.iGListHead.Attr   ==work.iGListHead.Attr
                    ){
                        work.selected=true;
                        Global.Self.setButtonAppearance(2, button,true);
                        button.setTag(work);
                    }
                }
            }


        }catch(Exception ex) {
            Bf.writeLog(APP_TAG,"selectMenu Error.",ex);
        }
    }


    //メニュー配下の商品を読み込んで商品選択へ
    private boolean toGoodsSelect(SelfMenuInfo parent){
        boolean res=false;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try{
            Bf.writeLog(APP_TAG,"toGoodsSelect start");

            Global.G_IGoods.clear();

            //初期化
            DBTable dbTable = new DBTable();
            DBHelper helper = new DBHelper(_context);
            db = helper.getReadableDatabase();

            String sql="";
            sql+="select Goods From IGMenu ";
            sql+=" Where Company=" + parent.iGMenu.Company;
            sql+=" And Shop=" + parent.iGMenu.Shop ;
            sql+=" And TimeKbn=" + parent.iGMenu.TimeKbn ;
            sql+=" And GGroup1=" + parent.iGMenu.GGroup1 ;
            sql+=" And GGroup2=" + parent.iGMenu.GGroup2 ;
            sql+=" And GGroup3=" + parent.iGMenu.GGroup3 ;
            sql+=" And Goods<>0" ;
            sql+=" And Filler1=0";
            sql+=" Order by Sort, Goods";
            cursor = db.rawQuery( sql, null);
            while (cursor.moveToNext()) {
                int wgoods=cursor.getInt(0);
                DBTable.IGoods bflGoods = dbTable.new IGoods();
                bflGoods=bflGoods.get(parent.iGMenu.Company, wgoods);	//商品読込
                bflGoods.ParentGoods=parent.ParentGoods;
                bflGoods.ParentGGroup=parent.ParentGGroup;
                Bf.writeLog(APP_TAG,"toGoodsSelect.ParentGoods=" + bflGoods.ParentGoods + ".ParentGGroup=" + bflGoods.ParentGGroup);

                Global.G_IGoods.add(bflGoods);
            }

            //商品一覧の画面へ
            if(_activity instanceof SelfMainActivity) {
                SelfMainActivity selfMainActivity = (SelfMainActivity) _activity;
                selfMainActivity.DisplayGoodsList();	//メイン画面
            }


            res=true;

        } catch (Exception ex) {
            res = Bf.writeLog(APP_TAG, "toGoodsSelect Error", ex);
        }finally {
            if(cursor!=null){
                cursor.close();
            }
            if(db!=null){
                db.close();
            }
        }
        return res;

    }

    /**
     * Reflects a choice made in SelfGoodsFragment. Level 12 only highlights the matching list
     * head. Level 1 first clears all rows and Level 2 clears rows 2 and 3. Level 11 loads list
     * heads, and other levels load children through create2ndMenu, then highlight the chosen
     * entry. Loading comes before highlighting so the mark lands on freshly drawn buttons.
     */
    public void fromSelfGoodsFragment(SelfMenuInfo menu){
        try {
            Bf.writeLog(APP_TAG,"fromSelfGoodsFragment.Level=" + menu.Level);
            if(menu.Level==12){
                Bf.writeLog(APP_TAG,"fromSelfGoodsFragment.12.GoodsName=" + menu.iGoods.GoodsName2);
                selectTimeGoodsMenu(menu);
                return;
            }

            if(menu.Level==1){
                selectRelease(0);
            }

            if(menu.Level==2){
                selectRelease(2);
            }

            //LEVEL2で選択された場合は3も解除する
            if(menu.Level==2){
                selectRelease(3);
            }

            //時間制限
            if(menu.Level==11){
                Bf.writeLog(APP_TAG,"fromSelfGoodsFragment.11.GoodsName=" + menu.iGoods.GoodsName2);
                createTimeConfigList(menu);
            }else{
                Bf.writeLog(APP_TAG,"fromSelfGoodsFragment.GGroupName=" + menu.iGMenu.GGroupName + ".Level=" + menu.Level +
                        ".TimeKbn=" + menu.iGMenu.TimeKbn + ".GGroup1=" + menu.iGMenu.GGroup1 + ".GGroup2=" + menu.iGMenu.GGroup2 + ".GGroup3=" + menu.iGMenu.GGroup3);

                //次葉
                create2ndMenu(menu.Level,menu);
                //自葉
                selectMenu(menu);
            }

        }catch(Exception ex){
            Bf.writeLog(APP_TAG,"fromSelfGoodsFragment Error",ex);
        }
    }

    /**
     * Updates the text and visibility of every Level -1 button in row 1, using the same rule as
     * createViewAll: visible when elapsTime is at most ZanTime.
     */
    public void displayZanTime(long elapsTime){
        try{
            ViewGroup ViewList = _view.findViewById(R.id.llLevel1); // リニアレイアウトを指定する
            for (int i = 0; i < ViewList.getChildCount(); i++) {
                final View ViewChild = ViewList.getChildAt(i);
                if (ViewChild instanceof Button) {
                    Button button = (Button) ViewChild;
                    SelfMenuInfo work = (SelfMenuInfo) button.getTag();

                    //残り時間のボタンを更新する
                    if(work.Level==-1) {
                        if(elapsTime<0){
                            button.setText(Html.fromHtml("超過 " + elapsTime + "分",Html.FROM_HTML_MODE_LEGACY));
                        }else {
                            button.setText(Html.fromHtml("あと " + elapsTime + "分",Html.FROM_HTML_MODE_LEGACY));
                        }
                        if(elapsTime > Global.Self.Common.ZanTime){	//0の場合もありうる
                            button.setVisibility(View.GONE);
                        }else{
                            button.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }catch(Exception ex){
            Bf.writeLog(APP_TAG,"displayZanTime Error",ex);
        }
    }

    /**
     * Removes every Level -1 entry from _menu, plus the Level 11 entries: all of them when
     * removeGoods is 0, else those with that goods code. The loop runs backwards so removing by
     * index skips nothing. Example: [-1, 11(100), 11(200), 0] with removeGoods 200 removes the
     * entries for -1 and 200.
     */
    public void removeTimeGoods(int removeGoods){

        boolean remove=false;
        try{
            //残り時間と時間制限の商品を除く（removeGoods=0なら全部）
            for(int i=_menu.size()-1;i>=0;i--){
                if(_menu.get(i).Level==-1){
                    _menu.remove(i);
                    remove=true;

                }else if(_menu.get(i).Level==11){
                    if(removeGoods==0){
                        _menu.remove(i);
                        remove=true;
                    }else if(_menu.get(i).iGoods.Goods==removeGoods){
                        _menu.remove(i);
                        remove=true;
                    }
                }
            }

            //再描
            if(remove==false){
                return;
            }
            Bf.writeLog(APP_TAG,"removeTimeGoods start.removeGoods=" + removeGoods);

            //表示更新
            display(true,null);

        }catch(Exception ex){
            Bf.writeLog(APP_TAG,"removeTimeGoods(int removeGoods=" + removeGoods + ") Error",ex);
        }
    }



}
