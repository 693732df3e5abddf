/*
 * Drives a list of order rows in which staff raise or lower a quantity with plus and minus
 * buttons, one row per OrderMinusInfo held in Choice. getView shows one of two layouts. Items
 * whose Function is not 51 get a single counter limited by before. Items whose Function is 51 get
 * up to eight per-choice counters, each limited by the matching entry in ChildBefore. Every click
 * changes the stored OrderMinusInfo in place and then passes the whole list to onChoiceSelect when
 * the fragment is an OrderMinusFragment. Callers fill the list with add or update before the view
 * is drawn.
 */
package jp.aldanix.stafforder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * オーダー取消のアダプター
 */
public class OrderMinusAdapter extends BaseAdapter {

	// ログ用のタグ
	private static final String APP_TAG = "OrderMinusAdapter";

	/**
	 * Backing list for the rows, indexed by list position. Click handlers change its
	 * OrderMinusInfo objects in place. As a result, the list handed to onChoiceSelect already
	 * holds the edited counts.
	 */
	private ArrayList<OrderMinusInfo> Choice=new ArrayList<OrderMinusInfo>();
	
	/**
	 * Obtained from the context in the constructor. getView uses it to inflate layoutId only when
	 * the list view offers no recycled row.
	 */
	private LayoutInflater inflater;
	/**
	 * Layout for one row. It must contain every view id that getView looks up, including all eight
	 * request rows. Otherwise findViewById returns null for the missing ones and the later
	 * setVisibility or setText calls fail.
	 */
	private int layoutId;
	/**
	 * Used to read the button_body_color colour state list for the count text and the buttons.
	 */
	private Context context;
	/**
	 * Receives onChoiceSelect after each click, but only when it is an OrderMinusFragment. With
	 * any other fragment, or null, clicks still update the rows but nothing is notified.
	 */
	@SuppressWarnings("FieldCanBeLocal")
	private Fragment fragment = null;
	private View _view;
	private String tag;
	
	/**
	 * Caches the views of one inflated row so a recycled row skips findViewById. The numbered
	 * fields 1 to 8 each form one request row and map to Child.iSelect indexes 0 to 7.
	 */
	class ViewHolder {
		ConstraintLayout clStandard;
		TextView tvGoodsName;
		TextView tvChoiceName;
		TextView tvCount;
		Button	buttonMinus;
		Button	buttonPlus;
		ConstraintLayout clRequest1;
		ConstraintLayout clRequest2;
		ConstraintLayout clRequest3;
		ConstraintLayout clRequest4;
		ConstraintLayout clRequest5;
		ConstraintLayout clRequest6;
		ConstraintLayout clRequest7;
		ConstraintLayout clRequest8;
		TextView tvChoiceName1;
		TextView	tvChoiceName2;	
		TextView	tvChoiceName3;	
		TextView	tvChoiceName4;	
		TextView	tvChoiceName5;	
		TextView	tvChoiceName6;	
		TextView	tvChoiceName7;	
		TextView	tvChoiceName8;	
		TextView	tvCount1;
		TextView	tvCount2;
		TextView	tvCount3;
		TextView	tvCount4;
		TextView	tvCount5;
		TextView	tvCount6;
		TextView	tvCount7;
		TextView	tvCount8;
		Button	buttonMinus1;
		Button	buttonMinus2;
		Button	buttonMinus3;
		Button	buttonMinus4;
		Button	buttonMinus5;
		Button	buttonMinus6;
		Button	buttonMinus7;
		Button	buttonMinus8;
		Button	buttonPlus1;
		Button	buttonPlus2;
		Button	buttonPlus3;
		Button	buttonPlus4;
		Button	buttonPlus5;
		Button	buttonPlus6;
		Button	buttonPlus7;
		Button	buttonPlus8;
	}

	/**
	 * The list starts empty, and rows appear only after add is called and the list view is
	 * refreshed. The context must supply the layout inflater service, and it is kept for colour
	 * lookups.
	 */
	OrderMinusAdapter(Context context, Fragment fragment, int layoutId, String tag)
	{
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutId = layoutId;		/* レイアウトIDを保存　*/
		this.context	= context;
		this.fragment = fragment;
		Choice = new ArrayList<OrderMinusInfo>();
		Bf.writeLog(APP_TAG, "Constractor" + ".tag=" + tag);
	}

