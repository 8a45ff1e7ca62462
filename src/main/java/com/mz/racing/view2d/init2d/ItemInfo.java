/*
 * Describes one item through public fields, with setters and getters for some of them.
 */
package com.mz.racing.view2d.init2d;

import com.mz.racing.play.item.EItemType;

public class ItemInfo {
	public String name;
	public String description;
	public String summary;
	public String code;
	public String imagePath;
	/**
	 * type starts as EItemType.ENONE; it and summary have no accessors, so callers set them
	 * directly.
	 */
	public EItemType type = EItemType.ENONE;

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String path) {
		this.imagePath = path;
	}

}
