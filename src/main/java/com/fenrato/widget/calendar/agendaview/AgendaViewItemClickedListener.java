package com.fenrato.widget.calendar.agendaview;

/**
 * Hears clicks on the agenda's rows; the same shape as CalendarAgendaView.ItemClickedlistener.
 */
public interface AgendaViewItemClickedListener extends CalendarAgendaView.ItemClickedlistener {
}
