package com.mz.racing.play.state;

/**
 * What the tasks read of the running race: the race time (in two widths) and the hit counts.
 */
public class RaceRecord {
	public int elapsed;
	public long elapsedTime;
	public int hitCount;
	public int goldCarriersDestroyed;

	public void reset() {
		elapsed = 0;
		elapsedTime = 0L;
		hitCount = 0;
		goldCarriersDestroyed = 0;
	}
}
