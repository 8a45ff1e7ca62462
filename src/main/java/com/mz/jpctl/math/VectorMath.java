package com.mz.jpctl.math;

import com.threed.jpct.SimpleVector;

/**
 * SimpleVector helpers that write into a given result vector.
 */
public final class VectorMath {
	public static float distance(SimpleVector a, SimpleVector b) {
		return MathUtil.distance(a, b);
	}

	public static float distanceSquared(SimpleVector a, SimpleVector b) {
		return MathUtil.distanceSq(a, b);
	}

	public static void interpolate(SimpleVector from, SimpleVector to, float t, SimpleVector out) {
		out.set(from.x + (to.x - from.x) * t, from.y + (to.y - from.y) * t, from.z + (to.z - from.z) * t);
	}

	/** Mirrors v at the plane with the given normal and scales the result by factor. */
	public static void reflect(SimpleVector normal, SimpleVector v, float factor, SimpleVector out) {
		float d = 2 * (v.x * normal.x + v.y * normal.y + v.z * normal.z);
		out.set((v.x - d * normal.x) * factor, (v.y - d * normal.y) * factor, (v.z - d * normal.z) * factor);
	}

	public static void cross(SimpleVector a, SimpleVector b, SimpleVector out) {
		out.set(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
	}
}
