/*
 * Listens to the KO animation on the boss fight HUD. When the animation ends, it hides the
 * ko_layout view if that view is visible. If the HUD's koCount is zero at that moment, it also
 * sends race event 3505 through RaceLauncher.
 */
package com.mz.racing.view2d.game;

import android.view.View;
import android.view.animation.Animation;

import com.mz.app.res.R;
import com.mz.racing.util.RaceLauncher;

class KoAnimationListener implements android.view.animation.Animation.AnimationListener {

	final BossFightHud hud;

	KoAnimationListener(BossFightHud bossfighthud) {
		super();
		
		hud = bossfighthud;
	}

	public void onAnimationEnd(Animation animation) {
		View koLayout = hud.rootView.findViewById(R.id.ko_layout);

		if (koLayout.getVisibility() == View.VISIBLE) {
			koLayout.setVisibility(View.INVISIBLE);
		}

		// 竞速游戏结束
		if (hud.koCount == 0) {

			RaceLauncher.sendMotoEvent(3505, null);
		}

	}

	public void onAnimationRepeat(Animation animation) {

	}

	public void onAnimationStart(Animation animation) {

	}
}
