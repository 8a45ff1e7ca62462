/*
 * Runnable that clears the given view's animation, starts the finish panel's reward animations
 * through the owning StarAnimListener, then shows an ad at the game-over position and reports the
 * ad load to ReportHelper.
 */
package com.mz.racing.view2d.game;

import android.widget.ImageView;

import com.mz.advertisement.Advertisement;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.report.ReportHelper;

class ClearAndAdRunnable implements Runnable {
    final FinishPanel.StarAnimListener owner;

    ClearAndAdRunnable(FinishPanel.StarAnimListener animListener, ImageView imgView, RaceActivity activity) {
        owner = animListener;
		view = imgView;
		this.activity = activity;
	}

	private final ImageView view;
	private final RaceActivity activity;

	@Override
	public void run() {
		view.clearAnimation();
		owner.panel.playRewardAnimations();
		Advertisement.getInstance().show(activity, Advertisement.AdPositionType.GAME_OVER);
		ReportHelper.reportAdLoad(activity);
	}
}
