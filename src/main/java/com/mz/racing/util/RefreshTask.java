/*
 * Posted by postRefresh with no payload; calls restartRace on the view manager when one exists.
 */
package com.mz.racing.util;

import com.mz.racing.view2d.game.GameViewManager;

class RefreshTask extends MessagePoster.PostedTask {
	@Override
	public void run() {
		if (GameViewManager.hasInstance()) {
			GameViewManager.getInstance().restartRace();
		}
	}
}
