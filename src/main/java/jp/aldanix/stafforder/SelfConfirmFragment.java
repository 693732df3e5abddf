/*
 * Shows the lines of the shared order Global.G_Order that have a nonzero count in a grid, styled
 * from the Global.Self.PopupWindow settings. onViewCreated builds the adapter, then setupLayout
 * styles the views and ends by calling display, which copies each order entry into a GoodsInfo and
 * fills the adapter. buttonExecuting then attaches the handlers. Close and Enter both make
 * SelfMainActivity play a sound, close its fragment, fade this view and remove this fragment, and
 * Enter then calls updateSelfConfirm. Touches on the root layout and on the grid call
 * timerReset(3) on the activity. _view, _activity and _adapter are set in onViewCreated, so
 * display, fadeout and the handlers rely on that call having run first.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Timer;

public class SelfConfirmFragment
		extends Fragment
		implements AdapterView.OnItemClickListener
		, View.OnTouchListener {

	//定数
	private static final String APP_TAG = "SelfConfirmFragment";

	//インスタンス
	private Global _global = null;

	//変数
	private Context _context = null;
	/**
	 * Root view of the inflated layout; setupLayout and fadeout look up child views through it.
	 */
	private View _view = null;
	private Activity _activity = null;
	/**
	 * Backs the grid; display clears and refills it from Global.G_Order.
	 */
	private SelfConfirmAdapter _adapter = null;
	private SelfGoodsFragment _selfGoodsFragment = null;
	private int _level = 0;
	private ArrayList<SelfMenuInfo> _menu = new ArrayList<SelfMenuInfo>();

	/**
	 * Only onStop touches it, cancelling and clearing it when it is set.
	 */
	private java.util.Timer _timer = null;
	private LocalTime _time = null;
	private int _timerCount = 0;
	private boolean _timerEnable = true;

	/**
	 * Takes no arguments, so the fragment needs no Bundle state.
	 */
	public static SelfConfirmFragment newInstance() {
		SelfConfirmFragment fragment = new SelfConfirmFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		Bf.writeLog(APP_TAG,"onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bf.writeLog(APP_TAG,"onCreateView");

		return inflater.inflate(R.layout.fragment_self_confirm, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bf.writeLog(APP_TAG,"onViewCreated");

		_view = view;
		_activity = getActivity();
		_context = getContext();
		// The cast requires the application class to be Global; any other Application type throws
		// ClassCastException here.
		_global = (Global) _activity.getApplication();

		// Stores the current orientation in a static field shared across the app.
		Global.Orientation = getResources().getConfiguration().orientation;

		// isNightModeActive needs API 30, so on older devices Global.DarkMode keeps whatever value
		// it already had.
		if (Build.VERSION.SDK_INT >= 30) {
			boolean nightModeFlags = _activity.getTheme().getResources().getConfiguration().isNightModeActive();
			if (nightModeFlags) {
				Bf.writeLog(APP_TAG, "DarkMode=true");
				Global.DarkMode = true;
			} else {
				Bf.writeLog(APP_TAG, "DarkMode=false");
				Global.DarkMode = false;
			}
		}

		GridView gridview = (GridView) view.findViewById(R.id.gridview);
		_adapter = new SelfConfirmAdapter(getContext(), R.layout.grid_self_confirm, APP_TAG);
		TextView emptyTextView = (TextView) view.findViewById(R.id.emptyTextView);
		// When the adapter holds no items, for example when every order line has Count 0, the grid
		// shows emptyTextView instead.
		gridview.setEmptyView(emptyTextView);
		gridview.setAdapter(_adapter);
		gridview.setOnItemClickListener(this);

		// _adapter must exist before this call, because setupLayout ends by calling display, which
		// clears and fills the adapter.
		setupLayout(view);
		buttonExecuting(view);
	}

	@Override
	public void onStart(){
		super.onStart();
		Bf.writeLog(APP_TAG,"onStart");
	}

	@Override
	public void onResume(){
		super.onResume();
		try {
			Bf.writeLog(APP_TAG, "onResume");

			// Refreshes the cached activity, context and application on every resume; a failure is
			// only logged.
			_activity = getActivity();
			_context = getContext();
			_global = (Global) _activity.getApplication();

		}catch(Exception ex){
			Bf.writeLog(APP_TAG, "onResume Error", ex);
		}
	}

	@Override
	public void onPause(){
		super.onPause();
		Bf.writeLog(APP_TAG,"onPause");
	}

	@Override
	public void onStop(){
		super.onStop();
		try {
			// Cancelling stops any pending tasks, and clearing the field means a second onStop
			// skips this branch.
			if (_timer != null) {
				_timer.cancel();
				_timer = null;
			}
			Bf.writeLog(APP_TAG, "onStop");
		}catch(Exception ex){
			Bf.writeLog(APP_TAG, "onStop Error", ex);
		}
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		Bf.writeLog(APP_TAG,"onDestroy");
	}

	@Override
	public boolean onTouch(View v, MotionEvent motionEvent) {
		try {
			// Only ACTION_DOWN resets the activity timer; returning false in every case lets other
			// listeners still receive the event.
			switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (_activity instanceof SelfMainActivity) {
						((SelfMainActivity) _activity).timerReset(3);
					}
					return false;
			}
		} catch (Exception ex) {
			Bf.writeLog(APP_TAG, "onTouch Error", ex);
		}
		return false;
	}

	//レイアウト設定
	private boolean setupLayout(View view) {
		try {
			Bf.writeLog(APP_TAG,"setupLayout");

			// Uses _view rather than the view parameter; both are the same object when called from
			// onViewCreated.
			ConstraintLayout fragment_self_confirm = (ConstraintLayout) _view.findViewById(R.id.fragment_self_confirm);
			fragment_self_confirm.setOnTouchListener(this);

			ConstraintLayout clMain = (ConstraintLayout) _view.findViewById(R.id.clMain);
			// Only 10, 20 and the other multiples of ten up to 90 pick a layout_block color; 0,
			// 100 and any other value, such as 25, leave the root background unchanged.
			if (Global.Self.PopupWindow.NameOpacity != 0 && Global.Self.PopupWindow.NameOpacity != 100) {
				if (Global.Self.PopupWindow.NameOpacity == 10) {
					fragment_self_confirm.setBackgroundColor(getResources().getColor(R.color.layout_block_10, Global.getAppContext().getTheme()));
				}
				if (Global.Self.PopupWindow.NameOpacity == 20) {
					fragment_self_confirm.setBackgroundColor(getResources().getColor(R.color.layout_block_20, Global.getAppContext().getTheme()));
				}
				if (Global.Self.PopupWindow.NameOpacity == 30) {
					fragment_self_confirm.setBackgroundColor(getResources().getColor(R.color.layout_block_30, Global.getAppContext().getTheme()));
				}
				if (Global.Self.PopupWindow.NameOpacity == 40) {
					fragment_self_confirm.setBackgroundColor(getResources().getColor(R.color.layout_block_40, Global.getAppContext().getTheme()));
				}
				if (Global.Self.PopupWindow.NameOpacity == 50) {
					fragment_self_confirm.setBackgroundColor(getResources().getColor(R.color.layout_block_50, Global.getAppContext().getTheme()));
				}
				if (Global.Self.PopupWindow.NameOpacity == 60) {
					fragment_self_confirm.setBackgroundColor(getResources().getColor(R.color.layout_block_60, Global.getAppContext().getTheme()));
				}
				if (Global.Self.PopupWindow.NameOpacity == 70) {
					fragment_self_confirm.setBackgroundColor(getResources().getColor(R.color.layout_block_70, Global.getAppContext().getTheme()));
				}
				if (Global.Self.PopupWindow.NameOpacity == 80) {
					fragment_self_confirm.setBackgroundColor(getResources().getColor(R.color.layout_block_80, Global.getAppContext().getTheme()));
				}
				if (Global.Self.PopupWindow.NameOpacity == 90) {
					fragment_self_confirm.setBackgroundColor(getResources().getColor(R.color.layout_block_90, Global.getAppContext().getTheme()));
				}
			}

			// With Border 0 the panel gets a GradientDrawable whose fill is BackColor or
			// transparent when BackColor is empty, plus a 2-pixel stroke only when BorderColor is
			// set. Any other Border value paints a flat color and removes the padding.
			if (Global.Self.PopupWindow.Border == 0) {
				//背景と枠線の設定
				GradientDrawable bgShape = new GradientDrawable();
				if(!Global.Self.PopupWindow.BackColor.equals("")){
					bgShape.setColor(Bf.getColorToARGB(Global.Self.PopupWindow.BackColor)); //背景色
				}else {
					bgShape.setColor(getResources().getColor(R.color.transparent, null));
				}
				if(Global.Self.PopupWindow.BorderColor!=null && !Global.Self.PopupWindow.BorderColor.equals("")){
					bgShape.setStroke(2, Bf.getColorToARGB(Global.Self.PopupWindow.BorderColor)); //枠線の幅、色
				}
				clMain.setBackground(bgShape);
			}else{
				// A null or empty popup BackColor falls back to the general Setting.BackColor.
				if(Global.Self.PopupWindow.BackColor!=null && !Global.Self.PopupWindow.BackColor.equals("")) {
					clMain.setBackgroundColor(Bf.getColorToARGB(Global.Self.PopupWindow.BackColor));
				}else{
					clMain.setBackgroundColor(Bf.getColorToARGB(Global.Self.Setting.BackColor));
				}
				clMain.setPadding(0, 0, 0, 0);
			}

			ConstraintLayout clTop = (ConstraintLayout) view.findViewById(R.id.clTop);
			if(Global.Self.PopupWindow.TitleBackColor!=null && !Global.Self.PopupWindow.TitleBackColor.equals("")) {
				clTop.setBackgroundColor(Bf.getColorToARGB(Global.Self.PopupWindow.TitleBackColor));
			}else{
				clTop.setBackgroundColor(Bf.getColorToARGB(Global.Self.Setting.BackColor));
			}

			ConstraintLayout clBottom = (ConstraintLayout) view.findViewById(R.id.clBottom);
			// Top and bottom bars share TitleBackColor and the same fallback, so they always get
			// the same color.
			if(Global.Self.PopupWindow.TitleBackColor!=null && !Global.Self.PopupWindow.TitleBackColor.equals("")) {
				clBottom.setBackgroundColor(Bf.getColorToARGB(Global.Self.PopupWindow.TitleBackColor));
			}else{
				clBottom.setBackgroundColor(Bf.getColorToARGB(Global.Self.Setting.BackColor));
			}

			//ボタンの設定
			Button buttonClose = (Button)view.findViewById(R.id.buttonClose);
			Button buttonEnter = (Button)view.findViewById(R.id.buttonEnter);

			// The first argument selects a button style inside Global.Self, and the text comes
			// from the language table as HTML.
			Global.Self.setButtonAppearance(21, buttonClose, true);
			buttonClose.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8100), Html.FROM_HTML_MODE_LEGACY));

			Global.Self.setButtonAppearance(32, buttonEnter, true);
			buttonEnter.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8109), Html.FROM_HTML_MODE_LEGACY));

			//標準のボタンSE使用するかどうか
			if (Global.Self.Setting.SoundTouch > 0) {
				buttonClose.setSoundEffectsEnabled(false); // ボタンのSE切る
				buttonEnter.setSoundEffectsEnabled(false); // ボタンのSE切る
			}

			TextView tvTitle = (TextView)view.findViewById(R.id.tvTitle);
			if(tvTitle!=null) {
				tvTitle.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8170), Html.FROM_HTML_MODE_LEGACY));
				tvTitle.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.TitleForeColor));
			}

			TextView tvGaidance = (TextView)view.findViewById(R.id.tvGaidance);
			if(tvGaidance != null) {
				// A null or empty guidance string makes the view INVISIBLE, which keeps its space
				// in the layout rather than collapsing it.
				String gaidance = Global.Self.Lang.getLanguage(8260);
				if(gaidance!=null && !gaidance.equals("")) {
					tvGaidance.setText(Html.fromHtml(gaidance, Html.FROM_HTML_MODE_LEGACY));
					tvGaidance.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.TitleForeColor));
				}else{
					tvGaidance.setVisibility(View.INVISIBLE);
				}
			}

			display();

		}catch(Exception ex){
			return Bf.writeLog(APP_TAG, "setupLayout Error", ex);
		}
		return true;
	}

	//画面表示
	public void display(){
		// Rebuilds the grid from Global.G_Order and can be called again to refresh it; any
		// exception is logged and ends the rebuild early.
		DBTable.ICodebook iCodebook = null;
		try{
			Bf.writeLog(APP_TAG,"display");

			// Clears only when there is something to remove, so an empty adapter skips the extra
			// notify.
			if(_adapter.getCount()>0) {
				_adapter.clear();
				_adapter.notifyDataSetChanged();
			}

			DBTable dbTable = new DBTable();
			iCodebook = dbTable.new ICodebook();

			int line = Global.G_Order.getCount();
			for(int i=0; i<line; i++){
				OrderList.OrderInfo work = Global.G_Order.getItem(i);
				// Zero-count lines are skipped, so an order whose lines have counts 2, 0 and 1
				// gives two grid items.
				if(work.Count==0) continue;

				Bf.writeLog(APP_TAG, "親" + i + ".Count=" + work.Count + ".Goods=" + work.Goods + ".Name=" + work.iGoods.GoodsName +
						".Function=" + work.Function + ".OrderNo3=" + work.OrderNo3 + ".Page=" + work.Page + ".Group=" + work.Group);

				GoodsInfo goods = new GoodsInfo();
				try {
					// If cloning fails the error is logged and copying continues with the
					// remaining fields.
					goods.iGoods = work.iGoods.clone();
				} catch (CloneNotSupportedException e) {
					Bf.writeLog(APP_TAG, "CloneNotSupportedException", e);
				}
				goods.Function = work.Function;
				goods.GoodsName = work.GoodsName;
				goods.Page = work.Page;
				goods.Group = work.Group;
				goods.Count = work.Count;
				goods.Zeinuki = work.Zeinuki;
				goods.Zeikomi = work.Zeikomi;
				goods.TotalZeinuki = work.TotalZeinuki;
				goods.TotalZeikomi = work.TotalZeikomi;

				//商品リクエスト登録
				goods.request1 = work.request1;
				goods.request1Name = work.request1Name;
				goods.request2 = work.request2;
				goods.request2Name = work.request2Name;
				goods.request3 = work.request3;
				goods.request3Name = work.request3Name;
				goods.request4 = work.request4;
				goods.request4Name = work.request4Name;
				goods.request5 = work.request5;
				goods.request5Name = work.request5Name;
				goods.request6 = work.request6;
				goods.request6Name = work.request6Name;
				goods.request7 = work.request7;
				goods.request7Name = work.request7Name;
				goods.request8 = work.request8;
				goods.request8Name = work.request8Name;

				goods.imageFile = work.imageFile;

				goods.ParentGoods = work.ParentGoods;
				goods.ParentGGroup = work.ParentGGroup;
				goods.ParentLimitMode = work.ParentLimitMode;
				goods.ParentLimitCount = work.ParentLimitCount;
				goods.ParentLimitMode2 = work.ParentLimitMode2;
				goods.ParentLimitCount2 = work.ParentLimitCount2;

				// When LangButton is 0, the names of requests 1 to 4 are rebuilt from codebook
				// entry 180 for the goods' SelectMode. X1 is split on "/" into one group per
				// request, each group is split on "," and indexed by LangIndex, and every "B" is
				// removed. For example, X1 "aB,x/cB,d" with LangIndex 0 and request2 set gives
				// request2Name "c". Requests 5 to 8 keep the names copied from the order.
				if (Global.Self.Common.LangButton == 0) {
					//内線ボタンの名前設定
					if (goods.iGoods.SelectMode != 0) {
						iCodebook.get(Global.Company, 180, goods.iGoods.SelectMode);
						// If X1 has fewer groups than the requests in use, or LangIndex is past
						// the end of a group, the index exception reaches the outer catch and the
						// remaining order lines are not added.
						String[] wNamex = iCodebook.X1.split("/");
						String[] wName;
						if (goods.request1 != 0) {
							wName = wNamex[0].split(",");
							goods.request1Name = wName[Global.Self.LangIndex].replace("B", "");
						}
						if (goods.request2 != 0) {
							wName = wNamex[1].split(",");
							goods.request2Name = wName[Global.Self.LangIndex].replace("B", "");
						}
						if (goods.request3 != 0) {
							wName = wNamex[2].split(",");
							goods.request3Name = wName[Global.Self.LangIndex].replace("B", "");
						}
						if (goods.request4 != 0) {
							wName = wNamex[3].split(",");
							goods.request4Name = wName[Global.Self.LangIndex].replace("B", "");
						}
					}
				}

				// 子注文の登録
				if (work.Function == 4 || work.Function == 5) {
					goods.ChildOrder = new ArrayList<GoodsInfo>();
					for(int j=0; j<work.ChildOrder.size(); j++){
						OrderList.OrderInfo cOrder = work.ChildOrder.get(j);
						if(cOrder.Count==0) continue;
						GoodsInfo child = new GoodsInfo();
						// Unlike the parent, this clone has no inner try, so a
						// CloneNotSupportedException reaches the outer catch and stops the
						// rebuild.
						child.iGoods = cOrder.iGoods.clone();
						child.Function = cOrder.Function;
						child.Page = cOrder.Page;
						child.Group = cOrder.Group;
						child.GoodsName = cOrder.GoodsName;
						child.Count = cOrder.Count;
						child.Zeinuki = cOrder.Zeinuki;
						child.Zeikomi = cOrder.Zeikomi;
						child.TotalZeinuki = cOrder.TotalZeinuki;
						child.TotalZeikomi = cOrder.TotalZeikomi;
						child.request1 = cOrder.request1;
						child.request1Name = cOrder.request1Name;
						child.request2 = cOrder.request2;
						child.request2Name = cOrder.request2Name;
						child.request3 = cOrder.request3;
						child.request3Name = cOrder.request3Name;
						child.request4 = cOrder.request4;
						child.request4Name = cOrder.request4Name;
						child.request5 = cOrder.request5;
						child.request5Name = cOrder.request5Name;
						child.request6 = cOrder.request6;
						child.request6Name = cOrder.request6Name;
						child.request7 = cOrder.request7;
						child.request7Name = cOrder.request7Name;
						child.request8 = cOrder.request8;
						child.request8Name = cOrder.request8Name;
						child.imageFile = cOrder.imageFile;
						//内線ボタンの名前設定
						if (Global.Self.Common.LangButton == 0) {
							if (child.iGoods.SelectMode != 0) {
								iCodebook.get(Global.Company, 180, child.iGoods.SelectMode);
								String[] wNamex = iCodebook.X1.split("/");
								String[] wName;
								if (child.request1 != 0) {
									wName = wNamex[0].split(",");
									child.request1Name = wName[Global.Self.LangIndex].replace("B", "");
								}
								if (child.request2 != 0) {
									wName = wNamex[1].split(",");
									child.request2Name = wName[Global.Self.LangIndex].replace("B", "");
								}
								if (child.request3 != 0) {
									wName = wNamex[2].split(",");
									child.request3Name = wName[Global.Self.LangIndex].replace("B", "");
								}
								if (child.request4 != 0) {
									wName = wNamex[3].split(",");
									child.request4Name = wName[Global.Self.LangIndex].replace("B", "");
								}
							}
						}
						Bf.writeLog(APP_TAG, "子" + j + ".Count=" + cOrder.Count + ".Goods=" + cOrder.iGoods.Goods + ".Name=" + cOrder.iGoods.GoodsName +
								".Function=" + cOrder.Function + ".OrderNo3=" + cOrder.OrderNo3 + ".Page=" + cOrder.Page + ".Group=" + cOrder.Group);
						goods.ChildOrder.add(child);
					}
				}

				_adapter.add(goods);
			}

			//注文情報からAdapterにデータセット
			_adapter.notifyDataSetChanged();
		}catch(Exception ex){
			Bf.writeLog(APP_TAG, "display Error", ex);
		}
	}

	//ボタン関係処理
	private void buttonExecuting(View view){
		try {
			// Each handler disables its own button for 1000 ms; new Handler() posts to the current
			// thread's looper, which is the UI thread during view creation.
			Button buttonClose = (Button)view.findViewById(R.id.buttonClose);
			buttonClose.setOnClickListener(v -> {
				Bf.writeLog(APP_TAG,"buttonClose press");	//ログ出力

				buttonClose.setEnabled(false);    					//連続して押せないように無効化
				new Handler().postDelayed(new Runnable() {	//1秒後に有効に戻す
					@Override
					public void run() {
						buttonClose.setEnabled(true);
					}
				}, 1000);

				// When the host is not SelfMainActivity, the press only disables the button
				// briefly and nothing closes.
				if(_activity!=null){
					if(_activity instanceof SelfMainActivity){
						SelfMainActivity activity = (SelfMainActivity)_activity;
						activity.sound(0);
						activity.closeFragment();

						// The fade is started first, then the removal is committed; commit()
						// schedules the removal rather than running it at once.
						fadeout();

						getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
					}
				}
			});

			Button buttonEnter = (Button)view.findViewById(R.id.buttonEnter);
			buttonEnter.setOnClickListener(v -> {
				Bf.writeLog(APP_TAG,"buttonEnter press");	//ログ出力

				// This disables and re-enables buttonEnter.
				buttonEnter.setEnabled(false);    					//連続して押せないように無効化
				new Handler().postDelayed(new Runnable() {	//1秒後に有効に戻す
					@Override
					public void run() {
						buttonEnter.setEnabled(true);
					}
				}, 1000);

				if(_activity!=null){
					if(_activity instanceof SelfMainActivity){
						SelfMainActivity activity = (SelfMainActivity)_activity;
						activity.sound(0);
						activity.closeFragment();

						fadeout();

						getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
						// Runs after the removal has been scheduled, so the activity is told to
						// update once the Enter path has closed this panel.
						activity.updateSelfConfirm();
					}
				}
			});

			View gridview = view.findViewById(R.id.gridview);
			// Resets the activity timer on any touch of the grid; returning false leaves scrolling
			// and item clicks to the grid.
			gridview.setOnTouchListener(new View.OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent motionEvent) {
					Bf.writeLog(APP_TAG,"gridview onTouch");
					if(_activity!=null){
						if(_activity instanceof SelfMainActivity){
							((SelfMainActivity)_activity).timerReset(3);
						}
					}
					return false;
				}
			});

		}catch(Exception ex){
			Bf.writeLog(APP_TAG, "buttonExecuting Error", ex);
		}
	}

	//GridViewイベント
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Item taps are only logged; selecting an item changes nothing.
		try {
			Bf.writeLog(APP_TAG,"onItemClick(AdapterView<?> parent, View view, int position, long id)");
		} catch (Exception ex) {
			Bf.writeLog(APP_TAG, "onItemClick Error", ex);
		}
	}

	//画面を閉じる
	public void requesetClose(){
		// Removes the fragment directly, without the sound, closeFragment call or fade used by the
		// buttons.
		try {
			Bf.writeLog(APP_TAG, "requesetClose");
			getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
		} catch (Exception ex) {
			Bf.writeLog(APP_TAG, "requesetClose Error", ex);
		}
	}

	//フェードアウト表示
	private void fadeout(){
		try {
			// Fades the whole root layout over Global.Self.Animation_FadeOutTime; a missing view
			// or other failure is only logged.
			ConstraintLayout fragment_self_popup= (ConstraintLayout) _view.findViewById(R.id.fragment_self_confirm);
			Bf.fadeout(fragment_self_popup, Global.Self.Animation_FadeOutTime);

		}catch (Exception ex) {
			Bf.writeLog(APP_TAG,"fadeout Error.",ex);
		}
	}
}
