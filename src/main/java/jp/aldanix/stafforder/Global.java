/*
 * Acts as the app-wide shared state and settings store: public static fields hold configuration,
 * login and session values, table and menu selections, screen metrics and cached menu data that
 * other classes read and write directly. When the platform creates the application, onCreate
 * records the context and calls getCommon, which copies saved values from the "Common" preferences
 * file into those statics; setCommon writes a subset back. getDisplay, getAppInfo, putSystemInfo
 * and getStorageInfo fill in or log device facts, and okHttpClientInitialize builds one HTTP
 * client on first use. The getDataStore and setDataStore overloads use the dataStore field, which
 * is only assigned once getCommon or setCommon has run.
 */
package jp.aldanix.stafforder;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.storage.StorageManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * As an Application subclass, one instance is created by the platform before any activity when the
 * manifest names it, so onCreate runs once per process; all shared data lives in statics, while
 * dataStore and okHttpClient are instance fields reached through this object.
 */
public class Global extends Application {
    //色
    public static final String COLOR_BLACK = "#FF000000";
    public static final String COLOR_BLUE = "#FF0000FF";
    public static final String COLOR_BROWN = "#8b4513";
    public static final String COLOR_CYAN = "#00ffff";
    public static final String COLOR_DODGERBLUE = "#1e90ff";
    public static final String COLOR_GREEN = "#006400";
    public static final String COLOR_INDIGO = "#4b0082";
    public static final String COLOR_LIME = "#00ff00";
    public static final String COLOR_LINE = "#FFBB86FC";
    public static final String COLOR_MAGENTA = "#880088";
    public static final String COLOR_NAVY = "#ff000080";
    public static final String COLOR_ORANGE = "#ffff7f50";
    public static final String COLOR_RED = "#ff0000";
    public static final String COLOR_TEXT = "#626262";
    public static final String COLOR_TEXT_NIGHT = "#c0c0c0";
    public static final String COLOR_TOMATO = "#ff6347";
    public static final String COLOR_VIOLET = "#ee82ee";
    public static final String COLOR_WHITE = "#ffffff";
    public static final String COLOR_Yellow = "#ffff00";
    public static final boolean G_Test = true;
    /**
     * Filled in by onCreate; stays null before that, so getAppContext returns null if called
     * earlier.
     */
    private static Context appContext;
    private static String G_AppTitle = "まねき猫";
    public static String G_AppName = "まねき猫 Staff";
    /**
     * Empty until getAppInfo succeeds in reading the package version name.
     */
    public static String G_AppVersion = "";
    /**
     * This initial value is replaced in getCommon by the saved "IPAddress" preference or by that
     * call's own default, so it only matters if getCommon fails.
     */
    private static String G_IPAddress = "192.168.9.250";		//例（サンプル）
    public static String G_ID= "";
    public static String G_CenterIP = "203.0.113.10";			//例（サンプル）
    /**
     * Read only through getPoolingInterval; nothing in this class changes it.
     */
    private static int G_PoolingInterval = 30;
    //設定情報
    public static int G_ThemaChange = 0;		//スクリーンスレッド
    public static int G_Animation = 0;          //アニメーション
    public static int G_NavigationBar = 1;      //ナビゲーションバー
    public static int G_LogOutput = 0;          //ログ出力
    public static int G_SelfOrder = 0;          //セルフオーダー
    public static int G_WebOrder = 0;           //Webオーダー
    public static int G_UsingSelfOrder = 0;
    public static int G_SelfStart = 0;          //セルフJob自己起動
    public static boolean G_HttpListener = true;       //HttpListener生存報告
    public static boolean G_HttpListenerStatus = false;     //HttpListenerサービスの状態
    public static String G_MyIPAddress = "";
    public static int G_UserId          = -1;
    public static String G_UserName     = "";
    public static int G_LoginDate       = 0;				//ログイン時に設定する
    public static int G_LoginTime       = 0;				//ログイン時に設定する
    public static int G_Floor        	= -1;					//Tableからの値が入る
    public static String G_FloorName 	= "";
    public static String G_TableNo   	= "";
    public static String G_TableName    = "";
    public static int G_TimeKbn         = 1;                //注文する時間区分
    public static int G_GDate           = 0;            //営業日
    public static String G_TimeName     = "";
    public static String G_GlobalCompany = ""; 	//登録ユーザID
    public static String G_GlobalUser = ""; 		//登録パスワード
    //動作モード
    public static int G_OrderMode = 0;
    public static int G_TimeKbnCount = 0;
    public static int G_FloorCount = 0;
    //コンフィグ情報
    public static DBTable.ICompany G_ICompany = new DBTable().new ICompany();
    public static DBTable.IShop G_IShop = new DBTable().new IShop();
    public static DBTable.IHead G_IHead = new DBTable().new IHead();
    /**
     * Starts empty rather than null, so callers can iterate or add to it before any data arrives.
     */
    public static ArrayList<DBTable.IDetail> G_IDetail = new ArrayList<>();
    public static DBTable.IReserve G_IReserve = new DBTable().new IReserve();
    public static ArrayList<DBTable.IGoods> G_IGoods = new ArrayList<>();
    //所属店舗メニュー商品情報
    public static ArrayList<DBTable.IGMenu> G_IGMenu = new ArrayList<>();
    //オーダー情報
    public static OrderList G_Order = new OrderList();
    public static int G_Closing         = 1;                //閉店時の処理(0=しない,1=する)
    public static int G_ScreenOffLogOffTime = 20;           //5-60乗での値
    public static int G_ScreenOffIgnoreTime = 5;            //5, 10, 60mins
    public static int G_OrderScreenOn    = 0;
    public static String G_TopActivity = "";
    //G_TableLocation(セルフオプション設定値)
    //0: テーブル選択後席選択を行わない（テーブルが選択された時の座席番号が選択される）
    //1: テーブル選択後、オーダー画面前に座席選択画面がある
    //2: テーブル表示後に座席を指定する（テーブル選択を行わない）
    //G_Lock
    //  Endボタン・ログアウトボタンロックの判定
    //  TableActivityで表示を切り替える
    //  ResetDisplay時にG_LockTableがあれば本ロックとする
    public static boolean G_Lock = false;
    public static int G_TableLocation = 0;
    public static String G_LockTable = "";  //ロックするテーブルのNo(空の場合はすべてのテーブルでロックする)
    public static int G_UserColumnPortrait = 0;
    public static int G_UserColumnLandscape = 0;
    //テーブル管理設定
    public static int G_TableDisplayMode = 0;           //0:listView,1:図形表示, 2:テーブルマップ, 3:プレビューList
    public static int G_TableCallSound = 0;           //テーブルコール時のサウンド
    public static int G_TableColumnPortrait = 0;        //テーブル選択Grid数値を保持
    public static int G_TableColumnLandscape = 0;
    public static int G_TableDelivery = 0;
    public static int G_TableDeliveryTime = 0;
    public static int G_TableMapFloor = 0;              //テーブルマップを表示しているフロア
    public static Bitmap G_TableMapImage = null;       //テーブルマップのBitmap
    public static int G_TableMap_width = 0;
    public static int G_TableMap_height = 0;
    public static int G_TableMap_width_px = 0;
    public static int G_TableMap_height_px = 0;
    //メニュー選択設定
    public static int G_MenuDisplayMode = 1;
    public static int G_MenuColumnPortrait = 0;
    public static int G_MenuColumnLandscape = 0;
    public static int G_GoodsColumnPortrait = 0;
    public static int G_GoodsColumnLandscape = 0;
    public static int G_HandWritingRequest = 0;         //要望ボタンで手書きを優先させる
    //セットメニュー処理設定
    public static int G_SetKobetsuIkkatsu = 5;
    public static int G_OrderRequestAction = 0;
    public static int G_OrderMinusButton = 0;
    public static int G_TableKeep = 0;                 //卓再ログイン時有効化
    //アラカルト/ドリンクセット/食後ドリンク選択設定
    public static int G_GoodsReserveColumnPortrait = 0;
    public static int G_GoodsReserveColumnLandscape = 0;
    //開発オプション処理
    public static int G_KitchenFunction = 0;
    public static int G_ReserveFunction = 0;
    public static int G_CallFunction = 0;
    //オプション処理設定
    public static int G_UsingKitchen = 0;
    public static int G_UsingReserve = 0;
    public static int G_UsingCall = 0;
    //手帳機能
    public static int G_UsingNikkei = 1;
    public static int G_UsingCamera = 1;
    public static int G_UsingCamera2 = 0;
    public static int G_SelfPassword = 517;
    public static int G_Goods_CloseMessage = 0;
    //DB関連
    public static DBHelper dbHelper = null;
    public static enum ONLINESTATUS {UNKNOWN, ONLINE, OFFLINE}
    /**
     * Stays UNKNOWN until other code sets ONLINE or OFFLINE; nothing here changes it.
     */
    public static ONLINESTATUS OnlineStatus = ONLINESTATUS.UNKNOWN;
    //スクリーンサイズ関連
    public static enum SCREENSIZE {NORMAL, LARGE, XLARGE};
    /**
     * Starts as NORMAL; getDisplay does not change it, it only fills the inch and pixel fields
     * below.
     */
    public static SCREENSIZE ScreenSize = SCREENSIZE.NORMAL;
    public static int Orientation = 0;
    public static int LayoutWidth = 0;
    public static int LayoutHeight = 0;
    /**
     * InchSize, InchX, InchY, PixelX and PixelY are all written together by getDisplay and stay 0
     * until it runs.
     */
    public static double InchSize = 0;
    public static double InchX = 0;
    public static double InchY = 0;
    public static int PixelX = 0;
    public static int PixelY = 0;
    public static boolean ScreenOff = false;                //スクリーンオン/オフ
    public static boolean SaverStatus = false;             //CaptureActivityは複数生成しない
    public static int ShopStatus = 0;
    public static int Company = 1;
    public static String CompanyName = "";
    public static int Shop = 1;
    public static String ShopName = "";
    //処理系判定
    //saveTimer（tLog処理）
    //onFinish（orderSlipJsonオブジェクト作成）
    public static int DetailOrderStop = 0;
    //ダークモード
    public static boolean DarkMode = false;
    // 設定項目
    public static ArrayList<Integer> GoodsSetList = new ArrayList<>();
    //商品すべて
    public static ArrayList<DBTable.IGMenu> MissingMenuList = new ArrayList<>();
    //同期関連
    public static long ExecNo = 0;

