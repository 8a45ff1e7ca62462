package com.mz.jpctl.util;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

import java.util.ArrayList;

/**
 * A box of textured planes in its own world; its camera turns with the game camera, and the depth
 * buffer is cleared after it so the world draws on top.
 */
public class SkyBoxRenderer extends SkyRenderer {
	private World mSky = new World();

	/** models[i] gets texture textures[i]. */
	public SkyBoxRenderer(ArrayList<Object3D> models, ArrayList<String> textures) {
		for (int i = 0; i < models.size(); i++) {
			Object3D model = models.get(i);
			model.setTexture(textures.get(i));
			mSky.addObject(model);
		}
		mSky.buildAllObjects();
	}

	@Override
	public void render(World world, FrameBuffer fb) {
		mSky.c().setBack(world.c().getBack());
		mSky.renderScene(fb);
		mSky.draw(fb);
		fb.clearZBufferOnly();
	}

	@Override
	public void release() {
		mSky.dispose();
	}
}
