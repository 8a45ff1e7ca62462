/*
 * Second stage of the primary boss fight: it reuses the first stage's behavior with the "tire_2"
 * model and adds a smoke particle attached to the boss. On entry the stage either starts the race
 * at once or first shows the stage conversation. In the conversation case, only the conversation's
 * finish callback starts the race and the smoke. The particle field is shared by showParticle,
 * onReset and onDestroy: it is spawned once, then cleared so that a later entry spawns a fresh
 * one.
 */
package com.mz.racing.play.bossfight;

import android.os.Message;

import com.mz.jpctl.math.MathUtil;
import com.mz.jpctl.trigger.TriggerListener;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.play.particle.ParticleEffect;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.RaceScene;
import com.mz.racing.view2d.game.GameViewManager;

public class PrimaryBoss_Stage2 extends PrimaryBoss_Stage1 {
	protected boolean mbShowDialog_2;
	protected ParticleEffect particle;

	public PrimaryBoss_Stage2() {
		mStageModelName = "tire_2";
	}

	@Override
	public void onInit(RaceScene racingScene) {
		super.onInit(racingScene);
		mbShowDialog_1 = false;
		mbShowDialog_2 = true;
	}
	@Override
	public void onEnter() {
		super.onEnter();
		mPlayerEffect.repeatCount = 0;
		if(mShowBossfightDialog && mbShowDialog_2 && mStageConversation != null) {
			// NONE holds the stage still, with the race data paused, until the conversation's
			// finish callback sets RUNNING.
			mCurrentStage = STAGE.NONE;
			
			mRaceData.setPaused(true);
			ConversationSystem.getInstance().setFinishCallback(new TriggerListener(this) {
				@Override
				public void onTriggered(Object sender) {
					mCurrentStage = STAGE.RUNNING;
					mRaceData.setUpdateRaceTime(true);
					showParticle();
					startRace();
				}
			});
			Message msg = Message.obtain();
			msg.what = 18;
			msg.obj = mStageConversation;
			GameViewManager.getInstance().handler.sendMessage(msg);
		} else {
			mCurrentStage = STAGE.RUNNING;
			mRaceData.setUpdateRaceTime(true);
			showParticle();
			startRace();
		}
	}
	
	@Override
	public void onReset() {
		super.onReset();
		if(particle != null) {
			particle.setActive(false);
			particle = null;
		}
	}

	protected void showParticle(){
		// The null check keeps repeated entries from stacking particles; onReset and onDestroy
		// clear the field so the next call spawns a new one.
		if(particle == null) {
			if(MathUtil.randomInt(1)==1){
				particle =  ParticleManager.getInstance().spawn(mBossModel.getObject3d(), "boss_explode_yanwu_right");
			}else{
				particle =  ParticleManager.getInstance().spawn(mBossModel.getObject3d(), "boss_explode_yanwu_left");
			}
			particle.setActive(true);
			particle.setVisible(true);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(particle != null) {
			particle.setActive(false);
			particle = null;
		}
	}

	@Override
	public void onExit() {
		super.onExit();
	}
}
