/*
 * Shows a timed event as a padded title on the event's colour, filling in the hooks that the base
 * class calls.
 */
package com.fenrato.widget.calendar.dayview;

import android.content.Context;
import android.widget.TextView;

import com.fenrato.android.common.Util;

/**
 * Event chip of a timed event: its title on the event's colour.
 */
public class DayEventView extends DayEventViewBase {
    /**
     * No initializer: init runs from the base constructor before this class's field initializers,
     * and an initializer would wipe the view set there.
     */
    private TextView title;

    public DayEventView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        title = new TextView(context);
        int padding = Util.getDP(4);
        title.setPadding(padding, padding, padding, padding);
        addView(title);
    }

    @Override
    protected void onEventChanged() {
        title.setText(getEvent() != null ? getEvent().getTitle() : "");
        if (getEvent() != null) {
            setBackgroundColor(getEvent().getEventColor());
        }
    }

    @Override
    protected void onTextColorChanged() {
        title.setTextColor(getTextColor());
    }
}
