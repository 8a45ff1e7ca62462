package com.mz.report;

import android.app.Activity;

/**
 * Used when no analytics SDK is available: every report goes to the log and nothing is sent.
 */
public class DefaultReportManager extends ReportManager {

	public DefaultReportManager(Activity activity) {
		super(activity);
	}
}
