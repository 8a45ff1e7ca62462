/*
 * Character skill that, when used at a nonzero level, may give the player car an accelerator buff.
 * The level's value serves as a chance threshold against a random draw, and the buff is only added
 * if the car carries an accelerator item.
 */
package com.mz.racing.play.character.attribute;

import com.mz.jpctl.math.MathUtil;
import com.mz.jpctl.entity.Component;
import com.mz.racing.play.Race;
import com.mz.racing.play.buff.AcceleratorData;
import com.mz.racing.play.components.BuffComponent;
import com.mz.racing.play.components.WeaponComponent;
import com.mz.racing.play.item.AcceleratorItem;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.TypedItemBehavior;
import com.mz.racing.view2d.init2d.ValueSet;

public  class AttackSpeedUp extends CharacterAttri {
    private final int MAX_VALUE = 100;

    @Override
    public void onSkillUse(ValueSet vs, Race race, int level) {
        super.onSkillUse(vs, race, level);

        if (level != 0) {
            int limit = ((Float) vs.getValues().get(level - 1)).intValue();
            // Level n reads value n - 1; for example, values [10, 25] at level 2 give limit 25, so
            // the skill fires on draws below 25.
            int ran = MathUtil.randomInt(MAX_VALUE - 1);

            if (ran < limit) {
                WeaponComponent weapon = (WeaponComponent) race.getRaceData().playerCar.getComponent(Component.ComponentType.WEAPON);
                TypedItemBehavior tib = weapon.findItem(EItemType.EACCELERATOR);

                if (tib != null) {           
                	// The accelerator item's cost becomes the start time of the new buff.
                	long startTime =((AcceleratorItem) tib).getCost();
        			((BuffComponent) race.getRaceData().playerCar.getComponent(Component.ComponentType.BUFF)).addBuff(new AcceleratorData(0, startTime, 1.0f));
                }
            }
        }
    }

    @Override
    public void onEnhance(ValueSet vs, Race race, int level) {
        super.onEnhance(vs, race, level);
    }   
}
