package jp.aldanix.stafforder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

/**
 * Shows the handwriting canvas in a separate PopupWindow that it builds each time. The tag,
 * position and file name are static, so only one popup's are live at once.
 */
public class PopupPaint extends PopupWindow{
    private static final String APP_TAG = "PopupPaint";
    /**
     * The listener must be set before any button is pressed, because the handlers call it
     * directly.
     */
    private PopupPaintListener popupPaintListener = null;

    private static String _tag="";
    private static int _position=0;
    private static String _imageFileName="";
    private View _view=null;
    private Context _context = null;
    private PopupPaint_Canvas _canvas=null;
    private Bitmap bitmap=null;

    /**
     * Stores the caller's tag, position and file name in static fields, so they are later handed
     * back unchanged with each result.
     */
    public void showPopupWindow(View view, Context context, String tag, int position, String imageFileName) {
        _tag=tag;
        _imageFileName=imageFileName;
        _view=view;
        _context=context;
        _position=position;

        LayoutInflater inflater = (LayoutInflater) view.getContext().getSystemService(view.getContext().LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_paint, null);
        // The popup is 90% of the stored screen size, truncated by the int cast; e.g. 1200×800
        // gives 1080×720.
        int Width = (int)(Global.PixelX*0.9);
        int Height = (int) (Global.PixelY*0.9);
        boolean focusable = false;
        PopupWindow popupWindow = new PopupWindow(popupView, Width, Height, focusable);

        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        _canvas= (PopupPaint_Canvas) popupView.findViewById(R.id.canvas);
        // setImageFile only records the name and tag; the canvas reads the file itself on its
        // first draw.
        if(!_imageFileName.equals("")) {
            Bf.writeLog(APP_TAG, "登録済imagefile="+_imageFileName);
            _canvas.setImageFile(_imageFileName, tag);
            if(!tag.equals("DisplayOnly")) {
                Bf.snackbar(popupView.findViewById(R.id.coordinatorLayout),"N","修正する時は「消去」を押下して下さい。");
            }
        } else {
            Bf.writeLog(APP_TAG, "登録済imagefile=''");
            // With no stored image there is nothing to delete, so the delete button is hidden.
            Button buttonDelete=(Button) popupView.findViewById(R.id.buttonDelete);
            buttonDelete.setVisibility(View.INVISIBLE);
        }

        // The "DisplayOnly" tag leaves only the end button visible.
        if (tag.equals("DisplayOnly")) {
            Button buttonDelete=(Button)popupView.findViewById(R.id.buttonDelete);
            buttonDelete.setVisibility(View.INVISIBLE);
            Button buttonClear=(Button)popupView.findViewById(R.id.buttonClear);
            buttonClear.setVisibility(View.INVISIBLE);
            Button buttonEnter=(Button)popupView.findViewById(R.id.buttonEnter);
            buttonEnter.setVisibility(View.INVISIBLE);
        }

        Button buttonEnd=(Button)popupView.findViewById(R.id.buttonEnd);
        buttonEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bf.writeLog(APP_TAG, "end button press");
                // End reports result 9 with an empty file name.
                popupPaintListener.onPaintResultEvent(_tag, _position, 9, "");   //[cancel]
                popupWindow.dismiss();
            }
        });

        Button buttonDelete=(Button)popupView.findViewById(R.id.buttonDelete);
        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bf.writeLog(APP_TAG, "delete button press");
                // No file is removed here; the listener gets result 0 with an empty name, the same
                // shape that enter produces when saving fails.
                _imageFileName="";      //クリア
                Bf.snackbar(_view.findViewById(R.id.coordinatorLayout),"N","手書きイメージを削除しました");
                popupPaintListener.onPaintResultEvent(_tag, _position, 0, "");
                popupWindow.dismiss();
            }
        });

        Button buttonClear=(Button)popupView.findViewById(R.id.buttonClear);
        buttonClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bf.writeLog(APP_TAG, "clear button press");
                _canvas.clearCanvas();
            }
        });

        Button buttonEnter=(Button)popupView.findViewById(R.id.buttonEnter);
        buttonEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bf.writeLog(APP_TAG, "enter button press"+"._canvas.isPainting()="+_canvas.isPainting());
                // Leaves the popup open when nothing was drawn. isPainting is also true after a
                // stored image loads, so pressing enter on an untouched stored image saves it
                // again under a new name.
                if(!_canvas.isPainting()) {
                    Bf.snackbar(_view.findViewById(R.id.coordinatorLayout),"N","手書きされていません");
                    return;
                }
                // saveAsPngImage returns "" on failure; the success snackbar is then skipped, but
                // the listener still receives result 0 with "".
                _imageFileName=_canvas.saveAsPngImage(popupView.findViewById(R.id.buttonEnter));
                if(!_imageFileName.equals("")) {
                    Bf.snackbar(_view.findViewById(R.id.coordinatorLayout), "N", "手書きイメージを保存しました");
                }
                popupPaintListener.onPaintResultEvent(_tag, _position, 0, _imageFileName);   //[files]
                popupWindow.dismiss();
            }
        });

        // Returning true consumes every touch on the popup root, so taps on the popup background
        // do nothing.
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Popup outsideタッチ抑止
                return true;
            }
        });
    }

    public void setListener(PopupPaintListener listener) {
        popupPaintListener = listener;
    }

    public interface PopupPaintListener {
        public boolean onPaintResultEvent(String tag, int position, int Result, String imageFile);
    }
}
