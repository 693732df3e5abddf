package jp.aldanix.stafforder;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;
import java.util.ArrayList;

/**
 * Kitchen screen. Order headers and detail lines are merged into KitchenCommon.All_Header and
 * All_Detail. Each update's changes go to Curr_Header and Curr_Detail.
 */
public class KitchenActivity extends AppCompatActivity implements WakeLockListener, CommonDialog.NoticeDialogListener {
    private ImageViewDialogFragment _imageViewDialogFragment = null;
    private AudioManager audioManager;
    private ArrayList<KitchenDetailInfo> _soundList;

    /**
     * Shows the goods image once a non-empty file for it exists in the app files directory. A
     * missing or 0-byte file starts a download instead. Any exception is only logged.
     */
    public void onGoodsPaintRequest(View convertView, int position, OrderDeliveryInfo orderDeliveryInfo, String tag) {
        try{
            Bf.writeLog("KitchenActivity", "onGoodsPaintRequest.name=" + orderDeliveryInfo.iGoods.GoodsName + ".tag=" + tag);

            String filepath = Global.getAppContext().getFilesDir() + "/" + orderDeliveryInfo.iDetail.ImageFile;
            File file = new File(filepath);
            if (!file.exists()){
                //ファイルが無い場合
                requestImageDownload(convertView, position, orderDeliveryInfo);
            }
            else
            {
                //ファイルがある場合('0byteの場合はダウンロードから再実行)
                if (file.length() == 0) {
                    // A failed delete is only logged, and the download is still requested.
                    try{
                        //ファイルを削除
                        file.delete();
                    }
                    catch (Exception ex) {
                        Bf.writeLog("KitchenActivity", "file delete error.path="  + filepath);
                    }
                    requestImageDownload(convertView, position, orderDeliveryInfo);
                }
                else
                {
                    //イメージダイアログ
                    if (_imageViewDialogFragment != null) {
                        // Only a visible dialog is dismissed, but the old reference is always
                        // dropped so a new instance is shown.
                        if (_imageViewDialogFragment.isVisible()){
                            _imageViewDialogFragment.dismiss();
                        }
                        _imageViewDialogFragment = null;
                    }
                    // Bundleにファイル名を設定
                    Bundle args = new Bundle();
                    args.putString("imageFileName", orderDeliveryInfo.iDetail.ImageFile);
                    //コンポーネント名を渡す(ダイアログから呼び出し元を識別する)
                    args.putString("tag", "OrderStatusActivity");
                    _imageViewDialogFragment = new ImageViewDialogFragment();
                    _imageViewDialogFragment.setArguments(args);
                    _imageViewDialogFragment.setCancelable(true);

                    // Any fragment tagged "dialog" is removed in the same transaction as the new
                    // one is shown, so only one image dialog stays on screen. addToBackStack lets
                    // Back pop it.
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        //ダイアログが表示されている場合は表示を消す(2度表示防止)
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    _imageViewDialogFragment.show(ft, "dialog");

                }
            }
        }
        catch (Exception ex)
        {
            Bf.writeLog("KitchenActivity", "onGoodsPaintRequest Error", ex);
        }
    }

    //CommonDialogListener
    @Override
    public void onDialogPositiveClick(DialogFragment dialog, Fragment RequestFragment) {
        Bf.writeLog("KitchenActivity", "onDialogPositiveClick.tag=" + dialog.getTag());
        try {
            // Only "CallDialog" is handled. A null tag throws here and ends up in the log. The
            // result (1, "PositiveButton") goes only to a CallFragment requester.
            if (dialog.getTag().equals("CallDialog")) {
                Bf.writeLog("KitchenActivity", "Call accepted");
                //RequestFragmentから結果送信
                if (RequestFragment != null) {
                    if (RequestFragment instanceof CallFragment) {
                        CallFragment callFragment = (CallFragment ) RequestFragment;
                        callFragment.DialogResult(1, "PositiveButton", dialog.getTag());
                    }
                }
            }
        }
        catch (Exception ex)
        {
            Bf.writeLog("KitchenActivity", "onDialogPositiveClick Error", ex);
        }
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog, Fragment RequestFragment) {
        Bf.writeLog("KitchenActivity", "onDialogNegativeClick.tag=" + dialog.getTag());
    }

    @Override
    public void onDialogNeutralClick(DialogFragment dialog, Fragment RequestFragment) {
        Bf.writeLog("KitchenActivity", "onDialogNeutralClick.tag=" + dialog.getTag());
   }

    /**
     * Effect type 0 is AudioManager.FX_KEY_CLICK. When audioManager is null, nothing plays and
     * nothing is logged.
     */
    private void playSystemSound(){
        try {
            if (audioManager != null){
                audioManager.playSoundEffect(0);
             }
        }
        catch (Exception ex)
        {
            Bf.writeLog("KitchenActivity", "playSystemSound Error", ex);
        }
    }

