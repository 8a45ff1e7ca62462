/*
 * Runs the third final-boss stage, which reuses the second stage's flight and sway behaviour. Its
 * onInit overrides the dialog flags so that only this stage's conversation is enabled. onInit also
 * takes the stage object from the boss model. Its entry pauses the boss fight for the conversation
 * exactly as the second stage does.
 */
package com.mz.racing.play.bossfight;

import android.os.Message;

import com.mz.jpctl.trigger.TriggerListener;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.play.RaceScene;
import com.mz.racing.view2d.game.GameViewManager;

public class FinalBoss_Stage3 extends FinalBoss_Stage2 {

	protected boolean mbShowDialog_3;

	public FinalBoss_Stage3() {
		mStageModelName = "stage_3";
	}

	@Override
	public void onInit(RaceScene mRaceScene) {
		super.onInit(mRaceScene);
		// These assignments run after the parent's onInit, so they override the second stage's
		// flag, which had been set to true.
		mbShowDialog_1 = false;
		mbShowDialog_2 = false;
		mbShowDialog_3 = true;
		
		mStageObj = mBossModel.getObject3d();
	}

	@Override
	public void onEnter() {
		mBossAi.setInAir(true);
		mFlyMode = FLY_MODE.FLY_LOW;

		// The entry logic is the same as the second stage's, but it is gated on the third-stage
		// flag.
		if (mShowBossfightDialog && mbShowDialog_3 && mStageConversation != null) {
			mCurrentStage = BossStage.STAGE.NONE;
			BossFightSystem.getInstance().pause(true);
			ConversationSystem.getInstance().setFinishCallback(new TriggerListener(this) {

				@Override
				public void onTriggered(Object sender) {
					BossFightSystem.getInstance().pause(false);
					mCurrentStage = BossStage.STAGE.RUNNING;
					mRaceData.setUpdateRaceTime(true);
				}
			});
			Message message = Message.obtain();
			message.what = 18;
			message.obj = mStageConversation;
			GameViewManager.getInstance().handler.sendMessage(message);
		} else {
			mCurrentStage = BossStage.STAGE.RUNNING;

			mRaceData.setUpdateRaceTime(true);
		}
	}

	@Override
	public void onExit() {
		super.onExit();
	}
}
