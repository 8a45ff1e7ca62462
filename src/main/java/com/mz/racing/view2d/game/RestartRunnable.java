/*
 * Runnable that restarts the race by sending empty message 3402 to the shared LogHandler handler.
 */
package com.mz.racing.view2d.game;

import com.mz.jpctl.util.LogHandler;

/**
 * Restarts the race (msg 3402).
 */
class RestartRunnable implements Runnable {
	final GameViewManager owner;

	RestartRunnable(GameViewManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		LogHandler.handler.sendEmptyMessage(3402);
	}
}
