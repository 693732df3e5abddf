/*
 * Shows a titled list of choices and forwards the tapped entry to the host activity. The items
 * live in one static list: each constructor clears it, so callers construct the dialog first and
 * then call addItem for each entry before it is shown. onCreateDialog copies the item values into
 * the visible list. A tap sends the index, the item's Key and the dialog's tag to onMenuSelect, or
 * to onFunctionSelect for TableActivity, and MenuActivity also receives the value. Navigation bar
 * hiding and dismiss-on-pause follow the same pattern as CommonDialog.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class CommonListDialog extends DialogFragment {
    private final static String APP_TAG = "CommonListDialog";

    String _title = "";
    /**
     * E or W changes the title color from mintgreen to hotpink or darkorange.
     */
    String _level = "N";
    /**
     * Passed back unchanged with each selection.
     */
    String _tag = "";

    Fragment _fragment = null;
    /**
     * Static and cleared by each constructor, so it holds only the items added since the most
     * recent dialog was constructed.
     */
    static List<ItemList> _list = new ArrayList<>();

    public CommonListDialog(String level,String title,String tag){
        _level = level;
        _title = title;
        _tag = tag;
        _list.clear();
    }
    public CommonListDialog(String level, String title, String tag, Fragment fragment){
        _level = level;
        _title = title;
        _tag = tag;
        _fragment = fragment;
        _list.clear();
    }

    /**
     * Appends in call order, which becomes both the display order and the index sent on tap;
     * duplicate keys are kept as separate entries.
     */
    public static void addItem(String key,String title){
        ItemList item = new ItemList();
        item.Key = key;
        item.Value = title;
        _list.add(item);

    }

    private Context context;

    CommonDialog.NoticeDialogListener listener;

    //アクティビティへのアタッチ
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bf.writeLog(APP_TAG,"onCreateDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        TextView titleView = new TextView(getActivity());
        titleView.setText(_title);
        titleView.setHeight(Bf.convertDp2Px(40, getContext()));
        titleView.setTextSize(16);
        titleView.setTextColor(Color.WHITE);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setBackgroundColor(getResources().getColor(R.color.mintgreen,Global.getAppContext().getTheme()));
        if(_level.equals("E")){
            titleView.setBackgroundColor(getResources().getColor(R.color.hotpink,Global.getAppContext().getTheme()));
        }else if(_level.equals("W")){
            titleView.setBackgroundColor(getResources().getColor(R.color.darkorange,Global.getAppContext().getTheme()));
        }else {
            titleView.setBackgroundColor(getResources().getColor(R.color.mintgreen,Global.getAppContext().getTheme()));
        }
        titleView.setPadding(20, 8, 20, 8);
        titleView.setGravity(Gravity.CENTER);
        builder.setCustomTitle(titleView);
        builder.setIcon(R.mipmap.ic_staff_foreground);

        // Only the Value strings are shown; the Key is looked up in _list by the tapped index when
        // the tap happens, so _list has to stay unchanged while the dialog is open.
        String[] list =  new String[_list.size()];
        for(int i=0;i<_list.size();i++){
            list[i] = _list.get(i).Value;
        }

        builder.setItems(list, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index) {
                // The index is the row's position in the shown array, which is also its position
                // in _list; for example, tapping the third row sends index 2 along with
                // _list.get(2).Key.
                Bf.writeLog(APP_TAG,"Dialog onClick.tag="+_tag+".index="+index);
                Activity activity = getActivity();

                if(_fragment != null){
                    if(_fragment instanceof TableFragment){
                    }
                }

                // Each host type is checked separately, so a host that is none of these receives
                // nothing, and the list dialog still closes on the tap.
                if(activity instanceof MainActivity) {
                    MainActivity selected = (MainActivity) activity;
                    selected.onMenuSelect(index, _list.get(index).Key,_tag);
                }
                if (activity instanceof KitchenActivity) {
                    KitchenActivity selected = (KitchenActivity) activity;
                    selected.onMenuSelect(index, _list.get(index).Key,_tag);
                }
                if (activity instanceof SelfStartActivity) {
                    SelfStartActivity selected = (SelfStartActivity) activity;
                    selected.onMenuSelect(index, _list.get(index).Key,_tag);
                }
                if (activity instanceof SelfMainActivity) {
                    SelfMainActivity selected = (SelfMainActivity) activity;
                    selected.onMenuSelect(index, _list.get(index).Key,_tag);
                }
                if (activity instanceof TableActivity) {
                    TableActivity selected = (TableActivity) activity;
                    selected.onFunctionSelect(index, _list.get(index).Key,_tag);
                }
                if (activity instanceof MenuActivity) {
                    MenuActivity selected = (MenuActivity) activity;
                    selected.onMenuSelect(index, _list.get(index).Key,_tag,_list.get(index).Value);
                }

            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();
        if (Global.G_NavigationBar == 1){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // ナビゲーションバーを隠す
                dialog.getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
                dialog.getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }else {
                // ナビゲーションバーを隠す
                View decorView = dialog.getWindow().getDecorView();
                int uiOption = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
                decorView.setSystemUiVisibility(uiOption);
            }
        }

        return dialog;
    }

    @Override
    public void onStart() {
        // Logs onStart only when Global.G_LogOutput is 1, unlike the other lifecycle logging in
        // this class.
        if (Global.G_LogOutput == 1) {
            Bf.writeLog(APP_TAG, "onStart");
        }

        try {
            // Hides the bar again before super.onStart shows the window, as CommonDialog does.
            if (Global.G_NavigationBar == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Window win = getDialog().getWindow();
                View dv = getDialog().getWindow().getDecorView();
                WindowCompat.setDecorFitsSystemWindows(win, false);
                WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(win, dv);
                controller.hide(WindowInsetsCompat.Type.navigationBars());
                controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }

        }catch (Exception ex){
            Bf.writeLog(APP_TAG,"onStart error",ex);
        }

        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        Bf.writeLog(APP_TAG,"onPause");

        // Ensure that the dialog window is removed from the screen
        // 画面からダイアログウィンドウを削除するようにします。
        this.dismiss();
    }

    /**
     * Key identifies the choice to the host; Value is the text shown in the list.
     */
    static class ItemList {
        public String Key;
        public String Value;
    }
}
