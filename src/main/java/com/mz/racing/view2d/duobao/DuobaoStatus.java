/*
 * Serializable snapshot of the duobao page state: prize and refresh counts, the remaining refresh
 * time, the current goods, which slots are chosen and the order of choice, and a system time. The
 * getters return the stored list and array references themselves, so a caller's change shows up in
 * the snapshot.
 */
package com.mz.racing.view2d.duobao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DuobaoStatus implements Serializable {
	
	/**
	 * Fixed at 1, so a change to the fields needs this number bumped for older serialized data to
	 * be rejected.
	 */
	private static final long serialVersionUID = 1L;
	private int prizeTimes;
	private int refreshTimes;
	private long refreshTimeLeft;
	private List<GoodsInfo> currentGoods;
	/**
	 * One flag per slot, set by the caller. Nothing here checks that its length matches
	 * currentGoods.
	 */
	private boolean[] choosed;
	private ArrayList<Integer> chooseIndex;
	/**
	 * Stays 0 until setCurSysTime is called, so a reader can treat 0 as no time recorded.
	 */
	private long curSysTime = 0;
	public void setPrizeTimes(int prizeTimes) {
		this.prizeTimes = prizeTimes;
	}
	public void setRefreshTimes(int refreshTimes) {
		this.refreshTimes = refreshTimes;
	}
	public void setRefreshTimeLeft(long refreshTimeLeft) {
		this.refreshTimeLeft = refreshTimeLeft;
	}

	public void setCurrentGoods(List<GoodsInfo> currentGoods) {
		this.currentGoods = currentGoods;
	}
	public void setChoosed(boolean[] choosed) {
		this.choosed = choosed;
	}
	public void setChooseIndex(ArrayList<Integer> chooseIndex) {
		this.chooseIndex = chooseIndex;
	}
	
	public void setCurSysTime(long curSysTime) {
		this.curSysTime = curSysTime;
	}
	public int getPrizeTimes() {
		return prizeTimes;
	}
	public int getRefreshTimes() {
		return refreshTimes;
	}
	public long getRefreshTimeLeft() {
		return refreshTimeLeft;
	}
	public List<GoodsInfo> getCurrentGoods() {
		return currentGoods;
	}
	public boolean[] getChoosed() {
		return choosed;
	}
	public ArrayList<Integer> getChooseIndex() {
		return chooseIndex;
	}
	public long getCurSysTime() {
		return curSysTime;
	}
}
