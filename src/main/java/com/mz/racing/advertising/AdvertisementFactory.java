/*
 * Builds the advertisement object for an activity from the ad SDK type set in SdkConfig:
 * createAdvertisement reads and logs the type, then maps it to an implementation.
 */
package com.mz.racing.advertising;

import android.app.Activity;

import com.mz.advertisement.AdSdkFactory;
import com.mz.advertisement.Advertisement;
import com.mz.advertisement.NoneAdvertisement;
import com.mz.baseutils.Log2;
import com.mz.racing.config2.SdkConfig;

public class AdvertisementFactory extends AdSdkFactory {
	
	private static AdSdkType chooseSdkType(Activity act){
		AdSdkType type = SdkConfig.adSdkType;
        Log2.log("xutao", "chooseType type = " + type);
        return type;
	}
	
	private static Advertisement makeAdvertisement(Activity activity, AdSdkType type){
        Advertisement advertisement = null;
        Log2.log("xutao", "Advertisement make type = " + type);
        // NONE and GOOGLE give a NoneAdvertisement, UC and LTDM break out and return null, and any
        // other type throws.
        switch (type) {
		default:
			throw new RuntimeException("错误的广告sdk类型: " + type);
        case NONE:
		case GOOGLE: // the Google ad SDK is not in the build: no ads, as NONE
        	advertisement = new NoneAdvertisement(activity);
			break;
		case UC:
		case LTDM:
			break;
		}
        return advertisement;
	}

	@Override
	public Advertisement createAdvertisement(Activity activity) {
		return makeAdvertisement(activity, chooseSdkType(activity));
	}
}
