package com.mz.jpctl.components;

import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.scene.Scene;

/**
 * Creates a game's scenes by id; the renderer asks for Renderer.FIRST_SCENE once the surface is
 * ready.
 */
public abstract class SceneFactory {
	private GameContext mContext;

	public abstract Scene createScene(int sceneId);

	public GameContext getContext() {
		return mContext;
	}

	public void setContext(GameContext context) {
		mContext = context;
	}
}
