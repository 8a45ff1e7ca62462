/*
 * Sends HTTP GET requests through the Apache client and returns the response body as a UTF-8
 * string for status 200, or null for any other status or for a protocol, I/O or URI error. Each
 * call creates its own client with 5 s connect and 8 s socket timeouts and shuts it down in
 * finally, so no connection state is shared between calls.
 */
package com.mz.racing.reward;

import android.util.Log;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * HTTP 请求工具类
 */
public class HttpRequester {

	/**
	 * 使用GET的方式提交请求,不带参数
	 * 
	 * @param url
	 * @return request result
	 */
	public String requestByGet(String url) {
		// A null list leaves the URL unchanged.
		return requestByGetWithParams(url, null);
	}

	/**
	 * 使用GET的方式提交请求,可以带参数
	 * 
	 * @param url
	 * @return request result
	 */
	public String requestByGetWithParams(String url, List<NameValuePair> namevaluepairs) {
		System.out.println("url:" + url);
		String result = null;
		// 创建client
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet();
		configureTimeouts(httpClient);
		try {
			String queryStr = buildQueryString(namevaluepairs);
			// The built string begins with "?", so a URL given together with parameters should not
			// already carry a query.
			if (queryStr != null && queryStr.length() > 0) {
				url = url.concat(queryStr);
			}
			httpGet.setURI(new URI(url));
			System.out.println("httpGet:" + httpGet);
			HttpResponse response = httpClient.execute(httpGet);
			System.out.println("response:" + response);
			if (response.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(response.getEntity(), "utf-8");
			} else {
				Log.d("HttpRequester", "response.StatusCode:" + response.getStatusLine().getStatusCode());
				if (response.getEntity() != null) {
					// The body of a non-200 response is consumed so the connection can be
					// released; the result stays null.
					response.getEntity().consumeContent();
				}
			}
		} catch (ClientProtocolException e) {
			Log.e("HttpRequester", "requestByGet ClientProtocolException:" + e.getMessage());
		} catch (IOException e) {
			Log.e("HttpRequester", "requestByGet IOException:" + e.getMessage());
		} catch (URISyntaxException e) {
			Log.e("HttpRequester", "requestByGet URISyntaxException:" + e.getMessage());
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	private String buildQueryString(List<NameValuePair> namevaluepairs) {
		String queryStr;
		queryStr = null;
		// Returns null for a null or empty list; e.g. pairs a=1 and b=2 become "?a=1&b=2", with
		// names and values not encoded.
		if (namevaluepairs != null && namevaluepairs.size() != 0) {
			StringBuffer params = new StringBuffer();
			int i = 0;
			for (NameValuePair namevaluepair : namevaluepairs) {
				if (i == 0) {
					params.append("?");
				} else {
					params.append("&");
				}
				params.append(namevaluepair.getName()).append("=")
						.append(namevaluepair.getValue());
				i++;
			}
			queryStr = params.toString();
		}
		return queryStr;
	}

	private void configureTimeouts(HttpClient httpClient) {
		HttpParams httpParams = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 5 * 1000); // 超时设置
		// 设置连接超时和 Socket
		// 超时
		HttpConnectionParams.setSoTimeout(httpParams, 8 * 1000);
	}
}