	/**
	 * Builds or reuses a row view and fills it from the item at position. It then rebinds every
	 * click listener so that a recycled view acts on this position rather than on the one it
	 * showed before.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		OrderMinusInfo choice;
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with attachToRoot false because the list view adds the returned view
			// itself. The holder is stored as the view's tag so the reuse branch can read it back
			// instead of searching again.
			convertView = inflater.inflate(layoutId, parent, false);
			holder = new ViewHolder();
			holder.clStandard	= (ConstraintLayout) convertView.findViewById(R.id.clStandard);
			holder.tvGoodsName	= (TextView) convertView.findViewById(R.id.tvGoodsName);
			holder.tvChoiceName	= (TextView) convertView.findViewById(R.id.tvChoiceName);
			holder.tvCount			= (TextView) convertView.findViewById(R.id.tvCount);
			holder.buttonMinus	= (Button)	convertView.findViewById(R.id.buttonMinus);
			holder.buttonPlus	= (Button)	convertView.findViewById(R.id.buttonPlus);
			holder.clRequest1= (ConstraintLayout)	convertView.findViewById(R.id.clRequest1);
			holder.clRequest2= (ConstraintLayout)	convertView.findViewById(R.id.clRequest2);
			holder.clRequest3= (ConstraintLayout)	convertView.findViewById(R.id.clRequest3);
			holder.clRequest4= (ConstraintLayout)	convertView.findViewById(R.id.clRequest4);
			holder.clRequest5= (ConstraintLayout)	convertView.findViewById(R.id.clRequest5);
			holder.clRequest6= (ConstraintLayout)	convertView.findViewById(R.id.clRequest6);
			holder.clRequest7= (ConstraintLayout)	convertView.findViewById(R.id.clRequest7);
			holder.clRequest8= (ConstraintLayout)	convertView.findViewById(R.id.clRequest8);
			holder.tvChoiceName1	= (TextView) convertView.findViewById(R.id.tvChoiceName1);
			holder.tvChoiceName2	= (TextView) convertView.findViewById(R.id.tvChoiceName2);
			holder.tvChoiceName3	= (TextView) convertView.findViewById(R.id.tvChoiceName3);
			holder.tvChoiceName4	= (TextView) convertView.findViewById(R.id.tvChoiceName4);
			holder.tvChoiceName5	= (TextView) convertView.findViewById(R.id.tvChoiceName5);
			holder.tvChoiceName6	= (TextView) convertView.findViewById(R.id.tvChoiceName6);
			holder.tvChoiceName7	= (TextView) convertView.findViewById(R.id.tvChoiceName7);
			holder.tvChoiceName8	= (TextView) convertView.findViewById(R.id.tvChoiceName8);
			holder.tvCount1		= (TextView) convertView.findViewById(R.id.tvCount1);
			holder.tvCount2		= (TextView) convertView.findViewById(R.id.tvCount2);
			holder.tvCount3		= (TextView) convertView.findViewById(R.id.tvCount3);
			holder.tvCount4		= (TextView) convertView.findViewById(R.id.tvCount4);
			holder.tvCount5		= (TextView) convertView.findViewById(R.id.tvCount5);
			holder.tvCount6		= (TextView) convertView.findViewById(R.id.tvCount6);
			holder.tvCount7		= (TextView) convertView.findViewById(R.id.tvCount7);
			holder.tvCount8		= (TextView) convertView.findViewById(R.id.tvCount8);
			holder.buttonMinus1= (Button)convertView.findViewById(R.id.buttonMinus1);
			holder.buttonMinus2= (Button)convertView.findViewById(R.id.buttonMinus2);
			holder.buttonMinus3= (Button)convertView.findViewById(R.id.buttonMinus3);
			holder.buttonMinus4= (Button)convertView.findViewById(R.id.buttonMinus4);
			holder.buttonMinus5= (Button)convertView.findViewById(R.id.buttonMinus5);
			holder.buttonMinus6= (Button)convertView.findViewById(R.id.buttonMinus6);
			holder.buttonMinus7= (Button)convertView.findViewById(R.id.buttonMinus7);
			holder.buttonMinus8= (Button)convertView.findViewById(R.id.buttonMinus8);
			holder.buttonPlus1 = (Button)convertView.findViewById(R.id.buttonPlus1);
			holder.buttonPlus2 = (Button)convertView.findViewById(R.id.buttonPlus2);
			holder.buttonPlus3 = (Button)convertView.findViewById(R.id.buttonPlus3);
			holder.buttonPlus4 = (Button)convertView.findViewById(R.id.buttonPlus4);
			holder.buttonPlus5 = (Button)convertView.findViewById(R.id.buttonPlus5);
			holder.buttonPlus6 = (Button)convertView.findViewById(R.id.buttonPlus6);
			holder.buttonPlus7 = (Button)convertView.findViewById(R.id.buttonPlus7);
			holder.buttonPlus8 = (Button)convertView.findViewById(R.id.buttonPlus8);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		choice = Choice.get(position);
		_view = convertView;
		// Function 51 switches to the per-choice layout. That layout reads Child and ChildBefore,
		// so both must be non-null for such items, with iSelect lists of matching length and
		// order.
		if (choice.Function == 51){
			// セットコース時
			holder.clStandard.setVisibility(View.GONE);
			holder.tvGoodsName.setVisibility(View.VISIBLE);
			holder.tvGoodsName.setText(choice.Child.DGoodsName);
			// All eight rows are hidden first because a recycled view may still show rows from a
			// different item. Only rows whose choice Count is above zero are made visible again
			// below.
			holder.clRequest1.setVisibility(View.GONE);
			holder.clRequest2.setVisibility(View.GONE);
			holder.clRequest3.setVisibility(View.GONE);
			holder.clRequest4.setVisibility(View.GONE);
			holder.clRequest5.setVisibility(View.GONE);
			holder.clRequest6.setVisibility(View.GONE);
			holder.clRequest7.setVisibility(View.GONE);
			holder.clRequest8.setVisibility(View.GONE);
			// Each row is filled only if Child.iSelect has an entry at that index. At most the
			// first eight choices are shown, and further entries get no row.
			if (choice.Child.iSelect.size() > 0) displaySetCource_choice(position, 0, choice.Child.iSelect.get(0),
					holder.clRequest1, holder.tvChoiceName1, holder.tvCount1, holder.buttonMinus1, holder.buttonPlus1);
			if (choice.Child.iSelect.size() > 1) displaySetCource_choice(position, 1, choice.Child.iSelect.get(1),
					holder.clRequest2, holder.tvChoiceName2, holder.tvCount2, holder.buttonMinus2, holder.buttonPlus2);
			if (choice.Child.iSelect.size() > 2) displaySetCource_choice(position, 2, choice.Child.iSelect.get(2),
					holder.clRequest3, holder.tvChoiceName3, holder.tvCount3, holder.buttonMinus3, holder.buttonPlus3);
			if (choice.Child.iSelect.size() > 3) displaySetCource_choice(position, 3, choice.Child.iSelect.get(3),
					holder.clRequest4, holder.tvChoiceName4, holder.tvCount4, holder.buttonMinus4, holder.buttonPlus4);
			if (choice.Child.iSelect.size() > 4) displaySetCource_choice(position, 4, choice.Child.iSelect.get(4),
					holder.clRequest5, holder.tvChoiceName5, holder.tvCount5, holder.buttonMinus5, holder.buttonPlus5);
			if (choice.Child.iSelect.size() > 5) displaySetCource_choice(position, 5, choice.Child.iSelect.get(5),
					holder.clRequest6, holder.tvChoiceName6, holder.tvCount6, holder.buttonMinus6, holder.buttonPlus6);
			if (choice.Child.iSelect.size() > 6) displaySetCource_choice(position, 6, choice.Child.iSelect.get(6),
					holder.clRequest7, holder.tvChoiceName7, holder.tvCount7, holder.buttonMinus7, holder.buttonPlus7);
			if (choice.Child.iSelect.size() > 7) displaySetCource_choice(position, 7, choice.Child.iSelect.get(7),
					holder.clRequest8, holder.tvChoiceName8, holder.tvCount8, holder.buttonMinus8, holder.buttonPlus8);
		} else {
			// セットコース以外
			holder.clStandard.setVisibility(View.VISIBLE);
			holder.buttonMinus.setVisibility(View.VISIBLE);
			holder.buttonPlus.setVisibility(View.VISIBLE);
			holder.tvGoodsName.setVisibility(View.GONE);
			holder.tvChoiceName.setText(choice.choiceName);

			// Minus starts disabled and is re-enabled only when count is above zero. At zero it
			// stays off, so this row cannot push count below zero.
			holder.buttonMinus.setEnabled(false);
			if (choice.count > 0) {
				Bf.writeLog(APP_TAG, "choice.Position=" + position + "/Name=" + choice.choiceName + "/Count=" + choice.before + " -> " + choice.count);
				holder.buttonPlus.setText(Bf.toNumericToZenkaku(choice.count));
				// tvCount shows count minus before. With before 3 and count 1 it shows -2 in red,
				// and once count is back at 3 it shows 0 in the normal colour.
				editCount(holder.tvCount, ((choice.before - choice.count) * -1));
				holder.buttonMinus.setEnabled(true);
			} else {
				Bf.writeLog(APP_TAG, "choice.Position=" + position + "/Name=" + choice.choiceName + "/choice.Count=0");
				holder.buttonPlus.setText("\uff0b");
				editCount(holder.tvCount, ((choice.before - choice.count) * -1));
				holder.buttonMinus.setEnabled(false);
				holder.buttonPlus.setTextColor(context.getResources().getColorStateList(R.color.button_body_color, null));
				holder.buttonMinus.setTextColor(context.getResources().getColorStateList(R.color.button_body_color, null));
			}
			// Plus is enabled only while count is below before. With before 3 and count 3 it stays
			// disabled, so the count cannot rise past before from this row.
			holder.buttonPlus.setEnabled(false);
			if (choice.count < choice.before) {
				holder.buttonPlus.setEnabled(true);
			}
		}
		int before = choice.before;
		int count = choice.count;

		// Final copy captured by the anonymous listeners together with position, so a click
		// updates exactly the views bound in this call.
		final ViewHolder holder1 = holder;
		// Listeners are replaced on every call. Without this, a recycled view's old listener would
		// keep changing the item at the position it last displayed.
		holder.buttonPlus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bf.writeLog(APP_TAG, "buttonPlus.onClick.position=" + position);
				OrderMinusInfo _choice = Choice.get(position);						//選択肢取消
				// The pre-increment changes the OrderMinusInfo stored in Choice directly, and the
				// set call below stores that same object back. When count reaches before, plus is
				// disabled, which keeps count at most before.
				int count = ++_choice.count;
				if (_choice.count >= _choice.before){
					holder1.buttonPlus.setEnabled(false);
				}
				holder1.buttonPlus.setText(Bf.toNumericToZenkaku(count));
				editCount(holder1.tvCount, ((_choice.before - count) * -1));
				holder1.buttonMinus.setEnabled(true);
				int before1 = _choice.before;
				int count1 = _choice.count;
				Choice.set(position, _choice);
				// The fragment receives the whole list rather than only the changed item, so it
				// can recompute from all rows.
				if (fragment instanceof OrderMinusFragment)((OrderMinusFragment) fragment).onChoiceSelect(Choice);
			}
		});
		holder.buttonMinus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bf.writeLog(APP_TAG, "buttonMinus.onClick.position=" + position);
				OrderMinusInfo _choice = Choice.get(position);						//選択肢取消
				// Mirrors the plus handler. Dropping below before re-enables plus, and reaching
				// zero swaps the number for the fixed label and disables minus, so further clicks
				// cannot make count negative.
				int count = --_choice.count;
				if (_choice.count < _choice.before){
					holder1.buttonPlus.setEnabled(true);
				}
				holder1.buttonPlus.setText(Bf.toNumericToZenkaku(count));
				editCount(holder1.tvCount, ((_choice.before - count) * -1));
				int before1 = _choice.before;
				int count1 = _choice.count;
				if (_choice.count == 0){
					holder1.buttonPlus.setText("\uff0b");
					holder1.buttonMinus.setEnabled(false);
				}
				Choice.set(position, _choice);
				if (fragment instanceof OrderMinusFragment)((OrderMinusFragment) fragment).onChoiceSelect(Choice);
			}
		});
		// Request-row listeners are bound for every item, even when Function is not 51 and those
		// rows are hidden. Row n passes index n-1, so it edits Child.iSelect at that index
		// together with the row's own views.
		holder.buttonPlus1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				buttonPlus_onClick(position, 0, holder1.tvCount1, holder1.buttonMinus1, holder1.buttonPlus1);
			}
		});
		holder.buttonMinus1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				buttonMinus_onClick(position, 0, holder1.tvCount1, holder1.buttonMinus1, holder1.buttonPlus1);
			}
		});
		holder.buttonPlus2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				buttonPlus_onClick(position, 1, holder1.tvCount2, holder1.buttonMinus2, holder1.buttonPlus2);
			}
		});
		holder.buttonMinus2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				buttonMinus_onClick(position, 1, holder1.tvCount2, holder1.buttonMinus2, holder1.buttonPlus2);
			}
		});
		holder.buttonPlus3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				buttonPlus_onClick(position, 2, holder1.tvCount3, holder1.buttonMinus3, holder1.buttonPlus3);
			}
		});
		holder.buttonMinus3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				buttonMinus_onClick(position, 2, holder1.tvCount3, holder1.buttonMinus3, holder1.buttonPlus3);
			}
		});
		holder.buttonPlus4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				buttonPlus_onClick(position, 3, holder1.tvCount4, holder1.buttonMinus4, holder1.buttonPlus4);
			}
		});
		holder.buttonMinus4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				buttonMinus_onClick(position, 3, holder1.tvCount4, holder1.buttonMinus4, holder1.buttonPlus4);
			}
		});
		holder.buttonPlus5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				buttonPlus_onClick(position, 4, holder1.tvCount5, holder1.buttonMinus5, holder1.buttonPlus5);
			}
		});
		holder.buttonMinus5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				buttonMinus_onClick(position, 4, holder1.tvCount5, holder1.buttonMinus5, holder1.buttonPlus5);
			}
		});
		holder.buttonPlus6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				buttonPlus_onClick(position, 5, holder1.tvCount6, holder1.buttonMinus6, holder1.buttonPlus6);
			}
		});
		holder.buttonMinus6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				buttonMinus_onClick(position, 5, holder1.tvCount6, holder1.buttonMinus6, holder1.buttonPlus6);
			}
		});
		holder.buttonPlus7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				buttonPlus_onClick(position, 6, holder1.tvCount7, holder1.buttonMinus7, holder1.buttonPlus7);
			}
		});
		holder.buttonMinus7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				buttonMinus_onClick(position, 6, holder1.tvCount7, holder1.buttonMinus7, holder1.buttonPlus7);
			}
		});
		holder.buttonPlus8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				buttonPlus_onClick(position, 7, holder1.tvCount8, holder1.buttonMinus8, holder1.buttonPlus8);
			}
		});
		holder.buttonMinus8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				buttonMinus_onClick(position, 7, holder1.tvCount8, holder1.buttonMinus8, holder1.buttonPlus8);
			}
		});
		return convertView;
	}

	/**
	 * Shows the value through Bf.toNumericToZenkaku and picks the colour from its sign. Zero or
	 * positive uses button_body_color and negative uses red, so -1 appears red and 0 does not.
	 */
	private void editCount(TextView tvCount, int count)
	{
		tvCount.setText(Bf.toNumericToZenkaku(count));
	    if (count >= 0){
	        tvCount.setTextColor(context.getResources().getColorStateList(R.color.button_body_color, null));
	    } else {
	        tvCount.setTextColor(Color.RED);
		}
	}	

