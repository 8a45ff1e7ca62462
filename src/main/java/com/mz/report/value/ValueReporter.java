package com.mz.report.value;

import com.mz.baseutils.Log2;

/**
 * Gold the player spends: on what, how many and at what price.
 */
public class ValueReporter {

	public static void report(String item, int count, int price) {
		Log2.info("report", "spend " + item + " x" + count + " price " + price);
	}
}
