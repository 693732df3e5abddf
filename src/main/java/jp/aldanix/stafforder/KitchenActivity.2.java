package jp.aldanix.stafforder;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;

/**
 * Kitchen display screen. It reacts to screen on and off through WakeLockListener and receives
 * CommonDialog results.
 */
public class KitchenActivity extends AppCompatActivity implements WakeLockListener, CommonDialog.NoticeDialogListener {

    private Global _global 														= null;
    private Context _context 													= null;

    private KitchenInvoiceFragment kitchenInvoiceFragment 						= null;
    private KitchenGoodsFragment kitchenGoodsFragment 							= null;
    private KitchenGoodsFragment kitchenGAttrFragment 							= null;
    private KitchenSummaryFragment kitchenSummaryFragment 						= null;
    private ImageViewDialogFragment _imageViewDialogFragment					= null;

    /**
     * super is never called, so the back key only writes a log entry and does not close this
     * screen.
     */
    @Override
    public void onBackPressed() {
        Bf.writeLog("KitchenActivity", "onBackPressed");
    }

    @Override
    public void onScreenOn(long elapsTime) {
        Bf.writeLog("KitchenActivity", "onScreenOn.elaps=" + elapsTime + ".topActivity=" + Global.G_TopActivity);

        Bf.writeLog("KitchenActivity", "onScreenOn.exit");
        // The flag is cleared before the elapsed-time checks, so it is false even when the screen
        // stays put.
        Global.ScreenOff = false;
        // Screen-on decision tree. An elapsed time at or below G_ScreenOffIgnoreTime changes
        // nothing and the kitchen screen stays. Up to G_ScreenOffLogOffTime the user returns to
        // TableActivity, unless the login date differs or the time is at or below 90000, which
        // forces MainActivity. Anything longer than G_ScreenOffLogOffTime always goes to
        // MainActivity.
        if(elapsTime > Global.G_ScreenOffIgnoreTime) {
            if(elapsTime <= Global.G_ScreenOffLogOffTime) {
                // Either condition alone sends the user to MainActivity. TableActivity is reached
                // only when both are false.
                if (Global.G_LoginDate != Bf.getSystemDate() || Bf.getSystemTime() <= 90000)
                {
                    Bf.writeLog("KitchenActivity", "onScreenOn.go to MainActivity");

                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    // CLEAR_TOP removes any activities above an existing instance of the target.
                    // finish() then closes this screen, so it is not left behind in the task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
                else
                {
                    Bf.writeLog("KitchenActivity", "onScreenOn.go to TableActivity(2)");

                    Intent intent = new Intent(getApplicationContext(), TableActivity.class);
                    intent.putExtra("Message", getResources().getText(R.string.cancel_kitchen));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
            else
            {
                Bf.writeLog("KitchenActivity", "onScreenOn.go to MainActivity(2)");

                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Only sets the shared flag. All navigation decisions are made later in onScreenOn.
     */
    @Override
    public void onScreenOff() {
        Bf.writeLog("KitchenActivity", "onScreenOff.topActivity=" + Global.G_TopActivity);

        Global.ScreenOff = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        try {
            // Width and height are zero until the first layout pass. Reading them on focus change
            // gives the real size. A missing layout throws, and that is caught and logged below.
            ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(R.id.activity_kitchen);
            Global.LayoutWidth = constraintLayout.getWidth();
            Global.LayoutHeight = constraintLayout.getHeight();
            Global.Orientation = getResources().getConfiguration().orientation;

            Bf.writeLog("KitchenActivity", "onWindowFocusChanged.Layout " +
                    "focus=" + hasFocus +
                    ".width=" + Global.LayoutWidth +
                    ".height=" + Global.LayoutHeight);
        } catch (Exception ex) {
            Bf.writeLog("KitchenActivity", "onWindowFocusChanged Error", ex);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        try {
            Bf.writeLog("KitchenActivity", "onConfigurationChanged");

            //画像表示ダイアログを閉じる
            if(_imageViewDialogFragment != null) {
                // The image dialog is only dismissed while it is visible. A dialog that exists but
                // is hidden is left alone.
                if(_imageViewDialogFragment.isVisible()) {
                    _imageViewDialogFragment.dismiss();
                }
            }

            // Orientation is updated after the dialog is closed, and it is still set if no dialog
            // exists.
            Global.Orientation = newConfig.orientation;
        } catch (Exception ex) {
            Bf.writeLog("KitchenActivity", "onConfigurationChanged Error", ex);
        }
    }

    //画面描画
    private void setupLayout() {

        // Builds the screen from KitchenCommon settings. If the filter setup is incomplete, it
        // opens the settings fragment and returns before any view is touched. Any exception is
        // logged and the rest of the layout is skipped, which can leave containers, buttons and
        // the title half updated.
        try {
            /*
             * 設定型読み込み
             */
            KitchenCommon.loadSettings(_global);

            //表示設定
            if(KitchenCommon.Extract == -1) {
                handleSettingFragment();
                return;
            }
            // Only an empty stored string counts as unset here. A non-empty value that parses to
            // no usable groups falls through to the warning dialog further down.
            if(KitchenCommon.Extract == 0) {	//印刷グループ
                String PGroup = (_global.getDataStore("KitchenActivity_PGroup", ""));
                if(PGroup.equals("")) {
                    handleSettingFragment();
                    return;
                }
            }
            if(KitchenCommon.Extract == 1) {	//商品種別
                String Category = (_global.getDataStore("KitchenActivity_GAttr", ""));
                if(Category.equals("")) {
                    handleSettingFragment();
                    return;
                }
            }

            /*
             * 画面設定
             */

            displayLine(1);
            // These lines run before the containers are switched, so they use the settings just
            // loaded.
            displayLine(2);
            displayLine(3);
            displayLine(7);
            displayLine(9);

            //経過時間表示1
            Fragment fragmentL = getSupportFragmentManager().findFragmentByTag("KitchenElapsFragment1");
            // instanceof also rejects null, so a missing tagged fragment is skipped without error.
            if (fragmentL instanceof KitchenElapsFragment) {
                ((KitchenElapsFragment) fragmentL).setupLayout();
            }
            //経過時間表示2
            Fragment fragmentR = getSupportFragmentManager().findFragmentByTag("KitchenElapsFragment2");
            if (fragmentR instanceof KitchenElapsFragment) {
                ((KitchenElapsFragment) fragmentR).setupLayout();
            }

            //経過時間毎
            if(KitchenCommon.Display == 0) {
                // Each Display value makes its own containers visible and hides every other one.
                // Display 0 shows both the left and right containers. Values other than 0, 1, 2, 3
                // and 7 leave every container's visibility as it was.
                FragmentContainerView fragmentContainerViewL = (FragmentContainerView) findViewById(R.id.container);
                if (fragmentContainerViewL != null) {
                    fragmentContainerViewL.setVisibility(View.VISIBLE);
                }

                FragmentContainerView fragmentContainerViewR = (FragmentContainerView) findViewById(R.id.containerRight);
                if (fragmentContainerViewR != null) {
                    fragmentContainerViewR.setVisibility(View.VISIBLE);
                }

                FragmentContainerView fragmentContainerViewI = (FragmentContainerView) findViewById(R.id.containerInvoice);
                if (fragmentContainerViewI != null) {
                    fragmentContainerViewI.setVisibility(View.GONE);
                }
                FragmentContainerView fragmentContainerViewG = (FragmentContainerView) findViewById(R.id.containerGoods);
                if (fragmentContainerViewG != null) {
                    fragmentContainerViewG.setVisibility(View.GONE);
                }
                FragmentContainerView fragmentContainerViewA = (FragmentContainerView) findViewById(R.id.containerGAttr);
                if (fragmentContainerViewA != null) {
                    fragmentContainerViewA.setVisibility(View.GONE);
                }
                FragmentContainerView fragmentContainerViewS = (FragmentContainerView) findViewById(R.id.containerSummary);
                if (fragmentContainerViewS != null) {
                    fragmentContainerViewS.setVisibility(View.GONE);
                }
            }

            //伝票毎
            if(KitchenCommon.Display == 1) {
                FragmentContainerView fragmentContainerViewL = (FragmentContainerView) findViewById(R.id.container);
                if (fragmentContainerViewL != null) {
                    fragmentContainerViewL.setVisibility(View.GONE);
                }
                FragmentContainerView fragmentContainerViewR = (FragmentContainerView) findViewById(R.id.containerRight);
                if (fragmentContainerViewR != null) {
                    fragmentContainerViewR.setVisibility(View.GONE);
                }
                FragmentContainerView fragmentContainerViewI = (FragmentContainerView) findViewById(R.id.containerInvoice);
                if(fragmentContainerViewI != null) {
                    fragmentContainerViewI.setVisibility(View.VISIBLE);
                    // Visibility changes take effect on the next layout pass, so this size comes
                    // from the last layout. If the container was GONE until now, both values can
                    // be 0.
                    int width = fragmentContainerViewI.getWidth();
                    int height = fragmentContainerViewI.getHeight();

                    // The fragment field may be null, in which case no size is passed on. The
                    // container is still made visible.
                    if(kitchenInvoiceFragment != null) {
                        kitchenInvoiceFragment.notifiLayoutSize(width, height);
                    }
                }
                FragmentContainerView fragmentContainerViewG = (FragmentContainerView) findViewById(R.id.containerGoods);
                if(fragmentContainerViewG != null) {
                    fragmentContainerViewG.setVisibility(View.GONE);
                }
                FragmentContainerView fragmentContainerViewA = (FragmentContainerView) findViewById(R.id.containerGAttr);
                if(fragmentContainerViewA != null) {
                    fragmentContainerViewA.setVisibility(View.GONE);
                }
                FragmentContainerView fragmentContainerViewS = (FragmentContainerView) findViewById(R.id.containerSummary);
                if(fragmentContainerViewS != null) {
                    fragmentContainerViewS.setVisibility(View.GONE);
                }
            }

            //商品毎
            if(KitchenCommon.Display == 2) {
                FragmentContainerView fragmentContainerViewL = (FragmentContainerView) findViewById(R.id.container);
                if (fragmentContainerViewL != null) {
                    fragmentContainerViewL.setVisibility(View.GONE);
                }
                FragmentContainerView fragmentContainerViewR = (FragmentContainerView) findViewById(R.id.containerRight);
                if (fragmentContainerViewR != null) {
                    fragmentContainerViewR.setVisibility(View.GONE);
                }
                FragmentContainerView fragmentContainerViewI = (FragmentContainerView) findViewById(R.id.containerInvoice);
                if(fragmentContainerViewI != null) {
                    fragmentContainerViewI.setVisibility(View.GONE);
                }
                FragmentContainerView fragmentContainerViewG = (FragmentContainerView) findViewById(R.id.containerGoods);
                if(fragmentContainerViewG != null) {
                    fragmentContainerViewG.setVisibility(View.VISIBLE);
                    int width = fragmentContainerViewG.getWidth();
                    int height = fragmentContainerViewG.getHeight();

                    if(kitchenGoodsFragment != null) {
                        kitchenGoodsFragment.notifiLayoutSize(width, height);
                    }
                }
                FragmentContainerView fragmentContainerViewA = (FragmentContainerView) findViewById(R.id.containerGAttr);
                if(fragmentContainerViewA != null) {
                    fragmentContainerViewA.setVisibility(View.GONE);
                }
                FragmentContainerView fragmentContainerViewS = (FragmentContainerView) findViewById(R.id.containerSummary);
                if(fragmentContainerViewS != null) {
                    fragmentContainerViewS.setVisibility(View.GONE);
                }
            }

            //商品毎(商品種別フィルター)
            if(KitchenCommon.Display == 3) {
                FragmentContainerView fragmentContainerViewL = (FragmentContainerView) findViewById(R.id.container);
                if (fragmentContainerViewL != null) {
                    fragmentContainerViewL.setVisibility(View.GONE);
                }
                FragmentContainerView fragmentContainerViewR = (FragmentContainerView) findViewById(R.id.containerRight);
                if (fragmentContainerViewR != null) {
                    fragmentContainerViewR.setVisibility(View.GONE);
                }
                FragmentContainerView fragmentContainerViewI = (FragmentContainerView) findViewById(R.id.containerInvoice);
                if(fragmentContainerViewI != null) {
                    fragmentContainerViewI.setVisibility(View.GONE);
                }
                FragmentContainerView fragmentContainerViewG = (FragmentContainerView) findViewById(R.id.containerGoods);
                if(fragmentContainerViewG != null) {
                    fragmentContainerViewG.setVisibility(View.GONE);
                }
                FragmentContainerView fragmentContainerViewA = (FragmentContainerView) findViewById(R.id.containerGAttr);
                if(fragmentContainerViewA != null) {
                    fragmentContainerViewA.setVisibility(View.VISIBLE);
                    int width = fragmentContainerViewA.getWidth();
                    int height = fragmentContainerViewA.getHeight();

                    if(kitchenGAttrFragment != null) {
                        kitchenGAttrFragment.notifiLayoutSize(width, height);
                    }
                }
                FragmentContainerView fragmentContainerViewS = (FragmentContainerView) findViewById(R.id.containerSummary);
                if(fragmentContainerViewS != null) {
                    fragmentContainerViewS.setVisibility(View.GONE);
                }
            }

            //商品毎(商品種別&集計)
            if(KitchenCommon.Display == 7) {
                FragmentContainerView fragmentContainerViewL = (FragmentContainerView) findViewById(R.id.container);
                if (fragmentContainerViewL != null) {
                    fragmentContainerViewL.setVisibility(View.GONE);
                }
                FragmentContainerView fragmentContainerViewR = (FragmentContainerView) findViewById(R.id.containerRight);
                if (fragmentContainerViewR != null) {
                    fragmentContainerViewR.setVisibility(View.GONE);
                }
                FragmentContainerView fragmentContainerViewI = (FragmentContainerView) findViewById(R.id.containerInvoice);
                if(fragmentContainerViewI != null) {
                    fragmentContainerViewI.setVisibility(View.GONE);
                }
                FragmentContainerView fragmentContainerViewG = (FragmentContainerView) findViewById(R.id.containerGoods);
                if(fragmentContainerViewG != null) {
                    fragmentContainerViewG.setVisibility(View.GONE);
                }
                FragmentContainerView fragmentContainerViewA = (FragmentContainerView) findViewById(R.id.containerGAttr);
                if(fragmentContainerViewA != null) {
                    fragmentContainerViewA.setVisibility(View.GONE);
                }
                FragmentContainerView fragmentContainerViewS = (FragmentContainerView) findViewById(R.id.containerSummary);
                if(fragmentContainerViewS != null) {
                    fragmentContainerViewS.setVisibility(View.VISIBLE);
                    int width = fragmentContainerViewS.getWidth();
                    int height = fragmentContainerViewS.getHeight();

                    if(kitchenSummaryFragment != null) {
                        kitchenSummaryFragment.notifiLayoutSize(width, height);
                    }
                }
            }

            // 印刷グループ未指定の場合
            if(KitchenCommon.Extract == 0 && (KitchenCommon.PGroup.length == 0 || (KitchenCommon.PGroup.length == 1 && KitchenCommon.PGroup[0] == 9999))) {
                // This runs after the layout is applied. The screen is still drawn and the dialog
                // sits on top. A parsed list that is empty, or holds only the single entry 9999,
                // counts as no print group.
                CommonDialog dialogFragment = new CommonDialog();
                dialogFragment.ID="Message";
                dialogFragment.Level="W";
                dialogFragment.Title="印刷グループ未設定";	//タイトル
                dialogFragment.Message="表示対象の印刷グループが未設定です。\r\n上部の設定アイコンをタップして印刷グループの設定を行ってください。";		//メッセージ
                dialogFragment.PositiveText="了解";

                dialogFragment.show(getSupportFragmentManager(), "Message");			//ダイアログ表示
            }

            // 商品種別未指定の場合
            if(KitchenCommon.Extract == 1 && (KitchenCommon.GAttr.length == 0)) {
                // Extract cannot be 0 and 1 at once, so at most one of the two "Message" dialogs
                // is shown per call.
                CommonDialog dialogFragment = new CommonDialog();
                dialogFragment.ID="Message";
                dialogFragment.Level="W";
                dialogFragment.Title="商品種別未設定";	//タイトル
                dialogFragment.Message="表示対象の商品種別が未設定です。\r\n上部の設定アイコンをタップして商品種別の設定を行ってください。";		//メッセージ
                dialogFragment.PositiveText="了解";

                dialogFragment.show(getSupportFragmentManager(), "Message");			//ダイアログ表示
            }

            //ボタン着色処理
            Button buttonElaps = (Button) findViewById(R.id.buttonElaps);
            Button buttonInvoice = (Button) findViewById(R.id.buttonInvoice);
            Button buttonGoods = (Button) findViewById(R.id.buttonGoods);
            Button buttonGAttrD = (Button) findViewById(R.id.buttonGAttrD);
            Button buttonSummary = (Button) findViewById(R.id.buttonSummary);
            // Exactly one button gets the topmenu background for the current Display value, and
            // all others get white. An unknown Display value leaves every background unchanged.
            if(buttonElaps != null && buttonInvoice != null) {
                if(KitchenCommon.Display == 0) {
                    buttonElaps.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_topmenu, null));
                    buttonInvoice.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
                    buttonGoods.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
                    buttonGAttrD.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
                    buttonSummary.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
                }
                if(KitchenCommon.Display == 1) {
                    buttonElaps.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
                    buttonInvoice.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_topmenu, null));
                    buttonGoods.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
                    buttonGAttrD.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
                    buttonSummary.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
                }
                if(KitchenCommon.Display == 2) {
                    buttonElaps.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
                    buttonInvoice.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
                    buttonGoods.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_topmenu, null));
                    buttonGAttrD.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
                    buttonSummary.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
                }
                if(KitchenCommon.Display == 3) {	//商品種別毎
                    buttonElaps.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
                    buttonInvoice.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
                    buttonGoods.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
                    buttonGAttrD.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_topmenu, null));
                    buttonSummary.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
                }
                if(KitchenCommon.Display == 7) {	//商品種別毎（集計）
                    buttonElaps.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
                    buttonInvoice.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
                    buttonGoods.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
                    buttonGAttrD.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_white, null));
                    buttonSummary.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.layout_item_topmenu, null));
                }
            }

            // The title follows the same Display values as the containers. Any other value keeps
            // the previous title.
            TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
            if(tvTitle != null) {
                if(KitchenCommon.Display == 0) {
                    tvTitle.setText("経過時間毎");
                }
                if(KitchenCommon.Display == 1) {
                    tvTitle.setText("伝票毎");
                }
                if(KitchenCommon.Display == 2) {
                    tvTitle.setText("商品毎");
                }
                if(KitchenCommon.Display == 3) {
                    tvTitle.setText("商品種別毎");
                }
                if(KitchenCommon.Display == 7) {
                    tvTitle.setText("商品種別毎(集計)");
                }
            }
        } catch (Exception ex) {
            Bf.writeLog("KitchenActivity", "SetupLayout Error", ex);
        }
    }

}
