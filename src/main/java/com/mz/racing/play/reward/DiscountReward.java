/*
 * Overview: A reward that records a discount of a given type and value through GameInterface. The
 * static descriptions map is filled lazily on the first getDescription call and shared by all
 * instances. The display text turns value into its tens digit, so 80 shows as "8".
 */
package com.mz.racing.play.reward;

import android.content.Context;

import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 各种折扣优惠
 *
 */
public class DiscountReward extends Reward {

	protected PlayerInfo.EDISCOUNT discount;
	/**
	 * Passed unchanged to GameInterface.setDiscount; only the description divides it by 10.
	 */
	protected int value;
	/**
	 * Maps each discount type to an HTML format string with one %s slot; stays null until
	 * initDescriptions first runs.
	 */
	protected static Map<PlayerInfo.EDISCOUNT, String> descriptions;
	
	protected static void initDescriptions() {
		// The null check makes the map fill happen once; later calls reuse it.
		if (descriptions == null) {
			descriptions = new HashMap<PlayerInfo.EDISCOUNT, String>();
			descriptions.put(PlayerInfo.EDISCOUNT.EDISCOUNT_BUY_MOTOR,
					"You can enjoy <font color='#00ff00'><b>%s</b></font> discount in purchasing a car");
			descriptions.put(PlayerInfo.EDISCOUNT.EDISCOUNT_BUY_ITEM,
					"You can enjoy <font color='#00ff00'><b>%s</b></font> discount in purchasing an item");
			descriptions.put(PlayerInfo.EDISCOUNT.EDISCOUNT_UPGRADE_MOTOR,
					"You can enjoy <font color='#00ff00'><b>%s</b></font> discount in enhancing");
			descriptions.put(PlayerInfo.EDISCOUNT.EDISCOUNT_UPGRADE_HERO,
					"You can enjoy <font color='#00ff00'><b>%s</b></font> discount in levelling up roles");
		}
	}

	public DiscountReward(PlayerInfo.EDISCOUNT discountType, int value) {
		this.discount = discountType;
		this.value = value;
	}
	
	/*
	 * @see com.mz.racing.play.reward.Reward#apply(android.content.Context)
	 */
	@Override
	void apply(Context context) {
		GameInterface.setDiscount(discount, value);
	}
	
	/*
	 * @see com.mz.racing.play.reward.Reward#getDescription()
	 */
	@Override
	public String getDescription() {
		initDescriptions();
		// Integer division drops the units digit: value 80 gives 8 and 85 also gives 8. A discount
		// type without a map entry gives a null format, which String.format rejects with a
		// NullPointerException.
		return String.format(descriptions.get(discount), (value / 10));
	}
	
}
