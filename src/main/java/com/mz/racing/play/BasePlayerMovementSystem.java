/*
 * Base for the race system that moves the player. createInstance picks a concrete subclass by
 * package level. The base keeps the collision-penalty flags and the camera follow offset that
 * subclasses update. Three separate flags can each switch the collision penalty off, and
 * isDisablePenalty reports them combined. The camera offset is stepped each frame from
 * acceleration and pushed to CameraManager.
 */
package com.mz.racing.play;

import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.util.camera.CameraManager;
import com.mz.jpctl.math.MathUtil;

public abstract class BasePlayerMovementSystem extends RaceSystem
{
	// 是否禁用障碍物
	protected boolean mDisablePenalty = false;
	// 是否需要无敌禁用碰撞结果
	protected boolean mInvincibilityDisablePenalty = false;

	// 是否需要护甲禁用碰及居结果
	protected boolean mArmorDisablePenalty = false;

	protected boolean mEnablePlayerCollisionSystem = false;

	protected final static float CAMREA_MAX = 500.0f;

	protected final static float CAMREA_MIN = 200.0f;

	protected final static float CAMERA_OFFSET = -40.0f;

	protected final static float TURN_CHANGE_SPEED = 30.0f;

	protected final static float CAMERA_CHANGE_SPEED = 1.0f;

	/*
	 * 是否允许碰撞后的破坏效果
	 */
	protected boolean mEnableCollisionDestroy = true;

	protected float mCameraOffset = 0.0f;

	public BasePlayerMovementSystem(Race race)
	{
		super(race.getGameContext());

		mEnableCollisionDestroy = race.getRaceData().env.enableCollisionDestroy;
	}
	
	public static BasePlayerMovementSystem createInstance(Race race, int packageBaseLevel)
	{
		BasePlayerMovementSystem playerMovementSystem = null;
		// Level 0 builds PlayerMovementSystem_v0 and level 1 builds PlayerRaceCar; any other level
		// fails Assertions.check and, if that call returns, null is returned.
		switch(packageBaseLevel)
		{
		case 0: 
			playerMovementSystem = new PlayerMovementSystem_v0(race);
			break;
		case 1:
			playerMovementSystem = new PlayerRaceCar(race);
			break;
			default: 
				Assertions.check(false);
				break;
		}
		return playerMovementSystem;
	}

	/**
	 * 只要有以下一种情况为true, 即禁用碰撞惩罚.
	 */
	public boolean isDisablePenalty()
	{
		return this.mDisablePenalty || this.mInvincibilityDisablePenalty || this.mArmorDisablePenalty;
	}

	/**
	 * Returns only the plain flag, unlike isDisablePenalty, which also counts the invincibility
	 * and armor flags.
	 */
	public boolean getDisablePenalty()
	{
		return this.mDisablePenalty;
	}

	public void setDisablePenalty(boolean disable)
	{
		this.mDisablePenalty = disable;
	}

	public void setInvincibilityDisablePenalty(boolean disable)
	{
		this.mInvincibilityDisablePenalty = disable;
	}

	public void setArmorDisablePenalty(boolean disable)
	{
		this.mArmorDisablePenalty = disable;
	}

	/**
	 * The argument is stored unchanged, so passing true sets mEnablePlayerCollisionSystem to true.
	 */
	public void SetPlayerCollisionState(boolean disable)
	{
		this.mEnablePlayerCollisionSystem = disable;
	}

	protected float controlAttributeToParameter(float attributeValue)
	{
		// 尾数越小，曲线越平坦，尾数为0 时，200、300 的操控返回相同的值
		float parameter = 1.0f + 0.001f * (attributeValue - 150.0f);
		return parameter;
	}
	
	/**
	 * 
	 * 更新摄像机跟随距离(z轴距离)<br/>
	 */
	protected void updateCameraOffset(float accelerate, long deltaMills)
	{
		float f_stand = 200.0f;
		float f_distance = 300.0f;
		// Maps acceleration 200..500 onto 0..1 and clamps outside that range: 350 gives 0.5, so
		// the target offset is -20; 600 gives 1, so the target is -40.
		float f = Math.max(0, Math.min((accelerate - f_stand) / f_distance, 1));
		float targetOffset = CAMERA_OFFSET * f;
		// The step is scaled by elapsed time at CAMERA_CHANGE_SPEED per second, so a 16 ms frame
		// allows a step of 0.016.
		mCameraOffset = MathUtil.approach(mCameraOffset, targetOffset, CAMERA_CHANGE_SPEED * deltaMills * 0.001f);
		// Any offset above CAMERA_OFFSET + 15, which is -25, is replaced by -25 before it is
		// handed to the camera.
		if (mCameraOffset > CAMERA_OFFSET + 15f)
			mCameraOffset = CAMERA_OFFSET + 15f;
		
		CameraManager.instance.follow.setOffset(mCameraOffset);
	}
	
	public static ESystemType sGetType()
	{
		return ESystemType.EPlayerMovement;
	}

	public void reset()
	{
	};
	
	public ESystemType getType()
	{
		return sGetType();
	}
}
