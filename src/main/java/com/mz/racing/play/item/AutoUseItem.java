/*
 * Item that uses itself on its owner. Every update and reset call onActivate, which applies the
 * item with the owner as both attacker and target while it is usable and the inventory holds some.
 * Its effect only deducts inventory, and it shows no progress.
 */
package com.mz.racing.play.item;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.buff.BuffData;

public class AutoUseItem extends AbstractItem {

	/**
	 * Uses the protected constructor, so no skill or movement lookup happens here.
	 */
	public AutoUseItem(GameEntity owner) {
		this.owner = owner;
		cooldown = 0;
	}
	
	@Override
	public void onActivate() {
		if(hasCharges()) {
			ItemContext context = new ItemContext(getItemType());
			context.attacker = owner;
			context.target = owner;
			apply(context);
		}
	}

	public boolean hasCharges() {
		return isUsable() && GameInterface.getItemCount(getItemType()) > 0;
	}
	
	@Override
	public void update(long dt) {
		onActivate();
	}

	@Override
	public void updateProgress(int durtime) {

	}

	/**
	 * Removes the quantity from inventory for non-weapon types only, with no report, no dialog
	 * check and no message.
	 */
	@Override
	protected void applyEffect(ItemContext context) {
		if(context.attacker != null && 
				context.attacker.isActive() && 
				!ItemManager.isWeaponType(context.updateItemType())){
			GameInterface.addItem(context.updateItemType(), 0-context.quantity, 0);
		}
		activate();
	}

	@Override
	protected BuffData createBuff(long duration) {
		return null;
	}

	@Override
	public void reset() {
		onActivate();
	}
	
	
}
