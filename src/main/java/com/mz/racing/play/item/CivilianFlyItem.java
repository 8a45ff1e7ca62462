/*
 * Overview: A fly-in animation for entities hit by this item. When the entity is one of the race's
 * civilians, the constructor gives it its own flight values. beginState only sets STATUS to 1.
 */
package com.mz.racing.play.item;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.Race;
import com.mz.racing.play.ai.NpcFlyInAnimation;

/**
 *	路人飞天道具
 */
public class CivilianFlyItem extends NpcFlyInAnimation {

	public CivilianFlyItem(Race race, GameEntity entity) {
		super(race, entity);
		// The match is by reference against the race's civilian array. A null entity or a missing
		// array keeps the inherited flight values.
		if(entity!=null&&mRace.getRaceData().civilians!=null){
			for(int i=0;i<mRace.getRaceData().civilians.length;i++){
				if(mRace.getRaceData().civilians[i]==entity){
					// The first matching civilian sets a 2000 ms flight, height 100 and horizontal
					// distance 200, then the loop stops.
					FLY_TIME = 2000l;
					FLY_HEIGHT = 100f;
					FLY_HORIZONTAL = 200f;
					break;
				}
			}
		}
	}
	
	@Override
	public void beginState(){
		// Sets the state directly without calling the superclass beginState.
		STATUS = 1;
	}

}
