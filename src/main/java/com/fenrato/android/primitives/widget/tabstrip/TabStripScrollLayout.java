/*
 * Hosts a tab strip's tab views in one LinearLayout row, which sits with the selected-tab marker
 * inside a FrameLayout container. That container is placed in either a vertical ScrollView or a
 * HorizontalScrollView, depending on the layout mode. load builds this tree and adds both scroll
 * views to the strip. onLayoutModeChanged moves the container into the scroll view for the mode
 * and flips the row's orientation. resetTabsLayoutCore refills the row from the strip's tabs,
 * sized by calculateTabWidth, and the alignment hooks adjust gravity, child layout params and each
 * scroll view's fillViewport flag.
 */
package com.fenrato.android.primitives.widget.tabstrip;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Provides a layout for the RadTabStrip that shows its tabs in a scroll view.
 */
public class TabStripScrollLayout extends TabStripLayoutBase {

    /**
     * Both scroll views are added to the strip at full size, but only the one matching the layout
     * mode holds the marker container; the other stays empty.
     */
    private ScrollView verticalScrollView;
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout layout;
    private FrameLayout selectedMarkerContainer;
	
    @Override
    public void load(RadTabStrip tabStrip) {

        // Clean up first
        if (this.horizontalScrollView != null)
        {
            // A non-null horizontal scroll view means load already ran, so the old scroll views
            // are detached from the strip before new ones replace them.
            this.tabStrip.removeView(this.horizontalScrollView);
            this.tabStrip.removeView(verticalScrollView);
            // The tab views leave the old row, so the new one can take them.
            this.layout.removeAllViews();
        }

        Context context = tabStrip.getContext();
        layout = new LinearLayout(context);

        verticalScrollView = new ScrollView(context);
        horizontalScrollView = new HorizontalScrollView(context);

        this.selectedMarkerContainer = new FrameLayout(context);

        super.load(tabStrip);

        layout.setOrientation(LinearLayout.HORIZONTAL);

        verticalScrollView.setVerticalScrollBarEnabled(false);
        this.tabStrip.addView(verticalScrollView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        this.tabStrip.addView(horizontalScrollView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        containerParams.gravity = Gravity.CENTER;
        // The row is centered in the container, and the marker is added after it, so FrameLayout
        // draws the marker above the tabs.
        selectedMarkerContainer.addView(layout, containerParams);
        selectedMarkerContainer.addView(getSelectedTabMarker());

        // Without this call neither scroll view has any content, because the container is only
        // placed into a scroll view here.
        this.onLayoutModeChanged(this.getLayoutMode());
    }

    @Override
    public void unload() {
        // Detaches the tab views from the row so they can be given to another parent later.
        this.layout.removeAllViews();

        this.tabStrip.removeView(horizontalScrollView);
        this.tabStrip.removeView(verticalScrollView);

        super.unload();
    }

    @Override
    protected void resetTabsLayoutCore() {
        
        layout.removeAllViews();

        for (Tab tab : this.tabStrip.getTabs()) {
            int tabWidth = this.calculateTabWidth();
            LinearLayout.LayoutParams params;
            // In horizontal mode the computed size becomes each tab's width; in vertical mode the
            // same value becomes each tab's height.
            if (getLayoutMode() == TabStripLayoutMode.HORIZONTAL) {
                params = new LinearLayout.LayoutParams(tabWidth, LayoutParams.MATCH_PARENT);
            } else {
                params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, tabWidth);
            }
            layout.addView(tab.getView(), params);
        }
        
        // Only the scroll view that holds the container in the current mode is asked to lay out
        // again.
        if (getLayoutMode() == TabStripLayoutMode.HORIZONTAL) {
            this.horizontalScrollView.requestLayout();
        } else {
            this.verticalScrollView.requestLayout();
        }
    }

    /**
     * Returns 0 when there are no tabs, which also keeps the divisions below from running with
     * zero tabs. For STRETCH it splits the strip's measured length along the mode axis over at
     * most getMaxVisibleTabs tabs: with width 1000, a maximum of 4 and 6 tabs, min(4, 6) = 4 gives
     * 250 per tab, while 2 tabs give 500. For other alignments it returns the fixed tab width if
     * that is non-zero, else WRAP_CONTENT.
     */
    protected int calculateTabWidth() {
        if (this.tabStrip.getTabs().size() == 0) {
            return 0;
        }
        if (this.tabStrip.getTabsAlignment() == TabsAlignment.STRETCH) {
            int maxTabs = Math.min(this.getMaxVisibleTabs(), this.tabStrip.getTabs().size());

            if (this.getLayoutMode() == TabStripLayoutMode.HORIZONTAL) {
                return this.tabStrip.getMeasuredWidth() / maxTabs;
            } else {
                return this.tabStrip.getMeasuredHeight() / maxTabs;
            }
        } else {
            if (this.getTabWidth() != 0) {
                return this.getTabWidth();
            } else {
                return LayoutParams.WRAP_CONTENT;
            }
        }
    }

    @Override
    protected void onTabsAlignmentLeft() {
        layout.setGravity(Gravity.START);
        // Tabs hug their content along the row and fill across it; one params instance is shared
        // by every child.
        setTabsLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        this.updateSelectedMarkerContainerLayoutParams();
    }

    @Override
    protected void onTabsAlignmentRight() {
        layout.setGravity(Gravity.END);
        setTabsLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        this.updateSelectedMarkerContainerLayoutParams();
    }

    @Override
    protected void onTabsAlignmentTop() {
        layout.setGravity(Gravity.TOP);
        setTabsLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.updateSelectedMarkerContainerLayoutParams();
    }

    @Override
    protected void onTabsAlignmentBottom() {
        layout.setGravity(Gravity.BOTTOM);
        setTabsLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.updateSelectedMarkerContainerLayoutParams();
    }

    @Override
    protected void onTabsAlignmentCenter() {
        layout.setGravity(Gravity.CENTER);
        // Both dimensions wrap, so the row's center gravity positions the tabs in both directions.
        setTabsLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.updateSelectedMarkerContainerLayoutParams();
    }

    /**
     * Unlike the other alignment hooks, this one does not update the container's params, so
     * neither scroll view's fillViewport flag is changed here.
     */
    @Override
    protected void onTabsAlignmentStretch() {
        LinearLayout.LayoutParams params;
        if (getLayoutMode() == TabStripLayoutMode.HORIZONTAL) {
            params = new LinearLayout.LayoutParams(calculateTabWidth(), LayoutParams.MATCH_PARENT);
        } else {
            params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, calculateTabWidth());
        }
        for (int i = 0; i < this.layout.getChildCount(); i++) {
            this.layout.getChildAt(i).setLayoutParams(params);
        }
    }

