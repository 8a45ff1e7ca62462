/*
 * Rates a race by how few collisions the player has: parse reads three rising crash limits from
 * the task's XML attributes, and update polls the score component's crash count each frame,
 * lowering the star from three toward none as the count passes each limit. reset must run before
 * updates so that the rating starts at three stars and the count at zero. The progress text shows
 * the current count and the target text shows the last limit.
 */
package com.mz.racing.play.task;

import com.mz.app.res.R;
import com.mz.racing.scene.level.LevelManager.EStar;

import org.xmlpull.v1.XmlPullParser;

public class AvoidCollisionsTask extends RaceTask {

	/**
	 * Index 0 is the most crashes still worth three stars and index 2 the most still worth one;
	 * parse requires strictly rising values.
	 */
	protected int[] crashThresholds = new int[3];
	protected String failureMessage = "Objective Unaccomplished";

	protected int crashCount = 0;

	@Override
	public int getTargetId(){
		return R.drawable.race_target_14;
	}
	
	@Override
	public void parse(XmlPullParser parser) {
		typeName = "avoidCollisions";

		description = "Crash Slowdown＜";
		passed = true;
		failed = true;

		for (int i = 0; i < parser.getAttributeCount(); ++i) {
			if (parser.getAttributeName(i).equals("name"))
				continue;

			String[] valueStrings = parser.getAttributeValue(i).split(",");
			if (valueStrings.length > 0 && valueStrings.length != 3)
				throw new RuntimeException("Task配置错误," + getTypeName() + "的"
						+ parser.getAttributeName(i) + "参数需要3个值。");

			if (parser.getAttributeName(i).equals("count")) {
				crashThresholds[0] = Integer.parseInt(valueStrings[0]);
				crashThresholds[1] = Integer.parseInt(valueStrings[1]);
				crashThresholds[2] = Integer.parseInt(valueStrings[2]);

				if (crashThresholds[0] >= crashThresholds[1] || crashThresholds[0] >= crashThresholds[2]
						|| crashThresholds[1] >= crashThresholds[2])
					throw new RuntimeException("Task " + getTypeName() + " 的碰撞次数应该递增。");
			} else {
				throw new RuntimeException("Task" + getTypeName() + "的无效参数" + parser.getAttributeName(i));
			}
		}

		targetText = "/" + crashThresholds[2];
	}

	@Override
	public String getProgressText() {
		return progressText;
	}

	@Override
	public void update(long timeDelta) {
		int crash = scoreComponent.getCrashCount();
		if (crash != crashCount) {
			crashCount = crash;
			progressText = crashCount + "";

			// Only the current rank is checked here: with limits 2,5,8, a count of 6 taken from
			// three stars gives one star, and a count of 9 from three stars also stops at one
			// star, so dropping to none needs a later changed count above 8.
			if (star == EStar.EThree) {
				if (crash > crashThresholds[0]) {
					star = EStar.ETwo;
				}
				if (crash > crashThresholds[1]) {
					star = EStar.EOne;
				}
			} else if (star == EStar.ETwo) {
				if (crash > crashThresholds[1]) {
					star = EStar.EOne;
				}
			} else if (star == EStar.EOne) {
				if (crash > crashThresholds[2]) {
					star = EStar.EInvalid;
				}
			}
		}
	}

	@Override
	public EStar getStar() {
		return star;
	}

	@Override
	public void reset() {
		super.reset();

		crashCount = 0;
		star = EStar.EThree;
	}

	@Override
	protected String getStatusText() {
		return String.format("Crash Count: %s", crashCount);
	}
	
}
