/*
 * Runnable that ends the mission-target guide: it stops the target hint's animation, hides the
 * hint, mission, destination and guide root, and stores guide progress 207 and saves the player.
 * It then re-enables the back key and resumes the race.
 */
package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.app.res.R.id;
import com.mz.racing.main.GameInterface;
import com.mz.racing.util.RaceLauncher;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;

/**
 * Ends guide step 207 (mission target): hides it, stores the step and resumes the race.
 */
class PlayerGuideHider implements Runnable {
	final GameViewManager owner;

	PlayerGuideHider(GameViewManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// With no race view nothing is hidden, saved or resumed, so the stored progress stays as
		// it was.
		if (owner.raceView == null) {
			return;
		}
		owner.raceView.findViewById(id.guide_current_target).clearAnimation();
		owner.raceView.findViewById(id.guide_current_target).setVisibility(View.GONE);
		owner.raceView.findViewById(id.guide_mission).setVisibility(View.GONE);
		owner.raceView.findViewById(id.guide_dest).setVisibility(View.GONE);
		owner.raceView.findViewById(id.guide_root).setVisibility(View.GONE);
		PlayerInfo.getInstance().mGuideProgress = 207;
		Init.saveCurrentPlayer(GameInterface.getInstance().getRaceActivity());
		GameInterface.getInstance().getRaceActivity().setBackPress(true);
		RaceLauncher.sendResumeState();
	}
}
