/*
 * Holds a self-order terminal's settings and runtime state, and decides whether an order line may
 * be added or have its quantity changed. The constructor sets defaults and creates the nested
 * setting objects. Their getParameter methods then fill them from slash-separated strings, reading
 * fixed positions. loadSetting and loadFreeStop load table data and per-goods stop lists into
 * Global.Self, and limitCheck later reads them. limitCheck chains check methods that each return a
 * limitResult: it returns a blocking result early, otherwise the first non-empty message in a
 * fixed order. Most methods read and write Global.Self and other Global fields rather than this
 * instance.
 */
package jp.aldanix.stafforder;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

/**
 * Callers fill the public fields. The methods below reach the shared Global.Self instance for the
 * same fields, so values set on another SelfArea object are not what they use unless that object
 * is Global.Self.
 */
public class SelfArea {
    /**
     * Every Bf.writeLog call in the outer class passes this tag. The nested setting classes log
     * under the literal "SelfArea", and Languages logs under its own tag.
     */
    private final String APP_TAG = "SelfArea";
    private SharedPreferences dataStore;

    /**
     * The constructor creates Common, Setting and the three appearance objects. They hold only
     * their own defaults until getParameter is called on them with a configuration string.
     */
    public SelfCommon Common;
    public SelfSetting Setting;
    public SelfButtonAppearance	Button_Menu;					// メニュー選択ボタン外観
    public SelfButtonAppearance Button_Goods;					// 商品選択ボタン外観
    public SelfButtonAppearance PopupWindow;					// ポップアップ外観

    /**
     * Each FunctionButton_N holds the look of one function button. setButtonAppearance maps a
     * usage value to the field whose number matches it, so adding a button needs both a field here
     * and a case there.
     */
    public SelfButtonFunction FunctionButton_0;
    public SelfButtonFunction FunctionButton_1;
    public SelfButtonFunction FunctionButton_2;
    public SelfButtonFunction FunctionButton_7;
    public SelfButtonFunction FunctionButton_11;
    public SelfButtonFunction FunctionButton_12;
    public SelfButtonFunction FunctionButton_21;
    public SelfButtonFunction FunctionButton_27;
    public SelfButtonFunction FunctionButton_28;
    public SelfButtonFunction FunctionButton_31;
    public SelfButtonFunction FunctionButton_32;
    public SelfButtonFunction FunctionButton_33;
    public SelfButtonFunction FunctionButton_34;
    public SelfButtonFunction FunctionButton_41;
    public SelfButtonFunction FunctionButton_42;
    public SelfButtonFunction FunctionButton_43;
    public SelfButtonFunction FunctionButton_51;
    public SelfButtonFunction FunctionButton_81;
    public SelfButtonFunction FunctionButton_82;

    /**
     * Message table. Every check below gets its user text through Lang.getLanguage with a numeric
     * key. A key that is not found gives an empty message, and limitCheck treats that like no
     * message unless inputStop is also set.
     */
    public Languages Lang;
    public  int UsingSmartPhone;            // スマホの使用区分（0:Sunmi 1:スマホ）

    public int Action;                      // セルフオーダー動作モード
                                            //  0:POSで伝票起票
                                            //  1:この端末で伝票起票・仮起票
                                            //  7:テイクアウト
    public int NightMode;                   // ダークモード区分（0:デフォルト 1:ライトモード 2:ダークモード
    public int StyleNo;
    public int StyleFormat;
    /**
     * loadSetting fills this from the data-store key SelfOrder_TableNo, passing 0 as the default.
     */
    public int TableNo;                     // テーブル番号
    /**
     * loadSetting builds this from the table record's name, or from "No." plus the table number
     * when that name is empty.
     */
    public String TableName;                // テーブル名称
    public int Floor;                       // フロア番号
    /**
     * Stays empty when Floor is 0, because loadSetting looks the floor name up only for a nonzero
     * floor.
     */
    public String FloorName;                // フロア名称

    /**
     * checkLockTime passes LastOrderDate and LastOrderTime to Bf.GetTimeDiff. A LastOrderDate of 0
     * skips both lock-time checks.
     */
    public int LastOrderDate;               // 最終注文日
    public int LastOrderTime;               // 最終注文時刻
    public boolean GoodsTimeLimit;          // 商品別時間制限（＝商品で制限を持つもの：True）

    public int Languages;                   // 使用言語のフラグ
    /**
     * Index into each language entry's five-slot multilingual array. getLanguage falls back to
     * slot 0 when the selected slot is null or empty.
     */
    public int LangIndex;                   // 選択中の言語No.

    public boolean BeforeDarkMode;          // スリープ前のナイトモード状態

    /**
     * checkAlcoholDrink compares each entry with the goods code of the line being checked, and any
     * match stops input.
     */
    public ArrayList<Integer> DrinkStopList;    // アルコール飲料商品コードリスト
    public boolean AlcoholCloseButton;          // 禁止時ボタンを無効にするか(False)、非表示にするか(True)

    /**
     * loadFreeStop clears and rebuilds this list. checkFreeGoods walks it looking for stop and
     * warning matches.
     */
    public ArrayList<FreeGoods> FreeGoodsList;  // 食べ放題追加禁止商品

    public boolean CartTimerEnabled;            // カート滞留タイマーの動作指定（True:カート滞留待ち/False:カート外滞留待ち）
    public int CartInterval;                    // カート滞留警告時刻
    public boolean SaverEnabled;                // 画面スリープの使用区分
    public int SaverInterval;                   // スクリーンセーバー起動時刻
    public int SaverIndex;                      // スクリーンセーバ画像番号（-1以下の場合は初期値）

    public ArrayList<String> SaverImageFile;    // スクリーンセーバー画像ファイルパス
    /**
     * Starts null, unlike SaverImageFile, which starts as an empty list.
     */
    public ArrayList<Bitmap> SaverBitmap;       // スクリーンセーバー画像

    public int NoImageDisplay;                  // 画像無しボタン表示区分 0:全て表示 1:非表示 2:10回以上全て表示
    public Bitmap NoImage;                      // 画像無し商品画像設定

    public int BrightnessInterval;              // 画面輝度調整タイマー
    public float Brightness_max;

    public int ScreenWidth;
    public int ScreenHeight;
    public int MarqueeWidth;

    public ArrayList<GoodsStatus> goodsStatus;  // 商品別ステータスリスト

    /**
     * Fixed text held in fields rather than fetched through Lang, so as assigned here it does not
     * follow LangIndex.
     */
    public String Message_orderRequest = "１回でご注文できる数量に達しています。\nカート内の商品を注文してください。";
    public String Message_GoodsLimit0 = "恐れ入ります。\nこの商品のご提供できる数量は０となりました。";

    /**
     * The static fields are shared by all SelfArea instances, unlike the instance settings above.
     */
    public static SelfButtonAppearance Link_SelfButtonView_Appearance;           // バナーボタン作成用の外観情報
    public static int Animation_FadeOutTime = 1000;

    public enum	MENUPOSITION
    {
        NONE,						// 特に指定無し
        TOP,						// 上段
        LEFT						// 左サイド
    }
    /**
     * Static, so one layout mode applies to every instance. It stays TOP until something assigns
     * it.
     */
    public static MENUPOSITION LayoutMode = MENUPOSITION.TOP;			// メインレイアウトモード

    public static int Link_GuestCount = 0;                          // セルフオーダを中継させたい場合の伝票人数(0以外を設定した場合、伝票人数に転記)
    /**
     * Sets every setting to its default and creates the nested objects and lists, so later
     * getParameter calls and the list-based checks can run before any data is loaded. SaverBitmap
     * and NoImage are the fields left null. The nested setting classes are inner classes, which is
     * why they can be created here from this instance.
     */
    public SelfArea()
    {
        UsingSmartPhone = 1;            // スマホの使用区分（0:Sunmi 1:スマホ）
        Action = 0;                     // セルフオーダー動作モード
        //  0:POSで伝票起票
        //  1:この端末で伝票起票・仮起票
        //  7:テイクアウト
        NightMode = 0;                  // ダークモード区分（0:デフォルト 1:ライトモード 2:ダークモード
        StyleNo = 301;
        StyleFormat = 0;
        TableNo = 0;                    // テーブル番号
        TableName = "";                 // テーブル名
        Floor = 0;                      // フロア番号
        FloorName = "";                 // フロア名

        LastOrderDate = 0;              // 最終注文日
        LastOrderTime = 0;              // 最終注文時刻
        GoodsTimeLimit = false;         // 商品別時間制限（＝商品で制限を持つもの：True）

        Languages = 0;                  // 使用言語のフラグ
        LangIndex = 0;                  // 選択中の言語No.

        BeforeDarkMode = false;         // スリープ前のナイトモード状態

        // The lists start empty rather than null, so the loops in checkAlcoholDrink and
        // checkFreeGoods find nothing until data is loaded.
        DrinkStopList = new ArrayList<Integer>();           // アルコール飲料商品コードリスト
        AlcoholCloseButton = false;     // 非表示(False)、禁止ボタン表示(True)

        FreeGoodsList = new ArrayList<FreeGoods>();         // 食べ放題追加禁止商品

        CartTimerEnabled = false;       // True:カート滞留待ちの商品あり
        CartInterval = 0;               // カート滞留時間
        SaverEnabled = true;            // スクリーンセーバーの動作指定（True:動作する）
        SaverInterval = 0;              // スクリーンセーバー起動時刻
        SaverIndex = -1;                // スクリーンセーバー画像番号
        SaverImageFile = new ArrayList<String>();           // スクリーンセーバー画像ファイルパス
        SaverBitmap = null;             // スクリーンセーバー画像

        NoImageDisplay = 0;             // 画像無し商品ボタン表示区分
        NoImage = null;                 // 画像無し商品画像ボタン画像

        BrightnessInterval = 0;         // 画面輝度調整タイマー

        Brightness_max = 1.0f;          // 画面輝度の最大値

        ScreenWidth = 0;
        ScreenHeight = 0;
        MarqueeWidth = 0;

        // These objects keep the defaults from their own constructors until getParameter runs.
        // setButtonAppearance relies on every FunctionButton field being non-null.
        Common = new SelfCommon();
        Setting = new SelfSetting();
        Button_Menu = new SelfButtonAppearance();
        Button_Goods = new SelfButtonAppearance();
        PopupWindow = new SelfButtonAppearance();

        FunctionButton_0 = new SelfButtonFunction();
        FunctionButton_1 = new SelfButtonFunction();
        FunctionButton_2 = new SelfButtonFunction();
        FunctionButton_7 = new SelfButtonFunction();
        FunctionButton_11 = new SelfButtonFunction();
        FunctionButton_12 = new SelfButtonFunction();
        FunctionButton_21 = new SelfButtonFunction();
        FunctionButton_27 = new SelfButtonFunction();
        FunctionButton_28 = new SelfButtonFunction();
        FunctionButton_31 = new SelfButtonFunction();
        FunctionButton_32 = new SelfButtonFunction();
        FunctionButton_33 = new SelfButtonFunction();
        FunctionButton_34 = new SelfButtonFunction();
        FunctionButton_41 = new SelfButtonFunction();
        FunctionButton_42 = new SelfButtonFunction();
        FunctionButton_43 = new SelfButtonFunction();
        FunctionButton_51 = new SelfButtonFunction();
        FunctionButton_81 = new SelfButtonFunction();
        FunctionButton_82 = new SelfButtonFunction();

        Lang = new Languages();

        goodsStatus = new ArrayList<GoodsStatus>();

    }
    /**
     * Resolves the terminal's floor and table from the data store and fills their display names,
     * writing to Global.Self. The floor record (code 160, keyed by floor) is read only for a
     * nonzero floor. The table record, keyed by floor and table number, is read every time. Any
     * exception is logged and swallowed, so fields assigned before the failure keep their new
     * values.
     */
    public void loadSetting(Global global)
    {
        try {
            Bf.writeLog(APP_TAG, "loadSetting Started");
            Global.Self.Floor = global.getDataStore("SelfOrder_Floor",0);
            Global.Self.TableNo = global.getDataStore("SelfOrder_TableNo",0);

            // Both names are reset first because TableName is built with +=. Without the reset, a
            // second call would append to the previous name.
            Global.Self.FloorName = "";
            Global.Self.TableName = "";

            if(Global.Self.Floor != 0) {
                // The floor record is looked up with the fixed code 160 and the floor number, and
                // its Name becomes FloorName.
                DBTable.IShopcode ifloor = (new DBTable()).new IShopcode();
                ifloor.get(Global.Company, Global.Shop, 160, Global.Self.Floor);
                Global.Self.FloorName = ifloor.Name;
            }

            DBTable.ITable iTable = (new DBTable()).new ITable();
            iTable.get(Global.Company,Global.Shop,Global.Self.Floor,Global.Self.TableNo);
            // A null table name is turned into "" so the equals call below cannot throw.
            if(iTable.TableName == null)iTable.TableName = "";
            // Example: table 12 with a blank name gets the result of Bf.toZenkaku("No.12"). A
            // table with a name uses that name as it is.
            if(iTable.TableName.equals("")) {
                Global.Self.TableName += Bf.toZenkaku("No." + Global.Self.TableNo);
            }else{
                Global.Self.TableName += iTable.TableName;
            }


            Bf.writeLog(APP_TAG,"loadSetting Ended.Floor=" + Global.Self.Floor + ".TableNo=" + Global.Self.TableNo);
        }catch(Exception e)
        {
            Bf.writeLog(APP_TAG,"loadSetting Error",e);
        }
    }

