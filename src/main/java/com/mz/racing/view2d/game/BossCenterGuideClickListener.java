/*
 * Click handler that needs the owner's raceView to be set when the click arrives. It plays the
 * click sound, hides every view of the center-item guide and reveals the center item. It then
 * records and saves the guide progress, allows back press and resumes the race.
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
 * Ends the boss center-item guide (step 208): shows the real center item again and resumes the race.
 */
class BossCenterGuideClickListener implements View.OnClickListener {
	final GameViewManager owner;

	BossCenterGuideClickListener(GameViewManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		SoundManager.getInstance().playSound(R.raw.voice_btn_click);
		owner.raceView.findViewById(id.boss_guide_center_item_anim).clearAnimation();
		owner.raceView.findViewById(id.boss_guide_center_item_anim).setVisibility(View.GONE);
		owner.raceView.findViewById(id.boss_guide_center_item).setVisibility(View.GONE);
		owner.raceView.findViewById(id.boss_guide_root).setVisibility(View.GONE);
		owner.raceView.findViewById(id.center_item).setVisibility(View.VISIBLE);
		// Set before saveCurrentPlayer so that the saved player already holds step 208.
		PlayerInfo.getInstance().mGuideProgress = 208;
		Init.saveCurrentPlayer(GameInterface.getInstance().getRaceActivity());
		GameInterface.getInstance().getRaceActivity().setBackPress(true);
		RaceLauncher.sendResumeState();
	}
}
