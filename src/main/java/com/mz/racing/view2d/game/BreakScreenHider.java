/*
 * A Runnable that keeps the two crack views it was built with. run sets both INVISIBLE, which
 * keeps their space in the layout.
 */
package com.mz.racing.view2d.game;

import android.view.View;

/**
 * Hides both screen cracks.
 */
class BreakScreenHider implements Runnable {
	final GameViewManager owner;
	private final View first;
	private final View second;

	BreakScreenHider(GameViewManager owner, View first, View second) {
		this.owner = owner;
		this.first = first;
		this.second = second;
	}

	@Override
	public void run() {
		first.setVisibility(View.INVISIBLE);
		second.setVisibility(View.INVISIBLE);
	}
}
