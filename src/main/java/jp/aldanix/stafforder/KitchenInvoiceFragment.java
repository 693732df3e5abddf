/*
 * Shows kitchen order tickets as a grid of KitchenInvoiceView cells placed by absolute margins
 * inside a RelativeLayout, filled top to bottom and then left to right, one cell per order number.
 * Each public entry point reads KitchenCommon.ScrollMode on every call and picks one of two paths.
 * In scroll mode, a cell is built for each qualifying header, and inserts and deletes re-place the
 * existing cells. In page mode, the sorted _map of order numbers is shown one page of col*row
 * cells at a time, and the back and forward buttons change _page. onViewCreated must run before
 * any display call, because every method reads _view, and notifiLayoutSize should run before
 * displayAll, because cell sizes come from _width and _height. Each method catches its own
 * exceptions and logs them through Bf.writeLog instead of throwing.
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

public class KitchenInvoiceFragment extends Fragment {
	private static final String APP_TAG = "KitchenInvoiceFragment";
	
	private Context _context = null;
	private View _view = null;
	private Activity _activity = null;
	/**
	 * Pixel size of the whole grid area as passed to notifiLayoutSize; while still 0, a 2-column
	 * grid gives a cell width of 0/2 - 2 = -2.
	 */
	private int _width = 0;
	private int _height = 0;
	/**
	 * Size of one cell, computed by displayAll_fab or displayAll_scroll and then reused by
	 * displayInsert_scroll and displayDeleteView_scroll when they re-place views, so these stay at
	 * the old values until the next displayAll.
	 */
	private int _viewWidth = 0;
	private int _viewHeight = 0;
	/**
	 * Grid slot of the last view placed in scroll mode, used by displayInsert_scroll to append
	 * after it; _lastRow starts at -1 so that the row++ step gives slot (0,0) for the first view.
	 */
	private int _lastCol = 0;
	private int _lastRow = -1;
	/**
	 * Number of cells currently built for one page (cols * rows); displayAll_fab compares it with
	 * the current settings to decide whether the cells must be rebuilt.
	 */
	private int _pageViewCount = 0;
	/**
	 * One-based page number in page mode; displayPage turns it into a window of _map positions and
	 * lowers it when the page comes out empty.
	 */
	private int _page = 1;
	/**
	 * Order numbers shown in page mode, keyed by OrderNo so that iteration is ascending and fixes
	 * which orders fall on which page; the value is only the key as text and is read only for
	 * logging.
	 */
	private TreeMap<Integer,String> _map = new TreeMap<>();
	
	public KitchenInvoiceFragment() {
		// Required empty public constructor
	}

	public static KitchenInvoiceFragment newInstance() {
		KitchenInvoiceFragment fragment = new KitchenInvoiceFragment();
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
		
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_kitchen_invoice, container, false);
	}
	
    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
    	
		try {
	    	_view = view;
			// Activity and context are cached here because the cell views created later receive
			// them through initialize and setData.
			_activity = getActivity();
			_context = getContext();
	    	Bf.writeLog(APP_TAG, "onViewCreated");
			
			//Get current orientation
			Global.Orientation = getResources().getConfiguration().orientation;
			
			// isNightModeActive exists only from API level 30, so on older devices Global.DarkMode
			// keeps whatever value it already had.
			if(Build.VERSION.SDK_INT >= 30) {
				if ((_activity.getTheme().getResources().getConfiguration().isNightModeActive())) {
					//AutoDayNight setting
					Bf.writeLog(APP_TAG, "DarkMode=true");
					Global.DarkMode = true;
				}else{
					Bf.writeLog(APP_TAG, "DarkMode=false");
					Global.DarkMode = false;
				}
			}
			
			// setupLayout only writes a log entry, so no layout is prepared at this point; the
			// cells are built later by the display methods.
			setupLayout(view);
			
	    	//伝票領域スクロールモード以外は、ページ送りで表示
	    	if(!KitchenCommon.ScrollMode){
	    		// The page buttons get click handlers only when page mode is active at view
	    		// creation; in scroll mode they stay without listeners.
	    		FloatingActionButton fabBack = view.findViewById(R.id.fabBack);
	    		if(fabBack != null){
	    			fabBack.setOnClickListener(new View.OnClickListener() {
	    				@Override
	    				public void onClick(View v) {
	    					Bf.writeLog(APP_TAG, "fabBack.onClick");
	    					
	    					// The page is lowered without a bounds check; displayPage hides this
	    					// button on page 1 and steps back from empty pages, which keeps _page
	    					// within range.
	    					_page--;
	   						displayPage();
	    	            }
	    	        });
	    		}
	    		FloatingActionButton fabForward = view.findViewById(R.id.fabForward);
	    		if(fabForward != null){
	    			fabForward.setOnClickListener(new View.OnClickListener() {
	    				@Override
	    				public void onClick(View v) {
	    					Bf.writeLog(APP_TAG, "fabForward.onClick");
	    					
	    					// Forward only raises _page; if the new page turns out empty,
	    					// displayPage drops back to the last page that has content.
	    					_page++;
	   						displayPage();
	    	            }
	    	        });
	    		}
    		}
		}catch(Exception ex){
			Bf.writeLog(APP_TAG, "onViewCreated error", ex);
		}
	}
    
    @Override
	public void onStart(){
    	super.onStart();
    	
    	Bf.writeLog(APP_TAG, "onStart");
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	
    	Bf.writeLog(APP_TAG, "onResume");
		// These are read again on every resume so that views created afterwards get the fragment's
		// current activity and context.
		_activity = getActivity();
		_context = getContext();
    }
    
    @Override
	public void onPause(){
    	super.onPause();
    	
    	Bf.writeLog(APP_TAG, "onPause");
    }
	
    @Override
	public void onStop(){
		super.onStop();
    	
		Bf.writeLog(APP_TAG, "onStop");
	}
    
    @Override
	public void onDestroy(){
    	super.onDestroy();
    	
        Bf.writeLog(APP_TAG, "onDestroy");
    }

    //レイアウト セットアップ
    public void setupLayout(View v){
		try{
			Bf.writeLog(APP_TAG,"setupLayout");
    	}catch(Exception ex){
    		Bf.writeLog(APP_TAG, "SetupLayout error", ex);
    	}
    }

    //画面に表示
    public void displayAll(){
    	//伝票領域スクロールON/OFFで表示処理分け
    	if(KitchenCommon.ScrollMode){
    		// The mode is read on each call, so the bookkeeping used (_map and _page, or _lastCol
    		// and _lastRow) follows the current value of ScrollMode.
    		displayAll_scroll();
    	}else{
    		//ページ送りで表示
    		displayAll_fab();
    	}
    }
    
    //伝票領域スクロールモード以外は、ページ送りで表示
    private void displayAll_fab(){
    	
    	try{
	    	Bf.writeLog(APP_TAG, "displayAll_fab.start.Curr_Header=" + KitchenCommon.Curr_Header.size() + ".Curr_Detail=" + KitchenCommon.Curr_Detail.size());
    		int keyValue;
    		KitchenDetailInfo detail;
    		
    		//_map定義
    		_map.clear();
    		// Rebuilds _map from Curr_Detail with one entry per distinct OrderNo, skipping
    		// repeats; for example, details with order numbers 12, 12 and 7 leave the keys {7,
    		// 12}.
    		int id = KitchenCommon.Curr_Detail.size();
    		for(int i = 0; i < id; i++){
    			detail = KitchenCommon.Curr_Detail.get(i);
	    		keyValue = detail.iDetail.OrderNo;
	    		if(_map.get(keyValue) == null){
	    			_map.put(keyValue, String.valueOf(detail.iDetail.OrderNo));
	    		}
    		}

	    	//フレームレイアウト取得
	    	RelativeLayout frameLayout = _view.findViewById(R.id.frameLayout);
	    	
    		int col = 0;
    		int row = 0;
   			RelativeLayout.LayoutParams params;
	    	
	    	//列数・行数が未設定の場合は既定値
        	if(KitchenCommon.KitchenInvoiceCol == 0){
    			// An unset column or row count falls back to 2, and the value is written back to
    			// the shared KitchenCommon so that the other paths use the same grid.
    			KitchenCommon.KitchenInvoiceCol = 2;
    		}
        	if(KitchenCommon.KitchenInvoiceRow == 0){
    			KitchenCommon.KitchenInvoiceRow = 2;
    		}
	    	
			// Cells are placed at multiples of this size, so the 2 subtracted per cell only
			// shrinks the grid; for example, a width of 1000 with 2 columns gives 498, and the
			// grid spans 996.
			_viewWidth = _width / KitchenCommon.KitchenInvoiceCol - 2;
			_viewHeight = _height / KitchenCommon.KitchenInvoiceRow - 2;
	    	
	    	if(Global.G_LogOutput == 1) {
	    		Bf.writeLog(APP_TAG, "displayAll_fab._viewWidth=" + _viewWidth + "._viewHeight=" + _viewHeight);
	    	}
    	
	    	//ページ内表示数が変わった場合
        	if(_pageViewCount != KitchenCommon.KitchenInvoiceCol * KitchenCommon.KitchenInvoiceRow){
	    		//既存表示クリア
	    		frameLayout.removeAllViews();
        	}
        	
    		//表示用View作成
    		if(frameLayout.getChildCount() == 0){
        		// Builds one cell per slot in column-major order: row advances first and wraps
        		// into the next column, so a 2x2 grid gives (col,row) = (0,0), (0,1), (1,0),
        		// (1,1); leftMargin (col+1)*w - w is simply col*w.
        		_pageViewCount = KitchenCommon.KitchenInvoiceCol * KitchenCommon.KitchenInvoiceRow;
    			for(int i = 0; i < _pageViewCount; i++){
    				params = new RelativeLayout.LayoutParams(_viewWidth, _viewHeight);
    				params.leftMargin = (col + 1) * _viewWidth - _viewWidth;
    				params.topMargin = (row + 1) * _viewHeight - _viewHeight;

    				//Create base child KitchenInvoiceViewClass
    				KitchenInvoiceView view = new KitchenInvoiceView(_context);
    				view.setLayoutParams(params);
    				view.initialize(_activity, this, _context, view, params, col, row);
    				// New cells start hidden; displayPage makes visible only those it fills with
    				// an order.
    				view.setVisibility(View.INVISIBLE);
    				
    				//Add frameLayout
					frameLayout.addView(view);
    				
    				row++;
		    		if(row >= KitchenCommon.KitchenInvoiceRow){
		    			col++;
		    			row = 0;
		    		}
    			}
    		}else{
	    		//既存表示リセット
	    		for(int i = 0; i < frameLayout.getChildCount(); i++)
	    		{
	    			// The cast assumes that every child of frameLayout is a KitchenInvoiceView,
	    			// which holds as long as only the methods here add children.
	    			KitchenInvoiceView kitchenInvoiceView = (KitchenInvoiceView) frameLayout.getChildAt(i);
	    			//Reset
	    			kitchenInvoiceView.setKey(0);
	    			//Set visibility
	    			kitchenInvoiceView.setVisibility(View.INVISIBLE);
	    		}
    		}
    	   		
    		// Draws the current _page from the rebuilt _map; _page itself is not reset, so a
    		// refresh keeps the page the user was on.
    		displayPage();
    		
    		//点滅リセット
    		for(int i = 0; i < id; i++){
    			// Blink is cleared on every Curr_Detail entry only after the cells have been given
    			// their data; the entry is written back to the same list index.
    			KitchenDetailInfo work = KitchenCommon.Curr_Detail.get(i);
    			if(work.Blink){
    				work.Blink = false;
    				KitchenCommon.Curr_Detail.set(i, work);
    			}
    		}
        	
	    	Bf.writeLog(APP_TAG, "displayAll_fab ended");
    	}catch(Exception ex){
    		Bf.writeLog(APP_TAG, "displayAll_fab error", ex);
    	}
    }
    
    //伝票領域スクロールモード以外（ページ送りで表示）
    private void displayPage(){
    	
    	try{
	    	Bf.writeLog(APP_TAG, "displayPage start.page=" + _page);
    		
	    	//フレームレイアウト取得
	    	RelativeLayout frameLayout = _view.findViewById(R.id.frameLayout);
	    	
	    	View view;
	    	
    		//既存表示リセット
    		for(int i = 0; i < frameLayout.getChildCount(); i++)
    		{
    			// Every cell is hidden and its key set to 0 first, so cells past the page's last
    			// order stay blank.
    			KitchenInvoiceView kitchenInvoiceView = (KitchenInvoiceView) frameLayout.getChildAt(i);
    			//Reset
    			kitchenInvoiceView.setKey(0);
    			//Set visibility
    			kitchenInvoiceView.setVisibility(View.INVISIBLE);
    		}

    		// Window of _map positions on this page; for example, page 2 with 4 cells covers
    		// positions 4 to 7.
    		int _displayFrom = _page * _pageViewCount - _pageViewCount;
    		int _displayTo = (_page * _pageViewCount) - 1;
    		int key;
    		int count = 0;
    		// Index of the last cell filled on this page; it stays -1 when no order in the window
    		// had any qualifying detail, which later triggers the empty-page handling.
    		int displayCount = -1;
    		ArrayList<Integer> deleteViewList = new ArrayList<>();
    		for (Integer keyInt : _map.keySet()) {
    			//key値を取得
    			key = keyInt;
    			
    	    	// count advances for every map entry except the ones skipped by continue below, so
    	    	// an order without data gives up its position and the next order moves into the
    	    	// window.
    	    	if(_displayFrom <= count && _displayTo >= count) {
        	    	if(Global.G_LogOutput == 1) {
        	    		Bf.writeLog(APP_TAG, "displayPage.count=" + count + "._displayFrom=" + _displayFrom + "._displayTo=" + _displayTo + "._map.value=" + _map.get(key));
        	    	}
    	    		
    	    		//All_DetailからkeyOrderNoに該当する伝票取得
    	    		KitchenDetailInfo detail;
    	    		ArrayList<KitchenDetailInfo> details = new ArrayList<>();
    	    		
    				// The details come from All_Detail filtered by checkExtract, not from
    				// Curr_Detail, so the set shown can differ from the one used to build _map.
    				int detailCount = KitchenCommon.All_Detail.size();
    				for(int j = 0; j < detailCount; j++){
    					detail = KitchenCommon.All_Detail.get(j);
			    		if(KitchenCommon.checkExtract(detail)){
			    			if(detail.iDetail.OrderNo == key){
								details.add(detail);
			    			}
			    		}
    				}
    				
    				// An order with no qualifying details is only queued, because removing from a
    				// TreeMap while iterating its keySet throws ConcurrentModificationException.
    				if(details.size() == 0) {
    	    			//該当伝票がない場合は、map削除（表示件数には数えない）
    	    			deleteViewList.add(key);
    	    			continue;
    				}else {
    					displayCount++;
    					
    	    			// The n-th order shown on the page goes into child n; getChildAt returns
    	    			// null past the last child, and in that case nothing is displayed for the
    	    			// order.
    	    			view = frameLayout.getChildAt(displayCount);
    					
    	    			if(view != null) {
    	        			view.setVisibility(View.VISIBLE);
    	    				((KitchenInvoiceView) view).setKey(key);
    	    				((KitchenInvoiceView) view).setData(_activity, KitchenCommon.getHeader(key),details);
    	    			}

    		    		if (displayCount == _pageViewCount) {
    		    			//表示数に達したら、loop抜ける
    		    			break;
    		    		}
    				}
    	    	}
	    		
	    		count++;
    		}
    		
    		//不要mapを削除
    		if(deleteViewList.size() > 0){
    			// The queued keys are removed only after the loop has finished, for the reason
    			// given above.
    			for (int i = deleteViewList.size() - 1; i >= 0; i--) {
    				key = deleteViewList.get(i);
    	    		_map.remove(key);
    	    		Bf.writeLog(APP_TAG, "displayPage.deleteViewList.key=" + key);
        		}
    		}
    		
	    	Bf.writeLog(APP_TAG, "displayPage._page=" + _page + ".displayCount=" + displayCount);

	    	FloatingActionButton fabBack = _view.findViewById(R.id.fabBack);
	    	FloatingActionButton fabForward = _view.findViewById(R.id.fabForward);
	    	int maxPages = 1;
	    	
	    	if(Global.G_LogOutput == 1) {
	    		Bf.writeLog(APP_TAG, "displayPage._page=" + _page + ".displayCount=" + displayCount);
	    	}
	    	
	    	// An empty page hides both buttons; above page 1 it steps back one page and redraws
	    	// recursively, stopping at the first page with content or at page 1, where the
	    	// guidance text is shown instead.
	    	if(displayCount < 0) {
    			fabBack.setVisibility(View.INVISIBLE);
    			fabForward.setVisibility(View.INVISIBLE);
    			if(_page > 1) {
    				_page--;
    		    	Log.d(APP_TAG, "displayPage.再回帰._page=" + _page);
    				displayPage();
    			}else {
    				TextView tvGaidance = _view.findViewById(R.id.tvGaidance);
    	       		if(tvGaidance != null){
    	       			tvGaidance.setVisibility(View.VISIBLE);
    	       		}
    			}
	    	}else {
		    	if(fabBack != null){
		    		// Page count is a ceiling division of the map size after the removals above;
		    		// for example, 9 orders on 4-cell pages gives 9/4 = 2, and the remainder 1
		    		// makes it 3; at or below one page it stays 1.
		    		if(_map.size() > _pageViewCount) {
			    		maxPages = _map.size() / _pageViewCount;
			    		if(_map.size() % _pageViewCount != 0) {
			    			maxPages++;
			    		}
		    		}

			    	if(Global.G_LogOutput == 1) {
			    		Bf.writeLog(APP_TAG, "displayPage.maxPages=" + maxPages + "._page=" + _page + ".displayCount=" + displayCount);
			    	}
			    	
		    		// Forward is shown only while later pages exist, and back only above page 1.
		    		if(maxPages > _page) {
		    			fabForward.setVisibility(View.VISIBLE);
		    		}else {
		    			fabForward.setVisibility(View.INVISIBLE);
		    		}
		    		
			    	if(_page == 1) {
	    		        fabBack.setVisibility(View.INVISIBLE);
			    	}else {
	    		        fabBack.setVisibility(View.VISIBLE);
			    	}
	    		}
				
				//受信ありの場合は、案内非表示
	    		TextView tvGaidance = _view.findViewById(R.id.tvGaidance);
	       		if(tvGaidance != null){
	       			tvGaidance.setVisibility(View.INVISIBLE);
	       		}
	    	}

    	}catch(Exception ex){
    		Bf.writeLog(APP_TAG, "displayPage error", ex);
    	}
    }
    
    //伝票領域スクロールモード
    private void displayAll_scroll(){
    	
    	try{
	    	Bf.writeLog(APP_TAG, "displayAll_scroll.start.Curr_Header=" + KitchenCommon.Curr_Header.size() + ".Curr_Detail=" + KitchenCommon.Curr_Detail.size());

	    	//フレームレイアウト取得
	    	RelativeLayout frameLayout = _view.findViewById(R.id.frameLayout);
    		
	    	int col = 0;
    		int row = 0;
    		KitchenHeaderInfo header;
    		KitchenDetailInfo work;
    		List<KitchenDetailInfo> info;
    		RelativeLayout.LayoutParams params;

        	if(KitchenCommon.KitchenInvoiceCol == 0){
    			KitchenCommon.KitchenInvoiceCol = 2;
    		}
        	if(KitchenCommon.KitchenInvoiceRow == 0){
    			KitchenCommon.KitchenInvoiceRow = 2;
    		}
	    	
			// Scroll mode subtracts 8 per cell where page mode subtracts 2, so the same layout
			// size gives slightly smaller cells here.
			_viewWidth = _width / KitchenCommon.KitchenInvoiceCol - 8;
			_viewHeight = _height / KitchenCommon.KitchenInvoiceRow - 8;
	    	
	    	if(Global.G_LogOutput == 1) {
	    		Bf.writeLog(APP_TAG, "displayAll_scroll._viewWidth=" + _viewWidth + "._viewHeight=" + _viewHeight);
	    	}
	    	
    		// A full redraw: every view is dropped and the last slot is reset so that placement
    		// restarts at (0,0).
    		frameLayout.removeAllViews();
	    	_lastCol = 0;
	    	_lastRow = -1;

    		int ih = KitchenCommon.Curr_Header.size();
    		int id = KitchenCommon.Curr_Detail.size();
    		for(int i = 0; i < ih; i++){
    	    	header = KitchenCommon.Curr_Header.get(i);
    		
    	    	//明細有無チェック
        		if(KitchenCommon.checkHeader(header)){
        			info = new ArrayList<KitchenDetailInfo>();
        		
    	    		//伝票に紐づく商品取得
            		for(int j = 0; j < id; j++){
            			work = KitchenCommon.Curr_Detail.get(j);
            			
            			if(header.iHead.OrderNo==work.iDetail.OrderNo){
        			    	if(Global.G_LogOutput == 1) {
        				    	Bf.writeLog(APP_TAG, "displayAll_scroll.OrderNo=" + work.iDetail.OrderNo + "-" + work.iDetail.OrderNo2 + "-" + work.iDetail.OrderNo3 + 
    		            				".Goods=" + work.iDetail.DGoods + "/" + work.iDetail.DGoodsName + ".Count=" + work.iDetail.DCount +
    	            					".Dstatus=" + work.iDetail.DStatus + ".Blink=" + work.Blink);
        			    	}
            				info.add(work);	
            			}
            		}
    		
	            	//伝票に紐づく商品がある場合にView出力
	            	if(info.size() != 0){
	    	    		//フレームレイアウト貼付けビュー生成
	    	    		params = new RelativeLayout.LayoutParams(_viewWidth, _viewHeight);
	        			params.leftMargin = (col + 1) * _viewWidth - _viewWidth;
	    	    		params.topMargin = (row + 1) * _viewHeight - _viewHeight;

	    	    		KitchenInvoiceView view = new KitchenInvoiceView(_context);
	    	    		view.setLayoutParams(params);
	    	    		view.initialize(_activity, this, _context, view, params, col, row);
	    	    		view.setData(_activity, header,info);
	    				
	    	    		//Add frameLayout
	    				frameLayout.addView(view);

	    				//最終のcol,rowを保存
	    				_lastCol = col;
	    				_lastRow = row;
	    				
	    				row++;
	    	    		if(row >= KitchenCommon.KitchenInvoiceRow){
	    					col++;
	    	    			row = 0;
	    	    		}
	            	}
        		}
    		}
    		
    		//受信ありの場合は、案内非表示
    		TextView tvGaidance = _view.findViewById(R.id.tvGaidance);
       		if(tvGaidance != null){
       			// The guidance text is visible exactly when no cell was built.
       			if (frameLayout.getChildCount() == 0) {
       				tvGaidance.setVisibility(View.VISIBLE);
       			}else {
       				tvGaidance.setVisibility(View.INVISIBLE);
       			}
       		}
       		
    		//点滅リセット
    		id = KitchenCommon.Curr_Detail.size();
    		// Clears the Blink flags after the views have their data, in the same way as the
    		// page-mode path.
    		for(int i = 0; i < id; i++){
    			work = KitchenCommon.Curr_Detail.get(i);
    			if(work.Blink){
    				work.Blink = false;
    				KitchenCommon.Curr_Detail.set(i, work);
    			}
    		}
        	
	    	Bf.writeLog(APP_TAG, "displayAll_scroll ended");
    	}catch(Exception ex){
    		Bf.writeLog(APP_TAG, "displayAll_scroll error", ex);
    	}
    }

	public void displayQuick(ApiFormat.DeliveryRequest tranInfo){
    	
    	try{
	    	//フレームレイアウト設定
	    	RelativeLayout frameLayout = _view.findViewById(R.id.frameLayout);
	    	
			KitchenInvoiceView kitchenInvoiceView;
    		// The delivery request is passed to every child view unchanged; any matching against
    		// the request is left to each view's own displayQuick.
    		for(int i = 0; i < frameLayout.getChildCount(); i++){
				kitchenInvoiceView = (KitchenInvoiceView) frameLayout.getChildAt(i);
				if(kitchenInvoiceView == null){continue;}
				kitchenInvoiceView.displayQuick(tranInfo);
			}
    	}catch(Exception ex){
    		Bf.writeLog(APP_TAG, "displayQuick error", ex);
    	}
	}
	
    //タイマーによる伝票表示更新
    public void displayTimerUpdate(){
    	
    	try {
         	if(Global.G_LogOutput == 1) {
        		Bf.writeLog(APP_TAG, "displayTimerUpdate start");
        	}
    		
	    	//フレームレイアウト取得
	    	RelativeLayout frameLayout = _view.findViewById(R.id.frameLayout);

    		// Every child is updated, including the hidden cells in page mode.
    		for(int i = 0; i < frameLayout.getChildCount(); i++)
    		{
    			KitchenInvoiceView kitchenInvoiceView = (KitchenInvoiceView) frameLayout.getChildAt(i);

    			if(kitchenInvoiceView == null) {
    				continue;
    			}
    			
    			kitchenInvoiceView.displayTimerUpdate();
    		}
    	}catch(Exception ex){
    		Bf.writeLog(APP_TAG, "displayTimerUpdate Error", ex);
    	}

	}

	//一部画面更新
    public void displayPartial(){
    	//伝票領域スクロールON/OFFで表示処理分け
    	if(KitchenCommon.ScrollMode){
    		displayPartial_scroll();
    	}else{
    		displayPartial_fab();
    	}
 	}
    
    //一部画面更新（ページ送り）
	public void displayPartial_fab(){
    	
    	try{
	    	Bf.writeLog(APP_TAG, "displayPartial_fab.start.Curr_Header=" + KitchenCommon.Curr_Header.size() + ".Curr_Detail=" + KitchenCommon.Curr_Detail.size());
    		int keyValue;

	    	// First pass: adds the OrderNo of any All_Detail entry that passes checkExtract and is
	    	// not yet in _map.
	    	for(int i = 0; i < KitchenCommon.All_Detail.size(); i++){
		    	//有効チェック
		    	if(KitchenCommon.checkExtract(KitchenCommon.All_Detail.get(i))){
		    		keyValue = KitchenCommon.All_Detail.get(i).iDetail.OrderNo;
		    		if(_map.get(keyValue) == null){
			    		_map.put(keyValue,String.valueOf(keyValue));
	    			}
		    	}
    		}
	    	
	    	ArrayList<Integer> deleteList = new ArrayList<>();
	    	int yukoCount = 0;
	    	
    		// Second pass: queues every key that has no qualifying All_Detail entry; after both
    		// passes, _map holds exactly the order numbers with at least one extracted detail.
    		for (Integer keyInt : _map.keySet()) {
    			yukoCount = 0;
    			//key値を取得
    			keyValue = keyInt;
    			for(int i = 0; i < KitchenCommon.All_Detail.size(); i++){
            		if(KitchenCommon.All_Detail.get(i).iDetail.OrderNo == keyValue){
            			if(KitchenCommon.checkExtract(KitchenCommon.All_Detail.get(i))) {
            				yukoCount++;
            			}
            		}
    			}
    			if(yukoCount == 0) {
        			deleteList.add(keyValue);
    			}
    		}
    		
    		if(deleteList.size() > 0) {
        		// Removal waits until after the keySet iteration for the same reason as in
        		// displayPage; the redraw that follows reuses the existing cells because the cell
        		// count did not change.
        		for (int i = deleteList.size() - 1; i >= 0; i--) {
	        		_map.remove(deleteList.get(i));
        		}	
    		}
	    	
    		//再表示
    		displayPage();

    	}catch(Exception ex){
    		Bf.writeLog(APP_TAG, "displayPartial_fab error", ex);
    	}
    }
    
    //一部画面更新（伝票領域スクロールモード）
	public void displayPartial_scroll(){
    	
    	try{
	    	Bf.writeLog(APP_TAG, "displayPartial_scroll.start.Curr_Header=" + KitchenCommon.Curr_Header.size() + ".Curr_Detail=" + KitchenCommon.Curr_Detail.size());
	    	
	    	//フレームレイアウト設定
	    	RelativeLayout frameLayout = _view.findViewById(R.id.frameLayout);
			KitchenInvoiceView kitchenInvoiceView;
    		// For each header accepted by checkHeader, every child view with the same OrderNo is
    		// updated in place; a header with no view on screen is inserted instead.
    		for(int i = 0; i < KitchenCommon.Curr_Header.size(); i++){
    			KitchenHeaderInfo header = KitchenCommon.Curr_Header.get(i);
    			//出力対象か否かチェック
		    	if(KitchenCommon.checkHeader(header)){
		    		boolean match = false;
	        		
	    			//表示ビューに存在するかチェック
		    		for (int j = 0; j < frameLayout.getChildCount(); j++) {
            			kitchenInvoiceView = (KitchenInvoiceView) frameLayout.getChildAt(j);
            			if(kitchenInvoiceView == null)
            			{
            				continue;
            			}
            			
            			// For a matching view, each Curr_Detail entry with this OrderNo and a
            			// nonzero Update is passed to displayPartial one at a time.
            			if(header.iHead.OrderNo == kitchenInvoiceView.getHead().iHead.OrderNo){
		        			KitchenDetailInfo detail;
		    	    		for(int k = 0; k < KitchenCommon.Curr_Detail.size(); k++){
		    	    			detail = KitchenCommon.Curr_Detail.get(k);

		    	    			//初期化されている場合
		            			if(detail.Update == 0){
		            				// Entries whose Update is 0 are skipped, so only updated
		            				// details reach the view.
		            				Log.d(APP_TAG,"displayPartial_scroll.Curr_Detail OrderNo='" + detail.iDetail.OrderNo + "'.skip(1)");
		            				continue;
		            			}
		            			
		    	    			//_header配列のOrderNoに対する更新
		            			if(detail.iDetail.OrderNo != header.iHead.OrderNo){
		            				Log.d(APP_TAG,"displayPartial_scroll.Curr_Detail OrderNo='" + detail.iDetail.OrderNo + "'.skip(2)");
		            				continue;
		            			}
		            			
		            			//伝票番号まで一致した場合
				            	Bf.writeLog(APP_TAG,"displayPartial_scroll.match.OrderNo=" + header.iHead.OrderNo);
		            			kitchenInvoiceView.displayPartial(header,KitchenCommon.Curr_Detail.get(k));
			            		match = true;
		        			}
		        			
		        			// When no detail qualified, the view is still called once, with the
		        			// header and a null detail.
		        			if(!match){
		            			kitchenInvoiceView.displayPartial(KitchenCommon.Curr_Header.get(i),null);
		            			match = true;
		        			}
		            	}
        			}

	        		// A header found on screen is finished; otherwise it is inserted with the
	        		// whole Curr_Detail list, and displayInsert again dispatches by mode.
	        		if(match){continue;}
	        		
	    			//Add
	            	Bf.writeLog(APP_TAG,"displayPartial_scroll.unmatch.Insert.OrderNo=" + header.iHead.OrderNo);
	        		displayInsert(header, KitchenCommon.Curr_Detail);
	    		}
    		}
      		
    	}catch(Exception ex){
    		Bf.writeLog(APP_TAG, "displayPartial_scroll error", ex);
    	}
    }

    //------------------------------------------------------------
    //Insert関連
    //------------------------------------------------------------
    
    //伝票表示更新（挿入）
    public void displayInsert(KitchenHeaderInfo header, List<KitchenDetailInfo> detail){
    	//伝票領域スクロールON/OFFで表示処理分け
    	if(KitchenCommon.ScrollMode){
    		displayInsert_scroll(header, detail);
    	}else{
    		displayInsert_fab(header, detail);
    	}
 	}

    //伝票表示更新（挿入、伝票領域スクロールモード）
	public void displayInsert_scroll(KitchenHeaderInfo header, List<KitchenDetailInfo> detail){
    	
    	try{
			// col and row start at -1 and mean "no insertion point found"; position records the
			// index of the child that was found.
			int position = 0;
	    	int col = -1;
	    	int row = -1;
	    	
	    	Bf.writeLog(APP_TAG, "displayInsert_scroll.start.Curr_Header=" + KitchenCommon.Curr_Header.size() + ".Curr_Detail=" + KitchenCommon.Curr_Detail.size() + 
	    			"._viewWidth=" +  _viewWidth + "._viewHeight=" + _viewHeight);

	    	if(Global.G_LogOutput == 1) {
			    int id = KitchenCommon.Curr_Detail.size();
				KitchenDetailInfo work;

				for(int i = 0; i < id; i++){
					work = KitchenCommon.Curr_Detail.get(i);
					Bf.writeLog(APP_TAG, "displayInsert_scroll.OrderNo=" + work.iDetail.OrderNo + "-" + work.iDetail.OrderNo2 + "-" + work.iDetail.OrderNo3 + 
		            		".Goods=" + work.iDetail.DGoods + "/" + work.iDetail.DGoodsName + ".Count=" + work.iDetail.DCount + 
		           			".Dstatus=" + work.iDetail.DStatus + ".Blink=" + work.Blink);
		   		}
	    	}	
			
  			//明細有無チェック
	    	if(!KitchenCommon.checkHeader(header)) {
            	// A header that fails checkHeader changes nothing on screen.
            	Bf.writeLog(APP_TAG,"displayInsert_scroll.OrderNo=" + header.iHead.OrderNo + ".check error");
				return;
  			}

	    	//フレームレイアウト設定
	    	RelativeLayout frameLayout = _view.findViewById(R.id.frameLayout);
			
    		//受信ありの場合は、案内非表示
    		TextView tvGaidance = _view.findViewById(R.id.tvGaidance);
	       		if(tvGaidance != null){
	       			tvGaidance.setVisibility(View.INVISIBLE);
	       		}

	    	boolean already = false;
	    	// An order already on screen only gets its data replaced, without any change to the
	    	// layout.
	    	for(int i = 0; i < frameLayout.getChildCount(); i++)
    		{
    			KitchenInvoiceView kitchenInvoiceView = (KitchenInvoiceView) frameLayout.getChildAt(i);
    			if(kitchenInvoiceView != null){
        			if(header.iHead.OrderNo == kitchenInvoiceView.getHead().iHead.OrderNo){
        				kitchenInvoiceView.setData(_activity,header,detail);
	    				already = true;
	    				break;
    				}
    			}
    		}
	    	
	    	//既に表示済みの場合は、return
	    	if(already) {
	    		return;
	    	}

	    	// Looks, in child order, for the first view whose OrderNo is greater than the new one;
	    	// that view's slot becomes the insertion point.
	    	for(int i = 0; i < frameLayout.getChildCount(); i++)
    		{
    			KitchenInvoiceView kitchenInvoiceView = (KitchenInvoiceView) frameLayout.getChildAt(i);
    			if(kitchenInvoiceView != null){
	        		if(header.iHead.OrderNo < kitchenInvoiceView.getHead().iHead.OrderNo){
	        			col = kitchenInvoiceView.getCol();
	        			row = kitchenInvoiceView.getRow();
	        			position = i;
	                	Bf.writeLog(APP_TAG,"displayInsert_scroll.view 既存Viewに更新.col=" + col + ".row=" + row);
	        			break;
	        		}
    			}
    		}

	    	// When no greater OrderNo exists, the view is appended in the slot after _lastCol and
	    	// _lastRow; for example, with 2 rows and the last slot at (1,1), row becomes 2, which
	    	// wraps to (2,0).
	    	if(col == -1) {
	    		//挿入位置がない場合は最後に追加
	        	col = _lastCol;
	        	row = _lastRow;
            	Bf.writeLog(APP_TAG,"displayInsert_scroll.view 最後にinsert.col=" + col + ".row=" + row);

		    	row++;
		    	if(row >= KitchenCommon.KitchenInvoiceRow){
					col++;
		    		row = 0;
		    	}

	    		//フレームレイアウト貼付けビュー生成
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(_viewWidth, _viewHeight);
				params.leftMargin = (col + 1) * _viewWidth - _viewWidth;
				params.topMargin = (row + 1) * _viewHeight - _viewHeight;

    			//Create base child
	    		KitchenInvoiceView insertView = new KitchenInvoiceView(_context);
	    		insertView.setLayoutParams(params);
	    		insertView.initialize(_activity, this, _context, insertView, params, col + 1, row + 1);
	    		insertView.setData(_activity, header, detail);
					
	    		//Add frameLayout
	    		frameLayout.addView(insertView);

	    		//最終のcol,rowを保存
	    		_lastCol = col;
	    		_lastRow = row;
        		
	    		return;
	    	}
	    		
        	Bf.writeLog(APP_TAG,"displayInsert_scroll.view 間にinsert.position=" + position + ".col=" + col + ".row=" + row);

        	// Inserting between existing views re-places all of them; the progress bar is shown
        	// here and hidden once the loop has finished.
        	ProgressBar progressBar = _view.findViewById(R.id.progressbar);
        	progressBar.setVisibility(View.VISIBLE);
			
        	//一旦フレームレイアウト内の既存Viewを、画面位置決めマップに入れる
			TreeMap<Integer,KitchenInvoiceView> map = new TreeMap<>();
			
    		for(int i = 0; i < frameLayout.getChildCount(); i++)
    		{
    			KitchenInvoiceView kitchenInvoiceView = (KitchenInvoiceView) frameLayout.getChildAt(i);
    			if(kitchenInvoiceView != null){
					map.put(kitchenInvoiceView.getHead().iHead.OrderNo, kitchenInvoiceView);
    				kitchenInvoiceView.setVisibility(View.GONE);
    			}
    		}

    		//既存ビュー削除
    		frameLayout.removeAllViews();
    		frameLayout.removeAllViewsInLayout();

    		//フレームレイアウト貼付けビュー生成
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(_viewWidth, _viewHeight);
			params.leftMargin = (col + 1) * _viewWidth - _viewWidth;
			params.topMargin = (row + 1) * _viewHeight - _viewHeight;

    		//Create base child
    		KitchenInvoiceView insertView = new KitchenInvoiceView(_context);
    		insertView.initialize(_activity, this, _context, insertView, params, col, row);
    		insertView.setKey(header.iHead.OrderNo);
    		insertView.setData(_activity, header, detail);
    		
	        //マップに追加
			map.put(header.iHead.OrderNo, insertView);
			
			//マップ内容でレイアウトに再表示
			int newCol = 0;
	    	int newRow = 0;
			// Assigns slots in column-major order over the sorted orders; for example, 3 views
			// with 2 rows land at (0,0), (0,1), (1,0), and the last slot is recorded in _lastCol
			// and _lastRow.
			for (Integer key : map.keySet()) {
    			KitchenInvoiceView kitchenInvoiceView = map.get(key);
    	    	RelativeLayout.LayoutParams paramsNew = kitchenInvoiceView.getLayoutParams();
	    		paramsNew.leftMargin = (newCol + 1) * _viewWidth - _viewWidth;
	    		paramsNew.topMargin = (newRow + 1) * _viewHeight - _viewHeight;
    		
	    		if(Global.G_LogOutput == 1) {
	    			Bf.writeLog(APP_TAG, "displayInsert_scroll.view.既存View.new position.oldCol=" + kitchenInvoiceView.getCol() + ".oldRow=" + kitchenInvoiceView.getRow() + " -> newCol=" + newCol + ".newRow=" + newRow + ".OrderNo=" + kitchenInvoiceView.getHead().iHead.OrderNo);
					Bf.writeLog(APP_TAG, "displayInsert_scroll.view.new X=" + paramsNew.leftMargin);
					Bf.writeLog(APP_TAG, "displayInsert_scroll.view.new Y=" + paramsNew.topMargin);
					Bf.writeLog(APP_TAG, "displayInsert_scroll.view.key=" +  key);
	    		}
	    			
				kitchenInvoiceView.setVisibility(View.GONE);
				kitchenInvoiceView.setLayoutParams(paramsNew);
				
				kitchenInvoiceView.setVisibility(View.VISIBLE);
				
				frameLayout.addView(kitchenInvoiceView);

	    		_lastCol = newCol;
	    		_lastRow = newRow;
				newRow++;
	    		if(newRow >= KitchenCommon.KitchenInvoiceRow){
					newCol++;
					newRow = 0;
				}
	    	}

			progressBar.setVisibility(View.INVISIBLE);

    	}catch(Exception ex){
    		Bf.writeLog(APP_TAG, "displayInsert_scroll error", ex);
    	}
    }
	
	//伝票表示更新（挿入、画面ページ送りモード）
	public void displayInsert_fab(KitchenHeaderInfo header, List<KitchenDetailInfo> detail){
    	
    	try{
    		//伝票無しの場合はスキップ
    		if(KitchenCommon.Curr_Detail.size() == 0){
    			Bf.writeLog(APP_TAG,"displayInsert_fab.skip.Curr_Header=" + KitchenCommon.Curr_Header.size() + ".Curr_Detail=" + KitchenCommon.Curr_Detail.size() + "._viewWidth=" +  _viewWidth + "._viewHeight=" + _viewHeight);
				return;
    		}

	    	Bf.writeLog(APP_TAG,"displayInsert_fab.start.Curr_Header=" + KitchenCommon.Curr_Header.size() + ".Curr_Detail=" + KitchenCommon.Curr_Detail.size() + "._viewWidth=" +  _viewWidth + "._viewHeight=" + _viewHeight);

	    	if(Global.G_LogOutput == 1) {
				KitchenDetailInfo work;
			    int id = KitchenCommon.Curr_Detail.size();
				for(int i = 0; i < id; i++){
					work = KitchenCommon.Curr_Detail.get(i);
					Bf.writeLog(APP_TAG, "displayInsert_fab.OrderNo=" + work.iDetail.OrderNo + "-" + work.iDetail.OrderNo2 + "-" + work.iDetail.OrderNo3 + 
		            		".Goods=" + work.iDetail.DGoods + "/" + work.iDetail.DGoodsName + ".Count=" + work.iDetail.DCount + 
		           			".Dstatus=" + work.iDetail.DStatus + ".Blink=" + work.Blink);
		   		}
	    	}	
			
    		//受信ありの場合は、案内非表示
    		TextView tvGaidance = _view.findViewById(R.id.tvGaidance);
       		if(tvGaidance != null){
       			tvGaidance.setVisibility(View.INVISIBLE);
       		}
       		
  			//_mapをチェック
			int keyValue = header.iHead.OrderNo;
    		// Only an order number not yet in _map is added and the current page redrawn; an order
    		// already in _map causes no redraw here.
    		if(_map.get(keyValue) == null){
	    			
	    		//map追加
	    		_map.put(keyValue,String.valueOf(header.iHead.OrderNo));
		   		
	    		//表示
	    		displayPage();
	    			
    		}

        	// The progress bar is hidden on every path that gets this far, whether or not a redraw
        	// happened.
        	ProgressBar progressBar = _view.findViewById(R.id.progressbar);
	        progressBar.setVisibility(View.INVISIBLE);

    	}catch(Exception ex){
    		Bf.writeLog(APP_TAG, "displayInsert_fab error", ex);
    	}
    }

    //------------------------------------------------------------
    //Delete関連
    //------------------------------------------------------------
    
    //伝票表示更新（削除View）
    public void displayDeleteView(KitchenDeleteViewInfo deleteView){
    	//伝票領域スクロールON/OFFで表示処理分け
    	if(KitchenCommon.ScrollMode){
    		displayDeleteView_scroll(deleteView);
    	}else{
    		displayDeleteView_fab(deleteView);
    	}
 	}

    //伝票表示更新（削除View）
    //参照先：deleteView
    public void displayDeleteView_scroll(KitchenDeleteViewInfo deleteView){
    	
    	try{
	    	Bf.writeLog(APP_TAG, "displayDeleteView_scroll.key=" + deleteView.key);
	    	//フレームレイアウト設定
	    	RelativeLayout frameLayout = _view.findViewById(R.id.frameLayout);
			KitchenInvoiceView kitchenInvoiceView;
			
    		//既存View保存
    		List<KitchenInvoiceView> saveView = new ArrayList<KitchenInvoiceView>();
	    	int viewCount = 0;
    		// Walks the children back to front so that removeViewAt(j) does not shift indices not
    		// yet visited; saveView therefore ends up in reverse child order.
    		for(int j = frameLayout.getChildCount() - 1; j >= 0; j--){
    			kitchenInvoiceView = (KitchenInvoiceView) frameLayout.getChildAt(j);
    			if(kitchenInvoiceView == null){continue;}
    			KitchenHeaderInfo head = kitchenInvoiceView.getHead();
    			if(head.iHead.OrderNo == deleteView.key){
    				//OrderNo一致したビューは、配列から削除
    				frameLayout.removeViewAt(j);
    				continue;
    			}else{
    				saveView.add((KitchenInvoiceView) frameLayout.getChildAt(j));
    			}
    		}
    		//元の表示順に再配置

    		frameLayout.removeAllViews();
	    	_lastCol = 0;
	    	_lastRow = -1;

	    	int col = 0;
    		int row = 0;
    		// Walking saveView backwards restores the original child order, and re-placing from
    		// (0,0) in column-major order closes the gap left by the removed view.
    		for(int j = saveView.size() - 1; j >= 0; j--){
	    		kitchenInvoiceView = saveView.get(j);
	    		//基準座標取得
	    		RelativeLayout.LayoutParams paramsNew = kitchenInvoiceView.getLayoutParams();
	    		paramsNew.leftMargin = (col + 1) * _viewWidth - _viewWidth;
	    		paramsNew.topMargin = (row + 1) * _viewHeight - _viewHeight;
	    		if(Global.G_LogOutput == 1) {
		    		Bf.writeLog(APP_TAG, "displayDeleteView_scroll.view.既存View.new position.oldCol=" + kitchenInvoiceView.getCol() + ".oldRow=" + kitchenInvoiceView.getRow() + " -> newCol=" + col + ".newRow=" + row + ".OrderNo=" + kitchenInvoiceView.getHead().iHead.OrderNo);
		    		Bf.writeLog(APP_TAG, "displayDeleteView_scroll.view.new X=" + paramsNew.leftMargin);
		    		Bf.writeLog(APP_TAG, "displayDeleteView_scroll.view.new Y=" + paramsNew.topMargin);
					Bf.writeLog(APP_TAG, "displayDeleteView_scroll.view.orderNo=" +  kitchenInvoiceView.getHead().iHead.OrderNo);
	    		}
	    			
				kitchenInvoiceView.setVisibility(View.GONE);
				kitchenInvoiceView.setLayoutParams(paramsNew);
				
				kitchenInvoiceView.setVisibility(View.VISIBLE);
				
				frameLayout.addView(kitchenInvoiceView);
				_lastCol = col;
				_lastRow = row;

    			row++;
	    		if(row >= KitchenCommon.KitchenInvoiceRow){
	    			col++;
	    			row = 0;
	    		}
    		}
    		
	    	if(Global.G_LogOutput == 1) {
	    		Bf.writeLog(APP_TAG,"displayDeleteView_scroll.complete.有効view count=" + viewCount);
	    	}
        		
        	return;
    	}catch(Exception ex){
    		Bf.writeLog(APP_TAG, "displayDeleteView_scroll error", ex);
    	}
    }

	//伝票表示更新（削除View、画面ページ送りモード）
	public void displayDeleteView_fab(KitchenDeleteViewInfo deleteView){
    	
    	try{
	    	Bf.writeLog(APP_TAG, "displayDeleteView_fab.key=" + deleteView.key);
    		
	    	//key検索し、_mapから削除
    		_map.remove(deleteView.key);
    		//表示
    		displayPage();

	    	if(Global.G_LogOutput == 1) {
	    		Bf.writeLog(APP_TAG,"displayDeleteView_fab.complete");
	    	}
        		
        	return;
    	}catch(Exception ex){
    		Bf.writeLog(APP_TAG, "displayDeleteView_fab error", ex);
    	}
	}

	//伝票表示更新（削除Header）
    public void displayDeleteOrder(int orderNo, int orderNo2, int orderNo3){
    	
    	try{
    		Bf.writeLog(APP_TAG, "displayDeleteOrder.orderNo=" + orderNo + "-" + orderNo2 + "-" + orderNo3);
    		
	    	//フレームレイアウト設定
	    	RelativeLayout frameLayout = _view.findViewById(R.id.frameLayout);
			KitchenInvoiceView kitchenInvoiceView;
    		//子ビュー検索
	    	int viewCount = 0;
    		// viewCount counts the views that still show something: every view for another order,
    		// plus a matching view that reports items remaining after the deletion.
    		for(int i = 0; i < frameLayout.getChildCount(); i++){
    			kitchenInvoiceView = (KitchenInvoiceView) frameLayout.getChildAt(i);
    			if(kitchenInvoiceView == null){continue;}
    			
    			KitchenHeaderInfo head = kitchenInvoiceView.getHead();
    			if(head.iHead.OrderNo == orderNo){
    				//Viewに削除を依頼し、残り商品数を取得
    				int itemCount = kitchenInvoiceView.displayDeleteOrder(orderNo, orderNo2, orderNo3);
    				if(itemCount > 0){
    					viewCount++;
    				}
    				//残り商品がなく、削除View許可の場合は削除Viewリストに追加
	    	    	if(itemCount == 0 && KitchenCommon.DeleteView){
		    			boolean find = false;
		    			for(int j = 0; j < KitchenCommon.List_Delete_View.size(); j++){
		    				if(KitchenCommon.List_Delete_View.get(j).key == orderNo) {
		    					find = true;
		    					break;
		    				}
		    			}
		    			
		    			if(!find) {
				    		Bf.writeLog(APP_TAG, "displayDeleteOrder.List_Delete_View.add(orderNo=" + head.iHead.OrderNo + ")");
				    		KitchenDeleteViewInfo deleteView = new KitchenDeleteViewInfo();
			    	    	
			    	    	deleteView.key = head.iHead.OrderNo;
			    			KitchenCommon.List_Delete_View.add(deleteView);
		    			}
    				}
    			}else {
    				viewCount++;
    			}
    		}
    		
    		//他に表示Viewがない場合、画面再表示
    		if(viewCount == 0) {
    			//全子Viewを削除
    			frameLayout.removeAllViews();
    			_lastCol = 0;
    			_lastRow = -1;

	    		//受信ありの場合は、案内非表示
	    		TextView tvGaidance = _view.findViewById(R.id.tvGaidance);
		       	if(tvGaidance != null){
		       		if (frameLayout.getChildCount() == 0){
		       			tvGaidance.setVisibility(View.VISIBLE);
		       		}else{
		       			tvGaidance.setVisibility(View.INVISIBLE);
		       		}
		       	}
    		}
    		
	    	Bf.writeLog(APP_TAG, "displayDeleteOrder.complete.有効view count=" + viewCount);
    	}catch(Exception ex){
    		Bf.writeLog(APP_TAG, "displayDeleteOrder error", ex);
    	}
    }
    
    //伝票表示更新（削除Invoice）
    public void displayDeleteInvoice(int orderNo,int oStatus){
    	
    	try{
	    	Bf.writeLog(APP_TAG, "displayDeleteInvoice.orderNo=" + orderNo);
    		
    		//Viewに存在するかチェック
	    	//フレームレイアウト設定
	    	RelativeLayout frameLayout = _view.findViewById(R.id.frameLayout);
			KitchenInvoiceView kitchenInvoiceView;
			
    		for(int i = 0; i < frameLayout.getChildCount(); i++){
    			kitchenInvoiceView = (KitchenInvoiceView) frameLayout.getChildAt(i);
    			if(kitchenInvoiceView == null){continue;}
    			
    			KitchenHeaderInfo head = kitchenInvoiceView.getHead();
    			// Every view for this order is asked to delete the invoice, and its order number
    			// is then queued in List_Delete_View if not already listed, without checking the
    			// DeleteView setting.
    			if(head.iHead.OrderNo == orderNo){
    				//Viewに伝票削除を依頼
    				kitchenInvoiceView.displayDeleteInvoice(oStatus,KitchenCommon.Curr_Detail);

	    			boolean find = false;
	    			for(int j = 0; j < KitchenCommon.List_Delete_View.size(); j++){
	    				if(KitchenCommon.List_Delete_View.get(j).key == orderNo) {
	    					find = true;
	    					break;
	    				}
	    			}
	    			
	    			if(!find) {
			    		if(Global.G_LogOutput == 1) {
			    			Bf.writeLog(APP_TAG, "displayDeleteInvoice.List_Delete_View.add(orderNo=" + head.iHead.OrderNo + ")");
			    		}
			    		
			    		KitchenDeleteViewInfo deleteView = new KitchenDeleteViewInfo();
		    	    	
		    	    	deleteView.key = orderNo;
		    			KitchenCommon.List_Delete_View.add(deleteView);
	    			}
    			}
    		}

    		//受信ありの場合は、案内非表示
    		TextView tvGaidance = _view.findViewById(R.id.tvGaidance);
	       	// No view is removed in this method, so the guidance text follows whatever children
	       	// are still present.
	       	if (frameLayout.getChildCount() == 0) {
	       		tvGaidance.setVisibility(View.VISIBLE);
	       	}else {
	       		tvGaidance.setVisibility(View.INVISIBLE);
	       	}
    		
    		Bf.writeLog(APP_TAG, "displayDeleteInvoice.complete");
    	}catch(Exception ex){
    		Bf.writeLog(APP_TAG, "displayDeleteInvoice error", ex);
    	}
    }
    
    //商品選択リセット
    public void resetSelect(){
    	
    	try{
	    	Bf.writeLog(APP_TAG, "resetSelect");
	    	
	    	//フレームレイアウト取得
	    	RelativeLayout frameLayout = _view.findViewById(R.id.frameLayout);
        	
    		// Each child clears its own selection; the fragment keeps no selection state of its
    		// own.
    		for(int i = 0; i < frameLayout.getChildCount(); i++){
	        	KitchenInvoiceView kitchenInvoiceView = (KitchenInvoiceView) frameLayout.getChildAt(i);
	        	if(kitchenInvoiceView != null){
	        		kitchenInvoiceView.resetSelect();
	        	}	
    		}
    	}catch(Exception ex){
    		Bf.writeLog(APP_TAG, "resetSelect error", ex);
    	}
    }

    //レイアウトサイズ通知
    public void notifiLayoutSize(int width, int height){
    
    	try{
    		Bf.writeLog(APP_TAG, "NotifiLayoutSize.width=" + width + ".height=" + height);
    		
    		//レイアウトサイズを保存
    		_width = width;
    		_height = height;
    		
    	}catch(Exception ex){
    		Bf.writeLog(APP_TAG, "NotifiLayoutSize Error", ex);
    	}
    }

    //選択商品数
    public int getSelectedCount(){
    	
    	try{
    		RelativeLayout frameLayout = _view.findViewById(R.id.frameLayout);
	       	int selectCount = 0;
    		// Sums the selections across all children, including hidden page-mode cells; returns 0
    		// if an exception occurs.
    		for(int i = 0; i < frameLayout.getChildCount(); i++){
	        	KitchenInvoiceView kitchenInvoiceView = (KitchenInvoiceView) frameLayout.getChildAt(i);
	        	if(kitchenInvoiceView != null){
			    	selectCount = selectCount + kitchenInvoiceView.getSelectedCount();
	        	}
    		}
    		return selectCount;
    		
    	}catch(Exception ex){
    		Bf.writeLog(APP_TAG, "getSelectedCount Error", ex);
    		return 0;
    	}
    }
    
    //選択データ
    public List<ApiFormat.DeliveryRequest.SDeliveryRetail> getSelectedData(){
    	
    	try{
    		List<ApiFormat.DeliveryRequest.SDeliveryRetail> retails = new ArrayList<>();
	       	
    		RelativeLayout frameLayout = _view.findViewById(R.id.frameLayout);
    		for(int i = 0; i < frameLayout.getChildCount(); i++){
	        	KitchenInvoiceView kitchenInvoiceView = (KitchenInvoiceView) frameLayout.getChildAt(i);
	        	if(kitchenInvoiceView != null){
			    	// Each child appends its selected items to the shared list, so the result
			    	// follows child order; an exception returns null rather than an empty list.
			    	kitchenInvoiceView.getSelectedData(retails);
	        	}
    		}
    	return retails;
    		
    	}catch(Exception ex){
    		Bf.writeLog(APP_TAG, "getSelectedData Error", ex);
    		return null;
    	}
    }
}
