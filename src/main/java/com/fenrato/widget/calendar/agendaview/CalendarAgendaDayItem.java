package com.fenrato.widget.calendar.agendaview;

import java.util.Date;

/**
 * Agenda row with the title of a day.
 */
public class CalendarAgendaDayItem extends CalendarAgendaItemBase {
    /**
     * Holds nothing but the date of the day it titles.
     */
    public CalendarAgendaDayItem(Date date) {
        super(date);
    }
}
