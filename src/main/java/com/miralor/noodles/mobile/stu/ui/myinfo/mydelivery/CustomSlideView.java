/*
 * Draws a delivery's progress track: a grey bar with numbered circles, one per stage, a coloured
 * bar filled up to the current stage, icons over the finished and current stages, and a label
 * under each stage. Sizes come from XML attributes at construction. Slot x positions are computed
 * once, at the first pre-draw pass, from the laid-out width. onDraw then paints the bars, circles,
 * icons and labels in that order, so later layers cover earlier ones.
 */
package com.miralor.noodles.mobile.stu.ui.myinfo.mydelivery;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.miralor.noodles.mobile.stu.R;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class CustomSlideView extends View {

    private int currentState;
    private boolean hasPass;
    private int rangeCount;
    private int height;
    private int barHeight;
    private int filledColor = getResources().getColor(R.color.myDelivery_fillBar_green);
    private int emptyColor = getResources().getColor(R.color.myDelivery_stateBar_bg_grey);
    private int emptyCircleColor = getResources().getColor(R.color.myDelivery_stateBar_circle_bg_grey);
    private int textSpacing = 30;

    private float barHeightPercent;
    private float slotRadiusPercent;
    private float slotRadius;
    private float textSize;
    private float fixnub = 1.3f;
    private float[] slotPositions;

    private Paint mBgPaint;
    private Paint mTextPaint;

    private String[] stateTexts = getResources().getStringArray(R.array.delivery_state_one);

    private int extraPadding;

    public CustomSlideView(Context context) {
        this(context, null);
    }

    public CustomSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Attributes are read by index in the CustomSlideView styleable: 0 range count, 1 current
     * state, 2 filled colour, 3 empty colour, 4 bar height percent, 5 slot radius percent, 6 extra
     * padding. Without attrs, rangeCount stays 0 and setRangeCount throws, so the view has to be
     * inflated from XML.
     */
    public CustomSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = null;

        if (attrs != null) {
            a = context.obtainStyledAttributes(attrs, R.styleable.CustomSlideView);
            TypedArray b = context.obtainStyledAttributes(attrs, new int[]{
                    android.R.attr.layout_height});
            try {
                height = b.getDimensionPixelSize(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                rangeCount = a.getInt(0, 5);
                currentState = a.getInt(1, 2);
                extraPadding = a.getInt(6, 20);
                filledColor = a.getColor(2, getResources().getColor(R.color.myDelivery_fillBar_green));
                emptyColor = a.getColor(3, getResources().getColor(R.color.myDelivery_stateBar_bg_grey));
                barHeightPercent = a.getFloat(4, 0.1f);
                slotRadiusPercent = a.getFloat(5, 0.125f);
            } finally {
                a.recycle();
                b.recycle();
            }

        }

        // These setters enforce rangeCount >= 2, currentState < rangeCount and both percentages in
        // (0, 1]; any violation throws IllegalArgumentException out of the constructor.
        setRangeCount(rangeCount);
        setCurrentState(currentState);
        setBarHeightPercent(barHeightPercent);
        setSlotRadiusPercent(slotRadiusPercent);

        initSize();
        initPaint();

        // Width is known only after layout, so slot positions are computed in a pre-draw listener
        // that removes itself after one run. onDraw reads slotPositions and relies on this having
        // happened first.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            @SuppressLint("NewApi")
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);

                preComputeDrawingPosition();

                return true;
            }
        });
    }

    @SuppressWarnings("SuspiciousNameCombination")
    private void preComputeDrawingPosition() {
        int w = getWidthWithPadding();
        int spacing = w / rangeCount;
        int x = getPaddingLeft() + (spacing / 2);

        slotPositions = new float[rangeCount];

        for (int i = 0; i < rangeCount; i++) {
            slotPositions[i] = x;
            x += spacing;
        }
    }

    private void setRangeCount(int rangeCount) {
        if (rangeCount < 2) {
            throw new IllegalArgumentException("rangeCount must be >= 2");
        }

        this.rangeCount = rangeCount;
    }
    /**
     * Maps an external state to a stage: 2 becomes stage 1 with hasPass set, 3 and 4 drop by one,
     * and any other value, such as 1, is kept with hasPass cleared. hasPass chooses between the
     * success and fail icons for stage 1.
     */
    public void setCurrentStateDynamic(int currentState){
        hasPass = false;
        if(currentState == 2) {
            currentState--;
            hasPass = true;
        }else if (currentState == 3 || currentState == 4){
            currentState--;
        }
        setCurrentState(currentState);
        invalidate();
    }
    private void setCurrentState(int currentState) {
        if (currentState >= rangeCount) {
            throw new IllegalArgumentException("currentState must be <= totalCount");
        }
        // Stages other than 2 and 3 use the first label set. Each array needs at least rangeCount
        // entries, because drawText indexes it up to rangeCount - 1.
        switch (currentState){
            case 1:
                stateTexts = getResources().getStringArray(R.array.delivery_state_one);
                break;

            case 2:
                stateTexts = getResources().getStringArray(R.array.delivery_state_two);
                break;

            case 3:
                stateTexts = getResources().getStringArray(R.array.delivery_state_three);
                break;

            default:
                stateTexts = getResources().getStringArray(R.array.delivery_state_one);
                break;

        }
        this.currentState = currentState;
    }

    public void setBarHeightPercent(float percent) {
        if (percent <= .0f || percent > 1.0f) {
            throw new IllegalArgumentException("Bar height percent must be in (0, 1]");
        }
        barHeightPercent = percent;
    }

    public void setSlotRadiusPercent(float percent) {
        if (percent <= .0f || percent > 1.0f) {
            throw new IllegalArgumentException("Slot radius percent must be in (0, 1]");
        }

        slotRadiusPercent = percent;
    }

    private void initSize() {
        // Sizes use the layout_height attribute, not the measured height. With height 200, 0.1 and
        // 0.125, the bar is 20 px tall and the slot radius, also used as the text size, is 25 px.
        barHeight = (int) (height * barHeightPercent);
        slotRadius = height * slotRadiusPercent;
        textSize = slotRadius;
    }

    private void initPaint() {
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setStrokeWidth(5);
        mBgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(textSize);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With width 500 and extraPadding 20, w is 460, spacing is 92 and border is 46, so x0 is
        // 26, just left of the first slot at 50.
        int w = (getWidthWithPadding() - (extraPadding * 2));

        int spacing = w / rangeCount;
        int border = spacing >> 1;
        int x0 = getPaddingLeft() + border - extraPadding;

        // The grey track runs from the first slot to extraPadding past the last. The coloured bar
        // stops at the current slot, except on the last stage, where it also runs that extra
        // distance.
        drawBar(canvas, (int) slotPositions[0], ((int) slotPositions[rangeCount - 1]) + extraPadding, emptyColor);
        if(currentState == rangeCount - 1)  {
            drawBar(canvas, x0, ((int) slotPositions[currentState]) + extraPadding, filledColor);
        } else {
            drawBar(canvas, x0, (int) slotPositions[currentState], filledColor);
        }
        drawEmptySlots(canvas);
        drawFilledSlots(canvas);
        drawLastFilledSlots(canvas);
        drawText(canvas);
    }

    private void drawEmptySlots(Canvas canvas) {
        int h = getHeightWithPadding();
        // Bars, circles and icons share this y: the centre of the padded area scaled by 3/4. With
        // height 200, no padding and textSpacing 30, that is 85 * 3 / 4 = 63.
        int y = getPaddingTop() + (h >> 1);
        y = y * 3 / 4;

        for (int i = 0; i < rangeCount; i++) {
            // Circles up to and including the current stage are white, under the icons drawn
            // later; the rest are grey. Each number is shifted by a quarter of the text size
            // toward the circle's centre.
            if (i <= currentState) {
                mBgPaint.setColor(Color.WHITE);
            } else {
                mBgPaint.setColor(emptyCircleColor);
            }
            canvas.drawCircle(slotPositions[i], y, slotRadius, mBgPaint);
            mTextPaint.setColor(Color.WHITE);
            canvas.drawText(String.valueOf(i + 1), slotPositions[i] - textSize / 4, y + textSize / 4, mTextPaint);

        }
    }

    private void drawFilledSlots(Canvas canvas) {
        mBgPaint.setColor(filledColor);
        int h = getHeightWithPadding();
        int y = getPaddingTop() + (h >> 1);
        y = y * 3 / 4;

        Bitmap bm = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.delivery_success);
        for (int i = 0; i < rangeCount; i++) {
            // Only stages before the current one get the success icon. fixnub 1.3 makes each icon
            // a square 2.6 radii wide, so it covers its circle.
            if (i < currentState) {
                Rect dst = new Rect();
                dst.left = (int) (slotPositions[i] - slotRadius * fixnub);
                dst.right = (int) (slotPositions[i] + slotRadius * fixnub);
                dst.top = (int) (y - slotRadius * fixnub);
                dst.bottom = (int) (y + slotRadius * fixnub);
                canvas.drawBitmap(bm, null, dst, mBgPaint);
            }
        }
    }

    private void drawLastFilledSlots(Canvas canvas) {
        mBgPaint.setColor(filledColor);
        int h = getHeightWithPadding();
        int y = getPaddingTop() + (h >> 1);
        y = y * 3 / 4;

        Bitmap bm;
        // The fail icon appears only on stage 1 with hasPass false.
        if(currentState == 1){
            if(hasPass) {
                bm = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.delivery_success);
            } else {
                bm = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.delivery_fail);
            }
        } else {
            bm = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.delivery_success);
        }

        Rect dst = new Rect();
        dst.left = (int) (slotPositions[currentState] - slotRadius * fixnub);
        dst.right = (int) (slotPositions[currentState] + slotRadius * fixnub);
        dst.top = (int) (y - slotRadius * fixnub);
        dst.bottom = (int) (y + slotRadius * fixnub);
        canvas.drawBitmap(bm, null, dst, mBgPaint);

    }

    private void drawBar(Canvas canvas, int from, int to, int color) {
        mBgPaint.setColor(color);
        int h = getHeightWithPadding();
        int half = barHeight >> 1;
        int y = getPaddingTop() + (h >> 1);
        y = y * 3 / 4;

        canvas.drawRect(from, y - half, to, y + half, mBgPaint);
    }

    private void drawText(Canvas canvas) {
        mTextPaint.setColor(Color.BLACK);
        int h = getHeightWithPadding();

        for (int i = 0; i < rangeCount; i++) {
            // The baseline is at getHeightWithPadding(), and the label is shifted left by half the
            // text size per character. A 4-character label at text size 25 starts 50 px left of
            // its slot.
            canvas.drawText(stateTexts[i], slotPositions[i] - (stateTexts[i].length() * 2) * (textSize / 4), h, mTextPaint);
        }
    }

    public int getHeightWithPadding() {
        // Subtracting textSpacing keeps every y derived from this value that many pixels above the
        // padded bottom.
        return getHeight() - getPaddingBottom() - getPaddingTop() - textSpacing;
    }

    public int getWidthWithPadding() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

}
