package com.fenrato.widget.calendar.dayview;

import android.content.Context;
import android.widget.FrameLayout;

import com.fenrato.widget.calendar.events.Event;

/**
 * Base of the event chips of the day view: a view group that shows one event in a text colour.
 */
public abstract class DayEventViewBase extends FrameLayout {
    private Event event;
    /**
     * This stays 0 until setTextColor is called, and onTextColorChanged is not called before that.
     */
    private int textColor;

    public DayEventViewBase(Context context) {
        super(context);
        // This runs before the subclass field initializers, so init must not rely on them.
        init(context);
    }

    protected abstract void init(Context context);

    protected abstract void onEventChanged();

    protected abstract void onTextColorChanged();

    public Event getEvent() {
        return this.event;
    }

    public void setEvent(Event value) {
        // There is no equality check, so setting the same event calls onEventChanged again.
        this.event = value;
        onEventChanged();
    }

    public int getTextColor() {
        return this.textColor;
    }

    public void setTextColor(int value) {
        this.textColor = value;
        onTextColorChanged();
    }
}
