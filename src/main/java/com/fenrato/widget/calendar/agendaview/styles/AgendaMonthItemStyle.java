/*
 * Holds the values for agenda month title rows: gravity, date pattern, font size and typeface,
 * text colour and four margins. Defaults come from the constants, and the left, top and bottom
 * margins are converted from dp to pixels once, with the system display density, when the object
 * is built. The constructor reads the theme through RadCalendarView.getCalendarContext, so a
 * RadCalendarView must have been constructed before it. Each setter returns early when the value
 * is unchanged and otherwise only stores it; nothing here redraws rows.
 */
package com.fenrato.widget.calendar.agendaview.styles;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;

import com.fenrato.android.common.DarkThemeHelper;
import com.fenrato.android.common.Util;
import com.fenrato.widget.calendar.RadCalendarView;

/**
 * Settable look of the month title rows in the agenda. The text colour depends on the theme found
 * when the object is built.
 */
public class AgendaMonthItemStyle {
    private static final int DEFAULT_MONTH_ITEM_TEXT_COLOR = Color.BLACK;
    /**
     * Used instead of black when the theme is dark.
     */
    private static final int DEFAULT_MONTH_ITEM_DARK_TEXT_COLOR = Color.parseColor("#DEFFFFFF");
    private static final int DEFAULT_MONTH_ITEM_GRAVITY = Gravity.START | Gravity.TOP;
    private static final String DEFAULT_MONTH_ITEM_DATE_FORMAT = "MMMM yyyy";
    private static final int DEFAULT_MONTH_ITEM_FONT_SIZE = 20;
    private static final Typeface DEFAULT_MONTH_ITEM_FONT_TYPEFACE = Typeface.DEFAULT_BOLD;
    /**
     * The three margin defaults are in dp and are converted in the field initialisers below.
     */
    private static final int DEFAULT_MONTH_ITEM_MARGIN_TOP = 20;
    private static final int DEFAULT_MONTH_ITEM_MARGIN_LEFT = 16;
    private static final int DEFAULT_MONTH_ITEM_MARGIN_BOTTOM = 10;

    private int monthItemGravity = DEFAULT_MONTH_ITEM_GRAVITY;
    private String monthItemDateFormat = DEFAULT_MONTH_ITEM_DATE_FORMAT;
    private int monthItemFontSize = DEFAULT_MONTH_ITEM_FONT_SIZE;
    private Typeface monthItemFontTypeFace = DEFAULT_MONTH_ITEM_FONT_TYPEFACE;
    private int monthItemTextColor;
    /**
     * The right margin has no default constant, so it starts at 0.
     */
    private int monthItemMarginRight;
    /**
     * Util.getDP(int) rounds the result: at density 2.625, 20 dp gives 52.5, which rounds to 53
     * px, and 10 dp gives 26.25, which becomes 26.
     */
    private int monthItemMarginTop = Util.getDP(DEFAULT_MONTH_ITEM_MARGIN_TOP);
    private int monthItemMarginLeft = Util.getDP(DEFAULT_MONTH_ITEM_MARGIN_LEFT);
    private int monthItemMarginBottom = Util.getDP(DEFAULT_MONTH_ITEM_MARGIN_BOTTOM);

    public AgendaMonthItemStyle() {
        // The theme is read only here, so a later change of theme does not alter the stored
        // colour.
        if(DarkThemeHelper.isDarkThemeApplied(RadCalendarView.getCalendarContext())) {
            this.monthItemTextColor = DEFAULT_MONTH_ITEM_DARK_TEXT_COLOR;
        } else {
            this.monthItemTextColor = DEFAULT_MONTH_ITEM_TEXT_COLOR;
        }
    }

    public int getMonthItemGravity() {
        return monthItemGravity;
    }

    public void setMonthItemGravity(int value) {
        if(monthItemGravity == value) {
            return;
        }
        monthItemGravity = value;
    }

    public String getMonthItemDateFormat() {
        return monthItemDateFormat;
    }

    public void setMonthItemDateFormat(String value) {
        // equals is called on the current value, so a null argument is stored, and the next call
        // to this setter then throws NullPointerException.
        if(monthItemDateFormat.equals(value)) {
            return;
        }
        monthItemDateFormat = value;
    }

    public int getMonthItemFontSize() {
        return monthItemFontSize;
    }

    public void setMonthItemFontSize(int value) {
        if(monthItemFontSize == value) {
            return;
        }
        monthItemFontSize = value;
    }

    public Typeface getMonthItemFontTypeFace() {
        return monthItemFontTypeFace;
    }

    public void setMonthItemFontTypeFace(Typeface value) {
        // Typefaces are compared by reference, so an equal but different instance is still stored.
        if(monthItemFontTypeFace == value) {
            return;
        }
        monthItemFontTypeFace = value;
    }

    public int getMonthItemTextColor() {
        return monthItemTextColor;
    }

    /**
     * This replaces the colour chosen from the theme in the constructor.
     */
    public void setMonthItemTextColor(int value) {
        if(monthItemTextColor == value) {
            return;
        }
        monthItemTextColor = value;
    }

    public int getMonthItemMarginLeft() {
        return monthItemMarginLeft;
    }

    /**
     * Margins are stored as given, with no dp conversion, while the defaults are already in
     * pixels.
     */
    public void setMonthItemMarginLeft(int value) {
        if(monthItemMarginLeft == value) {
            return;
        }
        monthItemMarginLeft = value;
    }

    public int getMonthItemMarginRight() {
        return monthItemMarginRight;
    }

    public void setMonthItemMarginRight(int value) {
        if(monthItemMarginRight == value) {
            return;
        }
        monthItemMarginRight = value;
    }

    public int getMonthItemMarginTop() {
        return monthItemMarginTop;
    }

    public void setMonthItemMarginTop(int value) {
        if(monthItemMarginTop == value) {
            return;
        }
        monthItemMarginTop = value;
    }

    public int getMonthItemMarginBottom() {
        return monthItemMarginBottom;
    }

    public void setMonthItemMarginBottom(int value) {
        if(monthItemMarginBottom == value) {
            return;
        }
        monthItemMarginBottom = value;
    }
}
