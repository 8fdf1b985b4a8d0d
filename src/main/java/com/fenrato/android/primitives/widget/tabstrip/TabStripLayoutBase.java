/*
 * Keeps the selected-tab marker view and sizes and positions it over the selected tab, for
 * subclasses that arrange the tab views. The strip is bound by load, which also creates the marker
 * hidden. Tab changes go through scheduleTabsLayout, which posts resetTabsLayout; that runs the
 * subclass's resetTabsLayoutCore and then queues a marker pass. The marker pass either hands the
 * marker to a custom procedure or applies layout params and then a position. Two flags fold
 * repeated requests into one post each. load must come before the other calls, because tabStrip
 * and the marker are used without null checks until unload clears them.
 */
package com.fenrato.android.primitives.widget.tabstrip;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.fenrato.android.common.Procedure;
import com.fenrato.android.common.Util;

public abstract class TabStripLayoutBase implements TabStripLayout {
	
	/**
	 * Upper bound on tabs shown at once, read by subclasses; changing it only requests a layout
	 * and does not rebuild the tabs.
	 */
	private int maxVisibleTabs = 5;
	private TabStripLayoutMode layoutMode = TabStripLayoutMode.HORIZONTAL;
	
	protected RadTabStrip tabStrip;
	private View selectedMarker;
	/**
	 * When true, the next position update jumps instead of animating and then clears the flag, so
	 * each set suppresses exactly one animation; load sets it so the first placement is immediate.
	 */
	protected boolean disableMarkerAnimation;
	
	private int tabWidth, tabHeight;
	/**
	 * Marker thickness: the height in horizontal mode and the width in vertical mode; 0 means
	 * defaultSelectedMarkerHeight.
	 */
	private int selectedMarkerHeight;
	
	private boolean layoutScheduled;
	private boolean updateMarkerLayoutScheduled;
	
	protected final static int defaultSelectedMarkerHeight = Math.round(Util.getDP(4));
	private boolean animateSelectedMarker = true;
	
	/**
	 * When set, the marker pass hands the marker to this procedure and skips the built-in sizing
	 * and positioning entirely.
	 */
	private Procedure<View> markerLayout;
	
	public TabStripLayoutMode getLayoutMode() {
		return this.layoutMode;
	}
	
	/**
	 * The subclass hook runs first so its orientation is set before alignment is reapplied, since
	 * the alignment hooks depend on the mode.
	 */
	public void setLayoutMode(TabStripLayoutMode value) {
		if (this.layoutMode == value) {
			return;
		}
		
		this.layoutMode = value;
		this.onLayoutModeChanged(value);
		this.onTabsAlignmentChanged(this.tabStrip.getTabsAlignment());
		this.tabStrip.requestLayout();
		
		this.updateSelectedMarkerLayout();
	}
	
	public int getTabWidth() {
		return this.tabWidth;
	}
	
	public void setTabWidth(int value) {
		this.tabWidth = value;
	}
	
	public void setTabHeight(int value) {
		this.tabHeight = value;
	}
	
	public int getTabHeight() {
		return this.tabHeight;
	}
	
	public int getMaxVisibleTabs(){
		return this.maxVisibleTabs;
	}
	
	public void setMaxVisibleTabs(int value){
		this.maxVisibleTabs = value;
		this.tabStrip.requestLayout();
	}
	
	public View getSelectedTabMarker() {
		return this.selectedMarker;
	}
	
	public void setSelectedTabMarker(View value) {
		this.selectedMarker = value;
	}
	
	public int getSelectedTabMarkerHeight() {
		return this.selectedMarkerHeight;
	}
	
	public void setSelectedTabMarkerHeight(int value) {
		this.selectedMarkerHeight = value;
	}
	
	/**
	 * The marker starts invisible and only becomes visible in the marker pass; tabs are laid out
	 * here only when the strip already has a measured width, otherwise no layout is done at this
	 * point.
	 */
	public void load(RadTabStrip tabStrip) {
		this.tabStrip = tabStrip;
		
		this.selectedMarker = new View(tabStrip.getContext());
		this.disableMarkerAnimation = true; 
		this.selectedMarker.setVisibility(View.INVISIBLE);
		
		if (this.tabStrip.getSelectedTab() != null) {
			this.selectedMarker.setBackgroundColor(this.tabStrip.getSelectedTab().getView().getAccentColor());
		}
		
		if (this.tabStrip.getMeasuredWidth() != 0) {
			resetTabsLayout();
		}
	}
	
