/*
 * Runs the third boss's first phase, stepping through ENTERING, RUNNING and EXITING on a shared
 * mCurrentTime counter. On entry the boss is translated by a shrinking z offset for four seconds,
 * after which the stage either runs at once or waits for the stage conversation to finish. Running
 * first moves the boss in y during a one-second countdown, then sways it sideways on a sine path
 * and reports that motion to ThreeBoss. Exiting fires twelve pre-rolled explosions half a second
 * apart before setting READY_TO_EXIT, and onHit occasionally adds an extra one.
 */
package com.mz.racing.play.bossfight;

import android.os.Message;

import com.mz.jpctl.math.MathUtil;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.trigger.TriggerListener;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.RaceScene;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

public class ThreeBoss_Stage1 extends BossStage
{
	/**
	 * Player的特效
	 */
	protected EffectComponent  mPlayerEffect;

	private static final int EXPLOSIVE_COUNT = 12;

	protected int  mCurrentExplosiveId;

	protected final static float ENTER_DISTANCE = 1000;

	private static final long ENTER_TIME = 4000;
	/**
	 * 下面两个参数控制boss飞行位置
	 */
	private static final int FLY_HINGH_DISTEN = -5;
	private static final long FLAY_TIME_HIGH = 1000;

	private static final float FREE_TRANS_X_DISTAN = 200;
	private static final float FREE_TRANS_X_SPEED = 1;

	private double mFreeTransXAngle = 0;

	/**
	 * mTransOffset is the sway offset applied in FLAY_FREE; mCasePostion is passed to
	 * mBossModel.position() after each sway.
	 */
	private SimpleVector  mTransOffset = SimpleVector.create();
	private SimpleVector  mCasePostion = SimpleVector.create();

	protected static final long EXIT_EXPLOSIVE_DURATION = 500;
	/**
	 * Boss的AI
	 */
	private ThreeBoss  mThreeBoss;
	/**
	 * Boss飞行的模型
	 */
	private enum FlayModel
	{
		NONE,
		FLAY_LOW,
		FLAY_FREE,
		FLAY_UP,
	};
	protected FlayModel  mFlayModel = FlayModel.NONE;

	protected SimpleVector[]  mExplosivePoses = new SimpleVector[EXPLOSIVE_COUNT];
	protected boolean[]  mExplosived = new boolean[EXPLOSIVE_COUNT];

	protected boolean  mbShowDialog_1;
	@Override
	public void onInit(RaceScene racingScene) 
	{
		super.onInit(racingScene);
		mThreeBoss = (ThreeBoss) mBossAi;
		mPlayerEffect = (EffectComponent) racingScene.playerCar.getComponent(Component.ComponentType.EFFECT);

		mThreeBoss.mCurrentAnimStates = ThreeBoss.EAnimStats.EIDIN;
		// Explosion offsets are rolled once per init, so the exit sequence and onHit reuse the
		// same twelve spots.
		for(int i = 0; i < EXPLOSIVE_COUNT; i++) 
		{
			// If MathUtil.randomFloat() yields 0..1, offsets span x -200..200, y -12..48 and z -10..40
			// around the boss.
			mExplosivePoses[i] = SimpleVector.create(
					400 * (MathUtil.randomFloat() - 0.5f), 
					60 * (MathUtil.randomFloat() - 0.2f),
					50 * (MathUtil.randomFloat() - 0.2f));
			mExplosived[i] = false;
		}

		mbShowDialog_1 = true;
	}

