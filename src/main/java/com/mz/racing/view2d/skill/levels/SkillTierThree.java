/*
 * A LeveledSkill whose constructor fills levels with six TierThreeLevel entries, levels 0 to 5,
 * each adding a duration. Duration rises from 1000 to 6000 as thresholds run 11, 26, 31, 127, 350,
 * then 0 on the last level.
 */
package com.mz.racing.view2d.skill.levels;

import java.util.ArrayList;

public class SkillTierThree extends LeveledSkill {

	class TierThreeLevel extends SkillLevel {
		public long duration;
	}

	public SkillTierThree() {
		populateLevels();
	}

	@Override
	public String getName() {
		return "高硬合金";
	}

	private void populateLevels() {
		levels = new ArrayList<SkillLevel>();

		// i is bumped after every add, so each level field equals its list index.
		int i = 0;
		// Level 0 leaves bonus unassigned. Levels 1 to 5 set it to 5, 10, 23, 72, 110.
		TierThreeLevel level = new TierThreeLevel();
		level.level = i;
		level.threshold = 11;
		level.flag = 0;
		level.duration = 1000;
		levels.add(level); i++;

		level = new TierThreeLevel();
		level.level = i;
		level.threshold = 26;
		level.flag = 0;
		level.duration = 2000;
		level.bonus = 5;
		levels.add(level); i++;

		level = new TierThreeLevel();
		level.level = i;
		level.threshold = 31;
		level.flag = 0;
		level.duration = 3000;
		level.bonus = 10;
		levels.add(level); i++;

		level = new TierThreeLevel();
		level.level = i;
		level.threshold = 127;
		level.flag = 0;
		level.duration = 3500;
		level.bonus = 23;
		levels.add(level); i++;

		level = new TierThreeLevel();
		level.level = i;
		level.threshold = 350;
		level.flag = 0;
		level.duration = 4000;
		level.bonus = 72;
		levels.add(level); i++;

		level = new TierThreeLevel();
		level.level = i;
		level.threshold = 0;
		level.flag = 0;
		level.duration = 6000;
		level.bonus = 110;
		levels.add(level);
	}
}
