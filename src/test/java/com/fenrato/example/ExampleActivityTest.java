/*
 * Starts ExampleActivity and taps each tab in turn, checking that only the tapped tab's content is
 * both visible and shown, then checks what each content view holds.
 */
package com.fenrato.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenrato.widget.calendar.CalendarDisplayMode;
import com.fenrato.widget.calendar.RadCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ExampleActivityTest {
    @Test
    public void eachTabShowsItsContent() {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            activity.tabView.getTabs().get(i).getView().performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (int j = 0; j < 3; j++) {
                View content = activity.tabView.getTabs().get(j).getContentView();
                // isShown also needs every parent to be visible, so content that is VISIBLE inside
                // a hidden container still fails.
                assertEquals(i == j, content.getVisibility() == View.VISIBLE && content.isShown());
            }
        }
        RadCalendarView agenda = (RadCalendarView) activity.tabView.getTabs().get(0).getContentView();
        // More than three rows from three events, since the agenda adds date rows besides the
        // appointment rows.
        assertTrue(agenda.getAgendaLayout().getAgendaView().getAdapter().getItemCount() > 3);
        RadCalendarView day = (RadCalendarView) activity.tabView.getTabs().get(1).getContentView();
        assertEquals(CalendarDisplayMode.Day, day.getDisplayMode());
        // A positive height shows the day view was laid out inside its tab.
        assertTrue(day.getDayView().getHeight() > 0);
        assertEquals("Notes", ((TextView) activity.tabView.getTabs().get(2).getContentView()).getText().toString());
    }
}
