/*
 * Helpers for resume views: one resolves a theme attribute to a pixel dimension, one resolves a
 * theme attribute to a drawable, and one fills a FlowLayout with tag labels built from
 * comma-separated text.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.miralor.noodles.mobile.library.ui.view.FlowLayout;
import com.miralor.noodles.mobile.library.util.MetricsConverter;
import com.miralor.noodles.mobile.stu.R;

public class ViewHelper {
    /**
     * Get contextual dimensions
     */
    public static float getDimenByAttr(Context context, int attrResId) {
        // resolveAttribute is called with resolveRefs set to true, so an attribute that points to
        // a dimension resource is followed to its value. The value is then converted to pixels
        // with the default display's metrics.
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attrResId, typedValue, true);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        float value = typedValue.getDimension(dm);
        return value;
    }

    /**
     * Get contextual drawable
     */
    public static Drawable getDrawableByAttr(Context context, int[] attrResId) {
        // Only the first attribute in the array is read. The TypedArray is recycled once the
        // drawable has been taken from it.
        TypedArray ta = context.obtainStyledAttributes(attrResId);
        Drawable drawable = ta.getDrawable(0);
        ta.recycle();
        return drawable;
    }

    /**
     * generate tags for TagView
     *
     * @param pTagView FlowLayout
     * @param pTags    String tags split by ,
     */
    public static void generateTags(FlowLayout pTagView, String pTags) {
        // Empty text hides the layout. Otherwise the layout's visibility and existing children are
        // left as they are, and the new tags are appended.
        if (TextUtils.isEmpty(pTags)) {
            pTagView.setVisibility(View.GONE);
        } else {
            Context context = pTagView.getContext();
            // Java's split drops trailing empty strings, so "a,b," yields two tags. Each tag gets
            // white text, the tag background and a 4dp margin on every side.
            String[] _sTags = pTags.split(",");
            int margin = (int) MetricsConverter.dpToPx(context, 4f);
            int size = _sTags.length;
            for (int i = 0; i < size; i++) {
                TextView tag = new TextView(context);
                ViewGroup.MarginLayoutParams mlp = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mlp.setMargins(margin, margin, margin, margin);
                tag.setTextColor(Color.WHITE);
                tag.setBackgroundResource(R.drawable.bg_resume_tag);
                tag.setText(_sTags[i]);
                pTagView.addView(tag, mlp);
            }
        }
    }
}
