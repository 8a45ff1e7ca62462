/*
 * Tracks a gun's shoot status for an entity, with a race scene and bullet info held for other
 * code. startShoot sets PREPARE, stopShoot sets CEASE_FIRE, reset returns to NONE, and isShoot is
 * true for PREPARE or SHOOTING.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.Component;
import com.mz.racing.play.RaceScene;
import com.mz.racing.play.shoot.BulletLevelInfo;

public class ComGun extends Component{
	
	public static enum SHOOT_STAT{
		NONE,
		PREPARE,
		SHOOTING,
		CEASE_FIRE,
	}
	
	protected SHOOT_STAT mShootStat;
	protected RaceScene mRaceData;
	protected BulletLevelInfo mBulletInfo;
	
	public ComGun(){
		mShootStat = SHOOT_STAT.NONE;
	}
	
	@Override
	public ComponentType getType(){
		return ComponentType.GUN;
	}
	
	public void onUpdate(long elapsedTimeMillis){
	}
	
	@Override
	public void reset(){
		super.reset();
		mShootStat = SHOOT_STAT.NONE;
	}
	
	public void startShoot(){
		mShootStat = SHOOT_STAT.PREPARE;
	}
	
	public void stopShoot(){
		mShootStat = SHOOT_STAT.CEASE_FIRE;
	}
	
	public void setRaceData(RaceScene data){
		mRaceData = data;
	}
	
	public void setBulletInfo(BulletLevelInfo info){
		mBulletInfo = info;
	}
	
	public boolean isShoot(){
		// CEASE_FIRE and NONE both count as not shooting.
		return (mShootStat == SHOOT_STAT.PREPARE || mShootStat == SHOOT_STAT.SHOOTING);
	}
}
