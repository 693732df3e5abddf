/*
 * Builds an alert dialog whose title and positive button are colored by Level, whose message is
 * plain text or HTML depending on MessageFormat, and whose buttons appear only for non-empty
 * texts. Callers set the public fields before the dialog is shown, because onCreateDialog reads
 * them once. Button presses go through DialogButtonClickListener to the host context, which is
 * cast to NoticeDialogListener, and carry RequestFragment with them. The navigation bar is hidden
 * when Global.G_NavigationBar is 1, and the dialog dismisses itself whenever it pauses.
 */
package jp.aldanix.stafforder;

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
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

public class CommonDialog extends DialogFragment {
    private final static String APP_TAG = "CommonDialog";

    public String ID = "";
    /**
     * E picks the hotpink title and positive button, W picks darkorange, and any other value picks
     * mintgreen.
     */
    public String Level = "N";
    public String Title = "";
    /**
     * 0 shows Message as plain text; any other value parses it as HTML, wrapped in <br> tags in
     * place of the newlines.
     */
    public int MessageFormat = 0;
    public String Message = "";
    public Object Tag = null;
    public Fragment RequestFragment = null;

    /**
     * An empty text leaves that button out of the dialog.
     */
    public String PositiveText = "";
    public String NegativeText = "";
    public String NeutralText = "";

    private Context context;
    /**
     * 通知用リスナー定義
     * リスナーを呼び出し先のアクティビティに実装する
     */
    public interface NoticeDialogListener {
        public abstract void onDialogPositiveClick(DialogFragment dialog, Fragment fragment);
        public abstract void onDialogNegativeClick(DialogFragment dialog, Fragment fragment);
        public abstract void onDialogNeutralClick(DialogFragment dialog, Fragment fragment);
    }
    /**
     * Set in onAttach from the host context; it stays null when the host does not implement the
     * interface, because the failed cast is caught and logged.
     */
    NoticeDialogListener listener;

    //アクティビティへのアタッチ
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try{
            this.context = context;
            //アタッチ先のアクティビティからリスナーのインスタンスを取得
            listener = (NoticeDialogListener)context;
        }catch (Exception ex){
            Bf.writeLog(APP_TAG,"onAttach(Context context) Error",ex);
        }

    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            TextView titleView = new TextView(getContext());
            titleView.setText(Title);
            // The title height is 48 dp, converted to pixels for the current display density.
            titleView.setHeight(Bf.convertDp2Px(48, getContext()));
            titleView.setTextSize(16);
            titleView.setTextColor(Color.WHITE);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            if (Level.equals("E")) {
                titleView.setBackgroundColor(getResources().getColor    (R.color.hotpink,Global.getAppContext().getTheme()));
            } else if (Level.equals("W")) {
                titleView.setBackgroundColor(getResources().getColor(R.color.darkorange,Global.getAppContext().getTheme()));
            } else {
                titleView.setBackgroundColor(getResources().getColor(R.color.mintgreen,Global.getAppContext().getTheme()));
            }
            titleView.setPadding(20, 12, 20, 12);
            titleView.setGravity(Gravity.CENTER);
            builder.setCustomTitle(titleView);

            TextView tvMessage = new TextView(getContext());
            if(MessageFormat == 0){
                // The leading and trailing newlines add a blank line above and below the message.
                tvMessage.setText("\n"+Message+"\n");
            }else{
                tvMessage.setText(HtmlCompat.fromHtml("<br>"+Message+"<br>", HtmlCompat.FROM_HTML_MODE_COMPACT));
            }
            tvMessage.setTextColor(getResources().getColor(R.color.text_color,Global.getAppContext().getTheme()));
            tvMessage.setPadding(32,16,24,16);
            tvMessage.setTextSize(16);
            builder.setView(tvMessage);

            if(!PositiveText.equals("")){
                // The ASCII and full-width spaces pad the positive label so that it is wider than
                // the other two.
                builder.setPositiveButton(" 　"+PositiveText+" 　", new DialogButtonClickListener());
            }
            if(!NegativeText.equals("")){
                builder.setNegativeButton(" "+NegativeText+" ", new DialogButtonClickListener());
            }
            if(!NeutralText.equals("")){
                builder.setNeutralButton(NeutralText, new DialogButtonClickListener());
            }

            AlertDialog dialog = builder.create();
            // The dialog is shown here, before returning, because its buttons and window views
            // only exist once it is shown, and the styling below needs them.
            dialog.show();

            if (Global.G_NavigationBar == 1) {
                // WindowInsetsController exists from API 30; older versions fall back to the
                // system UI visibility flags on the decor view.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // ナビゲーションバーを隠す
                    dialog.getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
                    dialog.getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                } else {
                    // ナビゲーションバーを隠す
                    View decorView = dialog.getWindow().getDecorView();
                    int uiOption = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
                    decorView.setSystemUiVisibility(uiOption);
                }
            }

            //ダークモード
            if (Global.DarkMode){
                dialog.getWindow().setBackgroundDrawableResource(R.color.gray_700);
            }

            // The positive button uses the same Level colors as the title.
            Button buttonP = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            buttonP.setTextColor(Color.WHITE);
            if (Level.equals("E")) {
                buttonP.setBackgroundColor(getResources().getColor(R.color.hotpink,Global.getAppContext().getTheme()));
            } else if (Level.equals("W")) {
                buttonP.setBackgroundColor(getResources().getColor(R.color.darkorange,Global.getAppContext().getTheme()));
            } else {
                buttonP.setBackgroundColor(getResources().getColor(R.color.mintgreen,Global.getAppContext().getTheme()));
            }
            buttonP.setTextSize(16);
            Button buttonN = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            buttonN.setTextSize(14);
            buttonN.setTextColor(getResources().getColor(R.color.text_color,Global.getAppContext().getTheme()));
            Button buttonNe = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
            buttonNe.setTextSize(14);
            buttonNe.setTextColor(getResources().getColor(R.color.text_color,Global.getAppContext().getTheme()));

            return dialog;
        }catch (Exception ex){
            Bf.writeLog(APP_TAG,"onCreateDialog error",ex);
        }
        // On any failure the error is logged and null is returned instead of a dialog.
        return null;
    }

    @Override
    public void onStart() {
        // Runs on every start, not only at creation, and hides the bar before super.onStart shows
        // the dialog window.
        Bf.writeLog(APP_TAG,"onStart");

        try {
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

        // Dismisses on every pause, so the dialog does not outlast the host leaving the
        // foreground.
        this.dismiss();
    }

    private class DialogButtonClickListener implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // which is a DialogInterface button constant; each one maps to the matching listener
            // method, which receives this dialog and RequestFragment.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE :
                    listener.onDialogPositiveClick(CommonDialog.this, RequestFragment);
                    break;

                case DialogInterface.BUTTON_NEGATIVE :
                    listener.onDialogNegativeClick(CommonDialog.this, RequestFragment);
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    listener.onDialogNeutralClick(CommonDialog.this, RequestFragment);
                    break;
            }
        }
    }
}
