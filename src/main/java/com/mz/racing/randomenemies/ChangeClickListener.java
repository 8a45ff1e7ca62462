/*
 * Click handler for the change button: it plays the click sound, then closes the dialog, which
 * cancels its countdown, and starts the race on the offered map.
 */
package com.mz.racing.randomenemies;

import android.view.View;

import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;

class ChangeClickListener implements View.OnClickListener {
	final RandomEnemiesDialog dialog;

	ChangeClickListener(RandomEnemiesDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		SoundManager.getInstance().playSound(R.raw.voice_btn_click);

		dialog.dismiss();
		dialog.enterRace();
	}

}
