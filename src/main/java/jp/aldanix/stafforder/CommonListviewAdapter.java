/*
 * Binds CommonItem rows to a caller-supplied row layout, filling the tvName and tvValue views. The
 * tag passed at construction chooses how the value is formatted, and for "InvoiceSelect" it turns
 * the row into an order number, total and guest count. The tag is fixed for the adapter's life, so
 * every row of one list takes the same branch, including reused convertView rows.
 */
package jp.aldanix.stafforder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class CommonListviewAdapter extends ArrayAdapter<CommonItem>{
	private static final String APP_TAG = "CommonListviewAdapter";
	private int _resourceid = 0;
	/**
	 * Must not be null, because getView calls equals on it; "DetailPrint", "Split" and
	 * "InvoiceSelect" are special, and any other value shows the plain code.
	 */
	private String _tag = "";

    public CommonListviewAdapter(Context context, int resource, String tag) {
    	super(context, resource);
    	_resourceid = resource;
    	_tag = tag;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View _view = convertView;
        if(_view == null){
        	LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	_view = inflater.inflate(_resourceid, null);
        }

        CommonItem data = getItem(position);
        TextView tvName = (TextView)_view.findViewById(R.id.tvName);
		tvName.setText(data.Name);

		TextView tvValue = (TextView)_view.findViewById(R.id.tvValue);

		// For InvoiceSelect this chain falls to the plain branch, and the block below then
		// overwrites both texts.
		if( _tag.equals("DetailPrint")){
			//取引先印刷一覧
			DBTable.ICodebook iCodebook = (DBTable.ICodebook)data.Tag;
			// Tag must hold an ICodebook here; X1 "A" with code 12 shows "A/12".
			tvValue.setText(iCodebook.X1 + "/" + String.valueOf(data.Code));
			tvValue.setTextSize(14);

		} else if (_tag.equals("Split")){
			//注文移動
			tvValue.setText(Bf.editInt32(1,data.Code));

		} else {
			//通常
			tvValue.setText(String.valueOf(data.Code));
		}


		//レイアウト改造
		if( _tag.equals("InvoiceSelect")){
			DBTable.IHead iHead = (DBTable.IHead)data.Tag;
			int guestCount = iHead.ComingAdultM + iHead.ComingAdultW
					+ iHead.ComingChildM + iHead.ComingChildW;

			// %06d zero-pads to six digits, so order 42 shows as 000042.
			tvName.setText(String.format("%06d", iHead.OrderNo));
			tvValue.setVisibility(View.VISIBLE);
			tvValue.setText(Bf.editInt32(1, iHead.Total));

			// Only this mode needs tvValue2 in the layout; the other modes leave it untouched.
			TextView tvValue2 = (TextView)_view.findViewById(R.id.tvValue2);
			tvValue2.setVisibility(View.VISIBLE);
			tvValue2.setText(Bf.editInt32(3, guestCount));
		}

        return _view;
    }

}
