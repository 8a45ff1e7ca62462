package com.mz.racing.play.effect;

import com.mz.jpctl.entity.GameEntity;
import com.threed.jpct.World;

/**
 * Per-race camera effect slot of RaceEffectSystem. The first commit gives it no behaviour beyond
 * its reset/update calls, so it holds none.
 */
public class CameraEffect {
	public CameraEffect(World world, GameEntity player) {
	}

	public void reset() {
	}

	public void update(long elapsedTime) {
	}
}
