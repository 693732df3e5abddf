package jp.aldanix.stafforder;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * This is the kitchen screen. It hosts one fragment set per Display mode, polls the host over
 * HTTP, and tracks the online status shown to staff.
 */
public class KitchenActivity extends AppCompatActivity implements
        WakeLockListener,
        CommonDialog.NoticeDialogListener {
    private Global _global = null;

    private KitchenElapsFragment kitchenElapsFragmentL = null;
    private KitchenElapsFragment kitchenElapsFragmentR = null;
    private KitchenInvoiceFragment kitchenInvoiceFragment = null;
    private KitchenGoodsFragment kitchenGoodsFragment = null;
    private KitchenGoodsFragment kitchenGAttrFragment = null;
    private KitchenSummaryFragment kitchenSummaryFragment = null;
    private KitchenGoodsDialogFragment kitchenGoodsDialogFragment = null;

    /**
     * This holds the order from the last long tap. GoodsDetail reads it when groupId is not 0.
     */
    private OrderDeliveryInfo longTappedOrder;

    private boolean requestPolling(){
        try {
            // Progress logging happens only when G_LogOutput is 1. Errors in the catch are logged
            // regardless.
            if ((Global.G_LogOutput == 1)) {
                Bf.writeLog("KitchenActivity", "requestPolling Start");
            }
            ApiFormat.ConnectRequest req = new ApiFormat().new ConnectRequest();
            req.IPAddress = Global.G_MyIPAddress;
            req.Date = Bf.getSystemDate();
            req.Time = Bf.getSystemTime();
            req.App = 32;
            req.AppName = _global.getAppName();
            req.AppVersion = _global.getAppVersion();
            req.Model = android.os.Build.BRAND + " " + android.os.Build.MODEL;
            req.OSVersion = "Android " + Build.VERSION.RELEASE;
            req.PID = Global.G_ID;
            // The SDK level travels as text in a filler field of the connect request.
            req.FillerX4 = String.valueOf(Build.VERSION.SDK_INT);
            String reqText = req.toText();
            String urlFull = "http://" + _global.getHostIPAddress() + ":1129/X?id=Polling";
            if ((Global.G_LogOutput == 1)) {
                Bf.writeLog("KitchenActivity", "url=" + urlFull + ".request=" + reqText);
            }
            // The status is captured before the request is sent, so the callback can tell whether
            // this poll is the one that brings the terminal back from OFFLINE.
            final Global.ONLINESTATUS saveStatus = Global.OnlineStatus;
            // If the client cannot be set up, nothing is sent and OnlineStatus is left unchanged.
            // Only the offline snackbar tells the user.
            if (!_global.okHttpClientInitialize()){
                Bf.snackbar(findViewById(R.id.llBody), "E", getResources().getString(R.string.offline2));
                return false;
            }
            Request request = new Request.Builder()
                    .url(urlFull)
                    .post(RequestBody.create(
                            reqText,
                            MediaType.get("text/plain; charset=utf-8")))
                    .build();
            // The call is asynchronous, so returning true means only that the poll was queued. Its
            // outcome arrives later in onFailure or onResponse.
            _global.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Mode 5 is the message for a lost POS connection. The IOException itself is
                    // not logged.
                    requestFail(5, "requestPolling onFailure");
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // This runs on an OkHttp worker thread, so the body is read here and only the
                    // string is handed to the UI thread. The body can be read only once.
                    final String res = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any reply at all marks the terminal ONLINE, even one whose Status
                            // below is nonzero. displayStatus runs after the flag is set so the
                            // indicator shows the new state.
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;
                            displayStatus();
                            // A full refresh through requestStatus(0) runs only when the status
                            // was OFFLINE before this poll, not on every successful poll.
                            if ((saveStatus == Global.ONLINESTATUS.OFFLINE) && (Global.OnlineStatus == Global.ONLINESTATUS.ONLINE)){
                                requestStatus(0);
                            }
                            // This local shadows the OkHttp response parameter. The body was
                            // already read into res, so only the parsed reply is used from here
                            // on.
                            ApiFormat.ConnectResponse response = new ApiFormat().new ConnectResponse();
                            response.toFields(res);
                            if (response.Status != 0){
                                Bf.snackbar(findViewById(R.id.llBody), "E", response.Message);
                            }
                        }
                    });
                }
            });
            return true;
        }catch (Exception e){
            Bf.writeLog("KitchenActivity", "requestPolling error" , e );
            return false;
        }
    }

    /**
     * Callers include OkHttp callbacks, so all view work is posted to the UI thread. Every failure
     * hides the progress bar and sets OFFLINE. Modes 1 to 5 pick the snackbar text, and any other
     * mode shows no message.
     */
    private void requestFail(int mode, String Message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bf.writeLog("KitchenActivity", "E", "OnlineReceive.Online Failed.Message=" + Message);
                ((ProgressBar)findViewById(R.id.progressbar)).setVisibility(View.INVISIBLE);
                Global.OnlineStatus = Global.ONLINESTATUS.OFFLINE;
                displayStatus();
                try {
                    if (mode == 1) {
                        Bf.snackbar(findViewById(R.id.llBody), "E", "仕掛状況照会ができませんでした。");
                    }
                    if (mode == 2) {
                        Bf.snackbar(findViewById(R.id.llBody), "E", "仕掛状況更新ができませんでした。");
                    }
                    if (mode == 3) {
                        Bf.snackbar(findViewById(R.id.llBody), "E", "手書イメージの照会ができませんでした。");
                    }
                    if (mode == 4) {
                        Bf.snackbar(findViewById(R.id.llBody), "E", "呼出一覧の照会ができませんでした。");
                    }
                    if (mode == 5){
                        Bf.snackbar(findViewById(R.id.llBody), "E", "ＰＯＳと接続できません");
                    }
                }catch (Exception e){
                    Bf.writeLog("KitchenActivity", "requestFail Error", e );
                }
            }
        });
    }


    /**
     * Stages are checked independently. Stage 1 slides out the settings fragment, stage 7 rebuilds
     * the layout and reloads it, and stage 8 leaves this screen. Any other stage does nothing.
     */
    public void RequsetClose(int stage, String tag, Fragment _fragment) {
        Bf.writeLog("KitchenActivity", "RequsetClose.Fragment Close...stage=" + stage + ".tag=" + tag );
        if (stage == 1){
            // Only the settings fragment is removed here. Other tags at stage 1 are ignored.
            if (tag.equals("KitchenSettingFragment")) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                fragmentTransaction.remove(_fragment);
                fragmentTransaction.commit();
            }
        }
        if (stage == 8) {
            Intent intent = new Intent(getApplicationContext(), TableActivity.class);
            intent.putExtra("Message",  "配膳管理は設定変更により終了しました。再度実行して下さい。");
            // With CLEAR_TOP, an existing TableActivity in the task is reused and everything above
            // it is finished. finish() also closes this screen if it is not above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        if ((stage == 7)) {
            setupLayout();
            requestStatus(0);
        }
    }



    /**
     * The title chooses the view mode. Display values are 0 elapsed (left and right), 1 invoice, 2
     * goods, 3 GAttr and 7 summary. Each branch stores the mode so it can be restored, shows only
     * that mode's container(s), and reloads the data.
     */
    public void onMenuSelect(int groupId, String title, String param) {
        try {
            Bf.writeLog("KitchenActivity", "onMenuSelect.index=" + groupId + ".tag=" + param + ".title=" + title);

            if (title.equals("Invoice")) {
                KitchenCommon.Display = 1;
                _global.setDataStore("KitchenActivity_Display", KitchenCommon.Display);
                FragmentContainerView FragmentContainerViewL = findViewById(R.id.container);
                // The null checks let this work with layouts that lack some containers.
                if (FragmentContainerViewL != null) FragmentContainerViewL.setVisibility(View.GONE);
                FragmentContainerView FragmentContainerViewR = findViewById(R.id.containerRight);
                if (FragmentContainerViewR != null) FragmentContainerViewR.setVisibility(View.GONE);
                FragmentContainerView FragmentContainerViewInvoice = findViewById(R.id.containerInvoice);
                if (FragmentContainerViewInvoice != null) FragmentContainerViewInvoice.setVisibility(View.VISIBLE);
                FragmentContainerView FragmentContainerViewGoods = findViewById(R.id.containerGoods);
                if (FragmentContainerViewGoods != null)
                    FragmentContainerViewGoods.setVisibility(View.GONE);
                FragmentContainerView FragmentContainerViewA = findViewById(R.id.containerGAttr);
                if (FragmentContainerViewA != null)
                    FragmentContainerViewA.setVisibility(View.GONE);
                FragmentContainerView FragmentContainerViewGAttr = findViewById(R.id.containerSummary);
                if (FragmentContainerViewGAttr != null)
                    FragmentContainerViewGAttr.setVisibility(View.GONE);
                TextView tvTitle = findViewById(R.id.tvTitle);
                if (tvTitle != null) tvTitle.setText("伝票毎注文明細");
                // The newly shown container starts empty or stale, so the status is requested
                // again for the new view.
                requestStatus(0);
            }
            if (title.equals("ElapsTime")) {
                KitchenCommon.Display = 0;
                _global.setDataStore("KitchenActivity_Display", KitchenCommon.Display);
                FragmentContainerView FragmentContainerViewL = findViewById(R.id.container);
                if (FragmentContainerViewL != null) FragmentContainerViewL.setVisibility(View.VISIBLE);
                FragmentContainerView FragmentContainerViewR = findViewById(R.id.containerRight);
                if (FragmentContainerViewR != null)
                    FragmentContainerViewR.setVisibility(View.VISIBLE);
                FragmentContainerView FragmentContainerViewInvoice = findViewById(R.id.containerInvoice);
                if (FragmentContainerViewInvoice != null)
                    FragmentContainerViewInvoice.setVisibility(View.GONE);
                FragmentContainerView FragmentContainerViewG = findViewById(R.id.containerGoods);
                if (FragmentContainerViewG != null) FragmentContainerViewG.setVisibility(View.GONE);
                FragmentContainerView FragmentContainerViewGAttr = findViewById(R.id.containerGAttr);
                if (FragmentContainerViewGAttr != null)
                    FragmentContainerViewGAttr.setVisibility(View.GONE);
                FragmentContainerView FragmentContainerViewSummary = findViewById(R.id.containerSummary);
                if (FragmentContainerViewSummary != null)
                    FragmentContainerViewSummary.setVisibility(View.GONE);
                TextView tvTitle = findViewById(R.id.tvTitle);
                if (tvTitle != null) tvTitle.setText("経過時間順");
                requestStatus(0);
            }
            if (title.equals("Goods")) {
                KitchenCommon.Display = 2;
                _global.setDataStore("KitchenActivity_Display", KitchenCommon.Display);
                FragmentContainerView FragmentContainerViewL = findViewById(R.id.container);
                if (FragmentContainerViewL != null) FragmentContainerViewL.setVisibility(View.GONE);
                FragmentContainerView FragmentContainerViewR = findViewById(R.id.containerRight);
                if (FragmentContainerViewR != null)
                    FragmentContainerViewR.setVisibility(View.GONE);
                FragmentContainerView FragmentContainerViewInvoice = findViewById(R.id.containerInvoice);
                if (FragmentContainerViewInvoice != null)
                    FragmentContainerViewInvoice.setVisibility(View.GONE);
                FragmentContainerView FragmentContainerViewGoods = findViewById(R.id.containerGoods);
                if (FragmentContainerViewGoods != null)
                    FragmentContainerViewGoods.setVisibility(View.VISIBLE);
                FragmentContainerView FragmentContainerViewGAttr = findViewById(R.id.containerGAttr);
                if (FragmentContainerViewGAttr != null)
                    FragmentContainerViewGAttr.setVisibility(View.GONE);
                FragmentContainerView FragmentContainerViewGAttrC = findViewById(R.id.containerSummary);
                if (FragmentContainerViewGAttrC != null)
                    FragmentContainerViewGAttrC.setVisibility(View.GONE);
                TextView tvTitle = findViewById(R.id.tvTitle);
                if (tvTitle != null) tvTitle.setText("商品毎注文明細");
                requestStatus(0);
            }
            if (title.equals("GAttr")) {
                KitchenCommon.Display = 3;
                _global.setDataStore("KitchenActivity_Display", KitchenCommon.Display);
                FragmentContainerView FragmentContainerViewL = findViewById(R.id.container);
                if (FragmentContainerViewL != null) FragmentContainerViewL.setVisibility(View.GONE);
                FragmentContainerView FragmentContainerViewR = findViewById(R.id.containerRight);
                if (FragmentContainerViewR != null)
                    FragmentContainerViewR.setVisibility(View.GONE);
                FragmentContainerView FragmentContainerViewInvoice = findViewById(R.id.containerInvoice);
                if (FragmentContainerViewInvoice != null)
                    FragmentContainerViewInvoice.setVisibility(View.GONE);
                FragmentContainerView FragmentContainerViewGoods = findViewById(R.id.containerGoods);
                if (FragmentContainerViewGoods != null)
                    FragmentContainerViewGoods.setVisibility(View.GONE);
                FragmentContainerView FragmentContainerViewGAttr = findViewById(R.id.containerGAttr);
                if (FragmentContainerViewGAttr != null)
                    FragmentContainerViewGAttr.setVisibility(View.VISIBLE);
                FragmentContainerView FragmentContainerViewGAttrC = findViewById(R.id.containerSummary);
                if (FragmentContainerViewGAttrC != null)
                    FragmentContainerViewGAttrC.setVisibility(View.GONE);
                TextView tvTitle = findViewById(R.id.tvTitle);
                if (tvTitle != null) tvTitle.setText("商品種別毎(集計)");
                requestStatus(0);
            }
            if (title.equals("Summary")) {
                KitchenCommon.Display = 7;
                _global.setDataStore("KitchenActivity_Display", KitchenCommon.Display);
                FragmentContainerView FragmentContainerViewL = findViewById(R.id.container);
                if (FragmentContainerViewL != null) FragmentContainerViewL.setVisibility(View.GONE);
                FragmentContainerView FragmentContainerViewR = findViewById(R.id.containerRight);
                if (FragmentContainerViewR != null)
                    FragmentContainerViewR.setVisibility(View.GONE);
                FragmentContainerView FragmentContainerViewInvoice = findViewById(R.id.containerInvoice);
                if (FragmentContainerViewInvoice != null)
                    FragmentContainerViewInvoice.setVisibility(View.GONE);
                FragmentContainerView FragmentContainerViewGoods = findViewById(R.id.containerGoods);
                if (FragmentContainerViewGoods != null)
                    FragmentContainerViewGoods.setVisibility(View.GONE);
                FragmentContainerView FragmentContainerViewGAttr = findViewById(R.id.containerGAttr);
                if (FragmentContainerViewGAttr != null)
                    FragmentContainerViewGAttr.setVisibility(View.GONE);
                FragmentContainerView FragmentContainerViewGAttrC = findViewById(R.id.containerSummary);
                if (FragmentContainerViewGAttrC != null)
                    FragmentContainerViewGAttrC.setVisibility(View.VISIBLE);
                TextView tvTitle = findViewById(R.id.tvTitle);
                if (tvTitle != null) tvTitle.setText("商品種別毎注文明細");
                requestStatus(0);
            }

            //long click (GoodsDetail)
            if (title.equals("GoodsDetail")){
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack(null);
                // The old dialog instance is dropped so that only the newly built one is tracked
                // in this field.
                if (kitchenGoodsDialogFragment != null) {
                    if (kitchenGoodsDialogFragment.isVisible()) {
                        kitchenGoodsDialogFragment.dismiss();
                    }
                    kitchenGoodsDialogFragment = null;
                }

                Bundle args = new Bundle();
                if (groupId == 0){
                    args.putInt("Goods", Bf.toInt32(param));
                }else {
                    // A null order or detail here throws. The catch below logs it and no dialog is
                    // shown.
                    args.putInt("Goods", longTappedOrder.iDetail.DGoods);
                }
                kitchenGoodsDialogFragment = new KitchenGoodsDialogFragment();
                kitchenGoodsDialogFragment.setArguments(args);
                kitchenGoodsDialogFragment.setCancelable(true);

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // Any fragment already shown under the tag "dialog" is removed in the same
                // transaction, so at most one goods dialog is on screen. The back stack entry lets
                // Back close it.
                Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                kitchenGoodsDialogFragment.show(ft, "dialog");
            }
            // This runs after every menu selection, including unknown titles, and clears the
            // highlighted row two seconds later. It posts to the looper of the calling thread, so
            // it must be called from the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetSelect();
                }
            }, 2000);
        }catch (Exception e){
            Bf.writeLog("KitchenActivity", "onMenuSelect error." , e );
        }
    }

    /**
     * Only the fragment(s) of the current Display mode are reset. Unknown modes and fragments not
     * yet created are skipped.
     */
    public void resetSelect(){
        try {
            Bf.writeLog("KitchenActivity", "resetSelect" );
            if (KitchenCommon.Display == 0) {
                if (kitchenElapsFragmentL != null) {
                    kitchenElapsFragmentL.resetSelect();
                }
                if (kitchenElapsFragmentR != null) {
                    kitchenElapsFragmentR.resetSelect();
                }
            }
            if (KitchenCommon.Display == 1) {
                if (kitchenInvoiceFragment != null) {
                    kitchenInvoiceFragment.resetSelect();
                }
            }
            if (KitchenCommon.Display == 2) {
                if (kitchenGoodsFragment != null) {
                    kitchenGoodsFragment.resetSelect();
                }
            }
            if (KitchenCommon.Display == 3) {
                if (kitchenGAttrFragment != null) {
                    kitchenGAttrFragment.resetSelect();
                }
            }
            if (KitchenCommon.Display == 7) {
                if (kitchenSummaryFragment != null) {
                    kitchenSummaryFragment.resetSelect();
                }
            }
        }catch (Exception e){
            Bf.writeLog("KitchenActivity", "resetSelect error" , e );
        }
    }

    /**
     * The report panel is hidden and selections are cleared even when req is null. A null req
     * means there is nothing to apply, and the method returns early.
     */
    public void closeKitchenReportFragment(ApiFormat.DeliveryRequest req){
        try {
            FragmentContainerView kitchenReportView = findViewById(R.id.container_report);
            // INVISIBLE keeps the panel's space in the layout, unlike GONE.
            kitchenReportView.setVisibility(View.INVISIBLE);
            resetSelect();

            if (req == null){ return;}

            Bf.writeLog("KitchenActivity", "closeKitchenReportFragment");
            // A non-null req goes only to the fragment(s) of the current mode through
            // displayQuick.
            if (KitchenCommon.Display == 0) {
                if (kitchenElapsFragmentL != null) {
                    kitchenElapsFragmentL.displayQuick(req);
                }
                if (kitchenElapsFragmentR != null) {
                    kitchenElapsFragmentR.displayQuick(req);
                }
            }
            if (KitchenCommon.Display == 1) {
                if (kitchenInvoiceFragment != null) {
                    kitchenInvoiceFragment.displayQuick(req);
                }
            }
            if (KitchenCommon.Display == 2) {
                if (kitchenGoodsFragment != null) {
                    kitchenGoodsFragment.displayQuick(req);
                }
            }
            if (KitchenCommon.Display == 3) {
                if (kitchenGAttrFragment != null) {
                    kitchenGAttrFragment.displayQuick(req);
                }
            }
            if (KitchenCommon.Display == 7) {
                if (kitchenSummaryFragment != null) {
                    kitchenSummaryFragment.displayQuick(req);
                }
            }
        }catch (Exception e){
            Bf.writeLog("KitchenActivity", "closeKitchenReportFragment error", e );
        }
    }




}
