/*
 * Ends the gold race once the race context's remaining time, counted down by GoldRaceTimerSystem,
 * reaches zero or below; the finish steps and reset are those of RaceFinishBase.
 */
package com.mz.racing.play.goldrace;

import com.mz.racing.play.Race;
import com.mz.racing.play.normalrace.RaceFinishBase;

public class GoldRaceResultSystem extends RaceFinishBase {

    public GoldRaceResultSystem(Race race) {
	super(race);
    }

    @Override
    protected boolean isFinishing(long delta) {
	return (mRace.getRaceContext().getRemainingTime() <= 0);
    }

    @Override
    protected void onFinished() {
	super.onFinished();
    }

    @Override
    protected void onFinishing() {
	super.onFinishing();
    }

    @Override
    public void reset() {
	super.reset();
    }
}
