/*
 * Passive skill that adds one energy point every 5000 ms of update time in the listed race types.
 * While the meter's full window is active, each hit on another racer passes GAIN_GOLD to
 * GameInterface.startStage and posts a "Get Gold100" notice.
 */
package com.mz.racing.play.character.skill;

import android.os.Message;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.view2d.game.GameViewManager;

public class WangSkill_1 extends SkillBase 
{
	public final long DURATION_TIME = 5000;
	public final int GAIN_GOLD = 100;
	
	protected long mDurationTime = 0;
	
	public void update(long deltaTime)
	{
		specialByRaceType(deltaTime);
	}
	
	public void onHitOther(EItemType eventItem, GameEntity data)
	{
		CharacterSkillSystem self = CharacterSkillSystem.getInstance();
		
		if(self.isEnergyFull()) {
			GameInterface.startStage(GAIN_GOLD, null);
			String content = "Get Gold" + GAIN_GOLD;
			Message msg = Message.obtain();
			msg.what = 12;
			msg.obj = content;
			GameViewManager.getInstance().handler.sendMessage(msg);
		}
	}
	
	public void specialByRaceType(long deltaTime)
	{
		switch(mType) {
		case ELIMINATE:
		case GOLD:
		case NORMAL:
		case TIMING:
		case DEMOLITION:
			// The update that passes 5000 ms only adds time. The next update adds the point and
			// restarts the count at 0, dropping any excess time.
			if(mDurationTime >= DURATION_TIME) {
				CharacterSkillSystem.getInstance().addEnergyPoint(1);
				mDurationTime = 0;
			}
			else {
				mDurationTime += deltaTime;
			}
			break;
		}
	}
}
