/*
 * Skill that, when enhancements run, adds the level's value to the attack duration of the player's
 * micro air vehicle; the value is read in seconds and added in milliseconds.
 */
package com.mz.racing.play.character.attribute;

import com.mz.jpctl.entity.Component;
import com.mz.racing.play.Race;
import com.mz.racing.play.components.WeaponComponent;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.MicroAirVehicleItem;
import com.mz.racing.play.item.TypedItemBehavior;
import com.mz.racing.view2d.init2d.ValueSet;

public class RobotEnhance extends CharacterAttri {
    @SuppressWarnings("unchecked")
	@Override
	public void onSkillUse(ValueSet vs, Race race, int level) {
      super.onSkillUse(vs, race, level);
    }
    
    @Override
    public void onEnhance(ValueSet vs, Race race, int level) {
        super.onEnhance(vs, race, level);
        if (level != 0 && vs != null) {
            // Example: a value of 2.0 becomes 2000, so a duration of 5000 becomes 7000.
            long limit = (long) ((Float)vs.getValues().get(level - 1) * 1000.0f);
            TypedItemBehavior tib = ((WeaponComponent) race.getRaceData().playerCar.getComponent(Component.ComponentType.WEAPON)).findItem(EItemType.EMICRO_AIR_VEHICLE);
            // Nothing happens when the car carries no micro air vehicle item.
            if (tib != null) {
                if (tib != null) {
                    long time = ((MicroAirVehicleItem) tib).getAttackDuration();
                    ((MicroAirVehicleItem) tib).setAttackDuration(limit + time);
                }
            }
        }
    }
}
