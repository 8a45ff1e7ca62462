/*
 * Rounds sizes up to the next power of two minus twelve; capacityFor scales by four, so
 * capacityFor(10) gives 13.
 */
package com.mz.racing.util;

public class ArrayCapacity {

	public static int roundUpCapacity(int capacity) {
		for (int i = 4; i < 32; i++)
			if (capacity <= (1 << i) - 3 * 4)
				return (1 << i) - 3 * 4;
		return capacity;
	}

	public static int capacityFor(int capacity) {
		return roundUpCapacity(capacity * 4) / 4;
	}

}
