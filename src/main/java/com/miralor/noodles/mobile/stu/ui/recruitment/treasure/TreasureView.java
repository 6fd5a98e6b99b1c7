/*
 * Draws a red-packet card over a dimmed background: a bottom-aligned square image, four lines of
 * amount and code text, a filled share button with a hint below it, and a close icon near the
 * image's top-right. Layout numbers are derived once, on the first pre-draw pass, from the content
 * size. onDraw and onTouchEvent both rebuild the same rectangles from those numbers, so the
 * tappable areas match what is drawn. A down-touch inside the share button or the close icon is
 * handed to the registered OnTouchListener, and setMoneyNubAndCode swaps the shown strings and
 * redraws.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment.treasure;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.miralor.noodles.mobile.library.util.DensityUtil;
import com.miralor.noodles.mobile.stu.R;

public class TreasureView extends View {

    /**
     * Placeholders drawn until setMoneyNubAndCode supplies real values.
     */
    private String moneyNub = "?";
    private String moneyCode = "?  ?  ?  ?";
    private String buttonText = "立即分享";
    /**
     * Sizes are converted from dp to pixels through getContext(), which is already set because
     * field initializers run after the View super constructor returns.
     */
    private int textSizeNormal = DensityUtil.dip2px(getContext(),18);
    private int textSizeLarge= DensityUtil.dip2px(getContext(),18);
    private int textSizeMid  = DensityUtil.dip2px(getContext(),12);
    /**
     * Used both as the side of the square close icon and as its gap below the image's top edge.
     */
    private int cancleButtonRadius  = DensityUtil.dip2px(getContext(),30);
    private Paint mBgPaint;
    private Paint mTextPaint;
    /**
     * Baseline of the first text line; every later line and the button are placed relative to it.
     */
    private int baseTextHeight;
    private int width;
    /**
     * Vertical gap between text lines; it goes negative when width*0.45 is less than
     * 8*textSizeNormal, pulling the lines together.
     */
    private int textPadding;
    private int height;
    private Bitmap bgBitmap;
    private Bitmap cancleButtonBitmap;
    private OnTouchListener mOnTouchListener = null;

    public TreasureView(Context context) {
        this(context, null);
    }

    public void setOnTouchListener(OnTouchListener mOnTouchListener) {
        this.mOnTouchListener = mOnTouchListener;
    }

    public TreasureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public TreasureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Both bitmaps are decoded once per view and scaled into destination rectangles on every
        // draw.
        bgBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.treasure_bg);
        cancleButtonBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.treasure_cancle);

        initPaint();

        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                // The listener removes itself, so positions are computed only once, just before
                // the first draw, after layout has sized the view; a later resize keeps the old
                // numbers.
                getViewTreeObserver().removeOnPreDrawListener(this);
                preComputeDrawingPosition();
                return true;
            }
        });
    }

    /**
     * Example with a 1080x1920 content area and textSizeNormal of 54 px: baseTextHeight = 1920 -
     * 1080 + 360 = 1200, a third of the way down the square image; textPadding = (486 - 432) / 5 =
     * 10.8, truncated to 10, so the lines sit 64 px apart.
     */
    private void preComputeDrawingPosition() {
        height = getHeightWithPadding();
        width = getWidthWithPadding();
        baseTextHeight = height - width + width/3;
        textPadding = (int) ((width*0.45F - textSizeNormal*8)/5.0F);
    }

    private void initPaint() {
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ///设置是否使用抗锯齿功能，如果使用，会导致绘图速度变慢
        mBgPaint.setStrokeWidth(5);
        mBgPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        //新建一个画笔
        mTextPaint = new Paint();
        //抗锯齿
        mTextPaint.setAntiAlias(true);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawBg(canvas);
        drawText(canvas);
        drawCancleButton(canvas);
    }

    private void drawBg(Canvas canvas) {
        // Fills the whole canvas with semi-transparent black before the card is drawn.
        canvas.drawColor(Color.parseColor("#A5000000"));
        Rect dst = new Rect();
        dst.left = 0;
        dst.right = width;
        // The bitmap is stretched into a width-by-width square flush with the bottom; if the view
        // is wider than tall, the top goes negative and the image is clipped.
        dst.top = height-width;
        dst.bottom = height;
        canvas.drawBitmap(bgBitmap,null,dst,mBgPaint);
    }

    /**
     * 文字
     * @param canvas
     */
    private void drawText(Canvas canvas) {
        mTextPaint.setColor(Color.parseColor("#FDB721"));
        mTextPaint.setTextSize(textSizeNormal);
        // Horizontal starts assume each glyph is about textSize wide, so a line of 2k glyphs
        // starts at width/2 - k*textSize; this eight-glyph heading uses k = 4. Each later line
        // steps down by textSizeNormal + textPadding.
        canvas.drawText("恭喜你！获得红包", width/2 - textSizeNormal*4, baseTextHeight, mTextPaint);
        canvas.drawText(moneyNub+" 元", width/2 - textSizeNormal, baseTextHeight+textSizeNormal+textPadding, mTextPaint);
        canvas.drawText("支付宝红包口令",width/2 - textSizeNormal*3.5F, baseTextHeight+(textSizeNormal+textPadding)*2,mTextPaint);
        canvas.drawText(""+moneyCode, width/2 - textSizeNormal*2, baseTextHeight+(textSizeNormal+textPadding)*3,mTextPaint);
        mBgPaint.setColor(Color.parseColor("#FDB721"));
        // Share button background: 6*textSizeNormal wide and 2*textSizeNormal tall, placed
        // textPadding + textSizeNormal below the code line; with the example numbers it spans x
        // 378..702 and y 1456..1564. onTouchEvent tests exactly this rectangle.
        canvas.drawRect(width/2 - textSizeNormal*3,baseTextHeight+(textSizeNormal+textPadding)*3+textPadding+textSizeNormal,width/2 + textSizeNormal*3,baseTextHeight+(textSizeNormal+textPadding)*3+textPadding + textSizeNormal*3, mBgPaint);
        mTextPaint.setTextSize(textSizeLarge);
        mTextPaint.setColor(Color.WHITE);
        // The baseline centres a textSizeLarge line within the 2*textSizeNormal button height and
        // lifts it 5 px; in the example it lands at 1456 + 27 + 54 - 5 = 1532.
        canvas.drawText(buttonText,width/2 - textSizeLarge*2, baseTextHeight+(textSizeNormal+textPadding)*3+textPadding + textSizeNormal + (textSizeNormal*2-textSizeLarge)/2 + textSizeLarge - 5,mTextPaint);


        mTextPaint.setTextSize(textSizeMid);
        // The hint baseline sits textSizeNormal + textPadding below the button's bottom edge, 1628
        // in the example.
        canvas.drawText("分享即可查看红包口令", width/2 - textSizeMid*5, baseTextHeight+(textSizeNormal+textPadding)*3+textPadding + textSizeNormal*3 + textSizeNormal + textPadding, mTextPaint);
    }

    /**
     * 关闭叉叉
     * @param canvas
     */
    private void drawCancleButton(Canvas canvas) {
        Rect dst = new Rect();
        // The close icon is a square of side cancleButtonRadius starting at 80% of the width; with
        // a 90 px side it spans x 864..954 and y 930..1020.
        dst.left = (int) (width * 0.8);
        dst.right = (int) (width * 0.8 + cancleButtonRadius);
        dst.top = height - width + cancleButtonRadius;
        dst.bottom = height - width + cancleButtonRadius*2;
        canvas.drawBitmap(cancleButtonBitmap, null, dst, mBgPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is handled here; every other action goes to the default View handling.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The hit tests reuse the drawing formulas with strict bounds, so a touch exactly
                // on an edge misses.
                float x = event.getX();
                float y = event.getY();
                //点击事件判断
                //分享绑定点击事件
                if (x < width/2 + textSizeNormal*3&& x > width/2 - textSizeNormal*3 && y < baseTextHeight+(textSizeNormal+textPadding)*3+textPadding + textSizeNormal*3 && y > baseTextHeight+(textSizeNormal+textPadding)*3+textPadding+textSizeNormal) {
                    // The listener's answer becomes this method's return value.
                    return mOnTouchListener.onTouchEventShare(this, event);
                }
                //结束绑定点击事件
                else if (x < width * 0.8 + cancleButtonRadius && x > width * 0.8 && y < height - width + cancleButtonRadius*2 && y > height - width+cancleButtonRadius) {
                    return mOnTouchListener.onTouchEventCancle(this, event);
                }
                else {
                    // A down-touch outside both targets is still consumed, so it is not passed on
                    // to views underneath.
                    return true;
                }
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置金额&编码
     * @param moneyNub
     * @param moneyCode
     */
    public void setMoneyNubAndCode(String moneyNub,String moneyCode,String buttonText)
    {
        // Replaces all three displayed strings, and invalidate schedules the redraw; the layout
        // numbers are not recomputed.
        this.moneyNub = moneyNub;
        this.moneyCode = moneyCode;
        this.buttonText = buttonText;
        invalidate();
    }

    /**
     * Content size inside the padding; drawing still starts at x = 0 and y = 0, so padding shrinks
     * the layout area without shifting it.
     */
    public int getHeightWithPadding() {
         return getHeight() - getPaddingBottom() - getPaddingTop();
    }
    public int getWidthWithPadding(){
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Callbacks for taps on the close icon and on the share button; each receives this view and
     * the down event.
     */
    public interface OnTouchListener {
        boolean onTouchEventCancle(View v, MotionEvent event);
        boolean onTouchEventShare(View v,MotionEvent event);

    }


}
