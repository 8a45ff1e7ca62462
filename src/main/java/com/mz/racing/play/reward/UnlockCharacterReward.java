/*
 * Overview: A reward that unlocks a character by id through PlayerInfo. The description names
 * characters 0, 1 and 2 and returns an error text for any other id.
 */
package com.mz.racing.play.reward;

import android.content.Context;

import com.mz.racing.view2d.init2d.PlayerInfo;

/**
 * 解锁新的人物皮肤
 *
 */
public class UnlockCharacterReward extends Reward {
	
	protected int characterId;
	
	public UnlockCharacterReward(int id) {
		// Stored unchecked; apply passes ids outside 0 to 2 through as well.
		characterId = id;
	}

	/*
	 * @see com.mz.racing.play.reward.Reward#apply(android.content.Context)
	 */
	@Override
	void apply(Context context) {
		PlayerInfo.getInstance().unlockCharacter(characterId);
	}
	
	/*
	 * @see com.mz.racing.play.reward.Reward#getDescription()
	 */
	@Override
	public String getDescription() {
		String desc;
		// Only the description depends on the id's range; apply below does not check it.
		switch (characterId) {
		case 0:
			desc = "<font color='#00ff00'><b>New character unlocked: Fahy</b></font>";
			break;
		case 1:
			desc = "<font color='#00ff00'><b>New character unlocked: Wong</b></font>";
			break;
		case 2:
			desc = "<font color='#00ff00'><b>New character unlocked: Viro</b></font>";
			break;
		default:
			desc = "UnlockCharacterCommand:错误的人物ID";
			break;
		}
		return desc;
	}
	
}
