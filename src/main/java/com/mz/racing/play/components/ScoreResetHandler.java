/*
 * Update-trigger listener that counts every call as a crash on its ScoreComponent, then clears the
 * missed-checkpoint count when bonusReady is set.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.trigger.TriggerListener;

class ScoreResetHandler extends TriggerListener {


	final ScoreComponent scoreOwner;

	ScoreResetHandler(ScoreComponent owner, Object parent) {
		super(parent);
		scoreOwner = owner;
	}

	@Override
	public void onTriggered(Object param) {
		GameEntity target = (GameEntity) param;
		scoreOwner.crashCount++;
		
		// Returns early only when the other entity is active and this one is not.
		if((!(target.isActive()))|| (scoreOwner.ownerEntity.isActive()))
		{
			//Allow reset
		}
		else
		{
			return;
		}
		if (scoreOwner.bonusReady) {			
			scoreOwner.resetMissed();
		}
	}

}
