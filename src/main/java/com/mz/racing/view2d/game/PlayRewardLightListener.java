/*
 * Listener that chains a second animation on the stored view: when the first ends, it loads the
 * reward light's turn animation and starts it.
 */
package com.mz.racing.view2d.game;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mz.racing.main.GameInterface;

final class PlayRewardLightListener implements Animation.AnimationListener {
    final FinishPanel owner;

    public PlayRewardLightListener(FinishPanel finishPanel, View reward_light) {
        owner = finishPanel;
		view = reward_light;
	}

	private final View view;

	@Override
	public void onAnimationEnd(Animation animation) {
		// A fresh Animation is loaded from the race activity on every end event.
		Animation rotate = AnimationUtils.loadAnimation(GameInterface.getInstance().getRaceActivity(), com.mz.app.res.R.anim.finish_reward_light_brakguod_turn_anim);
		view.startAnimation(rotate);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