    /**
     * Logs the current Action mode and returns true. Values other than 0, 1 and 7 produce no mode
     * line. On an exception it returns whatever Bf.writeLog returns for the error entry.
     */
    public boolean Initialize()
    {
        try{
            Bf.writeLog(APP_TAG,"Initialize Start");
            if( Action==0) Bf.writeLog(APP_TAG,"セルフオーダー動作モード:POSで伝票起票");
            if( Action==1) Bf.writeLog(APP_TAG,"セルフオーダー動作モード:この端末で伝票起票");
            if( Action==7) Bf.writeLog(APP_TAG,"セルフオーダー動作モード:テイクアウト");

            Bf.writeLog(APP_TAG,"Initialize Ended");
            return true;
        }catch(Exception e)
        {
            return Bf.writeLog(APP_TAG,"Initialize Error",e);
        }
    }

    /**
     * Styles a view from the SelfButtonFunction chosen by usage and sets its enabled state. A new
     * GradientDrawable gets the border, corner radius, fill colour and alpha, and Buttons also get
     * text size, colour, typeface and gravity. Background and enabled flag are applied last, so an
     * exception earlier leaves both as they were. An unknown usage is logged and the view is not
     * touched.
     */
    public void setButtonAppearance(int usage,View view,boolean enabled)
    {
        try{
            SelfButtonFunction self = null;
            switch(usage)
            {
                // The case values match the number suffixes of the FunctionButton fields. The
                // lookup goes through Global.Self, not this.
                case 0: self = Global.Self.FunctionButton_0; break;
                case 1: self = Global.Self.FunctionButton_1; break;
                case 2: self = Global.Self.FunctionButton_2; break;
                case 7: self = Global.Self.FunctionButton_7; break;
                case 11: self = Global.Self.FunctionButton_11; break;
                case 12: self = Global.Self.FunctionButton_12; break;
                case 21: self = Global.Self.FunctionButton_21; break;
                case 27: self = Global.Self.FunctionButton_27; break;
                case 28: self = Global.Self.FunctionButton_28; break;
                case 31: self = Global.Self.FunctionButton_31; break;
                case 32: self = Global.Self.FunctionButton_32; break;
                case 33: self = Global.Self.FunctionButton_33; break;
                case 34: self = Global.Self.FunctionButton_34; break;
                case 41: self = Global.Self.FunctionButton_41; break;
                case 42: self = Global.Self.FunctionButton_42; break;
                case 43: self = Global.Self.FunctionButton_43; break;
                case 51: self = Global.Self.FunctionButton_51; break;
                case 81: self = Global.Self.FunctionButton_81; break;
                case 82: self = Global.Self.FunctionButton_82; break;

                default:
                    Bf.writeLog(APP_TAG,"setButtonAppearance usage invalid.value=" + usage);
                    return;
            }

            // A fresh drawable on each call, so views styled from the same settings never share
            // one mutable background.
            GradientDrawable bg = new GradientDrawable();

            // 罫線
            int bw = self.BorderWidth;
            // A width of 0 skips setStroke entirely, so no border is drawn whatever the border
            // colours are.
            if(bw != 0)
            {
                if(enabled == true)
                {
                    // An empty colour string falls back to the gray_200 resource, and a non-empty
                    // one is converted by Bf.getColorToARGB. The disabled branch below follows the
                    // same rule with BorderColorFalse.
                    if (self.BorderColorTrue.equals("") == false)
                    {
                        bg.setStroke(bw, Bf.getColorToARGB(self.BorderColorTrue));
                    } else {
                        bg.setStroke(bw,Global.getAppContext().getResources().getColor(R.color.gray_200,null));

                    }
                }else{
                    if(self.BorderColorFalse.equals("") == false)
                    {
                        bg.setStroke(bw,Bf.getColorToARGB(self.BorderColorFalse));
                    }else{
                        bg.setStroke(bw,Global.getAppContext().getResources().getColor(R.color.gray_200,null));
                    }
                }
            }
            // 角丸
            if(self.Radius != 0)
            {
                // Radius is applied as one float pixel radius to all four corners. 0 leaves the
                // corners square.
                bg.setCornerRadius((float)(self.Radius));
            }
            // 背景色
            if(enabled == true) {
                // An empty BackColorTrue or BackColorFalse falls back to the transparent colour
                // resource, so an unconfigured button shows no fill.
                if (self.BackColorTrue.equals("") == false) {
                    bg.setColor(Bf.getColorToARGB(self.BackColorTrue));
                } else {
                    bg.setColor(Global.getAppContext().getResources().getColor(R.color.transparent, null));
                }
            } else {
                if(self.BackColorFalse.equals("") == false)
                {
                    bg.setColor(Bf.getColorToARGB(self.BackColorFalse));
                }else{
                    bg.setColor(Global.getAppContext().getResources().getColor(R.color.transparent,null));
                }
            }
            // 背景色不透明度
            if(self.BackColorOpacity > 0)
            {
                // Drawable alpha runs from 0 to 255. A configured value of 0 is not applied, which
                // leaves the drawable at full alpha rather than invisible.
                bg.setAlpha(self.BackColorOpacity);
            }

            // *************************************************************************************
            // Button専用処理
            // *************************************************************************************
            if(view instanceof Button)
            {
                // Only Buttons get text styling. Other views receive just the background and the
                // enabled state.
                Button btn = (Button) view;

                // フォントサイズ
                if(self.FontSize != 0)
                {
                    // TextView.setTextSize(float) takes scaled pixels. A FontSize of 0 keeps the
                    // button's current size.
                    btn.setTextSize((float) self.FontSize);
                }
                // 文字の色
                if(enabled == true) {
                    // A non-empty ForeColorTrue sets the text colour. An empty one sets white
                    // text.
                    if (self.ForeColorTrue.equals("") == false) {
                        btn.setTextColor(Bf.getColorToARGB(self.ForeColorTrue));
                    } else {
                        btn.setTextColor(Global.getAppContext().getResources().getColor(R.color.white, null));
                    }
                } else {
                    if(self.ForeColorFalse.equals("") == false)
                    {
                        // The disabled text colour follows the same empty-string rule as the
                        // enabled one, falling back to white.
                        btn.setTextColor(Bf.getColorToARGB(self.ForeColorFalse));
                    }else{
                        btn.setTextColor(Global.getAppContext().getResources().getColor(R.color.white,null));
                    }
                }

                // フォントの属性
                if(self.FontBold == 1 && self.FontItalic == 1)
                {
                    // Only the exact values 0 and 1 are matched. Any other value, for example
                    // FontBold 2 with FontItalic 1, ends in the plain NORMAL branch.
                    btn.setTypeface(Typeface.DEFAULT,Typeface.BOLD_ITALIC);
                }else if(self.FontBold == 0 && self.FontItalic == 1)
                {
                    btn.setTypeface(Typeface.DEFAULT,Typeface.ITALIC);
                }else if(self.FontBold == 1 && self.FontItalic == 0)
                {
                    // Bold comes from the DEFAULT_BOLD typeface with NORMAL style, not from the
                    // BOLD style flag.
                    btn.setTypeface(Typeface.DEFAULT_BOLD,Typeface.NORMAL);
                }else{
                    btn.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
                }
                // フォントの表示位置

                if(self.FontAlignment == 0)
                {
                    // FontAlignment 0 centres the text. 1 and 2 align it left or right while
                    // keeping it centred vertically. Any other value leaves the button's current
                    // gravity. Adding the Gravity constants acts like a bitwise OR because their
                    // bits do not overlap.
                    btn.setGravity(Gravity.CENTER);
                }
                if(self.FontAlignment == 1)
                {
                    btn.setGravity(Gravity.LEFT+Gravity.CENTER_VERTICAL);
                }
                if(self.FontAlignment == 2)
                {
                    btn.setGravity(Gravity.RIGHT+Gravity.CENTER_VERTICAL);
                }
            }
            // Background and enabled state are applied together, after every styling value has
            // been worked out.
            view.setBackground(bg);
            view.setEnabled(enabled);
        }catch(Exception e)
        {
            Bf.writeLog(APP_TAG,"setButtonAppearance Error",e);
        }
    }

