/*
 * Lays out one day for its RadCalendarView owner as a vertical stack: a header row, an all-day row
 * and a scroll view holding the timed events, with an optional pinned time ruler beside them.
 * refresh discards every child view and builds new ones from a fresh CalendarDayViewItem. The
 * constructor, the listener and slot setters, the date-change hook and both style notify hooks all
 * call it. DayEventsViewStyle calls notifyDayStyleChanged from its setters. The two adapters are
 * created once and handed to every item, so they outlive the rebuilt views.
 */
package com.fenrato.widget.calendar.dayview;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.fenrato.android.common.DarkThemeHelper;
import com.fenrato.android.common.Util;
import com.fenrato.widget.calendar.CalendarTools;
import com.fenrato.widget.calendar.RadCalendarView;
import com.fenrato.widget.calendar.events.Event;
import com.fenrato.widget.calendar.slots.SpecialSlot;

import java.util.ArrayList;
import java.util.List;

/**
 * The day part of RadCalendarView: for its display date, the day name and date cells, the all-day
 * row and the scrolling timed events with their time ruler. A change of the date, the events or a
 * style shows the day again.
 */
public class CalendarDayView extends LinearLayout {
    public interface EventViewTapListener {
        void onEventViewTap(Event event);
    }

    public interface TimeSlotTappedListener {
        void onTimeSlotTapped(long tappedTime, long timeSlotStart, long timeSlotEnd, long availableTimeSlotStart, long availableTimeSlotEnd, boolean isSpecialSlotTapped);
    }

    RadCalendarView radCalendarView;
    final EventDayViewAdapter eventAdapter = new EventDayViewAdapter(this);
    final SlotDayViewAdapter slotAdapter = new SlotDayViewAdapter(this);
    private final DayEventsViewStyle dayEventsViewStyle;
    private final AllDayEventsViewStyle allDayEventsViewStyle;
    private EventViewTapListener eventViewTapListener;
    /**
     * Listeners are kept in the order they were added, and the same listener may be added more
     * than once.
     */
    private final List<TimeSlotTappedListener> timeSlotTappedListeners = new ArrayList<TimeSlotTappedListener>();
    /**
     * Replaced as a whole by setSpecialSlots and read on every refresh.
     */
    private List<SpecialSlot> specialSlots = new ArrayList<SpecialSlot>();

    public CalendarDayView(RadCalendarView radCalendarView) {
        super(radCalendarView.getContext());
        this.radCalendarView = radCalendarView;
        this.setOrientation(VERTICAL);
        // The background is chosen from the theme only here; a later theme change does not update
        // it.
        this.setBackgroundColor(DarkThemeHelper.isDarkThemeApplied(getContext()) ? Color.BLACK : Color.WHITE);
        // Both styles must exist before the refresh call below, because refresh reads them;
        // refreshing earlier would dereference null style fields.
        this.dayEventsViewStyle = new DayEventsViewStyle(this);
        this.allDayEventsViewStyle = new AllDayEventsViewStyle(this);
        this.refresh();
    }

    public DayEventsViewStyle getDayEventsViewStyle() {
        return this.dayEventsViewStyle;
    }

    public AllDayEventsViewStyle getAllDayEventsViewStyle() {
        return this.allDayEventsViewStyle;
    }

    /**
     * The grid line width is the timed part's time-lines width, so both change together.
     */
    public int getGridLinesWidth() {
        return this.dayEventsViewStyle.getTimeLinesWidth();
    }

    public EventViewTapListener getEventViewTapListener() {
        return this.eventViewTapListener;
    }

    /**
     * The event views take a tap listener when they are built, so the day is shown again.
     */
    public void setEventViewTapListener(EventViewTapListener listener) {
        this.eventViewTapListener = listener;
        this.refresh();
    }

    public void addTimeSlotTappedListener(TimeSlotTappedListener listener) {
        // A listener added twice is called twice; remove drops only one occurrence.
        this.timeSlotTappedListeners.add(listener);
    }

    public void removeTimeSlotTappedListener(TimeSlotTappedListener listener) {
        this.timeSlotTappedListeners.remove(listener);
    }

    void notifyTimeSlotTappedListeners(long tappedTime, long timeSlotStart, long timeSlotEnd, long availableTimeSlotStart, long availableTimeSlotEnd, boolean isSpecialSlotTapped) {
        // Listeners run in the order they were added, on the calling thread. A listener that adds
        // or removes listeners during this loop makes the ArrayList iterator throw
        // ConcurrentModificationException.
        for (TimeSlotTappedListener listener : this.timeSlotTappedListeners) {
            listener.onTimeSlotTapped(tappedTime, timeSlotStart, timeSlotEnd, availableTimeSlotStart, availableTimeSlotEnd, isSpecialSlotTapped);
        }
    }

