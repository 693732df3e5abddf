/*
 * Shows a popup for one goods item whose options come from a codebook row. The user sets a count
 * for each option in a grid, and the result goes into the shared order list through
 * SelfMainActivity. newInstance stores the caller's menu data in static fields. onViewCreated
 * builds the adapter, and setupLayout then finds an existing order for the same goods (update
 * mode) or starts a new one, styles the views from the PopupWindow settings, fills the grid and
 * runs inputCheck. Each count change reaches onChoiceSelect, which totals the counts into
 * _order.Count and reruns inputCheck. onResume may start a 10-second poll that keeps the options
 * locked until checkLockTime allows input, and Close, Delete and Enter each fade the view out and
 * remove the fragment.
 */
package jp.aldanix.stafforder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives touches on its root layout through onTouch, to reset the activity timer. Receives grid
 * item clicks through onItemClick, which only logs them.
 */
public class SelfGoodsChoiceFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnTouchListener {
    private static final String APP_TAG = "SelfGoodsChoiceFragment";
    /**
     * Static, so every instance shares it, and each newInstance call overwrites the value the
     * previous popup was built from. setupLayout and the button handlers read it after the
     * fragment is attached.
     */
    private static SelfMenuInfo _callData = null;
    /**
     * Set by newInstance, then overwritten in setupLayout with the index of the matching entry in
     * G_Order, or -1 when a new order is started. Close, Delete, Enter and the lock-time poll pass
     * it on.
     */
    private static int _position = 0;
    private static Object _tag = null;
    private Global _global = null;
    private Context _context = null;
    private View _view = null;
    private Activity _activity = null;

    private SelfGoodsFragment _selfGoodsFragment = null;
    /**
     * True when setupLayout found an existing order for this goods. It decides whether the Delete
     * button can appear and whether onResume skips the lock-time poll.
     */
    private boolean _updateMode = false;
    /**
     * Holds the latest result of limitCheck from inputCheck: error, inputStop, message and
     * messagePoint steer the grid locks and the Enter button.
     */
    SelfArea.limitResult _limitResult = null;
    /**
     * Runs the lock-time poll started in onResume. It is cancelled in onPause, at the start of
     * each onResume, and by the poll itself once input is allowed.
     */
    private Timer _timer = null;
    /**
     * Reset to 00:00 when a poll starts and advanced by one period on every tick, so it tracks how
     * long the poll has run.
     */
    private LocalTime _time = null;
    private boolean _timerExecuting = false;

    private SelfGoodsChoiceAdapter _adapter = null;
    /**
     * OrderInfo is an inner class of OrderList, so it is created through the G_Order instance.
     * setupLayout replaces this placeholder before anything reads it.
     */
    private OrderList.OrderInfo _order = Global.G_Order.new OrderInfo();

    /**
     * The fragment itself holds no per-instance state here: the values go into the static fields.
     * If callData is null, the clone throws, the exception is logged, and the fragment is still
     * returned with the previous static values.
     */
    public static SelfGoodsChoiceFragment newInstance(SelfMenuInfo callData , int position) {
        SelfGoodsChoiceFragment fragment = new SelfGoodsChoiceFragment();

        try {
            // Cloning keeps later edits in this popup from changing the caller's SelfMenuInfo.
            _callData = callData.clone();
            _position = position;

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "newInstance Error.", ex);
        }

