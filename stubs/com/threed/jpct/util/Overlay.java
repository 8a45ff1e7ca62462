// Stand-in for jPCT-AE (com.threed.jpct.util): only what the game calls.
package com.threed.jpct.util;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

/** A full-screen textured quad; keeps its texture name and depth. */
public class Overlay {
	private final String texture;
	private float depth;

	public Overlay(World world, FrameBuffer buffer, String texture) {
		this.texture = texture;
	}

	/** setDepth */
	public void a(float depth) {
		this.depth = depth;
	}
}
