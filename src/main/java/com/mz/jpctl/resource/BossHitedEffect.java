package com.mz.jpctl.resource;

/** Flashes a hit model: period and duration in milliseconds go to the shader. */
public class BossHitedEffect extends ShaderEffect {

	public BossHitedEffect(Res.SHADER_TYPE type) {
		super(type);
	}

	public void start(float period, float duration) {
		shader.setUniform("period", period);
		shader.setUniform("duration", duration);
	}
}
