/*
 * Shows the first maxVisibleTabs tabs in a row or column and moves the rest into a popup column
 * that a "more" button toggles. resetTabsLayoutCore rebuilds both lists from the strip's tab order
 * and puts the marker in whichever container holds the selected tab. Under stretch alignment the
 * strip's length is split evenly among the visible tabs plus the button. When the selection
 * crosses between row and popup, onTabSelected moves the marker between containers and suppresses
 * its animation. The popup is placed beside the button and clamped to the display.
 */
package com.fenrato.android.primitives.widget.tabstrip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.fenrato.android.common.Util;
import com.fenrato.android.primitives.R;

public class TabStripOverflowLayout extends TabStripLayoutBase implements View.OnClickListener {
	/**
	 * Row of visible tabs plus the more button; it sits inside selectedMarkerContainer, which also
	 * holds the marker while the selected tab is in the row.
	 */
	private LinearLayout layout;
	private FrameLayout selectedMarkerContainer;
	/**
	 * Content of the popup window: popupLayout plus the marker while the selected tab is an
	 * overflow tab.
	 */
	private FrameLayout selectedMarkerPopupContainer;
	private PopupWindow popup;
	private LinearLayout popupLayout;
	private View moreButton;
	
	/**
	 * All views are built before super.load, because super.load may relayout at once and
	 * resetTabsLayoutCore uses them.
	 */
	@Override
	public void load(RadTabStrip tabStrip) {
		Context context = tabStrip.getContext();
		
		TextView moreTextView = new TextView(context);
		moreTextView.setTextColor(Color.GRAY);
		moreTextView.setText("\u25BC");
		moreTextView.setGravity(Gravity.CENTER);
		this.moreButton = moreTextView;
		this.moreButton.setOnClickListener(this);
		
		this.selectedMarkerContainer = new FrameLayout(context);
		this.selectedMarkerPopupContainer = new FrameLayout(context);
		
		this.layout = new LinearLayout(context);		
		this.selectedMarkerContainer.addView(layout);
		this.selectedMarkerPopupContainer.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tab_view_popup_background));
		this.popupLayout = new LinearLayout(context);
		this.popupLayout.setOrientation(LinearLayout.VERTICAL);
		this.popupLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		this.selectedMarkerPopupContainer.addView(this.popupLayout);
		this.popup = new PopupWindow(this.selectedMarkerPopupContainer, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// An animation style of 0 shows and hides the popup without animation.
		this.popup.setAnimationStyle(0);
		
		super.load(tabStrip);
		
		// Clipping is turned off, so the marker can draw past the bounds of its container. unload
		// turns it back on.
		tabStrip.setClipChildren(false);
		tabStrip.addView(this.selectedMarkerContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * Detaches the tab views so another layout can add them; super.unload runs last because the
	 * steps above still use tabStrip.
	 */
	@Override
	public void unload() {
		if (this.popup.isShowing()) {
		  this.popup.dismiss();
		}
		
		this.selectedMarkerContainer.removeAllViews();
		
		this.tabStrip.removeView(this.selectedMarkerContainer);
		this.tabStrip.removeView(this.popupLayout);
		
		this.tabStrip.setClipChildren(true);
		
		this.layout.removeAllViews();
		this.popupLayout.removeAllViews();
		
		super.unload();
	}
	
	public View getShowMoreView() {
		return this.moreButton;
	}
	
	/**
	 * The new button is placed by the posted relayout; until then the old button stays in the row.
	 */
	public void setShowMoreView(View value) {
		if (value == null) {
			throw new IllegalArgumentException("View cannot be null.");
		}
		
		this.moreButton = value;
		this.moreButton.setOnClickListener(this);
		
		this.scheduleTabsLayout();
	}
	
	/**
	 * Example: 7 tabs with a maximum of 5 gives 5 tabs plus the button in the row and 2 tabs in
	 * the popup. Both lists and the marker are detached first, because a view that still has a
	 * parent cannot be added again.
	 */
	protected void resetTabsLayoutCore() {
		if (this.popup.isShowing()) {
			this.popup.dismiss();
		}
		
		this.layout.removeAllViews();
		this.popupLayout.removeAllViews();
		
		View marker = this.getSelectedTabMarker();
		
		ViewGroup markerParent = (ViewGroup)marker.getParent();
		
		if (markerParent != null) {
			markerParent.removeView(marker);
		}
		
		int tabsToShow = Math.min(this.tabStrip.getTabs().size(), this.getMaxVisibleTabs());
		int overflowTabsCount = this.tabStrip.getTabs().size() - tabsToShow;
		
		for (int i = 0; i < tabsToShow; i++) {
			Tab tab = this.tabStrip.getTabs().get(i);
			
			this.layout.addView(tab.getView(), this.getTabLayoutParams(overflowTabsCount));			
			
			// The marker is attached only next to the selected tab; with no selection it stays
			// detached.
			if (tab == this.tabStrip.getSelectedTab()) {
				this.selectedMarkerContainer.addView(marker);
				marker.setVisibility(View.VISIBLE);
			}
		}
		
		// The button is always added, then hidden with GONE when nothing overflows so it takes no
		// space.
		this.layout.addView(this.moreButton, this.getTabLayoutParams(overflowTabsCount));
		
		if (overflowTabsCount <= 0) {
			this.moreButton.setVisibility(View.GONE);
			return;
		}
		
		this.moreButton.setVisibility(View.VISIBLE);
		
		for (int i = tabsToShow; i < this.tabStrip.getTabs().size(); i++) {
			Tab tab = this.tabStrip.getTabs().get(i);
			
			// Popup entries get a fixed 80 by 35 dp size whatever the alignment.
			LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(Util.getDP(80), Util.getDP(35));
			
			this.popupLayout.addView(tab.getView(), tabLayoutParams);			
			
			if (tab == this.tabStrip.getSelectedTab()) {
				this.selectedMarkerPopupContainer.addView(marker);
				marker.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Reapplies params to every child of the row, the more button included, without changing which
	 * tabs are in it.
	 */
	protected void updateTabsLayoutParams() {
		int tabsToShow = Math.min(this.tabStrip.getTabs().size(), this.getMaxVisibleTabs());
		int overflowTabsCount = this.tabStrip.getTabs().size() - tabsToShow;
		
		for (int i = 0; i < this.layout.getChildCount(); i++) {
			View view = this.layout.getChildAt(i);
			view.setLayoutParams(this.getTabLayoutParams(overflowTabsCount));
		}
	}
	
	/**
	 * Stretch gives a fixed length along the main axis and fills the cross axis; other alignments
	 * wrap content both ways.
	 */
	protected LinearLayout.LayoutParams getTabLayoutParams(int overflowTabsCount) {
		LinearLayout.LayoutParams tabLayoutParams;
		
		if (this.tabStrip.getTabsAlignment() == TabsAlignment.STRETCH) {
			int tabWidth = this.calculateTabWidth(overflowTabsCount);
			
			if (this.getLayoutMode() == TabStripLayoutMode.HORIZONTAL) {
				tabLayoutParams = new LinearLayout.LayoutParams(tabWidth, FrameLayout.LayoutParams.MATCH_PARENT);
			} else {
				tabLayoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, tabWidth);
			}
		} else {
			tabLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		
		return tabLayoutParams;
	}
	
	/**
	 * Example: a 600 px wide horizontal strip with 7 tabs and a maximum of 5 counts 5 + 1 for the
	 * button, giving 100 px each; 3 tabs give 200 px. Zero tabs return 0 before the division, and
	 * an unmeasured strip yields 0.
	 */
	private int calculateTabWidth(int overflowTabsCount) {
		if (this.tabStrip.getTabs().size() == 0) {
			return 0;
		}
		
		if (this.tabStrip.getTabsAlignment() == TabsAlignment.STRETCH) {
			int tabsCount = Math.min(this.getMaxVisibleTabs(), this.tabStrip.getTabs().size());
			
			if (overflowTabsCount > 0) {
				tabsCount++;
			}
			
			if (this.getLayoutMode() == TabStripLayoutMode.HORIZONTAL) {
				return this.tabStrip.getMeasuredWidth() / tabsCount;
			} else {
				return this.tabStrip.getMeasuredHeight() / tabsCount;
			}
		}
		
		if (this.getTabWidth() != 0) {
			return this.getTabWidth();
		}
		
		return LinearLayout.LayoutParams.WRAP_CONTENT;
	}
	
	@Override
	protected void onLayoutModeChanged(TabStripLayoutMode value) {
		if (this.getLayoutMode() == TabStripLayoutMode.HORIZONTAL) {
			this.layout.setOrientation(LinearLayout.HORIZONTAL);
		} else {
			this.layout.setOrientation(LinearLayout.VERTICAL);
		}
		
		this.resetTabsLayoutCore();
	}
	
	@Override
	protected void onTabsAlignmentLeft() {
		this.layout.setGravity(Gravity.START);
		this.updateTabsLayoutParams();
	}
	
	@Override
	protected void onTabsAlignmentRight() {
		this.layout.setGravity(Gravity.END);
		this.updateTabsLayoutParams();
	}
	
	@Override
	protected void onTabsAlignmentTop() {
		this.layout.setGravity(Gravity.TOP);
		this.updateTabsLayoutParams();
	}
	
	@Override
	protected void onTabsAlignmentBottom() {
		this.layout.setGravity(Gravity.BOTTOM);
		this.updateTabsLayoutParams();
	}
	
	@Override
	protected void onTabsAlignmentCenter() {
		this.layout.setGravity(Gravity.CENTER);
		this.updateTabsLayoutParams();
	}
	
	@Override
	protected void onTabsAlignmentStretch() {
		this.layout.setGravity(Gravity.NO_GRAVITY);
		this.updateTabsLayoutParams();
	}
	
	/**
	 * After showing, a marker pass is queued so the marker is sized once the popup contents are
	 * laid out.
	 */
	public void onClick(View v) {
		if (this.popup.isShowing()) {
			this.popup.dismiss();
		} else {
			Point screenLocation = this.getPopupLocation();  
			this.popup.showAtLocation(this.tabStrip, Gravity.NO_GRAVITY, screenLocation.x, screenLocation.y);
			
			this.updateSelectedMarkerLayout();
		}		
	}
	
	@Override
	protected void updateSelectedMarkerPosition() {
		View marker = this.getSelectedTabMarker();
		
		if (this.getSelectedTabMarker().getParent() == this.selectedMarkerPopupContainer) {
			int y = this.tabStrip.getSelectedTab().getView().getBottom() - marker.getMeasuredHeight();
			
			ViewCompat.setTranslationY(marker, y);
		} else {
			if (this.tabStrip.getMeasuredWidth() > this.tabStrip.getMeasuredHeight()) {
				ViewCompat.setTranslationY(marker, 0);
			} else {
				
				if (this.tabStrip.getLeft() == 0) {
				  ViewCompat.setTranslationX(marker, 0);
				} else {
					
					int x = this.tabStrip.getSelectedTab().getView().getRight() - marker.getMeasuredWidth();
					ViewCompat.setTranslationX(marker, x);
				}
			}
			super.updateSelectedMarkerPosition();
		}
	}
	
	/**
	 * In the popup the marker spans the tab's width with the configured thickness; its vertical
	 * place comes from the translation.
	 */
	@Override
	protected FrameLayout.LayoutParams getSelectedMarkerLayoutParams() {
		
		if (this.isSelectionInPopup()) {
			int width = this.tabStrip.getSelectedTab().getView().getMeasuredWidth();
			
			int height = this.getSelectedTabMarkerHeight();
			if (height == 0) {
				height = TabStripLayoutBase.defaultSelectedMarkerHeight;
			}
			
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
			
			layoutParams.gravity = Gravity.TOP | Gravity.START;
			
			return layoutParams;
		}
		
		return super.getSelectedMarkerLayoutParams();
	}
	
	@Override
	public void onTabSelected(Tab tab, Tab previousTab) {
		super.onTabSelected(tab, previousTab);
		
		View selectedTabMarker = this.getSelectedTabMarker();
		
		// Selection moving into the popup, or landing there first, moves the marker to the popup;
		// moving back to the row, or a first selection, moves it to the row. The marker then jumps
		// instead of animating across containers.
		if (this.popupLayout == tab.getView().getParent() && (previousTab == null || this.layout == previousTab.getView().getParent())) {
			
			this.selectedMarkerContainer.removeView(selectedTabMarker);
			this.selectedMarkerPopupContainer.addView(selectedTabMarker, this.getSelectedMarkerLayoutParams());
			
			this.disableMarkerAnimation = true;
		} else if (previousTab == null || (this.layout == tab.getView().getParent() && this.popupLayout == previousTab.getView().getParent())) {
			this.selectedMarkerPopupContainer.removeView(selectedTabMarker);
			this.selectedMarkerContainer.addView(selectedTabMarker, this.getSelectedMarkerLayoutParams());
			
			this.disableMarkerAnimation = true;
		}
		
		// Dropped if the pass queued by super.onTabSelected has not run yet.
		this.updateSelectedMarkerLayout();
		
		this.popup.dismiss();
	}
	
	protected boolean isSelectionInPopup() {
		// After unload there is no marker; a marker pass still queued then finds no selection.
		return this.tabStrip != null && this.getSelectedTabMarker().getParent() == this.selectedMarkerPopupContainer;
	}
	
	/**
	 * The popup content is measured unconstrained so its size is known before it is shown. A wide
	 * strip at top 0 opens below the button, for example a button at screen y 100 and 48 px high
	 * gives y 148; otherwise it opens above by the popup's height. A tall strip opens to the right
	 * or left the same way.
	 */
	protected Point getPopupLocation() {
		int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		this.selectedMarkerPopupContainer.measure(unspecified, unspecified);
		
		int[] moreButtonLocation = new int[2];
		this.moreButton.getLocationOnScreen(moreButtonLocation);
		
		int tabStripLeft = this.tabStrip.getLeft();
		int tabStripTop = this.tabStrip.getTop();
		int tabStripWidth = this.tabStrip.getMeasuredWidth();
		int tabStripHeight = this.tabStrip.getMeasuredHeight();
		
		int x = moreButtonLocation[0];
		int y = moreButtonLocation[1];
		
		if (tabStripWidth > tabStripHeight) {
			if (tabStripTop == 0) {
				y += this.moreButton.getMeasuredHeight();
			} else {
				y -= this.selectedMarkerPopupContainer.getMeasuredHeight();
			}
		} else {
			if (tabStripLeft == 0) {
				x += this.moreButton.getMeasuredWidth();
			} else {
				x -= this.selectedMarkerPopupContainer.getMeasuredWidth();
			}
		}	
		
		return this.adjustPopupCoordinates(new Point(x, y));
	}
	
	/**
	 * The strip's context must be an Activity. Example: a 200 px popup at x 900 on a 1080 px
	 * display has right 1100, so x becomes 880. The edge shift runs after the zero clamp, so it
	 * wins when the popup is larger than the display.
	 */
	protected Point adjustPopupCoordinates(Point popupLocation) {
		if (popupLocation.x < 0) {
			popupLocation.x = 0 ;
		}
		
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity)this.tabStrip.getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int windowWidth = metrics.widthPixels;
		int windowHeight = metrics.heightPixels;
		
		int popupRight = popupLocation.x + this.selectedMarkerPopupContainer.getMeasuredWidth();
		
		if (popupRight > windowWidth) {
			popupLocation.x -= popupRight - windowWidth;
		}
		
		if (popupLocation.y < 0) {
			popupLocation.y = 0;
		}
		
		int popupBottom = popupLocation.y + this.selectedMarkerPopupContainer.getMeasuredHeight();
		
		if (popupBottom > windowHeight) {
			popupLocation.y -= popupBottom - windowHeight;
		}
		
		return popupLocation;
	}
}
