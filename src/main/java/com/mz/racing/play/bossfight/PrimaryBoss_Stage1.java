/*
 * Runs the primary boss's single stage as a state machine. In ENTERING, the boss glides in along z
 * over 4 s. At 2.6 s it sends a bullet-guide message once. At 4 s it switches to RUNNING and
 * starts the race, either directly or after a conversation. In RUNNING, the boss sways sideways
 * and its turn animation state is set from its frame-to-frame x movement. onExit moves it to
 * EXITING, which fires 12 explosions 500 ms apart and then reaches READY_TO_EXIT. Until then, the
 * player effect's repeat count stays at 2.
 */
package com.mz.racing.play.bossfight;

import android.os.Message;

import com.mz.jpctl.math.MathUtil;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.trigger.TriggerListener;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.RaceScene;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.util.RaceLauncher;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.Map;

public class PrimaryBoss_Stage1 extends BossStage {
	protected static final float ENTER_DISTANCE = 1000f;
	protected static final long ENTER_TIME = 4000;
	protected static final long NEW_PLAYER_GUID_TIME = 2600;
	protected static final float FREE_TRANS_X = 200;
	protected static final double FREE_TRANS_X_SPEED = 1;
	protected static final int EXPLOSIVE_COUNT = 12;
	protected static final long EXIT_EXPLOSIVE_DURATION = 500;
	protected Map<String, Object3D> mBossPartsMap;
	protected float mBossWidth;
	protected boolean mbShowDialog_1;
	protected String mStageModelName = "tire_1";
	protected SimpleVector[] mExplosivePoses = new SimpleVector[EXPLOSIVE_COUNT];
	protected boolean[] mExplosived = new boolean[EXPLOSIVE_COUNT];
	protected int mCurrentExplosiveId;
	protected double mFreeTransXAngle;
	protected SimpleVector mTransOffset = SimpleVector.create();
	protected float mTotalTransWidth;
	/**
	 * Declares the field that holds the gap left after half the boss width is subtracted from 275.
	 */
	protected float mGap;
	// 9.99E30f marks that no previous x position has been recorded yet
	protected float mBossLastX = 9.99E30f;
	protected float mBossCurrentX;

	protected EffectComponent mPlayerEffect;

	@Override
	public void onInit(RaceScene mRaceScene) {
		super.onInit(mRaceScene);

		mPlayerEffect = (EffectComponent) mRaceScene.playerCar
				.getComponent(Component.ComponentType.EFFECT);

		initPrimaryBossParts();

		for (int i = 0; i < EXPLOSIVE_COUNT; i++) {
			mExplosivePoses[i] = SimpleVector.create((MathUtil.randomFloat() - 0.5f)
					* 400f, (MathUtil.randomFloat() - 0.2f) * 60f,
					(MathUtil.randomFloat() - 0.2f) * 50f);
			mExplosived[i] = false;
		}

		mTotalTransWidth = 550f - mBossWidth;
		mGap = 275f - (mBossWidth / 2);

		mBossWidth = mBossModel.widthX;

		mbShowDialog_1 = true;
	}

	@Override
	public void onEnter() {
		mCurrentStage = BossStage.STAGE.ENTERING;
		mCurrentTime = 0;
		mPlayerEffect.repeatCount = 2;
		// The race stays paused from entry until startRace unpauses it.
		mRaceData.setPaused(true);
		mBossAi.mCurrentAnimState = BossAiBase.EAnimState.EIDLE;
	}

	@Override
	public void onUpdate(long elapsedTime) {
		// While this flag is set, the whole update is skipped, including time accumulation and the
		// parent update.
		if (mRaceData.mBossStageCameraTime) {
			return;
		}

		// Once 2000 ms have accumulated, the stage-camera start flag is raised; it is not lowered
		// here.
		if (mCurrentTime >= 2000L && !mRaceData.mBossStageCameraStart) {
			mRaceData.mBossStageCameraStart = true;
		}

		float deltaSeconds = elapsedTime * 0.001f;
		SimpleVector translation = BossAiBase.msTmpVec_0;

		if (mCurrentStage == BossStage.STAGE.ENTERING) {
			mCurrentTime += elapsedTime;
			// Clearing mGuidBossBullet first makes the guide message fire at most once. The
			// cleared flag is then saved for the current player when a race activity is available.
			if (mCurrentTime >= NEW_PLAYER_GUID_TIME
					&& PlayerInfo.getInstance().mGuidBossBullet) {
				RaceActivity activity = GameInterface.getInstance().getRaceActivity();
				PlayerInfo.getInstance().mGuidBossBullet = false;
				guidPlayerBullet();
				if (activity != null) {
					Init.saveCurrentPlayer(activity);
				}
			}

			if (mCurrentTime >= ENTER_TIME) {
				mPlayerEffect.repeatCount = 0;
				mCurrentStage = BossStage.STAGE.RUNNING;
				if (mShowBossfightDialog && mbShowDialog_1 && mStageConversation != null) {
					ConversationSystem.getInstance().setFinishCallback(
							new TriggerListener(this) {

								@Override
								public void onTriggered(Object sender) {
									startRace();

								}
							});
					Message message = Message.obtain();
					message.what = 18;
					message.obj = mStageConversation;
					GameViewManager.getInstance().handler.sendMessage(message);
				} else {
					startRace();
				}
			} else {
				// The z offset shrinks linearly to zero over the entry. For example, at 1000 ms it
				// is 1000 × 3000 / 4000 = 750, and at 3000 ms it is 250.
				translation.set(
						0, 0,
						(ENTER_DISTANCE * (ENTER_TIME - mCurrentTime))
								/ ENTER_TIME);

				mBossModel.translate(translation);
			}
		} else if (mCurrentStage == BossStage.STAGE.RUNNING) {
			// While a skill is in use or the race is paused, the angle stops advancing, but the
			// last offset is still applied so the boss holds its place.
			if (!isUsingSkill() && !mRaceData.isPaused()) {
				mFreeTransXAngle += deltaSeconds * FREE_TRANS_X_SPEED;
				if (mFreeTransXAngle > Math.PI * 2) {
					mFreeTransXAngle -= Math.PI * 2;
				}
				// At 1 rad/s the boss sweeps ±200 on x, with one full cycle taking about 6.28 s.
				mTransOffset.set((float) (Math.sin(mFreeTransXAngle)
						* FREE_TRANS_X), 0, 0);
			}

			mBossModel.translate(mTransOffset);

			setBossTurnState();
		} else if (mCurrentStage == BossStage.STAGE.EXITING) {
			mCurrentTime += elapsedTime;

			// Once all explosions have fired, the next frame reaches READY_TO_EXIT. The boss parts
			// are hidden only when the boss AI's current stage is the final one.
			if (mCurrentExplosiveId >= mExplosivePoses.length) {
				if (mBossAi.mCurrentStage.isFinalStage()) {
					setPrimaryBossVisiable(false);
				}
				mCurrentStage = BossStage.STAGE.READY_TO_EXIT;
				mPlayerEffect.repeatCount = 0;
			} else {
				// Explosion i fires once the exit time reaches i × 500 ms, so the first fires
				// immediately. At most one explosion fires per frame, and the last is due at 5500
				// ms.
				if (!mExplosived[mCurrentExplosiveId]
						&& mCurrentTime >= mCurrentExplosiveId
								* EXIT_EXPLOSIVE_DURATION) {
					ParticleManager
							.getInstance()
							.spawn(mBossModel.getObject3d(), "boss_explode_more")
							.setPosition(mExplosivePoses[mCurrentExplosiveId]);
					mExplosived[mCurrentExplosiveId] = true;
					mCurrentExplosiveId++;

					Util.playExploreVoice();
					
				}
			}
		}

		super.onUpdate(elapsedTime);
	}

