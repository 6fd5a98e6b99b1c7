/*
 * Builds one spannable string of all tags joined by the separator, with each tag's text covered by
 * a TagSpan that draws it in white on a rounded box of the tag's colour. Padding is stored in dp
 * and turned into pixels only when setTags runs, so setTagPadding changes later calls only.
 */
package com.miralor.noodles.mobile.library.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

/**
 * TextView showing tags as white text on rounded boxes of each tag's colour
 */
public class TagView extends TextView {

    /**
     * A tag: its text and box colour
     */
    public static class Tag {

        private final String mText;
        private final int mColor;

        public Tag(String text, int color) {
            mText = text;
            mColor = color;
        }
    }

    /**
     * Space between a box's edge and its text, in dp
     */
    private int mTagPadding = 3;

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param padding space between a box's edge and its text, in dp
     */
    public void setTagPadding(int padding) {
        mTagPadding = padding;
    }

    /**
     * Show the tags, with the separator between two tags
     */
    public void setTags(List<Tag> tags, String separator) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Pixels from dp, e.g. 3 dp at density 2 gives 6.0; used both as the text inset and as the
        // corner radius.
        float padding = mTagPadding * getResources().getDisplayMetrics().density;
        for (int i = 0; i < tags.size(); i++) {
            if (i > 0) {
                builder.append(separator);
            }
            Tag tag = tags.get(i);
            // The span covers only the tag text, not the separator, so separators draw as plain
            // text.
            int start = builder.length();
            builder.append(tag.mText);
            builder.setSpan(new TagSpan(tag.mColor, padding), start, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
    }

    private static class TagSpan extends ReplacementSpan {

        private final int mColor;
        private final float mPadding;

        TagSpan(int color, float padding) {
            mColor = color;
            mPadding = padding;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end,
                           Paint.FontMetricsInt fm) {
            // Width reserves padding on both sides, e.g. text 40 px wide with 6 px padding takes
            // 52 px; fm is left untouched, so the line height stays the text's.
            return Math.round(paint.measureText(text, start, end) + 2 * mPadding);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
                         int y, int bottom, Paint paint) {
            float width = paint.measureText(text, start, end) + 2 * mPadding;
            // The shared paint's colour is saved here and restored at the end, since the same
            // paint draws the rest of the line.
            int textColor = paint.getColor();
            paint.setColor(mColor);
            canvas.drawRoundRect(new RectF(x, top, x + width, bottom), mPadding, mPadding, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(text, start, end, x + mPadding, y, paint);
            paint.setColor(textColor);
        }
    }
}
