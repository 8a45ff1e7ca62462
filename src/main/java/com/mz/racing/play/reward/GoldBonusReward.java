/*
 * Overview: A reward that passes a percentage to GameInterface.setKeys when applied. Its
 * description shows the percentage as a gold bonus.
 */
package com.mz.racing.play.reward;

import android.content.Context;

import com.mz.racing.main.GameInterface;

/**
 * 金币加成
 *
 */
public class GoldBonusReward extends Reward {

	/**
	 * Whole-number percentage, such as 30 for a 30% bonus.
	 */
	protected int percent;
	
	public GoldBonusReward(int percentage) {
		percent = percentage;
	}
	
	/*
	 * @see com.mz.racing.play.reward.Reward#apply(android.content.Context)
	 */
	@Override
	void apply(Context context) {
		GameInterface.setKeys(percent);
	}

	/*
	 * @see com.mz.racing.play.reward.Reward#getDescription()
	 */
	@Override
	public String getDescription() {
		// %% prints a literal percent sign, so 30 renders as "Gold reward + 30%".
		return String.format("Stage <font color='#00ff00'><b>Gold reward + %s%%</b></font>", percent);
	}
}
