/*
 * Float wrappers around java.lang.Math, plus helpers that draw from one shared Random created
 * without a fixed seed, and plain and squared 3D distances between SimpleVectors.
 */
package com.mz.jpctl.math;

import com.threed.jpct.SimpleVector;

import java.util.Random;

/**
 * Scalar helpers. Random ints are drawn from 0 to the bound inclusive; random floats from
 * [0, bound).
 */
public final class MathUtil {
	public static final Random random = new Random();

	public static float sin(float rad) {
		return (float) Math.sin(rad);
	}

	public static float cos(float rad) {
		return (float) Math.cos(rad);
	}

	public static float abs(float v) {
		return Math.abs(v);
	}

	public static float clamp(float v, float min, float max) {
		// If min is above max, any v below min returns min; clamp(5, 0, 3) gives 3.
		return v < min ? min : (v > max ? max : v);
	}

	public static float lerp(float from, float to, float t) {
		// A t outside 0 to 1 extrapolates: lerp(2, 6, 1.5) gives 8.
		return from + (to - from) * t;
	}

	/** Moves current toward target by at most step. */
	public static float approach(float current, float target, float step) {
		// Never overshoots: approach(9, 10, 3) gives 10 and approach(10, 4, 3) gives 7.
		if (current < target) {
			return Math.min(current + step, target);
		}
		return Math.max(current - step, target);
	}

	public static float randomFloat() {
		return random.nextFloat();
	}

	public static float randomFloat(float bound) {
		return random.nextFloat() * bound;
	}

	public static int randomBelow(int bound) {
		// bound itself is excluded and must be positive.
		return random.nextInt(bound);
	}

	public static int randomInt(int max) {
		// Adding 1 makes max reachable: randomInt(3) gives 0 to 3.
		return random.nextInt(max + 1);
	}

	public static int randomInt(int min, int max) {
		// randomInt(2, 5) draws nextInt(4) and gives 2 to 5.
		return min + random.nextInt(max - min + 1);
	}

	public static boolean randomBoolean() {
		return random.nextBoolean();
	}

	/** True with the given probability (0 to 1). */
	public static boolean chance(float probability) {
		return random.nextFloat() < probability;
	}

	public static float distance(SimpleVector a, SimpleVector b) {
		return (float) Math.sqrt(distanceSq(a, b));
	}

	public static float distanceSq(SimpleVector a, SimpleVector b) {
		float dx = a.x - b.x;
		float dy = a.y - b.y;
		float dz = a.z - b.z;
		return dx * dx + dy * dy + dz * dz;
	}
}
