/*
 * Animation listener that sets the view given at construction GONE when the animation ends, taking
 * the task banner out of the layout; start and repeat do nothing.
 */
package com.mz.racing.view2d.game;

import android.view.animation.Animation;
import android.view.View;

/**
 * Hides the task banner when its animation ends.
 */
class TaskAnimationListener implements Animation.AnimationListener {
	final GameViewManager owner;
	private final View content;

	TaskAnimationListener(GameViewManager owner, View content) {
		this.owner = owner;
		this.content = content;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		content.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
