package jp.aldanix.stafforder;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Activity for the self-order screens. It opens item editors and popups into R.id.container and
 * keeps references to them for visibility checks and cleanup.
 */
public class SelfMainActivity extends AppCompatActivity implements WakeLockListener {
    /**
     * Static, so one dialog instance is shared by every SelfMainActivity for the life of the
     * process.
     */
    private static TenkeyDialogFragment _tenkeyDialogFragment = new TenkeyDialogFragment();
    private SelfGoodsFragment selfGoodsFragment = null;
    private SelfGoodsNormalFragment selfGoodsNormalFragment = null;
    private SelfGoodsChoiceFragment selfGoodsChoiceFragment = null;
    private SelfGoodsSetFragment selfGoodsSetFragment = null;
    private SelfConfirmFragment selfConfirmFragment = null;
    private SelfOrderListFragment selfOrderListFragment = null;
    private SelfPopupFragment selfPopupFragment = null;
    private SelfScreenSaverFragment selfScreenSaverFragment = null;

    /**
     * Opens an editor for one item in R.id.container. GGroup 5 or 6 opens SelfGoodsSetFragment,
     * SelectMode 0 opens SelfGoodsNormalFragment, and anything else opens SelfGoodsChoiceFragment.
     * tag names the calling screen and decides where the parent fields come from.
     */
    public void goodsUpdateSelect(int position, GoodsInfo goods, String tag, boolean minus, boolean setmButton) {
        FragmentManager fragmentManager;
        FragmentTransaction fragmentTransaction;
        SelfMenuInfo menuInfo;
        FragmentContainerView mainContainer;

        try {
            Bf.writeLog("SelfMainActivity", "goodsUpdateSelect.name=" + goods.iGoods.GoodsName + ".count=" + goods.Count + ".position=" + position + ".tag=" + tag + ".Function=" + goods.Function + ".Page=" + goods.Page + ".Group=" + goods.Group);
            mainContainer = (FragmentContainerView) this.findViewById(R.id.container);

            // Editing is allowed only while G_IHead.OStatus is 1. Any other status shows message
            // 31 and changes nothing.
            if (Global.G_IHead.OStatus != 1) {
                messageBox(31, Global.Self.Lang.getLanguage(8213), "", 0);
                return;
            }

            // GGroup 5 or 6 is tested before SelectMode, so such goods always open
            // SelfGoodsSetFragment whatever their SelectMode is. Reordering these branches would
            // send them to the normal or choice editor.
            if (goods.iGoods.GGroup == 5 || goods.iGoods.GGroup == 6) {
                // Without the container view nothing opens and the method ends silently.
                if (mainContainer != null) {
                    cartDisable();

                    fragmentManager = getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    // The back stack entry lets Back remove the editor.
                    fragmentTransaction.addToBackStack(null);

                    // The container tag records which editor is on top.
                    mainContainer.setTag("SelfGoodsSetFragment");
                    mainContainer.setVisibility(View.VISIBLE);
                    mainContainer.bringToFront();

                    // With a null tag no new editor is built here, and whatever instance the field
                    // already holds is the one added below.
                    if (tag != null) {
                        // From the confirm screen the GoodsInfo already carries its parent fields,
                        // so they pass through unchanged. The original position and page are
                        // passed, with true as the last argument.
                        if (tag.equals("SelfConfirmFragment")) {
                            menuInfo = new SelfMenuInfo();
                            menuInfo.iGoods = goods.iGoods;
                            menuInfo.ParentGoods = goods.ParentGoods;
                            menuInfo.ParentGGroup = goods.ParentGGroup;
                            menuInfo.ParentLimitMode = goods.ParentLimitMode;
                            menuInfo.ParentLimitCount = goods.ParentLimitCount;
                            menuInfo.ParentLimitMode2 = goods.ParentLimitMode2;
                            menuInfo.ParentLimitCount2 = goods.ParentLimitCount2;

                            selfGoodsSetFragment = SelfGoodsSetFragment.newInstance(menuInfo, position, goods.Page, true);

                        } else if (tag.equals("SelfOrderListFragment")) {
                            menuInfo = new SelfMenuInfo();
                            DBTable dbTable = new DBTable();
                            // The clone for menuInfo is taken before iGoodsSelfData is replaced.
                            // The replacement is made on the caller's goods object, not on the
                            // clone.
                            menuInfo.iGoods = goods.iGoods.clone();
                            // SelfData must be parsed into iGoodsSelfData first, because
                            // LimitMode, LimitCount, LimitMode2 and LimitCount2 are read from it
                            // just below.
                            goods.iGoods.iGoodsSelfData = dbTable.new IGoodsSelfData();
                            goods.iGoods.iGoodsSelfData.toFields(goods.iGoods.SelfData);

                            menuInfo.ParentGoods = goods.iGoods.Goods;
                            menuInfo.ParentGGroup = goods.iGoods.GGroup;
                            menuInfo.ParentLimitMode = goods.iGoods.iGoodsSelfData.LimitMode;
                            menuInfo.ParentLimitCount = goods.iGoods.iGoodsSelfData.LimitCount;
                            menuInfo.ParentLimitMode2 = goods.iGoods.iGoodsSelfData.LimitMode2;
                            menuInfo.ParentLimitCount2 = goods.iGoods.iGoodsSelfData.LimitCount2;

                            //メインの取得
                            for (int k = 0; k < Global.G_IDetail.size(); k++) {
                                DBTable.IDetail detail = Global.G_IDetail.get(k);
                                if (detail.DGoods == goods.iGoods.Goods) {
                                    if (detail.SGoods != 0) {
                                        DBTable.IGoods mGoods = dbTable.new IGoods();
                                        // get replaces mGoods with the parent item looked up by
                                        // Company and SGoods.
                                        mGoods = mGoods.get(detail.Company, detail.SGoods);
                                        mGoods.iGoodsSelfData = dbTable.new IGoodsSelfData();
                                        mGoods.iGoodsSelfData.toFields(mGoods.SelfData);

                                        menuInfo.ParentGoods = mGoods.Goods;
                                        menuInfo.ParentGGroup = mGoods.GGroup;
                                        menuInfo.ParentLimitMode = mGoods.iGoodsSelfData.LimitMode;
                                        menuInfo.ParentLimitCount = mGoods.iGoodsSelfData.LimitCount;
                                        menuInfo.ParentLimitMode2 = mGoods.iGoodsSelfData.LimitMode2;
                                        menuInfo.ParentLimitCount2 = mGoods.iGoodsSelfData.LimitCount2;
                                        break;
                                    }
                                }
                            }
                            // An item opened from the order list is passed -1 as position, page 0
                            // and false.
                            selfGoodsSetFragment = SelfGoodsSetFragment.newInstance(menuInfo, -1, 0, false);
                        } else {
                            // An unknown tag returns without committing the transaction.
                            // cartDisable and the container tag, visibility and z-order changes
                            // above have already run and stay in place.
                            Bf.writeLog("SelfMainActivity", "goodsUpdateSelect.Tag missmatch.=" + tag);
                            return;
                        }
                    }

                    selfGoodsSetFragment.setFragment(this.selfGoodsFragment);
                    fragmentTransaction.add(R.id.container, selfGoodsSetFragment, "SelfGoodsSetFragment");
                    Bf.writeLog("SelfMainActivity", "create SelfGoodsSetFragment");

                    // commit is asynchronous, so the fragment is attached later on the main
                    // thread. If the activity state is already saved, commit throws
                    // IllegalStateException, which the catch below only logs.
                    fragmentTransaction.commit();

                    // The cart timer stays off while the editor is open. The close methods turn it
                    // back on through cartTimerControl.
                    this.cartTimerDisable();
                    return;
                }

            } else if (goods.iGoods.SelectMode == 0) {
                if (mainContainer != null) {
                    cartDisable();

                    fragmentManager = getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.addToBackStack(null);
                    mainContainer.setTag("SelfGoodsNormalFragment");
                    mainContainer.setVisibility(View.VISIBLE);
                    mainContainer.bringToFront();

                    if (tag != null) {
                        if (tag.equals("SelfConfirmFragment")) {
                            menuInfo = new SelfMenuInfo();
                            menuInfo.iGoods = goods.iGoods;
                            menuInfo.ParentGoods = goods.ParentGoods;
                            menuInfo.ParentGGroup = goods.ParentGGroup;
                            menuInfo.ParentLimitMode = goods.ParentLimitMode;
                            menuInfo.ParentLimitCount = goods.ParentLimitCount;
                            menuInfo.ParentLimitMode2 = goods.ParentLimitMode2;
                            menuInfo.ParentLimitCount2 = goods.ParentLimitCount2;

                            // Unlike the set editor, the normal and choice editors take no page
                            // argument.
                            selfGoodsNormalFragment = SelfGoodsNormalFragment.newInstance(menuInfo, position);
                        } else if (tag.equals("SelfOrderListFragment")) {
                            menuInfo = new SelfMenuInfo();
                            DBTable dbTable = new DBTable();
                            menuInfo.iGoods = goods.iGoods.clone();
                            goods.iGoods.iGoodsSelfData = dbTable.new IGoodsSelfData();
                            goods.iGoods.iGoodsSelfData.toFields(goods.iGoods.SelfData);

                            menuInfo.ParentGoods = goods.iGoods.Goods;
                            menuInfo.ParentGGroup = goods.iGoods.GGroup;
                            menuInfo.ParentLimitMode = goods.iGoods.iGoodsSelfData.LimitMode;
                            menuInfo.ParentLimitCount = goods.iGoods.iGoodsSelfData.LimitCount;
                            menuInfo.ParentLimitMode2 = goods.iGoods.iGoodsSelfData.LimitMode2;
                            menuInfo.ParentLimitCount2 = goods.iGoods.iGoodsSelfData.LimitCount2;

                            //メインの取得
                            for (int k = 0; k < Global.G_IDetail.size(); k++) {
                                DBTable.IDetail detail = Global.G_IDetail.get(k);
                                if (detail.DGoods == goods.iGoods.Goods) {
                                    if (detail.SGoods != 0) {
                                        DBTable.IGoods mGoods = dbTable.new IGoods();
                                        mGoods = mGoods.get(detail.Company, detail.SGoods);
                                        mGoods.iGoodsSelfData = dbTable.new IGoodsSelfData();
                                        mGoods.iGoodsSelfData.toFields(mGoods.SelfData);
                                        menuInfo.ParentGoods = mGoods.Goods;
                                        menuInfo.ParentGGroup = mGoods.GGroup;
                                        menuInfo.ParentLimitMode = mGoods.iGoodsSelfData.LimitMode;
                                        menuInfo.ParentLimitCount = mGoods.iGoodsSelfData.LimitCount;
                                        menuInfo.ParentLimitMode2 = mGoods.iGoodsSelfData.LimitMode2;
                                        menuInfo.ParentLimitCount2 = mGoods.iGoodsSelfData.LimitCount2;
                                        break;
                                    }
                                }
                            }
                            selfGoodsNormalFragment = SelfGoodsNormalFragment.newInstance(menuInfo, -1);
                        } else {
                            Bf.writeLog("SelfMainActivity", "goodsUpdateSelect.Tag missmatch.=" + tag);
                            return;
                        }
                    }

                    selfGoodsNormalFragment.setFragment(this.selfGoodsFragment);
                    fragmentTransaction.add(R.id.container, selfGoodsNormalFragment, "SelfGoodsNormalFragment");
                    Bf.writeLog("SelfMainActivity", "create SelfGoodsNormalFragment");

                    fragmentTransaction.commit();

                    this.cartTimerDisable();
                    return;
                }

            } else if (goods.iGoods.SelectMode != 0) {
                if (mainContainer != null) {
                    cartDisable();

                    fragmentManager = getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.addToBackStack(null);
                    mainContainer.setTag("SelfGoodsChoiceFragment");
                    mainContainer.setVisibility(View.VISIBLE);
                    mainContainer.bringToFront();

                    if (tag != null) {
                        if (tag.equals("SelfConfirmFragment")) {
                            menuInfo = new SelfMenuInfo();
                            menuInfo.iGoods = goods.iGoods;
                            menuInfo.ParentGoods = goods.ParentGoods;
                            menuInfo.ParentGGroup = goods.ParentGGroup;
                            menuInfo.ParentLimitMode = goods.ParentLimitMode;
                            menuInfo.ParentLimitCount = goods.ParentLimitCount;
                            menuInfo.ParentLimitMode2 = goods.ParentLimitMode2;
                            menuInfo.ParentLimitCount2 = goods.ParentLimitCount2;

                            selfGoodsChoiceFragment = SelfGoodsChoiceFragment.newInstance(menuInfo, position);

                        } else if (tag.equals("SelfOrderListFragment")) {
                            menuInfo = new SelfMenuInfo();
                            DBTable dbTable = new DBTable();
                            menuInfo.iGoods = goods.iGoods.clone();
                            goods.iGoods.iGoodsSelfData = dbTable.new IGoodsSelfData();
                            goods.iGoods.iGoodsSelfData.toFields(goods.iGoods.SelfData);

                            menuInfo.ParentGoods = goods.iGoods.Goods;
                            menuInfo.ParentGGroup = goods.iGoods.GGroup;
                            menuInfo.ParentLimitMode = goods.iGoods.iGoodsSelfData.LimitMode;
                            menuInfo.ParentLimitCount = goods.iGoods.iGoodsSelfData.LimitCount;
                            menuInfo.ParentLimitMode2 = goods.iGoods.iGoodsSelfData.LimitMode2;
                            menuInfo.ParentLimitCount2 = goods.iGoods.iGoodsSelfData.LimitCount2;

                            //メインの取得
                            for (int k = 0; k < Global.G_IDetail.size(); k++) {
                                DBTable.IDetail detail = Global.G_IDetail.get(k);
                                if (detail.DGoods == goods.iGoods.Goods) {
                                    if (detail.SGoods != 0) {
                                        DBTable.IGoods mGoods = dbTable.new IGoods();
                                        mGoods = mGoods.get(detail.Company, detail.SGoods);
                                        mGoods.iGoodsSelfData = dbTable.new IGoodsSelfData();
                                        mGoods.iGoodsSelfData.toFields(mGoods.SelfData);
                                        menuInfo.ParentGoods = mGoods.Goods;
                                        menuInfo.ParentGGroup = mGoods.GGroup;
                                        menuInfo.ParentLimitMode = mGoods.iGoodsSelfData.LimitMode;
                                        menuInfo.ParentLimitCount = mGoods.iGoodsSelfData.LimitCount;
                                        menuInfo.ParentLimitMode2 = mGoods.iGoodsSelfData.LimitMode2;
                                        menuInfo.ParentLimitCount2 = mGoods.iGoodsSelfData.LimitCount2;
                                        break;
                                    }
                                }
                            }
                            selfGoodsChoiceFragment = SelfGoodsChoiceFragment.newInstance(menuInfo, -1);
                        } else {
                            Bf.writeLog("SelfMainActivity", "goodsUpdateSelect.Tag missmatch.=" + tag);
                            return;
                        }
                    }

                    selfGoodsChoiceFragment.setFragment(this.selfGoodsFragment);
                    fragmentTransaction.add(R.id.container, selfGoodsChoiceFragment, "SelfGoodsChoiceFragment");
                    Bf.writeLog("SelfMainActivity", "create SelfGoodsChoiceFragment");

                    fragmentTransaction.commit();

                    this.cartTimerDisable();
                    return;
                }


            }
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "goodsUpdateSelect Error", ex);
        }
    }

    /**
     * Opens popup kind 21 asking to confirm removal, with the position boxed as its payload;
     * nothing is removed here. Unlike goodsUpdateSelect, it neither checks OStatus nor requires
     * the container view.
     */
    public void goodsDeleteSelect(int position, GoodsInfo goods, String tag,
                                  boolean minus, boolean setmButton) {
        try {
            Bf.writeLog("SelfMainActivity", "goodsDeleteSelect.name=" + goods.iGoods.GoodsName + ".count=" + goods.Count + ".position=" + position + ".tag=" + tag + ".Function=" + goods.Function + ".Page=" + goods.Page + ".Group=" + goods.Group);

            cartDisable();

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.addToBackStack(null);

            // Language text 8195 carries a %1 placeholder, and String.replace puts the goods name
            // in place of every occurrence.
            String msg = Global.Self.Lang.getLanguage(8195).replace("%1", goods.iGoods.getGoodsName());

            selfPopupFragment = SelfPopupFragment.newInstance(21, msg, "", Integer.valueOf(position));
            fragmentTransaction.add(R.id.container, selfPopupFragment, "SelfPopupFragment");
            Bf.writeLog("SelfMainActivity", "create SelfPopupFragment");

            fragmentTransaction.commit();

            this.cartTimerDisable();
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "goodsDeleteSelect Error", ex);
        }
    }

    /**
     * Re-arms the cart timer only when the order holds at least one item; an empty order leaves it
     * off. Either way the cart, saver and brightness counters in Global.Self restart from 0.
     * Common.CartInterval is only logged here, as the period in milliseconds.
     */
    public void cartTimerControl() {
        try {
            if (Global.G_Order.getCount() <= 0) {
                Bf.writeLog("SelfMainActivity", "cart-timer enabled=false.timer=" + Global.Self.Common.CartInterval + "/ms (no order)");
                Global.Self.CartTimerEnabled = false;
                Global.Self.CartInterval = 0;

            } else {
                Bf.writeLog("SelfMainActivity", "cart-timer enabled=true.timer=" + Global.Self.Common.CartInterval + "/ms");
                Global.Self.CartTimerEnabled = true;
                Global.Self.CartInterval = 0;

            }
            Global.Self.SaverInterval = 0;
            Global.Self.BrightnessInterval = 0;

        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "cartTimerControl Error", ex);
        }
    }

    /**
     * Turns the cart timer off regardless of the order count and zeroes the same three counters as
     * cartTimerControl.
     */
    public void cartTimerDisable() {
        try {
            Bf.writeLog("SelfMainActivity", "cart-timer enabled=false.timer=" + Global.Self.Common.CartInterval + "/ms");
            Global.Self.CartTimerEnabled = false;
            Global.Self.CartInterval = 0;

            Global.Self.SaverInterval = 0;
            Global.Self.BrightnessInterval = 0;

        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "cartTimerDisable Error", ex);
        }
    }

    /**
     * Returns true if any tracked overlay fragment is visible, and a null field counts as not
     * visible. The screen saver counts only when screen is true. When several are visible, the log
     * names the last one in this check order.
     */
    private boolean isWindowVisible(boolean screen) {
        boolean ret = false;
        String fragment = "";
        try {
            if (selfConfirmFragment != null) {
                if (selfConfirmFragment.isVisible()) {
                    fragment = "selfConfirmFragment";
                    ret = true;
                }
            }
            if (selfOrderListFragment != null) {
                if (selfOrderListFragment.isVisible()) {
                    fragment = "selfOrderListFragment";
                    ret = true;
                }
            }
            if (selfGoodsNormalFragment != null) {
                if (selfGoodsNormalFragment.isVisible()) {
                    fragment = "selfGoodsNormalFragment";
                    ret = true;
                }
            }
            if (selfGoodsChoiceFragment != null) {
                if (selfGoodsChoiceFragment.isVisible()) {
                    fragment = "selfGoodsChoiceFragment";
                    ret = true;
                }
            }
            if (selfGoodsSetFragment != null) {
                if (selfGoodsSetFragment.isVisible()) {
                    fragment = "selfGoodsSetFragment";
                    ret = true;
                }
            }
            if (selfPopupFragment != null) {
                if (selfPopupFragment.isVisible()) {
                    fragment = "selfPopupFragment";
                    ret = true;
                }
            }
            if (_tenkeyDialogFragment != null) {
                if (_tenkeyDialogFragment.isVisible()) {
                    fragment = "_tenkeyDialogFragment";
                    ret = true;
                }
            }

            if (screen) {
                if (selfScreenSaverFragment != null) {
                    if (selfScreenSaverFragment.isVisible()) {
                        fragment = "selfScreenSaverFragment";
                        ret = true;
                    }
                }
            }

            if (ret) {
                Bf.writeLog("SelfMainActivity", "isWindowVisible=true.visible Fragment=" + fragment);
            }
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "isWindowVisible Error", ex);
        }
        return ret;
    }

    /**
     * Called when the normal editor closes. It refreshes limit counts on the goods list, re-arms
     * the cart timer at once, and redraws the cart 2000 ms later through a Handler bound to the
     * calling thread's Looper. position and goods are only logged. Each call posts its own delayed
     * redraw, so two closes within 2 seconds redraw the cart twice.
     */
    public void closeSelfGoodsNormal(int position, DBTable.IGoods goods) {
        try {
            Bf.writeLog("SelfMainActivity", "closeSelfGoodsNormal.Position=" + position + ".Goods=" + goods.GoodsName);
            if (selfGoodsFragment != null) {
                selfGoodsFragment.updateLimitCount();
            }

            //カート表示
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cartDisplay();
                }
            }, 2000);

            cartTimerControl();

        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "closeSelfGoodsNormal Error", ex);
        }

    }

    /**
     * Same steps as closeSelfGoodsNormal, for the choice editor.
     */
    public void closeSelfGoodsChoice(int position, DBTable.IGoods goods) {
        try {
            Bf.writeLog("SelfMainActivity", "closeSelfGoodsChoice.Position=" + position + ".Goods=" + goods.GoodsName);
            if (selfGoodsFragment != null) {
                selfGoodsFragment.updateLimitCount();
            }

            //カート表示
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cartDisplay();
                }
            }, 2000);

            cartTimerControl();
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "closeSelfGoodsChoice Error", ex);
        }

    }

    /**
     * Same steps as closeSelfGoodsNormal, for the set editor.
     */
    public void closeSelfGoodsSet(int position, DBTable.IGoods goods) {
        try {
            Bf.writeLog("SelfMainActivity", "closeSelfGoodsSet.Position=" + position + ".Goods=" + goods.GoodsName);
            if (selfGoodsFragment != null) {
                selfGoodsFragment.updateLimitCount();
            }

            //カート表示
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cartDisplay();
                }
            }, 2000);

            cartTimerControl();
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "closeSelfGoodsSet Error", ex);
        }

    }


    /**
     * Only drops the screen saver reference; no fragment transaction happens here. The marquee is
     * cleared before it restarts so it starts over, and the saver counter is zeroed before the
     * timers are reset.
     */
    public void closeSelfScreenSaverFragment() {
        try {
            Bf.writeLog("SelfMainActivity", "closeSelfScreenSaverFragment");
            if (selfScreenSaverFragment != null) {
                selfScreenSaverFragment = null;
            }
            Global.Self.SaverInterval = 0;

            SelfMarqueeView marqueeView = (SelfMarqueeView) this.findViewById(R.id.tvMessage);
            if (marqueeView != null) {
                marqueeView.clearMarquee();
                marqueeView.startMarquee();
            }

            this.cartTimerControl();
            this.timerReset(0);

        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "closeSelfScreemSaverFragment Error", ex);
        }
    }

    /**
     * Clears every fragment, then drops the references so isWindowVisible stops reporting them,
     * and redraws the cart after 2000 ms. selfOrderListFragment and selfScreenSaverFragment keep
     * their references.
     */
    public void closeFragment() {
        try {
            Bf.writeLog("SelfMainActivity", "closeFragment");

            //画面全消去
            this.fragmentClear();

            //カート表示
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cartDisplay();
                }
            }, 2000);

            selfConfirmFragment = null;
            selfGoodsNormalFragment = null;
            selfGoodsChoiceFragment = null;
            selfGoodsSetFragment = null;
            selfPopupFragment = null;

            this.cartTimerControl();
            this.timerReset(0);

            Bf.writeLog("SelfMainActivity", "closeSelfConfirm.Fragment Close ended");

        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "closeSelfConfirm Error", ex);
        }
    }
}
