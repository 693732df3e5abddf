/*
 * Shows kitchen order lines as a grid, using data fetched from the order server and filtered on
 * the device. onResume starts a refresh with requestStatus, which posts two SQL queries, parses
 * the reply into the shared static header and detail lists, and calls display. display rebuilds
 * the adapter rows through checkPGroup, displayName and displayline. Tapping rows toggles their
 * selection. A short press on a status button sends the selected rows' new status through
 * requestDelivery and reloads on success, while a long press flips that status filter, stores it
 * and redraws from the cached lists; network callbacks switch to the UI thread before touching
 * views or lists.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import jp.aldanix.stafforder.DBTable.IDetail;
import jp.aldanix.stafforder.DBTable.IDetailSelect;
import jp.aldanix.stafforder.DBTable.IGCost;
import jp.aldanix.stafforder.DBTable.IGoods;
import jp.aldanix.stafforder.DBTable.IHead;
import jp.aldanix.stafforder.DBTable.IShopcode;
import jp.aldanix.stafforder.DBTable.ITable;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link KitchenGoodsListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class KitchenGoodsListFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
	private static final String APP_TAG = "KitchenGoodsListFragment";

	/**
	 * Fragmentの引数に使います。
	 */
	private static final String ARG_PARAM1 = "ReportNo";
	/**
	 * Both keys are written by newInstance and read back in onCreate, so they must stay identical
	 * in both places or the values arrive as 0.
	 */
	private static final String ARG_PARAM2 = "ItemValue";

	/**
	 * reportNo picks the title in setupLayout (1 or 2; any other value leaves it blank), and
	 * itemValue, when not 0, restricts requestStatus to that DGoods code.
	 */
	private int reportNo;
	private int itemValue;

	private Global _global = null;
	private Context _context = null;
	private View _view = null;
	private Activity _activity = null;

	private OrderDeliveryAdapter _adapter = null;

	//Timer
	private Timer _timer = null;
	/**
	 * _time moves forward by the timer period on each tick, on the timer thread; _timerExecuting
	 * is set and cleared by the runnable posted to the UI thread.
	 */
	private LocalTime _time = null;
	private boolean _timerExecuting = false;

	//Status
	private int _status1 = 1;
	/**
	 * Status filters used by checkPGroup: 1 shows rows with that DStatus, 0 hides them. They are
	 * loaded from the data store in setupLayout and flipped by long presses on the status buttons.
	 */
	private int _status2 = 1;
	private int _status3 = 1;
	private int _status7 = 0;
	private int _status9 = 0;

	//Filter
	private int[] _pGroup = {};

	//Floor
	private int _floor = 0;

	//Parent
	public static ArrayList<KitchenHeaderInfo> _parent_Header = new ArrayList<KitchenHeaderInfo>();
	/**
	 * These lists are static, so every instance of this fragment shares them and they outlive the
	 * view. requestStatus clears and refills the header and detail lists on each reply, and
	 * display reads them.
	 */
	public static ArrayList<KitchenDetailInfo> _parent_Detail = new ArrayList<KitchenDetailInfo>();
	public static ArrayList<KitchenDetailInfo> _childList = new ArrayList<KitchenDetailInfo>();		//調理詳細情報

	/**
	 * The framework recreates fragments through this no-argument constructor, so the values are
	 * passed through the arguments bundle instead.
	 */
	public KitchenGoodsListFragment() {
		// Required empty public constructor
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @param reportNo 帳票区分
	 * @param itemValue 対象商品
	 * @return A new instance of fragment KitchenGoodsListFragment.
	 */
	public static KitchenGoodsListFragment newInstance(int reportNo, int itemValue) {
		// Values go into the arguments bundle so they survive recreation of the fragment; onCreate
		// copies them back into the fields.
		KitchenGoodsListFragment fragment = new KitchenGoodsListFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_PARAM1, reportNo);
		args.putInt(ARG_PARAM2, itemValue);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments both fields stay 0, which means no title and no DGoods filter.
		if (getArguments() != null) {
			reportNo = getArguments().getInt(ARG_PARAM1);
			itemValue = getArguments().getInt(ARG_PARAM2);
		}

		Bf.writeLog(APP_TAG, "onCreate.reportNo=" + reportNo + ".itemValue=" + itemValue);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bf.writeLog(APP_TAG, "onCreateView");

		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_kitchen_goods_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		try{
			Bf.writeLog(APP_TAG, "onViewCreated");

			_view = view;
			_activity = getActivity();
			_context = getContext();
			// This cast requires the application class to be Global; any exception during setup is
			// logged by the catch below, and the remaining setup steps are skipped.
			_global = (Global)_activity.getApplication();

			Global.Orientation = getResources().getConfiguration().orientation;
			// Dark mode is read only on API 30 and later, where Configuration.isNightModeActive
			// exists; on older devices Global.DarkMode keeps its current value.
			if(Build.VERSION.SDK_INT >= 30){
				Configuration configuration = _activity.getTheme().getResources().getConfiguration();
				if(configuration.isNightModeActive()){
					Bf.writeLog(APP_TAG, "DarkMode=true");
					Global.DarkMode = true;
				} else {
					Bf.writeLog(APP_TAG, "DarkMode=false");
					Global.DarkMode = false;
				}
			}

			GridView gridview = view.findViewById(R.id.gridview);
			_adapter = new OrderDeliveryAdapter(getContext(), R.layout.grid_kitchen, 100, "OrderList");
			TextView emptyTextView = view.findViewById(R.id.emptyTextView);
			// setEmptyView makes the grid show emptyTextView whenever the adapter holds no rows.
			gridview.setEmptyView(emptyTextView);
			gridview.setAdapter(_adapter);
			gridview.setOnItemClickListener(this);
			gridview.setOnItemLongClickListener(this);

			//レイアウト設定
			setupLayout();

			//ボタン実装
			buttonExecuting();
		} catch(Exception ex){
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

		try{
			Bf.writeLog(APP_TAG, "onResume");

			_activity = getActivity();
			_context = getContext();
			// The activity, context and Global are fetched again on every resume, so later
			// callbacks use the current host.
			_global = (Global)_activity.getApplication();

			//Timer
			if(_timer != null){
				// Any earlier timer is cancelled first, so repeated resumes never leave two timers
				// running.
				_timer.cancel();
				_timer = null;
			}

			//LastOrderDateTime check
			if(Global.Self.LastOrderDate != 0){
				// Bf.GetTimeDiff leaves its result in the static Bf.GetTimeDiff_Elaps, which is
				// read on the next line. With Flg29 at 30, an elapsed value of 32 gives 31 > 30
				// and returns here, while 31 gives 30 and continues. An early return starts no
				// timer and fetches no status.
				Bf.GetTimeDiff(Global.Self.LastOrderDate, Global.Self.LastOrderTime);
				if(Bf.GetTimeDiff_Elaps - 1 > Global.G_IShop.Flg29){
					Bf.writeLog(APP_TAG, "LocktimeCheck...pass.(Elaps)");
					return;
				}
			}

			//Timerスタート
			final Handler handler = new Handler();
			_timer = new Timer();
			_time = LocalTime.of(0, 0);
			_timerExecuting = false;
			final int period = 10000;   //10sec
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					// 10000 ms times 10^6 is 10^10 ns, so each tick advances _time by exactly 10
					// seconds.
					_time = _time.plusNanos((long)(period * Math.pow(10, 6)));

					handler.post(new Runnable() {
						@Override
						public void run() {
							if(!_timerExecuting){
								_timerExecuting = true;
							}

							_timerExecuting = false;
						}
					});
				}
			};
			// Fixed-rate scheduling with zero delay runs the first tick at once and then every 10
			// seconds, until onPause or the next onResume cancels the timer.
			_timer.scheduleAtFixedRate(timerTask,0, period);

			//注文状況取得
			requestStatus();
		} catch(Exception ex){
			Bf.writeLog(APP_TAG, "onResume Error", ex);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Bf.writeLog(APP_TAG, "onPause");

		//Timer
		if(_timer != null){
			// A cancelled Timer cannot be scheduled again, which is why onResume always creates a
			// new one.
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

	private void setupLayout(){
		try{
			Bf.writeLog(APP_TAG, "setupLayout.reportNo=" + reportNo);

			ConstraintLayout clBody = _view.findViewById(R.id.clBody);
			if(Global.DarkMode){
				clBody.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.color.gray_700, null));
			} else {
				clBody.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.color.whitesmoke, null));
			}

			//実行条件取得
			_status1 = _global.getDataStore("KitchenActivity_Status1", 1);
			_status2 = _global.getDataStore("KitchenActivity_Status2", 1);
			_status3 = _global.getDataStore("KitchenActivity_Status3", 1);
			_status7 = _global.getDataStore("KitchenActivity_Status7", 0);
			_status9 = _global.getDataStore("KitchenActivity_Status9", 0);

			//PGroup
			String[] pGroups = _global.getDataStore("KitchenActivity_PGroup", "").split(",");
			_pGroup = new int[pGroups.length];
			for(int i = 0; i < pGroups.length; i++){
				_pGroup[i] = Bf.toInt32(pGroups[i]);
			}

			//Title
			TextView tvTitle = _view.findViewById(R.id.tvTitle);
			// The title is cleared first, so report numbers other than 1 (detail by goods and
			// status) and 2 (summary by goods and status) show no title.
			tvTitle.setText("");
			if(reportNo == 1){
				tvTitle.setText("商品別状態別明細");
			}

			if(reportNo == 2){
				tvTitle.setText("商品別状態別集計");
			}

			//実行条件
			displayIndicatorLine(1);
			displayIndicatorLine(2);
			displayIndicatorLine(3);
			displayIndicatorLine(7);
		} catch(Exception ex){
			Bf.writeLog(APP_TAG, "SetupLayout Error", ex);
		}
	}

	/**
	 * Rebuilds every grid row from the cached _parent_Detail, keeps only the rows checkPGroup
	 * accepts, then restores the scroll position. It makes no server call, so filter changes can
	 * redraw immediately. The returned flag stays false on every path.
	 */
	public boolean display(){
		boolean result = false;

		try{
			Bf.writeLog(APP_TAG, "Display.start");

			GridView gridview = _view.findViewById(R.id.gridview);
			// The first visible position is saved before the adapter is cleared, so a refresh does
			// not jump back to the top.
			int s = gridview.getFirstVisiblePosition();

			//emptyTextView
			TextView emptyTextView = _view.findViewById(R.id.emptyTextView);
			emptyTextView.setText("表示する注文商品はありません");

			//Adapter
			if(_adapter.getCount() > 0){
				_adapter.clear();
				_adapter.notifyDataSetChanged();
			}

			//インスタンス
			ITable iTable = null;
			IGoods iGoods = null;
			IShopcode iShopcode = null;
			// These lookup objects are created once and passed to displayName for every row,
			// instead of using the one-argument overload that creates new ones on each call.
			iGoods = new DBTable().new IGoods();
			iShopcode = new DBTable().new IShopcode();
			iTable = new DBTable().new ITable();

			int line = _parent_Detail.size();
			for(int i = 0; i < line; i++){
				KitchenDetailInfo work = _parent_Detail.get(i);
				OrderDeliveryInfo info = new OrderDeliveryInfo();
				// Besides deciding visibility, checkPGroup sets the Display flags on work's select
				// options, before the detail is cloned below.
				boolean check = checkPGroup(work);
				if(!check){
					continue;
				}

				//ログ
				if(Global.G_LogOutput == 1){
					Bf.writeLog(APP_TAG, "Display.OrderNo=" + work.iDetail.OrderNo + "-" + work.iDetail.OrderNo2 + "-" + work.iDetail.OrderNo3
							+ ".Goods=" + work.iDetail.DGoods + "/" + work.iDetail.DGoodsName
							+ ".Count=" + work.iDetail.DCount + ".Dstatus=" + work.iDetail.DStatus);
				}

				info.iDetail = work.iDetail.clone();
				info.EndOfOrder = work.EndOfOrder;
				info.Update = work.Update;
				info.sGoodsName = work.sGoodsName;
				info.floorName = work.floorName;
				info.tableName = work.tableName;
				info.BlinkAnimation = false;

				//Name
				displayName(info, iShopcode, iGoods, iTable);

				//iGoods
				info.iGoods = iGoods.get(info.iDetail.Company, info.iDetail.DGoods).clone();

				//経過時間
				Bf.GetTimeDiff(info.iDetail.DDate, info.iDetail.DTime);
				// The elapsed value is capped at 999: 1250 is stored as 999, and 45 stays 45.
				if(Bf.GetTimeDiff_Elaps > 999){
					info.elaps = 999;
				} else {
					info.elaps = Bf.GetTimeDiff_Elaps;
				}

				//iHead
				for(int j = 0; j < _parent_Header.size(); j++){
					// Linear search in which the first header with the same OrderNo wins. If no
					// header matches, info.iHead is not assigned here.
					IHead iHead = _parent_Header.get(j).iHead;
					if(iHead.OrderNo == info.iDetail.OrderNo){
						info.iHead = iHead.clone();
						break;
					}
				}

				//Status1:初回商品
				if(info.iDetail.OrderNo3 != 0){
					// A row with OrderNo3 not 0 gets Format 2, or Format 1 when the row added just
					// before it has the same OrderNo and OrderNo2 with OrderNo3 0. Example: after
					// 10-1-0, row 10-1-1 gets Format 1, and a following 10-1-2 gets Format 2. The
					// result depends on the row order from the server and on which rows
					// checkPGroup let through.
					info.Format = 2;

					if(_adapter.getCount() > 0){
						OrderDeliveryInfo wk = _adapter.getItem(_adapter.getCount() - 1);
						if(wk.iDetail.OrderNo == info.iDetail.OrderNo
								& wk.iDetail.OrderNo2 == info.iDetail.OrderNo2
								& wk.iDetail.OrderNo3 == 0){
							info.Format = 1;
						}
					}
				}

				_adapter.add(info);
			}
			_adapter.notifyDataSetChanged();

			//最下行
			displayline();

			//一覧のインデックス指定
			if(_adapter.getCount() < s){
				s = 0;
			}
			gridview.setSelection(s);

			Bf.writeLog(APP_TAG, "Display ended." + "result=" + result);
		} catch(Exception ex){
			Bf.writeLog(APP_TAG, "Display Error", ex);
		}

		return result;
	}

	/**
	 * 表示滞在チェック
	 */
	private boolean checkPGroup(KitchenDetailInfo detail){
		// A row is shown only when all of these hold: it is on the selected floor (0 means any),
		// it is not cancelled (DStatus 9 is always hidden), its status filter is on, and its
		// production group appears in _pGroup. The finally block logs every outcome; early returns
		// log result=false because result is still unset at that point.
		boolean result = false;

		try{
			if(_floor != 0){
				if(_floor != detail.iDetail.Floor){
					return false;
				}
			}

			//取消
			if(detail.iDetail.DStatus == 9){
				return false;
			}

			//未仕掛
			if(_status1 == 0){
				if(detail.iDetail.DStatus == 1){
					return false;
				}
			}

			//作業中
			if(_status2 == 0){
				if(detail.iDetail.DStatus == 2){
					return false;
				}
			}

			//準備完了
			if(_status3 == 0){
				if(detail.iDetail.DStatus == 3){
					return false;
				}
			}

			//商品不良
			if(_status7 == 0){
				if(detail.iDetail.DStatus == 7){
					return false;
				}
			}

			//PGroup
			IGCost iGCost= null;

			iGCost = new DBTable().new IGCost();

			// The group record is fetched once for each detail checked, and iGCost is replaced by
			// the returned record.
			iGCost = iGCost.get(detail.iDetail.Company, detail.iDetail.Shop, detail.iDetail.DGoods, 0);
			// With no select data, the goods-level PGroup decides. With select data, option Value
			// 1 to 8 selects PGroup1 to PGroup8, and the row passes if any option matches.
			// Example: with _pGroup {3, 5}, an option with Value 2 and PGroup2 5 is marked Display
			// and the row passes, while an option with Value 4 and PGroup4 9 stays hidden.
			if(detail.iDetail.SelectData.equals(null) || detail.iDetail.SelectData.equals("")){
				//セレクトデータなし
				for(int i = 0; i < _pGroup.length; i++){
					if(_pGroup[i] == iGCost.PGroup){
						result = true;
						break;
					}
				}
			} else {
				//セレクトデータあり
				detail.iDetail.SplitSelectData();
				for(int i = 0; i < detail.iDetail.iSelect.size(); i++){
					IDetailSelect work = detail.iDetail.iSelect.get(i);
					// Display is reset before matching, so a flag set by an earlier call cannot
					// linger. Values outside 1 to 8 never match and remain hidden.
					work.Display = false;

					for(int j = 0; j < _pGroup.length; j++){
						if(work.Value == 1){
							if(_pGroup[j] == iGCost.PGroup1){
								work.Display = true;
								result = true;
								break;
							}
						}

						if(work.Value == 2){
							if(_pGroup[j] == iGCost.PGroup2){
								work.Display = true;
								result = true;
								break;
							}
						}

						if(work.Value == 3){
							if(_pGroup[j] == iGCost.PGroup3){
								work.Display = true;
								result = true;
								break;
							}
						}

						if(work.Value == 4){
							if(_pGroup[j] == iGCost.PGroup4){
								work.Display = true;
								result = true;
								break;
							}
						}

						if(work.Value == 5){
							if(_pGroup[j] == iGCost.PGroup5){
								work.Display = true;
								result = true;
								break;
							}
						}

						if(work.Value == 6){
							if(_pGroup[j] == iGCost.PGroup6){
								work.Display = true;
								result = true;
								break;
							}
						}

						if(work.Value == 7){
							if(_pGroup[j] == iGCost.PGroup7){
								work.Display = true;
								result = true;
								break;
							}
						}

						if(work.Value == 8){
							if(_pGroup[j] == iGCost.PGroup8){
								work.Display = true;
								result = true;
								break;
							}
						}
					}

					detail.iDetail.iSelect.set(i, work);
				}
			}
		} catch(Exception ex){
			Bf.writeLog(APP_TAG, "checkPGroup Error", ex);
			return false;
		} finally{
			Bf.writeLog(APP_TAG, "checkPGroup." + "result=" + result
					+ ".OrderNo=" + detail.iDetail.OrderNo + "." + detail.iDetail.OrderNo2 + "-" + detail.iDetail.OrderNo3
					+ ".Goods=" + detail.iDetail.DGoodsName + ".DStatus=" + detail.iDetail.DStatus);
		}

		return result;
	}

	/**
	 * Colors the indicator line for one status filter: line_off when the flag is 0, line_on
	 * otherwise. Only 1, 2, 3 and 7 have lines; any other value changes nothing.
	 */
	private void displayIndicatorLine(int status){
		try{
			View line;
			if(status == 1){
				line = _view.findViewById(R.id.lineStatus1);
				if(_status1 == 0){
					line.setBackground(ResourcesCompat.getDrawable(this.getResources(), R.color.line_off, null));
				} else {
					line.setBackground(ResourcesCompat.getDrawable(this.getResources(), R.color.line_on, null));
				}
			}

			if(status == 2){
				line = _view.findViewById(R.id.lineStatus2);
				if(_status2 == 0){
					line.setBackground(ResourcesCompat.getDrawable(this.getResources(), R.color.line_off, null));
				} else {
					line.setBackground(ResourcesCompat.getDrawable(this.getResources(), R.color.line_on, null));
				}
			}

			if(status == 3){
				line = _view.findViewById(R.id.lineStatus3);
				if(_status3 == 0){
					line.setBackground(ResourcesCompat.getDrawable(this.getResources(), R.color.line_off, null));
				} else {
					line.setBackground(ResourcesCompat.getDrawable(this.getResources(), R.color.line_on, null));
				}
			}

			if(status == 7){
				line = _view.findViewById(R.id.lineStatus7);
				if(_status7 == 0){
					line.setBackground(ResourcesCompat.getDrawable(this.getResources(), R.color.line_off, null));
				} else {
					line.setBackground(ResourcesCompat.getDrawable(this.getResources(), R.color.line_on, null));
				}
			}
		} catch(Exception ex){
			Bf.writeLog(APP_TAG, "displayIndicatorLine Error", ex);
		}
	}

	/**
	 * 読み込んだ行で注文途中も完了もチェック。
	 * 注文途中は横罫を表示しない。
	 */
	private void displayline(){
		// A row ends an order when the next row has a different OrderNo or OrderNo2, and the last
		// row always ends one; marked rows also get Update 2. Example with rows 10-1, 10-1, 11-1:
		// indices 1 and 2 are marked and index 0 is not. All flags are cleared first, because rows
		// arrive with EndOfOrder copied from the cached detail.
		try{
			//OrderEndリセット
			for(int i = 0; i < _adapter.getCount(); i++){
				OrderDeliveryInfo work = _adapter.getItem(i);
				work.EndOfOrder = false;
				_adapter.update(i, work);
			}

			int line = _adapter.getCount();
			for(int i = 0; i < line; i++){
				OrderDeliveryInfo detail = _adapter.getItem(i);
				if(i + 1 < line){
					OrderDeliveryInfo work = _adapter.getItem(i + 1);

					//注文の切れ目
					if(detail.iDetail.OrderNo != work.iDetail.OrderNo | detail.iDetail.OrderNo2 != work.iDetail.OrderNo2){
						detail.EndOfOrder = true;
						detail.Update = 2;
						_adapter.update(i, detail);
					}
				}
			}

			//最終行
			if(_adapter.getCount() > 0){
				OrderDeliveryInfo detail = _adapter.getItem(line - 1);
				detail.EndOfOrder = true;
				detail.Update = 2;
				_adapter.update(line - 1, detail);
			}
		} catch(Exception ex){
			Bf.writeLog(APP_TAG, "displayline Error", ex);
		}
	}

	/**
	 * Convenience overload that creates fresh lookup objects and delegates; display uses the
	 * four-argument form so it can reuse them across rows.
	 */
	private void displayName(OrderDeliveryInfo detail){
		//インスタンス
		ITable iTable = null;
		IGoods iGoods = null;
		IShopcode iShopcode = null;
		iGoods = new DBTable().new IGoods();
		iShopcode = new DBTable().new IShopcode();
		iTable = new DBTable().new ITable();

		displayName(detail, iShopcode, iGoods, iTable);
	}

	/**
	 * Fills sGoodsName, floorName and tableName on the row from the lookup tables. floorName and
	 * tableName are reset first, while sGoodsName is changed only when SGoods is not 0. Errors are
	 * logged and leave the names as far as they got.
	 */
	private void displayName(OrderDeliveryInfo detail, IShopcode iShopcode, IGoods iGoods, ITable iTable){
		try{
			//商品名
			if(detail.iDetail.SGoods != 0){
				iGoods.get(detail.iDetail.Company, detail.iDetail.SGoods);
				// The name is read from iGoods after the lookup, so the same instance must be the
				// one passed to get.
				detail.sGoodsName = iGoods.GoodsName;
			}

			//フロア
			detail.floorName = "";
			detail.tableName = "";
			if(detail.iDetail.Floor != 0){
				iShopcode.get(detail.iDetail.Company, detail.iDetail.Shop, 160, detail.iDetail.Floor);
				detail.floorName = iShopcode.Name;
			}

			//卓
			String[] tablex = detail.iDetail.TableNo.replace("№", "").split(",");

			for(int j = 0; j < tablex.length; j++){
				if(Bf.toInt32(tablex[j]) != 0){
					iTable.get(detail.iDetail.Company, detail.iDetail.Shop, detail.iDetail.Floor, Bf.toInt32(tablex[j]));
					if(!detail.tableName.equals("")){
						detail.tableName = detail.tableName + ",";
					}

					// A null name becomes empty, so the equals check below cannot fail on null.
					if(iTable.TableName == null){
						iTable.TableName = "";
					}

					if(iTable.TableName.equals("")){
						detail.tableName = detail.tableName + Bf.toZenkaku(tablex[j]);
					} else {
						detail.tableName = detail.tableName + iTable.TableName;
					}
				}
			}
		} catch(Exception ex){
			Bf.writeLog(APP_TAG, "displayName Error", ex);
		}
	}

	/**
	 * Clears the selected flag on every row and redraws once at the end; onItemLongClick calls it
	 * after opening the order view.
	 */
	public void resetSelect(){
		try{
			Bf.writeLog(APP_TAG, "resetSelect");

			OrderDeliveryInfo work = null;
			for(int j = _adapter.getCount() - 1; j >= 0; j--){
				work = _adapter.getItem(j);
				if(work.selected){
					work.selected = false;
					_adapter.update(j, work);
				}
			}

			_adapter.notifyDataSetChanged();
		} catch(Exception ex){
			Bf.writeLog(APP_TAG,"resetSelect Error", ex);
		}
	}

	/**
	 * Wires up the back button and the four status buttons. A short press sends that status (1, 2,
	 * 3 or 7) for the selected rows. A long press flips the matching filter, stores it, repaints
	 * its indicator line and redraws from the cached lists. Long-press handlers return true so the
	 * click handler does not also run.
	 */
	private void buttonExecuting(){
		//BackButton
		try{
			Button buttonBack = _view.findViewById(R.id.buttonBack);
			buttonBack.setOnClickListener(v -> {
				Bf.writeLog(APP_TAG, "back button press." + "Activity Close...");

				// The host activity is told to close the report first, then this fragment removes
				// itself in its own transaction.
				KitchenActivity kitchenActivity = (KitchenActivity)_activity;
				kitchenActivity.closeKitchenReportFragment();

				//フラグメント削除
				getActivity().getSupportFragmentManager()
						.beginTransaction()
						.remove(this)
						.commit();
			});

			//Button
			ToggleButton buttonStatus1 = _view.findViewById(R.id.buttonStatus1);
			buttonStatus1.setOnClickListener(v -> {
				Bf.writeLog(APP_TAG,"buttonStatus1 button press...");

				//注文状況更新
				requestDelivery(1);
			});

			//Button status1
			buttonStatus1.setOnLongClickListener(v -> {
				Bf.writeLog(APP_TAG,"buttonStatus1 button long press...");
				if(_status1 == 0){
					_status1 = 1;
				} else{
					_status1 = 0;
				}

				_global.setDataStore("KitchenActivity_Status1", _status1);
				displayIndicatorLine(1);

				display();

				return true;
			});

			//Button
			ToggleButton buttonStatus2 = _view.findViewById(R.id.buttonStatus2);
			buttonStatus2.setOnClickListener(v -> {
				Bf.writeLog(APP_TAG,"buttonStatus2 button press...");

				//注文状況更新
				requestDelivery(2);
			});

			//Button status2
			buttonStatus2.setOnLongClickListener(v -> {
				Bf.writeLog(APP_TAG,"buttonStatus2 button long press...");
				if(_status2 == 0){
					_status2 = 1;
				} else{
					_status2 = 0;
				}

				_global.setDataStore("KitchenActivity_Status2", _status2);
				displayIndicatorLine(2);

				display();

				return true;
			});

			//Button
			ToggleButton buttonStatus3 = _view.findViewById(R.id.buttonStatus3);
			buttonStatus3.setOnClickListener(v -> {
				Bf.writeLog(APP_TAG,"buttonStatus3 button press...");

				//注文状況更新
				requestDelivery(3);
			});

			//Button status3
			buttonStatus3.setOnLongClickListener(v -> {
				Bf.writeLog(APP_TAG,"buttonStatus3 button long press...");
				if(_status3 == 0){
					_status3 = 1;
				} else{
					_status3 = 0;
				}

				_global.setDataStore("KitchenActivity_Status3", _status3);
				displayIndicatorLine(3);

				display();

				return true;
			});

			//Button
			ToggleButton buttonStatus7 = _view.findViewById(R.id.buttonStatus7);
			buttonStatus7.setOnClickListener(v -> {
				Bf.writeLog(APP_TAG,"buttonStatus7 button press...");

				//注文状況更新
				requestDelivery(7);
			});

			//Button status7
			buttonStatus7.setOnLongClickListener(v -> {
				Bf.writeLog(APP_TAG,"buttonStatus7 button long press...");
				if(_status7 == 0){
					_status7 = 1;
				} else{
					_status7 = 0;
				}

				_global.setDataStore("KitchenActivity_Status7", _status7);
				displayIndicatorLine(7);

				display();

				return true;
			});
		} catch(Exception ex){
			Bf.writeLog(APP_TAG, "buttonExecuting Error", ex);
		}
	}

	/*
	 * Gridviewの実装
	 * */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping a row toggles its selected flag; requestDelivery later sends only the rows with
		// this flag set.
		try{
			Bf.writeLog(APP_TAG, "onItemClick(AdapterView<?> parent, View view, int position, long id)");

			//選択状態の切替
			OrderDeliveryInfo order = _adapter.getItem(position);
			if(order.selected){
				order.selected = false;
			} else {
				order.selected= true;
			}
			_adapter.update(position, order);
			_adapter.notifyDataSetChanged();
		}catch(Exception ex){
			Bf.writeLog(APP_TAG,"onItemClick Error", ex);
		}
	}

	/**
	 * 注文照会
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the order status screen in mode 1 for the row's order. The header travels in the
		// static Global.G_IHead, not in the intent extras. Returning true consumes the long press,
		// so onItemClick does not also toggle the row; on an exception the value from Bf.writeLog
		// is returned.
		try{
			Bf.writeLog(APP_TAG, "onItemLongClick(AdapterView<?> parent, View view, int position, long id)");

			OrderDeliveryInfo order = _adapter.getItem(position);
			Global.G_IHead = order.iHead.clone();

			Intent intent = new Intent(getContext(), OrderStatusActivity.class);
			intent.putExtra("Mode", 1); //注文照会ヘッド
			startActivity(intent);

			//選択解除
			resetSelect();
		} catch(Exception ex){
			return Bf.writeLog(APP_TAG, "onItemClick Error", ex);
		}

		return true;
	}

	/*
 * Online
 * */
	private void requestStatus(){
		// Fetches open orders in one POST. Query1 reads headers with OStatus 1 or 3, and Query2
		// reads their detail lines in statuses 1, 2, 3 and 7, excluding GGroup 8 and, when
		// itemValue is set, other goods. The progress bar shown here is hidden on every outcome:
		// offline, reply, failure or exception.
		try{
			Bf.writeLog(APP_TAG, "RequestStatus");

			//PrpgressBar
			ProgressBar progressbar;
			progressbar = (ProgressBar) _view.findViewById(R.id.progressbar);
			progressbar.setVisibility(android.view.View.VISIBLE);

			ApiFormat.TextDownloadRequest req = new ApiFormat().new TextDownloadRequest();

			//ヘッド
			req.Query1 = "Select * From iOrderHead";
			req.Query1 = req.Query1 + " Where Company=" + Global.Company;
			req.Query1 = req.Query1 + " And Shop=" + Global.Shop;
			req.Query1 = req.Query1 + " And OStatus In (1, 3)";

			//注文
			req.Query2 = "Select iOrderDetail.*, iOrderHead.OrderNo, iOrderHead.OStatus From iOrderDetail, iOrderHead";
			req.Query2 = req.Query2 + " Where iOrderDetail.Company=" + Global.Company;
			req.Query2 = req.Query2 + " And iOrderDetail.Shop=" + Global.Shop;
			req.Query2 = req.Query2 + " And iOrderDetail.Recid=0";
			req.Query2 = req.Query2 + " And iOrderDetail.DStatus In (1, 2, 3, 7)";					//未仕掛・作業中・準備完了・商品不良のみ表示
			req.Query2 = req.Query2 + " And iOrderDetail.GGroup<>8";
			// itemValue 0 means all goods; for example, 1234 appends " And
			// iOrderDetail.DGoods=1234".
			if(itemValue != 0){
				req.Query2 = req.Query2 + " And iOrderDetail.DGoods=" + itemValue;
			}

			req.Query2 = req.Query2 +  " And iOrderDetail.OrderNo=iOrderHead.OrderNo And iOrderHead.OStatus In (1, 3)";
			// Rows are sorted by goods, status and time, then by order number. display and
			// displayline compare neighbouring rows, so this order decides where Format 1 and the
			// order ends fall.
			req.Query2 = req.Query2 + " Order By iOrderDetail.DGoods, iOrderDetail.DStatus, iOrderDetail.DDate, iOrderDetail.DTime, iOrderDetail.OrderNo, iOrderDetail.OrderNo2, iOrderDetail.OrderNo3";

			String reqText = req.toText();
			// The server address comes from the global host IP with fixed port 1129, and the id
			// parameter names the server operation.
			String urlFull = "http://" + _global.getHostIPAddress() + ":1129/X" + "?id=" + "TextDownload";

			Bf.writeLog(APP_TAG,"url=" + urlFull + ".request=" + reqText);

			// If the HTTP client cannot be prepared, the request is dropped with an offline
			// message and the progress bar is hidden.
			if(!_global.okHttpClientInitialize()){
				//通信不可
				Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
				progressbar.setVisibility(android.view.View.INVISIBLE);
				return;
			}


			//POST送信
			Request request = new Request.Builder()
					.url(urlFull)
					.post(RequestBody.create(reqText, MediaType.get("text/plain; charset=utf-8")))
					.build();

			// enqueue runs the call on an OkHttp worker thread, so both callbacks switch to the UI
			// thread, directly or through requestFail, before touching views.
			_global.okHttpClient.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					requestFail(1, "requestStatus onFailure");
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					//OK Response
					final String res = response.body().string();
					// The body is read on the worker thread, while parsing, list updates and
					// display run on the UI thread.
					_activity.runOnUiThread(new Runnable() {
						public void run() {
							Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;

							//PrpgressBar
							ProgressBar progressbar;
							progressbar = (ProgressBar) _view.findViewById(R.id.progressbar);
							progressbar.setVisibility(android.view.View.INVISIBLE);

							//返信解析
							ApiFormat.TextDownloadResponse response = new ApiFormat().new TextDownloadResponse();
							response.toFields(res);

							//最新データロード
							_parent_Header.clear();
							// The cache is emptied before the status check, so a reply with a
							// non-zero status leaves the lists empty while the grid keeps its last
							// rows until display runs again.
							_parent_Detail.clear();
							_childList.clear();

							Bf.writeLog(APP_TAG,"requestStatus.response status=" + response.Status + ".message=" + response.Message);

							if(response.Status == 0){
								DBTable dbTable = new DBTable();

								//Header
								for(int i = 0; i < response.QueryArray.get(0).Line.length; i++){
									IHead iHead = dbTable.new IHead();
									iHead.toFields(response.QueryArray.get(0).Line[i]);

									// Header lines that parse to OrderNo 0 are skipped.
									if(iHead.OrderNo == 0){
										continue;
									}

									KitchenHeaderInfo headerInfo = new KitchenHeaderInfo();
									headerInfo.iHead = iHead;
									_parent_Header.add(headerInfo);
								}

								//Detail
								for(int i = 0; i < response.QueryArray.get(1).Line.length; i++){
									IDetail iDetail = dbTable.new IDetail();
									iDetail.toFields(response.QueryArray.get(1).Line[i]);

									//有効チェック
									if(iDetail.OrderNo == 0){
										continue;
									}

									if(iDetail.DGoods == 0){
										continue;
									}

									if(iDetail.DCount == 0){
										continue;
									}

									//注文入力フラグ除外
									if(iDetail.GGroup == 7){
										continue;
									}

									KitchenDetailInfo detailInfo = new KitchenDetailInfo();
									detailInfo.iDetail = iDetail;
									detailInfo.Update = 1;
									_parent_Detail.add(detailInfo);
								}

								//注文一覧
								display();
							} else{
								Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", response.Message);
							}
						}
					});
				}
			});
		}catch(Exception ex){
			Bf.writeLog(APP_TAG,"requestStatus Error", ex);

			//PrpgressBar
			ProgressBar progressbar;
			progressbar = (ProgressBar) _view.findViewById(R.id.progressbar);
			progressbar.setVisibility(android.view.View.INVISIBLE);
		}
	}

	/**
	 * 注文状況更新リクエスト
	 */
	private void requestDelivery(int dStatus){
		// Sends dStatus for every selected row in one SDelivery POST, and on success reloads
		// everything with requestStatus. The new status is also written into the selected adapter
		// rows before sending; the reload then replaces all rows with server data.
		try{
			Bf.writeLog(APP_TAG,"requestDelivery." + "Table=" + Global.G_TableNo);

			ApiFormat.DeliveryRequest req = new ApiFormat().new DeliveryRequest();
			OrderDeliveryInfo work = null;

			//選択列を取得
			for(int i = 0; i < _adapter.getCount(); i++){
				work = _adapter.getItem(i);

				if(work.selected){
					ApiFormat.DeliveryRequest.SDeliveryRetail query = new ApiFormat().new DeliveryRequest().new SDeliveryRetail();
					query.OrderNo = work.iDetail.OrderNo;
					query.OrderNo2 = work.iDetail.OrderNo2;
					query.OrderNo3 = work.iDetail.OrderNo3;
					query.DStatus = dStatus;
					req.DeliveryList.add(query);

					work.iDetail.DStatus = dStatus;
					_adapter.update(i, work);
				}
			}

			//選択なしは送信しない
			if(req.DeliveryList.size() == 0){
				return;
			}

			//PrpgressBar
			ProgressBar progressbar;
			progressbar = (ProgressBar) _view.findViewById(R.id.progressbar);
			progressbar.setVisibility(android.view.View.VISIBLE);

			req.IPAddress = Global.G_MyIPAddress;
			// DeliveryCount must equal the number of entries in DeliveryList, so it is set after
			// the list is complete.
			req.DeliveryCount = req.DeliveryList.size();

			String reqText = req.toText();
			String urlFull = "http://" + _global.getHostIPAddress() + ":1129/X" + "?id=" + "SDelivery";

			Bf.writeLog(APP_TAG,"url=" + urlFull + ".request=" + reqText);

			if(!_global.okHttpClientInitialize()){
				//通信不可
				Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E",
						getResources().getString(R.string.offline2));
				progressbar.setVisibility(android.view.View.INVISIBLE);
				return;
			}

			//POST送信
			Request request = new Request.Builder()
					.url(urlFull)
					.post(RequestBody.create(reqText, MediaType.get("text/plain; charset=utf-8")))
					.build();

			_global.okHttpClient.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					requestFail(2, "requestDelivery onFailure");
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					//1 okhttpcall OK Response
					final String res = response.body().string();
					_activity.runOnUiThread(new Runnable() {
						public void run() {
							Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;

							//返信解析
							ApiFormat.DeliveryResponse response = new ApiFormat().new DeliveryResponse();
							response.toFields(res);

							Bf.writeLog(APP_TAG,"requestDelivery.response status=" + response.Status + ".message=" + response.Message);

							// On success a full reload follows, so the grid shows what the server
							// now holds rather than only the local edits.
							if(response.Status == 0){
								//更新
								requestStatus();
							} else{
								Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", response.Message);
							}

							//PrpgressBar
							ProgressBar progressbar;
							progressbar = (ProgressBar) _view.findViewById(R.id.progressbar);
							progressbar.setVisibility(android.view.View.INVISIBLE);
						}
					});
				}//onResponse
			});
		} catch(Exception ex){
			Bf.writeLog(APP_TAG, "requestDelivery Error", ex);

			//PrpgressBar
			ProgressBar progressbar;
			progressbar = (ProgressBar) _view.findViewById(R.id.progressbar);
			progressbar.setVisibility(android.view.View.INVISIBLE);
		}
	}

	/**
	 * Shared failure path, called from the OkHttp thread. It switches to the UI thread, hides the
	 * progress bar, marks Global offline and shows a message chosen by mode. This file passes 1
	 * (status query failed) and 2 (status update failed); 3 and 4 carry messages for other
	 * queries, and any other value shows no message.
	 */
	private void requestFail(int mode, String message){
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				Bf.writeLog(APP_TAG, "E", "OnlineReceive.Online Failed." + "Message=" + message);

				//PrpgressBar
				ProgressBar progressbar;
				progressbar = (ProgressBar) _view.findViewById(R.id.progressbar);
				progressbar.setVisibility(android.view.View.INVISIBLE);

				Global.OnlineStatus = Global.ONLINESTATUS.OFFLINE;

				try{
					if(mode == 1){
						Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", "仕掛状況照会ができませんでした。");
					}

					if(mode == 2){
						Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", "仕掛状況更新ができませんでした。");
					}

					if(mode == 3){
						Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", "手書イメージの照会ができませんでした。");
					}

					if(mode == 4){
						Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", "呼出一覧の照会ができませんでした。");
					}
				}catch(Exception ex) {
					Bf.writeLog(APP_TAG, "requestFail Error", ex);
				}
			}
		});
	}
}
