package com.fenrato.widget.calendar.agendaview;

import java.util.Date;

/**
 * Agenda row with the title of a month.
 */
public class CalendarAgendaMonthItem extends CalendarAgendaItemBase {
    public CalendarAgendaMonthItem(Date date) {
        super(date);
    }
}
