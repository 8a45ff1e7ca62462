/*
 * Race ambience plays from one process-wide SoundPool of four streams; getInstance returns null
 * until init. Pause, stop, stopAll and mute all use autoPause, so streams are paused, not ended.
 * Resume restarts them unless muted.
 */
package com.mz.jpctl.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * The ambient sounds of a race in their own SoundPool, paused and resumed with the race.
 */
public final class SoundPlayer {
	private static SoundPlayer instance;

	private SoundPool mPool;
	private boolean mMuted;

	public static void init(Context context) {
		if (instance == null) {
			instance = new SoundPlayer();
		}
	}

	public static SoundPlayer getInstance() {
		return instance;
	}

	private SoundPlayer() {
		mPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	}

	public void pause() {
		mPool.autoPause();
	}

	public void resume() {
		// Unmute alone does not restart paused streams; a later resume does.
		if (!mMuted) {
			mPool.autoResume();
		}
	}

	public void resumeAmbientSound() {
		resume();
	}

	public void stop() {
		mPool.autoPause();
	}

	public void stopAll() {
		mPool.autoPause();
	}

	/** Drops every loaded ambient sound. */
	public void unloadAll() {
		mPool.release();
		// A released pool cannot be used again, so an empty one replaces it.
		mPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	}

	public void release() {
		unloadAll();
	}

	public void mute() {
		mMuted = true;
		mPool.autoPause();
	}

	public void unmute() {
		mMuted = false;
	}
}
