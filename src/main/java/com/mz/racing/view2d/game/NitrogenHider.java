/*
 * Runnable that stops any animation on the nitrogen entry of the passive equip banner and sets it
 * GONE, doing nothing when the owner has no race view.
 */
package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.app.res.R.id;

/**
 * Hides the nitrogen entry of the passive equip banner.
 */
class NitrogenHider implements Runnable {
	final GameViewManager owner;

	NitrogenHider(GameViewManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.raceView == null) {
			return;
		}
		owner.raceView.findViewById(id.passive_equip_anim_nitrogen).clearAnimation();
		owner.raceView.findViewById(id.passive_equip_anim_nitrogen).setVisibility(View.GONE);
	}
}
