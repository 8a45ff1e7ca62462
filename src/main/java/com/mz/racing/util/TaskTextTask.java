package com.mz.racing.util;

import com.mz.racing.view2d.game.GameViewManager;

class TaskTextTask extends MessagePoster.PostedTask {
	@Override
	public void run() {
		// Shows whatever postTaskText last stored, which may be null.
		if (GameViewManager.hasInstance()) {
			GameViewManager.getInstance().showTaskText(name);
		}
	}
}
