/*
 * Lays out and draws one calendar day: time lines at a fixed interval, special slot views and
 * event views inside the base class's frame, and a current-time line. updateEvents and updateSlots
 * rebuild views and regions, onMeasure turns regions into pixel rectangles, and onLayout places
 * each view in its rectangle. Drawing the timeline records the line times in timeSlots, which a
 * later tap reads to find the tapped slot and the part of it not covered by read-only slots. Once
 * today's current-time line is drawn, a handler task redraws the view every minute until it is
 * detached.
 */
package com.fenrato.widget.calendar.dayview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fenrato.widget.calendar.CalendarTools;
import com.fenrato.widget.calendar.events.Event;
import com.fenrato.widget.calendar.slots.SpecialSlot;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * mainContent: slot views, timeLineContainer, event views
 * timeLineContainer 1st child: timeRulerView (only when the ruler is not pinned)
 * timeLineContainer 2nd child: timeLineView
 */
public class DayEventsView extends DayEventsViewBase {
	private static final int MILLISECONDS_IN_A_MINUTE = 60000;

	private SlotDayViewAdapter slotAdapter;
	private CalendarDayViewItem dayViewItem;
	private DayEventsViewStyle dayEventsViewStyle;

	private LinearLayout timeLineContainer;

	/**
	 * Built on the thread that creates the view, so the minute redraw task runs there;
	 * isInvalidateViewTaskScheduled keeps renderCurrentTimeIndicator from posting a second chain.
	 */
	Handler invalidateViewHandler = new Handler();
	/**
	 * Groups of overlapping events, rebuilt by createEventRegions and given pixel bounds during
	 * onMeasure.
	 */
	private ArrayList<EventsRegion> regions = new ArrayList<EventsRegion>();
	private ArrayList<SlotsRegion> slotsRegions = new ArrayList<SlotsRegion>();
	private boolean isInvalidateViewTaskScheduled = false;

	private List<SpecialSlot> slots = new ArrayList<SpecialSlot>();
	private ArrayList<View> slotsViews = new ArrayList<View>();

	private Paint backgroundPaint;
	/**
	 * Midnight of the shown date, set by updateDate and zero until then; line, tap and region
	 * times add the style's start and end offsets to it.
	 */
	private long dateStart;
	private long timeLinesInterval;
	/**
	 * Times of the lines recorded in the last timeline draw, in ascending order; it is empty until
	 * the first draw, and the tap handler reads it.
	 */
	private ArrayList<Long> timeSlots;
	private Paint linePaint;
	private Paint currentTimeIndicatorPaint;
	private DayViewTimeRulerView timeRulerView;
	private CalendarDayTimeLineView timeLineView;

	private DayEventsView(Context context) {
		super(null, context);
	}

