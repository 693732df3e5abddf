/*
 * Lets staff lower the quantity of an order line that was already placed, and sends that reduction
 * to the order server. setData supplies the order header and the detail line. onResume then runs
 * setupLayout, which seeds an editable order from the detail and picks one of three layouts: plain
 * quantity stepping, a grid of request choices, or a grid of set children and toppings. The plus
 * and minus buttons, or onChoiceSelect rescanning the choice rows, change the new count, and the
 * update button is enabled only when that count differs from the original. A later DialogResult
 * call with tag minusupdate makes requestOrderMinus post negative deltas, and the fragment closes
 * itself when the server reports success.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

// マイナス注文ホーム
public class OrderMinusFragment extends Fragment implements AdapterView.OnItemClickListener
{
    private static final String APP_TAG = "OrderMinusFragment";
    private Global _global = null; //グローバル
    private Context _context = null; //コンテキスト
    private View _view = null; //ビュー
    private Activity _activity = null; //アクティビティ

    /**
     * Set on each setupLayout run: 4 for set lines (GGroup 5 or 6), 2 when the goods has a
     * non-zero SelectMode, and 1 otherwise. Only the value 4 is read back, by the plus and minus
     * handlers, to show the list grid again.
     */
    private int _mode = 0; // 0=none 1=通常品 2=choice(リクエスト品) 4=セット品
    /**
     * Supplies the order number, table and visit fields that are copied into the request header.
     * setData replaces it.
     */
    private DBTable.IHead _iHead = new DBTable().new IHead(); //オーダーヘッダ情報
    /**
     * The existing order line being reduced. Its iDetail.DCount is the original quantity, and
     * every delta built in this class is measured against it.
     */
    private OrderStatusInfo _detail = new OrderStatusInfo(); //オーダーデータ明細情報
    /**
     * Created in onViewCreated. It holds the rows that both the per-choice totals and the child
     * deltas are read from.
     */
    private OrderMinusAdapter _adapter = null;
    /**
     * The edited line. Count starts at the original quantity and is lowered by the buttons or by
     * onChoiceSelect. request1 to request8 carry the per-choice deltas filled in
     * requestOrderMinus.
     */
    private OrderList.OrderInfo _order = Global.G_Order.new OrderInfo(); //注文

    static public OrderMinusFragment newInstance() {
        OrderMinusFragment fragment = new OrderMinusFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bf.writeLog("OrderMinusFragment","onCreate");
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Bf.writeLog("OrderMinusFragment","onCreateView");
        //Viewへ設定
        return inflater.inflate(R.layout.fragment_order_minus,container,false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try
        {
            Bf.writeLog("OrderMinusFragment","onViewCreated");
            _view = view;
            _activity = getActivity(); //アクティビティ取得
            _context = getContext(); //コンテキスト取得
            // The Application object is cast to Global, so this fragment only works inside an app
            // whose Application class is Global. A failed cast is caught below and only logged.
            _global = ((Global) _activity.getApplication()); //グローバル
            Global.Orientation = getResources().getConfiguration().orientation; //

            //ダークモード対応
            if (Build.VERSION.SDK_INT>=30) {
                boolean darkMode = _activity.getTheme().getResources().getConfiguration().isNightModeActive();
                if (darkMode) {
                    Bf.writeLog(APP_TAG, "DarkMode=true");
                    Global.DarkMode = true;
                } else {
                    Bf.writeLog(APP_TAG, "DarkMode=false");
                    Global.DarkMode = false;
                }
            }
            //グリッドビュー
            GridView gridview = (GridView) view.findViewById(R.id.gridview);
            // The adapter is given this fragment, so rows can reach back into it. The list
            // contents are filled later by displayChoiceList or displaySetCourceList, not here.
            _adapter = new OrderMinusAdapter(getContext(), this, R.layout.grid_minus,"OrderMinus");

            //表示情報なしテキスト
            TextView emptyTextView = (TextView)view.findViewById(R.id.emptyTextView);
            // While the adapter has no rows, the grid shows emptyTextView instead. Its text is set
            // per mode by the two list builders.
            gridview.setEmptyView(emptyTextView);

            //アダプター設定
            gridview.setAdapter(_adapter);
            //表示クラスのアイテムクリックイベント
            gridview.setOnItemClickListener(this);

            //注文ボタン制御
            buttonExecuting();

        } catch ( Exception ex ) {
            Bf.writeLog(APP_TAG, "onViewCreated Error", ex);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Bf.writeLog("OrderMinusFragment","onStart");
    }
    @Override
    public void onResume() {
        super.onResume();
        try
        {
            Bf.writeLog("OrderMinusFragment","onResume");
            // Activity, context and global are fetched again because onResume can run many times
            // during the fragment's life, not only after onViewCreated.
            _activity = getActivity(); //アクティビティを取得
            _context = getContext(); //コンテキスト取得
            _global = ((Global) _activity.getApplication()); //グローバル
            //注文ロック時間の状態確認
            if ( Global.Self.LastOrderDate != 0 ) {
                //時間差取得
                Bf.GetTimeDiff(Global.Self.LastOrderDate, Global.Self.LastOrderTime );
                //経過時間が設定分以上だったら
                if ( Bf.GetTimeDiff_Elaps - 1 > Global.G_IShop.Flg29 ) { //flg29
                    Bf.writeLog(APP_TAG, "LocktimeCheck...pass.(Elaps)");
                    return;
                }
            }

            //Layout表示
            setupLayout();

        } catch ( Exception ex ) {
            Bf.writeLog(APP_TAG, "onResume Error", ex);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Bf.writeLog("OrderMinusFragment","onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Bf.writeLog("OrderMinusFragment","onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bf.writeLog("OrderMinusFragment","onDestroy");
    }


    //データセット
    public void setData( DBTable.IHead iHead, OrderStatusInfo order )
    {
        //マイナス注文を行う情報
        _iHead = iHead;
        // Stores the header and detail that setupLayout and requestOrderMinus read. These are the
        // caller's own object references, and they need to be in place before the fragment
        // resumes.
        _detail = order;

    }


    //レイアウトセットアップ
    private void setupLayout()
    {
        // Rebuilds the screen from _detail. It copies the goods code, master name and original
        // count into _order, chooses the layout by goods group and select mode, then assembles the
        // guidance text. Because _order.Count starts equal to the original count, both the update
        // button and the plus button start disabled.
        try
        {
            Bf.writeLog("OrderMinusFragment","setupLayout");

            //オーダーエントリー情報を取得
            Global.G_Order.clear(); //注文クラス初期化

            //注文した商品名を取得
            DBTable.IGoods iGoods = new DBTable().new IGoods();
            // The goods master row is looked up by company and goods code. Its clone in
            // _order.iGoods later supplies SelectMode and the parent goods fields to
            // requestOrderMinus.
            iGoods.get(Global.Company,_detail.iDetail.DGoods);

            //注文を表す
            _order.Function = 1;
            _order.Goods = _detail.iDetail.DGoods; //商品CD
            _order.GoodsName = iGoods.GoodsName2; //商品名
            _order.Count = _detail.iDetail.DCount; //数量
            _order.iGoods = iGoods.clone(); //複製を入れる

            //オーダーテーブルの表示
            displayHeader();

            //画面部品インスタンス取得
            Button button = (Button)_view.findViewById(R.id.buttonUpdate);
            button.setEnabled(false); //ボタン使用不可
            ConstraintLayout clSelect = (ConstraintLayout)_view.findViewById(R.id.clSelect);
            ConstraintLayout clGrid = (ConstraintLayout)_view.findViewById(R.id.clGrid);
            TextView tvGaidance = (TextView) _view.findViewById(R.id.tvGaidance);
            TextView tvBefore = (TextView) _view.findViewById(R.id.tvBefore);
            // tvBefore shows the original quantity and is not updated again. tvCount tracks the
            // edited count.
            tvBefore.setText(Bf.editInt32(2,_detail.iDetail.DCount));

            //数量表示
            TextView tvCount = (TextView) _view.findViewById(R.id.tvCount);
            tvCount.setText(Bf.editInt32(2,_order.Count));

            //プラスマイナスボタンコントロール
            Button buttonPlus = (Button)_view.findViewById(R.id.buttonPlus);
            Button buttonMinus = (Button)_view.findViewById(R.id.buttonMinus);
            // Plus starts disabled because the edited count already equals the original, and the
            // plus handler never lets it go above that.
            buttonPlus.setEnabled(false); //追加ボタン使用不可
            buttonMinus.setEnabled(true); //マイナスボタン活性化

            //セット品か通常品か(GGroup)
            if ( _detail.iDetail.GGroup == 5 || _detail.iDetail.GGroup == 6 ) { //5=固定ギフト品 6=可変セット品
                Bf.writeLog("OrderMinusFragment", "\u30bb\u30c3\u30c8\u54c1\u306e\u30de\u30a4\u30ca\u30b9\u6ce8\u6587");
                _mode = 4;
                //セット品の処理
                //row部分の表示制御
                clSelect.setVisibility(ConstraintLayout.INVISIBLE);
                // With no request selections on the set line, the grid stays hidden until a count
                // change in the plus or minus handler shows it again.
                if ( _detail.iDetail.iSelect.size() == 0 ) {
                    clGrid.setVisibility(ConstraintLayout.INVISIBLE);
                }

                //セット品の子表示
                displaySetCourceList();

            } else {
                // Request goods are edited only through the per-choice grid. The plus and minus
                // buttons are removed, and the total comes from onChoiceSelect.
                if ( _order.iGoods.SelectMode != 0 ) { //リクエスト品か？
                    Bf.writeLog("OrderMinusFragment", "\u30ea\u30af\u30a8\u30b9\u30c8\u54c1\u306e\u30de\u30a4\u30ca\u30b9\u6ce8\u6587");
                    _mode = 2;
                    //row部分の表示制御
                    clSelect.setVisibility(ConstraintLayout.INVISIBLE);
                    clGrid.setVisibility(ConstraintLayout.VISIBLE);

                    //リクエスト品
                    buttonPlus.setVisibility(ConstraintLayout.GONE);
                    buttonMinus.setVisibility(ConstraintLayout.GONE);

                    //リクエスト品注文を表示
                    displayChoiceList();

                } else {

                    Bf.writeLog("OrderMinusFragment", "\u901a\u5e38\u54c1\u306e\u30de\u30a4\u30ca\u30b9\u6ce8\u6587");
                    _mode = 1;

                    //row部分の表示制御
                    clSelect.setVisibility(ConstraintLayout.VISIBLE);
                    clGrid.setVisibility(ConstraintLayout.INVISIBLE);
                    tvGaidance.setVisibility(ConstraintLayout.GONE);
                }
            }

            //ガイダンスの表示
            CommonTools commonTools = new CommonTools();
            String gaidance = "";

            //リクエストの表示追加
            if ( _detail.iDetail.iSelect.size() > 0 ) {
                gaidance = gaidance + commonTools.displayChoice( _detail.iDetail.iSelect );
            }

            //価格表示(フリーオーダー品以外でDPercent=1の場合)
            if ( _detail.iGoods.GGroup != 8 && _detail.iGoods.DPercent == 1 ) {
                if ( gaidance.equals("") != true ) gaidance = gaidance + "\n";

                //単価を出して行く
                gaidance = gaidance + commonTools.displayPrice( _detail.iDetail );
            }

            //固定セットギフトの場合
            if ( _detail.iDetail.GGroup == 5 || _detail.iDetail.GGroup == 6 ) { //5=ギフト品 6=セット品
                if ( gaidance.equals("") != true ) gaidance = gaidance + "\n";
                // When selections were printed, one extra newline leaves a blank line before the
                // set contents.
                if ( _detail.iDetail.iSelect.size() > 0 ) {
                    gaidance = gaidance + "\n";
                }
                gaidance = gaidance + commonTools.displaySetCource( _detail.Child );
            }

            //表示処理
            if ( gaidance.equals("") != true ) {
                tvGaidance.setVisibility(TextView.VISIBLE);
                tvGaidance.setText( gaidance );
            } else {
                tvGaidance.setVisibility(TextView.GONE);
            }

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "SetupLayout Error", ex);
        }
    }

    /**
     * Shows the table label built by Bf and the goods name stored on the detail line, which may
     * differ from the master name that setupLayout copies into _order.
     */
    private void displayHeader() {
        try {
            TextView tv = (TextView) _view.findViewById(R.id.tvOrderNo);
            tv.setText(Bf.displayOrderTable());
            tv = (TextView) _view.findViewById(R.id.tvGoodsName);
            tv.setText(_detail.iDetail.DGoodsName);
        } catch ( Exception ex ) {
            Bf.writeLog(APP_TAG,"displayHeader Error",ex);
        }
    }

    //リクエスト品を表示
    private void displayChoiceList()
    {
        // Adds one Function 2 row for each request selection with a non-zero count. Both before
        // and count start at the stored count, so onChoiceSelect sees no change until a row is
        // edited. choiceCode is the selection's Value; requestOrderMinus uses it both as a
        // one-based index into iSelect and as the request slot number.
        try {

            //数量表示
            TextView tvCount = (TextView) _view.findViewById(R.id.tvCount);
            tvCount.setText(Bf.editInt32(2,_detail.iDetail.DCount));


            //表示情報なしテキストの追加
            TextView emptyTextView = (TextView) _view.findViewById(R.id.emptyTextView);
            emptyTextView.setText("\u30ea\u30af\u30a8\u30b9\u30c8\u9078\u629e\u306f\u3042\u308a\u307e\u305b\u3093");

            // Existing rows are cleared first because onResume can run setupLayout more than once,
            // and each run would otherwise append duplicates.
            if ( _adapter.getCount() > 0 ) {
                //明細をクリアする
                _adapter.clear();
                _adapter.notifyDataSetChanged();
            }

            OrderMinusInfo order = null;
            DBTable.IDetailSelect work = null;

            for ( int ia = 0; ia < _detail.iDetail.iSelect.size(); ia++ ) {
                //選択情報を1つ取得
                work = _detail.iDetail.iSelect.get(ia);

                //件数が取れたら
                if ( work.Count != 0 ) { //0だったら表示させない

                    order = new OrderMinusInfo();
                    order.Function = 2; //リクエスト情報
                    order.choiceCode = work.Value; //リクエストコード(画像選択に使う)
                    order.choiceName = work.Name; //名称
                    order.before = work.Count; //変更前明細数量
                    order.count = work.Count; //数量

                    //明細を入れていく
                    _adapter.add(order);

                }
            }
            //リスト更新
            _adapter.notifyDataSetChanged();

        } catch ( Exception ex ) {
            Bf.writeLog(APP_TAG,"displayChoiceList Error",ex);
        }
    }
    //セット品表示(セット品の表示を変える)
    private void displaySetCourceList()
    {
        // Fills the grid for a set line in two passes. The first adds Function 41 rows for the
        // set's own request selections. The second adds one row per child whose DCount is
        // non-zero: Function 51 when the child carries topping SelectData, 50 otherwise.
        try {

            //数量表示
            TextView tvCount = (TextView) _view.findViewById(R.id.tvCount);
            tvCount.setText(Bf.editInt32(2,_detail.iDetail.DCount));

            //表示情報なしテキストの追加
            TextView emptyTextView = (TextView) _view.findViewById(R.id.emptyTextView);
            emptyTextView.setText("\u30bb\u30c3\u30c8\u54c1\u306e\u5b50\u54c1\u306f\u3042\u308a\u307e\u305b\u3093");

            if ( _adapter.getCount() > 0 ) {
                //明細をクリアする
                _adapter.clear();
                _adapter.notifyDataSetChanged();
            }

            OrderMinusInfo order = null;
            DBTable.IDetailSelect work = null;
            // When the set line has request selections, its total comes from those rows through
            // onChoiceSelect, so the plain quantity row is hidden.
            if ( _detail.iDetail.iSelect.size() != 0 ) {
                //リクエストがある場合は数量欄を非表示
                LinearLayout llCountG = (LinearLayout) _view.findViewById(R.id.llCountG);
                llCountG.setVisibility(LinearLayout.GONE);

                // Each Function 41 row holds the set line itself as Child and ChildBefore. Only
                // its choiceCode and count are read later.
                for ( int ia = 0; ia < _detail.iDetail.iSelect.size(); ia++ ) {
                    //選択情報の内容を取得
                    work = _detail.iDetail.iSelect.get(ia);
                    //件数が取れたら
                    if ( work.Count != 0 ) { //0だったら表示させない

                        //マイナス注文出力へセット
                        order = new OrderMinusInfo();
                        order.Function = 41; //リクエスト選択
                        order.choiceCode = work.Value; //リクエストコード(画像選択に使う)
                        order.choiceName = work.Name; //名称
                        order.before = work.Count; //変更前明細数量
                        order.count = work.Count; //数量
                        order.Child = _detail.iDetail; //選択情報を入れる
                        order.ChildBefore = _detail.iDetail; //選択情報を入れる
                        order.Child.iSelect = _detail.iDetail.iSelect; //選択情報を入れる
                        order.ChildBefore.iSelect = _detail.iDetail.iSelect; //選択情報を入れる

                        //商品(行)を入れていく
                        _adapter.add(order);

                    }
                }
            }

            //子品をセット
            for ( int ia = 0; ia < _detail.Child.size(); ia++ ) {

                //子品1つ分を取得
                DBTable.IDetail work2 = _detail.Child.get(ia);

                //件数が取れたら
                if ( work2.DCount != 0 ) { //0だったら表示させない

                    //マイナス注文出力へセット
                    order = new OrderMinusInfo();
                    // Child is the editable clone. ChildBefore's selection list is parsed from
                    // SelectData and keeps the originally ordered toppings. requestOrderMinus
                    // subtracts one from the other, index by index, to get the topping deltas.
                    order.Function = 50; //セット品
                    order.Goods = work2.DGoods; //商品CD
                    order.Child = work2.clone(); //子情報1レコード分を詰める(注文)
                    order.ChildBefore = work2.clone(); //子情報(変更前オーダー)
                    order.Child.iSelect = work2.iSelect; //選択情報を入れる
                    order.ChildBefore.iSelect = work2.SplitSelectData( work2.SelectData ); //選択情報を入れる(トッピングリクエストの内容)
                    //トッピングかどうか
                    if ( work2.SelectData != null && work2.SelectData.equals("") != true ){ //Nullじゃない場合だけ
                        order.Function = 51; //トッピング選択
                        order.Child.SplitSelectData(); //選択件数をリスト分割
                    }

                    // Child rows carry choiceCode 0. The request-slot loop in requestOrderMinus
                    // handles only Function 2 and 41, so these rows never match it.
                    order.choiceCode = 0; //リクエストコード(画像選択に使う)
                    order.choiceName = work2.DGoodsName; //名称
                    order.before = work2.DCount; //変更前明細数量
                    order.count = work2.DCount; //数量

                    //商品(行)を入れていく
                    _adapter.add(order);
                }
            }


            //リスト更新
            _adapter.notifyDataSetChanged();

        } catch ( Exception ex ) {
            Bf.writeLog(APP_TAG,"displayChoiceList Error",ex);
        }
    }


    //表示処理
    public boolean display()
    {
        boolean blnResult = false;
        try {
            try {
                Bf.writeLog("OrderMinusFragment", "Display.start");
                Bf.writeLog("OrderMinusFragment", "Display ended.result=" + blnResult);
                return blnResult;
            } catch ( Exception ex ) {
                Bf.writeLog("OrderMinusFragment", "Display Error", ex);
                return blnResult;
            }
        } catch ( Throwable e ) {
        }
        return blnResult;
    }


    //注文ボタン制御
    private void buttonExecuting()
    {
        try {
            //戻るボタンの場合
            Button buttonback = (Button)_view.findViewById(R.id.buttonBack);
            // Back tells the activity to close the minus screen, then removes this fragment
            // itself. Nothing is sent.
            buttonback.setOnClickListener((v) -> {
                Bf.writeLog("OrderMinusFragment", "back button press.Activity Close...");
                OrderStatusActivity activity = (OrderStatusActivity) _activity;
                activity.closeOrderMinusFragment();
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .remove(this)
                        .commit();
            });


            Button buttonPlus = (Button)_view.findViewById(R.id.buttonPlus);
            Button buttonMinus = (Button)_view.findViewById(R.id.buttonMinus);

            Button buttonUpdate = (Button)_view.findViewById(R.id.buttonUpdate);

            //追加ボタンの場合
            buttonPlus.setOnClickListener((v) -> {

                Bf.writeLog("OrderMinusFragment", "buttonPlus press");

                // The count can only rise back to the original DCount: reaching it disables plus,
                // and a zero difference disables update and hides the grid. Example: original 3
                // and count 1; plus gives 2 and a difference of 1, so update is enabled and, in
                // set mode, the grid is shown.
                _order.Count++; //＋１

                //元の数量以上だったら
                if ( _order.Count >= _detail.iDetail.DCount ) {
                    //追加ボタン使用不可
                    buttonPlus.setEnabled(false);
                }
                buttonMinus.setEnabled(true); //マイナスボタン活性化
                int MetaAssign = _detail.iDetail.DCount - _order.Count;
                ConstraintLayout clGrid = (ConstraintLayout)_view.findViewById(R.id.clGrid);

                if ( MetaAssign == 0 ) { //マイナス数量が0だったら
                    buttonUpdate.setEnabled(false); //実行禁止
                    clGrid.setVisibility(ConstraintLayout.INVISIBLE); //リスト表示禁止
                } else {
                    buttonUpdate.setEnabled(true); //実行可能
                    if ( _mode == 4 ) {
                        clGrid.setVisibility(ConstraintLayout.VISIBLE); //リスト表示
                    }
                }

                //数量表示
                TextView tvCount = (TextView) _view.findViewById(R.id.tvCount);
                tvCount.setText(Bf.editInt32(2,_order.Count));

            });


            //引くボタンの場合
            buttonMinus.setOnClickListener((v) -> {

                Bf.writeLog("OrderMinusFragment", "buttonMinus press");
                // The edited count never drops below 1; a press at 1 only disables the button.
                // Example: original 3 and count 2; minus gives 1, which disables minus, enables
                // plus since 1 < 3, and enables update for the difference of 2.
                if ( _order.Count <= 1 ) {
                    buttonMinus.setEnabled(false); //マイナス使用不可
                    return;
                }
                _order.Count--; //－１

                if ( _order.Count <= 1 ) {
                    buttonMinus.setEnabled(false); //マイナス使用不可
                }
                if ( _order.Count < _detail.iDetail.DCount ) {
                    buttonPlus.setEnabled(true); //＋ボタン活性化
                }
                int MetaAssign = _detail.iDetail.DCount - _order.Count;
                ConstraintLayout clGrid = (ConstraintLayout)_view.findViewById(R.id.clGrid);

                if ( MetaAssign == 0 ) { //マイナス数量が0だったら
                    buttonUpdate.setEnabled(false); //実行禁止
                    clGrid.setVisibility(ConstraintLayout.INVISIBLE); //リスト表示禁止
                } else {
                    buttonUpdate.setEnabled(true); //実行可能
                    if ( _mode == 4 ) {
                        clGrid.setVisibility(ConstraintLayout.VISIBLE); //リスト表示
                    }
                }

                //数量表示
                TextView tvCount = (TextView) _view.findViewById(R.id.tvCount);
                tvCount.setText(Bf.editInt32(2,_order.Count));
            });

            //登録ボタンの場合
            buttonUpdate.setOnClickListener((v) -> {

                Bf.writeLog("OrderMinusFragment", "buttonUpdate press");

                // 6秒間ボタンを無効化
                buttonUpdate.setEnabled(false);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buttonUpdate.setEnabled(true);
                    }
                }, 6000);

                //アクティビティ(OrderStatusActivity) > リクエストを呼び出す
                OrderStatusActivity activity = (OrderStatusActivity) getActivity();
                // The activity's onRequest receives code 115 and this fragment. requestOrderMinus
                // is reached only through DialogResult with tag minusupdate, so nothing is sent
                // here.
                activity.onRequest(115, this);

            });

        } catch ( Exception ex ) {
            Bf.writeLog(APP_TAG,"buttonExecuting Error",ex);
        }
    }


    //クリックリスナー
    //アイテムクリック時
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        try
        {

            Bf.writeLog("OrderMinusFragment","onItemClick(AdapterView<?> parent, View view, int position, long id)");

        } catch ( Exception ex ) {
            Bf.writeLog( APP_TAG, "onItemClick Error", ex );
        }
    }

    //選択変更時の処理(リクエスト数量の合計を反映する)
    public void onChoiceSelect( ArrayList<OrderMinusInfo> choice )
    {
        // Sums count over the adapter rows of Function 2 or 41. Update is enabled only when that
        // sum is neither 0 nor the original DCount, and the sum becomes _order.Count. Example:
        // with an original of 4, rows of 2 and 1 give 3, so update is enabled and 3 is shown; rows
        // of 3 and 1 give 4, so update is disabled.
        try {
            OrderMinusInfo work = null;
            int choiceCount = 0;
            boolean choiceInput = false; //入力チェック
            int ia = 0;
            for ( ia = 0; ia < _adapter.getCount(); ia++ ) {
                work = _adapter.getItem(ia);
                // choiceInput is set by any request row, even one with count 0. Set-child rows
                // alone therefore never change the button or the count.
                if ( work.Function == 2 || work.Function == 41 ) choiceInput = true; //リクエスト行あり
                if ( work.count != 0 ) {
                    Bf.writeLog(APP_TAG, "onChoiceSelect.Function=" + work.Function + ".Name=" + work.choiceName + ".Count=" + work.count);
                    if ( work.Function == 2 || work.Function == 41 ) { //リクエスト処理ならば
                        choiceCount += work.count; //リクエスト品のみ
                        choiceInput = true; //入力あり
                    }
                }
            }
            Bf.writeLog( APP_TAG, "onChoiceSelect.ChoiceCount=" + choiceCount );
            // If there are no request rows, the button and the count are left as they were.
            if ( choiceInput ) {
                Button button = (Button) _view.findViewById(R.id.buttonUpdate);
                if (choiceCount == 0 || choiceCount == _detail.iDetail.DCount) {
                    button.setEnabled(false); //実行禁止
                } else {
                    button.setEnabled(true); //実行許可
                }

                //数量をセット
                _order.Count = choiceCount;

                //数量表示
                TextView tvCount = (TextView) _view.findViewById(R.id.tvCount);
                tvCount.setText(Bf.editInt32(2, _order.Count));
            }
        } catch ( Exception ex ) {
            Bf.writeLog( APP_TAG, "onChoiceSelect Error", ex );
        }
    }

    /**
     * A pushButton of 2 returns without doing anything. Only tag minusupdate acts: it shows the
     * progress bar, and requestOrderMinus hides it again on its offline, failure and response
     * paths.
     */
    public void DialogResult( int pushButton, String pushButtonName, String tag )
    {
        try {
            Bf.writeLog(APP_TAG, "DialogResult.pushButton=" + pushButton + ".tag=" + tag);
            //キャンセルボタンが押された場合
            if ( pushButton == 2 ) {
                return;
            }

            if ( tag.equals("minusupdate") ) {

                //プログレスバー表示
                ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
                progressBar.setVisibility(ProgressBar.VISIBLE);

                //OrderMinusのオーダー数量確定
                requestOrderMinus();

            }

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "DialogResult Error", ex);
        }
    }

    private void requestOrderMinus()
    {
        // Builds an OrderEntry request in mode 2 whose lines carry negative deltas, not new
        // totals, then posts it asynchronously and handles the reply on the UI thread. The first
        // line is the edited goods itself; a further line is added for each set child whose count
        // changed.
        try
        {
            Bf.writeLog(APP_TAG,"requestOrderMinus Invoice.No=" + _iHead.OrderNo);

            //リクエスト用の領域をクリア
            _order.request1 = 0;
            _order.request2 = 0;
            _order.request3 = 0;
            _order.request4 = 0;
            _order.request5 = 0;
            _order.request6 = 0;
            _order.request7 = 0;
            _order.request8 = 0;

            //選択リスト確認(選択品対応)
            if ( _order.iGoods.SelectMode != 0 ) { //選択リストが有効な場合
                //選択された値を取得(RequestCountに格納)[プラスの場合はマイナスで設定する]
                for ( int ia = 0; ia < _adapter.getCount(); ia++ ) {

                    OrderMinusInfo work = _adapter.getItem(ia); //choiceリクエストを取得
                    // choiceCode is one-based, so iSelect index choiceCode-1 holds the originally
                    // ordered count for that choice. Rows whose count is unchanged send nothing.
                    if ( (work.Function == 2 || work.Function == 41) && _detail.iDetail.iSelect.get(work.choiceCode-1).Count != work.count ) { //数量に動きがあれば

                        //変更後の数量を取得
                        int AfterCount = (_detail.iDetail.iSelect.get(work.choiceCode-1).Count - work.count) * -1; //FirstCount
                        if ( work.choiceCode == 1 ) { //choiceCode
                            _order.request1 = AfterCount;
                        }
                        if ( work.choiceCode == 2 ) { //choiceCode
                            _order.request2 = AfterCount;
                        }
                        if ( work.choiceCode == 3 ) { //choiceCode
                            _order.request3 = AfterCount;
                        }
                        if ( work.choiceCode == 4 ) { //choiceCode
                            _order.request4 = AfterCount;
                        }
                        if ( work.choiceCode == 5 ) { //choiceCode
                            _order.request5 = AfterCount;
                        }
                        if ( work.choiceCode == 6 ) { //choiceCode
                            _order.request6 = AfterCount;
                        }
                        if ( work.choiceCode == 7 ) { //choiceCode
                            _order.request7 = AfterCount;
                        }
                        if ( work.choiceCode == 8 ) { //choiceCode
                            _order.request8 = AfterCount;
                        }
                    }
                }
            }

            new ApiFormat(); //APIフォーマットクラス

            //リクエストヘッダ
            ApiFormat.OrderEntryRequest req = new ApiFormat.OrderEntryRequest();
            req.Mode = 2; //指定モード(2=Minus)
            req.OrderNo = _iHead.OrderNo; //請求書№
            req.TableNo = _iHead.TableNo; //テーブル№
            req.Floor = _iHead.Floor; //フロアー用
            req.User = Global.G_UserId; //作業者番号
            req.AdultM = _iHead.ComingAdultM; //来店情報(男大人)
            req.AdultW = _iHead.ComingAdultW; //来店情報(女大人)
            req.ChildM = _iHead.ComingChildM; //来店情報(男子供)
            req.ChildW = _iHead.ComingChildW; //来店情報(女子供)
            req.ComingUser = _iHead.ComingUser; //来店情報(詳細文字情報)
            req.ReserveNo = _iHead.ReserveNo; //予約番号
            req.CustNo = _iHead.CustNo; //顧客コード
            req.CustName = _iHead.CustName; //顧客名
            req.Weather = _iHead.Weather; //天気
            req.Temp = _iHead.Temp; //気温
            req.Age = _iHead.Age; //客層
            req.Client = _iHead.Client; //客数
            req.LimitCount = _iHead.LimitCount; //LimitCount
            req.Filler1 = _iHead.Minor; //Minor

            //注文明細
            Bf.writeLog(APP_TAG,"Goods=" + _order.Goods + ".Name=" + _order.iGoods.GoodsName + ".\u5909\u66f4\u5f8cCount=" + _order.Count + ".Function=" + _order.Function);
            ApiFormat.OrderEntryRequest.OrderRetail ret = req.new OrderRetail();

            // Function starts at 4 for set lines and 1 otherwise. It is overwritten with 3 below
            // when an explicit price is sent.
            if ( _detail.iDetail.GGroup == 5 || _detail.iDetail.GGroup == 6 ) { //5=ギフト品 6=セット品
                ret.Function = 4; //ギフトを伝票シリアルにする
            } else { //通常
                ret.Function = 1; //通常品(通常品でもリクエスト品はある)
            }
            ret.Goods = _order.Goods; //商品CD
            ret.GoodsName = _order.GoodsName; //商品名
            // Count is the negative delta. Example: original 5, edited 3 gives (5-3)*-1 = -2.
            ret.Count = (_detail.iDetail.DCount - _order.Count) * -1; //数量

            //フリーオーダー品以外でDPercent=1の場合だけ
            if ( _detail.iGoods.GGroup != 8 && _detail.iGoods.DPercent == 1 ) {

                //単価を出して行く
                int tanka = _detail.iDetail.DFixedPrice - (_detail.iDetail.Filler2 / _detail.iDetail.DCount); //thisCount
                int fixed = _detail.iDetail.DFixedPrice; //thisCount

                ret.Function = 3; //価格指定
                ret.Zeinuki = tanka; // 本体価格
                ret.Zeikomi = fixed; //税込み価格
                ret.TotalZeinuki = ret.Count * tanka; //商品本体価格×数量
                ret.TotalZeikomi = ret.Count * fixed; //税込み価格×数量
            }

            //マイナス数量の可変
            ret.Request1Count = _order.request1;
            ret.Request2Count = _order.request2;
            ret.Request3Count = _order.request3;
            ret.Request4Count = _order.request4;
            ret.Request5Count = _order.request5;
            ret.Request6Count = _order.request6;
            ret.Request7Count = _order.request7;
            ret.Request8Count = _order.request8;

            //ファイル名節を追加
            ret.ImageFileName = _order.imageFile;

            // The parent goods and group for the main line come from the goods master clone, not
            // from the detail line.
            ret.OyaGoods = _order.iGoods.ParentGoods;
            ret.OyaGGroup = _order.iGoods.ParentGGroup;
            req.Retail.add(ret);

            //マイナス注文情報(各子品へ)＝子品ごとに親商品(OyaGoods・OyaGGroup)を設定する
            int no2 = 1; //このシリアルは常にセット品となる
            int no3 = 0;
            // Only Function 50 and 51 rows add lines here. Request rows were already folded into
            // the first line's slots.
            for ( int ic = 0; ic < _adapter.getCount(); ic++ ) {
                OrderMinusInfo info = _adapter.getItem(ic);
                //子品・トッピング処理
                if ( info.Function == 50 || info.Function == 51 ) {

                    //マイナス変更数量を作成
                    int sub = (info.Child.DCount - info.count) * -1;
                    if ( sub == 0 ) continue; //0の場合は次へ

                    no3++;
                    //新しくオブジェクトを作成
                    ApiFormat.OrderEntryRequest.OrderRetail retail = req.new OrderRetail();
                    if ( info.Function == 51 ) { //トッピング品ならば
                        retail.Function = 4; //トッピング品はシリアルを伝票にする
                    } else {
                        retail.Function = 4;
                    }
                    retail.No2 = no2; //セット品No
                    retail.No3 = no3; //子品No
                    retail.Goods = info.Child.DGoods; //商品CD
                    retail.GoodsName = info.Child.DGoodsName; //商品名
                    retail.Count = sub; //数量
                    retail.Zeinuki = 0; //単価
                    retail.Zeikomi = 0; //税込み単価
                    retail.TotalZeinuki = 0; //商品本体価格×数量
                    retail.TotalZeikomi = 0; //税込み価格×数量

                    //マイナス数量の可変
                    retail.Request1Count = 0;
                    retail.Request2Count = 0;
                    retail.Request3Count = 0;
                    retail.Request4Count = 0;
                    retail.Request5Count = 0;
                    retail.Request6Count = 0;
                    retail.Request7Count = 0;
                    retail.Request8Count = 0;

                    //トッピングの場合
                    if(info.Function == 51 && info.Child != null && info.Child.iSelect != null && info.Child.iSelect.size() > 0) {
                        //トッピング品Loop
                        for(int id = 0; id < info.Child.iSelect.size(); id++) {

                            DBTable.IDetailSelect oya = info.Child.iSelect.get(id);
                            // Topping deltas pair Child.iSelect with ChildBefore.iSelect by list
                            // position, so both lists need the same order and ChildBefore needs at
                            // least as many entries. Each delta goes into the slot named by the
                            // selection's Value. Example: ordered 2 and now 1 gives -1.
                            int AfterTopping = (info.ChildBefore.iSelect.get(id).Count - oya.Count) * -1;

                            //変更が0の場合はセットしない
                            if ( AfterTopping != 0 ) {

                                if ( oya.Value == 1 ) { //choiceCode
                                    retail.Request1Count = AfterTopping;
                                }
                                if ( oya.Value == 2 ) { //choiceCode
                                    retail.Request2Count = AfterTopping;
                                }
                                if ( oya.Value == 3 ) { //choiceCode
                                    retail.Request3Count = AfterTopping;
                                }
                                if ( oya.Value == 4 ) { //choiceCode
                                    retail.Request4Count = AfterTopping;
                                }
                                if ( oya.Value == 5 ) { //choiceCode
                                    retail.Request5Count = AfterTopping;
                                }
                                if ( oya.Value == 6 ) { //choiceCode
                                    retail.Request6Count = AfterTopping;
                                }
                                if ( oya.Value == 7 ) { //choiceCode
                                    retail.Request7Count = AfterTopping;
                                }
                                if ( oya.Value == 8 ) { //choiceCode
                                    retail.Request8Count = AfterTopping;
                                }
                            }
                        }
                    }

                    retail.ImageFileName = ""; //ファイル名節を追加
                    // Child lines take their parent goods and group from the child's own SGoods
                    // and SGGroup.
                    retail.OyaGoods = info.Child.SGoods;
                    retail.OyaGGroup = info.Child.SGGroup;
                    req.Retail.add(retail);
                }
            }

            //注文件数(リストカウント)
            req.RetailCount = req.Retail.size();
            Bf.writeLog(APP_TAG,"req.Count=" + req.RetailCount + ".size=" + req.Retail.size());

            //Gsonを使わずに文字列組み合わせ
            String json = req.toText();

            // Plain HTTP to the host address held by Global, port 1129, with the OrderEntry id.
            // The body goes out with a text/plain UTF-8 media type.
            String url = "http://" + _global.getHostIPAddress() + ":1129/X?id=OrderEntry";

            //出力
            Bf.writeLog(APP_TAG,"url=" + url + ".request=" + json);

            // If the shared client cannot be set up, the offline message is shown, the progress
            // bar is hidden, and nothing is sent.
            if (_global.okHttpClientInitialize() != true) {
                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout),"E", getResources().getString(R.string.offline2));
                _view.findViewById(R.id.progressbar).setVisibility(ProgressBar.INVISIBLE);
                return;
            }

            //サーバーへ送信
            Request request = new Request.Builder().url(url)
                                    .post(RequestBody.create(json, MediaType.get("text/plain; charset=utf-8")))
                                    .build();
            // enqueue runs the call off the UI thread, so both callbacks switch to the UI thread
            // before touching views; onFailure does this through requestFail.
            _global.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    requestFail("requestOrderMinus onFailure");
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read once here, on the callback thread. Only the resulting text
                    // is passed to the UI thread.
                    final String res = response.body().string();
                    _activity.runOnUiThread(new Runnable() {
                        public void run() {

                            //スタータス状況をOnlineにする
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;

                            ApiFormat format = new ApiFormat(); //APIフォーマットクラス
                            ApiFormat.OrderEntryResponse orderResponse = format.new OrderEntryResponse();
                            orderResponse.toFields(res);

                            Bf.writeLog(APP_TAG,"requestOrderMinus.response OrderNo=" + orderResponse.iHead.OrderNo + ".Status=" + orderResponse.Status + ".Message=" + orderResponse.Message);

                            // Status 0 closes the screen the same way the back button does. Any
                            // other status keeps the screen open and shows the server's Message.
                            if (orderResponse.Status == 0) {
                                //アクティビティを閉じる
                                OrderStatusActivity activity = (OrderStatusActivity) _activity;
                                activity.closeOrderMinusFragment();
                                getActivity().getSupportFragmentManager()
                                        .beginTransaction()
                                        .remove(OrderMinusFragment.this)
                                        .commit();

                            } else {
                                Bf.snackbar( _view.findViewById(R.id.coordinatorLayout),"E", orderResponse.Message );
                            }

                            //プログレスバー非表示
                            ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
                            progressBar.setVisibility(ProgressBar.INVISIBLE);


                        }
                    });
                }
            });



        } catch ( Exception ex ) {
            Bf.writeLog(APP_TAG,"requestOrderMinus Error",ex);
        }
    }

    /**
     * Moves to the UI thread because onFailure arrives off it. It hides the progress bar, marks
     * the app offline and shows the offline message. The resource lookup has its own try, because
     * getResources throws once the fragment is detached.
     */
    private void requestFail( final String message )
    {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bf.writeLog(APP_TAG,"E","OnlineReceive.Online Failed.Message=" + message);

                //プログレスバー非表示
                ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
                progressBar.setVisibility(ProgressBar.INVISIBLE);

                Global.OnlineStatus = Global.ONLINESTATUS.OFFLINE;

                try {
                    Bf.snackbar(_view.findViewById(R.id.coordinatorLayout),"E", getResources().getString(R.string.offline2));
                } catch ( Exception ex ) {
                    Bf.writeLog(APP_TAG,"requestFail Error",ex);
                }
            }
        });
    }

}
