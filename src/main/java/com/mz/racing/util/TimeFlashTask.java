/*
 * Passes postTimeFlash's enabled flag and ratio to updateTimeFlash when a view manager exists.
 */
package com.mz.racing.util;

import com.mz.racing.view2d.game.GameViewManager;

class TimeFlashTask extends MessagePoster.PostedTask {
	@Override
	public void run() {
		if (GameViewManager.hasInstance()) {
			GameViewManager.getInstance().updateTimeFlash(enabled, ratio);
		}
	}
}
