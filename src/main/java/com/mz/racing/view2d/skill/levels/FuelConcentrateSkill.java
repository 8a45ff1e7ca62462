/*
 * Defines a skill whose level table is fixed and built once by the constructor. Each of the six
 * entries carries a long cost besides the shared SkillLevel fields. Entries are appended in order
 * 0 to 5, so an entry's position in levels equals its level number.
 */
package com.mz.racing.view2d.skill.levels;

import java.util.ArrayList;

public class FuelConcentrateSkill extends LeveledSkill {

	class FuelConcentrateLevel extends SkillLevel {
		public long cost;
	};
	
	public FuelConcentrateSkill() {
		initLevels();
	}
	
	@Override
	public String getName() {
		return "燃料浓缩";
	}
	
	/**
	 * Replaces any existing list with a new one. Level 0 sets no bonus, so it stays at 0. Bonuses
	 * for levels 1 to 5 are 11, 25, 39, 72, 185. Costs step by 500 from 1000 up to 3000 at level
	 * 4, then jump to 4000.
	 */
	private void initLevels() {
		levels = new ArrayList<SkillLevel>();
		
		FuelConcentrateLevel fuelLevelInfo = new FuelConcentrateLevel();
		fuelLevelInfo.level = 0;
		fuelLevelInfo.threshold = 1;
		fuelLevelInfo.flag = 0;
		fuelLevelInfo.cost = 1000;
		levels.add(fuelLevelInfo);
		
		fuelLevelInfo = new FuelConcentrateLevel();
		fuelLevelInfo.level = 1;
		fuelLevelInfo.threshold = 10;
		fuelLevelInfo.flag = 0;
		fuelLevelInfo.cost = 1500;
		fuelLevelInfo.bonus = 11;
		levels.add(fuelLevelInfo);
		
		fuelLevelInfo = new FuelConcentrateLevel();
		fuelLevelInfo.level = 2;
		fuelLevelInfo.threshold = 64;
		fuelLevelInfo.flag = 0;
		fuelLevelInfo.cost = 2000;
		fuelLevelInfo.bonus = 25;
		levels.add(fuelLevelInfo);
		
		fuelLevelInfo = new FuelConcentrateLevel();
		fuelLevelInfo.level = 3;
		fuelLevelInfo.threshold = 157;
		fuelLevelInfo.flag = 0;
		fuelLevelInfo.cost = 2500;
		fuelLevelInfo.bonus = 39;
		levels.add(fuelLevelInfo);
		
		fuelLevelInfo = new FuelConcentrateLevel();
		fuelLevelInfo.level = 4;
		fuelLevelInfo.threshold = 257;
		fuelLevelInfo.flag = 0;
		fuelLevelInfo.cost = 3000;
		fuelLevelInfo.bonus = 72;
		levels.add(fuelLevelInfo);
		
		// As in the other tables, the last level has threshold 0, while every lower level has a
		// positive threshold.
		fuelLevelInfo = new FuelConcentrateLevel();
		fuelLevelInfo.level = 5;
		fuelLevelInfo.threshold = 0;
		fuelLevelInfo.flag = 0;
		fuelLevelInfo.cost = 4000;
		fuelLevelInfo.bonus = 185;
		levels.add(fuelLevelInfo);
	}
}
