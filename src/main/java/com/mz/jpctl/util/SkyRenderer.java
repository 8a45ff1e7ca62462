package com.mz.jpctl.util;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

/**
 * Draws the sky behind the game world; Scene.onPreDraw calls render before the world is drawn.
 */
public abstract class SkyRenderer {
	public abstract void render(World world, FrameBuffer fb);

	public abstract void release();
}
