/*
 * Close button handler: it plays the click sound and calls dismissSafely, so the dialog is
 * dismissed at most once, even after a back press or a use.
 */
package com.mz.racing.view2d.dialog;

import android.view.View;

import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;

class KeepCardCloseListener implements View.OnClickListener {

	final KeepCardDialog keepCardDialog;

	KeepCardCloseListener(KeepCardDialog keepCardDialog) {
		this.keepCardDialog = keepCardDialog;
	}

	@Override
	public void onClick(View v) {
		SoundManager.getInstance().playSound(R.raw.voice_btn_click);
		keepCardDialog.dismissSafely();
	}
	
}
