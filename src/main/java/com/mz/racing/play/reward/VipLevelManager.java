/*
 * Overview: A lazily created singleton that defines seven VIP levels and grants them as gems are
 * added. initialize must run first to build the level list; until then rechargeAndUpgrade finds no
 * level. rechargeAndUpgrade adds the gems, picks the highest level whose threshold the new total
 * meets, and grants each level between the stored one and that level in order. It then stores the
 * new level, queues a dialog and saves the player.
 */
package com.mz.racing.play.reward;

import android.app.Activity;
import android.content.Context;

import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.view2d.dialog.DialogEntry;
import com.mz.racing.view2d.dialog.DialogManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.util.ArrayList;

/**
 * VIP奖励管理类
 *
 */
public class VipLevelManager {

	/*
	 * 依据当前的钻石总数添加VIP等级
	 */
	public void rechargeAndUpgrade(int gain) {
		Activity activity = GameInterface.getInstance().getActivity();
		//充值，并且升级
		if (gain < 1) {
			// Zero or negative gains return before any gems, levels or saves change.
			return;
		}
		
		GameInterface.setGems(gain);
		
		// The threshold check uses the total read back after setGems, not the gain itself.
		int totalGems = GameInterface.getGemCount();
		
		VipLevel activeLevel = null;
		if (levels != null) {
			// Keeps the highest qualifying level whatever the list order. A total of 35 meets 5,
			// 10 and 30, so level 3 wins.
			for (VipLevel level : levels) {
				if (level == null) {
					continue;
				}
				if (totalGems >= level.getRequiredAmount()) {
					if (activeLevel == null) {
						activeLevel = level;
					} else {
						if (activeLevel.getLevel() < level.getLevel()) {
							activeLevel = level;
						}
					}
				}
			}
		}
		
		
		boolean hasVerify = false;
		if (activeLevel != null) {
			int mVipLev = GameInterface.getCoins();//当前VIP等级
			int newVipLev = activeLevel.getLevel();//即将更新的等级
			// A level that has already been reached, or a lower one, leaves hasVerify false, so no
			// rewards, dialog or save follow.
			if (mVipLev < newVipLev) {
				hasVerify = true;
				// Grants every skipped level, not just the top one. Going from 1 to 3 grants
				// levels 2 and 3, in that order.
				for (int i = mVipLev + 1; i < newVipLev + 1; i++) {
					grantLevel(activity, i);
				}
				// Stored after the grants, so the dialog below reads the new level.
				GameInterface.setCoins(newVipLev);
			}
		}
		
		
		// The dialog and save happen only when at least one level was granted.
		if(hasVerify) {
			DialogManager.getInstance().register(new DialogEntry[] {
					new DialogEntry(Integer.valueOf(363), GameInterface.getCoins())
			});
			Init.saveCurrentPlayer(activity);
		}
	}
	
	private static VipLevelManager instance;
	
	/**
	 * Created on first call with no locking.
	 */
	public static VipLevelManager getInstance() {
		if (instance == null) {
			instance = new VipLevelManager();
		}
		return instance;
	}
	
	private VipLevelManager() {}
	
	protected ArrayList<VipLevel> levels;
	
	public ArrayList<VipLevel> getLevels() {
		// Returns the live list, or null before initialize; callers share and can change it.
		return levels;
	}
	
	/*
	 * 代码初始化数据
	 */
	public void initialize(Context context) {
		//create levels
		createLevels();
	}
	
	/*
	 * 创建VIP等级
	 */
	protected void createLevels() {
		// The null guard means repeated initialize calls keep the first list instead of adding
		// duplicate levels.
		if (levels == null) {
			levels = new ArrayList<VipLevel>();//VIP List
			VipLevel temp;
			
			//VIP1
			temp = new VipLevel(1, 5);
			temp.addReward(new GoldBonusReward(30));
			temp.addReward(new ItemReward(EItemType.ETHUNDER, 5));
			temp.addReward(new ItemReward(EItemType.EGOLDEN_RACE_TICKET, 2));
			temp.addReward(new ItemReward(EItemType.E_A_RENT_CARD, 1));
			temp.addReward(new ItemReward(EItemType.E_W_UPGRADE_CARD, 2));
			levels.add(temp);
			
			//VIP2
			temp = new VipLevel(2, 10);
			temp.addReward(new ItemReward(EItemType.ETHUNDER, 5));
			temp.addReward(new UnlockCharacterReward(1));
			temp.addReward(new ItemReward(EItemType.EITEM_KEEP_CARD, 10));
			temp.addReward(new UnlockCarReward(4));
			levels.add(temp);
			
			//VIP3
			temp = new VipLevel(3, 30);
			temp.addReward(new GoldBonusReward(50));
			temp.addReward(new ItemReward(EItemType.EGOLDEN_RACE_TICKET, 5));
			temp.addReward(new ItemReward(EItemType.E_B_RENT_CARD, 3));
			// 80 becomes "8" in the discount text because DiscountReward divides by 10.
			temp.addReward(new DiscountReward(PlayerInfo.EDISCOUNT.EDISCOUNT_BUY_MOTOR, 80));
			levels.add(temp);
			
			//VIP4
			temp = new VipLevel(4, 50);
			temp.addReward(new DiscountReward(PlayerInfo.EDISCOUNT.EDISCOUNT_UPGRADE_MOTOR, 80));
			temp.addReward(new EveryItemReward(5));
			temp.addReward(new UnlockCharacterReward(2));
			levels.add(temp);
			
			//VIP5
			temp = new VipLevel(5, 100);
			temp.addReward(new EveryItemReward(10));
			temp.addReward(new DiscountReward(PlayerInfo.EDISCOUNT.EDISCOUNT_BUY_ITEM, 80));
			// -1 makes UnlockCarReward unlock every car in Init.carList.
			temp.addReward(new UnlockCarReward(-1));
			levels.add(temp);
			
			//VIP6
			temp = new VipLevel(6, 150);
			temp.addReward(new DiscountReward(PlayerInfo.EDISCOUNT.EDISCOUNT_UPGRADE_HERO, 80));
			temp.addReward(new EveryItemReward(20));
			levels.add(temp);
			
			//VIP7
			temp = new VipLevel(7, 200);
			temp.addReward(new KeepLootReward());
			levels.add(temp);
		}
	}
	
	/*
	 * 依据等级查询VIP
	 */
	public VipLevel findLevel(int level) {
		// Iterates levels directly, so createLevels must have run. Returns the first match, or
		// null for an unknown level.
		for (VipLevel vip : levels) {
			if (vip.getLevel() == level) {
				return vip;
			}
		}
		
		return null;
	}
	
	/*
	 * 颁发vip奖励
	 */
	protected void grantLevel(Context context, int level) {
		//vip的奖励
		for (VipLevel vip : levels) {
			// Grants only the first level with this number; a number with no level grants nothing
			// and gives no error.
			if (vip.getLevel() == level) {
				vip.grant(context);
				break;
			}
		}
	}
}
