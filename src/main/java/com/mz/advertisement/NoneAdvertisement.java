package com.mz.advertisement;

import android.app.Activity;

import com.mz.baseutils.Log2;

/**
 * Used when no ad SDK is available: no ad is ever shown, so the game is never covered and every
 * request is answered with no ad.
 */
public class NoneAdvertisement extends Advertisement {

	public NoneAdvertisement(Activity activity) {
		super(activity);
	}

	@Override
	public AdSdkFactory.AdSdkType getSdkType() {
		return AdSdkFactory.AdSdkType.NONE;
	}

	@Override
	public String getAdId() {
		return "";
	}

	@Override
	public void show(Activity activity, AdPositionType position) {
		Log2.log("ad", "no ad for " + position);
		if (showCallback != null) {
			showCallback.onNoAd(position);
		}
		if (loadCallback != null) {
			loadCallback.onNoAd(position);
		}
	}
}
