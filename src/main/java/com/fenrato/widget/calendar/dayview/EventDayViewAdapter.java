package com.fenrato.widget.calendar.dayview;

import android.graphics.Color;
import android.view.View;

import com.fenrato.widget.calendar.events.Event;

/**
 * Makes the chip of an event: an AllDayEventView in the all-day style for all-day events, else a
 * DayEventView with the event's title and colour.
 */
public class EventDayViewAdapter {
    private final CalendarDayView dayView;

    public EventDayViewAdapter(CalendarDayView dayView) {
        this.dayView = dayView;
    }

    /**
     * date goes unused. Each call makes a new view, and all-day events take the all-day style
     * instead of the black text set below.
     */
    public View getView(Event event, long date) {
        if (event.isAllDay()) {
            AllDayEventView view = new AllDayEventView(this.dayView.getContext());
            view.applyAllDayEventsStyle(this.dayView.getAllDayEventsViewStyle());
            view.setEvent(event);
            return view;
        }

        DayEventView view = new DayEventView(this.dayView.getContext());
        view.setEvent(event);
        view.setTextColor(Color.BLACK);
        return view;
    }
}
