/*
 * Drives a camera screen that photographs an item, lets the user pick one of four orientations of
 * the shot, uploads it to a server as Base64 text and records the new image name in a local table.
 * onViewCreated stores the view, activity and application object, then setupLayout binds CameraX
 * preview and still capture to the fragment lifecycle and fills the file-name box, and
 * buttonExecuting wires the buttons. A capture writes a fixed JPEG file; onImageSaved switches
 * from the capture layer to the save layer and tags four preview views with the full bitmap. Save
 * calls requestImageUpload, whose OkHttp callback, on server success, runs the UPDATE from
 * tableUpdate and asks the host activity to close the screen. _executeMode, set once from the
 * arguments, drives the branches: which Global record supplies names and keys, the request mode,
 * the local file prefix and the table updated.
 */
package jp.aldanix.stafforder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaActionSound;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.core.VideoCapture;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Acts as its own Executor, so it can be handed wherever an Executor is needed; the CameraX and
 * capture callbacks below use the main executor from getExecutor instead.
 */
public class CameraFragment extends Fragment implements Executor {
    /**
     * Log tag passed with every Bf.writeLog call in this class.
     */
    private static final String APP_TAG = "CameraFragment"; // Application
    /**
     * Set in onViewCreated; the callbacks reach the views and the activity through these.
     */
    private View _view = null;
    private Activity _activity = null;
    /**
     * Assigned in setupLayout, which onViewCreated runs before buttonExecuting wires the
     * keyboard-close button that uses it.
     */
    private InputMethodManager _inputMethodManager;

    /**
     * Only 1, 3, 5 and 7 have branches below; any other nonzero value leaves the file-name box,
     * the request keys and the SQL empty, so a save then updates no table.
     */
    private int _executeMode = 1;						    // 1:商品登録
    /**
     * Application object cast to Global; supplies the server host address, the shared OkHttp
     * client and its initializer for both network requests.
     */
    private Global _global = null;		        // Global data
    /**
     * Path of the capture file set by capturePhoto, empty until the first shot. The Save handler
     * passes it to requestImageUpload, which puts it in the request URL's filename parameter.
     */
    private String _outputFillPath = "";
    /**
     * Fixed capture name set by capturePhoto and handed to Bf.imagefileToBitmap in onImageSaved.
     */
    private String _outputFileName = "";
    /**
     * Assigned only in mode 1 from Global.Link_GoodsInfo and null otherwise, so only mode-1
     * branches may read it.
     */
    private GoodsInfo _goodsInfo = null;                    // Goods Infomation
    /**
     * Created on the first capture and reused for later shots; onDestroy releases it and sets it
     * back to null.
     */
    private MediaActionSound _shutterSound = null;

    private final int REQUEST_CODE_PERMISSIONS = 101;
    private final String[] REQUIRED_PERMISSIONS = new String[]{"android.permission.CAMERA"};

    @Override
    public void execute(@NonNull Runnable command) {
        // While the fragment is detached getActivity() returns null, so the command is skipped
        // rather than run later.
        if (getActivity() != null) {
            Bf.writeLog(APP_TAG, "getExecutor(Runnable command)");
            getActivity().runOnUiThread(command);
        }
    }

    public CameraFragment() { // required empty constructor
    }

