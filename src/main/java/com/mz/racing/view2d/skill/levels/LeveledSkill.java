/*
 * Base type for a skill that has a display name and a public list of level entries, which
 * subclasses fill.
 */
package com.mz.racing.view2d.skill.levels;

import java.util.ArrayList;

public abstract class LeveledSkill {
	public ArrayList<SkillLevel> levels;

	public abstract String getName();
}
