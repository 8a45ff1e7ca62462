package com.mz.jpctl.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Short sounds by raw resource id, in one SoundPool. Sound is off while loads are pending
 * (enabled turns true when the last one completes), while paused and while muted.
 */
public final class SoundManager implements SoundPool.OnLoadCompleteListener {
	private static SoundManager instance;

	public boolean enabled = true;
	public boolean paused = false;

	private final Context mContext;
	private final SoundPool mPool;
	/** raw id -> sound id of the pool */
	private final HashMap<Integer, Integer> mSounds = new HashMap<Integer, Integer>();
	/** raw id -> stream last started for it */
	private final HashMap<Integer, Integer> mStreams = new HashMap<Integer, Integer>();
	/** raw ids whose last started stream loops */
	private final HashSet<Integer> mLooping = new HashSet<Integer>();
	private int mPending;
	private boolean mMuted;

	public static void init(Context context) {
		if (instance == null) {
			instance = new SoundManager(context.getApplicationContext());
		}
	}

	public static SoundManager getInstance() {
		return instance;
	}

	private SoundManager(Context context) {
		mContext = context;
		mPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
		mPool.setOnLoadCompleteListener(this);
	}

	public synchronized boolean isLoaded(int rawId) {
		return mSounds.containsKey(rawId);
	}

	public synchronized void load(int rawId) {
		if (!mSounds.containsKey(rawId)) {
			mPending++;
			enabled = false;
			mSounds.put(rawId, mPool.load(mContext, rawId, 1));
		}
	}

	@Override
	public synchronized void onLoadComplete(SoundPool pool, int sampleId, int status) {
		if (--mPending <= 0) {
			mPending = 0;
			enabled = true;
		}
	}

	public void playSound(int rawId) {
		play(rawId, false);
	}

	/** Plays a loaded sound once, or until stopped when loop is true. */
	public synchronized void play(int rawId, boolean loop) {
		Integer sound = mSounds.get(rawId);
		if (sound == null || !enabled || paused || mMuted) {
			return;
		}
		if (mLooping.remove(rawId)) {
			mPool.stop(mStreams.get(rawId));
		}
		mStreams.put(rawId, mPool.play(sound, 1f, 1f, 1, loop ? -1 : 0, 1f));
		if (loop) {
			mLooping.add(rawId);
		}
	}

	public synchronized void stop(int rawId) {
		Integer stream = mStreams.remove(rawId);
		mLooping.remove(rawId);
		if (stream != null) {
			mPool.stop(stream);
		}
	}

	public synchronized void stopAll() {
		for (Integer stream : mStreams.values()) {
			mPool.stop(stream);
		}
		mStreams.clear();
		mLooping.clear();
	}

	public synchronized void pause() {
		paused = true;
		mPool.autoPause();
	}

	public synchronized void resume() {
		paused = false;
		mPool.autoResume();
	}

	/** Stops every sound and takes back a pause, for a restarted race. */
	public void reset() {
		stopAll();
		paused = false;
	}

	public void mute() {
		mMuted = true;
		stopAll();
	}

	public void unmute() {
		mMuted = false;
	}
}
