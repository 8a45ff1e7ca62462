/*
 * Listener that, when its animation ends, shows the stored view and starts the next animation on
 * it, then shakes the owner's whole root view. Nothing happens unless both the view and the
 * animation are non-null.
 */
package com.mz.racing.view2d.game;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;

class ShowWinShakeListener implements Animation.AnimationListener {
    final FinishPanel owner;

    ShowWinShakeListener(FinishPanel touchPanel, View btn, Animation rotate) {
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
			
			// Earth Quake
			RaceActivity activity = GameInterface.getInstance().getRaceActivity();
			// The shake needs the race activity to load its animation, so it is skipped when there
			// is none; the view's own animation still starts.
			if ( activity != null ) {
				Animation earthquake = AnimationUtils.loadAnimation(activity, com.mz.app.res.R.anim.finish_win_shake_breakground);
		         owner.rootView.startAnimation(earthquake);
			}
		}
	}
	
}
