/*
 * Vertical layout that stacks a month header, a one-dp divider line and the agenda view, which
 * takes all the remaining height. The header is a TextSwitcher and changes only through the
 * package-private methods. They set the slide direction, animate a change of month, skip a date in
 * the month already shown, or set the title without animation. headerDate keeps the date behind
 * the shown title, so a new locale can re-format the same month.
 */
package com.fenrato.widget.calendar.agendaview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.fenrato.android.common.DarkThemeHelper;
import com.fenrato.android.common.Util;
import com.fenrato.widget.calendar.RadCalendarView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The agenda list under a sticky header that shows the month of the top rows.
 */
public class CalendarAgendaLayout extends LinearLayout {
    private static final String HEADER_FORMAT = "MMMM yyyy";

    TextSwitcher stickyHeader;
    View stickyHeaderDecorator;
    private CalendarAgendaView agendaView;
    private boolean isHeaderSticky = true;
    /**
     * Uses the default locale until setFormatLocale replaces it.
     */
    private SimpleDateFormat headerFormat = new SimpleDateFormat(HEADER_FORMAT);
    /**
     * Null until a title is first set; after that it holds a date in the month shown.
     */
    private Date headerDate;

    public CalendarAgendaLayout(Context context, RadCalendarView owner) {
        super(context);
        this.setOrientation(VERTICAL);
        final boolean dark = DarkThemeHelper.isDarkThemeApplied(context);

        this.stickyHeader = new TextSwitcher(context);
        // A TextSwitcher swaps between exactly two child views, and adding a third one throws
        // IllegalStateException.
        for (int i = 0; i < 2; i++) {
            TextView title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            title.setTextColor(dark ? Color.WHITE : Color.BLACK);
            title.setPadding(Util.getDP(16), Util.getDP(10), Util.getDP(16), Util.getDP(10));
            this.stickyHeader.addView(title);
        }
        this.stickyHeader.setBackgroundColor(dark ? Color.BLACK : Color.WHITE);
        this.addView(this.stickyHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        this.stickyHeaderDecorator = new View(context);
        this.stickyHeaderDecorator.setBackgroundColor(Color.LTGRAY);
        this.addView(this.stickyHeaderDecorator, new LayoutParams(LayoutParams.MATCH_PARENT, Util.getDP(1)));

        this.agendaView = new CalendarAgendaView(context, owner);
        // The back reference is set before the first rebuild below.
        this.agendaView.parentLayout = this;
        // A height of 0 with weight 1 gives the agenda view whatever height the header and divider
        // leave.
        this.addView(this.agendaView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        this.agendaView.rebuild();
    }

    public CalendarAgendaView getAgendaView() {
        return this.agendaView;
    }

    public boolean getIsHeaderSticky() {
        return this.isHeaderSticky;
    }

    /**
     * Off hides the header; the rows are rebuilt, since a sticky header takes the place of the
     * first month row.
     */
    public void setIsHeaderSticky(boolean value) {
        if (this.isHeaderSticky == value) {
            return;
        }

        this.isHeaderSticky = value;
        this.stickyHeader.setVisibility(value ? VISIBLE : GONE);
        this.stickyHeaderDecorator.setVisibility(value ? VISIBLE : GONE);
        this.agendaView.rebuild();
    }

    /**
     * Scrolling down slides the new month in from below, scrolling up from above.
     */
    void setSwitcherAnimation(boolean scrollDown) {
        // When scrolling down, the new title moves from one height below (1) to its place (0), and
        // the old one moves from 0 to -1, upwards; scrolling up reverses both.
        this.stickyHeader.setInAnimation(slide(scrollDown ? 1 : -1, 0));
        this.stickyHeader.setOutAnimation(slide(0, scrollDown ? -1 : 1));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(200);
        return animation;
    }

    void updateStickyHeaderIfNeeded(CalendarAgendaItemBase item) {
        // Formatted titles are compared, not dates: 3 and 20 March of one year both give the same
        // month and year text, so no change happens and headerDate keeps the first of the two.
        String title = this.headerFormat.format(item.getItemDate());
        if (this.headerDate == null || !title.equals(this.headerFormat.format(this.headerDate))) {
            this.headerDate = item.getItemDate();
            // setText runs the in and out animations set by setSwitcherAnimation.
            this.stickyHeader.setText(title);
        }
    }

    void updateStickyHeaderTitleOnItemsRecreated(Date date) {
        this.headerDate = date;
        // setCurrentText changes the shown title without animation.
        this.stickyHeader.setCurrentText(this.headerFormat.format(date));
    }

    void setFormatLocale(Locale locale) {
        this.headerFormat = new SimpleDateFormat(HEADER_FORMAT, locale);
        // The shown title is re-formatted in place, without animation, only when one has been set.
        if (this.headerDate != null) {
            this.stickyHeader.setCurrentText(this.headerFormat.format(this.headerDate));
        }
    }
}
