/*
 * Click handler for the close button: it plays the click sound and dismisses the dialog, which
 * cancels the countdown and leaves the saved offer as it is.
 */
package com.mz.racing.randomenemies;

import android.view.View;

import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;

class CloseClickListener implements View.OnClickListener {
	final RandomEnemiesDialog dialog;

	CloseClickListener(RandomEnemiesDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		SoundManager.getInstance().playSound(R.raw.voice_btn_click);
		dialog.dismiss();

	}
}
