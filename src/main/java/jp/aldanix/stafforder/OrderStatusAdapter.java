/*
 * Binds a list of OrderStatusInfo rows to a row layout for an order status list. getView inflates
 * or reuses a row through ViewHolder and fills in the time, menu name and count. In modes 1, 5 and
 * 9 it also builds a guidance text from choices, a premium price and set contents. It colours the
 * status label by cooking state and sends image-button taps to a hosting OrderStatusActivity. The
 * owner changes rows through clear, add, update and remove, none of which call
 * notifyDataSetChanged.
 */
package jp.aldanix.stafforder;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;

public class OrderStatusAdapter extends BaseAdapter {
    private static final String APP_TAG = "OrderStatusAdapter";
    private LayoutInflater inflater;
    /**
     * Backing list for every adapter method; getAllItem returns this same list object.
     */
    private ArrayList<OrderStatusInfo> Goods = new ArrayList<OrderStatusInfo>();

    private int layoutId;

    private Context context;
    private String tag="";

    public DBTable.IHead iHead = null;
    /**
     * Read only in getView, where the values 1, 5 and 9 turn on the guidance text; it is also
     * written to the log line.
     */
    public int Mode=0;

    /**
     * The tag is kept and passed unchanged to onGoodsPaintRequest when a row's image button is
     * tapped.
     */
    OrderStatusAdapter(Context context, int layoutId, String tag)
    {
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutId = layoutId;

        this.context=context;
        this.tag=tag;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated with attachToRoot false because the list attaches it; the holder
        // is stored as the view's tag so a recycled row skips the findViewById lookups.
        if (convertView==null){
            convertView= inflater.inflate(layoutId, parent, false);
            holder = new ViewHolder();
            holder.constraintLayout = (ConstraintLayout)convertView.findViewById(R.id.order_status_grid);
            holder.tvDTime =(TextView) convertView.findViewById(R.id.tvDTime);
            holder.tvGoodsName =(TextView) convertView.findViewById(R.id.tvGoodsName);
            holder.tvDCount =(TextView) convertView.findViewById(R.id.tvDCount);
            holder.tvGaidance =(TextView) convertView.findViewById(R.id.tvGaidance);
            holder.tvDStatus =(TextView) convertView.findViewById(R.id.tvDStatus);
            holder.buttonImage = (Button)convertView.findViewById(R.id.buttonImage);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        OrderStatusInfo p = Goods.get(position);
        final View rowView = convertView;

        if(Global.G_LogOutput==1){
            // %06d zero-pads the order number, e.g. OrderNo 42 logs as "000042".
            Bf.writeLog(APP_TAG, "OrderNo="+String.format("%06d",p.iDetail.OrderNo)+"-"+p.iDetail.OrderNo2+"-"+p.iDetail.OrderNo3+"."+p.iDetail.DGoodsName+".Mode="+Mode);
        }

        //注釈
        if(Mode==1 || Mode==5|| Mode== 9) {
            // Hidden first and shown again only if ws ends up non-empty, so a row with no choices,
            // premium line or set contents shows no guidance line.
            holder.tvGaidance.setVisibility(View.GONE);
            CommonTools ct = new CommonTools();
            String ws="";
            if(p.iDetail.iSelect.size()>0) {
                String g = ct.displayChoice(p.iDetail.iSelect);
                ws = ws + g;   //選択肢（複数）組み立て
            }

            // The premium price line is added only when DPercent is 1 and GGroup is not 8, and a
            // newline separates it from any choice text.
            if(p.iGoods.GGroup!=8) {
                if (p.iGoods.DPercent == 1) {       //割増
                    if (!ws.equals("")) {
                        ws = ws + "\n";
                    }
                    String g = ct.displayPrice(p.iDetail);
                    ws = ws + g;
                }
            }

            if(p.iGoods.GGroup==5 || p.iGoods.GGroup==6) {
                //セットのコースメニュー内容
                if (!ws.equals("")) {
                    ws = ws + "\n";
                }
                // When choices exist, a second newline is added, leaving a blank line before the
                // set contents; e.g. choices "A" give "A\n\n" followed by the course text.
                if(p.iDetail.iSelect.size()>0) {
                    ws = ws + "\n";
                }
                String g = ct.displaySetCource(p.Child);
                ws = ws + g;
            }

            if (!ws.equals("")) {
                holder.tvGaidance.setVisibility(View.VISIBLE);
                holder.tvGaidance.setText(ws);
            }
        }

        //デフォルト色
        if(p.saveColor==null) {
            // Cached on the item, so later binds of the same row reuse one drawable instance.
            p.saveColor = ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item, null);
        }
        // Selection takes precedence over the saved colour, but the cancelled branch below can
        // still replace it with red.
        if(p.selected==true) {
            holder.constraintLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item_cyan, null));
        } else {
         if(p.saveColor!=null) {
                holder.constraintLayout.setBackground(p.saveColor);     //背景色
            }
        }

        //調理状態
        if(p.iDetail.DStatus==0 || p.iDetail.DStatus==1) {
            //仕掛待ち
            holder.tvDStatus.setText("仕掛待ち");
            holder.tvDStatus.setTextColor(convertView.getResources().getColor(R.color.gray, null));
            holder.tvDStatus.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.button_transparent_gray_normal, null));
        } else if(p.iDetail.DStatus==2) {
            //仕掛中
            holder.tvDStatus.setText("仕掛中");
            holder.tvDStatus.setTextColor(convertView.getResources().getColor(R.color.tomato, null));
            holder.tvDStatus.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.button_transparent_orange_normal, null));
        } else if(p.iDetail.DStatus==3) {
            //配膳待ち
            holder.tvDStatus.setText("配膳待ち");
            holder.tvDStatus.setTextColor(convertView.getResources().getColor(R.color.blue, null));
            holder.tvDStatus.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.button_transparent_blue_normal, null));
        } else if(p.iDetail.DStatus==7) {
            //配膳完了
            holder.tvDStatus.setText("配膳完了");
            holder.tvDStatus.setTextColor(convertView.getResources().getColor(R.color.darkgreen, null));
            holder.tvDStatus.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.button_transparent_green_normal, null));
        } else if(p.iDetail.DStatus==9 || p.iDetail.Recid!=0) {
            //注文取消
            holder.constraintLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item_red, null));
            holder.tvDStatus.setText("注文取消");
            holder.tvDStatus.setTextColor(convertView.getResources().getColor(R.color.white, null));
            holder.tvDStatus.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_rectangle_red, null));
        } else {
            if(p.selected==false) {
                // For any other status, the default background is restored unless the row is
                // selected.
                holder.constraintLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item, null));
            }
        }

        //オーダー時間
        holder.tvDTime.setText(Bf.editTime(11,p.iDetail.DTime));
        //メニュー名
        holder.tvGoodsName.setText(p.iDetail.DGoodsName);
        //数量
        holder.tvDCount.setText(String.valueOf(p.iDetail.DCount));
        //ボタン（画像ボタン）
        Resources res=Global.getAppContext().getResources();

        if(p.iDetail.ImageFile.equals("")) {
            // INVISIBLE rather than GONE keeps the button's space, so the row layout does not
            // shift between rows with and without an image.
            holder.buttonImage.setVisibility(View.INVISIBLE);
        } else {
            holder.buttonImage.setVisibility(View.VISIBLE);
            holder.buttonImage.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_rectangle_magenta, null));
            holder.buttonImage.setTextColor(res.getColor(R.color.white, Global.getAppContext().getTheme()));
        }

        //ボタン有効
        holder.buttonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read again at click time, so an update at this position after
                // binding is what the activity receives, together with the row view as it was
                // bound.
                OrderStatusInfo p = Goods.get(position);
                // Only an OrderStatusActivity host handles the tap; under any other context the
                // click does nothing.
                if (context instanceof OrderStatusActivity) {
                    ((OrderStatusActivity) context).onGoodsPaintRequest(rowView, position, p, tag);
                }
            }
        });

        return convertView;
    }

    /**
     * One holder per inflated row caches its child views for reuse.
     */
    class ViewHolder  {
        ConstraintLayout constraintLayout;
        TextView tvDTime, tvGoodsName, tvDCount, tvGaidance, tvDStatus;
        Button buttonImage;
    }
    @Override
    public int getCount() {
        return Goods.size();
    }
    @Override
    public OrderStatusInfo getItem(int position) {
        OrderStatusInfo item =Goods.get(position);
        return item;
    }
    public ArrayList<OrderStatusInfo> getAllItem(){
        // This is the live backing list, so changes made through it bypass the adapter and appear
        // only after the list is refreshed.
        return Goods;
    }
    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public void clear(){
        Goods.clear();

    }
    public void add(OrderStatusInfo item){
        Goods.add(item);

    }
    public void update(int position, OrderStatusInfo item){
        Goods.set(position,item);
    }
    public void remove(int position){
        // A position at or beyond the end, e.g. 3 in a list of 3, returns without any change.
        if(position>=Goods.size()){
            return;
        }
        Goods.remove(position);

    }
}
