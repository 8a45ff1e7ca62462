/*
 * Reports 1 when the data exceeds base plus the first threshold, and 0 otherwise.
 */
package com.mz.racing.play.components;

class ThresholdCheck {
	public int base;
	public int level;
	public int[] thresholds;

	/**
	 * Example: with base 10 and thresholds[0] 5, data 16 gives 1 and data 15 gives 0. thresholds
	 * must be non-empty.
	 */
	public int exceedsThreshold(int data) {
		int t = base + thresholds[0];
		return (data > t) ? 1 : 0;
	}
}
