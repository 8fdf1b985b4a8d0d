package com.fenrato.android.primitives.widget.tabstrip;

import android.view.View;

/**
 * One tab: its title, the view shown in the strip and the content view shown when it is selected.
 */
public class Tab {
	private String title;
	private TabItemView view;
	private View contentView;

	/**
	 * The title is fixed here; RadTabStrip sets the view when a tab is added without one.
	 */
	public Tab(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}

	public TabItemView getView() {
		return this.view;
	}

	public void setView(TabItemView value) {
		this.view = value;
	}

	public View getContentView() {
		return this.contentView;
	}

	public void setContentView(View value) {
		this.contentView = value;
	}
}
