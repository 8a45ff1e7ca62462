/*
 * Draws the sky as one full-screen blit of a single texture chosen at construction, so it owns
 * nothing and release has nothing to free.
 */
package com.mz.jpctl.util;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import java.util.ArrayList;

/**
 * A flat sky: the "front" texture (index 2) stretched over the whole screen.
 */
public class SkyPlaneRenderer extends SkyRenderer {
	private final String mTexture;

	/**
	 * The list needs at least three entries.
	 */
	public SkyPlaneRenderer(ArrayList<String> textures) {
		mTexture = textures.get(2);
	}

	@Override
	public void render(World world, FrameBuffer fb) {
		Texture t = TextureManager.getInstance().getTexture(mTexture);
		fb.a(t, 0, 0, 0, 0, t.getWidth(), t.getHeight(), fb.d(), fb.e(), -1, false);
	}

	@Override
	public void release() {
	}
}
