/*
 * Clears the armor entry's animation before setting it GONE, working on the owner's current
 * raceView when run rather than on a view captured earlier.
 */
package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.app.res.R.id;

/**
 * Hides the armor entry of the passive equip banner.
 */
class ArmorHider implements Runnable {
	final GameViewManager owner;

	ArmorHider(GameViewManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// When the owner has no race view the task is a no-op.
		if (owner.raceView == null) {
			return;
		}
		owner.raceView.findViewById(id.passive_equip_anim_armor).clearAnimation();
		owner.raceView.findViewById(id.passive_equip_anim_armor).setVisibility(View.GONE);
	}
}
