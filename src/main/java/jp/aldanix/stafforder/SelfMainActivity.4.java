package jp.aldanix.stafforder;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class SelfMainActivity extends AppCompatActivity implements WakeLockListener {
    /**
     * True while the cart status panel should be shown after an item is added. Cleared when the
     * cart is empty or when the 8-second timer fires.
     */
    private boolean _displayCart = false;

    private SelfMenuFragment_Top selfMenuFragmentT = null;
    private SelfGoodsFragment selfGoodsFragment = null;
    private SelfGoodsNormalFragment selfGoodsNormalFragment = null;
    private SelfGoodsChoiceFragment selfGoodsChoiceFragment = null;
    private SelfGoodsSetFragment selfGoodsSetFragment = null;
    private SelfTableSettingFragment selfTableSettingFragment = null;
    private SelfTableMapSettingFragment selfTableMapSettingFragment = null;


    //注文状況表示
    private void cartDisplay() {
        try {
            Bf.writeLog("SelfMainActivity", "cartDisplay" +
                    "._display=" + _displayCart + ".OrderCount=" + Global.G_Order.getCount());

            LinearLayout llCartStatus = (LinearLayout)findViewById(R.id.llCartStatus);
            TextView tvCartCount = (TextView)findViewById(R.id.tvCartCount);
            Button buttonSend = (Button)findViewById(R.id.buttonSend);

            int totalCount = 0;
            // The badge counts units, not order lines. Two lines with Count 2 and 3 give
            // totalCount 5.
            for (int i = 0; i < Global.G_Order.getCount(); i++) {
                OrderList.OrderInfo work = Global.G_Order.getItem(i);
                totalCount += work.Count;
            }

            if (totalCount == 0) {
                //カートに何もなければ、非表示
                _displayCart = false;
                tvCartCount.setVisibility(View.INVISIBLE);
                // llCartStatus may be absent from the layout, so every use of it is null-checked.
                if (llCartStatus != null) {
                    llCartStatus.setVisibility(View.INVISIBLE);
                }
                //注文ボタンは非活性化
                Global.Self.setButtonAppearance(32, buttonSend, false);

            } else {
                //個数表記
                String totalString = "";
                switch (Global.Self.Languages) {
                    default:
                        totalString += String.valueOf(totalCount) + " 品";
                        break;
                    case 21:
                        totalString += String.valueOf(totalCount) + " 품";
                        break;
                    case 22:
                        totalString += String.valueOf(totalCount) + " 件";
                        break;
                    case 23:
                        totalString += String.valueOf(totalCount) + " 件";
                        break;
                    // Only this case picks singular or plural: 1 gives "1 Item", 3 gives "3
                    // Items". Every other case uses the same suffix for any count.
                    case 5:
                        if (totalCount == 1) {
                            totalString += String.valueOf(totalCount) + " Item";
                        } else {
                            totalString += String.valueOf(totalCount) + " Items";
                        }
                        break;
                }
                tvCartCount.setText(totalString);

                //注文ボタン 活性化
                Global.Self.setButtonAppearance(32, buttonSend, true);

                //商品を追加して8秒間表示する。
                if (_displayCart) {
                    if (llCartStatus != null) {
                        llCartStatus.setVisibility(View.VISIBLE);
                    }
                    if (Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                        //注文ボタンの商品数をフェードインで表示する。
                        if (tvCartCount.getVisibility() == View.INVISIBLE) {
                            tvCartCount.setVisibility(View.VISIBLE);
                            AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
                            alpha.setDuration(2000);
                            // With fill-after off, the view keeps its own visibility setting once
                            // the animation ends.
                            alpha.setFillAfter(false);
                            tvCartCount.startAnimation(alpha);
                        }
                    } else {
                        tvCartCount.setVisibility(View.INVISIBLE);

                        //8秒たったら表示内容をoffにする
                        Bf.writeLog("SelfMainActivity", "cartDisplay.postDelayed start" +
                                ".display=" + _displayCart + ".OrderCount=" + Global.G_Order.getCount());
                        // The timer runs on the main looper, so the view changes in run() happen
                        // on the UI thread.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //8秒の間にカートクリアされていたら処理中断
                                if (!_displayCart) {
                                    return;
                                }

                                Bf.writeLog("SelfMainActivity", "cartDisplay.postDelayed" +
                                        ".display=" + _displayCart + ".OrderCount=" + Global.G_Order.getCount());

                                // The view is looked up again when the timer fires, not captured
                                // from the outer call.
                                LinearLayout llCartStatus = (LinearLayout) findViewById(R.id.llCartStatus);
                                if (llCartStatus != null) {
                                    llCartStatus.setVisibility(View.INVISIBLE);
                                }

                                if (llCartStatus != null) {
                                    //非表示にする
                                    //AlphaAnimationの設定
                                    AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
                                    alpha.setDuration(2000);
                                    alpha.setFillAfter(false);

                                    //アニメーションの開始
                                    llCartStatus.startAnimation(alpha);
                                }
                                // The count badge fades back in only when isWindowVisible(true)
                                // reports false.
                                if (!isWindowVisible(true) && Global.ScreenSize != Global.SCREENSIZE.NORMAL) {
                                    tvCartCount.setVisibility(View.VISIBLE);
                                    AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
                                    alpha.setDuration(2000);
                                    alpha.setFillAfter(false);
                                    tvCartCount.startAnimation(alpha);
                                }
                                // Reset last, so the next cartDisplay call goes to the branch that
                                // keeps the status panel hidden.
                                _displayCart = false;
                            }
                        }, 8000);
                    }
                } else {
                    if (llCartStatus != null) {
                        llCartStatus.setVisibility(View.INVISIBLE);
                    }

                    //画面が表示中なら商品数は隠す
                    boolean gamen = isWindowVisible(true);
                    if (gamen) {
                        tvCartCount.setVisibility(View.INVISIBLE);
                    } else {
                        //画面がなければ、表示する
                        tvCartCount.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception is logged and swallowed, so the cart views can be left partly updated.
            Bf.writeLog("SelfMainActivity", "cartDisplay Error", ex);
        }
    }

    /** カート状態を非活性にする。<br/>
     * */
    private void cartDisable() {
        try {
            Bf.writeLog("SelfMainActivity", "cartDisable");

            LinearLayout llCartStatus = (LinearLayout)findViewById(R.id.llCartStatus);
            if (llCartStatus != null) {
                llCartStatus.setVisibility(View.INVISIBLE);
            }
            TextView tvCartCount = (TextView)findViewById(R.id.tvCartCount);
            if (tvCartCount != null) {
                tvCartCount.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "cartDisable Error", ex);
        }
    }

    /** 商品一覧に戻る。<br/>
     * */
    public void toSelfMenuFragment(SelfMenuInfo menu) {
        try {
            Bf.writeLog("SelfMainActivity", "toSelfMenuFragment");
            //プログレスバーを表示する
            displayProgress(true);

            // Only the TOP layout mode returns to a menu fragment. In other modes this method only
            // turns on the progress display.
            if (Global.Self.LayoutMode == SelfArea.MENUPOSITION.TOP) {
                if (selfMenuFragmentT == null) {
                    Bf.writeLog("SelfMainActivity", "toSelfMenuFragment.selfMenuFragment_Top null");
                    return;
                }
                //メニュー画面に戻る
                selfMenuFragmentT.fromSelfGoodsFragment(menu);

                Bf.writeLog("SelfMainActivity", "toSelfMenuFragment.to selfMenuFragment_Top");
            }
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "toSelfMenuFragment Error", ex);
        }
    }
    /** 端末のオーダーシステム画面へ戻る。<br/>
     * */
    public void requestClose() {
        try {
            Bf.writeLog("SelfMainActivity", "requestClose");

            Intent intent3 = new Intent(this, SelfStartActivity.class);
            //履歴を残さないようにする
            intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent3);
            this.finish();
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "requestClose Error", ex);
        }
    }

    /** テーブル設定画面を閉じる。<br/>
     * */
    public void requestCloseSelfTableSettingFragment(int result) {
        try {
            Bf.writeLog("SelfMainActivity", "requestCloseSelfTableSettingFragment" +
                    ".result=" + result);
            //テーブル設定画面を閉じる
            if (selfTableSettingFragment != null && selfTableSettingFragment.isVisible()) {
                selfTableSettingFragment.requestClose();
                selfTableSettingFragment = null;
                Bf.writeLog("SelfMainActivity", "requestCloseSelfTableSettingFragment -> requestLogin call");
            }
            if (selfTableMapSettingFragment != null && selfTableMapSettingFragment.isVisible()) {
                selfTableMapSettingFragment.requestClose();
                selfTableMapSettingFragment = null;
                Bf.writeLog("SelfMainActivity", "requestCloseSelfTableMapSettingFragment -> requestLogin call");
            }

            // The table label colour and name are refreshed because the setting screens may have
            // changed them.
            TextView tvTablex = (TextView)findViewById(R.id.tvTablex);
            if (tvTablex != null) {
                tvTablex.setTextColor(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor));
            }
            TextView tvTable = (TextView)findViewById(R.id.tvTableName);
            if (tvTable != null) {
                tvTable.setTextColor(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor));
                tvTable.setText(Global.Self.FloorName + " " + Global.Self.TableName);
            }
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "requestCloseSelfTableSettingFragment Error", ex);
        }
    }

    /** 商品詳細設定画面を開く。<br/>
     * */
    public void goodsSelect(SelfMenuInfo menu) {
        try {
            Bf.writeLog("SelfMainActivity", "goodsSelect" +
                    ".Goods=" + menu.iGoods.GoodsName);

            FragmentContainerView container = (FragmentContainerView)findViewById(R.id.container);

            //受注状態でなければメッセージを表示して中断
            if (Global.G_IHead.OStatus != 1) {
                messageBox(31, Global.Self.Lang.getLanguage(8213), "", 0);
                return;
            }
            //商品をタップすると、オプションを入力する画面が表示される。
            if ((menu.iGoods.GGroup == 5 || menu.iGoods.GGroup == 6) && container != null) {
                //セットはセットグループ
                cartDisable();

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // On the back stack, the Back key removes the detail screen and returns to the
                // menu below.
                fragmentTransaction.addToBackStack(null);
                // The container tag records which detail fragment is currently shown in it.
                container.setTag("SelfGoodsSetFragment");
                container.setVisibility(View.VISIBLE);
                // Brought to front so the detail screen covers the menu.
                container.bringToFront();

                selfGoodsSetFragment = SelfGoodsSetFragment.newInstance(menu, -1, 0, false);
                selfGoodsSetFragment.setFragment(selfGoodsFragment);
                fragmentTransaction.add(R.id.container, selfGoodsSetFragment, "SelfGoodsSetFragment");
                Bf.writeLog("SelfMainActivity", "create SelfGoodsSetFragment");
                fragmentTransaction.commit();

                //カートボタンを非活性化（タイマー処理）
                cartTimerDisable();
            } else if (menu.iGoods.SelectMode == 0 && container != null) {
                cartDisable();

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.addToBackStack(null);
                container.setTag("SelfGoodsNormalFragment");
                container.setVisibility(View.VISIBLE);
                container.bringToFront();

                selfGoodsNormalFragment = SelfGoodsNormalFragment.newInstance(menu, -1);
                selfGoodsNormalFragment.setFragment(selfGoodsFragment);
                fragmentTransaction.add(R.id.container, selfGoodsNormalFragment, "SelfGoodsNormalFragment");
                Bf.writeLog("SelfMainActivity", "create SelfGoodsNormalFragment");
                fragmentTransaction.commit();

                //カートボタンを非活性化（タイマー処理）
                cartTimerDisable();
            } else if (menu.iGoods.SelectMode != 0 && container != null) {
                cartDisable();

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.addToBackStack(null);
                container.setTag("SelfGoodsChoiceFragment");
                container.setVisibility(View.VISIBLE);
                container.bringToFront();

                selfGoodsChoiceFragment = SelfGoodsChoiceFragment.newInstance(menu, -1);
                selfGoodsChoiceFragment.setFragment(selfGoodsFragment);
                fragmentTransaction.add(R.id.container, selfGoodsChoiceFragment, "SelfGoodsChoiceFragment");
                Bf.writeLog("SelfMainActivity", "create SelfGoodsChoiceFragment");
                fragmentTransaction.commit();

                //カートボタンを非活性化（タイマー処理）
                cartTimerDisable();
            }

        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "goodsSelect Error", ex);
        }
    }
}
