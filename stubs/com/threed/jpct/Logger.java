// Stand-in for jPCT-AE (com.threed.jpct): no engine is rebuilt, only what the game calls.
package com.threed.jpct;

public class Logger {
	private static int logLevel, onError;

	/** setLogLevel / setOnError */
	public static void a(int level) {
		logLevel = level;
	}

	public static void b(int mode) {
		onError = mode;
	}
}
