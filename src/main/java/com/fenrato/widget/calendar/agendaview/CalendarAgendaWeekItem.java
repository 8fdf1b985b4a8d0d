/*
 * Holds the first and last day of a week as an agenda item, passing the first day to the
 * CalendarAgendaItemBase constructor; both dates are returned as stored.
 */
package com.fenrato.widget.calendar.agendaview;

import java.util.Date;

public class CalendarAgendaWeekItem extends CalendarAgendaItemBase {
    private Date weekStart;
    private Date weekEnd;

    public CalendarAgendaWeekItem(Date weekFirstDay, Date weekLastDay) {
        super(weekFirstDay);
        this.weekStart = weekFirstDay;
        this.weekEnd = weekLastDay;
    }

    public Date getWeekStart() {
        return this.weekStart;
    }

    public Date getWeekEnd() {
        return this.weekEnd;
    }
}