    /**
     * Decides whether the order line may be added or changed and which text to show, returning one
     * limitResult. The alcohol, free-goods, goods-status and lock-time checks return as soon as
     * one stops input. The count limits then compare their remainders so that a tighter one is
     * returned. autoMode, inputMode and inputIndex go unchanged to every check. An exception is
     * logged and the default result comes back, with no stop and no message.
     */
    public limitResult limitCheck(OrderList.OrderInfo Order,boolean autoMode,int inputMode,int inputIndex)
    {
        limitResult result = new limitResult();

        try{
            Bf.writeLog(APP_TAG,"limitCheck Start.Goods=" + Order.iGoods.GoodsName + ".Count=" + Order.Count + ".first=" + autoMode + ".inputMode=" + inputMode + ".position=" + inputIndex + ".ParentGoods=" + Order.ParentGoods + ".ParentGGroup=" + Order.ParentGGroup + ".ParentLimitMode=" + Order.ParentLimitMode +".ParentLimitCount=" + Order.ParentLimitCount + ".ParentLimitMode2="+Order.ParentLimitMode2+".ParentLimitCount2=" + Order.ParentLimitCount2);
            // The parsed self-data record is built lazily from SelfData and stored on the goods.
            // Later checks, and later calls for the same goods, then read iGoodsSelfData fields
            // directly.
            if(Order.iGoods.iGoodsSelfData==null){
                Order.iGoods.iGoodsSelfData = (new DBTable()).new IGoodsSelfData();
                Order.iGoods.iGoodsSelfData.toFields(Order.iGoods.SelfData);
            }

            // One result per check, each starting as the "no limit, no message" default. A check
            // that is skipped leaves limitZan 0 and an empty message, and the comparisons and
            // message choices below rely on that.
            limitResult m1 = new SelfArea.limitResult();		// 全体送信毎
            limitResult m11 = new SelfArea.limitResult();		// 受信毎（商品送信毎）
            limitResult m12 = new SelfArea.limitResult();		// 受信毎（伝票毎）
            limitResult m2 = new SelfArea.limitResult();		// 商品制限数（性別制限数）

            limitResult m27 = new SelfArea.limitResult();		// 最小数
            limitResult m3 = new SelfArea.limitResult();		// 時間制限
            limitResult m4 = new SelfArea.limitResult();		// 欠品
            limitResult m41 = new SelfArea.limitResult();		// 喫煙
            limitResult m42 = new SelfArea.limitResult();		// 予約商品
            limitResult m5 = new SelfArea.limitResult();		// 追加お茶商品
            limitResult m95 = new SelfArea.limitResult();		// アルコール飲料
            limitResult m94 = new SelfArea.limitResult();		// 追加停止商品
            limitResult m98 = new SelfArea.limitResult();		// 商品ステータス


            // 食べ放題グループ毎商品制限数
            // 全体伝票別制限数(G_Head,G_Person)
            // 追加禁止商品
            // 客層毎商品制限
            if(Global.G_ICompany.Filler3 == 1)
            {
                // The alcohol check runs only when Global.G_ICompany.Filler3 is 1 and
                // Global.G_IHead.Minor is 2. A match stops input immediately.
                if(Global.G_IHead.Minor == 2)
                {
                    m95 = checkAlcoholDrink(Order,autoMode, inputMode, inputIndex);

                    if(m95.inputStop == true)
                    {
                        return m95;
                    }

                }
            }

            // With Filler4 set to 1, the free-goods result is returned when it stops input and
            // also when it only carries a warning. A warning therefore skips every later check.
            if(Global.G_ICompany.Filler4 == 1) {
                m94 = checkFreeGoods(Order, autoMode, inputMode, inputIndex);
                if(m94.inputStop)
                {
                    return m94;
                }
                if(m94.message.equals("") == false)return m94;
            }
            // Goods status always runs. Out-of-stock and reserved goods stop input here, before
            // any count limit is worked out.
            m98 = checkGoodsStatus(Order,autoMode, inputMode, inputIndex);
            if(m98.inputStop == true) return m98;



            // *************************************************************************************
            // 注文後ロック時間チェック
            // *************************************************************************************
            if(Global.G_IShop.Flg29 > 0 || Order.iGoods.iGoodsSelfData.LockTime > 0) {
                // Lock time is checked when either the shop-wide Flg29 or the goods' own LockTime
                // is positive. checkLockTime decides which one applies.
                m3 = checkLockTime(Order, autoMode, inputMode, inputIndex);
                if (m3.inputStop == true) return m3;
            }
            // The per-goods limit is only computed here. Its result is held back and compared with
            // the other limits below, so a tighter limit can take its place.
            if (Order.iGoods.LimitCount > 0) {
                m2 = checkGoodsLimitCheck(Order, autoMode, inputMode, inputIndex);
            }

            //G_Goodsで登録されている伝票毎商品制限数
            //OrderにのGGroupと一致する
            if(Global.G_IShop.Flg30 != 0) {
                // The whole-send limit applies only to lines whose ParentGGroup is 7, and only
                // when the shop's Flg30 is nonzero.
                int ggroup = 7;
                if(Order.ParentGGroup == ggroup)
                {
                    // 伝票毎全体送信時制限数
                    // 受信G.ComingAdult[1]
                    m1 = checkAllSendLimit(Order,autoMode,inputMode,inputIndex);
                    // A stop, or an excess flagged by error, is returned at once.
                    if(m1.inputStop || m1.error)
                    {
                        return m1;
                    }
                    // 商品個別の制限数と比較
                    if(m2.limitZan > m1.limitZan)
                    {
                        // Example: the goods limit leaves 5 and the send limit leaves 3, so m1 is
                        // returned. If the goods limit did not run, its limitZan is 0 and this
                        // never picks m1, because m1 gets here only with a positive remainder.
                        return m1;
                    }
                }
            }

            // The per-send goods limit runs when LimitMode is nonzero. m11 is returned when its
            // remainder is below either the goods remainder or the whole-send remainder.
            if(Order.iGoods.iGoodsSelfData.LimitMode != 0)
            {
                // 伝票毎商品送信時制限数
                // 受信G.ComingAdult[2]
                m11 = checkGoodsSendLimit(Order,autoMode,inputMode,inputIndex);
                if(m11.inputStop || m11.error)
                {
                    return m11;
                }
                // 商品個別の制限数と比較
                if(m2.limitZan > m11.limitZan) {
                    return m11;
                }

                // 伝票毎全体送信時制限数
                // 受信G.ComingAdult[1]
                if(m1.limitZan > m11.limitZan) {
                    return m11;
                }
            }


            //G_Goodsで登録されている商品毎制限数
            if(Order.iGoods.iGoodsSelfData.LimitMode2 != 0)
            {
                // 商品毎全体送信時制限数
                // 受信G.ComingAdult[3]
                m12 = checkGoodsInvoiceLimit(Order,autoMode,inputMode,inputIndex);
                // A stop or excess from the per-invoice goods limit (LimitMode2 nonzero) is
                // returned at once. After that, m12 is returned when its remainder is below the
                // goods, whole-send or per-send remainder.
                if(m12.inputStop || m12.error)
                {
                    return m12;
                }
                // 商品個別の制限数と比較
                if(m2.limitZan > m12.limitZan) {
                    return m12;
                }

                // 伝票毎全体送信時制限数
                // 受信G.ComingAdult[1]
                if(m1.limitZan > m12.limitZan) {
                    return m12;
                }

                // 伝票毎商品送信時制限数
                //受信Gcomingadult[2]
                if(m11.limitZan > m12.limitZan) {
                    return m12;
                }
            }

            if(Order.iGoods.iGoodsSelfData != null)
            {
                // checkGoodsMinimum reports a shortfall only as a message. That message is picked
                // up at the end of the message chain below.
                m27 = checkGoodsMinimum(Order,autoMode,inputMode,inputIndex);
                if(m27.inputStop || m27.error)
                {
                    return  m27;
                }
            }
            // With no earlier return, a stop or excess from the goods limit wins. Next comes the
            // first non-empty message in the order goods, whole-send, per-send, per-invoice,
            // minimum. Example: the goods limit leaves 4 and the minimum is not met, so only the
            // goods message is shown.
            if(m2.inputStop || m2.error == true)
            {
                return m2;
            }
            if(m2.message.equals("") == false)
            {
                return m2;
            }
            if(m1.message.equals("") == false)
            {
                return m1;
            }
            if(m11.message.equals("") == false)
            {
                return m11;
            }
            if(m12.message.equals("") == false)
            {
                return m12;
            }
            if(m27.message.equals("") == false)
            {
                return m27;
            }
        }catch(Exception e)
        {
            Bf.writeLog(APP_TAG,"limitCheck Error",e);
        }


        // Reached when no check produced a stop or a message, or after an exception. Either way
        // error and inputStop are false and message is empty.
        return result;
    }
    /**
     * Blocks, or warns about, goods listed against the free-goods lines in FreeGoodsList, but only
     * while the invoice's time limit has not passed. A stopGoods match stops input; a warmGoods
     * match only sets a message. The first entry that produces a message ends the search. error is
     * never set here, so inputStop alone tells the two cases apart.
     */
    private limitResult checkFreeGoods(OrderList.OrderInfo Order,boolean autoMode,int inputMode,int inputIndex)
    {
        limitResult result = new limitResult();
        try{
            // Example: with LimitDate equal to today, the checks run while LimitTime is at or
            // above Bf.getSystemTime() and are skipped once it falls below. A LimitDate of 0
            // always runs them, and a past date never does.
            if(Global.G_IHead.LimitDate > Bf.getSystemDate() || (Global.G_IHead.LimitDate==Bf.getSystemDate()&&Global.G_IHead.LimitTime >= Bf.getSystemTime()) || Global.G_IHead.LimitDate == 0) {

                for (int i = 0; i < Global.Self.FreeGoodsList.size(); i++)
                {
                    SelfArea.FreeGoods freeGoods = Global.Self.FreeGoodsList.get(i);
                    for(int j = 0; j < freeGoods.stopGoods.size();j++)
                    {
                        if (Order.iGoods.Goods == freeGoods.stopGoods.get(j).intValue()) {
                            // In message 8144, "%1" is replaced with the name of the free-goods
                            // line that owns the stop list, and "<br>" becomes a newline.
                            result.message = Global.Self.Lang.getLanguage(8144).replace("%1", freeGoods.iGoods.getGoodsName()).replace("<br>", "\n");
                            result.inputStop = true;
                            result.errorPoint = 94;
                            result.messagePoint = 94;
                            // This break leaves only the inner loop. The outer loop ends at the
                            // message check below.
                            break;
                        }
                    }
                    // Skipped once a stop is found, so a warning cannot overwrite the stop message
                    // from the same entry.
                    if(result.inputStop == false) {
                        for (int j = 0; j < freeGoods.warmGoods.size(); j++) {
                            if (Order.iGoods.Goods == freeGoods.warmGoods.get(j).intValue()) {
                                result.message = Global.Self.Lang.getLanguage(8140);
                                result.inputStop = false;
                                result.errorPoint = 94;
                                result.messagePoint = 94;
                                break;
                            }
                        }
                    }
                    // A message from either list ends the walk. When several entries match, only
                    // the first in list order counts.
                    if(result.message.equals("") == false) {
                        break;
                    }
                }

                Bf.writeLog(APP_TAG, "checkFreeGoods(94/時間制限品あり時の注文禁止)" +
                        ".inputStop=" + result.inputStop +
                        ".error=" + result.error);

            }
        }catch(Exception e)
        {
            Bf.writeLog(APP_TAG,"checkFreeGoods Error",e);
        }
        return result;
    }
    /**
     * Stops input with message 8141 and point 95 when the line's goods code appears in
     * DrinkStopList. The scan is linear and ends at the first match. The outcome is logged whether
     * or not anything matched.
     */
    private limitResult checkAlcoholDrink(OrderList.OrderInfo Order,boolean autoMode,int inputMode,int inputIndex)
    {

        limitResult result = new limitResult();

        try {
            // アルコールチェック
            for (int i = 0; i < Global.Self.DrinkStopList.size(); i++) {
                if ((Global.Self.DrinkStopList.get(i).intValue()) == Order.iGoods.Goods) {
                    result.message = Global.Self.Lang.getLanguage(8141);
                    result.inputStop = true;
                    result.errorPoint = 95;
                    result.messagePoint = 95;
                    break;
                }
            }

            Bf.writeLog(APP_TAG, "checkAlcoholDrink(95/アルコール飲料)" +
                    ".inputStop=" + result.inputStop +
                    ".error=" + result.error);
        }catch(Exception e)
        {
            Bf.writeLog(APP_TAG, "checkAlcoholDrink Error",e);
        }
        return result;
    }
    /**
     * Stops input for GStatus 2 (message 8142, point 99) or GStatus 7 (message 8143, point 98).
     * Any other status passes. Only stopped results are logged.
     */
    private limitResult checkGoodsStatus(OrderList.OrderInfo Order,boolean autoMode,int inputMode,int inputIndex)
    {
        limitResult result = new limitResult();

        try {
            // **************************************
            // 欠品商品
            // **************************************
            if (Order.iGoods.GStatus == 2) {
                result.message = Global.Self.Lang.getLanguage(8142);
                result.inputStop = true;
                result.errorPoint = 99;
                result.messagePoint = 99;
            }

            // **************************************
            // 予約商品
            // **************************************
            if (Order.iGoods.GStatus == 7) {
                result.message = Global.Self.Lang.getLanguage(8143);
                result.inputStop = true;
                result.errorPoint = 98;
                result.messagePoint = 98;
            }
            if (result.error == true || result.inputStop == true) {
                Bf.writeLog(APP_TAG, "checkGoodsStatus(98/欠品)" +
                        ".inputStop=" + result.inputStop +
                        ".error=" + result.error +
                        ".message=" + result.message);
            }
        }catch(Exception e)
        {
            Bf.writeLog(APP_TAG, "checkGoodsStatus Error",e);
        }
            return result;
    }
    /**
     * Compares the goods' own LimitCount with NowCount plus this line's Count. A positive
     * remainder only adds a notice. Exactly zero stops further input. A negative remainder stops
     * input and also sets error. All outcomes use point 21.
     */
    private limitResult checkGoodsLimitCheck(OrderList.OrderInfo Order,boolean autoMode,int inputMode,int inputIndex)
    {
        // 該当商品の残り数表示

        limitResult result = new limitResult();
        try{

            // Example: LimitCount 10, NowCount 6 and Count 3 give 1, shown with message 8136.
            // Count 4 gives 0 and stops input. Count 6 gives -2, and outside inputMode 0 to 2 that
            // shows message 8151 with "2".
            result.limitZan = Order.iGoods.LimitCount - Order.iGoods.NowCount - Order.Count;

            // 注文済みか否かに関係なく、商品制限中の場合、残数表示とする
            if(result.limitZan > 0) {

                // limitZan is above 0 here, so this branch is the single-item case, and 8137
                // covers two or more.
                if(result.limitZan <= 1)
                {
                    result.message = Global.Self.Lang.getLanguage(8136).replace("%1", String.valueOf(result.limitZan));
                }else{
                    result.message = Global.Self.Lang.getLanguage(8137).replace("%1", String.valueOf(result.limitZan));
                }
                result.messagePoint = 21;
            }

            // 残数が０のとき注文済みかチェック
            if(result.limitZan == 0)
            {
                // inputMode 0 gets 8146 and inputMode 1 or 2 gets 8147, both at zero and when over
                // the limit below. Other modes get count-specific texts.
                if( inputMode == 0 )
                {
                    // 自動追加の場合（カートの更新）
                    result.message = Global.Self.Lang.getLanguage(8146);
                }else if(inputMode == 1 || inputMode == 2)
                {
                    // 商品の数量の増加の場合（商品数量＋,注文カートの増加ボタン等）
                    result.message = Global.Self.Lang.getLanguage(8147);
                }else{

                    result.message = Global.Self.Lang.getLanguage(8149);
                }

                result.inputStop = true;
                result.errorPoint = 21;
                result.messagePoint = 21;
            }

            // 既定数オーバー時
            if(result.limitZan < 0)
            {
                if( inputMode == 0 )
                {
                    // 自動追加の場合（カートの更新）
                    result.message = Global.Self.Lang.getLanguage(8146);

                }else if(inputMode == 1 || inputMode == 2)
                {
                    // 商品の数量の増加の場合（商品数量＋,注文カートの増加ボタン等）
                    result.message = Global.Self.Lang.getLanguage(8147);

                }else {
                    // The overage is shown as a positive number: 1 over uses message 8150, and
                    // more uses 8151.
                    int zan = result.limitZan * -1;

                    if (zan <= 1) {
                        result.message = Global.Self.Lang.getLanguage(8150).replace("%1", String.valueOf(zan));
                    } else {
                        result.message = Global.Self.Lang.getLanguage(8151).replace("%1", String.valueOf(zan));
                    }
                }

                // Unlike the zero case, an excess also sets error. limitCheck returns early on
                // either flag.
                result.inputStop = true;
                result.error = true;
                result.errorPoint = 21;
                result.messagePoint = 21;
            }

            if(result.error==true || result.inputStop==true)
            {
                Bf.writeLog(APP_TAG,"checkGoodsLimitCheck(21/商品制限数)" +
                        ".Error=" + result.error +
                        ".inputStop=" + result.inputStop +
                        ".LimitCount=" + Order.iGoods.LimitCount +
                        ".OrderCount=" + Order.Count +
                        ".NowCount=" + Order.iGoods.NowCount +
                        ".LimitZan=" + result.limitZan +
                        ".message=" + result.message);

            }
        }catch(Exception e)
        {
            Bf.writeLog(APP_TAG,"checkGoodsLimitCheck Error",e);
        }

        return result;
    }
    /**
     * Reports, without blocking, a line whose Count is below the goods' MinCount. A MinCount of 0
     * or less turns the check off. Example: MinCount 3 with Count 1 gives message 8154 with "3",
     * and MinCount 1 with Count 0 gives 8153. inputStop and error stay false, so the text is shown
     * only when no other check returns first.
     */
    private limitResult checkGoodsMinimum(OrderList.OrderInfo Order,boolean autoMode,int inputMode,int inputIndex)
    {
        limitResult result = new limitResult();
        try {
            if (Order.iGoods.iGoodsSelfData.MinCount > 0) {
                // 最小注文数チェック
                if(Order.Count < Order.iGoods.iGoodsSelfData.MinCount) {
                    if (Order.iGoods.iGoodsSelfData.MinCount <= 1) {
                        result.message = Global.Self.Lang.getLanguage(8153);
                    } else {
                        result.message = Global.Self.Lang.getLanguage(8154).replace("%1", String.valueOf(Order.iGoods.iGoodsSelfData.MinCount));
                    }
                    result.messagePoint = 27;

                    result.inputStop = false;
                    result.error = false;
                }
            }
            if(result.error||result.inputStop)
            {
                Bf.writeLog(APP_TAG,"checkGoodsMinimum(27/最低数量)" +
                        ".inputStop=" + result.inputStop +
                        ".error=" + result.error +
                        ".message=" + result.message);
            }
        }catch(Exception e)
        {
            Bf.writeLog(APP_TAG,"checkGoodsMinimum Error",e);
        }

        return result;
    }
    /**
     * Stops input while a lock period after the last order is still running. It applies only to
     * lines under ParentGGroup 7, not in inputMode 0, and only once LastOrderDate is nonzero. The
     * shop-wide Flg29 is checked before the goods' LockTime. The first that applies returns at
     * once with error and inputStop set and point 90.
     */
    public limitResult checkLockTime(OrderList.OrderInfo Order,boolean autoMode,int inputMode,int inputIndex)

