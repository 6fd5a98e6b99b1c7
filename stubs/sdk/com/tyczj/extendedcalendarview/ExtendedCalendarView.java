/*
 * Stand-in for the calendar view of the ExtendedCalendarView library (a fork with OK and "total"
 * buttons), declared in layouts. Only CalendarDropDownPopup uses it, and nothing opens that popup,
 * so this view holds the listeners it is given and draws no month.
 */
package com.tyczj.extendedcalendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

public class ExtendedCalendarView extends FrameLayout {

    private OnDayClickListener mDayClickListener;
    private OnOkTotalClickListener mOkTotalClickListener;

    public ExtendedCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        mDayClickListener = listener;
    }

    public void setOnOkTotalClickListener(OnOkTotalClickListener listener) {
        mOkTotalClickListener = listener;
    }

    public interface OnDayClickListener {
        void onDayClicked(AdapterView<?> adapter, View view, int position, long id, Day day);
    }

    public interface OnOkTotalClickListener {
        void onOkClick(View v);

        void onTotalClick(View v);
    }
}
