/*
 * Exercises the calendar's day view under Robolectric by building a 360 by 640 calendar in Day
 * mode and feeding it a fixed set of timed and all-day events around 2 March 2026. The tests then
 * check layout bounds, drawing calls and listener callbacks. Each test starts from setUp, changes
 * a style, the adapter, the slots or the display date, then calls idle so queued main-looper work
 * runs before asserting. The helpers reach into the day view by child index, so they depend on its
 * child order: header at 0, all-day row at 1, scrolling events row under 2. RecordingCanvas
 * captures the draw calls so tests can read back the text, lines, rects and circles issued.
 */
package com.fenrato.widget.calendar.dayview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenrato.widget.calendar.CalendarDisplayMode;
import com.fenrato.widget.calendar.CalendarTools;
import com.fenrato.widget.calendar.RadCalendarView;
import com.fenrato.widget.calendar.events.Event;
import com.fenrato.widget.calendar.events.EventAdapter;
import com.fenrato.widget.calendar.slots.SpecialSlot;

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
public class CalendarDayViewTest {
    /**
     * One hour in milliseconds, used to build times as offsets from the displayed day's midnight.
     */
    private static final long HOUR = 3600000L;
    private RadCalendarView calendar;
    private CalendarDayView dayView;
    private final List<Event> events = new ArrayList<>();
    /**
     * Midnight of 2 March 2026 in the default time zone; it is the day shown after setUp and the
     * origin for y() and for the minute offsets in the tap strings.
     */
    private long day;

    /** Records what a view draws: texts, and lines and circles with their paint colours. */
    static class RecordingCanvas extends Canvas {
        final List<String> texts = new ArrayList<>();
        final List<Float> textXs = new ArrayList<>();
        /**
         * Each rect is kept as its left edge and paint colour in one string, so a background
         * starting at x 0 can be matched as "0.0 <colour>".
         */
        final List<String> rects = new ArrayList<>();
        /**
         * Each line is stored as {y0, colour, x0, x1}; the colour int is carried as a float and
         * cast back when compared.
         */
        final List<float[]> lines = new ArrayList<>();
        /**
         * Each circle is stored as {cy, colour, cx}.
         */
        final List<float[]> circles = new ArrayList<>();
        @Override public void drawText(String text, float x, float y, Paint paint) { texts.add(text); textXs.add(x); }
        @Override public void drawRect(float l, float t, float r, float b, Paint paint) { rects.add(l + " " + paint.getColor()); }
        @Override public void drawLine(float x0, float y0, float x1, float y1, Paint paint) { lines.add(new float[] {y0, paint.getColor(), x0, x1}); }
        @Override public void drawCircle(float cx, float cy, float r, Paint paint) { circles.add(new float[] {cy, paint.getColor(), cx}); }
    }

