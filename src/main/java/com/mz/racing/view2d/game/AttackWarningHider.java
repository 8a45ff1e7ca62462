package com.mz.racing.view2d.game;

import com.threed.jpct.Object3D;

/**
 * Hides the player car's attack warning object again.
 */
class AttackWarningHider implements Runnable {
	final GameViewManager owner;
	private final Object3D warning;

	AttackWarningHider(GameViewManager owner, Object3D warning) {
		this.owner = owner;
		this.warning = warning;
	}

	@Override
	public void run() {
		warning.b(false);
	}
}
