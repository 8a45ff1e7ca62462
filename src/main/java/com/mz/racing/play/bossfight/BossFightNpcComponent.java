/*
 * Drives an NPC car in the boss fight through listeners on its entity: timed triggers call
 * onUpdate, update triggers call onHit, and event triggers call reset. While the race is not
 * paused, onUpdate drifts the NPC sideways toward random targets with a matching tilt, eases a
 * knock-down offset in and out, and fires a weapon every ATTACK_TIME unless knocked down. It then
 * pins the NPC at a z set from the player or the boss camera plus mDistanceOffset, and derives a
 * speed from the z change. destroy unregisters the listeners.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.math.MathUtil;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.trigger.TriggerListener;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.components.RaceComponentBase;
import com.mz.racing.play.components.WeaponComponent;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.ItemContext;
import com.mz.racing.play.shoot.MachineGun;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

/***************************************
 * NPC 组件
 ***************************************/
public class BossFightNpcComponent extends RaceComponentBase
{
	/**
	 * onHit sets this much knock-down time, in the units of elapsed; with elapsed 20 per frame it
	 * lasts 250 frames.
	 */
	protected static final long		KNOCK_DOWN_TIME			= 5 * 1000;
	/**
	 * Target z offset while knocked down; the NPC eases toward it, then back to 0 after recovery.
	 */
	protected static final float	KNOCK_DOWN_DISTANCE		= -300;

	/**
	 * Multiplied by half the 550 width, each sideways step is 0.30 × 550 × 0.5 = 82.5 units.
	 */
	protected static final float	MOVE_DISTANCE			= 0.30f;								// 移动的距离，越大跑得越远
	protected static final float	MOVE_ROTATION_MAX		= 0.4f;								// 最大偏移角度
	protected static final long		MOVE_FREQUENCY			= 5 * 1000;							// 移动频率
	protected static final long		ATTACK_TIME				= 5 * 1000;									// 5秒开一次枪

	protected BossFightData				mRaceData;
	protected ModelComponent		mNpcModel;
	protected ModelComponent		mPlayerModel;
	protected MoveComponent			mNpcMove;
	protected WeaponComponent		mNpcWeapons;

	/***************************************
	 * 监听触发
	 */
	protected TriggerListener		mOnHitListener			= null;
	protected TriggerListener		mOnUpdateListener		= null;
	protected TriggerListener		mOnResetListener			= null;
	/***************************************
	 * 每次撞击持续多久
	 */
	protected long					mKnockDownTime;
	/***************************************
	 * 撞击向下偏移量的距离，随着撞击时间长短不同，偏移量也变化
	 */
	protected float					mKnockDownDistance;
	/***************************************
	 * 旋转的偏移角度
	 */
	protected float					mRotation;

	/***************************************
	 * 与Player 移动的距离
	 */
	protected float					mDistanceOffset;
	/**
	 * Current lateral position, eased toward mNextXOffset; setXOffset sets both, so the NPC starts
	 * at rest.
	 */
	protected float					mXOffset;

	protected BossAiBase					mBossAi;
	/**
	 * Time spent at the target; a new target is chosen once it reaches MOVE_FREQUENCY.
	 */
	protected long					mMoveTime;
	protected float					mNextXOffset;
	/**
	 * Time since the last shot, compared with ATTACK_TIME.
	 */
	protected long					mAttackTime;
	protected MachineGun				mGun;

	public BossFightNpcComponent()
	{

	}

	@Override
	public void destroy()
	{
		super.destroy();
		// Listeners exist only after onAddedToGameEntity; this check covers a component that was
		// never attached.
		if (mGameEntity != null)
		{
			mGameEntity.getUpdateTriggers().remove(mOnHitListener);
			mGameEntity.getTimedTriggers().remove(mOnUpdateListener);
			mGameEntity.getEventTriggers().remove(mOnResetListener);
		}
	}

	/***************************************
	 * 设置于Player 的距离
	 ***************************************/
	public void setDistance(float _distanceOffset)
	{
		mDistanceOffset = _distanceOffset;
	}

	public void setXOffset(float _offset)
	{
		mXOffset = _offset;
		mNextXOffset = mXOffset;
	}

