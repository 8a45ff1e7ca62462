/*
 * Cancel handler for the boss reset dialog: it plays the click sound, records on the player car's
 * boss-fight component that the reset was declined, and dismisses the dialog.
 */
package com.mz.racing.view2d.dialog;

import android.view.View;

import com.mz.app.res.R;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.audio.SoundManager;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.bossfight.BossFightPlayerComponent;

class ResetCancelListener implements View.OnClickListener {
	final ResetBossDialog dialog;
	ResetCancelListener(ResetBossDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		SoundManager.getInstance().playSound(R.raw.voice_btn_click);
		BossFightPlayerComponent component = (BossFightPlayerComponent) GameInterface.getInstance().getRace()
				.getRaceData().playerCar.getComponent(Component.ComponentType.AI);
		// Same flag value the back key sets in ResetBossDialog.
		component.setResetPlayerofBoss(false);
		dialog.dismiss();
	}
}
