/*
 * Turns a list of ReserveInfo reservations into list-view rows. Each row is inflated once from
 * layoutId, and its child views are cached in a ViewHolder stored as the view's tag. getView then
 * fills the row from the reservation at the given position: status label, time range, guest count,
 * table names found through Global.Link_Tables, remarks, and ordered goods looked up through
 * DBTable. The adapter owns the backing list, which is changed through clear, add, update and
 * remove. None of these calls notifies the adapter's observers, so the list view only shows a
 * change after the caller triggers a refresh.
 */
package jp.aldanix.stafforder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;

public class ReserveAdapter extends BaseAdapter {
    private static final String APP_TAG = "ReserveAdapter";

    private LayoutInflater inflater = null;
    /**
     * Backing list of rows. getAllItem hands out this same instance, so outside changes to it also
     * change the rows.
     */
    private ArrayList<ReserveInfo> reserves = new ArrayList<>();
    private int layoutId = 0;
    private Context context = null;

    /**
     * The inflater comes from the context's system service, and the context is kept for loading
     * drawables in getView.
     */
    ReserveAdapter(Context context, int layoutId, String appTag) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutId = layoutId;
        this.context = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means no recycled row is available, so a new one is inflated and its
        // views are looked up once; recycled rows reuse the holder from their tag.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);

