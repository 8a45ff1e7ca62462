/*
 * Keeps the advertisement's stored approved time fresh by comparing it with a current time.
 * checkTime picks the source: for GOOGLE_PLAY and FREE pay SDKs it uses the device clock;
 * otherwise an AsyncTask fetches the server time over HTTP, parses its stime field, and passes it
 * on a new thread to checkApprovedTime. The fetching flag, raised before the task starts and
 * dropped when its result arrives, keeps a second fetch from starting meanwhile. The stored time
 * is replaced only when AdGoogle.info.mBtnType is true and the stored value is negative, ahead of
 * the current one, or old enough.
 */
package com.mz.racing.advertising;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.mz.advertisement.AdGoogle;
import com.mz.advertisement.Advertisement;
import com.mz.baseutils.Log2;
import com.mz.baseutils.StringUtil;
import com.mz.pay.PaySdkFactory;
import com.mz.racing.config2.SdkConfig;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeSync {
	
	/**
	 * True from onPreExecute until the result is handled; checkTime starts no new fetch while it
	 * is set.
	 */
	protected boolean fetching = false;
	
	private void scheduleCheck(String time){
        Thread thread = new Thread(new TimeCheckTask(this, time));
        thread.start();
	}
	
	@SuppressLint("NewApi")
    class FetchTimeTask extends AsyncTask{
		@Override
		protected Object doInBackground(Object... arg) {
            return parseServerTime((String[])arg);
		}
		/**
		 * Expects the URL first and the apikey header value second; returns the stime field, or
		 * null when the body is null, empty, not valid JSON, or has no stime.
		 */
		protected String parseServerTime(String... arg) {
	        String result = requestServerTime(arg[0], arg[1]);
	        String str = null;
	        if ((result != null) && (result.length() != 0)) {
	            try {
					JSONObject jSONObject = new JSONObject(result);
					if (!jSONObject.isNull("stime"))	str = jSONObject.getString("stime");
				} catch (JSONException e) {
					e.printStackTrace();
				}
	        }
	        return str;
		}
		
		@Override
		protected void onPostExecute(Object result){
			onTimeReceived((String)result);
		}
		
		/**
		 * Runs even when the fetch failed, so fetching is released; an empty time is then ignored
		 * by checkApprovedTime.
		 */
		protected void onTimeReceived(String result){
			scheduleCheck(result);
			fetching = false;
			super.onPostExecute(result);
		}
		
		@Override
		protected void onPreExecute() {
			fetching = true;
			super.onPreExecute();
		}
		
	}
	
    public void checkTime(){
		if (SdkConfig.paySdkType == PaySdkFactory.PaySdkType.GOOGLE_PLAY || SdkConfig.paySdkType == PaySdkFactory.PaySdkType.FREE){
	        checkLocalTime();			
		}else if (!fetching){

	        FetchTimeTask task = new FetchTimeTask();
	        // The request goes to serverUrl plus "/time"; the second value is sent as the apikey
	        // header.
	        task.execute(new String[]{SdkConfig.serverUrl + "/time", "YOUR_API_KEY"});
		}
	}
    
    /**
     * Returns the response body with each line ending in \r\n, or null if opening, connecting or
     * reading throws.
     */
    private String requestServerTime(String urlPath, String apikey){
		StringBuffer json = new StringBuffer();
        String str = json.toString();
		String url = urlPath + "?";
        HttpURLConnection httpUrl = null;
        BufferedReader bReader = null;
        try {
            URLConnection localURLConnection = new URL(url).openConnection();
            httpUrl = (HttpURLConnection)localURLConnection;
            httpUrl.setRequestMethod("GET");
            httpUrl.setRequestProperty("apikey", apikey);
            httpUrl.connect();
            InputStream is = httpUrl.getInputStream();
            bReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            while (true) {
                String line = bReader.readLine();
                if(line == null) break;
                json.append(line).append("\r\n");
            }
            bReader.close();
            str = json.toString();
        }catch (Exception localException){
            localException.printStackTrace();
            str = null;
        }finally {
            if (bReader != null) {
                try {
                    bReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (httpUrl != null) httpUrl.disconnect();
        }
        return str;
    }

    final void checkApprovedTime(String time){
        long serverTime = 0;
        int flag;
        if(!StringUtil.isEmpty(time)){
            // serverTime here holds the stored approved time, and startTime the fetched one.
            serverTime = StringUtil.parseLong(Advertisement.tipsInfo.approvedTime);
            long startTime = StringUtil.parseLong(time);
    		// Replaces the stored time when it is negative, later than the fetched time, or at
    		// least 24 × 3600 behind it; e.g. stored 1000 and fetched 87400 give 86400/3600 = 24,
    		// so flag is 1, while equal times give 0.
    		if (serverTime < 0 || startTime < serverTime || startTime > serverTime && (int)((startTime - serverTime)/3600) >= 24){
    			flag = 1;
    		}else{
    			flag = 0;
    		}
    		
            Log2.log("xutao", "checkApprovedTime mBtnType = " + AdGoogle.info.mBtnType);
            if(AdGoogle.info.mBtnType && flag != 0){
	            Advertisement.tipsInfo.setApprovedTime(time);
            }
        }
    }
    
    private void checkLocalTime(){
		long serverTime = StringUtil.parseLong(Advertisement.tipsInfo.approvedTime);
		// Device time in seconds; here one hour is enough to refresh: stored 1000 and now 4600
		// give 3600/3600 = 1, so flag is 1.
		long nowTime = System.currentTimeMillis()/1000;
		int flag;
		if (serverTime < 0 || nowTime < serverTime || (nowTime > serverTime && (int)((nowTime - serverTime)/3600) >= 1)){
			flag = 1;
		}else{
			flag = 0;
		}
		
        Log2.log("xutao", "checkApprovedLocalTime mBtnType = " + AdGoogle.info.mBtnType);
        if(AdGoogle.info.mBtnType && flag != 0){
            // The new value is saved as a seconds string, the same form the comparison parses
            // back.
            Advertisement.tipsInfo.setApprovedTime(nowTime + "");
        }
    }
}