    /**
     * The mode travels in the arguments Bundle, not a constructor parameter, so the system can
     * restore it when it recreates the fragment through the empty constructor. Returns null only
     * if building the Bundle throws.
     */
    public static CameraFragment newInstance(int executeMode) { // factory method to create an instance of this fragment
        Bf.writeLog(APP_TAG, "newInstance.executeMode=" + executeMode);
        try {
            CameraFragment frag = new CameraFragment(); // instantiate a fragment
            Bundle args = new Bundle(); // supply arguments bundled into a Bundle
            args.putInt("executeMode",executeMode);
            frag.setArguments(args);
            return frag;
        }
        catch (Exception ex) {
            Bf.writeLog(APP_TAG, "newInstance Error", ex);
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bf.writeLog(APP_TAG,"onCreate start"); // write log

        // get arguments
        if (getArguments() != null) {
            // getInt yields 0 when the key is missing, which the next step maps to the default
            // mode.
            _executeMode = getArguments().getInt("executeMode");
        }
        // Zero means no mode was given, and 1 is used then. Any other value, listed mode or not,
        // is kept as it is.
        if(_executeMode == 0) _executeMode = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bf.writeLog(APP_TAG,"onCreateView start"); // write log
        // inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_camera, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState); // fragment post initialization
        Bf.writeLog(APP_TAG,"onViewCreated start");
        // _view, _activity and _global are set before setupLayout and buttonExecuting because the
        // handlers and callbacks those install read these fields directly.
        _view = view;
        _activity = getActivity();                      // Set activity
        _global = (Global)_activity.getApplication(); // Get global data

        // Records the orientation at view creation in a shared static; onConfigurationChanged only
        // logs later changes and does not update it.
        Global.Orientation = getResources().getConfiguration().orientation;

        // ダークモード解析
        if(Global.G_ThemaChange == 0) {
            // Dark mode is read only when G_ThemaChange is 0 and the device runs API 30 or newer,
            // since Configuration.isNightModeActive needs that level; otherwise Global.DarkMode
            // keeps whatever value it already had.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Context mContext = _activity;
                if (mContext.getTheme().getResources().getConfiguration().isNightModeActive()) {
                    Bf.writeLog(APP_TAG, "DarkMode=true");
                    Global.DarkMode = true;
                } else {
                    Bf.writeLog(APP_TAG, "DarkMode=false");
                    Global.DarkMode = false;
                }
            }
        }

        // setupLayout runs first, so the views are in their capture-layer state and the file name
        // is filled before any handler from buttonExecuting can fire.
        setupLayout(view);
        buttonExecuting(view);  // Button Action Designation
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

    @Override
    public void onDestroy() {
        try
        {
            Bf.writeLog(APP_TAG, "onDestroy");
            // Releases the sound player created by the capture button; the null check covers a
            // screen closed before any shot. The try keeps a failure here from skipping
            // super.onDestroy.
            if (_shutterSound != null) {
                _shutterSound.release();
                _shutterSound = null;
            }
        }
        catch (Exception ex)
        {
            Bf.writeLog(APP_TAG, "onDestroy Error", ex);
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Bf.writeLog(APP_TAG, "onConfigurationChanged.orientation=" +  newConfig.orientation);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Bf.writeLog(APP_TAG, "onDetach");
    }


    /**
     * Resets the screen to the capture layer, starts CameraX, fills the file-name label and box
     * from the record selected by _executeMode and shows the mode message. All steps share one
     * try, so an exception, for example from a null Global link record, stops the rest of the
     * setup and is only logged.
     */
    private void setupLayout(View view) {
        try {
            // 起動引数による制御
            //   1:商品登録
            //   3:メニュー写真登録
            //   5:時間制限商品写真登録
            //   7:時間制限商品カテゴリ写真登録
            Bf.writeLog(APP_TAG,"setupLayout._executeMode=" + _executeMode);
            String sKey = "";
            // sKey is the item code padded to four digits for the label, e.g. Goods 12 gives
            // "0012"; a code of 0 leaves it empty. Mode 3 never sets it, and mode 7 takes it from
            // Link_Menu.iGoods, not from the list header it logs.
            if(_executeMode == 1){
                _goodsInfo = Global.Link_GoodsInfo;         // 商品データ取得
                if(Global.Link_GoodsInfo.iGoods.Goods != 0) sKey = String.format("%04d", Global.Link_GoodsInfo.iGoods.Goods);
                Bf.writeLog(APP_TAG,"setupLayout.Goods=" + Global.Link_GoodsInfo.iGoods.GoodsName);
            }
            if(_executeMode == 3){
                Bf.writeLog(APP_TAG,"setupLayout.Menu=" + Global.Link_Menu.iGMenu.GGroupName);
            }
            if(_executeMode == 5){
                if(Global.Link_Menu.iGoods.Goods != 0) sKey = String.format("%04d", Global.Link_Menu.iGoods.Goods);
                Bf.writeLog(APP_TAG,"setupLayout.Goods=" + Global.Link_Menu.iGoods.GoodsName);
            }
            if(_executeMode == 7){
                if(Global.Link_Menu.iGoods.Goods != 0) sKey = String.format("%04d", Global.Link_Menu.iGoods.Goods);
                Bf.writeLog(APP_TAG,"setupLayout.Goods=" + Global.Link_Menu.iGListHead.ListName);
            }

            // Initial state: capture layer, Capture and the flash switch shown; save layer, Back
            // and Save hidden. The Back handler and onImageSaved toggle this same set of views.
            ConstraintLayout clCapture = view.findViewById(R.id.clCapture);
            clCapture.setVisibility(View.VISIBLE);
            ConstraintLayout clSave= view.findViewById(R.id.clSave);
            clSave.setVisibility(View.INVISIBLE);

            Button buttonCapture = (Button) view.findViewById(R.id.buttonCapture);
            buttonCapture.setVisibility(View.VISIBLE);
            buttonCapture.setEnabled(true);
            Switch switchFlash = view.findViewById(R.id.switchFlash);
            switchFlash.setVisibility(View.VISIBLE);
            Button buttonBack = view.findViewById(R.id.buttonBack);
            buttonBack.setVisibility(View.INVISIBLE);
            Button buttonSave = view.findViewById(R.id.buttonSave);
            buttonSave.setVisibility(View.INVISIBLE);

            // previewView must be assigned before the provider listener below runs, because
            // startCameraX hands its surface provider to the Preview.
            previewView = (PreviewView) view.findViewById(R.id.previewView);

            cameraProviderFuture = ProcessCameraProvider.getInstance(getContext());


            // The provider resolves asynchronously; the listener runs on the main executor and
            // binds the camera there. Failures are only printed, and the preview then stays blank.
            cameraProviderFuture.addListener(()->{
                try {
                    ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                    startCameraX(cameraProvider);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }, getExecutor());

            //Fileネーム表示
            TextView tvFileName = (TextView) view.findViewById(R.id.tvFileName);
            // With sKey "0012" the label reads the caption, a CR-LF and "(0012)"; without a key
            // only the caption is shown.
            if(sKey.equals("")) {
                tvFileName.setText("ファイル名");
            }
            else {
                tvFileName.setText("ファイル名\r\n(" + sKey + ")");
            }
            EditText editFileName = (EditText) view.findViewById(R.id.editFileName);
            // The default file name is the record's name; for a nonzero language index the index
            // is appended, e.g. "Coffee" with LangIndex 2 becomes "Coffee2". The box stays
            // editable, and its text becomes the uploaded file name.
            if(_executeMode == 1) {
                if(Global.Self.LangIndex == 0) {
                    editFileName.setText(_goodsInfo.iGoods.GoodsName);
                }
                else {
                    editFileName.setText(_goodsInfo.iGoods.GoodsName + Global.Self.LangIndex);
                }
            }
            if(_executeMode == 3) {
                if(Global.Self.LangIndex == 0) {
                    editFileName.setText(Global.Link_Menu.iGMenu.GGroupName);
                }
                else {
                    editFileName.setText(Global.Link_Menu.iGMenu.GGroupName + Global.Self.LangIndex);
                }
            }
            if(_executeMode == 5) {
                if(Global.Self.LangIndex == 0) {
                    editFileName.setText(Global.Link_Menu.iGoods.GoodsName);
                }
                else {
                    editFileName.setText(Global.Link_Menu.iGoods.GoodsName + Global.Self.LangIndex);
                }
            }
            if(_executeMode == 7) {
                if(Global.Self.LangIndex == 0) {
                    editFileName.setText(Global.Link_Menu.iGListHead.ListName);
                }
                else {
                    editFileName.setText(Global.Link_Menu.iGListHead.ListName + Global.Self.LangIndex);
                }
            }

            //キーボード
            _inputMethodManager = (InputMethodManager)_activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            //動的にキーボードの上の閉じる
            Button buttonKeyboardOff = (Button) view.findViewById(R.id.buttonKeyboardOff);
            // Picks the close-icon variant from the dark-mode flag read in onViewCreated or set
            // earlier elsewhere.
            if(Global.DarkMode) {
                buttonKeyboardOff.setBackground(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_baseline_close_24, null));
            }
            else {
                buttonKeyboardOff.setBackground(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_baseline_close_gray_24, null));
            }

            if(_executeMode == 1) Bf.snackbar(_view, "N", "商品の撮影モードです");
            if(_executeMode == 3) Bf.snackbar(_view, "N", "メニューの撮影モードです");
            if(_executeMode == 5) Bf.snackbar(_view, "N", "時間制限品の撮影モードです");
            if(_executeMode == 7) Bf.snackbar(_view, "N", "時間制限品カテゴリの撮影モードです");

            Bf.writeLog(APP_TAG,"setupLayout Ended");
        }
        catch(Exception ex) {
            // Errors from any step above end here and are logged; the views keep whatever state
            // had been reached.
            Bf.writeLog(APP_TAG,"SetupLayout Error", ex);
        }
    }
    /**
     * Assigned in setupLayout and read by startCameraX.
     */
    PreviewView previewView;

    /**
     * Main-thread executor: the provider listener and the takePicture callbacks run on the UI
     * thread through it, so they can touch views directly.
     */
    private Executor getExecutor() {
        Bf.writeLog(APP_TAG,"getExecutor()");
        return ContextCompat.getMainExecutor(getContext());
    }

    /**
     * Resolved in setupLayout; its listener calls startCameraX once the process camera provider is
     * ready.
     */
    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;

    /**
     * Binds back-camera preview, still capture and video capture to this fragment's lifecycle, so
     * CameraX opens and closes the camera as the fragment starts and stops.
     */
    private void startCameraX(ProcessCameraProvider cameraProvider) {
        Bf.writeLog(APP_TAG,"startCameraX");
        // Clears earlier bindings of this provider so the use cases below can be bound again, e.g.
        // when the view is recreated.
        cameraProvider.unbindAll();

        //カメラ指定
        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                .build();

        Preview preview = new Preview.Builder().build();
        preview.setSurfaceProvider(previewView.getSurfaceProvider());

        //カメラ画像キャプチャー
        imageCapture = new ImageCapture.Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                .setFlashMode(ImageCapture.FLASH_MODE_OFF)
                .build();

        videoCapture = new VideoCapture.Builder()
                .setVideoFrameRate(30)
                .build();

        cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture, videoCapture);
    }

    /**
     * Set by startCameraX; capturePhoto sets its flash mode and takes each shot through it, so the
     * camera must be bound before a capture.
     */
    private ImageCapture imageCapture;
    private VideoCapture videoCapture;

