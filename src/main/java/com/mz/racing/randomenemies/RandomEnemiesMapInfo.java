/*
 * Serializable record of one race offer: a map id and index, the character value that pickRewards
 * matches against its rolled reward type, and the three rewards attached to it.
 */
package com.mz.racing.randomenemies;

import java.io.Serializable;

public class RandomEnemiesMapInfo implements Serializable{
	private int mMapId;
	private int mMapIndex;
	private int mCharacter;
	private RandomEnemiesInfo[] mGiveItemInfos = new RandomEnemiesInfo[3];
	
	public RandomEnemiesMapInfo(){
		
	}
	
	public RandomEnemiesMapInfo(int mapid, int mapIndex, int character){
		this.mMapId = mapid;
		this.mMapIndex = mapIndex;
		this.mCharacter = character;
	}
	
	public int getMapId(){
		return mMapId;
	}
	
	public int getMapIndex(){
		return mMapIndex;
	}
	
	public int getCharacter(){
		return mCharacter;
	}
	
	/**
	 * Stores the given array reference itself; the dialog passes in the array that the pool
	 * returned.
	 */
	public void setGiveItemInfos(RandomEnemiesInfo[] infos){
		mGiveItemInfos = infos;
	}
	
	public RandomEnemiesInfo[] getGiveItemInfos(){
		return mGiveItemInfos;
	}
	
	
}
