/*
 * Passes postHudTime's timestamp and count to GameViewManager.showTime, skipping when no instance
 * exists.
 */
package com.mz.racing.util;

import com.mz.racing.view2d.game.GameViewManager;

class HudTimeTask extends MessagePoster.PostedTask {
	@Override
	public void run() {
		if (GameViewManager.hasInstance()) {
			GameViewManager.getInstance().showTime(timestamp, count);
		}
	}
}
