/*
 * RadTabStrip holds one of these, STRETCH until set, and passes every change to its layout.
 */
package com.fenrato.android.primitives.widget.tabstrip;

public enum TabsAlignment {
	STRETCH,
	CENTER,
	LEFT,
	RIGHT,
	TOP,
	BOTTOM
}
