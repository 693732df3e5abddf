/*
 * Lets the guest choose a party size before an order starts. Each view creation resets the shared
 * Global.Self.Link_GuestCount to 1 and dims the minus button; plus and minus go through
 * executeGuestInput, which clamps the count to at least 1 and redraws it. Enter plays a touch
 * sound and either requests screen 2 with AlcoholCloseButton set, when Global.Self.Action and
 * Global.G_ICompany.Filler3 are both 1, or asks the SelfStartActivity for a new invoice with the
 * count; back requests screen 11. Lifecycle, navigation-bar hiding and closing follow
 * SelfGuestEntryFragment.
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

public class SelfGuestInputFragment extends Fragment {
    private static final String APP_TAG = "SelfGuestInputFragment";
    /**
     * Filled from the activity's Application in onViewCreated and onResume; the cast requires the
     * application class to be Global.
     */
    private Global _global = null;
    private Context _context = null;
    private View _view = null;
    private Activity _activity = null;
    private int _secretTapped = 0;
    private int _width = 0;
    private int _height = 0;

    public static SelfGuestInputFragment newInstance() {
        SelfGuestInputFragment fragment = new SelfGuestInputFragment();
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
        View view = inflater.inflate(R.layout.fragment_self_guest_input, container, false);
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            Bf.writeLog(APP_TAG, "onViewCreated");
            _view = view;
            _activity = getActivity();
            _context = getContext();

            // Global領域の更新
            _global = (Global) _activity.getApplication();

            // ディスプレイ情報（画面操作情報）を取得
            Global.Orientation = getResources().getConfiguration().orientation;

            // [ナイトモードの取得]
            if (Build.VERSION.SDK_INT >= 30) {
                // Night mode can only be read from API 30; below that Global.DarkMode is left
                // unchanged.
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

            //  [ボタン操作]
            buttonExecuting(view);

        } catch (Exception e) {
            // setupLayout and buttonExecuting log their own failures, so this catch covers the
            // earlier steps, such as the Application cast.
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
        // Activity, context and _global are refreshed on each resume so the navigation-bar hiding
        // below acts on the current host.
        Bf.writeLog(APP_TAG, "onResume");

        // Context、activityを再度セットする
        _activity = getActivity();
        _context = getContext();
        // Global領域の更新
        _global = (Global) _activity.getApplication();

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

            // ボタン取得
            Button buttonPlus = view.findViewById(R.id.buttonPlus);
            Button buttonMinus = view.findViewById(R.id.buttonMinus);
            Button buttonEnter = view.findViewById(R.id.buttonEnter);
            // Looked up through _view unlike the others; both name the same view because
            // onViewCreated assigns _view before calling setupLayout.
            Button buttonBack = _view.findViewById(R.id.buttonBack);
            // With SoundTouch above 0 the platform click sound is off for all four buttons; their
            // listeners call sound(0) on the activity themselves.
            if (Global.Self.Setting.SoundTouch > 0) {
                buttonPlus.setSoundEffectsEnabled(false);
                buttonMinus.setSoundEffectsEnabled(false);
                buttonEnter.setSoundEffectsEnabled(false);
                buttonBack.setSoundEffectsEnabled(false);
            }

            // The count is static and shared, so it is reset each time the view is created; a new
            // visit always starts at 1 guest, whatever an earlier visit left.
            Global.Self.Link_GuestCount = 1;     // 人数入力を表示した際のデータ
            // ゲスト人数更新
            TextView tvCount = _view.findViewById(R.id.tvCount);
            tvCount.setText(Bf.editInt32(3, Global.Self.Link_GuestCount));
            // Control Text Color(Standard : Black)
            tvCount.setTextColor(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor));


            if (buttonPlus != null) {
                Global.Self.setButtonAppearance(33, buttonPlus, true);
            }
            if (buttonMinus != null) {
                // Minus starts disabled because the count was just set to 1, the lowest value
                // executeGuestInput allows.
                buttonMinus.setEnabled(false);
                Global.Self.setButtonAppearance(34, buttonMinus, false);
            }
            if (buttonEnter != null) {
                Global.Self.setButtonAppearance(31, buttonEnter, true);
            }
            // Cancel Button(Enable)
            Global.Self.setButtonAppearance(21, buttonBack, true);

            TextView tvInputGaidance = _view.findViewById(R.id.tvInputGaidance);
            // Control Text Color(Standard : Black)
            tvInputGaidance.setTextColor(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor));

            TextView tvCountx = _view.findViewById(R.id.tvCountx);
            // Control Text Color(Standard : Black)
            tvCountx.setTextColor(Bf.getColorToARGB(Global.Self.Setting.ControlTextColor));

            // 言語対応をする
            setupLanguage();

        } catch (Exception e) {
            Bf.writeLog(APP_TAG, "SetupLayout Error", e);
        }
    }

    /**
     * Rewrites the count along with the labels so re-localizing redraws the current value; it
     * reads controls through _view, so onViewCreated must have run.
     */
    public void setupLanguage() {
        try {
            Bf.writeLog(APP_TAG, "setupLanguage");

            Button buttonBack = _view.findViewById(R.id.buttonBack);
            buttonBack.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8100), Html.FROM_HTML_MODE_LEGACY));

            Button buttonEnter = _view.findViewById(R.id.buttonEnter);
            buttonEnter.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8219),Html.FROM_HTML_MODE_LEGACY));

            TextView tvInputGaidance = _view.findViewById(R.id.tvInputGaidance);
            tvInputGaidance.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8215),Html.FROM_HTML_MODE_LEGACY));

            TextView tvCountx = _view.findViewById(R.id.tvCountx);
            tvCountx.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8217),Html.FROM_HTML_MODE_LEGACY));

            // ゲスト人数も更新
            TextView tvCount = _view.findViewById(R.id.tvCount);
            tvCount.setText(Bf.editInt32(3, Global.Self.Link_GuestCount));
        } catch (Exception e) {
            Bf.writeLog(APP_TAG, "setupLanguage Error", e);
        }
    }

    /**
     * Does nothing unless Global.G_NavigationBar is exactly 1.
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
            // [＜ 戻る]
            Button buttonBack = _view.findViewById(R.id.buttonBack);
            // Back plays touch sound 0 and requests screen 11; nothing happens outside a
            // SelfStartActivity. Link_GuestCount keeps its value, but the next view creation
            // resets it to 1.
            buttonBack.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonBack press");

                // ・前の画面に遷移する
                if (_activity instanceof SelfStartActivity) {
                    // キーボードタッチ時の効果音をならす
                    ((SelfStartActivity) _activity).sound(0);
                    // SelfStartActivityの画面遷移呼び出し
                    ((SelfStartActivity) _activity).screenChange(11);
                }
            });

            // [ 人数増加 + ]
            view.findViewById(R.id.buttonPlus).setOnClickListener(v -> {
                // Plus adds one guest; the sound is only played under a SelfStartActivity, but the
                // count changes under any host.
                Bf.writeLog(APP_TAG, "buttonPlus press");
                if (_activity instanceof SelfStartActivity) {
                    // キーボードタッチ時の効果音をならす
                    ((SelfStartActivity) _activity).sound(0);
                }

                executeGuestInput(1);
            });

            // [ 人数減らす - ]
            view.findViewById(R.id.buttonMinus).setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonMinus press");
                if (_activity instanceof SelfStartActivity) {
                    // キーボードタッチ時の効果音をならす
                    ((SelfStartActivity) _activity).sound(0);
                }
                // Minus subtracts one; at a count of 1 this gives 0, which executeGuestInput
                // clamps back to 1.
                executeGuestInput(-1);
            });

            // [入店する]
            view.findViewById(R.id.buttonEnter).setOnClickListener(v -> {
                Bf.writeLog(APP_TAG,"buttonEnter press.guest count=" + Global.Self.Link_GuestCount);

                // Casting a null activity yields null, so the null checks below cover a detached
                // fragment.
                SelfStartActivity selfStartActivity = (SelfStartActivity) _activity;
                if (_activity != null) {
                    // キーボードタッチ時の効果音をならす
                    selfStartActivity.sound(0);
                }

                // ゲスト人数が0人の場合は処理しない
                if (Global.Self.Link_GuestCount == 0) {
                    // Within this fragment the count is reset to 1 and clamped to at least 1, so
                    // this return only triggers if other code has set it to 0.
                    return;
                }

                if (_activity != null) {

                    // Screen 2 is requested, after AlcoholCloseButton is set to true, only when
                    // both Global.Self.Action and Global.G_ICompany.Filler3 equal 1; any other
                    // combination starts the invoice directly with the current count.
                    if ((Global.Self.Action == 1 && Global.G_ICompany.Filler3 == 1)){
                        // アルコール確認画面を表示する。
                        Global.Self.AlcoholCloseButton = true;
                        selfStartActivity.screenChange(2);
                    } else {
                        // SelfStartActivityを経由して新規注文開始を要求する。
                        selfStartActivity.requestNewInvoice(Global.Self.Link_GuestCount);
                    }

                }
            });
        } catch (Exception e) {
            Bf.writeLog(APP_TAG, "buttonExecuting Error", e);
        }
    }
    /**
     * Adds arg_People to the shared count, clamps it to at least 1, gives minus its enabled look
     * only above 1, and redraws the count. For example, 1 with -1 gives 0, clamped to 1, minus
     * dimmed; 2 with +1 gives 3, minus shown enabled. No upper limit is applied.
     */
    public void executeGuestInput(int arg_People){
        try {
            Bf.writeLog(APP_TAG, "executeGuestInput.people=" + arg_People);
            Global.Self.Link_GuestCount += arg_People;

            Button buttonMinus = _view.findViewById(R.id.buttonMinus);

            // 表示用変数の監査（1未満はダメ）
            if (Global.Self.Link_GuestCount < 1) {
                Global.Self.Link_GuestCount = 1;
            }
            // 減らし>ボタンの表示をコントロールする
            if (Global.Self.Link_GuestCount > 1){
                Global.Self.setButtonAppearance(34, buttonMinus, true);
            } else {
                Global.Self.setButtonAppearance(34, buttonMinus, false);
            }
            // ゲスト人数更新
            TextView tvCount = _view.findViewById(R.id.tvCount);
            tvCount.setText(Bf.editInt32(3, Global.Self.Link_GuestCount));

            // Re-applies the navigation-bar hiding after every count change, not only on resume.
            hiddenNavigationBar();
        }
        catch (Exception e) {
            Bf.writeLog(APP_TAG, "requestClose Error", e);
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
            getActivity().getSupportFragmentManager().beginTransaction().remove(SelfGuestInputFragment.this).commit();
        }
        catch (Exception e) {
            Bf.writeLog(APP_TAG, "requestClose Error", e);
        }
    }

    private void fadeout() {
        try {
            // フェードアウトする
            ConstraintLayout cl = _view.findViewById(R.id.fragment_self_guest_input);
            // The root is found by the layout's own id and passed with
            // Global.Self.Animation_FadeOutTime.
            Bf.fadeout(cl, Global.Self.Animation_FadeOutTime);
        } catch (Exception e) {
            Bf.writeLog(APP_TAG, "fadeout Error.", e);
        }
    }
}
