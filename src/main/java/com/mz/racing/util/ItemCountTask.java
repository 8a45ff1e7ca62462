/*
 * Sends the count stored by postItemCount to refreshItemCount on an existing GameViewManager.
 */
package com.mz.racing.util;

import com.mz.racing.view2d.game.GameViewManager;

class ItemCountTask extends MessagePoster.PostedTask {
	@Override
	public void run() {
		if (GameViewManager.hasInstance()) {
			GameViewManager.getInstance().refreshItemCount(count);
		}
	}
}
