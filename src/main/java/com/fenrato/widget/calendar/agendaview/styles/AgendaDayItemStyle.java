/*
 * Holds the settings for the day header rows in the agenda: gravity, a date format, font size and
 * typeface, normal and today text colors, and four margins. Field initializers set the top, left
 * and bottom margins from Util.getDP, and the right margin stays 0. The constructor chooses both
 * colors from the dark-theme state of the calendar context. Setters store a new value only when it
 * differs from the current one, and they do no conversion.
 */
package com.fenrato.widget.calendar.agendaview.styles;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;

import com.fenrato.android.common.DarkThemeHelper;
import com.fenrato.android.common.Util;
import com.fenrato.widget.calendar.RadCalendarView;

public class AgendaDayItemStyle {
    private static final int DEFAULT_DAY_ITEM_TEXT_COLOR = Color.BLACK;
    private static final int DEFAULT_DAY_ITEM_DARK_TEXT_COLOR = Color.parseColor("#DEFFFFFF");
    /**
     * START follows the layout direction, so it is the right edge in right-to-left layouts.
     */
    private static final int DEFAULT_DAY_ITEM_GRAVITY = Gravity.START | Gravity.TOP;
    private static final String DEFAULT_DAY_ITEM_FORMAT = "EEEE, d MMMM";
    private static final int DEFAULT_DAY_ITEM_FONT_SIZE = 15;
    private static final Typeface DEFAULT_DAY_ITEM_FONT_TYPEFACE = Typeface.DEFAULT;
    private static final int DEFAULT_DAY_ITEM_MARGIN_TOP = 12;
    private static final int DEFAULT_DAY_ITEM_MARGIN_LEFT = 16;
    private static final int DEFAULT_DAY_ITEM_MARGIN_BOTTOM = 10;
    /**
     * The today colors are kept apart from the normal day colors; the constructor picks the dark
     * or light value of both pairs together.
     */
    private static final int DEFAULT_TODAY_TEXT_COLOR = Color.parseColor("#FF4081");
    private static final int DEFAULT_TODAY_DARK_TEXT_COLOR = Color.parseColor("#02DAC5");

    private int dayItemGravity = DEFAULT_DAY_ITEM_GRAVITY;
    private String dayItemFormat = DEFAULT_DAY_ITEM_FORMAT;
    private int dayItemFontSize = DEFAULT_DAY_ITEM_FONT_SIZE;
    private Typeface dayItemFontTypeFace = DEFAULT_DAY_ITEM_FONT_TYPEFACE;
    private int dayItemTextColor;
    private int dayItemTodayTextColor;
    private int dayItemMarginRight;
    /**
     * These initializers call Util.getDP once per style object, before the constructor body runs;
     * a margin set later is stored raw.
     */
    private int dayItemMarginTop = Util.getDP(DEFAULT_DAY_ITEM_MARGIN_TOP);
    private int dayItemMarginLeft = Util.getDP(DEFAULT_DAY_ITEM_MARGIN_LEFT);
    private int dayItemMarginBottom = Util.getDP(DEFAULT_DAY_ITEM_MARGIN_BOTTOM);

    public AgendaDayItemStyle() {
        // The theme is sampled only here, so later theme changes do not update an existing style.
        if(DarkThemeHelper.isDarkThemeApplied(RadCalendarView.getCalendarContext())) {
            this.dayItemTextColor = DEFAULT_DAY_ITEM_DARK_TEXT_COLOR;
            this.dayItemTodayTextColor = DEFAULT_TODAY_DARK_TEXT_COLOR;
        } else {
            this.dayItemTextColor = DEFAULT_DAY_ITEM_TEXT_COLOR;
            this.dayItemTodayTextColor = DEFAULT_TODAY_TEXT_COLOR;
        }
    }

    public int getDayItemGravity() {
        return dayItemGravity;
    }

    /**
     * Accepts any int; combining flags with |, as the default does, is left to the caller.
     */
    public void setDayItemGravity(int value) {
        if(dayItemGravity == value) {
            return;
        }
        dayItemGravity = value;
    }

    public String getDayItemFormat() {
        return dayItemFormat;
    }

    public void setDayItemFormat(String value) {
        // Compared with equals; no check is made that the value is a usable date pattern.
        if(dayItemFormat.equals(value)) {
            return;
        }
        dayItemFormat = value;
    }

    public int getDayItemFontSize() {
        return dayItemFontSize;
    }

    public void setDayItemFontSize(int value) {
        if(dayItemFontSize == value) {
            return;
        }
        dayItemFontSize = value;
    }

    public Typeface getDayItemFontTypeFace() {
        return dayItemFontTypeFace;
    }

    public void setDayItemFontTypeFace(Typeface value) {
        if(dayItemFontTypeFace == value) {
            return;
        }
        dayItemFontTypeFace = value;
    }

    public int getDayItemTextColor() {
        return dayItemTextColor;
    }

    public void setDayItemTextColor(int value) {
        if(dayItemTextColor == value) {
            return;
        }
        dayItemTextColor = value;
    }

    public int getDayItemTodayTextColor() {
        return dayItemTodayTextColor;
    }

    public void setDayItemTodayTextColor(int value) {
        if(dayItemTodayTextColor == value) {
            return;
        }
        dayItemTodayTextColor = value;
    }

    public int getDayItemMarginLeft() {
        return dayItemMarginLeft;
    }

    public void setDayItemMarginLeft(int value) {
        if(dayItemMarginLeft == value) {
            return;
        }
        dayItemMarginLeft = value;
    }

    public int getDayItemMarginRight() {
        return dayItemMarginRight;
    }

    public void setDayItemMarginRight(int value) {
        if(dayItemMarginRight == value) {
            return;
        }
        dayItemMarginRight = value;
    }

    public int getDayItemMarginTop() {
        return dayItemMarginTop;
    }

    public void setDayItemMarginTop(int value) {
        if(dayItemMarginTop == value) {
            return;
        }
        dayItemMarginTop = value;
    }

    public int getDayItemMarginBottom() {
        return dayItemMarginBottom;
    }

    public void setDayItemMarginBottom(int dayItemMarginBottom) {
        // The parameter shadows the field, hence this. on the field side; the skip-if-equal rule
        // matches the other setters.
        if(this.dayItemMarginBottom == dayItemMarginBottom) {
            return;
        }

        this.dayItemMarginBottom = dayItemMarginBottom;
    }
}
