/*
 * Click handler that closes the left-item guide: it plays the click sound, hides the guide's
 * animated hint, the hint and the guide root, and stores guide progress 204 in the player and
 * saves it. It then re-enables the back key, resumes the race and clears the item on the normal
 * race view.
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
 * Ends the left-item guide (step 204): hides it, stores the step, resumes the race and uses the
 * equipped item the guide points at.
 */
class LeftItemGuideClickListener implements View.OnClickListener {
	final GameViewManager owner;

	LeftItemGuideClickListener(GameViewManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		SoundManager.getInstance().playSound(R.raw.voice_btn_click);
		owner.raceView.findViewById(id.guide_left_item_anim).clearAnimation();
		owner.raceView.findViewById(id.guide_left_item_anim).setVisibility(View.GONE);
		owner.raceView.findViewById(id.guide_left_item).setVisibility(View.GONE);
		owner.raceView.findViewById(id.guide_root).setVisibility(View.GONE);
		// Set before saving, so the saved player already holds step 204.
		PlayerInfo.getInstance().mGuideProgress = 204;
		Init.saveCurrentPlayer(GameInterface.getInstance().getRaceActivity());
		GameInterface.getInstance().getRaceActivity().setBackPress(true);
		RaceLauncher.sendResumeState();
		owner.normalRaceView.clearItem();
	}
}
