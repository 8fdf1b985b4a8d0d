package com.fenrato.android.primitives.widget.tabview;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrato.android.common.CollectionChangeAction;
import com.fenrato.android.common.CollectionChangeListener;
import com.fenrato.android.common.CollectionChangedEvent;
import com.fenrato.android.common.ObservableCollection;
import com.fenrato.android.common.Util;
import com.fenrato.android.common.licensing.LicensingProvider;
import com.fenrato.android.primitives.widget.slideview.RadSlideView;
import com.fenrato.android.primitives.widget.slideview.SlideDirection;
import com.fenrato.android.primitives.widget.slideview.SlideViewChangeListener;
import com.fenrato.android.primitives.widget.tabstrip.RadTabStrip;
import com.fenrato.android.primitives.widget.tabstrip.Tab;
import com.fenrato.android.primitives.widget.tabstrip.TabItemView;
import com.fenrato.android.primitives.widget.tabstrip.TabStripChangeListener;
import com.fenrato.android.primitives.widget.tabstrip.TabStripLayoutMode;

import java.util.ArrayList;

/**
 * <summary>
 * Provides component for presenting a collection of {@link Tab} items which the end user
 * can interact with by tapping on the corresponding tab item or by swiping through the content area.
 * </summary>
 * <remarks>
 * Each {@link Tab} can have a content view which you can optionally attach while creating the {@link Tab}.
 * Alternatively, a {@link TabViewChangeListener} can provide the content view when the tab gets selected.
 * The end user can swipe or tap to change the selected {@link Tab}.
 * </remarks>
 * <seealso cref="TabItemView">TabItemView</seealso>
 */
public class RadTabView extends LinearLayout implements TabStripChangeListener, SlideViewChangeListener, CollectionChangeListener<Tab> {

    /**
     * <summary>
     * Gets or sets a value indicating the position of the {@link RadTabStrip} element shown on the end user's screen.
     * </summary>
     * <value>
     * The tabs-position.
     * </value>
     * <remarks>
     * Default tab position is {@link TabsPosition#BOTTOM}. Setting its value rearranges the {@link RadTabView} content.
     * </remarks>
     */
    private TabsPosition tabsPosition = TabsPosition.BOTTOM;
    /**
     * Thickness of the strip across its short side: height for top and bottom, width for left and
     * right. Read only by arrangeSubviews, so a change takes effect on the next arrangement.
     */
    private float tabsHeight = Util.getDP(50f);

    private ArrayList<TabViewChangeListener> listeners = new ArrayList<TabViewChangeListener>();
    private RadTabStrip tabStrip;
    private RadSlideView slideView;

    public RadTabView(Context context) {
        this(context, null);
    }

    public RadTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        this.tabStrip = new RadTabStrip(context);
        this.tabStrip.setId(Util.generateViewId());
        this.slideView = new RadSlideView(context);
        this.slideView.setId(Util.generateViewId());
        
        this.tabStrip.addChangeListener(this);
        // Listening to the collection keeps one slide view child per tab at the same index, which
        // the selection code relies on.
        this.tabStrip.getTabs().addCollectionChangeListener(this);
        this.slideView.addChangeListener(this);