	private void guidPlayerBullet() {
		Message message = Message.obtain();
		message.what = 100;
		GameViewManager.getInstance().handler.sendMessage(message);
	}

	@Override
	public void onExit() {
		// Race time stops updating, and the explosion sequence restarts from id 0 at time 0.
		mRaceData.setUpdateRaceTime(false);
		mCurrentStage = BossStage.STAGE.EXITING;
		mCurrentTime = 0;
		mCurrentExplosiveId = 0;
		mPlayerEffect.repeatCount = 2;
	}

	@Override
	public void onReset() {
		super.onReset();

		mCurrentStage = BossStage.STAGE.NONE;
		mCurrentTime = 0;
		mCurrentExplosiveId = 0;
		mPlayerEffect.repeatCount = 0;

		for (int i = 0; i < EXPLOSIVE_COUNT; i++) {
			mExplosived[i] = false;
		}
		mTransOffset.set(0, 0, 0);
		mFreeTransXAngle = 0;

		// Undoes any hiding done at the end of the exit sequence.
		setPrimaryBossVisiable(true);
	}

	/**
	 * The first call, while the sentinel is still set, only records x. After that, a move of more
	 * than 1e-6 right or left gives a right or left turn, and anything smaller gives idle.
	 */
	protected void setBossTurnState() {
		mBossCurrentX = mBossModel.position(Util.vectorB).x;
		if (mBossLastX != 9.99E30f) {
			if (mBossCurrentX - mBossLastX > 0.000001f) {
				mBossAi.mCurrentAnimState = BossAiBase.EAnimState.ERIGHT;
			} else if (mBossCurrentX - mBossLastX < -0.000001f) {
				mBossAi.mCurrentAnimState = BossAiBase.EAnimState.ELEFT;
			} else {
				mBossAi.mCurrentAnimState = BossAiBase.EAnimState.EIDLE;
			}
		}
		mBossLastX = mBossCurrentX;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The main object is added under the key "mainPart" so that visibility changes cover it too.
	 * If the model has no extra-object map, nothing is stored and visibility is never changed.
	 */
	protected void initPrimaryBossParts() {
		mBossPartsMap = mBossModel.getExtraObject3ds();
		Object3D mMainPart = mBossModel.getObject3d();

		if (mBossPartsMap != null) {
			mBossPartsMap.put("mainPart", mMainPart);
		}
	}

	protected void setPrimaryBossVisiable(boolean visiable) {
		if (mBossPartsMap != null) {
			for (Map.Entry<String, Object3D> entry : mBossPartsMap.entrySet()) {
				if (entry.getValue() != null) {
					entry.getValue().b(visiable);
				}
			}
		}
	}

	/**
	 * Message code 9 is sent to the game view before the race is unpaused.
	 */
	protected void startRace() {
		RaceLauncher.sendMotoCalibrate();
		mRaceData.setUpdateRaceTime(true);
		Message message = Message.obtain();
		message.what = 9;
		GameViewManager.getInstance().handler.sendMessage(message);
		mRaceData.setPaused(false);
	}
	
	@Override
	public void onHit() {
		// About 5% of hits spawn an explosion at one of the stored offsets and play the explosion
		// sound.
		boolean explode = (MathUtil.randomFloat(100f) < 5f) ? true : false;
		if (explode) {
			int id = MathUtil.randomInt(mExplosivePoses.length - 1);
			ParticleManager
					.getInstance()
					.spawn(mBossModel.getObject3d(), "boss_explode_more")
					.setPosition(mExplosivePoses[id]);
			Util.playExploreVoice();
		} 
	}
}
