/*
 * Skill that, when enhancements run, calls onTick on the player's defense item with the item's
 * cost plus the level's value, converted from seconds to milliseconds.
 */
package com.mz.racing.play.character.attribute;

import com.mz.jpctl.entity.Component;
import com.mz.racing.play.Race;
import com.mz.racing.play.components.WeaponComponent;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.InvisibleItem;
import com.mz.racing.play.item.TypedItemBehavior;
import com.mz.racing.view2d.init2d.ValueSet;

public class InvisibleEnhance extends CharacterAttri {

    @SuppressWarnings("unchecked")
	@Override
	public void onSkillUse(ValueSet vs, Race race, int level) {
        super.onSkillUse(vs, race, level);
    }
    
    @Override
    public void onEnhance(ValueSet vs, Race race, int level) {
        super.onEnhance(vs, race, level);
        if (level != 0 && vs != null) {
            // Example: a value of 1.5 gives 1500.
            long limit = (long) ((Float)vs.getValues().get(level - 1) * 1000.0f);
            TypedItemBehavior tib = ((WeaponComponent) race.getRaceData().playerCar.getComponent(Component.ComponentType.WEAPON)).findItem(EItemType.EDEFENSE);
            if (tib != null) {
                // The cast assumes the EDEFENSE item is an InvisibleItem; with a cost of 3000,
                // onTick receives 4500.
                long time = ((InvisibleItem) tib).getCost();
                ((InvisibleItem) tib).onTick(limit + time);
            }
        }
    }
}
