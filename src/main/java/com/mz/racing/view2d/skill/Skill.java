/*
 * Static registry of skills keyed by integer id. initSkills must run before getSkillName. It
 * builds the SparseArray, fills ids 11 to 14, 21 to 23, 31 to 33 and 41 to 42 with dedicated skill
 * objects that are also kept in public static fields, and fills ids 51 to 54 with skills built by
 * SkillBuilder from the four usable ESkillType values. The slots array, filled at class load, maps
 * those four types to their ids, and indexOfSkill reads it back.
 */
package com.mz.racing.view2d.skill;

import android.util.SparseArray;

import com.mz.jpctl.debug.Assertions;
import com.mz.racing.view2d.skill.levels.EagleEyeSkill;
import com.mz.racing.view2d.skill.levels.FuelConcentrateSkill;
import com.mz.racing.view2d.skill.levels.LeveledSkill;
import com.mz.racing.view2d.skill.levels.MultiFireSkill;
import com.mz.racing.view2d.skill.levels.QuickIgniteSkill;
import com.mz.racing.view2d.skill.levels.SkillBuilder;
import com.mz.racing.view2d.skill.levels.SkillTierEight;
import com.mz.racing.view2d.skill.levels.SkillTierFive;
import com.mz.racing.view2d.skill.levels.SkillTierFour;
import com.mz.racing.view2d.skill.levels.SkillTierOne;
import com.mz.racing.view2d.skill.levels.SkillTierSeven;
import com.mz.racing.view2d.skill.levels.SkillTierSix;
import com.mz.racing.view2d.skill.levels.SkillTierThree;
import com.mz.racing.view2d.skill.levels.SkillTierTwo;

public class Skill {
    /**
     * Pairs a skill type with the id it is stored under in skillMap. Both fields are public and
     * can be changed by any caller.
     */
    public static class SkillEntry {
        public ESkillType type;
        public int id;

        public SkillEntry(ESkillType type, int id) {
            this.type = type;
            this.id = id;
        }
    }

    /**
     * Null until initSkills runs, which is why getSkillName asserts on it first.
     */
    private static SparseArray<LeveledSkill> skillMap;

    public static SkillTierEight skill11;

    public static MultiFireSkill skill12;
    public static SkillTierSeven skill14;
    public static EagleEyeSkill skill13;
    public static SkillTierSix skill21;
    public static SkillTierFive skill22;
    public static SkillTierFour skill23;
    public static SkillTierThree skill31;
    public static SkillTierOne skill32;
    public static SkillTierTwo skill33;
    public static FuelConcentrateSkill skill41;
    public static QuickIgniteSkill skill42;

    public enum ESkillType {
        /**
         * 导弹
         */
        EMISSILE,
        /**
         * 地雷
         */
        EMINE,
        /**
         * 保护罩
         */
        ESHIELD,
        /**
         * 加速器
         */
        EACCELERATOR,
        /**
         * EMAX has no entry in slots, so indexOfSkill leaves its index at -1 for this type.
         */
        EMAX,
    }

    /**
     * One slot per usable type. The ids 51 to 54 must stay equal to the keys that initSkills uses
     * for the SkillBuilder skills, or the lookups will not match.
     */
    public static SkillEntry[] slots = new SkillEntry[4];

    static {
        slots[0] = new SkillEntry(ESkillType.EMISSILE, 51);
        slots[1] = new SkillEntry(ESkillType.EMINE, 52);
        slots[2] = new SkillEntry(ESkillType.ESHIELD, 53);
        slots[3] = new SkillEntry(ESkillType.EACCELERATOR, 54);
    }

    /**
     * Looks up the skill object by id and returns its name. SparseArray.get returns null for an
     * absent key, so an unknown id makes the getName call throw before the second assertion is
     * reached.
     */
    public static String getSkillName(int skill) {
        Assertions.assertNotNull(skillMap);
        String name = skillMap.get(skill).getName();
        Assertions.assertNotNull(name);
        return name;
    }

    /**
     * Creates a new map each time, so a repeated call discards the previous skill objects and
     * reassigns every static field with fresh instances.
     */
    public static void initSkills() {
        skillMap = new SparseArray<LeveledSkill>(16);
        skill12 = new MultiFireSkill();
        skillMap.put(12, skill12);
        skill11 = new SkillTierEight();
        skillMap.put(11, skill11);
        skill13 = new EagleEyeSkill();
        skillMap.put(13, skill13);
        skill14 = new SkillTierSeven();
        skillMap.put(14, skill14);
        skill21 = new SkillTierSix();
        skillMap.put(21, skill21);
        skill22 = new SkillTierFive();
        skillMap.put(22, skill22);
        skill23 = new SkillTierFour();
        skillMap.put(23, skill23);
        skill32 = new SkillTierOne();
        skillMap.put(32, skill32);
        skill31 = new SkillTierThree();
        skillMap.put(31, skill31);
        skill33 = new SkillTierTwo();
        skillMap.put(33, skill33);
        skill41 = new FuelConcentrateSkill();
        skillMap.put(41, skill41);
        skill42 = new QuickIgniteSkill();
        skillMap.put(42, skill42);

        // These four skills come from SkillBuilder by type and have no static field. They are
        // reachable only through skillMap under the slot ids.
        skillMap.put(51, SkillBuilder.build(ESkillType.EMISSILE));
        skillMap.put(52, SkillBuilder.build(ESkillType.EMINE));
        skillMap.put(53, SkillBuilder.build(ESkillType.ESHIELD));
        skillMap.put(54, SkillBuilder.build(ESkillType.EACCELERATOR));
    }

    /**
     * Scans slots in order and returns the first matching id; for example, ESHIELD gives 53. A
     * type with no slot leaves the index at -1 when the check below runs.
     */
    public static int indexOfSkill(ESkillType skillType) {
        int index = -1;
        for (SkillEntry iterator : slots) {
            if (iterator.type == skillType) {
                index = iterator.id;
                break;
            }
        }

        Assertions.check(index != -1);
        return index;
    }

}
