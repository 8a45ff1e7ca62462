/*
 * Base class for character skills, with empty hooks that CharacterSkillSystem calls for init,
 * reset, per-frame update, clicks, hits and item use.
 */
package com.mz.racing.play.character.skill;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.Race;
import com.mz.racing.play.item.EItemType;

public class SkillBase 
{
	/**
	 * Read during construction from the live CharacterSkillSystem instance, so skills can only be
	 * created while that instance is set.
	 */
	public Race.RaceType mType = CharacterSkillSystem.getInstance().getRace().getRaceData().env.raceType;
	
	public SkillBase()
	{
		// A race without a race type cannot host skills.
		if(mType == null)
			throw new RuntimeException("Error: SkillBase nullPointerException");
	}
	
	public void update(long deltaTime) {}
	
	public void onInit() {}
	
	public void onReset() {}
	
	public void onClicked() {}
	
	public void onHitted(EItemType eventItem, GameEntity data) {}
	
	public void onHitOther(EItemType eventItem, GameEntity data) {}
	
	public void onUseItem(EItemType eventItem) {}
	
	public void specialByRaceType(long deltaTime) {}
}
