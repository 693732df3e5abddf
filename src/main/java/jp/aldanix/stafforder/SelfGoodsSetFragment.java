/*
 * Shows the popup in which a set item is ordered. The first screen sets the parent item's count or
 * its own choices, and each later screen lists one group of component goods read from the
 * IGListHead and IGList tables, where counts and per-item choices are picked and checked against
 * that group's limit. newInstance parks the call data in static fields. onResume then runs
 * setupLayout, which finds or creates the order being edited in _order and ends with loadMenuData,
 * which rebuilds _configList and resets _configNo to 0. _configNo 0 is the parent screen and
 * _configNo k shows _configList entry k-1, so displayPage, inputCountCheck and the group lookups
 * in onGoodsSelect and onChoiceSelect need _configNo of at least 1. Next and Back move _configNo,
 * the two public select methods fold picks into _configList, the grid adapter and _order, and
 * Enter calls storeOrderList to put the parent with its child orders into Global.G_Order before
 * handing it to SelfMainActivity.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Touches on the popup's root layout come back through onTouch. Grid item clicks reach
 * onItemClick, which only logs, so the counting and choosing work happens in onGoodsSelect and
 * onChoiceSelect rather than in the listener methods.
 */
public class SelfGoodsSetFragment extends Fragment  implements AdapterView.OnItemClickListener, View.OnTouchListener {
    private static final String APP_TAG = "SelfGoodsSetFragment";

    private Global _global = null;
    private Context _context = null;

//渡されたデータ====================================================================================
    private static SelfMenuInfo _callData = null;
    /**
     * Entry mode worked out in setupLayout from StaffSetInput. 4 is bulk entry (一括入力): setupLayout
     * takes over an existing order of the goods and storeOrderList replaces every order of it. 5
     * is individual entry (個別入力): each new order gets its own page. Being static, it keeps the
     * last computed value until the next setupLayout.
     */
    private static int _inputMode = 5;
    /**
     * Index into Global.G_Order of the order being edited. newInstance sets it, and in mode 4
     * setupLayout replaces it with the index of the existing order for the goods. It is passed on
     * to limitCheck, checkLockTime, saveOrderData and closeSelfGoodsSet.
     */
    private static int _position = 0;
    /**
     * Page number of the order. In add mode setupLayout sets it to one past the highest Page among
     * orders of the same goods. storeOrderList uses it to pick the mode-5 orders to replace and to
     * stamp the parent and its children.
     */
    private static int _page = 0;
    /**
     * True when an existing order is being changed rather than a new one added. setupLayout also
     * turns it on in mode 4 when an order for the goods already exists. It selects the heading
     * text, lets Minus offer Delete at zero, and skips the lock-time timer in onResume.
     */
    private static boolean _updateMode = false;
    private static Object _tag = null;

//画面自体の処理に必要なデータ======================================================================
    private View _view = null;
    private Activity _activity = null;
    private SelfGoodsFragment _selfGoodsFragment = null;
    /**
     * Current screen. 0 is the parent screen with the count panel or parent choices, and 1 to
     * _configList.size() show groups 0 to size-1. Next and Back move it by one, and loadMenuData
     * resets it to 0.
     */
    private int _configNo = 0;
    /**
     * One entry per IGListHead group of the set, each holding its child goods with the counts and
     * choices picked so far. loadMenuData rebuilds it on every resume, and storeOrderList reads it
     * to build the parent's ChildOrder.
     */
    private List<SelfSetListHeadInfo> _configList = new ArrayList<>();
    /**
     * Result of the last limitCheck made by inputCheck. setupLayout reads its messagePoint and
     * error right after calling inputCheck(true).
     */
    SelfArea.limitResult _limitResult = null;
    /**
     * Lock-time timer. onResume cancels and drops any earlier one before deciding whether to start
     * a new one, and onPause cancels it.
     */
    private Timer _timer = null;
    private LocalTime _time = null;
    /**
     * Set while a posted lock-time check runs, so a check posted in the meantime skips its work.
     */
    private boolean _timerExecuting = false;

    /**
     * Grid of the parent goods' own choices, created under the tag "ParentChoice". It exists only
     * when SelectMode is not 0, and every call to setupChoiceAdapter in this class sits behind
     * that same condition.
     */
    private SelfGoodsChoiceAdapter _goodsChoiceAdapter = null;


//画面に表示するデータ==============================================================================
    private SelfGoodsSetAdapter _adapter = null;
    /**
     * Choices of the one child goods opened by displayChoice.
     */
    private SelfGoodsChoiceAdapter _adapterR = null;
    /**
     * The parent order being built or edited. setupLayout replaces it with a clone of an existing
     * order or a freshly filled OrderInfo, and storeOrderList adds this object to Global.G_Order.
     */
    private OrderList.OrderInfo _order = Global.G_Order.new OrderInfo();

    /**
     * One group of the set. It holds its IGListHead row, the limit worked out by inputCountCheck,
     * the sum of the children's counts, whether that sum breaks the limit, the error text, and the
     * child goods in IGList order.
     */
    class SelfSetListHeadInfo implements Cloneable {
        DBTable.IGListHead iGListHead;
        public int LimitCount = 0;
        public int InputCount = 0;
        public boolean InputError = false;
        public String ErrorItem = "";
        public List<SelfSetChildInfo> Childs = new ArrayList<>();

        /**
         * Object.clone copies field by field, so the copy shares the same Childs list and
         * iGListHead object with the original. The catch path would return null, but because
         * Cloneable is implemented, super.clone does not throw here.
         */
        @Override
        public SelfSetListHeadInfo clone() {
            SelfSetListHeadInfo clonedItem = null;
            try {
                //スーパークラスのcloneを呼び出す
                clonedItem = (SelfSetListHeadInfo) super.clone();
            }
            catch (CloneNotSupportedException e) {
                //現在のオブジェクトはクローンをサポートしていない場合に発生
                e.printStackTrace();
            }
            return clonedItem;
        }
    }

    /**
     * One child goods of a group. It holds the group header and IGList row it came from, plus a
     * GoodsInfo carrying its count and up to eight choice counts and names.
     */
    class SelfSetChildInfo implements Cloneable {
        DBTable.IGListHead iGListHead;
        DBTable.IGList iGList;
        GoodsInfo goodsInfo;

        /**
         * Shallow copy like SelfSetListHeadInfo.clone, so the three references are shared with the
         * original.
         */
        @Override
        public SelfSetChildInfo clone() {
            SelfSetChildInfo clonedItem = null;
            try {
                //スーパークラスのcloneを呼び出す
                clonedItem = (SelfSetChildInfo) super.clone();
            }
            catch (CloneNotSupportedException e) {
                //現在のオブジェクトはクローンをサポートしていない場合に発生
                e.printStackTrace();
            }
            return clonedItem;
        }
    }

    /**
     * Fragments are recreated by the framework through a public no-argument constructor, so the
     * call data arrives through newInstance instead.
     */
    public SelfGoodsSetFragment() {
    }

    /**
     * Stores its arguments in static fields rather than in the fragment's arguments Bundle. They
     * therefore belong to the class: a later call replaces them for any instance, and they are not
     * restored from saved state. An exception while storing, such as a null callData, is logged,
     * and the fragment is still returned with the earlier static values.
     */
    public static SelfGoodsSetFragment newInstance(SelfMenuInfo callData, int position, int page, boolean updateMode) {
        SelfGoodsSetFragment fragment = new SelfGoodsSetFragment();
        try {
            // A clone is kept because setupLayout later overwrites _callData.iGoods.iGoodsSelfData
            // and its StaffSetInput.
            _callData = callData.clone();
            _position = position;
            _page = page;
            _updateMode = updateMode;
            Bf.writeLog(APP_TAG, "newInstance.position=" + String.valueOf(_position) + ".updateMode=" + String.valueOf(_updateMode));
        }
        catch (Exception ex) {
            Bf.writeLog(APP_TAG, "newInstance Error.", ex);
        }
        return fragment;
    }

