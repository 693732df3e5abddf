/*
 * Feeds an ExpandableListView for set-menu selection. Each group row shows a group's title and a
 * guidance line that compares the items chosen so far against the group's limit. Each group has
 * exactly one child row, which holds a two-column grid of all that group's items. Callers pass
 * parallel lists of GroupInfo and per-group ChildInfo lists plus row ids, and set OrderCount and
 * InputMode before the list is drawn, because getGroupView reads them to compute limits. Rendering
 * writes back into the shared lists: a new GoodsAdapter into the ChildInfo, and refreshed
 * LimitCount, InputError and ErrorItem into the GroupInfo.
 */
package jp.aldanix.stafforder;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;

public class GoodsSetAdapter extends BaseExpandableListAdapter {
    //定数
    private static final String APP_TAG = "GoodsSetAdapter";
    /**
     * Number of sets being ordered; in InputMode 4 it multiplies each group's base limit.
     */
    public int OrderCount = 0;
    public int InputMode = 0;
    public int Page = 0;

    //変数
    private LayoutInflater inflater;
    private Context _context;
    private List<GroupInfo> _groups;
    private List<List<ChildInfo>> _children;
    private int[] _rowId;
    private int layoutId;

    public GoodsSetAdapter(Context context, int Page, int[] rowId, List<GroupInfo> groups, List<List<ChildInfo>> children) {
        try {
            this._context = context;
            this.Page = Page;
            this._groups = groups;
            this._children = children;
            this._rowId = rowId;
        } catch (Exception e) {
            Bf.writeLog(APP_TAG,"GoodsSetAdapter.Constractor Error",e);
        }
    }

    public int getRowId(int _groupPos) {
        return _rowId[_groupPos];
    }

    public Object getChild(int groupPosition, int childPosition) {
        return _children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 1;
    }

    public boolean isChildSelectable(int arg0,int arg1) {
        return true;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        //アダプタは小分類ごとに下部のグリッドに項目を表示する部分である。
        //設定では行の高さをgridの高さにしている。
        final View view = LayoutInflater.from(_context).inflate(R.layout.expandablechildgroupset, null);
        // Only one child per group is ever requested (getChildrenCount returns 1), so
        // childPosition is 0 and this entry carries the adapter for the whole group's grid; every
        // render replaces any earlier adapter with a new GoodsAdapter.
        ChildInfo childInfo = _children.get(groupPosition).get(childPosition);
        childInfo.adapter = new GoodsAdapter(_context, R.layout.grid_goodsset, "GoodsSetMainFragment",0,false);
        GridView gridview = (GridView) view.findViewById(R.id.gridview);
        TextView emptyTextView = view.findViewById(R.id.emptyTextView);
        gridview.setEmptyView(emptyTextView);
        gridview.setAdapter(childInfo.adapter);
        int line = _children.get(groupPosition).size();
        // Every ChildInfo of the group feeds its goodsInfo into the one grid adapter, not just the
        // child at childPosition.
        for (int i=0;i<line;i++) {
            childInfo.adapter.add(_children.get(groupPosition).get(i).goodsInfo );

            if (Global.G_LogOutput == 1)
                Bf.writeLog(APP_TAG,childInfo.adapter.getItem(i).iGoods.GoodsName + ".Page=" +childInfo.adapter.getItem(i).Page + ".Group=" +childInfo.adapter.getItem(i).Group);
        }
        //2列グリッドの行数分の高さにする
        int ColumnCount = 2;
        // The row count is the item count divided by two, rounded up: 5 items give 5/2 = 2, plus 1
        // for the remainder, so 3 rows.
        int LineCount = line/ColumnCount;
        if (line%2 != 0)
            LineCount++;
        ViewGroup.LayoutParams layoutParams = gridview.getLayoutParams();
        // The grid is sized so that all its rows are laid out within the list row; for 3 rows the
        // height is three times 86 dp converted to pixels.
        layoutParams.height = Bf.convertDp2Px(86,_context) * LineCount;
        gridview.setLayoutParams(layoutParams);
        childInfo.adapter.notifyDataSetChanged();
        // Stores the entry holding the new adapter back into the shared list, so callers reach the
        // grid's current adapter through _children.
        _children.get(groupPosition).set(childPosition, childInfo);
        return view;

    }

    public int getChildCount(int groupPosition) {
        return _children.get(groupPosition).size();
    }

    @Override
    public int getChildrenCount(int arg0) {
        // Each group has one child: the single child row contains the grid of all the group's
        // items.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return _groups.get(groupPosition);
    }

    public void setGroup(int GroupPos,GroupInfo groupInfo) {
        _groups.set(GroupPos,groupInfo);
    }

