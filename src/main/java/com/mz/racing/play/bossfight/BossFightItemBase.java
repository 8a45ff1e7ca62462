/*
 * Shared base for boss-fight road items. onCreate caches the race, boss, player data and the
 * player's 3D object; init clones a model a given number of times into the scene; showItem places
 * the clones ahead of the player and marks the item visible. Subclasses override update for the
 * pickup test and setCollisionRadius for the trigger distance. onCreate must run before init, and
 * after onDestroy the item must not be used again.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.resource.Res;
import com.mz.racing.play.Race;
import com.mz.racing.play.data.GameSession;
import com.mz.racing.play.data.PlayerData;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

public abstract class BossFightItemBase
{
	/**
	 * Starting radius, which this class replaces with 400 once init calls setCollisionRadius.
	 */
	protected static final float	COLLISION_RADIUS	= 20;
	protected float					mScale				= 3;
	/**
	 * Clones owned by this item; onDestroy removes each one from the scene and then drops the
	 * list.
	 */
	protected ArrayList<Object3D>	mObject3ds			= new ArrayList<Object3D>();
	/**
	 * True from showItem until pickup or passing; the update methods return early while it is
	 * false.
	 */
	protected boolean				mVisibility;
	protected SimpleVector			mItemPos;
	protected float					mCollisionRadius	= COLLISION_RADIUS;
	protected PlayerData			mPlayerData;
	protected GameEntity			mBoss;
	protected float					mProbability;
	/**
	 * Count granted on pickup, 1 unless a subclass changes it.
	 */
	protected int					mNumber				= 1;
	protected GameEntity			mPlayerEntity;
	protected Object3D				mPlayerObject3d;
	protected Race					mRace;

	public BossFightItemBase()
	{
		super();
		// Allocated once here so that showItem and the update methods reuse the same vector.
		mItemPos = new SimpleVector();
	}

	protected void onCreate(Race _race)
	{
		mRace = _race;
		// Entities come from the race data, so the race must already hold the boss and player
		// cars.
		mBoss = mRace.getRaceData().bossCar;
		mPlayerData = GameSession.getInstance().getPlayerData();
		mPlayerEntity = mRace.getRaceData().playerCar;
		mPlayerObject3d = ((ModelComponent) mPlayerEntity.getComponent(Component.ComponentType.MODEL3D))
				.getObject3d();
	}

	public void update(long _elapsed)
	{
	}

	protected void onReset()
	{
		for (Object3D _obj : mObject3ds)
		{
			_obj.b(false);
		}
	}

	protected void onDestroy()
	{
		for (Object3D _obj : mObject3ds)
		{
			_obj.b(false);
			mRace.getGameContext().getScene().removeObject(_obj);
		}
		mObject3ds.clear();
		// Left null, so any later init, update or showItem on this item throws
		// NullPointerException.
		mObject3ds = null;
	}

	public ArrayList<Object3D> getObject3d()
	{
		return mObject3ds;
	}

	protected void init(String _path, int _amount)
	{
		for (int i = 0; i < _amount; i++)
		{
			Object3D _obj = ModelLoader.cloneObject(Res.models.get(_path), true, true);
			_obj.b(false);
			mVisibility = false;
			_obj.e(mScale);
			_obj.c(256);
			mRace.getGameContext().getScene().addObject(_obj);
			mObject3ds.add(_obj);
		}
		// Called after cloning so that a subclass override decides the final radius.
		setCollisionRadius();
	}

	protected void setCollisionRadius()
	{
		mCollisionRadius = 400;
	}

	protected void showItem()
	{
		mVisibility = true;
		// Util.vectorE and vectorF are shared static scratch vectors, so other users can change
		// their contents.
		SimpleVector playerPos = Util.vectorE;
		mPlayerObject3d.h(playerPos);
		// The player's lateral position is dropped, so the item is placed relative to the track
		// centre, not the player's lane.
		playerPos.x = 0;
		SimpleVector offset = Util.vectorF;
		offset.b(0, 0, 1000);
		// Range is -137.5 plus [0, 550), halved to [-68.75, 206.25). For example, a random value
		// of 0.5 gives 137.5, then 68.75, while z sits 1000 ahead.
		offset.x = (float) (-137.5f + Math.random() * 550);
		offset.x *= 0.5f;
		playerPos.l(offset);
		for (Object3D _obj : mObject3ds)
		{
			_obj.b(true);
			_obj.w().a();
			_obj.a(playerPos);
			_obj.h(mItemPos);
		}
	}

}
