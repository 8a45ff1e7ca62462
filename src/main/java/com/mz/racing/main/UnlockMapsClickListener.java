/*
 * Click handler that calls Util.resetLevels and then toasts that all standard maps are unlocked.
 */
package com.mz.racing.main;

import android.view.View;
import android.widget.Toast;

import com.mz.racing.activity.MainActivity;
import com.mz.racing.view2d.util.Util;

/**
 * 解锁标准赛地图的监听器
 *
 */
class UnlockMapsClickListener implements View.OnClickListener {
	
	final MainPage mainPage;
	
	UnlockMapsClickListener(MainPage page){
		mainPage = page;
	}

	@Override
	public void onClick(View v) {
		MainActivity mainActivity = GameInterface.getInstance().getMainActivity();
		Util.resetLevels();
		// The toast is shown without checking what resetLevels did.
		Toast.makeText(mainActivity, "解锁所有标准赛地图！", Toast.LENGTH_SHORT).show();
	}

}
