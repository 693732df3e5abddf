package jp.aldanix.stafforder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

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
 * Self-order screen: sends staff and payment calls to the host, plays chimes, and reacts to order
 * and menu notices relayed by the HTTP listener broadcast.
 */
public class SelfMainActivity extends AppCompatActivity implements WakeLockListener
{
    private Global                  _global = null;
    private SelfMenuFragment_Top    selfMenuFragmentT = null;
    private SelfGoodsFragment       selfGoodsFragment = null;
    private SelfPopupFragment       selfPopupFragment = null;
    private SelfScreenSaverFragment selfScreenSaverFragment = null;
    private SoundPool               soundPool = null;
    private int                     soundChaimPayment = 0; //会計サウンド
    private int                     soundChaimCall = 0; //呼出サウンド
    private int                     soundTouch = 0; //タッチ音
    private void requestCall(int mode)
    {
        try
        {
            Bf.writeLog(this.getClass().getSimpleName(), "requestCall.mode=" + mode);
            ApiFormat online = new ApiFormat();
            ApiFormat.CallUpdateRequest req = online.new CallUpdateRequest();
            req.IPAddress =  Global.G_MyIPAddress;
            req.FloorNo   =  Global.Self.Floor;
            req.TableNo   =  Global.Self.TableNo;
            req.OrderNo   =  Global.G_IHead.OrderNo;
            // Only modes 1 (staff call) and 11 (payment call) set Flg. Any other mode is logged as
            // a warning and the request is still sent.
            if (mode == 1) req.Flg = 1; //呼出
            else if (mode == 11) req.Flg = 11; //お会計
            else Bf.writeLog(this.getClass().getSimpleName(),"W","requestCall.CallMode Logical Error.mode=" + mode);
            req.CallDate = Bf.getSystemDate();
            req.CallTime = Bf.getSystemTime();
            String reqText = req.toText();
            String urlFull = "http://" + _global.getHostIPAddress() + ":1129/X?id=SCallUpdate";
            Bf.writeLog(this.getClass().getSimpleName(), "url=" + urlFull + ".request=" + reqText);
            // If the shared client cannot be set up, an error popup is shown and no request goes
            // out.
            if (!_global.okHttpClientInitialize())
            {
                selfPopupFragment.display(99, "", "HttpClient Initialize Error");
                return;
            }
            Request request = new Request.Builder().url(urlFull)
                    .post(RequestBody.create(reqText, MediaType.get("text/plain; charset=utf-8")))
                    .build();
            _global.okHttpClient.newCall(request).enqueue(new Callback()
            {
                @Override
                public void onFailure(Call call, IOException e)
                {
                    // A network failure marks the terminal offline before the error popup.
                    Global.OnlineStatus = Global.ONLINESTATUS.OFFLINE;
                    selfPopupFragment.display(99, "サーバーとの通信でエラーが発生しました", "OrderEntry HttpConnection onFailure");
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException
                {
                    // The body is read on the OkHttp callback thread before switching threads.
                    // string() consumes the stream, so it can be read only once.
                    String res = response.body().string();
                    // Parsing and the popup work happen on the UI thread because they touch
                    // fragments and views.
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Any HTTP response, even one with an error status, marks the terminal
                            // online.
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;
                            ApiFormat online = new ApiFormat();
                            ApiFormat.CallUpdateResponse response = online.new CallUpdateResponse();
                            response.toFields(res);
                            Bf.writeLog("SelfMainActivity",
                                    "requestCall.response status=" + response.Status + ".message=" + response.Message);
                            // Status 0 means the server accepted the call. Any other status shows
                            // a server error popup with the status in the system message.
                            if (response.Status == 0)
                            {
                                new Handler().postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                    }
                                }, 7000);
                                if (selfPopupFragment != null)
                                {
                                    String s;
                                    // Popup kind 32 is a staff call and 33 a payment call. Both
                                    // then play the call chime.
                                    if (mode == 1) {
                                        s = "店員呼出を行いました。少々お待ちください。";
                                        selfPopupFragment.display(32, s, "I made a staff call. please wait a little bit.");
                                    }
                                    if (mode == 11) {
                                        s = "お会計呼出を行いました。少々お待ちください。";
                                        selfPopupFragment.display(33, s, "I made a staff call. please wait a little bit.");
                                    }
                                    sound(2); //呼出サウンド
                                    new Handler().postDelayed(new Runnable()
                                    //7秒後に自動的にフラグメントをクローズ
                                    {
                                        @Override
                                        public void run()
                                        {
                                            // After 7000 ms the popup is closed if it is still
                                            // shown. The field is then nulled, so later display
                                            // calls through it are skipped until a new popup is
                                            // created.
                                            if (selfPopupFragment != null && selfPopupFragment.isVisible())
                                                selfPopupFragment.requesetClose();
                                            selfPopupFragment = null;
                                        }
                                    }, 7000);
                                }
                                // After a successful call, the screen is reset and the invoice is
                                // requested with mode 4.
                                initialize();
                                requestInvoice(4, Global.G_IHead.OrderNo);
                            } else {
                                if (selfPopupFragment != null)
                                    selfPopupFragment.display(99,"サーバーでエラーが発生しました。",
                                            "Server Error.Status=" + response.Status);
                            }
                        }
                    });
                }
            });
        } catch (Exception ex) {
            Bf.writeLog(this.getClass().getSimpleName(),"requestCall Error", ex);
        }
    }

    /**
     * Posted to the UI thread so it can be called from network callbacks. The popup appears only
     * for mode 99, while the offline snackbar is always shown.
     */
    private void requestFail(int mode, String message, String systemMessage)
    {
        this.runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                Bf.writeLog("SelfMainActivity", "E",
                        "OnlineReceive.Online Failed.Message=" + message);
                Global.OnlineStatus = Global.ONLINESTATUS.OFFLINE; //オンライン失敗
                displayProgress(false);
                try
                {
                    if (mode == 99) selfPopupFragment.display(99, message, systemMessage);
                    Bf.snackbar(findViewById(R.id.coordinatorLayout), "E",
                            getResources().getString(R.string.offline2));
                } catch (Exception ex) {
                    Bf.writeLog("SelfMainActivity","requestFail Error",ex);
                }
            }
        });
    }

    /**
     * Shows a fatal error popup (kind 99) over a cleared screen. Fragments are cleared and the
     * cart is disabled before the popup is added.
     */
    private void displayError(String message, String systemMessage)
    //重大なエラーダイアログ表示
    {
        try
        {
            FragmentContainerView container = findViewById(R.id.container);
            if (container != null) {
                fragmentClear();
                cartDisable();
                if (container != null) {
                    container.setTag("SelfPopupFragment");
                    container.setVisibility(View.VISIBLE);
                    container.bringToFront();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // Added to the back stack so that back dismisses the popup. The new instance
                    // is also kept in selfPopupFragment so later display calls reach it.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.add(R.id.container, selfPopupFragment = SelfPopupFragment.newInstance(
                            99, message, systemMessage, null),
                            "SelfPopupFragment");
                    Bf.writeLog(this.getClass().getSimpleName(), "create SelfPopupFragment");
                    fragmentTransaction.commit();
                }
            }
        } catch (Exception ex) {
            Bf.writeLog(this.getClass().getSimpleName(),"displayError Error",ex);
        }
    }

    public int getVisibleFragment()
    {
        int count = 0;
        try
        {
            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null)
                for (Fragment fragment : fragments)
                {
                    if (fragment != null && fragment.isVisible())
                        Bf.writeLog(this.getClass().getSimpleName(), "getVisibleFragment name=" + fragment.toString() +
                            ".tag=" + fragment.getTag() + ".visible=" + fragment.isVisible());
                    // count goes up for every entry in the fragment list, visible or not, and null
                    // entries too; only the log line is limited to visible fragments, so the
                    // result is the total list size.
                    count++;
                }
            Bf.writeLog(this.getClass().getSimpleName(), "getVisibleFragment count=" + count);
        } catch (Exception ex) {
            Bf.writeLog(this.getClass().getSimpleName(),"getVisibleFragment Error",ex);
        }
        return count;
    }
    public void sound(int mode)
    {
        try
        {
            Bf.writeLog(this.getClass().getSimpleName(),"sound.mode=" + mode);
            if (mode == 0){
                if (Global.Self.Setting.SoundTouch == 1){
                    // The touch sound plays only when the SoundTouch setting is 1. It gets
                    // priority 5, against 0 for the chimes, so SoundPool keeps it over a chime
                    // when streams run out.
                    soundPool.play(soundTouch,1.0f,1.0f, 5, 0, 3);
                    Bf.writeLog(this.getClass().getSimpleName(),"sound.(soundTouch) sound play.");
                }
            }
            if (mode == 1){
                soundPool.play(soundChaimPayment,1.0f,1.0f, 0, 0, 1);
                Bf.writeLog(this.getClass().getSimpleName(),"sound.(soundChaimPayment) sound play.");
            }
            // Mode 1 is the payment chime and mode 2 the call chime. Any other mode plays nothing.
            if (mode == 2){
                soundPool.play(soundChaimCall,1.0f,1.0f, 0, 0, 1);
                Bf.writeLog(this.getClass().getSimpleName(),"sound.(soundChaimCall) sound play.");
            }
        } catch (Exception ex) {
            // A failed play, such as one before the pool is set up, is only logged.
            Bf.writeLog(this.getClass().getSimpleName(),"sound Error",ex);
        }
    }
    public class HttpListenerServiceReceiver extends BroadcastReceiver
    {
        public Handler handler;
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                Bundle bundle = intent.getExtras();
                // Slashes are stripped, so "/Rx110" becomes "Rx110". An empty result means there
                // is no route and the broadcast is ignored.
                String uri = bundle.getString("uri").replace("/","").trim();
                if (uri.equals(null) || uri.equals("")) {
                    Bf.writeLog("SelfMainActivity",
                            "onReceive.Uri=" + uri + ".skipped");
                    return;
                }
                String message = bundle.getString("message");
                Bf.writeLog("SelfMainActivity",
                        "onReceive.Uri=" + uri + ".Message=" + message);
                // An empty payload is ignored before any parsing.
                if (message.equals("")) {
                    Bf.writeLog("SelfMainActivity","onReceive.message=''.skipped");
                    return;
                }
                if (uri.equals("Rx110"))
                {
                    ApiFormat online = new ApiFormat();
                    ApiFormat.Rx110 req = online.new Rx110();
                    req.toFields(message);
                    Bf.writeLog("SelfMainActivity",
                        "onReceive.Rx110.Trans=" + req.Trans +
                            ".Update=" + req.Update +
                            ".OrderNo=" + req.Head.OrderNo +
                            ".Table=" + req.Head.TableNo +
                            ".OStatus=" + req.Head.OStatus);
                    // Update 71 wakes the terminal. It takes the received header, closes the
                    // screen saver and shows guidance 8002 in GaidanceColor2. It returns before
                    // any Trans handling.
                    if (req.Update == 71)
                    {
                            //スクリーンセーバー --> メニュー表示
                            Global.G_IHead = req.Head.clone();
                            if (selfScreenSaverFragment != null && selfScreenSaverFragment.isVisible())
                                selfScreenSaverFragment.requestClose(); //スクリーンセーバー解除
                            SelfMarqueeView tvMessage = findViewById(R.id.tvMessage);
                            if (tvMessage != null) {
                                tvMessage.restart(Global.Self.Lang.getLanguage(8002),
                                        Bf.getColorToARGB(Global.Self.Setting.GaidanceColor2));
                            }
                            return;
                    }
                    if (req.Trans.equals("NewOrder"))
                    {
                        //新規注文指示
                        //指示対象フロアチェック
                        if (Global.Self.Floor != req.Head.Floor) return; //フロア非対象なら終了
                        // The guidance marquee is restarted only when the screen saver is absent
                        // or hidden.
                        if (selfScreenSaverFragment == null || selfScreenSaverFragment.isVisible() == false) {
                            SelfMarqueeView tvMessage = findViewById(R.id.tvMessage);
                            if (tvMessage != null) {
                                tvMessage.restart(Global.Self.Lang.getLanguage(8001),
                                        Bf.getColorToARGB(Global.Self.Setting.GaidanceColor));
                            }
                        }
                        // The order's table number may cover joined tables. Zero slots are skipped
                        // and a match on any slot counts. For example, a split of {5, 6, 0}
                        // matches table 6.
                        int[] table = Bf.TableSplit(req.Head.TableNo);
                        boolean find = false;
                        for (int j = 0; j < table.length; j++) {
                            if (table[j] != 0) {
                                if (table[j] == Global.Self.TableNo){
                                    find = true;
                                    break;
                                }
                            }
                        }
                        if (find) {
                            //該当テーブル
                            Global.G_IHead = req.Head.clone();
                            requestInvoice(1, Global.G_IHead.OrderNo);
                        }
                        return;
                    }
                    if (req.Trans.equals("CompleteOrder") ||
                            req.Trans.equals("AllCancel"))
                    {
                        //完了指示、全取消指示
                        if (Global.G_IHead.OrderNo == req.Head.OrderNo) {
                            //該当伝票番号
                            Global.G_IHead = new DBTable().new IHead();
                            requestClose();
                            return;
                        }
                        //指示対象フロアチェック
                        if (Global.Self.Floor != req.Head.Floor) return; //フロア非対象なら終了
                        //該当テーブル・フロアチェック
                        int[] table = Bf.TableSplit(req.Head.TableNo);
                        boolean find = false;
                        for (int j = 0; j < table.length; j++) {
                            if (table[j] != 0) {
                                if (table[j] == Global.Self.TableNo) {
                                    find = true;
                                    break;
                                }
                            }
                        }
                        if (find)
                        {
                            Global.G_IHead = new DBTable().new IHead();
                            requestClose();
                        }
                        return;
                    }
                    if (req.Trans.equals("AddOrder") ||
                            req.Trans.equals("CancelOrder"))
                    {
                        //追加指示、一部取消指示
                        //該当伝票番号チェック
                        if (req.Head.OrderNo != Global.G_IHead.OrderNo) return; //伝票番号一致しない場合：終了
                        //スクリーンセーバー --> ご注文をお待ちしています表示
                        if (selfScreenSaverFragment == null || selfScreenSaverFragment.isVisible() == false ) {
                            SelfMarqueeView tvMessage = findViewById(R.id.tvMessage);
                            if (tvMessage != null) {
                                tvMessage.restart(Global.Self.Lang.getLanguage(8001),
                                        Bf.getColorToARGB(Global.Self.Setting.GaidanceColor));
                            }
                        }
                        Global.G_IHead = req.Head.clone();
                        // Any GGroup 7 line sets GoodsTimeLimit. This handler only sets the flag
                        // and never clears it, so once it is true, every later matching add or
                        // cancel also calls requestInvoice with mode 2.
                        for (int i=0;i < req.Detail.length;i++){
                            if (req.Detail[i].GGroup == 7) { //時間制限品
                                Global.Self.GoodsTimeLimit = true;
                                break;
                            }
                        }
                        if (Global.Self.GoodsTimeLimit) {
                            Bf.writeLog("SelfMainActivity", "onReceive.時間制限品あり");
                            requestInvoice(2, Global.G_IHead.OrderNo);
                        }
                        return;
                    }
                    if (req.Trans.equals("TableChange") ||
                            req.Trans.equals("AddOrder/TableChange"))
                    {
                        //伝票位置変更指示（移動・合流）
                        //スクリーンセーバー --> ご注文をお待ちしています表示
                        if (selfScreenSaverFragment == null || selfScreenSaverFragment.isVisible() == false ) {
                            SelfMarqueeView tvMessage = findViewById(R.id.tvMessage);
                            if (tvMessage != null) {
                                tvMessage.restart(Global.Self.Lang.getLanguage(8001),
                                        Bf.getColorToARGB(Global.Self.Setting.GaidanceColor));
                            }
                        }
                        //該当テーブル・フロアチェック
                        int[] table = Bf.TableSplit(req.Head.TableNo);
                        boolean find = false;
                        for (int j = 0; j < table.length; j++) {
                            if (table[j] != 0) {
                                if (table[j] == Global.Self.TableNo) {
                                    find = true;
                                    break;
                                }
                            }
                        }
                        // A table change acts only when OStatus is 1 or 3. Other statuses are
                        // ignored after the guidance update.
                        if (req.Head.OStatus == 1 || req.Head.OStatus == 3) {
                            // This table is no longer part of the order's tables, so the order
                            // moved away. It is closed only if it is the order shown here.
                            if (!find)
                            {
                                //後処理：クローズ
                                if (req.Head.OrderNo != Global.G_IHead.OrderNo) return; //伝票番号一致しない場合：終了
                                Bf.writeLog("SelfMainActivity", "伝票は移動されました");
                                Global.G_IHead = new DBTable().new IHead();
                                requestClose();
                            } else {
                                // The order moved onto this table, so its header is adopted and
                                // the invoice is loaded with mode 1.
                                Bf.writeLog("SelfMainActivity", "伝票が入ってきました");
                                Global.G_IHead = req.Head.clone();
                                requestInvoice(1, Global.G_IHead.OrderNo);
                            }
                        }
                        return;
                    }
                    // Any other Trans value is only logged.
                    Bf.writeLog("SelfMainActivity",
                            "onReceive.Rx110.Skip.Trans=" + req.Trans +
                                    ".OrderNo=" + req.Head.OrderNo +
                                    ".Table=" + req.Head.TableNo);
                    return;
                }
                if (uri.equals("Mx161"))
                {
                    //メニュー・商品マスター更新通知受信
                    ApiFormat online = new ApiFormat();
                    ApiFormat.Mx161 req = online.new Mx161();
                    req.toFields(message);
                    DBTable dbTable = new DBTable();
                    if (Global.G_LogOutput == 1) {
                        Bf.writeLog("SelfMainActivity", "Mx161.DetailCount=" + req.Count);
                        for (int i = 0; i < req.Detail.length; i++) {
                            Bf.writeLog("SelfMainActivity",
                                    "Mx161.Name=" + req.Detail[i].Name +
                                            ".Status=" + req.Detail[i].Status +
                                            ".Goods=" + req.Detail[i].Goods +
                                            ".TimeKbn=" + req.Detail[i].TimeKbn +
                                            ".GGroup1=" + req.Detail[i].GGroup1 +
                                            ".GGroup2=" + req.Detail[i].GGroup2 +
                                            ".GGroup3=" + req.Detail[i].GGroup3 +
                                            ".Time=" + req.Detail[i].OrderTimeFrom + "\uff5e" + req.Detail[i].OrderTimeTo);
                        }
                    }
                    boolean find;
                    boolean menuUpdate = false;
                    for (int i=0;i<req.Detail.length;i++)
                    {
                        // Mode 2 details describe menu entries keyed by TimeKbn and three group
                        // levels. Mode 1 details below describe single goods.
                        if (req.Detail[i].Mode == 2)
                        {
                            find = false;
                            // Walks the menu list backwards so that remove(j) does not shift
                            // entries that are still to be checked. Every matching entry is
                            // removed when Status is 0.
                            for (int j=Global.G_IGMenu.size()-1;j>=0;j--)
                            {
                                DBTable.IGMenu wGMenu = Global.G_IGMenu.get(j);
                                if (req.Detail[i].TimeKbn == wGMenu.TimeKbn &&
                                        req.Detail[i].GGroup1 == wGMenu.GGroup1 &&
                                        req.Detail[i].GGroup2 == wGMenu.GGroup2 &&
                                        req.Detail[i].GGroup3 == wGMenu.GGroup3)
                                {
                                    find = true;
                                    if (req.Detail[i].Status == 0)
                                    {
                                        Global.G_IGMenu.remove(j);
                                        Bf.writeLog("SelfMainActivity",
                                                "Mx161.Menu del." + req.Detail[i].Name);
                                        menuUpdate = true;
                                    } else
                                    {
                                        // A matching entry already exists and the new status is
                                        // active, so nothing is added and the search stops.
                                        break;
                                    }
                                }
                            }
                            // Adds an entry only when no row with the same TimeKbn and group keys
                            // was found and the new status is not 0. Recid carries the received
                            // status.
                            if (find == false)
                                if (req.Detail[i].Status != 0) { //無効なし
                                    //登録
                                    DBTable.IGMenu iGMenu = dbTable.new IGMenu().get(
                                            req.Company, req.Shop,
                                            req.Detail[i].TimeKbn,
                                            req.Detail[i].GGroup1,
                                            req.Detail[i].GGroup2,
                                            req.Detail[i].GGroup3, 0);
                                    iGMenu.Recid = req.Detail[i].Status;
                                    Global.G_IGMenu.add(iGMenu);
                                    Bf.writeLog("SelfMainActivity",
                                        "Mx161.Menu add." + req.Detail[i].Name);
                                    menuUpdate = true;
                                }
                        }
                    }
                    // Only a visible top menu is redrawn. A hidden one is left alone.
                    if (menuUpdate) {
                        //表示に反映
                        if (selfMenuFragmentT != null && selfMenuFragmentT.isVisible()) {
                            Bf.writeLog("SelfMainActivity", "Mx161.Menu refresh(selfMenuFragmentT)");
                            selfMenuFragmentT.display(true, selfGoodsFragment);
                        }
                    } else {
                        Bf.writeLog("SelfMainActivity", "Mx161.メニューの状態変更なし.skip");
                    }
                    // find is reused from the menu pass and reset here. From now on it means a
                    // time-limited goods line in the order changed.
                    find = false;
                    int addCount = 0;
                    int delCount = 0;
                    for (int i=0;i<req.Detail.length;i++)
                    {
                        if (req.Detail[i].Mode == 1) {
                            for (int j=0;j<Global.G_IDetail.size();j++) {
                                DBTable.IDetail iDetail = Global.G_IDetail.get(j);
                                // Only time-limited goods (GGroup 7) in the current order are
                                // looked at here. Other groups are updated only by the second pass
                                // below.
                                if (req.Detail[i].Goods == iDetail.DGoods && iDetail.GGroup == 7) { //時間制限品のみ
                                    // Counts as an add when the goods become orderable (Status 1)
                                    // while the order holds them with a status other than 0 or 1.
                                    if (req.Detail[i].Status == 1 && iDetail.GoodsStatus != 0 && iDetail.GoodsStatus != 1) { //時間限定品で受注可能状態に変更 or 受注再開
                                        //時間制限品で時間帯外になった商品の状態が変更された
                                        Bf.writeLog("SelfMainActivity",
                                                "Mx161.Goods add." + req.Detail[i].Name);
                                        find = true;
                                        addCount++;
                                    } else {
                                        // Counts as a delete when orderable goods (current status
                                        // 1) get any status other than 1. Every other combination
                                        // skips the status write through continue.
                                        if (req.Detail[i].Status != 1 && iDetail.GoodsStatus != 0 && iDetail.GoodsStatus == 1) { //受注可能の商品が受注停止に変更された
                                            Bf.writeLog("SelfMainActivity",
                                                    "Mx161.Goods del." + req.Detail[i].Name);
                                            find = true;
                                            delCount++;
                                        } else continue;
                                    }
                                    //ステータスを再設定する
                                    iDetail.GoodsStatus = req.Detail[i].Status;
                                    Global.G_IDetail.set(j,iDetail);
                                }
                            }
                            //画面に表示中なら表示内容を更新する
                            if (selfGoodsFragment != null && selfGoodsFragment.isVisible())
                                selfGoodsFragment.updateGoodsStatus(req.Detail[i].Goods,req.Detail[i].Status);
                        }
                    }
                    if (find) {
                        Bf.writeLog("SelfMainActivity",
                                "Mx161.add=" + addCount + ".delete=" + delCount);
                        //ステータスを更新する
                        for (int i=0;i<req.Detail.length;i++)
                            for (int j = 0; j < Global.G_IDetail.size(); j++)
                                if (req.Detail[i].Goods == Global.G_IDetail.get(j).DGoods) {
                                    DBTable.IDetail iDetail = Global.G_IDetail.get(j);
                                    iDetail.GoodsStatus = req.Detail[i].Status;
                                    Global.G_IDetail.set(j, iDetail);
                                }
                        if (delCount > 0) {
                            for (int i=0;i<req.Detail.length;i++)
                            {
                                // A goods code of 0 is skipped. Any status other than 1 removes
                                // the goods from the top menu.
                                if (req.Detail[i].Goods != 0 && req.Detail[i].Status != 1) {
                                    if (selfMenuFragmentT != null && selfMenuFragmentT.isVisible()) {
                                        selfMenuFragmentT.removeTimeGoods(req.Detail[i].Goods);
                                    }
                                }
                            }
                        }
                        // Only an add triggers a reload with mode 2. A delete-only notice just
                        // updates the lists and the menu.
                        if (addCount > 0)
                            //時間制限品あり、取得要求
                            requestInvoice(2, Global.G_IHead.OrderNo);
                    } else {
                        Bf.writeLog("SelfMainActivity", "Mx161.商品の状態変更なし.skip");
                    }
                } else {
                    Bf.writeLog("SelfMainActivity",
                        "onReceive.uri=" + uri + ".skipped");
                }
            } catch (Exception ex) { Bf.writeLog("SelfMainActivity",
                    "HttpListenerServiceReceiver.onReceive Error.",ex);
            }
        }
        public void registerHandler(Handler locationUpdateHandler) {
            handler = locationUpdateHandler;
        }
    }
}
