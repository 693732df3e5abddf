/*
 * Shows and saves the self-order settings page. When the view is created, it records screen
 * orientation and, on API 30 and later, dark mode into Global statics. It then fills three
 * switches and a style spinner from Global flags, the app data store and the ICodebook table. The
 * widgets only hold values on screen until save() runs, which writes each one back and requests a
 * master download when self-order use is turned on. save() and the setup helpers read widgets
 * through _view, so they need onViewCreated to have run first.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

/**
 * スタッフオーダー設定画面（セルフオーダーの設定）を表示するFragment
 *
 * private処理：
 * 		setupLayout()		レイアウト設定
 * 		buttonExecuting()	スピナー設定
 *
 */
public class SettingSelfFragment extends Fragment {
	// アプリ内トレースログに記載するときの識別TAG名
	private final static String APP_TAG = "SelfSettingFragment";

	/**
	 * Application object cast to Global in onViewCreated and again in onResume; setupLayout and
	 * save use it to read and write the data store.
	 */
	private Global _global = null;  // アプリ共通
	private Context _context = null;
	/**
	 * Root view kept from onViewCreated so that setupLayout, setupSpinner_Style and save can look
	 * up widgets after creation.
	 */
	private View _view = null;
	private Activity _activity = null;
	/**
	 * Set true in the finally block of setupSpinner_Style, so it becomes true even when spinner
	 * setup throws.
	 */
	private boolean buttonStyle_readyOk = false;

	//***********************************************************
	// Name：			newInstance()
	// Description：	show setting page's fragment self order data
	//***********************************************************
	public static SettingSelfFragment newInstance() {
		Bf.writeLog(APP_TAG, "newInstance");
		return new SettingSelfFragment();
	}

