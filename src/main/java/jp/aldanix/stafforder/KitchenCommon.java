/*
 * Holds the kitchen display's filter settings and shared order lists as static state, and decides
 * which order headers and details pass the current filter. loadSettings reads the settings from
 * Global's data store and parses the comma lists into PGroup and GAttr; checkExtract, checkHeader
 * and checkDetail call it first, with a new Global, when nothing has loaded yet. Detail checks
 * filter by floor, by status, and by either goods group or attribute; the goods-group path also
 * sets each selection's Display flag. resetFlag clears the Update markers in the four shared
 * lists, and selectedCheck spreads selection between parent rows (OrderNo3 == 0) and their child
 * rows in an OrderDeliveryAdapter.
 */
package jp.aldanix.stafforder;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class KitchenCommon {
	private static final String APP_TAG = "KitchenCommon";
	/**
	 * Set only by loadSettings; it keeps whatever Global was passed in, including the new Global
	 * the check methods create for a lazy load.
	 */
	private static Global _global = null;
	/**
	 * Set to true in loadSettings' finally block, even when loading throws, so the check methods
	 * never retry a failed load and keep the values read up to the failure.
	 */
	private static boolean _loaded = false;

	public static int Extract = -1;			    //0=商品グループ抽出 1=属性抽出
	public static int Display = -1;			    //0=未完了抽出 1=完了抽出
	/**
	 * For each StatusN flag, 0 makes the detail checks reject rows whose DStatus equals N; any
	 * other value lets those rows through.
	 */
	public static int Status1 = 1;			    //新規
	public static int Status2 = 1;			    //受信
	public static int Status3 = 1;			    //完了
	public static int Status7 = 0;			    //できました
	public static int Status9 = 0;			    //キャンセル
	/**
	 * Stays an empty array until a non-empty stored list is parsed; with no entries, goods-group
	 * mode never matches and every detail is rejected.
	 */
	public static int[] PGroup = new int[0];	//商品グループ指定
	public static int[] GAttr = new int[0];		//属性指定
	public static int Floor = 0;			    //0=全フロア
	/**
	 * When false, details whose IGoods.Print is 1 are rejected before group matching; a 9999 entry
	 * in PGroup sets it true, which skips that rejection.
	 */
	public static boolean NotDisplay = false;   //商品グループがマスタにない項目をリストに表示しないフラグ
	public static int KitchenIsLayoutMode = 0;
	public static int KitchenElapsTime = 5;    	// 経過時間カラーRedの時間

	// Normalスクリーンサイズの場合は、ちょっと小さ目の表示にする
	public static int KitchenElapsSize = 32;    // Normalスクリーンサイズ時は12
	public static int KitchenGoodsSize = 32;    // Normalスクリーンサイズ時は16
	public static int KitchenCountSize = 40;    // Normalスクリーンサイズ時は24
	public static int KitchenChildSize = 24;	// Normalスクリーンサイズ時は14
	public static int KitchenOrderSize = 16;    // Normalスクリーンサイズ時は14
	// 各リスト画面の詳細設定
	public static int KitchenInvoiceRow = 2;
	public static int KitchenInvoiceCol = 2;
	public static int KitchenGoodsRow = 2;
	public static int KitchenGoodsCol = 2;
	public static int KitchenGAttrRow = 1;
	public static int KitchenGAttrCol = 2;
	public static int KitchenSummaryRow = 1;
	public static int KitchenSummaryCol = 2;

	public static boolean DeleteView = true;		//削除品を画面から即削除
	public static boolean ScrollMode = false;		//スクロールを無効にするか
	public static boolean SetParentSelected = true;
	public static boolean SetChildSelected = true;
	public static boolean SetChildSelected2 = true;

	public  static ArrayList<KitchenHeaderInfo> All_Header = new ArrayList<>();
	public  static ArrayList<KitchenDetailInfo> All_Detail = new ArrayList<>();
	public  static ArrayList<KitchenHeaderInfo> Curr_Header = new ArrayList<>();
	public  static ArrayList<KitchenDetailInfo> Curr_Detail = new ArrayList<>();
	/**
	 * Both delete lists are emptied on every loadSettings call.
	 */
	public  static ArrayList<KitchenDeleteOrderInfo> List_Delete_Order = new ArrayList<>();
	public  static ArrayList<KitchenDeleteViewInfo> List_Delete_View = new ArrayList<>();

	public static Lock KitchenLock = new ReentrantLock();		//テーブルアクセスの概念ロック

	/**
	 * Reads each setting with its default, chooses size and layout defaults by screen size, logs
	 * the values, empties the delete lists, then parses the group and attribute lists. An
	 * exception stops the steps that follow, so later fields keep their previous values.
	 */
	public static void loadSettings(Global global) {
        final String work = "loadSettings";
        try{
        	_global = global;
        	Extract = _global.getDataStore("KitchenActivity_Extract", 0);
        	Display = _global.getDataStore("KitchenActivity_Display", 0);
			ScrollMode = _global.getDataStore("KitchenActivity_ScrollMode", false);
        	Floor = _global.getDataStore("KitchenActivity_Floor", 0);
        	Status1 = _global.getDataStore("KitchenActivity_Status1", 1);
        	Status2 = _global.getDataStore("KitchenActivity_Status2", 1);
        	Status3 = _global.getDataStore("KitchenActivity_Status3", 1);
        	Status7 = _global.getDataStore("KitchenActivity_Status7", 0);
        	Status9 = _global.getDataStore("KitchenActivity_Status9", 0);
        	KitchenElapsTime = _global.getDataStore("KitchenActivity_Elaps", 5);
			if(Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
				// スクリーンサイズの小さい方（スマートフォン）の場合は小さ目のサイズにする
				KitchenElapsSize = _global.getDataStore("KitchenActivity_ElapsSize", 12);
				KitchenGoodsSize = _global.getDataStore("KitchenActivity_GoodsSize", 16);
				KitchenCountSize = _global.getDataStore("KitchenActivity_CountSize", 24);
				KitchenChildSize = _global.getDataStore("KitchenActivity_ChildSize", 14);
				KitchenOrderSize = _global.getDataStore("KitchenActivity_OrderSize", 14);

				KitchenInvoiceRow = _global.getDataStore("KitchenActivity_InvoiceRow", 2);
				// Column counts are fixed at 1 here; any stored KitchenActivity_*Col value is
				// ignored on NORMAL screens.
				KitchenInvoiceCol = 1;
				KitchenGoodsRow = _global.getDataStore("KitchenActivity_GoodsRow", 2);
				KitchenGoodsCol = 1;
				KitchenGAttrRow = _global.getDataStore("KitchenActivity_GAttrRow", 1);
				KitchenGAttrCol = 1;
				KitchenSummaryRow = _global.getDataStore("KitchenActivity_SummaryRow", 1);
				KitchenSummaryCol = 1;
			} else {
				KitchenElapsSize = _global.getDataStore("KitchenActivity_ElapsSize", 12);
				KitchenGoodsSize = _global.getDataStore("KitchenActivity_GoodsSize", 20);
				KitchenCountSize = _global.getDataStore("KitchenActivity_CountSize", 32);
				KitchenChildSize = _global.getDataStore("KitchenActivity_ChildSize", 16);
				KitchenOrderSize = _global.getDataStore("KitchenActivity_OrderSize", 14);

				KitchenInvoiceRow = _global.getDataStore("KitchenActivity_InvoiceRow", 2);
				KitchenInvoiceCol = _global.getDataStore("KitchenActivity_InvoiceCol", 2);
				KitchenGoodsRow = _global.getDataStore("KitchenActivity_GoodsRow", 2);
				KitchenGoodsCol = _global.getDataStore("KitchenActivity_GoodsCol", 2);
				KitchenGAttrRow = _global.getDataStore("KitchenActivity_GAttrRow", 1);
				KitchenGAttrCol = _global.getDataStore("KitchenActivity_GAttrCol", 2);
				KitchenSummaryRow = _global.getDataStore("KitchenActivity_SummaryRow", 1);
				KitchenSummaryCol = _global.getDataStore("KitchenActivity_SummaryCol", 2);
			}

			SetParentSelected = _global.getDataStore("KitchenActivity_SetParentSelected", true);
			SetChildSelected = _global.getDataStore("KitchenActivity_SetChildSelected", true);
			SetChildSelected2 = _global.getDataStore("KitchenActivity_SetChildSelected2", true);

        	Bf.writeLog(APP_TAG, work + ".Extract=" + Extract);
        	Bf.writeLog(APP_TAG, work + ".Display=" + Display);
        	Bf.writeLog(APP_TAG, work + ".Floor=" + Floor);
        	Bf.writeLog(APP_TAG, work + ".Status1=" + Status1);
        	Bf.writeLog(APP_TAG, work + ".Status2=" + Status2);
        	Bf.writeLog(APP_TAG, work + ".Status3=" + Status3);
        	Bf.writeLog(APP_TAG, work + ".Status7=" + Status7);
        	Bf.writeLog(APP_TAG, work + ".Status9=" + Status9);
			Bf.writeLog(APP_TAG, work + ".SetParentSelected=" + SetParentSelected);
			Bf.writeLog(APP_TAG, work + ".SetChildSelected=" + SetChildSelected);
			Bf.writeLog(APP_TAG, work + ".SetChildSelected2=" + SetChildSelected2);
			Bf.writeLog(APP_TAG, work + ".ScrollMode=" + ScrollMode);
        	
        	// The lists are cleared before the group strings are parsed, so they are already empty
        	// even if the parsing below throws.
        	List_Delete_Order.clear();
        	List_Delete_View.clear();

        	// PGroup
        	String pGroupx = _global.getDataStore("KitchenActivity_PGroup", "");
        	Bf.writeLog(APP_TAG, work + ".pGroupx=" + pGroupx);
        	// An empty stored string keeps the current PGroup array and NotDisplay unchanged.
        	// Example: "3,5,9999" gives PGroup {3,5,9999} and sets NotDisplay to true.
        	if(!pGroupx.equals("")) {
    	    	String[] pGroups = pGroupx.split(",");
				PGroup = new int[pGroups.length];
    	    	for(int i=0;i<pGroups.length;i++) {
    	    		PGroup[i] = Bf.toInt32(pGroups[i]);
    			}
				// NotDisplay is reset before the scan, so a reload whose list has no 9999 turns it
				// back off.
				NotDisplay = false;
				for(int i = 0;i < PGroup.length; i++){
					if(PGroup[i] == 9999){
						// 商品グループがマスタにない項目をリストに表示しない設定の場合
						NotDisplay = true;
						break;  // 1度このフラグが立ったら後続処理は抜けて下さい
					}
				}
        	}

        	// GAttr
        	String gAttrx = _global.getDataStore("KitchenActivity_GAttr", "");
        	Bf.writeLog(APP_TAG, work + ".gAttrx=" + gAttrx);
        	// Parsed the same way as PGroup: "2,4" gives GAttr {2,4}. An empty string keeps the
        	// previous array.
        	if(!gAttrx.equals("")) {
    	    	String[] gAttrs = gAttrx.split(",");
				GAttr = new int[gAttrs.length];
    	    	for(int i=0;i<gAttrs.length;i++) {
    	    		GAttr[i] = Bf.toInt32(gAttrs[i]);
    			}
        	}
        } catch(Exception ex) {
        	Bf.writeLog(APP_TAG, work + " error", ex);
        } finally {
			_loaded = true;
		}
	}
	
	/**
	 * Returns whether a detail passes the filter. In goods-group mode it matches groups before
	 * checking status, so selection Display flags are updated even for rows that are then
	 * rejected. It walks iSelect as it stands, without calling SplitSelectData. Any exception,
	 * including one from the lookups, yields false.
	 */
	public static boolean checkExtract(KitchenDetailInfo detail) {
        final String work = "checkExtract";
		boolean result = false;
        try{
			if (!_loaded) {
				loadSettings(new Global());
			}
			// フロア
        	if (Display != 1) {
				if (Floor != 0 && Floor != detail.iDetail.Floor) return false;
			}
        	// Any Extract value other than 0 selects attribute matching against GAttr.
        	if (Extract == 0) {
				// 商品に対するグループ
				if (!NotDisplay) {
					DBTable.IGoods iGoods = DBInMemory.getGoods(detail.iDetail.DGoods);
					if(iGoods.Print == 1) return false;
				}
				DBTable.IGCost iGCost = DBInMemory.getIGCost(detail.iDetail.DGoods);

				// 選択肢もチェック
				if (detail.iDetail.SelectData == null || detail.iDetail.SelectData.equals("")) {
					for (int i = 0; i < PGroup.length; i++) {
						if (PGroup[i] == iGCost.PGroup) {
							result = true;
							break;
						}
					}
				} else {
					// Each selection's Value (1 to 8) picks IGCost.PGroup1 to PGroup8. Display is
					// cleared first and set true when that group is in PGroup. A Value outside 1
					// to 8 never matches. The detail passes if at least one selection matches.
					// Example: Value 2, PGroup2 = 5 and PGroup {3,5} match at j=1.
					for (int i = 0; i < detail.iDetail.iSelect.size(); i++) {
						DBTable.IDetailSelect work2 = detail.iDetail.iSelect.get(i);
						work2.Display = false;
						for (int j = 0; j < PGroup.length; j++) {
							if (work2.Value == 1 && PGroup[j] == iGCost.PGroup1) {
								result = true;
								work2.Display = true;
								break;
							}
							if (work2.Value == 2 && PGroup[j] == iGCost.PGroup2) {
								result = true;
								work2.Display = true;
								break;
							}
							if (work2.Value == 3 && PGroup[j] == iGCost.PGroup3) {
								result = true;
								work2.Display = true;
								break;
							}
							if (work2.Value == 4 && PGroup[j] == iGCost.PGroup4) {
								result = true;
								work2.Display = true;
								break;
							}
							if (work2.Value == 5 && PGroup[j] == iGCost.PGroup5) {
								result = true;
								work2.Display = true;
								break;
							}
							if (work2.Value == 6 && PGroup[j] == iGCost.PGroup6) {
								result = true;
								work2.Display = true;
								break;
							}
							if (work2.Value == 7 && PGroup[j] == iGCost.PGroup7) {
								result = true;
								work2.Display = true;
								break;
							}
							if (work2.Value == 8 && PGroup[j] == iGCost.PGroup8) {
								result = true;
								work2.Display = true;
								break;
							}
						}
						if(Global.G_LogOutput == 1) Bf.writeLog(APP_TAG, work + ".request=" + work2.Name + ".display=" + work2.Display);
						detail.iDetail.iSelect.set(i, work2);
					}
				}

				// ステータス
				if (Status1 == 0 && detail.iDetail.DStatus == 1) return false;
				if (Status2 == 0 && detail.iDetail.DStatus == 2) return false;
				if (Status3 == 0 && detail.iDetail.DStatus == 3) return false;
				if (Status7 == 0 && detail.iDetail.DStatus == 7) return false;
				if (Status9 == 0 && detail.iDetail.DStatus == 9) return false;
        	} else {
        		// 属性
				// ステータス
				if (Status1 == 0 && detail.iDetail.DStatus == 1) return false;
				if (Status2 == 0 && detail.iDetail.DStatus == 2) return false;
				if (Status3 == 0 && detail.iDetail.DStatus == 3) return false;
				if (Status7 == 0 && detail.iDetail.DStatus == 7) return false;
				if (Status9 == 0 && detail.iDetail.DStatus == 9) return false;

            	for(int i=0;i<GAttr.length;i++) {
            		if (GAttr[i] == detail.iDetail.GAttr) {
            			result = true;
            			break;
            		}
            	}
        	}
        } catch(Exception ex) {
        	Bf.writeLog(APP_TAG, work + " error", ex);
			// The finally block still logs before this false is returned.
			return false;
		} finally {
			if(Global.G_LogOutput == 1) Bf.writeLog(APP_TAG, work + ".result=" + result + ".OrderNo=" + detail.iDetail.OrderNo + "." + detail.iDetail.OrderNo2 + "-" + detail.iDetail.OrderNo3 + ".Goods=" + detail.iDetail.DGoodsName + ".DStatus=" + detail.iDetail.DStatus);
        }
        return result;
	}

	/**
	 * Filters headers by floor only; Display and the status flags are not consulted here.
	 */
	public static boolean checkHeader(KitchenHeaderInfo header) {
		final String work = "checkHeader";
		boolean result = false;
		try{
			if (!_loaded) {
				loadSettings(new Global());
			}
			// フロア
			if (Floor == 0) {
				// With Floor 0 every header passes; otherwise only a header with exactly that
				// Floor passes, and all others fall through to false.
				return true;
			} else {
				if(Floor == header.iHead.Floor) return true;
			}
		} catch(Exception ex) {
			Bf.writeLog(APP_TAG, work + " error", ex);
			return false;
		} finally {
			if(Global.G_LogOutput == 1) Bf.writeLog(APP_TAG, work + ".result=" + result + ".OrderNo=" + header.iHead.OrderNo + ".OStatus=" + header.iHead.OStatus);
		}
		return result;
	}

	/**
	 * Applies the same filters as checkExtract, but the floor and status checks come first, so
	 * excluded rows return before any selection flags are touched. It calls SplitSelectData on the
	 * detail before walking iSelect. Any exception yields false.
	 */
	public static boolean checkDetail(KitchenDetailInfo detail) {
		final String work = "checkDetail";
		boolean result = false;
		try{
			if (!_loaded) {
				loadSettings(new Global());
			}
			// フロア
			if (Display != 1) {
				if (Floor != 0 && Floor != detail.iDetail.Floor) return false;
			}
			// ステータス
			if (Status1 == 0 && detail.iDetail.DStatus == 1) return false;
			if (Status2 == 0 && detail.iDetail.DStatus == 2) return false;
			if (Status3 == 0 && detail.iDetail.DStatus == 3) return false;
			if (Status7 == 0 && detail.iDetail.DStatus == 7) return false;
			if (Status9 == 0 && detail.iDetail.DStatus == 9) return false;

			if (Extract == 0) {
				// 商品に対するグループ
				if (!NotDisplay) {
					DBTable.IGoods iGoods = DBInMemory.getGoods(detail.iDetail.DGoods);
					if(iGoods.Print == 1) return false;
				}
				DBTable.IGCost iGCost = DBInMemory.getIGCost(detail.iDetail.DGoods);

				// 選択肢もチェック
				if (detail.iDetail.SelectData == null || detail.iDetail.SelectData.equals("")) {
					for (int i = 0; i < PGroup.length; i++) {
						if (PGroup[i] == iGCost.PGroup) {
							result = true;
							break;
						}
					}
				} else {
					// checkExtract does not make this call; here it runs before every walk over
					// iSelect.
					detail.iDetail.SplitSelectData();
					for (int i = 0; i < detail.iDetail.iSelect.size(); i++) {
						DBTable.IDetailSelect work2 = detail.iDetail.iSelect.get(i);
						work2.Display = false;
						for (int j = 0; j < PGroup.length; j++) {
							if (work2.Value == 1 && PGroup[j] == iGCost.PGroup1) {
								result = true;
								work2.Display = true;
								break;
							}
							if (work2.Value == 2 && PGroup[j] == iGCost.PGroup2) {
								result = true;
								work2.Display = true;
								break;
							}
							if (work2.Value == 3 && PGroup[j] == iGCost.PGroup3) {
								result = true;
								work2.Display = true;
								break;
							}
							if (work2.Value == 4 && PGroup[j] == iGCost.PGroup4) {
								result = true;
								work2.Display = true;
								break;
							}
							if (work2.Value == 5 && PGroup[j] == iGCost.PGroup5) {
								result = true;
								work2.Display = true;
								break;
							}
							if (work2.Value == 6 && PGroup[j] == iGCost.PGroup6) {
								result = true;
								work2.Display = true;
								break;
							}
							if (work2.Value == 7 && PGroup[j] == iGCost.PGroup7) {
								result = true;
								work2.Display = true;
								break;
							}
							if (work2.Value == 8 && PGroup[j] == iGCost.PGroup8) {
								result = true;
								work2.Display = true;
								break;
							}
						}
						detail.iDetail.iSelect.set(i, work2);
						if(Global.G_LogOutput == 1) Bf.writeLog(APP_TAG, work + ".request=" + work2.Name + ".display=" + work2.Display);
					}
				}
			} else {
				// Attribute mode accepts the detail only when its GAttr equals an entry of GAttr;
				// an empty GAttr rejects every detail.
				for(int i=0;i<GAttr.length;i++) {
					if(GAttr[i] == detail.iDetail.GAttr) {
						result = true;
						break;
					}
				}
			}
		} catch(Exception ex) {
			Bf.writeLog(APP_TAG, work + " error", ex);
			return false;
		} finally {
			if(Global.G_LogOutput == 1) Bf.writeLog(APP_TAG, work + ".result=" + result + ".OrderNo=" + detail.iDetail.OrderNo + ".OStatus=" + detail.iDetail.DStatus);
		}
		return result;
	}

	/**
	 * Sets Update to 0 on every entry of All_Header, All_Detail, Curr_Header and Curr_Detail. An
	 * exception stops the pass, leaving later entries unchanged.
	 */
	public static void resetFlag() {
        final String work = "resetFlag";
		try{
			for(int i=0;i<All_Header.size();i++) {
				KitchenHeaderInfo work2 = All_Header.get(i);
				if (work2.Update != 0) {
					work2.Update = 0;
					All_Header.set(i, work2);
				}
			}
			for(int i=0;i<All_Detail.size();i++) {
				KitchenDetailInfo work2 = All_Detail.get(i);
				if (work2.Update != 0) {
					work2.Update = 0;
					All_Detail.set(i, work2);
				}
			}
			for(int i=0;i<Curr_Header.size();i++) {
				KitchenHeaderInfo work2 = Curr_Header.get(i);
				if (work2.Update != 0) {
					work2.Update = 0;
					Curr_Header.set(i, work2);
				}
			}
			for(int i=0;i<Curr_Detail.size();i++) {
				KitchenDetailInfo work2 = Curr_Detail.get(i);
				if (work2.Update != 0) {
					work2.Update = 0;
					Curr_Detail.set(i, work2);
				}
			}
		} catch(Exception ex) {
			Bf.writeLog(APP_TAG, work + " error", ex);
		}
	}
	/**
	 * 選択状態を自動的に他のアイテムにも伝播
	 * @param adapter
	 * @param selected
	 * @param position
	 * @param order
	 */
	public static void selectedCheck(OrderDeliveryAdapter adapter, boolean selected, int position, OrderDeliveryInfo order) {
		final String work = "selectedCheck";
		try {
			// Selecting or deselecting a parent copies the state forward to the rows after it,
			// stopping at the first row from another OrderNo/OrderNo2. Children must therefore
			// follow their parent contiguously. Example: parent at 4, children at 5 and 6, another
			// order at 7, so rows 5 and 6 are updated and the loop stops at 7.
			if (SetParentSelected && order.iDetail.OrderNo3 == 0) {
				Bf.writeLog(APP_TAG, work + ".親選択状態の時、子を全て選択状態(SetParentSelected=true)");
				for (int i = position + 1; i < adapter.getCount(); i++) {
					OrderDeliveryInfo order2 = adapter.getItem(i);
					if (order.iDetail.OrderNo != order2.iDetail.OrderNo || order.iDetail.OrderNo2 != order2.iDetail.OrderNo2) {
						break;
					}
					if(order2.iDetail.OrderNo3 != 0){
						order2.selected = selected;
						adapter.update(i, order2);
					}
				}
				adapter.notifyDataSetChanged();
			} else {
				// When SetParentSelected is off, a parent tap changes nothing: deselecting returns
				// here, and selecting fails both branches below, since each needs OrderNo3 != 0.
				if (!selected && order.iDetail.OrderNo3 == 0) return;

				// This branch wins over SetChildSelected. It sets every row that shares OrderNo
				// and OrderNo2, including the parent and the tapped child, to the tapped state.
				if(SetChildSelected2 && order.iDetail.OrderNo3 != 0){
					Bf.writeLog(APP_TAG, work + ".子が選択された時に親品と他の子品全ても選択/解除状態(SetChildSelected2=true)");
					for (int i = 0; i < adapter.getCount(); i++) {
						OrderDeliveryInfo order2 = adapter.getItem(i);
						if (order.iDetail.OrderNo == order2.iDetail.OrderNo && order.iDetail.OrderNo2 == order2.iDetail.OrderNo2) {
							order2.selected = selected;
							adapter.update(i,order2);
						}
					}
					adapter.notifyDataSetChanged();
				} else if (SetChildSelected && order.iDetail.OrderNo3 != 0) {//子が選択されたときに親も選択状態
					// On deselect, the first row with the same OrderNo2 and OrderNo3 0 is taken as
					// the parent and deselected. OrderNo is not compared here.
					if (!selected) {
						Bf.writeLog(APP_TAG, work + ".子未選択状態の時、親を未選択状態(SetChildSelected=true)");
						int parentPosition = -1;
						for (int i = 0; i < adapter.getCount(); i++) {
							OrderDeliveryInfo order3 = adapter.getItem(i);
							if (order3.iDetail.OrderNo2 == order.iDetail.OrderNo2 && order3.iDetail.OrderNo3 == 0) {
								parentPosition = i;
								break;
							}
						}
						if (parentPosition != -1) {
							OrderDeliveryInfo order4 = adapter.getItem(parentPosition);
							order4.selected = false;
							adapter.update(parentPosition, order4);
						}
					} else {
						Bf.writeLog(APP_TAG, work + ".子選択状態の時、その他の子が全て選択状態の時は親を選択状態(SetChildSelected=true)");
						// A parent becomes selected only when every child sharing OrderNo2 has
						// selected set, read from each row's current field. If several parent rows
						// match, the last one found is used. Example: children A and B both
						// selected, so the parent is selected.
						boolean allSeleced = true;
						int parentPosition = -1;
						for (int i = 0; i < adapter.getCount(); i++) {
							OrderDeliveryInfo order3 = adapter.getItem(i);
							if (order3.iDetail.OrderNo2 == order.iDetail.OrderNo2) {
								if (order3.iDetail.OrderNo3 == 0) {
									parentPosition = i;
								} else if (!order3.selected) {
									allSeleced = false;
								}
							}
						}

						if (allSeleced && parentPosition != -1) {
							OrderDeliveryInfo order4 = adapter.getItem(parentPosition);
							order4.selected = true;
							adapter.update(parentPosition, order4);
						}
					}

					adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception ex) {
			Bf.writeLog(APP_TAG, work + " error", ex);
		}
	}


	/**
	 * Linear search of All_Header that returns the first header with a matching OrderNo. It never
	 * returns null: when there is no match or the search throws, it returns a new
	 * KitchenHeaderInfo.
	 */
	public static KitchenHeaderInfo getHeader(int orderNo) {
        final String work = "getHeader";
		try{
			for(int i=0;i<All_Header.size();i++) {
				KitchenHeaderInfo order = All_Header.get(i);
				if (order.iHead.OrderNo == orderNo) return order;
			}
		} catch(Exception ex) {
			Bf.writeLog(APP_TAG, work + " error", ex);
		}
		return new KitchenHeaderInfo();
	}

    /**
     * Returns true if any adapter row matches all three order numbers, and false otherwise or on
     * an exception.
     */
    public static boolean getAdapterItem(OrderDeliveryAdapter adapter, int orderNo, int orderNo2, int orderNo3) {
        final String work = "getAdapterItem";
        try {
            for (int i = 0; i < adapter.getCount(); i++) {
                OrderDeliveryInfo order = adapter.getItem(i);
                if (orderNo == order.iDetail.OrderNo &&
                	orderNo2 == order.iDetail.OrderNo2 &&
					orderNo3 == order.iDetail.OrderNo3) {
                	return true;
                }
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, work + " error", ex);
        }
        return false;
    }
}
