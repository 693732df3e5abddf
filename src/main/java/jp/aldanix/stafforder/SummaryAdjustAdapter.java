/*
 * Supplies rows for an AdapterView from an in-memory list of summary adjustment records, inflating
 * one layout per row. getView fills a name, a count and tax-included and tax-excluded amounts,
 * then uses AdjustKbn to blank the tax-excluded amount and to color or resize the row. Callers
 * fill the list through clear, add, update and remove. None of these notify the adapter, so the
 * caller must call notifyDataSetChanged after editing.
 */
package jp.aldanix.stafforder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;

public class SummaryAdjustAdapter extends BaseAdapter {

    private static final String APP_TAG = "SummaryAdjustAdapter";

    /**
     * Backing list for every row; getAllItem hands out this same instance, so edits made through
     * it change the rows directly.
     */
    private ArrayList<ApiFormat.SummaryResponse.AdjustFormat> _adjust = new ArrayList<>();

    private LayoutInflater inflater;
    private Context context;

    private View _view;
    private int layoutId;
    private String tag;

// コンストラクタ
    SummaryAdjustAdapter(Context c, int id, String tag) {

        super();

        // The inflater and layoutId are kept so getView can inflate each new row from the layout
        // passed in; tag is only stored and put into the Bf.writeLog message here.
        this.inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = c;
        this.layoutId = id;
        this.tag = tag;

        Bf.writeLog(APP_TAG, "Constractor.layoutid=" + id + ".tag=" + tag);
    }

    /**
     * Caches the row's views plus the background and the min and max heights clMain had when
     * inflated, so getView can undo the AdjustKbn styling on a recycled row.
     */
    class ViewHolder {
        ConstraintLayout clMain;
        TextView tvName;
        TextView tvCount;
        TextView tvAmountAll;
        TextView tvAmountNuki;
        Drawable defaultBackground;
        int defaultMinHeight;
        int defaultMaxHeight;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        try {
            // 画面のインスタンス生成
            if (convertView == null) {
                // convertViewは使いまわしされているので注意
                convertView = this.inflater.inflate(this.layoutId, parent, false);
                holder = new ViewHolder();
                holder.clMain = convertView.findViewById(R.id.clMain);
                holder.tvName = convertView.findViewById(R.id.tvName);
                holder.tvCount = convertView.findViewById(R.id.tvCount);
                holder.tvAmountAll = convertView.findViewById(R.id.tvAmountAll);
                holder.tvAmountNuki = convertView.findViewById(R.id.tvAmountNuki);
                holder.defaultBackground = holder.clMain.getBackground();
                holder.defaultMinHeight = holder.clMain.getMinHeight();
                holder.defaultMaxHeight = holder.clMain.getMaxHeight();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ApiFormat.SummaryResponse.AdjustFormat adjust = _adjust.get(position);
            _view = convertView;

            // 項目名
            holder.tvName.setText(adjust.AdjustName);

            // 件数
            holder.tvCount.setText(adjust.Count + "件");

            //金額
            holder.tvAmountAll.setText(Html.fromHtml(
                    "<small><small>税込　　　　　　<br></small></small>" +
                            Bf.editInt32(1, (int) adjust.TotalK)
                    , Html.FROM_HTML_MODE_LEGACY));

            //金額
            holder.tvAmountNuki.setText(Html.fromHtml(
                    "<small><small>税抜　　　　　　<br></small></small>" +
                            Bf.editInt32(1, (int) adjust.TotalN)
                    , Html.FROM_HTML_MODE_LEGACY));

            // 区分99未満は税抜金額を表示しない
            if (adjust.AdjustKbn < 99) {
                // Runs after the amount was set, so for any AdjustKbn below 99 the dash replaces
                // it; e.g. kind 10 shows "-", kind 99 shows the amount.
                holder.tvAmountNuki.setText("-");
            }

            // 使いまわしされたビューの背景と高さを初期状態に戻す
            holder.clMain.setBackground(holder.defaultBackground);
            // Restoring the saved defaults must come before the kind checks; without it a recycled
            // row that once showed kind 9999 would keep the pink background and the 80dp height.
            holder.clMain.setMinHeight(holder.defaultMinHeight);
            holder.clMain.setMaxHeight(holder.defaultMaxHeight);

            // 区分9998は緑で表示
            if ( adjust.AdjustKbn == 9998 ) {
                // Kind 9998 also blanks the tax-excluded amount even though 9998 is not below 99,
                // then paints the row green.
                holder.tvAmountNuki.setText("-");
                holder.clMain.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item_green, null));
            }

            // 区分9999はピンクで高さを固定して表示
            if ( adjust.AdjustKbn == 9999 ) {
                holder.clMain.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_item_pink, null));
                // Min and max height both receive the same Bf.convertDp2Px(80.0F, context) value,
                // pinning the row to one height until the next bind restores the saved defaults.
                holder.clMain.setMinHeight(Bf.convertDp2Px(80.0F, context));
                holder.clMain.setMaxHeight(Bf.convertDp2Px(80.0F, context));
            }



        } catch (Exception e) {
            // Any failure while binding is caught here so one bad record does not stop the list;
            // the view is returned as far as it was filled.
            Bf.writeLog(APP_TAG, "getView Error.position=" + position, e);
        }

        return convertView;
    }

    // データ件数を返すメソッド
    @Override
    public int getCount() {
        return _adjust.size();
    }

    // 指定位置の項目データを返すメソッド
    @Override
    public ApiFormat.SummaryResponse.AdjustFormat getItem(int position) {
        final ApiFormat.SummaryResponse.AdjustFormat adjust = _adjust.get(position);
        return adjust;
    }

    // 配列を返すメソッド
    public ArrayList<ApiFormat.SummaryResponse.AdjustFormat> getAllItem() {
        return _adjust;
    }

    // 指定位置の項目データIDを返すメソッド
    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void clear() {
        _adjust.clear();
    }

    public void add(ApiFormat.SummaryResponse.AdjustFormat adjust) {
        _adjust.add(adjust);
    }

    public void update(int position, ApiFormat.SummaryResponse.AdjustFormat adjust) {
        _adjust.set(position, adjust);
    }

    public void remove(int position) {
        // Positions at or past the end are ignored instead of throwing.
        if (position >= _adjust.size()) {
            return;
        }
        _adjust.remove(position);
    }

}
