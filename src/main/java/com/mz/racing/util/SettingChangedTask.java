package com.mz.racing.util;

import com.mz.racing.view2d.game.GameViewManager;

class SettingChangedTask extends MessagePoster.PostedTask {
	@Override
	public void run() {
		// Both flags come from the latest postSettingChanged call and are read at run time.
		if (GameViewManager.hasInstance()) {
			GameViewManager.getInstance().onSettingChanged(enabled,
					visible);
		}
	}
}
