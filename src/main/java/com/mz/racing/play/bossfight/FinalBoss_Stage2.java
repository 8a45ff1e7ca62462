/*
 * Runs the second final-boss stage, in which the boss flies and sways relative to the camera. When
 * the stage is entered, the boss is marked airborne. If the bossfight dialog and this stage's
 * dialog flag are both on and a stage conversation exists, the boss fight stays paused until the
 * conversation's finish callback resumes it. Each running frame first eases the boss in toward a
 * camera distance of 600. It then lowers the boss to a -40 height offset and swings it along two
 * sine paths. The offset is applied as a translation before the parent update, and while exiting
 * it eases back to the origin.
 */
package com.mz.racing.play.bossfight;

import android.os.Message;

import com.mz.jpctl.math.MathUtil;
import com.mz.jpctl.trigger.TriggerListener;
import com.mz.jpctl.math.VectorMath;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.play.RaceScene;
import com.mz.racing.view2d.game.GameViewManager;
import com.threed.jpct.SimpleVector;

public class FinalBoss_Stage2 extends FinalBoss_Stage1 {

	protected static final float DISTANCE_TO_PLAYER = 600;
	protected static final float FREE_FLY_X = 200;
	protected static final double FREE_FLY_X_SPEED = 1;
	protected static final double FREE_FLY_Y_SPEED = 2;
	protected static final float FREE_FLY_Y = 30;
	protected static final float HEIGHT_OFFSET = -40;

	public static enum FLY_MODE {
		NONE, FLY_LOW, FREE_FLY,
	}

	protected FLY_MODE mFlyMode = FLY_MODE.NONE;
	protected double mFreeFlyXAngle;
	protected double mFreeFlyYAngle;
	protected SimpleVector mFlyOffset = SimpleVector.create();
	protected boolean mbShowDialog_2;

	public FinalBoss_Stage2() {
		mStageModelName = "stage_2";
	}

	@Override
	public void onInit(RaceScene mRaceScene) {
		super.onInit(mRaceScene);

		// Re-randomises the first 12 explosion offsets around the boss: x is centred on zero with
		// a width of 250, y is biased downward and z is biased forward.
		for (int i = 0; i < 12; i++) {
			mExplosivePoses[i].set(
					(MathUtil.randomFloat() - 0.5f) * 250f,
					(MathUtil.randomFloat() - 0.7f) * 40f,
					(MathUtil.randomFloat() - 0.2f) * 20f);
			mExplosived[i] = false;
		}

		// Only the second dialog flag is raised, so only this stage's conversation can be shown.
		mbShowDialog_1 = false;
		mbShowDialog_2 = true;
	}

	@Override
	public void onEnter() {
		mBossAi.setInAir(true);
		mFlyMode = FLY_MODE.FLY_LOW;

		if (mShowBossfightDialog && mbShowDialog_2 && mStageConversation != null) {
			// NONE keeps onUpdate from moving the boss until the finish callback sets RUNNING.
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
			// Message code 18 hands the conversation object to the game view's handler.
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
	public void onUpdate(long elapsedTime) {
		float elapsedSeconds = elapsedTime * 0.001f;

		if (mCurrentStage == BossStage.STAGE.RUNNING) {
			float distanceToCamera = mBossAi.getDistanceToCamera();

			// The boss is only pulled in, never pushed out, when it is closer than 600; once
			// within 0.01 of 600 it snaps to exactly 600.
			if (distanceToCamera > DISTANCE_TO_PLAYER) {
				if (Math.abs(DISTANCE_TO_PLAYER - mBossAi.getDistanceToCamera()) > 0.01f) {
					mBossAi.setDistanceToCamera(MathUtil.approach(distanceToCamera,
							DISTANCE_TO_PLAYER, 0.1f));
				} else {
					mBossAi.setDistanceToCamera(DISTANCE_TO_PLAYER);
				}
			}

			if (mFlyMode == FLY_MODE.FLY_LOW) {
				// Lowers the height offset toward -40 and, once within 0.01, snaps to -40 and
				// switches to free flight, so FLY_LOW runs only once per entry.
				if (Math.abs(mFlyOffset.y - HEIGHT_OFFSET) < 0.01f) {
					mFlyMode = FLY_MODE.FREE_FLY;
					mFlyOffset.y = HEIGHT_OFFSET;
				} else {
					mFlyOffset.y = MathUtil.approach(mFlyOffset.y, HEIGHT_OFFSET, 0.1f);
				}
			} else if (mFlyMode == FLY_MODE.FREE_FLY) {
				// At 1 rad/s sideways and 2 rad/s vertically, one sideways sweep of ±200 takes
				// about 6.28 s, and the ±30 bob around -40 completes twice in that time.
				mFreeFlyXAngle += FREE_FLY_X_SPEED * elapsedSeconds;
				mFreeFlyYAngle += FREE_FLY_Y_SPEED * elapsedSeconds;

				// Subtracting 2π keeps each angle bounded without changing its sine.
				if (mFreeFlyXAngle > Math.PI * 2) {
					mFreeFlyXAngle -= Math.PI * 2;
				}

				if (mFreeFlyYAngle > Math.PI * 2) {
					mFreeFlyYAngle -= Math.PI * 2;
				}

				mFlyOffset.set(
						(float) (Math.sin(mFreeFlyXAngle) * FREE_FLY_X),
						HEIGHT_OFFSET + (float) (Math.sin(mFreeFlyYAngle) * FREE_FLY_Y),
						mFlyOffset.z);
			}
			
			mBossAi.mBossModel.translate(mFlyOffset);
		} else if (mCurrentStage == BossStage.STAGE.EXITING) {
			// Each exiting frame moves the offset 10% of the way back toward the origin, so the
			// boss settles onto its base position.
			VectorMath.interpolate(mFlyOffset, SimpleVector.ORIGIN, 0.1f, mFlyOffset);
			mBossAi.mBossModel.translate(mFlyOffset);
		}

		super.onUpdate(elapsedTime);
	}

	@Override
	public void onReset() {
		super.onReset();
		
		// Clears the offset and both angles; the fly mode is not reset here, but onEnter sets it
		// to FLY_LOW.
		mFlyOffset.set(0, 0, 0);
		mFreeFlyXAngle = 0;
		mFreeFlyYAngle = 0;
	}
}
