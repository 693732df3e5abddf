package jp.aldanix.stafforder;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Self-order screen. It hosts the goods, confirm, order-list and popup fragments over the shared
 * cart Global.G_Order and sends the cart to the server as an OrderEntry.
 */
public class SelfMainActivity extends AppCompatActivity implements WakeLockListener {

    private Global _global = null;

    private boolean _displayCart = false;

    private SelfGoodsFragment selfGoodsFragment = null;
    private SelfConfirmFragment selfConfirmFragment = null;
    private SelfOrderListFragment selfOrderListFragment = null;
    private SelfPopupFragment selfPopupFragment = null;

    //全Fragment Close
    private void fragmentClear() {
        try {
            Bf.writeLog("SelfMainActivity", "fragmentClear.Fragment Close start");

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null) {
                // Removals are only recorded in the transaction and applied at commit, so the
                // fragments list does not change while it is walked.
                for (int i = fragments.size() - 1; i >= 0; i--) {
                    Fragment fragment = fragments.get(i);
                    if (fragment != null) {
                        // The goods and top-menu fragments are always kept.
                        if (fragment instanceof SelfGoodsFragment) continue;
                        if (fragment instanceof SelfMenuFragment_Top) continue;
                        // The popup is asked to close itself first. If still visible, it is then
                        // also removed by the transaction.
                        if (fragment instanceof SelfPopupFragment) {
                            SelfPopupFragment pFragment = (SelfPopupFragment) fragment;
                            pFragment.requesetClose();
                        }

                        if (fragment.isVisible()) {
                            Bf.writeLog("SelfMainActivity", "Fragment remove.name=" + fragment.getClass().getName());

                            fragmentTransaction.remove(fragment);
                        }
                    }
                }
            }
            fragmentTransaction.commit();
            Bf.writeLog("SelfMainActivity", "fragmentClear.Fragment Close ended");

        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "fragment Close Error", ex);
        }
    }

    //messageBox表示終了
    //注）動的にFragment実装を行っているのでFragmentのcloseはdetach無し
    public void closePopup(int requestCode, SelfPopupFragment.USERACTION _userAction, Object value) {
        try {
            Bf.writeLog("SelfMainActivity", "closePopup.mode=" + requestCode);
            cartTimerControl();
            if (requestCode == 21) {
                if (_userAction == SelfPopupFragment.USERACTION.YES) {
                    // For code 21, value must be a boxed Integer holding the cart position.
                    // Anything else throws inside the try and is only logged.
                    int position = (int) value;
                    Global.G_Order.remove(position);
                    if (selfConfirmFragment != null) {
                        if (Global.G_Order.getCount() == 0) {
                            // The visibility check is on selfPopupFragment, so a null popup field
                            // throws here and skips the rest of the code 21 handling.
                            if (this.selfPopupFragment.isVisible()) {
                                selfConfirmFragment.requesetClose();
                            }
                            selfConfirmFragment = null;
                            cartDisplay();
                        } else {
                            selfConfirmFragment.display();
                        }
                    }
                    if (selfGoodsFragment != null) {
                        selfGoodsFragment.updateLimitCount();
                    }
                    if (Global.G_Order.getCount() == 0) {
                        SelfMarqueeView tvMessage = findViewById(R.id.tvMessage);
                        if (tvMessage != null) {
                            tvMessage.restart(Global.Self.Lang.getLanguage(8001), Bf.getColorToARGB(Global.Self.Setting.GaidanceColor));
                        }
                    }
                }
            }
            // On YES the popup is switched to display mode 1 and kept open while the call request
            // runs. The return skips the generic close at line 144.
            if (requestCode == 22) {
                if (_userAction == SelfPopupFragment.USERACTION.YES) {
                    //呼び出し処理
                    if (this.selfPopupFragment != null) {
                        if (this.selfPopupFragment.isVisible()) {
                            this.selfPopupFragment.display(1, "", "");
                        }
                    }
                    requestCall(1);
                    return;
                } else {
                    if (this.selfPopupFragment != null) {
                        if (this.selfPopupFragment.isVisible()) {
                            this.selfPopupFragment.requesetClose();
                        }
                        this.selfPopupFragment = null;
                    }
                    return;
                }
            }
            // Same as code 22 but with requestCall(11). On NO there is no return, so the code
            // falls through to the generic close and the code 99 check.
            if (requestCode == 23) {
                if (_userAction == SelfPopupFragment.USERACTION.YES) {
                    //呼び出し処理
                    if (this.selfPopupFragment != null) {
                        if (this.selfPopupFragment.isVisible()) {
                            this.selfPopupFragment.display(1, "", "");
                        }
                    }
                    requestCall(11);
                    return;
                } else {
                    if (this.selfPopupFragment != null) {
                        if (this.selfPopupFragment.isVisible()) {
                            this.selfPopupFragment.requesetClose();
                        }
                        this.selfPopupFragment = null;
                    }
                }
            }

            // Every code not returned above closes the current popup.
            if (this.selfPopupFragment != null) {
                if (this.selfPopupFragment.isVisible()) {
                    this.selfPopupFragment.requesetClose();
                }
                this.selfPopupFragment = null;
            }

            // Code 99 drops all visible fragments except goods and top menu, then redraws the
            // cart.
            if (requestCode == 99) {
                fragmentClear();
                // メニューに戻す
                cartDisplay();
            }

            Bf.writeLog("SelfMainActivity", "closePopup.Fragment Close ended");

        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "closePopup Error", ex);
        } finally {
            // Because this is in finally, cartTimerControl also runs after the early returns for
            // codes 22 and 23 and after an exception.
            cartTimerControl();

        }
    }

    //メッセージボックス
    public void messageBox(int sound, String message, String statusMessage, Object value) {
        try {

            FragmentContainerView container = (FragmentContainerView) findViewById(R.id.container);
            if (container != null) {
                //音を鳴らす
                sound(0);

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.addToBackStack(null);

                container.setTag("SelfGoodsNormalFragment");
                container.setVisibility(View.VISIBLE);
                container.bringToFront();


                // This overwrites the field. A popup that is already open is no longer reachable
                // through it and is not closed here.
                selfPopupFragment = SelfPopupFragment.newInstance(sound, message, statusMessage, value);

                fragmentTransaction.add(R.id.container, selfPopupFragment, "SelfPopupFragment");
                Bf.writeLog("SelfMainActivity", "create SelfPopupFragment");

                fragmentTransaction.commit();

                //Handler により 一定時間後にcloseする
                Handler handler = new Handler();
                // After 7 seconds the runnable reads the selfPopupFragment field, not the instance
                // created above. If a newer popup has replaced it by then, that newer one is the
                // one closed.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //Popup Fragment が表示 されていた場合 close する
                        if (selfPopupFragment != null) {
                            if (selfPopupFragment.isVisible()) {
                                Bf.writeLog("SelfMainActivity", "messageBox.closed SelfPopupFragment");
                                selfPopupFragment.requesetClose();
                                selfPopupFragment = null;
                                // cartTimerControl runs here only when the popup was still visible
                                // and got auto-closed.
                                cartTimerControl();
                            }
                        }
                    }
                }, 7000);

            }
        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "messageBox Error", ex);
        }
    }



    // サイレントモード対応
    public void soundOff( ) {
        // Click sounds are turned off only when SoundTouch is above 0. Nothing here turns them
        // back on.
        if ( Global.Self.Setting.SoundTouch > 0 ) {
            Bf.writeLog("SelfMainActivity", "soundOff.System Touch Sound Off");
            Button btLang = findViewById(R.id.buttonLang);
            Button btCall = findViewById(R.id.buttonCall);
            Button btCheck = findViewById(R.id.buttonCheck);
            Button btHistory = findViewById(R.id.buttonHistory);
            Button btSend = findViewById(R.id.buttonSend);
            // The five buttons are used without a null check and must exist in the current layout.
            // The text views may be missing.
            btLang.setSoundEffectsEnabled(false);
            btCall.setSoundEffectsEnabled(false);
            btCheck.setSoundEffectsEnabled(false);
            btHistory.setSoundEffectsEnabled(false);
            btSend.setSoundEffectsEnabled(false);
            TextView textView;
            textView = findViewById(R.id.tvCallText);
            if ( textView != null ) textView.setSoundEffectsEnabled(false);
            textView = findViewById(R.id.tvCheckText);
            if ( textView != null ) textView.setSoundEffectsEnabled(false);
            textView = findViewById(R.id.tvHistoryText);
            if ( textView != null ) textView.setSoundEffectsEnabled(false);
            textView = findViewById(R.id.tvLangText);
            if ( textView != null ) textView.setSoundEffectsEnabled(false);
        }
    }


    public void updateSelfConfirm() {
        try {
            Bf.writeLog("SelfMainActivity", "updateSelfConfirm");

            FragmentContainerView container = (FragmentContainerView) findViewById(R.id.container);
            if (container != null) {
                container.setTag("SelfPopupFragment");
                container.setVisibility(View.VISIBLE);
                container.bringToFront();

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.addToBackStack(null);

                String message = Global.Self.Lang.getLanguage(8181);
                // The popup is assigned before requestOrderEntry, which writes its init error and
                // the server result into this field.
                selfPopupFragment = SelfPopupFragment.newInstance(1, message, "", null);

                fragmentTransaction.add(R.id.container, selfPopupFragment, "SelfPopupFragment");
                Bf.writeLog("SelfMainActivity", "create SelfPopupFragment");

                fragmentTransaction.commit();

                requestOrderEntry();

            }

        } catch (Exception ex) {
            Bf.writeLog("SelfMainActivity", "updateSelfConfirm Error", ex);
        }
    }

    //注文データの保存
    public void saveOrderData(int position, OrderList.OrderInfo _order, String update, boolean delete) {
        try {

            // _order is dereferenced here even when delete is true. A null _order throws and the
            // whole save is skipped.
            Bf.writeLog("SelfMainActivity", "saveOrderData.position=" + position + ".name=" + _order.iGoods.GoodsName + ".count=" + _order.Count + ".tag=" + update + ".Function=" + _order.Function + ".delete=" + delete);

            if ( delete == false ) {
                boolean newFlag = true;
                //今回追加されたオーダー商品が、既に登録されている商品と重複しているかの確認処理
                for (int i = 0; i < Global.G_Order.getCount(); i++) {
                    OrderList.OrderInfo updateItem = Global.G_Order.getItem(i);
                    // For Function 5 a line matches only on both goods and Page. Other functions
                    // match on goods alone. The first match is replaced in place, so the cart
                    // never gets a second line for the same key.
                    if ( _order.Function == 5 ) {
                        //お任せセットの場合はPage商品番号部で比較
                        if ( updateItem.iGoods.Goods == _order.iGoods.Goods && updateItem.Page == _order.Page ) {
                            Global.G_Order.update(i, _order);
                            newFlag = false;
                            break;
                        }
                    } else {
                        if ( updateItem.iGoods.Goods == _order.iGoods.Goods ) {
                            Global.G_Order.update(i, _order);
                            newFlag = false;
                            break;
                        }
                    }
                }
                if ( newFlag ) {
                    //注文商品リストに追加する
                    Global.G_Order.add(_order);
                }
            } else {
                Global.G_Order.remove(position);
                if (Global.G_Order.getCount() == 0) {
                    // スライドを消す
                    if( this.selfConfirmFragment != null && this.selfConfirmFragment.isVisible() && position >= 0 ) {
                        this.selfConfirmFragment.requesetClose();
                        this.selfConfirmFragment = null;
                    }
                }
            }

            //制限商品数の再表示
            if ( selfGoodsFragment != null )
                selfGoodsFragment.updateLimitCount();

            boolean fdisp = false;
            //self ConfirmListFragmentの再表示
            if ( this.selfConfirmFragment != null ) {
                Bf.writeLog("SelfMainActivity", "selfConfirmFragment 再表示");
                if ( this.selfConfirmFragment.isVisible() ) {
                    selfConfirmFragment.display();
                    fdisp = true;
                }
            }

            // OrderListFragmentの再表示
            if ( selfOrderListFragment != null ) {
                Bf.writeLog("SelfMainActivity", "selfOrderListFragment 再表示");
                if ( selfOrderListFragment.isVisible() ) {
                    selfOrderListFragment.displayUpdate();
                    fdisp = true;
                }
            }

            // オーダーの受付
            // Cartの状態表示・更新
            _displayCart = true;
            // The cart view is redrawn only when neither the confirm list nor the order list was
            // visible and redrawn above.
            if ( fdisp == false ) {
                this.cartDisplay();
            }

            // 選んでください文言
            setGaidance();
            cartTimerControl();

        } catch ( Exception ex ) {
            Bf.writeLog("SelfMainActivity", "saveOrderData Error", ex);
        }
    }

    //注文送信
    private void requestOrderEntry() {
        try {
            Bf.writeLog("SelfMainActivity", "requestOrderEntry Invoice.No=" + Global.G_IHead.OrderNo);

            new ApiFormat();
            ApiFormat.OrderEntryRequest req = new ApiFormat.OrderEntryRequest();
            req.Mode = 2; //2:送信
            req.OrderNo = Global.G_IHead.OrderNo;
            req.TableNo = "№" + String.valueOf(Global.Self.TableNo);
            req.Floor = Global.Self.Floor;
            req.User = 9997;
            req.Filler1 = Global.G_IHead.Minor;

            // 送信前の処理
            if ( Global.G_IHead.OrderNo == 0 ) {
                req.Mode = 1;  // 1:新規
            }

            req.AdultM = Global.G_IHead.ComingAdultM;
            req.AdultW = Global.G_IHead.ComingAdultW;
            req.ChildM = Global.G_IHead.ComingChildM;
            req.ChildW = Global.G_IHead.ComingChildW;
            req.ComingUser = Global.G_IHead.ComingUser;
            req.ReserveNo = Global.G_IHead.ReserveNo;
            req.CustNo = Global.G_IHead.CustNo;
            req.CustName = Global.G_IHead.CustName;
            req.Weather = Global.G_IHead.Weather;
            req.Temp = Global.G_IHead.Temp;

            req.Age = Global.G_IHead.Age;
            req.Client = Global.G_IHead.Client;
            req.LimitCount = Global.G_IHead.LimitCount;

            req.Filler1 = Global.G_IHead.Minor;


            ApiFormat.OrderEntryRequest.OrderRetail retail = req.new OrderRetail();

            // request生成
            for (int i = 0; i < Global.G_Order.getCount(); i++) {
                OrderList.OrderInfo work = Global.G_Order.getItem(i);
                Bf.writeLog("SelfMainActivity", "Goods=" + work.Goods + ".Name=" + work.iGoods.GoodsName + ".Count=" + work.Count + ".Function=" + work.Function);

                // Lines with a zero count are skipped before the child expansion below, so their
                // ChildOrder entries are not sent either.
                if ( work.Count == 0 ) continue;

                retail = req.new OrderRetail();
                retail.Function = work.Function;
                retail.Goods = work.Goods;
                retail.GoodsName = work.GoodsName;
                retail.Count = work.Count;
                retail.Zeinuki = work.Zeinuki;
                retail.Zeikomi = work.Zeikomi;
                retail.TotalZeinuki = work.TotalZeinuki;
                retail.TotalZeikomi = work.TotalZeikomi;
                retail.Request1Count = work.request1;
                retail.Request2Count = work.request2;
                retail.Request3Count = work.request3;
                retail.Request4Count = work.request4;
                retail.Request5Count = work.request5;
                retail.Request6Count = work.request6;
                retail.Request7Count = work.request7;
                retail.Request8Count = work.request8;
                retail.ImageFileName = work.imageFile;
                retail.OyaGoods = work.ParentGoods;
                retail.OyaGGroup = work.ParentGGroup;

                // A parent reference that points at the line's own goods is cleared to 0/0.
                if ( retail.OyaGoods != 0 ) {
                    if ( retail.OyaGoods == work.Goods ) {
                        retail.OyaGoods = 0;
                        retail.OyaGGroup = 0;
                    }
                }

                // リクエスト選択の場合、注文件数はリクエスト件数の合計
                if ( work.Function == 2 ) {
                    Bf.writeLog("SelfMainActivity", "\n\nリクエスト選択.注文件数unmatch.goods=" + work.GoodsName + "work.Count=" + work.Count + "\n\n");
                    retail.Count = work.request1 + work.request2 + work.request3 + work.request4 + work.request5 + work.request6 + work.request7 + work.request8;
                }
                // A Function 5 line is always sent with Count 1 and No2/No3 of 0. Its contents
                // travel as the child lines added below.
                if ( work.Function == 5 ) {
                    retail.No2 = 0;
                    retail.No3 = 0;
                    retail.Count = 1;
                    retail.clone();
                }
                req.Retail.add(retail);

                //CustomSet,AutoSetの場合
                if ( work.Function == 4 || work.Function == 5) {
                    //ChildOrder を展開
                    int no2 = 0;
                    int no3 = 0;
                    for ( int j = 0; j < work.ChildOrder.size(); j++ ) {
                        OrderList.OrderInfo cOrder = work.ChildOrder.get(j);
                        if ( cOrder.Count == 0 ) continue;
                        ApiFormat.OrderEntryRequest.OrderRetail cretail = req.new OrderRetail();
                        no3 += 1;
                        cretail.Function = work.Function;
                        cretail.No2 = no2;
                        cretail.No3 = no3;
                        cretail.Goods = cOrder.Goods;
                        cretail.GoodsName = cOrder.GoodsName;
                        cretail.Count = cOrder.Count;
                        cretail.Zeinuki = cOrder.Zeinuki;
                        cretail.Zeikomi = cOrder.Zeikomi;
                        cretail.TotalZeinuki = cOrder.TotalZeinuki;
                        cretail.TotalZeikomi = cOrder.TotalZeikomi;
                        cretail.Request1Count = cOrder.request1;
                        cretail.Request2Count = cOrder.request2;
                        cretail.Request3Count = cOrder.request3;
                        cretail.Request4Count = cOrder.request4;
                        cretail.Request5Count = cOrder.request5;
                        cretail.Request6Count = cOrder.request6;
                        cretail.Request7Count = cOrder.request7;
                        cretail.Request8Count = cOrder.request8;
                        cretail.OyaGoods = work.iGoods.Goods;
                        cretail.OyaGGroup = work.iGoods.GGroup;
                        cretail.Attr = cOrder.attr;
                        cretail.SeqNo = cOrder.seqNo;
                        cretail.ImageFileName = cOrder.imageFile;
                        req.Retail.add(cretail);

                    }
                }
            }

            // RetailCount includes the child lines. For example, one set with two counted children
            // gives 3.
            req.RetailCount = req.Retail.size();
            Bf.writeLog("SelfMainActivity", "req.Count=" + req.RetailCount + ".size=" + req.Retail.size());

            if ( Global.G_LogOutput == 1 ){
                for ( int i = 0; i < req.Retail.size(); i++ ) {
                    ApiFormat.OrderEntryRequest.OrderRetail r = req.Retail.get(i);
                    Bf.writeLog("SelfMainActivity", "requestOrderEntry.Send.No2=" + r.No2 + ".No3=" + r.No3 + ".Goods=" + r.Goods + ".GoodsName=" + r.GoodsName + ".Count=" + r.Count + ".OyaGoods=" + r.OyaGoods + ".OyaGGroup=" + r.OyaGGroup);
                }
            }

            // request送信
            String request = req.toText();
            String url = "http://" + _global.getHostIPAddress() + ":1129/X?id=OrderEntry";

            Bf.writeLog("SelfMainActivity", "url=" + url + ".request=" + request);

            //OkHttpClient初期化
            if ( _global.okHttpClientInitialize() == false ) {
                selfPopupFragment.display(99, "", "HttpClient Initialize Error");
                return;
            }
            //リクエストビルド
            Request _request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(request, MediaType.get("text/plain; charset=utf-8")))
                    .build();

            //キューに入れて、非同期で実行、callbackで結果を処理
            _global.okHttpClient.newCall(_request).enqueue(new Callback() {
                //Fail時
                @Override
                public void onFailure(Call call, IOException e) {
                    // Any transport failure marks the terminal offline. A received response of any
                    // kind marks it online again.
                    Global.OnlineStatus = Global.ONLINESTATUS.OFFLINE;
                    requestFail(99, "サーバーとの通信でエラーが発生しました", "OrderEntry HttpConnection onFailure");
                }

                //返答があった場合、結果を処理する
                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // string() consumes the body and can be read only once. The text is copied
                    // into res so the UI-thread runnable does not touch the response.
                    final String res = response.body().string();


                    // メインスレッドを呼んで実行
                    runOnUiThread(new Runnable() {

                        public void run() {

                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;
                            ApiFormat _api = new ApiFormat();
                            ApiFormat.OrderEntryResponse re = _api.new OrderEntryResponse();
                            re.toFields(res);
                            Bf.writeLog("SelfMainActivity", "requestOrderEntry.response OrderNo=" + re.iHead.OrderNo + ".Status=" + re.Status + ".Message=" + re.Message);

                            if (re.Status == 0) {
                                sound(1); //送信成功

                                // initialize() runs before the cart redraw and before
                                // requestInvoice below. OrderNo is therefore read after the reset.
                                initialize();  // 初期化処理

                                // req is local to this call, so it still holds the lines that were
                                // sent after initialize(). Any sent line with OyaGGroup 7 stamps
                                // the last-order date and time.
                                for(int i=0; i < req.Retail.size(); i++ ) {
                                    ApiFormat.OrderEntryRequest.OrderRetail retail = req.Retail.get(i);
                                    if ( retail.OyaGGroup == 7 ) {
                                        Global.Self.LastOrderDate = Bf.getSystemDate();     // 最終オーダー時間
                                        Global.Self.LastOrderTime = Bf.getSystemTime();
                                    }
                                }

                                // Cart更新
                                cartDisplay();

                                //メッセージ送信成功のmessageBox
                                if (selfPopupFragment != null) {
                                    selfPopupFragment.display(11, "", "");
                                }

                                //Handler により 一定時間後にcloseする
                                Handler handler = new Handler();
                                // After 4 seconds the success popup and the confirm slide, if
                                // still visible, are closed.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        //Popup Fragment が表示 されていた場合 close する
                                        if (selfPopupFragment != null) {
                                            if (selfPopupFragment.isVisible()) {
                                                Bf.writeLog("SelfMainActivity", "closed SelfPopupFragment");
                                                selfPopupFragment.requesetClose();
                                                selfPopupFragment = null;
                                            }
                                        }

                                        // Confirm も表示されていたら close
                                        if (selfConfirmFragment != null) {
                                            if (selfConfirmFragment.isVisible()) {
                                                Bf.writeLog("SelfMainActivity", "closed SelfConfirmFragment");
                                                selfConfirmFragment.requesetClose();
                                                selfConfirmFragment = null;
                                            }
                                        }
                                    }
                                }, 4000);

                                // オーダーを受けたのでテーブルのステータス問い合わせて表示変更
                                requestInvoice(4, Global.G_IHead.OrderNo);

                                // 商品ステータス(在庫数)の問い合わせ
                                requestGoodsStatus(0, null);
                            } else {
                                if ( selfPopupFragment != null ) {
                                    selfPopupFragment.display(99, re.Message, "( Status=" + re.Status + " )");
                                    // For these statuses the state is reset and table and stock
                                    // status are requeried. This happens only when a popup is
                                    // present to show the error.
                                    if(re.Status ==1 || re.Status ==2 || re.Status ==3 || re.Status ==9 || re.Status ==99 || re.Status ==98 || re.Status ==999)
                                    {
                                        initialize();  // 初期化処理
                                        requestInvoice(4, Global.G_IHead.OrderNo);  // テーブルのステータス
                                        requestGoodsStatus(0, null);
                                    }
                                }
                                cartDisplay();
                            }


                            // The cart timer is re-evaluated after both success and error.
                            cartTimerControl();

                            return;
                        }

                    });
                }
            });

        } catch ( Exception ex ) {
            Bf.writeLog("SelfMainActivity", "requestOrderEntry Error", ex);
        }

    }


}
