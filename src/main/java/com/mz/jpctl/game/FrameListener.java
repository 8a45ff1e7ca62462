/*
 * Single-method callback that GameActivity implements and registers with its game through
 * setFrameListener.
 */
package com.mz.jpctl.game;

public interface FrameListener {
	void onDrawFrame();
}
