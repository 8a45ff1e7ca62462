/*
 * Animation listener that, once the red VS half's slide-in ends, starts the HUD's negative shake
 * animation on the red layout; start and repeat do nothing.
 */
package com.mz.racing.view2d.game;

import android.view.animation.Animation;

/**
 * The red VS half keeps shaking after it slid in.
 */
class SlideInRightListener implements Animation.AnimationListener {
	final BossFightHud owner;

	SlideInRightListener(BossFightHud owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Without a shake animation the red half stays where it slid to.
		if (owner.shakeNegativeAnim != null) {
			owner.vsRedLayout.startAnimation(owner.shakeNegativeAnim);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