	/**
	 * Returns null when unloaded or nothing is selected, and makes the marker visible as a side
	 * effect. For example, horizontal mode, a selected tab 120 px wide and a thickness of 0 gives
	 * 120 by the default thickness.
	 */
	protected FrameLayout.LayoutParams getSelectedMarkerLayoutParams() {
		
		if (this.tabStrip == null) {
			return null;
		}
		
		Tab tab = this.tabStrip.getSelectedTab();
		
		if (tab == null) {
			return null;
		}
		
		this.selectedMarker.setVisibility(View.VISIBLE);
		
		int width;
		int height;
		
		if (this.layoutMode == TabStripLayoutMode.HORIZONTAL) {
			width = tab.getView().getMeasuredWidth();
			
			height = this.getSelectedTabMarkerHeight();
			if (height == 0) {
				height = TabStripLayoutBase.defaultSelectedMarkerHeight;
			}
		} else {
			width = this.getSelectedTabMarkerHeight();
			
			if (width == 0) {
				width = TabStripLayoutBase.defaultSelectedMarkerHeight;
			}
			
			height = tab.getView().getMeasuredHeight();
		}
		
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
		
		// Gravity follows the strip's measured shape, not the layout mode: a strip wider than tall
		// puts the marker on the bottom edge, otherwise at the top-start corner.
		if (this.tabStrip.getMeasuredWidth() > this.tabStrip.getMeasuredHeight()) {
			layoutParams.gravity = Gravity.BOTTOM | Gravity.START;
		} else {
			layoutParams.gravity = Gravity.TOP | Gravity.START;
		}
		
		return layoutParams;
	}
	
	/**
	 * Assumes a selected tab exists; a wide strip moves the marker along X to the tab's left edge,
	 * a tall one along Y to the tab's top.
	 */
	protected void updateSelectedMarkerPosition() {
		if (this.tabStrip.getMeasuredWidth() > this.tabStrip.getMeasuredHeight()) {
			int x = this.tabStrip .getSelectedTab().getView().getLeft();
			
			ViewCompat.setTranslationY(this.selectedMarker, 0);
			
			// Animation runs only when enabled and not suppressed; the jump branch consumes the
			// suppression flag.
			if (this.animateSelectedMarker && !this.disableMarkerAnimation) {				
				ViewCompat.animate(this.selectedMarker).translationX(x);
			} else {
				ViewCompat.setTranslationX(this.selectedMarker, x);
				this.disableMarkerAnimation = false;
			}
		} else {
			// A strip at x 0 keeps the marker on its left edge.
			if (this.tabStrip.getLeft() == 0) {
			  ViewCompat.setTranslationX(this.selectedMarker, 0);
			} else {
			  // Away from the left edge the marker runs down the end edge of the tabs. Its width is
			  // the marker thickness, as getSelectedMarkerLayoutParams sets it.
			  int width = this.getSelectedTabMarkerHeight() != 0 ? this.getSelectedTabMarkerHeight() : TabStripLayoutBase.defaultSelectedMarkerHeight;
			  ViewCompat.setTranslationX(this.selectedMarker, this.tabStrip.getSelectedTab().getView().getRight() - width);
			}
			
			int y = this.tabStrip.getSelectedTab().getView().getTop();
			
			if (this.animateSelectedMarker && !this.disableMarkerAnimation) {
				ViewCompat.animate(this.selectedMarker).translationY(y);
			} else {
				ViewCompat.setTranslationY(this.selectedMarker, y);
				this.disableMarkerAnimation = false;
			}
		}
	}
	
	/**
	 * The posted relayout and marker passes check for the cleared strip or selection before
	 * touching views.
	 */
	public void unload() {
		this.tabStrip = null;
		this.selectedMarker = null;
	}
	
	public void onTabAdded(Tab tab) {
		this.scheduleTabsLayout();
	}
	
	public void onTabRemoved(Tab tab) {
		this.scheduleTabsLayout();
	}
	
	/**
	 * The position is set before the marker pass resizes it, so the move starts at once.
	 */
	public void onTabSelected(Tab tab, Tab previousTab) {
		this.updateSelectedMarkerPosition();
		this.selectedMarker.setBackgroundColor(tab.getView().getAccentColor());
		// The marker is sized to the selected tab (and shown) only by the marker layout pass.
		this.updateSelectedMarkerLayout();
	}
	
