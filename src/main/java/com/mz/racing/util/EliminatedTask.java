/*
 * Runs 200 ms after postEliminated, passing its count to showEliminated when a view manager
 * exists.
 */
package com.mz.racing.util;

import com.mz.racing.view2d.game.GameViewManager;

class EliminatedTask extends MessagePoster.PostedTask {
	@Override
	public void run() {
		if (GameViewManager.hasInstance()) {
			GameViewManager.getInstance().showEliminated(count);
		}
	}
}