    /**
     * Merges one Rx110 into the All lists. Headers match on OrderNo. Details match on OrderNo,
     * OrderNo2 and OrderNo3 together. Existing entries are replaced with clones of the request,
     * and unmatched ones are appended. An exception partway leaves the earlier changes in place.
     */
    private void setAllList(ApiFormat.Rx110 req) {
        boolean rc = false;
        try {
            //検索しながらオーダー・商品リストに検索結果、該当しない場合はオーダーを追加
            rc = false;
            //Header一覧
            KitchenHeaderInfo headerInfo;
            // Only the first header with a matching OrderNo is updated because of the break.
            for (int i=0;i<KitchenCommon.All_Header.size();i++)
            {
                headerInfo = KitchenCommon.All_Header.get(i);
                if (headerInfo.iHead.OrderNo == req.Head.OrderNo){
                    //更新元はヘッダーにセット
                    headerInfo.iHead = req.Head.clone();
                    headerInfo.Trans = req.Trans;
                    // OStatus 7 or 9 marks the header Update=9. Any other status gives Update=2.
                    // The same rule is repeated for a newly added header.
                    if ((headerInfo.iHead.OStatus == 7) || (headerInfo.iHead.OStatus == 9)){
                        //キャンセルはクリアのためステータスリセット
                        headerInfo.Update=9;
                    }
                    else
                    {
                        headerInfo.Update=2;
                    }
                    displayName(headerInfo);
                    //ArrayListの更新
                    KitchenCommon.All_Header.set(i, headerInfo);
                    //戻り値用フラグ設定
                    rc = true;
                    break;
                }
            }
            //該当なしの場合
            if (rc == false) {
                //オーダーを追加
                headerInfo = new KitchenHeaderInfo();
                //更新元はヘッダーにセット
                headerInfo.iHead = req.Head.clone();
                headerInfo.Trans = req.Trans;
                if ((headerInfo.iHead.OStatus == 7) || (headerInfo.iHead.OStatus == 9)){
                    //キャンセルはクリアのためステータスリセット
                    headerInfo.Update=9;
                }
                else
                {
                    headerInfo.Update=2;
                }
                displayName(headerInfo);
                //ArrayListの更新
                KitchenCommon.All_Header.add(headerInfo);
            }

            //商品一覧
            KitchenDetailInfo detail;
            for (int i=0;i<req.Detail.length;i++)
            {
                // Detail slots with OrderNo 0 are skipped entirely.
                if (req.Detail[i].OrderNo != 0) {
                    if (Global.G_LogOutput == 1) {
                        Bf.writeLog("KitchenActivity", "setAllList.req orderNo=" + req.Detail[i].OrderNo + "-" + req.Detail[i].OrderNo2 + "-" + req.Detail[i].OrderNo3 + ".DStatus=" + req.Detail[i].DStatus + ".Goods=" + req.Detail[i].DGoods + ".GoodsName=" + req.Detail[i].DGoodsName);
                    }

                    // The found flag is reset for each request detail, so one line's match never
                    // suppresses the next line's add.
                    rc = false;
                    for (int j = 0; j < KitchenCommon.All_Detail.size(); j++) {
                        detail = KitchenCommon.All_Detail.get(j);
                        //独自の一意キーで判断する
                        if ((detail.iDetail.OrderNo == req.Detail[i].OrderNo) && (detail.iDetail.OrderNo2 == req.Detail[i].OrderNo2)
                                && (detail.iDetail.OrderNo3 == req.Detail[i].OrderNo3)) {
                            //更新元は商品詳細にセット
                            detail.iDetail = req.Detail[i].clone();
                            //印刷区分分割
                            detail.iDetail.iPrint = detail.iDetail.SplitPrintArea();
                            //選択追加区分分割
                            if ((detail.iDetail.SelectData != null) && (!detail.iDetail.SelectData.equals(""))) {
                                detail.iDetail.iSelect = detail.iDetail.SplitSelectData(detail.iDetail.SelectData);
                            }

                            displayName(detail);

                            //キャンセル以外の場合は更新
                            if (KitchenCommon.checkExtract(detail) == true) {
                                detail.Update=2;
                            }
                            else
                            {
                                detail.Update=9;
                            }
                            //ArrayListの更新
                            KitchenCommon.All_Detail.set(j, detail);
                            //フラグをセット
                            rc = true;
                            break;
                        }
                    }
                    //該当なしの場合
                    if (rc == false) {
                        //商品に無い場合は追加
                        detail = new KitchenDetailInfo();
                        //更新元は商品詳細にセット
                        detail.iDetail = req.Detail[i].clone();
                        //印刷区分分割
                        detail.iDetail.iPrint = detail.iDetail.SplitPrintArea();
                        //選択追加区分分割
                        if ((detail.iDetail.SelectData != null) && (!detail.iDetail.SelectData.equals(""))) {
                            detail.iDetail.iSelect = detail.iDetail.SplitSelectData(detail.iDetail.SelectData);
                        }
                        //追加の場合は画面更新フラグを設定
                        detail.Update=1;
                        detail.Blink = true;
                        //表示名設定
                        displayName(detail);
                        //配列に追加
                        KitchenCommon.All_Detail.add(detail);
                        //キッチンOKの場合はサウンドフラグ設定
                        if (KitchenCommon.checkExtract(detail)) {
                            _soundList.add(detail);
                        }
                    }
                }
            }
            Bf.writeLog("KitchenActivity", "setAllList.All_Header=" + KitchenCommon.All_Header.size() + ".All_Detail=" + KitchenCommon.All_Detail.size());
        }
        catch (Exception ex)
        {
            Bf.writeLog("KitchenActivity", "setAllList error", ex);
        }
    }

