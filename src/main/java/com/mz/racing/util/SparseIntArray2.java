/*
 * Maps int keys to int values in two parallel arrays kept sorted by key, so lookups use binary
 * search and put shifts later entries right to insert. Entries are never removed; keyAt and
 * valueAt take positions below size().
 */
package com.mz.racing.util;

import java.io.Serializable;

public class SparseIntArray2 implements Serializable {
	private static final long serialVersionUID = 1L;
	private int[] mKeys;
	private int[] mValues;
	private int mSize;

	public SparseIntArray2() {
		this(10);
	}

	public SparseIntArray2(int initialCapacity) {
		initialCapacity = ArrayCapacity.capacityFor(initialCapacity);

		mKeys = new int[initialCapacity];
		mValues = new int[initialCapacity];
		mSize = 0;
	}

	/**
	 * Returns the index of key, or the bitwise complement of its insertion point. Example: for
	 * keys 3 and 7, key 5 narrows to high 1, and 7 is not 5, so it returns ~1, which is -2.
	 */
	private static int binarySearch(int[] a, int start, int len, int key) {
		int high = start + len, low = start - 1, guess;

		while (high - low > 1) {
			guess = (high + low) / 2;

			if (a[guess] < key)
				low = guess;
			else
				high = guess;
		}

		if (high == start + len)
			high = ~(start + len);
		else if (a[high] != key)
			high = ~high;

		return high;
	}

	public int get(int key, int valueIfKeyNotFound) {
		int i = binarySearch(mKeys, 0, mSize, key);
		if (i < 0) {
			return valueIfKeyNotFound;
		} else {
			return mValues[i];
		}
	}

	public int indexOfKey(int key) {
		return binarySearch(mKeys, 0, mSize, key);
	}

	public int keyAt(int index) {
		return mKeys[index];
	}

	public void put(int key, int value) {
		int i = binarySearch(mKeys, 0, mSize, key);

		if (i >= 0) {
			mValues[i] = value;
		} else {
			i = ~i;

			if (mSize >= mKeys.length) {
				// Growth example: a full default array of 13 becomes capacityFor(14), which is 29.
				int n = ArrayCapacity.capacityFor(mSize + 1);

				int[] nkeys = new int[n];
				int[] nvalues = new int[n];

				System.arraycopy(mKeys, 0, nkeys, 0, mKeys.length);
				System.arraycopy(mValues, 0, nvalues, 0, mValues.length);

				mKeys = nkeys;
				mValues = nvalues;
			}

			if (mSize - i != 0) {
				System.arraycopy(mKeys, i, mKeys, i + 1, mSize - i);
				System.arraycopy(mValues, i, mValues, i + 1, mSize - i);
			}

			mKeys[i] = key;
			mValues[i] = value;
			mSize++;
		}
	}

	public int size() {
		return mSize;
	}

	public int valueAt(int index) {
		return mValues[index];
	}
}
