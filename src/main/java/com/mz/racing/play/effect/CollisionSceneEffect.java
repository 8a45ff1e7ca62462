package com.mz.racing.play.effect;

import com.mz.racing.play.components.ComCollision;
import com.threed.jpct.World;

/**
 * Scene effect slot for the player's collisions in RaceEffectSystem. Its update calls do nothing.
 */
public class CollisionSceneEffect {
	public CollisionSceneEffect(World world, ComCollision playerCollision) {
	}

	public void update(long elapsedTime) {
	}
}
