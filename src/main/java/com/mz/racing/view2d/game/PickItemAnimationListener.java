/*
 * Animation listener for the pick-item popup that makes the popup's current slot INVISIBLE when
 * the fade-out ends; start and repeat do nothing.
 */
package com.mz.racing.view2d.game;

import android.view.animation.Animation;
import android.view.View;

/**
 * Frees the popup slot once its fade-out ends.
 */
class PickItemAnimationListener implements Animation.AnimationListener {
	final PickItemPopup owner;

	PickItemAnimationListener(PickItemPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// currentSlot is read when the animation ends, so whichever slot the popup holds at that
		// moment is hidden.
		owner.currentSlot.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
