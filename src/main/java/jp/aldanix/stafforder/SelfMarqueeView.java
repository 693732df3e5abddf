/*
 * Draws one line of text and scrolls it right to left on a background thread. The thread moves
 * mCurrentX left by mTextMoveSpeed pixels about every 33 ms and calls postInvalidate, and onDraw
 * paints the text at that x. Each pass runs from getMarqueeStartX down to getLastX, and passes are
 * counted up to mRepeatLimit. startMarquee and restart replace the thread. mThreadExit,
 * mRepeatFlag, Global.SaverStatus and an interrupt each stop it. measureHeight must run before
 * onDraw because it sets the baseline offset mAscent.
 */
package jp.aldanix.stafforder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SelfMarqueeView extends View {
    private static final String APP_TAG = "SelfMarqueeView";

    public SelfMarqueeView(Context context){
        super(context);
        initMarqueeView();
    }

    public SelfMarqueeView(Context context, AttributeSet attrs){
        super(context, attrs);
        initMarqueeView();
    }

    private String  mText;
    private Paint   mTextPaint;
    private volatile int mCurrentX;   // 現在描いてるテキストのX座標
    private int mAscent; // 現在のY座標 テキストのベースに使う
    private int mTextMoveSpeed;  // テキストのスクロールスピード
    private int mRepeatCount;    // 描画の繰り返した回数
    private int mRepeatLimit;

    private Thread mThread = null;
    /**
     * Raised once a run gets past the saver check; restart waits for the old thread only when this
     * is above zero.
     */
    private volatile int mThreadCount = 0;
    private volatile boolean mThreadExit = false;
    private int mWidth = 0;
    private volatile boolean mRepeatFlag = true;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mRepeatFlag = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the flag ends the outer loop on its next check. The interrupt ends the
        // thread at its next sleep.
        mRepeatFlag = false;
        if(mThread != null){
            mThread.interrupt();
            mThread = null;
        }
        // ガベージコレクションを実行する。
        System.gc();
        super.onDetachedFromWindow();
    }

    private Runnable runnable = new Runnable(){
        @Override
        public void run(){
            // When the saver is active the run logs and returns before counting itself, so restart
            // then skips its wait.
            if(Global.SaverStatus) {
                Bf.writeLog(APP_TAG, "Marquee suspend");
            }
            if(Global.SaverStatus){
                return;
            }

            mThreadCount++;
            // The end point is read once per thread, so a text change needs a new thread for a new
            // end point.
            int lastextX = getLastX();
            repeatLoop:
            while (mRepeatCount < mRepeatLimit && mRepeatFlag) {
                if(mThreadExit || Global.SaverStatus){
                    //抜ける
                    Bf.writeLog(APP_TAG, "runnable.loop stopped(1)");
                    mThreadExit = false;
                    return;
                }
                // Each pass starts from the right again; the outer condition is checked again
                // after each continue.
                mCurrentX = getMarqueeStartX();
                long beforeTime = System.currentTimeMillis();
                int fps = 30;
                // 1000 / 30 = 33 ms per frame in integer division.
                long frameTime = 1000 / (long) fps;
                while (!mThreadExit && !Global.SaverStatus) {
                    // With start 600 and end -600 at speed 3, a pass takes 400 frames, about 13
                    // seconds.
                    if (mCurrentX <= lastextX) {
                        // 流し終わったら次の繰り返しへ
                        mRepeatCount++;
                        continue repeatLoop;
                    }

                    mCurrentX -= mTextMoveSpeed;
                    postInvalidate();

                    long pastTime = System.currentTimeMillis() - beforeTime;
                    // The time spent since the last frame is subtracted, so 10 ms of work gives a
                    // 23 ms sleep, and none when a frame ran past 33 ms.
                    long waitTime = frameTime - pastTime;
                    if (waitTime > 0) {
                        try {
                            Thread.sleep(waitTime);
                        } catch (InterruptedException e) {
                            // An interrupt ends the thread without clearing mThreadExit; restart's
                            // wait then ends because isAlive turns false.
                            return;
                        }
                    }
                    beforeTime = System.currentTimeMillis();
                }
                Bf.writeLog(APP_TAG, "runnable.loop stopped(2)");
                // Clearing the flag here is the signal that restart's wait loop is watching for.
                mThreadExit = false;
                return;
            }
        }
    };

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom){
        super.onLayout(changed, left, top, right, bottom);
        mWidth = getWidth() * 2;
    }

    public void clearMarquee(){
        // mRepeatCount must go back to zero, or a thread that already reached the limit would exit
        // at once.
        mCurrentX = getMarqueeStartX();
        mRepeatCount = 0;
        mThreadExit = false;
        if(mThread != null){
            mThread.interrupt();
            mThread = null;
        }

    }

    public void startMarquee(){
        clearMarquee();
        mThreadExit = false;
        if(mThread != null ){
            mThread.interrupt();
            mThread = null;
        }
        mThread = new Thread(runnable);
        mThread.start();
    }

    /**
     * When a thread has counted itself, this sets mThreadExit and waits in 1 ms steps until the
     * running pass clears it or the thread has ended, so the old pass has returned before the new
     * thread starts.
     */
    public void restart(String guidance, int color){
        if(mThreadCount > 0) {
            mThreadExit = true;
            while (mThreadExit && mThread != null && mThread.isAlive()) {
                try {
                    Thread.sleep(1);
                } catch (Exception e) {
                }
            }
        }
        if(mThread != null ){
            mThreadCount = 0;
            mThread.interrupt();
            mThread = null;
        }
        clearMarquee();
        setTextColor(color);
        setText(guidance);
        mThread = new Thread(runnable);
        mThreadExit = false;
        mThread.start();
    }

    public void restart(String guidance){
        restart(guidance, Bf.getColorToARGB(Global.Self.Setting.GaidanceColor));
    }

    private void initMarqueeView() {
        // インスタンス取得
        mTextPaint = new Paint();
        // アンチエイリアス
        mTextPaint.setAntiAlias(true);
        // テキストの大きさ指定
        mTextPaint.setTextSize(20.0f);
        // テキストのカラー指定
        mTextPaint.setColor(Color.WHITE);
        // The speed is in pixels per frame, so 3 gives about 90 pixels per second at 30 frames.
        mTextMoveSpeed = Global.Self.Setting.GaidanceSpeed;
        mRepeatCount = 0;
        setRepeatLimit(9999);
        setText("");
        setPadding(0, 0, 0, 0);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setRepeatLimit(int count){
        // Zero or negative counts become one pass.
        if(count > 0){
            mRepeatLimit = count;
        } else {
            mRepeatLimit = 1;
        }
    }

    public void setTextMoveSpeed(int ms){
        // Zero or negative values are ignored and the old speed is kept.
        if(ms > 0){
            mTextMoveSpeed = ms;
        }
    }

    public void setText(String text){
        mText = text;
        // Layout is requested because the measured width follows the text width unless the width
        // is exact.
        requestLayout();
        invalidate();
    }

    public void setTextSize(int sp){
        // Paint takes the size in pixels, so the value is applied as a pixel size.
        mTextPaint.setTextSize(sp);
        requestLayout();
        invalidate();
    }
    public void setTextColor(int color){
        mTextPaint.setColor(color);
        invalidate();
    }
    public void setTypeface(boolean bold, boolean italic){
        if (italic) {
            // A negative skew slants the glyphs to the right, like italic.
            mTextPaint.setTextSkewX(-0.25f);
        } else {
            mTextPaint.setTextSkewX(0f);
        }
        mTextPaint.setFakeBoldText(bold);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int measureWidth(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // A text 300 px wide with no padding under AT_MOST 250 measures as 250.
            result = (int) mTextPaint.measureText(mText) + getPaddingLeft() + getPaddingRight();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }
    private int measureHeight(int measureSpec){
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // ascent is negative, so with ascent -19 and descent 5 the natural height is 24.
        mAscent = (int) mTextPaint.ascent();

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            float descent = mTextPaint.descent();
            result = (int) ((-mAscent) + descent) + getPaddingTop() + getPaddingBottom();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int getMarqueeStartX(){
        int textWidth = (int) mTextPaint.measureText(mText);
        int width = getMeasuredWidth();
        // For example, MarqueeWidth 800, view 600 and text 300 reach the third branch and start at
        // 600.
        if(Global.Self.MarqueeWidth == width){
            return width;
        } else if(textWidth > Global.Self.MarqueeWidth){
            return Global.Self.MarqueeWidth;
        } else if(width > textWidth){
            return width;
        } else {
            return textWidth;
        }
    }

    private int getLastX(){
        int textWidth = (int) mTextPaint.measureText(mText);
        int width = getMeasuredWidth();
        // Empty text ends at 0, so a pass ends on its first frame once x is at or below 0.
        if(textWidth == 0){
            return 0;
        } else if(textWidth >= Global.Self.MarqueeWidth){
            return -textWidth;
        } else if(width > textWidth){
            return -width;
        } else {
            return -textWidth;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int x = mCurrentX + getPaddingLeft();
        // Offsetting by -ascent puts the tops of the glyphs at the top padding.
        int y = (-mAscent) + getPaddingTop();
        canvas.drawText(mText, x, y, mTextPaint);
    }
}