	public DayEventsView(CalendarDayViewItem item, Context context) {
		super(item, context);
		this.dayViewItem = item;
		CalendarDayView calendarDayView = dayViewItem.dayView();
		dayEventsViewStyle = calendarDayView.getDayEventsViewStyle();
		this.timeLinesInterval = dayEventsViewStyle.getTimeLinesInterval();

		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setColor(dayEventsViewStyle.getBackgroundColor());

		currentTimeIndicatorPaint = new Paint();
		currentTimeIndicatorPaint.setAntiAlias(true);
		currentTimeIndicatorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		currentTimeIndicatorPaint.setColor(dayEventsViewStyle.getCurrentTimeIndicatorColor());
		currentTimeIndicatorPaint.setStrokeWidth(dayEventsViewStyle.getCurrentTimeIndicatorWidth());

		timeLineContainer = new LinearLayout(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		timeLineContainer.setLayoutParams(params);

		if (!dayEventsViewStyle.getTimeRulerViewPinned()) {
			timeRulerView = new DayViewTimeRulerView(calendarDayView, context);
			timeRulerView.setDateStart(dateStart);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dayEventsViewStyle.getTimeRulerViewWidth(), LayoutParams.MATCH_PARENT);
			timeRulerView.setLayoutParams(layoutParams);
			timeLineContainer.addView(timeRulerView);
		}
		this.timeSlots = new ArrayList<Long>();
		timeLineView = new CalendarDayTimeLineView(context);
		timeLineContainer.addView(timeLineView);
		this.mainContent().addView(timeLineContainer);

		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// lastTapVerticalPosition was stored by onTouchEvent before this click fired. A
				// tap past the day end leaves every slot bound at zero.
				long tappedTime = DayViewTimeHelper.verticalPositionToTime(lastTapVerticalPosition, date(), dayEventsViewStyle);
				long endTime = dayEventsViewStyle.getEndTime();
				long timeSlotStart = 0;
				long timeSlotEnd = 0;
				long availableTimeSlotEnd = 0;
				long availableTimeSlotStart = 0;
				if (tappedTime <= dateStart + endTime) {
					timeSlotStart = getTimeSlotStart(tappedTime);
					timeSlotEnd = getTimeSlotEnd(timeSlotStart);
					availableTimeSlotStart = timeSlotStart;
					availableTimeSlotEnd = timeSlotEnd;
				}
				boolean isSpecialSlotTapped = false;
				// Only read-only slots count: the first one holding the tapped time marks the tap
				// and ends the scan, and the others narrow the available range.
				for (SpecialSlot slot : slots) {
					boolean isReadOnly = slot.getIsReadOnly();
					if (isReadOnly && tappedTime >= slot.getStartDate() && tappedTime <= slot.getEndDate()) {
						isSpecialSlotTapped = true;
						break;
					} else if (isReadOnly) {
						// shrink the available part of the tapped slot so it excludes read-only slots
						long specialSlotStart = slot.getStartDate();
						long specialSlotEnd = slot.getEndDate();
						// For a tapped slot 9:00 to 10:00, a read-only slot 9:30 to 11:00 leaves
						// 9:00 to 9:30, and one from 8:00 to 9:15 leaves 9:15 to 10:00.
						if (isDateBetweenRange(specialSlotStart, timeSlotStart, timeSlotEnd) && availableTimeSlotEnd > specialSlotStart) {
							availableTimeSlotEnd = specialSlotStart;
						}
						if (isDateBetweenRange(specialSlotEnd, timeSlotStart, timeSlotEnd) && availableTimeSlotStart < specialSlotEnd) {
							availableTimeSlotStart = specialSlotEnd;
						}
					}
				}
				if (tappedTime <= endTime + dateStart) {
					dayViewItem.dayView().notifyTimeSlotTappedListeners(tappedTime, timeSlotStart, timeSlotEnd, availableTimeSlotStart, availableTimeSlotEnd, isSpecialSlotTapped);
				}
			}
		});
	}

	/**
	 * Inclusive at both ends, so a read-only edge equal to the tapped slot's start or end still
	 * narrows it.
	 */
	static boolean isDateBetweenRange(long date, long start, long end) {
		if (date < start) return false;
		if (date > end) return false;
		return true;
	}

	static int calculateTotalHeight(DayEventsViewStyle dayEventsViewStyle) {
		float timeSlotsCount = (float)(dayEventsViewStyle.getEndTime() - dayEventsViewStyle.getStartTime()) / dayEventsViewStyle.getTimeLinesInterval();

		int count = (int) Math.floor(timeSlotsCount);
		int timeSlotSize = dayEventsViewStyle.getTimeLinesSpacing();
		// The height is the label text size plus the top and bottom offsets plus spacing for each
		// whole interval. For example, 8 hours at 1 hour intervals gives count 8, so 8 spacings.
		int totalHeight = (int) (dayEventsViewStyle.getTimeLabelTextSize() + dayEventsViewStyle.getTopOffset() + dayEventsViewStyle.getBottomOffset() + count * timeSlotSize);
		// A partial interval adds the same share of a spacing: 7.5 intervals give count 7 and
		// fraction 0.5, so half a spacing more.
		double fraction = timeSlotsCount - count;

		if (fraction != 0) {
			totalHeight = (int) (totalHeight + timeSlotSize * fraction);
		}

		return totalHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Runs first because it sets the measured width that the region passes below read.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int totalHeight = calculateTotalHeight(dayEventsViewStyle);
		// The main content always gets this exact height, whatever the parent offered.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY);
		mainContent().measure(widthMeasureSpec, heightMeasureSpec);

		measureEventRegions();
		measureSlotsRegions();
    }

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// super.onLayout places the frame's children by its own rules; the loops then measure and
		// place each slot and event view again at the bounds computed in onMeasure, so those
		// bounds win.
		super.onLayout(changed, l, t, r, b);

		int count = slotsRegions.size();
		for (int i = 0; i < count; i++) {
			SlotsRegion region = slotsRegions.get(i);
			for (int j = 0; j < region.slotViews.size(); j++) {
				View child = region.slotViews.get(j);
				LayoutInfo info = region.slotInfos.get(j);
				measureAndLayoutSingleView(child, info);
			}
		}

		count = regions.size();
		for (int i = 0; i < count; i++) {
			EventsRegion region = regions.get(i);
			for (int j = 0; j < region.eventViews.size(); j++) {
				View child = region.eventViews.get(j);
				EventLayoutInfo info = region.eventInfos.get(j);
				measureAndLayoutSingleView(child, info);
			}
		}
	}

	private float lastTapVerticalPosition;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Stored before super handles the event, since that may fire the click listener that reads
		// it.
		lastTapVerticalPosition = event.getY();
		return super.onTouchEvent(event);
	}

	@Override
	protected void updateDate(long date) {
		super.updateDate(date);
		this.dateStart = CalendarTools.getDateStart(date);
		if (!dayEventsViewStyle.getTimeRulerViewPinned()) {
			if (timeRulerView != null) {
				timeRulerView.setDateStart(date);
			}
		}
		// Today has its own color; any other date has the plain background.
		backgroundPaint.setColor(CalendarTools.isToday(date) ? dayEventsViewStyle.getTodayBackgroundColor() : dayEventsViewStyle.getBackgroundColor());
	}

	/**
	 * Old slot views and the timeline container come out first. With an adapter and a list, one
	 * view per slot is added and the container goes back after them, so it draws over the slots.
	 */
	protected void createSlotViews() {
		ViewGroup mainContent = mainContent();
		mainContent.removeView(timeLineContainer);

		int count = slotsViews.size();
		for (int i = 0; i < count; i++) {
			View slotView = slotsViews.get(i);
			mainContent.removeView(slotView);
		}

		slotsViews.clear();

		if (slotAdapter == null || slots == null) {
			return;
		}

		for (SpecialSlot slot : slots) {
			View slotView = slotAdapter.getSlotView(slot, date());
			slotsViews.add(slotView);
			mainContent.addView(slotView);
		}

		mainContent.addView(timeLineContainer);
	}

	void updateSlotAdapter(SlotDayViewAdapter adapter) {
		if (slotAdapter == adapter) {
			return;
		}

		slotAdapter = adapter;
		createSlotViews();
	}

	@Override
	protected void updateEvents(List<Event> eventList) {
		// Compared by reference before the base class does, so regions are rebuilt only for a new
		// list; changing the current list's contents rebuilds nothing.
		if (events() == eventList) {
			return;
		}

		super.updateEvents(eventList);
		createEventRegions();
	}

	void updateSlots(List<SpecialSlot> slotList) {
		if (slots == slotList) {
			return;
		}

		// No list means no slots.
		slots = slotList != null ? slotList : new ArrayList<SpecialSlot>();
		// Views must exist first: createSlotsRegions pairs slots and views by index and keeps the
		// old regions when the counts differ, as with no adapter and a non-empty list.
		createSlotViews();
		createSlotsRegions();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		renderCurrentTimeIndicator(canvas);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removes the self-reposting task so it does not keep invalidating a detached view. The
		// flag is cleared, so the next draw after reattach posts it again.
		if (isInvalidateViewTaskScheduled) {
			invalidateViewHandler.removeCallbacks(invalidateViewTask);
			isInvalidateViewTaskScheduled = false;
		}
	}

	void createSlotsRegions() {
		int slotsCount = slots.size();
		int slotViewsCount = slotsViews.size();

		if (slotsCount != slotViewsCount) {
			return;
		}

		slotsRegions.clear();

		for (int i = 0; i < slotsCount; i++) {
			SpecialSlot slot = slots.get(i);
			View slotView = slotsViews.get(i);
			SlotsRegion slotsRegion = new SlotsRegion();
			slotsRegion.addSlot(slot, slotView);
			slotsRegions.add(slotsRegion);
		}
	}

	/**
	 * Walks events in list order, adding each to the last region when it starts before that
	 * region's latest end, else opening a new one. Events 9-10, 9:30-11 and 11-12 give two
	 * regions, since 11 is not before 11. One region exists even with no events.
	 */
	void createEventRegions() {
		List<Event> eventList = events();
		List<View> eventViews = eventViews();
		int eventCount = eventList.size();
		int eventViewCount = eventViews.size();

		if (eventCount != eventViewCount)
			return;

		regions.clear();

		EventsRegion region = new EventsRegion();

		if (eventCount > 0) {
			region.addEvent(eventList.get(0), eventViews.get(0));
		}

		regions.add(region);

		// events that start before the current region ends share that region
		int currentRegionIndex = 0;
		for (int i = 1; i < eventCount; i++) {
			Event event = eventList.get(i);
			View eventView = eventViews.get(i);
			EventsRegion currentRegion = regions.get(currentRegionIndex);
			if (event.getStartDate() < currentRegion.endTime) {
				currentRegion.addEvent(event, eventView);
			} else {
				region = new EventsRegion();
				region.addEvent(event, eventView);
				regions.add(region);
				currentRegionIndex++;
			}
		}
	}

    void measureEventRegions() {
		if (regions == null) {
			return;
		}

		for (EventsRegion region : regions) {
			region.measureEvents();
		}
	}

    void measureSlotsRegions() {
		if (slotsRegions == null) {
			return;
		}

        for (SlotsRegion region : slotsRegions) {
            region.measureSlots();
        }
    }

	private float timeToVerticalPosition(long time) {
		return DayViewTimeHelper.timeToVerticalPosition(time, dateStart, dayEventsViewStyle);
	}

	/**
	 * Returns the last recorded line strictly before the tap, or the day's start time if there is
	 * none. With lines at 8:00, 9:00 and 10:00, a tap at 9:20 gives 9:00 and one at exactly 9:00
	 * gives 8:00.
	 */
	private long getTimeSlotStart(long tappedTime) {
		long timeSlotStart = dateStart + dayEventsViewStyle.getStartTime();
		for (Long timeSlot : timeSlots) {
			if (timeSlot >= tappedTime) {
				break;
			}
			timeSlotStart = timeSlot;
		}
		return timeSlotStart;
	}

	private long getTimeSlotEnd(long timeSlotStart) {
		// With lines at 8:00, 9:00 and 10:00, a start of 9:00 ends at 10:00 and a start of 10:00
		// ends at the day end.
		int index = timeSlots.indexOf(timeSlotStart);
		// indexOf returns -1 when the start is not a drawn line, which gives the first line as the
		// end. After the last line the day end is used.
		return index + 1 < timeSlots.size() ? timeSlots.get(index + 1) : dateStart + dayEventsViewStyle.getEndTime();
	}

	private void renderCurrentTimeIndicator(Canvas canvas) {
		if (!dayEventsViewStyle.getCurrentTimeIndicatorVisible()) {
			return;
		}

		Calendar calendar = Calendar.getInstance();
		long now = calendar.getTimeInMillis();
		calendar.setTimeInMillis(date());

		if (CalendarTools.isToday(calendar.getTimeInMillis())) {
			float y = timeToVerticalPosition(now);
			int circleRadius = dayEventsViewStyle.getCurrentTimeIndicatorRadius();
			// The circle's left edge lands one pixel past the grid lines.
			int cx = circleRadius + dayViewItem.dayView().getGridLinesWidth() + 1;

			canvas.drawLine(0, y, getWidth(), y, currentTimeIndicatorPaint);
			canvas.drawCircle(cx, y, circleRadius, currentTimeIndicatorPaint);

			// Starts the redraw chain once; the task re-posts itself, so the line follows the
			// clock.
			if (!isInvalidateViewTaskScheduled) {
				scheduleInvalidateViewTask();
				isInvalidateViewTaskScheduled = true;
			}
		}
	}

	/**
	 * Invalidates and posts itself again a minute later; onDetachedFromWindow removes it.
	 */
	private Runnable invalidateViewTask = new Runnable() {
		@Override
		public void run() {
			invalidate();
			scheduleInvalidateViewTask();
		}
	};

	private void scheduleInvalidateViewTask() {
		invalidateViewHandler.postDelayed(invalidateViewTask, MILLISECONDS_IN_A_MINUTE);
	}

	/**
	 * Margins are taken inside the given bounds: bounds 100 to 400 with margins of 4 give a width
	 * of 292 laid out from 104 to 396. The cast needs margin layout params, which FrameLayout
	 * gives its children.
	 */
	private void measureAndLayoutSingleView(View child, LayoutInfo info) {
		MarginLayoutParams lp = (MarginLayoutParams)child.getLayoutParams();

		int childWidth = (info.right - lp.rightMargin) - (info.left + lp.leftMargin);
		int childHeight = (info.bottom - lp.bottomMargin) - (info.top + lp.topMargin);

		child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));

		int childLeft = info.left + lp.leftMargin;
		int childTop = info.top +  lp.topMargin;

		child.layout(childLeft, childTop, info.right - lp.rightMargin, info.bottom - lp.bottomMargin);
	}

	/**
	 * Pixel bounds of one child within the main content, filled during measure and read by
	 * onLayout.
	 */
	class LayoutInfo {
		int left;
		int top;
		int right;
		int bottom;
	}

	class EventLayoutInfo extends LayoutInfo {
		int column;
	}

	/**
	 * Keeps slots and their views paired by index; slotInfos is null until measureSlots runs.
	 */
	class SlotsRegion {
		private ArrayList<View> slotViews;
		private ArrayList<SpecialSlot> slots;
		private ArrayList<LayoutInfo> slotInfos;

		SlotsRegion() {
			slotViews = new ArrayList<View>();
			slots = new ArrayList<SpecialSlot>();
		}

		void addSlot(SpecialSlot slot, View slotView) {
			slots.add(slot);
			slotViews.add(slotView);
		}

		 void measureSlots() {
			slotInfos = new ArrayList<LayoutInfo>();

			// Y of the day end; a slot reaching past it is cut off there.
			int bottom = (int) timeToVerticalPosition(dateStart + dayEventsViewStyle.getEndTime());

			for (int i = 0; i < slots.size(); i++) {
				SpecialSlot slot = slots.get(i);
				long start = slot.getStartDate();
				long end = slot.getEndDate();
				int slotTop = (int) timeToVerticalPosition(start);
				int slotBottom = Math.max((int)timeToVerticalPosition(end), slotTop);

				if (bottom < slotBottom) {
					if (slotTop < bottom) {
						slotTop = Math.min(slotTop, bottom);
					}
					slotBottom = bottom;
				}
				LayoutInfo slotInfo = new LayoutInfo();
				slotInfo.top = slotTop;
				slotInfo.bottom = slotBottom;
				int width = getMeasuredWidth();
				// Left is zero when the ruler is pinned, otherwise slots start right of the ruler.
				if (!dayEventsViewStyle.getTimeRulerViewPinned()) {
					slotInfo.left = dayEventsViewStyle.getTimeRulerViewWidth();
				}
				slotInfo.right =  width;
				slotInfos.add(slotInfo);
			}
		}
	}

	/**
	 * Events whose times chain together; they split the width into columns. endTime is the latest
	 * end seen.
	 */
	class EventsRegion {
		private long startTime;
		private long endTime;
		private ArrayList<View> eventViews;
		private ArrayList<Event> events;
		private ArrayList<EventLayoutInfo> eventInfos;

		EventsRegion() {
			eventViews = new ArrayList<View>();
			events = new ArrayList<Event>();
		}

		void addEvent(Event event, View eventView) {
			startTime = Math.min(startTime, event.getStartDate());
			endTime = Math.max(endTime, event.getEndDate());
			events.add(event);
			eventViews.add(eventView);
		}

		void measureEvents() {
			eventInfos = new ArrayList<EventLayoutInfo>();

			// Bottom y of the last event in each column. One entry per event is enough, since each
			// event opens at most one new column.
			int[] columnsBottom = new int[events.size()];
			int availableColumnsCount = 1;

			int eventSpacing = dayEventsViewStyle.getEventsSpacing();
			int halfSpacing = eventSpacing / 2;
			int bottom = (int) timeToVerticalPosition(dateStart + dayEventsViewStyle.getEndTime());

			for (int i = 0; i < events.size(); i++) {
				Event event = events.get(i);
				long start = event.getStartDate();
				long end = event.getEndDate();

				int eventStartY = (int) timeToVerticalPosition(start);
				int eventEndY = (int) timeToVerticalPosition(end);
				eventEndY = Math.max(eventEndY, eventStartY + dayEventsViewStyle.getMinEventHeight());

				// Events past the day end are cut at it, and one starting above it moves its top
				// up to keep the minimum height: with bottom 1000 and minimum 40, 990 to 1010
				// becomes 960 to 1000.
				if (bottom < eventEndY) {
					if (eventStartY < bottom) {
						eventStartY = Math.min(eventStartY, bottom - dayEventsViewStyle.getMinEventHeight());
					}
					eventEndY = bottom;
				}

				EventLayoutInfo eventInfo = new EventLayoutInfo();

				// the column is the first one that is free at this event's start
				int column = 0;
				// Skips the columns whose last event still reaches below this event's top, so the
				// event never lands on one still running. A negative start always gets column zero.
				while (columnsBottom[column] > eventStartY && eventStartY >= 0) {
					column++;
				}
				columnsBottom[column] = eventEndY;
				// Half the spacing goes above the event and the rest below: spacing 8 gives top +4
				// and bottom -4, spacing 5 gives +2 and -3.
				eventInfo.top = eventStartY + halfSpacing;
				eventInfo.bottom = eventEndY - eventSpacing + halfSpacing;

				eventInfo.column = column;

				eventInfos.add(eventInfo);

				if (column > (availableColumnsCount - 1)) {
					availableColumnsCount = column + 1;
				}
			}
			// calculate columns width
			int eventsRegionWidth = getMeasuredWidth() - dayEventsViewStyle.getEventsOffsetEnd();

			int left = dayEventsViewStyle.getEventsOffsetStart();
			if (!dayEventsViewStyle.getTimeRulerViewPinned()) {
				left += dayEventsViewStyle.getTimeRulerViewWidth();
			}

			int width = eventsRegionWidth - left;
			int gapWidth = (availableColumnsCount - 1) * eventSpacing;

			// Each region shares its own width among its columns: width 300, three columns and
			// spacing 6 give gaps of 12, columns 96 wide, and lefts 0, 102 and 204 past left.
			int columnWidth = (int) ((float) (width - gapWidth) / availableColumnsCount);
			for (int i = 0; i < events.size(); i++) {
				EventLayoutInfo eventInfo = eventInfos.get(i);
				eventInfo.left = eventInfo.column * (columnWidth + eventSpacing) + left;
				eventInfo.right = eventInfo.left + columnWidth;
			}
		}
	}

	/**
	 * Paints the day background and time lines, and records the line times the tap handler reads.
	 */
	class CalendarDayTimeLineView extends View {
		CalendarDayTimeLineView(Context context) {
			super(context);
			linePaint = new Paint();
			linePaint.setAntiAlias(true);
			linePaint.setStyle(Paint.Style.STROKE);
			linePaint.setColor(dayEventsViewStyle.getTimeLinesColor());
			linePaint.setStrokeWidth(dayEventsViewStyle.getTimeLinesWidth());
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (backgroundPaint.getColor() != Color.TRANSPARENT) {
				// Drawn in the view's own canvas, so from 0, 0 rather than its place beside the ruler.
				canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
			}

			renderSlots(canvas);
		}

		protected void renderSlots(Canvas canvas) {
			long timeSlotAtStartPosition = dateStart + dayEventsViewStyle.getStartTime();
			long timeSlotAtBottomPosition = dateStart + dayEventsViewStyle.getEndTime();
			// Rebuilt on every draw. The first line is left out, drawn and recorded alike, when
			// the top offset is zero or less, and a line landing exactly on the day end likewise
			// when the bottom offset is.
			timeSlots.clear();
			for (long i = timeSlotAtStartPosition; i <= timeSlotAtBottomPosition; i += timeLinesInterval) {
				if (((dayEventsViewStyle.getBottomOffset() <= 0) && (i == timeSlotAtBottomPosition))
						|| ((dayEventsViewStyle.getTopOffset() <= 0) && (i == timeSlotAtStartPosition))) {
					continue;
				}
				renderSlot(canvas, i);
			}
		}

		private void renderSlot(Canvas canvas, long time) {
			// Recorded even when lines are hidden, so taps still find their slot.
			timeSlots.add(time);
			int top = (int) timeToVerticalPosition(time);
			if (dayEventsViewStyle.getTimeLinesVisible()) {
				int leftStart = dayEventsViewStyle.getTimeLinesOffsetStart();
				// getRight is in the container's coordinates, which include the ruler on the left
				// when it is not pinned, so its width is taken off.
				int rightStop = getRight() - dayEventsViewStyle.getTimeLinesOffsetEnd();
				if (!dayEventsViewStyle.getTimeRulerViewPinned()) {
					rightStop -= dayEventsViewStyle.getTimeRulerViewWidth();
				}

				canvas.drawLine(leftStart, top, rightStop, top, linePaint);
			}
		}
	}
}
