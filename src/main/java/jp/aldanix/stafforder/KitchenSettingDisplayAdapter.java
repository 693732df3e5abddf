/*
 * List adapter for the print-group settings page, showing one checkbox row per
 * KitchenSettingDisplayInfo. _extract chooses whether a row's label is the shop name or the
 * printer group name. Ticking a checkbox writes selected back into that item, so getAllItem
 * reflects the user's current choices. Items are added, replaced, removed and cleared directly on
 * the backing list.
 */
package jp.aldanix.stafforder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class KitchenSettingDisplayAdapter extends BaseAdapter {
    private static final String APP_TAG = "KitchenSettingDisplayAdapter";
    /**
     * getAllItem returns this same list, not a copy, so callers read live selection state and can
     * modify it.
     */
    private ArrayList<KitchenSettingDisplayInfo> Setting = new ArrayList<>();
    private int layoutId;
    private LayoutInflater inflater;
    private String tag;
    /**
     * 0 labels rows with the shop name and 1 with the printer group name. Any other value leaves
     * whatever text the recycled row last had.
     */
    private int _extract = 0; //表示Group
    private Fragment fragment=null;
    private Context context;
    private View _view;

    KitchenSettingDisplayAdapter(Context context, Fragment fragment, int layoutId, String tag){
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutId = layoutId;
        this.context = context;
        this.fragment = fragment;
        Setting = new ArrayList<KitchenSettingDisplayInfo>();
        Bf.writeLog(APP_TAG,"Constractor.layoutid=" + layoutId + ".tag=" + tag);
    }

    /**
     * Caches the row's views in the view tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        ConstraintLayout   clPGroup;
        CheckBox checkPGroupName;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        ViewHolder holder;
        if(convertView == null) {
            convertView = this.inflater.inflate(this.layoutId, parent, false);
            holder = new ViewHolder();
            holder.clPGroup = (ConstraintLayout) convertView.findViewById(R.id.clPGroup);
            holder.checkPGroupName = (CheckBox) convertView.findViewById(R.id.checkPGroupName);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        final KitchenSettingDisplayInfo setting= Setting.get(position);
        _view = convertView;

        //背景セット
        if(setting.saveColor==null){
            // The row background is captured only the first time an item is bound, because later
            // binds see saveColor as non-null.
            setting.saveColor=holder.clPGroup.getBackground();
        }

        // The checked state is always set from the item, because a recycled row still shows the
        // previous item's state.
        if (setting.selected) {
            holder.checkPGroupName.setChecked(true);
        } else {
            holder.checkPGroupName.setChecked(false);
        }

        //表示Group
        if(_extract==0){//ショップ
            holder.checkPGroupName.setText(setting.iShopcode.Name);
        }
        if(_extract==1){//プリンタグループ
            holder.checkPGroupName.setText(setting.iCodebook.Name);
        }

        // A new listener replaces the old one on every bind, so a recycled row updates the item
        // now at this position.
        holder.checkPGroupName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is a click listener rather than a checked-change listener, so the
                // setChecked calls above do not write back into the item.
                setting.selected = ((CheckBox)view).isChecked();
                Bf.writeLog(APP_TAG,"checbox.setOnClickListener.onClick(position=" + position + ".isChecked=" + setting.selected + ".name=" + ((CheckBox)view).getText() + ")");
            }

        });

        return convertView;
    }
    public void setExtract(int extract){
        _extract=extract;
    }
    @Override
    public int getCount(){
        return this.Setting.size();
    }

    @Override
    public KitchenSettingDisplayInfo getItem(int position) {
        KitchenSettingDisplayInfo setting = Setting.get(position);
        return setting;
    }
    public ArrayList<KitchenSettingDisplayInfo> getAllItem(){
        return Setting;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public void clear(){
        this.Setting.clear();
    }


    public void add(KitchenSettingDisplayInfo setting) {
        this.Setting.add(setting);
    }

    public void update(int position,KitchenSettingDisplayInfo setting) {
        // ArrayList.set throws if position is outside the current list.
        this.Setting.set(position, setting);
    }

    public void remove(int position){
        // Positions at or past the end are ignored; a negative position still throws from
        // ArrayList.remove.
        if(position>=this.Setting.size()){
            return;
        }

        this.Setting.remove(position);
    }

}
