/*
 * Holds the appearance settings of the all-day events panel and its event views, seeded with
 * defaults in the constructor, where a dark-theme check picks the background and event title
 * colors. Each setter ignores a value equal to the current one. Otherwise it stores the value and
 * reports the property name to the owning CalendarDayView, so the owner can react after every real
 * change. The all-day views read the values through the getters.
 */
package com.fenrato.widget.calendar.dayview;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.fenrato.android.common.DarkThemeHelper;
import com.fenrato.android.common.Util;

public class AllDayEventsViewStyle {

    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#757575");
    private static final int DEFAULT_TEXT_SIZE = 14;
    private static final int DEFAULT_BACKGROUND_COLOR = Color.WHITE;
    private static final int DEFAULT_HEIGHT = ViewGroup.LayoutParams.WRAP_CONTENT;
    private static final String ALL_DAY_TEXT = "ALL-DAY";
    private static final int DEFAULT_ALL_DAY_GRAVITY = Gravity.CENTER_VERTICAL;
    private static final int DEFAULT_ALL_DAY_OFFSET_HORIZONTAL = 6;
    private static final int DEFAULT_ALL_DAY_OFFSET_VERTICAL = 2;
    private static final int DEFAULT_MAX_COLUMNS = 2;
    /**
     * A float, so a fractional number of rows such as 1.5 can be shown; AllDayEventsView
     * multiplies it into its visible height.
     */
    private static final float MAX_VISIBLE_EVENT_ROWS = 2.0F;
    private static final int DEFAULT_EVENTS_SPACING = 4;
    private static final int DEFAULT_ELEVATION = 4;
    private static final int DEFAULT_EVENT_TITLE_FONT_SIZE = 13;
    /**
     * Public because AllDayEventView compares the events background against it and overrides its
     * own background only when the configured color differs.
     */
    public static final int DEFAULT_EVENT_VIEWS_BACKGROUND_COLOR = Color.parseColor("#B233B5E5");
    private static final int DEFAULT_EVENT_VIEWS_TEXT_COLOR = Color.parseColor("#FFFFFF");
    private static final int DEFAULT_EVENT_VIEWS_DARK_COLOR = Color.parseColor("#121212");

    /**
     * The CalendarDayView that receives a notification naming each changed property.
     */
    private CalendarDayView owner;
    private int minimumHeight = DEFAULT_HEIGHT;
    private float maxVisibleEventRows = MAX_VISIBLE_EVENT_ROWS;
    /**
     * Used as a divisor in AllDayEventsView's row and column arithmetic, so it must stay at least
     * 1.
     */
    private int maxColumns = DEFAULT_MAX_COLUMNS;
    private int backgroundColor;
    private int todayBackgroundColor;
    private String allDayText = ALL_DAY_TEXT;
    private boolean allDayTextIsVisible = true;
    private int allDayTextSize = DEFAULT_TEXT_SIZE;
    private int allDayTextColor = DEFAULT_TEXT_COLOR;
    private int allDayGravity = DEFAULT_ALL_DAY_GRAVITY;
    private int allDayOffsetHorizontal;
    private int allDayOffsetVertical;
    private int elevation = DEFAULT_ELEVATION;
    private int eventsSpacing;
    private int eventsBackgroundColor = DEFAULT_EVENT_VIEWS_BACKGROUND_COLOR;
    private int eventsTitleTextColor;
    private int eventsTitleFontSize = DEFAULT_EVENT_TITLE_FONT_SIZE;

