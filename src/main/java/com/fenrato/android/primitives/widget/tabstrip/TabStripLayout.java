package com.fenrato.android.primitives.widget.tabstrip;

/**
 * Places the tabs of a RadTabStrip and its selected-tab marker.
 */
public interface TabStripLayout {
	/**
	 * RadTabStrip calls load from its constructor, and unload before another layout replaces this
	 * one.
	 */
	void load(RadTabStrip tabStrip);
	void unload();
	void onTabAdded(Tab tab);
	void onTabRemoved(Tab tab);
	void onTabSelected(Tab tab, Tab previousTab);
	void onTabsAlignmentChanged(TabsAlignment value);
	TabStripLayoutMode getLayoutMode();
	void setLayoutMode(TabStripLayoutMode value);
	void scheduleTabsLayout();
}
