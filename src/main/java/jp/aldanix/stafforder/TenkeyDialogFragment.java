/*
 * Shows a numeric keypad dialog whose input mode, limits, title and buttons come from the fragment
 * arguments read in onCreate. onViewCreated runs setupLayout, which seeds the input and applies
 * defaults for each unit, and then buttonExecuting, which wires every key. Each key edits the
 * shared input string and number and calls display, which redraws and validates them. Results
 * leave through the static PopupTenkeyListener: on Enter when the OK button is used, otherwise on
 * every redraw. All configuration and input live in static fields, so every instance shares them,
 * and onCreate overwrites them whenever it has arguments.
 */
package jp.aldanix.stafforder;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.DialogFragment;

public class TenkeyDialogFragment extends DialogFragment {

    /**
     * Receives the tag, a slot ID that this class always passes as 0, the numeric value, the typed
     * string, and a one-element array the callee may fill with a message for the title. A true
     * return on Enter dismisses the dialog; display ignores the return value of its live calls.
     */
    public interface PopupTenkeyListener {
        boolean onTenkeyResultEvent(String Tag , int SlotID , int Value , String EditValue, String[] Message );
    }
    /**
     * Static, so it must be set with setListener before the view is created: the Enter key, and
     * display when no OK button is used, call it without a null check.
     */
    private static PopupTenkeyListener tenkeyDialogListener;

