/*
 * Switches the player shader's invisible and hit uniforms between 1 and 0.
 */
package com.mz.jpctl.resource;

/** The player's shader: invisible state and hit flash. */
public class PlayerEffect extends ShaderEffect {

	public PlayerEffect(Res.SHADER_TYPE type) {
		super(type);
	}

	public void setInvisibleState() {
		shader.setUniform("invisible", 1f);
	}

	public void setVisibleState() {
		shader.setUniform("invisible", 0f);
	}

	public void startHitEffect() {
		shader.setUniform("hit", 1f);
	}

	/**
	 * Clears only the hit flag; invisibility stays as set.
	 */
	public void resetState() {
		shader.setUniform("hit", 0f);
	}
}
