/*
 * Click handler that refreshes the random-enemy flag, plays the click sound and sends message 3404
 * to LogHandler.handler, whose receiver decides what follows.
 */
package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.util.LogHandler;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

class ShuffleEnemiesClickListener implements android.view.View.OnClickListener {
    final FinishPanel owner;

    ShuffleEnemiesClickListener(FinishPanel finishPanel) {
        owner = finishPanel;
	}

	@Override
	public void onClick(View v) {
		PlayerInfo.getInstance().mIsRandomEnimes = Util.updateHasRandomEnemy();
		
		SoundManager.getInstance().playSound(R.raw.voice_btn_click);
		LogHandler.handler.sendEmptyMessage(3404);
	}
}
