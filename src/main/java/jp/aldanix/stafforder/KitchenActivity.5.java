package jp.aldanix.stafforder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentContainerView;

/**
 * Kitchen order screen. KitchenCommon.Display picks the view: 0 elapsed time, 1 invoice, 2 goods,
 * 3 goods attribute, 7 summary. Each redraw rebuilds KitchenCommon.Curr_Header and Curr_Detail
 * from All_Header and All_Detail, and then the fragment for that view draws from the Curr lists.
 */
public class KitchenActivity extends AppCompatActivity implements WakeLockListener, CommonDialog.NoticeDialogListener {
    private Global _global = null;
    private Context _context = null;
    private KitchenElapsFragment kitchenElapsFragmentL = null;
    private KitchenElapsFragment kitchenElapsFragmentR = null;
    private KitchenInvoiceFragment kitchenInvoiceFragment = null;
    private KitchenGoodsFragment kitchenGoodsFragment = null;
    private KitchenGoodsFragment kitchenGAttrFragment = null;
    private KitchenSummaryFragment kitchenSummaryFragment = null;

    void onButtonElapsClick(Button buttonElaps, Button buttonInvoice, Button buttonGoods, Button buttonGAttrD, Button buttonSummary, View v) {
        // 経過時間順に切り替え
        if (KitchenCommon.Display == 0) {
            return;
        }
        Bf.writeLog("KitchenActivity","buttonElaps.setOnClickListener");
        KitchenCommon.Display = 0;
        _global.setDataStore("KitchenActivity_Display", KitchenCommon.Display);

        buttonElaps.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_topmenu, null));
        if (buttonInvoice != null) buttonInvoice.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
        if (buttonGoods != null) buttonGoods.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
        if (buttonGAttrD != null) buttonGAttrD.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
        if (buttonSummary != null) buttonSummary.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));

        // Only the left and right elapsed containers stay visible. A layout without a right
        // container is tolerated by the null checks.
        FragmentContainerView fragmentContainerViewL = findViewById(R.id.container);
        if (fragmentContainerViewL != null) fragmentContainerViewL.setVisibility(View.VISIBLE);
        FragmentContainerView fragmentContainerViewR = findViewById(R.id.containerRight);
        if (fragmentContainerViewR != null) fragmentContainerViewR.setVisibility(View.VISIBLE);
        FragmentContainerView fragmentContainerViewI = findViewById(R.id.containerInvoice);
        if (fragmentContainerViewI != null) fragmentContainerViewI.setVisibility(View.GONE);
        FragmentContainerView fragmentContainerViewG = findViewById(R.id.containerGoods);
        if (fragmentContainerViewG != null) fragmentContainerViewG.setVisibility(View.GONE);
        FragmentContainerView fragmentContainerViewA = findViewById(R.id.containerGAttr);
        if (fragmentContainerViewA != null) fragmentContainerViewA.setVisibility(View.GONE);
        FragmentContainerView fragmentContainerViewS = findViewById(R.id.containerSummary);
        if (fragmentContainerViewS != null) fragmentContainerViewS.setVisibility(View.GONE);

        TextView tvTitle = findViewById(R.id.tvTitle);
        if (tvTitle != null) tvTitle.setText("経過時間順");

        ProgressBar progressBar = findViewById(R.id.progressbar);
        // Unlike the other views looked up here, the progress bar is expected to exist; a missing
        // one throws.
        progressBar.setVisibility(View.VISIBLE);
        displayAll();
        buttonElaps.setEnabled(true);
    }

    /**
     * Rebuilds the Curr lists in full and redraws the current view. Returns true even when no
     * detail passed the filter. result is only logged.
     */
    private boolean displayAll() {
        boolean result = false;
        Button buttonElaps = findViewById(R.id.buttonElaps);
        Button buttonInvoice = findViewById(R.id.buttonInvoice);
        Button buttonGoods = findViewById(R.id.buttonGoods);
        Button buttonGAttrD = findViewById(R.id.buttonGAttrD);
        Button buttonSummary = findViewById(R.id.buttonSummary);

        try {
            Bf.writeLog("KitchenActivity","displayAll.All_Header=" + KitchenCommon.All_Header.size() + ".All_Detail=" + KitchenCommon.All_Detail.size());

            ProgressBar progressBar = findViewById(R.id.progressbar);
            progressBar.setVisibility(View.VISIBLE);
            // Buttons stay disabled while the lists are rebuilt, so a tap cannot switch views
            // mid-redraw. The finally block always re-enables them.
            if (buttonElaps != null) buttonElaps.setEnabled(false);
            if (buttonInvoice != null) buttonInvoice.setEnabled(false);
            if (buttonGoods != null) buttonGoods.setEnabled(false);
            if (buttonGAttrD != null) buttonGAttrD.setEnabled(false);
            if (buttonSummary != null) buttonSummary.setEnabled(false);

            KitchenCommon.Curr_Header.clear();
            KitchenCommon.Curr_Detail.clear();
            // All headers are copied unfiltered. Only details are filtered by checkExtract.
            for (int i=0; i<KitchenCommon.All_Header.size(); i++) {
                // ヘッダー
                KitchenCommon.Curr_Header.add(KitchenCommon.All_Header.get(i).clone());
            }
            for (int i=0; i<KitchenCommon.All_Detail.size(); i++) {
                // 明細
                KitchenDetailInfo iDetail = KitchenCommon.All_Detail.get(i);
                // SplitSelectData runs on the shared All_Detail entry before checkExtract sees it.
                // The original is changed, not only the copy.
                if (iDetail.iDetail.SelectData != null && iDetail.iDetail.SelectData.equals("") == false) {
                    iDetail.iDetail.SplitSelectData();
                }
                boolean work = KitchenCommon.checkExtract(iDetail);
                if (work == true) {
                    // iPrint and the display names are set on the All_Detail entry before it is
                    // cloned, so both the original and the Curr_Detail copy carry them.
                    iDetail.iDetail.iPrint = iDetail.iDetail.SplitPrintArea();
                    // 表示名設定
                    displayName(iDetail);

                    KitchenCommon.Curr_Detail.add(iDetail.clone());
                    result = true;
                }
            }
            Bf.writeLog("KitchenActivity","displayAll.Curr_Header=" + KitchenCommon.Curr_Header.size() + ".Curr_Detail=" + KitchenCommon.Curr_Detail.size());

            if (Global.G_LogOutput == 1) {
                for (int i=0; i<KitchenCommon.Curr_Detail.size(); i++) {
                    KitchenDetailInfo iWork = KitchenCommon.Curr_Detail.get(i);
                    Bf.writeLog("KitchenActivity","displayAll.Curr_Detail.OrderNo=" + iWork.iDetail.OrderNo + "-" + iWork.iDetail.OrderNo2 + "-" + iWork.iDetail.OrderNo3 + ".DGoods=" + iWork.iDetail.DGoods + "/" + iWork.iDetail.DGoodsName + ".DCount=" + iWork.iDetail.DCount + ".Dstatus=" + iWork.iDetail.DStatus);
                }
            }

            // Display values other than 0, 1, 2, 3 and 7 rebuild the Curr lists but draw nothing.
            if (KitchenCommon.Display == 0) {
                // 経過時間順
                if (kitchenElapsFragmentL != null) {
                    // With no right fragment the left one uses layout 0 (single panel). With both,
                    // left takes 1 and right takes 2.
                    if (kitchenElapsFragmentR == null) {
                        // シングルパネル
                        kitchenElapsFragmentL.setupLayout(0);
                        kitchenElapsFragmentL.displayAll(0);
                    } else {
                        kitchenElapsFragmentL.setupLayout(1);
                        kitchenElapsFragmentL.displayAll(1);
                    }
                }
                if (kitchenElapsFragmentR != null) {
                    kitchenElapsFragmentR.setupLayout(2);
                    kitchenElapsFragmentR.displayAll(2);
                }
            }
            if (KitchenCommon.Display == 1) {
                // 伝票順
                if (kitchenInvoiceFragment != null) {
                    FragmentContainerView containerView = findViewById(R.id.containerInvoice);
                    if (containerView != null) {
                        // Size and redraw are pushed only while the container is shown. A hidden
                        // or not-yet-laid-out view reports width and height 0.
                        if (containerView.getVisibility() == View.VISIBLE) {
                            int sw = containerView.getWidth();
                            int sh = containerView.getHeight();
                            kitchenInvoiceFragment.notifiLayoutSize(sw, sh);

                            kitchenInvoiceFragment.displayAll();
                        }
                    }
                }
            }
            if (KitchenCommon.Display == 2) {
                // 商品順
                if (kitchenGoodsFragment != null) {
                    FragmentContainerView containerView = findViewById(R.id.containerGoods);
                    if (containerView != null) {
                        if (containerView.getVisibility() == View.VISIBLE) {
                            int sw = containerView.getWidth();
                            int sh = containerView.getHeight();
                            kitchenGoodsFragment.notifiLayoutSize(sw, sh);

                            kitchenGoodsFragment.displayAll();
                        }
                    }
                }
            }
            if (KitchenCommon.Display == 3) {
                // 商品属性
                if (kitchenGAttrFragment != null) {
                    FragmentContainerView containerView = findViewById(R.id.containerGAttr);
                    if (containerView != null) {
                        if (containerView.getVisibility() == View.VISIBLE) {
                            int sw = containerView.getWidth();
                            int sh = containerView.getHeight();
                            kitchenGAttrFragment.notifiLayoutSize(sw, sh);

                            kitchenGAttrFragment.displayAll();
                        }
                    }
                }
            }
            if (KitchenCommon.Display == 7) {
                // 集計
                if (kitchenSummaryFragment != null) {
                    FragmentContainerView containerView = findViewById(R.id.containerSummary);
                    if (containerView != null) {
                        if (containerView.getVisibility() == View.VISIBLE) {
                            int sw = containerView.getWidth();
                            int sh = containerView.getHeight();
                            kitchenSummaryFragment.notifiLayoutSize(sw, sh);

                            kitchenSummaryFragment.displayAll();
                        }
                    }
                }
            }
        } catch(Exception e) {
            // On an exception the result of Bf.writeLog is returned instead of true. The finally
            // block still re-enables the buttons and hides the progress bar.
            return Bf.writeLog("KitchenActivity","displayAll error",e);
        } finally {
            Bf.writeLog("KitchenActivity","displayAll.result=" + result);
            if (buttonElaps != null) buttonElaps.setEnabled(true);
            if (buttonInvoice != null) buttonInvoice.setEnabled(true);
            if (buttonGoods != null) buttonGoods.setEnabled(true);
            if (buttonGAttrD != null) buttonGAttrD.setEnabled(true);
            if (buttonSummary != null) buttonSummary.setEnabled(true);

            ProgressBar progressBar = findViewById(R.id.progressbar);
            progressBar.setVisibility(View.INVISIBLE);
        }
        return true;
    }
    /**
     * Rebuilds the Curr lists from changed details only (Update != 0), plus their headers, and
     * lets the current view update partially.
     */
    private boolean displayPartial(int pOrderNo) {
        // 部分的な画面再表示
        boolean result = false;

        try {
            Bf.writeLog("KitchenActivity","displayPartial.Extract=" + KitchenCommon.Extract + ".Display=" + KitchenCommon.Display + ".All_Header=" + KitchenCommon.All_Header.size() + ".All_Detail=" + KitchenCommon.All_Detail.size() + ".OrderNo=" + pOrderNo);

            ProgressBar progressBar = findViewById(R.id.progressbar);
            progressBar.setVisibility(View.VISIBLE);

            KitchenCommon.Curr_Header.clear();
            KitchenCommon.Curr_Detail.clear();

            for (int i=0; i<KitchenCommon.All_Detail.size(); i++) {
                KitchenDetailInfo iWork = KitchenCommon.All_Detail.get(i);
                // Update 0 rows are unchanged and are left out of a partial redraw.
                if (iWork.Update != 0) {
                    // Update values 7, 8 and 9 skip checkExtract. Those rows reach the fragments
                    // even when the current filter would exclude them.
                    if (iWork.Update == 7 || iWork.Update == 8 || iWork.Update == 9 || KitchenCommon.checkExtract(iWork)) {
                        boolean exist = false;
                        for (int j=0; j<KitchenCommon.Curr_Detail.size(); j++) {
                            KitchenDetailInfo iWork2 = KitchenCommon.Curr_Detail.get(j);
                            // Rows are matched on the full OrderNo/OrderNo2/OrderNo3 triple. A
                            // later All_Detail entry with the same triple replaces the earlier
                            // clone, so each triple appears at most once here.
                            if (iWork.iDetail.OrderNo == iWork2.iDetail.OrderNo && iWork.iDetail.OrderNo2 == iWork2.iDetail.OrderNo2 && iWork.iDetail.OrderNo3 == iWork2.iDetail.OrderNo3) {
                                iWork2 = iWork.clone();
                                KitchenCommon.Curr_Detail.set(j, iWork2);
                                exist = true;
                                break;
                            }
                        }
                        if (exist == false) {
                            KitchenCommon.Curr_Detail.add(iWork.clone());
                        }
                    }
                }
            }

            for (int i=0; i<KitchenCommon.Curr_Detail.size(); i++) {
                KitchenDetailInfo iWork = KitchenCommon.Curr_Detail.get(i);

                boolean exist = false;
                for (int j=0; j<KitchenCommon.Curr_Header.size(); j++) {
                    KitchenHeaderInfo iWork2 = KitchenCommon.Curr_Header.get(j);
                    // Headers are matched on OrderNo alone. Several detail rows of one order
                    // therefore add that order's header only once.
                    if (iWork.iDetail.OrderNo == iWork2.iHead.OrderNo) {
                        exist = true;
                        break;
                    }
                }
                if (exist == false) {
                    // One header per distinct OrderNo, fetched through KitchenCommon.getHeader.
                    KitchenCommon.Curr_Header.add(KitchenCommon.getHeader(iWork.iDetail.OrderNo));
                }
            }
            // The goods and goods-attribute views also get every header of pOrderNo and every
            // detail of it that passes checkExtract, whether changed or not. Only in this branch
            // can a detail set result to true before drawing.
            if (KitchenCommon.Display == 2 || KitchenCommon.Display == 3 ) {
                // 指定オーダーの注文を再表示の対象として追加
                for (int i=0; i<KitchenCommon.All_Header.size(); i++) {
                    if (KitchenCommon.All_Header.get(i).iHead.OrderNo == pOrderNo) {
                        KitchenCommon.Curr_Header.add(KitchenCommon.All_Header.get(i).clone());
                    }
                }
                for (int i=0; i<KitchenCommon.All_Detail.size(); i++) {
                    if (KitchenCommon.All_Detail.get(i).iDetail.OrderNo == pOrderNo) {
                        KitchenDetailInfo iDetail = KitchenCommon.All_Detail.get(i);
                        if (iDetail.iDetail.SelectData != null && iDetail.iDetail.SelectData.equals("") == false) {
                            iDetail.iDetail.SplitSelectData();
                        }
                        boolean work = KitchenCommon.checkExtract(iDetail);
                        if (work == true) {
                            iDetail.iDetail.iPrint = iDetail.iDetail.SplitPrintArea();
                            KitchenCommon.Curr_Detail.add(iDetail.clone());
                            result = true;
                        }
                    }
                }
            }

            Bf.writeLog("KitchenActivity","displayPartial.Curr_Header=" + KitchenCommon.Curr_Header.size() + ".Curr_Detail=" + KitchenCommon.Curr_Detail.size());

            if (KitchenCommon.Display == 0) {
                // 経過時間順
                if (KitchenCommon.Curr_Detail.size() == 0) {
                    // 更新対象が無い
                    return false;
                }
                if (kitchenElapsFragmentL != null) {
                    if (kitchenElapsFragmentR == null) {
                        // シングルパネル
                        kitchenElapsFragmentL.displayPartial();
                    } else {
                        kitchenElapsFragmentL.displayPartial();
                    }
                }
                if (kitchenElapsFragmentR != null) {
                    kitchenElapsFragmentR.displayPartial();
                }
                result = true;
            }
            if (KitchenCommon.Display == 1) {
                // 伝票順
                if (kitchenInvoiceFragment != null) {
                    kitchenInvoiceFragment.displayPartial();
                }
            }
            if (KitchenCommon.Display == 2) {
                // 商品順
                if (kitchenGoodsFragment != null) {
                    kitchenGoodsFragment.displayPartial();
                }
            }
            if (KitchenCommon.Display == 3) {
                // 商品属性
                if (kitchenGAttrFragment != null) {
                    kitchenGAttrFragment.displayPartial();
                }
            }
            if (KitchenCommon.Display == 7) {
                // 集計
                if (kitchenSummaryFragment != null) {
                    kitchenSummaryFragment.displayPartial();
                }
            }
        } catch(Exception e) {
            return Bf.writeLog("KitchenActivity","displayPartial error",e);
        } finally {
            Bf.writeLog("KitchenActivity","displayPartial.result=" + result);
            ProgressBar progressBar = findViewById(R.id.progressbar);
            progressBar.setVisibility(View.INVISIBLE);
        }
        // False when nothing was drawn, or when view 1 or 7 was drawn, or when view 2 or 3 found
        // no extracted row of pOrderNo. True after an elapsed-time redraw.
        return result;
    }
    /**
     * Fills sGoodsName, floorName and tableName for display. sGoodsName is set only when SGoods is
     * nonzero, otherwise it keeps its old value.
     */
    private void displayName(KitchenDetailInfo iDetail) {
        try {
            if (iDetail.iDetail.SGoods != 0) {
                // サブ商品名
                iDetail.sGoodsName = DBInMemory.getGoodsName(iDetail.iDetail.SGoods);
            }
            // Floor and table names are reset first. If an exception stops the method partway,
            // floorName may already be set and tableName may hold only the tables read so far.
            iDetail.floorName = "";
            iDetail.tableName = "";
            if (iDetail.iDetail.Floor != 0) {
                iDetail.floorName = DBInMemory.getFloorName(iDetail.iDetail.Floor);
            }
            // Example: "№1, 3" becomes "1,3" and then the entries "1" and "3". A null TableNo
            // throws here and is only logged.
            String tablex[] = iDetail.iDetail.TableNo.replace("№","").replace(" ","").split(",");
            for (int j=0; j<tablex.length; j++) {
                // Entries that convert to 0 are skipped, so an empty TableNo adds no name.
                if (Bf.toInt32(tablex[j]) != 0) {
                    String tableName = DBInMemory.getTableName(iDetail.iDetail.Floor,Bf.toInt32(tablex[j]));
                    if (iDetail.tableName.equals("") == false) iDetail.tableName += ",";
                    if (tableName == null) tableName = "";
                    // When no table name is found, the raw number text is used, passed through
                    // Bf.toZenkaku. Names are joined with commas.
                    if (tableName.equals("")) iDetail.tableName += Bf.toZenkaku(tablex[j]);
                    else iDetail.tableName += tableName;
                }
            }
        } catch(Exception e) {
            Bf.writeLog("KitchenActivity","displayName error",e);
        }
    }
    /**
     * Header version of the floor and table naming above, with the same parsing and the same
     * fallback.
     */
    private void displayName(KitchenHeaderInfo iHeader) {
        try {
            iHeader.floorName = "";
            iHeader.tableName = "";
            if (iHeader.iHead.Floor != 0) {
                iHeader.floorName = DBInMemory.getFloorName(iHeader.iHead.Floor);
            }
            String tablex[] = iHeader.iHead.TableNo.replace("№","").replace(" ","").split(",");
            for (int j=0; j<tablex.length; j++) {
                if (Bf.toInt32(tablex[j]) != 0) {
                    String tableName = DBInMemory.getTableName(iHeader.iHead.Floor,Bf.toInt32(tablex[j]));
                    if (iHeader.tableName.equals("") == false) iHeader.tableName += ",";
                    if (tableName == null) tableName = "";
                    if (tableName.equals("")) iHeader.tableName += Bf.toZenkaku(tablex[j]);
                    else iHeader.tableName += tableName;
                }
            }
        } catch(Exception e) {
            Bf.writeLog("KitchenActivity","displayName error",e);
        }
    }

}
