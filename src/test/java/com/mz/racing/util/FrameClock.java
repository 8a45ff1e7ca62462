package com.mz.racing.util;

import android.os.Looper;
import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Test helper: the device clock of a race run frame by frame. A sleep on one of the game's own
 * threads (the start countdown) lasts until the frames have moved the clock that far, as on a
 * device, instead of moving the shared clock itself; the main and GL threads keep Robolectric's
 * sleep. {@link #settle()} lets each such thread due by now run on to its next sleep.
 */
@Implements(SystemClock.class)
public class FrameClock extends ShadowPausedSystemClock {
	private static final long AWAKE = Long.MIN_VALUE;
	/** Each sleeping thread's wake time, or AWAKE while it runs between sleeps. */
	private static final Map<Thread, Long> sSleepers = new ConcurrentHashMap<Thread, Long>();
	public static volatile Thread sGlThread;

	@Implementation
	protected static void sleep(long ms) {
		Thread t = Thread.currentThread();
		if (Looper.myLooper() == Looper.getMainLooper() || t == sGlThread) {
			ShadowPausedSystemClock.sleep(ms);
			return;
		}
		long until = SystemClock.uptimeMillis() + ms;
		sSleepers.put(t, until);
		try {
			for (long end = System.currentTimeMillis() + 5000; SystemClock.uptimeMillis() < until
					&& System.currentTimeMillis() < end;) {
				Thread.sleep(1);
			}
		} catch (InterruptedException e) {
			t.interrupt();
		} finally {
			sSleepers.put(t, AWAKE);
		}
	}

	/** Waits (at most a second) until no thread is due to wake or still running after its wake. */
	public static void settle() {
		long now = SystemClock.uptimeMillis();
		for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end;) {
			boolean busy = false;
			for (Map.Entry<Thread, Long> e : sSleepers.entrySet()) {
				Thread t = e.getKey();
				if (!t.isAlive()) {
					sSleepers.remove(t);
				} else if (e.getValue() == AWAKE ? t.getState() == Thread.State.RUNNABLE : e.getValue() <= now) {
					busy = true;
				}
			}
			if (!busy) {
				return;
			}
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}
}
