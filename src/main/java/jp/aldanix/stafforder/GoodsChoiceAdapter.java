/*
 * Binds a list of ChoiceInfo entries to rows that each show a name, a minus button and a plus
 * button, and lets staff change each entry's Count with those buttons. getView builds or recycles
 * a row, paints it from the entry's Count, and installs click handlers that change the Count in
 * place. After each change, the handlers pass the whole list to the owning fragment, with the
 * method chosen by the fragment's type. Callers fill the list through clear, add, update and
 * remove, and read it back with getAllItem.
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

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 *  GoodsChoiceAdapter　商品の単品選択画面用アダプタ
 **/
public class GoodsChoiceAdapter extends BaseAdapter {
    private static final String APP_TAG = "GoodsChoiceAdapter";
    /**
     * Every row and click handler reads and writes this one list. The handlers pass the list
     * object itself to the fragment callbacks, so the fragment and the adapter see the same
     * ChoiceInfo objects.
     */
    private ArrayList<ChoiceInfo> Choice = new ArrayList<ChoiceInfo>();
    private int layoutId;
    private String tag;
    /**
     * Used only in the click handlers, through instanceof checks. A fragment that is null or of
     * another type gets no callback, while the counts still change.
     */
    private Fragment fragment = null;
    private Context context;
    private LayoutInflater inflater;

    /**
     * View要素取得用内部クラス
     */
    class ViewHolder {
        TextView tvChoiceName;
        Button   buttonMinus;
        Button   buttonPlus;
    }

