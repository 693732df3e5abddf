/*
 * Shows one list row per product value (DGoods), each row merging the order details for that
 * product with per-status counts and per-request tallies. setData rebuilds every row from a full
 * detail list. displayPartial, displayQuick, displayDeleteOrder and displayDeleteInvoice patch the
 * existing rows as statuses change, and all but the last rerun summaryStatus on the rows they
 * touch before notifying the KitchenSummaryAdapter. displayName totals all rows into a colored
 * header for the key set through setKey. Rows are toggled by tapping and cleared by a long press
 * or resetSelect, and getSelectedData turns the selected rows into delivery entries.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A constraint layout that hosts the product list and registers itself as that list's click and
 * long-click listener in the constructor.
 */
public class KitchenSummaryView extends ConstraintLayout
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private final static String APP_TAG = "KitchenSummaryView";
    /**
     * Holds the rows, one KitchenSummaryInfo per distinct DGoods value, as built by setData and
     * displayPartial; every method here reads and rewrites rows through it.
     */
    private KitchenSummaryAdapter _adapter = null;											//リストビューBaseAdapter
    /**
     * Copied into the activity field of every row created here, and checked by the long-press
     * handler; setActivity, setData and initialize each overwrite it.
     */
    private Activity _activity = null;
    private Fragment _fragment = null;
    /**
     * Set only by initialize and handed back unchanged by getLayoutParams; it stays null until
     * initialize runs.
     */
    private RelativeLayout.LayoutParams _params = null;
    /**
     * Grid position passed to initialize and returned by getCol; zero until then.
     */
    private int _col = 0;
    private int _row = 0;
    private Context _context = null;
    /**
     * Root for every findViewById in this class. After the constructor it is this view itself,
     * because inflating with this as the root attaches the layout and returns that root;
     * initialize can replace it with another view.
     */
    private View _view = null;

    /**
     * Zero makes displayName blank both header labels; displayPartial only accepts details whose
     * GAttr equals this value.
     */
    private int _key = 0;           //商品番号

    /**
     * Shown by the list's empty view; setData and displayPartial write it each time they run.
     */
    private String Message_NoData = "表示する注文明細はありません";


    public KitchenSummaryView(Context context) {
        this(context, null);
    }

    public KitchenSummaryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KitchenSummaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            if(Global.G_LogOutput == 1) {
                Bf.writeLog(APP_TAG, "KitchenSummaryView.Start");
            }

            // Passing this as the root attaches the layout to this view, so the lookups below find
            // children of this view.
            _view = inflate(getContext(), R.layout.view_kitchen_goods, this);
            ListView gridview = (ListView) _view.findViewById(R.id.gridview);

            //摘要明細リストビューテーブル設定
            _adapter = new KitchenSummaryAdapter(getContext(), R.layout.grid_kitchen_goodssummary,
                    100, "GoodsSummary");

            TextView emptyTextView = (TextView) _view.findViewById(R.id.emptyTextView);
            // With the empty view set, the list shows this text instead of rows whenever the
            // adapter has no items.
            gridview.setEmptyView(emptyTextView);

            gridview.setAdapter(_adapter);
            // Both listeners point back at this view, so taps and long presses land in onItemClick
            // and onItemLongClick below.
            gridview.setOnItemClickListener(this);
            gridview.setOnItemLongClickListener(this);
        } catch (Exception ex) {
            // Any failure here is only logged; the view is still constructed, possibly without an
            // adapter.
            Bf.writeLog(APP_TAG, "setData Error", ex);
        }
    }

    public void setActivity(Activity activity) {
        _activity = activity;
    }

    @Override
    protected void onDetachedFromWindow() {
        System.gc();

        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean change, int l, int t, int r, int b) {
        super.onLayout(change, l, t, r, b);
    }

    /**
     * Stores the key only; the header does not change until displayName runs, which setData and
     * the display methods call at their end.
     */
    public void setKey(int key) {
        _key = key;
    }

    /*
     * 表示内容の設定
     */
    public void setData(Activity activity, List<KitchenDetailInfo> detail) {
        // Rebuilds the list from scratch by merging the details by product, then computes each
        // row's counts and refreshes the header. For example, details goods 10 order 1-1-1, goods
        // 10 order 1-1-2, goods 20 order 1-1-1 and goods 10 order 1-1-1 again give two rows: goods
        // 10 holding 1-1-1 and 1-1-2, and goods 20 holding 1-1-1. The repeated 1-1-1 for goods 10
        // is skipped. An exception anywhere stops the rebuild at that point and is only logged.
        try {
            if(Global.G_LogOutput == 1) {
                Bf.writeLog(APP_TAG, "setData start.key=" + _key);
            }

            _activity = activity;

            TextView emptyTextView = (TextView) _view.findViewById(R.id.emptyTextView);
            emptyTextView.setText(Message_NoData);

            //アダプタクリア
            if(_adapter.getCount() > 0) {
                // Dropping every previous row means the result reflects only the list passed in;
                // the clear is skipped when there is nothing to remove.
                _adapter.clear();
                _adapter.notifyDataSetChanged();
            }

            //set detail
            int line = detail.size();
            // Each detail is either skipped as a duplicate, appended to the existing row for its
            // product, or turned into a new row.
            for(int i=0; i<line; i++) {
                KitchenDetailInfo wDetail = detail.get(i);
                if(Global.G_LogOutput == 1) {
                    Bf.writeLog(APP_TAG, "setData.get Detail.OrderNo=" + wDetail.iDetail.OrderNo + "-" + wDetail.iDetail.OrderNo2 + "-" + wDetail.iDetail.OrderNo3 +
                            ".DGoods=" + wDetail.iDetail.DGoods + "/" + wDetail.iDetail.DGoodsName +
                            ".DCount=" + wDetail.iDetail.DCount +
                            ".Dstatus=" + wDetail.iDetail.DStatus);
                }
                //重複チェック
                boolean insertFlag = false;
                // insertFlag becomes true both for a duplicate and for a successful append, so
                // only a product with no row at all reaches the insert branch below.
                for (int j = 0; j < _adapter.getCount(); j++) {
                    KitchenSummaryInfo summary = _adapter.getItem(j);

                    //goodsKey 一致のみ処理
                    if (summary.dGoods == wDetail.iDetail.DGoods) {
                        //同じ注文明細がないか
                        boolean duplicateFlag = false;
                        for (int k = 0; k < summary.iDetail.size(); k++) {
                            // A detail is the same order line only when all three order numbers
                            // match; DGoods has already matched through the row.
                            if ((wDetail.iDetail.OrderNo == summary.iDetail.get(k).OrderNo) &&
                                    (wDetail.iDetail.OrderNo2 == summary.iDetail.get(k).OrderNo2) &&
                                    (wDetail.iDetail.OrderNo3 == summary.iDetail.get(k).OrderNo3)) {
                                duplicateFlag = true;
                                insertFlag = true;
                                // Duplicates are logged even when G_LogOutput is off.
                                Bf.writeLog(APP_TAG, "setData.duplicate.OrderNo=" + wDetail.iDetail.OrderNo + "-" + wDetail.iDetail.OrderNo2 + "-" + wDetail.iDetail.OrderNo3 +
                                        ".DGoods=" + wDetail.iDetail.DGoods + "/" + wDetail.iDetail.DGoodsName +
                                        ".DCount=" + wDetail.iDetail.DCount +
                                        ".Dstatus=" + wDetail.iDetail.DStatus);
                                break;
                            }
                        }

                        if (duplicateFlag == false) {
                            // A clone is stored, so later changes to the caller's detail objects
                            // do not reach the row.
                            summary.iDetail.add(wDetail.iDetail.clone());
                            _adapter.update(j, summary);

                            insertFlag = true;

                            if(Global.G_LogOutput == 1) {
                                Bf.writeLog(APP_TAG, "setData.adapter update.OrderNo=" + wDetail.iDetail.OrderNo + "-" + wDetail.iDetail.OrderNo2 + "-" + wDetail.iDetail.OrderNo3 +
                                        ".DGoods=" + wDetail.iDetail.DGoods + "/" + wDetail.iDetail.DGoodsName +
                                        ".DCount=" + wDetail.iDetail.DCount +
                                        ".Dstatus=" + wDetail.iDetail.DStatus);
                            }

                            // Stops at the first row with this product, so a detail is appended at
                            // most once.
                            break;
                        }
                    }
                }

                //重複なければ登録
                if(insertFlag == false) {
                    // The new row takes Update from this first detail and its product record from
                    // DBInMemory.getGoods. The row's displayed name comes from that record's
                    // GoodsName, not from the detail's DGoodsName.
                    KitchenSummaryInfo info = new KitchenSummaryInfo();
                    info.iDetail.add(wDetail.iDetail.clone());
                    info.Update = wDetail.Update;
                    info.iGoods = DBInMemory.getGoods(wDetail.iDetail.DGoods);
                    info.dGoods = wDetail.iDetail.DGoods;
                    info.dGoodsName = info.iGoods.GoodsName;
                    info.activity = _activity;
                    info.BlinkAnimation = false;

                    _adapter.add(info);

                    if(Global.G_LogOutput == 1) {
                        Bf.writeLog(APP_TAG, "setData.adapter insert.OrderNo=" + wDetail.iDetail.OrderNo + "-" + wDetail.iDetail.OrderNo2 + "-" + wDetail.iDetail.OrderNo3 +
                                ".DGoods=" + wDetail.iDetail.DGoods + "/" + wDetail.iDetail.DGoodsName +
                                ".DCount=" + wDetail.iDetail.DCount +
                                ".Dstatus=" + wDetail.iDetail.DStatus);
                    }
                }
            }

            // Notified once after all rows are merged, rather than once per detail.
            _adapter.notifyDataSetChanged();

            //display summary status
            for (int i = 0; i < _adapter.getCount(); i++) {
                // Counts and request tallies are computed only now, after every detail is in
                // place, so each row is summarized once over its complete detail list.
                KitchenSummaryInfo summary = _adapter.getItem(i);

                summaryStatus(summary);

                _adapter.update(i, summary);
            }

            // Refreshes the header totals from the rebuilt rows.
            displayName();

            if(Global.G_LogOutput == 1) {
                Bf.writeLog(APP_TAG, "setData.goods=" + _key + ".detailCount=" + detail.size() + ".Adapter count=" + _adapter.getCount());
            }

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "setData error", ex);
        }
    }

    /*
     * 注文明細
     * ボタンステータス処理
     */
    private void summaryStatus(KitchenSummaryInfo summary) {
        // Recomputes a row's totals from its details. Details with status 1, 2, 3 or 7 add their
        // DCount to totalCount and to that status's count; other statuses add nothing. For
        // example, details (status 1, count 2), (status 2, count 1) and (status 9, count 3) give
        // totalCount 3, dStatus1Count 2 and dStatus2Count 1. The request lists are filled only
        // when the product's SelectMode is not 0 and at least one detail has one of those four
        // statuses; otherwise they stay empty.
        try {
            if(Global.G_LogOutput == 1) {
                Bf.writeLog(APP_TAG, "summaryStatus start.iDetail count=" + summary.iDetail.size() + ".Goods=" + summary.dGoodsName);
            }

            //初期化
            summary.totalCount = 0;
            // All totals and lists are reset first, so calling this again on the same row replaces
            // the figures instead of adding to them.
            summary.dStatus1Count = 0;
            summary.dStatus2Count = 0;
            summary.dStatus3Count = 0;
            summary.dStatus7Count = 0;
            summary.iSelect1 = new ArrayList<>();
            summary.iSelect2 = new ArrayList<>();
            summary.iSelect3 = new ArrayList<>();
            summary.iSelect7 = new ArrayList<>();

            // Becomes true when any detail is in one of the four counted statuses; if none is, the
            // request lists stay empty.
            boolean yukoStatus = false;

            //status set
            for (int i = 0; i < summary.iDetail.size(); i++) {
                DBTable.IDetail iDetail = summary.iDetail.get(i);

                if(Global.G_LogOutput == 1) {
                    Bf.writeLog(APP_TAG, "summaryStatus.iDetail.OrderNo=" + iDetail.OrderNo + "-" + iDetail.OrderNo2 + "-" + iDetail.OrderNo3 +
                            ".DCount=" + iDetail.DCount +
                            ".DStatus=" + iDetail.DStatus +
                            ".Goods=" + iDetail.DGoodsName
                    );
                }

                //注文
                if (iDetail.DStatus == 1 || iDetail.DStatus == 2 || iDetail.DStatus == 3 || iDetail.DStatus == 7) {
                    summary.totalCount += iDetail.DCount;
                    yukoStatus = true;
                }

                // Status 9 and any other code fall to default and are left out of the per-status
                // counts.
                switch(iDetail.DStatus) {
                    case 1:         //仕掛待ち 1
                        summary.dStatus1Count += iDetail.DCount;
                        break;

                    case 2:         //仕掛中  2
                        summary.dStatus2Count += iDetail.DCount;
                        break;

                    case 3:         //配膳待ち 3
                        summary.dStatus3Count += iDetail.DCount;
                        break;

                    case 7:         //配膳完了 7
                        summary.dStatus7Count += iDetail.DCount;
                        break;

                    default:
                        break;
                }
            }

            //商品のsettingによってリクエストボタンの処理を変える
            // 0 の場合は、リクエストなしなので処理終了
            if(summary.iGoods.SelectMode == 0) return;

            //注文明細の全てが処理済みならリクエストボタンは出さない
            if(yukoStatus == false) return;

            if(Global.G_LogOutput == 1) {
                Bf.writeLog(APP_TAG, "summaryStatus.selectedMode=" + summary.iGoods.SelectMode + ".goods=" + summary.iGoods.GoodsName);
            }

            //リクエストボタンの設定
            DBTable.ICodebook iCodebook = DBInMemory.getCodebook(180, summary.iGoods.SelectMode);
            // The codebook entry 180 for this SelectMode lists the request options in X1: segments
            // separated by "/", each with fields separated by ",". The first field of each segment
            // is used as the option name.
            String[] field = iCodebook.X1.split("/");
            for (int i = 0; i < field.length; i++) {
                String[] fieldL = field[i].split(",");
                // split(",") returns an empty array only for a segment made of commas alone; that
                // ends parsing, and any later segments are dropped.
                if (fieldL.length == 0) {
                    break;
                }

                DBTable.IDetailSelect select = new DBTable.IDetailSelect();
                // Codes are positions counted from 1, so the first segment is code 1 and the
                // second is code 2; details refer to options by this number.
                select.Code = i+1;      //1オリジンとする（codebook Value sequential number）
                // replace removes every "B" in the field, not only a leading one.
                select.Name = fieldL[0].replace("B", "");

                //配列が参照渡しなので、コピーして渡す
                summary.iSelect1.add(select.clone());
                summary.iSelect2.add(select.clone());
                summary.iSelect3.add(select.clone());
                summary.iSelect7.add(select.clone());

                if (Global.G_LogOutput == 1) {
                    Bf.writeLog(APP_TAG, "summaryStatus.request store.code=" + select.Code + ".name=" + select.Name);
                }
            }

            //リクエスト内容の合算
            for (int i = 0; i < summary.iDetail.size(); i++) {
                // Adds each detail's request counts into the list for that detail's status. For
                // example, a status-2 detail whose request has Value 1 and Count 3 adds 3 to
                // iSelect2's first entry.
                DBTable.IDetail iDetail = summary.iDetail.get(i);
                for (int j = 0; j < iDetail.iSelect.size(); j++) {
                    for (int k = 0; k < summary.iSelect1.size(); k++) {
                        // The four lists were built in the same order, so index k names the same
                        // option in each; iSelect1 serves only to find the index.
                        if (iDetail.iSelect.get(j).Value == summary.iSelect1.get(k).Code) {
                            DBTable.IDetailSelect work;
                            // Requests on details with any other status are not tallied.
                            switch (iDetail.DStatus) {
                                case 1:         //仕掛待ち 1
                                    work = summary.iSelect1.get(k);
                                    work.Count += iDetail.iSelect.get(j).Count;
                                    summary.iSelect1.set(k, work);
                                    break;

                                case 2:         //仕掛中  2
                                    work = summary.iSelect2.get(k);
                                    work.Count += iDetail.iSelect.get(j).Count;
                                    summary.iSelect2.set(k, work);
                                    break;

                                case 3:         //配膳待ち 3
                                    work = summary.iSelect3.get(k);
                                    work.Count += iDetail.iSelect.get(j).Count;
                                    summary.iSelect3.set(k, work);
                                    break;

                                case 7:         //配膳完了 7
                                    work = summary.iSelect7.get(k);
                                    work.Count += iDetail.iSelect.get(j).Count;
                                    summary.iSelect7.set(k, work);
                                    break;

                                default:
                                    break;
                            }
                        }
                    }
                }
            }
            if (Global.G_LogOutput == 1) {
                for (int i = 0; i < summary.iSelect1.size(); i++) {
                    Bf.writeLog(APP_TAG, "summaryStatus.request list.dStatus=1.count=" + summary.iSelect1.get(i).Count + ".name=" + summary.iSelect1.get(i).Name);
                }
                for (int i = 0; i < summary.iSelect2.size(); i++) {
                    Bf.writeLog(APP_TAG, "summaryStatus.request list.dStatus=2.count=" + summary.iSelect2.get(i).Count + ".name=" + summary.iSelect2.get(i).Name);
                }
                for (int i = 0; i < summary.iSelect3.size(); i++) {
                    Bf.writeLog(APP_TAG, "summaryStatus.request list.dStatus=3.count=" + summary.iSelect3.get(i).Count + ".name=" + summary.iSelect3.get(i).Name);
                }
                for (int i = 0; i < summary.iSelect7.size(); i++) {
                    Bf.writeLog(APP_TAG, "summaryStatus.request list.dStatus=7.count=" + summary.iSelect7.get(i).Count + ".name=" + summary.iSelect7.get(i).Name);
                }
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "summaryStatus error", ex);
        }
    }

    /*
     * マルチ画面の場合の商品名表示
     * データ設定時以外に注文明細ステータスが変わった時にも使う
     */
    public void displayName() {
        // Fills the header: the key in parentheses, the name from codebook entry 112 for that key,
        // and a status line built from all rows. Unlike summaryStatus, the status line also counts
        // status 9.
        try {
            TextView tvGoods = (TextView) _view.findViewById(R.id.tvGoods);
            TextView tvGoodsName = (TextView) _view.findViewById(R.id.tvGoodsName);
            // With key 0 both labels are emptied and the status line is left as it was.
            if (_key == 0) {
                tvGoods.setText("");
                tvGoodsName.setText("");
                return;
            }

            tvGoods.setText("( " + String.valueOf(_key) + " )");

            tvGoodsName.setText(DBInMemory.getCodebook(112, _key).Name);

            //get count of status
            int status1 = 0; //仕掛待ち(1)
            int status2 = 0; //仕掛中(2)
            int status3 = 0; //配膳待ち(3)
            int status7 = 0; //配膳完了(7)
            int status9 = 0; //注文取消(9)

            // Totals DCount per status over every detail of every row, so the header covers the
            // whole list and not one row.
            for (int i = 0; i < _adapter.getCount(); i++) {
                KitchenSummaryInfo work = _adapter.getItem(i);
                for (int j = 0; j < work.iDetail.size(); j++) {
                    DBTable.IDetail detail = work.iDetail.get(j);
                    switch (detail.DStatus) {
                        case 1: //仕掛待ち (1)
                            status1 += detail.DCount;
                            break;
                        case 2: //仕掛中 (2)
                            status2 += detail.DCount;
                            break;
                        case 3: //配膳待ち (3)
                            status3 += detail.DCount;
                            break;
                        case 7: //配膳完了 (7)
                            status7 += detail.DCount;
                            break;
                        case 9: //注文取消 (9)
                            status9 += detail.DCount;
                            break;
                        default:
                            break;
                    }
                }
            }

            // Only nonzero counts get a colored span, in the order 1, 2, 3, 7, 9. For example,
            // status1 = 2 and status3 = 1 give two spans joined by one space. If every count is
            // zero, the text is empty.
            String status = "";
            if (status1 != 0) {
                // A space is added only before the second and later spans, so the text has no
                // leading space.
                if (!status.equals("")) {
                    status += " ";
                }

                status += "<font color=\"#222222\">" + "<small><small>仕掛待ち</small></small>" + "<b><i>" + Bf.toZenkaku(status1) + "</i></b>" + "</font>";
            }
            if (status2 != 0) {
                if (!status.equals("")) {
                    status += " ";
                }

                status += "<font color=\"#ff6347\">" + "<small><small>仕掛中</small></small>" + "<b><i>" + Bf.toZenkaku(status2) + "</i></b>" + "</font>";
            }
            if (status3 != 0) {
                if (!status.equals("")) {
                    status += " ";
                }

                status += "<font color=\"#0000ff\">" + "<small><small>配膳待ち</small></small>" + "<b><i>" + Bf.toZenkaku(status3) + "</i></b>" + "</font>";
            }
            if (status7 != 0) {
                if (!status.equals("")) {
                    status += " ";
                }

                status += "<font color=\"#006400\">" + "<small><small>配膳完了</small></small>" + "<b><i>" + Bf.toZenkaku(status7) + "</i></b></font>";
            }
            if (status9 != 0) {
                if (!status.equals("")) {
                    status += " ";
                }

                status += "<font color=\"#ff0000\">" + "<small><small>注文取消</small></small>" + "<b><i>" + Bf.toZenkaku(status9) + "</i></b></font>";
            }

            TextView tvStatus = (TextView) _view.findViewById(R.id.tvStatus);
            // Parses the built markup with the compact HTML mode, so the font colors, small and
            // bold tags show as styled text.
            tvStatus.setText(Html.fromHtml(status, Html.FROM_HTML_MODE_COMPACT));

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "displayName Error", ex);
        }
    }

    /*
     * 注文明細経過時間表示
     */
    public void displayTimerUpdate() {
        try {
            if(Global.G_LogOutput == 1) {
                Bf.writeLog(APP_TAG, "displayTimerUpdate start");
            }

            boolean update = false;
            int line = _adapter.getCount();

            for(int i=0; i<line; i++) {
                _adapter.getItem(i);
            }

            if(update == true) {
                _adapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "displayTimerUpdate Error", ex);
        }
    }

    /*
     * ステータス変更更新の表示
     */
    public void displayPartial(KitchenDetailInfo detail) {
        // Applies one changed detail. Within each row for the same product, a detail with the same
        // three order numbers is replaced and any other is appended. If no row has that product, a
        // new row is created. Touched rows are resummarized, and the header is refreshed at the
        // end.
        try {
            // A null detail is logged and ignored.
            if (detail == null) {
                Bf.writeLog(APP_TAG, "displayPartial.skip.detail count=0");
                return;
            }

            //ディスプレイキーと一致する場合のみ処理する
            if (detail.iDetail.GAttr != _key) {
                // Details whose GAttr differs from this view's key are left to other views and
                // change nothing here.
                Bf.writeLog(APP_TAG, "displayPartial.skip.unmatch GAttr");
                return;
            }

            Bf.writeLog(APP_TAG, "displayPartial.start.orderNo=" + detail.iDetail.OrderNo + "-" + detail.iDetail.OrderNo2 + "-" + detail.iDetail.OrderNo3 +
                    ".DStatus=" + detail.iDetail.DStatus +
                    ".Goods=" + detail.iDetail.DGoodsName);

            TextView emptyTextView = (TextView) _view.findViewById(R.id.emptyTextView);
            emptyTextView.setText(Message_NoData);

            //ステータス変化した明細の登録更新
            boolean update = false;

            //goods key が同一のボタン設定内容を検索
            //該当なければ，新たにボタン設定を作成
            for (int i = 0; i < _adapter.getCount(); i++) {
                KitchenSummaryInfo summary = _adapter.getItem(i);

                //goodsKey 一致のみ処理
                if (detail.iDetail.DGoods != summary.dGoods) continue;

                //既存の明細から同じorder noを持つものがないか検索
                boolean duplicate = false;
                // Looks for the same order line inside this product's row.
                for (int j = 0; j < summary.iDetail.size(); j++) {
                    DBTable.IDetail workDetail = summary.iDetail.get(j);
                    if ((workDetail.OrderNo == detail.iDetail.OrderNo) &
                            (workDetail.OrderNo2 == detail.iDetail.OrderNo2) &
                            (workDetail.OrderNo3 == detail.iDetail.OrderNo3)) {

                        //重複場合は、内容を更新
                        DBTable.IDetail workDetail1 = detail.iDetail.clone();
                        // Replaces the stored detail with a clone of the incoming one, so a status
                        // change shows up in the row.
                        summary.iDetail.set(j, workDetail1);

                        update = true;
                        duplicate = true;

                        // Recounts the row right away so its totals reflect the replaced detail.
                        summaryStatus(summary);

                        if (Global.G_LogOutput == 1) {
                            Bf.writeLog(APP_TAG, "displayPartial.update orderNo=" + workDetail1.OrderNo + "-" + workDetail1.OrderNo2 + "-" + workDetail1.OrderNo3 +
                                    ".DStatus=" + workDetail1.DStatus +
                                    ".Goods=" + workDetail1.DGoodsName);
                        }

                        break;
                    }
                }

                //重複していない場合は、追加に
                if (duplicate == false) {
                    // The appended detail is the incoming object itself. The row is also marked
                    // with Update 1, blinking on, and a fresh clone of the product record.
                    summary.iDetail.add(detail.iDetail);
                    summary.Update = 1;
                    summary.iGoods = DBInMemory.getGoods(detail.iDetail.DGoods).clone();
                    summary.dGoods = detail.iDetail.DGoods;
                    summary.dGoodsName = summary.iGoods.GoodsName;
                    summary.activity = _activity;
                    summary.BlinkAnimation = true;
                    summaryStatus(summary);
                    update = true;
                }

                //注文抽出条件に合わない場合は、削除対象に登録
                if (KitchenCommon.checkExtract(detail) == false) {
                    // A detail that no longer passes KitchenCommon.checkExtract marks the whole
                    // row with Update 9. It is also queued, with count 0, on
                    // KitchenCommon.List_Delete_Order. This check runs only for rows that already
                    // existed.
                    summary.Update = 9;

                    //削除対象にとりあえず保存する
                    KitchenDeleteOrderInfo deleteInfo = new KitchenDeleteOrderInfo();
                    deleteInfo.iDetail = detail.iDetail.clone();
                    deleteInfo.count = 0;
                    KitchenCommon.List_Delete_Order.add(deleteInfo.clone());

                    Bf.writeLog(APP_TAG, "displayPartial.delete対象orderNo=" + detail.iDetail.OrderNo + "-" + detail.iDetail.OrderNo2 + "-" + detail.iDetail.OrderNo3 +
                            ".DStatus=" + detail.iDetail.DStatus +
                            ".Goods=" + detail.iDetail.DGoodsName);
                }

                // Writes the row back at its position whether it was updated, appended to or
                // marked.
                _adapter.update(i, summary);
            }

            //goods key が変わった場合は、追加
            if (update == false) {
                // update is still false only when no row had this product, since both branches
                // above set it; the detail then gets its own blinking row.
                KitchenSummaryInfo work = new KitchenSummaryInfo();
                work.iDetail.add(detail.iDetail.clone());
                work.Update = 1;
                work.iGoods = DBInMemory.getGoods(detail.iDetail.DGoods).clone();
                work.dGoods = detail.iDetail.DGoods;
                work.dGoodsName = work.iGoods.GoodsName;
                work.activity = _activity;
                work.BlinkAnimation = true;
                summaryStatus(work);

                _adapter.add(work);
                update = true;

                if (Global.G_LogOutput == 1) {
                    Bf.writeLog(APP_TAG, "displayPartial.add orderNo=" + detail.iDetail.OrderNo + "-" + detail.iDetail.OrderNo2 + "-" + detail.iDetail.OrderNo3 +
                                    ".Goods=" + detail.iDetail.DGoodsName);
                }
            }

            // Notifies only when a row was changed or added; the header is refreshed either way.
            if (update == true) {
                _adapter.notifyDataSetChanged();
            }
            displayName();

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "displayPartial error", ex);
        }
    }

    /*
     * 初期化・変数引き渡し
     */
    public void initialize(Activity activity, Fragment fragment, Context context, View view, RelativeLayout.LayoutParams params, int col, int row) {

        // params is read here when logging is on, so it must not be null in that case.
        if(Global.G_LogOutput == 1) {
            Bf.writeLog(APP_TAG, "initialize.width=" + params.width + ".height=" + params.height + ".top=" + params.topMargin + ".left=" + params.leftMargin +
                    ".col=" + col + ".row=" + row);
        }


        _params = params;
        _col = col;
        _row = row;
        _activity = activity;
        _fragment = fragment;
        // After this, all lookups such as the empty text and the header labels go through the
        // passed view instead of this one.
        _view = view;
        _context = context;
    }

    /*
     * クイック会計表示内容の更新
     */
    public void displayQuick(ApiFormat.DeliveryRequest req) {
        // Copies the statuses from a quick-checkout request onto the details with matching order
        // numbers, and deselects any row that had a match. It then resummarizes every row, whether
        // or not it matched, and notifies once. An empty DeliveryList only recomputes the rows.
        try {

            Bf.writeLog(APP_TAG, "displayQuick");

            for (int i = 0; i < _adapter.getCount(); i++) {
                KitchenSummaryInfo work = _adapter.getItem(i);
                for (int j = 0; j < req.DeliveryList.size(); j++) {
                    ApiFormat.DeliveryRequest.SDeliveryRetail delivery = req.DeliveryList.get(j);
                    for (int k = 0; k < work.iDetail.size(); k++) {
                        DBTable.IDetail iDetail = work.iDetail.get(k);
                        if ((iDetail.OrderNo == delivery.OrderNo) &&
                                (iDetail.OrderNo2 == delivery.OrderNo2) &&
                                (iDetail.OrderNo3 == delivery.OrderNo3)) {

                            //status update
                            iDetail.DStatus = delivery.DStatus;
                            // The status is changed on the stored detail object itself; set puts
                            // the same object back.
                            work.iDetail.set(k, iDetail);

                            // A row with a delivered detail is deselected, so it drops out of
                            // getSelectedCount and getSelectedData.
                            work.selected = false;

                            _adapter.update(i, work);

                            if (Global.G_LogOutput == 1) {
                                Bf.writeLog(APP_TAG, "displayQuick.OrderNo=" + iDetail.OrderNo + "-" + iDetail.OrderNo2 + "-" + iDetail.OrderNo3 +
                                        ".Goods=" + iDetail.DGoodsName + ".dStatus=" + iDetail.DStatus);
                            }

                        }
                    }
                }

                //ボタン内容の更新
                //リクエスト合算のため
                summaryStatus(work);
            }

            _adapter.notifyDataSetChanged();

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "displayQuick error", ex);
        }
    }

    //注文明細の削除
    /*
     * 戻り値は、変更後の表示ボタン数
     */
    public int displayDeleteOrder(int orderNo, int orderNo2, int orderNo3) {
        // Removes every detail whose three order numbers match from every row, then drops rows
        // left with no details and refreshes the header. For example, rows goods 10 {1-1-1, 1-1-2}
        // and goods 20 {1-1-1}, deleting 1-1-1, leave one row, goods 10 {1-1-2}, and return 1. On
        // an exception, the current row count is returned instead.
        try {
            if (Global.G_LogOutput == 1) {
                Bf.writeLog(APP_TAG, "displayDeleteOrder.orderNo=" + orderNo + "-" + orderNo2 + "-" + orderNo3);
            }

            boolean flag = false;       //表示変更があったかどうかのフラグ

            //削除するので最後からループする
            for (int i = _adapter.getCount() - 1; i >= 0; i--) {
                // Rows and details are walked from the end, so removing an item does not shift the
                // indexes still to be visited.
                KitchenSummaryInfo summary = _adapter.getItem(i);
                //削除するので最後からループする
                for (int j = summary.iDetail.size() - 1; j >= 0; j--) {
                    DBTable.IDetail iDetail = summary.iDetail.get(j);
                    if ((iDetail.OrderNo == orderNo) &&
                            (iDetail.OrderNo2 == orderNo2) &&
                            (iDetail.OrderNo3 == orderNo3)) {
                        flag = true;

                        //delete invoice detail
                        Bf.writeLog(APP_TAG, "displayDeleteOrder.delete detail.orderNo=" + orderNo + "-" + orderNo2 + "-" + orderNo3 + ".complete");
                        // Each removal is logged even with G_LogOutput off, and the row is
                        // recounted right after it.
                        summary.iDetail.remove(j);

                        //summarize status
                        summaryStatus(summary);

                        //reflect status
                        _adapter.update(i, summary);
                    }
                }

                //delete empty button
                if(summary.iDetail.size() == 0) {
                    // Any row that ends up with no details is removed, including one that was
                    // already empty before this call.
                    Bf.writeLog(APP_TAG, "displayDeleteOrder.adapter remove.goods=" + summary.dGoods + "-" + summary.dGoodsName);
                    _adapter.remove(i);
                    flag = true;    //この場合も更新しないといけないので、trueにしておく
                }
            }

            if (flag) {
                _adapter.notifyDataSetChanged();
            }

            displayName();

            // The caller gets the number of rows still shown.
            return _adapter.getCount();
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "displayDeleteOrder error", ex);

            return _adapter.getCount();
        }
    }

    /*
     * 伝票単位の明細削除
     */
    /*
     * 戻り値は変更後の表示ボタン数
     */
    public int displayDeleteInvoice(List<KitchenDetailInfo> details) {
        // Handles a whole invoice. Every stored detail whose OrderNo matches an incoming detail,
        // regardless of OrderNo2 and OrderNo3, sets its row's Update to that incoming detail's
        // Update. No detail or row is removed here and no row is resummarized, so the returned row
        // count is the same as before the call.
        try {
            Bf.writeLog(APP_TAG, "displayDeleteInvoice.details count=" + details.size());

            boolean flag = false;       //表示変更があったかどうかのフラグ

            for (int j = 0; j < details.size(); j++) {
                KitchenDetailInfo detail = details.get(j);
                boolean queued = false;

                //各ボタン内
                //最後からループする
                for (int i = _adapter.getCount() - 1; i >= 0; i--) {
                    KitchenSummaryInfo summary = _adapter.getItem(i);
                    //ボタン内の注文明細を検索
                    for (int l = summary.iDetail.size() - 1; l >= 0; l--) {
                        DBTable.IDetail work = summary.iDetail.get(l);
                        // Matching on OrderNo alone catches every line of the invoice, across all
                        // rows.
                        if (work.OrderNo == detail.iDetail.OrderNo) {
                            Bf.writeLog(APP_TAG, "displayDeleteInvoice.orderNo=" + work.OrderNo + "-" + work.OrderNo2 + "-" + work.OrderNo3 + ".Update=" + summary.Update);

                            //ステータスだけをupdateする
                            summary.Update = detail.Update;

                            // Only the row's Update flag changes; its details and counts stay as
                            // they were.
                            _adapter.update(i, summary);

                            //削除対象に登録
                            if (!queued) {
                                // Each incoming detail is queued on
                                // KitchenCommon.List_Delete_Order at most once, with count 0. It
                                // is queued only if some row holds its OrderNo, however many lines
                                // match.
                                KitchenDeleteOrderInfo deleteInfo = new KitchenDeleteOrderInfo();
                                deleteInfo.iDetail = detail.iDetail.clone();
                                deleteInfo.count = 0;
                                KitchenCommon.List_Delete_Order.add(deleteInfo);
                                queued = true;
                            }

                            flag = true;
                        }
                    }
                }
            }

            if (flag) {
                _adapter.notifyDataSetChanged();
            }

            displayName();

            //変更後の表示ボタン数
            return _adapter.getCount();
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "displayDeleteInvoice error", ex);

            return _adapter.getCount();
        }
    }

    /*
     * 選択されたボタンの件数を取得
     */
    public int getSelectedCount() {
        // Counts rows, not details; a selected row with three details counts as 1.
        int count = 0;
        try {
            for (int i = 0; i < _adapter.getCount(); i++) {
                KitchenSummaryInfo summary = _adapter.getItem(i);
                if (summary.selected) {
                    count += 1;
                }
            }
            return count;
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "getSelectedCount Error", ex);
            return 0;
        }
    }

    /*
     * 選択されたボタンの注文明細を取得
     */
    public boolean getSelectedData(List<ApiFormat.DeliveryRequest.SDeliveryRetail> retails) {
        // Appends one delivery entry per detail of each selected row, carrying only the three
        // order numbers. Entries are added to the caller's list; the list is not cleared first.
        // Returns false if an exception occurs, and entries added before it stay in the list.
        try {
            for (int i = 0; i < _adapter.getCount(); i++) {
                KitchenSummaryInfo summary = _adapter.getItem(i);
                if (summary.selected) {
                    for (int j = 0; j < summary.iDetail.size(); j++) {
                        DBTable.IDetail iDetail = summary.iDetail.get(j);

                        // The delivery types are inner classes, so each level needs an instance of
                        // the class that encloses it to create the next.
                        ApiFormat.DeliveryRequest.SDeliveryRetail retailed = new ApiFormat().new DeliveryRequest().new SDeliveryRetail();
                        retailed.OrderNo = iDetail.OrderNo;
                        retailed.OrderNo2 = iDetail.OrderNo2;
                        retailed.OrderNo3 = iDetail.OrderNo3;

                        retails.add(retailed);
                    }
                }
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "getSelectedData error", ex);

            return false;
        }

        return true;
    }

    /*
     * ディスプレイキーの戻し
     */
    public int getKey() {
        try {
            return _key;
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "getKey Error", ex);
            return 0;
        }
    }

    /*
     * Layout情報の取得
     */
    @Override
    public RelativeLayout.LayoutParams getLayoutParams() {
        // Overrides the View method with a narrower return type and returns the params given to
        // initialize, not the params the parent layout holds; the result is null before
        // initialize.
        try {
            return _params;
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "getLayoutParams Error", ex);
            return null;
        }
    }

    public int getCol() {
        return _col;
    }

    public int getRow() {
        return _row;
    }

    /*
     * 選択リセット
     */
    public void resetSelect() {
        // Clears the selected flag on every row. It notifies the adapter only if at least one row
        // was selected, so calling it with nothing selected does not redraw.
        try {
            Bf.writeLog(APP_TAG, "resetSelect");

            boolean update = false;     //adapterの変更通知のフラグ(adapterに追加・削除・更新あった場合に立てる)
            for (int i = _adapter.getCount() - 1; i >= 0; i--) {
                KitchenSummaryInfo work = _adapter.getItem(i);

                if (work.selected == true) {
                    update = true;

                    work.selected = false;

                    _adapter.update(i, work);
                }
            }

            if (update == true) {
                _adapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "resetSelect error", ex);
        }
    }

    /**
     * Returns the live adapter, so changes made through it also change the rows this view works
     * on.
     */
    public KitchenSummaryAdapter getAdapter() {
        return _adapter;
    }

    private void check(boolean selected, int position, OrderDeliveryInfo order) {
    }

    /*
     * onItemClick
     * リストクリック処理
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles the tapped row's selected flag and redraws the list; the selection is what
        // getSelectedCount and getSelectedData read.
        try {
            Bf.writeLog(APP_TAG, "onItemClick(AdapterView<?> parent, View view, int position, long id)");

            KitchenSummaryInfo order = _adapter.getItem(position);

            if (order.selected == true) {
                order.selected = false;
            } else {
                order.selected = true;
            }

            _adapter.update(position, order);
            _adapter.notifyDataSetChanged();

            if (_activity != null) {
                if (_activity instanceof KitchenActivity) {
                }
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onItemClick Error", ex);
        }
    }

    /*
     * onItemLongClick
     * リスト長押し
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Bf.writeLog(APP_TAG, "onItemLongClick(AdapterView<?> parent, View view, int position, long id)");

            _adapter.getItem(position);

            // Inside a KitchenActivity, a long press clears every selection and consumes the
            // event.
            if (_activity != null && _activity instanceof KitchenActivity) {
                resetSelect();
                return true;
            }
            // Outside a KitchenActivity, returning false leaves the long press unconsumed, so the
            // list may still deliver an item click when the finger lifts.
            return false;
        } catch (Exception ex) {
            return Bf.writeLog(APP_TAG, "onItemClick Error", ex);
        }
    }
}
