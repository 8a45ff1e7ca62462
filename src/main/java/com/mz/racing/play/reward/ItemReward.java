/*
 * Overview: A reward that adds a count of one item type through GameInterface.addItem. The
 * description looks up the item's definition for its display name and returns null when no
 * definition exists.
 */
package com.mz.racing.play.reward;

import android.content.Context;

import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.view2d.util.Util;

/**
 * 道具奖励
 *
 */
public class ItemReward extends Reward {
	
	protected EItemType itemType;
	/**
	 * Also read by EveryItemReward, which grants this count for each of its types.
	 */
	protected int count;
	
	public ItemReward (EItemType type, int count) {
		itemType = type;
		this.count = count;
	}

	/*
	 * @see com.mz.racing.play.reward.Reward#apply(android.content.Context)
	 */
	@Override
	void apply(Context context) {
		GameInterface.addItem(itemType, count, 0);
	}
	
	/*
	 * @see com.mz.racing.play.reward.Reward#getDescription()
	 */
	@Override
	public String getDescription() {
		// A missing definition leads to the null return below, which VipLevel.getDescriptions
		// skips.
		ItemDefine define = GameInterface.getItemDefine(itemType);
		if (define != null) {
			// Fragment and card types get a space between the name and the green count; other
			// items have none.
			return String.format(Util.isFragmentOrCardType(itemType) 
					? new String("Get %s <font color='#00ff00'><b>%s</b></font>")
					: new String("Get %s<font color='#00ff00'><b>%s</b></font>"), define.getName(), count);
		} else {
			return null;
		}
	}
}