    @Override
    public int getGroupCount() {
        // The group count comes from the children list, so _groups must hold at least as many
        // entries.
        return _children.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    //listViewの項目を組み立てる
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final View view = LayoutInflater.from(_context).inflate(R.layout.expandablegroupgoodsset, null);
        GroupInfo groupInfo = _groups.get(groupPosition);
        TextView tvGroupTitle = view.findViewById(R.id.tvGroupTitle);
        TextView tvGroupGaidance = view.findViewById(R.id.tvGroupGaidance);
        Resources res = Global.getAppContext().getResources();
        tvGroupTitle.setText(groupInfo.iGListHead.ListName);
        // The guidance text starts white, and only the error branches below turn it red. The limit
        // is DLimitCount times OrderCount in InputMode 4 (for example 2 × 3 = 6) and DLimitCount
        // alone in any other mode.
        tvGroupGaidance.setTextColor(res.getColor(R.color.white, Global.getAppContext().getTheme()));
        //InputModeが4の場合には、グループ数量制限を注文数倍する
        if (InputMode == 4)
            groupInfo.LimitCount = groupInfo.iGListHead.DLimitCount * OrderCount;
        else
            groupInfo.LimitCount = groupInfo.iGListHead.DLimitCount;
        // The error state is rebuilt from scratch on every render, so it reflects the latest
        // InputCount only once this group has been drawn again.
        groupInfo.InputError = false;
        groupInfo.ErrorItem = "";
        if (Global.G_LogOutput == 1)
            Bf.writeLog(APP_TAG,"InputMode="+InputMode+".InputCount=" + groupInfo.InputCount + ".OrderCount=" + OrderCount+".LimitCount="+groupInfo.LimitCount);
        // With no limit the guidance is blank. With a limit but nothing selected yet, the full
        // limit is shown either as a hint or, when Filler3 is nonzero, as a red error.
        if (groupInfo.InputCount == 0 || groupInfo.LimitCount == 0) {
            //指定数無し
            if (groupInfo.LimitCount == 0)
                tvGroupGaidance.setText("");
            else {
                int limitCount = groupInfo.LimitCount;
                //指定数あり
                if (groupInfo.iGListHead.Filler3 == 0) {
                    tvGroupGaidance.setText(limitCount + "品まで選択できます");
                } else {
                    groupInfo.InputError = true;
                    if(groupInfo.ErrorItem.equals(""))
                        groupInfo.ErrorItem +="";
                    else
                        groupInfo.ErrorItem += "<BR>";
                    groupInfo.ErrorItem +=Bf.SpaceAddZ(groupInfo.iGListHead.ListName,6) + "　"+limitCount+"品選択して下さい";
                    tvGroupGaidance.setText(limitCount + "品選択して下さい");
                    tvGroupGaidance.setTextColor(res.getColor(R.color.red, Global.getAppContext().getTheme()));
                }
            }
        } else {
            // Example: LimitCount 3 with InputCount 1 leaves 2 to pick. With InputCount 5 the
            // result is -2, shown as 2 over the limit and flagged as an error whatever Filler3 is.
            int remaining = groupInfo.LimitCount - groupInfo.InputCount;
            if (remaining > 0) {
                // A nonzero Filler3 makes falling short of the limit an error, so the shortfall
                // message turns red and is recorded in ErrorItem.
                if (groupInfo.iGListHead.Filler3 == 0) {
                    tvGroupGaidance.setText("あと" + remaining + "品選択できます");
                } else {
                    groupInfo.InputError = true;
                    if(groupInfo.ErrorItem.equals(""))
                        groupInfo.ErrorItem += "";
                    else
                        groupInfo.ErrorItem += "<br>";
                    groupInfo.ErrorItem +=Bf.SpaceAddZ(groupInfo.iGListHead.ListName,6)+"　あと" + remaining + "品選択して下さい";
                    tvGroupGaidance.setText("あと" + remaining + "品選択して下さい");
                    tvGroupGaidance.setTextColor(res.getColor(R.color.red, Global.getAppContext().getTheme()));
                }
            }
            if (remaining == 0) {
                tvGroupGaidance.setText("既定数量に達しました");
            }
            if (remaining < 0) {
                groupInfo.InputError = true;
                if(groupInfo.ErrorItem.equals(""))
                    groupInfo.ErrorItem += "";
                else
                    groupInfo.ErrorItem += "<br>";
                groupInfo.ErrorItem += Bf.SpaceAddZ(groupInfo.iGListHead.ListName,6) + "　"+remaining * -1+"品超過しています";
                tvGroupGaidance.setText(remaining * -1+"品超過しています");
                tvGroupGaidance.setTextColor(res.getColor(R.color.red, Global.getAppContext().getTheme()));
            }
        }
        if(groupInfo.InputError)
            Bf.writeLog(APP_TAG,"getGroupView.Status=エラー.page="+Page+".inputMode=" + InputMode + ".inputCount=" + groupInfo.InputCount + ".orderCount=" + OrderCount + ".limitCount=" + groupInfo.LimitCount+".iGListHead.DlimitCount="+groupInfo.iGListHead.DLimitCount+".name="+groupInfo.iGListHead.ListName);
        else
            Bf.writeLog(APP_TAG,"getGroupView.Status=正常.page="+Page+".inputMode=" + InputMode + ".inputCount=" + groupInfo.InputCount + ".orderCount=" + OrderCount + ".limitCount=" + groupInfo.LimitCount+".iGListHead.DlimitCount="+groupInfo.iGListHead.DLimitCount+".name="+groupInfo.iGListHead.ListName);
        _groups.set(groupPosition,groupInfo);
        return view;
    }


    @Override
    public boolean hasStableIds() {
        return true;
    }


}
