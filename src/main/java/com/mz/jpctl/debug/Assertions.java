package com.mz.jpctl.debug;

import android.os.Trace;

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

	public static void assertNotNull(Object obj) {
		check(obj != null);
	}

	public static void assertNull(Object obj) {
		check(obj == null);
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
}
