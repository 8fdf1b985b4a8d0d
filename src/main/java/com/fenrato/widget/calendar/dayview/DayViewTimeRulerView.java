/*
 * Draws one HH:mm label for each time line of the owning CalendarDayView, from the style's start
 * time to its end time in steps of the time lines interval, at the heights DayViewTimeHelper
 * gives. setDateStart picks the day that these offsets are added to and redraws.
 */
package com.fenrato.widget.calendar.dayview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Draws the time labels of the day view, each centred on its time line.
 */
public class DayViewTimeRulerView extends View {
    private static final String LABEL_FORMAT = "HH:mm";

    private final CalendarDayView dayView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long dateStart;

    public DayViewTimeRulerView(CalendarDayView dayView, Context context) {
        super(context);
        this.dayView = dayView;
    }

    public void setDateStart(long value) {
        this.dateStart = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DayEventsViewStyle style = this.dayView.getDayEventsViewStyle();
        SimpleDateFormat format = new SimpleDateFormat(LABEL_FORMAT, this.dayView.radCalendarView.getLocale());
        this.paint.setColor(style.getTimeLabelTextColor());
        this.paint.setTextSize(style.getTimeLabelTextSize());
        this.paint.setTextAlign(Paint.Align.CENTER);
        // Ascent is negative and descent positive, so minus half their sum moves the baseline down
        // until the middle of the text, not its baseline, sits on each line.
        float centre = -(this.paint.descent() + this.paint.ascent()) / 2;

        // The end time is inclusive, so a line that falls exactly on it gets a label too.
        for (long time = style.getStartTime(); time <= style.getEndTime(); time += style.getTimeLinesInterval()) {
            float y = DayViewTimeHelper.timeToVerticalPosition(this.dateStart + time, this.dateStart, style);
            canvas.drawText(format.format(new Date(this.dateStart + time)), getWidth() / 2f, y + centre, this.paint);
        }
    }
}
