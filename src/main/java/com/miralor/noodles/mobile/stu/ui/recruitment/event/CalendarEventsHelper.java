/*
 * Declares the shared query parts used to load this app's calendar events, plus the factory method
 * that builds a loader from them.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment.event;

import android.content.CursorLoader;
import android.provider.CalendarContract;

public interface CalendarEventsHelper {
    /**
     * The first column is the provider's _id. CursorAdapter requires it, and it becomes the row id
     * passed to the activity's click handlers.
     */
    static final String[] EVENT_PROJECTION = new String[]{
            CalendarContract.Calendars._ID,
            CalendarContract.Events.ORGANIZER,
            CalendarContract.Events.TITLE,
            CalendarContract.Events.EVENT_LOCATION,
            CalendarContract.Events.DESCRIPTION,
            CalendarContract.Events.DTSTART,
            CalendarContract.Events.DTEND,
            CalendarContract.Events.EVENT_TIMEZONE,
            CalendarContract.Events.EVENT_END_TIMEZONE,
            CalendarContract.Events.DURATION,
            CalendarContract.Events.ALL_DAY,
            CalendarContract.Events.RRULE,
            CalendarContract.Events.RDATE,
            CalendarContract.Events.AVAILABILITY,
            CalendarContract.Events.GUESTS_CAN_MODIFY,
            CalendarContract.Events.GUESTS_CAN_INVITE_OTHERS,
            CalendarContract.Events.GUESTS_CAN_SEE_GUESTS
    };
    /**
     * There are three placeholders, filled in order: the start must be strictly after the first
     * argument, the end strictly before the second, and the description equal to the third.
     */
    static final String SELECTION = String.format("((%s>?) AND (%s<?)) AND (%s==?)",
            CalendarContract.Events.DTSTART,
            CalendarContract.Events.DTEND,
            CalendarContract.Events.DESCRIPTION);

    CursorLoader generateEventLoader();
}