    /**
     * Contractor アダプタコンストラクタ
     *
     * @param context
     * @param fragment
     * @param layoutId
     * @param tag
     */
    GoodsChoiceAdapter(Context context, Fragment fragment, int layoutId, String tag) {
        inflater       = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutId  = layoutId;
        this.context   = context;
        this.fragment  = fragment;
        this.Choice = new ArrayList<ChoiceInfo>();
        Bf.writeLog(APP_TAG, "Constractor.layoutid=" + layoutId + ".tag=" + tag);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;

        view = convertView;
        // A new row is inflated only when there is nothing to recycle. Its three views are cached
        // in a ViewHolder stored as the view's tag, so later binds skip findViewById.
        if (view == null) {
            // convertView　が未初期化の場合は　inflate して view を作成する
            // レイアウトファイルから view を作成
            view = inflater.inflate(this.layoutId, parent, false);

            holder = new ViewHolder();
            holder.tvChoiceName = (TextView)view.findViewById(R.id.tvChoiceName);
            holder.buttonMinus  = (Button)view.findViewById(R.id.buttonMinus);
            holder.buttonPlus   = (Button)view.findViewById(R.id.buttonPlus);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }

        // These are final copies so the anonymous listeners below can capture them.
        final ViewHolder holder1 = holder;
        final View rowView = view;
        final ChoiceInfo choice = Choice.get(position);

        // Rows are recycled, so each bind resets the visibility, text and enabled state, so a row
        // does not show another item's count.
        holder.buttonMinus.setVisibility(View.VISIBLE);
        holder.buttonPlus.setVisibility(View.VISIBLE);
        holder.tvChoiceName.setText(choice.choiceName);
        holder.buttonMinus.setText("ー");
        holder.buttonMinus.setEnabled(false);

        holder.buttonPlus.setText("＋");

        // With Count 3, the plus button shows the result of Bf.toNumericToZenkaku(3) in red and
        // minus is enabled. With Count 0, plus shows "＋", minus is disabled and both buttons take
        // the button_body_color colours.
        if (choice.Count > 0) {
            Bf.writeLog(APP_TAG, "choice.Position=" + position + "/Name=" + choice.choiceName + "/Count=" + choice.Count);
            holder.buttonPlus.setText(Bf.toNumericToZenkaku(choice.Count));
            holder.buttonPlus.setTextColor(Color.RED);
            holder.buttonMinus.setEnabled(true);
        } else {
            Bf.writeLog(APP_TAG, "choice.Position=" + position + "/Name=" + choice.choiceName + "/choice.Count=0");
            holder.buttonPlus.setText("＋");
            holder.buttonMinus.setEnabled(false);
            holder.buttonPlus.setTextColor(context.getResources().getColorStateList(R.color.button_body_color, null));
            holder.buttonMinus.setTextColor(context.getResources().getColorStateList(R.color.button_body_color, null));
        }

        // Each bind replaces the listeners from the row's previous item, so the captured position
        // always matches the item now shown.
        holder.buttonPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The entry is read from the list again at click time rather than taken from the
                // bind-time variable.
                final ChoiceInfo choice = Choice.get(position);
                choice.Count++;
                holder1.buttonPlus.setText(Bf.toNumericToZenkaku(choice.Count));
                holder1.buttonPlus.setTextColor(Color.RED);
                holder1.buttonMinus.setEnabled(true);
                // This stores back the same object that was just changed. All three type checks
                // run, so a fragment matching more than one type would get more than one callback.
                Choice.set(position, choice);
                if (fragment instanceof GoodsChoiceDialogFragment) {
                    ((GoodsChoiceDialogFragment) fragment).onChoiceSelect(Choice);
                }
                if (fragment instanceof GoodsSetMainFragment) {
                    ((GoodsSetMainFragment) fragment).onChoiceSelect(Choice);
                }
                // Only GoodsSetFragment is also told which position changed.
                if (fragment instanceof GoodsSetFragment) {
                    ((GoodsSetFragment) fragment).onChoiceSelect(Choice, position);
                }
            }
        });
        // Returning true consumes the long press, so the plain click handler does not also add
        // one.
        holder.buttonPlus.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                if (fragment instanceof GoodsChoiceDialogFragment) {
                    ((GoodsChoiceDialogFragment) fragment).onChoiceTenkeyRequest(rowView, position, Choice);
                }
                return true;
            }
        });

        holder.buttonMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                final ChoiceInfo choice = Choice.get(position);
                choice.Count--;
                holder1.buttonPlus.setText(Bf.toNumericToZenkaku(choice.Count));
                holder1.buttonPlus.setTextColor(Color.RED);
                // Once the count drops to zero, the row goes back to its idle look, and the
                // disabled minus button stops the count going below zero through this button.
                if (choice.Count == 0) {
                    holder1.buttonPlus.setText("＋");
                    holder1.buttonMinus.setEnabled(false);
                    holder1.buttonPlus.setTextColor(context.getResources().getColorStateList(R.color.button_body_color, null));
                    holder1.buttonMinus.setTextColor(context.getResources().getColorStateList(R.color.button_body_color, null));
                }
                Choice.set(position, choice);
                if (fragment instanceof GoodsChoiceDialogFragment) {
                    ((GoodsChoiceDialogFragment) fragment).onChoiceSelect(Choice);
                }
                if (fragment instanceof GoodsSetMainFragment) {
                    ((GoodsSetMainFragment) fragment).onChoiceSelect(Choice);
                }
                if (fragment instanceof GoodsSetFragment) {
                    ((GoodsSetFragment) fragment).onChoiceSelect(Choice, position);
                }
            }
        });

        return view;
    }

    /**
     * getCount
     * データの取得数を取得
     * @return count データの数
     */
    @Override
    public int getCount() {
        // The row count always equals the size of the backing list.
        return Choice.size();
    }

    /**
     * getItem
     * 位置指定のアイテムを取得
     * @param position
     * @return choice
     */
    @Override
    public ChoiceInfo getItem(int position) {
        final ChoiceInfo choice = Choice.get(position);
        return choice;
    }

    /**
     * getAllItem
     * すべてのアイテムを取得
     * @return ArrayList<ChoiceInfo>()
     */
    public ArrayList<ChoiceInfo>getAllItem(){
        // This returns the live backing list, so changes to it go straight into the adapter's
        // data.
        return Choice;
    }
    /**
     * getItemId
     *
     * @param position
     * @return 常に0
     */
    @Override
    public long getItemId(int position) {
        // No per-row id is provided; every position reports 0.
        return 0;
    }

    /**
     * clear リスト要素のクリア
     */
    public void clear() {
        // None of the mutators calls notifyDataSetChanged, so callers must do so before the
        // ListView shows the change.
        Choice.clear();
    }

    /**
     * add リストへの新要素の追加
     * @param choice
     */
    public void add(ChoiceInfo choice) {
        Choice.add(choice);
    }

    /**
     * update リストの要素の更新
     * @param position
     * @param choice
     */
    public void update(int position, ChoiceInfo choice) {
        // An out-of-range position makes ArrayList.set throw, unlike remove below.
        Choice.set(position, choice);

    }

    /**
     * remove リストの要素の削除
     * @param position
     */
    public void remove(int position) {
        // A position at or past the end is silently ignored. A negative position still reaches
        // ArrayList.remove, which throws.
        if (position >= Choice.size()) {
            return;
        }
        Choice.remove(position);
    }

}
