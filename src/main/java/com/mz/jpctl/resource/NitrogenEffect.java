package com.mz.jpctl.resource;

/** The nitrogen glow of an accelerating car. */
public class NitrogenEffect extends ShaderEffect {

	public NitrogenEffect(Res.SHADER_TYPE type) {
		super(type);
	}

	public void activate() {
		shader.setUniform("nitrogen", 1f);
	}
}
