package com.mz.racing.play.effect;

import com.mz.jpctl.entity.GameEntity;
import com.threed.jpct.World;

/**
 * Per-race camera effect slot of RaceEffectSystem. Its reset/update calls do nothing.
 */
public class CameraEffect {
	public CameraEffect(World world, GameEntity player) {
	}

	public void reset() {
	}

	public void update(long elapsedTime) {
	}
}
