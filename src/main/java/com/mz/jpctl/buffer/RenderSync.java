/*
 * Provides process-wide double-buffer indices used by the buffer classes. indexForThread maps the
 * registered render thread to the write index and every other thread to the read index. enable
 * records both thread ids and sets read 0 and write 1. handOff then lets the two threads meet and
 * flip the indices.
 */
package com.mz.jpctl.buffer;

import com.mz.jpctl.debug.Assertions;
import com.threed.jpct.Config;

public class RenderSync {
	public static boolean syncPending = false;
	public static int readIndex;
	public static int writeIndex;
	private static RenderSync instance;
	private static boolean enabled = false;
	/**
	 * Holds one flag per index; enable and disable both start with only the write index's flag
	 * set.
	 */
	private static boolean[] ready = new boolean[2];
	private static long logicThreadId = -1;
	private static long renderThreadId = -1;

	public static int getReadIndex() {
		return readIndex;
	}

	public static int getWriteIndex() {
		return writeIndex;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static int indexForThread(long threadId) {
		if (!enabled)
			return readIndex;
		if (threadId == renderThreadId) {
			return writeIndex;
		} else if (threadId == logicThreadId) {
			return readIndex;
		} else {
			return readIndex;
		}
	}

	public static boolean isLogicThread() {
		boolean isLogic = true;
		if (enabled) {
			long tid = Thread.currentThread().getId();
			if (tid == renderThreadId) {
				isLogic = false;
			} else if (tid == logicThreadId) {

			}
		}
		return isLogic;
	}

	public void enable(long logicThreadId, long renderThreadId) {
		RenderSync.logicThreadId = logicThreadId;
		RenderSync.renderThreadId = renderThreadId;
		readIndex = 0;
		writeIndex = 1;
		ready[readIndex] = false;
		ready[writeIndex] = true;
		enabled = true;
	}

	public void disable() {
		logicThreadId = -1;
		renderThreadId = -1;
		readIndex = 0;
		writeIndex = 1;
		ready[readIndex] = false;
		ready[writeIndex] = true;
		enabled = false;
	}

	private RenderSync() {
	}

	public static RenderSync getInstance() {
		if (instance == null) {
			instance = new RenderSync();
		}
		return instance;
	}

	/**
	 * If the other side is not ready yet, marks this side ready and waits;
	 * otherwise swaps the read and write indices and wakes the waiting side.
	 */
	public synchronized void handOff(int index) {
		Assertions.check(Config.ag);
		if (!enabled) {
			// While disabled no swap happens; notifyAll wakes any waiting thread, whose loop then
			// exits because enabled is false.
			notifyAll();
			return;
		}

		// Example after enable, with ready {false, true}: handOff(1) finds ready[0] clear, sets
		// ready[1] and waits, while handOff(0) finds ready[1] set, swaps and wakes it.
		if (!isReady(1 - index)) {
			markReady(index);
			try {
				// The partner clears this side's flag when it swaps.
				while (enabled && isReady(index)) {
					wait();
				}
			} catch (InterruptedException ex) {
				ex.printStackTrace();
				Thread.currentThread().interrupt();
			}
		} else {
			swapBuffers(index);
			notify();
		}
	}

	private void swapBuffers(int index) {
		// Clearing the partner's flag is what ends the partner's wait loop, and flipping both
		// indices keeps read and write distinct.
		ready[1 - index] = false;
		readIndex = 1 - readIndex;
		writeIndex = 1 - writeIndex;
	}

	private void markReady(int index) {
		ready[index] = true;
	}

	private boolean isReady(int index) {
		return ready[index];
	}
}
