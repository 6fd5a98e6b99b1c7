package com.miralor.noodles.mobile.library.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical bar of section names (e.g. the letters of a city list). Touching or dragging over it
 * reports the section under the finger to the filter; lifting the finger reports an empty preview
 * text.
 */
public class IndexBar extends View {

    /**
     * Receives the section touched on the bar
     */
    public interface IIndexBarFilter {

        /**
         * @param sideIndex   touch position in sections, e.g. 2.5 halfway down the third
         * @param position    index of the section touched
         * @param previewText the section's name, or "" when the finger is lifted
         */
        void filterList(float sideIndex, int position, String previewText);
    }

    private static final float TEXT_SIZE_SP = 12;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String[] mSections = new String[0];

    private IIndexBarFilter mIndexBarFilter;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TEXT_SIZE_SP * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setIndexBarFilter(IIndexBarFilter indexBarFilter) {
        mIndexBarFilter = indexBarFilter;
    }

    /**
     * @param sections section names, top to bottom; null shows none
     */
    public void setSections(String[] sections) {
        mSections = sections != null ? sections : new String[0];
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSections.length == 0) {
            return;
        }
        float sectionHeight = (getHeight() - getPaddingTop() - getPaddingBottom())
                / (float) mSections.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < mSections.length; i++) {
            float y = getPaddingTop() + sectionHeight * i + sectionHeight / 2
                    - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(mSections[i], x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                report(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIndexBarFilter != null && mSections.length > 0) {
                    mIndexBarFilter.filterList(0, 0, "");
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void report(float y) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (mIndexBarFilter == null || mSections.length == 0 || height <= 0) {
            return;
        }
        float sideIndex = (y - getPaddingTop()) / height * mSections.length;
        int position = Math.max(0, Math.min(mSections.length - 1, (int) sideIndex));
        mIndexBarFilter.filterList(sideIndex, position, mSections[position]);
    }
}
