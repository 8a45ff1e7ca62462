package com.mz.jpctl.debug;

import android.os.Trace;

import com.mz.jpctl.entity.GameEntity;
import com.threed.jpct.World;

/**
 * Checks that throw on failure, and trace sections.
 */
public final class Assertions {
	/** The world shown by the debug windows. */
	public static World world;

	public static void check(boolean condition) {
		if (!condition) {
			throw new AssertionError("assertion failed");
		}
	}

	public static void check(Object obj) {
		check(obj != null);
	}

	public static void assertTrue(boolean condition) {
		check(condition);
	}

	public static void assertNotNull(Object obj) {
		check(obj != null);
	}

	public static void notNull(Object obj) {
		check(obj != null);
	}

	public static void checkNotNull(Object obj) {
		check(obj != null);
	}

	public static void assertNull(Object obj) {
		check(obj == null);
	}

	public static void addEntity(GameEntity entity) {
		check(entity != null);
	}

	public static void checkEntity(GameEntity entity) {
		check(entity != null);
	}

	public static void setWorld(World w) {
		world = w;
	}

	public static void beginTrace(String name) {
		Trace.beginSection(name);
	}

	public static void endTrace(String name) {
		Trace.endSection();
	}

	public static void beginSection(String name) {
		beginTrace(name);
	}

	public static void endSection(String name) {
		endTrace(name);
	}

	public static void begin(String name) {
		beginTrace(name);
	}

	public static void end(String name) {
		endTrace(name);
	}
}
