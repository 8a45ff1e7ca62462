package com.mz.jpctl.context;

/**
 * Anything that is handed the game's context.
 */
public interface GameContextAware {
	void setGameContext(GameContext context);
}
