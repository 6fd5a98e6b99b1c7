/*
 * Builds the cursor loader for events whose description matches the app's description string,
 * within a window from the start of today to a date returned by a library date helper.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment.event;

import android.content.Context;
import android.content.CursorLoader;
import android.provider.CalendarContract;

import com.miralor.noodles.mobile.library.util.DateUtils;
import com.miralor.noodles.mobile.stu.R;

public class CalendarEventsHelperImpl implements CalendarEventsHelper {

    private Context mContext;

    public CalendarEventsHelperImpl(Context context){
        mContext =context;
    }

    @Override
    public CursorLoader generateEventLoader() {
        long oneDayInMillis = 24 * 60 * 60 * 1000;
        // Integer division floors the current time to whole days, giving midnight UTC of the
        // current day; for example, 1.5 days in milliseconds, 129600000, becomes 86400000.
        long startTime = System.currentTimeMillis() / oneDayInMillis * oneDayInMillis;
        long endTime = DateUtils.getCurrYearLast().getTime();
        String[] selections = new String[]{
                Long.toString(startTime),
                Long.toString(endTime),
                mContext.getResources().getString(R.string.calendar_events_description)};
        return new CursorLoader(mContext, CalendarContract.Events.CONTENT_URI, EVENT_PROJECTION, SELECTION, selections, null);
    }

}
