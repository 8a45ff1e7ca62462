/*
 * Logs payments and paid orders under the report tag and builds order numbers from a product name
 * and the clock.
 */
package com.mz.report;

import android.content.Context;

import com.mz.baseutils.Log2;

public class PaymentReporter {

	/**
	 * An order number: the product name and the current time in milliseconds.
	 */
	public static String buildTag(String productName) {
		// For example "gold" at 1234 ms gives "gold_1234"; two calls for one product within the
		// same millisecond give the same tag.
		return productName + "_" + System.currentTimeMillis();
	}

	public void reportPayment(Context context, String orderNo, String productId, int amount,
			String currency, int bonus, String paySdk, Object position) {
		// amount and currency are joined without a space, so 6 and USD log as 6USD.
		Log2.info("report", "payment " + orderNo + " " + productId + " " + amount + currency
				+ " bonus " + bonus + " via " + paySdk + " at " + position);
	}

	public void reportOrder(String orderNo, String productId, int amount, int multiplier,
			String currency, int count, int bonus, String paySdk) {
		Log2.info("report", "order paid " + orderNo + " " + productId + " " + amount + currency
				+ " x" + multiplier + " count " + count + " bonus " + bonus + " via " + paySdk);
	}
}