    public void setFragment(SelfGoodsFragment selfGoodsFragment) {
        _selfGoodsFragment = selfGoodsFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bf.writeLog(APP_TAG, "onCreate");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Bf.writeLog(APP_TAG, "onCreateView");
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_self_goods_set, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            Bf.writeLog(APP_TAG, "onViewCreated");
            // The view and contexts are cached in fields because setupLayout, the timer task, the
            // button handlers and the select callbacks all look views up through _view.
            _view = view;
            _activity = getActivity();
            _context = getContext();

            _global = (Global) _activity.getApplication();

            // Orientation and dark mode are written to Global statics each time the view is
            // created.
            Global.Orientation = getResources().getConfiguration().orientation;
            // Configuration.isNightModeActive only exists from API 30 (R). On older devices
            // Global.DarkMode keeps whatever value it already had.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if(_activity.getTheme().getResources().getConfiguration().isNightModeActive()) {
                    Bf.writeLog(APP_TAG, "DarkMode=true");
                    Global.DarkMode = true;
                }
                else
                {
                    Bf.writeLog(APP_TAG, "DarkMode=false");
                    Global.DarkMode = false;
                }
            }

            //画面に表示するGridViewをadapterにセット
            GridView gridview = (GridView) view.findViewById(R.id.gridview);
            //空だった時のTextView
            TextView emptyTextView = (TextView) view.findViewById(R.id.emptyTextView);
            // Grid of the current group's child goods. setEmptyView shows emptyTextView while the
            // adapter has no rows, which is the case until displayPage first fills it.
            _adapter = new SelfGoodsSetAdapter(getContext(), this, R.layout.grid_self_set, APP_TAG);
                    gridview.setEmptyView(emptyTextView);
                    gridview.setAdapter(_adapter);

            // Item clicks only reach onItemClick, which logs. Counts are changed through
            // onGoodsSelect.
            gridview.setOnItemClickListener(this);

            //選択肢用GridView
            GridView gridviewR = (GridView) view.findViewById(R.id.gridviewR);
            //空だった時のTextView
            TextView emptyTextViewR = (TextView) view.findViewById(R.id.emptyTextViewR);
            // Second grid for the choices of one child goods. displayChoice fills it when the
            // choice panel clRequest is opened.
            _adapterR = new SelfGoodsChoiceAdapter(getContext(), this, R.layout.grid_self_choice, APP_TAG);
            gridviewR.setEmptyView(emptyTextViewR);
            gridviewR.setAdapter(_adapterR);

            gridviewR.setOnItemClickListener(this);

            // With SelectMode 0 the parent has no choice list, and _goodsChoiceAdapter stays null.
            if (_callData.iGoods.SelectMode != 0) {
                //選択肢用GridView
                GridView gridviewParent = (GridView) view.findViewById(R.id.gridviewParent);
                _goodsChoiceAdapter = new SelfGoodsChoiceAdapter(getContext(), this, R.layout.grid_self_choice, "ParentChoice");

                //空だった時のTextView
                TextView emptyTextViewParent = (TextView) view.findViewById(R.id.emptyTextViewParent);

                gridviewParent.setEmptyView(emptyTextViewParent);
                gridviewParent.setAdapter(_goodsChoiceAdapter);
            }

            //画像の表示エリアのサイズが指定されているので、画像を表示するエリアはその範囲内におさめる
            ImageView ivImage = (ImageView) _view.findViewById(R.id.ivImage);
            // post runs the sizing after the first layout pass. Before that pass getHeight returns
            // 0.
            ivImage.post(() -> {
                Global.Self.Setting.setImageRatio(ivImage, Global.Self.Setting.ImageRatio, ivImage.getHeight());
            });

            // Listeners are wired once per view here, while setupLayout runs again on every
            // resume.
            buttonExecuting(view);

        }
        catch(Exception ex) {
            Bf.writeLog(APP_TAG, "onViewCreated Error", ex);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Bf.writeLog(APP_TAG, "onStart");
    }

    /**
     * Each resume rebuilds the screen through setupLayout, which reloads the groups and sends the
     * popup back to the parent screen, and then decides whether the lock-time timer is needed. No
     * timer is started in update mode, when LastOrderDate is 0, when the order's ParentGGroup is
     * not 7, or when the elapsed time already passes the shop-wide Flg29 or the goods' LockTime.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            Bf.writeLog(APP_TAG, "onResume");
            _activity = getActivity();
            _context = getContext();
            _global = (Global) _activity.getApplication();
            // setupLayout must run before the checks below because it replaces _order, whose
            // ParentGGroup and LockTime they read.
            setupLayout(_view);

            // An earlier timer is cancelled first, so at most one is running after each resume.
            if(_timer != null) {
                _timer.cancel();
                _timer = null;
            }
            if (_updateMode) {
                Bf.writeLog(APP_TAG, "LocktimeCheck...pass.(UpdateMode=true)");
                return;
            }
            if (Global.Self.LastOrderDate == 0) {
                Bf.writeLog(APP_TAG, "LocktimeCheck...pass.(LastOrderDate=0)");
                return;
            }
            if (_order.ParentGGroup != 7) {
                Bf.writeLog(APP_TAG, "LocktimeCheck...pass.(ParentGGroup=" + _order.ParentGGroup + ")");
                return;
            }
            if (Global.Self.LastOrderDate != 0) {
                // GetTimeDiff leaves its result in the static Bf.GetTimeDiff_Elaps, which the two
                // checks below read. With Flg29 = 30, an elapsed value of 32 gives 31 > 30 and no
                // timer is started; 31 gives 30, which is not greater, so checking goes on. A
                // Flg29 of 0 turns this check off.
                Bf.GetTimeDiff(Global.Self.LastOrderDate, Global.Self.LastOrderTime);
                if (Global.G_IShop.Flg29 > 0 && Bf.GetTimeDiff_Elaps - 1 > Global.G_IShop.Flg29) {
                    Bf.writeLog(APP_TAG, "LocktimeCheck(全体)...pass.(Elaps)");
                    return;
                }
                // The goods' own LockTime follows the same rule: 0 disables it, and the elapsed
                // value minus one must exceed it.
                if (_order.iGoods.iGoodsSelfData.LockTime > 0 && Bf.GetTimeDiff_Elaps - 1 > _order.iGoods.iGoodsSelfData.LockTime) {
                    Bf.writeLog(APP_TAG, "LocktimeCheck(商品)...pass.(Elaps)");
                    return;
                }
            }
            //ロック時間の経過を定期的にチェックする
            Handler handler = new Handler();
            _timer = new Timer();
            _time = LocalTime.of(0, 0);
            _timerExecuting = false;
            // Period in milliseconds: the first check runs at once and then every 10 seconds.
            int period = 10000;
            _timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // Adds the period as nanoseconds, 10000 ms × 10^6 = 10^10 ns, so _time
                    // advances 10 seconds per tick.
                    _time = _time.plusNanos((long) (period * Math.pow(10, 6)));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            //前のスレッドの演算中の実行をスキップ
                            if (!_timerExecuting) {
                                // When the lock check reports neither error nor inputStop, Next is
                                // shown enabled and the timer is cancelled, so no further checks
                                // run. Otherwise Next stays disabled and the guidance is refreshed
                                // from the result.
                                _timerExecuting = true;
                                // checkLockTime receives the live _order, not a clone as
                                // inputCheck passes, with false as its second argument.
                                SelfArea.limitResult limitResult = Global.Self.checkLockTime(_order, false, _inputMode, _position);

                                Button buttonNext = _view.findViewById(R.id.buttonNext);

                                //制限が解除された場合の処理
                                if (!limitResult.error && !limitResult.inputStop) {
                                    Global.Self.setButtonAppearance(31, buttonNext, true);
                                    //タイマーを止めます。
                                    _timer.cancel();
                                } else {
                                    Global.Self.setButtonAppearance(31, buttonNext, false);
                                }
                                TextView tvGaidance = _view.findViewById(R.id.tvGaidance);
                                // An empty message hides the guidance line; any other text is
                                // shown in it.
                                if (limitResult.message.equals("")) {
                                    tvGaidance.setVisibility(View.INVISIBLE);
                                } else {
                                    tvGaidance.setVisibility(View.VISIBLE);
                                    tvGaidance.setText(limitResult.message);
                                }
                            }
                            // The flag is cleared after every posted run, including the skipped
                            // ones.
                            _timerExecuting = false;
                        }
                    });

                }
            }, 0, period);

        }
        catch(Exception ex) {
            Bf.writeLog(APP_TAG, "onResume Error", ex);
        }
    }

    /**
     * Cancelling here stops the checks while paused, but the reference stays set. onResume cancels
     * it again before replacing it, and Timer ignores a second cancel.
     */
    @Override
    public void onPause() {
        super.onPause();
        Bf.writeLog(APP_TAG, "onPause");
        if (_timer != null) {
            _timer.cancel();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Bf.writeLog(APP_TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bf.writeLog(APP_TAG, "onDestroy");
    }

    //画面がタッチされたらアクティビティのタイマーをリセットする
    @Override
    public boolean onTouch(View v, MotionEvent motionEvent)
    {
        // Only ACTION_DOWN resets the activity's timer, once per touch gesture. Returning false
        // leaves the event unconsumed, so the view's own touch handling still runs.
        try {
            switch (motionEvent.getAction()){
                case MotionEvent.ACTION_DOWN:
                    if (_activity instanceof SelfMainActivity) {
                        SelfMainActivity mainActivity = (SelfMainActivity) _activity;
                        mainActivity.timerReset(6);
                    }
                    break;
                default:
                    break;
            }
        }
        catch(Exception ex)    {
            Bf.writeLog(APP_TAG, "onTouch Error", ex);
        }
        return false;
    }



    /**
     * Rebuilds the whole popup from _callData and the global settings. It chooses the mode, finds
     * or creates _order, styles the window, name, price, image and appeal text, sets the panels
     * and buttons for the parent screen, runs the first limit check and finally loads the groups.
     * An exception stops the remaining steps, loadMenuData included, and is only logged.
     */
    private void setupLayout(View view)    {
        try {
            Bf.writeLog(APP_TAG, "setupLayout");
            // _inputMode is read here, before iGoodsSelfData is rebuilt from SelfData and forced
            // to 4 or 5 further down. So this call uses whatever iGoodsSelfData the clone in
            // _callData already held, with values other than 4 taken as 5 in the same way.
            _inputMode = _callData.iGoods.iGoodsSelfData.StaffSetInput == 4 ? 4 : 5;

            // In mode 5 the loop finds the highest Page among orders of this goods, starting from
            // -1 so a goods with no orders gets page 0; in update mode it also clones the order at
            // _position. In mode 4 it stops at the first order of the same goods, takes a clone of
            // it, switches to update mode and points _position at it. If none exists, nothing
            // changes.
            int page = -1;
            int index = 0;
            for (int i = 0; i < Global.G_Order.getCount(); i++) {
                OrderList.OrderInfo work1 = Global.G_Order.getItem(i);
                index += work1.Count;
                if (_inputMode != 4) {
                    //一括入力でなかったら、メニュー番号についている最大値を算出します。
                    if (work1.iGoods.Goods == _callData.iGoods.Goods) {
                        if (work1.Page > page)
                            page = work1.Page;
                    }
                    if (_updateMode) {
                        //修正モードだったら、受け取った商品の情報で更新
                        if (i == _position) {
                            _order = work1.clone();
                        }
                    }
                } else {
                    if (work1.iGoods.Goods != _callData.iGoods.Goods) {
                        continue;
                    }
                    _order = work1.clone();
                    _updateMode = true;
                    //一括入力の場合は既存の注文の位置を_positionにする
                    _position = i;
                    break;
                }
            }

            // Add mode: _page becomes one past the highest page found, so orders of this goods on
            // pages 0 and 2 give _page 3. A new order is then filled from _callData, including the
            // parent limit fields passed in.
            if (!_updateMode) {
                //追加モードだったら
                _page = page + 1;
                _order = Global.G_Order.new OrderInfo();
                _order.Function = 1;
                _order.Goods = _callData.iGoods.Goods;
                _order.GoodsName = _callData.iGoods.GoodsName2;
                _order.iGoods = _callData.iGoods.clone();
                // Bulk entry starts at MinCount when one is set, so MinCount 3 gives an initial
                // Count of 3. Otherwise, and always in mode 5, the count starts at 1.
                if (_inputMode == 4) {
                    if (_callData.iGoods.iGoodsSelfData.MinCount > 0) {
                        _order.Count = _callData.iGoods.iGoodsSelfData.MinCount;

                    } else {
                        _order.Count = 1;
                    }
                } else {
                    _order.Count = 1;
                }
                _order.Page = _page;
                _order.ParentGoods = _callData.ParentGoods;
                _order.ParentGGroup = _callData.ParentGGroup;
                _order.ParentLimitMode = _callData.ParentLimitMode;
                _order.ParentLimitCount = _callData.ParentLimitCount;
                _order.ParentLimitMode2 = _callData.ParentLimitMode2;
                _order.ParentLimitCount2 = _callData.ParentLimitCount2;
            }

            ConstraintLayout fragment_self_popup = (ConstraintLayout) _view.findViewById(R.id.fragment_self_goods_set);
            // Touches anywhere on the popup go to onTouch, which resets the activity's timer.
            fragment_self_popup.setOnTouchListener(this);

            ConstraintLayout clBody = (ConstraintLayout) view.findViewById(R.id.clBody);
            // Only the opacities 10 to 90 in steps of 10 have a matching color resource. 0, 100
            // and any other value leave the layout's background as it is.
            if (Global.Self.PopupWindow.NameOpacity != 0 && Global.Self.PopupWindow.NameOpacity != 100) {
                if (Global.Self.PopupWindow.NameOpacity == 10) {
                    fragment_self_popup.setBackgroundColor(getResources().getColor(R.color.layout_block_10, Global.getAppContext().getTheme()));
                }
                if (Global.Self.PopupWindow.NameOpacity == 20) {
                    fragment_self_popup.setBackgroundColor(getResources().getColor(R.color.layout_block_20, Global.getAppContext().getTheme()));
                }
                if (Global.Self.PopupWindow.NameOpacity == 30) {
                    fragment_self_popup.setBackgroundColor(getResources().getColor(R.color.layout_block_30, Global.getAppContext().getTheme()));
                }
                if (Global.Self.PopupWindow.NameOpacity == 40) {
                    fragment_self_popup.setBackgroundColor(getResources().getColor(R.color.layout_block_40, Global.getAppContext().getTheme()));
                }
                if (Global.Self.PopupWindow.NameOpacity == 50) {
                    fragment_self_popup.setBackgroundColor(getResources().getColor(R.color.layout_block_50, Global.getAppContext().getTheme()));
                }
                if (Global.Self.PopupWindow.NameOpacity == 60) {
                    fragment_self_popup.setBackgroundColor(getResources().getColor(R.color.layout_block_60, Global.getAppContext().getTheme()));
                }
                if (Global.Self.PopupWindow.NameOpacity == 70) {
                    fragment_self_popup.setBackgroundColor(getResources().getColor(R.color.layout_block_70, Global.getAppContext().getTheme()));
                }
                if (Global.Self.PopupWindow.NameOpacity == 80) {
                    fragment_self_popup.setBackgroundColor(getResources().getColor(R.color.layout_block_80, Global.getAppContext().getTheme()));
                }
                if (Global.Self.PopupWindow.NameOpacity == 90) {
                    fragment_self_popup.setBackgroundColor(getResources().getColor(R.color.layout_block_90, Global.getAppContext().getTheme()));
                }
            }
            // Border 0 draws the body as a GradientDrawable filled with BackColor, or transparent
            // when it is empty, and outlines it with a 2-pixel stroke when BorderColor is set. Any
            // other Border paints a flat color, falling back to Setting.BackColor, and removes the
            // body's padding.
            if (Global.Self.PopupWindow.Border == 0) {
                //角丸（外枠）で設定されている場合は、背景色をdrawableに適用し、枠線を作成する。
                GradientDrawable bgShape = new GradientDrawable();
                if (!Global.Self.PopupWindow.BackColor.equals("")) {
                    bgShape.setColor(Bf.getColorToARGB(Global.Self.PopupWindow.BackColor));
                } else {
                    bgShape.setColor(getResources().getColor(R.color.transparent, null));
                }
                if (Global.Self.PopupWindow.BorderColor != null && !Global.Self.PopupWindow.BorderColor.equals("")) {
                    bgShape.setStroke(2, Bf.getColorToARGB(Global.Self.PopupWindow.BorderColor));
                }
                clBody.setBackground(bgShape);
            } else {
                //普通の長方形なので、背景色を適用する
                if (Global.Self.PopupWindow.BackColor != null && !Global.Self.PopupWindow.BackColor.equals("")) {
                    clBody.setBackgroundColor(Bf.getColorToARGB(Global.Self.PopupWindow.BackColor));
                } else {
                    clBody.setBackgroundColor(Bf.getColorToARGB(Global.Self.Setting.BackColor));
                }
                //内側の余白をなくす
                clBody.setPadding(0, 0, 0, 0);
            }

            TextView tvGoodsName = (TextView) view.findViewById(R.id.tvGoodsName);
            TextView tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            TextView tvCount = (TextView) view.findViewById(R.id.tvCount);
            TextView tvCountx = (TextView) view.findViewById(R.id.tvCountx);
            TextView tvMark = (TextView) view.findViewById(R.id.tvMark);
            TextView tvUpdateMode = (TextView) view.findViewById(R.id.tvUpdateMode);
            TextView tvKobetsux = (TextView) view.findViewById(R.id.tvKobetsux);
            TextView tvIkkatsux = (TextView) view.findViewById(R.id.tvIkkatsux);
            TextView tvParentRequestx = (TextView) view.findViewById(R.id.tvParentRequestx);
            TextView tvKobetsuCountx = (TextView) view.findViewById(R.id.tvKobetsuCountx);

            ImageView ivImage = (ImageView) view.findViewById(R.id.ivImage);
            Button buttonPlus = (Button) view.findViewById(R.id.buttonPlus);
            Button buttonMinus = (Button) view.findViewById(R.id.buttonMinus);
            Button buttonClose = (Button) view.findViewById(R.id.buttonClose);
            Button buttonDelete = (Button) view.findViewById(R.id.buttonDelete);
            Button buttonEnter = (Button) view.findViewById(R.id.buttonEnter);
            Button buttonNext = (Button) view.findViewById(R.id.buttonNext);
            Button buttonBack = (Button) view.findViewById(R.id.buttonBack);
            Button buttonRequest = (Button) view.findViewById(R.id.buttonRequest);

            // With SoundTouch above 0 the system click sound is switched off on the buttons. The
            // handlers play their own sound through mainActivity.sound(0).
            if (Global.Self.Setting.SoundTouch > 0) {
                buttonClose.setSoundEffectsEnabled(false);
                buttonDelete.setSoundEffectsEnabled(false);
                buttonEnter.setSoundEffectsEnabled(false);
                buttonNext.setSoundEffectsEnabled(false);
                buttonBack.setSoundEffectsEnabled(false);
                buttonRequest.setSoundEffectsEnabled(false);
            }

            // Each label is colored only if findViewById found it, since that returns null for an
            // id absent from the inflated layout.
            if (tvCountx != null) {
                tvCountx.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.FixedForeColor));
            }
            if (tvCount != null) {
                tvCount.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.FixedForeColor));
            }
            if (tvKobetsux != null) {
                tvKobetsux.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.FixedForeColor));
            }
            if (tvKobetsuCountx != null) {
                tvKobetsuCountx.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.FixedForeColor));
            }
            if (tvIkkatsux != null) {
                tvIkkatsux.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.FixedForeColor));
            }
            if (tvParentRequestx != null) {
                tvParentRequestx.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.FixedForeColor));
            }
            // Plus and Minus get an enabled look here. The MinCount and count checks further down,
            // and inputCheck, then adjust them.
            if (buttonPlus != null) {
                buttonPlus.setTextColor(Bf.getColorToARGB(Global.Self.Setting.NormalTextColor));
                Global.Self.setButtonAppearance(33, buttonPlus, true);
                if (Global.Self.Setting.SoundTouch > 0) {
                    buttonPlus.setSoundEffectsEnabled(false);
                }
            }
            if (buttonMinus != null) {
                buttonMinus.setTextColor(Bf.getColorToARGB(Global.Self.Setting.NormalTextColor));
                Global.Self.setButtonAppearance(34, buttonMinus, true);
                if (Global.Self.Setting.SoundTouch > 0) {
                    buttonMinus.setSoundEffectsEnabled(false);
                }
            }

            // The heading tells whether an existing order is being changed or a new one placed.
            if(tvUpdateMode != null) {
                tvUpdateMode.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.FixedForeColor));
                if (_updateMode) {
                    tvUpdateMode.setText("注文内容のご変更");
                } else {
                    tvUpdateMode.setText("新規のご注文");
                }

            }

            // iGoodsSelfData is rebuilt from the SelfData text on every setup, replacing what the
            // clone held before.
            DBTable database = new DBTable();
            _callData.iGoods.iGoodsSelfData = database.new IGoodsSelfData();
            _callData.iGoods.iGoodsSelfData.toFields(_callData.iGoods.SelfData);
            //StaffSetInputが4,5以外の場合は個別入力(5)として扱う
            if (_callData.iGoods.iGoodsSelfData.StaffSetInput == 4 || _callData.iGoods.iGoodsSelfData.StaffSetInput == 5) {
            } else {
                _callData.iGoods.iGoodsSelfData.StaffSetInput = 5;
            }

            ConstraintLayout clIkkatsu = (ConstraintLayout) view.findViewById(R.id.clIkkatsu);
            ConstraintLayout clKobetsu = (ConstraintLayout) view.findViewById(R.id.clKobetsu);
            ConstraintLayout clSelect = (ConstraintLayout) view.findViewById(R.id.clSelect);
            ConstraintLayout clRequest = (ConstraintLayout) view.findViewById(R.id.clRequest);
            ConstraintLayout clParentRequest = (ConstraintLayout) view.findViewById(R.id.clParentRequest);

            // On the parent screen, bulk entry shows the count panel clIkkatsu and individual
            // entry shows clKobetsu. A parent with SelectMode not 0 shows its choice list in
            // clParentRequest instead of either panel, filled by setupChoiceAdapter.
            if (_inputMode == 4) {
                //一括入力
                Bf.writeLog(APP_TAG, "一括入力モード." + _callData.iGoods.GoodsName);
                tvCountx = (TextView) view.findViewById(R.id.tvCountx);
                tvCountx.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8240), Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.FROM_HTML_MODE_LEGACY : 0));

                if (_callData.iGoods.SelectMode == 0) {
                    clIkkatsu.setVisibility(View.VISIBLE);
                    clKobetsu.setVisibility(View.INVISIBLE);
                    clParentRequest.setVisibility(View.INVISIBLE);
                } else {
                    clIkkatsu.setVisibility(View.INVISIBLE);
                    clKobetsu.setVisibility(View.INVISIBLE);
                    clParentRequest.setVisibility(View.VISIBLE);
                    setupChoiceAdapter();
                }
            } else {
                //個別入力
                Bf.writeLog(APP_TAG, "個別入力モード." + _callData.iGoods.GoodsName);
                if (_callData.iGoods.SelectMode != 0) {
                    clIkkatsu.setVisibility(View.INVISIBLE);
                    clKobetsu.setVisibility(View.INVISIBLE);
                    clParentRequest.setVisibility(View.VISIBLE);
                    setupChoiceAdapter();
                } else {
                    clIkkatsu.setVisibility(View.INVISIBLE);
                    clKobetsu.setVisibility(View.VISIBLE);
                    clParentRequest.setVisibility(View.INVISIBLE);

                    TextView tvKobetsuCount = (TextView) view.findViewById(R.id.tvKobetsuCount);
                    View line_KobetsuSelect = view.findViewById(R.id.line_KobetsuSelect);

                    // Add and update mode differ only in the heading text. The count line and its
                    // separator are hidden in both.
                    if (!_updateMode) {
                        // TODO: 修正モードか新規モードによってTextViewの表示を普通のTextViewだけに絞る。

                        tvKobetsux.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8130), Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.FROM_HTML_MODE_LEGACY : 0));
                        tvKobetsuCountx.setVisibility(View.INVISIBLE);
                        tvKobetsuCount.setVisibility(View.INVISIBLE);
                        line_KobetsuSelect.setVisibility(View.INVISIBLE);
                    } else {
                        tvKobetsux.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8131),
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.FROM_HTML_MODE_LEGACY : 0));
                        tvKobetsuCount.setText(Bf.toZenkaku(_order.Count) + " 品");
                        tvKobetsuCountx.setVisibility(View.INVISIBLE);
                        tvKobetsuCount.setVisibility(View.INVISIBLE);
                        line_KobetsuSelect.setVisibility(View.INVISIBLE);
                    }

                }
            }
            // The group list and the child choice panel stay hidden until Next moves past the
            // parent screen.
            clSelect.setVisibility(View.INVISIBLE);
            clRequest.setVisibility(View.INVISIBLE);

            if (tvGoodsName != null) {
                tvGoodsName.setText(_callData.iGoods.getGoodsName());
                // The name is sized in 1 sp steps between NameMinSize and NameMaxSize so it fits
                // its box.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvGoodsName,
                                                                            Global.Self.PopupWindow.NameMinSize,
                                                                            Global.Self.PopupWindow.NameMaxSize,
                                                                            1,
                                                                            TypedValue.COMPLEX_UNIT_SP);

                if (Global.Self.PopupWindow.NameForeColor != null && !Global.Self.PopupWindow.NameForeColor.equals("")) {
                    tvGoodsName.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.NameForeColor));
                } else {
                    tvGoodsName.setTextColor(Bf.getColorToARGB(Global.Self.Setting.NormalTextColor));
                }
                // The Bold and Italic flags, where 1 means on, map to the four typeface styles.
                // Any value other than 0 or 1 falls through to plain.
                if (Global.Self.PopupWindow.NameBold == 1 && Global.Self.PopupWindow.NameItalic == 1) {
                    tvGoodsName.setTypeface(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
                } else if (Global.Self.PopupWindow.NameBold == 0 && Global.Self.PopupWindow.NameItalic == 1) {
                    tvGoodsName.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
                } else if (Global.Self.PopupWindow.NameBold == 1 && Global.Self.PopupWindow.NameItalic == 0) {
                    tvGoodsName.setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL);
                } else {
                    tvGoodsName.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                }
                // NameAlignment 0 centres the name, 1 aligns it left and 2 right, each centred
                // vertically. Any other value keeps the layout's gravity.
                if (Global.Self.PopupWindow.NameAlignment == 0) {
                    tvGoodsName.setGravity(Gravity.CENTER);
                }
                if (Global.Self.PopupWindow.NameAlignment == 1) {
                    tvGoodsName.setGravity(Gravity.CENTER | Gravity.LEFT);
                }
                if (Global.Self.PopupWindow.NameAlignment == 2) {
                    tvGoodsName.setGravity(Gravity.CENTER | Gravity.RIGHT);
                }
            }

            // getPriceDisplay takes the header's TimeKbn. An empty price hides the label, but
            // sizing and styling are applied either way.
            String price = _callData.iGoods.getPriceDisplay(Global.G_IHead.TimeKbn);
            if (tvPrice != null) {
                if (price.equals("")) {
                    tvPrice.setVisibility(View.INVISIBLE);
                } else {
                    tvPrice.setText(price);
                }
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvPrice, Global.Self.PopupWindow.PriceMinSize, Global.Self.PopupWindow.PriceMaxSize, 1, TypedValue.COMPLEX_UNIT_SP);

                // Price styling follows the same rules as the name: its own color with the normal
                // text color as fallback, then the Bold/Italic pair and the 0/1/2 alignment.
                if (Global.Self.PopupWindow.PriceForeColor != null && !Global.Self.PopupWindow.PriceForeColor.equals("")) {
                    tvPrice.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.PriceForeColor));
                } else {
                    tvPrice.setTextColor(Bf.getColorToARGB(Global.Self.Setting.NormalTextColor));
                }
                if (Global.Self.PopupWindow.PriceBold == 1 && Global.Self.PopupWindow.PriceItalic == 1) {
                    tvPrice.setTypeface(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
                } else if (Global.Self.PopupWindow.PriceBold == 0 && Global.Self.PopupWindow.PriceItalic == 1) {
                    tvPrice.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
                } else if (Global.Self.PopupWindow.PriceBold == 1 && Global.Self.PopupWindow.PriceItalic == 0) {
                    tvPrice.setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL);
                } else {
                    tvPrice.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                }
                if (Global.Self.PopupWindow.PriceAlignment == 0) {
                    tvPrice.setGravity(Gravity.CENTER);
                }
                if (Global.Self.PopupWindow.PriceAlignment == 1) {
                    tvPrice.setGravity(Gravity.CENTER | Gravity.LEFT);
                }
                if (Global.Self.PopupWindow.PriceAlignment == 2) {
                    tvPrice.setGravity(Gravity.CENTER | Gravity.RIGHT);
                }
            }

            String imageFile = _callData.iGoods.getImageFile();
            // imagefileToBitmap reports success through the static Bf.imagefileToBitmapResult, so
            // the flag must be read straight after the call. On failure ImageNoDisplay decides: 0
            // shows the shared NoImage picture, 1 hides the view but keeps its space (INVISIBLE),
            // and 2 removes it from the layout (GONE).
            Bitmap bitmap = Bf.imagefileToBitmap(11, imageFile);
                if (Bf.imagefileToBitmapResult) {
                    ivImage.setImageBitmap(bitmap);
                    ivImage.setVisibility(View.VISIBLE);
                } else {
                    if (Global.Self.PopupWindow.ImageNoDisplay == 0) {
                        ivImage.setImageBitmap(Global.Self.NoImage);
                        ivImage.setVisibility(View.VISIBLE);
                    }
                    //透明
                    if (Global.Self.PopupWindow.ImageNoDisplay == 1) {
                        ivImage.setImageBitmap(null);
                        ivImage.setVisibility(View.INVISIBLE);
                    }
                    //非表示
                    if (Global.Self.PopupWindow.ImageNoDisplay == 2) {
                        ivImage.setImageBitmap(null);
                        ivImage.setVisibility(View.GONE);
                    }
                }

            tvCount.setText(Bf.editInt32(2, _order.Count));
            // The appeal text runs as a marquee only when OnePoint is non-empty. Otherwise the
            // view keeps the state the layout gives it.
            if (_order.iGoods.OnePoint != null && !_order.iGoods.OnePoint.equals("")) {
                SelfMarqueeView tvAppeal = view.findViewById(R.id.tvAppeal);
                if (tvAppeal != null) {
                    tvAppeal.setVisibility(View.VISIBLE);
                    tvAppeal.setBackgroundColor(0);
                    tvAppeal.setTextMoveSpeed(Global.Self.Setting.GaidanceSpeed);
                    tvAppeal.setTextSize(Bf.convertSp2Px(Global.Self.PopupWindow.AppealFontSize, Global.getAppContext()));

                    tvAppeal.setRepeatLimit(1000);
                    tvAppeal.setText(_order.iGoods.OnePoint);


                    tvAppeal.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.AppealForeColor));
                    if (Global.Self.PopupWindow.AppealBold == 1 && Global.Self.PopupWindow.AppealItalic == 1) {
                        tvAppeal.setTypeface(true, true);
                    } else if (Global.Self.PopupWindow.AppealBold == 0 && Global.Self.PopupWindow.AppealItalic == 1) {
                        tvAppeal.setTypeface(false, true);
                    } else if (Global.Self.PopupWindow.AppealBold == 1 && Global.Self.PopupWindow.AppealItalic == 0) {
                        tvAppeal.setTypeface(true, false);
                    } else {
                        tvAppeal.setTypeface(false, false);
                    }
                    tvAppeal.startMarquee();
                }
            }
            // The guidance is cleared before inputCheck(true), which fills it with the limit
            // message and sets _limitResult. That call has to stay before the _limitResult reads
            // below, which would otherwise meet a null result on the first setup.
            TextView tvGaidance = (TextView) view.findViewById(R.id.tvGaidance);
            tvGaidance.setText("");
            inputCheck(true);
            if (_updateMode) {
                //修正モードだったら、注意書きは常に消しておく。
                tvGaidance.setVisibility(View.INVISIBLE);
            }

            if (_limitResult.messagePoint == 21 && _inputMode == 5) {
                //カウントアップでは単品限定数のメッセージは不要なので消す
                tvGaidance.setVisibility(View.INVISIBLE);
            }
            if (_limitResult.messagePoint == 1 && !_limitResult.error && _inputMode == 5) {
                //カウントアップでは単品限定数のメッセージは不要なので消す
                tvGaidance.setVisibility(View.INVISIBLE);
            }
            // This sets the starting look of Plus and Minus. In bulk mode with a MinCount, Minus
            // looks disabled. In mode 5, a Count above 1 keeps Plus enabled and a Count of 1 or
            // less shows Minus disabled.
            if (_inputMode == 4) {
                if (_callData.iGoods.iGoodsSelfData.MinCount > 0) {
                    //最小数が設定されていたら、一括はマイナスボタンは選べない
                    Global.Self.setButtonAppearance(34, buttonMinus, false);
                }
            } else {
                if (_order.Count > 1) {
                    Global.Self.setButtonAppearance(33, buttonPlus, true);
                } else {
                    Global.Self.setButtonAppearance(34, buttonMinus, false);
                }
            }

            // Close's tag is "" on the parent and group screens. displayChoice sets it to
            // "Request", so the Close handler leaves the choice panel instead of closing the
            // popup.
            Global.Self.setButtonAppearance(21, buttonClose, true);
            buttonClose.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8101), Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.FROM_HTML_MODE_LEGACY : 0));
            buttonClose.setTag("");

            // Delete starts hidden in both modes. The Minus handler shows it when an existing
            // order is counted down to zero.
            if (_updateMode) {
                buttonDelete.setVisibility(View.INVISIBLE);
                buttonDelete.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8108), Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.FROM_HTML_MODE_LEGACY : 0));
                Global.Self.setButtonAppearance(43, buttonDelete, true);
            } else {
                buttonDelete.setVisibility(View.INVISIBLE);
            }


            buttonEnter.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8106), Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.FROM_HTML_MODE_LEGACY : 0));
            Global.Self.setButtonAppearance(31, buttonEnter, true);
            buttonNext.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8121), Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.FROM_HTML_MODE_LEGACY : 0));
            // Next starts hidden; loadMenuData, called last, shows it when the set has at least
            // one group. Request stays hidden until displayChoice opens a child's choices.
            buttonNext.setVisibility(View.INVISIBLE);
            buttonBack.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8122), Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.FROM_HTML_MODE_LEGACY : 0));
            Global.Self.setButtonAppearance(31, buttonBack, true);
            buttonRequest.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8123), Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.FROM_HTML_MODE_LEGACY : 0));
            buttonRequest.setVisibility(View.INVISIBLE);

            tvIkkatsux.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8132), Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.FROM_HTML_MODE_LEGACY : 0));


            // Loading the groups comes last because it resets _configNo and copies the final
            // _order.Count into the first group's InputCount.
            loadMenuData();
        }
        catch(Exception ex) {
            Bf.writeLog(APP_TAG, "SetupLayout Error", ex);
        }
    }

    /**
     * Fills the parent's choice grid from the ICodebook row looked up with the company, 180 and
     * SelectMode. X1 holds the choices separated by "/", each a comma list of names per language.
     * LangIndex picks the name, falling back to the first one when it is out of range or empty,
     * and every "B" is removed. For example, X1 = "Hot,Hot2/Ice," with LangIndex 1 gives choice 1
     * named Hot2 and choice 2 named Ice.
     */
    private void setupChoiceAdapter() {
        try {
            DBTable database = new DBTable();
            DBTable.ICodebook iCodebook = database.new ICodebook();

            iCodebook.get(_callData.iGoods.Company,180, _callData.iGoods.SelectMode);

            Bf.writeLog(APP_TAG, "setupChoiceAdapter.SelectMode=" + _callData.iGoods.SelectMode +
                    ".SelectData=" + iCodebook.X1);
            // The grid is cleared first, so the repeated calls from setupLayout and from Back
            // don't stack choices.
            _goodsChoiceAdapter.clear();
            String[] field = iCodebook.X1.split("/", 0);
            for (int i = 0; i < field.length; i++) {
                String[] fieldl = field[i].split(",", 0);
                // split never returns null, and with limit 0 trailing empty strings are dropped.
                // An entry made only of commas therefore gives length 0, and the return ends the
                // method, skipping later entries and notifyDataSetChanged.
                if (fieldl == null) {
                    return;
                }
                if (fieldl.length == 0) {
                    return;
                }
                if (fieldl.length > 0) {
                    ChoiceInfo choiceInfo = new ChoiceInfo();
                    choiceInfo.Goods = _callData.iGoods.Goods;
                    // The parent's choices carry the entry mode as Function, while displayChoice
                    // marks a child's choices with 2. choiceCode is the 1-based position of the
                    // entry in X1.
                    choiceInfo.Function = _inputMode;
                    choiceInfo.Page = 0;
                    choiceInfo.Group = 0;
                    choiceInfo.choiceCode = i + 1;
                    if (Global.Self.LangIndex < fieldl.length) {
                        if (fieldl[Global.Self.LangIndex] == null || fieldl[Global.Self.LangIndex].equals(""))
                            choiceInfo.choiceName = fieldl[0].replace("B", "");
                        else
                            choiceInfo.choiceName = fieldl[Global.Self.LangIndex].replace("B", "");
                    } else {
                        choiceInfo.choiceName = fieldl[0].replace("B", "");
                    }

                    //個数選択があったらそれを引き継ぐ
                    if (i == 0 && _order.request1 != 0) {
                        choiceInfo.Count = _order.request1;
                    }
                    if (i == 1 && _order.request2 != 0) {
                        choiceInfo.Count = _order.request2;
                    }
                    if (i == 2 && _order.request3 != 0) {
                        choiceInfo.Count = _order.request3;
                    }
                    if (i == 3 && _order.request4 != 0) {
                        choiceInfo.Count = _order.request4;
                    }
                    if (i == 4 && _order.request5 != 0) {
                        choiceInfo.Count = _order.request5;
                    }
                    if (i == 5 && _order.request6 != 0) {
                        choiceInfo.Count = _order.request6;
                    }
                    if (i == 6 && _order.request7 != 0) {
                        choiceInfo.Count = _order.request7;
                    }
                    if (i == 7 && _order.request8 != 0) {
                        choiceInfo.Count = _order.request8;
                    }

                    _goodsChoiceAdapter.add(choiceInfo);
                    Bf.writeLog(APP_TAG, "field[" + i + "].ChoiceName=" + choiceInfo.choiceName + ".Function=" + choiceInfo.Function +
                            ".Page=" + choiceInfo.Page + ".Group=" + choiceInfo.Group);
                }
            }
            _goodsChoiceAdapter.notifyDataSetChanged();
        }
        catch(Exception ex) {
            Bf.writeLog(APP_TAG, "setupChoiceAdapter Error", ex);
        }
    }

    /**
     * Reads the set's groups from IGListHead (this company, Goods equal to the parent's CFlg2,
     * Recid 0, ordered by Attr). For each group it reads the IGList rows and loads the IGoods
     * record of every SubGoods. Counts and choices already in _order.ChildOrder are copied onto
     * children with the same Goods, so an edited order reopens with its earlier picks. A failure
     * midway leaves _configList with the groups read so far.
     */
    private void loadMenuData()    {
        DBHelper helper = null;
        Cursor cursor = null;
        Cursor cursor2 = null;
        try {
            Bf.writeLog(APP_TAG, "loadMenuData");
            _configNo = 0;
            DBTable database = new DBTable();
            helper = new DBHelper(getContext());
            // A readable database is enough because this method only queries. The helper is closed
            // in finally.
            SQLiteDatabase db = helper.getReadableDatabase();
            String sql = "";
            sql = sql + "Select * From IGListHead ";
            sql = sql + " Where Company=" + Global.Company ;
            sql = sql + " And Goods=" + _callData.iGoods.CFlg2;
            sql = sql + " And Recid" + "=" + "0";
            sql = sql + " Order by Attr";
            cursor = db.rawQuery(sql, null);
            _configList = new ArrayList<>();
            int i = 0;
            while (cursor.moveToNext()) {
                i++;
                DBTable.IGListHead iGListHead = database.new IGListHead();
                iGListHead.toFields(cursor);
                SelfSetListHeadInfo selfSetListHeadInfo = new SelfSetListHeadInfo();
                selfSetListHeadInfo.iGListHead = iGListHead;
                selfSetListHeadInfo.Childs = new ArrayList<>();

                //i商品情報の呼び出し
                sql = "Select * From IGList ";
                sql = sql + " Where Company=" + iGListHead.Company;
                sql = sql + " And Goods=" + iGListHead.Goods;
                sql = sql + " And Attr=" + iGListHead.Attr;
                sql = sql + " And Recid" + "=" + "0";
                sql = sql + " Order by Attr, SubGoods";
                cursor2 = db.rawQuery(sql, null);
                while (cursor2.moveToNext()) {
                    DBTable.IGList iGList = database.new IGList();
                    iGList.toFields(cursor2);
                    DBTable.IGoods iGoods2 = database.new IGoods();
                    iGoods2.get(iGListHead.Company, iGList.SubGoods);
                    // Under Attr 1, only child goods with a choice list (SelectMode not 0) are
                    // kept.
                    if (iGListHead.Attr == 1) {
                        //Attrが1の場合、選択肢のない商品は除く
                        if (iGoods2.SelectMode == 0) {
                            continue;
                        }
                    }
                    // The GGroup change affects only the local iGoods2, which is cloned into the
                    // child below.
                    if (iGoods2.GGroup == 5 || iGoods2.GGroup == 6 || iGoods2.GGroup == 7) {
                        //構成要素としての商品は普通の商品(GGroup=1)として扱う
                        iGoods2.GGroup = 1;
                    }
                    SelfSetChildInfo selfSetChildInfo = new SelfSetChildInfo();
                    selfSetChildInfo.iGListHead = iGListHead.clone();
                    selfSetChildInfo.iGList = iGList.clone();

                    GoodsInfo goodsInfo = new GoodsInfo();
                    goodsInfo.iGoods = iGoods2.clone();
                    goodsInfo.Function = _inputMode;
                    goodsInfo.Page = 0;
                    goodsInfo.Group = 0;
                    int j = 0;
                    // Only the first ChildOrder entry with the same Goods is copied. A goods
                    // listed twice in one set takes its saved picks from that same entry both
                    // times.
                    for (j = 0; j < _order.ChildOrder.size(); j++) {
                        if (goodsInfo.iGoods.Goods == _order.ChildOrder.get(j).iGoods.Goods) {
                            goodsInfo.Count = _order.ChildOrder.get(j).Count;

                            goodsInfo.request1 = _order.ChildOrder.get(j).request1;
                            goodsInfo.request2 = _order.ChildOrder.get(j).request2;
                            goodsInfo.request3 = _order.ChildOrder.get(j).request3;
                            goodsInfo.request4 = _order.ChildOrder.get(j).request4;
                            goodsInfo.request5 = _order.ChildOrder.get(j).request5;
                            goodsInfo.request6 = _order.ChildOrder.get(j).request6;
                            goodsInfo.request7 = _order.ChildOrder.get(j).request7;
                            goodsInfo.request8 = _order.ChildOrder.get(j).request8;

                            goodsInfo.request1Name = _order.ChildOrder.get(j).request1Name;
                            goodsInfo.request2Name = _order.ChildOrder.get(j).request2Name;
                            goodsInfo.request3Name = _order.ChildOrder.get(j).request3Name;
                            goodsInfo.request4Name = _order.ChildOrder.get(j).request4Name;
                            goodsInfo.request5Name = _order.ChildOrder.get(j).request5Name;
                            goodsInfo.request6Name = _order.ChildOrder.get(j).request6Name;
                            goodsInfo.request7Name = _order.ChildOrder.get(j).request7Name;
                            goodsInfo.request8Name = _order.ChildOrder.get(j).request8Name;
                            break;
                        }
                    }
                    selfSetChildInfo.goodsInfo = goodsInfo;
                    selfSetListHeadInfo.Childs.add(selfSetChildInfo);
                }
                // Each inner cursor is closed before the next group opens a new one. The finally
                // block closes the last cursors as well, which covers an exception midway.
                cursor2.close();
                _configList.add(selfSetListHeadInfo);
            }
            cursor.close();

            Button buttonBack = (Button) _view.findViewById(R.id.buttonBack);
            buttonBack.setVisibility(View.INVISIBLE);
            Button buttonNext = (Button) _view.findViewById(R.id.buttonNext);
            // With groups present, the first group's InputCount starts at the parent's Count, and
            // Next is shown to move on. Group 0 is also the entry that Plus, Minus and the parent
            // choices update while _configNo is 0.
            if (_configList.size() == 0) {
                buttonNext.setVisibility(View.INVISIBLE);
            } else {
                _configList.get(_configNo).InputCount = _order.Count;
                buttonNext.setVisibility(View.VISIBLE);
            }
        }
        catch(Exception ex) {
            Bf.writeLog(APP_TAG, "loadMenuData Error", ex);
        }
        finally {
            if (cursor2 != null) {
                cursor2.close();
            }
            if (cursor != null) {
                cursor.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * Shows group _configNo - 1. It refills _adapter with copies of the children's goods, counts
     * and choice data, sets the group name as the heading, re-runs the count check and hides
     * Close. _configNo must be at least 1; at 0, get(-1) throws and the exception is only logged.
     */
    private void displayPage()    {
        try {
            Bf.writeLog(APP_TAG, "displayPage.ConfigNo=" + _configNo);
            //ConfigNoは0が最初の画面なので、-1した位置のグループを表示する
            SelfSetListHeadInfo selfSetListHeadInfo = _configList.get(_configNo - 1);

            //一覧をクリアする
            if (_adapter.getCount() > 0) {
                _adapter.clear();
                _adapter.notifyDataSetChanged();
            }

            for (int i = 0; i < selfSetListHeadInfo.Childs.size(); i++) {
                SelfSetChildInfo work = selfSetListHeadInfo.Childs.get(i);
                // Rows are new SelfGoodsSetInfo objects, so changing a row does not change the
                // child in _configList. onGoodsSelect and onChoiceSelect write their changes into
                // both.
                SelfGoodsSetInfo dhild = new SelfGoodsSetInfo();
                dhild.iGoods = work.goodsInfo.iGoods.clone();
                dhild.Count = work.goodsInfo.Count;
                dhild.request1 = work.goodsInfo.request1;
                dhild.request2 = work.goodsInfo.request2;
                dhild.request3 = work.goodsInfo.request3;
                dhild.request4 = work.goodsInfo.request4;
                dhild.request5 = work.goodsInfo.request5;
                dhild.request6 = work.goodsInfo.request6;
                dhild.request7 = work.goodsInfo.request7;
                dhild.request8 = work.goodsInfo.request8;
                dhild.request1Name = work.goodsInfo.request1Name;
                dhild.request2Name = work.goodsInfo.request2Name;
                dhild.request3Name = work.goodsInfo.request3Name;
                dhild.request4Name = work.goodsInfo.request4Name;
                dhild.request5Name = work.goodsInfo.request5Name;
                dhild.request6Name = work.goodsInfo.request6Name;
                dhild.request7Name = work.goodsInfo.request7Name;
                dhild.request8Name = work.goodsInfo.request8Name;
                _adapter.add(dhild);
            }
            _adapter.notifyDataSetChanged();

            TextView tvSelectx = (TextView) _view.findViewById(R.id.tvSelectx);
            tvSelectx.setText(selfSetListHeadInfo.iGListHead.getListName());

            inputCountCheck(true);

            Button buttonClose = (Button) _view.findViewById(R.id.buttonClose);
            buttonClose.setVisibility(View.INVISIBLE);
        }
        catch(Exception ex) {
            Bf.writeLog(APP_TAG, "displayPage Error", ex);
        }
    }

    /**
     * Opens the choice panel for one child goods. Its choices are listed from ICodebook the same
     * way as in setupChoiceAdapter, with request1 to request8 carried over. Delete, Enter, Back
     * and Next are hidden and Request is shown. Each hidden button's current visibility is saved
     * in its own tag, and Close's tag becomes "Request". The Close and Request handlers cast those
     * tags back, so they rely on this method having run first.
     */
    private void displayChoice(SelfGoodsSetInfo goodsInfo)    {
        try {
            Bf.writeLog(APP_TAG, "displayChoice.goods=" + goodsInfo.iGoods.Goods + ".name=" + goodsInfo.iGoods.GoodsName);
            ConstraintLayout clSelect = (ConstraintLayout) _view.findViewById(R.id.clSelect);
            ConstraintLayout clRequest = (ConstraintLayout) _view.findViewById(R.id.clRequest);
            clSelect.setVisibility(View.INVISIBLE);
            clRequest.setVisibility(View.VISIBLE);

            TextView tvRequestNamex = (TextView) _view.findViewById(R.id.tvRequestNamex);
            tvRequestNamex.setText(goodsInfo.iGoods.getGoodsName());

            //選択肢一覧をクリアする
            if (_adapterR.getCount() > 0) {
                _adapterR.clear();
                _adapterR.notifyDataSetChanged();
            }

            DBTable database = new DBTable();
            DBTable.ICodebook iCodebook = database.new ICodebook();

            iCodebook.get(goodsInfo.iGoods.Company,180, goodsInfo.iGoods.SelectMode);
            Bf.writeLog(APP_TAG, "SelectMode=" + goodsInfo.iGoods.SelectMode + ".SelectData=" + iCodebook.X1);
            String[] field = iCodebook.X1.split("/", 0);
            for (int i = 0; i < field.length; i++) {
                String[] fieldl = field[i].split(",", 0);
                // Unlike setupChoiceAdapter, this uses break, so an all-comma entry ends the list
                // but the buttons below are still set up.
                if (fieldl == null) {
                    break;
                }
                if (fieldl.length == 0) {
                    break;
                }
                if (fieldl.length > 0) {
                    ChoiceInfo choiceInfo = new ChoiceInfo();
                    choiceInfo.Goods = goodsInfo.iGoods.Goods;
                    // Function 2 marks these choices as belonging to a child goods.
                    choiceInfo.Function = 2;
                    choiceInfo.Page = 0;
                    choiceInfo.Group = 0;
                    choiceInfo.choiceCode = i + 1;
                    if (Global.Self.LangIndex < fieldl.length) {
                        if (fieldl[Global.Self.LangIndex] == null || fieldl[Global.Self.LangIndex].equals(""))
                            choiceInfo.choiceName = fieldl[0].replace("B", "");
                        else
                            choiceInfo.choiceName = fieldl[Global.Self.LangIndex].replace("B", "");
                    } else{
                        choiceInfo.choiceName = fieldl[0].replace("B", "");
                    }

                    //個数選択があったらそれを引き継ぐ
                    if (i == 0 && goodsInfo.request1 != 0)    {
                        choiceInfo.Count = goodsInfo.request1;
                    }
                    if (i == 1 && goodsInfo.request2 != 0)    {
                        choiceInfo.Count = goodsInfo.request2;
                    }
                    if (i == 2 && goodsInfo.request3 != 0)    {
                        choiceInfo.Count = goodsInfo.request3;
                    }
                    if (i == 3 && goodsInfo.request4 != 0)    {
                        choiceInfo.Count = goodsInfo.request4;
                    }
                    if (i == 4 && goodsInfo.request5 != 0)    {
                        choiceInfo.Count = goodsInfo.request5;
                    }
                    if (i == 5 && goodsInfo.request6 != 0)    {
                        choiceInfo.Count = goodsInfo.request6;
                    }
                    if (i == 6 && goodsInfo.request7 != 0)    {
                        choiceInfo.Count = goodsInfo.request7;
                    }
                    if (i == 7 && goodsInfo.request8 != 0)    {
                        choiceInfo.Count = goodsInfo.request8;
                    }
                    _adapterR.add(choiceInfo);
                    Bf.writeLog(APP_TAG, "field[" + i + "].ChoiceName=" + choiceInfo.choiceName + ".Count=" + choiceInfo.Count);
                }
            }
            _adapterR.notifyDataSetChanged();

            Button buttonClose = (Button) _view.findViewById(R.id.buttonClose);
            Button buttonDelete = (Button) _view.findViewById(R.id.buttonDelete);
            Button buttonEnter = (Button) _view.findViewById(R.id.buttonEnter);
            Button buttonBack = (Button) _view.findViewById(R.id.buttonBack);
            Button buttonNext = (Button) _view.findViewById(R.id.buttonNext);
            Button buttonRequest = (Button) _view.findViewById(R.id.buttonRequest);

            // Request keeps the row being edited in its tag. onChoiceSelect reads it back to find
            // which child the picks belong to.
            buttonRequest.setTag(goodsInfo);
            buttonRequest.setVisibility(View.VISIBLE);
            // Request looks enabled only when the child already has a count.
            if (goodsInfo.Count == 0) {
                Global.Self.setButtonAppearance(31, buttonRequest, false);
            } else {
                Global.Self.setButtonAppearance(31, buttonRequest, true);
            }

            buttonClose.setTag("Request");
            // getVisibility is boxed into an Integer tag and later cast back with (Integer) when
            // restored.
            buttonDelete.setTag(buttonDelete.getVisibility());
            buttonDelete.setVisibility(View.INVISIBLE);
            buttonEnter.setTag(buttonEnter.getVisibility());
            buttonEnter.setVisibility(View.INVISIBLE);
            buttonBack.setTag(buttonBack.getVisibility());
            buttonBack.setVisibility(View.INVISIBLE);
            buttonNext.setTag(buttonNext.getVisibility());
            buttonNext.setVisibility(View.INVISIBLE);

        }
        catch(Exception ex) {
            Bf.writeLog(APP_TAG, "displayPage Error", ex);
        }
    }

    /**
     * Recomputes the current group's total from the rows in _adapter and compares it with the
     * group limit. It writes the remaining or excess count into the two count labels and returns
     * true when the group is in error. With Filler3 0 a shortfall is only a hint; with Filler3 not
     * 0 it is an error; an excess is an error either way. Enter and Next follow the result. It
     * needs _configNo of at least 1.
     */
    private boolean inputCountCheck(boolean fixed)    {
        try {
            Bf.writeLog(APP_TAG, "inputCountCheck.ConfigNo=" + _configNo + ".fixed=" + fixed);
            Button buttonEnter = (Button) _view.findViewById(R.id.buttonEnter);
            Button buttonNext = (Button) _view.findViewById(R.id.buttonNext);
            Button buttonRequest = (Button) _view.findViewById(R.id.buttonRequest);

            int i = _configNo - 1;
            SelfSetListHeadInfo selfSetListHeadInfo = _configList.get(i);
            selfSetListHeadInfo.InputError = false;
            // The error flag, total and error text are reset before summing, so each call starts
            // fresh.
            selfSetListHeadInfo.InputCount = 0;
            selfSetListHeadInfo.ErrorItem = "";

            // The total comes from the adapter rows, so it reflects what the grid holds rather
            // than the children in _configList.
            for (int j = 0; j < _adapter.getCount(); j++) {
                SelfGoodsSetInfo work = _adapter.getItem(j);
                selfSetListHeadInfo.InputCount += work.Count;
            }
            _configList.set(i, selfSetListHeadInfo);

            Resources res = Global.getAppContext().getResources();

            TextView tvSelectCountx = (TextView) _view.findViewById(R.id.tvSelectCountx);
            TextView tvRequestCountx = (TextView) _view.findViewById(R.id.tvRequestCountx);

            tvSelectCountx.setTextColor(res.getColor(R.color.darkorange, Global.getAppContext().getTheme()));
            tvRequestCountx.setTextColor(res.getColor(R.color.darkorange, Global.getAppContext().getTheme()));

            tvSelectCountx.setText("");
            tvRequestCountx.setText("");

            // In bulk mode the limit scales with the parent count: DLimitCount 2 with Count 3
            // gives 6. In individual mode it is DLimitCount as is.
            if (_inputMode == 4) {
                //一括入力
                selfSetListHeadInfo.LimitCount = selfSetListHeadInfo.iGListHead.DLimitCount * _order.Count;
            } else {
                //個別入力
                selfSetListHeadInfo.LimitCount = selfSetListHeadInfo.iGListHead.DLimitCount;
            }
            if (selfSetListHeadInfo.InputCount == 0) {
                if (selfSetListHeadInfo.LimitCount == 0) {
                    //未入力で0の場合、限度数に達しているとは言えない。
                } else {
                    // Nothing picked yet: with a limit under 999, the labels show text 8126 with
                    // %1 replaced by the limit when Filler3 is 0, or text 8159 otherwise. A limit
                    // of 999 or more shows nothing.
                    int count = selfSetListHeadInfo.LimitCount;
                    if (selfSetListHeadInfo.LimitCount < 999) {
                        if (selfSetListHeadInfo.iGListHead.Filler3 == 0) {
                            tvSelectCountx.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8126).replace("%1", String.valueOf(count)),
                                                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.FROM_HTML_MODE_LEGACY : 0));
                            tvRequestCountx.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8126).replace("%1", String.valueOf(count)),
                                                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.FROM_HTML_MODE_LEGACY : 0));
                        } else {
                            tvSelectCountx.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8159),
                                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.FROM_HTML_MODE_LEGACY : 0));
                            tvRequestCountx.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8159),
                                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.FROM_HTML_MODE_LEGACY : 0));
                        }
                    }
                }
            } else {
                // zan is the limit minus the total: limit 6 with 4 picked gives 2, and limit 6
                // with 7 picked gives -1. A positive zan under Filler3 0 shows text 8128 with the
                // remainder for limits under 999. Under Filler3 not 0 it marks the group in error.
                int zan = selfSetListHeadInfo.LimitCount - selfSetListHeadInfo.InputCount;
                if (zan > 0) {
                    //不足はFiller3が1ならエラー
                    if (selfSetListHeadInfo.iGListHead.Filler3 == 0) {
                        if (selfSetListHeadInfo.LimitCount < 999) {
                            tvSelectCountx.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8128).replace("%1", String.valueOf(zan)),
                                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.FROM_HTML_MODE_LEGACY : 0));
                            tvRequestCountx.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8128).replace("%1", String.valueOf(zan)),
                                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.FROM_HTML_MODE_LEGACY : 0));
                        }
                    } else {
                        selfSetListHeadInfo.InputError = true;
                        if (!selfSetListHeadInfo.ErrorItem.equals("")) {
                            selfSetListHeadInfo.ErrorItem += "<br>";
                        }
                        // ErrorItem, which is logged when the check fails, gets the group name
                        // padded by SpaceAddZ(…, 6) and the shortfall. For zan 2 the shortfall
                        // part reads あと2品選択して下さい.
                        selfSetListHeadInfo.ErrorItem += Bf.SpaceAddZ(selfSetListHeadInfo.iGListHead.getListName(), 6) +
                                "　あと" + zan + "品選択して下さい";

                        tvSelectCountx.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8127).replace("%1", String.valueOf(zan)),
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.FROM_HTML_MODE_LEGACY : 0));
                        tvRequestCountx.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8127).replace("%1", String.valueOf(zan)),
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.FROM_HTML_MODE_LEGACY : 0));
                        tvSelectCountx.setTextColor(res.getColor(R.color.darkorange, Global.getAppContext().getTheme()));
                        tvRequestCountx.setTextColor(res.getColor(R.color.darkorange, Global.getAppContext().getTheme()));
                    }
                }
                // When the limit is met exactly, the text depends on which button is visible. The
                // checks run in order, so if more than one is visible, Request's text overrides
                // Next's and Next's overrides Enter's.
                if (zan == 0) {
                    if (buttonEnter.getVisibility() == View.VISIBLE) {
                        tvSelectCountx.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8107),
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.FROM_HTML_MODE_LEGACY : 0));
                        tvRequestCountx.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8107),
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.FROM_HTML_MODE_LEGACY : 0));
                    }
                    if (buttonNext.getVisibility() == View.VISIBLE) {
                        tvSelectCountx.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8250),
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.FROM_HTML_MODE_LEGACY : 0));
                        tvRequestCountx.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8250),
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.FROM_HTML_MODE_LEGACY : 0));
                    }
                    if (buttonRequest.getVisibility() == View.VISIBLE) {
                        tvSelectCountx.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8125),
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.FROM_HTML_MODE_LEGACY : 0));
                        tvRequestCountx.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8125),
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.FROM_HTML_MODE_LEGACY : 0));
                    }
                }
                // An excess is an error whatever Filler3 says. zan * -1 turns -1 into an excess of
                // 1.
                if (zan < 0) {
                    selfSetListHeadInfo.InputError = true;
                    if (!selfSetListHeadInfo.ErrorItem.equals("")) {
                        selfSetListHeadInfo.ErrorItem += "<br>";
                    }
                    selfSetListHeadInfo.ErrorItem += Bf.SpaceAddZ(selfSetListHeadInfo.iGListHead.getListName(), 6) +
                            "　" + (zan * -1) + "品超過しています";

                    tvSelectCountx.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8135).replace("%1", String.valueOf(zan * -1)),
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.FROM_HTML_MODE_LEGACY : 0));
                    tvRequestCountx.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8135).replace("%1", String.valueOf(zan * -1)),
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.FROM_HTML_MODE_LEGACY : 0));
                }
            }
            // An empty group counts as an error only when fixed is true and Filler3 is 1. Callers
            // passing false, namely the Request handler and the child branch of onChoiceSelect,
            // skip this rule.
            if (!selfSetListHeadInfo.InputError && fixed) {
                if (_configNo != 0) {
                    //0の場合は、自動選択が設定されていてもエラーにはならないようにします。
                    if (selfSetListHeadInfo.iGListHead.Filler3 == 1) {
                        if (selfSetListHeadInfo.InputCount == 0) {
                            selfSetListHeadInfo.InputError = true;
                        }
                    }
                }
            }
            // Enter and Next take the same look, whichever of them is visible.
            if (selfSetListHeadInfo.InputError) {
                Bf.writeLog(APP_TAG, "inputCountCheck.error=true.message=" + selfSetListHeadInfo.ErrorItem);
                Global.Self.setButtonAppearance(31, buttonEnter, false);
                Global.Self.setButtonAppearance(31, buttonNext, false);
            } else {
                Bf.writeLog(APP_TAG, "inputCountCheck.error=false");
                Global.Self.setButtonAppearance(31, buttonEnter, true);
                Global.Self.setButtonAppearance(31, buttonNext, true);
            }
            _configList.set(i, selfSetListHeadInfo);
            return selfSetListHeadInfo.InputError;
        }
        catch(Exception ex) {
            // On an exception the result is whatever Bf.writeLog returns.
            return Bf.writeLog(APP_TAG, "inputCountCheck Error", ex);
        }
    }

    /**
     * Runs Global.Self.limitCheck on the parent order and sets the guidance and the look of Enter,
     * Next and Plus from the result, which is kept in _limitResult. It returns false only when the
     * check fails with first set to false. The callers in this class pass true and ignore the
     * result.
     */
    private boolean inputCheck(boolean first) {
        try
        {
            Bf.writeLog(APP_TAG, "inputCheck.Count=" + _order.Count + ".first=" + first);

            ConstraintLayout clIkkatsu = (ConstraintLayout) _view.findViewById(R.id.clIkkatsu);
            ConstraintLayout clKobetsu = (ConstraintLayout) _view.findViewById(R.id.clKobetsu);
            TextView tvGaidance = (TextView) _view.findViewById(R.id.tvGaidance);
            TextView tvIkkatsux = (TextView) _view.findViewById(R.id.tvIkkatsux);
            TextView tvKobetsux = (TextView) _view.findViewById(R.id.tvKobetsux);

            OrderList.OrderInfo work = _order.clone();

            // first, the mode and _position are passed through, and the order is handed over as a
            // clone rather than as _order itself.
            _limitResult = Global.Self.limitCheck(work, first, _inputMode, _position);

            if (_limitResult.message.equals("")) {
                tvGaidance.setVisibility(View.INVISIBLE);
            } else {
                tvGaidance.setVisibility(View.VISIBLE);
                tvGaidance.setText(_limitResult.message);
            }

            if (_inputMode == 5) {
                //個別入力では「商品限定数」のメッセージは消去
                tvGaidance.setVisibility(View.INVISIBLE);
            }

            Button buttonEnter = (Button) _view.findViewById(R.id.buttonEnter);
            Button buttonNext = (Button) _view.findViewById(R.id.buttonNext);
            Button buttonPlus = (Button) _view.findViewById(R.id.buttonPlus);

            // Enter starts disabled, and each branch below decides whether to enable it again.
            Global.Self.setButtonAppearance(31, buttonEnter, false);

            if (_limitResult.error) {
                if (first) {
                    // With first true, a negative limitZan hides both count panels and disables
                    // Enter, Next and Plus. Any other error keeps Enter and Next enabled and only
                    // disables Plus.
                    if (_limitResult.limitZan < 0) {
                        //限度数を超えている
                        clIkkatsu.setVisibility(View.INVISIBLE);
                        clKobetsu.setVisibility(View.INVISIBLE);

                        Global.Self.setButtonAppearance(31, buttonEnter, false);
                        Global.Self.setButtonAppearance(31, buttonNext, false);
                        Global.Self.setButtonAppearance(33, buttonPlus, false);

                    }
                    else {
                        Global.Self.setButtonAppearance(31, buttonEnter, true);
                        Global.Self.setButtonAppearance(31, buttonNext, true);
                        Global.Self.setButtonAppearance(33, buttonPlus, false);
                    }
                    return true;
                }
                // With first false, mode 5 disables Enter and Next, while other modes only disable
                // Plus.
                if (_inputMode == 5) {
                    Global.Self.setButtonAppearance(31, buttonEnter, false);
                    Global.Self.setButtonAppearance(31, buttonNext, false);

                }
                else{
                    Global.Self.setButtonAppearance(33, buttonPlus, false);
                }
                return false;
            }
            // Without an error, Plus is enabled again, but inputStop disables Plus and Next. A
            // positive Count then re-enables Enter and Next, so with a count Next ends up enabled
            // even under inputStop, unless the MinCount step below turns it off.
            Global.Self.setButtonAppearance(33, buttonPlus, true);
            if (_limitResult.inputStop) {
                Global.Self.setButtonAppearance(33, buttonPlus, false);
                Global.Self.setButtonAppearance(31, buttonNext, false);
            }
            if (_order.Count > 0) {
                Global.Self.setButtonAppearance(31, buttonEnter, true);
                Global.Self.setButtonAppearance(31, buttonNext, true);
            }
            // When limitCheck reports messagePoint 27 and MinCount is set, the MinCount rule
            // decides last: MinCount 3 with Count 2 disables Enter and Next, and Count 3 enables
            // them.
            if (_limitResult.messagePoint == 27) {
                if (_callData.iGoods.iGoodsSelfData.MinCount > 0) {
                    //最小数が設定されている場合はMinCountをチェックする。
                    if (_order.Count >= _callData.iGoods.iGoodsSelfData.MinCount) {
                        //入力された個数が基準に達していたら、OK可能にします。
                        Global.Self.setButtonAppearance(31, buttonEnter, true);
                        Global.Self.setButtonAppearance(31, buttonNext, true);
                    } else {
                        //入力された個数が基準に達していないので、進めないようにします。
                        Global.Self.setButtonAppearance(31, buttonEnter, false);
                        Global.Self.setButtonAppearance(31, buttonNext, false);
                    }
                }
            }
            return true;

        }
        catch(Exception ex) {
            Bf.writeLog(APP_TAG, "inputCheck Error", ex);
            return true;
        }

    }

    /**
     * Wires every button's click handler once per view. Close, Delete, Back, Next and Enter
     * disable themselves for one second after a tap and are re-enabled by a delayed post, so a
     * quick second tap is not delivered; Next does this only after its zero-count check. Plus,
     * Minus and Request have no such guard.
     */
    private void buttonExecuting(View view) {
        try {
            Button buttonDelete = (Button) view.findViewById(R.id.buttonDelete);
            Button buttonClose = (Button) view.findViewById(R.id.buttonClose);
            Button buttonBack = (Button) view.findViewById(R.id.buttonBack);
            Button buttonNext = (Button) view.findViewById(R.id.buttonNext);
            Button buttonEnter = (Button) view.findViewById(R.id.buttonEnter);


            Button buttonPlus = (Button) view.findViewById(R.id.buttonPlus);
            // Plus raises the parent count and keeps the first group's InputCount in step. Whether
            // more can be added is left to inputCheck, which sets Plus's look from the limit
            // check.
            buttonPlus.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonPlus press");
                if (_activity != null) {
                    SelfMainActivity mainActivity = (SelfMainActivity) _activity;
                    mainActivity.sound(0);    //タッチ音
                }
                Button buttonPlus1 = (Button) view.findViewById(R.id.buttonPlus);
                Button buttonMinus1 = (Button) view.findViewById(R.id.buttonMinus);
                TextView tvZanCount = (TextView) view.findViewById(R.id.tvZanCount);
                TextView tvCount = (TextView) view.findViewById(R.id.tvCount);
                _order.Count++;
                // This uses _configNo as the index without subtracting 1, so on the parent screen
                // it changes group 0. It is skipped when _configList is empty.
                if (_configNo < _configList.size()) {
                    _configList.get(_configNo).InputCount++;
                }
                tvCount.setText(Bf.editInt32(2, _order.Count));

                // Minus is made usable and Next is shown with Delete hidden, because the count has
                // just gone up.
                Global.Self.setButtonAppearance(34, buttonMinus1, true);
                Global.Self.setButtonAppearance(31, buttonNext, true);

                buttonNext.setVisibility(View.VISIBLE);
                buttonDelete.setVisibility(View.INVISIBLE);

                inputCheck(true);
            });

            Button buttonMinus = (Button) view.findViewById(R.id.buttonMinus);
            // Minus lowers the parent count and the first group's InputCount. At 0 or below Next
            // is disabled: an existing order then swaps Next for Delete so it can be removed,
            // while a new order keeps Next visible, and Next returns early on a zero count.
            buttonMinus.setOnClickListener(view12 -> {
                Bf.writeLog(APP_TAG, "buttonMinus press");
                if (_activity != null) {
                    SelfMainActivity mainActivity = (SelfMainActivity) _activity;
                    mainActivity.sound(0);    //タッチ音
                }
                Button buttonPlus1 = (Button) view.findViewById(R.id.buttonPlus);
                Button buttonMinus1 = (Button) view.findViewById(R.id.buttonMinus);
                TextView tvZanCount = (TextView) view.findViewById(R.id.tvZanCount);
                TextView tvCount = (TextView) view.findViewById(R.id.tvCount);

                _order.Count--;
                if (_configNo < _configList.size()) {
                    _configList.get(_configNo).InputCount--;
                }
                tvCount.setText(Bf.editInt32(2, _order.Count));

                Global.Self.setButtonAppearance(33, buttonPlus1, true);
                // Minus looks disabled once the first group's InputCount reaches 0. The check
                // below disables it again for a parent count of 0 or less.
                if (_configNo < _configList.size() && _configList.get(_configNo).InputCount == 0) {
                    Global.Self.setButtonAppearance(34, buttonMinus1, false);
                } else {
                    Global.Self.setButtonAppearance(34, buttonMinus1, true);
                }

                if (_order.Count <= 0) {
                    Global.Self.setButtonAppearance(34, buttonMinus1, false);
                    Global.Self.setButtonAppearance(31, buttonNext, false);
                    if (!_updateMode) {
                        buttonNext.setVisibility(View.VISIBLE);
                        buttonDelete.setVisibility(View.INVISIBLE);
                    } else {
                        buttonNext.setVisibility(View.INVISIBLE);
                        buttonDelete.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    buttonNext.setVisibility(View.VISIBLE);
                    buttonDelete.setVisibility(View.INVISIBLE);
                }

                inputCheck(true);
            });


            // With the choice panel open (tag "Request"), Close restores the button visibilities
            // saved by displayChoice and goes back to the group list. Otherwise it tells
            // SelfMainActivity to close, fades the popup and removes this fragment. This path does
            // not call saveOrderData.
            buttonClose.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonClose press.tag=" + buttonClose.getTag());
                buttonClose.setEnabled(false);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            buttonClose.setEnabled(true);
                                        }
                                    }, 1000);

                if (_activity != null) {
                    SelfMainActivity mainActivity = (SelfMainActivity) _activity;
                    mainActivity.sound(0);    //タッチ音
                }
                //選択肢画面を表示している場合は、選択画面に戻す
                if (buttonClose.getTag().equals("Request")) {

                    Button buttonRequest = (Button) _view.findViewById(R.id.buttonRequest);

                    buttonClose.setTag("");
                    // These casts rely on the Integer tags stored by displayChoice.
                    buttonDelete.setVisibility((Integer) buttonDelete.getTag());
                    buttonEnter.setVisibility((Integer) buttonEnter.getTag());
                    buttonBack.setVisibility((Integer) buttonBack.getTag());
                    buttonNext.setVisibility((Integer) buttonNext.getTag());
                    buttonRequest.setVisibility(View.INVISIBLE);

                    ConstraintLayout clSelect = (ConstraintLayout) _view.findViewById(R.id.clSelect);
                    ConstraintLayout clRequest = (ConstraintLayout) _view.findViewById(R.id.clRequest);
                    clSelect.setVisibility(View.VISIBLE);
                    clRequest.setVisibility(View.INVISIBLE);

                    return;
                } else {
                    if (_activity != null && _activity instanceof SelfMainActivity) {
                        SelfMainActivity mainActivity = (SelfMainActivity) _activity;
                        if (_position == -1) {
                            //新規の場合。
                            mainActivity.closeSelfGoodsSet(_position, _callData.iGoods);
                        } else {
                            //更新の場合
                            mainActivity.closeSelfGoodsSet(_position, _callData.iGoods);
                        }
                        // The fade starts before the remove transaction is committed. commit
                        // schedules the removal rather than running it immediately.
                        fadeout();
                        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                    }
                }
            });

            // Delete passes _order to saveOrderData with true as the last argument, where Enter
            // passes false, and then closes the popup the same way as Close.
            buttonDelete.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonDelete press");
                buttonDelete.setEnabled(false);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            buttonDelete.setEnabled(true);
                                        }
                                    }, 1000);

                if (_activity != null) {
                    SelfMainActivity mainActivity = (SelfMainActivity) _activity;
                    mainActivity.sound(0);    //タッチ音
                    mainActivity.saveOrderData(_position, _order, APP_TAG, true);
                    mainActivity.closeSelfGoodsSet(_position, _callData.iGoods);
                    fadeout();
                    getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                }
            });


            Button buttonRequest = (Button) view.findViewById(R.id.buttonRequest);
            // inputCountCheck(false) returns true on error. Without an error, this returns to the
            // group list with the saved button states, hides and disables Request, copies the
            // first child that has a row in _adapter back onto that row, and re-runs the check
            // with fixed true. With an error it also returns to the group list, leaves Request
            // visible but looking disabled, and redraws the group through displayPage.
            buttonRequest.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonRequest press._configNo=" + _configNo);
                Button buttonRequest1 = (Button) view.findViewById(R.id.buttonRequest);
                if (_activity != null) {
                    SelfMainActivity mainActivity = (SelfMainActivity) _activity;
                    mainActivity.sound(0);    //タッチ音
                }
                // i is the group index, so this handler needs _configNo of at least 1.
                int i = _configNo - 1;
                if(!inputCountCheck(false)) {
                    Bf.writeLog(APP_TAG, "buttonRequest inputCheck=false");
                    //元に戻す処理
                    buttonClose.setTag("");
                    buttonDelete.setVisibility((Integer) buttonDelete.getTag());
                    buttonEnter.setVisibility((Integer) buttonEnter.getTag());
                    buttonBack.setVisibility((Integer) buttonBack.getTag());
                    buttonNext.setVisibility((Integer) buttonNext.getTag());
                    buttonRequest1.setVisibility(View.INVISIBLE);

                    buttonRequest1.setEnabled(false);

                    ConstraintLayout clSelect = (ConstraintLayout) _view.findViewById(R.id.clSelect);
                    ConstraintLayout clRequest = (ConstraintLayout) _view.findViewById(R.id.clRequest);
                    clSelect.setVisibility(View.VISIBLE);
                    clRequest.setVisibility(View.INVISIBLE);


                    SelfSetListHeadInfo selfSetListHeadInfo = _configList.get(i);
                    boolean match = false;
                    // The outer break after a match means only the first child found in the
                    // adapter is copied back; the other rows keep their current values.
                    for (int j = 0; j < selfSetListHeadInfo.Childs.size(); j++) {
                        SelfSetChildInfo work = selfSetListHeadInfo.Childs.get(j);
                        for (int k = 0; k < _adapter.getCount(); k++) {
                            SelfGoodsSetInfo work1 = _adapter.getItem(k);
                            if (work1.iGoods.Goods != work.goodsInfo.iGoods.Goods)
                                continue;
                            work1.Count = work.goodsInfo.Count;

                            work1.request1 = work.goodsInfo.request1;
                            work1.request2 = work.goodsInfo.request2;
                            work1.request3 = work.goodsInfo.request3;
                            work1.request4 = work.goodsInfo.request4;
                            work1.request5 = work.goodsInfo.request5;
                            work1.request6 = work.goodsInfo.request6;
                            work1.request7 = work.goodsInfo.request7;
                            work1.request8 = work.goodsInfo.request8;

                            work1.request1Name = work.goodsInfo.request1Name;
                            work1.request2Name = work.goodsInfo.request2Name;
                            work1.request3Name = work.goodsInfo.request3Name;
                            work1.request4Name = work.goodsInfo.request4Name;
                            work1.request5Name = work.goodsInfo.request5Name;
                            work1.request6Name = work.goodsInfo.request6Name;
                            work1.request7Name = work.goodsInfo.request7Name;
                            work1.request8Name = work.goodsInfo.request8Name;
                            _adapter.update(k, work1);
                            match = true;
                            break;
                        }
                        if (match)
                            break;
                    }
                    _adapter.notifyDataSetChanged();
                    inputCountCheck(true);
                    return;
                }
                Bf.writeLog(APP_TAG, "buttonRequest inputCheck=true");

                //選択画面に戻す
                ConstraintLayout clSelect = (ConstraintLayout) _view.findViewById(R.id.clSelect);
                ConstraintLayout clRequest = (ConstraintLayout) _view.findViewById(R.id.clRequest);
                clSelect.setVisibility(View.VISIBLE);
                clRequest.setVisibility(View.INVISIBLE);
                buttonDelete.setVisibility((Integer) buttonDelete.getTag());
                buttonEnter.setVisibility((Integer) buttonEnter.getTag());
                buttonBack.setVisibility((Integer) buttonBack.getTag());
                buttonNext.setVisibility((Integer) buttonNext.getTag());
                buttonRequest1.setVisibility(View.VISIBLE);
                //リクエストボタンは無効の表示にしておく
                Global.Self.setButtonAppearance(31, buttonRequest1, false);
                displayPage();

            });


            Button buttonBack1 = (Button) view.findViewById(R.id.buttonBack);
            // Back lowers _configNo by one and is ignored on the parent screen. Returning to 0
            // rebuilds the parent panels as setupLayout does and shows Close again; any other
            // value shows the group list and redraws that group through displayPage. In both cases
            // Next is shown enabled and Enter is hidden.
            buttonBack1.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonBack press.ConfigNo=" + _configNo + "._configList.size=" + _configList.size());

                Button buttonBack2 = (Button) view.findViewById(R.id.buttonBack);
                buttonBack2.setEnabled(false);
                final Handler handler1 = new Handler();
                handler1.postDelayed(new Runnable() {
                                         @Override
                                         public void run() {
                                             buttonBack2.setEnabled(true);
                                         }
                                     }, 1000);

                if (_activity != null) {
                    SelfMainActivity mainActivity = (SelfMainActivity) _activity;
                    mainActivity.sound(0);    //タッチ音
                }
                if (_configNo == 0) {
                    //戻るボタンでconfignoが０だったら、最初のメニューだから反応させない
                    return;
                }

                _configNo--;

                ConstraintLayout clIkkatsu = (ConstraintLayout) view.findViewById(R.id.clIkkatsu);
                ConstraintLayout clKobetsu = (ConstraintLayout) view.findViewById(R.id.clKobetsu);
                ConstraintLayout clSelect = (ConstraintLayout) view.findViewById(R.id.clSelect);
                ConstraintLayout clParentRequest = (ConstraintLayout) view.findViewById(R.id.clParentRequest);
                TextView tvGaidance = (TextView) view.findViewById(R.id.tvGaidance);
                // The guidance hidden by Next is shown again if it still holds text.
                if (!tvGaidance.getText().equals("")) {
                    tvGaidance.setVisibility(View.VISIBLE);
                }
                if (_configNo == 0) {

                    if (_inputMode == 4) {
                        //一括入力
                        Bf.writeLog(APP_TAG, "一括入力モード." + _callData.iGoods.GoodsName);
                        if (_callData.iGoods.SelectMode == 0) {
                            clIkkatsu.setVisibility(View.VISIBLE);
                            clKobetsu.setVisibility(View.INVISIBLE);
                            clParentRequest.setVisibility(View.INVISIBLE);
                        } else {
                            clIkkatsu.setVisibility(View.INVISIBLE);
                            clKobetsu.setVisibility(View.INVISIBLE);
                            clParentRequest.setVisibility(View.VISIBLE);
                            setupChoiceAdapter();
                        }
                    } else {
                        //個別入力
                        Bf.writeLog(APP_TAG, "個別入力モード." + _callData.iGoods.GoodsName);
                        if (_callData.iGoods.SelectMode == 0) {
                            clIkkatsu.setVisibility(View.INVISIBLE);
                            clKobetsu.setVisibility(View.VISIBLE);
                            clParentRequest.setVisibility(View.INVISIBLE);

                            TextView tvKobetsux = (TextView) view.findViewById(R.id.tvKobetsux);
                            TextView tvKobetsuCountx = (TextView) view.findViewById(R.id.tvKobetsuCountx);
                            TextView tvKobetsuCount = (TextView) view.findViewById(R.id.tvKobetsuCount);
                            View line_KobetsuSelect = view.findViewById(R.id.line_KobetsuSelect);

                            if (_updateMode) {
                                tvKobetsux.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8131), Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.FROM_HTML_MODE_LEGACY : 0));
                                tvKobetsuCount.setText(Bf.toZenkaku(Bf.editInt32(2, _order.Count)));

                                tvKobetsuCountx.setVisibility(View.INVISIBLE);
                                tvKobetsuCount.setVisibility(View.INVISIBLE);
                                line_KobetsuSelect.setVisibility(View.INVISIBLE);
                            } else {
                                tvKobetsux.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8130), Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.FROM_HTML_MODE_LEGACY : 0));
                                // TODO: 修正モードか新規モードによってTextViewの表示を普通のTextViewだけに絞る。
                                tvKobetsuCountx.setVisibility(View.INVISIBLE);
                                tvKobetsuCount.setVisibility(View.INVISIBLE);
                                line_KobetsuSelect.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            clIkkatsu.setVisibility(View.INVISIBLE);
                            clKobetsu.setVisibility(View.INVISIBLE);
                            clParentRequest.setVisibility(View.VISIBLE);
                            setupChoiceAdapter();
                        }

                    }
                    clSelect.setVisibility(View.INVISIBLE);
                    buttonClose.setVisibility(View.VISIBLE);
                } else {
                    clIkkatsu.setVisibility(View.INVISIBLE);
                    clKobetsu.setVisibility(View.INVISIBLE);
                    clSelect.setVisibility(View.VISIBLE);
                }
                buttonNext.setVisibility(View.VISIBLE);
                Global.Self.setButtonAppearance(31, buttonNext, true);
                buttonEnter.setVisibility(View.INVISIBLE);

                if (_configNo == 0) {
                    buttonBack.setVisibility(View.INVISIBLE);
                } else {
                    buttonBack.setVisibility(View.VISIBLE);
                    displayPage();
                }
            });


            Button buttonNext1 = (Button) view.findViewById(R.id.buttonNext);
            // Next ignores taps while the parent count is 0. Past the parent screen it first
            // checks the current group, and it stops at the last group. Otherwise it advances
            // _configNo and shows that group. With three groups, _configNo goes 0→1→2→3; at 3 Next
            // is hidden and Enter shown.
            buttonNext1.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonNext press.ConfigNo=" + _configNo + "._groups.size=" + _configList.size());
                if (_order.Count == 0) {
                    return;
                }
                Button buttonNext2;
                buttonNext2 = (Button) view.findViewById(R.id.buttonNext);

                buttonNext2.setEnabled(false);

                final Handler handler12 = new Handler();
                handler12.postDelayed(new Runnable() {
                                          @Override
                                          public void run() {
                                              buttonNext2.setEnabled(true);
                                          }
                                      }, 1000);

                if (_activity != null) {
                    SelfMainActivity mainActivity = (SelfMainActivity) _activity;
                    mainActivity.sound(0);    //タッチ音
                }

                //単品の入力チェックを行い、不足や多すぎるがあったらエラーから先に進めなくします。
                if (_configNo != 0) {
                    // inputCountCheck(true) returns true on error, which keeps the screen on the
                    // current group.
                    if(inputCountCheck(true)) {
                        return;
                    }
                }

                //confignoがgrouplistの最後だったらこれ以上はすすめないように。
                if (_configNo == _configList.size())
                    return;

                ConstraintLayout clIkkatsu = (ConstraintLayout) view.findViewById(R.id.clIkkatsu);
                ConstraintLayout clKobetsu = (ConstraintLayout) view.findViewById(R.id.clKobetsu);
                ConstraintLayout clSelect = (ConstraintLayout) view.findViewById(R.id.clSelect);
                ConstraintLayout clParentRequest = (ConstraintLayout) view.findViewById(R.id.clParentRequest);

                _configNo++;
                TextView tvGaidance = (TextView) view.findViewById(R.id.tvGaidance);
                tvGaidance.setVisibility(View.INVISIBLE);
                clIkkatsu.setVisibility(View.INVISIBLE);
                clKobetsu.setVisibility(View.INVISIBLE);
                clSelect.setVisibility(View.VISIBLE);
                clParentRequest.setVisibility(View.INVISIBLE);

                if (_configNo == _configList.size()) {
                    buttonEnter.setVisibility(View.VISIBLE);
                    buttonNext.setVisibility(View.INVISIBLE);
                    buttonBack.setVisibility(View.VISIBLE);
                } else {
                    buttonBack.setVisibility(View.VISIBLE);
                }

                //次のページを表示する
                displayPage();
            });

            Button buttonEnter1 = (Button) view.findViewById(R.id.buttonEnter);
            // Enter checks the current group and ignores a zero parent count. It calls
            // storeOrderList before saveOrderData, so _order already holds its ChildOrder and sits
            // in Global.G_Order when it is handed over. The popup then closes like Close.
            buttonEnter1.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonEnter press");

                buttonEnter1.setEnabled(false);

                final Handler handler13 = new Handler();
                handler13.postDelayed(new Runnable() {
                                          @Override
                                          public void run() {
                                              buttonEnter1.setEnabled(true);
                                          }
                                      }, 1000);

                if (_activity != null) {
                    SelfMainActivity mainActivity = (SelfMainActivity) _activity;
                    mainActivity.sound(0);    //タッチ音
                }
                if (_configNo != 0) {
                    if(inputCountCheck(true)) {
                        return;
                    }
                }
                // TODO: 子供商品に子供がいることもあるかも。それも再帰的にチェックしていく必要があるかも？

                //親が未入力の場合
                if (_order.Count == 0) {
                    return;
                }
                if (_activity != null) {
                    storeOrderList();
                    SelfMainActivity mainActivity = (SelfMainActivity) _activity;
                    mainActivity.saveOrderData(_position, _order, APP_TAG, false);
                    mainActivity.closeSelfGoodsSet(_position, _callData.iGoods);
                    fadeout();
                    getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                }
            });
        }
        catch(Exception ex) {
            Bf.writeLog(APP_TAG, "buttonExecuting Error", ex);
        }
    }

    /**
     * Receives a row of the group grid. With choice true, it opens that goods' choice panel.
     * Otherwise the row's count is written onto the child of the current group with the same
     * Goods, and the group is re-checked. Only when no child matches is the count applied to
     * Global.G_Order: the first order of that goods is updated, or removed when minus is set and
     * the count is 0 or less, and a new order is added when none exists.
     */
    public void onGoodsSelect(int position, SelfGoodsSetInfo goodsInfo, String tag, boolean minus, boolean choice) {
        try {
            Bf.writeLog(APP_TAG, "onGoodsSelect." +
                    "position=" + position +
                    ".name=" + goodsInfo.iGoods.GoodsName +
                    ".count=" + goodsInfo.Count +
                    ".tag=" + tag +
                    ".minus=" + minus +
                    ".choice=" + choice +
                    ".Function=" + goodsInfo.Function);
            if (_activity != null && _activity instanceof SelfMainActivity) {
                SelfMainActivity activity = (SelfMainActivity) _activity;
                activity.sound(0);
            }

            if (choice) {
                //選択肢が選ばれたら選択肢画面を表示する
                displayChoice(goodsInfo);
                return;
            }

            // Needs _configNo of at least 1; on the parent screen, get(-1) throws and the
            // exception is only logged.
            int i = _configNo - 1;
            boolean match = false;
            for (int j = 0; j < _configList.get(i).Childs.size(); j++) {
                SelfSetChildInfo work = _configList.get(i).Childs.get(j);
                if (work.goodsInfo.iGoods.Goods == goodsInfo.iGoods.Goods) {
                    work.goodsInfo.Count = goodsInfo.Count;
                    _configList.get(i).Childs.set(j, work);
                    match = true;
                    break;
                }
            }

            inputCountCheck(true);

            if (match) {
                return;
            }

            if (choice) {
                if (goodsInfo.iGoods.GGroup == 5 || goodsInfo.iGoods.GGroup == 6) {
                    Bf.writeLog(APP_TAG, "onGoodsSelect.Set-Cource selected");
                }
                if (goodsInfo.iGoods.GGroup != 8 && goodsInfo.iGoods.DPercent == 1) {
                    return;
                }
                Bf.writeLog(APP_TAG, "onGoodsSelect.Choice selected.name=" + goodsInfo.iGoods.GoodsName);
                return;
            }

            match = false;

            for (int j = 0; j < Global.G_Order.getCount(); j++) {
                OrderList.OrderInfo work = Global.G_Order.getItem(j);
                if (work.iGoods.Goods != goodsInfo.iGoods.Goods)
                    continue;
                if (minus) {
                    work.Count = goodsInfo.Count;
                    if (work.Count <= 0)
                        Global.G_Order.remove(j);
                    else
                        Global.G_Order.update(j, work);
                } else {
                    work.Count = goodsInfo.Count;
                    Global.G_Order.update(j, work);
                }
                match = true;
                break;
            }

            if (!match) {
                OrderList.OrderInfo orderInfo = Global.G_Order.new OrderInfo();
                orderInfo.Goods = goodsInfo.iGoods.Goods;
                orderInfo.GoodsName = goodsInfo.iGoods.GoodsName2;
                orderInfo.Count = goodsInfo.Count;
                orderInfo.iGoods = goodsInfo.iGoods;
                Global.G_Order.add(orderInfo);
            }
        }
        catch(Exception ex) {
            Bf.writeLog(APP_TAG, "onGoodsSelect Error", ex);
        }
    }

    /**
     * Receives the full choice list of a grid after a pick. maisu is the sum of all its choice
     * counts. With the tag "ParentChoice" the picks go onto _order; any other tag is handled as
     * the child whose row displayChoice stored in Request's tag.
     */
    public void onChoiceSelect(ArrayList<ChoiceInfo> choice, int position, String tag) {
        try {
            if (_activity != null && _activity instanceof SelfMainActivity) {
                SelfMainActivity activity = (SelfMainActivity) _activity;
                activity.sound(0);
            }
            int maisu = 0;
            for ( int i = 0; i < choice.size(); i++) {
                ChoiceInfo work = choice.get(i);
                maisu += work.Count;
                if (work.Count != 0) {
                    Bf.writeLog(APP_TAG, "onChoiceSelect." + work.choiceName +
                            ".Count=" + work.Count);
                }
            }
            Bf.writeLog(APP_TAG, "onChoiceSelect.TotalCount=" + maisu + ".positon=" + position +
                    ".tag=" + tag);

            // The parent's count and request slots are reset and rebuilt from the list. In mode 5
            // the choices act as a single pick: the tapped position gets 1 and every other 0, so
            // tapping the second of three gives counts 0,1,0, Count 1 and request2 1. In bulk mode
            // the counts are taken as they are, so 2 and 1 give Count 3. choiceCode 1 to 8 selects
            // the slot; any other code only adds to Count.
            if (tag.equals("ParentChoice")) {
                //親商品の選択肢が変わった場合
                _order.Count = 0;
                _order.request1 = 0;
                _order.request2 = 0;
                _order.request3 = 0;
                _order.request4 = 0;
                _order.request5 = 0;
                _order.request6 = 0;
                _order.request7 = 0;
                _order.request8 = 0;
                for (int i = 0; i < choice.size(); i++) {
                    ChoiceInfo window = choice.get(i);
                    if (_inputMode == 5) {
                        if (i != position) {
                            window.Count = 0;
                        } else {
                            window.Count = 1;
                        }
                    }
                    _order.Count += window.Count;
                    // This indexes with _configNo directly, so when called from the parent screen
                    // it updates group 0's InputCount with the running total.
                    _configList.get(_configNo).InputCount = _order.Count;

                    switch (window.choiceCode) {
                        case 1:
                            _order.request1 = window.Count;
                            _order.request1Name = window.choiceName;
                            break;
                        case 2:
                            _order.request2 = window.Count;
                            _order.request2Name = window.choiceName;
                            break;
                        case 3:
                            _order.request3 = window.Count;
                            _order.request3Name = window.choiceName;
                            break;
                        case 4:
                            _order.request4 = window.Count;
                            _order.request4Name = window.choiceName;
                            break;
                        case 5:
                            _order.request5 = window.Count;
                            _order.request5Name = window.choiceName;
                            break;
                        case 6:
                            _order.request6 = window.Count;
                            _order.request6Name = window.choiceName;
                            break;
                        case 7:
                            _order.request7 = window.Count;
                            _order.request7Name = window.choiceName;
                            break;
                        case 8:
                            _order.request8 = window.Count;
                            _order.request8Name = window.choiceName;
                            break;
                        default:
                            break;
                    }
                    _goodsChoiceAdapter.update(i, window);
                }
                _goodsChoiceAdapter.notifyDataSetChanged();
            } else {
                //子商品の選択肢が変わった場合
                Button buttonRequest = (Button) _view.findViewById(R.id.buttonRequest);
                // bakRequest is the row displayChoice stored in Request's tag; its Goods selects
                // which child of the current group gets the choices.
                SelfGoodsSetInfo bakRequest = (SelfGoodsSetInfo) buttonRequest.getTag();

                int i = _configNo - 1;
                // A matching child takes maisu as its Count and has its request slots rebuilt from
                // the choice codes. For example, picks of 2 on code 1 and 1 on code 2 give Count
                // 3, request1 2 and request2 1, and the other slots stay 0 after the reset.
                for (int j = 0; j < _configList.get(i).Childs.size(); j++) {
                    SelfSetChildInfo work = _configList.get(i).Childs.get(j);
                    if (work.goodsInfo.iGoods.Goods != bakRequest.iGoods.Goods)
                        continue;

                    //とりあえず選んだ個数をきめる
                    work.goodsInfo.Count = maisu;

                    //全部を一括捨て去って一致する分だけ足し直す
                    work.goodsInfo.request1 = 0;
                    work.goodsInfo.request2 = 0;
                    work.goodsInfo.request3 = 0;
                    work.goodsInfo.request4 = 0;
                    work.goodsInfo.request5 = 0;
                    work.goodsInfo.request6 = 0;
                    work.goodsInfo.request7 = 0;
                    work.goodsInfo.request8 = 0;
                    //リクエストに応じて、変える
                    for (int k = 0; k < choice.size(); k++) {
                        ChoiceInfo window = choice.get(k);
                        switch (window.choiceCode) {
                            case 1:
                                work.goodsInfo.request1 = window.Count;
                                work.goodsInfo.request1Name = window.choiceName;
                                break;
                            case 2:
                                work.goodsInfo.request2 = window.Count;
                                work.goodsInfo.request2Name = window.choiceName;
                                break;
                            case 3:
                                work.goodsInfo.request3 = window.Count;
                                work.goodsInfo.request3Name = window.choiceName;
                                break;
                            case 4:
                                work.goodsInfo.request4 = window.Count;
                                work.goodsInfo.request4Name = window.choiceName;
                                break;
                            case 5:
                                work.goodsInfo.request5 = window.Count;
                                work.goodsInfo.request5Name = window.choiceName;
                                break;
                            case 6:
                                work.goodsInfo.request6 = window.Count;
                                work.goodsInfo.request6Name = window.choiceName;
                                break;
                            case 7:
                                work.goodsInfo.request7 = window.Count;
                                work.goodsInfo.request7Name = window.choiceName;
                                break;
                            case 8:
                                work.goodsInfo.request8 = window.Count;
                                work.goodsInfo.request8Name = window.choiceName;
                                break;
                            default:
                                break;
                        }
                    }

                    //Childに戻す
                    _configList.get(i).Childs.set(j, work);
                    //Adapterに戻す
                    for (int k = 0; k < _adapter.getCount(); k++) {
                        // Every adapter row is written back through update, but only rows with the
                        // same Goods receive the new values.
                        SelfGoodsSetInfo work1 = _adapter.getItem(k);
                        if (work1.iGoods.Goods == work.goodsInfo.iGoods.Goods) {
                            work1.Count = work.goodsInfo.Count;
                            work1.request1 = work.goodsInfo.request1;
                            work1.request2 = work.goodsInfo.request2;
                            work1.request3 = work.goodsInfo.request3;
                            work1.request4 = work.goodsInfo.request4;
                            work1.request5 = work.goodsInfo.request5;
                            work1.request6 = work.goodsInfo.request6;
                            work1.request7 = work.goodsInfo.request7;
                            work1.request8 = work.goodsInfo.request8;

                            work1.request1Name = work.goodsInfo.request1Name;
                            work1.request2Name = work.goodsInfo.request2Name;
                            work1.request3Name = work.goodsInfo.request3Name;
                            work1.request4Name = work.goodsInfo.request4Name;
                            work1.request5Name = work.goodsInfo.request5Name;
                            work1.request6Name = work.goodsInfo.request6Name;
                            work1.request7Name = work.goodsInfo.request7Name;
                            work1.request8Name = work.goodsInfo.request8Name;
                        }
                        _adapter.update(k, work1);
                    }
                }
                //Adapterの情報を画面に反映させるようにする
                inputCountCheck(false);
                // inputCountCheck(false) above refreshes the labels without the empty-group rule,
                // and Request is then shown enabled.
                Global.Self.setButtonAppearance(31, buttonRequest, true);
            }
        }
        catch(Exception ex) {
            Bf.writeLog(APP_TAG, "onChoiceSelect Error", ex);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only logs the click.
        try {
            Bf.writeLog(APP_TAG, "onItemClick(AdapterView<?> parent, View view, int position, long id)");
        }
        catch(Exception ex) {
            Bf.writeLog(APP_TAG, "onItemClick Error", ex);
        }
    }

    /**
     * Replaces this goods' order in Global.G_Order with _order and builds its ChildOrder from
     * _configList. In mode 4 every order of the goods is removed; in mode 5 only those on _page
     * are removed. The list is walked from the end so that removals don't shift entries still to
     * be visited.
     */
    private void storeOrderList() {
        try {
            Bf.writeLog(APP_TAG, "storeOrderList.Count=" + _order.Count + ".Page=" + _page);
            for (int i = Global.G_Order.getCount() - 1; i >= 0; i--) {
                if (_inputMode == 4) {
                    // TODO: 一括の場合、消してしまっては次が追加できない（１つしか注文できない）
                    if (Global.G_Order.getItem(i).Goods == _order.iGoods.Goods) {
                        Global.G_Order.remove(i);
                    }
                }
                //個別の場合は同じページのものだけ消す
                if (_inputMode == 5) {
                    if (Global.G_Order.getItem(i).Goods == _order.iGoods.Goods && Global.G_Order.getItem(i).Page == _page) {
                        Global.G_Order.remove(i);
                    }
                }
            }
            // The parent is stamped with Group 0, OrderNo3 0, the entry mode as Function and a
            // fresh ChildOrder, so children from an earlier save are dropped before being rebuilt.
            _order.Goods = _order.iGoods.Goods;
            _order.Group = 0;
            _order.Page = _page;
            _order.OrderNo3 = 0;
            _order.Function = _inputMode;
            _order.iGoods = _order.iGoods.clone();
            _order.imageFile = "";
            _order.ChildOrder = new ArrayList<>();
                OrderList orderList = new OrderList();
                // Each group adds one child per goods with a nonzero count: Group is the group
                // index and OrderNo3 counts from 1 within the group. Group 0 holding A 2, B 0 and
                // C 1 gives A with OrderNo3 1 and C with OrderNo3 2.
                for (int i = 0; i < _configList.size(); i++) {
                    SelfSetListHeadInfo header = _configList.get(i);
                    int j = 1;
                    boolean added = false;
                    for (int k = 0; k < header.Childs.size(); k++) {
                        SelfSetChildInfo work = header.Childs.get(k);
                        if (work.goodsInfo.Count == 0)
                            //0個の子は除く
                            continue;

                        OrderList.OrderInfo child = orderList.new OrderInfo();
                        child.Goods = work.goodsInfo.iGoods.Goods;
                        child.Page = _page;
                        child.Group = i;
                        child.OrderNo3 = j++;
                        child.Count = work.goodsInfo.Count;

                        child.request1 = work.goodsInfo.request1;
                        child.request1Name = work.goodsInfo.request1Name;
                        child.request2 = work.goodsInfo.request2;
                        child.request2Name = work.goodsInfo.request2Name;
                        child.request3 = work.goodsInfo.request3;
                        child.request3Name = work.goodsInfo.request3Name;
                        child.request4 = work.goodsInfo.request4;
                        child.request4Name = work.goodsInfo.request4Name;
                        child.request5 = work.goodsInfo.request5;
                        child.request5Name = work.goodsInfo.request5Name;
                        child.request6 = work.goodsInfo.request6;
                        child.request6Name = work.goodsInfo.request6Name;
                        child.request7 = work.goodsInfo.request7;
                        child.request7Name = work.goodsInfo.request7Name;
                        child.request8 = work.goodsInfo.request8;
                        child.request8Name = work.goodsInfo.request8Name;
                        child.iGoods = work.goodsInfo.iGoods;
                        // attr and seqNo on the parent are overwritten by every added child, so
                        // they end up holding the last child's IGList Attr and Filler1.
                        _order.attr = work.iGList.Attr;
                        _order.seqNo = work.iGList.Filler1;
                        _order.ChildOrder.add(child);
                        added = true;
                    }

                    // A group with no picks still gets one entry with Goods 0 and Count 1, which
                    // carries the group index in Page and leaves Group unset, so each group has at
                    // least one entry in ChildOrder.
                    if (!added) {
                        //子が1つもないグループにはダミーレコードを入れる
                        OrderList.OrderInfo child = orderList.new OrderInfo();
                        child.Goods = 0;
                        child.Page = i;
                        child.Count = 1;
                        DBTable database = new DBTable();
                        child.iGoods = database.new IGoods();
                        child.iGoods.GoodsName = "Goods=0はダミーレコード";
                        _order.ChildOrder.add(child);
                    }
                }

                // _order is appended after the removals, so the saved order moves to the end of
                // the list; the object itself is added.
                Global.G_Order.add(_order);

            // With G_LogOutput 1, every order's children are written to the log, each followed by
            // its nonzero choice counts.
            if (Global.G_LogOutput == 1) {
                for (int i = 0; i < Global.G_Order.getCount(); i++) {
                    OrderList.OrderInfo order = Global.G_Order.getItem(i);
                    String msg = "親";
                    msg += ".Goods=" + order.iGoods.Goods;
                    msg += ".OrderNo3=" + order.OrderNo3;
                    msg += ".Name=" + order.iGoods.GoodsName;
                    msg += ".Function=" + order.Function;
                    msg += ".Page=" + order.Page;
                    msg += ".Group=" + order.Group;
                    msg += ".Count=" + order.Count;
                    msg += ".Attr=" + order.attr;
                    msg += ".SeqNo=" + order.seqNo;
                    msg += ".ParentGoods=" + order.ParentGoods;
                    msg += ".ParentGGroup=" + order.ParentGGroup;
                    msg += ".ParentLimitMode=" + order.ParentLimitMode;
                    msg += ".ParentLimitCount=" + order.ParentLimitCount;
                    msg += ".ParentLimitMode2=" + order.ParentLimitMode2;
                    msg += ".ParentLimitCount2=" + order.ParentLimitCount2;

                    int c = order.ChildOrder.size();
                    for (int j = 0; j < c; j++) {
                        OrderList.OrderInfo order2 = order.ChildOrder.get(j);
                        String msg2 = "子";
                        msg2 += ".Goods=" + order2.iGoods.Goods;
                        msg2 += ".OrderNo3=" + order2.OrderNo3;
                        msg2 += ".Name=" + order2.iGoods.GoodsName;
                        msg2 += ".Function=" + order2.Function;
                        msg2 += ".Page=" + order2.Page;
                        msg2 += ".Group=" + order2.Group;
                        msg2 += ".Count=" + order2.Count;
                        msg2 += ".Attr=" + order2.attr;
                        msg2 += ".SeqNo=" + order2.seqNo;
                        msg2 += ".ParentGoods=" + order2.ParentGoods;
                        msg2 += ".ParentGGroup=" + order2.ParentGGroup;
                        msg2 += ".ParentLimitMode=" + order2.ParentLimitMode;
                        msg2 += ".ParentLimitCount=" + order2.ParentLimitCount;
                        msg2 += ".ParentLimitMode2=" + order2.ParentLimitMode2;
                        msg2 += ".ParentLimitCount2=" + order2.ParentLimitCount2;
                        Bf.writeLog(APP_TAG, msg2);
                        if (order2.request1 != 0) {
                            Bf.writeLog(APP_TAG, "子.choice1." + order2.request1Name + ".count=" + order2.request1);
                        }
                        if (order2.request2 != 0) {
                            Bf.writeLog(APP_TAG, "子.choice2." + order2.request2Name + ".count=" + order2.request2);
                        }
                        if (order2.request3 != 0) {
                            Bf.writeLog(APP_TAG, "子.choice3." + order2.request3Name + ".count=" + order2.request3);
                        }
                        if (order2.request4 != 0) {
                            Bf.writeLog(APP_TAG, "子.choice4." + order2.request4Name + ".count=" + order2.request4);
                        }
                        if (order2.request5 != 0) {
                            Bf.writeLog(APP_TAG, "子.choice5." + order2.request5Name + ".count=" + order2.request5);
                        }
                        if (order2.request6 != 0) {
                            Bf.writeLog(APP_TAG, "子.choice6." + order2.request6Name + ".count=" + order2.request6);
                        }
                        if (order2.request7 != 0) {
                            Bf.writeLog(APP_TAG, "子.choice7." + order2.request7Name + ".count=" + order2.request7);
                        }
                        if (order2.request8 != 0) {
                            Bf.writeLog(APP_TAG, "子.choice8." + order2.request8Name + ".count=" + order2.request8);
                        }
                    }
                }
            }
        }
        catch(Exception ex) {
            Bf.writeLog(APP_TAG, "StoreOrderList Error", ex);
        }
    }

    /**
     * Fades the popup's root layout out over SelfArea.Animation_FadeOutTime. A failure is only
     * logged, so the callers still go on to remove the fragment.
     */
    private void fadeout()    {
        try {
            ConstraintLayout fragment_self_popup = (ConstraintLayout) _view.findViewById(R.id.fragment_self_goods_set);
            Bf.fadeout(fragment_self_popup, SelfArea.Animation_FadeOutTime);
        }
        catch(Exception ex) {
            Bf.writeLog(APP_TAG, "fadeout Error.", ex);
        }
    }
}
