/*
 * Binds a list of ChoiceInfo entries to rows that show a name, a count and plus and minus buttons,
 * so the user can raise or lower each entry's Count in place. getView fills a new row or reuses a
 * recycled one through its ViewHolder, styles it from Global.Self settings and attaches new click
 * listeners. Each click changes the ChoiceInfo inside the adapter's own list. It then passes that
 * whole list, the row position and the adapter's tag to the owning fragment's onChoiceSelect when
 * the fragment is a SelfGoodsChoiceFragment or a SelfGoodsSetFragment. The caller fills and edits
 * the list through the small list methods at the end.
 */
package jp.aldanix.stafforder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class SelfGoodsChoiceAdapter extends BaseAdapter {
    private static final String APP_TAG = "SelfGoodsChoiceAdapter";

    /**
     * Backing list shared by getView, the click handlers and the list methods; the owning fragment
     * receives this same list object in onChoiceSelect.
     */
    private ArrayList<ChoiceInfo> Choice = new ArrayList<ChoiceInfo>();
    private Fragment fragment = null;
    /**
     * Passed back unchanged to the fragment with every click.
     */
    private String tag;
    private Context context;


    private LayoutInflater inflater;
    private int layoutId;


    SelfGoodsChoiceAdapter(Context context, Fragment fragment, int layoutId, String tag) {
        this.inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutId = layoutId;
        this.context = context;
        this.fragment = fragment;
        this.tag = tag;

        Choice = new ArrayList<ChoiceInfo>();

        Bf.writeLog(APP_TAG,"Constractor.layoutid=" + layoutId + ".tag=" + tag);

    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up only for a new row; a recycled row reuses the
        // ViewHolder kept in its tag, so the sound setting below is applied once per inflated row,
        // not on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);

            holder = new ViewHolder();
            holder.tvChoiceName = convertView.findViewById(R.id.tvChoiceName);
            holder.tvCount = convertView.findViewById(R.id.tvCount);
            holder.buttonMinus = convertView.findViewById(R.id.buttonMinus);
            holder.buttonPlus = convertView.findViewById(R.id.buttonPlus);

            if(Global.Self.Setting.SoundTouch > 0) {
                holder.buttonPlus.setSoundEffectsEnabled(false);
                holder.buttonMinus.setSoundEffectsEnabled(false);
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ChoiceInfo choice = Choice.get(position);
        _view = convertView;
        if (holder.tvChoiceName != null) {
            holder.tvChoiceName.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.FixedForeColor));
            holder.tvChoiceName.setText(choice.choiceName);
        }
        if (holder.tvCount != null) {
            holder.tvCount.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.FixedForeColor));
            holder.tvCount.setText(String.valueOf(choice.Count));
        }
        if (holder.buttonPlus != null) {
            holder.buttonPlus.setTextColor(Bf.getColorToARGB(Global.Self.Setting.NormalTextColor));
            holder.buttonPlus.setVisibility(View.VISIBLE);
        }
        if (holder.buttonMinus != null) {
            holder.buttonMinus.setTextColor(Bf.getColorToARGB(Global.Self.Setting.NormalTextColor));
            holder.buttonMinus.setVisibility(View.VISIBLE);

            // Minus is first made inactive and the branch below then sets its final state from
            // Count: Count 0 leaves it inactive, Count 2 makes it active.
            Global.Self.setButtonAppearance(34, holder.buttonMinus, false);
        }
        if (choice.Count > 0) {
            Bf.writeLog(APP_TAG,"choice.Position=" + position + "/Name=" + choice.choiceName + "/Count=" + choice.Count);
            Global.Self.setButtonAppearance(34, holder.buttonMinus, true);
        } else {
            Bf.writeLog(APP_TAG,"choice.Position=" + position + "/Name=" + choice.choiceName + "/choice.Count=0");
            Global.Self.setButtonAppearance(34, holder.buttonMinus, false);
        }

        // InputLock makes plus inactive, otherwise it is active; this runs on every bind because a
        // recycled row still carries the previous entry's button state.
        if(choice.InputLock == true) {
            Global.Self.setButtonAppearance(33, holder.buttonPlus, false);
        } else {
            Global.Self.setButtonAppearance(33, holder.buttonPlus, true);
        }

        final ViewHolder finalHolder = holder;
        // Listeners are replaced on every bind and read Choice.get(position) when clicked, so a
        // recycled row acts on the entry it now shows. Plus raises Count by one, updates the count
        // text and activates minus, e.g. Count 0 becomes 1 and minus turns active.
        holder.buttonPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ChoiceInfo choice = Choice.get(position);
                choice.Count++;
                finalHolder.tvCount.setText(String.valueOf(choice.Count));

                Global.Self.setButtonAppearance(34, finalHolder.buttonMinus, true);

                // The entry was changed in place, so this stores the same object again; the
                // fragment then reads the new counts from the whole list it is given.
                Choice.set(position, choice);

                if (fragment instanceof SelfGoodsChoiceFragment) {
                    ((SelfGoodsChoiceFragment)fragment).onChoiceSelect(Choice, position, tag);
                }
                if (fragment instanceof SelfGoodsSetFragment) {
                    ((SelfGoodsSetFragment)fragment).onChoiceSelect(Choice, position, tag);
                }

            }
        });
        // Minus lowers Count by one and makes itself inactive only when the result is exactly 0,
        // e.g. 1 becomes 0; the fragment is then told in the same way as for plus.
        holder.buttonMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ChoiceInfo choice = Choice.get(position);
                choice.Count--;
                finalHolder.tvCount.setText(String.valueOf(choice.Count));
                if (choice.Count == 0) {
                    Global.Self.setButtonAppearance(34, finalHolder.buttonMinus, false);
                }
                Choice.set(position, choice);

                if (fragment instanceof SelfGoodsChoiceFragment) {
                    ((SelfGoodsChoiceFragment)fragment).onChoiceSelect(Choice, position, tag);
                }
                if (fragment instanceof SelfGoodsSetFragment) {
                    ((SelfGoodsSetFragment)fragment).onChoiceSelect(Choice, position, tag);
                }
            }
        });


        return convertView;
    }

    @Override
    public int getCount() {
        return Choice.size();
    }

    @Override
    public ChoiceInfo getItem(int position) {
        ChoiceInfo choice = Choice.get(position);
        return choice;
    }

    /**
     * Returns the live backing list, not a copy, so a caller's changes to it show in the rows on
     * the next bind.
     */
    public ArrayList<ChoiceInfo> getAllItem() {
        return Choice;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void clear() {
        Choice.clear();
    }

    public void add(ChoiceInfo choice) {
        Choice.add(choice);
    }

    public void update(int position, ChoiceInfo choice) {
        Choice.set(position, choice);
    }

    public void remove(int position) {
        // Positions at or past the end are ignored instead of raising an error.
        if(position >= Choice.size()) {
            return;
        }

        Choice.remove(position);
    }

    private View _view;

    /**
     * Row view cache kept in the row's tag, so findViewById runs only when a row is inflated.
     */
    class ViewHolder {
        TextView tvChoiceName;
        TextView tvCount;
        Button buttonMinus;
        Button buttonPlus;
    }
}
