/*
 * Backs the gallery grid with a list of GalleryInfo, inflating the given layout per cell and
 * reusing cells through a ViewHolder stored in the view tag. Each cell shows the item's bitmap,
 * name and checkbox. Ticking the checkbox writes selected back to the item and, when the owning
 * Activity is a GalleryActivity, calls onUploadSelect. add and clear do not notify the grid, so
 * callers call notifyDataSetChanged themselves.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {

    private ArrayList<GalleryInfo> gallerys = new ArrayList<GalleryInfo>();
    private LayoutInflater inflater;
    private int layoutId;
    private Context context;
    private Activity _activity;

    private final static String APP_TAG = "GalleryAdapter";

    // コンストラクタ
    GalleryAdapter(Context context, Activity activity, int layoutId) {
        super();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutId = layoutId;
        this.context = context;
        _activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means a new cell, so it is inflated and its child lookups are cached
        // once; a reused cell gets them back from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);

            // 画面部品ホルダーを生成
            holder = new ViewHolder();
            holder.tvFileName = (TextView) convertView.findViewById(R.id.tvFileName);
            holder.ivImage = (ImageView)convertView.findViewById(R.id.ivImage);
            holder.cbSelect = (CheckBox)convertView.findViewById(R.id.cbSelect);
            // ViewHolderをViewに登録
            convertView.setTag(holder);
        } else {
            // レイアウトが再利用される場合、ViewHolderを取得する
            holder = (ViewHolder)convertView.getTag();
        }

        // 現在のViewに対応するデータを取得
        GalleryInfo gallery = gallerys.get(position);

        // ivImageがnullの場合は画像を設定しない
        if (holder.ivImage != null) {
            holder.ivImage.setImageBitmap(gallery.bitmap);
        }
        holder.tvFileName.setText(gallery.fileName);

        holder.cbSelect.setChecked(gallery.selected);
        ViewHolder checkHolder = holder;
        // A new listener is set on every bind and replaces the one from the cell's previous use,
        // so the captured item and position always match the row shown.
        holder.cbSelect.setOnClickListener(v->{

            Bf.writeLog(APP_TAG, "cbSelect press");
            if ( checkHolder.cbSelect.isChecked() ) {
                gallery.selected = true;
            }
            else {
                gallery.selected = false;
            }

            //Adapterのステータスを更新する
            gallerys.set(position, gallery);
            if ( _activity instanceof GalleryActivity ) {
                ((GalleryActivity)this._activity).onUploadSelect(gallery.selected);
            }
        });

        return convertView;
    }

    @Override
    public int getCount() {
        return gallerys.size();
    }

    @Override
    public GalleryInfo getItem(int position) {
        GalleryInfo gallery = gallerys.get(position);
        return gallery;
    }

    /**
     * Returns the internal list itself, so changes made through it change the adapter's contents.
     */
    public ArrayList<GalleryInfo> getAllItem() {
        return gallerys;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    public void clear() {
        gallerys.clear();
    }
    public void add(GalleryInfo gallery) {
        gallerys.add(gallery);
    }
    public void update(int position, GalleryInfo gallery) {
        gallerys.set(position, gallery);
    }
    public void remove(int position) {

        //配列数チェック
        if (position >= gallerys.size() ) { return; }

        gallerys.remove(position);
    }

    class ViewHolder {
        TextView tvFileName;
        ImageView ivImage;
        CheckBox cbSelect;
    }
}
