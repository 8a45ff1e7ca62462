/*
 * Pauses the calling thread for ms milliseconds, ignoring interrupts.
 */
package com.mz.jpctl.util;

import android.os.SystemClock;

public final class ThreadUtil {
	public static void sleep(long ms) {
		SystemClock.sleep(ms);
	}
}
