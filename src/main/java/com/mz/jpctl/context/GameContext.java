/*
 * Holds one game's shared references in plain fields, with no checks or locking: each setter
 * stores its value and the matching getter returns it as stored, null until set. Several getters
 * are second names for one field, and two read from elsewhere: getScene asks the renderer, and
 * getHandler returns LogHandler's static handler. Components reach one another through it; the
 * Renderer, for instance, reads the world, scene factory and view from here and writes its frame
 * buffer back.
 */
package com.mz.jpctl.context;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.mz.jpctl.components.GameView;
import com.mz.jpctl.components.Renderer;
import com.mz.jpctl.components.SceneFactory;
import com.mz.jpctl.config.GameConfig;
import com.mz.jpctl.game.GameInstance;
import com.mz.jpctl.scene.Scene;
import com.mz.jpctl.util.LogHandler;
import com.mz.jpctl.util.TouchData;
import com.mz.jpctl.util.WindowController;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

/**
 * Everything one game shares: Android context, config, world, view, renderer and controller.
 * GameManager fills it while building the game; the renderer adds the frame buffer.
 */
public class GameContext {
	private GameConfig config;
	private Context context;
	private TouchData touchData;
	private World world;
	private GameView gameView;
	private SceneFactory sceneManager;
	private GameController gameController;
	private Renderer renderer;
	private WindowController windowController;
	/**
	 * Replaced by the Renderer on every surface change, which disposes the previous buffer, so a
	 * reference kept elsewhere can point to a disposed buffer after a resize.
	 */
	private FrameBuffer frameBuffer;
	private GameInstance game;

	public GameConfig getConfig() {
		return config;
	}

	public void setConfig(GameConfig config) {
		this.config = config;
	}

	public Context getContext() {
		return context;
	}

	public Context getAndroidContext() {
		return context;
	}

	public Activity getActivity() {
		// The cast holds only when the stored context is an Activity; any other Context type
		// throws ClassCastException.
		return (Activity) context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setTouchData(TouchData touchData) {
		this.touchData = touchData;
	}

	public World getWorld() {
		return world;
	}

	public void setWorld(World world) {
		this.world = world;
	}

	public GameView getGameView() {
		return gameView;
	}

	/** The view the game draws into; its size is the screen size. */
	public GameView getScreen() {
		return gameView;
	}

	public void setGameView(GameView gameView) {
		this.gameView = gameView;
	}

	public SceneFactory getSceneManager() {
		return sceneManager;
	}

	public void setSceneManager(SceneFactory sceneManager) {
		this.sceneManager = sceneManager;
	}

	/** The scene the renderer runs; null before the surface is ready. */
	public Scene getScene() {
		// Needs setRenderer to have been called first; with no renderer this throws
		// NullPointerException.
		return renderer.getScene();
	}

	public GameController getGameController() {
		return gameController;
	}

	public GameController getEngine() {
		// Returns the same field as getGameController.
		return gameController;
	}

	public void setGameController(GameController gameController) {
		this.gameController = gameController;
	}

	public Renderer getRenderer() {
		return renderer;
	}

	public void setRenderer(Renderer renderer) {
		this.renderer = renderer;
	}

	public WindowController getWindowController() {
		return windowController;
	}

	public void setWindowController(WindowController windowController) {
		this.windowController = windowController;
	}

	public FrameBuffer getFrameBuffer() {
		return frameBuffer;
	}

	public void setFrameBuffer(FrameBuffer frameBuffer) {
		this.frameBuffer = frameBuffer;
	}

	public GameInstance getGame() {
		return game;
	}

	public void setGame(GameInstance game) {
		this.game = game;
	}

	public Handler getHandler() {
		// Not per game: every context returns the same static handler from LogHandler.
		return LogHandler.handler;
	}
}
