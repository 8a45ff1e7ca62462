/*
 * Click handler that adds 100,000,000 gold through GameInterface and shows a short confirmation
 * toast.
 */
package com.mz.racing.main;

import android.view.View;
import android.widget.Toast;

import com.mz.racing.activity.MainActivity;

/**
 * 点击发放1亿金币的监听器
 *
 */
class CoinRewardClickListener implements View.OnClickListener {
	
	final MainPage mainPage;
	
	CoinRewardClickListener(MainPage page){
		mainPage = page;
	}

	@Override
	public void onClick(View v) {
		MainActivity mainActivity = GameInterface.getInstance().getMainActivity();
		GameInterface.addGold(100000000);
		// The toast uses the MainActivity held by GameInterface, not the clicked view's context.
		Toast.makeText(mainActivity, "获得1亿金币！", Toast.LENGTH_SHORT).show();;
	}

}
