/*
 * Wraps one inflated item_list_resume_summary layout and exposes its title, duration, subtitle and
 * content text through getters and setters for IResumeSummaryView. It is not a View itself, so
 * callers must add the view from getContainer to a parent to display it.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miralor.noodles.mobile.stu.R;

public class ResumeSummaryView implements IResumeSummaryView {
    private TextView mTitle;
    private TextView mDuration;
    private TextView mSubTitle;
    private TextView mContent;
    private View mView;

    public ResumeSummaryView(Context pContext, ViewGroup root) {
        // With attachToRoot set to false, root only supplies layout params, and the inflated view
        // is not added to it.
        mView = (LayoutInflater.from(pContext)).inflate(R.layout.item_list_resume_summary,root,false);
        // The child views are looked up once and cached, and the casts assume these ids are
        // TextViews in that layout.
        mTitle = (TextView)mView.findViewById(R.id.title);
        mDuration = (TextView)mView.findViewById(R.id.duration);
        mSubTitle = (TextView)mView.findViewById(R.id.subtitle);
        mContent = (TextView)mView.findViewById(R.id.content);
    }

    public CharSequence getTitle() {
        return mTitle.getText();
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public CharSequence getSubTitle() {
        return mSubTitle.getText();
    }

    public void setSubTitle(CharSequence title) {
        mSubTitle.setText(title);
    }

    public CharSequence getDuration() {
        return mDuration.getText();
    }

    public void setDuration(CharSequence pDuration) {
        mDuration.setText(pDuration);
    }

    public CharSequence getContent() {
        return mContent.getText();
    }

    public void setContent(CharSequence pContent) {
        mContent.setText(pContent);
    }

    /**
     * Returns the same inflated view on every call.
     */
    public View getContainer() {
        return mView;
    }
}
