/*
 * Listener that, when its animation ends, shows text_tip_layout and starts the stored follow-up
 * animation on it.
 */
package com.mz.racing.view2d.game;

import android.view.View;
import android.view.animation.Animation;

class ShowTipAnimListener implements Animation.AnimationListener {
    final FinishPanel owner;

    ShowTipAnimListener(FinishPanel finishPanel, Animation rotate) {
        owner = finishPanel;
		this.animation = rotate;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	private final Animation animation;
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The layout is looked up on the owner's rootView at end time. If it is missing, nothing
		// happens; a null follow-up animation only shows the layout.
		View v = owner.rootView.findViewById(com.mz.app.res.R.id.text_tip_layout);
		if (v != null)
			v.setVisibility(View.VISIBLE);
		if (v != null && this.animation != null)
			v.startAnimation(this.animation);
	}
	
}
