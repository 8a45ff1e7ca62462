package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.app.res.R;
import com.mz.app.res.R.id;
import com.mz.jpctl.audio.SoundManager;
import com.mz.racing.view2d.init2d.PlayerInfo;

/**
 * Ends the boss pause-button guide (step 205) and opens the pause guide dialog (gv 1), whose continue button resumes the race.
 */
class BossPauseGuideClickListener implements View.OnClickListener {
	final GameViewManager owner;

	BossPauseGuideClickListener(GameViewManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		SoundManager.getInstance().playSound(R.raw.voice_btn_click);
		owner.raceView.findViewById(id.boss_guide_game_pause_guide).clearAnimation();
		owner.raceView.findViewById(id.boss_guide_game_pause_guide).setVisibility(View.GONE);
		owner.raceView.findViewById(id.boss_guide_game_pause).setVisibility(View.GONE);
		owner.raceView.findViewById(id.boss_guide_root).setVisibility(View.GONE);
		PlayerInfo.getInstance().mGuideProgress = 205;
		owner.handler.sendEmptyMessage(1);
	}
}
