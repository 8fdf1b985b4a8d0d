/*
 * Top-level calendar view. It builds a CalendarAdapter, an agenda layout and a day view, adds both
 * views as children and starts in agenda mode, with only one of them visible. It holds the shared
 * settings: locale, calendar, display date, min and max date, and event adapter. Each setter
 * stores the value and then notifies the parts that read it: the agenda view by property name, by
 * display-date change or by a rebuild, and the day view by refresh or display-date change. The
 * constructor also stores its context in a static field that styles read to find the theme.
 */
package com.fenrato.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.fenrato.widget.calendar.agendaview.CalendarAgendaLayout;
import com.fenrato.widget.calendar.dayview.CalendarDayView;
import com.fenrato.widget.calendar.events.EventAdapter;

import java.util.Calendar;
import java.util.Locale;

/**
 * The calendar control: shows the events of its event adapter as an agenda list or as one day.
 * Its locale, calendar, date range, event adapter and display date are handed on to the parts.
 */
public class RadCalendarView extends FrameLayout {
    private static Context calendarContext;

    private Locale locale = Locale.getDefault();
    /**
     * The calendar is built with the default locale; setLocale does not rebuild it.
     */
    private Calendar calendar = Calendar.getInstance(this.locale);
    /**
     * This starts at the start of today, so setDisplayDate with any time today returns early.
     */
    private long displayDate = CalendarTools.getDateStart(System.currentTimeMillis());
    private long minDate;
    private long maxDate;
    private EventAdapter eventAdapter;
    private CalendarDisplayMode displayMode;
    private CalendarAgendaLayout agendaLayout;
    private CalendarAdapter adapter;
    private CalendarDayView dayView;

    public RadCalendarView(Context context) {
        this(context, null);
    }

    public RadCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The field is set before the parts are built, so anything they create that calls
        // getCalendarContext gets this context.
        calendarContext = context;

        this.adapter = new CalendarAdapter(this);
        this.agendaLayout = new CalendarAgendaLayout(context, this);
        this.addView(this.agendaLayout);
        this.dayView = new CalendarDayView(this);
        this.addView(this.dayView);
        // Agenda mode is set last, after both children exist, because setDisplayMode changes the
        // visibility of both.
        this.setDisplayMode(CalendarDisplayMode.Agenda);
    }

    /**
     * The context of the last RadCalendarView built; the styles read their theme from it.
     */
    public static Context getCalendarContext() {
        return calendarContext;
    }

    public CalendarDisplayMode getDisplayMode() {
        return this.displayMode;
    }

    public void setDisplayMode(CalendarDisplayMode value) {
        this.displayMode = value;
        // Each mode shows one child and hides the other; a null value hides both.
        this.agendaLayout.setVisibility(value == CalendarDisplayMode.Agenda ? View.VISIBLE : View.GONE);
        this.dayView.setVisibility(value == CalendarDisplayMode.Day ? View.VISIBLE : View.GONE);
    }

    public CalendarDayView getDayView() {
        return this.dayView;
    }

    public CalendarAdapter getAdapter() {
        return this.adapter;
    }

    public CalendarAgendaLayout getAgendaLayout() {
        return this.agendaLayout;
    }

    public Calendar getCalendar() {
        return this.calendar;
    }

    public void setCalendar(Calendar value) {
        this.calendar = value;
        // The agenda view is told the property name, and the day view simply refreshes.
        this.agendaLayout.getAgendaView().notifyOwnerPropertyChanged("calendar");
        this.dayView.refresh();
    }

    public Locale getLocale() {
        return this.locale;
    }

    public void setLocale(Locale value) {
        this.locale = value;
        this.agendaLayout.getAgendaView().notifyOwnerPropertyChanged("locale");
        this.dayView.refresh();
    }

    public long getDisplayDate() {
        return this.displayDate;
    }

    /**
     * The date is taken at the start of its day.
     */
    public void setDisplayDate(long value) {
        // Times are reduced to the start of their day: 15:30 becomes 00:00, so two times on the
        // same day compare equal and send no notice.
        value = CalendarTools.getDateStart(value);
        if (this.displayDate == value) {
            return;
        }

        this.displayDate = value;
        // The agenda view is told before the day view.
        this.agendaLayout.getAgendaView().onCalendarDisplayDateChanged(value);
        this.dayView.onCalendarDisplayDateChanged(value);
    }

    public long getMinDate() {
        return this.minDate;
    }

    public void setMinDate(long value) {
        // The min and max dates go only to the agenda view; the day view is not told.
        this.minDate = value;
        this.agendaLayout.getAgendaView().notifyOwnerPropertyChanged("minDate");
    }

    /**
     * 0 means no upper bound.
     */
    public long getMaxDate() {
        return this.maxDate;
    }

    public void setMaxDate(long value) {
        this.maxDate = value;
        this.agendaLayout.getAgendaView().notifyOwnerPropertyChanged("maxDate");
    }

    public EventAdapter getEventAdapter() {
        return this.eventAdapter;
    }

    public void setEventAdapter(EventAdapter value) {
        this.eventAdapter = value;
        // A new event adapter makes the agenda view rebuild rather than receive a named notice.
        this.agendaLayout.getAgendaView().rebuild();
        this.dayView.refresh();
    }
}
