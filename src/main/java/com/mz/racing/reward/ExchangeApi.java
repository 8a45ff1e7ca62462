package com.mz.racing.reward;

/**
 * 兑换码的API
 */
public class ExchangeApi {

	/**
	 * 兑换
	 * 
	 * @param packageName
	 * @param versionName
	 * @param exchangeCode
	 * @return 服务器返回结果, 失败时为 null
	 */
	public String exchange(String packageName, String versionName, String exchangeCode) {
		String url = ExchangeUrls.buildExchangeUrl(packageName, versionName, exchangeCode);
		System.out.println("url:" + url);
		String response = new HttpRequester().requestByGet(url);
		System.out.println("result:" + response);
		return response;
	}

	/**
	 * 报告兑换码已使用
	 * 
	 * @param packageName
	 * @param versionName
	 * @param exchangeCode
	 */
	public void reportUsage(String packageName, String versionName, String exchangeCode) {
		String url = ExchangeUrls.buildUsageUrl(packageName, versionName, exchangeCode);
		System.out.println("url:" + url);
		new HttpRequester().requestByGet(url);
	}

}
