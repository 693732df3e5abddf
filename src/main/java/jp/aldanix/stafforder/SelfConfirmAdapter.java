/*
 * Shows the items of a self-order confirmation list, one row per GoodsInfo. Each row has a name,
 * price, count, image, status mark and a guidance text built from the item's options, set contents
 * or tax breakdown. Callers fill the shared Goods list through add, update, remove and clear.
 * getView binds each row through a cached ViewHolder. The plus and minus buttons change the item's
 * Count in place and then hand the position, the item and the constructor tag to SelfMainActivity.
 * The adapter itself never calls notifyDataSetChanged.
 */
package jp.aldanix.stafforder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;

//自己注文
public class SelfConfirmAdapter extends BaseAdapter {

    /**
     * Passed as the first argument of the Bf.writeLog calls here; displaySetCource passes the same
     * text as a literal instead.
     */
    private static final String APP_TAG = "SelfConfirmAdapter";
    /**
     * Backing rows in display order, indexed by position in getView and in both click handlers;
     * getAllItem hands out this same list object, so changes made through it change what the
     * adapter shows.
     */
    private ArrayList<GoodsInfo> Goods = new ArrayList<>();
    private LayoutInflater inflater;
    public int LimitCount2 = 0;
    /**
     * Inflated for every new row, so this layout must contain every id looked up in getView.
     */
    private int layoutId;
    /**
     * Passed unchanged to goodsUpdateSelect and goodsDeleteSelect, so the activity receives
     * whatever value it gave at construction.
     */
    private String tag;
    private int _mode = 0;
    private View _view;
    /**
     * Click handlers reach back into the activity only when this is a SelfMainActivity; with any
     * other context the count still changes but nothing else happens.
     */
    private Context context;

    SelfConfirmAdapter(Context context ,int layoutId, String tag){
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.layoutId = layoutId;
        this.tag = tag;
        Bf.writeLog(APP_TAG,"Constractor.layoutid="+layoutId+".tag="+tag);
    }

