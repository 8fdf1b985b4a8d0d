package com.fenrato.widget.calendar.agendaview;

import java.util.Date;

/**
 * A row of the agenda, for one date.
 */
public class CalendarAgendaItemBase {
    private Date itemDate;

    /**
     * The date is kept as passed, not moved to the start of its day.
     */
    public CalendarAgendaItemBase(Date itemDate) {
        this.itemDate = itemDate;
    }

    public Date getItemDate() {
        return this.itemDate;
    }
}
