/*
 * Click handler that reads the owner's raceView, so that view must exist when it is clicked. It
 * clears and hides the animated hint, both control hints and the guide root. It then stores and
 * saves the progress, allows back press and resumes the race last.
 */
package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.app.res.R;
import com.mz.app.res.R.id;
import com.mz.jpctl.audio.SoundManager;
import com.mz.racing.main.GameInterface;
import com.mz.racing.util.RaceLauncher;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;

/**
 * Ends the control guide (step 201): hides it, moves the guide on to step 202 (so the race stops
 * asking for step 201) and resumes the race.
 */
class BossControlGuideClickListener implements View.OnClickListener {
	final GameViewManager owner;

	BossControlGuideClickListener(GameViewManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		SoundManager.getInstance().playSound(R.raw.voice_btn_click);
		owner.raceView.findViewById(id.boss_guide_control_anim).clearAnimation();
		owner.raceView.findViewById(id.boss_guide_control_anim).setVisibility(View.GONE);
		owner.raceView.findViewById(id.boss_guide_control_left).setVisibility(View.GONE);
		owner.raceView.findViewById(id.boss_guide_control_right).setVisibility(View.GONE);
		owner.raceView.findViewById(id.boss_guide_root).setVisibility(View.GONE);
		// Set before saveCurrentPlayer so that the saved player already holds step 202.
		PlayerInfo.getInstance().mGuideProgress = 202;
		Init.saveCurrentPlayer(GameInterface.getInstance().getRaceActivity());
		GameInterface.getInstance().getRaceActivity().setBackPress(true);
		RaceLauncher.sendResumeState();
	}
}
