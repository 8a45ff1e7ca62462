/*
 * A LeveledSkill whose constructor fills levels with six TierEightLevel entries, levels 0 to 5,
 * each adding a chance and a duration. Thresholds run 10, 27, 35, 67, 223, then 0 on the last
 * level. Chance rises from 0 to 0.6, and duration is 0 at level 0 and 2000 afterwards.
 */
package com.mz.racing.view2d.skill.levels;

import java.util.ArrayList;

public class SkillTierEight extends LeveledSkill {
	
	/**
	 * A non-static inner class, so each instance belongs to a SkillTierEight; populateLevels
	 * creates them from inside the outer object.
	 */
	public class TierEightLevel extends SkillLevel {
		public float chance;
		public long duration;
	}

	public SkillTierEight() {
		populateLevels();
	}
	

	@Override
	public String getName() {
		return "神风";
	}
	
	private void populateLevels() {
		levels = new ArrayList<SkillLevel>();
		
		// i is bumped after every add, so each level field equals that level's list index; an
		// inserted level must keep this pattern.
		int i = 0;
		
		// Level 0 leaves bonus unassigned. Bonus is set from level 1 (10) up to level 5 (185).
		TierEightLevel level = new TierEightLevel();
		level.level = i;
		level.threshold = 10;
		level.flag = 0;
		level.chance = 0.0f;
		level.duration = 0;
		levels.add(level); i++;
		level = new TierEightLevel();
		level.level = i;
		level.threshold = 27;
		level.flag = 0;
		level.chance = 0.05f;
		level.duration = 2000;
		level.bonus = 10;
		levels.add(level); i++;
		level = new TierEightLevel();
		level.level = i;
		level.threshold = 35;
		level.flag = 0;
		level.chance = 0.1f;
		level.duration = 2000;
		level.bonus = 15;
		levels.add(level); i++;
		level = new TierEightLevel();
		level.level = i;
		level.threshold = 67;
		level.flag = 0;
		level.chance = 0.15f;
		level.duration = 2000;
		level.bonus = 34;
		levels.add(level); i++;
		level = new TierEightLevel();
		level.level = i;
		level.threshold = 223;
		level.flag = 0;
		level.chance = 0.3f;
		level.duration = 2000;
		level.bonus = 82;
		levels.add(level); i++;
		level = new TierEightLevel();
		level.level = i;
		level.threshold = 0;
		level.flag = 0;
		level.chance = 0.6f;
		level.duration = 2000;
		level.bonus = 185;
		levels.add(level);
	}
}
