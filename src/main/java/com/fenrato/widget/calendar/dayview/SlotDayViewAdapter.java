package com.fenrato.widget.calendar.dayview;

import android.graphics.Color;
import android.view.View;

import com.fenrato.widget.calendar.slots.SpecialSlot;

/**
 * Makes the view of a special slot: a plain coloured area, read-only slots in a colour of their
 * own.
 */
public class SlotDayViewAdapter {
    /**
     * Background colours for slot views; only read-only slots take the second.
     */
    static final int SLOT_COLOR = Color.parseColor("#FFF9C4");
    static final int READ_ONLY_SLOT_COLOR = Color.parseColor("#BDBDBD");

    private final CalendarDayView dayView;

    public SlotDayViewAdapter(CalendarDayView dayView) {
        this.dayView = dayView;
    }

    /**
     * date goes unused. Each call makes a new plain view whose background alone tells read-only
     * slots apart.
     */
    public View getSlotView(SpecialSlot slot, long date) {
        View view = new View(this.dayView.getContext());
        view.setBackgroundColor(slot.getIsReadOnly() ? READ_ONLY_SLOT_COLOR : SLOT_COLOR);
        return view;
    }
}
