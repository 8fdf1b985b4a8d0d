/*
 * Callback that ObservableCollection calls once for each single item added or removed.
 */
package com.fenrato.android.common;

public interface CollectionChangeListener<T> {
	void collectionChanged(CollectionChangedEvent<T> event);
}
