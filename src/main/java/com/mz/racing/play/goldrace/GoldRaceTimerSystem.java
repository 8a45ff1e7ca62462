/*
 * Counts the race context's remaining time down from the environment's time limit by each frame's
 * delta. Each frame it also posts the pickable gold count and a mission update, and posts the
 * remaining time to the HUD about every 200.
 */
package com.mz.racing.play.goldrace;

import com.mz.jpctl.resource.RandomCreateObjects;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.util.MessagePoster;

public class GoldRaceTimerSystem extends RaceSystem {
    private long accumulatedTime = 0;
    private long lastSecond = -1;
    private Race race;

    public GoldRaceTimerSystem(Race race) {
	super(race.getGameContext());
	this.race = race;
	this.race.getRaceContext().setRemainingTime(this.race.getRaceData().env.timeLimit);
    }

    @Override
    public void update(long delta) {
	advanceTimer(delta);
	spawnGoldItem();
	MessagePoster.postRaceMission(-1, -1);
	// May go negative; GoldRaceResultSystem treats any value of zero or below as finished.
	this.race.getRaceContext().setRemainingTime(
		this.race.getRaceContext().getRemainingTime() - delta);
    }

    private void advanceTimer(long delta) {
	accumulatedTime += delta;
	long second = this.race.getRaceContext().getRemainingTime();
	// Example: with a delta of 16, the 13th frame reaches 208, posts the remaining time and keeps
	// 8; the value posted is from before this frame's subtraction.
	if (accumulatedTime >= 200 && lastSecond != second) {
	    lastSecond = second;
	    accumulatedTime -= 200;
	    MessagePoster.postHudTime(second, 0);
	}
    }

    private void spawnGoldItem() {
	int goldCount = GameInterface
		.getPickableCount(RandomCreateObjects.PICKABLE_ITEM_TYPE.Gold);
	MessagePoster.postGear(goldCount);
    }

    @Override
    public void reset() {
	super.reset();
	lastSecond = -1;
	accumulatedTime = 0;
	this.race.getRaceContext().setRemainingTime(
		this.race.getRaceData().env.timeLimit);
    }
}
