package com.fenrato.widget.calendar;

/**
 * The part of RadCalendarView that is shown.
 */
public enum CalendarDisplayMode {
    /**
     * Day shows the day view and Agenda the agenda; the other part is hidden.
     */
    Day,
    Agenda
}
