package com.mz.jpctl.resource;

import com.threed.jpct.SimpleVector;

/** Prepares and drops the resources of one race. */
public class ResourceLoader {

	/** Gives the world's ambient color (r, g, b in 0..255) to the fake-light shader, which lights the models itself. */
	public static void load(int[] ambientColor) {
		ShaderEffectManager.getInstance().obtainEffect(Res.SHADER_TYPE.FAKE_LIGHT_SHADER, true).getShader()
				.setUniform("ambientColor", new SimpleVector(ambientColor[0] / 255f, ambientColor[1] / 255f, ambientColor[2] / 255f));
	}

	/** Drops the shared shader effects and every loaded model and texture store. */
	public static void release() {
		ShaderEffectManager.getInstance().release();
		Res.reset();
	}
}