    {
        // セルフオーダーメインかオプションか否かで時間チェック

        limitResult result = new limitResult();
        try{

            // 該当商品の最終注文時間か経過時間が時間を越えている場合、追加制限チェックは行わない
            if(Order.ParentGGroup == 7 && inputMode != 0)
            {
                if (Global.Self.LastOrderDate != 0)
                {
                    // Bf.GetTimeDiff leaves its result in the static Bf.GetTimeDiff_Elaps, which
                    // the next lines read. The call must come first, with no other call to it in
                    // between.
                    Bf.GetTimeDiff(Global.Self.LastOrderDate,Global.Self.LastOrderTime);
                    // The elapsed value is reduced by 1 before comparing. Example: Flg29 5 and an
                    // elapsed value of 3 give 2, which is below 5, so the wait is 5 - 2 = 3 with
                    // message 8157. An elapsed value of 6 gives 5, which is not below 5, so the
                    // goods lock is tried instead.
                    if(Global.G_IShop.Flg29 > 0 && (Bf.GetTimeDiff_Elaps - 1) < Global.G_IShop.Flg29)
                    {
                        Bf.writeLog(APP_TAG, "注文後ロック時間(全体設定)に該当" + ".IShop.Flg29=" + Global.G_IShop.Flg29);
                        long waittime = Global.G_IShop.Flg29 -  (Bf.GetTimeDiff_Elaps - 1);
                        // A remaining wait of 1 or less uses message 8156, which has no number in
                        // it.
                        if (waittime <= 1)
                        {
                            result.message = Global.Self.Lang.getLanguage(8156);
                        } else {
                            result.message = Global.Self.Lang.getLanguage(8157).replace("%1", String.valueOf(waittime));
                        }
                        result.inputStop = true;
                        result.error = true;
                        result.errorPoint = 90;
                        result.messagePoint = 90;
                        return result;

                    }else if(Order.iGoods.iGoodsSelfData.LockTime > 0 && (Bf.GetTimeDiff_Elaps - 1) < Order.iGoods.iGoodsSelfData.LockTime)
                    {
                            // The same computation as above, using the goods' own LockTime. It is
                            // reached only when the shop-wide lock is off or has run out.
                            Bf.writeLog(APP_TAG, "注文後ロック時間(商品毎)に該当" + ".order.iGoods.iGoodsSelfData.LockTime=" + Order.iGoods.iGoodsSelfData.LockTime);
                            long waittime = Order.iGoods.iGoodsSelfData.LockTime - (Bf.GetTimeDiff_Elaps - 1);
                            if (waittime <= 1) {
                                result.message = Global.Self.Lang.getLanguage(8156);
                            } else {
                                result.message = Global.Self.Lang.getLanguage(8157).replace("%1", String.valueOf(waittime));
                            }
                            result.inputStop = true;
                            result.error = true;
                            result.errorPoint = 90;
                            result.messagePoint = 90;
                            return result;
                    }
                }
                if(result.error||result.inputStop)
                {
                    Bf.writeLog(APP_TAG,"checkLockTime(90/ロックタイム)" +
                            ".inputStop=" + result.inputStop +
                            ".error=" + result.error);
                }

            }
        }catch(Exception e)
        {
            Bf.writeLog(APP_TAG,"checkLockTime Error",e);
        }
        return result;
    }
    /**
     * Limits the total quantity of all lines under ParentGGroup 7 in Global.G_Order. It sums those
     * lines, leaving out the line being changed, adds this line's Count, and subtracts the result
     * from a limit chosen by the shop's Flg30. A positive remainder gives a notice showing the
     * limit, zero stops input, and a negative remainder sets error, all with point 1.
     */
    private limitResult checkAllSendLimit(OrderList.OrderInfo Order,boolean autoMode,int inputMode,int inputIndex)
    {
        limitResult result = new limitResult();
// サーバ送信毎の全体送信数チェック

        try{
            //全体送信数量集計
            int inputCount = 0;
            // In inputMode 5 the line at inputIndex is left out; all lines count when inputIndex
            // is -1. In every other mode, lines of the same goods are left out, and Order.Count is
            // added in their place below.
            for (int i = 0; i < Global.G_Order.getCount(); i++) {
                if (Global.G_Order.getItem(i).ParentGGroup == 7) {
                    if (inputMode == 5) {
                        // 伝票編集画面で存在チェック時には現在の注文位置は無視する
                        if (inputIndex == -1 || i != inputIndex) {
                            inputCount += Global.G_Order.getItem(i).Count;
                        }
                    } else {
                        if (Global.G_Order.getItem(i).Goods != Order.iGoods.Goods) {
                            inputCount += Global.G_Order.getItem(i).Count;
                        }
                    }
                }
            }
            // 送信制限数量設定
            result.limitCount = 0;
            // Flg30 1 takes the fixed count in Flg31. Values 2 to 7 take adult men plus women
            // times (Flg30 - 1). Example: 2 men, 1 woman and Flg30 3 give 6. Any other value
            // leaves 0, so every positive quantity goes negative.
            if (Global.G_IShop.Flg30 == 1) result.limitCount = Global.G_IShop.Flg31;
            if (Global.G_IShop.Flg30 == 2) result.limitCount = Global.G_IHead.ComingAdultM + Global.G_IHead.ComingAdultW;
            if (Global.G_IShop.Flg30 == 3) result.limitCount = (Global.G_IHead.ComingAdultM + Global.G_IHead.ComingAdultW) * 2;
            if (Global.G_IShop.Flg30 == 4) result.limitCount = (Global.G_IHead.ComingAdultM + Global.G_IHead.ComingAdultW) * 3;
            if (Global.G_IShop.Flg30 == 5) result.limitCount = (Global.G_IHead.ComingAdultM + Global.G_IHead.ComingAdultW) * 4;
            if (Global.G_IShop.Flg30 == 6) result.limitCount = (Global.G_IHead.ComingAdultM + Global.G_IHead.ComingAdultW) * 5;
            if (Global.G_IShop.Flg30 == 7) result.limitCount = (Global.G_IHead.ComingAdultM + Global.G_IHead.ComingAdultW) * 6;

            // Example: limit 6 with four other lines and Count 1 leaves 1 and gives a notice.
            // Count 2 leaves 0 and stops input. Count 3 gives -1 and sets error.
            result.limitZan = result.limitCount - (Order.Count + inputCount);

            if(result.limitZan > 0) {
                // The notice shows the limit, not the remainder: 8138 when the limit is 0 or less,
                // 8139 otherwise.
                if(result.limitCount <= 0)
                {
                    result.message = Global.Self.Lang.getLanguage(8138).replace("%1", String.valueOf(result.limitCount));
                }else{
                    result.message = Global.Self.Lang.getLanguage(8139).replace("%1", String.valueOf(result.limitCount));
                }
                result.messagePoint = 1;
            }

            if(result.limitZan == 0)
            {
                if( inputMode == 1 || inputMode == 2)
                {
                    // 商品の数量増加ボタンの場合（商品数量+,カート内商品の増加）
                    if (result.limitCount <= 0) {
                        result.message = Global.Self.Lang.getLanguage(8138).replace("%1", String.valueOf(result.limitCount));
                    } else {
                        result.message = Global.Self.Lang.getLanguage(8139).replace("%1", String.valueOf(result.limitCount));
                    }
                }else{
                    if(result.limitCount <= 0)
                    {
                        result.message = Global.Self.Lang.getLanguage(8138).replace("%1", String.valueOf(result.limitCount));
                    }else{
                        result.message = Global.Self.Lang.getLanguage(8139).replace("%1", String.valueOf(result.limitCount));
                    }
                }
                result.inputStop = true;
                result.errorPoint = 1;
                result.messagePoint = 1;
            }

            // 既定数超過時
            if(result.limitZan < 0)
            {
                if( inputMode == 1 || inputMode == 2)
                {
                    // 商品の数量増加ボタンの場合（商品数量+,カート内商品の増加）
                    if (result.limitCount <= 0) {
                        result.message = Global.Self.Lang.getLanguage(8138).replace("%1", String.valueOf(result.limitCount));
                    } else {
                        result.message = Global.Self.Lang.getLanguage(8139).replace("%1", String.valueOf(result.limitCount));
                    }
                }else{

                    if(result.limitCount <= 0)
                    {
                        result.message = Global.Self.Lang.getLanguage(8138).replace("%1", String.valueOf(result.limitCount));
                    }else{
                        result.message = Global.Self.Lang.getLanguage(8139).replace("%1", String.valueOf(result.limitCount));
                    }
                }
                // An excess sets error but not inputStop. limitCheck returns on either flag.
                result.error = true;
                result.errorPoint = 1;
                result.messagePoint = 1;
            }

            if(result.error==true||result.inputStop==true)
            {
                Bf.writeLog(APP_TAG,"checkAllSendLimit(1/送信毎全体)" +
                        ".Error=" + result.error +
                        ".InputStop=" + result.inputStop +
                        ".InputCount=" + inputCount +
                        ".LimitCount=" + result.limitCount +
                        ".LimitZan=" + result.limitZan +
                        ".ParentGoods=" + Order.ParentGoods +
                        ".ParentGGroup=" + Order.ParentGGroup +
                        ".ParentLimitMode2=" + Order.ParentLimitMode2 +
                        ".ParentLimitCount2=" + Order.ParentLimitCount2 +
                        ".message=" + result.message);
            }
        }catch(Exception e)
        {
            Bf.writeLog(APP_TAG,"checkAllSendLimit Error",e);
        }

        return result;
    }
    /**
     * Limits how many of this goods may be in the order list at one time, as set by LimitMode. It
     * sums matching lines of the same goods in Global.G_Order, picks a limit, and computes the
     * remainder in a way that depends on inputMode. Notices, stops and errors all use point 11.
     */
    private limitResult checkGoodsSendLimit(OrderList.OrderInfo Order,boolean autoMode,int inputMode,int inputIndex)
    {
        // サーバ送信毎の商品送信数チェック

        limitResult result = new limitResult();
        try{
            //商品検索
            //伝票の注文商品のうち同じ商品を探す。
            //同じがあった場合は合計をCountに足す
            int inputCount = 0;

            for (int i = 0; i < Global.G_Order.getCount(); i++) {
                OrderList.OrderInfo order = Global.G_Order.getItem(i);

                // inputMode 10 counts same-goods lines whose Function is 5 or whose ParentGoods
                // matches. Modes 4 and 5 require a matching ParentGoods. Every other mode counts
                // all same-goods lines.
                if (inputMode == 10) {
                    // 客層別追加の場合、親商品が当該商品と同じか、親商品=機能Flgの場合、合計
                    if (order.Function == 5 || order.ParentGoods == Order.ParentGoods) {
                        if (order.Goods == Order.iGoods.Goods)
                        {
                            inputCount += order.Count;
                        }
                    }

                } else {
                    if (inputMode != 4 && inputMode != 5) {
                        // 編集以外の場合は親商品を考慮しない
                        if (order.Goods == Order.iGoods.Goods)                      //同じ商品の場合
                        {
                            inputCount += order.Count;
                        }
                    }else{
                        // 編集時の場合、親商品が一致するか否か
                        if (order.ParentGoods == Order.ParentGoods)
                        {
                            if (order.Goods == Order.iGoods.Goods)
                            {
                                inputCount += order.Count;
                            }
                        }
                    }
                }
            }

            // 制限値取得＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
            result.limitCount = 0;
            // LimitMode 1 takes the goods' own LimitCount. Modes 2 to 7 take the adult count times
            // (LimitMode - 1), so mode 4 with 3 adults gives 9. Any other mode leaves 0.
            if (Order.iGoods.iGoodsSelfData.LimitMode == 1) result.limitCount = Order.iGoods.iGoodsSelfData.LimitCount;
            if (Order.iGoods.iGoodsSelfData.LimitMode == 2) result.limitCount = Global.G_IHead.ComingAdultM + Global.G_IHead.ComingAdultW;
            if (Order.iGoods.iGoodsSelfData.LimitMode == 3) result.limitCount = (Global.G_IHead.ComingAdultM + Global.G_IHead.ComingAdultW) * 2;
            if (Order.iGoods.iGoodsSelfData.LimitMode == 4) result.limitCount = (Global.G_IHead.ComingAdultM + Global.G_IHead.ComingAdultW) * 3;
            if (Order.iGoods.iGoodsSelfData.LimitMode == 5) result.limitCount = (Global.G_IHead.ComingAdultM + Global.G_IHead.ComingAdultW) * 4;
            if (Order.iGoods.iGoodsSelfData.LimitMode == 6) result.limitCount = (Global.G_IHead.ComingAdultM + Global.G_IHead.ComingAdultW) * 5;
            if (Order.iGoods.iGoodsSelfData.LimitMode == 7) result.limitCount = (Global.G_IHead.ComingAdultM + Global.G_IHead.ComingAdultW) * 6;
            // ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
            if (inputMode == 0) {
                // 商品個別追加
                result.limitZan = result.limitCount - inputCount;
            } else if (inputMode == 10) {
                // 客層別追加
                result.limitZan = result.limitCount - inputCount;
            } else if (inputMode == 1 || inputMode == 2 || inputMode == 4 || inputMode == 5) {
                // 数量変更ボタン、編集時の個別変更、編集時の一括変更
                result.limitZan = result.limitCount - Order.Count;
            } else {
                result.limitZan = result.limitCount - (Order.Count + inputCount);
            }

            // The remainder above depends on the mode. inputMode 0 and 10 subtract only the
            // counted lines, 1, 2, 4 and 5 only this line's Count, and other modes both. Example:
            // limit 4 with 3 counted lines leaves 1 in inputMode 0, and 0 in inputMode 3 with
            // Count 1.
            if (result.limitZan > 0) {
                // Only inputMode 0 shows the remainder. Other modes show the limit, using 8138 for
                // a limit of 0 or less and 8139 otherwise.
                if (inputMode == 0) {
                    // 個別自動追加時は画面に追加情報を出力
                    if (result.limitZan <= 1) {
                        result.message = Global.Self.Lang.getLanguage(8136).replace("%1", String.valueOf(result.limitZan));
                    } else {
                        result.message = Global.Self.Lang.getLanguage(8137).replace("%1", String.valueOf(result.limitZan));
                    }
                } else {
                    if (result.limitCount <= 0) {
                        result.message = Global.Self.Lang.getLanguage(8138).replace("%1", String.valueOf(result.limitCount));
                    } else {
                        result.message = Global.Self.Lang.getLanguage(8139).replace("%1", String.valueOf(result.limitCount));
                    }
                }
                result.messagePoint = 11;
            }

            if(result.limitZan == 0) {

                // At zero, inputMode 0 gets message 8146 and inputMode 10 gets no text but is
                // still stopped. Every other mode gets 8147.
                if(inputMode == 0 || inputMode == 10)
                {
                    if(inputMode == 0) result.message = Global.Self.Lang.getLanguage(8146);
                }else{
                    result.message = Global.Self.Lang.getLanguage(8147);
                }

                result.inputStop = true;
                result.errorPoint = 11;
                result.messagePoint = 11;
            }

            // 既定数オーバー時
            if (result.limitZan < 0) {
                // Example: limit 4 with 6 counted in inputMode 0 gives -2, shown as 2 with message
                // 8135. Exactly 1 over uses 8134. An excess sets error without inputStop.
                int zan = result.limitZan * -1;
                if (zan <= 1) {
                    result.message = Global.Self.Lang.getLanguage(8134).replace("%1", String.valueOf(zan));
                } else {
                    result.message = Global.Self.Lang.getLanguage(8135).replace("%1", String.valueOf(zan));
                }
                result.error = true;
                result.errorPoint = 11;
                result.messagePoint = 11;
            }


            if(result.error==true||result.inputStop==true)
            {
                Bf.writeLog(APP_TAG,"checkGoodsSendLimit(送信毎商品)" +
                        ".Error=" + result.error +
                        ".InputStop=" + result.inputStop +
                        ".G_OrderCount=" + inputCount +
                        ".Order.Count=" + Order.Count +
                        ".LimitCount=" + result.limitCount +
                        ".LimitZan=" + result.limitZan +
                        ".ParentGoods=" + Order.ParentGoods +
                        ".ParentGGroup=" + Order.ParentGGroup +
                        ".ParentLimitMode2=" + Order.ParentLimitMode2 +
                        ".ParentLimitCount2=" + Order.ParentLimitCount2 +
                        ".message=" + result.message);
            }
        }catch(Exception e)
        {
            Bf.writeLog(APP_TAG,"checkGoodsSendLimit Error",e);
        }

        return result;
    }
    /**
     * Limits this goods per invoice under LimitMode2, counting lines already recorded
     * (Global.G_IDetail) plus lines in the current order list. historyCount keeps the recorded
     * part alone, so the notice can tell a first order from a repeat. Notices, stops and errors
     * all use point 12.
     */
    private limitResult checkGoodsInvoiceLimit(OrderList.OrderInfo Order,boolean autoMode,int inputMode,int inputIndex)
    {

        // 伝票毎商品制限チェック
        limitResult result = new limitResult();
        try{
            //商品検索
            //伝票の注文商品のうち同じ商品を探す。
            //同じがあった場合は合計をCountに足す
            //伝票情報から注文した商品の数を調べる
            int historyCount = 0;
            int inputCount = 0;
            for (int i = 0; i < Global.G_IDetail.size(); i++) {
                // For inputMode 0, 1, 2, 4, 5 and 10, only recorded lines of the same goods count.
                // Any other mode counts every recorded line.
                if ((inputMode == 0 || inputMode == 1 || inputMode == 2 || inputMode == 4 || inputMode == 5 || inputMode == 10)) {
                    if (Global.G_IDetail.get(i).DGoods == Order.iGoods.Goods) {
                        inputCount += Global.G_IDetail.get(i).DCount;
                        historyCount += Global.G_IDetail.get(i).DCount;
                    }
                } else {
                    inputCount += Global.G_IDetail.get(i).DCount;
                    historyCount += Global.G_IDetail.get(i).DCount;
                }

            }
            //現在のオーダー情報を探す
            for (int i = 0; i < Global.G_Order.getCount(); i++) {
                // In inputMode 4 and 5, only lines with this line's ParentGoods are considered,
                // and among them the lines of other goods are added. Otherwise, inputMode 0 and 10
                // add lines of the same goods and the other modes add lines of other goods.
                if (inputMode == 4 || inputMode == 5) {
                    // 変更、編集の場合、親商品が一致する場合合計
                    if (Global.G_Order.getItem(i).ParentGoods == Order.ParentGoods) {
                        if (inputMode == 0 || inputMode == 10) {
                            // 個別取得と客層別追加時、商品指定がある場合本商品のみ合計
                            if (Global.G_Order.getItem(i).Goods == Order.iGoods.Goods)
                            {
                                inputCount += Global.G_Order.getItem(i).Count;
                            }
                        } else {
                            // 商品指定が無い場合は本商品以外を合計
                            if (Global.G_Order.getItem(i).Goods != Order.iGoods.Goods)
                            {
                                inputCount += Global.G_Order.getItem(i).Count;
                            }
                        }
                    }
                } else {
                    if (inputMode == 0 || inputMode == 10) {
                        // 個別取得と客層別追加時、商品指定がある場合本商品のみ合計
                        if (Global.G_Order.getItem(i).Goods == Order.iGoods.Goods)
                        {
                            inputCount += Global.G_Order.getItem(i).Count;
                        }
                    } else {
                        // 商品指定が無い場合は本商品以外を合計
                        if (Global.G_Order.getItem(i).Goods != Order.iGoods.Goods)
                        {
                            inputCount += Global.G_Order.getItem(i).Count;
                        }
                    }
                }
            }

            // 制限値取得＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
            result.limitCount = 0;
            // LimitMode2 11 takes LimitCount2. Values 12 to 17 take the adult count times
            // (LimitMode2 - 11).
            if (Order.iGoods.iGoodsSelfData.LimitMode2 == 11) result.limitCount = Order.iGoods.iGoodsSelfData.LimitCount2;
            if (Order.iGoods.iGoodsSelfData.LimitMode2 == 12) result.limitCount = Global.G_IHead.ComingAdultM + Global.G_IHead.ComingAdultW;
            if (Order.iGoods.iGoodsSelfData.LimitMode2 == 13) result.limitCount = (Global.G_IHead.ComingAdultM + Global.G_IHead.ComingAdultW) * 2;
            if (Order.iGoods.iGoodsSelfData.LimitMode2 == 14) result.limitCount = (Global.G_IHead.ComingAdultM + Global.G_IHead.ComingAdultW) * 3;
            if (Order.iGoods.iGoodsSelfData.LimitMode2 == 15) result.limitCount = (Global.G_IHead.ComingAdultM + Global.G_IHead.ComingAdultW) * 4;
            if (Order.iGoods.iGoodsSelfData.LimitMode2 == 16) result.limitCount = (Global.G_IHead.ComingAdultM + Global.G_IHead.ComingAdultW) * 5;
            if (Order.iGoods.iGoodsSelfData.LimitMode2 == 17) result.limitCount = (Global.G_IHead.ComingAdultM + Global.G_IHead.ComingAdultW) * 6;
            // ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝

            if (inputMode == 0) {
                //取得した注文数量を差し引く
                result.limitZan = result.limitCount - inputCount;

            } else {
                if (autoMode == true) {
                    result.limitZan = result.limitCount - (Order.Count + inputCount);

                } else {
                    result.limitZan = result.limitCount - (Order.Count + inputCount);

                }
            }

            // Example: mode 13 with 3 adults gives a limit of 6. With 2 recorded and 3 in the list
            // in inputMode 0, 1 is left and shown with message 8136. Modes other than 0 also
            // subtract this line's Count.
            if (result.limitZan > 0) {

                if (inputMode == 0) {
                    if (result.limitZan <= 1) {
                        result.message = Global.Self.Lang.getLanguage(8136).replace("%1", String.valueOf(result.limitZan));
                    } else {
                        result.message = Global.Self.Lang.getLanguage(8137).replace("%1", String.valueOf(result.limitZan));
                    }
                } else {
                    // Outside inputMode 0, goods never recorded on the invoice show the limit
                    // itself (8138 or 8139). Once some have been recorded, the remainder is shown.
                    if (historyCount == 0)
                    {
                        if(result.limitCount <= 0)
                        {
                            result.message = Global.Self.Lang.getLanguage(8138).replace("%1", String.valueOf(result.limitCount));
                        }else{
                            result.message = Global.Self.Lang.getLanguage(8139).replace("%1", String.valueOf(result.limitCount));
                        }
                    } else if (result.limitZan <= 1) {
                        result.message = Global.Self.Lang.getLanguage(8136).replace("%1", String.valueOf(result.limitZan));
                    } else {
                        result.message = Global.Self.Lang.getLanguage(8137).replace("%1", String.valueOf(result.limitZan));
                    }
                }
                result.messagePoint = 12;
            }

            if(result.limitZan == 0) {

                // At zero, inputMode 0 gets 8146 and every other mode gets 8147. Input stops in
                // both cases.
                if(inputMode == 0)
                {
                    result.message = Global.Self.Lang.getLanguage(8146);

                }else{
                    result.message = Global.Self.Lang.getLanguage(8147);
                }

                result.inputStop = true;
                result.errorPoint = 12;
                result.messagePoint = 12;
            }
            // 既定数オーバー時
            if (result.limitZan < 0) {
                // The overage is shown as a positive count, 8134 for one and 8135 for more. It
                // sets error without inputStop.
                int zan = result.limitZan * -1;
                if (zan <= 1) {
                    result.message = Global.Self.Lang.getLanguage(8134).replace("%1", String.valueOf(zan));
                } else {
                    result.message = Global.Self.Lang.getLanguage(8135).replace("%1", String.valueOf(zan));
                }
                result.error = true;
                result.errorPoint = 12;
                result.messagePoint = 12;
            }

            if(result.error==true||result.inputStop==true)
            {
                Bf.writeLog(APP_TAG,"checkGoodsInvoiceLimit(伝票毎商品)" +
                        ".Error=" + result.error +
                        ".InputStop=" + result.inputStop +
                        ".historyCount=" + historyCount +
                        ".totalCount=" + inputCount +
                        ".OrderCount=" + Order.Count +
                        ".LimitCount=" + result.limitCount +
                        ".LimitZan=" + result.limitZan +
                        ".ParentGoods=" + Order.ParentGoods +
                        ".ParentGGroup=" + Order.ParentGGroup +
                        ".ParentLimitMode2=" + Order.ParentLimitMode2 +
                        ".ParentLimitCount2=" + Order.ParentLimitCount2 +
                        ".message=" + result.message);
            }
        }catch(Exception e)
        {
            Bf.writeLog(APP_TAG,"checkGoodsInvoiceLimit Error",e);
        }
        return result;
    }

