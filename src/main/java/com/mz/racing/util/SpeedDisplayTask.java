/*
 * Sends postSpeedDisplay's count to GameViewManager.showSpeed when an instance exists.
 */
package com.mz.racing.util;

import com.mz.racing.view2d.game.GameViewManager;

class SpeedDisplayTask extends MessagePoster.PostedTask {
	@Override
	public void run() {
		if (GameViewManager.hasInstance()) {
			GameViewManager.getInstance().showSpeed(count);
		}
	}
}
