/*
 * Date helpers on millisecond times and Date objects. They use Calendar.getInstance(), so the
 * default time zone decides where a day starts.
 */
package com.fenrato.widget.calendar;

import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers of the calendar parts, in the default time zone.
 */
public class CalendarTools {
    public static Date getDate(long date) {
        return new Date(date);
    }

    public static long getDateStart(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        // Clearing the hour, minute, second and millisecond fields maps 14:35:12.500 to
        // 00:00:00.000 of the same local day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static Date getDateStart(Date date) {
        return new Date(getDateStart(date.getTime()));
    }

    public static Date addDaysToDate(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add carries over into the month and year: 31 January plus 1 gives 1 February,
        // and a negative count goes back.
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    public static boolean isToday(long date) {
        // Two times fall on the same day exactly when their day starts are equal.
        return getDateStart(date) == getDateStart(System.currentTimeMillis());
    }

    public static boolean isToday(Date date) {
        return isToday(date.getTime());
    }
}
