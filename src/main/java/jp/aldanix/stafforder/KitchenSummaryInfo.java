/*
 * Holds the data for one row of KitchenSummaryAdapter: the goods record, its sale details, the
 * count for each status with that status's selection breakdown, and display flags. The constructor
 * gives each list a new empty list, iGoods a new record and dGoodsName an empty string. This lets
 * the adapter call size() and read iGoods fields without null checks. activity stays null until it
 * is set, and a tap on such a row is only logged.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

class KitchenSummaryInfo {
    DBTable.IGoods iGoods;                   /* 商品情報                */
    ArrayList<DBTable.IDetail> iDetail;   /* 販売情報                */
    /**
     * Each of the iSelect lists feeds displayChoice for its status; an empty list makes that
     * status show its plain count.
     */
    ArrayList<DBTable.IDetailSelect> iSelect1;   /* ステータス「１」の内訳で、チェックがついている内容 */
    ArrayList<DBTable.IDetailSelect> iSelect2;   /* ステータス「２」の内訳で、チェックがついている内容 */
    ArrayList<DBTable.IDetailSelect> iSelect3;   /* ステータス「３」の内訳で、チェックがついている内容 */
    ArrayList<DBTable.IDetailSelect> iSelect7;   /* ステータス「７」の内訳で、チェックがついている内容 */

    int dGoods;                                             /* 商品番号          */
    String dGoodsName; /* 商品名称            */
    int totalCount;                                             /* 販売数            */
    int dStatus1Count;                                          /* ステータス１の数量        */
    int dStatus2Count;                                          /* ステータス２の数量        */
    int dStatus3Count;                                          /* ステータス３の数量        */
    int dStatus7Count;                                          /* ステータス７の数量        */

    boolean selected;
    Drawable saveColor;
    Activity activity;
    int Update;
    /**
     * Set by whoever fills the item and cleared by the adapter once the blink has started.
     */
    boolean BlinkAnimation;

    KitchenSummaryInfo() {
        this.iGoods = new DBTable().new IGoods();
        this.iDetail = new ArrayList<>();
        this.iSelect1 = new java.util.ArrayList<>();
        this.iSelect2 = new java.util.ArrayList<>();
        this.iSelect3 = new java.util.ArrayList<>();
        this.iSelect7 = new java.util.ArrayList<>();

        this.dGoods = 0;
        this.dGoodsName = "";
        this.totalCount = 0;
        this.dStatus1Count = 0;
        this.dStatus2Count = 0;
        this.dStatus3Count = 0;
        this.dStatus7Count = 0;
        this.selected = false;
        this.saveColor = null;
        this.activity = null;
        this.Update = 0;
        this.BlinkAnimation = false;
    }
}
