/*
 * Click handler for the refresh button: it plays the click sound and asks the dialog to re-roll;
 * the dialog itself checks the gold and charges.
 */
package com.mz.racing.randomenemies;

import android.view.View;

import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;

class RefreshClickListener implements View.OnClickListener {
	final RandomEnemiesDialog dialog;

	RefreshClickListener(RandomEnemiesDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		SoundManager.getInstance().playSound(R.raw.voice_btn_click);
		dialog.refresh();
	}
}
