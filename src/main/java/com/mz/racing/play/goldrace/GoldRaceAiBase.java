/*
 * Drives the gold-race big car as an entity component. It hooks three listeners onto the entity
 * and moves the car along z relative to the camera on each timed update. Hits lower its HP. The
 * update listener calls updateAi, which resolves the race models on first use. It then runs a
 * timed speed-up chase, a first-appearance approach from far ahead, or pins the car at a fixed
 * distance ahead of the camera. onHit reports HP to the 2D view, drops gold and restarts the chase
 * at each fifth of full HP, and drops the final gold at zero.
 */
package com.mz.racing.play.goldrace;

import android.os.Message;

import com.mz.jpctl.animation.AnimeChannel;
import com.mz.jpctl.animation.AnimeChannelIds;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.trigger.TriggerListener;
import com.mz.jpctl.resource.GoldAiHittedEffect;
import com.mz.jpctl.resource.RandomCreateObjects;
import com.mz.jpctl.util.LogHandler;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.RaceScene;
import com.mz.racing.play.components.GoldCarrier;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.io.Serializable;
import java.util.Map;

public class GoldRaceAiBase extends Component implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected TriggerListener mOnHitListener = null;
	protected TriggerListener mOnUpdateListener = null;
	protected TriggerListener mOnResetListener = null;

	//大车血量
	protected float mFullHp = 100.f;
	/**
	 * Current HP; once it is 0 or below, isDead is true and updateAi and onHit return early.
	 */
	protected float mHp = 100.f;
	
	/**
	 * Shared scratch values, also used by GoldRaceBigCarComponent and GoldRaceCivilianSpawner, so
	 * their contents only hold within a single call.
	 */
	public static SimpleVector tempVector = SimpleVector.a();
	public static SimpleVector tempVector2 = SimpleVector.a();
	public static Matrix tempMatrix = new Matrix();

	//当前轮次开始游戏
	protected boolean mStartPlay;
	/**
	 * Player z movement since the previous update, measured against mCachedPlayerPos.
	 */
	protected float mPlayerMoveDistanceZ;
	//大车
	protected ModelComponent mBigCarModel; 
	protected float mBigcarMoveDistanceZ;

	protected RaceScene mRaceData;

	protected ModelComponent mPlayerModel;
	protected ScoreComponent mPlayerScore;

	protected float mPercent;
	protected SimpleVector mCachedPlayerPos = SimpleVector.a();
	protected SimpleVector mCachedBigcarPos = SimpleVector.a();
	protected SimpleVector mCachedCameraPos = SimpleVector.a();

	//大车距离摄像机的距离
	protected float mDistanceToCamera = 500.f;

	protected GoldAiHittedEffect mBigcarShader;

	protected int mChannelIndex = -1;
	protected AnimeChannel mChannel;

	protected ModelComponent[] mNpcModels;
	protected int mGoldNum = 0;
	protected int mGoldNumFinal = 0;

	/**
	 * Remaining fifth-of-HP drop thresholds: 4 puts the first threshold at 80% of full HP.
	 */
	private int mDropGoldLastTimes = 4;

	/**
	 * While true, updateAi runs the timed chase and returns before the normal placement.
	 */
	protected boolean mCanBigcarSpeedup = false;
	protected long mBigcarSpeedupTime = 0;
	protected float mMaxSpeed = 0;
	protected float mNormalSpeed = 0;
	
	/**
	 * Set when visibility is reapplied; while true the car approaches from 1500 ahead of the
	 * camera.
	 */
	protected boolean mBigcarFirstAppear = false;
	protected long mBigcarFirstAppearSpeeddownTime = 0l;
	/**
	 * Offset added to the 1500 start distance during first appearance, negative when normal speed
	 * is below max; only reset clears it.
	 */
	protected float mCurDistance2 = 0;
	/**
	 * Chase offset ahead of the camera during speed-up, seeded with mDistanceToCamera at each gold
	 * drop.
	 */
	private float mCurrentDistance;// 本次追击摄像机距离

	/**
	 * Set by setStartPlay so the next updateAi applies mStartPlay to the car's objects once.
	 */
	protected boolean mBigcarVisibilityDirty;	
	
	@Override
	public ComponentType getType() {
		return ComponentType.AI;
	}
	
	/**
	 * Removes each listener from the same trigger list it was added to and releases the channel
	 * id; mChannel is assigned in initRaceModels, which updateAi runs on its first call.
	 */
	@Override
	public void destroy() {
		if (mGameEntity != null) {
			mGameEntity.getUpdateTriggers().remove(mOnHitListener);
			mGameEntity.getTimedTriggers().remove(mOnUpdateListener);
			mGameEntity.getEventTriggers().remove(mOnResetListener);
		}

		AnimeChannelIds.release(mChannelIndex);
		mChannel.stop();
		
		mBigcarShader = null;
	}

	public void setFullHp(float aFullHp) {
		mFullHp = aFullHp;
	}
	
	public float getFullHp() {
		return mFullHp;
	}

	public void setMaxSpeed(float mMaxSpeed) {
		this.mMaxSpeed = mMaxSpeed;
	}
	
	public void setNormalSpeed(float normalSpeed) {
		mNormalSpeed = normalSpeed;
	}

	public boolean isDead() {
		return this.mHp <= 0;
	}

	public void setStartPlay(boolean aStartPlay) {
		mStartPlay = aStartPlay;
		mBigcarVisibilityDirty = true;
	}

	/**
	 * The timed triggers pass elapsed time to updateAi, the update triggers pass an entity and
	 * damage to onHit, and the event triggers drive reset.
	 */
	@Override
	protected void onAddedToGameEntity(GameEntity gameEntity) {
		super.onAddedToGameEntity(gameEntity);

		mOnUpdateListener = new GoldRaceUpdateListener(this, this);
		mOnHitListener = new GoldRaceHitListener(this, this);
		mOnResetListener = new GoldRaceResetListener(this, this);
		gameEntity.getTimedTriggers().add(mOnUpdateListener);
		gameEntity.getUpdateTriggers().add(mOnHitListener);
		gameEntity.getEventTriggers().add(mOnResetListener);
	}

	/**
	 * Also clears both timers, calls b(false) on the car's main object and posts message 13 with
	 * arg2 = full HP, the same message onHit sends with current HP. Needs mBigCarModel from
	 * initRaceModels.
	 */
	@Override
	public void reset() {
		// 初始化摄像机与本自的距离
		mHp = mFullHp;
		mDistanceToCamera = 500.0f;
		mCanBigcarSpeedup = false;
		mBigcarSpeedupTime = 0;
		mDropGoldLastTimes = 4;
		mBigcarFirstAppearSpeeddownTime = 0l;
		mCurDistance2 = 0;
		mBigCarModel.getObject3d().b(false);
		Message msg = Message.obtain();
		msg.what = 13;
		msg.arg2 = (int) mFullHp ;
		GameViewManager.getInstance().handler.sendMessage(msg);
	}
	
	public boolean isDisabled() {
		return false;
	}

	/**
	 * Resolves the player, big car and optional NPC model components from the current race, and
	 * allocates the animation channel id that destroy releases; a null npcCars leaves mNpcModels
	 * null.
	 */
	protected void initRaceModels() {
		// 大车
		mRaceData = GameInterface.getInstance().getRace().getRaceData();
		mPlayerModel = ((ModelComponent) mRaceData.playerCar.getComponent(ComponentType.MODEL3D));
		mBigCarModel = ((ModelComponent) mRaceData.bigCar.getComponent(ComponentType.MODEL3D));
		if (mRaceData.npcCars != null) {// 飞行模型集
			mNpcModels = new ModelComponent[mRaceData.npcCars.length];
			for (int i = 0; i < mRaceData.npcCars.length; i++) {
				mNpcModels[i] = (ModelComponent)mRaceData.npcCars[i].getComponent(ComponentType.MODEL3D);
			}
		} else {
			mNpcModels = null;
		}
		
		mChannelIndex = AnimeChannelIds.allocate();
		mChannel = mRaceData.bigCar.getGameContext().getRenderer().getAnimeManager().getChannel(mChannelIndex);

		// 设置大车血量
		mHp = mFullHp;
	}

	protected void updateAi(long gameTimeDelta) {
		if (mRaceData == null) {
			initRaceModels();
		}

		if (isDead()) {//死后掉落
			return;
		}

		// Applies mStartPlay to the main object and every extra object, and marks the car as first
		// appearing so it starts far ahead.
		if (mBigcarVisibilityDirty) {
			mBigCarModel.getObject3d().b(mStartPlay);
			for (Map.Entry<String, Object3D> entry : mBigCarModel.getExtraObject3ds().entrySet()) {
				entry.getValue().b(mStartPlay);
			}
	
			mBigcarFirstAppear = true;
			mBigcarVisibilityDirty = false;
		}
		if (mBigCarModel != null) {
			Object3D GOLD_FLAG = mBigCarModel.getExtraObject3d("goldFlag");
			if (GOLD_FLAG != null) {
				GOLD_FLAG.c(0.005f * gameTimeDelta);
			}
		}
		
	
		//更新大车
		LogHandler.cameraController.follow.getCamera().a(mCachedCameraPos);

		//大车开始追击后，前5秒加速，之后转为正常追击速度
		if (mCanBigcarSpeedup) {
			mBigcarSpeedupTime += gameTimeDelta;
			
			if (mBigcarSpeedupTime > 5000) {
				// After 5000 the offset changes by (normal − max) per second: with normal 200 and
				// max 400 it shrinks by 200 per second, pulling the car back toward the camera.
				mCurrentDistance += 0.001f*gameTimeDelta * (mNormalSpeed - mMaxSpeed);
			} else {
				// Example: max 400 and a 16 ms frame grow the offset by 0.001 × 16 × 400 = 6.4.
				mCurrentDistance += 0.001f*gameTimeDelta * mMaxSpeed;
			}
			float distance = mCachedCameraPos.z + mCurrentDistance;
			tempVector.b(0, 0, distance);
			mBigCarModel.clearTranslation();
			mBigCarModel.translate(tempVector);

			//追击5秒后大车与摄像机的距离不大于mDistanceToCamera时，停止加速
			if (mBigcarSpeedupTime > 5000 &&  (tempVector.z - mCachedCameraPos.z) <= mDistanceToCamera) {
				mCanBigcarSpeedup = false;
			}
			// Returning here keeps the chase position set above and skips the placement below for
			// this frame.
			if(mCanBigcarSpeedup) return;
		}
		
		// Runs only while g() on the car object is true; the player cache is refreshed before
		// either placement branch.
		if (mBigCarModel != null && mBigCarModel.getObject3d().g()) {
			SimpleVector playerEye = mPlayerModel.position(Util.vectorB);
			mPlayerMoveDistanceZ = playerEye.z - mCachedPlayerPos.z;

			//重新赋值
			mCachedPlayerPos.b(playerEye);
			
			if (!mBigcarFirstAppear) {// 如果大车不处于首次出场状态
				float distance = mCachedCameraPos.z + mDistanceToCamera;
				tempVector.b(0, 0, distance);
				mBigCarModel.clearTranslation();
				mBigCarModel.translate(tempVector);
				
				// tempVector was already consumed by translate, so it is reused to hold the
				// previous cached car position before mCachedBigcarPos is refreshed.
				SimpleVector lastCachedBigcarPos = tempVector;
				lastCachedBigcarPos.b(mCachedBigcarPos);
				mCachedBigcarPos.b(mBigCarModel.position(Util.vectorC));

				mBigcarMoveDistanceZ = mCachedBigcarPos.z - lastCachedBigcarPos.z;
			} else {//大车首次出场时先置于距摄像机1500处，然后缓慢拉近距离
				// On the first frame the car sits 1500 ahead; the timer then becomes nonzero, so
				// later frames take the approach branch.
				if (mBigcarFirstAppearSpeeddownTime == 0L) {
					float distance = mCachedCameraPos.z + 1500.0f;
					tempVector.b(0, 0, distance);
					mBigCarModel.clearTranslation();
					mBigCarModel.translate(tempVector);
				} else {
					// Example: normal 200 and max 400 give −200 per second, so the car closes from
					// 1500 to the 500 cutoff in about 5 seconds.
					mCurDistance2 += 0.001f * gameTimeDelta * (mNormalSpeed - mMaxSpeed);
					float distance = mCachedCameraPos.z + mCurDistance2 + 1500.0f;
					tempVector.b(0, 0, distance);

					mBigCarModel.clearTranslation();
					mBigCarModel.translate(tempVector);
					float bigcarK = mBigCarModel.position(Util.vectorK).z;
					if (bigcarK - mCachedCameraPos.z <= 500) {
						mBigcarFirstAppear = false;
					}
				}

				// The timer counts only during the approach and is zeroed once the car is within
				// 500, ready for the next appearance.
				if (mBigcarFirstAppear) {
					mBigcarFirstAppearSpeeddownTime += gameTimeDelta;
				} else {
					mBigcarFirstAppearSpeeddownTime = 0L;
				}
			}

		}
	
		if (!mStartPlay) {
			return;
		}

	}

	/**
	 * 大车受伤
	 * 大车在血量掉落到百分之20、40、60、80的时候掉金币、加速超过player、时间5秒
	 */
	public void onHit(GameEntity entity, float damage) {
		// Ignores hits once HP is at or below zero, so death and final gold happen once.
		if (isDisabled() || this.mHp <= 0) {
			return;
		}
		this.mHp -= damage;
		Message msg = Message.obtain();
		msg.what = 13;
		msg.arg2 = (int) mHp ;
		GameViewManager.getInstance().handler.sendMessage(msg);
		if (this.isDead()) {//死后掉金币
			GameInterface.getInstance().getRace().getRaceContext().data.goldCarriersDestroyed++;
			dropFinalGold();
		} else {
			GoldRaceData raceData = (GoldRaceData) GameInterface.getInstance().getRace().getRaceData();
			// The effect is looked up by the race's big car, not the hitting entity, and started
			// with 125 and 500.
			mBigcarShader = (GoldAiHittedEffect) raceData.shaderByCar.get(raceData.bigCar);
			mBigcarShader.start(125.0f, 500.0f);
			
			dropGoldIfHurt(mHp);
		}
	}

	protected void dropGoldIfHurt(float hp) {
		//大车每次血量被消耗掉5分之一会掉落部分金币
		if (hp <= mFullHp * mDropGoldLastTimes / 5.f) {
			// Restarts the chase at the steady distance with a fresh five-second timer.
			mCurrentDistance = mDistanceToCamera;
			mDropGoldLastTimes--;
			GameInterface.addPickable(RandomCreateObjects.PICKABLE_ITEM_TYPE.Gold, mGoldNum);	// 制定比例掉落金币
			mBigcarSpeedupTime = 0;
			mCanBigcarSpeedup = true;
			
			//重置并启用掉落组件
			GoldCarrier goldCarrier = ((GoldCarrier)mGameEntity.getComponent(ComponentType.GOLD_CARRIER));
			goldCarrier.setTriggered(false);
			goldCarrier.setEnable(true);
			goldCarrier.onHit(mRaceData.playerCar);
		}
	}

	// 死亡后金币掉落
	protected void dropFinalGold() {
		mBigCarModel.getObject3d().b(false);
		GameInterface.addPickable(RandomCreateObjects.PICKABLE_ITEM_TYPE.Gold, mGoldNumFinal);
	}
		
	public void setGoldNum(int aGoldNum) {
		mGoldNum = aGoldNum;
	}
	public void setGoldNumFinal(int aGoldNumFinal) {
		mGoldNumFinal = aGoldNumFinal;
	}
	
	public boolean isStartPlay() {
		return mStartPlay;
	}
}
