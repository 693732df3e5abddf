package jp.aldanix.stafforder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Spinner adapter of CommonItem rows: shows each row's Name, in the spinner and in its drop-down
 * (whose layout the caller sets with setDropDownViewResource).
 */
public class CommonSpinnerAdapter extends ArrayAdapter<CommonItem> {

    public CommonSpinnerAdapter(Context context) {
        super(context, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).Name);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(getItem(position).Name);
        return view;
    }
}
