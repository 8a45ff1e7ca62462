/*
 * Catalogue of purchasable items keyed by integer index in a SparseArray. Subclasses fill it in
 * initItems through addItem, and Fee looks items up with getItem.
 */
package com.mz.pay;

import android.util.SparseArray;

public abstract class ItemPayInfo {
	public static class PayItem {
		public String productId = null;
		public String productName = null;
		public int code = 6003;
		public int count = 0;
		public int amount = 0;
		public int multiplier = 1;
		public int bonus = 0;
		public String payDescription = null;
		public int index = -1;
		/** what the item grants (gold, cards), the same figure as multiplier */
		public int tokens = 1;
		public int stage = 1;
		public int price = 1;

		@Override
		public Object clone() throws CloneNotSupportedException {
			return copy();
		}

		public PayItem() {
		}

		public PayItem(String id, String pname, int pcode, int pcount,
				int amou, int mutiplier, int pbonus, String payDes, int index) {
			productId = id;
			productName = pname;
			code = pcode;
			count = pcount;
			amount = amou;
			multiplier = mutiplier;
			// Chained assignment sets tokens, stage and price all to the multiplier; for example,
			// passing 5 gives 5 for each.
			tokens = stage = price = mutiplier;
			bonus = pbonus;
			payDescription = payDes;
			this.index = index;
		}

		/**
		 * Field-by-field copy in which the String fields share the same references.
		 */
		public PayItem copy() {
			PayItem item = new PayItem();
			item.productId = productId;
			item.productName = productName;
			item.code = code;
			item.count = count;
			item.amount = amount;
			item.multiplier = multiplier;
			item.bonus = bonus;
			item.payDescription = payDescription;
			item.index = index;
			item.tokens = tokens;
			item.stage = stage;
			item.price = price;
			return item;
		}
	}

	protected SparseArray<PayItem> items;

	protected ItemPayInfo() {
		items = new SparseArray<PayItem>();
		// initItems runs inside this base constructor, before a subclass's own field initializers,
		// so it must not rely on subclass fields.
		initItems();
	}

	protected abstract void initItems();

	public final PayItem getItem(int index) {
		// SparseArray returns null for an index that was never added.
		return items.get(index);
	}

	protected final void addItem(int index, PayItem item) {
		// The item's own index is overwritten with the key, and a repeated index replaces the
		// earlier item.
		item.index = index;
		items.put(index, item);
	}
}
