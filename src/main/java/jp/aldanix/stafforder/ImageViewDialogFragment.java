/*
 * Shows one image in a dialog fragment. onCreateDialog reads the file name and tag from the
 * arguments bundle, then onViewCreated fills the ImageView and wires the close button, and onStart
 * hides the navigation bar on API 30 and later. The image is looked up by name under the app's
 * files directory, with a bundled no-image drawable as the fallback. The fragment dismisses itself
 * when paused, and cancel and dismiss events are passed on to listeners that default to no-ops.
 */
package jp.aldanix.stafforder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;

public class ImageViewDialogFragment extends DialogFragment {
	// 定数
	private static final String APP_TAG = "ImageViewDialogFragment";
	/**
	 * Starts as a no-op lambda so onCancel can call it without a null check.
	 */
	private CancelListener cancelListener = dialog -> {};

	public interface CancelListener extends Serializable{ void canceled(DialogInterface dialog); }
	/**
	 * Also a no-op by default, which lets onDismiss call it unconditionally.
	 */
	private DismisslListener dismissListener = dialog -> {};
	public interface DismisslListener extends Serializable{ void dismissed(DialogInterface dialog); }
	// メンバー変数
	private String _imageFileName = "";
	private String _tag = "";
	private View _view = null;
	private Activity _activity = null;
	
	/*
	 * コンストラクタ
	 */
	public ImageViewDialogFragment() {
		super();
		
		
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bf.writeLog(APP_TAG,"onCreateDialog");

		// 引数の取得
		Bundle bundle = getArguments();
		// The fragment must have arguments set before it is shown, or this line throws; a missing
		// key gives an empty string instead.
		_imageFileName = bundle.getString("imageFileName","");
		_tag = bundle.getString("tag","");
		
		if(this.isVisible()){
			Bf.writeLog(APP_TAG,"isVisible");
		}
		
		this.setCancelable(true);
		
		Bf.writeLog(APP_TAG,".imageFileName=" + _imageFileName
							+  ".tag=" + _tag);
		
		// Returns the default dialog; its content is the view built in onCreateView, which
		// DialogFragment places inside it.
		return super.onCreateDialog(savedInstanceState);
		
	}
	
