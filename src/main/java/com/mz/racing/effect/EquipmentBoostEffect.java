/*
 * On apply, grants each enabled equipped item of the thunder, defense or micro-air-vehicle type at
 * a level derived from the stage, then posts that item's count by id. The items come from the
 * current GameSession's player equipment.
 */
package com.mz.racing.effect;

import com.mz.racing.play.Race;
import com.mz.racing.play.character.skill.CharacterSkillSystem;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.data.GameSession;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.util.MessagePoster;
import com.mz.racing.view2d.init2d.PlayerInfo;

public class EquipmentBoostEffect extends Effect {

	@Override
	public void apply(Race race, int stage) {
		// level 1 for stages 1-2, level 2 from stage 3 on
		int level = 0;
		if (stage >= 1 && stage < 3) {
			level = 1;
		} else if (stage >= 3) {
			level = 2;
		}

		// A stage below 1 gives level 0, so nothing is granted.
		if (level != 0) {
			EquipItemInfo.EquipItem[] items = GameSession.getInstance().getPlayerData().getEquipItemInfo().getItemArray();
			// Only the array is null-checked; every element is dereferenced, so a null slot would
			// throw.
			if (items != null) {
				CharacterSkillSystem cs = CharacterSkillSystem.getInstance();
				for (int i = 0; i < items.length; i++) {
					if (items[i].mEnable) {
						if (items[i].mType == EItemType.ETHUNDER
								|| items[i].mType == EItemType.EDEFENSE
								|| items[i].mType == EItemType.EMICRO_AIR_VEHICLE) {
							// An item id present in several enabled slots is granted and posted
							// once per slot.
							PlayerInfo.grantItem(cs.getGameContext().getContext(),
									items[i].mID, level);
							MessagePoster.postItemCount(
									items[i].mID);
						}
					}
				}
			}
		}
	}
}
