/*
 * Wraps android.util.Log with one fixed tag and no switch to silence it.
 */
package com.mz.jpctl.debug;

import android.util.Log;

/**
 * Engine log under the tag "jpctl".
 */
public final class Logger {
	private static final String TAG = "jpctl";

	/**
	 * Writes at the same info level as info().
	 */
	public static void log(String msg) {
		Log.i(TAG, msg);
	}

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}
}
