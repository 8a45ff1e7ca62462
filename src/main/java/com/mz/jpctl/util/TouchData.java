package com.mz.jpctl.util;

/**
 * Touch state of a game, kept in its GameContext.
 */
public class TouchData {
}
