/*
 * Wraps an ExtendedCalendarView in a drop-down popup and relays its day taps and its OK and total
 * button clicks to listeners the caller sets. initViews must find the calendar before initEvents
 * attaches relays to it. The relays read the listener fields at click time, so listeners can be
 * set or replaced before or after the relays are attached.
 */
package com.miralor.noodles.mobile.stu.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.miralor.noodles.mobile.stu.R;
import com.tyczj.extendedcalendarview.Day;
import com.tyczj.extendedcalendarview.ExtendedCalendarView;

public class CalendarDropDownPopup extends DropDownPopup {

    private ExtendedCalendarView calendarView;

    /**
     * Either field may stay null, and a relay then drops the event.
     */
    private OnDayClickListener mDayClickListener;
    private OnOkTotalClickListener onOkTotalClickListener;

    public CalendarDropDownPopup(Context context) {
        // Inflated with a null parent, so layout parameters on the layout's root element are not
        // applied.
        super(LayoutInflater.from(context).inflate(R.layout.fragment_extended_calendar_view,
                null));
    }

    @Override
    public void initViews() {
        // Must run before initEvents, which dereferences calendarView.
        calendarView = (ExtendedCalendarView) findViewById(R.id.calendar);
    }

    @Override
    public void initEvents() {
        calendarView.setOnDayClickListener(new ExtendedCalendarView.OnDayClickListener() {
            @Override
            public void onDayClicked(AdapterView<?> adapter, View view, int position, long id,
                    Day day) {
                if (mDayClickListener != null) {
                    // Only the Day goes on; adapter, view, position and id are dropped.
                    mDayClickListener.onDayClicked(day);
                }
            }
        });

        calendarView.setOnOkTotalClickListener(new ExtendedCalendarView.OnOkTotalClickListener() {
            @Override
            public void onOkClick(View v) {
                if (onOkTotalClickListener != null) {
                    onOkTotalClickListener.onOkClick(v);
                }
            }

            @Override
            public void onTotalClick(View v) {
                if (onOkTotalClickListener != null) {
                    onOkTotalClickListener.onTotalClick(v);
                }
            }
        });
    }

    @Override
    public void init() {

    }

    public void setOnDayClickListener(final OnDayClickListener onDayClickListener) {
        mDayClickListener = onDayClickListener;
    }

    public void setOnOkTotalClickListener(final OnOkTotalClickListener onOkTotalClickListener) {
        this.onOkTotalClickListener = onOkTotalClickListener;
    }

    public interface OnDayClickListener {
        void onDayClicked(Day day);
    }

    /**
     * One listener handles both buttons, so setting it replaces handling of both.
     */
    public interface OnOkTotalClickListener {
        void onOkClick(View v);

        void onTotalClick(View v);
    }

}
