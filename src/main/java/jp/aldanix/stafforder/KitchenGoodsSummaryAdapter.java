/*
 * Feeds a kitchen list or grid with one row per goods summary, drawn from an in-memory list of
 * KitchenGoodsSummaryInfo. getView recycles rows through a ViewHolder kept in the view tag. It
 * then binds the status label and colors, the selection background, the quantity, the slip count,
 * an elapsed-time range and optional request lines built by displayChoice. The list changes only
 * through add, insert, update, remove and clear, and none of these calls notifyDataSetChanged, so
 * the caller must do that after a change.
 */
package jp.aldanix.stafforder;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;

public class KitchenGoodsSummaryAdapter extends BaseAdapter {

	private static final String APP_TAG = "KitchenGoodsSummaryAdapter";

	private int layoutId;
	private LayoutInflater inflater;
	/**
	 * Backing list for every position; getAllItem hands out this same list, so edits made through
	 * it change what the adapter shows.
	 */
	private ArrayList<KitchenGoodsSummaryInfo> Order=new ArrayList<KitchenGoodsSummaryInfo>();
	public int Mode=0;

	private View _view;
	private Context context;
	private String tag;

	KitchenGoodsSummaryAdapter(Context context, int layoutId, int mode, String tag) {
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutId = layoutId;
		this.context = context;
		this.Mode=mode;
		this.tag = tag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		// A row view is inflated and its children looked up only once; recycled rows reuse the
		// holder stored in their tag.
		if (convertView == null) {

			convertView = inflater.inflate(layoutId, parent, false);
			viewHolder = new ViewHolder();

			viewHolder.constraintLayout = convertView.findViewById( R.id.kitchen_goods_summary_grid );
			viewHolder.clFormat = convertView.findViewById(R.id.clFormat);
			viewHolder.tvDStatus = convertView.findViewById(R.id.tvDStatus);
			viewHolder.llElaps = convertView.findViewById(R.id.llElaps);
			viewHolder.tvElaps = convertView.findViewById(R.id.tvElaps);
			viewHolder.tvGoodsName = convertView.findViewById(R.id.tvGoodsName);
			viewHolder.tvDCount = convertView.findViewById(R.id.tvDCount);
			viewHolder.tvOrderNo = convertView.findViewById(R.id.tvOrderNo);
			viewHolder.tvGaidance = convertView.findViewById(R.id.tvGaidance);
			viewHolder.lineParent = convertView.findViewById(R.id.lineParent);

			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		KitchenGoodsSummaryInfo order = Order.get(position);

		_view = convertView;

		// Hidden first so a recycled row that showed request lines does not keep them;
		// displayChoice shows it again only when it has text.
		viewHolder.tvGaidance.setVisibility(View.GONE);
		String gaidance = "";
		Log.d(APP_TAG,order.dGoodsName);
		if( order.iGoods.SelectMode != 0 ){
			gaidance = gaidance + displayChoice( viewHolder, order );
		}

		if( order.iGoods.GGroup!=8 && order.iGoods.DPercent==1 ) {
			gaidance = gaidance + displayPrice(viewHolder, order);
		}

		// saveColor is taken from the row's background the first time this item is bound and then
		// kept on the item, so later binds skip the capture.
		if (order.saveColor == null) order.saveColor = viewHolder.constraintLayout.getBackground();
		if (order.selected) {
			viewHolder.constraintLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item_select, null));
		}else{
			if (order.saveColor != null) {
				viewHolder.constraintLayout.setBackground( ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item_orderdelivery_normal, null) );
			}
		}

		// Status 0 and 1 share one label, while 2, 3 and 7 each have their own label, text color
		// and outlined background.
		if( order.dStatus==0 || order.dStatus==1 ){
			viewHolder.tvDStatus.setText("仕掛待ち");
			viewHolder.tvDStatus.setTextColor(convertView.getResources().getColor(R.color.gray, null));
			viewHolder.tvDStatus.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.button_transparent_gray_normal, null));
		}

		if( order.dStatus==2 ){
			viewHolder.tvDStatus.setText("仕掛中");
			viewHolder.tvDStatus.setTextColor(convertView.getResources().getColor(R.color.tomato, null));
			viewHolder.tvDStatus.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.button_transparent_orange_normal, null));
		}

		if( order.dStatus==3 ){
			viewHolder.tvDStatus.setText("配膳待ち");
			viewHolder.tvDStatus.setTextColor(convertView.getResources().getColor( R.color.blue, null));
			viewHolder.tvDStatus.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.button_transparent_blue_normal, null));
		}

		if( order.dStatus==7 ){
			viewHolder.tvDStatus.setText("配膳完了");
			viewHolder.tvDStatus.setTextColor(convertView.getResources().getColor( R.color.darkgreen, null));
			viewHolder.tvDStatus.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.button_transparent_green_normal, null));
		}

		String orderNo = "";
		// The slip count is the number of detail records, so three details give 計 3伝票; with none
		// the text stays empty.
		if( order.iDetail.size() > 0 ) orderNo = orderNo + "計 " + order.iDetail.size() + "伝票";
		// The elapsed value is read from Bf.GetTimeDiff_Elaps right after each Bf.GetTimeDiff
		// call, first for the start date and time, then for the end, so each read must stay
		// directly after its own call. Values above 999 show as 999: a start of 1200 and an end of
		// 15 give 999分 ～ 15分.
		Bf.GetTimeDiff( order.startDDate, order.startDTime );
		String elaps;
		if( Bf.GetTimeDiff_Elaps > 999 ) {
			elaps = "999分";
		}else {
			elaps = String.valueOf(Bf.GetTimeDiff_Elaps) + "分";
		}
		elaps = elaps + " ～ ";
		Bf.GetTimeDiff( order.endDDate, order.endDTime );
		if( Bf.GetTimeDiff_Elaps > 999 ) {
			elaps = elaps + "999分";
		}else {
			elaps = elaps + String.valueOf(Bf.GetTimeDiff_Elaps) + "分";
		}

		viewHolder.tvGoodsName.setText( order.dGoodsName );
		viewHolder.tvDCount.setText( String.valueOf(order.dCount) );
		// Compact HTML mode lets the slip text carry markup; an empty string yields empty text.
		viewHolder.tvOrderNo.setText( Html.fromHtml( orderNo, Html.FROM_HTML_MODE_COMPACT) );
		viewHolder.tvElaps.setText( Bf.toZenkaku(elaps) );
		viewHolder.lineParent.setVisibility(View.VISIBLE);

		return convertView;
	}

	/**
	 * Joins each request whose count is above zero, in order 1 to 8, one per line as the name, a ×
	 * mark and the count right-aligned in six characters. For example, request1Name A with
	 * request1 3 gives A   ×      3. If any line results, the guidance view is shown with this
	 * text, and the same text is returned. Errors are logged, and the text built so far is
	 * returned.
	 */
	private String displayChoice( ViewHolder viewHolder, KitchenGoodsSummaryInfo order ){
		String ret = "";
		try{
			if( order.request1 > 0 ) {
				// The newline goes only between entries, so the first kept entry starts the text
				// without a blank line.
				if( ! ret.equals("") ) ret = ret + "\n";
				ret = ret + order.request1Name;
				ret = ret + "   × ";
				ret = ret + String.format("%6s",order.request1);
			}
			if( order.request2 > 0 ) {
				if( ! ret.equals("") ) ret = ret + "\n";
				ret = ret + order.request2Name;
				ret = ret + "   × ";
				ret = ret + String.format("%6s",order.request2);
			}
			if( order.request3 > 0 ) {
				if( ! ret.equals("") ) ret = ret + "\n";
				ret = ret + order.request3Name;
				ret = ret + "   × ";
				ret = ret + String.format("%6s",order.request3);
			}
			if( order.request4 > 0 ) {
				if( ! ret.equals("") ) ret = ret + "\n";
				ret = ret + order.request4Name;
				ret = ret + "   × ";
				ret = ret + String.format("%6s",order.request4);
			}
			if( order.request5 > 0 ) {
				if( ! ret.equals("") ) ret = ret + "\n";
				ret = ret + order.request5Name;
				ret = ret + "   × ";
				ret = ret + String.format("%6s",order.request5);
			}
			if( order.request6 > 0 ) {
				if( ! ret.equals("") ) ret = ret + "\n";
				ret = ret + order.request6Name;
				ret = ret + "   × ";
				ret = ret + String.format("%6s",order.request6);
			}
			if( order.request7 > 0 ) {
				if( ! ret.equals("") ) ret = ret + "\n";
				ret = ret + order.request7Name;
				ret = ret + "   × ";
				ret = ret + String.format("%6s",order.request7);
			}
			if( order.request8 > 0 ) {
				if( ! ret.equals("") ) ret = ret + "\n";
				ret = ret + order.request8Name;
				ret = ret + "   × ";
				ret = ret + String.format("%6s", order.request8);
			}

			if( !ret.equals("") ){
				viewHolder.tvGaidance.setVisibility(View.VISIBLE);
				viewHolder.tvGaidance.setText(ret);
			}

		}catch(Exception ex){
			Bf.writeLog(APP_TAG,"displayChoice Error", ex);
		}
		return ret;
	}

	private String displayPrice( ViewHolder viewHolder, KitchenGoodsSummaryInfo order ){
		String ret = "";
		try{
			if( !ret.equals("") ){
				viewHolder.tvGaidance.setVisibility(View.VISIBLE);
				viewHolder.tvGaidance.setText(ret);
			}
		}catch(Exception ex){
			Bf.writeLog(APP_TAG,"displayPrice Error", ex);
		}
		return ret;
	}

	@Override
	public int getCount()
	{
		return Order.size();
	}

	@Override
	public KitchenGoodsSummaryInfo getItem(int position)
	{
		KitchenGoodsSummaryInfo order = Order.get(position);

		return order;
	}

	public ArrayList<KitchenGoodsSummaryInfo> getAllItem()
	{
		return Order;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	public void clear()
	{
		Order.clear();
	}

	public void add(KitchenGoodsSummaryInfo order)
	{
		Order.add(order);
	}

	/**
	 * insert shifts later rows down; both insert and update throw from ArrayList for an
	 * out-of-range position.
	 */
	public void insert( int pos,KitchenGoodsSummaryInfo order)
	{
		Order.add(pos,order);
	}

	public void update( int pos,KitchenGoodsSummaryInfo order)
	{
		Order.set(pos,order);
	}

	/**
	 * Positions at or past the end are ignored, but a negative position still throws from
	 * ArrayList.
	 */
	public void remove(int  pos)
	{
		if( pos >= Order.size() ) return;
		Order.remove( pos );
	}

	/**
	 * Holds the looked-up child views of one row, so getView avoids repeated findViewById calls.
	 */
	class ViewHolder {
		ConstraintLayout constraintLayout;
		ConstraintLayout clFormat;
		TextView tvDStatus;
		TextView tvElaps;
		LinearLayout llElaps;
		TextView tvGoodsName;
		TextView tvDCount;
		TextView tvOrderNo;
		TextView tvGaidance;
		View lineParent;

	}

}
