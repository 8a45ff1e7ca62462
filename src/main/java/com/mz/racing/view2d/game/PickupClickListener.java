package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.racing.play.item.EItemType;

/**
 * Uses the picked-up item. It is sent with quantity 0 because it does not come from the stock; the slot then empties.
 */
class PickupClickListener implements View.OnClickListener {
	final ItemPanel owner;

	PickupClickListener(ItemPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.pickupType == EItemType.ENONE) {
			return;
		}
		owner.sendCancel(owner.pickupType);
		owner.pickupType = EItemType.ENONE;
		owner.hideAll();
	}
}
