package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.app.res.R.id;

/**
 * Hides the passive equip banner and brings back the view it covered.
 */
class PassiveEquipHider implements Runnable {
	final GameViewManager owner;

	PassiveEquipHider(GameViewManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.raceView == null) {
			return;
		}
		owner.raceView.findViewById(id.passive_equip_anim).clearAnimation();
		owner.raceView.findViewById(id.passive_equip_anim).setVisibility(View.GONE);
		owner.raceView.findViewById(id.first).setVisibility(View.VISIBLE);
	}
}
