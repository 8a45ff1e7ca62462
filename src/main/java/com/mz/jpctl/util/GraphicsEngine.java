package com.mz.jpctl.util;

import com.threed.jpct.World;

/**
 * The world of the game being rendered; set by the Renderer.
 */
public final class GraphicsEngine {
	public static GraphicsEngine instance;

	public final World world;

	public GraphicsEngine(World world) {
		this.world = world;
	}
}