    /**
     * Rebuilds FreeGoodsList from recorded invoice lines. Each distinct goods under GGroup 7 is
     * looked up, then its code record (code 118, keyed by the goods' CFlg2), whose X1 and X2 give
     * the stop and warning lists. Goods not found, with Key2 0, or with both lists empty are
     * skipped. Run it after invoice lines are loaded and before checkFreeGoods.
     */
    public void loadFreeStop()
    {
        try {
            Bf.writeLog(APP_TAG, "loadFreeStop Start");
            // Clearing first makes each call a full rebuild rather than an append.
            Global.Self.FreeGoodsList.clear();
            for (int i = 0; i < Global.G_IDetail.size(); i++) {
                DBTable.IDetail iDetail = Global.G_IDetail.get(i);
                // Only invoice lines whose GGroup is 7 are considered.
                if (iDetail.GGroup == 7) {
                    boolean find = false;
                    // Checks against goods already added, so repeated invoice lines of the same
                    // goods produce one entry.
                    for (int x = 0; x < Global.Self.FreeGoodsList.size(); x++) {
                        if (iDetail.DGoods == Global.Self.FreeGoodsList.get(x).goods) {
                            find = true;
                            break;
                        }
                    }
                    if (find == false) {
                        // 未登録

                        DBTable.IGoods iGoods = (new DBTable()).new IGoods().get(Global.Company, iDetail.DGoods);
                        // A loaded record with Goods 0 counts as not found and is skipped.
                        if (iGoods.Goods == 0) continue;

                        DBTable.IShopcode iShopcode = (new DBTable()).new IShopcode().get(Global.Company, Global.Shop, 118, iGoods.CFlg2);
                        // A code record with Key2 0 is skipped, and no entry is built for that
                        // goods.
                        if (iShopcode.Key2 == 0) continue;

                        SelfArea.FreeGoods freeGoods = new SelfArea.FreeGoods();
                        freeGoods.goods = iGoods.Goods;
                        freeGoods.iGoods = iGoods.clone();
                        freeGoods.stopGoods = new ArrayList<Integer>();
                        freeGoods.warmGoods = new ArrayList<Integer>();

                        if (iShopcode.X1 != null && iShopcode.X1.equals("") == false) {
                            // X1 and X2 hold colon-separated goods codes, and empty pieces are
                            // skipped. Example: "101::102" gives [101, 102].
                            String[] splitX1 = iShopcode.X1.split(":");
                            for (int x = 0; x < splitX1.length; x++) {
                                if (splitX1[x] == null || splitX1[x].equals("")) continue;
                                freeGoods.stopGoods.add(Bf.toInt32(splitX1[x]));
                            }
                        }
                        if (iShopcode.X2 != null && iShopcode.X2.equals("") == false) {
                            String[] splitX2 = iShopcode.X2.split(":");
                            for (int x = 0; x < splitX2.length; x++) {
                                if (splitX2[x] == null || splitX2[x].equals("")) continue;
                                freeGoods.warmGoods.add(Bf.toInt32(splitX2[x]));
                            }
                        }
                        // An entry with neither list is dropped, so checkFreeGoods only walks
                        // entries that can match.
                        if (freeGoods.stopGoods.size() <= 0 && freeGoods.warmGoods.size() <= 0) continue;
                        Global.Self.FreeGoodsList.add(freeGoods);
                    }
                }
            }
            Bf.writeLog(APP_TAG, "loadFreeStop Ended.FreeGoodsList Count=" + Global.Self.FreeGoodsList.size());
        }catch(Exception e)
        {
            Bf.writeLog(APP_TAG,"loadFreeStop Error",e);
        }
    }

