/*
 * Animation listener that, once the blue VS half's slide-in ends, starts the HUD's positive shake
 * animation on the blue layout; start and repeat do nothing.
 */
package com.mz.racing.view2d.game;

import android.view.animation.Animation;

/**
 * The blue VS half keeps shaking after it slid in.
 */
class SlideInLeftListener implements Animation.AnimationListener {
	final BossFightHud owner;

	SlideInLeftListener(BossFightHud owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Without a shake animation the blue half stays where it slid to.
		if (owner.shakePositiveAnim != null) {
			owner.vsBlueLayout.startAnimation(owner.shakePositiveAnim);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
