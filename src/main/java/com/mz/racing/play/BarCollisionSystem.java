/*
 * Wires the player's collision component to every non-null bar object through per-bar collision
 * listeners, once at construction. The per-frame update does nothing, so all bar handling happens
 * inside those listeners.
 */
package com.mz.racing.play;

import com.mz.jpctl.entity.Component;
import com.mz.racing.play.components.ComCollision;
import com.threed.jpct.Object3D;

public class BarCollisionSystem extends RaceSystem {

	private RaceScene raceData;

	public BarCollisionSystem(Race race) {
		super(race.getGameContext());
		raceData = race.getRaceData();
		attachBarListeners((ComCollision) raceData.playerCar.getComponent(Component.ComponentType.COLLISION));
	}

	@Override
	public void update(long deltaTime) {

	}



	private void attachBarListeners(ComCollision playerCollision) {
		
		Object3D[] bar = raceData.getBar();
		for (int i = 0; i < bar.length; i++) {
			// Null slots in the bar array are skipped.
			if(bar[i] != null) {
				bar[i].addCollisionListener(new BarCollisionListener(playerCollision, bar[i]));
			}
		}
		
	}
}
