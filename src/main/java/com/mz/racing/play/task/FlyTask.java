/*
 * Rates a race by the number of jumps the score component counts within time limits. parse reads a
 * falling list of counts and a rising list of times in seconds, stored as milliseconds, and sets
 * the target to the three-star count. update only raises the star and copies the jump count into
 * the progress text.
 */
package com.mz.racing.play.task;

import com.mz.app.res.R;
import com.mz.racing.scene.level.LevelManager.EStar;

import org.xmlpull.v1.XmlPullParser;

public class FlyTask extends TimedTask {

	/**
	 * Index 0 is the count needed for three stars; parse requires non-increasing values, and equal
	 * values are allowed.
	 */
	protected int[] countThresholds = new int[3];

	@Override
	public int getTargetId(){
		return R.drawable.race_target_15;
	}
	
	@Override
	public void parse(XmlPullParser parser) {
		typeName = "timeToFly";
		timed = false;

		description = "Leap";
		unit = "times";

		for (int i = 0; i < parser.getAttributeCount(); ++i) {
			if (parser.getAttributeName(i).equals("name"))
				continue;

			String[] valueStrings = parser.getAttributeValue(i).split(",");
			if (valueStrings.length > 0 && valueStrings.length != 3)
				throw new RuntimeException("Task配置错误," + getTypeName() + "的"
						+ parser.getAttributeName(i) + "参数需要3个值。");

			if (parser.getAttributeName(i).equals("count")) {
				countThresholds[0] = Integer.parseInt(valueStrings[0]);
				countThresholds[1] = Integer.parseInt(valueStrings[1]);
				countThresholds[2] = Integer.parseInt(valueStrings[2]);

				if (countThresholds[0] < countThresholds[1] || countThresholds[0] < countThresholds[2]
						|| countThresholds[1] < countThresholds[2])
					throw new RuntimeException("Task " + getTypeName() + " 的Fly数量应该递减。");
			} else if (parser.getAttributeName(i).equals("time")) {
				// Seconds become milliseconds to match raceContext.elapsed; for example, 45
				// becomes 45000.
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

		targetText = "/" + countThresholds[0];
	}

	@Override
	public void update(long timeDelta) {

		// TimedTask.update is not called, so progress holds the jump count, not the time left.
		int fly = scoreComponent.getFlyCount();

		// Checks run from one star upward, so the highest pair met wins: counts 5,3,1 with times
		// 30,60,90 s give two stars for 4 jumps at 50 s.
		if (EStar.EInvalid == star) {
			if (raceContext.elapsed <= starThresholds[2] && fly >= countThresholds[2]) {
				star = EStar.EOne;
			}
			if (raceContext.elapsed <= starThresholds[1] && fly >= countThresholds[1]) {
				star = EStar.ETwo;
			}
			if (raceContext.elapsed <= starThresholds[0] && fly >= countThresholds[0]) {
				star = EStar.EThree;
			}
		} else if (star == EStar.EOne) {
			if (raceContext.elapsed <= starThresholds[1] && fly >= countThresholds[1]) {
				star = EStar.ETwo;
			}
			if (raceContext.elapsed <= starThresholds[0] && fly >= countThresholds[0]) {
				star = EStar.EThree;
			}
		} else if (star == EStar.ETwo) {
			if (raceContext.elapsed <= starThresholds[0] && fly >= countThresholds[0]) {
				star = EStar.EThree;
			}
		}

		if (progress != scoreComponent.getFlyCount()) {
			progress = scoreComponent.getFlyCount();
			progressText = progress + "";
		}
	}

	@Override
	public EStar getStar() {
		return star;
	}
}
