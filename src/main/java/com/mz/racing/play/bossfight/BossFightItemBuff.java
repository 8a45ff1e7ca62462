/*
 * Speed-boost road item. init clones the model at a fixed scale of 3 and looks up the player's
 * buff component; showItem places it about 1000 units ahead; update grants a stackable accelerator
 * buff when the player comes within SPEED_BUFF_RADIUS. Like the other items, it is also retired
 * once the player is more than 50 units past it.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.math.MathUtil;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.math.VectorMath;
import com.mz.jpctl.resource.Res;
import com.mz.racing.play.Race;
import com.mz.racing.play.buff.AcceleratorData;
import com.mz.racing.play.components.BuffComponent;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/***************************************
 * 增益道具，速度道具
 ***************************************/
public class BossFightItemBuff extends BossFightItemBase
{
	/**
	 * Used unsquared, since update compares it with the plain distance.
	 */
	protected static final float	SPEED_BUFF_RADIUS	= 50;
	/**
	 * Player's buff component, fetched at the end of init, so addSpeedBuff needs init to have run.
	 */
	protected BuffComponent			mBuff;

	@Override
	protected void onCreate(Race _race)
	{
		super.onCreate(_race);
	}

	@Override
	protected void showItem()
	{
		mVisibility = true;
		SimpleVector playerPos = Util.vectorB;
		mPlayerObject3d.b(playerPos);
		playerPos.x = 0;
		SimpleVector offset = Util.vectorC;
		offset.b(0, 0, 1000);
		// Same lateral range as the base showItem: [-68.75, 206.25) after halving.
		offset.x = (float) (-137.5f + Math.random() * 550);
		offset.x *= 0.5f;
		// Adds 1 to y compared with the base placement.
		offset.y += 1f;
		playerPos.l(offset);
		for (Object3D _obj : mObject3ds)
		{
			_obj.b(true);
			_obj.w().a();
			_obj.a(playerPos);
			_obj.b(mItemPos);
		}
	}

	@Override
	public void update(long _elapsed)
	{
		if (!mVisibility) return;
		SimpleVector tmpPosPlayer = BossAiBase.msTmpVec_0;
		for (Object3D _obj : mObject3ds)
		{
			_obj.w().a();
			_obj.a(mItemPos);
			mPlayerObject3d.h(tmpPosPlayer);
			// The radius is 50, set by setCollisionRadius at the end of init.
			if (VectorMath.distance(mItemPos, tmpPosPlayer) < mCollisionRadius)
			{
				_obj.b(false);
				mVisibility = false;
				// Each pickup creates a new buff object, and they stack because each is marked
				// stackable.
				addSpeedBuff();
			}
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
		// Repeats the base cloning loop without calling super.init, using scale 3 instead of
		// mScale.
		for (int i = 0; i < _amount; i++)
		{
			Object3D _obj = ModelLoader.cloneObject(Res.models.get(_path), true, true);
			_obj.b(false);
			mVisibility = false;
			_obj.e(3);
			mRace.getGameContext().getScene().addObject(_obj);
			mObject3ds.add(_obj);
		}
		setCollisionRadius();
		mBuff = (BuffComponent) mRace.getRaceData().playerCar
				.getComponent(Component.ComponentType.BUFF);
	}

	@Override
	protected void setCollisionRadius()
	{
		mCollisionRadius = SPEED_BUFF_RADIUS;
	}

	private void addSpeedBuff()
	{
		// Each pickup gets its own fresh random third argument.
		AcceleratorData _data = new AcceleratorData(155, 5000L, MathUtil.random.nextFloat());
		_data.setStackable(true);
		mBuff.addBuff(_data);
	}
}
