package com.mz.racing.play.effect;

import com.mz.jpctl.entity.GameEntity;
import com.threed.jpct.World;

/**
 * Effect slot over all race cars in RaceEffectSystem. Its reset/update calls do nothing.
 */
public class CombinedEffect {
	public CombinedEffect(World world, GameEntity player, GameEntity[] npcs, GameEntity police) {
	}

	public void reset() {
	}

	public void update(long elapsedTime) {
	}
}
