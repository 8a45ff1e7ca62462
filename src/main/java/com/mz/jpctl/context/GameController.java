package com.mz.jpctl.context;

import com.mz.jpctl.game.FrameListener;

/**
 * Run state of a game. pause and resume move between RUNNING and PAUSE, destroy ends the game
 * for good; each change is passed to the hooks of the subclass (the Renderer).
 */
public abstract class GameController {

	public enum GameState {
		RUNNING, PAUSE, DESTROYED
	}

	protected volatile GameState mState = GameState.RUNNING;
	protected FrameListener mListener;
	protected float mFps;

	public GameState getState() {
		return mState;
	}

	public boolean isRunning() {
		return mState == GameState.RUNNING;
	}

	public synchronized void pause() {
		if (mState == GameState.RUNNING) {
			mState = GameState.PAUSE;
			onPause();
		}
	}

	public synchronized void resume() {
		if (mState == GameState.PAUSE) {
			mState = GameState.RUNNING;
			onResume();
		}
	}

	/** Redraws the game after the activity comes back, without resuming it. */
	public synchronized void restoreGame() {
		onRestore();
	}

	public synchronized void destroy() {
		if (mState != GameState.DESTROYED) {
			mState = GameState.DESTROYED;
			onDestroy();
		}
	}

	/** Called after every drawn frame; null stops the calls. */
	public void setListener(FrameListener listener) {
		mListener = listener;
	}

	public float getFps() {
		return mFps;
	}

	protected abstract void onPause();

	protected abstract void onResume();

	protected abstract void onRestore();

	protected abstract void onDestroy();
}