    /**
     * Binds one row in a fixed order: it resets recycled visibility, fills the guidance by
     * Function, sets the status mark and image, then the name, price and count, and finally
     * attaches the buttons.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if(convertView == null) {
            // ViewHolderが空の場合は、レイアウトからViewを生成
            convertView = inflater.inflate(layoutId, parent, false);
            holder = new ViewHolder();
            holder.clMain = (ConstraintLayout) convertView.findViewById(R.id.clMain);
            holder.tvGoodsName = (TextView) convertView.findViewById(R.id.tvGoodsName);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            holder.tvCount = (TextView) convertView.findViewById(R.id.tvCount);
            holder.buttonUpdate = (Button) convertView.findViewById(R.id.buttonUpdate);
            holder.buttonDelete = (Button) convertView.findViewById(R.id.buttonDelete);
            holder.tvMark = (TextView) convertView.findViewById(R.id.tvMark);
            holder.tvGaidance = (TextView) convertView.findViewById(R.id.tvGaidance);
            holder.ivImage = (ImageView)convertView.findViewById(R.id.ivImage);

            convertView.setTag(holder);
        }
        else{
            // ViewHolderが既にある場合は、Viewの取得処理をスキップする
            holder = (ViewHolder)convertView.getTag();
        }

        // goods:リストに表示する為に元にするデータ
        final GoodsInfo goods = Goods.get(position);


        _view = convertView;

        // A recycled row keeps the previous item's state, so the price is made visible again and
        // the mark and guidance are hidden before this item decides what to show.
        holder.tvPrice.setVisibility(View.VISIBLE);
        if(holder.tvMark != null) holder.tvMark.setVisibility(View.GONE);
        if(holder.tvGaidance != null) holder.tvGaidance.setVisibility(View.GONE);

        // Button labels come from numbered language entries and are parsed as legacy HTML, so
        // markup inside those entries is rendered.
        holder.buttonUpdate.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8112),Html.FROM_HTML_MODE_LEGACY));
        holder.buttonDelete.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8108),Html.FROM_HTML_MODE_LEGACY));
        Global.Self.setButtonAppearance(42,holder.buttonUpdate,true);
        Global.Self.setButtonAppearance(43,holder.buttonDelete,true);

        // The default click sound is turned off here because both handlers call sound(0)
        // themselves.
        if(Global.Self.Setting.SoundTouch > 0) {
            holder.buttonUpdate.setSoundEffectsEnabled(false);
            holder.buttonDelete.setSoundEffectsEnabled(false);
        }

        //機能選択(商品付属選択)の時
        if(goods.Function == 2){
            displayChoice(0,holder,goods);
        }

        //機能選択(注文個数＆単価を変更)の時
        if(goods.Function == 3){
            displayPrice(holder,goods);
        }

        //機能選択(定食)の時
        if(goods.Function == 4 || goods.Function == 5){
            //付属品を表示する
            String resultName = "";
            if(goods.iGoods.SelectMode != 0) {
                resultName = displayChoice(0, holder,goods);
            }

            //セットの内容を表示する
            if(goods.ChildOrder.size() > 0){
                displaySetCource(holder,goods,resultName);
            }
        }

        // Only GStatus 2 and 7 show a mark, each with its own language entry; every other status
        // hides it.
        if(goods.iGoods.GStatus == 2) {
            holder.tvMark.setVisibility(View.VISIBLE);
            holder.tvMark.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8142),Html.FROM_HTML_MODE_LEGACY));
        }
        else if(goods.iGoods.GStatus == 7) {
            holder.tvMark.setVisibility(View.VISIBLE);
            holder.tvMark.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8143),Html.FROM_HTML_MODE_LEGACY));
        }
        else{
            holder.tvMark.setVisibility(View.GONE);
        }
        String imagefile = goods.iGoods.getImageFile();
        Bitmap imagedata = Bf.imagefileToBitmap(11, imagefile);

        // Cleared first so a recycled row never flashes the previous item's bitmap while the new
        // one waits in the posted runnable.
        holder.ivImage.setImageBitmap(null);
        if (Bf.imagefileToBitmapResult) {
            // Posting defers the ratio setup and the bitmap until the UI thread runs the runnable,
            // rather than reading getHeight during binding, when a freshly inflated view can still
            // report zero.
            holder.ivImage.post(() -> {
                Global.Self.Setting.setImageRatio(holder.ivImage,Global.Self.Setting.ImageRatio,holder.ivImage.getHeight());
                holder.ivImage.setImageBitmap(imagedata);
                holder.ivImage.setVisibility(View.VISIBLE);
            });

        }
        else{
            //画像なしの時の表示
            if(Global.Self.NoImageDisplay == 0) {
                holder.ivImage.setVisibility(View.VISIBLE);
                holder.ivImage.post(() -> {
                    Global.Self.Setting.setImageRatio(holder.ivImage,Global.Self.Setting.ImageRatio,holder.ivImage.getHeight());
                    holder.ivImage.setImageBitmap(Global.Self.NoImage);
                    holder.ivImage.setVisibility(View.VISIBLE);
                });
            }
            if(Global.Self.NoImageDisplay == 1){
                //表示するが、見えない
                holder.ivImage.setVisibility(View.INVISIBLE);
                holder.ivImage.post(() -> {
                    holder.ivImage.setImageBitmap(Global.Self.NoImage);
                    Global.Self.Setting.setImageRatio(holder.ivImage,Global.Self.Setting.ImageRatio,holder.ivImage.getHeight());
                });

            }
            if(Global.Self.NoImageDisplay == 2){
                holder.ivImage.setVisibility(View.GONE);
            }

        }
        holder.tvGoodsName.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.FixedForeColor));
        // The catalogue name is shown unless GGroup is not 8, DPercent is 1 and the item carries a
        // non-empty GoodsName of its own, in which case that name replaces it.
        holder.tvGoodsName.setText(goods.iGoods.getGoodsName());
        if (goods.iGoods.GGroup != 8 && goods.iGoods.DPercent == 1 && ! goods.GoodsName.equals("")){
            holder.tvGoodsName.setText(goods.GoodsName);
        }

        if(holder.tvPrice != null) {
            String s0 = goods.iGoods.getPriceDisplay(Global.G_IHead.TimeKbn);
            // An empty price string makes the field INVISIBLE rather than GONE, so the row layout
            // keeps its width; the reset above shows it again on the next binding.
            if(s0.equals("")){
                holder.tvPrice.setVisibility(View.INVISIBLE);
            }
            else{
                holder.tvPrice.setText(s0);
                holder.tvPrice.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.FixedForeColor));
            }
        }
        holder.tvCount.setText(Bf.editInt32(2,goods.Count));
        holder.tvCount.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.FixedForeColor));

        //最新の数を反映させる
        for(int x=0; x < Goods.size(); x++){
            GoodsInfo work = Goods.get(x);
            if (x == position && work.iGoods.Goods == goods.iGoods.Goods) {
                if(work.Count > 0){
                    goods.Count = work.Count;
                    goods.request1 = work.request1;
                    goods.request1Name = work.request1Name;
                    goods.request2 = work.request2;
                    goods.request2Name = work.request2Name;
                    goods.request3 = work.request3;
                    goods.request3Name = work.request3Name;
                    goods.request4 = work.request4;
                    goods.request4Name = work.request4Name;
                    goods.request5 = work.request5;
                    goods.request5Name = work.request5Name;
                    goods.request6 = work.request6;
                    goods.request6Name = work.request6Name;
                    goods.request7 = work.request7;
                    goods.request7Name = work.request7Name;
                    goods.request8 = work.request8;
                    goods.request8Name = work.request8Name;
                    Goods.set(position, goods);
                    break;
                }
            }
        }

        // The position is fixed when the row is bound, so a click acts on whichever item sat there
        // at that time.
        holder.buttonUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bf.writeLog(APP_TAG, "buttonUpdate press");

                // Count is raised on the shared object before the activity is told, and no upper
                // bound is checked here; the row's count text changes only when getView runs
                // again.
                GoodsInfo g = Goods.get(position);
                g.Count++;
                Goods.set(position, g);

                //アップデート　ここまで
                if (context instanceof SelfMainActivity) {
                    //メソッドを強引に呼ぶ
                    ((SelfMainActivity) context).sound(0);
                    ((SelfMainActivity) context).goodsUpdateSelect(position, g, tag, false,false);
                }
            }
        });

        holder.buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bf.writeLog(APP_TAG, "buttonDelete press");

                // Count is lowered with no lower bound here, so it can reach 0 or go below; the
                // fourth argument is true here, where the plus handler passes false.
                GoodsInfo g = Goods.get(position);
                g.Count--;

                Goods.set(position, g);

                //アップデート　ここまで
                if (context instanceof SelfMainActivity) {
                    //メソッドを強引に呼ぶ
                    ((SelfMainActivity) context).sound(0);
                    ((SelfMainActivity) context).goodsDeleteSelect(position, g, tag, true, false);
                }
            }
        });

        return convertView;
    }

    //付属品の表示
    private String displayChoice(int nest,ViewHolder holder, GoodsInfo data) {

        String resultName = "";
        try {
                // Two parallel lists keep each count at the same index as its name for the joining
                // loop.
                List<Integer> reqCount = new ArrayList<>();
                List<String> reqName = new ArrayList<>();
                if (data.request1 > 0) {
                    reqCount.add(data.request1);
                    reqName.add(data.request1Name);
                }
                if (data.request2 > 0) {
                    reqCount.add(data.request2);
                    reqName.add(data.request2Name);
                }
                if (data.request3 > 0) {
                    reqCount.add(data.request3);
                    reqName.add(data.request3Name);
                }
                if (data.request4 > 0) {
                    reqCount.add(data.request4);
                    reqName.add(data.request4Name);
                }
                if (data.request5 > 0) {
                    reqCount.add(data.request5);
                    reqName.add(data.request5Name);
                }
            if (data.request6 > 0) {
                reqCount.add(data.request6);
                reqName.add(data.request6Name);
            }
            if (data.request7 > 0) {
                reqCount.add(data.request7);
                reqName.add(data.request7Name);
            }
            if (data.request8 > 0) {
                reqCount.add(data.request8);
                reqName.add(data.request8Name);
            }

                for(int x=0; x < reqCount.size(); x++){
                    if(!resultName.equals("")) resultName += "\n";
                    resultName += reqName.get(x);
                    resultName += "   × ";
                    resultName += Bf.toNumericToZenkaku(reqCount.get(x));
                }

                //リキエストがある場合は表示
                if(!resultName.equals("")) {
                    holder.tvGaidance.setVisibility(View.VISIBLE);
                    holder.tvGaidance.setText(resultName);
                    holder.tvGaidance.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.FixedForeColor));
                }

                return resultName;

        } catch (Exception ex){
            Bf.writeLog(APP_TAG, "displayChoice Error", ex);
            // On an exception, the text built so far is returned, so a caller can still append to
            // a partial result.
            return resultName;
        }

    }

    //注文個数＆単価を変更
    private void displayPrice(ViewHolder holder,GoodsInfo data){
        try {
            String resultName = "";
            resultName += "税抜 @" + Bf.editInt32(1,data.Zeinuki);
            resultName += "  ";
            resultName += "税抜計 " + Bf.editInt32(1,data.TotalZeinuki);
            resultName += "\n";
            resultName += "税込 @" + Bf.editInt32(1,data.Zeikomi);
            resultName += "  ";
            resultName += "税込計 "+ Bf.editInt32(1,data.TotalZeikomi);

                //表示
                holder.tvGaidance.setVisibility(View.VISIBLE);
                holder.tvGaidance.setText(resultName);
                holder.tvGaidance.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.FixedForeColor));
        }
        catch (Exception ex){
            Bf.writeLog(APP_TAG, "displayPrice Error", ex);
        }
    }


    //セットの中身
    private void displaySetCource(ViewHolder holder,GoodsInfo data,String addChoiceName){
        try {

            int maxcount = data.ChildOrder.size();
            String resultName = addChoiceName;
            for (int x = 0; x < maxcount; x++) {
                GoodsInfo item = data.ChildOrder.get(x);
                // Skipped children add neither a line nor their requests, so a set whose children
                // all have zero Count shows only the options text.
                if(item.Count == 0 || item.iGoods.Goods == 0) continue;
                //名前
                if (!resultName.equals("")) resultName += "\n";
                resultName += item.iGoods.getGoodsName();
                resultName += "   × ";
                resultName += Bf.toNumericToZenkaku(item.Count);

                String request = "";
                //現時点はそのまま変換して同じ数値
                if (item.request1 != 0) {
                    request += item.request1Name + " × " + Bf.toNumericToZenkaku(item.request1);
                }
                if (item.request2 != 0) {
                    request += (request.equals("") ? "" : "、") + item.request2Name + " × " + Bf.toNumericToZenkaku(item.request2);
                }
                if (item.request3 != 0) {
                    request += (request.equals("") ? "" : "、") + item.request3Name + " × " + Bf.toNumericToZenkaku(item.request3);
                }
                if (item.request4 != 0) {
                    request += (request.equals("") ? "" : "、") + item.request4Name + " × " + Bf.toNumericToZenkaku(item.request4);
                }
                if (item.request5 != 0) {
                    request += (request.equals("") ? "" : "、") + item.request5Name + " × " + Bf.toNumericToZenkaku(item.request5);
                }
                if (item.request6 != 0) {
                    request += (request.equals("") ? "" : "、") + item.request6Name + " × " + Bf.toNumericToZenkaku(item.request6);
                }
                if (item.request7 != 0) {
                    request += (request.equals("") ? "" : "、") + item.request7Name + " × " + Bf.toNumericToZenkaku(item.request7);
                }
                if (item.request8 != 0) {
                    request += (request.equals("") ? "" : "、") + item.request8Name + " × " + Bf.toNumericToZenkaku(item.request8);
                }


                //リキエストがある場合は表示
                if (!request.equals("")) {
                    // For example, a child Soup × 1 with request1 = 1 named Hot and request2 = 2
                    // named Large adds a line with Hot, then "、", then Large, each with its count,
                    // all inside parentheses.
                    resultName += "\n(" + request + ")        ";
                }
            }

            // When nothing was added, the guidance keeps whatever displayChoice set, or stays GONE
            // from the reset in getView.
            if (!resultName.equals("")) {
                holder.tvGaidance.setVisibility(View.VISIBLE);
                holder.tvGaidance.setText(resultName);
                holder.tvGaidance.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.FixedForeColor));
            }
        }
        catch (Exception ex){
            Bf.writeLog("SelfConfirmAdapter", "displaySetCource Error", ex);
        }
    }

    public int getCount() {
        return Goods.size();
    }

    /**
     * Returns the stored object itself, so changing it changes the row directly.
     */
    public GoodsInfo getItem(int position) {
        GoodsInfo List = Goods.get(position);
        return List;
    }

    public ArrayList<GoodsInfo> getAllItem(){
        return this.Goods;
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    public long getItemId(int position) {
        return 0;
    }

    public void clear() {
        Goods.clear();
    }
    public void add(final GoodsInfo g) {
        Goods.add(g);
    }
    /**
     * The point must be within the current size, or ArrayList.set throws.
     */
    public void update(int point, final GoodsInfo g){
        Goods.set(point,g);
    }
    /**
     * Only an index at or past the end is ignored; smaller indexes go straight to
     * ArrayList.remove.
     */
    public void remove(int point){
        if(point >= Goods.size()) return ;
        Goods.remove(point);
    }

    /**
     * Holds the views found once per inflated row, stored as the row's tag so recycled rows skip
     * the lookups; tvEtc and GoodsColor are not assigned anywhere in this class.
     */
    class ViewHolder {
        ConstraintLayout clMain;
        TextView tvGoodsName;
        TextView tvEtc;
        TextView tvPrice;
        TextView tvCount;
        TextView tvMark;
        Button buttonUpdate;
        Button buttonDelete;
        TextView tvGaidance;
        ImageView ivImage;
        boolean GoodsColor = false;
    }

}
