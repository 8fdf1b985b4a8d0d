/*
 * An append-only list that tells its listeners about each change, one event per item. add always
 * appends at the end, and remove drops the first equal item. Listeners are called synchronously,
 * in the order they were registered, after the list is already updated.
 */
package com.fenrato.android.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * A list that raises one CollectionChangedEvent for each item added or removed.
 */
public class ObservableCollection<T> implements Iterable<T> {
	private final ArrayList<T> items = new ArrayList<T>();
	/**
	 * Duplicates are kept, so a listener registered twice hears each change twice;
	 * removeCollectionChangeListener drops one registration at a time.
	 */
	private final ArrayList<CollectionChangeListener<T>> listeners = new ArrayList<CollectionChangeListener<T>>();

	public int size() {
		return this.items.size();
	}

	public T get(int index) {
		return this.items.get(index);
	}

	public int indexOf(T item) {
		return this.items.indexOf(item);
	}

	public void add(T item) {
		this.items.add(item);
		// The item was appended, so its index is the last one: a third item gets index 2.
		this.notifyListeners(new CollectionChangedEvent<T>(CollectionChangeAction.ADD, item, this.items.size() - 1, -1));
	}

	public boolean remove(T item) {
		// indexOf matches by equals, so only the first equal item goes; an absent item returns
		// false and raises no event.
		int index = this.items.indexOf(item);
		if (index < 0) {
			return false;
		}

		this.items.remove(index);
		this.notifyListeners(new CollectionChangedEvent<T>(CollectionChangeAction.REMOVE, item, -1, index));
		return true;
	}

	@Override
	public Iterator<T> iterator() {
		// The iterator is read-only, and its remove throws UnsupportedOperationException.
		return Collections.unmodifiableList(this.items).iterator();
	}

	public void addCollectionChangeListener(CollectionChangeListener<T> listener) {
		this.listeners.add(listener);
	}

	public void removeCollectionChangeListener(CollectionChangeListener<T> listener) {
		this.listeners.remove(listener);
	}

	private void notifyListeners(CollectionChangedEvent<T> event) {
		// Listeners are called from a copy, so one of them can add or remove listeners without
		// breaking the loop; a listener added during a dispatch misses that event.
		for (CollectionChangeListener<T> listener : new ArrayList<CollectionChangeListener<T>>(this.listeners)) {
			listener.collectionChanged(event);
		}
	}
}
