/*
 * Lets staff pick one image from the device, preview it in four orientations, upload the chosen
 * orientation as a Base64 JPEG to the host server, and then store the new file name in a local
 * table row. onCreate reads the mode. onViewCreated captures the view and activity, then
 * setupLayout fills the file name and launches the picker, and buttonExecuting wires the controls.
 * The picker result builds the previews, and a checkbox enables saving. Saving calls
 * requestImageUpload, which writes a local copy, posts over OkHttp and, on status 0, runs the SQL
 * from tableUpdate through DBTable and asks the host activity to close the fragment. _executeMode
 * (1, 3, 5 or 7) chooses which Global record, keys, table and local file prefix each step uses,
 * and the asynchronous callbacks reach the screen through _view and _activity.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link GalleryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class GalleryFragment extends Fragment {

    /**
     * 定数宣言
     */

    final private static String APP_TAG = "GalleryFragment";

    /**
     * メンバ変数宣言
     */
    private View _view = null;
    /**
     * Host activity captured in onViewCreated. It supplies the content resolver and runOnUiThread
     * for network callbacks, and its runtime type (GoodsActivity or MenuActivity) decides which
     * closeGalleryFragment is called.
     */
    private Activity _activity = null;

    /**
     * Set in setupLayout and read only by the keyboard-off button listener, so setupLayout must
     * run before buttonExecuting's listeners can fire; onViewCreated keeps that order.
     */
    private InputMethodManager _inputMethodManager;

    /**
     * Only 1, 3, 5 and 7 have branches. With any other value the default file name stays empty,
     * requestImageUpload sends no Mode or keys, and tableUpdate returns an empty string.
     */
    private int _executeMode = 1; //起動モード(Goods、Menu、MenuGoods、GoodsCategory)

    /**
     * Application object cast to Global; it provides the host address and the shared OkHttp client
     * used by both network methods.
     */
    private Global _global = null; /* グローバル変数の受け取り */
    /**
     * Passed as the argument of requestImageUpload and appended as the filename query parameter of
     * the upload URL.
     */
    private String _outputFillPath = ""; /* ギャラリーに渡すフルパスのファイル名*/
    private String _outputFileName = ""; /* ギャラリーに渡すファイル名*/
    /**
     * Assigned in setupLayout only in mode 1, from Global.Link_GoodsInfo; the mode 1 branches of
     * requestImageUpload, tableUpdate and requestImageDownload read the goods key and self data
     * from it.
     */
    private GoodsInfo _goodsInfo = null;

    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the fragment is created; imageChooser and the back button launch it, and the result lambda
     * runs on the main thread.
     */
    ActivityResultLauncher<Intent> launchSomeActivity = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Only RESULT_OK builds previews; any other code, such as the user backing out of
                // the picker, closes the fragment in the else branch.
                if (result.getResultCode()
                        == Activity.RESULT_OK) {
                    Bitmap selectedImageBitmap = null;
                    // There are no request codes
                    Intent data = result.getData();
                    if(data != null){
                        // A single pick arrives in getData; the ClipData branch below is used only
                        // when getData is null.
                        if(data.getData() != null)
                        {
                            Uri selectedImageUri = data.getData();
                            Bf.writeLog(APP_TAG, "ActivityResultLauncher.RESULT_OK.uri=" + selectedImageUri.getPath());
                            try {
                                // The decoded bitmap is at the source resolution; it is stored as
                                // every preview's tag, while only the reduced copy bmp2 is
                                // displayed.
                                selectedImageBitmap = MediaStore.Images.Media.getBitmap(_activity.getContentResolver(), selectedImageUri);
                                Matrix m = new Matrix();
                                Bitmap bmp = selectedImageBitmap;
                                Bitmap bmp2;
                                int w = bmp.getWidth();
                                int h = bmp.getHeight();
                                // When the image is larger than the layout in either direction it
                                // is resized to a quarter of the layout size, ignoring its own
                                // aspect ratio: with a 1080×1920 layout, any oversized image
                                // becomes 270×480.
                                if (w > Global.LayoutWidth || h > Global.LayoutHeight) {
                                    //メモリーに乗らない可能性があるため、Scaleを縮小する
                                    w = (int) ((double) Global.LayoutWidth * 0.25);
                                    h = (int) ((double) Global.LayoutHeight * 0.25);
                                    bmp2 = Bitmap.createScaledBitmap(bmp, w, h, true);
                                } else {
                                    // Smaller images keep their aspect ratio at a quarter scale:
                                    // 800×600 becomes 200×150.
                                    m.postScale(0.25f, 0.25f); // 計算量的にはこっちが早い
                                    bmp2 = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
                                }
                                ((ConstraintLayout) _view.findViewById(R.id.clCapture)).setVisibility(android.widget.LinearLayout.INVISIBLE);
                                ((ConstraintLayout) _view.findViewById(R.id.clSave)).setVisibility(android.widget.LinearLayout.VISIBLE);

                                Button buttonBack = _view.findViewById(R.id.buttonBack);
                                buttonBack.setVisibility(android.widget.Button.VISIBLE);
                                Button buttonSave = _view.findViewById(R.id.buttonSave);
                                buttonSave.setVisibility(android.widget.Button.VISIBLE);
                                // checkSaveButtonEnabled turns saving on once a checkbox is
                                // ticked.
                                buttonSave.setEnabled(false); //Checkが入るまでのIF

                                ImageView ivPortrait = _view.findViewById(R.id.ivPortrait);
                                ImageView ivLandscape90 = _view.findViewById(R.id.ivLandscape90);
                                ImageView ivLandscape270 = _view.findViewById(R.id.ivLandscape270);
                                ImageView ivLandscape180 = _view.findViewById(R.id.ivLandscape180);

                                // The on-screen view gets the reduced bitmap, while each tag keeps
                                // the one full-size bitmap. requestImageUpload turns the tag's
                                // bitmap as the view shows it, so the upload uses full resolution
                                // and the preview is only for choosing.
                                ivPortrait.setImageBitmap(bmp2);
                                ivPortrait.setTag(selectedImageBitmap);
                                // The view named 90 gets a 270° turn and the view named 270 gets a
                                // 90° turn. Each checkbox selects the view with the same name and
                                // the upload turns by the same angle, so the preview and the
                                // uploaded image always match.
                                ivLandscape90.setImageBitmap(imageRotate(bmp2, 270));
                                ivLandscape90.setTag(selectedImageBitmap);
                                ivLandscape270.setImageBitmap(imageRotate(bmp2, 90));
                                ivLandscape270.setTag(selectedImageBitmap);
                                ivLandscape180.setImageBitmap(imageRotate(bmp2, 180));
                                ivLandscape180.setTag(selectedImageBitmap);
                                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "N", "画像を取り込みました...");
                            } catch (IOException e) {
                                // getBitmap runs before the panel swap, so on this error the
                                // capture panel stays shown and no preview is set.
                                Bf.writeLog(APP_TAG, "ActivityResultLauncher.RESULT_OK.getData Error." + e.getMessage() );
                            }
                        }
                        else
                        {
                            //複数選択許可がある場合
                            ClipData cd = data.getClipData();
                            // Each URI of a multiple selection is only logged; no bitmap is
                            // loaded, no preview is built and the capture panel stays.
                            for (int i = 0; i < cd.getItemCount(); i++) {
                                ClipData.Item item = cd.getItemAt(i);
                                Uri uri = item.getUri();
                                Bf.writeLog(APP_TAG, "ActivityResultLauncher.(Multi)RESULT_OK.uri=" + uri.getPath());
                                // ここで選択された全ての画像を取得できます。
                            }
                        }
                    }
                }
                else
                {
                    // The host is told first, with an empty message, and then this fragment is
                    // removed; a host that is neither GoodsActivity nor MenuActivity gets only the
                    // removal.
                    Bf.writeLog(APP_TAG, "ActivityResultLauncher.RESULT_NG." + result.toString());
                    if (_activity instanceof GoodsActivity){
                        GoodsActivity goodsActivity = (GoodsActivity) _activity;
                        goodsActivity.closeGalleryFragment("");
                    }
                    if (_activity instanceof MenuActivity){
                        MenuActivity menuActivity = (MenuActivity) _activity;
                        menuActivity.closeGalleryFragment("");
                    }
                    getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                }
            });


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment GalleryFragment.
     */
    public static GalleryFragment newInstance(int executeMode) {
        // The mode goes into the arguments Bundle so that it survives re-creation of the fragment,
        // and onCreate reads it back.
        Bf.writeLog(APP_TAG, "newInstance.executeMode=" + executeMode);
        try {
            GalleryFragment fragment = new GalleryFragment();
            Bundle args = new Bundle();
            args.putInt("executeMode", executeMode);
            fragment.setArguments(args);
            return fragment;

        } catch (Exception ex) {
            // Returns null on failure, so a caller must check the result before adding it.
            Bf.writeLog(APP_TAG, "newInstance Error", ex);
            return null;
        }
    }

    /**
     * The framework re-creates fragments through this public no-argument constructor, which is why
     * the mode travels in the arguments and not in a constructor parameter.
     */
    public GalleryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bf.writeLog(APP_TAG, "onCreate start");

        // getInt returns 0 when the key is absent, and the next check maps 0 to mode 1.
        if (getArguments() != null) {
            _executeMode = getArguments().getInt("executeMode");
        }
        if(_executeMode == 0){
            //画面パラメーターがない場合は標準のModeで処理する
            _executeMode = 1;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Bf.writeLog(APP_TAG, "onCreateView start");
        return inflater.inflate(R.layout.fragment_gallery, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        Bf.writeLog(APP_TAG, "onViewCreated start");

        // Both fields belong to this instance and are set here in onViewCreated.
        // The result callback and the network callbacks reach the views through
        // these fields.
        _view = view; //フラグメントとしてクラスレベルで持っておく
        // Both fields must be set before setupLayout runs, since it uses _view for snackbars and
        // _activity for the input method service.
        _activity = getActivity();
        _global = (Global) _activity.getApplication();

        /***** 画面の向きを取得 ****/
        //他の処理で参照するため保持しておく
        Global.Orientation = getResources().getConfiguration().orientation;

        // isNightModeActive exists only from API 30, so on older devices, or when G_ThemaChange is
        // nonzero, Global.DarkMode keeps its earlier value; setupLayout reads it to pick the
        // keyboard-off icon.
        if(Global.G_ThemaChange == 0 && Build.VERSION.SDK_INT >= 30)
        {
            //システムテーマをモニタリングしている！
            if(_activity.getTheme().getResources().getConfiguration().isNightModeActive())
            {
                //ダークモードの際の処理
                Bf.writeLog(APP_TAG, "DarkMode=true");
                Global.DarkMode = true;
            }
            else
            {
                //ライトモードの際の処理
                Bf.writeLog(APP_TAG, "DarkMode=false");
                Global.DarkMode = false;
            }
        }


        // setupLayout must run first: it assigns _inputMethodManager for the listeners and
        // launches the picker, whose result arrives later on the main thread.
        setupLayout(view);
        buttonExecuting(view);
    }

    @Override
    public void onStop() {
        super.onStop();
        Bf.writeLog(APP_TAG, "onStop");
    }

    @Override
    public void onResume() {
        super.onResume();
        Bf.writeLog(APP_TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Bf.writeLog(APP_TAG, "onPause");
        }

    /**
     * Logging sits inside try so that super.onDestroy is reached even if logging throws.
     */
    @Override
    public void onDestroy() {
        try {
            Bf.writeLog(APP_TAG, "onDestroy");
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onDestroy Error", ex);
        }
        super.onDestroy();
    }

    /**
     * Only logs; Global.Orientation keeps the value read in onViewCreated.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Bf.writeLog(APP_TAG, "onConfigurationChanged.orientation=" + newConfig.orientation);

        }

    @Override
    public void onDetach() {
        super.onDetach();
        Bf.writeLog(APP_TAG, "onDetach");

    }

    /**
     * Prepares the capture panel for the current mode, pre-fills the file name from the linked
     * record, picks the keyboard-off icon and opens the image picker. Any exception is logged and
     * ends the method, so later steps, including the picker launch, can be skipped.
     */
    private void setupLayout(View view) {
        /***** レイアウトを設定する ****/
        try {
            Bf.writeLog(APP_TAG, "setupLayout._executeMode=" + _executeMode);
            String sKey="";
            // sKey is the goods number padded to four digits, for example 42 becomes "0042"; a
            // number of 0 leaves it empty, and mode 3 never sets it.
            if(_executeMode == 1) {
                _goodsInfo = Global.Link_GoodsInfo;
                if(Global.Link_GoodsInfo.iGoods.Goods != 0)
                    sKey = String.format("%04d", Global.Link_GoodsInfo.iGoods.Goods);
                Bf.writeLog(APP_TAG, "setupLayout.Goods=" + Global.Link_GoodsInfo.iGoods.GoodsName);
            }
            if(_executeMode == 3) {
                Bf.writeLog(APP_TAG, "setupLayout.Menu=" + Global.Link_Menu.iGMenu.GGroupName);
            }
            if(_executeMode == 5) {
                if(Global.Link_Menu.iGoods.Goods != 0)
                    sKey = String.format("%04d", Global.Link_Menu.iGoods.Goods);
                Bf.writeLog(APP_TAG, "setupLayout.Goods=" + Global.Link_Menu.iGoods.GoodsName);
            }
            if(_executeMode == 7) {
                if(Global.Link_Menu.iGoods.Goods != 0)
                    sKey = String.format("%04d", Global.Link_Menu.iGoods.Goods);
                Bf.writeLog(APP_TAG, "setupLayout.Goods=" + Global.Link_Menu.iGListHead.ListName);
            }

            //表示内部切り替え
            ConstraintLayout clCapture = (ConstraintLayout) view.findViewById(R.id.clCapture);
            // Initial state: the capture panel is shown and the save panel, back button and save
            // button stay hidden until the picker returns an image.
            clCapture.setVisibility(android.widget.LinearLayout.VISIBLE);
            ConstraintLayout clSave = (ConstraintLayout) view.findViewById(R.id.clSave);
            clSave.setVisibility(android.widget.LinearLayout.INVISIBLE);

            Button buttonBack = (Button) view.findViewById(R.id.buttonBack);
            buttonBack.setVisibility(android.widget.Button.INVISIBLE);
            Button buttonSave = (Button) view.findViewById(R.id.buttonSave);
            buttonSave.setVisibility(android.widget.Button.INVISIBLE);

            TextView tvFileName = (TextView)  view.findViewById(R.id.tvFileName);
            // With a key, the label gets a second line such as "(0042)"; otherwise only the plain
            // label is shown.
            if(sKey.equals(""))
                tvFileName.setText("ファイル名");
            else
                tvFileName.setText("ファイル名\r\n(" + sKey + ")");

            EditText editFileName = (EditText)  view.findViewById(R.id.editFileName);
            // The default name is the record's name, followed by LangIndex when it is nonzero:
            // "Coffee" with LangIndex 2 becomes "Coffee2". The upload later sends this text plus
            // ".jpg".
            if (_executeMode == 1) {
                if (Global.Self.LangIndex == 0)
                    editFileName.setText(_goodsInfo.iGoods.GoodsName);
                else
                    editFileName.setText(_goodsInfo.iGoods.GoodsName + "" + Global.Self.LangIndex);

            }
            if (_executeMode == 3) {
                if (Global.Self.LangIndex == 0)
                    editFileName.setText(Global.Link_Menu.iGMenu.GGroupName);
                else
                    editFileName.setText(Global.Link_Menu.iGMenu.GGroupName + "" + Global.Self.LangIndex);
            }
            if (_executeMode == 5) {
                if (Global.Self.LangIndex == 0)
                    editFileName.setText(Global.Link_Menu.iGoods.GoodsName);
                else
                    editFileName.setText(Global.Link_Menu.iGoods.GoodsName + "" + Global.Self.LangIndex);
            }
            if (_executeMode == 7) {
                if (Global.Self.LangIndex == 0)
                    editFileName.setText(Global.Link_Menu.iGListHead.ListName);
                else
                    editFileName.setText(Global.Link_Menu.iGListHead.ListName + "" + Global.Self.LangIndex);
            }



            // Kept in a field for the keyboard-off listener in buttonExecuting.
            _inputMethodManager = (InputMethodManager)_activity.getSystemService(getContext().INPUT_METHOD_SERVICE);
            Button buttonKeyboardOff = (Button) view.findViewById(R.id.buttonKeyboardOff);
            // Uses the Global.DarkMode value that onViewCreated may have just refreshed.
            if(Global.DarkMode)
            {
                buttonKeyboardOff.setBackground(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_baseline_close_24, null));
            }
            else
            {
                buttonKeyboardOff.setBackground(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_baseline_close_gray_24, null));
            }

            //選択ダイアログを開く(ひとまず)

            imageChooser();

            // Mode banner; a mode outside 1, 3, 5 and 7 shows none.
            if(_executeMode == 1) {
                Bf.snackbar(_view, "N", "商品の撮影モードです");
            }
            if(_executeMode == 3) {
                Bf.snackbar(_view, "N", "メニューの撮影モードです");
            }
            if(_executeMode == 5) {
                Bf.snackbar(_view, "N", "時間制限品の撮影モードです");
            }
            if(_executeMode == 7) {
                Bf.snackbar(_view, "N", "時間制限品カテゴリの撮影モードです");
            }


            Bf.writeLog(APP_TAG, "setupLayout Ended");

        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "SetupLayout Error", ex);
        }
    }

    //カメラで起動したいと思ったもの、ではない
    //画像を選択させるダイアログを表示させる
    private void imageChooser() {
        Intent i = new Intent();
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        launchSomeActivity.launch(i);
    }

    /**
     * Returns a new bitmap rotated by degrees, and the input stays unchanged. createBitmap shifts
     * the rotated content back into positive coordinates, so width and height swap for 90 and 270:
     * 200×150 turned by 90 becomes 150×200. The filter flag smooths the resampling.
     */
    Bitmap imageRotate(Bitmap beforeBmp, float degrees){
        int w = beforeBmp.getWidth();
        int h = beforeBmp.getHeight();
        Matrix m = new Matrix();
        m.setRotate(degrees);
        Bitmap afterBmp = Bitmap.createBitmap(beforeBmp, 0, 0, w, h, m, true);
        return  afterBmp;
    }

    /**
     * Reads the EXIF orientation of the file at filePath and returns 90, 180 or 270, 0 for any
     * other value, or -1 when the file can't be read. A nonzero result also rewrites the tag as
     * "0" in the file, so a second call on the same file returns 0.
     */
    private int getRotateDegree(String filePath) {
        Bf.writeLog(APP_TAG, "getRotateDegree start");

        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            // A missing tag yields ORIENTATION_UNDEFINED, and flip or transpose values fall to the
            // default branch, so all of these give 0.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
            // The file is only rewritten when a rotation was found, which avoids saving attributes
            // needlessly.
            if (degree != 0) {
                // 画像が回転していた場合はExif情報を書き換える
                exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, "0");
                exifInterface.saveAttributes();
            }

        } catch (IOException e) {
            // -1 separates a read failure from "no rotation" (0).
            degree = -1;
            e.printStackTrace();
        }
        Bf.writeLog(APP_TAG, "getRotateDegree ended.degree=" + degree);
        return degree;
    }



    /**
     * Attaches the listeners for the keyboard, file name, back, orientation checkboxes and save
     * controls. It relies on setupLayout having already set _inputMethodManager, and any exception
     * while wiring is logged and leaves later listeners unset.
     */
    private void buttonExecuting(View view) {
        /***** ボタン機能 ****/
        try {
            Button buttonKeyboardOff = (Button) view.findViewById(R.id.buttonKeyboardOff);
            // Hides the soft keyboard using the root layout's window token, then moves focus to
            // the root so the file name field loses focus, and finally hides itself with GONE
            // until the field is used again.
            buttonKeyboardOff.setOnClickListener(v ->
            {
                Bf.writeLog(APP_TAG, "buttonKeyboardOff press");
                ConstraintLayout fragment_gallery = (ConstraintLayout) _view.findViewById(R.id.fragment_gallery);
                _inputMethodManager.hideSoftInputFromWindow(fragment_gallery.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                fragment_gallery.requestFocus();
                buttonKeyboardOff.setVisibility(android.widget.Button.GONE);
            });

            EditText editFileName = (EditText) view.findViewById(R.id.editFileName);
            // The click listener covers a tap on a field that already has focus, where the focus
            // listener below does not fire; either one shows the keyboard-off button.
            editFileName.setOnClickListener(v ->
            {
                Bf.writeLog(APP_TAG, "editFileName press");
                buttonKeyboardOff.setVisibility(android.widget.Button.VISIBLE);
            });
            editFileName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    Bf.writeLog(APP_TAG, "editFileName focus=" + hasFocus);
                    if(hasFocus) buttonKeyboardOff.setVisibility(android.widget.Button.VISIBLE);
                }
            });

            Button buttonBack = (Button) view.findViewById(R.id.buttonBack);
            // Restores the capture panel and relaunches the picker. The previews and checkbox
            // states stay until the next result replaces the images and shows the save button
            // again, disabled.
            buttonBack.setOnClickListener(v ->
            {
                Bf.writeLog(APP_TAG, "buttonBack press");

                buttonBack.setVisibility(android.widget.Button.INVISIBLE);
                ConstraintLayout clCapture = (ConstraintLayout) view.findViewById(R.id.clCapture);
                clCapture.setVisibility(android.widget.LinearLayout.VISIBLE);
                ConstraintLayout clSave = (ConstraintLayout) view.findViewById(R.id.clSave);
                clSave.setVisibility(android.widget.LinearLayout.INVISIBLE);
                Button buttonSave = (Button) view.findViewById(R.id.buttonSave);
                buttonSave.setVisibility(android.widget.Button.INVISIBLE);
                imageChooser();

            });

            CheckBox cbPortrait = (CheckBox) view.findViewById(R.id.cbPortrait);
            CheckBox cbLandscape90 = (CheckBox) view.findViewById(R.id.cbLandscape90);
            CheckBox cbLandscape270 = (CheckBox) view.findViewById(R.id.cbLandscape270);
            CheckBox cbLandscape180 = (CheckBox) view.findViewById(R.id.cbLandscape180);
            // Each checkbox passes itself first and the other three after it to
            // Bf.keepOnlyChecked, then recomputes whether saving is allowed.
            cbPortrait.setOnClickListener(v ->
            {
                Bf.writeLog(APP_TAG, "cbPortrait press");
                Bf.keepOnlyChecked(cbPortrait, cbLandscape90, cbLandscape270, cbLandscape180);
                checkSaveButtonEnabled();
            });
            cbLandscape90.setOnClickListener(v ->
            {
                Bf.writeLog(APP_TAG, "cbLandscape90 press");
                Bf.keepOnlyChecked(cbLandscape90, cbPortrait, cbLandscape270, cbLandscape180);
                checkSaveButtonEnabled();
            });
            cbLandscape270.setOnClickListener(v ->
            {
                Bf.writeLog(APP_TAG, "cbLandscape270 press");
                Bf.keepOnlyChecked(cbLandscape270, cbPortrait, cbLandscape90, cbLandscape180);
                checkSaveButtonEnabled();
            });
            cbLandscape180.setOnClickListener(v ->
            {
                Bf.writeLog(APP_TAG, "cbLandscape180 press");
                Bf.keepOnlyChecked(cbLandscape180, cbPortrait, cbLandscape90, cbLandscape270);
                checkSaveButtonEnabled();
            });

            Button buttonSave = (Button) view.findViewById(R.id.buttonSave);
            buttonSave.setOnClickListener(v ->
            {
                Bf.writeLog(APP_TAG, "buttonSave press");

                if (editFileName.getText().equals(null)) {
                    Bf.snackbar(_view, "E", "ファイル名を入力してください。");
                    return;
                }
                // An empty name is refused because the name plus ".jpg" becomes both the server
                // file name and the stored image reference.
                if (editFileName.getText().toString().equals("")) {
                    Bf.snackbar(_view, "E", "ファイル名を入力してください。");
                    return;
                }

                //連続ダブルクリックを防ぐ(1秒抑制)
                buttonSave.setEnabled(false);
                // The no-argument Handler binds to the looper of the calling thread, here the main
                // thread, so the button comes back after 1000 ms whatever the upload's outcome.
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                buttonSave.setEnabled(true);
                            }
                        }, 1000);


                // Starts the upload with _outputFillPath as the URL's filename parameter; the
                // picked image itself comes from the checked preview's tag.
                requestImageUpload(_outputFillPath); //ここで通信モードに入る
            });



        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "buttonExecuting Error", ex);
        }
    }

    /**
     * Keeps at most one orientation checked and enables save only when one is. Checks run in the
     * order portrait, 90, 270, 180, and the first checked box clears the others: with 90 and 180
     * both ticked, 90 stays, 180 is cleared and save is enabled. With none ticked, save is
     * disabled.
     */
    private void checkSaveButtonEnabled(){
        CheckBox cbPortrait = (CheckBox) _view.findViewById(R.id.cbPortrait);
        CheckBox cbLandscape90 = (CheckBox) _view.findViewById(R.id.cbLandscape90);
        CheckBox cbLandscape270 = (CheckBox) _view.findViewById(R.id.cbLandscape270);
        CheckBox cbLandscape180 = (CheckBox) _view.findViewById(R.id.cbLandscape180);
        Button buttonSave = _view.findViewById(R.id.buttonSave);

        boolean f_save = false;

        if (cbPortrait.isChecked()) {
            f_save = true;
            cbLandscape90.setChecked(false);
            cbLandscape270.setChecked(false);
            cbLandscape180.setChecked(false);
        }
        if (cbLandscape90.isChecked()) {
            f_save = true;
            cbPortrait.setChecked(false);
            cbLandscape270.setChecked(false);
            cbLandscape180.setChecked(false);
        }
        if (cbLandscape270.isChecked()) {
            f_save = true;
            cbPortrait.setChecked(false);
            cbLandscape90.setChecked(false);
            cbLandscape180.setChecked(false);
        }
        if (cbLandscape180.isChecked()) {
            f_save = true;
            cbPortrait.setChecked(false);
            cbLandscape90.setChecked(false);
            cbLandscape270.setChecked(false);
        }
        buttonSave.setEnabled(f_save);
    }

    /**
     * Builds a Base64UploadRequest from the checked orientation, writes the same JPEG to the app's
     * Images directory, and posts the request to the host. On a response with status 0 it updates
     * the local table and closes the fragment. The progress bar is shown on entry and hidden on
     * early exit, on failure (through requestFail) and when the response is handled.
     */
    private void requestImageUpload(String imageFile) {
        /***** 画像ファイルのAPI登録 ****/

        try {
            Bf.writeLog(APP_TAG, "requestImageUpload Start.imageFile=" + imageFile);

            ApiFormat online = new ApiFormat();
            ApiFormat.Base64UploadRequest req = online.new Base64UploadRequest();

            ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
            progressBar.setVisibility(View.VISIBLE);

            ByteArrayOutputStream baos = null;
            Bitmap bm = null; //向きを選択された画像を抽出する

            CheckBox cbPortrait = (CheckBox) _view.findViewById(R.id.cbPortrait);
            CheckBox cbLandscape270 = (CheckBox) _view.findViewById(R.id.cbLandscape270);
            CheckBox cbLandscape90 = (CheckBox) _view.findViewById(R.id.cbLandscape90);
            CheckBox cbLandscape180 = (CheckBox) _view.findViewById(R.id.cbLandscape180);
            // Boxes are tested in the order portrait, 270, 90, 180, and a later checked box would
            // overwrite bm. Each landscape branch turns the full-size tag bitmap by the same angle
            // as its preview, so the upload matches what was shown.
            if (cbPortrait.isChecked()) {
                ImageView ivPortrait = _view.findViewById(R.id.ivPortrait);
                bm = (Bitmap) ivPortrait.getTag(); //合わせて大き目のBitmapを取り出す
                baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            }
            if (cbLandscape270.isChecked()) {
                ImageView ivLandscape270 = _view.findViewById(R.id.ivLandscape270);
                bm = imageRotate((Bitmap) ivLandscape270.getTag(), 90);
                baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            }
            if (cbLandscape90.isChecked()) {
                ImageView ivLandscape90 = _view.findViewById(R.id.ivLandscape90);
                bm = imageRotate((Bitmap) ivLandscape90.getTag(), 270);
                baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            }
            if (cbLandscape180.isChecked()) {
                ImageView ivLandscape180 = _view.findViewById(R.id.ivLandscape180);
                bm = imageRotate((Bitmap) ivLandscape180.getTag(), 180);
                baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            }

            // b holds the quality 100 JPEG bytes of the chosen orientation and becomes the Base64
            // payload.
            byte[] b = baos.toByteArray();

            EditText editFileName = (EditText) _view.findViewById(R.id.editFileName);
            // Each mode sets its own Mode value and Key fields from the linked record: modes 1 and
            // 5 send 11 with a goods key, mode 3 sends 10 with four menu keys, and mode 7 sends 12
            // with three keys.
            if (_executeMode == 1) {
                req.Mode = 11;

                req.Key1 = _goodsInfo.iGoods.Goods;
            }
            if (_executeMode == 3) {
                req.Mode = 10;

                req.Key1 = Global.Link_Menu.iGMenu.TimeKbn;
                req.Key2 = Global.Link_Menu.iGMenu.GGroup1;
                req.Key3 = Global.Link_Menu.iGMenu.GGroup2;
                req.Key4 = Global.Link_Menu.iGMenu.GGroup3;
            }
            if (_executeMode == 5) {
                req.Mode = 11;

                req.Key1 = Global.Link_Menu.iGoods.Goods;
            }
            if (_executeMode == 7) {
                req.Mode = 12;

                req.Key1 = Global.Link_Menu.iGListHead.Goods;
                req.Key2 = Global.Link_Menu.iGListHead.Attr;
                req.Key3 = Global.Link_Menu.iGoods.Goods;
            }

            // Base64.DEFAULT inserts line breaks into the encoded text, and the server receives it
            // inside the plain-text body.
            req.FileName = editFileName.getText().toString() + ".jpg";
            req.Base64Data = Base64.encodeToString(b, Base64.DEFAULT);
            //FillerX1項目にLangIndexを入れる
            req.FillerX1 = String.valueOf(Global.Self.LangIndex);


            // The local copy name gets a table prefix plus "M~": "Coffee" in mode 1 gives
            // "LGoods_M~Coffee.jpg", the same name requestImageDownload builds as "LGoods_" + "M~"
            // + name.
            String fileName = req.FileName;
            if(_executeMode == 1 || _executeMode == 5)
                fileName = "LGoods_M~" + req.FileName;

            if(_executeMode == 3)
                fileName = "LGMenu_M~" + req.FileName;

            if(_executeMode == 7)
                fileName = "LGListHead_M~" + req.FileName;

            // mkdir creates only the last level, which is enough because the app's files directory
            // exists.
            final File targetDir = new File(Global.getAppContext().getFilesDir(), "Images");
            if (!targetDir.exists()) {
                targetDir.mkdir();
                Bf.writeLog(APP_TAG, "Directory maked." + targetDir.getAbsolutePath());
            }
            File targetfile = new File(targetDir, fileName);

            //事前に既存ファイルの削除を行う
            if(targetfile.exists()) {
                // An existing copy is removed first; a failed delete is only logged, and the
                // FileOutputStream below still truncates the file.
                if(targetfile.delete()) Bf.writeLog(APP_TAG, "requestImageDownload.file delete complete." + targetfile.getAbsolutePath());
                else                    Bf.writeLog(APP_TAG, "requestImageDownload.file delete error." + targetfile.getAbsolutePath());
            }

            // The local copy is written before any network call, so it stays on disk even if the
            // upload fails later.
            OutputStream outputStream = new FileOutputStream(targetfile);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();


            String reqText = req.toText();

            // Host from _global, fixed port 1129; the payload goes in the POST body, not in the
            // URL.
            String urlFull = "http://" + _global.getHostIPAddress() + ":1129/X?id=Base64Upload2&filename=" + imageFile;
            Bf.writeLog(APP_TAG, "url=" + urlFull);

            /* 通信先が切替わった場合、同じOKHTTPクライアントの接続は利用できない */
            /* 初期化を行い毎回コネクションを再構築する */
            if (!_global.okHttpClientInitialize()) {
                // Without a usable client the progress bar is hidden and the method returns before
                // any request is built.
                progressBar.setVisibility(View.INVISIBLE);
                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                return;
            }


            // The request text is posted as UTF-8 plain text.
            Request request = new Request.Builder()
                    .url(urlFull)
                    .post(RequestBody.create(reqText, MediaType.get("text/plain; charset=utf-8")))
                    .build();

            //OKHttpの管理クライアントを使ってAPIを呼ぶ
            _global.okHttpClient.newCall(request).enqueue(new Callback() {
                // OkHttp calls this on its own thread; requestFail moves the UI work onto the main
                // thread.
                @Override
                public void onFailure(Call call, IOException e) {
                    // 通信失敗
                    requestFail("requestImageUpload onFailure");
                }

                // The body is read here on the network thread because string() blocks; only the
                // parsed Status decides success, whatever the HTTP code. The UI work is posted to
                // the main thread.
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // 通信成功

                    //戻りフォーマット
                    final String res = response.body().string();

                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ApiFormat online = new ApiFormat();
                            ApiFormat.Base64UploadResponse response = online.new Base64UploadResponse();
                            response.toFields(res);
                            Bf.writeLog(APP_TAG, "requestImageUpload.response status=" + response.Status + ".message=" + response.Message);

                            ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
                            progressBar.setVisibility(View.INVISIBLE);

                            // On a nonzero status an error snackbar is shown and the fragment
                            // stays open so the user can retry.
                            if(response.Status != 0) {
                                //エラーメッセージを出す
                                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", "画像の送信でエラーが発生しました。");
                            }
                            else
                            {
                                //UPDATEがなくても更新は強制的に行う
                                String sql = tableUpdate(req.FileName);
                                // tableUpdate gets req.FileName without the local prefix. An empty
                                // result, from an unknown mode or a build error, ends handling
                                // here with the fragment left open.
                                if(!sql.equals("")) {
                                    DBTable dbTable = new DBTable();
                                    // Only after a successful local update is the host given the
                                    // success message and the fragment removed; otherwise an error
                                    // snackbar appears and the fragment stays.
                                    if(dbTable.execSQL(sql)) {
                                        if (_activity instanceof GoodsActivity){
                                            GoodsActivity goodsActivity = (GoodsActivity) _activity;
                                            goodsActivity.closeGalleryFragment("画像は正常に登録されました。");
                                        }
                                        if (_activity instanceof MenuActivity){
                                            MenuActivity menuActivity = (MenuActivity) _activity;
                                            menuActivity.closeGalleryFragment("画像は正常に登録されました。");
                                        }
                                        getActivity().getSupportFragmentManager().beginTransaction().remove(GalleryFragment.this).commit();
                                    }
                                    else{
                                        Bf.snackbar(_view, "E", "画像ファイルの登録でエラーが発生しました。(Android)");
                                    }
                                }
                            }
                        }
                    });
                }
            });

        } catch(Exception ex) {
            // Catches failures before the enqueue, including encoding and the local file write,
            // and hides the progress bar that was shown on entry.
            Bf.writeLog(APP_TAG, "requestImageUpload Error", ex);
            ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    //SQLの文字列リテラルに入れる値のシングルクォートをエスケープする
    private static String sqlQuote(String value) {
        // Doubles each single quote so the value can sit inside a quoted SQL literal: O'Brien.jpg
        // becomes O''Brien.jpg. A null input returns null, which string concatenation turns into
        // "null".
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Builds the UPDATE statement that records downloadFile on the linked row; it returns "" for a
     * mode outside 1, 3, 5 and 7 or on an exception. Example: mode 1, LangIndex 0, goods 42 and
     * file O'Brien.jpg give "Update IGoods Set
     * Image='O''Brien.jpg',UpdateDate=0,UpdateTime=0,UpdateUser=0 Where Company=1 And   Goods=42".
     */
    private String tableUpdate(String downloadFile) {
        //ファイル更新のSQL文を作成する
        String sql = "";
        try {
            if (_executeMode == 1) {
                sql += "Update IGoods Set ";
                // LangIndex 0 writes the plain image column. Otherwise the record's self data is
                // parsed, the slot for language 1, 2 or 3 is set, and the whole string is written
                // back; another LangIndex rewrites the data unchanged.
                if(Global.Self.LangIndex == 0)
                    sql += " Image='" + sqlQuote(downloadFile) + "'";
                else
                {
                    DBTable dbTable = new DBTable();
                    DBTable.IGoodsSelfData selfArea = dbTable.new IGoodsSelfData();
                    // Starting from the record's current SelfData keeps the other packed fields;
                    // only the one language slot changes.
                    selfArea.toFields(_goodsInfo.iGoods.SelfData);
                    if(Global.Self.LangIndex == 1) selfArea.ImageL1 = downloadFile;
                    if(Global.Self.LangIndex == 2) selfArea.ImageL2= downloadFile;
                    if(Global.Self.LangIndex == 3) selfArea.ImageL3 = downloadFile;
                    sql += " SelfData='" + sqlQuote(selfArea.fieldsToString()) + "'";
                }
                // The update fields are reset to 0, and the WHERE clause fixes Company=1 and
                // matches the record's goods number.
                sql += ",UpdateDate=0"; //サーバーはWhenUpdate時間はない
                sql += ",UpdateTime=0";
                sql += ",UpdateUser=0";
                sql += " Where Company=1";
                sql += " And   Goods=" + _goodsInfo.iGoods.Goods;
            }
            // IGMenu uses FillerX2 for the plain image and FillerX4 for the packed self data, and
            // the row is matched with Shop=1, the four menu keys and Goods=0.
            if (_executeMode == 3) {
                sql += "Update IGMenu Set ";
                if(Global.Self.LangIndex == 0)
                    sql += " FillerX2='" + sqlQuote(downloadFile) + "'";
                else
                {
                    DBTable dbTable = new DBTable();
                    DBTable.IGMenuSelfData selfArea = dbTable.new IGMenuSelfData();
                    selfArea.toFields(Global.Link_Menu.iGMenu.SelfData);
                    if(Global.Self.LangIndex == 1) selfArea.ImageL1 = downloadFile;
                    if(Global.Self.LangIndex == 2) selfArea.ImageL2= downloadFile;
                    if(Global.Self.LangIndex == 3) selfArea.ImageL3 = downloadFile;
                    sql += " FillerX4='" + sqlQuote(selfArea.fieldsToString()) + "'";
                }
                sql += ",UpdateDate=0"; //サーバーはWhenUpdate時間はない
                sql += ",UpdateTime=0";
                sql += ",UpdateUser=0";
                sql += " Where Company=1";
                sql += " And   Shop=1";
                sql += " And   TimeKbn=" + Global.Link_Menu.iGMenu.TimeKbn;
                sql += " And   GGroup1=" + Global.Link_Menu.iGMenu.GGroup1;
                sql += " And   GGroup2=" + Global.Link_Menu.iGMenu.GGroup2;
                sql += " And   GGroup3=" + Global.Link_Menu.iGMenu.GGroup3;
                sql += " And   Goods=0";
            }
            // Same statement as mode 1, but the goods data comes from Global.Link_Menu.iGoods.
            if (_executeMode == 5) {
                sql += "Update IGoods Set ";
                if(Global.Self.LangIndex == 0)
                    sql += " Image='" + sqlQuote(downloadFile) + "'";
                else
                {
                    DBTable dbTable = new DBTable();
                    DBTable.IGoodsSelfData selfArea = dbTable.new IGoodsSelfData();
                    selfArea.toFields(Global.Link_Menu.iGoods.SelfData);
                    if(Global.Self.LangIndex == 1) selfArea.ImageL1 = downloadFile;
                    if(Global.Self.LangIndex == 2) selfArea.ImageL2= downloadFile;
                    if(Global.Self.LangIndex == 3) selfArea.ImageL3 = downloadFile;
                    sql += " SelfData='" + sqlQuote(selfArea.fieldsToString()) + "'";
                }
                sql += ",UpdateDate=0"; //サーバーはWhenUpdate時間はない
                sql += ",UpdateTime=0";
                sql += ",UpdateUser=0";
                sql += " Where Company=1";
                sql += " And   Goods=" + Global.Link_Menu.iGoods.Goods;
            }
            // IGListHead uses FillerX2 or ListLang4 and is matched on the list head's Goods and
            // Attr.
            if (_executeMode == 7) {
                sql += "Update IGListHead Set ";
                if(Global.Self.LangIndex == 0)
                    sql += " FillerX2='" + sqlQuote(downloadFile) + "'";
                else
                {
                    DBTable dbTable = new DBTable();
                    DBTable.IGListHeadSelfData selfArea = dbTable.new IGListHeadSelfData();
                    selfArea.toFields(Global.Link_Menu.iGListHead.SelfData);
                    if(Global.Self.LangIndex == 1) selfArea.ImageL1 = downloadFile;
                    if(Global.Self.LangIndex == 2) selfArea.ImageL2= downloadFile;
                    if(Global.Self.LangIndex == 3) selfArea.ImageL3 = downloadFile;
                    sql += " ListLang4='" + sqlQuote(selfArea.fieldsToString()) + "'";
                }
                sql += ",UpdateDate=0"; //サーバーはWhenUpdate時間はない
                sql += ",UpdateTime=0";
                sql += ",UpdateUser=0";
                sql += " Where Company=1";
                sql += " And   Goods=" + Global.Link_Menu.iGListHead.Goods;
                sql += " And   Attr=" + Global.Link_Menu.iGListHead.Attr;
            }
            Bf.writeLog(APP_TAG, "requestImageDownload.sql=" + sql);
            return sql;
        }
        catch(Exception ex)
        {
            // "" tells the caller to skip the database step.
            Bf.writeLog(APP_TAG, "querUpdate Error", ex);
            return "";
        }
    }

    /**
     * Posts a FileDownloadRequest for "M~" + downloadFile, streams the response body into the
     * app's Images directory under a table prefix, then, on the main thread, writes downloadFile
     * into the linked row and closes the fragment when the update succeeds.
     */
    private void requestImageDownload(String downloadFile) {
        /***** 画像ファイルのAPIダウンロード ****/

        try {
            Bf.writeLog(APP_TAG, "requestImageDownload Start.downloadFile=" + downloadFile);

            ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
            progressBar.setVisibility(View.VISIBLE);

            ApiFormat online = new ApiFormat();
            ApiFormat.FileDownloadRequest req = online.new FileDownloadRequest();
            // Each mode sets a DLType and keys matching the upload's Mode branches: 131 for goods
            // in modes 1 and 5, 130 with four menu keys for mode 3, and 132 with two list head
            // keys for mode 7.
            if (_executeMode == 1) {
                req.DLType = 131;
                req.DLFileName = "M~" + downloadFile;
                req.Key1 = _goodsInfo.iGoods.Goods;
            }

            if (_executeMode == 3) {
                req.DLType = 130;
                req.DLFileName = "M~" + downloadFile;
                req.Key1 = Global.Link_Menu.iGMenu.TimeKbn;
                req.Key2 = Global.Link_Menu.iGMenu.GGroup1;
                req.Key3 = Global.Link_Menu.iGMenu.GGroup2;
                req.Key4 = Global.Link_Menu.iGMenu.GGroup3;
            }

            if (_executeMode == 5) {
                req.DLType = 131;
                req.DLFileName = "M~" + downloadFile;
                req.Key1 = Global.Link_Menu.iGoods.Goods;
            }
            if (_executeMode == 7) {
                req.DLType = 132;
                req.DLFileName = "M~" + downloadFile;
                req.Key1 = Global.Link_Menu.iGListHead.Goods;
                req.Key2 = Global.Link_Menu.iGListHead.Attr;
            }

            String reqText = req.toText();

            String urlFull = "http://" + _global.getHostIPAddress() + ":1129/X?id=FileDownload2";
            Bf.writeLog(APP_TAG, "url=" + urlFull + ".request=" + reqText);

            /* 通信先が切替わった場合、同じOKHTTPクライアントの接続は利用できない */
            /* 初期化を行い毎回コネクションを再構築する */
            if (!_global.okHttpClientInitialize()) {
                // With no usable client a snackbar reports offline and no request is sent.
                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                return;
            }


            Request request = new Request.Builder()
                    .url(urlFull)
                    .post(RequestBody.create(reqText, MediaType.get("text/plain; charset=utf-8")))
                    .build();

            // Same Images directory that requestImageUpload writes into.
            final File targetDir = new File(Global.getAppContext().getFilesDir(), "Images");
            if (!targetDir.exists()) {
                targetDir.mkdir();
                Bf.writeLog(APP_TAG, "Directory maked." + targetDir.getAbsolutePath());
            }
            // The prefix plus DLFileName gives, for example, "LGoods_M~Coffee.jpg" in mode 1.
            String fileName = req.DLFileName;
            if(_executeMode == 1 || _executeMode == 5)
                fileName = "LGoods_" + req.DLFileName;
            if(_executeMode == 3)
                fileName = "LGMenu_" + req.DLFileName;
            if(_executeMode == 7)
                fileName = "LGListHead_" + req.DLFileName;

            File targetfile = new File(targetDir, fileName);

            //事前に既存ファイルの削除を行う
            if(targetfile.exists()) {
                // An old copy is deleted before the call, so the file is rewritten from the
                // response alone.
                if(targetfile.delete()) Bf.writeLog(APP_TAG, "requestImageDownload.file delete complete." + targetfile.getAbsolutePath());
                else                    Bf.writeLog(APP_TAG, "requestImageDownload.file delete error." + targetfile.getAbsolutePath());
            }

            //OKHttpの管理クライアントを使ってAPIを呼ぶ
            _global.okHttpClient.newCall(request).enqueue(new Callback(){

                @Override
                public void onFailure(Call call, IOException e) {
                    // 通信失敗
                    requestFail("requestImageDownload onFailure");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // 通信成功

                    //画像ファイルなので次のように処理を行う
                    //注意点：ストリームの処理が終わったかどうかはcontentLengthかreadが-1のどちらかしかない
                    //通信エラーの検出はio exceptionしかない
                    InputStream inputStream = null;
                    // outputStream starts null so the finally block can tell whether the file was
                    // opened.
                    OutputStream outputStream = null;
                    byte[] bytes = new byte[1024];
                    int read = 1024;
                    int readSize = 0;
                    // The body is streamed instead of read whole, since the file length is not
                    // known in advance.
                    inputStream = response.body().byteStream();
                    try {
                        Bf.writeLog(APP_TAG, "requestImageDownload Receive complete");

                        // The name is rebuilt from req and _executeMode; it equals the one deleted
                        // before the call.
                        String fileName = req.DLFileName;
                        if(_executeMode == 1 || _executeMode == 5)
                            fileName = "LGoods_" + req.DLFileName;
                        if(_executeMode == 3)
                            fileName = "LGMenu_" + req.DLFileName;
                        if(_executeMode == 7)
                            fileName = "LGListHead_" + req.DLFileName;

                        //受信した画像をファイルに書き出す
                        outputStream = new FileOutputStream(new File(targetDir, fileName));
                        Bf.writeLog(APP_TAG, "requestImageDownload Complete File Write Start.Path=" + targetDir.getAbsolutePath() + "/" + fileName);
                        // read returns -1 at the end of the stream; each chunk is written with its
                        // actual length. A 2500-byte body is read as 1024, 1024 and 452, giving
                        // readSize 2500.
                        while ((read = inputStream.read(bytes)) != -1) {
                            outputStream.write(bytes, 0, read);
                            readSize += read;
                        }
                        // A zero-byte body leaves an empty file and shows an error snackbar, and
                        // the database step below still runs.
                        if(readSize ==0) {
                            Bf.writeLog(APP_TAG, "requestImageDownload File Size=0" );
                            Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", "セルフオーダー画像ファイルをPOSで作成して下さい");
                        } else {
                            Bf.writeLog(APP_TAG, "requestImageDownload Complete File Write Ended.Size="+readSize);
                        }
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            Bf.writeLog(APP_TAG, "requestImageDownload error(2)", e);
                        }
                    }
                    catch ( IOException e) {
                        Bf.writeLog(APP_TAG, "requestImageDownload ImageFile Store Error .", e);
                        //これはFileの読み込みエラー
                    }
                    finally {
                        // Runs whether or not the copy succeeded: it hides the progress bar and
                        // closes both streams, logging close errors without throwing.
                        ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
                        progressBar.setVisibility(View.INVISIBLE);
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                Bf.writeLog(APP_TAG, "requestImageDownload error(1)", e);
                            }
                        }
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                Bf.writeLog(APP_TAG, "requestImageDownload error(2)", e);
                            }
                        }
                        Bf.writeLog(APP_TAG, "requestImageDownload Ended");
                    }

                    // The SQL is built and run on the main thread after the file step, whatever
                    // its outcome.
                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {


                            ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
                            progressBar.setVisibility(View.INVISIBLE);

                            //UPDATEがなくても更新は強制的に行う
                            String sql = "";
                            // Same branches as tableUpdate, with downloadFile inserted into the
                            // literals as it is. In modes 1 and 5 a nonzero LangIndex writes the
                            // packed data to FillerX4.
                            if (_executeMode == 1) {
                                sql += "Update IGoods Set ";
                                if(Global.Self.LangIndex == 0)
                                    sql += " Image='" + downloadFile + "'";
                                else
                                {
                                    DBTable dbTable = new DBTable();
                                    DBTable.IGoodsSelfData selfArea = dbTable.new IGoodsSelfData();
                                    selfArea.toFields(_goodsInfo.iGoods.SelfData);
                                    if(Global.Self.LangIndex == 1) selfArea.ImageL1 = downloadFile;
                                    if(Global.Self.LangIndex == 2) selfArea.ImageL2= downloadFile;
                                    if(Global.Self.LangIndex == 3) selfArea.ImageL3 = downloadFile;
                                    sql += " FillerX4='" + selfArea.fieldsToString() + "'";
                                }
                                sql += ",UpdateDate=0"; //サーバーはWhenUpdate時間はない
                                sql += ",UpdateTime=0";
                                sql += ",UpdateUser=0";
                                sql += " Where Company=1";
                                sql += " And   Goods=" + _goodsInfo.iGoods.Goods;
                            }
                            if (_executeMode == 3) {
                                sql += "Update IGMenu Set ";
                                if(Global.Self.LangIndex == 0)
                                    sql += " FillerX2='" + downloadFile + "'";
                                else
                                {
                                    DBTable dbTable = new DBTable();
                                    DBTable.IGMenuSelfData selfArea = dbTable.new IGMenuSelfData();
                                    selfArea.toFields(Global.Link_Menu.iGMenu.SelfData);
                                    if(Global.Self.LangIndex == 1) selfArea.ImageL1 = downloadFile;
                                    if(Global.Self.LangIndex == 2) selfArea.ImageL2= downloadFile;
                                    if(Global.Self.LangIndex == 3) selfArea.ImageL3 = downloadFile;
                                    sql += " FillerX4='" + selfArea.fieldsToString() + "'";
                                }
                                sql += ",UpdateDate=0"; //サーバーはWhenUpdate時間はない
                                sql += ",UpdateTime=0";
                                sql += ",UpdateUser=0";
                                sql += " Where Company=1";
                                sql += " And   Shop=1";
                                sql += " And   TimeKbn=" + Global.Link_Menu.iGMenu.TimeKbn;
                                sql += " And   GGroup1=" + Global.Link_Menu.iGMenu.GGroup1;
                                sql += " And   GGroup2=" + Global.Link_Menu.iGMenu.GGroup2;
                                sql += " And   GGroup3=" + Global.Link_Menu.iGMenu.GGroup3;
                                sql += " And   Goods=0";
                            }
                            if (_executeMode == 5) {
                                sql += "Update IGoods Set ";
                                if(Global.Self.LangIndex == 0)
                                    sql += " Image='" + downloadFile + "'";
                                else
                                {
                                    DBTable dbTable = new DBTable();
                                    DBTable.IGoodsSelfData selfArea = dbTable.new IGoodsSelfData();
                                    selfArea.toFields(Global.Link_Menu.iGoods.SelfData);
                                    if(Global.Self.LangIndex == 1) selfArea.ImageL1 = downloadFile;
                                    if(Global.Self.LangIndex == 2) selfArea.ImageL2= downloadFile;
                                    if(Global.Self.LangIndex == 3) selfArea.ImageL3 = downloadFile;
                                    sql += " FillerX4='" + selfArea.fieldsToString() + "'";
                                }
                                sql += ",UpdateDate=0"; //サーバーはWhenUpdate時間はない
                                sql += ",UpdateTime=0";
                                sql += ",UpdateUser=0";
                                sql += " Where Company=1";
                                sql += " And   Goods=" + Global.Link_Menu.iGoods.Goods;
                            }
                            if (_executeMode == 7) {
                                sql += "Update IGListHead Set ";
                                if(Global.Self.LangIndex == 0)
                                    sql += " FillerX2='" + downloadFile + "'";
                                else
                                {
                                    DBTable dbTable = new DBTable();
                                    DBTable.IGListHeadSelfData selfArea = dbTable.new IGListHeadSelfData();
                                    selfArea.toFields(Global.Link_Menu.iGListHead.SelfData);
                                    if(Global.Self.LangIndex == 1) selfArea.ImageL1 = downloadFile;
                                    if(Global.Self.LangIndex == 2) selfArea.ImageL2= downloadFile;
                                    if(Global.Self.LangIndex == 3) selfArea.ImageL3 = downloadFile;
                                    sql += " ListLang4='" + selfArea.fieldsToString() + "'";
                                }
                                sql += ",UpdateDate=0"; //サーバーはWhenUpdate時間はない
                                sql += ",UpdateTime=0";
                                sql += ",UpdateUser=0";
                                sql += " Where Company=1";
                                sql += " And   Goods=" + Global.Link_Menu.iGListHead.Goods;
                                sql += " And   Attr=" + Global.Link_Menu.iGListHead.Attr;
                            }
                            Bf.writeLog(APP_TAG, "requestImageDownload.sql=" + sql);
                            DBTable dbTable = new DBTable();
                            // A successful update closes through the host activity with the
                            // success message and removes the fragment; a failure shows an error
                            // snackbar and keeps it open.
                            if(dbTable.execSQL(sql)) {
                                if (_activity instanceof GoodsActivity){
                                    GoodsActivity goodsActivity = (GoodsActivity) _activity;
                                    goodsActivity.closeGalleryFragment("画像は正常に登録されました。");
                                }
                                if (_activity instanceof MenuActivity){
                                    MenuActivity menuActivity = (MenuActivity) _activity;
                                    menuActivity.closeGalleryFragment("画像は正常に登録されました。");
                                }

                                getActivity().getSupportFragmentManager().beginTransaction().remove(GalleryFragment.this).commit();
                            } else{
                                    Bf.snackbar(_view, "E", "画像ファイルの登録でエラーが発生しました。(Android)");
                            }


                        }
                    });
                }
            });



        } catch(Exception ex) {
            ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
            progressBar.setVisibility(View.INVISIBLE);
            Bf.writeLog(APP_TAG, "requestImageDownload Error", ex);
        }
    }

    /**
     * Shared failure path for both network calls. It runs on the main thread, hides the progress
     * bar, marks Global.OnlineStatus as OFFLINE for the whole app, and reports the offline
     * message.
     */
    private void requestFail(final String message) {

        //UIを扱うのでUiスレッドに処理を戻す
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bf.writeLog(APP_TAG, "E", "OnlineReceive.Online Failed."
                        + "Message=" + message);

                ProgressBar progressBar = (ProgressBar) _view.findViewById(R.id.progressbar);
                progressBar.setVisibility(View.INVISIBLE);

                Global.OnlineStatus = Global.ONLINESTATUS.OFFLINE;

                // getResources throws IllegalStateException when the fragment is no longer
                // attached, so the snackbar is guarded to keep the failure path from crashing.
                try {
                    Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                } catch (Exception ex) {
                    Bf.writeLog(APP_TAG, "requestFail Error", ex);
                }
            }
        });
    }



    /**
     * Public close request from the host: it removes this fragment first, then, only for a
     * MenuActivity host, calls closeCameraFragment with an empty message. A GoodsActivity host
     * gets only the removal.
     */
    public void RequsetClose() {
        Bf.writeLog(APP_TAG, "RequsetClose.Fragment Close...");
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        if (_activity instanceof MenuActivity){
            MenuActivity menuActivity = (MenuActivity) _activity;
            menuActivity.closeCameraFragment("");
        }
    }
}
