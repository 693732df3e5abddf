/*
 * Lets the user pick one or more images from the system picker, shows them as a checkable grid
 * through GalleryAdapter, and uploads the checked ones to the host over HTTP, one at a time.
 * onCreate builds the grid, and setupLayout opens the picker straight away. The picker callback
 * decodes each returned URI into a bitmap, wraps it in a GalleryInfo and appends it to the
 * adapter. The upload button starts a chain in which _position walks the checked items: each
 * successful response sends the next one, and the last one returns to TableActivity. _uploading
 * stops a second chain from starting, and the screen on/off callbacks can send the user to
 * TableActivity or MainActivity.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class GalleryActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, WakeLockListener {

    private Global _global = null;
    private Context _context = null;
    private GalleryAdapter _adapter = null;
    private final static String APP_TAG = "GalleryActivity";

    /**
     * Compares only the last path segment of the URI, so two images with the same name from
     * different folders count as duplicates. The scan is linear over every adapter item.
     */
    private boolean fileAlreadyCheck(String fileName) {
        for (int i = 0; i < _adapter.getCount(); i++) {
            GalleryInfo gallery = _adapter.getItem(i);
            if (fileName.equals(gallery.fileName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registered as a field initializer so registration happens before the activity is created,
     * which the Activity Result API requires; imageChooser launches it. Any result other than
     * RESULT_OK, such as backing out of the picker, falls to the else branch and returns to
     * TableActivity.
     */
    ActivityResultLauncher<Intent> launchSomeActivity = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // There are no request codes
                    Intent data = result.getData();
                    if (data != null) {
                        //シングルファイル選択のとき
                        if (data.getData() != null){
                            Uri selectedImageUri = data.getData();
                            // The File is built from the URI path only to take its last segment as
                            // the display and duplicate-check name.
                            File file = new File(selectedImageUri.getPath());
                            Bf.writeLog(APP_TAG, "ActivityResultLauncher.RESULT_OK.uri=" + selectedImageUri.getPath() + ".fileName=" + file.getName() + ".length=" + file.length());

                            //すでに存在するチェック
                            if (fileAlreadyCheck(file.getName())) {
                                // A duplicate single pick leaves the grid and the upload button
                                // unchanged.
                                return;
                            }

                            Bitmap selectedImageBitmap = null;
                            try {
                                // Decodes the whole image into memory; the catch below also takes
                                // OutOfMemoryError, so an image too large to decode is only logged
                                // and left out.
                                selectedImageBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);

                                GalleryInfo info = new GalleryInfo();
                                info.fileName = file.getName();
                                // fileSize is the decoded bitmap's size in KiB with a floor of 1,
                                // not the file's size: 1000 bytes gives 1, and 2,560,000 bytes
                                // gives 2560000 / 1024 = 2500.
                                if (selectedImageBitmap.getByteCount() <= 1024 ) {
                                    info.fileSize = 1;
                                } else {
                                    info.fileSize = selectedImageBitmap.getByteCount() / 1024;
                                }
                                info.bitmap = selectedImageBitmap;
                                // New items start checked, so they are uploaded unless the user
                                // unticks them.
                                info.selected = true;
                                _adapter.add( info );

                                //View
                                _adapter.notifyDataSetChanged();
                                //Upload Button Enable
                                Button buttonUpdate = (Button) findViewById(R.id.buttonUpdate);
                                // Made visible and enabled because the new item is checked;
                                // onUploadSelect later recomputes the enabled state from the
                                // checkboxes.
                                buttonUpdate.setVisibility(View.VISIBLE);
                                buttonUpdate.setEnabled(true);

                            } catch (IOException | OutOfMemoryError e) {
                                Bf.writeLog(APP_TAG, "ActivityResultLauncher.RESULT_OK.getData Error." + e.getMessage());
                            }
                        }
                        //マルチファイル選択のとき getClipData
                        else {
                            // Each clip item goes through the same decode-and-add steps as the
                            // single case; a failing item is logged and the loop moves on to the
                            // next.
                            ClipData cd = data.getClipData();
                            for (int i=0; i<cd.getItemCount();i++) {
                                Uri selectedImageUri = cd.getItemAt(i).getUri();

                                File file = new File(selectedImageUri.getPath());

                                //すでに存在するチェック
                                if (fileAlreadyCheck(file.getName())) {
                                    // Duplicates are skipped before decoding, so no bitmap is
                                    // loaded for them.
                                    continue;
                                }

                                Bf.writeLog(APP_TAG, "ActivityResultLauncher.RESULT_OK.uri=" + selectedImageUri.getPath() + ".fileName=" + file.getName() + ".length=" + file.length());

                                Bitmap selectedImageBitmap = null;
                                try {
                                    selectedImageBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);

                                    GalleryInfo info = new GalleryInfo();
                                    info.fileName = file.getName();
                                    if (selectedImageBitmap.getByteCount() <= 1024 ) {
                                        info.fileSize = 1;
                                    } else {
                                        info.fileSize = selectedImageBitmap.getByteCount() / 1024;
                                    }
                                    info.bitmap = selectedImageBitmap;
                                    info.selected = true;
                                    _adapter.add( info );

                                } catch (IOException | OutOfMemoryError e) {
                                    Bf.writeLog(APP_TAG, "ActivityResultLauncher.(Multi)RESULT_OK.getData Error." + e.getMessage());
                                }
                            }
                            //View
                            _adapter.notifyDataSetChanged();
                            //Upload Button Enable
                            Button buttonUpdate = (Button) findViewById(R.id.buttonUpdate);
                            // The grid is notified once after the loop, and the button is shown
                            // whatever number of items were actually added.
                            buttonUpdate.setVisibility(View.VISIBLE);
                            buttonUpdate.setEnabled(true);
                        }
                    }
                }
                else {
                    Bf.writeLog(APP_TAG, "ActivityResultLauncher.RESULT_NG." + result.toString());

                    //Tableへ戻る
                    Intent intent = new Intent(getApplicationContext(), TableActivity.class);
                    // CLEAR_TOP brings back the existing TableActivity instead of stacking a new
                    // one, and finish removes this screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery);

        _context = this;

        // Kept for the host address and the shared HTTP client used by the wifi button and the
        // upload.
        _global = (Global) getApplication();

        //NavigationBarを隠す
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ) {
            // Only on API 30 and above, where the insets controller exists; onResume handles older
            // versions with system UI flags.
            getWindow().getDecorView().getWindowInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
        }

        //アクションバーを隠す 但し左戻るボタン追加式
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().hide();
        }

        // データの用意
        GridView gridview = (GridView)findViewById(R.id.gridview);
        // The activity is passed as both Context and Activity so the adapter can call back
        // onUploadSelect when a checkbox changes.
        _adapter = new GalleryAdapter(this, this, R.layout.grid_gallery);

        // 空のときに表示するView
        TextView emptyTextView = (TextView) findViewById(R.id.emptyTextView);
        // The empty view shows while the adapter has no items, for example before the picker
        // returns.
        gridview.setEmptyView(emptyTextView);

        gridview.setAdapter(_adapter);
        gridview.setOnItemClickListener(this);

        //ダークモードチェック
        Global.Orientation = getResources().getConfiguration().orientation;
        // The night-mode flag is refreshed only when G_ThemaChange is 0 and on API 30 and above,
        // because isNightModeActive needs API 30.
        if (Global.G_ThemaChange == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (getTheme().getResources().getConfiguration().isNightModeActive()) {
                Bf.writeLog(APP_TAG, "DarkMode=true");
                Global.DarkMode = true;
            } else {
                Bf.writeLog(APP_TAG, "DarkMode=false");
                Global.DarkMode = false;
            }
        }

        //レイアウトの編集
        setupLayout();

        //ボタン処理
        buttonExecuting(savedInstanceState);
    }

    @Override
    public void onStart() {
        Bf.writeLog(APP_TAG, "onStart()");
        super.onStart();

        try {
            _global = (Global) getApplication();
            // onScreenOn compares against this exact string to decide whether this screen should
            // react.
            Global.G_TopActivity = "GalleryActivity";

            //画面SLEEP禁止モード
            if (Global.G_OrderScreenOn == 1) {
                // Cleared again in onDestroy under the same setting.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            //端末種別でのレイアウト指定
            if (Global.ScreenSize == Global.SCREENSIZE.NORMAL) {
                Bf.writeLog(APP_TAG, "画面の向き：縦に固定");
                // Screens of size NORMAL are locked to portrait.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onStart Error", ex);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Bf.writeLog(APP_TAG, "onRestart()");

        Bf.writeLog(APP_TAG, "onRestart() Ended");
    }

    @Override
    protected void onResume() {
        Bf.writeLog(APP_TAG, "onResume()");

        //画面オフ検出のブロードキャストレシーバー登録
        if (wakeLockBroadcastReceiver == null) {
            wakeLockBroadcastReceiver = new WakeLockBroadcastReceiver(this, this);
            registerReceiver(wakeLockBroadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
            registerReceiver(wakeLockBroadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }

        //NavigationBar非表示
        if( Global.G_NavigationBar == 1 ) {
            // API 31 and above use the insets controller. API 30 and below use the older
            // visibility flags, where IMMERSIVE lets a swipe bring the bar back.
            if (Build.VERSION.SDK_INT > 30) { //SDK 30より上
                getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
                getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
            else {
                View decorView = getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        Bf.writeLog(APP_TAG, "onPause()");
        super.onPause();
    }

    @Override
    public void onStop() {
        Bf.writeLog(APP_TAG, "onStop()");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            Bf.writeLog(APP_TAG, "onDestroy");

            //画面SLEEP禁止モード解除・画面オフ検出の解除
            if (Global.G_OrderScreenOn == 1) {
                // Undoes the addFlags made in onStart when G_OrderScreenOn is 1.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            if (wakeLockBroadcastReceiver != null) {
                unregisterReceiver(wakeLockBroadcastReceiver);
            }
            Bf.writeLog(APP_TAG, "Ended");

        } catch(Exception ex) {
            Bf.writeLog(APP_TAG, "onDestroy Error", ex);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not finish this screen; leaving goes through
        // buttonBack, the picker cancel path or the end of an upload.
        Bf.writeLog(APP_TAG, "onBackPressed");
    }

    //サブルーチン（スクリーンオン）
    private WakeLockBroadcastReceiver wakeLockBroadcastReceiver;

    /**
     * Reacts only when a screen-off was recorded and this activity is on top. An elapsed time at
     * or below G_ScreenOffIgnoreTime changes nothing. Up to G_ScreenOffLogOffTime, it returns to
     * TableActivity with a cancel message when the login date is today and the system time value
     * is above 90000, and otherwise goes to MainActivity. Longer times go to MainActivity.
     * Example: ignore 60, logoff 600 and elapsed 300 on the login day go to TableActivity.
     */
    @Override
    public void onScreenOn(long elapsTime) {

        Bf.writeLog(APP_TAG,"onScreenOn.elaps=" + elapsTime + ".topActivity=" + Global.G_TopActivity+".Global.G_ScreenOffLogOffTime="+Global.G_ScreenOffLogOffTime );

        //画面アイドルのチェック
        if ( Global.ScreenOff == false ) return; //スリープ発生が無い＞対応いらない

        //アクティブな画面のチェック
        if ( !Global.G_TopActivity.equals("GalleryActivity") ) { return; }

        // Past this point both checks have passed, and the recorded screen-off is consumed below.
        Bf.writeLog(APP_TAG,"onScreenOn.exit");

        //スリープ無効
        Global.ScreenOff = false;

        //ログインの無効化
        if (elapsTime > Global.G_ScreenOffIgnoreTime) {
            // The branches differ only in the target screen and the message extra; each one
            // finishes this activity.
            if (elapsTime <= Global.G_ScreenOffLogOffTime) {
                //今日のログイン対応
                if (Global.G_LoginDate == Bf.getSystemDate() && Bf.getSystemTime() > 90000) {
                    Bf.writeLog(APP_TAG,"onScreenOn.go to TableActivity");
                    Intent intent = new Intent(getApplicationContext(), TableActivity.class);
                    intent.putExtra("Message", "操作はキャンセルされました" );
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
                //ログイン処理を行う
                else {
                    Bf.writeLog(APP_TAG,"onScreenOn.go to MainActivity");
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            } else {
                Bf.writeLog(APP_TAG,"onScreenOn.go to MainActivity(2)");
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onScreenOff() {
        // Only sets Global.ScreenOff, the flag that links this event to the next onScreenOn.
        Bf.writeLog(APP_TAG,"onScreenOff.topActivity=" + Global.G_TopActivity );
        //スリープ時間処理
        Global.ScreenOff = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            Bf.writeLog(APP_TAG, "onWindowFocusChanged");
            Bf.writeLog(APP_TAG, "onWindowFocusChanged.Layout Width=" + Global.LayoutWidth + ".Height=" + Global.LayoutHeight);
        }
        catch(Exception ex) {
            Bf.writeLog(APP_TAG, "onWindowFocusChanged Error",ex);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration conf) {
        super.onConfigurationChanged(conf);
        try {
            Bf.writeLog(APP_TAG, "onConfigurationChanged");

            //縦横の画面回転が変更されている
            Global.Orientation = conf.orientation;
        }
        catch(Exception ex) {
            Bf.writeLog(APP_TAG, "onConfigurationChanged Error",ex);
        }
    }


    /**
     * Empties the adapter and opens the picker. It runs in onCreate before buttonExecuting wires
     * the buttons, which works because the picker result arrives later on the UI thread.
     */
    private void setupLayout() {

        try {
            Bf.writeLog(APP_TAG, "setupLayout");

            //Initialize
            _adapter.clear();

            //Intentでイメージ選択
            imageChooser();
        }
        catch (Exception ex) {
            Bf.writeLog(APP_TAG, "SetupLayout Error", ex);
        }
    }

    private void imageChooser() {
        Intent i = new Intent();
        i.setType("image/*");
        //マルチセレクトOK
        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

        i.setAction(Intent.ACTION_OPEN_DOCUMENT);
        // The second setAction replaces the first, so the intent is sent as ACTION_GET_CONTENT.
        i.setAction(Intent.ACTION_GET_CONTENT);
        launchSomeActivity.launch(i);
    }

    private void buttonExecuting(Bundle savedInstanceState) {

        try {
            Button buttonBack = (Button) findViewById(R.id.buttonBack);
            buttonBack.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "back button press.Activity Close...");

                Intent intent = new Intent(getApplicationContext(), TableActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            });

            //インターネットステータス表示
            ImageButton buttonWifi = (ImageButton) findViewById(R.id.button_wifi);
            buttonWifi.setOnClickListener(v -> {
                if (Global.OnlineStatus == Global.ONLINESTATUS.ONLINE) {
                    if (!_global.getHostIPAddress().contains("192")) {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout), "W", "外部ネットワーク接続中 (IP=" + _global.getHostIPAddress() + ")");
                    } else {
                        Bf.snackbar(findViewById(R.id.coordinatorLayout), "I", "ＰＯＳ接続中 (IP=" + _global.getHostIPAddress() + ")");
                    }
                } else {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", "ＰＯＳ未接続 (IP=" + _global.getHostIPAddress() + ")");
                }
            });

            //再度イメージ選択
            Button buttonSelect = (Button) findViewById(R.id.buttonSelect);
            buttonSelect.setOnClickListener(v -> {
                // Reopens the picker without clearing the grid, so new picks are appended and
                // fileAlreadyCheck drops names that are already there.
                Bf.writeLog(APP_TAG, "buttonSelect press.Activity Close...");

                //再度イメージ選択
                imageChooser();

            });

            //選択したファイルのUpload
            Button buttonUpdate = (Button) findViewById(R.id.buttonUpdate);
            buttonUpdate.setOnClickListener(v -> {
                Bf.writeLog(APP_TAG, "buttonUpdate press.Activity Close...");
                // _uploading is set when a chain starts and is cleared only on its error paths, so
                // a press during a running chain does nothing.
                if (_uploading) {
                    return;
                }

                //先にボタンを無効化
                buttonUpdate.setEnabled(false);
                //2秒後に有効に戻す
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        buttonUpdate.setEnabled(true);
                    }
                }, 2000);

                //回っている処理を出す
                ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
                progressBar.setVisibility(View.VISIBLE);

                //最初のアップロードポジションの取得
                _position = -1;
                if ( nextUploadPositon() ) {
                    _uploading = true;
                    requestImageUpload();
                }
            });

        }
        catch (Exception ex) {
            Bf.writeLog(APP_TAG, "buttonExecuting Error", ex);
        }
    }

    /**
     * Index of the item being uploaded; nextUploadPositon is the only place that moves it forward.
     */
    private int _position = 0;
    private boolean _uploading = false;

    /**
     * Scans from _position + 1 for the next checked item and stores its index. With checked flags
     * [false, true, false, true] and _position -1, it returns true at 1, then true at 3, then
     * false. When it returns false, _position is left unchanged.
     */
    private boolean nextUploadPositon() {
        //現在の場所から次の位置を調べる
        for (int i= _position+1; i < _adapter.getCount(); i++) {
            GalleryInfo gallery = _adapter.getItem(i);
            //Uploadのチェックされている位置
            if (gallery.selected) { //チェックを付けている
                _position = i;
                return true;
            }
        }
        return false;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Only logs; selection changes go through the checkbox listener in GalleryAdapter.
            GalleryInfo gallery = _adapter.getItem(position);
            Bf.writeLog(APP_TAG, "gridView.onItemClick.position=" + position);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onItemClick Error", ex);
        }
    }

    /**
     * Sends the item at _position. The response handler calls this method again for the next
     * checked item, so items are sent strictly one at a time in adapter order, each only after the
     * previous reply.
     */
    private void requestImageUpload() {

        try {
            Bf.writeLog(APP_TAG, "requestImageUpload Start.position=" + _position);

            GalleryInfo gallery = _adapter.getItem(_position);

            ApiFormat online = new ApiFormat();
            ApiFormat.Base64UploadRequest req = online.new Base64UploadRequest();

            //ビットマップをBase64エンコード
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Re-encodes the decoded bitmap as JPEG at quality 100, so the uploaded bytes are not
            // the original file. Base64.DEFAULT inserts a line break every 76 characters.
            gallery.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] b = baos.toByteArray();
            String strBase64 = Base64.encodeToString(b, Base64.DEFAULT);

            //アップロードインターフェース
            req.Mode = 88;

            // Colons become underscores, and ".jpg" is added unless the name already contains it,
            // so "image:12" becomes "image_12.jpg". The new name is stored back on the
            // GalleryInfo, so later duplicate checks and grid redraws use it.
            gallery.fileName = gallery.fileName.replace(":","_");
            if (!gallery.fileName.contains(".jpg")) {
                gallery.fileName = gallery.fileName + ".jpg";
            }
            req.FileName = gallery.fileName;
            req.Base64Data = strBase64;

            String reqText = req.toText();

            //POST用URL
            final String REQ_URL = "http://" + _global.getHostIPAddress() + ":1129/X";
            // The file name goes into the query string URL-encoded as well as into the request
            // body.
            String urlFull = REQ_URL + "?id=Base64Upload2&filename=" + Uri.encode(req.FileName);
            Bf.writeLog(APP_TAG, "url=" + urlFull);

            //okHttpセットアップ
            if (!_global.okHttpClientInitialize()) {
                Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                //回っている処理を止める
                ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
                progressBar.setVisibility(View.INVISIBLE);
                _uploading = false;
                return;
            }

            //Stringで投げる
            Request request = new Request.Builder()
                    .url(urlFull)
                    .post(RequestBody.create(reqText, MediaType.get("text/plain; charset=utf-8")))
                    .build();

            // enqueue returns immediately and OkHttp calls back on a background thread, which is
            // why every UI change below goes through runOnUiThread.
            _global.okHttpClient.newCall(request)
                    .enqueue(new Callback() {

                        @Override
                        public void onFailure(Call call, IOException e) {

                            // A network failure at any step stops the chain; items already sent
                            // stay sent and later checked ones are not sent.
                            requestFail("requestImageUpload onFailure");
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {

                            // The body is read on the background thread before switching to the UI
                            // thread.
                            final String res = response.body().string();

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    //JSon to レスポンス変換
                                    ApiFormat online = new ApiFormat();
                                    ApiFormat.Base64UploadResponse response = online.new Base64UploadResponse();
                                    response.toFields(res);
                                    Bf.writeLog(APP_TAG, "requestImageUpload.response status=" + response.Status + ".message=" + response.Message);

                                    // A non-zero Status stops the chain with the same cleanup as
                                    // the other error paths.
                                    if (response.Status != 0) {
                                        Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", "画像の送信でエラーが発生しました。");
                                        //回っている処理を止める
                                        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
                                        progressBar.setVisibility(View.INVISIBLE);
                                        _uploading = false;
                                        return;
                                    }

                                    //次のアップロードポジションの取得
                                    if (nextUploadPositon()) {
                                        //次があるのでもう一段呼出
                                        requestImageUpload();
                                    }
                                    else {
                                        //終了

                                        //Tableへ
                                        Intent intent = new Intent(getApplicationContext(), TableActivity.class);
                                        // Reached only after a successful response when no checked
                                        // item is left, so every checked item has been sent.
                                        intent.putExtra("Message", "画像は正常にPOSへ送信されました");
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            });
                        }
                    });

        } catch (Exception ex) {
            // Any exception while building or sending the request ends the chain, with the same
            // cleanup as the other error paths.
            Bf.writeLog(APP_TAG, "requestImageUpload Error", ex);
            _uploading = false;
            //回っている処理を止める
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    private void requestFail(String message) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bf.writeLog(APP_TAG, "E", "OnlineReceive.Online Failed.Message=" + message);

                //回っている処理を止める
                ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
                progressBar.setVisibility(View.INVISIBLE);

                //オフライン状態にする
                Global.OnlineStatus = Global.ONLINESTATUS.OFFLINE;
                _uploading = false;

                try {
                    Bf.snackbar(findViewById(R.id.coordinatorLayout), "E", getResources().getString(R.string.offline2));
                } catch (Exception ex) {
                    Bf.writeLog(APP_TAG, "requestFail Error", ex);

                }
            }
        });
    }

    /**
     * 選択ボタン処理
     * Upload可能な選択が１つでもあればUploadボタン有効化
     */
    public void onUploadSelect(boolean selected) {

        Button buttonUpdate = (Button) findViewById(R.id.buttonUpdate);

        //Uploadボタン無効
        buttonUpdate.setEnabled(false);

        // The enabled state is recomputed from every item, not from the clicked one, so unticking
        // one item leaves the button enabled while any other item is still checked.
        for (int i= 0; i < _adapter.getCount(); i++) {

            GalleryInfo gallery = _adapter.getItem(i);
            if ( gallery.selected ) {
                buttonUpdate.setEnabled(true);
                return;
            }
        }
    }
}
