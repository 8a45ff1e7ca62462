/*
 * Forwards a click on the equipped utility item's button to ItemPanel.onItemUsed with the item
 * type fixed when the listener was built.
 */
package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.racing.play.item.EItemType;

class EquipClickListener implements View.OnClickListener {
	private final EItemType itemType;

	final ItemPanel owner;
	
	EquipClickListener(ItemPanel owner, EItemType itemType) {
		this.owner = owner;
		this.itemType = itemType;
	}
	
	@Override
	public void onClick(View view) {
		owner.onItemUsed(itemType);
	}
}
