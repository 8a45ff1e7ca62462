package com.mz.racing.play.effect;

/**
 * Effect slot of RaceEffectSystem that follows the race phases; nothing creates one yet, so it has
 * only the calls RaceEffectSystem makes.
 */
public abstract class PhaseEffect {
	public abstract void prepare();

	public abstract void onPreStart();

	public abstract void onStart();

	public abstract void reset();

	public abstract void update(long elapsedTime);
}