	/**
	 * セットコースの必須選択肢の表示
	 * @param position		//アイテム位置
	 * @param index			//必須選択肢位置
	 * @param iSelect		//必須選択肢
	 * @param clRequest		//必須表示枠
	 * @param tvChoiceName	//選択肢名称
	 * @param tvCount 		//選択数
	 * @param buttonMinus	//[-]
	 * @param buttonPlus	//[+]
	 */
	private void displaySetCource_choice(int position, int index, DBTable.IDetailSelect iSelect,
										 ConstraintLayout clRequest, TextView tvChoiceName, TextView tvCount, Button buttonMinus, Button buttonPlus)
	{
		Bf.writeLog("OrderMinusAdapter", "displaySetCource_choice.position=" + position + ",index=" + index);
		// A choice with Count 0 or below leaves its row hidden as getView set it. A choice lowered
		// to zero therefore disappears the next time the row is rebuilt.
		if (iSelect.Count <= 0) return;
		// ChildBefore.iSelect must hold an entry at the same index as Child.iSelect. Its Count is
		// both the upper limit for plus and the reference for the shown difference.
		OrderMinusInfo _choice = Choice.get(position);
		clRequest.setVisibility(View.VISIBLE);						//必須選択肢を表示する
		tvChoiceName.setText(iSelect.Name);				//選択肢名
		buttonPlus.setText(Bf.toNumericToZenkaku(iSelect.Count));	//選択数
		// With an original Count of 2 and a current Count of 1, the shown difference is 1 - 2 =
		// -1, drawn in red.
		editCount(tvCount, ((_choice.ChildBefore.iSelect.get(index).Count - iSelect.Count) * -1));
		buttonMinus.setText("\u30fc");							//[-]を表示
		buttonMinus.setEnabled(true);
		// Minus starts enabled; plus is enabled only while Count is below the original Count.
		buttonPlus.setEnabled(iSelect.Count < _choice.ChildBefore.iSelect.get(index).Count);
	}

