/*
 * Runnable that stops any animation on the gear entry of the passive equip banner and sets it
 * GONE, doing nothing when the owner has no race view.
 */
package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.app.res.R.id;

/**
 * Hides the gear entry of the passive equip banner.
 */
class GearHider implements Runnable {
	final GameViewManager owner;

	GearHider(GameViewManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.raceView == null) {
			return;
		}
		owner.raceView.findViewById(id.passive_equip_anim_gear).clearAnimation();
		owner.raceView.findViewById(id.passive_equip_anim_gear).setVisibility(View.GONE);
	}
}
