/*
 * Runs the civilian traffic of a normal race through one AICivilianMoving built from the race
 * data's civilians and player car. The system's update and reset go straight to it. onStart pauses
 * it and onPreStart resumes it.
 */
package com.mz.racing.play.ai;

import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.debug.Logger;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.play.normalrace.NormalRaceData;

public class AICivilianSystem extends RaceSystem {
	private AICivilianMoving civilianMoving;

	public AICivilianSystem(NormalRace normalRace) {
		super(normalRace.getGameContext());
		NormalRaceData raceData = normalRace.getNormalRaceData();
		// The race environment must have civilians, and the check runs before the civilian list is
		// read.
		Assertions.check(normalRace.getNormalRaceData().env.hasCivilians);
		GameEntity[] civilians = raceData.getCivilians();
		civilianMoving = new AICivilianMoving(normalRace, raceData.playerCar,
				civilians);
		Logger.log("KLM - Create civilian system");
	}

	@Override
	public void update(long interval) {
		if (civilianMoving != null)
			civilianMoving.update(interval);
	}

	@Override
	public void reset() {
		super.reset();
		if (civilianMoving != null)
			civilianMoving.reset2();
	}

	@Override
	protected void onStart() {
		super.onStart();
		civilianMoving.pause();
	}

	@Override
	protected void onPreStart() {
		super.onPreStart();
		civilianMoving.resume();
	}

}
