package com.mz.jpctl.components;

import com.mz.jpctl.config.GameConfig;
import com.mz.jpctl.context.GameContext;

/**
 * The parts GameManager wires into a game: view, renderer (which is also the controller) and
 * the scene factory.
 */
public class GameComponentBundle {
	private final SceneFactory mSceneFactory;
	private GameView mView;
	private Renderer mRenderer;

	public GameComponentBundle(SceneFactory sceneFactory) {
		mSceneFactory = sceneFactory;
	}

	/** Creates renderer and components; the view comes with setGameContext. */
	public void init() {
		mRenderer = new Renderer();
	}

	public void setGameContext(GameContext context) {
		mRenderer.setGameContext(context);
		mSceneFactory.setContext(context);
		mView = new GameView(context.getContext());
	}

	public void setMaxFps(GameConfig config) {
		mRenderer.setMaxFps(config.getMaxFps());
	}

	public GameView getSurfaceView() {
		return mView;
	}

	public Renderer getRenderer() {
		return mRenderer;
	}

	public SceneFactory getSceneManager() {
		return mSceneFactory;
	}

	public GameComponents getComponents() {
		return new GameComponents(mRenderer);
	}
}
