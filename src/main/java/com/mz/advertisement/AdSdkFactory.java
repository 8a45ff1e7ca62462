package com.mz.advertisement;

import android.app.Activity;

/**
 * Builds the Advertisement of the ad SDK the game selects.
 */
public abstract class AdSdkFactory {
	public enum AdSdkType {
		NONE, UC, GOOGLE, LTDM
	}

	public abstract Advertisement createAdvertisement(Activity activity);
}
