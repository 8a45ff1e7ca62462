/*
 * Builds GET URLs against SdkConfig.serverUrl for exchanging a code and for reporting its use,
 * with the same fixed channel and query fields, values appended as given.
 */
package com.mz.racing.reward;

import com.mz.racing.config2.SdkConfig;

public class ExchangeUrls {

	/**
	 * 生成报告兑换码已使用的URL
	 * 
	 * @param packageName
	 * @param versionName
	 * @param exchangeCode
	 * @return
	 */
	public static String buildUsageUrl(String packageName, String versionName, String exchangeCode) {
		StringBuilder sb = new StringBuilder();
		sb.append(SdkConfig.serverUrl + "/nhasUse?").append("chn=").append("samplechannel")
				.append("&app=").append(packageName).append("&ver=").append(versionName)
				.append("&cd=").append(exchangeCode);
		return sb.toString();
	}

	/**
	 * 生成兑换的URL
	 * 
	 * @param packageName
	 * @param versionName
	 * @param exchangeCode
	 * @return
	 */
	public static String buildExchangeUrl(String packageName, String versionName, String exchangeCode) {
		StringBuilder sb = new StringBuilder();
		// E.g. package com.mz.racing, version 1.0 and code AbCd1234 give serverUrl +
		// "/nexchg?chn=samplechannel&app=com.mz.racing&ver=1.0&cd=AbCd1234".
		sb.append(SdkConfig.serverUrl + "/nexchg?").append("chn=").append("samplechannel")
				.append("&app=").append(packageName).append("&ver=").append(versionName)
				.append("&cd=").append(exchangeCode);

		return sb.toString();
	}

}
