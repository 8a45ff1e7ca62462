/*
 * Runs the second boss stage on top of the first stage's behavior. On entering, it attaches one
 * smoke particle to the boss model, on the right or left side at random. It then either posts the
 * stage conversation and starts the stage from the conversation's finish callback, or starts the
 * stage and race timer at once. The particle is turned off and dropped once exiting has passed
 * every explosive position, and on reset and destroy.
 */
package com.mz.racing.play.bossfight;

import android.os.Message;

import com.mz.jpctl.math.MathUtil;
import com.mz.jpctl.trigger.TriggerListener;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.RaceScene;
import com.mz.racing.play.particle.ParticleEffect;
import com.mz.racing.view2d.game.GameViewManager;

public class ThreeBoss_Stage2 extends ThreeBoss_Stage1
{
	protected boolean mbShowDialog_2;
	protected ParticleEffect mParticle;
	
	public ThreeBoss_Stage2()
	{
	}

	@Override
	public void onInit(RaceScene raceScene)
	{
		super.onInit(raceScene);
		// Clears the inherited first-dialog flag and sets this stage's own, so only the second
		// dialog can be shown.
		mbShowDialog_1 = false;
		mbShowDialog_2 = true;
	}

	@Override
	public void onEnter()
	{
		super.onEnter();
		mPlayerEffect.effectType  = 0;
		// The stage stays NONE, and so does not run, until the conversation callback or the else
		// branch below sets it running.
		mCurrentStage = BossStage.STAGE.NONE;
		// The null check keeps a repeated onEnter from spawning a second smoke particle while one
		// is still attached.
		if(mParticle == null)
		{
			if(MathUtil.randomInt(1) == 1)
			{
				mParticle = ParticleManager.getInstance().spawn(mBossAi.getBossModel().getObject3d(), "boss_explode_yanwu_right");
			}
			else
			{
				mParticle = ParticleManager.getInstance().spawn(mBossAi.getBossModel().getObject3d(), "boss_explode_yanwu_left");
			}
			mParticle.setActive(true);
		}
		
		if(mShowBossfightDialog && mbShowDialog_2 && mStageConversation != null)
		{
			ConversationSystem.getInstance().setFinishCallback(new TriggerListener(this) {
				@Override
				public void onTriggered(Object msg)
				{
					// Race time starts updating only here when a conversation is shown, so the
					// clock waits for the player to finish reading.
					mCurrentStage = BossStage.STAGE.RUNNING;
					mRaceData.setUpdateRaceTime(true);
				}
			});
			
			Message msg = Message.obtain();
			msg.what = 18;
			msg.obj = mStageConversation;
			GameViewManager.getInstance().handler.sendMessage(msg);
		}
		else
		{
			mCurrentStage = BossStage.STAGE.RUNNING;
			mRaceData.setUpdateRaceTime(true);
		}
	}
	
	@Override
	public void onUpdate(long dt)
	{
		super.onUpdate(dt);
		// Both conditions must hold: the stage is exiting and mCurrentExplosiveId has reached the
		// end of mExplosivePoses.
		if(mCurrentStage == BossStage.STAGE.EXITING && mCurrentExplosiveId >= mExplosivePoses.length)
		{
			mBossAi.getBossModel().getObject3d().b(false);
			if(mParticle != null)
			{
				mParticle.setActive(false);
				mParticle = null;
			}
		}
	}

	@Override
	public void onReset()
	{
		super.onReset();
		if(mParticle != null)
		{
			mParticle.setActive(false);
			mParticle = null;
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if(mParticle != null)
		{
			mParticle.setActive(false);
			mParticle = null;
		}
	}

	@Override
	public void onExit()
	{
		super.onExit();
	}
}
