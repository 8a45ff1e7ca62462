/*
 * Gives a boost of 0.2 below stage 5, including negative stages, and 0.5 from stage 5 up.
 */
package com.mz.racing.effect;

import com.mz.racing.play.Race;

public class EarlyBoostEffect extends Effect {

	@Override
	public float getBoost(Race race, int stage) {
		return stage < 5 ? 0.2f : 0.5f;
	}
}
