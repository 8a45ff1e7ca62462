package com.mz.racing.play.effect;

import com.mz.jpctl.entity.GameEntity;

/**
 * Effect slot for the NPC cars in RaceEffectSystem. The first commit gives it no behaviour beyond
 * its reset/update calls, so it holds none.
 */
public class NpcEffect {
	public NpcEffect(GameEntity player, GameEntity[] npcs) {
	}

	public void reset() {
	}

	public void update(long elapsedTime) {
	}
}
