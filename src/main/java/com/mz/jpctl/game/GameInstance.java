/*
 * Exposes a created game's context, state, components, surface view and handler, plus a hook for a
 * frame listener; GameManager.createGame returns one, backed by GameImpl, and stores it by name.
 */
package com.mz.jpctl.game;

import android.opengl.GLSurfaceView;
import android.os.Handler;

import com.mz.jpctl.components.GameComponents;
import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.context.GameController;

public interface GameInstance {
	public void setFrameListener(FrameListener frameListener);

	public GameContext getContext();

	public GameController.GameState getState();

	public GameComponents getComponents();

	public GLSurfaceView getSurfaceView();

	public Handler getHandler();

}
