/*
 * Closes the double reward dialog after playing the click sound; it serves as that dialog's
 * message button listener.
 */
package com.mz.racing.view2d.dialog;

import android.view.View;

import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;

class DoubleRewardClickListener implements View.OnClickListener {

	final DoubleRewardDialog doubleRewardDialog;

	DoubleRewardClickListener(DoubleRewardDialog doubleRewardDialog) {
		this.doubleRewardDialog = doubleRewardDialog;
	}

	@Override
	public void onClick(View v) {
		SoundManager.getInstance().playSound(R.raw.voice_btn_click);
		doubleRewardDialog.dismiss();
	}
	
}
