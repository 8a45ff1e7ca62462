/*
 * Plain public-field record for one skill level; any field a table leaves unset keeps its zero or
 * null default.
 */
package com.mz.racing.view2d.skill.levels;

public class SkillLevel {
	public int level;
	public int threshold;
	public int flag;
	public int bonus;
	public String description;
}
