/*
 * Shows a waiting screen from fragment_self_waiting and removes itself when requestClose is
 * called. When its view is created it records the screen orientation and, on API 30 and later, the
 * dark-mode state in Global, just as the screen-saver fragment does. onResume refreshes the
 * activity, context and application references.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

public class SelfWaitingFragment extends Fragment {
    private Global _global = null;
    private Context _context = null;
    private View _view = null;
    private Activity _activity = null;
    private final static String APP_TAG = "SelfWaitingFragment";
    private int _secretTapped = 0;
    private int _width = 0;
    private int _height = 0;

    public static SelfWaitingFragment newInstance(){
        SelfWaitingFragment fragment = new SelfWaitingFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bf.writeLog(APP_TAG,"onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bf.writeLog(APP_TAG,"onCreateView");
        return inflater.inflate(R.layout.fragment_self_waiting, container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bf.writeLog(APP_TAG,"onViewCreated");

        _view = view;
        _activity = getActivity();
        _context = getContext();
        _global = (Global) getActivity().getApplication();

        // Global.Orientation is overwritten every time this view is created, so it reflects
        // whichever fragment set it last.
        Global.Orientation = getResources().getConfiguration().orientation;

        //ダークモードか
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
            // isNightModeActive exists only from API 30, so on earlier versions Global.DarkMode is
            // left unchanged.
            Configuration config = _activity.getTheme().getResources().getConfiguration();
            if ((config.isNightModeActive())) {
                Bf.writeLog(APP_TAG,"DarkMode=true");
                Global.DarkMode=true;
            } else {
                Bf.writeLog(APP_TAG,"DarkMode=false");
                Global.DarkMode=false;
            }
        }

        //レイアウトの再描画
        setupLayout(view);

        //ボタンの処理
        buttonExecuting(view);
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

        // The references are read again on each resume so they point at the activity the fragment
        // is attached to now.
        _activity = getActivity();
        _context = getContext();
        _global = (Global) getActivity().getApplication();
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

    private void setupLayout(View view){
    }   //setupLayout

    private void buttonExecuting(View view){
    }   //buttonExecuting

    //自分を破棄する
    public void requestClose(){
        try{
            Bf.writeLog(APP_TAG,"requesetClose");

            // commit schedules the removal instead of running it at once. If the fragment is
            // detached, or its state has already been saved, the exception is caught and logged.
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .remove(this)
                    .commit();
        }
        catch(Exception ex){
            Bf.writeLog(APP_TAG,"requestClose Error",ex);
        }
    }   //requesetClose

    //フェードアウト
    private void fadeout(){
        try {
            // This relies on _view from onViewCreated; if the view was never created, the null
            // access is caught and logged.
            ConstraintLayout cl = (ConstraintLayout) _view.findViewById(R.id.fragment_self_waiting);
            Bf.fadeout(cl, Global.Self.Animation_FadeOutTime);
        }
        catch(Exception ex){
            Bf.writeLog(APP_TAG,"fadeout Error.",ex);
        }
    }
}