    //テーブル関連の値
    public static boolean Link_MasterDownload = false;
    public static boolean Link_FirstRun = false;
    public static int Link_OrderCount = 0;
    /**
     * Holds MissingList entries; it starts empty, and nothing in this class adds to it.
     */
    public static List<MissingList> Link_MissingList = new ArrayList<>();
    public static ArrayList<TableInfo> Link_Tables = new ArrayList<>();
    //メニュー関連の値
    public static MenuInfo Link_Menu = null;
    public static MenuInfo Link_Menu_2 = null;
    public static ArrayList<MenuInfo> Link_Menus_2 = new ArrayList<>();
    public static MenuInfo Link_Menu_3 = null;
    public static ArrayList<MenuInfo> Link_Menus_3 = new ArrayList<>();
    public static MenuInfo Link_Menu_4 = null;
    public static ArrayList<MenuInfo> Link_Menus_4 = new ArrayList<>();
    public static GoodsInfo Link_GoodsInfo = null;
    public static ArrayList<GoodsInfo> Link_GoodsSet_Parent = new ArrayList<>();
    //AppUpdate関連
    public static String Link_AppUpdate_Version = "";
    public static String Link_AppUpdate_weburl = "";
    //ManualのURL
    public static String Link_Manual_OrderEntry_url = "https://www.vendor.example/Document/Manual_Android_OrderEntry.pdf";
    public static String Link_Manual_SelfOrder_U_url = "https://www.vendor.example/Document/Manual_Android_SelfOrder_運用編.pdf";
    public static String Link_Manual_SelfOrder_S_url = "https://www.vendor.example/Document/Manual_Android_SelfOrder_設定編.pdf";
    public static String Link_Manual_Kitchen_url = "https://www.vendor.example/Document/Manual_Android_Kitchen.pdf";

