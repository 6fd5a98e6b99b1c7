/*
 * Pairs one editing widget with the internship field type it edits, and builds that widget from a
 * type code. The detail screen calls inflater for the field the user opened, shows the returned
 * view, and later reads mType to pick which save action to run.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.internship;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;

import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeDescriptionView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeDurationView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeEditText;

public class Internship {

    /**
     * Internship name type
     */
    public static final int INTERNSHIP_NAME = 1;

    /**
     * Internship position type.
     */
    public static final int INTERNSHIP_POSITION = 2;

    /**
     * Internship duration type.
     */
    public static final int INTERNSHIP_DURATION = 3;

    /**
     * Internship content type.
     */
    public static final int INTERNSHIP_CONTENT = 4;

    /**
     * Internship view.
     */
    public View mView;

    /**
     * Internship type.
     */
    public int mType;

    /**
     * Internship constructor.
     */
    public Internship(View pView, int pType) {
        // The view and type are stored as given; nothing here checks that the view matches the
        // type.
        mView = pView;
        mType = pType;
    }

    /**
     * Inflater view.
     *
     * @param pType Type.
     * @return Internship.
     */
    public static Internship inflater(int pType, CharSequence pText, Context pContext) {

        // Stays null for any type other than the four constants, so an unknown code returns an
        // Internship whose view is null.
        View _view = null;
        switch (pType) {

            case INTERNSHIP_NAME:
                ResumeEditText _name = new ResumeEditText(pContext);
                // Company names are capped at 16 characters by the length filter; the position
                // editor below uses the same cap.
                _name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                _name.setText(pText);
                _name.setHint(R.string.resume_detail_hint_company_name);
                _view = _name;
                break;

            case INTERNSHIP_POSITION:
                ResumeEditText _position = new ResumeEditText(pContext);
                _position.setText(pText);
                _position.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                _position.setHint(R.string.resume_detail_hint_position_name);
                _view = _position;
                break;

            // The duration case ignores pText; callers set the start and end dates on the returned
            // widget themselves.
            case INTERNSHIP_DURATION:
                ResumeDurationView _duration = new ResumeDurationView(pContext);
                _duration.setStartTimeHint(R.string.resume_intern_start_hint);
                _duration.setEndTimeHint(R.string.resume_intern_end_hint);
                _view = _duration;
                break;

            case INTERNSHIP_CONTENT:
                // The content case wraps the text in a description widget instead of a plain edit
                // text.
                ResumeDescriptionView _content = new ResumeDescriptionView(pContext);
                _content.setDescriptionText(pText);
                _content.setDescriptionHint(R.string.resume_detail_hint_content);
                _view = _content;
                break;
        }

        return new Internship(_view, pType);
    }

}
