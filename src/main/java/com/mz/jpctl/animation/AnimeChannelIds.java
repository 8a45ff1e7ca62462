package com.mz.jpctl.animation;

/**
 * Hands out animation channel ids (0 to MAX_CHANNELS - 1); a released id is handed out again.
 */
public final class AnimeChannelIds {
	public static final int MAX_CHANNELS = 64;
	private static final boolean[] used = new boolean[MAX_CHANNELS];

	/** Returns the lowest free id; throws when all are taken. */
	public static synchronized int allocate() {
		for (int i = 0; i < MAX_CHANNELS; i++) {
			if (!used[i]) {
				used[i] = true;
				return i;
			}
		}
		throw new RuntimeException("no free animation channel");
	}

	public static synchronized void release(int id) {
		if (id >= 0 && id < MAX_CHANNELS) {
			used[id] = false;
		}
	}
}
