package com.mz.racing.config2;

import com.mz.advertisement.AdSdkFactory.AdSdkType;
import com.mz.notify.NotifySdkFactory.NotifySdkType;
import com.mz.pay.PaySdkFactory.PaySdkType;
import com.mz.report.ReportSdkFactory.ReportSdkType;

/**
 * Which SDK serves pay, ads, reports and notifications. No service is rebuilt, so all are NONE.
 */
public final class SdkConfig {
	public static PaySdkType paySdkType = PaySdkType.NONE;
	public static String paySdkName = "none";
	public static AdSdkType adSdkType = AdSdkType.NONE;
	public static ReportSdkType reportSdkType = ReportSdkType.NONE;
	public static NotifySdkType notifySdkType = NotifySdkType.NONE;
	public static String appTag = "racing";
	/** analytics key; the online config may replace it */
	public static String appKey = "";
	/** the game's own servers (exchange codes, time, online config); system property mz.server */
	public static String serverUrl = System.getProperty("mz.server", "http://localhost:8080");
}
