package com.mz.racing.view2d.duobao;

/**
 * The price of one lottery round once the free draws are used up.
 */
public class DrawCost {
	private int round;
	private int price;

	public int getRound() {
		return round;
	}

	public void setRound(int round) {
		this.round = round;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}
}
