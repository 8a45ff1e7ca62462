/*
 * A LeveledSkill whose constructor fills levels with six TierTwoLevel entries, levels 0 to 5, each
 * adding a price. Price falls from 18000 to 10000 as thresholds run 1, 5, 57, 150, 420, then 0 on
 * the last level.
 */
package com.mz.racing.view2d.skill.levels;

import java.util.ArrayList;

public class SkillTierTwo extends LeveledSkill {
	
	public SkillTierTwo() {
		populateLevels();
	}
	
	@Override
	public String getName() {
		return "再组织";
	}
	
	class TierTwoLevel extends SkillLevel {
		public int price;
	}
	
	private void populateLevels() {
		levels = new ArrayList<SkillLevel>();
		
		// i is bumped after every add, so each level field equals its list index.
		int i = 0;
		
		// Level 0 leaves bonus unassigned. Levels 1 to 5 set it from 12 up to 155.
		TierTwoLevel level = new TierTwoLevel();
		level.level = i;
		level.threshold = 1;
		level.flag = 0;
		level.price = 18000;
		levels.add(level);i++;
		
		level = new TierTwoLevel();
		level.level = i;
		level.threshold = 5;
		level.flag = 0;
		level.price = 17000;
		level.bonus = 12;
		levels.add(level);i++;
		
		level = new TierTwoLevel();
		level.level = i;
		level.threshold = 57;
		level.flag = 0;
		level.price = 16000;
		level.bonus = 19;
		levels.add(level);i++;
		
		level = new TierTwoLevel();
		level.level = i;
		level.threshold = 150;
		level.flag = 0;
		level.price = 15000;
		level.bonus = 31;
		levels.add(level);i++;
		
		level = new TierTwoLevel();
		level.level = i;
		level.threshold = 420;
		level.flag = 0;
		level.price = 14000;
		level.bonus = 64;
		levels.add(level);i++;
		
		level = new TierTwoLevel();
		level.level = i;
		level.threshold = 0;
		level.flag = 0;
		level.price = 10000;
		level.bonus = 155;
		levels.add(level);
	}
}
