package com.mz.racing.play.data;

import java.io.Serializable;

/**
 * 汽车信息
 */
public class EquipCarInfo implements Serializable {

	/**
	 * Travels inside PlayerData through GameData's parcel; update the UID when the serialized
	 * fields change.
	 */
	private static final long serialVersionUID = 1L;
	
	private int mIndex;
	private boolean mIsEnhanced;
	
	public EquipCarInfo(int index, boolean isEnhanced){
		mIndex = index;
		mIsEnhanced = isEnhanced;
	}
	
	/**
	 * 汽车列表索引
	 */
	public int getIndex(){
		return mIndex;
	}
	
	public int getCarId() {
		return mIndex;
	}

	public int getId() {
		return mIndex;
	}

	/** The car's state in the race: whether it is enhanced. */
	public boolean getState() {
		return mIsEnhanced;
	}

	/**
	 * 增强特效
	 */
	public boolean isEnhanced(){
		return mIsEnhanced;
	}
}
