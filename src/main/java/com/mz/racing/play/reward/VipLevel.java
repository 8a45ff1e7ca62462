/*
 * Overview: One VIP tier, holding its level, the gem total it requires and its list of rewards.
 * grant applies every reward in insertion order and then sends a VIP report with the level number.
 * getDescriptions builds display lines from an optional inherited-privileges line plus each
 * reward's non-null description.
 */
package com.mz.racing.play.reward;

import android.content.Context;

import com.mz.racing.report.ReportData;
import com.mz.racing.report.ReportHelper;

import java.util.ArrayList;

/**
 * 代表一个vip等级的数据
 *
 */
public class VipLevel {

	protected int level;
	/**
	 * Compared against the player's total gems by VipLevelManager to find the highest level
	 * reached.
	 */
	protected int requiredAmount;
	protected String description;
	
	protected ArrayList<Reward> rewards;
	
	public VipLevel(int level, int requiredAmount) {
		this.level = level;
		this.requiredAmount = requiredAmount;
		// Level 3, for example, gets "Include all priviledges of VIP2"; level 1 has no inherited
		// line.
		if (level > 1) {
			description = String.format("Include all priviledges of VIP%s", level - 1);
		} else {
			description = null;
		}
		rewards = new ArrayList<Reward>();
	}

	/*
	 * 派发当前VIP等级
	 */
	public void grant(Context context) {
		//某一个vip等级的奖励
		applyRewards(context);
		
		// Sent only after all rewards have been applied.
		ReportHelper.sendReport(context, new ReportData("VIP", "Level", level));
	}
	
	/*
	 * 对外开放的接口
	 */
	public int getLevel() {
		return level;
	}
	
	public int getRequiredAmount() {
		return requiredAmount;
	}
	
	/*
	 * 获得当前等级vip的奖励内容
	 */
	public ArrayList<String> getDescriptions() {
		ArrayList<String> descriptions = new ArrayList<String>();
		// The inherited line always comes first, ahead of the reward lines.
		if (description != null && !description.isEmpty()) {
			descriptions.add(description);
		}
		for (Reward reward : rewards) {
			// Null rewards and rewards without a description are left out, so the list can be
			// shorter than rewards.
			if (reward == null) {
				continue;
			}
			String desc = reward.getDescription();
			if (desc != null) {
				descriptions.add(desc);
			}
		}
		return descriptions;
	}
	
	public void addReward(Reward reward) {
		rewards.add(reward);
	}
	
	/*
	 * 依次执行遍历所有的奖励
	 */
	protected void applyRewards(Context context) {
		if (rewards != null) {
			for (Reward reward : rewards) {
				// Runs in the order addReward was called; each reward reads or changes global
				// player state.
				reward.apply(context);
			}
		}
	}
}
