/*
 * Holds the layout and text settings of the agenda's week rows: gravity, start and end date
 * patterns, font size and typeface, text colour and four margins. The getters and setters only
 * store and return values and notify nothing, so a reader sees a new value only when it next asks.
 * The text colour is picked once in the constructor, and the top, left and bottom margins are
 * converted from dp when each object is built.
 */
package com.fenrato.widget.calendar.agendaview.styles;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;

import com.fenrato.android.common.DarkThemeHelper;
import com.fenrato.android.common.Util;
import com.fenrato.widget.calendar.RadCalendarView;

/**
 * Settable look of the week rows in the agenda. The text colour depends on the theme found when
 * the object is built.
 */
public class AgendaWeekItemStyle {
    /**
     * Parsed once when the class loads; the constructor picks this light-theme colour or the
     * dark-theme one below.
     */
    private static final int DEFAULT_WEEK_ITEM_TEXT_COLOR = Color.parseColor("#757575");
    private static final int DEFAULT_WEEK_ITEM_DARK_TEXT_COLOR = Color.parseColor("#99FFFFFF");
    /**
     * Bit flags joined with OR; START follows the layout direction rather than always meaning
     * left.
     */
    private static final int DEFAULT_WEEK_ITEM_GRAVITY = Gravity.START | Gravity.TOP;
    private static final String DEFAULT_WEEK_ITEM_START_DATE_FORMAT = "d MMMM";
    /**
     * With this end format, a week that ends in another month also shows the end month's name.
     */
    private static final String DEFAULT_WEEK_ITEM_END_DATE_FORMAT = "d";
    /**
     * Kept as a plain number; this class applies no unit conversion to it.
     */
    private static final int DEFAULT_WEEK_ITEM_FONT_SIZE = 13;
    private static final Typeface DEFAULT_WEEK_ITEM_FONT_TYPEFACE = Typeface.DEFAULT;
    private static final int DEFAULT_WEEK_ITEM_MARGIN_TOP = 10;
    private static final int DEFAULT_WEEK_ITEM_MARGIN_LEFT = 16;
    private static final int DEFAULT_WEEK_ITEM_MARGIN_BOTTOM = 2;

    private int weekItemGravity = DEFAULT_WEEK_ITEM_GRAVITY;
    private String weekItemStartDateFormat = DEFAULT_WEEK_ITEM_START_DATE_FORMAT;
    private String weekItemEndDateFormat = DEFAULT_WEEK_ITEM_END_DATE_FORMAT;
    private int weekItemFontSize = DEFAULT_WEEK_ITEM_FONT_SIZE;
    private Typeface weekItemFontTypeFace = DEFAULT_WEEK_ITEM_FONT_TYPEFACE;
    private int weekItemTextColor;
    /**
     * No initializer, so the right margin starts at 0 px, while top, left and bottom start from
     * dp-converted defaults.
     */
    private int weekItemMarginRight;
    /**
     * Util.getDP runs in these field initializers each time an object is built, before the
     * constructor body.
     */
    private int weekItemMarginTop = Util.getDP(DEFAULT_WEEK_ITEM_MARGIN_TOP);
    private int weekItemMarginLeft = Util.getDP(DEFAULT_WEEK_ITEM_MARGIN_LEFT);
    private int weekItemMarginBottom = Util.getDP(DEFAULT_WEEK_ITEM_MARGIN_BOTTOM);

    public AgendaWeekItemStyle() {
        // The theme comes from the static RadCalendarView.getCalendarContext(), not from a
        // passed-in context, and is read only here. A later theme change leaves the stored colour
        // as it is; setWeekItemTextColor is the way to replace it.
        if(DarkThemeHelper.isDarkThemeApplied(RadCalendarView.getCalendarContext())) {
            this.weekItemTextColor = DEFAULT_WEEK_ITEM_DARK_TEXT_COLOR;
        } else {
            this.weekItemTextColor = DEFAULT_WEEK_ITEM_TEXT_COLOR;
        }
    }

    public int getWeekItemGravity() {
        return weekItemGravity;
    }

    public void setWeekItemGravity(int value) {
        // The check only skips an identical assignment; nothing is notified either way.
        if(weekItemGravity == value) {
            return;
        }
        weekItemGravity = value;
    }

    public String getWeekItemStartDateFormat() {
        return weekItemStartDateFormat;
    }

    public void setWeekItemStartDateFormat(String value) {
        if(weekItemStartDateFormat.equals(value)) {
            return;
        }
        weekItemStartDateFormat = value;
    }

    public String getWeekItemEndDateFormat() {
        return weekItemEndDateFormat;
    }

    public void setWeekItemEndDateFormat(String value) {
        if(weekItemEndDateFormat.equals(value)) {
            return;
        }
        weekItemEndDateFormat = value;
    }

    public int getWeekItemFontSize() {
        return weekItemFontSize;
    }

    public void setWeekItemFontSize(int value) {
        if(weekItemFontSize == value) {
            return;
        }
        weekItemFontSize = value;
    }

    public Typeface getWeekItemFontTypeFace() {
        return weekItemFontTypeFace;
    }

    public void setWeekItemFontTypeFace(Typeface value) {
        // Typefaces are compared by reference, so a different Typeface object with the same look
        // is still stored.
        if(weekItemFontTypeFace == value) {
            return;
        }
        weekItemFontTypeFace = value;
    }

    public int getWeekItemTextColor() {
        return weekItemTextColor;
    }

    public void setWeekItemTextColor(int value) {
        if(weekItemTextColor == value) {
            return;
        }
        weekItemTextColor = value;
    }

    public int getWeekItemMarginLeft() {
        return weekItemMarginLeft;
    }

    /**
     * Margin setters store the value as given, with no dp conversion, unlike the defaults above.
     */
    public void setWeekItemMarginLeft(int value) {
        if(weekItemMarginLeft == value) {
            return;
        }
        weekItemMarginLeft = value;
    }

    public int getWeekItemMarginRight() {
        return weekItemMarginRight;
    }

    public void setWeekItemMarginRight(int value) {
        if(weekItemMarginRight == value) {
            return;
        }
        weekItemMarginRight = value;
    }

    public int getWeekItemMarginTop() {
        return weekItemMarginTop;
    }

    public void setWeekItemMarginTop(int value) {
        if(weekItemMarginTop == value) {
            return;
        }
        weekItemMarginTop = value;
    }

    public int getWeekItemMarginBottom() {
        return weekItemMarginBottom;
    }

    public void setWeekItemMarginBottom(int value) {
        if(weekItemMarginBottom == value) {
            return;
        }
        weekItemMarginBottom = value;
    }
}
