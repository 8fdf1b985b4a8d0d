/*
 * Lays out all-day events as a grid inside a vertical scroll container, in rows of at most
 * maxColumns equal-width cells separated by the style's spacing. getDesiredHeight counts the rows
 * and caches the natural height of one event. onMeasure then fixes the panel's own height to a
 * capped number of visible rows, while measuring the scrolled content at the full height of all
 * rows. onLayout measures every event view and places it in its cell.
 */
package com.fenrato.widget.calendar.dayview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

public class AllDayEventsView extends DayEventsViewBase {
    private AllDayEventsViewStyle style;
    /**
     * Natural height of a single event view, measured once from the first view. It stays 0, and
     * measuring is retried, while there are no views.
     */
    private int eventHeight = 0;
    /**
     * Set as a side effect of getDesiredHeight and read by onMeasure, so it must be computed
     * before the content height.
     */
    private int rowsCount = 0;

    private AllDayEventsView(Context context) {
        super(null, context);
    }

    public AllDayEventsView(CalendarDayViewItem item, Context context) {
        super(item, context);
        this.style = item.dayView().getAllDayEventsViewStyle();
    }

    /**
     * Wraps the content so that rows beyond the visible height can be scrolled.
     */
    @Override
    protected void addMainContentToVisualTree(ViewGroup mainContent) {
        NestedScrollView scrollView = new NestedScrollView(this.getContext());
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        scrollView.addView(mainContent);

        super.addMainContentToVisualTree(scrollView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(getDesiredHeight(), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The content height covers all rows, plus spacing above each row and below the last. For
        // example, 3 rows of 40 with spacing 4 give 120 + 16 = 136, which may be taller than the
        // panel.
        int heightSpec = MeasureSpec.makeMeasureSpec(rowsCount * eventHeight + ((rowsCount + 1) * style.getEventsSpacing()), MeasureSpec.EXACTLY);
        mainContent().measure(widthMeasureSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int availableWidth = right - left;
        int spacing = style.getEventsSpacing();
        int maxColumns = style.getMaxColumns();
        int eventViewsSize = eventViews().size();
        int fullRows = eventViewsSize / maxColumns;
        int lastRowViewsSize = eventViewsSize % maxColumns;

        for (int i = 0; i < eventViewsSize; i++) {
            View view = eventViews().get(i);
            int rowIndex = i / maxColumns;
            int columnIndex = i % maxColumns;
            // the last, partially filled row splits the width among its own views only
            int columnsInRow = rowIndex == fullRows ? lastRowViewsSize : maxColumns;
            // Spacing is subtracted once for the trailing gap. For example, with width 400,
            // spacing 4 and two columns, each region is 198 wide: column 0 spans 4 to 198 and
            // column 1 spans 202 to 396.
            int eventRegionWidth = (availableWidth - spacing) / columnsInRow;
            int eventRegionLeft = spacing + (columnIndex * eventRegionWidth);
            int eventRegionRight = eventRegionWidth + eventRegionLeft - spacing;
            // Rows sit top to bottom in the content, with spacing before each one.
            int eventRegionTop = spacing + (rowIndex * (eventHeight + spacing));
            int eventRegionBottom = eventRegionTop + eventHeight;

            // Event views must carry MarginLayoutParams, otherwise this cast throws.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

            int eventViewAvailableWidth = eventRegionRight - layoutParams.rightMargin - eventRegionLeft - layoutParams.leftMargin;
            int eventViewAvailableHeight = eventRegionBottom - layoutParams.bottomMargin - eventRegionTop - layoutParams.topMargin;

            view.measure(
                    MeasureSpec.makeMeasureSpec(eventViewAvailableWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(eventViewAvailableHeight, MeasureSpec.EXACTLY));

            view.layout(
                    eventRegionLeft + layoutParams.leftMargin,
                    eventRegionTop + layoutParams.topMargin,
                    eventRegionRight - layoutParams.rightMargin,
                    eventRegionBottom - layoutParams.bottomMargin);
        }
    }

    /**
     * Rows are the ceiling of events divided by maxColumns, so 5 events in 2 columns give 3 rows.
     * With a cap of 2 visible rows the height is 2 * eventHeight + 3 * spacing, and the rest
     * scrolls. A fractional cap shows part of a row because the float product is truncated to int,
     * and no events give a height of 0.
     */
    int getDesiredHeight() {
        int eventsCount = events().size();
        int maxColumns = style.getMaxColumns();
        rowsCount = eventsCount / maxColumns;
        int remainingEvents = eventsCount % maxColumns;
        if (remainingEvents != 0) {
            rowsCount++;
        }

        if (eventHeight == 0) {
            eventHeight = measureEventHeight();
        }

        int height;
        if (rowsCount > style.getMaxVisibleEventRows()) {
            height = (int) ((eventHeight * style.getMaxVisibleEventRows()) + ((style.getMaxVisibleEventRows() + 1) * style.getEventsSpacing()));
        } else {
            height = (rowsCount * eventHeight) + ((rowsCount + 1) * style.getEventsSpacing());
        }

        height = rowsCount == 0 ? 0 : height;
        return height;
    }

    private int measureEventHeight() {
        int eventHeight = 0;
        int eventsSize = eventViews().size();
        if (eventsSize > 0) {
            View view = eventViews().get(0);
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            view.measure(unspecified, unspecified);
            eventHeight = view.getMeasuredHeight();
        }
        return eventHeight;
    }
}
