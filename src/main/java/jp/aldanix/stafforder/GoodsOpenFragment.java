/*
 * Fragment in which staff set up a free-entry order item: its name, quantity, unit prices without
 * and with tax, and an optional drawn image. newInstance stores a clone of the item, its position
 * and a caller tag in static fields. onViewCreated fills the layout from that copy and wires the
 * buttons. Quantity and prices come from the +/- buttons or a tenkey dialog; entering one unit
 * price asks a server for the other, and compute keeps totals and the limit display current. On
 * enter, or when a host-shown dialog is confirmed, the copy goes to the host activity through
 * OpenkeyListener and the fragment removes itself.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class GoodsOpenFragment extends Fragment {

    /**
     * Tag used for every log line written by this fragment.
     */
    private final static String APP_TAG = "GoodsOpenFragment";

    /**
     * The static fields are shared by every instance and overwritten by each newInstance call, so
     * all handlers edit the values from the most recent call; Position and Tag are only handed
     * back unchanged to the listener.
     */
    private static int Position = 0;
    private static GoodsInfo GoodsInfo = null;
    private static String Tag = "";

    /**
     * Set in onAttach. It receives the edited GoodsInfo with result 0 when the item is entered and
     * 9 when the close check is confirmed.
     */
    public OpenkeyListener listener;
    /**
     * Becomes true in setupLayout when the order list already holds this goods with a count above
     * 0; enter uses it to announce that the item was removed when it is confirmed with count 0.
     */
    private boolean _already_orderList = false;

    /**
     * Each handler replaces them with new objects before showing.
     */
    private TenkeyDialogFragment _tenkeyDialogFragment = new TenkeyDialogFragment();
    /**
     * onDestroy checks isShowing on whichever popup this field holds, so the object built here
     * only matters until the image button first replaces it.
     */
    private PopupPaint mPopupPaint = new PopupPaint();

    /**
     * Obtained in setupLayout and used only by the keyboard-off button to hide the soft keyboard.
     */
    private InputMethodManager _inputMethodManager;
    private View _view = null;
    private Activity _activity = null;
    /**
     * Application object cast to Global; supplies the host address and okHttpClient used by
     * requestCompute.
     */
    private Global _global = null;

    /**
     * Statics are set before the fragment is shown, and only the count goes into the arguments
     * bundle. A null goodsInfo throws at the log line, before any state changes.
     */
    static GoodsOpenFragment newInstance(int count, int position, String tag,
                                         GoodsInfo goodsInfo) {

        Bf.writeLog(APP_TAG, "newInstance.name=" + goodsInfo.iGoods.GoodsName
                + ".count=" + goodsInfo.Count + ".position=" + position + ".tag=" + tag);

        GoodsOpenFragment goodsOpenFragment = new GoodsOpenFragment();
        // GoodsInfo is assigned first, so if clone throws, Position and Tag also keep their
        // previous values; the error is only logged and the fragment is still returned.
        try {
            GoodsInfo = goodsInfo.clone();
            Position = position;
            Tag = tag;
        } catch (CloneNotSupportedException ex) {
            Bf.writeLog(APP_TAG, "GoodsInfo.clone Error", ex);
        }
        Bundle args = new Bundle();
        args.putInt("Counter", count);
        goodsOpenFragment.setArguments(args);
        return goodsOpenFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bf.writeLog(APP_TAG, "onCreate start");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bf.writeLog(APP_TAG, "onCreateView start");
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_goods_open, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bf.writeLog(APP_TAG, "onViewCreated start");

        // _view and _activity are read later by tenkey, paint and network callbacks.
        _view = view;
        _activity = getActivity();
        _global = (Global) _activity.getApplication();

        // Stores the current orientation in a global for other screens to read.
        Global.Orientation = this.getResources().getConfiguration().orientation;

        // Dark mode is only re-read when the theme has not been changed in the app and the device
        // is on API 30 or later, where isNightModeActive exists; otherwise Global.DarkMode keeps
        // its earlier value, which setupLayout uses to pick the keyboard-off icon.
        if (Global.G_ThemaChange == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if(_activity.getTheme().getResources().getConfiguration().isNightModeActive()) {
                Bf.writeLog(APP_TAG, "DarkMode=true");
                Global.DarkMode = true;
            }else{
                Bf.writeLog(APP_TAG, "DarkMode=false");
                Global.DarkMode = false;
            }
        }

        // setupLayout reads _view rather than its parameter, so _view must be assigned above
        // first; it also sets _inputMethodManager, which the keyboard-off click handler wired next
        // depends on.
        this.setupLayout(view);

        this.buttonExecuting(view);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OpenkeyListener; attaching to any other context throws,
        // so the fragment cannot be shown there.
        if (context instanceof OpenkeyListener) {
            listener = (OpenkeyListener) context;
        } else {
            throw new UnsupportedOperationException("Listener is not Implementation.");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Bf.writeLog(APP_TAG, "onStop");
    }

    @Override
    public void onResume() {
        super.onResume();
        Bf.writeLog(APP_TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Bf.writeLog(APP_TAG, "onPause");
    }

    @Override
    public void onDestroy() {
        // Closes the dialog and popup so they do not outlive the screen. Errors are only
        // logged, so super.onDestroy still runs.
        try {
            Bf.writeLog(APP_TAG, "onDestroy");
            if (_tenkeyDialogFragment != null) {
                if (_tenkeyDialogFragment.isVisible()) {
                    Bf.writeLog(APP_TAG, "TenkeyDialogFragment dismiss");
                    _tenkeyDialogFragment.dismiss();
                }
            }
            if (mPopupPaint != null) {
                if (mPopupPaint.isShowing()) {
                    Bf.writeLog(APP_TAG, "PopupPaint dismiss");
                    mPopupPaint.dismiss();
                }
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onDestroy Error", ex);
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Bf.writeLog(APP_TAG, "onDetach");
    }

    /**
     * Copies the static GoodsInfo into the views, sets default values for a new entry, and sets
     * the minus, plus and image buttons to match the current order and limits.
     */
    private void setupLayout(View view) {
        try {

            Bf.writeLog(APP_TAG, "setupLayout");

            EditText editGoodsName = (EditText) _view.findViewById(R.id.editGoodsName);
            TextView tvLimitCount = (TextView) _view.findViewById(R.id.tvLimitCount);
            TextView tvTaxKbn = (TextView) _view.findViewById(R.id.tvTaxKbn);
            TextView tvCount = (TextView) _view.findViewById(R.id.tvCount);
            TextView tvZeinuki = (TextView) _view.findViewById(R.id.tvZeinuki);
            TextView tvZeikomi = (TextView) _view.findViewById(R.id.tvZeikomi);
            Button buttonPlus = (Button) _view.findViewById(R.id.buttonPlus);
            Button buttonMinus = (Button) _view.findViewById(R.id.buttonMinus);

            // A count of 0 marks a new entry. For example, a fresh item gets Function 3, its
            // GoodsName2 as the name, count 1, and both unit prices looked up from iGoods for the
            // current TimeKbn.
            if (GoodsInfo.Count == 0) {
                //新規注文
                GoodsInfo.Function = 3; //open
                GoodsInfo.GoodsName = GoodsInfo.iGoods.GoodsName2; //ｵｰﾌﾟﾝ商品は名前候補入れる
                GoodsInfo.Count = 1; //とりあえず数量は1を入れる
                GoodsInfo.Zeinuki = GoodsInfo.iGoods.getPriceN(Global.G_IHead.TimeKbn);
                GoodsInfo.Zeikomi = GoodsInfo.iGoods.getPrice(Global.G_IHead.TimeKbn);
            }

            //オーダーリストにこの商品が存在してるチェック
            int oCount = Global.G_Order.getCount();
            boolean match = false;
            // Matches on iGoods.Goods against every line in the global order; only lines with a
            // positive count enable the minus button, otherwise it keeps its layout state.
            for (int l = 0; l < oCount; l++) {
                OrderList.OrderInfo goodsInfo = Global.G_Order.getItem(l);
                if (goodsInfo.iGoods.Goods == GoodsInfo.iGoods.Goods) {
                    if(goodsInfo.Count > 0){
                        match = true;
                        break;
                    }
                }
            }
            if(match) {
                _already_orderList = true;
                buttonMinus.setEnabled(true);
            }

            editGoodsName.setText(GoodsInfo.GoodsName);
            // The name is also set as the hint so it stays visible as a guide if the field is
            // cleared.
            editGoodsName.setHint(GoodsInfo.GoodsName);
            tvCount.setText(Bf.editInt32(2, GoodsInfo.Count));
            tvZeinuki.setText(Bf.editInt32(1, GoodsInfo.Zeinuki));
            tvZeikomi.setText(Bf.editInt32(1, GoodsInfo.Zeikomi));

            // Fills the two total fields and, for limited goods, replaces the limit label and plus
            // state set just below with its own.
            this.compute();

            // Label codes: 1 standard rate, 2 reduced rate, 9 tax-exempt; any other value shows
            // question marks.
            if (GoodsInfo.iGoods.TaxKbn == 1) {
                tvTaxKbn.setText("( 標準税率 )");
            } else if (GoodsInfo.iGoods.TaxKbn == 2) {
                tvTaxKbn.setText("( 軽減税率 )");
            } else if (GoodsInfo.iGoods.TaxKbn == 9) {
                tvTaxKbn.setText("( 非課税 )");
            } else {
                tvTaxKbn.setText("( ？？？ )");
            }

            if (GoodsInfo.iGoods.LimitCount > 0) {
                // zan is what remains after this entry. For example, LimitCount 10, NowCount 7 and
                // Count 1 give zan 2 and "あと 2品" with plus enabled; Count 3 gives 0, so plus is
                // disabled.
                int zan = (GoodsInfo.iGoods.LimitCount - GoodsInfo.iGoods.NowCount) - GoodsInfo.Count;
                if(zan <=0){
                    tvLimitCount.setVisibility(View.VISIBLE);
                    tvLimitCount.setText("残り " + String.valueOf(zan) + "品" );
                }else{
                    tvLimitCount.setVisibility(View.VISIBLE);
                    tvLimitCount.setText("あと " + String.valueOf(zan) + "品" );
                }
                if (zan <=0) {
                    buttonPlus.setEnabled(false);
                } else {
                    buttonPlus.setEnabled(true);
                }
            }

            Button buttonImage = (Button) _view.findViewById(R.id.buttonImage);

            // When opened from GoodsSetMainFragment the image button is hidden. Otherwise a stored
            // image file turns it magenta with white text.
            if(Tag.equals("GoodsSetMainFragment")){
                buttonImage.setVisibility(View.INVISIBLE);
            } else {
                if (!GoodsInfo.imageFile.equals("")){
                    Resources res = Global.getAppContext().getResources();
                    buttonImage.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.layout_rectangle_magenta, null));
                    buttonImage.setTextColor(res.getColor(R.color.white, Global.getAppContext().getTheme()));
                    buttonImage.setEnabled(true);
                }
            }

            _inputMethodManager = (InputMethodManager) _activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            final Button buttonKeyboardOff = (Button) view.findViewById(R.id.buttonKeyboardOff);
            // Picks the close icon variant that stays visible on the current light or dark
            // background.
            if (Global.DarkMode) {
                buttonKeyboardOff.setBackground(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_baseline_close_24, null));
            } else {
                buttonKeyboardOff.setBackground(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_baseline_close_gray_24, null));
            }

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "SetupLayout Error",ex);
        }
    }

    /**
     * Wires every button. Handlers read the static GoodsInfo and _view when clicked, not when
     * wired, so they always act on the current values.
     */
    private void buttonExecuting(View view) {
        try {
            //キーボード切替ﾎﾞﾀﾝ
            final Button buttonKeyboardOff = (Button) view.findViewById(R.id.buttonKeyboardOff);
            buttonKeyboardOff.setOnClickListener((v) -> {
                Bf.writeLog(APP_TAG, "buttonKeyboardOff press");
                ConstraintLayout fragment_open = (ConstraintLayout) _view.findViewById(R.id.fragment_open);
                // Focus moves to the container after hiding the keyboard so the name field does
                // not bring the keyboard back; the close button then hides itself until the name
                // field is clicked or focused again.
                _inputMethodManager.hideSoftInputFromWindow(fragment_open.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); //キーボード隠す
                fragment_open.requestFocus(); //キーボード出ないようフォーカスを他に移す
                buttonKeyboardOff.setVisibility(View.GONE); //ｷｰﾎﾞｰﾄﾞｦ消すﾎﾞﾀﾝも消す
            });

            //GoodsName
            final EditText editGoodsName = (EditText) view.findViewById(R.id.editGoodsName);
            editGoodsName.setOnClickListener( (v) -> {
                Bf.writeLog(APP_TAG, "editFileName press");
                buttonKeyboardOff.setVisibility(View.VISIBLE); //ｷｰﾎﾞｰﾄﾞｦ消すﾎﾞﾀﾝも出す
            } );

            // Shows the keyboard-off button whenever the name field gains focus, covering focus
            // that does not come from a click.
            editGoodsName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    Bf.writeLog(APP_TAG, "editFileName focus=" + hasFocus);
                    if (hasFocus) {
                        buttonKeyboardOff.setVisibility(View.VISIBLE); //ｷｰﾎﾞｰﾄﾞｦ消すﾎﾞﾀﾝも出す
                    }
                }
            });


            // Each press builds a new PopupPaint in place of the previous one. The drawn file comes
            // back through mPopupPaintListener.
            view.findViewById(R.id.buttonImage).setOnClickListener((v)-> {
                Bf.writeLog(APP_TAG, "Image button press");

                mPopupPaint = new PopupPaint();
                mPopupPaint.setTouchable(true);
                mPopupPaint.setFocusable(true);
                mPopupPaint.setOutsideTouchable(true);
                mPopupPaint.setListener(mPopupPaintListener);
                // The popup is anchored on coordinatorLayout with tag "Paint", position 0 and the
                // current image file.
                mPopupPaint.showPopupWindow(_view.findViewById(R.id.coordinatorLayout), this.getContext(),
                        "Paint", 0, GoodsInfo.imageFile);

            });

            // No limit check here: compute disables this button once zan reaches 0, which is what
            // stops further presses.
            view.findViewById(R.id.buttonPlus).setOnClickListener((v) -> {
                Bf.writeLog(APP_TAG, "buttonPlus press");
                int wVal = GoodsInfo.Count;
                wVal++;
                GoodsInfo.Count = wVal;
                TextView tvCount = (TextView) _view.findViewById(R.id.tvCount);
                Button buttonMinus = (Button) _view.findViewById(R.id.buttonMinus);
                buttonMinus.setEnabled(true);
                tvCount.setText(Bf.editInt32(2, GoodsInfo.Count));
                this.compute();
            });

            // Returning true consumes the long press, so the normal plus click does not also add
            // one.
            view.findViewById(R.id.buttonPlus).setOnLongClickListener( new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View arg0) {
                    Bf.writeLog(APP_TAG, "buttonPlus Long tapped");
                    if (_tenkeyDialogFragment != null) {
                        if (_tenkeyDialogFragment.isVisible()) {
                            _tenkeyDialogFragment.dismiss();
                        }
                        _tenkeyDialogFragment = null;
                    }

                    _tenkeyDialogFragment = new TenkeyDialogFragment();
                    _tenkeyDialogFragment.setListener(mTenkeyListener);
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "Count_LongTap");
                    bundle.putString("title", "<font=\"#ffffff\">数量を入力してください。</font>"
                            + "<br><small>( 数量0で取消となります )</small>");
                    // The dialog starts from 0, and a 0 confirmed later clears the item. MaxValue
                    // is the remaining stock only for limited goods, for example 10 - 7 = 3; the
                    // tenkey listener checks the limit again.
                    bundle.putInt("firstValue", 0); //0スタート
                    bundle.putString("firstValuex", "");
                    bundle.putInt("unit", 2);
                    bundle.putBoolean("usingOKButton", true);
                    if(GoodsInfo.iGoods.LimitCount > 0) bundle.putInt("MaxValue", GoodsInfo.iGoods.LimitCount - GoodsInfo.iGoods.NowCount);
                    _tenkeyDialogFragment.setArguments(bundle);

                    // Any existing "dialog" child is removed in the same transaction before the
                    // new one is shown, and adding to the back stack lets Back dismiss it.
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    Fragment prev = getChildFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    _tenkeyDialogFragment.show(ft, "dialog");

                    return true;
                }
            } );


            // The button disables itself when the count reaches 0, for example after one press
            // from 1, which keeps this path from going below 0.
            view.findViewById(R.id.buttonMinus).setOnClickListener((v) -> {
                Bf.writeLog(APP_TAG, "buttonMinus press");
                int wVal = GoodsInfo.Count;
                wVal--;
                GoodsInfo.Count = wVal;
                TextView tvCount = (TextView) _view.findViewById(R.id.tvCount);
                Button buttonMinus = (Button) _view.findViewById(R.id.buttonMinus);
                if (wVal == 0) {
                    buttonMinus.setEnabled(false);
                    tvCount.setText(Bf.editInt32(2, 0));
                } else {
                    tvCount.setText(Bf.editInt32(2, GoodsInfo.Count));
                }
                this.compute();
            });

            view.findViewById(R.id.buttonZeinuki).setOnClickListener((v) -> {

                Bf.writeLog(APP_TAG, "buttonZeinuki button press.");

                ConstraintLayout fragment_open = (ConstraintLayout) _view.findViewById(R.id.fragment_open);
                // The container is dimmed while the tax-exclusive tenkey is open; the tenkey
                // listener re-enables it whatever the result.
                fragment_open.setEnabled(false); //暗くする

                if (_tenkeyDialogFragment != null) {
                    if (_tenkeyDialogFragment.isVisible()) {
                        _tenkeyDialogFragment.dismiss();
                    }
                    _tenkeyDialogFragment = null;
                }
                _tenkeyDialogFragment = new TenkeyDialogFragment();
                _tenkeyDialogFragment.setListener(mTenkeyListener);
                Bundle bundle = new Bundle();
                bundle.putString("tag", "ZEINUKI");
                bundle.putString("title", "税抜単価を入力してください");
                bundle.putInt("firstValue", 0); //0スタート
                bundle.putString("firstValuex", "");
                bundle.putInt("unit", 1);
                bundle.putBoolean("usingOKButton", true);
                _tenkeyDialogFragment.setArguments(bundle);

                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                Fragment prev = getChildFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                _tenkeyDialogFragment.show(ft, "dialog");
            });

            // Same flow as the tax-exclusive button but tagged ZEIKOMI, so the server is then
            // asked for the tax-exclusive price. The container is not dimmed here.
            view.findViewById(R.id.buttonZeikomi).setOnClickListener((v) -> {
                Bf.writeLog(APP_TAG, "buttonZeikomi button press.");

                if (_tenkeyDialogFragment != null) {
                    if (_tenkeyDialogFragment.isVisible()) {
                        _tenkeyDialogFragment.dismiss();
                    }
                    _tenkeyDialogFragment = null;
                }
                _tenkeyDialogFragment = new TenkeyDialogFragment();
                _tenkeyDialogFragment.setListener(mTenkeyListener);
                Bundle bundle = new Bundle();
                bundle.putString("tag", "ZEIKOMI");
                bundle.putString("title", "税込単価を入力してください");
                bundle.putInt("firstValue", 0); //0スタート
                bundle.putString("firstValuex", "");
                bundle.putInt("unit", 1);
                bundle.putBoolean("usingOKButton", true);
                _tenkeyDialogFragment.setArguments(bundle);

                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                Fragment prev = getChildFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                _tenkeyDialogFragment.show(ft, "dialog");
            });

            view.findViewById(R.id.buttonEnter).setOnClickListener((v) -> {
                Bf.writeLog(APP_TAG, "enter button press.Fragment Close...");

                // The name is read back from the field on every enter; an empty name shows a
                // warning snackbar and keeps the fragment open.
                GoodsInfo.GoodsName = editGoodsName.getText().toString();
                if (GoodsInfo.GoodsName.equals("")) {
                    Bf.snackbar(_view.findViewById(R.id.coordinatorLayout),"W", "商品名を入力して下さい");
                    return;
                }

                GoodsInfo.Function = 3; //open

                //計算
                this.compute();

                //TotalZeinuki が0の場合は問い合わせ（WARNING）
                if ((GoodsInfo.Count > 0) && (GoodsInfo.TotalZeinuki == 0)) {
                    //ゼロ問合せポップアップ
                    if (_activity instanceof GoodsActivity) {
                        GoodsActivity mainActivity = (GoodsActivity) _activity;
                        mainActivity.onDialogRequest(121, this);
                    }
                    if (_activity instanceof ConfirmActivity) {
                        ConfirmActivity mainActivity = (ConfirmActivity) _activity;
                        mainActivity.onDialogRequest(121, this);
                    }
                    return;
                }

                //親へ通知
                listener.onOpenKeySelected(0, Position, Tag, GoodsInfo);

                //Fragmentを「親」からremoveする
                this.getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();

                //カートに既存の商品を数量0で確定した場合は削除を通知
                if ((GoodsInfo.Count == 0) && _already_orderList) {
                    Bf.snackbar(_view.findViewById(R.id.coordinatorLayout) , "N"
                             , "「" + GoodsInfo.iGoods.GoodsName + "」\n" +
                                    "はカートから削除しました。");
                }

            });

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "buttonExecuting Error",ex);
        }
    }

    /**
     * Host callback. result is 0 when the item is confirmed and 9 when closing is confirmed; the
     * boolean it returns is not read here.
     */
    public interface OpenkeyListener {
        boolean onOpenKeySelected(int result, int position, String tag, GoodsInfo GoodsInfo);
    }

    /**
     * Receives every tenkey result. It first re-enables the container, treats result 9 as doing
     * nothing, and otherwise acts on the tag the dialog was opened with.
     */
    private TenkeyDialogFragment.PopupTenkeyListener mTenkeyListener = new TenkeyDialogFragment.PopupTenkeyListener() {
        @Override
        public boolean onTenkeyResultEvent(String tag, int result, int value, String value_x, String[] message) {

            Bf.writeLog(APP_TAG, "onTenkeyResultEvent.result=" + result + ".value=" + value + ".tag=" + tag);

            ConstraintLayout fragment_open = (ConstraintLayout) _view.findViewById(R.id.fragment_open);
            fragment_open.setEnabled(true); //元に戻す

            if (result == 9) {
                return true;
            } else {

                if (tag.equals("ZEINUKI")) {
                    // Stores and shows the typed tax-exclusive price, then asks the server for the
                    // matching tax-inclusive price. Totals are only recomputed when that response
                    // arrives.
                    GoodsInfo.Zeinuki = value;
                    TextView tvZeinuki = (TextView) _view.findViewById(R.id.tvZeinuki);
                    tvZeinuki.setText(Bf.editInt32(1, GoodsInfo.Zeinuki));
                    //税込金額をサーバーで再計算して取得する(税込側に設定される)
                    requestCompute(0, GoodsInfo.iGoods.TaxKbn, GoodsInfo.Zeinuki);
                }

                if (tag.equals("ZEIKOMI")) {
                    // Mirror of the tax-exclusive case: stores the tax-inclusive price and asks
                    // the server for the tax-exclusive side.
                    GoodsInfo.Zeikomi = value;
                    TextView tvZeikomi = (TextView) _view.findViewById(R.id.tvZeikomi);
                    tvZeikomi.setText(Bf.editInt32(1, GoodsInfo.Zeikomi));
                    //税抜金額をサーバーで再計算して取得する(税抜側に設定される)
                    requestCompute(1, GoodsInfo.iGoods.TaxKbn, GoodsInfo.Zeikomi);
                }

                if (tag.equals("Count_LongTap")) {
                    if (GoodsInfo.iGoods.LimitCount > 0) {
                        // A value above the remaining stock is rejected. For example, LimitCount
                        // 10, NowCount 7 and value 4 give zan -1, so message[0] carries the
                        // allowed maximum 3 and false goes back to the dialog without changing the
                        // count.
                        int zan = (GoodsInfo.iGoods.LimitCount - GoodsInfo.iGoods.NowCount) - value;
                        if (zan < 0) {
                            message[0] = "数量は " + String.valueOf(GoodsInfo.iGoods.LimitCount - GoodsInfo.iGoods.NowCount) + "品迄入力できます";
                            return false;
                        }
                    }
                    GoodsInfo.Count = value;
                    TextView tvCount = (TextView) _view.findViewById(R.id.tvCount);
                    TextView tvLimitCount = (TextView) _view.findViewById(R.id.tvLimitCount);
                    Button buttonPlus = (Button) _view.findViewById(R.id.buttonPlus);
                    Button buttonMinus = (Button) _view.findViewById(R.id.buttonMinus);
                    // Minus is enabled only for a positive count; compute then sets the plus
                    // button and the limit label.
                    buttonMinus.setEnabled(GoodsInfo.Count > 0);
                    tvCount.setText(Bf.editInt32(2, GoodsInfo.Count));
                    compute();
                }

            }
            return true;
        }
    };

    /**
     * Receives the paint popup result. Result 9 changes nothing; otherwise the returned file name
     * is stored and the image button is restyled: magenta when a file exists, the head-state
     * background when the name is empty. It stays enabled in both cases.
     */
    private PopupPaint.PopupPaintListener mPopupPaintListener = new PopupPaint.PopupPaintListener() {
        @Override
        public boolean onPaintResultEvent(String tag, int position, int result, String imageFile) {

            Bf.writeLog(APP_TAG, "onPaintResultEvent.result=" + result
                            + ".imageFile=" + imageFile + ".tag=" + tag);

            if (result == 9) {
                return true;
            } else {
                GoodsInfo.imageFile = imageFile;
                Button buttonImage = (Button) _view.findViewById(R.id.buttonImage);
                Resources res = Global.getAppContext().getResources();
                if (!GoodsInfo.imageFile.equals("")) {
                    buttonImage.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.layout_rectangle_magenta, null));
                    buttonImage.setTextColor(res.getColor(R.color.white, Global.getAppContext().getTheme()));
                    buttonImage.setEnabled(true);
                } else {
                    buttonImage.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.button_head_state, null));
                    buttonImage.setTextColor(res.getColor(R.color.white, Global.getAppContext().getTheme()));
                    buttonImage.setEnabled(true);
                }
            }
            return true;
        }
    };

    /**
     * Called by the host activity with the user's choice from a dialog it showed. Only button 1
     * acts: "CloseCheck" reports result 9 and "OpenZero" reports result 0, and both remove the
     * fragment. Any other button leaves the fragment open.
     */
    public void DialogResult(int pushButton, String pushButtonName, String tag) {
        try {
            Bf.writeLog(APP_TAG, "DialogResult.pushButton=" + pushButton + ".tag=" + tag);
            switch (pushButton) {
                case 1: //YES

                    if (tag.equals("CloseCheck")) {
                        //クローズボタン押下チェック
                        //親(GoodsActivity or ConfirmActivity)へ通知
                        listener.onOpenKeySelected(9, Position, Tag, GoodsInfo);
                        //Fragmentを「親」からremoveする
                        this.getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                    }

                    if (tag.equals("OpenZero")) {

                        //親へ通知
                        listener.onOpenKeySelected(0, Position, Tag, GoodsInfo);

                        //Fragmentを「親」からremoveする
                        this.getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();

                    }
                    break;
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "DialogResult Error",ex);
        }
    }

    /**
     * Totals are count times unit price. For example, count 3 at 500 gives 1500, and count 0 gives
     * 0, which enter then confirms without the zero-total question.
     */
    private void compute() {
        try {
            GoodsInfo.TotalZeinuki = GoodsInfo.Count * GoodsInfo.Zeinuki;
            GoodsInfo.TotalZeikomi = GoodsInfo.Count * GoodsInfo.Zeikomi;
            TextView tvTotalZeinuki = (TextView) _view.findViewById(R.id.tvTotalZeinuki);
            TextView tvTotalZeikomi = (TextView) _view.findViewById(R.id.tvTotalZeikomi);
            tvTotalZeinuki.setText(Bf.editInt32(1, GoodsInfo.TotalZeinuki));
            tvTotalZeikomi.setText(Bf.editInt32(1, GoodsInfo.TotalZeikomi));
            if (GoodsInfo.iGoods.LimitCount > 0) {
                TextView tvLimitCount = (TextView) _view.findViewById(R.id.tvLimitCount);
                Button buttonPlus = (Button) _view.findViewById(R.id.buttonPlus);
                // Same remaining-stock formula as setupLayout, re-evaluated after every count or
                // price change, so the plus button and the label always follow the current count.
                int zan = (GoodsInfo.iGoods.LimitCount - GoodsInfo.iGoods.NowCount) - GoodsInfo.Count;
                if (zan <= 0) {
                    buttonPlus.setEnabled(false);
                    tvLimitCount.setVisibility(View.VISIBLE);
                    tvLimitCount.setText("残 " + String.valueOf(zan) + "品" );
                } else {
                    buttonPlus.setEnabled(true);
                    tvLimitCount.setVisibility(View.VISIBLE);
                    tvLimitCount.setText("あと " + String.valueOf(zan) + "品" );
                }
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "Compute Error",ex);
        }
    }

    /**
     * Sends the entered price to the server without blocking and applies the computed opposite
     * price on the UI thread. The request text comes from ApiFormat and goes by POST to port 1129
     * of the configured host.
     */
    private void requestCompute(int mode, int taxKbn, int price) {
        //金額は単価同士の中で演算が必要なため
        //サーバーにお伺いをたてる

        try {

            ApiFormat onlineFormat = new ApiFormat();
            ApiFormat.PriceComputeRequest request = onlineFormat.new PriceComputeRequest();

            request.Mode = mode; //0:税込サーバー計算 1:税抜サーバー計算
            request.TaxKbn = taxKbn;
            request.Amount = price;

            String httpbody = request.toText();
            String urlFull = "http://" + _global.getHostIPAddress() + ":1129/X" + "?id=PriceCompute";
            Bf.writeLog (APP_TAG, "url=" + urlFull + ".request=" + httpbody);

            // If the shared HTTP client cannot be initialised, an offline snackbar is shown and no
            // request is sent.
            if (!_global.okHttpClientInitialize()) {
                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E",
                        getResources().getString(R.string.offline2));
                return;
            }

            final Request req = new Request.Builder()
                    .url(urlFull)
                    .post(RequestBody.create(httpbody, MediaType.get("text/plain; charset=utf-8")))
                    .build();

            // OkHttp runs these callbacks on a background thread, so every view update below is
            // posted with runOnUiThread.
            _global.okHttpClient.newCall(req).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    //通信失敗時はこちら(タイムアウトなど)
                    requestFail(1, "requestCompute onFailure");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // The body is read on the background thread, before the switch to the UI
                    // thread, so the UI code only parses a string.
                    String res = response.body().string();

                    //スレッド切替
                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressBar progressbar = (ProgressBar) _view.findViewById(R.id.progressbar);
                            progressbar.setVisibility(View.INVISIBLE);

                            //オンライン状態に設定（再接続でこちらに来る）
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;

                            ApiFormat onlineFormat = new ApiFormat();
                            ApiFormat.PriceComputeResponse response = onlineFormat.new PriceComputeResponse();

                            response.toFields(res);
                            Bf.writeLog(APP_TAG, "requestCompute.response status="
                                    + response.Status + ".message=" + response.Message);

                            //受信
                            if (response.Status == 0) {

                                //これで正常

                                if (response.Mode == 0) {
                                    GoodsInfo.Zeikomi = response.Amount;
                                    TextView tvZeikomi = (TextView) _view.findViewById(R.id.tvZeikomi);
                                    tvZeikomi.setText(Bf.editInt32(1, GoodsInfo.Zeikomi));
                                }

                                if (response.Mode == 1) {
                                    GoodsInfo.Zeinuki = response.Amount;
                                    TextView tvZeinuki = (TextView) _view.findViewById(R.id.tvZeinuki);
                                    tvZeinuki.setText(Bf.editInt32(1, GoodsInfo.Zeinuki));
                                }

                                compute();

                            } else {
                                //ここは異常時
                                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout),"E", response.Message);
                            }
                        }
                    });
                }
            });

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "requestConnect Error", ex);
        }
    }

    /**
     * Runs on the UI thread because it is called from the network callback. It marks the app
     * offline, and only mode 1 also shows the offline snackbar.
     */
    private void requestFail(int mode, String message) {
        //UIのためスレッドを切り替えるため
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Bf.writeLog(APP_TAG, "E", "OnlineReceive.Online Failed.Message=" + message);

                ProgressBar progressbar = (ProgressBar) _view.findViewById(R.id.progressbar);
                progressbar.setVisibility(View.INVISIBLE);

                //オンライン状態解除（再接続でﾌﾗｸﾞON）
                Global.OnlineStatus = Global.ONLINESTATUS.OFFLINE;

                try {
                    if (mode == 1) {
                        Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E",
                                getResources().getString(R.string.offline2));
                    }
                } catch (Exception ex) {
                    Bf.writeLog(APP_TAG, "requestFail Error", ex);
                }
            }
        });
    }

    /**
     * Public entry point for closing. It does not remove the fragment: it asks the host activity
     * for dialog request 11, and removal happens in DialogResult once "CloseCheck" is confirmed.
     */
    public void RequsetClose() {
        Bf.writeLog(APP_TAG, "RequsetClose.Fragment Close...");

        //親(GoodsActivity or ConfirmActivity)へ通知
        if (_activity instanceof GoodsActivity) {
            GoodsActivity mainActivity = (GoodsActivity) _activity;
            mainActivity.onDialogRequest(11, this);
        }
        if (_activity instanceof ConfirmActivity) {
            ConfirmActivity mainActivity = (ConfirmActivity) _activity;
            mainActivity.onDialogRequest(11, this);
        }
    }

}
