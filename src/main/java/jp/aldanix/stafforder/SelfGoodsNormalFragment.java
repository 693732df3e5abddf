/*
 * Shows a popup for ordering one self-order goods item: its name, price, image, a scrolling appeal
 * text and a quantity with plus, minus, confirm, delete and close buttons. newInstance puts the
 * menu entry and a position in static fields. onViewCreated then calls setupLayout, which either
 * clones a matching line from Global.G_Order (update mode) or builds a new order, styles the views
 * from Global.Self.PopupWindow, and wires the buttons. Every quantity change runs inputCheck,
 * which asks Global.Self.limitCheck for limits and sets the button states and guidance text. For a
 * new order in parent group 7 that is still inside a lock time, onResume polls
 * Global.Self.checkLockTime every ten seconds until the lock ends, and onPause stops the poll.
 */
package jp.aldanix.stafforder;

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
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;

import java.time.LocalTime;
import java.util.Timer;
import java.util.TimerTask;

public class SelfGoodsNormalFragment extends Fragment {
    private static final String APP_TAG = "SelfGoodsNormalFragment";
    /**
     * Static, so every instance shares it: newInstance writes a clone here, and setupLayout and
     * the button handlers read it. A second newInstance before the view is built replaces the
     * first call's data.
     */
    private static SelfMenuInfo _callData = null;
    /**
     * Also static. newInstance sets it, but setupLayout overwrites it with -1 for a new order or
     * with the index of the matching line in Global.G_Order. That value is what saveOrderData,
     * closeSelfGoodsNormal and checkLockTime receive.
     */
    private static int _position = 0;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private static Object _tag = null;
    private Global _global = null;
    private Context _context = null;
    private View _view = null;
    private Activity _activity = null;
    private SelfGoodsFragment _selfGoodsFragment = null;
    /**
     * True when setupLayout found an existing line for the same goods in Global.G_Order. In that
     * case onResume does not start the lock-time poll, and the minus button can start with state
     * true.
     */
    private boolean _updateMode = false;
    /**
     * Last result of Global.Self.limitCheck, stored by inputCheck.
     */
    SelfArea.limitResult _limitResult = null;
    /**
     * Lock-time poll started by onResume. It is cancelled by onPause, by the next onResume, or by
     * the poll itself once the lock lifts.
     */
    private java.util.Timer _timer = null;
    /**
     * Time since the poll started, advanced by one period (ten seconds) on each tick.
     */
    private LocalTime _time;
    private boolean _timerExecuting = false;
    /**
     * Placeholder so the field is not null before setupLayout replaces it with a clone of a
     * matching line or with a fresh order.
     */
    private OrderList.OrderInfo _order = Global.G_Order.new OrderInfo();

