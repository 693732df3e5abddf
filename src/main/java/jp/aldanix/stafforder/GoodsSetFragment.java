/*
 * Shows one page of a set product as an expandable list of sub-product groups, with an optional
 * grid of request choices for the parent product. newInstance clones the page's parent GoodsInfo
 * from Global.Link_GoodsSet_Parent. onViewCreated then settles the input mode, builds the choice
 * grid and calls setupLayout, which reads group heads and sub-products from the local SQLite
 * master tables, restores counts and requests from Global.G_Order and hands the result to a
 * GoodsSetAdapter. Later calls such as goodsSelect, onChoiceSelect and the update methods change
 * that adapter and the parent GoodsInfo in place, and RequestCheck, GetChilds and GetGroups read
 * them back. Those calls catch and log their exceptions, so one made before setupLayout has built
 * the adapter does not end the page.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class GoodsSetFragment extends Fragment {

	final static private String APP_TAG = "GoodsSetFragment";

	private View _view = null;						//画面のView
	private Activity _activity = null;				//画面のActivity
	private GoodsSetAdapter _adapter;						//GoodsSetAdapter
	private GoodsChoiceAdapter _goodsChoiceAdapter;			//ChoiceAdapter
	/**
	 * Page index of this fragment. It is stamped into GoodsInfo.Page of every child built and
	 * compared with ChildOrder.Page when earlier orders are restored; updatePage replaces it.
	 */
	private int _position = 0;								//現在のPage
	private long _itemId  = 0;								//現在のItemID
	private String _title = "";								//画面のタイトル
	private GoodsInfo GoodsInfo = null;						//商品情報
	/**
	 * Set from the parent's StaffSetInput before onViewCreated narrows that value to 4 or 5, so it
	 * can hold other values. setupLayout may replace it with the Function of a matching order, and
	 * value 5 limits onChoiceSelect to one choice.
	 */
	private int _inputMode = 0;								//入力モード
	/**
	 * Order count passed to the adapter as OrderCount; setupLayout and updateInputMode both
	 * restart it at 1.
	 */
	private int _count = 0;									//選択数
	private Global _global = null;							//共通変数
	/**
	 * Filled from the newInstance arguments; setupLayout builds its own local lists under the same
	 * names and gives those to the adapter.
	 */
	private List<GroupInfo> _groups = null;					//サブ商品情報 （グループ）
	private List<List<ChildInfo>> _childs = null;			//サブ商品情報 （商品）
	private int[] _rowId = new int[0];						//行ID

	public GoodsSetFragment(){
		Bf.writeLog(APP_TAG, "GoodsSetMainFragment()");
	}

	/**
	 * State is kept only in fields, not in a Bundle. A fragment that the system recreates through
	 * the public constructor therefore starts with the defaults and builds no page; the pager
	 * then replaces it with a new one from newInstance.
	 */
	static GoodsSetFragment newInstance(int position, long itemId,
										int inputMode, String title,
										List<GroupInfo> groups,List<List<ChildInfo>> childs){
		GoodsSetFragment f = new GoodsSetFragment();
		try {
			f._position = position;
			f._itemId = itemId;
			f._inputMode = inputMode;
			f._title = title;
			f._groups = groups;
			f._childs = childs;
			// A position past the end of the parent list falls back to entry 0: with 3 entries,
			// position 5 gets a clone of entry 0. If the list is empty, get throws, the catch logs
			// it and GoodsInfo stays null, which onViewCreated treats as nothing to show.
			if(position >= Global.Link_GoodsSet_Parent.size()){
				f.GoodsInfo = Global.Link_GoodsSet_Parent.get(0).clone();//商品情報
			}else{
				f.GoodsInfo = Global.Link_GoodsSet_Parent.get(position).clone();//商品情報
			}
			// The inputMode argument is overwritten here by the product's own StaffSetInput, so
			// the argument is kept only when the lookup above throws first.
			f._inputMode = f.GoodsInfo.iGoods.iGoodsSelfData.StaffSetInput;
			Bf.writeLog(APP_TAG, "newInstance.name=" + f.GoodsInfo.iGoods.GoodsName +
					".count=" + f.GoodsInfo.Count +
					".position=" + position +
                    ".InputMode=" + f._inputMode );
		}catch(Exception e) {
            Bf.writeLog(APP_TAG, "SetupLayout Error", e);
		}
		return f;
	}
	//商品情報を返す
	public GoodsInfo getGoodsInfo(){
		// Also the object onChoiceSelect writes requests and Count into; null when newInstance
		// could not fill it.
		return GoodsInfo;
	}
	public void setGoodsInfo(GoodsInfo goodsInfo) {GoodsInfo = goodsInfo;}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bf.writeLog(APP_TAG, "GoodsSetFragment.newInstance(Bundle savedInstanceState)");
	}

	// 画面の生成
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bf.writeLog(APP_TAG, "onCreateView.position=" + _position);

		return inflater.inflate(R.layout.fragment_goods_set, container, false);
	}

	//　画面生成後にUIの動的コントロール
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Bf.writeLog(APP_TAG, "onViewCreated.position=" + _position);

		_view = view;
		_activity = this.getActivity();
		// The cast requires the app's Application object to be a Global.
		_global = (Global)_activity.getApplication();
		// Without a parent GoodsInfo nothing can be queried, so the inflated layout is left
		// without a list.
		if (GoodsInfo == null) {
			return;
		}

		//指定なしは選択式にする
		if(GoodsInfo.iGoods.iGoodsSelfData.StaffSetInput != 4 &&
			GoodsInfo.iGoods.iGoodsSelfData.StaffSetInput != 5){
			GoodsInfo.iGoods.iGoodsSelfData.StaffSetInput = 5;
		}

		//リクエスト（choice）
		if(GoodsInfo.iGoods.iGoodsSelfData.StaffSetInput == 5 &&
			GoodsInfo.iGoods.SelectMode != 0){
			GridView gridview = (GridView)view.findViewById(R.id.gridview);
			_goodsChoiceAdapter = new GoodsChoiceAdapter(
					this.getContext(),
					this,
					R.layout.grid_choice,
					"");

			TextView emptyTextView = (TextView)view.findViewById(R.id.emptyTextView);
			gridview.setEmptyView(emptyTextView);//空の時に表示するTextViewを登録
			gridview.setAdapter(_goodsChoiceAdapter);

			//リクエストは表示
			ConstraintLayout clRequest = (ConstraintLayout) _view.findViewById(R.id.clRequest);
			clRequest.setVisibility(View.VISIBLE);
		}

		//画面の表示
		setupLayout(_view);		//表示内容の設定

		//ボタンの動的コントロール
		buttonExecuting(_view);
	}
	@Override
	public void onStop(){
		super.onStop();
		Bf.writeLog(APP_TAG, "onStop.page=" + _position + ".itemId=" + _itemId);
	}
	@Override
	public void onResume(){
		super.onResume();
		Bf.writeLog(APP_TAG, "onResume.page=" + _position + ".itemId=" + _itemId );
	}
	@Override
	public void onPause(){
		super.onPause();
		Bf.writeLog(APP_TAG, "onPause.page=" + _position + ".itemId=" + _itemId );
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		Bf.writeLog(APP_TAG, "onDestroy.page=" + _position + ".itemId=" + _itemId );
	}
	@Override
	public void onDetach (){
		super.onDetach ();
		Bf.writeLog(APP_TAG, "onDetach");

	}

	//画面のセットアップ
	private void setupLayout(View view) {

		SQLiteDatabase db = null;

		try {

			Bf.writeLog(APP_TAG, "setupLayout.position=" + _position);

			//入力件数の設定
			_count = 1;//既定値は１件
			if(_position == 1 ) {
				Bf.writeLog(APP_TAG, "setupLayout.position=" + _position);
			}

			// DBTable is needed here only as the outer instance for its row classes.
			DBTable dbTable = new DBTable();
			Context _context = this.getContext();
			DBHelper helper =  new DBHelper(_context);
			// One database handle serves the whole build and is closed in finally, also when an
			// exception stops the build halfway; each cursor is closed after its own loop.
			db = helper.getReadableDatabase();			//読み取り可能なオブジェクトを取得

			//アダプター用データ項目
			String sql = "";
			// Heads are the IGListHead rows whose Goods equals the parent's CFlg2, read in seqNo
			// order; each head becomes one group or, with Attr 1, one group per sub-product.
			sql += "Select * From IGListHead ";			//商品マスター メイン項目
			sql += " Where Company=" + Global.Company;	//自社
			sql += " And Goods=" + GoodsInfo.iGoods.CFlg2;//親商品コード
			sql += " And Recid=0";							//レコード区分
			sql += " Order by seqNo";						//順序
			Cursor cursor = db.rawQuery(sql, null);//SQL文を実行
			ArrayList<Integer> row = new ArrayList<>();//行ID
			List<GroupInfo> _groups = new ArrayList<GroupInfo>();//サブ商品情報 （グループ）
			List<List<ChildInfo>> _childs = new ArrayList<List<ChildInfo>>();//サブ商品情報 （サブ商品）
			// Number of the last group made, starting from 1. It becomes GoodsInfo.Group and the
			// row ID, and goodsSelect subtracts 1 from it to find the adapter index.
			int group = 0;

			//アイテム追加メイン
			while(cursor.moveToNext()){
				DBTable.IGListHead iGListHead = dbTable.new IGListHead();
				iGListHead.toFields(cursor);

				GroupInfo groupInfo = null;
				ArrayList<ChildInfo> childList = null;

				//単独項目化（サブ商品ごとにグループを作る）
				if(iGListHead.Attr == 1) {
					groupInfo = new GroupInfo();
					groupInfo.iGListHead = iGListHead.clone();

					//サブアイテム追加
					sql = "Select * From IGList ";						//商品マスター サブ商品情報
					sql += " Where Company=" + iGListHead.Company;		//自社
					sql += " And Goods=" + iGListHead.Goods;			//親商品コード
					sql += " And Attr=" + iGListHead.Attr;				//区分
					sql += " And Recid=0";								//レコード区分
					sql += " Order by SeqNo, Attr, SubGoods";			//順序
					Cursor cursor2 = db.rawQuery(sql, null);//SQL文を実行

					while (cursor2.moveToNext()) {
						DBTable.IGList iGList = dbTable.new IGList();
						iGList.toFields(cursor2);

						//単独の商品のための商品マスターの取得
						DBTable.IGoods iGoods = dbTable.new IGoods();
						iGoods.get(iGList.Company, iGList.SubGoods);
						//選択のない商品は対象外
						if (iGoods.SelectMode == 0) continue;
						// GGroup 5, 6 and 7 are all handled as 1 from here on.
						if(iGoods.GGroup == 5 ||
							iGoods.GGroup == 6 ||
							iGoods.GGroup == 7 ){
							iGoods.GGroup = 1;
						}

						//グループアイテム追加
						groupInfo = new GroupInfo();
						groupInfo.iGListHead = iGListHead.clone();
						group++;
						row.add(group);
						// Filler3 1 marks a single-item group; the StaffSetExpand 1 rule below
						// expands groups marked this way.
						groupInfo.iGListHead.Filler3 = 1;
						groupInfo.iGListHead.DLimitCount = 1;

						childList = new ArrayList<ChildInfo>();
						ChildInfo childInfo = new ChildInfo();
						childInfo.iGListHead = iGListHead.clone();
						//単独商品の強制対応
						childInfo.iGListHead.Filler3 = 1;
						childInfo.iGListHead.DLimitCount = 1;
						childInfo.iGList = iGList.clone();

						GoodsInfo goodsInfo = new GoodsInfo();
						goodsInfo.iGoods = iGoods.clone();
						goodsInfo.Function = _inputMode;                                //機能モード
						goodsInfo.Page = _position;
						goodsInfo.Group = group;

						// Restores an earlier order: a G_Order entry for the parent's goods code
						// is searched for child orders with the same sub-product, page and group
						// number. With Function 4 their counts add up in InputCount, otherwise
						// InputCount is set to 1, and the child's count, prices and eight request
						// slots are copied into the new GoodsInfo.
						for (int i = 0; i < Global.G_Order.getCount(); i++) {
							//注文情報のリストから同一の商品コードを取得
							OrderList.OrderInfo orderList = Global.G_Order.getItem(i);
							//同一の商品
							if (orderList.Goods == GoodsInfo.iGoods.Goods) {
								for (int cno = 0; cno < orderList.ChildOrder.size(); cno++) {
									//注文情報のリストから同一の商品コードを取得
									OrderList.OrderInfo ChildOrder = orderList.ChildOrder.get(cno);

									//同一の商品
									if (ChildOrder.Goods == iGoods.Goods &&
											ChildOrder.Page == _position &&
											ChildOrder.Group == goodsInfo.Group) {
										//積み上げ式の場合
										if (orderList.Function == 4) {
											groupInfo.InputCount += ChildOrder.Count;
										} else {
											groupInfo.InputCount = 1;
										}

										goodsInfo.Count = ChildOrder.Count;
										goodsInfo.Zeinuki = ChildOrder.Zeinuki;
										goodsInfo.Zeikomi = ChildOrder.Zeikomi;
										goodsInfo.TotalZeinuki = ChildOrder.TotalZeinuki;
										goodsInfo.TotalZeikomi = ChildOrder.TotalZeikomi;
										goodsInfo.request1 = ChildOrder.request1;
										goodsInfo.request1Name = ChildOrder.request1Name;
										goodsInfo.request2 = ChildOrder.request2;
										goodsInfo.request2Name = ChildOrder.request2Name;
										goodsInfo.request3 = ChildOrder.request3;
										goodsInfo.request3Name = ChildOrder.request3Name;
										goodsInfo.request4 = ChildOrder.request4;
										goodsInfo.request4Name = ChildOrder.request4Name;
										goodsInfo.request5 = ChildOrder.request5;
										goodsInfo.request5Name = ChildOrder.request5Name;
										goodsInfo.request6 = ChildOrder.request6;
										goodsInfo.request6Name = ChildOrder.request6Name;
										goodsInfo.request7 = ChildOrder.request7;
										goodsInfo.request7Name = ChildOrder.request7Name;
										goodsInfo.request8 = ChildOrder.request8;
										goodsInfo.request8Name = ChildOrder.request8Name;
									}
								}
							}
						}

						childInfo.goodsInfo = goodsInfo.clone();
						childList.add(childInfo);

						_groups.add(groupInfo);
						_childs.add(childList);
					}
					cursor2.close();
				}else{
					//複数項目化
					groupInfo = new GroupInfo();
					groupInfo.iGListHead = iGListHead.clone();
					group++;
					row.add(group);

					//サブアイテム追加
					sql = "Select * From IGList ";                            //商品マスター サブ商品情報
					sql += " Where Company=" + iGListHead.Company;        //自社
					sql += " And Goods=" + iGListHead.Goods;            //親商品コード
					sql += " And Attr=" + iGListHead.Attr;                //区分
					sql += " And Recid=0";                                //レコード区分
					sql += " Order by SeqNo, Attr, SubGoods";            //順序
					Cursor cursor2 = db.rawQuery(sql, null);//SQL文を実行

					childList = new ArrayList<ChildInfo>();
					while (cursor2.moveToNext()) {
						DBTable.IGList iGList = dbTable.new IGList();
						iGList.toFields(cursor2);

						DBTable.IGoods iGoods = dbTable.new IGoods();
						iGoods.get(iGListHead.Company, iGList.SubGoods);		//商品情報取得
						if(iGoods.GGroup == 5 ||
							iGoods.GGroup == 6 ||
							iGoods.GGroup == 7 ){
							iGoods.GGroup = 1;
						}

						ChildInfo childInfo = new ChildInfo();
						childInfo.iGListHead = iGListHead.clone();
						childInfo.iGList = iGList.clone();

						GoodsInfo goodsInfo = new GoodsInfo();
						goodsInfo.iGoods = iGoods.clone();
						goodsInfo.Function = _inputMode;								//機能モード
						goodsInfo.Page = _position;
						goodsInfo.Group = group;

						for (int i = 0; i < Global.G_Order.getCount(); i++) {
							//注文情報のリストから同一の商品コードを取得
							OrderList.OrderInfo orderList = Global.G_Order.getItem(i);
							//同一の商品
							if (orderList.Goods == GoodsInfo.iGoods.Goods && orderList.Page == GoodsInfo.Page) {
								// A matching order replaces the page's input mode and order count,
								// which reach the adapter after the build. Children built before
								// the match keep the earlier mode in Function.
								_inputMode = orderList.Function;
								_count = GoodsInfo.Count;

								for (int cno = 0; cno < orderList.ChildOrder.size(); cno++) {
									//注文情報のリストから同一の商品コードを取得
									OrderList.OrderInfo ChildOrder = orderList.ChildOrder.get(cno);

									//同一の商品・同一のページ
									if (ChildOrder.Goods == iGoods.Goods &&
											ChildOrder.Page == _position &&
											ChildOrder.Group == goodsInfo.Group) {
										//積み上げ式の場合
										if(orderList.Function == 4){
											groupInfo.InputCount += ChildOrder.Count;
										}else{
											groupInfo.InputCount += ChildOrder.Count;
										}

										goodsInfo.Count = ChildOrder.Count;
										goodsInfo.Zeinuki = ChildOrder.Zeinuki;
										goodsInfo.Zeikomi = ChildOrder.Zeikomi;
										goodsInfo.TotalZeinuki = ChildOrder.TotalZeinuki;
										goodsInfo.TotalZeikomi = ChildOrder.TotalZeikomi;
										goodsInfo.request1 = ChildOrder.request1;
										goodsInfo.request1Name = ChildOrder.request1Name;
										goodsInfo.request2 = ChildOrder.request2;
										goodsInfo.request2Name = ChildOrder.request2Name;
										goodsInfo.request3 = ChildOrder.request3;
										goodsInfo.request3Name = ChildOrder.request3Name;
										goodsInfo.request4 = ChildOrder.request4;
										goodsInfo.request4Name = ChildOrder.request4Name;
										goodsInfo.request5 = ChildOrder.request5;
										goodsInfo.request5Name = ChildOrder.request5Name;
										goodsInfo.request6 = ChildOrder.request6;
										goodsInfo.request6Name = ChildOrder.request6Name;
										goodsInfo.request7 = ChildOrder.request7;
										goodsInfo.request7Name = ChildOrder.request7Name;
										goodsInfo.request8 = ChildOrder.request8;
										goodsInfo.request8Name = ChildOrder.request8Name;
										break;
									}
								}
							}
						}

						//納品締対応
						for(int j=0;j<Global.Link_MissingList.size();j++) {
							Global.MissingList missingList = Global.Link_MissingList.get(j);
							if (goodsInfo.iGoods.Goods == missingList.Goods) {
								goodsInfo.iGoods.GStatus = missingList.GStatus;
								goodsInfo.iGoods.LimitCount = missingList.LimitCount;
								goodsInfo.iGoods.NowCount = missingList.NowCount;
								break;
							}
						}

						childInfo.goodsInfo = goodsInfo;
						childList.add(childInfo);
					}
					cursor2.close();

					_groups.add(groupInfo);
					_childs.add(childList);
				}
			}

			cursor.close();

			// 行ＩＤ配列の準備
			int[] rows = new int[row.size()];
			for(int i = 0; i < row.size(); i++)
				rows[i] = row.get(i);

			// アダプターの準備
			_adapter = new GoodsSetAdapter(this.getContext(), _position, rows, _groups, _childs);
			_adapter.OrderCount = _count;
			_adapter.InputMode = _inputMode;
			ExpandableListView exListView = (ExpandableListView)_view.findViewById(R.id.exListView);
			exListView.setAdapter(_adapter);
			//展開の設定

			//全項目展開
			if(GoodsInfo.iGoods.iGoodsSelfData.StaffSetExpand == 0){
				for(int i = 0; i < rows.length; i++) {
					exListView.expandGroup(i);
				}
			}

			//単独項目の項目展開
			if(GoodsInfo.iGoods.iGoodsSelfData.StaffSetExpand == 1){
				for(int i = 0; i < _groups.size(); i++) {
					GroupInfo groupInfo = _groups.get(i);
					//複数項目・単独項目の場合
					if(groupInfo.iGListHead.Attr == 1 || groupInfo.iGListHead.Filler3==1) {
						exListView.expandGroup(i);
					}
				}
			}

			//リクエストを表示
			ConstraintLayout clRequest = (ConstraintLayout) _view.findViewById(R.id.clRequest);
			if(GoodsInfo.iGoods.iGoodsSelfData.StaffSetInput == 5) {
				//選択式の場合にリクエストを表示
				if (GoodsInfo.iGoods.SelectMode != 0) {
					//リクエストは表示
					clRequest.setVisibility(View.VISIBLE);
					//リクエストの選択肢のセットアップ
					setupChoiceAdapter();
				}
			}

		} catch (Exception e) {
			Bf.writeLog(APP_TAG, "SetupLayout Error", e);
		}finally {
			if (db!= null) {
				db.close();
			}
		}
	}
	//choiceAdapterの生成
	private void setupChoiceAdapter(){
		try {
			DBTable dbTable = new DBTable();

			//選択肢の取得
			DBTable.ICodebook iCodebook = dbTable.new ICodebook();
			// The choice list is the codebook entry looked up with 180 and the product's
			// SelectMode as keys; its Name becomes the public RequestName and the grid title.
			iCodebook.get(GoodsInfo.iGoods.Company, 180, GoodsInfo.iGoods.SelectMode);

			//リクエストの設定
			RequestName = iCodebook.Name;
			TextView tvRequestTitle = (TextView) _view.findViewById(R.id.tvRequestTitle);
			tvRequestTitle.setText(RequestName);//リクエストの表示名

			Bf.writeLog(APP_TAG, "setupChoiceAdapter" +
					".SelectMode=" + GoodsInfo.iGoods.SelectMode +
					".SeletName=" + iCodebook.Name +
					".SelectData=" + iCodebook.X1);

			// X1 holds choices separated by "/" with fields separated by ","; only the first field
			// is used, with every "B" removed, and the 1-based position becomes choiceCode.
			// Example: X1 "Hot,1/Cold,2" gives choice 1 "Hot" and choice 2 "Cold".
			String[] field = iCodebook.X1.split("/");
			for (int i = 0; i < field.length; i++) {
				String[] fieldL = field[i].split(",");
				// split never returns null, but a piece made only of commas splits to an empty
				// array and ends the method; choices added before it stay in the grid, but
				// notifyDataSetChanged below is not reached.
				if (fieldL == null) return;
				if (fieldL.length == 0) return;
				if (fieldL.length > 0) {
					ChoiceInfo choiceInfo = new ChoiceInfo();
					choiceInfo.Goods = GoodsInfo.iGoods.Goods;//オーダー商品
					choiceInfo.Function = GoodsInfo.Function;//機能種別
					choiceInfo.Page = GoodsInfo.Page;//ページ数
					choiceInfo.Group = GoodsInfo.Group;//グループ
					choiceInfo.choiceCode = (i + 1);
					choiceInfo.choiceName = fieldL[0].replace("B", "");
					// Saved counts come back from the request slots, position 0 from request1 up
					// to position 7 from request8; later positions start with the default count.
					if (i == 0 && GoodsInfo.request1 != 0) choiceInfo.Count = GoodsInfo.request1;
					if (i == 1 && GoodsInfo.request2 != 0) choiceInfo.Count = GoodsInfo.request2;
					if (i == 2 && GoodsInfo.request3 != 0) choiceInfo.Count = GoodsInfo.request3;
					if (i == 3 && GoodsInfo.request4 != 0) choiceInfo.Count = GoodsInfo.request4;
					if (i == 4 && GoodsInfo.request5 != 0) choiceInfo.Count = GoodsInfo.request5;
					if (i == 5 && GoodsInfo.request6 != 0) choiceInfo.Count = GoodsInfo.request6;
					if (i == 6 && GoodsInfo.request7 != 0) choiceInfo.Count = GoodsInfo.request7;
					if (i == 7 && GoodsInfo.request8 != 0) choiceInfo.Count = GoodsInfo.request8;
					_goodsChoiceAdapter.add(choiceInfo);

					Bf.writeLog(APP_TAG, "setupChoiceAdapter.field[" + i + "]" +
							".ChoiceName=" + choiceInfo.choiceName +
							".Function=" + choiceInfo.Function +
							".Page=" + choiceInfo.Page +
							".Group=" + choiceInfo.Group);
				}
			}
			_goodsChoiceAdapter.notifyDataSetChanged();
		}catch(Exception e) {
            Bf.writeLog(APP_TAG, "setupChoiceAdapter Error", e);
		}
	}

	//ボタンの動的コントロール
	private void buttonExecuting(View view) {
	}
	public GoodsSetAdapter getAdapter() {
		return _adapter;
	}
	//商品が選択された
	public void goodsSelect(int position, String tag, GoodsInfo goodsInfo){
		try {
			Bf.writeLog(APP_TAG, "goodsSelect.Name=" + goodsInfo.iGoods.GoodsName2 +
					".count=" + goodsInfo.Count +
					".position=" + position +
					".Tag=" + tag +
					".InputMode=" + _inputMode +
					".Page=" + goodsInfo.Page +
					".Group=" + goodsInfo.Group);
			//リクエストをログに出力
			if(Global.G_LogOutput == 1) {
				if (goodsInfo.request1 != 0) Bf.writeLog(APP_TAG, "子.choice1." + goodsInfo.request1Name + ".count=" + goodsInfo.request1);
				if (goodsInfo.request2 != 0) Bf.writeLog(APP_TAG, "子.choice2." + goodsInfo.request2Name + ".count=" + goodsInfo.request2);
				if (goodsInfo.request3 != 0) Bf.writeLog(APP_TAG, "子.choice3." + goodsInfo.request3Name + ".count=" + goodsInfo.request3);
				if (goodsInfo.request4 != 0) Bf.writeLog(APP_TAG, "子.choice4." + goodsInfo.request4Name + ".count=" + goodsInfo.request4);
				if (goodsInfo.request5 != 0) Bf.writeLog(APP_TAG, "子.choice5." + goodsInfo.request5Name + ".count=" + goodsInfo.request5);
				if (goodsInfo.request6 != 0) Bf.writeLog(APP_TAG, "子.choice6." + goodsInfo.request6Name + ".count=" + goodsInfo.request6);
				if (goodsInfo.request7 != 0) Bf.writeLog(APP_TAG, "子.choice7." + goodsInfo.request7Name + ".count=" + goodsInfo.request7);
				if (goodsInfo.request8 != 0) Bf.writeLog(APP_TAG, "子.choice8." + goodsInfo.request8Name + ".count=" + goodsInfo.request8);
			}

			//親の更新
			int maxCount = _adapter.getGroupCount();
			//Goodsから Groupの取得
			GroupInfo groupInfo = (GroupInfo) _adapter.getGroup(goodsInfo.Group-1);
			int inputCount = 0;
			//子商品の一覧を取得
			ChildInfo childInfo = (ChildInfo) _adapter.getChild(goodsInfo.Group-1,0);						//ここの0は先頭の子
			if(childInfo.adapter != null) {
				// Each entry with the selected goods code takes its count and requests; the loop
				// sums the counts of all entries, matched or not, into InputCount. Example: counts
				// 2, 0 and 1 give InputCount 3.
				for (int i = 0; i < childInfo.adapter.getCount(); i++) {
					GoodsInfo work = childInfo.adapter.getItem(i);
					//同一の商品コードがあるか
					if (work.iGoods.Goods == goodsInfo.iGoods.Goods) {
						work.Count = goodsInfo.Count;
						//リクエストのコピー
						work.request1 = goodsInfo.request1;
						work.request1Name = goodsInfo.request1Name;
						work.request2 = goodsInfo.request2;
						work.request2Name = goodsInfo.request2Name;
						work.request3 = goodsInfo.request3;
						work.request3Name = goodsInfo.request3Name;
						work.request4 = goodsInfo.request4;
						work.request4Name = goodsInfo.request4Name;
						work.request5 = goodsInfo.request5;
						work.request5Name = goodsInfo.request5Name;
						work.request6 = goodsInfo.request6;
						work.request6Name = goodsInfo.request6Name;
						work.request7 = goodsInfo.request7;
						work.request7Name = goodsInfo.request7Name;
						work.request8 = goodsInfo.request8;
						work.request8Name = goodsInfo.request8Name;

						if(Global.G_LogOutput == 1) {
							Bf.writeLog(APP_TAG, "Goods Match" +
									".Goods=" + work.iGoods.Goods +
									".Count=" + work.Count +
									".request1=" + work.request1 +
									".request2=" + work.request2 +
									".request3=" + work.request3 +
									".request4=" + work.request4 +
									".request5=" + work.request5 +
									".request6=" + work.request6 +
									".request7=" + work.request7 +
									".request8=" + work.request8);
						}

						childInfo.adapter.update(i, work);
					}
					childInfo.adapter.notifyDataSetChanged();
					inputCount += work.Count;
				}
			}

			groupInfo.InputCount = inputCount;
			Bf.writeLog(APP_TAG, "group." + groupInfo.iGListHead.ListName + ".inputCount=" + inputCount);

			//更新内容の格納
			_adapter.setGroup(goodsInfo.Group - 1, groupInfo);

			_adapter.notifyDataSetChanged();
		}catch(Exception e) {
            Bf.writeLog(APP_TAG, "goodsSelect Error", e);
		}
	}
	//Choiceが選択された
	public void onChoiceSelect(final ArrayList<ChoiceInfo> choice,int choicePosition){
		try{
			// The parent's count and eight request slots are cleared and rebuilt from the passed
			// choices, so a choice missing from the list ends at 0.
			GoodsInfo.request1 = 0;
			GoodsInfo.request1Name = "";
			GoodsInfo.request2 = 0;
			GoodsInfo.request2Name = "";
			GoodsInfo.request3 = 0;
			GoodsInfo.request3Name = "";
			GoodsInfo.request4 = 0;
			GoodsInfo.request4Name = "";
			GoodsInfo.request5 = 0;
			GoodsInfo.request5Name = "";
			GoodsInfo.request6 = 0;
			GoodsInfo.request6Name = "";
			GoodsInfo.request7 = 0;
			GoodsInfo.request7Name = "";
			GoodsInfo.request8 = 0;
			GoodsInfo.request8Name = "";
			GoodsInfo.Count = 0;

			for(int i=0;i<choice.size();i++){
				ChoiceInfo work = choice.get(i);
				Bf.writeLog(APP_TAG, "onChoiceSelect" +
						".choiceCode=" + work.choiceCode +
						".choiceName=" + work.choiceName +
						".Count=" + work.Count);

				//選択式は単数
				if(_inputMode == 5 && work.Count > 1) {work.Count = 1;}

				if(work.Count > 0){
					GoodsInfo.Count += work.Count;
					// Codes 1 to 8 fill the matching slot; other codes add to Count without a
					// slot. Example: mode 5 with code 1 count 0 and code 2 count 3 gives Count 1
					// and request2 1 named after choice 2, other slots 0.
					switch (work.choiceCode) {
						case 1: GoodsInfo.request1 = work.Count; GoodsInfo.request1Name = work.choiceName; break;
						case 2: GoodsInfo.request2 = work.Count; GoodsInfo.request2Name = work.choiceName; break;
						case 3: GoodsInfo.request3 = work.Count; GoodsInfo.request3Name = work.choiceName; break;
						case 4: GoodsInfo.request4 = work.Count; GoodsInfo.request4Name = work.choiceName; break;
						case 5: GoodsInfo.request5 = work.Count; GoodsInfo.request5Name = work.choiceName; break;
						case 6: GoodsInfo.request6 = work.Count; GoodsInfo.request6Name = work.choiceName; break;
						case 7: GoodsInfo.request7 = work.Count; GoodsInfo.request7Name = work.choiceName; break;
						case 8: GoodsInfo.request8 = work.Count; GoodsInfo.request8Name = work.choiceName; break;
					}
				}
			}

			//選択式は選択された以外をクリア
			for(int i=0;i<_goodsChoiceAdapter.getCount();i++){
				if(_inputMode == 5 && i != choicePosition) {
					ChoiceInfo choiceInfo = _goodsChoiceAdapter.getItem(i);
					choiceInfo.Count = 0;
					_goodsChoiceAdapter.update(i,choiceInfo);
				}
			}
			_goodsChoiceAdapter.notifyDataSetChanged();

		}catch(Exception e) {
            Bf.writeLog(APP_TAG, "onChoiceSelect Error", e);
		}
	}
	//件数を更新する
	public void updateCount(int count){
		try{
			Bf.writeLog(APP_TAG, "updateCount.count=" + count);
			_count = count;
			_adapter.OrderCount = count;
			_adapter.notifyDataSetChanged();
		}catch(Exception e) {
            Bf.writeLog(APP_TAG, "updateCount Error", e);
		}
	}
	//表示の更新
	public void updateInputMode(int inputMode){
		try{
			Bf.writeLog(APP_TAG, "updateInputMode.inputMode=" + inputMode);
			_inputMode = inputMode;
			// The count restarts at 1 only in _count; the adapter's OrderCount keeps its old value
			// until updateCount or updatePage passes it on.
			_count = 1;//1で初期化
			_adapter.InputMode = inputMode;
			_adapter.notifyDataSetChanged();

		}catch(Exception e) {
            Bf.writeLog(APP_TAG, "updateInputMode Error", e);
		}
	}
	//ページの更新
	public void updatePage(int page){
		try{
			Bf.writeLog(APP_TAG, "updatePage.page=" + page);
			_position = page;
			int maxCount = _adapter.getGroupCount();

			//全ての子商品にページをセットしておく
			for(int i=0;i<maxCount;i++){
				//子商品の一覧を取得
				ChildInfo childInfo = (ChildInfo) _adapter.getChild(i,0);						//ここの0は先頭の子
				if(childInfo.adapter != null) {
					for (int j = 0; j < childInfo.adapter.getCount(); j++) {
						GoodsInfo work = childInfo.adapter.getItem(j);
						work.Page = page;
						childInfo.adapter.update(j, work);
					}
					childInfo.adapter.notifyDataSetChanged();
				}
			}

			_adapter.OrderCount = _count;//カウントは引継ぐ
			_adapter.notifyDataSetChanged();

		}catch(Exception e) {
            Bf.writeLog(APP_TAG, "updateInputMode Error", e);
		}
	}

    public String RequestName = "";				//リクエストの内容
    public String ErrorItem = "";					//エラーの内容
	//リクエストの確認
	public boolean RequestCheck(){
		boolean status = true;
		try{
			int maxCount = _adapter.getGroupCount();
			// Cleared on each call, so only errors from this check are reported.
			ErrorItem = "";

			//最終の数値チェック
            for(int i=0;i<maxCount;i++) {
                // Each group with InputError set adds its ErrorItem, joined by "<br>", and makes
                // the result false; two failing groups with items A and B give "A<br>B".
                GroupInfo groupInfo = (GroupInfo) _adapter.getGroup(i);
                if(groupInfo.InputError == true) {
                    Bf.writeLog(APP_TAG, "RequestCheck Error=" + groupInfo.iGListHead.ListName);
                    if(!ErrorItem.equals(""))ErrorItem += "<br>";
                    ErrorItem += groupInfo.ErrorItem;
                    status = false;

                }
            }
		}catch(Exception e) {
            // On an exception the value returned by Bf.writeLog becomes the result; the finally
            // block still logs the status held at that point.
            return Bf.writeLog(APP_TAG, "goodsSelect Error", e);
		}finally{
			if(status == false) {
				Bf.writeLog(APP_TAG, "RequestCheck.Status=" + String.valueOf(status)+"(入力未完)");
			}else {
				Bf.writeLog(APP_TAG, "RequestCheck.Status=" + String.valueOf(status)+"(入力OK)");
			}
		}
		return status;
	}
	//子の配列を取得
	public ChildInfo[] GetChilds(){
		ChildInfo childInfo[] = new ChildInfo[0];
		try {
			int maxCount = _adapter.getGroupCount();
			// One entry per group holding its first child; with no adapter the empty array is
			// returned, and an exception midway leaves the remaining entries null.
			childInfo = new ChildInfo[maxCount];
			//各グループの先頭の子を取得
			for(int i=0;i<maxCount;i++){
                childInfo[i] = (ChildInfo) _adapter.getChild(i,0);
			}
		}catch(Exception e) {
            Bf.writeLog(APP_TAG, "GetChild Error", e);
		}
		return childInfo;
	}

	//親の配列を取得
	public GroupInfo[] GetGroups(int group){
		GroupInfo groupInfo[] = new GroupInfo[0];
		try {
			int maxCount = _adapter.getGroupCount();
			// Group objects in adapter order, with the same empty-array and null rules as
			// GetChilds.
			groupInfo = new GroupInfo[maxCount];
			for(int i=0;i<maxCount;i++){
				groupInfo[i] = (GroupInfo) _adapter.getGroup(i);
			}
		}catch(Exception e) {
            Bf.writeLog(APP_TAG, "GetGroup Error", e);
		}
		return groupInfo;
	}
}
