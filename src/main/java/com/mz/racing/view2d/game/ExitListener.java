/*
 * Click handler that plays the click sound first and then leaves the whole exit to the owner's
 * quitMidway.
 */
package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;

/**
 * Pause dialog "exit": leaves the race through quitMidway.
 */
class ExitListener implements View.OnClickListener {
	final GameViewManager owner;

	ExitListener(GameViewManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		SoundManager.getInstance().playSound(R.raw.voice_btn_click);
		owner.quitMidway();
	}
}
