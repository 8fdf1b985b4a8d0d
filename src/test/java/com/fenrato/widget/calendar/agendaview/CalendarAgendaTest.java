/*
 * Robolectric tests of the agenda list of a RadCalendarView in a 320 by 1000 frame, with three
 * events in late February 2026 and the display date on 26 February. Each row is read back as its
 * title followed by its visible start, end and multi-day texts joined by "|", so the expected
 * lists show month, week, day and appointment rows in order. Tests drag the list with synthetic
 * touches, read the sticky month header, and change owner properties, the event adapter and
 * per-row style hooks.
 */
package com.fenrato.widget.calendar.agendaview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrato.widget.calendar.R;
import com.fenrato.widget.calendar.RadCalendarView;
import com.fenrato.widget.calendar.agendaview.styles.AgendaAppointmentStyle;
import com.fenrato.widget.calendar.agendaview.styles.AgendaDayItemStyle;
import com.fenrato.widget.calendar.agendaview.styles.AgendaMonthItemStyle;
import com.fenrato.widget.calendar.agendaview.styles.AgendaWeekItemStyle;
import com.fenrato.widget.calendar.events.Event;
import com.fenrato.widget.calendar.events.EventAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CalendarAgendaTest {
    private Activity activity;
    private RadCalendarView calendar;
    private CalendarAgendaView agenda;
    private final List<Event> events = new ArrayList<>();
    private Event meet, holiday, trip;

    /**
     * Local time on the hour with a 1-based month; clear() zeroes the fields not set here, such as
     * seconds and milliseconds.
     */
    static long at(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, 0);
        return c.getTimeInMillis();
    }

    @Before
    public void setUp() {
        // Pins the default locale so weekday names, month names and AM/PM come out in US English.
        Locale.setDefault(Locale.US);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        calendar = new RadCalendarView(activity);
        activity.setContentView(calendar, new FrameLayout.LayoutParams(320, 1000));
        agenda = calendar.getAgendaLayout().getAgendaView();
        meet = new Event("Meet", at(2026, 2, 26, 10), at(2026, 2, 26, 11));
        holiday = new Event("Holiday", at(2026, 2, 26, 0), at(2026, 2, 26, 0));
        holiday.setAllDay(true);
        // Runs from 27 February to 2 March, so it appears under each day from the first to the
        // last.
        trip = new Event("Trip", at(2026, 2, 27, 15), at(2026, 3, 2, 10));
        events.addAll(Arrays.asList(meet, holiday, trip));
        calendar.setEventAdapter(new EventAdapter(events));
        calendar.setLocale(Locale.US);
        calendar.setDisplayDate(at(2026, 2, 26, 9));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // An absent or hidden text counts as empty, so rows() leaves it out.
        return view == null || view.getVisibility() != View.VISIBLE ? "" : view.getText().toString();
    }

    /** The rows on screen from the top, each as its title and visible time texts. */
    private List<String> rows(int count) {
        return rows(((LinearLayoutManager) agenda.getLayoutManager()).findFirstVisibleItemPosition(), count);
    }

    private List<String> rows(int first, int count) {
        List<String> rows = new ArrayList<>();
        LinearLayoutManager manager = (LinearLayoutManager) agenda.getLayoutManager();
        for (int i = first; i < first + count; i++) {
            View row = manager.findViewByPosition(i);
            String line = text(row, R.id.title_textview);
            for (int id : new int[] {R.id.start_time_textview, R.id.end_time_textview, R.id.multiday_textview}) {
                // Each non-empty text is appended after a "|", in the order start, end, multi-day.
                if (!text(row, id).isEmpty()) line += "|" + text(row, id);
            }
            rows.add(line);
        }
        return rows;
    }

    private CalendarAgendaItemBase firstVisibleItem() {
        int first = ((LinearLayoutManager) agenda.getLayoutManager()).findFirstVisibleItemPosition();
        return ((AgendaViewAdapter) agenda.getAdapter()).getItems().get(first);
    }

    private String header() {
        return ((TextView) calendar.getAgendaLayout().stickyHeader.getCurrentView()).getText().toString();
    }

    /**
     * Drags by dy px in ten steps from y 780, idling after each move so loading at the list's ends
     * can run; a positive dy moves the finger up and scrolls to later rows.
     */
    private void drag(int dy) {
        long t = SystemClock.uptimeMillis();
        agenda.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 780, 0));
        for (int i = 1; i <= 10; i++) {
            agenda.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 100, 780 - dy * i / 10f, 0));
            idle();
        }
        agenda.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, 780 - dy, 0));
        idle();
    }

    @Test
    public void listsMonthWeekDayAndAppointmentRowsFromTheDisplayDate() {
        // Trip shows "Starts" on its first day, "All-day" on the days between and "Ends" on its
        // last, each with its date range; March gets a month row, and each week opens with a week
        // row, as 1 March 2026 is a Sunday.
        assertEquals(Arrays.asList(
                "Thursday, 26 February", "Holiday|All-day", "Meet|10:00 AM|11:00 AM",
                "Friday, 27 February", "Trip|Starts 3:00 PM| /27 February - 02 March/",
                "Saturday, 28 February", "Trip|All-day| /27 February - 02 March/",
                "March 2026", "1 March - 7",
                "Sunday, 1 March", "Trip|All-day| /27 February - 02 March/",
                "Monday, 2 March", "Trip|Ends 10:00 AM| /27 February - 02 March/",
                "8 March - 14"), rows(14));
        // The header shows February because the top row belongs to February.
        assertEquals("February 2026", header());
    }

    @Test
    public void scrollingLoadsRowsAtBothEndsAndMovesTheDisplayDate() {
        AgendaViewAdapter adapter = (AgendaViewAdapter) agenda.getAdapter();
        CalendarAgendaItemBase top = adapter.getItems().get(0);
        // The first row is dated before the display date, so rows are loaded above it too.
        assertTrue(top.getItemDate().getTime() < at(2026, 2, 26, 0));

        long lastDate = adapter.getItems().get(adapter.getItemCount() - 1).getItemDate().getTime();
        // After each drag, loads at either end included, the display date is the top row's.
        for (int i = 0; i < 24; i++) {
            // Twelve drags towards later dates, then twelve back.
            drag(i < 12 ? 1000 : -1000);
            int first = ((LinearLayoutManager) agenda.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            assertEquals(adapter.getItems().get(first).getItemDate().getTime(), calendar.getDisplayDate());
            if (i == 11) {
                assertTrue(adapter.getItems().get(adapter.getItemCount() - 1).getItemDate().getTime() > lastDate);
                // After loading forward the list holds at most 300 rows.
                assertTrue(adapter.getItemCount() <= 300);
                assertTrue(calendar.getDisplayDate() > at(2026, 6, 1, 0));
                // Now tracks the first row's date, to show that dragging back loads earlier rows
                // at the top.
                lastDate = adapter.getItems().get(0).getItemDate().getTime();
            }
        }
        assertTrue(adapter.getItems().get(0).getItemDate().getTime() < lastDate);
    }

    @Test
    public void stickyHeaderFollowsTheMonthRowsAndHidesWhenNotSticky() {
        drag(600);
        // Dragging 600 px up brings March rows to the top and the header follows; dragging 200 px
        // back returns to February.
        assertEquals("March 2026", header());
        drag(-200);
        assertEquals("February 2026", header());

        calendar.getAgendaLayout().setIsHeaderSticky(false);
        idle();
        assertEquals(View.GONE, calendar.getAgendaLayout().stickyHeader.getVisibility());
    }

    @Test
    public void clickOnARowReachesTheListeners() {
        final List<CalendarAgendaItemBase> clicked = new ArrayList<>();
        agenda.addItemClickedListener(new AgendaViewItemClickedListener() {
            public void onItemClicked(CalendarAgendaItemBase item) { clicked.add(item); }
        });
        LinearLayoutManager manager = (LinearLayoutManager) agenda.getLayoutManager();
        // Position first + 2 is the Meet row, after the day row and the Holiday row.
        manager.findViewByPosition(manager.findFirstVisibleItemPosition() + 2).performClick();
        assertSame(meet, ((CalendarAgendaAppointmentItem) clicked.get(0)).event);
    }

    @Test
    public void scrollAppointmentAndDisplayDateIntoView() {
        Event later = new Event("Later", at(2027, 5, 5, 8), at(2027, 5, 5, 9));
        events.add(later);
        // Later was added to the list after the adapter was set, and scrolling to it still makes
        // it the top row.
        agenda.scrollAppointmentIntoView(later);
        idle();
        assertSame(later, ((CalendarAgendaAppointmentItem) firstVisibleItem()).event);
        // The display date becomes midnight of the appointment's day.
        assertEquals(at(2027, 5, 5, 0), calendar.getDisplayDate());

        calendar.setDisplayDate(at(2027, 5, 5, 0));
        calendar.setDisplayDate(at(2027, 5, 9, 0));
        idle();
        // 9 May 2027 is a Sunday, so its week row is the top row.
        assertEquals("9 May - 15", rows(1).get(0));
        calendar.setDisplayDate(at(2026, 2, 26, 0));
        idle();
        // Going back puts 26 February's day row on top and the header back to February.
        assertEquals("Thursday, 26 February", rows(1).get(0));
        assertEquals("February 2026", header());
    }

    @Test
    public void ownerPropertiesRebuildTheRows() {
        // What the adapter reports adds up to its row count.
        final AgendaViewAdapter adapter = (AgendaViewAdapter) agenda.getAdapter();
        // Starts at the current count and is adjusted by each notification, so it ends equal to
        // getItemCount only if every change was reported.
        final int[] reported = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onChanged() { reported[0] = adapter.getItemCount(); }
            public void onItemRangeInserted(int start, int count) { reported[0] += count; }
            public void onItemRangeRemoved(int start, int count) { reported[0] -= count; }
        });
        calendar.setLocale(Locale.GERMANY);
        calendar.setCalendar(Calendar.getInstance(Locale.GERMANY));
        idle();
        assertEquals("Donnerstag, 26 Februar", rows(1).get(0));
        // A German calendar starts weeks on Monday, so March's week row begins on the 2nd.
        assertTrue(rows(12).contains("2 März - 8"));

        calendar.setLocale(Locale.US);
        calendar.setCalendar(Calendar.getInstance(Locale.US));
        calendar.setMaxDate(at(2026, 2, 27, 0));
        idle();
        int count = agenda.getAdapter().getItemCount();
        assertEquals(count, reported[0]);
        // The max date ends the list on 27 February: its day row and the Trip row are the last two
        // rows.
        assertEquals(Arrays.asList("Friday, 27 February", "Trip|Starts 3:00 PM| /27 February - 02 March/"), rows(count - 2, 2));
        calendar.setMaxDate(0);
        calendar.setMinDate(at(2026, 2, 27, 0));
        calendar.setDisplayDate(at(2026, 2, 20, 0));
        idle();
        // A display date before the min date puts the min date's day row first.
        assertEquals("Friday, 27 February", rows(1).get(0));

        calendar.setEventAdapter(new EventAdapter(Arrays.asList(new Event("Solo", at(2026, 2, 27, 9), at(2026, 2, 27, 10)))));
        idle();
        // With only Solo the list goes from Solo's day straight to the March month row, with no
        // row for days without events.
        assertEquals(Arrays.asList("Friday, 27 February", "Solo|9:00 AM|10:00 AM", "March 2026"), rows(3));
    }

    @Test
    public void styleHooksChangeOnlyTheirRows() {
        final AgendaMonthItemStyle month = new AgendaMonthItemStyle();
        month.setMonthItemTextColor(Color.RED);
        final AgendaWeekItemStyle week = new AgendaWeekItemStyle();
        week.setWeekItemEndDateFormat("d MMM");
        final AgendaDayItemStyle day = new AgendaDayItemStyle();
        day.setDayItemFormat("d/M");
        final AgendaAppointmentStyle appointment = new AgendaAppointmentStyle();
        appointment.setAllDayString("Whole day");
        // A hook that returns null leaves its row in the default style, so only the 27 February
        // day row and the Holiday appointment get custom ones.
        agenda.setAdapter(new AgendaViewAdapter(agenda) {
            public AgendaMonthItemStyle getStyleForMonthItem(CalendarAgendaMonthItem item) { return month; }
            public AgendaWeekItemStyle getStyleForWeekItem(CalendarAgendaWeekItem item) { return week; }
            public AgendaDayItemStyle getStyleForDayItem(CalendarAgendaDayItem item) {
                return item.getItemDate().getTime() == at(2026, 2, 27, 0) ? day : null;
            }
            public AgendaAppointmentStyle getStyleForAppointment(CalendarAgendaAppointmentItem item) {
                return item.event == holiday ? appointment : null;
            }
        });
        // Rebuilds the rows so the new adapter's hooks are applied.
        agenda.rebuild();
        idle();
        List<String> rows = rows(9);
        // The week style's "d MMM" format changes only the end date, giving "1 March - 7 Mar".
        assertEquals(Arrays.asList("Thursday, 26 February", "Holiday|Whole day", "Meet|10:00 AM|11:00 AM",
                "27/2", "Trip|Starts 3:00 PM| /27 February - 02 March/",
                "Saturday, 28 February", "Trip|All-day| /27 February - 02 March/",
                "March 2026", "1 March - 7 Mar"), rows);
        LinearLayoutManager manager = (LinearLayoutManager) agenda.getLayoutManager();
        // Position first + 7 is the March month row.
        TextView monthTitle = manager.findViewByPosition(manager.findFirstVisibleItemPosition() + 7).findViewById(R.id.title_textview);
        assertEquals(Color.RED, monthTitle.getCurrentTextColor());
    }
}