            holder = new ViewHolder();
            holder.clReserve = (ConstraintLayout) convertView.findViewById(R.id.clReserve);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.tvCustName = (TextView) convertView.findViewById(R.id.tvCustName);
            holder.tvLimitTime = (TextView) convertView.findViewById(R.id.tvLimitTime);
            holder.tvGuest = (TextView) convertView.findViewById(R.id.tvGuest);
            holder.tvTable = (TextView) convertView.findViewById(R.id.tvTableName);
            holder.tvOrder = (TextView) convertView.findViewById(R.id.tvOrder);
            holder.tvMemo = (TextView) convertView.findViewById(R.id.tvMemo);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
            convertView.setTag(holder);
        } else {
            holder = (ReserveAdapter.ViewHolder) convertView.getTag();
        }

        ReserveInfo reserve = reserves.get(position);
        // Captured on the first bind of this reservation, so it records whatever background the
        // possibly recycled row has at that moment.
        if(reserve.saveColor == null) {
            reserve.saveColor = holder.clReserve.getBackground();
        }

        // Unselected rows are reset to the plain item drawable, so a recycled view cannot keep
        // another row's highlight.
        if(reserve.selected) {
            holder.clReserve.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item_select, null));
        } else {
            if(reserve.saveColor != null) {
                holder.clReserve.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item, null));
            }
        }
        // The three checks run in order and the last match wins, so a nonzero Recid overrides both
        // arrival states; for example, ComingDate 5 with Recid 1 ends with the pink label.
        if(reserve.iReserve.ComingDate == 0) {
            holder.tvStatus.setText("来店待ち");
            holder.tvStatus.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_rectangle_green, null));
        }
        if(reserve.iReserve.ComingDate != 0) {
            holder.tvStatus.setText("来店済");
            holder.tvStatus.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_rectangle_blue, null));
        }
        if( reserve.iReserve.Recid != 0) {
            holder.tvStatus.setText("予約取消");
            holder.tvStatus.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_rectangle_pink, null));
        }
        holder.tvTime.setText(Bf.editTime(11, reserve.iReserve.ReserveTime));
        holder.tvCustName.setText(reserve.iReserve.CustName);
        holder.tvTime.setText(Bf.editTime(11, reserve.iReserve.ReserveTime));
        String tmpString = "";
        // A LimitTime of zero or less still sets an empty string, which clears any text left in a
        // recycled view.
        if(reserve.iReserve.LimitTime >0) {
            tmpString = "～" + Bf.editTime(11, reserve.iReserve.LimitTime);
        }
        holder.tvLimitTime.setText(tmpString);

        tmpString = "";
        // Children are summed separately only to add the child marker; for example, RAdultM 2,
        // RAdultW 1, RChildM 1, RChildW 0 gives child 1 and gCount 4, shown as "(子) 4名", while
        // zero guests leaves the field empty.
        int child = reserve.iReserve.RChildM + reserve.iReserve.RChildW;
        int gCount = reserve.iReserve.RAdultM + reserve.iReserve.RAdultW + reserve.iReserve.RChildM + reserve.iReserve.RChildW;
        if(child > 0) {
            tmpString += "(子) ";
        }
        if(gCount > 0) {
            tmpString += gCount + "名";
        }
        holder.tvGuest.setText(tmpString);

        // TableNo must be non-null here, because equals is called on it.
        if(reserve.iReserve.TableNo.equals("")) {
            holder.tvTable.setText("席：未設定");
        } else {
            tmpString = "";
            DBTable.IShopcode ishopcode = new DBTable().new IShopcode();
            ishopcode.get(Global.Company, Global.Shop, 160, reserve.iReserve.Floor);
            String tablename = ishopcode.Name;
            // Spaces and the "No." and "№" prefixes are stripped before splitting on commas; for
            // example, "No.3, No.5" becomes ["3","5"].
            String[] tableNox = reserve.iReserve.TableNo.replace(" ", "").replace("No.", "").replace("№", "").split(",");
            for(int i=0; i<tableNox.length; i++) {
                int no = Bf.toInt32(tableNox[i]);
                // Only the first table with a matching number is used; numbers with no match add
                // nothing, and a table with an empty name shows its number instead.
                for(int j=0; j<Global.Link_Tables.size(); j++){
                    TableInfo table = Global.Link_Tables.get(j);
                    if(no  == table.TableNo) {
                        if(!tmpString.equals("")) {
                            tmpString += ", ";
                        }
                        if(!table.TableName.equals("")) {
                            tmpString += table.TableName;
                        } else {
                            tmpString += table.TableNo;
                        }

                        break;
                    }
                }
            }
            holder.tvTable.setText(tablename + " " + tmpString);
        }


        tmpString = "";
        // Smoking 1, Filler2 1 and a non-empty Memo are joined with two full-width spaces; if none
        // apply, the memo view is set to GONE so the row collapses.
        if(reserve.iReserve.Smoking == 1) {
            tmpString += "禁煙席希望";
        }
        if(reserve.iReserve.Filler2 == 1) {
            if(!tmpString.equals("")) {
                tmpString += "　　";
            }
            tmpString += "席移動禁止";
        }
        if(!reserve.iReserve.Memo.equals("")) {
            if(!tmpString.equals("")) {
                tmpString += "　　";
            }
            tmpString += reserve.iReserve.Memo;
        }
        if(!tmpString.equals("")) {
            holder.tvMemo.setVisibility(View.VISIBLE);
            holder.tvMemo.setText(tmpString);
        } else {
            holder.tvMemo.setVisibility(View.GONE);
        }

        tmpString = "";
        // Goods with id 0 are skipped. Each remaining item costs one DBTable lookup per bind and
        // adds a line of name, " × " and the count right-aligned to width 6, so a count of 2
        // becomes five spaces followed by 2.
        DBTable dbTable = new DBTable();
        for(int i=0; i<reserve.iReserve.GoodsList.size(); i++) {
            if(reserve.iReserve.GoodsList.get(i).Goods != 0) {
                DBTable.IGoods iGoods = dbTable.new IGoods();
                iGoods.get(reserve.iReserve.Company, reserve.iReserve.GoodsList.get(i).Goods);
                if(!tmpString.equals("")) {
                    tmpString += "\n";
                }
                tmpString += iGoods.GoodsName;
                tmpString += "   × ";
                tmpString += String.format("%6s", reserve.iReserve.GoodsList.get(i).Count);
            }
        }
        if(!tmpString.equals("")) {
            holder.tvOrder.setVisibility(View.VISIBLE);
            holder.tvOrder.setText(tmpString);
        } else {
            holder.tvOrder.setVisibility(View.GONE);
        }

        // The reservation was changed in place when saveColor was filled, and this stores it back
        // at the same position.
        reserves.set(position, reserve);
        return convertView;
    }

    @Override
    public int getCount() {
        return reserves.size();
    }

    @Override
    public ReserveInfo getItem(int position) {
        ReserveInfo order = reserves.get(position);
        return order;
    }

    public ArrayList<ReserveInfo> getAllItem() {
        return reserves;
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 全行データ削除
     */
    public void clear() {
        reserves.clear();
    }

    /**
     * ReserveInfo追加
     *
     * @param reserve
     */
    public void add(ReserveInfo reserve){
        reserves.add(reserve);
    }


    /**
     * 行の列を更新
     *
     * @param position
     * @param reserve
     */
    public void update(int position, ReserveInfo reserve){
        // Throws if position is outside the list, unlike remove.
        reserves.set(position, reserve);
    }

    /**
     * 行の列を削除
     *
     * @param position
     */
    public void remove(int position){
        // Positions at or past the end are ignored, but a negative position still reaches
        // ArrayList.remove and throws.
        if(position >= reserves.size()) {
            return;
        }
        reserves.remove(position);
    }

    /**
     * Child views of one inflated row, cached so that getView does no findViewById calls on
     * recycled rows.
     */
    class ViewHolder{
        ConstraintLayout clReserve = null;
        TextView tvTime = null;
        TextView tvCustName = null;
        TextView tvLimitTime = null;
        TextView tvGuest = null;
        TextView tvTable = null;
        TextView tvOrder = null;
        TextView tvMemo = null;
        TextView tvStatus = null;
    }
}
