/*
 * Shows kitchen order details as a grid of KitchenGoodsView panels inside frameLayout, with one
 * panel for each key. The key is DGoods when KitchenCommon.Display is 2 and GAttr when it is 3.
 * KitchenCommon.ScrollMode picks between two layouts. In fab mode a fixed set of slot views is
 * reused, and the sorted key map _map is paged with the back and forward buttons through
 * displayPage. In scroll mode one view is built per key and placed column by column, and the grid
 * is re-laid out when a key is inserted or deleted. The size from notifiLayoutSize and the view
 * from onViewCreated must both be set before any display method runs, because those methods divide
 * _width and _height and look up views under _view. The detail data lives in the static
 * KitchenCommon lists, and several methods write to them, such as the Blink flags and
 * List_Delete_View.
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
import java.util.List;
import java.util.TreeMap;



/**
 * Every public display method picks its fab or scroll variant from KitchenCommon.ScrollMode when
 * it is called, so that flag should not change between a full display and the partial updates that
 * follow it.
 */
public class KitchenGoodsFragment extends Fragment
{
    /**
     * Tag passed with every log call in this class, so its entries can be found by the tag.
     */
    private static final String APP_TAG = "KitchenGoodsFragment";
    /**
     * Set in onViewCreated and set again in onResume, then passed to each KitchenGoodsView when it
     * is built.
     */
    private Context _context = null;
    /**
     * The root view from onViewCreated. Every display method finds frameLayout, the buttons,
     * tvGaidance and progressbar through it. Before onViewCreated it is null, and any call fails
     * inside its own try block.
     */
    private View _view = null;
    /**
     * Passed to KitchenGoodsView.initialize and setData. It is refreshed in onResume so panels
     * built later use the current activity.
     */
    private Activity _activity = null;

    // LayoutParams
    private int _width = 0;
    /**
     * Width and height come only from notifiLayoutSize. While they are 0, the panel sizes worked
     * out below come out negative.
     */
    private int _height = 0;
    /**
     * Panel width and height: the layout size divided by the column or row count of the active
     * Display, minus a gap of 2 in fab mode or 8 in scroll mode.
     */
    private int _viewWidth = 0;
    /**
     * Recomputed by displayAll_fab, displayAll_scroll and displayInsert_scroll.
     * displayDeleteView_scroll reuses whatever value was left here.
     */
    private int _viewHeight = 0;
    /**
     * Grid position of the panel placed last in scroll mode. displayInsert_scroll appends the next
     * panel after it.
     */
    private int _lastCol = 0;
    /**
     * The -1 start makes the first append move to row 0 of column 0, since the append step adds
     * one to the row before it places the panel.
     */
    private int _lastRow=-1;


    /**
     * Number of slot views on one fab page (columns times rows). It stays 0 until the first
     * displayAll_fab, so displayPage has no slots to fill before that.
     */
    private int _pageViewCount = 0;
    /**
     * Fab page number, starting at 1. The buttons change it by one, and displayPage steps it back
     * when the current page turns out empty.
     */
    private int _page = 1;
    /**
     * Keys shown in fab mode. TreeMap keeps them in ascending order, and that order decides which
     * slot and page each key lands on. Only the keys matter for layout.
     */
    private TreeMap<Integer, String> _map = new TreeMap<Integer, String>();


    /**
     * Android recreates fragments through a public no-argument constructor, so this constructor
     * must stay public and take no arguments.
     */
    public KitchenGoodsFragment() {
        // Required empty public constructor
    }

