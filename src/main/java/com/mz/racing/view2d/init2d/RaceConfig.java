/*
 * Holds one race entry's descriptive data, numbers, sub-items, effects and stages, with nested
 * types for stage contents. Arrays and strings start null and numbers at zero until set; the
 * setters store the given array itself and the getters return it, so later edits through either
 * reference show up in both.
 */
package com.mz.racing.view2d.init2d;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RaceConfig {

	/**
	 * Stage and SubItem are inner classes, so they are created from a RaceConfig instance, as
	 * config.new Stage(); each Stage starts with an empty rewards map and item list.
	 */
	public class Stage {
		public int stageId;
		public String title;
		public long duration;
		public int difficulty;
		/**
		 * Maps a String key to a ProgressRecord; putting an existing key replaces the earlier
		 * record.
		 */
		public Map<String, ProgressRecord> rewards = new HashMap<>();
		public ArrayList<LevelInfo> items = new ArrayList<>();
	}

	public class SubItem {
		public String name;
		public String text;
		public String icon;
		public String value;
	}

	protected String name;
	protected String category;
	protected String description;

	protected String icon;
	protected float price;
	protected float rating;

	protected int level;
	protected int count;
	protected int speed;
	protected int maxCount;

	protected SubItem[] subItems;
	protected Attribute[] effects;
	protected Stage[] stages;

	protected int slot;

	// --- accessor methods ---

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategory() {
		return category;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIcon() {
		return icon;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public float getPrice() {
		return price;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public float getRating() {
		return rating;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getSpeed() {
		return speed;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public void setSubItems(SubItem[] values) {
		this.subItems = values;
	}

	public SubItem[] getSubItems() {
		return subItems;
	}

	public void setSlot(int slot) {
		this.slot = slot;
	}

	public int getSlot() {
		return slot;
	}

	public void setEffects(Attribute[] effects) {
		this.effects = effects;
	}

	public Attribute[] getEffects() {
		return effects;
	}

	public void setStages(Stage[] stages) {
		this.stages = stages;
	}

	public Stage[] getStages() {
		return stages;
	}

	/**
	 * LevelInfo, Attribute and ProgressRecord are static, so they can be created without a
	 * RaceConfig; nothing checks that min is at most max.
	 */
	public static class LevelInfo {
		public String label;
		public int min, max;
	}

	public static class Attribute {
		public String name;
		public float value;
	}

	public static class ProgressRecord {
		public String key;
		public long createdTime;
		public long updatedTime;
		public String localPath;
		public String remotePath;
		public String checksum;
		/**
		 * Each record starts with an empty tag list and enabled true, while its time fields start
		 * at 0 and its strings null.
		 */
		public ArrayList<String> tags = new ArrayList<>();
		public boolean enabled = true;
	}

}
