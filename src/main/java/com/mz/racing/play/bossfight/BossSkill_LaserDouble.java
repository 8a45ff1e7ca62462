/*
 * Fires two laser skills at once from two boss bones by driving two child BossSkill_Laser
 * instances. It forwards update, reset, use and destroy to both, and reports progress if either is
 * running.
 */
package com.mz.racing.play.bossfight;

import com.mz.racing.play.RaceScene;

import java.util.ArrayList;

public class BossSkill_LaserDouble extends BossSkill_Laser{
	
	/**
	 * Hides the parent's laser pool. The parent's onInit is never called here, so only the two
	 * child skills hold lasers.
	 */
	ArrayList<BossSkill_Laser> mLasers;
	private ThreeBoss mthreeBoss;

	@Override
	public void onInit(RaceScene rd){
		mLasers = new ArrayList<BossSkill_Laser>();
		mBossJuneng = "boss_queen_juneng";
		mBossJunengCircle = "boss_queen_juneng_circle";
		mRandomSide = false;
		// An empty mSkillBoneNames uses the default left and right bones; otherwise the first two
		// entries are used.
		if(mSkillBoneNames.size() == 0){
			mLasers.add(addLaser(rd,SKELETON_NAME_LEFT));
			mLasers.add(addLaser(rd,SKELETON_NAME_RIGHT));
		}else{
			mLasers.add(addLaser(rd,mSkillBoneNames.get(0)));
			mLasers.add(addLaser(rd,mSkillBoneNames.get(1)));
		}

	}
	
	private BossSkill_Laser addLaser(RaceScene rd,String node){
		BossSkill_Laser laser = new BossSkill_Laser();
		laser.mBossJuneng = this.mBossJuneng;
		laser.mBossJunengCircle = this.mBossJunengCircle;
		// The colour is copied before the child's onInit so its lasers pick it up. Fire and
		// cool-down times are copied afterwards.
		laser.mLaserColor = this.mLaserColor;
		laser.onInit(rd);
		laser.setSkeletonName(node);
		laser.mFireTime = this.mFireTime;
		laser.mCoolDownTime = this.mCoolDownTime;
		laser.mRandomSide = false;
		// Requires the boss AI to be a ThreeBoss; any other type throws ClassCastException.
		mthreeBoss = (ThreeBoss) laser.mBossAi;
		return laser;
	}
	
	@Override
	public void onUpdate(long delta){
		for (int i = 0; i < mLasers.size(); i++) {
			// Bones move with the boss animation, so each child's x band is recomputed before its
			// update.
			mLasers.get(i).setCollisionLeftRight();
			mLasers.get(i).onUpdate(delta);
		}
		
	}
	
	@Override
	public void onReset() {
		for (int i = 0; i < mLasers.size(); i++) {
			mLasers.get(i).onReset();
		}
	}
	
	@Override
	public void use() {
		// Sets the boss animation state before the children fire. Their mRandomSide is false, so
		// each keeps its assigned bone.
		mthreeBoss.mCurrentAnimStates = ThreeBoss.EAnimStats.ESHENGBO;
		for (int i = 0; i < mLasers.size(); i++) {
			mLasers.get(i).use();
		}
	}
	
	@Override
	public void onDestroy(){
		for (int i = 0; i < mLasers.size(); i++) {
			mLasers.get(i).onDestroy();
		}
		mLasers.clear();
	}
	
	@Override
	public boolean canStart(){
		return !isInProgress();
	}
	
	@Override
	public boolean isInProgress() {
		boolean result = false;
		for (int i = 0; i < mLasers.size(); i++) {
			if(mLasers.get(i).isInProgress()){
				result = true;
			}
		}
		return result;
	}

}
