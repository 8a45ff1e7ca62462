/*
 * Works with FadeInEndListener: each listener starts the opposite fade through the owner, and this
 * one calls fadeInView with the same view and alpha.
 */
package com.mz.racing.view2d.game;

import android.view.animation.Animation;
import android.view.View;
import android.widget.ImageView;

/**
 * Low-HP overlay pulse: after fading out, fades in again while the overlay is shown.
 */
class FadeOutEndListener implements Animation.AnimationListener {
	final GameViewManager owner;
	private final ImageView view;
	private final float alpha;

	FadeOutEndListener(GameViewManager owner, ImageView view, float alpha) {
		this.owner = owner;
		this.view = view;
		this.alpha = alpha;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Any visibility other than VISIBLE breaks the loop, because no new fade-in is started and
		// the pulse stops.
		if (view.getVisibility() == View.VISIBLE) {
			owner.fadeInView(view, alpha);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