    /**
     * Wires the keyboard-close button, the file-name box, Back, Capture, Save and the four
     * orientation boxes. Views found here are captured by the lambdas, so each handler reuses the
     * same instances.
     */
    private void buttonExecuting(View view) {
        try {
            //動的に出たキーボードを閉じる
            final Button buttonKeyboardOff = (Button) view.findViewById(R.id.buttonKeyboardOff);
            // Hides the soft keyboard with the root layout's window token, then gives the root
            // focus so the file-name box loses it, and hides this button until the box is tapped
            // or focused again.
            buttonKeyboardOff.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonKeyboardOff press");
                final ConstraintLayout fragment_camera = (ConstraintLayout) _view.findViewById(R.id.fragment_camera);
                _inputMethodManager.hideSoftInputFromWindow(fragment_camera.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                fragment_camera.requestFocus();
                buttonKeyboardOff.setVisibility(View.GONE);
            });

            // 閉じるボタン
            EditText editFileName = (EditText) view.findViewById(R.id.editFileName);
            // Both a click and a focus gain show the close button: a click on an already focused
            // box fires no focus change, and focus can arrive without a click.
            editFileName.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "editFileName press");
                buttonKeyboardOff.setVisibility(View.VISIBLE);
            });
            editFileName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    Bf.writeLog(APP_TAG, "editFileName focus=" + hasFocus);
                    if(hasFocus) buttonKeyboardOff.setVisibility(View.VISIBLE);
                }
            });

            // 戻るボタン
            Button buttonBack = (Button) view.findViewById(R.id.buttonBack);
            // Returns to the capture layer without deleting the capture file or clearing the image
            // tags; the next shot overwrites both.
            buttonBack.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonBack press");
                //層管理
                buttonBack.setVisibility(View.INVISIBLE);
                ConstraintLayout clCapture = view.findViewById(R.id.clCapture);
                clCapture.setVisibility(View.VISIBLE);
                ConstraintLayout clSave= view.findViewById(R.id.clSave);
                clSave.setVisibility(View.INVISIBLE);
                Button buttonCapture = (Button) view.findViewById(R.id.buttonCapture);
                buttonCapture.setVisibility(View.VISIBLE);
                Switch switchFlash = view.findViewById(R.id.switchFlash);
                switchFlash.setVisibility(View.VISIBLE);
                Button buttonSave = view.findViewById(R.id.buttonSave);
                buttonSave.setVisibility(View.INVISIBLE);

            });

            //写真を撮るボタン
            Button buttonCapture = (Button) view.findViewById(R.id.buttonCapture);
            // The name is checked before any sound or capture, so an empty name leaves the button
            // enabled and no file is written.
            buttonCapture.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonCapture press");
                if (editFileName.getText().equals(null)) {
                    Bf.snackbar(_view, "E", "ファイル名を入力してください。");
                    return;
                }
                if (editFileName.getText().toString().equals("")) {
                    Bf.snackbar(_view, "E", "ファイル名を入力してください。");
                    return;
                }

                // MediaActionSound is created lazily here and released in onDestroy.
                if (_shutterSound == null) _shutterSound = new MediaActionSound();
                _shutterSound.play(MediaActionSound.SHUTTER_CLICK);

                // Re-enabled in onImageSaved or onError. This keeps a second takePicture from writing the
                // same output file while the first is still in progress.
                buttonCapture.setEnabled(false);

                capturePhoto();

            });

            //写真を保存ボタン
            Button buttonSave = (Button) view.findViewById(R.id.buttonSave);
            // Requires a non-empty file name, which becomes the uploaded name with ".jpg" added.
            buttonSave.setOnClickListener( v -> {
                Bf.writeLog(APP_TAG, "buttonSave press");
                if (editFileName.getText().equals(null)) {
                    Bf.snackbar(_view, "E", "ファイル名を入力してください。");
                    return;
                }
                if (editFileName.getText().toString().equals("")) {
                    Bf.snackbar(_view, "E", "ファイル名を入力してください。");
                    return;
                }

                // Save is disabled for 1000 ms and then re-enabled by a Handler on the main looper
                // whether or not the upload has finished; it only blocks repeat taps within that
                // second.
                buttonSave.setEnabled(false);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        buttonSave.setEnabled(true);
                    }
                }, 1000);

                // _outputFillPath is the capture path from capturePhoto; the image sent is taken
                // from the checked view's tag, not read back from this path.
                requestImageUpload(_outputFillPath);
            });

            // Each box first goes through Bf.keepOnlyChecked and then checkSaveButtonEnabled,
            // which also clears the other boxes and enables Save only while one is checked.
            CheckBox cbPortrait = (CheckBox) view.findViewById(R.id.cbPortrait);
            CheckBox cbLandscape90= (CheckBox) view.findViewById(R.id.cbLandscape90);
            CheckBox cbLandscape270= (CheckBox) view.findViewById(R.id.cbLandscape270);
            CheckBox cbLandscape180= (CheckBox) view.findViewById(R.id.cbLandscape180);
            cbPortrait.setOnClickListener( v ->{
                Bf.writeLog(APP_TAG, "cbPortrait press");
                Bf.keepOnlyChecked(cbPortrait, cbLandscape90, cbLandscape270, cbLandscape180);
                checkSaveButtonEnabled();
            });
            cbLandscape90.setOnClickListener( v ->{
                Bf.writeLog(APP_TAG, "cbLandscape90 press");
                Bf.keepOnlyChecked(cbLandscape90, cbPortrait, cbLandscape270, cbLandscape180);
                checkSaveButtonEnabled();
            });
            cbLandscape270.setOnClickListener( v ->{
                Bf.writeLog(APP_TAG, "cbLandscape270 press");
                Bf.keepOnlyChecked(cbLandscape270, cbPortrait, cbLandscape90, cbLandscape180);
                checkSaveButtonEnabled();
            });
            cbLandscape180.setOnClickListener( v ->{
                Bf.writeLog(APP_TAG, "cbLandscape180 press");
                Bf.keepOnlyChecked(cbLandscape180, cbPortrait, cbLandscape90, cbLandscape270);
                checkSaveButtonEnabled();
            });
        }
        catch (Exception ex) {
            Bf.writeLog(APP_TAG, "buttonExecuting Error", ex);
        }
    }

    //Save ボタン制御
    private void checkSaveButtonEnabled() {
        // Enables Save when any of the four orientation boxes is checked and clears the others, so
        // at most one stays checked when requestImageUpload reads them.
        boolean bEnabled = false;
        CheckBox cbPortrait = (CheckBox) _view.findViewById(R.id.cbPortrait);
        CheckBox cbLandscape90= (CheckBox) _view.findViewById(R.id.cbLandscape90);
        CheckBox cbLandscape270= (CheckBox) _view.findViewById(R.id.cbLandscape270);
        CheckBox cbLandscape180= (CheckBox) _view.findViewById(R.id.cbLandscape180);
        Button buttonSave = (Button) _view.findViewById(R.id.buttonSave);
        // The checks run in the order portrait, 90, 270, 180, and each clears the rest, so the
        // earliest checked box wins: with portrait and 180 both checked, portrait clears 180 and
        // Save is enabled. With none checked, bEnabled stays false and Save is disabled.
        if(cbPortrait.isChecked()) {
            bEnabled  = true;
            cbLandscape90.setChecked(false);
            cbLandscape270.setChecked(false);
            cbLandscape180.setChecked(false);
        }
        if(cbLandscape90.isChecked()) {
            bEnabled  = true;
            cbPortrait.setChecked(false);
            cbLandscape270.setChecked(false);
            cbLandscape180.setChecked(false);
        }
        if(cbLandscape270.isChecked()) {
            bEnabled  = true;
            cbPortrait.setChecked(false);
            cbLandscape90.setChecked(false);
            cbLandscape180.setChecked(false);
        }
        if(cbLandscape180.isChecked()) {
            bEnabled  = true;
            cbPortrait.setChecked(false);
            cbLandscape90.setChecked(false);
            cbLandscape270.setChecked(false);
        }

        buttonSave.setEnabled(bEnabled);
    }

    /**
     * Saves one still to a fixed file under files/Images with the flash chosen by the switch. The
     * call returns at once; the result arrives later in onImageSaved or onError on the main
     * thread.
     */
    private void capturePhoto() {
        Bf.writeLog(APP_TAG, "capturePhoto start");

        long timeStamp = System.currentTimeMillis();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, timeStamp);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");

        // The capture name is fixed, so each shot overwrites the previous file. Only one capture
        // runs at a time because the capture button stays disabled until onImageSaved or onError.
        _outputFileName = "_capture" + ".jpg";

        // あえて特定のディレクトリに保存
        File targetDir = new File(Global.getAppContext().getFilesDir(),"Images");
        // The path is files/Images/_capture.jpg; capturePhoto does not create the Images
        // directory, while the upload and download methods create it with mkdir when it is
        // missing.
        File outputPath = new File(targetDir,_outputFileName);

        ImageCapture.OutputFileOptions outputFileOptions =
                new ImageCapture.OutputFileOptions.Builder(
                    outputPath
                ).build();

        // Recorded before the capture finishes, so it holds the path even if the shot fails.
        _outputFillPath = outputPath.getPath();
        Bf.writeLog(APP_TAG, "capturePhoto image save start.path=" + outputPath.getPath());

        Switch switchFlash = _view.findViewById(R.id.switchFlash);
        // Flash mode is set for each shot from the switch, overriding the FLASH_MODE_OFF given
        // when the use case was built.
        if(switchFlash.isChecked()) {
            imageCapture.setFlashMode(ImageCapture.FLASH_MODE_ON);
            Bf.writeLog(APP_TAG, "capturePhoto flash on");
        }
        else {
            imageCapture.setFlashMode(ImageCapture.FLASH_MODE_OFF);
            Bf.writeLog(APP_TAG, "capturePhoto flash off");
        }
        // The JPEG is written straight to the file in the options; the callback runs through
        // getExecutor, so it can update views.
        imageCapture.takePicture(
                outputFileOptions, getExecutor(), new ImageCapture.OnImageSavedCallback () {
                    private ImageProxy imageProxy;

                    @SuppressLint("RestrictedApi")
                    @Override
                    public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                        // Builds a quarter-size preview, swaps to the save layer and fills the
                        // four orientation views. The capture button is re-enabled but hidden;
                        // Back shows it again.
                        Bf.writeLog(APP_TAG, "capturePhoto onImageSaved._outputFillPath=" + _outputFillPath);
                        Bitmap selectedImageBitmap = Bf.imagefileToBitmap(99, _outputFileName);

                        // 表示用に1/4サイズへ縮小
                        Matrix m = new Matrix();
                        Bitmap resizeImageBitmap;
                        int imageWidth = selectedImageBitmap.getWidth();
                        int imageHeight = selectedImageBitmap.getHeight();

                        // A photo that fits within the layout size is scaled by 0.25 on both axes,
                        // keeping its aspect: 800x600 becomes 200x150.
                        if(imageWidth <= Global.LayoutWidth && imageHeight <= Global.LayoutHeight) {
                            m.postScale(0.25f, 0.25f);
                            resizeImageBitmap = Bitmap.createBitmap(selectedImageBitmap, 0, 0, selectedImageBitmap.getWidth(), selectedImageBitmap.getHeight(), m, true);
                        }
                        else {
                            // A larger photo is scaled to a quarter of the layout size, taking its
                            // aspect from the layout, not the photo: with a 1080x1920 layout a
                            // 4000x3000 shot becomes 270x480. The int cast truncates, so a width
                            // of 1082 gives 270.5 and then 270.
                            int dWidth = (int)(Global.LayoutWidth * 0.25);
                            int dHeight = (int)(Global.LayoutHeight * 0.25);
                            resizeImageBitmap = Bitmap.createScaledBitmap(selectedImageBitmap, dWidth, dHeight, true);
                        }

                        ConstraintLayout clCapture = _view.findViewById(R.id.clCapture);
                        clCapture.setVisibility(View.INVISIBLE);
                        ConstraintLayout clSave= _view.findViewById(R.id.clSave);
                        clSave.setVisibility(View.VISIBLE);

                        Button buttonCapture = (Button) _view.findViewById(R.id.buttonCapture);
                        buttonCapture.setEnabled(true);
                        buttonCapture.setVisibility(View.INVISIBLE);

                        Switch switchFlash = _view.findViewById(R.id.switchFlash);
                        switchFlash.setVisibility(View.INVISIBLE);

                        Button buttonBack = _view.findViewById(R.id.buttonBack);
                        buttonBack.setVisibility(View.VISIBLE);
                        Button buttonSave = _view.findViewById(R.id.buttonSave);
                        buttonSave.setVisibility(View.VISIBLE);
                        // Save stays disabled after each shot until an orientation box is clicked,
                        // even if a box is still checked from the previous shot, because only
                        // checkSaveButtonEnabled enables it.
                        buttonSave.setEnabled(false);

                        ImageView ivPortrait = (ImageView) _view.findViewById(R.id.ivPortrait);
                        ImageView ivLandscape90 = (ImageView) _view.findViewById(R.id.ivLandscape90);
                        ImageView ivLandscape270 = (ImageView) _view.findViewById(R.id.ivLandscape270);
                        ImageView ivLandscape180 = (ImageView) _view.findViewById(R.id.ivLandscape180);

                        ivPortrait.setImageBitmap(resizeImageBitmap);
                        // Each tag holds the one full-size bitmap and the ImageView shows the
                        // quarter-size copy. requestImageUpload turns the tag's bitmap as the view
                        // shows it, so the uploaded image is full resolution, not the preview.
                        ivPortrait.setTag(selectedImageBitmap);
                        // The label and the angle differ: ivLandscape90 holds the image rotated
                        // 270 degrees and ivLandscape270 holds it rotated 90. Matrix.setRotate
                        // turns clockwise on screen, so this box holds the image turned a quarter
                        // counter-clockwise. Only the chosen one is turned at full size, at upload.
                        ivLandscape90.setImageBitmap(imageRotate(resizeImageBitmap, 270));
                        ivLandscape90.setTag(selectedImageBitmap);
                        ivLandscape270.setImageBitmap(imageRotate(resizeImageBitmap, 90));
                        ivLandscape270.setTag(selectedImageBitmap);
                        ivLandscape180.setImageBitmap(imageRotate(resizeImageBitmap, 180));
                        ivLandscape180.setTag(selectedImageBitmap);

                        Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "N", "撮影しました...");
                    }

                    @Override
                    public void onError(@NonNull ImageCaptureException exception) {
                        // On failure the screen stays on the capture layer; only the capture
                        // button is re-enabled so the user can retry.
                        Bf.writeLog(APP_TAG, "capturePhoto onError - " + exception.getMessage());
                        Button buttonCapture = (Button) _view.findViewById(R.id.buttonCapture);
                        buttonCapture.setEnabled(true);
                        Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", "Error: " + exception.getMessage());
                    }
                }
        );
        Bf.writeLog(APP_TAG, "capturePhoto ended");
    }

    //方向調整
    private int getRotateDegree(String filePath) {
        // Reads the EXIF orientation of the file at filePath and returns 90, 180 or 270 for the
        // matching rotate tags, 0 for any other value including flips or a missing tag, and -1
        // when the file cannot be read or written.
        Bf.writeLog(APP_TAG, "getRotateDegree start");
        int degree = 0;

        try {
            ExifInterface exf = new ExifInterface(filePath);
            int orientation = exf.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            }
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            }
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }

            // Ori設定を初期化
            if (degree != 0) {
                // Once a rotation is found the tag is written as "0" and saved into the file, so a
                // reader that honours EXIF does not turn the image a second time; a failed save
                // also lands in the catch and yields -1.
                exf.setAttribute(ExifInterface.TAG_ORIENTATION, "0");
                exf.saveAttributes();
            }
        }
        catch (IOException ex) {
            degree = -1;

            ex.printStackTrace();
        }

        Bf.writeLog(APP_TAG, "getRotateDegree ended.degree=" + degree);

        return degree;
    }

    // 画像回転
    Bitmap imageRotate(Bitmap beforeBmp, float degrees) {

        // Returns the bitmap turned clockwise by degrees; createBitmap shifts the result into view
        // and swaps width and height for 90 or 270, so a 200x150 bitmap becomes 150x200. The
        // source bitmap is left as it was, and filter true smooths the resampling.
        int w = beforeBmp.getWidth();
        int h = beforeBmp.getHeight();

        Matrix m = new Matrix();
        m.setRotate(degrees);

        Bitmap afterBmp = Bitmap.createBitmap(beforeBmp, 0, 0, w, h, m, true);

        return afterBmp;
    }

    /**
     * Sends the tag's bitmap, turned as the checked orientation box shows it, as Base64, keeps a
     * local JPEG copy, and updates the local table once the server reports success. Save is
     * enabled only with one box checked, so exactly one of the branches below sets bm and baos.
     */
    private void requestImageUpload(String imageFile) {
        // The progress bar shown below is hidden again by the response handler, by requestFail, by
        // the offline branch or by the outer catch.
        try {
            Bf.writeLog(APP_TAG, "requestImageUpload Start.imageFile=" + imageFile);

            ApiFormat online = new ApiFormat();
            ApiFormat.Base64UploadRequest req = online.new Base64UploadRequest();

            ProgressBar progressBar = _view.findViewById(R.id.progressbar);
            progressBar.setVisibility(View.VISIBLE);

            ByteArrayOutputStream baos = null;
            Bitmap bm = null;
            CheckBox cbPortrait = (CheckBox) _view.findViewById(R.id.cbPortrait);
            CheckBox cbLandscape270 = (CheckBox) _view.findViewById(R.id.cbLandscape270);
            CheckBox cbLandscape90 = (CheckBox) _view.findViewById(R.id.cbLandscape90);
            CheckBox cbLandscape180 = (CheckBox) _view.findViewById(R.id.cbLandscape180);
            // Each branch reads the full-size bitmap from its view's tag and turns it by the same
            // angle as its preview, e.g. the 270 box shows and sends the shot turned 90 degrees.
            // bm keeps the turned bitmap for the local copy written below.
            if(cbPortrait.isChecked()) {
                ImageView ivPortrait = (ImageView) _view.findViewById(R.id.ivPortrait);
                bm = (Bitmap)ivPortrait.getTag();
                baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            }
            if(cbLandscape270.isChecked()) {
                ImageView ivLandscape270 = (ImageView) _view.findViewById(R.id.ivLandscape270);
                bm = imageRotate((Bitmap)ivLandscape270.getTag(), 90);
                baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            }
            if(cbLandscape90.isChecked()) {
                ImageView ivLandscape90 = (ImageView) _view.findViewById(R.id.ivLandscape90);
                bm = imageRotate((Bitmap)ivLandscape90.getTag(), 270);
                baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            }
            if(cbLandscape180.isChecked()) {
                ImageView ivLandscape180 = (ImageView) _view.findViewById(R.id.ivLandscape180);
                bm = imageRotate((Bitmap)ivLandscape180.getTag(), 180);
                baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            }
            // If no box were checked, baos would still be null and this call would throw; the
            // outer catch then logs and hides the progress bar without sending anything.
            byte[] b = baos.toByteArray();

            EditText editFileName = (EditText) _view.findViewById(R.id.editFileName);

            // Mode and keys identify the target record on the server: modes 1 and 5 send 11 with
            // the goods code, mode 3 sends 10 with the menu time division and three group codes,
            // and mode 7 sends 12 with the list header's goods and attribute plus the item code
            // from Link_Menu.iGoods.
            if(_executeMode == 1) {
                req.Mode = 11;                 //1:商品画像
                req.Key1 = _goodsInfo.iGoods.Goods;
            }
            if(_executeMode == 3) {
                req.Mode = 10;                 //3:メニュー画像
                req.Key1 = Global.Link_Menu.iGMenu.TimeKbn;
                req.Key2 = Global.Link_Menu.iGMenu.GGroup1;
                req.Key3 = Global.Link_Menu.iGMenu.GGroup2;
                req.Key4 = Global.Link_Menu.iGMenu.GGroup3;
            }
            if(_executeMode == 5) {
                req.Mode = 11;                 //1:商品画像
                req.Key1 = Global.Link_Menu.iGoods.Goods;
            }
            if(_executeMode == 7) {
                req.Mode = 12;                 //7:時間制限品カテゴリ写真登録
                req.Key1 = Global.Link_Menu.iGListHead.Goods;
                req.Key2 = Global.Link_Menu.iGListHead.Attr;
                req.Key3 = Global.Link_Menu.iGoods.Goods;
            }

            // E.g. a box holding "Coffee2" gives "Coffee2.jpg"; this same name is what tableUpdate
            // later stores in the table.
            req.FileName = editFileName.getText().toString() + ".jpg";
            // Base64.DEFAULT breaks the encoded text into lines of 76 characters.
            req.Base64Data = Base64.encodeToString(b, Base64.DEFAULT);

            //言語対応
            req.FillerX1 = String.valueOf(Global.Self.LangIndex);

            // The local copy gets a table prefix plus "M~": "Coffee2.jpg" in mode 1 or 5 becomes
            // "LGoods_M~Coffee2.jpg", the same name requestImageDownload builds for a download of
            // "Coffee2.jpg".
            String fileName = req.FileName;
            if(_executeMode == 1 || _executeMode == 5) fileName = "LGoods_M~" + req.FileName;
            if(_executeMode == 3) fileName = "LGMenu_M~" + req.FileName;
            if(_executeMode == 7) fileName = "LGListHead_M~" + req.FileName;
            File targetDir = new File(Global.getAppContext().getFilesDir(), "Images");
            // mkdir creates only the last directory level, which suffices because getFilesDir
            // already exists.
            if (!targetDir.exists()) {
                targetDir.mkdir();
                Bf.writeLog(APP_TAG, "Directory maked." + targetDir.getAbsolutePath());
            }
            File targetFile = new File(targetDir, fileName);
            // An old copy is deleted first; a failed delete is only logged, and the
            // FileOutputStream below truncates the file in any case.
            if (targetFile.exists()) {
                if(targetFile.delete()) {
                    Bf.writeLog(APP_TAG, "requestImageDownload.file delete complete." + targetFile.getAbsolutePath());
                }
                else {
                    Bf.writeLog(APP_TAG, "requestImageDownload.file delete error." + targetFile.getAbsolutePath());
                }
            }
            // The local JPEG is written before the network call, so it exists even if the server
            // is offline or rejects the upload.
            FileOutputStream outStream = new FileOutputStream(targetFile);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.close();

            String reqText = req.toText();
            // The server port is fixed at 1129; the filename query parameter carries the local
            // capture path, while the body carries the chosen file name and the Base64 data.
            String urlFull = "http://" + _global.getHostIPAddress() + ":1129" + "/X?id=Base64Upload2" + "&filename=" + imageFile;
            Bf.writeLog( APP_TAG, "url=" + urlFull);

            // When the client cannot be initialised the upload stops here with the offline
            // message; the local copy written above stays on disk.
            if(!_global.okHttpClientInitialize()) {
                progressBar.setVisibility(View.INVISIBLE);
                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                return;
            }
            // The request text is posted as UTF-8 plain text; enqueue returns at once and OkHttp
            // calls back on its own worker thread.
            Request request = new Request.Builder()
                    .url(urlFull)
                    .post(RequestBody.create(reqText, MediaType.get("text/plain; charset=utf-8")))
                    .build();

            //非同期処理
            _global.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    requestFail("requestImageUpload onFailure");
                }
                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    // The body is read on the OkHttp thread, keeping network reads off the UI
                    // thread; only the resulting text is handed to runOnUiThread.
                    final String res = response.body().string();
                    // Upload result receive
                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ApiFormat online = new ApiFormat();
                            // This response is the parsed upload reply and hides the OkHttp
                            // Response parameter inside run.
                            ApiFormat.Base64UploadResponse response = online.new Base64UploadResponse();

                            // Convert data
                            response.toFields(res);

                            Bf.writeLog(APP_TAG, "requestImageUpload.response status=" + response.Status + ".message=" + response.Message);
                            ProgressBar progressBar = _view.findViewById(R.id.progressbar);
                            progressBar.setVisibility(View.INVISIBLE);

                            // Status 0 means success; any other value shows an error and keeps the
                            // screen open so Save can be tried again.
                            if (response.Status != 0) {
                                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", "画像の送信でエラーが発生しました。");
                            } else {
                                // An empty SQL string, from an unknown mode or an exception in
                                // tableUpdate, skips the update and leaves the screen open with no
                                // message.
                                String sql = tableUpdate(req.FileName);
                                if (!sql.equals("")) {
                                    DBTable dbTable = new DBTable();
                                    boolean bResult = dbTable.execSQL(sql);
                                    if (bResult) {
                                        if (_activity instanceof GoodsActivity) {
                                            GoodsActivity goodsActivity = (GoodsActivity) _activity;
                                            goodsActivity.closeGalleryFragment("画像は正常に登録されました。");
                                        }
                                        if (_activity instanceof MenuActivity) {
                                            MenuActivity menuActivity = (MenuActivity) _activity;
                                            menuActivity.closeGalleryFragment("画像は正常に登録されました。");
                                        }
                                        // The activity is told first so it can close its gallery
                                        // screen; then this fragment removes itself. A failed
                                        // update instead leaves it open with an error message.
                                        getActivity().getSupportFragmentManager().beginTransaction().remove(CameraFragment.this).commit();
                                    } else {
                                        Bf.snackbar(_view, "E", "画像ファイルの登録でエラーが発生しました。(Android)");
                                    }
                                }
                            }
                        }
                    });
                }
            });
        }
        catch (Exception ex) {
            Bf.writeLog(APP_TAG, "requestImageUpload Error", ex);
            ProgressBar progressBar = _view.findViewById(R.id.progressbar);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    // SQL文字列リテラル用にシングルクォートをエスケープ
    private static String escapeSql(String value) {
        // Doubles each single quote so the value fits inside a quoted SQL literal, e.g. O'Neil
        // becomes O''Neil. Null passes through and is then concatenated as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Builds the local UPDATE that records downloadFile for the record selected by _executeMode,
     * setting UpdateDate, UpdateTime and UpdateUser to 0 and matching Company 1. Returns "" for a
     * mode without a branch or on any exception.
     */
    private String tableUpdate(String downloadFile) {
        String sql = "";
        try {
            if(_executeMode == 1) {                 //1:商品画像
                sql += "Update IGoods Set ";
                // Language 0 writes the name to a plain column; other languages rewrite the
                // serialised self-data block. For mode 1, language 0, file Coffee.jpg and goods 12
                // the result is: Update IGoods Set
                // Image='Coffee.jpg',UpdateDate=0,UpdateTime=0,UpdateUser=0 Where Company=1 And
                // Goods=12.
                if (Global.Self.LangIndex == 0) {
                    sql += " Image='" + escapeSql(downloadFile) + "'";
                }
                else {
                    // The stored block is parsed, the slot for language 1, 2 or 3 is set, and the
                    // whole block is written back escaped; any other index writes the block back
                    // unchanged.
                    DBTable dbTable = new DBTable();
                    DBTable.IGoodsSelfData selfArea = dbTable.new IGoodsSelfData();
                    selfArea.toFields(_goodsInfo.iGoods.SelfData);
                    if(Global.Self.LangIndex == 1) selfArea.ImageL1 = downloadFile;
                    if(Global.Self.LangIndex == 2) selfArea.ImageL2 = downloadFile;
                    if(Global.Self.LangIndex == 3) selfArea.ImageL3 = downloadFile;
                    sql += " SelfData='" + escapeSql(selfArea.fieldsToString()) + "'";
                }
                sql += ",UpdateDate=0";
                sql += ",UpdateTime=0";
                sql += ",UpdateUser=0";
                sql += " Where Company=" + 1;
                sql += " And   Goods=" + _goodsInfo.iGoods.Goods;
            }
            // Menu rows are matched by shop 1, time division, three group codes and Goods=0; the
            // name goes to FillerX2, or the block to FillerX4.
            if(_executeMode == 3) {                 // 3:メニュー画像
                sql += "Update IGMenu Set ";
                if (Global.Self.LangIndex == 0) {
                    sql += " FillerX2='" + escapeSql(downloadFile) + "'";
                }
                else {
                    DBTable dbTable = new DBTable();
                    DBTable.IGMenuSelfData selfArea = dbTable.new IGMenuSelfData();
                    selfArea.toFields(Global.Link_Menu.iGMenu.SelfData);
                    if (Global.Self.LangIndex == 1) selfArea.ImageL1 = downloadFile;
                    if (Global.Self.LangIndex == 2) selfArea.ImageL2 = downloadFile;
                    if (Global.Self.LangIndex == 3) selfArea.ImageL3 = downloadFile;
                    sql += " FillerX4='" + escapeSql(selfArea.fieldsToString()) + "'";
                }
                sql += ",UpdateDate=0";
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
            // Same statement as mode 1, but keyed and parsed from Link_Menu.iGoods instead of
            // _goodsInfo, which is null in this mode.
            if(_executeMode == 5) {                 // 5:時間制限商品写真登録
                sql += "Update IGoods Set ";
                if (Global.Self.LangIndex == 0) {
                    sql += " Image='" + escapeSql(downloadFile) + "'";
                }
                else {
                    DBTable dbTable = new DBTable();
                    DBTable.IGoodsSelfData selfArea = dbTable.new IGoodsSelfData();
                    selfArea.toFields(Global.Link_Menu.iGoods.SelfData);
                    if (Global.Self.LangIndex == 1) selfArea.ImageL1 = downloadFile;
                    if (Global.Self.LangIndex == 2) selfArea.ImageL2 = downloadFile;
                    if (Global.Self.LangIndex == 3) selfArea.ImageL3 = downloadFile;
                    sql += " SelfData='" + escapeSql(selfArea.fieldsToString()) + "'";
                }
                sql += ",UpdateDate=0";
                sql += ",UpdateTime=0";
                sql += ",UpdateUser=0";
                sql += " Where Company=" + 1;
                sql += " And   Goods=" + Global.Link_Menu.iGoods.Goods;
            }
            // List headers are matched by goods and attribute; the name goes to FillerX2, or the
            // block to ListLang4.
            if(_executeMode == 7) {                 //7:時間制限品カテゴリ写真登録
                sql += "Update IGListHead Set ";
                if (Global.Self.LangIndex == 0) {
                    sql += " FillerX2='" + escapeSql(downloadFile) + "'";
                }
                else {
                    DBTable dbTable = new DBTable();
                    DBTable.IGListHeadSelfData selfArea = dbTable.new IGListHeadSelfData();
                    selfArea.toFields(Global.Link_Menu.iGListHead.SelfData);
                    if (Global.Self.LangIndex == 1) selfArea.ImageL1 = downloadFile;
                    if (Global.Self.LangIndex == 2) selfArea.ImageL2 = downloadFile;
                    if (Global.Self.LangIndex == 3) selfArea.ImageL3 = downloadFile;
                    sql += " ListLang4='" + escapeSql(selfArea.fieldsToString()) + "'";
                }
                sql += ",UpdateDate=0";
                sql += ",UpdateTime=0";
                sql += ",UpdateUser=0";
                sql += " Where Company=1";
                sql += " And   Goods=" + Global.Link_Menu.iGListHead.Goods;
                sql += " And   Attr=" + Global.Link_Menu.iGListHead.Attr;
            }
            Bf.writeLog(APP_TAG, "requestImageDownload.sql=" + sql);

            return sql;
        }
        catch (Exception ex) {
            // Any exception, such as from a null link record, returns an empty string, which
            // requestImageUpload treats as nothing to update.
            Bf.writeLog(APP_TAG, "querUpdate Error", ex);
            return "";
        }
    }

    /**
     * Asks the server for the stored image of the current record, writes the reply body to
     * files/Images under the prefixed name, then updates the local table and closes the screen
     * through closeCameraFragment.
     */
    private void requestImageDownload(final String downloadFile) {
        try {
            Bf.writeLog(APP_TAG, "requestImageDownload Start.downloadFile=" + downloadFile);

            ProgressBar progressBar = _view.findViewById(R.id.progressbar);
            progressBar.setVisibility(View.VISIBLE);

            ApiFormat online = new ApiFormat();
            ApiFormat.FileDownloadRequest req = online.new FileDownloadRequest();

            // downloadFile gets the "M~" prefix and the same keys as an upload in that mode;
            // DLType is 131 for goods, 130 for menus and 132 for list headers.
            if(_executeMode == 1) {                 //1:商品画像
                req.DLType = 131;                   //M~商品画像
                req.DLFileName = "M~" + downloadFile;
                req.Key1 = _goodsInfo.iGoods.Goods;
            }
            if(_executeMode == 3) {                 // 3:メニュー画像
                req.DLType = 130;                   //M~メニュー用画像
                req.DLFileName = "M~" + downloadFile;
                req.Key1 = Global.Link_Menu.iGMenu.TimeKbn;
                req.Key2 = Global.Link_Menu.iGMenu.GGroup1;
                req.Key3 = Global.Link_Menu.iGMenu.GGroup2;
                req.Key4 = Global.Link_Menu.iGMenu.GGroup3;
            }
            if(_executeMode == 5) {                 // 5:時間制限商品写真登録
                req.DLType = 131;                   //M~商品画像
                req.DLFileName = "M~" + downloadFile;
                req.Key1 = Global.Link_Menu.iGoods.Goods;
            }
            if(_executeMode == 7) {                 //7:時間制限品カテゴリ画像
                req.DLType = 132;                   //M~時間制限品カテゴリ用画像
                req.DLFileName = "M~" + downloadFile;
                req.Key1 = Global.Link_Menu.iGListHead.Goods;
                req.Key2 = Global.Link_Menu.iGListHead.Attr;
            }

            String reqText = req.toText();
            String urlFull = "http://" + _global.getHostIPAddress() + ":1129" + "/X?id=FileDownload2";
            Bf.writeLog( APP_TAG, "url=" + urlFull + ".request=" + reqText);

            // The offline check comes before the old file is deleted, so a failed initialisation
            // leaves any existing copy in place.
            if(!_global.okHttpClientInitialize()) {
                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                return;
            }
            Request request = new Request.Builder()
                    .url(urlFull)
                    .post(RequestBody.create(reqText, MediaType.get("text/plain; charset=utf-8")))
                    .build();

            // ファイルが存在する場合、一度削除
            File targetDir = new File(Global.getAppContext().getFilesDir(), "Images");
            if (!targetDir.exists()) {
                targetDir.mkdir();
                Bf.writeLog(APP_TAG, "Directory maked." + targetDir.getAbsolutePath());
            }

            // Same prefix rule as in requestImageUpload: mode 3 with "Coffee.jpg" gives
            // "LGMenu_M~Coffee.jpg". The callback computes it again from the same req.
            String fileName = req.DLFileName;
            if(_executeMode == 1 || _executeMode == 5) fileName = "LGoods_" + req.DLFileName;
            if(_executeMode == 3) fileName = "LGMenu_" + req.DLFileName;
            if(_executeMode == 7) fileName = "LGListHead_" + req.DLFileName;

            File _fileValue = new File(targetDir, fileName);
            if (_fileValue.exists()) {
                if(_fileValue.delete()) {
                    Bf.writeLog(APP_TAG, "requestImageDownload.file delete complete." + _fileValue.getAbsolutePath());
                }
                else {
                    Bf.writeLog(APP_TAG, "requestImageDownload.file delete error." + _fileValue.getAbsolutePath());
                }
            }

            //非同期処理
            _global.okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    requestFail("requestImageDownload onFailure");
                }
                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    // Runs on the OkHttp worker thread; the body is streamed to the file in
                    // 1024-byte blocks.
                    InputStream res = response.body().byteStream();
                    OutputStream outputStream = null;
                    try {
                        try {
                            Bf.writeLog(APP_TAG, "requestImageDownload Receive complete");

                            String fileName = req.DLFileName;
                            if(_executeMode == 1 || _executeMode == 5) fileName = "LGoods_" + req.DLFileName;
                            if(_executeMode == 3) fileName = "LGMenu_" + req.DLFileName;
                            if(_executeMode == 7) fileName = "LGListHead_" + req.DLFileName;

                            // あえて特定のディレクトリに保存
                            outputStream = new FileOutputStream(new File(targetDir, fileName));

                            byte[] bytes = new byte[1024];
                            Bf.writeLog(APP_TAG, "requestImageDownload Complete File Write Start.Path=" + targetDir.getAbsolutePath() + "/" + fileName);
                            int readSize;

                            int writeTotal = 0;
                            // read returns -1 at the end of the body; writeTotal counts the bytes
                            // written so an empty body can be detected after the loop.
                            while ((readSize = res.read(bytes)) != -1) {
                                outputStream.write(bytes, 0, readSize);
                                writeTotal += readSize;
                            }
                            // A zero-byte reply leaves an empty file and shows a message; the
                            // table update below still runs.
                            if(writeTotal == 0) {
                                Bf.writeLog(APP_TAG, "requestImageDownload File Size=0");
                                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", "セルフオーダー画像ファイルをPOSで作成して下さい" );
                            }
                            else {
                                Bf.writeLog(APP_TAG, "requestImageDownload Complete File Write Ended.Size=" + writeTotal);
                            }

                            try {
                                outputStream.close();
                            } catch (IOException ex) {
                                Bf.writeLog(APP_TAG, "requestImageDownload error(2)", ex);
                            }
                        }
                        catch (IOException ex) {
                            Bf.writeLog(APP_TAG, "requestImageDownload ImageFile Store Error .", ex);
                        }
                    }
                    finally {
                        // The finally closes both streams whether the write succeeded or not;
                        // closing a FileOutputStream that is already closed has no effect.
                        ProgressBar progressBar = _view.findViewById(R.id.progressbar);
                        progressBar.setVisibility(View.INVISIBLE);

                        if( res != null ) {
                            try {
                                res.close();
                            }
                            catch (IOException ex) {
                                Bf.writeLog(APP_TAG, "requestImageDownload error(1)", ex);
                            }
                        }
                        if( outputStream != null ) {
                            try {
                                outputStream.close();
                            }
                            catch (IOException ex) {
                                Bf.writeLog(APP_TAG, "requestImageDownload error(2)", ex);
                            }
                        }
                        Bf.writeLog(APP_TAG, "requestImageDownload Ended");
                    }
                    // The table update and fragment removal go through the UI thread because they
                    // touch the activity and the fragment manager.
                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressBar progressBar = _view.findViewById(R.id.progressbar);
                            progressBar.setVisibility(View.INVISIBLE);

                            // The SQL is built inline here rather than by tableUpdate, and for
                            // languages other than 0 the goods modes write the block to FillerX4
                            // where tableUpdate writes SelfData, so a change to one builder does
                            // not carry over to the other.
                            String sql = "";
                            if(_executeMode == 1) {                 //1:商品画像
                                sql += "Update IGoods Set ";
                                if (Global.Self.LangIndex == 0) {
                                    sql += " Image='" + downloadFile + "'";
                                }
                                else {
                                    DBTable dbTable = new DBTable();
                                    DBTable.IGoodsSelfData selfArea = dbTable.new IGoodsSelfData();
                                    selfArea.toFields(_goodsInfo.iGoods.SelfData);
                                    if (Global.Self.LangIndex == 1) selfArea.ImageL1 = downloadFile;
                                    if (Global.Self.LangIndex == 2) selfArea.ImageL2 = downloadFile;
                                    if (Global.Self.LangIndex == 3) selfArea.ImageL3 = downloadFile;
                                    sql += " FillerX4='" + selfArea.fieldsToString() + "'";
                                }

                                sql += ",UpdateDate=0";
                                sql += ",UpdateTime=0";
                                sql += ",UpdateUser=0";
                                sql += " Where Company=1";
                                sql += " And   Goods=" + _goodsInfo.iGoods.Goods;
                            }
                            if(_executeMode == 3) {                 //3:メニュー画像
                                sql += "Update IGMenu Set ";
                                if (Global.Self.LangIndex == 0) {
                                    sql += " FillerX2='" + downloadFile + "'";
                                }
                                else {
                                    DBTable dbTable = new DBTable();
                                    DBTable.IGMenuSelfData selfArea = dbTable.new IGMenuSelfData();
                                    selfArea.toFields(Global.Link_Menu.iGMenu.SelfData);
                                    if (Global.Self.LangIndex == 1) selfArea.ImageL1 = downloadFile;
                                    if (Global.Self.LangIndex == 2) selfArea.ImageL2 = downloadFile;
                                    if (Global.Self.LangIndex == 3) selfArea.ImageL3 = downloadFile;
                                    sql += " FillerX4='" + selfArea.fieldsToString() + "'";
                                }
                                sql += ",UpdateDate=0";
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
                            if(_executeMode == 5) {                 //5:時間制限商品写真登録
                                sql += "Update IGoods Set ";
                                if (Global.Self.LangIndex == 0) {
                                    sql += " Image='" + downloadFile + "'";
                                }
                                else {
                                    DBTable dbTable = new DBTable();
                                    DBTable.IGoodsSelfData selfArea = dbTable.new IGoodsSelfData();
                                    selfArea.toFields(Global.Link_Menu.iGoods.SelfData);
                                    if (Global.Self.LangIndex == 1) selfArea.ImageL1 = downloadFile;
                                    if (Global.Self.LangIndex == 2) selfArea.ImageL2 = downloadFile;
                                    if (Global.Self.LangIndex == 3) selfArea.ImageL3 = downloadFile;
                                    sql += " FillerX4='" + selfArea.fieldsToString() + "'";
                                }
                                sql += ",UpdateDate=0";
                                sql += ",UpdateTime=0";
                                sql += ",UpdateUser=0";
                                sql += " Where Company=1";
                                sql += " And   Goods=" + Global.Link_Menu.iGoods.Goods;
                            }
                            if(_executeMode == 7) {                 //7:時間制限品カテゴリ写真登録
                                sql += "Update IGListHead Set ";
                                if (Global.Self.LangIndex == 0) {
                                    sql += " FillerX2='" + downloadFile + "'";
                                }
                                else {
                                    DBTable dbTable = new DBTable();
                                    DBTable.IGListHeadSelfData selfArea = dbTable.new IGListHeadSelfData();
                                    selfArea.toFields(Global.Link_Menu.iGListHead.SelfData);
                                    if (Global.Self.LangIndex == 1) selfArea.ImageL1 = downloadFile;
                                    if (Global.Self.LangIndex == 2) selfArea.ImageL2 = downloadFile;
                                    if (Global.Self.LangIndex == 3) selfArea.ImageL3 = downloadFile;
                                    sql += " ListLang4='" + selfArea.fieldsToString() + "'";
                                }
                                sql += ",UpdateDate=0";
                                sql += ",UpdateTime=0";
                                sql += ",UpdateUser=0";
                                sql += " Where Company=1";
                                sql += " And   Goods=" + Global.Link_Menu.iGListHead.Goods;
                                sql += " And   Attr=" + Global.Link_Menu.iGListHead.Attr;
                            }

                            Bf.writeLog(APP_TAG, "requestImageDownload.sql=" + sql);

                            // On success the host activity's closeCameraFragment runs before this
                            // fragment removes itself; on failure the screen stays open with an
                            // error.
                            DBTable dbTable = new DBTable();
                            boolean bResult = dbTable.execSQL(sql);
                            if(bResult) {
                                if (_activity instanceof GoodsActivity) {
                                    GoodsActivity goodsActivity = (GoodsActivity)_activity;
                                    goodsActivity.closeCameraFragment("画像は正常に登録されました。");
                                }
                                if (_activity instanceof MenuActivity) {
                                    MenuActivity menuActivity = (MenuActivity)_activity;
                                    menuActivity.closeCameraFragment("画像は正常に登録されました。");
                                }
                                getActivity().getSupportFragmentManager().beginTransaction().remove(CameraFragment.this).commit();
                            }
                            else {
                                Bf.snackbar(_view , "E", "画像ファイルの登録でエラーが発生しました。(Android)");
                            }
                        }
                    });
                }
            });
        }
        catch (Exception ex) {
            // An exception before enqueue hides the progress bar again and is logged; no request
            // is sent in that case.
            ProgressBar progressBar = _view.findViewById(R.id.progressbar);
            progressBar.setVisibility(View.INVISIBLE);
            Bf.writeLog(APP_TAG, "requestImageDownload Error", ex);
        }
    }

    /**
     * Shared failure path of both requests; it posts to the UI thread because OkHttp calls
     * onFailure on a worker thread.
     */
    private void requestFail(final String message){
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Action after get(Main Thread)
                Bf.writeLog(APP_TAG, "E" , "OnlineReceive.Online Failed.Message=" + message);
                ProgressBar progressBar = _view.findViewById(R.id.progressbar);
                progressBar.setVisibility(View.INVISIBLE);

                // Marks the whole app offline through the shared status, not just this screen.
                Global.OnlineStatus = Global.ONLINESTATUS.OFFLINE;

                // getResources throws IllegalStateException once the fragment is detached, which
                // can happen before a late failure arrives, so the message is guarded.
                try {
                    Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                }
                catch (Exception ex) {
                    Bf.writeLog(APP_TAG,"requestFail Error", ex);
                }
            }
        });
    }

    /**
     * Removes this fragment, then tells a MenuActivity host through closeCameraFragment with an
     * empty message; a GoodsActivity host receives no call here.
     */
    public void RequsetClose() {
        Bf.writeLog(APP_TAG, "RequsetClose.Fragment Close...");
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        if (_activity instanceof MenuActivity) {
            MenuActivity menuActivity = (MenuActivity)_activity;
            menuActivity.closeCameraFragment("");
        }
    }
}
