package com.fenrato.widget.calendar.dayview;

/**
 * Maps times of a day to vertical positions in DayEventsView and back. The line of the style's
 * start time sits half a label below the top offset, and each time lines interval takes the time
 * lines spacing.
 */
public class DayViewTimeHelper {
    /**
     * Example: top offset 10, label size 20, start time 0, interval one hour, spacing 60. Then
     * 01:30 after dateStart lies at 10 + 10 + 90 = 110.
     */
    public static float timeToVerticalPosition(long time, long dateStart, DayEventsViewStyle style) {
        float firstLine = style.getTopOffset() + style.getTimeLabelTextSize() / 2f;
        // The float cast keeps the product from integer division. Without it, any part of an
        // interval would be cut off.
        return firstLine + (time - dateStart - style.getStartTime()) * (float) style.getTimeLinesSpacing() / style.getTimeLinesInterval();
    }

    /**
     * This is the inverse of timeToVerticalPosition, rounded to whole milliseconds. date stands
     * for the day start, so pass the same value given there as dateStart.
     */
    public static long verticalPositionToTime(float y, long date, DayEventsViewStyle style) {
        float firstLine = style.getTopOffset() + style.getTimeLabelTextSize() / 2f;
        return date + style.getStartTime() + Math.round((y - firstLine) * (double) style.getTimeLinesInterval() / style.getTimeLinesSpacing());
    }
}
