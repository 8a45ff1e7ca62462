package com.mz.racing.play.ai;

/**
 * A per-frame steering behaviour that an item can hand its target car.
 */
public abstract class AiBehavior {
	public abstract void update(long elapsed);
}
