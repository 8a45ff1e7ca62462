/*
 * Builds the result system for demolition races by casting the race data to DemolitionRaceData and
 * the race to NormalRace. Passing a race of another type throws ClassCastException.
 */
package com.mz.racing.play.demolition;

import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.TimingRace.TimingSystemBuilder;
import com.mz.racing.play.normalrace.NormalRace;

public class DemolitionResultFactory extends TimingSystemBuilder {
    
    @Override protected RaceSystem buildResultSystem(Race race) {
        DemolitionRaceData raceData = (DemolitionRaceData) race.getRaceData();
        
        // The data's initAccPoints() value becomes the timing system's initial time.
        return new DemolitionTimingSystem((NormalRace) race, raceData.initAccPoints());
    }

    
}
