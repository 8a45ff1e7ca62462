/*
 * Serializable record of one goods entry: index, counts, level, probability and drawable resource
 * id. All fields are plain ints with getters and setters, and each is 0 until it is set.
 */
package com.mz.racing.view2d.duobao;

import java.io.Serializable;

public class GoodsInfo implements Serializable{
	
	/**
	 * Fixed at 1, so a serialized DuobaoStatus that holds these entries fails to deserialize if
	 * the fields change and this number is bumped.
	 */
	private static final long serialVersionUID = 1L;
	private int index;
	private int counts;
	private int level;
	private int probability;
	private int drawable;
	
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public int getCounts() {
		return counts;
	}
	public void setCounts(int counts) {
		this.counts = counts;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getProbability() {
		return probability;
	}
	public void setProbability(int probability) {
		this.probability = probability;
	}
	public int getDrawable() {
		return drawable;
	}
	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}
}
