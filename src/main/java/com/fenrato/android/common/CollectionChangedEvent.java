package com.fenrato.android.common;

import java.util.Collections;
import java.util.List;

/**
 * One change of an ObservableCollection: an added item with its new index, or a removed item with
 * its old index (the other index is -1).
 */
public class CollectionChangedEvent<T> {
	private final CollectionChangeAction action;
	private final List<T> newItems;
	private final List<T> oldItems;
	private final int newIndex;
	private final int oldIndex;

	/**
	 * Only ADD and REMOVE fill a list; any other action, null included, leaves both lists empty.
	 */
	public CollectionChangedEvent(CollectionChangeAction action, T item, int newIndex, int oldIndex) {
		this.action = action;
		// Each list holds at most one item, so readers take get(0) only after checking the action.
		this.newItems = action == CollectionChangeAction.ADD ? Collections.singletonList(item) : Collections.<T>emptyList();
		this.oldItems = action == CollectionChangeAction.REMOVE ? Collections.singletonList(item) : Collections.<T>emptyList();
		this.newIndex = newIndex;
		this.oldIndex = oldIndex;
	}

	public CollectionChangeAction action() {
		return this.action;
	}

	public List<T> getNewItems() {
		return this.newItems;
	}

	public List<T> getOldItems() {
		return this.oldItems;
	}

	public int getNewIndex() {
		return this.newIndex;
	}

	public int getOldIndex() {
		return this.oldIndex;
	}
}
