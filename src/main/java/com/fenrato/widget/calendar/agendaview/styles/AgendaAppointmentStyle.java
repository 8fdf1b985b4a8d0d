/*
 * Holds the mutable margin, padding, font, color, label and format settings for appointment rows
 * in the agenda, starting from class defaults. The constructor sets the default left margin, top
 * margin and paddings from Util.getDP. It also picks the multi-day text color from the dark-theme
 * state of RadCalendarView's calendar context. Each setter skips the write when the value already
 * matches and otherwise stores it as given, with no conversion and no notification, so readers
 * only see a change the next time they call the getter.
 */
package com.fenrato.widget.calendar.agendaview.styles;

import android.graphics.Color;
import android.graphics.Typeface;

import com.fenrato.android.common.DarkThemeHelper;
import com.fenrato.android.common.Util;
import com.fenrato.widget.calendar.RadCalendarView;

public class AgendaAppointmentStyle {
    /**
     * Raw default; the field below holds Util.getDP of it.
     */
    private static final int DEFAULT_APPOINTMENT_MARGIN_LEFT = 16;
    private int appointmentMarginLeft;
    /**
     * The right and bottom margins have no default and stay 0 until set.
     */
    private int appointmentMarginRight;
    private int appointmentMarginTop;
    private int appointmentMarginBottom;

    private static final int DEFAULT_APPOINTMENT_TEXT_PADDING_LEFT = 15;
    private static final int DEFAULT_APPOINTMENT_TEXT_PADDING_RIGHT = 15;
    private int appointmentPaddingLeft;
    private int appointmentPaddingRight;

    private static final int DEFAULT_APPOINTMENT_TITLE_FONT_SIZE = 12;
    /**
     * Static but not final, so each new style takes whatever value this holds at the time the
     * style is created.
     */
    private static Typeface DEFAULT_APPOINTMENT_TYPEFACE = Typeface.DEFAULT;
    private static final int DEFAULT_APPOINTMENT_TEXT_COLOR = Color.parseColor("#000000");
    private static final int DEFAULT_APPOINTMENT_SECONDARY_FONT_SIZE = 11;
    /**
     * The format defaults are also non-final statics, read once into the instance fields of each
     * style object.
     */
    private static String DEFAULT_HOURS_FORMAT = "h:mm a";
    private static String DEFAULT_START_DAY_FORMAT = "dd";
    private static String DEFAULT_END_DAY_FORMAT = "dd MMMM";
    /**
     * Format with two %s slots, filled with the start and end day texts.
     */
    private static String DEFAULT_MULTI_DAY_TEXT_FORMAT = "/%s - %s/";
    private static final String DEFAULT_APPOINTMENT_ALLDAY_STRING = "All-day";
    private static final String DEFAULT_APPOINTMENT_STARTS_STRING = "Starts ";
    private static final String DEFAULT_APPOINTMENT_ENDS_STRING = "Ends ";
    private static final int DEFAULT_APPOINTMENT_MARGIN_TOP = 3;
    /**
     * Only one of this pair ends up in appointmentMultiDayTextColor, chosen in the constructor.
     */
    private static final int DEFAULT_APPOINTMENT_MULTIDAY_TEXT_COLOR = Color.parseColor("#919191");
    private static final int DEFAULT_APPOINTMENT_MULTIDAY_DARK_TEXT_COLOR = Color.parseColor("#1E1E1E");

    private String hoursFormat = DEFAULT_HOURS_FORMAT;
    private String startDayFormat = DEFAULT_START_DAY_FORMAT;
    private String endDayFormat = DEFAULT_END_DAY_FORMAT;
    private String multiDayTextFormat = DEFAULT_MULTI_DAY_TEXT_FORMAT;

    private int appointmentTitleFontSize = DEFAULT_APPOINTMENT_TITLE_FONT_SIZE;
    private Typeface appointmentTitleFontTypeFace = DEFAULT_APPOINTMENT_TYPEFACE;
    private int appointmentTitleTextColor = DEFAULT_APPOINTMENT_TEXT_COLOR;

