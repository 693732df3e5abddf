package jp.aldanix.stafforder;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import java.util.ArrayList;

public class SelfMainActivity extends AppCompatActivity implements WakeLockListener {

    /**
     * Static, so one pad is shared by every instance of this activity; checkRequestLogoff replaces
     * it each time it is opened.
     */
    private static TenkeyDialogFragment _tenkeyDialogFragment = new TenkeyDialogFragment();
    /**
     * Counts icon taps inside the current 2000 ms window; checkRequestLogoff resets it.
     */
    private int _secretTapped = 0;
    private boolean _displayCart = false;

    /********************************************************************
     * Fragment用
     ********************************************************************/
    private SelfGoodsFragment selfGoodsFragment = null;
    private SelfConfirmFragment selfConfirmFragment = null;
    private SelfPopupFragment selfPopupFragment = null;
    private SelfScreenSaverFragment selfScreenSaverFragment = null;

    private DialogFragment _dialogFragment = null;
    private FragmentManager _fragmentManager = null;

    /**
     * Time the current tap window opened, in milliseconds; 0 until the first tap.
     */
    private long startTime = 0;

    /********************************************************************
     * ガイダンス表示を行う。
     ********************************************************************/
    private void setGaidance() {
        try {
            // No guidance is shown while the screen saver is visible.
            if (selfScreenSaverFragment != null && selfScreenSaverFragment.isVisible())
                return;
            SelfMarqueeView tvMessage = findViewById(R.id.tvMessage);
            if (tvMessage == null)
                return;
            // Order status 3 takes priority over the cart contents. A non-empty order uses the
            // second guidance color, and only an empty order uses the default color.
            if (Global.G_IHead.OStatus == 3) {
                tvMessage.restart(Global.Self.Lang.getLanguage(8002), Bf.getColorToARGB(Global.Self.Setting.GaidanceColor2));
            } else {
                if (Global.G_Order.getCount() > 0) {
                    tvMessage.restart(Global.Self.Lang.getLanguage(8003), Bf.getColorToARGB(Global.Self.Setting.GaidanceColor2));
                } else {
                    tvMessage.restart(Global.Self.Lang.getLanguage(8001), Bf.getColorToARGB(Global.Self.Setting.GaidanceColor));
                }
            }
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "setGaidance Error", ex);
        }
    }

    /********************************************************************
     * 注文データを初期化する
     ********************************************************************/
    public void initialize() {
        try {
            Bf.writeLog("SelfMainActivity", "initialize");
            // The order is cleared before the guidance is refreshed, so the guidance reflects the
            // now empty order.
            Global.G_Order.clear();
            setGaidance();
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "SetupLayout Error", ex);
        }
    }

    /********************************************************************
     * ボタンイベント設定
     ********************************************************************/
    private void buttonExecuting(Bundle savedInstanceState) {
        // Buttons without a null check must exist in the layout. If one is missing, the exception
        // stops the remaining listeners from being attached and is logged. The text labels are
        // optional.
        try {

            ImageButton buttonIcon = findViewById(R.id.buttonIcon);
            buttonIcon.setOnClickListener(v -> {
                Bf.writeLog("SelfMainActivity", "buttonIcon press.count=" + _secretTapped);
                checkRequestLogoff();
            });

            Button buttonLang = findViewById(R.id.buttonLang);
            buttonLang.setOnClickListener(v -> {
                Bf.writeLog("SelfMainActivity", "buttonLang press");
                handleTheLanguage();
            });

            TextView tvLangText = findViewById(R.id.tvLangText);
            if (tvLangText != null) {
                tvLangText.setOnClickListener(v -> {
                    Bf.writeLog("SelfMainActivity", "tvLangText press");
                    handleTheLanguage();
                });
            }

            Button buttonCartMessage = findViewById(R.id.buttonCartMessage);
            if (buttonCartMessage != null) {
                buttonCartMessage.setOnClickListener(v -> {
                    Bf.writeLog("SelfMainActivity", "buttonCartMessage press");
                    sound(0);
                    displayScrollGaidance(false);
                    // Closing the cart message clears _displayCart, hides the cart and restarts
                    // the idle timer.
                    cartDisable();
                    _displayCart = false;
                    timerReset(0);
                });
            }

            Button buttonCall = findViewById(R.id.buttonCall);
            buttonCall.setOnClickListener(v -> {
                Bf.writeLog("SelfMainActivity", "buttonCall press");
                handleTheCall();
            });

            TextView tvCallText = findViewById(R.id.tvCallText);
            if (tvCallText != null) {
                tvCallText.setOnClickListener(v -> {
                    Bf.writeLog("SelfMainActivity", "tvCallText press");
                    handleTheCall();
                });
            }


            Button buttonCheck = findViewById(R.id.buttonCheck);
            buttonCheck.setOnClickListener(v -> {
                Bf.writeLog("SelfMainActivity", "buttonCheck press");
                handleTheCheck();
            });

            TextView tvCheckText = findViewById(R.id.tvCheckText);
            if (tvCheckText != null) {
                tvCheckText.setOnClickListener(v -> {
                    Bf.writeLog("SelfMainActivity", "tvCheckText press");
                    handleTheCheck();
                });
            }

            Button buttonHistory = findViewById(R.id.buttonHistory);
            buttonHistory.setOnClickListener(v -> {
                Bf.writeLog("SelfMainActivity", "buttonHistory press");
                // The button is disabled for 1000 ms so a double tap does not open the history
                // twice.
                buttonHistory.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buttonHistory.setEnabled(true);
                    }
                }, 1000);
                // handleTheHistory disables the button again and schedules its own re-enable, so
                // the button is re-enabled twice, both after 1000 ms.
                handleTheHistory();
            });

            TextView tvHistoryText = findViewById(R.id.tvHistoryText);
            if (tvHistoryText != null) {
                tvHistoryText.setOnClickListener(v -> {
                    Bf.writeLog("SelfMainActivity", "tvHistoryText press");
                    // Only the label is disabled here; handleTheHistory also disables the history
                    // button.
                    tvHistoryText.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvHistoryText.setEnabled(true);
                        }
                    }, 1000);
                    handleTheHistory();
                });
            }

            Button buttonSend = findViewById(R.id.buttonSend);
            buttonSend.setOnClickListener(v -> {
                Bf.writeLog("SelfMainActivity", "buttonSend press");
                displayScrollGaidance(false);
                timerReset(0);

                buttonSend.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buttonSend.setEnabled(true);
                    }
                }, 1000);

                // With an empty order a tap only hides the hint and resets the timer; the confirm
                // screen opens only when there is something to send.
                if (Global.G_Order.getCount() > 0) {
                    sound(0);
                    cartTimerDisable();
                    cartDisable();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // The transaction is built before the container is looked up. Without the
                    // container it is never committed and no fragment is added.
                    fragmentTransaction.addToBackStack(null);
                    FragmentContainerView container = findViewById(R.id.container);
                    if (container != null) {
                        // The tag records which fragment now holds the shared container;
                        // bringToFront draws it above the goods list.
                        container.setTag("SelfConfirmFragment");
                        container.setVisibility(View.VISIBLE);
                        container.bringToFront();
                        selfConfirmFragment = SelfConfirmFragment.newInstance();
                        fragmentTransaction.add(R.id.container, selfConfirmFragment, "SelfConfirmFragment");
                        Bf.writeLog("SelfMainActivity", "create SelfConfirmFragment");
                        fragmentTransaction.commit();
                    }
                }
            });

        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "buttonExecuting Error", ex);
        }
    }

    /********************************************************************
     * ログオフ処理を判断する。
     ********************************************************************/
    private void checkRequestLogoff() {
        try {
            boolean first = false;
            // A startTime of 0 means the icon has never been tapped, so the first tap ever always
            // opens a new window.
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
                first = true;
            }
            // The window is anchored at the tap that opened it, not at the latest tap, so the
            // count starts over once 2000 ms have passed since that tap. From a restart, five taps
            // raise the count to 5 and the sixth tap inside the same window opens the password
            // pad.
            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 2000 || first) {
                startTime = endTime;
                _secretTapped = 0;

                // Opening a new window also handles the tap as ordinary activity on an idle
                // screen: the timers, the brightness and the scroll hint are reset.
                cartTimerDisable();
                timerReset(0);
                brightnessReset();

                displayScrollGaidance(false);

                // The navigation bar is hidden again on every new window. API 30 and later use
                // WindowInsetsController, where a swipe shows the bars only for a moment; older
                // releases use the deprecated system UI flags for the same effect.
                if (Global.G_NavigationBar == 1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
                        getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                    } else {
                        View decorView = getWindow().getDecorView();
                        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_IMMERSIVE;
                        decorView.setSystemUiVisibility(uiOptions);
                    }
                }
            }

            // The count is cleared before the pad opens, but startTime is kept, so taps that
            // follow within the same 2000 ms start a fresh count toward the next pad.
            if (_secretTapped > 4) {
                _secretTapped = 0;

                // These settings are checked only after the tap threshold is reached, so a device
                // without self-order settings, or one too small for it, shows a snackbar instead
                // of the pad.
                if (Global.Self == null) {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", "セルフオーダー機能は使用できません (設定)");
                    return;
                }

                if (Global.Self.UsingSmartPhone == 0) {
                    if (Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", "セルフオーダー機能はスマフォサイズ以上で使用できます");
                        return;
                    }
                }

                // The pad field is static and outlives this activity. A pad that is still visible
                // is dismissed, and a new one with the current listener replaces it.
                if (_tenkeyDialogFragment != null) {
                    if (_tenkeyDialogFragment.isVisible())
                        _tenkeyDialogFragment.dismiss();
                    _tenkeyDialogFragment = null;
                }
                _tenkeyDialogFragment = new TenkeyDialogFragment();
                _tenkeyDialogFragment.setListener(mTenkeyListener);
                Bundle bundle = new Bundle();
                bundle.putString("tag", "SelfPassword");
                bundle.putString("title", "<font=\"#ffffff\">セルフオーダーパスワードを入力</font>");
                bundle.putInt("firstValue", 0);  // 初期値
                bundle.putString("firstValuex", "");
                bundle.putInt("unit", 11);
                bundle.putInt("MaxValue", 999); // int
                bundle.putBoolean("usingOKButton", true);  // OKボタン
                bundle.putBoolean("usingCancelButton", true);  // Cancelボタン
                bundle.putBoolean("cancelButton", true); // キャンセルorクリア
                bundle.putString("cancelButton_title", "閉じる");
                _tenkeyDialogFragment.setArguments(bundle);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // Any fragment already shown under the "dialog" tag is removed in the same
                // transaction, so only one pad is on screen. The back stack entry lets Back close
                // it.
                Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                _tenkeyDialogFragment.show(ft, "dialog");
                return;
            } else {
                _secretTapped++;
            }
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "checkRequestLogoff Error", ex);
        }
    }

    /********************************************************************
     * お呼び出し
     ********************************************************************/
    private void handleTheCall() {
        try {
            Button buttonCall = findViewById(R.id.buttonCall);
            displayScrollGaidance(false);
            timerReset(0);

            buttonCall.setEnabled(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    buttonCall.setEnabled(true);
                }
            }, 1000);

            sound(0);
            cartTimerDisable();
            timerReset(0);

            FragmentContainerView container = findViewById(R.id.container);
            if (container != null) {
                container.setTag("SelfPopupFragment");
                container.setVisibility(View.VISIBLE);
                container.bringToFront();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.addToBackStack(null);
                String message = Global.Self.Lang.getLanguage(8190);
                selfPopupFragment = SelfPopupFragment.newInstance(22, message, "", null);
                fragmentTransaction.add(R.id.container, selfPopupFragment, "SelfPopupFragment");
                Bf.writeLog("SelfMainActivity", "create SelfPopupFragment");
                fragmentTransaction.commit();

                // --- auto close ---
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (selfPopupFragment != null && selfPopupFragment.isVisible()) {
                            Bf.writeLog("SelfMainActivity", "closed SelfPopupFragment");
                            selfPopupFragment.requesetClose();
                            selfPopupFragment = null;
                        }
                        // Runs whether or not a popup was closed, so the cart timer is restarted
                        // even after the user has already dismissed the popup.
                        cartTimerControl();
                    }
                }, 1000 * 30);
            }
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "handleTheCall Error", ex);
        }
    }

    /********************************************************************
     * お会計
     ********************************************************************/
    private void handleTheCheck() {
        try {
            Button buttonCheck = findViewById(R.id.buttonCheck);
            displayScrollGaidance(false);
            timerReset(0);

            buttonCheck.setEnabled(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    buttonCheck.setEnabled(true);
                }
            }, 1000);

            sound(0);
            cartTimerDisable();
            timerReset(0);

            // With items in the order the payment request goes through a message box tagged
            // "PaymentCall". With an empty order only a popup is shown, and it closes itself.
            if (Global.G_Order.getCount() > 0) {
                // --- 注文あり ---
                String message = Global.Self.Lang.getLanguage(8192);
                messageBox(31, message, "", "PaymentCall");
            } else {
                // --- 注文なし ---
                FragmentContainerView container = findViewById(R.id.container);
                if (container != null) {
                    container.setTag("SelfPopupFragment");
                    container.setVisibility(View.VISIBLE);
                    container.bringToFront();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.addToBackStack(null);
                    String message = Global.Self.Lang.getLanguage(8191);
                    selfPopupFragment = SelfPopupFragment.newInstance(23, message, "", null);
                    fragmentTransaction.add(R.id.container, selfPopupFragment, "SelfPopupFragment");
                    Bf.writeLog("SelfMainActivity", "create SelfPopupFragment");
                    fragmentTransaction.commit();

                    // --- auto close ---
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (selfPopupFragment != null && selfPopupFragment.isVisible()) {
                                Bf.writeLog("SelfMainActivity", "closed SelfPopupFragment");
                                selfPopupFragment.requesetClose();
                                selfPopupFragment = null;
                            }
                            cartTimerControl();
                        }
                    }, 1000 * 30);
                }
            }

        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "handleTheCheck Error", ex);
        }
    }

    /********************************************************************
     * 履歴
     ********************************************************************/
    private void handleTheHistory() {
        try {
            Button buttonHistory = findViewById(R.id.buttonHistory);
            displayScrollGaidance(false);
            timerReset(0);

            buttonHistory.setEnabled(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    buttonHistory.setEnabled(true);
                }
            }, 1000);

            sound(0);
            cartTimerDisable();
            timerReset(0);

            // The history is requested for the current order number.
            requestInvoice(3, Global.G_IHead.OrderNo);
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "handleTheHistroty Error", ex);
        }
    }

    /********************************************************************
     * 言語切り替え
     ********************************************************************/
    private void handleTheLanguage() {
        try {
            Button buttonLang = findViewById(R.id.buttonLang);
            displayScrollGaidance(false);
            timerReset(0);
            buttonLang.setEnabled(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    buttonLang.setEnabled(true);
                }
            }, 1000);
            sound(0);
            timerReset(0);

            displayLanguagePopup();
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "handleTheLanguage Error", ex);
        }
    }

    /********************************************************************
     *  言語選択画面を開く
     ********************************************************************/
    private void displayLanguagePopup() {
        try {
            displayScrollGaidance(false);

            DBTable db = new DBTable();
            DBTable.IShop ishop = db.new IShop().get(1, 1);
            DBTable.ICodebook icodebook = db.new ICodebook();

            _fragmentManager = getSupportFragmentManager();
            _dialogFragment = new CommonListDialog("N", "言語選択 / language choice", "LanguageSelect");
            // Japanese is always listed, with code "0". Each of the shop's four language slots is
            // listed only when it is non-zero, keyed by its language code and named from the
            // codebook.
            CommonListDialog.addItem("0", "日本語");
            if (ishop.Lang1 != 0) {
                DBTable.ICodebook icodebook_lang1 = icodebook.get(1, 190, ishop.Lang1);
                CommonListDialog.addItem(String.valueOf(ishop.Lang1), icodebook_lang1.Name);
            }
            if (ishop.Lang2 != 0) {
                DBTable.ICodebook icodebook_lang1 = icodebook.get(1, 190, ishop.Lang2);
                CommonListDialog.addItem(String.valueOf(ishop.Lang2), icodebook_lang1.Name);
            }
            if (ishop.Lang3 != 0) {
                DBTable.ICodebook icodebook_lang1 = icodebook.get(1, 190, ishop.Lang3);
                CommonListDialog.addItem(String.valueOf(ishop.Lang3), icodebook_lang1.Name);
            }
            if (ishop.Lang4 != 0) {
                DBTable.ICodebook icodebook_lang1 = icodebook.get(1, 190, ishop.Lang4);
                CommonListDialog.addItem(String.valueOf(ishop.Lang4), icodebook_lang1.Name);
            }
            _dialogFragment.show(_fragmentManager, "LanguageSelect");
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "settingOpen Error", ex);
        }
    }

    /********************************************************************
     * ダイアログで選択した機能
     ********************************************************************/
    public void onMenuSelect(int index, String title, String tag) {
        try {
            Bf.writeLog("SelfMainActivity", "onMenuSelect.index=" + index + ".tag=" + tag + ".title=" + title);
            if (tag.equals("LanguageSelect")) {
                // The title is converted to a language code here. Only the "LanguageSelect" tag is
                // handled and other tags are ignored. A null tag throws, and the exception is
                // caught and logged.
                int lang = Bf.toInt32(title);
                Global.Self.Languages = lang;
                Global.Self.LangIndex = index;
                setupLanguage();
            }
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "onFunctionSelect Error.", ex);
        }
    }

    /********************************************************************
     * 商品リストを表示する。
     ********************************************************************/
    public void DisplayGoodsList() {
        try {
            Bf.writeLog("SelfMainActivity", "DisplayGoodsList");
            // Does nothing until the goods fragment has been created; the same guard is used in
            // the two list methods below.
            if (selfGoodsFragment == null)
                return;
            requestGoodsStatus(0, null);
            timerReset(0);
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "DisplayGoodsList Error", ex);
        }
    }

    /********************************************************************
     * メニューリストを表示する。
     ********************************************************************/
    public void DisplayMenuList(ArrayList<SelfMenuInfo> menu, int menu1Count, int menu2Count, int menu3Count) {
        try {
            // The three level counts are used only in this log line.
            Bf.writeLog("SelfMainActivity", "DisplayMenuList.Level1Count=" + menu1Count + ".Level2Count=" + menu2Count + ".Level3Count=" + menu3Count);
            if (selfGoodsFragment == null)
                return;
            // The 500 ms delay gives the goods container time to be laid out; before layout
            // getWidth() and getHeight() return 0. The size is handed to the fragment before the
            // list is displayed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int goodsWidth = 0;
                    int goodsHeight = 0;
                    // --- グループサイズ取得 ---
                    FragmentContainerView containerGoods = findViewById(R.id.containerGoods);
                    goodsWidth = containerGoods.getWidth();
                    goodsHeight = containerGoods.getHeight();
                    selfGoodsFragment.notifiLayoutSize(goodsWidth, goodsHeight);
                    Bf.writeLog("SelfMainActivity", "DisplayMenuList -> SelfGoodsFragment");
                    selfGoodsFragment.displayMenuList(menu);
                    timerReset(0);
                }
            }, 500);
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "DisplayMenuList Error", ex);
        }
    }

    /********************************************************************
     * タイムメニューを表示する。
     ********************************************************************/
    public void DisplayTimeList(ArrayList<SelfMenuInfo> menu) {
        try {
            Bf.writeLog("SelfMainActivity", "DisplayTimeList");
            if (selfGoodsFragment == null)
                return;
            // When goods are already loaded, the time menu goes through a status request first.
            // Otherwise it is displayed directly after the same 500 ms layout delay.
            if (Global.G_IGoods.size() > 0) {
                requestGoodsStatus(1, menu);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int goodsWidth = 0;
                        int goodsHeight = 0;
                        // --- グループサイズ取得 ---
                        FragmentContainerView containerGoods = findViewById(R.id.containerGoods);
                        goodsWidth = containerGoods.getWidth();
                        goodsHeight = containerGoods.getHeight();
                        selfGoodsFragment.notifiLayoutSize(goodsWidth, goodsHeight);
                        Bf.writeLog("SelfMainActivity", "DisplayMenuList -> SelfGoodsFragment");
                        selfGoodsFragment.displayTimeMenu(menu);
                        timerReset(0);
                    }
                }, 500);
            }
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "DisplayTimeList Error", ex);
        }
    }

    /********************************************************************
     * スクロールガイダンスの表示非表示を行う。
     ********************************************************************/
    public void displayScrollGaidance(boolean display) {
        try {
            Bf.writeLog("SelfMainActivity", "displayScrollGaidance.display=" + display);
            ConstraintLayout clScroll = findViewById(R.id.clScroll);
            if (clScroll != null) {
                if (display) {
                    // A request to show the hint is turned into a hide while a popup is visible,
                    // so the hint never appears over a popup.
                    if (selfPopupFragment != null && selfPopupFragment.isVisible()) {
                        if (clScroll.getVisibility() == View.VISIBLE) {
                            AlphaAnimation alphaFadeout = new AlphaAnimation(1.0f, 0.0f);
                            alphaFadeout.setDuration(1000);
                            alphaFadeout.setFillAfter(false);
                            clScroll.startAnimation(alphaFadeout);
                            // The view is made invisible at once, and the fade still plays because
                            // the running animation keeps being drawn. With fill-after off, the
                            // view's alpha is not left at 0 for the next time it is shown.
                            clScroll.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        clScroll.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (clScroll.getVisibility() == View.VISIBLE) {
                        AlphaAnimation alphaFadeout = new AlphaAnimation(1.0f, 0.0f);
                        alphaFadeout.setDuration(1000);
                        alphaFadeout.setFillAfter(false);
                        clScroll.startAnimation(alphaFadeout);
                        clScroll.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "displayScrollGaidance Error", ex);
        }
    }

}
