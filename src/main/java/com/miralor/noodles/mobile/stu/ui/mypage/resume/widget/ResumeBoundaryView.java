/*
 * Draws a title centred between two horizontal coloured bars as a section divider. Title and
 * colours come from BoundaryView attributes or the setters; sizes are fixed dp values. onMeasure
 * takes the text size as height unless an exact height is given, and onDraw centres the text by
 * font metrics and fills the space beside it with bars.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.miralor.noodles.mobile.library.util.MetricsConverter;
import com.miralor.noodles.mobile.stu.R;

public class ResumeBoundaryView extends View {

    /**
     * Instance fields because converting dp needs the context; 14dp is both the text size and the
     * default height.
     */
    private final float TEXT_SIZE = MetricsConverter.dpToPx(getContext(), 14);
    private final float PADDING = MetricsConverter.dpToPx(getContext(), 16);
    private final float LINE_HEIGHT = MetricsConverter.dpToPx(getContext(), 2);

    private CharSequence mBoundaryTitle = "";
    private int mBoundaryTitleColor = Color.BLACK;
    private int mBoundaryColor = Color.parseColor("#34daa9");

    public ResumeBoundaryView(Context context) {
        super(context);
    }

    public ResumeBoundaryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResumeBoundaryView(Context context,
                              AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BoundaryView);
        // styleable indices: 0 = title color, 1 = title, 2 = line color
        if (ta.hasValue(1)) {
            mBoundaryTitle = ta.getString(1);
        }
        mBoundaryColor = ta.getColor(2, mBoundaryColor);

        mBoundaryTitleColor = ta.getColor(0, mBoundaryTitleColor);
        // Recycled after all three reads; the TypedArray must not be used afterwards.
        ta.recycle();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0;
        int height = 0;
        // Width comes from an EXACTLY spec alone; AT_MOST and UNSPECIFIED leave 0, so this view
        // needs a fixed or parent-matched width.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = (int) TEXT_SIZE;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int sizeWidth = getMeasuredWidth();
        int sizeHeight = getMeasuredHeight();

        // 绘制文本
        Paint textPaint = new Paint(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(TEXT_SIZE);
        textPaint.setColor(mBoundaryTitleColor);
        textPaint.setTextAlign(Paint.Align.CENTER);

        String text = mBoundaryTitle.toString();
        Rect targetRect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), targetRect);
        // Only the text width is kept from the bounds; top and bottom are reset to span the full
        // view height for centring.
        targetRect.top = 0;
        targetRect.bottom = sizeHeight;
        // 求出文字居于targetRect中时的baseline
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Centres the font's top-to-bottom box: height 40, top -30, bottom 8 gives (40 - 8 - 30) /
        // 2 + 30 = 31, so the box spans 1 to 39.
        float baseline = targetRect.top + (targetRect.bottom - targetRect.top
                - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        canvas.drawText(text, sizeWidth / 2, baseline, textPaint);

        float textWidth = targetRect.width();
        // Half of what remains after the text and a PADDING gap on each side; width 400, padding
        // 32, text 100 gives (400 - 64 - 100) / 2 = 118, leaving exactly PADDING between each bar
        // and the text.
        float lineWidth = (sizeWidth - PADDING * 2 - textWidth) / 2;

        // 绘制左边横线
        float lineLeft = 0;
        float lineTop = (sizeHeight - LINE_HEIGHT) / 2;
        float lineRight = lineLeft + lineWidth;
        float lineBottom = lineTop + LINE_HEIGHT;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(mBoundaryColor);

        canvas.drawRect(lineLeft, lineTop, lineRight, lineBottom, paint);

        // 绘制右边横线
        lineLeft = sizeWidth - lineWidth;
        lineTop = (sizeHeight - LINE_HEIGHT) / 2;
        lineRight = lineLeft + lineWidth;
        lineBottom = lineTop + LINE_HEIGHT;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(mBoundaryColor);

        canvas.drawRect(lineLeft, lineTop, lineRight, lineBottom, paint);
    }

    public CharSequence getBoundaryTitle() {
        return mBoundaryTitle;
    }

    public void setBoundaryTitle(CharSequence mBoundary) {
        mBoundaryTitle = mBoundary;
        // A redraw alone is requested, since the measured size does not depend on the title.
        invalidate();
    }

    public void setBoundaryTitle(int resId) {
        mBoundaryTitle = getContext().getString(resId);
        invalidate();
    }
}
