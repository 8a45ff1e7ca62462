/*
 * Registers the same 22 ids and English names as the hex-id table, but with a 32-character
 * lowercase hexadecimal string as each second argument. For packs the fifth argument equals the
 * figure in the name. Coin counts match the hex-id table: 5000, 12000 and 25000. Every entry
 * passes 5001 as the third argument and -1 as the fourth and last, as the Chinese, English and
 * hex-id tables also do.
 */
package com.mz.racing.play.item.data;

import com.mz.pay.ItemPayInfo;

class UuidPayItems extends ItemPayInfo {

	@Override
	protected void initItems() {
		// For the coin entries the sixth and seventh arguments both hold the coin count, with
		// fifth arguments 500, 1000 and 2000.
		items.put(328, new PayItem("Buy 5000 gold", "915ab8e116aa46f0877a4a507df82188", 5001,
				-1, 500, 5000, 5000, "Buy 5000 gold", -1));
		items.put(329, new PayItem("Buy 12000 gold", "bec1e7c318844fa4bb5704783c3057a4", 5001,
				-1, 1000, 12000, 12000, "Buy 12000 gold", -1));
		items.put(330, new PayItem("Buy 25000 gold", "5e5543833afe4634aab3e6dcbd733f9b", 5001,
				-1, 2000, 25000, 25000, "Buy 25000 gold", -1));
		// The fifth argument equals the name's figure, as with 3000 for "3000 Rupee Rookie Pack".
		// Ids 339 to 343 follow the same pattern with their own second-argument strings.
		items.put(331, new PayItem("3000 Rupee Rookie Pack", "0ad59cdf25da440d9bbab2cda2f47e0d", 5001,
				-1, 3000, 1, 0, "3000 Rupee Rookie Pack", -1));
		items.put(332, new PayItem("4900 Rupee Rookie Pack", "49273d625fe04d03b8238bd9bfa9dcf7", 5001,
				-1, 4900, 1, 0, "4900 Rupee Rookie Pack", -1));
		items.put(333, new PayItem("9900 Rupee Rookie Pack", "4a4732b4db984104b3866dec01ce6f28", 5001,
				-1, 9900, 1, 0, "9900 Rupee Rookie Pack", -1));
		// The fifth argument is 300, and the 10 in the sixth argument matches the "x10" in the
		// description.
		items.put(61, new PayItem("Save Card", "2481572bff3f48c59b4d635b9b01ea80", 5001,
				-1, 300, 10, 0, "Save Card x10", -1));
		items.put(334, new PayItem( "500 Rupee Rookie Pack", "fb0ad793141d40b493c5f10257cad849", 5001,
		-1, 500, 1, 0,"500 Rupee Rookie Pack", -1));
		items.put(335, new PayItem( "1000 Rupee Rookie Pack", "abd252b5b3cb40929c2b6e08795b8210", 5001,
 				-1, 1000, 1, 0,"1000 Rupee Rookie Pack", -1));
		// Ids 335 and 336 share the name and the fifth argument 1000 but have different
		// second-argument strings, so each id keeps its own entry.
		items.put(336, new PayItem( "1000 Rupee Rookie Pack", "d55f9080585b46ec8d7bb50da05fddc1", 5001,
 				-1, 1000, 1, 0,"1000 Rupee Rookie Pack", -1));
		items.put(337, new PayItem( "2000 Rupee Rookie Pack", "392c88735e02405e85ca9cb3142e222b", 5001,
 				-1, 2000, 1, 0,"2000 Rupee Rookie Pack", -1));
		// Ids 337 and 338 likewise share both the name and the fifth argument 2000.
		items.put(338, new PayItem( "2000 Rupee Rookie Pack", "297da4c158784622aa62bb6a2b8f4ef7", 5001,
 				-1, 2000, 1, 0,"2000 Rupee Rookie Pack", -1));
		items.put(339, new PayItem( "3000 Rupee Rookie Pack", "09177cdc811046d9a0e896f3202d9dd7", 5001,
 				-1, 3000, 1, 0,"3000 Rupee Rookie Pack", -1));
		items.put(340, new PayItem( "4900 Rupee Rookie Pack", "9b05d2ba9a3947678ee6ac98a122b64d", 5001,
 				-1, 4900, 1, 0,"4900 Rupee Rookie Pack", -1));
		items.put(341, new PayItem( "9900 Rupee Rookie Pack", "02ac6673279a4d598c39060f7ecf44fd", 5001,
 				-1, 9900, 1, 0,"9900 Rupee Rookie Pack", -1));
		items.put(342, new PayItem( "4900 Rupee Rookie Pack", "18ca3f828b524710b604671cd97147d9", 5001,
 				-1, 4900, 1, 0,"4900 Rupee Rookie Pack", -1));
		items.put(343, new PayItem( "15000 Rupee Rookie Pack", "b242aefea44b4cea8de5d2a6e4614cea", 5001,
 				-1, 15000, 1, 0,"15000 Rupee Rookie Pack", -1));
		// The single-action entries pass 500 as the fifth argument for 65, 66 and 68, and 300 for
		// 67.
		items.put(65, new PayItem("Revive" ,"ccd5039284ba45609dbcefc7a0d74fed",5001,-1,500,1,0,"Revive",-1));
		items.put(66, new PayItem("Extra Time" ,"fc111b9a93bb424fa15ea03c87ec516c",5001,-1,500,1,0,"Extra Time",-1));
		items.put(68, new PayItem("Join Gold Race" ,"7e0a08dc07584fb6a18c863f8e9ba1ef",5001,-1,500,1,0,"Join Gold Race",-1));
		items.put(67, new PayItem("Flip all cards" ,"86206c7e2f5d4bf2a43ab602143d5848",5001,-1,300,1,0,"Flip all cards",-1));
		// The starter pack at 405 passes 300 as the fifth argument and 1 as the sixth.
		items.put(405, new PayItem("Rookie Pack for Newbie", "d8b1a56a20324ad88ea7d99ff0255f79", 5001,
				-1, 300, 1, 0,"Rookie Pack for Newbie", -1));
	}

}
