/*
 * Passes postRaceProgress's scale and count to updateRaceProgress when a GameViewManager instance
 * exists.
 */
package com.mz.racing.util;

import com.mz.racing.view2d.game.GameViewManager;

class RaceProgressTask extends MessagePoster.PostedTask {
	@Override
	public void run() {
		if (GameViewManager.hasInstance()) {
			GameViewManager.getInstance().updateRaceProgress(scale, count);
		}
	}
}
