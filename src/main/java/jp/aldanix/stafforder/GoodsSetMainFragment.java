/*
 * Edits one set item, a parent goods with child selections, on a ViewPager2 of GoodsSetFragment
 * pages, then writes the result into Global.G_Order as parent and child OrderInfo records.
 * newInstance puts a clone of the goods, the list position and a tag into static fields, and
 * onViewCreated builds the pager, tabs and buttons from them. requestGoodsStatus gathers the
 * sub-goods codes into Global.Link_MissingList and asks the server for their stock fields.
 * setupLayout runs once those fields are merged, or at once when there are no sub-goods, and
 * either rebuilds the pages from matching G_Order entries or creates one page. Mode 4 keeps a
 * single page whose quantity is _count, while mode 5 keeps one page per item. The add, remove,
 * mode and enter buttons change pageList and _count; enter validates the pages, stores the order
 * and hands the result to the host activity through SetCourceSelectedListener.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The fragment is registered as a list click listener, but onItemClick only writes a log line;
 * item choices reach it through onChoiceSelect and goodsSelect instead.
 */
public class GoodsSetMainFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static final String APP_TAG = "GoodsSetMainFragment";

    /**
     * The static fields here are shared by every instance of this fragment, and the latest
     * newInstance call sets them for all instances. Position, Tag, GoodsInfo and _inputMode reach
     * the fragment this way rather than through arguments.
     */
    private static int Position = 0;
    /**
     * Clone of the goods passed to newInstance. goodsConfigAdapter.GoodsInfo and
     * Global.Link_GoodsSet_Parent are often handed this same object, so Count and request fields
     * written through them change it as well.
     */
    private static GoodsInfo GoodsInfo = null;
    /**
     * Returned unchanged to the host through listener.onSetCourceSelected so the caller can tell
     * which request finished.
     */
    private static String Tag = "";
    /**
     * Root view from onViewCreated. Every button, progress bar and snackbar lookup goes through
     * it, so the methods that use it only work once onViewCreated has run.
     */
    private View _view = null;
    private Activity _activity = null;
    /**
     * Input mode: 4 is the combined mode with one page, 5 is the per-item mode with one page per
     * item, and the tab label also treats 0 as combined. newInstance, onViewCreated,
     * setupFromOrderList and DialogResult reassign it.
     */
    private static int _inputMode = 5;
    /**
     * Created up front so that onDestroy always has an object to call isShowing on, even when the
     * image button was never pressed.
     */
    private PopupPaint mPopupPaint = new PopupPaint();
    /**
     * Pager showing one GoodsSetFragment per PageData. Its offscreen page limit is raised as pages
     * are added so that earlier pages stay created and can still be read when the order is stored.
     */
    private ViewPager2 viewPager;
    /**
     * Adapter that turns pageList into pager pages. Its GoodsInfo field is separate from the
     * static GoodsInfo, though it is often set to the same object.
     */
    private GoodsConfigAdapter goodsConfigAdapter;
    /**
     * The fragment's own list of pages. Each change is pushed to goodsConfigAdapter.updateList,
     * which copies the entries into the adapter's list. Index i is both tab i and the Page number
     * written to child orders.
     */
    ArrayList<PageData> pageList = new ArrayList<>();
    /**
     * Only created in onViewCreated for mode 4 with a nonzero SelectMode. setupChoiceAdapter adds
     * to it, so it must exist before setupLayout reaches that call.
     */
    private GoodsChoiceAdapter _goodsChoiceAdapter;
    private Global _global = null;

    /**
     * Groups filled by loadMenuData, one per IGListHead row. Every page created by createFragment
     * receives this same list.
     */
    private List<GroupInfo> _groups = new ArrayList<>();
    /**
     * Children for each group, at the same index as _groups, also filled by loadMenuData.
     */
    private List<List<ChildInfo>> _childs = new ArrayList<>();
    /**
     * The quantity shown on buttonAdd. In mode 4 it is the single page's quantity. In mode 5
     * pageAdd and pageSubtract move it together with the page count. CheckZanCount checks it
     * against the stock limit.
     */
    private int _count = 0;
    /**
     * Codebook name for the request choices, set by setupChoiceAdapter and used in checkIkkatsu's
     * error message.
     */
    private String _requestName = "";
    /**
     * Set only at the end of storeOrderList from the listener's answer; the enter button reads it
     * right after storeOrderList returns.
     */
    private boolean _orderStored = false;

    /**
     * フラグメントに値を渡す場合は、下記が定石
     * @param count     数量
     * @param position  選択された明細位置
     * @param tag       タグ
     * @param goodsInfo GoodsInfo
     * @return GoodsSetMainFragment
     */
    static GoodsSetMainFragment newInstance(int count, int position, String tag, GoodsInfo goodsInfo){
        // The new fragment gets no arguments bundle. Everything it needs is placed in the static
        // fields below, so creating a second instance changes the values the first one reads.
        GoodsSetMainFragment fragment = new GoodsSetMainFragment();
        try {
            Position = position;
            Tag = tag;
            // The fragment edits the object returned by goodsInfo.clone(). If clone throws,
            // Position and Tag are already updated but GoodsInfo keeps whatever the previous call
            // left there.
            GoodsInfo = goodsInfo.clone();
            DBTable table = new DBTable();
            // Builds a fresh IGoodsSelfData on the clone and fills it by parsing the SelfData
            // field, so StaffSetInput reflects that data before the mode is chosen.
            GoodsInfo.iGoods.iGoodsSelfData = table.new IGoodsSelfData();
            GoodsInfo.iGoods.iGoodsSelfData.toFields(GoodsInfo.iGoods.SelfData);
            // A goods-level value of 4 or 5 wins. Any other value is replaced by
            // Global.G_SetKobetsuIkkatsu; for example, StaffSetInput 0 with the global set to 5
            // gives mode 5.
            if ( GoodsInfo.iGoods.iGoodsSelfData.StaffSetInput == 4 || GoodsInfo.iGoods.iGoodsSelfData.StaffSetInput == 5){
                // 商品フラグが確定している場合都合商品フラグを処理モードとする
            } else {
                // グローバルフラグを処理モードとする
                GoodsInfo.iGoods.iGoodsSelfData.StaffSetInput = Global.G_SetKobetsuIkkatsu;
            }
            _inputMode = GoodsInfo.iGoods.iGoodsSelfData.StaffSetInput;
            // Logs the caller's goodsInfo, not the clone, together with the chosen mode.
            Bf.writeLog(APP_TAG, "newInstance.name=" + goodsInfo.iGoods.GoodsName + ".count=" + count + ".position=" + position
                    + ".inputMode=" + _inputMode + ".tag=" + tag);
        } catch (CloneNotSupportedException e) {
            Bf.writeLog(APP_TAG, "GoodsInfo.clone Error", e);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Bf.writeLog(APP_TAG, "onCreate");
    }
    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        Bf.writeLog(APP_TAG, "onCreateView");
        return inflater.inflate(R.layout.fragment_goods_set_main, container, false);
    }
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bf.writeLog(APP_TAG, "onViewCreated");

        _view = view;
        _activity = getActivity();
        // The application object must be a Global, because okHttpClient and the host address used
        // by requestGoodsStatus come from it.
        _global = (Global)_activity.getApplication();
        Global.Orientation = getResources().getConfiguration().orientation;
        // Dark mode is refreshed from the current configuration only when G_ThemaChange is 0 and
        // the device is API 30 or later, because isNightModeActive needs API 30; otherwise
        // Global.DarkMode is left unchanged.
        if(Global.G_ThemaChange == 0){
            if(Build.VERSION.SDK_INT >= 30) {
                Resources.Theme theme = _activity.getTheme();
                int nightModeFlags = theme.getResources().getConfiguration().isNightModeActive() ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO;
                if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                    Bf.writeLog(APP_TAG, "DarkMode=true");
                    Global.DarkMode = true;
                } else {
                    Bf.writeLog(APP_TAG, "DarkMode=false");
                    Global.DarkMode = false;
                }
            }
        }

        // 画面初期化
        goodsConfigAdapter = new GoodsConfigAdapter(this);
        goodsConfigAdapter.GoodsInfo = GoodsInfo;
        // Link_GoodsSet_Parent is reset to hold just this parent. setupFromOrderList and pageAdd
        // later refill or extend it.
        Global.Link_GoodsSet_Parent.clear();
        Global.Link_GoodsSet_Parent.add(GoodsInfo);

        viewPager = (ViewPager2)view.findViewById(R.id.pager);
        viewPager.setAdapter(goodsConfigAdapter);
        TabLayout tabLayout = (TabLayout)view.findViewById(R.id.tab_layout);
        // The mediator relabels tabs whenever the adapter's item set changes, which is why
        // setupLayout and DialogResult set tab 0's text again after each updateList.
        new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // Combined mode shows a single fixed label. Otherwise tabs are numbered from 1, so
                // position 2 reads "3品目".
                if( _inputMode == 4 || _inputMode == 0){
                    tab.setText("　一括登録　");
                } else {
                    tab.setText((position + 1) + "品目");
                }
            }
        }).attach();

        // The page change callback only logs the new position; selection has no other effect here.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Bf.writeLog(APP_TAG, "onPageScrollStateChanged position=" + position);
            }
        });

        // Gives the same value that newInstance left in StaffSetInput. When the goods value was
        // not 4 or 5, newInstance already copied the global value into it, so both branches end on
        // that value.
        if ( GoodsInfo.iGoods.iGoodsSelfData.StaffSetInput == 4 || GoodsInfo.iGoods.iGoodsSelfData.StaffSetInput == 5){
            // 商品フラグが確定している場合都合商品フラグを処理モードとする
            _inputMode = GoodsInfo.iGoods.iGoodsSelfData.StaffSetInput;
        } else {
            // グローバルフラグを処理モードとする
            _inputMode = Global.G_SetKobetsuIkkatsu;
        }

        // The request choice grid is used only for combined mode on goods that have choices, and
        // the request panel is made visible here before the stock query finishes.
        if ( _inputMode == 4 && GoodsInfo.iGoods.SelectMode != 0) {
            // 一括登録・選択の場合
            GridView gridview = (GridView)view.findViewById(R.id.gridview);
            _goodsChoiceAdapter = new GoodsChoiceAdapter(getContext(), this, R.layout.grid_choice, "");
            TextView textView = (TextView)view.findViewById(R.id.emptyTextView);
            gridview.setEmptyView(textView);
            gridview.setAdapter(_goodsChoiceAdapter);
            ConstraintLayout cl = (ConstraintLayout)_view.findViewById(R.id.clRequest);
            cl.setVisibility(View.VISIBLE);
        }

        // The stock query may finish later on the HTTP callback, and setupLayout runs only then,
        // while the button listeners below are attached right away.
        requestGoodsStatus();           // 在庫情報を取得して画面を構成する
        buttonExecuting(view);
    }

    @Override
    public void onAttach(@NonNull Context context){
        super.onAttach(context);
        Bf.writeLog(APP_TAG, "onAttach");

        // The host activity must implement SetCourceSelectedListener; otherwise attaching throws,
        // and the fragment cannot report a stored, deleted or closed order.
        if(!(context instanceof SetCourceSelectedListener)) {
            throw new UnsupportedOperationException("Listener is not Implementation.");
        }
        listener = (SetCourceSelectedListener)context;
    }

    // 画面更新用インターフェイス
    public SetCourceSelectedListener listener;

    public interface SetCourceSelectedListener {
        boolean onSetCourceSelected(int count, int position, String tag, GoodsInfo goodsInfo);
    }

    @Override
    public void onStop(){
        super.onStop();
        Bf.writeLog(APP_TAG, "onStop");
    }
    @Override
    public void onResume(){
        super.onResume();
        Bf.writeLog(APP_TAG, "onResume");
    }
    @Override
    public void onPause(){
        super.onPause();
        Bf.writeLog(APP_TAG, "onPause"); }
    @Override
    public void onDestroy(){
        // Failures during the dismiss are logged and swallowed so that super.onDestroy still runs.
        try {
            Bf.writeLog(APP_TAG, "onDestroy");
            // The popup is dismissed here to keep it from outliving this fragment's view.
            if (mPopupPaint != null && mPopupPaint.isShowing()) {
                Bf.writeLog(APP_TAG, "PopupPaint dismiss");
                mPopupPaint.dismiss();
            }
        }catch(Exception ex){
            Bf.writeLog(APP_TAG, "onDestroy Error", ex);
        }
        super.onDestroy();
    }
    @Override
    public void onDetach(){
        super.onDetach();
        Bf.writeLog(APP_TAG, "onDetach");
    }

    /**
     * Runs once per screen setup, after requestGoodsStatus, and is skipped when that request fails
     * or the client cannot start. It settles the mode, the panels and the buttons, then restores
     * pages from the order list or falls back to one fresh page.
     */
    private void setupLayout(View view){
        try {
            Bf.writeLog(APP_TAG, "setupLayout");
            // Scrollable tabs let mode 5 hold more pages than fit across the screen.
            TabLayout tabLayout = (TabLayout)view.findViewById(R.id.tab_layout);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            Button buttonMode = (Button)view.findViewById(R.id.buttonMode);
            Button buttonAdd = (Button)view.findViewById(R.id.buttonAdd);
            Button buttonRemove = (Button)view.findViewById(R.id.buttonRemove);
            Button buttonImage = (Button)view.findViewById(R.id.buttonImage);

            // 商品設定が登録不可の場合、セルフオーダー設定に従う
            if ( GoodsInfo.iGoods.iGoodsSelfData.StaffSetInput == 4 || GoodsInfo.iGoods.iGoodsSelfData.StaffSetInput == 5){
                // 商品フラグが確定している場合都合商品フラグを処理モードとする
            } else {
                // グローバルフラグを処理モードとする
                GoodsInfo.iGoods.iGoodsSelfData.StaffSetInput = Global.G_SetKobetsuIkkatsu;
                // After this block StaffSetInput is 4 or 5 on every path: the goods value if
                // valid, then the global value if valid, else 5. _inputMode itself is not
                // reassigned here.
                if ( Global.G_SetKobetsuIkkatsu == 4 || Global.G_SetKobetsuIkkatsu == 5){
                    // そのまま
                } else {
                    // 設定のフラグも正しくない場合は個別登録とする
                    GoodsInfo.iGoods.iGoodsSelfData.StaffSetInput = 5;
                }
            }
            // Starting quantity from the goods. setupFromOrderList or the default page branch
            // below replaces it.
            _count = GoodsInfo.Count;

            // 手書きボタン表示制御
            if ( Global.G_HandWritingRequest == 0 ) {
                // 手書き請求は なし
                buttonImage.setVisibility(View.INVISIBLE);
            } else {
                // 手書き請求は あり
                buttonImage.setVisibility(View.VISIBLE);
                // A non-empty imageFile means a drawing is already attached, so the button gets
                // the magenta "set" look. The comparison needs imageFile to be non-null.
                if ( !GoodsInfo.imageFile.equals("") ) {
                    // 画像が設定されている 画像設定済みを表す色に変更
                    Resources res = Global.getAppContext().getResources();
                    buttonImage.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.layout_rectangle_magenta, null));
                    buttonImage.setTextColor(res.getColor(R.color.white, Global.getAppContext().getTheme()));
                    buttonImage.setEnabled(true);
                }
            }

            // 一括登録・選択の場合、リクエスト選択行の表示
            ConstraintLayout clRequest = (ConstraintLayout)_view.findViewById(R.id.clRequest);
            ConstraintLayout clCount = (ConstraintLayout)_view.findViewById(R.id.clCount);
            // In combined mode with choices, the request grid replaces the quantity row and is
            // filled from the codebook. Every other case shows the quantity row.
            if ( _inputMode == 4){
                if( GoodsInfo.iGoods.SelectMode != 0 ) {
                    clCount.setVisibility(View.INVISIBLE);
                    clRequest.setVisibility(View.VISIBLE);
                    setupChoiceAdapter();
                } else {
                    clCount.setVisibility(View.VISIBLE);
                    clRequest.setVisibility(View.INVISIBLE);
                }
            } else {
                clCount.setVisibility(View.VISIBLE);
                clRequest.setVisibility(View.INVISIBLE);
            }

            // 発注品目より画面を構成、構成できた場合そのまま処理完了
            if ( setupFromOrderList() ){
                return;
            }

            // 何も存在しない場合はPagerのスクロール数を2とする
            viewPager.setOffscreenPageLimit(2);

            // Default combined page. Its itemId comes from the global ExecNo counter, so it is
            // unique for the adapter's getItemId and containsItem. The title uses the item count
            // before the insert, giving "0一括登録".
            if (_inputMode == 4) {
                buttonMode.setText("一括登録");
                _count = 1;
                buttonAdd.setText(String.valueOf(_count));
                buttonAdd.setTextColor(Color.RED);
                PageData page = new PageData();
                page.itemId = Global.ExecNo++;
                page.Title = goodsConfigAdapter.getItemCount() + "一括登録";
                page.InputMode = _inputMode;
                page.groups = null;
                page.childs = null;
                pageList.add(page);
                // updateList inserts the page into the adapter, and the mediator then rebuilds the
                // tabs, so tab 0 exists for the getTabAt call below.
                goodsConfigAdapter.updateList(pageList);
                goodsConfigAdapter.GoodsInfo = GoodsInfo;
                // goodsConfigAdapter.GoodsInfo is the static GoodsInfo here, so this also sets the
                // parent's Count to 1.
                goodsConfigAdapter.GoodsInfo.Count = _count;
                TabLayout.Tab tab = tabLayout.getTabAt(0);
                tab.setText("　一括登録　");
            } else {
                // Default per-item page, built the same way. The title computes to "0品目" while the
                // visible tab is relabelled "１品目".
                buttonMode.setText("個別登録");
                _count = 1;
                buttonAdd.setText(String.valueOf(_count));
                buttonAdd.setTextColor(Color.RED);
                PageData page = new PageData();
                page.itemId = Global.ExecNo++;
                page.Title = goodsConfigAdapter.getItemCount() + "品目";
                page.InputMode = _inputMode;
                page.groups = null;
                page.childs = null;
                pageList.add(page);
                goodsConfigAdapter.updateList(pageList);
                goodsConfigAdapter.GoodsInfo = GoodsInfo;
                goodsConfigAdapter.GoodsInfo.Count = _count;
                // TabのカウントにTextを設定
                TabLayout.Tab tab = tabLayout.getTabAt(0);
                tab.setText("１品目");
            }
            // With only one page there is nothing to remove yet; pageAdd enables the button again.
            buttonRemove.setEnabled(false);

            // 数量の適否をチェック
            CheckZanCount();

            // 予約時の注文数が設定されている場合は、Snackbarでお知らせ（先頭タブの調整を促す）
            if ( GoodsInfo.iGoods.ReserveCount != 0 ) {
                // Warns that the reserved quantity differs from the single page just created, then
                // clears Global.Link_OrderCount after the warning.
                Bf.writeLog(APP_TAG, "setupLayout.予約時注文数=" + GoodsInfo.iGoods.ReserveCount);
                Bf.snackbar(_view.findViewById(R.id.coordinatorLayoutCenter),"W",
                        "予約時の注文数は "+GoodsInfo.iGoods.ReserveCount+"品です。\n上の増減ボタンで調整してください。");
                Global.Link_OrderCount = 0;
            }

        } catch (Exception ex){
            Bf.writeLog(APP_TAG, "SetupLayout Error", ex);
        }
    }

    /**
     *---------------------------------------------------------------------------------
     * 商品リクエスト選択ListViewの構成・登録
     *---------------------------------------------------------------------------------
     */
    private void setupChoiceAdapter() {
        // Reads the codebook row for this company, 180 and SelectMode. X1 is split on "/" into
        // choices, and the part before the first comma of each is the name. For example,
        // "BLarge,a/Small,b" gives choice 1 "Large" and choice 2 "Small", since every "B" is
        // removed.
        try {
            DBTable db = new DBTable();
            DBTable.ICodebook codebook = db.new ICodebook();
            codebook.get(GoodsInfo.iGoods.Company, 180, GoodsInfo.iGoods.SelectMode);
            Bf.writeLog(APP_TAG, "setupChoiceAdapter.SelectMode=" + GoodsInfo.iGoods.SelectMode + ".SelectData=" + codebook.X1);
            _requestName = codebook.Name;
            String[] field = codebook.X1.split("/");
            // choiceCode is the 1-based position in X1, and onChoiceSelect maps codes 1 to 8 onto
            // request1 to request8.
            for(int i=0; i < field.length; i++){
                String[] fieldL = field[i].split(",");
                // String.split never returns null. A zero-length result only comes from a piece
                // made of commas alone, and then the method returns, skipping the remaining
                // choices and the notifyDataSetChanged call.
                if(fieldL == null){
                    return;
                }
                if(fieldL.length == 0){
                    return;
                }
                if(fieldL.length > 0) {
                    ChoiceInfo info = new ChoiceInfo();

                    info.Goods = GoodsInfo.iGoods.Goods;
                    info.Function = GoodsInfo.Function;
                    info.Page = GoodsInfo.Page;
                    info.Group = GoodsInfo.Group;
                    info.choiceCode = i+1;
                    info.choiceName = fieldL[0].replace("B","");
                    // Saved request counts are restored only for the first eight choices. A choice
                    // at index 8 or beyond keeps ChoiceInfo's initial Count.
                    if ( i == 0 && GoodsInfo.request1 != 0 ){ info.Count = GoodsInfo.request1; }
                    if ( i == 1 && GoodsInfo.request2 != 0 ){ info.Count = GoodsInfo.request2; }
                    if ( i == 2 && GoodsInfo.request3 != 0 ){ info.Count = GoodsInfo.request3; }
                    if ( i == 3 && GoodsInfo.request4 != 0 ){ info.Count = GoodsInfo.request4; }
                    if ( i == 4 && GoodsInfo.request5 != 0 ){ info.Count = GoodsInfo.request5; }
                    if ( i == 5 && GoodsInfo.request6 != 0 ){ info.Count = GoodsInfo.request6; }
                    if ( i == 6 && GoodsInfo.request7 != 0 ){ info.Count = GoodsInfo.request7; }
                    if ( i == 7 && GoodsInfo.request8 != 0 ){ info.Count = GoodsInfo.request8; }

                    _goodsChoiceAdapter.add(info);
                    Bf.writeLog(APP_TAG, "field["+i+"].ChoiceName=" + info.choiceName
                            + ".Function="+info.Function
                            + ".Page="+info.Page
                            + ".Group="+info.Group);
                }
            }
            // Refreshes the grid once after all choices are added.
            _goodsChoiceAdapter.notifyDataSetChanged();
        } catch (Exception ex){
            Bf.writeLog(APP_TAG, "setupChoiceAdapter Error", ex);
        }
    }

    /**
     *---------------------------------------------------------------------------------
     * 発行品目情報 発注品目リストより設定数量・選択項目を設定する
     * 商品コードをキーとして、存在すれば発注品目リストに情報を残す
     * ただし、同一商品で複数の情報が存在した場合これを許可
     *
     * @return true 発注品目リストに存在し表示構成処理完了
     *         false 発注品目リストに存在しない 通常処理続行
     *---------------------------------------------------------------------------------
     */
    private boolean setupFromOrderList(){
        // Finds every order in Global.G_Order whose parent Goods matches and sums their Count into
        // _count. For example, two mode 5 orders of Count 1 each give _count 2 and two pages.
        // Returns false when none match, so setupLayout builds the default page.
        String APP_NAME = "SetupFromOrderList";
        try{
            Bf.writeLog(APP_TAG, APP_NAME);
            boolean found = false;
            OrderList.OrderInfo info = null;
            int needPage = 0;       // 必要ページ数
            _count = 0;
            ArrayList<OrderList.OrderInfo> orderList = new ArrayList<>();
            for (int i=0; i < Global.G_Order.getCount();i++){
                // 親商品一致チェック
                if ( Global.G_Order.getItem(i).Goods == GoodsInfo.iGoods.Goods ){
                    found = true;
                    info = Global.G_Order.getItem(i);

                    orderList.add(Global.G_Order.getItem(i));
                    needPage = needPage + info.Count;
                    _count = _count + info.Count;

                    Bf.writeLog(APP_TAG, APP_NAME + ".Order Found." + info.iGoods.GoodsName + ".count=" + info.Count + ".Functuion=" + info.Function);

                  }
            }
            if(!found){
                // 発注品目リストに存在しない 通常処理続行
                return false;
            }

            // The mode comes from the last matching order, so a goods stored in mode 4 reopens in
            // mode 4 even if its settings say 5.
            _inputMode = info.Function;
            Button buttonMode = (Button)_view.findViewById(R.id.buttonMode);       // 表示モード(一括登録・個別登録)
            Button buttonAdd = (Button)_view.findViewById(R.id.buttonAdd);         // 行追加
            Button buttonRemove = (Button)_view.findViewById(R.id.buttonRemove);   // 行削除
            buttonAdd.setText(String.valueOf(_count));
            buttonAdd.setTextColor(Color.RED);

            TabLayout tabLayout = (TabLayout)_view.findViewById(R.id.tab_layout);

            // Combined orders are restored as a single page. The adapter then gets its own clone
            // of GoodsInfo rather than the shared object.
            if(info.Function == 4){
                // 一括登録の場合、画面構成内容の復元(1ページのみ)
                buttonMode.setText("一括登録");
                tabLayout.newTab().setText("　一括登録　");
                PageData page = new PageData();
                page.itemId = Global.ExecNo++;
                page.Title = goodsConfigAdapter.getItemCount() + "一括登録";
                page.InputMode = _inputMode;
                pageList.add(page);
                goodsConfigAdapter.updateList(pageList);
                goodsConfigAdapter.GoodsInfo = GoodsInfo.clone();
            } else {
                // 個別登録の場合、画面構成内容の復元(注文数分)
                buttonMode.setText("個別登録");
                // The parent list is rebuilt so that entry i holds the restored values for page i.
                Global.Link_GoodsSet_Parent.clear();

                for (int i=0; i < orderList.size(); i++) {
                    // タブ生成
                    TabLayout.Tab tab = tabLayout.newTab();
                    tab.setText((i + 1) + "品目");
                    OrderList.OrderInfo work = orderList.get(i);
                    PageData page = new PageData();
                    page.itemId = Global.ExecNo++;
                    page.Title = goodsConfigAdapter.getItemCount() + "一括登録";
                    page.Order = goodsConfigAdapter.GoodsInfo.clone();
                    page.InputMode = _inputMode;
                    pageList.add(page);
                    goodsConfigAdapter.updateList(pageList);
                    // Each page gets a fresh clone of the parent with Count 1 and that order's
                    // request counts and names, and this clone is the object appended to
                    // Link_GoodsSet_Parent.
                    goodsConfigAdapter.GoodsInfo = GoodsInfo.clone();
                    goodsConfigAdapter.GoodsInfo.Count = 1;
                    goodsConfigAdapter.GoodsInfo.request1 = work.request1;
                    goodsConfigAdapter.GoodsInfo.request1Name = work.request1Name;
                    goodsConfigAdapter.GoodsInfo.request2 = work.request2;
                    goodsConfigAdapter.GoodsInfo.request2Name = work.request2Name;
                    goodsConfigAdapter.GoodsInfo.request3 = work.request3;
                    goodsConfigAdapter.GoodsInfo.request3Name = work.request3Name;
                    goodsConfigAdapter.GoodsInfo.request4 = work.request4;
                    goodsConfigAdapter.GoodsInfo.request4Name = work.request4Name;
                    goodsConfigAdapter.GoodsInfo.request5 = work.request5;
                    goodsConfigAdapter.GoodsInfo.request5Name = work.request5Name;
                    goodsConfigAdapter.GoodsInfo.request6 = work.request6;
                    goodsConfigAdapter.GoodsInfo.request6Name = work.request6Name;
                    goodsConfigAdapter.GoodsInfo.request7 = work.request7;
                    goodsConfigAdapter.GoodsInfo.request7Name = work.request7Name;
                    goodsConfigAdapter.GoodsInfo.request8 = work.request8;
                    goodsConfigAdapter.GoodsInfo.request8Name = work.request8Name;
                    Global.Link_GoodsSet_Parent.add(goodsConfigAdapter.GoodsInfo);
                }
             }

            // 個別登録の場合、ViewPagerのスクロール数を注文数分に拡張する
            viewPager = (ViewPager2)_view.findViewById(R.id.pager);
            // The default offscreen limit is -1, so with three restored mode 5 pages the check -1
            // < 3 sets it to 4. Every page then stays created for CheckPage, checkKobetsu and
            // storeOrderList, which read each page's fragment.
            int limit =  viewPager.getOffscreenPageLimit();
            if(info.Function == 5){
                if (limit < _count) { viewPager.setOffscreenPageLimit(_count + 1); }
            }

            // Position from newInstance selects the tab in mode 5; position 0 needs no call
            // because the first tab is already selected.
            if ( _inputMode == 5 && Position > 0 ){
                // 個別登録で位置指定がある場合は該当タブを選択する
                tabLayout.getTabAt(Position).select();
            }

            // 数量の適否をチェック
            CheckZanCount();

            // Restored pages can be removed only when the restored quantity is above zero.
            if(_count == 0){
                buttonRemove.setEnabled(false);
            } else {
                buttonRemove.setEnabled(true);
            }

            return true;

        } catch(Exception ex){
            // Exceptions are logged, and the method returns whatever Bf.writeLog returns, which
            // setupLayout then treats as the restored or not-restored result.
            return Bf.writeLog(APP_TAG, APP_NAME + " Error", ex);
        }
    }

    /**
     * ListViewのクリック(選択)時の実装
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No selection handling happens here; it only logs.
        try {
            Bf.writeLog(APP_TAG, "onItemClick(AdapterView<?> parent, View view, int position, long id)");

        }catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onItemClick Error", ex);
        }
    }

    /**
     * リクエスト・グリッドビューが選択された場合のイベントハンドラ
     * 各選択情報よりリクエスト数を設定し、ページ数を調整する
     * @param choice    選択された明細のコレクション
     *
     */
    public void onChoiceSelect(ArrayList<ChoiceInfo> choice) {
        // Rebuilds GoodsInfo.Count as the sum of all positive choice counts and writes each count
        // into its request slot, then moves the page count toward that total. For example, _count
        // 2 with choices 1 and 2 gives a sum of 3, so pageAdd runs once.
        String APP_NAME = "onChoiceSelect";
        try {
            // saveCount is only used in the log line below.
            int saveCount = _count;
            // Count is zeroed first so that the loop sum replaces the old total instead of adding
            // to it.
            GoodsInfo.Count = 0;
            for(int i=0; i < choice.size(); i++){
                ChoiceInfo work = choice.get(i);
                Bf.writeLog(APP_TAG, APP_NAME + ".choiceCode="+work.choiceCode+".choiceName="+work.choiceName+".Count="+work.Count);
                // Choices with a positive count write their requestN slot, and a choice that is
                // now zero sets its count back to 0.
                if(work.Count > 0) {
                    GoodsInfo.Count = GoodsInfo.Count + work.Count;  // 選択リクエストの追加
                    // Codes 1 to 8 map onto request1 to request8. A higher code still adds to
                    // Count but has no slot to store it.
                    switch( work.choiceCode ) {
                        case 1: GoodsInfo.request1 = work.Count; GoodsInfo.request1Name = work.choiceName; break;
                        case 2: GoodsInfo.request2 = work.Count; GoodsInfo.request2Name = work.choiceName; break;
                        case 3: GoodsInfo.request3 = work.Count; GoodsInfo.request3Name = work.choiceName; break;
                        case 4: GoodsInfo.request4 = work.Count; GoodsInfo.request4Name = work.choiceName; break;
                        case 5: GoodsInfo.request5 = work.Count; GoodsInfo.request5Name = work.choiceName; break;
                        case 6: GoodsInfo.request6 = work.Count; GoodsInfo.request6Name = work.choiceName; break;
                        case 7: GoodsInfo.request7 = work.Count; GoodsInfo.request7Name = work.choiceName; break;
                        case 8: GoodsInfo.request8 = work.Count; GoodsInfo.request8Name = work.choiceName; break;
                    }
                } else {
                    // A choice at zero clears only its count. The old name stays in requestNName,
                    // which is harmless because readers check the count first.
                    switch( work.choiceCode ) {
                        case 1: GoodsInfo.request1 = 0; break;
                        case 2: GoodsInfo.request2 = 0; break;
                        case 3: GoodsInfo.request3 = 0; break;
                        case 4: GoodsInfo.request4 = 0; break;
                        case 5: GoodsInfo.request5 = 0; break;
                        case 6: GoodsInfo.request6 = 0; break;
                        case 7: GoodsInfo.request7 = 0; break;
                        case 8: GoodsInfo.request8 = 0; break;
                    }
                }
            }
            Bf.writeLog(APP_TAG, APP_NAME + "._count="+_count+".saveCount="+saveCount);
            // 画面表示上必要な数にする
            if ( GoodsInfo.Count != _count) {
                if (GoodsInfo.Count < _count) {
                    // ページを削除する
                    pageSubtract();
                } else {
                    pageAdd();
                }
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, APP_NAME + " Error", ex);
        }
    }

    /**
     * 構成メニューのロード
     */
    private void loadMenuData(){
        // Rebuilds _groups and _childs from the local database. There is one group per IGListHead
        // row of this goods' CFlg2 with Recid 0, ordered by Attr, and each group's children come
        // from IGList rows with the same Company, Goods and Attr.
        final String APP_NAME = "loadMenuData";
        final String RECID = " And Recid=0";
        try{
            Bf.writeLog(APP_TAG, APP_NAME);
            DBTable db = new DBTable();
            // Numeric values are concatenated directly into the SQL text, and rawQuery receives no
            // bind arguments.
            DBHelper dbHelper = new DBHelper(getContext());
            SQLiteDatabase readable = dbHelper.getReadableDatabase();
            String sql = "";
            sql = sql + "Select * From IGListHead ";
            sql = sql + " Where Company=" + Global.Company;
            sql = sql + " And Goods=" + GoodsInfo.iGoods.CFlg2;
            sql = sql + RECID;
            sql = sql + " Order by Attr";
            Cursor cursor = readable.rawQuery(sql, null);
            Bf.writeLog(APP_TAG, "IGListHead get count=" + cursor.getCount() + ".SQL=" + sql);
            int index = 0;
            ArrayList<Integer> rows = new ArrayList<>();
            // Fresh lists are created rather than cleared. Pages created earlier keep the lists
            // they were given, and later pages get the new ones.
            _groups = new ArrayList<>();
            _childs = new ArrayList<>();

            // IGListHeadレコード読み込みループ
            while (cursor.moveToNext()) {
                index++;
                rows.add(index);
                DBTable.IGListHead iGListHead = db.new IGListHead();
                iGListHead.toFields(cursor);

                GroupInfo group = new GroupInfo();
                group.iGListHead = iGListHead;
                _groups.add(group);

                sql = "Select * From IGList ";
                sql = sql + " Where Company=" + iGListHead.Company;
                sql = sql + " And Goods=" + iGListHead.Goods;
                sql = sql + " And Attr=" + iGListHead.Attr;
                sql = sql + RECID;
                sql = sql + " Order by Attr, SubGoods";
                Cursor cursor2 = readable.rawQuery(sql, null);
                ArrayList<ChildInfo> child = new ArrayList<>();
                // IGList取得ループ
                while (cursor2.moveToNext()) {
                    DBTable.IGList iGList = db.new IGList();
                    iGList.toFields(cursor2);

                    DBTable.IGoods iGoods = db.new IGoods();
                    // Loads the sub-goods master row for each IGList entry so that its SelectMode
                    // and GGroup can be checked.
                    iGoods.get(iGListHead.Company, iGList.SubGoods);

                    // In the Attr 1 group, sub-goods without request choices are dropped from the
                    // menu.
                    if (iGListHead.Attr == 1 && iGoods.SelectMode == 0){ continue; }

                    // GGroup values 5, 6 and 7 are treated as group 1 for display.
                    if(iGoods.GGroup == 5 || iGoods.GGroup==6 || iGoods.GGroup==7 ){iGoods.GGroup=1;}

                    ChildInfo info = new ChildInfo();
                    info.iGListHead = iGListHead.clone();
                    info.iGList = iGList.clone();
                    GoodsInfo goods = new GoodsInfo();
                    goods.iGoods = iGoods.clone();
                    // The child carries the fragment's current mode, and its Page and Group start
                    // at 0 until a page assigns them.
                    goods.Function = _inputMode;        // 処理モードコピー
                    goods.Page = 0;
                    goods.Group = 0;
                    info.goodsInfo = goods;
                    if(Global.G_LogOutput == 1){
                        Bf.writeLog(APP_TAG, "childInfo.goodsInfo.name=" + info.goodsInfo.GoodsName + ".Page=" + info.goodsInfo.Page+ ".Group=" + info.goodsInfo.Group);
                        child.add(info);
                    }
                }
                // Each inner cursor is closed before the next head row is read, so only the outer
                // cursor stays open across the loop.
                cursor2.close();

                // One child list is added per head row, even when it is empty, so _childs stays
                // index-aligned with _groups.
                _childs.add(child);
            }
            cursor.close();

            int[] rowId = new int[rows.size()];
            for(int i=0; i < rows.size(); i++){
                rowId[i] = rows.get(i);
            }
        }catch (Exception ex) {
            Bf.writeLog(APP_TAG, APP_NAME + " Error", ex);
        }
    }

    /**
     * 在庫有無に関する情報のリクエスト
     * Global.Link_MissingListに応答した在庫情報を設定する
     *---------------------------------------------------------------------------------
     */
    private void requestGoodsStatus() {
        // Fills Global.Link_MissingList with this set's distinct sub-goods, asks the server for
        // their stock fields, merges the reply and then calls setupLayout. When there are no
        // sub-goods, setupLayout is called at once with no request.
        final String APP_NAME = "requestGoodsStatus";
        SQLiteDatabase readable = null;
        try {
            Bf.writeLog(APP_TAG, APP_NAME);
            // プログレスバー表示
            ProgressBar progress = (ProgressBar)_view.findViewById(R.id.progressbar);
            // The progress bar stays visible until the reply, a failure, or an exception hides it.
            progress.setVisibility(View.VISIBLE);

            // Global.Link_MissingListの構成
            Global.Link_MissingList.clear();
            // Opens the database only long enough to read the sub-goods codes; finally closes it
            // before the HTTP reply arrives.
            DBHelper dbHelper = new DBHelper(getContext());
            readable = dbHelper.getReadableDatabase();
            String sql = "";
            sql = sql + "Select SubGoods From IGList ";
            sql = sql + " Where Company=" + Global.Company;
            sql = sql + " And Goods=" + GoodsInfo.iGoods.CFlg2;
            sql = sql + " And Recid=0";
            sql = sql + " Order by Attr";
            Cursor cursor = readable.rawQuery(sql, null);
            // Rows are read in Attr order. Each code is added only if not already listed, so a
            // sub-goods shared by two groups appears once.
            while (cursor.moveToNext()) {
                int work = cursor.getInt(0);
                boolean find = false;
                for (int i=0; i < Global.Link_MissingList.size(); i++) {
                    if (work == Global.Link_MissingList.get(i).Goods) {
                        find = true;                    // 登録済み
                        break;
                    }
                }
                if (!find) {
                    // 未登録の場合
                    Global.MissingList data = new Global.MissingList();
                    data.Goods = cursor.getInt(0);
                    Global.Link_MissingList.add(data);
                }
            }
            cursor.close();

            // With no sub-goods there is nothing to ask the server, so the screen is built
            // directly on the calling thread.
            if ( Global.Link_MissingList.size() == 0 ) {
                // 存在しない場合は、当リクエスト要求不要
                setupLayout(_view);
                return;
            }

            /************************************************************
             * オンラインによる在庫情報の取得
             * Global.Link_MissingList.GStatusに結果を設定する
             ************************************************************/

            // Global.Link_MissingListから、問い合わせWhereのための商品条件を作成する
            String goodsCondition = "";
            // Builds the IN clause from the collected codes. For example, codes 101 and 205 give
            // "In (101, 205)", and the closing ")" is added after the loop.
            for(int i=0; i < Global.Link_MissingList.size(); i++){
                if(goodsCondition.equals("")){
                    goodsCondition = goodsCondition + "In (";
                } else {
                    goodsCondition = goodsCondition + ", ";
                }
                goodsCondition = goodsCondition + Global.Link_MissingList.get(i).Goods;
            }
            goodsCondition = goodsCondition + ")";

            // リクエスト生成
            ApiFormat httpRequest = new ApiFormat();
            ApiFormat.TextDownloadRequest object = httpRequest.new TextDownloadRequest();
            object.IPAddress = Global.G_MyIPAddress;
            // The selected columns come back tab-separated in this order: Goods, GStatus,
            // LimitCount, NowCount. The reply loop relies on that order.
            object.Query1 = "Select LGoods.Goods, LGoods.GStatus, LGoods.LimitCount, LGoods.NowCount From LGoods";
            object.Query1 = object.Query1 + " Where LGoods.Company=" + Global.Company;
            object.Query1 = object.Query1 + " And (LGoods.Goods " + goodsCondition + ")";
            String request = object.toText();
            // The endpoint is plain HTTP on port 1129 of the host address from Global.
            String url = "http://" + _global.getHostIPAddress() + ":1129/X?id=TextDownload";
            Bf.writeLog(APP_TAG, "url=" + url + ".request=" + request);

            // If the shared OkHttp client cannot be set up, an offline snackbar is shown and
            // setupLayout is not called.
            if ( !_global.okHttpClientInitialize()) {
                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout),"E", getResources().getString(R.string.offline2));
                return;
            }
            RequestBody requestBodyPost = RequestBody.create(request, MediaType.get("text/plain; charset=utf-8"));
            Request requestPost = new Request.Builder().url(url).post(requestBodyPost).build();
            // enqueue runs the callbacks on an OkHttp worker thread, which is why both callbacks
            // hop to the UI thread before touching views.
            _global.okHttpClient.newCall(requestPost).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Mode 2 hides the progress bar and switches to offline, but the snackbar in
                    // requestFail is shown only for mode 1.
                    requestFail(2,"requestGoodsStatus onFailure");
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read on the worker thread, where blocking I/O is allowed, and
                    // only the resulting string is passed to the UI thread.
                    final String result = response.body().string();
                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;

                            ((ProgressBar)_view.findViewById(R.id.progressbar)).setVisibility(View.INVISIBLE);
                            ApiFormat httpResponse = new ApiFormat();
                            ApiFormat.TextDownloadResponse object = httpResponse.new TextDownloadResponse();
                            object.toFields(result);
                            Bf.writeLog(APP_TAG, APP_NAME + ".response status=" + object.Status + ".message=" + object.Message);

                            // Status 0 means success. Only the first query result is read,
                            // matching the single Query1 sent.
                            if ( object.Status == 0 ) {
                                int size = object.QueryArray.get(0).Line.length;
                                for (int i = 0; i < size; i++) {
                                    String[] line = object.QueryArray.get(0).Line[i].split("\t");

                                    // Column positions follow the SELECT order above. A line with
                                    // fewer than four fields would throw here.
                                    int Goods = Bf.toInt32(line[0]);
                                    int GStatus = Bf.toInt32(line[1]);
                                    int LimitCount = Bf.toInt32(line[2]);
                                    int NowCount = Bf.toInt32(line[3]);

                                    int work = Global.Link_MissingList.size();
                                    for (int ii = 0; ii < work; ii++) {
                                        Global.MissingList missing = Global.Link_MissingList.get(ii);
                                        // Matching entries get their stock fields updated. set()
                                        // stores the same object back at the same index.
                                        if (Goods == missing.Goods) {
                                            missing.GStatus = GStatus;
                                            missing.LimitCount = LimitCount;
                                            missing.NowCount = NowCount;
                                            Global.Link_MissingList.set(ii, missing);
                                        }
                                    }
                                }
                                // 在庫情報取得後にsetupLayoutを実施する
                                Bf.writeLog(APP_TAG, APP_NAME + ".setupLayout call");
                                // setupLayout runs only after the stock fields are merged, so the
                                // pages it creates see them.
                                setupLayout(_view);
                            } else {
                                // On a non-zero status the server message is shown and setupLayout
                                // is not called; the progress bar was already hidden above.
                                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout),"E", object.Message);
                            }
                        }
                    });
                }
            });
        } catch (Exception ex){
            // An exception before the request is sent hides the progress bar, since no callback
            // will do it.
            ProgressBar progress = (ProgressBar)_view.findViewById(R.id.progressbar);
            progress.setVisibility(View.INVISIBLE);
            Bf.writeLog(APP_TAG, APP_NAME + " Error", ex);
        } finally {
            // Runs as soon as the request is queued, not when the reply arrives. The reply handler
            // never uses this database.
            if (readable != null) {
                readable.close();
            }
        }
    }

    /**
     * 各リクエストで共通の通信失敗時の処理
     * @param mode    1の場合は欠品状況の問い合わせ失敗を表示する
     * @param message ログ出力用メッセージ
     */
    private void requestFail(int mode,final String message) {
        // Called from OkHttp's failure callback, so every view change is posted to the UI thread.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Bf.writeLog(APP_TAG,"E","OnlineReceive.Online Failed.Message=" + message);

                // プログレスバーを隠す
                ProgressBar progress = (ProgressBar)_view.findViewById(R.id.progressbar);
                progress.setVisibility(View.INVISIBLE);

                // Marks the app offline. The reply handler sets ONLINE again on the next
                // successful reply.
                Global.OnlineStatus = Global.ONLINESTATUS.OFFLINE;

                // The grid's empty view now shows the offline text instead of an empty list.
                TextView textView = _view.findViewById(R.id.emptyTextView);
                textView.setText(R.string.offline);
                GridView gridview = (GridView)_view.findViewById(R.id.gridview);
                gridview.setEmptyView(textView);

                try {
                    // Only mode 1 adds the snackbar; requestGoodsStatus passes 2.
                    if ( mode == 1 ){
                        Bf.snackbar(_view.findViewById(R.id.coordinatorLayout),"E", "ＰＯＳへ欠品状況の問い合わせができませんでした。");
                    }


                } catch (Exception ex) {
                    Bf.writeLog(APP_TAG,"requestFail Error", ex);
                }
            }
        });
    }

    /**
     * ボタン動作の実装
     * @param view
     */
    private void buttonExecuting(View view) {
        // Attaches all button handlers once per view. The handlers read _inputMode, _count and
        // pageList when pressed, so they follow any later mode or page changes.
        try {

            // 商品情報ボタン(一括登録又は個別登録・背景のタブをタッチ)
            view.findViewById(R.id.buttonMode).setOnClickListener(v-> {
                Bf.writeLog(APP_TAG, "buttonMode press.");
                // The host shows dialog 135 in combined mode and 134 otherwise. Either host class
                // is handled, and any other host class does nothing here.
                if (_inputMode == 4) {
                    if(_activity instanceof GoodsActivity) {
                        GoodsActivity act = (GoodsActivity)_activity;
                        act.onDialogRequest(135, GoodsSetMainFragment.this);
                    }
                    if(_activity instanceof ConfirmActivity) {
                        ConfirmActivity act = (ConfirmActivity)_activity;
                        act.onDialogRequest(135, GoodsSetMainFragment.this);
                    }
                } else {
                    if(_activity instanceof GoodsActivity) {
                        GoodsActivity act = (GoodsActivity)_activity;
                        act.onDialogRequest(134, GoodsSetMainFragment.this);
                    }
                    if(_activity instanceof ConfirmActivity) {
                        ConfirmActivity act = (ConfirmActivity)_activity;
                        act.onDialogRequest(134, GoodsSetMainFragment.this);
                    }
                }
            });

            // 追加ボタン
            view.findViewById(R.id.buttonAdd).setOnClickListener(v-> {
                // The page limit is read only for the log; pageAdd raises it when needed.
                int limit =  viewPager.getOffscreenPageLimit();
                Bf.writeLog(APP_TAG, "buttonAdd press.PageLimit=" + limit);
                pageAdd();
            });
            // 削除ボタン
            view.findViewById(R.id.buttonRemove).setOnClickListener(v-> {
                Bf.writeLog(APP_TAG, "buttonRemove Long Tap press.");
                pageSubtract();
            });
            // 手書きボタン
            view.findViewById(R.id.buttonImage).setOnClickListener(v-> {
                Bf.writeLog(APP_TAG, "Image button press");
                // Each press creates a new popup and replaces the reference, so onDestroy
                // dismisses only the last one opened.
                mPopupPaint = new PopupPaint();
                mPopupPaint.setTouchable(true);
                mPopupPaint.setFocusable(true);
                mPopupPaint.setOutsideTouchable(true);
                mPopupPaint.setListener(mPopupPaintListener);
                // The popup is anchored to the root view and opened with the current imageFile,
                // and its result comes back through mPopupPaintListener.
                mPopupPaint.showPopupWindow(view, getContext(), "Paint", 0, GoodsInfo.imageFile);
            });
            // 発注実施ボタン
            view.findViewById(R.id.buttonEnter).setOnClickListener(v-> {

                // 数量０で発注実施ボタンを押下した場合はカートから削除する
                if ( _count <= 0 ) {
                    // A count of zero means "remove from cart", so no validation runs.
                    int delete = 0;
                    // Walks G_Order backwards so that removing index i does not shift entries not
                    // yet visited.
                    for (int i=Global.G_Order.getCount()-1; i >= 0; i--) {
                        // 親商品一致チェック
                        if ( Global.G_Order.getItem(i).Goods == GoodsInfo.iGoods.Goods ){
                            Global.G_Order.remove(i);
                            delete++;
                        }
                    }
                    // When nothing was removed, the press has no effect.
                    if ( delete > 0) {
                        GoodsInfo.Count = 0;
                        Bf.writeLog(APP_TAG, "buttonEnter.delete goods="+GoodsInfo.GoodsName+".count="+GoodsInfo.Count);
                        // 選択商品未選択の場合は一つ前の画面へもどる
                        listener.onSetCourceSelected(0, Position, Tag, GoodsInfo);
                        // Removes the fragment after the host has been told with count 0; the
                        // snackbar below still uses the retained _view.
                        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                        Bf.snackbar(_view.findViewById(R.id.coordinatorLayout),"W","「" + GoodsInfo.iGoods.GoodsName+ "」\nはカートから削除しました。");
                    }
                    return;
                } else {
                    // 処理継続
                }

                // 必須チェック
                // 一括・選択
                if ( _inputMode == 4 && GoodsInfo.iGoods.SelectMode != 0) {
                    // Combined mode with choices needs at least one request count in the shared
                    // GoodsInfo.
                    if ( !checkIkkatsu() ) { return; }       // 選択・一括必須チェック
                }
                // 個別・選択
                if ( _inputMode == 5 && GoodsInfo.iGoods.SelectMode != 0 ) {
                    // Per-item mode with choices needs at least one request count on every page.
                    if( !checkKobetsu() ){ return; }
                }

                // ページでエラーが存在する場合一覧を取得する
                if( CheckPage() ) {
                    // ページエラーがない場合以下処理する
                    storeOrderList();
                    // storeOrderList may already have committed a removal of this fragment when
                    // the listener returned true. Only then is this removal committed as well.
                    if ( _orderStored ) {
                        // Commits a removal of this fragment in addition to the one storeOrderList
                        // committed when the listener returned true.
                        GoodsSetMainFragment fragment = GoodsSetMainFragment.this;
                        getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                    }
                }
            });
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "buttonExecuting Error", ex);
        }
    }

    /************************************************
     * 追加された明細のページ追加
     *************************************************/
    private void pageAdd() {
        // Raises _count by one, keeps the pager able to hold every page, and then updates the
        // single combined page or appends a new per-item page.
        try {
            int limit =  viewPager.getOffscreenPageLimit();
            Bf.writeLog(APP_TAG, "pageAdd.pageLimit="+limit);
            _count = _count + 1;
            // Keeps the offscreen limit at _count + 1 or more. For example, with limit 2 and
            // _count now 2, 2 < 3 sets it to 3, so earlier pages are not destroyed while later
            // checks read them.
            if ( limit < (_count+1) ) {
                viewPager.setOffscreenPageLimit(_count + 1);    // 数量に+1
            }
            // 一括追加の場合、データの追加は不要
            if(_inputMode == 4 && pageList.size() > 0){
                Button buttonAdd = (Button)_view.findViewById(R.id.buttonAdd);
                buttonAdd.setText(String.valueOf(_count));
                buttonAdd.setTextColor(Color.RED);
                GoodsSetFragment fragment = pageList.get(0).goodsSetFragment;
                fragment.updateCount(_count);
            }
            // Per-item mode appends a page with a new unique itemId and the current groups and
            // children.
            if(_inputMode == 5) {
                Button buttonAdd = (Button)_view.findViewById(R.id.buttonAdd);
                buttonAdd.setText(String.valueOf(_count));
                buttonAdd.setTextColor(Color.RED);
                PageData page = new PageData();
                page.itemId = ++Global.ExecNo;
                page.Title = goodsConfigAdapter.getItemCount() + "品目";
                page.InputMode = _inputMode;
                page.groups = _groups;
                page.childs = _childs;
                pageList.add(page);
                // ページ追加分の数量・リクエストをリセット
                goodsConfigAdapter.GoodsInfo = GoodsInfo;
                goodsConfigAdapter.GoodsInfo.Count = 0;
                goodsConfigAdapter.GoodsInfo.request1 = 0;
                goodsConfigAdapter.GoodsInfo.request2 = 0;
                goodsConfigAdapter.GoodsInfo.request3 = 0;
                goodsConfigAdapter.GoodsInfo.request4 = 0;
                goodsConfigAdapter.GoodsInfo.request5 = 0;
                goodsConfigAdapter.GoodsInfo.request6 = 0;
                goodsConfigAdapter.GoodsInfo.request7 = 0;
                goodsConfigAdapter.GoodsInfo.request8 = 0;
                // updateList inserts the new page, and the mediator adds its tab, so the new page
                // gets the next tab.
                goodsConfigAdapter.updateList(pageList);
                Global.Link_GoodsSet_Parent.add(goodsConfigAdapter.GoodsInfo);

            }
            // After an add there is at least one item, so removal is allowed.
            Button remove =  (Button)_view.findViewById(R.id.buttonRemove);
            remove.setEnabled(true);

            // 数量の適否をチェック
            CheckZanCount();

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "pageAdd Error", ex);
        }
    }
    /************************************************
     * 現在表示となっているページを削除
     *************************************************/
    private void pageSubtract() {
        // Lowers _count by one. In combined mode it only pushes the new quantity to page 0; in
        // per-item mode it removes the page currently shown and renumbers the rest.
        final String APP_NAME = "pageSubtract";
        try {
            Bf.writeLog(APP_TAG, APP_NAME);
            // The page removed in mode 5 is the one on screen, not the last one.
            int position = viewPager.getCurrentItem();

            // 削除対象位置
            // 一括登録の場合はデータの削除のみ行い、画面調整は不要
            if ( _inputMode == 4 && pageList.size() > 0 ) {
                // Combined mode never removes its page, so the count can reach 0 while one page
                // remains.
                _count = _count -1;
                Button buttonAdd = (Button)_view.findViewById(R.id.buttonAdd);
                buttonAdd.setText(String.valueOf(_count));
                buttonAdd.setTextColor(Color.RED);
                GoodsSetFragment fragment = pageList.get(0).goodsSetFragment;
                fragment.updateCount(_count);
            }

            // Per-item mode removes the current page. Because the adapter keys fragments by
            // itemId, the other pages keep their fragments through the diff.
            if (_inputMode == 5) {
                _count = _count -1;
                Button buttonAdd = (Button)_view.findViewById(R.id.buttonAdd);
                buttonAdd.setText(String.valueOf(_count));
                buttonAdd.setTextColor(Color.RED);

                Bf.writeLog(APP_TAG, "pageSubtract press.position=" + position);
                pageList.remove(position);
                goodsConfigAdapter.updateList(pageList);
                // The adapter's GoodsInfo is pointed back at the shared parent object.
                goodsConfigAdapter.GoodsInfo = GoodsInfo;

                // 削除時は全て初期化する
                for (int i=0; i < pageList.size(); i++){
                    // Remaining pages are told their new index and reset to a count of 1, so
                    // removing page 1 of 3 makes the old page 2 into page 1. Pages not yet created
                    // are skipped.
                    if( pageList.get(i)!= null && pageList.get(i).goodsSetFragment != null) {
                        pageList.get(i).goodsSetFragment.updatePage(i);
                        pageList.get(i).goodsSetFragment.updateCount(1);
                    }
                }
            }

            // Removal stays disabled once the count reaches zero; an add enables it again.
            if (_count <= 0) {
                Button remove = (Button) _view.findViewById(R.id.buttonRemove);
                remove.setEnabled(false);
            }

            // 数量の適否をチェック
            CheckZanCount();

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "pageSubtract Error", ex);
        }
    }


    /**
     * 商品選択完了時の各ページからの再選択リクエストを受け、当該明細に結果を反映するためのインターフェイス
     * @param position  位置
     * @param tag       終了タグ
     * @param goodsInfo 再選択商品
     */
     public void goodsSelect(int position, String tag, GoodsInfo goodsInfo) {
        // Forwards a child selection to the page named by goodsInfo.Page, which must be a valid
        // index with a created fragment; otherwise the exception is logged.
        final String APP_NAME = "goodsSelect";
        try {
            Bf.writeLog(APP_TAG, APP_NAME + ".Name=" + goodsInfo.iGoods.GoodsName2+ ".count=" + goodsInfo.Count+ ".position=" + position + ".Tag=" + tag + ".Page=" + goodsInfo.Page+ ".Group=" + goodsInfo.Group);
            // Request details are logged only when G_LogOutput is 1.
            if(Global.G_LogOutput == 1) {
                if ( goodsInfo.request1 != 0 ) { Bf.writeLog(APP_TAG, "子.choice1." + goodsInfo.request1Name + ".count=" + goodsInfo.request1);}
                if ( goodsInfo.request2 != 0 ) { Bf.writeLog(APP_TAG, "子.choice2." + goodsInfo.request2Name + ".count=" + goodsInfo.request2);}
                if ( goodsInfo.request3 != 0 ) { Bf.writeLog(APP_TAG, "子.choice3." + goodsInfo.request3Name + ".count=" + goodsInfo.request3);}
                if ( goodsInfo.request4 != 0 ) { Bf.writeLog(APP_TAG, "子.choice4." + goodsInfo.request4Name + ".count=" + goodsInfo.request4);}
                if ( goodsInfo.request5 != 0 ) { Bf.writeLog(APP_TAG, "子.choice5." + goodsInfo.request5Name + ".count=" + goodsInfo.request5);}
                if ( goodsInfo.request6 != 0 ) { Bf.writeLog(APP_TAG, "子.choice6." + goodsInfo.request6Name + ".count=" + goodsInfo.request6);}
                if ( goodsInfo.request7 != 0 ) { Bf.writeLog(APP_TAG, "子.choice7." + goodsInfo.request7Name + ".count=" + goodsInfo.request7);}
                if ( goodsInfo.request8 != 0 ) { Bf.writeLog(APP_TAG, "子.choice8." + goodsInfo.request8Name + ".count=" + goodsInfo.request8);}
            }
            GoodsSetFragment fragment = pageList.get(goodsInfo.Page).goodsSetFragment;
            fragment.goodsSelect(position, tag, goodsInfo);

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, APP_NAME + " Error", ex);
        }
    }

    /********************************************
     * 手書きのPopupImplementation
     ********************************************/
    private PopupPaint.PopupPaintListener mPopupPaintListener = new PopupPaint.PopupPaintListener() {
        // Result code 9 leaves the image untouched. Any other result stores imageFile on the
        // parent and restyles the button: magenta when a file name is present, the normal style
        // when it is empty.
        @Override
        public boolean onPaintResultEvent (String tag, int position, int resultCode, String imageFile) {
            Bf.writeLog(APP_TAG, "onPaintResultEvent.result="+resultCode+".imageFile="+ imageFile + ".tag="+tag);
            boolean status = true;

            if (resultCode == 9) {
                // 手書きしない
                status = true;
                return status;
            }

            // The file name is stored before the button is restyled, so storeOrderList copies the
            // latest drawing into every parent order.
            GoodsInfo.imageFile = imageFile;
            Button buttonImage = (Button)_view.findViewById(R.id.buttonImage);
            Resources res = Global.getAppContext().getResources();
            if ( !imageFile.equals("") ) {
                Bf.writeLog(APP_TAG, "onPaintResultEvent.imageFile=" + imageFile);
                buttonImage.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.layout_rectangle_magenta, Global.getAppContext().getTheme()));
                buttonImage.setTextColor(res.getColor(R.color.white, Global.getAppContext().getTheme()));
                buttonImage.setEnabled(true);
            } else {
                Bf.writeLog(APP_TAG, "onPaintResultEvent.imageFile==''" );
                buttonImage.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.button_head_state, Global.getAppContext().getTheme()));
                buttonImage.setTextColor(res.getColor(R.color.white, Global.getAppContext().getTheme()));
                buttonImage.setEnabled(true);
            }
            return status;
        }
    };
    // PageData設定
    class PageData {
        /**
         * Stable identity for the pager, used by getItemId, containsItem and the DiffUtil
         * callback. Ids come from Global.ExecNo.
         */
        long itemId;
        String Title;
        /**
         * Recorded on each page, though createFragment passes the fragment-wide _inputMode
         * instead.
         */
        int InputMode;
        GoodsInfo Order = new GoodsInfo();
        List<GroupInfo> groups = new ArrayList<>();
        List<List<ChildInfo>> childs = new ArrayList<>();
        int[] rowId = new int[0];
        /**
         * Set by createFragment, and null until the pager has created this page. CheckPage reports
         * a page with a null fragment as not yet entered.
         */
        GoodsSetFragment goodsSetFragment;
    }
    /************************************************
     * 一括 or 個別のタブの管理をするタブアダプタ
     *************************************************/
    public class GoodsConfigAdapter extends FragmentStateAdapter {
        private static final String APP_TAG = "GoodsConfigAdapter";
        /**
         * The adapter's own copy of the page list, replaced in updateList. Positions passed to
         * createFragment index into it.
         */
        ArrayList<PageData> _fragmentList = new ArrayList<>();
        /**
         * This field has the same name as the outer static GoodsInfo; inside the adapter the name
         * refers to this field.
         */
        public GoodsInfo GoodsInfo = null;

        public GoodsConfigAdapter(@NonNull Fragment fragment) {
            super(fragment);
            Bf.writeLog(APP_TAG, "GoodsConfigAdapter.constractor");
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            try {
                Bf.writeLog(APP_TAG, "GoodsConfigAdapter.position=" + position + ".inputMode=" + _inputMode);
                PageData pageData = _fragmentList.get(position);
                // Every page receives the current fragment-wide mode and the shared _groups and
                // _childs, not the page's own fields.
                Fragment fragment =  GoodsSetFragment.newInstance(position, pageData.itemId, _inputMode, pageData.Title, _groups, _childs);
                // 生成したGoodsSetFragmentを保持する
                pageData.goodsSetFragment = (GoodsSetFragment)fragment;
                // Keeps the created fragment on the PageData. Because pageList and _fragmentList
                // hold the same PageData objects, the outer fragment can reach each page through
                // pageList.
                _fragmentList.set(position, pageData);
                return fragment;
            }catch (Exception ex){
                Bf.writeLog(APP_TAG, "createFragment Error", ex);
                return null;
            }
        }

        /**
         * Returns null for a page the pager has not created yet.
         */
        public GoodsSetFragment getFragment(int position){
            return _fragmentList.get(position).goodsSetFragment;
        }

        @Override
        public int getItemCount() {
            return _fragmentList.size();
        }

        @Override
        public long getItemId(int position) {
            // getItemId and containsItem are overridden together so that FragmentStateAdapter
            // keeps fragments by itemId. Without both, removing a middle page could show another
            // page's fragment.
            return _fragmentList.get(position).itemId;
        }

        @Override
        public boolean containsItem(long itemId) {
            boolean flag = false;
            for(int i=0; i < _fragmentList.size(); i++){
                if(_fragmentList.get(i).itemId == itemId){
                    flag = true;
                    break;
                }
            }
            return flag;
        }

        /**
         * The diff is computed against the old contents before they are replaced. Items match by
         * itemId, and content equality compares itemId again, so a page whose id survives is never
         * rebound.
         */
        public void updateList(final ArrayList<PageData> newList) {
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return _fragmentList.size();
                }

                @Override
                public int getNewListSize() {
                    return newList.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    return _fragmentList.get(oldItemPosition).itemId == newList.get(newItemPosition).itemId;
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    return _fragmentList.get(oldItemPosition).itemId == newList.get(newItemPosition).itemId;
                }
            });

            // Clearing must follow calculateDiff, since the callback reads _fragmentList. newList
            // is always the separate pageList, so clearing here does not empty it.
            _fragmentList.clear();
            _fragmentList.addAll(newList);
            diffResult.dispatchUpdatesTo(this);
        }
    }

    /******************************************************
     * 入力ページのチェック
     * Group,ChildInfo(選択商品)にエラーがないか確認する
     */
    private boolean CheckPage(){
        // Builds one HTML message from every page that has no fragment yet or fails RequestCheck,
        // then shows it in dialog 139 and returns false. It returns true only when every page
        // passes.
        final String APP_NAME = "CheckPage";
        try {
            Bf.writeLog(APP_TAG, APP_NAME + ".Start");
            String word = "";
            String message = "";
            String q = "\"";    // ダブルクォート

            for(int i=0; i < pageList.size(); i++) {
                if(pageList.get(i).goodsSetFragment == null){
                    // Fragmentが未作成状態
                    Bf.writeLog(APP_TAG, "goodsSetFragment未作成状態.index=" + i );
                    // Only per-item mode labels the page in red. In combined mode word stays
                    // empty, so just the text follows.
                    if (_inputMode == 5) {
                        word = "<font color=" + q + "red" + q + ">" + (i + 1) + "品目</font>";
                    }
                    message = message + word;
                    message = message + "<br>";
                    message = message+ "入力してください";
                    message = message + "<br>";
                } else if( !pageList.get(i).goodsSetFragment.RequestCheck() ){
                    if (_inputMode == 5) {
                        // 個別登録の場合はページ数を付加する
                        word = "<font color=" + q + "red" + q + ">" + (i + 1) + "品目</font>";
                    }
                    message = message + word;
                    message = message + "<br>";
                    // ErrorItem is read from the page fragment after RequestCheck has run on it.
                    message = message + pageList.get(i).goodsSetFragment.ErrorItem;
                    message = message + "<br>";

                    Bf.writeLog(APP_TAG, APP_NAME + ".Error.Index=" + i + "." + word + "." + message);
                }
            }
            if( !message.equals("")) {
                if(_activity instanceof GoodsActivity) {
                    GoodsActivity act = (GoodsActivity)_activity;
                    act.onDialogRequest(139, GoodsSetMainFragment.this, "数量未入力または数量超過", message);
                }
                if(_activity instanceof ConfirmActivity) {
                    ConfirmActivity act = (ConfirmActivity)_activity;
                    act.onDialogRequest(139, GoodsSetMainFragment.this, "数量未入力または数量超過", message);
                }

                return false;
            }
            Bf.writeLog(APP_TAG, APP_NAME + ".End(Normal)");
            return true;
        }catch (Exception ex) {
            return Bf.writeLog(APP_TAG, APP_NAME + " Error", ex);
        }
    }

    /** クローズ確認
     * インターフェイス
     */
    public void RequsetClose() {
        // Asks the host for dialog 11. DialogResult closes the fragment on a yes with tag
        // "CloseCheck".
        Bf.writeLog(APP_TAG, "RequsetClose.Fragment Close...");
        if(_activity instanceof GoodsActivity) {
            GoodsActivity act = (GoodsActivity)_activity;
            act.onDialogRequest(11, GoodsSetMainFragment.this);
        }
        if(_activity instanceof ConfirmActivity) {
            ConfirmActivity act = (ConfirmActivity)_activity;
            act.onDialogRequest(11, GoodsSetMainFragment.this);
        }
    }


    /**
     * 必須選択数無しで確定した場合のエラー処理(個別登録)
     */
    private boolean checkKobetsu(){
        // Sums request1 to request8 of each page fragment's GoodsInfo. At the first page with a
        // zero sum, it shows dialog 139 naming that page and that page's RequestName, then returns
        // false.
        final String APP_NAME = "checkKobetsu";
        try{
            for (int i=0; i < pageList.size();i++) {
                PageData pageData = pageList.get(i);

                int numberOfRequest = 0;

                // Every page fragment must exist here; the raised offscreen limit is what keeps
                // them alive.
                GoodsInfo goodsInfo = pageData.goodsSetFragment.getGoodsInfo();
                // 個別登録・แยกสั่ง
                String name = pageData.goodsSetFragment.RequestName;
                numberOfRequest = numberOfRequest + goodsInfo.request1;
                numberOfRequest = numberOfRequest + goodsInfo.request2;
                numberOfRequest = numberOfRequest + goodsInfo.request3;
                numberOfRequest = numberOfRequest + goodsInfo.request4;
                numberOfRequest = numberOfRequest + goodsInfo.request5;
                numberOfRequest = numberOfRequest + goodsInfo.request6;
                numberOfRequest = numberOfRequest + goodsInfo.request7;
                numberOfRequest = numberOfRequest + goodsInfo.request8;

                // For example, page index 1 produces a message starting "2品目".
                String message = (i+1) + "品目の「"+ name +"」の選択を行ってください";
                if( numberOfRequest == 0 ){
                    if(_activity instanceof GoodsActivity) {
                        GoodsActivity act = (GoodsActivity)_activity;
                        act.onDialogRequest(139, GoodsSetMainFragment.this, "未入力項目があります", message);
                    }
                    if(_activity instanceof ConfirmActivity) {
                        ConfirmActivity act = (ConfirmActivity)_activity;
                        act.onDialogRequest(139, GoodsSetMainFragment.this, "未入力項目があります", message);
                    }

                    Bf.writeLog(APP_TAG, APP_NAME + ".result=false");
                    return false;
                }
            }
            Bf.writeLog(APP_TAG, APP_NAME + ".result=true");
            return true;
        }catch (Exception ex) {
            return Bf.writeLog(APP_TAG, APP_NAME + " Error", ex);
        }
    }

    /**
     * 必須選択数無しで確定した場合のエラー処理(一括)
     */
    private boolean checkIkkatsu(){
        // Sums the shared parent's request counts, which onChoiceSelect fills. The sum does not
        // depend on the page, so the result is the same on every pass of the loop.
        final String APP_NAME = "checkIkkatsu";
        try{
            for (int i=0; i < pageList.size();i++){
                PageData pageData = pageList.get(i);

                int numberOfRequest = 0;

                pageData.goodsSetFragment.getGoodsInfo();
                String name = pageData.goodsSetFragment.RequestName;

                // 一括登録・รวมสั่ง
                numberOfRequest = numberOfRequest + GoodsInfo.request1;
                numberOfRequest = numberOfRequest + GoodsInfo.request2;
                numberOfRequest = numberOfRequest + GoodsInfo.request3;
                numberOfRequest = numberOfRequest + GoodsInfo.request4;
                numberOfRequest = numberOfRequest + GoodsInfo.request5;
                numberOfRequest = numberOfRequest + GoodsInfo.request6;
                numberOfRequest = numberOfRequest + GoodsInfo.request7;
                numberOfRequest = numberOfRequest + GoodsInfo.request8;

                String message =  _requestName + "の選択を行ってください";
                if( numberOfRequest == 0 ){
                    if(_activity instanceof GoodsActivity) {
                        GoodsActivity act = (GoodsActivity)_activity;
                        act.onDialogRequest(139, GoodsSetMainFragment.this, "未入力項目があります", message);
                    }
                    if(_activity instanceof ConfirmActivity) {
                        ConfirmActivity act = (ConfirmActivity)_activity;
                        act.onDialogRequest(139, GoodsSetMainFragment.this, "未入力項目があります", message);
                    }

                    Bf.writeLog(APP_TAG, APP_NAME + ".result=false");
                    return false;
                }
            }
            Bf.writeLog(APP_TAG, APP_NAME + ".result=true");
            return true;
        }catch (Exception ex) {
            return Bf.writeLog(APP_TAG, APP_NAME + " Error", ex);
        }
    }

    /******************************************************
     * DialogFragmentのアプリインターフェイス
     * 一括登録・個別登録の切り替え、商品クローズのYes・No選択
     * @param pushButton    入力された種別
     * @param tag           タグ
     ******************************************************/
    public void DialogResult(int pushButton, String pushButtonName, String tag){
        // Only pushButton 1 does anything. "CloseCheck" reports code 9 to the host and removes the
        // fragment, and "ModeChange" swaps between modes 4 and 5.
        final String APP_NAME = "DialogResult";
        try {
            Bf.writeLog(APP_TAG, APP_NAME + ".pushButton=" + pushButton + ".tag=" + tag);
            if (pushButton == 1) {
                if (tag.equals("CloseCheck")) {
                    // Code 9 tells the host the set was closed without storing.
                    listener.onSetCourceSelected(9, Position, tag, GoodsInfo);
                    getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                }
                if (tag.equals("ModeChange")) {
                    // 一括登録・個別登録いずれの画面でもYesが押された場合、モードを切り替え、Fagmentのアダプタをリセットする
                    // 一括登録はTabが１つのみ
                    TabLayout tabLayout = (TabLayout)_view.findViewById(R.id.tab_layout);
                    Button buttonMode = (Button)_view.findViewById(R.id.buttonMode);
                    Button buttonAdd = (Button) _view.findViewById(R.id.buttonAdd);
                    Button buttonRemove = (Button)_view.findViewById(R.id.buttonRemove);
                    // Switching mode in either direction resets the quantity to 1 and rebuilds
                    // pageList with a single new page. Any per-page input is discarded.
                    if (_inputMode == 4) {
                        _inputMode = 5;
                        _count = 1;
                        buttonMode.setText("個別登録");
                        buttonAdd.setText(String.valueOf(_count));
                        buttonAdd.setTextColor(Color.RED);
                        buttonRemove.setEnabled(false);

                        // Clears all pages from the end backwards before the single new page is
                        // added.
                        int i = pageList.size() - 1;
                        for (; i >= 0; i--) {
                            pageList.remove(i);
                        }
                        PageData page = new PageData();
                        page.itemId = Global.ExecNo++;
                        // pageList is empty at this point, so the title is "0品目".
                        page.Title = pageList.size() + "品目";
                        page.InputMode = _inputMode;
                        page.groups = null;
                        page.childs = null;
                        pageList.add(page);
                        goodsConfigAdapter.notifyDataSetChanged();
                        // The shared parent's Count and Function are reset to match the new mode.
                        GoodsInfo.Count = _count;
                        GoodsInfo.Function = _inputMode;
                        // The diff removes the old page ids and inserts the new one, so the pager
                        // creates a fresh GoodsSetFragment.
                        goodsConfigAdapter.updateList(pageList);
                        goodsConfigAdapter.GoodsInfo = GoodsInfo;
                        // TabのカウントにTextを設定
                        TabLayout.Tab tab = tabLayout.getTabAt(0);
                        tab.setText("1品目");
                        Bf.snackbar(_view.findViewById(R.id.coordinatorLayout),"W","注文数量はリセットされました");
                    } else {
                        // The same reset in the other direction leaves one combined page with
                        // quantity 1.
                        _inputMode = 4;
                        _count = 1;
                        buttonMode.setText("一括登録");
                        buttonAdd.setText(String.valueOf(_count));
                        buttonAdd.setTextColor(Color.RED);
                        buttonRemove.setEnabled(false);

                        int i = pageList.size() - 1;
                        for (; i >= 0; i--) {
                            pageList.remove(i);
                        }
                        PageData page = new PageData();
                        page.itemId = Global.ExecNo++;
                        page.Title = pageList.size() + "一括登録";
                        page.InputMode = _inputMode;
                        page.groups = null;
                        page.childs = null;
                        pageList.add(page);
                        goodsConfigAdapter.notifyDataSetChanged();
                        GoodsInfo.Count = _count;
                        GoodsInfo.Function = _inputMode;
                        goodsConfigAdapter.updateList(pageList);
                        goodsConfigAdapter.GoodsInfo = GoodsInfo;
                        // TabのカウントにTextを設定
                        TabLayout.Tab tab = tabLayout.getTabAt(0);
                        tab.setText("　一括登録　");
                        Bf.snackbar(_view.findViewById(R.id.coordinatorLayout),"W","注文数量はリセットされました");
                    }
                    // 数量の適否をチェック
                    CheckZanCount();
                }
            }
        }catch (Exception ex){
            Bf.writeLog(APP_TAG, APP_NAME + " Error", ex);
        }
    }

    /******************************************************
     * 数量チェック
     * 対象商品のGoodsInfo.iGoods.LimitCountを持っている場合、
     * 残数を表示し、追加ボタンの有効・無効を制御する
     *******************************************************/
    private void CheckZanCount(){
        // Runs only when the goods has a positive LimitCount. Remaining stock is LimitCount minus
        // NowCount minus _count; for example, 10 - 7 - 3 = 0 shows "残り 0品" and disables add, and
        // 10 - 7 - 1 = 2 shows "あと 2品" and enables it.
        try {
            if(GoodsInfo.iGoods.LimitCount > 0) {
                Button buttonAdd = (Button) _view.findViewById(R.id.buttonAdd);
                TextView tvLimitCount = _view.findViewById(R.id.tvLimitCount);

                // The limit fields come from GoodsInfo.iGoods, not from the stock reply in
                // Link_MissingList.
                int zan = GoodsInfo.iGoods.LimitCount - GoodsInfo.iGoods.NowCount - _count;

                if ( zan <= 0 ){
                    tvLimitCount.setVisibility(View.VISIBLE);
                    tvLimitCount.setText("残り " + zan + "品");
                } else {
                    tvLimitCount.setVisibility(View.VISIBLE);
                    tvLimitCount.setText("あと " + zan + "品");
                }

                if (zan <= 0 ){
                    buttonAdd.setEnabled(false);
                } else {
                    buttonAdd.setEnabled(true);
                }
            }
        } catch (Exception ex){
            Bf.writeLog(APP_TAG, "CheckPage Error", ex);
        }
    }

    /*************************************************************************************
     * 注文リストに追加する
     *************************************************************************************/
    private void storeOrderList(){
        // Replaces this parent's entries in Global.G_Order with one parent OrderInfo per page,
        // each holding its non-zero children, and then reports to the host. For example, mode 5
        // with three pages writes three parents of Count 1, which setupFromOrderList later adds
        // back up to 3.
        final String APP_NAME = "storeOrderList";
        try{
            Bf.writeLog(APP_TAG, APP_NAME + ".position=" + Position);
            // The parent's Count is set from _count before the host is called.
            GoodsInfo.Count = _count;
            // 同一商品コードがある場合は消しておく
            for (int i=Global.G_Order.getCount()-1; i >= 0; i--) {
                // 親商品一致チェック
                if ( Global.G_Order.getItem(i).Goods == GoodsInfo.iGoods.Goods ){
                    // Earlier entries for this parent goods are removed first, so storing replaces
                    // instead of adding duplicates.
                    Global.G_Order.remove(i);
                }
            }

            String work = ".ParentGGroup=";
            // A zero quantity reports 0 to the host without writing anything, and _orderStored is
            // not updated on this path.
            if(_count <= 0) {
                boolean result = listener.onSetCourceSelected(0, Position, Tag, GoodsInfo);
                if( result ) { getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit(); }
                return;
            }

            for (int i=0; i < pageList.size(); i++) {
                PageData pageData = pageList.get(i);

                OrderList orderList = new OrderList();
                OrderList.OrderInfo order= orderList.new OrderInfo();
                order.Goods = GoodsInfo.iGoods.Goods;
                order.Group = 0;
                order.Page = 0;
                order.OrderNo3 = 0;
                order.Function = _inputMode;
                order.Count = _count;
                // Per-item parents each stand for one item, while the single combined parent
                // carries the full quantity.
                if ( _inputMode == 5 ){ order.Count = 1; }
                // 一括登録の場合、リクエスト入力を親オーダにセットする
                if ( _inputMode == 4 ) {
                    // In combined mode the parent carries the request counts gathered from the
                    // choice grid.
                    order.request1 = GoodsInfo.request1;
                    order.request1Name = GoodsInfo.request1Name;
                    order.request2 = GoodsInfo.request2;
                    order.request2Name = GoodsInfo.request2Name;
                    order.request3 = GoodsInfo.request3;
                    order.request3Name = GoodsInfo.request3Name;
                    order.request4 = GoodsInfo.request4;
                    order.request4Name = GoodsInfo.request4Name;
                    order.request5 = GoodsInfo.request5;
                    order.request5Name = GoodsInfo.request5Name;
                    order.request6 = GoodsInfo.request6;
                    order.request6Name = GoodsInfo.request6Name;
                    order.request7 = GoodsInfo.request7;
                    order.request7Name = GoodsInfo.request7Name;
                    order.request8 = GoodsInfo.request8;
                    order.request8Name = GoodsInfo.request8Name;
                }
                order.iGoods = GoodsInfo.iGoods.clone();
                order.imageFile = GoodsInfo.imageFile;

                order.ChildOrder = new ArrayList<>();


                // Per-item mode with choices takes the page's own request counts instead.
                if ( _inputMode == 5 && GoodsInfo.iGoods.SelectMode != 0 ) {
                    // 個別登録・選択の場合、親オーダにもページのリクエスト情報を設定する
                    GoodsInfo parentInfo = pageData.goodsSetFragment.getGoodsInfo();
                    order.request1 = parentInfo.request1;
                    order.request1Name = parentInfo.request1Name;
                    order.request2 = parentInfo.request2;
                    order.request2Name = parentInfo.request2Name;
                    order.request3 = parentInfo.request3;
                    order.request3Name = parentInfo.request3Name;
                    order.request4 = parentInfo.request4;
                    order.request4Name = parentInfo.request4Name;
                    order.request5 = parentInfo.request5;
                    order.request5Name = parentInfo.request5Name;
                    order.request6 = parentInfo.request6;
                    order.request6Name = parentInfo.request6Name;
                    order.request7 = parentInfo.request7;
                    order.request7Name = parentInfo.request7Name;
                    order.request8 = parentInfo.request8;
                    order.request8Name = parentInfo.request8Name;
                }

                boolean orderFound = false;
                ChildInfo[] childInfo = pageData.goodsSetFragment.GetChilds();

                // Child OrderNo3 numbering restarts at 1 for each parent.
                int orderNo3 = 1;   // 子オーダの注文NO3は1から採番する

                // Walks every group of the page and every child in it, and keeps only children
                // with a non-zero Count.
                for (int childCount=0; childCount < childInfo.length; childCount++) {
                    GoodsSetAdapter goodsSetAdapter = pageData.goodsSetFragment.getAdapter();
                    int childArraySize = goodsSetAdapter.getChildCount(childCount);
                    for (int childArrayCount=0; childArrayCount < childArraySize; childArrayCount++) {
                        ChildInfo connectInfo = (ChildInfo)goodsSetAdapter.getChild(childCount, childArrayCount);
                        GoodsInfo childGoodsInfo = connectInfo.goodsInfo;
                        if (childGoodsInfo.Count != 0) {
                            OrderList.OrderInfo childOrder= orderList.new OrderInfo();
                            childOrder.Goods = childGoodsInfo.iGoods.Goods;

                            // Page is the page index, the same index the tabs use.
                            childOrder.Page = i;
                            childOrder.Group = childGoodsInfo.Group;
                            childOrder.OrderNo3 = orderNo3;
                            orderNo3++;
                            childOrder.Count = childGoodsInfo.Count;

                            // 子商品のrequest郡を設定
                            childOrder.request1 = childGoodsInfo.request1;
                            childOrder.request1Name = childGoodsInfo.request1Name;
                            childOrder.request2 = childGoodsInfo.request2;
                            childOrder.request2Name = childGoodsInfo.request2Name;
                            childOrder.request3 = childGoodsInfo.request3;
                            childOrder.request3Name = childGoodsInfo.request3Name;
                            childOrder.request4 = childGoodsInfo.request4;
                            childOrder.request4Name = childGoodsInfo.request4Name;
                            childOrder.request5 = childGoodsInfo.request5;
                            childOrder.request5Name = childGoodsInfo.request5Name;
                            childOrder.request6 = childGoodsInfo.request6;
                            childOrder.request6Name = childGoodsInfo.request6Name;
                            childOrder.request7 = childGoodsInfo.request7;
                            childOrder.request7Name = childGoodsInfo.request7Name;
                            childOrder.request8 = childGoodsInfo.request8;
                            childOrder.request8Name = childGoodsInfo.request8Name;

                            childOrder.iGoods = childGoodsInfo.iGoods.clone();
                            // attr and seqNo on the parent are overwritten by each stored child,
                            // so they end up with the last stored child's group values.
                            order.attr = childInfo[childCount].iGList.Attr;
                            order.seqNo = childInfo[childCount].iGList.Filler1;
                            order.ChildOrder.add(childOrder);

                            orderFound = true;
                        }
                    }
                }

                // オーダーが見つからない場合(一個も数量無し)、ダミーレコードを作成する
                if ( !orderFound ) {
                    // A page with no chosen children still gets one child with Goods 0 and Count
                    // 1, so every parent written here has at least one child.
                    Bf.writeLog(APP_TAG, "child Not found.Dummy Create");
                    OrderList.OrderInfo childOrder= orderList.new OrderInfo();
                    childOrder.Goods = 0;
                    childOrder.Page = i;
                    childOrder.Count = 1;
                    DBTable table = new DBTable();
                    childOrder.iGoods = table.new IGoods();
                    childOrder.iGoods.GoodsName = "Goods=0はダミーレコード";
                    order.ChildOrder.add(childOrder);
                }
                // Each page's parent is appended after its children are attached.
                Global.G_Order.add(order);
            }

            // DEBUG ログ
            if(Global.G_LogOutput == 1) {
                // When G_LogOutput is 1, the whole G_Order list is dumped, including orders for
                // other goods.
                for (int i=0;i<Global.G_Order.getCount();i++) {
                    OrderList.OrderInfo order = Global.G_Order.getItem(i);
                    String str="親";
                    str = str + ".Goods=" + order.Goods;
                    str = str + ".OrderNo3=" + order.OrderNo3;
                    str = str + ".Name=" + order.iGoods.GoodsName;
                    str = str + ".Function=" + order.Function;
                    str = str + ".Page=" + order.Page;
                    str = str + ".Group=" + order.Group;
                    str = str + ".Count=" + order.Count;
                    str = str + ".Attr=" + order.attr;
                    str = str + ".SeqNo=" + order.seqNo;

                    str = str + ".request1Name=" + order.request1Name;
                    str = str + ".request1Count=" + order.request1;
                    str = str + ".request2Name=" + order.request2Name;
                    str = str + ".request2Count=" + order.request2;
                    str = str + ".request3Name=" + order.request3Name;
                    str = str + ".request3Count=" + order.request3;
                    str = str + ".request4Name=" + order.request4Name;
                    str = str + ".request4Count=" + order.request4;
                    str = str + ".request5Name=" + order.request5Name;
                    str = str + ".request5Count=" + order.request5;
                    str = str + ".request6Name=" + order.request6Name;
                    str = str + ".request6Count=" + order.request6;
                    str = str + ".request7Name=" + order.request7Name;
                    str = str + ".request7Count=" + order.request7;
                    str = str + ".request8Name=" + order.request8Name;
                    str = str + ".request8Count=" + order.request8;

                    str = str + ".ParentGoods=" + order.ParentGoods;
                    str = str + work + order.ParentGGroup;
                    str = str + ".ParentLimitMode=" + order.ParentLimitMode;
                    str = str + ".ParentLimitCount=" + order.ParentLimitCount;
                    str = str + ".ParentLimitMode2=" + order.ParentLimitMode2;
                    str = str + ".ParentLimitCount2=" + order.ParentLimitCount2;

                    Bf.writeLog(APP_TAG, str);

                    int childSize = order.ChildOrder.size();
                    for(int x=0;x<childSize;x++) {
                        OrderList.OrderInfo child = order.ChildOrder.get(x);
                        str = "子";
                        str = str + ".Goods=" + child.Goods;
                        str = str + ".OrderNo3=" + child.OrderNo3;
                        str = str + ".Name=" + child.iGoods.GoodsName;
                        str = str + ".Function=" + child.Function;
                        str = str + ".Page=" + child.Page;
                        str = str + ".Group=" + child.Group;
                        str = str + ".Count=" + child.Count;
                        str = str + ".Attr=" + child.attr;
                        str = str + ".SeqNo=" + child.seqNo;

                        str = str + ".ParentGoods=" + child.ParentGoods;
                        str = str + work + child.ParentGGroup;
                        str = str + ".ParentLimitMode=" + child.ParentLimitMode;
                        str = str + ".ParentLimitCount=" + child.ParentLimitCount;
                        str = str + ".ParentLimitMode2=" + child.ParentLimitMode2;
                        str = str + ".ParentLimitCount2=" + child.ParentLimitCount2;

                        Bf.writeLog(APP_TAG, str);
                        if ( child.request1 != 0 ) { Bf.writeLog(APP_TAG, "子.choice1." + child.request1Name + ".count=" + child.request1); }
                        if ( child.request2 != 0 ) { Bf.writeLog(APP_TAG, "子.choice2." + child.request2Name + ".count=" + child.request2);}
                        if ( child.request3 != 0 ) { Bf.writeLog(APP_TAG, "子.choice3." + child.request3Name + ".count=" + child.request3);}
                        if ( child.request4 != 0 ) { Bf.writeLog(APP_TAG, "子.choice4." + child.request4Name + ".count=" + child.request4);}
                        if ( child.request5 != 0 ) { Bf.writeLog(APP_TAG, "子.choice5." + child.request5Name + ".count=" + child.request5);}
                        if ( child.request6 != 0 ) { Bf.writeLog(APP_TAG, "子.choice6." + child.request6Name + ".count=" + child.request6);}
                        if ( child.request7 != 0 ) { Bf.writeLog(APP_TAG, "子.choice7." + child.request7Name + ".count=" + child.request7);}
                        if ( child.request8 != 0 ) { Bf.writeLog(APP_TAG, "子.choice8." + child.request8Name + ".count=" + child.request8);}
                    }

                }
            }

            // The host's answer decides whether this fragment removes itself. The same value goes
            // to _orderStored, which the enter button checks after this method returns.
            boolean result = listener.onSetCourceSelected(0, Position, Tag, GoodsInfo);
            _orderStored = result;
            if( result ) { getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit(); }
        } catch (Exception ex){
            Bf.writeLog(APP_TAG, "StoreOrderList Error", ex);
        }
    }

}
