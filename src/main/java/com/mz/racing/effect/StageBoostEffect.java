/*
 * Gives a boost of 0.1 at stage 0, 0.2 at stages 1-2, 0.4 at stage 3, 0.5 at stage 4, and 0
 * elsewhere.
 */
package com.mz.racing.effect;

import com.mz.racing.play.Race;

public class StageBoostEffect extends Effect {

	@Override
	public float getBoost(Race race, int stage) {
		return stage == 0 ? 0.1f
				: (stage >= 1 && stage < 3
						? 0.2f
						: (stage == 3 ? 0.4f
								: (stage == 4 ? 0.5f : 0)));
	}
}
