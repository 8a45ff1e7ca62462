/*
 * Defines a skill whose level table is fixed and built once by the constructor. Each of the six
 * entries adds a cost to the shared SkillLevel fields. Entries are appended in order 0 to 5, so an
 * entry's position in levels equals its level number.
 */
package com.mz.racing.view2d.skill.levels;

import java.util.ArrayList;

public class EagleEyeSkill extends LeveledSkill {

	class EagleEyeLevel extends SkillLevel {
		public int cost;
	};
	
	public EagleEyeSkill() {
		initLevels();
	}
	
	@Override
	public String getName() {
		return "鹰眼";
	}
	
	/**
	 * Replaces any existing list with a new one. Level 0 sets no bonus, so it keeps the int
	 * default 0. From level 1 to level 5 the bonus rises 6, 10, 21, 46, 100, and the cost rises
	 * from 1000 to 4000 (level 0 costs 800). The threshold climbs 5, 10, 25, 60, 100 and is 0 on
	 * the last entry.
	 */
	private void initLevels() {
		levels = new ArrayList<SkillLevel>();
		
		EagleEyeLevel eagleLevelInfo = new EagleEyeLevel();
		eagleLevelInfo.level = 0;
		eagleLevelInfo.threshold = 5;
		eagleLevelInfo.flag = 0;
		eagleLevelInfo.cost = 800;
		levels.add(eagleLevelInfo);
		
		eagleLevelInfo = new EagleEyeLevel();
		eagleLevelInfo.level = 1;
		eagleLevelInfo.threshold = 10;
		eagleLevelInfo.flag = 0;
		eagleLevelInfo.cost = 1000;
		eagleLevelInfo.bonus = 6;
		levels.add(eagleLevelInfo);
		
		eagleLevelInfo = new EagleEyeLevel();
		eagleLevelInfo.level = 2;
		eagleLevelInfo.threshold = 25;
		eagleLevelInfo.flag = 0;
		eagleLevelInfo.cost = 1500;
		eagleLevelInfo.bonus = 10;
		levels.add(eagleLevelInfo);
		
		eagleLevelInfo = new EagleEyeLevel();
		eagleLevelInfo.level = 3;
		eagleLevelInfo.threshold = 60;
		eagleLevelInfo.flag = 0;
		eagleLevelInfo.cost = 2000;
		eagleLevelInfo.bonus = 21;
		levels.add(eagleLevelInfo);
		
		eagleLevelInfo = new EagleEyeLevel();
		eagleLevelInfo.level = 4;
		eagleLevelInfo.threshold = 100;
		eagleLevelInfo.flag = 0;
		eagleLevelInfo.cost = 3000;
		eagleLevelInfo.bonus = 46;
		levels.add(eagleLevelInfo);
		
		// The final entry is the only one with threshold 0, and it holds the largest bonus and
		// cost.
		eagleLevelInfo = new EagleEyeLevel();
		eagleLevelInfo.level = 5;
		eagleLevelInfo.threshold = 0;
		eagleLevelInfo.flag = 0;
		eagleLevelInfo.cost = 4000;
		eagleLevelInfo.bonus = 100;
		levels.add(eagleLevelInfo);
	}
}
