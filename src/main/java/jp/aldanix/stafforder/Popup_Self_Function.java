/*
 * Shows a full-screen menu popup with three buttons, each reporting a fixed code to
 * PopupSelfFunctionListener and then dismissing: 1 for returning to login, 2 for table selection
 * and 9 for cancel. When Global.G_NavigationBar is 1, it hides the navigation bar using
 * WindowInsetsController on API 30 and later, and legacy system UI flags before that.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

public class Popup_Self_Function extends PopupWindow{
    private static final String APP_TAG = "Popup_Self_Function";
    private Global _global=null;
    private View _popupView=null;
    private View _view=null;

    /**
     * Receives the numeric code of the pressed button; the popup ignores the returned boolean.
     */
    public interface PopupSelfFunctionListener {
        public boolean onPopupSelfFunctionEvent(int Result);
    }
    /**
     * It must be set before a button is tapped.
     */
    private PopupSelfFunctionListener PopupSelfFunctionListener;

    public void showPopupWindow(Activity activity,View view,Context context, boolean download) {
        _view=view;
        _global = (Global) activity.getApplication();
        Bf.writeLog(APP_TAG, "showPopupWindow");
        LayoutInflater inflater = (LayoutInflater) view.getContext().getSystemService(view.getContext().LAYOUT_INFLATER_SERVICE);
        _popupView = inflater.inflate(R.layout.popup_self_function, null);

        boolean focusable = false;
        // Fills the whole window and is not focusable.
        PopupWindow popupWindow = new PopupWindow(_popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, focusable);

        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        if(Global.G_NavigationBar==1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                 _popupView.getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
                 _popupView.getWindowInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
            else {
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;    //ナビゲーションバーを隠す
                _popupView.setSystemUiVisibility(uiOptions);
             }
        }

        Button buttonLogin=(Button)_popupView.findViewById(R.id.buttonLogin);
        // The login button's label is set in code, overriding the layout text.
        buttonLogin.setText("ログイン画面に戻る");
        Button buttonTable=(Button)_popupView.findViewById(R.id.buttonTable);
        buttonTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bf.writeLog(APP_TAG, "buttonTable press.....popupWindow dismiss");
                // Each button calls the listener before dismissing, so the listener runs while the
                // popup is still showing.
                PopupSelfFunctionListener.onPopupSelfFunctionEvent(2);            //台選択
                popupWindow.dismiss();
            }
        });
        Button buttonBack=(Button)_popupView.findViewById(R.id.buttonBack);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bf.writeLog(APP_TAG, "buttonBack press.....popupWindow dismiss");
                PopupSelfFunctionListener.onPopupSelfFunctionEvent(9);          //キャンセル
                popupWindow.dismiss();
            }
        });
        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bf.writeLog(APP_TAG, "buttonLogin press.....popupWindow dismiss");
                PopupSelfFunctionListener.onPopupSelfFunctionEvent(1);      //Logoff
                popupWindow.dismiss();
            }
        });
        // Consumes every touch on the popup root, so taps on the background do not close it or
        // reach views behind.
        _popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Popup outsideタッチ抑止
                return true;
            }
        });

    }

    public void setListener(PopupSelfFunctionListener listener) {
        PopupSelfFunctionListener = listener;
    }
}
