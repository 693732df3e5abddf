/*
 * A tappable tile that shows one table's state in a table map and reports selections and long
 * presses to whichever screen hosts it. One of the three host-specific setupLayout overloads
 * stores the host, the TableInfo and two minute thresholds, then runs the common setupLayout. That
 * method writes the table name, hides the status rows, installs the touch and long-click listeners
 * and starts a looping animator on the mark area. update(TableInfo) then repaints every label,
 * colour and badge from the given TableInfo. The same TableInfo object is handed to the host
 * callbacks and is also changed here (selected, ElapsTime, BlinkAnimation, saveColor).
 */
package jp.aldanix.stafforder;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

public class TableButtonView extends ConstraintLayout {

    private static final String APP_TAG = "TableButtonView";
    /**
     * Total hold time in milliseconds before a long click is reported; onLongClick subtracts the
     * system long-press timeout, which has already elapsed when it runs.
     */
    private static final int LONG_CLICK_DURATION = 1200;

    private View _view = null;
    private Context _context = null;
    /**
     * Starts as an empty instance so getiTableInfo never returns null before setup; setupLayout
     * and update replace it with the caller's object, and the listeners always read this field, so
     * they act on the latest object.
     */
    private TableInfo _tableInfo = new TableInfo();
    /**
     * Each setupLayout overload sets only its own host field and leaves the other two as they
     * were, so any host field that is non-null receives tableSelected on touch-down.
     */
    private TableMapFragment _tableMapFragment = null;      //テーブルマップ
    private TableMapMoveActivity _tableMapMoveActivity = null;      //席移動用テーブルマップ
    private SelfTableMapSettingFragment _selfTableMapSettingFragment = null;    //テーブルマップ(個人)
    /**
     * Minute thresholds used by update: when the remaining minutes fall to _limitTimeW or below
     * the status turns dark orange, and at _limitTimeE or below it turns hot pink.
     */
    private int _limitTimeW = 0;
    private int _limitTimeE = 0;

    /**
     * Created without a Looper argument, so it posts to the thread that constructed the view; it
     * is used only to delay mDelayRunnable.
     */
    private Handler mHandler = new Handler();

    /**
     * The looping blink animator on clMark; the common setupLayout replaces it, and attach and
     * detach resume and pause it.
     */
    private AnimatorSet set;

    public TableButtonView(Context context) {
        this(context, null);
    }

