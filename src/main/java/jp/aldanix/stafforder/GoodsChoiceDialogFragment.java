/*
 * Lets staff split one ordered item's quantity across the choice options listed in a codebook
 * entry, editing each option's count through a numeric keypad dialog. onCreateDialog takes the
 * item to edit from Global.Link_GoodsInfo and the position and tag from its arguments.
 * onViewCreated builds the grid adapter; setupLayout fills it with options and any counts already
 * saved, and buttonExecuting wires the close and confirm buttons. A keypad result updates one
 * option, then onChoiceSelect totals the counts, refreshes the remaining-stock label and confirm
 * button, writes the counts back into the shared goodsInfo through save and may notify the host.
 * The host activity must implement ChoiceSelectedListener, or onAttach throws.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.Serializable;
import java.util.ArrayList;

///注文選択画面
public class GoodsChoiceDialogFragment extends DialogFragment implements  AdapterView.OnItemClickListener {

    private static final String APP_TAG = "GoodsChoiceDialogFragment";

    /**
     * Static, so one keypad reference is shared by every instance. onChoiceTenkeyRequest swaps in
     * a fresh keypad on each request, and onDestroy dismisses it and clears it to null.
     */
    private static TenkeyDialogFragment _tenkeyDialogFragment = new TenkeyDialogFragment();

    //ホストアクティビティに選択結果を通知するためのリスナー
    public interface ChoiceSelectedListener {
        /**
         * Result is 0 after a confirm, a count change or a paint result, and 9 when the CloseCheck
         * dialog is accepted. On confirm, returning true makes this dialog remove itself;
         * returning false keeps it open.
         */
        boolean onChoiceSelected(int Result, int position,String tag, GoodsInfo GoodsInfo);
    }
    //セレクトリスナー指定
    public ChoiceSelectedListener listener ;

    /**
     * Starts as a listener that does nothing, so onCancel can call it without a null check.
     */
    private CancelListener  cancelListener = new CancelListener(){
        @Override
        public void canceled(DialogInterface dialog) {}
    };

    public interface CancelListener extends Serializable {
        void canceled( DialogInterface dialog);
    }

    /**
     * Starts as a listener that does nothing, so onDismiss can call it without a null check.
     */
    private DismisslListener  dismissListener = new DismisslListener(){
        @Override
        public void dismissed(DialogInterface dialog) {}
    };

    public interface DismisslListener extends Serializable {
        void dismissed(DialogInterface dialog);
    }


    /**
     * Read from the arguments and passed back unchanged in every onChoiceSelected call made with
     * the field, so the host can locate the item.
     */
    private int position = 0; //商品の表示位置
    private GoodsInfo goodsInfo = null;
    /**
     * Read from the arguments, handed to the adapter, and echoed to the listener on confirm and on
     * count changes.
     */
    private String tag = ""; //この画面の一意なキー名

    private View _view = null;
    private Activity _activity = null;
    private GoodsChoiceAdapter _adapter = null;
    /**
     * Set by onChoiceTenkeyRequest and read by mTenkeyListener. The keypad result carries no
     * option index, so the pair stored here decides which option receives the value.
     */
    private ArrayList <ChoiceInfo> _tenkey_choice = null;
    private int _tenkey_choicePosition = 0;
    /**
     * Set in setupLayout when the item already had a count on opening. It keeps confirm enabled
     * even when every count drops to zero, so a confirm can clear an existing order; the confirm
     * handler then shows the removed-from-cart snackbar.
     */
    private boolean _already_orderList = false; ///すでにオーダーあり

    //テンキー取得用のリスナー
    private TenkeyDialogFragment.PopupTenkeyListener mTenkeyListener = new TenkeyDialogFragment.PopupTenkeyListener() {
        @Override
        public boolean onTenkeyResultEvent(String _tag, int result, int value, String valuex, String[] code) {
            // Result 9 is handled as cancel and leaves every count unchanged.
            Bf.writeLog(APP_TAG,"onTenkeyResultEvent.result="+result+".value="+value);
            //キャンセルは何も処理しない。
            if (result == 9) {
                return true;
            }
            ChoiceInfo choice =_adapter.getItem(_tenkey_choicePosition);
            // The count is written to the stored option before onChoiceSelect runs, so its total
            // and the following save include the new value. update and notifyDataSetChanged then
            // redraw the grid cell. They run even when onChoiceSelect returns early over the
            // limit, so the grid can show a count that was not saved.
            choice.Count = value;
            Bf.writeLog(APP_TAG,"onTenkeyResultEvent.Name="+choice.choiceName+"Count="+choice.Count);

            onChoiceSelect(_tenkey_choice);

            _adapter.update(_tenkey_choicePosition,choice);
            _adapter.notifyDataSetChanged();

            return true;
        }
    };

    //カメラ(ペイント用の受信データ)
    private PopupPaint.PopupPaintListener mPopupPaintListener = new PopupPaint.PopupPaintListener() {
        @Override
        public boolean onPaintResultEvent(String _tag,int position, int result, String imageFile) {
            Bf.writeLog(APP_TAG,"onPaintResultEvent.result="+result+".imageFile="+imageFile+".tag="+_tag);
            //キャンセルは何も処理しない。
            if (result == 9) {
                return true;
            }

            // Stores the image path on the shared goodsInfo and saves the current counts. It
            // reports the position carried by the paint event, not this dialog's position field.
            goodsInfo.imageFile = imageFile;
            save();

            listener.onChoiceSelected(0,position,_tag,goodsInfo);

            return true;
        }
    };

    public GoodsChoiceDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bf.writeLog(APP_TAG,"onCreateDialog");

        // The dialog edits this shared object in place. Global.Link_GoodsInfo must be set before
        // the dialog is shown, and getArguments must be non-null, or the lines below throw.
        goodsInfo = Global.Link_GoodsInfo;
        Bundle bundle = getArguments();
        position = bundle.getInt("position",0);
        tag = bundle.getString("tag","");

        if (isVisible()) {
            Bf.writeLog(APP_TAG,"isVisible");
        }

        Bf.writeLog(APP_TAG,".name="+goodsInfo.iGoods.GoodsName
                +".count="+goodsInfo.Count
                +".position="+position
                +".tag="+tag
                +".Page="+goodsInfo.Page
                +".Group="+goodsInfo.Group
        );

        // Logs only the request slots that hold a nonzero count, and only when log output is
        // switched on.
        if( Global.G_LogOutput == 1) {
            if ( goodsInfo.request1 != 0 )  Bf.writeLog(APP_TAG, "子.choice1." + goodsInfo.request1Name + ".count=" + goodsInfo.request1);
            if ( goodsInfo.request2 != 0 )  Bf.writeLog(APP_TAG, "子.choice2." + goodsInfo.request2Name + ".count=" + goodsInfo.request2);
            if ( goodsInfo.request3 != 0 )  Bf.writeLog(APP_TAG, "子.choice3." + goodsInfo.request3Name + ".count=" + goodsInfo.request3);
            if ( goodsInfo.request4 != 0 )  Bf.writeLog(APP_TAG, "子.choice4." + goodsInfo.request4Name + ".count=" + goodsInfo.request4);
            if ( goodsInfo.request5 != 0 )  Bf.writeLog(APP_TAG, "子.choice5." + goodsInfo.request5Name + ".count=" + goodsInfo.request5);
            if ( goodsInfo.request6 != 0 )  Bf.writeLog(APP_TAG, "子.choice6." + goodsInfo.request6Name + ".count=" + goodsInfo.request6);
            if ( goodsInfo.request7 != 0 )  Bf.writeLog(APP_TAG, "子.choice7." + goodsInfo.request7Name + ".count=" + goodsInfo.request7);
            if ( goodsInfo.request8 != 0 )  Bf.writeLog(APP_TAG, "子.choice8." + goodsInfo.request8Name + ".count=" + goodsInfo.request8);
        }

        // In this mode, back and outside touches cannot close the dialog. setupLayout shows the
        // bottom toolbar in the same mode, so its buttons are the way out.
        if(Global.G_OrderRequestAction == 1) {
            setCancelable(false); //キャンセル不可
        }

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bf.writeLog(APP_TAG,"onCreateView");

        // レイアウトをインフレートします。
        View view = inflater.inflate(R.layout.fragment_goods_choice_dialog, container, false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        Bf.writeLog(APP_TAG,  "onViewCreated start");

        super.onViewCreated(view, savedInstanceState);

        // _view must be set before setupLayout, because setupLayout and onChoiceSelect look up the
        // count label, mark and buttons through it.
        _view = view;
        _activity = getActivity();

        GridView gridview = view.findViewById(R.id.gridview);
        // アダプター生成
        _adapter = new GoodsChoiceAdapter(this.getContext(), this,R.layout.grid_choice,tag);
        //リスト表示エリアが空の場合の表示
        TextView emptyTextView= (TextView) view.findViewById(R.id.emptyTextView);
        // The empty text shows whenever the adapter has no items, for example when parsing the
        // codebook string stops before adding any option.
        gridview.setEmptyView(emptyTextView);

        // アダプター設定
        gridview.setAdapter(this._adapter);
        gridview.setOnItemClickListener(this );

        //画面の向きを保持
        Global.Orientation = getResources().getConfiguration().orientation;


        //SDK30からダークモード対応
        if(Global.G_ThemaChange == 0){
            if (Build.VERSION.SDK_INT >= 30) {
                if (_activity.getTheme().getResources().getConfiguration().isNightModeActive()) {
                    Bf.writeLog(APP_TAG,"DarkMode=true");
                    Global.DarkMode = true;
                } else {
                    Bf.writeLog(APP_TAG,"DarkMode=false");
                    Global.DarkMode = false;
                }
            }
        }

        setupLayout(view);
        buttonExecuting(view);
    }

    //Activity引数指定
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        Bf.writeLog(APP_TAG,  "onAttach");

        // Fails at attach time instead of at the first callback if the host cannot receive
        // results.
        if( context instanceof ChoiceSelectedListener ) {
            listener = (ChoiceSelectedListener) context;
        } else {
            throw new UnsupportedOperationException("Listener is not Implementation.");
        }
    }

    //ダイアログの大きさの設定
    @Override
    public void onStart() {
        try {
            Bf.writeLog(APP_TAG, "onStart");
            Dialog dialog = getDialog();
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // The names are swapped. TableWidth is 75% of the screen height and goes only into the
            // height attribute, which setLayout then replaces with WRAP_CONTENT. TableHeight is
            // the dialog width: 90% of the screen width on NORMAL screens, otherwise 600dp.
            // Example: a NORMAL 1080×1920 screen gives a width of 972.
            final int TableWidth = (int) (metrics.heightPixels * 0.75); //高さ 75%
            int TableHeight;
            if (Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                TableHeight = (int)(metrics.widthPixels * 0.9);
            } else {
                TableHeight = Bf.convertDp2Px(600, getContext());
            }
            layoutParams.width = TableHeight;
            layoutParams.height = TableWidth;

            dialog.getWindow().setLayout(TableHeight,WindowManager.LayoutParams.WRAP_CONTENT);

            // On API 30 and above, the window draws behind the system bars and hides the
            // navigation bar; a swipe brings the bar back for a short time.
            if (Build.VERSION.SDK_INT >= 30) {
                Window window = getDialog().getWindow();
                View decorView = getDialog().getWindow().getDecorView();
                WindowCompat.setDecorFitsSystemWindows(window, false); ///インセットの可視化有効化
                WindowInsetsControllerCompat insetsController =
                        new WindowInsetsControllerCompat(window, decorView);
                insetsController.hide(WindowInsetsCompat.Type.navigationBars());
                insetsController.setSystemBarsBehavior(
                        WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } catch (Exception ex) {
            // A failure in sizing is only logged, so super.onStart still runs and the dialog shows
            // at its default size.
            Bf.writeLog(APP_TAG, "onStart Error", ex);
        }

        super.onStart();

    }

    @Override
    public void onResume() {
        Bf.writeLog(APP_TAG,  "onResume");
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bf.writeLog(APP_TAG,  "onCreate");
    }


    @Override
    public void onDestroy() {
        try {
            Bf.writeLog(APP_TAG, "onDestroy");

            //テンキーが出ている場合そのテンキーを破棄
            if (_tenkeyDialogFragment != null && _tenkeyDialogFragment.isVisible()) {
                Bf.writeLog(APP_TAG, "TenkeyDialogFragment dismiss");
                _tenkeyDialogFragment.dismiss();
            }
            _tenkeyDialogFragment = null;
            Bf.writeLog(APP_TAG, "onDestroy Ended");
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onDestroy Error", ex);
        }

        super.onDestroy();
    }

    //キャンセルの時にリスナーを呼び出す
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        Bf.writeLog(APP_TAG,  "onCancel");

        super.onCancel(dialog);
        // The dialog's own cancel handling runs first; the cancel listener is called after it.
        cancelListener.canceled(dialog);
    }

    //閉じた時にリスナーを呼び出す
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        Bf.writeLog(APP_TAG,  "onDismiss");

        super.onDismiss(dialog);
        // The dialog's own dismiss handling runs first; the dismiss listener is called after it.
        dismissListener.dismissed(dialog);
    }

    //選択肢の生成
    private void setupLayout(View view) {
        try {
            Bf.writeLog( APP_TAG, "setupLayout");

            TextView tvTitle = (TextView) view.findViewById(R.id.tvGoodsName);
            tvTitle.setText(goodsInfo.iGoods.GoodsName);

            //Codebookの180情報から選択肢を取得
            DBTable.ICodebook iCodebook = DBInMemory.getCodebook(180,goodsInfo.iGoods.SelectMode);

            Bf.writeLog( APP_TAG, "setupLayout.SelectMode=" + goodsInfo.iGoods.SelectMode  + ".SelectData=" + iCodebook.X1);

            String[] field = iCodebook.X1.split("/");
            for(int i = 0; i < field.length;i++ ) {
                String[] fieldL = field[i].split(",");
                if(fieldL == null) return;
                // split never returns null, but an option made only of commas yields length 0. The
                // return then skips all later options as well as notifyDataSetChanged, the count
                // label, _already_orderList and the toolbar setup.
                if(fieldL.length == 0) return;
                if(fieldL.length > 0 ) {
                    ChoiceInfo choiceInfo = new ChoiceInfo();
                    choiceInfo.Goods = goodsInfo.iGoods.Goods;
                    choiceInfo.Function = goodsInfo.Function;
                    choiceInfo.Page = goodsInfo.Page;
                    choiceInfo.Group = goodsInfo.Group;
                    // The code is the 1-based position of the option in X1. save uses it to map
                    // each option's count to request1 through request8.
                    choiceInfo.choiceCode = i + 1;
                    choiceInfo.choiceName = fieldL[0].replace("B","");
                    //既に登録済の数量がある場合はセット
                    if (i == 0 && goodsInfo.request1 != 0) {
                        choiceInfo.Count = goodsInfo.request1;
                    }
                    if (i == 1 && goodsInfo.request2 != 0) {
                        choiceInfo.Count = goodsInfo.request2;
                    }
                    if (i == 2 && goodsInfo.request3 != 0) {
                        choiceInfo.Count = goodsInfo.request3;
                    }
                    if (i == 3 && goodsInfo.request4 != 0) {
                        choiceInfo.Count = goodsInfo.request4;
                    }
                    if (i == 4 && goodsInfo.request5 != 0) {
                        choiceInfo.Count = goodsInfo.request5;
                    }
                    if (i == 5 && goodsInfo.request6 != 0) {
                        choiceInfo.Count = goodsInfo.request6;
                    }
                    if (i == 6 && goodsInfo.request7 != 0) {
                        choiceInfo.Count = goodsInfo.request7;
                    }
                    if (i == 7 && goodsInfo.request8 != 0) {
                        choiceInfo.Count = goodsInfo.request8;
                    }

                    _adapter.add(choiceInfo);
                    Bf.writeLog(APP_TAG, "field[" + i + "].ChoiceName=" + choiceInfo.choiceName + ".Function=" + choiceInfo.Function + ".Page=" + choiceInfo.Page + ".Group=" + choiceInfo.Group);
                }
            }

            _adapter.notifyDataSetChanged();

            //注文数
            if(goodsInfo.iGoods.LimitCount > 0) {
                //再計算(LimitCount表示は今回入れた分も減算あるので，その分も考慮)
                TextView tvCount = (TextView) _view.findViewById(R.id.tvCount);
                // The remaining stock subtracts the counts already on this item. Example: limit
                // 10, already ordered 6, item count 3 gives "あと 1品". Zero or less shows "残り" with
                // the raw value, which may be negative here, unlike in onChoiceSelect.
                int zan = goodsInfo.iGoods.LimitCount - goodsInfo.iGoods.NowCount - goodsInfo.Count;
                if(zan <= 0 ) {
                    //売り切れ
                    tvCount.setVisibility(View.VISIBLE);
                    tvCount.setText("残り " + zan + "品");
                } else {
                    tvCount.setVisibility(View.VISIBLE);
                    tvCount.setText("あと " + zan + "品");
                }
            }

            //初期状態で既に注文ロットがある場合
            if(goodsInfo.Count > 0 ) {
                _already_orderList = true;
            } else {
                _already_orderList = false;
            }

            ConstraintLayout toolbarBottom = (ConstraintLayout) _view.findViewById(R.id.toolbarBottom);
            // The bottom toolbar appears only in the mode where cancel is disabled.
            if( Global.G_OrderRequestAction == 1 ) {
                toolbarBottom.setVisibility(View.VISIBLE);
            } else {
                toolbarBottom.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            // Any exception stops the remaining setup steps; it is only logged.
            Bf.writeLog(APP_TAG, "SetupLayout Error", ex);
        }
    }

    //ボタン配置
    private void buttonExecuting(View view) {
        try {
            //閉じるボタン
            view.findViewById(R.id.buttonEnd).setOnClickListener(v-> {
                Bf.writeLog(APP_TAG, "close button press");
                // Close does not notify the listener. Counts that onChoiceSelect has already saved
                // into the shared goodsInfo stay changed.
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                dismiss();
            });
            //確定ボタン
            view.findViewById(R.id.buttonEnter).setOnClickListener(v-> {
                Bf.writeLog(APP_TAG, "enter button press");
                // save runs first so the listener receives the current counts.
                save();

                ///オーダーを呼び出す
                boolean result = listener.onChoiceSelected(0, position,tag, goodsInfo);
                // The dialog closes only when the listener accepts the order.
                if(result) {
                    getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                    dismiss();
                }
                // Shown after the confirm whenever the saved total is zero, whether or not the
                // dialog closed.
                if(goodsInfo.Count == 0 ) {
                    Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "N", "「" + goodsInfo.iGoods.GoodsName + "」\nはカートから削除しました。");
                }
            });

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "buttonExecuting Error", ex);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Only logs the click.
            Bf.writeLog(APP_TAG, "onItemClick(AdapterView<?> parent, View view, int position, long id)");
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onItemClick Error", ex);
        }

    }

    //選択肢の数量変更時の処理
    public void onChoiceSelect(ArrayList <ChoiceInfo> choice) {
        try {
            int TotalCount = 0;
            for (int i = 0; i < choice.size(); i++) {
                ChoiceInfo work = choice.get(i);
                // Sums the counts of every option in the list that was passed in, not the
                // adapter's items.
                TotalCount = TotalCount + work.Count;
                if ( work.Count != 0) {
                    Bf.writeLog(APP_TAG, "onChoiceSelect." + work.choiceName + ".Count=" + work.Count);
                }
            }

            Bf.writeLog(APP_TAG, "onChoiceSelect.TotalCount=" + TotalCount);

            Button buttonEnter = (Button) _view.findViewById(R.id.buttonEnter);
            //注文
            if (goodsInfo.iGoods.LimitCount > 0) {

                //再計算(LimitCount表示は今回入れた分も減算あるので，その分も考慮)
                TextView tvCount = (TextView) _view.findViewById(R.id.tvCount);
                // Example: limit 10, ordered 6, total 5 gives −1. The label shows "残り 0品", the
                // mark appears, confirm is disabled and the method returns before save, so
                // goodsInfo keeps its previous counts. A result of exactly 0 hides the mark and
                // carries on.
                int zan = goodsInfo.iGoods.LimitCount - goodsInfo.iGoods.NowCount - TotalCount;
                if (zan <= 0) {
                    //売り切れ
                    tvCount.setVisibility(View.VISIBLE);
                    tvCount.setText("残り 0品");
                    TextView tvMark = (TextView) _view.findViewById(R.id.tvMark);
                    if (zan < 0) {
                        tvMark.setVisibility(View.VISIBLE);
                        buttonEnter.setEnabled(false);
                        return;
                    } else {
                        tvMark.setVisibility(View.GONE);
                    }

                } else {
                    tvCount.setVisibility(View.VISIBLE);
                    tvCount.setText("あと " + zan + "品");
                }
            }
            // When the item had no count on opening, confirm is enabled only while the total is
            // above zero. When it already had a count, confirm stays enabled so the order can be
            // cleared.
            if(!_already_orderList) {
                //数量設定された場合
                if (TotalCount > 0) {
                    buttonEnter.setEnabled(true);
                } else {
                    buttonEnter.setEnabled(false);
                }
            } else {
                //1以上注文がある場合
                buttonEnter.setEnabled(true);
            }
            save();
            // Every accepted change is saved. In the mode where cancel is disabled, the host hears
            // only on confirm; otherwise it is notified on each change.
            if(Global.G_OrderRequestAction != 1) {
                //値がかわったことを通知
                listener.onChoiceSelected(0, position, tag, goodsInfo);
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onChoiceSelect Error", ex);
        }

    }

    //テンキーのリクエスト
    public void onChoiceTenkeyRequest(View convertView, int position, ArrayList <ChoiceInfo> choice) {
        try {

            Bf.writeLog(APP_TAG, "onChoiceTenkeyRequest");

            // Stored for mTenkeyListener, which applies the entered value to this option.
            _tenkey_choice = choice; //選択肢データ(グリッドデータ）
            _tenkey_choicePosition = position; //選択肢データのポジション

            // Any keypad still showing is dismissed and replaced, so only one keypad is active at
            // a time.
            if (_tenkeyDialogFragment != null) {
                if (_tenkeyDialogFragment.isVisible()) {
                    _tenkeyDialogFragment.dismiss();
                }
                _tenkeyDialogFragment = null;
            }

            _tenkeyDialogFragment = new TenkeyDialogFragment();
            _tenkeyDialogFragment.setListener(mTenkeyListener);

            Bundle bundle = new Bundle();
            bundle.putString("tag", "COUNT");
            bundle.putString("title", "<font=\"#ffffff\">数量を入力してください。</font><br><small>( 数量0で取消となります )</small>");
            // The keypad always opens at 0, not at the option's current count.
            bundle.putInt("firstValue", 0);
            bundle.putString("firstValuex", "");
            bundle.putInt("unit", 2);
            bundle.putBoolean("usingOKButton",true);
            //1つの品の注文限度がある場合は残数を上限とする
            if(goodsInfo.iGoods.LimitCount > 0 ) {
                bundle.putInt("MaxValue",goodsInfo.iGoods.LimitCount-goodsInfo.iGoods.NowCount);
            }
            _tenkeyDialogFragment.setArguments(bundle);

            // The keypad is shown through the child fragment manager under the tag "dialog" after
            // removing any fragment already using that tag, and the transaction is added to the
            // back stack.
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            Fragment prev = getChildFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            _tenkeyDialogFragment.show(ft, "dialog");
         } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onGoodsTenkeyRequest Error", ex);
        }

    }


    //選択肢の数量をgoodsInfoへ保存
    private void save() {
        try {
            // All slots are cleared first, so an option set to 0 drops out. The name fields are
            // not cleared, so a slot that ends at zero keeps its old name.
            goodsInfo.Count = 0;
            goodsInfo.request1 = 0;
            goodsInfo.request2 = 0;
            goodsInfo.request3 = 0;
            goodsInfo.request4 = 0;
            goodsInfo.request5 = 0;
            goodsInfo.request6 = 0;
            goodsInfo.request7 = 0;
            goodsInfo.request8 = 0;

            // Function is set to 2 on every save, whatever its previous value.
            goodsInfo.Function = 2;

            ArrayList<ChoiceInfo> data = _adapter.getAllItem();
            for (int i = 0; i < data.size(); i++) {
                ChoiceInfo work = data.get(i);
                Bf.writeLog(APP_TAG, "name=" + work.choiceName + ".Count=" + work.Count);
                // Only positive counts are added. Example: code 1 with 2 and code 3 with 1 gives
                // Count 3, request1 2, request3 1, and every other slot 0. Codes above 8 add to
                // Count but fill no slot.
                if( work.Count > 0 ) {
                    goodsInfo.Count = goodsInfo.Count + work.Count;

                    switch (work.choiceCode) {
                        case 1:
                            goodsInfo.request1 = work.Count;
                            goodsInfo.request1Name = work.choiceName;
                            break;
                        case 2:
                            goodsInfo.request2 = work.Count;
                            goodsInfo.request2Name = work.choiceName;
                            break;
                        case 3:
                            goodsInfo.request3 = work.Count;
                            goodsInfo.request3Name = work.choiceName;
                            break;
                        case 4:
                            goodsInfo.request4 = work.Count;
                            goodsInfo.request4Name = work.choiceName;
                            break;
                        case 5:
                            goodsInfo.request5 = work.Count;
                            goodsInfo.request5Name = work.choiceName;
                            break;
                        case 6:
                            goodsInfo.request6 = work.Count;
                            goodsInfo.request6Name = work.choiceName;
                            break;
                        case 7:
                            goodsInfo.request7 = work.Count;
                            goodsInfo.request7Name = work.choiceName;
                            break;
                        case 8:
                            goodsInfo.request8 = work.Count;
                            goodsInfo.request8Name = work.choiceName;
                            break;
                        default:
                            break;
                    }
                }
            }

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "save Error", ex);
        }

    }

    //DialogFragment Send event
    public void DialogResult(int pushButton, String pushButtonName, String tag) {
        try {
            Bf.writeLog(APP_TAG, "DialogResult.pushButton=" + pushButton + ".tag=" + tag);

            // Only button 1 acts. Among tags, only "CloseCheck" does anything: it reports Result 9
            // with the tag passed in, then closes the dialog.
            if(pushButton != 1) { return; }
            if(tag.equals("CloseCheck")) {
                listener.onChoiceSelected(9,position,tag,goodsInfo);
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                dismiss();
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "DialogResult Error", ex);
        }
    }



}
