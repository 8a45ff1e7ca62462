package com.mz.advertisement;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The single ad service of the process, made by the game's AdSdkFactory, plus the saved state of
 * the rewarded-ad tips.
 */
public abstract class Advertisement {
	private static Advertisement instance;

	public static TipsInfo tipsInfo = new TipsInfo();

	protected Activity activity;
	protected AdShowCallback adCallback;
	protected AdLoadCallback showCallback;
	protected AdCloseCallback closeCallback;
	protected InterstitialCallback loadCallback;

	public enum AdPositionType {
		NONE, APP_EXIT, GAME_PAUSE, GAME_OVER
	}

	/** Told of a requested ad; no ad means none could be shown. */
	public interface AdLoadCallback {
		default void onNoAd(AdPositionType position) {
		}
	}

	/** Told when a rewarded ad closes; an SDK that shows ads declares what it reports. */
	public interface AdCloseCallback {
	}

	/** Told of a requested interstitial ad; no ad means none could be shown. */
	public interface InterstitialCallback {
		default void onNoAd(AdPositionType position) {
		}
	}

	/**
	 * Rewarded ads watched and rewarded in the current period, which setApprovedTime starts.
	 */
	public static class TipsInfo {
		public boolean enabled = true;
		public boolean tipsShown = false;
		public int watchedCount = 0;
		public int rewardedCount = 0;
		/** start of the period in seconds, "" before the first */
		public String approvedTime = "";

		public void setApprovedTime(String time) {
			approvedTime = time;
			watchedCount = 0;
			rewardedCount = 0;
			enabled = true;
		}
	}

	protected Advertisement(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Only the first call has effect; it also loads the saved tips info.
	 */
	public static void init(Activity activity, AdSdkFactory factory, AdShowCallback callback) {
		if (instance == null) {
			loadTipsInfo(activity);
			reinit(activity, factory, callback);
		}
	}

	/**
	 * Replaces the service, e.g. after the online config chose another SDK; the callbacks set on
	 * the old one are kept.
	 */
	public static void reinit(Activity activity, AdSdkFactory factory, AdShowCallback callback) {
		Advertisement old = instance;
		Advertisement ad = factory.createAdvertisement(activity);
		if (ad == null) {
			throw new RuntimeException("无法创建Advertisement实例！");
		}
		ad.adCallback = callback;
		if (old != null) {
			ad.showCallback = old.showCallback;
			ad.closeCallback = old.closeCallback;
			ad.loadCallback = old.loadCallback;
		}
		instance = ad;
	}

	/**
	 * Throws until init has succeeded.
	 */
	public static Advertisement getInstance() {
		if (instance == null) {
			throw new RuntimeException("should call Advertisement.init() first!");
		}
		return instance;
	}

	private static void loadTipsInfo(Context context) {
		SharedPreferences pref = context.getSharedPreferences("mz_ad_tips", Context.MODE_PRIVATE);
		tipsInfo.enabled = pref.getBoolean("enabled", true);
		tipsInfo.tipsShown = pref.getBoolean("tips_shown", false);
		tipsInfo.watchedCount = pref.getInt("watched", 0);
		tipsInfo.rewardedCount = pref.getInt("rewarded", 0);
		tipsInfo.approvedTime = pref.getString("approved_time", "");
	}

	public static void saveTipsInfo(Context context) {
		context.getSharedPreferences("mz_ad_tips", Context.MODE_PRIVATE).edit()
				.putBoolean("enabled", tipsInfo.enabled)
				.putBoolean("tips_shown", tipsInfo.tipsShown)
				.putInt("watched", tipsInfo.watchedCount)
				.putInt("rewarded", tipsInfo.rewardedCount)
				.putString("approved_time", tipsInfo.approvedTime).commit();
	}

	public abstract AdSdkFactory.AdSdkType getSdkType();

	public abstract String getAdId();

	/**
	 * Shows an ad for the given place in the game, or answers the show callback with no ad.
	 */
	public abstract void show(Activity activity, AdPositionType position);

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setShowCallback(AdLoadCallback callback) {
		showCallback = callback;
	}

	public void setCloseCallback(AdCloseCallback callback) {
		closeCallback = callback;
	}

	public void setLoadCallback(InterstitialCallback callback) {
		loadCallback = callback;
	}
}