    public TableButtonView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TableButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Because a non-null root is passed, inflate attaches the layout to this view and returns
        // the root, so _view is this view itself; listeners set on _view therefore belong to this
        // tile.
        View inflatedView = LayoutInflater.from(context).inflate(R.layout.view_table_button, this);
        this._view = inflatedView;
        this._context = context;

    }
    /**
     * テーブルセットアップ（テーブルマップ用）
     * @param tableInfo
     * @param limitTimeW
     * @param limitTimeE
     */
    public void setupLayout(TableMapFragment tableMapFragment, TableInfo tableInfo, int limitTimeW, int limitTimeE) {
        // Each host overload assigns the fields before delegating, because the common setupLayout
        // reads _tableInfo rather than its own tableInfo parameter.
        _tableMapFragment = tableMapFragment;
        _tableInfo = tableInfo;
        _limitTimeW = limitTimeW;
        _limitTimeE = limitTimeE;

        setupLayout(tableInfo, limitTimeW, limitTimeE);
    }

    /**
     * テーブルセットアップ（席移動用テーブルマップ用）
     * @param tableInfo
     * @param limitTimeW
     * @param limitTimeE
     */
    public void setupLayout(TableMapMoveActivity tableMapMoveActivity, TableInfo tableInfo, int limitTimeW, int limitTimeE) {
        _tableMapMoveActivity = tableMapMoveActivity;
        _tableInfo = tableInfo;
        _limitTimeW = limitTimeW;
        _limitTimeE = limitTimeE;

        setupLayout(tableInfo, limitTimeW, limitTimeE);
    }

    /**
     * テーブルセットアップ（テーブルマップ(個人)用）
     * @param tableInfo
     * @param limitTimeW
     * @param limitTimeE
     */
    public void setupLayout(SelfTableMapSettingFragment selfTableMapSettingFragment, TableInfo tableInfo, int limitTimeW, int limitTimeE) {
        _selfTableMapSettingFragment = selfTableMapSettingFragment;
        _tableInfo = tableInfo;
        _limitTimeW = limitTimeW;
        _limitTimeE = limitTimeE;

        setupLayout(tableInfo, limitTimeW, limitTimeE);
    }

    /**
     * テーブルセットアップ（共通ロジック）
     * @param tableInfo
     * @param limitTimeW
     * @param limitTimeE
     */
    public void setupLayout(TableInfo tableInfo, int limitTimeW, int limitTimeE)  {
        // Any exception in the setup is caught and logged, so a failure leaves the tile partly set
        // up instead of crashing the map.
        try {
            TextView tvTable = _view.findViewById(R.id.tvTableName);
            // Falls back to TableNo when TableName is null or empty; the order of checks ensures
            // equals is never called on null.
            if (_tableInfo.iTable.TableName != null && !_tableInfo.iTable.TableName.equals("")) {
                tvTable.setText(Bf.toNumericToZenkaku(_tableInfo.iTable.TableName));
            } else {
                tvTable.setText(Bf.toNumericToZenkaku(_tableInfo.iTable.TableNo));
            }

            TextView tvStatus = _view.findViewById(R.id.tvStatus);
            TextView tvOrder = _view.findViewById(R.id.tvOrder);
            TextView tvCustName = _view.findViewById(R.id.tvCustName);
            TextView tvReserve = _view.findViewById(R.id.tvReserve);
            TextView tvNoSmoking = _view.findViewById(R.id.tvNoSmoking);

            // tvOrder is INVISIBLE, so it keeps its space, while the other rows are GONE and
            // collapse; update makes them visible again as each state needs.
            tvStatus.setVisibility(GONE);
            tvOrder.setVisibility(INVISIBLE);
            tvCustName.setVisibility(GONE);
            tvReserve.setVisibility(GONE);

            // The tvNoSmoking label appears only when Smoking is exactly 1; any other value hides
            // it.
            if (_tableInfo.iTable.Smoking == 1) {
                tvNoSmoking.setVisibility(VISIBLE);
            } else {
                tvNoSmoking.setVisibility(GONE);
            }

            _view.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent e) {
                    final ConstraintLayout clTable = _view.findViewById(R.id.clTable);
                    switch (e.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // ACTION_DOWN flips the selected flag. Only selecting paints the
                            // select background here; deselecting leaves the current background
                            // until the next update repaints it, because update draws the select
                            // background only while selected is true.
                            if (_tableInfo.selected) {
                                _tableInfo.selected = false;
                            } else {
                                _tableInfo.selected = true;
                                clTable.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.button_table_select, null));

                                // For a first slip with OStatus 3, update paints the texts white
                                // on the checkout background; on selection they are recoloured
                                // deeppink instead. The local named tvReserve refers to
                                // R.id.tvCustName.
                                if (_tableInfo.iHead.length > 0) {
                                    if (_tableInfo.iHead[0].OStatus == 3) {
                                        TextView tvTable = _view.findViewById(R.id.tvTableName);
                                        TextView tvStatus = _view.findViewById(R.id.tvStatus);
                                        TextView tvOrder = _view.findViewById(R.id.tvOrder);
                                        TextView tvReserve = _view.findViewById(R.id.tvCustName);

                                        tvTable.setTextColor(_context.getResources().getColor(R.color.deeppink, Global.getAppContext().getTheme()));
                                        tvStatus.setBackgroundColor(getResources().getColor(R.color.transparent, Global.getAppContext().getTheme()));
                                        tvOrder.setTextColor(_context.getResources().getColor(R.color.deeppink, Global.getAppContext().getTheme()));
                                        tvReserve.setTextColor(_context.getResources().getColor(R.color.deeppink, Global.getAppContext().getTheme()));
                                    }
                                }
                            }



                            Bf.writeLog(APP_TAG, "onTouchEvent(view)"
                                    + ".selected=" + _tableInfo.selected
                                    + ".TableNo=" + _tableInfo.iTable.TableNo);

                            // Each host whose field is non-null is told in turn, in this fixed
                            // order, with this tile and the current TableInfo.
                            if (_tableMapFragment != null) {
                                _tableMapFragment.tableSelected(TableButtonView.this, _tableInfo);
                            }

                            if (_tableMapMoveActivity != null) {
                                _tableMapMoveActivity.tableSelected(TableButtonView.this, _tableInfo);
                            }

                            if (_selfTableMapSettingFragment != null) {
                                _selfTableMapSettingFragment.tableSelected(TableButtonView.this, _tableInfo);
                            }

                            break;
                        // Lifting the finger or cancelling the gesture removes any pending
                        // mDelayRunnable, so a press released before the extra delay runs out
                        // reports no long click.
                        case MotionEvent.ACTION_UP:
                            mHandler.removeCallbacks(mDelayRunnable);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            mHandler.removeCallbacks(mDelayRunnable);
                            break;
                    }
                    // Returning false lets the view's own touch handling continue; that handling
                    // detects the long press and calls onLongClick below.
                    return false;
                }
            });

            _view.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    Bf.writeLog(APP_TAG, "Listener LongClick"
                            + ".TableNo=" + _tableInfo.iTable.TableNo);

                    //ロングクリック設定
                    //lTime:ロングクリック判定までの残り待ち時間
                    int lTime = LONG_CLICK_DURATION - ViewConfiguration.getLongPressTimeout();

                    // Removing before posting keeps at most one pending long-click runnable, even
                    // if onLongClick fires again.
                    mHandler.removeCallbacks(mDelayRunnable);

                    if (lTime > 0) {
                        mHandler.postDelayed(mDelayRunnable, lTime);
                    } else {
                        mHandler.postDelayed(mDelayRunnable, 0);
                    }

                    // Returning false marks the long click as not consumed; the actual host
                    // notification comes later from mDelayRunnable.
                    return false;
                }
            });

           try {
                if(Global.G_LogOutput == 1) {
                    Bf.writeLog(APP_TAG, "Animation Start.NotifyCall=" + _tableInfo.NotifyCall);
                }

                // Listeners are removed before cancel because cancel raises onAnimationEnd, which
                // would otherwise call reverse on the old set.
                if (set != null) {
                    set.removeAllListeners();
                    set.cancel();
                }
                set = (AnimatorSet) AnimatorInflater.loadAnimator(_context, R.animator.blink_animation_endless);

                // Each time a pass ends, the set is reversed and plays the other way, so the blink
                // keeps running back and forth.
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        animator.cancel();
                        set.reverse();

                        Bf.writeLog(APP_TAG, "Animation Ended");

                    }
                });

                ConstraintLayout clMark = _view.findViewById(R.id.clMark);
                // The animator runs on clMark all the time, but clMark starts hidden; update shows
                // it only when a call notification is present.
                set.setTarget(clMark);
                set.start();
                clMark.setVisibility(INVISIBLE);

            } catch (Exception e) {
                Bf.writeLog(APP_TAG, "AnimatorSet Error", e);
            }

        } catch (Exception e) {
            Bf.writeLog(APP_TAG, "setupLayout Error", e);
        }
    }

    /**
     * 読込
     */
    public void load(DBTable.IHead[] iHeads) {
        // Only logs the table's identity and the number of slips passed in; the slips are not
        // stored or displayed here.
        try {
            Bf.writeLog(APP_TAG, "setupLayout"
                    + ".tableNo=" + _tableInfo.iTable.TableNo
                    + ".tableName=" + _tableInfo.iTable.TableName
                    + ".OrderCount =" + iHeads.length);
        } catch (Exception e) {
            Bf.writeLog(APP_TAG, "load Error", e);
        }
    }

    /**
     * 更新
     * @param tableInfo
     */
    public void update(TableInfo tableInfo) {

        try {
            // Taking the new object here means later touches, long clicks and getiTableInfo all
            // work on it.
            _tableInfo = tableInfo;
            // s1 is the range separator placed after a start time, for example after the
            // reservation time in rStr.
            final String s1 = "～";
            String f = "";
            String s2;

            ConstraintLayout clTable = _view.findViewById(R.id.clTable);
            TextView tvTable = _view.findViewById(R.id.tvTableName);
            TextView tvStatus = _view.findViewById(R.id.tvStatus);
            TextView tvOrder = _view.findViewById(R.id.tvOrder);
            TextView tvCustName = _view.findViewById(R.id.tvCustName);
            TextView tvReserve = _view.findViewById(R.id.tvReserve);
            TextView tvMark = _view.findViewById(R.id.tvMark);

            ConstraintLayout clMain = _view.findViewById(R.id.clMain);
            ConstraintLayout clDrink = _view.findViewById(R.id.clDrink);
            ConstraintLayout clFood = _view.findViewById(R.id.clFood);
            ConstraintLayout clFair = _view.findViewById(R.id.clFair);
            ConstraintLayout clChildlen = _view.findViewById(R.id.clChildlen);
            ConstraintLayout clAlcohol = _view.findViewById(R.id.clAlcoholStop);
            ConstraintLayout clDelivery = _view.findViewById(R.id.clDelivery);
            ConstraintLayout clMark = _view.findViewById(R.id.clMark);

            // Every update first resets rows and badges to a baseline, so flags left over from the
            // previous state do not remain visible.
            tvStatus.setVisibility(VISIBLE);
            tvStatus.setBackgroundColor(getResources().getColor(R.color.transparent, Global.getAppContext().getTheme()));
            tvOrder.setVisibility(VISIBLE);
            tvCustName.setVisibility(GONE);
            tvCustName.setBackgroundColor(getResources().getColor(R.color.transparent, Global.getAppContext().getTheme()));
            tvReserve.setVisibility(GONE);
            clDrink.setVisibility(GONE);
            clFood.setVisibility(GONE);
            clFair.setVisibility(GONE);
            clChildlen.setVisibility(GONE);
            clAlcohol.setVisibility(GONE);
            clDelivery.setVisibility(GONE);

            // Branches on the slip count: two or more is a shared table, exactly one is an
            // occupied table, and zero is vacant or preparing.
            if (_tableInfo.iHead.length > 1) {
                //伝票２つ以上
                f += "" + _tableInfo.iHead.length + "伝票";

                clTable.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.button_table_duplicate, null));

                tvOrder.setText(f);

                tvTable.setTextColor(_context.getResources().getColor(R.color.grape, Global.getAppContext().getTheme()));
                tvStatus.setTextColor(_context.getResources().getColor(R.color.grape, Global.getAppContext().getTheme()));

                tvStatus.setText("相席中");

                tvOrder.setTextColor(_context.getResources().getColor(R.color.grape, Global.getAppContext().getTheme()));


            } else if (_tableInfo.iHead.length == 1) {
                //伝票１つ
               clTable.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.button_table_using, null));
                tvTable.setTextColor(_context.getResources().getColor(R.color.tomato, Global.getAppContext().getTheme()));
                tvStatus.setTextColor(_context.getResources().getColor(R.color.tomato, Global.getAppContext().getTheme()));

               tvOrder.setTextColor(_context.getResources().getColor(R.color.tomato, Global.getAppContext().getTheme()));

               if (!_tableInfo.iHead[0].CustName.equals("")) {
                   tvCustName.setVisibility(VISIBLE);
                   tvCustName.setText(_tableInfo.iHead[0].CustName + " 様");
                   tvCustName.setTextColor(_context.getResources().getColor(R.color.tomato, Global.getAppContext().getTheme()));

               }


                // The party size is the sum of the four coming counts; it is appended to f below,
                // followed by 名.
                int personCount = _tableInfo.iHead[0].ComingAdultM
                        + _tableInfo.iHead[0].ComingAdultW
                        + _tableInfo.iHead[0].ComingChildM
                        + _tableInfo.iHead[0].ComingChildW;

                // The last three decimal digits of SFlg5 act as three switches. For example, 101
                // becomes "101": the ones digit 1 shows clDrink, the tens digit 0 hides clFood,
                // and the hundreds digit 1 shows clFair. Values of 1000 or more produce more than
                // three characters, and only the first three are read.
                String temp = String.format("%03d",_tableInfo.iHead[0].SFlg5);
                int sw4 = Bf.toInt32(temp.substring(2,3));
                int sw5 = Bf.toInt32(temp.substring(1,2));
                int sw6 = Bf.toInt32(temp.substring(0,1));


                if (sw4 != 0) {
                    clDrink.setVisibility(VISIBLE);
                }

                if (sw5 != 0) {
                    clFood.setVisibility(VISIBLE);
                }

                if (sw6 != 0) {
                    clFair.setVisibility(VISIBLE);
                }

                f += Bf.toZenkaku(personCount) + "名";

                // The children badge appears when either child count is positive.
                if (_tableInfo.iHead[0].ComingChildM > 0 || _tableInfo.iHead[0].ComingChildW > 0) {
                    clChildlen.setVisibility(VISIBLE);
                }

                s2 = Bf.editTime(11, _tableInfo.iHead[0].ComingTime)+ s1;     //来店時間


                if (_tableInfo.iHead[0].LimitTime > 0) {
                    s2 += Bf.editTime(11, _tableInfo.iHead[0].LimitTime);      //ラストオーダー時間
                }

                //デリバリー
                if (Global.G_TableDelivery == 1) {
                    int iOrderNo = _tableInfo.iHead[0].OrderNo;
                    if (iOrderNo != 0) {
                        if (_tableInfo.iHead[0].UDeliveryDate != 0) {
                            // Integer division followed by multiplying by 100 clears the last two
                            // digits, so 123456 becomes 123400; the current system time is cut the
                            // same way, so both sides are compared at the same precision.
                            int cTime = Math.abs(_tableInfo.iHead[0].UDeliveryTime / 100) * 100;
                            int nTime = Math.abs(Bf.getSystemTime() / 100) * 100;
                            Bf.GetTimeDiff(_tableInfo.iHead[0].UDeliveryDate, cTime, Bf.getSystemDate(), nTime);


                            // The elapsed value is read from Bf.GetTimeDiff_Elaps right after the
                            // GetTimeDiff call; the badge shows only when it exceeds
                            // G_TableDeliveryTime, and its text is that number followed by 分.
                            if (Bf.GetTimeDiff_Elaps > Global.G_TableDeliveryTime) {
                                clDelivery.setVisibility(VISIBLE);
                                TextView tvDelivery = _view.findViewById(R.id.tvDelivery);
                                String delivery = Bf.GetTimeDiff_Elaps + "分";
                                tvDelivery.setText(delivery);

                            }

                        }
                    }
                }

                //未成年
                if (_tableInfo.iHead[0].Minor == 2) {
                    clAlcohol.setVisibility(VISIBLE);
                }


                // Remaining-time mode applies only when both LimitDate and LimitTime are non-zero;
                // otherwise the status shows minutes since arrival.
                if (_tableInfo.iHead[0].LimitDate != 0 &&  _tableInfo.iHead[0].LimitTime != 0) {
                    if (_tableInfo.RemainingTime != 0) {
                        // A negative RemainingTime means minutes still left. The three checks are
                        // not exclusive, so the last match wins. With W=15 and E=5: -20 gives
                        // plain, -10 gives dark orange, and -3 matches both later checks, so it
                        // ends hot pink.
                        if (_tableInfo.RemainingTime < 0) {
                            //残りT
                            long t = _tableInfo.RemainingTime;
                            if ((t * -1) > _limitTimeW && (t * -1) > _limitTimeE) {
                                tvStatus.setText("残 " + (_tableInfo.RemainingTime * -1) + "分");       //通常
                                tvStatus.setBackgroundColor(getResources().getColor(R.color.transparent, Global.getAppContext().getTheme()));
                                tvOrder.setText(Html.fromHtml(f, 0));
                            }

                            if ((t * -1) <= _limitTimeW) {
                                tvStatus.setText("残 " + (_tableInfo.RemainingTime * -1) + "分");       //注意
                                tvStatus.setBackgroundColor(getResources().getColor(R.color.darkorange, Global.getAppContext().getTheme()));
                                tvStatus.setTextColor(_context.getResources().getColor(R.color.white, Global.getAppContext().getTheme()));
                                tvOrder.setText(Html.fromHtml(f, 0));

                            }

                            if ((t * -1) <= _limitTimeE) {
                                tvStatus.setText("残 " + (_tableInfo.RemainingTime * -1) + "分");       //退店
                                tvStatus.setBackgroundColor(getResources().getColor(R.color.hotpink, Global.getAppContext().getTheme()));
                                tvStatus.setTextColor(_context.getResources().getColor(R.color.white, Global.getAppContext().getTheme()));
                                tvOrder.setText(Html.fromHtml(f, 0));
                            }

                        }

                        // A positive RemainingTime means the limit is exceeded by that many
                        // minutes; for example, 7 shows "7分超過" on deeppink.
                        if (_tableInfo.RemainingTime > 0) {
                            long t = _tableInfo.RemainingTime;

                            tvStatus.setText(t + "分超過");
                            tvStatus.setBackgroundColor(getResources().getColor(R.color.deeppink, Global.getAppContext().getTheme()));
                            tvStatus.setTextColor(_context.getResources().getColor(R.color.white, Global.getAppContext().getTheme()));
                            tvOrder.setText(Html.fromHtml(f, 0));
                        }
                    }

                    // Exactly zero minutes left is drawn like the exit threshold, in hot pink.
                    if (_tableInfo.RemainingTime == 0) {
                        tvStatus.setText("残 0分");
                        tvStatus.setBackgroundColor(getResources().getColor(R.color.hotpink, Global.getAppContext().getTheme()));
                        tvStatus.setTextColor(_context.getResources().getColor(R.color.white, Global.getAppContext().getTheme()));
                        tvOrder.setText(Html.fromHtml(f, 0));
                    }
                    //残り分表示

                } else {
                    // A negative ElapsTime is written back as 0 into the shared TableInfo, so it
                    // shows "来店 0分" rather than a negative count.
                    if (_tableInfo.ElapsTime < 0) {
                        //所要時間表示
                        _tableInfo.ElapsTime = 0;
                    }

                    tvStatus.setText("来店 " + _tableInfo.ElapsTime + "分");
                    tvStatus.setBackgroundColor(getResources().getColor(R.color.transparent, Global.getAppContext().getTheme()));
                    tvOrder.setText(Html.fromHtml(f, 0));

                }

            } else {
                //空席

                f += Bf.toZenkaku(_tableInfo.iTable.SeatCount) + "名席";

                if (_tableInfo.iTable.Preparation == 1) {
                   clTable.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.button_table_preparation, null));

                   tvTable.setTextColor(_context.getResources().getColor(R.color.darkgreen, Global.getAppContext().getTheme()));
                   tvStatus.setText("準備中");
                   tvStatus.setTextColor(_context.getResources().getColor(R.color.darkgreen, Global.getAppContext().getTheme()));
                   tvOrder.setText(Html.fromHtml(f, 0));
                   tvOrder.setTextColor(_context.getResources().getColor(R.color.darkgreen, Global.getAppContext().getTheme()));

                } else {

                   clTable.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.button_table_free, null));

                   tvTable.setTextColor(_context.getResources().getColor(R.color.darkblue, Global.getAppContext().getTheme()));
                   tvStatus.setText("未使用");
                   tvStatus.setTextColor(_context.getResources().getColor(R.color.darkblue, Global.getAppContext().getTheme()));
                   tvOrder.setText(Html.fromHtml(f, 0));
                   tvOrder.setTextColor(_context.getResources().getColor(R.color.darkblue, Global.getAppContext().getTheme()));

                }
            }

            /*
             * 予約情報
             */
            if (_tableInfo.iReserve.length > 0) {

                // The reserved party size is the sum of the four reservation counts.
                int rPersonCount = _tableInfo.iReserve[0].RAdultM
                        + _tableInfo.iReserve[0].RAdultW
                        + _tableInfo.iReserve[0].RChildM
                        + _tableInfo.iReserve[0].RChildW;

                String rStr = "予約:";
                rStr += Bf.editTime(11, _tableInfo.iReserve[0].ReserveTime);
                rStr += s1;
                rStr += "  " + Bf.toZenkaku(rPersonCount) + "名";

                // With no slips, the tile switches to reservation style: tvStatus and tvOrder are
                // hidden, tvCustName carries the time and party size, and tvReserve carries the
                // reserver's name.
                if (_tableInfo.iHead.length == 0) {
                    //予約のみの場合

                    clTable.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.button_table_reserve, null));

                    tvTable.setTextColor(_context.getResources().getColor(R.color.hotpink, Global.getAppContext().getTheme()));
                    tvStatus.setVisibility(GONE);
                    tvStatus.setText("予約席");
                    tvStatus.setTextColor(_context.getResources().getColor(R.color.hotpink, Global.getAppContext().getTheme()));

                    tvOrder.setVisibility(GONE);
                    tvCustName.setVisibility(VISIBLE);
                    tvCustName.setBackgroundColor(getResources().getColor(R.color.hotpink, Global.getAppContext().getTheme()));
                    tvCustName.setTextColor(_context.getResources().getColor(R.color.white, Global.getAppContext().getTheme()));

                   tvCustName.setText(Html.fromHtml(rStr, 0));
                   tvReserve.setVisibility(VISIBLE);
                   tvReserve.setBackgroundColor(getResources().getColor(R.color.hotpink, Global.getAppContext().getTheme()));
                   tvReserve.setTextColor(_context.getResources().getColor(R.color.white, Global.getAppContext().getTheme()));
                   tvReserve.setText(_tableInfo.iReserve[0].CustName + " 様");

                } else {
                    //予約あり

                    tvReserve.setVisibility(VISIBLE);
                    tvReserve.setBackgroundColor(getResources().getColor(R.color.hotpink, Global.getAppContext().getTheme()));
                    tvReserve.setTextColor(_context.getResources().getColor(R.color.white, Global.getAppContext().getTheme()));

                    if (_tableInfo.iTable.Width > 120) {
                        rStr = "次予約";

                        rStr += Bf.editTime(11, _tableInfo.iReserve[0].ReserveTime);
                        rStr += "\n" + _tableInfo.iReserve[0].CustName + " 様";

                    } else {
                        rStr = "次予約";
                        rStr += Bf.editTime(11, _tableInfo.iReserve[0].ReserveTime);
                        rStr += "\n" + _tableInfo.iReserve[0].CustName + " 様";
                    }

                    // With slips present, tvReserve shows "次予約", the reservation time and, on a
                    // new line, the reserver's name.
                    tvReserve.setText(rStr);
                }
            }

            // The checkout state (OStatus 3) runs after every earlier branch, so its background,
            // white texts and "精算中" status override whatever was painted before.
            if (_tableInfo.iHead.length > 0) {
                if (_tableInfo.iHead[0].OStatus == 3) {
                    // Any "#ff0000" colour in the HTML text f becomes "#ffffff" before it is
                    // rendered, matching the white text on the checkout background.
                    f = f.replace("#ff0000", "#ffffff");
                    //ラベル表示
                    clTable.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.button_table_checkout, null));

                    tvTable.setTextColor(_context.getResources().getColor(R.color.white, Global.getAppContext().getTheme()));
                    tvStatus.setText("精算中");
                    tvStatus.setTextColor(_context.getResources().getColor(R.color.deeppink, Global.getAppContext().getTheme()));
                    tvStatus.setBackgroundColor(getResources().getColor(R.color.white, Global.getAppContext().getTheme()));

                    tvOrder.setTextColor(_context.getResources().getColor(R.color.white, Global.getAppContext().getTheme()));
                    tvOrder.setText(Html.fromHtml(f, 0));

                    tvCustName.setVisibility(VISIBLE);
                    tvCustName.setTextColor(_context.getResources().getColor(R.color.white, Global.getAppContext().getTheme()));
                    tvCustName.setText(_tableInfo.iHead[0].CustName);


                }
            }

            //ブリンク
            if (_tableInfo.NotifyCall == 11) {
                if (_tableInfo.iHead.length > 0) {
                    if (_tableInfo.iHead[0].OStatus == 3) {
                        tvMark.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_currency_yen_24, null));

                    } else {
                        tvMark.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_currency_yen_pink_24, null));
                    }
                } else {
                    tvMark.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_currency_yen_pink_24, null));
                }
                clMark.setVisibility(VISIBLE);
                // The blink state and the current clMain background are stored in the shared
                // TableInfo, where a host can read them.
                _tableInfo.BlinkAnimation = true;
                _tableInfo.saveColor = clMain.getBackground();

            } else if (_tableInfo.NotifyCall == 1) {
                if (_tableInfo.iHead.length > 0) {
                    if (_tableInfo.iHead[0].OStatus == 3) {
                        tvMark.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_notifications_24, null));

                    } else {
                        tvMark.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_notifications_pink_24, null));
                    }
                } else {
                    tvMark.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.ic_baseline_notifications_pink_24, null));
                }

                clMark.setVisibility(VISIBLE);
                _tableInfo.BlinkAnimation = true;
                _tableInfo.saveColor = clMain.getBackground();

            } else {
                _tableInfo.BlinkAnimation = false;
                clMark.setVisibility(INVISIBLE);
            }


            // clMark visibility is re-applied from BlinkAnimation, so it always matches the flag
            // set just above.
            if (_tableInfo.BlinkAnimation) {
                clMark.setVisibility(VISIBLE);
            } else {
                clMark.setVisibility(INVISIBLE);
            }


            // The select background is applied last, so a selected tile keeps the select look
            // whatever state was painted.
            if (_tableInfo.selected) {
                clTable.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.drawable.button_table_select, null));
            }

        } catch (Exception e) {
            // Any exception stops the repaint at that point and is only logged, so the tile may
            // show a mix of old and new values.
            Bf.writeLog(APP_TAG, "Update Error", e);
        }

    }


    /**
     * TableInfo取得
     *
     */
    public TableInfo getiTableInfo() {
        // Returns the same object the listeners change, not a copy, so callers see the current
        // selected and blink fields.
        return _tableInfo;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (set != null) {
            // Resumes the blink animator paused when the view was last detached.
            set.resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (set != null) {
            set.pause();
        }
        // Removes a pending long-click runnable, so no long click is reported for a tile that is
        // no longer on screen.
        mHandler.removeCallbacks(mDelayRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * 呼び出しのアニメーション終了
     */
    public void endBlink() {
        // Only hides the mark; the animator keeps running and BlinkAnimation is not cleared, so
        // the next update shows the mark again if NotifyCall is still 1 or 11.
        ConstraintLayout clMark = _view.findViewById(R.id.clMark);
        clMark.setVisibility(INVISIBLE);
    }

    /**
     * Posted by onLongClick after the extra delay; it reports the long click only to
     * _tableMapFragment, so the other two hosts never receive long clicks.
     */
    Runnable mDelayRunnable = new Runnable() {
        @Override
        public void run() {
            Bf.writeLog(APP_TAG, "Runnable LongClick");
            if (_tableMapFragment != null) {
                _tableMapFragment.tableLongClick(TableButtonView.this, _tableInfo);
            }
        }
    };
}
