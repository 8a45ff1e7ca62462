package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.util.LogHandler;
import com.mz.racing.main.GameInterface;

/**
 * Pause dialog "continue": closes the dialog, hands the chosen control mode to the race (event
 * 3500) and resumes it (msg 3401).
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
		if (owner.exitDialogBuilder.isControlChosen()) {
			GameInterface.getInstance().getRaceActivity().setControlType();
		}
		LogHandler.handler.sendEmptyMessage(3401);
	}
}
