/*
 * Plain holder of one event's data, with no logic beyond getters and setters; title, start and end
 * have no setters, so they keep the constructor's values.
 */
package com.fenrato.widget.calendar.events;

import android.graphics.Color;

/**
 * A calendar event: a title and details, a start and end in milliseconds, an all-day flag and a
 * colour.
 */
public class Event {
    private static final int DEFAULT_EVENT_COLOR = Color.parseColor("#FF90CAF9");

    private String title;
    /**
     * Null until setDetails is called, since the constructor takes no details.
     */
    private String details;
    private long startDate;
    private long endDate;
    /**
     * False until setAllDay; EventDayViewAdapter chooses between its two chip kinds by this flag.
     */
    private boolean allDay;
    /**
     * Each new event starts with DEFAULT_EVENT_COLOR until setEventColor replaces it.
     */
    private int eventColor = DEFAULT_EVENT_COLOR;

    public Event(String title, long startDate, long endDate) {
        this.title = title;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDetails() {
        return this.details;
    }

    public void setDetails(String value) {
        this.details = value;
    }

    public long getStartDate() {
        return this.startDate;
    }

    public long getEndDate() {
        return this.endDate;
    }

    public boolean isAllDay() {
        return this.allDay;
    }

    public void setAllDay(boolean value) {
        this.allDay = value;
    }

    public int getEventColor() {
        return this.eventColor;
    }

    public void setEventColor(int value) {
        this.eventColor = value;
    }
}
