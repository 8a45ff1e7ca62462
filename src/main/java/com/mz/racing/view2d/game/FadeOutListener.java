/*
 * Animation listener for the combo view's fade-out. Only the end callback acts, and it turns the
 * owner's seriesHitView INVISIBLE.
 */
package com.mz.racing.view2d.game;

import android.view.animation.Animation;
import android.view.View;

/**
 * Hides the combo view once it has faded out.
 */
class FadeOutListener implements Animation.AnimationListener {
	final GameViewManager owner;

	FadeOutListener(GameViewManager owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// If the owner has no seriesHitView at that point, the end is ignored.
		if (owner.seriesHitView != null) {
			owner.seriesHitView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
