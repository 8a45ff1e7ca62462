/*
 * Holds the Activity passed at construction as a final field, for the advertisement load callback.
 */
package com.mz.racing.main;

import android.app.Activity;

import com.mz.advertisement.Advertisement;

class  AdVideoListener implements Advertisement.AdLoadCallback{

	AdVideoListener(Activity activity) {
		this.activity = activity; 
	}
	
	private final Activity activity;
}