	public Procedure<View> getSelectedMarkerLayout() {
		return this.markerLayout;
	}
	
	public void setSelectedMarkerLayout(Procedure<View> value) {
		
		if (this.markerLayout == value) {
			return;
		}
		
		this.markerLayout = value;
	}
	
	protected abstract void onTabsAlignmentStretch();
	protected abstract void onTabsAlignmentCenter();
	protected abstract void onTabsAlignmentLeft();
	protected abstract void onTabsAlignmentRight();
	protected abstract void onTabsAlignmentTop();
	protected abstract void onTabsAlignmentBottom();
	/**
	 * Any other value, including null, calls no hook, but the marker pass still runs.
	 */
	public void onTabsAlignmentChanged(TabsAlignment value) {
		if (value == TabsAlignment.STRETCH) {
			onTabsAlignmentStretch();
		} else if (value == TabsAlignment.CENTER) {
			onTabsAlignmentCenter();
		} else if (value == TabsAlignment.LEFT) {
			onTabsAlignmentLeft();
		} else if (value == TabsAlignment.RIGHT) {
			onTabsAlignmentRight();
		} else if (value == TabsAlignment.TOP) {
			onTabsAlignmentTop();
		} else if (value == TabsAlignment.BOTTOM) {
			onTabsAlignmentBottom();
		}
		
		updateSelectedMarkerLayout();
	}
	
	protected abstract void resetTabsLayoutCore();
	
	protected abstract void onLayoutModeChanged(TabStripLayoutMode value);
	
	/**
	 * Requires a loaded strip; calls before the posted run fire produce one relayout.
	 */
	public void scheduleTabsLayout() {
		if (this.layoutScheduled) {
			return;
		}
		
		this.layoutScheduled = true;
		
		this.tabStrip.post(new Runnable() {			
			@Override
			public void run() {
				TabStripLayoutBase.this.resetTabsLayout();
			}
		});
	}
	
	private void resetTabsLayout() {
		// The flag is cleared before the core work, so a change made during the relayout can
		// schedule another one. A relayout still queued when the layout is unloaded does nothing.
		this.layoutScheduled = false;
		if (this.tabStrip == null) {
			return;
		}
		// The subclass rebuilds the tab views here; the marker pass below depends on them.
		this.resetTabsLayoutCore();
		// A marker pass queued before the tab views were added runs before they are measured, so a
		// new pass is queued behind the layout they requested.
		this.updateMarkerLayoutScheduled = false;
		this.updateSelectedMarkerLayout();
	}
	
	/**
	 * The marker is sized after a post, which runs after any layout already requested, so the tab
	 * views have been measured by then. Repeated calls before that run are dropped.
	 */
	protected void updateSelectedMarkerLayout() {
		if (this.updateMarkerLayoutScheduled) {
			return;
		}
		
		// With no tabs the marker is hidden at once and no pass is queued.
		if (this.tabStrip.getTabs().size() == 0) {
			this.selectedMarker.setVisibility(View.INVISIBLE);
			return;
		}
		
		this.updateMarkerLayoutScheduled = true;
		this.selectedMarker.post(new Runnable() {			
			@Override
			public void run() {
				// Cleared first so a request made during this pass can queue another.
				TabStripLayoutBase.this.updateMarkerLayoutScheduled = false;	
				if (getSelectedMarkerLayout() != null) {
					getSelectedMarkerLayout().apply(selectedMarker);
					return;
				}

				FrameLayout.LayoutParams layoutParams = TabStripLayoutBase.this.getSelectedMarkerLayoutParams();
				// Null means unloaded or no selection, so nothing is changed.
				if (layoutParams == null) {
					return;
				}

				TabStripLayoutBase.this.selectedMarker.setLayoutParams(layoutParams);
				TabStripLayoutBase.this.updateSelectedMarkerPosition();
			}
		});
	}
	
	public boolean getAnimateSelectedMarker() {
		return this.animateSelectedMarker;
	}
	
	/**
	 * Affects only later position updates; an animation already started runs on.
	 */
	public void setAnimateSelectedMarker(boolean value) {
		this.animateSelectedMarker = value;
	}
}
