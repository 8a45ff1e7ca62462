package com.mz.jpctl.level;

import com.mz.jpctl.context.GameContext;

/**
 * What a level is loaded with: the game's context, under the names the loaders ask for.
 */
public abstract class LevelContext {
	public abstract GameContext getGameContext();

	public GameContext getWorldContext() {
		return getGameContext();
	}

	public GameContext getResources() {
		return getGameContext();
	}

	public GameContext getView() {
		return getGameContext();
	}
}
