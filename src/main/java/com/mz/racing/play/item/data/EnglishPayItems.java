/*
 * Registers the same 22 ids as the Chinese table with English text and a lowercase underscore name
 * in the second argument. Each entry is a single constructor call with all values inline, and
 * every entry passes 5001 as the third argument and -1 as the fourth and last. For packs the fifth
 * argument equals the figure in the name: "30000 Rupee Rookie Pack" at 331 gets 30000.
 */
package com.mz.racing.play.item.data;

import com.mz.pay.ItemPayInfo;

class EnglishPayItems extends ItemPayInfo {

	@Override
	protected void initItems() {
		// For the three coin entries the sixth and seventh arguments both hold the coin count; the
		// fifth runs 4900, 9900, 15000.
		items.put(328, new PayItem("Buy 6000 gold", "coin_60", 5001,
				-1, 4900, 6000, 6000, "Buy 6000 gold", -1));
		items.put(329, new PayItem("Buy 10000 gold", "coin_100", 5001,
				-1, 9900, 10000, 10000, "Buy 10000 gold", -1));
		items.put(330, new PayItem("Buy 15000 gold", "coin_150", 5001,
				-1, 15000, 15000, 15000, "Buy 15000 gold", -1));
				
		// Ids 331 to 333 use the second-argument names item_box_30, item_box_50 and item_box_100,
		// which ids 339 to 341 repeat, so two ids share each of those names.
		items.put(331, new PayItem("30000 Rupee Rookie Pack", "item_box_30", 5001,
				-1, 30000, 1, 0, "30000 Rupee Rookie Pack", -1));
		items.put(332, new PayItem("50000 Rupee Rookie Pack", "item_box_50", 5001,
				-1, 50000, 1, 0, "50000 Rupee Rookie Pack", -1));
		items.put(333, new PayItem("100000 Rupee Rookie Pack", "item_box_100", 5001,
				-1, 100000, 1, 0, "100000 Rupee Rookie Pack", -1));
		// The 10 in the sixth argument matches the "x10" in the description; packs use 1 there and
		// 0 in the seventh.
		items.put(61, new PayItem("Save Card", "save_card", 5001,
				-1, 1000, 10, 0, "Save Card x10", -1));
		
		items.put(334, new PayItem( "4900 Rupee Rookie Pack", "soul_package_6", 5001,
 				-1, 4900, 1, 0,"4900 Rupee Rookie Pack", -1));
		// Ids 335 and 336 share the name and the fifth argument 9900 but carry different
		// second-argument names.
		items.put(335, new PayItem( "9900 Rupee Rookie Pack", "wheel_package_10", 5001,
 				-1, 9900, 1, 0, "9900 Rupee Rookie Pack", -1));
		items.put(336, new PayItem( "9900 Rupee Rookie Pack", "wolf_package_10", 5001,
 				-1, 9900, 1, 0,"9900 Rupee Rookie Pack", -1));
		items.put(337, new PayItem( "15000 Rupee Rookie Pack", "wong_package_15", 5001,
 				-1, 15000, 1, 0,"15000 Rupee Rookie Pack", -1));
		items.put(338, new PayItem( "19900 Rupee Rookie Pack", "viro_package_20", 5001,
 				-1, 19900, 1, 0,"19900 Rupee Rookie Pack", -1));
		items.put(339, new PayItem( "30000 Rupee Rookie Pack", "item_box_30", 5001,
 				-1, 30000, 1, 0,"30000 Rupee Rookie Pack", -1));
		items.put(340, new PayItem( "50000 Rupee Rookie Pack", "item_box_50", 5001,
 				-1, 50000, 1, 0,"50000 Rupee Rookie Pack", -1));
		items.put(341, new PayItem( "100000 Rupee Rookie Pack", "item_box_100", 5001,
 				-1, 100000, 1, 0,"100000 Rupee Rookie Pack", -1));
		items.put(342, new PayItem( "50000 Rupee Rookie Pack", "knight_package", 5001,
 				-1, 50000, 1, 0,"50000 Rupee Rookie Pack", -1));
		items.put(343, new PayItem( "150000 Rupee Rookie Pack", "super_package", 5001, 
				-1, 150000, 1, 0,"150000 Rupee Rookie Pack", -1));
		
		// The four single-action entries 65 to 68 each pass 2000 as the fifth argument; 67 comes
		// after 68 in the code.
		items.put(65, new PayItem("Revive" ,"revive",5001,-1,2000,1,0,"Revive",-1));
		items.put(66, new PayItem("Extra Time" ,"add_time",5001,-1,2000,1,0,"Extra Time",-1));
		items.put(68, new PayItem("Join Gold Race" ,"gold_match",5001,-1,2000,1,0,"Join Gold Race",-1));
		items.put(67, new PayItem("Flip all cards" ,"open_all_cards",5001,-1,2000,1,0,"Flip all cards",-1));
		
		// The starter pack at 405 passes 1000 as the fifth argument.
		items.put(405, new PayItem("Rookie Pack for Newbie", "newbie_gift_package", 5001,
				-1, 1000, 1, 0,"Rookie Pack for Newbie", -1));
	}

}