    private static final String APP_TAG = "TenkeyDialogFragment";
    private static String _tag = "";
    private static String _title = "";
    private static int _titleFontSize = 0;
    private static int _firstValue = 0;
    private static String _firstValueX = "";
    /**
     * Input mode: 1 to 4 are numbers formatted through Bf.editInt32, 7 is a free string that may
     * hold a decimal point, 11 masks digits with dots, and 12 and 13 show plain digits.
     */
    private static int _unit = 0;
    /**
     * _inputValue and _inputX hold the same entry as a number and as text; in unit 7 only the text
     * changes after setup.
     */
    private static int _inputValue = 0;
    private static String _inputX = "";
    /**
     * -1 means no limit; display checks the limit only when it is not -1 and the unit is not 7.
     */
    private static int _maxValue = -1;
    private static boolean _usingOKButton = false;
    private static boolean _usingCabcelButton = false;
    private static String _cancelButton_title = "前の画面";
    private static String _message ="";
    private static int _background = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            // Every field is overwritten here and the input is cleared, so values left by an
            // earlier dialog are replaced; without arguments the previous static values stay.
            if (getArguments() != null)
            {
                _tag = getArguments().getString("tag", "");
                _title = getArguments().getString("title", "");
                _titleFontSize = getArguments().getInt("titleFontSize", 0);
                _firstValue = getArguments().getInt("firstValue", 0);
                // No default is given, so a missing key leaves null; only unit 7 uses this string.
                _firstValueX = getArguments().getString("firstValuex");
                _unit = getArguments().getInt("unit", 0);
                _maxValue = getArguments().getInt("MaxValue", -1);
                _usingOKButton = getArguments().getBoolean("usingOKButton", false);
                _inputValue = 0;
                _inputX = "";
                _usingCabcelButton = getArguments().getBoolean("usingCancelButton",false);
                _cancelButton_title = getArguments().getString("cancelButton_title", "前の画面");
                _message = getArguments().getString("message", "");
                _background = getArguments().getInt("background", -1);
                Bf.writeLog(APP_TAG,"onCreate .Tag=" + _tag + ".Unit=" + _unit + ".Value=" + _firstValue + ".ValueX=" + _firstValueX + ".Title=" + _title);
            }
        }
        catch (Exception ex)
        {
            Bf.writeLog(APP_TAG,"onCreate Error",ex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Bf.writeLog(APP_TAG,"onCreateView");

        // On API 30 and later the navigation bar is hidden and comes back only briefly on a swipe;
        // onStart repeats this each time the dialog starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            Bf.writeLog(APP_TAG, "navigation bar hidden");
            Window window = getDialog().getWindow();
            View decorView = getDialog().getWindow().getDecorView();
            WindowCompat.setDecorFitsSystemWindows(window, false);
            WindowInsetsControllerCompat windowInsetsController = new WindowInsetsControllerCompat(window,decorView);
            windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars());
            windowInsetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);

        }

        return inflater.inflate(R.layout.fragment_tenkey_dialog, container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bf.writeLog(APP_TAG,"onViewCreated start");
        // setupLayout must run first: it seeds the input and limits that the key handlers read,
        // and its display call already notifies the listener when there is no OK button.
        setupLayout(view);
        buttonExecuting(view);

        super.onViewCreated(view,savedInstanceState);
    }

    @Override
    public void onStart() {
        Bf.writeLog(APP_TAG,"onStart");
        // A failure here is only logged, so super.onStart still runs.
        try{

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            {

                Window window = getDialog().getWindow();
                View decorView = getDialog().getWindow().getDecorView();
                WindowCompat.setDecorFitsSystemWindows(window, false);
                WindowInsetsControllerCompat windowInsetsController = new WindowInsetsControllerCompat(window,decorView);
                windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars());
                windowInsetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);

            }

        }
        catch (Exception ex)
        {
            Bf.writeLog(APP_TAG,"onStart Error",ex);
        }

        super.onStart();
    }
    @Override
    public void onResume() {

        Bf.writeLog(APP_TAG,"onResume");

        super.onResume();

    }
    @Override
    public void onDestroyView() {
        Bf.writeLog(APP_TAG,"onDestroyView");
        super.onDestroyView();
    }

    private void setupLayout(View view)
    {

        try {



            Bf.writeLog(APP_TAG,"setupLayout");


            Button buttonNum00 = (Button) view.findViewById(R.id.buttonNum00);
            Button buttonBs = (Button) view.findViewById(R.id.buttonBS);

            Button buttonBack = (Button) view.findViewById(R.id.buttonBack);
            Button buttonEnter = (Button) view.findViewById(R.id.buttonEnter);

            //ボタンの非表示設定
            if (_unit != 1)
            {
                // The 00 key is shown only for unit 1; unit 7 below turns it back on as a decimal
                // point key.
                buttonNum00.setVisibility(View.INVISIBLE);
            }

            if (_unit == 7)
            {
                buttonNum00.setText(".");
                buttonNum00.setVisibility(View.VISIBLE);
                buttonBs.setVisibility(View.VISIBLE);
            }
            if (_usingOKButton == false)
            {
                buttonEnter.setVisibility(View.GONE);
            }
            else
            {
                buttonEnter.setVisibility(View.VISIBLE);
            }

            if (_usingCabcelButton == false)
            {
                buttonBack.setVisibility(View.GONE);
            }
            else
            {
                // With a back button, the system back key and an outside touch no longer dismiss
                // the dialog, so that button or an accepted Enter closes it.
                setCancelable(false);
                buttonBack.setVisibility(View.VISIBLE);
                // An empty title keeps the layout's text.
                if (_cancelButton_title.equals("") == false)
                {
                    buttonBack.setText(_cancelButton_title);
                }
            }


            //Title設定
            TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            Resources res = Global.getAppContext().getResources();
            tvTitle.setTextColor(res.getColor(R.color.white,Global.getAppContext().getTheme()));

            // 0 keeps the size from the layout.
            if (_titleFontSize != 0)
            {
                tvTitle.setTextSize(_titleFontSize);
            }

            // Units 11 to 13 always use 9799, overriding any MaxValue argument.
            if (_unit == 11 || _unit == 12 || _unit == 13){
                _maxValue = 9799;
            }

            // A '<' is taken as HTML markup, which is then rendered; the same test is repeated
            // wherever the title or a message is shown.
            if (_title.contains("<") == false) {

                tvTitle.setText(_title);
            }
            else
            {

                tvTitle.setText(Html.fromHtml(_title,Html.FROM_HTML_MODE_LEGACY));
            }

            //メッセージ設定
            if (_message.equals("") == false) {
                LinearLayout llMessage = (LinearLayout) view.findViewById(R.id.llMessage);
                llMessage.setVisibility(View.VISIBLE);

                TextView tvMessage = (TextView) view.findViewById(R.id.tvMessage);
                tvMessage.setText(_message);
            }


            // Unit 7 starts from the string argument and other units from the number as text, so
            // firstValue 0 starts the entry as "0".
            if (_unit == 7)
                _inputX = _firstValueX;
            else
                _inputX = String.valueOf(_firstValue);
            _inputValue = _firstValue;

            // These defaults apply only when no MaxValue argument was given: unit 1 gets 999999,
            // unit 2 gets 99, units 3 and 4 get 999.
            if (_unit == 1 && _maxValue == -1)
            {
                _maxValue = 999999;
            }

            if (_unit == 2 && _maxValue == -1)
            {
                _maxValue = 99;
            }
            if ((_unit == 3 || _unit == 4) && _maxValue == -1)
            {
                _maxValue = 999;
            }


            // Runs after the limits are set so the first draw already checks them.
            display(view);


        }
        catch (Exception ex)
        {
            Bf.writeLog(APP_TAG,"SetupLayout Error" , ex);
        }
    }

    /**
     * Stores the listener in a static field, so it replaces the listener of any other instance and
     * outlives this dialog.
     */
    public void setListener(PopupTenkeyListener tl)
    {
        tenkeyDialogListener =tl;
    }
    private void buttonExecuting(View view)
    {

        try {

            //決定ボタン
            Button buttonEnter = (Button) view.findViewById(R.id.buttonEnter);
            // Asks the listener to accept the entry; on refusal the input is cleared and the title
            // turns red with the listener's message, or with the normal title if none was given.
            buttonEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bf.writeLog(APP_TAG,"buttonEnter press");
                    String[] Message = new String[1];
                    if (tenkeyDialogListener.onTenkeyResultEvent(_tag, 0, _inputValue,_inputX,Message) == true)
                    {
                        Bf.writeLog(APP_TAG,"buttonEnter press.....popupWindow dismiss");
                        dismiss();
                    }
                    else
                    {
                        _inputValue = 0;
                        _inputX = "";
                        // display runs before the title is painted red, because for units with a
                        // limit display resets the title to white; for those units the next redraw
                        // clears the red again.
                        display(view);
                        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                        Resources res = Global.getAppContext().getResources();
                        tvTitle.setTextColor(res.getColor(R.color.red,Global.getAppContext().getTheme()));
                        if (Message[0] == null || Message[0].equals(""))
                        {
                            if (_title.contains("<") == false) {

                                tvTitle.setText(_title);
                            }
                            else
                            {
                                tvTitle.setText(Html.fromHtml(_title, 0));
                            }
                        }
                        else
                        {
                            if (Message[0].contains("<") == false) {

                                tvTitle.setText(Message[0]);
                            }
                            else
                            {
                                tvTitle.setText(Html.fromHtml(Message[0], 0));
                            }
                        }
                    }
                }
            });


            //戻るボタン
            Button buttonBack = (Button) view.findViewById(R.id.buttonBack);
            // Closes without notifying the listener.
            buttonBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bf.writeLog(APP_TAG,"buttonBack press.....popupWindow dismiss");
                    dismiss();
                }
            });

            //クリアボタン
            view.findViewById(R.id.buttonClear).setOnClickListener(v -> {

                    // Clearing also restores the white title, undoing a red error from Enter.
                    _inputValue = 0;
                    _inputX = "";

                display(view);

                TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                Resources res = Global.getAppContext().getResources();
                tvTitle.setTextColor(res.getColor(R.color.white,Global.getAppContext().getTheme()));
                if (_title.contains("<") == false) {

                    tvTitle.setText(_title);
                }
                else
                {
                    tvTitle.setText(Html.fromHtml(_title,0));
                }
            });

            //BSボタン
            view.findViewById(R.id.buttonBS).setOnClickListener(v -> {

                // An empty or one-character entry goes back to empty and 0; otherwise the last
                // character is dropped and, except in unit 7, the number is reparsed with
                // Bf.toInt32, so "123" becomes "12".
                if (_inputX.length() <= 1)
                {
                    _inputValue = 0;
                    _inputX = "";
                }
                else {

                    _inputX = _inputX.substring(0, _inputX.length() - 1);
                    if (_unit != 7) {
                        _inputValue = Bf.toInt32(_inputX);

                    }
                }

                display(view);

                TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                Resources res = Global.getAppContext().getResources();
                tvTitle.setTextColor(res.getColor(R.color.white,Global.getAppContext().getTheme()));
                if (_title.contains("<") == false) {

                    tvTitle.setText(_title);
                }
                else
                {
                    tvTitle.setText(Html.fromHtml(_title,0));
                }

            });

            //ゼロボタン
            view.findViewById(R.id.buttonNum0).setOnClickListener(v -> {
                // Each digit key appends its digit to the text and, except in unit 7, re-derives
                // the number from it with Bf.toInt32; display then applies the unit's overflow
                // reset.
                _inputX = _inputX + "0";
                if (_unit != 7) {
                    _inputValue = Bf.toInt32(_inputX);
                }
                display(view);

            });

            //ダブルゼロボタン
            view.findViewById(R.id.buttonNum00).setOnClickListener(v -> {

                // In unit 7 this key types a decimal point and leaves the number alone; elsewhere
                // it appends two zeros, so "12" becomes "1200".
                if (_unit == 7)
                {
                    _inputX = _inputX + ".";

                }
                else
                {
                    _inputX = _inputX + "00";
                    _inputValue = Bf.toInt32(_inputX);
                }
                display(view);

            });

            //ワンボタン
            view.findViewById(R.id.buttonNum1).setOnClickListener(v -> {
                _inputX = _inputX + "1";
                if (_unit != 7) {
                    _inputValue = Bf.toInt32(_inputX);
                }
                display(view);

            });

            //ツーボタン
            view.findViewById(R.id.buttonNum2).setOnClickListener(v -> {
                _inputX = _inputX + "2";
                if (_unit != 7) {
                    _inputValue = Bf.toInt32(_inputX);
                }
                display(view);

            });

            //スリーボタン
            view.findViewById(R.id.buttonNum3).setOnClickListener(v -> {
                _inputX = _inputX + "3";
                if (_unit != 7) {
                    _inputValue = Bf.toInt32(_inputX);
                }
                display(view);

            });

            //フォーボタン
            view.findViewById(R.id.buttonNum4).setOnClickListener(v -> {
                _inputX = _inputX + "4";
                if (_unit != 7) {
                    _inputValue = Bf.toInt32(_inputX);
                }
                display(view);

            });

            //ファイブボタン
            view.findViewById(R.id.buttonNum5).setOnClickListener(v -> {
                _inputX = _inputX + "5";
                if (_unit != 7) {
                    _inputValue = Bf.toInt32(_inputX);
                }
                display(view);

            });

            //シックスボタン
            view.findViewById(R.id.buttonNum6).setOnClickListener(v -> {
                _inputX = _inputX + "6";
                if (_unit != 7) {
                    _inputValue = Bf.toInt32(_inputX);
                }
                display(view);

            });

            //セブンボタン
            view.findViewById(R.id.buttonNum7).setOnClickListener(v -> {
                _inputX = _inputX + "7";
                if (_unit != 7) {
                    _inputValue = Bf.toInt32(_inputX);
                }
                display(view);

            });

            //エイトボタン
            view.findViewById(R.id.buttonNum8).setOnClickListener(v -> {
                _inputX = _inputX + "8";
                if (_unit != 7) {
                    _inputValue = Bf.toInt32(_inputX);
                }
                display(view);

            });

            //ナインボタン
            view.findViewById(R.id.buttonNum9).setOnClickListener(v -> {
                _inputX = _inputX + "9";
                if (_unit != 7) {
                    _inputValue = Bf.toInt32(_inputX);
                }
                display(view);

            });

        }
        catch (Exception ex)
        {
            Bf.writeLog(APP_TAG,"buttonExecuting Error" , ex);
        }
    }

    /**
     * Redraws the entry for the current unit, resetting it when it outgrows the unit, then checks
     * the limit and, without an OK button, reports the entry to the listener.
     */
    private void display(View view)
    {
        try{

            TextView tvNumeric = (TextView) view.findViewById(R.id.tvNumeric);
            if (_unit == 1)
            {
                // Unit 1 resets only above 9999999 although its default limit is 999999, so
                // 1500000 stays on screen and is flagged by the limit check below.
                if (_inputValue > 9999999)
                {
                    _inputX = "";
                    _inputValue = 0;

                }
                tvNumeric.setText(Bf.editInt32(11,_inputValue));
            }
            // Units 2 to 4 reset above 999; with unit 2's default limit of 99, an entry of 150
            // stays and is flagged, while 1000 is cleared to empty and 0.
            if (_unit == 2)
            {
                if (_inputValue > 999)
                {
                    _inputX = "";
                    _inputValue = 0;
                }
                tvNumeric.setText(Bf.editInt32(12,_inputValue));
            }
            if (_unit == 3)
            {
                if (_inputValue > 999)
                {
                    _inputX = "";
                    _inputValue = 0;
                }
                tvNumeric.setText(Bf.editInt32(13,_inputValue));
            }
            if (_unit == 4)
            {
                if (_inputValue > 999)
                {
                    _inputX = "";
                    _inputValue = 0;
                }
                tvNumeric.setText(Bf.editInt32(14,_inputValue));
            }

            if (_unit == 7)
            {
                // Unit 7 has no number to check, so only the length is bounded: a 16th character
                // clears the whole string.
                if (_inputX.length() > 15)
                {
                    _inputX = "";
                }
                tvNumeric.setText(_inputX);
            }

            // Unit 11 shows one dot per digit and nothing for 0, so 1234 becomes four dots.
            if (_unit == 11)
            {
                String pass = "";
                String hiffen = String.valueOf(_inputValue);
                if (_inputValue != 0) {
                    for (int i = 0 ; i < hiffen.length() ; i++)
                    {
                        pass += "●";
                    }
                }
                tvNumeric.setText(pass);
            }

            if (_unit == 12 || _unit == 13)
            {
                // 0 shows as blank rather than "0".
                if (_inputValue == 0)
                {
                    tvNumeric.setText("");
                }
                else {
                    String numeric = String.valueOf(_inputValue);
                    tvNumeric.setText(numeric);

               }
            }

            // The title is reset to white and Enter re-enabled on every redraw, so an over-limit
            // warning disappears once the entry fits again.
            if (_unit != 7 && _maxValue != -1)
            {


                Button buttonEnter = (Button) view.findViewById(R.id.buttonEnter);
                buttonEnter.setEnabled(true);
                TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                Resources res = Global.getAppContext().getResources();
                tvTitle.setTextColor(res.getColor(R.color.white, Global.getAppContext().getTheme()));
                if (_title.contains("<") == false) {

                    tvTitle.setText(_title);
                } else {
                    tvTitle.setText(Html.fromHtml(_title, 0));
                }
                // Over the limit, the title states the limit, formatted like the entry for units 1
                // to 4 and plain for 11 to 13, and Enter is disabled; 10000 in unit 12 against
                // 9799 shows 9799まで入力できます.
                if (_maxValue < _inputValue) {
                    tvTitle.setTextColor(Color.RED);
                    if (_unit == 1) {
                        tvTitle.setText(Bf.editInt32(11, _maxValue) + "まで入力できます");
                        buttonEnter.setEnabled(false);
                    }
                    if (_unit == 2) {
                        tvTitle.setText(Bf.editInt32(12, _maxValue) + "まで入力できます");
                        buttonEnter.setEnabled(false);
                    }
                    if (_unit == 3) {
                        tvTitle.setText(Bf.editInt32(13, _maxValue) + "まで入力できます");
                        buttonEnter.setEnabled(false);
                    }
                    if (_unit == 4) {
                        tvTitle.setText(Bf.editInt32(14, _maxValue) + "まで入力できます");
                        buttonEnter.setEnabled(false);
                    }
                    if (_unit == 11 || _unit == 12 || _unit == 13) {
                        tvTitle.setText(_maxValue + "まで入力できます");
                        buttonEnter.setEnabled(false);
                    }
                }
            }

            // Without an OK button each redraw, including the first draw from setupLayout, pushes
            // the entry to the listener and ignores its return; a nonempty message replaces the
            // title text but keeps its current color.
            if (_usingOKButton == false)
            {
                String[] Message = new String[1];
                tenkeyDialogListener.onTenkeyResultEvent(_tag, 0, _inputValue,_inputX,Message);
                if (Message[0] == null || Message[0].equals(""))
                {
                    //無視してよい
                }
                else
                {
                    TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                    if (Message[0].contains("<") == false) {
                        tvTitle.setText(Message[0]);
                    }
                    else
                    {
                        tvTitle.setText(Html.fromHtml(Message[0], 0));
                    }
                }
            }
        }
        catch (Exception ex)
        {
            Bf.writeLog(APP_TAG,"Display Error" , ex);
        }
    }

}
