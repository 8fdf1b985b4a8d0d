/*
 * Builds, for one date, the views that CalendarDayView places: two header cells, the all-day
 * events view and the timed events view. The date is first cut to the start of its day. Events
 * from the calendar's adapter are split by isAllDay, and special slots are kept when they overlap
 * the day. Everything is built in the constructor, and CalendarDayView.refresh reads the fields
 * directly.
 */
package com.fenrato.widget.calendar.dayview;

import android.content.Context;

import com.fenrato.widget.calendar.CalendarCellType;
import com.fenrato.widget.calendar.CalendarTools;
import com.fenrato.widget.calendar.events.Event;
import com.fenrato.widget.calendar.events.EventAdapter;
import com.fenrato.widget.calendar.slots.SpecialSlot;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One day shown by a CalendarDayView: its header cells, its all-day events and its timed events
 * with the special slots that touch the day.
 */
class CalendarDayViewItem {
    private final CalendarDayView dayView;
    final CalendarDayCellView dayNameCellView;
    final CalendarDayCellView dateCellView;
    final AllDayEventsView allDayEventsView;
    final DayEventsView dayEventsView;

    CalendarDayViewItem(CalendarDayView dayView, long date) {
        this.dayView = dayView;
        Context context = dayView.getContext();
        long dayStart = CalendarTools.getDateStart(date);
        // The day covers the half-open range from dayStart up to, but not including, dayEnd, the
        // start of the next day.
        long dayEnd = CalendarTools.addDaysToDate(new Date(dayStart), 1).getTime();
        int firstDayOfWeek = dayView.radCalendarView.getCalendar().getFirstDayOfWeek();

        this.dayNameCellView = new CalendarDayCellView(context, dayView, CalendarCellType.DayName, dayStart, firstDayOfWeek);
        this.dateCellView = new CalendarDayCellView(context, dayView, CalendarCellType.Date, dayStart, firstDayOfWeek);

        List<Event> allDayEvents = new ArrayList<Event>();
        List<Event> timedEvents = new ArrayList<Event>();
        EventAdapter eventAdapter = dayView.radCalendarView.getEventAdapter();
        // With no adapter both lists stay empty, and the views are built with no events.
        if (eventAdapter != null) {
            // The adapter gives them in start order, which the timed events' regions rely on.
            for (Event event : eventAdapter.getEventsForDate(dayStart)) {
                (event.isAllDay() ? allDayEvents : timedEvents).add(event);
            }
        }

        List<SpecialSlot> slots = new ArrayList<SpecialSlot>();
        for (SpecialSlot slot : dayView.getSpecialSlots()) {
            // This is an overlap test. A slot from 23:00 the day before to 01:00 is kept; a slot
            // that ends exactly at dayStart, or starts exactly at dayEnd, is dropped.
            if (slot.getStartDate() < dayEnd && slot.getEndDate() > dayStart) {
                slots.add(slot);
            }
        }

        this.allDayEventsView = new AllDayEventsView(this, context);
        this.allDayEventsView.updateDate(dayStart);
        // Both views get the day view's shared adapters, not the calendar's EventAdapter used
        // above.
        this.allDayEventsView.updateAdapter(dayView.eventAdapter);
        this.allDayEventsView.updateEvents(allDayEvents);

        // Slots come before the events, so the views stack as slots, time lines, then events.
        this.dayEventsView = new DayEventsView(this, context);
        this.dayEventsView.updateDate(dayStart);
        this.dayEventsView.updateSlotAdapter(dayView.slotAdapter);
        this.dayEventsView.updateSlots(slots);
        this.dayEventsView.updateAdapter(dayView.eventAdapter);
        this.dayEventsView.updateEvents(timedEvents);
    }

    /**
     * Gives code that holds this item access to the owning day view.
     */
    CalendarDayView dayView() {
        return this.dayView;
    }
}
