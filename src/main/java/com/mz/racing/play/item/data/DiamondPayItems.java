/*
 * Builds five entries field by field and registers each through addItem: a starter pack at id 405,
 * then four diamond bundles at ids 321 to 324 read from the parallel arrays in DiamondTable.
 */
package com.mz.racing.play.item.data;

import com.mz.pay.ItemPayInfo;

class DiamondPayItems extends ItemPayInfo {

	@Override
	protected void initItems() {
		PayItem pItem = new PayItem();
		pItem.productId = "新手礼包";
		pItem.productName = "30000722007115";
		pItem.multiplier = 1;
		pItem.amount = 200;
		pItem.payDescription = "2元一个新手礼包";
		pItem.code = 5001;
		addItem(405, pItem);

		// One index reads all four parallel arrays and i+321 gives the key, so index 3 becomes id
		// 324. The bound of 4 must not exceed the length of prices and diamondAmounts.
		for (int i = 0; i < 4; ++i) {
			pItem = new PayItem();
			pItem.productId = DiamondTable.diamondLabels[i];
			pItem.amount = DiamondTable.prices[i];
			pItem.multiplier = DiamondTable.diamondAmounts[i];
			pItem.productName = DiamondTable.productIds[i];
			pItem.payDescription = DiamondTable.descriptions[i];
			pItem.code = 5001;
			addItem(i+321, pItem);
		}
	}

	/**
	 * Its static initializer runs on first use of the class, inside the loop above, so labels and
	 * descriptions are filled before they are read.
	 */
	private static final class DiamondTable {
		public static final String[] diamondLabels = new String[4];
		public static final int[] prices = { 200, 1000, 1500, 3000 };
		public static final int[] diamondAmounts = { 20, 105, 160, 330 };
		/**
		 * Only indices 0 to 3 are ever read.
		 */
		public static final String[] productIds = { "30000722007115",
				"30000722007116", "30000722007117", "30000722007118",
				"30000722007119", "30000722007120" };
		public static final String[] descriptions = new String[4];

		static {
			for (int i = 0; i < 4; ++i) {
				// 价格以分计，换算为元
				int diamond = prices[i] / 100;
				diamondLabels[i] = "钻石: " + diamondAmounts[i]
						+ "个";
				descriptions[i] = String.format("%1$d元/%2$d个钻石", diamond,
						diamondAmounts[i]);
			}
		}
	}
}
