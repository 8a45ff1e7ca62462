package com.mz.report;

import android.app.Activity;

/**
 * Builds the ReportManager of the analytics SDK the game selects.
 */
public abstract class ReportSdkFactory {
	public enum ReportSdkType {
		NONE, UMENG, DATAEYE, ANALYEYE
	}

	public abstract ReportManager create(Activity activity, String appTag, String channel);
}
