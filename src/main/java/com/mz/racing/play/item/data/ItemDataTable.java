/*
 * Base for item data tables: the constructor calls fillEntries to fill entries, and get returns
 * null for an id that was never filled.
 */
package com.mz.racing.play.item.data;

import android.util.SparseArray;

abstract class ItemDataTable {

	protected final SparseArray<Object> entries =  new SparseArray<Object> ();

	ItemDataTable() {
		fillEntries();
	}

	protected abstract void fillEntries();

	final Object get(int itemId) {
		return entries.get(itemId);
	}
}
