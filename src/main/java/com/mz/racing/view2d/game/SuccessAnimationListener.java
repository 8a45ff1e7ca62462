/*
 * Chains the escape success animation in two phases. PoliceChaseView creates the first listener
 * with lightPhase true. When the title animation ends, that listener shows both lights, starts the
 * left light animation with a second listener whose lightPhase is false, and attaches the right
 * light animation. When the left animation ends, the second listener clears and hides both lights
 * and posts HideSuccessTitle to hide the title one second later.
 */
package com.mz.racing.view2d.game;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mz.app.res.R;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;

final class SuccessAnimationListener implements
		android.view.animation.Animation.AnimationListener {
	final PoliceChaseView chaseView;
	
	boolean lightPhase;

	public SuccessAnimationListener(PoliceChaseView policechaseview, boolean flag) {
		super();
		
		chaseView = policechaseview;
		lightPhase = flag;
	}
	
	public void onAnimationEnd(Animation animation) {
		RaceActivity act = GameInterface.getInstance().getRaceActivity();

		if (lightPhase) {

			chaseView.successLightLeft.setVisibility(View.VISIBLE);

			Animation leftSuccessLgiht = AnimationUtils.loadAnimation(act,
					R.anim.police_escepe_sucess_light_left_anim);
			leftSuccessLgiht.setAnimationListener(new SuccessAnimationListener(
					chaseView, false));
			chaseView.successLightLeft.startAnimation(leftSuccessLgiht);

			chaseView.successLightRight.setVisibility(View.VISIBLE);
			// The right light only gets setAnimation; only the end of the left animation moves the
			// chain to its next phase.
			chaseView.successLightRight.setAnimation(AnimationUtils.loadAnimation(act,
					R.anim.police_escepe_sucess_light_right_anim));

		} else {

			chaseView.successLightLeft.clearAnimation();
			chaseView.successLightLeft.setVisibility(View.INVISIBLE);
			chaseView.successLightRight.setVisibility(View.INVISIBLE);
			chaseView.successLightRight.clearAnimation();

			(new Handler()).postDelayed(new HideSuccessTitle(this), 1000);
		}
	}

	public void onAnimationRepeat(Animation animation) {

	}

	public void onAnimationStart(Animation animation) {

	}
}
