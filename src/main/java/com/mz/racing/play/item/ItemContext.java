/*
 * Mutable bundle passed to an item's use(), holding the attacker and target plus item id, type,
 * quantity and multiplier; ItemManager's static table keeps the id and type in step.
 */
package com.mz.racing.play.item;

import com.mz.jpctl.entity.GameEntity;

public class ItemContext {

	public interface ItemCallback {
	}

	public GameEntity attacker;
	public GameEntity target;
	public ItemCallback callback;

	/**
	 * -1 and ENONE are the same not-found values that ItemManager's lookups return.
	 */
	public int itemId = -1;
	public EItemType itemType = EItemType.ENONE;
	public int quantity = 1;

	public boolean active = true;

	public float multiplier = 1.0f;

	public ItemContext() {
	}

	public ItemContext(EItemType type) {
		this.itemType = type;
		// Uses the static table directly, so ItemManager.initEntries must already have run.
		this.itemId = ItemManager.getItemId(type);
	}

	public EItemType updateItemType() {
		// getInstance throws unless ItemManager was created, and creating it also builds the id
		// table that getItemType reads.
		ItemManager.getInstance();
		this.itemType = ItemManager.getItemType(itemId);
		return itemType;
	}

}
