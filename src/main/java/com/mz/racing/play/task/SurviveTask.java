/*
 * Rates a boss fight by how long the player survives: update raises the star as elapsed time
 * reaches each limit, and jumps to three stars if the player destroys the boss. The boss is made
 * to escape when the three-star time is reached. bind fetches the boss AI and the fight data that
 * update, reset and release use, so it must run before them.
 */
package com.mz.racing.play.task;

import com.mz.app.res.R;
import com.mz.jpctl.entity.Component;
import com.mz.racing.play.Race;
import com.mz.racing.play.bossfight.BossAiBase;
import com.mz.racing.play.bossfight.BossFightData;
import com.mz.racing.scene.level.LevelManager.EStar;

import org.xmlpull.v1.XmlPullParser;

public class SurviveTask extends TimedTask {

	protected BossAiBase bossAi;
	protected BossFightData fightData;

	public SurviveTask() {
	}

	@Override
	public void parse(XmlPullParser parser) {
		super.parse(parser);

		passed = false;

		typeName = "timeToSurvive";
		description = "Survive for";
		unit = "sec";

		// Three stars here need an elapsed time of at least starThresholds[0], so that index holds
		// the longest time; for example, 90000 ms shows as /90.
		targetText = "/" + (int) (starThresholds[0] * 0.001);
	}

	@Override
	public void bind(Race race) {
		super.bind(race);

		bossAi = (BossAiBase) race.getRaceData().bossCar.getComponent(Component.ComponentType.AI);
		fightData = (BossFightData) race.getRaceData();
	}

	@Override
	public int getTargetId(){
		return R.drawable.race_target_09;
	}
	
	@Override
	public void update(long timeDelta) {

		if (bossAi.isKilledByPlayer()) {
			// boss被玩家摧毁，立即达到三星
			star = EStar.EThree;
		} else if (EStar.EInvalid == star) {
			// Once the star is three, none of these branches runs, so escape is not called again.
			if (raceContext.elapsed >= starThresholds[2]) {
				star = EStar.EOne;
			}
			if (raceContext.elapsed >= starThresholds[1]) {
				star = EStar.ETwo;
			}
			if (raceContext.elapsed >= starThresholds[0]) {
				star = EStar.EThree;
				bossAi.escape();
			}
		} else if (star == EStar.EOne) {
			if (raceContext.elapsed >= starThresholds[1]) {
				star = EStar.ETwo;
			}
			if (raceContext.elapsed >= starThresholds[0]) {
				star = EStar.EThree;
				bossAi.escape();
			}
		} else if (star == EStar.ETwo) {
			if (raceContext.elapsed >= starThresholds[0]) {
				star = EStar.EThree;
				bossAi.escape();
			}
		}

		if (progress != raceContext.elapsed) {
			progress = (int) raceContext.elapsed;
			// The value is cut to whole seconds; for example, 12750 ms shows as 12.
			progressText = (int) (progress * 0.001) + "";
		}
	}

	@Override
	public EStar getStar() {
		return star;
	}

	@Override
	public void reset() {
		super.reset();

		fightData.setShowRaceTime(true);
		fightData.setTotalRaceTime(starThresholds[0]);
	}

	@Override
	public void release() {
		bossAi = null;
		fightData = null;

		super.release();
	}
	
	@Override
	protected String getStatusText() {
		// progress is kept in milliseconds
		return String.format("Hold on for %s sec", (int) (progress * 0.001));
	}
	
}
