/*
 * Defines a skill whose level table is fixed and built once by the constructor. Each of the six
 * entries adds an int cost to the shared SkillLevel fields. Entries are appended in order 0 to 5,
 * so an entry's position in levels equals its level number.
 */
package com.mz.racing.view2d.skill.levels;

import java.util.ArrayList;

public class QuickIgniteSkill extends LeveledSkill {

	class QuickIgniteLevel extends SkillLevel {
		public int cost;
	};
	
	public QuickIgniteSkill() {
		initLevels();
	}
	
	@Override
	public String getName() {
		return "快速点燃";
	}
	
	/**
	 * Replaces any existing list with a new one. Unlike the other tables, cost falls as the level
	 * rises: 21000 at level 0, then 20000, 18000, 16000, 14000 and 10000. Level 0 has no bonus;
	 * bonuses for levels 1 to 5 are 13, 25, 45, 49, 197.
	 */
	private void initLevels() {
		levels = new ArrayList<SkillLevel>();
		
		QuickIgniteLevel quickIgniteLevelInfo = new QuickIgniteLevel();
		quickIgniteLevelInfo.level = 0;
		quickIgniteLevelInfo.threshold = 3;
		quickIgniteLevelInfo.flag = 0;
		quickIgniteLevelInfo.cost = 21000;
		levels.add(quickIgniteLevelInfo);
		
		quickIgniteLevelInfo = new QuickIgniteLevel();
		quickIgniteLevelInfo.level = 1;
		quickIgniteLevelInfo.threshold = 26;
		quickIgniteLevelInfo.flag = 0;
		quickIgniteLevelInfo.cost = 20000;
		quickIgniteLevelInfo.bonus = 13;
		levels.add(quickIgniteLevelInfo);
		
		quickIgniteLevelInfo = new QuickIgniteLevel();
		quickIgniteLevelInfo.level = 2;
		quickIgniteLevelInfo.threshold = 54;
		quickIgniteLevelInfo.flag = 0;
		quickIgniteLevelInfo.cost = 18000;
		quickIgniteLevelInfo.bonus = 25;
		levels.add(quickIgniteLevelInfo);
		
		quickIgniteLevelInfo = new QuickIgniteLevel();
		quickIgniteLevelInfo.level = 3;
		quickIgniteLevelInfo.threshold = 86;
		quickIgniteLevelInfo.flag = 0;
		quickIgniteLevelInfo.cost = 16000;
		quickIgniteLevelInfo.bonus = 45;
		levels.add(quickIgniteLevelInfo);
		
		quickIgniteLevelInfo = new QuickIgniteLevel();
		quickIgniteLevelInfo.level = 4;
		quickIgniteLevelInfo.threshold = 267;
		quickIgniteLevelInfo.flag = 0;
		quickIgniteLevelInfo.cost = 14000;
		quickIgniteLevelInfo.bonus = 49;
		levels.add(quickIgniteLevelInfo);
		
		// The last level has threshold 0 and both the lowest cost and the highest bonus.
		quickIgniteLevelInfo = new QuickIgniteLevel();
		quickIgniteLevelInfo.level = 5;
		quickIgniteLevelInfo.threshold = 0;
		quickIgniteLevelInfo.flag = 0;
		quickIgniteLevelInfo.cost = 10000;
		quickIgniteLevelInfo.bonus = 197;
		levels.add(quickIgniteLevelInfo);
	}
}
