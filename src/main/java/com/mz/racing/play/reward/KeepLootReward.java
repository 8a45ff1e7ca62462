/*
 * Overview: A reward that turns on the player's keep-loot flag, so loot is kept after a lost race.
 * It needs no parameters and always sets the flag to true.
 */
package com.mz.racing.play.reward;

import android.content.Context;

import com.mz.racing.view2d.init2d.PlayerInfo;

/**
 * 竞速失败时仍可保留战利品
 *
 */
public class KeepLootReward extends Reward {

	/*
	 * @see com.mz.racing.play.reward.Reward#apply(android.content.Context)
	 */
	@Override
	void apply(Context context) {
		// Only sets the flag to true; nothing here ever clears it.
		PlayerInfo.getInstance().setKeepLoot(true);
	}
	
	/*
	 * @see com.mz.racing.play.reward.Reward#getDescription()
	 */
	@Override
	public String getDescription() {
		return "<font color='#00ff00'><b>Can still keep the loot upon losing a game</b></font>";
	}
}
