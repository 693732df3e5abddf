package jp.aldanix.stafforder;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class KitchenActivity extends AppCompatActivity implements WakeLockListener , CommonDialog.NoticeDialogListener {
	// このクラスで利用するアプリ共通情報
	private Global _global = null;

	// 画面内フラグメントオブジェクト
	private KitchenElapsFragment kitchenElapsFragmentL = null;
	private KitchenElapsFragment kitchenElapsFragmentR = null;
	private KitchenInvoiceFragment kitchenInvoiceFragment = null;
	private KitchenGoodsFragment kitchenGoodsFragment = null;
	private KitchenGoodsFragment kitchenGAttrFragment = null;
	private KitchenSummaryFragment kitchenSummaryFragment = null;

	private int pollingTime = 0;
	private int viewTime = 0;


	private void requestStatus(final int Mode) {
		try {
			Bf.writeLog("KitchenActivity","RequestStatus.Mode=" + Mode + ".Display=" + KitchenCommon.Display);
			final ProgressBar barLoading = (ProgressBar) findViewById(R.id.progressbar);
			barLoading.setVisibility(View.VISIBLE);

			// リクエストデータを作成
			ApiFormat.TextDownloadRequest req = new ApiFormat().new TextDownloadRequest();
			req.Query1 = "Select * From iOrderHead";
			req.Query1 += " Where Company=" + Global.Company;
			req.Query1 += " And Shop=" + Global.Shop;
			req.Query1 += " And OStatus In (1, 3)";
			req.Query1 += " Order By OrderNo";

			req.Query2 = "Select iOrderDetail.*, iOrderHead.OrderNo, iOrderHead.OStatus From iOrderDetail, iOrderHead";
			req.Query2 += " Where iOrderDetail.Company=" + Global.Company;
			req.Query2 += " And iOrderDetail.Shop=" + Global.Shop;
			req.Query2 += " And iOrderDetail.DStatus In (1, 2, 3, 7, 9)";
			req.Query2 += " And iOrderDetail.GGroup<>8";
			req.Query2 += " And iOrderDetail.OrderNo=iOrderHead.OrderNo And iOrderHead.OStatus In (1, 3)";
			// 並びは表示モード毎に指定
			if (KitchenCommon.Display == 0)
				req.Query2 += " Order By iOrderDetail.DDate, iOrderDetail.DTime, iOrderDetail.OrderNo, iOrderDetail.OrderNo2, iOrderDetail.OrderNo3";
			if (KitchenCommon.Display == 1)
				req.Query2 += " Order By iOrderDetail.OrderNo, iOrderDetail.OrderNo2, iOrderDetail.OrderNo3";
			if (KitchenCommon.Display == 2)
				req.Query2 += " Order By iOrderDetail.DGoods, iOrderDetail.DDate, iOrderDetail.DTime, iOrderDetail.OrderNo, iOrderDetail.OrderNo2, iOrderDetail.OrderNo3";
			if (KitchenCommon.Display == 3)
				req.Query2 += " Order By iOrderDetail.GAttr, iOrderDetail.DDate, iOrderDetail.DTime, iOrderDetail.OrderNo, iOrderDetail.OrderNo2, iOrderDetail.OrderNo3";
			if (KitchenCommon.Display == 7)
				req.Query2 += " Order By iOrderDetail.GAttr, iOrderDetail.DDate, iOrderDetail.DTime, iOrderDetail.OrderNo, iOrderDetail.OrderNo2, iOrderDetail.OrderNo3";

			if (Global.G_UsingCall == 1) {
				req.Query3 = "@CallCount";	// 呼び出し件数
				req.Query4 = "@CallList";	// 呼び出し詳細
			}
			String request = req.toText();

			String url_full = "http://" + _global.getHostIPAddress() + ":1129/X?id=TextDownload";
			Bf.writeLog("KitchenActivity", "url=" + url_full + ".request=" + request);

			// 通信未設定時の考慮
			if (_global.okHttpClientInitialize() == false) {
				Bf.snackbar(findViewById(R.id.llBody), "E", getResources().getString(R.string.offline2));
				barLoading.setVisibility(View.INVISIBLE);
				return;
			}

			// ヘッダ・明細、再描画の準備
			KitchenCommon.All_Header.clear();
			KitchenCommon.All_Detail.clear();
			KitchenCommon.List_Delete_Order.clear();
			KitchenCommon.List_Delete_View.clear();

			final Request httpreq = new Request.Builder()
					.url(url_full)
					.post(RequestBody.create(request, MediaType.get("text/plain; charset=utf-8")))
					.build();


			_global.okHttpClient.newCall(httpreq).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					requestFail(1, "requestStatus onFailure");
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					final String res = response.body().string();

					// UIスレッドで表示
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;
							ApiFormat.TextDownloadResponse response = new ApiFormat().new TextDownloadResponse();
							response.toFields(res);

							Bf.writeLog("KitchenActivity", "requestStatus.response status=" + response.Status + ".message=" + response.Message);
							// webの応答に応じて処理
							if (response.Status == 0) {
								KitchenCommon.KitchenLock.lock();
								try {
									DBTable dbTable = new DBTable();		// クラスのインスタンスを生成

									for (int i=0; i<response.QueryArray.get(0).Line.length; i++) {
										DBTable.IHead head = dbTable.new IHead();
										head.toFields(response.QueryArray.get(0).Line[i]);
										if (head.OrderNo != 0) {
											KitchenHeaderInfo Header = new KitchenHeaderInfo();
											Header.iHead = head;
											KitchenCommon.All_Header.add(Header);
										}
									}

									for (int i=0; i<response.QueryArray.get(1).Line.length; i++) {
										DBTable.IDetail detail = dbTable.new IDetail();
										detail.toFields(response.QueryArray.get(1).Line[i]);
										if (detail.OrderNo!=0 && detail.DGoods!=0 && detail.DCount!=0) {
											if (detail.GGroup != 7) {
												KitchenDetailInfo Detail = new KitchenDetailInfo();
												Detail.iDetail = detail;
												Detail.iDetail.iPrint = Detail.iDetail.SplitPrintArea();

												if (Detail.iDetail.SelectData!=null && !(Detail.iDetail.SelectData).equals("")) {
													Detail.iDetail.iSelect =  Detail.iDetail.SplitSelectData(Detail.iDetail.SelectData);
												}

												Detail.Update = 1;		// 画面左右関係なしにまず追加しておく
												KitchenCommon.All_Detail.add(Detail);
											}
										}
									}
									displayAll();

									if (Global.G_UsingCall == 1) {
										// 呼び出し件数を更新する
										int CallCount = 0;
										for (int i=0; i<response.QueryArray.get(3).Line.length; i++) {
											String[] field = response.QueryArray.get(3).Line[i].split("\t");
											int CallFloor = Bf.toInt32(field[0]);

											if (CallFloor != 0) {
												// 表示するフロアに一致する場合のみカウント加算
												if (KitchenCommon.Floor == 0)
													CallCount++;
												else if (CallFloor == KitchenCommon.Floor)
													CallCount++;
											}
										}
										displayCall(CallCount);
										// 件数に応じて呼び出しフラグメントを開閉する
										if (CallCount > 0) {
											handleCallFragment(true);
											// フラグメントに通知
											Fragment fragment = getSupportFragmentManager().findFragmentByTag("KitchenCallList");
											if (fragment instanceof CallFragment){
												((CallFragment) fragment).requestCallList(KitchenCommon.Floor);
											}
										} else {
											handleCallFragment(false);
										}
									}
								} catch (Exception e) {
									Bf.writeLog("KitchenActivity", "requestStatus.receive error.", e);
								} finally {
									KitchenCommon.KitchenLock.unlock();
								}
							} else {
								Bf.snackbar(findViewById(R.id.llBody), "E", response.Message);
							}
							displayStatus();

							final ProgressBar barLoading = (ProgressBar) findViewById(R.id.progressbar);
							barLoading.setVisibility(View.INVISIBLE);
						}
					});
				}
			});
		} catch (Exception E) {
			Bf.writeLog("KitchenActivity", "requestStatus error",E);

			final ProgressBar barLoading = (ProgressBar) findViewById(R.id.progressbar);
			barLoading.setVisibility(View.INVISIBLE);
		}
	}


	private void requestDelivery(final int DStatus) {
		try {
			Bf.writeLog("KitchenActivity","requestDelivery.Table=" + Global.G_TableNo);
			List<ApiFormat.DeliveryRequest.SDeliveryRetail> cart = new ArrayList<ApiFormat.DeliveryRequest.SDeliveryRetail>();

			// 表示されているフラグメントそれぞれから選択データを取得する
			if (KitchenCommon.Display == 0) {
				if (kitchenElapsFragmentL != null) {
					List<ApiFormat.DeliveryRequest.SDeliveryRetail> cartL = kitchenElapsFragmentL.getSelectedData();
					cart.addAll(cartL);
				}
				if (kitchenElapsFragmentR != null) {
					List<ApiFormat.DeliveryRequest.SDeliveryRetail> cartR = kitchenElapsFragmentR.getSelectedData();
					cart.addAll(cartR);
				}
			}

			if (KitchenCommon.Display == 1)
				if (kitchenInvoiceFragment != null)
					cart = kitchenInvoiceFragment.getSelectedData();
			if (KitchenCommon.Display == 2)
				if (kitchenGoodsFragment != null)
					cart = kitchenGoodsFragment.getSelectedData();
			if (KitchenCommon.Display == 3)
				if (kitchenGAttrFragment != null)
					cart = kitchenGAttrFragment.getSelectedData();
			if (KitchenCommon.Display == 7)
				if (kitchenSummaryFragment != null)
					cart = kitchenSummaryFragment.getSelectedData();

			// リクエストデータを作成
			ApiFormat.DeliveryRequest req = new ApiFormat().new DeliveryRequest();
			for (int i=0; i<cart.size(); i++) {
				ApiFormat.DeliveryRequest.SDeliveryRetail delivery = cart.get(i);
				delivery.DStatus = DStatus;		// 送信するステータスを設定
				req.DeliveryList.add(delivery);
			}
			if (req.DeliveryList.size() == 0) {
				return;
			}

			// プログレスバー回しておく
			final ProgressBar barLoading = (ProgressBar) findViewById(R.id.progressbar);
			barLoading.setVisibility(View.VISIBLE);

			req.IPAddress = Global.G_MyIPAddress;		// 自分自身のIPアドレスを送信する
			req.DeliveryCount = req.DeliveryList.size();	// 件数を指定する
			String request = req.toText();
			String url_full = "http://" + _global.getHostIPAddress() + ":1129/X?id=SDelivery";
			Bf.writeLog("KitchenActivity", "url=" + url_full + ".request=" + request);

			// 通信未設定時の考慮
			if (_global.okHttpClientInitialize() == false) {
				Bf.snackbar(findViewById(R.id.llBody), "E", getResources().getString(R.string.offline2));
				return;
			}

			// タイマーをリセット
			viewTime = 0;
			pollingTime = 0;

			final Request httpreq = new Request.Builder()
					.url(url_full)
					.post(RequestBody.create(request, MediaType.get("text/plain; charset=utf-8")))
					.build();

			_global.okHttpClient.newCall(httpreq).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					//接続に失敗したら呼ばれる
					//エラーを通知
					requestFail(2, "requestDelivery onFailure");
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					final String res = response.body().string();

					// UIスレッドで表示
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Global.OnlineStatus = Global.ONLINESTATUS.ONLINE;
							ApiFormat.DeliveryResponse response = new ApiFormat().new DeliveryResponse();
							response.toFields(res);

							Bf.writeLog("KitchenActivity", "requestDelivery.response status=" + response.Status + ".message=" + response.Message);
							// webの応答に応じて処理
							if (response.Status == 0) {
								KitchenActivity.this.viewTime = 0;
								KitchenActivity.this.pollingTime = 0;

								// 表示中のフラグメントに送信内容を即時反映する
								if (KitchenCommon.Display == 0) {
									if (kitchenElapsFragmentL != null)
										kitchenElapsFragmentL.displayQuick(req);
									if (kitchenElapsFragmentR != null)
										kitchenElapsFragmentR.displayQuick(req);
								}
								if (KitchenCommon.Display == 1)
									if (kitchenInvoiceFragment != null)
										kitchenInvoiceFragment.displayQuick(req);
								if (KitchenCommon.Display == 2)
									if (kitchenGoodsFragment != null)
										kitchenGoodsFragment.displayQuick(req);
								if (KitchenCommon.Display == 3)
									if (kitchenGAttrFragment != null)
										kitchenGAttrFragment.displayQuick(req);
								if (KitchenCommon.Display == 7)
									if (kitchenSummaryFragment != null)
										kitchenSummaryFragment.displayQuick(req);


							} else {
								Bf.snackbar(findViewById(R.id.llBody), "E", response.Message);
							}
							final ProgressBar barLoading = (ProgressBar) findViewById(R.id.progressbar);
							barLoading.setVisibility(View.INVISIBLE);

							// 表示を再描画する
							KitchenActivity.this.displayStatus();
						}
					});
				}
			});
		} catch (Exception E) {
			Bf.writeLog("KitchenActivity", "requestDelivery Error",E);

			final ProgressBar barLoading = (ProgressBar) findViewById(R.id.progressbar);
			barLoading.setVisibility(View.INVISIBLE);
		}
	}



	private void requestImageDownload(final View convertView, final int position, final OrderDeliveryInfo orderDeliveryInfo) {
		try {
			Bf.writeLog("KitchenActivity","requestImageDownload Start.ImageFile=" + orderDeliveryInfo.iDetail.ImageFile);

			// プログレスバー回しておく
			final ProgressBar barLoading = (ProgressBar) findViewById(R.id.progressbar);
			barLoading.setVisibility(View.VISIBLE);

			// リクエストデータを作成
			ApiFormat.FileDownloadRequest req = new ApiFormat().new FileDownloadRequest();
			req.DLType = 111;
			req.DLFileName = orderDeliveryInfo.iDetail.ImageFile;		// イメージファイル名を指定
			req.Key1 = orderDeliveryInfo.iDetail.OrderNo;		// オーダーNo
			String request = req.toText();

			String url_full = "http://" + _global.getHostIPAddress() + ":1129/X?id=FileDownload2";
			Bf.writeLog("KitchenActivity", "url=" + url_full + ".request=" + request);

			// 通信未設定時の考慮
			if (_global.okHttpClientInitialize() == false) {
				Bf.snackbar(findViewById(R.id.llBody), "E", getResources().getString(R.string.offline2));
				return;
			}

			final Request httpreq = new Request.Builder()
					.url(url_full)
					.post(RequestBody.create(request, MediaType.get("text/plain; charset=utf-8")))
					.build();

			_global.okHttpClient.newCall(httpreq).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					//接続に失敗したら呼ばれる
					//エラーを通知
					requestFail(3, "requestImageDownload onFailure");
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					final InputStream is = response.body().byteStream();	// インプットストリーム

					int DownSize = 0, File_Size = 0;
					OutputStream os = null;								// アウトプットストリーム
					try {
						File baseDir = Global.getAppContext().getFilesDir();
						File outFile = new File(baseDir, orderDeliveryInfo.iDetail.ImageFile);
						if (!isInsideDirectory(baseDir, outFile)) {
							orderDeliveryInfo.iDetail.ImageFile = "";		// 保存先が不正な場合はイメージなしに設定し直す
							throw new IOException("Invalid image file name");
						}
						os = new FileOutputStream(outFile);
						byte[] buffer = new byte[1024];						// 1KBずつ読み込み
						Bf.writeLog("KitchenActivity","Download Complete File Write Start.Path=" + Global.getAppContext().getFilesDir() + "/" + orderDeliveryInfo.iDetail.ImageFile);
						while ((DownSize = is.read(buffer)) != -1) {		// 終了は -1
							os.write(buffer, 0, DownSize);
							File_Size += DownSize;
						}
						if (File_Size == 0) {
							orderDeliveryInfo.iDetail.ImageFile = "";		// イメージありなのに失敗の場合はイメージなしに設定し直す
							Bf.writeLog("KitchenActivity","File Size=0");
						} else {
							Bf.writeLog("KitchenActivity","Download Complete File Write Ended.Size=" + File_Size);
						}
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (is != null) {
							try {
								is.close();
							} catch (IOException e) {
								Bf.writeLog("KitchenActivity","requestImageDownload error(1)", e);
							}
						}
						if (os != null) {
							try {
								os.close();
							} catch (IOException e) {
								Bf.writeLog("KitchenActivity","requestImageDownload error(2)", e);
							}
						}
					}

					// UIスレッドで表示
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							final ProgressBar barLoading = (ProgressBar) findViewById(R.id.progressbar);
							barLoading.setVisibility(View.INVISIBLE);

							// ダウンロードした商品画像で再描画する
							onGoodsPaintRequest(convertView, position, orderDeliveryInfo, "");
						}
					});
				}
			});
		} catch (Exception E) {
			final ProgressBar barLoading = (ProgressBar) findViewById(R.id.progressbar);
			barLoading.setVisibility(View.INVISIBLE);
			Bf.writeLog("KitchenActivity","requestImageDownload Error",E);
		}
	}

	private static boolean isInsideDirectory(File baseDir, File file) throws IOException {
		String base = baseDir.getCanonicalPath();
		String path = file.getCanonicalPath();
		return path.startsWith(base + File.separator);
	}

}
