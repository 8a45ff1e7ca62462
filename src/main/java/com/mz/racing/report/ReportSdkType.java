package com.mz.racing.report;

/**
 * The analytics SDK the build reports to (SdkConfig.reportSdkType).
 */
public enum ReportSdkType {
	NONE, UMENG, DATAEYE, ANALYEYE
}
