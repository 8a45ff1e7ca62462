/*
 * Hands postLevel's count to GameViewManager.onTick, doing nothing when no instance exists.
 */
package com.mz.racing.util;

import com.mz.racing.view2d.game.GameViewManager;

class LevelTask extends MessagePoster.PostedTask {
	@Override
	public void run() {
		if (GameViewManager.hasInstance()) {
			GameViewManager.getInstance().onTick(count);
		}
	}
}
