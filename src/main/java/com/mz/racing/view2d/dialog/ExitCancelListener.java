/*
 * Click handler for the exit dialog's cancel button: it plays the click sound and closes the
 * dialog without exiting the game.
 */
package com.mz.racing.view2d.dialog;

import android.view.View;

import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;

class ExitCancelListener implements View.OnClickListener {
	final ExitGameDialog dialog;

	ExitCancelListener(ExitGameDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		SoundManager.getInstance().playSound(R.raw.voice_btn_click);
		dialog.dismiss();
	}
}
