/*
 * Move component for police cars that adds a hit counter. Once attached, it registers
 * PoliceHitHandler on the entity's update triggers and PoliceTimeHandler on its timed triggers.
 * setPoliceHits loads the count that later hits decrease.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.trigger.TriggerListener;

public class PoliceComponent extends MoveComponent {
	protected TriggerListener hitListener = null;
	protected TriggerListener timeListener = null;
	int policeHits = 0;

	@Override
	protected void onAddedToGameEntity(GameEntity gameEntity) {
		super.onAddedToGameEntity(gameEntity);
		hitListener = new PoliceHitHandler(this, this);
		timeListener = new PoliceTimeHandler(this, this);
		gameEntity.getUpdateTriggers().add(hitListener);
		gameEntity.getTimedTriggers().add(timeListener);

	}

	public void setPoliceHits(int hits) {
		policeHits = hits;
	}

	public int getPoliceHits() {
		return policeHits;
	}

}
