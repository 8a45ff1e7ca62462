/*
 * Describes one upgrade with a title, code, level and cost, and can duplicate itself through copy.
 */
package com.mz.racing.view2d.init2d;

public class UpgradeInfo {
	protected String title;
	protected String code;
	protected int level;
	protected int cost;

	/**
	 * Returns copy() instead of calling super.clone(), so the class needs no Cloneable and never
	 * actually throws CloneNotSupportedException.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCost(int cost) {
		this.cost = cost;
	}

	public int getLevel() {
		return level;
	}

	public int getCost() {
		return cost;
	}

	public UpgradeInfo copy() {
		// All four fields are set on the fresh object, the strings by reference.
		UpgradeInfo dst = new UpgradeInfo();
		dst.setTitle(title);
		dst.setCode(code);
		dst.setLevel(level);
		dst.setCost(cost);
		return dst;
	}
}