    /**
     * The period and multi-day texts share the secondary size of 11 while the title uses 12; each
     * is stored separately, so changing one leaves the others alone.
     */
    private int appointmentPeriodFontSize = DEFAULT_APPOINTMENT_SECONDARY_FONT_SIZE;
    private Typeface appointmentPeriodFontTypeFace = DEFAULT_APPOINTMENT_TYPEFACE;
    private int appointmentPeriodColor = DEFAULT_APPOINTMENT_TEXT_COLOR;

    private int appointmentMultiDayFontSize = DEFAULT_APPOINTMENT_SECONDARY_FONT_SIZE;
    private Typeface appointmentMultiDayFontTypeFace = DEFAULT_APPOINTMENT_TYPEFACE;
    /**
     * No initializer: the constructor assigns it after the field initializers above have run.
     */
    private int appointmentMultiDayTextColor;

    private String allDayString = DEFAULT_APPOINTMENT_ALLDAY_STRING;
    private String startsString = DEFAULT_APPOINTMENT_STARTS_STRING;
    private String endsString = DEFAULT_APPOINTMENT_ENDS_STRING;

    public AgendaAppointmentStyle() {
        appointmentMarginLeft = Util.getDP(DEFAULT_APPOINTMENT_MARGIN_LEFT);
        this.appointmentPaddingLeft = Util.getDP(DEFAULT_APPOINTMENT_TEXT_PADDING_LEFT);
        this.appointmentPaddingRight = Util.getDP(DEFAULT_APPOINTMENT_TEXT_PADDING_RIGHT);
        this.appointmentMarginTop = Util.getDP(DEFAULT_APPOINTMENT_MARGIN_TOP);

        // The theme is sampled once here, so a later theme change does not alter an existing
        // style.
        if(DarkThemeHelper.isDarkThemeApplied(RadCalendarView.getCalendarContext())) {
            appointmentMultiDayTextColor = DEFAULT_APPOINTMENT_MULTIDAY_DARK_TEXT_COLOR;
        } else {
            appointmentMultiDayTextColor = DEFAULT_APPOINTMENT_MULTIDAY_TEXT_COLOR;
        }
    }

    public int getAppointmentMarginLeft() {
        return appointmentMarginLeft;
    }

    /**
     * The value is stored as is and not passed through Util.getDP, so passing 16 stores 16, while
     * the default 16 became Util.getDP(16).
     */
    public void setAppointmentMarginLeft(int value) {
        if(appointmentMarginLeft == value) {
            return;
        }
        appointmentMarginLeft = value;
    }

    public int getAppointmentMarginRight() {
        return appointmentMarginRight;
    }

    public void setAppointmentMarginRight(int value) {
        if(appointmentMarginRight == value) {
            return;
        }
        appointmentMarginRight = value;
    }

    public int getAppointmentMarginTop() {
        return appointmentMarginTop;
    }

    public void setAppointmentMarginTop(int value) {
        if(appointmentMarginTop == value) {
            return;
        }
        appointmentMarginTop = value;
    }

    public int getAppointmentMarginBottom() {
        return appointmentMarginBottom;
    }

    public void setAppointmentMarginBottom(int value) {
        if(appointmentMarginBottom == value) {
            return;
        }
        appointmentMarginBottom = value;
    }

    public int getAppointmentPaddingLeft() {
        return appointmentPaddingLeft;
    }

    /**
     * Paddings default to Util.getDP(15) on both sides; a value set here replaces that result
     * directly.
     */
    public void setAppointmentPaddingLeft(int value) {
        if(appointmentPaddingLeft == value) {
            return;
        }
        appointmentPaddingLeft = value;
    }

    public int getAppointmentPaddingRight() {
        return appointmentPaddingRight;
    }

    public void setAppointmentPaddingRight(int value) {
        if(appointmentPaddingRight == value) {
            return;
        }
        appointmentPaddingRight = value;
    }

    public int getAppointmentTitleFontSize() {
        return appointmentTitleFontSize;
    }

    public void setAppointmentTitleFontSize(int value) {
        if(appointmentTitleFontSize == value) {
            return;
        }
        appointmentTitleFontSize = value;
    }

    public Typeface getAppointmentTitleFontTypeFace() {
        return appointmentTitleFontTypeFace;
    }

