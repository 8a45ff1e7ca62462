/*
 * Overview: A package-private base for VIP rewards, each of which applies itself and can describe
 * itself.
 */
package com.mz.racing.play.reward;

import android.content.Context;

/**
 * 奖励
 *
 */
abstract class Reward {
	
	/*
	 * 派发
	 */
	abstract void apply(Context context);
	
	public String getDescription() {
		// A null default means VipLevel.getDescriptions lists nothing for this reward.
		return null;
	}
}
