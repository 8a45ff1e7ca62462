/*
 * Used by postLapCount, not postSpeedDisplay: passes its count to GameViewManager.setLapCount when
 * present.
 */
package com.mz.racing.util;

import com.mz.racing.view2d.game.GameViewManager;

class SpeedTask extends MessagePoster.PostedTask {
	@Override
	public void run() {
		if (GameViewManager.hasInstance()) {
			GameViewManager.getInstance().setLapCount(count);
		}
	}
}
