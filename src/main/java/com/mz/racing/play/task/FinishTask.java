/*
 * Time-to-finish task: keeps the timed star rating and text of its base, marks the task as timed
 * and passed, and holds the normal race data taken when it is bound.
 */
package com.mz.racing.play.task;

import com.mz.app.res.R;
import com.mz.racing.play.Race;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.play.normalrace.NormalRaceData;

import org.xmlpull.v1.XmlPullParser;

public class FinishTask extends TimedTask {

	protected NormalRaceData normalRaceData;

	public FinishTask() {

	}

	@Override
	public int getTargetId(){
		return R.drawable.race_target_05;
	}
	
	@Override
	public void bind(Race race) {
		super.bind(race);
		// This cast fails unless the bound race is a NormalRace.
		normalRaceData = ((NormalRace)race).getNormalRaceData();
	}

	@Override
	public void parse(XmlPullParser parser) {
		super.parse(parser);
		timed = true;
		passed = true;
		typeName = "timeToFinish";
	}
	
	@Override
	public void release() {
		normalRaceData = null;
		super.release();
	}
}
