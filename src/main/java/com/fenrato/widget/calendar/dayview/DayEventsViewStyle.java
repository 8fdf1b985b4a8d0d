/*
 * Holds the timing, spacing, colour and visibility values that the timed part of a CalendarDayView
 * is drawn from. Each real change is reported to that owner through notifyDayStyleChanged with the
 * property's name. The owner ignores the name and rebuilds the whole day, so any setter call with
 * a new value costs a full rebuild. Pixel defaults and theme colours are fixed in the constructor,
 * and setters store their argument as given, with no conversion.
 */
package com.fenrato.widget.calendar.dayview;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.fenrato.android.common.DarkThemeHelper;
import com.fenrato.android.common.Util;

/**
 * Style settings for the timed part of the day view. Sizes are in pixels, converted from dp when
 * the style is built; times are in milliseconds. Every setter ignores an unchanged value and
 * otherwise notifies the owner so the day can be shown again.
 */
public class DayEventsViewStyle {
    /**
     * 0 ms from midnight, so the default range starts at the start of the day.
     */
    private static final long DEFAULT_START_TIME = 0;
    /**
     * 24 * 60 * 60 gives 86,400 as an int, and multiplying by 1000L gives 86,400,000 ms as a long:
     * the whole day.
     */
    private static final long DEFAULT_END_TIME = 24 * 60 * 60 * 1000L;
    /**
     * 60 * 60 * 1000 = 3,600,000 ms, one hour, so the default range of 86,400,000 ms holds 24
     * intervals.
     */
    private static final long DEFAULT_TIME_LINES_INTERVAL = 60 * 60 * 1000L;
    /**
     * Parsed once at class load; unlike the time-label and time-line colours, these two do not
     * depend on the theme.
     */
    private static final int DEFAULT_TODAY_BACKGROUND_COLOR = Color.parseColor("#142196F3");
    private static final int DEFAULT_CURRENT_TIME_INDICATOR_COLOR = Color.parseColor("#F44336");

    /**
     * Set once in the constructor and never reassigned; every setter reports to it.
     */
    private CalendarDayView owner;
    private long startTime = DEFAULT_START_TIME;
    private long endTime = DEFAULT_END_TIME;
    private long timeLinesInterval = DEFAULT_TIME_LINES_INTERVAL;
    /**
     * The int fields without initializers hold 0 until the constructor gives them their pixel
     * values.
     */
    private int timeLinesSpacing;
    private int timeLabelTextSize;
    private int timeLabelTextColor;
    private int topOffset;
    private int bottomOffset;
    private int backgroundColor = Color.TRANSPARENT;
    private int todayBackgroundColor = DEFAULT_TODAY_BACKGROUND_COLOR;
    private int timeLinesColor;
    private int timeLinesWidth;
    private boolean timeLinesVisible = true;
    /**
     * The start and end offsets of the time lines are not set in the constructor, so they stay at
     * 0 px until a setter changes them.
     */
    private int timeLinesOffsetStart;
    private int timeLinesOffsetEnd;
    private boolean timeRulerViewPinned = false;
    /**
     * In CalendarDayView.refresh this width also sizes the day-name header cell and the pinned
     * ruler column.
     */
    private int timeRulerViewWidth;
    private int eventsSpacing;
    private int eventsOffsetStart;
    private int eventsOffsetEnd;
    private int minEventHeight;
    private int currentTimeIndicatorColor = DEFAULT_CURRENT_TIME_INDICATOR_COLOR;
    private int currentTimeIndicatorWidth;
    private int currentTimeIndicatorRadius;
    private boolean currentTimeIndicatorVisible = true;

    public DayEventsViewStyle(@NonNull CalendarDayView owner) {
        // The owner is assigned first because the theme check below reads the owner's context.
        this.owner = owner;

        // Each Util.getDP call converts a dp count once, here; the stored value is what the
        // getters return.
        timeLinesSpacing = Util.getDP(60);
        timeLabelTextSize = Util.getDP(12);
        topOffset = Util.getDP(12);
        bottomOffset = Util.getDP(12);
        timeLinesWidth = Util.getDP(1);
        timeRulerViewWidth = Util.getDP(56);
        eventsSpacing = Util.getDP(2);
        eventsOffsetStart = Util.getDP(2);
        eventsOffsetEnd = Util.getDP(2);
        minEventHeight = Util.getDP(24);
        currentTimeIndicatorWidth = Util.getDP(2);
        currentTimeIndicatorRadius = Util.getDP(4);

        // The theme is read only at construction, so a later theme change keeps these two colours
        // until their setters replace them.
        if (DarkThemeHelper.isDarkThemeApplied(this.owner.getContext())) {
            timeLabelTextColor = Color.parseColor("#B3FFFFFF");
            timeLinesColor = Color.parseColor("#424242");
        } else {
            timeLabelTextColor = Color.parseColor("#757575");
            timeLinesColor = Color.parseColor("#E0E0E0");
        }
    }

    /**
     * Start of the shown part of the day, in milliseconds from midnight.
     */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        // An equal value returns early, so repeating a call with the same value causes no rebuild.
        if (this.startTime == startTime) {
            return;
        }

