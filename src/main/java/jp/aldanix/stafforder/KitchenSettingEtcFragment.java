/*
 * Shows the kitchen screen's extra settings and writes the user's choices back. The settings are
 * the floor, the display mode, the elapsed-time threshold, five font sizes, three selection
 * switches, and row/column counts for four areas. onViewCreated builds every spinner and switch
 * from the current KitchenCommon values via setupLayout. onResume then attaches listeners that
 * only raise the _isUpdate flag. The host calls save(), which does nothing unless that flag is
 * set; otherwise it copies each control's value into KitchenCommon and into the application's data
 * store. Afterwards the host can ask getForceEnd() whether the display-mode change means the
 * screen must be closed.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Relies on lifecycle order: onViewCreated must fill the controls before onResume attaches
 * listeners. A control that is already set when its listener arrives does not mark the fragment as
 * changed, except for the spinner events that the delayed reset in onResume absorbs.
 */
public class KitchenSettingEtcFragment extends Fragment
{
    /**
     * Application object cast to Global; save() writes every setting through its setDataStore, and
     * it is re-read in onResume as well as onViewCreated.
     */
    private Global _global = null;
    private Context _context = null;
    /**
     * Root of the inflated layout; every findViewById in this class goes through it, so it must be
     * set in onViewCreated before setupLayout, buttonExecuting or save touch any control.
     */
    private View _view = null;
    private Activity _activity = null;

    /**
     * Dirty flag raised by any control listener and cleared after setup; save() returns false at
     * once while it is false, so nothing is written when the user changed nothing.
     */
    private boolean _isUpdate = false;

    /**
     * Raised by save() when the display mode differs from KitchenCommon.ScrollMode; nothing in
     * this class clears it, so once true it stays true for this fragment instance.
     */
    private boolean _forceEnd = false;

    /**
     * Public no-argument constructor, which the fragment framework needs to recreate the fragment;
     * all state is set up later in the lifecycle callbacks.
     */
    public KitchenSettingEtcFragment()
    {
    }

    /**
     * Factory that passes no arguments; every setting is read from KitchenCommon and Global when
     * the view is created.
     */
    public static KitchenSettingEtcFragment newInstance()
    {
        KitchenSettingEtcFragment fragment = new KitchenSettingEtcFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bf.writeLog(APP_TAG, "onCreate");
    }

