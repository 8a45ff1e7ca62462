package com.mz.racing.util;

import com.mz.racing.view2d.game.GameViewManager;

class CurrentRoundTask extends MessagePoster.PostedTask {
	@Override
	public void run() {
		// Adds one to the posted count, so postCurrentRound(2) sets the current round to 3.
		if (GameViewManager.hasInstance()) {
			GameViewManager.getInstance().setCurrentRound(
					count + 1);
		}
	}
}
