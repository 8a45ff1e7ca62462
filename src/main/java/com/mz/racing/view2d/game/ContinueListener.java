package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.util.LogHandler;

/**
 * Pause dialog "continue": closes the dialog and resumes the race (msg 3401).
 */
class ContinueListener implements View.OnClickListener {
	final GameViewManager owner;

	ContinueListener(GameViewManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		SoundManager.getInstance().playSound(R.raw.voice_btn_click);
		owner.exitDialog.dismiss();
		LogHandler.handler.sendEmptyMessage(3401);
	}
}