    /**
     * Copies clones of matching All-list entries that pass checkHeader/checkDetail into the Curr
     * lists. Request items not yet in the All lists add nothing, so setAllList has to run first.
     */
    private void setCurrList(ApiFormat.Rx110 req) {
        try {
            //オーダー一覧
            KitchenHeaderInfo headerInfo;
            for (int i=0;i<KitchenCommon.All_Header.size();i++)
            {
                headerInfo = KitchenCommon.All_Header.get(i);
                if (headerInfo.iHead.OrderNo == req.Head.OrderNo){
                    if (KitchenCommon.checkHeader(headerInfo)){
                        //clone
                        KitchenCommon.Curr_Header.add(headerInfo.clone());
                    }
                    break;
                }
            }
            //商品一覧
            KitchenDetailInfo detail;
            for (int i=0;i<req.Detail.length;i++)
            {
                for (int j=0;j<KitchenCommon.All_Detail.size();j++)
                {
                    detail = KitchenCommon.All_Detail.get(j);
                    if ((detail.iDetail.OrderNo == req.Detail[i].OrderNo) && (detail.iDetail.OrderNo2 == req.Detail[i].OrderNo2)
                    && (detail.iDetail.OrderNo3 == req.Detail[i].OrderNo3)) {
                        // break happens only on a passing entry. When an entry fails the check,
                        // the scan goes on, and a later entry with the same key can still be
                        // added.
                        if (KitchenCommon.checkDetail(detail)){
                            //clone
                            KitchenCommon.Curr_Detail.add(detail.clone());
                            break;
                        }
                    }
                }
            }
            if (Global.G_LogOutput == 1) {
                Bf.writeLog("KitchenActivity", "setCurrList.All_Header=" + KitchenCommon.All_Header.size() + ".All_Detail=" + KitchenCommon.All_Detail.size());
            }
        }
        catch (Exception ex)
        {
            Bf.writeLog("KitchenActivity", "setCurrList error", ex);
        }
    }

    /**
     * Removes every header and detail of req.Head.OrderNo from the All lists. The result is false
     * unless an exception occurs, in which case it is whatever writeLog returns.
     */
    private boolean deleteAllList(ApiFormat.Rx110 req) {
        boolean rc = false;
        rc = false;
        try {
            int i;
            KitchenHeaderInfo headerInfo;
            // The loop runs backwards so remove(i) shifts only entries already visited. Unlike
            // setAllList, it removes every duplicate.
            for (i = KitchenCommon.All_Header.size() - 1; i >= 0; i--) {
                headerInfo = KitchenCommon.All_Header.get(i);
                if (headerInfo.iHead.OrderNo == req.Head.OrderNo) {
                    // CompleteOrder sets Update=7 and AllCancel sets Update=8. Any other Trans
                    // removes the entry without reporting it in Curr_Header. A null Trans throws
                    // and is logged.
                    if (req.Trans.equals("CompleteOrder") == true)
                    {
                        //会計完了
                        headerInfo.Update=7;
                        // This adds the removed object itself, not a clone as in setCurrList.
                        KitchenCommon.Curr_Header.add(headerInfo);
                    }
                    if (req.Trans.equals("AllCancel") == true)
                    {
                        //キャンセル
                        headerInfo.Update=8;
                        KitchenCommon.Curr_Header.add(headerInfo);
                    }

                    //オーダー削除
                    KitchenCommon.All_Header.remove(i);
                }
            }

            //キッチンの一覧から同じオーダーの商品を削除する
            KitchenDetailInfo detail;
            //削除する場合は後ろからやらないとずれて消し忘れる
            for (i = KitchenCommon.All_Detail.size() - 1; i >= 0; i--) {
                detail = KitchenCommon.All_Detail.get(i);
                // Details match on OrderNo alone, so every OrderNo2/OrderNo3 line of the order is
                // removed.
                if (detail.iDetail.OrderNo == req.Head.OrderNo) {
                    if (req.Trans.equals("CompleteOrder") == true)
                    {
                        //会計完了
                        detail.Update=7;
                        KitchenCommon.Curr_Detail.add(detail);
                    }
                    if (req.Trans.equals("AllCancel") == true)
                    {
                        //キャンセル
                        detail.Update=8;
                        KitchenCommon.Curr_Detail.add(detail);
                    }

                    //商品削除
                    KitchenCommon.All_Detail.remove(i);
                }
            }
        }
        catch (Exception ex)
        {
            rc = Bf.writeLog("KitchenActivity", "deleteAllList error", ex);
        }
        return rc;
    }
}
