package com.mz.jpctl.config;

/**
 * Switches read by the engine wrapper and set by the game.
 */
public final class EngineSettings {
	/** Debug logging, applied by GameManager when a game is built. */
	public static boolean debugEnabled = false;
	/** Set by the race activity once its game is torn down. */
	public static boolean destroyed = false;
	public static boolean softwareRender = false;
	public static boolean overlapSort = false;
}
