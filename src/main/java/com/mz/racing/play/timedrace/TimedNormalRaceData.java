/*
 * Adds an array of per-segment time limits to the normal race data, which TimedRaceFinish reads to
 * time each segment of a timed race.
 */
package com.mz.racing.play.timedrace;

import com.mz.racing.play.RaceEnvironment;
import com.mz.racing.play.VectorHolder;
import com.mz.racing.play.WayPoint;
import com.mz.racing.play.data.Asset;
import com.mz.racing.play.data.Boost;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.data.PersonConfig;
import com.mz.racing.play.data.PoliceCar;
import com.mz.racing.play.normalrace.NormalRaceData;

public class TimedNormalRaceData extends NormalRaceData {
    
    /**
     * The array's length is the number of segments; the reference is stored as given, with no
     * copy.
     */
    public long[] timeLimits = null;
    
    public TimedNormalRaceData(RaceEnvironment env, CarAttribute playerCar, PersonConfig user, CarAttribute[] npcs,
            Asset[] assets, Boost[] boosts, PoliceCar policeCar, long[] timeLimits,
            WayPoint[] trajectory, VectorHolder[] starts) {
        super(env, playerCar, user, npcs, assets, boosts, policeCar, trajectory, starts);
        this.timeLimits = timeLimits;
    }
}