    /**
     * Typefaces are compared by reference, so a different Typeface object replaces the field even
     * if it renders the same.
     */
    public void setAppointmentTitleFontTypeFace(Typeface value) {
        if(appointmentTitleFontTypeFace == value) {
            return;
        }
        appointmentTitleFontTypeFace = value;
    }

    public int getAppointmentTitleTextColor() {
        return appointmentTitleTextColor;
    }

    public void setAppointmentTitleTextColor(int value) {
        if(appointmentTitleTextColor == value) {
            return;
        }
        appointmentTitleTextColor = value;
    }

    public int getAppointmentPeriodFontSize() {
        return appointmentPeriodFontSize;
    }

    public void setAppointmentPeriodFontSize(int value) {
        if(appointmentPeriodFontSize == value) {
            return;
        }
        appointmentPeriodFontSize = value;
    }

    public Typeface getAppointmentPeriodFontTypeFace() {
        return appointmentPeriodFontTypeFace;
    }

    public void setAppointmentPeriodFontTypeFace(Typeface value) {
        if(appointmentPeriodFontTypeFace == value) {
            return;
        }
        appointmentPeriodFontTypeFace = value;
    }

    public int getAppointmentPeriodColor() {
        return appointmentPeriodColor;
    }

    /**
     * Defaults to the same color as the title text, but the two are stored separately.
     */
    public void setAppointmentPeriodColor(int value) {
        if(appointmentPeriodColor == value) {
            return;
        }
        appointmentPeriodColor = value;
    }

    public int getAppointmentMultiDayFontSize() {
        return appointmentMultiDayFontSize;
    }

    public void setAppointmentMultiDayFontSize(int value) {
        if(appointmentMultiDayFontSize == value) {
            return;
        }
        appointmentMultiDayFontSize = value;
    }

    public Typeface getAppointmentMultiDayFontTypeFace() {
        return appointmentMultiDayFontTypeFace;
    }

    public void setAppointmentMultiDayFontTypeFace(Typeface value) {
        if(appointmentMultiDayFontTypeFace == value) {
            return;
        }
        appointmentMultiDayFontTypeFace = value;
    }

    public int getAppointmentMultiDayTextColor() {
        return appointmentMultiDayTextColor;
    }

    /**
     * A value set here replaces the theme-based color from the constructor; the theme is not
     * checked again afterwards.
     */
    public void setAppointmentMultiDayTextColor(int value) {
        if(appointmentMultiDayTextColor == value) {
            return;
        }
        appointmentMultiDayTextColor = value;
    }

    public String getAllDayString() {
        return allDayString;
    }

    public void setAllDayString(String value) {
        // String setters compare the current value with equals, so an equal string keeps the old
        // reference.
        if(allDayString.equals(value)) {
            return;
        }
        allDayString = value;
    }

    public String getStartsString() {
        return startsString;
    }

    public void setStartsString(String value) {
        if(startsString.equals(value)) {
            return;
        }
        startsString = value;
    }

    public String getEndsString() {
        return endsString;
    }

    public void setEndsString(String value) {
        if(endsString.equals(value)) {
            return;
        }
        endsString = value;
    }

    public String getHoursFormat() {
        return hoursFormat;
    }

    public void setHoursFormat(String value) {
        // The pattern is stored without any validation.
        if(hoursFormat.equals(value)) {
            return;
        }
        hoursFormat = value;
    }

    public String getStartDayFormat() {
        return startDayFormat;
    }

    public void setStartDayFormat(String value) {
        if(startDayFormat.equals(value)) {
            return;
        }
        startDayFormat = value;
    }

    public String getEndDayFormat() {
        return endDayFormat;
    }

    public void setEndDayFormat(String value) {
        if(endDayFormat.equals(value)) {
            return;
        }
        endDayFormat = value;
    }

    public String getMultiDayTextFormat() {
        return multiDayTextFormat;
    }

    /**
     * The setter does not check the string's shape, so a replacement should keep the two %s slots
     * that the default has.
     */
    public void setMultiDayTextFormat(String value) {
        if(multiDayTextFormat.equals(value)) {
            return;
        }
        multiDayTextFormat = value;
    }
}