	@Override
	public void onEnter()
	{
		mBossAi.setInAir(true);
		mPlayerEffect.repeatCount = 2;
		mCurrentStage = STAGE.ENTERING;
		mCurrentTime = 0;
		mBossAi.mCurrentAnimState = BossAiBase.EAnimState.EIDLE;
		mFlayModel = FlayModel.FLAY_UP;
	}
	@Override
	public void onUpdate(long  dTime)
	{	
		// the stage stands still while the boss stage camera is playing
		if(true == mRaceData.mBossStageCameraTime)
		{
			return;
		} else
		{
			// The start flag is raised once the stage timer reaches 2000 ms; the early return
			// above also skips super.onUpdate while the camera plays.
			if(mCurrentTime >= 2 * 1000 && !mRaceData.mBossStageCameraStart){
				mRaceData.mBossStageCameraStart = true;
			}
		}
		SimpleVector v = BossAiBase.msTmpVec_0;
		float seconds = dTime * 0.001f;

		if(mCurrentStage == STAGE.ENTERING)
		{
			mCurrentTime += dTime;
			if(mCurrentTime >= ENTER_TIME) {
				mPlayerEffect.repeatCount = 0;
				// NONE holds the boss until a branch below sets RUNNING and primes mCurrentTime to
				// FLAY_TIME_HIGH, which FLAY_UP then counts down.
				mCurrentStage = STAGE.NONE;
				if(mShowBossfightDialog && mbShowDialog_1 && mStageConversation != null) {
					ConversationSystem.getInstance().setFinishCallback(new TriggerListener(this) {
						@Override
						public void onTriggered(Object sender) {
							mCurrentStage = STAGE.RUNNING;
							mRaceData.setUpdateRaceTime(true);
							mCurrentTime = FLAY_TIME_HIGH;
						}
					});
					Message msg = Message.obtain();
					msg.what = 18;
					msg.obj = mStageConversation;
					GameViewManager.getInstance().handler.sendMessage(msg);
				} else {
					mCurrentStage = STAGE.RUNNING;
					mRaceData.setUpdateRaceTime(true);
					mCurrentTime = FLAY_TIME_HIGH;
				}
			} else {
				// The offset shrinks linearly: at 1000 ms of 4000 it is 3000 * 1000 / 4000 = 750,
				// reaching 0 at the end.
				v.set (0, 0, (ENTER_TIME - mCurrentTime) * ENTER_DISTANCE / ENTER_TIME);
				mBossModel.translate(v);
			}
		}
		else if(mCurrentStage == STAGE.RUNNING)
		{
			if(mFlayModel == FlayModel.FLAY_UP) {
				if(mCurrentTime >= 0)
				{
					mCurrentTime -= dTime;
					// The y offset grows as the countdown falls: t = 1000 gives 0, t = 500 gives
					// 500 * -5 / 1000 = -2.5, and t = 0 gives -5.
					v.set(0, (FLAY_TIME_HIGH - mCurrentTime) * (float) FLY_HINGH_DISTEN / FLAY_TIME_HIGH, 0);
					mBossModel.translate(v);
				}
				else
				{
					mFlayModel = FlayModel.FLAY_FREE;
					mBossModel.translate(mTransOffset);
				}
			}
			else if(mFlayModel == FlayModel.FLAY_FREE)
			{
				// Swaying pauses while ThreeBoss is in ETANHUAN, and the angle keeps its value
				// until then.
				if(mThreeBoss.mCurrentAnimStates!= ThreeBoss.EAnimStats.ETANHUAN ) {
					mFreeTransXAngle += FREE_TRANS_X_SPEED * seconds;
					if(mFreeTransXAngle > Math.PI * 2){
						mFreeTransXAngle -= Math.PI * 2;
					}
					// The angle advances 1 rad per second and wraps after 2π; at π/2 the offset is
					// x = 200, at 3π/2 it is x = -200, with y always -5.
					mTransOffset.set((float) (FREE_TRANS_X_DISTAN * Math.sin(mFreeTransXAngle)), FLY_HINGH_DISTEN , 0);
					mThreeBoss.setBossMoveOfX((float) (FREE_TRANS_X_DISTAN * Math.sin(mFreeTransXAngle)));
					mBossModel.translate(mTransOffset);
					v.set(mCasePostion);
					mBossModel.position(mCasePostion);
					float dis = mCasePostion.x - v.x;
					// This second call overwrites the first, so the value kept is mCasePostion.x
					// after position() minus its value before.
					mThreeBoss.setBossMoveOfX(dis);
				}
			}
		}
		else if(mCurrentStage == STAGE.EXITING)
		{
			mCurrentTime += dTime;
			if(mCurrentExplosiveId >= mExplosivePoses.length)
			{
				mCurrentStage = STAGE.READY_TO_EXIT;
				mPlayerEffect.repeatCount = 0;
			}
			else
			{
				// At most one explosion fires per frame; explosion i waits until i * 500 ms, so
				// the twelfth is due at 5500 ms.
				if(!mExplosived[mCurrentExplosiveId] &&
						mCurrentTime >= (mCurrentExplosiveId) * EXIT_EXPLOSIVE_DURATION)
				{
					ParticleManager.getInstance().spawn(mBossAi.getBossModel().getObject3d(), "boss_explode_more")
					.setPosition(mExplosivePoses[mCurrentExplosiveId]);
					mExplosived[mCurrentExplosiveId] = true;
					mCurrentExplosiveId++;
				}
			}
		}
		super.onUpdate(dTime);
	}
	@Override
	public void onExit()
	{
		mCurrentStage = STAGE.EXITING;
		mRaceData.setUpdateRaceTime(false);
		mCurrentTime = 0;
		mCurrentExplosiveId = 0;
		mPlayerEffect.repeatCount = 2;
	}
	@Override
	public void onReset() {
		super.onReset();
		mCurrentStage = STAGE.NONE;
		mCurrentTime = 0;
		mCurrentExplosiveId = 0;
		mPlayerEffect.repeatCount = 0;
		for(int i = 0; i < EXPLOSIVE_COUNT; i++)
			mExplosived[i] = false;
		mFreeTransXAngle = 0;
	}
	@Override
	public void onHit()
	{

		// An extra explosion spawns only when randomFloat(100) comes out below 5; it reuses one of
		// the pre-rolled offsets and calls Util.playExploreVoice.
		boolean isCreate = MathUtil.randomFloat(100) < 5 ? true : false;
		if (isCreate)
		{
			int randNum = MathUtil.randomInt(mExplosivePoses.length - 1);
			ParticleManager.getInstance().spawn(mBossModel.getObject3d(), "boss_explode_more")
			.setPosition(mExplosivePoses[randNum]);
			Util.playExploreVoice();
		}
	}
}
