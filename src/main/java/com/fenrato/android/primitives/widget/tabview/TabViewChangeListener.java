package com.fenrato.android.primitives.widget.tabview;

import android.view.View;

import com.fenrato.android.primitives.widget.tabstrip.Tab;
import com.fenrato.android.primitives.widget.tabstrip.TabStripChangeListener;

/**
 * The tab strip callbacks, plus one that supplies content views for tabs.
 */
public interface TabViewChangeListener extends TabStripChangeListener {
    /**
     * Returns the content view of a tab that has none, or null.
     */
    View getContentViewForTab(Tab tab);
}
