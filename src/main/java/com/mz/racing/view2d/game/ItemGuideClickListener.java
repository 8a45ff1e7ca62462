package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.app.res.R;
import com.mz.app.res.R.id;
import com.mz.jpctl.audio.SoundManager;
import com.mz.racing.main.GameInterface;
import com.mz.racing.util.RaceLauncher;

/**
 * Ends a weapon guide (steps 202/203, already recorded by the race): hides it, resumes the race and
 * fires the weapon the guide points at.
 */
class ItemGuideClickListener implements View.OnClickListener {
	final GameViewManager owner;

	ItemGuideClickListener(GameViewManager owner, int step) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		SoundManager.getInstance().playSound(R.raw.voice_btn_click);
		owner.raceView.findViewById(id.guide_right_item_anim).clearAnimation();
		owner.raceView.findViewById(id.guide_right_item_anim).setVisibility(View.GONE);
		owner.raceView.findViewById(id.guide_right_item).setVisibility(View.GONE);
		owner.raceView.findViewById(id.guide_root).setVisibility(View.GONE);
		GameInterface.getInstance().getRaceActivity().setBackPress(true);
		RaceLauncher.sendResumeState();
		owner.normalRaceView.setItem(owner.normalRaceView.itemPanel.weaponType);
	}
}
