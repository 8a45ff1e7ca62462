/*
 * Rates a boss fight by how quickly the boss is destroyed: while the boss is alive, update
 * re-rates the star from elapsed time against the three time limits, and the first frame that sees
 * the kill freezes the star. bind must run before reset, because reset sets up the fight data's
 * clock with the one-star limit and then messages the game view.
 */
package com.mz.racing.play.task;

import android.os.Message;

import com.mz.app.res.R;
import com.mz.racing.play.Race;
import com.mz.racing.play.bossfight.BossFightData;
import com.mz.racing.scene.level.LevelManager.EStar;
import com.mz.racing.view2d.game.GameViewManager;

import org.xmlpull.v1.XmlPullParser;

public class KillTask extends TimedTask {

	protected boolean bossKilled = false;

	protected Race race;
	protected BossFightData fightData;

	@Override
	public void bind(Race race) {
		super.bind(race);
		passed = true;

		fightData = (BossFightData) race.getRaceData();
		this.race = race;
	}

	public KillTask() {
	}

	@Override
	public void parse(XmlPullParser parser) {
		super.parse(parser);

		typeName = "timeToKill";
		unit = "Kill in XXs";

		bossKilled = false;
	}
	
	@Override
	public int getTargetId(){
		return R.drawable.race_target_06;
	}

	@Override
	public void update(long timeDelta) {
		super.update(timeDelta);

		if (!bossKilled) {
			bossKilled = scoreComponent.isBossKilled();

			// With limits of 30,45,60 s, 40 s gives two stars and anything past 60 s gives none.
			if (raceContext.elapsed <= starThresholds[0]) {
				star = EStar.EThree;
			} else if (raceContext.elapsed <= starThresholds[1]) {
				star = EStar.ETwo;
			} else if (raceContext.elapsed <= starThresholds[2]) {
				star = EStar.EOne;
			} else {
				star = EStar.EInvalid;
			}
		}
	}

	@Override
	public boolean canRetry() {
		return star == EStar.EInvalid;
	}

	@Override
	public EStar getStar() {
		return star;
	}

	@Override
	public void reset() {
		super.reset();
		
		star = EStar.EThree;
		bossKilled = false;

		fightData.setShowRaceTime(true);
		fightData.setCanAddTime(true);
		// The countdown length is the one-star limit, the last time that still earns a star.
		fightData.setTotalRaceTime(starThresholds[2]);
		
		// send to update at once
		Message msg = Message.obtain();
		msg.what = 19;
		msg.arg1 = 1; // true
		GameViewManager.getInstance().handler.sendMessage(msg);
	}
	
	@Override
	public void release() {
		fightData = null;
		race = null;
		super.release();
	}

}
