/*
 * Cancel handler for the add-time dialog: after the click sound it marks the game loading and
 * unpaused, sends empty message 3401 through the LogHandler handler, then closes the dialog;
 * AddTimeDialog.onBackPressed repeats these steps.
 */
package com.mz.racing.view2d.dialog;

import android.view.View;

import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.util.LogHandler;
import com.mz.racing.main.GameInterface;

class AddTimeCancelListener implements View.OnClickListener {

	final AddTimeDialog addTimeDialog;

	AddTimeCancelListener(AddTimeDialog addTimeDialog) {
		this.addTimeDialog = addTimeDialog;
	}

	@Override
	public void onClick(View v) {
		SoundManager.getInstance().playSound(R.raw.voice_btn_click);
		GameInterface.getInstance().setLoading(true);
		GameInterface.getInstance().setPaused(false);
		LogHandler.handler.sendEmptyMessage(3401);
		addTimeDialog.dismiss();
	}
	
}