    /**
     * Called mainly for its side effect: fetching the params sets fillViewport on the scroll view
     * for the current mode.
     */
    private void updateSelectedMarkerContainerLayoutParams() {
        if (getLayoutMode() == TabStripLayoutMode.HORIZONTAL) {
            selectedMarkerContainer.setLayoutParams(this.getHorizontalSelectedMarkerContainerLayoutParams());
        } else {
            selectedMarkerContainer.setLayoutParams(this.getVerticalSelectedMarkerContainerLayoutParams());
        }
    }

    protected void setTabsLayoutParams(LinearLayout.LayoutParams params) {
        for (int i = 0; i < this.layout.getChildCount(); i++) {
            this.layout.getChildAt(i).setLayoutParams(params);
        }
    }

    @Override
    protected void onLayoutModeChanged(TabStripLayoutMode newMode) {
        // Clearing both scroll views detaches the container from whichever one held it, since a
        // view may have only one parent.
        verticalScrollView.removeAllViews();
        horizontalScrollView.removeAllViews();

        if (newMode == TabStripLayoutMode.HORIZONTAL) {
            horizontalScrollView.addView(selectedMarkerContainer, this.getHorizontalSelectedMarkerContainerLayoutParams());
            layout.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            verticalScrollView.addView(selectedMarkerContainer, this.getVerticalSelectedMarkerContainerLayoutParams());
            layout.setOrientation(LinearLayout.VERTICAL);
        }
    }

    /**
     * fillViewport is on for every alignment except STRETCH, so the container is stretched to at
     * least the viewport and the row's gravity has room to place the tabs. Under STRETCH it is
     * off, and the content's own size sets the scroll range.
     */
    protected FrameLayout.LayoutParams getHorizontalSelectedMarkerContainerLayoutParams() {
        if (this.tabStrip.getTabsAlignment() != TabsAlignment.STRETCH) {
            horizontalScrollView.setFillViewport(true);
        } else {
            horizontalScrollView.setFillViewport(false);
        }
        return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Vertical counterpart of the method above, toggling the vertical scroll view's fillViewport.
     */
    protected FrameLayout.LayoutParams getVerticalSelectedMarkerContainerLayoutParams() {
        if (this.tabStrip.getTabsAlignment() != TabsAlignment.STRETCH) {
            verticalScrollView.setFillViewport(true);
        } else {
            verticalScrollView.setFillViewport(false);
        }
        return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}
