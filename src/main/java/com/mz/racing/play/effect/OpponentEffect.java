package com.mz.racing.play.effect;

import com.mz.jpctl.entity.GameEntity;

/**
 * Effect slot for the player's opponents in RaceEffectSystem (npcs is null in timing races). Its
 * reset/update/release calls do nothing.
 */
public class OpponentEffect {
	public OpponentEffect(GameEntity player, GameEntity[] npcs) {
	}

	public void reset() {
	}

	public void release() {
	}

	public void update(long elapsedTime) {
	}
}
