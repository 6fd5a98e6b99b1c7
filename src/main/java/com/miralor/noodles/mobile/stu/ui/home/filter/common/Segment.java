/*
 * Horizontal segmented control: each name becomes a clickable TextView, and the tapped one is
 * recoloured as selected while its index goes to a SegmentClickListener. Colours, corner radius,
 * text size and a "!"-separated name list come from styled attributes in the constructor. setNames
 * replaces the names at runtime. resetSegment builds the views and selects index 0, and
 * setSelectColor restyles every segment so that only the chosen one uses the selected colours.
 */
package com.miralor.noodles.mobile.stu.ui.home.filter.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miralor.noodles.mobile.library.util.DensityUtil;
import com.miralor.noodles.mobile.stu.R;

public class Segment extends LinearLayout {
    private Context mContext;
    /**
     * resetSegment stores one view per name, so at most 50 names fit. Entries beyond the current
     * name count are never read, because every loop stops at mNames.length.
     */
    private TextView[] mTextViews = new TextView[50];
    private SegmentClickListener mSegmentClickListener;
    private LinearLayout.LayoutParams mLayoutParams;

    private int cornerRadius;
    private int selectBgColor, unSelectBgColor;
    private int selectStrokeColor, unSelectStrokeColor;
    private int selectTextColor, unSelectTextColor;
    private float textSize;
    private String[] mNames;

    public Segment(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setOrientation(LinearLayout.HORIZONTAL);
        // 获取自定义属性(按R.styleable.Segment中的下标)
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.Segment);
        // Attributes are read by position in R.styleable.Segment. The order is 0 radius, 1 and 2
        // unselected and selected background, 3 and 4 text colours, 5 and 6 stroke colours, 7 text
        // size and 8 names. Reordering the declared attributes therefore changes which value lands
        // where.
        cornerRadius = ta.getDimensionPixelSize(0, 10);
        cornerRadius = DensityUtil.px2dip(context, cornerRadius);
        selectBgColor = ta.getColor(2, getResources().getColor(R.color.white));
        unSelectBgColor = ta.getColor(1, getResources().getColor(R.color.actionbar_background));
        unSelectStrokeColor = ta.getColor(5, getResources().getColor(R.color.white));
        selectStrokeColor = ta.getColor(6, getResources().getColor(R.color.white));
        unSelectTextColor = ta.getColor(3, getResources().getColor(R.color.white));
        selectTextColor = ta.getColor(4, getResources().getColor(R.color.actionbar_background));
        // The size is read as a dimension, converted by DensityUtil.px2dip, then passed to
        // TextView.setTextSize, which takes sp units. The default 16 also goes through the
        // conversion.
        textSize = ta.getDimension(7, 16);
        textSize = DensityUtil.px2dip(mContext, textSize);
        // 各段名称以"!"分隔
        String textArray = ta.getString(8);
        // Without a names attribute, mNames stays null and nothing is built until setNames runs.
        // For example, "Day!Week!Month" gives three segments.
        if (textArray != null) {
            mNames = textArray.split("!");
        }
        ta.recycle();
        mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        resetSegment();
    }

    public Segment(Context context) {
        this(context, null);
    }

    public Segment(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setSegmentClickListener(SegmentClickListener segmentClickListener) {
        this.mSegmentClickListener = segmentClickListener;
    }

    public void setNames(String[] names) {
        // Old views are removed first. One name or fewer leaves the control empty, because
        // resetSegment needs at least two.
        removeAllViews();
        this.mNames = names;
        if (this.mNames != null && this.mNames.length > 1)
            resetSegment();
    }

    private void resetSegment() {
        if (mNames != null && mNames.length >= 2) {
            for (int i = 0; i < mNames.length; i++) {
                mTextViews[i] = new TextView(mContext);
                mTextViews[i].setText(mNames[i]);
                mTextViews[i].setTextSize(textSize);
                mTextViews[i].setPadding(16, 8, 16, 8);

                addView(mTextViews[i], mLayoutParams);
                // The index stored as the tag tells the shared click handler which segment fired.
                // The listener is called without a null check, so setSegmentClickListener must run
                // before any tap.
                mTextViews[i].setTag(i);
                mTextViews[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelectColor((Integer) v.getTag());
                        mSegmentClickListener.onclick((Integer) v.getTag());
                    }
                });
            }
            // Index 0 starts as the selected segment.
            setSelectColor(0);
        }
    }

    /**
     * Each call restyles all segments. The first and last pass cornerRadius in different
     * RadiusDrawable argument slots, and middle segments pass zero radii. A position outside 0 to
     * mNames.length - 1 matches no index, leaving every segment unselected.
     */
    public void setSelectColor(int position) {
        for (int i = 0; i < mNames.length; i++) {
            if (i == position) {
                mTextViews[position].setTextColor(selectTextColor);
                if (position == 0) {
                    mTextViews[position]
                            .setBackgroundDrawable(new RadiusDrawable(
                                    cornerRadius, 0, cornerRadius, 0,
                                    selectStrokeColor, 2, selectBgColor));
                } else if (position == mNames.length - 1) {
                    mTextViews[position]
                            .setBackgroundDrawable(new RadiusDrawable(0,
                                    cornerRadius, 0, cornerRadius,
                                    selectStrokeColor, 2, selectBgColor));
                } else {
                    mTextViews[position]
                            .setBackgroundDrawable(new RadiusDrawable(0, 0, 0, 0,
                                    selectStrokeColor, 2, selectBgColor));
                }
            } else {
                mTextViews[i].setTextColor(unSelectTextColor);
                if (i == 0) {
                    mTextViews[i]
                            .setBackgroundDrawable(new RadiusDrawable(
                                    cornerRadius, 0, cornerRadius, 0,
                                    unSelectStrokeColor, 2, unSelectBgColor));
                } else if (i == mNames.length - 1) {
                    mTextViews[i]
                            .setBackgroundDrawable(new RadiusDrawable(0,
                                    cornerRadius, 0, cornerRadius,
                                    unSelectStrokeColor, 2, unSelectBgColor));
                } else {
                    mTextViews[i]
                            .setBackgroundDrawable(new RadiusDrawable(0, 0, 0, 0,
                                    unSelectStrokeColor, 2, unSelectBgColor));
                }
            }
        }
    }

    public interface SegmentClickListener {
        public void onclick(int index);
    }
}
