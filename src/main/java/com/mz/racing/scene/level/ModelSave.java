/*
 * Serializable save record of one level: its sub-level index, best star count and best ranking,
 * where ranking 1 matches three stars. Several accessor names read or write these same fields.
 */
package com.mz.racing.scene.level;

import java.io.Serializable;

public class ModelSave implements Serializable {
	private static final long serialVersionUID = 1L;
	private int mRanking;
	private int mMaxStar;
	private int[] successTaskId;
	private int modelindex;
	private long time;
	
	/**
	 * Leaves the task id array null and the index 0; the index constructor allocates three task
	 * slots.
	 */
	public ModelSave() {
		mRanking = 0;
		mMaxStar = 0;
	}
	
	public ModelSave(int index) {
		modelindex = index;
		successTaskId = new int[3];
		mRanking = 0;
		mMaxStar = 0;
	}
	
	public int getModelIndex() {
		return modelindex;
	}
	
	public int getRanking() {
		return mRanking;
	}
	
	/**
	 * Raises the best stars only for a higher value up to 3. It keeps the lowest nonzero ranking,
	 * computed as 4 minus stars: 3 stars give ranking 1 and 1 star gives 3, so a 1-star run after
	 * a 3-star one leaves ranking 1.
	 */
	public void updateStar(int star) {
		
		if (mMaxStar < star && star <= 3) {
			mMaxStar = star;
		}
		int ranking = 4 - star;
		if (mRanking == 0 || ranking < mRanking) {
			mRanking = ranking;
		}
	}
	
	public int getMaxStar() {
		return mMaxStar;
	}
	
	public void setModelIndex(int index) {
		modelindex = index;
	}
	
	public void setSuccessTaskId(int[] ts) {
		successTaskId = ts;
	}

	public void setValues(int[] ts) {
		setSuccessTaskId(ts);
	}

	public void setModelId(int index) {
		modelindex = index;
	}

	public int getIndex() {
		return modelindex;
	}

	public int getStars() {
		return mMaxStar;
	}

	/** Overwrites the stars, whatever the best so far. */
	public void setStars(int star) {
		mMaxStar = star;
	}

	/** Records a finished race: keeps the best stars and ranking. */
	public void saveStars(int star) {
		updateStar(star);
	}

	/** The best ranking, 1 to 3; 0 until the level has been finished. */
	public int getCupResult() {
		return mRanking;
	}

	public int getFlag() {
		return mRanking;
	}

	public int getLeftCount() {
		return mRanking;
	}
}