    /**
     * Builds a local time in 2026 from a one-based month; clear() zeroes seconds and milliseconds
     * so equal arguments give equal millis, e.g. at(3, 2, 1, 0) is 01:00 on 2 March.
     */
    static long at(int month, int date, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2026, month - 1, date, hour, minute);
        return c.getTimeInMillis();
    }

    @Before
    public void setUp() {
        // Fixes the locale so day names come out as "Mon" and "Sun" in the header assertions.
        Locale.setDefault(Locale.US);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        calendar = new RadCalendarView(activity);
        calendar.setDisplayMode(CalendarDisplayMode.Day);
        activity.setContentView(calendar, new FrameLayout.LayoutParams(360, 640));
        dayView = calendar.getDayView();
        day = at(3, 2, 0, 0);
        // Meet and Overlap overlap from 02:00 to 02:30, so they must share the width in columns;
        // Short lasts five minutes, under the minimum event height.
        events.add(new Event("Meet", at(3, 2, 1, 0), at(3, 2, 2, 30)));
        events.add(new Event("Overlap", at(3, 2, 2, 0), at(3, 2, 3, 0)));
        events.add(new Event("Short", at(3, 2, 4, 0), at(3, 2, 4, 5)));
        // Three all-day events on the displayed day, taking list indices 3 to 5; the tap test
        // relies on All 2 being index 5.
        for (int i = 0; i < 3; i++) {
            Event allDay = new Event("All " + i, day, day);
            allDay.setAllDay(true);
            events.add(allDay);
        }
        // Index 6, on the following day, must not appear while 2 March is shown.
        events.add(new Event("Tomorrow", at(3, 3, 9, 0), at(3, 3, 10, 0)));
        calendar.setEventAdapter(new EventAdapter(events));
        calendar.setDisplayDate(day);
        // Lets the layout and adapter work posted to the main looper run before any test looks at
        // the views.
        idle();
    }

    private static void idle() {
        // Runs the paused main looper forward 100 ms so posted layout and updates complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private ViewGroup allDayRow() {
        // Child 1 of the day view; its child 0 is the all-day label and its child 1 is the all-day
        // strip.
        return (ViewGroup) dayView.getChildAt(1);
    }

    private AllDayEventsView allDayEventsView() {
        return (AllDayEventsView) allDayRow().getChildAt(1);
    }

    private ViewGroup eventsRow() {
        return (ViewGroup) ((ViewGroup) dayView.getChildAt(2)).getChildAt(0);
    }

    private DayEventsView dayEventsView() {
        // The grid is taken as the row's last child because a pinned time ruler is inserted before
        // it at index 0.
        return (DayEventsView) eventsRow().getChildAt(eventsRow().getChildCount() - 1);
    }

    /**
     * Pixel position of a time within the displayed day's grid, truncated to int to match view
     * bounds.
     */
    private int y(long time) {
        return (int) DayViewTimeHelper.timeToVerticalPosition(time, day, dayView.getDayEventsViewStyle());
    }

    private View eventView(String title) {
        // Titles starting with "All" are searched in the all-day strip and all others in the timed
        // grid; a title that is not found fails the test with the title as its message.
        DayEventsViewBase view = title.startsWith("All") ? allDayEventsView() : dayEventsView();
        for (View eventView : view.eventViews()) {
            if (((DayEventViewBase) eventView).getEvent().getTitle().equals(title)) return eventView;
        }
        throw new AssertionError(title);
    }

    private void tapGrid(long time) {
        // Down and up share one downTime and are 50 ms apart at x 200; the idle afterwards lets
        // any delayed tap handling run.
        long t = SystemClock.uptimeMillis();
        dayEventsView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, y(time), 0));
        dayEventsView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 200, y(time), 0));
        idle();
    }

    @Test
    public void timedEventsSitAtTheirTimesSharingOverlapsInColumns() {
        DayEventsViewStyle style = dayView.getDayEventsViewStyle();
        // Each event view is inset half the spacing at top and bottom, so adjacent views keep a
        // full spacing between them.
        int half = style.getEventsSpacing() / 2;
        View meet = eventView("Meet"), overlap = eventView("Overlap"), shortEvent = eventView("Short");
        assertEquals(y(at(3, 2, 1, 0)) + half, meet.getTop());
        assertEquals(y(at(3, 2, 2, 30)) - half, meet.getBottom());
        // Because Meet and Overlap overlap, they get equal columns separated by one spacing.
        assertEquals(meet.getWidth(), overlap.getWidth());
        assertEquals(meet.getRight() + style.getEventsSpacing(), overlap.getLeft());
        // Five minutes would be only a few pixels high, so Short is raised to the minimum height,
        // less the spacing.
        assertEquals(style.getMinEventHeight() - style.getEventsSpacing(), shortEvent.getHeight());
        assertEquals(dayEventsView().getWidth() - style.getEventsOffsetEnd(), shortEvent.getRight());
        // Only the three timed events of 2 March are in the grid: the all-day events and Tomorrow
        // are not.
        assertEquals(3, dayEventsView().eventViews().size());

        RecordingCanvas canvas = new RecordingCanvas();
        dayEventsView().draw(canvas);
        assertEquals("00:00", canvas.texts.get(0));
        assertEquals("01:00", canvas.texts.get(1));
        // One time label per hour line, 00:00 first, 25 labels in all.
        assertEquals(25, canvas.texts.size());
    }

    @Test
    public void allDayEventsFillAGridThatScrollsPastTheVisibleRows() {
        View first = eventView("All 0"), second = eventView("All 1"), third = eventView("All 2");
        // With three events, the first two share one row side by side and the third goes on a
        // second row, spanning more than both columns.
        assertEquals(first.getTop(), second.getTop());
        assertTrue(third.getTop() > first.getBottom());
        assertEquals(first.getWidth(), second.getWidth());
        assertTrue(third.getWidth() > 2 * first.getWidth());
        assertEquals("ALL-DAY", ((TextView) allDayRow().getChildAt(0)).getText().toString());

        // With one visible row, the strip shrinks to one event plus spacing above and below, while
        // its scrolled content keeps both rows: 2 events and 3 spacings.
        dayView.getAllDayEventsViewStyle().setMaxVisibleEventRows(1);
        idle();
        int spacing = dayView.getAllDayEventsViewStyle().getEventsSpacing();
        int eventHeight = eventView("All 0").getHeight();
        assertEquals(eventHeight + 2 * spacing, allDayEventsView().getHeight());
        assertEquals(2 * eventHeight + 3 * spacing, ((ViewGroup) allDayEventsView().getChildAt(0)).getChildAt(0).getHeight());

        // The grid is laid out in the strip's own content, wherever the strip sits in its row.
        allDayRow().setPadding(0, 10, 0, 0);
        idle();
        // The 10 px padding moves the strip down, yet the first event still sits one spacing from
        // the strip's top.
        assertEquals(10, allDayEventsView().getTop());
        assertEquals(spacing, eventView("All 0").getTop());
    }

    @Test
    public void tapOnAnEventReachesTheTapListener() {
        final List<Event> tapped = new ArrayList<>();
        dayView.setEventViewTapListener(new CalendarDayView.EventViewTapListener() {
            public void onEventViewTap(Event event) { tapped.add(event); }
        });
        idle();
        // Overlap is events.get(1) and All 2 is events.get(5); the listener must receive those
        // same Event objects, in tap order.
        eventView("Overlap").performClick();
        eventView("All 2").performClick();
        assertEquals(Arrays.asList(events.get(1), events.get(5)), tapped);
    }

    @Test
    public void tapOnTheGridGivesTheSlotAndWhatIsFreeOfReadOnlySlots() {
        final List<String> taps = new ArrayList<>();
        dayView.addTimeSlotTappedListener(new CalendarDayView.TimeSlotTappedListener() {
            public void onTimeSlotTapped(long time, long start, long end, long freeStart, long freeEnd, boolean special) {
                taps.add((time - day) / 60000 + " " + (start - day) / 60000 + "-" + (end - day) / 60000
                        + " " + (freeStart - day) / 60000 + "-" + (freeEnd - day) / 60000 + " " + special);
            }
        });
        // Two read-only slots, 10:45–12:00 and 08:00–09:15, given out of order; each tap is logged
        // as minutes from midnight for the time, the hour slot, and the free range, followed by
        // whether the time lies in a special slot.
        dayView.setSpecialSlots(Arrays.asList(new SpecialSlot(at(3, 2, 10, 45), at(3, 2, 12, 0), true),
                new SpecialSlot(at(3, 2, 8, 0), at(3, 2, 9, 15), true)));
        idle();
        dayEventsView().draw(new RecordingCanvas());
        // 06:30 touches no slot, so the whole 06:00–07:00 hour is free.
        tapGrid(at(3, 2, 6, 30));
        // At 10:30 the free range ends at 10:45, where a read-only slot starts, giving 600-645.
        tapGrid(at(3, 2, 10, 30));
        // At 09:30 the free range starts at 09:15, where the earlier read-only slot ends, giving
        // 555-600.
        tapGrid(at(3, 2, 9, 30));
        // 11:15 lies inside the 10:45–12:00 slot, so special is true, while the free range stays
        // the full hour 660-720.
        tapGrid(at(3, 2, 11, 15));
        assertEquals(Arrays.asList("390 360-420 360-420 false", "630 600-660 600-645 false",
                "570 540-600 555-600 false", "675 660-720 660-720 true"), taps);
    }

    @Test
    public void specialSlotsShowAsColouredAreasAtTheirTimes() {
        // The third slot is on 3 March and must not be laid out in the 2 March grid.
        dayView.setSpecialSlots(Arrays.asList(new SpecialSlot(at(3, 2, 5, 0), at(3, 2, 6, 0), true),
                new SpecialSlot(at(3, 2, 6, 30), at(3, 2, 7, 30), false), new SpecialSlot(at(3, 3, 5, 0), at(3, 3, 6, 0), false)));
        idle();
        // The two 2 March slots are expected as children 0 and 1 of the grid's content, in the
        // order given.
        ViewGroup content = (ViewGroup) dayEventsView().getChildAt(0);
        View readOnly = content.getChildAt(0), open = content.getChildAt(1);
        assertEquals(y(at(3, 2, 5, 0)), readOnly.getTop());
        assertEquals(y(at(3, 2, 6, 0)), readOnly.getBottom());
        assertEquals(y(at(3, 2, 6, 30)), open.getTop());
        // Read-only slots take READ_ONLY_SLOT_COLOR and the others SLOT_COLOR as plain colour
        // backgrounds.
        assertEquals(SlotDayViewAdapter.READ_ONLY_SLOT_COLOR, ((ColorDrawable) readOnly.getBackground()).getColor());
        assertEquals(SlotDayViewAdapter.SLOT_COLOR, ((ColorDrawable) open.getBackground()).getColor());
        // Child 2 is neither an event view nor a coloured slot, so the next-day slot added no
        // view.
        assertFalse(content.getChildAt(2) instanceof DayEventViewBase || content.getChildAt(2).getBackground() instanceof ColorDrawable);

        // No slots at all leaves just the time lines.
        dayEventsView().updateSlots(null);
        idle();
        RecordingCanvas canvas = new RecordingCanvas();
        dayEventsView().draw(canvas);
        // The 25 hour labels are still drawn after slots are cleared with null.
        assertEquals(25, canvas.texts.size());
    }

    @Test
    public void currentTimeIndicatorShowsOnlyOnToday() {
        int color = dayView.getDayEventsViewStyle().getCurrentTimeIndicatorColor();
        RecordingCanvas canvas = new RecordingCanvas();
        dayEventsView().draw(canvas);
        // For 2 March the indicator is expected to be absent, so no circle is drawn.
        assertTrue(canvas.circles.isEmpty());

        long now = System.currentTimeMillis();
        calendar.setDisplayDate(now);
        idle();
        canvas = new RecordingCanvas();
        dayEventsView().draw(canvas);
        // Expected y of now within today's grid; the 2 px tolerance covers time passing between
        // reading now and drawing.
        float expected = DayViewTimeHelper.timeToVerticalPosition(now, CalendarTools.getDateStart(now), dayView.getDayEventsViewStyle());
        assertEquals(expected, canvas.circles.get(0)[0], 2);
        assertEquals(color, (int) canvas.circles.get(0)[1]);
        // The indicator line is the last line drawn, at the same y and colour as the circle.
        float[] line = canvas.lines.get(canvas.lines.size() - 1);
        assertEquals(expected, line[0], 2);
        assertEquals(color, (int) line[1]);
        assertTrue(canvas.rects.contains("0.0 " + dayView.getDayEventsViewStyle().getTodayBackgroundColor()));

        // Detached and attached again, the view still refreshes the line each minute.
        DayEventsView view = dayEventsView();
        // Removing and re-adding detaches and reattaches the view; after one draw, message 0 must
        // be pending on its handler for the next refresh.
        eventsRow().removeView(view);
        eventsRow().addView(view);
        view.draw(new RecordingCanvas());
        assertTrue(view.invalidateViewHandler.hasMessages(0));

        // With the ruler pinned beside the grid, the line still spans the grid from its own 0.
        dayView.getDayEventsViewStyle().setTimeRulerViewPinned(true);
        idle();
        // When pinned, the ruler sits before the grid, so the grid starts past x 0.
        assertTrue(dayEventsView().getLeft() > 0);
        canvas = new RecordingCanvas();
        dayEventsView().draw(canvas);
        line = canvas.lines.get(canvas.lines.size() - 1);
        // Line x values are in the grid's own space, from 0 to its width, and the circle centre
        // stays within one diameter plus 2 of that start.
        assertEquals(0, line[2], 0);
        assertEquals(dayEventsView().getWidth(), line[3], 0);
        assertTrue(canvas.circles.get(0)[2] < 2 * dayView.getDayEventsViewStyle().getCurrentTimeIndicatorRadius() + 2);
    }

    @Test
    public void headerShowsTheDayNameAndDateWrappingTheWeekIndex() {
        RecordingCanvas canvas = new RecordingCanvas();
        dayView.getChildAt(0).draw(canvas);
        // The header draws the short day name and then the date number, the number within the
        // width of the header's child 1.
        assertEquals(Arrays.asList("Mon", "2"), canvas.texts);
        assertTrue(canvas.textXs.get(1) < ((ViewGroup) dayView.getChildAt(0)).getChildAt(1).getWidth());

        // A German calendar is set before showing 1 March, a Sunday; the day names asserted stay
        // English.
        calendar.setCalendar(Calendar.getInstance(Locale.GERMANY));
        calendar.setDisplayDate(at(3, 1, 0, 0));
        canvas = new RecordingCanvas();
        dayView.getChildAt(0).draw(canvas);
        assertEquals(Arrays.asList("Sun", "1"), canvas.texts);
    }

    @Test
    public void styleChangesAndDisplayDateChangeWhatIsShown() {
        // One column puts each all-day event on its own row at full width, so the first and third
        // widths match.
        dayView.getAllDayEventsViewStyle().setMaxColumns(1);
        dayView.getAllDayEventsViewStyle().setAllDayText("Whole day");
        idle();
        assertEquals(eventView("All 0").getWidth(), eventView("All 2").getWidth());
        assertEquals("Whole day", ((TextView) allDayRow().getChildAt(0)).getText().toString());

        DayEventsViewStyle style = dayView.getDayEventsViewStyle();
        // Pinning adds the ruler as child 0 of the events row; hiding time lines leaves one child
        // in the grid's time-line group and no lines drawn.
        style.setTimeRulerViewPinned(true);
        style.setTimeLinesVisible(false);
        idle();
        assertTrue(eventsRow().getChildAt(0) instanceof DayViewTimeRulerView);
        ViewGroup timeLines = (ViewGroup) ((ViewGroup) dayEventsView().getChildAt(0)).getChildAt(0);
        assertEquals(1, timeLines.getChildCount());
        RecordingCanvas canvas = new RecordingCanvas();
        dayEventsView().draw(canvas);
        assertTrue(canvas.lines.isEmpty());
        // Meet's column is the leftmost, so it starts exactly at the grid's start offset.
        assertEquals(style.getEventsOffsetStart(), eventView("Meet").getLeft());

        // Any time on 3 March shows that day: the only timed event there is Tomorrow, index 6, and
        // there are no all-day events.
        calendar.setDisplayDate(at(3, 3, 12, 0));
        idle();
        assertEquals(1, dayEventsView().eventViews().size());
        assertSame(events.get(6), ((DayEventViewBase) dayEventsView().eventViews().get(0)).getEvent());
        assertTrue(allDayEventsView().eventViews().isEmpty());

        // A view moved from today to another day drops the today background.
        int today = style.getTodayBackgroundColor();
        // Setting today and then another day must clear the today background the first call set.
        dayEventsView().updateDate(System.currentTimeMillis());
        dayEventsView().updateDate(at(3, 3, 0, 0));
        canvas = new RecordingCanvas();
        dayEventsView().draw(canvas);
        assertFalse(canvas.rects.contains("0.0 " + today));
    }

    @Test
    public void timeAndPositionAreInverseAndTheLastIntervalFits() {
        DayEventsViewStyle style = dayView.getDayEventsViewStyle();
        // 13:20 converts to a position and back to the same millis.
        long time = day + 13 * HOUR + 20 * 60000;
        assertEquals(time, DayViewTimeHelper.verticalPositionToTime(DayViewTimeHelper.timeToVerticalPosition(time, day, style), day, style));
        // One hour spans exactly the time-line spacing.
        assertEquals(style.getTimeLinesSpacing(), y(day + 2 * HOUR) - y(day + HOUR));
        int total = DayEventsView.calculateTotalHeight(style);
        // Total height is the position of 24:00 plus half a label height and the bottom offset,
        // and the grid is measured to that height.
        assertEquals(total, (int) (y(day + 24 * HOUR) + style.getTimeLabelTextSize() / 2f + style.getBottomOffset()));
        assertEquals(total, dayEventsView().getHeight());
    }

    @Test
    public void overlapsTakeFreeColumnsAndALaterEventStartsANewRegion() {
        events.clear();
        // A runs 09:00–12:00, B 09:30–10:00, C 09:45–11:00, D 10:30–11:30, E 13:00–14:00.
        events.add(new Event("A", at(3, 2, 9, 0), at(3, 2, 12, 0)));
        events.add(new Event("B", at(3, 2, 9, 30), at(3, 2, 10, 0)));
        events.add(new Event("C", at(3, 2, 9, 45), at(3, 2, 11, 0)));
        events.add(new Event("D", at(3, 2, 10, 30), at(3, 2, 11, 30)));
        events.add(new Event("E", at(3, 2, 13, 0), at(3, 2, 14, 0)));
        calendar.setEventAdapter(new EventAdapter(events));
        idle();
        View a = eventView("A"), b = eventView("B"), c = eventView("C"), d = eventView("D"), e = eventView("E");
        // A, B and C all overlap at 09:45, so they take three columns left to right; D starts
        // after B ends and reuses B's column instead of opening a fourth.
        assertTrue(a.getRight() < b.getLeft() && b.getRight() < c.getLeft());
        assertEquals(b.getLeft(), d.getLeft());
        assertEquals(a.getWidth(), c.getWidth());
        // E overlaps nothing, so it starts a new region at the left and is not held to a third of
        // the width.
        assertEquals(a.getLeft(), e.getLeft());
        assertTrue(e.getWidth() > 2 * a.getWidth());
        assertNotEquals(0, a.getWidth());
    }

    @Test
    public void allDayHeightCountsRowsUpToTheVisibleLimit() {
        // Adds All 3 and All 4, giving five all-day events in all.
        for (int i = 3; i < 5; i++) {
            Event allDay = new Event("All " + i, day, day);
            allDay.setAllDay(true);
            events.add(allDay);
        }
        AllDayEventsViewStyle style = dayView.getAllDayEventsViewStyle();
        style.setMaxVisibleEventRows(5);
        calendar.setEventAdapter(new EventAdapter(events));
        idle();
        int eventHeight = eventView("All 0").getHeight(), spacing = style.getEventsSpacing();
        // Five events fill three rows, within the limit of 5, so the desired height is 3 events
        // and 4 spacings.
        assertEquals(3 * eventHeight + 4 * spacing, allDayEventsView().getDesiredHeight());
        style.setMaxVisibleEventRows(2.5f);
        idle();
        // A fractional limit shows part of a row: 2.5 events and 3.5 spacings, truncated to int.
        assertEquals((int) (2.5f * eventHeight + 3.5f * spacing), allDayEventsView().getDesiredHeight());
        // With no events the desired height drops to 0, read here without idling.
        calendar.setEventAdapter(new EventAdapter(new ArrayList<Event>()));
        assertEquals(0, allDayEventsView().getDesiredHeight());
    }
}
