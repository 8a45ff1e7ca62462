/*
 * Maps one car id to the bullet it fires at each car level, as an ordered list of inner entries,
 * each naming a gun and a bullet level. BulletManager fills it while parsing carBullet.xml and
 * reads it back through getCarBullet.
 */
package com.mz.racing.play.shoot;

import java.util.ArrayList;

public class CarBulletInfo {
	private int mCarId ;
	private ArrayList<CarBulletLevelInfo> mCarLevelBulletInfos ;
	
	public CarBulletInfo(){
		mCarLevelBulletInfos = new ArrayList<CarBulletInfo.CarBulletLevelInfo>() ;
	}
	
	public void addCarLevelBulletInfos(CarBulletLevelInfo carBullet){
		mCarLevelBulletInfos.add(carBullet) ;
	}
	
	public ArrayList<CarBulletLevelInfo> getCarLevelBulletInfos(){
		return mCarLevelBulletInfos ;
	}

	public int getCarId() {
		return mCarId;
	}

	public void setCarId(int mCarId) {
		this.mCarId = mCarId;
	}
	
	/**
	 * Scans in insertion order and stops at the first entry whose car level equals carLevel. When
	 * none does, it returns the last entry; it returns null only for an empty list. Example:
	 * levels 0, 1, 2 asked for 5 give the level-2 entry.
	 */
	public CarBulletLevelInfo getCarBullet(int carLevel){
		CarBulletLevelInfo carBullet = null ;
		for(int i = 0 ; i < this.mCarLevelBulletInfos.size(); i++){
			carBullet = mCarLevelBulletInfos.get(i) ;
			if(carLevel == carBullet.getCarLevel()){
				break ;
			}
		}
		return carBullet ;
	}


	/**
	 * An inner class, so each instance needs an owning CarBulletInfo and is created as
	 * carBulletInfo.new CarBulletLevelInfo().
	 */
	public class CarBulletLevelInfo{
		private int mCarLevel ;
		private int mBulletLevel ;
		private String mBulletName  ;
		
		public int getCarLevel() {
			return mCarLevel;
		}
		public String getBulletName(){
			return mBulletName  ;
		}
		public int getBulletLevel(){
			return mBulletLevel ;
		}
		
		
		public void setCarLevel(int mCarLevel) {
			this.mCarLevel = mCarLevel;
		}
		public void setBulletName(String mBulletName) {
			this.mBulletName = mBulletName;
		}
		public void setBulletLevel(int mBulletLevel) {
			this.mBulletLevel = mBulletLevel;
		}
	}
}
