/*
 * Holds the text, colours and border of one calendar cell and draws them in the rectangle last
 * passed to arrange. render draws the text centred, and postRender then draws the border over it
 * when a width is set. Both methods share one Paint, so each one sets the style and colour it
 * needs before drawing.
 */
package com.fenrato.widget.calendar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A text cell of the calendar (a day number or a day name) with its border, drawn in the bounds
 * given to arrange.
 */
public class CalendarDayCell {
    private final Rect bounds = new Rect();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private int textColor = Color.BLACK;
    private float textSize;
    private int borderColor = Color.TRANSPARENT;
    private float borderWidth;

    public void arrange(int left, int top, int right, int bottom) {
        this.bounds.set(left, top, right, bottom);
    }

    public void render(Canvas canvas) {
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(this.textColor);
        this.paint.setTextSize(this.textSize);
        this.paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so this centres the glyph box: with ascent -15 and descent 5, the
        // baseline sits 5 px below the centre.
        float baseline = this.bounds.exactCenterY() - (this.paint.descent() + this.paint.ascent()) / 2;
        canvas.drawText(this.text, this.bounds.exactCenterX(), baseline, this.paint);
    }

    public void postRender(Canvas canvas) {
        // The width starts at 0, so a cell never given setBorder, such as a day-name cell, draws
        // no border.
        if (this.borderWidth <= 0) {
            return;
        }

        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.borderWidth);
        this.paint.setColor(this.borderColor);
        // The stroke is centred on the edges of bounds, so half its width falls outside the cell.
        canvas.drawRect(this.bounds, this.paint);
    }

    public void setText(String value) {
        this.text = value;
    }

    public void setTextColor(int value) {
        this.textColor = value;
    }

    public void setTextSize(float value) {
        this.textSize = value;
    }

    public void setBorder(int color, float width) {
        this.borderColor = color;
        this.borderWidth = width;
    }
}
