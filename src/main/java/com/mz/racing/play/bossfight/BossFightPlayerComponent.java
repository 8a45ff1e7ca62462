/*
 * Tracks the player's hit points and invulnerability windows during a boss fight and drives the
 * camera pull-back while a speed or invincibility buff runs. Three trigger listeners are hooked
 * onto the owning entity when it is added: timed triggers feed onUpdate, update triggers feed
 * onHit with the entity that struck, and event triggers feed reset. Each lost point is pushed to
 * the game view handler as message 13 with the HP in arg2. Reaching zero asks the UI to revive,
 * once, and the UI answers through setResetPlayerofBoss. Both timers, the relive window and
 * mHitCountdown, only run down inside onUpdate.
 */
package com.mz.racing.play.bossfight;

import android.os.Message;
import android.util.Log;

import com.mz.jpctl.math.MathUtil;
import com.mz.jpctl.camera.ViewModeFollow;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.trigger.TriggerListener;
import com.mz.jpctl.resource.PlayerEffect;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.ShaderEffectManager;
import com.mz.jpctl.util.LogHandler;
import com.mz.racing.main.ActivityLifecycleHelper;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.buff.DefenseData;
import com.mz.racing.play.buff.IComBuff;
import com.mz.racing.play.components.BuffComponent;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.play.task.TaskSystem;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

public class BossFightPlayerComponent extends Component{
	/**
	 * Camera Z offset, negated, that the follow camera moves toward while a player skill buff is
	 * active.
	 */
	protected static final float CLOSE_COMBAT_DISTANCE=200f;
	protected static final long PLAYER_HURT_INVINCIBLE=2000L;//主角受伤后的无敌时间，ms
	protected static final long PLAYER_RELIVE_INVINCIBLE=3000L;//主角重生后的无敌时间，ms
	
	/**玩家最大血量*/
	protected int mFullHp=5;
	/**玩家当前血量*/
	protected int mHp=5;
	

	/**所属实体被撞击回调，玩家被boss撞中（近身攻击）时扣血*/
	protected TriggerListener mOnHitListener=null;
	/**
	 * Both listeners stay null until onAddedToGameEntity runs, so destroy before that removes
	 * nulls from the trigger lists.
	 */
	protected TriggerListener mOnUpdateListener=null;
	protected TriggerListener mOnResetListener=null;
	
	/**
	 * Fetched from the same entity when attached; onHit and onUpdate call it without a null check,
	 * so the entity must already carry a BUFF component.
	 */
	protected BuffComponent mPlayerComBuff;
	protected EffectComponent mPlayerComEffect;
	protected PlayerEffect mPlayerShader;
	
	/**boss的AI组件，需要时才获取*/
	protected BossAiBase mBossAi;

	
	/**
	 * Registers under the AI slot, so the boss's own AI component is looked up the same way on the
	 * boss entity.
	 */
	@Override
	public ComponentType getType() {
		return ComponentType.AI;
	}

	@Override
	public void destroy(){
		// Each listener is removed from the same trigger list it was added to in
		// onAddedToGameEntity.
		if(mGameEntity!=null){
			mGameEntity.getUpdateTriggers().remove(mOnHitListener);
			mGameEntity.getTimedTriggers().remove(mOnUpdateListener);
			mGameEntity.getEventTriggers().remove(mOnResetListener);
		}
	}

	@Override
	public void reset(){
		// Re-arms the one-time relive request but leaves mIsPlayerRelive and mHitCountdown as they
		// are, so an active invulnerability window survives a reset.
		mHp=mFullHp;
		mIsresetPlayer=true;
		Message msg = Message.obtain();
		msg.what=13;
		msg.arg1=0;
		msg.arg2=mHp;
		GameViewManager.getInstance().handler.sendMessage(msg);
	}
	
