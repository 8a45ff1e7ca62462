/*
 * Mutable pair of two ints with plain getters and setters. Both start at 0 until they are set.
 */
package com.mz.racing.view2d.duobao;

public class DuobaoPair {
	
	private int first;
	private int second;
	public int getFirst() {
		return first;
	}
	public void setFirst(int first) {
		this.first = first;
	}
	public int getSecond() {
		return second;
	}
	public void setSecond(int second) {
		this.second = second;
	}
}
