/*
 * Stand-in for ExtendedCalendarView's Day: the day a calendar click reports. The app only passes
 * it on.
 */
package com.tyczj.extendedcalendarview;

public class Day {
}
