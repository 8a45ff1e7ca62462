/*
 * A LeveledSkill whose constructor fills levels with six TierSixLevel entries, levels 0 to 5, each
 * adding a duration. Duration rises from 500 to 4000 over the same thresholds as SkillTierEight:
 * 10, 27, 35, 67, 223, then 0.
 */
package com.mz.racing.view2d.skill.levels;

import java.util.ArrayList;

public class SkillTierSix extends LeveledSkill {

	public SkillTierSix() {
		populateLevels();
	}

	class TierSixLevel extends SkillLevel {
		public long duration;
	}

	@Override
	public String getName() {
		return "炸药专家";
	}

	private void populateLevels() {
		levels = new ArrayList<SkillLevel>();

		// i is bumped after every add, so each level field equals its list index.
		int i = 0;

		// Unlike the other levels, level 0 leaves bonus unassigned. Bonus runs 8, 19, 22, 41, 110
		// for levels 1 to 5.
		TierSixLevel level = new TierSixLevel();
		level.level = i;
		level.threshold = 10;
		level.flag = 0;
		level.duration = 500;
		levels.add(level); i++;
		level = new TierSixLevel();
		level.level = i;
		level.threshold = 27;
		level.flag = 0;
		level.duration = 1000;
		level.bonus = 8;
		levels.add(level); i++;
		level = new TierSixLevel();
		level.level = i;
		level.threshold = 35;
		level.flag = 0;
		level.duration = 1500;
		level.bonus = 19;
		levels.add(level); i++;
		level = new TierSixLevel();
		level.level = i;
		level.threshold = 67;
		level.flag = 0;
		level.duration = 2000;
		level.bonus = 22;
		levels.add(level); i++;
		level = new TierSixLevel();
		level.level = i;
		level.threshold = 223;
		level.flag = 0;
		level.duration = 2500;
		level.bonus = 41;
		levels.add(level); i++;
		level = new TierSixLevel();
		level.level = i;
		level.threshold = 0;
		level.flag = 0;
		level.duration = 4000;
		level.bonus = 110;
		levels.add(level);
	}
}
