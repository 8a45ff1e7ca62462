/*
 * A LeveledSkill whose constructor fills levels with six TierFiveLevel entries, levels 0 to 5,
 * each adding a chance and a reward. Thresholds run 5, 17, 42, 86, 212, then 0 on the last level.
 * Chance rises 0 to 0.5 and reward 0 to 100000.
 */
package com.mz.racing.view2d.skill.levels;

import java.util.ArrayList;

public class SkillTierFive extends LeveledSkill {
	
	public SkillTierFive() {
		populateLevels();
	}
	
	/**
	 * Declared static, unlike the other tier level classes here, so it can be created without a
	 * SkillTierFive instance.
	 */
	public static class TierFiveLevel extends SkillLevel {
		public float chance;
		public int reward;
	}
	
	@Override
	public String getName() {
		return "抢钱专家";
	}
	
	private void populateLevels() {
		levels = new ArrayList<SkillLevel>();
		
		int i = 0;
		
		// Level 0 has zero chance and reward and leaves bonus unassigned. Bonus runs from 16 at
		// level 1 to 149 at level 5.
		TierFiveLevel level = new TierFiveLevel();
		level.level = i;
		level.threshold = 5;
		level.flag = 0;
		level.chance = 0.0f;
		level.reward = 0;
		levels.add(level);i++;
		
		level = new TierFiveLevel();
		level.level = i;
		level.threshold = 17;
		level.flag = 0;
		level.chance = 0.1f;
		level.reward = 1000;
		level.bonus = 16;
		levels.add(level); i++;
		
		level = new TierFiveLevel();
		level.level = i;
		level.threshold = 42;
		level.flag = 0;
		level.chance = 0.2f;
		level.reward = 5000;
		level.bonus = 22;
		levels.add(level);i++;
		
		level = new TierFiveLevel();
		level.level = i;
		level.threshold = 86;
		level.flag = 0;
		level.chance = 0.3f;
		level.reward = 10000;
		level.bonus = 41;
		levels.add(level);i++;
		

		level = new TierFiveLevel();
		level.level = i;
		level.threshold = 212;
		level.flag = 0;
		level.chance = 0.4f;
		level.reward = 15000;
		level.bonus = 72;
		levels.add(level);i++;

		
		level = new TierFiveLevel();
		level.level = i;
		level.threshold = 0;
		level.flag = 0;
		level.chance = 0.5f;
		level.reward = 100000;
		level.bonus = 149;
		levels.add(level);
	}
}
