/*
 * Shows a dialog listing the current kitchen order lines, optionally narrowed to one goods code
 * passed in the "Goods" argument, and lets staff change the status of the lines they select. On
 * each resume it posts two SQL queries to the host's TextDownload endpoint, fills
 * KitchenCommon.Curr_Header and Curr_Detail from the reply on the UI thread, and display()
 * rebuilds the grid adapter from those shared lists. Tapping rows toggles their selected flag, and
 * a short press on a status button sends the selected lines to the SDelivery endpoint with that
 * status; on success the dialog passes the request to KitchenActivity and closes itself. Long
 * presses flip the shared KitchenCommon status switches, save them and redraw the grid. Network
 * replies arrive on OkHttp's threads and are handed back to the UI thread with runOnUiThread.
 */
package jp.aldanix.stafforder;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.DialogFragment;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.time.LocalTime;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Acts as its own grid item click listener so that a row tap can flip that row's selected flag.
 * Apart from the fields below, its state lives in the static KitchenCommon lists and status
 * switches, which this dialog both reads and rewrites.
 */
public class KitchenGoodsDialogFragment extends DialogFragment implements android.widget.AdapterView.OnItemClickListener
{
    private static final String APP_TAG = "KitchenGoodsDialogFragmentt";

    /**
     * No-op listener instances that onCancel and onDismiss call after the framework's own
     * handling; they are final and never null, so those calls need no check.
     */
    private final CancelListener cancelListener = new CancelListener() { @Override public void canceled(DialogInterface dialog) {} };
    private final DismissListener dismissListener = new DismissListener() { @Override public void dismissed(DialogInterface dialog) {} };
    private Global _global = null;                                  //Globalクラス : 全体的な定数、変数の取り扱い
    private android.content.Context _context = null;                 //コンテクスト
    private android.view.View _view = null;                         //このレイアウトのルートView
    private android.app.Activity _activity = null;                  //このフラグメントが動く親
    /**
     * Holds the rows shown in the grid. display() clears and refills it, and the selected flag on
     * its items decides what requestDelivery sends.
     */
    private OrderDeliveryAdapter _adapter = null;                   //注文表示用アダプタ


    private java.util.Timer _timer = null;                          //定期的表示用タイマー
    /**
     * Starts at 00:00 in onResume and is advanced by one timer period on each tick.
     */
    private java.time.LocalTime _time = null;                       //定期的表示用時刻
    private boolean _timerExecuting = false;                        //定期的表示の実行状態

    /**
     * Goods code read from the "Goods" argument. A value of 0 means requestStatus adds no goods
     * filter to the detail query.
     */
    private int itemValue;


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        Bundle args;
        try
        {
            // Arguments may be absent, in which case itemValue keeps its default of 0 and every
            // goods code is queried.
            args = getArguments();
            if (args != null)
            {
                //引数から商品コードを取得
                itemValue = args.getInt("Goods", 0);
            }
            setCancelable(true);
            Bf.writeLog(APP_TAG,"onCreateDialog.goods=" + itemValue);
        }
        catch(Exception ex)
        {
            Bf.writeLog(APP_TAG,"onStart Error", ex);
        }
        // Only the arguments are read here. The superclass dialog is returned even if reading them
        // failed, and its content comes from onCreateView.
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Bf.writeLog(APP_TAG,"onCreateView");
        return inflater.inflate(R.layout.dialog_kitchen_goods, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view,
                              @Nullable Bundle savedInstanceState) {
        Bf.writeLog(APP_TAG,"onViewCreated start");
        super.onViewCreated(view, savedInstanceState);
        // The root view, activity and context are cached because the button handlers, the network
        // callbacks and display() all look up views through _view and post work to _activity
        // later.
        _view = view;
        _activity = getActivity();
        _context = getContext();

        _global = (Global) _activity.getApplication();
        Global.Orientation = getResources().getConfiguration().orientation;
        // The dark-mode flag is refreshed from the configuration only when G_ThemaChange is 0 and
        // the device runs API 30 or later, where isNightModeActive exists. Otherwise the existing
        // Global.DarkMode value stands. setupLayout reads this flag, so this check must run before
        // it.
        if (Global.G_ThemaChange == 0 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R)
        {
            if (_activity.getTheme().getResources().getConfiguration().isNightModeActive())
            {
                Bf.writeLog(APP_TAG,"DarkMode=true");
                Global.DarkMode = true;
            }
            else
            {
                Bf.writeLog(APP_TAG,"DarkMode=false");
                Global.DarkMode = false;
            }
        }
        final GridView gridview;
        gridview = view.findViewById(R.id.gridview);
        // The adapter starts empty, so the grid shows emptyTextView until display() adds rows.
        _adapter = new OrderDeliveryAdapter(getContext(), R.layout.grid_kitchen, 100, -1, "OrderList");
        //Empty表示用TextViewを表す。
        TextView emptyTextView = view.findViewById(R.id.emptyTextView);
        gridview.setEmptyView(emptyTextView);
        gridview.setAdapter(_adapter);
        gridview.setOnItemClickListener(this);
        // Both calls need _view, _context and _global, which are set above. setupLayout colours
        // the body and the indicator lines, and buttonExecuting wires up the buttons.
        setupLayout();
        buttonExecuting();
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        Bf.writeLog(APP_TAG,"onAttach");
    }

