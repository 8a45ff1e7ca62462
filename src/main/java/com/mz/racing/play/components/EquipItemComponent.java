/*
 * Component that pairs an entity's equipped-item info with cooldowns built from it, and decides
 * whether an item may be used.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.Component;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.item.EquipItemCooldowns;

public class EquipItemComponent extends Component {

	private EquipItemInfo info;
	private EquipItemCooldowns equipItem;

	public EquipItemComponent() {

	}

	/**
	 * Requires bindItemInfo to have been called first. An equipped item is usable if it has stock
	 * left or its cooldown is ready, so an equipped item with count 0 waits for its cooldown.
	 */
	public boolean canUseItem(int item) {
		return this.info.isEquipped(item)
				&& (this.info.getCount(item) > 0 || this.equipItem
						.isReady(item));
	}

	public EquipItemCooldowns getEquipItem() {
		return this.equipItem;
	}

	public EquipItemInfo getItemInfo() {
		return this.info;
	}

	@Override
	public ComponentType getType() {
		return ComponentType.ITEM;
	}

	/**
	 * Each call builds new cooldowns, replacing any earlier cooldown state.
	 */
	public void bindItemInfo(EquipItemInfo iteminfo, SkillComponent skill) {
		this.info = iteminfo;
		this.equipItem = new EquipItemCooldowns(iteminfo, skill);
	}
}
