/*
 * Groups the AI components of chosen NPC cars so they can all be reset or updated with one call.
 */
package com.mz.racing.play.ai;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.racing.play.components.RaceComponentBase;
import com.mz.racing.play.normalrace.NormalRace;

public class AINpcGroup {
	private RaceComponentBase[] ais;
	private int count;

	public AINpcGroup(NormalRace normal, int[] indices) {
		this.count = indices.length;
		this.ais = new RaceComponentBase[this.count];
		for (int i = 0; i < this.count; i++) {
			// Each entry of indices selects a car in the race data's npcCars, so a repeated index
			// makes that AI update twice per updateAll.
			this.ais[i] = ((RaceComponentBase) normal.getNormalRaceData().npcCars[indices[i]]
					.getComponent(ComponentType.AI));
		}
	}

	public void resetAll() {
		for (int i = 0; i < this.count; i++) {
			this.ais[i].reset();
		}
	}

	public void updateAll(long interval) {
		for (int i = 0; i < this.count; i++) {
			this.ais[i].update(interval);
		}
	}
}
