/*
 * Defines a skill whose level table is fixed and built once by the constructor. Each entry adds a
 * long cost and an int tier to the shared SkillLevel fields. Entries are appended in order 0 to 5,
 * so an entry's position in levels equals its level number.
 */
package com.mz.racing.view2d.skill.levels;

import java.util.ArrayList;

public class MultiFireSkill extends LeveledSkill {

	class MultiFireLevel extends SkillLevel {
		public long cost;
		public int tier;
	};
	
	public MultiFireSkill() {
		initLevels();
	}
	
	@Override
	public String getName() {
		return "多重火力";
	}
	
	/**
	 * Replaces any existing list with a new one. Level 0 costs 0 and has no bonus. Levels 0 and 1
	 * share tier 1; after that the tier rises by one per level up to 5 at level 5. Bonuses run 4,
	 * 8, 26, 72, 110 for levels 1 to 5.
	 */
	private void initLevels() {
		levels = new ArrayList<SkillLevel>();
		
		MultiFireLevel fireLevelInfo = new MultiFireLevel();
		fireLevelInfo.level = 0;
		fireLevelInfo.threshold = 5;
		fireLevelInfo.flag = 0;
		fireLevelInfo.cost = 0;
		fireLevelInfo.tier = 1;
		levels.add(fireLevelInfo);
		
		fireLevelInfo = new MultiFireLevel();
		fireLevelInfo.level = 1;
		fireLevelInfo.threshold = 19;
		fireLevelInfo.flag = 0;
		fireLevelInfo.cost = 500;
		fireLevelInfo.tier = 1;
		fireLevelInfo.bonus = 4;
		levels.add(fireLevelInfo);
		
		fireLevelInfo = new MultiFireLevel();
		fireLevelInfo.level = 2;
		fireLevelInfo.threshold = 37;
		fireLevelInfo.flag = 0;
		fireLevelInfo.cost = 1000;
		fireLevelInfo.tier = 2;
		fireLevelInfo.bonus = 8;
		levels.add(fireLevelInfo);
		
		fireLevelInfo = new MultiFireLevel();
		fireLevelInfo.level = 3;
		fireLevelInfo.threshold = 58;
		fireLevelInfo.flag = 0;
		fireLevelInfo.cost = 1500;
		fireLevelInfo.tier = 3;
		fireLevelInfo.bonus = 26;
		levels.add(fireLevelInfo);
		
		fireLevelInfo = new MultiFireLevel();
		fireLevelInfo.level = 4;
		fireLevelInfo.threshold = 135;
		fireLevelInfo.flag = 0;
		fireLevelInfo.cost = 2500;
		fireLevelInfo.tier = 4;
		fireLevelInfo.bonus = 72;
		levels.add(fireLevelInfo);
		
		// The top entry has threshold 0, cost 4000 and tier 5.
		fireLevelInfo = new MultiFireLevel();
		fireLevelInfo.level = 5;
		fireLevelInfo.threshold = 0;
		fireLevelInfo.flag = 0;
		fireLevelInfo.cost = 4000;
		fireLevelInfo.tier = 5;
		fireLevelInfo.bonus = 110;
		levels.add(fireLevelInfo);
	}
}