    @Override
    public void onStart()
    {
        WindowManager.LayoutParams lp;
        Dialog dialog;
        DisplayMetrics metrics;

        try
        {
            Bf.writeLog(APP_TAG, "onStart");
            dialog = getDialog();
            lp = dialog.getWindow().getAttributes();//ウィンドウの属性を変更する

            metrics = getResources().getDisplayMetrics();//Displayの解像度を取得

            //画面の75%の高さでDialogを表示する
            int width = (int) (metrics.widthPixels * 0.5);
            // For a 1920 x 1200 pixel display this gives 960 x 900. On a NORMAL screen size the
            // width becomes the full 1920. The int casts drop any fraction.
            int height = (int) (metrics.heightPixels * 0.75);
            if (Global.ScreenSize == Global.SCREENSIZE.NORMAL)
                width = (int) (metrics.widthPixels * 1.0);


            lp.width = width;
            lp.height = height;
            // The same size is written to the attributes and passed through setLayout, which
            // applies it to the dialog window.
            dialog.getWindow().setLayout(width, height);

            // The insets controller path runs only on API 30 and later; on older devices the
            // navigation bar is left as it is. With decor fitting disabled and the
            // transient-by-swipe behaviour, a swipe reveals the bar only briefly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            {
                Bf.writeLog(APP_TAG, "navigation bar hidden");
                //ナビゲーションバーを隠す
                Window window = getDialog().getWindow();
                View decor = getDialog().getWindow().getDecorView();

                WindowCompat.setDecorFitsSystemWindows(window, false);
                WindowInsetsControllerCompat windowInsetsController = new WindowInsetsControllerCompat(window, decor);
                windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars());
                windowInsetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        }
        catch(Exception ex)
        {
            Bf.writeLog(APP_TAG, "onStart error", ex);
        }
        // Called last so that the size and bar settings are already in place when
        // DialogFragment.onStart shows the dialog.
        super.onStart();
    }

    @Override
    public void onResume()
    {
        // Each resume restarts the 10-second timer and re-queries the server, unless the lock-time
        // check below returns early.
        int period;
        Handler handler;
        super.onResume();
        try
        {
            Bf.writeLog(APP_TAG,"onResume");
            // References are refreshed here as well, so the callbacks started below use the
            // current activity and application.
            _activity = getActivity();
            _context = getContext();
            _global = (Global) _activity.getApplication();

            // Cancels any timer left from an earlier resume, so at most one timer runs for this
            // dialog.
            if (_timer != null)
            {
                _timer.cancel();
                _timer = null;
            }
            // When a last order date is recorded, Bf.GetTimeDiff stores the elapsed value since
            // that date and time in Bf.GetTimeDiff_Elaps. If that value minus 1 exceeds the shop's
            // Flg29, the method returns before the timer starts and before requestStatus, so the
            // grid stays empty. For example, with Flg29 = 30 an elapsed value of 32 returns (31 >
            // 30), while 31 continues (30 is not > 30). A LastOrderDate of 0 skips the check.
            if (Global.Self.LastOrderDate != 0)
            {
                Bf.GetTimeDiff(Global.Self.LastOrderDate, Global.Self.LastOrderTime);
                if (Bf.GetTimeDiff_Elaps - 1 > Global.G_IShop.Flg29)
                {
                    Bf.writeLog(APP_TAG,"LocktimeCheck...pass.(Elaps)");
                    return;
                }
            }
            //定期的に実行するための宣言
            handler = new Handler();
            _timer = new Timer();
            //時刻カウンターをリセット
            _time = LocalTime.of(0,0);
            //処理中リセット
            _timerExecuting = false;
            //タイマー割り込みサービス発動
            //10,000ms＝10秒に１回発動
            period = 10000;
            // The first tick runs immediately (delay 0), then one runs every 10 seconds on the
            // Timer's own thread.
            _timer.scheduleAtFixedRate(new TimerTask()
            {
                @Override
                public void run()
                {
                    // The period is in milliseconds, so 10000 × 10^6 = 10^10 nanoseconds, which is
                    // 10 seconds per tick.
                    _time = _time.plusNanos((long) (period * Math.pow(10, 6)));
                    handler.post(new Runnable() {
                        public void run()
                        {
                            if(_timerExecuting == false)
                            {
                                _timerExecuting = true;
                            }
                            _timerExecuting = false;
                        }
                    });
                }
            }, 0, period);
            //注文状況の取得
            requestStatus();
        }
        catch (Exception ex)
        {
            Bf.writeLog(APP_TAG,"onResume Error", ex);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bf.writeLog(APP_TAG, "onCreate");
    }

    @Override
    public void onPause() {
        super.onPause();
        Bf.writeLog(APP_TAG, "onPause");
        // Pausing cancels the timer and dismisses the dialog, so leaving the screen closes the
        // dialog instead of keeping it for the next resume.
        if (_timer != null)
        {
            _timer.cancel();
            _timer = null;
        }
        dismiss();
    }

    @Override
    public void onStop() {
        super.onStop();
        Bf.writeLog(APP_TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        try {
            Bf.writeLog(APP_TAG, "onDestroy");
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onDestroy Error", ex);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Bf.writeLog(APP_TAG, "onDestroyView");
        super.onDestroyView();
    }

    /**
     * Dialogが「cancel」された場合、CancelListenerの「cancelled」メソッドを実行します
     */
    @Override
    public void onCancel(@NonNull DialogInterface _dialog)
    {
        Bf.writeLog(APP_TAG,"onCancel");
        super.onCancel(_dialog);
        cancelListener.canceled(_dialog);
    }

    /**
     * Dialogが「close」された場合、DismissListenerの「dismissed」メソッドを実行します
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog)
    {
        Bf.writeLog(APP_TAG,"onDismiss");
        super.onDismiss(dialog);
        dismissListener.dismissed(dialog);
    }

    //背景色とステータスインジケーター行の設定
    private void setupLayout()
    {
        try
        {
            Bf.writeLog(APP_TAG,"setupLayout");

            //全体のバックグランドを色設定
            ConstraintLayout clBody = _view.findViewById(R.id.clBody);
            // Colour resources are loaded as drawables so they can be set as the view's
            // background.
            if (Global.DarkMode)
                clBody.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.color.gray_700, null));
            else
                clBody.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.color.whitesmoke, null));

            //ステータスインジケーター行の表示
            displayIndicatorLine(1);
            displayIndicatorLine(2);
            displayIndicatorLine(3);
            displayIndicatorLine(7);
        }
        catch(Exception ex)
        {
            Bf.writeLog(APP_TAG,"SetupLayout Error", ex);
        }
    }

    //キッチン一覧のデータを表示用クラスにまとめて部品取り付けと表示を指示する
    //Detailの列を一行表示する
    public void display()
    {
        // Rebuilds the adapter from KitchenCommon.Curr_Detail. Each line that passes
        // KitchenCommon.checkDetail becomes an OrderDeliveryInfo with display names, a goods
        // record, a capped elapsed value, its matching header and a layout Format, and is appended
        // in list order. It runs after each successful status reply and after a long press toggles
        // a status switch.
        KitchenDetailInfo work;
        List<KitchenDetailInfo> detail;
        OrderDeliveryInfo info;
        OrderDeliveryInfo order;
        GridView gridview;
        TextView emptyTextView;
        int lastPosition;

        boolean result = false;
        try
        {
            Bf.writeLog(APP_TAG,"Display.start");

            //グリッドviewの宣言
            gridview = _view.findViewById(R.id.gridview);
            //現在の表示位置を保管
            lastPosition = gridview.getFirstVisiblePosition();
            //空の配列表示テキストをセット
            emptyTextView = _view.findViewById(R.id.emptyTextView);
            // The text reads "querying" during the rebuild and is replaced with the no-items
            // message at the end. If an exception cuts the loop short, the querying text stays.
            emptyTextView.setText("注文商品を問い合わせ中");

            //アダプタに登録されているデータを消す
            if (_adapter.getCount() > 0)
            {
                // Clearing and notifying first stops the grid from showing stale rows. This is
                // skipped when the adapter is already empty.
                _adapter.clear();
                _adapter.notifyDataSetChanged();
            }

            detail = KitchenCommon.Curr_Detail;

            //注文の各行についてループ
            for (int line = 0; line < detail.size(); line++)
            {
                work = detail.get(line);
                info = new OrderDeliveryInfo();

                //フラグの表示基準に準拠していればTrueが返される
                if (KitchenCommon.checkDetail(work))
                {
                    // Per-line logging happens only when G_LogOutput is 1.
                    if (Global.G_LogOutput == 1)
                    {
                        Bf.writeLog(APP_TAG, "Display" +
                                ".OrderNo=" + work.iDetail.OrderNo + "-" + work.iDetail.OrderNo2 + "-" + work.iDetail.OrderNo3 +
                                ".Goods=" + work.iDetail.DGoods + "/" + work.iDetail.DGoodsName +
                                ".Count=" + work.iDetail.DCount +
                                ".Dstatus=" + work.iDetail.DStatus);
                    }
                    //表示データをコピーする
                    info.iDetail = work.iDetail.clone();
                    //セレクトコードが設定されている場合、中身を読み取る
                    if (work.iDetail.SelectData != null && work.iDetail.SelectData.equals("") == false)
                        info.iDetail.iSelect = work.iDetail.SplitSelectData(work.iDetail.SelectData);
                    // SelectData is parsed into iSelect only when it is non-null and non-empty;
                    // otherwise iSelect keeps whatever the copied detail holds.
                    info.Update = work.Update;
                    info.sGoodsName = work.sGoodsName;
                    info.floorName = work.floorName;
                    info.tableName = work.tableName;
                    info.Blink = false;

                    // displayName may replace the goods name, and always resets the floor and
                    // table names, copied just above, with values looked up in DBInMemory.
                    displayName(info);      //テーブル名、フロアー名の表示名セット

                    //商品情報を設定（退避）
                    info.iGoods = DBInMemory.getGoods(info.iDetail.DGoods).clone();
                    Bf.GetTimeDiff(info.iDetail.DDate, info.iDetail.DTime);
                    // The elapsed value is capped for display, so 1250 becomes 999 while 45 stays
                    // 45.
                    if (Bf.GetTimeDiff_Elaps > 999)
                        info.elaps = 999;
                    else
                        info.elaps = Bf.GetTimeDiff_Elaps;
                    // Linear search of Curr_Header for the first head with the same OrderNo. If
                    // none matches, info.iHead keeps its default.
                    for (int headLine = 0; headLine < KitchenCommon.Curr_Header.size(); headLine++)
                    {
                        DBTable.IHead iHead  = KitchenCommon.Curr_Header.get(headLine).iHead;
                        if (iHead.OrderNo == info.iDetail.OrderNo)
                        {
                            info.iHead = iHead.clone();
                            break;
                        }
                    }

                    //伝票番号のNo3がある行はFormat=2とする
                    if (info.iDetail.OrderNo3  != 0)
                    {
                        // Example in list order: rows 100-1-0, 100-1-1 and 100-1-2. The row
                        // 100-1-1 follows 100-1-0, which has the same OrderNo and OrderNo2 and an
                        // OrderNo3 of 0, so it gets Format 1. The row 100-1-2 follows 100-1-1,
                        // whose OrderNo3 is not 0, so it keeps Format 2. Rows whose OrderNo3 is 0
                        // keep the Format default.
                        info.Format = 2;
                        //直前の行が同じ注文のNo3なしの行であればFormat=1とする
                        if (_adapter.getCount() > 0)
                        {
                            order = _adapter.getItem(_adapter.getCount() - 1);
                            if (order.iDetail.OrderNo == info.iDetail.OrderNo &&
                                order.iDetail.OrderNo2 == info.iDetail.OrderNo2 &
                                order.iDetail.OrderNo3 == 0)
                                info.Format = 1;
                        }
                    }
                    // The row is appended only after its Format is chosen, so the next line's
                    // check sees this row as the adapter's last item.
                    _adapter.add(info);
                }
            }

            //変更を知らせる
            _adapter.notifyDataSetChanged();
            //以前の表示位置が件数を超える場合は先頭行を表示
            if(_adapter.getCount() < lastPosition)
                lastPosition = 0;
            // Example: if the first visible row was 12 but only 5 rows remain, the grid goes to
            // row 0. With 20 rows it stays at row 12.
            gridview.setSelection(lastPosition);

            //空の配列表示テキストをセット
            emptyTextView.setText("表示する注文商品はありません");
            Bf.writeLog(APP_TAG,"Display ended.result=" + result);
        }
        catch(Exception ex)
        {
            Bf.writeLog(APP_TAG,"Display Error", ex);
        }
    }

    /**
     * Maps a status code to its indicator line. A value of 0 in the matching KitchenCommon switch
     * draws line_off, and any other value draws line_on. Codes other than 1, 2, 3 and 7 change
     * nothing.
     */
    private void displayIndicatorLine(int status)
    {
        try
        {
            if (status == 1)
            {
                View lineStatus1 = _view.findViewById(R.id.lineStatus1);
                if (KitchenCommon.Status1 == 0)
                    lineStatus1.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_off, null));
                else
                    lineStatus1.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_on, null));
            }
            if (status == 2)
            {
                View lineStatus2 = _view.findViewById(R.id.lineStatus2);
                if (KitchenCommon.Status2 == 0)
                    lineStatus2.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_off, null));
                else
                    lineStatus2.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_on, null));
            }
            if (status == 3)
            {
                View lineStatus3 = _view.findViewById(R.id.lineStatus3);
                if (KitchenCommon.Status3 == 0)
                    lineStatus3.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_off, null));
                else
                    lineStatus3.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_on, null));
            }
            if (status == 7)
            {
                View lineStatus7 = _view.findViewById(R.id.lineStatus7);
                if (KitchenCommon.Status7 == 0)
                    lineStatus7.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_off, null));
                else
                    lineStatus7.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.line_on, null));
            }
        }
        catch(Exception ex)
        {
            Bf.writeLog(APP_TAG,"displayIndicatorLine Error", ex);
        }
    }

    //注文の商品名、テーブル、フロアの取得
    private void displayName(OrderDeliveryInfo detail)
    {
        String[] tablex;

        try
        {
            // The goods name is replaced only when SGoods is non-zero. The floor and table names
            // are reset first, so names from the copied detail are not kept.
            if(detail.iDetail.SGoods != 0)
                detail.sGoodsName = DBInMemory.getGoodsName(detail.iDetail.SGoods);
            detail.floorName = "";
            detail.tableName = "";
            //Floor名を探す
            if (detail.iDetail.Floor != 0)
                detail.floorName = DBInMemory.getFloorName(detail.iDetail.Floor);

            //テーブル番号をカンマで分割する
            tablex = detail.iDetail.TableNo.replace("№", "").split(",");

            //テーブル名表示用のループ
            for (int j = 0; j < tablex.length; j++)
            {
                //テーブル番号が有効な場合
                if(Bf.toInt32(tablex[j]) != 0)
                {
                    String tableName = DBInMemory.getTableName(detail.iDetail.Floor, Bf.toInt32(tablex[j]));
                    //複数テーブルはカンマで区切る
                    if (detail.tableName.equals("") == false)
                        detail.tableName += ",";

                    // A null lookup is treated as "no name", so the full-width number fallback
                    // below applies.
                    if (tableName == null)
                        tableName = "";

                    //テーブル名がない場合は番号を全角で表示する
                    if (tableName.equals(""))
                        detail.tableName += Bf.toZenkaku(tablex[j]);
                    else
                        detail.tableName += tableName;
                }
            }
        }
        catch(Exception ex)
        {
            Bf.writeLog(APP_TAG,"displayName error", ex);
        }
    }

    //商品選択を解除する
    public void resetSelect()
    {
        OrderDeliveryInfo work = null;

        try
        {
            Bf.writeLog(APP_TAG,"resetSelect");
            // Clears every selected flag, writes each changed row back through update, and then
            // redraws once.
            for (int j = _adapter.getCount() - 1; j >= 0; j--)
            {
                work = _adapter.getItem(j);
                if(work.selected == true)
                {
                    work.selected = false;
                    _adapter.update(j, work);
                }
            }
            _adapter.notifyDataSetChanged();
        }
        catch(Exception ex)
        {
            Bf.writeLog(APP_TAG,"resetSelect Error", ex);
        }
    }

    // 各ボタンの動作について
    private void buttonExecuting()
    {
        ToggleButton buttonStatus1;
        ToggleButton buttonStatus2;
        ToggleButton buttonStatus3;
        ToggleButton buttonStatus7;
        Button buttonBack;
        try
        {
            //閉じるボタンの配置
            buttonBack = _view.findViewById(R.id.buttonBack);
            // The back button may be missing from the layout, so it is null-checked before use.
            if(buttonBack != null)
                buttonBack.setOnClickListener(view -> {
                    Bf.writeLog(APP_TAG,"back button press.Activity Close...");
                    // KitchenActivity is called with null here, whereas a successful delivery in
                    // requestDelivery passes the sent request. The fragment then removes itself
                    // and dismisses.
                    if (_activity instanceof KitchenActivity)
                        ((KitchenActivity) _activity).closeKitchenReportFragment(null);

                    getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();

                    //このフラグメント自体も終了する
                    dismiss();
                });

            //ステータス1ボタンの配置
            buttonStatus1 = _view.findViewById(R.id.buttonStatus1);
            // A short press sends status 1 for every selected row; requestDelivery sends nothing
            // when no row is selected.
            buttonStatus1.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG,"buttonStatus1 button press...");
                requestDelivery(1);
            });
            // A long press changes Status1 from 0 to 1, or from any other value to 0. It saves the
            // result under "KitchenActivity_Status1", redraws that indicator line and rebuilds the
            // grid. Returning true consumes the press, so the click handler does not also send a
            // request.
            buttonStatus1.setOnLongClickListener(v -> {
                Bf.writeLog(APP_TAG,"buttonStatus1 button long press...");
                if(KitchenCommon.Status1 == 0)
                    KitchenCommon.Status1 = 1;
                else
                    KitchenCommon.Status1 = 0;
                _global.setDataStore("KitchenActivity_Status1", KitchenCommon.Status1);
                displayIndicatorLine(1);
                display();
                return true;
            });

            //ステータス2ボタンの配置
            buttonStatus2 = _view.findViewById(R.id.buttonStatus2);
            buttonStatus2.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG,"buttonStatus2 button press...");
                requestDelivery(2);
            });
            // Same toggle, save and redraw as for status 1, using Status2 and the key
            // "KitchenActivity_Status2".
            buttonStatus2.setOnLongClickListener(v -> {
                Bf.writeLog(APP_TAG,"buttonStatus2 button long press...");
                if(KitchenCommon.Status2 == 0)
                    KitchenCommon.Status2 = 1;
                else
                    KitchenCommon.Status2 = 0;
                _global.setDataStore("KitchenActivity_Status2", KitchenCommon.Status2);
                displayIndicatorLine(2);
                display();
                return true;
            });

            //ステータス3ボタンの配置
            buttonStatus3 = _view.findViewById(R.id.buttonStatus3);
            buttonStatus3.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG,"buttonStatus3 button press...");
                requestDelivery(3);
            });
            // Same toggle, save and redraw as for status 1, using Status3 and the key
            // "KitchenActivity_Status3".
            buttonStatus3.setOnLongClickListener(v -> {
                Bf.writeLog(APP_TAG,"buttonStatus3 button long press...");
                if(KitchenCommon.Status3 == 0)
                    KitchenCommon.Status3 = 1;
                else
                    KitchenCommon.Status3 = 0;
                _global.setDataStore("KitchenActivity_Status3", KitchenCommon.Status3);
                displayIndicatorLine(3);
                display();
                return true;
            });

            //ステータス7ボタンの配置
            buttonStatus7 = _view.findViewById(R.id.buttonStatus7);
            buttonStatus7.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG,"buttonStatus7 button press...");
                requestDelivery(7);
            });
            // Same toggle, save and redraw as for status 1, using Status7 and the key
            // "KitchenActivity_Status7".
            buttonStatus7.setOnLongClickListener(v -> {
                Bf.writeLog(APP_TAG,"buttonStatus7 button long press...");
                if(KitchenCommon.Status7 == 0)
                    KitchenCommon.Status7 = 1;
                else
                    KitchenCommon.Status7 = 0;
                _global.setDataStore("KitchenActivity_Status7", KitchenCommon.Status7);
                displayIndicatorLine(7);
                display();
                return true;
            });
        }
        catch(Exception ex)
        {
            Bf.writeLog(APP_TAG,"buttonExecuting Error", ex);
        }
    }

    //グリッド行のタッチで選択状態を切り替える
    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id)
    {
        OrderDeliveryInfo work = null;
        try
        {
            Bf.writeLog(APP_TAG,"onItemClick(AdapterView<?> parent, View view, int position, long id)");
            //リストのNoをキーにして情報を取得する
            work = _adapter.getItem(position);
            //タッチの状況を確認
            if(work.selected == true)
                work.selected = false;
            else
                work.selected = true;

            _adapter.update(position, work);
            _adapter.notifyDataSetChanged();

        }
        catch(Exception ex)
        {
            Bf.writeLog(APP_TAG,"onItemClick Error", ex);
        }
    }

    /*****************************************************************/
    //    注文状況の取得
    /*****************************************************************/
    private void requestStatus()
    {
        String reqText;
        ProgressBar progressBar;
        ApiFormat.TextDownloadRequest req;

        try
        {
            Bf.writeLog(APP_TAG,"RequestStatus");

            progressBar = _view.findViewById(R.id.progressbar);
            // The progress bar stays visible until the reply handler, the failure handler, the
            // offline return or the catch below hides it.
            progressBar.setVisibility(View.VISIBLE);
            req = new ApiFormat().new TextDownloadRequest();

            // Query1 fetches the heads whose OStatus is 1 or 3. Query2 fetches detail lines with
            // Recid 0 and DStatus 1, 2, 3 or 7, excluding GGroup 8, joined to such heads. The
            // reply's QueryArray follows this order: index 0 holds heads and index 1 holds
            // details.
            req.Query1 = "Select * From iOrderHead";
            //ヘッダーの絞り込み（会社、支店、注文状況）
            req.Query1 += " Where Company=" + Global.Company;
            req.Query1 += " And Shop=" + Global.Shop;
            req.Query1 += " And OStatus In (1, 3)";

            req.Query2 = "Select iOrderDetail.*, iOrderHead.OrderNo, iOrderHead.OStatus From iOrderDetail, iOrderHead";
            //明細の絞り込み（会社、支店、注文状況）
            req.Query2 += " Where iOrderDetail.Company=" + Global.Company;
            req.Query2 += " And iOrderDetail.Shop=" + Global.Shop;
            req.Query2 += " And iOrderDetail.Recid=0";
            req.Query2 += " And iOrderDetail.DStatus In (1, 2, 3, 7)";
            req.Query2 += " And iOrderDetail.GGroup<>8";
            // With itemValue 42, " And iOrderDetail.DGoods=42" is appended; with 0, no goods
            // filter applies.
            if(itemValue != 0)
                req.Query2 += " And iOrderDetail.DGoods=" + itemValue;
            //ヘッダーと結合し、注文状況で絞り込む
            req.Query2 += " And iOrderDetail.OrderNo=iOrderHead.OrderNo And iOrderHead.OStatus In (1, 3)";
            // Lines are sorted by goods, then status, then date and time, then order numbers.
            // display() shows them in this order because Curr_Detail is filled and read in reply
            // order.
            req.Query2 += " Order By iOrderDetail.DGoods, iOrderDetail.DStatus, iOrderDetail.DDate, iOrderDetail.DTime, iOrderDetail.OrderNo, iOrderDetail.OrderNo2, iOrderDetail.OrderNo3";

            reqText = req.toText();

            String urlFull = "http://" + _global.getHostIPAddress() + ":1129/X?id=TextDownload";
            Bf.writeLog(APP_TAG,"url=" + urlFull + ".request=" + reqText);

            // If the HTTP client cannot be set up, an offline snackbar is shown and nothing is
            // sent. The shared lists are left untouched because they are cleared only after this
            // check.
            if (_global.okHttpClientInitialize() == false)
            {
                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout),"E", getResources().getString(R.string.offline2));
                progressBar.setVisibility(View.INVISIBLE);
                return;
            }

            // Both lists are cleared before the call is queued, so after a failed request or an
            // error reply they stay empty until the next successful reply.
            KitchenCommon.Curr_Header.clear();
            KitchenCommon.Curr_Detail.clear();

            final Request request = new Request.Builder()
                    .url(urlFull)
                    .post(RequestBody.create(reqText, MediaType.get("text/plain; charset=utf-8")))
                    .build();

            _global.okHttpClient.newCall(request)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(@NotNull Call call, @NotNull IOException e)
                        {
                            requestFail(1,"requestStatus onFailure");
                        }

                        @Override
                        public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException
                        {
                            final String res;
                            // The body is read on OkHttp's callback thread; parsing and all view
                            // work happen in the runnable on the UI thread.
                            res = response.body().string();
                            _activity.runOnUiThread(new Runnable() {
                                public void run()
                                {
                                    ApiFormat.TextDownloadResponse rsp;

                                    // Any reply, even one with a non-zero status, marks the app
                                    // online and hides the progress bar.
                                    Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;
                                    ((ProgressBar) _view.findViewById(R.id.progressbar)).setVisibility(View.INVISIBLE);
                                    rsp = new ApiFormat().new TextDownloadResponse();
                                    rsp.toFields(res);
                                    // A status of 0 means success. Any other status shows
                                    // rsp.Message and leaves the lists empty.
                                    if (rsp.Status == 0)
                                    {
                                        for (int i = 0; i < rsp.QueryArray.get(0).Line.length; i++) {
                                            DBTable.IHead iHead = new DBTable().new IHead();
                                            iHead.toFields(rsp.QueryArray.get(0).Line[i]);
                                            //有効でないレコードは加工しない
                                            if (iHead.OrderNo == 0) continue;

                                            KitchenHeaderInfo headerInfo = new KitchenHeaderInfo();
                                            headerInfo.iHead = iHead;
                                            KitchenCommon.Curr_Header.add(headerInfo);

                                        }

                                        for (int i = 0; i < rsp.QueryArray.get(1).Line.length; i++)
                                        {
                                            DBTable.IDetail iDetail = new DBTable().new IDetail();
                                            iDetail.toFields(rsp.QueryArray.get(1).Line[i]);

                                            //有効でないレコードは加工しない
                                            if (iDetail.OrderNo == 0 || iDetail.DGoods == 0 || iDetail.DCount == 0 || iDetail.GGroup == 7) continue;

                                            // Lines kept so far are marked Update = 1 and added
                                            // only if KitchenCommon.checkExtract accepts them;
                                            // display() then applies checkDetail on top of that.
                                            KitchenDetailInfo detailInfo = new KitchenDetailInfo();
                                            detailInfo.iDetail = iDetail;
                                            detailInfo.Update = 1;
                                            //抽出条件に合うものだけ追加する
                                            if(KitchenCommon.checkExtract(detailInfo))
                                                KitchenCommon.Curr_Detail.add(detailInfo);
                                        }

                                        Bf.writeLog(APP_TAG,"requestStatus.response status=" + rsp.Status + ".Curr_Detail count=" + KitchenCommon.Curr_Detail.size() + ".message=" + rsp.Message);
                                        //取得した注文を表示
                                        display();
                                    }
                                    else
                                        Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", rsp.Message);
                                }
                            });
                        }
                    });
        }
        catch(Exception ex)
        {
            Bf.writeLog(APP_TAG,"requestStatus Error", ex);
            progressBar = _view.findViewById(R.id.progressbar);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /*****************************************************************/
    //    注文状況の変更指示
    /*****************************************************************/
    private void requestDelivery(int dStatus)
    {
        ProgressBar progressbar;
        OrderDeliveryInfo work;
        String reqText;
        ApiFormat.DeliveryRequest req;

        try
        {
            Bf.writeLog(APP_TAG,"requestDelivery.Table=" + Global.G_TableNo);
            req = new ApiFormat().new DeliveryRequest();
            // Builds one entry per selected row, carrying its three order numbers and the
            // requested status.
            for (int i = 0; i < _adapter.getCount(); i++)
            {
                work = _adapter.getItem(i);
                if(work.selected)
                {
                    ApiFormat.DeliveryRequest.SDeliveryRetail retail = new ApiFormat().new DeliveryRequest().new SDeliveryRetail();
                    retail.OrderNo = work.iDetail.OrderNo;
                    retail.OrderNo2 = work.iDetail.OrderNo2;
                    retail.OrderNo3 = work.iDetail.OrderNo3;
                    retail.DStatus = dStatus;
                    req.DeliveryList.add(retail);
                }
            }

            // With no selection, no request is sent and the progress bar is never shown.
            if(req.DeliveryList.size() == 0) return;

            progressbar = _view.findViewById(R.id.progressbar);
            progressbar.setVisibility(View.VISIBLE);

            req.IPAddress = Global.G_MyIPAddress;
            // DeliveryCount mirrors the list size, so three selected rows give a DeliveryCount of
            // 3.
            req.DeliveryCount = req.DeliveryList.size();
            reqText = req.toText();

            String urlFull = "http://" + _global.getHostIPAddress() + ":1129/X?id=SDelivery";
            Bf.writeLog(APP_TAG,"url=" + urlFull + ".request=" + reqText);
            if (_global.okHttpClientInitialize() == false)
            {
                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout),"E", getResources().getString(R.string.offline2));
                progressbar.setVisibility(View.INVISIBLE);
                return;
            }

            final Request request = new Request.Builder()
                    .url(urlFull)
                    .post(RequestBody.create(reqText, MediaType.get("text/plain; charset=utf-8")))
                    .build();

            //注文状況の変更指示を行う
            _global.okHttpClient.newCall(request)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(@NotNull Call call, @NotNull IOException e)
                        {
                            requestFail(2, "requestDelivery onFailure");
                        }

                        @Override
                        public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException
                        {
                            final String res;
                            res = response.body().string();
                            _activity.runOnUiThread(new Runnable() {
                                public void run()
                                {
                                    ApiFormat.DeliveryResponse rsp;

                                    // As in requestStatus, any reply marks the app online. The
                                    // progress bar is hidden after either branch.
                                    Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;
                                    rsp = new ApiFormat().new DeliveryResponse();
                                    rsp.toFields(res);

                                    if(rsp.Status == 0)
                                    {
                                        // On success, the selected rows take the new status
                                        // locally, KitchenActivity receives the request that was
                                        // sent, and the fragment removes and dismisses itself. The
                                        // getActivity null check skips the transaction if the
                                        // fragment is no longer attached.
                                        for (int i = 0; i < _adapter.getCount(); i++)
                                        {
                                            OrderDeliveryInfo item = _adapter.getItem(i);
                                            if (item.selected)
                                            {
                                                item.iDetail.DStatus = dStatus;
                                                _adapter.update(i, item);
                                            }
                                        }

                                        if (_activity instanceof KitchenActivity)
                                            ((KitchenActivity) _activity).closeKitchenReportFragment(req);

                                        if (getActivity() != null)
                                            getActivity().getSupportFragmentManager().beginTransaction().remove(KitchenGoodsDialogFragment.this).commit();

                                        //このフラグメント自体も終了する
                                        dismiss();
                                    }
                                    else
                                        Bf.snackbar(_view.findViewById(R.id.coordinatorLayout),"E", rsp.Message);

                                    ((ProgressBar) _view.findViewById(R.id.progressbar)).setVisibility(View.INVISIBLE);
                                }
                            });
                        }
                    });
        }
        catch(Exception ex)
        {
            // An exception raised before the call is queued lands here and hides the progress bar
            // shown above.
            Bf.writeLog(APP_TAG,"requestDelivery Error", ex);
            progressbar = _view.findViewById(R.id.progressbar);
            progressbar.setVisibility(View.INVISIBLE);
        }
    }

    //Online回線関連のエラー通知
    private void requestFail(int mode, String message)
    {
        // Runs its work on the UI thread because OkHttp calls onFailure on its own thread. It
        // hides the progress bar, marks the app offline, and picks the snackbar text by mode: this
        // class passes 1 for the status query and 2 for the delivery update.
        _activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                Bf.writeLog(APP_TAG,"E", "OnlineReceive.Online Failed.Message=" + message);
                ((ProgressBar) _view.findViewById(R.id.progressbar)).setVisibility(View.INVISIBLE);

                Global.OnlineStatus = Global.ONLINESTATUS.OFFLINE;
                try
                {
                    if(mode == 1)
                        Bf.snackbar(_view.findViewById(R.id.coordinatorLayout),"E","注文商品の問い合わせができませんでした。");
                    if(mode == 2)
                        Bf.snackbar(_view.findViewById(R.id.coordinatorLayout),"E","仕掛状況の更新ができませんでした。");
                    if(mode == 3)
                        Bf.snackbar(_view.findViewById(R.id.coordinatorLayout),"E","手書イメージの照会ができませんでした。");
                    if(mode == 4)
                        Bf.snackbar(_view.findViewById(R.id.coordinatorLayout),"E","呼出一覧の照会ができませんでした。");
                }
                catch(Exception ex)
                {
                    Bf.writeLog(APP_TAG,"requestFail Error", ex);
                }
            }
        });
    }

    /**
     * Cancel.close dialogのためのリスナークラス
     */
    public interface CancelListener extends java.io.Serializable {
        void canceled(DialogInterface dialog);
    }

    /**
     * dialogのためのリスナークラス
     */
    public interface DismissListener extends java.io.Serializable {
        /**
         * Called from onDismiss, which also runs for the programmatic dismissals in onPause, the
         * back button and a successful delivery.
         */
        void dismissed(DialogInterface dialog);
    }


}
