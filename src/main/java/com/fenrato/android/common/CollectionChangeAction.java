/*
 * The two kinds of change a CollectionChangedEvent reports: an item added or an item removed.
 */
package com.fenrato.android.common;

public enum CollectionChangeAction {
	ADD,
	REMOVE
}
