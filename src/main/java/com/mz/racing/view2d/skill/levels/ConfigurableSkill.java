/*
 * Holds a skill that is defined by constructor arguments rather than a built-in table. It stores a
 * skill type, a display name, a base value and one int per level. getName returns the stored name.
 */
package com.mz.racing.view2d.skill.levels;

import android.util.SparseIntArray;

import com.mz.racing.view2d.skill.Skill;

public class ConfigurableSkill extends LeveledSkill {

	public static class ConfigurableLevel extends SkillLevel {
		public SparseIntArray effects;
	}
	
	public final Skill.ESkillType skillType;
	public String name;
	public int[] levelValues;
	public final int levelCount;
	public int baseValue;
	
	/**
	 * levelCount is fixed from the input length, and the values are copied one by one, so later
	 * writes to the caller's array do not reach levelValues. Passing null for levels throws
	 * NullPointerException at levels.length.
	 */
	public ConfigurableSkill(Skill.ESkillType skillType, int baseValue, int[] levels, String skillName) {
		this.skillType = skillType;
		this.levelCount = levels.length;
		this.baseValue = baseValue;
		this.levelValues = null;
		this.name = skillName;
		
		levelValues = new int[levelCount];
		
		for (int i = 0; i < levels.length; i++) {
			levelValues[i] = levels[i];
		}
	}
		
	@Override
	public String getName() {
		return name;
	}
}
