package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.util.LogHandler;

/**
 * Pause dialog "again": closes the dialog and restarts the race (msg 3402).
 */
class AgainListener implements View.OnClickListener {
	final GameViewManager owner;

	AgainListener(GameViewManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		SoundManager.getInstance().playSound(R.raw.voice_btn_click);
		owner.exitDialog.dismiss();
		LogHandler.handler.sendEmptyMessage(3402);
	}
}