    List<SpecialSlot> getSpecialSlots() {
        return this.specialSlots;
    }

    public void setSpecialSlots(List<SpecialSlot> slots) {
        // The list reference is stored, not copied, so later edits to the caller's list show only
        // at the next refresh. It must not be null, because CalendarDayViewItem iterates it on
        // every refresh.
        this.specialSlots = slots;
        this.refresh();
    }

    void notifyAllDayStyleChanged(String propertyName) {
        // The property name is not used; any style change rebuilds every view of the day.
        this.refresh();
    }

    void notifyDayStyleChanged(String propertyName) {
        this.refresh();
    }

    public void onCalendarDisplayDateChanged(long date) {
        // The date argument is ignored; refresh reads the current date again from
        // getDisplayDate().
        this.refresh();
    }

    /**
     * Builds the views of the owner's display date with the current styles.
     */
    public void refresh() {
        // Every call starts from an empty layout. A new NestedScrollView is built each time, so
        // the previous scroll position is lost.
        this.removeAllViews();
        long date = this.radCalendarView.getDisplayDate();
        CalendarDayViewItem item = new CalendarDayViewItem(this, date);

        LinearLayout header = new LinearLayout(getContext());
        int headerHeight = Util.getDP(48);
        // The day-name cell is as wide as the time ruler, so it lines up above the ruler column;
        // the date cell is a 48 dp square.
        header.addView(item.dayNameCellView, new LayoutParams(this.dayEventsViewStyle.getTimeRulerViewWidth(), headerHeight));
        header.addView(item.dateCellView, new LayoutParams(headerHeight, headerHeight));
        this.addView(header);

        AllDayEventsViewStyle allDayStyle = this.allDayEventsViewStyle;
        LinearLayout allDayRow = new LinearLayout(getContext());
        // The row takes the today colour only when the shown date is today.
        allDayRow.setBackgroundColor(CalendarTools.isToday(date) ? allDayStyle.getTodayBackgroundColor() : allDayStyle.getBackgroundColor());
        allDayRow.setElevation(allDayStyle.getElevation());
        TextView allDayLabel = new TextView(getContext());
        allDayLabel.setText(allDayStyle.getAllDayText());
        allDayLabel.setTextColor(allDayStyle.getAllDayTextColor());
        allDayLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, allDayStyle.getAllDayTextSize());
        allDayLabel.setGravity(allDayStyle.getAllDayGravity());
        allDayLabel.setPadding(allDayStyle.getAllDayOffsetHorizontal(), allDayStyle.getAllDayOffsetVertical(),
                allDayStyle.getAllDayOffsetHorizontal(), allDayStyle.getAllDayOffsetVertical());
        // GONE, unlike INVISIBLE, takes no space, so a hidden label lets the events view use the
        // whole row.
        allDayLabel.setVisibility(allDayStyle.getAllDayTextIsVisible() ? VISIBLE : GONE);
        allDayRow.addView(allDayLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Width 0 with weight 1 gives the events view all the width the label leaves.
        allDayRow.addView(item.allDayEventsView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // The row's layout height is fixed to the style's minimum height value.
        this.addView(allDayRow, new LayoutParams(LayoutParams.MATCH_PARENT, allDayStyle.getMinimumHeight()));

        // DayEventsView is as tall as its time lines need; a pinned ruler stands beside it.
        int eventsHeight = DayEventsView.calculateTotalHeight(this.dayEventsViewStyle);
        LinearLayout eventsRow = new LinearLayout(getContext());
        // Only a pinned ruler gets its own column; it has the events' height, so both scroll
        // together inside the same row.
        if (this.dayEventsViewStyle.getTimeRulerViewPinned()) {
            DayViewTimeRulerView ruler = new DayViewTimeRulerView(this, getContext());
            ruler.setDateStart(CalendarTools.getDateStart(date));
            eventsRow.addView(ruler, new LayoutParams(this.dayEventsViewStyle.getTimeRulerViewWidth(), eventsHeight));
        }
        eventsRow.addView(item.dayEventsView, new LayoutParams(0, eventsHeight, 1));
        NestedScrollView scrollView = new NestedScrollView(getContext());
        scrollView.addView(eventsRow);
        // Height 0 with weight 1 gives the scroll view the space left below the header and the
        // all-day row, so only the timed part scrolls.
        this.addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }
}
