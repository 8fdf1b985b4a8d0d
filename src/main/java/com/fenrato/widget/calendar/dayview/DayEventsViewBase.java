/*
 * Keeps the shown date, an event adapter and the event list, and turns the list into one adapter
 * view per event inside a FrameLayout added to this layout. Changing the events or the adapter
 * throws the old views away and builds new ones; changing the date only stores it. A tap on an
 * event view is matched to its event by index and passed to the day view's listener.
 */
package com.fenrato.widget.calendar.dayview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fenrato.widget.calendar.events.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to render events for the given date.
 */
public abstract class DayEventsViewBase extends LinearLayout {
	private long date;
	private EventDayViewAdapter eventAdapter;
	private List<Event> events = new ArrayList<Event>();
	private CalendarDayViewItem dayViewItem;

	/**
	 * Parallel to events by index; notifyTap relies on that to find the tapped event.
	 */
	private ArrayList<View> eventViews = new ArrayList<View>();
	
	private FrameLayout mainContent;

	public DayEventsViewBase (CalendarDayViewItem dayViewItem, Context context) {
		super(context);
		
		this.dayViewItem = dayViewItem;
		mainContent = new FrameLayout(context);
		addMainContentToVisualTree(mainContent);
	}

	protected List<Event> events() {
		return this.events;
	}

	protected long date() {
		return this.date;
	}

	protected EventDayViewAdapter adapter() {
		return this.eventAdapter;
	}

	protected ViewGroup mainContent() {
		return mainContent;
	}
	
	protected ArrayList<View> eventViews() {
		return this.eventViews;
	}
	
	protected void createEventViews() {
		int count = eventViews.size();
		for (int i = 0; i < count; i++) {
			View eventView = this.eventViews.get(i);
			eventView.setOnClickListener(null);
			mainContent().removeView(eventView);
		}
		
		eventViews().clear();
		
		// Without an adapter or a list nothing is rebuilt, so the old views stay removed.
		if (adapter() == null || events == null) {
			return;
		}
	
		for (Event event : events) {
			final View eventView = adapter().getView(event, date);
			// The tap listener is attached only if the day view has a listener when the views are
			// built.
			if (dayViewItem.dayView().getEventViewTapListener() != null) {
				eventView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {					
						notifyTap(eventView);
					}
				});
			}
			eventViews.add(eventView);
			mainContent().addView(eventView);
		}
	}

	protected void addMainContentToVisualTree(ViewGroup mainContent) {
		addView(mainContent);
	}
	
	private void notifyTap(View view) {
		CalendarDayView.EventViewTapListener listener = dayViewItem.dayView().getEventViewTapListener();
		if (listener != null) {
			int tappedViewIndex = eventViews().indexOf(view);
			if (tappedViewIndex >= 0) {
				Event tappedEvent = events().get(tappedViewIndex);
				listener.onEventViewTap(tappedEvent);
			}
		}
	}

	void updateEvents(List<Event> events) {
		// Reference check only, so a changed list passed again is not rebuilt.
		if (this.events == events) {
			return;
		}

		this.events = events;
		createEventViews();
	}

	void updateDate(long date) {
		if (this.date == date) {
			return;
		}

		this.date = date;
	}

	void updateAdapter(EventDayViewAdapter adapter) {
		if (this.eventAdapter == adapter) {
			return;
		}

		this.eventAdapter = adapter;
		createEventViews();
	}
}
