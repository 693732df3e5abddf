/*
 * Shows kitchen order lines in a grid by copying entries from the shared lists
 * Global.Link_Kitchen_Detail and Global.Link_Kitchen_Header into one OrderDeliveryAdapter.
 * DisplayAll rebuilds every row. DisplayPartial, DisplayDelete, DisplayQuick and
 * displayTimerUpdate patch the existing rows in place, and each of them except DisplayQuick calls
 * displayline to re-mark the last row of every order group. _location splits the display by
 * elapsed time: 0 keeps every row, 1 keeps rows at or below Global.G_KitchenElapsTime, and 2 keeps
 * rows above it. Taps toggle a row's selection, check spreads that change between parent and child
 * rows, and both taps and long presses are passed to a hosting KitchenActivity. onViewCreated must
 * run before any Display method, because _view and _adapter are first assigned there.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * 厨房オーダーステータス用フラグメント
 */
public class KitchenStatusFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Tag passed as the first argument to every Bf.writeLog call in this class, including the
     * error paths of each catch block.
     */
    private static final String APP_TAG = "KitchenStatusFragment";

    /**
     * _global, _activity and _context are assigned in onViewCreated and assigned again in
     * onResume. _activity is also the target that onItemClick and onItemLongClick report to when
     * it is a KitchenActivity.
     */
    private Global _global = null;
    private Context _context = null;
    private View _view = null;
    /**
     * The grid's only data source, created in onViewCreated. Every Display method reads and
     * mutates it, so calling one before the view exists throws inside its try block and is only
     * logged.
     */
    private OrderDeliveryAdapter _adapter = null;
    private Activity _activity = null;

    /**
     * These flags are stored by DisplayAll. Only displayTimerUpdate reads _status1, _status2,
     * _status3 and _status7, to drop rows it would otherwise add to the right pane.
     */
    private int _status1 = 0;   //注文登録
    private int _status2 = 0;   //調理開始
    private int _status3 = 0;   //調理完了
    private int _status7 = 0;   //提供済
    private int _status9 = 0;   //会計済

    /**
     * Stored by DisplayAll. The rows themselves carry the value in info.summary, which DisplayAll
     * copies from its own parameter.
     */
    private int _summary = 0;   //商品概略出力設定

    /**
     * Read only by check. When it is true, tapping a parent row copies the new selection state to
     * the child rows that follow it. Nothing in this class assigns it.
     */
    private boolean _parentSelected = true;   //親がチェック状態の場合、孫を全てチェック
    /**
     * Read only by check. While it stays false, as nothing here changes it, tapping a child row
     * never changes its parent.
     */
    private boolean _childSelected = false;   //孫がチェック状態の場合、その他の孫を全てチェック状態の場合は親チェック

    /**
     * Set from the "Location" argument in onViewCreated, by setupLayout(int), and again by every
     * DisplayAll call. It decides both the title and the elapsed-time filter.
     */
    private int  _location = 0;   //0=選択していない、1=左、2=右
    /**
     * Fragments are re-created by the framework through a public no-argument constructor, so this
     * constructor has to stay empty and public.
     */
    public KitchenStatusFragment() {
    }

    /**
     * フラグメントの初期化
     * @return フラグメントインスタンス
     */
    public static KitchenStatusFragment newInstance() {
        KitchenStatusFragment fragment = new KitchenStatusFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bf.writeLog(APP_TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bf.writeLog(APP_TAG, "onCreateView");

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_kitchen_status,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The root view is cached because setupLayout and DisplayAll look up child views through
        // _view long after this callback returns.
        _view = view;
        _activity = getActivity();
        _context = getContext();
        _global = (Global) _activity.getApplication();

        Bf.writeLog(APP_TAG, "onViewCreated");

        //画面向き取得
        Global.Orientation = this.getResources().getConfiguration().orientation;

        //ダークモードの場合（Android11以降）
        if (Build.VERSION.SDK_INT >= 30) {
            // Configuration.isNightModeActive only exists from API 30. On older devices
            // Global.DarkMode is left at whatever value it already holds.
            if (_activity.getTheme().getResources().getConfiguration().isNightModeActive()) {
                Bf.writeLog(APP_TAG, "DarkMode=true");
                Global.DarkMode = true;
            } else {
                Bf.writeLog(APP_TAG, "DarkMode=false");
                Global.DarkMode = false;
            }
        }

        //グリッドビュー初期化
        GridView gridview = view.findViewById(R.id.gridview);
        //アダプタ初期化
        _adapter = new OrderDeliveryAdapter(this.getContext(), R.layout.grid_kitchen, 100, "OrderList");

        // The GridView shows this view whenever the adapter holds no rows. DisplayAll sets its
        // message before clearing the rows.
        TextView emptyTextView=view.findViewById(R.id.emptyTextView);
        gridview.setEmptyView(emptyTextView);
        gridview.setAdapter(_adapter);
        // The fragment itself handles both tap and long-press events, so onItemClick and
        // onItemLongClick below receive grid positions that index into _adapter.
        gridview.setOnItemClickListener(this);
        gridview.setOnItemLongClickListener(this);

        // The location is read from the fragment arguments, with 0 as the default, before
        // setupLayout applies it to the title.
        _location = getArguments ().getInt ( "Location" , 0 );;

        setupLayout();

    }

    @Override
    public void onStart() {
        super.onStart();
        Bf.writeLog(APP_TAG, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Bf.writeLog(APP_TAG, "onResume");
        // The cached host references are refreshed each time the fragment resumes, so later
        // callbacks use the current activity and application.
        _activity = getActivity();
        _context = getContext();
        _global = (Global) _activity.getApplication();
    }

    @Override
    public void onPause() {
        super.onPause();
        Bf.writeLog(APP_TAG, "onPause");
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
     * 表示位置の設定
     * @param   location 位置
     */
    public void setupLayout ( int location ) {
        // This overload only stores the value. The title does not change until setupLayout() or
        // DisplayAll runs afterwards.
        _location = location;
    }

    /**
     * レイアウト変更
     */
    public void setupLayout(){
        // Location 0 always hides the title. For location 1 or 2 the title is shown only when
        // Global.G_KitchenIsLayoutMode is 1 or 2, and any other mode leaves its visibility
        // unchanged. For example, location 2 gives a deeppink background and text ending in 以上.
        try{
            if (_location == 0 ) {
                //タイトル非表示
                TextView tv = _view.findViewById(R.id.tvTitle);
                tv.setVisibility(View.GONE);
            } else {
                //モードに合わせたタイトル表示はする
                if (Global.G_KitchenIsLayoutMode == 1 || Global.G_KitchenIsLayoutMode == 2) {
                    TextView tv = _view.findViewById(R.id.tvTitle);
                    tv.setVisibility(View.VISIBLE);

                    // The threshold is passed through Bf.toZenkaku and followed by 分. The left
                    // pane then appends 未満 and the right pane appends 以上, matching the filters in
                    // DisplayAll.
                    String value = Bf.toZenkaku(Global.G_KitchenElapsTime) + "分";
                    if (_location == 1) {
                        tv.setBackground(ResourcesCompat.getDrawable(this.getResources(),R.color.mintgreen,null));
                        value = value + "未満";
                    } else {
                        tv.setBackground(ResourcesCompat.getDrawable(this.getResources(),R.color.deeppink,null));
                        value = value + "以上";
                    }
                    tv.setText(value);
                }
            }

        }catch(Exception ex){
            Bf.writeLog(APP_TAG,"SetupLayout Error", ex);
        }
    }

    /**
     * 注文詳細リストに従って、同一注文分を結合して表示
     * @param mode              0:リフレッシュの場合 1:選択状態を変更した場合
     * @param status1           1:注文受付を表示するか 0:表示しない
     * @param status2           2:調理中を表示するか 0:表示しない
     * @param status3           3:提供待ちを表示するか 0:表示しない
     * @param status7           7:提供済を表示するか 0:表示しない
     * @param status9           9:精算済を表示するか 0:表示しない
     * @param summary           0:商品概略非表示、１：商品概略を表示
     * @param location          0:全て 1:指定時間未満 2:指定時間以上
     * @return                  処理結果
     */
    public boolean DisplayAll(int mode,int status1,int status2,int status3,int status7,int status9, int summary,int location) {
        // result becomes true only when the statement just before the final log line runs, so any
        // exception during the rebuild returns false.
        boolean result = false;
        try {
            if (_location == 1) {
                Bf.writeLog(APP_TAG, "DisplayAll(L).start mode=" + mode + ".line=" + Global.Link_Kitchen_Detail.size());
            } else {
                Bf.writeLog(APP_TAG, "DisplayAll(R).start mode=" + mode + ".line=" + Global.Link_Kitchen_Detail.size());
            }

            //パラメータ保存
            _status1 = status1;
            _status2 = status2;
            _status3 = status3;
            _status7 = status7;
            _status9 = status9;
            // The location parameter replaces the fragment's own location, so a single DisplayAll
            // call can switch a pane between all rows, under-threshold rows and over-threshold
            // rows.
            _location = location;
            _summary = summary;

            // In mode 1 the currently selected rows are remembered before the adapter is cleared.
            // The rebuilt rows are new objects, so selection is restored later by matching
            // OrderNo, OrderNo2 and OrderNo3, not by reference.
            ArrayList<OrderDeliveryInfo> select = new ArrayList<OrderDeliveryInfo>();
            if (mode == 1) {
                //現在の状態を取得
                for (int i = 0; i < _adapter.getCount(); i++) {
                    if (_adapter.getItem(i).selected) {
                        select.add(_adapter.getItem(i));
                    }
                }
            }

            //カレントポジション取得
            GridView gridview = (GridView) _view.findViewById(R.id.gridview);
            // The first visible position is saved so the grid can scroll back to roughly the same
            // place after the rows are replaced.
            int s = gridview.getFirstVisiblePosition();

            //先にEmpytViewのメッセージを出す事でちらつきを抑える
            TextView emptyTextView = _view.findViewById(R.id.emptyTextView);
            // The empty-view text is set before the rows are cleared, so that an empty grid shows
            // the message straight away.
            emptyTextView.setText("表示する注文商品はありません");

            //アダプタ全クリア
            if (_adapter.getCount() > 0) {
                // The grid is cleared and notified only when it holds rows, so an already empty
                // grid triggers no extra redraw here.
                _adapter.clear();
                _adapter.notifyDataSetChanged();
            }

            //商品
            DBTable dbTable = new DBTable();
            // One goods accessor is created per rebuild and reused for every row's lookup by
            // Company and DGoods.
            DBTable.IGoods iGoods = dbTable.new IGoods();

            int line = Global.Link_Kitchen_Detail.size();
            for (int j = 0; j < line; j++) {

                //注文詳細取得
                KitchenDetailInfo work = Global.Link_Kitchen_Detail.get(j);

                //表示用リストエントリ作成
                OrderDeliveryInfo info = new OrderDeliveryInfo();

                //ログ
                if (Global.G_LogOutput == 1) {
                    Bf.writeLog(APP_TAG, "DisplayAll.OrderNo=" + work.iDetail.OrderNo + "-" + work.iDetail.OrderNo2 + "-" + work.iDetail.OrderNo3 + ".Goods=" + work.iDetail.DGoods + "/" + work.iDetail.DGoodsName + ".Count=" + work.iDetail.DCount + ".Dstatus=" + work.iDetail.DStatus + ".BlinkAnimation=" + work.BlinkAnimation);
                }

                //データコピー
                info.iDetail = work.iDetail.clone();
                info.EndOfOrder = work.EndOfOrder;
                info.Update = work.Update;
                info.sGoodsName = work.sGoodsName;
                info.floorName = work.floorName;
                info.tableName = work.tableName;
                info.BlinkAnimation = work.BlinkAnimation;
                // Each displayed row gets its own clone of the detail, the goods and, below, the
                // header. Later in-place edits to rows therefore do not reach the entries in the
                // shared lists.
                info.iGoods = iGoods.get(info.iDetail.Company, info.iDetail.DGoods).clone();

                //経過時間は999まで
                Bf.GetTimeDiff(info.iDetail.DDate, info.iDetail.DTime);
                // The elapsed value read from Bf.GetTimeDiff_Elaps is capped at 999 and then
                // compared with Global.G_KitchenElapsTime. Location 1 skips rows above the
                // threshold and location 2 skips rows at or below it. With a threshold of 15, a
                // row at 15 stays left, one at 16 goes right, and one at 1200 is stored as 999.
                if (Bf.GetTimeDiff_Elaps > 999) {
                    info.elaps = 999;
                } else {
                    info.elaps = Bf.GetTimeDiff_Elaps;
                }

                //指定時間以上か、それ未満かを判定
                if (_location == 0) {
                    //どちらも表示
                } else if (_location == 1 && info.elaps > Global.G_KitchenElapsTime) {
                    //指定時間未満のみ表示
                    continue;
                } else if (_location == 2 && info.elaps <= Global.G_KitchenElapsTime) {
                    //指定時間以上のみ表示
                    continue;
                }

                //商品概略出力設定
                info.summary = summary;

                //ヘッダー情報取得
                for (int kc = 0; kc < Global.Link_Kitchen_Header.size(); kc++) {
                    // The first header with the same OrderNo is cloned into the row. If no header
                    // matches, iHead is not assigned here.
                    DBTable.IHead head = Global.Link_Kitchen_Header.get(kc).iHead;
                    if (head.OrderNo == info.iDetail.OrderNo) {
                        info.iHead = head.clone();
                        break;
                    }
                }

                //子の場合、同じ注文の親が表示済みならFormat=1、そうでなければ2
                if (info.iDetail.OrderNo3 != 0) {
                    // A child row (OrderNo3 not 0) gets Format 1 only when its parent row, with
                    // the same OrderNo and OrderNo2 and OrderNo3 0, was already added in this
                    // pass. Otherwise it gets Format 2. For example, 5-1-0 followed by 5-1-1 gives
                    // the child Format 1, but if the time filter skipped 5-1-0 the child gets
                    // Format 2. Parent rows get no Format here.
                    info.Format = 2;
                    for (int i = 0; i < _adapter.getCount(); i++) {
                        OrderDeliveryInfo work2 = _adapter.getItem(i);
                        if (work2.iDetail.OrderNo == info.iDetail.OrderNo) {
                            if (work2.iDetail.OrderNo2 == info.iDetail.OrderNo2 & work2.iDetail.OrderNo3 == 0) {
                                info.Format = 1;
                                break;
                            }
                        }
                    }
                }

                //リストに追加
                _adapter.add(info);
            }

            //表示更新
            _adapter.notifyDataSetChanged();

            //選択状態を保持する場合
            if (mode == 1) {
                //元に戻す
                for (int i = 0; i < select.size(); i++) {
                    // Every rebuilt row whose three order numbers match a remembered selection is
                    // marked selected again. A remembered row that the time filter has now dropped
                    // simply has nothing to restore.
                    OrderDeliveryInfo order = select.get(i);
                    for (int j = 0; j < _adapter.getCount(); j++) {
                        OrderDeliveryInfo work = _adapter.getItem(j);
                        if (order.iDetail.OrderNo == work.iDetail.OrderNo) {
                            if (order.iDetail.OrderNo2 == work.iDetail.OrderNo2 & order.iDetail.OrderNo3 == work.iDetail.OrderNo3) {
                                work.selected = true;
                                _adapter.update(j, work);
                            }
                        }
                    }
                }
            }

            //表示更新
            _adapter.notifyDataSetChanged();
            // Group-end marks are computed only after all rows are in place, because displayline
            // looks at each row's neighbour.
            displayline();

            //元の位置に戻す、件数が減って範囲外となった場合は最上位
            if (_adapter.getCount() < s) {
                // If the list shrank below the saved position, scrolling restarts at the top. For
                // example, a saved position of 30 with only 12 rows left scrolls to 0.
                s = 0;
            }
            gridview.setSelection(s);

            //フラグをリセットしてくる
            line = Global.Link_Kitchen_Detail.size();
            // The blink flag is cleared on the shared entries only after they were copied, so only
            // this rebuild animates them. The displayed rows keep their copied flag.
            for (int i = 0; i < line; i++) {
                KitchenDetailInfo work = Global.Link_Kitchen_Detail.get(i);
                work.BlinkAnimation = false;
                Global.Link_Kitchen_Detail.set(i, work);
            }


            result = true;
            Bf.writeLog(APP_TAG, "DisplayAll ended.result=" + result);


        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "DisplayAll Error", ex);
        } finally {
            // result is true only when the rebuild completes; an error returns false.
            return result;
        }
    }

    /**
     * 注文詳細部分リストに従って、バインドしたリストを更新
     * @param updateOrDelete    true=更新、false=削除
     * @param detail            更新、あるいは削除する対象
     */
    public void DisplayPartial ( boolean updateOrDelete , KitchenDetailInfo detail ) {
        try {
            if (_location == 1) {
                Bf.writeLog (APP_TAG, "DisplayPartial(L).start.UpdateOrDelete="+updateOrDelete);
            } else {
                Bf.writeLog (APP_TAG, "DisplayPartial(R).start.UpdateOrDelete="+updateOrDelete);
            }

            // In update mode every row matching all three order numbers takes detail.iDetail
            // itself, with no clone. The row then shares that object with the caller's entry, and
            // the time filter is not re-checked.
            if ( updateOrDelete ) {

                boolean updated = false;
                //該当箇所を更新
                for ( int j = 0 ; j < _adapter.getCount() ; j++ ) {
                    OrderDeliveryInfo work = _adapter.getItem(j);
                    if (work.iDetail.OrderNo == detail.iDetail.OrderNo) {
                        if (work.iDetail.OrderNo2 == detail.iDetail.OrderNo2 & work.iDetail.OrderNo3 == detail.iDetail.OrderNo3) {
                            work.iDetail = detail.iDetail;
                            _adapter.update(j, work);
                            updated = true;
                            if (Global.G_LogOutput == 1) {
                                Bf.writeLog(APP_TAG, "DisplayPartial.update orderNo=" + work.iDetail.OrderNo + "-" + work.iDetail.OrderNo2 + "-" + work.iDetail.OrderNo3 + ".Goods=" + work.iDetail.DGoodsName);
                            }
                        }
                    }
                }

                //該当情報がない場合追加
                if (!updated) {

                    //商品
                    DBTable dbTable = new DBTable();
                    DBTable.IGoods iGoods = dbTable.new IGoods();

                    // A new row is built only when nothing matched. It goes through the same 999
                    // cap and time filter as in DisplayAll, and a filtered row returns before
                    // displayline and the redraw, because the adapter was not changed.
                    OrderDeliveryInfo work = new OrderDeliveryInfo();

                    //ヘッダー情報取得
                    for (int kc = 0; kc < Global.Link_Kitchen_Header.size(); kc++) {
                        KitchenHeaderInfo head = Global.Link_Kitchen_Header.get(kc);
                        if (head.iHead.OrderNo == detail.iDetail.OrderNo) {
                            work.iHead = head.iHead.clone();
                            break;
                        }
                    }

                    //詳細情報コピー
                    work.iDetail = detail.iDetail.clone();

                    //経過時間は999まで
                    Bf.GetTimeDiff(work.iDetail.DDate, work.iDetail.DTime);
                    if (Bf.GetTimeDiff_Elaps > 999) {
                        work.elaps = 999;
                    } else {
                        work.elaps = Bf.GetTimeDiff_Elaps;
                    }

                    //指定時間以上か、それ未満かを判定
                    if (_location == 0) {
                        //どちらも表示
                    } else if (_location == 1) {
                        if (work.elaps > Global.G_KitchenElapsTime) {
                            return;
                        }
                    } else if (_location == 2) {
                        if (work.elaps <= Global.G_KitchenElapsTime) {
                            return;
                        }
                    }

                    //印刷エリアを分割
                    work.iDetail.iPrint = detail.iDetail.SplitPrintArea();

                    //更新フラグ設定
                    work.Update = 1;
                    // New rows start with Update 1 and BlinkAnimation true. displayline then sets
                    // Update to 2 on any row it marks as the end of a group, the appended row
                    // included.
                    work.iGoods = iGoods.get(work.iDetail.Company, work.iDetail.DGoods).clone();

                    //追加された場合は点滅させる
                    work.BlinkAnimation = true;

                    //フロア、テーブル
                    work.floorName = detail.floorName;
                    work.tableName = detail.tableName;

                    //追加
                    _adapter.add(work);

                    // The new row is appended after every existing row, not next to its own order.
                    // displayline groups only adjacent rows, so it can form a group of its own at
                    // the end of the grid.
                    if (Global.G_LogOutput == 1) {
                        Bf.writeLog(APP_TAG, "DisplayPartial.add orderNo=" + work.iDetail.OrderNo + "-" + work.iDetail.OrderNo2 + "-" + work.iDetail.OrderNo3 + ".Goods=" + work.iDetail.DGoodsName);
                    }
                }

                //表示ラインを再表示
                displayline();


            } else {

                //該当部分をスキャンして削除
                for ( int j = _adapter.getCount()-1; j >= 0 ; j--) {
                    // Rows are scanned from the end so that removing index j does not shift any
                    // row still waiting to be checked.
                    OrderDeliveryInfo work = _adapter.getItem(j);
                    if (work.iDetail.OrderNo == detail.iDetail.OrderNo) {
                        if (work.iDetail.OrderNo2 == detail.iDetail.OrderNo2 & work.iDetail.OrderNo3 == detail.iDetail.OrderNo3) {
                            _adapter.remove ( j );
                            if (Global.G_LogOutput == 1) {
                                Bf.writeLog(APP_TAG, "DisplayPartial.remove orderNo=" + work.iDetail.OrderNo + "-" + work.iDetail.OrderNo2 + "-" + work.iDetail.OrderNo3 + ".Goods=" + work.iDetail.DGoodsName);
                            }
                        }
                    }
                }

                //表示ラインを再表示
                displayline();

            }

            // One redraw covers both branches, after displayline has rewritten the group-end
            // flags.
            _adapter.notifyDataSetChanged();


        } catch (Exception ex) {
            Bf.writeLog (APP_TAG, "DisplayPartial Error", ex);
        }
    }


    /**
     * 注文リストに従って、バインドしたリストを消去
     * @param orderNo           消去する注文NO
     */
    public void DisplayDelete (int orderNo) {
        try {
            Bf.writeLog ( APP_TAG, "DisplayDelete.orderNo="+orderNo);

            //該当部分をスキャンして削除
            for ( int j = _adapter.getCount()-1; j >= 0 ; j--) {
                // Every row with this OrderNo is removed, whatever its OrderNo2 and OrderNo3, so a
                // parent goes together with all its child rows.
                OrderDeliveryInfo work = _adapter.getItem(j);
                if (work.iDetail.OrderNo == orderNo) {
                    _adapter.remove ( j );
                }
            }

            _adapter.notifyDataSetChanged();

            //表示ラインを再表示
            displayline();

        } catch (Exception ex) {
            Bf.writeLog (APP_TAG, "DisplayDelete Error", ex);
        }
    }

    /**
     * リモートを受けて、表示を即時反映
     * @param   req     変更対象ステータス
     */
    public void DisplayQuick ( ApiFormat.DeliveryRequest req ) {
        try {

            //ステータス変更
            for ( int i = 0 ; i < _adapter.getCount() ; i ++ ) {

                // Each row is compared with every request entry, and a row that matches all three
                // order numbers takes the requested DStatus and loses its selection. No row is
                // added or removed, so group marks stay valid and displayline is not needed.
                OrderDeliveryInfo work = _adapter.getItem ( i );

                for ( int j = 0 ; j < req.DeliveryList.size() ; j++ ) {

                    ApiFormat.DeliveryRequest.SDeliveryRetail delivery = req.DeliveryList.get(j);

                    if (work.iDetail.OrderNo == delivery.OrderNo & work.iDetail.OrderNo2 == delivery.OrderNo2 & work.iDetail.OrderNo3 == delivery.OrderNo3) {

                        //ステータス変更
                        work.iDetail.DStatus = delivery.DStatus;

                        //選択は解除する
                        work.selected = false;

                        //表示更新
                        _adapter.update(i, work);

                        Bf.writeLog(APP_TAG, "DisplayQuick.Goods=" + work.iDetail.DGoodsName );
                    }
                }
            }

            _adapter.notifyDataSetChanged();

        } catch (Exception ex) {
            Bf.writeLog (APP_TAG, "DisplayQuick Error", ex);
        }
    }


    /**
     * 同じ注文番号の中では線で区切る
     */
    private void displayline () {

        try {
            //いったん、全行クリア
            int line = _adapter.getCount();
            for (int i = 0; i < line; i++) {
                OrderDeliveryInfo work = _adapter.getItem(i);
                work.EndOfOrder = false;
                _adapter.update(i, work);
            }

            int breakOrderNo = 0;
            int breakOrderNo2 = 0;

            for (int i = 0; i < line; i++) {

                OrderDeliveryInfo detail = _adapter.getItem(i);

                //開始行を選択
                if (i == 0) {
                    // The break keys are seeded from row 0, so the change test below does nothing
                    // for that row.
                    breakOrderNo = detail.iDetail.OrderNo;
                    breakOrderNo2 = detail.iDetail.OrderNo2;
                }

                //オーダーNo1とNo2のいずれかが異なった場合はブレイク値を更新
                if (breakOrderNo != detail.iDetail.OrderNo | breakOrderNo2 != detail.iDetail.OrderNo2) {
                    // After this update the break keys always equal the current row's keys, so the
                    // look-ahead test compares row i directly with row i+1.
                    breakOrderNo = detail.iDetail.OrderNo;
                    breakOrderNo2 = detail.iDetail.OrderNo2;
                }

                //最終行以外
                if (i != line-1) {

                    //1行先を先読み
                    OrderDeliveryInfo aDetail = _adapter.getItem(i + 1);

                    //オーダーNo1とNo2のいずれかが異なった場合は区切り
                    if (breakOrderNo != aDetail.iDetail.OrderNo | breakOrderNo2 != aDetail.iDetail.OrderNo2) {
                        detail.EndOfOrder = true;
                        detail.Update = 2;
                        _adapter.update(i, detail);
                    }
                }

            }

            //最終行の場合
            if ( line > 0 ) {
                // The last row closes its group because no row follows it. The line > 0 guard
                // skips this step for an empty grid.
                OrderDeliveryInfo detail = _adapter.getItem(line - 1);
                detail.EndOfOrder = true;
                detail.Update = 2;
                _adapter.update(line - 1, detail);
            }

        } catch (Exception ex) {
            Bf.writeLog (APP_TAG, "displayline Error", ex);
        }

    }
    /**
     * 経過時間に応じて表示を更新
     */
    public void displayTimerUpdate ( int status1 , int status2 , int status3 , int status7 , int status9 ) {

        try {

            if (Global.G_LogOutput==1) Bf.writeLog(APP_TAG, "displayTimerUpdate start");
            int line;

            // Every row first gets a fresh elapsed value, capped at 999 in the same way as in
            // DisplayAll.
            line = _adapter.getCount();

            //経過時間更新
            for (int i = 0; i < line; i++) {
                OrderDeliveryInfo work = _adapter.getItem(i);
                //経過時間は999まで
                Bf.GetTimeDiff(work.iDetail.DDate, work.iDetail.DTime);
                if (Bf.GetTimeDiff_Elaps > 999) {
                    work.elaps = 999;
                } else {
                    work.elaps = Bf.GetTimeDiff_Elaps;
                }
                _adapter.update(i, work);
            }

            //LEFT=指定時間未満にする場合
            if (_location == 1) {
                // In the left pane, rows that have grown past the threshold are removed from the
                // end backwards. They are not moved anywhere here; the right pane's own call adds
                // them by scanning the shared list.
                for (int i = _adapter.getCount() - 1; i >= 0; i--) {
                    OrderDeliveryInfo work = _adapter.getItem(i);
                    if (work.elaps > Global.G_KitchenElapsTime) {
                        _adapter.remove(i);
                    }
                }
                displayline();
            }

            //RIGHTの場合は再構築
            if (_location == 2) {

                // Set only when at least one row is appended, so the group marks are recomputed
                // only when the row order changed.
                boolean update = false;

                //商品
                DBTable dbTable = new DBTable();
                DBTable.IGoods iGoods = dbTable.new IGoods();

                for (int jl = 0; jl < Global.Link_Kitchen_Detail.size(); jl++) {
                    //注文詳細取得
                    KitchenDetailInfo work = Global.Link_Kitchen_Detail.get(jl);
                    // Shared entries with OrderNo 0 are ignored. The threshold test uses
                    // Bf.GetTimeDiff_Elaps before the 999 cap, and rows already shown in the right
                    // pane are never removed by this method.
                    if (work.iDetail.OrderNo != 0) {
                        Bf.GetTimeDiff(work.iDetail.DDate, work.iDetail.DTime);
                        //指定時間以上かつ、対象が無い場合
                        if (Bf.GetTimeDiff_Elaps > Global.G_KitchenElapsTime) {

                            // An entry already shown in the right pane, matched on all three order
                            // numbers, is skipped so that it is not added twice.
                            boolean match = false;
                            for (int i = 0; i < _adapter.getCount(); i++) {
                                OrderDeliveryInfo wde = _adapter.getItem(i);
                                if (work.iDetail.OrderNo == wde.iDetail.OrderNo) {
                                    if (work.iDetail.OrderNo2 == wde.iDetail.OrderNo2 & work.iDetail.OrderNo3 == wde.iDetail.OrderNo3) {
                                        //既に表示済み
                                        match = true;
                                        break;
                                    }
                                }
                            }

                            //対象なし＝追加
                            if (!match) {
                                //表示用リストエントリ作成
                                OrderDeliveryInfo info = new OrderDeliveryInfo();

                                //ヘッダー情報取得
                                for (int kc = 0; kc < Global.Link_Kitchen_Header.size(); kc++) {
                                    KitchenHeaderInfo head = Global.Link_Kitchen_Header.get(kc);
                                    if (head.iHead.OrderNo == work.iDetail.OrderNo) {
                                        info.iHead = head.iHead.clone();
                                        break;
                                    }
                                }

                                //データコピー
                                info.iDetail = work.iDetail.clone();
                                info.EndOfOrder = work.EndOfOrder;
                                info.Update = work.Update;
                                info.sGoodsName = work.sGoodsName;
                                info.floorName = work.floorName;
                                info.tableName = work.tableName;
                                // Rows newly arriving in the right pane always blink, whatever
                                // flag the shared entry carries.
                                info.BlinkAnimation = true;

                                info.iGoods = iGoods.get(info.iDetail.Company, info.iDetail.DGoods).clone();

                                //経過時間は999まで
                                Bf.GetTimeDiff(info.iDetail.DDate, info.iDetail.DTime);
                                if (Bf.GetTimeDiff_Elaps > 999) {
                                    info.elaps = 999;
                                } else {
                                    info.elaps = Bf.GetTimeDiff_Elaps;
                                }

                                //精算済であるとか、ステータスとの連係
                                if (info.iDetail.DStatus == 9) continue;
                                // Status 9 rows are always dropped. The other statuses are dropped
                                // when the matching flag stored by the last DisplayAll call is 0;
                                // for example, _status2 at 0 keeps every DStatus 2 row out of the
                                // right pane.
                                if (_status1 == 0 && info.iDetail.DStatus == 1) continue;
                                if (_status2 == 0 && info.iDetail.DStatus == 2) continue;
                                if (_status3 == 0 && info.iDetail.DStatus == 3) continue;
                                if (_status7 == 0 && info.iDetail.DStatus == 7) continue;

                                //追加
                                _adapter.add(info);

                                //再表示
                                update = true;

                            }
                        }
                    }
                }

                //再表示
                if (update) {
                    // Appended rows sit at the end of the grid, so the group-end marks are
                    // recomputed only when something was added.
                    displayline();
                }
            }

            _adapter.notifyDataSetChanged();

        } catch (Exception ex ) {
            Bf.writeLog(APP_TAG, "displayStatusList Error", ex);
        }
    }

    /**
     * 注文選択を解除
     */
    public void resetSelect() {
        try {

            Bf.writeLog(APP_TAG, "resetSelect");

            //該当部分をスキャンしてフラグ解除
            for ( int j = _adapter.getCount()-1; j >= 0 ; j--) {

                // Every selected row is cleared, and one redraw follows the loop.
                OrderDeliveryInfo work = _adapter.getItem(j);
                if ( work.selected ) {

                    work.selected = false;
                    _adapter.update ( j, work );

                }
            }

            //表示更新
            _adapter.notifyDataSetChanged();

        } catch (Exception ex) {
            Bf.writeLog (APP_TAG, "resetSelect Error", ex);
        }

    }

    /**
     * 外部からの呼び出し用
     * @return アダプタ
     */
    public OrderDeliveryAdapter getAdapter ( ) {
        // The returned adapter is the live one. A caller that changes it must call
        // notifyDataSetChanged itself to update the grid.
        return _adapter;
    }

    /**
     * 親子選択のチェックロジック
     * @param order 選択された注文情報
     */
    private void check ( boolean select , int  position , OrderDeliveryInfo order ) {
        // Three cases are handled. A parent row with _parentSelected copies its state to its
        // children. A deselected parent, reached only when _parentSelected is false, changes
        // nothing. Any other case goes to the child logic, which acts only while _childSelected is
        // true.
        try {

            //選択された対象が親の場合
            if ( _parentSelected && order.iDetail.OrderNo3 == 0 ) {

                Bf.writeLog(APP_TAG, "親選択状態の時、子を全て選択状態");

                //ポジションの先から子があるエントリをチェックして選択
                for (int i = position + 1; i < _adapter.getCount(); i++) {
                    OrderDeliveryInfo work = _adapter.getItem(i);
                    //子だけ対象
                    if (order.iDetail.OrderNo == work.iDetail.OrderNo) {
                        if (order.iDetail.OrderNo2 == work.iDetail.OrderNo2) {
                            if (work.iDetail.OrderNo3 != 0) {
                                work.selected = select;
                                _adapter.update(i, work);
                            }
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }

            //未選択で親は特に問題なし
            } else if ( !select && order.iDetail.OrderNo3 == 0 ) {

                Bf.writeLog(APP_TAG, "親未選択状態の時、何もしない");

            //子の場合
            } else {

                //子選択状態の時、その他の子が全て選択状態の時は親を選択状態
                if ( _childSelected ) {

                    //選択のとき
                    if (select && order.iDetail.OrderNo3 != 0) {

                        Bf.writeLog(APP_TAG, "子選択状態の時、その他の子が全て選択状態の時は親を選択状態");

                        // Rows are grouped in this scan by OrderNo2 alone. parentPosition stays 0
                        // when no row with OrderNo3 0 is found, and allSeleced becomes false as
                        // soon as any non-parent row in the group is unselected.
                        boolean allSeleced = true;
                        int parentPosition = 0;

                        //全部のチェック状態を確認して、親のポジションを取得
                        for (int i = 0; i < _adapter.getCount(); i++) {
                            OrderDeliveryInfo work = _adapter.getItem(i);
                            if ( work.iDetail.OrderNo2 == order.iDetail.OrderNo2 ) {
                                if (work.iDetail.OrderNo3 == 0) {
                                    parentPosition = i;
                                } else {
                                    //親以外のどれかが未選択ならば処理しない
                                    if (!work.selected) {
                                        allSeleced = false;
                                    }
                                }
                            }
                        }

                        //全て選択状態であれば親も選択状態
                        if (allSeleced) {
                            OrderDeliveryInfo work = _adapter.getItem(parentPosition);
                            work.selected = true;
                            _adapter.update(parentPosition, work);
                        }

                    } else if (!select && order.iDetail.OrderNo3 != 0) {

                        Bf.writeLog(APP_TAG, "子未選択状態の時、親を未選択状態");

                        //未選択のときは親も未選択状態
                        int parentPosition = -1;
                        //親ポジションを探す
                        for (int i = 0; i < _adapter.getCount(); i++) {
                            OrderDeliveryInfo work = _adapter.getItem(i);
                            //親を検出したらBREAK
                            if (work.iDetail.OrderNo2 == order.iDetail.OrderNo2 && work.iDetail.OrderNo3 == 0) {
                                parentPosition = i;
                                break;
                            }
                        }
                        //親がポジションが取れれば親も未選択状態
                        if (parentPosition != -1) {
                            OrderDeliveryInfo work = _adapter.getItem(parentPosition);
                            work.selected = false;
                            _adapter.update(parentPosition, work);
                        }
                    }
                }

            }

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "check Error", ex);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Bf.writeLog(APP_TAG, "onItemClick(AdapterView<?> parent, View view, int position, long id)");
            //項目を取得
            OrderDeliveryInfo order = (OrderDeliveryInfo) _adapter.getItem(position);

            //選択状態ならば解除、そうでなければON
            if (order.selected) {
                order.selected = false;
            } else {
                order.selected = true;
            }

            //表示更新
            _adapter.update(position, order);

            //親子の選択状態を連動
            check(order.selected, position, order);

            //アダプターの再描画
            _adapter.notifyDataSetChanged();

            //KitchenActivityに伝える
            if (_activity != null && _activity instanceof KitchenActivity) {
                ((KitchenActivity) _activity).Selected(order);
            }

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onItemClick Error", ex);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The long-pressed row is only passed to a hosting KitchenActivity. Its selection is
            // left unchanged.
            Bf.writeLog(APP_TAG, "onItemLongClick(AdapterView<?> parent, View view, int position, long id)");
            //項目を取得
            OrderDeliveryInfo order = (OrderDeliveryInfo) _adapter.getItem(position);

            //KitchenActivityに伝える
            if (_activity != null && _activity instanceof KitchenActivity) {
                ((KitchenActivity) _activity).MenuOpenRequest(order);
            }


        } catch (Exception ex) {
            return Bf.writeLog(APP_TAG, "onItemClick Error", ex);
        }

        // Returning false reports the long press as not consumed to the GridView.
        return false;
    }
}
