/*
 * Registers the same 22 ids with English text, but with an eight-character hexadecimal string as
 * each second argument and fifth-argument values far below the figures in the names. For example,
 * "3000 Rupee Rookie Pack" at 331 gets 490. The coin counts are 5000, 12000 and 25000 rather than
 * the 6000, 10000 and 15000 of the Chinese and English tables. Every entry passes 5001 as the
 * third argument and -1 as the fourth and last.
 */
package com.mz.racing.play.item.data;

import com.mz.pay.ItemPayInfo;

class HexIdPayItems extends ItemPayInfo {

	@Override
	protected void initItems() {
		// For the coin entries the sixth and seventh arguments both hold the coin count, with
		// fifth arguments 99, 150 and 190.
		items.put(328, new PayItem("Buy 5000 gold", "586663D4", 5001,
				-1, 99, 5000, 5000, "Buy 5000 gold", -1));
		items.put(329, new PayItem("Buy 12000 gold", "0F9D20D8", 5001,
				-1, 150, 12000, 12000, "Buy 12000 gold", -1));
		items.put(330, new PayItem("Buy 25000 gold", "C1FA8B8C", 5001,
				-1, 190, 25000, 25000, "Buy 25000 gold", -1));
		items.put(331, new PayItem("3000 Rupee Rookie Pack", "90DA81AF", 5001,
				-1, 490, 1, 0, "3000 Rupee Rookie Pack", -1));
		items.put(332, new PayItem("4900 Rupee Rookie Pack", "54E7D426", 5001,
				-1, 800, 1, 0, "4900 Rupee Rookie Pack", -1));
		items.put(333, new PayItem("9900 Rupee Rookie Pack", "9D2904AE", 5001,
				-1, 1600, 1, 0, "9900 Rupee Rookie Pack", -1));
		// The 10 in the sixth argument matches the "x10" in the description.
		items.put(61, new PayItem("Save Card", "B599C200", 5001,
				-1, 99, 10, 0, "Save Card x10", -1));
		// Fifth arguments rise with the pack figure, from 99 at 500 through 200 at 1000 up to 2400
		// at 15000.
		items.put(334, new PayItem( "500 Rupee Rookie Pack", "604E9B0D", 5001,
		-1, 99, 1, 0,"500 Rupee Rookie Pack", -1));
		items.put(335, new PayItem( "1000 Rupee Rookie Pack", "7C490CFF", 5001,
 				-1, 200, 1, 0,"1000 Rupee Rookie Pack", -1));
		items.put(336, new PayItem( "1000 Rupee Rookie Pack", "44B85390", 5001,
 				-1, 200, 1, 0,"1000 Rupee Rookie Pack", -1));
		items.put(337, new PayItem( "2000 Rupee Rookie Pack", "DC2BE6BE", 5001,
 				-1, 300, 1, 0,"2000 Rupee Rookie Pack", -1));
		// Ids 337 and 338 share the name "2000 Rupee Rookie Pack" but differ in the fifth
		// argument, 300 against 400.
		items.put(338, new PayItem( "2000 Rupee Rookie Pack", "BFCC04B1", 5001,
 				-1, 400, 1, 0,"2000 Rupee Rookie Pack", -1));
		items.put(339, new PayItem( "3000 Rupee Rookie Pack", "10DD5267", 5001,
 				-1, 500, 1, 0,"3000 Rupee Rookie Pack", -1));
		items.put(340, new PayItem( "4900 Rupee Rookie Pack", "08554A6E", 5001,
 				-1, 800, 1, 0,"4900 Rupee Rookie Pack", -1));
		items.put(341, new PayItem( "9900 Rupee Rookie Pack", "F62FC7DE", 5001,
 				-1, 1600, 1, 0,"9900 Rupee Rookie Pack", -1));
		items.put(342, new PayItem( "4900 Rupee Rookie Pack", "1859398E", 5001,
 				-1, 800, 1, 0,"4900 Rupee Rookie Pack", -1));
		items.put(343, new PayItem( "15000 Rupee Rookie Pack", "49373332", 5001,
 				-1, 2400, 1, 0,"15000 Rupee Rookie Pack", -1));
		// All four single-action entries pass 99 as the fifth argument.
		items.put(65, new PayItem("Revive" ,"C2D2C07A",5001,-1,99,1,0,"Revive",-1));
		items.put(66, new PayItem("Extra Time" ,"2DBF40B2",5001,-1,99,1,0,"Extra Time",-1));
		items.put(68, new PayItem("Join Gold Race" ,"745A7706",5001,-1,99,1,0,"Join Gold Race",-1));
		items.put(67, new PayItem("Flip all cards" ,"B8ED68C7",5001,-1,99,1,0,"Flip all cards",-1));
		
		// The fifth argument for 405 is 0, the only zero in that position in this table.
		items.put(405, new PayItem("Rookie Pack for Newbie", "6A6D3FDA", 5001,
				-1, 0, 1, 0,"Rookie Pack for Newbie", -1));
	}

}