    /**
     * callData is copied with clone() into the static field. If cloning throws, including for a
     * null callData, the error is logged and the fragment is still returned, with the earlier
     * static values left in place.
     */
    public static SelfGoodsNormalFragment newInstance(SelfMenuInfo callData, int position) {
        SelfGoodsNormalFragment fragment = new SelfGoodsNormalFragment();
        try {
            _callData = callData.clone();
            _position = position;
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "newInstance Error.", ex);
        }
        return fragment;
    }

    /**
     * Android needs a public no-argument constructor to recreate the fragment. A recreated
     * instance reads whatever the static fields hold at that time.
     */
    public SelfGoodsNormalFragment() {

    }

    public void setFragment(SelfGoodsFragment fragment) {
        _selfGoodsFragment = fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bf.writeLog(APP_TAG,"onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bf.writeLog(APP_TAG,"onCreateView");
        // Inflated without attaching to the container; the fragment manager adds the view itself.
        return inflater.inflate(R.layout.fragment_self_goods_normal, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        try {
            Bf.writeLog(APP_TAG, "onViewCreated");
            // Cached for inputCheck, fadeout and the timer callback, which look views up without a
            // view argument.
            _view = view;
            _activity = getActivity();
            _context = getContext();
            _global = ((Global) _activity.getApplication());

            // Records the orientation in Global. Dark mode is recorded only on API 30 (R) and
            // above; on older devices Global.DarkMode keeps its previous value.
            Global.Orientation = getResources().getConfiguration().orientation;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (_activity.getTheme().getResources().getConfiguration().isNightModeActive()) {
                    Bf.writeLog(APP_TAG, "DarkMode=true");
                    Global.DarkMode = true;
                } else {
                    Bf.writeLog(APP_TAG, "DarkMode=false");
                    Global.DarkMode = false;
                }
            }

            // Must run before buttonExecuting, because it sets _order, _position and _updateMode,
            // which the click handlers read.
            setupLayout(view);

            //画像の表示サイズを調整
            final ImageView ivImage = (ImageView) _view.findViewById(R.id.ivImage);
            // getHeight is still 0 before layout, so the ratio is applied in a posted runnable
            // that runs once the ImageView has its laid-out height.
            ivImage.post(() -> {
                //ここはPost内で画像のサイズを設定する必要
                Global.Self.Setting.setImageRatio(ivImage, Global.Self.Setting.ImageRatio, ivImage.getHeight());
            });

            buttonExecuting(view);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onViewCreated Error", ex);
        }
    }

    @Override
    public void onStart(){
        super.onStart();
        Bf.writeLog(APP_TAG,"onStart");
    }

    @Override
    public void onResume(){
        super.onResume();
        try {
            Bf.writeLog(APP_TAG, "onResume");
            _activity = getActivity();
            _context = getContext();
            _global = ((Global) _activity.getApplication());

            // Drops any poll left from an earlier resume, so that at most one timer runs.
            if (_timer != null) {
                _timer.cancel();
                _timer = null;
            }


            // Editing an existing line skips the lock check entirely.
            if (_updateMode) {
                Bf.writeLog(APP_TAG, "LocktimeCheck...pass.(UpdateMode=true)");
                return;
            }



            // A LastOrderDate of 0 means no previous order, so no lock can apply.
            if (Global.Self.LastOrderDate == 0) {
                Bf.writeLog(APP_TAG, "LocktimeCheck...pass.(LastOrderDate=0)");
                return;
            }
            // Only goods whose parent group is 7 are lock-checked.
            if (_order.ParentGGroup != 7) {
                Bf.writeLog(APP_TAG, "LocktimeCheck...pass.(ParentGGroup=" + _order.ParentGGroup + ")");
                return;
            }



            if (Global.Self.LastOrderDate != 0) {
                // GetTimeDiff leaves its result in the static Bf.GetTimeDiff_Elaps, which is read
                // right after. A lock passes only when elapsed minus one is above it. For example,
                // with a lock of 5, an elapsed value of 7 passes (6 > 5), but 6 does not (5 > 5 is
                // false).
                Bf.GetTimeDiff(Global.Self.LastOrderDate, Global.Self.LastOrderTime);
                // Passing either the shop-wide lock (Flg29) or the goods' own LockTime is enough
                // to return without polling. A lock value of 0 is not checked.
                if (Global.G_IShop.Flg29 > 0) {
                    //全体のロック時間が設定されている
                    if (Bf.GetTimeDiff_Elaps - 1 > Global.G_IShop.Flg29) {
                        Bf.writeLog(APP_TAG, "LocktimeCheck(全体)...pass.(Elaps)");
                        return;
                    }
                }

                if (_order.iGoods.iGoodsSelfData.LockTime > 0) {
                    //商品のロック時間が設定されている
                    if (Bf.GetTimeDiff_Elaps - 1 > _order.iGoods.iGoodsSelfData.LockTime) {
                        Bf.writeLog(APP_TAG, "LocktimeCheck(商品)...pass.(Elaps)");
                        return;
                    }
                }
            }


            // The Handler binds to the looper of the thread running onResume, which is the main
            // thread. The posted runnable can therefore touch views, while TimerTask.run itself
            // runs on the Timer's own thread.
            final Handler handler = new Handler();
            _timer = new java.util.Timer();
            _time = LocalTime.of(0, 0);
            _timerExecuting = false;
            // 10,000 ms. With an initial delay of 0, the first check runs at once and then repeats
            // every ten seconds at a fixed rate.
            final int period = 10 * 1000;
            _timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // period × 10^6 turns 10,000 ms into 10,000,000,000 ns, so each tick adds ten
                    // seconds to _time.
                    _time = _time.plusNanos((long) (period * Math.pow(10, 6)));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (_timerExecuting == false) {
                                _timerExecuting = true;
                            }
                            // Re-evaluates the lock for the current order and position on every
                            // tick.
                            SelfArea.limitResult result = Global.Self.checkLockTime(_order, false, 1, _position);
                            Bf.writeLog(APP_TAG, "LocktimeCheck...error="+result.error+".message="+result.message);

                            Button buttonEnter = (Button) _view.findViewById(R.id.buttonEnter);
                            Button buttonPlus = (Button) _view.findViewById(R.id.buttonPlus);
                            Button buttonMinus = (Button) _view.findViewById(R.id.buttonMinus);
                            // The lock is lifted when the result has neither error nor inputStop.
                            // Confirm and plus get state true, minus stays false, and the timer is
                            // cancelled, so this is the last tick.
                            if (!result.error && !result.inputStop) {
                                //ロック解除
                                Global.Self.setButtonAppearance(31, buttonEnter, true);
                                if (buttonPlus != null) {
                                    Global.Self.setButtonAppearance(33, buttonPlus, true);
                                    buttonPlus.setEnabled(true);
                                    buttonPlus.setText("＋");
                                }
                                if (buttonMinus != null) {
                                    Global.Self.setButtonAppearance(34, buttonMinus, false);
                                }

                                // The field is not nulled here. onPause and onResume cancel it
                                // again, and Timer.cancel has no effect after the first call.
                                _timer.cancel();
                            } else {
                                // Still locked: confirm keeps state false and polling continues.
                                Global.Self.setButtonAppearance(31, buttonEnter, false);
                            }
                            // An empty message hides the guidance with INVISIBLE, so it keeps its
                            // space in the layout.
                            TextView tvGaidance = (TextView) _view.findViewById(R.id.tvGaidance);
                            if (result.message.equals("") == true) {
                                tvGaidance.setVisibility(View.INVISIBLE);
                            } else {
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

    @Override
    public void onPause(){
        super.onPause();
        Bf.writeLog(APP_TAG,"onPause");
        // Stops the poll while the fragment is not visible. The next onResume cancels it again and
        // decides whether a new poll is needed.
        if (_timer != null) {
            _timer.cancel();
        }
    }

    @Override
    public void onStop(){
        super.onStop();
        Bf.writeLog(APP_TAG,"onStop");
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        Bf.writeLog(APP_TAG,"onDestroy");
    }


    /**
     * レイアウト設定
     * @param view
     */
    private void setupLayout(final View view) {
        try {
            // Reset before searching, so a rebuilt view does not carry over update mode or an old
            // position. A position of -1 marks a new order.
            _updateMode = false;
            _position = -1;
            // The first line in Global.G_Order with the same Goods code as _callData wins. Its
            // index becomes _position.
            for(int i=0; i < Global.G_Order.getCount(); i++) {
                final OrderList.OrderInfo orderInfo = Global.G_Order.getItem(i);
                if (orderInfo.iGoods.Goods != _callData.iGoods.Goods) {
                    continue;
                }
                Bf.writeLog(APP_TAG,"setupLayout.add order");
                // The plus and minus changes are made on this clone's Count. The line in the list
                // changes only through saveOrderData.
                _order = orderInfo.clone();
                _updateMode = true;
                _position = i;
                break;
            }
            // New order: Function 1, the goods code, GoodsName2 as the name, and a clone of the
            // goods data. The starting count is MinCount when it is above 0, else 1; for example,
            // MinCount 3 starts at 3 and MinCount 0 starts at 1. The parent and both limit
            // mode/count pairs are copied from the menu entry.
            if (_updateMode == false) {
                Bf.writeLog(APP_TAG,"setupLayout.new order");
                _order = Global.G_Order.new OrderInfo();
                _order.Function = 1;
                _order.Goods = _callData.iGoods.Goods;
                _order.GoodsName = _callData.iGoods.GoodsName2;
                _order.iGoods = _callData.iGoods.clone();
                if (_callData.iGoods.iGoodsSelfData.MinCount > 0) {
                    _order.Count = _callData.iGoods.iGoodsSelfData.MinCount;
                } else {
                    _order.Count = 1;
                }

                _order.ParentGoods = _callData.ParentGoods;
                _order.ParentGGroup = _callData.ParentGGroup;
                _order.ParentLimitMode = _callData.ParentLimitMode;
                _order.ParentLimitCount = _callData.ParentLimitCount;
                _order.ParentLimitMode2 = _callData.ParentLimitMode2;
                _order.ParentLimitCount2 = _callData.ParentLimitCount2;

            }

            ConstraintLayout clBody = (ConstraintLayout) view.findViewById(R.id.clBody);
            TextView tvGoodsName = (TextView) view.findViewById(R.id.tvGoodsName);
            TextView tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            TextView tvCount = (TextView) view.findViewById(R.id.tvCount);
            TextView tvCountX = (TextView) view.findViewById(R.id.tvCountx);
            TextView tvMark = (TextView) view.findViewById(R.id.tvMark);
            ImageView ivImage = (ImageView) view.findViewById(R.id.ivImage);
            Button buttonPlus = (Button) view.findViewById(R.id.buttonPlus);
            Button buttonMinus = (Button) view.findViewById(R.id.buttonMinus);
            Button buttonClose = (Button) view.findViewById(R.id.buttonClose);
            Button buttonDelete = (Button) view.findViewById(R.id.buttonDelete);
            Button buttonEnter = (Button) view.findViewById(R.id.buttonEnter);

            // When SoundTouch > 0, the system click sound is turned off for all five buttons. The
            // handlers call SelfMainActivity.sound(0) themselves.
            if (Global.Self.Setting.SoundTouch > 0) {
                buttonPlus.setSoundEffectsEnabled(false);
                buttonMinus.setSoundEffectsEnabled(false);
                buttonClose.setSoundEffectsEnabled(false);
                buttonDelete.setSoundEffectsEnabled(false);
                buttonEnter.setSoundEffectsEnabled(false);
            }

            final ConstraintLayout fragment_self_goods_normal = (ConstraintLayout) _view.findViewById(R.id.fragment_self_goods_normal);
            // NameOpacity sets the whole popup's background. A value of 0 or 100 keeps the
            // inflated background, exact multiples of 10 from 10 to 90 use the matching
            // layout_block_N color, and any other value also leaves it unchanged.
            if (Global.Self.PopupWindow.NameOpacity == 0 || Global.Self.PopupWindow.NameOpacity == 100) {
                //背景色は変更しない
            } else if (Global.Self.PopupWindow.NameOpacity == 10) {
                fragment_self_goods_normal.setBackgroundColor(getResources().getColor(R.color.layout_block_10, Global.getAppContext().getTheme()));
            } else if (Global.Self.PopupWindow.NameOpacity == 20) {
                fragment_self_goods_normal.setBackgroundColor(getResources().getColor(R.color.layout_block_20, Global.getAppContext().getTheme()));
            } else if (Global.Self.PopupWindow.NameOpacity == 30) {
                fragment_self_goods_normal.setBackgroundColor(getResources().getColor(R.color.layout_block_30, Global.getAppContext().getTheme()));
            } else if (Global.Self.PopupWindow.NameOpacity == 40) {
                fragment_self_goods_normal.setBackgroundColor(getResources().getColor(R.color.layout_block_40, Global.getAppContext().getTheme()));
            } else if (Global.Self.PopupWindow.NameOpacity == 50) {
                fragment_self_goods_normal.setBackgroundColor(getResources().getColor(R.color.layout_block_50, Global.getAppContext().getTheme()));
            } else if (Global.Self.PopupWindow.NameOpacity == 60) {
                fragment_self_goods_normal.setBackgroundColor(getResources().getColor(R.color.layout_block_60, Global.getAppContext().getTheme()));
            } else if (Global.Self.PopupWindow.NameOpacity == 70) {
                fragment_self_goods_normal.setBackgroundColor(getResources().getColor(R.color.layout_block_70, Global.getAppContext().getTheme()));
            } else if (Global.Self.PopupWindow.NameOpacity == 80) {
                fragment_self_goods_normal.setBackgroundColor(getResources().getColor(R.color.layout_block_80, Global.getAppContext().getTheme()));
            } else if (Global.Self.PopupWindow.NameOpacity == 90) {
                fragment_self_goods_normal.setBackgroundColor(getResources().getColor(R.color.layout_block_90, Global.getAppContext().getTheme()));
            }

            // With Border 0, clBody gets a GradientDrawable filled with PopupWindow.BackColor
            // (transparent when empty), plus a 2-pixel stroke when BorderColor is set. Otherwise
            // clBody gets a flat color, falling back to Setting.BackColor, and its padding is
            // cleared.
            if (Global.Self.PopupWindow.Border == 0) {
                GradientDrawable bgShape = new GradientDrawable();
                if (Global.Self.PopupWindow.BackColor.equals("") == false) {
                    bgShape.setColor(jp.aldanix.stafforder.Bf.getColorToARGB(Global.Self.PopupWindow.BackColor));
                } else {
                    bgShape.setColor(getResources().getColor(R.color.transparent, null));
                }
                if (Global.Self.PopupWindow.BorderColor != null && Global.Self.PopupWindow.BorderColor.equals("") == false) {
                    bgShape.setStroke(2, Bf.getColorToARGB(Global.Self.PopupWindow.BorderColor));
                }
                clBody.setBackground(bgShape);
            } else {
                if (Global.Self.PopupWindow.BackColor != null && Global.Self.PopupWindow.BackColor.equals("") == false) {
                    clBody.setBackgroundColor(Bf.getColorToARGB(Global.Self.PopupWindow.BackColor));
                } else {
                    clBody.setBackgroundColor(Bf.getColorToARGB(Global.Self.Setting.BackColor));
                }
                clBody.setPadding(0, 0, 0, 0);
            }

            // The count and the ✕ beside it always use PopupWindow.FixedForeColor, unlike the name
            // and price, which fall back to Setting.NormalTextColor.
            if (tvCountX != null) tvCountX.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.FixedForeColor)); //固定
            if (tvCount != null) tvCount.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.FixedForeColor));

            // These are initial states only; inputCheck and the code after it may change them.
            if (buttonPlus != null) {
                Global.Self.setButtonAppearance(33, buttonPlus, true);
            }
            if (buttonMinus != null) {
                Global.Self.setButtonAppearance(34, buttonMinus, false);
            }

            if (tvGoodsName != null) {
                // The name comes from _callData, not _order. Its text size then scales
                // automatically between NameMinSize and NameMaxSize sp in steps of 1 sp.
                tvGoodsName.setText(_callData.iGoods.getGoodsName());

                //文字サイズ
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvGoodsName, Global.Self.PopupWindow.NameMinSize, Global.Self.PopupWindow.NameMaxSize, 1, TypedValue.COMPLEX_UNIT_SP);

                //文字の色
                if (Global.Self.PopupWindow.NameForeColor != null && Global.Self.PopupWindow.NameForeColor.equals("") == false) {
                    tvGoodsName.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.NameForeColor));
                } else {
                    tvGoodsName.setTextColor(Bf.getColorToARGB(Global.Self.Setting.NormalTextColor));
                }
                //Bold,Italic
                if (Global.Self.PopupWindow.NameBold == 1 && Global.Self.PopupWindow.NameItalic == 1) {
                    tvGoodsName.setTypeface(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
                } else if (Global.Self.PopupWindow.NameBold == 0 && Global.Self.PopupWindow.NameItalic == 1) {
                    tvGoodsName.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
                } else if (Global.Self.PopupWindow.NameBold == 1 && Global.Self.PopupWindow.NameItalic == 0) {
                    tvGoodsName.setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL);
                } else {
                    // Reached for 0/0 and for any flag outside 0 and 1. For example, NameBold 1
                    // with NameItalic 2 gives plain text.
                    tvGoodsName.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                }

                // 0 centers, 1 aligns left and 2 aligns right, each centered vertically. Any other
                // value keeps the inflated gravity.
                if (Global.Self.PopupWindow.NameAlignment == 0) {
                    tvGoodsName.setGravity(Gravity.CENTER);
                }
                if (Global.Self.PopupWindow.NameAlignment == 1) {
                    tvGoodsName.setGravity(Gravity.LEFT | Gravity.CENTER);
                }
                if (Global.Self.PopupWindow.NameAlignment == 2) {
                    tvGoodsName.setGravity(Gravity.RIGHT | Gravity.CENTER);
                }
            }

            // The price text depends on the header's TimeKbn. An empty price hides the view but
            // keeps its space, and the styling below is still applied.
            String price = _callData.iGoods.getPriceDisplay(Global.G_IHead.TimeKbn);
            if (tvPrice != null) {
                if (price.equals("") == true) {
                    tvPrice.setVisibility(View.INVISIBLE);
                } else {
                    tvPrice.setText(price);
                }

                //文字サイズ
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvPrice, Global.Self.PopupWindow.PriceMinSize, Global.Self.PopupWindow.PriceMaxSize, 1, TypedValue.COMPLEX_UNIT_SP);

                //文字の色
                if (Global.Self.PopupWindow.PriceForeColor != null && Global.Self.PopupWindow.PriceForeColor.equals("") == false) {
                    tvPrice.setTextColor(Bf.getColorToARGB(Global.Self.PopupWindow.PriceForeColor));
                } else {
                    tvPrice.setTextColor(Bf.getColorToARGB(Global.Self.Setting.NormalTextColor));
                }
                //Bold,Italic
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
                    tvPrice.setGravity(Gravity.LEFT | Gravity.CENTER);
                }
                if (Global.Self.PopupWindow.PriceAlignment == 2) {
                    tvPrice.setGravity(Gravity.RIGHT | Gravity.CENTER);
                }
            }

            //画像
            String imageFileName = _callData.iGoods.getImageFile();
            // Success is reported through the static Bf.imagefileToBitmapResult, which is read
            // immediately after the call.
            Bitmap imageBitmap = Bf.imagefileToBitmap(11, imageFileName);
            if (Bf.imagefileToBitmapResult == true) {
                ivImage.setImageBitmap(imageBitmap);
                ivImage.setVisibility(View.VISIBLE);
            } else {
                // When loading fails, ImageNoDisplay decides the result: 0 shows
                // Global.Self.NoImage, 1 hides the image but keeps its space, and 2 removes it
                // from the layout. Other values leave the ImageView as inflated.
                if (Global.Self.PopupWindow.ImageNoDisplay == 0) {
                    //未設定画像
                    ivImage.setImageBitmap(Global.Self.NoImage);
                    ivImage.setVisibility(View.VISIBLE);
                }
                if (Global.Self.PopupWindow.ImageNoDisplay == 1) {
                    ivImage.setImageBitmap(null);
                    ivImage.setVisibility(View.INVISIBLE);
                }
                if (Global.Self.PopupWindow.ImageNoDisplay == 2) {
                    ivImage.setImageBitmap(null);
                    ivImage.setVisibility(View.GONE);
                }
            }

            // Uses the same Bf.editInt32 format (2) as the plus and minus handlers, so the display
            // stays consistent.
            tvCount.setText(Bf.editInt32(2, _order.Count));


            // The appeal view is shown only when the goods has a non-empty OnePoint text;
            // otherwise tvAppeal keeps its inflated visibility. It scrolls at
            // Setting.GaidanceSpeed with a repeat limit of 1000 and follows the same bold/italic
            // combinations as the name.
            if (_order.iGoods.OnePoint != null && _order.iGoods.OnePoint.equals("") == false) {
                SelfMarqueeView tvAppeal = (SelfMarqueeView) view.findViewById(R.id.tvAppeal);
                if (tvAppeal != null) {
                    tvAppeal.setVisibility(View.VISIBLE);
                    tvAppeal.setBackgroundColor(Color.TRANSPARENT);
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

            // first = true, so the messagePoint 27 rule in inputCheck is not applied on this
            // initial pass.
            inputCheck(true);

            // Minus starts with state true only for an existing line with Count > 0. For a new
            // order it starts false, and the plus handler later sets it true.
            if (_order.Count > 0) {
                if (_updateMode == false) {
                    Global.Self.setButtonAppearance(34, buttonMinus, false);
                } else {
                    Global.Self.setButtonAppearance(34, buttonMinus, true);
                }
            } else {
                Global.Self.setButtonAppearance(34, buttonMinus, false);
            }
            Global.Self.setButtonAppearance(21, buttonClose, true);
            // Labels come from Global.Self.Lang by message number (8101 close, 8108 delete, 8106
            // confirm, 8240 the ✕ beside the count). Html.fromHtml lets these texts carry markup.
            buttonClose.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8101), Html.FROM_HTML_MODE_LEGACY));
            buttonClose.setTag("");
            // Delete starts hidden in both modes. Only an existing line gets its label and state
            // here; the minus handler shows the button when the count reaches 0.
            if (_updateMode == true) {
                buttonDelete.setVisibility(Button.INVISIBLE);
                buttonDelete.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8108), Html.FROM_HTML_MODE_LEGACY));
                Global.Self.setButtonAppearance(43, buttonDelete, true);
            } else {
                buttonDelete.setVisibility(Button.INVISIBLE);
            }
            buttonEnter.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8106), Html.FROM_HTML_MODE_LEGACY));
            Global.Self.setButtonAppearance(31, buttonEnter, true);

            if (tvCountX != null) tvCountX.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8240), Html.FROM_HTML_MODE_LEGACY)); //✕
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "SetupLayout Error", ex);
        }
    }

    private void buttonExecuting(final View view) {
        try {
            view.findViewById(R.id.buttonPlus).setOnClickListener((View v) -> {
                Bf.writeLog(APP_TAG, "buttonPlus press");
                if (_activity != null) {
                    ((SelfMainActivity) _activity).sound(0);
                }


                Button buttonPlus = (Button) view.findViewById(R.id.buttonPlus);
                Button buttonMinus = (Button) view.findViewById(R.id.buttonMinus);
                TextView tvZanCount = (TextView) view.findViewById(R.id.tvZanCount);
                TextView tvCount = (TextView) view.findViewById(R.id.tvCount);

                // There is no upper bound here. inputCheck sets plus to false once limitCheck
                // reports error or inputStop.
                _order.Count++;
                tvCount.setText(Bf.editInt32(2, _order.Count));

                Global.Self.setButtonAppearance(34, buttonMinus, true);

                Button buttonEnter = (Button) view.findViewById(R.id.buttonEnter);
                Button buttonDelete = (Button) view.findViewById(R.id.buttonDelete);
                buttonEnter.setVisibility(Button.VISIBLE);
                // Any count above 0 shows confirm and hides delete.
                buttonDelete.setVisibility(Button.INVISIBLE);

                inputCheck(false);
            });

            view.findViewById(R.id.buttonMinus).setOnClickListener((View v) -> {
                Bf.writeLog(APP_TAG, "buttonMinus press");
                if (_activity != null) {
                    ((SelfMainActivity) _activity).sound(0);
                }

                Button buttonPlus = (Button) view.findViewById(R.id.buttonPlus);
                Button buttonMinus = (Button) view.findViewById(R.id.buttonMinus);
                TextView tvZanCount = (TextView) view.findViewById(R.id.tvZanCount);
                TextView tvCount = (TextView) view.findViewById(R.id.tvCount);

                // Going down to 0 sets minus to false, hides confirm and shows delete. For
                // example, 1 → 0 leaves only delete and close as ways out.
                _order.Count--;
                tvCount.setText(Bf.editInt32(2, _order.Count));

                Global.Self.setButtonAppearance(33, buttonPlus, true);

                Button buttonEnter = (Button) view.findViewById(R.id.buttonEnter);
                Button buttonDelete = (Button) view.findViewById(R.id.buttonDelete);
                if (_order.Count == 0) {
                    Global.Self.setButtonAppearance(34, buttonMinus, false);
                    buttonEnter.setVisibility(Button.INVISIBLE);
                    buttonDelete.setVisibility(Button.VISIBLE);
                } else {
                    buttonEnter.setVisibility(Button.VISIBLE);
                    buttonDelete.setVisibility(Button.INVISIBLE);
                }

                inputCheck(false);
            });


            final Button buttonClose = view.findViewById(R.id.buttonClose);
            buttonClose.setOnClickListener((View v) -> {
                Bf.writeLog(APP_TAG, "buttonClose press");
                // Blocks repeated taps for one second; the posted runnable re-enables the button
                // on the main thread.
                buttonClose.setEnabled(false);
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buttonClose.setEnabled(true);
                    }
                }, 1000);

                // Close saves nothing. It only notifies SelfMainActivity with _position (-1 for a
                // new order) and removes the fragment. If the activity is not a SelfMainActivity,
                // nothing closes.
                if (_activity == null) {
                    return;
                }
                if (_activity instanceof SelfMainActivity) {
                    ((SelfMainActivity) _activity).sound(0);
                    if (_position == -1) {
                        //new
                        ((SelfMainActivity) _activity).closeSelfGoodsNormal(_position, _callData.iGoods);
                    } else {
                        //update
                        ((SelfMainActivity) _activity).closeSelfGoodsNormal(_position, _callData.iGoods);
                    }

                    // The fade-out is started and the removal is committed right after it.
                    fadeout();
                    getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                }
            });


            final Button buttonDelete = view.findViewById(R.id.buttonDelete);
            buttonDelete.setOnClickListener((View v) -> {
                Bf.writeLog(APP_TAG, "buttonDelete press");
                // Same one-second tap guard as close.
                buttonDelete.setEnabled(false);
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buttonDelete.setEnabled(true);
                    }
                }, 1000);

                if (_activity == null) {
                    return;
                }
                ((SelfMainActivity) _activity).sound(0);
                ((SelfMainActivity) _activity).saveOrderData(_position, _order, APP_TAG, true);
                ((SelfMainActivity) _activity).closeSelfGoodsNormal(_position, _callData.iGoods);
                fadeout();
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            });


            final Button buttonEnter = (Button) view.findViewById(R.id.buttonEnter);
            buttonEnter.setOnClickListener((View v) -> {
                Bf.writeLog(APP_TAG, "buttonEnter press");
                buttonEnter.setEnabled(false);
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buttonEnter.setEnabled(true);
                    }
                }, 1000);

                // A zero count is ignored, although the button re-enables after one second.
                if (_order.Count == 0) {
                    return;
                }
                if (_activity == null) {
                    return;
                }
                ((SelfMainActivity) _activity).sound(0);
                ((SelfMainActivity) _activity).saveOrderData(_position, _order, APP_TAG,false);
                ((SelfMainActivity) _activity).closeSelfGoodsNormal(_position, _callData.iGoods);
                fadeout();
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            });
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "buttonExecuting Error", ex);
        }
    }

    /**
     * Returns false only when limitCheck reports an error. It returns true in every other case,
     * including when an exception is caught and logged.
     */
    private boolean inputCheck(boolean first) {
        try {
            Bf.writeLog(APP_TAG, "inputCheck.Count="+_order.Count);
            TextView tvGaidance = (TextView) _view.findViewById(R.id.tvGaidance);
            // limitCheck receives a clone, not _order itself.
            OrderList.OrderInfo work = _order.clone();
            _limitResult = Global.Self.limitCheck(work, first, 1, 0);
            if (_limitResult.message.equals("") == true) {
                tvGaidance.setVisibility(View.INVISIBLE);
            } else {
                tvGaidance.setVisibility(View.VISIBLE);
                tvGaidance.setText(_limitResult.message);
            }

            Button buttonEnter = (Button) _view.findViewById(R.id.buttonEnter);
            Button buttonPlus = (Button) _view.findViewById(R.id.buttonPlus);
            Button buttonMinus = (Button) _view.findViewById(R.id.buttonMinus);
            // Confirm starts false and becomes true only when there is no error and Count > 0. An
            // error sets plus to false and returns before any other state changes; inputStop also
            // sets plus to false.
            Global.Self.setButtonAppearance(31, buttonEnter, false);

            if (_limitResult.error) {
                Global.Self.setButtonAppearance(33, buttonPlus, false);
                return false;
            }
            Global.Self.setButtonAppearance(33, buttonPlus, true); //プラスボタン

            if (_limitResult.inputStop) {
                Global.Self.setButtonAppearance(33, buttonPlus, false); //プラスボタン
            }

            if (_order.Count > 0) {
                Global.Self.setButtonAppearance(31, buttonEnter, true);
            }

            // messagePoint 27 sets minus and confirm to false, but only on checks after user
            // input, not on the first check from setupLayout.
            if (_limitResult.messagePoint == 27 && !first) {
                Global.Self.setButtonAppearance(34, buttonMinus, false);
                Global.Self.setButtonAppearance(31, buttonEnter, false);
            }

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "inputCheck Error", ex);
            return true;
        }
        return true;
    }

    private void displayGoods(Button buttonGoods) {
    }

    /**
     * Fades out the root view over SelfArea.Animation_FadeOutTime. A failure is only logged, and
     * the callers still remove the fragment.
     */
    private void fadeout() {
        try {
            final ConstraintLayout fragment_self_popup = (ConstraintLayout) _view.findViewById(R.id.fragment_self_goods_normal);
            Bf.fadeout(fragment_self_popup, SelfArea.Animation_FadeOutTime);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "fadeout Error.", ex);
        }
    }

}
