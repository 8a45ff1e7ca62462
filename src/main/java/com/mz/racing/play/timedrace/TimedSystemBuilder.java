/*
 * Changes the normal race system builder for timed races: the result system becomes a
 * TimedRaceFinish and the 2D view system a TimedRaceStatus, each built from the race cast to
 * NormalRace.
 */
package com.mz.racing.play.timedrace;

import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.play.normalrace.NormalRaceSystemBuilder;

public class TimedSystemBuilder extends NormalRaceSystemBuilder {
    @Override
    protected RaceSystem buildResultSystem(Race race) {
        return new TimedRaceFinish((NormalRace)race);
    }

    @Override
    protected RaceSystem buildView2DSystem(Race race) {
        return new TimedRaceStatus((NormalRace)race);
    }
}
