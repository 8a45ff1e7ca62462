package com.mz.racing.play;

import com.mz.racing.effect.AccumulatingBoostEffect;
import com.mz.racing.effect.Effect;
import com.mz.racing.effect.EarlyBoostEffect;
import com.mz.racing.effect.EffectRecord;
import com.mz.racing.effect.EquipmentBoostEffect;
import com.mz.racing.effect.ForcedEffect;
import com.mz.racing.effect.LateStageBoostEffect;
import com.mz.racing.effect.StageBoostEffect;
import com.mz.racing.effect.TimedEffect;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.util.ArrayList;
import java.util.List;

public class SkillManager extends RaceSystem {
    /**
     * Null until init runs and again after onDestroy, so callers of getInstance may receive null.
     */
    private static SkillManager instance;
    private Race race;
    
    private List<EffectRecord> skillEntries = new ArrayList<EffectRecord>();
    private Effect collisionSkill = new ForcedEffect();
    private Effect reattackSkill = new TimedEffect();
    private Effect goldSkill = new LateStageBoostEffect();
    private Effect timeReduceSkill = new EarlyBoostEffect();
    private Effect cooldownSkill = new StageBoostEffect();
    private Effect speedSkill = new AccumulatingBoostEffect();
    private Effect equipSkill = new EquipmentBoostEffect();
    
    /**
     * 技能表
     */
    String[][] skillTable = new String[][] {
        new String[] { "0", "collision_not_speeddown" }, 
        new String[] { "1", "combo_time_add" },
        new String[] { "2", "gold_add" },
        new String[] { "3", "negative_time_reduce" },
        new String[] { "4", "not_reattacked" },
        new String[] { "5", "cooldown_time_reduce" },
        new String[] { "6", "max_speed_add" },
        new String[] { "7", "eqiup_count_add", "person_level_add" }
    };

    int[] bossIds = new int[] {6};
    int[] collisionIds = new int[] { 3, 5, 6 };
    int[] timingIds = new int[] { 1, 4, 6 };
    int[] speedIds = new int[] { 0, 5 };
    int[] goldIds = new int[] { 1, 4 };
    int[] eliminateIds = new int[] { 0, 1, 3, 4 };
    int[] demolitionIds = new int[] { 1, 3 };
    int[] normalIds = new int[] { 1, 3 };
    
    /**
     * The constructor overwrites this through loadBossLevel; -1 is only the value before that
     * runs.
     */
    private int bossLevel = -1;
    private boolean skillChanged = false;
    
    public SkillManager(Race race) {
        super(race.getGameContext());
        
        this.race = race;
        
        initEntries();
        
        loadBossLevel();
    }
    
    /**
     * 初始化技能表条目
     */
    private void initEntries() {        
        for (int i = 0; i < skillTable.length; i++) {
            // Column 0 of each row becomes the entry's level and column 1 its first name; for
            // example, row {"2", "gold_add"} yields level 2 with names [gold_add].
            int level = Integer.parseInt(skillTable[i][0]);
            
            List<String> names = new ArrayList<String>();
            names.add(skillTable[i][1]);
            
            EffectRecord item = new EffectRecord(level, names);
            skillEntries.add(item);
        }
    }
    
    /**
     * 为当前车辆的技能表条目添加技能
     * @param name
     */
    public void addSkillOwner(String name) {
        // Appends to the first entry whose level equals CAR_ID; if no level matches, the name is
        // dropped.
        for (EffectRecord item : skillEntries) {
            if (item.getLevel() == PlayerInfo.getInstance().CAR_ID) {
                item.getNames().add(name);
                break;
            }
        }
    }
    
    public void setChanged(boolean changed) {
        ((ForcedEffect)collisionSkill).setForced(changed);
        
        // Set to true whatever the argument, so isChanged reports true after any call.
        skillChanged = true;
    }
    
    public boolean isChanged() {
        return skillChanged;
    }
    
    public static void init(Race race) {
        instance = new SkillManager(race);
    }
    
    public static SkillManager getInstance() {
        return instance;
    }
    
    private void loadBossLevel() {
        bossLevel = PlayerInfo.getInstance().getLevelInfo().getLevel();
        
        // Both conditions must hold for the fixed value to replace the level read above.
        if (PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS && GameInterface.getInstance().isDialogShown()) {
            bossLevel = 3;
        }
    }
    
    private boolean hasSkill(String name) {
        boolean ret = false;
        
        for (int i = 0; i < skillEntries.size(); i++) {
            // Scans only the first entry matching CAR_ID and stops there, found or not. For
            // example, CAR_ID 2 returns true for "gold_add" and false for "max_speed_add".
            if (skillEntries.get(i).getLevel() == PlayerInfo.getInstance().CAR_ID) {
                List<String> skills = skillEntries.get(i).getNames();
                for (int j = 0; j < skills.size(); j++) {
                    if (name.equals(skills.get(j))) {
                        ret = true;
                        break;
                    }                    
                }
                break;
            }            
        }
        
        return ret;
    }
    
    @Override
    public void update(long deltaTime) {
        // TimedEffect keeps static state, so this advances a class-wide clock while its active
        // flag is set.
        if (TimedEffect.active) {
            TimedEffect.startTime += deltaTime;
        }
    }
    
    public boolean isSkillActive(String name) {
        boolean ret = false;
        
        if (hasSkill(name)) {
            Effect skill = null;
            // Only these two names have an active check; any other owned skill yields false.
            if (name.equals("collision_not_speeddown")) {
                skill = collisionSkill;
            } else if (name.equals("not_reattacked")) {
                skill = reattackSkill;
            }
            
            if (skill != null) {
                ret = skill.isActive(race, bossLevel);
            }
        }        
        
        return ret;
    }
    
    public float getSkillValue(String name) {
        float ret = 0;
        
        if (hasSkill(name)) {
            Effect skill = null;
            // Names outside these three give 0, as does a skill the car lacks.
            if (name.equals("gold_add")) {
                skill = goldSkill;
            } else if (name.equals("negative_time_reduce")) {
                skill = timeReduceSkill;
            } else if (name.equals("cooldown_time_reduce")) {
                skill = cooldownSkill;
            }
            
            if (skill != null) {
                ret = skill.getBoost(race, bossLevel);
            }
        }
        
        return ret;
    }
    
    public void applySkill(String name) {
        if (this.hasSkill(name)) {
            Effect skill = null;
            // combo_time_add and person_level_add leave skill null, so applying them has no effect
            // here.
            if (name.equals("combo_time_add")) {
                
            } else if (name.equals("max_speed_add")) {
                skill = speedSkill;
            } else if (name.equals("not_reattacked")) {
                skill = reattackSkill;
            }  else if (name.equals("eqiup_count_add")) {
                skill = equipSkill;                
            } else if (name.equals("person_level_add")) {
                
            }
            
            if (skill != null) {
                skill.apply(race, bossLevel);
            }
        }
    }
    
    @Override
    public void onDestroy() {
        // Drops the race reference and the shared instance, so getInstance returns null once this
        // system is destroyed.
        race = null;
        
        instance = null;
        
        super.onDestroy();
    }
}
