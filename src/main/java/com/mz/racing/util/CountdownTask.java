/*
 * Passes the count last stored by postCountdown to GameViewManager.showCountdown, if an instance
 * exists.
 */
package com.mz.racing.util;

import com.mz.racing.view2d.game.GameViewManager;

class CountdownTask extends MessagePoster.PostedTask {
	@Override
	public void run() {
		if (GameViewManager.hasInstance()) {
			GameViewManager.getInstance().showCountdown(count);
		}
	}
}
