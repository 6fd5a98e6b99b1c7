package com.miralor.noodles.mobile.library.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tags of equal width, one child view per tag, each child tagged with its position. A tap
 * on a tag goes to the position listener, then to the colorizer.
 */
public class TagStrip extends LinearLayout {

    /**
     * Receives the position of a tapped tag
     */
    public interface TabPositionListener {

        void onTab(int position);
    }

    /**
     * Restyles a tapped tag's view
     */
    public interface TabColorizer {

        void tabColorizer(View view);
    }

    /**
     * Tags shown
     */
    protected String[] mTags = new String[0];

    private int mTabViewLayoutId;
    private int mTabViewTextViewId;

    private TabColorizer mTabColorizer;

    private TabPositionListener mPositionListener;

    public TagStrip(Context context) {
        this(context, null);
    }

    public TagStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Layout of a tag's view, and the id of its text view
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabColorizer = tabColorizer;
    }

    public void setPositionListener(TabPositionListener positionListener) {
        mPositionListener = positionListener;
    }

    /**
     * Show the tags, replacing the ones shown
     */
    public void setTags(String[] tags) {
        mTags = tags != null ? tags : new String[0];
        removeAllViews();
        for (int i = 0; i < mTags.length; i++) {
            View tabView;
            TextView textView;
            if (mTabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, this, false);
                textView = (TextView) tabView.findViewById(mTabViewTextViewId);
            } else {
                textView = new TextView(getContext());
                textView.setGravity(Gravity.CENTER);
                tabView = textView;
            }
            textView.setText(mTags[i]);
            tabView.setTag(i);
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPositionListener != null) {
                        mPositionListener.onTab((Integer) v.getTag());
                    }
                    if (mTabColorizer != null) {
                        mTabColorizer.tabColorizer(v);
                    }
                }
            });
            addView(tabView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
