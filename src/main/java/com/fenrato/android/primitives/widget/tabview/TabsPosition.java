/*
 * One of four sides, named TOP, BOTTOM, LEFT and RIGHT.
 */
package com.fenrato.android.primitives.widget.tabview;

public enum TabsPosition {
    TOP,
    BOTTOM,
    LEFT,
    RIGHT
}
