/*
 * Shows kitchen order details grouped by their GAttr value, one KitchenSummaryView per group,
 * placed on a RelativeLayout grid column by column through left and top margins.
 * KitchenCommon.ScrollMode picks one of two modes. Scroll mode builds, inserts and removes one
 * view per group and tracks the last grid cell in _lastCol and _lastRow. Page mode keeps a fixed
 * pool of columns × rows views, fills it from the sorted keys of _map for the current _page, and
 * uses two FABs to step through pages. The display, insert and delete entry points dispatch on the
 * mode and read the shared lists in KitchenCommon. onViewCreated must have run and
 * notifiLayoutSize must have supplied the area size before any display call, since every method
 * reads _view and the cell size comes from _width and _height.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class KitchenSummaryFragment extends Fragment {

    private final static String APP_TAG = "KitchenSummaryFragment";

    /**
     * Context, root view and activity are captured in onViewCreated, and context and activity are
     * fetched again in onResume. Every display method looks up its widgets through _view, so
     * calling one earlier throws and only reaches that method's catch log.
     */
    private Context _context = null;
    private View _view = null;
    private Activity _activity = null;
    /**
     * Area size in pixels, set only by notifiLayoutSize. It is divided by KitchenSummaryCol and
     * KitchenSummaryRow whenever a grid is laid out, so it must be set before the first layout.
     */
    private int _width = 0;    //画面の幅
    private int _height = 0;   //画面の高さ

    /**
     * Cell size of one summary view: the area divided by the column or row count, less 2 pixels in
     * page mode and 8 in scroll mode. For example, width 1000 over 4 columns gives 248 in page
     * mode.
     */
    private int _viewWidth = 0;
    private int _viewHeight = 0;

    /**
     * Grid cell of the view placed last in scroll mode. Row -1 with column 0 means no view has
     * been placed yet: the append path in displayInsert_scroll adds one to the row, so the first
     * view lands at column 0, row 0.
     */
    private int _lastCol = 0;
    private int _lastRow = -1;

    /**
     * Size of the page-mode view pool (columns × rows). It starts at 0, so the first
     * displayAll_fab always builds the pool, and a later change in the grid dimensions makes it
     * rebuild the pool.
     */
    private int _pageViewCount = 0;              //1ページあたり表示数
    /**
     * One-based page number. Page n shows the keys at positions (n-1)×_pageViewCount through
     * n×_pageViewCount-1 in _map's key order.
     */
    private int _page = 1;                       //表示ページ
    /**
     * Group keys known to page mode. The TreeMap keeps them ascending, which fixes the order of
     * cells and pages; the values are only ever written to the log.
     */
    private TreeMap<Integer, String> _map = new TreeMap<Integer, String>();  //key=GAttr,value

    public static KitchenSummaryFragment newInstance() {
        KitchenSummaryFragment fragment = new KitchenSummaryFragment();
        return fragment;
    }
    public KitchenSummaryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bf.writeLog(APP_TAG, "onCreate");

    }

    /**
     * Every later lookup by id goes through the view inflated here and stored in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bf.writeLog(APP_TAG, "onCreateView");

        return inflater.inflate(R.layout.fragment_kitchen_summary, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            _view = view;           //自分のView
            _activity = getActivity();    //親Activity
            _context = getContext();
            Bf.writeLog(APP_TAG, "onViewCreated");

            //画面の向き
            Global.Orientation = getResources().getConfiguration().orientation;

            // isNightModeActive exists only from API 30 (Build.VERSION_CODES.R), hence the guard.
            // On older devices Global.DarkMode keeps whatever value it already had.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                boolean DarkMode = _activity.getTheme().getResources().getConfiguration().isNightModeActive();
                if (DarkMode) {
                    Bf.writeLog(APP_TAG, "DarkMode=true");
                    Global.DarkMode = true;
                } else {
                    Bf.writeLog(APP_TAG, "DarkMode=false");
                    Global.DarkMode = false;
                }
            }

            setupLayout(view);

            // The page buttons get listeners only in page mode. In scroll mode all views are laid
            // out at once and the FABs are left without handlers.
            if (KitchenCommon.ScrollMode == false) {
                //FAB対応(表示ページ切り替え)
                FloatingActionButton fabBack = (FloatingActionButton) view.findViewById(R.id.fabBack);
                if (fabBack != null) {
                    // The listener itself does not bound _page. displayPage hides the back button
                    // on page 1 and the forward button on the last page, and steps back by itself
                    // if the new page has nothing to show.
                    fabBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bf.writeLog(APP_TAG, "fabBack.onClick");
                            _page = _page - 1;
                            displayPage();
                        }
                    });
                }

                FloatingActionButton fabForward = (FloatingActionButton) view.findViewById(R.id.fabForward);
                if (fabForward != null) {
                    fabForward.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bf.writeLog(APP_TAG, "fabForward.onClick");
                            _page = _page + 1;
                            displayPage();
                        }
                    });
                }
            }
        }
        catch(Exception ex) {
            Bf.writeLog(APP_TAG,"onViewCreated error",ex);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Bf.writeLog(APP_TAG,"onStart");

    }

    @Override
    public void onResume() {
        super.onResume();

        Bf.writeLog(APP_TAG, "onResume");

        // Activity and context are fetched again on each resume, so later display calls use the
        // current host.
        _activity = getActivity();    //親Activity
        _context = getContext();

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

    /**
     * Only logs. Cell sizes are computed at display time from the size given to notifiLayoutSize.
     */
    public void setupLayout(View view) {
        try {
            Bf.writeLog(APP_TAG, "setupLayout");

            //画面の幅、高さは表示時に
        }
        catch(Exception ex) {
            Bf.writeLog(APP_TAG,"SetupLayout error",ex);
        }
    }

    //画面表示
    //***画面生成後表示***
    //1)全件表示
    public void displayAll(){
        // Entry point for a full redraw from KitchenCommon.Curr_Detail; the mode flag chooses
        // between the paged pool and the scrolling grid.
        if(KitchenCommon.ScrollMode) {
            displayAll_scroll();
        }
        else {
            displayAll_fab();
        }
    }

    /**
     * Rebuilds _map from the current details, makes sure the pool of cell views matches the grid
     * size, shows the current page and then clears the blink flags. _page is not reset, so a
     * redraw stays on the same page unless displayPage finds that page empty.
     */
    private void displayAll_fab(){
        try {
            Bf.writeLog(APP_TAG, "displayAll_fab.start.Curr_Header=" + KitchenCommon.Curr_Header.size() + ".Curr_Detail=" + KitchenCommon.Curr_Detail.size());

            // Keys are rebuilt from Curr_Detail only. Duplicates collapse, because a key already
            // in the map is skipped.
            _map.clear();

            int id = KitchenCommon.Curr_Detail.size();
            for(int i = 0;i < id;i++){
                KitchenDetailInfo detailInfo = KitchenCommon.Curr_Detail.get(i);
                int keyValue = detailInfo.iDetail.GAttr;
                if(_map.get(keyValue) == null) {
                    _map.put(keyValue,String.valueOf(keyValue));
                }
            }

            RelativeLayout frameLayout = (RelativeLayout) _view.findViewById(R.id.frameLayout);

            int rowMax = KitchenCommon.KitchenSummaryRow;
            // For example, an area of 1000×600 with 4 columns and 3 rows gives cells of 248×198.
            _viewWidth = (_width / KitchenCommon.KitchenSummaryCol) - 2;    //column
            _viewHeight = (_height / KitchenCommon.KitchenSummaryRow) - 2; //row

            // Existing children are reused while the pool size still matches. Only a change in
            // columns × rows discards them, so the block below builds a new pool.
            if(_pageViewCount != KitchenCommon.KitchenSummaryCol * KitchenCommon.KitchenSummaryRow){
                frameLayout.removeAllViews();
            }


            // The pool is built when the frame is empty, which happens on the first call or after
            // the removal above. Each cell starts hidden, and displayPage decides which cells to
            // show.
            if(frameLayout.getChildCount() == 0) {
                _pageViewCount = KitchenCommon.KitchenSummaryCol * KitchenCommon.KitchenSummaryRow;

                int c = 0;
                int r = 0;
                // Cells fill column by column: the row advances first and wraps to 0 at rowMax,
                // moving to the next column. With 3 rows the order is (0,0), (0,1), (0,2), (1,0).
                // The margin formula reduces to size × index, so column 2 of 248-pixel cells
                // starts at 496.
                for(int i = 0;i < _pageViewCount;i++) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(_viewWidth, _viewHeight);
                    params.leftMargin = (_viewWidth * (c+1)) - _viewWidth;
                    params.topMargin = (_viewHeight * (r+1)) - _viewHeight;
                    KitchenSummaryView view = new KitchenSummaryView(_context);
                    view.setLayoutParams(params);
                    view.initialize(_activity,this,_context,view,params,c,r);

                    //初期表示はいったん非表示
                    view.setVisibility(View.INVISIBLE);
                    frameLayout.addView(view);

                    r++;
                    if(r >= rowMax){
                        r = 0;
                        c++;
                    }

                }
            }

            // Fills the pool before the blink flags below are cleared, so the views receive the
            // details with their flags still set.
            displayPage();

            // Each blinking detail is set back to false in Curr_Detail, so later full redraws
            // receive it without the flag. The same object is stored back at its index.
            for (int i = 0; i < id; i++) {
                KitchenDetailInfo work = KitchenCommon.Curr_Detail.get(i);
                if (work.Blink == true) {
                    //点滅不要
                    work.Blink = false;
                    KitchenCommon.Curr_Detail.set(i, work);
                }
            }
            Bf.writeLog(APP_TAG, "displayAll_fab ended");
        }
        catch(Exception ex){
            Bf.writeLog(APP_TAG,"displayAll_fab error",ex);
        }
    }

    //指定ページを表示
    private void displayPage(){
        // Fills the page-mode pool for _page. Keys of _map are walked in ascending order. Each key
        // inside the page window collects the KitchenCommon.All_Detail entries with that GAttr
        // that pass KitchenCommon.checkExtract, and the next free cell gets them. Afterwards the
        // method prunes empty keys and sets the FAB and guidance visibility.
        try {
            Bf.writeLog(APP_TAG, "displayPage start.page=" + _page + ".All_Detail count=" + KitchenCommon.All_Detail.size());
            RelativeLayout frameLayout = (RelativeLayout) _view.findViewById(R.id.frameLayout);

            //全部非表示にする。
            int fl = frameLayout.getChildCount();
            // Every child is reset to hidden with key 0, so a cell not reached below stays blank.
            // Children are cast to KitchenSummaryView, so any other child type would throw into
            // the catch at the end.
            for(int i = 0;i < fl; i++){
                KitchenSummaryView kitchenSummaryView = (KitchenSummaryView)frameLayout.getChildAt(i);
                kitchenSummaryView.setKey(0);
                kitchenSummaryView.setVisibility(View.INVISIBLE);
            }

            //表示対象
            int _displayFrom = (_page * _pageViewCount) - _pageViewCount;
            // The window is inclusive. With 6 cells, page 2 covers positions 6 to 11 (from =
            // 2×6−6, to = 2×6−1).
            int _displayTo = (_page * _pageViewCount) - 1;

            int count = 0;

            // Index of the last filled cell. -1 means nothing is shown on this page, which drives
            // the branch after the loop.
            int displayCount = -1;

            //配列_map　の中の項目がDetailになく対応ViewがNULLのものは下記の配列に格納
            ArrayList<Integer> deleteViewList = new ArrayList<Integer>();

            // Empty keys are only collected during the walk and removed after the loop, since
            // removing from _map while its key iterator runs would throw
            // ConcurrentModificationException.
            Iterator<Integer> it = _map.keySet().iterator();
            while (it.hasNext()) {
                Integer key = it.next();
                if(_displayFrom <= count && _displayTo >= count) {
                    if(Global.G_LogOutput == 1) {
                        Bf.writeLog(APP_TAG, "displayPage.count=" + count + "._displayFrom=" + _displayFrom + "._displayTo=" + _displayTo + "._map.value=" + _map.get(key));
                    }

                    //extractをかける
                    ArrayList<KitchenDetailInfo> details = new ArrayList<KitchenDetailInfo>();
                    // All_Detail is scanned in full for each key in the window, and checkExtract
                    // decides which entries count. This is a different list from the Curr_Detail
                    // used to build _map, so a key can be in _map yet have nothing to show.
                    int il = KitchenCommon.All_Detail.size();
                    for(int i = 0;i < il;i++){
                        KitchenDetailInfo detailInfo = KitchenCommon.All_Detail.get(i);
                        if(detailInfo.iDetail.GAttr != key) continue;
                        if(KitchenCommon.checkExtract(detailInfo) == false) continue;
                        details.add(detailInfo);
                    }

                    // An empty key inside the window skips count++, so it takes no position and
                    // the next key moves into its place on the same page.
                    if(details.size() == 0){
                        //表示対象なし
                        deleteViewList.add(key);
                        continue;
                    }

                    // Cells are taken in child order, which is the column-by-column order in which
                    // they were added. getChildAt returns null past the last child, hence the null
                    // check.
                    displayCount++;
                    KitchenSummaryView view = (KitchenSummaryView)frameLayout.getChildAt(displayCount);
                    if(view != null){
                        view.setVisibility(View.VISIBLE);
                        view.setKey(key);
                        view.setData(_activity,details);
                    }

                    if(displayCount == _pageViewCount){
                        break;
                    }
                }
                count++;
            }


            // Pruning shrinks _map before maxPages is computed below. Keys that are empty but sit
            // on other pages still count until their page is shown.
            if(deleteViewList.size() > 0){
                for(int i = deleteViewList.size() - 1; i >= 0; i--){
                    int deleteKey = deleteViewList.get(i);
                    _map.remove(deleteKey);
                    Bf.writeLog(APP_TAG, "displayPage.deleteViewList.key=" + deleteKey);
                }
            }

            Bf.writeLog(APP_TAG,"displayPage._page=" + _page + ".displayCount=" + displayCount);

            FloatingActionButton fabBack = (FloatingActionButton)_view.findViewById(R.id.fabBack);
            FloatingActionButton fabForward = (FloatingActionButton)_view.findViewById(R.id.fabForward);
            // No cell was filled, so both FABs are hidden. If this is not page 1, the method steps
            // back one page and runs again, repeating until a page has content or page 1 is
            // reached, where the guidance text is shown.
            if(displayCount < 0){
                //表示なし
                fabBack.setVisibility(View.INVISIBLE);
                fabForward.setVisibility(View.INVISIBLE);

                if (Global.G_LogOutput == 1) {
                    Bf.writeLog(APP_TAG, "displayPage._page=" + _page + ".displayCount=" + displayCount);
                }
                if(_page > 1){
                    //画面再表示
                    _page = _page - 1;
                    Log.d(APP_TAG,"displayPage.\u518d\u56de\u5e30._page=" + _page);
                    displayPage();
                }
                else{
                    //1ページ目も表示対象なし
                    TextView tvGaidance = (TextView) _view.findViewById(R.id.tvGaidance);
                    if (tvGaidance != null) {
                        tvGaidance.setVisibility(View.VISIBLE);
                    }
                }
            }
            else {
                if (fabBack != null) {

                    // maxPages is the ceiling of _map.size() / _pageViewCount, and at least 1. For
                    // example, 13 keys on 6 cells gives 13/6 = 2 with remainder 1, so 3 pages.
                    int maxPages = 1;
                    if (_map.size() > _pageViewCount){
                        maxPages = _map.size() / _pageViewCount;
                        int a = _map.size() % _pageViewCount;
                        if(a != 0){
                            //除数の余り
                            maxPages = maxPages + 1;
                        }
                    }
                  if (Global.G_LogOutput == 1) {
                        Bf.writeLog(APP_TAG,"displayPage.maxPages=" + maxPages + "._page=" + _page + ".displayCount=" + displayCount);
                    }
                    //以下前と後のページボタン出す出さない
                    if (maxPages > _page) {
                        fabForward.setVisibility(View.VISIBLE);
                    } else {
                        fabForward.setVisibility(View.INVISIBLE);
                    }

                    if(_page == 1){
                        fabBack.setVisibility(View.INVISIBLE);
                    }
                    else{
                        fabBack.setVisibility(View.VISIBLE);
                    }
                }

                // The guidance text is hidden whenever at least one cell is filled.
                TextView tvGaidance = (TextView) _view.findViewById(R.id.tvGaidance);
                if (tvGaidance != null) {
                    tvGaidance.setVisibility(View.INVISIBLE);
                }
            }
        }
        catch(Exception ex) {
            Bf.writeLog(APP_TAG,"displayPage error",ex);
        }

    }

    /**
     * Rebuilds the scrolling grid from scratch. It removes every view, creates one
     * KitchenSummaryView per distinct GAttr in Curr_Detail, and places the views column by column
     * in ascending key order, each holding all Curr_Detail entries with its key.
     */
    public void displayAll_scroll(){
        boolean result = false;
        try {
            Bf.writeLog(APP_TAG, "displayAll_scroll.start.Curr_Header=" + KitchenCommon.Curr_Header.size() + ".Curr_Detail=" + KitchenCommon.Curr_Detail.size());

            RelativeLayout frameLayout = (RelativeLayout) _view.findViewById(R.id.frameLayout);

            // Cells are 8 pixels smaller than their share in scroll mode, against 2 in page mode.
            // For example, 1000 pixels over 4 columns gives 242.
            _viewWidth = (_width / KitchenCommon.KitchenSummaryCol) - 8;
            _viewHeight = (_height / KitchenCommon.KitchenSummaryRow) - 8;
            int rowMax = KitchenCommon.KitchenSummaryRow;

            Log.d(APP_TAG,"displayAll_scroll._viewWidth=" + _viewWidth + "._viewHeight=" + _viewHeight + ".rowMax=" + rowMax);

            // Clearing the children also resets the last-cell marker to "none placed", so a later
            // append in displayInsert_scroll starts right after the views placed here.
            frameLayout.removeAllViews();
            _lastCol = 0;
            _lastRow = -1;

            int c = 0;
            int r = 0;
            int id = KitchenCommon.Curr_Detail.size();

            //////////////////////////////////////////////////////////////////////////////
            // 準備
            //////////////////////////////////////////////////////////////////////////////

            TreeMap<Integer,KitchenSummaryView> map = new TreeMap<Integer, KitchenSummaryView>();   //key=GAttr,value

            // The TreeMap gives one view per key, created the first time the key is seen; later
            // entries with the same key reuse that view.
            for(int i = 0;i < id;i++) {
                KitchenDetailInfo work = KitchenCommon.Curr_Detail.get(i);

                int keyValue = work.iDetail.GAttr;
                KitchenSummaryView kitchenSummaryView = map.get(keyValue);
                if (kitchenSummaryView == null) {
                    //Viewが無い場合だけ追加
                    kitchenSummaryView = new KitchenSummaryView(_context);
                    kitchenSummaryView.setActivity(_activity);
                    kitchenSummaryView.setKey(keyValue);
                    map.put(keyValue,kitchenSummaryView);
                }
            }

            //////////////////////////////////////////////////////////////////////////////
            // 準備完了
            //////////////////////////////////////////////////////////////////////////////

                Iterator<Integer> it = map.keySet().iterator();
                // Keys come back ascending, so grid order matches key order. displayInsert_scroll
                // relies on that order when it looks for the first larger key, and
                // displayDeleteView_scroll keeps it when it re-lays out the remaining views.
                while (it.hasNext()) {
                    Integer key = it.next();
                    KitchenSummaryView kitchenSummaryView = map.get(key);
                    if (kitchenSummaryView != null) {

                        //該当フィールドの情報を抽出
                        List<KitchenDetailInfo> list = new ArrayList<KitchenDetailInfo>();
                        // Curr_Detail is scanned once per key, so each view gets every entry of
                        // its group regardless of where the entry sits in the list.
                        for (int i = 0; i < id; i++) {
                            KitchenDetailInfo work = KitchenCommon.Curr_Detail.get(i);
                            if (work.iDetail.GAttr == kitchenSummaryView.getKey()) {
                                list.add(work);
                            }
                        }

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(_viewWidth, _viewHeight);
                        params.leftMargin = (_viewWidth * (c + 1)) - _viewWidth;
                        params.topMargin = (_viewHeight * (r + 1)) - _viewHeight;

                        kitchenSummaryView.setLayoutParams(params);
                        kitchenSummaryView.initialize(_activity,this,_context,kitchenSummaryView,params,c,r);
                        kitchenSummaryView.setData(_activity,list);
                        frameLayout.addView(kitchenSummaryView);

                        // The last placed cell is kept for the append path of
                        // displayInsert_scroll.
                        _lastCol = c;
                        _lastRow = r;

                        r++;
                        if (r >= rowMax) {
                            c++;
                            r = 0;
                        }
                    }
                }

            // The guidance text shows only when no group has a view.
            TextView tvGaidance = (TextView)_view.findViewById(R.id.tvGaidance);
            if(tvGaidance != null){
                if(frameLayout.getChildCount() == 0){
                    tvGaidance.setVisibility(View.VISIBLE);
                }
                else{
                    tvGaidance.setVisibility(View.INVISIBLE);
                }
            }

            // Blink flags are cleared only after setData has received the entries, as in page
            // mode.
            int id1 = KitchenCommon.Curr_Detail.size();
            for(int i = 0;i < id1;i++) {
                KitchenDetailInfo work = KitchenCommon.Curr_Detail.get(i);
                if (work.Blink == true) {
                    //点滅不要
                    work.Blink = false;
                    KitchenCommon.Curr_Detail.set(i, work);
                }
            }
            Bf.writeLog(APP_TAG,"displayAll_scroll ended.result=" + result);

        }
        catch(Exception ex) {
            Bf.writeLog(APP_TAG,"displayAll_scroll error",ex);
        }
    }

    /**
     * Forwards the delivery request to every child view in turn; in page mode this includes hidden
     * pool cells.
     */
    public void displayQuick(ApiFormat.DeliveryRequest req){
        try {

            RelativeLayout frameLayout = (RelativeLayout) _view.findViewById(R.id.frameLayout);
            for(int i = 0;i < frameLayout.getChildCount();i++) {
                KitchenSummaryView kitchenSummaryView = (KitchenSummaryView)frameLayout.getChildAt(i);
                if(kitchenSummaryView != null) {
                    kitchenSummaryView.displayQuick(req);
                }
            }
        }
        catch(Exception ex) {
            Bf.writeLog(APP_TAG,"displayQuick error",ex);
        }
    }

    //1)所定の時間経過(タイマー)
    public void displayTimerUpdate(){
        // Forwards the tick to every child view, hidden page-mode cells included. The start line
        // is logged only when Global.G_LogOutput is 1.
        try {
            if(Global.G_LogOutput == 1){
                Bf.writeLog(APP_TAG,"displayTimerUpdate start");
            }

                RelativeLayout frameLayout = (RelativeLayout) _view.findViewById(R.id.frameLayout);
                for(int i = 0;i < frameLayout.getChildCount();i++) {
                    KitchenSummaryView kitchenSummryView = (KitchenSummaryView)frameLayout.getChildAt(i);
                    if(kitchenSummryView != null) {
                        kitchenSummryView.displayTimerUpdate();
                    }
                }
        }
        catch(Exception ex) {
            Bf.writeLog(APP_TAG,"displayTimerUpdate Error",ex);
        }

    }

    //***更新受信後変更を画面表示***
    public void displayPartial() {
        // Applies changes received in an update. The mode decides whether views are patched in
        // place or the current page is recomputed.
        if(KitchenCommon.ScrollMode) {
            displayPartial_scroll();
        }
        else {
            displayPartial_fab();
        }

    }

    /**
     * Page mode does not patch views. It brings _map in line with All_Detail under checkExtract
     * and lets displayPage redraw the current page: a new key that passes the filter is added, and
     * any key with no passing entry is dropped.
     */
    public void displayPartial_fab() {
        try {
            Bf.writeLog(APP_TAG, "displayPartial_fab.start.Curr_Header=" + KitchenCommon.Curr_Header.size() + ".Curr_Detail=" + KitchenCommon.Curr_Detail.size());

            // Every entry of All_Detail is checked, not only the ones marked as updated, so keys
            // from any source are picked up.
            for(int i = 0;i < KitchenCommon.All_Detail.size(); i++){

                //すべてのDetailを対象にして更新
                if(KitchenCommon.checkExtract(KitchenCommon.All_Detail.get(i)) == false) continue;
                int keyValue = KitchenCommon.All_Detail.get(i).iDetail.GAttr;
                if(_map.get(keyValue) == null) {
                    _map.put(keyValue, String.valueOf(keyValue));
                }
            }

            // Removal waits until the key walk ends, to avoid ConcurrentModificationException on
            // the TreeMap iterator. Walking the list backwards does not change the result.
            ArrayList<Integer> deleteList = new ArrayList<Integer>();
            Iterator<Integer> it = _map.keySet().iterator();
            while (it.hasNext()) {
                Integer key = it.next();
                // For example, a key with 3 entries in All_Detail, none of which passes
                // checkExtract, gets a count of 0 and is removed.
                int yukoCount = 0;
                for(int i = 0;i < KitchenCommon.All_Detail.size();i++ ){
                    if(KitchenCommon.All_Detail.get(i).iDetail.GAttr != key) continue;
                    if(KitchenCommon.checkExtract(KitchenCommon.All_Detail.get(i)) == false) continue;
                    yukoCount = yukoCount + 1;
                }
                if(yukoCount == 0){
                    //有効件数が0の場合は削除
                    deleteList.add(key);
                }
            }
            if(deleteList.size() > 0){
                for(int i = deleteList.size() - 1; i >= 0; i--){
                    _map.remove(deleteList.get(i));
                }
            }


            displayPage();
        }
        catch(Exception ex) {
            String AppTag = "displayPartial_fab error";
            Bf.writeLog(APP_TAG,AppTag,ex);
        }
    }


    /**
     * Scroll mode patches only those Curr_Detail entries whose Update value is non-zero. Each such
     * entry is handed to every view with the same key, and an entry whose key has no view yet goes
     * to displayInsert, which creates one.
     */
    public void displayPartial_scroll() {
        try {
            Bf.writeLog(APP_TAG, "displayPartial_scroll.start.Curr_Header=" + KitchenCommon.Curr_Header.size() + ".Curr_Detail=" + KitchenCommon.Curr_Detail.size());

            RelativeLayout frameLayout = (RelativeLayout) _view.findViewById(R.id.frameLayout);

            for (int i = 0; i < KitchenCommon.Curr_Detail.size(); i++) {
                KitchenDetailInfo currDetailInfo = KitchenCommon.Curr_Detail.get(i);

                if ((currDetailInfo.Update == 0)) {
                    if (Global.G_LogOutput == 1) {
                        Bf.writeLog(APP_TAG, "displayPartial_scroll.Curr_Detail Goods=" + currDetailInfo.iDetail.DGoods + ".OrderNo='" + currDetailInfo.iDetail.OrderNo + "'.skip");
                    }
                    continue;
                }

                boolean goodsView = false;
                // The loop does not stop at the first match, so every view with this key receives
                // the entry and redraws its name.
                for (int j = 0; j < frameLayout.getChildCount(); j++) {
                    KitchenSummaryView kitchenSummaryView = (KitchenSummaryView) frameLayout.getChildAt(j);
                    if (kitchenSummaryView != null) {
                        if (currDetailInfo.iDetail.GAttr != kitchenSummaryView.getKey()) continue;
                        kitchenSummaryView.displayPartial(KitchenCommon.Curr_Detail.get(i));
                        goodsView = true;

                        kitchenSummaryView.displayName();

                    }
                }
                // displayInsert dispatches on the mode again; while ScrollMode is set, this
                // reaches displayInsert_scroll.
                if (goodsView == false) {
                    //新規にViewを作成
                    displayInsert(currDetailInfo);
                }
            }
        }
        catch(Exception ex){
            Bf.writeLog(APP_TAG,"displayPartial_scroll error",ex);
        }
    }


    //***更新受信後に単品出力の場合、画面に追加を表示***
    public void displayInsert(KitchenDetailInfo currDetailInfo){
        if(KitchenCommon.ScrollMode){
            displayInsert_scroll(currDetailInfo);
        }
        else{
            displayInsert_fab(currDetailInfo);
        }
    }

    //***更新受信後に単品出力の場合、画面に追加を表示***
    public void displayInsert_scroll(KitchenDetailInfo detailInfo){

        // Adds one detail to the scroll grid. If a view with the same key exists, that view is
        // patched. Otherwise the new view is appended after the last cell, or, when some existing
        // key is larger, all views are re-laid out in key order with the new one included.
        try {
            Bf.writeLog(APP_TAG, "displayInsert_scroll.start.Curr_Header=" + KitchenCommon.Curr_Header.size() + ".Curr_Detail=" + KitchenCommon.Curr_Detail.size() + "._viewWidth=" + _viewWidth + "._viewHeight=" + _viewHeight);

            if (Global.G_LogOutput == 1) {
                Bf.writeLog(APP_TAG, "displayInsert_scroll.OrderNo=" + detailInfo.iDetail.OrderNo + "-" + detailInfo.iDetail.OrderNo2 + "-" + detailInfo.iDetail.OrderNo3 + ".Goods=" + detailInfo.iDetail.DGoods + "/" + detailInfo.iDetail.DGoodsName + ".Count=" + detailInfo.iDetail.DCount + ".Dstatus=" + detailInfo.iDetail.DStatus + ".Blink=" + detailInfo.Blink);
            }

            RelativeLayout frameLayout = (RelativeLayout) _view.findViewById(R.id.frameLayout);

            TextView tvGaidance = (TextView) _view.findViewById(R.id.tvGaidance);
            if (tvGaidance != null) {
                tvGaidance.setVisibility(View.INVISIBLE);
            }

            // The cell size is recomputed from the current area size, so views placed here use the
            // latest notifiLayoutSize values.
            _viewWidth = (_width / KitchenCommon.KitchenSummaryCol) - 8;
            _viewHeight = (_height / KitchenCommon.KitchenSummaryRow) - 8;
            int rowMax = KitchenCommon.KitchenSummaryRow;

            boolean already = false;
            // At most one view is patched, because the search stops at the first view with the
            // same key.
            for (int j = 0; j < frameLayout.getChildCount(); j++) {
                KitchenSummaryView kitchenSummaryView = (KitchenSummaryView) frameLayout.getChildAt(j);
                if (kitchenSummaryView != null) {
                    int keyValue = kitchenSummaryView.getKey();
                    if (detailInfo.iDetail.GAttr == keyValue) {
                        kitchenSummaryView.displayPartial(detailInfo);
                        already = true;
                        break;
                    }
                }
            }
            if(already){
                //既存View更新済み
                return;
            }

            //Viewのどこへinsertするか
            int position = 0;
            // c stays -1 unless a view with a larger key exists. Since the grid is kept in
            // ascending key order, the first such view marks where the new key belongs.
            int c = -1;
            int r = -1;
            for (int j = 0; j < frameLayout.getChildCount(); j++) {
                KitchenSummaryView kitchenSummaryView = (KitchenSummaryView) frameLayout.getChildAt(j);
                if (kitchenSummaryView != null) {
                    if (detailInfo.iDetail.GAttr < kitchenSummaryView.getKey()) {
                        c = kitchenSummaryView.getCol();
                        r = kitchenSummaryView.getRow();
                        position = j;
                        Bf.writeLog(APP_TAG, "displayInsert_scroll.view \u65e2\u5b58View\u306b\u66f4\u65b0.col=" + c + ".row=" + r);
                        break;
                    }
                }
            }

            int keyValue = detailInfo.iDetail.GAttr;

            // Append case: the new view goes one row below the last cell and wraps to the next
            // column at rowMax. With 3 rows and the last cell at column 1, row 2, the row becomes
            // 3 and wraps, so the view lands at column 2, row 0.
            if (c == -1) {

                //最後に追加
                c = _lastCol;
                r = _lastRow;

                Bf.writeLog(APP_TAG, "displayInsert_scroll.view \u6700\u5f8c\u306binsert.col=" + c + ".row=" + r);

                //列数オーバー
                r++;
                if (r >= rowMax) {
                    r = 0;
                    c++;
                }

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(_viewWidth, _viewHeight);
                params.leftMargin = (_viewWidth * (c + 1)) - _viewWidth;
                params.topMargin = (_viewHeight * (r + 1)) - _viewHeight;

                keyValue = detailInfo.iDetail.GAttr;

                KitchenSummaryView kitchenSummaryView = new KitchenSummaryView(_context);
                kitchenSummaryView.setKey(keyValue);
                kitchenSummaryView.setLayoutParams(params);
                kitchenSummaryView.initialize(_activity, this, _context, kitchenSummaryView, params, c + 1, r + 1);
                List<KitchenDetailInfo> info = new ArrayList<KitchenDetailInfo>();
                info.add(detailInfo);
                kitchenSummaryView.setData(_activity, info);
                frameLayout.addView(kitchenSummaryView);

                // The appended cell becomes the last cell for the next append.
                _lastCol = c;
                _lastRow = r;

            } else {

                //挿入ポジションより後ろの再表示
                //現在のh位置、v位置を格納

                Bf.writeLog(APP_TAG, "displayInsert_scroll.view \u9593\u306binsert.position=" + position + ".col=" + c + ".row=" + r);

                // The progress bar is shown before the full re-layout and hidden again at its end.
                ProgressBar progressBar = (ProgressBar)_view.findViewById(R.id.progressbar);
                progressBar.setVisibility(View.VISIBLE);

                // All current views are gathered by key into a TreeMap and then detached. Two
                // views with the same key would collapse into one entry here, keeping only the
                // later child.
                TreeMap<Integer,KitchenSummaryView> map = new TreeMap<>();
                for (int j = 0; j < frameLayout.getChildCount(); j++) {


                    KitchenSummaryView kitchenSummaryView = (KitchenSummaryView) frameLayout.getChildAt(j);
                    if (kitchenSummaryView != null) {
                        map.put(kitchenSummaryView.getKey(),kitchenSummaryView);
                        kitchenSummaryView.setVisibility(View.GONE);
                    }
                }
                frameLayout.removeAllViews();
                frameLayout.removeAllViewsInLayout();

                // These margins use the column and row of the first larger key, but the loop below
                // replaces them when every view gets a fresh position.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(_viewWidth, _viewHeight);
                params.leftMargin = (_viewWidth * (c + 1)) - _viewWidth;
                params.topMargin = (_viewHeight * (r + 1)) - _viewHeight;

                KitchenSummaryView kitchenSummaryView = new KitchenSummaryView(_context);
                kitchenSummaryView.setKey(keyValue);
                kitchenSummaryView.initialize(_activity, this, _context, kitchenSummaryView, params, c, r);
                List<KitchenDetailInfo> info = new ArrayList<KitchenDetailInfo>();
                info.add(detailInfo);
                kitchenSummaryView.setData(_activity, info);

                //追加
                map.put(keyValue,kitchenSummaryView);

                // Positions restart at column 0, row 0 and follow ascending keys, so the new view
                // takes the place of the first larger key and every later view shifts by one cell.
                // For example, with keys 10 and 30 and 3 rows, inserting 20 gives 10 at (0,0), 20
                // at (0,1) and 30 at (0,2).
                int cNew = 0;
                int rNew = 0;

                //キー順に全Viewを再配置
                for (Iterator<Integer> it = map.keySet().iterator(); it.hasNext(); ) {
                    Integer key = it.next();

                    kitchenSummaryView = map.get(key);
                    // Each view's LayoutParams object gets new margins and is set again, so the
                    // new position takes effect when the view is re-added.
                    params = kitchenSummaryView.getLayoutParams();
                    params.leftMargin = (_viewWidth * (cNew + 1)) - _viewWidth;
                    params.topMargin = (_viewHeight * (rNew + 1)) - _viewHeight;
                    if(Global.G_LogOutput == 1) {
                        Bf.writeLog(APP_TAG, "displayInsert_scroll.view.\u65e2\u5b58View.new position.oldCol=" + kitchenSummaryView.getCol() + ".oldRow=" + kitchenSummaryView.getRow() + " -> newCol=" + cNew + ".newRow=" + rNew + ".Goods=" + kitchenSummaryView.getKey());
                        Bf.writeLog(APP_TAG, "displayInsert_scroll.view.new X=" + params.leftMargin);
                        Bf.writeLog(APP_TAG, "displayInsert_scroll.view.new Y=" + params.topMargin);
                        Bf.writeLog(APP_TAG, "displayInsert_scroll.view.key=" + key);
                    }

                    kitchenSummaryView.setVisibility(View.GONE);
                    kitchenSummaryView.setLayoutParams(params);
                    kitchenSummaryView.setVisibility(View.VISIBLE);

                    frameLayout.addView(kitchenSummaryView);

                    // After the loop, the last-cell marker holds the position of the largest key.
                    _lastCol = cNew;
                    _lastRow = rNew;

                    rNew++;
                    if (rNew >= rowMax) {
                        rNew = 0;
                        cNew++;
                    }

                }
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
        catch(Exception ex){
            Bf.writeLog(APP_TAG,"displayInsert_scroll error",ex);
        }
    }

    /**
     * Page mode only records the key. A new key is added to _map, with the goods name as a value
     * that is only logged, and the current page is redrawn; a key that is already known causes no
     * redraw.
     */
    public void displayInsert_fab(KitchenDetailInfo detailInfo){
        try {
            Bf.writeLog(APP_TAG, "displayInsert_fab.start.Curr_Header=" + KitchenCommon.Curr_Header.size() + ".Curr_Detail=" + KitchenCommon.Curr_Detail.size() + "._viewWidth=" + _viewWidth + "._viewHeight=" + _viewHeight);

            if (Global.G_LogOutput == 1) {
                Bf.writeLog(APP_TAG, "displayInsert_fab.OrderNo=" + detailInfo.iDetail.OrderNo + "-" + detailInfo.iDetail.OrderNo2 + "-" + detailInfo.iDetail.OrderNo3 + ".Goods=" + detailInfo.iDetail.DGoods + "/" + detailInfo.iDetail.DGoodsName + ".Count=" + detailInfo.iDetail.DCount + ".Dstatus=" + detailInfo.iDetail.DStatus + ".BlinkAnimation=" + detailInfo.Blink);
            }

            TextView tvGaidance = (TextView) _view.findViewById(R.id.tvGaidance);
            if (tvGaidance != null) {
                tvGaidance.setVisibility(View.INVISIBLE);
            }

            int keyValue = detailInfo.iDetail.GAttr;
            if(_map.get(keyValue) == null) {
                _map.put(keyValue,detailInfo.iDetail.DGoodsName);
                displayPage();
            }

            // The progress bar is hidden whatever path was taken above.
            ProgressBar progressBar = (ProgressBar)_view.findViewById(R.id.progressbar);
            progressBar.setVisibility(View.INVISIBLE);
        }
        catch(Exception ex){
            Bf.writeLog(APP_TAG,"displayInsert_fab error",ex);
        }
    }

    //***更新受信後に商品アイテムが無くなった場合、表示を削除んする***
    public void displayDeleteView(KitchenDeleteViewInfo deleteView){
        // Removes the view for a group whose items are gone; the mode flag picks the removal path.
        if(KitchenCommon.ScrollMode){
            displayDeleteView_scroll(deleteView);
        }
        else{
            displayDeleteView_fab(deleteView);
        }
    }

    //***更新受信後に商品アイテムが無くなった場合、表示を削除んする***
    public void displayDeleteView_scroll(KitchenDeleteViewInfo deleteView){

        // Removes every view with the given key from the scroll grid. The remaining views are
        // re-laid out from column 0, row 0 in their previous order, which closes the gap.
        try {
            Bf.writeLog(APP_TAG, "displayDeleteView_scroll.key=" + deleteView.key);

            RelativeLayout frameLayout = (RelativeLayout) _view.findViewById(R.id.frameLayout);
            int viewCount = 0;


            //有効View格納
            List<KitchenSummaryView> saveView = new ArrayList<>();

            // Children are walked from last to first, so removing the one at index j leaves the
            // indexes still to be visited unchanged. The surviving views end up in saveView in
            // reverse child order.
            for (int j = frameLayout.getChildCount()-1; j >= 0; j--) {
                KitchenSummaryView kitchenSummaryView = (KitchenSummaryView) frameLayout.getChildAt(j);
                if (kitchenSummaryView != null) {

                    if (deleteView.key == kitchenSummaryView.getKey()) {
                        frameLayout.removeViewAt(j);
                    } else {
                        saveView.add((KitchenSummaryView) frameLayout.getChildAt(j));
                    }
                }
            }

            // The survivors are detached so they can be re-added in order with new margins.
            frameLayout.removeAllViews();

            int c = 0;
            int r = 0;
            // With no survivors, the marker stays at "none placed", so the next append lands at
            // column 0, row 0.
            _lastCol = 0;
            _lastRow = -1;
            // Walking saveView backwards restores the original child order, which is ascending key
            // order. For example, with children 10, 20 and 30 and 20 deleted, saveView holds 30
            // then 10, and re-adding puts 10 at (0,0) and 30 at (0,1).
            for (int i = saveView.size()-1; i >= 0; i--) {
                KitchenSummaryView kitchenSummaryView = saveView.get(i);
                // Margins use the cell size left by the last scroll layout; it is not recomputed
                // here.
                RelativeLayout.LayoutParams params = kitchenSummaryView.getLayoutParams();
                params.leftMargin = (_viewWidth * (c + 1)) - _viewWidth;
                params.topMargin = (_viewHeight * (r + 1)) - _viewHeight;
                if (Global.G_LogOutput == 1) {
                    Bf.writeLog(APP_TAG, "displayDeleteView_scroll.view.\u65e2\u5b58View.new position.oldCol=" + kitchenSummaryView.getCol() + ".oldRow=" + kitchenSummaryView.getRow() + " -> newCol=" + c + ".newRow=" + r + ".Key=" + kitchenSummaryView.getKey());
                    Bf.writeLog(APP_TAG, "displayDeleteView_scroll.view.new X=" + params.leftMargin);
                    Bf.writeLog(APP_TAG, "displayDeleteView_scroll.view.new Y=" + params.topMargin);
                }

                kitchenSummaryView.setVisibility(View.GONE);
                kitchenSummaryView.setLayoutParams(params);
                kitchenSummaryView.setVisibility(View.VISIBLE);

                frameLayout.addView(kitchenSummaryView);

                _lastCol = c;
                _lastRow = r;

                r++;
                if (r >= KitchenCommon.KitchenSummaryRow) {
                    r = 0;
                    c++;
                }
            }

            if(Global.G_LogOutput == 1) {
                Bf.writeLog(APP_TAG, "displayDeleteView_scroll.complete.\u6709\u52b9view count=" + viewCount);
            }
        }
        catch(Exception ex){
            Bf.writeLog(APP_TAG,"displayDeleteView_scroll error",ex);
        }

    }

    //***更新受信後に商品アイテムが無くなった場合、表示を削除んする***
    public void displayDeleteView_fab(KitchenDeleteViewInfo deleteView){

        try {
            Bf.writeLog(APP_TAG, "displayDeleteView_fab.key=" + deleteView.key);

            // Removing a key that is not in _map changes nothing except that the page is redrawn.
            _map.remove(deleteView.key);
            displayPage();

            if (Global.G_LogOutput == 1) {
                Bf.writeLog(APP_TAG, "displayDeleteView_fab.complete");
            }
        }
        catch(Exception ex){
            Bf.writeLog(APP_TAG,"displayDeleteView_fab error",ex);
        }
    }


    //***納品書取り消し（取得・キャンセル処理）受信後***
    public void displayDeleteOrder(int orderNo,int orderNo2,int orderNo3){

        // Cancels an order, given by its three-part number, in every view. Views whose call
        // returns a positive number are counted. For the others, when KitchenCommon.DeleteView is
        // set, the view's key is queued in KitchenCommon.List_Delete_View once. When no view
        // returns a positive number, the whole grid is cleared.
        try {
            Bf.writeLog(APP_TAG, "displayDeleteOrder.orderNo=" + orderNo + "-" + orderNo2 + "-" + orderNo3);

            RelativeLayout frameLayout = (RelativeLayout) _view.findViewById(R.id.frameLayout);
            int viewCount = 0;
            for (int j = 0; j < frameLayout.getChildCount(); j++) {
                KitchenSummaryView kitchenSummaryView = (KitchenSummaryView) frameLayout.getChildAt(j);
                if (kitchenSummaryView != null) {
                    int delcount = kitchenSummaryView.displayDeleteOrder(orderNo, orderNo2, orderNo3);

                    if (delcount > 0) {
                        viewCount++;
                    } else {
                        if (KitchenCommon.DeleteView) {

                            //deleteViewに既にあるか？
                            boolean find = false;
                            // The linear search keeps List_Delete_View free of duplicate keys. The
                            // queued items are KitchenDeleteViewInfo objects, the type that
                            // displayDeleteView accepts.
                            for (int i = 0; i < KitchenCommon.List_Delete_View.size(); i++) {
                                if (KitchenCommon.List_Delete_View.get(i).key == kitchenSummaryView.getKey()) {
                                    find = true;
                                    break;
                                }
                            }
                            if (find == false) {
                                //不足分を追加
                                if (Global.G_LogOutput == 1) {
                                    Bf.writeLog(APP_TAG, "displayDeleteOrder.List_Delete_View.add(key=" + kitchenSummaryView.getKey() + ")");
                                }
                                KitchenDeleteViewInfo deleteViewInfo = new KitchenDeleteViewInfo();
                                deleteViewInfo.key = kitchenSummaryView.getKey();
                                KitchenCommon.List_Delete_View.add(deleteViewInfo);
                            }
                        }
                    }
                }
            }

            // No view returned a positive number, so every view is removed and the last-cell
            // marker is reset to "none placed". Because the frame is then empty, the guidance text
            // is shown.
            if (viewCount == 0) {
                frameLayout.removeAllViews();
                _lastCol = 0;
                _lastRow = -1;

                TextView tvGaidance = (TextView) _view.findViewById(R.id.tvGaidance);
                if (tvGaidance != null) {
                    if (frameLayout.getChildCount() == 0) {
                        tvGaidance.setVisibility(View.VISIBLE);
                    }
                    else {
                        tvGaidance.setVisibility(View.INVISIBLE);
                    }
                }
            }

            Bf.writeLog(APP_TAG, "displayDeleteOrder.complete.\u6709\u52b9view count=" + viewCount);
        }
        catch(Exception ex){
            Bf.writeLog(APP_TAG,"displayDeleteOrder error",ex);
        }
    }

    //***納品書取り消し（処理）後、納品書を最後まで取得できなかった場合、画面から消す***
    public void displayDeleteInvoice(int orderNo){
        // orderNo is only logged. Each view is handed the whole of Curr_Detail, and a view
        // returning exactly 0 has its key queued in List_Delete_View when DeleteView is set and
        // the key is not queued yet. No view is removed here.
        try{
            Bf.writeLog(APP_TAG,"displayDeleteInvoice.OrderNo=" + orderNo);

            RelativeLayout frameLayout = (RelativeLayout) _view.findViewById(R.id.frameLayout);
            for (int j = 0; j < frameLayout.getChildCount(); j++) {
                KitchenSummaryView kitchenSummaryView = (KitchenSummaryView) frameLayout.getChildAt(j);
                if (kitchenSummaryView != null) {

                    int delcount = kitchenSummaryView.displayDeleteInvoice(KitchenCommon.Curr_Detail);

                    if(delcount == 0) {
                        if (KitchenCommon.DeleteView) {

                            //deleteViewに既にあるか？
                            boolean find = false;
                            for (int i = 0; i < KitchenCommon.List_Delete_View.size(); i++) {
                                if (KitchenCommon.List_Delete_View.get(i).key == kitchenSummaryView.getKey()) {
                                    find = true;
                                    break;
                                }
                            }
                            if (find == false) {
                                //不足分を追加
                                Bf.writeLog(APP_TAG, "displayDeleteInvoice.List_Delete_View.add(key=" + kitchenSummaryView.getKey() + ")");
                                KitchenDeleteViewInfo deleteViewInfo = new KitchenDeleteViewInfo();
                                deleteViewInfo.key = kitchenSummaryView.getKey();
                                KitchenCommon.List_Delete_View.add(deleteViewInfo);
                            }
                        }
                    }
                }
            }

            // The guidance text follows the child count, which this method leaves unchanged.
            TextView tvGaidance = (TextView) _view.findViewById(R.id.tvGaidance);
            if (frameLayout.getChildCount() == 0) {
                tvGaidance.setVisibility(View.VISIBLE);
            }
            else {
                tvGaidance.setVisibility(View.INVISIBLE);
            }

            Bf.writeLog(APP_TAG,"displayDeleteInvoice.complete");
        }
        catch(Exception ex){
            Bf.writeLog(APP_TAG,"displayDeleteInvoice error",ex);
        }
    }

    //選択状態を戻す処理
    public void resetSelect(){
        // Asks every child view, hidden pool cells included, to reset its selection state.
        try {
            if (Global.G_LogOutput == 1) {
                Bf.writeLog(APP_TAG, "resetSelect");
            }

            RelativeLayout frameLayout = (RelativeLayout) _view.findViewById(R.id.frameLayout);
            for (int j = 0; j < frameLayout.getChildCount(); j++) {
                KitchenSummaryView kitchenSummaryView = (KitchenSummaryView) frameLayout.getChildAt(j);
                if (kitchenSummaryView != null) {
                    kitchenSummaryView.resetSelect();
                }
            }
        }
        catch(Exception ex){
            Bf.writeLog(APP_TAG,"resetSelect error",ex);
        }
    }

    /**
     * Stores the area size for later layouts. Views already placed keep their size until a later
     * display call recomputes the cell size.
     */
    public void notifiLayoutSize(int width,int height)
    {
        try {
            Bf.writeLog(APP_TAG,"notifiLayoutSize.width=" + width + ".height=" + height);

            _width = width;
            _height = height;

        }
        catch(Exception ex) {
            Bf.writeLog(APP_TAG,"notifiLayoutSize error",ex);
        }
    }

    /**
     * Collects the selected rows of every child view into one shared list, passed to each view in
     * child order. On any exception the result is null rather than a partial list, so callers must
     * handle null.
     */
    public List<ApiFormat.DeliveryRequest.SDeliveryRetail> getSelectedData(){
        try {
            List<ApiFormat.DeliveryRequest.SDeliveryRetail> retails = new ArrayList<>();

            RelativeLayout frameLayout = (RelativeLayout) _view.findViewById(R.id.frameLayout);
            for (int j = 0; j < frameLayout.getChildCount(); j++) {
                KitchenSummaryView kitchenSummaryView = (KitchenSummaryView) frameLayout.getChildAt(j);
                if (kitchenSummaryView != null) {
                    kitchenSummaryView.getSelectedData(retails);
                }
            }

            return retails;
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "getSelectedData error", ex);
            return null;
        }
    }

    /**
     * Sum of every child's selected count. An exception yields 0, the same result as no selection.
     */
    public int getSelectedCount(){
        try {
            int selectCount = 0;

            RelativeLayout frameLayout = (RelativeLayout) _view.findViewById(R.id.frameLayout);
            for (int j = 0; j < frameLayout.getChildCount(); j++) {
                KitchenSummaryView kitchenSummaryView = (KitchenSummaryView) frameLayout.getChildAt(j);
                if (kitchenSummaryView != null) {
                    selectCount = selectCount + kitchenSummaryView.getSelectedCount();
                }
            }

            return selectCount;
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "getSelectedCount error", ex);
            return 0;
        }
    }
}
