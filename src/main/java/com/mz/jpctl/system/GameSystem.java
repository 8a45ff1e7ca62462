package com.mz.jpctl.system;

import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.context.GameContextAware;

/**
 * One part of the game logic, updated every frame with the frame's time in milliseconds.
 */
public abstract class GameSystem implements GameContextAware {
	private GameContext mContext;
	private boolean mEnabled;

	public GameSystem(GameContext context) {
		mContext = context;
	}

	public GameContext getGameContext() {
		return mContext;
	}

	@Override
	public void setGameContext(GameContext context) {
		mContext = context;
	}

	public void enable() {
		mEnabled = true;
	}

	public boolean isEnable() {
		return mEnabled;
	}

	public void onCreate() {
	}

	public void update(long deltaTime) {
	}

	public void reset() {
	}

	public void onDestroy() {
	}
}
