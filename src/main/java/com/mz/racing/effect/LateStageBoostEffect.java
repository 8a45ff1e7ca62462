/*
 * Gives a boost of 0.3 for stages 2-3, 0.4 for stage 4, 1 for stage 5, and 0 for every other
 * stage, including 0, 1 and above 5.
 */
package com.mz.racing.effect;

import com.mz.racing.play.Race;

public class LateStageBoostEffect extends Effect {

	@Override
	public float getBoost(Race race, int stage) {
		return stage >= 2 && stage < 4 ? 0.3f
				: (stage >= 4
						&& stage < 5 ? 0.4f
						: (stage == 5 ? 1 : 0));
	}
}
