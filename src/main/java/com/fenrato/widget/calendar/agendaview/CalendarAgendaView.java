/*
 * Shows the agenda as a vertical RecyclerView list backed by AgendaViewAdapter, and keeps the
 * sticky month header of the enclosing CalendarAgendaLayout in step with scrolling. The
 * constructor sets up the layout manager, the theme background and a scroll listener. It then
 * installs the adapter through the overridden setAdapter, which forwards adapter clicks to every
 * registered listener. While scrolling, the view sums dy, works out the sum at which the next
 * month title meets the headers, and asks the layout to switch headers once that sum is crossed.
 * Owner property changes push the week start, the locale and the date limits into the adapter.
 */
package com.fenrato.widget.calendar.agendaview;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrato.android.common.DarkThemeHelper;
import com.fenrato.widget.calendar.RadCalendarView;
import com.fenrato.widget.calendar.events.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CalendarAgendaView extends RecyclerView {
    protected RadCalendarView owner;
    private AgendaViewAdapter agendaAdapter;
    /**
     * Set from outside this class; onScrolled and notifyOwnerPropertyChanged dereference it, so it
     * has to be assigned before either runs.
     */
    protected CalendarAgendaLayout parentLayout;
    protected LinearLayoutManager manager;
    private List<AgendaViewItemClickedListener> itemClickedListeners = new ArrayList<>();
    /**
     * Running sum of dy, added to only after the guard in onScrolled passes, so it is a relative
     * count compared against nextMonthTitlePosition on the same scale.
     */
    private int scrollYDistance = 0;
    /**
     * Becomes true on the first scroll state change and is never reset; until then onScrolled
     * ignores every call.
     */
    private boolean userScrolled;
    /**
     * Value of scrollYDistance at which the month title's bottom meets the bottom of the sticky
     * headers; recomputed only while a month item is first visible.
     */
    private int nextMonthTitlePosition = 0;

    public CalendarAgendaView(Context context, RadCalendarView owner) {
        super(context);

        this.manager = new LinearLayoutManager(context);
        this.owner = owner;
        this.setItemAnimator(null);

        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);
        this.setLayoutManager(this.manager);
        this.setHasFixedSize(true);

        if(DarkThemeHelper.isDarkThemeApplied(context)) {
            this.setBackgroundColor(Color.BLACK);
        } else {
            this.setBackgroundColor(Color.WHITE);
        }

        this.addOnScrollListener(new RecyclerView.OnScrollListener () {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Set on any state change, whether a user drag or a programmatic scroll.
                userScrolled = true;
                int firstItemIndex = manager.findFirstCompletelyVisibleItemPosition();

                // Reports only when the list is idle and an item is fully visible, so a fling
                // notifies the adapter once, when it stops.
                if (firstItemIndex != RecyclerView.NO_POSITION && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    agendaAdapter.onFirstVisibleItemChanged(firstItemIndex);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy){
                super.onScrolled(recyclerView, dx, dy);

                int firstItemIndex = manager.findFirstVisibleItemPosition();

                //return if the header is not sticky, no scroll state change has happened yet or the first item is visible
                if (!parentLayout.getIsHeaderSticky() ||
                        !userScrolled ||
                        firstItemIndex == 0) {
                    return;
                }

                scrollYDistance += dy;
                ArrayList<CalendarAgendaItemBase> items = agendaAdapter.getItems();
                CalendarAgendaItemBase firstItem = items.get(firstItemIndex);
                // When the first visible item is not a month item, the last computed threshold is
                // kept.
                calculateNextMonthItemPosition(firstItem, firstItemIndex);

                //Scroll bottom
                if(dy > 0) {
                    // Downward scroll uses the forward switch animation and switches to the first
                    // visible item once the sum reaches the threshold.
                    parentLayout.setSwitcherAnimation(true);
                    if(scrollYDistance >= nextMonthTitlePosition) {
                        parentLayout.updateStickyHeaderIfNeeded(firstItem);
                        return;
                    }
                }
                else {//Scroll top
                    // A dy of 0 also takes this branch.
                    parentLayout.setSwitcherAnimation(false);
                    if(scrollYDistance <= nextMonthTitlePosition) { //switch the header back to the item before the first visible one
                        CalendarAgendaItemBase previousMonthItem = items.get(firstItemIndex - 1);
                        parentLayout.updateStickyHeaderIfNeeded(previousMonthItem);
                    }
                }
            }
        });

        this.agendaAdapter = new AgendaViewAdapter(this);
        this.setVerticalScrollBarEnabled(false);
        this.setAdapter(agendaAdapter);
    }

    /**
     * Bridge the adapter calls on a click; setAdapter attaches an implementation that forwards
     * each call to the AgendaViewItemClickedListener list.
     */
    public interface ItemClickedlistener
    {
        void onItemClicked(CalendarAgendaItemBase item);
    }

    public void addItemClickedListener(AgendaViewItemClickedListener listener) {
        this.itemClickedListeners.add(listener);
    }

    /**
     * Adding the same listener twice makes it fire twice; each remove call drops one occurrence.
     */
    public void  removeItemClickedListener(AgendaViewItemClickedListener listener) {
        this.itemClickedListeners.remove(listener);
    }

    public void scrollAppointmentIntoView(Event appointment) {
        this.agendaAdapter.scrollAppointmentIntoView(appointment);
    }

    public void onCalendarDisplayDateChanged(long midPointDate) {
        this.agendaAdapter.onCalendarDisplayDateChanged(midPointDate);
    }

    public void rebuild() {
        this.agendaAdapter.createAgendaItems();
    }

    public void notifyOwnerPropertyChanged(String propertyName) {
        // The week start and the locale are set before createAgendaItems so that the rebuilt items
        // use them.
        if(propertyName.equals("locale") || propertyName.equals("calendar")) {
            int firstDayOfWeek = this.owner.getCalendar().getFirstDayOfWeek();
            this.agendaAdapter.setFirstDayOfTheWeek(firstDayOfWeek);
            Locale formatLocale = this.owner.getLocale();
            this.agendaAdapter.setFormatLocale(formatLocale);
            this.parentLayout.setFormatLocale(formatLocale);
            this.agendaAdapter.createAgendaItems();
        }

        if(propertyName.equals("maxDate") || propertyName.equals("minDate")) {
            this.agendaAdapter.notifyMinMaxDatesChanged();
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // The cast means any adapter passed here must be an AgendaViewAdapter.
        this.agendaAdapter = (AgendaViewAdapter) adapter;
        this.agendaAdapter.setAgendaItemClickListener(new ItemClickedlistener() {
            @Override
            public void onItemClicked(CalendarAgendaItemBase item) {
                // The list is iterated directly, so a listener must not add or remove listeners
                // from inside onItemClicked.
                for (AgendaViewItemClickedListener listener : itemClickedListeners) {
                    listener.onItemClicked(item);
                }
            }
        });
        super.setAdapter(adapter);
    }

    private void calculateNextMonthItemPosition(CalendarAgendaItemBase item, int firstItemIndex)
    {
        if (item instanceof CalendarAgendaMonthItem)
        {
            LinearLayout viewGroup =  (LinearLayout)manager.findViewByPosition(firstItemIndex);
            // Child 0 of the month item's LinearLayout is read as the title text.
            TextView view = (TextView) viewGroup.getChildAt(0);

            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int nextMonthYTop = location[1];
            int headersHeight = parentLayout.stickyHeader.getHeight() + parentLayout.stickyHeaderDecorator.getHeight();

            parentLayout.getLocationOnScreen(location);
            int scrollYTop = location[1];

            // Distance from the title's bottom to the bottom of the headers, counted from the
            // layout top. Example: title top 400 plus height 40 gives 440, headers 60 + 4 = 64,
            // layout top 200, so 440 - 64 - 200 = 176; with scrollYDistance at 1000 the threshold
            // becomes 1176.
            int calculatedHeight = (nextMonthYTop + view.getHeight()) - headersHeight - scrollYTop;
            nextMonthTitlePosition = scrollYDistance + calculatedHeight;
        }
    }
}
