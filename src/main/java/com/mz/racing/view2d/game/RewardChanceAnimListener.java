package com.mz.racing.view2d.game;

import android.view.animation.Animation;

/**
 * Once the reward chests have flown in, taps on them are accepted.
 */
class RewardChanceAnimListener implements Animation.AnimationListener {
	final FinishPanel owner;

	RewardChanceAnimListener(FinishPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.throttleEnabled = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
