/*
 * Passive skill that feeds the shared energy meter and rewards hits while energy is full. Each
 * time the player is hit, one energy point is added in the listed race types. Each hit on another
 * racer while the full window is active grants one of every enabled equipped item and posts a
 * "Item Loot" notice to the game view.
 */
package com.mz.racing.play.character.skill;

import android.os.Message;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.data.GameSession;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.util.MessagePoster;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.PlayerInfo;

public class AfeiSkill_1 extends SkillBase 
{
	public void onHitted(EItemType eventItem, GameEntity data)
	{
		// The zero passed in is ignored, because this override adds one energy point per hit
		// rather than per elapsed time.
		specialByRaceType(0);
	}
	
	public void onHitOther(EItemType eventItem, GameEntity data)
	{
		CharacterSkillSystem self = CharacterSkillSystem.getInstance();
		
		// isEnergyFull is true only while the meter's full-hold timer is running, not merely when
		// the meter reaches 5.
		if(self.isEnergyFull()) {
			EquipItemInfo.EquipItem eitems[] = GameSession.getInstance().getPlayerData().getEquipInfo().getItemArray();
			if(eitems == null)
				return;
			// A disabled slot is skipped. Each enabled slot is granted exactly one item, and its
			// count is then posted so the display can update.
			for(int i=0;i<eitems.length;i++) {
				if(eitems[i].mEnable) {
					PlayerInfo.grantItem(self.getGameContext().getContext(), eitems[i].mID, 1);
					MessagePoster.postItemCount(eitems[i].mID);
				}
			}
			String content = "Item Loot";
			Message msg = Message.obtain();
			msg.what = 12;
			msg.obj = content;
			GameViewManager.getInstance().handler.sendMessage(msg);
		}
	}
	
	public void specialByRaceType(long deltaTime)
	{
		// Race types not listed here, such as BOSS_FIGHT, gain no energy from being hit.
		switch(mType) {
		case ELIMINATE:
		case GOLD:
		case NORMAL:
		case TIMING:
		case DEMOLITION:
			CharacterSkillSystem.getInstance().addEnergyPoint(1);
			break;
		}
	}
}
