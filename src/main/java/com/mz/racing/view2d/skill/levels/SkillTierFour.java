/*
 * A LeveledSkill whose constructor fills levels with six TierFourLevel entries, levels 0 to 5,
 * each adding a cost. Cost falls from 25000 to 15000 as thresholds run 1, 2, 75, 170, 575, then 0
 * on the last level.
 */
package com.mz.racing.view2d.skill.levels;

import java.util.ArrayList;

public class SkillTierFour extends LeveledSkill {

	public SkillTierFour() {
		populateLevels();
	}

	class TierFourLevel extends SkillLevel {
		public int cost;
	}

	@Override
	public String getName() {
		return "布雷专家";
	}

	private void populateLevels() {
		levels = new ArrayList<SkillLevel>();

		// i is bumped after every add, so each level field equals its list index.
		int i = 0;

		// Only levels 1 to 5 set bonus, from 4 up to 165.
		TierFourLevel level = new TierFourLevel();
		level.level = i;
		level.threshold = 1;
		level.flag = 0;
		level.cost = 25000;
		levels.add(level); i++;
		level = new TierFourLevel();
		level.level = i;
		level.threshold = 2;
		level.flag = 0;
		level.cost = 24000;
		level.bonus = 4;
		levels.add(level); i++;
		level = new TierFourLevel();
		level.level = i;
		level.threshold = 75;
		level.flag = 0;
		level.cost = 22000;
		level.bonus = 24;
		levels.add(level); i++;
		level = new TierFourLevel();
		level.level = i;
		level.threshold = 170;
		level.flag = 0;
		level.cost = 20000;
		level.bonus = 31;
		levels.add(level); i++;
		level = new TierFourLevel();
		level.level = i;
		level.threshold = 575;
		level.flag = 0;
		level.cost = 19000;
		level.bonus = 59;
		levels.add(level); i++;
		level = new TierFourLevel();
		level.level = i;
		level.threshold = 0;
		level.flag = 0;
		level.cost = 15000;
		level.bonus = 165;
		levels.add(level);
	}
}
