/*
 * Plays background music through one process-wide instance that holds the application context, and
 * getInstance returns null until init has run. Each play first stops and releases the previous
 * MediaPlayer, so at most one exists at a time. The mPaused flag lets resume restart only music
 * that pause stopped. Mute stops the music and turns later play calls into no-ops; unmute does not
 * bring the music back.
 */
package com.mz.jpctl.audio;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Background music by raw resource id, one piece at a time in a MediaPlayer.
 */
public final class MusicPlayer {
	private static MusicPlayer instance;

	private final Context mContext;
	private MediaPlayer mPlayer;
	private boolean mPaused;
	private boolean mMuted;

	public static void init(Context context) {
		if (instance == null) {
			// The application context is kept so the instance does not hold an activity.
			instance = new MusicPlayer(context.getApplicationContext());
		}
	}

	public static MusicPlayer getInstance() {
		return instance;
	}

	private MusicPlayer(Context context) {
		mContext = context;
	}

	/** Replaces the current music; nothing plays while muted. */
	public synchronized void play(int rawId, boolean loop) {
		// The old player is released even when muted, so muting never leaves music running.
		stop();
		if (mMuted) {
			return;
		}
		mPlayer = MediaPlayer.create(mContext, rawId);
		// MediaPlayer.create returns null when the resource cannot be prepared, and then nothing
		// plays.
		if (mPlayer != null) {
			mPlayer.setLooping(loop);
			mPlayer.start();
		}
	}

	public synchronized boolean isPlaying() {
		return mPlayer != null && mPlayer.isPlaying();
	}

	public synchronized void pause() {
		if (isPlaying()) {
			mPlayer.pause();
			mPaused = true;
		}
	}

	public synchronized void resume() {
		if (mPlayer != null && mPaused) {
			mPlayer.start();
			mPaused = false;
		}
	}

	public synchronized void stop() {
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
		// Clearing mPaused means a resume after stop does nothing.
		mPaused = false;
	}

	public void stopAll() {
		stop();
	}

	public void release() {
		stop();
	}

	public synchronized void mute() {
		mMuted = true;
		stop();
	}

	public void unmute() {
		mMuted = false;
	}
}
