/*
 * Implements a finger-drawing view backed by an off-screen bitmap. onSizeChanged creates a white
 * bitmap matching the view's size, touch moves draw line segments into it, and onDraw copies it to
 * the screen. When setImageFile has supplied a name, onDraw first replaces the bitmap with that
 * file from the app's files directory. isPainting reports whether there is content, clearCanvas
 * starts a fresh white bitmap, and saveAsPngImage writes the bitmap to a newly named file.
 */
package jp.aldanix.stafforder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PopupPaint_Canvas extends View {
    private static final String APP_TAG = "PopupPaint_Canvas";
    private Paint paint;
    private float oldx = 0;
    private float oldy = 0;
    private Bitmap bmp=null;
    private int _w=0;
    private int _h=0;
    private Canvas bmpCanvas;
    private String _fileName="";
    /**
     * Static, and changed only by setImageFile, so a canvas created with no file keeps whatever
     * tag the last setImageFile call set.
     */
    private static String _tag="";
    /**
     * Set after the stored image loads so later redraws do not reload it over new strokes.
     */
    private boolean _already=false;
    /**
     * True after a touch or a loaded image, false after clearCanvas; read by isPainting.
     */
    private boolean _paint=false;

    public PopupPaint_Canvas(Context context, AttributeSet attrs) {
        super(context, attrs);

        Bf.writeLog(APP_TAG, "Constractor start");
        paint = new Paint();
        paint.setColor(Color.BLACK);    //線色
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(20);       //線幅
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setImageFile(String fileName, String tag)  {
        try {
            _fileName=fileName;     //読み出しFile名
            _tag=tag;
        } catch (Exception e) {
            Bf.writeLog(APP_TAG, "setImageFile Error", e);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Loading happens here on the first draw, not in setImageFile; a missing file is only
            // logged, and the white bitmap stays in place.
            if (!_fileName.equals("") && (_already==false)) {
                Bf.writeLog(APP_TAG, "onDraw.filePath=" + _fileName);
                String filepath = (Global.getAppContext().getFilesDir() + "/" + _fileName);
                File fileExists = new File(filepath);
                if (fileExists.exists()) {
                    File file = new File(Global.getAppContext().getFilesDir(), _fileName);
                    InputStream in = new FileInputStream(file);
                    Bitmap loaded = BitmapFactory.decodeStream(new BufferedInputStream(in));
                    in.close();
                    // Decoded bitmaps are immutable and a Canvas needs a mutable one, so a mutable
                    // ARGB_8888 copy replaces the bitmap; it keeps the file's own size.
                    bmp = loaded.copy(Bitmap.Config.ARGB_8888, true);
                    bmpCanvas = new Canvas(bmp);
                    _already=true;
                    _paint=true;
                } else {
                    Bf.writeLog(APP_TAG, "not found.onDraw.filePath=" + filepath);
                }
            }
            canvas.drawBitmap(bmp, 0, 0, null);
        } catch (Exception e) {
            Bf.writeLog(APP_TAG, "onDraw Error", e);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Bf.writeLog(APP_TAG, "onSizeChanged");
        _w=w;
        _h=h;
        // Each size change discards the previous bitmap and any strokes on it; _w and _h are kept
        // so clearCanvas can rebuild at this size.
        bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmpCanvas = new Canvas(bmp);
        bmpCanvas.drawColor(Color.WHITE);//背景色
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // In "DisplayOnly" mode touches are consumed without drawing.
        if(_tag.equals("DisplayOnly")) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                oldx = event.getX();
                oldy = event.getY();
                // A tap with no movement still marks the canvas as painted.
                _paint=true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Draws from the previous point to the current one, e.g. (10,10) then (15,12); the
                // 20px round caps and joins make consecutive segments look like one stroke.
                bmpCanvas.drawLine(oldx , oldy , event.getX() , event.getY() , paint);
                oldx = event.getX();
                oldy = event.getY();
                _paint=true;
                invalidate();
                break;
        }
        // Returning true, including for ACTION_DOWN, keeps the following MOVE events coming to
        // this view.
        return true;
    }
    public void clearCanvas() {
        Bf.writeLog(APP_TAG, "clearCanvas");
        // Resetting the flag makes enter refuse until something is drawn again; _already stays
        // true, so a stored image is not reloaded over the cleared bitmap.
        _paint=false;
        paint = new Paint();
        paint.setColor(Color.BLACK);    //線色
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(20);       //線幅
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);

        bmp=null;
        bmp=Bitmap.createBitmap(_w, _h, Bitmap.Config.ARGB_8888);
        bmpCanvas = new Canvas(bmp);
        bmpCanvas.drawBitmap(bmp,0,0,null);
        bmpCanvas.drawColor(Color.WHITE);//背景色
        invalidate();
    }
    public boolean isPainting() {
        return _paint;
    }

    public String saveAsPngImage(View view) {
        try {
            String _imageFileName=getFileName();

            File file = new File(Global.getAppContext().getFilesDir(), _imageFileName);
            Bf.writeLog(APP_TAG, "saveAsPngImage.fileName=" + file.getAbsolutePath());

            FileOutputStream out;
            out = new FileOutputStream(file);
            // Written as JPEG at quality 100, matching the ".jpg" name from getFileName.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);     //ultimate size?『100』
            out.flush();
            out.close();
            return _imageFileName;
        } catch (FileNotFoundException e) {
            Bf.writeLog(APP_TAG, "saveAsPngImage.FileNotFoundException", e);
            // An empty string signals failure to the caller.
            return "";
        }catch (IOException e){
            Bf.writeLog(APP_TAG, "saveAsPngImage.IOException", e);
            return "";
        }
    }

    protected String getFileName() {
        // The name is the date helper's text, "_", the time helper's text and ".jpg"; the file
        // goes in the app's files directory.
        String _imageFileName=Bf.editSystemDate(99)+"_"+Bf.editSystemTime(99)+".jpg";
        return _imageFileName;
    }



}
