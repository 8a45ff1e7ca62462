package com.mz.racing.play.effect;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.Race;

/**
 * Race-wide NPC effect slot in RaceEffectSystem. Its reset/update calls do nothing.
 */
public class RaceNpcEffect {
	public RaceNpcEffect(Race race, GameEntity[] npcs, GameEntity player) {
	}

	public void reset() {
	}

	public void update(long elapsedTime) {
	}
}
