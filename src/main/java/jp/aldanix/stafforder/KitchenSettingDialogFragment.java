/*
 * Shows a dialog with two tabbed settings pages (print groups and other settings) in a ViewPager2,
 * and saves both pages when it is closed. onViewCreated caches the activity, context and
 * application, records orientation and dark mode in Global statics, and wires the tabs, then calls
 * setupLayout and buttonExecuting. onStart sizes the window from Global.ScreenSize and
 * Global.Orientation and hides the navigation bar. The close button's handler saves each page and
 * reports to a hosting KitchenActivity through RequsetClose, sending codes 0, then 1, then 7, 8 or
 * 9. It then removes and dismisses the fragment. A cancel runs the same handler through a
 * simulated click unless a save has already happened.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.io.Serializable;

public class KitchenSettingDialogFragment extends DialogFragment {

    private static final String APP_TAG = "KitchenSettingDialogFragment";
    /**
     * Tab captions, indexed by page position in the TabLayoutMediator callback, so the adapter
     * must not report more pages than this array has entries.
     */
    private static final String[] tabName =
            { "印刷グループ","その他の設定"};

    public interface CancelListener extends Serializable {
        public abstract void canceled(DialogInterface _dialog);
    }

    /**
     * Called at the end of onCancel; it does nothing, and because it is final it cannot be
     * replaced.
     */
    private final CancelListener cancelListener = new CancelListener() {
        @Override
        public void canceled(DialogInterface _dialog) {
        }
    };

    public interface DismissListener extends Serializable {
        public abstract void dismissed(DialogInterface _dialog);
    }

    /**
     * Called at the end of onDismiss; like cancelListener, it does nothing and is final.
     */
    private final DismissListener dismissListener = new DismissListener() {
        @Override
        public void dismissed(DialogInterface _dialog) {
        }
    };

    private Global _global = null;
    private Context _context = null;
    private View _view = null;
    private Activity _activity = null;
    KitchenTabAdapter _adapter = null;
    /**
     * Set by the close handler so a later onCancel does not click the close button a second time.
     */
    private boolean _alreadySave = false; //すでに保存パターンかどうかの判定


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        try {
            // Lets the back key and outside touches cancel the dialog, which routes to onCancel.
            setCancelable(true);
            Bf.writeLog(APP_TAG, "onCreateDialog");
        }catch(Exception ex){
            Bf.writeLog(APP_TAG,"onStart Error",ex);
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bf.writeLog(APP_TAG, "onCreateView");
        return inflater.inflate(R.layout.fragment_kitchen_setting, container, false);
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bf.writeLog(APP_TAG, "onViewCreated start");
        super.onViewCreated(view, savedInstanceState);

        _view = view;
        _activity = getActivity();
        _context = getContext();
        // The cast requires the application class to be Global; a detached fragment would make
        // _activity null and throw here.
        _global = (Global)_activity.getApplication();
        // The stored orientation is read later by onStart to pick the dialog width.
        // Global.DarkMode is only updated when G_ThemaChange is 0; otherwise it keeps its previous
        // value.
        Global.Orientation=getResources().getConfiguration().orientation;

        //ダークモード検知共通変数セット
        if (Global.G_ThemaChange==0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // ダークモードか確認
            if(_activity.getTheme().getResources().getConfiguration().isNightModeActive()) {
                // ダークモードの時の処理
                Bf.writeLog(APP_TAG,"DarkMode=true");
                Global.DarkMode=true;
            } else {
                // ライトモードの時の処理
                Bf.writeLog(APP_TAG,"DarkMode=false");
                Global.DarkMode=false;
            }
        }

        //ViewPage
        _adapter = new KitchenTabAdapter(this);
        // The same adapter instance is queried with getFragment(0) and getFragment(1) by the close
        // handler, so it must stay assigned to _adapter.
        ViewPager2 viewPager2 = (ViewPager2)view.findViewById(R.id.pager);
        viewPager2.setAdapter(_adapter);
        //tab
        TabLayout tabLayout = (TabLayout)view.findViewById(R.id.tab_layout);
        // attach() keeps tab selection and page swipes in sync and labels each tab from tabName.
        new TabLayoutMediator(tabLayout, viewPager2,
                (tab, position) -> tab.setText(tabName[position])
        ).attach();

        // Both helpers read _view, so they must run after it is assigned above.
        setupLayout();
        buttonExecuting();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bf.writeLog(APP_TAG,"onAttach");
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    @Override
    public void onStart()
    {
        try {
            Bf.writeLog(APP_TAG,"onStart");
            Dialog dialog = getDialog();

            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // The height is 75% of the display height, for example 1920 px gives 1440. For the
            // width, a 1200 px wide display gives 1200 on NORMAL screens, and otherwise 900 in
            // portrait or 600 in landscape.
            int y = (int) (metrics.heightPixels * 0.75);
            int x = 0;
            if(Global.ScreenSize==Global.SCREENSIZE.NORMAL) { //7"および9.7"の画面
                x = (int) (metrics.widthPixels * 1.0);
            }else{
                if(Global.Orientation==Configuration.ORIENTATION_PORTRAIT ) {
                    //7"縦モード：75%
                    x = (int) (metrics.widthPixels * 0.75);
                }else {
                    //7"横モード：50%
                    x = (int) (metrics.widthPixels * 0.5);
                }
            }

            layoutParams.height = y;
            layoutParams.width = x;
            // This call sets the window size that takes effect: the computed width, with height
            // MATCH_PARENT.
            dialog.getWindow().setLayout(x,ViewGroup.LayoutParams.MATCH_PARENT);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Bf.writeLog(APP_TAG,"navigation bar hidden");
                final Window window = getDialog().getWindow();
                final View view=getDialog().getWindow().getDecorView();
                //ナビゲーションバー隠し
                WindowCompat.setDecorFitsSystemWindows(window, false);
                WindowInsetsControllerCompat windowInsetsControllerCompat = new WindowInsetsControllerCompat(window, view);
                windowInsetsControllerCompat.hide((WindowInsetsCompat.Type.navigationBars()));
                windowInsetsControllerCompat.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }

        }catch(Exception ex){
            // Any failure, such as a missing dialog or window, is only logged, and super.onStart
            // still runs below.
            Bf.writeLog(APP_TAG,"onStart Error",ex);
        }

        super.onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        try {
            Bf.writeLog(APP_TAG, "onResume");
            //nullの場合があるので、ここでも設定
            _activity = getActivity();
            _context = getContext();
            _global = (Global)_activity.getApplication();
        }catch(Exception ex){
            Bf.writeLog(APP_TAG,"onResume Error",ex);
        }

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bf.writeLog(APP_TAG,"onCreate");

    }

    @Override
    public void onPause() {
        super.onPause();
        Bf.writeLog(APP_TAG,"onPause");
        // Dismissing on pause closes the dialog whenever the host leaves the foreground. This goes
        // through onDismiss and not onCancel, so nothing is saved on that path.
        dismiss();
    }

    @Override
    public void onStop() {
        super.onStop();
        Bf.writeLog(APP_TAG,"onStop");
    }

    @Override
    public void onDestroy() {
        try {
            Bf.writeLog(APP_TAG, "onDestroy");
        }catch(Exception ex){
            Bf.writeLog(APP_TAG,"onDestroy Error",ex);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Bf.writeLog(APP_TAG,"onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onCancel(@NonNull DialogInterface _dialog) {
        Bf.writeLog(APP_TAG,"onCancel");
        super.onCancel(_dialog);
        //キャンセル&戻る共通処理
        if(!_alreadySave) {
            Bf.writeLog(APP_TAG,"onCancel.保存判定&保存処理開始");
            //キャンセル処理は戻るのクリック発生を行う。
            Button buttonBack = (Button) _view.findViewById(R.id.buttonClose);
            buttonBack.performClick();
        }

        cancelListener.canceled(_dialog);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        Bf.writeLog(APP_TAG,"onDismiss");
        super.onDismiss(dialog);
        // The listener is notified after the framework's own dismiss handling.
        dismissListener.dismissed(dialog);
    }

    /**
     * The close button is visible only on NORMAL screens and gone otherwise; it stays in the
     * layout either way, because onCancel still looks it up.
     */
    private void setupLayout(){
        try{
            Bf.writeLog(APP_TAG,"setupLayout");
            Button buttonBack = (Button) _view.findViewById(R.id.buttonClose);
            if(buttonBack!=null) {
                if (Global.ScreenSize == Global.SCREENSIZE.NORMAL) { //7"および9.7"の画面
                    buttonBack.setVisibility(View.VISIBLE);
                } else {
                    buttonBack.setVisibility(View.GONE);
                }
            }
        }catch(Exception ex){
            Bf.writeLog(APP_TAG,"SetupLayout Error",ex);
        }
    }

    private void buttonExecuting(){
        try{
            Button buttonBack = (Button) _view.findViewById(R.id.buttonClose);
            // If the view has no buttonClose, findViewById returns null and the resulting
            // exception is caught and logged below, so no handler is installed.
            buttonBack.setOnClickListener((v) -> {
                Bf.writeLog(APP_TAG, "buttonClose press.Fragment Close...");
                // Code 0 is sent before either page is saved; what each code means is up to
                // KitchenActivity.
                if (_activity != null && _activity instanceof KitchenActivity) {
                    ((KitchenActivity) _activity).RequsetClose(0, APP_TAG, KitchenSettingDialogFragment.this);
                }
                Fragment childFragment;
                boolean saved = false;
                // saved0 has no initial value; it is only read after save() assigns it.
                boolean saved0,saved1= false;
                boolean forceEnd = false;
                //ページ毎の処理を一斉に保存処理
                childFragment = _adapter.getFragment(0);
                if(childFragment instanceof KitchenSettingDisplayFragment)
                {
                    saved0 = ((KitchenSettingDisplayFragment) childFragment).save();
                    if(saved0){
                        // saved becomes true if either page reports that save() stored something.
                        saved = true;
                    } else {
                        Bf.writeLog(APP_TAG,"buttonClose KitchenSettingDisplayFragment not update");
                    }
                }
                childFragment = _adapter.getFragment(1);
                if(childFragment instanceof KitchenSettingEtcFragment)
                {
                    saved1 = ((KitchenSettingEtcFragment) childFragment).save();
                    if(saved1){
                        saved = true;
                        // forceEnd is read only when the second page saved.
                        forceEnd=((KitchenSettingEtcFragment) childFragment).getForceEnd();
                    } else {
                        Bf.writeLog(APP_TAG,"buttonClose KitchenSettingEtcFragment not update");
                    }
                }
                // Set before the dialog closes so the cancel path does not repeat this handler.
                _alreadySave=true;

                //ダイアログクローズ通知
                if (_activity != null && _activity instanceof KitchenActivity) {
                    ((KitchenActivity) _activity).RequsetClose(1, APP_TAG, KitchenSettingDialogFragment.this);
                }

                if (_activity != null && _activity instanceof KitchenActivity) {
                    Bf.writeLog(APP_TAG, "buttonClose press.Fragment Close...");
                    // Example: page 0 saves and page 1 does not, so saved is true and forceEnd
                    // false, giving code 7. If page 1 also saves with forceEnd true, the code is
                    // 8. If neither page saves, the code is 9.
                    if(saved) {
                        Bf.writeLog(APP_TAG, "buttonClose saved");
                        if(forceEnd){
                            ((KitchenActivity) _activity).RequsetClose(8, APP_TAG, KitchenSettingDialogFragment.this);
                        }else {
                            ((KitchenActivity) _activity).RequsetClose(7, APP_TAG, KitchenSettingDialogFragment.this);
                        }
                    }else{
                        Bf.writeLog(APP_TAG, "buttonClose not saved");
                        ((KitchenActivity) _activity).RequsetClose(9, APP_TAG, KitchenSettingDialogFragment.this);
                    }
                }

                //自分自身を閉じる
                getActivity().getSupportFragmentManager().beginTransaction().remove(KitchenSettingDialogFragment.this).commit();
                // The fragment is removed through a transaction and the dialog is then dismissed,
                // which triggers onDismiss.
                dismiss();
            });

        }catch (Exception ex){
            // Only failures while wiring the listener land here; exceptions thrown later inside
            // the click handler are not caught.
            Bf.writeLog(APP_TAG,"buttonExecuting error",ex);
        }

    }
}
