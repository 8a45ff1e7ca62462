/*
 * Road obstacle that hurts the player. init rotates each clone after the base setup. When the
 * player comes within the base radius of 400, update retires the obstacle and fires the player's
 * update triggers with the boss as the source. It is also retired once the player has passed it by
 * more than 50 units.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.math.VectorMath;
import com.mz.racing.play.Race;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class BossFightItemObstacle extends BossFightItemBase
{
	@Override
	protected void onCreate(Race _race)
	{
		super.onCreate(_race);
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
			if (VectorMath.distance(mItemPos, tmpPosPlayer) < mCollisionRadius)
			{
				_obj.b(false);
				mVisibility = false;
				reduceBlood();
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
		super.init(_path, _amount);
		for (Object3D _obj : mObject3ds)
		{
			_obj.a(_obj.e(Util.vectorB), 3.1415927f);
		}
	}

	private void reduceBlood()
	{
		// No damage is applied here; the player's update-trigger listeners receive the boss entity
		// and decide the effect.
		mPlayerEntity.triggerUpdate(mBoss);
	}
}
