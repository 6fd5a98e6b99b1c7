/*
 * Vertical pair of tappable fields for a start and an end date. Tapping one opens a date picker
 * preset to today; the chosen day is written into that field as year-month-day text with two-digit
 * month and day, and kept as a Date in the field's tag, which getStartTime and getEndTime return.
 * setDuration fills both text and tags from given dates. Opening a picker cancels any still
 * showing.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.miralor.noodles.mobile.library.util.DateUtils;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.Validator;

import java.util.Calendar;
import java.util.Date;

public class ResumeDurationView extends LinearLayout {

    private ResumeTextView mStartView;
    private ResumeTextView mEndView;

    private DatePickerDialog mDialog;

    /**
     * Read during field initialisation, before either constructor body runs init; the pixel value
     * is truncated.
     */
    private final int SPACING_NORMAL = (int) getResources().getDimension(R.dimen.spacing_normal);

    public ResumeDurationView(Context context) {
        super(context);
        init(context);
    }

    public ResumeDurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

        // container
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setOrientation(VERTICAL);
        setLayoutParams(lp);

        // mStartView
        mStartView = new ResumeTextView(context);
        // A label set as text, not a hint; the tag stays null until a date is picked or
        // setDuration runs, so getStartTime returns null before then.
        mStartView.setText("开始时间");
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp1.setMargins(0, 0, 0, SPACING_NORMAL);
        addView(mStartView, lp1);

        // mEndView
        mEndView = new ResumeTextView(context);
        mEndView.setText("结束时间");

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(mEndView, lp2);

        mStartView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDurationDialog(mStartView);
            }
        });

        mEndView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDurationDialog(mEndView);
            }
        });
    }

    private void showDurationDialog(final ResumeTextView textView) {

        cancelDialog();

        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker months are zero-based, hence the +1; month 0, day 5 ends in -01-05.
                String duration = String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
                // The text is parsed back with the yyyy_mm_dd resource pattern, so that pattern
                // must match this layout.
                Date date = DateUtils.getStringDateTime(duration, getContext().getString(R.string.yyyy_mm_dd));
                textView.setTag(date);
                textView.setText(duration);
            }
        };
        // The picker starts at the current date, not at a date already in the field.
        Calendar calendar = Calendar.getInstance();
        mDialog = new DatePickerDialog(getContext(), onDateSetListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        mDialog.show();
    }

    public Date getStartTime() {
        // Cast of the tag; null until a date is chosen or set.
        return (Date) mStartView.getTag();
    }

    public Date getEndTime() {
        return (Date) mEndView.getTag();
    }

    private void cancelDialog() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.cancel();
            }
        }
    }

    public void setDuration(Date start, Date end) {
        String format = getContext().getString(R.string.yyyy_mm_dd);
        mStartView.setText(Validator.formatDate(start, format));
        mEndView.setText(Validator.formatDate(end, format));
        // Tags take the given Date objects themselves, so the getters return those references.
        mStartView.setTag(start);
        mEndView.setTag(end);
    }

    public void setStartTimeHint(int resId) {
        mStartView.setHint(resId);
    }

    public void setEndTimeHint(int resId) {
        mEndView.setHint(resId);
    }
}
