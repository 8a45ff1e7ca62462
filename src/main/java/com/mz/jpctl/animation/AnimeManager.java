package com.mz.jpctl.animation;

/**
 * The animation channels of one renderer, indexed by the ids of AnimeChannelIds and advanced
 * every frame.
 */
public class AnimeManager {
	private final AnimeChannel[] mChannels = new AnimeChannel[AnimeChannelIds.MAX_CHANNELS];

	public synchronized AnimeChannel getChannel(int id) {
		if (mChannels[id] == null) {
			mChannels[id] = new AnimeChannel();
		}
		return mChannels[id];
	}

	/** Advances every channel by deltaTime milliseconds. */
	public synchronized void update(long deltaTime) {
		for (AnimeChannel channel : mChannels) {
			if (channel != null) {
				channel.update(deltaTime * 0.001f);
			}
		}
	}

	public synchronized void clear() {
		for (int i = 0; i < mChannels.length; i++) {
			mChannels[i] = null;
		}
	}
}