	/**
	 * Handles a plus click in request row index. It raises both the item count and that choice's
	 * Count by one, updates the row's label, difference and buttons, and notifies the fragment.
	 */
	private void buttonPlus_onClick(int position, int index, TextView tvCount, Button buttonMinus, Button buttonPlus)
	{
		Bf.writeLog("OrderMinusAdapter", "buttonPlus_onClick.position=" + position + ",index=" + index);
		OrderMinusInfo _choice = Choice.get(position);
		DBTable.IDetailSelect choice = _choice.Child.iSelect.get(index);
		// Both counters move together, so the item count shifts by one for a click in any row.
		// Plus clicks in two different rows raise it by two.
		_choice.count++;		// 取消数 + 1
		choice.Count++;			// 取消数を選択肢に + 1
		// Stores the same object back. The increment above has already changed it inside the list,
		// so this set does not alter the contents.
		_choice.Child.iSelect.set(index, choice);
		// The limit comes from the same index in ChildBefore. With an original Count of 2, plus is
		// disabled as Count goes from 1 to 2.
		if (choice.Count >= _choice.ChildBefore.iSelect.get(index).Count){
			// [+]を無効にする
			buttonPlus.setEnabled(false);
		}
		buttonPlus.setText(Bf.toNumericToZenkaku(choice.Count));	//選択数
		editCount(tvCount, ((_choice.ChildBefore.iSelect.get(index).Count - choice.Count) * -1));
		buttonMinus.setEnabled(true);
		Choice.set(position, _choice);
		if (fragment instanceof OrderMinusFragment)((OrderMinusFragment) fragment).onChoiceSelect(Choice);
	}

