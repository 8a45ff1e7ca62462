package com.mz.jpctl.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.mz.app.res.R;
import com.mz.jpctl.components.SceneFactory;
import com.mz.jpctl.config.GameConfig;
import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.context.GameController;
import com.mz.jpctl.debug.Logger;
import com.mz.jpctl.impl.SceneFactoryWrapper;

/**
 * Hosts one game. It builds the game in onCreate, forwards pause and resume to its controller, and
 * destroys it in finish. The game view appears only after a subclass calls startGame.
 */
public abstract class GameActivity extends Activity implements FrameListener {

	private GameInstance mGame;
	private Handler mHandler;

	/**
	 * The mGame guard makes repeated finish calls run onGameDestroy and destroyGame only once.
	 */
	@Override
	public final void finish() {
		if (mGame != null) {
			onGameDestroy();
			GameManager.destroyGame(getGameName());
			mGame = null;
		}
		super.finish();
	}

	protected void onDrawFirstFrame() {

	}

	/** Returns the name under which the game is registered. **/
	protected abstract String getGameName();

	/** Returns the {@link GameConfig} used for building the game. **/
	protected abstract GameConfig getGameConfig();

	/** Returns the {@link SceneFactory} used for building the game. **/
	protected abstract SceneFactory getSceneFactory();

	public final GameContext getGameContext() {
		// Valid only between onCreate and finish; mGame is null outside that span.
		return mGame.getContext();
	}

	protected final GameInstance getGame() {
		return mGame;
	}

	protected boolean isFullScreen() {
		return true;
	}

	protected final Handler getMessageHandler() {
		return mHandler;
	}

	/**
	 * Called when the game's {@link GLSurfaceView} is ready to be attached to
	 * the activity.<br>
	 * <br>
	 * Subclasses can override this method to add the {@link GLSurfaceView} to
	 * an arbitrary component other than id "R.id.jpctl_main" of
	 * "R.layout.jpctl_framework_game_activity".<br>
	 */
	protected void onAttachGameView(GLSurfaceView gameView) {
		setContentView(R.layout.jpctl_framework_game_activity);
		((ViewGroup) findViewById(R.id.jpctl_main)).addView(gameView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setFullScreen calls requestWindowFeature, which must come before any content view is
		// set. It therefore runs before buildGame and onAttachGameView.
		if (isFullScreen()) {
			setFullScreen();
		}

		buildGame();
		mGame.setFrameListener(this);
	}

	@Override
	protected void onDestroy() {
		Logger.log("game activity on destroy!");
		super.onDestroy();
	}

	/**
	 * Called from {@link #finish()} while {@link #mGame} is still alive; if
	 * you want to release some resources held, do it here.
	 */
	protected void onGameDestroy() {
		/*
		 * No-op by default.
		 */
	}

	protected void onGamePause() {
		// The state checks let repeated pause calls leave other states alone; onGameResume does
		// the same for resume.
		if (mGame.getState() == GameController.GameState.RUNNING) {
			mGame.getContext().getGameController().pause();
		}
	}

	protected void onGameResume() {
		if (mGame.getState() == GameController.GameState.PAUSE) {
			mGame.getContext().getGameController().resume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// After finish, mGame is null, so lifecycle callbacks that still arrive skip the game.
		if (mGame != null) {
			onGamePause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mGame != null) {
			onGameResume();
		}
	}

	private void buildGame() {
		// The handler is bound to the thread running onCreate. GameManager installs it as the log
		// handler, and destroyGame clears it again.
		mHandler = new MessageHandler();
		SceneFactoryWrapper boke = new SceneFactoryWrapper(getSceneFactory());

		mGame = GameManager.createGame(getGameName(), this, mHandler,
				getGameConfig(), boke, null);
	}

	@SuppressLint("HandlerLeak")
	private class MessageHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			GameActivity.this.handleMessage(msg);
		}

	}

	protected abstract void handleMessage(Message msg);

	private void setFullScreen() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Needs mGame, so call it only after onCreate and before finish.
	 */
	protected final void startGame() {
		onAttachGameView(mGame.getSurfaceView());
	}

}
