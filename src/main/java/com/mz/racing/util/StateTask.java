/*
 * Passes postState's count and enabled flag to updateState on an existing GameViewManager.
 */
package com.mz.racing.util;

import com.mz.racing.view2d.game.GameViewManager;

class StateTask extends MessagePoster.PostedTask {
	@Override
	public void run() {
		if (GameViewManager.hasInstance()) {
			GameViewManager.getInstance().updateState(count, enabled);
		}
	}
}
