/*
 * Builds a three-tab RadTabView whose tabs hold a RadCalendarView in its default display mode, a
 * second RadCalendarView switched to Day mode, and a TextView. Each calendar gets its own
 * EventAdapter over one shared list of three events placed from the start of today. The tab view
 * sits in a package-level field so ExampleActivityTest can reach it.
 */
package com.fenrato.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.fenrato.android.primitives.widget.tabstrip.TabItemView;
import com.fenrato.android.primitives.widget.tabview.RadTabView;
import com.fenrato.widget.calendar.CalendarDisplayMode;
import com.fenrato.widget.calendar.CalendarTools;
import com.fenrato.widget.calendar.RadCalendarView;
import com.fenrato.widget.calendar.events.Event;
import com.fenrato.widget.calendar.events.EventAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab view with three tabs: the calendar's agenda, the calendar's day, and a plain text view.
 */
public class ExampleActivity extends Activity {
    private static final long HOUR = 3600000L;

    RadTabView tabView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Midnight at the start of today, so the hour offsets below land on fixed times of the
        // day.
        long today = CalendarTools.getDateStart(System.currentTimeMillis());
        List<Event> events = new ArrayList<Event>();
        events.add(new Event("Stand-up", today + 9 * HOUR, today + 10 * HOUR));
        // Start equals end, so the event has no length; EventAdapter still lists it for today.
        Event holiday = new Event("Holiday", today, today);
        holiday.setAllDay(true);
        events.add(holiday);
        // Ends 60 hours after midnight, at 12:00 two days later, so it touches three days.
        events.add(new Event("Conference", today + 14 * HOUR, today + 60 * HOUR));

        RadCalendarView agenda = new RadCalendarView(this);
        agenda.setEventAdapter(new EventAdapter(events));
        RadCalendarView day = new RadCalendarView(this);
        day.setEventAdapter(new EventAdapter(events));
        day.setDisplayMode(CalendarDisplayMode.Day);
        TextView notes = new TextView(this);
        notes.setText("Notes");

        tabView = new RadTabView(this);
        tabView.addTab("Agenda", new TabItemView(this), agenda);
        tabView.addTab("Day", new TabItemView(this), day);
        tabView.addTab("Notes", new TabItemView(this), notes);
        tabView.setSelectedIndex(0);
        setContentView(tabView);
    }
}
