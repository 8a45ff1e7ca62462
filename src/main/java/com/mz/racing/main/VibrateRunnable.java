/*
 * Runnable that vibrates the device once through the main Activity's Vibrator service.
 */
package com.mz.racing.main;

import android.content.Context;
import android.os.Vibrator;

import com.mz.racing.activity.MainActivity;

/**
 * 震动的runnable
 *
 */
class VibrateRunnable implements Runnable {
	
	final MainPage mainPage;
	
	VibrateRunnable(MainPage page){
		mainPage = page;
	}

	@Override
	public void run() {
		MainActivity mainActivity = GameInterface.getInstance().getMainActivity();
		Vibrator vibrator = (Vibrator) mainActivity.getSystemService(Context.VIBRATOR_SERVICE);
		// vibrate(long) takes milliseconds, so this is a single half-second pulse.
		vibrator.vibrate(500);
	}

}
