/*
 * Click handler that refreshes car and secondary info, unlocks weapon items through Util and
 * confirms with a short toast.
 */
package com.mz.racing.main;

import android.view.View;
import android.widget.Toast;

import com.mz.racing.activity.MainActivity;
import com.mz.racing.view2d.util.Util;

/**
 * 解锁人物车辆武器的监听器
 *
 */
class UnlockCarClickListener implements View.OnClickListener {
	
	final MainPage mainPage;
	
	UnlockCarClickListener(MainPage page){
		mainPage = page;
	}

	@Override
	public void onClick(View v) {
		MainActivity mainActivity = GameInterface.getInstance().getMainActivity();
		// Car infos are refreshed first, then the secondary infos, and weapon items are unlocked
		// last.
		Util.refreshCarInfos(mainActivity);
		Util.refreshSecondaryInfos(mainActivity);
		Util.unlockWeaponItems();
		Toast.makeText(mainActivity, "人物车辆武器已解锁！", Toast.LENGTH_SHORT).show();
	}

}
