/*
 * Maps each PICKABLE_ITEM_TYPE to a small drawable id and to an English display name through two
 * parallel switches. The two methods are independent and keep no state, so one instance can serve
 * any caller. A constant with no case in a switch reaches that switch's default branch and throws
 * a RuntimeException, so a new enum constant has to be added to both switches.
 */
package com.mz.racing.view2d.game;

import com.mz.app.res.R;
import com.mz.jpctl.resource.RandomCreateObjects.PICKABLE_ITEM_TYPE;

public class PickableItemInfo {
	/**
	 * Returns a drawable id from R.drawable. Several types share one drawable, so
	 * the returned id cannot be mapped back to a single type.
	 */
	public int getItemResource(PICKABLE_ITEM_TYPE type){
		// Thunder, Accelerator, Magnet, DoubleReward and OverTime all resolve to the same thunder
		// drawable, and ClawFragment shares the crossbow shard drawable with BowFragment.
		switch (type) {
		case Gold:
			return R.drawable.finish_item_gold;
		case Thunder:
			return R.drawable.game_item_thunder_s;
		case Accelerator:
			return R.drawable.game_item_thunder_s;
		case Micro_Air_Vehicle:
			return R.drawable.game_item_mav_s;
		case Defense:			
			return R.drawable.game_item_defense_s;
		case Nitrogen_Intensity:
			return R.drawable.game_item_nitrogen_intensify_s;
		case Gear:
			return R.drawable.game_item_gear_s;
		case Armor:
			return R.drawable.game_item_armor_s;
		case Magnet:
			return R.drawable.game_item_thunder_s;
		case DoubleReward:
			return R.drawable.game_item_thunder_s;
		case OverTime:
			return R.drawable.game_item_thunder_s;
		case TicketToGoldenRace:
			return R.drawable.game_item_gold_tickct_s;
		case ClawFragment:
			return R.drawable.game_weapon_crossbow_fg_s;
		case BowFragment:
			return R.drawable.game_weapon_crossbow_fg_s;
		case WebLauncherFragment:
			return R.drawable.game_weapon_cobweb_fg_s;
		case ItemKeepCard:
			return R.drawable.game_card_item_keep_s;
		case CarUpgrade_A:
			return R.drawable.game_card_moto_upgrade_a_small;
		case CarUpgrade_B:
			return R.drawable.game_card_moto_upgrade_b_small;
		case CarUpgrade_C:
			return R.drawable.game_card_moto_upgrade_c_small;
		case CarUpgrade_D:
			return R.drawable.game_card_moto_upgrade_d_small;
		case Cousin_Upgrade:
			return R.drawable.game_card_hero_upgrade_afei_s;
		case Rose_Upgrade:
			return R.drawable.game_card_hero_upgrade_wang_s;
		case Tony_Upgrade:
			return R.drawable.game_card_hero_upgrade_welo_s;
		case RentCard_A:
			return R.drawable.game_card_rent_a_small;
		case RentCard_B:
			return R.drawable.game_card_rent_b_small;
		case RentCard_C:
			return R.drawable.game_card_rent_c_small;
		case RentCard_D:
			return R.drawable.game_card_rent_d_small;
		// Reached only by enum constants with no case above; a null type never gets here, because
		// switching on a null enum reference throws NullPointerException first.
		default:
			throw new RuntimeException("错误的道具类型："+type);
		}
	}
	
	/**
	 * Returns a fixed English label per type; unlike the drawable ids, every listed type gets its
	 * own text, so the label does tell types apart.
	 */
	public String getItemName(PICKABLE_ITEM_TYPE type){
		switch (type) {
		case Gold:
			return "Gold";
		case Thunder:
			return "Invincible Dash";
		case Accelerator:
			// The label carries a trailing space, so callers comparing or measuring it see eight
			// characters rather than seven.
			return "Speedup ";
		case Micro_Air_Vehicle:
			return "Mech Block";
		case Defense:			
			return "Invisible Gear";
		case Nitrogen_Intensity:
			return "Nitro Boost";
		case Gear:
			return "Speed Controller";
		case Armor:
			return "Mech Armor";
		case Magnet:
			return "Magnet";
		case DoubleReward:
			return "Double Reward";
		case OverTime:
			return "Overtime";
		case TicketToGoldenRace:
			return "Gold Race Card";
		case ClawFragment:
			return "Claw Shard";
		case BowFragment:
			return "Thunder Bolt Shard";
		case WebLauncherFragment:
			return "Cobweb Shard";
		case ItemKeepCard:
			return "Save Card";
		case CarUpgrade_A:
			return "Class A Enhance Card";
		case CarUpgrade_B:
			return "Class B Enhance Card";
		case CarUpgrade_C:
			return "Class C Enhance Card";
		case CarUpgrade_D:
			return "Class D Enhance Card";
		case Cousin_Upgrade:
			return "Upgrade Card of Fahy";
		case Rose_Upgrade:
			return "Upgrade Card of Wong";
		case Tony_Upgrade:
			return "Upgrade Card of Viro";
		case RentCard_A:
			return "Class A Rent Voucher";
		case RentCard_B:
			return "Class B Rent Voucher";
		case RentCard_C:
			return "Class C Rent Voucher";
		case RentCard_D:
			return "Class D Rent Voucher";
		default:
			throw new RuntimeException("Wrong item type: "+type);
		}
	}
}