    /**
     * Factory with no arguments. No Bundle is set, so the fragment has no arguments to restore.
     */
    public static KitchenGoodsFragment newInstance() {
        KitchenGoodsFragment fragment = new KitchenGoodsFragment();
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

        // Passes false for attachToRoot, because the fragment manager adds the returned view to
        // container itself.
        return inflater.inflate(R.layout.fragment_kitchen_goods, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Stores the view and host references first, because setupLayout and the button
            // handlers below depend on them.
            _view = view;
            _activity = getActivity();
            _context = getContext();

            Bf.writeLog(APP_TAG, "onViewCreated");

            // ダークモード対応
            Global.Orientation = getResources().getConfiguration().orientation; //デバイスの向き取得
            // isNightModeActive exists only from API 30. On older devices Global.DarkMode keeps
            // whatever value it had before.
            if (Build.VERSION.SDK_INT >= 30) {
                if (_activity.getTheme().getResources().getConfiguration().isNightModeActive()) {
                    Bf.writeLog(APP_TAG, "DarkMode=true");
                    Global.DarkMode = true;
                } else {
                    Bf.writeLog(APP_TAG, "DarkMode=false");
                    Global.DarkMode = false;
                }
            }

            // In scroll mode the paging buttons get no listeners, so they do nothing when tapped.
            setupLayout(view);
            if (!KitchenCommon.ScrollMode) {
                FloatingActionButton fabBack = view.findViewById(R.id.fabBack);
                if (fabBack != null) {
                    fabBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bf.writeLog(APP_TAG, "fabBack.onClick");
                            // There is no lower bound here. It relies on displayPage hiding
                            // fabBack on page 1, so the page cannot be stepped below 1 through
                            // this button.
                            _page--;
                            displayPage();
                        }
                    });
                }
                FloatingActionButton fabForward = view.findViewById(R.id.fabForward);
                if (fabForward != null) {
                    fabForward.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bf.writeLog(APP_TAG, "fabForward.onClick");
                            // There is no upper bound here. If the new page has nothing to show,
                            // displayPage steps back until it finds a page with content or reaches
                            // page 1.
                            _page++;
                            displayPage();
                        }
                    });
                }
            }
        }
        catch (Exception ex)
        {
            Bf.writeLog(APP_TAG, "onViewCreated error", ex);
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

        // Refreshes the host references after the fragment comes back, so later panel updates use
        // the current activity and context.
        _activity = getActivity();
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

    // setupLayout
     public void setupLayout(View view)
    {
        try {
            // Has no layout work yet. It only logs, and any exception is caught here.
            Bf.writeLog(APP_TAG, "setupLayout");
        }
        catch (Exception ex)
        {
            Bf.writeLog(APP_TAG, "SetupLayout error", ex);
        }

    }



    /**
     * Full redraw. Scroll mode rebuilds every panel from Curr_Detail, while fab mode rebuilds _map
     * and fills the existing slots.
     */
    public void displayAll()
    {
        if (KitchenCommon.ScrollMode)
        {
            displayAll_scroll();
        }
        else
        {
            displayAll_fab();
        }
    }


    // 画面表示(初回)
    private void displayAll_fab()
    {
        // rowMax stays 0 when Display is neither 2 nor 3. The column step below then runs after
        // every panel.
        int rowMax=0;
        // Defaults to the goods grid size. For Display 3 it is replaced by the GAttr grid size
        // further down.
        int slotCount = KitchenCommon.KitchenGoodsCol * KitchenCommon.KitchenGoodsRow;

        try
        {
            Bf.writeLog(APP_TAG,"displayAll." +
                    "start." +
                            "Curr_Header=" + KitchenCommon.Curr_Header.size() +
                            ".Curr_Detail=" + KitchenCommon.Curr_Detail.size()
                    );


            // _map is rebuilt from Curr_Detail only, with one entry per distinct key. When Display
            // is neither 2 nor 3, keyValue stays 0 and every detail falls under key 0.
            _map.clear();
            int keyValue = 0;
            int id = KitchenCommon.Curr_Detail.size();
            for (int i = 0; i < id; i++)
            {
                KitchenDetailInfo detail = KitchenCommon.Curr_Detail.get(i);

                if (KitchenCommon.Display == 2)
                {
                    keyValue = detail.iDetail.DGoods;
                }
                if (KitchenCommon.Display == 3)
                {
                    keyValue = detail.iDetail.GAttr;
                }
                // A TreeMap put on an existing key would only replace the same value, so this
                // check just skips the repeat write for duplicate keys.
                if (_map.get(keyValue) == null)
                {
                    _map.put(keyValue, String.valueOf(keyValue));
                }
            }


            // frameLayout is a RelativeLayout, so each panel is placed by the margins in its
            // LayoutParams.
            RelativeLayout frameLayout = _view.findViewById(R.id.frameLayout);

            if (KitchenCommon.Display == 2)
            {
                // Leaves a 2-pixel gap per cell. For example, a width of 1000 with 4 columns gives
                // 1000/4-2 = 248.
                _viewWidth = _width / KitchenCommon.KitchenGoodsCol - 2;
                _viewHeight = _height / KitchenCommon.KitchenGoodsRow - 2;
                rowMax = KitchenCommon.KitchenGoodsRow;
            }
            if (KitchenCommon.Display == 3)
            {
                _viewWidth = _width / KitchenCommon.KitchenGAttrCol - 2;
                _viewHeight = _height / KitchenCommon.KitchenGAttrRow - 2;
                rowMax = KitchenCommon.KitchenGAttrRow;
                slotCount = KitchenCommon.KitchenGAttrCol * KitchenCommon.KitchenGAttrRow;
            }

            // パネル数が変わった場合は作り直す
            if (_pageViewCount != slotCount)
            {
                frameLayout.removeAllViews();
            }


            // Builds slots only when the layout is empty, on first use or after the removal above.
            // Otherwise the existing slots are reused and only their content changes.
            if (frameLayout.getChildCount() == 0)
            {
                // The slot count follows the column and row settings of the active Display.
                _pageViewCount = slotCount;

                int c = 0;
                int r = 0;

                // パネル作成
                for (int i = 0; i < _pageViewCount; i++) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(_viewWidth, _viewHeight);
                    // Works out to c times the panel width. For example, c=2 with a width of 248
                    // gives a leftMargin of 496, and topMargin follows the same rule with r.
                    params.leftMargin = ((c + 1) * _viewWidth) - _viewWidth;
                    params.topMargin = ((r + 1) * _viewHeight) - _viewHeight;

                    // The local name view hides the method parameter of the same name, which is
                    // not used in this method.
                    KitchenGoodsView view = new KitchenGoodsView(_context);
                    view.setLayoutParams(params);
                    view.initialize(_activity, this, _context, view, params, c, r);

                    // Slots start hidden. displayPage shows only the ones it gives a key and data
                    // to.
                    view.setVisibility(View.INVISIBLE);
                    frameLayout.addView(view);

                    // Fills column by column. With rowMax 3, i=0..2 land in column 0 and i=3
                    // starts column 1 at row 0.
                    r++;
                    if (r >= rowMax) {
                        c++;
                        r = 0;
                    }
                }
            }

            // 画面展開
            displayPage();


            // 点滅を解除する。
            for (int i = 0; i < id; i++)
            {
                KitchenDetailInfo work = KitchenCommon.Curr_Detail.get(i);
                if (work.Blink)
                {
                    work.Blink=false;
                    // Writes the same object back into its own slot. The flag was already changed
                    // in place on that object.
                    KitchenCommon.Curr_Detail.set(i,work);
                }
            }

            Bf.writeLog(APP_TAG, "displayAll ended");
        }
        catch (Exception ex)
        {
            Bf.writeLog(APP_TAG, "displayAll error", ex);
        }
    }



    /**
     * Fills the slot views for the current _page from _map, using All_Detail filtered by
     * checkExtract. Keys with no matching details are dropped from _map. It then sets the paging
     * buttons and the guidance text, and steps back a page when nothing is left to show.
     */
    private void displayPage()
    {
        try {
            Bf.writeLog(APP_TAG, "displayPage start.page=" + _page );

            RelativeLayout frameLayout = _view.findViewById(R.id.frameLayout);
            // All children here are expected to be KitchenGoodsView slots. Any other child type
            // would fail the cast below and end the method in its catch block.
            int fl = frameLayout.getChildCount();

            // すべてInvisibleにする
            for (int i = 0; i < fl; i++)
            {
                KitchenGoodsView kitchenGoodsView = (KitchenGoodsView) frameLayout.getChildAt(i);
                kitchenGoodsView.setKey(0);
                kitchenGoodsView.setVisibility(View.INVISIBLE);
            }

            // 対象表示page範囲計算
            int _displayFrom = (_page * _pageViewCount) - _pageViewCount;
            int _displayTo = (_page * _pageViewCount) - 1;


            // 有効な_mapを表示
            int count = 0;
            // Index of the last slot filled. It stays -1 when no key on this page has details,
            // which sends the code into the empty-page branch below.
            int displayCount=-1;
            // Empty keys are gathered here and removed after the loop, because removing from a
            // TreeMap while iterating its keySet throws ConcurrentModificationException.
            ArrayList<Integer> deleteViewList = new ArrayList<>();
            // count counts the keys that had content, not raw map positions. A key with no details
            // hits continue before count++, so the next key takes over its position.
            for (Integer key : _map.keySet()) {
                if (_displayFrom <= count && _displayTo >= count) {
                    if (Global.G_LogOutput==1) Bf.writeLog(APP_TAG,
                            "displayPage." +
                                    "count=" + count +
                                    "._displayFrom=" + _displayFrom +
                                    "._displayTo=" + _displayTo +
                                    "._map.value=" + _map.get(key)
                    );


                    // 明細存在チェック
                    ArrayList<KitchenDetailInfo> details = new ArrayList<>();
                    // Scans the whole of All_Detail for each key on the page, so the work grows
                    // with the number of keys times the number of details.
                    int il = KitchenCommon.All_Detail.size();
                    for (int i = 0; i < il; i++)
                    {
                        KitchenDetailInfo detail = KitchenCommon.All_Detail.get(i);
                        if (KitchenCommon.checkExtract(detail))
                        {
                            // Each half of the condition only applies for its own Display value.
                            // When Display is neither 2 nor 3, every extracted detail matches
                            // every key.
                            if ((KitchenCommon.Display != 2 || detail.iDetail.DGoods == key)
                                    && (KitchenCommon.Display != 3 || detail.iDetail.GAttr == key)
                                )
                            {
                                details.add(detail);
                            }
                        }
                    }
                    // A key that is still in _map but has no extracted details left gets neither a
                    // slot nor a position.
                    if (details.size()==0)
                    {
                        // _mapにあるのに明細無い場合は_mapから削除
                        deleteViewList.add(key);
                        continue;
                    }


                    displayCount++;
                    // getChildAt returns null once displayCount passes the number of slots, so the
                    // null check skips any extra key on this page.
                    KitchenGoodsView view = (KitchenGoodsView) frameLayout.getChildAt(displayCount);
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                        view.setKey(key);
                        view.setData(_activity, details);
                    }

                    // The break stops the scan if displayCount reaches _pageViewCount.
                    if (displayCount == _pageViewCount) {
                        break;
                    }
                }
                count++;
            }

            // 有効のないkeyを_mapから削除
            if (deleteViewList.size() > 0) {
                // Each removal goes by key, so the order in which the list is walked does not
                // change the result.
                for (int i = deleteViewList.size() - 1; i >= 0 ; i--) {
                    int key = deleteViewList.get(i);
                    _map.remove(key);
                    Bf.writeLog(APP_TAG, "displayPage." +
                            "deleteViewList.key=" + key
                    );
                }
            }


            Bf.writeLog(APP_TAG,"displayPage." +
                            "_page=" + _page +
                            ".displayCount=" + displayCount
            );

            // ページ送りボタン制御
            FloatingActionButton fabBack = _view.findViewById(R.id.fabBack);
            FloatingActionButton fabForward = _view.findViewById(R.id.fabForward);

            // 1ページも表示なし
            if (displayCount < 0)
            {
                fabBack.setVisibility(View.INVISIBLE);
                fabForward.setVisibility(View.INVISIBLE);

                // 再帰処理
                if (Global.G_LogOutput==1) Bf.writeLog(APP_TAG,"displayPage." +
                                "_page=" + _page +
                                ".displayCount=" + displayCount
                );
                // Moves back a page and redraws. This repeats until a page with content is found
                // or page 1 is reached. On page 1 with no content, the guidance text is shown
                // instead.
                if (_page > 1) {
                    _page--;
                    Log.d(APP_TAG, "displayPage." + "再回帰._page=" + _page);
                    displayPage();
                    return;
                }

                // 品目表示用のメッセージ表示
                TextView tvGaidance = _view.findViewById(R.id.tvGaidance);
                if (tvGaidance!=null) {
                    tvGaidance.setVisibility(View.VISIBLE);
                }
                return;
            }
            if (fabBack != null)
            {
                // Ceiling division over the size of _map after the removals above. For example, 13
                // keys with 6 slots gives 13/6 = 2, and the remainder 1 makes it 3 pages.
                int maxPages=1;
                if (_map.size() > _pageViewCount)
                {
                    maxPages = _map.size() / _pageViewCount;
                    if (_map.size() % _pageViewCount !=0)
                    {
                        ++maxPages;
                    }
                }

                if (Global.G_LogOutput==1) Bf.writeLog(APP_TAG,
                        "displayPage." +
                                    "maxPages=" + maxPages +
                                    "._page=" + _page +
                                    ".displayCount=" + displayCount
                );
                // The forward button is shown only while pages remain after this one. On the last
                // page it is hidden.
                if (maxPages > _page)
                {
                    fabForward.setVisibility(View.VISIBLE);
                }
                else
                {
                    fabForward.setVisibility(View.INVISIBLE);
                }

                // The back button is hidden on page 1 and shown on every later page.
                if (_page == 1)
                {
                    fabBack.setVisibility(View.INVISIBLE);
                }
                else
                {
                    fabBack.setVisibility(View.VISIBLE);
                }
            }

            // 品目表示用のメッセージ非表示
            TextView tvGaidance = _view.findViewById(R.id.tvGaidance);
            if (tvGaidance!=null) {
                tvGaidance.setVisibility(View.INVISIBLE);
            }
        }
        catch (Exception ex)
        {
            Bf.writeLog(APP_TAG, "displayPage error", ex);
        }

    }


    // 画面表示(初回)
    private void displayAll_scroll()
    {
        // rowMax stays 0 when Display is neither 2 nor 3. The column then advances after every
        // panel.
        int rowMax=0;

        boolean result=false;

        try
        {
            Bf.writeLog(APP_TAG,"displayAll." +
                    "start." +
                            "Curr_Header=" + KitchenCommon.Curr_Header.size() +
                            ".Curr_Detail=" + KitchenCommon.Curr_Detail.size()
                    );

            RelativeLayout frameLayout = _view.findViewById(R.id.frameLayout);

            // Scroll mode leaves an 8-pixel gap per cell. For example, a height of 900 with 3 rows
            // gives 900/3-8 = 292.
            if (KitchenCommon.Display == 2)
            {
                _viewWidth = _width / KitchenCommon.KitchenGoodsCol - 8;
                _viewHeight = _height / KitchenCommon.KitchenGoodsRow - 8;
                rowMax = KitchenCommon.KitchenGoodsRow;
            }
            if (KitchenCommon.Display == 3)
            {
                _viewWidth = _width / KitchenCommon.KitchenGAttrCol - 8;
                _viewHeight = _height / KitchenCommon.KitchenGAttrRow - 8;
                rowMax = KitchenCommon.KitchenGAttrRow;
            }
            Log.d(APP_TAG,"displayAll." +
                    "_viewWidth=" + _viewWidth +
                    "._viewHeight=" + _viewHeight +
                    ".rowMax=" + rowMax
            );

            // Every panel is thrown away and rebuilt. The last position is reset so that a later
            // append starts at column 0, row 0.
            frameLayout.removeAllViews();
            _lastCol = 0;
            _lastRow = -1;

            int keyValue = 0;
            int c = 0;
            int r = 0;
            int i;
            int id = KitchenCommon.Curr_Detail.size();


            // 品目ごとにitemsを取得し、Viewを作成
            TreeMap<Integer, KitchenGoodsView> map = new TreeMap<Integer, KitchenGoodsView>();
            for (i = 0; i < id; i++)
            {
                KitchenDetailInfo work = KitchenCommon.Curr_Detail.get(i);
                if (KitchenCommon.Display == 2) {
                    keyValue = work.iDetail.DGoods;
                }
                if (KitchenCommon.Display == 3) {
                    keyValue = work.iDetail.GAttr;
                }

                KitchenGoodsView kitchenGoodsView = map.get(keyValue);
                if (kitchenGoodsView == null)
                {
                    KitchenGoodsView view = new KitchenGoodsView(_context);
                    view.setKey(keyValue);
                    map.put(keyValue, view);
                }
            }

            // Keyの見合った_detailを設定
            for (Integer key : map.keySet()) {
                KitchenGoodsView view = map.get(key);
                if (view == null) continue;

                List<KitchenDetailInfo> list = new ArrayList<>();
                for (i = 0; i < id; i++)
                {
                    KitchenDetailInfo work = KitchenCommon.Curr_Detail.get(i);
                    // The two checks are separate ifs on different Display values, so a detail is
                    // added at most once.
                    if (KitchenCommon.Display == 2 && work.iDetail.DGoods == view.getKey()) {
                        // 品目一致
                        list.add(work);
                    }
                    if (KitchenCommon.Display == 3 && work.iDetail.GAttr == view.getKey()) {
                        // 品目一致
                        list.add(work);
                    }
                }

                // Same column-major placement as in fab mode, using the scroll-mode panel size.
                // The child order in frameLayout matches the ascending key order, and
                // displayInsert_scroll depends on that.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(_viewWidth, _viewHeight);
                params.leftMargin = ((c + 1) * _viewWidth) - _viewWidth;
                params.topMargin = ((r + 1) * _viewHeight) - _viewHeight;

                view.setLayoutParams(params);
                view.initialize(_activity, this, _context, view, params, c, r);
                view.setData(_activity, list);
                frameLayout.addView(view);

                // Updated after each panel, so after the loop it holds the last panel's cell for
                // appends.
                _lastCol = c;
                _lastRow = r;

                // 位置更新
                r++;
                if (r >= rowMax) {
                    c++;
                    r = 0;
                }
            }

            // 品目表示用のメッセージ表示
            TextView tvGaidance = _view.findViewById(R.id.tvGaidance);
            // The guidance text is shown only when no panels were built, that is, when Curr_Detail
            // was empty.
            if (tvGaidance!=null) {
                if (frameLayout.getChildCount() == 0) {
                    tvGaidance.setVisibility(View.VISIBLE);
                }
                else
                {
                    tvGaidance.setVisibility(View.INVISIBLE);
                }
            }

            // 点滅を解除する。
            id = KitchenCommon.Curr_Detail.size();
            for (i = 0; i < id; i++)
            {
                KitchenDetailInfo work = KitchenCommon.Curr_Detail.get(i);
                if (work.Blink)
                {
                    work.Blink=false;
                    KitchenCommon.Curr_Detail.set(i,work);
                }
            }

            Bf.writeLog(APP_TAG, "displayAll ended." +
                    "result=" + result
            );
        }
        catch (Exception ex)
        {
            Bf.writeLog(APP_TAG, "displayAll error", ex);
        }
    }


    // クイック表示
    public void displayQuick(ApiFormat.DeliveryRequest req)
    {
        try
        {
            // An exception in one panel ends the loop, so the panels after it are not updated.
            RelativeLayout frameLayout = _view.findViewById(R.id.frameLayout);
            for (int i = 0; i < frameLayout.getChildCount(); i++)
            {
                KitchenGoodsView kitchenGoodsView = (KitchenGoodsView) frameLayout.getChildAt(i);
                if (kitchenGoodsView != null)
                {
                    kitchenGoodsView.displayQuick(req);
                }
            }

        }
        catch (Exception ex)
        {
            Bf.writeLog(APP_TAG, "displayQuick error", ex);
        }
    }



    // タイマー更新
    public void displayTimerUpdate()
    {
        try {
            // This start message is written only when Global.G_LogOutput is 1.
            if (Global.G_LogOutput == 1) Bf.writeLog(APP_TAG, "displayTimerUpdate start");

            RelativeLayout frameLayout = _view.findViewById(R.id.frameLayout);
            for (int i = 0; i < frameLayout.getChildCount(); i++)
            {
                KitchenGoodsView kitchenGoodsView = (KitchenGoodsView) frameLayout.getChildAt(i);
                if (kitchenGoodsView != null)
                {
                    kitchenGoodsView.displayTimerUpdate();
                }
            }


        }
        catch (Exception ex)
        {
            Bf.writeLog(APP_TAG, "displayTimerUpdate Error", ex);
        }
    }



    // 部分表示
    public void displayPartial() {
        if (KitchenCommon.ScrollMode)
        {
            displayPartial_scroll();
        }
        else
        {
            displayPartial_fab();
        }
    }


    // 部分表示(fab)
    public void displayPartial_fab()
    {
        try
        {
            Bf.writeLog(APP_TAG, "displayPartial_fab."+
                    "start." +
                    "Curr_Header=" + KitchenCommon.Curr_Header.size() +
                    ".Curr_Detail=" + KitchenCommon.Curr_Detail.size()
            );



            // The first pass adds the key of every extracted detail that is not already in _map.
            for (int i = 0; i < KitchenCommon.All_Detail.size(); i++)
            {
                if (KitchenCommon.checkExtract(KitchenCommon.All_Detail.get(i)))
                {
                    int keyValue = 0;
                    if (KitchenCommon.Display == 2)
                    {
                        keyValue = KitchenCommon.All_Detail.get(i).iDetail.DGoods;
                    }
                    if (KitchenCommon.Display == 3)
                    {
                        keyValue = KitchenCommon.All_Detail.get(i).iDetail.GAttr;
                    }
                    if (_map.get(keyValue) == null)
                    {
                        _map.put(keyValue, String.valueOf(keyValue));
                    }
                }
            }



            ArrayList<Integer> deleteList = new ArrayList<>();
            // Second pass: for each key, counts the details that match it and pass checkExtract. A
            // key with a count of 0 is marked for removal.
            for (Integer key : _map.keySet())
            {
                // 有効な明細が存在するかチェック
                int yukoCount=0;
                for (int i=0;i<KitchenCommon.All_Detail.size();i++) {
                    // When Display is neither 2 nor 3, every detail matches every key, so a key is
                    // removed only if no detail passes checkExtract at all.
                    if ((KitchenCommon.Display != 2 || KitchenCommon.All_Detail.get(i).iDetail.DGoods == key) &&
                            (KitchenCommon.Display != 3 || KitchenCommon.All_Detail.get(i).iDetail.GAttr == key)) {
                        // 品目一致
                        if (KitchenCommon.checkExtract(KitchenCommon.All_Detail.get(i))) {
                            yukoCount++;
                        }
                    }
                }
                if (yukoCount==0)
                {
                    deleteList.add(key);
                }
            }

            // The removals come after the iteration, because changing _map during its keySet loop
            // would throw ConcurrentModificationException.
            if (deleteList.size()>0)
            {
                for (int i=deleteList.size()-1;i>=0;i--)
                {
                    int key = deleteList.get(i);
                    _map.remove(key);
                }
            }

            // 再表示
            displayPage();
        }
        catch (Exception ex)
        {
            Bf.writeLog(APP_TAG, "displayPartial_fab error", ex);
        }
    }


    // 部分表示(scroll)
    public void displayPartial_scroll()
    {
        try
        {
            Bf.writeLog(APP_TAG, "displayPartial_scroll."+
                    "start." +
                    "Curr_Header=" + KitchenCommon.Curr_Header.size() +
                    ".Curr_Detail=" + KitchenCommon.Curr_Detail.size()
            );

            RelativeLayout frameLayout = _view.findViewById(R.id.frameLayout);
            // Holds the current Curr_Detail entry, which is also used for the insert when no panel
            // matches.
            KitchenDetailInfo detail;

            for (int i = 0; i < KitchenCommon.Curr_Detail.size(); i++)
            {
                detail = KitchenCommon.Curr_Detail.get(i);

                // 更新部分以外は処理しない。
                if (detail.Update == 0)
                {
                    if (Global.G_LogOutput==1) Bf.writeLog(APP_TAG,
                                    "displayPartial_scroll." +
                            "Curr_Detail Goods=" + detail.iDetail.DGoods +
                            ".OrderNo='" + detail.iDetail.OrderNo + "'" +
                            ".skip"
                    );
                }
                else
                {
                    boolean goodsView = false;
                    // The loop does not break on a match, so if several panels share the key, all
                    // of them receive the detail.
                    for (int j = 0; j < frameLayout.getChildCount(); j++)
                    {
                        KitchenGoodsView kitchenGoodsView = (KitchenGoodsView) frameLayout.getChildAt(j);
                        if (kitchenGoodsView != null) {
                            // When Display is neither 2 nor 3, the condition is true for every
                            // panel, and every panel receives the detail.
                            if ((KitchenCommon.Display != 2 || detail.iDetail.DGoods == kitchenGoodsView.getKey()) &&
                                    (KitchenCommon.Display != 3 || detail.iDetail.GAttr == kitchenGoodsView.getKey()))
                            {
                                // Curr_Detail.get(i) is the same entry held in detail.
                                kitchenGoodsView.displayPartial(KitchenCommon.Curr_Detail.get(i));
                                goodsView = true;
                                kitchenGoodsView.displayName();
                            }
                        }
                    }
                    if (!goodsView)
                    {
                        // 新規品目
                        displayInsert(detail);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            Bf.writeLog(APP_TAG, "displayPartial_scroll error", ex);
        }
    }



    // 新規品目追加
    public void displayInsert(KitchenDetailInfo detail)
    {
        if (KitchenCommon.ScrollMode)
        {
            displayInsert_scroll(detail);
        }
        else
        {
            displayInsert_fab(detail);
        }
    }



    // 新規品目追加(scroll)
    public void displayInsert_scroll(KitchenDetailInfo detail)
    {
        try
        {
            Bf.writeLog(APP_TAG, "displayInsert_scroll." +
                    "start." +
                            "Curr_Header=" + KitchenCommon.Curr_Header.size() +
                            ".Curr_Detail=" + KitchenCommon.Curr_Detail.size() +
                            "._viewWidth=" + _viewWidth +
                            "._viewHeight=" + _viewHeight
            );
            if (Global.G_LogOutput==1) Bf.writeLog(APP_TAG, "displayInsert_scroll." +
                    "OrderNo=" + detail.iDetail.OrderNo + "-" + detail.iDetail.OrderNo2 + "-" + detail.iDetail.OrderNo3 +
                            ".Goods=" + detail.iDetail.DGoods + "/" + detail.iDetail.DGoodsName +
                            ".Count=" + detail.iDetail.DCount +
                            ".Dstatus=" + detail.iDetail.DStatus +
                            ".BlinkAnimation=" + detail.Blink
            );


            RelativeLayout frameLayout = _view.findViewById(R.id.frameLayout);

            // 品目表示用のメッセージ非表示
            TextView tvGaidance = _view.findViewById(R.id.tvGaidance);
            if (tvGaidance!=null) {
                tvGaidance.setVisibility(View.INVISIBLE);
            }


            int rowMax=0;
            // The panel size and rowMax are recomputed from the current layout size, because a new
            // or moved panel is placed with them.
            if (KitchenCommon.Display == 2)
            {
                _viewWidth = _width / KitchenCommon.KitchenGoodsCol - 8;
                _viewHeight = _height / KitchenCommon.KitchenGoodsRow - 8;
                rowMax = KitchenCommon.KitchenGoodsRow;
            }
            if (KitchenCommon.Display == 3)
            {
                _viewWidth = _width / KitchenCommon.KitchenGAttrCol - 8;
                _viewHeight = _height / KitchenCommon.KitchenGAttrRow - 8;
                rowMax = KitchenCommon.KitchenGAttrRow;
            }

            // 既存アイテムがすでに表示されているか
            boolean already=false;
            // Stops at the first panel whose key matches, so only one panel receives the detail
            // here.
            for (int i = 0; i < frameLayout.getChildCount(); i++)
            {
                KitchenGoodsView kitchenGoodsView = (KitchenGoodsView) frameLayout.getChildAt(i);
                if (kitchenGoodsView != null) {
                    if (KitchenCommon.Display == 2 && detail.iDetail.DGoods == kitchenGoodsView.getKey()) {
                        kitchenGoodsView.displayPartial(detail);
                        already = true;
                        break;
                    }
                    if (KitchenCommon.Display == 3 && detail.iDetail.GAttr == kitchenGoodsView.getKey()) {
                        kitchenGoodsView.displayPartial(detail);
                        already = true;
                        break;
                    }
                }
            }

            if (already)
            {
                return;
            }


            // Insert位置検索
            int keyValue = 0;
            int position=0;
            // -1 means no panel has a larger key, so the new panel goes at the end.
            int c = -1;
            int r = -1;
            // Children are in ascending key order, so the first panel with a larger key marks the
            // insertion point. Its cell and index are recorded there.
            for (int i = 0; i < frameLayout.getChildCount(); i++)
            {
                KitchenGoodsView kitchenGoodsView = (KitchenGoodsView) frameLayout.getChildAt(i);
                if (kitchenGoodsView != null) {
                    if (KitchenCommon.Display == 2 && detail.iDetail.DGoods < kitchenGoodsView.getKey()) {
                        c = kitchenGoodsView.getCol();
                        r = kitchenGoodsView.getRow();
                        position=i;
                        Bf.writeLog(APP_TAG, "displayInsert_scroll." +
                                "view 既存Viewに更新.col=" + c + ".row=" + r
                        );
                        break;
                    }
                    if (KitchenCommon.Display == 3 && detail.iDetail.GAttr < kitchenGoodsView.getKey()) {
                        c = kitchenGoodsView.getCol();
                        r = kitchenGoodsView.getRow();
                        position=i;
                        Bf.writeLog(APP_TAG, "displayInsert_scroll." +
                                "view 既存Viewに更新.col=" + c + ".row=" + r
                        );
                        break;
                    }
                }
            }



            // 間に入れず、一番後ろに追加
            if (c == -1) {
                c = _lastCol;
                r = _lastRow;

                Bf.writeLog(APP_TAG,
                        "displayInsert_scroll." +
                            "view 最後にinsert.col=" + c + ".row=" + r
                );

                // 位置を設定
                r++;
                if (r >= rowMax)
                {
                    c++;
                    r = 0;
                }

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(_viewWidth, _viewHeight);
                {
                    // The margins follow the same rule as in the full layout: the column or row
                    // index times the panel size.
                    params.leftMargin = ((c + 1) * _viewWidth) - _viewWidth;
                    params.topMargin = ((r + 1) * _viewHeight) - _viewHeight;
                }

                //カード作成
                {
                    if (KitchenCommon.Display == 2) {
                        keyValue = detail.iDetail.DGoods;
                    }
                    if (KitchenCommon.Display == 3) {
                        keyValue = detail.iDetail.GAttr;
                    }
                }

                // The new panel starts with only this one detail. Later details for the same key
                // reach it through the matching-panel check above.
                KitchenGoodsView view = new KitchenGoodsView(_context);

                view.setKey(keyValue);
                view.setLayoutParams(params);
                view.initialize(_activity, this, _context, view, params, c+1, r+1);

                List<KitchenDetailInfo> info = new ArrayList<>();
                info.add(detail);

                view.setData(_activity, info);
                frameLayout.addView(view);


                // The appended panel becomes the new last position for the next append.
                _lastCol = c;
                _lastRow = r;
                return;
            }

            Bf.writeLog(APP_TAG, "displayInsert_scroll." +
                        "view 間にinsert.position=" + position + ".col=" + c + ".row=" + r
            );
            // progressbar有効化
            ProgressBar progressBar = _view.findViewById(R.id.progressbar);
            progressBar.setVisibility(View.VISIBLE);




            // DGoodsを再取得(Insert後に表示するため、Viewに情報を反映させるため)
            if (KitchenCommon.Display == 2) {
                keyValue = detail.iDetail.DGoods;
            }
            if (KitchenCommon.Display == 3) {
                keyValue = detail.iDetail.GAttr;
            }


            // 現行表示されているViewをmapに保存
            TreeMap<Integer, KitchenGoodsView> map = new TreeMap<>();
            for (int i = 0; i < frameLayout.getChildCount(); i++)
            {
                KitchenGoodsView kitchenGoodsView = (KitchenGoodsView) frameLayout.getChildAt(i);
                if (kitchenGoodsView != null)
                {
                    map.put(kitchenGoodsView.getKey(),kitchenGoodsView);
                    // Hidden while detached. They are shown again when re-added in key order.
                    kitchenGoodsView.setVisibility(View.GONE);
                }
            }
            frameLayout.removeAllViews();
            // Both removal calls run. After them frameLayout has no children, and every panel now
            // lives only in the map.
            frameLayout.removeAllViewsInLayout();

            // insert対象のviewを作成
            {
                // The margins set here are replaced when the loop below places each panel.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(_viewWidth, _viewHeight);
                {
                    params.leftMargin = ((c + 1) * _viewWidth) - _viewWidth;
                    params.topMargin = ((r + 1) * _viewHeight) - _viewHeight;
                }

                KitchenGoodsView view = new KitchenGoodsView(_context);

                view.setKey(keyValue);
                view.initialize(_activity, this, _context, view, params, c, r);


                List<KitchenDetailInfo> info = new ArrayList<>();
                info.add(detail);


                view.setData(_activity, info);

                // key付きMapに保存
                map.put(keyValue, view);
            }

            // 保存したMap順にframeLayoutに再展開
            c = 0;
            r = 0;
            KitchenGoodsView kitchenGoodsView;
            for (Integer key : map.keySet())
            {
                kitchenGoodsView = map.get(key);


                // The panel's LayoutParams are reused and their margins changed in place before
                // the params are set again.
                RelativeLayout.LayoutParams paramsNew = kitchenGoodsView.getLayoutParams();
                paramsNew.leftMargin = ((c + 1) * _viewWidth) - _viewWidth;
                paramsNew.topMargin = ((r + 1) * _viewHeight) - _viewHeight;


                if (Global.G_LogOutput==1) Bf.writeLog(APP_TAG,
                        "displayInsert_scroll." +
                                "view.既存View.new position.oldCol=" + kitchenGoodsView.getCol() + ".oldRow=" + kitchenGoodsView.getRow() +
                                " -> newCol=" + c + ".newRow=" + r +
                                ".Goods=" + kitchenGoodsView.getKey()
                );
                if (Global.G_LogOutput==1) Bf.writeLog(APP_TAG,"displayInsert_scroll." +
                                "view.new X=" + paramsNew.leftMargin
                );
                if (Global.G_LogOutput==1) Bf.writeLog(APP_TAG,"displayInsert_scroll." +
                                "view.new Y=" + paramsNew.topMargin
                );
                if (Global.G_LogOutput==1) Bf.writeLog(APP_TAG,"displayInsert_scroll." +
                                "view.key=" + key
                );

                // 表示
                kitchenGoodsView.setVisibility(View.GONE);
                kitchenGoodsView.setLayoutParams(paramsNew);
                kitchenGoodsView.setVisibility(View.VISIBLE);
                frameLayout.addView(kitchenGoodsView);

                // After the loop this holds the cell of the last panel, so a later append
                // continues from there.
                _lastCol = c;
                _lastRow = r;

                // 位置更新
                r++;
                if (r >= rowMax)
                {
                    c++;
                    r = 0;
                }
            }

            // progressbar無効化
            progressBar.setVisibility(View.INVISIBLE);
        }
        catch (Exception ex)
        {
            Bf.writeLog(APP_TAG, "displayInsert_scroll error", ex);
        }
    }




    // 新規品目追加(fab)
    public void displayInsert_fab(KitchenDetailInfo detail)
    {
        try
        {
            Bf.writeLog(APP_TAG, "displayInsert_fab."+
                    "start." +
                            "Curr_Header=" + KitchenCommon.Curr_Header.size() +
                            ".Curr_Detail=" + KitchenCommon.Curr_Detail.size() +
                            "._viewWidth=" + _viewWidth +
                            "._viewHeight=" + _viewHeight
            );
            if (Global.G_LogOutput==1) Bf.writeLog(APP_TAG, "displayInsert_fab." +
                    "OrderNo=" + detail.iDetail.OrderNo + "-" + detail.iDetail.OrderNo2 + "-" + detail.iDetail.OrderNo3 +
                            ".Goods=" + detail.iDetail.DGoods + "/" + detail.iDetail.DGoodsName +
                            ".Count=" + detail.iDetail.DCount +
                            ".Dstatus=" + detail.iDetail.DStatus +
                            ".BlinkAnimation=" + detail.Blink
            );

            // 品目表示用のメッセージ非表示
            TextView tvGaidance = _view.findViewById(R.id.tvGaidance);
            if (tvGaidance!=null) {
                tvGaidance.setVisibility(View.INVISIBLE);
            }

            // 処理しやすいように品目をキーに変換
            int keyValue = 0;
            // The key is chosen by Display as in the other methods. When Display is neither 2 nor
            // 3 it stays 0.
            if (KitchenCommon.Display == 2)
            {
                keyValue = detail.iDetail.DGoods;
            }
            if (KitchenCommon.Display == 3)
            {
                keyValue = detail.iDetail.GAttr;
            }

            // 品目存在しているか
            if (_map.get(keyValue) == null)
            {
                // 無い場合は_mapを更新
                _map.put(keyValue, detail.iDetail.DGoodsName);

                // 再表示
                displayPage();
            }

            // progressbar無効化
            ProgressBar progressBar = _view.findViewById(R.id.progressbar);
            progressBar.setVisibility(View.INVISIBLE);
        }
        catch (Exception ex)
        {
            Bf.writeLog(APP_TAG, "displayInsert_fab error", ex);
        }
    }


    // 品目削除
    public void displayDeleteView(KitchenDeleteViewInfo deleteView)
    {
        if (KitchenCommon.ScrollMode)
        {
            displayDeleteView_scroll(deleteView);
        }
        else
        {
            displayDeleteView_fab(deleteView);
        }
    }



    // 品目削除(fab)
    public void displayDeleteView_fab(KitchenDeleteViewInfo deleteView)
    {
        try
        {
            Bf.writeLog(APP_TAG, "displayDeleteView_fab."+
                    "key=" + deleteView.key
            );

            // 対象品目をマップから削除
            _map.remove(deleteView.key);

            // 再表示
            displayPage();

            if (Global.G_LogOutput==1) Bf.writeLog(APP_TAG, "displayDeleteView_fab.complete");
        }
        catch (Exception ex)
        {
            Bf.writeLog(APP_TAG, "displayDeleteView_fab error", ex);
        }
    }


    // 品目削除(scroll)
    public void displayDeleteView_scroll(KitchenDeleteViewInfo deleteView)
    {
        int c,r;
        try
        {
            Bf.writeLog(APP_TAG, "displayDeleteView_scroll."+
                    "key=" + deleteView.key
            );

            RelativeLayout frameLayout = _view.findViewById(R.id.frameLayout);

            int viewCount=0;

            List<KitchenGoodsView>  saveView = new ArrayList<>();
            // Walks the children from last to first, so removeViewAt(i) only shifts children that
            // have already been visited.
            for (int i = frameLayout.getChildCount()-1; i >=0; i--)
            {
                KitchenGoodsView kitchenGoodsView = (KitchenGoodsView) frameLayout.getChildAt(i);
                if (kitchenGoodsView != null)
                {
                    if (deleteView.key == kitchenGoodsView.getKey())
                    {
                        frameLayout.removeViewAt(i);
                    }
                    else
                    {
                        // getChildAt(i) is still the same child here, because only higher indices
                        // were removed. saveView ends up in reverse child order.
                        saveView.add((KitchenGoodsView) frameLayout.getChildAt(i));
                    }

                }
            }

            // Every kept panel is detached now and re-added below in its new cell.
            frameLayout.removeAllViews();



            _lastCol = 0;
            _lastRow = -1;
            c = 0;
            r = 0;
            // KitchenInvoiceRow is used only when Display is neither 2 nor 3. The panel size is
            // not recomputed here, so the last computed _viewWidth and _viewHeight are reused.
            int rowMax = KitchenCommon.KitchenInvoiceRow;
            if (KitchenCommon.Display == 2)
            {
                rowMax = KitchenCommon.KitchenGoodsRow;
            }
            if (KitchenCommon.Display == 3)
            {
                rowMax = KitchenCommon.KitchenGAttrRow;
            }

            // Reading saveView from the end restores the original child order, which is the
            // ascending key order.
            for (int i = saveView.size()-1; i >= 0 ; i--) {
                KitchenGoodsView kitchenGoodsView = saveView.get(i);

                RelativeLayout.LayoutParams paramsNew = kitchenGoodsView.getLayoutParams();
                paramsNew.leftMargin = ((c + 1) * _viewWidth) - _viewWidth;
                paramsNew.topMargin = ((r + 1) * _viewHeight) - _viewHeight;


                if (Global.G_LogOutput==1) Bf.writeLog(APP_TAG,
                        "displayDeleteView_scroll." +
                                "view.既存View.new position.oldCol=" + kitchenGoodsView.getCol() + ".oldRow=" + kitchenGoodsView.getRow() +
                                " -> newCol=" + c + ".newRow=" + r +
                                ".Key=" + kitchenGoodsView.getKey()
                );
                if (Global.G_LogOutput==1) Bf.writeLog(APP_TAG,"displayDeleteView_scroll." +
                                "view.new X=" + paramsNew.leftMargin
                );
                if (Global.G_LogOutput==1) Bf.writeLog(APP_TAG,"displayDeleteView_scroll." +
                                "view.new Y=" + paramsNew.topMargin
                );

                // 表示
                kitchenGoodsView.setVisibility(View.GONE);
                kitchenGoodsView.setLayoutParams(paramsNew);
                kitchenGoodsView.setVisibility(View.VISIBLE);
                frameLayout.addView(kitchenGoodsView);


                // Ends holding the last kept panel's cell. When every panel was removed, it stays
                // at column 0, row -1, so the next append starts at 0,0.
                _lastCol = c;
                _lastRow = r;

                // 位置更新
                r++;
                if (r >= rowMax)
                {
                    c++;
                    r = 0;
                }
            }

            if (Global.G_LogOutput==1) Bf.writeLog(APP_TAG,"displayDeleteView_scroll.complete.有効view count=" + viewCount);

        }
        catch (Exception ex)
        {
            Bf.writeLog(APP_TAG, "displayDeleteView_scroll error", ex);
        }
    }



    // 注文削除(Partial)
    public void displayDeleteOrder(int orderNo,int orderNo2,int orderNo3)
    {
        try
        {
            Bf.writeLog(APP_TAG, "displayDeleteOrder."+
                    "orderNo=" + orderNo + "-" + orderNo2 + "-" + orderNo3
            );

            RelativeLayout frameLayout = _view.findViewById(R.id.frameLayout);

            int viewCount=0;

            // viewCount counts the panels that still hold at least one item after the removal.
            for (int i = 0; i < frameLayout.getChildCount(); i++)
            {
                KitchenGoodsView kitchenGoodsView = (KitchenGoodsView) frameLayout.getChildAt(i);
                if (kitchenGoodsView != null)
                {
                    int itemCount = kitchenGoodsView.displayDeleteOrder(orderNo,orderNo2,orderNo3);
                    if (itemCount>0)
                    {
                        viewCount++;
                    }
                    else
                    {
                        if (KitchenCommon.DeleteView)
                        {
                            // 品目削除可能の場合
                            boolean find=false;
                            // Linear search that keeps List_Delete_View to at most one entry per
                            // key, even when several orders empty the same panel.
                            for (int j = 0;j < KitchenCommon.List_Delete_View.size() ; j++)
                            {
                                if (KitchenCommon.List_Delete_View.get(j).key == kitchenGoodsView.getKey())
                                {
                                    find=true;
                                    break;
                                }
                            }
                            if (!find)
                            {
                                Bf.writeLog(APP_TAG, "displayDeleteOrder." +
                                        "List_Delete_View.add(key=" + kitchenGoodsView.getKey() + ")"
                                );
                                KitchenDeleteViewInfo deleteViewInfo = new KitchenDeleteViewInfo();
                                deleteViewInfo.key = kitchenGoodsView.getKey();
                                KitchenCommon.List_Delete_View.add(deleteViewInfo);
                            }
                        }
                    }
                }
            }

            // When no panel has items left, the whole grid is cleared and the append position is
            // reset, whatever DeleteView says.
            if (viewCount==0)
            {
                frameLayout.removeAllViews();
                _lastCol = 0;
                _lastRow = -1;

                // 品目表示用のメッセージ表示
                TextView tvGaidance = _view.findViewById(R.id.tvGaidance);
                if (tvGaidance != null)
                {
                    // Right after removeAllViews the child count is 0, so this branch shows the
                    // guidance text.
                    if (frameLayout.getChildCount() == 0)
                    {
                        tvGaidance.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        tvGaidance.setVisibility(View.INVISIBLE);
                    }
                }
            }

            Bf.writeLog(APP_TAG,"displayDeleteOrder.complete.有効view count=" + viewCount);

        }
        catch (Exception ex)
        {
            Bf.writeLog(APP_TAG, "displayDeleteOrder error", ex);
        }
    }


    //伝票削除(Partial)
    public void displayDeleteInvoice(int orderNo)
    {
        try
        {
            Bf.writeLog(APP_TAG, "displayDeleteInvoice."+
                    "OrderNo=" + orderNo
            );

            RelativeLayout frameLayout = _view.findViewById(R.id.frameLayout);

            for (int i = 0; i < frameLayout.getChildCount(); i++)
            {
                KitchenGoodsView kitchenGoodsView = (KitchenGoodsView) frameLayout.getChildAt(i);
                if (kitchenGoodsView != null)
                {
                    // Each panel receives the whole Curr_Detail list, not just the deleted
                    // invoice.
                    int itemCount = kitchenGoodsView.displayDeleteInvoice(KitchenCommon.Curr_Detail);
                    if (itemCount==0)
                    {
                        // 品目削除可能の場合
                        if (KitchenCommon.DeleteView)
                        {
                            boolean find=false;
                            for (int j = 0;j < KitchenCommon.List_Delete_View.size() ; j++)
                            {
                                if (KitchenCommon.List_Delete_View.get(j).key == kitchenGoodsView.getKey())
                                {
                                    find=true;
                                    break;
                                }
                            }
                            if (!find)
                            {
                                Bf.writeLog(APP_TAG, "displayDeleteInvoice." +
                                        "List_Delete_View.add(key=" + kitchenGoodsView.getKey() + ")"
                                );
                                KitchenDeleteViewInfo deleteViewInfo = new KitchenDeleteViewInfo();
                                deleteViewInfo.key = kitchenGoodsView.getKey();
                                KitchenCommon.List_Delete_View.add(deleteViewInfo);
                            }
                        }
                    }
                }
            }

            // Only an empty frameLayout shows the guidance text, because this method does not
            // remove any panel itself.
            TextView tvGaidance = _view.findViewById(R.id.tvGaidance);
            if (frameLayout.getChildCount()==0)
            {
                tvGaidance.setVisibility(View.VISIBLE);
            }
            else
            {
                tvGaidance.setVisibility(View.INVISIBLE);
            }

            Bf.writeLog(APP_TAG,"displayDeleteInvoice.complete");

        }
        catch (Exception ex)
        {
            Bf.writeLog(APP_TAG, "displayDeleteInvoice error", ex);
        }
    }











    // 選択をリセット
    public void resetSelect()
    {
        try
        {
            Bf.writeLog(APP_TAG, "resetSelect");

            RelativeLayout frameLayout = _view.findViewById(R.id.frameLayout);

            for (int i = 0; i < frameLayout.getChildCount(); i++)
            {
                KitchenGoodsView kitchenGoodsView = (KitchenGoodsView)frameLayout.getChildAt(i);
                if (kitchenGoodsView != null) {
                    kitchenGoodsView.resetSelect();
                }
            }
        }
        catch (Exception ex)
        {
            Bf.writeLog(APP_TAG, "resetSelect error", ex);
        }
    }



    // layoutサイズを設定する。
    public void notifiLayoutSize(int width, int height) {

        try
        {
            Bf.writeLog(APP_TAG, "notifiLayoutSize.width=" + width + ".height=" + height );

            // Only stores the values. Panels already on screen keep their size until the next full
            // display or insert.
            _width =width;
            _height = height;
        }
        catch (Exception ex)
        {
            Bf.writeLog(APP_TAG, "notifiLayoutSize error", ex);
        }
    }



    // 選択されている品目を取得
    public List<ApiFormat.DeliveryRequest.SDeliveryRetail> getSelectedData()
    {
        {
            try {
                List<ApiFormat.DeliveryRequest.SDeliveryRetail> retails = new ArrayList<>();
                RelativeLayout frameLayout = _view.findViewById(R.id.frameLayout);
                for (int i = 0; i < frameLayout.getChildCount(); i++)
                {
                    KitchenGoodsView kitchenGoodsView = (KitchenGoodsView) frameLayout.getChildAt(i);
                    if (kitchenGoodsView != null) {
                        // The panel appends to retails and does not replace it, so the list
                        // gathers the selections of every child.
                        kitchenGoodsView.getSelectedData(retails);
                    }
                }
                return retails;
            }
            catch (Exception ex)
            {
                Bf.writeLog(APP_TAG, "getSelectedData error", ex);
                return null;
            }
        }
    }



    // 選択されている品目数を取得
    public int getSelectedCount()
    {
        {
            try
            {
                RelativeLayout frameLayout = _view.findViewById(R.id.frameLayout);
                int selectCount=0;
                for (int i = 0; i < frameLayout.getChildCount(); i++)
                {
                    KitchenGoodsView kitchenGoodsView = (KitchenGoodsView) frameLayout.getChildAt(i);
                    if (kitchenGoodsView != null)
                    {
                        // The sum includes hidden fab slots, which displayPage sets to key 0.
                        selectCount += kitchenGoodsView.getSelectedCount();
                    }
                }
                return selectCount;

            }
            catch (Exception ex)
            {
                Bf.writeLog(APP_TAG, "getSelectedCount error", ex);
                return 0;
            }
        }
    }







}