	@Override
	protected void onAddedToGameEntity(GameEntity entity) {
		super.onAddedToGameEntity(entity);
		mOnUpdateListener=new TriggerListener(this) {
			@Override
			public void onTriggered(Object param) {
				((BossFightPlayerComponent)mOwner).onUpdate((Long)param);
			}
		};
		
		mOnHitListener=new TriggerListener(this) {
			@Override
			public void onTriggered(Object param) {
				((BossFightPlayerComponent)mOwner).onHit((GameEntity)param);
			}
		};
		
		mOnResetListener=new TriggerListener(this) {
			@Override
			public void onTriggered(Object param) {
				((BossFightPlayerComponent)mOwner).reset();
			}
		};
		
		// Listeners must be registered before the component lookups below only because all of them
		// use the entity passed in; the order among the three adds does not matter.
		entity.getTimedTriggers().add(mOnUpdateListener);
		entity.getUpdateTriggers().add(mOnHitListener);
		entity.getEventTriggers().add(mOnResetListener);
		
		mPlayerComBuff=(BuffComponent) entity.getComponent(ComponentType.BUFF);
		mPlayerComEffect=(EffectComponent) entity.getComponent(ComponentType.EFFECT);
		mPlayerShader=(PlayerEffect) ShaderEffectManager.getInstance().obtainEffect(Res.SHADER_TYPE.PLAYER, true);
	}

	/**
	 * Runs on every timed trigger with the elapsed milliseconds and only changes timers and the
	 * camera offset; damage is handled in onHit.
	 */
	protected void onUpdate(long duringTime) {
		ViewModeFollow camera=LogHandler.cameraController.follow;
		float currentZOffset=camera.getZOffset();
		
		// The relive window counts up instead of down: 3000 ms in total, so after calls of 1000,
		// 1000 and 1000 ms the flag clears and the counter restarts at 0.
		if (mIsPlayerRelive){
			mCurrentTime+=duringTime;
			if(mCurrentTime>=PLAYER_RELIVE_INVINCIBLE){
				mIsPlayerRelive=false;
				mCurrentTime=0;
			}
		}
		
		if(mHitCountdown>0){
			mHitCountdown=Math.max(0L, mHitCountdown-duringTime);//大于0后处于无敌状态
		}
		if(mPlayerComBuff.containsType(IComBuff.EBuffType.EACCELERATOR)
				|| mPlayerComBuff.containsType(IComBuff.EBuffType.EINVINCIBILITY)){//使用玩家技能时，镜头缩小
			if(mBossAi==null){
				mBossAi=(BossAiBase) GameInterface.getInstance().getRace().getRaceData().bossCar.getComponent(ComponentType.AI);
			}

			float dt=-CLOSE_COMBAT_DISTANCE;
			// The 0.01 tolerance stops the offset from being nudged forever once it is close
			// enough to the target.
			if(Math.abs(currentZOffset-dt)>0.01f){
				
				currentZOffset = MathUtil.approach(currentZOffset,dt, 0.1f);
			}
		}
		else{//恢复镜头
			if(Math.abs(currentZOffset-0)>0.01f){
				
				currentZOffset = MathUtil.approach(currentZOffset,0, 0.1f);
			}
		}
		// Written back on every call, even when unchanged, so this component owns the Z offset
		// during the fight.
		camera.setZOffset(currentZOffset);
		
	}
	
