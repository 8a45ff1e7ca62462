/*
 * Passes the count and index stored by postRaceMission to updateRaceMission on an existing view
 * manager.
 */
package com.mz.racing.util;

import com.mz.racing.view2d.game.GameViewManager;

class RaceMissionTask extends MessagePoster.PostedTask {
	@Override
	public void run() {
		if (GameViewManager.hasInstance()) {
			GameViewManager.getInstance().updateRaceMission(count, index);
		}
	}
}
