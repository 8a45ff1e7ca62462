/*
 * Gates Android debug and info logging behind one static flag; messages use the caller's tag and
 * are dropped while it is off.
 */
package com.mz.jpctl.debug;

import android.util.Log;

/**
 * Tagged debug log; GameManager switches it with EngineSettings.debugEnabled.
 */
public final class DebugLog {
	/**
	 * Starts true, so messages print before any switch.
	 */
	private static boolean enabled = true;

	public static void enable() {
		enabled = true;
	}

	public static void disable() {
		enabled = false;
	}

	public static void log(String tag, String msg) {
		if (enabled) {
			Log.d(tag, msg);
		}
	}

	public static void info(String tag, String msg) {
		if (enabled) {
			Log.i(tag, msg);
		}
	}
}
