package com.mz.report;

import com.mz.baseutils.Log2;

/**
 * Gold the player earns, and where.
 */
public final class ScoreReport {

	public static void report(int coins, String source) {
		Log2.info("report", "gold +" + coins + " from " + source);
	}
}
