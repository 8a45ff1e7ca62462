/*
 * Serializable reward entry holding the item-table index, the quantity from the pool file, a
 * display name, and a drawable used as the slot background.
 */
package com.mz.racing.randomenemies;

import java.io.Serializable;

public class RandomEnemiesInfo implements Serializable {
	private int mIndex;
	private int mNumber;
	private String mName;
	private int mtextureId;
	
	public RandomEnemiesInfo(int index, int number, String name, int textureid){
		
		this.mIndex = index;
		this.mNumber = number;
		this.mName = name;
		this.mtextureId = textureid;
	}
	
	public int getIndex(){
		return mIndex;
	}
	
	public int getNumber(){
		return mNumber;
	}
	
	public int getTextureId(){
		return mtextureId;
	}
	
	
}
