package jp.aldanix.stafforder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;

/**
 *
 * 調理画面
 *
 */
public class KitchenActivity extends AppCompatActivity
    implements WakeLockListener, CommonDialog.NoticeDialogListener {

  private Global _global = null;

  //機能切替
  private KitchenElapsFragment kitchenElapsFragmentL = null;
  private KitchenElapsFragment kitchenElapsFragmentR = null;
  private KitchenInvoiceFragment kitchenInvoiceFragment = null;
  private KitchenGoodsFragment kitchenGoodsFragment = null;
  private KitchenGoodsFragment kitchenGAttrFragment = null;
  private KitchenSummaryFragment kitchenSummaryFragment = null;

  private SoundPool soundPool = null;
  private int soundChaimStaff = 0;
  private int soundChaimPayment = 0;

  private int pollingTime;
  private int viewTime;
  private ArrayList<KitchenDetailInfo> _soundList;

  /**
   * BroadcastReceiver
   */
  public class HttpListenerServiceReceiver extends BroadcastReceiver{
    public Handler handler;

    @Override
    public void onReceive(Context context, Intent intent) {
      // Broadcasts arriving while another screen is on top are dropped without taking the lock.
      if (!Global.G_TopActivity.equals("KitchenActivity")){
        Bf.writeLog("KitchenActivity","onReceive.not active.skip");
        return;
      }
      // The lock is taken before the try, so the finally block releases it on every exit. That
      // includes the early returns for an empty message, a combined payment and another floor's
      // call, and any exception.
      KitchenCommon.KitchenLock.lock();
      try {
        Bundle extras = intent.getExtras();
        // Slashes are stripped so "/Rx110" and "Rx110" match the same branch.
        String uri = extras.getString("uri").replace("/", "").trim();
        if (uri != null && !uri.equals("")) {
          String message = extras.getString("message");

          Bf.writeLog("KitchenActivity", "onReceive.Uri=" + uri + ".Message=" + message);

          //レスポンス解析
          if (message.equals("")) {
            Bf.writeLog("KitchenActivity","onReceive.message=''.skipped");
            return;
          }

          if (uri.equals("Rx110")) {
            //受注取得
            viewTime = 0;
            pollingTime = 0;
            final ApiFormat online = new ApiFormat();
            ApiFormat.Rx110 req = online.new Rx110();
            req.toFields(message);

            Bf.writeLog("KitchenActivity", "onReceive.Rx110.Trans=" + req.Trans);
            if (Global.G_LogOutput==1) {
              for (int i = 0; i < req.Detail.length; i++) {
                Bf.writeLog("KitchenActivity", "onReceive.Rx110.OrderNo=" + req.Detail[i].OrderNo + "-" + req.Detail[i].OrderNo2 + "-" + req.Detail[i].OrderNo3 + ".Dtatus=" + req.Detail[i].DStatus);
              }
            }

            // Curr_Header and Curr_Detail hold only this message's items. The insert loops for
            // Display 1, 2, 3 and 7 read them straight after setCurrList.
            KitchenCommon.Curr_Header.clear();
            KitchenCommon.Curr_Detail.clear();
            KitchenCommon.resetFlag();

            // Cleared per message, so the chime check below looks only at entries gathered while
            // handling this message.
            _soundList.clear();
            if (req.Trans.equals("Rx040")){  //全件
              setAllList(req);

              //未完了の明細は削除リストから外す
              if (KitchenCommon.List_Delete_Order.size()> 0) {
                for (int i = 0; i < req.Detail.length; i++) {
                  // A detail status below 7 counts as not yet complete.
                  if (req.Detail[i].DStatus < 7) {
                    // Walks backwards so removing by index does not skip the next entry. Every
                    // entry matching all three order numbers is removed, duplicates included.
                    for (int j = KitchenCommon.List_Delete_Order.size() - 1; j >= 0; j--) {
                      KitchenDeleteOrderInfo delete = KitchenCommon.List_Delete_Order.get(j);
                      if (delete.iDetail.OrderNo == req.Detail[i].OrderNo && delete.iDetail.OrderNo2 == req.Detail[i].OrderNo2 && delete.iDetail.OrderNo3 == req.Detail[i].OrderNo3) {
                        KitchenCommon.List_Delete_Order.remove(j);
                      }
                    }
                  }
                }
              }

              displayPartial(req.Head.OrderNo); //伝票部分更新
            }

            // Update 88 takes the new-order path even when Trans names something else. Renaming
            // Trans only changes the log text, since the branch is already chosen. An Rx040 with
            // Update 88 runs both the full-list block and this one.
            if (req.Update == 88 || req.Trans.equals("NewOrder")) {
              if (req.Update == 88 ) {
                //Undoで復活したものは、ここに来るようにする
                req.Trans = "RedoOrder";
              }
              setAllList(req);
              setCurrList(req);

              //表示順
              if (KitchenCommon.Display == 0 ) {
                if (kitchenElapsFragmentL != null) {
                  Bf.writeLog("KitchenActivity", "onReceive." + req.Trans + ".KitchenElapsFragment.displayPartial.(L) call.");
                  kitchenElapsFragmentL.displayPartial(); //更新
                }
                if (kitchenElapsFragmentR != null) {
                  Bf.writeLog("KitchenActivity", "onReceive." + req.Trans + ".KitchenElapsFragment.displayPartial.(R) call.");
                  kitchenElapsFragmentR.displayPartial(); //更新
                }
              }

              //配列順
              if (KitchenCommon.Display == 1 ) {
                if (kitchenInvoiceFragment != null) {
                  for (int i = 0; i < KitchenCommon.Curr_Header.size(); i++) {
                    Bf.writeLog("KitchenActivity", "onReceive." + req.Trans + ".KitchenInvoiceFragment.DisplayInsert call.OrderNo=" + KitchenCommon.Curr_Header.get(i).iHead.OrderNo);
                    kitchenInvoiceFragment.displayInsert(KitchenCommon.Curr_Header.get(i),KitchenCommon.Curr_Detail);
                  }
                }
              }

              //商品順
              if (KitchenCommon.Display == 2 ) {
                if (kitchenGoodsFragment != null) {
                  for (int i = 0; i < KitchenCommon.Curr_Detail.size(); i++) {
                    Bf.writeLog("KitchenActivity", "onReceive." + req.Trans + ".KitchenGoodsFragment.DisplayInsert call.OrderNo=" + KitchenCommon.Curr_Detail.get(i).iDetail.OrderNo);
                    kitchenGoodsFragment.displayInsert(KitchenCommon.Curr_Detail.get(i));
                  }
                }
              }

              //属性別
              if (KitchenCommon.Display == 3 ) {
                if (kitchenGAttrFragment != null) {
                  for (int i = 0; i < KitchenCommon.Curr_Detail.size(); i++) {
                    Bf.writeLog("KitchenActivity", "onReceive." + req.Trans + ".kitchenGAttrFragment.DisplayInsert call.OrderNo=" + KitchenCommon.Curr_Detail.get(i).iDetail.OrderNo);
                    kitchenGAttrFragment.displayInsert(KitchenCommon.Curr_Detail.get(i));
                  }
                }
              }

              //集計順
              if (KitchenCommon.Display == 7 ) {
                if (kitchenSummaryFragment != null) {
                  for (int i = 0; i < KitchenCommon.Curr_Detail.size(); i++) {
                    Bf.writeLog("KitchenActivity", "onReceive." + req.Trans + ".kitchenSummaryFragment.DisplayInsert call.OrderNo=" + KitchenCommon.Curr_Detail.get(i).iDetail.OrderNo);
                    kitchenSummaryFragment.displayInsert(KitchenCommon.Curr_Detail.get(i));
                  }
                }
              }

            } else if (req.Trans.equals("AddOrder") || req.Trans.equals("TableChange") || req.Trans.equals("AddOrder/TableChange")) { //全件と同じ動き
              setAllList(req);
              displayPartial(req.Head.OrderNo); //伝票部分更新

            } else if (req.Trans.equals("CancelOrder")) { //全件と同じ動き
              setAllList(req);
              displayPartial(req.Head.OrderNo); //伝票部分更新

            } else if (req.Trans.equals("CompleteOrder") || req.Trans.equals("AllCancel")) { //伝票削除
              // A slip settled by combined payment ("合算精算") is not deleted locally. The status is
              // requested again instead, and this return skips the chime check and the blink
              // reset.
              if (req.Head.Memo.contains("合算精算")) {
                Bf.writeLog("KitchenActivity", "onReceive." + req.Trans + ".合算精算");
                requestStatus(0);
                return;
              }

              //全件から削除
              deleteAllList(req);

              //表示順
              if (KitchenCommon.Display == 0 ) {
                if (kitchenElapsFragmentL != null) {
                  Bf.writeLog("KitchenActivity", "onReceive." + req.Trans + ".KitchenElapsFragment.DisplayDelete.(L) call");
                  kitchenElapsFragmentL.displayDeleteInvoice(req.Head.OrderNo);
                }
                if (kitchenElapsFragmentR != null) {
                  Bf.writeLog("KitchenActivity", "onReceive." + req.Trans + ".KitchenElapsFragment.DisplayDelete.(R) call");
                  kitchenElapsFragmentR.displayDeleteInvoice(req.Head.OrderNo);
                }
              }

              //配列順
              if (KitchenCommon.Display == 1 ) {
                if (kitchenInvoiceFragment != null) {
                  Bf.writeLog("KitchenActivity", "onReceive." + req.Trans + ".KitchenInvoiceFragment.DisplayDeleteInvoice call");
                  kitchenInvoiceFragment.displayDeleteInvoice(req.Head.OrderNo, req.Head.OStatus);
                }
              }

              //商品順
              if (KitchenCommon.Display == 2 ) {
                if (kitchenGoodsFragment != null) {
                  Bf.writeLog("KitchenActivity", "onReceive." + req.Trans + ".KitchenGoodsFragment.DisplayDeleteInvoice call");
                  kitchenGoodsFragment.displayDeleteInvoice(req.Head.OrderNo);
                }
              }

              //属性別
              if (KitchenCommon.Display == 3 ) {
                if (kitchenGAttrFragment != null) {
                  Bf.writeLog("KitchenActivity", "onReceive." + req.Trans + ".kitchenGAttrFragment.DisplayDeleteInvoice call");
                  kitchenGAttrFragment.displayDeleteInvoice(req.Head.OrderNo);
                }
              }

              //集計順
              if (KitchenCommon.Display == 7 ) {
                if (kitchenSummaryFragment != null) {
                  Bf.writeLog("KitchenActivity", "onReceive." + req.Trans + ".kitchenSummaryFragment.DisplayDeleteInvoice call");
                  kitchenSummaryFragment.displayDeleteInvoice(req.Head.OrderNo);
                }
              }
            }

            //抽出対象の明細があればチャイムを鳴らす
            if (_soundList.size() > 0) {
              // However many extracted details match, the chime plays once per message.
              boolean sound = false;
              for (int i = 0; i < _soundList.size(); i++) {
                KitchenDetailInfo detail = _soundList.get(i);
                boolean check = KitchenCommon.checkExtract(detail);
                if (check) {
                  sound = true;
                }
              }
              if (sound) {
                soundPool.play(soundChaimStaff, 1f, 1f, 0, 0, 1);
                Bf.writeLog("KitchenActivity", "Rx110.(soundChaimStaff) sound play.");
              }
            }

            //点滅解除
            for (int i = 0; i < KitchenCommon.All_Detail.size(); i++) {
              KitchenDetailInfo detail = KitchenCommon.All_Detail.get(i);
              detail.Blink = false;
              KitchenCommon.All_Detail.set(i, detail);
            }
          }

          if (Global.G_UsingCall == 1 && uri.equals("CallPush")) {
            //呼び出し通知

            Bf.writeLog("KitchenActivity", "onReceive.CallPush started");

            final ApiFormat online = new ApiFormat();
            ApiFormat.CallPush req = online.new CallPush();
            req.toFields(message);

            // Floor 0 accepts calls from every floor. Otherwise only the matching floor is
            // handled.
            if (KitchenCommon.Floor != 0 && KitchenCommon.Floor != req.Floor){
              return;
            }

            //画面表示のための通知
            displayCall(req.CallCount);
            Bf.writeLog("KitchenActivity", "onReceive.CallPush.CallCount=" + req.CallCount);

            Fragment fragmentC = getSupportFragmentManager().findFragmentByTag("KitchenCallList");

            // With calls pending, the list is shown and updated partially. At zero it is cleared
            // first, then hidden.
            if (req.CallCount > 0) {
              handleCallFragment(true);
              if (fragmentC instanceof CallFragment) {
                ((CallFragment) fragmentC).requestCallList_partial(KitchenCommon.Floor, req);
              }
            } else {
              if (fragmentC instanceof CallFragment) {
                ((CallFragment) fragmentC).clear();
              }
              handleCallFragment(false);
            }

            //音声
            if (req.CallMode == 1) {
              soundPool.play(soundChaimStaff, 1f, 1f, 0, 0, 1);
              Bf.writeLog("KitchenActivity", "onReceive.(soundChaimStaff) sound play.");
            } else if (req.CallMode == 11) {
              soundPool.play(soundChaimPayment, 1f, 1f, 0, 0, 1);
              Bf.writeLog("KitchenActivity", "onReceive.(soundChaimPayment) sound play.");
            }
          }

          if (uri.equals("StatusPush")) {
            //ステータス変更

            Bf.writeLog("KitchenActivity", "onReceive.StatusPush started");

            final ApiFormat online = new ApiFormat();
            ApiFormat.StatusPush req = online.new StatusPush();
            req.toFields(message);

            if (req.Status == 301) {
              //開店
              Global.ShopStatus = 0;
            } else if (req.Status == 302) {
              //閉店
              //メッセージを表示して、一定後に強制的にアプリを終了、トップに戻る
              Global.ShopStatus = 302;
              // The snackbar stays up for 15 * 1000 = 15000 ms, the same delay as the return to
              // the main screen. FLAG_ACTIVITY_CLEAR_TOP removes the activities above
              // MainActivity, and finish() closes this one.
              if (_global.getClosing()==1) {
                Bf.writeLog("KitchenActivity", "onReceive.StatusPush 設定により閉店時アプリ終了を行います。");
                Bf.snackbar(findViewById(R.id.llBody), "W", "閉店通知を受信しました\n設定によりアプリを終了します", 15 * 1000);
                //メインへ
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                  public void run() {
                    Intent intentClose = new Intent(getApplicationContext(), MainActivity.class);
                    intentClose.putExtra("finish","アプリ終了");
                    //アプリ終了処理
                    intentClose.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intentClose);
                    finish();
                  }
                }, 15 * 1000);
              }
            } else {
              Bf.writeLog("KitchenActivity", "onReceive.StatusPush.Status=" + req.Status + ".Ignored");
            }
          }

          // Runs after every non-empty uri, including ones matching no branch. It does not run
          // after the early returns.
          displayStatus();
        } else {
          Bf.writeLog("KitchenActivity", "onReceive.Uri=" + uri + ".skipped");
        }
      } catch (Exception e) {
        Bf.writeLog("KitchenActivity", "HttpListenerServiceReceiver.onReceive Error.", e);
      } finally {
        KitchenCommon.KitchenLock.unlock();
      }
    }

    public void registerHandler(Handler locationUpdateHandler) {
      this.handler = locationUpdateHandler;
    }
  }
}
