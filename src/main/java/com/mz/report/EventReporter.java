/*
 * Base event reporter that logs each event under the report tag, plus static helpers for one-entry
 * value maps and the gift event.
 */
package com.mz.report;

import android.app.Activity;
import android.content.Context;

import com.mz.baseutils.Log2;

import java.util.HashMap;
import java.util.Map;

public class EventReporter {

	/**
	 * Returns a new HashMap on each call, so a caller may add more entries to it.
	 */
	public static Map<String, Object> singleParam(String key, Object value) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(key, value);
		return map;
	}

	/**
	 * Reported when the player leaves the game.
	 */
	public static void reportGiftEvent(Activity activity) {
		// Goes through the reporter ReportManager installed, so an SDK's reporter receives the
		// event, with no values.
		ReportManager.eventReporter.reportEvent(activity, "Gift", null);
	}

	public void reportEvent(Context context, String eventId, Map<String, Object> values) {
		Log2.info("report", "event " + eventId + " " + values);
	}
}
