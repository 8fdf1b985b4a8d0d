/*
 * Agenda row pairing one event with the date it is listed under; its header is the event's title.
 */
package com.fenrato.widget.calendar.agendaview;

import com.fenrato.widget.calendar.events.Event;

import java.util.Date;

/**
 * Agenda row of one event on one day.
 */
public class CalendarAgendaAppointmentItem extends CalendarAgendaItemBase {
    public final Event event;

    public CalendarAgendaAppointmentItem(Event event, Date date) {
        super(date);
        this.event = event;
    }

    public String getHeader() {
        return this.event.getTitle();
    }
}