    /**
     * Outcome of one check. The defaults mean no limit reached and nothing to show. inputStop
     * blocks the input, error marks an excess, and limitZan carries the remainder that limitCheck
     * compares across limits.
     */
    class limitResult
    {
        public boolean error;						    // 共通エラー(警告)
        public int errorPoint;							// エラーポイント(0:なし 1:全体 11:送信毎 12:伝票毎 21:商品制限 27:最低数量 90:ロック時間 94:追加停止商品 95:アルコール 98:予約商品 99:欠品)
        public boolean inputStop;						// 注文禁止
        public int messagePoint;						// メッセージポイント
        public String message;							// エラーの場合のメッセージ
        public int limitCount;							// 制限数
        /**
         * Positive when more may be ordered, 0 at the limit, and negative by the amount over it.
         * It is also 0 when the check did not run.
         */
        public int limitZan;							// 残数

        public limitResult()
        {
            error = false;
            errorPoint = 0;
            inputStop = false;
            messagePoint = 0;
            message = "";
            limitCount = 0;
            limitZan = 0;
        }
    }

    /**
     * Per-goods record of status, limit and current count. goodsStatus holds a list of these.
     */
    class GoodsStatus
    {
        public int goods;								// 商品番号
        public int gStatus;								// ステータス
        public int limitCount;							// 制限数
        public int nowCount;							// 現在数
        public GoodsStatus()
        {
            goods = 0;
            gStatus = 0;
            limitCount = 0;
            nowCount = 0;
        }
    }
    /**
     * One free-goods line, with the goods codes it blocks (stopGoods) and warns about (warmGoods).
     * The lists start null and loadFreeStop creates them. An entry built any other way must set
     * them before checkFreeGoods iterates.
     */
    class FreeGoods
    {
        public int goods;						// 商品番号
        public DBTable.IGoods iGoods;           // 商品マスター
        public ArrayList<Integer> stopGoods;		// 追加禁止商品
        public ArrayList<Integer> warmGoods;		// 編集警告商品

        public FreeGoods()
        {
            goods = 0;
            iGoods = null;
            stopGoods = null;
            warmGoods = null;
        }
    }
    /**
     * Message table keyed by number. It is static, so it can exist without a SelfArea, but
     * getLanguage still reads Global.Self.LangIndex.
     */
    public static class Languages
    {
        private final String APP_TAG = "Languages";
        public ArrayList<language> Languagelist;

        public Languages()
        {
            Languagelist = new ArrayList<language>();
        }
        /**
         * Returns the text for key in the selected language. It finds the first entry with that
         * key1, takes the slot at Global.Self.LangIndex, and falls back to slot 0 when that slot
         * is null or empty. Example: LangIndex 2 with slot 2 empty returns slot 0. An exception is
         * logged and whatever wording holds at that point is returned.
         */
        public String getLanguage(int key)
        {
            String wording = "";

            try {
                for (int i = 0; i < Languagelist.size(); i++) {
                    language lang = Languagelist.get(i);
                    if (lang.key1 != key) {
                        continue;
                    }
                    if (Global.Self.LangIndex > 4) {
                        Bf.writeLog(APP_TAG,"getLanguage.Global.Self.LangIndex too long.value=" +Global.Self.LangIndex);
                        wording = lang.multilingual[0];
                    }
                    if (lang.multilingual[Global.Self.LangIndex] == null || lang.multilingual[Global.Self.LangIndex].equals("")) {
                        wording = lang.multilingual[0];
                    } else {
                        wording = lang.multilingual[Global.Self.LangIndex];
                    }
                    // Only the first matching entry is used. Later entries with the same key are
                    // ignored.
                    break;
                }
                // A key with no match, or with an empty fallback slot 0, leaves wording as "". The
                // key is then logged along with the Languages flag value.
                if (wording.equals(null) || wording.equals("")) {
                    Bf.writeLog(APP_TAG,"getLanguage." + "文言取得エラー" + ".key1=" + key + ",language=" + Global.Self.Languages);
                }
            }catch(Exception e)
            {
                Bf.writeLog(APP_TAG,"getLanguage Error" + ".key1=" + key,e);
            }
                return wording;
        }

        /**
         * One message in up to five languages, indexed the same way as LangIndex.
         */
        public class language
        {
            public int key1;
            public String[] multilingual;						// 多言語

            public language()
            {
                key1 = 0;
                // Five slots, so LangIndex values 0 to 4 address a slot.
                multilingual = new String[5];
            }
        }
    }
    // 基本ボタン設定
    public class SelfSetting
    {

