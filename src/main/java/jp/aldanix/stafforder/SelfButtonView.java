/*
 * A self-order screen button that shows one goods item, a menu category or a time-slot list, and
 * passes taps to the hosting fragment. The constructor reads the shared appearance settings once,
 * inflates the matching layout into this view and wires tap listeners. Callers then call
 * initialize to supply the activity, fragment, context and size, and then one of setGoods, setMenu
 * or setTimeConfig, which store a clone of the given SelfMenuInfo in _menu. Taps go to
 * executeClick, which checks _inputStop and _limitResult and then dispatches on _menu.Level.
 * updateLimitCount and updateGoodsStatus later recompute the limit mark and the stop flag from the
 * global order list Global.G_Order.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;

/**
 * Each instance renders and reacts for exactly one SelfMenuInfo at a time; its layout shape is
 * fixed at construction by _appearance.ImagePosition and cannot change afterwards.
 */
public class SelfButtonView extends ConstraintLayout {

    // アプリログ用TAG
    private static final String APP_TAG = "SelfButtonView";

    // 画面部品変数宣言
    private ConstraintLayout clMain = null;     // 全体
    /**
     * Holds the name and price area; it is hidden for image-only buttons (ImagePosition 11) and
     * receives NameBackColor and NameOpacity in the constructor.
     */
    private ConstraintLayout clName = null;     // 名前エリア
    private ImageView ivImage = null;           // 画像
    private TextView tvName = null;             // 商品・メニュー名
    private TextView tvPrice = null;            // 商品価格
    private TextView tvCount = null;            // 商品注文数量
    private TextView tvMark = null;             // マーク（注文数量制限オーバー）
    private TextView tvAddOrder = null;         // 注文済み数量

    /**
     * Taken once in the constructor from SelfArea.Link_SelfButtonView_Appearance, so every button
     * built while that field holds the same object shares one set of layout, font and image rules.
     */
    private SelfArea.SelfButtonAppearance _appearance; // ボタン外観

    // 引数
    private Context _context;                   // アプリコンテキスト
    //
    private int _touchArea = 0;                 // 0:画像のみ　1:全体
    /**
     * Set true at the start of executeClick and cleared by its early returns or by the finally
     * block of the selection method it reaches; while true, the whole-area touch listener skips
     * its click.
     */
    private boolean _executing = false;         // 処理中/未処理
    /**
     * Recomputed from scratch by setGoods and updateLimitCount: true when limitCheck reports
     * inputStop, when DLimitCheck is 1 outside GGroup 8, or when GGroup is 6 or 7.
     */
    private boolean _inputStop = false;         // 注文数制限オーバーなど注文不可フラグ

    /**
     * Replaced by a clone on every setGoods, setMenu or setTimeConfig call; updateGoodsStatus
     * edits this held object rather than the caller's instance.
     */
    private SelfMenuInfo _menu = null;          // 保持表示中のメニュー/商品データ
    /**
     * Stays null until setGoods or updateLimitCount assigns it; executeClick reads its
     * messagePoint, error and errorPoint fields, so a goods button must be set up before it can be
     * clicked.
     */
    private SelfArea.limitResult _limitResult = null; // 注文数制限オーバーなどの情報

    private Activity _activity = null;                 // アクティビティ
    private Fragment _fragment = null;                 // フラグメント

    /**
     * Written only by initialize; onMeasure copies it into the image layout params, so it stays 0
     * until initialize runs.
     */
    private int _viewWidth = 0;                      // 領域幅（この幅＝画像の幅）
    /**
     * Read by onMeasure both as the image height for top and bottom layouts and as the reference
     * height passed to setImageRatio for positions 1 and 2.
     */
    private int _viewHeight = 0;                     // 領域高さ（Image.Position 1,2 の場合は、この幅＝画像の幅）
    /**
     * First holds the root returned by inflate; initialize later replaces it with its view
     * argument, but the touch listener stays on the root inflated in the constructor.
     */
    private View _view = null;

    //-------------------------------------------------------------------------------
    // Constructor
    //-------------------------------------------------------------------------------
    public SelfButtonView(Context context) {
        // Delegates with no attributes so every construction path ends in the three-argument
        // constructor that inflates and wires the layout.
        this(context, null);
    }

    public SelfButtonView(Context context, AttributeSet attrs) {
        // Passes defStyleAttr 0 so no theme default style is applied.
        this(context, attrs, 0);
    }

    /**
     * Builds the whole visual and tap setup before any data is assigned; displaying data needs a
     * later setter call.
     */
    public SelfButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Viewからレイアウトを読み込む
        View view = null;

        SelfArea SelfSet = Global.Self;
        _appearance = SelfArea.Link_SelfButtonView_Appearance;

