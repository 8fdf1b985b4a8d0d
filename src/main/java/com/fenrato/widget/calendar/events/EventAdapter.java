package com.fenrato.widget.calendar.events;

import com.fenrato.widget.calendar.CalendarTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Holds the caller's events and gives the calendar parts those of one day.
 */
public class EventAdapter {
    private final List<Event> events;

    /**
     * The list is kept, not copied, so events added to it later show up in later lookups.
     */
    public EventAdapter(List<Event> events) {
        this.events = events;
    }

    /**
     * The events that touch the day of the given date, in start order. An event touches a day when
     * it starts before the day ends and ends after the day starts; an event with no length touches
     * the day it is at.
     */
    public List<Event> getEventsForDate(long date) {
        long dayStart = CalendarTools.getDateStart(date);
        // The day runs from dayStart up to, but not including, dayEnd, which is the next day's
        // start.
        long dayEnd = CalendarTools.addDaysToDate(new Date(dayStart), 1).getTime();
        List<Event> result = new ArrayList<Event>();
        for (Event event : this.events) {
            long start = event.getStartDate();
            long end = event.getEndDate();
            // An event ending exactly at midnight does not touch the next day, because end >
            // dayStart fails there. A zero-length event at midnight belongs only to the day that
            // starts then.
            if (start < dayEnd && (end > dayStart || (start == end && start >= dayStart))) {
                result.add(event);
            }
        }

        // Collections.sort is stable, so events with equal starts keep the caller's order.
        Collections.sort(result, new Comparator<Event>() {
            @Override
            public int compare(Event first, Event second) {
                return Long.compare(first.getStartDate(), second.getStartDate());
            }
        });
        return result;
    }
}
