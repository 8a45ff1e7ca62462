/*
 * Sets a laser shader's color uniform to fixed RGB presets, each component 0 to 1, and names the
 * texture used with it.
 */
package com.mz.jpctl.resource;

import com.threed.jpct.SimpleVector;

/** The boss laser: the texture "boss_laser" tinted by a color uniform. */
public class BossLaserEffect extends ShaderEffect {

	public BossLaserEffect(Res.SHADER_TYPE type) {
		super(type);
	}

	public String getTexture() {
		return "boss_laser";
	}

	public void setPink() {
		setColor(1f, 0.4f, 0.7f);
	}

	public void setRed() {
		setColor(1f, 0f, 0f);
	}

	public void setCyan() {
		setColor(0f, 1f, 1f);
	}

	public void setOrange() {
		setColor(1f, 0.5f, 0f);
	}

	private void setColor(float r, float g, float b) {
		// A new vector on each call carries the color to the shader.
		shader.setUniform("laserColor", new SimpleVector(r, g, b));
	}
}
