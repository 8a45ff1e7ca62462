/*
 * Rates a race by how many gold pickups the player collects within a time limit. parse reads a
 * falling list of coin counts and a rising list of times in seconds, stored as milliseconds.
 * update reads the global gold pickup count and only ever raises the star, testing the one-, two-
 * and three-star pairs in turn. updateSuffix builds the target text from the bound race, so it
 * gives an empty string until bind has run, and reset recomputes it.
 */
package com.mz.racing.play.task;

import com.mz.app.res.R;
import com.mz.jpctl.resource.RandomCreateObjects;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.scene.level.LevelManager.EStar;

import org.xmlpull.v1.XmlPullParser;

public class CoinTask extends TimedTask {

	protected int coinCount;

	protected Race race;
	/**
	 * Index 0 is the number of coins needed for three stars, so parse rejects any value larger
	 * than the one before it.
	 */
	protected int[] coinCounts = new int[3];

	public CoinTask() {
	}
	
	@Override
	public int getTargetId(){
		return R.drawable.race_target_08;
	}

	@Override
	public void bind(Race race) {
		super.bind(race);
		this.race = race;
	}

	@Override
	public void parse(XmlPullParser parser) {
		typeName = "timeToGetCoin";
		description = "Pick up";
		unit = "Gold";
		timed = false;

		for (int i = 0; i < parser.getAttributeCount(); ++i) {
			if (parser.getAttributeName(i).equals("name"))
				continue;

			String[] valueStrings = parser.getAttributeValue(i).split(",");
			if (valueStrings.length > 0 && valueStrings.length != 3)
				throw new RuntimeException("Task配置错误," + getTypeName() + "的"
						+ parser.getAttributeName(i) + "参数需要3个值。");

			if (parser.getAttributeName(i).equals("count")) {
				coinCounts[0] = Integer.parseInt(valueStrings[0]);
				coinCounts[1] = Integer.parseInt(valueStrings[1]);
				coinCounts[2] = Integer.parseInt(valueStrings[2]);

				if (coinCounts[0] < coinCounts[1] || coinCounts[0] < coinCounts[2]
						|| coinCounts[1] < coinCounts[2])
					throw new RuntimeException("Task " + getTypeName() + " 获取金币的数量应该递减。");
			} else if (parser.getAttributeName(i).equals("time")) {
				// Seconds become milliseconds to compare with raceContext.elapsed; for example, 90
				// becomes 90000.
				starThresholds[0] = Integer.parseInt(valueStrings[0]) * 1000;
				starThresholds[1] = Integer.parseInt(valueStrings[1]) * 1000;
				starThresholds[2] = Integer.parseInt(valueStrings[2]) * 1000;

				if (starThresholds[0] > starThresholds[1] || starThresholds[0] > starThresholds[2]
						|| starThresholds[1] > starThresholds[2])
					throw new RuntimeException("Task" + getTypeName() + "的时间应该递增。");
			} else {
				throw new RuntimeException("Task" + getTypeName() + "的无效参数" + parser.getAttributeName(i));
			}
		}

		updateSuffix(0);
	}

	@Override
	public void update(long timeDelta) {
		// TimedTask.update is not called, so progress holds the coin count rather than the time
		// left.
		coinCount = GameInterface.getPickableCount(RandomCreateObjects.PICKABLE_ITEM_TYPE.Gold);

		// Checks run from one star upward, so the highest pair met wins: with counts 30,20,10 and
		// times 60,90,120 s, 25 coins at 80 s give two stars.
		if (star == EStar.EInvalid) {
			// still having no star
			if (coinCount >= coinCounts[2] && raceContext.elapsed <= starThresholds[2]) {
				star = EStar.EOne;
			}
			if (coinCount >= coinCounts[1] && raceContext.elapsed <= starThresholds[1]) {
				star = EStar.ETwo;
			}
			if (coinCount >= coinCounts[0] && raceContext.elapsed <= starThresholds[0]) {
				star = EStar.EThree;
			}
		} else if (star == EStar.EOne) {
			if (coinCount >= coinCounts[1] && raceContext.elapsed <= starThresholds[1]) {
				star = EStar.ETwo;
			}
			if (coinCount >= coinCounts[0] && raceContext.elapsed <= starThresholds[0]) {
				star = EStar.EThree;
			}
		} else if (star == EStar.ETwo) {
			if (coinCount >= coinCounts[0] && raceContext.elapsed <= starThresholds[0]) {
				star = EStar.EThree;
			}
		}
	}

	@Override
	public EStar getStar() {
		return star;
	}
	
	@Override
	public String getProgressText() {
		if (progress != coinCount) {
			progress = coinCount;
			progressText = progress + "";
		}
		
		return progressText;
	}

	@Override
	public void reset() {
		super.reset();

		updateSuffix(0);
	}

	public void updateSuffix(int index) {
		// Gold races and a task with no bound race get no target suffix.
		if (race != null && Race.RaceType.GOLD != race.getType()) {
			targetText = "/" + coinCounts[index];
		} else {
			targetText = "";
		}
	}

}
