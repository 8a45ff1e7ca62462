/*
 * Turns one entry of the shared SkillDefinition table into a ConfigurableSkill holding one
 * ConfigurableLevel per table row. The row's threshold, description and per-stat values are copied
 * into each level. It returns null when Skill.indexOfSkill gives -1 for the type or when no
 * definition has a matching skillType.
 */
package com.mz.racing.view2d.skill.levels;

import android.util.SparseIntArray;

import com.mz.racing.view2d.skill.Skill;

import java.util.ArrayList;

public class SkillBuilder {

	/**
	 * build a skill
	 * @param type
	 * @return null if type can't be build.
	 */
	public static ConfigurableSkill build(final Skill.ESkillType type) {
		ConfigurableSkill skill = null;
		int index = Skill.indexOfSkill(type);
		if (index != -1) {
			// The first call fills the shared table, so callers need not call initDefinitions
			// themselves.
			if (SkillDefinition.definitions == null) {
				SkillDefinition.initDefinitions();
			}
			SkillDefinition definition = null;
			for (SkillDefinition d : SkillDefinition.definitions) {
				if (d.skillType == type) {
					definition = d;
					break;
				}
			}
			if (definition == null) {
				return skill;
			}
			
			skill = new ConfigurableSkill(type, definition.maxLevel, definition.statKeys, definition.resourceName);
			skill.levels = new ArrayList<SkillLevel>();
			// Rows are read by index i, and each table has maxLevel + 1 rows, so baseValue must
			// not exceed maxLevel or the array reads overflow.
			for (int i = 0; i < skill.baseValue + 1; i++) {
			    final ConfigurableSkill.ConfigurableLevel level = new ConfigurableSkill.ConfigurableLevel();
			    level.level = i;
			    level.threshold = definition.levelValues[i][0];
			    level.description = definition.descriptions[i];
			    level.effects = new SparseIntArray(definition.statKeys.length);
			    // Column 0 is the threshold, so stat values start at column 1. Missile row 2
			    // {10,0,2,2,0} gives threshold 10 and effects 11→0, 12→2, 13→2, 14→0.
			    int c = 1;
			    for (final int key : definition.statKeys) {
			        level.effects.put(key, definition.levelValues[i][c]);
			        c++;
			    }
			    skill.levels.add(i, level);
			}
		}
		return skill;
	}

}
