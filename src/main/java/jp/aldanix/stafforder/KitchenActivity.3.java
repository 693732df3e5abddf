package jp.aldanix.stafforder;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentTransaction;

/**
 * Kitchen screen activity. It switches status and call indicators, opens the settings dialog and
 * tracks how many orders are selected across the kitchen views.
 */
public class KitchenActivity extends AppCompatActivity
        implements WakeLockListener, CommonDialog.NoticeDialogListener
{
    /**
     * Value given to _selectInterval while at least one order is selected. It is static, so every
     * instance shares it.
     */
    private static int _selectInterval_fix = 10;
    private Global _global=null;
    private Context _context = null;

    private KitchenElapsFragment kitchenElapsFragmentL = null;
    private KitchenElapsFragment kitchenElapsFragmentR = null;
    private KitchenInvoiceFragment kitchenInvoiceFragment = null;
    private KitchenGoodsFragment kitchenGoodsFragment = null;
    private KitchenGoodsFragment kitchenGAttrFragment = null;
    private KitchenSummaryFragment kitchenSummaryFragment = null;

    private KitchenSettingDialogFragment kitchenSettingDialogFragment = null;

    /**
     * The order-stop button and the wifi button share a spot, and exactly one of them is shown. A
     * nonzero ShopStatus shows the order-stop button.
     */
    private void displayStatus() {
        try {

            ImageButton buttonOrderStop = findViewById(R.id.buttonOrderStop);
            ImageButton buttonWifi = findViewById(R.id.button_wifi);
            if (Global.ShopStatus != 0){
                buttonOrderStop.setVisibility(View.VISIBLE);
                buttonWifi.setVisibility(View.INVISIBLE);
            }else {
                buttonOrderStop.setVisibility(View.INVISIBLE);
                buttonWifi.setVisibility(View.VISIBLE);

                if (Global.OnlineStatus == Global.ONLINESTATUS.ONLINE) {
                    buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_24, null));
                    //192が付いてない場合はオンラインでも警告
                    String wifiAddr = _global.getHostIPAddress();
                    // The match looks for "192" anywhere in the host address, not only at its
                    // start. When online, a missing match swaps in the warning icon.
                    if (wifiAddr.contains("192") == false) {
                        buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_warning_24, null));
                    }
                } else {
                    buttonWifi.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_wifi_off_24, null));
                }
            }
        }catch (Exception err){
            Bf.writeLog("KitchenActivity","displayStatus Error", err);
        }
    }
    /**
     * A positive count shows the large call button and hides both status buttons. Zero or less
     * hides the call button and shows the wifi button, leaving the order-stop button as it was.
     */
    private void displayCall(int count) {
        try {
            Button buttonCallLarge = findViewById(R.id.buttonCallLarge);
            ImageButton buttonWifi = findViewById(R.id.button_wifi);
            ImageButton buttonOrderStop = findViewById(R.id.buttonOrderStop);
            if (count > 0) {
                // Not every layout has the large call button, so it may be null here. The other
                // two buttons are not checked, and a missing one ends in the catch.
                if (buttonCallLarge != null) {
                    buttonCallLarge.setVisibility(View.VISIBLE);
                }
                // displayStatus must run before the two hides below, because it makes one of these
                // buttons visible again.
                displayStatus();
                buttonWifi.setVisibility(View.INVISIBLE);
                buttonOrderStop.setVisibility(View.INVISIBLE);

            } else {
                if (buttonCallLarge != null) {
                    buttonCallLarge.setVisibility(View.GONE);
                }
                buttonWifi.setVisibility(View.VISIBLE);
            }
        }catch(Exception err){
            Bf.writeLog("KitchenActivity","displayStatus Error", err);
        }
    }
    //各種ライン表示
    private void displayLine(int no)
    {
        try{
            if(no == 1) {
                View line1 = findViewById(R.id.lineStatus1);
                if (KitchenCommon.Status1 == 0) {
                    line1.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_off, null));
                } else {
                    line1.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_on, null));
                }
            }
            if(no == 2) {
                View line2 = findViewById(R.id.lineStatus2);
                if (KitchenCommon.Status2 == 0) {
                    line2.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_off, null));
                } else {
                    line2.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_on, null));
                }
            }
            if(no == 3) {
                View line3 = findViewById(R.id.lineStatus3);
                if (KitchenCommon.Status3 == 0) {
                    line3.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_off, null));
                } else {
                    line3.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_on, null));
                }
            }
            if(no == 7) {
                View line7 = findViewById(R.id.lineStatus7);
                if (KitchenCommon.Status7 == 0) {
                    line7.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_off, null));
                } else {
                    line7.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_on, null));
                }
            }
            if(no == 9) {
                View line9 = findViewById(R.id.lineStatus9);
                if (KitchenCommon.Status9 == 0) {
                    line9.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_off, null));
                } else {
                    line9.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_on, null));
                }
            }

        }catch(Exception err){
            Bf.writeLog("KitchenActivity","displayStatus Error", err);
        }
    }
    /**
     * 設定ダイアログの表示
     */
    private void handleSettingFragment(){
        try{
            Bf.writeLog("KitchenActivity", "handleSettingFragment");
            FragmentTransaction fragmentTransaction2 = this.getSupportFragmentManager().beginTransaction();
            fragmentTransaction2.addToBackStack(null);

            // Any settings dialog still held is dismissed and dropped first, so only one instance
            // stays live.
            if(kitchenSettingDialogFragment != null){
                if(kitchenSettingDialogFragment.isVisible()){
                    kitchenSettingDialogFragment.dismiss();
                }
                kitchenSettingDialogFragment = null;
            }
                //設定画面移動
                kitchenSettingDialogFragment = new KitchenSettingDialogFragment();
                kitchenSettingDialogFragment.setCancelable(true);

                // 「dialog」というTagで、すでにフラグメントが登録されていたら削除
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // Removing the fragment tagged "dialog" in the same transaction as show keeps two
                // dialogs from stacking under one tag. show commits ft.
                Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);

                kitchenSettingDialogFragment.show(ft, "dialog");
        }catch (Exception err){
            Bf.writeLog("KitchenActivity", "handleSettingFragment error", err);
        }
    }
    /**
     * 呼び出しフラグメント切り替え
     */
    private void handleCallFragment(boolean oc){
        try{
            // Only a G_UsingCall value of exactly 1 lets the call panel change.
            if(Global.G_UsingCall != 1){
                //未使用の場合は何もしない
                return;
            }
            //縦画面でLargeサイズは切り替えない
            if(Global.ScreenSize == Global.SCREENSIZE.LARGE){
                if(Global.Orientation == Configuration.ORIENTATION_PORTRAIT){
                    return;
                }
            }
            Bf.writeLog("KitchenActivity", "handleCallFragment.openOrClose=" + oc);

            FragmentContainerView frameC = findViewById(R.id.container_call);
            if(frameC != null){
                if(oc == true){
                    frameC.setVisibility(View.VISIBLE);
                }else{
                    frameC.setVisibility(View.GONE);
                }
            }
        }catch(Exception err){
            Bf.writeLog("KitchenActivity", "handleCallFragment error", err);
        }

    }
    private OrderDeliveryInfo longTappedOrder;
    /**
     * 色々な画面から呼ばれるメニュー表示
     * @param detail 長押しされた注文
     */
    public void MenuOpenRequest(OrderDeliveryInfo detail){
        try {
            Bf.writeLog("KitchenActivity","MenuOpenRequest");
            playSystemSound();
            // The order is stored before onMenuSelect runs, so it is already set during that call.
            longTappedOrder = detail;

            onMenuSelect(1,"GoodsDetail", "0");

        }catch (Exception err){
            Bf.writeLog("KitchenActivity","MenuOpenRequest error",err);
        }
    }
    private int _selectInterval;
    /**
     * 選択カウント
     * @param detail 選択された注文
     */
    public void Selected(OrderDeliveryInfo detail){
        try {

            Bf.writeLog("KitchenActivity","Selected.OrderNo=" + detail.iDetail.OrderNo + "-" + detail.iDetail.OrderNo2 + "-" + detail.iDetail.OrderNo3);
            int selectCount = 0;
            //****************************************************
            //ElapsMain
            //****************************************************
            if(KitchenCommon.Display == 0) {
                // View 0 adds both elapsed lists. For example, 2 selected on the left and 1 on the
                // right gives 3.
                if (this.kitchenElapsFragmentL != null) {
                    //選択カウント
                    OrderDeliveryAdapter adapter = this.kitchenElapsFragmentL.getAdapter();
                    for (int p = 0; p < adapter.getCount(); p++) {
                        OrderDeliveryInfo item = (OrderDeliveryInfo) adapter.getItem(p);
                        if (item.selected) {
                            selectCount++;
                        }
                    }
                }
                if (this.kitchenElapsFragmentR != null) {
                    OrderDeliveryAdapter adapter = this.kitchenElapsFragmentR.getAdapter();
                    for (int p = 0; p < adapter.getCount(); p++) {
                        OrderDeliveryInfo item = (OrderDeliveryInfo) adapter.getItem(p);
                        if (item.selected) {
                            selectCount++;
                        }
                    }
                }
            }
            if(KitchenCommon.Display == 1) {
                if (this.kitchenInvoiceFragment != null) {
                    //選択カウント
                   selectCount += this.kitchenInvoiceFragment.getSelectedCount();
                }
            }
            if(KitchenCommon.Display == 2) {
                if (this.kitchenGoodsFragment != null) {
                    //選択カウント
                    selectCount += this.kitchenGoodsFragment.getSelectedCount();
                }
            }
            if(KitchenCommon.Display == 3) {
                if (this.kitchenGAttrFragment != null) {
                    //選択カウント
                    selectCount += this.kitchenGAttrFragment.getSelectedCount();
                }
            }
            if(KitchenCommon.Display == 7) {
                if (this.kitchenSummaryFragment != null) {
                    //選択カウント
                    selectCount += this.kitchenSummaryFragment.getSelectedCount();
                }
            }

            //選択なしなら通常処理へ戻す
            if(selectCount == 0){
                _selectInterval = 0;
            }else{
                _selectInterval = _selectInterval_fix;
            }
            Bf.writeLog("KitchenActivity","Selected.Count=" + selectCount);
        }catch (Exception err){
            Bf.writeLog("KitchenActivity","Selected Error",err);
        }
    }

}