	@Override
	protected void onAddedToGameEntity(final GameEntity _gameEntity)
	{
		super.onAddedToGameEntity(_gameEntity);
		mOnUpdateListener = new TriggerListener(this)
		{
			@Override
			public void onTriggered(Object _owner)
			{
				((BossFightNpcComponent) mOwner).onUpdate((Long) _owner);
			}
		};
		mOnHitListener = new TriggerListener(this)
		{
			@Override
			public void onTriggered(Object _owner)
			{
				((BossFightNpcComponent) mOwner).onHit((GameEntity) _owner);
			}
		};
		mOnResetListener = new TriggerListener(this)
		{
			@Override
			public void onTriggered(Object _owner)
			{
				((BossFightNpcComponent) mOwner).reset();
			}
		};
		_gameEntity.getTimedTriggers().add(mOnUpdateListener);
		_gameEntity.getUpdateTriggers().add(mOnHitListener);
		_gameEntity.getEventTriggers().add(mOnResetListener);
		// Both timers start at a random fraction of half their interval, so the first move and
		// shot come sooner and at different times for different NPCs.
		mMoveTime = (long) (MathUtil.randomFloat() * 0.5f * MOVE_FREQUENCY);
		mAttackTime = (long) (MathUtil.randomFloat() * 0.5f * ATTACK_TIME);
	}

