/*
 * Condition that is true when the given slot is ready. Without a slot, it is true when the equip
 * component can use the item at index.
 */
package com.mz.racing.play.ai.rule;

import com.mz.racing.play.components.EquipItemComponent;
import com.mz.racing.play.data.RaceSession.Slot;

public class FlagRule implements Rule.Condition
{
	private EquipItemComponent flagComponent;
	private int index;
	private Slot dataFlag;

	public FlagRule(Slot dataFlag)
	{
		this.dataFlag = dataFlag;
	}

	@Override
	public void attach(Rule rule)
	{
		
	}

	@Override
	public boolean test(long elaspe)
	{
		return dataFlag != null ? dataFlag.isReady() : flagComponent.canUseItem(index);
	}
}
