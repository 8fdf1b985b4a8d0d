package com.fenrato.widget.calendar.slots;

/**
 * A marked span of time shown in the day view; taps inside a read-only slot are flagged.
 */
public class SpecialSlot {
    private long startDate;
    private long endDate;
    private boolean isReadOnly;

    /**
     * There are no setters, and the two dates are not checked against each other.
     */
    public SpecialSlot(long startDate, long endDate, boolean isReadOnly) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.isReadOnly = isReadOnly;
    }

    public long getStartDate() {
        return this.startDate;
    }

    public long getEndDate() {
        return this.endDate;
    }

    public boolean getIsReadOnly() {
        return this.isReadOnly;
    }
}
