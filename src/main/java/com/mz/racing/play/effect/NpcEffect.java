package com.mz.racing.play.effect;

import com.mz.jpctl.entity.GameEntity;

/**
 * Effect slot for the NPC cars in RaceEffectSystem. Its reset/update calls do nothing.
 */
public class NpcEffect {
	public NpcEffect(GameEntity player, GameEntity[] npcs) {
	}

	public void reset() {
	}

	public void update(long elapsedTime) {
	}
}
