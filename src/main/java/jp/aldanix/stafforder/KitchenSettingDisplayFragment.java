/*
 * Lets the user choose which print groups or which product types a kitchen screen shows, and
 * stores that choice. onViewCreated reads the stored comma-separated code lists
 * "KitchenActivity_PGroup" and "KitchenActivity_GAttr" from Global's data store into int arrays.
 * setupLayout then picks the mode from KitchenCommon.Extract (0 for print groups, 1 for product
 * types), fills the spinner and builds the checkable grid. onResume attaches the spinner listener,
 * which rebuilds the grid when the mode changes. save(), called from outside, joins the checked
 * Key2 codes back into a list and stores it together with the mode.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class KitchenSettingDisplayFragment extends Fragment  implements AdapterView.OnItemClickListener {
    private static final String APP_TAG = "KitchenSettingDisplayFragment";

    public KitchenSettingDisplayFragment() {
        // Required empty public constructor
    }

    private Global _global = null;
    private Context _context = null;

    private View                             _view    = null;
    private KitchenSettingDisplayAdapter     _adapter = null;

    private Activity _activity = null;
    /**
     * Lets save() store a list even when it equals the stored one. setupLayout sets it outside
     * initial-setup mode, and every spinner selection sets it; onResume clears it 200 ms later.
     */
    private boolean  _isUpdate = false;
    /**
     * Current mode: 0 builds print-group rows, any other value builds product-type rows.
     */
    private int      _extract  = 0;
    /**
     * Codes parsed from the stored lists. An empty stored string splits into one empty element, so
     * these arrays always hold at least one entry.
     */
    private int[]    _pGroup   = {};
    private int[]    _gAttr    = {};
    private boolean  _first    = false;
    /**
     * The lists as read from the store; save() compares the new list with these to detect a
     * change.
     */
    private String   _pGroupx  = "";
    private String   _gAttrx   = "";

    public static KitchenSettingDisplayFragment newInstance() {
        KitchenSettingDisplayFragment fragment = new KitchenSettingDisplayFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bf.writeLog(APP_TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bf.writeLog(APP_TAG, "onCreateView");

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_kitchen_setting_display, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bf.writeLog(APP_TAG, "onViewCreated");

        _view = view;

        _activity = getActivity();
        _context  = getContext();
        _global   = (Global) _activity.getApplication();
        // Global.Orientation and Global.DarkMode are static, so these values are shared with the
        // rest of the app.
        Global.Orientation = getResources().getConfiguration().orientation;

        // ﾀﾞｰｸﾓｰﾄﾞ設定
        if (Build.VERSION.SDK_INT >= 30) {
            if (_activity.getTheme().getResources().getConfiguration().isNightModeActive()) {
                Bf.writeLog(APP_TAG, "DarkMode=true");
                Global.DarkMode = true;
            } else {
                Bf.writeLog(APP_TAG, "DarkMode=false");
                Global.DarkMode = false;
            }
        }

        // グリッドビューの初期化処理
        GridView gridview = (GridView) view.findViewById(R.id.gridview);
        // アダプタのインスタンス化
        _adapter = new KitchenSettingDisplayAdapter(
            getContext(),
            this,
            R.layout.grid_kitchensettingdisplay,
            "KitchenSettingDisplay");

        // 表示項目なしの場合に表示するタイトル
        TextView emptyTextView = (TextView)view.findViewById(R.id.emptyTextView);
        // The grid shows this view while the adapter is empty; createPGroup and createGAttr
        // replace its text when there is nothing to list.
        gridview.setEmptyView(emptyTextView);

        gridview.setAdapter(_adapter);
        gridview.setOnItemClickListener(this);

        // 保存されている表示グループの取り出し
        _pGroupx = _global.getDataStore("KitchenActivity_PGroup", "");
        // Initial-setup mode, where every entry starts checked, is for a kitchen that has neither
        // list stored yet.
        if( _pGroupx.equals("")) {
            _first = true;
        }
        // For example, "3,7,9999" becomes {3, 7, 9999}.
        String[] pGroups = _pGroupx.split(",");
        _pGroup = new int[pGroups.length];
        for(int i=0; i<pGroups.length; i++) {
            _pGroup[i] = Bf.toInt32(pGroups[i]);
        }

        // 保存されている表示属性の取り出し
        _gAttrx = _global.getDataStore("KitchenActivity_GAttr", "");
        // A stored product-type list clears the flag again, so initial-setup mode needs both lists
        // to be empty.
        if( ! _gAttrx.equals("")) {
            _first = false;
        }
        String[] gAttrs = _gAttrx.split(",");
        _gAttr = new int[gAttrs.length];
        for(int i=0; i<gAttrs.length; i++) {
            _gAttr[i] = Bf.toInt32(gAttrs[i]);
        }

        if( _first ) { Bf.writeLog(APP_TAG, "初期設定モード"); }

        // 表示切り替え用スピンボックスの実装
        setupLayout();
    }

    @Override
    public void onStart() {
        super.onStart();

        Bf.writeLog(APP_TAG, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();

        Bf.writeLog(APP_TAG, "onResume");

        // Fetched again because the fragment can be resumed without onViewCreated running again.
        _activity = getActivity();
        _context  = getContext();
        _global   = (Global) _activity.getApplication();

        // ボタンの処理
        buttonExecuting(_view);

        // 更新フラグをクリア
        if( _first == false ) {
            // The delay lets any selection callback the spinner delivers while resuming run first
            // and set the flag, so the reset wins and only later selections count.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    _isUpdate = false;
                }
            }, 200);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Bf.writeLog(APP_TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();

        Bf.writeLog(APP_TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Bf.writeLog(APP_TAG, "onDestroy");
    }

    // 表示切り替え用スピンボックスの実装
    private void setupLayout() {
        try {
            Bf.writeLog(APP_TAG, "setupLayout start");

            // -1 is treated like 0, so the grid starts with print groups.
            if( KitchenCommon.Extract == -1 ) {
                _extract = 0;
            } else {
                _extract = KitchenCommon.Extract;
            }

            Spinner buttonDisplay = _view.findViewById(R.id.buttonDisplay);
            CommonSpinnerAdapter adapterDisplay = new CommonSpinnerAdapter(_context);
            adapterDisplay.setDropDownViewResource(R.layout.custom_spinner_dropdown);
            adapterDisplay.add(new CommonItem(0, "印刷グループ"));
            adapterDisplay.add(new CommonItem(1, "商品種別"));
            adapterDisplay.notifyDataSetChanged();
            buttonDisplay.setAdapter(adapterDisplay);

            // スピナー選択設定
            if( KitchenCommon.Extract != 0 ) {
                int selectedPosition = 0;
                for(int i=0; i<adapterDisplay.getCount(); i++) {
                    CommonItem checkItem = adapterDisplay.getItem(i);
                    if( checkItem.Code == KitchenCommon.Extract ) {
                        selectedPosition = i;
                        break;
                    }
                }
                buttonDisplay.setSelection(selectedPosition);
            }

            // 情報構築
            if( _extract == 0 ) { createPGroup(); }
            if( _extract == 1 ) { createGAttr(); }

            // In initial-setup mode every row starts checked, and this message prompts the user to
            // narrow the list.
            if( _first ) {
                if( _extract == 0 ) {
                    Bf.snackbar(
                            _view.findViewById(R.id.coordinatorLayout),
                            "I", "表示する印刷グループを選択して下さい");
                }
                if( _extract == 1 ) {
                    Bf.snackbar(
                            _view.findViewById(R.id.coordinatorLayout),
                            "I", "表示する商品種別を選択して下さい");
                }
            }

            // When _first is true the flag stays false, and onResume does not clear it later.
            if( _first ) {
                _isUpdate = false;
            } else {
                _isUpdate = true;
            }

            Bf.writeLog(APP_TAG, "setupLayout ended");

        } catch( Exception ex ) {
            Bf.writeLog(APP_TAG, "SetupLayout error", ex );
        }
    }

    /**
     * 店舗マスター情報からグループリストを作成
     */
    private void createPGroup() {

        try {
            // 初期化
            if( _adapter.getCount() > 0 ) {
                _adapter.clear();
                _adapter.notifyDataSetChanged();
            }
            _adapter.setExtract(_extract);

            ArrayList<DBTable.IShopcode> iShopcodes =
                    DBInMemory.getShopcodes(120);
            // Returning here leaves the adapter empty, so the grid shows this message and the 9999
            // entry is not added.
            if( iShopcodes.size() == 0 ) {
                ((TextView) _view.findViewById(R.id.emptyTextView)).setText("印刷グループがありません");
                return;
            }

            // データの登録
            new KitchenSettingDisplayInfo();
            // A synthetic entry with Key2 9999 is put first. When it is checked, 9999 goes into
            // the saved list like any real group code.
            DBTable.IShopcode iShopcode999 = new DBTable().new IShopcode();
            iShopcode999.Key2 = 9999;
            iShopcode999.Name = "「印刷しない」or「未設定」を表示";
            iShopcodes.add(0, iShopcode999);

            for(int i=0; i<iShopcodes.size(); i++) {
                DBTable.IShopcode iShopcode = iShopcodes.get(i);
                KitchenSettingDisplayInfo settingInfo = new KitchenSettingDisplayInfo();
                settingInfo.iShopcode = iShopcode.clone();
                settingInfo.selected  = false;

                // A row is checked when its Key2 appears in the stored list. For example, with
                // _pGroup {3, 9999}, the synthetic row and group 3 are checked and all others are
                // not.
                if( ! _first ) {
                    for (int j = 0; j < _pGroup.length; j++) {
                        if (_pGroup[j] == iShopcode.Key2) {
                            settingInfo.selected = true;
                        }
                    }
                } else {
                    settingInfo.selected = true;
                }

                _adapter.add(settingInfo);
            }
            _adapter.notifyDataSetChanged();

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "createPGroup error", ex);
        }
    }

    /**
     * マスター情報から商品種別リストを作成
     */
    private void createGAttr() {

        try {
            // 初期化
            if( _adapter.getCount() > 0 ) {
                _adapter.clear();
                _adapter.notifyDataSetChanged();
            }
            _adapter.setExtract(_extract);

            ArrayList<DBTable.ICodebook> iCodebooks =
                    DBInMemory.getCodebooks(112);
            if( iCodebooks.size() == 0 ) {
                ((TextView) _view.findViewById(R.id.emptyTextView)).setText("商品種別がありません");
                return;
            }

            // データの登録
            for(int i=0; i<iCodebooks.size(); i++) {
                DBTable.ICodebook iCodebook = iCodebooks.get(i);
                KitchenSettingDisplayInfo settingInfo = new KitchenSettingDisplayInfo();
                settingInfo.iCodebook = iCodebook.clone();
                settingInfo.selected  = false;

                // Same rule as for print groups, using the stored product-type codes.
                if( ! _first ) {
                    for (int j = 0; j < _gAttr.length; j++) {
                        if (_gAttr[j] == iCodebook.Key2) {
                            settingInfo.selected = true;
                        }
                    }
                } else {
                    settingInfo.selected = true;
                }

                _adapter.add(settingInfo);
            }
            _adapter.notifyDataSetChanged();

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "createPGroup error", ex);
        }
    }

    /**
     * 保存処理
     *
     * @return 保存した場合 true
     */
    public boolean save() {

        try {
            Bf.writeLog(APP_TAG,  "save start._extract=" + _extract);

            String pGroup = "";
            String gAttr  = "";

            // 表示グループ
            if( _extract == 0 ) {
                // Codes are joined in grid order. For example, checked rows 9999, 3 and 5 give
                // "9999,3,5". No checked rows give "".
                for(int i=0; i<_adapter.getCount(); i++) {
                    KitchenSettingDisplayInfo info = _adapter.getItem(i);
                    if( info.selected ) {
                        if( ! pGroup.equals("")) {
                            pGroup += ",";
                        }
                        pGroup += String.valueOf(info.iShopcode.Key2);
                    }
                }

                if( Global.G_LogOutput == 1 ) {
                    Bf.writeLog(APP_TAG, "save.old pGroup=" + _pGroupx);
                    Bf.writeLog(APP_TAG, "save.new pGroup=" + pGroup);
                    Bf.writeLog(APP_TAG, "save._isUpdate=" + _isUpdate);
                }

                // Skipping returns before the mode is stored too, so an unchanged list without a
                // spinner change leaves the store untouched.
                if( _pGroupx.equals(pGroup) ) {
                    if( ! _isUpdate ) {
                        Bf.writeLog(APP_TAG, "store skip");
                        return false;
                    }
                }

                Bf.writeLog(APP_TAG, "store complete.KitchenActivity_PGroup=" + pGroup);
                _global.setDataStore("KitchenActivity_PGroup",  pGroup);
            }

            // 商品種別
            if( _extract == 1 ) {
                for(int i=0; i<_adapter.getCount(); i++) {
                    KitchenSettingDisplayInfo info = _adapter.getItem(i);
                    if( info.selected ) {
                        if( ! gAttr.equals("")) {
                            gAttr += ",";
                        }
                        gAttr += String.valueOf(info.iCodebook.Key2);
                    }
                }

                if( Global.G_LogOutput == 1 ) {
                    Bf.writeLog(APP_TAG, "save.old gAttr=" + _gAttrx);
                    Bf.writeLog(APP_TAG, "save.new gAttr=" + gAttr);
                    Bf.writeLog(APP_TAG, "save._isUpdate=" + _isUpdate);
                }

                if( _gAttrx.equals(gAttr) ) {
                    if( ! _isUpdate ) {
                        Bf.writeLog(APP_TAG, "store skip");
                        return false;
                    }
                }

                Bf.writeLog(APP_TAG, "store complete.KitchenActivity_GAttr=" + gAttr);
                _global.setDataStore("KitchenActivity_GAttr", gAttr);
            }

            // The mode is taken from the spinner, not from _extract, and is written both to
            // KitchenCommon.Extract and to the store so the next setupLayout starts in it.
            Spinner buttonDisplay    = (Spinner) _view.findViewById(R.id.buttonDisplay);
            CommonItem itemDisplay = (CommonItem) buttonDisplay.getSelectedItem();
            KitchenCommon.Extract = itemDisplay.Code;
            _global.setDataStore("KitchenActivity_Extract", itemDisplay.Code);

            Bf.writeLog(APP_TAG, "save complete");

            return true;

        } catch( Exception ex ) {
            return Bf.writeLog(APP_TAG, "save error", ex);
        }
    }

    /**
     * Executing code for onResume
     */
    private void buttonExecuting(View view) {

        try {
            // 表示形式選択用スピナーのonItemSelectedListener
            Spinner buttonDisplay = _view.findViewById(R.id.buttonDisplay);
            buttonDisplay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Marking an update here lets save() store the list and the new mode even if
                    // the codes are unchanged.
                    _isUpdate = true;
                    Spinner spinner = (Spinner) parent;
                    CommonItem item = (CommonItem) spinner.getSelectedItem();
                    _extract = item.Code;
                    // Any code other than 0 builds the product-type list.
                    if( _extract == 0 ) { createPGroup(); } else { createGAttr(); }
                    Bf.writeLog(APP_TAG, "buttonDisplay.onItemSelected.item=" + item.Code + " : " + item.Name);
                }

                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

        } catch ( Exception ex ) {
            Bf.writeLog(APP_TAG, "buttonExecuting error", ex);
        }
    }

    // グリッドビューをクリックした時に呼び出されるリスナ
    @Override
    public void onItemClick(AdapterView<?> parent, View view,  int position, long id) {

        try {
            Bf.writeLog(APP_TAG, "onItemClick(AdapterView<?> parent, View view, int position, long id)");

        } catch( Exception ex ) {
            Bf.writeLog(APP_TAG, "onItemClick Error", ex );
        }
    }
}