        // 色設定 Usage=102 横向き
        public int BackColorMode;					// 背景色設定 0:画像無し、背景色無指定 1:背景画像指定 2:背景色指定
        /**
         * SelfSetting's screen, colour, brightness, layout and image fields. getParameter fills
         * them from two slash-separated strings.
         */
        public String BackColor;						// 背景色指定時の色
        public String BackImage;						// 背景画像ファイル
        public int StatusBarChange;					// ステータスバーの色を変更（背景色・背景画像を使用する・しない）
        public String StatusBarColor;						// アイコンの色
        public String NormalTextColor;							// 通常文字の色
        public String ControlTextColor;						// コントロール部品の文字の色
        public int ControlFontSize;					// コントロール部品の文字の大きさ
        public String GaidanceColor;							// ガイダンスバーの色
        public int GaidanceFontSize;					// ガイダンスバーの文字の大きさ
        public String GaidanceColor2;							// ガイダンスバーの文字色(白文字の場合)
        public int GaidanceSpeed;						// マーキースピード
        public int Fadeout;							// マーキーフェードアウト時間
        public int SaverStart;									// スクリーンセーバー禁止(default:0)、有効(1)
        public int SaverChange;									// スクリーンセーバー画像切替時刻(default:0)
        public int BrightnessStart;									// 画面輝度調整禁止(0 = default)、有効(1)
        public int BrightnessSet;								// 注文画面輝度(default:0)
        public int BrightnessStandby;				// 待受画面輝度(default:0)
        public int BrightnessOrder;							// 注文画面輝度(default:0)
        public int BrightnessSaver;								// スクリーンセーバー画面輝度(default:0)
        public int LTopColumn;							// ■Lメイン横幅
        public int LTopRow;								// ■Lメイン縦幅
        public int LCatColumn;							// ■Lカテゴリー領域横幅
        public int LCatRow;								// ■Lカテゴリー領域縦幅
        public int LGoodsColumn;						// ■L商品領域横幅
        public int LGoodsRow;							// ■L商品領域縦幅
        public int LConfigColumn;						// ■Lコンフィグ領域横幅
        public int LConfigRow;							// ■Lコンフィグ領域縦幅

        public int TopSpace;							// メイン画面上部スペース高さ
        public int BottomSpace;							// メイン画面下部スペース高さ
        public int LeftSpace;							// メイン画面左部レースペース幅
        public int RightSpace;							// メイン画面右部スペース幅
        public int ImageRatio;							// 商品ボタンのイメージ画像の比率キー値
        public int SoundTouch;							// タッチしたときのサウンドエフェクト
        public int Menu3Lines;							// メニューボタン画像拡張

        public String ImageWaiting;						// 待ち受け画面画像
        public String ImageAlcohol;						// アルコールご注文について
        public String ImageEntryStart;					// 入力開始ダイアログ画像
        public String ImageEntryInput;					// 入力中トーストメッセージ画像
        public String ImageThanks;						// サンクスページ画像
        public String ImageSorry;						// ごめんなさいページ画像
        public String ImageNoImage;						// No Image　ページ画像

