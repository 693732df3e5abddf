package jp.aldanix.stafforder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;

/**
 * Kitchen display screen. It switches between five order views, toggles per-status filters, and
 * opens the call, settings and function dialogs. Each chosen view and filter is persisted through
 * Global.
 */
public class KitchenActivity extends AppCompatActivity
                             implements WakeLockListener,
                             CommonDialog.NoticeDialogListener{
    private Global _global = null;          // my global
    private Context _context = null;
    /**
     * Zeroed by the sync button just before requestStatus(0). Nothing else in this file reads or
     * writes it.
     */
    private int pollingTime;

    private DialogFragment _dialogFragment = null;
    private FragmentManager _fragmentManager = null;
    /**
     * Replaced with a new, empty OrderDeliveryInfo every time the function menu opens, so no order
     * carries over from an earlier selection.
     */
    private OrderDeliveryInfo longTappedOrder;

    /**
     * Wires all toolbar, view-mode and status buttons. The try block covers only the wiring. If a
     * view fetched without a null check (back, wifi, stop, sync, menu, setting or any status
     * button) is missing, the exception stops wiring at that point. Every later button is left
     * without a listener, and the failure is only logged. Exceptions thrown later inside a click
     * handler are not caught here.
     */
    private void buttonExecuting(Bundle savedInstanceState){
        try {
            //バックボタン : Table Activity に戻る
            Button buttonBack = (Button) findViewById(R.id.buttonBack);
            buttonBack.setOnClickListener(v -> {
                Bf.writeLog("KitchenActivity", "back button press.Activity Close...");
                Intent intent = new Intent(getApplicationContext(), TableActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing TableActivity in this task by
                // removing the activities above it. finish() then closes this screen even when no
                // such instance existed.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            });
            //オンライン・オフラインボタン
            ImageButton buttonWifi = findViewById(R.id.button_wifi);
            buttonWifi.setOnClickListener(v -> {
                if (Global.OnlineStatus==Global.ONLINESTATUS.ONLINE) {
                    if (_global.getHostIPAddress().contains("192")==false)
                        Bf.snackbar(findViewById(R.id.llBody), "W", "外部ネットワーク接続中 (IP=" + _global.getHostIPAddress() + ")");
                    else
                        Bf.snackbar(findViewById(R.id.llBody), "I", "ＰＯＳ接続中 (IP=" + _global.getHostIPAddress() + ")");
                } else {
                    Bf.snackbar(findViewById(R.id.llBody), "E", "ＰＯＳ未接続 (IP=" + _global.getHostIPAddress() + ")");
                }
            });
            //停止中表示用
            ImageButton buttonOrderStop = findViewById(R.id.buttonOrderStop);
            buttonOrderStop.setOnClickListener(v -> {
                // Only ShopStatus 302 and 304 show a message. Tapping with any other value shows
                // nothing.
                if (Global.ShopStatus == 302) Bf.snackbar(findViewById(R.id.llBody), "W", "閉店中\n注文送信はできません");
                if (Global.ShopStatus == 304) Bf.snackbar(findViewById(R.id.llBody), "W", "店舗オーダーストップ中\n注文送信はできません");
            });
//局所ボタンを有効化する
            Button buttonElaps = (Button) findViewById(R.id.buttonElaps);
            Button buttonInvoice = (Button) findViewById(R.id.buttonInvoice);
            Button buttonGoods = (Button) findViewById(R.id.buttonGoods);
            final Button buttonGAttrD = (Button)findViewById(R.id.buttonGAttrD);
            Button buttonSummary = (Button)findViewById(R.id.buttonSummary);
            if(buttonElaps != null){
                buttonElaps.setOnClickListener(v-> {
                    // KitchenCommon.Display holds the view mode: 0 elapsed time, 1 per invoice, 2
                    // per goods, 3 per goods type, 7 per goods type summary. The guard sits before
                    // setEnabled(false), so tapping the mode already shown returns without leaving
                    // the button disabled.
                    if(KitchenCommon.Display==0) return;
                    buttonElaps.setEnabled(false);
                    Bf.writeLog("KitchenActivity", "buttonElaps.setOnClickListener");
                    KitchenCommon.Display = 0;
                    // The mode is saved right away, before the delayed redraw, so it is stored
                    // even if the screen is left during the 200 ms wait.
                    _global.setDataStore("KitchenActivity_Display", KitchenCommon.Display); // Display Type 保存
                    // _context must already be set when any mode button is tapped, because every
                    // background swap reads its resources.
                    buttonElaps.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_topmenu, null)); // 操作子
                    if (buttonInvoice != null) buttonInvoice.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null)); //伝票毎ボタン
                    if (buttonGoods != null) buttonGoods.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null)); //商品毎ボタン
                    if (buttonGAttrD != null) buttonGAttrD.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null)); //商品種別毎ボタン
                    if (buttonSummary != null) buttonSummary.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null)); //商品種別毎(集計)ボタン

                    // Every handler sets all six containers, leaving only the current mode's area
                    // visible. Elapsed time is the only mode that shows two areas, left and right.
                    // A new mode needs its container hidden in every other handler.
                    FragmentContainerView fragmentContainerViewL = (FragmentContainerView) findViewById(R.id.container);                              // 経過時間毎表示域(左側)
                    if (fragmentContainerViewL != null)
                        fragmentContainerViewL.setVisibility(View.VISIBLE);     // 経過時間毎表示域Visibility
                    FragmentContainerView fragmentContainerViewR = (FragmentContainerView) findViewById(R.id.containerRight);                         // 経過時間毎表示域(右側)
                    if (fragmentContainerViewR != null)
                        fragmentContainerViewR.setVisibility(View.VISIBLE);     // 経過時間毎表示域Visibility
                    FragmentContainerView fragmentContainerViewI = (FragmentContainerView) findViewById(R.id.containerInvoice);                                  // 伝票毎表示域
                    if (fragmentContainerViewI != null)
                        fragmentContainerViewI.setVisibility(View.GONE);         // 伝票毎表示域Visibility
                    FragmentContainerView fragmentContainerViewG = (FragmentContainerView) findViewById(R.id.containerGoods);                                  // 商品毎表示域
                    if (fragmentContainerViewG != null)
                        fragmentContainerViewG.setVisibility(View.GONE);        // 商品毎表示域Visibility
                    FragmentContainerView fragmentContainerViewA = (FragmentContainerView) findViewById(R.id.containerGAttr);                                  // 商品種別毎表示域
                    if (fragmentContainerViewA != null)
                        fragmentContainerViewA.setVisibility(View.GONE);     // 商品種別毎表示域Visibility
                    FragmentContainerView fragmentContainerViewS = (FragmentContainerView) findViewById(R.id.containerSummary);                                    // 商品種別毎表示域(集計)
                    if (fragmentContainerViewS != null)
                        fragmentContainerViewS.setVisibility(View.GONE);             // 商品種別毎表示域Visibility(集計)
                    TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
                    if (tvTitle != null) tvTitle.setText("経過時間毎");
                    // Unlike the containers, the progress bar is used without a null check, so the
                    // layout must contain it.
                    ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);                                                    // プログレスバー
                    progressBar.setVisibility(View.VISIBLE);
                    // The redraw is posted rather than called directly. The Handler is bound to
                    // the main looper the click runs on, so the progress bar and visibility
                    // changes can be drawn before displayAll occupies the main thread. displayAll
                    // takes no argument and runs after Display has been changed. The button is
                    // re-enabled only once displayAll returns.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            displayAll();
                            buttonElaps.setEnabled(true);
                        }
                    }, 200);
                });
            }
            if(buttonInvoice != null) {
                buttonInvoice.setOnClickListener(v-> {
                    // Same pattern as the elapsed-time button, for mode 1.
                    if(KitchenCommon.Display==1) return;
                    buttonInvoice.setEnabled(false);
                    Bf.writeLog("KitchenActivity", "buttonInvoice.setOnClickListener");
                    KitchenCommon.Display = 1;
                    _global.setDataStore("KitchenActivity_Display", KitchenCommon.Display); // Display Type 保存
                    if (buttonElaps != null) buttonElaps.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null)); //経過時間ボタン
                    buttonInvoice.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_topmenu, null)); // 操作子
                    if (buttonGoods != null) buttonGoods.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null)); //商品毎ボタン
                    if (buttonGAttrD != null) buttonGAttrD.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null)); //商品種別毎ボタン
                    if (buttonSummary != null) buttonSummary.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null)); //商品種別毎(集計)ボタン

                    FragmentContainerView fragmentContainerViewL = (FragmentContainerView) findViewById(R.id.container);                              // 経過時間毎表示域(左側)
                    if (fragmentContainerViewL != null)
                        fragmentContainerViewL.setVisibility(View.GONE);     // 経過時間毎表示域Visibility
                    FragmentContainerView fragmentContainerViewR = (FragmentContainerView) findViewById(R.id.containerRight);                         // 経過時間毎表示域(右側)
                    if (fragmentContainerViewR != null)
                        fragmentContainerViewR.setVisibility(View.GONE);     // 経過時間毎表示域Visibility
                    FragmentContainerView fragmentContainerViewI = (FragmentContainerView) findViewById(R.id.containerInvoice);                                  // 伝票毎表示域
                    if (fragmentContainerViewI != null)
                        fragmentContainerViewI.setVisibility(View.VISIBLE);      // 伝票毎表示域Visibility
                    FragmentContainerView fragmentContainerViewG = (FragmentContainerView) findViewById(R.id.containerGoods);                                  // 商品毎表示域
                    if (fragmentContainerViewG != null)
                        fragmentContainerViewG.setVisibility(View.GONE);        // 商品毎表示域Visibility
                    FragmentContainerView fragmentContainerViewA = (FragmentContainerView) findViewById(R.id.containerGAttr);                                  // 商品種別毎表示域
                    if (fragmentContainerViewA != null)
                        fragmentContainerViewA.setVisibility(View.GONE);     // 商品種別毎表示域Visibility
                    FragmentContainerView fragmentContainerViewS = (FragmentContainerView) findViewById(R.id.containerSummary);                                    // 商品種別毎表示域(集計)
                    if (fragmentContainerViewS != null)
                        fragmentContainerViewS.setVisibility(View.GONE);             // 商品種別毎表示域Visibility(集計)
                    TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
                    if (tvTitle != null) tvTitle.setText("伝票毎");
                    ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);                                                    // プログレスバー
                    progressBar.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            displayAll();
                            buttonInvoice.setEnabled(true);
                        }
                    }, 200);
                });
            }
            if(buttonGoods != null){
                buttonGoods.setOnClickListener(v-> {
                    // Mode 2. This button is not disabled while the redraw is pending; the Display
                    // guard alone keeps a second tap on this mode from redrawing.
                    if(KitchenCommon.Display==2) return;
                    Bf.writeLog("KitchenActivity", "buttonGoods.setOnClickListener");
                    KitchenCommon.Display = 2;
                    _global.setDataStore("KitchenActivity_Display", KitchenCommon.Display); // Display Type 保存
                    if(buttonElaps != null) buttonElaps.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null)); //経過時間ボタン
                    if(buttonInvoice != null) buttonInvoice.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null)); //伝票毎ボタン
                    buttonGoods.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_topmenu, null)); // 操作子
                    if(buttonGAttrD != null) buttonGAttrD.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null)); //商品種別毎ボタン
                    if (buttonSummary != null) buttonSummary.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null)); //商品種別毎(集計)ボタン

                    FragmentContainerView fragmentContainerViewL = (FragmentContainerView) findViewById(R.id.container);                              // 経過時間毎表示域(左側)
                    if (fragmentContainerViewL != null)
                        fragmentContainerViewL.setVisibility(View.GONE);     // 経過時間毎表示域Visibility
                    FragmentContainerView fragmentContainerViewR = (FragmentContainerView) findViewById(R.id.containerRight);                         // 経過時間毎表示域(右側)
                    if (fragmentContainerViewR != null)
                        fragmentContainerViewR.setVisibility(View.GONE);     // 経過時間毎表示域Visibility
                    FragmentContainerView fragmentContainerViewI = (FragmentContainerView) findViewById(R.id.containerInvoice);                                  // 伝票毎表示域
                    if (fragmentContainerViewI != null)
                        fragmentContainerViewI.setVisibility(View.GONE);         // 伝票毎表示域Visibility
                    FragmentContainerView fragmentContainerViewG = (FragmentContainerView) findViewById(R.id.containerGoods);                                  // 商品毎表示域
                    if (fragmentContainerViewG != null)
                        fragmentContainerViewG.setVisibility(View.VISIBLE);        // 商品毎表示域Visibility
                    FragmentContainerView fragmentContainerViewA = (FragmentContainerView) findViewById(R.id.containerGAttr);                                  // 商品種別毎表示域
                    if (fragmentContainerViewA != null)
                        fragmentContainerViewA.setVisibility(View.GONE);     // 商品種別毎表示域Visibility
                    FragmentContainerView fragmentContainerViewS = (FragmentContainerView) findViewById(R.id.containerSummary);                                    // 商品種別毎表示域(集計)
                    if (fragmentContainerViewS != null)
                        fragmentContainerViewS.setVisibility(View.GONE);             // 商品種別毎表示域Visibility(集計)
                    TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
                    if (tvTitle != null) tvTitle.setText("商品毎");
                    ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);                                                    // プログレスバー
                    progressBar.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            displayAll();
                            buttonGoods.setEnabled(true);
                        }
                    }, 200);
                });
            }
            if(buttonGAttrD != null) {
                buttonGAttrD.setOnClickListener(v-> {
                    // Mode 3, same pattern as the elapsed-time button, including the disable
                    // during the redraw.
                    if(KitchenCommon.Display==3) return;
                    buttonGAttrD.setEnabled(false);
                    Bf.writeLog("KitchenActivity", "buttonGAttrD.setOnClickListener");
                    KitchenCommon.Display = 3;
                    _global.setDataStore("KitchenActivity_Display", KitchenCommon.Display); // Display Type 保存
                    if(buttonElaps != null) buttonElaps.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null)); //経過時間ボタン
                    if(buttonInvoice != null) buttonInvoice.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null)); //伝票毎ボタン
                    if(buttonGoods != null) buttonGoods.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null)); //商品毎ボタン
                    buttonGAttrD.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_topmenu, null)); // 操作子
                    if (buttonSummary != null) buttonSummary.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null)); //商品種別毎(集計)ボタン

                    FragmentContainerView fragmentContainerViewL = (FragmentContainerView) findViewById(R.id.container);                              // 経過時間毎表示域(左側)
                    if (fragmentContainerViewL != null)
                        fragmentContainerViewL.setVisibility(View.GONE);     // 経過時間毎表示域Visibility
                    FragmentContainerView fragmentContainerViewR = (FragmentContainerView) findViewById(R.id.containerRight);                         // 経過時間毎表示域(右側)
                    if (fragmentContainerViewR != null)
                        fragmentContainerViewR.setVisibility(View.GONE);     // 経過時間毎表示域Visibility
                    FragmentContainerView fragmentContainerViewI = (FragmentContainerView) findViewById(R.id.containerInvoice);                                  // 伝票毎表示域
                    if (fragmentContainerViewI != null)
                        fragmentContainerViewI.setVisibility(View.GONE);         // 伝票毎表示域Visibility
                    FragmentContainerView fragmentContainerViewG = (FragmentContainerView) findViewById(R.id.containerGoods);                                  // 商品毎表示域
                    if (fragmentContainerViewG != null)
                        fragmentContainerViewG.setVisibility(View.GONE);        // 商品毎表示域Visibility
                    FragmentContainerView fragmentContainerViewA = (FragmentContainerView) findViewById(R.id.containerGAttr);                                  // 商品種別毎表示域
                    if (fragmentContainerViewA != null)
                        fragmentContainerViewA.setVisibility(View.VISIBLE);     // 商品種別毎表示域Visibility
                    FragmentContainerView fragmentContainerViewS = (FragmentContainerView) findViewById(R.id.containerSummary);                                    // 商品種別毎表示域(集計)
                    if (fragmentContainerViewS != null)
                        fragmentContainerViewS.setVisibility(View.GONE);             // 商品種別毎表示域Visibility(集計)
                    TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
                    if (tvTitle != null) tvTitle.setText("商品種別毎");
                    ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);                                                    // プログレスバー
                    progressBar.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            displayAll();
                            buttonGAttrD.setEnabled(true);
                        }
                    }, 200);
                });
            }
            if(buttonSummary != null) {
                buttonSummary.setOnClickListener(v-> {
                    // Mode 7 is both the guard value and the stored value. Changing it means
                    // changing both together. Like the goods button, this one is not disabled
                    // while its redraw is pending.
                    if(KitchenCommon.Display==7) return;
                    Bf.writeLog("KitchenActivity", "buttonSummary.setOnClickListener");
                    KitchenCommon.Display = 7;
                    _global.setDataStore("KitchenActivity_Display", KitchenCommon.Display); // Display Type 保存
                    if(buttonElaps != null) buttonElaps.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null)); //経過時間ボタン
                    if(buttonInvoice != null) buttonInvoice.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null)); //伝票毎ボタン
                    if(buttonGoods != null) buttonGoods.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null)); //商品毎ボタン
                    if(buttonGAttrD != null) buttonGAttrD.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null)); //商品種別毎ボタン
                    buttonSummary.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_topmenu, null)); // 操作子

                    FragmentContainerView fragmentContainerViewL = (FragmentContainerView) findViewById(R.id.container);                              // 経過時間毎表示域(左側)
                    if (fragmentContainerViewL != null)
                        fragmentContainerViewL.setVisibility(View.GONE);     // 経過時間毎表示域Visibility
                    FragmentContainerView fragmentContainerViewR = (FragmentContainerView) findViewById(R.id.containerRight);                         // 経過時間毎表示域(右側)
                    if (fragmentContainerViewR != null)
                        fragmentContainerViewR.setVisibility(View.GONE);     // 経過時間毎表示域Visibility
                    FragmentContainerView fragmentContainerViewI = (FragmentContainerView) findViewById(R.id.containerInvoice);                                  // 伝票毎表示域
                    if (fragmentContainerViewI != null)
                        fragmentContainerViewI.setVisibility(View.GONE);         // 伝票毎表示域Visibility
                    FragmentContainerView fragmentContainerViewG = (FragmentContainerView) findViewById(R.id.containerGoods);                                  // 商品毎表示域
                    if (fragmentContainerViewG != null)
                        fragmentContainerViewG.setVisibility(View.GONE);        // 商品毎表示域Visibility
                    FragmentContainerView fragmentContainerViewA = (FragmentContainerView) findViewById(R.id.containerGAttr);                                  // 商品種別毎表示域
                    if (fragmentContainerViewA != null)
                        fragmentContainerViewA.setVisibility(View.GONE);     // 商品種別毎表示域Visibility
                    FragmentContainerView fragmentContainerViewS = (FragmentContainerView) findViewById(R.id.containerSummary);                                    // 商品種別毎表示域(集計)
                    if (fragmentContainerViewS != null)
                        fragmentContainerViewS.setVisibility(View.VISIBLE);             // 商品種別毎表示域Visibility(集計)
                    TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
                    if (tvTitle != null) tvTitle.setText("商品種別毎(集計)");
                    ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);                                                          // プログレスバー
                    progressBar.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            displayAll();
                            buttonSummary.setEnabled(true);
                        }
                    }, 200);
                });
            }
            //店員呼出ボタン
            final Button buttonCallLarge = (Button)findViewById(R.id.buttonCallLarge);
            if(buttonCallLarge != null) {
                buttonCallLarge.setOnClickListener(v-> {
                    // The button is locked for 1000 ms so a double tap cannot start CallActivity
                    // twice. The lock is set before startActivity.
                    buttonCallLarge.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            buttonCallLarge.setEnabled(true);
                        }
                    }, 1000);
                    Bf.writeLog("KitchenActivity", "buttonCallLarge.setOnClickListener");
                    // Inside the lambda, this is the activity, not the clicked view.
                    // "BackActivity" passes this activity's name to CallActivity.
                    Intent intent = new Intent(this, CallActivity.class);
                    intent.putExtra("BackActivity","KitchenActivity");
                    startActivity(intent);
                });
            }
            //ステータス同期ボタン
            ImageButton buttonSync = findViewById(R.id.buttonSync);
            buttonSync.setOnClickListener(v-> {
                // Locked for 1000 ms so repeated taps cannot queue several status requests.
                buttonSync.setEnabled(false);
                pollingTime = 0;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buttonSync.setEnabled(true);
                    }
                }, 1000);
                Bf.writeLog("KitchenActivity", "buttonSync.setOnClickListener");
                requestStatus(0);
            });
            //機能選択ボタン
            ImageButton buttonMenu = (ImageButton) findViewById(R.id.buttonMenu);
            buttonMenu.setOnClickListener(v -> {
                Bf.writeLog("KitchenActivity", "buttonMenu.setOnClickListener");
                longTappedOrder = new OrderDeliveryInfo();
                _fragmentManager = getSupportFragmentManager();
                // Built fresh on every tap, together with a fresh fragment manager reference.
                _dialogFragment = new CommonListDialog("N",
                        "機能の選択",
                        "KitchenFunction");
                // setupItem entries
                CommonListDialog.addItem("ElapsTime", "経過時間毎");
                CommonListDialog.addItem("Invoice", "伝票毎");
                CommonListDialog.addItem("Goods", "商品毎");
                CommonListDialog.addItem("GAttr", "商品種別毎");
                CommonListDialog.addItem("Summary", "商品種別毎(集計)");

                // "KitchenFunction" is used both as the dialog's list name and as the fragment
                // tag.
                _dialogFragment.show(_fragmentManager, "KitchenFunction");
            });
            //設定ボタン
            ImageButton buttonSetting = (ImageButton) findViewById(R.id.buttonSetting);
            buttonSetting.setOnClickListener(v-> {
                Bf.writeLog("KitchenActivity", "buttonSetting.setOnClickListener");
                handleSettingFragment();
            });
            //ステータス１ボタン
            ToggleButton buttonStatus1 = (ToggleButton) findViewById(R.id.buttonStatus1);
            buttonStatus1.setOnClickListener(v-> {
                Bf.writeLog("KitchenActivity", "buttonStatus1 button press...");
                // A short tap asks for delivery with status 1. A long tap instead toggles the
                // status 1 filter.
                requestDelivery(1);
            });
            buttonStatus1.setOnLongClickListener(v-> {
                Bf.writeLog("KitchenActivity", "buttonStatus1 button long press...");
                playSystemSound();
                // Locked for 2000 ms so the long press and its delayed redraw cannot be repeated
                // while one is pending.
                buttonStatus1.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buttonStatus1.setEnabled(true);
                    }
                }, 2000);
                // Any value other than 0 becomes 0, so a stored value outside 0 and 1 resets to 0
                // on the next long press.
                if(KitchenCommon.Status1 == 0) KitchenCommon.Status1=1;
                else KitchenCommon.Status1 = 0;
                // Saved before the redraw, so the filter survives even if the screen closes during
                // the 250 ms wait.
                _global.setDataStore("KitchenActivity_Status1", KitchenCommon.Status1); // Status1 保存
                ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);                                                          // プログレスバー
                progressBar.setVisibility(View.VISIBLE);
                // The delay lets the progress bar draw first. displayLine(1) runs before
                // displayAll, so the full redraw sees the updated line.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        displayLine(1);
                        displayAll();
                    }
                }, 250);
                // Returning true consumes the long press, so the click listener does not also fire
                // and send requestDelivery(1).
                return true;
            });
            //ステータス２ボタン
            ToggleButton buttonStatus2 = (ToggleButton) findViewById(R.id.buttonStatus2);
            buttonStatus2.setOnClickListener(v-> {
                Bf.writeLog("KitchenActivity", "buttonStatus2 button press...");
                // Same pattern as status 1, for status 2: a short tap sends a delivery request and
                // a long tap toggles the filter.
                requestDelivery(2);
            });
            buttonStatus2.setOnLongClickListener(v-> {
                Bf.writeLog("KitchenActivity", "buttonStatus2 button long press...");
                playSystemSound();
                buttonStatus2.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buttonStatus2.setEnabled(true);
                    }
                }, 2000);
                // Same toggle rule as status 1: 0 becomes 1 and anything else becomes 0.
                if(KitchenCommon.Status2 == 0) KitchenCommon.Status2=1;
                else KitchenCommon.Status2 = 0;
                _global.setDataStore("KitchenActivity_Status2", KitchenCommon.Status2); // Status2 保存
                ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);                                                          // プログレスバー
                progressBar.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        displayLine(2);
                        displayAll();
                    }
                }, 250);
                // Consumes the long press so requestDelivery(2) is not also sent.
                return true;
            });
            //ステータス３ボタン
            ToggleButton buttonStatus3 = (ToggleButton) findViewById(R.id.buttonStatus3);
            buttonStatus3.setOnClickListener(v-> {
                Bf.writeLog("KitchenActivity", "buttonStatus3 button press...");
                // Same pattern as status 1, for status 3.
                requestDelivery(3);
            });
            buttonStatus3.setOnLongClickListener(v-> {
                Bf.writeLog("KitchenActivity", "buttonStatus3 button long press...");
                playSystemSound();
                buttonStatus3.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buttonStatus3.setEnabled(true);
                    }
                }, 2000);
                if(KitchenCommon.Status3 == 0) KitchenCommon.Status3=1;
                else KitchenCommon.Status3 = 0;
                _global.setDataStore("KitchenActivity_Status3", KitchenCommon.Status3); // Status3 保存
                ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);                                                          // プログレスバー
                progressBar.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        displayLine(3);
                        displayAll();
                    }
                }, 250);
                // Consumes the long press so requestDelivery(3) is not also sent.
                return true;
            });
            //ステータス７ボタン
            ToggleButton buttonStatus7 = (ToggleButton) findViewById(R.id.buttonStatus7);
            buttonStatus7.setOnClickListener(v-> {
                Bf.writeLog("KitchenActivity", "buttonStatus7 button press...");
                // Same pattern as status 1, for status 7.
                requestDelivery(7);
            });
            buttonStatus7.setOnLongClickListener(v-> {
                Bf.writeLog("KitchenActivity", "buttonStatus7 button long press...");
                playSystemSound();
                buttonStatus7.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buttonStatus7.setEnabled(true);
                    }
                }, 2000);
                if (KitchenCommon.Status7 == 0) KitchenCommon.Status7 = 1;
                else KitchenCommon.Status7 = 0;
                _global.setDataStore("KitchenActivity_Status7", KitchenCommon.Status7); // Status7 保存
                ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);                                                          // プログレスバー
                progressBar.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        displayLine(7);
                        displayAll();
                    }
                }, 250);
                // Consumes the long press so requestDelivery(7) is not also sent.
                return true;
            });
            //ステータス９ボタン
            ToggleButton buttonStatus9 = (ToggleButton) findViewById(R.id.buttonStatus9);
            buttonStatus9.setOnClickListener(v-> {
                Bf.writeLog("KitchenActivity", "buttonStatus9 button press...");
                // Status 9 has no delivery request. A short tap only shows a notice that
                // cancellation cannot be operated from here.
                Bf.snackbar(buttonStatus9, "", "注文取消は操作できません。");

            });
            buttonStatus9.setOnLongClickListener(v-> {
                Bf.writeLog("KitchenActivity", "buttonStatus9 button long press...");
                playSystemSound();
                // The long press still toggles the status 9 filter, but the lock lasts 1000 ms
                // instead of the 2000 ms used by the other status buttons.
                buttonStatus9.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buttonStatus9.setEnabled(true);
                    }
                }, 1000);
                if (KitchenCommon.Status9 == 0) KitchenCommon.Status9 = 1;
                else KitchenCommon.Status9 = 0;
                _global.setDataStore("KitchenActivity_Status9", KitchenCommon.Status9); // Status9 保存
                ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);                                                          // プログレスバー
                progressBar.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        displayLine(9);
                        displayAll();
                    }
                }, 250);
                // Consumes the long press so the short-tap notice is not also shown.
                return true;
            });
        } catch(Exception e){
            // Only failures during the wiring land here. Listeners attached before the failure
            // stay active.
            Bf.writeLog("KitchenActivity", "buttonExecuting Error", e);
        }
    }

}
