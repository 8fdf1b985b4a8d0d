/*
 * Feeds a RecyclerView with a sliding window of agenda rows built a day at a time: a month row on
 * the 1st, a week row on the first day of the week, then a day row and its sorted appointments,
 * all within the owner's min and max dates. createAgendaItems rebuilds the window from the display
 * date. Binding near either end posts onTopReached or onBottomReached, which add days there and
 * drop rows at the far end once the list passes minimumItems. The owner's Calendar is scratch for
 * date math, and one static SimpleDateFormat serves all holders, each setting its pattern before
 * formatting. Each bind resets a holder's style, takes any hook style, then applies it.
 */
package com.fenrato.widget.calendar.agendaview;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrato.widget.calendar.CalendarTools;
import com.fenrato.widget.calendar.R;
import com.fenrato.widget.calendar.agendaview.styles.AgendaAppointmentStyle;
import com.fenrato.widget.calendar.agendaview.styles.AgendaDayItemStyle;
import com.fenrato.widget.calendar.agendaview.styles.AgendaMonthItemStyle;
import com.fenrato.widget.calendar.agendaview.styles.AgendaWeekItemStyle;
import com.fenrato.widget.calendar.events.Event;
import com.fenrato.widget.calendar.events.EventAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AgendaViewAdapter extends RecyclerView.Adapter {
    /**
     * In updateMultiDayTextView, when the style's start-day format is exactly
     * DEFAULT_START_DAY_FORMAT and the event ends in another month, the start day is printed with
     * DEFAULT_END_DAY_FORMAT so its month name shows too.
     */
    private static String DEFAULT_END_DAY_FORMAT = "dd MMMM";
    private static String DEFAULT_START_DAY_FORMAT = "dd";

    /**
     * The rows currently in the adapter, in display order. createAgendaItems replaces the list
     * object, while the load methods insert and remove in place and send matching notifications.
     */
    private ArrayList<CalendarAgendaItemBase> items = new ArrayList<CalendarAgendaItemBase>();

    /**
     * Static, so one formatter is shared by every holder and every adapter instance. Each user
     * applies its own pattern right before formatting, so no pattern carries over from an earlier
     * call.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat();
    private CalendarAgendaView agendaView;
    /**
     * Anchor for the next prepend, as lastItem is for the next append. Both are set by
     * setFirstAndLastItems and keep their old values when the list becomes empty.
     */
    private CalendarAgendaItemBase firstItem;

    /**
     * Set by each rebuild and cleared by the first onTopReached after it, which is the one prepend
     * that re-anchors the scroll position.
     */
    private boolean agendaItemsReset;
    /**
     * False while createAgendaItems searches for its first non-empty day. During that search
     * fetchItemsForDate adds a month row on the 1st only when that day has appointments.
     */
    private boolean isFirstItemCreated;

    /**
     * Passed to every holder on bind and called with the bound item when its row is clicked.
     */
    private CalendarAgendaView.ItemClickedlistener listener;
    /**
     * Distance from either end at which binding requests a load: with 20, binding position 20 or
     * lower triggers a prepend. minimumItemsToLoad is computed from it once, when the field is
     * initialized, giving 21.
     */
    private int buffer = 20;
    /**
     * Shared by both directions, so at most one load is pending. A top request made while a bottom
     * load is queued is dropped, and binding a row near that end later asks again.
     */
    private boolean itemsLoading;
    /**
     * Loads are posted rather than run inside onBindViewHolder, so the list and its notifications
     * change only after the current bind returns.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Fewest rows a prepend or append gathers before it stops, unless it passes the min or max
     * date first.
     */
    private int minimumItemsToLoad = buffer + 1;

    /**
     * Obtained from the owner and used as scratch. fetchItemsForDate, getAgendaItemsForDate,
     * createAgendaItems and others set its time, so read it only right after setting it.
     */
    private final Calendar calendar;

    /**
     * Inclusive bounds: fetchItemsForDate returns nothing for a day before calendarMinDate or
     * after calendarMaxDate, which is what ends the day-by-day loops.
     */
    private Date calendarMinDate;
    private Date calendarMaxDate;
    /**
     * Milliseconds of the day the agenda treats as current. setDisplayDate normalizes to the day's
     * start before storing, while onCalendarDisplayDateChanged stores the value as given.
     */
    private long displayDate;
    /**
     * A Calendar.DAY_OF_WEEK value. A day with this weekday gets a week row, and createAgendaItems
     * uses it to step back to a week start.
     */
    private int firstDayOfTheWeek;

    private CalendarAgendaItemBase lastItem;
    /**
     * Target size of a rebuilt window (100) and the size above which a load drops rows at the far
     * end. maximumItems, 300, is the cap that trimItemsIfNeeded measures room against.
     */
    private int minimumItems = 5 * buffer;
    private int maximumItems = 3 * minimumItems;

    /**
     * Month row that createAgendaItems holds out of the list when the header is sticky. The next
     * onTopReached inserts it just before the old first row and clears it.
     */
    private CalendarAgendaMonthItem initialMonthHeader;

    /**
     * Copies the owner's calendar, first weekday, display date and min and max dates. Later owner
     * changes reach the adapter through the setters, onCalendarDisplayDateChanged and
     * notifyMinMaxDatesChanged.
     */
    public AgendaViewAdapter(CalendarAgendaView agenda) {
        agendaView = agenda;

        calendar = agendaView.owner.getCalendar();

        firstDayOfTheWeek = calendar.getFirstDayOfWeek();
        displayDate = agendaView.owner.getDisplayDate();

        calendarMinDate = CalendarTools.getDate(agendaView.owner.getMinDate());

        long maxDate = agendaView.owner.getMaxDate();
        // A max date of 0 means no upper bound, so the largest Date is used and no real day is
        // after it.
        if (maxDate == 0) {
            calendarMaxDate = new Date(Long.MAX_VALUE);
        } else {
            calendarMaxDate = CalendarTools.getDate(agendaView.owner.getMaxDate());
        }
    }

    /**
     * Keeps the owner's display date in step with the top visible row. A load can put another row
     * at the same position, so every report is read; setDisplayDate skips a day already set.
     */
    public void onFirstVisibleItemChanged(int firstVisibleItemPosition) {
        Date firstVisibleItemDate = items.get(firstVisibleItemPosition).getItemDate();
        if (firstVisibleItemDate == null) {
            return;
        }
        // The calendar converts the Date to milliseconds for setDisplayDate, which cuts it to the
        // day's start before comparing.
        this.calendar.setTime(firstVisibleItemDate);
        setDisplayDate(this.calendar.getTimeInMillis());
    }

    /**
     * Maps the row's class to the view type that onCreateViewHolder switches on: month 0, week 1,
     * day 2, appointment 3. Class identity is compared, not instanceof.
     */
    @Override
    public int getItemViewType(int position) {
        Class itemType = items.get(position).getClass();
        if (itemType == CalendarAgendaMonthItem.class) {
            return 0;
        } else if (itemType == CalendarAgendaWeekItem.class) {
            return 1;
        } else if (itemType == CalendarAgendaDayItem.class) {
            return 2;
        } else if (itemType == CalendarAgendaAppointmentItem.class) {
            return 3;
        }

        return -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inflates the layout for each view type and wraps it in the matching holder, whose
     * constructor looks up its text views once.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_agenda_month_view, parent, false);
                return new MonthViewHolder(view);
            }
            case 1: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_agenda_week_view, parent, false);
                return new WeekViewHolder(view);
            }
            case 2: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_agenda_day_view, parent, false);
                return new DayViewHolder(view);
            }
            case 3: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_agenda_appointment_view, parent, false);
                return new AppointmentViewHolder(view);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CalendarAgendaItemBase item = items.get(position);
        onBindViewHolder(viewHolder, item, position);

        if (position <= buffer) {
            notifyTopReached();
        } else if (position + buffer >= getItemCount() - 1) {
            notifyBottomReached();
        }
    }

    /**
     * Binds in a fixed order: store the item, install the click listener, restore the default
     * style, let a hook override it, then apply. Resetting before the hooks keeps a recycled
     * holder from showing a style chosen for its previous item.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, CalendarAgendaItemBase item, int position) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
        baseViewHolder.dataItem = item;
        baseViewHolder.bind(item, listener);
        baseViewHolder.reset();

        // Holders are matched by exact class, and the item is cast to the type that the holder's
        // view type implies.
        Class itemType = viewHolder.getClass();
        if (itemType == MonthViewHolder.class) {
            MonthViewHolder holder = (MonthViewHolder) viewHolder;
            AgendaMonthItemStyle style = getStyleForMonthItem((CalendarAgendaMonthItem) item);
            if (style != null) {
                holder.setMonthItemStyle(style);
            }
        }

        if (itemType == WeekViewHolder.class) {
            WeekViewHolder holder = (WeekViewHolder) viewHolder;
            AgendaWeekItemStyle style = getStyleForWeekItem((CalendarAgendaWeekItem) item);
            if (style != null) {
                holder.setWeekItemStyle(style);
            }
        }

        if (itemType == DayViewHolder.class) {
            AgendaDayItemStyle style = getStyleForDayItem((CalendarAgendaDayItem) item);
            DayViewHolder holder = (DayViewHolder) viewHolder;
            if (style != null) {
                holder.setDayItemStyle(style);
            }
        } else if (itemType == AppointmentViewHolder.class) {
            AppointmentViewHolder holder = (AppointmentViewHolder) viewHolder;
            AgendaAppointmentStyle style = getStyleForAppointment((CalendarAgendaAppointmentItem) item);
            if (style != null) {
                holder.setAppointmentStyle(style);
            }
        }

        baseViewHolder.applyItemStyle();
    }

    /**
     * Returns the list itself rather than a copy, so changes made by a caller bypass the adapter's
     * notifications.
     */
    ArrayList<CalendarAgendaItemBase> getItems() {
        return items;
    }

    /**
     * Prepends the days before the first row. It refetches that row's day, keeps only the rows
     * ahead of it, then walks back a day at a time until minimumItemsToLoad rows are gathered or
     * the date passes calendarMinDate. Each day's rows are trimmed to the room left under
     * maximumItems before being prepended.
     */
    void onTopReached() {
        int oldItemsSize = this.getItemCount();
        // findFirstVisibleItemPosition gives -1 when nothing is visible, and max clamps that to 0
        // for the scroll anchor below.
        int firstVisiblePosition = Math.max(0, ((LinearLayoutManager) agendaView.getLayoutManager()).findFirstVisibleItemPosition());
        Date firstItemDate = CalendarTools.getDateStart(firstItem.getItemDate());
        ArrayList<CalendarAgendaItemBase> itemsToAdd = fetchItemsForDate(firstItemDate, false);
        // Only an appointment row can be found again. If the first row is a day, week or month
        // row, the index is -1 and nothing from that day is added, so the walk starts with the
        // previous day.
        int firstItemIndex = getItemPositionInItemsToAdd(firstItem, itemsToAdd);
        if (firstItemIndex != -1) {
            // The rows before the match are the ones of that day not yet shown, such as the
            // earlier appointments when the list starts partway through a day.
            itemsToAdd = new ArrayList<CalendarAgendaItemBase>(itemsToAdd.subList(0, firstItemIndex));
        } else {
            itemsToAdd.clear();
        }

        itemsToAdd = trimItemsIfNeeded(itemsToAdd, false);
        // The date is checked before the step, so a walk at calendarMinDate still fetches the day
        // before it, which returns nothing, and then stops.
        while (itemsToAdd.size() < minimumItemsToLoad) {
            if (firstItemDate.before(calendarMinDate)) {
                break;
            }

            firstItemDate = CalendarTools.addDaysToDate(firstItemDate, -1);
            // Earlier days go to the front, so the batch stays in date order.
            itemsToAdd.addAll(0, trimItemsIfNeeded(fetchItemsForDate(firstItemDate, false), false));
        }

        // The held month row goes at the end of the batch, so it sits just before the old first
        // row.
        CalendarAgendaMonthItem currentMonthHeader = this.initialMonthHeader;
        if (currentMonthHeader != null) {
            itemsToAdd.add(currentMonthHeader);
            this.initialMonthHeader = null;
        }

        int addedItemsCount = itemsToAdd.size();
        this.items.addAll(0, itemsToAdd);

        // Once the list passes minimumItems, as many rows as were added come off the end. For
        // example 100 rows plus 25 gives 125, and 25 are removed, leaving 100.
        if (this.items.size() > minimumItems) {
            for (int i = 0; i < itemsToAdd.size(); i++) {
                this.items.remove(this.items.size() - 1);
            }
        }

        // Only the first prepend after a rebuild re-anchors the scroll to the row that was first on
        // screen (the old first row, or the row scrolled to after the rebuild). This keeps the
        // visible content in place instead of jumping to the new top.
        if (this.agendaItemsReset) {
            ((LinearLayoutManager) agendaView.getLayoutManager()).scrollToPositionWithOffset(firstVisiblePosition + addedItemsCount, 0);
            this.agendaItemsReset = false;
        }

        // Refreshes the anchors after both ends changed, so the next load starts from the new
        // first and last rows.
        setFirstAndLastItems();

        // The insert is reported before the removal. The removal range starts at the old size,
        // which after the insert is where the dropped tail began; it is empty when nothing was
        // dropped.
        this.notifyItemRangeInserted(0, addedItemsCount);
        // With 100 rows before and 25 added, the list is back to 100 and 100 + 25 - 100 = 25 rows
        // are reported removed. With 60 rows before, it stays at 85 and the count is 0.
        this.notifyItemRangeRemoved(oldItemsSize, oldItemsSize + addedItemsCount - this.items.size());
    }

    /**
     * Appends the days after the last row, mirroring onTopReached. It keeps the rows of the last
     * row's day that come after it, walks forward a day at a time until minimumItemsToLoad rows
     * are gathered or calendarMaxDate is passed, and drops rows from the front. It does not move
     * the scroll position.
     */
    void onBottomReached() {
        int oldItemsSize = this.getItemCount();
        Date lastItemDate = CalendarTools.getDateStart(lastItem.getItemDate());

        ArrayList<CalendarAgendaItemBase> itemsToAdd = fetchItemsForDate(lastItemDate, true);

        int lastItemIndex = getItemPositionInItemsToAdd(lastItem, itemsToAdd);
        // Nothing from that day is added when the last row is not an appointment (index -1) or is
        // already the last row of its day.
        if (lastItemIndex != -1 && (lastItemIndex != itemsToAdd.size() - 1)) {
            itemsToAdd = new ArrayList<CalendarAgendaItemBase>(itemsToAdd.subList(lastItemIndex + 1, itemsToAdd.size()));
        } else {
            itemsToAdd.clear();
        }

        itemsToAdd = trimItemsIfNeeded(itemsToAdd, true);
        while (itemsToAdd.size() < minimumItemsToLoad) {
            // Without an upper bound this loop ends only once minimumItemsToLoad rows are
            // gathered.
            if (lastItemDate.after(calendarMaxDate)) {
                break;
            }

            lastItemDate = CalendarTools.addDaysToDate(lastItemDate, 1);
            itemsToAdd.addAll(trimItemsIfNeeded(fetchItemsForDate(lastItemDate, true), true));
        }

        int addedItemsCount = itemsToAdd.size();
        this.items.addAll(itemsToAdd);

        // Rows come off the front here, the end away from the new rows.
        if (this.items.size() > minimumItems) {
            for (int i = 0; i < addedItemsCount; i++) {
                this.items.remove(0);
            }
        }

        setFirstAndLastItems();

        // The new rows are reported at the old end, then the dropped rows at position 0, which the
        // insert did not shift.
        this.notifyItemRangeInserted(oldItemsSize, addedItemsCount);
        this.notifyItemRangeRemoved(0, oldItemsSize + addedItemsCount - this.items.size());
    }

    /**
     * Queues one prepend unless a load in either direction is pending. The flag clears only after
     * onTopReached returns on the main thread.
     */
    void notifyTopReached() {
        if (itemsLoading) {
            return;
        }

        itemsLoading = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                onTopReached();
                itemsLoading = false;
            }
        });
    }

    /**
     * Same guard and shared flag as notifyTopReached, for an append.
     */
    void notifyBottomReached() {
        if (itemsLoading) {
            return;
        }

        itemsLoading = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                onBottomReached();
                itemsLoading = false;
            }
        });
    }

    /**
     * Stores the listener for later binds only. Holders already bound keep the listener they were
     * given until they are bound again.
     */
    void setAgendaItemClickListener(CalendarAgendaView.ItemClickedlistener listener) {
        if (this.listener != listener) {
            this.listener = listener;
        }
    }

    /**
     * Compares by reference and only stores the bound. The rows shown change on the next load or
     * rebuild, which notifyMinMaxDatesChanged starts right after calling this.
     */
    void setMaxDate(Date maxDate) {
        if (this.calendarMaxDate != maxDate) {
            this.calendarMaxDate = maxDate;
        }
    }

    void setMinDate(Date minDate) {
        if (this.calendarMinDate != minDate) {
            this.calendarMinDate = minDate;
        }
    }

    /**
     * Only stored: existing week rows keep their ranges until the rows are rebuilt.
     */
    void setFirstDayOfTheWeek(int firstDayOfTheWeek) {
        if (this.firstDayOfTheWeek != firstDayOfTheWeek) {
            this.firstDayOfTheWeek = firstDayOfTheWeek;
        }
    }

    /**
     * Replaces the shared static formatter with an empty pattern in the new locale, which affects
     * the holders of every adapter. Each holder applies its own pattern before formatting.
     */
    void setFormatLocale(Locale locale) {
        dateFormat = new SimpleDateFormat("", locale);
    }

    long getDisplayDate() {
        return this.displayDate;
    }

    /**
     * Normalizes to the start of the day, and only a change is stored and passed to the owner. The
     * field is set before the owner is told, so a call back into onCalendarDisplayDateChanged with
     * the same value returns at its first check.
     */
    void setDisplayDate(long displayDate) {
        displayDate = CalendarTools.getDateStart(displayDate);

        if (this.displayDate == displayDate) {
            return;
        }

        this.displayDate = displayDate;
        this.agendaView.owner.setDisplayDate(displayDate);
    }

    /**
     * Moves to a display date set from outside. It searches the current rows from the end for a
     * day row with that exact date, or a week row whose range includes it, scrolls that row to the
     * top and updates the sticky header. If no row matches, it rebuilds from the new date.
     */
    void onCalendarDisplayDateChanged(long calendarDisplayDate) {
        if (calendarDisplayDate == this.displayDate) {
            return;
        }

        this.displayDate = calendarDisplayDate;
        Date date = CalendarTools.getDate(calendarDisplayDate);
        // Scanning from the end reaches a matching day row before the week row that holds it,
        // since a week row comes earlier than its days.
        for (int i = this.items.size() - 1; i >= 0; i--) {
            CalendarAgendaItemBase item = this.items.get(i);
            if (item.getClass() == CalendarAgendaDayItem.class && item.getItemDate().equals(date)) {
                ((LinearLayoutManager) agendaView.getLayoutManager()).scrollToPositionWithOffset(this.items.indexOf(item), 0);
                agendaView.parentLayout.updateStickyHeaderTitleOnItemsRecreated(item.getItemDate());
                return;
            } else if (item.getClass() == CalendarAgendaWeekItem.class) {
                CalendarAgendaWeekItem weekItem = (CalendarAgendaWeekItem) item;
                // Both ends are inclusive: only a date before the start or after the end skips the
                // week.
                if (weekItem.getWeekStart().after(date) || weekItem.getWeekEnd().before(date)) {
                    continue;
                } else {
                    ((LinearLayoutManager) agendaView.getLayoutManager()).scrollToPositionWithOffset(this.items.indexOf(item), 0);
                    agendaView.parentLayout.updateStickyHeaderTitleOnItemsRecreated(item.getItemDate());
                    return;
                }
            }
        }

        // No row matched, so the window is rebuilt around the date stored above.
        createAgendaItems();
    }

    /**
     * Scrolls to the event's row in the current window. If there is none, it moves the display
     * date to the event's start, rebuilds there and searches once more. The second search's result
     * is not checked, so an event with no row in the rebuilt window leaves the view at its top.
     */
    void scrollAppointmentIntoView(Event event) {
        boolean appointmentFound = tryScrollToAppointment(event);
        if (!appointmentFound) {
            setDisplayDate(event.getStartDate());
            createAgendaItems();
            tryScrollToAppointment(event);
        }
    }

    /**
     * Rebuilds the whole window from the display date. It looks for the first day that yields
     * rows, then fills forward until there are minimumItems rows or the date is past
     * calendarMaxDate, and replaces the list.
     */
    void createAgendaItems() {
        this.agendaItemsReset = true;
        this.isFirstItemCreated = false;
        this.calendar.setTimeInMillis(getDisplayDate());
        Date firstItemDate = this.calendar.getTime();

        ArrayList<CalendarAgendaItemBase> newItems = fetchItemsForDate(firstItemDate, true);
        while (newItems.size() == 0) {
            // The search stops on leaving the bounds with the list still empty, and the fill loop
            // below then walks forward from that date.
            if (firstItemDate.after(calendarMaxDate) || firstItemDate.before(calendarMinDate)) {
                break;
            }

            // When the day is empty, step back to the week's first day, where fetchItemsForDate
            // adds a week row. With Sunday first, a Wednesday gives 4 - 1 = 3 days back; with
            // Monday first, a Sunday gives 1 - 2 = -1, one day forward to Monday. The calendar is
            // read as fetchItemsForDate left it, which is the fetched day whenever the loop
            // continues.
            int dayOffset = this.calendar.get(Calendar.DAY_OF_WEEK) - this.firstDayOfTheWeek;
            firstItemDate = CalendarTools.addDaysToDate(firstItemDate, -dayOffset);
            newItems = fetchItemsForDate(firstItemDate, true);
        }

        // From here on every 1st gets a month row, whether or not it has appointments.
        this.isFirstItemCreated = true;

        // The first day's rows count toward minimumItems. Each later day is trimmed to the room
        // under maximumItems before it is added.
        newItems = trimItemsIfNeeded(newItems, true);
        while (newItems.size() < minimumItems) {
            if (firstItemDate.after(calendarMaxDate)) {
                break;
            }

            firstItemDate = CalendarTools.addDaysToDate(firstItemDate, 1);
            newItems.addAll(trimItemsIfNeeded(fetchItemsForDate(firstItemDate, true), true));
        }

        // if the first visible item is a month and the sticky header is enabled it will show up on the top and will be visible
        // in order to avoid duplicates we keep it aside and remove the
        // first item - month item from the items adapter
        if (newItems.size() > 0) {
            CalendarAgendaItemBase firstItem = newItems.get(0);
            if (firstItem instanceof CalendarAgendaMonthItem && agendaView.parentLayout.getIsHeaderSticky()) {
                this.initialMonthHeader = (CalendarAgendaMonthItem) firstItem;
                newItems.remove(0);
            }
        }

        // The list object is replaced, not changed in place.
        this.items = newItems;

        setFirstAndLastItems();

        // The new list replaces the old one, so every row is bound again. Scrolling to 0 starts
        // the view at the rebuilt window.
        notifyDataSetChanged();
        agendaView.scrollToPosition(0);

        // The sticky header takes its title from the first row's date. With no rows it is left as
        // it was.
        if (this.items.size() > 0) {
            agendaView.parentLayout.updateStickyHeaderTitleOnItemsRecreated(this.items.get(0).getItemDate());
        }
    }

    // This method is called whenever the Calendar min/max dates are changed in order to update the currently displayed agenda items
    void notifyMinMaxDatesChanged() {
        // The min and max are read through the shared calendar as Dates, and the rows are then
        // rebuilt so both bounds apply at once.
        this.calendar.setTimeInMillis(agendaView.owner.getMinDate());
        setMinDate(calendar.getTime());
        // As in the constructor, a max date of 0 means no upper bound.
        long maxDate = agendaView.owner.getMaxDate();
        if (maxDate == 0) {
            setMaxDate(new Date(Long.MAX_VALUE));
        } else {
            this.calendar.setTimeInMillis(maxDate);
            setMaxDate(calendar.getTime());
        }
        createAgendaItems();
    }

    /**
     * Orders one day's appointments: all-day events first, then timed ones, each group by
     * ascending start. An all-day event at 00:00 and a timed one at 08:00 put the all-day event
     * first; timed ones at 09:00 and 08:00 swap. Collections.sort is stable, so equal starts keep
     * the event adapter's order.
     */
    private static void sortAppointmentsCollection(ArrayList<CalendarAgendaAppointmentItem> appointmentsCollection) {
        Collections.sort(appointmentsCollection, new Comparator<CalendarAgendaAppointmentItem>() {
            @Override
            public int compare(CalendarAgendaAppointmentItem item1, CalendarAgendaAppointmentItem item2) {
                Event appointment1 = item1.event;
                Event appointment2 = item2.event;

                long start1 = appointment1.getStartDate();
                long start2 = appointment2.getStartDate();

                if (appointment1.isAllDay()) {
                    if (appointment2.isAllDay()) {
                        return Long.compare(start1, start2);
                    } else {
                        return -1;
                    }
                } else if (appointment2.isAllDay()) {
                    return 1;
                }

                return Long.compare(start1, start2);
            }
        });
    }

    /**
     * Finds a row equal in content to the given appointment row. fetchItemsForDate builds new item
     * objects on every call, so identity can't be used. The date, header, details, title ignoring
     * case, all-day flag, start, end and colour must all match, with two nulls counting as equal.
     * Only appointment rows are compared, a non-appointment gives -1, and with duplicates the
     * first index is returned.
     */
    private int getItemPositionInItemsToAdd(CalendarAgendaItemBase item, ArrayList<CalendarAgendaItemBase> itemsToAdd) {
        if (item.getClass() != CalendarAgendaAppointmentItem.class) {
            return -1;
        }

        CalendarAgendaAppointmentItem appointment = (CalendarAgendaAppointmentItem) item;

        boolean isDetailsEqual = false;
        boolean isHeaderEqual = false;
        boolean isTitleEqual = false;

        for (int i = 0; i < itemsToAdd.size(); i++) {
            CalendarAgendaItemBase itemToAdd = itemsToAdd.get(i);

            if (itemToAdd.getClass() != CalendarAgendaAppointmentItem.class) {
                continue;
            }

            CalendarAgendaAppointmentItem appointmentItemToAdd = (CalendarAgendaAppointmentItem) itemToAdd;

            if (appointmentItemToAdd.event.getDetails() != null && appointment.event.getDetails() != null) {
                isDetailsEqual = appointmentItemToAdd.event.getDetails().equals(appointment.event.getDetails());
            } else {
                isDetailsEqual = appointmentItemToAdd.event.getDetails() == appointment.event.getDetails();
            }

            if (appointmentItemToAdd.getHeader() != null && appointment.getHeader() != null) {
                isHeaderEqual = appointmentItemToAdd.getHeader().equals(appointment.getHeader());
            } else {
                isHeaderEqual = appointmentItemToAdd.getHeader() == appointment.getHeader();
            }

            if (appointmentItemToAdd.event.getTitle() != null && appointment.event.getTitle() != null) {
                isTitleEqual = appointmentItemToAdd.event.getTitle().equalsIgnoreCase(appointment.event.getTitle());
            } else {
                isTitleEqual = appointmentItemToAdd.event.getTitle() == appointment.event.getTitle();
            }

            if (appointmentItemToAdd.getItemDate().equals(appointment.getItemDate())
                    && isHeaderEqual
                    && isDetailsEqual
                    && isTitleEqual
                    && appointmentItemToAdd.event.isAllDay() == appointment.event.isAllDay()
                    && appointmentItemToAdd.event.getStartDate() == appointment.event.getStartDate()
                    && appointmentItemToAdd.event.getEndDate() == appointment.event.getEndDate()
                    && appointmentItemToAdd.event.getEventColor() == appointment.event.getEventColor()) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Style hooks called on each bind. Returning null, as these do, keeps the default style that
     * the holder's reset restored; a subclass can override them to return a style per item.
     */
    public AgendaMonthItemStyle getStyleForMonthItem(CalendarAgendaMonthItem monthItem)
    {
        return null;
    }

    public AgendaWeekItemStyle getStyleForWeekItem(CalendarAgendaWeekItem weekItem)
    {
        return null;
    }

    public AgendaDayItemStyle getStyleForDayItem(CalendarAgendaDayItem dayItem)
    {
        return null;
    }

    public AgendaAppointmentStyle getStyleForAppointment(CalendarAgendaAppointmentItem appointmentItem)
    {
        return null;
    }

    /**
     * With an empty list the anchors keep their previous rows.
     */
    private void setFirstAndLastItems() {
        if (this.items.size() > 0) {
            this.firstItem = this.items.get(0);
            this.lastItem = this.items.get(this.items.size() - 1);
        }
    }

    /**
     * Cuts a day's rows to the room left under maximumItems, counted against items alone. Forward
     * keeps the first rows and backward the last, so the rows kept are those nearest the existing
     * list. For example, with 290 rows and 15 offered, 10 remain.
     */
    private ArrayList<CalendarAgendaItemBase> trimItemsIfNeeded(ArrayList<CalendarAgendaItemBase> inputList, boolean forward) {
        int itemsToAddCount = maximumItems - this.items.size();

        if (inputList.size() > itemsToAddCount) {
            if (forward) {
                inputList = new ArrayList<CalendarAgendaItemBase>(inputList.subList(0, itemsToAddCount));
            } else {
                inputList = new ArrayList<CalendarAgendaItemBase>(inputList.subList(inputList.size() - itemsToAddCount, inputList.size()));
            }
        }

        return inputList;
    }

    /**
     * Builds the rows for one day in display order: a month row when the date is the 1st, a week
     * row when it falls on firstDayOfTheWeek, then the day row and its appointments. A date
     * outside the min and max bounds gives an empty list.
     */
    private ArrayList<CalendarAgendaItemBase> fetchItemsForDate(Date date, boolean forward) {
        ArrayList<CalendarAgendaItemBase> allItems = new ArrayList<CalendarAgendaItemBase>();
        if (date.before(calendarMinDate) || date.after(calendarMaxDate)) {
            return allItems;
        }

        this.calendar.setTime(date);
        int dayOfTheWeek = this.calendar.get(Calendar.DAY_OF_WEEK);
        this.calendar.set(Calendar.DATE, this.calendar.getActualMinimum(Calendar.DAY_OF_MONTH));

        Date firstDayOfTheMonth = CalendarTools.getDateStart(this.calendar.getTime());
        ArrayList<CalendarAgendaItemBase> agendaItemsForDate = getAgendaItemsForDate(date);

        // Date.equals compares milliseconds, so the month row is added only when the date is the
        // start of the 1st, as getDateStart produces it.
        if (firstDayOfTheMonth.equals(date)) {
            // during the initial item creation a month item is added only if the day has appointments
            if (this.isFirstItemCreated || agendaItemsForDate.size() != 0) {
                CalendarAgendaMonthItem monthItem = new CalendarAgendaMonthItem(date);
                allItems.add(monthItem);
            }
        }

        // reset calendar time
        this.calendar.setTime(date);

        if (dayOfTheWeek == this.firstDayOfTheWeek) {
            // The week row spans the date and the six days after it, for example Sunday the 5th to
            // Saturday the 11th.
            this.calendar.add(Calendar.DATE, 6);
            Date lastDayOfTheWeek = this.calendar.getTime();
            CalendarAgendaWeekItem weekItem = new CalendarAgendaWeekItem(date, lastDayOfTheWeek);
            allItems.add(weekItem);
        }

        if (agendaItemsForDate != null) {
            for (CalendarAgendaItemBase agendaItem : agendaItemsForDate) {
                allItems.add(agendaItem);
            }
        }

        return allItems;
    }

    /**
     * Returns a day row followed by that day's appointments, sorted. When there is no event
     * adapter or no events it returns an empty list, so days without events add no day row.
     */
    private ArrayList<CalendarAgendaItemBase> getAgendaItemsForDate(Date date) {
        ArrayList<CalendarAgendaItemBase> items = new ArrayList<CalendarAgendaItemBase>();
        EventAdapter adapter = agendaView.owner.getEventAdapter();
        if (adapter == null) {
            return items;
        }

        this.calendar.setTime(date);
        long time = this.calendar.getTimeInMillis();
        List<Event> appointments = adapter.getEventsForDate(time);
        ArrayList<CalendarAgendaAppointmentItem> appointmentItems = new ArrayList<CalendarAgendaAppointmentItem>();
        if (appointments == null || appointments.size() == 0) {
            return items;
        }

        CalendarAgendaDayItem dayItem = new CalendarAgendaDayItem(date);
        items.add(dayItem);

        for (Event appointment : appointments) {
            // Each item carries the day being built, not the event's start. An event the adapter
            // returns for several days therefore gets a row on each, and AppointmentViewHolder
            // compares this date to pick its time text.
            CalendarAgendaAppointmentItem appointmentItem = new CalendarAgendaAppointmentItem(appointment, date);
            appointmentItems.add(appointmentItem);
        }

        sortAppointmentsCollection(appointmentItems);
        items.addAll(appointmentItems);

        return items;
    }

    /**
     * Scrolls the first appointment row whose event equals the given one, by Event.equals, to the
     * top, and reports whether such a row exists in the current window.
     */
    private boolean tryScrollToAppointment(Event appointment) {
        for (int i = 0; i < this.items.size(); i++) {
            CalendarAgendaItemBase item = this.items.get(i);
            if (item.getClass() != CalendarAgendaAppointmentItem.class) {
                continue;
            }

            CalendarAgendaAppointmentItem appointmentItem = (CalendarAgendaAppointmentItem) item;
            if (appointmentItem.event.equals(appointment)) {
                ((LinearLayoutManager) agendaView.getLayoutManager()).scrollToPositionWithOffset(this.items.indexOf(item), 0);
                return true;
            }
        }

        return false;
    }

    /**
     * Base for all holders. On each bind the adapter sets dataItem, then calls bind, reset and
     * applyItemStyle in that order.
     */
    abstract static class BaseViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTextview;
        CalendarAgendaItemBase dataItem;

        public BaseViewHolder(View itemView) {
            super(itemView);

            // Every layout is searched for title_textview; AppointmentViewHolder looks it up again
            // in its own constructor.
            titleTextview = itemView.findViewById(R.id.title_textview);
        }

        /**
         * Each bind installs a new click listener holding this item, so a recycled row reports the
         * item it now shows.
         */
        public void bind(final CalendarAgendaItemBase item, final CalendarAgendaView.ItemClickedlistener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClicked(item);
                }
            });
        }

        abstract void reset();
        abstract void applyItemStyle();
    }

    /**
     * Shows a month row's date. Each holder owns one default style object, and reset points back
     * to it. setMonthItemStyle only replaces the reference, so the style is read when
     * applyItemStyle runs.
     */
    static class MonthViewHolder extends BaseViewHolder {
        private AgendaMonthItemStyle defaultMonthItemStyle = new AgendaMonthItemStyle();
        private AgendaMonthItemStyle monthItemStyle = this.defaultMonthItemStyle;

        MonthViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void reset() {
            if (this.monthItemStyle != this.defaultMonthItemStyle) {
                this.monthItemStyle = this.defaultMonthItemStyle;
            }
        }

        void setMonthItemStyle(AgendaMonthItemStyle monthItemStyle) {
            if (this.monthItemStyle == monthItemStyle) {
                return;
            }

            this.monthItemStyle = monthItemStyle;
        }

        AgendaMonthItemStyle getMonthItemStyle() {
            return this.monthItemStyle;
        }

        @Override
        void applyItemStyle() {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            marginLayoutParams.setMargins(this.monthItemStyle.getMonthItemMarginLeft(),
                    this.monthItemStyle.getMonthItemMarginTop(), this.monthItemStyle.getMonthItemMarginRight(),
                    this.monthItemStyle.getMonthItemMarginBottom());

            ((LinearLayout) itemView).setGravity(this.monthItemStyle.getMonthItemGravity());
            // The pattern comes from the style each time because the formatter is shared.
            dateFormat.applyPattern(this.monthItemStyle.getMonthItemDateFormat());
            titleTextview.setText(dateFormat.format(dataItem.getItemDate()));
            titleTextview.setTextColor(monthItemStyle.getMonthItemTextColor());
            titleTextview.setTextSize(this.monthItemStyle.getMonthItemFontSize());
            titleTextview.setTypeface(this.monthItemStyle.getMonthItemFontTypeFace());
        }
    }

    /**
     * Shows a week row as start - end, formatted with the style's start and end patterns.
     */
    static class WeekViewHolder extends BaseViewHolder {
        private AgendaWeekItemStyle defaultWeekItemStyle = new AgendaWeekItemStyle();
        private AgendaWeekItemStyle weekItemStyle = this.defaultWeekItemStyle;

        /**
         * Compared against the style's end pattern: only with the plain day-of-month pattern is
         * the end month name appended.
         */
        private static String DEFAULT_MONTH_COMPARISON_FORMAT = "MMMM";
        private static String DEFAULT_WEEK_END_FORMAT = "d";

        WeekViewHolder(View itemView) {
            super(itemView);
        }

        void setWeekItemStyle(AgendaWeekItemStyle weekItemStyle) {
            if (this.weekItemStyle == weekItemStyle) {
                return;
            }

            this.weekItemStyle = weekItemStyle;
        }

        AgendaWeekItemStyle getWeekItemStyle() {
            return this.weekItemStyle;
        }

        @Override
        void reset() {
            if (this.weekItemStyle != this.defaultWeekItemStyle) {
                this.weekItemStyle = defaultWeekItemStyle;
            }
        }

        @Override
        void applyItemStyle() {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            marginLayoutParams.setMargins(this.weekItemStyle.getWeekItemMarginLeft(),
                    this.weekItemStyle.getWeekItemMarginTop(), this.weekItemStyle.getWeekItemMarginRight(),
                    this.weekItemStyle.getWeekItemMarginBottom());

            ((LinearLayout) itemView).setGravity(this.weekItemStyle.getWeekItemGravity());
            CalendarAgendaWeekItem weekItem = (CalendarAgendaWeekItem) dataItem;
            dateFormat.applyPattern(this.weekItemStyle.getWeekItemStartDateFormat());
            String dateString = dateFormat.format(weekItem.getWeekStart());

            dateString += " - ";

            dateFormat.applyPattern(this.weekItemStyle.getWeekItemEndDateFormat());
            dateString += dateFormat.format(weekItem.getWeekEnd());

            //show month name at the end of the weekEnd if the default week end format is used
            //and the weekStart month is different from weekEnd month
            dateFormat.applyPattern(DEFAULT_MONTH_COMPARISON_FORMAT);

            String monthNameWeekEndDate = dateFormat.format(weekItem.getWeekEnd());
            String monthNameWeekStartDate = dateFormat.format(weekItem.getWeekStart());

            // For example, in an English locale with end pattern d, a week from 29 January to 4
            // February ends with 4 February. Within one month nothing is appended.
            if (!monthNameWeekEndDate.equals(monthNameWeekStartDate)
                    && DEFAULT_WEEK_END_FORMAT.equals(this.weekItemStyle.getWeekItemEndDateFormat())) {
                dateString += " " + monthNameWeekEndDate;
            }

            titleTextview.setText(dateString);
            titleTextview.setTextColor(this.weekItemStyle.getWeekItemTextColor());
            titleTextview.setTextSize(this.weekItemStyle.getWeekItemFontSize());
            titleTextview.setTypeface(this.weekItemStyle.getWeekItemFontTypeFace());
        }
    }

    /**
     * Shows a day row's date, in the today colour when CalendarTools.isToday holds for it.
     */
    static class DayViewHolder extends BaseViewHolder {
        private AgendaDayItemStyle defaultDayItemStyle = new AgendaDayItemStyle();
        private AgendaDayItemStyle dayItemStyle = this.defaultDayItemStyle;

        DayViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void reset() {
            if (this.dayItemStyle != this.defaultDayItemStyle) {
                this.dayItemStyle = this.defaultDayItemStyle;
            }
        }

        void setDayItemStyle(AgendaDayItemStyle dayItemStyle) {
            if (this.dayItemStyle == dayItemStyle) {
                return;
            }

            this.dayItemStyle = dayItemStyle;
        }

        AgendaDayItemStyle getDayItemStyle() {
            return this.dayItemStyle;
        }

        @Override
        void applyItemStyle() {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            marginLayoutParams.setMargins(this.dayItemStyle.getDayItemMarginLeft(),
                    this.dayItemStyle.getDayItemMarginTop(), this.dayItemStyle.getDayItemMarginRight(),
                    this.dayItemStyle.getDayItemMarginBottom());

            dateFormat.applyPattern(this.dayItemStyle.getDayItemFormat());
            titleTextview.setText(dateFormat.format(this.dataItem.getItemDate()));
            if (CalendarTools.isToday(this.dataItem.getItemDate())) {
                titleTextview.setTextColor(this.dayItemStyle.getDayItemTodayTextColor());
            } else {
                titleTextview.setTextColor(this.dayItemStyle.getDayItemTextColor());
            }
            ((LinearLayout)itemView).setGravity(this.dayItemStyle.getDayItemGravity());
            titleTextview.setTextSize(this.dayItemStyle.getDayItemFontSize());
            titleTextview.setTypeface(this.dayItemStyle.getDayItemFontTypeFace());
        }
    }

    /**
     * Shows an appointment row's header and time text and, for events spanning days, a span line.
     */
    static class AppointmentViewHolder extends BaseViewHolder {
        private TextView startTimeTextview;
        private TextView endTimeTextview;
        private TextView multidayTextview;
        /**
         * A Calendar of the holder's own for day math, separate from the adapter's shared one.
         */
        private final Calendar calendar = Calendar.getInstance();
        private LinearLayout datesContainer;

        private AgendaAppointmentStyle defaultAppointmentsStyle = new AgendaAppointmentStyle();
        private AgendaAppointmentStyle appointmentStyle = this.defaultAppointmentsStyle;

        AppointmentViewHolder(View itemView) {
            super(itemView);

            titleTextview = itemView.findViewById(R.id.title_textview);
            startTimeTextview = itemView.findViewById(R.id.start_time_textview);
            endTimeTextview = itemView.findViewById(R.id.end_time_textview);
            multidayTextview = itemView.findViewById(R.id.multiday_textview);
            datesContainer = itemView.findViewById(R.id.datesContainer);
        }

        @Override
        void reset() {
            if (this.appointmentStyle != this.defaultAppointmentsStyle) {
                this.appointmentStyle = defaultAppointmentsStyle;
            }
        }

        void setAppointmentStyle(AgendaAppointmentStyle style) {
            if (this.appointmentStyle == style) {
                return;
            }

            this.appointmentStyle = style;
        }

        public AgendaAppointmentStyle getAppointmentStyle() {
            return this.appointmentStyle;
        }

        /**
         * The time text depends on the event and on which day this row is for. An all-day event
         * shows the all-day string, and a timed event within one day shows its start and end
         * times. A timed event spanning days shows the starts string and start time on its first
         * day's row, the ends string and end time on its last day's row, and the all-day string on
         * the days between. For 22:00 Monday to 02:00 Wednesday that is 22:00, all day, then
         * 02:00.
         */
        @Override
        void applyItemStyle() {
            datesContainer.setPadding(0, 0, this.appointmentStyle.getAppointmentPaddingRight(), 0);
            titleTextview.setPadding(this.appointmentStyle.getAppointmentPaddingLeft(), 0, 0, 0);

            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            marginLayoutParams.setMargins(this.appointmentStyle.getAppointmentMarginLeft(),
                    this.appointmentStyle.getAppointmentMarginTop(), this.appointmentStyle.getAppointmentMarginRight(),
                    this.appointmentStyle.getAppointmentMarginBottom());

            // The hours pattern is set once here and used for the times below.
            // updateMultiDayTextView sets other patterns, so it runs only after those times are
            // formatted.
            dateFormat.applyPattern(this.appointmentStyle.getHoursFormat());

            CalendarAgendaAppointmentItem appointmentItem = (CalendarAgendaAppointmentItem) this.dataItem;
            titleTextview.setText(appointmentItem.getHeader());

            Event appointment = appointmentItem.event;
            boolean isMultiDay = isEventMultiDay(appointment);
            if (appointmentItem.event.isAllDay()) {
                startTimeTextview.setText(this.appointmentStyle.getAllDayString());
                startTimeTextview.setVisibility(View.VISIBLE);
                endTimeTextview.setVisibility(View.GONE);

                if (isMultiDay) {
                    multidayTextview.setVisibility(View.VISIBLE);
                    updateMultiDayTextView(multidayTextview, appointment, this.appointmentStyle);
                } else {
                    multidayTextview.setVisibility(View.GONE);
                }
            } else if (!isMultiDay) {
                startTimeTextview.setVisibility(View.VISIBLE);
                startTimeTextview.setText(dateFormat.format(appointment.getStartDate()));
                endTimeTextview.setVisibility(View.VISIBLE);
                endTimeTextview.setText(dateFormat.format(appointment.getEndDate()));
                multidayTextview.setVisibility(View.GONE);
            } else {
                // Both ends are cut to the start of their day before being compared with the row's
                // date.
                this.calendar.setTimeInMillis(CalendarTools.getDateStart(appointment.getEndDate()));
                Date appointmentEndDate = this.calendar.getTime();

                this.calendar.setTimeInMillis(CalendarTools.getDateStart(appointment.getStartDate()));
                Date appointmentStartDate = this.calendar.getTime();

                multidayTextview.setVisibility(View.VISIBLE);
                // The end day is checked first, and a row whose date matches neither end gets the
                // all-day string.
                if (appointmentEndDate.equals(appointmentItem.getItemDate())) {
                    startTimeTextview.setVisibility(View.GONE);
                    endTimeTextview.setVisibility(View.VISIBLE);
                    endTimeTextview.setText(this.appointmentStyle.getEndsString() + dateFormat.format(appointment.getEndDate()));
                } else if (appointmentStartDate.equals(appointmentItem.getItemDate())) {
                    endTimeTextview.setVisibility(View.GONE);
                    startTimeTextview.setVisibility(View.VISIBLE);
                    startTimeTextview.setText(this.appointmentStyle.getStartsString() + dateFormat.format(appointment.getStartDate()));
                } else {
                    startTimeTextview.setText(this.appointmentStyle.getAllDayString());
                    startTimeTextview.setVisibility(View.VISIBLE);
                    endTimeTextview.setVisibility(View.GONE);
                }

                updateMultiDayTextView(multidayTextview, appointment, this.appointmentStyle);
            }

            itemView.setBackgroundColor(appointment.getEventColor());

            titleTextview.setTextColor(this.appointmentStyle.getAppointmentTitleTextColor());
            titleTextview.setTextSize(this.appointmentStyle.getAppointmentTitleFontSize());
            titleTextview.setTypeface(this.appointmentStyle.getAppointmentTitleFontTypeFace());

            startTimeTextview.setTextColor(this.appointmentStyle.getAppointmentPeriodColor());
            startTimeTextview.setTextSize(this.appointmentStyle.getAppointmentPeriodFontSize());
            startTimeTextview.setTypeface(this.appointmentStyle.getAppointmentPeriodFontTypeFace());

            endTimeTextview.setTextColor(this.appointmentStyle.getAppointmentPeriodColor());
            endTimeTextview.setTextSize(this.appointmentStyle.getAppointmentPeriodFontSize());
            endTimeTextview.setTypeface(this.appointmentStyle.getAppointmentPeriodFontTypeFace());

            multidayTextview.setTextColor(this.appointmentStyle.getAppointmentMultiDayTextColor());
            multidayTextview.setTextSize(this.appointmentStyle.getAppointmentMultiDayFontSize());
            multidayTextview.setTypeface(this.appointmentStyle.getAppointmentMultiDayFontTypeFace());
        }

        /**
         * Fills the span text from the style's format with the formatted start day and end day,
         * prefixed by a space. The end uses the style's end pattern. The start uses its own
         * pattern, except when that is exactly dd and the months differ, where dd MMMM adds the
         * month.
         */
        private void updateMultiDayTextView(TextView multidayTextview, Event appointment, AgendaAppointmentStyle style) {
            String endDay, startDay;

            dateFormat.applyPattern(style.getEndDayFormat());
            long appointmentEndDate = appointment.getEndDate();
            this.calendar.setTimeInMillis(appointmentEndDate);
            endDay = dateFormat.format(appointmentEndDate);

            // The end month is read before the calendar is moved to the start. Only Calendar.MONTH
            // is compared, so the year plays no part.
            int endMonth = this.calendar.get(Calendar.MONTH);
            long appointmentStartDate = appointment.getStartDate();

            this.calendar.setTimeInMillis(appointmentStartDate);
            int startMonth = this.calendar.get(Calendar.MONTH);

            if (style.getStartDayFormat().equals(DEFAULT_START_DAY_FORMAT)) {
                if (endMonth != startMonth) {
                    dateFormat.applyPattern(DEFAULT_END_DAY_FORMAT);
                } else {
                    dateFormat.applyPattern(style.getStartDayFormat());
                }
            } else {
                dateFormat.applyPattern(style.getStartDayFormat());
            }
            startDay = dateFormat.format(appointmentStartDate);

            multidayTextview.setText(" " + String.format(style.getMultiDayTextFormat(), startDay, endDay));
        }

        /**
         * An event is multi-day when its start and end fall on different days of the year in this
         * holder's calendar; for example, 23:00 Monday to 00:00 Tuesday counts.
         */
        private boolean isEventMultiDay(Event appointment) {
            long appointmentStartDate = appointment.getStartDate();
            long appointmentEndDate = appointment.getEndDate();

            this.calendar.setTimeInMillis(appointmentStartDate);
            int startDay = this.calendar.get(Calendar.DAY_OF_YEAR);

            this.calendar.setTimeInMillis(appointmentEndDate);
            int endDay = this.calendar.get(Calendar.DAY_OF_YEAR);
            return startDay != endDay;
        }
    }
}
