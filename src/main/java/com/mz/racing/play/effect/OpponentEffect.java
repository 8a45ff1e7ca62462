package com.mz.racing.play.effect;

import com.mz.jpctl.entity.GameEntity;

/**
 * Effect slot for the player's opponents in RaceEffectSystem (npcs is null in timing races). The
 * first commit gives it no behaviour beyond its reset/update/release calls, so it holds none.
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
