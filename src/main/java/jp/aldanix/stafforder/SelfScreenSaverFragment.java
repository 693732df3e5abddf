/*
 * Runs a full-screen slideshow of the bitmaps in Global.Self.SaverBitmap and closes on touch.
 * onViewCreated stores orientation and dark mode in Global, may hide the navigation bar, then
 * calls setupLayout to paint the background and set up the ImageSwitcher with its fades from
 * setMotion. onResume starts a Timer that posts movePosition to the main thread every SaverChange
 * seconds, and onStop cancels it. A touch plays a sound through SelfMainActivity, and then
 * requestClose clears Global.SaverStatus, tells the activity, fades the view out and removes the
 * fragment.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import java.time.LocalTime;
import java.util.Timer;
import java.util.TimerTask;

public class SelfScreenSaverFragment extends Fragment implements View.OnTouchListener{
    private Global _global = null;
    private Context _context = null;
    private View _view = null;
    private Activity _activity = null;
    private final static String APP_TAG = "SelfScreenSaverFragment";

    private Timer _timer = null;
    private LocalTime _time = null;
    private boolean _timerFirst = true;     //1番の実行かどうかのフラグ

    private ImageSwitcher imageSwitcher;
    /**
     * Holds the drawable last given to the switcher; onStop sets it to null.
     */
    private BitmapDrawable bitmapDrawable;
    private AnimationSet inAnimationSet;
    private AnimationSet outAnimationSet;
    private AlphaAnimation inAlphaAnimation;
    private AlphaAnimation outAlphaAnimation;

    public static SelfScreenSaverFragment newInstance(){
        SelfScreenSaverFragment fragment = new SelfScreenSaverFragment();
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
        return inflater.inflate(R.layout.fragment_self_screen_saver, container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bf.writeLog(APP_TAG,"onViewCreated");

        _view = view;
        _activity = getActivity();
        _context = getContext();
        _global = (Global) getActivity().getApplication();

        // The orientation and dark-mode flag are written to Global so other code can read them
        // after this view is created.
        Global.Orientation = getResources().getConfiguration().orientation;

        //ダークモードか
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
            // isNightModeActive needs API 30, so on older devices Global.DarkMode keeps whatever
            // value it already had.
            Configuration config = _activity.getTheme().getResources().getConfiguration();
            if ((config.isNightModeActive())) {
                Bf.writeLog(APP_TAG,"DarkMode=true");
                Global.DarkMode=true;
            } else {
                Bf.writeLog(APP_TAG,"DarkMode=false");
                Global.DarkMode=false;
            }
        }

        //スクリーンセーバー中にナビゲーションバーを表示しない
        if(Global.G_NavigationBar == 1){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                //Android11
                _activity.getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
                // With this behaviour a swipe shows the bars for a short time and they then hide
                // again.
                _activity.getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
            else{
                View decorView = _activity.getWindow().getDecorView();
                // Immersive mode with the navigation bar hidden.
                int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE;
                // Before API 30 the immersive flag is combined with the hide flag, so the bar
                // stays hidden instead of coming back on the first touch.
                uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(uiOptions);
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

        try {
            Bf.writeLog(APP_TAG, "onResume._timer.priod=" + Global.Self.Setting.SaverChange);

            _activity = getActivity();
            _context = getContext();
            _global = (Global) getActivity().getApplication();

            //画像変更タイマーの設定
            final Handler handler = new Handler();
            // SaverChange is in seconds and the Timer needs milliseconds, so 10 becomes 10000. If
            // the value is 0 or negative, scheduleAtFixedRate throws IllegalArgumentException, the
            // catch below logs it, and no images are shown.
            final int priod = Global.Self.Setting.SaverChange * 1000;
            // A new Timer is created on every resume, replacing any earlier one, and cancelled in onStop.
            if(_timer!=null){
                _timer.cancel();
            }
            _timer = new Timer();
            // A delay of 0 shows the first image as soon as the fragment resumes.
            _timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            movePosition();
                        }
                    });
                }
            }, 0, priod);
        }
        catch(Exception ex){
            Bf.writeLog(APP_TAG,"onResume Error",ex);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Bf.writeLog(APP_TAG,"onPause");
    }

    @Override
    public void onStop() {
        super.onStop();

        //タイマーを停止
        if(_timer!=null){
            _timer.cancel();
            _timer = null;
        }

        bitmapDrawable = null;
        inAnimationSet = null;
        outAnimationSet = null;
        inAlphaAnimation = null;
        outAlphaAnimation = null;

        // This stops any fade still running on the switcher. The animation sets stay attached to
        // it even though the fields above are now null.
        imageSwitcher.clearAnimation();

        Bf.writeLog(APP_TAG,"onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Bf.writeLog(APP_TAG,"onDestroy");
    }

    //タッチイベントの拾得
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Bf.writeLog(APP_TAG,"onTouch." + event.toString());
        // Only ACTION_DOWN plays the sound, but every action passed to this listener goes on to
        // requestClose.
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:       //タッチダウン
                if(_activity instanceof SelfMainActivity) {
                    SelfMainActivity activity = (SelfMainActivity) _activity;
                    activity.sound(0);
                }
                break;  //case MotionEvent.ACTION_DOWN:
            default:
                break;
        }

        requestClose();
        return false;   //falseの場合は他のリスナーも処理される
    }   //onTouch

    //レイアウトの再描画
    private boolean setupLayout(View view){
        try {
            Bf.writeLog(APP_TAG, "setupLayout");

            ConstraintLayout clBody = (ConstraintLayout) view.findViewById(R.id.clBody);

            // A BackColorMode of 0 paints a plain colour. Any other value tries the user image,
            // and when BackImage is null or empty neither branch runs, so the layout's own
            // background stays.
            if(Global.Self.Setting.BackColorMode == 0){             //背景色で表示
                clBody.setBackgroundColor(Bf.getColorToARGB(Global.Self.Setting.BackColor));
            }
            //画像で表示
            else if(Global.Self.Setting.BackImage != null && !Global.Self.Setting.BackImage.equals("")){
                Bitmap userImage = Bf.imagefileToBitmap(20,Global.Self.Setting.BackImage);
                if(userImage != null){
                    ImageView ivBackground = view.findViewById(R.id.ivBackground);
                    ivBackground.setVisibility(View.VISIBLE);
                    ivBackground.setImageBitmap(userImage);
                }
                else{
                    // If the image file cannot be turned into a bitmap, the colour is used as the
                    // fallback.
                    clBody.setBackgroundColor(Bf.getColorToARGB(Global.Self.Setting.BackColor));
                }
            }

            imageSwitcher = view.findViewById(R.id.image_switcher);
            imageSwitcher.setOnTouchListener(this);
            // The factory builds the two ImageViews that the switcher swaps between. FIT_XY
            // stretches each image to fill the view and ignores its aspect ratio.
            imageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
                public View makeView() {
                    ImageView imageView = new ImageView(_context);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    return imageView;
                }
            });

            //動きの定義
            setMotion();

            return true;
        }
        catch(Exception ex){
            // When setup fails, the method returns the value that Bf.writeLog returns.
            return Bf.writeLog(APP_TAG,"setupLayout Error",ex);
        }
    }   //setupLayout

    //表示する
    public void display(boolean first){
        try{
            isVisible();
        }
        catch(Exception ex){
            Bf.writeLog(APP_TAG,"display Error",ex);
        }
    }

    private void buttonExecuting(View view){

    }   //buttonExecuting

    //スクリーンセーバーを閉じる
    public void requestClose(){
        try{
            Bf.writeLog(APP_TAG,"requesetClose");
            // The saver is marked as closed in Global before any teardown step that might throw.
            Global.SaverStatus = false;
            // Removing the listener keeps later touches during the fade from calling requestClose
            // again.
            imageSwitcher.setOnTouchListener(null);

            if(_activity instanceof SelfMainActivity) {
                SelfMainActivity activity = (SelfMainActivity) _activity;
                activity.closeSelfScreenSaverFragment();
            }

            //フェードアウト
            fadeout();

            // If the fragment is already detached, getActivity() is null and the resulting
            // exception is caught and logged. Otherwise commit only schedules the removal.
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .remove(this)
                    .commit();
        }
        catch(Exception ex){
            Bf.writeLog(APP_TAG,"requesetClose Error",ex);
        }
    }   //requesetClose

    //画像の動きをセット
    private void setMotion(){
        try{
            Bf.writeLog(APP_TAG,"setMotion");

            // When the image changes, the switcher runs the fade-in on the new view and the
            // fade-out on the old one together, giving a 5-second crossfade.
            inAlphaAnimation = new AlphaAnimation(0.00f, 1.00f);
            inAlphaAnimation.setDuration(5000);
            inAlphaAnimation.setStartOffset(0);
            inAlphaAnimation.setInterpolator(new DecelerateInterpolator());
            // Passing false lets each child animation keep its own interpolator instead of using a
            // shared one.
            inAnimationSet = new AnimationSet(false);
            inAnimationSet.addAnimation(inAlphaAnimation);

            outAlphaAnimation = new AlphaAnimation(1.00f, 0.00f);
            outAlphaAnimation.setDuration(5000);
            outAlphaAnimation.setStartOffset(0);
            outAlphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            outAnimationSet = new AnimationSet(false);
            outAnimationSet.addAnimation(outAlphaAnimation);

            imageSwitcher.setInAnimation(inAnimationSet);
            imageSwitcher.setOutAnimation(outAnimationSet);
        }
        catch(Exception ex){
            Bf.writeLog(APP_TAG,"setMotion Error.",ex);
        }
    }

    private void movePosition(){
        try {
            // The index moves forward before an image is shown and wraps to 0 past the end. For
            // example, with 3 files an index of 2 becomes 3 and then 0. The index is stored in
            // Global, so a new fragment carries on from where the last one stopped.
            Global.Self.SaverIndex++;
            if (Global.Self.SaverIndex >= Global.Self.SaverImageFile.size()) {
                Global.Self.SaverIndex = 0;
            }
            // This guards against a negative index left in Global by other code. If the list is
            // empty, get(0) throws and the catch logs it.
            if (Global.Self.SaverIndex < 0) {
                Global.Self.SaverIndex = 0;
            }
            Bf.writeLog(APP_TAG, "screensaver image set.index=" + Global.Self.SaverIndex + ".name=" + Global.Self.SaverImageFile.get(Global.Self.SaverIndex));

            // SaverBitmap is read with the same index as SaverImageFile, so the two lists are
            // expected to line up entry by entry.
            BitmapDrawable abd = bitmapDrawable = new BitmapDrawable(getResources(), Global.Self.SaverBitmap.get(Global.Self.SaverIndex));
            imageSwitcher.setImageDrawable(abd);
        }
        catch(Exception ex){
            Bf.writeLog(APP_TAG,"movePosition Error.",ex);
        }
    }

    private void fadeout(){
        try{
            // The root layout fades over Global.Self.Animation_FadeOutTime. This depends on _view
            // having been set in onViewCreated.
            ConstraintLayout cl = (ConstraintLayout)_view.findViewById(R.id.fragment_self_screen_saver);
            Bf.fadeout(cl,Global.Self.Animation_FadeOutTime);
        }
        catch(Exception ex){
            Bf.writeLog(APP_TAG,"fadeout Error.",ex);
        }
    }
}
