package com.fenrato.android.primitives.widget.tabstrip;

public interface TabStripChangeListener {
	/**
	 * Returns the view for a tab added without one, or null to let the strip create it.
	 */
	TabItemView getViewForTab(Tab tab);

	/**
	 * Returns true to cancel the selection of the tab.
	 */
	boolean onSelectingTab(Tab tab);

	/**
	 * Either tab may be null: nothing was selected before, or the selection was cleared.
	 */
	void onTabSelected(Tab newTab, Tab oldTab);
}
