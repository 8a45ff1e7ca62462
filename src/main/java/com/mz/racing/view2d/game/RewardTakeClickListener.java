/*
 * Click handler for taking rewards. It shows the next reward or, once none are left, picks the
 * next screen by sending a message to LogHandler.handler. The owner's isAnimating flag and the
 * disabling of both take buttons block repeated taps.
 */
package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.util.LogHandler;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

/**
 * 收取奖励 
 */
class RewardTakeClickListener implements android.view.View.OnClickListener {
    final FinishPanel owner;

    RewardTakeClickListener(FinishPanel finishPanel) {
        owner = finishPanel;
	}

	@Override
	public void onClick(View v) {
		// isAnimating is set here and not cleared anywhere in this handler, so every later tap
		// returns at once.
		if (owner.isAnimating)
			return;
		owner.isAnimating = true;
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		SoundManager.getInstance().playSound(R.raw.voice_btn_click);
		v.setClickable(false);
		owner.rootView.findViewById(com.mz.app.res.R.id.reward_all_take).setClickable(false);
		if (owner.rewardCount > 0) {
			owner.scheduleRewardShow();		
		} else {
			// With no rewards left, the checks run in order. If a dialog is shown and
			// IS_FIRST_CHALLGE_BOSS is set, it resets the car and map choices, clears the flag and
			// saves before sending 3405. Guide progress 202 to 208 becomes 5, and 240 becomes 7,
			// each sending 3405. Otherwise it sends 3403 when the current car is available and
			// 3405 when it is not. Example: progress 205 becomes 5.
			if(GameInterface.getInstance().isDialogShown() && PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS ) {
				PlayerInfo.getInstance().CAR_ID = 0;
				PlayerInfo.getInstance().MAP_ID = 1;
				PlayerInfo.getInstance().MAP_ID_INDEX = 1;
				PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS = false ;
				Init.saveCurrentPlayer(activity);
				LogHandler.handler.sendEmptyMessage(3405);
			} else if (PlayerInfo.getInstance().mGuideProgress > 201 && PlayerInfo.getInstance().mGuideProgress <= 208) {
				PlayerInfo.getInstance().mGuideProgress = 5;
				LogHandler.handler.sendEmptyMessage(3405);
			} else if (PlayerInfo.getInstance().mGuideProgress == 240) {
				PlayerInfo.getInstance().mGuideProgress = 7;
				LogHandler.handler.sendEmptyMessage(3405);
			} else if(Util.isCarAvailable(PlayerInfo.getInstance().CAR_ID)){
	            LogHandler.handler.sendEmptyMessage(3403);
	        } else {
	            LogHandler.handler.sendEmptyMessage(3405);
	        } 
		}
	}
}
