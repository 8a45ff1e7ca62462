/*
 * Logs the begin, completion or failure of an id under the report tag; the instance method report
 * logs any id with an event.
 */
package com.mz.report.user;

import com.mz.baseutils.Log2;

/**
 * Progress of the player's races and tasks.
 */
public class UserReporter {

	public static void reportBegin(String id) {
		Log2.info("report", "begin " + id);
	}

	public static void reportCompleted(String id) {
		Log2.info("report", "completed " + id);
	}

	public static void reportFailed(String id, String reason) {
		Log2.info("report", "failed " + id + ": " + reason);
	}

	public void report(String id, String event) {
		Log2.info("report", id + ": " + event);
	}
}
