/*
 * Gold-mode race with static active and level fields; level returns to 1 on creation and
 * destruction. onEntry saves Config.n and sets it to 2500, and onDestroy restores the saved value
 * and clears active.
 */
package com.mz.racing.play.goldrace;

import com.mz.racing.play.Race;
import com.mz.racing.play.RaceScene;
import com.mz.racing.play.RaceSystemBuilder;

public class GoldRaceMatch extends Race {

	public static boolean active = false;
	public static int level = 1;
	
	private float savedDistance;
	
	public GoldRaceMatch(GoldRaceData raceData, RaceSystemBuilder builder) {
		super(raceData, builder);
		level = 1;
	}
	
	public GoldRaceData getGoldRaceData() {
		return (GoldRaceData)super.getRaceData();
	}
	
	@Override
	public RaceScene getRaceData() {
		return getGoldRaceData();
	}
	
	@Override
	protected void onEntry() {
		super.onEntry();
		savedDistance = com.threed.jpct.Config.n;
		com.threed.jpct.Config.n = 2500.0f;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		active = false;
		level = 1;
		com.threed.jpct.Config.n = savedDistance;
	}

}