	/*
	 * 画面定義のinflate（膨らます）
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bf.writeLog(APP_TAG,"onCreateView");

		// フラグメントのレイアウト指定
		View view = inflater.inflate(
				R.layout.fragment_image_view_dialog, container,
				false);

		return view;
	}
	
	/*
	 *  画面が生成された後に呼び出される
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState){
		Bf.writeLog(APP_TAG,"onViewCreated start");
		
        super.onViewCreated(view, savedInstanceState);

        _view = view;
    	_activity = getActivity();
    			
        // 画面表示
        setupLayout(view);
        // ボタン制御
        buttonExecuting(view);

	}
	
	/*
	 * onAttach()（Fragmentとアクティビティ関連付け）
	 */
	@Override public void onAttach(Context context) {
		super.onAttach(context);
		
		Bf.writeLog(APP_TAG,"onAttach");
	}

	
	/*
	 *  onStart
	 */
	@Override
	public void onStart() {
		try {
			Bf.writeLog(APP_TAG,"onStart");
			// Runs only on Android 11 (API 30) and later; older versions keep the window's default
			// system bars. Hidden bars come back briefly when the user swipes.
			if(Build.VERSION.SDK_INT >=30){
			//Android 11以降
				Window window = getDialog().getWindow();
				View view2 = getDialog().getWindow().getDecorView();
				WindowCompat.setDecorFitsSystemWindows(window, false);
				WindowInsetsControllerCompat windowInsetsControllerCompat =
						new WindowInsetsControllerCompat(window,view2);
				windowInsetsControllerCompat.hide(WindowInsetsCompat.Type.navigationBars());
				windowInsetsControllerCompat.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);

			}

		}catch(Exception e){
			// Any error is logged and swallowed, so super.onStart below still runs.
			Bf.writeLog(APP_TAG,"onStart Error",e);
		}
		super.onStart();
	}


	/*
	 *  onResume
	 */
	@Override
	public void onResume() {
		Bf.writeLog(APP_TAG,"onResume");
		super.onResume();

	}
	
	/*
	 * 画面生成
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bf.writeLog(APP_TAG,"onCreate");
		
		

	}
	
	/*
	 * 画面破棄
	 */
	@Override
	public void onDestroy() {
		try{
		Bf.writeLog(APP_TAG,"onDestroy");
		}
		catch(Exception e){
			Bf.writeLog(APP_TAG,"onDestroy Error",e);
		}

		
		
		super.onDestroy();
	}
	
	/*
	 * 画面表示破棄
	 */
	@Override
	public void onDestroyView() {
		Bf.writeLog(APP_TAG,"onDestroyView");
		super.onDestroyView();

	}
	
	/*
	 * onPause
	 */
	@Override
	public void onPause() {
		Bf.writeLog(APP_TAG,"onPause");
		super.onPause();
		// Dismissing here means the dialog does not outlive a pause, such as switching apps or
		// rotating; it is not reshown on resume.
		dismiss();
	}
	
	/*
	 * onCancel
	 */
	@Override
	public void onCancel(DialogInterface _dialog) {
		Bf.writeLog(APP_TAG,"onCancel");
		super.onCancel(_dialog);
		// The listener runs after the framework's own cancel handling.
		cancelListener.canceled(_dialog);
	}
	
	/*
	 * onDismiss
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		Bf.writeLog(APP_TAG,"onDismiss");
		super.onDismiss(dialog);
		dismissListener.dismissed(dialog);
	}
	
	/*
	 * 画面レイアウトの構築
	 */
	private void setupLayout(View view){
		try{
		Bf.writeLog(APP_TAG, "setupLayout");

		// image設定
		ImageView iv = (ImageView) view.findViewById(R.id.ivImage);
		// Each later step may overwrite this first bitmap. An empty name sets the no-image
		// drawable. An existing file replaces the image with its decoded bitmap. A missing file
		// resets it to no-image. With an empty name, new File(filesDir, "") is the files directory
		// itself, which exists, so opening it as a stream throws; the error is logged and the
		// no-image set above stays.
		iv.setImageBitmap(Bf.imagefileToBitmap(99,_imageFileName));
		if((_imageFileName == null) || (_imageFileName.equals(""))){
	    	Resources r = Global.getAppContext().getResources();
	    	iv.setImageBitmap(BitmapFactory.decodeResource(r, R.drawable.image_noimage));
		}
	    // ユーザー画像を表示
		File file = new File(Global.getAppContext().getFilesDir(), _imageFileName);
		// decodeStream returns null for data it cannot decode; in that case the image set earlier
		// is kept.
		if (file.exists()) {
			try {
				FileInputStream in = new FileInputStream(file);
				Bitmap userImage = BitmapFactory.decodeStream(in);
				in.close();
				if (userImage != null) {
					iv.setImageBitmap(userImage);
				}
			} catch (Exception e) {
				Bf.writeLog(APP_TAG, "Image file get Error." + file.getAbsolutePath(), e);
			}
		} else {
	    	Resources r = Global.getAppContext().getResources();
	    	iv.setImageBitmap(BitmapFactory.decodeResource(r, R.drawable.image_noimage));
		}		
		
		}
		catch(Exception e){
			Bf.writeLog(APP_TAG,"SetupLayout Error",e);
		}


	}
	
	/*
	 * 画面のボタン設定 
	 */
	private void buttonExecuting(View view){
		try{
			// 閉じるボタンの動作を設定
			Button btnClose = view.findViewById(R.id.buttonClose);
			// The click first removes the fragment through the activity's fragment manager and
			// then dismisses it, which also fires onDismiss and its listener.
			btnClose.setOnClickListener(v -> {
					Bf.writeLog(APP_TAG, "buttonClose press");
						FragmentManager manager = getActivity().getSupportFragmentManager();
						manager.beginTransaction().remove(this).commit();
						dismiss();
			});
		}
		catch(Exception e){
			Bf.writeLog(APP_TAG,"buttonExecuting Error",e);
		}
	}

}