	protected void onUpdate(long elapsed)
	{
		// Components are fetched lazily on the first update and kept; each lookup happens only
		// while the field is still null.
		if (mNpcModel == null)
		{
			mNpcModel = (ModelComponent) mGameEntity.getComponent(Component.ComponentType.MODEL3D);
		}
		if (mNpcMove == null)
		{
			mNpcMove = (MoveComponent) mGameEntity.getComponent(Component.ComponentType.MOVE);
		}
		if (mNpcWeapons == null)
		{
			mNpcWeapons = (WeaponComponent) mGameEntity.getComponent(Component.ComponentType.WEAPON);
		}
		if (mRaceData == null)
		{
			mRaceData = (BossFightData) GameInterface.getInstance().getRace().getRaceData();
		}
		if (mPlayerModel == null)
		{
			mPlayerModel = (ModelComponent) mRaceData.playerCar
					.getComponent(Component.ComponentType.MODEL3D);
		}
		if (mBossAi == null)
		{
			mBossAi = (BossAiBase) mRaceData.bossCar.getComponent(Component.ComponentType.AI);
		}
		if (mGun == null)
		{
			mGun = (MachineGun) mGameEntity.getComponent(Component.ComponentType.GUN);
		}
		// Once the boss is killed the NPC is frozen, with no movement, repositioning or gun
		// update.
		if (mBossAi.isKilled())
		{
			return;
		}
		// Shared static scratch vectors from BossAiBase; outPos serves below as the position
		// before this frame's move.
		SimpleVector npcPos = BossAiBase.msTmpVec_0;
		SimpleVector outPos = BossAiBase.msTmpVec_1;
		mNpcModel.getObject3d().b(outPos);
		// 左右移动
		if (!mRaceData.isPaused())
		{
			if (mMoveTime >= MOVE_FREQUENCY)
			{
				// 横向范围 -275 ~ 275
				mNextXOffset = mXOffset + (MathUtil.randomBoolean() ? MOVE_DISTANCE : -MOVE_DISTANCE)
						* 550
						* 0.5f;
				mNextXOffset = Math.max(-275, Math.min(275, mNextXOffset));
				mMoveTime = (long) (MathUtil.randomFloat() * 0.5f * MOVE_FREQUENCY);
			}
			// Rotation is rebuilt from zero each frame, so the tilt is absolute rather than
			// cumulative.
			mNpcModel.clearRotation();
			// Within 10 units counts as arrived; only then does the wait timer run and the tilt
			// relax toward 0.
			if (Math.abs(mXOffset - mNextXOffset) < 10)
			{
				mMoveTime += elapsed;
				mRotation = MathUtil.approach(mRotation, 0, 0.05f);
			}
			else
			{
				if (((mNextXOffset - mXOffset) > 0))
				{
					mRotation = MathUtil.approach(mRotation, MOVE_ROTATION_MAX, 0.05f);
				}
				else
				{
					mRotation = MathUtil.approach(mRotation, -MOVE_ROTATION_MAX, 0.05f);
				}
				mXOffset = MathUtil.approach(mXOffset, mNextXOffset, 0.05f);
			}
			mNpcModel.rotateZ(mRotation);
			if (mKnockDownTime > 0)
			{
				// Snaps within 0.01 so the offset settles exactly on the target.
				if (Math.abs(mKnockDownDistance - KNOCK_DOWN_DISTANCE) < 0.01f)
				{
					mKnockDownDistance = KNOCK_DOWN_DISTANCE;
				}
				else
				{
					mKnockDownDistance = MathUtil.approach(mKnockDownDistance, KNOCK_DOWN_DISTANCE,
							0.05f);
				}
				// Clamped at zero so that isKnockedDown turns false and the recovery branch eases
				// the offset back.
				mKnockDownTime -= elapsed;
				if (mKnockDownTime < 0)
				{
					mKnockDownTime = 0;
				}
			}
			else
			{
				if (Math.abs(mKnockDownDistance) < 0.01f)
				{
					mKnockDownDistance = 0;
				}
				else
				{
					mKnockDownDistance = MathUtil
							.approach(mKnockDownDistance, 0, 0.05f);
				}
			}
			// No shots while knocked down, and the attack timer does not advance then.
			if (!isKnockedDown())
			{
				// 发射子弹
				if (mAttackTime >= ATTACK_TIME)
				{
					ItemContext _itemContext = new ItemContext();
					// Crossbow is preferred over cobweb; with neither, itemId keeps ItemContext's
					// default.
					if (mNpcWeapons.findItem(EItemType.ECROSSBOW) != null)
					{
						_itemContext.itemId = 40;
					}
					else if (mNpcWeapons.findItem(EItemType.ECOBWEB) != null)
					{
						_itemContext.itemId = 42;
					}
					_itemContext.attacker = mGameEntity;
					mNpcWeapons.useItem(_itemContext, GameInterface.getInstance().getRace());
					// Reset to 0 rather than reduced by ATTACK_TIME, so leftover time is dropped.
					mAttackTime = 0;
				}
				else
				{
					mAttackTime += elapsed;
				}
			}
		}
		// During the boss-stage camera, z follows the player's model; otherwise it follows the
		// boss AI's cached camera position.
		if (mRaceData.mBossStageCameraTime)
		{
			npcPos.b(mXOffset,
					0,
					((ModelComponent) mPlayerModel.getComponent(Component.ComponentType.MODEL3D))
							.position(Util.vectorK).z + mDistanceOffset + mKnockDownDistance);
		}
		else
		{
			npcPos.b(mXOffset, 0, mBossAi.getCachedCameraPos().z + mDistanceOffset
					+ mKnockDownDistance);
		}
		mNpcModel.clearTranslation();
		mNpcModel.translate(npcPos);
		// Speed is the z change scaled by 1000 / elapsed; moving 10 units over elapsed 20 gives
		// 500.
		mNpcMove.setSpeed(1000 * (npcPos.z - outPos.z) / elapsed);
		if (mGun != null)
		{
			mGun.onUpdate(elapsed);
		}
	}

	public boolean isKnockedDown()
	{
		return mKnockDownTime > 0;
	}

	protected void onHit(GameEntity _emitter)
	{
		// Each hit restarts the full knock-down time; hits do not add up.
		mKnockDownTime = KNOCK_DOWN_TIME;
	}

	@Override
	public void reset()
	{
		super.reset();
		// Clears knock-down and tilt at once and re-randomises both timers as on attach; mXOffset
		// and mNextXOffset are kept.
		mKnockDownTime = 0;
		mKnockDownDistance = 0;
		mRotation = 0;
		mMoveTime = (long) (MathUtil.randomFloat() * 0.5f * MOVE_FREQUENCY);
		mAttackTime = (long) (MathUtil.randomFloat() * 0.5f * ATTACK_TIME);
	}
}
