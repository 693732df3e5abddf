/*
 * Plain data row for one goods summary, read by KitchenGoodsSummaryAdapter. Each instance creates
 * its own DBTable to build its header, goods and detail records.
 */
package jp.aldanix.stafforder;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

class KitchenGoodsSummaryInfo {
	DBTable dbTable = new DBTable();
	DBTable.IHead iHead = dbTable.new IHead();
	ArrayList<DBTable.IDetail> iDetail = new ArrayList<DBTable.IDetail>();
	DBTable.IGoods iGoods = dbTable.new IGoods();

	int dGoods = 0;
	String dGoodsName = "";
	int dStatus = 0;
	int dCount = 0;
	int startDDate = 0;
	int startDTime = 0;
	int endDDate = 0;
	int endDTime = 0;

	/**
	 * Eight name and count pairs; the adapter lists a pair only when its count is above zero.
	 */
	public String request1Name = "";  // リクエスト１の名前
	public int request1 = 0;
	public String request2Name = "";  // リクエスト２の名前
	public int request2 = 0;
	public String request3Name = "";  // リクエスト３の名前
	public int request3 = 0;
	public String request4Name = "";  // リクエスト４の名前
	public int request4 = 0;
	public String request5Name = "";  // リクエスト５の名前
	public int request5 = 0;
	public String request6Name = "";  // リクエスト６の名前
	public int request6 = 0;
	public String request7Name = "";  // リクエスト７の名前
	public int request7 = 0;
	public String request8Name = "";  // リクエスト８の名前
	public int request8 = 0;

	boolean selected = false;
	int summary = 0;
	/**
	 * Starts null; the adapter fills it from the row background on the first bind.
	 */
	Drawable saveColor  = null;

	boolean EndOfOrder = false;
	int Update = 0;
}