    //データ連係、クラス
    public static SelfArea Self = null;                             //テーブルごと
    /**
     * Null until getCommon or setCommon assigns it; the getDataStore and setDataStore overloads
     * rely on it being set and fall back to their catch blocks if it is not.
     */
    private SharedPreferences dataStore;
    private final String APP_TAG = "Global";
    /**
     * Built at most once by okHttpClientInitialize; callers that read it before that call get
     * null.
     */
    public OkHttpClient okHttpClient = null;

    //API名
    public static final String G_API_SLogin = "SLogin";
    public static final String G_API_SelfLogin = "SelfLogin";
    public static final String G_API_Connect = "SConnect";
    public static final String G_API_SUpdate = "SUpdate";
    public static final String G_API_SCallList = "SCallList";
    public static final String G_API_SCallUpdate = "SCallUpdate";
    public static final String G_API_UpdateInfo = "UpdateInfo";
    public static final String G_API_TextUpload = "TextUpload";
    public static final String G_API_Base64Upload = "Base64Upload2";
    public static final String G_API_Polling= "Polling";
    public static final String G_API_FileDownload = "FileDownload2";
    public static final String G_API_OrderEntry = "OrderEntry";
    //画面名
    public static final String G_ConfirmActivity = "ConfirmActivity";
    public static final String G_KitchenActivity = "KitchenActivity";
    public static final String G_TableMoveActivity = "TableMoveActivity";
    public static final String G_TableFragment = "TableFragment";
    public static final String G_TableMapFragment = "TableMapFragment";
    public static final String G_GoodsOpenFragment = "GoodsOpenFragment";
    public static final String G_GoodsChoiceFragment = "GoodsChoiceFragment";
    public static final String G_PaintFragment = "PaintFragment";
    public static final String G_GoodsSetMainFragment = "GoodsSetMainFragment";
    /**
     * Static access to the context stored by onCreate, for code that has no Context of its own.
     */
    public static Context getAppContext() {
        return appContext;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before getCommon and the log call so that anything running after onCreate starts,
        // including those calls, can already get a non-null context from getAppContext.
        this.appContext = this;
        // Loads saved settings at startup, so the statics hold the persisted values before any
        // activity reads them.
        getCommon();
        Bf.writeLog(APP_TAG, "OnCreate");
    }
    @Override
    public void onTerminate() {
        super.onTerminate();
        Bf.writeLog(APP_TAG, "onTerminate");
    }
    /**
     * Builds the shared client only when the field is null, so repeated calls reuse one instance
     * with a 10 s connect, 10 s write and 30 s read timeout; returns true when a client exists and
     * otherwise returns whatever Bf.writeLog returns for the error.
     */
    public boolean okHttpClientInitialize() {
        try {
            if (okHttpClient == null) {
                okHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .build();
                Bf.writeLog(APP_TAG,"OkHttpClient Instace Created");
            }
            return true;
        } catch (Exception ex) {
            // The result of the logging call becomes the method's return value, so the caller's
            // success check depends on what Bf.writeLog reports.
            return Bf.writeLog(APP_TAG, "okHttpClientInitialize Error", ex);
        }
    }
    public String getAppTitle() {
        return G_AppTitle;
    }
    /**
     * These getters and setters only read or write the statics; a setter's change stays in memory
     * and reaches the preferences file only for keys that setCommon writes, and only once
     * setCommon is called.
     */
    public String getAppName() {return G_AppName;};
    public String getAppVersion() {return G_AppVersion;};
    public String getHostIPAddress() {
        return G_IPAddress;
    }
    public int getPoolingInterval(){
        return G_PoolingInterval;
    }
    public int getClosing() {
        return G_Closing;
    }
    /**
     * Changes only the in-memory value; it is persisted under "Closing" the next time setCommon
     * runs.
     */
    public void setClosing(int closing) {
        G_Closing = closing;
    }
    public int getUserColumnPortrait() {
        return G_UserColumnPortrait;
    }
    public void setUserColumnPortrait(int columnPortrait) {
        G_UserColumnPortrait = columnPortrait;
    }
    public int getUserColumnLandscape() {
        return G_UserColumnLandscape;
    }
    public void setUserColumnLandscape(int columnLandscape) {
        G_UserColumnLandscape = columnLandscape;
    }
    public int getTableColumnPortrait() {
        return G_TableColumnPortrait;
    }
    public void setTableColumnPortrait(int column) {
        G_TableColumnPortrait = column;
    }
    public int getTableColumnLandscape() {
        return G_TableColumnLandscape;
    }
    public void setTableColumnLandscape(int column) {
        G_TableColumnLandscape = column;
    }
    public int getMenuColumnPortrait() {
        return G_MenuColumnPortrait;
    }
    public void setMenuColumnPortrait(int column) {
        G_MenuColumnPortrait = column;
    }
    public int getMenuColumnLandscape() {
        return G_MenuColumnLandscape;
    }
    public void setMenuColumnLandscape(int column) {
        G_MenuColumnLandscape = column;
    }
    public int getGoodsColumnPortrait() {
        return G_GoodsColumnPortrait;
    }
    public void setGoodsColumnPortrait(int column) {
        G_GoodsColumnPortrait = column;
    }
    public int getGoodsColumnLandscape() {
        return G_GoodsColumnLandscape;
    }
    public void setGoodsColumnLandscape( int column) {
        G_GoodsColumnLandscape = column;
    }
    //table_Reserve
    public int getGoodsReserveColumnPortrait() {return G_GoodsReserveColumnPortrait;}
    public void setGoodsReserveColumnPortrait(int column) {G_GoodsReserveColumnPortrait = column;}
    public int getGoodsReserveColumnLandscape() {return G_GoodsReserveColumnLandscape;}
    public void setGoodsReserveColumnLandscape( int column) {G_GoodsReserveColumnLandscape = column;}
    /**
     * Updates only the static used by getHostIPAddress; setCommon is needed to persist it under
     * "IPAddress".
     */
    public void setHostIPAddress(String ipAddress) {
        G_IPAddress = ipAddress;
    }
    /**
     * Writes the device build properties and the app's private data, files and cache directory
     * paths to the log; any failure part way through stops the remaining lines and is logged as a
     * single error.
     */
    public void putSystemInfo() {
        try {
            Bf.writeLog(APP_TAG,"I","Build.BOARD:" + android.os.Build.BOARD);
            Bf.writeLog(APP_TAG,"I","Build.BOOTLOADER:" + android.os.Build.BOOTLOADER);
            Bf.writeLog(APP_TAG,"I","Build.BRAND:" + android.os.Build.BRAND);
            Bf.writeLog(APP_TAG,"I","Build.DEVICE:" + android.os.Build.DEVICE);
            Bf.writeLog(APP_TAG,"I","Build.DISPLAY:" + android.os.Build.DISPLAY);
            Bf.writeLog(APP_TAG,"I","Build.FINGERPRINT:" + android.os.Build.FINGERPRINT);
            Bf.writeLog(APP_TAG,"I","Build.HARDWARE:" + android.os.Build.HARDWARE);
            Bf.writeLog(APP_TAG,"I","Build.HOST:" + android.os.Build.HOST);
            Bf.writeLog(APP_TAG,"I","Build.ID:" + android.os.Build.ID);
            Bf.writeLog(APP_TAG,"I","Build.MANUFACTURER:" + android.os.Build.MANUFACTURER);
            Bf.writeLog(APP_TAG,"I","Build.MODEL:" + android.os.Build.MODEL);
            Bf.writeLog(APP_TAG,"I","Build.PRODUCT:" + android.os.Build.PRODUCT);
            Bf.writeLog(APP_TAG,"I","Build.SUPPORTED_32_BIT_ABIS:" + Arrays.toString(android.os.Build.SUPPORTED_32_BIT_ABIS));
            Bf.writeLog(APP_TAG,"I","Build.SUPPORTED_64_BIT_ABIS:" + Arrays.toString(android.os.Build.SUPPORTED_64_BIT_ABIS));
            Bf.writeLog(APP_TAG,"I","Build.SUPPORTED_ABIS:" + Arrays.toString(android.os.Build.SUPPORTED_ABIS));
            Bf.writeLog(APP_TAG,"I","Build.TAGS:" + android.os.Build.TAGS);
            Bf.writeLog(APP_TAG,"I","Build.TIME:" + android.os.Build.TIME);
            Bf.writeLog(APP_TAG,"I","Build.TYPE:" + android.os.Build.TYPE);
            Bf.writeLog(APP_TAG,"I","Build.USER:" + android.os.Build.USER);
            Bf.writeLog(APP_TAG,"I","Build.VERSION.BASE_OS:" + android.os.Build.VERSION.BASE_OS);
            Bf.writeLog(APP_TAG,"I","Build.VERSION.CODENAME:" + android.os.Build.VERSION.CODENAME);
            Bf.writeLog(APP_TAG,"I","Build.VERSION.INCREMENTAL:" + android.os.Build.VERSION.INCREMENTAL);
            Bf.writeLog(APP_TAG,"I","Build.VERSION.PREVIEW_SDK_INT:" + android.os.Build.VERSION.PREVIEW_SDK_INT);
            Bf.writeLog(APP_TAG,"I","Build.VERSION.RELEASE:" + android.os.Build.VERSION.RELEASE);
            Bf.writeLog(APP_TAG,"I","Build.VERSION.SDK_INT:" + android.os.Build.VERSION.SDK_INT);
            Bf.writeLog(APP_TAG,"I","Build.VERSION.SECURITY_PATCH:" + android.os.Build.VERSION.SECURITY_PATCH);
            Bf.writeLog(APP_TAG,"I","Internal private data  dir: " + getDataDir().getAbsolutePath());
            Bf.writeLog(APP_TAG,"I","Internal private file  dir: " + getFilesDir().getAbsolutePath());
            Bf.writeLog(APP_TAG,"I","Internal private cache dir: " + getCacheDir().getAbsolutePath());
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "putSystemInfo error", ex);
        }
    }
    /**
     * Looks up this app's own package to copy its version name into G_AppVersion and switch
     * G_AppTitle to G_AppName; both statics change only when the lookup succeeds.
     */
    public void getAppInfo() {
        String packageName = "";
        String versionName = "";
        PackageInfo pckInfo;
        try {
            try{
                pckInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                versionName = pckInfo.versionName;
                packageName = pckInfo.packageName;
                G_AppTitle = G_AppName;
                G_AppVersion = versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // On a failed lookup, packageName and versionName stay empty strings, so the log
                // line below still runs and shows empty values.
                e.printStackTrace();
            }
            Bf.writeLog(APP_TAG,"I","PackageName=" + packageName + ".Version=" + versionName);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "getAppInfo error", ex);
        }
    }
    /**
     * The caller supplies the WindowManager, for example from an activity; a null manager throws
     * inside the try, is logged, and leaves the screen fields unchanged.
     */
    public void getDisplay(WindowManager manager) {
        try {
            WindowManager m = manager;
            Display d = m.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            // The metrics reflect the current orientation, so width and height swap when the
            // device is rotated and a later call stores the swapped values.
            d.getMetrics(dm);
            // Pixel counts divided by dots per inch give physical size; for example 1200 px at 240
            // dpi gives 5.0 in wide, 1920 px at 240 dpi gives 8.0 in high, and the diagonal below
            // is sqrt(25 + 64), about 9.43 in.
            InchX = dm.widthPixels / dm.xdpi;
            InchY = dm.heightPixels / dm.ydpi;
            InchSize = Math.sqrt(InchX * InchX + InchY * InchY);
            PixelX = dm.widthPixels;
            PixelY = dm.heightPixels;
            Bf.writeLog(APP_TAG,"I","Screen inch size=" + InchSize + ",x(width)=" + InchX + ",y(height)=" + InchY);
            Bf.writeLog(APP_TAG, "I","WidthPixels  = " + dm.widthPixels);
            Bf.writeLog(APP_TAG, "I","HeightPixels = " + dm.heightPixels);
            Bf.writeLog(APP_TAG, "I","Xdpi         = " + dm.xdpi);
            Bf.writeLog(APP_TAG, "I","Ydpi         = " + dm.ydpi);
            Bf.writeLog(APP_TAG, "I","Density      = " + dm.density);
            Bf.writeLog(APP_TAG, "I","DensityDpi   = " + dm.densityDpi);
            Bf.writeLog(APP_TAG, "I","ScaledDensity= " + dm.scaledDensity);
            Bf.writeLog(APP_TAG, "I","refreshRate  = " + String.valueOf(d.getRefreshRate()));
            Bf.writeLog(APP_TAG, "I","rotation     = " + String.valueOf(d.getRotation()));
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "getDisplay error", ex);
        }
    }
    /**
     * Logs how many bytes can still be allocated on the storage volume that holds the app's files
     * directory, in whole megabytes.
     */
    public void getStorageInfo() {
        try {
            StorageManager sm = getApplicationContext().getSystemService(StorageManager.class);
            // The UUID names the volume behind getFilesDir(), so the figure is for that volume
            // rather than for all of the device's storage.
            UUID appSpecificInternalDirUuid = sm.getUuidForPath(getFilesDir());
            long availableBytes = sm.getAllocatableBytes(appSpecificInternalDirUuid);
            DecimalFormat df = new DecimalFormat("#,###Mbytes");
            Bf.writeLog(APP_TAG,"I","");
            // Integer division drops the remainder; for example 5,368,709,120 bytes becomes 5120
            // and is printed as "5,120Mbytes".
            Bf.writeLog(APP_TAG, "I", "使用可能な内部メモリー容量:" + df.format(availableBytes / 1024 / 1024));
            Bf.writeLog(APP_TAG,"I","");
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "getStorageInfo error", ex);
        }
    }

    /**
     * Reads every saved setting from the "Common" preferences file into the statics, each with its
     * own default when the key is missing; an exception stops the remaining reads, so later
     * statics keep their previous values.
     */
    public void getCommon() {
        try {
            // Assigning the field here is what enables the getDataStore and setDataStore overloads
            // afterwards.
            dataStore = getSharedPreferences("Common", Context.MODE_PRIVATE);
            // When no address was ever saved, this call's default replaces the field initializer,
            // so the two defaults can differ.
            G_IPAddress = dataStore.getString("IPAddress", "203.0.113.20");
            G_Closing = dataStore.getInt("Closing", 1);
            G_UsingCall = dataStore.getInt("UsingCall",0);
            G_UsingKitchen = dataStore.getInt("UsingKitchen",0);
            G_UsingNikkei = dataStore.getInt("UsingNikkei",0);
            //スクリーンスレッド
            G_ThemaChange = dataStore.getInt("ThemaChange", 0);

            G_GlobalCompany = dataStore.getString("GlobalCompany", "");
            G_GlobalUser = dataStore.getString("GlobalUser","");
            DarkMode = dataStore.getBoolean("DarkMode", false);
            G_UserColumnPortrait = dataStore.getInt("UserColumnPortrait", 0);
            G_UserColumnLandscape = dataStore.getInt("UserColumnLandscape", 0);
            // The preference key is "TableOrderScreenOn" while the static is G_OrderScreenOn;
            // setCommon uses the same key, so both must be changed together.
            G_OrderScreenOn = dataStore.getInt("TableOrderScreenOn",0);
            // G_UsingNikkei, G_GlobalCompany, G_GlobalUser, this display mode, G_TableDelivery and
            // G_TableCallSound are read here but not written by setCommon, so changes to them in
            // memory are not saved by that method.
            G_TableDisplayMode = dataStore.getInt("TableDisplayMode", 0);       //0:listView,1:図形表示, 2:テーブルマップ, 3:プレビューList
            G_TableColumnPortrait = dataStore.getInt("TableColumnPortrait", 0);
            G_TableColumnLandscape = dataStore.getInt("TableColumnLandscape", 0);
            G_TableDelivery = dataStore.getInt("TableDelivery", 0);
            G_TableCallSound = dataStore.getInt("TableCallSound",0);
            // Default 0 here overrides the field initializer of 1 whenever the key is absent.
            G_MenuDisplayMode = dataStore.getInt("MenuDisplayMode", 0);         //0:listView, 1:marginActivity, 2:
            G_MenuColumnPortrait = dataStore.getInt("MenuColumnPortrait",0);
            G_MenuColumnLandscape = dataStore.getInt("MenuColumnLandscape", 0);
            G_GoodsColumnPortrait = dataStore.getInt("GoodsColumnPortrait", 0);
            G_GoodsColumnLandscape = dataStore.getInt("GoodsColumnLandscape", 0);
            Bf.writeLog(APP_TAG, "I","getCommon.IPAddress : " + G_IPAddress);
            Bf.writeLog(APP_TAG, "I","getCommon.ThemaChange   : " + G_ThemaChange);
            Bf.writeLog(APP_TAG, "I","getCommon.User  ColumnPortrait : " + G_UserColumnPortrait);
            Bf.writeLog(APP_TAG, "I","getCommon.User  ColumnLandscape : " + G_UserColumnLandscape);
            Bf.writeLog(APP_TAG, "I","getCommon.Table ScreenOn : " + G_OrderScreenOn);
            Bf.writeLog(APP_TAG, "I","getCommon.Table ColumnPortrait : " + G_TableColumnPortrait);
            Bf.writeLog(APP_TAG, "I","getCommon.Table ColumnLandscape : " + G_TableColumnLandscape);
            Bf.writeLog(APP_TAG, "I","getCommon.Menu  DisplayMode : " + G_MenuDisplayMode);
            Bf.writeLog(APP_TAG, "I","getCommon.Menu  ColumnPortrait : " + G_MenuColumnPortrait);
            Bf.writeLog(APP_TAG, "I","getCommon.Menu  ColumnLandscape : " + G_MenuColumnLandscape);
            Bf.writeLog(APP_TAG, "I","getCommon.Goods ColumnPortrait : " + G_GoodsColumnPortrait);
            Bf.writeLog(APP_TAG, "I","getCommon.Goods ColumnLandscape : " + G_GoodsColumnLandscape);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "getCommon error", ex);
        }
    }
    /**
     * Writes the in-memory settings to the "Common" file in one editor batch; the keys must match
     * those in getCommon exactly or the values will not load back.
     */
    public void setCommon() {
        try {
            // Re-assigns dataStore, so calling setCommon also enables the getDataStore and
            // setDataStore overloads even if getCommon failed.
            dataStore = getSharedPreferences("Common", Context.MODE_PRIVATE);
            SharedPreferences.Editor e = dataStore.edit();
            e.putString("IPAddress", G_IPAddress);
            e.putInt("Closing", G_Closing);
            e.putInt("UsingCall",G_UsingCall);
            e.putInt("UsingKitchen", G_UsingKitchen);
            e.putInt("ThemaChange",G_ThemaChange);
            e.putBoolean("DarkMode",DarkMode);
            e.putInt("UserColumnPortrait",G_UserColumnPortrait);
            e.putInt("UserColumnLandscape", G_UserColumnLandscape);
            e.putInt("TableOrderScreenOn",G_OrderScreenOn);
            e.putInt("TableColumnPortrait", G_TableColumnPortrait);
            e.putInt("TableColumnLandscape", G_TableColumnLandscape);
            e.putInt("MenuDisplayMode", G_MenuDisplayMode);
            e.putInt("MenuColumnPortrait", G_MenuColumnPortrait);
            e.putInt("MenuColumnLandscape",G_MenuColumnLandscape);
            e.putInt("GoodsColumnPortrait", G_GoodsColumnPortrait);
            e.putInt("GoodsColumnLandscape", G_GoodsColumnLandscape);
            Bf.writeLog(APP_TAG, "I","setCommon.IPAddress : " + G_IPAddress);
            Bf.writeLog(APP_TAG, "I","setCommon.Closing   : " + G_Closing);
            Bf.writeLog(APP_TAG, "I","setCommon.ThemaChange   : " + G_ThemaChange);
            Bf.writeLog(APP_TAG, "I","setCommon.User  ColumnPortrait : " + G_UserColumnPortrait);
            Bf.writeLog(APP_TAG, "I","setCommon.User  ColumnLandscape : " + G_UserColumnLandscape);
            Bf.writeLog(APP_TAG, "I","setCommon.Table ColumnPortrait : " + G_TableColumnPortrait);
            Bf.writeLog(APP_TAG, "I","setCommon.Table ColumnLandscape : " + G_TableColumnLandscape);
            Bf.writeLog(APP_TAG, "I","setCommon.Menu  DisplayMode : " + G_MenuDisplayMode);
            Bf.writeLog(APP_TAG, "I","setCommon.Menu  ColumnPortrait : " + G_MenuColumnPortrait);
            Bf.writeLog(APP_TAG, "I","setCommon.Menu  ColumnLandscape : " + G_MenuColumnLandscape);
            Bf.writeLog(APP_TAG, "I","setCommon.Goods ColumnPortrait : " + G_GoodsColumnPortrait);
            Bf.writeLog(APP_TAG, "I","setCommon.Goods ColumnLandscape : " + G_GoodsColumnLandscape);
            // All puts are staged in the editor and take effect only here; apply updates the
            // in-memory preferences at once and writes to disk in the background, so an exception
            // before this line saves nothing.
            e.apply();
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "setCommon error", ex);
        }
    }
    /**
     * Returns the saved int for a key, or defaultValue when the key is absent, when the saved
     * value is not an int (getInt throws ClassCastException), or when dataStore is still null.
     */
    public int getDataStore(String key, int defaultValue) {
        try {
            return dataStore.getInt(key, defaultValue);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "getDatasStore(String key, int defaultValue) error", ex);
            return defaultValue;
        }
    }
    /**
     * Same fallback rules as the int overload, but returns a boxed Boolean built from the
     * primitive result.
     */
    public Boolean getDataStore(String key, boolean defaultValue) {
        try {
            return dataStore.getBoolean(key, defaultValue);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "getDatasStore(String key, boolean defaultValue) error", ex);
            return defaultValue;
        }
    }
    /**
     * Returns the saved string or defaultValue; a value stored under the key with another type
     * throws, and the catch returns defaultValue.
     */
    public String getDataStore(String key, String defaultValue) {
        try {
            return dataStore.getString(key, defaultValue);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "getDatasStore(String key, String defaultValue) error", ex);
            return defaultValue;
        }
    }
    /**
     * Saves one int under the given key with apply, so the write is not confirmed to the caller;
     * failures, such as dataStore being null, are only logged.
     */
    public void setDataStore(String key, int value) {
        try {
            SharedPreferences.Editor e = dataStore.edit();
            e.putInt(key,value);
            e.apply();
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "setDataStore(String key, int value) error", ex);
        }
    }
    /**
     * Returns true once the value is staged and applied; on an exception it returns whatever
     * Bf.writeLog returns.
     */
    public boolean setDataStore(String key, String value) {
        try {
            SharedPreferences.Editor e = dataStore.edit();
            e.putString(key,value);
            e.apply();
            return true;
        } catch (Exception ex) {
            return Bf.writeLog(APP_TAG, "setDataStore(String key, String value) error", ex);
        }
    }
    /**
     * Same pattern as the string overload: true after apply, otherwise the logging call's result.
     */
    public boolean setDataStore(String key, boolean value) {
        try {
            SharedPreferences.Editor e = dataStore.edit();
            e.putBoolean(key,value);
            e.apply();
            return true;
        } catch (Exception ex) {
            return Bf.writeLog(APP_TAG, "setDataStore(String key, boolean value) error", ex);
        }
    }

    /**
     * Plain holder of four ints for one goods entry, used as the element type of Link_MissingList;
     * it has package-private fields and only the default constructor, so every field starts at 0.
     */
    public static class MissingList {
        int Goods;
        int NowCount;
        int LimitCount;
        int GStatus;
    }
}
