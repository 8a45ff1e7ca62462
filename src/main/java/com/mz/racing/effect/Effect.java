/*
 * Base effect with neutral defaults: no boost, always active, and apply does nothing. Subclasses
 * override only the hooks they need.
 */
package com.mz.racing.effect;

import com.mz.racing.play.Race;

public class Effect {
	
	public float getBoost(Race race, int stage) {
		return 0;
	}
	
	public boolean isActive(Race race, int stage) {
		return true;
	}
	
	public void apply(Race race, int stage) {
	}

}
