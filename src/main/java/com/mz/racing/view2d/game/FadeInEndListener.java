package com.mz.racing.view2d.game;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * With a view (low-HP overlay of GameViewManager) it fades the view out again, which makes the
 * overlay pulse. With a FinishPanel it ends the panel's animation.
 */
class FadeInEndListener implements Animation.AnimationListener {
	private final GameViewManager manager;
	private final FinishPanel panel;
	private final ImageView view;
	private final float alpha;

	FadeInEndListener(FinishPanel panel) {
		this(null, panel, null, 0);
	}

	FadeInEndListener(GameViewManager manager, ImageView view, float alpha) {
		this(manager, null, view, alpha);
	}

	private FadeInEndListener(GameViewManager manager, FinishPanel panel, ImageView view, float alpha) {
		this.manager = manager;
		this.panel = panel;
		this.view = view;
		this.alpha = alpha;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (panel != null) {
			panel.isAnimating = false;
		} else {
			manager.fadeOutView(view, alpha);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
