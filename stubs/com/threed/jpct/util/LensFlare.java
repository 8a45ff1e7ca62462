// Stand-in for jPCT-AE (com.threed.jpct.util): only what the game calls.
package com.threed.jpct.util;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

/** A lens flare at a light position; draws nothing. */
public class LensFlare {
	private final SimpleVector light;
	private final String[] textures;

	public LensFlare(SimpleVector light, String burst, String halo1, String halo2, String halo3) {
		this.light = light;
		this.textures = new String[] { burst, halo1, halo2, halo3 };
	}

	public void update(FrameBuffer buffer, World world) {
	}

	public void render(FrameBuffer buffer) {
	}
}
