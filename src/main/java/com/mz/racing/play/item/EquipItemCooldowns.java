/*
 * Holds a cooldown slot and a flag for each equipped item. isReady maps an item type to its slot
 * index and reports the item ready when there are no slots, the index is past the end, or the slot
 * holds zero.
 */
package com.mz.racing.play.item;

import com.mz.jpctl.debug.Assertions;
import com.mz.racing.play.components.SkillComponent;
import com.mz.racing.play.data.EquipItemInfo;

public class EquipItemCooldowns {
	private long[] cooldowns;
	private boolean[] flags;
	private SkillComponent owner;

	private long lastUseTime = 0;
	private EquipItemInfo.EquipItem[] items;

	public EquipItemCooldowns(EquipItemInfo equipInfo, SkillComponent owner) {
		this.owner = owner;
		items = equipInfo.getItemArray();
		// With no items the arrays stay null, and isReady then reports every type ready.
		if(items!=null && items.length>0){
			cooldowns = new long[items.length];
			flags = new boolean[items.length];
		}
		Assertions.assertNotNull(this.owner);
		reset();
	}
	
	
	
	/**
	 * 得到装备的对应标志数组
	 */
	public boolean[] getFlags() {
		return flags;
	}

	private void reset() {
	}

	public boolean isReady(int itemType) {
		int id = EquipItemInfo.getItemTypeId(itemType);
		boolean ready = cooldowns == null || cooldowns.length <= id
				|| cooldowns[id] == 0;

		return ready;
	}
}
