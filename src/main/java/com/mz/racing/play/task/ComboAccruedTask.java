/*
 * Rates a race by the combo count reached within time limits, reusing its parent's parsing of
 * counts and times and then replacing the labels. update only raises the star, testing the one-,
 * two- and three-star pairs in turn, and copies the score component's combo count into the
 * progress text.
 */
package com.mz.racing.play.task;

import com.mz.app.res.R;
import com.mz.racing.scene.level.LevelManager.EStar;

import org.xmlpull.v1.XmlPullParser;

public class ComboAccruedTask extends DestroyVehicleTask {

	@Override
	public int getTargetId(){
		return R.drawable.race_target_16;
	}

	@Override
	public void parse(XmlPullParser parser) {
		super.parse(parser);
		timed = false;
		typeName = "timeToComboAccrued";
		description = "Combo";
		unit = "times";
		// The target text shows counts[0], the three-star count, while getStatusText shows
		// counts[2].
		targetText = "/" + counts[0];
	}

	@Override
	public void update(long timeDelta) {

		int combo = scoreComponent.getComboCount();
		// The parent's update is not called, so progress tracks combos rather than time.
		if (EStar.EInvalid == star) {
			if (raceContext.elapsed <= starThresholds[2] && combo >= counts[2]) {
				star = EStar.EOne;
			}
			if (raceContext.elapsed <= starThresholds[1] && combo >= counts[1]) {
				star = EStar.ETwo;
			}
			if (raceContext.elapsed <= starThresholds[0] && combo >= counts[0]) {
				star = EStar.EThree;
			}
		} else if (star == EStar.EOne) {
			if (raceContext.elapsed <= starThresholds[1] && combo >= counts[1]) {
				star = EStar.ETwo;
			}
			if (raceContext.elapsed <= starThresholds[0] && combo >= counts[0]) {
				star = EStar.EThree;
			}
		} else if (star == EStar.ETwo) {
			if (raceContext.elapsed <= starThresholds[0] && combo >= counts[0]) {
				star = EStar.EThree;
			}
		}

		if (progress != scoreComponent.getComboCount()) {
			progress = scoreComponent.getComboCount();
			progressText = progress + "";
		}
	}

	@Override
	protected String getStatusText() {
		return typeName + ":" + progress + "/" + counts[2];
	}
	
	@Override
	public EStar getStar() {
		return star;
	}
}
