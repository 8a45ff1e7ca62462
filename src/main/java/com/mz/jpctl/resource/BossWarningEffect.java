package com.mz.jpctl.resource;

/** Switches the warning marks of the boss skills on and off. */
public class BossWarningEffect extends ShaderEffect {

	public BossWarningEffect(Res.SHADER_TYPE type) {
		super(type);
	}

	public void start() {
		shader.setUniform("warning", 1f);
	}

	public void stop() {
		shader.setUniform("warning", 0f);
	}
}
