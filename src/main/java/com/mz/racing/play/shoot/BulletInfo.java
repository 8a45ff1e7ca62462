/*
 * Groups one gun's name with its per-level bullet settings, kept in the order addLevelInfo
 * appended them; getLevelInfos returns the stored list itself.
 */
package com.mz.racing.play.shoot;

import java.util.ArrayList;

public class BulletInfo {
	private ArrayList<BulletLevelInfo> mLevelInfos = new ArrayList<BulletLevelInfo>();
	private String mGunName;
	
	public void addLevelInfo(BulletLevelInfo bulletlevel){
		mLevelInfos.add(bulletlevel);
	}
	
	public ArrayList<BulletLevelInfo> getLevelInfos(){
		return mLevelInfos;
	}

	public String getGunName() {
		return mGunName;
	}

	public void setGunName(String mGunName) {
		this.mGunName = mGunName;
	}
}
