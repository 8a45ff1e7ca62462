/*
 * Overview: A reward that grants the same count of each of six item types. It reuses ItemReward's
 * count but passes ENONE as the item type. It overrides apply to loop over its own list instead of
 * granting that single type.
 */
package com.mz.racing.play.reward;

import android.content.Context;

import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;

/**
 * 所有道具数量奖励
 *
 */
public class EveryItemReward extends ItemReward {
	
	/**
	 * The types granted by apply; adding an entry here adds it to every grant.
	 */
	protected EItemType[] items = new EItemType[] {
		EItemType.ETHUNDER,
		EItemType.EDEFENSE,
		EItemType.EMICRO_AIR_VEHICLE,
		EItemType.EARMOR,
		EItemType.EGEAR,
		EItemType.ENITROGEN_INTENSIFY
	};
	
	public EveryItemReward(int count) {
		// ENONE is a placeholder type, because apply below never uses itemType.
		super(EItemType.ENONE, count);
	}

	/*
	 * @see com.mz.racing.play.reward.Reward#apply(android.content.Context)
	 */
	@Override
	public void apply(Context context) {
		if (items != null) {
			for (EItemType item : items) {
				// With count 5, this adds 5 of each listed type, six calls in all.
				GameInterface.addItem(item, count, 0);
			}
		}
	}

	/*
	 * @see com.mz.racing.play.reward.Reward#getDescription()
	 */
	@Override
	public String getDescription() {
		return String.format("Every item received<font color='#00ff00'><b>%s</b></font>", count);
	}
	
}