    /**
     * Inflates the settings layout with attachToRoot false, because the framework adds the
     * returned view to the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Bf.writeLog(APP_TAG, "onCreateView");
        // Fragment用の xml を指定
        return inflater.inflate(R.layout.fragment_kitchen_setting_etc, container, false);
    }

    /**
     * Caches the view, activity, context and Global, then records orientation and dark mode in
     * Global before filling the controls.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bf.writeLog(APP_TAG, "onViewCreated");
        _view = view;
        _activity = getActivity();
        _context = getContext();
        _global = (Global) _activity.getApplication();
        // Stores the current orientation in the shared Global field so other screens can read it.
        Global.Orientation = getResources().getConfiguration().orientation;
        // isNightModeActive exists only from API 30 (R) upward; on older devices Global.DarkMode
        // keeps whatever value it already had.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Configuration conf = _activity.getTheme().getResources().getConfiguration();
            if(conf.isNightModeActive()){
                Bf.writeLog(APP_TAG, "DarkMode=true");
                Global.DarkMode = true;
            }
            else{
                Bf.writeLog(APP_TAG, "DarkMode=false");
                Global.DarkMode = false;
            }
        }
        // Fills the controls here, before onResume attaches listeners, so the initial values set
        // by code are not counted as user edits.
        setupLayout();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Bf.writeLog(APP_TAG, "onStart");
    }

    /**
     * Re-reads the activity, context and Global, then attaches the change listeners each time the
     * fragment resumes, replacing any listeners set before.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        Bf.writeLog(APP_TAG, "onResume");
        _activity = getActivity();
        _context = getContext();
        _global = (Global) _activity.getApplication();
        // Listeners are attached only now, after setupLayout has set every initial value in
        // onViewCreated.
        buttonExecuting(_view);
        // Clear the flag set by the listeners firing for the initial selections
        new Handler().postDelayed(new Runnable() {
            public void run() {
                _isUpdate = false;
            }
        }, 500);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        Bf.writeLog(APP_TAG, "onPause");
    }

    @Override
    public void onStop()
    {
        super.onStop();
        Bf.writeLog(APP_TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bf.writeLog(APP_TAG, "onDestroy");
    }

    /**
     * Fills every spinner and switch from the current KitchenCommon values and hides rows that do
     * not apply. For each spinner it sets an adapter and then finds the item whose Code matches
     * the stored value. Any exception is logged, and the remaining controls are left unset.
     */
    private void setupLayout()
    {
        try
        {
            final String FUNC_NAME = "setupLayout";
            Bf.writeLog(APP_TAG, FUNC_NAME);

            CommonItem item;
            // Code-table helper; its gets call supplies the floor list used when more than one
            // floor exists.
            DBTable.IShopcode tblCode = new DBTable().new IShopcode();

            // The returned resources are not stored; this call has no effect on the layout built
            // below.
            Global.getAppContext().getResources();
            // With zero or one floor there is nothing to choose, so the floor row and its divider
            // line are hidden; save() then stores floor 0.
            if (Global.G_FloorCount <= 1) {
                LinearLayout llFloor = (LinearLayout) _view.findViewById(R.id.llFloor);
                llFloor.setVisibility(View.GONE);
                View lineFloor = _view.findViewById(R.id.lineFloor);
                lineFloor.setVisibility(View.GONE);
            }
            else {
                Spinner buttonFloor = _view.findViewById(R.id.buttonFloor);
                CommonSpinnerAdapter adapterFloor = new CommonSpinnerAdapter(_context);
                adapterFloor.setDropDownViewResource(R.layout.custom_spinner_dropdown);

                // Loads the floor entries for the current Global.Company and Global.Shop from the
                // code table; each entry's Code is what save() stores as the floor.
                adapterFloor.addAll(tblCode.gets(Global.Company, Global.Shop, 160, true));

                adapterFloor.notifyDataSetChanged();
                buttonFloor.setAdapter(adapterFloor);

                // A stored floor of 0 skips the search, leaving the spinner on its first entry.
                // Otherwise the matching Code is selected; for example, with floors coded 10, 20
                // and 30 and KitchenCommon.Floor 20, index 1 is chosen. A code not in the list
                // falls back to index 0.
                if (KitchenCommon.Floor != 0) {
                    int floorIndex = 0;
                    for (int i = 0; i < adapterFloor.getCount(); i++) {
                        item = adapterFloor.getItem(i);
                        if (item.Code == KitchenCommon.Floor) {
                            floorIndex = i;
                            break;
                        }
                    }
                    buttonFloor.setSelection(floorIndex);
                }
            }

            // Two display modes: code 0 moves with buttons and code 1 scrolls by finger. Each code
            // equals its position, so the boolean ScrollMode maps straight to index 1 or 0.
            CommonSpinnerAdapter adapterDisplay = new CommonSpinnerAdapter(getContext());
            adapterDisplay.setDropDownViewResource(R.layout.custom_spinner_dropdown);
            adapterDisplay.add(new CommonItem(0, "ボタンで移動"));
            adapterDisplay.add(new CommonItem(1, "指でスクロール"));
            adapterDisplay.notifyDataSetChanged();
            Spinner buttonDisplay = _view.findViewById(R.id.buttonDisplay);
            buttonDisplay.setAdapter(adapterDisplay);
            if (KitchenCommon.ScrollMode) {
                buttonDisplay.setSelection(1);
            } else {
                buttonDisplay.setSelection(0);
            }

            // The elapsed-time row is shown only when KitchenIsLayoutMode is non-zero; save()
            // applies the same test, so a hidden row is never read.
            LinearLayout llElaps = (LinearLayout) _view.findViewById(R.id.llElaps);
            if (KitchenCommon.KitchenIsLayoutMode == 0) {
                llElaps.setVisibility(View.GONE);
            }
            else
            {
                llElaps.setVisibility(View.VISIBLE);

                CommonSpinnerAdapter adapterColumn = new CommonSpinnerAdapter(getContext());
                adapterColumn.setDropDownViewResource(R.layout.custom_spinner_dropdown);
                // Thresholds are 1 to 20 minutes in one-minute steps plus 30 minutes, 21 entries
                // in all; the 5-minute entry is labelled as the default.
                adapterColumn.add(new CommonItem(1, "１分"));
                adapterColumn.add(new CommonItem(2, "２分"));
                adapterColumn.add(new CommonItem(3, "３分"));
                adapterColumn.add(new CommonItem(4, "４分"));
                adapterColumn.add(new CommonItem(5, "５分（既定）"));
                adapterColumn.add(new CommonItem(6, "６分"));
                adapterColumn.add(new CommonItem(7, "７分"));
                adapterColumn.add(new CommonItem(8, "８分"));
                adapterColumn.add(new CommonItem(9, "９分"));
                adapterColumn.add(new CommonItem(10, "１０分"));
                adapterColumn.add(new CommonItem(11, "１１分"));
                adapterColumn.add(new CommonItem(12, "１２分"));
                adapterColumn.add(new CommonItem(13, "１３分"));
                adapterColumn.add(new CommonItem(14, "１４分"));
                adapterColumn.add(new CommonItem(15, "１５分"));
                adapterColumn.add(new CommonItem(16, "１６分"));
                adapterColumn.add(new CommonItem(17, "１７分"));
                adapterColumn.add(new CommonItem(18, "１８分"));
                adapterColumn.add(new CommonItem(19, "１９分"));
                adapterColumn.add(new CommonItem(20, "２０分"));
                adapterColumn.add(new CommonItem(30, "３０分"));
                adapterColumn.notifyDataSetChanged();
                Spinner buttonElaps = _view.findViewById(R.id.buttonElaps);
                buttonElaps.setAdapter(adapterColumn);

                // Finds the position of the stored minutes, e.g. KitchenElapsTime 30 gives index
                // 20 and 7 gives index 6. A value not in the list, such as 25, leaves index 0, the
                // 1-minute entry.
                int selStart = 0;
                for (int i = 0; i < adapterColumn.getCount(); i++) {
                    item = adapterColumn.getItem(i);
                    if (item.Code == KitchenCommon.KitchenElapsTime) {
                        selStart = i;
                        break;
                    }
                }
                buttonElaps.setSelection(selStart);
            }

            // One adapter is shared by all five font-size spinners; each spinner keeps its own
            // selection, so the same item list serves the elapsed, goods, count, child and order
            // sizes.
            CommonSpinnerAdapter adapterFontSize = new CommonSpinnerAdapter(getContext());
            adapterFontSize.setDropDownViewResource(R.layout.custom_spinner_dropdown);
            // Sizes run 4 to 12 sp in steps of one, then 14, 16, and 20 to 48 in steps of four,
            // giving 19 entries.
            adapterFontSize.add(new CommonItem(4, "４sp"));
            adapterFontSize.add(new CommonItem(5, "５sp"));
            adapterFontSize.add(new CommonItem(6, "６sp"));
            adapterFontSize.add(new CommonItem(7, "７sp"));
            adapterFontSize.add(new CommonItem(8, "８sp"));
            adapterFontSize.add(new CommonItem(9, "９sp"));
            adapterFontSize.add(new CommonItem(10, "１０sp"));
            adapterFontSize.add(new CommonItem(11, "１１sp"));
            adapterFontSize.add(new CommonItem(12, "１２sp"));
            adapterFontSize.add(new CommonItem(14, "１４sp"));
            adapterFontSize.add(new CommonItem(16, "１６sp"));
            adapterFontSize.add(new CommonItem(20, "２０sp"));
            adapterFontSize.add(new CommonItem(24, "２４sp"));
            adapterFontSize.add(new CommonItem(28, "２８sp"));
            adapterFontSize.add(new CommonItem(32, "３２sp"));
            adapterFontSize.add(new CommonItem(36, "３６sp"));
            adapterFontSize.add(new CommonItem(40, "４０sp"));
            adapterFontSize.add(new CommonItem(44, "４４sp"));
            adapterFontSize.add(new CommonItem(48, "４８sp"));
            adapterFontSize.notifyDataSetChanged();

            Spinner buttonElapsSize = _view.findViewById(R.id.buttonElapsSize);
            buttonElapsSize.setAdapter(adapterFontSize);
            // Position search by size, e.g. KitchenElapsSize 16 is at index 10 (4..12 fill indices
            // 0 to 8, 14 is 9). A size missing from the list, such as 18, selects index 0, which
            // is 4 sp.
            int selElapsStart = 0;
            for (int i = 0; i < adapterFontSize.getCount(); i++) {
                item = adapterFontSize.getItem(i);
                if (item.Code == KitchenCommon.KitchenElapsSize) {
                    selElapsStart = i;
                    break;
                }
            }
            buttonElapsSize.setSelection(selElapsStart);

            Spinner buttonGoodsSize = _view.findViewById(R.id.buttonGoodsSize);
            buttonGoodsSize.setAdapter(adapterFontSize);
            int selGoodsStart = 0;
            for (int i = 0; i < adapterFontSize.getCount(); i++) {
                item = adapterFontSize.getItem(i);
                if (item.Code == KitchenCommon.KitchenGoodsSize) {
                    selGoodsStart = i;
                    break;
                }
            }
            buttonGoodsSize.setSelection(selGoodsStart);

            Spinner buttonCountSize = _view.findViewById(R.id.buttonCountSize);
            buttonCountSize.setAdapter(adapterFontSize);
            int selCountStart = 0;
            for (int i = 0; i < adapterFontSize.getCount(); i++) {
                item = adapterFontSize.getItem(i);
                if (item.Code == KitchenCommon.KitchenCountSize) {
                    selCountStart = i;
                    break;
                }
            }
            buttonCountSize.setSelection(selCountStart);

            Spinner buttonChildSize = _view.findViewById(R.id.buttonChildSize);
            buttonChildSize.setAdapter(adapterFontSize);
            int selChildStart = 0;
            for (int i = 0; i < adapterFontSize.getCount(); i++) {
                item = adapterFontSize.getItem(i);
                if (item.Code == KitchenCommon.KitchenChildSize) {
                    selChildStart = i;
                    break;
                }
            }
            buttonChildSize.setSelection(selChildStart);

            Spinner buttonOrderSize = _view.findViewById(R.id.buttonOrderSize);
            buttonOrderSize.setAdapter(adapterFontSize);
            int selOrderStart = 0;
            for (int i = 0; i < adapterFontSize.getCount(); i++) {
                item = adapterFontSize.getItem(i);
                if (item.Code == KitchenCommon.KitchenOrderSize) {
                    selOrderStart = i;
                    break;
                }
            }
            buttonOrderSize.setSelection(selOrderStart);

            // The switches are set before their listeners exist, and setOnCheckedChangeListener
            // does not fire for a value already set, so these calls never raise _isUpdate.
            Switch switchSetParent = (Switch) _view.findViewById(R.id.switchSetParentSelected);
            switchSetParent.setChecked(KitchenCommon.SetParentSelected);

            Switch switchSetChildSelected2 = (Switch) _view.findViewById(R.id.switchSetChildSelected2);
            switchSetChildSelected2.setChecked(KitchenCommon.SetChildSelected2);

            Switch switchSetChildSelected = (Switch) _view.findViewById(R.id.switchSetChildSelected);
            switchSetChildSelected.setChecked(KitchenCommon.SetChildSelected);

            // Row choices 1 to 3, with each Code one more than its index, e.g. a stored 3 selects
            // index 2. This adapter is shared by the invoice, goods, attribute and summary row
            // spinners.
            CommonSpinnerAdapter adapterRow = new CommonSpinnerAdapter(getContext());
            adapterRow.setDropDownViewResource(R.layout.custom_spinner_dropdown);
            adapterRow.add(new CommonItem(1, "１行"));
            adapterRow.add(new CommonItem(2, "２行"));
            adapterRow.add(new CommonItem(3, "３行"));
            adapterRow.notifyDataSetChanged();
            Spinner buttonInvoiceRow = _view.findViewById(R.id.buttonInvoiceRow);
            buttonInvoiceRow.setAdapter(adapterRow);
            // A stored row count outside 1 to 3 is not found and leaves index 0, so save() would
            // then store 1.
            int selInvRow = 0;
            for (int i = 0; i < adapterRow.getCount(); i++) {
                item = adapterRow.getItem(i);
                if (item.Code == KitchenCommon.KitchenInvoiceRow) {
                    selInvRow = i;
                    break;
                }
            }
            buttonInvoiceRow.setSelection(selInvRow);

            // Column choices 1 to 3, shared by the four column spinners the same way the row
            // adapter is shared.
            CommonSpinnerAdapter adapterCol = new CommonSpinnerAdapter(getContext());
            adapterCol.setDropDownViewResource(R.layout.custom_spinner_dropdown);
            adapterCol.add(new CommonItem(1, "１列"));
            adapterCol.add(new CommonItem(2, "２列"));
            adapterCol.add(new CommonItem(3, "３列"));
            adapterCol.notifyDataSetChanged();
            Spinner buttonInvoiceCol = _view.findViewById(R.id.buttonInvoiceCol);
            buttonInvoiceCol.setAdapter(adapterCol);
            int selInvCol = 0;
            for (int i = 0; i < adapterCol.getCount(); i++) {
                item = adapterCol.getItem(i);
                if (item.Code == KitchenCommon.KitchenInvoiceCol) {
                    selInvCol = i;
                    break;
                }
            }
            buttonInvoiceCol.setSelection(selInvCol);

            // Reuses adapterRow; the goods row value is looked up independently of the invoice row
            // value.
            Spinner buttonGoodsRow = _view.findViewById(R.id.buttonGoodsRow);
            buttonGoodsRow.setAdapter(adapterRow);
            int selGoodsRow = 0;
            for (int i = 0; i < adapterRow.getCount(); i++) {
                item = adapterRow.getItem(i);
                if (item.Code == KitchenCommon.KitchenGoodsRow) {
                    selGoodsRow = i;
                    break;
                }
            }
            buttonGoodsRow.setSelection(selGoodsRow);

            Spinner buttonGoodsCol = _view.findViewById(R.id.buttonGoodsCol);
            buttonGoodsCol.setAdapter(adapterCol);
            int selGoodsCol = 0;
            for (int i = 0; i < adapterCol.getCount(); i++) {
                item = adapterCol.getItem(i);
                if (item.Code == KitchenCommon.KitchenGoodsCol) {
                    selGoodsCol = i;
                    break;
                }
            }
            buttonGoodsCol.setSelection(selGoodsCol);

            Spinner buttonGAttrRow = _view.findViewById(R.id.buttonGAttrRow);
            buttonGAttrRow.setAdapter(adapterRow);
            int selGAttrRow = 0;
            for (int i = 0; i < adapterRow.getCount(); i++) {
                item = adapterRow.getItem(i);
                if (item.Code == KitchenCommon.KitchenGAttrRow) {
                    selGAttrRow = i;
                    break;
                }
            }
            buttonGAttrRow.setSelection(selGAttrRow);

            Spinner buttonGAttrCol = _view.findViewById(R.id.buttonGAttrCol);
            buttonGAttrCol.setAdapter(adapterCol);
            int selGAttrCol = 0;
            for (int i = 0; i < adapterCol.getCount(); i++) {
                item = adapterCol.getItem(i);
                if (item.Code == KitchenCommon.KitchenGAttrCol) {
                    selGAttrCol = i;
                    break;
                }
            }
            buttonGAttrCol.setSelection(selGAttrCol);

            Spinner buttonSummaryRow = _view.findViewById(R.id.buttonSummaryRow);
            buttonSummaryRow.setAdapter(adapterRow);
            int selSummaryRow = 0;
            for (int i = 0; i < adapterRow.getCount(); i++) {
                item = adapterRow.getItem(i);
                if (item.Code == KitchenCommon.KitchenSummaryRow) {
                    selSummaryRow = i;
                    break;
                }
            }
            buttonSummaryRow.setSelection(selSummaryRow);

            Spinner buttonSummaryCol = _view.findViewById(R.id.buttonSummaryCol);
            buttonSummaryCol.setAdapter(adapterCol);
            int selSummaryCol = 0;
            for (int i = 0; i < adapterCol.getCount(); i++) {
                item = adapterCol.getItem(i);
                if (item.Code == KitchenCommon.KitchenSummaryCol) {
                    selSummaryCol = i;
                    break;
                }
            }
            buttonSummaryCol.setSelection(selSummaryCol);

            // On a NORMAL-size screen the four column spinners, their labels and their divider
            // lines are hidden. The spinners still hold the values selected above, and save()
            // still reads and stores them.
            if (Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                TextView tvInvoiceColx = (TextView) _view.findViewById(R.id.tvInvoiceColx);
                View lineInvoiceCol = _view.findViewById(R.id.lineInvoiceCol);
                tvInvoiceColx.setVisibility(View.GONE);
                buttonInvoiceCol.setVisibility(View.GONE);
                lineInvoiceCol.setVisibility(View.GONE);

                TextView tvGoodsColx = (TextView) _view.findViewById(R.id.tvGoodsColx);
                View lineGoodsCol = _view.findViewById(R.id.lineGoodsCol);
                tvGoodsColx.setVisibility(View.GONE);
                buttonGoodsCol.setVisibility(View.GONE);
                lineGoodsCol.setVisibility(View.GONE);

                TextView tvGAttrColx = (TextView) _view.findViewById(R.id.tvGAttrColx);
                View lineGAttrCol = _view.findViewById(R.id.lineGAttrCol);
                tvGAttrColx.setVisibility(View.GONE);
                buttonGAttrCol.setVisibility(View.GONE);
                lineGAttrCol.setVisibility(View.GONE);

                TextView tvSummaryColx = (TextView) _view.findViewById(R.id.tvSummaryColx);
                View lineSummaryCol = _view.findViewById(R.id.lineSummaryCol);
                tvSummaryColx.setVisibility(View.GONE);
                buttonSummaryCol.setVisibility(View.GONE);
                lineSummaryCol.setVisibility(View.GONE);
            }

            // Clears the flag in case anything raised it during setup; the delayed reset in
            // onResume covers the spinner events that arrive later.
            _isUpdate = false;
        }
        catch (Exception ex)
        {
            // Logs the failure; controls not reached before the exception keep their layout
            // defaults.
            Bf.writeLog(APP_TAG, "SetupLayout error", ex);
        }
    }

