/*
 * Value a TabStripLayout reports and takes through getLayoutMode and setLayoutMode.
 */
package com.fenrato.android.primitives.widget.tabstrip;

public enum TabStripLayoutMode {
	HORIZONTAL,
	VERTICAL
}