        // Must run before arrangeSubviews so the slide direction matches the default bottom
        // position.
        updateSlideViewDirection(this.tabsPosition);
        this.arrangeSubviews();
    }

    /**
     * <summary>
     * Adds a new {@link Tab} with the specified title to the tabs managed by the {@link RadTabView}.
     * </summary>
     * <param name="title">
     * The title.
     * </param>
     */
    public void addTab(String title) {
        this.getTabs().add(new Tab(title));
    }

    /**
     * <summary>
     * An overloaded method for adding a new {@link Tab} item with title and tab
     * view to the tabs managed by the {@link RadTabView}.
     * </summary>
     * <param name="title">
     * The title.
     * </param>
     * <param name="tabView">
     * The tab view.
     * </param>
     */
    public void addTab(String title, TabItemView tabView) {
        Tab newTab = new Tab(title);
        newTab.setView(tabView);
        this.getTabs().add(newTab);
    }

    /**
     * <summary>
     * An overloaded method for adding a new {@link Tab} item with title, tab
     * view and content view to the tabs managed by the {@link RadTabView}.
     * </summary>
     * <param name="title">
     * The title.
     * </param>
     * <param name="tabView">
     * The tab item.
     * </param>
     * <param name="contentView">
     * The content view.
     * </param>
     */
    public void addTab(String title, TabItemView tabView, View contentView) {
        Tab newTab = new Tab(title);
        newTab.setView(tabView);
        newTab.setContentView(contentView);
        this.getTabs().add(newTab);
    }

    /**
     * <summary>
     * Method for removing an existing {@link Tab} whose title matches the specified string.
     * </summary>
     * <param name="title">
     * The title.
     * </param>
     * <remarks>
     * Does nothing if no such {@link Tab} exists.
     * </remarks>
     */
    public void removeTab(String title) {
        Tab tab = this.getTab(title);
        if (tab == null) {
            return;
        }

        this.getTabs().remove(tab);
    }

    /**
     * <summary>
     * Method for removing the provided {@link Tab} item.
     * </summary>
     * <param name="tab">
     * The tab.
     * </param>
     */
    public void removeTab(Tab tab) {
        this.getTabs().remove(tab);
    }

    /**
     * <summary>
     * Searches for an existing {@link Tab} whose title matches the specified text.
     * </summary>
     * <param name="title">
     * The title.
     * </param>
     * <returns>
     * The first matching {@link Tab}, or null if there is none.
     * </returns>
     */
    public Tab getTab(String title) {
        for (Tab tab : this.getTabs()) {
            // Matches the title exactly and case-sensitively; a null title or null argument
            // throws.
            if (tab.getTitle().compareTo(title) == 0) {
                return tab;
            }
        }
        return null;
    }

    /**
     * <summary>
     * Adds a {@link TabViewChangeListener} to the listeners of this view.
     * </summary>
     * <param name="listener">
     * The listener.
     * </param>
     */
    public void addChangeListener(TabViewChangeListener listener) {
        this.listeners.add(listener);
    }

    /**
     * <summary>
     * Removes a {@link TabViewChangeListener} from the listeners of this view.
     * </summary>
     * <param name="listener">
     * The listener.
     * </param>
     */
    public boolean removeChangeListener(TabViewChangeListener listener) {
        return this.listeners.remove(listener);
    }

    /**
     * <summary>
     * Provides programmatic and runtime (end user) access to the index of the currently selected {@link Tab}.
     * </summary>
     * <value>
     * The index of the selected.
     * </value>
     */
    public int getSelectedIndex() {
        return tabStrip.getSelectedIndex();
    }

    public void setSelectedIndex(int selIndex) {
        this.tabStrip.setSelectedIndex(selIndex);
    }

    /**
     * <summary>
     * Gets or sets the currently selected {@link Tab}.
     * </summary>
     * <value>
     * The selected tab.
     * </value>
     */
    public void setSelectedTab(Tab tab) {
        this.tabStrip.setSelectedTab(tab);
    }

    public Tab getSelectedTab() {
        return this.tabStrip.getSelectedTab();
    }

    /**
     * <summary>
     * Gets the {@link RadTabStrip} of the {@link RadTabView}.
     * </summary>
     * <returns>
     * The tab strip.
     * </returns>
     */
    public RadTabStrip getTabStrip() {
        return this.tabStrip;
    }

    /**
     * <summary>
     * Gets the {@link RadSlideView} that hosts the content views of the tabs.
     * </summary>
     * <returns>
     * The slide view.
     * </returns>
     */
    public RadSlideView getSlideView() {
        return this.slideView;
    }

    /**
     * <summary>
     * Returns the collection of {@link Tab} instances presented by the {@link RadTabView}.
     * </summary>
     * <returns>
     * The tabs collection.
     * </returns>
     */
    public ObservableCollection<Tab> getTabs() {
        return this.tabStrip.getTabs();
    }

    /**
     * <summary>
     * Sets the collection of {@link Tab} instances presented by the {@link RadTabView}.
     * </summary>
     * <param name="tabs">
     * The tabs collection.
     * </param>
     * <remarks>
     * The collection is passed to the tab strip of the {@link RadTabView}.
     * </remarks>
     */
    public void setTabs(ObservableCollection<Tab> tabs) {
        this.getTabs().removeCollectionChangeListener(this);
        this.slideView.removeAllViews();
        this.tabStrip.setTabs(tabs);
        // One slide view child per tab of the new collection, as if each had just been added.
        for (int i = 0; i < tabs.size(); i++) {
            this.collectionChanged(new CollectionChangedEvent<Tab>(CollectionChangeAction.ADD, tabs.get(i), i, -1));
        }
        tabs.addCollectionChangeListener(this);
    }

    public void setTabsHeight(float tabsHeight) {
        this.tabsHeight = tabsHeight;
    }

    public float getTabsHeight() {
        return this.tabsHeight;
    }

    /**
     * <summary>
     * Asks the registered {@link TabViewChangeListener}s for the content view of a tab.
     * </summary>
     * <param name="tab">
     * The tab.
     * </param>
     * <returns>
     * The first content view provided by a listener, or null.
     * </returns>
     * <remarks>
     * This method is invoked lazily when a {@link Tab} gets selected. If the content view of the {@link Tab} is already set, the listeners are not asked.
     * </remarks>
     */
    protected View getTabContentViewFromListeners(Tab tab) {
        View contentView = null;

        // Listeners are asked in registration order and the first non-null answer wins.
        for (TabViewChangeListener listener : this.listeners) {
            contentView = listener.getContentViewForTab(tab);
            if (contentView != null) {
                return contentView;
            }
        }

        return contentView;
    }

    protected TabItemView getTabViewFromListeners(Tab tab)
    {
        TabItemView tabView = null;

        for (TabViewChangeListener listener : this.listeners) {
            tabView = listener.getViewForTab(tab);
            if (tabView != null) {
                return tabView;
            }
        }

        return tabView;
    }

    /**
     * Removes both children and adds them again in an order that puts the strip at the chosen
     * side; the content takes the remaining space through weight 1 with a zero size on the main
     * axis.
     */
    protected void arrangeSubviews() {
        this.removeAllViews();

        if (this.tabsPosition == TabsPosition.BOTTOM) {
            this.setVerticalGravity(Gravity.BOTTOM);
            this.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams slideViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
            slideViewLayoutParams.weight = 1f;
            this.addView(slideView, slideViewLayoutParams);
            LinearLayout.LayoutParams tabStripLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Math.round(this.tabsHeight));
            this.addView(this.tabStrip, tabStripLayoutParams);
            // Posted so the strip's layout mode changes after the strip has been added and its
            // layout is available.
            this.post(new Runnable() {
                public void run() {
                    tabStrip.getLayout().setLayoutMode(TabStripLayoutMode.HORIZONTAL);
                }
            });
        } else if (this.tabsPosition == TabsPosition.TOP) {
            this.setVerticalGravity(Gravity.TOP);
            this.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams tabStripLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Math.round(this.tabsHeight));
            this.addView(this.tabStrip, tabStripLayoutParams);
            LinearLayout.LayoutParams slideViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
            slideViewLayoutParams.weight = 1f;
            this.addView(slideView, slideViewLayoutParams);
            this.post(new Runnable() {
                public void run() {
                    tabStrip.getLayout().setLayoutMode(TabStripLayoutMode.HORIZONTAL);
                }
            });
        } else if (this.tabsPosition == TabsPosition.LEFT) {
            this.setHorizontalGravity(Gravity.START);
            this.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams tabStripLayoutParams = new LinearLayout.LayoutParams(Math.round(this.tabsHeight), LayoutParams.MATCH_PARENT);
            this.addView(this.tabStrip, tabStripLayoutParams);
            LinearLayout.LayoutParams slideViewLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            slideViewLayoutParams.weight = 1f;
            this.addView(slideView, slideViewLayoutParams);
            this.post(new Runnable() {
                public void run() {
                    tabStrip.getLayout().setLayoutMode(TabStripLayoutMode.VERTICAL);
                }
            });
        } else if (this.tabsPosition == TabsPosition.RIGHT) {
            this.setOrientation(LinearLayout.HORIZONTAL);
            this.setHorizontalGravity(Gravity.END);
            LinearLayout.LayoutParams slideViewLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            slideViewLayoutParams.weight = 1f;
            this.addView(slideView, slideViewLayoutParams);
            LinearLayout.LayoutParams tabStripLayoutParams = new LinearLayout.LayoutParams(Math.round(this.tabsHeight), LayoutParams.MATCH_PARENT);
            this.addView(this.tabStrip, tabStripLayoutParams);
            this.post(new Runnable() {
                public void run() {
                    tabStrip.getLayout().setLayoutMode(TabStripLayoutMode.VERTICAL);
                }
            });
        }
    }

    public void setTabsPosition(TabsPosition tabsPosition) {
        if (this.tabsPosition == tabsPosition) {
            return;
        }

        // Equal positions return early so the subviews are not torn down and rebuilt needlessly.
        this.tabsPosition = tabsPosition;

        this.updateSlideViewDirection(tabsPosition);
        this.arrangeSubviews();
    }

    public TabsPosition getTabsPosition() {
        return this.tabsPosition;
    }

    public boolean onChangingCurrentView(View newContent) {
        // Relies on slide view children matching tab indexes one to one; returns true when a
        // listener cancels the change.
        int newItemIndex = slideView.indexOfChild(newContent);
        if (newItemIndex != this.getSelectedIndex()) {
            return this.onSelectingTab(this.tabStrip.getTabs().get(newItemIndex));
        }
        return false;
    }

    public void onCurrentViewChanged(View oldContent, View newContent) {
        // Picks the tab whose content was slid to.
        Tab newSelectedTab = this.getTabs().get(slideView.indexOfChild(newContent));
        this.setSelectedTab(newSelectedTab);
    }

    public TabItemView getViewForTab(Tab tab) {
        return this.getTabViewFromListeners(tab);
    }

    public boolean onSelectingTab(Tab tab) {
        for (TabViewChangeListener listener : this.listeners) {
            if (listener.onSelectingTab(tab)) {
                return true;
            }
        }

        return false;
    }

    public void onTabSelected(Tab newTab, Tab oldTab) {
        View hostView = newTab.getContentView();
        // The child at this index is the placeholder or content added when the tab was inserted.
        int tabIndex = this.getTabs().indexOf(newTab);
        
        if (hostView == null) {
            hostView = this.getTabContentViewFromListeners(newTab);
            if (hostView != null) {
                newTab.setContentView(hostView);
                
                // Swaps the placeholder for the content view supplied lazily, keeping child index
                // equal to tab index.
                slideView.removeViewAt(tabIndex);
                slideView.addView(hostView, tabIndex);
            } else {
                // Use the default view if none has been provided.
                hostView = slideView.getChildAt(tabIndex);
            }
        }

        slideView.setCurrentView(hostView);

        notifySelectionChangeListeners(newTab, oldTab);

    }

    private void notifySelectionChangeListeners(Tab newTab, Tab oldTab) {
        for (TabViewChangeListener listener : this.listeners) {
            listener.onTabSelected(newTab, oldTab);
        }
    }

    public void collectionChanged(CollectionChangedEvent<Tab> args) {
        if (args.action() == CollectionChangeAction.ADD) {
            // Only the first new item is handled, so one slide view child is added per event.
            View contentView = args.getNewItems().get(0).getContentView();
            if (contentView != null) {
                slideView.addView(contentView, args.getNewIndex());
            } else {
                slideView.addView(new View(this.getContext()), args.getNewIndex());
            }
        }

        if (args.action() == CollectionChangeAction.REMOVE) {
            // Removes the child at the tab's old index so slide view children stay aligned with
            // the tabs.
            slideView.removeViewAt(args.getOldIndex());
        }
    }

    private void updateSlideViewDirection(TabsPosition position) {
        if (position == TabsPosition.TOP || position == TabsPosition.BOTTOM) {
            slideView.setSlideDirection(SlideDirection.HORIZONTAL);
        } else {
            slideView.setSlideDirection(SlideDirection.VERTICAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Verify the license when one is required
        if (LicensingProvider.licenseRequired()) {
            LicensingProvider.verify(this.getContext());
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        return new TabViewSavedState(this, superState);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Assumes the state was produced by onSaveInstanceState; any other Parcelable type throws
        // a ClassCastException.
        TabViewSavedState savedState = (TabViewSavedState)state;
        super.onRestoreInstanceState(savedState.getSuperState());

        // Restores the saved child ids so the generated ids match across recreation.
        this.tabStrip.setId(savedState.getTabStripId());
        this.slideView.setId(savedState.getSlideViewId());
    }
}
