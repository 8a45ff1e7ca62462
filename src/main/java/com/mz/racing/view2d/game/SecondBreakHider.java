package com.mz.racing.view2d.game;

import android.view.View;

/**
 * Shows the second screen crack shortly after the first one.
 */
class SecondBreakHider implements Runnable {
	final GameViewManager owner;
	private final View second;

	SecondBreakHider(GameViewManager owner, View second) {
		this.owner = owner;
		this.second = second;
	}

	@Override
	public void run() {
		second.setVisibility(View.VISIBLE);
	}
}
