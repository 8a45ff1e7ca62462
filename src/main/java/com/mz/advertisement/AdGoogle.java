package com.mz.advertisement;

import android.app.Activity;

/**
 * The ad ids and the update link that the online config gives for the Google ad SDK.
 */
public final class AdGoogle {

	public static class Info {
		public String adId = "";
		public String bannerId = "";
		public String unityId = "";
		public String analyId = "";
		/** the update download link */
		public String url = "";
		public int showType;
		/** whether the rewarded-ad button is offered */
		public boolean mBtnType;
	}

	public static Info info = new Info();

	public static void setInfo(Activity activity, String adId, String bannerId, String unityId,
			String analyId, String url, int showType, boolean btnType) {
		info.adId = adId;
		info.bannerId = bannerId;
		info.unityId = unityId;
		info.analyId = analyId;
		info.url = url;
		info.showType = showType;
		info.mBtnType = btnType;
	}
}
