package com.mz.jpctl.components;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

/**
 * The GL view of a game: an OpenGL ES 2 surface whose touches go to the renderer's scene. When it
 * leaves the window the game is destroyed.
 */
public class GameView extends GLSurfaceView {
	private com.mz.jpctl.components.Renderer mRenderer;

	public GameView(Context context) {
		super(context);
		setEGLContextClientVersion(2);
	}

	public void setRenderer(com.mz.jpctl.components.Renderer renderer) {
		mRenderer = renderer;
		super.setRenderer(renderer);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mRenderer.onTouchEvent(event);
	}

	@Override
	protected void onDetachedFromWindow() {
		mRenderer.destroy();
		super.onDetachedFromWindow();
	}
}