    /**
     * Attaches listeners to every spinner and switch, each of which only sets _isUpdate to true.
     * The values themselves are read later by save(). The floor and elapsed spinners get listeners
     * even when their rows are hidden.
     */
    private void buttonExecuting(View view)
    {
        try
        {
            Spinner buttonFloor = _view.findViewById(R.id.buttonFloor);
            // Floor and display changes are also logged, unlike the other controls.
            buttonFloor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    _isUpdate = true;
                    Bf.writeLog(APP_TAG, "buttonFloor.onItemSelected");
                }

                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            Spinner buttonDisplay = _view.findViewById(R.id.buttonDisplay);
            buttonDisplay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    _isUpdate = true;
                    Bf.writeLog(APP_TAG, "buttonDisplay.onItemSelected");
                }

                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            // Any selection here, including one the layout reports on its own, raises the flag;
            // the reset posted in onResume undoes those early reports.
            Spinner buttonElaps = _view.findViewById(R.id.buttonElaps);
            buttonElaps.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    _isUpdate = true;
                }

                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            Spinner buttonElapsSize = _view.findViewById(R.id.buttonElapsSize);
            buttonElapsSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    _isUpdate = true;
                }

                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            Spinner buttonGoodsSize = _view.findViewById(R.id.buttonGoodsSize);
            buttonGoodsSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    _isUpdate = true;
                }

                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            Spinner buttonCountSize = _view.findViewById(R.id.buttonCountSize);
            buttonCountSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    _isUpdate = true;
                }

                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            Spinner buttonChildSize = _view.findViewById(R.id.buttonChildSize);
            buttonChildSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    _isUpdate = true;
                }

                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            Spinner buttonOrderSize = _view.findViewById(R.id.buttonOrderSize);
            buttonOrderSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    _isUpdate = true;
                }

                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            // Fires only on a real toggle, because the checked state was already set in
            // setupLayout before this listener was attached.
            Switch switchSetParentSelected = (Switch) _view.findViewById(R.id.switchSetParentSelected);
            switchSetParentSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    _isUpdate = true;
                }
            });

            Switch switchSetChildSelected2 = (Switch) _view.findViewById(R.id.switchSetChildSelected2);
            switchSetChildSelected2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    _isUpdate = true;
                }
            });

            Switch switchSetChildSelected = (Switch) _view.findViewById(R.id.switchSetChildSelected);
            switchSetChildSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    _isUpdate = true;
                }
            });

            // The row and column listeners follow the same pattern; they are attached whether or
            // not the column spinners were hidden for a NORMAL screen.
            Spinner buttonInvoiceRow = _view.findViewById(R.id.buttonInvoiceRow);
            buttonInvoiceRow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    _isUpdate = true;
                }
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            Spinner buttonInvoiceCol = _view.findViewById(R.id.buttonInvoiceCol);
            buttonInvoiceCol.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    _isUpdate = true;
                }
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            Spinner buttonGoodsRow = _view.findViewById(R.id.buttonGoodsRow);
            buttonGoodsRow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    _isUpdate = true;
                }
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            Spinner buttonGoodsCol = _view.findViewById(R.id.buttonGoodsCol);
            buttonGoodsCol.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    _isUpdate = true;
                }
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            Spinner buttonGAttrRow = _view.findViewById(R.id.buttonGAttrRow);
            buttonGAttrRow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    _isUpdate = true;
                }
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            Spinner buttonGAttrCol = _view.findViewById(R.id.buttonGAttrCol);
            buttonGAttrCol.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    _isUpdate = true;
                }
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            Spinner buttonSummaryRow = _view.findViewById(R.id.buttonSummaryRow);
            buttonSummaryRow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    _isUpdate = true;
                }
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            Spinner buttonSummaryCol = _view.findViewById(R.id.buttonSummaryCol);
            buttonSummaryCol.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    _isUpdate = true;
                }
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

        }
        catch (Exception ex)
        {
            // An exception here stops later listeners from being attached, so changes to those
            // controls would not raise _isUpdate.
            Bf.writeLog(APP_TAG, "buttonExecuting error", ex);
        }
    }

    /**
     * Writes every setting to both KitchenCommon and the data store, and returns true. It returns
     * false when nothing changed. If an exception is thrown, it returns the result of the logging
     * call instead.
     */
    public boolean save()
    {
        try
        {
            // Nothing is touched when no listener fired after the delayed reset, so an unchanged
            // screen costs no writes.
            if (_isUpdate == false) {
                return false;
            }
            Bf.writeLog(APP_TAG, "save start");

            // Only the data store is set to 0 here; KitchenCommon.Floor keeps its current value.
            if (Global.G_FloorCount <= 1)
            {
                // フロアコードなしの場合に 0 に更新しておく
                _global.setDataStore("KitchenActivity_Floor", 0);
            }
            else {
                // Reads the selected entry's Code. An empty floor list leaves no selected item, so
                // reading Code throws and control goes to the catch block.
                Spinner buttonFloor = _view.findViewById(R.id.buttonFloor);
                CommonItem itemFloor = (CommonItem) buttonFloor.getSelectedItem();
                KitchenCommon.Floor = itemFloor.Code;
                _global.setDataStore("KitchenActivity_Floor", itemFloor.Code);
            }

            // Mirrors setupLayout: the elapsed-time spinner is read only when its row was shown,
            // so a hidden, unfilled spinner is never read.
            if (KitchenCommon.KitchenIsLayoutMode != 0)
            {
                Spinner buttonElaps = _view.findViewById(R.id.buttonElaps);
                CommonItem itemElaps = (CommonItem) buttonElaps.getSelectedItem();
                KitchenCommon.KitchenElapsTime = itemElaps.Code;
                _global.setDataStore("KitchenActivity_Elaps", itemElaps.Code);
            }

            // A change of the scroll mode forces the screen to end
            boolean scrollMode;
            // Maps the display-mode selection back to a boolean: code 0 gives false and any other
            // code gives true.
            Spinner buttonDisplay = _view.findViewById(R.id.buttonDisplay);
            CommonItem itemDispMode = (CommonItem) buttonDisplay.getSelectedItem();
            if (itemDispMode.Code == 0) {
                scrollMode = false;
            }
            else {
                scrollMode = true;
            }
            // Must run before KitchenCommon.ScrollMode is overwritten on the next line; otherwise
            // the comparison would always see equal values and never set _forceEnd.
            if (scrollMode != KitchenCommon.ScrollMode) {
                _forceEnd = true;
            }
            // Updates the in-memory mode and then stores the same value under the ScrollMode key.
            KitchenCommon.ScrollMode = scrollMode;
            _global.setDataStore("KitchenActivity_ScrollMode", KitchenCommon.ScrollMode);

            // Each font size is copied into its KitchenCommon field and stored under a matching
            // key; the order of these writes does not affect the result.
            Spinner buttonElapsSize = _view.findViewById(R.id.buttonElapsSize);
            CommonItem itemElsSize = (CommonItem)buttonElapsSize.getSelectedItem();
            KitchenCommon.KitchenElapsSize = itemElsSize.Code;
            _global.setDataStore("KitchenActivity_ElapsSize", itemElsSize.Code);

            Spinner buttonGoodsSize = _view.findViewById(R.id.buttonGoodsSize);
            CommonItem itemGdsSize = (CommonItem)buttonGoodsSize.getSelectedItem();
            KitchenCommon.KitchenGoodsSize = itemGdsSize.Code;
            _global.setDataStore("KitchenActivity_GoodsSize", itemGdsSize.Code);

            Spinner buttonCountSize = _view.findViewById(R.id.buttonCountSize);
            CommonItem itemCntSize = (CommonItem)buttonCountSize.getSelectedItem();
            KitchenCommon.KitchenCountSize = itemCntSize.Code;
            _global.setDataStore("KitchenActivity_CountSize", itemCntSize.Code);

            Spinner buttonChildSize = _view.findViewById(R.id.buttonChildSize);
            CommonItem itemChlSize = (CommonItem)buttonChildSize.getSelectedItem();
            KitchenCommon.KitchenChildSize = itemChlSize.Code;
            _global.setDataStore("KitchenActivity_ChildSize", itemChlSize.Code);

            Spinner buttonOrderSize = _view.findViewById(R.id.buttonOrderSize);
            CommonItem itemOrdSize = (CommonItem)buttonOrderSize.getSelectedItem();
            KitchenCommon.KitchenOrderSize = itemOrdSize.Code;
            _global.setDataStore("KitchenActivity_OrderSize", itemOrdSize.Code);

            // The three switch states are written as booleans, both to KitchenCommon and to the
            // data store.
            Switch switchSetParentSelected = (Switch) _view.findViewById(R.id.switchSetParentSelected);
            KitchenCommon.SetParentSelected = switchSetParentSelected.isChecked();
            _global.setDataStore("KitchenActivity_SetParentSelected", KitchenCommon.SetParentSelected);

            Switch switchSetChildSelected2 = (Switch) _view.findViewById(R.id.switchSetChildSelected2);
            KitchenCommon.SetChildSelected2 = switchSetChildSelected2.isChecked();
            _global.setDataStore("KitchenActivity_SetChildSelected2", KitchenCommon.SetChildSelected2);

            Switch switchSetChildSelected = (Switch) _view.findViewById(R.id.switchSetChildSelected);
            KitchenCommon.SetChildSelected = switchSetChildSelected.isChecked();
            _global.setDataStore("KitchenActivity_SetChildSelected", KitchenCommon.SetChildSelected);

            // Row and column counts are stored as their Code values 1 to 3.
            Spinner buttonInvoiceRow = _view.findViewById(R.id.buttonInvoiceRow);
            CommonItem itemInvRow = (CommonItem)buttonInvoiceRow.getSelectedItem();
            KitchenCommon.KitchenInvoiceRow = itemInvRow.Code;
            _global.setDataStore("KitchenActivity_InvoiceRow", itemInvRow.Code);

            // Column values are saved even when their spinners were hidden on a NORMAL screen;
            // they then hold whatever setupLayout selected.
            Spinner buttonInvoiceCol = _view.findViewById(R.id.buttonInvoiceCol);
            CommonItem itemInvCol = (CommonItem)buttonInvoiceCol.getSelectedItem();
            KitchenCommon.KitchenInvoiceCol = itemInvCol.Code;
            _global.setDataStore("KitchenActivity_InvoiceCol", itemInvCol.Code);

            Spinner buttonGoodsRow = _view.findViewById(R.id.buttonGoodsRow);
            CommonItem itemGdsRow = (CommonItem)buttonGoodsRow.getSelectedItem();
            KitchenCommon.KitchenGoodsRow = itemGdsRow.Code;
            _global.setDataStore("KitchenActivity_GoodsRow", itemGdsRow.Code);

            Spinner buttonGoodsCol = _view.findViewById(R.id.buttonGoodsCol);
            CommonItem itemGdsCol = (CommonItem)buttonGoodsCol.getSelectedItem();
            KitchenCommon.KitchenGoodsCol = itemGdsCol.Code;
            _global.setDataStore("KitchenActivity_GoodsCol", itemGdsCol.Code);

            Spinner buttonGAttrRow = _view.findViewById(R.id.buttonGAttrRow);
            CommonItem itemGAttRow = (CommonItem)buttonGAttrRow.getSelectedItem();
            KitchenCommon.KitchenGAttrRow = itemGAttRow.Code;
            _global.setDataStore("KitchenActivity_GAttrRow", itemGAttRow.Code);

            Spinner buttonGAttrCol = _view.findViewById(R.id.buttonGAttrCol);
            CommonItem itemGAttCol = (CommonItem)buttonGAttrCol.getSelectedItem();
            KitchenCommon.KitchenGAttrCol = itemGAttCol.Code;
            _global.setDataStore("KitchenActivity_GAttrCol", itemGAttCol.Code);

            Spinner buttonSummaryRow = _view.findViewById(R.id.buttonSummaryRow);
            CommonItem itemSmyRow = (CommonItem)buttonSummaryRow.getSelectedItem();
            KitchenCommon.KitchenSummaryRow = itemSmyRow.Code;
            _global.setDataStore("KitchenActivity_SummaryRow", itemSmyRow.Code);

            Spinner buttonSummaryCol = _view.findViewById(R.id.buttonSummaryCol);
            CommonItem itemSmyCol = (CommonItem)buttonSummaryCol.getSelectedItem();
            KitchenCommon.KitchenSummaryCol = itemSmyCol.Code;
            _global.setDataStore("KitchenActivity_SummaryCol", itemSmyCol.Code);

            Bf.writeLog(APP_TAG, "save complete");
            // Reached only after every write succeeded; a failure part-way leaves the earlier
            // settings updated and the later ones unchanged.
            return true;
        }
        catch (Exception ex)
        {
            // Any exception while reading or writing ends the save here; the method returns
            // whatever Bf.writeLog returns.
            return Bf.writeLog(APP_TAG, "save error", ex);
        }
    }

    /**
     * Lets the host decide, after save(), whether the kitchen screen has to be closed because the
     * display mode changed.
     */
    public boolean getForceEnd()
    {
        return _forceEnd;
    }

    /**
     * Tag passed to Bf.writeLog for every log entry this fragment writes.
     */
    private static final String APP_TAG = "KitchenSettingEtcFragment";
}