	//***********************************************************
	// Name:            onCreate
	// Overrides:       from Fragment
	//***********************************************************
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bf.writeLog(APP_TAG, "onCreate");
		super.onCreate(savedInstanceState);
	}

	//***********************************************************
	// Name:            onCreateView
	// Overrides:       from Fragment
	//***********************************************************
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		Bf.writeLog(APP_TAG, "onCreateView");

		return inflater.inflate(R.layout.fragment_setting_self, container, false);
	}

	//***********************************************************
	// Name:            onViewCreated
	// Overrides:       from Fragment
	//***********************************************************
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bf.writeLog(APP_TAG, "onViewCreated");

		_view = view;
		_activity = getActivity();
		_context = getContext();
		// Throws ClassCastException if the application object is not a Global, before any widget
		// is set up.
		_global = (Global)_activity.getApplication();

        Global.Orientation = getResources().getConfiguration().orientation;
        // Configuration.isNightModeActive exists only from API 30, so on older devices
        // Global.DarkMode keeps whatever value it already had.
        if (Build.VERSION.SDK_INT>=30) {
	        if (_activity.getTheme().getResources().getConfiguration().isNightModeActive()) {
	            Bf.writeLog(APP_TAG, "DarkMode=true");
	            Global.DarkMode = true;
	        } else {
	            Bf.writeLog(APP_TAG, "DarkMode=false");
	            Global.DarkMode = false;
	        }
        }

		// The spinner is filled and given its starting selection before buttonExecuting attaches
		// the listener.
		setupLayout();
		buttonExecuting(view);
	}

	//***********************************************************
	// Name:            onStart
	// Description：
	//***********************************************************
	@Override
	public void onStart() {
		super.onStart();
		Bf.writeLog(APP_TAG, "onStart");
	}

	//***********************************************************
	// Name:            onResume
	// Description：
	//***********************************************************
	@Override
	public void onResume() {
		super.onResume();
		Bf.writeLog(APP_TAG, "onResume");

		// References are fetched again on resume so they point at the current host activity and
		// context.
		_activity = getActivity();
		_context = getContext();
		_global = (Global)_activity.getApplication();
	}

	//***********************************************************
	// Name:            onPause
	// Description：
	//***********************************************************
	@Override
	public void onPause() {
		super.onPause();
		Bf.writeLog(APP_TAG, "onPause");

	}

	//***********************************************************
	// Name:            onStop
	// Description：
	//***********************************************************
	@Override
	public void onStop() {
		super.onStop();
		Bf.writeLog(APP_TAG, "onStop");
	}

	//***********************************************************
	// Name:            onDestroy
	// Description：
	//***********************************************************
	@Override
	public void onDestroy() {
		super.onDestroy();
		Bf.writeLog(APP_TAG, "onDestroy");
	}

	//***********************************************************
	// Name：			setupLayout
	// Description：
	//***********************************************************
	private void setupLayout() {
		try {
			Bf.writeLog(APP_TAG, "setupLayout.G_SelfOrder="+Global.G_SelfOrder+".G_UsingSelfOrder="+Global.G_UsingSelfOrder);

			Switch swOrder = (Switch)_view.findViewById(R.id.switchSelfOrder);
			// Only when self-order is enabled does the switch become visible and mirror
			// G_UsingSelfOrder; otherwise it is forced on, so a later save() stores
			// G_UsingSelfOrder as 1 unless the user turns it off.
			if (Global.G_SelfOrder == 1) {
				swOrder.setVisibility(View.VISIBLE);
				if (Global.G_UsingSelfOrder == 1)
					swOrder.setChecked(true);
				else
					swOrder.setChecked(false);
			} else
				swOrder.setChecked(true);
	        setupSpinner_Style();

	        // セルフ開始画面
	        swOrder = (Switch)_view.findViewById(R.id.switchStart);
	        // A stored 1 turns the start-screen switch on; any other value turns it off.
	        int val = _global.getDataStore("SelfStartScreen", 0);
	        if (val == 1)
	        	swOrder.setChecked(true);
	        else
	        	swOrder.setChecked(false);
	        // カメラ使用
	        swOrder = (Switch)_view.findViewById(R.id.switchCamera);
	        val = _global.getDataStore("UsingCamera2", 0);
	        if (val == 1)
	        	swOrder.setChecked(true);
	        else
	        	swOrder.setChecked(false);

		} catch (Exception e) {
			Bf.writeLog(APP_TAG, "SetupLayout Error", e);
		}

		return;
	}

	//***********************************************************
	// Name：			setupSpinner_style
	// Description：	セルフオーダースタイルを設定する
	//***********************************************************
	private void setupSpinner_Style() {
		SQLiteDatabase db = null;
		try {
			Bf.writeLog(APP_TAG, "setupSpinner_Style start.StyleNo="+Global.Self.StyleNo);
			Spinner _SP = (Spinner)_view.findViewById(R.id.buttonStyle);
			CommonSpinnerAdapter adapter = new CommonSpinnerAdapter(_view.getContext());

			// Selects style rows for the current company under Key1 727, with N1 2 for NORMAL
			// screens and N1 0 for any other size.
			String sql = "Select * From ICodebook ";
			sql = sql + " Where Company=" + Global.Company;
			sql = sql + " And Key1=727";
			if (Global.ScreenSize == Global.SCREENSIZE.NORMAL)
				sql = sql + " And N1=2";
			else
				sql = sql + " And N1=0";

			// Limits rows to the ten style codes 301 through 391 in steps of 10.
			sql = sql + " And (Key2 In (301, 311, 321, 331, 341, 351, 361, 371, 381, 391))";

			db = Global.dbHelper.getReadableDatabase();
			Cursor c = db.rawQuery(sql, null);
			DBTable	dbTable = new DBTable();
			DBTable.ICodebook cb = dbTable.new ICodebook();
			adapter.setDropDownViewResource(R.layout.custom_spinner_dropdown);
			// With no rows the adapter stays empty, the search below finds nothing and position 0
			// is selected on an empty spinner.
			if (c.getCount() != 0) {
				while (c.moveToNext()) {
					// The single cb object is refilled for each row, and only its Key2 and Name
					// are copied into a new item.
					cb.toFields(c);
					// 選択肢の追加
					CommonItem item = new CommonItem();
					item.Code = cb.Key2;
					item.Name = cb.Name;
					adapter.add(item);
				}
			}
			c.close();
			adapter.notifyDataSetChanged();
			_SP.setAdapter(adapter);
			// A StyleNo of 0 counts as unset and falls back to 301, the first allowed code.
			if (Global.Self.StyleNo == 0)
				Global.Self.StyleNo = 301;
			int _sel = 0;
			// Finds the position whose code equals StyleNo; for example, with rows 301, 311, 321
			// and StyleNo 321, _sel becomes 2. If no code matches, the first entry stays selected.
			for (int ii=0; ii<adapter.getCount(); ii++) {
				CommonItem item = adapter.getItem(ii);
				if (item.Code == Global.Self.StyleNo) {
					_sel = ii;
					break;
				}
			}
			_SP.setSelection(_sel, false);

			Bf.writeLog(APP_TAG, "setupSpinner_Style ended");
		} catch (Exception e) {
			Bf.writeLog(APP_TAG, "setupSpinner_Style Error", e);
		} finally {
			// Runs even after an exception, so the database is closed and the ready flag is set on
			// every path.
			if (db != null)
				db.close();
			buttonStyle_readyOk = true;
		}

		return;
	}

	//***********************************************************
	// Name：			buttonExecuting()
	// Description：	スピナが選択された時のイベント処理
	//***********************************************************
	private void buttonExecuting(View view) {
		Spinner _SP = (Spinner)view.findViewById(R.id.buttonStyle);
		// The listener only writes a log entry; the chosen style is read from the spinner in
		// save().
		_SP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			//***********************************************************
			// Name:            onItemSelected
			// Description：	選択時のログ出力
			//***********************************************************
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Bf.writeLog(APP_TAG, "buttonStyle press.....popupWindow dismiss");
			}

			//***********************************************************
			// Name:            onNothingSelected
			// Description：
			//***********************************************************
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}


	//***********************************************************
	// Name:            save
	// Description:
	//***********************************************************
	public boolean save() {
		// Returns true on success; on an exception it returns whatever Bf.writeLog returns for the
		// error entry.
		try {
            Bf.writeLog(APP_TAG, "save Start");
    		// 自動連携の変更あり、かつON変更に変わったら、マスタ連携をする
    		Switch sw = (Switch)_view.findViewById(R.id.switchSelfOrder);
    		int prevSelf = Global.G_UsingSelfOrder;
			if (sw.isChecked()) {
				// A download is requested only when self-order goes from off to on; this method
				// never clears the flag.
				if (prevSelf != 1)
					Global.Link_MasterDownload = true;
				Global.G_UsingSelfOrder = 1;
			} else {
				Global.G_UsingSelfOrder = 0;
			}
			// Persisted whether on or off, so the data store always matches G_UsingSelfOrder after
			// a successful save.
			_global.setDataStore("UsingSelfOrder", Global.G_UsingSelfOrder);

			// セルフ開始画面
    		sw = (Switch)_view.findViewById(R.id.switchStart);
    		// Each switch is stored as 1 when checked and 0 otherwise.
    		int val = 0;
    		if (sw.isChecked())
    			val = 1;
			_global.setDataStore("SelfStartScreen", val);
    		sw = (Switch)_view.findViewById(R.id.switchCamera);
    		val = 0;
    		if (sw.isChecked())
    			val = 1;
			_global.setDataStore("UsingCamera2", val);


	        Spinner sp = (Spinner)_view.findViewById(R.id.buttonStyle);
	        // Null when the spinner has no items, in which case StyleNo and the stored style are
	        // left unchanged.
	        CommonItem item = (CommonItem)sp.getSelectedItem();
	        if (item != null) {
	        	Global.Self.StyleNo = item.Code;
	        	_global.setDataStore("SelfOrder_Style", item.Code);
	        }

	        Bf.writeLog(APP_TAG, "save Complete.MasterDownload Request="+Global.Link_MasterDownload);

		} catch (Exception e) {
            return Bf.writeLog(APP_TAG, "save Error", e);
		}
		return true;
	}

}
