/*
 * Binds a list of SelfGoodsSetInfo entries to rows that show a goods name, a status mark, a
 * remaining-quantity text, and either plus and minus buttons or a single select button. getView
 * resets each recycled row and picks which buttons show from the goods group, the select mode and
 * Global.GoodsSetList. It then restores the count and request choices from a matching entry in the
 * list and makes buttons inactive for goods whose status or quantity limit blocks ordering. Each
 * click changes or reads the entry in the adapter's list and reports it to the owning
 * SelfGoodsSetFragment through onGoodsSelect, passing two flags whose values differ for plus,
 * minus and select.
 */
package jp.aldanix.stafforder;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class SelfGoodsSetAdapter extends BaseAdapter {
    private static final String APP_TAG = "SelfGoodsSetAdapter";

    /**
     * Backing list read by getView and by the click handlers at click time; getAllItem hands out
     * this same object.
     */
    private ArrayList<SelfGoodsSetInfo> Goods = new ArrayList<SelfGoodsSetInfo>();
    private Context context = null;
    private Fragment fragment = null;
    private View _view = null;
    /**
     * Passed unchanged to the fragment with every click.
     */
    private String tag;

    private LayoutInflater inflater;
    private int layoutId;

    SelfGoodsSetAdapter(Context context, Fragment fragment,int layoutId,String tag) {
        this.inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutId = layoutId;
        this.context = context;
        this.fragment = fragment;
        this.tag = tag;
        Goods = new ArrayList<SelfGoodsSetInfo>();

        Bf.writeLog(APP_TAG,"Constractor.layoutid=" + layoutId + ".tag=" + tag);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {

            convertView = inflater.inflate(layoutId, parent, false);

            holder = new ViewHolder();
            holder.cl = convertView.findViewById(R.id.goods_grid);
            holder.tvGoodsName = convertView.findViewById(R.id.tvGoodsName);
            holder.buttonMinus = convertView.findViewById(R.id.buttonMinus);
            holder.buttonPlus = convertView.findViewById(R.id.buttonPlus);
            holder.buttonSelect = convertView.findViewById(R.id.buttonSelect);
            holder.tvCount = convertView.findViewById(R.id.tvCount);
            holder.tvMark = convertView.findViewById(R.id.tvMark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SelfGoodsSetInfo goods = Goods.get(position);
        _view = convertView;

        // Every bind starts from active buttons and a hidden remaining text, because a recycled
        // row keeps whatever its previous entry left; the later steps only switch parts off or on
        // from this state.
        Global.Self.setButtonAppearance(34, holder.buttonMinus, true);
        Global.Self.setButtonAppearance(33, holder.buttonPlus, true);
        Global.Self.setButtonAppearance(33, holder.buttonSelect, true);
        holder.tvCount.setVisibility(View.GONE);

        // This runs on every bind, so recycled rows also get sound effects turned off; nothing
        // here turns them back on.
        if(Global.Self.Setting.SoundTouch > 0) {
            holder.buttonPlus.setSoundEffectsEnabled(false);
            holder.buttonMinus.setSoundEffectsEnabled(false);
            holder.buttonSelect.setSoundEffectsEnabled(false);
        }
        if (holder.tvMark != null) {
            holder.tvMark.setVisibility(View.GONE);
        }
        // The remaining quantity is LimitCount minus NowCount minus this entry's Count, e.g. 10 -
        // 7 - 2 = 1 gives 'あと 1品'. The text colour falls back to NormalTextColor when the popup
        // colour is null or empty.
        if(goods.iGoods.LimitCount > 0) { //個数制限あり
            //残数計算(注文個数を反映させる)
            int zan = goods.iGoods.LimitCount - goods.iGoods.NowCount - goods.Count;
            holder.tvCount.setVisibility(View.VISIBLE);
            holder.tvCount.setText("あと " + zan + "品");
            if(Global.Self.PopupWindow.FixedForeColor != null && !Global.Self.PopupWindow.FixedForeColor.isEmpty()) {
                holder.tvCount.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.FixedForeColor));
            } else {
                holder.tvCount.setTextColor(Bf.getColorToARGB(Global.Self.Setting.NormalTextColor));
            }
        }

        // Only status 2 and 7 show a mark, with the labels given here; any other status hides it.
        if (goods.iGoods.GStatus == 2) { //欠品中
            holder.tvMark.setVisibility(View.VISIBLE);
            holder.tvMark.setText("欠品中");
        } else if (goods.iGoods.GStatus == 7) { //停止中
            holder.tvMark.setVisibility(View.VISIBLE);
            holder.tvMark.setText("停止中");
        } else {
            holder.tvMark.setVisibility(View.GONE);
        }

        // For goods group 5 or 6, or any non-zero SelectMode, plus and minus appear only when the
        // goods number is found in Global.GoodsSetList, and the search stops at the first match.
        // Otherwise the row shows only the select button, whose label is language text 8124 parsed
        // as HTML, so markup in that text styles the button.
        if (goods.iGoods.GGroup == 5 || goods.iGoods.GGroup == 6 ||
                goods.iGoods.SelectMode != 0) {

            boolean result = false;
            for (int i = 0; i < Global.GoodsSetList.size(); i++) {
                if (goods.iGoods.Goods == Global.GoodsSetList.get(i)) {
                    result = true;
                    break;
                }
            }
            if (result == true) {
                holder.buttonMinus.setVisibility(View.VISIBLE);
                holder.buttonMinus.setText("ー");
                Global.Self.setButtonAppearance(34, holder.buttonMinus, false);
                holder.buttonPlus.setVisibility(View.VISIBLE);
                holder.buttonPlus.setText("＋");
                holder.buttonSelect.setVisibility(View.INVISIBLE);
            } else {
                holder.buttonMinus.setVisibility(View.INVISIBLE);
                holder.buttonPlus.setVisibility(View.INVISIBLE);
                holder.buttonSelect.setVisibility(View.VISIBLE);
                holder.buttonSelect.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8124), Html.FROM_HTML_MODE_LEGACY));
            }
        } else {
            // All other goods show plus and minus and hide select; minus starts inactive until a
            // count is found below.
            holder.buttonMinus.setVisibility(View.VISIBLE);
            holder.buttonMinus.setText("ー");
            Global.Self.setButtonAppearance(34, holder.buttonMinus, false);
            holder.buttonPlus.setVisibility(View.VISIBLE);
            holder.buttonPlus.setText("＋");
            Global.Self.setButtonAppearance(33, holder.buttonPlus, true);
            holder.buttonSelect.setVisibility(View.INVISIBLE);
        }

        if(holder.tvGoodsName != null) {
            holder.tvGoodsName.setText(goods.iGoods.getGoodsName());
            holder.tvGoodsName.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.FixedForeColor));
        }

        //返ってきた商品を調べ、すでに選んだ商品があれば個数を入れ替える
        for(int i=0; i<Goods.size(); i++){
            // The first entry with the same goods number and a positive Count supplies the count
            // and all eight request values and names, so rows that repeat one goods show that
            // entry's quantity. E.g. if rows 0 and 3 both hold goods 101 and row 0 has Count 2,
            // row 3 shows 2 and takes row 0's requests; when the match is this row itself the copy
            // changes nothing.
            SelfGoodsSetInfo work = Goods.get(i);

            if(work.iGoods.Goods == goods.iGoods.Goods) {
                if(work.Count > 0) {
                    // Once a count exists, the plus button shows the number instead of '＋'; the
                    // click handlers below keep the same convention.
                    holder.buttonPlus.setText(String.valueOf(work.Count));
                    holder.buttonSelect.setText(String.valueOf(work.Count));
                    Global.Self.setButtonAppearance(34, holder.buttonMinus, true);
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

        // Status 2 or 7 makes all three buttons inactive after the count restore, so a restored
        // count cannot leave minus active for such goods.
        if(goods.iGoods.GStatus == 2) {
            Global.Self.setButtonAppearance(34, holder.buttonMinus, false);
            Global.Self.setButtonAppearance(33, holder.buttonPlus, false);
            Global.Self.setButtonAppearance(33, holder.buttonSelect, false);
        }
        if(goods.iGoods.GStatus == 7) { //停止中
            Global.Self.setButtonAppearance(34, holder.buttonMinus, false);
            Global.Self.setButtonAppearance(33, holder.buttonPlus, false);
            Global.Self.setButtonAppearance(33, holder.buttonSelect, false);
        }

        // This second limit check runs after the count restore, so zan uses the restored Count and
        // its text replaces the one set earlier. At zan 0 or below, e.g. 10 - 7 - 3 = 0, the row
        // shows '残り 0品' and minus, plus and select all become inactive, even when this entry's own
        // Count is positive.
        if(goods.iGoods.LimitCount > 0) { //個数制限あり
            //残数計算(注文個数を反映させる)
            int zan = goods.iGoods.LimitCount - goods.iGoods.NowCount - goods.Count;
            if(Global.G_LogOutput == 1) {
                Bf.writeLog(APP_TAG, "Goods=" + goods.iGoods.Goods + ".LimitCount=" + goods.iGoods.LimitCount + ".NowCount=" + goods.iGoods.NowCount + ".goods.Count=" + goods.Count);
            }

            if (zan <= 0) {
                holder.tvCount.setVisibility(View.VISIBLE);
                holder.tvCount.setText("残り " + zan + "品");

                Global.Self.setButtonAppearance(34, holder.buttonMinus, false);
                Global.Self.setButtonAppearance(33, holder.buttonPlus, false);

                Global.Self.setButtonAppearance(33, holder.buttonSelect, false);
            } else {
                holder.tvCount.setVisibility(View.VISIBLE);
                holder.tvCount.setText("あと " + zan + "品");
            }

        }

        Global.getAppContext().getResources();
        // With no count, plus goes back to '＋' and minus is inactive, which clears any number left
        // on a recycled row.
        if (goods.Count == 0) {

            holder.buttonPlus.setText("＋");

            Global.Self.setButtonAppearance(34, holder.buttonMinus, false);
        }

        final ViewHolder finalHolder = holder;
        // Listeners are set again on every bind and look up the entry by position when clicked.
        // Plus adds one, shows the new count on itself and activates minus. Under a limit it makes
        // itself inactive once zan reaches 0, e.g. 10 - 7 - 3 = 0 shows '残り 0品'. The fragment then
        // gets the entry with both flags false.
        holder.buttonPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SelfGoodsSetInfo goods = Goods.get(position);
                goods.Count++;
                finalHolder.buttonPlus.setText(String.valueOf(goods.Count));

                Global.Self.setButtonAppearance(34, finalHolder.buttonMinus, true);

                Goods.set(position, goods);

                if(goods.iGoods.LimitCount > 0) { //最大数制限あり
                    //残数計算(注文個数を反映させる)
                    int zan = goods.iGoods.LimitCount - goods.iGoods.NowCount - goods.Count;
                    if (zan <= 0) {
                        Global.Self.setButtonAppearance(33, finalHolder.buttonPlus, false);

                        finalHolder.tvCount.setVisibility(View.VISIBLE);
                        finalHolder.tvCount.setText("残り " + zan + "品");
                    } else {
                        Global.Self.setButtonAppearance(33, finalHolder.buttonPlus, true);

                        finalHolder.tvCount.setVisibility(View.VISIBLE);
                        finalHolder.tvCount.setText("あと " + zan + "品");
                    }
                }

                if (fragment != null) {
                    if (fragment instanceof SelfGoodsSetFragment) {
                        ((SelfGoodsSetFragment)fragment).onGoodsSelect(position, goods, tag, false, false);
                    }
                }
            }
        });
        // Minus subtracts one and first reactivates plus; at Count 0 it shows '＋' again and makes
        // itself inactive. If zan is still 0 or below, plus is made inactive again unless
        // Global.G_TopActivity equals "GoodsSetMainFragment". The fragment gets the entry with the
        // first flag true.
        holder.buttonMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SelfGoodsSetInfo goods = Goods.get(position);
                goods.Count--;
                finalHolder.buttonPlus.setText(String.valueOf(goods.Count));
                Global.Self.setButtonAppearance(33, finalHolder.buttonPlus, true);

                if (goods.Count == 0) {
                    finalHolder.buttonPlus.setText("＋");

                    Global.Self.setButtonAppearance(34, finalHolder.buttonMinus, false);

                }
                Goods.set(position, goods);

                if(goods.iGoods.LimitCount > 0) { //最大数制限あり
                    //残数計算(注文個数を反映させる)
                    int zan = goods.iGoods.LimitCount - goods.iGoods.NowCount - goods.Count;
                    if (zan <= 0) {
                        if(Global.G_TopActivity.equals("GoodsSetMainFragment") == false) {
                            Global.Self.setButtonAppearance(33, finalHolder.buttonPlus, false);
                        }

                        finalHolder.tvCount.setVisibility(View.VISIBLE);
                        finalHolder.tvCount.setText("残り " + zan + "品");

                    } else {
                        Global.Self.setButtonAppearance(33, finalHolder.buttonPlus, true);

                        finalHolder.tvCount.setVisibility(View.VISIBLE);
                        finalHolder.tvCount.setText("あと " + zan + "品");

                    }
                }

                if (fragment != null) {
                    if (fragment instanceof SelfGoodsSetFragment) {
                        ((SelfGoodsSetFragment)fragment).onGoodsSelect(position, goods, tag, true, false);
                    }
                }
            }
        });

        // Select leaves Count unchanged. It only refreshes the remaining text, showing '残り 0' with
        // no unit when zan is 0 or below, and hands the entry to the fragment with the second flag
        // true.
        holder.buttonSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SelfGoodsSetInfo goods = Goods.get(position);

                Goods.set(position, goods);

                if(goods.iGoods.LimitCount > 0) { //最大数制限あり
                    //残数計算(注文個数を反映させる)
                    int zan = goods.iGoods.LimitCount - goods.iGoods.NowCount - goods.Count;
                    if (zan <= 0) {
                        finalHolder.tvCount.setVisibility(View.VISIBLE);
                        finalHolder.tvCount.setText("残り " + '0');
                    } else {
                        finalHolder.tvCount.setVisibility(View.VISIBLE);
                        finalHolder.tvCount.setText("あと " + zan + "品");
                    }
                }

                if (fragment != null) {
                    if (fragment instanceof SelfGoodsSetFragment) {
                        Bf.writeLog(APP_TAG,"buttonSelect Press.SelfGoodsSetFragment.onGoodsSelect call");

                        //ログに子供についてのデータ吐き出し(デバッグモード)
                        if (Global.G_LogOutput == 1) {
                            if (goods.request1!=0) Bf.writeLog(APP_TAG,"子.choice1." + goods.request1Name + ".count=" + goods.request1);
                            if (goods.request2!=0) Bf.writeLog(APP_TAG,"子.choice2." + goods.request2Name + ".count=" + goods.request2);
                            if (goods.request3!=0) Bf.writeLog(APP_TAG,"子.choice3." + goods.request3Name + ".count=" + goods.request3);
                            if (goods.request4!=0) Bf.writeLog(APP_TAG,"子.choice4." + goods.request4Name + ".count=" + goods.request4);
                            if (goods.request5!=0) Bf.writeLog(APP_TAG,"子.choice5." + goods.request5Name + ".count=" + goods.request5);
                            if (goods.request6!=0) Bf.writeLog(APP_TAG,"子.choice6." + goods.request6Name + ".count=" + goods.request6);
                            if (goods.request7!=0) Bf.writeLog(APP_TAG,"子.choice7." + goods.request7Name + ".count=" + goods.request7);
                            if (goods.request8!=0) Bf.writeLog(APP_TAG,"子.choice8." + goods.request8Name + ".count=" + goods.request8);
                        }


                        ((SelfGoodsSetFragment)fragment).onGoodsSelect(position, goods, tag, false, true);
                    }
                }
            }
        });

        return convertView;
    }

    @Override
    public int getCount() {
        return Goods.size();
    }

    @Override
    public SelfGoodsSetInfo getItem(int position) {
        SelfGoodsSetInfo goods = Goods.get(position);
        return goods;
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public ArrayList<SelfGoodsSetInfo> getAllItem() {
        return Goods;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void clear() {
        Goods.clear();
    }


    public void add(SelfGoodsSetInfo goods) {
        Goods.add(goods);
    }


    public void update(int position, SelfGoodsSetInfo goods) {
        Goods.set(position, goods);
    }

    public void remove(int position) {
        // Positions at or past the end are ignored instead of raising an error.
        if(position >= Goods.size()) {
            return;
        }

        Goods.remove(position);
    }

    /**
     * Row view cache kept in the row's tag, so views are looked up only when a row is inflated.
     */
    class ViewHolder {
        ConstraintLayout cl;
        TextView tvGoodsName;
        TextView tvMark;
        TextView tvEtc;
        TextView tvCount;
        Button buttonMinus;
        Button buttonPlus;
        Button buttonSelect;
    }
}
