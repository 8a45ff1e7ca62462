/*
 * Static hooks that BaseGameActivity forwards each lifecycle callback to, tying the current
 * Activity to payment, ads, reporting and the audio players. Create runs the one-time game setup
 * in AppInitializer and rebinds Fee and Advertisement to the new Activity. Pause and resume stop
 * and restart the play timer, report the change and pause or resume all three audio players. Each
 * resume also calls applyOnlineConfig, which fetches a JSON config from up to five report URLs and
 * writes it into Fee, SdkConfig and AdGoogle. A static flag stops that fetch once one config has
 * parsed.
 */
package com.mz.racing.main;

import android.app.Activity;
import android.content.Intent;

import com.mz.advertisement.AdGoogle;
import com.mz.advertisement.AdSdkFactory;
import com.mz.advertisement.Advertisement;
import com.mz.baseutils.Log2;
import com.mz.baseutils.StringUtil;
import com.mz.jpctl.debug.Logger;
import com.mz.jpctl.audio.MusicPlayer;
import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.pay.Fee;
import com.mz.racing.config2.SdkConfig;
import com.mz.racing.play.Race;
import com.mz.racing.report.ReportHelper;
import com.mz.report.ReportManager;
import com.mz.app.res.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ActivityLifecycleHelper {
	/**
	 * Starts at 1, goes up on each pause and down on each resume, so after create plus the first
	 * resume it is 0 and a paused Activity brings it back to 1.
	 */
	private static int pauseCount = 1;
	/**
	 * Set only after a fetched config parses without a JSONException, so an empty reply or a parse
	 * error leaves it false and the next resume fetches again.
	 */
	private static boolean onlineConfigLoaded = false;
	
	/**
	 * Fully qualified class name, used as the prefix of each lifecycle log line.
	 */
	public static String getActivityName(Activity activity){
		return activity.getClass().getName();
	}
	
	
	/**
	 * initGame does its full setup only on the first call, so later activities only log, record
	 * their name and rebind Fee and Advertisement to themselves.
	 */
	public static void onActivityCreate(Activity activity){
		Logger.info(getActivityName(activity) + " onCreate");
		Logger.info("task id: " + activity.getTaskId());
		
		ReportHelper.recordActivityName(activity);
		AppInitializer.initGame(activity);
		
		Fee.getInstance().setActivity(activity);
		
		Advertisement.getInstance().setActivity(activity);
		
		
		
	}
	
	/**
	 * Music and effect players are released here, not just paused, before Advertisement stores its
	 * tips state for this Activity.
	 */
	public static void onActivityDestroy(Activity activity){
		Logger.info(getActivityName(activity) + " onDestory");
		
		//音乐停止释放
		MusicPlayer.getInstance().release();
		SoundPlayer.getInstance().release();
		
		Advertisement.saveTipsInfo(activity);
	}
	
	/**
	 * Stops the play timer before the pause is reported, silences all three audio paths and then
	 * sends the XG_NOTIFY broadcast on every pause.
	 */
	public static void onActivityPause(Activity activity){
		Logger.info(getActivityName(activity) + " onPause");
		ReportHelper.pausePlayTimer();
		//统计接口
		ReportManager.activityReporter.recordPause(activity);
		
		pauseCount++;
		
		MusicPlayer.getInstance().pause();
		SoundPlayer.getInstance().pause();
		SoundManager.getInstance().pause();
		
		sendXgNotify(activity);
	}
	
	/**
	 * Mirror of onActivityPause. The session report's flag follows Fee.feeInfo.needOnline, and the
	 * level reported is whatever ReportHelper.getStatScore returns at this resume.
	 */
	public static void onActivityResume(Activity activity){
		Logger.info(getActivityName(activity) + " onResume");
		ReportHelper.recordActivityName(activity);
		ReportHelper.startPlayTimer();
		//统计信息
		ReportManager.activityReporter.recordResume(activity);
		if(Fee.feeInfo.needOnline){
			ReportManager.sessionReporter.reportSession(activity, true);	
		}else{
			ReportManager.sessionReporter.reportSession(activity, false);
		}
		int lv = ReportHelper.getStatScore();
		Logger.info("set LV: " + lv);
		ReportManager.sessionReporter.reportLevel(lv);
		
		pauseCount--;
		
		MusicPlayer.getInstance().resume();
		SoundPlayer.getInstance().resume();
		SoundManager.getInstance().resume();
		
		// Runs last, after audio has resumed. requestMessage returns the reply string directly, so
		// every fetch attempt finishes inside this call.
		applyOnlineConfig(activity);
		
		
	}
	
	/**
	 * Tries the URLs in a fixed order and keeps the first non-empty reply. For example, if the
	 * primary URL returns an empty string and the secondary returns JSON, the three template URLs
	 * are never requested. It then reads each key only when it is present and not JSON null, and
	 * applies the values according to Fee.feeInfo.hasFee.
	 */
	public static void applyOnlineConfig(Activity activity){
		Log2.log("zhangsan", "mHasGetOnline : " + onlineConfigLoaded + "; Fee.mFeeInfo.mHasFee : " + Fee.feeInfo.hasFee);
		if(!onlineConfigLoaded){
			// message starts empty, so the primary URL is always tried when it is set. Each later
			// URL is tried only if it is non-empty and every earlier attempt gave nothing.
			String message = "";
			if (StringUtil.isEmpty(message)
					&& !StringUtil.isEmpty(ReportManager.info.urlPrimary)) {
				message = ReportManager.activityReporter.requestMessage(activity, ReportManager.info.urlPrimary);
				Log2.log("zhangsan", ReportManager.info.urlPrimary + " message : " + message);
			}
			
			if (StringUtil.isEmpty(message)
					&& !StringUtil.isEmpty(ReportManager.info.urlSecondary)) {
				message = ReportManager.activityReporter.requestMessage(activity, ReportManager.info.urlSecondary);
				Log2.log("zhangsan", ReportManager.info.urlSecondary +  " message : " + message);
			}
			
			if (StringUtil.isEmpty(message)
					&& !StringUtil.isEmpty(ReportManager.info.urlTemplate1)) {
				// Before the request, each template URL has its fixed placeholder token replaced
				// with SdkConfig.paySdkName.
				String url = ReportManager.info.urlTemplate1.replace("Terracotta5", SdkConfig.paySdkName);
				message = ReportManager.activityReporter.requestMessage(activity, url);
				Log2.log("zhangsan", url + " message : " + message);
			}
			
			if (StringUtil.isEmpty(message)
					&& !StringUtil.isEmpty(ReportManager.info.urlTemplate2)) {
				String url = ReportManager.info.urlTemplate2.replace("Terracotta5", SdkConfig.paySdkName);
				message = ReportManager.activityReporter.requestMessage(activity, url);
				Log2.log("zhangsan", url + " message : " + message);
			}
			
			if (StringUtil.isEmpty(message)
					&& !StringUtil.isEmpty(ReportManager.info.urlTemplate3)) {
				String url = ReportManager.info.urlTemplate3.replace("Terracotta5", SdkConfig.paySdkName);
				message = ReportManager.activityReporter.requestMessage(activity, url);
				Log2.log("zhangsan", url + " message : " + message);
			}
			
			Log2.log("zhangsan", "message : " + message);
			if(!StringUtil.isEmpty(message)){
				try {
					JSONObject obj = new JSONObject(message);
					// Defaults used for any key that is missing or null: empty strings, zero
					// counts, alpha 1.0 and all flags false.
					String dlUrl = "", adId = "", bannerId = "", unityId = "", analyId = "", title = "";
					int forceNum = 0, changeNum = 0, showType = 0;
					float alpha = 1.0f;
					boolean needOnline = false, isTest = false, has_set_alpha = false, btnShow = false;
					if(!obj.isNull("title")){
						title = obj.getString("title");
						Log2.log("zhangsan", "title : " + title);
					}
					if(!obj.isNull("dl_url")){
						dlUrl = obj.getString("dl_url");
						Log2.log("zhangsan", "dl_url : " + dlUrl);
					}
					if(!obj.isNull("force_num")){
						forceNum = obj.getInt("force_num");
						Log2.log("zhangsan", "force_num : " + forceNum);
					}
					if(!obj.isNull("change_num")){
						changeNum = obj.getInt("change_num");
						Log2.log("zhangsan", "change_num : " + changeNum);
					}
					if(!obj.isNull("set_alpha")){
						alpha = (float)obj.getDouble("set_alpha");
						Log2.log("zhangsan", "set_alpha : " + alpha);
						// A value outside 0..1 becomes 1.0 (for example, 1.7 becomes 1.0). That
						// clamped value goes to MathUtil.chance and is also the one later passed
						// to updateFeeInfo.
						if(alpha < (float)0.0 || alpha > (float)1.0){
							alpha = (float)1.0;
						}
						has_set_alpha = com.mz.jpctl.math.MathUtil.chance(alpha);
					}
					if(!obj.isNull("need_online")){
						needOnline = obj.getBoolean("need_online");
						Log2.log("zhangsan", "need_online : " + needOnline);
					}
					if(!obj.isNull("um_debug")){
						isTest = obj.getBoolean("um_debug");
						Log2.log("zhangsan", "um_debug : " + isTest);
					}
					// Each entry's device_id and mac must both equal the values in Fee.feeInfo.
					// The first full match sets hasFee true and ends the loop. Both fields are
					// reset per entry, so a value from an earlier entry never carries over.
					if(!obj.isNull("list")){
						JSONArray list = obj.getJSONArray("list");
						JSONObject subObj;
						String deviceId = "", mac = "";  
					    for(int i=0;i<list.length();i++){  
					    	subObj = list.getJSONObject(i);
					    	Log2.log("zhangsan", "sub_obj : " + subObj.toString());
					    	deviceId = "";mac = "";
					    	if(!subObj.isNull("device_id")){
					    		deviceId = subObj.getString("device_id");
					    		Log2.log("zhangsan", "device_id : " + deviceId);
					    	}
					    	if(!subObj.isNull("mac")){
					    		mac = subObj.getString("mac");
					    		Log2.log("zhangsan", "mac : " + mac);
					    	}
					    	if(Fee.feeInfo.deviceId.equals(deviceId) && Fee.feeInfo.mac.equals(mac)){
					    		Fee.feeInfo.hasFee = true;
					    		Log2.log("zhangsan", "test phone Fee.mFeeInfo.mHasFee : " + Fee.feeInfo.hasFee);
					    		break;
					    	}
					    }
					    Log2.log("zhangsan", "list : " + list.toString());
					}
					if(!obj.isNull("ad_id")){
						adId = obj.getString("ad_id");
						Log2.log("zhangsan", "interstitial_id : " + adId);
					}
					if(!obj.isNull("banner_id")){
						bannerId = obj.getString("banner_id");
						Log2.log("zhangsan", "banner_id : " + bannerId);
					}
					if(!obj.isNull("unity_id")){
						unityId = obj.getString("unity_id");
						Log2.log("zhangsan", "unity_id : " + unityId);
					}
					if(!obj.isNull("analy_id")){
						analyId = obj.getString("analy_id");
						Log2.log("zhangsan", "analy_id : " + analyId);
					}
					if(!obj.isNull("show_type")){
						showType = obj.getInt("show_type");
						Log2.log("zhangsan", "show_type : " + showType);
					}
					if(!obj.isNull("btn_show")){
						btnShow = obj.getBoolean("btn_show");
						Log2.log("zhangsan", "btn_show : " + btnShow);
					}
					Log2.log("zhangsan", "Fee.mFeeInfo.mHasFee : " + Fee.feeInfo.hasFee);
					
					// When hasFee is true, whether it was already set or set by the list match,
					// only saveFeeInfo runs. The analytics key, ad SDK, update info and AdGoogle
					// setup are all left untouched.
					if(Fee.feeInfo.hasFee){
						Fee.saveFeeInfo(activity);
					}else{
						Log2.log("zhangsan", "analy_id : " + analyId);
						// A non-empty analy_id replaces SdkConfig.appKey, and reportResume then
						// re-initialises reporting, which reads the new key.
						if(!StringUtil.isEmpty(analyId)){
							SdkConfig.appKey = analyId;
							Log2.log("zhangsan", "MarketConfig.UMENG_APP_ID : " + SdkConfig.appKey);
							AppInitializer.reportResume(activity);
						}
						
						Log2.log("zhangsan", "interstitial_id : " + adId + "; canChange : " + has_set_alpha);
						// Skipped when Google is already the ad SDK. Otherwise, a false
						// has_set_alpha or an empty ad_id sets hasFee true (not saved in this
						// pass). When both are set, the SDK type switches to GOOGLE and the ads
						// are re-initialised.
						if(!(SdkConfig.adSdkType == AdSdkFactory.AdSdkType.GOOGLE)){
							if(!has_set_alpha || StringUtil.isEmpty(adId)){
								Fee.feeInfo.hasFee = true;
							}else{
								SdkConfig.adSdkType = AdSdkFactory.AdSdkType.GOOGLE;
								Log2.log("zhangsan", "MarketConfig.AD_SDK : " + SdkConfig.adSdkType);
								
								AppInitializer.loadInterstitialAd(activity);
							}
						}
						
						// The title is stored as the update notice before updateFeeInfo receives
						// the rest of the parsed values.
						Fee.feeInfo.updateInfo = title; // the update notice, opening dlUrl (AdGoogle.info.url)
						Fee.updateFeeInfo(activity, dlUrl, forceNum, changeNum, alpha, needOnline, isTest);
						
						AdGoogle.setInfo(activity, adId, bannerId, unityId, analyId, dlUrl, showType, btnShow);
					}
					
					// Reached in both branches once parsing succeeds. Any get* call that meets the
					// wrong type throws JSONException first and leaves this flag false.
					onlineConfigLoaded = true;
					
					//发送统计数据
					ReportHelper.reportOnlineParams(activity, title, dlUrl, forceNum, changeNum, alpha, needOnline, adId, bannerId, unityId, analyId, showType, btnShow);
					
					Log2.log("zhangsan", "obj : " + obj.toString());
				} catch (JSONException e) {
					Log2.log("zhangsan", "receiverHandle : JSONException");
					e.printStackTrace();
				}
			}
		}
	}
	
	public static void onActivityStop(Activity activity){
		Logger.info(getActivityName(activity) + " onStop");
		
	}
	
	public static void playGame2dMusic(){
		// Looped menu track. BaseGameActivity starts it when focus returns and nothing is playing.
		MusicPlayer.getInstance().play(R.raw.game_2d, true);
	}
	
	public static void playRaceMusic(){
		// Does nothing when GameInterface has no race. Boss-fight races get their own looped track
		// and every other race type gets the standard one.
		Race race = GameInterface.getInstance().getRace();
		if(race != null){
			if(Race.RaceType.BOSS_FIGHT == race.getType()){
				MusicPlayer.getInstance().play(R.raw.game_3d_bossfight, true);
			}else{
				MusicPlayer.getInstance().play(R.raw.game_3d, true);
			}
		}
	}
	
	public static void sendXgNotify(Activity activity){
		// Implicit broadcast with only a fixed action and no extras. It is sent from every
		// onActivityPause.
		Intent intent = new Intent();
        intent.setAction("com.mzgame.motorcycle.action.XG_NOTIFY");
        activity.sendBroadcast(intent);
	}

}
