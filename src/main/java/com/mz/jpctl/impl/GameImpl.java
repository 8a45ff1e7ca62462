/*
 * Presents a GameContext and a GameComponentBundle as one GameInstance: state, frame listener and
 * handler go through the context and its GameController, while the components and surface view
 * come from the bundle.
 */
package com.mz.jpctl.impl;

import android.opengl.GLSurfaceView;
import android.os.Handler;

import com.mz.jpctl.components.GameComponentBundle;
import com.mz.jpctl.components.GameComponents;
import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.context.GameController;
import com.mz.jpctl.game.FrameListener;
import com.mz.jpctl.game.GameInstance;

/**
 * The GameInstance GameManager hands out.
 */
public class GameImpl implements GameInstance {
	private final GameContext mContext;
	private final GameComponentBundle mBundle;
	private final GameComponents mComponents;

	public GameImpl(GameContext context, GameComponentBundle bundle) {
		mContext = context;
		mBundle = bundle;
		// The bundle's components are fetched once here and cached.
		mComponents = bundle.getComponents();
		// Registers this instance with the context, so the context is linked to its game from
		// construction on.
		context.setGame(this);
	}

	@Override
	public void setFrameListener(FrameListener frameListener) {
		mContext.getGameController().setListener(frameListener);
	}

	@Override
	public GameContext getContext() {
		return mContext;
	}

	@Override
	public GameController.GameState getState() {
		return mContext.getGameController().getState();
	}

	@Override
	public GameComponents getComponents() {
		return mComponents;
	}

	@Override
	public GLSurfaceView getSurfaceView() {
		// Asked of the bundle on each call, unlike the cached components.
		return mBundle.getSurfaceView();
	}

	@Override
	public Handler getHandler() {
		return mContext.getHandler();
	}
}
