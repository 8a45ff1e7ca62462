/*
 * A pickable boss-fight item that gives the player one of the items they already have equipped.
 * After the base class clones the models, init picks the type from the player's equipped items in
 * a fixed priority order and attaches a particle effect to each clone. Each frame, update follows
 * the item; when the player comes within the collision radius, it plays the collect sound, clears
 * visibility and posts the item to the game view through addToEquippedItem. Visibility starts
 * false and only the inherited showItem turns it on.
 */
package com.mz.racing.play.bossfight;

import android.os.Message;

import com.mz.jpctl.math.MathUtil;
import com.mz.app.res.R;
import com.mz.jpctl.math.VectorMath;
import com.mz.jpctl.resource.RandomCreateObjects;
import com.mz.jpctl.audio.SoundManager;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.Race;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/***************************************
 * 为玩家添加或捡取一个已经装备的道具
 ***************************************/
public class BossFightItemAddEquipped extends BossFightItemBase
{
	/**
	 * Chosen in init from the equipped items and read at pickup to decide what is granted.
	 */
	public RandomCreateObjects.PICKABLE_ITEM_TYPE	mType;

	@Override
	protected void onCreate(Race _race)
	{
		super.onCreate(_race);
		// Replaces the base default of 3, and must be set before init, because init reads mScale
		// while cloning.
		mScale = 1.8f;
	}

	@Override
	public void setCollisionRadius()
	{
		// Replaces the base value of 400, because init calls this after cloning: pickup triggers
		// within 1000 units of mItemPos.
		mCollisionRadius = 1000;
	}

	@Override
	public void update(long _elapsed)
	{
		// Once picked up or passed, the item stays inert until showItem makes it visible again.
		if (!mVisibility) return;
		// Shared static scratch vector from BossAiBase, so its contents must not be kept beyond
		// this call.
		SimpleVector tmpPosPlayer = BossAiBase.msTmpVec_0;
		for (Object3D _obj : mObject3ds)
		{
			_obj.w().a();
			_obj.a(mItemPos);
			// The amount scales with frame time at 5e-3 per unit of elapsed, so elapsed 20 gives
			// 0.1.
			_obj.c(5e-3f * _elapsed);
			mPlayerObject3d.h(tmpPosPlayer);
			if (VectorMath.distance(mItemPos, tmpPosPlayer) < mCollisionRadius)
			{
				_obj.b(false);
				SoundManager.getInstance().playSound(R.raw.voice_collect_item);
				mVisibility = false;
				if (!addToEquippedItem(mType))
				{
					GameInterface.addPickable(mType, mNumber);
				}
			}
			// The player being more than 50 units further along z means the item was passed. For
			// example, player z 1100 and item z 1000 give 100, so the item is retired without
			// pickup.
			if (tmpPosPlayer.z - mItemPos.z > 50)
			{
				_obj.b(false);
				mVisibility = false;
			}
		}
	}

	@Override
	protected void init(String _path, int _amount)
	{
		super.init(_path, _amount);
		for (Object3D _obj : mObject3ds)
		{
			_obj.a(_obj.e(Util.vectorB), 3.1415927f);
		}
		// Priority is Thunder, then micro air vehicle, then defense, so a player holding both
		// Thunder and defense gets Thunder.
		if (mPlayerData.getEquipItemInfo().hasItem(EItemType.ETHUNDER))
		{
			mType = RandomCreateObjects.PICKABLE_ITEM_TYPE.Thunder;
		}
		else if (mPlayerData.getEquipItemInfo().hasItem(EItemType.EMICRO_AIR_VEHICLE))
		{
			mType = RandomCreateObjects.PICKABLE_ITEM_TYPE.Micro_Air_Vehicle;
		}
		else if (mPlayerData.getEquipItemInfo().hasItem(EItemType.EDEFENSE))
		{
			mType = RandomCreateObjects.PICKABLE_ITEM_TYPE.Defense;
		}
		else
		{
			// With none of the three equipped, init throws, so this item may only be created for a
			// player holding one of them.
			throw new RuntimeException("错误的道具类型: ");
		}
		if (RandomCreateObjects.PICKABLE_ITEM_TYPE.Gold == mType) return;
		for (Object3D _obj : mObject3ds)
		{
			// Each clone gets its own active pick_item_light particle effect.
			ParticleManager.getInstance().spawn(_obj, "pick_item_light").setActive(true);
		}
	}

	/***************************************
	 * 获得已装备的道具
	 ***************************************/
	protected boolean addToEquippedItem(RandomCreateObjects.PICKABLE_ITEM_TYPE _type)
	{
		// The incoming _type is kept here and restored before it is used.
		final RandomCreateObjects.PICKABLE_ITEM_TYPE _chosen = _type;
		int _random = MathUtil.randomInt(2);
		switch (_random)
		{
		case 0:
			_type = RandomCreateObjects.PICKABLE_ITEM_TYPE.Thunder;
			break;
		case 1:
			_type = RandomCreateObjects.PICKABLE_ITEM_TYPE.Micro_Air_Vehicle;
			break;
		case 2:
			_type = RandomCreateObjects.PICKABLE_ITEM_TYPE.Defense;
			break;
		}
		_type = _chosen;
		// Message.obtain reuses a pooled Android Message; the view handler receives what 15, the
		// type's ordinal in arg1 and the count in arg2.
		Message _msg = Message.obtain();
		_msg.what = 15;
		// The receiver must decode this ordinal with the same enum order.
		_msg.arg1 = _type.ordinal();
		_msg.arg2 = mNumber; // 数量
		GameViewManager.getInstance().handler.sendMessage(_msg);
		return true;
	}
}