        // Positions 0 and 1 share the text-right layout, and positions 11 and 31 share the
        // text-bottom layout. The lookups below need a non-null root, so ImagePosition must be one
        // of the listed values.
        switch (_appearance.ImagePosition) { // 画像の位置

            case 0: // テキストのみ
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.view_self_buttonstyle_textright, this);
                Bf.writeLog(APP_TAG,"Constractor.ImagePosition=" + _appearance.ImagePosition + ".view_self_buttonstyle_textright");
                break;

            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.view_self_buttonstyle_textleft, this);
                Bf.writeLog(APP_TAG,"Constractor.ImagePosition=" + _appearance.ImagePosition + ".view_self_buttonstyle_textleft");
                break;

            case 11: // 画像のみ
                view = LayoutInflater.from(context).inflate(R.layout.view_self_buttonstyle_textbottom, this);
                Bf.writeLog(APP_TAG,"Constractor.ImagePosition=" + _appearance.ImagePosition + ".view_self_buttonstyle_textbottom");
                break;

            case 31: // 下
                view = LayoutInflater.from(context).inflate(R.layout.view_self_buttonstyle_textbottom, this);
                Bf.writeLog(APP_TAG,"Constractor.ImagePosition=" + _appearance.ImagePosition + ".view_self_buttonstyle_textbottom");
                break;

            case 32: // 上
                view = LayoutInflater.from(context).inflate(R.layout.view_self_buttonstyle_texttop, this);
                Bf.writeLog(APP_TAG,"Constractor.ImagePosition=" + _appearance.ImagePosition + ".view_self_buttonstyle_texttop");
                break;

            case 41: // 被せテキスト下
                view = LayoutInflater.from(context).inflate(R.layout.view_self_buttonstyle_intotextbottom, this);
                Bf.writeLog(APP_TAG,"Constractor.ImagePosition=" + _appearance.ImagePosition + ".view_self_buttonstyle_intotextbottom");
                break;

            case 42: // 被せテキスト上
                view = LayoutInflater.from(context).inflate(R.layout.view_self_buttonstyle_intotexttop, this);
                Bf.writeLog(APP_TAG,"Constractor.ImagePosition=" + _appearance.ImagePosition + ".view_self_buttonstyle_intotexttop");
                break;

        }
        // Keeps the inflated root so the whole-area touch listener below can be attached to it.
        _view = view;

        // 画面オブジェクトとの関連づけ
        clMain = view.findViewById(R.id.clMain);
        clName = view.findViewById(R.id.clName);
        tvName = view.findViewById(R.id.tvName);
        tvPrice = view.findViewById(R.id.tvPrice);
        tvCount = view.findViewById(R.id.tvCount);
        tvMark = view.findViewById(R.id.tvMark);
        tvAddOrder = view.findViewById(R.id.tvAddOrder);
        // Every layout chosen above must provide all eight ids, because the code below calls
        // methods on these views without null checks, except for clName.
        ivImage = view.findViewById(R.id.ivImage);

        // テキストのみの場合
        if (_appearance.ImagePosition == 0) {
            // Text-only mode removes the image from layout with GONE, so it takes no space, and
            // forces the name area visible.
            ivImage.setVisibility(View.GONE);
            clName.setVisibility(View.VISIBLE);
        }
        // 画像のみの場合
        if (_appearance.ImagePosition == 11) {
            // Image-only mode is the reverse: the image is shown and the whole name area
            // collapses.
            ivImage.setVisibility(View.VISIBLE);
            clName.setVisibility(View.GONE);
        }

        // ボタン背景(名前エリア) ************************************
        if (!_appearance.NameBackColor.equals("")) {
            if (clName != null) {
                // An empty NameBackColor leaves the layout's own background in place; otherwise
                // the colour string is turned into an ARGB int by Bf.getColorToARGB.
                clName.setBackgroundColor(Bf.getColorToARGB(_appearance.NameBackColor));
                if (_appearance.NameOpacity > 0.0f) {
                    // NameOpacity is a percentage, so 60 becomes an alpha of 0.6; a value of 0 or
                    // below leaves the alpha unchanged.
                    float fOpacity = _appearance.NameOpacity / 100.0f;
                    clName.setAlpha(fOpacity);
                }
            }
        }

        // ボタン背景(全体) ************************************
        GradientDrawable shape = new GradientDrawable();

        // 背景枠
        if (!_appearance.BorderColor.equals("")) {
            // A 1-pixel outline uses BorderColor when one is set, and otherwise the gray_200
            // resource colour.
            shape.setStroke(1, Bf.getColorToARGB(_appearance.BorderColor));
        }else {
            shape.setStroke(1, getResources().getColor(R.color.gray_200,null));
        }
        // 角丸
        shape.setCornerRadius(2);

        // 背景の色
        if (_appearance.Transparent == 1) {
            // BackColor fills the shape only when Transparent equals 1 and a colour is given;
            // every other combination leaves the fill transparent.
            if (!_appearance.BackColor.equals("")) {
                shape.setColor(Bf.getColorToARGB(_appearance.BackColor));
            } else {
                shape.setColor(getResources().getColor(R.color.transparent,null));
            }
        }else {
            shape.setColor(getResources().getColor(R.color.transparent,null));
        }

        // The setters replace this drawable with a transparent one when Border is 1, so the button
        // keeps its size and touch area but shows no outline or fill.
        clMain.setBackground(shape);

        // タッチ音設定ありの場合は、View標準のタッチ音OFF
        if (Global.Self.Setting.SoundTouch > 0) {
            // The app plays its own sound through activity.sound(0) in executeClick, so the
            // framework click sound is turned off to avoid two sounds for one tap. tvAddOrder is
            // not included.
            tvName.setSoundEffectsEnabled(false);
            tvPrice.setSoundEffectsEnabled(false);
            tvCount.setSoundEffectsEnabled(false);
            tvMark.setSoundEffectsEnabled(false);
            ivImage.setSoundEffectsEnabled(false);
        }

        //------------------------------
        // 商品・メニュー名のタップ時処理
        //------------------------------
        tvName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each child listener disables only its own view for 1000 ms. It calls
                // executeClick only when _touchArea is not 1, because in mode 1 the whole-area
                // touch listener handles the click instead.
                Bf.writeLog(APP_TAG,"tvName click");
                // 一度無効化して１秒後に戻す ボタンの多重押しを防ぐ
                tvName.setEnabled(false);
                // The Handler is built on the thread that runs onClick, which is the UI thread, so
                // the re-enable runs there after one second.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvName.setEnabled(true);
                    }
                }, 1000);
                if (_touchArea != 1) {
                    executeClick();
                }
            }
        });

        //------------------------------
        // 商品価格のタップ時処理
        //------------------------------
        tvPrice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same one-second self-disable as the name label; the other labels stay tappable
                // meanwhile and can still reach executeClick.
                Bf.writeLog(APP_TAG,"tvPrice click");
                // 一度無効化して１秒後に戻す ボタンの多重押しを防ぐ
                tvPrice.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvPrice.setEnabled(true);
                    }
                }, 1000);
                if (_touchArea != 1) {
                    executeClick();
                }
            }
        });

        //------------------------------
        // 商品数のタップ時処理
        //------------------------------
        tvCount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count label is only a tap target; tapping it calls the same executeClick as
                // the name and price.
                Bf.writeLog(APP_TAG,"tvCount click");
                // 一度無効化して１秒後に戻す ボタンの多重押しを防ぐ
                tvCount.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvCount.setEnabled(true);
                    }
                }, 1000);
                if (_touchArea != 1) {
                    executeClick();
                }
            }
        });

        //------------------------------
        // マークのタップ時処理
        //------------------------------
        tvMark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The limit mark also forwards to executeClick, so a tap on a blocked item's mark
                // still shows the limit dialog there.
                Bf.writeLog(APP_TAG,"tvMark click");
                // 一度無効化して１秒後に戻す ボタンの多重押しを防ぐ
                tvMark.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvMark.setEnabled(true);
                    }
                }, 1000);
                if (_touchArea != 1) {
                    executeClick();
                }
            }
        });

        //------------------------------
        // 画像のタップ時処理
        //------------------------------
        ivImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image listener follows the same pattern; in text-only mode the image is GONE
                // and cannot receive taps.
                Bf.writeLog(APP_TAG,"ivImage click");
                // 一度無効化して１秒後に戻す ボタンの多重押しを防ぐ
                ivImage.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivImage.setEnabled(true);
                    }
                }, 1000);
                if (_touchArea != 1) {
                    executeClick();
                }
            }
        });

        //------------------------------
        // オブジェクト全体のタップ時処理
        //------------------------------
        _view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e1) {

                // Logs every touch event, including MOVE, so this line runs many times per
                // gesture.
                Bf.writeLog(APP_TAG,"onTouchEvent._executing=" + _executing + "._touchArea=" + _touchArea);

                // Only ACTION_DOWN goes on to the checks below; UP, MOVE and CANCEL return at
                // once. In whole-area mode the click therefore fires on press, not on release.
                switch (e1.getAction()) {
                    case MotionEvent.ACTION_DOWN:   // スクリーンが押された状態
                        // Each press restarts the activity's timer with mode 2, even when the
                        // click is later ignored because processing is under way.
                        if (_activity instanceof SelfMainActivity) {
                            ((SelfMainActivity) _activity).timerReset(2);
                        }
                        break;
                    case MotionEvent.ACTION_UP:     // スクリーンから押された指が離れた状態
                        return false;
                    case MotionEvent.ACTION_MOVE:   // スクリーンが押された状態で指が動かされている状態
                        return false;
                    case MotionEvent.ACTION_CANCEL: // ジェスチャーが中断された状態
                        return false;
                }
                // 処理中はなにもしない
                if (_executing) {
                    // Returning false here and below never consumes the event, so the child views'
                    // own click listeners still get it.
                    return false;
                }

                // 全体すべてタッチ時の処理
                if (_touchArea == 1) {
                    // Whole-area mode runs the click here, and the child listeners skip theirs, so
                    // one tap never calls executeClick twice through both paths.
                    executeClick();
                }

                return false;
            }
        });
    }

    //---------------------------------------------------------------------------
    // onMeasure
    //
    // 領域サイズ計算時に実行される
    //---------------------------------------------------------------------------
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        try {
            // The base measure runs first; the image params set afterwards take effect on the next
            // layout pass.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // 画像位置=32の場合は処理をスキップする
            if (_appearance.ImagePosition == 32) {
                // The text-top layout keeps the image size defined in its XML.
                return;
            }

            // 画像の表示サイズ(Height)を変更する
            ConstraintLayout.LayoutParams params =(ConstraintLayout.LayoutParams) ivImage.getLayoutParams();
            // 画像位置=左・右の場合
            if (_appearance.ImagePosition == 1 || _appearance.ImagePosition == 2) {
                // For image left or right, the width is derived from ImageRatio with _viewHeight
                // as the reference height.
                Global.Self.Setting.setImageRatio(ivImage, Global.Self.Setting.ImageRatio, _viewHeight);
            }else {
                // For all other positions the image takes exactly the size given to initialize; in
                // ConstraintLayout a value of 0, as before initialize, means match constraint.
                params.width = _viewWidth;
                params.height = _viewHeight;
                ivImage.setLayoutParams(params);
            }

            // The measure details are logged only when G_LogOutput is 1, because onMeasure runs
            // often.
            if (Global.G_LogOutput == 1) {
                Bf.writeLog(APP_TAG,"onMeasure.widthMeasureSpec=" + widthMeasureSpec + ".heightMeasureSpec=" + heightMeasureSpec +
                        ".ImagePosition=" + _appearance.ImagePosition + ".ImageRatio" + Global.Self.Setting.ImageRatio + ".ImageHeight=" + params.height + ".Width=" + params.width);
            }

            return;

        }
        catch (Exception e) {
            // Exceptions here are logged and dropped, so a bad image param cannot stop the parent
            // layout pass.
            Bf.writeLog(APP_TAG,"onMeasure Error",e);
        }
    }

    //---------------------------------------------------------------------------
    // executeClick
    //
    // クリック時の処理をこれひとつにまとめておく。
    //---------------------------------------------------------------------------
    private void executeClick() {

        try {

            // If no setter has run, _menu is null and this line throws; the catch below logs the
            // error.
            Bf.writeLog(APP_TAG,"executeClick._inputStop=" + _inputStop + "/_menu.Level=" + _menu.Level);

            // Marks a click as in progress; each branch below clears this again either directly or
            // in the finally block of the selection method it calls.
            _executing = true;
            if (_activity instanceof SelfMainActivity) {
                ((SelfMainActivity) _activity).timerReset(2);
            }
            // 注文数制限オーバーで注文不可の場合
            if (_inputStop) {
                // _inputStop is set only after _limitResult has been assigned, so it is non-null
                // here. messagePoint 1 shows the order-request message and 21 the goods-limit
                // message; other values show no dialog and the tap is simply refused.
                _executing = false;
                if (_activity != null) {
                    if (_activity instanceof SelfMainActivity) {
                        SelfMainActivity activity = (SelfMainActivity)_activity;
                        if (_limitResult.messagePoint == 1) {
                            activity.messageBox(31, Global.Self.Message_orderRequest, "", null);
                        }
                        if (_limitResult.messagePoint == 21) {
                            activity.messageBox(31, Global.Self.Message_GoodsLimit0, "", null);
                        }
                    }
                }
                return;
            }

            // Level 0 entries are goods: they are refused silently, with no sound, unless GStatus
            // is 1. A limit error lets the click through only when errorPoint is 27.
            if (_menu.Level == 0) {
                if (_menu.iGoods.GStatus != 1) {
                    _executing = false;
                    return;
                }
                if (_limitResult.error) {
                    if (_limitResult.errorPoint != 27) {
                        _executing = false;
                        return;
                    }
                }
            }

            // クリック音
            if (_activity instanceof SelfMainActivity) {
                // The click sound plays only after every refusal check has passed, so refused taps
                // make no sound.
                SelfMainActivity activity = (SelfMainActivity)_activity;
                activity.sound(0);
            }

            // Levels 11 and 12 are checked before the general Level > 0 test because they are
            // positive too. For example, Level 5 goes to menuSelected, and Level 0 goes to
            // goodsSelected.
            if (_menu.Level == 11) { // 時間帯商品
                timeGoodsSelected();

            }

            else if (_menu.Level == 12) { // 時間帯注文用メニュー
                timeConfigSelected();

            }

            else if (_menu.Level > 0){
                menuSelected();

            }else {
                // Reaching this branch means the _inputStop return above was not taken, so
                // goodsSelected always runs here.
                if (!_inputStop) {
                    goodsSelected();
                }
            }

        }
        catch (Exception e) {
            // Only errors that escape before a selection method runs arrive here; the selection
            // methods catch their own errors.
            Bf.writeLog(APP_TAG, "executeClick Error", e);
        }
    }

    //-------------------------------------------------------------------------------
    // initialize
    //
    // 表示領域サイズや呼び出し元を設定する
    //-------------------------------------------------------------------------------
    public void initialize(Activity activity, Fragment fragment, Context context, View view, int viewWidth, int viewHeight) {
        // Must be called before any tap and, when Border is 1, before the setters, because they
        // read _context. Dispatch needs _fragment, and the timer reset and sound need _activity.
        Bf.writeLog(APP_TAG,"initialize.viewWidth=" + viewWidth + ".viewHeight=" + viewHeight);

        _viewWidth = viewWidth;
        _viewHeight = viewHeight;

        _activity = activity;
        _fragment = fragment;
        // Only the field changes; the touch listener registered in the constructor stays on the
        // originally inflated root.
        _view = view;
        _context = context;

    }

    //-------------------------------------------------------------------------------
    // setGoods
    //
    // 画面ボタンに商品を表示する情報を設定する
    //-------------------------------------------------------------------------------
    public void setGoods(SelfMenuInfo menu, int timeKbn) {

        try {

            // Display code below reads the clone, while the limit check further down builds its
            // order info from the menu argument.
            _menu = menu.clone();

            Bf.writeLog(APP_TAG,"setGoods.Goods=" + _menu.iGoods.Goods + ".Name=" + _menu.iGoods.GoodsName +
                    ".GStatus=" + _menu.iGoods.GStatus + ".LimitCount=" + _menu.iGoods.LimitCount + ".NowCount=" +
                    _menu.iGoods.NowCount + ".Language=" + Global.Self.Languages);

                //--------------------
                // 商品名
                //--------------------
                    if (_appearance.ImagePosition == 11) { // 画像のみ
                        // Image-only buttons hide the name text entirely, so no font or alignment
                        // settings are applied in that case.
                        tvName.setVisibility(View.GONE);

                    } else {
                        String name = _menu.iGoods.getGoodsName();
                        if (_appearance.NameUnderLine == 1) {
                            // The underlined form goes through Html.fromHtml, while the plain form
                            // below is set as literal text, so markup in a name is interpreted
                            // only when NameUnderLine is 1.
                            tvName.setText(Html.fromHtml("<u>" + name + "</u>", Html.FROM_HTML_MODE_COMPACT));
                        } else {
                            tvName.setText(name);
                        }
                        // フォントカラー
                        tvName.setTextColor(Bf.getColorToARGB(_appearance.NameForeColor));
                        // フォントサイズの自動調整
                        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvName, _appearance.NameMinSize, _appearance.NameMaxSize, 1, TypedValue.COMPLEX_UNIT_SP);
                        // Bold Italic
                        if (_appearance.NameBold == 1 && _appearance.NameItalic == 1) {
                            // Bold without italic switches to the DEFAULT_BOLD family with NORMAL
                            // style; the other three combinations use DEFAULT with an explicit
                            // style.
                            tvName.setTypeface(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
                        } else if (_appearance.NameBold == 0 && _appearance.NameItalic == 1) {
                            tvName.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
                        } else if (_appearance.NameBold == 1 && _appearance.NameItalic == 0) {
                            tvName.setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL);
                        } else {
                            // Normal
                            tvName.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                        }
                        // On screen sizes other than NORMAL the name is centred vertically; on
                        // NORMAL it sticks to the top. NameAlignment 0, 1 and 2 pick centre, start
                        // and end, and any other value leaves the gravity unchanged.
                        if (Global.ScreenSize != Global.SCREENSIZE.NORMAL) {
                            if (_appearance.NameAlignment == 0) {
                                tvName.setGravity(Gravity.CENTER);
                            }
                            if (_appearance.NameAlignment == 1) {
                                tvName.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                            }
                            if (_appearance.NameAlignment == 2) {
                                tvName.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                            }
                        } else {
                            if (_appearance.NameAlignment == 0) {
                                tvName.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                            }
                            if (_appearance.NameAlignment == 1) {
                                tvName.setGravity(Gravity.START | Gravity.TOP);
                            }
                            if (_appearance.NameAlignment == 2) {
                                tvName.setGravity(Gravity.TOP | Gravity.END);
                            }
                        }
                    }

                //--------------------
                // 価格
                //--------------------
                if (_menu.iGoods != null && _menu.iGoods.iGoodsSelfData != null) {

                        // timeKbn selects which price text getPriceDisplay returns; an empty
                        // result makes the label INVISIBLE, so it keeps its space in the layout.
                        String priceDisplay = _menu.iGoods.getPriceDisplay(timeKbn);
                        if (priceDisplay.equals("")) {
                            tvPrice.setVisibility(View.INVISIBLE);
                        } else {
                            tvPrice.setText(priceDisplay);
                        }
                        // フォントカラー
                        tvPrice.setTextColor(Bf.getColorToARGB(_appearance.PriceForeColor));
                        // フォントサイズの自動調整
                        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvPrice, _appearance.PriceMinSize, _appearance.PriceMaxSize, 1, TypedValue.COMPLEX_UNIT_SP);
                        // Bold Italic
                        if (_appearance.PriceBold == 1 && _appearance.PriceItalic == 1) {
                            tvPrice.setTypeface(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
                        } else if (_appearance.PriceBold == 0 && _appearance.PriceItalic == 1) {
                            tvPrice.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
                        } else if (_appearance.PriceBold == 1 && _appearance.PriceItalic == 0) {
                            tvPrice.setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL);
                        } else {
                            tvPrice.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                        }
                        // Alignment
                        if (_appearance.PriceAlignment == 0) {
                            tvPrice.setGravity(Gravity.CENTER);
                        }
                        if (_appearance.PriceAlignment == 1) {
                            tvPrice.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                        }
                        if (_appearance.PriceAlignment == 2) {
                            tvPrice.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                        }

                } else {
                    // Without goods self data the price label is removed with GONE, unlike the
                    // empty-price case above.
                    tvPrice.setVisibility(View.GONE);
                }

                //--------------------
                // 画像
                //--------------------
                if (_appearance.ImagePosition != 0) {

                    // Mode 11 is the goods image mode passed to the loader; setMenu uses 11 or 1,
                    // and setTimeConfig uses 3.
                    String imageFile = _menu.iGoods.getImageFile();
                    Bitmap image = Bf.imagefileToBitmap(11, imageFile); // 指定ファイルを読み込み

                    // 画像読み込み結果
                    if (Bf.imagefileToBitmapResult) {
                        // Bf.imagefileToBitmapResult is a static flag set by the call just above,
                        // so it must be read right after that call. On failure, ImageNoDisplay 0
                        // shows the NoImage bitmap, 1 a transparent bitmap that keeps the space,
                        // and 2 removes the image.
                        ivImage.setVisibility(View.VISIBLE);
                        ivImage.setImageBitmap(image);
                    } else {
                        // NoImageを表示
                        if (_appearance.ImageNoDisplay == 0) {
                            ivImage.setVisibility(View.VISIBLE);
                            ivImage.setImageBitmap(Global.Self.NoImage); // NOImageをセット
                        }

                        if (_appearance.ImageNoDisplay == 1) { // 透明の画像を作成して表示 位置情報を残す
                            ivImage.setVisibility(View.VISIBLE);
                            // 透明画像を作成
                            Bitmap nullImage = BitmapFactory.decodeResource(Global.getAppContext().getResources(), R.drawable.image_transparent);
                            ivImage.setImageBitmap(nullImage);
                        }
                        if (_appearance.ImageNoDisplay == 2) { // 画像非表示（詰める）
                            ivImage.setVisibility(View.GONE);
                        }
                    }
                }

                //--------------------
                // 画像無しの場合
                //--------------------
                if (_appearance.ImagePosition == 0) { // 画像無し
                    // Text-only mode skipped the image block above and re-hides the image here.
                    ivImage.setVisibility(View.GONE);
                }

                //--------------------
                // 背景枠
                //--------------------
                if (_appearance.Border == 1) {
                    // 背景枠・背景ともに無し、クリックエリアとして存在するのみ
                    clMain.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.color.transparent, null));
                }

            //--------------------
            // 注文数表示
            //--------------------
            displayOrderCount();

            //------------------------------------------
            // 注文数制限（商品、メニュー）チェック
            //------------------------------------------
            OrderList.OrderInfo iOrder = Global.G_Order.new OrderInfo();
            // Built from the menu argument, not _menu. Count is the quantity already ordered, as in
            // updateLimitCount, so limitCheck sees it.
            iOrder.iGoods = menu.iGoods;
            // The parent fields carry the menu-level limit modes and counts that limitCheck checks
            // together with the goods' own limit.
            iOrder.Goods = menu.iGoods.Goods;
            iOrder.ParentGoods = menu.ParentGoods;
            iOrder.ParentGGroup = menu.ParentGGroup;
            iOrder.ParentLimitMode = menu.ParentLimitMode;
            iOrder.ParentLimitCount = menu.ParentLimitCount;
            iOrder.ParentLimitMode2 = menu.ParentLimitMode2;
            iOrder.ParentLimitCount2 = menu.ParentLimitCount2;
            iOrder.Count = orderedCount(iOrder.Goods);

            // 注文数制限オーバー判定
            // 残り注文可数を返す
            _limitResult = Global.Self.limitCheck(iOrder,false,0, -1);

            // マークの表示
            tvMark.setVisibility(View.INVISIBLE);
            // A mark is shown only for a non-empty message whose messagePoint is not 1 or 27.
            // Those two are the cases executeClick handles itself: 1 opens a dialog, and 27 lets
            // the click through despite a limit error.
            if (!_limitResult.message.equals("")) {
                if (_limitResult.messagePoint != 1 && _limitResult.messagePoint != 27) {
                    tvMark.setVisibility(View.VISIBLE);
                    tvMark.setText(_limitResult.message);
                }
            }

            // 注文停止フラグ
            _inputStop = false;
            // The flag is reset first so a recheck can unblock a button that was blocked before.
            if (_limitResult.inputStop) {
                _inputStop = true;
            }

            // 注文不可商品の判定
            if (menu.iGoods.GGroup != 8) {
                // DLimitCheck 1 blocks the goods and shows language entry 8183, except for GGroup
                // 8; GGroups 6 and 7 are blocked the same way whatever DLimitCheck says.
                if (menu.iGoods.DLimitCheck == 1) {
                    tvMark.setVisibility(View.VISIBLE);
                    tvMark.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8183), Html.FROM_HTML_MODE_LEGACY));
                    _inputStop = true;
                }
            }
            // These checks run after the limit result, so their mark text replaces any limit
            // message set above.
            if (menu.iGoods.GGroup == 6 || menu.iGoods.GGroup == 7) {
                tvMark.setVisibility(View.VISIBLE);
                tvMark.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8183), Html.FROM_HTML_MODE_LEGACY));
                _inputStop = true;
            }

        }
        catch (Exception e) {
            // A failure partway through leaves the earlier display steps applied and _inputStop at
            // its previous value if the error came before the reset.
            Bf.writeLog(APP_TAG,"setGoods Error",e);
        }

    }

    //-------------------------------------------------------------------------------
    // setMenu
    //
    // 画面ボタンにメニュー/商品カテゴリ を表示する情報を設定する
    //-------------------------------------------------------------------------------
    public void setMenu(SelfMenuInfo menu) {

        try {

            // Menu buttons never run a limit check, so _limitResult and _inputStop keep whatever
            // an earlier setGoods left in them.
            _menu = menu.clone();

            String name = "";
            String imgFile = "";
            int imgMode = 0;

            // Menu and category buttons never show a price.
            tvPrice.setVisibility(View.GONE);

            //-----------------------------------
            // まずはメニュー
            //-----------------------------------
            if (menu.Level == 11) {

                // Level 11 is a time-slot goods shown through its goods record with image mode 11;
                // every other level uses the category record in iGMenu with image mode 1.
                Bf.writeLog(APP_TAG, "setMenu.iGoods.Name=" + menu.iGoods.GoodsLang4 + ".Image=" + menu.iGoods.Image);
                name = _menu.iGoods.getGoodsName();
                imgFile = menu.iGoods.getImageFile();
                imgMode = 11;

                tvName.setTextColor(Bf.getColorToARGB(_appearance.NameForeColor));

            }else {

                name = menu.iGMenu.getGGroupName();
                imgFile = menu.iGMenu.getImageFile();
                imgMode = 1;

                Bf.writeLog(APP_TAG, "setMenu.iGMenu.Name=" + menu.iGMenu.GGroupName + ".Image=" + imgFile + ".ForeColor=" + _appearance.NameForeColor);
                // フォントカラー
                tvName.setTextColor(Bf.getColorToARGB(_appearance.NameForeColor));
            }

            //-----------------------------------
            // タイトル
            //-----------------------------------
            if (_appearance.ImagePosition == 11) { // 画像のみ
                tvName.setVisibility(View.GONE);

            }else {
                // Made visible explicitly because an earlier image-only call or layout could have
                // left it hidden.
                tvName.setVisibility(View.VISIBLE);

                // Underline
                if (_appearance.NameUnderLine == 1) {
                    tvName.setText(Html.fromHtml("<u>" + name + "</u>", Html.FROM_HTML_MODE_COMPACT));
                } else {
                    // Unlike setGoods, the name goes through Html.fromHtml even without underline,
                    // so markup in category names is rendered.
                    tvName.setText(Html.fromHtml(name, Html.FROM_HTML_MODE_COMPACT));
                }
                // Bold Italic
                if (_appearance.NameBold == 1 && _appearance.NameItalic == 1) {
                    tvName.setTypeface(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
                } else if (_appearance.NameBold == 0 && _appearance.NameItalic == 1) {
                    tvName.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
                } else if (_appearance.NameBold == 1 && _appearance.NameItalic == 0) {
                    tvName.setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL);
                } else {
                    // Normal
                    tvName.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                }
                // Alignment
                if (_appearance.NameAlignment == 0) {
                    // No screen-size distinction here: alignment always centres vertically, and
                    // values other than 0 to 2 keep the current gravity.
                    tvName.setGravity(Gravity.CENTER);
                }
                if (_appearance.NameAlignment == 1) {
                    tvName.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                }
                if (_appearance.NameAlignment == 2) {
                    tvName.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                }
                // フォントサイズの自動調整
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvName, _appearance.NameMinSize, _appearance.NameMaxSize, 1, TypedValue.COMPLEX_UNIT_SP);
            }
            //-----------------------------------
            // 画像
            //-----------------------------------
            if (_appearance.ImagePosition != 0) {

                // imgMode was chosen above, 11 for time goods and 1 for categories, and tells the
                // loader which image set to use.
                Bitmap image = Bf.imagefileToBitmap(imgMode, imgFile); // 指定ファイルを読み込み

                // 画像読み込み結果
                if (Bf.imagefileToBitmapResult) {
                    // The same ImageNoDisplay rules as setGoods apply, and the static result flag
                    // must again be read right after the load.
                    ivImage.setVisibility(View.VISIBLE);
                    ivImage.setImageBitmap(image);
                } else {
                    // NoImageを表示
                    if (_appearance.ImageNoDisplay == 0) {
                        ivImage.setVisibility(View.VISIBLE);
                        ivImage.setImageBitmap(Global.Self.NoImage); // NOImageをセット
                    }

                    if (_appearance.ImageNoDisplay == 1) { // 透明の画像を作成して表示 位置情報を残す
                        ivImage.setVisibility(View.VISIBLE);
                        // 透明画像を作成
                        Bitmap nullImage = BitmapFactory.decodeResource(Global.getAppContext().getResources(), R.drawable.image_transparent);
                        ivImage.setImageBitmap(nullImage);
                    }
                    if (_appearance.ImageNoDisplay == 2) { // 画像非表示（詰める）
                        ivImage.setVisibility(View.GONE);
                    }
                }
            }
            //-----------------------------------
            // 画像無しの場合
            //-----------------------------------
            if (_appearance.ImagePosition == 0) { // 画像無し
                // Text-only mode keeps the image hidden whatever the branches above did.
                ivImage.setVisibility(View.GONE);
            }
            //-----------------------------------
            // 背景枠
            //-----------------------------------
            if (_appearance.Border == 1) {
                // 背景枠・背景ともに無し、クリックエリアとして存在するのみ
                clMain.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.color.transparent, null));
            }

        }
        catch (Exception e) {
            // Errors are logged only; the button may be partly updated.
            Bf.writeLog(APP_TAG,"setMenu Error",e);
        }

    }

    //-------------------------------------------------------------------------------
    // setTimeConfig
    //
    // 画面ボタンに時間帯設定メニュー/商品カテゴリ を表示する情報を設定する
    //-------------------------------------------------------------------------------
    public void setTimeConfig(SelfMenuInfo menu) {

        try {

            // The log reads menu.iGListHead before anything else, so a menu without a list header
            // fails right here.
            Bf.writeLog(APP_TAG,"setTimeConfig.iGListHead.Name=" + menu.iGListHead.ListName);

            _menu = menu.clone();

            // Time-slot list buttons never show a price.
            tvPrice.setVisibility(View.GONE);

            //-----------------------------------
            // メニュー
            //-----------------------------------

            if (_appearance.ImagePosition == 11) { // 画像のみ
                tvName.setVisibility(View.GONE);

            }else {
                // This plain text is replaced a few lines below by the Html version, so the final
                // text depends on NameUnderLine.
                tvName.setText(menu.iGListHead.getListName());
                tvName.setVisibility(View.VISIBLE);

                // Header実名称
                String sName = menu.iGListHead.getListName();
                // Underline
                if (_appearance.NameUnderLine == 1) {
                    tvName.setText(Html.fromHtml("<u>" + sName + "</u>", Html.FROM_HTML_MODE_COMPACT));
                } else {
                    tvName.setText(Html.fromHtml(sName, Html.FROM_HTML_MODE_COMPACT));
                }
            }

            // Alignment
            tvName.setGravity(Gravity.CENTER);

            // フォントサイズの自動調整
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvName, _appearance.NameMinSize, _appearance.NameMaxSize, 1, TypedValue.COMPLEX_UNIT_SP);

            // フォントカラー
            tvName.setTextColor(Bf.getColorToARGB(_appearance.NameForeColor));

            // Bold Italic
            if (_appearance.NameBold == 1 && _appearance.NameItalic == 1) {
                // Bold without italic uses the DEFAULT_BOLD family, as in the other setters.
                tvName.setTypeface(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
            } else if (_appearance.NameBold == 0 && _appearance.NameItalic == 1) {
                tvName.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
            } else if (_appearance.NameBold == 1 && _appearance.NameItalic == 0) {
                tvName.setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL);
            } else {
                // Normal
                tvName.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            }

            // The gravity was set to centre above, so a NameAlignment outside 0 to 2 keeps that
            // centred default.
            if (_appearance.NameAlignment == 0) {
                tvName.setGravity(Gravity.CENTER);
            }
            if (_appearance.NameAlignment == 1) {
                tvName.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            }
            if (_appearance.NameAlignment == 2) {
                tvName.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            }
            //-----------------------------------
            // 背景枠
            //-----------------------------------
            if (_appearance.Border == 1) {
                // 背景枠・背景ともに無し、クリックエリアとして存在するのみ
                clMain.setBackground(ResourcesCompat.getDrawable(_context.getResources(), R.color.transparent, null));
            }

            //-----------------------------------
            // 画像
            //-----------------------------------
            if (_appearance.ImagePosition != 0) {

                String imageFile = _menu.iGListHead.getImageFile();
                // Mode 3 is the list-header image mode for the loader.
                Bitmap image = Bf.imagefileToBitmap(3, imageFile); // 指定ファイルを読み込み

                // 画像読み込み結果
                if (Bf.imagefileToBitmapResult) {
                    // Here the bitmap is set before the visibility change, the reverse of the
                    // other setters; the result is the same.
                    ivImage.setImageBitmap(image);
                    ivImage.setVisibility(View.VISIBLE);
                } else {

                    // NoImageを表示
                    if (_appearance.ImageNoDisplay == 0) {
                        ivImage.setImageBitmap(Global.Self.NoImage); // NOImageをセット
                        ivImage.setVisibility(View.VISIBLE);
                    }
                    // Unlike the other setters, mode 1 clears the bitmap and uses INVISIBLE
                    // instead of showing a transparent image; the space is kept either way.
                    if (_appearance.ImageNoDisplay == 1) { // 透明の画像
                        ivImage.setImageBitmap(null);
                        ivImage.setVisibility(View.INVISIBLE);
                    }
                    if (_appearance.ImageNoDisplay == 2) { // 画像非表示（詰める）
                        ivImage.setImageBitmap(null);
                        ivImage.setVisibility(View.GONE);
                    }
                }
            }

            //-----------------------------------
            // 画像無しの場合
            //-----------------------------------
            if (_appearance.ImagePosition == 0) { // 画像無し
                // Text-only mode keeps the image removed.
                ivImage.setVisibility(View.GONE);
            }

        }
        catch (Exception e) {
            Bf.writeLog(APP_TAG,"setTimeConfig Error",e);
        }

    }

    //-------------------------------------------------------------------------------
    // displayOrderCount
    //
    // 注文数を表示する処理をまとめておく
    //-------------------------------------------------------------------------------
    private void displayOrderCount() {

        try {

            // Sums Count over every order line whose iGoods has the same Goods number; lines with
            // a null iGoods are skipped. For example, two lines for the same goods with counts 2
            // and 1 show "3".
            int addCount = 0; // ここの注文数

            // 注文数を集計する
            for (int i = 0; i < Global.G_Order.getCount(); i++) {
                OrderList.OrderInfo iOrder = Global.G_Order.getItem(i);
                if (iOrder.iGoods != null) {
                    if (iOrder.iGoods.Goods == _menu.iGoods.Goods) {
                        addCount += iOrder.Count;
                    }
                }
            }

            // 注文数0の場合
            if (addCount == 0) {
                // A total of 0 hides the badge with INVISIBLE and leaves its old text in place.
                tvAddOrder.setVisibility(View.INVISIBLE);
            }else {
                tvAddOrder.setText(String.valueOf(addCount));
                tvAddOrder.setVisibility(View.VISIBLE);
                // Raises the badge above its siblings, so it stays visible in layouts where text
                // or badges overlap the image.
                tvAddOrder.bringToFront();
            }

        }
        catch (Exception e) {
            Bf.writeLog(APP_TAG,"displayOrderCount Error",e);
        }
    }

    // Unlike displayOrderCount, this compares each order line's own Goods field and does not
    // require its iGoods.
    private int orderedCount(int goods) {
        int count = 0;
        for (int i = 0; i < Global.G_Order.getCount(); i++) {
            // For example, lines (Goods 5, Count 2), (Goods 7, Count 1) and (Goods 5, Count 3)
            // give 5 for goods 5; a goods with no lines gives 0.
            if (Global.G_Order.getItem(i).Goods == goods) {
                count += Global.G_Order.getItem(i).Count;
            }
        }
        return count;
    }

    //-------------------------------------------------------------------------------
    // updateLimitCount
    //
    // 注文数制限を再チェックして表示を更新する
    //-------------------------------------------------------------------------------
    public boolean updateLimitCount() {

        try {

            Bf.writeLog(APP_TAG,"updateLimitCount");

            // Only buttons holding a goods record are rechecked; for menu buttons only the order
            // badge below is refreshed.
            if (_menu.iGoods != null) {

                //------------------------------------------
                // 注文数制限（商品、メニュー）チェック
                //------------------------------------------
                OrderList.OrderInfo iOrder = Global.G_Order.new OrderInfo();
                iOrder.iGoods = _menu.iGoods;
                iOrder.Goods = _menu.iGoods.Goods;
                iOrder.ParentGoods = _menu.ParentGoods;
                iOrder.ParentGGroup = _menu.ParentGGroup;
                iOrder.ParentLimitMode = _menu.ParentLimitMode;
                iOrder.ParentLimitCount = _menu.ParentLimitCount;
                iOrder.ParentLimitMode2 = _menu.ParentLimitMode2;
                iOrder.ParentLimitCount2 = _menu.ParentLimitCount2;

                // iOrder.Count holds the total already ordered for this goods when limitCheck runs.
                iOrder.Count = orderedCount(iOrder.iGoods.Goods);

                // 注文数制限オーバー判定
                // 残り注文可数を返す
                _limitResult = Global.Self.limitCheck(iOrder, false, 0, -1);

                // マークの表示
                tvMark.setVisibility(View.INVISIBLE);
                if (!_limitResult.message.equals("")) {
                    if (_limitResult.messagePoint != 1 && _limitResult.messagePoint != 27) {
                        tvMark.setVisibility(View.VISIBLE);
                        tvMark.setText(_limitResult.message);
                    }
                }

                // 注文停止フラグ
                _inputStop = false;
                if (_limitResult.inputStop) {
                    _inputStop = true;
                }

                // 注文不可商品の判定
                if (_menu.iGoods.GGroup != 8) {
                    if (_menu.iGoods.DLimitCheck == 1) {
                        tvMark.setVisibility(View.VISIBLE);
                        tvMark.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8183), Html.FROM_HTML_MODE_LEGACY));
                        _inputStop = true;
                    }
                }
                if (_menu.iGoods.GGroup == 6 || _menu.iGoods.GGroup == 7) {
                    tvMark.setVisibility(View.VISIBLE);
                    tvMark.setText(Html.fromHtml(Global.Self.Lang.getLanguage(8183), Html.FROM_HTML_MODE_LEGACY));
                    _inputStop = true;
                }

            }

            // Runs whether or not the goods branch ran, so the badge follows the current order
            // list after every call.
            displayOrderCount();

            // Callers always get true, even on the error path below.
            return true;

        }
        catch (Exception e) {
            Bf.writeLog(APP_TAG,"updateLimitCount Error",e);
            return true;
        }
    }

    //-------------------------------------------------------------------------------
    // updateGoodsStatus
    //
    // 商品状態を更新し、注文数制限を再チェックする
    //-------------------------------------------------------------------------------
    public boolean updateGoodsStatus(int goods, int gStatus) {

        try {

            if (_menu.iGoods != null) {

                // Goods numbers for other buttons are ignored, so callers can send a status change
                // to every button and only the matching one reacts.
                if (_menu.iGoods.Goods != goods) {
                    return true;
                }

                Bf.writeLog(APP_TAG,"updateGoodsStatus.Goods=" + goods + ".GStatus=" + gStatus);
                // Writes to the held clone; executeClick later requires GStatus 1 for level 0
                // goods, so this change alone can block or allow taps.
                _menu.iGoods.GStatus = gStatus;

                // Rechecks limits and refreshes the mark and badge with the new status in place.
                updateLimitCount();

            }
        }
        catch (Exception e) {
            Bf.writeLog(APP_TAG,"updateGoodsStatus Error",e);
        }
        // Returns true on every path, including a mismatch or an error.
        return true;
    }


    //-------------------------------------------------------------------------------
    // getSelfMenuInfo
    //-------------------------------------------------------------------------------
    public SelfMenuInfo getSelfMenuInfo() {

        try {
            // Returns the held object itself and not a new clone, so changes made by the caller
            // affect this button's later checks. It is null before any setter runs.
            return _menu;
        }
        catch (Exception e) {
            Bf.writeLog(APP_TAG,"getSelfMenuInfo Error",e);
        }
        return null;
    }

    //-------------------------------------------------------------------------------
    // goodsSelected
    //
    // 商品が選択された場合に、フラグメントへ通知する
    //-------------------------------------------------------------------------------
    private void goodsSelected() {

        try {

            // Only a SelfGoodsFragment receives the selection; any other fragment type is silently
            // ignored, and a null fragment is only logged.
            if (_fragment != null) {

                Bf.writeLog(APP_TAG,"goodsSelected.GoodsName=" + _menu.iGoods.GoodsName);

                if (_fragment instanceof SelfGoodsFragment) {
                    SelfGoodsFragment fragment = (SelfGoodsFragment) _fragment;
                    fragment.goodsSelect(_menu);
                }
            }else {
                Bf.writeLog(APP_TAG,"goodsSelected.Fragment=null");
            }
        }
        catch (Exception e) {
            Bf.writeLog(APP_TAG,"goodsSelected Error",e);
        }finally {
            // Clearing in finally means the flag is reset even if the fragment call throws.
            _executing = false;
        }
    }

    //-------------------------------------------------------------------------------
    // menuSelected
    //
    // メニューが選択されたらフラグメントへ通知する
    //-------------------------------------------------------------------------------
    private void menuSelected() {

        try {

            if (_fragment != null) {

                Bf.writeLog(APP_TAG,"menuSelected.GGroupName=" + _menu.iGMenu.GGroupName);

                if (_fragment instanceof SelfGoodsFragment) {
                    // Cleared before the fragment call, so the flag is already false while
                    // toSelfMenuFragment runs; the finally clears it again.
                    _executing = false; // メニュー移動はここで未処理に戻す

                    SelfGoodsFragment fragment = (SelfGoodsFragment) _fragment;
                    // Hands over the whole held SelfMenuInfo, so the fragment can open the next
                    // level from it.
                    fragment.toSelfMenuFragment(_menu);

                }
            }else {
                Bf.writeLog(APP_TAG,"menuSelected.Fragment=null");
            }
        }
        catch (Exception e) {
            Bf.writeLog(APP_TAG,"menuSelected Error",e);
        }finally {
            _executing = false;
        }
    }

    //-------------------------------------------------------------------------------
    // timeGoodsSelected
    //
    // タイム商品が選択された場合に、フラグメントへ通知する
    //-------------------------------------------------------------------------------
    private void timeGoodsSelected() {

        try {

            if (_fragment != null) {

                // Logs GoodsName2, unlike goodsSelected, which logs GoodsName.
                Bf.writeLog(APP_TAG,"timeGoodsSelected.GoodsName=" + _menu.iGoods.GoodsName2);

                if (_fragment instanceof SelfGoodsFragment) {
                    _executing = false; // メニュー移動はここで未処理に戻す

                    SelfGoodsFragment fragment = (SelfGoodsFragment) _fragment;
                    // Time-slot goods (Level 11) go to the same menu navigation as categories, not
                    // to goodsSelect.
                    fragment.toSelfMenuFragment(_menu);
                }
            }else {
                Bf.writeLog(APP_TAG,"timeGoodsSelected.Fragment=null");
            }
        }
        catch (Exception e) {
            Bf.writeLog(APP_TAG,"timeGoodsSelected Error",e);
        }finally {
            _executing = false;
        }

    }
    //-------------------------------------------------------------------------------
    // timeConfigSelected
    //
    // 時間帯設定リストが選択された場合に、フラグメントへ通知する
    //-------------------------------------------------------------------------------
    private void timeConfigSelected() {

        try {

            if (_fragment != null) {

                // iGListHead must be set, as setTimeConfig ensures, or this log line throws into
                // the catch below.
                Bf.writeLog(APP_TAG,"timeConfigSelected.ListName=" + _menu.iGListHead.ListName);

                if (_fragment instanceof SelfGoodsFragment) {
                    _executing = false; // メニュー移動はここで未処理に戻す

                    SelfGoodsFragment fragment = (SelfGoodsFragment) _fragment;
                    // Time-slot lists (Level 12) also open through toSelfMenuFragment with the
                    // held entry.
                    fragment.toSelfMenuFragment(_menu);
                }
            }else {
                Bf.writeLog(APP_TAG,"timeConfigSelected.Fragment=null");
            }

        }
        catch (Exception e) {
            Bf.writeLog(APP_TAG,"timeConfigSelected Error",e);
        }finally {
            // The finally guarantees the button can be clicked again after this dispatch, whatever
            // happened inside.
            _executing = false;
        }

    }

}
