/*
 * Settings screen for the order layouts: it inflates fragment_setting_order and, once the view
 * exists, copies the stored values held in static Global fields into its spinners and switches.
 * The listeners wired next only change labels and visibility on screen; nothing goes back into
 * Global until the host calls save(). save() reads every control back into Global, writes the
 * switch values and the delivery time through _global.setDataStore, and returns true. On an
 * exception it returns the result of Bf.writeLog instead. Both setupLayout and save find their
 * controls through _view, so they need onViewCreated to have run first.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class SettingOrderFragment extends Fragment {
    /**
     * Tag passed to every Bf.writeLog call, so this fragment's lifecycle and error lines can be
     * told apart in the log.
     */
    private static final String APP_TAG = "SettingOrderFragment";

    /**
     * Application object cast to Global, taken in onViewCreated and again in onResume; save()
     * needs it for setDataStore, so calling save() before onViewCreated ends in the catch branch.
     */
    private Global _global = null; // グローバルクラス
    private Context _context = null;
    /**
     * Root view kept from onViewCreated; setupLayout, every listener and save() look up their
     * controls through it rather than through the view parameter.
     */
    private View _view = null;
    private Activity _activity = null;

    /**
     * Sets no arguments Bundle, because every value shown on this screen comes from the static
     * Global fields.
     */
    public static SettingOrderFragment newInstance() {
        Bf.writeLog(APP_TAG, "newInstance");
        return new SettingOrderFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bf.writeLog(APP_TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bf.writeLog(APP_TAG, "onCreateView");
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself; attaching it here as well would add it twice.
        return inflater.inflate(R.layout.fragment_setting_order, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        Bf.writeLog(APP_TAG, "onViewCreated");
        _view = view;
        _activity = getActivity();
        _context = getContext();
        // The cast assumes the application class is Global; a ClassCastException here is not
        // caught, unlike in the helper methods below.
        _global = (Global) _activity.getApplication();

        // 画面向きチェック
        Global.Orientation = getResources().getConfiguration().orientation;

        // ダークモードの確認
        if (Build.VERSION.SDK_INT >= 30) {
            // isNightModeActive exists only from API 30, so on older devices Global.DarkMode keeps
            // whatever value it already had.
            if (_activity.getTheme().getResources().getConfiguration().isNightModeActive()) {
                Bf.writeLog(APP_TAG, "DarkMode=true");
                Global.DarkMode = true;
            }
            else {
                Bf.writeLog(APP_TAG, "DarkMode=false");
                Global.DarkMode = false;
            }
        }

        // レイアウトセットアップ
        setupLayout();

        //ボタンイベント
        buttonExecuting(view);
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
        // Takes the activity, context and Global references again from the activity the fragment
        // is currently attached to, the same three values onViewCreated set.
        _activity = getActivity();
        _context = getContext();
        _global = (Global) _activity.getApplication();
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

    /**
     * Fills every spinner, then selects the item whose Code equals the matching Global value; when
     * no item matches, the loop leaves index 0. For example, G_TableColumnPortrait = 12 selects
     * "自動で列数設定" and G_TableDeliveryTime = -1 selects "注文後すぐに表示". The switches are set afterwards;
     * an exception stops setup, so the later controls keep their layout defaults.
     */
    private void setupLayout() {
        try {
            Bf.writeLog(APP_TAG, "setupLayout");

            ////////////////////////////////////////////////////////////////////////////////////////////////////////////
            // アダプター設定
            CommonSpinnerAdapter adapterColumn = new CommonSpinnerAdapter(getContext());
            // Codes run 0 to 8, with 0 meaning the automatic column count; each Code equals its
            // position, so a stored value in range selects that same index.
            adapterColumn.setDropDownViewResource(R.layout.custom_spinner_dropdown);
            adapterColumn.add(new CommonItem(0, "自動で列数設定"));
            adapterColumn.add(new CommonItem(1, "１列"));
            adapterColumn.add(new CommonItem(2, "２列"));
            adapterColumn.add(new CommonItem(3, "３列"));
            adapterColumn.add(new CommonItem(4, "４列"));
            adapterColumn.add(new CommonItem(5, "５列"));
            adapterColumn.add(new CommonItem(6, "６列"));
            adapterColumn.add(new CommonItem(7, "７列"));
            adapterColumn.add(new CommonItem(8, "８列"));
            // Called after the batch of add calls so the spinners bound below see the whole list.
            adapterColumn.notifyDataSetChanged();

            CommonSpinnerAdapter adapterDisplay = new CommonSpinnerAdapter(getContext());
            adapterDisplay.setDropDownViewResource(R.layout.custom_spinner_dropdown);
            adapterDisplay.add(new CommonItem(0, "ページ切り替え"));
            adapterDisplay.add(new CommonItem(1, "最後尾に表示"));
            adapterDisplay.notifyDataSetChanged();

            // Codes 0 to 15 are the minutes to wait after an order before it is shown; 0 shows it
            // right away.
            CommonSpinnerAdapter adapterDeliveryTime = new CommonSpinnerAdapter(getContext());
            adapterDeliveryTime.setDropDownViewResource(R.layout.custom_spinner_dropdown);
            adapterDeliveryTime.add(new CommonItem(0, "注文後すぐに表示"));
            adapterDeliveryTime.add(new CommonItem(1, "１分経過後に表示"));
            adapterDeliveryTime.add(new CommonItem(2, "２分経過後に表示"));
            adapterDeliveryTime.add(new CommonItem(3, "３分経過後に表示"));
            adapterDeliveryTime.add(new CommonItem(4, "４分経過後に表示"));
            adapterDeliveryTime.add(new CommonItem(5, "５分経過後に表示"));
            adapterDeliveryTime.add(new CommonItem(6, "６分経過後に表示"));
            adapterDeliveryTime.add(new CommonItem(7, "７分経過後に表示"));
            adapterDeliveryTime.add(new CommonItem(8, "８分経過後に表示"));
            adapterDeliveryTime.add(new CommonItem(9, "９分経過後に表示"));
            adapterDeliveryTime.add(new CommonItem(10, "１０分経過後に表示"));
            adapterDeliveryTime.add(new CommonItem(11, "１１分経過後に表示"));
            adapterDeliveryTime.add(new CommonItem(12, "１２分経過後に表示"));
            adapterDeliveryTime.add(new CommonItem(13, "１３分経過後に表示"));
            adapterDeliveryTime.add(new CommonItem(14, "１４分経過後に表示"));
            adapterDeliveryTime.add(new CommonItem(15, "１５分経過後に表示"));
            adapterDeliveryTime.notifyDataSetChanged();

            // フード設定
            Spinner buttonDeliveryTime = (Spinner)_view.findViewById(R.id.buttonDeliveryTime);
            // Set up before the switch section because switchDelivery below also decides whether
            // this spinner is visible. Example: G_TableDeliveryTime = 3 stops the loop at i = 3,
            // "３分経過後に表示".
            buttonDeliveryTime.setAdapter(adapterDeliveryTime);
            int indexDeliveryTime = 0;
            for (int i = 0; i < adapterDeliveryTime.getCount(); i++) {
                CommonItem itemDeliveryTime = adapterDeliveryTime.getItem(i);
                if (itemDeliveryTime.Code == Global.G_TableDeliveryTime) {
                    indexDeliveryTime = i;
                    break;
                }
            }
            buttonDeliveryTime.setSelection(indexDeliveryTime);

            // 注文画面レイアウト
            Spinner buttonTablePortrait = (Spinner)_view.findViewById(R.id.buttonTablePortrait);
            // The one adapterColumn instance backs all eight column spinners; each spinner keeps
            // its own selection, but any change to the adapter's items shows in all of them.
            buttonTablePortrait.setAdapter(adapterColumn);
            int indexTablePortrait = 0;
            for (int i = 0; i < adapterColumn.getCount(); i++) {
                CommonItem itemTablePortrait = adapterColumn.getItem(i);
                if (itemTablePortrait.Code == Global.G_TableColumnPortrait) {
                    indexTablePortrait = i;
                    break;
                }
            }
            buttonTablePortrait.setSelection(indexTablePortrait);

            Spinner buttonTableLandscape = (Spinner)_view.findViewById(R.id.buttonTableLandscape);
            buttonTableLandscape.setAdapter(adapterColumn);
            int indexTableLandscape = 0;
            for (int i = 0; i < adapterColumn.getCount(); i++) {
                CommonItem itemTableLandscape = adapterColumn.getItem(i);
                if (itemTableLandscape.Code == Global.G_TableColumnLandscape) {
                    indexTableLandscape = i;
                    break;
                }
            }
            buttonTableLandscape.setSelection(indexTableLandscape);

            // メニュー画面レイアウト
            Spinner buttonMenuDiplay = (Spinner)_view.findViewById(R.id.buttonMenuDisplay);
            // Display mode uses its own two-item adapter: 0 switches pages, 1 shows at the end;
            // any other stored value falls back to 0.
            buttonMenuDiplay.setAdapter(adapterDisplay);
            int indexMenuDisplayMode = 0;
            for (int i = 0; i < adapterDisplay.getCount(); i++) {
                CommonItem itemMenuDisplay = adapterDisplay.getItem(i);
                if (itemMenuDisplay.Code == Global.G_MenuDisplayMode) {
                    indexMenuDisplayMode = i;
                    break;
                }
            }
            buttonMenuDiplay.setSelection(indexMenuDisplayMode);

            Spinner buttonMenuPortrait = (Spinner)_view.findViewById(R.id.buttonMenuPortrait);
            buttonMenuPortrait.setAdapter(adapterColumn);
            int indexMenuColumnPortrait = 0;
            for (int i = 0; i < adapterColumn.getCount(); i++) {
                CommonItem itemMenuColumn = adapterColumn.getItem(i);
                if (itemMenuColumn.Code == Global.G_MenuColumnPortrait) {
                    indexMenuColumnPortrait = i;
                    break;
                }
            }
            buttonMenuPortrait.setSelection(indexMenuColumnPortrait);

            Spinner buttonMenuLandscape = (Spinner)_view.findViewById(R.id.buttonMenuLandscape);
            buttonMenuLandscape.setAdapter(adapterColumn);
            int indexMenuColumnLandscape = 0;
            for (int i = 0; i < adapterColumn.getCount(); i++) {
                CommonItem itemMenuColumn = adapterColumn.getItem(i);
                if (itemMenuColumn.Code == Global.G_MenuColumnLandscape) {
                    indexMenuColumnLandscape = i;
                    break;
                }
            }
            buttonMenuLandscape.setSelection(indexMenuColumnLandscape);

            // 商品画面レイアウト
            Spinner buttonGoodsPortrait = (Spinner)_view.findViewById(R.id.buttonGoodsPortrait);
            buttonGoodsPortrait.setAdapter(adapterColumn);
            int indexGoodsColumnPortrait = 0;
            for (int i = 0; i < adapterColumn.getCount(); i++) {
                CommonItem itemGoodsColumn = adapterColumn.getItem(i);
                if (itemGoodsColumn.Code == Global.G_GoodsColumnPortrait) {
                    indexGoodsColumnPortrait = i;
                    break;
                }
            }
            buttonGoodsPortrait.setSelection(indexGoodsColumnPortrait);

            Spinner buttonGoodsLandscape = (Spinner)_view.findViewById(R.id.buttonGoodsLandscape);
            buttonGoodsLandscape.setAdapter(adapterColumn);
            int indexGoodsColumnLandscape = 0;
            for (int i = 0; i < adapterColumn.getCount(); i++) {
                CommonItem itemGoodsColumn = adapterColumn.getItem(i);
                if (itemGoodsColumn.Code == Global.G_GoodsColumnLandscape) {
                    indexGoodsColumnLandscape = i;
                    break;
                }
            }
            buttonGoodsLandscape.setSelection(indexGoodsColumnLandscape);

            // ログイン画面レイアウト
            Spinner buttonLoginPortrait = (Spinner)_view.findViewById(R.id.buttonLoginPortrait);
            buttonLoginPortrait.setAdapter(adapterColumn);
            int indexUserColumnPortrait = 0;
            for (int i = 0; i < adapterColumn.getCount(); i++) {
                CommonItem itemUserColumn = adapterColumn.getItem(i);
                if (itemUserColumn.Code == Global.G_UserColumnPortrait) {
                    indexUserColumnPortrait = i;
                    break;
                }
            }
            buttonLoginPortrait.setSelection(indexUserColumnPortrait);

            Spinner buttonLoginLandscape = (Spinner)_view.findViewById(R.id.buttonLoginLandscape);
            buttonLoginLandscape.setAdapter(adapterColumn);
            int indexUserColumnLandscape = 0;
            for (int i = 0; i < adapterColumn.getCount(); i++) {
                CommonItem itemUserColumn = adapterColumn.getItem(i);
                if (itemUserColumn.Code == Global.G_UserColumnLandscape) {
                    indexUserColumnLandscape = i;
                    break;
                }
            }
            buttonLoginLandscape.setSelection(indexUserColumnLandscape);
            ////////////////////////////////////////////////////////////////////////////////////////////////////////////

            ////////////////////////////////////////////////////////////////////////////////////////////////////////////
            // Switch設定
            Switch switchScreenOn = (Switch)_view.findViewById(R.id.switchScreenOn);
            TextView tvScreenOnx =  (TextView)_view.findViewById(R.id.tvScreenOnx);
            // Only exactly 1 counts as on; 0, 2 or any other value shows the switch off and the
            // label "スリープする". These label texts must match the ones the switchScreenOn listener
            // writes.
            if (Global.G_OrderScreenOn == 1) {
                switchScreenOn.setChecked(true);
                tvScreenOnx.setText("スリープしない");
            }
            else {
                switchScreenOn.setChecked(false);
                tvScreenOnx.setText("スリープする");
            }
            Switch switchTableDisplay = (Switch)_view.findViewById(R.id.switchTableDisplay);
            // Same rule: 1 means checked, anything else unchecked. save() compares against this
            // stored value to decide on a master download.
            if (Global.G_TableDisplayMode == 1) {
                switchTableDisplay.setChecked(true);
            }
            else {
                switchTableDisplay.setChecked(false);
            }
            Switch switchDelivery = (Switch)_view.findViewById(R.id.switchDelivery);
            TextView tvDeliveryTime = (TextView)_view.findViewById(R.id.tvDeliveryTime);
            View lineDeliveryTime = _view.findViewById(R.id.lineDeliveryTime);
            // When delivery is off, the time spinner, its label and its divider are set to GONE,
            // so they take no space. The switchDelivery listener repeats this rule for later
            // toggles.
            if (Global.G_TableDelivery == 1) {
                switchDelivery.setChecked(true);
                buttonDeliveryTime.setVisibility(View.VISIBLE);
                tvDeliveryTime.setVisibility(View.VISIBLE);
                lineDeliveryTime.setVisibility(View.VISIBLE);
            }
            else {
                switchDelivery.setChecked(false);
                buttonDeliveryTime.setVisibility(View.GONE);
                tvDeliveryTime.setVisibility(View.GONE);
                lineDeliveryTime.setVisibility(View.GONE);
            }
            Switch switchCall = (Switch)_view.findViewById(R.id.switchCall);
            // The call switch is only ever made visible here, never hidden, so with both flags off
            // its visibility is whatever the layout sets. Its checked state is still restored, and
            // save() reads it in either case.
            if (Global.G_WebOrder == 1 || Global.G_SelfOrder == 1) {
                switchCall.setVisibility(View.VISIBLE);
            }
            if (Global.G_TableCallSound == 1) {
                switchCall.setChecked(true);
            }
            else {
                switchCall.setChecked(false);
            }
            Switch switchNikkei = (Switch)_view.findViewById(R.id.switchNikkei);
            if (Global.G_UsingNikkei == 1) {
                switchNikkei.setChecked(true);
            }
            else {
                switchNikkei.setChecked(false);
            }
            ////////////////////////////////////////////////////////////////////////////////////////////////////////////

        }
        catch(Exception ex) {
            // Logged and swallowed, so the screen still shows with whatever controls were set
            // before the failure.
            Bf.writeLog(APP_TAG, "SetupLayout Error", ex);
        }
    }

    /**
     * Runs after setupLayout has called setChecked, so those initial values do not fire these
     * listeners. That is why setupLayout applies the label and visibility rules itself.
     */
    private void buttonExecuting(View view) {
        try {
            ////////////////////////////////////////////////////////////////////////////////////////////////////////////
            // Switchボタンイベント
            //スリープのON/OFF
            Switch switchScreenOn = (Switch)_view.findViewById(R.id.switchScreenOn);
            // Changes only the label text; Global.G_OrderScreenOn keeps its old value until save()
            // reads the switch.
            switchScreenOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    TextView tvScreenOnx = (TextView)_view.findViewById(R.id.tvScreenOnx);
                    if (isChecked) {
                        tvScreenOnx.setText("スリープしない");
                    }
                    else {
                        tvScreenOnx.setText("スリープする");
                    }
                }
            });
            // 注文画面表示のON/OFF
            Switch switchTableDisplay = (Switch)_view.findViewById(R.id.switchTableDisplay);
            // Its checked state is used only in save(), where turning it on can request a master
            // download.
            switchTableDisplay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                }
            });
            // フードコートのON/OFF
            Switch switchDelivery = (Switch)_view.findViewById(R.id.switchDelivery);
            // Looks the three views up again on every toggle and shows or removes them together,
            // matching what setupLayout did at startup.
            switchDelivery.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Spinner buttonDeliveryTime = (Spinner)_view.findViewById(R.id.buttonDeliveryTime);
                    TextView tvDeliveryTime = (TextView)_view.findViewById(R.id.tvDeliveryTime);
                    View lineDeliveryTime = _view.findViewById(R.id.lineDeliveryTime);
                    if (isChecked) {
                        buttonDeliveryTime.setVisibility(View.VISIBLE);
                        tvDeliveryTime.setVisibility(View.VISIBLE);
                        lineDeliveryTime.setVisibility(View.VISIBLE);
                    }
                    else {
                        buttonDeliveryTime.setVisibility(View.GONE);
                        tvDeliveryTime.setVisibility(View.GONE);
                        lineDeliveryTime.setVisibility(View.GONE);
                    }
                }
            });
            // コール音
            Switch switchCall = (Switch)_view.findViewById(R.id.switchCall);
            // Its checked state is read only by save(), which turns it into
            // Global.G_TableCallSound.
            switchCall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                }
            });
            ////////////////////////////////////////////////////////////////////////////////////////////////////////////

            ////////////////////////////////////////////////////////////////////////////////////////////////////////////
            // Spinnerイベント
            Spinner buttonTablePortrait = (Spinner)_view.findViewById(R.id.buttonTablePortrait);
            // Only logs the position; the chosen column count reaches Global.G_TableColumnPortrait
            // only when save() runs. None of the other spinners get a listener.
            buttonTablePortrait.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                // アイテムが選択された時
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Bf.writeLog(APP_TAG, "buttonTablePortrait.onItemSelected.position=" + position);
                }
                // アイテムが選択されなかった
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    Bf.writeLog(APP_TAG, "buttonTablePortrait.onNothingSelected");
                }
            });
            ////////////////////////////////////////////////////////////////////////////////////////////////////////////

        }
        catch(Exception ex) {
            Bf.writeLog(APP_TAG, "buttonExecuting Error", ex);
        }
    }

    /**
     * Entry point the host can call with a dialog's tag; it only writes the tag to the log.
     */
    public void DialogResponse(String tag) {
        try {
            Bf.writeLog(APP_TAG, "DialogResponse.tag=" + tag);
        }
        catch(Exception ex) {
            Bf.writeLog(APP_TAG, "DialogResponse Error", ex);
        }
    }

    // 設定保存
    public boolean save() {
        // Reads each control in turn, writing to Global as it goes. If anything throws (for
        // example _view still null, or a spinner with no selected item), the fields and store
        // entries written before that point stay changed.
        try {
            Bf.writeLog(APP_TAG, "save Start");
            // コントロール取得
            Spinner buttonTablePortrait = (Spinner)_view.findViewById(R.id.buttonTablePortrait);
            Spinner buttonTableLandscape = (Spinner)_view.findViewById(R.id.buttonTableLandscape);
            Spinner buttonDeliveryTime = (Spinner)_view.findViewById(R.id.buttonDeliveryTime);
            Spinner buttonMenuDisplay = (Spinner)_view.findViewById(R.id.buttonMenuDisplay);
            Spinner buttonMenuPortrait = (Spinner)_view.findViewById(R.id.buttonMenuPortrait);
            Spinner buttonMenuLandscape = (Spinner)_view.findViewById(R.id.buttonMenuLandscape);
            Spinner buttonGoodsPortrait = (Spinner)_view.findViewById(R.id.buttonGoodsPortrait);
            Spinner buttonGoodsLandscape = (Spinner)_view.findViewById(R.id.buttonGoodsLandscape);
            Spinner buttonLoginPortrait = (Spinner)_view.findViewById(R.id.buttonLoginPortrait);
            Spinner buttonLoginLandscape = (Spinner)_view.findViewById(R.id.buttonLoginLandscape);

            // 取得
            CommonItem itemTablePortrait = (CommonItem)buttonTablePortrait.getSelectedItem();
            // The column and display-mode values are written only to the static Global fields
            // here. Only the delivery time, the switches and the settings listed with setDataStore
            // are passed to _global.setDataStore.
            Global.G_TableColumnPortrait = itemTablePortrait.Code;
            CommonItem itemTableLandscape = (CommonItem)buttonTableLandscape.getSelectedItem();
            Global.G_TableColumnLandscape = itemTableLandscape.Code;
            CommonItem itemDeliveryTime = (CommonItem)buttonDeliveryTime.getSelectedItem();
            // Delivery time is stored and persisted even when the delivery switch is off, so
            // turning delivery back on later restores the same minutes.
            Global.G_TableDeliveryTime = itemDeliveryTime.Code;
            _global.setDataStore("TableDeliveryTime", Global.G_TableDeliveryTime);
            CommonItem itemMenuDiaplay = (CommonItem)buttonMenuDisplay.getSelectedItem();
            Global.G_MenuDisplayMode = itemMenuDiaplay.Code;
            CommonItem itemMenuPortrait = (CommonItem)buttonMenuPortrait.getSelectedItem();
            Global.G_MenuColumnPortrait = itemMenuPortrait.Code;
            CommonItem itemMenuLandscape = (CommonItem)buttonMenuLandscape.getSelectedItem();
            Global.G_MenuColumnLandscape = itemMenuLandscape.Code;
            CommonItem itemGoodsPortrait = (CommonItem)buttonGoodsPortrait.getSelectedItem();
            Global.G_GoodsColumnPortrait = itemGoodsPortrait.Code;
            CommonItem itemGoodsLandscape = (CommonItem)buttonGoodsLandscape.getSelectedItem();
            Global.G_GoodsColumnLandscape = itemGoodsLandscape.Code;
            CommonItem itemLoginPortrait = (CommonItem)buttonLoginPortrait.getSelectedItem();
            Global.G_UserColumnPortrait = itemLoginPortrait.Code;
            CommonItem itemLoginLandscape = (CommonItem)buttonLoginLandscape.getSelectedItem();
            Global.G_UserColumnLandscape = itemLoginLandscape.Code;

            Switch switchScreenOn = (Switch)_view.findViewById(R.id.switchScreenOn);
            // Encoded as 1 or 0, matching the == 1 test setupLayout uses when it restores the
            // switch.
            if (switchScreenOn.isChecked()) {
                Global.G_OrderScreenOn = 1;
            }
            else {
                Global.G_OrderScreenOn = 0;
            }
            _global.setDataStore("TableOrderScreenOn", Global.G_OrderScreenOn);
            Switch switchTableDisplay = (Switch)_view.findViewById(R.id.switchTableDisplay);
            // The old value is taken before it is overwritten so a change can be detected.
            // Example: stored 0 and now checked sets Link_MasterDownload to true; stored 1 and
            // still checked leaves the flag unchanged. Turning the switch off neither sets nor
            // clears the flag, so an earlier request stays pending.
            int beforeTableDisplayMode = Global.G_TableDisplayMode;
            if (switchTableDisplay.isChecked()) {
                Global.G_TableDisplayMode = 1;
                if (beforeTableDisplayMode != Global.G_TableDisplayMode) {
                    Global.Link_MasterDownload = true;
                }
            }
            else {
                Global.G_TableDisplayMode = 0;
            }
            _global.setDataStore("TableDisplayMode", Global.G_TableDisplayMode);
            Switch switchDelivery = (Switch)_view.findViewById(R.id.switchDelivery);
            if (switchDelivery.isChecked()) {
                Global.G_TableDelivery = 1;
            }
            else {
                Global.G_TableDelivery = 0;
            }
            // Only the stored flag changes here; the visibility of the delivery time controls was
            // already handled by the listener.
            _global.setDataStore("TableDelivery", Global.G_TableDelivery);
            Switch switchCall = (Switch)_view.findViewById(R.id.switchCall);
            if (switchCall.isChecked()) {
                Global.G_TableCallSound = 1;
            }
            else {
                Global.G_TableCallSound = 0;
            }
            _global.setDataStore("TableCallSound", Global.G_TableCallSound);
            Switch switchNikkei = (Switch)_view.findViewById(R.id.switchNikkei);
            if (switchNikkei.isChecked()) {
                Global.G_UsingNikkei = 1;
            }
            else {
                Global.G_UsingNikkei = 0;
            }
            _global.setDataStore("UsingNikkei", Global.G_UsingNikkei);

            // The log line records whether this save, or an earlier one, left a master download
            // requested.
            Bf.writeLog(APP_TAG, "save Complete.MasterDownload Request=" + Global.Link_MasterDownload);
            return true;
        }
        catch(Exception ex) {
            // Instead of true, the caller gets whatever the exception overload of Bf.writeLog
            // returns, and any settings written before the failure are not rolled back.
            return Bf.writeLog(APP_TAG, "save Error", ex);
        }
    }
}
