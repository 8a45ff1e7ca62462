/*
 * First stage of the final boss, adding entry and exit sequences to BossStage. onEnter pauses the
 * race and starts ENTERING. During entry, onUpdate raises the camera flag at 2000 ms. At
 * ENTER_TIME, it either shows the stage conversation with startRace as its finish callback or
 * calls startRace at once. The base HP check calls the overridden onExit, which plays
 * EXPLOSIVE_COUNT explosions at points fixed in onInit and then switches to READY_TO_EXIT. Every
 * frame ends in BossStage.onUpdate for skills, the HP check and escape.
 */
package com.mz.racing.play.bossfight;

import android.os.Message;

import com.mz.jpctl.math.MathUtil;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.trigger.TriggerListener;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.play.RaceScene;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.play.particle.ParticleEffect;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.util.RaceLauncher;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class FinalBoss_Stage1 extends BossStage {
	
	protected static final long ENTER_TIME = 4000;//进入时间4秒
	protected static final long EXIT_EXPLOSIVE_DURATION = 500;//退场爆炸间隔
	protected static final int EXPLOSIVE_COUNT = 12;//爆炸次数
	protected static final float ENTER_DISTANCE = 1500;//进入距离
	
	protected String mStageModelName = "stage_1";
	protected boolean mbShowDialog_1;
	protected Object3D mStageObj;//关联运载的模型对象
	protected int mCurrentExplosiveId;//退场当前爆炸次数
	protected SimpleVector[] mExplosivePoses = new SimpleVector[EXPLOSIVE_COUNT];
	protected boolean[] mExplosived = new boolean[EXPLOSIVE_COUNT];
	protected EffectComponent mPlayerEffect;
	
	/**
	 * Smoke effect spawned once when exiting starts, and released when the explosions finish or on
	 * reset.
	 */
	protected ParticleEffect particle;
	public void onInit(RaceScene raceEnv)
	{
		super.onInit(raceEnv);
		
		mPlayerEffect = (EffectComponent)raceEnv.playerCar.getComponent(Component.ComponentType.EFFECT);
		// Extra object named by mStageModelName inside the boss model; the explosions and the
		// smoke attach to it.
		mStageObj = mBossModel.getExtraObject3d(mStageModelName);
		
		//爆炸点计算
		for(int i=0;i<EXPLOSIVE_COUNT;i++)
		{
			// Offsets are drawn once here, so exit and onHit reuse the same points; onReset does
			// not redraw them.
			mExplosivePoses[i] = SimpleVector.a((MathUtil.randomFloat() - 0.5f) * 400, (MathUtil.randomFloat() - 0.2f) * 60, (MathUtil.randomFloat() - 0.2f) * 50);
			mExplosived[i] = false;
		}
		
		mbShowDialog_1 = true;
	}
	
	public void onEnter()
	{
		mCurrentStage = STAGE.ENTERING;
		mCurrentTime = 0;
		mPlayerEffect.repeatCount = 2;
		// Pausing makes BossStage.onUpdate return early, so skills and the HP check wait until
		// startRace unpauses the race.
		mRaceData.setPaused(true);
		
		mBossAi.setInAir(false);
	}
	
	public void onUpdate(long delta)
	{
		// BossStageCameraSystem sets this flag on its first frame after mBossStageCameraStart is
		// raised at 2000 ms below, so entry time freezes near 2000 until the camera clears the
		// flag.
		if(mRaceData.mBossStageCameraTime) return;
		SimpleVector tmp = BossAiBase.msTmpVec_0;

		if(mCurrentStage == STAGE.ENTERING)
		{
			if(mCurrentTime >= 2000)
			{
				if(!mRaceData.mBossStageCameraStart)
				{
					mRaceData.mBossStageCameraStart = true;
				}
			}
			mCurrentTime += delta;	
			if(mCurrentTime >= ENTER_TIME)//计算是否进入完毕
			{
				// The race stays paused after entry and resumes only in startRace, either after
				// the conversation or straight away.
				mRaceData.setPaused(true);

				mCurrentStage = STAGE.RUNNING;
				mPlayerEffect.repeatCount = 0;
				
				//播放对话框
				if(mShowBossfightDialog && mbShowDialog_1 && mStageConversation != null)
				{
					// The conversation's finish callback starts the race, so play waits for the
					// dialog; with no dialog flag or no text, startRace runs directly.
					ConversationSystem.getInstance().setFinishCallback(new TriggerListener(this){
						@Override
						public void onTriggered(Object data) {
							startRace();
						}
					});
					Message msg = Message.obtain();
					msg.what = 18;
					msg.obj = mStageConversation;
					GameViewManager.getInstance().handler.sendMessage(msg);
				}
				else
				{
					startRace();
				}
			}
			else
			{
				// The factor shrinks linearly to zero; at 1000 ms it is 1500 * 3000 / 4000 = 1125.
				tmp.b(0, 0, ENTER_DISTANCE * (ENTER_TIME - mCurrentTime)/(float)ENTER_TIME);
				mBossModel.translate(tmp);
			}
		}
		else if(mCurrentStage == STAGE.EXITING)
		{

			// The smoke is spawned on the first exiting frame only; randomInt picks between the
			// right and left effects.
			if(particle == null)
			{
				if(MathUtil.randomInt(1) == 1)
					particle = ParticleManager.getInstance().spawn(mStageObj,"boss_explode_yanwu_right");
				else
					particle = ParticleManager.getInstance().spawn(mStageObj,"boss_explode_yanwu_left");
				particle.setActive(true);
			}
			
			mCurrentTime += delta;	
			// Once the last explosion has fired, the next frame finishes the exit and drops the
			// smoke.
			if(mCurrentExplosiveId >= mExplosivePoses.length)
			{
				mStageObj.b(false);//不显示
				mCurrentStage = STAGE.READY_TO_EXIT;
				particle.setActive(false);
				particle = null;
				mPlayerEffect.repeatCount = 0;
			}
			else if(!mExplosived[mCurrentExplosiveId] && mCurrentTime >= mCurrentExplosiveId * EXIT_EXPLOSIVE_DURATION)
			{
				// Explosion i fires once mCurrentTime reaches i * 500, so the 12 explosions fire
				// from 0 to 5500 ms, at most one per frame.
				ParticleEffect effect = ParticleManager.getInstance().spawn(mStageObj,"boss_explode_more");
				effect.setOffset(mExplosivePoses[mCurrentExplosiveId]);
				mExplosived[mCurrentExplosiveId] = true;
				mCurrentExplosiveId++;
				Util.playExploreVoice();
			}
		}
		
		// Runs last, so the base logic sees this frame's transitions; its HP check calls the
		// onExit override below.
		super.onUpdate(delta);
	}
	
	public void onExit()
	{
		// Stops race time and restarts the explosion sequence from zero.
		mRaceData.setUpdateRaceTime(false);
		mCurrentStage = STAGE.EXITING;
		mCurrentTime = 0;
		mCurrentExplosiveId = 0;
		mPlayerEffect.repeatCount = 2;
	}
	
	public void onReset()
	{
		// Returns the stage to NONE for a replay, destroying leftover smoke and clearing the
		// explosion flags; the explosion points keep their values.
		super.onReset();
		if(particle != null)
		{
			particle.destroy(false);
			particle = null;
		}
		mCurrentStage = STAGE.NONE;
		mCurrentTime = 0;
		mCurrentExplosiveId = 0;
		mPlayerEffect.repeatCount = 0;
		if(mStageObj != null) mStageObj.b(true);
		for(int i=0;i<EXPLOSIVE_COUNT;i++)
		{
			mExplosived[i] = false;
		}
	}
	 
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	protected void startRace()
	{
		// Resumes race time and unpauses, which lets BossStage.onUpdate run skills and the HP
		// check again.
		mRaceData.setUpdateRaceTime(true);
		RaceLauncher.sendMotoCalibrate();
		Message msg = Message.obtain();
		msg.what = 9;
		GameViewManager.getInstance().handler.sendMessage(msg);
		
		mRaceData.setPaused(false);//游戏开始
	}
	
	public void onHit()
	{
		//boss fight: 5% chance of an explosion at a random point
		if(mRaceData.mStage == BossFightData.FIGHT_STAGES.BOSS_FIGHT)
		{
			float b = MathUtil.randomFloat(100) < 5 ? 1.0f : 0;
			if(b == 1)
			{
				// Reuses a point from onInit; mExplosived is not marked, so hits do not change the
				// exit sequence.
				int id = MathUtil.randomInt(mExplosivePoses.length-1);
				ParticleEffect effect = ParticleManager.getInstance().spawn(mStageObj,"boss_explode_more");
				effect.setOffset(mExplosivePoses[id]);
				Util.playExploreVoice();
			}
		}
	}
	
	
}