    /**
     * Offsets and spacing pass their default numbers through Util.getDP, while text sizes, the
     * title font size and elevation keep the raw defaults. The theme is checked only here, so
     * these colors keep their values until they are set again.
     */
    public AllDayEventsViewStyle(@NonNull CalendarDayView owner) {
        this.owner = owner;

        allDayOffsetHorizontal = Util.getDP(DEFAULT_ALL_DAY_OFFSET_HORIZONTAL);
        allDayOffsetVertical = Util.getDP(DEFAULT_ALL_DAY_OFFSET_VERTICAL);
        eventsSpacing = Util.getDP(DEFAULT_EVENTS_SPACING);

        // In dark theme both panel backgrounds and the event title text use the same dark color.
        // In light theme the backgrounds are white and the titles use the event-view text default.
        if (DarkThemeHelper.isDarkThemeApplied(this.owner.getContext())) {
            backgroundColor = DEFAULT_EVENT_VIEWS_DARK_COLOR;
            todayBackgroundColor = DEFAULT_EVENT_VIEWS_DARK_COLOR;
            eventsTitleTextColor = DEFAULT_EVENT_VIEWS_DARK_COLOR;
        } else {
            backgroundColor = DEFAULT_BACKGROUND_COLOR;
            todayBackgroundColor = DEFAULT_BACKGROUND_COLOR;
            eventsTitleTextColor = DEFAULT_EVENT_VIEWS_TEXT_COLOR;
        }
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * As with every setter here, an equal value returns early without notifying, so repeated
     * assignments trigger no refresh.
     */
    public void setBackgroundColor(int backgroundColor) {
        if (this.backgroundColor == backgroundColor) {
            return;
        }

        this.backgroundColor = backgroundColor;
        owner.notifyAllDayStyleChanged("BackgroundColor");
    }

    @ColorInt
    public int getTodayBackgroundColor() {
        return todayBackgroundColor;
    }


    /**
     * Unlike the other setters, this one reports through notifyDayStyleChanged, so the change
     * reaches the owner's day-style handling rather than its all-day handling.
     */
    public void setTodayBackgroundColor(@ColorInt int color) {
        if (this.todayBackgroundColor == color) {
            return;
        }

        this.todayBackgroundColor = color;
        owner.notifyDayStyleChanged("TodayBackgroundColor");
    }

    public int getMinimumHeight() {
        return minimumHeight;
    }

    public void setMinimumHeight(int minimumHeight) {
        if (this.minimumHeight == minimumHeight) {
            return;
        }

        this.minimumHeight = minimumHeight;
        owner.notifyAllDayStyleChanged("MinimumHeight");
    }

    public int getElevation() {
        return elevation;
    }

    public void setElevation(int elevation) {
        if (this.elevation == elevation) {
            return;
        }

        this.elevation = elevation;
        owner.notifyAllDayStyleChanged("Elevation");
    }

    public String getAllDayText() {
        return allDayText;
    }

    /**
     * The comparison uses equals on the current text, so a different but equal string does not
     * notify.
     */
    public void setAllDayText(String allDayText) {
        if (this.allDayText.equals(allDayText)) {
            return;
        }

        this.allDayText = allDayText;
        owner.notifyAllDayStyleChanged("AllDayText");
    }

    public int getAllDayGravity() {
        return allDayGravity;
    }

    public void setAllDayGravity(int allDayGravity) {
        if (this.allDayGravity == allDayGravity) {
            return;
        }

        this.allDayGravity = allDayGravity;
        owner.notifyAllDayStyleChanged("AllDayGravity");
    }

    public int getAllDayOffsetHorizontal() {
        return allDayOffsetHorizontal;
    }

    /**
     * The default was converted with Util.getDP, but values set here are stored exactly as given.
     */
    public void setAllDayOffsetHorizontal(int allDayOffsetHorizontal) {
        if (this.allDayOffsetHorizontal == allDayOffsetHorizontal) {
            return;
        }

        this.allDayOffsetHorizontal = allDayOffsetHorizontal;
        owner.notifyAllDayStyleChanged("AllDayOffsetHorizontal");
    }

    public int getAllDayOffsetVertical() {
        return allDayOffsetVertical;
    }

    public void setAllDayOffsetVertical(int allDayOffsetVertical) {
        if (this.allDayOffsetVertical == allDayOffsetVertical) {
            return;
        }

        this.allDayOffsetVertical = allDayOffsetVertical;
        owner.notifyAllDayStyleChanged("AllDayOffsetVertical");
    }

    public int getAllDayTextColor() {
        return allDayTextColor;
    }

    public void setAllDayTextColor(int allDayTextColor) {
        if (this.allDayTextColor == allDayTextColor) {
            return;
        }

        this.allDayTextColor = allDayTextColor;
        owner.notifyAllDayStyleChanged("AllDayTextColor");
    }

    public boolean getAllDayTextIsVisible() {
        return allDayTextIsVisible;
    }

    public void setAllDayTextIsVisible(boolean allDayTextIsVisible) {
        if (this.allDayTextIsVisible == allDayTextIsVisible) {
            return;
        }

        this.allDayTextIsVisible = allDayTextIsVisible;
        owner.notifyAllDayStyleChanged("AllDayTextIsVisible");
    }

    public int getAllDayTextSize() {
        return allDayTextSize;
    }

    public void setAllDayTextSize(int allDayTextSize) {
        if (this.allDayTextSize == allDayTextSize) {
            return;
        }

        this.allDayTextSize = allDayTextSize;
        owner.notifyAllDayStyleChanged("AllDayTextSize");
    }

    public int getMaxColumns() {
        return maxColumns;
    }

    /**
     * Values below 1 throw IllegalArgumentException before anything is stored or notified, because
     * AllDayEventsView divides by this count.
     */
    public void setMaxColumns(int maxColumns) {
        if (this.maxColumns == maxColumns) {
            return;
        }

        if (maxColumns < 1) {
            throw new IllegalArgumentException("There must be at least 1 column.");
        }

        this.maxColumns = maxColumns;
        owner.notifyAllDayStyleChanged("MaxColumns");
    }

    public float getMaxVisibleEventRows() {
        return  maxVisibleEventRows;
    }

    /**
     * Any float is accepted, including fractions; AllDayEventsView compares its row count with
     * this and truncates the resulting height to int.
     */
    public void setMaxVisibleEventRows(float maxVisibleEventRows) {
        if (this.maxVisibleEventRows == maxVisibleEventRows) {
            return;
        }

        this.maxVisibleEventRows = maxVisibleEventRows;
        owner.notifyAllDayStyleChanged("MaxVisibleEventRows");
    }

    public int getEventsSpacing() {
        return eventsSpacing;
    }

    /**
     * AllDayEventsView uses this directly as pixel spacing in measure and layout. The default went
     * through Util.getDP, but values set here are stored as given.
     */
    public void setEventsSpacing(int eventsSpacing) {
        if (this.eventsSpacing == eventsSpacing) {
            return;
        }

        this.eventsSpacing = eventsSpacing;
        owner.notifyAllDayStyleChanged("EventsSpacing");
    }

    public int getEventsTitleTextColor() {
        return eventsTitleTextColor;
    }

    /**
     * AllDayEventView passes this to its text color when a style is applied.
     */
    public void setEventsTitleTextColor(int eventsTitleTextColor) {
        if (this.eventsTitleTextColor == eventsTitleTextColor) {
            return;
        }

        this.eventsTitleTextColor = eventsTitleTextColor;
        owner.notifyAllDayStyleChanged("EventsTitleTextColor");
    }

    public int getEventsBackgroundColor() {
        return eventsBackgroundColor;
    }

    public void setEventsBackgroundColor(int eventsBackgroundColor) {
        if (this.eventsBackgroundColor == eventsBackgroundColor) {
            return;
        }

        this.eventsBackgroundColor = eventsBackgroundColor;
        owner.notifyAllDayStyleChanged("EventsBackgroundColor");
    }

    public int getEventsTitleFontSize() {
        return eventsTitleFontSize;
    }

    /**
     * AllDayEventView applies this size in scaled-pixel units.
     */
    public void setEventsTitleFontSize(int eventsTitleFontSize) {
        if (this.eventsTitleFontSize == eventsTitleFontSize) {
            return;
        }

        this.eventsTitleFontSize = eventsTitleFontSize;
        owner.notifyAllDayStyleChanged("EventsTitleFontSize");
    }
}
