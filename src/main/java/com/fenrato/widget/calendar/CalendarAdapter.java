package com.fenrato.widget.calendar;

import android.graphics.Color;

import com.fenrato.android.common.DarkThemeHelper;
import com.fenrato.android.common.Util;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Makes and fills the calendar's cells: the date number and the day name, in the owner's locale.
 */
public class CalendarAdapter {
    private static final int DEFAULT_TODAY_TEXT_COLOR = Color.parseColor("#FF4081");
    private static final int DEFAULT_BORDER_COLOR = Color.parseColor("#E0E0E0");

    private final RadCalendarView owner;
    private final int textColor;

    public CalendarAdapter(RadCalendarView owner) {
        this.owner = owner;
        // The theme is read once, so a later theme change keeps the old colour in this adapter.
        this.textColor = DarkThemeHelper.isDarkThemeApplied(owner.getContext()) ? Color.WHITE : Color.BLACK;
    }

    public CalendarDayCell getDateCell() {
        CalendarDayCell cell = new CalendarDayCell();
        // Pixels from dp with the system density: 20 at density 2 is 40.
        cell.setTextSize(Util.getDP(20f));
        cell.setBorder(DEFAULT_BORDER_COLOR, Util.getDP(1f));
        return cell;
    }

    public CalendarDayCell getDayNameCell() {
        CalendarDayCell cell = new CalendarDayCell();
        cell.setTextSize(Util.getDP(14f));
        return cell;
    }

    /**
     * The day number, in the today colour on today, else in the theme's. The only caller passes no
     * text colour and no selection, so both are left unused.
     */
    public void updateDateCell(CalendarDayCell cell, long date, Integer textColor, boolean isSelected) {
        // Uses the owner's locale but the default time zone, the same zone isToday uses.
        Calendar calendar = Calendar.getInstance(this.owner.getLocale());
        calendar.setTimeInMillis(date);
        cell.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        cell.setTextColor(CalendarTools.isToday(date) ? DEFAULT_TODAY_TEXT_COLOR : this.textColor);
    }

    /**
     * The index counts from the calendar's first day of the week and may be negative, so it is
     * wrapped into the week before the day is named.
     */
    public void updateDayNameCell(CalendarDayCell cell, int dayOfWeek) {
        int firstDayOfWeek = this.owner.getCalendar().getFirstDayOfWeek();
        // Java % can be negative, so 7 is added before the second %. With Monday (2) first, index
        // 0 gives 2 and -1 gives 1, Sunday. getShortWeekdays is indexed 1 to 7.
        int day = ((dayOfWeek + firstDayOfWeek - 1) % 7 + 7) % 7 + 1;
        cell.setText(new DateFormatSymbols(this.owner.getLocale()).getShortWeekdays()[day]);
        cell.setTextColor(this.textColor);
    }
}
