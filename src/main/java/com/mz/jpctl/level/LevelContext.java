package com.mz.jpctl.level;

import com.mz.jpctl.context.GameContext;

/**
 * What a level is loaded with: the game's context.
 */
public abstract class LevelContext {
	public abstract GameContext getGameContext();
}
