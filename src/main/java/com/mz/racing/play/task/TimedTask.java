package com.mz.racing.play.task;

import com.mz.racing.main.GameInterface;
import com.mz.racing.scene.level.LevelManager.EStar;

import org.xmlpull.v1.XmlPullParser;

/**
 * arrive in XXs
 */
public abstract class TimedTask extends RaceTask {
	/** 时间达标阈值(毫秒) */
	protected int[] starThresholds = new int[3];

	@Override
	public void parse(XmlPullParser parser) {
		description = "Arrive";
		unit = "in advance";

		// Only the "time" attribute is accepted. Any other name except "name" throws.
		for (int i = 0; i < parser.getAttributeCount(); ++i) {
			if (parser.getAttributeName(i).equals("name"))
				continue;

			String[] valueStrings = parser.getAttributeValue(i).split(",");
			if (valueStrings.length > 0 && valueStrings.length != 3)
				throw new RuntimeException("Task配置错误," + getTypeName() + "的"
						+ parser.getAttributeName(i) + "参数需要3个值。");

			if (parser.getAttributeName(i).equals("time")) {
				// Seconds are stored as milliseconds. This base parse does not check the order of
				// the values.
				starThresholds[0] = Integer.parseInt(valueStrings[0]) * 1000;
				starThresholds[1] = Integer.parseInt(valueStrings[1]) * 1000;
				starThresholds[2] = Integer.parseInt(valueStrings[2]) * 1000;
			} else {
				throw new RuntimeException("Task" + getTypeName() + "的无效参数" + parser.getAttributeName(i));
			}
		}

		targetText = "";
	}

	/** Set by setStar: the rule has decided the star, and the clock no longer rates it. */
	protected boolean starSet;

	@Override
	public EStar getStar() {
		// Until the task is finished or its star is set, the star is recomputed from the race
		// clock on every call.
		if (!finished && !starSet)
			evaluate();

		return star;
	}

	@Override
	public void setStar(EStar star) {
		super.setStar(star);
		starSet = true;
	}

	@Override
	public void reset() {
		super.reset();
		starSet = false;
	}

	// Evaluate star by current time.
	// Allow this function to override
	@Override
	protected void evaluate() {
		long timeUsed = GameInterface.getInstance().getRace().getRaceContext().timer.time;

		// The first threshold not yet exceeded picks the star through EStar.values()[i], which
		// relies on EStar's declaration order. If every threshold is exceeded, the star is left
		// unchanged.
		for (int i = 0; i < starThresholds.length; ++i) {
			if (timeUsed <= starThresholds[i]) {
				star = EStar.values()[i];
				break;
			}
		}
	}

	@Override
	public void update(long timeDelta) {
		super.update(timeDelta);

		// progress is the time left before the last threshold, clamped at 0. For example a 60000
		// ms limit and 45500 elapsed give 14500, shown as "14".
		if (progress != (int) (starThresholds[2] - raceContext.elapsed)) {
			progress = (int) (starThresholds[2] - raceContext.elapsed);
			progress = progress < 0?0:progress;
			progressText = (int) (progress * 0.001) + "";
		}
	}

}
