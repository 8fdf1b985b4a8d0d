/*
 * A tab bar that owns an observable list of Tab objects and gives each added tab a clickable
 * TabItemView. It hands adds, removes, selection, alignment and size changes on to a pluggable
 * TabStripLayout. The strip listens to its own tab collection, so adding to or removing from
 * getTabs() reaches the layout, and setTabs moves that listening to the new collection. Selection
 * always goes through setSelectedTab, which lets listeners cancel before the layout and then the
 * listeners are told. Restoring saved state reselects the saved index unless it is -1.
 */
package com.fenrato.android.primitives.widget.tabstrip;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.fenrato.android.common.CollectionChangeAction;
import com.fenrato.android.common.CollectionChangeListener;
import com.fenrato.android.common.CollectionChangedEvent;
import com.fenrato.android.common.ObservableCollection;

import java.util.ArrayList;

/**
 * A row or column of tabs with a marker under the selected one. The tabs are placed by a
 * TabStripLayout, a TabStripScrollLayout unless another is set.
 */
public class RadTabStrip extends FrameLayout implements CollectionChangeListener<Tab> {
	private ObservableCollection<Tab> tabs = new ObservableCollection<Tab>();
	private Tab selectedTab;
	private TabsAlignment tabsAlignment = TabsAlignment.STRETCH;
	/**
	 * The constructor loads this default, and setLayout unloads the current layout before loading
	 * a new one.
	 */
	private TabStripLayout layout = new TabStripScrollLayout();
	private ArrayList<TabStripChangeListener> listeners = new ArrayList<TabStripChangeListener>();

	public RadTabStrip(Context context) {
		this(context, null);
	}

	public RadTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The strip subscribes before the layout is loaded.
		this.tabs.addCollectionChangeListener(this);
		this.layout.load(this);
	}

	public ObservableCollection<Tab> getTabs() {
		return this.tabs;
	}

	/**
	 * The strip's tabs are replaced by the new collection's ones.
	 */
	public void setTabs(ObservableCollection<Tab> value) {
		if (this.tabs == value) {
			return;
		}

		// The old collection is not changed; the layout is only told that each of its tabs is
		// gone.
		this.tabs.removeCollectionChangeListener(this);
		for (Tab tab : this.tabs) {
			this.layout.onTabRemoved(tab);
		}

		this.tabs = value;
		this.tabs.addCollectionChangeListener(this);
		// Tabs already in the new collection get views and click handlers here. selectedTab is
		// left as it is, and if that tab is not in the new collection, getSelectedIndex returns
		// -1.
		for (Tab tab : this.tabs) {
			this.onTabAdded(tab);
		}
	}

	public Tab getSelectedTab() {
		return this.selectedTab;
	}

	/**
	 * An unchanged tab does nothing; a listener whose onSelectingTab returns true keeps the old
	 * selection.
	 */
	public void setSelectedTab(Tab tab) {
		if (this.selectedTab == tab) {
			return;
		}

		// This loop runs over the live listener list, while the notification loop below uses a
		// copy.
		for (TabStripChangeListener listener : this.listeners) {
			if (listener.onSelectingTab(tab)) {
				return;
			}
		}

		Tab oldTab = this.selectedTab;
		this.selectedTab = tab;
		// The layout hears of the change before any listener does.
		this.layout.onTabSelected(tab, oldTab);

		for (TabStripChangeListener listener : new ArrayList<TabStripChangeListener>(this.listeners)) {
			listener.onTabSelected(tab, oldTab);
		}
	}

	public int getSelectedIndex() {
		// -1 both when nothing is selected and when the selected tab is no longer in tabs.
		return this.selectedTab == null ? -1 : this.tabs.indexOf(this.selectedTab);
	}

	public void setSelectedIndex(int value) {
		// An index outside 0..size-1 throws IndexOutOfBoundsException from the underlying
		// ArrayList.
		this.setSelectedTab(this.tabs.get(value));
	}

	public TabsAlignment getTabsAlignment() {
		return this.tabsAlignment;
	}

	public void setTabsAlignment(TabsAlignment value) {
		this.tabsAlignment = value;
		this.layout.onTabsAlignmentChanged(value);
	}

	public TabStripLayout getLayout() {
		return this.layout;
	}

	public void setLayout(TabStripLayout value) {
		if (this.layout == value) {
			return;
		}

		this.layout.unload();
		this.layout = value;
		this.layout.load(this);
	}

	public void addChangeListener(TabStripChangeListener listener) {
		this.listeners.add(listener);
	}

	public void removeChangeListener(TabStripChangeListener listener) {
		this.listeners.remove(listener);
	}

	@Override
	public void collectionChanged(CollectionChangedEvent<Tab> event) {
		if (event.action() == CollectionChangeAction.ADD) {
			// Each event carries exactly one item, so index 0 is that item.
			this.onTabAdded(event.getNewItems().get(0));
		} else if (event.action() == CollectionChangeAction.REMOVE) {
			// Only the layout hears of the removal; selectedTab is not cleared, even if it is the
			// removed tab.
			this.layout.onTabRemoved(event.getOldItems().get(0));
		}
	}

	private void onTabAdded(final Tab tab) {
		// A tab that already has a view keeps it. Otherwise the first listener to return a
		// non-null view supplies one, and if none does, a plain TabItemView is made.
		if (tab.getView() == null) {
			TabItemView view = null;
			for (TabStripChangeListener listener : this.listeners) {
				view = listener.getViewForTab(tab);
				if (view != null) {
					break;
				}
			}

			if (view == null) {
				view = new TabItemView(this.getContext());
			}

			tab.setView(view);
		}

		tab.getView().setText(tab.getTitle());

		// The listener is set on every add, which replaces any earlier one. A click goes through
		// setSelectedTab, so listeners can still cancel it.
		tab.getView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectedTab(tab);
			}
		});

		this.layout.onTabAdded(tab);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Tab positions depend on the strip's size, so each resize asks the layout to place them
		// again.
		this.layout.scheduleTabsLayout();
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		return new TabStripSavedState(this, super.onSaveInstanceState());
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		TabStripSavedState savedState = (TabStripSavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());

		// -1 means nothing was selected, so the selection is left alone. Any other index is
		// selected, and listeners can still cancel it.
		if (savedState.getSelectedIndex() != -1) {
			this.setSelectedIndex(savedState.getSelectedIndex());
		}
	}
}
