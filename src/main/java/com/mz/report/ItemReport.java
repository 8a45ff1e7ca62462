/*
 * Static helpers that log item gains and uses under the report tag; the two gain methods differ
 * only in taking the price as an int or as a double.
 */
package com.mz.report;

import com.mz.baseutils.Log2;

/**
 * Items the player gains and uses up.
 */
public class ItemReport {

	public static void reportGain(String item, int count, int price) {
		Log2.info("report", "item gain " + item + " x" + count + " price " + price);
	}

	public static void reportItemGain(String item, int count, double price) {
		Log2.info("report", "item gain " + item + " x" + count + " price " + price);
	}

	public static void reportConsume(String item, int count) {
		Log2.info("report", "item use " + item + " x" + count);
	}
}
