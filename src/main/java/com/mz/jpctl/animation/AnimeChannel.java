package com.mz.jpctl.animation;

import java.util.ArrayList;

/**
 * Plays one animation at a time between a min and max time (seconds), forward or reversed, once
 * or looping, at a speed factor. The AnimeManager advances it every frame; added animations play
 * after the current one ends.
 */
public class AnimeChannel {
	private Animation2 mAnimation;
	private final ArrayList<Animation2> mQueue = new ArrayList<Animation2>();
	private AnimationListener mListener;
	private float mTime;
	private float mMinTime;
	private float mMaxTime;
	private float mSpeed = 1f;
	private boolean mLoop;
	private boolean mReversed;
	private boolean mPlaying;

	public void setAnimation(Animation2 animation) {
		mAnimation = animation;
		mMinTime = 0;
		mMaxTime = animation == null ? 0 : animation.getDuration();
		rewind();
	}

	public Animation2 getAnimation() {
		return mAnimation;
	}

	public void addAnimation(Animation2 animation) {
		if (mAnimation == null) {
			setAnimation(animation);
		} else {
			mQueue.add(animation);
		}
	}

	public void setListener(AnimationListener listener) {
		mListener = listener;
	}

	public void setLoop(boolean loop) {
		mLoop = loop;
	}

	public void setReversed(boolean reversed) {
		mReversed = reversed;
	}

	public void setSpeed(float speed) {
		mSpeed = speed;
	}

	public void setMinTime(float time) {
		mMinTime = time;
	}

	public void setMaxTime(float time) {
		mMaxTime = time;
	}

	public void play() {
		mPlaying = true;
	}

	public void pause() {
		mPlaying = false;
	}

	public void stop() {
		mPlaying = false;
		rewind();
	}

	/** Back to the start: the min time, or the max time when reversed. */
	public void rewind() {
		setTimeValue(mReversed ? mMaxTime : mMinTime);
	}

	public void replay() {
		rewind();
		play();
	}

	public void setTime(int time) {
		setTimeValue(time);
	}

	/** Jumps to a fraction (0 to 1) of the range. */
	public void seek(float fraction) {
		setTimeValue(mMinTime + (mMaxTime - mMinTime) * fraction);
	}

	/** Stops and forgets the animation, the queue, the listener and the settings. */
	public void clear() {
		mPlaying = false;
		mAnimation = null;
		mQueue.clear();
		mListener = null;
		mLoop = false;
		mReversed = false;
		mSpeed = 1f;
	}

	public void reset() {
		clear();
		mTime = 0;
	}

	void update(float seconds) {
		if (!mPlaying || mAnimation == null) {
			return;
		}
		float time = mTime + (mReversed ? -seconds : seconds) * mSpeed;
		boolean ended = mReversed ? time <= mMinTime : time >= mMaxTime;
		if (!ended) {
			setTimeValue(time);
		} else if (mLoop) {
			float range = mMaxTime - mMinTime;
			setTimeValue(range <= 0 ? mMinTime : (mReversed ? time + range : time - range));
		} else {
			setTimeValue(mReversed ? mMinTime : mMaxTime);
			mPlaying = false;
			Animation2 finished = mAnimation;
			if (!mQueue.isEmpty()) {
				setAnimation(mQueue.remove(0));
				mPlaying = true;
			}
			if (mListener != null) {
				mListener.OnAnimationFinish(finished);
			}
		}
	}

	private void setTimeValue(float time) {
		mTime = time;
		if (mAnimation != null) {
			mAnimation.apply(time);
		}
	}
}
