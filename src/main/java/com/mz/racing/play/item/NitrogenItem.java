/*
 * An auto-use item of type ENITROGEN_INTENSIFY whose buff is an AcceleratorModifierData lasting
 * the supplied attackDuration; its constructor sets startTime to -1.
 */
package com.mz.racing.play.item;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.buff.AcceleratorModifierData;
import com.mz.racing.play.buff.BuffData;

public class NitrogenItem extends AutoUseItem {

	public NitrogenItem(GameEntity hostCar) {
		super(hostCar);
		itemType = EItemType.ENITROGEN_INTENSIFY;
		startTime = -1;
	}

	@Override
	protected BuffData createBuff(long attackDuration) {
		return new AcceleratorModifierData(-1, attackDuration, 0.2f, true, false);
	}
}
