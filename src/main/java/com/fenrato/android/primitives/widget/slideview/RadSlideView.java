/*
 * Shows one child at a time and turns a swipe along one axis into a step to a neighbouring child.
 * onInterceptTouchEvent records where a gesture starts and takes over the gesture once movement
 * along the slide axis passes the touch slop. onTouchEvent then measures the distance on release
 * and calls slide, which lets listeners cancel before switching and tells them afterwards.
 * onViewAdded hides every new child except the current view, so a view chosen with setCurrentView
 * before it is added stays visible.
 */
package com.fenrato.android.primitives.widget.slideview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Shows one of its children at a time. A swipe along the slide direction moves to the next child
 * (towards the start) or the previous one (towards the end).
 */
public class RadSlideView extends FrameLayout {
	private SlideDirection slideDirection = SlideDirection.HORIZONTAL;
	private ArrayList<SlideViewChangeListener> listeners = new ArrayList<SlideViewChangeListener>();
	private View currentView;
	private float downX, downY;
	/**
	 * Device-scaled distance, in pixels, a finger must move along the axis before the move counts
	 * as a swipe.
	 */
	private final int touchSlop;

	public RadSlideView(Context context) {
		super(context);
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setCurrentView(View view) {
		this.currentView = view;
		for (int i = 0; i < this.getChildCount(); i++) {
			View child = this.getChildAt(i);
			child.setVisibility(child == view ? View.VISIBLE : View.GONE);
		}
	}

	public void setSlideDirection(SlideDirection value) {
		this.slideDirection = value;
	}

	public void addChangeListener(SlideViewChangeListener listener) {
		this.listeners.add(listener);
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		if (child != this.currentView) {
			child.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			this.downX = event.getX();
			this.downY = event.getY();
		}

		// Only motion along the slide axis counts, so a vertical drag on a HORIZONTAL view stays
		// with the children.
		return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(this.distance(event)) > this.touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			float distance = this.distance(event);
			if (Math.abs(distance) > this.touchSlop) {
				// A negative distance (a swipe towards the start) steps forward: going from x 300
				// down to x 100 gives -200, which moves to the next child.
				this.slide(distance < 0 ? 1 : -1);
			}
		}

		// Returning true keeps the ACTION_UP that ends the gesture coming here.
		return true;
	}

	private float distance(MotionEvent event) {
		return this.slideDirection == SlideDirection.HORIZONTAL ? event.getX() - this.downX : event.getY() - this.downY;
	}

	private void slide(int step) {
		// When the current view is null or not a child, indexOfChild gives -1, so a step of +1
		// lands on child 0 and a step of -1 gives -2, which is dropped.
		int index = this.indexOfChild(this.currentView) + step;
		if (index < 0 || index >= this.getChildCount()) {
			return;
		}

		View newView = this.getChildAt(index);
		for (SlideViewChangeListener listener : this.listeners) {
			// The first listener to return true cancels the change, and the listeners after it are
			// not asked.
			if (listener.onChangingCurrentView(newView)) {
				return;
			}
		}

		// The old view is read before setCurrentView replaces the field.
		View oldView = this.currentView;
		this.setCurrentView(newView);
		for (SlideViewChangeListener listener : this.listeners) {
			listener.onCurrentViewChanged(oldView, newView);
		}
	}
}
