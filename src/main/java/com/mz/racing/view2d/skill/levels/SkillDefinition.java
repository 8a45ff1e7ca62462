/*
 * Holds the level tables for the missile, mine, shield and accelerator skill types.
 * initDefinitions stores them in the static definitions array, which SkillBuilder searches by
 * skillType and then reads row by row. Each table has maxLevel + 1 rows. A row is a threshold
 * followed by one value per stat key, in statKeys order, and descriptions has one string per row.
 * The size checks at the end of initDefinitions enforce these shapes when the table is built.
 */
package com.mz.racing.view2d.skill.levels;

import com.mz.jpctl.debug.Assertions;
import com.mz.racing.view2d.skill.Skill;

public class SkillDefinition {

	/**
	 * Stays null until initDefinitions runs. Calling that method again replaces the array with new
	 * objects.
	 */
	public static SkillDefinition[] definitions = null;
		
	public Skill.ESkillType skillType;
	public int maxLevel;
	/**
	 * The order of the keys fixes which levelValues column each key reads: key at position k reads
	 * column k + 1.
	 */
	public int[] statKeys;
	// per level: threshold first, then one value per stat key
	public int[][] levelValues;
	public String resourceName;
	public String[] descriptions;
	
	/**
	 * Builds all four definitions. They share the same eleven thresholds (2, 5, 10, 20, 50, 80,
	 * 90, 143, 250, 350, and 0 on the last row) and differ only in keys, values and descriptions.
	 */
	public static void initDefinitions() {
	    final int[] missileStatKeys = { 11, 12, 13, 14 };
	    final int[][] missileLevelValues = { 
            { 2, 0, 0, 0, 0 }, //   0
	        { 5, 0, 2, 0, 0 }, //   1
            { 10, 0, 2, 2, 0 }, //   2
	        { 20, 0, 4, 2, 0 }, //   3
	        { 50, 2, 4, 2, 0 }, //   4
	        { 80, 2, 4, 4, 0 }, //   5
	        { 90, 2, 5, 5, 0 }, //   6
	        
	        { 143, 2, 5, 5, 2 }, //   7
	        { 250, 4, 5, 5, 2 }, //   8
	        { 350, 4, 5, 5, 4 }, //   9
	        { 0, 5, 5, 5, 5 }, //   10
        }; 
	    
	    final String[] missileDescriptions = {
	    "",
	    "Power +1.0s",
	    "Power +1.0s,Range +1500" ,
	    "Power +2.5s,Range +1500" ,
	    "Power +2.5s,Range +1500,10% chance to speed up" ,
	    "Power +2.5s,Range +3000,10% chance to speed up" ,
	    "Power +4.0s,Range +4000,10% chance to speed up" ,
	    "Power +4.0s,Range +4000,10% chance to speed up, CD -1.0s" ,
	    "Power +4.0s,Range +4000,30% chance to speed up, CD -1.0s" ,
	    "Power +4.0s,Range +4000,30% chance to speed up, CD -3.0s" ,
	    "Power +4.0s,Range +4000,60% chance to speed up, CD -6.0s" ,
	    };
		
	    // These keys are not in ascending order: column 1 belongs to key 22 and column 2 to key
	    // 21. Mine row 2 {10,2,2,0} therefore yields 22→2, 21→2, 23→0.
	    final int[] mineStatKeys = { 22, 21, 23 };
		final int[][] mineLevelValues = {
            { 2, 0, 0, 0, }, //   0
	        { 5, 0, 2, 0, }, //   1
            { 10, 2, 2, 0, }, //   2
	        { 20, 2, 4, 0, }, //   3
	        { 50, 2, 4, 2, }, //   4
	        { 80, 2, 5, 2, }, //   5
	        { 90, 4, 5, 2, }, //   6
	        { 143, 4, 5, 3, }, //   7
	        { 250, 4, 5, 4, }, //   8
	        { 350, 5, 5, 4, }, //   9
	        { 0, 5, 5, 5, }, //   10
		};
		
		
		final String[] mineDescriptions = {
	    "",
	    "Power +1.5s" ,
	    "Power +1.5s,20% chance to get gold" ,
	    "Power +2.5s,20% chance to get gold" ,
	    "Power +2.5s,20% chance to get gold, CD -2.0s" ,
	    "Power +4.0s,20% chance to get gold, CD -2.0s" ,
	    "Power +4.0s,40% chance to get gold, CD -2.0s" ,
	    "Power +4.0s,40% chance to get gold, CD -3.0s" ,
	    "Power +4.0s,40% chance to get gold, CD -4.0s" ,
	    "Power +4.0s,50% chance to get gold, CD -4.0s" ,
	    "Power +4.0s,50% chance to get gold, CD -10.0s" ,
	    };
	    
		final int[] shieldStatKeys = { 31, 32, 33 };
		
		final int[][] shieldLevelValues = {
            { 2, 0, 0, 0, }, //   0
	        { 5, 1, 0, 0, }, //   1
            { 10, 2, 0, 0, }, //   2
	        { 20, 2, 1, 0, }, //   3
	        { 50, 2, 2, 0, }, //   4
	        { 80, 3, 2, 0, }, //   5
	        { 90, 3, 4, 0, }, //   6
	        { 143, 3, 4, 2, }, //   7
	        { 250, 3, 5, 2, }, //   8
	        { 350, 3, 5, 5, }, //   9
	        { 0, 5, 5, 5, }, //   10
		};
		
		final String[] shieldDescriptions = {
		    "",
		    "Shield +2.0s" ,
		    "Shield +3.0s" ,
		    "Shield +3.0s, Damage absorption +1" ,
		    "Shield +3.0s, Damage absorption +2" ,
		    "Shield +3.5s, Damage absorption +2" ,
		    "Shield +3.5s, Damage absorption +4" ,
		    "Shield +3.5s, Damage absorption +4, CD -2.0s" ,
		    "Shield +3.5s, Damage absorption +5, CD -2.0s" ,
		    "Shield +3.5s, Damage absorption +4, CD -9.0s" ,
		    "Shield +3.5s, Damage absorption +4, CD -9.0s" ,
		    };
		

		final int[] accStatKeys = { 41, 42 };
		// Several rows zero the first stat while setting the second (rows 4, 5, 8, 9, 10). Values
		// do not grow steadily per key, and SkillBuilder copies each row as it stands rather than
		// adding up earlier rows.
		final int[][] accelLevelValues = {
            { 2,     0, 0, }, //   0
	        { 5,     1, 0, }, //   1
            { 10,    2, 0, }, //   2
	        { 20,    3, 0, }, //   3
	        { 50,    0, 1, }, //   4
	        { 80,    0, 2, }, //   5
	        { 90,    4, 0, }, //   6
	        { 143,   5, 0, }, //   7
	        { 250,   0, 3, }, //   8
	        { 350,   0, 4, }, //   9
	        { 0,     0, 5, }, //   10
		};
		
		final String[] accelDescriptions = {
		    "",
            "Speedup +1.0s", //   1
		    "Speedup +2.0s", //   2
		    "Speedup +2.5s", //   3
		    "Speedup +2.5s, CD -1.0s", //   4
		    "Speedup +2.5s, CD -2.0s", //   5
		    "Speedup +3.0s, CD -2.0s", //   6
		    "Speedup +4.0s, CD -2.0s", //   7
		    "Speedup +4.0s, CD -4.0s", //   8
		    "Speedup +4.0s, CD -6.0s", //   9
		    "Speedup +4.0s, CD -10.0s", //   10
		};
		
		
		// The size 4 must match the number of blocks filled below. A skill type left without an
		// entry makes SkillBuilder.build return null.
		definitions = new SkillDefinition[4];
		for (int i = 0; i < 4; i++) {
		    definitions[i] = new SkillDefinition();
		}
		
		definitions[0].skillType = Skill.ESkillType.EMISSILE;
		definitions[0].maxLevel = 10;
		definitions[0].statKeys = missileStatKeys;
		definitions[0].levelValues = missileLevelValues;
		definitions[0].resourceName = "skill_missile";
		definitions[0].descriptions = missileDescriptions;
		
		definitions[1].skillType = Skill.ESkillType.EMINE;
		definitions[1].maxLevel = 10;
		definitions[1].statKeys = mineStatKeys;
		definitions[1].levelValues = mineLevelValues;
		definitions[1].resourceName = "skill_mine";
		definitions[1].descriptions = mineDescriptions;
		
		definitions[2].skillType = Skill.ESkillType.ESHIELD;
		definitions[2].maxLevel = 10;
		definitions[2].statKeys = shieldStatKeys;
		definitions[2].levelValues = shieldLevelValues;
		definitions[2].resourceName = "skill_shield";
		definitions[2].descriptions = shieldDescriptions;
		
		definitions[3].skillType = Skill.ESkillType.EACCELERATOR;
		definitions[3].maxLevel = 10;
		definitions[3].statKeys = accStatKeys;
		definitions[3].levelValues = accelLevelValues;
		definitions[3].resourceName = "skill_accelerator";
		definitions[3].descriptions = accelDescriptions;
		
		// asserts sizes
		for (int i = 0; i < definitions.length; i++) {
		    // Expected shapes: with maxLevel 10 each table needs 11 rows and 11 descriptions. Row
		    // width must be keys + 1: 5 for missile, 4 for mine and shield, 3 for accelerator.
		    // Only row 0's width is checked, so the other rows must be kept the same width by
		    // hand.
		    Assertions.check(definitions[i].levelValues.length == definitions[i].maxLevel + 1);
		    Assertions.check(definitions[i].levelValues[0].length == definitions[i].statKeys.length + 1);
		    Assertions.check(definitions[i].descriptions.length == definitions[i].maxLevel + 1);
		}
    }
}
