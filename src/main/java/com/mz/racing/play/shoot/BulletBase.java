/*
 * Holds the shared state of one projectile. onInit stores the shooter and its score component
 * along with the level's fly time, speed, HP loss and models. mActive controls reuse, since
 * canShoot is true only between reset and readyToShoot. update and destroy are empty hooks, and
 * cloneObject adds a model copy to the world.
 */
package com.mz.racing.play.shoot;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.resource.Res;
import com.mz.racing.play.RaceScene;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.util.ModelLoader;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

import java.io.Serializable;
import java.util.ArrayList;

public class BulletBase implements Serializable {

	protected long mFlyTime;

	protected long mBulletSpeed;

	protected float mLoseHP;

	protected RaceScene mRaceData;

	protected GameEntity mShooter;

	protected Object3D mShooterObj;

	protected ScoreComponent mShooterScore;

	/**
	 * Set back to 0 by reset and readable through getmCurrent.
	 */
	protected long mCurrent;

	protected boolean mActive;

	protected void onInit(RaceScene raceData, World world, GameEntity shooter, Object3D shooterObj, BulletLevelInfo bulletInfo) {
		mRaceData = raceData;
		mShooter = shooter;
		mShooterObj = shooterObj;
		mShooterScore = (ScoreComponent) shooter.getComponent(Component.ComponentType.SCORE);

		mBulletInfo = bulletInfo;

		mFlyTime = bulletInfo.getFlyTime();
		mBulletSpeed = bulletInfo.getSpeed();
		mLoseHP = bulletInfo.getLoseHP();
		mBulletModels = bulletInfo.getBulletModels();
	}

	protected boolean canShoot() {
		return !mActive;
	}

	protected void reset() {
		this.mCurrent = 0;
		this.mActive = false;
	}

	protected void readyToShoot() {
		this.mActive = true;
	}

	protected void onHit() {
		// A shooter without a SCORE component gets no combo credit.
		if (this.mShooterScore != null)
			this.mShooterScore.registerCombo();
	}

	protected void update(long delta) {
	}
	
	protected void destroy(World world) {
	}
	
	/**
	 * Copies the model registered under xmlName in Res.models and applies the texture only when
	 * one is given. It then sets fixed options on the copy and adds it to the world before
	 * returning it.
	 */
	protected Object3D cloneObject(World world, String xmlName, String texture) {
		Object3D obj = ModelLoader.cloneObject(Res.models.get(xmlName), true, false);

		if (texture != null)
			obj.b(texture);
		
		obj.b(false);
		obj.c(255);
		obj.d(1);
		world.addObject(obj);

		return obj;
	}

	public long getmCurrent() {
		return mCurrent;
	}

	protected ArrayList<BulletLevelInfo.BulletModel> mBulletModels;
	protected BulletLevelInfo mBulletInfo;

}
