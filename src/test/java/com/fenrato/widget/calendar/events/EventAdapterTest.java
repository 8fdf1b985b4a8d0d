/*
 * Checks that EventAdapter picks out the events touching a given day and returns them sorted by
 * start time.
 */
package com.fenrato.widget.calendar.events;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class EventAdapterTest {
    /**
     * Local time on the given day of March 2026 at the given hour; Calendar months are zero-based,
     * so 2 is March.
     */
    static long at(int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2026, 2, day, hour, 0);
        return c.getTimeInMillis();
    }

    private static String titles(List<Event> events) {
        StringBuilder text = new StringBuilder();
        for (Event event : events) text.append(event.getTitle());
        return text.toString();
    }

    @Test
    public void eventsTouchingADayComeInStartOrder() {
        EventAdapter adapter = new EventAdapter(Arrays.asList(
                new Event("L", at(10, 18), at(10, 19)),
                new Event("E", at(10, 8), at(10, 9)),
                new Event("M", at(8, 12), at(11, 0)),
                new Event("P", at(9, 23), at(10, 0)),
                new Event("I", at(10, 0), at(10, 0)),
                new Event("N", at(11, 0), at(11, 0))));
        assertEquals("MIEL", titles(adapter.getEventsForDate(at(10, 13))));
        // On 11 March, zero-length N at midnight counts, while M, which ends then, does not.
        assertEquals("N", titles(adapter.getEventsForDate(at(11, 0))));
        assertEquals("MP", titles(adapter.getEventsForDate(at(9, 5))));
    }
}
