/*
 * Listener that chains animations: when one ends, it makes the stored view visible and starts the
 * stored next animation on it. Nothing happens unless both the view and the animation are
 * non-null.
 */
package com.mz.racing.view2d.game;

import android.view.View;
import android.view.animation.Animation;

class ShowViewAnimListener implements Animation.AnimationListener {
    final FinishPanel owner;

    ShowViewAnimListener(FinishPanel touchPanel, View btn, Animation rotate) {
        owner = touchPanel;
		view = btn;
		this.animation = rotate;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	private final View view;
	private final Animation animation;
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (view != null && this.animation != null) {
			view.setVisibility(View.VISIBLE);
			view.startAnimation(this.animation);
		}
	}
	
}
