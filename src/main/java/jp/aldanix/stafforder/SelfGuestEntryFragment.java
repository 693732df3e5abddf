/*
 * Shows a welcome screen with one confirm button for a SelfStartActivity flow. onViewCreated
 * stores the view and activity, records orientation and, from API 30, night mode into static
 * Global fields, then colors and localizes the texts and wires the button, which plays touch sound
 * 0 and requests screen 12. onResume refreshes the activity and hides the navigation bar when
 * Global.G_NavigationBar is 1. requestClose calls fadeout and then removes this fragment through
 * the activity's fragment manager.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

public class SelfGuestEntryFragment extends Fragment {
    private static final String APP_TAG = "SelfGuestEntryFragment";
    private Context _context = null;
    private View _view = null;
    private Activity _activity = null;
    private int _secretTapped = 0;

    public static SelfGuestEntryFragment newInstance() {
        SelfGuestEntryFragment fragment = new SelfGuestEntryFragment();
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
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_self_guest_entry, container, false);
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            Bf.writeLog(APP_TAG, "onViewCreated");
            // _view must be set before setupLayout and buttonExecuting run, since setupLanguage
            // and the button lookup read controls through _view rather than the parameter.
            _view = view;
            _activity = getActivity();
            _context = getContext();

            // ディスプレイ情報（画面操作情報）を取得
            Global.Orientation = getResources().getConfiguration().orientation;

            // [ナイトモードの取得]
            if (Build.VERSION.SDK_INT >= 30) {
                // isNightModeActive exists only from API 30, so on older devices Global.DarkMode
                // keeps whatever value it already had.
                if (_activity.getTheme().getResources().getConfiguration().isNightModeActive()) {
                    // dark
                    Bf.writeLog(APP_TAG, "DarkMode=true");
                    Global.DarkMode = true;
                } else {
                    // light
                    Bf.writeLog(APP_TAG, "DarkMode=false");
                    Global.DarkMode = false;
                }
            }

            // 基本の画面設定
            setupLayout(view);

            // [ボタン操作]
            buttonExecuting(view);

        } catch (Exception e) {
            // setupLayout and buttonExecuting catch their own exceptions, so a failure in one does
            // not stop the other; this catch covers the steps before them, such as the night-mode
            // lookup.
            Bf.writeLog(APP_TAG, "onViewCreated Error", e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Bf.writeLog(APP_TAG,"onStart");
    }

    @Override
    public void onResume() {
        // 最前面でFragmentを表示後、呼ばれる
        super.onResume();
        // Activity and context are read again on every resume so that hiddenNavigationBar acts on
        // the activity currently hosting the fragment.
        Bf.writeLog(APP_TAG, "onResume");

        // Context、activityを再度セットする
        _activity = getActivity();
        _context = getContext();

        // ナビゲーションバーを隠す
        hiddenNavigationBar();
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

    // region Original Function
    private void setupLayout(View view) {

        try {
            Bf.writeLog(APP_TAG, "setupLayout");
            ConstraintLayout layout = view.findViewById(R.id.clMain);

            // The welcome text takes its color from Global.Self.Setting.ControlTextColor here and
            // its wording from setupLanguage below.
            TextView tvWellcome = view.findViewById(R.id.tvWellcome);
            // Control Text Color(Standard : Black)
            tvWellcome.setTextColor(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor));

            // 言語対応をする
            setupLanguage();

        } catch (Exception e) {
            Bf.writeLog(APP_TAG, "SetupLayout Error", e);
        }
    }

    /**
     * Being public, it can be called again to re-apply texts after a language change; each string
     * goes through Html.fromHtml, so language entries may carry simple markup. It reads controls
     * through _view, so it must not run before onViewCreated.
     */
    public void setupLanguage() {
        try {
            Bf.writeLog(APP_TAG, "setupLanguage");

            Button buttonYes = _view.findViewById(R.id.buttonYes);
            buttonYes.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8030), Html.FROM_HTML_MODE_LEGACY));
            // With SoundTouch above 0 the platform click sound is switched off for this button;
            // the click listener still calls sound(0) on the activity.
            if (Global.Self.Setting.SoundTouch > 0) { buttonYes.setSoundEffectsEnabled(false); }

            TextView tvWellcome = _view.findViewById(R.id.tvWellcome);
            tvWellcome.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8211), Html.FROM_HTML_MODE_LEGACY));

        } catch (Exception e) {
            Bf.writeLog(APP_TAG, "setupLanguage Error", e);
        }
    }

    /**
     * Does nothing unless Global.G_NavigationBar is exactly 1; any other value leaves the bar as
     * the system shows it.
     */
    private void hiddenNavigationBar() {

        try {
            // 隠すか?
            if (Global.G_NavigationBar == 1) {
                // API 30 and later use the WindowInsetsController; the swipe-transient behavior
                // lets a swipe reveal the bar briefly before it hides again.
                if (Build.VERSION.SDK_INT >= 30) {
                    // Android 11とそれ以降のバージョン
                    _activity.getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
                    // 再表示された場合の動作（スワイプすると一時的に表示される）
                    _activity.getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                } else {
                    // Android11未満のバージョン対応
                    View decorView = _activity.getWindow().getDecorView();
                    // HIDE_NAVIGATION alone is cleared by the first touch; adding IMMERSIVE keeps
                    // the bar hidden until the user swipes from the edge.
                    int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE; // View.SYSTEM_UI_FLAG_HIDE_NAVIGATION : Navigation Bar 隠す
                    decorView.setSystemUiVisibility(uiOptions); // 指定したデザインを適用
                }
            }
        } catch (Exception e) {
            Bf.writeLog(APP_TAG, "hiddenNavigationBar Error", e);
        }

    }

    private void buttonExecuting(View view) {
        try {
            // [はい]
            Button buttonYes = _view.findViewById(R.id.buttonYes);
            // The instanceof check makes the tap do nothing under any other host activity, and
            // also when the activity is null.
            buttonYes.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonYes press");

                if (_activity instanceof SelfStartActivity) {
                    // サウンド:タッチ操作時効果音
                    // Audio Touch(Standard : 0)
                    ((SelfStartActivity) _activity).sound(0);

                    // ・ゲストの人数を入力する画面に遷移する
                    ((SelfStartActivity) _activity).screenChange(12);
                }
            });

        } catch (Exception e) {
            Bf.writeLog(APP_TAG, "buttonExecuting Error", e);
        }
    }

    /**
     * fadeout is called first and the removal is committed right after it returns. If the fragment
     * is already detached, getActivity() returns null and the resulting exception is logged
     * instead of thrown.
     */
    public void requestClose() {
        try {
            Bf.writeLog(APP_TAG, "requesetClose");
            fadeout();
            getActivity().getSupportFragmentManager().beginTransaction().remove(SelfGuestEntryFragment.this).commit();
        }
        catch (Exception e) {
            Bf.writeLog(APP_TAG, "requestClose Error", e);
        }
    }

    private void fadeout() {
        try {
            // フェードアウトする
            ConstraintLayout cl = _view.findViewById(R.id.fragment_self_guest_entry);
            // The root is found by the layout's own id and passed with
            // Global.Self.Animation_FadeOutTime.
            Bf.fadeout(cl, Global.Self.Animation_FadeOutTime);
        } catch (Exception e) {
            Bf.writeLog(APP_TAG, "fadeout Error.", e);
        }
    }
}
