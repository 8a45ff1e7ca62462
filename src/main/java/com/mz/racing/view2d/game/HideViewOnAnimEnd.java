/*
 * Animation listener that, when its animation ends, clears the stored view's animation and sets
 * the view to GONE so it leaves the layout; a null view is ignored.
 */
package com.mz.racing.view2d.game;

import android.view.View;
import android.view.animation.Animation;

final class HideViewOnAnimEnd implements Animation.AnimationListener {
    final FinishPanel owner;

	public HideViewOnAnimEnd(FinishPanel panel, View touchPanel) {
        owner = panel;
		view = touchPanel;
	}

	private View view;
	
	@Override
	public void onAnimationEnd(Animation animation) {
		if (view != null) {
			view.clearAnimation();
			view.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
	
}
