/*
 * Forwards each timed-trigger firing to its owner's updateAi, unboxing the value as elapsed Long
 * time.
 */
package com.mz.racing.play.goldrace;

import com.mz.jpctl.trigger.TriggerListener;

class GoldRaceUpdateListener extends TriggerListener {
	final GoldRaceAiBase base;
	GoldRaceUpdateListener(GoldRaceAiBase base, Object o) {
		super(o);
		this.base = base;
	}
	@Override
	public void onTriggered(Object aValue) {
		((GoldRaceAiBase) mOwner).updateAi((Long) aValue);
	}
}