	/**
	 * Handles a minus click in request row index. It lowers both the item count and that choice's
	 * Count by one, re-enables plus below the original Count, and notifies the fragment.
	 */
	private void buttonMinus_onClick(int position, int index, TextView tvCount, Button buttonMinus, Button buttonPlus)
	{
		Bf.writeLog("OrderMinusAdapter", "buttonMinus_onClick.position=" + position + ",index=" + index);
		OrderMinusInfo _choice = Choice.get(position);
		DBTable.IDetailSelect choice = _choice.Child.iSelect.get(index);
		_choice.count--;		// 取消数 - 1
		choice.Count--;			// 取消数を選択肢に - 1
		_choice.Child.iSelect.set(index, choice);
		if (choice.Count < _choice.ChildBefore.iSelect.get(index).Count){
			// [+]を有効にする
			buttonPlus.setEnabled(true);
		}
		buttonPlus.setText(Bf.toNumericToZenkaku(choice.Count));	//選択数
		editCount(tvCount, ((_choice.ChildBefore.iSelect.get(index).Count - choice.Count) * -1));
		// At zero the number is replaced by the fixed label and minus is disabled, so this row
		// cannot take Count below zero.
		if (choice.Count == 0){
			buttonPlus.setText("\uff0b");
			buttonMinus.setEnabled(false);
		}
		Choice.set(position, _choice);
		if (fragment instanceof OrderMinusFragment)((OrderMinusFragment) fragment).onChoiceSelect(Choice);
	}

	@Override
	public int getCount() {
		// The row count is the list size, which keeps every position passed to getView inside
		// Choice.
		return Choice.size();
	}

	@Override
	public OrderMinusInfo getItem(int position) {
		// Returns the stored object itself, so changes made through it affect what the row shows
		// and what the fragment receives.
		OrderMinusInfo choice = Choice.get(position);
		return choice;
	}

	/**
	 * Returns the adapter's own list, so the caller sees every count edited by the buttons and any
	 * change it makes reaches the rows.
	 */
	public ArrayList<OrderMinusInfo> getAllItem(){
		return Choice;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * This and the following add, update and remove change the list without calling
	 * notifyDataSetChanged. The list view redraws only when that call is made.
	 */
	public void clear(){
		Choice.clear();
	}

	public void add(OrderMinusInfo item){
		Choice.add(item);
	}

	/**
	 * Replaces the item at position. ArrayList.set throws if position is outside the list.
	 */
	public void update(int position, OrderMinusInfo choice){
		Choice.set(position, choice);
	}

	public void remove(int position){
		// A position at or past the end is ignored. A negative position still reaches
		// ArrayList.remove, which throws.
		if (position >= Choice.size()) return;
		Choice.remove(position);
	}
}
