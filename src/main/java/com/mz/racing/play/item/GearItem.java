/*
 * Auto-used item whose buff adds 0.1 through OriginMaxSpeedData, with a startTime of -1.
 */
package com.mz.racing.play.item;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.buff.BuffData;
import com.mz.racing.play.buff.OriginMaxSpeedData;

public class GearItem extends AutoUseItem {
	public GearItem(GameEntity owner) {
		super(owner);
		itemType = EItemType.EGEAR;
		startTime = -1;
	}

	@Override
	protected BuffData createBuff(long startTime) {
		return new OriginMaxSpeedData(-1, startTime, 0.1f);
	}

}
