/*
 * Drives a boss fight component: it binds to the race data on the first timed trigger, then each
 * frame places the boss a set distance ahead of the camera along z, plays a short sideways shake
 * after hits, and walks an ordered list of BossStage objects by id from 1 upward. Hits come in
 * through the update trigger and drain a shield pool before the health pool, posting each change
 * to the HUD handler. Resets arrive through the event trigger, and setSartPlay(true) must be
 * called before any stage runs.
 */
package com.mz.racing.play.bossfight;

import android.os.Message;
import android.util.Log;

import com.mz.jpctl.math.MathUtil;
import com.mz.jpctl.animation.AnimeChannel;
import com.mz.jpctl.animation.AnimeChannelIds;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.trigger.TriggerListener;
import com.mz.jpctl.resource.BossHitedEffect;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.ShaderEffectManager;
import com.mz.jpctl.util.LogHandler;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.components.BossItemComponent;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.play.shoot.MachineGun;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class BossAiBase extends Component implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// 摄像机与车的初始距离
	public static final float DISTANCE_TO_CAMERA = 800;
	
	// 车身移动，受击抖动的最大半径
	public static final double ON_HIT_SHAKE_MAX_RADIUS = 4.0 * Math.PI;
	// 车身移动，受击抖动的速度
	public static final float ON_HIT_SHAKE_SPEED = 40;
	// 车身移动，受击抖动的震动幅度
	public static final float ON_HIT_SHAKE_X = 8;
	
	// 保存震动逻辑需要使用的矩阵
	public static SimpleVector msTmpVec_0 = SimpleVector.a();
	/**
	 * Static scratch objects shared by every instance and only meaningful within one call;
	 * onUpdate reuses msTmpVec_0 first for the boss z offset, then for the previous boss position,
	 * then for the shake offset.
	 */
	public static SimpleVector msTmpVec_1 = SimpleVector.a();
	public static Matrix msTmpMtx_0 = new Matrix();
	
	/**
	 * Values for mCurrentAnimState and mLastAnimState; the base class only ever assigns EINVALD.
	 */
	public enum EAnimState {
		EINVALD,
		ELEFT,
		ELEFT_0,
		ELEFT_1,
		ELEFT_2,
		ERIGHT,
		ERIGHT_0,
		ERIGHT_1,
		ERIGHT_2,
		EIDLE,
		ESTRAFE,
		EMAGAZINE_UP,
		EMAGAZINE_RECOIL,
		EMAGAZINE_DOWN
	}
	
	@Override
	public ComponentType getType() {
		return ComponentType.AI;
	}
	
	@Override
	public void destroy() {
		if (mGameEntity != null) {
			mGameEntity.getUpdateTriggers().remove(mOnHitListener);
			mGameEntity.getTimedTriggers().remove(mOnUpdateListener);
			mGameEntity.getEventTriggers().remove(mOnResetListener);
		}
		
		// 释放各个状态持有的非自己的资源
		for (BossStage stage : mStages) {
			stage.onDestroy();
		}
		// 不负责释放，只清除引用
		mbossShader = null;
		
		AnimeChannelIds.release(mChannelIndex);
		if (mChannel != null) {
			mChannel.clear();
		}
	}

	// 当前是否在空中
	protected boolean mInAir = false;
	public void setInAir(boolean pIn) {
		mInAir = pIn;
	};
	public boolean isInAir() {
		return mInAir;
	}
	
	protected EAnimState mCurrentAnimState = EAnimState.EINVALD;
	protected EAnimState mLastAnimState = EAnimState.EINVALD;
	protected AnimeChannel mChannel;
	protected int mChannelIndex = -1;
	protected ModelComponent mPlayerModel;
	protected ModelComponent mBossModel;

	protected ModelComponent[] mNpcModels;
	public ModelComponent getBossModel() {
		return mBossModel;
	}
	public ModelComponent getPlayerModel() {
		return mPlayerModel;
	}
	public ModelComponent[] getNpcModels() {
		return mNpcModels;
	}

	/**
	 * Shake phase, where 0 means no shake: loseHP sets it to 1, onUpdate advances it until it
	 * passes ON_HIT_SHAKE_MAX_RADIUS, and while it is above 0 isInvincible returns true.
	 */
	protected float mOnHitShakeRadius;
	protected float mPercent;

	protected BossHitedEffect mbossShader;
	
	protected TriggerListener mOnHitListener = null;
	protected TriggerListener mOnUpdateListener = null;
	protected TriggerListener mOnResetListener = null;
	
	/**
	 * Stages are found by getId, not by list position, so ids must run 1, 2, 3 and so on without
	 * gaps, or onUpdate throws when it looks for the next id.
	 */
	protected ArrayList<BossStage> mStages = new ArrayList<BossStage>();

	protected BossStage mCurrentStage = null;
	protected BossFightData mRaceData;

	public BossStage getCurrentStage() {
		return mCurrentStage;
	}

	/**
	 * Both pools default to 10 until set; reset refills mHp from mFullHp, while mShieldHp is
	 * refilled only by setShieldFullHp.
	 */
	protected float mFullHp = 10;
	protected float mHp = 10;
	
	protected float mShieldFullHp = 10;
	protected float mShieldHp = 10;
	
	protected boolean mHasSkillShield = false;
	
	public void setFullHp(float pHp){
		mFullHp = pHp;
	}
	
	public float getFullHp(){
		return mFullHp;
	}
	
	public void setHp(float pHp){
		mHp = pHp;
	}
	
	public float getHp(){
		return mHp;
	}
	
	public boolean isKilled() {
		return mHp <= 0;
	}
	
	// 车和camera之间的距离
	protected float mDistanceToCamera = DISTANCE_TO_CAMERA;
	public void setDistanceToCamera(float pDis) {
		mDistanceToCamera = pDis;
	}
	public float getDistanceToCamera(){
		return mDistanceToCamera;
	}
	
	// 玩家的车的坐标
	protected SimpleVector mCachedPlayerPos = SimpleVector.a();

	protected float mPlayerMoveDistanceZ;
	public float getPlayerMoveDistanceZ() {
		return mPlayerMoveDistanceZ;
	}

	// 当前帧摄像机的坐标
	protected SimpleVector mCachedCameraPos = SimpleVector.a();
	// Boss在当前场景中的绝对位置
	protected SimpleVector mCachedBossPos = SimpleVector.a();
	
	protected float mBossMoveDistanceZ;
	public float getBossMoveDistanceZ() {
		return mBossMoveDistanceZ;
	}

	public SimpleVector getCachedPlayerPos() {
		return mCachedPlayerPos;
	}

	public SimpleVector getCachedBossPos() {
		return mCachedBossPos;
	}

	public SimpleVector getCachedCameraPos() {
		return mCachedCameraPos;
	}
	
	/**
	 * Marks visibility for the next onUpdate and re-arms the one-shot kill handling. When
	 * starting, every stage with id 1 is entered in turn and the last such stage ends up current.
	 */
	public void setSartPlay(boolean pStart) {
		mStartPlay = pStart;
		mBossVisibilityDirty = true;
		// BOSS被杀信号置于true
		mBossKillFlag = true;
		
		if (mStartPlay) {
			for (BossStage stage : mStages) {
				if (stage != null && stage.getId() == 1) {
					mCurrentStage = stage;
					mCurrentStage.onEnter();
				}
			}
			
			// This throws only when no stage has id 1 and no stage was already current before the
			// call.
			if (mCurrentStage == null) {
				throw new RuntimeException("Cannot find stage 1 for boss!");
			}
		}
	}
	
	protected boolean mBossVisibilityDirty;
	protected boolean mStartPlay;
	
	// BOSS被杀信号
	protected boolean mBossKillFlag;
	
	// 是否被玩家击杀
	protected boolean mKilledByPlayer = false;
	
	public BossAiBase() {
		super();
	}

	@Override
	protected void onAddedToGameEntity(GameEntity gameEntity) {
		super.onAddedToGameEntity(gameEntity);
		
		// The timed trigger passes the frame time in milliseconds as a Long, the update trigger
		// passes the colliding entity and the impact force, and the event trigger simply resets.
		mOnUpdateListener = new TriggerListener(this) {
			@Override
			public void onTriggered(Object aTimer) {
				((BossAiBase)mOwner).onUpdate((Long)aTimer);
			}
		};
		
		mOnHitListener = new TriggerListener(this) {
			@Override
			public void onTriggered(Object aCollidedEntity, float aImpactForce) {
				((BossAiBase)mOwner).onHit((GameEntity)aCollidedEntity, aImpactForce);
			}
		};
		
		mOnResetListener = new TriggerListener(this) {
			@Override
			public void onTriggered(Object aContext) {
				((BossAiBase)mOwner).reset();
			};
		};
		
		gameEntity.getTimedTriggers().add(mOnUpdateListener);
		gameEntity.getUpdateTriggers().add(mOnHitListener);
		gameEntity.getEventTriggers().add(mOnResetListener);
	}
	
	public void addStage(BossStage pStage) {
		mStages.add(pStage);
	}
	
	@Override
	public void reset() {
		mKilledByPlayer = false;
		// 暂停比赛计时
		mRaceData.setUpdateRaceTime(false);
		
		for (BossStage stage : mStages) {
			stage.onReset();
		}
		
		for (BossStage stage : mStages) {
			if (stage != null && stage.getId() == 1) {
				mCurrentStage = stage;
				mCurrentStage.onEnter();
				
				break;
			}
		}
		mHp = mFullHp;
		mDistanceToCamera = DISTANCE_TO_CAMERA;
		mOnHitShakeRadius = 0;
		
		// 清除技能护盾
		mHasSkillShield = false;
		// The shield was just cleared, so this takes the health branch with 0 damage while mHp >
		// 0. It pushes the full HP to the HUD, but it also starts the hit shader, sets the shake
		// phase to 1 and calls the stage's onHit.
		loseHP(0);
	}
	
	/**
	 * True while shaking, while the current stage is in any state other than RUNNING, or before
	 * play starts. A null current stage alone does not make the boss invincible.
	 */
	public boolean isInvincible() {
		return
				mOnHitShakeRadius > 0 ||
				(mCurrentStage != null &&
				 mCurrentStage.getStage() != BossStage.STAGE.RUNNING) ||
				!mStartPlay;
	}
	
	protected void onInit() {
		// Assumes playerCar and bossCar carry MODEL3D components and bossCar carries an ITEM_BOSS
		// component. mNpcModels matches npcCars index for index, or stays null when there are no
		// NPC cars.
		mRaceData = (BossFightData)GameInterface.getInstance().getRace().getRaceData();
		
        mPlayerModel = (ModelComponent)mRaceData.playerCar.getComponent(ComponentType.MODEL3D);
        mBossModel = (ModelComponent)mRaceData.bossCar.getComponent(ComponentType.MODEL3D);
        mItemBoss = (BossItemComponent)mRaceData.bossCar.getComponent(ComponentType.ITEM_BOSS);

        if(mRaceData.npcCars != null){
        	mNpcModels = new ModelComponent[mRaceData.npcCars.length];
        	for(int i = 0; i < mRaceData.npcCars.length; i++){
        		mNpcModels[i] = (ModelComponent)mRaceData.npcCars[i].getComponent(ComponentType.MODEL3D);
        	}
        } else {
        	mNpcModels = null;
        }
        
        for (BossStage stage : mStages) {
			stage.onInit(mRaceData);
		}
        
        mChannelIndex = AnimeChannelIds.allocate();
        mChannel = mRaceData.bossCar.getGameContext().getRenderer().getAnimeManager().getChannel(mChannelIndex);
        mCurrentAnimState = EAnimState.EINVALD;
	}

	protected void onUpdate(long pDtMs) {
		// Race data is only looked up here, so the first frame performs the whole setup from
		// onInit.
		if (mRaceData == null) {
			onInit();
		}
		
		// Passes mStartPlay to the b call of the main object and of every extra object, then
		// clears the flag, so this runs once per setSartPlay.
		if ( mBossVisibilityDirty ) {
			mBossModel.getObject3d().b(mStartPlay);
			for ( Map.Entry<String, Object3D> e : mBossModel.getExtraObject3ds().entrySet() ) {
				e.getValue().b(mStartPlay);
			}
			mBossVisibilityDirty = false;
		}
		
		SimpleVector vPlayerPos = mPlayerModel.position(Util.sTmpVec0);
		// The old cached z is read before it is overwritten, so this value is this frame's z step.
		// On the first frame it is measured from the initial cached vector.
		mPlayerMoveDistanceZ = vPlayerPos.z - mCachedPlayerPos.z;
		// 依赖玩家的坐标计算BOSS的坐标
		mCachedPlayerPos.b(vPlayerPos);

		// Outside boss camera time the distance is held at 800. Inside it, the camera position is
		// the player position plus 1200 on z and the distance is 100, so the boss lands at player
		// z + 1300.
		if (!mRaceData.mBossStageCameraTime) {
			// 游戏开始状态，摄像机与车保持固定距离
			LogHandler.cameraController.follow.getCamera().a(mCachedCameraPos);
			mDistanceToCamera = DISTANCE_TO_CAMERA;
		} else {
			mCachedCameraPos.b(vPlayerPos);
			mCachedCameraPos.z += 1200;
			mDistanceToCamera = 100;
		}
		
		//==========================================================
		// Check Boss stage
		
		// 帧间隔（秒）
		double f = pDtMs * 0.001F;
		
		// Here f is the frame time in seconds. Once the final stage is EXITING, onKilling runs
		// once per play start and the distance grows by 120 units per second; a 50 ms frame adds 6
		// units.
		if (mCurrentStage != null &&
			mCurrentStage.getStage() == BossStage.STAGE.EXITING && // 处于退出状态
			mCurrentStage.isFinalStage()) // 且已经最后一个阶段
		{
			// BOSS被击杀的处理只触发一次
			if (mBossKillFlag) {
				onKilling();
				mBossKillFlag = false;
			}
			mDistanceToCamera += f * 120;

			float z = mDistanceToCamera + mCachedCameraPos.z;
			msTmpVec_0.b(0,0,z);
		} else {
			float z = mCachedCameraPos.z + mDistanceToCamera;
			msTmpVec_0.b(0,0,z);
		}
		
		// The transform is cleared and rebuilt every frame, so the shake offset added below sits
		// on a fresh position and never accumulates.
		mBossModel.clearTranslation();
		mBossModel.translate(msTmpVec_0);
		
		// After the translate has used msTmpVec_0, it holds last frame's boss position, and the
		// boss z step is measured against it.
		SimpleVector vTmpBossPosPrev = msTmpVec_0;
		vTmpBossPosPrev.b(mCachedBossPos);
		// Boss所在的绝对位置
		mCachedBossPos.b(mBossModel.position(Util.sTmpVec1));
		mBossMoveDistanceZ = mCachedBossPos.z - vTmpBossPosPrev.z;
		
		//======================================
		// Ai
		if (!mStartPlay) {
			// Before play starts, the boss is still placed and cached each frame, but no shake,
			// stage switch or stage update happens.
			return;
		}
		
		// The phase grows by 40 per second, from 1 to past 4π (about 12.57), which takes about
		// 0.29 s; at 16 ms frames that is 0.64 per frame, or 18 frames. The x offset is
		// MathUtil.sin of the phase times 8.
		if (mOnHitShakeRadius > 0) {
			mOnHitShakeRadius += pDtMs * 0.001 * ON_HIT_SHAKE_SPEED;
			
			if (mOnHitShakeRadius > ON_HIT_SHAKE_MAX_RADIUS) {
				mOnHitShakeRadius = 0;
			} else {
				msTmpVec_0.b(
						MathUtil.sin(mOnHitShakeRadius) * ON_HIT_SHAKE_X,
						0,
						0
				);

				mBossModel.translate(msTmpVec_0);
			}
		}
		
		// 切换到下一个阶段
		if (mCurrentStage != null &&
			mCurrentStage.getStage() == BossStage.STAGE.READY_TO_EXIT)
		{
			// On READY_TO_EXIT the stage's skill is reset. Then either the stage with the next id
			// is entered, or after the final stage onKilled runs and the current stage becomes
			// null, which halts stage updates and playAnimation until reset or setSartPlay picks
			// stage 1 again.
			mCurrentStage.resetSkill();
			if (!mCurrentStage.isFinalStage()) {
				// 还不是最后一个状态，进入下一个状态
				boolean found_new_stage = false;
				for (BossStage stage : mStages) {
					if (stage.getId() == mCurrentStage.getId() + 1) {
						mCurrentStage = stage;
						found_new_stage = true;
						break;
					}
				}

				if (!found_new_stage) {
					throw new RuntimeException("Cannot find stage " + (mCurrentStage.getId() + 1) + " for boss!");
				}

				mCurrentStage.onEnter();
			} else {
				// 最后一个状态，退出不要切换了
				Log.i("BossAi", "------is final stage-----");
				onKilled();
				mCurrentStage = null;
			}
		}
		
		if (mCurrentStage != null) {
			mCurrentStage.onUpdate(pDtMs);
			playAnimation();
		}
	}

	/**
	 * Per-frame hook that runs right after the current stage's update; the base class plays
	 * nothing.
	 */
	protected void playAnimation() {
	}
	
	/**
	 * Stops the player's gun and each NPC gun that is currently shooting; cars without a GUN
	 * component are skipped.
	 */
	public void stopShoot(){
		MachineGun gun = (MachineGun) mRaceData.playerCar
				.getComponent(ComponentType.GUN);
		if (gun != null) {
			if (gun.isShoot()) {
				gun.stopShoot();
			}
		}
		
		if(mRaceData.npcCars != null){
			for (int i = 0; i < mRaceData.npcCars.length; i++) {
				gun = (MachineGun) mRaceData.npcCars[i].getComponent(ComponentType.GUN);
				if (gun != null) {
					if (gun.isShoot()) {
						gun.stopShoot();
					}
				}
			}
		}
	}

	/**
	 * Collision damage is dropped while isInvincible holds, so a second hit during the shake from
	 * the first one does nothing.
	 */
	public void onHit(GameEntity pCollidedEntity, float pImpactForce) {
		if (isInvincible()) {
			return;
		}
		loseHP(pImpactForce);
	}
	
	/**
	 * Bypasses the shake and start-of-play checks of onHit; damage still needs a current stage in
	 * RUNNING.
	 */
	public void loseHPByAlways(float pImpactForce) {
		if(mCurrentStage != null 
				&& (mCurrentStage == null || mCurrentStage.getStage() == BossStage.STAGE.RUNNING)){
			
			loseHP(pImpactForce);
		}
	}
	
	/**
	 * Example: with mShieldFullHp 10 and mShieldHp 10, a hit of 3 leaves 7 and sends 70 as the
	 * percent. A further hit of 8 drives the shield to -1, sends -1, drops the shield and recurses
	 * with 0, so the 1 point beyond the shield is not taken from mHp.
	 */
	private void loseHP(float pImpactForce){
		// 有护盾伤害先扣护盾,护盾破了再用主血量抵扣
		if (mHasSkillShield && mShieldHp > 0) {
			mShieldHp -= pImpactForce;
			if (mShieldHp > 0) {
				// 发送消息，boss通知hud更新护盾
				int livePercent = (int)(100 * mShieldHp / mShieldFullHp);
				Message msg = Message.obtain();
				msg.what = 13;
				msg.arg1 = 2;
				msg.arg2 = livePercent;
				GameViewManager.getInstance().handler.sendMessage(msg);
				
			} else {
				// 发送消息，护盾已破
				Message msg = Message.obtain();
				msg.what = 13;
				msg.arg1 = 2;
				msg.arg2 = -1;
				GameViewManager.getInstance().handler.sendMessage(msg);
				
				mHasSkillShield = false;
				loseHP(0);
			}
		
		} else {
			// Runs only while mHp > 0, so hits after death change nothing. The HUD gets the
			// remaining HP truncated to an int, which may be negative. Each hit restarts the
			// shader with 125 and 500, starts the shake, notifies the stage and fires the entity's
			// update triggers with the player car.
			if (mHp > 0){
				//正常扣HP
				mHp -= pImpactForce;
				
				if (mHp <= 0) {
					mKilledByPlayer = true;
				}
				// 发送消息，boss通知hud更新血量
				Message msg = Message.obtain();
				msg.what = 13;
				msg.arg1 = 1;
				msg.arg2 = (int)mHp;
				GameViewManager.getInstance().handler.sendMessage(msg);
				
				if (mbossShader == null) {
					mbossShader = (BossHitedEffect)ShaderEffectManager.getInstance().obtainEffect(Res.SHADER_TYPE.BOSS_HITED, true);
				}
				
				mbossShader.start(125.0F, 500.0F);
				
				mOnHitShakeRadius = 1;
				
				if (mCurrentStage != null) {
					mCurrentStage.onHit();
				}
				mGameEntity.triggerUpdate( mRaceData.playerCar );
			}
		}
		
		// Checked after either branch, so every call while mHp <= 0 marks the score finished and
		// stops all guns again.
		if (isKilled()) {
			//boss死亡的时候告诉计分组件已经完成比赛了
			ScoreComponent mScore = (ScoreComponent) GameInterface
					.getInstance().getRace().getRaceData().playerCar
					.getComponent(ComponentType.SCORE);
			mScore.setFinished(true);
			
			stopShoot();
		}
	}

	protected BossItemComponent mItemBoss;

	/**
	 * Called from onUpdate once the final stage leaves READY_TO_EXIT; mItemBoss is set in onInit.
	 */
	protected void onKilled() {
		mItemBoss.startRace();	
	}
	
	/**
	 * Called once per play start, when the final stage is EXITING.
	 */
	protected void onKilling() {
		mItemBoss.startPickups();
	}
	
	// 检查是否出现技能护盾
	public void setShieldFullHp(float pShieldHp){
		// Also refills the current shield to full; the shield only absorbs damage after
		// setHasSkillShield(true).
		mShieldFullHp = pShieldHp;
		mShieldHp = mShieldFullHp;
	}
	
	public void setHasSkillShield(boolean hasShield){
		mHasSkillShield = hasShield;
	}
	
	public float getShieldHp(){
		return mShieldHp;
	}
	
	public float getShieldFullHp(){
		return mShieldFullHp;
	}
	
	public boolean getIsStartPlay(){
		return mStartPlay;
	}
	
	
	/**
	 * Requires a current stage, which is null once the final stage has been left.
	 */
	public void escape(){
		mCurrentStage.onEscape();
	}
	
	public boolean isKilledByPlayer(){
		return mKilledByPlayer;
	}
}
