package jp.aldanix.stafforder;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SelfMainActivity extends AppCompatActivity implements WakeLockListener
{
    private Global _global = null;
    private SelfMenuFragment_Top selfMenuFragmentT = null;
    private SelfGoodsFragment selfGoodsFragment = null;
    private SelfOrderListFragment selfOrderListFragment = null;
    private SelfPopupFragment selfPopupFragment = null;

    private int timeGoodsCount = 0;

    private void requestGoodsStatus(int function, ArrayList<SelfMenuInfo> menu)
    {
        try
        {
            Bf.writeLog("SelfMainActivity", "requestGoodsStatus");
            int line = Global.G_IGoods.size();
            if ( line == 0 )
            {
                //
                // 商品が無ければ問い合わせずに表示
                //
                Bf.writeLog("SelfMainActivity", "requestGoodsStatus.skip.(Global.G_IGoods.size()=0");
                boolean scrollDisplay;
                if ( function == 0 )
                {
                    scrollDisplay = selfGoodsFragment.displayGoodsList();
                }
                else
                {
                    scrollDisplay = selfGoodsFragment.displayTimeMenu(menu);
                }
                if ( selfPopupFragment != null && selfPopupFragment.isVisible() == true )
                {
                    displayScrollGaidance(scrollDisplay);
                }
                displayProgress(false);
                return;
            }
            displayProgress(true);

            //
            // 商品コードの In 句を作成
            //
            String sql = "";
            boolean find = false;
            for ( int i = 0 ; i < line ; i++ )
            {
                DBTable.IGoods iGoods = Global.G_IGoods.get(i);
                if ( sql.equals("") )
                {
                    sql += "In (";
                }
                else
                {
                    sql += ", ";
                }
                sql += iGoods.Goods;
                find = true;
            }
            if ( find == false )
            {
                Bf.writeLog("SelfMainActivity", "requestGoodsStatus.skip.(Goods Umnatch");
                return;
            }
            String sql1 = sql + ")";

            ApiFormat req = new ApiFormat();
            ApiFormat.TextDownloadRequest req2 = req.new TextDownloadRequest();
            req2.IPAddress = Global.G_MyIPAddress;
            req2.Query1 = "Select LGoods.Goods, LGoods.GStatus, LGoods.LimitCount, LGoods.NowCount From LGoods";
            req2.Query1 += " Where LGoods.Company=" + Global.Company;
            req2.Query1 += " And (LGoods.Goods " + sql1 + ")";

            String qs = req2.toText();
            String url = "http://" + _global.getHostIPAddress() + ":1129/X?id=TextDownload";
            Bf.writeLog("SelfMainActivity", "url=" + url + ".request=" + qs);
            if ( _global.okHttpClientInitialize() == false )
            {
                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                displayProgress(false);
                return;
            }

            Request request = new Request.Builder().url(url).post(RequestBody.create(qs, MediaType.get("text/plain; charset=utf-8"))).build();
            _global.okHttpClient.newCall(request).enqueue(new Callback()
            {
                @Override
                public void onFailure(Call call, IOException e)
                {
                    requestFail(1, "requestGoodsStatus onFailure", "");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException
                {
                    final String res = response.body().string();

                    SelfMainActivity.this.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;
                            ApiFormat.TextDownloadResponse responseBase = (new ApiFormat()).new TextDownloadResponse();
                            responseBase.toFields(res);
                            Bf.writeLog("SelfMainActivity", "requestGoodsStatus.response status=" + responseBase.Status + ".message=" + responseBase.Message);
                            if ( responseBase.Status == 0 )
                            {
                                //
                                // 商品状況を商品マスタに反映
                                //
                                int rcount = responseBase.QueryArray.get(0).Line.length;
                                for ( int i = 0 ; i < rcount ; i++ )
                                {
                                    String[] field = responseBase.QueryArray.get(0).Line[i].split("\t");
                                    int goods = Bf.toInt32(field[0]);
                                    int gStatus = Bf.toInt32(field[1]);
                                    int limitCount = Bf.toInt32(field[2]);
                                    int nowCount = Bf.toInt32(field[3]);
                                    for ( int ii = 0 ; ii < Global.G_IGoods.size() ; ii++ )
                                    {
                                        DBTable.IGoods iGoods = Global.G_IGoods.get(ii);
                                        if ( goods == iGoods.Goods )
                                        {
                                            iGoods.GStatus = gStatus;
                                            iGoods.LimitCount = limitCount;
                                            iGoods.NowCount = nowCount;
                                            Global.G_IGoods.set(ii, iGoods);
                                        }
                                    }
                                }
                            }
                            else
                            {
                                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", responseBase.Message);
                            }
                            FragmentContainerView containerGoods = findViewById(R.id.containerGoods);
                            int goodsWidth = containerGoods.getWidth();
                            int goodsHeight = containerGoods.getHeight();
                            selfGoodsFragment.notifiLayoutSize(goodsWidth, goodsHeight);
                            boolean scrollDisplay;
                            if ( function == 0 )
                            {
                                scrollDisplay = selfGoodsFragment.displayGoodsList();
                            }
                            else
                            {
                                scrollDisplay = selfGoodsFragment.displayTimeMenu(menu);
                            }
                            if ( selfPopupFragment != null && selfPopupFragment.isVisible() == true )
                            {
                                displayScrollGaidance(scrollDisplay);
                            }
                            timerReset(0);
                            displayProgress(false);
                        }
                    });
                }
            });
        }
        catch (Exception e2)
        {
            displayProgress(false);
            Bf.writeLog("SelfMainActivity", "requestGoodsStatus Error", e2);
        }
    }

    private void requestInvoice(int mode, int invoice)
    {
        try
        {
            Bf.writeLog("SelfMainActivity", "requestInvoice.InvoiceNo=" + invoice + ".mode=" + mode);
            if (mode != 4 && mode != 2 )
            {
                displayProgress(true);
            }

            String qs = "";
            ApiFormat req = new ApiFormat();
            ApiFormat.TextDownloadRequest req2 = req.new TextDownloadRequest();
            req2.IPAddress = Global.G_MyIPAddress;

            //
            // 伝票ヘッダ取得
            //
            {
                req2.Query1 = "Select * From iOrderHead";
                req2.Query1 += " Where Company=" + Global.Company;
                req2.Query1 += " And Shop=" + Global.Shop;
                req2.Query1 += " And OrderNo=" + invoice;

                //
                // 伝票明細取得
                //
                req2.Query2 = "Select * From iOrderDetail";
                req2.Query2 += " Where Company=" + Global.Company;
                req2.Query2 += " And Shop=" + Global.Shop;
                req2.Query2 += " And OrderNo=" + invoice;
                if ( mode == 2 )
                {
                    //
                    // グループ7のみ
                    //
                    req2.Query2 += " And GGroup=7";
                }
                else
                {
                    // レコードＩＤ＝０のみ
                    req2.Query2 += " And Recid=0";
                }
                req2.Query2 += " Order By OrderNo2, OrderNo3";

                //
                // 商品状況取得
                //
                req2.Query3 = "SELECT IOrderDetail.DGoods, Sum(IOrderDetail.DCount), Max(LGoods.GStatus), Max(LGoods.LimitCount), Max(LGoods.NowCount) ";
                req2.Query3 += " FROM IOrderDetail, LGoods ";
                req2.Query3 += " WHERE ((IOrderDetail.COMPANY=" + Global.Company + ")";
                req2.Query3 += " AND (IOrderDetail.SHOP=" + Global.Shop + ")";
                req2.Query3 += " AND (IOrderDetail.ORDERNO=" + invoice + ")";
                req2.Query3 += " AND (IOrderDetail.RECID=0))";
                req2.Query3 += " AND IOrderDetail.DGoods = LGoods.Goods";
                req2.Query3 += " GROUP BY IOrderDetail.DGoods";
                req2.Query3 += " ORDER BY IOrderDetail.DGoods";

                //
                // 無効商品メニューを取得
                //
                req2.Query4 = "Select * From LGMenu";
                req2.Query4 += " Where LGMenu.Company=" + Global.Company;
                req2.Query4 += " And LGMenu.Shop=" + Global.Shop;
                req2.Query4 += " And LGMenu.Recid<>0";
            }

            qs = req2.toText();
            String url = "http://" + _global.getHostIPAddress() + ":1129/X?id=TextDownload";
            Bf.writeLog("SelfMainActivity", "url=" + url + ".request=" + qs);
            if ( _global.okHttpClientInitialize() == false )
            {
                displayProgress(false);
                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                return;
            }
            //
            // 現在の時間制限品を集計
            //
            timeGoodsCount = 0;
            for ( int i = 0 ; i < Global.G_IDetail.size() ; i++ )
            {
                DBTable.IDetail d1 = Global.G_IDetail.get(i);
                if (d1.Recid == 0 && d1.GGroup == 7)
                {
                    timeGoodsCount += d1.DGoods;
                }
            }
            Global.G_IHead = new DBTable().new IHead();
            Global.G_IDetail.clear();
            Global.G_IGMenu.clear();
            Global.G_IReserve = new DBTable().new IReserve();
            Global.Self.GoodsTimeLimit = false;

            Request request = new Request.Builder().url(url).post(RequestBody.create(qs, MediaType.get("text/plain; charset=utf-8"))).build();
            _global.okHttpClient.newCall(request).enqueue(new Callback()
            {
                @Override
                public void onFailure(Call call, IOException e)
                {
                    requestFail(2, "requestInvoice onFailure", "");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException
                {
                    final String res = response.body().string();

                    SelfMainActivity.this.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;
                            ApiFormat.TextDownloadResponse responseBase = (new ApiFormat()).new TextDownloadResponse();
                            responseBase.toFields(res);
                            Bf.writeLog("SelfMainActivity", "requestInvoice.response status=" + responseBase.Status + ".message=" + responseBase.Message);
                            if (responseBase.Status == 0)
                            {
                                //
                                // 伝票ヘッダ
                                //
                                Global.G_IHead.toFields(responseBase.QueryArray.get(0).Line[0]);
                                //
                                // 伝票詳細
                                //
                                DBTable dbt = new DBTable();
                                for ( int i = 0 ; i < responseBase.QueryArray.get(1).Line.length ; i++ )
                                {
                                    DBTable.IDetail d2 = dbt.new IDetail();
                                    d2.toFields(responseBase.QueryArray.get(1).Line[i]);
                                    if ( d2.DGoods == 0 || d2.DCount == 0 ) continue;
                                    if (d2.GGroup == 7)
                                    {
                                        Global.Self.GoodsTimeLimit = true;
                                    }
                                    Global.G_IDetail.add(d2);
                                }
                                Bf.writeLog("SelfMainActivity", "requestInvoice.DetailCount=" + Global.G_IDetail.size() + ".LastOrderDate=" + Global.Self.LastOrderDate + ".LastOrderTime=" + Global.Self.LastOrderTime);
                                //
                                // 商品状況
                                //
                                Global.Self.goodsStatus.clear();
                                for ( int i = 0 ; i < responseBase.QueryArray.get(2).Line.length ; i++ )
                                {
                                    String[] goods2 = responseBase.QueryArray.get(2).Line[i].split("\t");
                                    if ( goods2.length > 4 )
                                    {
                                        SelfArea.GoodsStatus gst = Global.Self.new GoodsStatus();
                                        gst.goods = Bf.toInt32(goods2[0]);
                                        gst.gStatus = Bf.toInt32(goods2[2]);
                                        gst.limitCount = Bf.toInt32(goods2[3]);
                                        gst.nowCount = Bf.toInt32(goods2[4]);
                                        Global.Self.goodsStatus.add(gst);
                                        //
                                        // 伝票状況に反映
                                        //
                                        for ( int ii = 0 ; ii < Global.G_IDetail.size() ; ii++ )
                                        {
                                            if ( Global.G_IDetail.get(ii).DGoods == gst.goods )
                                            {
                                                DBTable.IDetail t2 = Global.G_IDetail.get(ii);
                                                t2.GoodsStatus = gst.gStatus;
                                                Global.G_IDetail.set(ii, t2);
                                            }
                                        }
                                    }
                                }
                                //
                                // 無効商品メニュー
                                //
                                int rcount = responseBase.QueryArray.get(3).Line.length;
                                for ( int i = 0 ; i < rcount ; i++ )
                                {
                                    DBTable.IGMenu d3 = dbt.new IGMenu();
                                    String rdata = responseBase.QueryArray.get(3).Line[i];
                                    if (rdata == null || rdata.isEmpty()) continue;
                                    d3.toFields(rdata);
                                    Global.G_IGMenu.add(d3);
                                    Bf.writeLog("SelfMainActivity", "requestInvoice.無効商品メニュー." + d3.GGroupName );
                                }

                                //
                                // 時間帯区分
                                //
                                Global.G_TimeKbn = Global.G_IHead.TimeKbn;  // 伝票ヘッダから時間帯区分をセット
                                DBTable.IShopcode s6 = new DBTable().new IShopcode().get(Global.Company, Global.Shop, 154, Global.G_TimeKbn);
                                Global.G_TimeName = s6.Name;

                                if ( Global.G_ICompany.Filler4 == 1 )
                                {
                                    //
                                    // 売り切れ登録商品をロード
                                    //
                                    Global.Self.loadFreeStop();
                                }
                                if (mode == 2)
                                {
                                    //
                                    // 制限時間内であれば時間制限品の増減を確認
                                    //
                                    int newTimeGoodsCount = 0;
                                    int newTimeGoodsCount2 = 0;
                                    if ( Global.G_IHead.LimitDate > Bf.getSystemDate() || (Global.G_IHead.LimitDate == Bf.getSystemDate() && Global.G_IHead.LimitTime >= Bf.getSystemTime()) )
                                    {
                                        for (int i = 0 ; i < Global.G_IDetail.size(); i++)
                                        {
                                            DBTable.IDetail d1 = Global.G_IDetail.get(i);
                                            if (d1.Recid == 0 && d1.GGroup == 7)
                                            {
                                                newTimeGoodsCount += d1.DGoods;
                                                newTimeGoodsCount2++;
                                            }
                                        }
                                        if (timeGoodsCount != newTimeGoodsCount)
                                        {
                                            Bf.writeLog("SelfMainActivity", "requestInvoice.時間制限品増減あり.timeGoodsCount=" + timeGoodsCount + ".newTimeGoodsCount=" + newTimeGoodsCount);
                                            if (selfMenuFragmentT != null && selfMenuFragmentT.isVisible() == true)
                                            {
                                                selfMenuFragmentT.display(true, selfGoodsFragment);
                                            }
                                        }
                                        else
                                        {
                                            if (selfMenuFragmentT != null && selfMenuFragmentT.isVisible() == true)
                                            {
                                                ArrayList<SelfMenuInfo> timeGoods = selfMenuFragmentT.getTimeGoods();
                                                Bf.writeLog("SelfMainActivity", "requestInvoice.時間制限品チェック.timeGoods.size()=" + timeGoods.size() + ".newTimeGoodsCount2=" + newTimeGoodsCount2 );
                                                if (timeGoods.size() != newTimeGoodsCount2)
                                                {
                                                    selfMenuFragmentT.display(true, selfGoodsFragment);
                                                }
                                            }
                                            else
                                            {
                                                Bf.writeLog("SelfMainActivity", "requestInvoice.時間制限品増減なし");
                                            }
                                        }
                                    }
                                }
                                //
                                // 商品の制限数表示を更新する
                                //
                                if ( mode != 3 )
                                {
                                    if ( selfGoodsFragment != null && selfGoodsFragment.isVisible() == true )
                                    {
                                        selfGoodsFragment.updateLimitCount();
                                    }
                                }
                                //
                                // 伝票リスト画面の表示
                                //
                                if (mode == 3)
                                {
                                    cartDisable();
                                    FragmentManager fragmentManager = getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.addToBackStack(null);

                                    //
                                    // 注文リスト表示
                                    //
                                    FragmentContainerView container = findViewById(R.id.container);
                                    if ( container != null )
                                    {
                                        container.setTag("SelfOrderListFragment");
                                        container.setVisibility(View.VISIBLE);
                                        container.bringToFront();
                                        selfOrderListFragment = SelfOrderListFragment.newInstance();
                                        fragmentTransaction.add(R.id.container, selfOrderListFragment, "SelfOrderListFragment");
                                        Bf.writeLog("SelfMainActivity", "create SelfOrderListFragment");

                                        fragmentTransaction.commit();
                                        cartTimerControl();
                                    }
                                }
                                setGaidance();
                            }
                            else
                            {
                                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", responseBase.Message);
                            }
                            ProgressBar progressbar = findViewById(R.id.progressbar);
                            progressbar.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            });
        }
        catch (Exception e2)
        {
            displayProgress(false);
            Bf.writeLog("SelfMainActivity", "requestInvoice Error", e2);
        }
    }
}