        this.startTime = startTime;
        // The name only identifies the property; CalendarDayView.notifyDayStyleChanged discards it
        // and calls refresh.
        owner.notifyDayStyleChanged("StartTime");
    }

    /**
     * End of the shown part of the day, in milliseconds from midnight.
     */
    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        if (this.endTime == endTime) {
            return;
        }

        this.endTime = endTime;
        owner.notifyDayStyleChanged("EndTime");
    }

    /**
     * Time between two time lines, in milliseconds.
     */
    public long getTimeLinesInterval() {
        return timeLinesInterval;
    }

    /**
     * Used with getTimeLinesSpacing: by default each 60 dp gap stands for 3,600,000 ms, so
     * changing either value changes how many pixels an hour takes.
     */
    public void setTimeLinesInterval(long timeLinesInterval) {
        if (this.timeLinesInterval == timeLinesInterval) {
            return;
        }

        this.timeLinesInterval = timeLinesInterval;
        owner.notifyDayStyleChanged("TimeLinesInterval");
    }

    /**
     * Pixels between two time lines.
     */
    public int getTimeLinesSpacing() {
        return timeLinesSpacing;
    }

    public void setTimeLinesSpacing(int timeLinesSpacing) {
        if (this.timeLinesSpacing == timeLinesSpacing) {
            return;
        }

        this.timeLinesSpacing = timeLinesSpacing;
        owner.notifyDayStyleChanged("TimeLinesSpacing");
    }

    /**
     * Text size of the time labels, in pixels.
     */
    public int getTimeLabelTextSize() {
        return timeLabelTextSize;
    }

    public void setTimeLabelTextSize(int timeLabelTextSize) {
        if (this.timeLabelTextSize == timeLabelTextSize) {
            return;
        }

        this.timeLabelTextSize = timeLabelTextSize;
        owner.notifyDayStyleChanged("TimeLabelTextSize");
    }

    public int getTimeLabelTextColor() {
        return timeLabelTextColor;
    }

    public void setTimeLabelTextColor(int timeLabelTextColor) {
        if (this.timeLabelTextColor == timeLabelTextColor) {
            return;
        }

        this.timeLabelTextColor = timeLabelTextColor;
        owner.notifyDayStyleChanged("TimeLabelTextColor");
    }

    /**
     * Pixels above the first time label.
     */
    public int getTopOffset() {
        return topOffset;
    }

    public void setTopOffset(int topOffset) {
        if (this.topOffset == topOffset) {
            return;
        }

        this.topOffset = topOffset;
        owner.notifyDayStyleChanged("TopOffset");
    }

    /**
     * Pixels below the last time label.
     */
    public int getBottomOffset() {
        return bottomOffset;
    }

    public void setBottomOffset(int bottomOffset) {
        if (this.bottomOffset == bottomOffset) {
            return;
        }

        this.bottomOffset = bottomOffset;
        owner.notifyDayStyleChanged("BottomOffset");
    }

    /**
     * Transparent by default, so the special slots under the time lines show.
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        if (this.backgroundColor == backgroundColor) {
            return;
        }

        this.backgroundColor = backgroundColor;
        owner.notifyDayStyleChanged("BackgroundColor");
    }

    public int getTodayBackgroundColor() {
        return todayBackgroundColor;
    }

    public void setTodayBackgroundColor(int todayBackgroundColor) {
        if (this.todayBackgroundColor == todayBackgroundColor) {
            return;
        }

        this.todayBackgroundColor = todayBackgroundColor;
        owner.notifyDayStyleChanged("TodayBackgroundColor");
    }

    public int getTimeLinesColor() {
        return timeLinesColor;
    }

    public void setTimeLinesColor(int timeLinesColor) {
        if (this.timeLinesColor == timeLinesColor) {
            return;
        }

        this.timeLinesColor = timeLinesColor;
        owner.notifyDayStyleChanged("TimeLinesColor");
    }

    public int getTimeLinesWidth() {
        return timeLinesWidth;
    }

    /**
     * CalendarDayView.getGridLinesWidth also returns this value.
     */
    public void setTimeLinesWidth(int timeLinesWidth) {
        if (this.timeLinesWidth == timeLinesWidth) {
            return;
        }

        this.timeLinesWidth = timeLinesWidth;
        owner.notifyDayStyleChanged("TimeLinesWidth");
    }

    public boolean getTimeLinesVisible() {
        return timeLinesVisible;
    }

    public void setTimeLinesVisible(boolean timeLinesVisible) {
        // Booleans are compared the same way, so setting the current value does nothing.
        if (this.timeLinesVisible == timeLinesVisible) {
            return;
        }

        this.timeLinesVisible = timeLinesVisible;
        owner.notifyDayStyleChanged("TimeLinesVisible");
    }

    public int getTimeLinesOffsetStart() {
        return timeLinesOffsetStart;
    }

    public void setTimeLinesOffsetStart(int timeLinesOffsetStart) {
        if (this.timeLinesOffsetStart == timeLinesOffsetStart) {
            return;
        }

        this.timeLinesOffsetStart = timeLinesOffsetStart;
        owner.notifyDayStyleChanged("TimeLinesOffsetStart");
    }

    public int getTimeLinesOffsetEnd() {
        return timeLinesOffsetEnd;
    }

    public void setTimeLinesOffsetEnd(int timeLinesOffsetEnd) {
        if (this.timeLinesOffsetEnd == timeLinesOffsetEnd) {
            return;
        }

        this.timeLinesOffsetEnd = timeLinesOffsetEnd;
        owner.notifyDayStyleChanged("TimeLinesOffsetEnd");
    }

    /**
     * A pinned ruler stands beside the events instead of inside them.
     */
    public boolean getTimeRulerViewPinned() {
        return timeRulerViewPinned;
    }

    public void setTimeRulerViewPinned(boolean timeRulerViewPinned) {
        if (this.timeRulerViewPinned == timeRulerViewPinned) {
            return;
        }

        this.timeRulerViewPinned = timeRulerViewPinned;
        // A true value makes CalendarDayView.refresh add a DayViewTimeRulerView column of
        // getTimeRulerViewWidth() beside the events, inside the scroll view.
        owner.notifyDayStyleChanged("TimeRulerViewPinned");
    }

    public int getTimeRulerViewWidth() {
        return timeRulerViewWidth;
    }

    public void setTimeRulerViewWidth(int timeRulerViewWidth) {
        if (this.timeRulerViewWidth == timeRulerViewWidth) {
            return;
        }

        this.timeRulerViewWidth = timeRulerViewWidth;
        owner.notifyDayStyleChanged("TimeRulerViewWidth");
    }

    public int getEventsSpacing() {
        return eventsSpacing;
    }

    public void setEventsSpacing(int eventsSpacing) {
        if (this.eventsSpacing == eventsSpacing) {
            return;
        }

        this.eventsSpacing = eventsSpacing;
        owner.notifyDayStyleChanged("EventsSpacing");
    }

    public int getEventsOffsetStart() {
        return eventsOffsetStart;
    }

    public void setEventsOffsetStart(int eventsOffsetStart) {
        if (this.eventsOffsetStart == eventsOffsetStart) {
            return;
        }

        this.eventsOffsetStart = eventsOffsetStart;
        owner.notifyDayStyleChanged("EventsOffsetStart");
    }

    public int getEventsOffsetEnd() {
        return eventsOffsetEnd;
    }

    public void setEventsOffsetEnd(int eventsOffsetEnd) {
        if (this.eventsOffsetEnd == eventsOffsetEnd) {
            return;
        }

        this.eventsOffsetEnd = eventsOffsetEnd;
        owner.notifyDayStyleChanged("EventsOffsetEnd");
    }

    public int getMinEventHeight() {
        return minEventHeight;
    }

    /**
     * Defaults to 24 dp converted to pixels in the constructor; the setter takes pixels.
     */
    public void setMinEventHeight(int minEventHeight) {
        if (this.minEventHeight == minEventHeight) {
            return;
        }

        this.minEventHeight = minEventHeight;
        owner.notifyDayStyleChanged("MinEventHeight");
    }

    public int getCurrentTimeIndicatorColor() {
        return currentTimeIndicatorColor;
    }

    public void setCurrentTimeIndicatorColor(int currentTimeIndicatorColor) {
        if (this.currentTimeIndicatorColor == currentTimeIndicatorColor) {
            return;
        }

        this.currentTimeIndicatorColor = currentTimeIndicatorColor;
        owner.notifyDayStyleChanged("CurrentTimeIndicatorColor");
    }

    public int getCurrentTimeIndicatorWidth() {
        return currentTimeIndicatorWidth;
    }

    public void setCurrentTimeIndicatorWidth(int currentTimeIndicatorWidth) {
        if (this.currentTimeIndicatorWidth == currentTimeIndicatorWidth) {
            return;
        }

        this.currentTimeIndicatorWidth = currentTimeIndicatorWidth;
        owner.notifyDayStyleChanged("CurrentTimeIndicatorWidth");
    }

    public int getCurrentTimeIndicatorRadius() {
        return currentTimeIndicatorRadius;
    }

    public void setCurrentTimeIndicatorRadius(int currentTimeIndicatorRadius) {
        if (this.currentTimeIndicatorRadius == currentTimeIndicatorRadius) {
            return;
        }

        this.currentTimeIndicatorRadius = currentTimeIndicatorRadius;
        owner.notifyDayStyleChanged("CurrentTimeIndicatorRadius");
    }

    public boolean getCurrentTimeIndicatorVisible() {
        return currentTimeIndicatorVisible;
    }

    /**
     * Like every setter here, a change rebuilds the whole day through the owner, not just the
     * indicator.
     */
    public void setCurrentTimeIndicatorVisible(boolean currentTimeIndicatorVisible) {
        if (this.currentTimeIndicatorVisible == currentTimeIndicatorVisible) {
            return;
        }

        this.currentTimeIndicatorVisible = currentTimeIndicatorVisible;
        owner.notifyDayStyleChanged("CurrentTimeIndicatorVisible");
    }
}
