/*
 * Two cell kinds, Date and DayName, like CalendarAdapter's two cell factories.
 */
package com.fenrato.widget.calendar;

public enum CalendarCellType {
    Date,
    DayName
}
