/*
 * A LeveledSkill whose constructor fills levels with six TierSevenLevel entries, levels 0 to 5,
 * each adding a cost. Cost falls from 22000 to 12000 over the same thresholds as SkillTierFour: 1,
 * 2, 75, 170, 575, then 0.
 */
package com.mz.racing.view2d.skill.levels;

import java.util.ArrayList;

public class SkillTierSeven extends LeveledSkill {

	public SkillTierSeven() {
		populateLevels();
	}

	class TierSevenLevel extends SkillLevel {
		public int cost;
	}

	@Override
	public String getName() {
		return "快速装填";
	}

	private void populateLevels() {
		levels = new ArrayList<SkillLevel>();

		// i is bumped after every add, so each level field equals its list index.
		int i = 0;

		// Level 0 leaves bonus unassigned. Levels 1 to 5 set it from 11 up to 165.
		TierSevenLevel level = new TierSevenLevel();
		level.level = i;
		level.threshold = 1;
		level.flag = 0;
		level.cost = 22000;
		levels.add(level); i++;
		level = new TierSevenLevel();
		level.level = i;
		level.threshold = 2;
		level.flag = 0;
		level.cost = 21000;
		level.bonus = 11;
		levels.add(level); i++;
		level = new TierSevenLevel();
		level.level = i;
		level.threshold = 75;
		level.flag = 0;
		level.cost = 20000;
		level.bonus = 20;
		levels.add(level); i++;
		level = new TierSevenLevel();
		level.level = i;
		level.threshold = 170;
		level.flag = 0;
		level.cost = 19000;
		level.bonus = 24;
		levels.add(level); i++;
		level = new TierSevenLevel();
		level.level = i;
		level.threshold = 575;
		level.flag = 0;
		level.cost = 18000;
		level.bonus = 45;
		levels.add(level); i++;
		level = new TierSevenLevel();
		level.level = i;
		level.threshold = 0;
		level.flag = 0;
		level.cost = 12000;
		level.bonus = 165;
		levels.add(level);
	}
}