	private long mCurrentTime;
	protected long mHitCountdown=0;//远程攻击被击中后的无敌时间
	private boolean mIsresetPlayer=true;//是否还可以触发重生流程，触发后为false
	private boolean mIsPlayerRelive=false;//玩家是否已经重生
	//当玩家受boss闪电、炸弹时一次只扣一点血量
	protected void onHit(GameEntity entity){
		// Any active invincibility, full defense, the relive window or the 2000 ms post-hit window
		// discards the hit without touching HP or the task.
		if(mPlayerComBuff.containsType(IComBuff.EBuffType.EINVINCIBILITY)
				|| mPlayerComBuff.containsType(IComBuff.EBuffType.EDEFENSIVE_ALL)
				|| mIsPlayerRelive || mHitCountdown>0){
			return;
		}
		
		// The running task is paused on every hit that gets through, even one that only triggers
		// the relive request.
		TaskSystem task = SystemManager.getInstance().getTaskSystem();
		if(task != null){
			task.pauseTask();
		}
		
		if (mHp>=1 ){
			Log.i("mhp", "mhp:"+mHp);
			// On a first boss challenge with a dialog showing, HP is raised to 2 before the
			// decrement, so 1 stays 1 and 2 stays 1; the player never drops to 0 there.
			if (GameInterface.getInstance().isDialogShown() && PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS) {
				if (mHp<=2) {
					mHp=2;//确保玩家hp不会扣到0
				}
				
			}
			mHp=mHp-1;
			Util.playExploreVoice1();
			mPlayerShader.startHitEffect();
			Message msg = Message.obtain();
			msg.what=13;
			msg.arg1=0;
			msg.arg2=mHp;
			mPlayerComEffect.reversed=true;
			GameViewManager.getInstance().handler.sendMessage(msg);
			
			
			
			// mIsresetPlayer makes the revive request fire once; a second hit at 0 HP falls
			// through to the else branch and is ignored until reset re-arms it.
			if (mHp<=0 && mIsresetPlayer){

				playerRelive();
				mIsresetPlayer=false;

			}
		}
		else{
			if (mIsresetPlayer){
				playerRelive();
				mIsresetPlayer=false;
			}

		}

		// Set after both branches, so even a hit at 0 HP opens a fresh 2000 ms window.
		mHitCountdown=PLAYER_HURT_INVINCIBLE;
		
	}
	
	/**通知UI玩家需要重生
	 * */
	private void playerRelive(){
		Message msg = Message.obtain();
		msg.what=30;
		GameViewManager.getInstance().handler.sendMessage(msg);
	}
	
	/**
	 * 由UI调用，用以重设玩家的重生状态
	 * */
	public void setResetPlayerofBoss(boolean value){
		// Accepting a revive restores full HP, zeroes the death counter and opens a 3000 ms
		// invulnerability window covered both by mIsPlayerRelive and by a defense buff.
		if(value){
		LogHandler.handler.sendEmptyMessage(3401);
		reset();//重设玩家当前HP值和重生状态（重生状态是为了防止扣血扣掉0点以下）
		GameInterface.getInstance().getRace().getRaceContext().taskInfo.deadFlag=0;//重生时清零
		
		Message msg1 = Message.obtain();
		msg1.what=13;
		msg1.arg1=0;
		msg1.arg2=mHp;
		GameViewManager.getInstance().handler.sendMessage(msg1);
		mIsPlayerRelive=true;//对此设为true后，在mIsPlayerRelive恢复为flase之前玩家件处于无敌状态。
		//添加无敌buff，标志ID：888
		mPlayerComBuff.addBuff(new DefenseData(888,PLAYER_RELIVE_INVINCIBLE));
		ActivityLifecycleHelper.playRaceMusic();
		}
		else{
			TaskSystem task = SystemManager.getInstance().getTaskSystem();
			// Declining on a survive-the-clock task that has earned a star makes the boss escape
			// instead of ending the race; any other task sends message 32 to the view.
			if(task.getTask().getTaskType().equals("timeToSurvive")
					&& task.getTask().getStar()!=LevelManager.EStar.EInvalid){
					if(mBossAi==null){
						mBossAi=(BossAiBase) GameInterface.getInstance().getRace().getRaceData().bossCar.getComponent(ComponentType.AI);
					}
					mBossAi.escape();
					ActivityLifecycleHelper.playRaceMusic();
			}
			else{
			 	mIsPlayerRelive=false;
			 	Message msg = Message.obtain();
				msg.what=32;
				msg.arg1=0;
				GameViewManager.getInstance().handler.sendMessage(msg);
			}
			
			LogHandler.handler.sendEmptyMessage(3401);
		}
	}
}
