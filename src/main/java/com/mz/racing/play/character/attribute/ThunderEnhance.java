/*
 * Lengthens the player's thunder item when this attribute is enhanced. The level selects a value
 * from the ValueSet, which is scaled to milliseconds. The item is then looked up in the player
 * car's weapon component and ticked with that increment added to its current cost.
 */
package com.mz.racing.play.character.attribute;

import com.mz.jpctl.entity.Component;
import com.mz.racing.play.Race;
import com.mz.racing.play.components.WeaponComponent;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.TypedItemBehavior;
import com.mz.racing.play.item.ThunderItem;
import com.mz.racing.view2d.init2d.ValueSet;

public class ThunderEnhance extends CharacterAttri
{
	public void onSkillUse(ValueSet values, Race race, int level)
	{
		super.onSkillUse(values, race, level);
	}
	
	public void onEnhance(ValueSet values, Race race, int level)
	{
		super.onEnhance(values, race, level);
		
		// Level 0 means no enhancement. Returning here also keeps level-1 from indexing at -1.
		if(level == 0 || values == null)
			return;
		
		// Levels index the list from 1. For example, level 2 reads entry 1, and a stored 0.5f
		// becomes 500.
		long increment = (long)((Float)values.getValues().get(level-1) * 1000);
		WeaponComponent weaponData = (WeaponComponent)race.getRaceData().playerCar.getComponent(Component.ComponentType.WEAPON);
		TypedItemBehavior item = weaponData.findItem(EItemType.ETHUNDER);
		if(item != null) {
			// If the player car carries no thunder item, nothing is ticked.
			long duration = ((ThunderItem)item).getCost();
			((ThunderItem)item).onTick(increment+duration);
		}
	}
}