        return fragment;
    }

    /**
     * Stores the owning goods fragment. Nothing else in this file reads it.
     */
    public void setFragment(SelfGoodsFragment selfGoodsFragment) {
        _selfGoodsFragment = selfGoodsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bf.writeLog(APP_TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bf.writeLog(APP_TAG, "onCreateView");

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_self_goods_choice, container, false);
    }

    /**
     * setupLayout needs the adapter, _global and _view, so the adapter and fields are set up
     * before it is called. buttonExecuting attaches the click handlers last.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            Bf.writeLog(APP_TAG, "onViewCreated");

            _view = view;
            _activity = getActivity();
            _context = getContext();
            _global = (Global) _activity.getApplication();

            // Records the current orientation in the shared Global so that other screens can read
            // it.
            _global.Orientation = getResources().getConfiguration().orientation;

            // isNightModeActive exists only from API 30 (Build.VERSION_CODES.R). On older devices
            // _global.DarkMode keeps whatever value it already had.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (_activity.getTheme().getResources().getConfiguration().isNightModeActive()) {
                    Bf.writeLog(APP_TAG, "DarkMode=true");
                    _global.DarkMode = true;
                }
                else {
                    Bf.writeLog(APP_TAG, "DarkMode=false");
                    _global.DarkMode = false;
                }
            }

            GridView gridview = (GridView) view.findViewById(R.id.gridview);

            // The adapter receives this fragment, and the comment above onChoiceSelect places its
            // calls inside SelfGoodsChoiceAdapter. setupLayout adds every option row to this
            // adapter.
            _adapter = new SelfGoodsChoiceAdapter(getContext(), this, R.layout.grid_self_choice, APP_TAG);

            TextView emptyTextView = (TextView) view.findViewById(R.id.emptyTextView);
            // When the adapter holds no rows, for example when the codebook text yields no
            // segments, the grid shows emptyTextView instead.
            gridview.setEmptyView(emptyTextView);

            gridview.setAdapter(_adapter);
            gridview.setOnItemClickListener(this);

            setupLayout(view);

            // Before layout the view's height is still 0, so the ratio is applied only once the
            // image has been measured.
            ImageView ivImage = (ImageView) _view.findViewById(R.id.ivImage);
            // Viewが描画された後に実行するためにpost()で囲む
            ivImage.post(() -> {
                _global.Self.Setting.setImageRatio(ivImage, _global.Self.Setting.ImageRatio, ivImage.getHeight());
            });

            buttonExecuting(view);

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onViewCreated Error", ex);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        Bf.writeLog(APP_TAG, "onStart");
    }

    /**
     * Starts a lock-time poll only for a new order, after a previous order exists, for goods in
     * parent group 7, and while neither elapsed-time limit has passed. In all other cases it
     * returns early with no poll, leaving the locks from inputCheck as they are. setupLayout has
     * already run in onViewCreated, which comes before onResume, so _order and _updateMode are
     * set.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            Bf.writeLog(APP_TAG, "onResume");

            // The fields are fetched again because the fragment may be resuming after its activity
            // was recreated.
            _activity = getActivity();
            _context = getContext();
            _global = (Global)_activity.getApplication();

            // Cancels any earlier poll so that two timers never run at the same time.
            if (_timer != null) {
                _timer.cancel();
                _timer = null;
            }

            if (_updateMode) {
                Bf.writeLog(APP_TAG, "LocktimeCheck...pass.(UpdateMode=true)");
                return;
            }

            if (_global.Self.LastOrderDate == 0) {
                Bf.writeLog(APP_TAG, "LocktimeCheck...pass.(LastOrderDate=0)");
                return;
            }

            if (_order.ParentGGroup != 7) {
                Bf.writeLog(APP_TAG, "LocktimeCheck...pass.(ParentGGroup=" + _order.ParentGGroup + ")");
                return;
            }

            // Bf.GetTimeDiff stores its result in the static Bf.GetTimeDiff_Elaps, so that field
            // must be read right after the call.
            if (_global.Self.LastOrderDate != 0) {
                Bf.GetTimeDiff(_global.Self.LastOrderDate, _global.Self.LastOrderTime);
                // Once the elapsed value minus one exceeds the shop-wide limit Flg29, no lock
                // applies. For example, with Flg29 = 30, an elapsed value of 32 gives 31 > 30 and
                // skips the poll, while 31 gives 30 > 30, which is false, so the poll starts. A
                // limit of 0 turns this check off.
                if (_global.G_IShop.Flg29 > 0 && (Bf.GetTimeDiff_Elaps - 1) > _global.G_IShop.Flg29) {
                    Bf.writeLog(APP_TAG, "LocktimeCheck(全体)...pass.(Elaps)");
                    return;
                }

                // This check works the same way as the shop-wide one above but uses the goods
                // item's own LockTime. A LockTime of 0 turns it off.
                if (_order.iGoods.iGoodsSelfData.LockTime > 0 && (Bf.GetTimeDiff_Elaps - 1) > _order.iGoods.iGoodsSelfData.LockTime) {
                    Bf.writeLog(APP_TAG, "LocktimeCheck(商品)...pass.(Elaps)");
                    return;
                }
            }

            // Handler() with no arguments binds to the Looper of the current thread. onResume runs
            // on the main thread, so the posted work can touch views while the Timer thread only
            // schedules.
            Handler handler = new Handler();

            _timer = new Timer();
            _time = LocalTime.of(0, 0);

            // The poll runs every 10000 ms. With an initial delay of 0, the first check runs at
            // once.
            int period = 10000;
            _timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // period × 10^6 = 10 000 × 1 000 000 = 10^10 ns, so _time gains 10 seconds per
                    // tick. Math.pow returns a double, hence the cast.
                    _time = _time.plusNanos((long)(period * Math.pow(10, 6)));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!_timerExecuting) {
                                _timerExecuting = true;
                            }

                            // Asks the shared Self object whether the lock for this order has
                            // ended. It passes the order, false, the value 2 and _position, which
                            // is -1 on this path because update mode never reaches here.
                            SelfArea.limitResult result = _global.Self.checkLockTime(_order, false, 2, _position);

                            Button buttonEnter = (Button) _view.findViewById(R.id.buttonEnter);

                            // When checkLockTime reports neither an error nor inputStop, input is
                            // allowed: Enter is styled active, every option is unlocked, and the
                            // grid is redrawn.
                            if (result.error == false && result.inputStop == false) {
                                _global.Self.setButtonAppearance(31, buttonEnter, true);
                                for (int i=0; i<_adapter.getCount(); i++) {
                                    ChoiceInfo item = _adapter.getItem(i);
                                    item.InputLock = false;
                                    _adapter.update(i, item);
                                }

                                _adapter.notifyDataSetChanged();

                                // Input stays allowed from this point, so the timer is stopped and
                                // no further ticks are scheduled.
                                _timer.cancel();
                            }
                            else {
                                // While the lock holds, Enter keeps its inactive look and the
                                // options keep the locks set by inputCheck.
                                _global.Self.setButtonAppearance(31, buttonEnter, false);
                            }

                            // Each tick sets the guidance line from this result. An empty message
                            // hides the line, and any other message is shown.
                            TextView tvGaidance = (TextView) _view.findViewById(R.id.tvGaidance);
                            if (result.message.equals("")) {
                                tvGaidance.setVisibility(View.INVISIBLE);
                            }
                            else {
                                tvGaidance.setVisibility(View.VISIBLE);
                                tvGaidance.setText(result.message);
                            }
                            _timerExecuting = false;
                        }
                    });

                }
            }, 0, period);

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onResume Error", ex);
        }
    }

    /**
     * The timer is cancelled but the field keeps its reference. The next onResume cancels it again
     * and replaces it.
     */
    @Override
    public void onPause() {
        super.onPause();
        Bf.writeLog(APP_TAG, "onPause");
        // Stop the lock-time poll while paused. onResume schedules a new one.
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

    /**
     * Any touch-down on the popup's root layout resets the activity timer through timerReset(5).
     * The event is not consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (_activity instanceof SelfMainActivity) {
                        ((SelfMainActivity) _activity).timerReset(5);
                    }
                    break;
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onTouch Error", ex);
        }

        // Returning false lets the touch continue to the views' normal handling, so taps still
        // reach the grid and buttons.
        return false;
    }

    /**
     * Runs once from onViewCreated. It decides between a new order and an existing one, applies
     * every PopupWindow style setting, loads the option rows and sets the initial button states.
     * Any exception is logged and leaves the rest of the layout as it was when the exception
     * occurred.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupLayout(View view) {
        try {

            // _position is reset to -1 here, replacing the value given to newInstance, so it stays
            // -1 unless an existing order is found.
            _updateMode = false;
            _position = -1;

            // The first order with the same Goods code wins. Its clone is edited, so G_Order does
            // not change until saveOrderData is called.
            for (int i=0; i<_global.G_Order.getCount(); i++) {
                OrderList.OrderInfo selectedData = _global.G_Order.getItem(i);
                if (selectedData.iGoods.Goods == _callData.iGoods.Goods) {
                    Bf.writeLog(APP_TAG, "setupLayout.add order");
                    _order = selectedData.clone();
                    _updateMode = true;
                    _position = i;
                    break;
                };
            }

            // A new order starts with Function 1 and Count 0 and copies the parent goods, group
            // and both limit pairs from the call data. The limit checks and the lock-time poll
            // read these copied fields.
            if (_updateMode == false) {
                Bf.writeLog(APP_TAG, "setupLayout.new order");
                _order = Global.G_Order.new OrderInfo();
                _order.Function = 1;
                _order.Goods = _callData.iGoods.Goods;
                _order.GoodsName = _callData.iGoods.GoodsName2;
                _order.iGoods = _callData.iGoods.clone();
                _order.Count = 0;
                _order.ParentGoods = _callData.ParentGoods;
                _order.ParentGGroup = _callData.ParentGGroup;
                _order.ParentLimitMode = _callData.ParentLimitMode;
                _order.ParentLimitCount = _callData.ParentLimitCount;
                _order.ParentLimitMode2 = _callData.ParentLimitMode2;
                _order.ParentLimitCount2 = _callData.ParentLimitCount2;
            }

            // The root layout gets this fragment as its touch listener, so touches anywhere on the
            // popup reach onTouch.
            ConstraintLayout fragment_self_goods_choice = (ConstraintLayout) _view.findViewById(R.id.fragment_self_goods_choice);
            fragment_self_goods_choice.setOnTouchListener(this);

            ConstraintLayout clBody = (ConstraintLayout) view.findViewById(R.id.clBody);
            // Only the nine values 10 to 90 in steps of 10 pick a tinted background resource. 0
            // and 100 keep the layout's own background, and any other value, such as 15, matches
            // no branch and sets nothing.
            if (_global.Self.PopupWindow.NameOpacity == 0 || _global.Self.PopupWindow.NameOpacity == 100) {
                //背景色が透過無しの場合、何もしない
            }
            else {
                if (_global.Self.PopupWindow.NameOpacity == 10) {
                    fragment_self_goods_choice.setBackgroundColor(getResources().getColor(R.color.layout_block_10, Global.getAppContext().getTheme()));
                }
                if (_global.Self.PopupWindow.NameOpacity == 20) {
                    fragment_self_goods_choice.setBackgroundColor(getResources().getColor(R.color.layout_block_20, Global.getAppContext().getTheme()));
                }
                if (_global.Self.PopupWindow.NameOpacity == 30) {
                    fragment_self_goods_choice.setBackgroundColor(getResources().getColor(R.color.layout_block_30, Global.getAppContext().getTheme()));
                }
                if (_global.Self.PopupWindow.NameOpacity == 40) {
                    fragment_self_goods_choice.setBackgroundColor(getResources().getColor(R.color.layout_block_40, Global.getAppContext().getTheme()));
                }
                if (_global.Self.PopupWindow.NameOpacity == 50) {
                    fragment_self_goods_choice.setBackgroundColor(getResources().getColor(R.color.layout_block_50, Global.getAppContext().getTheme()));
                }
                if (_global.Self.PopupWindow.NameOpacity == 60) {
                    fragment_self_goods_choice.setBackgroundColor(getResources().getColor(R.color.layout_block_60, Global.getAppContext().getTheme()));
                }
                if (_global.Self.PopupWindow.NameOpacity == 70) {
                    fragment_self_goods_choice.setBackgroundColor(getResources().getColor(R.color.layout_block_70, Global.getAppContext().getTheme()));
                }
                if (_global.Self.PopupWindow.NameOpacity == 80) {
                    fragment_self_goods_choice.setBackgroundColor(getResources().getColor(R.color.layout_block_80, Global.getAppContext().getTheme()));
                }
                if (_global.Self.PopupWindow.NameOpacity == 90) {
                    fragment_self_goods_choice.setBackgroundColor(getResources().getColor(R.color.layout_block_90, Global.getAppContext().getTheme()));
                }
            }


            // With Border 0, the body gets a drawable holding the popup back colour (or
            // transparent when that is empty) and a 2-pixel stroke only when a border colour is
            // set. Otherwise it gets a flat colour, falling back to the general back colour, and
            // its padding is removed.
            if (_global.Self.PopupWindow.Border == 0) {
                GradientDrawable bgShape = new GradientDrawable();
                if (!_global.Self.PopupWindow.BackColor.equals("")) {
                    bgShape.setColor(Bf.getColorToARGB(_global.Self.PopupWindow.BackColor));
                }
                else {
                    bgShape.setColor(getResources().getColor(R.color.transparent, null));
                }
                if (_global.Self.PopupWindow.BorderColor != null && !_global.Self.PopupWindow.BorderColor.equals("")) {
                    bgShape.setStroke(2, Bf.getColorToARGB(_global.Self.PopupWindow.BorderColor));
                }
                clBody.setBackground(bgShape);
            }
            else {
                if (_global.Self.PopupWindow.BackColor != null && !_global.Self.PopupWindow.BackColor.equals("")) {
                    clBody.setBackgroundColor(Bf.getColorToARGB(_global.Self.PopupWindow.BackColor));
                }
                else {
                    clBody.setBackgroundColor(Bf.getColorToARGB(_global.Self.Setting.BackColor));
                }
                clBody.setPadding(0, 0, 0, 0);
            }

            TextView tvGoodsName = (TextView) view.findViewById(R.id.tvGoodsName);
            TextView tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            TextView tvCount = (TextView) view.findViewById(R.id.tvCount);
            TextView tvCountX = (TextView) view.findViewById(R.id.tvCountx);
            TextView tvMark = (TextView) view.findViewById(R.id.tvMark);

            ImageView ivImage = (ImageView) view.findViewById(R.id.ivImage);

            Button buttonClose = (Button) view.findViewById(R.id.buttonClose);
            Button buttonDelete = (Button) view.findViewById(R.id.buttonDelete);
            Button buttonEnter = (Button) view.findViewById(R.id.buttonEnter);
            // When SoundTouch is above 0, the system click sound is turned off on the three
            // buttons. The handlers play their own sound through selfMainActivity.sound(0).
            if (_global.Self.Setting.SoundTouch > 0) {
                buttonClose.setSoundEffectsEnabled(false);
                buttonDelete.setSoundEffectsEnabled(false);
                buttonEnter.setSoundEffectsEnabled(false);
            }

            // The price and count views may be absent from the inflated layout, hence the null
            // checks. Each colour falls back to Setting.NormalTextColor when the PopupWindow
            // colour is null or empty.
            if (tvPrice != null) {
                if (_global.Self.PopupWindow.PriceForeColor != null && !_global.Self.PopupWindow.PriceForeColor.equals("")) {
                    tvPrice.setTextColor(Bf.getColorToARGB(_global.Self.PopupWindow.PriceForeColor));
                }
                else {
                    tvPrice.setTextColor(Bf.getColorToARGB(_global.Self.Setting.NormalTextColor));
                }
            }

            if (tvCountX != null) {
                if (_global.Self.PopupWindow.NameForeColor != null && !_global.Self.PopupWindow.NameForeColor.equals("")) {
                    tvCountX.setTextColor(Bf.getColorToARGB(_global.Self.PopupWindow.NameForeColor));
                }
                else {
                    tvCountX.setTextColor(Bf.getColorToARGB(_global.Self.Setting.NormalTextColor));
                }
            }

            if (tvCount != null) {
                if (_global.Self.PopupWindow.NameForeColor != null && !_global.Self.PopupWindow.NameForeColor.equals("")) {
                    tvCount.setTextColor(Bf.getColorToARGB(_global.Self.PopupWindow.NameForeColor));
                }
                else {
                    tvCount.setTextColor(Bf.getColorToARGB(_global.Self.Setting.NormalTextColor));
                }
            }

            if (tvGoodsName != null) {

                tvGoodsName.setText(_callData.iGoods.getGoodsName());  // 商品名を表示するTextViewに商品名をセット
                // Auto-sizing keeps the name between NameMinSize and NameMaxSize sp in steps of 1
                // sp.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvGoodsName, _global.Self.PopupWindow.NameMinSize, _global.Self.PopupWindow.NameMaxSize, 1, TypedValue.COMPLEX_UNIT_SP);

                if (_global.Self.PopupWindow.NameForeColor != null && !_global.Self.PopupWindow.NameForeColor.equals("")) {
                    tvGoodsName.setTextColor(Bf.getColorToARGB(_global.Self.PopupWindow.NameForeColor));
                }
                else {
                    tvGoodsName.setTextColor(Bf.getColorToARGB(_global.Self.Setting.NormalTextColor));
                }

                // Only the values 0 and 1 are meaningful. Any other combination, such as bold 1
                // with italic 2, falls through to the normal typeface.
                if (_global.Self.PopupWindow.NameBold == 1 && _global.Self.PopupWindow.NameItalic == 1) {
                    tvGoodsName.setTypeface(Typeface.DEFAULT, Typeface.BOLD_ITALIC );
                }
                else {
                    if (_global.Self.PopupWindow.NameBold == 0 && _global.Self.PopupWindow.NameItalic == 1) {
                        tvGoodsName.setTypeface(Typeface.DEFAULT, Typeface.ITALIC );
                    }
                    else {
                        if (_global.Self.PopupWindow.NameBold == 1 && _global.Self.PopupWindow.NameItalic == 0) {
                            tvGoodsName.setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL );
                        }
                        else {
                            tvGoodsName.setTypeface(Typeface.DEFAULT, Typeface.NORMAL );
                        }
                    }
                }

                // Alignment 0 centres, 1 puts the text on the left and 2 on the right. Any other
                // value keeps the gravity from the layout.
                if (_global.Self.PopupWindow.NameAlignment == 0) {
                    tvGoodsName.setGravity(Gravity.CENTER);
                }
                if (_global.Self.PopupWindow.NameAlignment == 1) {
                    tvGoodsName.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                }
                if (_global.Self.PopupWindow.NameAlignment == 2) {
                    tvGoodsName.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                }
            }

            // The price text depends on TimeKbn in the shared header. An empty result hides the
            // view with INVISIBLE, which keeps its space in the layout, but the view is still
            // styled.
            String priceDisp = _callData.iGoods.getPriceDisplay(_global.G_IHead.TimeKbn);

            if (tvPrice != null) {
                if (priceDisp.equals("")) {
                    tvPrice.setVisibility(View.INVISIBLE);
                }
                else {
                    tvPrice.setText(priceDisp);
                }

                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvPrice, _global.Self.PopupWindow.PriceMinSize, _global.Self.PopupWindow.PriceMaxSize, 1, TypedValue.COMPLEX_UNIT_SP);

                if (_global.Self.PopupWindow.PriceForeColor != null && !_global.Self.PopupWindow.PriceForeColor.equals("")) {
                    tvPrice.setTextColor(Bf.getColorToARGB(_global.Self.PopupWindow.PriceForeColor));
                }
                else {
                    tvPrice.setTextColor(Bf.getColorToARGB(_global.Self.Setting.NormalTextColor));
                }

                if (_global.Self.PopupWindow.PriceBold == 1 && _global.Self.PopupWindow.PriceItalic == 1) {
                    tvPrice.setTypeface(Typeface.DEFAULT, Typeface.BOLD_ITALIC );
                }
                else {
                    if (_global.Self.PopupWindow.PriceBold == 0 && _global.Self.PopupWindow.PriceItalic == 1) {
                        tvPrice.setTypeface(Typeface.DEFAULT, Typeface.ITALIC );
                    }
                    else {
                        if (_global.Self.PopupWindow.PriceBold == 1 && _global.Self.PopupWindow.PriceItalic == 0) {
                            tvPrice.setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL );
                        }
                        else {
                            tvPrice.setTypeface(Typeface.DEFAULT, Typeface.NORMAL );
                        }
                    }
                }

                if (_global.Self.PopupWindow.PriceAlignment == 0) {
                    tvPrice.setGravity(Gravity.CENTER);
                }
                if (_global.Self.PopupWindow.PriceAlignment == 1) {
                    tvPrice.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                }
                if (_global.Self.PopupWindow.PriceAlignment == 2) {
                    tvPrice.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                }
            }

            // Bf.imagefileToBitmap reports success through the static Bf.imagefileToBitmapResult,
            // so the flag must be read right after the call and not the returned bitmap.
            String imageFile = _callData.iGoods.getImageFile();
            Bitmap image = Bf.imagefileToBitmap(11, imageFile);
            if (Bf.imagefileToBitmapResult) {
                ivImage.setImageBitmap(image);

                ivImage.setVisibility(View.VISIBLE);
            }
            else {
                // When there is no image, ImageNoDisplay 0 shows the shared NoImage bitmap, 1
                // hides it while keeping its space, and 2 removes it from the layout with GONE.
                if (_global.Self.PopupWindow.ImageNoDisplay == 0) {
                    ivImage.setImageBitmap(_global.Self.NoImage);
                    ivImage.setVisibility(View.VISIBLE);
                }
                if (_global.Self.PopupWindow.ImageNoDisplay == 1){
                    ivImage.setImageBitmap(null);
                    ivImage.setVisibility(View.INVISIBLE);
                }
                if (_global.Self.PopupWindow.ImageNoDisplay == 2){
                    ivImage.setImageBitmap(null);
                    ivImage.setVisibility(View.GONE);
                }
            }

            // The scrolling appeal line appears only when the goods item has OnePoint text. It
            // reads _order.iGoods, which in update mode is the stored order's copy and not the
            // call data.
            if (_order.iGoods.OnePoint != null && !_order.iGoods.OnePoint.equals("")) {
                SelfMarqueeView tvAppeal = (SelfMarqueeView) view.findViewById(R.id.tvAppeal);

                if (tvAppeal != null) {
                    tvAppeal.setVisibility(View.VISIBLE);

                    // 流れるテキスト表示エリアの背景色を設定
                    tvAppeal.setBackgroundColor(Color.TRANSPARENT);
                    tvAppeal.setTextMoveSpeed(_global.Self.Setting.GaidanceSpeed);

                    tvAppeal.setTextSize(Bf.convertSp2Px(_global.Self.PopupWindow.AppealFontSize, Global.getAppContext()));
                    // A repeat limit of 1000 passes turns the scroll into a long-running loop
                    // while the popup stays open.
                    tvAppeal.setRepeatLimit(1000);
                    tvAppeal.setText(_order.iGoods.OnePoint);

                    tvAppeal.setTextColor(Bf.getColorToARGB(_global.Self.PopupWindow.AppealForeColor));

                    if (_global.Self.PopupWindow.AppealBold == 1 && _global.Self.PopupWindow.AppealItalic == 1) {
                        tvAppeal.setTypeface(true, true);
                    }
                    else {
                        if (_global.Self.PopupWindow.AppealBold == 0 && _global.Self.PopupWindow.AppealItalic == 1) {
                            tvAppeal.setTypeface(false, true);
                        }
                        else {
                            if (_global.Self.PopupWindow.AppealBold == 1 && _global.Self.PopupWindow.AppealItalic == 0) {
                                tvAppeal.setTypeface(true, false);
                            }
                            else {
                                tvAppeal.setTypeface(false, false);
                            }
                        }
                    }

                    tvAppeal.startMarquee();
                }
            }

            // ------------------------------------
            // 選択項目読込み
            // ------------------------------------
            DBTable dbTable = new DBTable();
            DBTable.ICodebook iCodebook = dbTable.new ICodebook();
            // Loads codebook entry 180 for this company and the item's SelectMode. Its X1 text
            // holds the options as "/"-separated segments, each a ","-separated list of names, one
            // for each language.
            iCodebook.get(_callData.iGoods.Company, 180, _callData.iGoods.SelectMode);
            if (_global.G_LogOutput == 1) {
                Bf.writeLog(APP_TAG, "SelectMode=" + _callData.iGoods.SelectMode + ".SelectData=" + iCodebook.X1);
            }

            // For example, X1 = "Hot,Heiss/Iced,Kalt" with LangIndex 1 gives two rows: choiceCode
            // 1 "Heiss" and choiceCode 2 "Kalt". With LangIndex 5, both fall back to the first
            // column, "Hot" and "Iced".
            String[] field = iCodebook.X1.split("/");
            for (int i = 0; i < field.length; i++){
                String[] fieldL = field[i].split(",");
                // split never returns null. It drops trailing empty strings, so a segment made
                // only of commas gives length 0 and stops the loop, and later segments are never
                // added.
                if (fieldL == null || fieldL.length == 0) {
                    break;
                }
                if (fieldL.length > 0) {
                    ChoiceInfo item = new ChoiceInfo();
                    item.Goods = _callData.iGoods.Goods;
                    item.Function = 2;
                    item.Page = 0;
                    item.Group = 0;
                    item.choiceCode = i + 1;
                    // The language column is used when it exists and is non-empty, and column 0
                    // otherwise. Every capital letter "B" is removed from the chosen name.
                    if (_global.Self.LangIndex < fieldL.length) {
                        if (fieldL[_global.Self.LangIndex] != null && !fieldL[_global.Self.LangIndex].equals("")) {
                            item.choiceName = fieldL[_global.Self.LangIndex].replace("B", "");
                        }
                        else {
                            item.choiceName = fieldL[0].replace("B", "");
                        }
                    }
                    else {
                        item.choiceName = fieldL[0].replace("B", "");
                    }
                    item.InputLock = false;

                    // Only the first eight rows can be prefilled, from request1 to request8 of the
                    // order. This matches the eight slots that save() writes. A zero request
                    // leaves the row's default Count.
                    if (i == 0) {
                        if (_order.request1 != 0) {
                            item.Count = _order.request1;
                        }
                    }
                    if (i == 1) {
                        if (_order.request2 != 0) {
                            item.Count = _order.request2;
                        }
                    }
                    if (i == 2) {
                        if (_order.request3 != 0) {
                            item.Count = _order.request3;
                        }
                    }
                    if (i == 3) {
                        if (_order.request4 != 0) {
                            item.Count = _order.request4;
                        }
                    }
                    if (i == 4) {
                        if (_order.request5 != 0) {
                            item.Count = _order.request5;
                        }
                    }
                    if (i == 5) {
                        if (_order.request6 != 0) {
                            item.Count = _order.request6;
                        }
                    }
                    if (i == 6) {
                        if (_order.request7 != 0) {
                            item.Count = _order.request7;
                        }
                    }
                    if (i == 7) {
                        if (_order.request8 != 0) {
                            item.Count = _order.request8;
                        }
                    }

                    _adapter.add(item);

                    if (_global.G_LogOutput == 1) {
                        Bf.writeLog(APP_TAG, "field[" + i + "].ChoiceName=" + item.choiceName + ".Count=" + item.Count );
                    }
                }
            }
            // inputCheck needs the full row list in place, because it locks or unlocks each row
            // from the limit result.
            _adapter.notifyDataSetChanged();

            // With true as fnLoad, limitCheck is told this is the initial load and not a count
            // change.
            inputCheck(true);


            // Button labels come from numbered language entries. Html.fromHtml renders any markup
            // in them as styled text.
            _global.Self.setButtonAppearance(21, buttonClose, true);
            buttonClose.setText(Html.fromHtml(_global.Self.Lang.getLanguage(8101), Html.FROM_HTML_MODE_LEGACY));
            buttonClose.setTag("");

            // The Delete button starts hidden in both modes. In update mode it is labelled and
            // styled here, so onChoiceSelect can later show it when the total count falls to 0.
            if (_updateMode) {
                buttonDelete.setVisibility(View.INVISIBLE);
                buttonDelete.setText(Html.fromHtml(_global.Self.Lang.getLanguage(8108), Html.FROM_HTML_MODE_LEGACY));
                _global.Self.setButtonAppearance(43, buttonDelete, true);
            }
            else {
                buttonDelete.setVisibility(View.INVISIBLE);
            }

            // Enter starts with its inactive look, although inputCheck above may already have
            // styled it active when the stored order has a count.
            buttonEnter.setText(Html.fromHtml(_global.Self.Lang.getLanguage(8106), Html.FROM_HTML_MODE_LEGACY));
            _global.Self.setButtonAppearance(31, buttonEnter, false);
        }
        catch (Exception ex) {
            Bf.writeLog(APP_TAG, "SetupLayout Error", ex);
        }
    }


    /**
     * Wires the three buttons. Each disables itself for 1000 ms against double taps, plays a
     * sound, calls SelfMainActivity, fades out and removes this fragment.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void buttonExecuting(View view) {
        try {
            final Button buttonClose = (Button) view.findViewById(R.id.buttonClose);
            // Close saves nothing. It hands _position and the goods item to closeSelfGoodsNormal,
            // so count changes made in this popup are dropped.
            buttonClose.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonClose press");

                // ボタンをタップしたら、一旦ボタンを無効化して二重押し防止。1秒後にボタンを有効化しておく。
                buttonClose.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buttonClose.setEnabled(true);
                    }
                }, 1000);

                if (_activity != null) {
                    if (_activity instanceof SelfMainActivity) {
                        SelfMainActivity selfMainActivity = (SelfMainActivity) _activity;
                        selfMainActivity.sound(0);
                        if (_position == -1) {
                            selfMainActivity.closeSelfGoodsNormal(_position, _callData.iGoods);
                        }
                        else {
                            selfMainActivity.closeSelfGoodsNormal(_position, _callData.iGoods);
                        }

                        fadeout();

                        // The removal is committed after fadeout() has started the fade animation
                        // on the root layout.
                        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();

                        return;
                    }
                }
            });

            // Delete appears only in update mode with a total of 0. It saves the order with the
            // last argument true, where Enter passes false, and then closes through
            // closeSelfGoodsChoice.
            final Button buttonDelete = (Button) view.findViewById(R.id.buttonDelete);
            buttonDelete.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonDelete press");

                // ボタンをタップしたら、一旦ボタンを無効化して二重押し防止。1秒後にボタンを有効化しておく。
                buttonDelete.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buttonDelete.setEnabled(true);
                    }
                }, 1000);

                if (_activity != null) {
                    SelfMainActivity selfMainActivity = (SelfMainActivity) _activity;
                    selfMainActivity.sound(0);

                    selfMainActivity.saveOrderData(_position, _order, APP_TAG, true);
                    selfMainActivity.closeSelfGoodsChoice(_position, _callData.iGoods);

                    fadeout();

                    getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                    return;
                }
            });

            // Enter does nothing but the 1-second disable when the total count is 0.
            final Button buttonEnter = (Button) view.findViewById(R.id.buttonEnter);
            buttonEnter.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonEnter press");

                // ボタンをタップしたら、一旦ボタンを無効化して二重押し防止。1秒後にボタンを有効化しておく。
                buttonEnter.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buttonEnter.setEnabled(true);
                    }
                }, 1000);

                if (_order.Count == 0) {
                    return;
                }

                if (_activity != null) {
                    SelfMainActivity selfMainActivity = (SelfMainActivity) _activity;
                    selfMainActivity.sound(0);
                }

                // save() must run before saveOrderData, because it rebuilds Count and the request
                // slots of _order from the grid rows. Without it, the stored order would keep the
                // values from the last load.
                save();

                if (_activity != null) {
                    SelfMainActivity selfMainActivity = (SelfMainActivity) _activity;
                    selfMainActivity.saveOrderData(_position, _order, APP_TAG, false);
                    selfMainActivity.closeSelfGoodsChoice(_position, _callData.iGoods);

                    fadeout();

                    getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                    return;
                }
            });
        }
        catch (Exception ex) {
            Bf.writeLog(APP_TAG, "buttonExecuting Error", ex);
        }

    }

    /**
     * Re-evaluates the order against the limit rules and applies the result to the guidance text,
     * the row locks and the Enter button. It returns false only when limitCheck reports an error,
     * and returns true on success and also when an exception was logged.
     */
    private boolean inputCheck(boolean fnLoad) {
        try {
            Bf.writeLog(APP_TAG, "inputCheck.Count=" + _order.Count);

            TextView tvGaidance = (TextView) _view.findViewById(R.id.tvGaidance);
            tvGaidance.setVisibility(View.INVISIBLE);

            // The last two arguments are fixed at 2 and 0. fnLoad separates the first check from
            // later count changes.
            _limitResult = _global.Self.limitCheck(_order, fnLoad, 2, 0);
            if (_limitResult.message.equals("")) {
                tvGaidance.setVisibility(View.INVISIBLE);
            }
            else {
                tvGaidance.setVisibility(View.VISIBLE);
                tvGaidance.setText(_limitResult.message);
            }

            // Enter is first forced to its inactive look and disabled. Later steps only restore
            // the active look when the rules allow it.
            Button buttonEnter = (Button) _view.findViewById(R.id.buttonEnter);
            _global.Self.setButtonAppearance(31, buttonEnter, false);
            buttonEnter.setEnabled(false);

            // On an error, every row is locked and the method stops, so Enter stays inactive.
            if (_limitResult.error) {
                for (int i=0; i<_adapter.getCount(); i++) {
                    ChoiceInfo item = _adapter.getItem(i);
                    item.InputLock = true;
                    _adapter.update(i, item);
                }

                _adapter.notifyDataSetChanged();

                // messagePoint 27 keeps Enter inactive on both the error path and the normal path.
                if (_limitResult.messagePoint == 27) {
                    _global.Self.setButtonAppearance(31, buttonEnter, false);
                }

                return false;
            }
            else {
                // Without an error, rows locked by an earlier check, or by the poll start state,
                // are unlocked again.
                for (int i=0; i<_adapter.getCount(); i++) {
                    ChoiceInfo item = _adapter.getItem(i);
                    if (item.InputLock) {
                        item.InputLock = false;
                        _adapter.update(i, item);
                    }
                }
            }

            // inputStop locks every row without counting as an error, so Enter can still show as
            // active when the count is positive.
            if (_limitResult.inputStop) {
                for (int i=0; i<_adapter.getCount(); i++) {
                    ChoiceInfo item = _adapter.getItem(i);
                    item.InputLock = true;
                    _adapter.update(i, item);
                }
            }

            _adapter.notifyDataSetChanged();

            buttonEnter.setEnabled(false);

            // The active look follows the total count. For example, a total of 0 keeps Enter
            // inactive and a total of 2 makes it active, unless messagePoint is 27.
            if (_order.Count > 0) {
                _global.Self.setButtonAppearance(31, buttonEnter, true);
            }

            if (_limitResult.messagePoint == 27) {
                _global.Self.setButtonAppearance(31, buttonEnter, false);
            }

            return true;

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "inputCheck Error", ex);
        }

        return true;
    }

    /**
     * Rebuilds the order from the grid: the total and all eight request slots are cleared,
     * Function becomes 2, and then each row with a positive count adds to Count and fills the slot
     * named by its choiceCode.
     */
    private void save() {
        try {
            _order.Count = 0;
            _order.request1 = 0;
            _order.request2 = 0;
            _order.request3 = 0;
            _order.request4 = 0;
            _order.request5 = 0;
            _order.request6 = 0;
            _order.request7 = 0;
            _order.request8 = 0;
            _order.Function = 2;


            ArrayList<ChoiceInfo> ChoiceList = _adapter.getAllItem();
            for (int idx=0; idx < ChoiceList.size(); idx++) {
                ChoiceInfo work = ChoiceList.get(idx);
                Bf.writeLog(APP_TAG, "save.choiceCode=" + work.choiceCode + ".choiceName=" + work.choiceName + ".Count=" + work.Count);

                // For example, rows {1: 2, 2: 0, 3: 1} give Count 3, request1 = 2, request3 = 1
                // and request2 = 0. Rows with choiceCode above 8 add to Count but have no slot.
                if (work.Count > 0) {
                    _order.Count += work.Count;

                    switch (work.choiceCode) {
                        case 1:
                            _order.request1 = work.Count;
                            _order.request1Name = work.choiceName;
                            break;
                        case 2:
                            _order.request2 = work.Count;
                            _order.request2Name = work.choiceName;
                            break;
                        case 3:
                            _order.request3 = work.Count;
                            _order.request3Name = work.choiceName;
                            break;
                        case 4:
                            _order.request4 = work.Count;
                            _order.request4Name = work.choiceName;
                            break;
                        case 5:
                            _order.request5 = work.Count;
                            _order.request5Name = work.choiceName;
                            break;
                        case 6:
                            _order.request6 = work.Count;
                            _order.request6Name = work.choiceName;
                            break;
                        case 7:
                            _order.request7 = work.Count;
                            _order.request7Name = work.choiceName;
                            break;
                        case 8:
                            _order.request8 = work.Count;
                            _order.request8Name = work.choiceName;
                            break;
                    }
                }
            }

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "save Error", ex);
        }
    }

    //SelfGoodsChoiceFragment上の選択項目選択された(SelfGoodsChoiceAdapter内)
    public void onChoiceSelect(ArrayList<ChoiceInfo> array, int position, String fnTag) {
        //-----------------------------------------------------------------
        // 画面の選択項目選択された
        //-----------------------------------------------------------------
        try {
            if (_activity != null) {
                if (_activity instanceof SelfMainActivity) {
                    SelfMainActivity selfMainActivity = (SelfMainActivity) _activity;
                    selfMainActivity.sound(0);
                }
            }

            // array is the adapter's full row list, so the sum is the new total for the order,
            // replacing the previous value outright rather than adding to it.
            int totalCount = 0;
            for (int i=0; i<array.size(); i++) {
                ChoiceInfo work = array.get(i);
                totalCount += work.Count;
                if (work.Count != 0) {
                    Bf.writeLog(APP_TAG, "onChoiceSelect." + work.choiceName + ".Count=" + work.Count);
                }
            }

            _order.Count = totalCount;
            Bf.writeLog(APP_TAG, "onChoiceSelect.TotalCount=" + totalCount);

            Button buttonEnter = (Button) _view.findViewById(R.id.buttonEnter);
            Button buttonDelete = (Button) _view.findViewById(R.id.buttonDelete);
            // At a total of 0, update mode swaps Enter for Delete so the stored order can be
            // removed. A new order keeps Enter, which then does nothing, and any positive total
            // shows Enter.
            if (_order.Count == 0) {
                if (_updateMode) {
                    buttonEnter.setVisibility(View.INVISIBLE);
                    buttonDelete.setVisibility(View.VISIBLE);
                }
                else {
                    buttonEnter.setVisibility(View.VISIBLE);
                    buttonDelete.setVisibility(View.INVISIBLE);
                }
            }
            else {
                buttonEnter.setVisibility(View.VISIBLE);
                buttonDelete.setVisibility(View.INVISIBLE);
            }


            // Re-runs the limit rules with fnLoad false, because the counts have just changed.
            inputCheck(false);

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onChoiceSelect Error", ex);
        }
    }

    /**
     * Grid taps only log here. Count changes arrive through onChoiceSelect instead.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Bf.writeLog(APP_TAG, "onItemClick(AdapterView<?> parent, View view, int position, long id)");
        }
        catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onItemClick Error", ex);
        }
    }

    /**
     * Fades the root layout over SelfArea.Animation_FadeOutTime. Each button handler calls it just
     * before removing this fragment, and any exception is only logged.
     */
    private void fadeout() {
        try {
            ConstraintLayout fragment_self_popup = (ConstraintLayout) _view.findViewById(R.id.fragment_self_goods_choice);
            Bf.fadeout(fragment_self_popup, SelfArea.Animation_FadeOutTime);

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "fadeout Error.", ex);
        }
    }
}
