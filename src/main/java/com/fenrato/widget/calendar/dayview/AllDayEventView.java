/*
 * Renders a single all-day event as an inflated layout. Its title text shows the event's title,
 * and its text color, font size and background come from an AllDayEventsViewStyle.
 */
package com.fenrato.widget.calendar.dayview;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrato.widget.calendar.R;

public class AllDayEventView extends DayEventViewBase {
    private TextView title;

    public AllDayEventView(Context context) {
        super(context);
    }

    public TextView titleView() {
        return title;
    }

    @Override
    protected void init(Context context) {
        LinearLayout.inflate(context, R.layout.calendar_all_day_event_view, this);
        title = findViewById(R.id.event_title);
    }

    /**
     * A null event clears the title to an empty string instead of leaving the previous event's
     * text in place.
     */
    @Override
    protected void onEventChanged() {
        String eventTitle = getEvent() != null ? getEvent().getTitle() : "";
        titleView().setText(eventTitle);
    }

    @Override
    protected void onTextColorChanged() {
        titleView().setTextColor(getTextColor());
    }

    /**
     * A null style leaves the view unchanged. The background is overridden only when the style's
     * color differs from the public default; otherwise the view keeps the background it already
     * has. Text color and font size are applied every time.
     */
    protected void applyAllDayEventsStyle(AllDayEventsViewStyle allDayEventsStyle) {
        if (allDayEventsStyle == null) {
            return;
        }

        if (allDayEventsStyle.getEventsBackgroundColor() != AllDayEventsViewStyle.DEFAULT_EVENT_VIEWS_BACKGROUND_COLOR) {
            setBackgroundColor(allDayEventsStyle.getEventsBackgroundColor());
            titleView().setBackgroundColor(allDayEventsStyle.getEventsBackgroundColor());
        }

        setTextColor(allDayEventsStyle.getEventsTitleTextColor());
        setFontSize(allDayEventsStyle.getEventsTitleFontSize());
    }

    /**
     * The size is interpreted in scaled pixels, and the call does nothing while the title view has
     * not been looked up yet.
     */
    private void setFontSize(int size) {
        if (titleView() != null) {
            titleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }
}
