/*
 * Backs a list view of call entries. The adapter holds CallInfo objects in its own list, and
 * getView fills a recycled row from the entry at the given position. Each row shows the floor, the
 * table name, a zero-padded order number and the elapsed minutes. A row whose entry has
 * BlinkAnimation set starts a blink animation once. Changes made through add, update, remove or
 * clear appear only after the list view is notified.
 */
package jp.aldanix.stafforder;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

public class CallAdapter extends BaseAdapter {

    private static final String APP_TAG = "CallAdapter";

    private Context context;
    /**
     * getAllItem hands out this same list, so changes made through it change what the adapter
     * shows.
     */
    private ArrayList<CallInfo> calls = new ArrayList<CallInfo>();
    private LayoutInflater inflater;
    private int layoutId;
    private AnimatorSet set;

    CallAdapter(Context context, int layoutId) {
        // レイアウトインフレーターを作成
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutId = layoutId;
        this.context = context;
    }

    @Override
    public int getCount() {
        return calls.size();
    }

    @Override
    public CallInfo getItem(int position) {
        final CallInfo call = calls.get(position);
        return call;
    }

    public ArrayList<CallInfo> getAllItem() {
        return calls;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public void clear() {
        calls.clear();
    }

    public void add(CallInfo call) {
        calls.add(call);
    }

    public void update(int position, CallInfo call) {
        calls.set(position, call);
    }

    public void remove(int position) {
        // A position at or past the end is ignored; a negative position still makes ArrayList
        // throw.
        if (position >= calls.size()){
            return;
        }
        calls.remove(position);
    }


    class ViewHolder {
        ConstraintLayout clLayout;
        TextView tvFloor;
        TextView tvCall;
        TextView tvTable;
        TextView tvDesc;
        TextView tvElaps;
        /**
         * Holds the tvCall text from the layout, captured once when the row is inflated. A
         * recycled row that showed 会計 can then get its layout text back.
         */
        CharSequence callText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertViewは使い回しされている可能性があるのでnullの時だけ新しく作る
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    layoutId,
                    parent, false);

            // ViewHolderを作る
            holder = new ViewHolder();
            holder.clLayout = (ConstraintLayout) convertView.findViewById(R.id.clLayout);
            holder.tvFloor = (TextView) convertView.findViewById(R.id.tvFloor);
            holder.tvCall = (TextView) convertView.findViewById(R.id.tvCall);
            holder.callText = holder.tvCall.getText();
            holder.tvTable = (TextView) convertView.findViewById(R.id.tvTableName);
            holder.tvDesc = (TextView) convertView.findViewById(R.id.tvDesc);
            holder.tvElaps = (TextView) convertView.findViewById(R.id.tvElaps);

            // ViewHolderを紐づける
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // positionに応じたビューの中身(データや画像など)を更新する

        final CallInfo call = calls.get(position);

        //点滅処理
        if (call.BlinkAnimation == true) {
            try {
                Bf.writeLog(APP_TAG, "AnimatorSet");
                set = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.blink_animation);
                if (holder.clLayout != null) {
                    Bf.writeLog(APP_TAG, "AnimatorSet.clLayout");
                    set.setTarget(holder.clLayout);
                }
                set.start();

                Bf.writeLog(APP_TAG, "AnimatorSet.Ended");
                // The flag is cleared after start, so the blink plays once, and a later getView
                // for the same entry does not restart it. The set field keeps only the most
                // recently started animation.
                call.BlinkAnimation = false;

            } catch (Exception ex) {
                Bf.writeLog(APP_TAG, "AnimatorSet Error", ex);
            }
        }

        // CallMode 1 hides tvCall and CallMode 11 shows it as 会計; any other mode shows tvCall with
        // the text the layout gave it.
        if(call.CallMode == 1) {
            holder.tvCall.setVisibility(View.INVISIBLE);
        } else if(call.CallMode == 11) {
            holder.tvCall.setText("会計");
            holder.tvCall.setVisibility(View.VISIBLE);
        } else {
            holder.tvCall.setText(holder.callText);
            holder.tvCall.setVisibility(View.VISIBLE);
        }

        holder.tvFloor.setText(call.FloorName);
        holder.tvTable.setText(call.TableName.trim());
        // OrderNo is padded to six digits, so 42 shows as No.000042.
        holder.tvDesc.setText("No." + String.format("%06d", call.OrderNo));

        String editElaps = "---分";
        // An ElapsTime of 0 shows as ---分 rather than 0分.
        if (call.ElapsTime != 0) {
            editElaps = call.ElapsTime + "分";
        }
        holder.tvElaps.setText(editElaps);

        // 更新したconvertViewを返す
        return convertView;
    }


}
