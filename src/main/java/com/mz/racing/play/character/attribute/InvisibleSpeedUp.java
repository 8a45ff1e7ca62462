/*
 * Character skill that, when used at a nonzero level, compares a random draw with the level's
 * value. On success, and if the car holds an accelerator item, it adds an accelerator buff whose
 * start time is that item's cost.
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

public  class InvisibleSpeedUp extends CharacterAttri {
    private final int MAX_VALUE = 100;

    @SuppressWarnings("unchecked")
	@Override
	public void onSkillUse(ValueSet vs, Race race, int level) {
		super.onSkillUse(vs, race, level);
        if (level != 0) {
            int limit = ((Float) vs.getValues().get(level - 1)).intValue();
            // Example: a level value of 30.0 becomes limit 30, so only draws below 30 add the
            // buff.
            int ran = MathUtil.randomInt(MAX_VALUE - 1);

            if (ran < limit) {
                WeaponComponent weapon = (WeaponComponent) race.getRaceData().playerCar.getComponent(Component.ComponentType.WEAPON);
                TypedItemBehavior tib = weapon.findItem(EItemType.EACCELERATOR);

                if (tib != null) {           
					// The same arguments as in AttackSpeedUp: key 0, the item's cost and 1.0.
					long startTime = ((AcceleratorItem) tib).getCost();
					((BuffComponent) race.getRaceData().playerCar.getComponent(Component.ComponentType.BUFF))
							.addBuff(new AcceleratorData(0, startTime, 1.0f));
                }
            }
        }
    }

    @Override
    public void onEnhance(ValueSet vs, Race race, int level) {
        super.onEnhance(vs, race, level);
    }    
}
