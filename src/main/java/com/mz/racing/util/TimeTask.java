/*
 * Sends the timestamp stored by postTime to GameViewManager.setRaceTime when an instance exists.
 */
package com.mz.racing.util;

import com.mz.racing.view2d.game.GameViewManager;

class TimeTask extends MessagePoster.PostedTask {
	@Override
	public void run() {
		if (GameViewManager.hasInstance()) {
			GameViewManager.getInstance().setRaceTime(timestamp);
		}
	}
}
