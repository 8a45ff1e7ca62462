/*
 * Animation listener that, when an animation ends, clears it from the view and sets a freshly
 * loaded task_instruction_flash animation in its place. No listener is attached to the new
 * animation, so this runs once per attachment.
 */
package com.mz.racing.view2d.util;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mz.app.res.R;

final class ViewFlashRestartListener implements Animation.AnimationListener {
	private final Activity activity;
	private View view;
	
	public ViewFlashRestartListener(View view, Activity activity) {
		this.activity = activity;
		this.view = view;
	}
	
	/**
	 * Clears the finished animation before assigning the replacement. A new animation object is
	 * loaded from the resource on each end event.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		view.clearAnimation();
		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.task_instruction_flash);
		view.setAnimation(anim);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