        /**
         * Every field starts as an empty string or 0 until getParameter assigns it.
         */
        public SelfSetting()
        {
            BackColorMode = 0;				// 背景画像（0:画像無し、色無し 1:背景画像 2:色指定
            BackColor = "";					// 背景色 ARGB
            BackImage = "";					// 背景画像ファイル
            StatusBarChange = 0;			// ステータスバーの色変更（0:背景色・画像を使用する 1:アイコンの表示色を変更）
            StatusBarColor = "";				// アイコン色指定時の色 ARGB
            NormalTextColor = "";				// 通常文字の色
            ControlTextColor = "";			// コントロール部品の文字の色
            ControlFontSize = 0;			// コントロール部品の文字の大きさ
            GaidanceColor = "";				// ガイダンスバーの色
            GaidanceFontSize = 0;			// ガイダンスバーの文字の大きさ
            GaidanceColor2 = "";				// ガイダンスバーの文字色（白文字の時）
            GaidanceSpeed = 0;				// マーキースピード
            Fadeout = 0;					// マーキーフェードアウト時間
            SaverStart = 0;					// スクリーンセーバー起動時刻
            SaverChange = 0;				// スクリーンセーバー画像切替時刻((0:切替無し)
            BrightnessStart = 0;			// 画面輝度調整起動
            BrightnessSet = 0;				// 画面輝度（Usage=103）
            BrightnessStandby = 0;			// 画面輝度（Usage=104）
            BrightnessOrder = 0;			// 画面輝度（Usage=105）
            BrightnessSaver = 0;			// 画面輝度（Usage=106）
            LTopColumn = 0;					// ■Lメイン横幅
            LTopRow = 0;					// ■Lメイン縦幅
            LCatColumn = 0;					// ■Lカテゴリー領域横幅
            LCatRow = 0;					// ■Lカテゴリー領域縦幅
            LGoodsColumn = 0;				// ■L商品領域横幅
            LGoodsRow = 0;					// ■L商品領域縦幅
            LConfigColumn = 0;				// ■Lコンフィグ領域横幅
            LConfigRow = 0;					// ■Lコンフィグ領域縦幅
            TopSpace = 0;					// メイン画面上部スペース高さ
            BottomSpace = 0;				// メイン画面下部スペース高さ
            LeftSpace = 0;					// メイン画面左部レースペース幅
            RightSpace = 0;					// メイン画面右部スペース幅
            ImageRatio = 0;					// 商品ボタンのイメージ画像の比率キー値
            SoundTouch = 0;					// タッチ時サウンド（0:鳴らさない)
            Menu3Lines = 0;						// ボタン行数	0.2行	1.3行

            ImageWaiting = "";				// 待ち受け画面画像
            ImageAlcohol = "";				// アルコール制限画面画像
            ImageEntryStart = "";			// 入力開始ダイアログ画像
            ImageEntryInput = "";			// 入力中トーストメッセージ画像
            ImageThanks = "";				// サンクスページ画像
            ImageSorry = "";				// ごめんなさいページ画像
            ImageNoImage = "";				// NoImageページ画像
        }
        /**
         * Splits x1 and x2 on "/" and assigns by fixed position. x1 supplies positions 20 to 37,
         * 40 to 47 and 71 to 80, and x2 the seven image names at 0 to 6. A string with too few
         * fields throws inside the try and is logged; fields before the failing position keep
         * their new values. usage appears only in the log line.
         */
        public void getParameter(int usage ,String x1,String x2)
        {

            try {
                if (x1 != null && x1 != "") {
                    String parameters[] = x1.split("/");
                    // Numeric positions are converted with Bf.toInt32. Colour and file positions
                    // are stored as the raw strings.
                    BackColorMode = Bf.toInt32(parameters[20]);
                    BackColor = parameters[21];

                    BackImage = parameters[22];
                    StatusBarChange = Bf.toInt32(parameters[23]);
                    StatusBarColor = parameters[24];

                    NormalTextColor = parameters[25];

                    ControlTextColor = parameters[26];

                    GaidanceColor = parameters[27];

                    GaidanceColor2 = parameters[28];

                    SaverStart = Bf.toInt32(parameters[29]);
                    SaverChange = Bf.toInt32(parameters[30]);
                    ControlFontSize = Bf.toInt32(parameters[31]);
                    GaidanceFontSize = Bf.toInt32(parameters[32]);
                    BrightnessStart = Bf.toInt32(parameters[33]);
                    BrightnessSet = Bf.toInt32(parameters[34]);
                    BrightnessStandby = Bf.toInt32(parameters[35]);
                    BrightnessOrder = Bf.toInt32(parameters[36]);
                    BrightnessSaver = Bf.toInt32(parameters[37]);

                    // Positions 38 and 39 are not read, and neither are 48 to 70 before TopSpace.
                    LTopColumn = Bf.toInt32(parameters[40]);
                    LTopRow = Bf.toInt32(parameters[41]);
                    LCatColumn = Bf.toInt32(parameters[42]);
                    LCatRow = Bf.toInt32(parameters[43]);
                    LGoodsColumn = Bf.toInt32(parameters[44]);
                    LGoodsRow = Bf.toInt32(parameters[45]);
                    LConfigColumn = Bf.toInt32(parameters[46]);
                    LConfigRow = Bf.toInt32(parameters[47]);

                    TopSpace = Bf.toInt32(parameters[71]);
                    BottomSpace = Bf.toInt32(parameters[72]);
                    LeftSpace = Bf.toInt32(parameters[73]);
                    RightSpace = Bf.toInt32(parameters[74]);

                    ImageRatio = Bf.toInt32(parameters[76]);
                    GaidanceSpeed = Bf.toInt32(parameters[77]);
                    Fadeout = Bf.toInt32(parameters[78]);
                    SoundTouch = Bf.toInt32(parameters[79]);
                    Menu3Lines = Bf.toInt32(parameters[80]);
                }
                if (x2 != null && x2 != "") {
                    String parameters[] = x2.split("/");

                    ImageWaiting = parameters[0];
                    ImageAlcohol = parameters[1];
                    ImageEntryStart = parameters[2];
                    ImageEntryInput = parameters[3];
                    ImageThanks = parameters[4];
                    ImageSorry = parameters[5];
                    ImageNoImage = parameters[6];
                }
            }catch(Exception e)
            {
                Bf.writeLog("SelfArea", "getParameter(int usage=" + usage + ", String x1" + x1 + ".x2=" + x2 + ")", e);
            }
        }
        /**
         * Sizes a goods image. Each listed ratio key sets the height to the given height and
         * derives the width from it. Example: with height 200, key 125 gives width 250 and key 12
         * gives 400. Key 23 with height 201 gives (201 / 2) * 3 = 300 because the division is
         * integer. An unlisted key leaves the params unchanged, but they are still reapplied.
         */
        public void setImageRatio(ImageView ivGoodsImage,int ratio,int height)
        {
            // The cast requires the image's parent to be a ConstraintLayout. There is no try here,
            // so other layout params throw to the caller.
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) ivGoodsImage.getLayoutParams();
            if( ratio == 0 || ratio == 110) {
                lp.width = height;
                lp.height = height;
            }
            if( ratio == 105) {
                lp.width = (int) (height * 0.5);
                lp.height = height;
            }
            if( ratio == 175) {
                lp.width = (int) (height * 0.75);
                lp.height = height;
            }
            if( ratio == 115) {
                lp.width = (int) (height * 1.15);
                lp.height = height;
            }
            if( ratio == 125) {
                lp.width = (int) (height * 1.25);
                lp.height = height;
            }
            if( ratio == 150) {
                lp.width = (int) (height * 1.5);
                lp.height = height;
            }
            if( ratio == 175) {
                lp.width = (int) (height * 1.75);
                lp.height = height;
            }
            // Keys 12, 13, 23 and 34 use integer arithmetic, so for example key 34 with height 200
            // gives (200 / 3) * 4 = 264.
            if( ratio == 12) {
                lp.width = height * 2;
                lp.height = height;
            }
            if( ratio == 13) {
                lp.width = height * 3;
                lp.height = height;
            }
            if( ratio == 23) {
                lp.width = (height / 2) * 3;
                lp.height = height;
            }
            if( ratio == 34) {
                lp.width = (height / 3) * 4;
                lp.height = height;
            }
            // Setting the params again is what makes the changed width and height take effect in
            // layout.
            ivGoodsImage.setLayoutParams(lp);

        }
    }
    // 基本ボタン設定
    public class SelfCommon
    {
        /**
         * SelfCommon's button display, order-stop, cart and operating-time settings, which
         * getParameter fills.
         */
        public int KeppinDisplay;                   // キャッシュレスボタン表示状態 0:非表示 1:有効 2:無効
        public int SuspendDisplay;	                // 伝票一時保存ボタン表示状態 0:非表示 1:有効 2:無効
        public int HidstoryDisplay;                 // 履歴ボタン表示状態
        public int HistroryPrice;       			// 注文履歴（０：非表示、１：金額、２：個数,３：金額&個数）
        public int CallButton;  	                // 呼出ボタン表示状態 0:非表示 1:有効 2:無効
        public int PaymentButton;                   // 決済ボタン表示状態 0:非表示 1:有効 2:無効
        public int OrderStop;                       // 注文禁止       （０：注文可能、1:画面操作禁止(画像スクリーンセーバー表示) 2:注文停止
        public int LangButton;                      // 前言語使用区分 0:1言語は画面表示なし 1:常に表示 2:使用言語が１つも表示しない

        public int CartInterval;    					// カート滞留警告時刻
        public int ZanTime; 							// 残時間表示時間（０：表示しない）分を指定
        public String ZanTimeTextColor; 					// 残時間表示の文字色（０：黒）
        public int ActionStartTime; 					// セルフオーダー動作時刻開始
        public int ActionEndTime;   					// セルフオーダー動作時刻終了

        /**
         * The defaults that are not zero are HistroryPrice 3, LangButton 1, CartInterval 180 and
         * ZanTime 15. These stay in force when no configuration string is given.
         */
        public SelfCommon()
        {
            KeppinDisplay = 0;			                // キャッシュレスボタン表示状態
            SuspendDisplay = 0;	                        // 伝票一時保存ボタン表示状態
            HidstoryDisplay = 0;                        // 履歴ボタン表示状態
            HistroryPrice = 3;                          // 注文履歴（０：非表示、１：金額、２：個数,３：金額&個数）
            CallButton = 0;  	                        // 呼出ボタン表示状態
            PaymentButton = 0;                          // 決済ボタン表示状態
            OrderStop = 0;                              // 注文禁止	　　（０：注文可能、1:画面操作禁止(画像スクリーンセーバー表示) 2:注文停止
            LangButton = 1;                             // 前言語使用区分 0:1言語は画面表示なし 1:常に表示 2:使用言語が１つも表示しない
            CartInterval = 180;    					    // カート滞留警告時刻
            ZanTime = 15;                                // 残時間表示時間（０：表示しない）分を指定
            ZanTimeTextColor = "";                   // 残時間表示の文字色（０：黒）
            ActionStartTime = 0;                        // セルフオーダー動作時刻開始
            ActionEndTime = 0;                          // セルフオーダー動作時刻終了
        }
        /**
         * Splits x1 on "/" and reads positions 0 to 3, 5 to 9, 12, 13, 18 and 19, ignoring the
         * others. x2 appears only in the log line. A short string fails inside the try, and values
         * assigned before the failing position are kept.
         */
        public void getParameter(int usage ,String x1,String x2)
        {
            try {
                if(x1 != null && x1 != "") {
                    String parameters[] = x1.split("/");

                    KeppinDisplay = Bf.toInt32(parameters[0]);
                    SuspendDisplay = Bf.toInt32(parameters[1]);
                    HidstoryDisplay = Bf.toInt32(parameters[2]);
                    HistroryPrice = Bf.toInt32(parameters[3]);
                    CallButton = Bf.toInt32(parameters[5]);
                    PaymentButton = Bf.toInt32(parameters[6]);
                    OrderStop = Bf.toInt32(parameters[7]);
                    LangButton = Bf.toInt32(parameters[8]);
                    CartInterval = Bf.toInt32(parameters[9]);
                    ZanTime = Bf.toInt32(parameters[12]);
                    ZanTimeTextColor = parameters[13];
                    ActionStartTime = Bf.toInt32(parameters[18]);
                    ActionEndTime = Bf.toInt32(parameters[19]);
                }
            }catch(Exception e)
            {
                Bf.writeLog("SelfArea","getParameter(int usage=" + usage + ", String x1" + x1 + ".x2=" + x2 + ")",e);
            }

        }
    }
    /**
     * Look of the menu, goods and popup buttons: panel, name, price, appeal and title colours and
     * fonts. getParameter fills it from one slash-separated string.
     */
    public class SelfButtonAppearance
    {
        public int Usage;			// 用途区分
        // パネル設定
        public String	BackColor;				// 背景色
        public	int Transparent;			    // 背景透明化
        public int ImagePosition;			    // 画像位置
        public	int ImageAlignment;		        // 画像Alignment
        public	int	ImageNoDisplay;                 // 画像無しの場合、NoImage.PNGを表示する Enable
        public	int	Border;					    // ボタン罫線 Enable
        public	String	BorderColor;					// 標準ボタン罫線色

        // ラベル設定
        public String	NameBackColor;					// 背景色
        /**
         * Parsed with Bf.toInt32, so only whole numbers reach this float.
         */
        public float NameOpacity;                   // 背景色の不透明度               ReadOnly タグで設定
        public	String	NameForeColor;			        // 文字色
        public int	NameAlignment;				        // 文字位置
        public	int	NameMinSize;			            // 最小文字サイズ
        public	int	NameMaxSize;			            // 最大文字サイズ
        public	int	NameBold;					        // 太字 true
        public	int	NameItalic;				            // italic true
        public	int	NameUnderLine;			            // Underline

        // 価格ラベル
        public String	PriceForeColor;				    // 文字色
        public	int	PriceAlignment;				        // 文字位置
        public	int	PriceMinSize;				        // 最小文字サイズ
        public	int	PriceMaxSize;				        // 最大文字サイズ
        public	int	PriceBold;					        // 太字 true
        public	int	PriceItalic;				        // italic true

        // 公称アピールラベル
        public	String	AppealForeColor;			// 文字色
        public	int	AppealFontSize;				// 文字サイズ
        public	int	AppealBold;					// 太字 true
        public	int	AppealItalic;				// italic true
        public String FixedForeColor;					// 図示固定文字色

        public String TitleBackColor;						// バナータイトルの背景色
        public String TitleForeColor;						// バナータイトルの文字色

        public SelfButtonAppearance()
        {
            Usage = 0;				// 用途区分
            // パネル設定
            BackColor = "";				// 背景色
            Transparent = 0;			// 透過
            ImagePosition = 0;			// 画像位置
            ImageAlignment = 0;			// 画像Alignment
            ImageNoDisplay = 0;             // 画像無しの場合、NoImage.PNGを表示する Enable
            Border = 0;					// ボタン罫線 Enable
            BorderColor = "";			// 標準ボタン罫線色

            // ラベル設定
            NameBackColor = "";			// 背景色
            NameOpacity = 0;              // 背景色の不透明度
            NameForeColor = "";			// 文字色
            NameAlignment = 0;			// 文字位置
            NameMinSize = 0;			// 最小文字サイズ
            NameMaxSize = 0;			// 最大文字サイズ
            NameBold = 0;				// 太字 true
            NameItalic = 0;				// italic true
            NameUnderLine = 0;			// Underline

            // 価格ラベル
            PriceForeColor = "";		// 文字
            PriceAlignment = 0;			// 文字位置
            PriceMinSize = 0;			// 最小文字サイズ
            PriceMaxSize = 0;			// 最大文字サイズ
            PriceBold = 0;				// 太字 true
            PriceItalic = 0;			// italic true

            // 公称アピールラベル
            AppealForeColor = "";		// 文字色
            AppealFontSize = 0;			// 文字サイズ
            AppealBold = 0;				// 太字 true
            AppealItalic = 0;			// italic true
            FixedForeColor = "";				// 図示固定文字色

            TitleBackColor = "";				// バナータイトルの背景色
            TitleForeColor = "";				// バナータイトルの文字色
        }
        /**
         * Splits the string on "/" and assigns fixed positions. Usage is stored before any
         * position is read, so a short string that throws still changes Usage and the fields
         * before the failing index.
         */
        public void getParameter(int usage ,String parameter)
        {
            try {
                if (parameter == null || parameter == "") return;

                String parameters[] = parameter.split("/");

                // Paperパラメータ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
                Usage = usage;

                // Positions 5 to 8, 11, 12, 15, 16, 24, 31, 32, 34, 36, 39, 40 and 42 are not
                // read.
                BackColor = parameters[0];
                Transparent = Bf.toInt32(parameters[1]);
                ImagePosition = Bf.toInt32(parameters[2]);
                ImageAlignment = Bf.toInt32(parameters[3]);
                ImageNoDisplay = Bf.toInt32(parameters[4]);
                Border = Bf.toInt32(parameters[9]);
                BorderColor = parameters[10];

                // Nameパラメータ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
                NameBackColor = parameters[13];
                NameOpacity = Bf.toInt32(parameters[14]);
                NameForeColor = parameters[17];
                NameAlignment = Bf.toInt32(parameters[18]);
                NameMinSize = Bf.toInt32(parameters[19]);
                NameMaxSize = Bf.toInt32(parameters[20]);
                NameBold = Bf.toInt32(parameters[21]);
                NameItalic = Bf.toInt32(parameters[22]);
                NameUnderLine = Bf.toInt32(parameters[23]);

                PriceForeColor = parameters[25];
                PriceAlignment = Bf.toInt32(parameters[26]);
                PriceMinSize = Bf.toInt32(parameters[27]);
                PriceMaxSize = Bf.toInt32(parameters[28]);
                PriceBold = Bf.toInt32(parameters[29]);
                PriceItalic = Bf.toInt32(parameters[30]);

                AppealForeColor = parameters[33];
                AppealFontSize = Bf.toInt32(parameters[35]);
                AppealBold = Bf.toInt32(parameters[37]);
                AppealItalic = Bf.toInt32(parameters[38]);
                FixedForeColor = parameters[41];

                TitleBackColor = parameters[43];
                TitleForeColor = parameters[44];
            }catch(Exception e)
            {
                Bf.writeLog("SelfArea", "getParameter(int usage=" + usage + ", String parameter=" + parameter + ")", e);
            }
        }
    }
    /**
     * Look of one function button in its enabled and disabled states, used by setButtonAppearance.
     * There, an empty colour string selects a fallback colour, and a width, radius, font size or
     * opacity of 0 leaves that setting unapplied.
     */
    public class SelfButtonFunction
    {
            public int Usage;				        // 区分
            public	String	BackColorTrue;			// 有効時の背景色
            public	String	BackColorFalse;			// 無効時の背景色
        public	int BackColorOpacity;               // 背景色の不透明度          ReadOnly
            public	int Radius;                     // ボタン角丸のPX値
            public	int	BorderWidth;				// 罫線幅
            public	String	BorderColorTrue;		// 罫線色
            public	String	BorderColorFalse;		// 無効時の罫線色
            public	String	ForeColorTrue;			// 文字色
            public	String	ForeColorFalse;			// 無効時の文字色
            public	int 	FontAlignment;					// ボタン文字の表示位置
            public	int FontSize;                       // ボタン文字のフォントサイズ
            public	int	FontBold;				//　文字の太字 true
            public	int	FontItalic;				//  文字の斜体 true


            public SelfButtonFunction()
            {
                Usage = 0;				// 用途区分
                BackColorTrue = "";     // 有効時の背景色
                BackColorFalse = "";     // 無効時の背景色
                BackColorOpacity = 0;   // 背景色の不透明度          ReadOnly
                Radius = 0;             // ボタン角丸のPX値
                BorderWidth = 0;        // ボタン罫線の幅
                BorderColorTrue = "";   // 標準ボタン罫線色
                BorderColorFalse = "";   // 無効時の標準ボタン罫線色
                ForeColorTrue = "";     // 文字色
                ForeColorFalse = "";   // 無効時の文字色
                FontAlignment = 0;      // ボタン文字の表示位置
                FontSize = 0;           // ボタン文字のフォントサイズ
                FontBold = 0;           //　文字の太字 true
                FontItalic = 0;         //  文字の斜体 true

            }
            /**
             * Splits on "/" and reads positions 1 to 4, 6 to 8 and 10 to 15; positions 0, 5 and 9
             * are skipped. A null string returns with nothing changed. A short string fails inside
             * the try after Usage and the earlier fields have been set.
             */
            public void getParameter(int usage ,String parameter) {

                try {

                    if (parameter == null || parameter == "") return;

                    String parameters[] = parameter.split("/");

                    Usage = usage;
                    BackColorTrue = parameters[1];
                    BackColorFalse = parameters[2];
                    BackColorOpacity = Bf.toInt32(parameters[3]);
                    Radius = Bf.toInt32(parameters[4]);
                    // BorderWidth 0 from this position makes setButtonAppearance draw no border,
                    // whatever the two border colours hold.
                    BorderWidth = Bf.toInt32(parameters[6]);
                    BorderColorTrue = parameters[7];
                    BorderColorFalse = parameters[8];
                    ForeColorTrue = parameters[10];
                    ForeColorFalse = parameters[11];

                    // FontAlignment takes 0, 1 or 2 in setButtonAppearance. FontBold and
                    // FontItalic take effect there only as exactly 0 or 1.
                    FontAlignment = Bf.toInt32(parameters[12]);
                    FontSize = Bf.toInt32(parameters[13]);
                    FontBold = Bf.toInt32(parameters[14]);
                    FontItalic = Bf.toInt32(parameters[15]);

                }catch(Exception e)
                {
                    Bf.writeLog("SelfArea", "getParameter(int usage=" + usage + ", String parameter=" + parameter + ")", e);
                }
            }

        }


}
