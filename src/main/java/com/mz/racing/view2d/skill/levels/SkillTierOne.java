/*
 * A LeveledSkill whose constructor fills levels with six TierOneLevel entries, levels 0 to 5. Each
 * entry's amount equals its level number. Thresholds run 3, 19, 37, 95, 120, then 0 on the last
 * level.
 */
package com.mz.racing.view2d.skill.levels;

import java.util.ArrayList;

public class SkillTierOne extends LeveledSkill {
	
	public SkillTierOne() {
		populateLevels();
	}
	
	@Override
	public String getName() {
		return "生物合金";
	}
	
	class TierOneLevel extends SkillLevel {
		public int amount;
	}
	
	private void populateLevels() {
		levels = new ArrayList<SkillLevel>();
		
		// i is bumped after every add, so each level field equals its list index.
		int i = 0;
		
		// Level 0 leaves bonus unassigned. Levels 1 to 5 set it from 12 up to 148.
		TierOneLevel level = new TierOneLevel();
		level.level = i;
		level.threshold = 3;
		level.flag = 0;
		level.amount = 0;
		levels.add(level); i++;
		
		level = new TierOneLevel();
		level.level = i;
		level.threshold = 19;
		level.flag = 0;
		level.amount = 1;
		level.bonus = 12;
		levels.add(level); i++;
		
		level = new TierOneLevel();
		level.level = i;
		level.threshold = 37;
		level.flag = 0;
		level.amount = 2;
		level.bonus = 18;
		levels.add(level); i++;
		
		level = new TierOneLevel();
		level.level = i;
		level.threshold = 95;
		level.flag = 0;
		level.amount = 3;
		level.bonus = 34;
		levels.add(level); i++;
		
		level = new TierOneLevel();
		level.level = i;
		level.threshold = 120;
		level.flag = 0;
		level.amount = 4;
		level.bonus = 81;
		levels.add(level); i++;
		
		level = new TierOneLevel();
		level.level = i;
		level.threshold = 0;
		level.flag = 0;
		level.amount = 5;
		level.bonus = 148;
		levels.add(level);
	}
}
