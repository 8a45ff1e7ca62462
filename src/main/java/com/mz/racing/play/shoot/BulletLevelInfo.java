/*
 * Plain settings for one bullet level: HP loss, interval, fly time, speed, level number and name,
 * plus a list of models that each name an object, texture, particle and sound id.
 * BulletBase.onInit reads these values and keeps the list returned by getBulletModels, which is
 * the stored field itself.
 */
package com.mz.racing.play.shoot;

import java.util.ArrayList;

public class BulletLevelInfo {
	
	private ArrayList<BulletModel> mBulletModels = new ArrayList<BulletModel>();
	private String mBulletName;
	private float mLoseHP;
	private long mInvertalTime;
	private long mFlyTime;
	private long mSpeed;
	private int mLevel;
	
	/**
	 * An inner, non-static class, so each instance needs an enclosing BulletLevelInfo and is
	 * created as info.new BulletModel(); addBulletModels does not check that the enclosing
	 * instance is this one.
	 */
	public class BulletModel{
		private String mObject;
		private String mTexture;
		private String mParticleName;
		private int mBulletSound;
		public String getObject() {
			return mObject;
		}
		public String getTexture() {
			return mTexture;
		}
		public void setObject(String mObject) {
			this.mObject = mObject;
		}
		public void setTexture(String mTexture) {
			this.mTexture = mTexture;
		}
		public void setParticleName(String particleName){
			this.mParticleName = particleName;
		}
		public String getParticleName(){
			return mParticleName;
		}
		public int getBulletSound() {
			return mBulletSound;
		}
		public void setBulletSound(int bulletSoundId) {
			this.mBulletSound = bulletSoundId;
		}
	}
	
	public  ArrayList<BulletModel> getBulletModels(){
		return mBulletModels;
	}
	
	public void addBulletModels(BulletModel bullet){
		mBulletModels.add(bullet);
	}
	
	public float getLoseHP() {
		return mLoseHP;
	}
	public long getFlyTime() {
		return mFlyTime;
	}
	public long getInvertalTime() {
		return mInvertalTime;
	}
	public long getSpeed() {
		return mSpeed;
	}
	public int getLevel() {
		return mLevel;
	}
	public void setLoseHP(float mLoseHP) {
		this.mLoseHP = mLoseHP;
	}
	public void setFlyTime(long mFlyTime) {
		this.mFlyTime = mFlyTime;
	}
	public void setInvertalTime(long mInvertalTime) {
		this.mInvertalTime = mInvertalTime;
	}
	public void setSpeed(long mSpeed) {
		this.mSpeed = mSpeed;
	}
	public void setLevel(int mLevel) {
		this.mLevel = mLevel;
	}
	public void setBulletName(String bulletName){
		mBulletName = bulletName;
	}
	
	public String getBulletName(){
		return mBulletName;
	}
}
