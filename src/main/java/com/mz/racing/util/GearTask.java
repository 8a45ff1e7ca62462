/*
 * Hands the count stored by postGear to GameViewManager.onEvent when an instance exists.
 */
package com.mz.racing.util;

import com.mz.racing.view2d.game.GameViewManager;

class GearTask extends MessagePoster.PostedTask {
	@Override
	public void run() {
		if (GameViewManager.hasInstance()) {
			GameViewManager.getInstance().onEvent(count);
		}
	}
}
