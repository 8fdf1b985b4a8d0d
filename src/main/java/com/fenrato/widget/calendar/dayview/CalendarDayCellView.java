/*
 * Wraps one calendar cell, either a date cell or a day-name cell obtained from the calendar's
 * adapter, in an Android View. The constructor creates the cell for its type and fills it with
 * content for the stored date. onLayout sizes the cell to the view and onDraw renders it.
 * updateDate refills the same cell without calling invalidate.
 */
package com.fenrato.widget.calendar.dayview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.fenrato.widget.calendar.CalendarCellType;
import com.fenrato.widget.calendar.CalendarDayCell;

import java.util.Calendar;
import java.util.Date;

class CalendarDayCellView extends View {
    private CalendarDayCell calendarCell;
    private CalendarDayView dayView;
    private CalendarCellType cellType;
    private long date;
    private int firstDayOfWeek;

    public CalendarDayCellView(Context context, CalendarDayView dayView, CalendarCellType cellType, long date, int firstDayOfWeek) {
        super(context);

        this.dayView = dayView;
        this.cellType = cellType;
        this.date = date;
        this.firstDayOfWeek = firstDayOfWeek;

        this.calendarCell = createCell(this.cellType);
        updateCalendarCell(this.cellType);
    }

    public void updateDate(long date) {
        this.date = date;
        updateCalendarCell(this.cellType);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The cell fills the view; it draws in the view's own canvas, so it is placed from 0, 0.
        this.calendarCell.arrange(0, 0, right - left, bottom - top);
    }

    /**
     * render draws the cell and postRender follows it on the same canvas, so postRender output is
     * drawn over it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        this.calendarCell.render(canvas);
        this.calendarCell.postRender(canvas);
    }

    /**
     * Date cells are filled from the timestamp and day-name cells from the derived weekday index.
     * Any other type throws IllegalArgumentException, as in createCell.
     */
    private void updateCalendarCell(CalendarCellType cellType) {
        if (cellType == CalendarCellType.Date) {
            this.dayView.radCalendarView.getAdapter().updateDateCell(this.calendarCell, this.date, null, false);
        } else if (cellType == CalendarCellType.DayName) {
            int dayOfWeek = getDayOfWeek(date);
            this.dayView.radCalendarView.getAdapter().updateDayNameCell(this.calendarCell, dayOfWeek);
        } else {
            throw new IllegalArgumentException("Invalid cell type");
        }
    }

    private CalendarDayCell createCell(CalendarCellType cellType) {
        if (cellType == CalendarCellType.Date) {
            return this.dayView.radCalendarView.getAdapter().getDateCell();
        } else if (cellType == CalendarCellType.DayName) {
            return this.dayView.radCalendarView.getAdapter().getDayNameCell();
        } else {
            throw new IllegalArgumentException("Invalid cell type");
        }
    }

    /**
     * Uses the default time zone of Calendar.getInstance. The Calendar weekday, Sunday 1 through
     * Saturday 7, is shifted by firstDayOfWeek, so a Wednesday (4) with firstDayOfWeek 2 gives 2.
     */
    private int getDayOfWeek(long dayTimestamp) {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(dayTimestamp);
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK) - this.firstDayOfWeek;
    }
}
