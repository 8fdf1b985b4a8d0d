/*
 * Axis RadSlideView measures swipes along: x when HORIZONTAL, y otherwise.
 */
package com.fenrato.android.primitives.widget.slideview;

public enum SlideDirection {
	HORIZONTAL,
	VERTICAL
}
