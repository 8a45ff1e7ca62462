package com.mz.racing.play.data;

/**
 * A config entry that names a model and its texture under a key. The model is the primary
 * resource, the texture (applied as the sub model) the secondary one.
 */
public class Asset {
	private final String tag;
	private final String model;
	private final String texture;

	public Asset(String tag, String model, String texture) {
		this.tag = tag;
		this.model = model;
		this.texture = texture;
	}

	public String getTag() {
		return tag;
	}

	public String getModel() {
		return model;
	}

	public String getTexture() {
		return texture;
	}

	public String getModelName() {
		return model;
	}

	public String getSubModelName() {
		return texture;
	}

	public String getPrimaryResource() {
		return model;
	}

	public String getSecondaryResource() {
		return texture;
	}
}
