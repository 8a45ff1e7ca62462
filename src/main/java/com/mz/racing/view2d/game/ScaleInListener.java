/*
 * Animation listener whose start, repeat and end callbacks are all empty, so attaching it to the
 * scale-in animation changes nothing; the owner is only stored.
 */
package com.mz.racing.view2d.game;

import android.view.animation.Animation;

/**
 * Listener of the scale-in animation; nothing follows it.
 */
class ScaleInListener implements Animation.AnimationListener {
	final GameViewManager owner;

	ScaleInListener(GameViewManager owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
