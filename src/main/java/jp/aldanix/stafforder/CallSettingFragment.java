/*
 * Shows the call screen settings: a floor picker plus column counts for portrait and landscape,
 * loaded from and saved back to the application's data store. onViewCreated caches the view,
 * activity, context and Global application, and records orientation and dark mode in Global
 * statics. It then fills the spinners in SetupLayout and wires the close button in
 * ButtonExecuting. The keys CallFloor, CallColumnPortrait and CallColumnLandscape are read when
 * the view is built and written only when the close button is pressed. Closing notifies a
 * CallActivity host before and after the fragment removes itself.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

public class CallSettingFragment extends Fragment {
    private final static String APP_TAG = "CallSettingFragment";
    private Global _global = null;
    private Context _context = null;
    private View _view = null;
    private Activity _activity = null;
    /**
     * Stored floor code; when it is 0 the floor spinner is never moved and keeps its first entry.
     */
    private int _floor = 0;
    /**
     * Stored column choice for each orientation: 0 matches the automatic entry in the column
     * spinner, and 1 to 8 match the fixed counts.
     */
    private int _columnPortrait = 0;
    private int _columnLandscape = 0;


    public CallSettingFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments and sets none, so every setting comes from the data store when the view
     * is created.
     */
    public static CallSettingFragment newInstance() {
        CallSettingFragment fragment = new CallSettingFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bf.writeLog(APP_TAG,"onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bf.writeLog(APP_TAG,"onCreateView");
        return inflater.inflate(R.layout.fragment_call_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bf.writeLog(APP_TAG,"onViewCreated");

        // These must be set before SetupLayout and ButtonExecuting run, since both read _view and
        // _global.
        _view = view;
        _activity = getActivity();
        _context = getContext();
        _global = (Global) _activity.getApplication();

        // Configurationの取得
        Global.Orientation = getResources().getConfiguration().orientation;
        //ダークモードの確認
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // isNightModeActive exists only from API 30 (R), so on older devices Global.DarkMode
            // keeps whatever value it already had.
            if (_activity.getTheme().getResources().getConfiguration().isNightModeActive()){
                Bf.writeLog("CallSettingFragment","DarkMode=true");
                Global.DarkMode = true;
            }else{
                Bf.writeLog("CallSettingFragment","DarkMode=false");
                Global.DarkMode = false;
            }
        }

        //画面の編集
        SetupLayout();
        //ボタン処理の設定
        ButtonExecuting(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        Bf.writeLog(APP_TAG,"onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Bf.writeLog(APP_TAG,"onResume");
        // Re-reads the host on every resume, so the close handler's CallActivity check uses the
        // current activity.
        _activity = getActivity();
        _context = getContext();
        _global = (Global) _activity.getApplication();
    }

    @Override
    public void onPause() {
        super.onPause();
        Bf.writeLog(APP_TAG,"onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Bf.writeLog(APP_TAG,"onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bf.writeLog(APP_TAG,"onDestroy");
    }

    /**
     * 画面表示
     */
    private void SetupLayout() {
        // Any exception while building the spinners is logged and swallowed, leaving the remaining
        // controls as the layout inflated them.
        try {
            DBTable.IShopcode shopcode = new DBTable().new IShopcode();
            Global.getAppContext().getResources();

            _floor = _global.getDataStore("CallFloor",0);

            _columnPortrait = _global.getDataStore("CallColumnPortrait",0);
            _columnLandscape = _global.getDataStore("CallColumnLandscape",0);

            // With one floor or none the whole floor row is hidden, and the close handler then
            // stores floor 0 instead of reading this spinner.
            if (Global.G_FloorCount <= 1){
                LinearLayout llFloor = (LinearLayout)_view.findViewById(R.id.llFloor);
                llFloor.setVisibility(View.GONE);
            }else{
                Spinner buttonFloor = (Spinner) _view.findViewById(R.id.buttonFloor);
                CommonSpinnerAdapter _floor_adapter = new CommonSpinnerAdapter(_context);
                _floor_adapter.setDropDownViewResource(R.layout.custom_spinner_dropdown);
                //リストの作成とアダプタへの追加
                _floor_adapter.addAll(shopcode.gets(Global.Company, Global.Shop,160,true));
                //通知
                _floor_adapter.notifyDataSetChanged();

                buttonFloor.setAdapter(_floor_adapter);
                // Matches the stored floor code against each item's Code to find its position; for
                // example, a stored code 3 held by the second entry selects index 1, and a code
                // that matches nothing leaves index 0.
                int pos = 0;
                if (_floor != 0) {
                    for (int i = 0; i < _floor_adapter.getCount(); i++) {
                        if (_floor_adapter.getItem(i).Code == _floor) {
                            pos = i;
                            break;
                        }
                    }
                    buttonFloor.setSelection(pos);
                }
            }

            //列数指定
            CommonSpinnerAdapter _column_adapter = new CommonSpinnerAdapter(getContext());
            _column_adapter.setDropDownViewResource(R.layout.custom_spinner_dropdown);
            // The list order keeps each item's Code equal to its index, and the Code is the value
            // stored, with 0 meaning the automatic setting.
            _column_adapter.add(new CommonItem(0,"自動で列数設定"));
            _column_adapter.add(new CommonItem(1,"１列"));
            _column_adapter.add(new CommonItem(2,"２列"));
            _column_adapter.add(new CommonItem(3,"３列"));
            _column_adapter.add(new CommonItem(4,"４列"));
            _column_adapter.add(new CommonItem(5,"５列"));
            _column_adapter.add(new CommonItem(6,"６列"));
            _column_adapter.add(new CommonItem(7,"７列"));
            _column_adapter.add(new CommonItem(8,"８列"));
            _column_adapter.notifyDataSetChanged();

            int pos = 0;
            Spinner buttonCallPortrait = (Spinner) _view.findViewById(R.id.buttonCallPortrait);
            // The same adapter backs both orientation spinners, so any change to its items shows
            // in both.
            buttonCallPortrait.setAdapter(_column_adapter);
            // A stored portrait value of 4 selects index 4; a value outside 0 to 8 matches nothing
            // and falls back to index 0, the automatic entry.
            for (int i = 0; i < _column_adapter.getCount(); i++) {
                if(_column_adapter.getItem(i).Code == _columnPortrait){
                    pos = i;
                    break;
                }
            }
            buttonCallPortrait.setSelection(pos);

            Spinner buttonCallLandscape = (Spinner) _view.findViewById(R.id.buttonCallLandscape);
            buttonCallLandscape.setAdapter(_column_adapter);
            // pos is reset so that a landscape value matching nothing does not inherit the
            // portrait position.
            pos = 0;
            for (int i = 0; i < _column_adapter.getCount(); i++) {
                if(_column_adapter.getItem(i).Code == _columnLandscape){
                    pos = i;
                    break;
                }
            }
            buttonCallLandscape.setSelection(pos);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "SetupLayout Error", ex);
        }
    }

    /**
     * ボタン処理
     */
    private void ButtonExecuting(View v) {
        // Only the close button is wired here, and its handler is the only place in this class
        // that writes the settings back.
        try {
            //戻る
            Button buttonBack = (Button) v.findViewById(R.id.buttonClose);
            buttonBack.setOnClickListener((View view) -> {
                Bf.writeLog(APP_TAG,"buttonClose press.Fragment Close...");
                // Mirrors SetupLayout: when the floor spinner was hidden, floor 0 and an empty
                // name are stored instead of reading the spinner.
                if (Global.G_FloorCount <= 1) {
                    _global.setDataStore("CallFloor", 0);
                    _global.setDataStore("CallFloorName", "");
                }else {
                    Spinner buttonFloor = (Spinner) _view.findViewById(R.id.buttonFloor);
                    // Both the floor code and its display name are taken from the selected item
                    // and stored.
                    CommonItem itemFloor = (CommonItem) buttonFloor.getSelectedItem();
                    _global.setDataStore("CallFloor", itemFloor.Code);
                    _global.setDataStore("CallFloorName", itemFloor.Name);
                }

                Spinner buttonCallPortrait = (Spinner) _view.findViewById(R.id.buttonCallPortrait);
                CommonItem itemCallPortrait = (CommonItem) buttonCallPortrait.getSelectedItem();
                _global.setDataStore("CallColumnPortrait", itemCallPortrait.Code);

                Spinner buttonCallLandscape = (Spinner) _view.findViewById(R.id.buttonCallLandscape);
                CommonItem itemCallLandscape = (CommonItem) buttonCallLandscape.getSelectedItem();
                _global.setDataStore("CallColumnLandscape", itemCallLandscape.Code);

                // The host is notified twice, with 1 before the remove transaction and with 9
                // after it; commit only schedules the transaction, so the removal may still be
                // pending at the second call.
                if(_activity!=null&&_activity instanceof CallActivity){
                    ((CallActivity)_activity).RequsetClose(1 , "CallSettingFragment", this);
                }

                //このフラグメントを削除する
                getParentFragmentManager().beginTransaction().remove(CallSettingFragment.this).commit();

                if(_activity!=null&&_activity instanceof CallActivity){
                    Bf.writeLog(APP_TAG,"buttonClose press.Fragment Close...");
                    ((CallActivity)_activity).RequsetClose(9 , "CallSettingFragment", this);
                }
            });

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "buttonExecuting Error", ex);
        }
    }

}
